/*
 * Working replacement of the NineGridImageView library (com.jaeger.ninegridimageview), written
 * for this app from its callers: told which image of the grid (0-based) was tapped.
 */
package com.jaeger.ninegridimageview;

import android.content.Context;
import android.widget.ImageView;

import java.util.List;

public interface ItemImageClickListener<T> {

    void onItemImageClick(Context context, ImageView imageView, int index, List<T> list);
}
