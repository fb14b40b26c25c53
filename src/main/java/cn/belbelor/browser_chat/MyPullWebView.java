/*
 * Pull-to-refresh wrapper around MyWebView. createRefreshableView builds the web view and
 * configures it: JavaScript on, zoom off, all caching and storage off, and wide viewport. It also
 * appends a suffix to the user agent and can turn on a hardware layer from a stored flag. The two
 * isReadyFor checks tell the base class when the page is scrolled to its top or bottom, which
 * allows a pull in that direction. Refresh reloads the current page.
 */
package cn.belbelor.browser_chat;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.WebSettings;

import cn.belbelor.browser_chat.util.SPUtil;

import com.obdaren.app.pullrefresh.PullToRefreshBase;

/**
 * 可刷新的WebView
 */
public class MyPullWebView extends PullToRefreshBase<MyWebView> {

    public MyPullWebView(Context context) {
        this(context, null);
    }

    public MyPullWebView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MyPullWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected MyWebView createRefreshableView(Context context, AttributeSet attrs) {
        MyWebView webView = new MyWebView(context);
        WebSettings webSettings = webView.getSettings();
        // 支持JS
        webSettings.setJavaScriptEnabled(true);
        //禁止缩放
        webSettings.setSupportZoom(false);
        webSettings.setBuiltInZoomControls(false);
        webSettings.setDisplayZoomControls(false);
        // 缓存模式如下：
        // LOAD_CACHE_ONLY: 不使用网络，只读取本地缓存数据
        // LOAD_DEFAULT: （默认）根据cache-control决定是否从网络上取数据。
        // LOAD_NO_CACHE: 不使用缓存，只从网络获取数据.
        // LOAD_CACHE_ELSE_NETWORK，只要本地有，无论是否过期，或者no-cache，都使用缓存中的数据。
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        // The cache mode, app cache, DOM storage and database are all turned off, so pages keep no
        // local data between loads.
        webSettings.setAppCacheEnabled(false);
        webSettings.setDomStorageEnabled(false);
        webSettings.setDatabaseEnabled(false);
        webSettings.setAppCachePath(BrowserActivity.CACHE_DIR);
        webSettings.setUseWideViewPort(true);//自适应html页面
        webSettings.setLoadWithOverviewMode(true);

        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);// 支持通过JS打开新窗口
        webSettings.setSupportMultipleWindows(true);//多窗口

        //User-Agent修改
        String usragent = webSettings.getUserAgentString();
        // The suffix is appended to the platform default rather than replacing it, so the standard
        // agent tokens are kept.
        usragent += " obdaren housekeeper 2.9.1";
        webSettings.setUserAgentString(usragent);

        //设置WebView渲染级别
        webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);

        // The hardware layer is used only when the stored flag "layertypehardware" is true;
        // otherwise the view keeps its default layer type.
        if (SPUtil.getBoolean("layertypehardware", false)) {
            webView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        }

        // setMixedContentMode exists only from LOLLIPOP. COMPATIBILITY_MODE lets HTTPS pages load
        // passive HTTP resources such as images, but blocks HTTP scripts and frames.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        return webView;
    }

    public void Refresh() {
        mRefreshableView.reload();
    }

    @Override
    protected boolean isReadyForPullDown() {
        // A pull down is allowed only when the page is scrolled to its very top.
        return mRefreshableView.getScrollY() == 0;
    }

    @Override
    protected boolean isReadyForPullUp() {
        // getContentHeight is in page units, so it is scaled to view pixels and floored. For
        // example, 1000 at scale 1.5 gives 1500; with a view height of 800, a pull up is allowed
        // once scrollY is 700 or more.
        float contentHeight = mRefreshableView.getContentHeight();
        double exactContentHeight = Math.floor(mRefreshableView.getScale()
                * contentHeight);
        return mRefreshableView.getScrollY() >= (exactContentHeight - mRefreshableView
                .getHeight());
    }

    @Override
    public void removeRefreshableView() {
        super.removeRefreshableView();
    }

}
