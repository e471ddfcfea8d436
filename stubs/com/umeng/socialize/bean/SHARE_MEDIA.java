// Stand-in for the UMeng social SDK's SHARE_MEDIA: each platform with its app's package name.
package com.umeng.socialize.bean;

/**
 * UMeng's SHARE_MEDIA has many more platforms than these.
 */
public enum SHARE_MEDIA {
    GENERIC(null),
    WEIXIN("com.tencent.mm"),
    QQ("com.tencent.mobileqq"),
    FACEBOOK("com.facebook.katana"),
    GOOGLEPLUS("com.google.android.apps.plus"),
    TWITTER("com.twitter.android"),
    TENCENT("com.tencent.WBlog"),
    FACEBOOK_MESSAGER("com.facebook.orca");

    private final String appPackage;

    SHARE_MEDIA(String appPackage) {
        this.appPackage = appPackage;
    }

    public String getAppPackage() {
        return appPackage;
    }
}
