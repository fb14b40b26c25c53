/*
 * A LinearLayout that wraps the inflated loading layout at its natural size. Touching the layout
 * hides it, and the touch is not consumed.
 */
package cn.belbelor.browser_chat;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

public class MyLoadingDlg extends LinearLayout {

    private View mContainer;

    public MyLoadingDlg(Context context) {
        super(context);
        init(context, null);
    }

    public MyLoadingDlg(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public MyLoadingDlg(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        mContainer = LayoutInflater.from(context).inflate(R.layout.myloadingdlg, null);

        if (mContainer == null) {
            throw new NullPointerException("Loading view can not be null.");
        }

        // Both dimensions wrap the content, so the indicator keeps its layout's own size rather
        // than stretching.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
            LinearLayout.LayoutParams.WRAP_CONTENT);
        addView(mContainer, params);
        setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Any touch event, including the first down event, removes the view from layout.
                setVisibility(GONE);
                // Returning false leaves the event unconsumed, so normal touch handling still
                // runs.
                return false;
            }
        });

    }
}
