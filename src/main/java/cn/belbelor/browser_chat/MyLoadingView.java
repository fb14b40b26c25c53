/*
 * Overlay that shows a loading indicator briefly and can switch to a tappable error page. Each
 * constructor runs init, which inflates the layout, hides the error layout, wires its click to the
 * reload listener, and adds the content so it fills this view. The loading layout hides itself
 * after a fixed delay, whatever the load state is. Callers show or hide the error page and supply
 * the listener.
 */
package cn.belbelor.browser_chat;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

/**
 * 自定义进度条
 */

public class MyLoadingView extends LinearLayout {

    private View mContainer;
    private LinearLayout loadingLayout;
    private LinearLayout errorlayout;
    private onReloadListener mListener;

    public MyLoadingView(Context context) {
        super(context);
        init(context, null);
    }

    public MyLoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public MyLoadingView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        // The layout is inflated without a parent and then added with MATCH_PARENT params, so it
        // fills this LinearLayout.
        mContainer = LayoutInflater.from(context).inflate(R.layout.myloadingview, null);
        if (mContainer == null) {
            throw new NullPointerException("Loading view can not be null.");
        }
        loadingLayout = (LinearLayout) mContainer.findViewById(R.id.myProgressBar);
        errorlayout = (LinearLayout) mContainer.findViewById(R.id.errorlayout);
        // The error page starts hidden and appears only when showErrorPage is called.
        errorlayout.setVisibility(GONE);
        errorlayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // mListener is null until setOnReloadListener is called, so a listener must be set
                // before the error page can be tapped.
                mListener.onReload();
            }
        });

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        addView(mContainer, params);
        // After 2000 ms the progress layout is hidden on a timer, not on any load-complete signal.
        loadingLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                loadingLayout.setVisibility(GONE);
            }
        }, 2000);
    }

    public void setOnReloadListener(onReloadListener reloadListener) {
        this.mListener = reloadListener;
    }

    public void showErrorPage() {
        this.errorlayout.setVisibility(VISIBLE);
    }

    public void hideErrorPage() {
        this.errorlayout.setVisibility(GONE);
    }

    public interface onReloadListener {
        void onReload();
    }
}
