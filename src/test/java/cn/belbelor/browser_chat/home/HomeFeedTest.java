package cn.belbelor.browser_chat.home;

import android.support.design.widget.TabLayout;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import cn.belbelor.browser_chat.MainActivity;
import cn.belbelor.browser_chat.R;
import cn.belbelor.browser_chat.bean.UserInfoBean;
import cn.belbelor.browser_chat.drag.widget.TipItemView;
import cn.belbelor.browser_chat.util.SPUtil;

import com.google.gson.Gson;
import com.obdaren.app.api.HomeApi;
import com.obdaren.app.api.RetrofitHelper;

import localserver.LocalServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static cn.belbelor.browser_chat.community.CommunityTestSupport.findText;
import static cn.belbelor.browser_chat.community.CommunityTestSupport.logIn;
import static cn.belbelor.browser_chat.community.CommunityTestSupport.newPhone;
import static cn.belbelor.browser_chat.community.CommunityTestSupport.openNext;
import static cn.belbelor.browser_chat.community.CommunityTestSupport.post;
import static cn.belbelor.browser_chat.community.CommunityTestSupport.rowOf;
import static cn.belbelor.browser_chat.community.CommunityTestSupport.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** J06: the home feed (tab 0 of MainActivity) by category, and the channel order the user sets. */
@RunWith(RobolectricTestRunner.class)
public class HomeFeedTest {

    private MainActivity openMain() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        settle();
        return main;
    }

    /** Shows the channel with this title and returns its page. */
    private static View page(MainActivity main, String title) throws Exception {
        TabLayout tabs = (TabLayout) main.findViewById(R.id.tab_title);
        ViewPager pager = (ViewPager) main.findViewById(R.id.vp_fragment_pager);
        for (int i = 0; i < tabs.getTabCount(); i++) {
            if (title.contentEquals(tabs.getTabAt(i).getText())) {
                pager.setCurrentItem(i, false);
                settle();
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
        assertNotNull(findText(recommended, p2p));

        View p2pPage = page(main, "P2P");
        assertNotNull(findText(p2pPage, p2p));
        assertNull(findText(p2pPage, fund));
    }

    @Test
    public void latestFeedStopsAskingForMoreAfterTheLastPage() throws Exception {
        LocalServer.ensureStarted();
        RecyclerView feed = (RecyclerView) page(openMain(), "最新").findViewById(R.id.recycler);
        // scrolled to its end, the feed's footer asks for the next page
        feed.scrollToPosition(feed.getAdapter().getItemCount() - 1);
        settle();
        int asked = LocalServer.requests("getmore/");
        assertTrue(asked > 0);
        // a page that brought nothing ends the loading: rebinding the footer asks no more
        settle();
        assertEquals(asked, LocalServer.requests("getmore/"));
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
        settle();
        // in edit mode a tap takes the channel out; a tap in the lower grid puts it back at the end
        tile(category.findViewById(R.id.grid_drag), "最新").performClick();
        settle();
        tile(category.findViewById(R.id.grid_add), "最新").performClick();
        settle();
        category.findViewById(R.id.tv_back).performClick();
        settle();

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
