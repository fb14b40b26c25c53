/*
 * Drives the tools tab through Robolectric: a tile tap must start BrowserActivity with the tool's
 * URL, and that activity is then built from the captured intent so its WebView, its cookie store
 * and the object registered as "jslistner" can be checked. Bridge methods are called directly on
 * the registered object rather than from page script. The second test calls the WebViewClient
 * callbacks by hand to show that the bridge and the START_ACCOUNT link work only on the app's own
 * root URL. Each test signs out afterwards.
 */
package cn.belbelor.browser_chat;

import android.app.Application;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.GridView;
import android.widget.TextView;

import cn.belbelor.browser_chat.bean.UserInfoBean;
import cn.belbelor.browser_chat.util.LoginManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A web tool on the tools tab opens BrowserActivity on the tool's page with the session
 * cookie; the page's JS bridge reaches the app.
 */
@RunWith(RobolectricTestRunner.class)
public class BrowserToolTest {

    /**
     * Runs after each test so that the next test's login state does not depend on this one.
     */
    @After
    public void signOut() {
        StartTestSupport.signOut();
    }

    @Test
    public void toolTileOpensItsPageWithTheSessionAndTheBridgeWorks() throws Exception {
        // The returned user is kept because its session is checked against the WebView cookie
        // below.
        UserInfoBean user = StartTestSupport.logIn("13800000012");
        Application app = RuntimeEnvironment.getApplication();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Drops the activities MainActivity started during setup, so the next
        // getNextStartedActivity returns the one the tile tap starts.
        shadowOf(app).clearNextStartedActivities();

        main.onClickComment(null);
        GridView grid = (GridView) main.findViewById(R.id.frame_newfunction_gridview);
        // Robolectric does no layout, so the grid has no child views until populateItems builds
        // them; without it getChildAt(2) would be null.
        shadowOf(grid).populateItems();
        grid.performItemClick(grid.getChildAt(2), 2, 2);   // 评估报告
        Intent opened = shadowOf(app).getNextStartedActivity();
        String url = LoginManager.getInstance().getRoot_Url() + "Report/index";
        assertEquals(BrowserActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(url, opened.getStringExtra("openNewPage"));

        // Built from the captured intent so BrowserActivity reads the openNewPage extra exactly as
        // a real launch would deliver it.
        BrowserActivity browser = Robolectric.buildActivity(BrowserActivity.class, opened).setup().get();
        WebView webView = ((MyPullWebView) browser.findViewById(R.id.mypullwebview)).getRefreshableView();
        ShadowWebView shadowWebView = shadowOf(webView);
        assertEquals(url, shadowWebView.getLastLoadedUrl());
        // The cookie for the page URL must contain the logged-in session, so the page is requested
        // as that user.
        assertTrue(CookieManager.getInstance().getCookie(url).contains(user.getSession()));

        // the page calls window.jslistner.copy(...) and getTitle(...)
        MyWebPage bridge = (MyWebPage) shadowWebView.getJavascriptInterface("jslistner");
        bridge.copy("DZ2018");
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("DZ2018", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        // The argument is a JSON array whose third element is itself a JSON-encoded array of two
        // image URLs; with a leading 1 the indicator below reads 2/2, so the pager opens on the
        // second of the two images.
        bridge.openImage("[1,\"\",\"[\\\"https://www.app.example/a.png\\\",\\\"https://www.app.example/b.png\\\"]\"]");
        Intent pager = shadowOf(app).getNextStartedActivity();
        assertEquals(ImagePagerActivity.class.getName(), pager.getComponent().getClassName());
        ImagePagerActivity images = Robolectric.buildActivity(ImagePagerActivity.class, pager).setup().get();
        assertEquals("2/2", ((TextView) images.findViewById(R.id.indicator)).getText().toString());
    }

    /** Another site's page, followed from the app's own page in the same view, gets neither the bridge nor its keyword links. */
    @Test
    public void anotherSitesPageLoadsWithoutTheBridgeOrKeywordLinks() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        String own = LoginManager.getInstance().getRoot_Url() + "Rebate/index";
        BrowserActivity browser = Robolectric.buildActivity(BrowserActivity.class,
                new Intent(app, BrowserActivity.class).putExtra("openNewPage", own).putExtra("PageModel", 1)).setup().get();
        WebView webView = ((MyPullWebView) browser.findViewById(R.id.mypullwebview)).getRefreshableView();
        ShadowWebView shadowWebView = shadowOf(webView);
        WebViewClient client = shadowWebView.getWebViewClient();
        // The callbacks are invoked by hand because the shadow WebView only records loads;
        // starting the own URL is where the bridge must be present.
        client.onPageStarted(webView, own, null);
        assertNotNull(shadowWebView.getJavascriptInterface("jslistner"));
        client.shouldOverrideUrlLoading(webView, own + "?START_ACCOUNT"); // opens the account types to record
        assertEquals(AccountListActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        String other = "https://www.platform.example/login";
        // The other site's URL is loaded in the same view, and by then the interface is already
        // removed.
        client.shouldOverrideUrlLoading(webView, other);
        assertEquals(other, shadowWebView.getLastLoadedUrl());
        assertNull(shadowWebView.getJavascriptInterface("jslistner"));
        client.onPageStarted(webView, other, null);
        // The same query on the other site starts nothing, so the started-activity queue is empty.
        client.shouldOverrideUrlLoading(webView, other + "?START_ACCOUNT");
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
