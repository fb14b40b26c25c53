package cn.belbelor.browser_chat;

import android.app.Application;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import cn.belbelor.browser_chat.community.CommunityTestSupport;
import cn.belbelor.browser_chat.util.API;
import cn.belbelor.browser_chat.util.SPUtil;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.obdaren.app.TradeTestSupport;
import com.obdaren.app.account.HoldingsBookTest;
import com.obdaren.app.bean.demon.FundListData;
import com.obdaren.app.bean.demon.selectp2p.FundListInfo;
import com.obdaren.app.database.DBManager;
import com.obdaren.app.database.bean.Platform;
import com.obdaren.app.pullrefresh.PullToRefreshListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowLooper.shadowMainLooper;

/** The selected funds come from the server; a tap opens the fund's page to follow it. */
@RunWith(RobolectricTestRunner.class)
public class FundSelectedTest {

    @Test
    public void selectedFundsListAndATapOpensTheFundToFollow() throws Exception {
        TradeTestSupport.logIn("13800003001");
        TradeTestSupport.seedCatalogues();
        Application app = RuntimeEnvironment.getApplication();
        FundSelectedActivity a = Robolectric.buildActivity(FundSelectedActivity.class).setup().get();
        ListView list = ((PullToRefreshListView) a.findViewById(R.id.lv_fund_select)).getRefreshableView();
        // the screen sets the list's adapter once the server's list is stored and read back
        TradeTestSupport.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 1);
        shadowOf(list).populateItems();
        String name = ((TextView) list.getChildAt(1).findViewById(R.id.item_fund_investname)).getText().toString();
        assertTrue(name.length() > 0);

        list.performItemClick(list.getChildAt(1), 1, 1);
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(BrowserActivity.class.getName(), opened.getComponent().getClassName());
        assertTrue(opened.getStringExtra("openNewPage").startsWith(API.FUND_ROOT_NEW + "Fund/Fundym/fund_index/id/"));

        // the title bar's 分享 opens the share board
        CommunityTestSupport.findText(a.findViewById(R.id.toolbar), "分享").performClick();
        assertEquals("分享到", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
    }

    /** a pull-down leaves the rows shown as they are until the server's list is bound in their place */
    @Test
    public void pullDownKeepsTheShownRowsUntilTheNewListIsBound() throws Exception {
        TradeTestSupport.logIn("13800003002");
        TradeTestSupport.seedCatalogues();
        // today's stored list is led by a fund for new buyers (orderview above 100); the server's has none
        List<FundListData> stored = new Gson().fromJson("[{cid:'101',fid:'101',order_view:'150',fund_name:'稳健增长混合',increase1y:'12.4',increase3y:'35.2',grade:'4'},"
                + "{cid:'102',fid:'102',order_view:'2',fund_name:'沪深300指数',increase1y:'8.9',increase3y:'20.1',grade:'5'}]",
                new TypeToken<List<FundListData>>() { }.getType());
        DBManager.getInstance().updateFundSelectedList(stored);
        SPUtil.SaveOrUpdate("fundfundupdatetime_new", System.currentTimeMillis());
        FundSelectedActivity a = Robolectric.buildActivity(FundSelectedActivity.class).setup().get();
        PullToRefreshListView pull = (PullToRefreshListView) a.findViewById(R.id.lv_fund_select);
        ListView list = pull.getRefreshableView();
        TradeTestSupport.waitFor(() -> list.getAdapter() != null);
        assertEquals(3, list.getAdapter().getCount()); // the banner, the head fund, the other fund

        pull.doPullRefreshing(false, 0);
        ShadowLooper.idleMainLooper();
        // the new list is fetched, stored and split on a worker thread, then handed to the main thread
        for (long end = System.currentTimeMillis() + 10000; shadowMainLooper().isIdle(); Thread.sleep(20)) {
            assertTrue("timed out", System.currentTimeMillis() < end);
        }
        assertEquals(3, list.getAdapter().getCount());
        ShadowLooper.idleMainLooper();
        assertEquals(4, list.getAdapter().getCount()); // the banner and the server's three funds
    }

    /** the demo fund's daily refresh fails (the server has no list for it): it says so and shows what the last refresh stored */
    @Test
    public void p2pSelectedShowsTheStoredPlatformsWhenItsRefreshFails() throws Exception {
        TradeTestSupport.logIn("13800003003");
        DBManager.getInstance().initPlatformList(HoldingsBookTest.asset("platforms.json", new TypeToken<List<Platform>>() { }));
        // the last refresh stored one platform invested in and the header; no refresh time, so the screen refreshes
        List<FundListInfo> stored = new Gson().fromJson("[{fpiid:'1',cid:'1',order_view:'1',isdisinvest:'0',status:'1',newadd:'0',isdisinvest_week:'',comtypenow:'0',"
                + "cachedata:'{\"name\":\"稳盈贷\",\"rate\":\"9.30\",\"count_money\":\"5000\",\"update_time\":\"\",\"back\":\"3个月\",\"wait_count\":\"1\","
                + "\"balance\":\"5000\",\"profit\":\"0\",\"term\":\"3\",\"fund_status\":\"1\",\"is_adjust\":\"0\",\"adjust_info\":\"\",\"adjust_amount\":\"0\"}'}]",
                new TypeToken<List<FundListInfo>>() { }.getType());
        DBManager.getInstance().updateP2PSelectedList(stored);
        SPUtil.SaveOrUpdate("newfundp2pinfo", "{journal_count:'12',is_journal:0,reportUrl:'',reportContent:'第一周跟踪报告',noticeUrl:'',noticeContent:'',fundCount:'1',fundMoney:'5000',fundRate:'9.30'}");

        P2PSelectedActivity a = Robolectric.buildActivity(P2PSelectedActivity.class).setup().get();
        ListView list = (ListView) a.findViewById(R.id.lv_show_fund);
        TradeTestSupport.waitFor(() -> list.getAdapter() != null);
        assertEquals("更新失败", ShadowToast.getTextOfLatestToast());
        assertEquals(4, list.getAdapter().getCount()); // the header, the title of the platforms invested in, 稳盈贷, the footer
    }
}
