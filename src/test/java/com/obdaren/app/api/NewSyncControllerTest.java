package com.obdaren.app.api;

import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ListView;

import cn.belbelor.browser_chat.MainActivity;
import cn.belbelor.browser_chat.MyViewPager;
import cn.belbelor.browser_chat.R;
import cn.belbelor.browser_chat.bean.UserInfoBean;
import cn.belbelor.browser_chat.community.CommunityTestSupport;
import cn.belbelor.browser_chat.util.LoginManager;

import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.utils.Highlight;
import com.obdaren.app.TradeTestSupport;
import com.obdaren.app.account.MyAccountBookAdapter;
import com.obdaren.app.account.bank.BankRegularDetailActivity;
import com.obdaren.app.bean.SyncUserInfo;
import com.obdaren.app.database.DBManager;
import com.obdaren.app.database.MigrationHelper;
import com.obdaren.app.database.bean.AccountInfo;
import com.obdaren.app.database.bean.InvestBank;
import com.obdaren.app.database.bean.InvestFund;
import com.obdaren.app.database.bean.InvestOplog;
import com.obdaren.app.database.bean.InvestStock;
import com.obdaren.app.database.dao.AccountInfoDao;
import com.obdaren.app.database.dao.DaoSession;
import com.obdaren.app.database.dao.InvestOplogDao;
import com.obdaren.app.pullrefresh.PullToRefreshSlideListView;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.net.ConnectException;
import java.util.List;

import localserver.LocalServer;
import rx.Observable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class NewSyncControllerTest {

    @Test
    public void anAccountRowGoesUpAndComesBackDown() throws Exception {
        LocalServer.ensureStarted();
        String phone = "1380000" + (System.nanoTime() % 9000 + 1000);
        HomeApi homeApi = RetrofitHelper.getInstance().getHomeApi();
        homeApi.doSendCode(phone, 0).toBlocking().first();
        UserInfoBean user = homeApi.doCodeLogin(phone, LocalServer.lastSmsCode(phone), "app_a_login").toBlocking().first().getData();
        LoginManager.getInstance().setUserBean(user);
        newDatabase();
        DBManager.getInstance().insertAccountInfo(new JSONObject().put("cid", "1").put("accountName", "工资卡")
                .put("accountPwdTips", "").put("accountMoney", "100"));

        assertTrue(run(NewSyncController.getInstance().SyncAccountOff2On()));
        AccountInfoDao accountInfoDao = DBManager.getInstance().getDaoSession().getAccountInfoDao();
        // as on a second device
        accountInfoDao.deleteAll();
        assertTrue(run(NewSyncController.getInstance().SyncAccountOn2Off()));

        List<AccountInfo> accounts = accountInfoDao.loadAll();
        assertEquals(1, accounts.size());
        assertEquals("工资卡", accounts.get(0).getAccountName());
        assertEquals(0, (int) accounts.get(0).getIsmodified());
        assertTrue(accounts.get(0).getId() > 0);
    }

    /**
     * A book made before the first sync goes up through the legacy routes and keeps every field of its holdings and logs, a stock
     * bought after it goes up through the Rsync routes; a second install opens the book, whose own full sync brings them all
     * back, the deposit with its rate and term
     */
    @Test
    public void firstSyncKeepsTheBookAndASecondInstallGetsIt() throws Exception {
        TradeTestSupport.logIn("1390000" + (System.nanoTime() % 9000 + 1000));
        newDatabase();
        DBManager db = DBManager.getInstance();
        String current = "{platformname:'聚财网',platformtype:0,investtype:3,cid:3,money:5000,rate:3.65,month:0,timeflag:0,work:'2017-06-01',repay:6,"
                + "management:0,reward:0,rewardflag:0,rewardbai:0,flagname:' ',remarks:' ',managementrate:0,fixedrepaytime:' ',investtime:'2017-06-01 10:00:00'}";
        db.insertRecord(new JSONObject(current));
        db.insertOtherInvest(new JSONObject("{invest_type:7,comid:2801,stock_price:10.5,stock_count:100,invest_time:'2017-06-02',remark:'',money:1050}"));
        db.insertOtherInvest(new JSONObject("{invest_type:8,comid:101,money:1000,fund_count:800,fund_price:1.25,purchase_rate:0.15,invest_time:'2017-06-02',remark:'定投'}"));
        db.insertOtherInvest(new JSONObject("{invest_type:5,comid:301,work_date:'2017-06-03 00:00:00',money:20000,month:12,time_flag:1,"
                + "invest_time:'2017-06-03 00:00:00',remark:'',status:1,profit:420,rate:2.1,expiration_date:'2018-06-03 00:00:00'}"));
        syncAll();
        DaoSession s = db.getDaoSession();
        assertEquals("P2P, stock, fund, bank, their logs", "1 1 1 1 4", s.getInvestrecordDao().count() + " " + s.getInvestStockDao().count() + " "
                + s.getInvestFundDao().count() + " " + s.getInvestBankDao().count() + " " + s.getInvestOplogDao().count());
        // the rows the server sent back: the first sync deletes the uploaded ones and downloads them again
        InvestStock st = s.getInvestStockDao().loadAll().get(0);
        assertEquals("2801 10.5 100 2017-06-02", st.getComid() + " " + st.getStockPrice() + " " + st.getStockCount() + " " + st.getInvestTime());
        InvestOplog log = s.getInvestOplogDao().queryBuilder().where(InvestOplogDao.Properties.Investtype.eq(7)).unique(); // its opening buy
        assertEquals("1 1050 100 10.5 0 2017-06-02", log.getOptype() + " " + log.getOpmoney() + " " + log.getStockcount() + " " + log.getStockprice() + " "
                + log.getProfit() + " " + log.getAddtime());
        InvestFund f = s.getInvestFundDao().loadAll().get(0);
        assertEquals("101 1.25 800 1000 0.15 2017-06-02 定投", f.getComid() + " " + f.getFundPrice() + " " + f.getFundCount() + " " + f.getMoney() + " "
                + f.getPurchaseRate() + " " + f.getInvestTime() + " " + f.getRemark());
        InvestBank b = s.getInvestBankDao().loadAll().get(0);
        assertEquals("301 5 20000 2.1 12 1 420 2017-06-03 00:00:00 2018-06-03 00:00:00", b.getComid() + " " + b.getInvestType() + " " + b.getMoney() + " "
                + b.getRate() + " " + b.getMonth() + " " + b.getTimeFlag() + " " + b.getProfit() + " " + b.getWorkDate() + " " + b.getExpirationDate());
        db.insertRecord(new JSONObject(current));
        db.insertOtherInvest(new JSONObject("{invest_type:7,comid:2801,stock_price:11,stock_count:200,invest_time:'2017-07-03',remark:'',money:2200}"));
        syncAll();
        MigrationHelper.getInstance().deleteData(); // a second install of the same user starts with empty tables

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        TradeTestSupport.settle();
        main.onClickMainPage(null);
        shadowOf(Looper.getMainLooper()).idle();
        TradeTestSupport.passBookGuide(); // its end starts the full sync
        Fragment book = ((MainActivity.MyPageAdapter) ((MyViewPager) main.findViewById(R.id.tabpager)).getAdapter()).getItem(2);
        ListView list = ((PullToRefreshSlideListView) book.getView().findViewById(R.id.myaccount_listview)).getRefreshableView();
        MyAccountBookAdapter rows = (MyAccountBookAdapter) list.getAdapter();
        PieChart chart = (PieChart) rows.topView.findViewById(R.id.chart1);
        TradeTestSupport.waitFor(() -> { // the stock slice, once the synced book is drawn
            chart.highlightTouch(new Highlight(3, 0));
            return rows.getCount() > 2;
        });
        assertEquals(4, rows.getCount()); // the chart, the stocks' totals, the two stocks
        // the second P2P's log names no record (the app sends no i_uuid for a current deposit's logs): it is not kept here
        assertEquals("P2Ps, stocks, fund, bank, their logs", "2 2 1 1 5", s.getInvestrecordDao().count() + " " + s.getInvestStockDao().count() + " "
                + s.getInvestFundDao().count() + " " + s.getInvestBankDao().count() + " " + s.getInvestOplogDao().count());
        assertFalse(ShadowToast.showedToast("操作记录信息同步失败"));
        chart.highlightTouch(new Highlight(2, 0)); // the bank slice lists the deposit; it opens to its rate and term
        list.setSelection(2);
        TradeTestSupport.waitFor(() -> CommunityTestSupport.findText(list, "12个月") != null);
        CommunityTestSupport.tap(list, "12个月");
        View detail = CommunityTestSupport.openNext(BankRegularDetailActivity.class).getWindow().getDecorView();
        assertNotNull(CommunityTestSupport.findText(detail, "2.1%"));
        assertNotNull(CommunityTestSupport.findText(detail, "12个月定期存款"));
    }

    /** the network drops as the platform info is asked for: the full sync still ends and tells the book */
    @Test
    public void aFullSyncThatFailsStillEnds() throws Exception {
        TradeTestSupport.logIn("1370000" + (System.nanoTime() % 9000 + 1000));
        newDatabase();
        Field service = RetrofitHelper.class.getDeclaredField("duozhuanApiService");
        service.setAccessible(true);
        DuozhuanApi api = RetrofitHelper.getInstance().getApiService();
        service.set(null, Proxy.newProxyInstance(DuozhuanApi.class.getClassLoader(), new Class<?>[]{DuozhuanApi.class}, (proxy, method, args) ->
                method.getName().equals("syncComInfo") ? Observable.error(new ConnectException()) : method.invoke(api, args)));
        try {
            syncAll();
        } finally {
            service.set(null, api);
        }
        assertFalse(NewSyncController.getInstance().isSyncAll);
    }

    /** after a logout the account-book switch is still asked for: the answer has the shape the app reads */
    @Test
    public void accountBookSwitchWithNobodyLoggedIn() throws Exception {
        LocalServer.ensureStarted();
        LoginManager.getInstance().setUserBean(null);
        SyncUserInfo info = RetrofitHelper.getInstance().getApiService().syncOpenAccountStatusOn2Off("{\"userid\":\"\",\"datatype\":1}").toBlocking().first().getInfo();
        assertEquals(0, info.getSettings().getSynstatus());
    }

    /** this test's own database file, not one a previous test opened */
    private static void newDatabase() throws Exception {
        Field instance = DBManager.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        DBManager.initializeInstance(RuntimeEnvironment.getApplication());
    }

    /** A full sync, as the book starts it; it ends when the listener hears of it. */
    private static void syncAll() throws Exception {
        final boolean[] done = new boolean[1];
        NewSyncController.onSyncFinishedListener listener = new NewSyncController.onSyncFinishedListener() {
            public void onSyncFinished() {
                done[0] = true;
            }

            public void onSyncWaiting() {
            }
        };
        NewSyncController.getInstance().setListener(listener);
        NewSyncController.getInstance().SyncAll();
        TradeTestSupport.waitFor(() -> done[0] && listener != null); // the controller holds its listener weakly
    }

    /** The steps hop to the main thread, so it is run while the test waits. */
    private static boolean run(Observable<Boolean> sync) throws InterruptedException {
        final Boolean[] result = new Boolean[1];
        sync.take(1).subscribe(done -> result[0] = done, error -> result[0] = false);
        for (int i = 0; i < 500 && result[0] == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        return Boolean.TRUE.equals(result[0]);
    }
}
