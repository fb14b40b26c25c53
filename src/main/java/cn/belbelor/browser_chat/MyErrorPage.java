/*
 * A LinearLayout that inflates the error-page layout and fills itself with it. Its reload button
 * forwards taps to a listener registered through setOnReloadListener. Taps made before any
 * listener is set are ignored.
 */
package cn.belbelor.browser_chat;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

public class MyErrorPage extends LinearLayout {

    /**
     * Callback fired when the user taps the reload button.
     */
    public interface onReloadListener {
        public void onReloadBtn();
    }

    private View mContainer;
    private Button mButton;
    private onReloadListener mListener;

    public MyErrorPage(Context context) {
        super(context);
        init(context, null);
    }

    public MyErrorPage(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public MyErrorPage(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        // The layout is inflated without a root, so the parameters added below decide how the
        // child is sized.
        mContainer = LayoutInflater.from(context).inflate(R.layout.myerrorpage, null);

        if (mContainer == null) {
            throw new NullPointerException("Loading view can not be null.");
        }

        mButton = (Button)mContainer.findViewById(R.id.reload);
        mButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // The listener is optional, so a tap with no listener set does nothing.
                if (mListener != null) {
                    mListener.onReloadBtn();
                }
            }
        });

        // The inflated page fills this view in both directions.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        addView(mContainer, params);
    }

    /**
     * Replaces any earlier listener; passing null turns the reload action off.
     */
    public void setOnReloadListener(onReloadListener reLoadListener) {
        mListener = reLoadListener;
    }
}
