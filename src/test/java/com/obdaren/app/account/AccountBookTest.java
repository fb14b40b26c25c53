/*
 * Drives the account book's screens in Robolectric against the local server. It covers records
 * entered through the P2P form, the book tab's chart and list, the due-today and return-plan
 * lists, the calendar, the statistics charts, platform accounts linked to records, bid reminders
 * kept as local notifications, auto-accounting, the tile menu and a login started from the book.
 * Most tests sign in a phone, seed the platform catalogue, add a record with addRegular, then open
 * the screen under test through its function tile. Each next screen is built by hand from the
 * intent the last one fired, and results are fed back with receiveResult.
 */
package com.obdaren.app.account;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ToggleButton;

import cn.belbelor.browser_chat.AccountListActivity;
import cn.belbelor.browser_chat.BrowserActivity;
import cn.belbelor.browser_chat.GuideActivity;
import cn.belbelor.browser_chat.MainActivity;
import cn.belbelor.browser_chat.MyViewPager;
import cn.belbelor.browser_chat.R;
import cn.belbelor.browser_chat.SplashActivity;
import cn.belbelor.browser_chat.StartTestSupport;
import cn.belbelor.browser_chat.account.Login01Activity;
import cn.belbelor.browser_chat.account.LoginTestSupport;
import cn.belbelor.browser_chat.util.API;
import cn.belbelor.browser_chat.util.LoginManager;
import cn.belbelor.browser_chat.util.SPUtil;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.utils.Highlight;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.obdaren.app.TradeTestSupport;
import com.obdaren.app.account.accountinfo.AccountInfoListActivity;
import com.obdaren.app.account.accountinfo.AccountInfoListDetailsActivity;
import com.obdaren.app.account.accountinfo.AccountInfoManagerActivity;
import com.obdaren.app.account.accountinfo.RelevancePlatformActivity;
import com.obdaren.app.account.p2p.AddDairyActivity;
import com.obdaren.app.account.p2p.IndueDetailMoreActivity;
import com.obdaren.app.account.p2p.InvestDairyMoreActivity;
import com.obdaren.app.account.p2p.InvestDairyMoreEditActivity;
import com.obdaren.app.account.p2p.P2PAccountActivity;
import com.obdaren.app.account.p2p.P2PCurrrentDetailActivity;
import com.obdaren.app.account.p2p.SelfTouZiActivity;
import com.obdaren.app.api.RetrofitHelper;
import com.obdaren.app.database.DBManager;
import com.obdaren.app.database.MyAccountBookDataDao;
import com.obdaren.app.database.bean.Platform;
import com.obdaren.app.entity.FunctionItem;
import com.obdaren.app.fragment.AsfetyFragment;
import com.obdaren.app.fragment.ProfitTrenndFragment;
import com.obdaren.app.pullrefresh.PullToRefreshSlideListView;
import com.obdaren.app.time.WheelView;
import com.obdaren.app.view.slideListview.SlideListViewTest;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.InputStreamReader;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.Callable;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.data.JPushLocalNotification;

import static android.os.Looper.getMainLooper;
import static cn.belbelor.browser_chat.account.LoginTestSupport.click;
import static cn.belbelor.browser_chat.account.LoginTestSupport.openNext;
import static cn.belbelor.browser_chat.community.CommunityTestSupport.rowOf;
import static cn.belbelor.browser_chat.community.CommunityTestSupport.tap;
import static cn.belbelor.browser_chat.community.CommunityTestSupport.texts;
import static com.obdaren.app.account.P2PBookTest.find;
import static com.obdaren.app.TradeTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The overview and the tools of the account book, opened as its tiles open them. */
@RunWith(RobolectricTestRunner.class)
public class AccountBookTest {

    /**
     * The Robolectric application, used as the context for intents, assets, preferences and local
     * notifications.
     */
    static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    /** the screen the account book's function tile `id` opens */
    static <T extends Activity> T tile(int id, Class<T> screen) {
        // The tile builds its own intent. Asserting its target class means a test fails if the
        // tile opens some other screen than the one the test drives.
        Intent intent = new FunctionItem(id).getIntent(app());
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        // setup runs create, start and resume, so the returned screen has its layout and has
        // started its first loads.
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** the platform catalogue, as MainActivity loads it from the assets on the first start */
    static void seedPlatforms() throws Exception {
        // Read explicitly as UTF-8, so the Chinese platform names parse the same under any default
        // charset.
        List<Platform> platforms = new Gson().fromJson(new InputStreamReader(app().getAssets().open("platforms.json"), "UTF-8"),
                new TypeToken<List<Platform>>() { }.getType());
        DBManager.getInstance().initPlatformList(platforms);
    }

    /**
     * 10000 at 12 % for one month, paid back at the end (到期还本息), on 聚财网 and valued `daysAgo`
     * days ago, entered through the record-type picker; waits for its plan and its upload and returns its localid.
     */
    static String addRegular(int daysAgo) throws Exception {
        // Goes through the record-type picker instead of opening the form directly, so the form
        // starts from the very intent the picker fires.
        AccountListActivity types = Robolectric.buildActivity(AccountListActivity.class).setup().get();
        types.findViewById(R.id.P2Pcom).performClick();
        P2PAccountActivity a = Robolectric.buildActivity(P2PAccountActivity.class, shadowOf(types).getNextStartedActivity()).setup().get();
        a.findViewById(R.id.frame_p2paccount_regular_editplatform).performClick();
        // Returns the platform picker's answer by hand: platform id 3 with its name, in the extras
        // the form reads back.
        shadowOf(a).receiveResult(shadowOf(a).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().putExtra("cid", "3").putExtra("name", "聚财网"));
        Calendar work = Calendar.getInstance();
        // Back-dates both dates by daysAgo. With 40, the one-month term ends about ten days before
        // today, so its single repayment is already due.
        work.add(Calendar.DAY_OF_YEAR, -daysAgo);
        // The form's date fields hold yyyy-MM-dd text, which is why they are set as plain text
        // here.
        String date = new SimpleDateFormat("yyyy-MM-dd").format(work.getTime());
        ((TextView) a.findViewById(R.id.frame_p2paccount_regular_bidday_editdate)).setText(date);
        ((TextView) a.findViewById(R.id.frame_p2paccount_regular_editdate)).setText(date);
        ((EditText) a.findViewById(R.id.frame_p2paccount_regular_editmoney)).setText("10000");
        ((EditText) a.findViewById(R.id.frame_p2paccount_regular_editrate)).setText("12");
        ((EditText) a.findViewById(R.id.frame_p2paccount_regular_editperiod)).setText("1");
        ((ToggleButton) a.findViewById(R.id.frame_p2paccount_regular_togglebutton_period)).setChecked(true);
        // Opens the repayment-method dialog. Item 1 in its list is the pay-at-end method the
        // method comment names.
        a.findViewById(R.id.frame_p2paccount_regular_editloedtype).performClick();
        ListView choices = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        // performItemClick with position 1 and id 1 fires the list's item listener as a tap on
        // that row would.
        choices.performItemClick(choices.getChildAt(1), 1, 1);
        find(a.findViewById(R.id.toolbar), "保存").performClick();
        // Saving starts the record's screen with the new record's local id as the data extra. That
        // id is read from the started intent because the form returns nothing else.
        final String localid = shadowOf(a).getNextStartedActivity().getStringExtra("data");
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // The record's repayment plan is ready once its row has isprocessed 1. waitFor
                // idles the main looper between checks, for at most 10 s.
                return DBManager.getInstance().getRecordInfo(Integer.parseInt(localid)).optInt("isprocessed") == 1;
            }
        });
        // the upload the save starts must be answered before the next change: its download would replace that change
        TradeTestSupport.settle();
        return localid;
    }

    static ListAdapter adapter(ListView lv) {
        // Lists with header or footer views wrap their adapter. Unwrapping gives the screen's own
        // adapter, so casts work and counts exclude the headers.
        ListAdapter a = lv.getAdapter();
        return a instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) a).getWrappedAdapter() : a;
    }

    /**
     * The book's tab shows the holdings by type; the P2P slice, scrolled to its records, switches between
     * 定期 and 活期 and opens each; a record slid open is deleted from its back view
     */
    @Test
    public void overviewListsTheBookByType() throws Exception {
        TradeTestSupport.logIn("13800000113");
        seedPlatforms();
        // One 定期 record of 10000 at 12 % for a month, valued today.
        addRegular(0);
        AccountListActivity types = Robolectric.buildActivity(AccountListActivity.class).setup().get();
        // This entry leads to the same P2P form. onBtnCurrent then switches the form to its 活期
        // page.
        types.findViewById(R.id.persional).performClick();
        P2PAccountActivity a = Robolectric.buildActivity(P2PAccountActivity.class, shadowOf(types).getNextStartedActivity()).setup().get();
        a.onBtnCurrent(null);
        // Lets the page switch, posted to the main looper, finish before the 活期 fields are filled.
        shadowOf(getMainLooper()).idle();
        ((EditText) a.findViewById(R.id.frame_p2paccount_current_moneynumber)).setText("5000");
        ((EditText) a.findViewById(R.id.frame_p2paccount_current_sevenyearratenumber)).setText("3.65");
        // Saves a 5000 活期 holding at 3.65 %, next to the 10000 定期 record.
        find(a.findViewById(R.id.toolbar), "保存").performClick();

        final MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Lets the main screen's start-up calls to the server come back before the book tab opens,
        // so they do not land in the middle of the checks.
        TradeTestSupport.settle();
        // Selects the book tab. The guide dialog it shows the first time is clicked through page
        // by page.
        main.onClickMainPage(null);
        shadowOf(getMainLooper()).idle();
        TradeTestSupport.passBookGuide();
        MyViewPager pager = (MyViewPager) main.findViewById(R.id.tabpager);
        // Page 2 of the main pager is the account book fragment, whose list shows the chart as its
        // top row.
        Fragment book = ((MainActivity.MyPageAdapter) pager.getAdapter()).getItem(2);
        ListView lv = ((PullToRefreshSlideListView) book.getView().findViewById(R.id.myaccount_listview)).getRefreshableView();
        final MyAccountBookAdapter rows = (MyAccountBookAdapter) adapter(lv);
        final PieChart chart = (PieChart) rows.topView.findViewById(R.id.chart1);
        waitFor(new Callable<Boolean>() { // the P2P slice, once the chart is drawn from the book
            public Boolean call() {
                // Highlighting slice 0 selects P2P. It is repeated on every poll, since a
                // highlight made before the chart is drawn from the book has no effect.
                chart.highlightTouch(new Highlight(0, 0));
                return rows.getCount() > 1;
            }
        });
        assertEquals(4, rows.getCount()); // the chart, the P2P totals, the regular/current switch, the record
        View totals = rows.getView(1, null, lv);
        // 15100.00 is the 定期 principal, its one month of interest and the 活期 holding: 10000 +
        // 10000 × 12 % ÷ 12 = 10100, plus 5000.
        assertEquals("15100.00", text(totals, R.id.totalMoney));
        assertEquals("5000.00", text(totals, R.id.currentMonty));
        // Rows exist as child views only while they are on screen. Selecting position 2 brings the
        // switch and the record into the list's children, where tap and rowOf look for them.
        lv.setSelection(2); // the switch and the record below it, laid out
        shadowOf(getMainLooper()).idle();
        tap(lv, "定期");
        tap(rowOf(lv, "聚财网"), "聚财网");
        // A 定期 record opens its detail screen, SelfTouZiActivity.
        assertEquals(SelfTouZiActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        tap(lv, "活期");
        View current = rowOf(lv, "5000.00");
        // Only this row's dump is searched, so an auto-accounting marker on another row does not
        // fail the check. The dump is also the failure message.
        assertTrue(texts(current), !texts(current).contains("autoAccountImage"));
        tap(current, "5000.00");
        Intent detail = shadowOf(main).getNextStartedActivity();
        assertEquals(P2PCurrrentDetailActivity.class.getName(), detail.getComponent().getClassName());

        // swiped left, the record shows its back view's 删除, the row's only one; 删除 → 确定 removes the record
        SlideListViewTest.swipeLeft(lv, current);
        assertTrue(current.findViewById(R.id.item_delete).isShown());
        // Equal first and last indexes of 删除 mean that the row shows it exactly once. The row's
        // dump is the message.
        assertEquals(texts(current), texts(current).indexOf("删除"), texts(current).lastIndexOf("删除"));
        tap(current, "删除");
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_button_ok).performClick(); // 确定
        // The row is removed after the confirmation, asynchronously, so the count is polled down
        // to three rows.
        waitFor(() -> rows.getCount() == 3); // the chart, the P2P totals, the switch
        assertEquals(2, new MyAccountBookDataDao(LoginManager.getInstance().getUid()).getP2PCurrentData().size()); // the totals and the switch only
    }

    /** A repayment due is listed for today; marked received, it leaves the list and its totals, and a diary entry is written for it */
    @Test
    public void repaymentReceivedLeavesTodaysDueList() throws Exception {
        TradeTestSupport.logIn("13800000117");
        seedPlatforms();
        String localid = addRegular(40); // its one repayment fell due ten days ago
        // Tile 7 opens the due-today list, which should hold the one overdue repayment.
        TodayDueInActivity due = tile(7, TodayDueInActivity.class);
        View screen = due.getWindow().getDecorView();
        // 10100.00 is principal plus interest, and 100.00 is that interest alone: 10000 × 12 % ÷
        // 12 = 100.
        assertEquals("10100.00", text(screen, R.id.totalMoney));
        assertEquals("100.00", text(screen, R.id.profit));
        assertEquals("/1笔", text(screen, R.id.count));

        ListView lv = (ListView) due.findViewById(R.id.listView);
        // A row built by getView already carries the click listener, so clicking its state view
        // acts like tapping the shown row and opens the status popup.
        lv.getAdapter().getView(0, null, lv).findViewById(R.id.state).performClick(); // 待办
        View menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        // donepaid marks the repayment received. The totals, the count and the list empty at once,
        // and the screen sets RESULT_OK for its caller.
        menu.findViewById(R.id.donepaid).performClick();
        assertEquals("0.00", text(screen, R.id.totalMoney));
        assertEquals("/0笔", text(screen, R.id.count));
        assertEquals(0, lv.getAdapter().getCount());
        assertEquals(Activity.RESULT_OK, shadowOf(due).getResultCode());

        // the diary the dialog offers, for the period picked under 已收, is saved with the title bar's 保存,
        // listed, then cleared by 清空
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_button_ok).performClick(); // 填写
        AddDairyActivity add = Robolectric.buildActivity(AddDairyActivity.class, shadowOf(due).getNextStartedActivity()).setup().get();
        // 期数 opens the period picker, IndueDetailMoreActivity, built next from the intent it
        // fires.
        tap(add.getWindow().getDecorView(), "期数");
        Intent pick = shadowOf(add).getNextStartedActivity();
        IndueDetailMoreActivity periods = Robolectric.buildActivity(IndueDetailMoreActivity.class, pick).setup().get();
        View received = periods.findViewById(R.id.fragment_induedetail_repay);
        // The 已收 tab must be visible and clickable, since the received period is listed there.
        assertTrue(received.isShown() && received.isClickable());
        received.performClick();
        ListView plan = (ListView) periods.findViewById(R.id.fragment_induedetail_lv);
        // Row 0 is the record's only period. Clicking it sets the picker's result, which is handed
        // to the diary form by hand just below.
        plan.getAdapter().getView(0, null, plan).performClick();
        shadowOf(add).receiveResult(pick, shadowOf(periods).getResultCode(), shadowOf(periods).getResultIntent());
        // The form shows the picked period as 第1期, which shows that the result carried it.
        assertEquals("第1期", text(add.getWindow().getDecorView(), R.id.activity_adddairy_level));
        ((EditText) add.findViewById(R.id.activity_adddairy_text)).setText("按时回款");
        tap(add.findViewById(R.id.toolbar), "保存");
        // The diary is reached from the record's own detail screen, opened with the local id that
        // addRegular returned.
        SelfTouZiActivity record = Robolectric.buildActivity(SelfTouZiActivity.class, new Intent().putExtra("data", localid)).setup().get();
        find(record.getWindow().getDecorView(), "投资日记").performClick();
        InvestDairyMoreActivity dairy = Robolectric.buildActivity(InvestDairyMoreActivity.class,
                shadowOf(record).getNextStartedActivity()).setup().get();
        ListView notes = (ListView) dairy.findViewById(R.id.activity_investdairymore_lv);
        assertEquals("按时回款", text(notes.getAdapter().getView(0, null, notes), R.id.item_investdairymore_note));
        // 编辑 starts the edit screen for the record's diary entries.
        find(dairy.findViewById(R.id.toolbar), "编辑").performClick();
        Intent editIntent = shadowOf(dairy).getNextStartedActivity();
        InvestDairyMoreEditActivity edit = Robolectric.buildActivity(InvestDairyMoreEditActivity.class, editIntent).setup().get();
        // 清空 clears the entries and finishes the edit screen. Passing its result code back to the
        // diary list makes that list reload empty.
        tap(edit.getWindow().getDecorView(), "清空");
        assertTrue(edit.isFinishing());
        shadowOf(dairy).receiveResult(editIntent, shadowOf(edit).getResultCode(), null);
        assertEquals(0, notes.getAdapter().getCount());
    }

    /** 回款计划 lists the due repayment in view; marked 已收 from its row, it moves to the 已收 tab and a diary is offered */
    @Test
    public void returnPlanRowMarkedReceived() throws Exception {
        TradeTestSupport.logIn("13800000217");
        seedPlatforms();
        addRegular(40);
        // Tile 1 opens the return plan. Tile 8's calendar opens in the same activity.
        ReturnMoneyPlanActivity plan = tile(1, ReturnMoneyPlanActivity.class);
        ListView lv = (ListView) plan.findViewById(R.id.activity_returnmoneyplan_lv);
        // Idles so the list lays out its rows before their positions are read.
        shadowOf(getMainLooper()).idle();
        // A row bottom within the list's height means the row is on screen without scrolling. The
        // list's dump is the failure message.
        assertTrue(texts(lv), rowOf(lv, "聚财网").getBottom() <= lv.getHeight()); // shown without scrolling
        tap(rowOf(lv, "聚财网"), "待收");
        tap(TradeTestSupport.latestPopup().getContentView(), "已收");
        // The 待收 list is empty once its only row is marked received.
        assertEquals(0, adapter(lv).getCount());
        tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "不填"); // the diary it offers
        // Switching to the 已收 tab reloads the list, where the record now shows as 已回款.
        tap(plan.getWindow().getDecorView(), "已收");
        shadowOf(getMainLooper()).idle();
        assertTrue(texts(lv), texts(rowOf(lv, "聚财网")).contains("已回款"));
    }

    /** 回款日历, laid out in its window, shows its month a week to a row */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // a day's number measured as drawn
    public void returnCalendarLaysOutAWeekToARow() throws Exception {
        // Tile 8 opens ReturnMoneyPlanActivity on its calendar. No login or record is needed to
        // lay out a month.
        ReturnMoneyPlanActivity calendar = tile(8, ReturnMoneyPlanActivity.class);
        shadowOf(getMainLooper()).idle();
        ViewGroup days = (ViewGroup) calendar.findViewById(R.id.cardGrid);
        // Cells 0 to 6 share a top and step to the right: one week across one row.
        for (int i = 1; i < 7; i++) {
            assertEquals(days.getChildAt(0).getTop(), days.getChildAt(i).getTop());
            assertTrue(days.getChildAt(i).getLeft() > days.getChildAt(i - 1).getLeft());
        }
        assertEquals(days.getChildAt(0).getLeft(), days.getChildAt(7).getLeft()); // the next week, below
        assertTrue(days.getChildAt(7).getTop() >= days.getChildAt(0).getBottom());
        // Native graphics mode measures the text as drawn, so a line count of 1 means that a
        // two-digit day number fits its cell without wrapping.
        TextView day = (TextView) days.getChildAt(20).findViewById(R.id.text); // the month's 14th or later
        assertEquals(2, day.getText().length());
        assertEquals(1, day.getLineCount());
    }

    /**
     * The statistics draw the month the record repays in, with its profit; each opening has the platform invested in
     * followed, and the next one rates its risk from the server's answer
     */
    @Test
    public void statisticsDrawTheRecords() throws Exception {
        TradeTestSupport.logIn("13800000119");
        seedPlatforms();
        // the followed page's sync: its upload always follows three stock indexes, which the statistics' answer lists too
        RetrofitHelper.getInstance().getApiService().syncFollowedInfo(DBManager.getInstance().getComFollowedOff2ON().toString()).toBlocking().first();
        addRegular(40);
        // Tile 0 opens the statistics.
        StatisticsActivity s = tile(0, StatisticsActivity.class);
        shadowOf(getMainLooper()).idle();
        // nothing is the empty-state view. Being gone shows that the record reached the
        // statistics.
        assertEquals(View.GONE, s.findViewById(R.id.nothing).getVisibility());
        View trend = null;
        // The trend chart lives in a fragment, found among the support fragments by its type.
        for (Fragment f : s.getSupportFragmentManager().getFragments()) {
            if (f instanceof ProfitTrenndFragment) trend = f.getView();
        }
        BarChart chart = (BarChart) trend.findViewById(R.id.chart1);
        // Highlighting bar set 1 writes that month's label, which must carry the record's 100.00
        // profit.
        chart.highlightTouch(new Highlight(1, 0)); // the months are the one valued in, then the one repaid in
        assertTrue(text(trend, R.id.textLable), text(trend, R.id.textLable).contains("收益: 100.00"));

        TradeTestSupport.settle(); // the upload of the platforms invested in is answered
        // A second opening, after the upload, builds its risk view from the server's answer for
        // the platform invested in.
        s = tile(0, StatisticsActivity.class);
        // asfety switches to the risk fragment, found below by its type.
        s.findViewById(R.id.asfety).performClick();
        shadowOf(getMainLooper()).idle();
        View risks = null;
        for (Fragment f : s.getSupportFragmentManager().getFragments()) {
            if (f instanceof AsfetyFragment) risks = f.getView();
        }
        ((PieChart) risks.findViewById(R.id.chart1)).highlightTouch(new Highlight(0, 0));
        assertTrue(text(risks, R.id.textLable), text(risks, R.id.textLable).startsWith("风险等级 A ")); // 聚财网's level, 3, from the answer
    }

    /** Where decimals are written with a comma, the statistics still draw the month the record repays in */
    @Test
    @Config(qualifiers = "de-rDE")
    public void statisticsDrawUnderACommaLocale() throws Exception {
        // The same record and chart as the test above, under a German locale. The label must still
        // read 100.00 with a point.
        TradeTestSupport.logIn("13800000219");
        seedPlatforms();
        addRegular(40);
        StatisticsActivity s = tile(0, StatisticsActivity.class);
        shadowOf(getMainLooper()).idle();
        View trend = null;
        for (Fragment f : s.getSupportFragmentManager().getFragments()) {
            if (f instanceof ProfitTrenndFragment) trend = f.getView();
        }
        ((BarChart) trend.findViewById(R.id.chart1)).highlightTouch(new Highlight(1, 0));
        assertTrue(text(trend, R.id.textLable), text(trend, R.id.textLable).contains("收益: 100.00"));
    }

    /** A platform account is added and a record of that platform linked to it */
    @Test
    public void platformAccountLinksARecord() throws Exception {
        TradeTestSupport.logIn("13800000120");
        seedPlatforms();
        addRegular(0);
        // Tile 6 opens the platform account list.
        final AccountInfoListActivity accounts = tile(6, AccountInfoListActivity.class);
        find(accounts.findViewById(R.id.toolbar), "添加").performClick();
        Intent addIntent = shadowOf(accounts).getNextStartedActivity();
        AccountInfoManagerActivity add = Robolectric.buildActivity(AccountInfoManagerActivity.class, addIntent).setup().get();
        add.findViewById(R.id.activity_accountinfo_editplatform).performClick();
        // Returns the picker's answer by hand: platform id 3, the platform the record was added
        // on, so the link screen can offer that record.
        shadowOf(add).receiveResult(shadowOf(add).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().putExtra("cid", "3").putExtra("name", "聚财网"));
        ((EditText) add.findViewById(R.id.activity_accountinfo_editaccountname)).setText("zhang01");
        ((EditText) add.findViewById(R.id.activity_accountinfo_editaccountmoney)).setText("500");
        // Saving the new account opens the link screen for the records on its platform.
        find(add.findViewById(R.id.toolbar), "保存").performClick();

        RelevancePlatformActivity link = Robolectric.buildActivity(RelevancePlatformActivity.class,
                shadowOf(add).getNextStartedActivity()).setup().get();
        ListView records = (ListView) link.findViewById(R.id.releanceaccount_listview);
        // The one record from addRegular is offered for linking.
        assertEquals(1, records.getAdapter().getCount());
        ((CheckBox) records.getAdapter().getView(0, null, records).findViewById(R.id.selectBtn)).setChecked(true);
        link.findViewById(R.id.releanceaccount_ensure).performClick();
        // Confirming the link finishes the link screen.
        assertTrue(link.isFinishing());

        // The account list is told the add returned, then polled until it reloads with the new
        // account.
        shadowOf(accounts).receiveResult(addIntent, shadowOf(add).getResultCode(), null);
        // The list is the first child of the content view, since it has no id of its own.
        final ListView list = (ListView) ((ViewGroup) accounts.findViewById(R.id.content)).getChildAt(0);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return list.getAdapter().getCount() == 1;
            }
        });
        list.getAdapter().getView(0, null, list).performClick();
        AccountInfoListDetailsActivity details = Robolectric.buildActivity(AccountInfoListDetailsActivity.class,
                shadowOf(accounts).getNextStartedActivity()).setup().get();
        ListView linked = (ListView) ((ViewGroup) details.findViewById(R.id.content)).getChildAt(0);
        assertEquals(1, linked.getAdapter().getCount());
        // The linked record shows its amount due, 10100.00: principal 10000 plus its 100 of
        // interest.
        assertEquals("10100.00", text(linked.getAdapter().getView(0, null, linked), R.id.indueMoney));
    }

    /** After select-all, a row unticked by hand is left out of the link */
    @Test
    public void selectAllThenUntickLinksOnlyTheTicked() throws Exception {
        TradeTestSupport.logIn("13800000121");
        seedPlatforms();
        // A second record on the same platform, so select-all has two rows to tick.
        addRegular(0);
        addRegular(0);
        AccountInfoListActivity accounts = tile(6, AccountInfoListActivity.class);
        find(accounts.findViewById(R.id.toolbar), "添加").performClick();
        AccountInfoManagerActivity add = Robolectric.buildActivity(AccountInfoManagerActivity.class,
                shadowOf(accounts).getNextStartedActivity()).setup().get();
        add.findViewById(R.id.activity_accountinfo_editplatform).performClick();
        shadowOf(add).receiveResult(shadowOf(add).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().putExtra("cid", "3").putExtra("name", "聚财网"));
        ((EditText) add.findViewById(R.id.activity_accountinfo_editaccountname)).setText("zhang02");
        ((EditText) add.findViewById(R.id.activity_accountinfo_editaccountmoney)).setText("500");
        find(add.findViewById(R.id.toolbar), "保存").performClick();

        RelevancePlatformActivity link = Robolectric.buildActivity(RelevancePlatformActivity.class,
                shadowOf(add).getNextStartedActivity()).setup().get();
        ListView records = (ListView) link.findViewById(R.id.releanceaccount_listview);
        assertEquals(2, records.getAdapter().getCount());
        link.findViewById(R.id.releanceaccount_allselect).performClick();
        ((CheckBox) records.getAdapter().getView(0, null, records).findViewById(R.id.selectBtn)).setChecked(false);
        link.findViewById(R.id.releanceaccount_ensure).performClick();

        // The platform total for this user and platform 3 lists each record with its
        // accountlocalid. A nonzero value is counted as linked, and exactly one may be.
        JSONArray rows = DBManager.getInstance().getPlatformTotal(LoginManager.getInstance().getUid(), 3).getJSONArray("recordArray");
        int linked = 0;
        for (int i = 0; i < rows.length(); i++) {
            if (rows.getJSONObject(i).getInt("accountlocalid") != 0) linked++;
        }
        assertEquals(1, linked);
    }

    /** A bid reminder for a time ahead is listed and scheduled as a local notification */
    @Test
    public void bidReminderIsScheduled() throws Exception {
        JPushInterface.clearLocalNotifications(app()); // the repayment reminders a book of an earlier test kept
        // Tile 3 opens the bid reminders, which need no login.
        BidRemindActivity reminders = tile(3, BidRemindActivity.class);
        find(reminders.findViewById(R.id.toolbar), "添加").performClick();
        Intent addIntent = shadowOf(reminders).getNextStartedActivity();
        AddBidRemindActivity add = Robolectric.buildActivity(AddBidRemindActivity.class, addIntent).setup().get();
        ((WheelView) add.findViewById(R.id.year)).setCurrentItem(1); // a year ahead
        ((EditText) add.findViewById(R.id.activity_addbidremind_editremark)).setText("聚财网新标");
        // Saving schedules a local notification at the wheels' time, one year ahead, and returns
        // RESULT_OK.
        find(add.findViewById(R.id.toolbar), "保存").performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(add).getResultCode());

        List<JPushLocalNotification> kept = JPushInterface.getLocalNotifications(app());
        assertEquals(1, kept.size());
        // The notification text is the 抢标提醒: prefix followed by the remark.
        assertEquals("抢标提醒:聚财网新标", kept.get(0).getContent());
        // The broadcast time must lie in the future, as the year wheel was moved one step ahead.
        assertTrue(kept.get(0).getBroadcastTime().getTime() > System.currentTimeMillis());
        shadowOf(reminders).receiveResult(addIntent, Activity.RESULT_OK, null);
        // The reminder list is the first child of its layout, since it has no id of its own.
        ListView lv = (ListView) ((ViewGroup) reminders.findViewById(R.id.bidremidlayout)).getChildAt(0);
        assertEquals(1, lv.getAdapter().getCount());
        // The empty-list text hides once a reminder is listed.
        assertEquals(View.GONE, reminders.findViewById(R.id.activity_bidremind_lv_text).getVisibility());

        // a second reminder below it; the first deleted, then the second: no notification is left
        find(reminders.findViewById(R.id.toolbar), "添加").performClick();
        addIntent = shadowOf(reminders).getNextStartedActivity();
        add = Robolectric.buildActivity(AddBidRemindActivity.class, addIntent).setup().get();
        ((WheelView) add.findViewById(R.id.year)).setCurrentItem(1);
        find(add.findViewById(R.id.toolbar), "保存").performClick();
        shadowOf(reminders).receiveResult(addIntent, Activity.RESULT_OK, null);
        // Row 0 is deleted twice. The second reminder moves up into row 0 after the first is gone,
        // so both are removed.
        lv.getAdapter().getView(0, null, lv).findViewById(R.id.item_delete).performClick();
        lv.getAdapter().getView(0, null, lv).findViewById(R.id.item_delete).performClick();
        // Each deletion also cancels its notification, so none is left scheduled.
        assertEquals(0, JPushInterface.getLocalNotifications(app()).size());
    }

    /** The platforms the server offers for auto-accounting are listed; back from a platform's page the list is fetched again */
    @Test
    public void autoAccountingListsTheServersPlatforms() throws Exception {
        TradeTestSupport.logIn("13800000123");
        // The main screen's start fetches the auto-accounting platforms into the
        // autoaccountconsume preference, polled below before the tile opens.
        Robolectric.buildActivity(MainActivity.class).setup();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return !SPUtil.getString("autoaccountconsume", "").isEmpty();
            }
        });
        // Tile 5 opens auto-accounting, only after that answer has been stored.
        AutoAccountActivity auto = tile(5, AutoAccountActivity.class);
        // P2Pautomaticaccount switches to the P2P platforms, two in the server's answer.
        auto.findViewById(R.id.P2Pautomaticaccount).performClick();
        ListView lv = (ListView) auto.findViewById(R.id.listview);
        assertEquals(2, lv.getAdapter().getCount());
        View row = lv.getAdapter().getView(0, null, lv);
        assertEquals("稳盈贷", text(row, R.id.platformName));
        assertEquals(View.VISIBLE, row.findViewById(R.id.ConsumeAutoAccount).getVisibility()); // not bound yet
        assertTrue(find(row.findViewById(R.id.ConsumeAutoAccount), "未绑定") != null);

        row.performClick();
        Intent page = shadowOf(auto).getNextStartedActivity();
        assertEquals(BrowserActivity.class.getName(), page.getComponent().getClassName());
        // The page is AutoAccount.php with the user's uid and the platform's cid, which is 1 for
        // the first row.
        assertTrue(page.getStringExtra("openNewPage").endsWith("AutoAccount.php?uid=" + LoginManager.getInstance().getUid() + "&cid=1"));
        // The shown adapter is kept for comparison: a new adapter object marks the refetch.
        final ListAdapter shown = lv.getAdapter();
        final ListView list = lv;
        // Coming back even with RESULT_CANCELED fetches the list again.
        shadowOf(auto).receiveResult(page, Activity.RESULT_CANCELED, null);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return list.getAdapter() != shown;
            }
        });
        assertEquals(2, list.getAdapter().getCount());
    }

    /** A tile deleted from the book's grid leaves the head list's own items in the saved menu */
    @Test
    public void deletedTileKeepsTheHeadListItems() throws Exception {
        TradeTestSupport.logIn("13800000124");
        SPUtil.SaveOrUpdate(API.MENULIST, "0,1,2,3,4,5,6,8,"); // as the menu editor saves it with 7 left out
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        TradeTestSupport.settle();
        main.onClickMainPage(null);
        shadowOf(getMainLooper()).idle();
        TradeTestSupport.passBookGuide();
        Fragment book = ((MainActivity.MyPageAdapter) ((MyViewPager) main.findViewById(R.id.tabpager)).getAdapter()).getItem(2);
        GridView grid = (GridView) book.getView().findViewById(R.id.activity_myaccountbook_gridview);
        // A long press on grid position 3 asks to delete that tile, and the dialog's ok confirms.
        grid.getOnItemLongClickListener().onItemLongClick(grid, null, 3, 3);
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_button_ok).performClick();
        // Position 3 held tile 3. The saved menu loses only it and keeps 8 after the gap left by
        // 7.
        assertEquals("0,1,2,4,5,6,8,", SPUtil.getString(API.MENULIST, ""));
    }

    /** Logged in from the book's 记一笔 with the Me tab never shown, the catalogues load and a P2P record is saved */
    @Test
    public void loginFromTheBookLoadsTheCatalogues() throws Exception {
        // Starts signed out, so the book's 记一笔 has to ask for a login.
        StartTestSupport.startSignedOut();
        String phone = LoginTestSupport.newPhone();
        // Registers the user first, so the login screen only needs the password. The nickname
        // takes the phone's digits from the eighth on.
        LoginTestSupport.register(phone, "记账" + phone.substring(7), "secret88");
        // Launched with the launcher intent, as a start from the home screen would be.
        Robolectric.buildActivity(SplashActivity.class, app().getPackageManager().getLaunchIntentForPackage(app().getPackageName())).setup();
        // Runs 800 ms of main-looper time, after which the splash has opened the guide.
        TradeTestSupport.idleFor(800);
        click(openNext(GuideActivity.class).findViewById(R.id.tv_just_look)); // 随便看看
        MainActivity main = openNext(MainActivity.class);
        main.onClickMainPage(null);
        click(main.findViewById(R.id.activity_myaccountbook_guanli)); // 记一笔
        LoginTestSupport.logIn(openNext(Login01Activity.class), phone, "secret88");
        waitFor(() -> SPUtil.getBoolean("init_moneyfund", false)); // the last catalogue the chain loads
        TradeTestSupport.passBookGuide(); // shown once logged in on the book

        // the P2P form's platform picker finds 稳盈贷
        click(main.findViewById(R.id.activity_myaccountbook_guanli));
        // The type picker's P2Pcom entry opens the 定期 P2P form.
        click(openNext(AccountListActivity.class).findViewById(R.id.P2Pcom));
        P2PAccountActivity form = openNext(P2PAccountActivity.class);
        click(form.findViewById(R.id.frame_p2paccount_regular_editplatform));
        PlatformActivity picker = openNext(PlatformActivity.class);
        ((EditText) picker.findViewById(R.id.input_search_query)).setText("稳盈");
        // Typing 稳盈 starts a search. The hot list, with its title_text header, may also show 稳盈贷,
        // so the wait is for the header to be gone.
        View list = picker.findViewById(R.id.recyclerview);
        waitFor(() -> list.findViewById(R.id.title_text) == null && find(list, "稳盈贷") != null); // the results, not the hot list
        // The matching text's parent is the clickable result row.
        click((View) find(list, "稳盈贷").getParent());
        // Hands the picker's result to the form, as finishing the picker would.
        LoginTestSupport.returnResult(form, picker);
        assertEquals("稳盈贷", text(form.getWindow().getDecorView(), R.id.frame_p2paccount_regular_editplatform));
        // addRegular then saves a record with the catalogue this login loaded.
        addRegular(0); // saved, its plan made
    }
}
