package cn.belbelor.browser_chat;

import android.app.Application;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import cn.belbelor.browser_chat.community.CommunityTestSupport;
import cn.belbelor.browser_chat.util.API;

import com.obdaren.app.TradeTestSupport;
import com.obdaren.app.pullrefresh.PullToRefreshListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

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
}
