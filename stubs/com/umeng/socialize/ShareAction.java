// Stand-in for the UMeng social SDK's ShareAction: a share succeeds when the platform's app is
// installed, and the last web page shared to each platform is kept (getShared).
package com.umeng.socialize;

import android.app.Activity;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMWeb;

import java.util.EnumMap;
import java.util.Map;

public class ShareAction {
    private static final Map<SHARE_MEDIA, UMWeb> shared = new EnumMap<>(SHARE_MEDIA.class);
    private final Activity activity;
    private SHARE_MEDIA platform;
    private UMWeb media;
    private UMShareListener listener;

    public ShareAction(Activity activity) {
        this.activity = activity;
    }

    public static UMWeb getShared(SHARE_MEDIA platform) {
        return shared.get(platform);
    }

    public ShareAction setPlatform(SHARE_MEDIA platform) {
        this.platform = platform;
        return this;
    }

    public ShareAction withMedia(UMWeb media) {
        this.media = media;
        return this;
    }

    public ShareAction setCallback(UMShareListener listener) {
        this.listener = listener;
        return this;
    }

    public void share() {
        listener.onStart(platform);
        // The result comes before share returns and no platform app opens, unlike UMeng, where it
        // follows the platform app's reply.
        if (UMShareAPI.get(activity).isInstall(activity, platform)) {
            shared.put(platform, media);
            listener.onResult(platform);
        } else {
            listener.onError(platform, new IllegalStateException(platform + " app is not installed"));
        }
    }
}
