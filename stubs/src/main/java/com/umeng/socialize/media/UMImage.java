/*
 * Plain stand-in for the UMeng social service (com.umeng.socialize): an image to share, from a
 * URL or a drawable resource. Nothing is sent anywhere.
 */
package com.umeng.socialize.media;

import android.content.Context;

public class UMImage {

    public UMImage(Context context, String url) {
    }

    public UMImage(Context context, int resId) {
    }

    public void setThumb(UMImage thumb) {
    }
}
