/*
 * An EditText that shows each <img .../> tag in HTML text as an inline image loaded from the tag's
 * local_src file path, and that gains or drops focus by touch. setContent finds the tags with a
 * regex and reads each path. It decodes a scaled bitmap through revitionImageSize and
 * calculateInSampleSize, then covers the tag text with an ImageSpan. The tag characters stay in
 * the text; only how they are displayed changes.
 */
package com.obdaren.app.post.customview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v7.widget.AppCompatEditText;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.ImageSpan;
import android.util.AttributeSet;
import android.view.MotionEvent;

import cn.belbelor.browser_chat.util.CommonUtil;

import com.orhanobut.logger.Logger;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class RichEditText extends AppCompatEditText{
    public RichEditText(Context context) {
        this(context,null);
    }

    public RichEditText(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private Context mContext;
    public RichEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
    }


    /**
     * 设置内容，img标签以其local_src指向的本地图片显示
     * @param html
     */
    public void setContent(String html) {
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(html);
        Pattern p = Pattern.compile("<img.*?/>");
        Matcher matcher= p.matcher(html);
        while (matcher.find()){
            String img = matcher.group();
            // Keeps what follows local_src=, then the text between the first and last quote of
            // that rest; for <img local_src="/a/b.jpg"/> this yields /a/b.jpg.
            img = img.substring(img.indexOf("local_src=") + "local_src=".length());
            img = img.substring(img.indexOf("\"") + 1,img.lastIndexOf("\""));
            try {
                Bitmap bitmap = revitionImageSize(img);
                ImageSpan imageSpan = new ImageSpan(mContext, bitmap);
                // The span wraps a copy of the same tag text, so the replacement keeps its length
                // and the matcher's offsets into the unchanged html still line up for later tags.
                SpannableString spannableString = new SpannableString(matcher.group());
                spannableString.setSpan(imageSpan, 0, matcher.group().length(),
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                spannableStringBuilder.replace(matcher.start(),matcher.end(),spannableString);
            } catch (IOException e) {
                e.printStackTrace();
            }
            Logger.e(spannableStringBuilder.toString());
        }
        // Inserted at position 0, so any text already in the field ends up after the new content.
        getEditableText().insert(0, spannableStringBuilder);
    }


    public Bitmap revitionImageSize(String path) throws IOException {
        BufferedInputStream in = null;
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            // The first pass only reads the size into outWidth and outHeight and allocates no
            // pixels.
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(path, options);
            // Repeats until shifting both sides right by i brings them to 256 or less, which
            // shifting always reaches. The decode then uses a sample size aimed at 80dp, not i.
            for (int i = 0;;i++){
                if ((options.outWidth >> i <= 256) && (options.outHeight >> i <= 256)){
                    in = new BufferedInputStream(
                            new FileInputStream(new File(path)));
                    options.inSampleSize = calculateInSampleSize(options,CommonUtil.dip2px(mContext,80),CommonUtil.dip2px(mContext,80));
                    options.inJustDecodeBounds = false;
                    return BitmapFactory.decodeStream(in, null, options);
                }
            }

        } catch (Exception e) {
            // Any failure while opening or decoding gives null instead of an exception; the
            // finally block still closes the stream.
            return null;
        } finally {
            if (in != null) {
                in.close();
            }
        }
    }

    public int calculateInSampleSize(BitmapFactory.Options options,
                                     int reqWidth, int reqHeight) {
        // Raw height and width of image
        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;
        // The ratio uses the shorter side: with a 200x200 target, a 1000x600 image gives
        // round(600/200) = 3. A result below 1, such as round(50/200) = 0, is treated by
        // BitmapFactory as 1.
        if (height > reqHeight || width > reqWidth) {
            if (width > height) {
                inSampleSize = Math.round((float) height / (float) reqHeight);
            } else {
                inSampleSize = Math.round((float) width / (float) reqWidth);
            }
        }
        return inSampleSize;
    }


    private float oldY;
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A press takes focus. A drag of more than 20 pixels on the Y axis from the press point
        // clears it. The event is always passed on to the base class.
        switch (event.getAction()){
            case MotionEvent.ACTION_DOWN:
                oldY = event.getY();
                requestFocus();
                break;
            case MotionEvent.ACTION_MOVE:
                float nowY = event.getY();
                if(Math.abs(oldY - nowY) > 20){
                    clearFocus();
                }
                break;
        }
        return super.onTouchEvent(event);
    }
}
