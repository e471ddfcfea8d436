// Stand-in for the UMeng social SDK's UMImage: an image given by its source string.
package com.umeng.socialize.media;

import android.content.Context;

public class UMImage {
    private final String source;

    /**
     * Only a string source is taken, whereas UMeng's UMImage also takes a File, Bitmap or resource
     * id.
     */
    public UMImage(Context context, String source) {
        this.source = source;
    }

    public String getSource() {
        return source;
    }
}
