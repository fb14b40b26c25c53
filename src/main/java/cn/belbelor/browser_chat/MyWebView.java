package cn.belbelor.browser_chat;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * WebView whose page is paused while its screen is hidden and resumed when it is shown again.
 */
public class MyWebView extends WebView {

    public MyWebView(Context context) {
        super(context);
    }

    public MyWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * The screen is shown: the page's scripts and media run again.
     */
    public void onWindowVisibility() {
        onResume();
    }

    /**
     * The screen is hidden: the page stops its scripts and media.
     */
    public void onWindowGone() {
        onPause();
    }
}
