package cn.belbelor.browser_chat;

import android.app.Activity;
import android.content.Intent;

import cn.belbelor.browser_chat.util.API;
import cn.belbelor.browser_chat.util.SPUtil;

import com.obdaren.app.TradeTestSupport;
import com.obdaren.app.database.DBManager;

import org.json.JSONArray;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import localserver.LocalServer;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * After login the main screen loads the catalogues from the assets one after another, then
 * syncs the platform list and the auto-accounting platforms with the server.
 */
@RunWith(RobolectricTestRunner.class)
public class BackgroundSyncTest {

    @After
    public void signOut() {
        StartTestSupport.signOut();
    }

    @Test
    public void checkPlatformInitLoadsTheAssetsThenSyncs() throws Exception {
        StartTestSupport.logIn("13800000043");
        Robolectric.buildActivity(MainActivity.class).setup();
        // the last table of the chain starts the syncs; the auto-accounting platforms answer last
        TradeTestSupport.waitFor(() -> SPUtil.getBoolean("init_moneyfund", false) && !SPUtil.getString("autoaccountconsume", "").isEmpty()
                && !SPUtil.getString("update_platform_tmp", "").isEmpty());

        for (String table : new String[]{"init_platform", "init_stock", "init_fund", "init_bank", "init_moneyfund"}) {
            assertTrue(table, SPUtil.getBoolean(table, false));
        }
        assertFalse(DBManager.getInstance().formartPlatformData(7, 0).isEmpty());   // stocks
        assertFalse(DBManager.getInstance().formartPlatformData(9, 0).isEmpty());   // money funds
        // the platform list came from the server, with its update time for the next request
        assertNotEquals("", SPUtil.getString("update_platform_tmp", ""));
        assertFalse(DBManager.getInstance().formartPlatformData(1, 1).isEmpty());
        new JSONArray(SPUtil.getString("autoaccountconsume", ""));
    }

    /** The auto-accounting page, closed with OK, brings the P2P records down from the server. */
    @Test
    public void autoAccountingPageSyncsTheP2PRecordsDown() throws Exception {
        StartTestSupport.logIn("13800000044");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.openNewPage(API.AUTO_ACCOUNT_ROOT + "AutoAccount.php/from/app");
        Intent page = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        TradeTestSupport.settle();
        int downloads = LocalServer.requests("Port/Rsync/getUpdateInvestPtopList");
        shadowOf(main).receiveResult(page, Activity.RESULT_OK, null);
        TradeTestSupport.waitFor(() -> LocalServer.requests("Port/Rsync/getUpdateInvestPtopList") > downloads);
    }
}
