package cn.belbelor.browser_chat.adapter;

import android.content.Context;
import android.widget.ImageView;

import cn.belbelor.browser_chat.util.ImageUtils;

import com.jaeger.ninegridimageview.NineGridImageViewAdapter;

/**
 * Shows the image urls of a post or topic in its nine-grid, centre-cropped.
 */
public class HomeNineGrideImageAdapter extends NineGridImageViewAdapter<String> {

    @Override
    protected void onDisplayImage(Context context, ImageView imageView, String url) {
        ImageUtils.loadImage(context, url, imageView);
    }
}
