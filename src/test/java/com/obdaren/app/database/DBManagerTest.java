/*
 * Exercises DBManager on Robolectric's SQLite. The tests cover seeding platform and product tables
 * from JSON assets, deleting a user, and saving a P2P loan with its repayment plan and platform
 * totals. They also cover writing stock, fund, money-fund and bank holdings with their operation
 * log, ending transactions after failed writes, applying money-fund rates and a sync reply, and
 * upgrading a database made by the legacy DatabaseHelper. Each test works on the singleton the
 * application opened for it, and the @After hook clears the static field between tests.
 * insertLoan, insertOneOfEachHolding and oplog build the JSON rows the tests feed in.
 */
package com.obdaren.app.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import org.robolectric.RuntimeEnvironment;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.obdaren.app.bean.MoneyFundBean;
import com.obdaren.app.bean.MoneyFundRateArray;
import com.obdaren.app.bean.SyncOtherComInfo;
import com.obdaren.app.bean.SyncOnToOffOther;
import com.obdaren.app.database.bean.ComBank;
import com.obdaren.app.database.bean.ComFund;
import com.obdaren.app.database.bean.ComMoneyFund;
import com.obdaren.app.database.bean.ComStock;
import com.obdaren.app.database.bean.Investrecord;
import com.obdaren.app.database.bean.Platform;
import com.obdaren.app.database.bean.User;
import com.obdaren.app.database.dao.DaoSession;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The account book's data jobs through DBManager, on Robolectric's SQLite. */
@RunWith(RobolectricTestRunner.class)
public class DBManagerTest {
    /**
     * The Robolectric application, used to read assets and to delete the database file in the
     * upgrade test.
     */
    private final Context context = RuntimeEnvironment.getApplication();
    /** Opened by MyApplication on this test's own database file. */
    private DBManager db = DBManager.getInstance();

    /** Each test has a fresh application and database file: its MyApplication opens the next singleton. */
    @After
    public void dropSingleton() throws Exception {
        // Reflection reaches the private static field; clearing it lets the next test's
        // application open a new manager instead of finding this one.
        Field instance = DBManager.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    /**
     * Gson reads the asset as UTF-8 into a list; the TypeToken supplies the element type that
     * erasure would otherwise drop.
     */
    private <T> List<T> asset(String name, TypeToken<List<T>> type) throws Exception {
        return new Gson().fromJson(new InputStreamReader(context.getAssets().open(name), "UTF-8"), type.getType());
    }

    @Test
    public void seedAssetsFillThePlatformAndProductTables() throws Exception {
        // Each seed call returns true when it stored the list. The lookups below read only these
        // seeded rows, so their expected names and counts follow the asset files.
        assertTrue(db.initPlatformList(asset("platforms.json", new TypeToken<List<Platform>>() {})));
        assertTrue(db.initStock(asset("stock.json", new TypeToken<List<ComStock>>() {})));
        assertTrue(db.initFund(asset("fund.json", new TypeToken<List<ComFund>>() {})));
        assertTrue(db.initBank(asset("bank.json", new TypeToken<List<ComBank>>() {})));
        assertTrue(db.initMoneyFund(asset("money_fund.json", new TypeToken<List<ComMoneyFund>>() {})));
        // The first argument picks the table by the investment type codes used in this class: 1
        // for P2P platforms, 7 for stocks, 8 for funds, 5 for banks and 9 for money funds.
        assertEquals("稳盈贷", db.formartPlatformData(1, 1).get(0).PlatformName);
        assertEquals(5, db.formartPlatformData(1, 1).size());
        assertEquals("上证指数-000001", db.formartPlatformData(7, 0).get(0).PlatformName);
        assertEquals(4, db.formartPlatformData(8, 0).size());
        // Fund comid 101 has price 1.234, the same price the fund holdings below are bought at.
        assertEquals(1.234, db.getComInfo(8, 101).getDouble("price"), 1e-9);
        assertEquals(4, db.formartPlatformData(5, 0).size());
        assertEquals(3, db.formartPlatformData(9, 0).size());
    }

    @Test
    public void delUserDeletesOnlyThatUser() {
        // The two users differ in the sixth constructor argument, 0 and 1; getDefaultUserInfo
        // picks the second, so only "kept" must remain.
        db.addOrChangeUser(new User(null, "kept", "", 0, "", 0, "", "", null));
        db.addOrChangeUser(new User(null, "default", "", 0, "", 1, "", "", null));
        db.delUser(db.getDefaultUserInfo());
        List<User> left = db.getDaoSession().getUserDao().loadAll();
        assertEquals(1, left.size());
        assertEquals("kept", left.get(0).getUsername());
    }

    /** 12000 at 12 % a year over 12 months, equal principal (repay 7), platform cid 1. */
    private String insertLoan() throws Exception {
        // cid 1 and platformname 稳盈贷 tie the loan to the first seeded platform, which
        // getPlatformTotal("1", 1) later sums. The apostrophe in remarks checks that quoting
        // survives the write.
        JSONObject o = new JSONObject();
        o.put("cid", 1).put("investtype", 1).put("money", 12000).put("rate", "12").put("month", 12).put("timeflag", 1)
                .put("work", "2017-01-01").put("repay", 7).put("management", 0).put("reward", 0).put("rewardflag", 1)
                .put("remarks", "it's mine").put("rewardbai", 0).put("managementrate", 0).put("flagname", "")
                .put("investtime", "2017-01-01 10:00:00").put("fixedrepaytime", "0").put("touziTime", "2017-01-01")
                .put("rewardType", 0).put("dayCount", 365).put("redreward", 0).put("platformname", "稳盈贷").put("platformtype", 0);
        String localid = db.insertRecord(o);
        // The tests read plan rows only after this call has run over the stored records.
        db.countRepays();
        return localid;
    }

    @Test
    public void p2pRecordGetsItsRepaymentPlan() throws Exception {
        String localid = insertLoan();
        List<JSONObject> plan = db.getRepayArrayByRecord(localid);
        // principal 12000 / 12 = 1000 a month; interest on what is still lent at 1 % a month:
        // 12000 * 1 % = 120 in month 1, 11000 * 1 % = 110 in month 2, ..., 1000 * 1 % = 10 in month 12
        assertEquals(12, plan.size());
        // Each row is one month: money is the principal, profit the interest and back the due
        // date, one month after the work date 2017-01-01 for month 1.
        assertEquals(1000, plan.get(0).getDouble("money"), 1e-9);
        assertEquals(120, plan.get(0).getDouble("profit"), 1e-9);
        assertEquals(110, plan.get(1).getDouble("profit"), 1e-9);
        assertEquals(10, plan.get(11).getDouble("profit"), 1e-9);
        assertEquals("2017-02-01", plan.get(0).getString("back"));
        assertEquals("2018-01-01", plan.get(11).getString("back"));
        JSONObject record = db.getRecordInfo(Integer.parseInt(localid));
        // The record's profit is the plan's interest summed: 10 * (12 + 11 + ... + 1) = 10 * 78 =
        // 780.
        assertEquals(780, record.getDouble("profit"), 1e-9);
        assertEquals("it's mine", record.getString("remarks"));
    }

    @Test
    public void receivingARepaymentMovesThePlatformTotals() throws Exception {
        // Seeding the platforms lets getPlatformTotal find platform 1.
        db.initPlatformList(asset("platforms.json", new TypeToken<List<Platform>>() {}));
        String localid = insertLoan();
        // Before any repayment is received, the whole 12000 principal counts as in due.
        JSONObject before = db.getPlatformTotal("1", 1).getJSONObject("Total");
        assertEquals(12000, before.getDouble("totalInDueMoney"), 1e-9);
        assertEquals(0, before.getDouble("totalReceivedMoney"), 1e-9);

        JSONObject first = db.getRepayArrayByRecord(localid).get(0);
        // State 2 marks the month-1 repayment received. updateRepay then moves its 1000 principal
        // and 120 interest from in-due to received, leaving 11000 and 660 in due.
        first.put("state", 2);
        db.updateRepay(first);

        JSONObject after = db.getPlatformTotal("1", 1).getJSONObject("Total");
        assertEquals(1000, after.getDouble("totalReceivedMoney"), 1e-9);
        assertEquals(120, after.getDouble("totalReceivedProfit"), 1e-9);
        assertEquals(11000, after.getDouble("totalInDueMoney"), 1e-9);
        assertEquals(780 - 120, after.getDouble("totalInDueProfit"), 1e-9);
    }

    /** a stock, a fund, a money fund and a bank deposit, as their add screens save them */
    private void insertOneOfEachHolding() throws Exception {
        // Stock money is price times count, 10.5 * 100 = 1050, and the fund's is 1000 * 1.234 =
        // 1234. The stock's remark holds an apostrophe, which is read back intact below.
        db.insertOtherInvest(new JSONObject().put("invest_type", 7).put("comid", 2801).put("stock_price", 10.5)
                .put("stock_count", 100).put("invest_time", "2017-03-01").put("remark", "a'b").put("money", 1050));
        db.insertOtherInvest(new JSONObject().put("invest_type", 8).put("comid", 101).put("fund_count", 1000).put("fund_price", 1.234)
                .put("money", 1234).put("invest_time", "2017-03-01").put("remark", "").put("purchase_rate", 0.15));
        db.insertOtherInvest(new JSONObject().put("invest_type", 9).put("comid", 201).put("money", 5000).put("profit", 0)
                .put("work_date", "2017-03-01").put("remark", ""));
        db.insertOtherInvest(new JSONObject().put("invest_type", 5).put("comid", 301).put("work_date", "2017-03-01").put("money", 20000)
                .put("month", 12).put("time_flag", 1).put("invest_time", "2017-03-01").put("remark", "").put("status", 1)
                .put("profit", 0).put("rate", 2.1));
    }

    @Test
    public void otherHoldingsAreInsertedUpdatedDeletedWithTheirLog() throws Exception {
        DaoSession s = db.getDaoSession();
        insertOneOfEachHolding();
        assertEquals("a'b", s.getInvestStockDao().loadAll().get(0).getRemark());
        // Each insert writes one log entry, found by the holding's local id and its investment
        // type.
        int stock = s.getInvestStockDao().loadAll().get(0).getLocalid().intValue();
        assertEquals(1, db.getOperLog(stock, 7).length());
        assertEquals(1, db.getOperLog(s.getInvestFundDao().loadAll().get(0).getLocalid().intValue(), 8).length());
        assertEquals(1, db.getOperLog(s.getInvestMoneyFundDao().loadAll().get(0).getLocalid().intValue(), 9).length());
        int bank = s.getInvestBankDao().loadAll().get(0).getLocalid().intValue();
        assertEquals(1, db.getOperLog(bank, 5).length());

        db.updateOtherInvest(new JSONObject().put("invest_type", 7).put("localid", stock).put("id", 0).put("comid", 2801)
                .put("stock_count", 200).put("stock_price", 11).put("invest_time", "2017-03-02").put("remark", "").put("money", 1100));
        // Clearing the session drops greenDAO's cached entities, so loadAll rereads the rows the
        // update wrote.
        s.clear();
        assertEquals(200, s.getInvestStockDao().loadAll().get(0).getStockCount().intValue());
        JSONArray stockLog = db.getOperLog(stock, 7);
        // The update adds a second entry rather than replacing the opening one.
        assertEquals(2, stockLog.length());

        db.updateOtherInvest(new JSONObject().put("invest_type", 5).put("localid", bank).put("id", 0).put("uid", 1).put("comid", 301)
                .put("money", 30000).put("month", 12).put("time_flag", 1).put("remark", "").put("rate", 2.5).put("status", 1)
                .put("work_date", "2017-03-01").put("invest_time", "2017-03-01").put("expiration_date", "2018-03-01"));
        s.clear();
        assertEquals(30000, Double.parseDouble(s.getInvestBankDao().loadAll().get(0).getMoney()), 1e-9);

        // A delete marks rather than removes: the stock row and its log entry both stay, each with
        // ismodified 3.
        assertTrue(db.deleteOtherRecord(new JSONObject().put("invest_type", 7).put("uid", 1).put("localid", stock)));
        s.clear();
        assertEquals(3, s.getInvestStockDao().loadAll().get(0).getIsmodified().intValue());
        assertEquals(3, s.getInvestOplogDao().queryBuilder().where(
                com.obdaren.app.database.dao.InvestOplogDao.Properties.Localiid.eq(stock),
                com.obdaren.app.database.dao.InvestOplogDao.Properties.Investtype.eq(7)).list().get(0).getIsmodified().intValue());
    }

    /** An oplog entry for the holding with that local id; the callers pass these keys. */
    private JSONObject oplog(int investtype, Object localiid, int optype) throws Exception {
        // Only investtype, localiid and optype vary between calls; the other keys are fixed
        // amounts that a log entry carries.
        return new JSONObject().put("uid", 1).put("comid", 101).put("investtype", investtype).put("localiid", localiid)
                .put("iid", 0).put("optype", optype).put("opmoney", 100).put("oldmoney", 0).put("newmoney", 0)
                .put("stockcount", 10).put("stockprice", 1.2).put("profit", 0).put("addtime", "2017-03-02 10:00:00");
    }

    @Test
    public void holdingWritesForAMissingRowEndTheirTransaction() throws Exception {
        // Row 999 does not exist; whether or not the call throws, the transaction it opened must
        // be closed afterward.
        try {
            db.updateOtherInvest(new JSONObject().put("invest_type", 7).put("localid", 999).put("id", 0).put("comid", 2801)
                    .put("stock_count", 200).put("stock_price", 11).put("invest_time", "2017-03-02").put("remark", "").put("money", 1100));
        } catch (RuntimeException e) {
            // no stock row 999
        }
        assertFalse(db.getDatabase().inTransaction());
        try {
            // With investtype 3 the entry is checked against Investrecord, which has no row 999.
            db.addOperLog(oplog(3, 999, 1));
        } catch (RuntimeException e) {
            // no Investrecord row 999
        }
        assertFalse(db.getDatabase().inTransaction());
    }

    @Test
    public void fundOplogOfAnotherTypeIsWrittenOnce() throws Exception {
        db.insertOtherInvest(new JSONObject().put("invest_type", 8).put("comid", 101).put("fund_count", 1000).put("fund_price", 1.234)
                .put("money", 1234).put("invest_time", "2017-03-01").put("remark", "").put("purchase_rate", 0.15));
        int fund = db.getDaoSession().getInvestFundDao().loadAll().get(0).getLocalid().intValue();
        // A second entry for the fund, with optype 3, must be written once, giving two entries in
        // all.
        assertTrue(db.addOperLog(oplog(8, fund, 3)));
        assertEquals(2, db.getOperLog(fund, 8).length());
    }

    @Test
    public void moneyFundRateSyncRefreshesAFundNobodyHolds() throws Exception {
        // Money fund 201 is seeded but no holding uses it; the sync must still update its row.
        db.initMoneyFund(asset("money_fund.json", new TypeToken<List<ComMoneyFund>>() {}));
        MoneyFundRateArray rate = new MoneyFundRateArray();
        rate.setId("201");
        rate.setLastdayrate(4.2);
        // One dated rate goes into the history; the check reads only last_day_rate, which is set
        // from lastdayrate 4.2.
        rate.setRateArray(Collections.singletonMap("2017-07-01", 1.1));
        MoneyFundBean bean = new MoneyFundBean();
        bean.setMoneyFundRateArray(Collections.singletonList(rate));
        SyncOtherComInfo info = new SyncOtherComInfo();
        info.setUserid(1);
        info.setMoneyFundBean(bean);
        db.updateOtherCom(info);
        // A raw query reads the column directly, bypassing any cached entity.
        Cursor c = db.getDatabase().rawQuery("select last_day_rate from ptop_com_money_fund where id = 201", null);
        try {
            assertTrue(c.moveToFirst());
            assertEquals(4.2, c.getDouble(0), 1e-9);
        } finally {
            c.close();
        }
    }

    /** A sync reply that changes two stocks, two funds, two deposits and two money funds: each row named by its localid takes the new values. */
    @Test
    public void syncReplyUpdatesEveryHoldingItNames() throws Exception {
        DaoSession s = db.getDaoSession();
        insertOneOfEachHolding();
        // Two of each holding give two rows per table, so the reply must match each entry to its
        // own row.
        insertOneOfEachHolding();
        JSONObject reply = new JSONObject();
        // rows and arrays line up by index: stocks, funds, deposits, money funds.
        List<?>[] rows = {s.getInvestStockDao().loadAll(), s.getInvestFundDao().loadAll(), s.getInvestBankDao().loadAll(), s.getInvestMoneyFundDao().loadAll()};
        String[] arrays = {"stockArray", "fundArray", "bankArray", "moneyFundArray"};
        for (int k = 0; k < 4; k++) {
            for (int i = 0; i < 2; i++) {
                // The four entity types share no shown supertype, so getLocalid is called
                // reflectively.
                long localid = (Long) rows[k].get(i).getClass().getMethod("getLocalid").invoke(rows[k].get(i));
                // append collects entries into a JSON array under each key. recordinfo carries
                // stock_count 201 + i and money 2001 + i, so each row's expected value differs
                // from its neighbour's.
                reply.append(arrays[k], new JSONObject().put("datatype", 1).put("localid", localid).put("recordid", 11 + i)
                        .put("recordinfo", new JSONObject().put("id", 11 + i).put("uid", 1).put("stock_count", 201 + i).put("money", 2001 + i)));
            }
        }
        // Gson turns the reply into the bean that saveOn2OffOtherInvest takes.
        db.saveOn2OffOtherInvest(new Gson().fromJson(reply.toString(), SyncOnToOffOther.class));
        s.clear();
        assertEquals("stocks", "201 202", s.getInvestStockDao().loadAll().get(0).getStockCount() + " " + s.getInvestStockDao().loadAll().get(1).getStockCount());
        assertEquals("funds", "2001 2002", s.getInvestFundDao().loadAll().get(0).getMoney() + " " + s.getInvestFundDao().loadAll().get(1).getMoney());
        assertEquals("deposits", "2001 2002", s.getInvestBankDao().loadAll().get(0).getMoney() + " " + s.getInvestBankDao().loadAll().get(1).getMoney());
        assertEquals("money funds", "2001 2002", s.getInvestMoneyFundDao().loadAll().get(0).getMoney() + " " + s.getInvestMoneyFundDao().loadAll().get(1).getMoney());
    }

    @Test
    public void upgradeFromTheOldHelperKeepsARecord() throws Exception {
        // Closing and deleting obdaren.db and dropping the singleton let DatabaseHelper create the
        // old schema in a fresh file.
        db.getDatabase().close();
        context.deleteDatabase("obdaren.db");
        dropSingleton();
        SQLiteDatabase old = new DatabaseHelper(context).getWritableDatabase();
        // The row is written with raw SQL in the old schema, before DBManager touches the file.
        old.execSQL("INSERT INTO Investrecord (cid, uid, money, rate, platformname) VALUES (3, 1, 5000, 9.5, 'old')");
        old.close();
        // Opening the file through DBManager runs the upgrade; the row must survive and the
        // version must end at 28.
        DBManager.initializeInstance(context);
        db = DBManager.getInstance();
        List<Investrecord> records = db.getDaoSession().getInvestrecordDao().loadAll();
        assertEquals(1, records.size());
        assertEquals("old", records.get(0).getPlatformname());
        assertEquals(5000, records.get(0).getMoney(), 1e-9);
        assertEquals(28, db.getDatabase().getVersion());
    }
}
