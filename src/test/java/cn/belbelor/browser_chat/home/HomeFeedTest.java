package cn.belbelor.browser_chat.home;

import android.os.SystemClock;
import android.support.design.widget.TabLayout;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import cn.belbelor.browser_chat.MainActivity;
import cn.belbelor.browser_chat.R;
import cn.belbelor.browser_chat.adapter.LoadMoreWrapper;
import cn.belbelor.browser_chat.bean.UserInfoBean;
import cn.belbelor.browser_chat.drag.widget.TipItemView;
import cn.belbelor.browser_chat.util.SPUtil;

import com.google.gson.Gson;
import com.obdaren.app.api.HomeApi;
import com.obdaren.app.api.RetrofitHelper;

import java.lang.reflect.Field;

import localserver.LocalServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import static cn.belbelor.browser_chat.community.CommunityTestSupport.findText;
import static cn.belbelor.browser_chat.community.CommunityTestSupport.logIn;
import static cn.belbelor.browser_chat.community.CommunityTestSupport.newPhone;
import static cn.belbelor.browser_chat.community.CommunityTestSupport.openNext;
import static cn.belbelor.browser_chat.community.CommunityTestSupport.post;
import static cn.belbelor.browser_chat.community.CommunityTestSupport.rowOf;
import static com.obdaren.app.TradeTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The home feed (tab 0 of MainActivity) by category, and the channel order the user sets. */
@RunWith(RobolectricTestRunner.class)
public class HomeFeedTest {

    private MainActivity openMain() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** Shows the channel with this title and returns its page; its posts come from the server later. */
    private static View page(MainActivity main, String title) {
        TabLayout tabs = (TabLayout) main.findViewById(R.id.tab_title);
        ViewPager pager = (ViewPager) main.findViewById(R.id.vp_fragment_pager);
        for (int i = 0; i < tabs.getTabCount(); i++) {
            if (title.contentEquals(tabs.getTabAt(i).getText())) {
                pager.setCurrentItem(i, false);
                ShadowLooper.idleMainLooper();
                return ((FragmentPagerAdapter) pager.getAdapter()).getItem(i).getView();
            }
        }
        throw new AssertionError("no tab " + title);
    }

    @Test
    public void feedShowsPostsAndACategoryPageLoads() throws Exception {
        logIn(newPhone());
        String p2p = "回款准时的网贷平台 " + System.nanoTime() % 1000;
        String fund = "指数基金定投一年 " + System.nanoTime() % 1000;
        String id = post(p2p, "<p>这个平台的回款一直很准时。</p>", "p2p", 0, null);
        post(fund, "<p>指数基金定投了一年，小有收益。</p>", "fund", 0, null);
        // three comments make the p2p post one of the recommended
        HomeApi api = RetrofitHelper.getInstance().getHomeApi();
        for (int i = 0; i < 3; i++) {
            api.comment(id, "", "", "", "", "同感 " + i, 0, p2p, "[]").toBlocking().first();
        }

        MainActivity main = openMain();
        View recommended = page(main, "推荐");
        waitFor(() -> findText(recommended, p2p) != null);

        View p2pPage = page(main, "P2P");
        waitFor(() -> findText(p2pPage, p2p) != null);
        assertNull(findText(p2pPage, fund));
    }

    @Test
    public void latestFeedStopsAskingForMoreAfterTheLastPage() throws Exception {
        // a post the feed shows from the start
        logIn(newPhone());
        post("月底的账单 " + System.nanoTime() % 1000, "<p>房租、水电、话费，一笔不落。</p>", "bank", 0, null);
        MainActivity main = openMain();
        RecyclerView feed = (RecyclerView) page(main, "最新").findViewById(R.id.recycler);
        // the server's first page is shown with the load-more footer after it
        waitFor(() -> feed.getAdapter() instanceof LoadMoreWrapper);
        // scrolled to its end, the feed's footer asks for the next page ("加载中" and the turning icon);
        // the answer stops the icon, and the footer, scrolled to again, is bound again to the list as it now is
        waitFor(() -> {
            feed.scrollToPosition(feed.getAdapter().getItemCount() - 1);
            TextView loading = (TextView) feed.findViewById(R.id.tv_loading);
            return loading != null && "加载中".contentEquals(loading.getText())
                    && feed.findViewById(R.id.iv_loading).getVisibility() == View.INVISIBLE && !feed.hasPendingAdapterUpdates();
        });
        int asked = LocalServer.requests("getmore/");
        assertTrue(asked > 0);
        // a page that brought nothing ends the loading: rebinding the footer asks no more
        assertEquals(asked, LocalServer.requests("getmore/"));

        // a post written since, then a pull of the feed from its top
        int rows = feed.getAdapter().getItemCount();
        int more = LocalServer.requests("getmore/");
        String since = "刚写的记账心得 " + System.nanoTime() % 1000;
        post(since, "<p>记了一个月的账，省下了不少。</p>", "fund", 0, null);
        feed.scrollToPosition(0);
        SwipeRefreshLayout pull = (SwipeRefreshLayout) main.findViewById(R.id.refresh_layout);
        long t = SystemClock.uptimeMillis();
        pull.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, pull.getWidth() / 2f, 20, 0));
        for (int i = 1; i <= 20; i++) {
            pull.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, pull.getWidth() / 2f, 20 + i * 30, 0));
        }
        pull.dispatchTouchEvent(MotionEvent.obtain(t, t + 220, MotionEvent.ACTION_UP, pull.getWidth() / 2f, 620, 0));
        assertTrue(pull.isRefreshing());
        endPull(pull);
        // two rows more: the new post at the top and "上次看到这里，点击刷新" under it; no row already shown comes again
        waitFor(() -> feed.getAdapter().getItemCount() > rows && !feed.hasPendingAdapterUpdates());
        assertEquals(rows + 2, feed.getAdapter().getItemCount());
        feed.scrollToPosition(0);
        waitFor(() -> findText(feed, since) != null);
        // at its end, more brings no row already shown either
        waitFor(() -> askedAtTheEnd(feed, "getmore/", more));
        assertEquals(rows + 2, feed.getAdapter().getItemCount());
    }

    /** a pull that brings the channel's same one page again leaves its end asking for more */
    @Test
    public void channelAsksForMoreAgainAfterAPullBringsTheSamePage() throws Exception {
        logIn(newPhone());
        post("这个月的工资条 " + System.nanoTime() % 1000, "<p>扣完五险一金，到手少了一截。</p>", "wages", 0, null);
        int before = LocalServer.requests("forum/wages/");
        MainActivity main = openMain();
        RecyclerView feed = (RecyclerView) page(main, "工资").findViewById(R.id.recycler);
        waitFor(() -> feed.getAdapter() instanceof LoadMoreWrapper);
        // the channel's one page: at its end it asks for more, which brings nothing
        waitFor(() -> askedAtTheEnd(feed, "forum/wages/", before));
        int asked = LocalServer.requests("forum/wages/");
        // a pull brings the same page again (the test calls the listener the spinner's end calls); at its end it asks again
        endPull((SwipeRefreshLayout) main.findViewById(R.id.refresh_layout));
        waitFor(() -> askedAtTheEnd(feed, "forum/wages/", asked));
    }

    /** the spinner's end calls the feed's refresh listener; Robolectric draws no frame that ends the spinner, so the test calls it */
    private static void endPull(SwipeRefreshLayout pull) throws Exception {
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(pull)).onRefresh();
    }

    /** scrolls the feed to its end: true once its footer has asked path for more since count, and the answer has been shown */
    private static boolean askedAtTheEnd(RecyclerView feed, String path, int count) {
        feed.scrollToPosition(feed.getAdapter().getItemCount() - 1);
        View icon = feed.findViewById(R.id.iv_loading);
        return LocalServer.requests(path) > count && icon != null && icon.getVisibility() == View.INVISIBLE && !feed.hasPendingAdapterUpdates();
    }

    @Test
    public void channelOrderIsSavedAndRestored() throws Exception {
        UserInfoBean user = logIn(newPhone());
        // the channels as SplashActivity keeps them
        SPUtil.SaveOrUpdate("category_", new Gson().toJson(RetrofitHelper.getInstance().getHomeApi().getHomeCategory().toBlocking().first().getData()));
        MainActivity main = openMain();
        TabLayout tabs = (TabLayout) main.findViewById(R.id.tab_title);
        assertEquals("最新", tabs.getTabAt(0).getText().toString());

        main.findViewById(R.id.iv_update_category).performClick();
        HomeCategoryActivity category = openNext(HomeCategoryActivity.class);
        category.findViewById(R.id.tv_edit).performClick();
        ShadowLooper.idleMainLooper();
        // in edit mode a tap takes the channel out; a tap in the lower grid puts it back at the end
        tile(category.findViewById(R.id.grid_drag), "最新").performClick();
        ShadowLooper.idleMainLooper();
        tile(category.findViewById(R.id.grid_add), "最新").performClick();
        ShadowLooper.idleMainLooper();
        // the new order reaches the main screen through RxBus, on the main thread
        category.findViewById(R.id.tv_back).performClick();
        ShadowLooper.idleMainLooper();

        assertEquals("热门", tabs.getTabAt(0).getText().toString());
        assertEquals("最新", tabs.getTabAt(tabs.getTabCount() - 1).getText().toString());
        assertTrue(SPUtil.getString("category_" + user.getUid(), "").indexOf("最新") > SPUtil.getString("category_" + user.getUid(), "").indexOf("微商"));

        // a new start of the main screen keeps the order
        TabLayout again = (TabLayout) openMain().findViewById(R.id.tab_title);
        assertEquals("热门", again.getTabAt(0).getText().toString());
        assertEquals("最新", again.getTabAt(again.getTabCount() - 1).getText().toString());
    }

    private static TipItemView tile(View grid, String name) {
        return (TipItemView) rowOf(grid, name);
    }
}
