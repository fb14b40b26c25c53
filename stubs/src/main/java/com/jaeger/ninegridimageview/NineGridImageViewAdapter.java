/*
 * Working replacement of the NineGridImageView library (com.jaeger.ninegridimageview), written
 * for this app from its callers: the app loads each grid image into its ImageView.
 */
package com.jaeger.ninegridimageview;

import android.content.Context;
import android.widget.ImageView;

public abstract class NineGridImageViewAdapter<T> {

    protected abstract void onDisplayImage(Context context, ImageView imageView, T t);
}
