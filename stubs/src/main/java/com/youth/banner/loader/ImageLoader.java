/*
 * Working replacement of the youth Banner 1.x library (com.youth.banner), written for this app
 * from its callers: the app loads each banner image into the page's ImageView.
 */
package com.youth.banner.loader;

import android.content.Context;
import android.widget.ImageView;

public abstract class ImageLoader {

    public abstract void displayImage(Context context, Object path, ImageView imageView);
}
