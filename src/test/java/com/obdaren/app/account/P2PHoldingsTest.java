/*
 * Robolectric tests of the P2P holdings screens. A logged-in user gets one regular P2P record, and
 * P2PActivity lists it as a platform row. Clicking that row opens PlatformDetailsActivity for the
 * platform, and deleting the record there, through its slide row and the confirmation dialog,
 * empties both the details list and the user's statistics. A second test marks the record's only
 * repayment received and checks the paid-off row that the footer reveals.
 */
package com.obdaren.app.account;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import cn.belbelor.browser_chat.R;
import cn.belbelor.browser_chat.bean.UserInfoBean;
import cn.belbelor.browser_chat.util.LoginManager;

import com.obdaren.app.TradeTestSupport;
import com.obdaren.app.account.p2p.P2PActivity;
import com.obdaren.app.account.p2p.PlatformDetailsActivity;
import com.obdaren.app.database.DBManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** P2P holdings by platform, the platform's records, and a record deleted from its slide row. */
@RunWith(RobolectricTestRunner.class)
public class P2PHoldingsTest {

    /**
     * Both activities that call this are assumed to keep their ListView as the first child of the
     * content frame.
     */
    static ListView list(Activity a) {
        return (ListView) ((android.view.ViewGroup) a.findViewById(R.id.content)).getChildAt(0);
    }

    /** the row under the list's header, scrolled into view */
    static View firstRow(ListView lv) {
        lv.setSelection(1);
        shadowOf(getMainLooper()).idle();
        // getChildAt counts only attached children, so adapter position 1 is offset by the first
        // visible position. With the header still on screen it is child 1; with the header
        // scrolled off it is child 0.
        return lv.getChildAt(1 - lv.getFirstVisiblePosition());
    }

    /** a long press slides the row open on its delete button */
    static boolean opensItsDeleteButton(View row) {
        row.performLongClick();
        // Half a second of main-looper time lets the slide finish before the delete button's
        // visibility is read.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(500));
        return row.findViewById(R.id.item_delete).isShown();
    }

    @Test
    public void recordShownUnderItsPlatformThenDeleted() throws Exception {
        UserInfoBean user = new UserInfoBean();
        user.setUid(15);
        user.setSession("SID=p2p");
        // Records and statistics are kept per user, so later lookups use this uid, 15, passed as
        // "15".
        LoginManager.getInstance().setUserBean(user);
        final String localid = P2PBookTest.addRegular("10000", "12", 1); // 到期还本息: 11200 due
        assertNotNull(localid);

        final P2PActivity p2p = Robolectric.buildActivity(P2PActivity.class).setup().get();
        // The list fills asynchronously, so the test polls until the platform row sits between the
        // header and the footer.
        TradeTestSupport.waitFor(() -> list(p2p).getAdapter().getCount() == 3); // header, the platform, footer
        View row = firstRow(list(p2p));
        assertTrue(opensItsDeleteButton(row));
        assertEquals("11200.00", ((TextView) row.findViewById(R.id.item_p2pxiangqing_investmoney)).getText().toString());
        String platform = ((TextView) row.findViewById(R.id.item_p2pxiangqing_name)).getText().toString();
        // The click starts the details screen with the platform's name under "platformname", which
        // the next two assertions match against the row.
        row.performClick();
        Intent open = shadowOf(p2p).getNextStartedActivity();
        assertEquals(PlatformDetailsActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(platform, open.getStringExtra("platformname"));

        PlatformDetailsActivity details = Robolectric.buildActivity(PlatformDetailsActivity.class, open).setup().get();
        assertEquals("11200.00", ((TextView) details.findViewById(R.id.platformxiangqing_indueTotal)).getText().toString());
        ListView records = list(details);
        // Header, the single record and footer, as on the holdings list.
        assertEquals(3, records.getAdapter().getCount());
        View record = firstRow(records);
        assertTrue(opensItsDeleteButton(record));
        record.findViewById(R.id.item_delete).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(R.id.dialog_button_ok).performClick();

        assertEquals(2, records.getAdapter().getCount());
        // After the confirmed delete, user 15's statistics count no investments.
        assertEquals(0, DBManager.getInstance().getPtopStatics("15", 1).getInt("investCount"));
        details.finish();
        // Hands the details screen's result code back to P2PActivity, which then reloads to just
        // its header and footer.
        shadowOf(p2p).receiveResult(open, shadowOf(details).getResultCode(), null);
        TradeTestSupport.waitFor(() -> list(p2p).getAdapter().getCount() == 2);
    }

    /** a paid-off platform, listed under 显示已还清记录, shows the interest it paid */
    @Test
    public void paidOffPlatformShowsItsReceivedInterest() throws Exception {
        UserInfoBean user = new UserInfoBean();
        user.setUid(16);
        user.setSession("SID=p2p");
        LoginManager.getInstance().setUserBean(user);
        String localid = P2PBookTest.addRegular("10000", "12", 1); // 到期还本息: 1200 interest
        // Setting state 2 on the record's only repayment marks it received, so the platform counts
        // as paid off and no longer appears in the default list.
        DBManager.getInstance().updateRepay(DBManager.getInstance().getRepayArrayByRecord(localid).get(0).put("state", 2));

        P2PActivity p2p = Robolectric.buildActivity(P2PActivity.class).setup().get();
        // With no open platform left, position 1 is the footer; getView builds it directly, so no
        // scrolling is needed.
        list(p2p).getAdapter().getView(1, null, list(p2p)).performClick(); // the footer's 显示已还清记录
        TradeTestSupport.waitFor(() -> list(p2p).getAdapter().getCount() == 3);
        View row = list(p2p).getAdapter().getView(1, null, list(p2p));
        assertEquals("已收利息:", ((TextView) row.findViewById(R.id.item_p2pxiangqing_indueinterest_text)).getText().toString());
        assertEquals("1200.00", ((TextView) row.findViewById(R.id.item_p2pxiangqing_indueinterest)).getText().toString());
    }
}
