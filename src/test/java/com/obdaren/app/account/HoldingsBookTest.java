/*
 * Exercises the holdings screens end to end under Robolectric, with a local server answering
 * prices and rates. Each test opens an editor through the record-type picker, answers the platform
 * picker with its own result and saves. It then opens the list screen and builds the detail screen
 * from the Intent that the list row starts. loginAndSeed runs before every test: it starts the
 * server, logs in a fixed user and fills DBManager's reference tables from the app's JSON assets.
 * Background loads are awaited with TradeTestSupport.waitFor on adapter counts or stored sync
 * markers, and the main looper is idled after each click that posts work.
 */
package com.obdaren.app.account;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import cn.belbelor.browser_chat.AccountListActivity;
import cn.belbelor.browser_chat.R;
import cn.belbelor.browser_chat.SelectedActivity;
import cn.belbelor.browser_chat.bean.UserInfoBean;
import cn.belbelor.browser_chat.util.LoginManager;
import cn.belbelor.browser_chat.util.SPUtil;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.obdaren.app.TradeTestSupport;
import com.obdaren.app.account.bank.BankAccountActivity;
import com.obdaren.app.account.bank.BankActivity;
import com.obdaren.app.account.bank.BankCurrentDetailActivity;
import com.obdaren.app.account.bank.BankEnterIntoMoneyActivity;
import com.obdaren.app.account.fund.FundAccountActivity;
import com.obdaren.app.account.fund.FundActivity;
import com.obdaren.app.account.fund.FundDetailActivity;
import com.obdaren.app.account.fund.FundProfitActivity;
import com.obdaren.app.account.moneyfund.MoneyFundAccountActivity;
import com.obdaren.app.account.moneyfund.MoneyFundActivity;
import com.obdaren.app.account.moneyfund.MoneyFundDetailActivity;
import com.obdaren.app.account.stock.StockAccountActivity;
import com.obdaren.app.account.stock.StockActivity;
import com.obdaren.app.account.stock.StockDetailActivity;
import com.obdaren.app.api.RetrofitHelper;
import com.obdaren.app.database.DBManager;
import com.obdaren.app.lock.LockSettingActivity;
import com.obdaren.app.lock.SetLockKeyWordActivity;
import com.obdaren.app.lock.ThouchLockActivity;
import com.obdaren.app.view.LockPatternView;
import com.obdaren.app.database.bean.ComBank;
import com.obdaren.app.database.bean.ComFund;
import com.obdaren.app.database.bean.ComMoneyFund;
import com.obdaren.app.database.bean.ComStock;
import com.obdaren.app.database.bean.Platform;
import com.obdaren.app.pullrefresh.PullToRefreshSlideListView;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStreamReader;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Date;
import java.util.List;

import localserver.LocalServer;

import static android.os.Looper.getMainLooper;
import static com.obdaren.app.account.P2PBookTest.find;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Stocks, funds, money funds, bank, gesture lock and followed platforms, through their screens. */
@RunWith(RobolectricTestRunner.class)
public class HoldingsBookTest {

    /**
     * Runs before each test so that every screen finds a logged-in user and the stock, fund,
     * money-fund, bank and platform reference tables already in the database.
     */
    @Before
    public void loginAndSeed() throws Exception {
        LocalServer.ensureStarted(); // the screens ask it for prices and rates
        UserInfoBean user = new UserInfoBean();
        user.setUid(9);
        user.setSession("SID=holdings");
        // LoginManager is used through getInstance, so this user is the one whose uid the bank
        // test later passes to innerGetBankStatics.
        LoginManager.getInstance().setUserBean(user);
        DBManager db = DBManager.getInstance();
        // The anonymous TypeToken subclass keeps the generic element type at runtime, so Gson
        // builds ComStock objects rather than generic maps.
        db.initStock(asset("stock.json", new TypeToken<List<ComStock>>() {}));
        db.initFund(asset("fund.json", new TypeToken<List<ComFund>>() {}));
        db.initMoneyFund(asset("money_fund.json", new TypeToken<List<ComMoneyFund>>() {}));
        db.initBank(asset("bank.json", new TypeToken<List<ComBank>>() {}));
        db.initPlatformList(asset("platforms.json", new TypeToken<List<Platform>>() {}));
    }

    /** the reference tables the app fills from its assets at start */
    public static <T> List<T> asset(String name, TypeToken<List<T>> type) throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // Opens the named file from the application's assets, reads it as UTF-8 and decodes it
        // into a list of the element type the token carries.
        return new Gson().fromJson(new InputStreamReader(context.getAssets().open(name), "UTF-8"), type.getType());
    }

    /** idles the main looper until the list holds more than `rows` rows (the loads run on background threads) */
    static void waitForRows(ViewGroup content, int rows) throws Exception {
        // The list is the first child of the content group; the condition checks for an empty
        // group and a missing adapter before counting, so with rows = 1 it waits until the count
        // is at least 2, a summary row plus one record.
        TradeTestSupport.waitFor(() -> content.getChildCount() > 0 && ((ListView) content.getChildAt(0)).getAdapter() != null
                && ((ListView) content.getChildAt(0)).getAdapter().getCount() > rows);
    }

    /** opens the date picker of a form and takes the date it offers */
    static void pickDate(View date) {
        date.performClick();
        // Idling runs the work the click posted, so the date dialog exists before getLatestDialog
        // reads it.
        shadowOf(getMainLooper()).idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // A second idle runs whatever the positive button posts, so the offered date reaches the
        // form before the test fills further fields.
        shadowOf(getMainLooper()).idle();
    }

    /** row `position` of a holdings list (row 0 is its summary) opens the detail screen */
    static Intent openRow(Activity list, int listId, int position) throws Exception {
        // The pull-to-refresh wrapper holds the ListView itself, which getRefreshableView returns.
        ListView lv = ((PullToRefreshSlideListView) list.findViewById(listId)).getRefreshableView();
        // Waits until the adapter has a row at `position`; for position 1 the count must reach 2.
        TradeTestSupport.waitFor(() -> lv.getAdapter() != null && lv.getAdapter().getCount() > position);
        // The row view is built straight from the adapter with no view to reuse, then clicked, so
        // this does not wait for the ListView to lay out its children.
        lv.getAdapter().getView(position, null, lv).performClick();
        // Robolectric records the started Intent instead of launching it; callers build the detail
        // activity from this Intent.
        return shadowOf(list).getNextStartedActivity();
    }

    /**
     * Reads the shown text of the TextView with the given id as a String.
     */
    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** the record-type picker opens the editor */
    static <T extends Activity> T openEditor(int type, Class<T> editor) {
        // A fresh record-type picker is set up on each call.
        AccountListActivity list = Robolectric.buildActivity(AccountListActivity.class).setup().get();
        // The type argument is the id of a button on the picker, such as R.id.Stock or R.id.Fund.
        list.findViewById(type).performClick();
        // The picker's started Intent goes to buildActivity, so the editor gets whatever extras
        // the picker put on it.
        return Robolectric.buildActivity(editor, shadowOf(list).getNextStartedActivity()).setup().get();
    }

    /** the platform picker opens; its answer is the test's own */
    static void pick(Activity a, int platform, String cid, String name) {
        // Clicking the platform field starts the picker activity, which Robolectric records.
        a.findViewById(platform).performClick();
        Intent pick = new Intent().putExtra("cid", cid).putExtra("name", name);
        // receiveResult hands the result to the activity against the Intent it started, as if the
        // picker had finished with RESULT_OK carrying cid and name.
        shadowOf(a).receiveResult(shadowOf(a).getNextStartedActivity(), Activity.RESULT_OK, pick);
    }

    /**
     * Opens the editor and answers its platform picker in one step; the bank tests use the shorter
     * form and pick only after choosing 活期.
     */
    static <T extends Activity> T openEditor(int type, Class<T> editor, int platform, String cid, String name) {
        T a = openEditor(type, editor);
        pick(a, platform, cid, name);
        return a;
    }

    /** Buy 100 shares at 10, sell 40 of them at 12 from the detail page; the sale earns 80 */
    @Test
    public void stockBoughtThenPartlySold() throws Exception {
        // Buying price 10 and count 100 make a holding that cost 1000.
        StockAccountActivity add = openEditor(R.id.Stock, StockAccountActivity.class, R.id.activity_stockaccount_platformname, "2801", "招商银行");
        ((EditText) add.findViewById(R.id.activity_stockaccount_moneynumber)).setText("10");
        ((EditText) add.findViewById(R.id.activity_stockaccount_stocknumber)).setText("100");
        // find, from P2PBookTest, looks up the toolbar item labelled 保存; the editor reports a
        // saved record with RESULT_OK.
        find(add.findViewById(R.id.toolbar), "保存").performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(add).getResultCode());

        // A new stock list reads the saved holding; row 0 is its summary, so the stock is row 1.
        StockActivity stocks = Robolectric.buildActivity(StockActivity.class).setup().get();
        Intent detail = openRow(stocks, R.id.activity_stock_scrollview, 1);
        assertEquals(StockDetailActivity.class.getName(), detail.getComponent().getClassName());
        TradeTestSupport.idleFor(2000); // 2 s after the list first shows, it asks the server for its stocks' prices
        // The update_stock marker is only checked for being non-empty, which happens once the
        // price sync has answered; the 涨跌额 asserted below comes from that sync.
        TradeTestSupport.waitFor(() -> !SPUtil.getString("update_stock", "").isEmpty());

        // The detail is built from the Intent the list row started, so it opens the same holding.
        StockDetailActivity d = Robolectric.buildActivity(StockDetailActivity.class, detail).setup().get();
        shadowOf(getMainLooper()).idle();
        d.findViewById(R.id.stock_sale_out).performClick();
        shadowOf(getMainLooper()).idle();
        EditText count = (EditText) d.findViewById(R.id.activity_saleoutstock_stocknumber_edit);
        count.setText("150"); // more than is held: the form keeps it to the holding
        assertEquals("100", count.getText().toString());
        // 40 of the 100 shares sold at 12 against a buying price of 10: 40 × (12 − 10) = 80
        // profit, and 100 − 40 = 60 shares remain.
        count.setText("40");
        ((EditText) d.findViewById(R.id.activity_saleoutstock_money_edit)).setText("12");
        // btntoolbar submits the sale form shown inside the detail page; the idle lets the page
        // reload with the new figures.
        d.findViewById(R.id.btntoolbar).performClick();
        shadowOf(getMainLooper()).idle();
        assertEquals("60", text(d, R.id.fragment_stockdetail_range_layout_stocknumber));
        assertEquals("0.27", text(d, R.id.fragment_stockdetail_upanddownlimit)); // 涨跌额, as the list's sync stored it
        d.findViewById(R.id.ll_stock_change_money).performClick(); // 累计收益
        assertEquals("80.00", text(d, R.id.fragment_stockdetail_range_layout_rangeprofitloss));
    }

    /** 100 shares of 2801 bought at 10; the detail page the stock list opens for them */
    static StockDetailActivity boughtStockDetail() throws Exception {
        StockAccountActivity add = openEditor(R.id.Stock, StockAccountActivity.class, R.id.activity_stockaccount_platformname, "2801", "招商银行");
        ((EditText) add.findViewById(R.id.activity_stockaccount_moneynumber)).setText("10");
        ((EditText) add.findViewById(R.id.activity_stockaccount_stocknumber)).setText("100");
        find(add.findViewById(R.id.toolbar), "保存").performClick();
        // Unlike stockBoughtThenPartlySold the clock is not advanced, so only work due now runs
        // before the detail is returned.
        StockActivity stocks = Robolectric.buildActivity(StockActivity.class).setup().get();
        StockDetailActivity d = Robolectric.buildActivity(StockDetailActivity.class, openRow(stocks, R.id.activity_stock_scrollview, 1)).setup().get();
        // Idling lets the detail page finish its first load before callers read its views.
        shadowOf(getMainLooper()).idle();
        return d;
    }

    /** A buying price of only "." gets the price prompt */
    @Test
    public void stockPriceOfOnlyAPointIsAskedForAgain() throws Exception {
        StockAccountActivity add = openEditor(R.id.Stock, StockAccountActivity.class, R.id.activity_stockaccount_platformname, "2801", "招商银行");
        ((EditText) add.findViewById(R.id.activity_stockaccount_moneynumber)).setText(".");
        ((EditText) add.findViewById(R.id.activity_stockaccount_stocknumber)).setText("100");
        // The price field holds only a point, which is not empty yet not a number, and the save
        // stops at the price prompt.
        find(add.findViewById(R.id.toolbar), "保存").performClick();
        assertEquals("请设置买入价格", ShadowToast.getTextOfLatestToast());
    }

    /** The detail switched to 累计收益 still shows it after a sale reloads the page */
    @Test
    public void stockDetailStaysOnCumulativeProfitAfterASale() throws Exception {
        StockDetailActivity d = boughtStockDetail();
        // The mode is switched before the sale so that the check below shows whether the reload
        // after the sale keeps it.
        d.findViewById(R.id.ll_stock_change_money).performClick(); // 累计收益
        d.findViewById(R.id.stock_sale_out).performClick();
        shadowOf(getMainLooper()).idle();
        ((EditText) d.findViewById(R.id.activity_saleoutstock_stocknumber_edit)).setText("40");
        ((EditText) d.findViewById(R.id.activity_saleoutstock_money_edit)).setText("12");
        d.findViewById(R.id.btntoolbar).performClick();
        shadowOf(getMainLooper()).idle();
        assertEquals("累计收益", text(d, R.id.fragment_stockdetail_tv_money));
        assertEquals("80.00", text(d, R.id.fragment_stockdetail_range_layout_rangeprofitloss));
    }

    /** A holding edited from its detail page shows the new count when the editor returns */
    @Test
    public void stockEditedFromItsDetailShowsTheNewCount() throws Exception {
        StockDetailActivity d = boughtStockDetail();
        // 编辑 starts the stock editor; its Intent is kept so the result can be handed back to the
        // detail later.
        find(d.findViewById(R.id.toolbar), "编辑").performClick();
        Intent editing = shadowOf(d).getNextStartedActivity();
        StockAccountActivity edit = Robolectric.buildActivity(StockAccountActivity.class, editing).setup().get();
        ((EditText) edit.findViewById(R.id.activity_stockaccount_stocknumber)).setText("200");
        // The count is changed from 100 to 200 on the same holding before saving.
        find(edit.findViewById(R.id.toolbar), "保存").performClick();
        // Only the editor's result code goes back, with no data, so the detail has to read the
        // holding again to show 200.
        shadowOf(d).receiveResult(editing, shadowOf(edit).getResultCode(), null);
        shadowOf(getMainLooper()).idle();
        assertEquals("200", text(d, R.id.fragment_stockdetail_range_layout_stocknumber));
    }

    /** A fund of 1000 at 1.25 gives 800 shares and takes the server's net value; a cash dividend of 50 shows on its detail */
    @Test
    public void fundAddedThenDividend() throws Exception {
        // Fund 101 with 1000 invested, a fee of 0 and net value 1.25: 1000 / 1.25 = 800 shares,
        // shown to four decimals in the form.
        FundAccountActivity add = openEditor(R.id.Fund, FundAccountActivity.class, R.id.activity_fundaccount_platformname, "101", "稳健增长混合");
        // The buying date is whatever default the picker offers.
        pickDate(add.findViewById(R.id.activity_fundaccount_buytimenumber));
        ((EditText) add.findViewById(R.id.activity_fundaccount_investmoneyedit)).setText("1000");
        ((EditText) add.findViewById(R.id.activity_fundaccount_subscribeedit)).setText("0");
        ((EditText) add.findViewById(R.id.activity_fundaccount_moneynumber)).setText("1.25");
        assertEquals("800.0000", text(add, R.id.activity_fundaccount_number));
        find(add.findViewById(R.id.toolbar), "保存").performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(add).getResultCode());

        FundActivity funds = Robolectric.buildActivity(FundActivity.class).setup().get();
        ListView rows = ((PullToRefreshSlideListView) funds.findViewById(R.id.activity_fund_scrollview)).getRefreshableView();
        TradeTestSupport.waitFor(() -> rows.getAdapter() != null && rows.getAdapter().getCount() > 1);
        // Asks the local server directly, blocking on the observable, for fund 101's current
        // price; the list row must show exactly this string.
        String today = RetrofitHelper.getInstance().getApiService().syncFundInfo("{\"fund\":{\"maxid\":999,\"updatearray\":[101]}}")
                .toBlocking().first().getData().getFund().get(0).getPrice();
        TradeTestSupport.idleFor(1000); // a second after it shows, the list takes the day's net values from the server
        TradeTestSupport.waitFor(() -> today.equals(((TextView) rows.getAdapter().getView(1, null, rows)
                .findViewById(R.id.item_fund_lv_currentprice)).getText().toString()));
        // The same 800 shares show on the detail to two decimals with the unit 份.
        FundDetailActivity d = Robolectric.buildActivity(FundDetailActivity.class, openRow(funds, R.id.activity_fund_scrollview, 1)).setup().get();
        assertEquals("800.00份", text(d, R.id.tv_funddetail_number));
        // rl_profit_money_edit starts the dividend form; its Intent is kept so the form's result
        // can be delivered back.
        d.findViewById(R.id.rl_profit_money_edit).performClick();
        Intent dividend = shadowOf(d).getNextStartedActivity();
        FundProfitActivity p = Robolectric.buildActivity(FundProfitActivity.class, dividend).setup().get();
        p.findViewById(R.id.rl_type).performClick();
        ListView kinds = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        kinds.performItemClick(kinds.getChildAt(0), 0, 0); // 现金分红
        ((EditText) p.findViewById(R.id.activity_fundaccount_number)).setText("50");
        pickDate(p.findViewById(R.id.activity_fundaccount_buytimenumber));
        find(p.findViewById(R.id.toolbar), "保存").performClick();
        // Delivering the result makes the detail show the dividend of 50 as 50.00元; the dividend
        // form took its amount in a field with the same id as the fund editor's share count.
        shadowOf(d).receiveResult(dividend, shadowOf(p).getResultCode(), null);
        assertEquals("50.00元", text(d, R.id.tv_profit_money));

        // opened as transfer-out on the same record, the form shows the fund and saves 500 at 1.25 as 400 shares
        d.buyInBtn(null);
        // The Intent buyInBtn started is given openType 4 before the form is built from it.
        Intent outIntent = shadowOf(d).getNextStartedActivity().putExtra("openType", 4);
        FundAccountActivity out = Robolectric.buildActivity(FundAccountActivity.class, outIntent).setup().get();
        pickDate(out.findViewById(R.id.activity_fundaccount_buytimenumber));
        ((EditText) out.findViewById(R.id.activity_fundaccount_investmoneyedit)).setText("500");
        ((EditText) out.findViewById(R.id.activity_fundaccount_moneynumber)).setText("1.25");
        // 500 at a net value of 1.25 is 500 / 1.25 = 400 shares.
        find(out.findViewById(R.id.toolbar), "保存").performClick();
        shadowOf(d).receiveResult(outIntent, shadowOf(out).getResultCode(), null);
        assertEquals("400.00份", text(d, R.id.tv_funddetail_number));
    }

    /** a fee of just "." is refused with a message */
    @Test
    public void fundFeeOfADotIsRefused() throws Exception {
        FundAccountActivity add = openEditor(R.id.Fund, FundAccountActivity.class, R.id.activity_fundaccount_platformname, "101", "稳健增长混合");
        pickDate(add.findViewById(R.id.activity_fundaccount_buytimenumber));
        ((EditText) add.findViewById(R.id.activity_fundaccount_investmoneyedit)).setText("1000");
        ((EditText) add.findViewById(R.id.activity_fundaccount_subscribeedit)).setText(".");
        ((EditText) add.findViewById(R.id.activity_fundaccount_moneynumber)).setText("1.25");
        // A lone point in the fee field stops the save with 请设置申购费, even though the field is not
        // empty.
        find(add.findViewById(R.id.toolbar), "保存").performClick();
        assertEquals("请设置申购费", ShadowToast.getTextOfLatestToast());
    }

    /** a long-press on the first fund opens that row, not the header above it, to its delete button */
    @Test
    public void longPressedFundRowOpensToItsDelete() throws Exception {
        FundAccountActivity add = openEditor(R.id.Fund, FundAccountActivity.class, R.id.activity_fundaccount_platformname, "101", "稳健增长混合");
        pickDate(add.findViewById(R.id.activity_fundaccount_buytimenumber));
        ((EditText) add.findViewById(R.id.activity_fundaccount_investmoneyedit)).setText("1000");
        ((EditText) add.findViewById(R.id.activity_fundaccount_subscribeedit)).setText("0");
        ((EditText) add.findViewById(R.id.activity_fundaccount_moneynumber)).setText("1.25");
        find(add.findViewById(R.id.toolbar), "保存").performClick();

        FundActivity funds = Robolectric.buildActivity(FundActivity.class).setup().get();
        ListView lv = ((PullToRefreshSlideListView) funds.findViewById(R.id.activity_fund_scrollview)).getRefreshableView();
        TradeTestSupport.waitFor(() -> lv.getAdapter() != null && lv.getAdapter().getCount() > 1);
        // An extra idle lets the ListView lay out its children, so getChildAt(1) is the first fund
        // row below the header at index 0.
        shadowOf(getMainLooper()).idle();
        View row = lv.getChildAt(1);
        // opensItsDeleteButton, from P2PHoldingsTest, is asked whether this row opens to its
        // delete button.
        assertTrue(P2PHoldingsTest.opensItsDeleteButton(row));
        row.findViewById(R.id.item_delete).performClick();
        // The dialog's OK deletes the record; the list reloads in the background, so the wait ends
        // when only the header row is left.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_button_ok).performClick();
        TradeTestSupport.waitFor(() -> lv.getAdapter().getCount() == 1);
    }

    /** 5000 in a money fund, 1000 transferred in and 1500 out from its detail page leave 4500 */
    @Test
    public void moneyFundTransfersInAndOut() throws Exception {
        MoneyFundAccountActivity add = openEditor(R.id.Moneyfund, MoneyFundAccountActivity.class, R.id.moneyfund_platform_name, "201", "余额宝");
        ((EditText) add.findViewById(R.id.moneyfund_moneynumber)).setText("5000");
        // One money fund, 201, holding 5000.
        find(add.findViewById(R.id.toolbar), "保存").performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(add).getResultCode());

        MoneyFundActivity funds = Robolectric.buildActivity(MoneyFundActivity.class).setup().get();
        waitForRows((ViewGroup) funds.findViewById(R.id.content), 1);
        ListView lv = (ListView) ((ViewGroup) funds.findViewById(R.id.content)).getChildAt(0);
        // Adapter position 1 is the first record after the summary; clicking it starts the detail
        // screen.
        lv.getAdapter().getView(1, null, lv).performClick();
        MoneyFundDetailActivity d = Robolectric.buildActivity(MoneyFundDetailActivity.class, shadowOf(funds).getNextStartedActivity()).setup().get();
        shadowOf(getMainLooper()).idle();
        assertEquals("5000.00", text(d, R.id.activity_moneyfunddetail_totalbalance));

        d.findViewById(R.id.button_buy_in).performClick();
        shadowOf(getMainLooper()).idle();
        ((EditText) d.findViewById(R.id.activity_enterinto_money_edit)).setText("1000");
        // Transfer-in of 1000 takes the balance from 5000 to 6000.
        d.findViewById(R.id.btntoolbar).performClick();
        shadowOf(getMainLooper()).idle();
        d.findViewById(R.id.button_sale_out).performClick();
        shadowOf(getMainLooper()).idle();
        ((EditText) d.findViewById(R.id.activity_gooutmoney_money)).setText("1500");
        // Transfer-out of 1500 then leaves 6000 − 1500 = 4500.
        d.findViewById(R.id.btntoolbar).performClick();
        shadowOf(getMainLooper()).idle();
        assertEquals("4500.00", text(d, R.id.activity_moneyfunddetail_totalbalance));
    }

    /** a long-press on the first money fund opens that row, not the header above it, to its delete button */
    @Test
    public void longPressedMoneyFundRowOpensToItsDelete() throws Exception {
        MoneyFundAccountActivity add = openEditor(R.id.Moneyfund, MoneyFundAccountActivity.class, R.id.moneyfund_platform_name, "201", "余额宝");
        ((EditText) add.findViewById(R.id.moneyfund_moneynumber)).setText("5000");
        find(add.findViewById(R.id.toolbar), "保存").performClick();

        // Robolectric's paused AsyncTask shadow then runs each task on the calling thread.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run); // the screen reads its rows as soon as it asks
        MoneyFundActivity funds = Robolectric.buildActivity(MoneyFundActivity.class).setup().get();
        ListView lv = (ListView) ((ViewGroup) funds.findViewById(R.id.content)).getChildAt(0);
        // its first sync answered and the rows read again after it, since a reload closes an open row
        TradeTestSupport.waitFor(() -> SPUtil.getString("update_moneyfund", null) != null);
        shadowOf(getMainLooper()).idle();
        // The count is taken after the reload, so the check after deletion compares against the
        // settled list.
        int rows = lv.getAdapter().getCount();
        ViewGroup row = (ViewGroup) lv.getChildAt(1);
        assertTrue(P2PHoldingsTest.opensItsDeleteButton(row));
        View delete = row.findViewById(R.id.item_delete);
        // An opened row is slid left by exactly the delete button's width, so its second child's
        // translation equals minus that width.
        assertEquals(-delete.getWidth(), (int) row.getChildAt(1).getTranslationX());
        delete.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_button_ok).performClick();
        // There is no wait here: with tasks run inline, the reload after deletion finishes within
        // the click.
        assertEquals(rows - 1, lv.getAdapter().getCount());
    }

    /** 20000 on a bank current account, 5000 deposited and 8000 withdrawn from its detail page leave 17000 */
    @Test
    public void bankCurrentDepositAndWithdrawal() throws Exception {
        BankAccountActivity add = openEditor(R.id.Bank, BankAccountActivity.class);
        add.findViewById(R.id.btnLogin).performClick(); // 活期
        shadowOf(getMainLooper()).idle();
        // The bank is picked through the current-deposit form's bank-name field, shown once 活期 is
        // chosen.
        pick(add, R.id.frame_current_editbankname, "301", "工商银行");
        ((EditText) add.findViewById(R.id.frame_current_editmoney)).setText("20000");
        ((EditText) add.findViewById(R.id.frame_current_editrate)).setText("0.35");
        // The opening deposit is 20000 at a rate of 0.35.
        find(add.findViewById(R.id.toolbar), "保存").performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(add).getResultCode());

        BankActivity banks = Robolectric.buildActivity(BankActivity.class).setup().get();
        waitForRows((ViewGroup) banks.findViewById(R.id.content), 1);
        ListView lv = (ListView) ((ViewGroup) banks.findViewById(R.id.content)).getChildAt(0);
        lv.getAdapter().getView(1, null, lv).performClick();
        BankCurrentDetailActivity d = Robolectric.buildActivity(BankCurrentDetailActivity.class, shadowOf(banks).getNextStartedActivity()).setup().get();
        shadowOf(getMainLooper()).idle();
        assertEquals("20000.00", text(d, R.id.fragment_bankcurrentdetails_currentsave));

        d.findViewById(R.id.fragment_bank_enter_in).performClick();
        shadowOf(getMainLooper()).idle();
        ((EditText) d.findViewById(R.id.activity_bankenterinto_money_edit)).setText("5000");
        ((EditText) d.findViewById(R.id.activity_bankenterinto_rate_edit)).setText("0.5");
        // 转入 of 5000 at a rate of 0.5 takes 20000 to 25000.
        d.findViewById(R.id.btntoolbar).performClick();
        shadowOf(getMainLooper()).idle();
        assertEquals("25000.00", text(d, R.id.fragment_bankcurrentdetails_currentsave));
        d.findViewById(R.id.fragment_bank_go_out).performClick();
        shadowOf(getMainLooper()).idle();
        ((EditText) d.findViewById(R.id.activity_bankgooutmoney_money)).setText("8000");
        // 转出 of 8000 then leaves 25000 − 8000 = 17000.
        d.findViewById(R.id.btntoolbar).performClick();
        shadowOf(getMainLooper()).idle();
        assertEquals("17000.00", text(d, R.id.fragment_bankcurrentdetails_currentsave));

        // the rate set on 转入 is kept and the next 转入 offers it; 转入 opened as the book's row opens it keeps its rate too
        d.findViewById(R.id.fragment_bank_enter_in).performClick();
        // The reopened 转入 form must offer 0.5, the rate of the last 转入, and not the opening 0.35.
        shadowOf(getMainLooper()).idle();
        assertEquals("0.5", text(d, R.id.activity_bankenterinto_rate_edit));
        // The detail's own Intent carries the record as JSON under platformData, and its localid
        // names the bank record.
        JSONObject record = new JSONObject(d.getIntent().getStringExtra("platformData"));
        // Built directly with that JSON under data, the way the book's row starts the form,
        // instead of through the detail page.
        BankEnterIntoMoneyActivity in = Robolectric.buildActivity(BankEnterIntoMoneyActivity.class,
                new Intent().putExtra("data", record.toString())).setup().get();
        ((EditText) in.findViewById(R.id.activity_bankenterinto_money_edit)).setText("1000");
        ((EditText) in.findViewById(R.id.activity_bankenterinto_rate_edit)).setText("0.6");
        // 1000 is deposited at a new rate of 0.6.
        in.findViewById(R.id.btntoolbar).performClick();
        // The stored record for this localid and uid must now hold rate 0.6, compared with a delta
        // of 0.
        assertEquals(0.6, DBManager.getInstance().innerGetBankStatics(record.getInt("localid"), LoginManager.getInstance().getUid()).getDouble("rate"), 0);
    }

    /** A current deposit saved with a lone "." as its amount is refused with a toast */
    @Test
    public void bankCurrentDepositRefusesALoneDecimalPoint() throws Exception {
        BankAccountActivity add = openEditor(R.id.Bank, BankAccountActivity.class);
        add.findViewById(R.id.btnLogin).performClick(); // 活期
        shadowOf(getMainLooper()).idle();
        pick(add, R.id.frame_current_editbankname, "301", "工商银行");
        ((EditText) add.findViewById(R.id.frame_current_editmoney)).setText(".");
        ((EditText) add.findViewById(R.id.frame_current_editrate)).setText("0.35");
        // A lone point as the amount is refused in the same way as the stock price and fund fee
        // above.
        find(add.findViewById(R.id.toolbar), "保存").performClick();
        assertEquals("请设置存入金额", ShadowToast.getTextOfLatestToast());
    }

    /** draws a pattern through the given dots (row * 3 + column) with one finger */
    static void draw(LockPatternView v, int... dots) {
        // The 3×3 grid fills the shorter side, centred in the view; e.g. 300 wide and 600 high
        // gives size 100, left 0, top 150.
        float size = Math.min(v.getWidth(), v.getHeight()) / 3f;
        float left = (v.getWidth() - size * 3) / 2, top = (v.getHeight() - size * 3) / 2;
        long t = SystemClock.uptimeMillis();
        float x = 0, y = 0;
        for (int i = 0; i < dots.length; i++) {
            // Dot d lies at column d % 3 and row d / 3; with the numbers above, dot 7 is row 2,
            // column 1, touched at (150, 400).
            x = left + size * (dots[i] % 3) + size / 2;
            y = top + size * (dots[i] / 3) + size / 2;
            // The first dot starts the gesture with ACTION_DOWN and every later dot is
            // ACTION_MOVE, all with one timestamp.
            v.dispatchTouchEvent(MotionEvent.obtain(t, t, i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE, x, y, 0));
        }
        // ACTION_UP at the last point ends the gesture; with no dots given, only an ACTION_UP at
        // (0, 0) is sent.
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, x, y, 0));
    }

    /** A pattern set from the lock settings; the lock refuses another pattern and opens for it */
    @Test
    public void gestureLockSetThenUnlocked() throws Exception {
        LockSettingActivity settings = Robolectric.buildActivity(LockSettingActivity.class).setup().get();
        // Ticking the checkbox brings up a confirm dialog, and its OK starts the pattern-setting
        // screen.
        settings.findViewById(R.id.id_checkBox).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_button_ok).performClick();
        SetLockKeyWordActivity set = Robolectric.buildActivity(SetLockKeyWordActivity.class, shadowOf(settings).getNextStartedActivity()).setup().get();
        LockPatternView pattern = (LockPatternView) set.findViewById(R.id.id_lockPatternView);
        // 0, 3, 6, 7 is the left column top to bottom, then the bottom middle dot; drawn once, the
        // screen asks for it again.
        draw(pattern, 0, 3, 6, 7);
        assertEquals("请再次绘制图形", text(set, R.id.lable));
        draw(pattern, 0, 3, 6, 7);
        assertEquals(Activity.RESULT_OK, shadowOf(set).getResultCode());

        ThouchLockActivity lock = Robolectric.buildActivity(ThouchLockActivity.class).setup().get();
        pattern = (LockPatternView) lock.findViewById(R.id.id_lockPatternView);
        // 0, 1, 2, 5 is the top row, then the right middle dot: a wrong pattern, leaving two of
        // three tries.
        draw(pattern, 0, 1, 2, 5);
        assertEquals("密码错误,还可以输入2次", text(lock, R.id.lable));
        draw(pattern, 0, 3, 6, 7);
        // The clock is advanced a second so that delayed work can run before the finish is
        // checked.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(Activity.RESULT_OK, shadowOf(lock).getResultCode());
        assertTrue(lock.isFinishing());
    }

    /** Three wrong patterns lock the lock for a minute, and the app started again within it is still locked */
    @Test
    public void gestureLockStaysLockedAfterARestart() throws Exception {
        // The pattern is set directly on the setting screen, drawn twice to confirm it.
        SetLockKeyWordActivity set = Robolectric.buildActivity(SetLockKeyWordActivity.class).setup().get();
        LockPatternView pattern = (LockPatternView) set.findViewById(R.id.id_lockPatternView);
        draw(pattern, 0, 3, 6, 7);
        draw(pattern, 0, 3, 6, 7);

        ActivityController<ThouchLockActivity> first = Robolectric.buildActivity(ThouchLockActivity.class).setup();
        pattern = (LockPatternView) first.get().findViewById(R.id.id_lockPatternView);
        // Three wrong patterns use up every try and start the 60 s wait.
        for (int i = 0; i < 3; i++) {
            draw(pattern, 0, 1, 2, 5);
        }
        shadowOf(getMainLooper()).idle();
        assertEquals("请等待60s后再试", text(first.get(), R.id.lable));
        // The first lock screen goes through pause, stop and destroy before the restart is
        // simulated.
        first.pause().stop().destroy();
        // a new process: the lock's fields have their first values again
        ThouchLockActivity.count = 3;
        ThouchLockActivity.WAITE_TIME_LEAVE = 60;
        ThouchLockActivity.errorPattern = null;

        ThouchLockActivity lock = Robolectric.buildActivity(ThouchLockActivity.class).setup().get();
        draw((LockPatternView) lock.findViewById(R.id.id_lockPatternView), 0, 3, 6, 7); // the right pattern
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        // A lock still waiting ignores even the right pattern, so a second later the screen is not
        // finishing.
        assertFalse(lock.isFinishing());
    }

    /** With no stock followed and a sync that fails, the stock tab says so instead of offering to follow one */
    @Test
    public void stockTabSaysItsUpdateFailed() throws Exception {
        // The request count before the screen opens lets the wait below detect the sync this
        // screen sends.
        int syncs = LocalServer.requests("Userrelated/syn_followed_info");
        // the session of loginAndSeed is none the server knows: its answer has no list in it
        SelectedActivity followed = Robolectric.buildActivity(SelectedActivity.class, new Intent().putExtra("type", 1)).setup().get();
        PullToRefreshSlideListView stocks = (PullToRefreshSlideListView) followed.findViewById(R.id.frame_comment_stock_scrollview);
        TradeTestSupport.waitFor(() -> LocalServer.requests("Userrelated/syn_followed_info") > syncs);
        // The toast is read only once the pull-refresh has stopped, after the failed answer was
        // handled.
        TradeTestSupport.waitFor(() -> !stocks.isPullRefreshing());
        assertEquals("更新股票信息失败", ShadowToast.getTextOfLatestToast());
    }

    /** A platform picked from the followed list's + shows in its P2P tab */
    @Test
    public void platformFollowed() throws Exception {
        SelectedActivity followed = Robolectric.buildActivity(SelectedActivity.class, new Intent().putExtra("type", 0)).setup().get();
        ListView p2p = ((PullToRefreshSlideListView) followed.findViewById(R.id.frame_comment_p2p_scrollview)).getRefreshableView();
        TradeTestSupport.waitFor(() -> p2p.getAdapter() != null && p2p.getAdapter().getCount() > 0);
        // With nothing followed, the P2P list holds only its hint row.
        assertEquals(1, p2p.getAdapter().getCount()); // only the hint row
        // Answers the search picker behind + with platform 1.
        pick(followed, R.id.layout_comment_search, "1", "稳盈贷");
        TradeTestSupport.waitFor(() -> p2p.getAdapter().getCount() > 1);
        assertEquals(2, p2p.getAdapter().getCount());
        assertEquals(1, DBManager.getInstance().getFollowedPlatformList(1).size());
    }

    /** A fund followed from the fund tab shows the day of its net value; unfollowed, the server's answer leaves it off */
    @Test
    public void fundFollowedThenUnfollowed() throws Exception {
        TradeTestSupport.logIn("13800000291"); // the server keeps the follows of a logged-in user
        SelectedActivity followed = Robolectric.buildActivity(SelectedActivity.class, new Intent().putExtra("type", 2)).setup().get();
        ListView funds = ((PullToRefreshSlideListView) followed.findViewById(R.id.frame_comment_fund_scrollview)).getRefreshableView();
        // Row 0 of the fund tab holds this prompt view, which the wait below expects to become
        // visible.
        View prompt = funds.getAdapter().getView(0, null, funds).findViewById(R.id.fund_mainpage_textview);
        TradeTestSupport.waitFor(() -> prompt.getVisibility() == View.VISIBLE); // the empty list's prompt, once the server has answered
        pick(followed, R.id.layout_comment_search, "101", "稳健增长混合");
        TradeTestSupport.waitFor(() -> funds.getAdapter().getCount() > 1);
        View row = funds.getAdapter().getView(1, null, funds);
        // The refresh time is today's date formatted as yy-MM-dd.
        assertEquals(new SimpleDateFormat("yy-MM-dd").format(new Date()), ((TextView) row.findViewById(R.id.item_comment_fund_refreshtime)).getText().toString());

        row.findViewById(R.id.item_delete).performClick(); // 取消关注
        // Unfollowing removes the row, and the wait ends when the prompt is visible again.
        TradeTestSupport.waitFor(() -> prompt.getVisibility() == View.VISIBLE);
        assertTrue(DBManager.getInstance().getFollowedPlatformList(8).isEmpty());
    }
}
