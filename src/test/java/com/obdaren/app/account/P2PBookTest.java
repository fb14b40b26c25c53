/*
 * Robolectric tests that create P2P investment records through the account-book forms and check
 * the saved records, their repayment plans and their validation. Each test starts from the user
 * set in the @Before method. addRegular fills the regular form, picks a repay type in the chooser
 * dialog and saves. It reads the new record's localid from the next started activity's "data"
 * extra, then waits until the record's isprocessed flag is 1, since the plan is built on another
 * thread. The tests then read plans and balances through DBManager and open the detail, diary and
 * transfer-in screens with intents built from that data.
 */
package com.obdaren.app.account;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ToggleButton;

import cn.belbelor.browser_chat.R;
import cn.belbelor.browser_chat.bean.UserInfoBean;
import cn.belbelor.browser_chat.util.LoginManager;

import com.obdaren.app.account.p2p.InvestDairyMoreActivity;
import com.obdaren.app.account.p2p.InvestDairyMoreEditActivity;
import com.obdaren.app.account.p2p.P2PAccountActivity;
import com.obdaren.app.account.p2p.P2PCurrentEnterIntoMoneyActivity;
import com.obdaren.app.account.p2p.SelfTouZiActivity;
import com.obdaren.app.database.DBManager;

import org.json.JSONObject;

import java.util.concurrent.Callable;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static android.os.Looper.getMainLooper;
import static com.obdaren.app.TradeTestSupport.waitFor;

/** P2P records made through the account-book forms, their plans and their checks. */
@RunWith(RobolectricTestRunner.class)
public class P2PBookTest {

    @Before
    public void login() {
        // Uid 7 matters later: the transfer test opens MyAccountBookDataDao with "7", so records
        // saved under this login are the ones it reads back.
        UserInfoBean user = new UserInfoBean();
        user.setUid(7);
        user.setSession("SID=book");
        LoginManager.getInstance().setUserBean(user);
    }

    /**
     * Depth-first search that returns the first TextView whose text equals the given string
     * exactly, or null if none does; toolbar entries such as 保存 and 编辑 are reached this way rather
     * than by id.
     */
    static View find(View v, String text) {
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = find(((ViewGroup) v).getChildAt(i), text);
                if (f != null) return f;
            }
        }
        return null;
    }

    /** 个人借贷 regular record: 10000 at 12 % for 12 months, repay type list entry `which`; returns the localid */
    static String addRegular(String money, String rate, int which) throws Exception {
        // The "personal" extra is also passed to the activity by every other test that builds this
        // form.
        P2PAccountActivity a = Robolectric.buildActivity(P2PAccountActivity.class,
                new Intent().putExtra("personal", true)).setup().get();
        ((EditText) a.findViewById(R.id.frame_p2paccount_regular_editflagname)).setText("车贷一号");
        ((EditText) a.findViewById(R.id.frame_p2paccount_regular_editmoney)).setText(money);
        ((EditText) a.findViewById(R.id.frame_p2paccount_regular_editrate)).setText(rate);
        ((EditText) a.findViewById(R.id.frame_p2paccount_regular_editperiod)).setText("12");
        ((ToggleButton) a.findViewById(R.id.frame_p2paccount_regular_togglebutton_period)).setChecked(true);
        // Clicking the repay-type field opens a list dialog, and getLatestDialog picks up that
        // newest dialog.
        a.findViewById(R.id.frame_p2paccount_regular_editloedtype).performClick();
        ListView choices = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        // The same index is passed as child view, position and id, so `which` must be a row that
        // is already laid out in the list.
        choices.performItemClick(choices.getChildAt(which), which, which);
        find(a.findViewById(R.id.toolbar), "保存").performClick();
        Intent next = shadowOf(a).getNextStartedActivity();
        // When validation rejects the input no activity starts, so null here means the save was
        // refused; formsRefuseEmptyAmountAndZeroRate depends on this.
        if (next == null) return null;
        final String localid = next.getStringExtra("data");
        waitFor(new Callable<Boolean>() { // countRepays runs on an io thread
            public Boolean call() {
                // The record is only complete once isprocessed turns 1; reading the plan before
                // that could see no repay rows.
                return DBManager.getInstance().getRecordInfo(Integer.parseInt(localid)).optInt("isprocessed") == 1;
            }
        });
        return localid;
    }

    @Test
    public void regularRecordShowsItsPlan() throws Exception {
        // List position 1 gives a single repayment at maturity, which is why the list below has
        // one row.
        String localid = addRegular("10000", "12", 1); // 到期还本息
        assertNotNull(localid);
        SelfTouZiActivity detail = Robolectric.buildActivity(SelfTouZiActivity.class,
                new Intent().putExtra("data", localid)).setup().get();
        assertEquals(1, ((ListView) detail.findViewById(R.id.activity_selftouzi_lv)).getCount());
        // principal plus one year at 12 %
        assertEquals("11200.00", ((TextView) detail.findViewById(R.id.activity_selftouzi_indue)).getText().toString());
        // The period is shown with its month unit, taken from the toggle set in addRegular.
        assertEquals("12个月", ((TextView) detail.findViewById(R.id.activity_selftouzi_period)).getText().toString());

        // 投资日记, and the 编辑 of its title bar opens the notes' edit screen
        find(detail.getWindow().getDecorView(), "投资日记").performClick();
        // The diary screen is built from the exact intent the detail screen started, so it
        // receives whatever extras the detail passed.
        InvestDairyMoreActivity dairy = Robolectric.buildActivity(InvestDairyMoreActivity.class,
                shadowOf(detail).getNextStartedActivity()).setup().get();
        find(dairy.findViewById(R.id.toolbar), "编辑").performClick();
        assertEquals(InvestDairyMoreEditActivity.class.getName(),
                shadowOf(dairy).getNextStartedActivity().getComponent().getClassName());
    }

    /** the rule the figures rest on: every plan pays the principal back once, whatever the repay type */
    @Test
    public void planTotalsPerRepayType() throws Exception {
        // periods and which are parallel: entry i gives the row count expected for chooser
        // position which[i]. For example position 0 with 12000 over 12 months gives 12 rows.
        int[] periods = {12, 1, 12, 12}; // 等额本息, 到期还本息, 按月付息到期还本, 等额本金
        int[] which = {0, 1, 2, 5};
        for (int i = 0; i < which.length; i++) {
            // Each pass saves a new record, and the plan is queried by that record's localid, so
            // earlier records do not mix into the count.
            String localid = addRegular("12000", "12", which[i]);
            java.util.List<JSONObject> plan = DBManager.getInstance().getRepayArrayByRecord(localid);
            assertEquals(periods[i], plan.size());
            double principal = 0;
            for (JSONObject p : plan) principal += p.getDouble("money");
            // The money fields must add up to the 12000 principal; the 0.05 tolerance absorbs
            // rounding of each row to cents.
            assertEquals(12000, principal, 0.05);
        }
    }

    /** 等额本金 is repay type 7, after the unused 6: the chooser opened again checks it, and the record's page names it */
    @Test
    public void repayTypeAfterTheGapKeepsItsEntry() throws Exception {
        // No amount is entered here, because the first half only checks the chooser, not saving.
        P2PAccountActivity a = Robolectric.buildActivity(P2PAccountActivity.class,
                new Intent().putExtra("personal", true)).setup().get();
        ((ToggleButton) a.findViewById(R.id.frame_p2paccount_regular_togglebutton_period)).setChecked(true);
        a.findViewById(R.id.frame_p2paccount_regular_editloedtype).performClick();
        ListView choices = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        choices.performItemClick(choices.getChildAt(5), 5, 5);
        a.findViewById(R.id.frame_p2paccount_regular_editloedtype).performClick();
        // Reopening the chooser after picking position 5 must check position 5 again, even though
        // the stored type skips a number.
        assertEquals(5, ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().getCheckedItemPosition());

        // Saving position 5 through addRegular must show 等额本金 on the detail page.
        String localid = addRegular("12000", "12", 5);
        SelfTouZiActivity detail = Robolectric.buildActivity(SelfTouZiActivity.class,
                new Intent().putExtra("data", localid)).setup().get();
        assertEquals("等额本金", ((TextView) detail.findViewById(R.id.activity_selftouzi_repaytype)).getText().toString());
    }

    @Test
    public void formsRefuseEmptyAmountAndZeroRate() throws Exception {
        // An empty amount stops the save before any activity starts, and the toast names the
        // missing field.
        assertNull(addRegular("", "12", 1));
        assertEquals("请设置投资金额", ShadowToast.getTextOfLatestToast());

        P2PAccountActivity a = Robolectric.buildActivity(P2PAccountActivity.class,
                new Intent().putExtra("personal", true)).setup().get();
        // onBtnCurrent switches the form to the current (demand) entry fields, and idling the main
        // looper runs any posted UI work before those fields are looked up.
        a.onBtnCurrent(null);
        shadowOf(getMainLooper()).idle();
        ((EditText) a.findViewById(R.id.frame_p2paccount_current_moneynumber)).setText("5000");
        ((EditText) a.findViewById(R.id.frame_p2paccount_current_sevenyearratenumber)).setText("0");
        find(a.findViewById(R.id.toolbar), "保存").performClick();
        assertEquals("请设置正确的年化率", ShadowToast.getTextOfLatestToast());
        // A zero rate is refused like the empty amount, so no next screen is started.
        assertNull(shadowOf(a).getNextStartedActivity());
    }

    @Test
    public void currentRecordTransferIn() throws Exception {
        P2PAccountActivity a = Robolectric.buildActivity(P2PAccountActivity.class,
                new Intent().putExtra("personal", true)).setup().get();
        a.onBtnCurrent(null);
        shadowOf(getMainLooper()).idle();
        ((EditText) a.findViewById(R.id.frame_p2paccount_current_moneynumber)).setText("5000");
        ((EditText) a.findViewById(R.id.frame_p2paccount_current_sevenyearratenumber)).setText("3.65");
        find(a.findViewById(R.id.toolbar), "保存").performClick();
        java.util.List<JSONObject> currents = new com.obdaren.app.database.MyAccountBookDataDao("7").getP2PCurrentData();
        assertEquals(3, currents.size()); // the totals row and the regular/current switch come first
        // Index 2 is the first real record after the two leading rows; its full record is loaded
        // by localid to build the transfer intent.
        JSONObject current = DBManager.getInstance().getRecordInfo(currents.get(2).getInt("localid"));

        P2PCurrentEnterIntoMoneyActivity in = Robolectric.buildActivity(P2PCurrentEnterIntoMoneyActivity.class,
                new Intent().putExtra("data", current.toString())).setup().get();
        ((EditText) in.findViewById(R.id.activity_p2pcurrententerinto_money_edit)).setText("1000");
        // btntoolbar confirms the transfer; the balance is then checked straight from the
        // database.
        in.findViewById(R.id.btntoolbar).performClick();
        // The 1000 transfer adds to the opening 5000, so the stored money becomes 6000.
        assertEquals(6000, DBManager.getInstance().getRecordInfo(current.getInt("localid")).getDouble("money"), 0.001);
        // the opening row and the transfer's log row
        assertEquals(2, DBManager.getInstance().getDaoSession().getInvestOplogDao().count());
        // the transfer's log row keeps the balance before and after it
        com.obdaren.app.database.bean.InvestOplog log = DBManager.getInstance().getDaoSession().getInvestOplogDao().queryBuilder()
                .orderDesc(com.obdaren.app.database.dao.InvestOplogDao.Properties.Localid).limit(1).unique();
        // The newest log row is taken by highest localid, and its old and new money must be 5000
        // and 6000.
        assertEquals(5000, Double.parseDouble(log.getOldmoney()), 0.001);
        assertEquals(6000, Double.parseDouble(log.getNewmoney()), 0.001);
    }
}
