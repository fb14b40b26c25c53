package com.obdaren.app.dzfund;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.belbelor.browser_chat.R;
import cn.belbelor.browser_chat.util.LoginManager;

import com.google.gson.Gson;
import com.obdaren.app.TradeTestSupport;
import com.obdaren.app.bean.fund.FundCodeInfoBean;
import com.obdaren.app.database.DBManager;
import com.obdaren.app.pullrefresh.PullToRefreshListView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.TimeZone;

import static cn.belbelor.browser_chat.community.CommunityTestSupport.findText;
import static cn.belbelor.browser_chat.community.CommunityTestSupport.openNext;
import static cn.belbelor.browser_chat.community.CommunityTestSupport.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Shares bought by a plan, confirmed the next day, are redeemed with the pay password and both
 * show in the fund's bills; the dividend mode of a fund is changed.
 */
@RunWith(RobolectricTestRunner.class)
public class RedeemTest {

    private final TimeZone zone = TimeZone.getDefault();

    @After
    public void restoreZone() {
        TimeZone.setDefault(zone);
    }

    @Test
    public void confirmedSharesAreRedeemed() throws Exception {
        MyFundSellingActivity sell = sellScreenWithShares("13800003301");
        String max = maxText(sell);
        assertTrue(max, max.startsWith("最多可卖出"));

        sell(sell, "100");
        TradeTestSupport.typePayPassword("135790");
        TradeTestSupport.settle();
        assertEquals("卖出成功", ShadowToast.getTextOfLatestToast());
        String left = maxText(sell);
        assertTrue(left, !left.equals(max) && left.startsWith("最多可卖出"));

        TradeTestSupport.seedCatalogues();      // the fund names by which a bill row opens its order
        // the fund's detail page opens its bills with the title bar's 账单
        MyFundDetailActivity detail = Robolectric.buildActivity(MyFundDetailActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MyFundDetailActivity.class).putExtra("fund_id", "101")).setup().get();
        tap(detail.findViewById(R.id.top), "账单");
        MyFundAccountActivity bills = openNext(MyFundAccountActivity.class);
        ListView rows = ((PullToRefreshListView) bills.findViewById(R.id.lv_account)).getRefreshableView();
        TradeTestSupport.waitFor(() -> rows.getAdapter() != null);
        assertEquals("卖出确认成功", bill(rows, 0));
        assertEquals("定投确认成功", bill(rows, 1));

        // a bill row opens its order's state: the amount, the card's bank and the confirmed steps
        MyFundInvestStateActivity sale = billState(bills, rows, 0);
        assertEquals("100.00份", text(sale, R.id.invest_money));
        assertEquals("工商银行 (尾号2233)", text(sale, R.id.card_name));
        assertEquals("100.00", text(sale, R.id.sure_num));
        assertEquals(R.drawable.step2_pass, shadowOf(((ImageView) sale.findViewById(R.id.step2)).getDrawable()).getCreatedFromResId());
        MyFundInvestStateActivity buy = billState(bills, rows, 1);
        assertEquals("1000.00元", text(buy, R.id.invest_money));
        assertEquals("工商银行 (尾号2233)", text(buy, R.id.card_name));
        assertTrue(text(buy, R.id.record_num), text(buy, R.id.record_num).matches("协议号：\\d+"));
    }

    /** the dividend mode screen names both modes, marks the one in force in its row, and changes it with the pay password */
    @Test
    public void dividendModeIsChanged() throws Exception {
        TradeTestSupport.openAccount("13800003304");
        MyFundProfitActivity mode = Robolectric.buildActivity(MyFundProfitActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MyFundProfitActivity.class).putExtra("fund_id", "101")).setup().get();
        TradeTestSupport.settle();
        View profit = mode.findViewById(R.id.ll_profit), money = mode.findViewById(R.id.ll_money);
        assertNotNull(findText(money, "现金分红"));
        assertNotNull(findText(profit, "红利再投资"));
        assertTrue(profit.findViewById(R.id.tv_type_profit_iv).isShown()); // 红利再投资 until changed
        assertFalse(money.findViewById(R.id.tv_type_money_iv).isShown());
        money.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_button_ok).performClick();   // 修改分红方式为“现金分红”
        TradeTestSupport.typePayPassword("135790");
        TradeTestSupport.settle();
        assertEquals("设置成功", ShadowToast.getTextOfLatestToast());
        assertTrue(money.findViewById(R.id.tv_type_money_iv).isShown());
    }

    @Test
    public void wrongPayPasswordRedeemsNothing() throws Exception {
        MyFundSellingActivity sell = sellScreenWithShares("13800003302");
        String max = maxText(sell);

        sell(sell, "100");
        TradeTestSupport.typePayPassword("000000");
        TradeTestSupport.settle();
        assertEquals("交易密码错误", ShadowToast.getTextOfLatestToast());
        assertEquals(max, maxText(openSellScreen()));   // the server still holds every share
    }

    @Test
    public void lessThanOneShareIsRefused() throws Exception {
        MyFundSellingActivity sell = sellScreenWithShares("13800003303");
        String max = maxText(sell);

        sell(sell, "0.5");
        assertEquals("最小份额不得小于1", ShadowToast.getTextOfLatestToast());
        assertNull(TradeTestSupport.latestPopup());      // no pay password asked, nothing sent
        assertEquals(max, maxText(openSellScreen()));
    }

    /** a fee table whose tier charges a fractional ratio, as fee ratios are */
    @Test
    public void fractionalFeeRatioIsRead() {
        FundCodeInfoBean info = new Gson().fromJson("{\"redeem_rate\":[{\"feeRatio\":0.5}]}", FundCodeInfoBean.class);
        assertEquals(0.5, info.getRedeem_rate().get(0).getFeeRatio(), 1e-9);
    }

    /** the fund's page, opened while its shares wait for confirmation, offers 卖出 once a refresh shows them */
    @Test
    public void sellIsOfferedOnceTheSharesAreConfirmed() throws Exception {
        TimeZone.setDefault(TimeZone.getTimeZone("Etc/GMT+12"));
        TradeTestSupport.openAccount("13800003305");
        String card = DBManager.getInstance().getBindCardList2(LoginManager.getInstance().getUid()).get(0).getString("bid");
        FundManager.createFundInvest("135790", "101", card, "1000", 1, 1, 1).subscribe(result -> { });
        TradeTestSupport.settle();
        FundManager.getInstance().updateFundList("101");
        TradeTestSupport.settle();
        MyFundDetailActivity detail = Robolectric.buildActivity(MyFundDetailActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MyFundDetailActivity.class).putExtra("fund_id", "101")).setup().get();
        View sell = detail.findViewById(R.id.tv_sell_num);
        assertFalse(sell.isClickable());     // no confirmed share yet

        TimeZone.setDefault(TimeZone.getTimeZone("Etc/GMT-14"));
        FundManager.getInstance().updateFundList("101");
        TradeTestSupport.settle();
        assertTrue(sell.isClickable());
    }

    /**
     * A user whose plan's first buy is confirmed, on the sell screen of that fund: the buy is made
     * late on a day far west, and is confirmed when the user comes back on the next day (far east),
     * as the server confirms buys of past days.
     */
    private static MyFundSellingActivity sellScreenWithShares(String phone) throws Exception {
        TimeZone.setDefault(TimeZone.getTimeZone("Etc/GMT+12"));
        TradeTestSupport.openAccount(phone);
        String card = DBManager.getInstance().getBindCardList2(LoginManager.getInstance().getUid()).get(0).getString("bid");
        FundManager.createFundInvest("135790", "101", card, "1000", 1, 1, 1).subscribe(result -> { });
        TradeTestSupport.settle();
        TimeZone.setDefault(TimeZone.getTimeZone("Etc/GMT-14"));
        return openSellScreen();
    }

    /** The sell screen as the fund's detail page opens it. */
    private static MyFundSellingActivity openSellScreen() throws Exception {
        Intent fromDetail = new Intent(RuntimeEnvironment.getApplication(), MyFundSellingActivity.class)
                .putExtra("fund_id", "101").putExtra("fund_name", "稳健增长混合");
        MyFundSellingActivity sell = Robolectric.buildActivity(MyFundSellingActivity.class, fromDetail).setup().get();
        TradeTestSupport.settle();
        return sell;
    }

    private static void sell(MyFundSellingActivity sell, String shares) {
        ((EditText) sell.findViewById(R.id.tv_sell_num)).setText(shares);
        sell.findViewById(R.id.btntoolbar).performClick();
    }

    /** a bill row's kind and state */
    private static String bill(ListView rows, int position) {
        View row = rows.getAdapter().getView(position, null, rows);
        return ((TextView) row.findViewById(R.id.fiexed_process)).getText() + "" + ((TextView) row.findViewById(R.id.fiexed_state)).getText();
    }

    /** the order state screen that tapping a bill row opens */
    private static MyFundInvestStateActivity billState(MyFundAccountActivity bills, ListView rows, int position) {
        rows.performItemClick(rows.getAdapter().getView(position, null, rows), position, position);
        return Robolectric.buildActivity(MyFundInvestStateActivity.class, shadowOf(bills).getNextStartedActivityForResult().intent).setup().get();
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    private static String maxText(MyFundSellingActivity sell) {
        return ((TextView) sell.findViewById(R.id.tv_sell_num_max)).getText().toString();
    }
}
