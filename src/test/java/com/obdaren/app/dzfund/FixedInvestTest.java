/*
 * Robolectric tests of a fixed investment plan for fund "101", driven through the invest, plan
 * detail and order state screens and read back from the server through FundManager. The first test
 * walks one plan in order: it is refused below the fund's minimum, refused with a wrong pay
 * password, then set up; it shows its first buy as unconfirmed, has that buy cancelled, and is
 * paused and resumed. The second test creates a plan directly, edits only its amount, and checks
 * that the schedule fields the server returns are unchanged. Each test opens its own account,
 * whose pay password is 135790.
 */
package com.obdaren.app.dzfund;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import cn.belbelor.browser_chat.R;
import cn.belbelor.browser_chat.util.LoginManager;

import com.google.gson.JsonObject;
import com.obdaren.app.TradeTestSupport;
import com.obdaren.app.database.DBManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static cn.belbelor.browser_chat.community.CommunityTestSupport.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A fixed-investment plan is set up from the fund page (amount at least the fund's
 * minimum, risk warning accepted, pay password); its detail screen shows the first buy as paid,
 * and the plan is paused and resumed there.
 */
@RunWith(RobolectricTestRunner.class)
public class FixedInvestTest {

    @Test
    public void planIsSetUpPausedAndResumed() throws Exception {
        TradeTestSupport.openAccount("13800003201");
        Application app = RuntimeEnvironment.getApplication();
        // what BrowserActivity.startFundInvest hands over for the fund the page shows
        Intent fromPage = new Intent(app, FundToInvestActivity.class).putExtra("fundid", "101").putExtra("fundtype", "中风险")
                .putExtra("grade", 3).putExtra("fundname", "稳健增长混合").putExtra("investmin", 100.0);
        FundToInvestActivity invest = Robolectric.buildActivity(FundToInvestActivity.class, fromPage).setup().get();
        EditText money = (EditText) invest.findViewById(R.id.money);

        // 50 is below the investmin extra of 100.0, so the screen stops with a toast that quotes
        // that minimum as given.
        money.setText("50");
        invest.findViewById(R.id.btntoolbar).performClick();
        assertEquals("金额不能小于100.0元", ShadowToast.getTextOfLatestToast());

        // 200 passes the minimum, so submitting now raises the fund risk warning before the pay
        // password.
        money.setText("200");
        invest.findViewById(R.id.btntoolbar).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_button_ok).performClick();   // 基金风险提示
        TradeTestSupport.typePayPassword("000000");
        TradeTestSupport.settle();
        // A wrong pay password is reported in a dialog whose title is toasttitle, not in a toast.
        Dialog failure = ShadowDialog.getLatestDialog();
        assertEquals("交易密码错误", ((TextView) failure.findViewById(R.id.toasttitle)).getText().toString());
        assertNull(shadowOf(app).getNextStartedActivity());   // no plan set up, so no plan detail opens

        // The second submit goes straight to the pay password. No risk warning is pressed this
        // time.
        invest.findViewById(R.id.btntoolbar).performClick();
        TradeTestSupport.typePayPassword("135790");
        TradeTestSupport.settle();
        // The plan detail screen is started only after 2000 of idle time, so the intent is read
        // after that wait.
        TradeTestSupport.idleFor(2000);
        Intent toDetail = shadowOf(app).getNextStartedActivity();
        assertEquals(MyFundInvestDetailActivity.class.getName(), toDetail.getComponent().getClassName());

        MyFundInvestDetailActivity detail = Robolectric.buildActivity(MyFundInvestDetailActivity.class, toDetail).setup().get();
        TradeTestSupport.settle();
        TextView pause = (TextView) detail.findViewById(R.id.tv_pause);
        assertEquals("暂停", pause.getText().toString());
        // The amount 200 is shown with two decimals.
        assertEquals("200.00", ((TextView) detail.findViewById(R.id.tv_invest_money)).getText().toString());
        ListView records = (ListView) detail.findViewById(R.id.lv_fixed_record);
        // The row is built directly from the adapter, so it exists without laying out the list.
        View firstBuy = records.getAdapter().getView(0, null, records);
        assertEquals("未确认", ((TextView) firstBuy.findViewById(R.id.record_state)).getText().toString());   // paid, waiting for the day's net value
        firstBuy.performClick();
        // The state screen is started from the detail screen, so its intent is taken from that
        // activity's shadow.
        MyFundInvestStateActivity state = Robolectric.buildActivity(MyFundInvestStateActivity.class, shadowOf(detail).getNextStartedActivity()).setup().get();
        assertEquals("200.00元", ((TextView) state.findViewById(R.id.invest_money)).getText().toString());
        // The purchase_id passed to the detail screen is shown on the state screen as the
        // agreement number.
        assertEquals("协议号：" + toDetail.getStringExtra("purchase_id"), ((TextView) state.findViewById(R.id.record_num)).getText().toString());
        // the buy still waits for its net value, so the title bar offers 撤单
        tap(state.findViewById(R.id.top), "撤单");
        TradeTestSupport.typePayPassword("135790");
        TradeTestSupport.settle();
        assertEquals("操作成功", ShadowToast.getTextOfLatestToast());
        assertTrue(state.isFinishing());

        // The pause view captured earlier is still the detail screen's. Each toggle needs a
        // confirmation and the pay password, and flips its label between 暂停 and 恢复.
        pause.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_button_ok).performClick();
        TradeTestSupport.typePayPassword("135790");
        TradeTestSupport.settle();
        assertEquals("恢复", pause.getText().toString());

        pause.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_button_ok).performClick();
        TradeTestSupport.typePayPassword("135790");
        TradeTestSupport.settle();
        assertEquals("暂停", pause.getText().toString());
    }

    /** a plan changed on its edit screen, with the cycle picker left alone, keeps its monthly schedule */
    @Test
    public void planChangedWithoutItsCycleKeepsTheSchedule() throws Exception {
        TradeTestSupport.openAccount("13800003202");
        Application app = RuntimeEnvironment.getApplication();
        // The first bound card's "bid" is the card value that createFundInvest takes.
        String card = DBManager.getInstance().getBindCardList2(LoginManager.getInstance().getUid()).get(0).getString("bid");
        // A one-element array lets the subscriber lambda hand the new purchase_id out.
        String[] purchaseId = new String[1];
        FundManager.createFundInvest("135790", "101", card, "200", 2, 15, 1)      // monthly, on the 15th
                .subscribe(result -> purchaseId[0] = result.getData().getPurchase_id());
        TradeTestSupport.settle();
        MyFundInvestDetailActivity detail = Robolectric.buildActivity(MyFundInvestDetailActivity.class,
                new Intent(app, MyFundInvestDetailActivity.class).putExtra("purchase_id", purchaseId[0]).putExtra("fund_id", "101")).setup().get();
        TradeTestSupport.settle();
        detail.findViewById(R.id.tv_update).performClick();   // 修改

        // The edit screen is opened for a result, so its intent comes from
        // getNextStartedActivityForResult.
        FundToInvestActivity edit = Robolectric.buildActivity(FundToInvestActivity.class,
                shadowOf(detail).getNextStartedActivityForResult().intent).setup().get();
        ((EditText) edit.findViewById(R.id.money)).setText("300");
        // Only the amount changes, from 200 to 300. The cycle picker is left alone.
        edit.findViewById(R.id.btntoolbar).performClick();
        TradeTestSupport.typePayPassword("135790");
        TradeTestSupport.settle();
        JsonObject[] plan = new JsonObject[1];
        // Reads the plan back from the server, not from the screen, so the check covers what was
        // saved.
        FundManager.getFundFixedInfo(purchaseId[0]).subscribe(result -> plan[0] = result.getData());
        TradeTestSupport.settle();
        assertEquals("300.00", plan[0].get("trade_amount").getAsString());
        // 2 and 15 are the values passed to createFundInvest above, so the edit kept the cycle and
        // day.
        assertEquals(2, plan[0].get("interval_time_unit").getAsInt());
        assertEquals(15, plan[0].get("send_day").getAsInt());
    }
}
