package com.obdaren.app.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.text.TextUtils;
import cn.belbelor.browser_chat.util.LoginManager;
import cn.belbelor.browser_chat.util.UuidUtil;
import com.obdaren.app.database.Entity.PlatformItem;
import com.obdaren.app.database.bean.AccountInfo;
import com.obdaren.app.database.bean.Platform;
import com.obdaren.app.database.bean.User;
import com.obdaren.app.database.dao.AccountInfoDao;
import com.obdaren.app.database.dao.DaoMaster;
import com.obdaren.app.database.dao.DaoSession;
import com.obdaren.app.database.dao.PlatformDao;
import com.obdaren.app.database.dao.UserDao;
import com.pinyinsearch.util.PinyinUtil;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import android.util.Log;
import cn.belbelor.browser_chat.util.API;
import com.obdaren.app.database.bean.Investrecord;
import com.obdaren.app.database.dao.InvestrecordDao;
import android.database.SQLException;
import java.util.Arrays;
import java.util.Collections;
import com.obdaren.app.database.bean.ComBank;
import com.obdaren.app.database.bean.ComFund;
import com.obdaren.app.database.bean.ComMoneyFund;
import com.obdaren.app.database.bean.ComStock;
import com.obdaren.app.database.bean.InvestrecordSec;
import com.obdaren.app.database.dao.ComBankDao;
import com.obdaren.app.database.dao.ComFundDao;
import com.obdaren.app.database.dao.ComMoneyFundDao;
import com.obdaren.app.database.dao.ComStockDao;
import com.obdaren.app.database.dao.InvestrecordSecDao;
import java.util.HashMap;
import java.util.Map;
import com.obdaren.app.database.bean.InvestFund;
import com.obdaren.app.database.bean.InvestStock;
import com.obdaren.app.database.dao.InvestFundDao;
import com.obdaren.app.database.dao.InvestStockDao;
import android.annotation.SuppressLint;
import com.obdaren.app.database.bean.InvestBank;
import com.obdaren.app.database.dao.InvestBankDao;
import com.obdaren.app.database.dao.InvestOplogDao;
import com.obdaren.app.bean.BankBean;
import com.obdaren.app.bean.MoneyFundBean;
import com.obdaren.app.bean.MoneyFundRateArray;
import com.obdaren.app.bean.PtopFundBean;
import com.obdaren.app.bean.PtopFundRateArray;
import com.obdaren.app.bean.SyncOtherComInfo;
import com.obdaren.app.database.bean.InvestMoneyFund;
import com.obdaren.app.database.dao.InvestMoneyFundDao;
import org.greenrobot.greendao.query.QueryBuilder;
import java.text.ParseException;
import android.database.DatabaseUtils;
import com.obdaren.app.bean.SyncFollowedInfo;
import java.util.Calendar;
import com.obdaren.app.bean.AccountsArray;
import com.obdaren.app.bean.RecordsArray;
import com.obdaren.app.bean.RepaysData;
import com.obdaren.app.bean.SyncOffToOn;
import cn.belbelor.browser_chat.util.PostErrorLog;
import com.obdaren.app.bean.investlog.InvestLog;
import com.obdaren.app.bean.investlog.LocalToOnlineBean;
import com.obdaren.app.database.bean.InvestOplog;
import com.obdaren.app.database.bean.InvestrecordLog;
import com.obdaren.app.bean.ArrayData;
import com.obdaren.app.bean.SyncOnToOffOther;
import com.obdaren.app.bean.demon.FundListData;
import com.obdaren.app.bean.demon.selectp2p.FundListInfo;
import com.obdaren.app.bean.fund.BankcardBean;
import com.obdaren.app.bean.fund.FundListDataBean;
import com.obdaren.app.database.bean.FundPurchaseList;
import com.obdaren.app.database.bean.FundPurchasePlanList;
import com.obdaren.app.database.bean.FundUserAccount;
import com.obdaren.app.database.bean.PaymentProviders;
import com.obdaren.app.database.bean.UserDeal;
import com.obdaren.app.database.dao.FundPurchaseListDao;
import com.obdaren.app.database.dao.FundPurchasePlanListDao;
import com.obdaren.app.database.dao.FundUserAccountDao;
import com.obdaren.app.database.dao.PaymentProvidersDao;
import com.obdaren.app.database.dao.UserDealDao;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.obdaren.app.bean.Fund;
import com.obdaren.app.bean.insurance.PropertyData;
import com.obdaren.app.countutil.PtopCounter;
import com.obdaren.app.database.bean.InsuranceinfoList;
import com.obdaren.app.database.dao.InsuranceinfoListDao;
import org.greenrobot.greendao.database.Database;
import com.obdaren.app.bean.SyncOnToOff;
import com.obdaren.app.bean.syncbean.RequestAccountOff2OnData;
import com.obdaren.app.bean.syncbean.RequestBean;
import com.obdaren.app.bean.syncbean.RequestOn2OffData;
import com.obdaren.app.bean.syncbean.RequestP2pOff2OnData;
import com.obdaren.app.database.bean.PtopExceptionLog;
import com.obdaren.app.database.dao.PtopExceptionLogDao;
import com.obdaren.app.bean.syncbean.RequestBankOff2OnData;
import com.obdaren.app.bean.syncbean.RequestExceptionOff2OnData;
import com.obdaren.app.bean.syncbean.RequestFundOff2OnData;
import com.obdaren.app.bean.syncbean.RequestLogOff2OnData;
import com.obdaren.app.bean.syncbean.RequestMoneyFundOff2OnData;
import com.obdaren.app.bean.syncbean.RequestOplogOff2OnData;
import com.obdaren.app.bean.syncbean.RequestStockOff2OnData;
import com.obdaren.app.bean.syncbean.ResponseAccountsData;
import com.obdaren.app.bean.syncbean.SuccessBean;
import com.obdaren.app.bean.syncbean.SyncResponseData;
import com.obdaren.app.database.dao.InvestrecordLogDao;
import com.obdaren.app.bean.syncbean.ResponseFundsData;
import com.obdaren.app.bean.syncbean.ResponseMoneyFundData;
import com.obdaren.app.bean.syncbean.ResponseP2pData;
import com.obdaren.app.bean.syncbean.ResponseStockData;
import com.obdaren.app.bean.syncbean.SucessRepayListBean;
import com.orhanobut.logger.Logger;
import org.greenrobot.greendao.query.Query;
import com.obdaren.app.bean.syncbean.ResponseBankData;
import com.obdaren.app.bean.syncbean.ResponseInvestLogData;
import com.obdaren.app.bean.syncbean.ResponseOpLogData;
import com.obdaren.app.database.bean.OrderErrorBean;
import com.obdaren.app.database.dao.OrderErrorBeanDao;

/**
 * Singleton access to the local database: users, platforms, account information and
 * investment records.
 */
public class DBManager {
    private static final int length = 100;
    private static DBManager instance = null;
    private SimpleDateFormat mDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    private SimpleDateFormat mDateFormat2 = new SimpleDateFormat("yyyy-MM-dd");
    MyOpenHelper helper;
    private SQLiteDatabase database;
    private DaoMaster daoMaster;
    private DaoSession daoSession;

    /**
     * The database is opened for writing at once, and the DAO session is bound to that handle.
     */
    private DBManager(Context context) {
        this.helper = new MyOpenHelper(context, "obdaren.db");
        database = helper.getWritableDatabase();
        daoMaster = new DaoMaster(database);
        daoSession = daoMaster.newSession();
    }

    /**
     * Only the first context is used; later calls do nothing. getInstance returns null until this
     * has run.
     */
    public static synchronized void initializeInstance(Context context) {
        if (instance == null) {
            synchronized (DBManager.class) {
                if (instance == null)
                    instance = new DBManager(context);
            }
        }
    }

    public static DBManager getInstance() {
        return instance;
    }

    public DaoSession getDaoSession() {
        return this.daoSession;
    }

    public SQLiteDatabase getDatabase() {
        // Reopens the database when it has been closed, so callers of this getter get an open
        // handle.
        if (!database.isOpen()) {
            database = helper.getWritableDatabase();
        }
        return this.database;
    }


    public User getDefaultUserInfo() {
        UserDao userDao = daoSession.getUserDao();
        userDao.detachAll();
        // detachAll drops cached entities so this query reads the table itself. greenDAO's
        // unique() returns null when no user is default and throws when more than one row matches,
        // so the rule kept by addOrChangeUser matters here.
        return userDao.queryBuilder().where(UserDao.Properties.IsDefault.eq(1)).unique();
    }

    public void addOrChangeUser(User user) {

        UserDao userDao = daoSession.getUserDao();
        // detachAll keeps the session cache from handing back entity objects older than the table
        // rows.
        userDao.detachAll();

        if (user != null) {
            userDao.insertOrReplaceInTx(user);
            // Precondition: isDefault must be set, since intValue() on a null throws. When this
            // user is the default, every other user is cleared to 0, so at most one row keeps
            // IsDefault 1.
            if (1 == user.getIsDefault().intValue()) {
                List<User> utmp = userDao.queryBuilder().where(UserDao.Properties.Id.notEq(user.getId())).list();
                Iterator<User> iterator = utmp.iterator();
                while (true) {
                    if (!iterator.hasNext()) {
                        userDao.updateInTx(utmp);
                        break;
                    }
                    User user1 = iterator.next();
                    user1.setIsDefault(0);
                }
            }
        }
    }


    public void delUser(User user) {
        UserDao userDao = daoSession.getUserDao();
        userDao.delete(user);
    }


    public boolean addOrChangePlatform(List<Platform> platforms) {
        PlatformDao platformDao = daoSession.getPlatformDao();
        platformDao.detachAll();
        try {
            // The try wraps the whole loop, so an exception on one platform also skips every
            // platform after it. The method returns true either way.
            Iterator<Platform> iterator = platforms.iterator();
            while (true) {
                if (iterator.hasNext()) {
                    Platform platform = iterator.next();
                    Platform platformItem = platformDao.queryBuilder().where(PlatformDao.Properties.Cid.eq(platform.getCid())).unique();
                    // A new cid gets local-only fields reset to defaults. An existing row keeps
                    // them, and only the server-provided fields below are overwritten.
                    if (platformItem == null) {
                        platform.setIconname(" ");
                        platform.setManfee("0");
                        platform.setReward("0");
                        platform.setRewardtype(0);
                        platform.setRepay(0);
                        platform.setIsfollowed(platform.getIsfollowed() == null ? 0 : platform.getIsfollowed().intValue());
                        platform.setIsuseradd(0);
                        platform.setIssyned(0);
                        platform.setLastdayrate(platform.getLastdayrate() == null ? "0" : platform.getLastdayrate());
                        platform.setChiefbusiness(platform.getChiefbusiness() == null ? "" : platform.getChiefbusiness());
                        platform.setHavebusiness(platform.getHavebusiness() == null ? "" : platform.getHavebusiness());
                        platform.setMonth(0);
                        platform.setTimeflag(1);
                        platform.setRate("0");
                        platform.setIsautoaccount(platform.getIsautoaccount() == null ? 0 : platform.getIsautoaccount().intValue());
                        platform.setBigPic(platform.getBigPic() == null ? "" : platform.getBigPic());
                        platformDao.insertOrReplaceInTx(new Platform[]{platform});
                        continue;
                    }
                    platformItem.setPlatformname(platform.getPlatformname());
                    platformItem.setIconurl(platform.getIconurl());
                    platformItem.setPlatformurl(platform.getPlatformurl());
                    platformItem.setPlatformtype(platform.getPlatformtype());
                    platformItem.setIsfollowed(platform.getIsfollowed());
                    platformItem.setLastdayrate(platform.getLastdayrate() == null ? "0" : platform.getLastdayrate());
                    platformItem.setChiefbusiness(platform.getChiefbusiness() == null ? "" : platform.getChiefbusiness());
                    platformItem.setHavebusiness(platform.getHavebusiness() == null ? "" : platform.getHavebusiness());
                    platformItem.setIsautoaccount(platform.getIsautoaccount() == null ? 0 : platform.getIsautoaccount().intValue());
                    platformItem.setBigPic(platform.getBigPic() == null ? "" : platform.getBigPic());
                    platformItem.setIsHot(platform.getIsHot());
                    platformDao.updateInTx(new Platform[]{platformItem});
                    continue;
                }
                break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }

    /**
     * datatype 0 inserts a new row; any other value updates the row with that cid. A row that
     * fails, for example an update without "hot", is logged and skipped, but the transaction still
     * commits the other rows, and true is always returned.
     */
    public boolean addOrChangePlatform(JSONArray platforms) {
        database.beginTransaction();
        int len = platforms.length();
        for (int i = 0; i < len; i++) {
            try {
                JSONObject json = platforms.getJSONObject(i);
                String sql;
                Object[] args;
                if (json.getInt("datatype") == 0) {
                    // The literals in VALUES match the defaults the list version sets for a new
                    // platform: iconname ' ', manfee, reward, rewardtype, repay, isuseradd,
                    // issyned, month and rate 0, timeflag 1. The eleven ? match the eleven args in
                    // order.
                    sql = "insert into Platform (cid,platformname,iconname,iconurl,platformurl,platformtype,manfee,reward,rewardtype,repay,isfollowed,isuseradd,issyned,lastdayrate,chiefbusiness,havebusiness,month,timeflag,rate,isautoaccount,big_pic) VALUES (?,?,' ',?,?,?,0,0,0,0,?,0,0,?,?,?,0,1,0,?,?)";
                    args = new Object[]{json.getString("cid"), json.getString("platformname"), json.getString("iconurl"), json.getString("platformurl"), json.getString("platformtype"), json.optString("isfollowed", "0"), json.optDouble("lastdayrate", 0.0D), json.optString("chiefbusiness", ""), json.optString("havebusiness", ""), json.optInt("isautoaccount", 0), json.optString("big_pic", "")};
                } else {
                    sql = "update Platform set platformname  =?,iconurl=?,platformurl=?,platformtype=?,isfollowed =?,lastdayrate=?,chiefbusiness=?,havebusiness=?,isautoaccount=?,big_pic=?,isHot=? where cid=?";
                    args = new Object[]{json.getString("platformname"), json.getString("iconurl"), json.getString("platformurl"), json.getString("platformtype"), json.optString("isfollowed", "0"), json.optDouble("lastdayrate", 0.0D), json.optString("chiefbusiness", ""), json.optString("havebusiness", ""), json.optInt("isautoaccount", 0), json.optString("big_pic", ""), json.getInt("hot"), json.getString("cid")};
                }
                database.execSQL(sql, args);
            } catch (JSONException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        database.setTransactionSuccessful();
        database.endTransaction();
        return true;
    }

    /**
     * All four follow flags are cleared together. If any statement fails, endTransaction without
     * success rolls back the ones already run.
     */
    public void resetPlatform() {
        database.beginTransaction();
        try {
            database.execSQL("update Platform set isfollowed = 0 where isfollowed!=0");
            database.execSQL("update ptop_com_bank set isfollowed = 0 where isfollowed!=0");
            database.execSQL("update ptop_com_fund set isfollowed = 0 where isfollowed!=0");
            database.execSQL("update ptop_com_stock set isfollowed = 0 where isfollowed!=0");
            database.setTransactionSuccessful();
        } catch (SQLiteException e) {
            e.printStackTrace();
        }
        database.endTransaction();
    }

    public int getPlatformMaxCid() {
        String sql = "select max(cid) from Platform";
        Cursor cursor = this.database.rawQuery(sql, null);
        int maxCid = 0;
        try {
            // max(cid) on an empty table is NULL, which Android's getInt reads as 0. A read error
            // also yields 0.
            if (cursor.moveToFirst()) {
                maxCid = cursor.getInt(0);
            }
        } catch (Exception e) {
            return maxCid;
        } finally {
            cursor.close();
        }
        return maxCid;

    }

    /**
     * Returns the local row id of the new account, or 0 when a JSON field is missing or the insert
     * fails.
     */
    public int insertAccountInfo(JSONObject json) {
        int localid = 0;
        try {
            String uid = LoginManager.getInstance().getUid();
            String updatetime = this.mDateFormat.format(new Date());
            String cid = json.getString("cid");
            // user text is passed to SQLite as bind arguments
            String accountName = json.getString("accountName");
            String accountPwdTips = json.getString("accountPwdTips");
            String accountMoney = json.getString("accountMoney");
            String uuid = UuidUtil.newInstance().getUuid();

            // The three time columns share one timestamp. ismodified starts at 1 for a new local
            // row. Across this class, 2 marks a changed row and 3 a row marked deleted; such rows
            // stay in the table.
            this.database.execSQL("INSERT INTO ptop_account_info (uid, cid, accountName, accountPwdTips, accountMoney, receivedProfit, receivedReward, totalInvest, addTime, updateTime, lastSynTime, id, ismodified,uuid,local_update_time) VALUES(?,?,?,?,?,0,0,0,?,?,?,0,1,?,?)",
                    new Object[]{uid, cid, accountName, accountPwdTips, accountMoney, updatetime, updatetime, updatetime, uuid, updatetime});
            String sql = "select last_insert_rowid() from ptop_account_info";
            // last_insert_rowid() belongs to the connection, so it must run on this same database
            // right after the insert, with no other insert in between. With a FROM clause it
            // yields one identical row per table row; the table has at least the new row, so the
            // first row is enough.
            Cursor cursor = this.database.rawQuery(sql, null);
            try {
                if (cursor.moveToFirst()) {
                    localid = cursor.getInt(0);
                }
            } catch (Exception e) {
                return localid;
            } finally {
                cursor.close();
            }
            return localid;

        } catch (Exception e) {
            e.printStackTrace();
        }

        return localid;
    }


    public void insertAccountInfoDetails(int accountlocalid, ArrayList<JSONObject> accountdetaillist) {
        database.beginTransaction();
        AccountInfoDao accountDao = daoSession.getAccountInfoDao();
        String updatetime = mDateFormat.format(new Date());
        try {
            for (int i = 0; i < accountdetaillist.size(); i++) {
                accountDao.detachAll();
                // When no account has this localid, account is null and the next line throws. The
                // catch then skips setTransactionSuccessful, so endTransaction rolls back every
                // record already relinked.
                AccountInfo account = accountDao.queryBuilder().where(AccountInfoDao.Properties.Localid.eq(accountlocalid)).unique();
                JSONObject object = accountdetaillist.get(i);
                String sqlid = "update Investrecord set accountlocalid = ?,accountid=?,account_uuid=?,ismodified = 2, local_update_time = ? where localid =?";
                this.database.execSQL(sqlid, new Object[]{accountlocalid, account.getId(), account.getUuid(), updatetime, object.getString("localid")});
                // Investrecord_sec rows are matched on localiid, the Investrecord localid. Rows
                // already marked deleted (3) are left as they are.
                sqlid = "update Investrecord_sec set accountlocalid = ?,accountid=?,account_uuid=?,ismodified = 2 , local_update_time = ? where localiid =? and ismodified != 3";
                this.database.execSQL(sqlid, new Object[]{accountlocalid, account.getId(), account.getUuid(), updatetime, object.getString("localid")});
            }
            String sql = "update ptop_account_info set ismodified = 2,local_update_time = '" + updatetime + "',lastSynTime = '" + updatetime + "' where localid=" + accountlocalid;
            this.database.execSQL(sql);
            this.database.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            this.database.endTransaction();
        }
    }

    /**
     * For investtype below 5, intype picks the Platform filter: 1 all, 2 followed, 3 auto-account,
     * 4 the last 8 accounted, 5 up to 8 hot. Any other intype returns an empty list. For
     * investtype 5 or 6 banks are read, 7 stocks, 8 funds and 9 money funds; any higher value
     * returns an empty list. After an exception the list may hold the rows read before it.
     */
    public List<PlatformItem> formartPlatformData(int investtype, int intype) {
        List<PlatformItem> dataList = new ArrayList<>();
        if (investtype < 5) {
            String sql = "";
            if (intype == 1)
                sql = "SELECT cid,platformname,iconurl FROM Platform";
            else if (intype == 2)
                sql = "SELECT cid,platformname,iconurl FROM Platform where isfollowed=1";
            else if (intype == 3)
                sql = "select cid,platformname,iconurl  FROM Platform where isautoaccount = 1";
            else if (intype == 4)
                sql = "select cid,platformname,iconurl  FROM Platform where hasAccounted = 1 order by lastAccountTime desc limit 8 ";
            else if (intype == 5)
                sql = "select cid,platformname,iconurl  FROM Platform where isHot = 1  limit 8";
            if (!sql.isEmpty()) {
                try {
                    Cursor cursor = database.rawQuery(sql, null);
                    try {
                        while (cursor.moveToNext()) {
                            PlatformItem item = new PlatformItem();
                            item.cid = cursor.getInt(0);
                            item.PlatformName = cursor.getString(1);
                            item.img = cursor.getString(2);
                            // The name is parsed into pinyin so the list can be searched by pinyin
                            // as well as by the name text.
                            item.mLabelPinyinSearchUnit.setBaseData(item.PlatformName);
                            PinyinUtil.parse(item.mLabelPinyinSearchUnit);
                            dataList.add(item);
                        }
                        return dataList;
                    } catch (Exception e) {
                        e.printStackTrace();
                    } finally {
                        cursor.close();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else {
            Cursor cursor;
            if (investtype == 7) {
                cursor = database.rawQuery("SELECT id,stock_name,stock_ticker FROM ptop_com_stock", null);
                try {
                    while (cursor.moveToNext()) {
                        PlatformItem item = new PlatformItem();
                        item.cid = cursor.getInt(0);
                        // Stock names read "name-ticker", while fund names below join name and
                        // ticker with no separator.
                        item.PlatformName = cursor.getString(1) + "-" + cursor.getString(2);
                        item.tickername = cursor.getString(2);
                        item.mLabelPinyinSearchUnit.setBaseData(item.PlatformName);
                        PinyinUtil.parse(item.mLabelPinyinSearchUnit);
                        dataList.add(item);
                    }
                    return dataList;
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    cursor.close();
                }
            } else {
                if (investtype != 6 && investtype != 5) {
                    if (investtype == 8) {
                        cursor = database.rawQuery("SELECT id,fund_name,fund_ticker FROM ptop_com_fund", null);
                        try {
                            while (cursor.moveToNext()) {
                                PlatformItem item = new PlatformItem();
                                item.cid = cursor.getInt(0);
                                item.PlatformName = cursor.getString(1) + cursor.getString(2);
                                item.tickername = cursor.getString(2);
                                item.mLabelPinyinSearchUnit.setBaseData(item.PlatformName);
                                PinyinUtil.parse(item.mLabelPinyinSearchUnit);
                                dataList.add(item);
                            }
                            return dataList;
                        } catch (Exception e) {
                            e.printStackTrace();
                        } finally {
                            cursor.close();
                        }
                    } else if (investtype == 9) {
                        cursor = database.rawQuery("SELECT id,name,nick_name,fund_ticker FROM ptop_com_money_fund", null);
                        try {
                            while (cursor.moveToNext()) {
                                PlatformItem item = new PlatformItem();
                                item.cid = cursor.getInt(0);
                                item.PlatformName = cursor.getString(1) + "-" + cursor.getString(3);
                                String nickName = cursor.getString(2);
                                item.tickername = cursor.getString(3);
                                // A nickname stored as the text "null" is treated as absent.
                                // Otherwise it is appended: name "A", ticker "001", nickname "B"
                                // gives "A-001B".
                                if (!TextUtils.isEmpty(nickName) && !nickName.equals("null")) {
                                    item.PlatformName = item.PlatformName + nickName;
                                    item.reserve = nickName;
                                }
                                item.mLabelPinyinSearchUnit.setBaseData(item.PlatformName);
                                PinyinUtil.parse(item.mLabelPinyinSearchUnit);
                                dataList.add(item);
                            }
                            return dataList;
                        } catch (Exception e) {
                            e.printStackTrace();
                        } finally {
                            cursor.close();
                        }
                    }
                } else {
                    cursor = database.rawQuery("SELECT id,bank_name,iconurl FROM ptop_com_bank", null);
                    try {
                        while (cursor.moveToNext()) {
                            PlatformItem item = new PlatformItem();
                            item.cid = cursor.getInt(0);
                            item.PlatformName = cursor.getString(1);
                            item.img = cursor.getString(2);
                            item.mLabelPinyinSearchUnit.setBaseData(item.PlatformName);
                            PinyinUtil.parse(item.mLabelPinyinSearchUnit);
                            dataList.add(item);
                        }
                        return dataList;
                    } catch (Exception e) {
                        e.printStackTrace();
                    } finally {
                        cursor.close();
                    }
                }
            }

        }
        return dataList;
    }

    public void deleteAccountInfo(JSONObject json) {
        // A soft delete in one transaction: the account is marked 3, and its records are unlinked
        // (ids set to 0) and marked changed, unless they are already marked deleted. On any
        // failure nothing is kept.
        database.beginTransaction();
        String sql = "";
        try {
            String updatetime = mDateFormat.format(new Date());
            sql = "update ptop_account_info set ismodified = 3,local_update_time = ?  where localid = ?";

            database.execSQL(sql, new Object[]{updatetime, json.getString("localid")});
            sql = "update Investrecord set ismodified =2 ,accountid =0,accountlocalid=0,local_update_time = ?  where accountlocalid = ? and ismodified != 3";
            database.execSQL(sql, new Object[]{updatetime, json.getString("localid")});
            sql = "update Investrecord_sec set ismodified = 2 ,accountid = 0, accountlocalid = 0,local_update_time=? where accountlocalid = ? and ismodified != 3";
            database.execSQL(sql, new Object[]{updatetime, json.getString("localid")});
            database.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        }
        database.endTransaction();
    }

    /**
     * Runs without a transaction. A missing key or a failed update is only logged.
     */
    public void updateAccountInfo(JSONObject json) {
        try {
            String updatetime = mDateFormat.format(new Date());
            // user text is passed to SQLite as bind arguments
            String accountName = json.getString("accountName");
            String accountPwdTips = json.getString("accountPwdTips");
            String accountMoney = json.getString("accountMoney");
            String localid = json.getString("localid");
            String sql = "update ptop_account_info set accountName = ?,accountPwdTips =?,accountMoney =?,local_update_time=?,ismodified=2 where localid = ?";
            database.execSQL(sql, new Object[]{accountName, accountPwdTips, accountMoney, updatetime, localid});

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the new record's local id as a string, or "" on failure. Every step runs in one
     * transaction, and success is only marked at the end, so a missing JSON field rolls back the
     * record and its oplog row.
     */
    public String insertRecord(JSONObject json) {
        database.beginTransaction();
        String localiid = "";
        try {
            String uid = LoginManager.getInstance().getUid();
            String cid = json.getString("cid");
            String investType = json.getString("investtype");
            String money = json.getString("money");
            String rate = json.getString("rate");
            String month = json.getString("month");
            String timeflag = json.getString("timeflag");
            String work = json.getString("work");
            String repay = json.getString("repay");
            String management = json.getString("management");
            String reward = json.getString("reward");
            String rewardflag = json.getString("rewardflag");
            // user text is passed to SQLite as bind arguments
            String remarks = json.getString("remarks");
            String rewardbai = json.getString("rewardbai");
            String managementrate = json.getString("managementrate");
            String flagname = json.getString("flagname");
            String investTime = json.getString("investtime");
            // investtime is bound twice, filling both the investtime and updatetime columns.
            String investTime2 = json.getString("investtime");
            String fixedrepaytime = json.getString("fixedrepaytime");
            // These keys are optional: touziTime becomes "" when absent, and the counts default to
            // 360 days and 30 days a month.
            String date = json.optString("touziTime");
            String rewardType = json.optString("rewardType", "0");
            String dayCount = json.optString("dayCount", "360");
            String monthOfCount = json.optString("monthOfCount", "30");
            String redreward = json.optString("redreward", "0");
            String platformname = json.getString("platformname");
            int platformtype = json.getInt("platformtype");
            String uuid = UuidUtil.newInstance().getUuid();
            // The new record gets comefrom 3 and ismodified 1. Progress and status start at 1, and
            // the profit and rate fields start at 0.
            database.execSQL("INSERT INTO InvestRecord (id , cid, uid, investtype, money, rate, month, timeflag, work, repay, management, reward, rewardflag, remarks, progress, profit, status, rewardbai, nextreward, newrate, oldrate, attorn, oldprofit, managementrate, flagname, investtime, stockprice, stockcount, opertype, updatetime, isprocessed, ismodified,fixedrepaytime,touziTime,rewardType,dayCount,monthOfCount,redreward,comefrom,platformname,platformtype,uuid) VALUES(0," +
                    "?,?,?,?,?,?,?,?,?,?,?,?,?,1,0,1,?,0,0,0,0,0,?,?,?,0,0,0,?,0,1,?,?,?,?,?,?,3,?,?,?)",
                    new Object[]{cid, uid, investType, money, rate, month, timeflag, work, repay, management, reward, rewardflag, remarks, rewardbai, managementrate, flagname, investTime, investTime2, fixedrepaytime, date, rewardType, dayCount, monthOfCount, redreward, platformname, platformtype, uuid});
            String sqlstr = "select last_insert_rowid() from InvestRecord";
            Cursor cursor = database.rawQuery(sqlstr, null);
            if (cursor.moveToFirst()) localiid = cursor.getString(0);
            // For investtype 3 an oplog row is also written. opmoney, newmoney and stockprice all
            // take "money", and addtime takes "work".
            if (json.getInt("investtype") == 3) {
                investType = json.getString("investtype");
                money = json.getString("money");
                String newmoney = json.getString("money");
                String stockprice = json.getString("money");
                String addtime = json.getString("work");
                String oplogUuid = UuidUtil.newInstance().getUuid();
                sqlstr = "INSERT INTO ptop_invest_oplog (id,uid,investtype,localiid,iid,optype,opmoney,oldmoney,newmoney,stockcount,stockprice,profit,addtime,ismodified,uuid) VALUES(0,?,?,?,0,1,?,0,?,0,?,0,?,1,?)";
                database.execSQL(sqlstr, new Object[]{uid, investType, localiid, money, newmoney, stockprice, addtime, oplogUuid});
            }
            database.setTransactionSuccessful();
            cursor.close();
        } catch (JSONException e) {

        } catch (Exception e) {

        }
        database.endTransaction();
        return localiid;
    }

	
	public boolean updateRecord(JSONObject obj) {
		database.beginTransaction();
		boolean bSuccess;
		String updatetime = mDateFormat.format(new Date());
		String sql;
		String sqlstr;
		try {
			String uid = LoginManager.getInstance().getUid();
			sql = new StringBuilder(
					"update Investrecord set investtype =")
					.append(obj.getString("investtype")).append(",money = ")
					.append(obj.getString("money")).append(",rate = ")
					.append(obj.getString("rate")).append(",month = ")
					.append(obj.getString("month")).append(",timeflag =")
					.append(obj.getString("timeflag")).append(",work ='")
					.append(obj.getString("work")).append("',repay =")
					.append(obj.getString("repay")).append(",profit=")
					.append(obj.getString("profit")).append(",management=")
					.append(obj.getString("management")).append(",reward=")
					.append(obj.getString("reward")).append(",rewardflag=")
					.append(obj.getString("rewardflag")).append(",remarks='")
					.append(obj.getString("remarks").replace("'", "''")).append("',rewardbai=")
					.append(obj.getString("rewardbai")).append(",managementrate=")
					.append(obj.getString("managementrate")).append(",progress=")
					.append(obj.optInt("progress", 1)).append(",flagname='")
					.append(obj.getString("flagname").replace("'", "''")).append("',local_update_time='")
					.append(updatetime).append("',fixedrepaytime ='")
					.append(obj.optString("fixedrepaytime")).append("',touziTime='")
					.append(obj.optString("touziTime").equals("0") ? "0000-00-00 00:00:00"
                            : obj.getString("touziTime")).append("',")
					.append("dayCount=")
					.append(obj.getString("dayCount")).append(",")
					.append("monthOfCount=")
					.append(obj.getString("monthOfCount")).append(",")
					.append("redreward=")
					.append(obj.getString("redreward")).append(",")
					.append("rewardType=")
					.append(obj.getString("rewardType"))
					.append(",isprocessed = 0,ismodified=2 where uid = ")
					.append(uid).append(" and localid = ")
					.append(obj.getString("localid"))
					.toString();
			database.execSQL(sql);
			
			Log.e("MYTAG", "修改的sql 语句"+sql.toString());
			
			sqlstr = "update Investrecord_sec set ismodified = 3,local_update_time='"+updatetime+"' where uid = "+uid+" and localiid = "+obj.getString("localid");
			database.execSQL(sqlstr);
			
			sqlstr = "update Investrecord_log set ismodified = 3,local_update_time='"+updatetime+"' where uid = "+uid+" and localiid = "+obj.getString("localid");
			database.execSQL(sqlstr);
			database.setTransactionSuccessful();

			bSuccess = true;
		} catch (org.json.JSONException e) {
			e.printStackTrace();
			bSuccess = false;
		} catch (Exception e) {
			e.printStackTrace();
			bSuccess = false;
		} finally {
			database.endTransaction();
			InvestrecordDao dao = daoSession.getInvestrecordDao();
			dao.detachAll();
			try {
				List<Investrecord> users = dao.queryBuilder()
						.where(InvestrecordDao.Properties.Localid
								.eq(obj.getString("localid"))).list();
				for (Investrecord i : users) {

				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			
		}
		return bSuccess;
	}
	
	

	public boolean deleteRecordSec(JSONObject obj) {
		database.beginTransaction();
		boolean bSuccess;
		String updatetime = mDateFormat.format(new Date());
		String sql;
		String sqlstr;
		try {
			String uid = LoginManager.getInstance().getUid();
			sql = new StringBuilder(
					"update Investrecord set investtype =")
					.append(obj.getString("investtype")).append(",money = ")
					.append(obj.getString("money")).append(",rate = ")
					.append(obj.getString("rate")).append(",month = ")
					.append(obj.getString("month")).append(",timeflag =")
					.append(obj.getString("timeflag")).append(",work ='")
					.append(obj.getString("work")).append("',repay =")
					.append(obj.getString("repay")).append(",profit=")
					.append(obj.getString("profit")).append(",management=")
					.append(obj.getString("management")).append(",reward=")
					.append(obj.getString("reward")).append(",rewardflag=")
					.append(obj.getString("rewardflag")).append(",remarks='")
					.append(obj.getString("remarks").replace("'", "''")).append("',rewardbai=")
					.append(obj.getString("rewardbai")).append(",managementrate=")
					.append(obj.getString("managementrate")).append(",progress=")
					.append(obj.optInt("progress", 1)).append(",flagname='")
					.append(obj.getString("flagname").replace("'", "''")).append("',local_update_time='")
					.append(updatetime).append("',fixedrepaytime ='")
					.append(obj.getString("fixedrepaytime")).append("',touziTime='")
					.append(obj.getString("touziTime")).append("',")
					.append("dayCount=")
					.append(obj.getString("dayCount")).append(",")
					.append("monthOfCount=")
					.append(obj.getString("monthOfCount")).append(",")
					.append("redreward=")
					.append(obj.getString("redreward")).append(",")
					.append("rewardType=")
					.append(obj.getString("rewardType"))
					.append(",isprocessed = 0,ismodified=2 where uid = ")
					.append(uid).append(" and localid = ")
					.append(obj.getString("localid"))
					.toString();
			database.execSQL(sql);
			Log.e("MYTAG", "修改的sql 语句"+sql.toString());
			
			sqlstr = "delete from Investrecord_sec  where uid = "+uid+" and localiid = "+obj.getString("localid");
			database.execSQL(sqlstr);
			
			sqlstr = "delete from Investrecord_log where uid = "+uid+" and localiid = "+obj.getString("localid");
			database.execSQL(sqlstr);
			database.setTransactionSuccessful();

			bSuccess = true;
		} catch (org.json.JSONException e) {
			e.printStackTrace();
			bSuccess = false;
		} catch (Exception e) {
			e.printStackTrace();
			bSuccess = false;
		} finally {
			database.endTransaction();
			
		}
		return bSuccess;
	}
	
	

	public boolean deleteRecord(JSONObject obj) {
		boolean bSuccess = false;
		database.beginTransaction();
		try {
			String updatetime = mDateFormat.format(new Date());
			
			String sql = "update Investrecord set ismodified = 3,local_update_time = '"+updatetime+"'  where uid = "
					+ obj.getString("uid") + " and localid = "
					+ obj.getString("localid");
			database.execSQL(sql);

			sql = "update Investrecord_sec set ismodified = 3,local_update_time = '"+updatetime+"' where uid = "
					+ obj.getString("uid") + " and localiid = "
					+ obj.getString("localid");
			database.execSQL(sql);

			sql = "update Investrecord_log set ismodified = 3,local_update_time = '"+updatetime+"' where uid = "
					+ obj.getString("uid") + " and localiid = "
					+ obj.getString("localid");
			database.execSQL(sql);

			database.setTransactionSuccessful();
			bSuccess = true;
		} catch (org.json.JSONException e) {

		} catch (Exception e) {

		} finally {
			database.endTransaction();
		}
		return bSuccess;
	}

	public void deleteAutoAccountInfoRecord(JSONObject obj) {
		database.beginTransaction();
		
		try {
			int accountlocalid = obj.getInt("accountlocalid");
			String updatetime = mDateFormat.format(new Date());
			String sql = "update Investrecord set accountid =0,accountlocalid=0 ,ismodified=2,local_update_time = '"+updatetime+"'  where localid = "
					+ obj.getString("localid");
			database.execSQL(sql);
			sql = "update ptop_account_info set local_update_time = '"+updatetime+"',lastSynTime='"+updatetime+"' where localid="+accountlocalid;
			database.execSQL(sql);
			database.setTransactionSuccessful();
		} catch (Exception e) {

		} finally {
			database.endTransaction();
		}
	}
	
	
	public boolean deletePlatformRecord(int cid, String platformname, int platformtype) {
		String uid = LoginManager.getInstance().getUid();
		String updatetime = mDateFormat.format(new Date());
		boolean bSuccess = false;
		database.beginTransaction();
		try {
			if (platformtype == 0) {
			String sql = "update Investrecord set ismodified = 3,local_update_time = '"+updatetime+"'  where uid = "
					+ uid + " and cid = "
					+ cid;
			database.execSQL(sql);

			sql = "update Investrecord_sec set ismodified = 3,local_update_time = '"+updatetime+"' where uid = "
					+ uid + " and localiid in (select distinct localid from Investrecord where uid ="+uid+" and cid = "+cid+")";
			database.execSQL(sql);

			sql = "update Investrecord_log set ismodified = 3,local_update_time = '"+updatetime+"' where uid = "
					+ uid + " and localiid in  (select distinct localid from Investrecord where uid ="+uid+" and cid = "+cid+")";
			database.execSQL(sql);
			
		} else {
			// quotes in the name are doubled for the SQL string literal
			String name = platformname == null ? null : platformname.replace("'", "''");
			String sql = "update Investrecord set ismodified = 3,local_update_time = '"+updatetime+"'  where uid = "
					+ uid + " and platformname = '"
					+ name+"'";
			database.execSQL(sql);

			sql = "update Investrecord_sec set ismodified = 3,local_update_time = '"+updatetime+"' where uid = "
					+ uid + " and localiid in (select distinct localid from Investrecord where uid ="+uid+" and platformname = '"+name+"')";
			database.execSQL(sql);

			sql = "update Investrecord_log set ismodified = 3,local_update_time = '"+updatetime+"' where uid = "
					+ uid + " and localiid in  (select distinct localid from Investrecord where uid ="+uid+" and platformname ='"+name+"')";
			database.execSQL(sql);
		}

			database.setTransactionSuccessful();
			bSuccess = true;
		} catch (Exception e) {
			bSuccess = false;
		} finally {
			database.endTransaction();
		}
		return bSuccess;
	}
	
	
	
	public boolean deleteOtherRecord(JSONObject obj) {
		database.beginTransaction();
		boolean bSuccess = false;
		try {
			if (obj.getInt("invest_type")==7) {
			String sql = "update ptop_invest_stock set ismodified = 3 where uid = "+obj.getString("uid")+" and localid = "+obj.getString("localid");
			database.execSQL(sql);
			sql = "update ptop_invest_oplog set ismodified = 3 where investtype = 7 and uid = "+obj.getString("uid")+" and localiid = "+obj.getString("localid");
			database.execSQL(sql);			
			} else if (obj.getInt("invest_type")==8) {
				String sql = "update ptop_invest_fund set ismodified = 3 where uid = "+obj.getString("uid")+" and localid = "+obj.getString("localid");
				database.execSQL(sql);
				sql = "update ptop_invest_oplog set ismodified = 3 where investtype = 8 and uid = "+obj.getString("uid")+" and localiid = "+obj.getString("localid");
				database.execSQL(sql);	
			}else if (obj.getInt("invest_type")==6||obj.getInt("invest_type")==5) {
				String sql = "update ptop_invest_bank set ismodified = 3 where uid = "+obj.getString("uid")+" and localid = "+obj.getString("localid");
				database.execSQL(sql);
				sql = "update ptop_invest_oplog set ismodified = 3 where (investtype = 5 or investtype = 6) and uid = "+obj.getString("uid")+" and localiid = "+obj.getString("localid");
				database.execSQL(sql);
			}else if (obj.getInt("invest_type")==9) {
				String sql = "update ptop_invest_money_fund set ismodified = 3 where uid = "+obj.getString("uid")+" and localid = "+obj.getString("localid");
				database.execSQL(sql);
				sql = "update ptop_invest_oplog set ismodified = 3 where investtype = 9 and uid = "+obj.getString("uid")+" and localiid = "+obj.getString("localid");
				database.execSQL(sql);	
			}
			
			database.setTransactionSuccessful();
			bSuccess = true;
		} catch (org.json.JSONException e) {

		} catch (Exception e) {

		} finally {
			database.endTransaction();
		}
		return bSuccess;
	}

	public boolean updateRepay(JSONObject obj) {
		 database.beginTransaction();
		try {
			String strUpdateTime = mDateFormat.format(new Date());
			StringBuilder bulder = new StringBuilder(
					"update Investrecord_sec set ").append(" state =")
					.append(obj.getString("state")).append(",money=")
					.append(obj.getDouble("money")).append(",profit=")
					.append(obj.getDouble("profit")).append(",counterfee=")
					.append(obj.getDouble("counterfee"))
					.append(", local_update_time = '").append(strUpdateTime)
					.append("',back ='").append(obj.getString("back"))
					.append("',ismodified = 2").append(" where localid = ")
					.append(obj.getString("localid"));
			database.execSQL(bulder.toString());
			
			Cursor cursor;
			if (obj.optBoolean("changed",false)) {
				String sql = "select work,reward,repay,redreward,dayCount from Investrecord where localid="+
						obj.getString("localiid");
				double reward = 0;
				double profit;
				double money;
				double counterfee;
				double redreward = 0;
				String work="";
				String back="";
				int repay=0;
				int dayCount=360;
				cursor = database.rawQuery(sql, null);
				try {
					if (cursor.moveToFirst()) {
						work = cursor.getString(0);
						reward = cursor.getDouble(1);
						repay = cursor.getInt(2);
						redreward = cursor.getDouble(3);
						if (cursor.getInt(4)==0) {
							dayCount = 360;
						} else {
							dayCount = cursor.getInt(4);
						}
					}
				} catch (Exception e) {
					
				} finally {
					cursor.close();
				}
				
				sql = "select * from Investrecord_sec as a where levels = (select max(b.levels) from Investrecord_sec as b where b.localiid = "+obj.getString("localiid")+" and a.localiid = b.localiid and b.ismodified != 3)";
				
				try {
					cursor = database.rawQuery(sql, null);
					if (cursor.moveToFirst()) {
						back = cursor.getString(cursor.getColumnIndex("back"));
					}
				} catch (Exception e) {
				
				} finally {
					cursor.close();
				}
				
				sql = "select sum(money),sum(profit),sum(counterfee) from Investrecord_sec where ismodified != 3 and localiid="+
				        obj.getString("localiid");
				
				cursor = database.rawQuery(sql, null);
				
				try {
					if (cursor.moveToFirst()) {
						money = cursor.getDouble(0);
						profit = cursor.getDouble(1);
						counterfee = cursor.getDouble(2);
						
						work = work.split(" ")[0];
						back = back.split(" ")[0];
						Date workday = mDateFormat2.parse(work);
						Date backday = mDateFormat2.parse(back);
						long days = (backday.getTime()-workday.getTime())/(1000*3600*24);
						
						money -= redreward;
						profit -= counterfee;
						
						if (repay ==1 || repay ==7) {
							sql = "update Investrecord set money ="+money+",profit="+profit+",management="+counterfee+",local_update_time = '"+strUpdateTime+"',ismodified = 2 where localid="+
						           obj.getString("localiid");
							database.execSQL(sql);
						} else {
							double rate = (cursor.getDouble(1)*dayCount*100.0)/(days*money);
							double newrate = (profit+reward-counterfee+redreward)*API.ONE_YEAR_RATEDAYS_365*100.0/(days*money);
							sql = "update Investrecord set money ="+money+",profit="+profit+",rate="+rate+",newrate="+newrate+",management="+counterfee+",local_update_time = '"+strUpdateTime+"',ismodified = 2 where localid="+
							           obj.getString("localiid");
								database.execSQL(sql);
						}
						
					}
				} catch (Exception e) {
					
				} finally {
					cursor.close();
				}
				
				
			}

			int repayState = obj.getInt("state");
			int localiid = obj.getInt("localiid");
			if (repayState == 2) {
				String sql = new StringBuilder().append(
						"select localid from Investrecord_sec where ismodified != 3 and state in (1,3) and localiid =")
						.append(localiid).toString();
				cursor = database.rawQuery(sql, null);
				try {
					if (!cursor.moveToFirst()) {
						sql = new StringBuilder().append(
								"update Investrecord set progress = 2,ismodified = 2,local_update_time = '").append(strUpdateTime).append("' where localid = ").append(localiid).toString();
						database.execSQL(sql);
					}
				} catch (Exception e) {
					
				} finally {
					cursor.close();
				}
				
			} else if (repayState == 1) {
				String sql = new StringBuilder().append(
						"update Investrecord set progress = 1,ismodified = 2,local_update_time = '").append(strUpdateTime).append("' where progress = 2 and localid = ").append(localiid).toString();
				database.execSQL(sql);
			}
			
			String sql = new StringBuilder().append(
					"update Investrecord set ismodified = 2,local_update_time = '").append(strUpdateTime).append("' where localid = ").append(localiid).toString();
			database.execSQL(sql);
			
			database.setTransactionSuccessful();
		} catch (org.json.JSONException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}

		database.endTransaction();
		return true;
	}

	public List<JSONObject> getRepayArrayByRecord(String localid) {
		List<JSONObject> repayList = new ArrayList<JSONObject>();
		String uid = LoginManager.getInstance().getUid();
		
		String sql = "select * from Investrecord_sec where ismodified != 3 and uid="+uid+" and localiid = "+localid+"  order by levels";
				
		Cursor cursor = database.rawQuery(sql, null);

		try {
			while (cursor.moveToNext()) {
				JSONObject object = genRepayInfo(cursor);
				repayList.add(object);
			}
		} catch (Exception e) {

		} finally {
			cursor.close();
		}

		return repayList;
	}

	public List<JSONObject> getAccountInfoList(String uid) {
		List<JSONObject> dataObj = new ArrayList<JSONObject>();
		String sqlInfo = "select p.iconurl , p.platformname ,i.* from ptop_account_info i ,platform p where i.uid = "
				+ uid
				+ " and i.ismodified !=3 and p.cid=i.cid  order by i.accountMoney desc";

		Cursor cursor = database.rawQuery(sqlInfo, null);
		try {
			while (cursor.moveToNext()) {
				JSONObject object = new JSONObject();
				object.put("img", LoginManager.getInstance().getRoot_Url()
						+ cursor.getString(0));
				object.put("platformname", cursor.getString(1));
				object.put("accountName", cursor.getString(cursor.getColumnIndex("accountName")));
				object.put("accountPassword", cursor.getString(cursor.getColumnIndex("accountPwdTips")));
				object.put("accountMoney", cursor.getDouble(cursor.getColumnIndex("accountMoney")));
				object.put("localid", cursor.getString(cursor.getColumnIndex("localid")));
				object.put("cid", cursor.getString(cursor.getColumnIndex("cid")));
				object.put("id", cursor.getString(cursor.getColumnIndex("id")));
				object.put("uid", cursor.getString(cursor.getColumnIndex("uid")));
				dataObj.add(object);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			cursor.close();
		}
		return dataObj;
	}

    /**
    * Totals and lists skip rows with ismodified = 3. The single-record lookups by localid or id do
    * not.
    */



	public JSONObject getRecordInfo(int localid) {
		InvestrecordDao investDao = daoSession.getInvestrecordDao();
		investDao.detachAll();
		investDao.queryBuilder().where(InvestrecordDao.Properties.Localid.eq(localid)).list();
		JSONObject obj = new JSONObject();
		// The transaction only wraps reads and is always ended in finally. On an exception it ends
		// without being marked successful.
		database.beginTransaction();
		String sql = "select * from Investrecord where localid=" + localid;
		Cursor cur = database.rawQuery(sql, null);
		try {
			if (cur.moveToFirst()) {
				obj = genRecordInfo(cur);

				if (obj.getInt("platformtype") == 0) {
					sql = "select platformurl,platformname from Platform where cid =" + obj.getInt("cid");
					Cursor cur2 = database.rawQuery(sql, null);
					try {
						if (cur2.moveToFirst()) {
							obj.put("platformurl", cur2.getString(cur2.getColumnIndex("platformurl")));
							obj.put("platformname", cur2.getString(cur2.getColumnIndex("platformname")));
						}
					} catch (Exception e) {
						// A failed platform lookup keeps the record fields already put.
						e.printStackTrace();
					} finally {
						cur2.close();
					}
				}

			}
			database.setTransactionSuccessful();
		} catch (Exception e) {
			// On an exception the object is returned as filled so far, and finally still closes
			// the cursor and ends the transaction.
			return obj;
		} finally {
			cur.close();
			database.endTransaction();
		}
		return obj;
	}

	/**
	 * 根据投资记录ID，获取某条投资记录基本的详细信息
	 */
	public JSONObject getRecordInfoByRecordid(int recordid) {
		JSONObject obj = new JSONObject();
		String sql = "SELECT * FROM Investrecord where id=" + recordid;
		Cursor cur = database.rawQuery(sql, null);
		try {
			// If several rows match, the last one wins. No match or an error returns an empty
			// object.
			while (cur.moveToNext()) {
				obj = genRecordInfo(cur);
			}
		} catch (Exception e) {

		} finally {
			cur.close();
		}
		return obj;
	}


	/**
	 * 获取头部总计
	 */
	public JSONObject getProductStatics(String uid, int isp2pfund) {
		// Each total is read in its own try, so one failing query leaves only that total at its
		// running value. The outer catch returns whatever keys were already put.
		JSONObject obj = new JSONObject();
		try {
			// The in-due amount per repayment row is money + profit - counterfee + repayReward,
			// for state 1 or 3.
			String sql = "select sum(money+profit-counterfee+repayReward) from Investrecord_sec where ismodified != 3 and (state = 1 or state = 3) and uid=?";
			String[] uidArgs = new String[]{uid};
			if (isp2pfund != 0) {
				// With isp2pfund set, only repayments of records with cid > 0 count. The second ?
				// needs uid again, hence the two-element argument array.
				sql += " and localiid in (select localid from Investrecord where uid = ";
				sql += "?";
				sql += " and cid > 0)";
				uidArgs = new String[]{uid, uid};
			}
			Cursor cursor = database.rawQuery(sql, uidArgs);
			double ptop_indueTotal = 0;
			try {
				if (cursor.moveToFirst()) {
					ptop_indueTotal = cursor.getDouble(0);
				}
			} catch (Exception e) {
			} finally {
				cursor.close();
			}

			// Money in investtype 3 records joins the same total, under the same cid > 0 filter.
			sql = "select sum(money) from Investrecord where ismodified != 3 and investtype = 3 and uid =?";
			if (isp2pfund != 0) {
				sql += " and cid > 0";
			}
			cursor = database.rawQuery(sql, new String[]{uid});
			try {
				if (cursor.moveToFirst()) {
					ptop_indueTotal += cursor.getDouble(0);
				}
			} catch (Exception e) {
			} finally {
				cursor.close();
			}
			obj.put("ptop_indueTotal", ptop_indueTotal);

			double moneyfund_indueTotal = 0;
			// The money-fund total takes investtype 4 records plus ptop_invest_money_fund rows,
			// and isp2pfund filters neither.
			sql = "select sum(money) from Investrecord where ismodified != 3 and investtype = 4 and uid =?";
			cursor = database.rawQuery(sql, new String[]{uid});
			try {
				if (cursor.moveToFirst()) {
					moneyfund_indueTotal = cursor.getDouble(0);
				}
			} catch (Exception e) {
			} finally {
				cursor.close();
			}

			sql = "select sum(money) from ptop_invest_money_fund where ismodified != 3 and uid = ?";
			cursor = database.rawQuery(sql, new String[]{uid});
			try {
				if (cursor.moveToFirst()) {
					moneyfund_indueTotal += cursor.getDouble(0);
				}
			} catch (Exception e) {
			} finally {
				cursor.close();
			}

			obj.put("moneyfund_indueTotal", moneyfund_indueTotal);


			double stock_indueTotal = 0;
			sql = "select i.stock_count,c.price from ptop_invest_stock i,ptop_com_stock c where i.comid = c.id and i.ismodified != 3 and i.uid =?";
			cursor = database.rawQuery(sql, new String[]{uid});
			try {
				while (cursor.moveToNext()) {
					stock_indueTotal += cursor.getDouble(0) * cursor.getDouble(1);
				}
			} catch (Exception e) {
			} finally {
				cursor.close();
			}
			obj.put("stock_indueTotal", stock_indueTotal);


			double fund_indueTotal = 0;
			String sql1 = "select i.fund_count,c.price from ptop_invest_fund i,ptop_com_fund c where i.comid = c.id and i.ismodified != 3 and i.uid =?";
			cursor = database.rawQuery(sql1, new String[]{uid});
			try {
				while (cursor.moveToNext()) {
					// Each holding is rounded on its own before summing, so 100.5 × 1.2345 =
					// 124.06725 adds 124.07.
					double moneyTmp = cursor.getDouble(0) * cursor.getDouble(1);
					// round to two decimal places
					moneyTmp = Math.round(moneyTmp * 100.0) / 100.0;
					fund_indueTotal += moneyTmp;
				}
			} catch (Exception e) {
			} finally {
				cursor.close();
			}
			obj.put("fund_indueTotal", fund_indueTotal);


			double bank_indueTotal = 0;
			sql1 = "select invest_type,money,status from ptop_invest_bank where ismodified != 3 and uid =?";
			cursor = database.rawQuery(sql1, new String[]{uid});

			// Bank rows of invest_type 6 always count. Any other type counts only while status is
			// 1.
			int tjbTypevalue = 6;
			try {

				while (cursor.moveToNext()) {
					double money = cursor.getDouble(1);
					if (cursor.getInt(0) == tjbTypevalue) {
						bank_indueTotal += money;
					} else {
						if (cursor.getInt(2) == 1) {
							bank_indueTotal += money;
						}
					}
				}

			} catch (Exception e) {
			} finally {
				cursor.close();
			}
			obj.put("bank_indueTotal", bank_indueTotal);

		} catch (Exception e) {
		}
		return obj;

	}

	/**
	 * 获取平台投资记录
	 */
	public JSONObject getPlatformTotal(String uid, int cid) {
		JSONObject obj = new JSONObject();
		JSONObject recordObj = null;
		Cursor cur = null;
		try {
			// getPlatformStatus supplies platformname, img and lastdayrate. If any of them is
			// missing, the getters throw and the result holds only Total.
			JSONObject platSta = getPlatformStatus(database, uid, cid);
			obj.put("Total", platSta);

			String platformname = platSta.getString("platformname");
			String img = platSta.getString("img");
			double lastdayrate = platSta.getDouble("lastdayrate");

			JSONArray recordarray = new JSONArray();
			String sql = "select * from Investrecord where cid =" + cid + " and uid=? and ismodified != 3 order by work desc";
			cur = database.rawQuery(sql, new String[]{uid});
			Cursor cursor = null;
			try {
				while (cur.moveToNext()) {
					recordObj = genRecordInfo(cur);
					if (recordObj.optInt("comefrom") == 5) {
						recordObj.put("comefrom", 5);
					}
					int investtype = recordObj.getInt("investtype");
					int progress = recordObj.getInt("progress");
					String detailSql;
					// Types 1 and 2 take inudeTotal from repayment rows in state 1 or 3 while
					// progress is 1, otherwise 0. All other types report their money as
					// totalMoney.
					if ((investtype == 1 || investtype == 2)) {
						if (progress == 1) {
							detailSql = "select sum(money),sum(profit),sum(counterfee),sum(repayReward) from Investrecord_sec where localiid=" +
									recordObj.getString("localid") + " and state in(1,3) and ismodified != 3";
							cursor = database.rawQuery(detailSql, null);
							try {
								if (cursor.moveToFirst()) {
									recordObj.put("inudeTotal", cursor.getDouble(0) + cursor.getDouble(1) - cursor.getDouble(2) + cursor.getDouble(3));
								}
							} catch (Exception e) {
								e.printStackTrace();
							} finally {
								cursor.close();
							}
						} else {
							recordObj.put("inudeTotal", 0);
						}
					} else {
						recordObj.put("totalMoney", recordObj.getDouble("money"));
						// A positive platform lastdayrate replaces the record's own rate.
						if (lastdayrate > 0) {
							recordObj.putOpt("rate", lastdayrate);
						}
					}

					recordObj.put("platformname", platformname);
					recordObj.put("img", img);
					recordarray.put(recordObj);
				}
			} catch (Exception e) {
				// An error stops the loop, but records already added are still returned.
				e.printStackTrace();
			} finally {
				cur.close();
			}
			obj.put("recordArray", recordarray);
		} catch (Exception e) {
		}
		return obj;
	}

	/**
	 * 获取自定义平台投资记录
	 */
	public JSONObject getPlatformTotalUserDefine(String uid, String platformname) {
		JSONObject obj = new JSONObject();
		JSONObject recordObj = null;

		Cursor cur = null;
		try {
			JSONObject platSta = getPlatformStatusUserDefined(database, uid, platformname);
			obj.put("Total", platSta);

			double lastdayrate = platSta.getDouble("lastdayrate");
			JSONArray recordarray = new JSONArray();
			String sql = "select * from Investrecord where cid=0 and uid=? and platformname = ? and ismodified != 3";
			cur = database.rawQuery(sql, new String[]{uid, platformname});
			Cursor cursor = null;
			try {
				while (cur.moveToNext()) {
					recordObj = genRecordInfo(cur);
					if (recordObj.optInt("comefrom") == 5) {
						recordObj.put("comefrom", 5);
					}
					int investtype = recordObj.getInt("investtype");
					int progress = recordObj.getInt("progress");
					String detailSql;
					if ((investtype == 1 || investtype == 2)) {
						if (progress == 1) {
							detailSql = "select sum(money),sum(profit),sum(counterfee),sum(repayReward) from Investrecord_sec where localiid=" + recordObj.getString("localid") +
									" and state in(1,3) and ismodified != 3";
							cursor = database.rawQuery(detailSql, null);
							try {
								if (cursor.moveToFirst()) {
									recordObj.put("inudeTotal", cursor.getDouble(0) + cursor.getDouble(1) - cursor.getDouble(2) + cursor.getDouble(3));
								}
							} catch (Exception e) {
								e.printStackTrace();
							} finally {
								cursor.close();
							}
						} else {
							recordObj.put("inudeTotal", 0);
						}
					} else {
						recordObj.put("totalMoney", recordObj.getDouble("money"));
						if (lastdayrate > 0) {
							recordObj.putOpt("rate", lastdayrate);
						}
					}

					recordObj.put("platformname", platformname);
					recordObj.put("img", "null");
					recordarray.put(recordObj);
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				cur.close();
			}
			obj.put("recordArray", recordarray);
		} catch (Exception e) {
		}
		return obj;
	}

	/**
	 * This uses the database passed in, not the field. Each query cross-joins single-row
	 * aggregates, so it yields one row even when no records match.
	 */
	public JSONObject getPlatformStatus(SQLiteDatabase database, String uid, int cid) {
		String sql = "";
		double totalReceivedMoney = 0;
		double totalReceivedProfit = 0;
		double totalReceivedReward = 0;
		double totalIndueReward = 0;
		double totalIndueMoney = 0;
		double totalIndueProfit = 0;
		double totalRedReward = 0;
		int ncount = 0;
		int curpcount = 0;
		double realRate = 0;
		double avgRate = 0;
		int autoaccount = 0;
		JSONObject obj = new JSONObject();

		try {
			sql = "select s.money,s.profit,s.counterfee,s.repayreward ,a.reward ,b.redreward ,c.profit"
					+ " from (select sum(reward) reward from Investrecord where cid=" + cid + " and uid=? and ismodified != 3 and rewardType =0 and progress !=3) a,"
					+ "(select sum(redreward) redreward from Investrecord where cid=" + cid + " and uid=? and ismodified != 3 and progress =2) b,"
					+ "(select sum(profit) profit from Investrecord where cid=" + cid + " and uid=? and investtype = 3 and ismodified != 3) c,"
					+ "(select count(localid) ,sum(money) money,sum(profit) profit,sum(counterfee) counterfee,sum(repayreward) repayreward from Investrecord_sec where localiid in (select localid from Investrecord where cid=" + cid + " and uid=? and progress!=3 ) "
					+ "and uid=? and ismodified != 3 and state in(2,4,6)) s";
			Cursor cur = database.rawQuery(sql, new String[]{uid, uid, uid, uid, uid});
			try {
				if (cur.moveToFirst()) {
					// Red rewards of finished records (progress 2) move from money to reward.
					// Money 1000 with redreward 20 gives 980 received money and adds 20 to
					// received reward.
					totalReceivedMoney = cur.getDouble(0) - cur.getDouble(5);
					// Profit of investtype 3 records is added to repayment profit net of fees.
					totalReceivedProfit = cur.getDouble(1) - cur.getDouble(2) + cur.getDouble(6);
					totalReceivedReward = cur.getDouble(3) + cur.getDouble(4) + cur.getDouble(5);
				}

				obj.put("totalReceivedMoney", totalReceivedMoney);
				obj.put("totalReceivedProfit", totalReceivedProfit);
				obj.put("totalReceivedReward", totalReceivedReward);
			} catch (Exception e) {
			} finally {
				cur.close();
			}

			sql = "select s.repayreward ,b.redreward,s.money,s.profit,s.counterfee ,sum(a.curmoney) from"
					+ " (select sum(money) curmoney from Investrecord where cid=" + cid + " and uid=? and ismodified != 3 and investtype=3) a,"
					+ "(select sum(redreward) redreward from Investrecord where cid=" + cid + " and uid=? and ismodified != 3 and progress=1) b,"
					+ "(select sum(repayreward)repayreward ,sum(money)money ,sum(counterfee)counterfee ,sum(profit)profit from Investrecord_sec where localiid in(select localid from Investrecord where cid=" + cid + " and uid=? and ismodified != 3) "
					+ "and uid=? and ismodified != 3 and state in(1,3)) s";
			cur = database.rawQuery(sql, new String[]{uid, uid, uid, uid});
			try {
				if (cur.moveToFirst()) {
					totalIndueReward = cur.getDouble(0);
					totalRedReward = cur.getDouble(1);
					// In-due money is repayment money, minus red rewards of progress 1 records,
					// plus the money held in investtype 3 records.
					totalIndueMoney = cur.getDouble(2) - cur.getDouble(1) + cur.getDouble(5);
					totalIndueProfit = cur.getDouble(3) - cur.getDouble(4);
				}

				obj.put("totalInDueReward", totalIndueReward);
				obj.put("totalRedReward", totalRedReward);
				obj.put("totalInDueMoney", totalIndueMoney);
				obj.put("totalInDueProfit", totalIndueProfit);
				obj.put("totalInDue", totalIndueReward + totalRedReward + totalIndueMoney + totalIndueProfit);

			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				cur.close();
			}

			// The current part (investtype 3) earns at the platform lastdayrate when it is
			// positive, otherwise at each record's rate. The regular part (investtype below 3,
			// progress 1) uses rate for yearly profit and newrate for real profit.
			sql = "select a.regcount,b.curcount,sum(b.curprofit+c.regprofit),sum(b.curmoney + c.regmoney),sum(c.regrealprofit+b.curprofit),d.autocount from"
					+ " (select count(localid) regcount from Investrecord where cid=" + cid + " and uid=? and investtype < 3 and ismodified != 3 and progress = 1) a,"
					+ "(select count(i.localid) curcount,case when (p.lastdayrate>0) then ifnull(sum(p.lastdayrate*i.money),0) else ifnull(sum(i.money*i.rate),0) end as curprofit,ifnull(sum(i.money),0) curmoney from Investrecord i,Platform p where i.cid=" + cid + " and i.uid = ? and i.investtype = 3 and i.money > 0 and i.ismodified != 3 and i.cid = p.cid) b ," +
					"(select ifnull(sum(money*rate),0) regprofit ,ifnull(sum(money*newrate),0) regrealprofit,ifnull(sum(money),0) regmoney from Investrecord where cid=" + cid + " and uid=? and investtype < 3 and ismodified != 3 and progress = 1) c," +
					"(select count(localid) autocount from Investrecord where cid=" + cid + " and uid=? and comefrom = 5 and ismodified != 3) d";
			cur = database.rawQuery(sql, new String[]{uid, uid, uid, uid});
			try {
				if (cur.moveToFirst()) {
					ncount = cur.getInt(0) + cur.getInt(1);
					// Rates are profit over money and stay 0 when no money is held. For example,
					// 80 + 20 profit on 1500 money gives an avgRate of about 0.0667.
					if (cur.getDouble(3) > 0) {
						avgRate = cur.getDouble(2) / cur.getDouble(3);
						realRate = cur.getDouble(4) / cur.getDouble(3);
					}
					curpcount = cur.getInt(1);
					autoaccount = cur.getInt(5);
				}
				obj.put("investCount", ncount);

				obj.put("ptopfundCount", curpcount);
				obj.put("avgRate", avgRate);
				obj.put("realRate", realRate);

				obj.put("yearProfit", cur.getDouble(2));
				obj.put("realProfit", cur.getDouble(4));
				obj.put("totalMoney", cur.getDouble(3));
				obj.put("autoaccount", autoaccount);
				obj.put("cid", cid);
				obj.put("platformtype", 0);
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				cur.close();
			}

			// Callers read platformname, img and lastdayrate, so both branches put all three.
			sql = "select platformname,iconurl,lastdayrate from Platform where cid = " + cid;
			cur = database.rawQuery(sql, null);
			double lastdayrate = 0;
			try {
				if (cur.moveToNext()) {
					obj.put("platformname", cur.getString(0));
					// img is the root URL from LoginManager with iconurl appended.
					obj.put("img", LoginManager.getInstance().getRoot_Url() + cur.getString(1));
					lastdayrate = cur.getDouble(2);
					obj.put("lastdayrate", lastdayrate);
				} else {
					// Without a Platform row, the name comes from any remaining record with this
					// cid, else "投资". In that case lastdayrate stays 0.
					Cursor tempCur = database.rawQuery("select platformname from Investrecord where cid = " + cid + " and ismodified != 3 limit 1", null);
					try {
						if (tempCur.moveToFirst()) {
							obj.put("platformname", tempCur.getString(0));
						} else {
							obj.put("platformname", "投资");
						}
					} catch (SQLiteException e) {
					} finally {
						tempCur.close();
					}
					obj.put("img", "null");
					obj.put("lastdayrate", lastdayrate);
				}
			} catch (Exception e) {
			} finally {
				cur.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return obj;
	}

    /**
    * Builds JSON summaries of a user's investments from SQLite tables. Most queries skip rows whose
    * ismodified is 3, so those rows never reach a total.
    */



	/**
	 * Returns one copy of uid for each '?' in a query, so count must equal the number of
	 * placeholders. String.valueOf turns a null uid into the text "null", not an SQL NULL.
	 */
	private static String[] uidArgs(String uid, int count) {
		String[] args = new String[count];
		Arrays.fill(args, String.valueOf(uid));
		return args;
	}

	/**处理用户自定义的平台
	 * @param uid 用户id
	 * @param platformname 平台名找称
	 */
	public JSONObject getPlatformStatusUserDefined(SQLiteDatabase database, String uid,String platformname){
		double totalReceivedMoney = 0;
		double totalReceivedProfit = 0;
		double totalReceivedReward = 0;
		double totalIndueReward =0;
		double totalIndueMoney =0;
		double totalIndueProfit =0;
		double totalRedReward = 0;
		double totalInDue = 0;
		int ncount =0;
		int curpcount = 0;
		double realRate = 0;
		double avgRate =0;
		JSONObject obj = new JSONObject();
		Cursor cursor;
		StringBuilder sqlStr;
		// single quotes in the name are doubled so it stays inside the SQL string literal
		String quotedName = platformname == null ? null : platformname.replace("'", "''");
		try {/**已收益*/
            sqlStr = new StringBuilder();
			sqlStr.append ("select s.money,s.profit,s.counterfee,s.repayreward ,a.reward ,b.redreward ,c.profit from ");
            sqlStr.append( "(select sum(reward) reward from Investrecord where cid=0 and uid=?")
                    .append(" and platformname ='").append(quotedName).append("' and ismodified != 3 and rewardType =0 and progress !=3")
                    .append( ") a,");
            sqlStr.append("(select sum(redreward) redreward from Investrecord where cid=0 and uid=?")
                    .append( " and platformname='").append(quotedName).append("' and ismodified != 3 and progress =2) b,");
            sqlStr.append("(select sum(profit) profit from Investrecord where cid=0 and uid=?")
                    .append( " and platformname='").append(quotedName).append("' and investtype = 3 and ismodified != 3) c,");
			// Investrecord_sec rows join their Investrecord row through localiid. States 2, 4 and
			// 6 count as received here, and states 1 and 3 count as in-due in the next query.
			sqlStr.append("(select count(localid) ,sum(money) money,sum(profit) profit,sum(counterfee) counterfee,sum(repayreward) repayreward "
							+ "from Investrecord_sec where localiid in (");
			sqlStr.append( "select localid from Investrecord where cid=0 and uid=?")
                    .append( " and platformname='").append(quotedName).append("' and progress!=3 ) and uid=?")
                    .append( " and ismodified != 3 and state in(2,4,6)) s");

            // Five placeholders are bound here: subqueries a, b and c, the inner Investrecord
            // select, and the outer uid filter of s.
            cursor = database.rawQuery(sqlStr.toString(), uidArgs(uid, 5));
			try{
				if(cursor.moveToFirst()){
					// Each subquery is an aggregate with no GROUP BY, so the cross join always
					// yields exactly one row. Columns are 0 money, 1 profit, 2 counterfee, 3
					// repayreward, 4 reward, 5 redreward and 6 the investtype 3 profit. The red
					// reward is moved out of money and into reward: money 1000 with redreward 20
					// gives 980 received money and 20 added to the reward.
					totalReceivedMoney = cursor.getDouble(0)-cursor.getDouble(5);
					totalReceivedProfit = cursor.getDouble(1)-cursor.getDouble(2)+cursor.getDouble(6);
					totalReceivedReward =cursor.getDouble(3)+cursor.getDouble(4)+cursor.getDouble(5);
				}
				obj.put("totalReceivedMoney", totalReceivedMoney);
				obj.put("totalReceivedProfit", totalReceivedProfit);
				obj.put("totalReceivedReward", totalReceivedReward);

			}catch(Exception e){
			}finally{
				cursor.close();
			}

			/**代收益*/

            cursor = database.rawQuery("select s.repayreward ,b.redreward,s.money,s.profit,s.counterfee ,sum(a.curmoney) from " +
                    "(select sum(money) curmoney from Investrecord where cid=0 and uid=?" +
                    " and platformname='" + quotedName + "' and ismodified != 3 and investtype=3) a," +
                    "(select sum(redreward) redreward from Investrecord where cid=0 and uid=? and platformname='" + quotedName +
                    "' and ismodified != 3 and progress=1) b," +
                    "(select sum(repayreward)repayreward ,sum(money)money ,sum(counterfee)counterfee ,sum(profit)profit " +
                    "from Investrecord_sec where localiid in(select localid from Investrecord where cid=0 and uid =?" +
                    " and platformname='" + quotedName + "' and ismodified != 3" +
                    ") and uid=? and ismodified != 3 and state in(1,3)) s", uidArgs(uid, 4));

            // The query above binds uid four times: for a, b, the inner select and the outer
            // filter of s. Its columns are 0 repayreward, 1 redreward, 2 money, 3 profit, 4
            // counterfee and 5 the investtype 3 principal.
            try{
				if(cursor.moveToFirst()){

					totalIndueReward = cursor.getDouble(0);
					totalRedReward = cursor.getDouble(1);
					// The red reward is taken out of money and reported as totalRedReward, so
					// totalInDue keeps it only once. Money 500, redreward 10 and curmoney 200 give
					// 690 here plus 10 as the red reward.
					totalIndueMoney = cursor.getDouble(2)-cursor.getDouble(1)+cursor.getDouble(5);
					totalIndueProfit = cursor.getDouble(3)-cursor.getDouble(4);
				}

				obj.put("totalInDueReward", totalIndueReward);//代收货款未转化红利
				obj.put("totalRedReward", totalRedReward);//可收回奖励
				obj.put("totalInDueMoney", totalIndueMoney);//代收本金
				obj.put("totalInDueProfit", totalIndueProfit);//代收收益
				totalInDue = totalIndueReward+totalRedReward+totalIndueMoney+totalIndueProfit;
				obj.put("totalInDue",totalInDue);
			}catch(Exception e){
				e.printStackTrace();
			}finally{
				cursor.close();
			}

			// Binds uid three times, for a, b and c. Columns are 0 regcount, 1 curcount, 2 yearly
			// profit (money*rate), 3 money and 4 real profit (money*newrate).
			cursor = database.rawQuery("select a.regcount,b.curcount,sum(b.curprofit+c.regprofit) ,sum(b.curmoney + c.regmoney),sum(c.regrealprofit+b.curprofit) " +
                    "from (select count(localid) regcount from Investrecord where cid=0 and uid=?" +
                    " and platformname='" + quotedName+"' and investtype < 3 " +
                    "and ismodified != 3 and progress = 1) a," +
                    "(select count(localid) curcount, ifnull(sum(money*rate),0) curprofit,ifnull(sum(money),0) curmoney " +
                    "from Investrecord where cid=0 and uid=? and platformname = '" +quotedName+"' and investtype = 3 and money > 0 and ismodified != 3) b ," +
                    "(select ifnull(sum(money*rate),0) regprofit ," +
                    "ifnull(sum(money*newrate),0) regrealprofit,ifnull(sum(money),0) regmoney " +
                    "from Investrecord where cid=0 and uid=? and platformname='"+quotedName+"' and investtype < 3 and ismodified != 3 " +
                    "and progress = 1) c", uidArgs(uid, 3));
			try{
				if(cursor.moveToFirst()){
					ncount = cursor.getInt(0) +cursor.getInt(1);
					if(cursor.getDouble(3)>0){
						// The rate is weighted by money. 1000 at 0.08 plus 3000 at 0.12 gives
						// (80+360)/4000 = 0.11. The check on the total money keeps a platform with
						// no money at 0 instead of dividing by zero.
						avgRate = cursor.getDouble(2)/cursor.getDouble(3);
						realRate = cursor.getDouble(4)/cursor.getDouble(3);
					}
					curpcount = cursor.getInt(1);
				}
				obj.put("investCount", ncount);//投资笔数
				obj.put("ptopfundCount", curpcount);
				obj.put("avgRate", avgRate);
				obj.put("realRate", realRate);
				obj.put("yearProfit", cursor.getDouble(2));
				obj.put("realProfit", cursor.getDouble(4));
				obj.put("totalMoney", cursor.getDouble(3));
				obj.put("autoaccount", 0);
				obj.put("cid", 0);
				obj.put("platformtype", 1);

			}catch(Exception e){
				e.printStackTrace();
			}finally{
				cursor.close();
			}

			obj.put("img", "null");
			obj.put("platformname", platformname);
			obj.put("lastdayrate", 0);
		} catch (Exception e) {
            e.printStackTrace();
		}
		// getPtopStatics reads every key of this object with getDouble or getInt, so each key has
		// to be put on every path that returns normally.
		return obj;
	}

	public JSONObject getPtopStatics(String uid, int extras){
		JSONObject obj = new JSONObject();
		double totalMoney = 0;
		double totalyearProfit = 0;
		double totalrealProfit = 0;
		double totalInDue = 0;
		double totalInDueMoney=0;
		double totalInDueProfit = 0;
		double totalInDueReward = 0;
		double totalRedReward = 0;
		double totalReceivedProfit = 0;
		double totalReceivedReward = 0;
		int ptopfundCount = 0;
		int platformCount = 0;
		int investCount = 0;
		StringBuilder sqlStr;
		try {
			 sqlStr = new StringBuilder();

            // Only platforms with a positive cid and investtype below 4 are summed here.
            // User-defined platforms use cid 0 and are handled below.
            sqlStr.append("select distinct cid from Investrecord where cid > 0 and uid=?")
                    .append(" and ismodified != 3 and investtype < 4");
			ArrayList<Integer> cid_list = new ArrayList<Integer>();
			Cursor cursor = database.rawQuery(sqlStr.toString(), uidArgs(uid, 1));
			try{
				while(cursor.moveToNext()){
					cid_list.add(cursor.getInt(0));
				}
			}catch(Exception e){
			}finally{
				cursor.close();
			}
			JSONArray platArray = new JSONArray();
			for(Integer cid:cid_list){
				JSONObject object = getPlatformStatus(this.database, uid, cid);
                totalInDue += object.getDouble("totalInDue");
                totalInDueMoney +=object.getDouble("totalInDueMoney");
                totalInDueProfit +=object.getDouble("totalInDueProfit");
                totalInDueReward +=object.getDouble("totalInDueReward");
                totalReceivedProfit +=object.getDouble("totalReceivedProfit");
                totalReceivedReward +=object.getDouble("totalReceivedReward");
                totalRedReward +=object.getDouble("totalRedReward");
                investCount +=object.getInt("investCount");
                ptopfundCount +=object.getInt("ptopfundCount");
				// A platform counts toward platformCount only if it has at least one investment.
				if(object.getInt("investCount") > 0){
					platformCount++;
				}
				platArray.put(object);
				totalMoney += object.getDouble("totalMoney");
				totalyearProfit += object.getDouble("yearProfit");
				totalrealProfit += object.getDouble("realProfit");
			}

			// Only when extras is 1 are user-defined platforms with platformtype 1 added. They
			// change the money totals and investCount, but not ptopfundCount or platformCount.
			if(extras ==1){//可有手动数据
                sqlStr = new StringBuilder();
                sqlStr.append("select distinct platformname from Investrecord where cid = 0 and uid=?")
                        .append(" and platformtype = 1 and ismodified !=3 ");
				ArrayList<String> platformname_list = new ArrayList<String>();
				Cursor cursor1 = database.rawQuery(sqlStr.toString(), uidArgs(uid, 1));
				try{
					while(cursor1.moveToNext()){
						platformname_list.add(cursor1.getString(0));
					}
				}catch(Exception e){
				}finally{
					cursor1.close();
				}
				for(String name:platformname_list){
                    JSONObject object = getPlatformStatusUserDefined(this.database, uid, name);
                    totalInDue += object.getDouble("totalInDue");
                    totalInDueMoney +=object.getDouble("totalInDueMoney");
                    totalInDueProfit +=object.getDouble("totalInDueProfit");
                    totalInDueReward +=object.getDouble("totalInDueReward");
                    totalReceivedProfit +=object.getDouble("totalReceivedProfit");
                    totalReceivedReward +=object.getDouble("totalReceivedReward");
                    totalRedReward +=object.getDouble("totalRedReward");
                    investCount +=object.getInt("investCount");
                    platArray.put(object);
                    totalMoney += object.getDouble("totalMoney");
                    totalyearProfit += object.getDouble("yearProfit");
                    totalrealProfit += object.getDouble("realProfit");
				}
			}
			if(totalMoney > 0){
				// Overall rates come from the summed profits over the summed money, not from an
				// average of the per-platform rates.
				obj.put("yearRate", (totalyearProfit/totalMoney));
				obj.put("realRate", (totalrealProfit/totalMoney));
			}else{
				obj.put("yearRate", 0);
				obj.put("realRate", 0);
			}

			obj.put("totalInDue", totalInDue);
            obj.put("totalInDueMoney", totalInDueMoney);//代收本金
            obj.put("totalInDueProfit", totalInDueProfit);//代收收益
            obj.put("totalInDueReward", totalInDueReward);//代收货款未转化红利
            obj.put("totalRedReward", totalRedReward);//可收回奖励
            obj.put("totalReceivedProfit", totalReceivedProfit);//以获收益
            obj.put("totalReceivedReward", totalReceivedReward);
            obj.put("ptopfundCount", ptopfundCount);
            obj.put("investCount", investCount);
            obj.put("platformCount", platformCount);
            obj.put("platformArray", platArray);
		} catch (JSONException | SQLException e) {
		}
		return obj;
	}


	public JSONObject getMoneyFundComStatics(int localid) {

        return innerGetMoneyFundStatics(this.database, localid);
    }
	

	/**
	 * Returns null when no fund record has this localid, or when its comid has no matching
	 * ptop_com_money_fund row.
	 */
	private JSONObject innerGetMoneyFundStatics(SQLiteDatabase database, int localid) {
		JSONObject obj = null;
		String sql = "select * from ptop_invest_money_fund where localid=" + localid;
		Cursor cursor = database.rawQuery(sql,null);
		try{
			if(cursor.moveToFirst()){
				obj = genMoneyFundInvestInfo(cursor);
				// comid comes from the record just read and is concatenated straight into the SQL.
				sql = "select name,nick_name,last_day_rate,update_time,status,fund_ticker,manager,start_time,last_day_money,isfollowed,iconurl from ptop_com_money_fund where id=" + obj.getString("comid");
				Cursor cursor2 = database.rawQuery(sql,null);
				try{
					if(cursor2.moveToFirst()){
						obj.put("name", cursor2.getString(0));
						obj.put("nick_name", cursor2.getString(1));
						obj.put("last_day_rate", cursor2.getDouble(2));
						obj.put("update_time", cursor2.getString(3));
						obj.put("status", cursor2.getInt(4));
						obj.put("fund_ticker", cursor2.getString(5));
						obj.put("manager", cursor2.getString(6));
						obj.put("start_time", cursor2.getString(7));
						obj.put("last_day_money", cursor2.getDouble(8));
						obj.put("isfollowed", cursor2.getInt(9));
						obj.put("iconurl", cursor2.getString(10));
					}else{
						obj = null;
					}
				}catch(Exception e){
					String ss = e.getMessage();
					String s = ss+ss;
				}finally{
					cursor2.close();
				}
			}
		}catch(Exception e){
		}finally{
			cursor.close();
		}
		return obj;
	}

	public JSONObject getMoneyFundStatics(String uid){
		double totalMoney=0;
		double totalProfit=0;
		double totalLastProfit=0;
		JSONObject object = new JSONObject();
		String root_url= LoginManager.getInstance().getRoot_Url();
		try{
            StringBuilder sqlStr = new StringBuilder();
            sqlStr.append("select * from Investrecord where uid=?")
                    .append(" and ismodified != 3 and investtype = 4");
			String sql = sqlStr.toString();
			JSONArray platArray= new JSONArray();
			//平台数据
			Cursor cursor = database.rawQuery(sql, uidArgs(uid, 1));
			try{
				while(cursor.moveToNext()){
					JSONObject obj = genRecordInfo( cursor);
					double money = obj.getDouble("money");
					double rate = obj.getDouble("rate");
					double profit = obj.getDouble("profit");
					sql = "select platformname,iconurl,lastdayrate from Platform where cid = "+obj.getString("cid");
					Cursor cursor2 = database.rawQuery(sql, null);
					try{
						if(cursor2.moveToNext()){
							obj.putOpt("name", cursor2.getString(0));
							obj.put("img", root_url+cursor2.getString(1));
							//平台的实时利率和记录的利率有一个差的时候，优先使用平台当前的利率
							double lastdayrate = cursor2.getDouble(2);
							// A positive current platform rate replaces the stored rate, both in
							// the output and in the last-day profit.
							if(lastdayrate > 0){
								rate = lastdayrate;
								obj.putOpt("rate",rate );
							}
						}else{
							obj.put("img", "null");
						}
					}catch(Exception e){
					}finally{
						cursor2.close();
					}
					double lastprofit = 0;
					// Last-day profit is computed only for records that already show a positive
					// profit.
					if(profit > 0){
							// The rate is a yearly percentage, so dividing by 36500 gives one day:
							// 10000 at 3.65 gives 1.0.
							lastprofit = money*rate/(double)36500;
					}
					obj.put("LastProfit", lastprofit);
					platArray.put(obj);
					totalMoney += money;
					totalProfit += profit;
					totalLastProfit +=lastprofit;
				}
			}catch(Exception e){
			}finally{
				cursor.close();
			}
			//第三方数据
			sql = new StringBuilder("select * from ptop_invest_money_fund where uid = ?")
                    .append(" and ismodified != 3 order by money desc").toString();
			cursor = database.rawQuery(sql, uidArgs(uid, 1));
			try{
				while(cursor.moveToNext()){
				    JSONObject obj = genMoneyFundInvestInfo( cursor);
					double lastdaymoney = 0;
					sql = "select iconurl,name,last_day_rate,fund_ticker,last_day_money from " +
                            "ptop_com_money_fund where id = "+obj.getInt("comid");
					Cursor cursor2 = database.rawQuery(sql, null);
					try{
					    if(cursor2.moveToNext()){
					    	obj.put("img", root_url+cursor2.getString(0));
					        obj.put("name", cursor2.getString(1));
					        obj.put("rate", cursor2.getDouble(2));
					        obj.put("fund_ticker", cursor2.getString(3));
					        lastdaymoney = cursor2.getDouble(4);
					    }else{
					    	obj.put("rate", 0);
					        obj.put("name", "");
					        obj.put("fund_ticker", "");
					    	obj.put("img", "null");
					    }
					}catch(Exception e){
					}finally{cursor2.close();}
					
					double money = obj.getDouble("money");
					double profit = obj.getDouble("profit");
					double lastdayprofit =0;
					if(profit > 0){
						if(lastdaymoney>0){
							// last_day_money is the yield per 10000 held: 20000 with 0.8 gives
							// 1.6.
							lastdayprofit = money*lastdaymoney/(double)10000;
						}else{
							if(obj.getDouble("rate")>0){
								//平均7日收益率
								//TODO  取每日收益是不是以7日年化为标准？？？
								lastdayprofit = (obj.getDouble("rate")*money) /(double)36500;	
							}else{
								lastdayprofit =0;
							}
						}
					}
					obj.put("LastProfit", lastdayprofit);
					totalMoney += money;
					totalProfit += profit;
					totalLastProfit+=lastdayprofit;
					platArray.put(obj);
				}
			}catch(Exception e){}
			finally{cursor.close();}
			int nLength = platArray.length();
			// platformcount covers platform records and third-party funds together. recordsArray
			// is left out when it would be empty.
			object.put("platformcount", nLength);
			if(nLength > 0){
				object.put("recordsArray", platArray);
			}
			object.put("totalMoney", totalMoney);
			object.put("totalProfit", totalProfit);
			object.put("totalLastProfit", totalLastProfit);
		}catch(JSONException e){}
		catch(Exception e){}
		return object;
	} 
	
	public JSONObject getStockStatics(String uid){
		JSONObject object = new JSONObject();
		double currentMoney = 0;
		double investMoney = 0;
		double profit = 0;
		double  totalProfit = 0;
		JSONArray array = new JSONArray();
		try{
			String sql = "select * from ptop_invest_stock where uid=? and ismodified != 3";
			Cursor cursor = database.rawQuery(sql, uidArgs(uid, 1));
			try{
				while(cursor.moveToNext()){
					JSONObject object2 = genStockInvestInfo(cursor);
					sql = "select stock_name,stock_ticker,stock_class,price,now_pic,tra_amount,tra_number,refresh_time,update_time," +
							"stock_status,rate,isfollowed,iconurl from ptop_com_stock where id = "+object2.getString("comid");
					Cursor cursor2 = database.rawQuery(sql, null);
					try{
						// A stock with no matching ptop_com_stock row is skipped entirely and adds
						// nothing to any total or to TotalStockCount.
						if(cursor2.moveToFirst()){
							object2.put("stock_name", cursor2.getString(0));
							object2.put("stock_ticker", cursor2.getString(1));
							object2.put("stock_class", cursor2.getString(2));
							object2.put("price", cursor2.getDouble(3));
							object2.put("now_pic", cursor2.getDouble(4));
							object2.put("tra_amount", cursor2.getInt(5));
							object2.put("tra_number", cursor2.getInt(6));
							object2.put("refresh_time", cursor2.getString(7));
							object2.put("update_time", cursor2.getString(8));
							object2.put("stock_status", cursor2.getInt(9));
							object2.put("rate", cursor2.getDouble(10));
							object2.put("isfollowed", cursor2.getInt(11));
							object2.put("iconurl", cursor2.getString(12));
							//当前市值 = 当前价格*持股数量
							double currentMoney2 = object2.getDouble("price")*object2.getDouble("stock_count");
							object2.put("currentMoney", currentMoney2);
							//投入金额 =成本*持股数量
							double  investMoney2 = object2.getDouble("stock_price") * object2.getDouble("stock_count");
							object2.put("investMoney", investMoney2);
							//实现收益 =（当前价格-成本价格）*持股数量
							double realProfit = (object2.getDouble("price")-object2.getDouble("stock_price")) * object2.getDouble("stock_count");
							object2.put("realProfit", realProfit);
							//股权的实时利率 =实现收益/投入资本
							if(investMoney2 >0){
							 object2.put("profitRate",realProfit /investMoney2);
							}else {
								object2.put("profitRate",0);
							}
							currentMoney += currentMoney2;
							investMoney += investMoney2;
							profit += realProfit;
							// totalProfit sums the profit stored on each record, which is separate
							// from the realProfit computed from prices.
							totalProfit += object2.getDouble("profit");
							array.put(object2);
						}
					}catch(Exception e){			
					}finally{cursor2.close();}
				}
			}catch(Exception e){}
			finally{cursor.close();}
			object.put("currentMoney", currentMoney);
			object.put("investMoney", investMoney);
			object.put("realProfit", profit);
			if(investMoney >0){
				// The overall rate is summed realProfit over summed investMoney, and 0 when
				// nothing was invested.
				object.put("profitRate", profit/investMoney);
			}else{
				object.put("profitRate",0);
			}
			object.put("totalProfit", totalProfit);
			object.put("TotalStockCount", array.length());
			if(array.length() > 0){
				object.put("StockArray", array);
			}
		}catch(Exception e){}
		return object;
	}

	public JSONObject getStockComStatics(int localid){

        return innerGetStockStatics(this.database, localid);
    }

    /**
    * Builds JSON summaries of one user's bank, fund and stock holdings from the local SQLite tables.
    * Every method reads through database, which must be open before any call.
    */

    /**
     * Every date string parsed or formatted here must use this pattern. SimpleDateFormat keeps
     * parse state, so one instance must not be used from two threads at once.
     */


    private JSONObject innerGetStockStatics(SQLiteDatabase database, int localid) {
        JSONObject obj = null;
        // Returns null when no ptop_invest_stock row has this localid.
        String sql = "select * from ptop_invest_stock where localid = " + localid;
        Cursor cursor = database.rawQuery(sql, null);
        try {
            if (cursor.moveToFirst()) {
                obj = genStockInvestInfo(cursor);
                sql = "select stock_name,stock_ticker,stock_class,price,now_pic,tra_amount,tra_number,refresh_time,update_time,stock_status,rate,isfollowed,iconurl from ptop_com_stock where id = " + obj.getString("comid");
                Cursor cursor2 = database.rawQuery(sql, null);
                // An exception in this block leaves obj with the fields already put rather than
                // null, unlike the fund path.
                try {
                    if (cursor2.moveToFirst()) {
                        obj.put("stock_name", cursor2.getString(0));
                        obj.put("stock_ticker", cursor2.getString(1));
                        obj.put("stock_class", cursor2.getString(2));
                        obj.put("price", cursor2.getDouble(3));
                        obj.put("now_pic", cursor2.getDouble(4));
                        obj.put("tra_amount", cursor2.getInt(5));
                        obj.put("tra_number", cursor2.getInt(6));
                        obj.put("refresh_time", cursor2.getString(7));
                        obj.put("update_time", cursor2.getString(8));
                        obj.put("stock_status", cursor2.getInt(9));
                        obj.put("rate", cursor2.getDouble(10));
                        obj.put("isfollowed", cursor2.getInt(11));
                        obj.put("iconurl", cursor2.getString(12));
                        // For example, stock_price 10, price 12 and stock_count 100 give
                        // investMoney 1000, currentMoney 1200, realProfit 200 and profitRate 0.2.
                        double currentMoney = obj.getDouble("price") * obj.getDouble("stock_count");
                        obj.put("currentMoney", currentMoney);
                        double investMoney = obj.getDouble("stock_price") * obj.getDouble("stock_count");
                        obj.put("investMoney", investMoney);
                        double realProfit = (obj.getDouble("price") - obj.getDouble("stock_price")) * obj.getDouble("stock_count");
                        obj.put("realProfit", realProfit);
                        if (investMoney > 0) {
                            obj.put("profitRate", realProfit / investMoney);
                        } else {
                            obj.put("profitRate", 0);
                        }
                    } else {
                        // A holding without its ptop_com_stock row is reported as null.
                        obj = null;
                    }
                } catch (Exception e) {
                } finally {
                    cursor2.close();
                }
            }
        } catch (Exception e) {
        } finally {
            cursor.close();
        }
        return obj;
    }

    /**
     * Always returns an object, but after an early failure some keys may be missing rather than
     * zero.
     */
    public JSONObject getFundStatics(String uid) {
        JSONObject object = new JSONObject();
        double currentMoney = 0, investMoney = 0, totalProfit = 0, totalyesterdayprofit = 0;
        JSONArray array = new JSONArray();
        try {
            // Rows with ismodified 3 are left out of every total. The bank query uses the same
            // filter.
            String sql = "select localid from ptop_invest_fund where uid=? and ismodified != 3";
            Cursor cursor = database.rawQuery(sql, new String[]{String.valueOf(uid)});
            try {
                while (cursor.moveToNext()) {
                    // innerGetFundStatics can return null. The next getDouble then throws and the
                    // catch below ends the loop, so the totals keep only the funds added before
                    // it.
                    JSONObject obj = innerGetFundStatics(database, cursor.getInt(0));
                    currentMoney += obj.getDouble("currentMoney");
                    investMoney += obj.getDouble("investMoney");
                    totalProfit += obj.getDouble("totalProfit");
                    totalyesterdayprofit += obj.getDouble("yesterdayprofit");
                    array.put(obj);
                }
            } catch (Exception e) {
            } finally {
                cursor.close();
            }
            // investMoney is summed only to derive profitRate and is not put into the result.
            object.put("currentMoney", currentMoney);
            object.put("totalProfit", totalProfit);
            object.put("yesterdayprofit", totalyesterdayprofit);
            if (investMoney > 0) {
                object.put("profitRate", totalProfit / investMoney);
            } else {
                object.put("profitRate", 0);
            }
            object.put("TotalFundCount", array.length());
            // FundArray is present only when at least one fund was read. Callers must handle its
            // absence when TotalFundCount is 0.
            if (array.length() > 0)
                object.put("FundArray", array);
        } catch (Exception e) {
        }
        return object;
    }

    public JSONObject getFundComStatics(int localid) {
        // May return null when the fund, its ptop_com_fund row, or any field read fails.
        return innerGetFundStatics(database, localid);
    }

    private JSONObject innerGetFundStatics(SQLiteDatabase database, int localid) {
        JSONObject obj = null;
        String sql = "select * from ptop_invest_fund where localid=" + localid;
        Cursor cursor = database.rawQuery(sql, null);
        try {
            if (cursor.moveToFirst()) {
                obj = genFundInvestInfo(cursor);
                Cursor cursor1 = database.rawQuery("select now_profit,yesterday_profit from yesterdayprofit where id = " + obj.getString("id"), null);
                try {
                    // With no yesterdayprofit row both values are 0, so callers summing
                    // yesterdayprofit always find the key.
                    if (cursor1.moveToFirst()) {
                        obj.put("nowprofit", cursor1.getDouble(0));
                        obj.put("yesterdayprofit", cursor1.getDouble(1));
                    } else {
                        obj.put("nowprofit", 0);
                        obj.put("yesterdayprofit", 0);
                    }
                } catch (Exception e) {
                } finally {
                    cursor1.close();
                }
                sql = "select fund_name,fund_ticker,price,fid from ptop_com_fund where id = " + obj.getString("comid");
                Cursor cursor2 = database.rawQuery(sql, null);
                try {
                    if (cursor2.moveToFirst()) {
                        obj.put("fund_name", cursor2.getString(0));
                        obj.put("fund_ticker", cursor2.getString(1));
                        obj.put("price", cursor2.getDouble(2));
                        obj.put("fid", cursor2.getInt(3));
                        double currentMoney = obj.getDouble("price") * obj.getDouble("fund_count");
                        // Rounds to two decimals. For example, price 1.2347 times 333 units is
                        // 411.1551, which becomes 41115.51, rounds to 41116 and ends as 411.16.
                        currentMoney = Math.round(currentMoney * 100) * 1.0 / 100;
                        obj.put("currentMoney", currentMoney);
                        double investMoney = 0;
                        if (obj.getDouble("money") > 0) {
                            investMoney = obj.getDouble("money");
                        } else {
                            // Without a stored money amount, cost is rebuilt from unit price,
                            // units and purchase_rate in percent. For example, 1.0 * 1000 * (1 +
                            // 1.5/100) = 1015.
                            investMoney = obj.getDouble("fund_price") * obj.getDouble("fund_count") *
                                    (1 + obj.getDouble("purchase_rate") / 100);
                        }
                        obj.put("investMoney", investMoney);
                        // Profit adds redemptions and bonuses already received on top of market
                        // value. It uses the unrounded price*fund_count, not the rounded
                        // currentMoney.
                        double totalProfit = obj.getDouble("price") * obj.getDouble("fund_count") - investMoney +
                                obj.getDouble("redemption_money") + obj.getDouble("bonus_money");
                        totalProfit = Math.round(totalProfit * 100) * 1.0 / 100;
                        obj.put("totalProfit", totalProfit);
                        if (investMoney > 0) {
                            obj.put("profitRate", totalProfit / investMoney);
                        } else {
                            obj.put("profitRate", 0);
                        }
                    } else {
                        // A holding without its ptop_com_fund row, or any failure below, yields
                        // null.
                        obj = null;
                    }
                } catch (Exception e) {
                    obj = null;
                } finally {
                    cursor2.close();
                }
            }
        } catch (Exception e) {
            obj = null;
        } finally {
            cursor.close();
        }
        return obj;
    }

    // uid 是当前ptop用户的id  时间为毫秒
    public JSONObject getBankStatics(String uid) {
        String sql = null;
        JSONObject object = new JSONObject();
        double investMoney = 0, totalprofit = 0;
        int investCount = 0;
        double currentTotal = 0, regularTotal = 0, yearProfit = 0;
        ArrayList<Long> back_time = new ArrayList<Long>();
        try {
            long now = System.currentTimeMillis();
            JSONArray array = new JSONArray();
            sql = "select * from ptop_invest_bank where " +
                    " uid =? and ismodified != 3 order by money desc ";
            Cursor cursor = database.rawQuery(sql, new String[]{String.valueOf(uid)});
            try {
                while (cursor.moveToNext()) {
                    JSONObject obj = genBankInvestInfo(cursor);
                    sql = "select bank_name,iconurl,unfixed_rate,update_time,isfollowed from ptop_com_bank where id = " + obj.getInt("comid");
                    Cursor cursor2 = database.rawQuery(sql, null);
                    try {
                        if (cursor2.moveToFirst()) {
                            obj.put("bank_name", cursor2.getString(0));
                            obj.put("iconurl", cursor2.getString(1));
                            obj.put("unfixed_rate", cursor2.getDouble(2));
                            obj.put("update_time", cursor2.getString(3));
                            obj.put("isfollowed", cursor2.getInt(4));

                            double money = obj.getDouble("money");
                            double profit = 0;
                            if (obj.getInt("invest_type") == 6) { // 活期
                                // A work_date or expiration_date that does not match mDateFormat
                                // throws here. The catch below then drops the whole row, so it
                                // appears neither in Array nor in any total.
                                Date work_date = mDateFormat.parse(obj.getString("work_date"));
                                // This is the number of whole days since work_date, truncated by
                                // long division. 1000*3600*24 = 86,400,000 still fits in an int. A
                                // work_date later than now gives a negative count, which is
                                // clamped to zero below.
                                long days = (now - work_date.getTime()) / (1000 * 3600 * 24);
                                if (days <= 0) {
                                    days = 0;
                                }
                                // Demand-deposit interest accrues daily on a 365-day year, with
                                // rate in percent. For example, 10000 at rate 3.65 for 100 days
                                // gives 10000*3.65*100/36500 = 100.
                                profit = money * obj.getDouble("rate") * days / 36500;
                                // Demand deposits count toward currentDueInMoney whatever their
                                // status, while regularDueInMoney below takes only status 1.
                                currentTotal += money;
                            } else {
                                Date date = mDateFormat.parse(obj.getString("expiration_date"));
                                // Only status-1 fixed deposits that expire after now are
                                // candidates for recentlyExpiredDate.
                                if (date.getTime() > now && obj.getInt("status") == 1)
                                {
                                    back_time.add(date.getTime());
                                }
                                profit = obj.getDouble("profit");
                                if (obj.getInt("status") == 1) {
                                    regularTotal += money;
                                }
                            }
                            array.put(obj);
                            // investCount counts every row with a matching bank, closed ones
                            // included. The money and profit totals below take status 1 only.
                            investCount++;
                            if (obj.getInt("status") == 1) { //计算本金，收益，利率放在属性提取后,因为profit，rate就是在属性提取时候获得的
                                investMoney += money;
                                totalprofit += profit;
                                yearProfit += money * (obj.getDouble("rate")) / 100;
                            }
                        }
                    } catch (Exception e) {
                    } finally {
                        cursor2.close();
                    }
                }
            } catch (Exception e) {
            } finally {
                cursor.close();
            }
            object.put("Array", array);
            object.put("investCount", investCount);
            // This is principal plus profit of status-1 rows only.
            object.put("currentMoney", investMoney + totalprofit);
            object.put("investMoney", investMoney);
            object.put("profit", totalprofit);
            object.put("currentDueInMoney", currentTotal);
            object.put("regularDueInMoney", regularTotal);
            if (investMoney > 0) {
                // This is the money-weighted average annual rate in percent, over status-1 rows
                // only. For example, 10000 at 3 plus 30000 at 4 gives yearProfit 1500, and
                // 1500/40000*100 = 3.75. Stock and fund profitRate are plain fractions, not
                // percentages.
                object.put("profitRate", yearProfit / investMoney * 100);
            } else {
                object.put("profitRate", 0);
            }
            if (back_time.size() > 0) {
                // An ascending sort puts the nearest future expiration at index 0. With no
                // candidates, the field is "----".
                Collections.sort(back_time);
                object.put("recentlyExpiredDate", mDateFormat.format(new Date(back_time.get(0))));
            } else {
                object.put("recentlyExpiredDate", "----");
            }
        } catch (JSONException e) {
        }
        return object;
    }

    /**
     * Returns an empty object, not null, when no row matches localid and uid. rate and invest_type
     * are read as strings here, while genBankInvestInfo reads them as numbers.
     */
    public JSONObject innerGetBankStatics(int localid, String uid) {
        JSONObject obj = new JSONObject();
        String sql = "select id,comid,invest_type,rate,ismodified,month,status,add_time,update_time, money,profit,work_date,remark,expiration_date,time_flag from ptop_invest_bank"
                + " where localid = " + localid + " and uid= ?";
        Cursor cursor2 = database.rawQuery(sql, new String[]{String.valueOf(uid)});
        try {
            if (cursor2.moveToFirst()) {
                obj.put("localid", localid);
                obj.put("uid", uid);
                obj.put("id", cursor2.getString(cursor2.getColumnIndex("id")));
                obj.put("comid", cursor2.getString(cursor2.getColumnIndex("comid")));
                obj.put("rate", cursor2.getString(cursor2.getColumnIndex("rate")));
                obj.put("ismodified", cursor2.getInt(cursor2.getColumnIndex("ismodified")));
                obj.put("month", cursor2.getInt(cursor2.getColumnIndex("month")));
                obj.put("status", cursor2.getInt(cursor2.getColumnIndex("status")));
                obj.put("invest_type", cursor2.getString(cursor2.getColumnIndex("invest_type")));
                obj.put("update_time", cursor2.getString(cursor2.getColumnIndex("update_time")));
                obj.put("add_time", cursor2.getString(cursor2.getColumnIndex("add_time")));
                obj.put("money", cursor2.getDouble(cursor2.getColumnIndex("money")));
                obj.put("work_date", cursor2.getString(cursor2.getColumnIndex("work_date")));
                obj.put("profit", cursor2.getDouble(cursor2.getColumnIndex("profit")));
                obj.put("remark", cursor2.getString(cursor2.getColumnIndex("remark")));
                obj.put("expiration_date", cursor2.getString(cursor2.getColumnIndex("expiration_date")));
                obj.put("time_flag", cursor2.getInt(cursor2.getColumnIndex("time_flag")));
            }
        } catch (Exception e) {
        } finally {
            cursor2.close();
        }
        return obj;
    }

    /**
     * getColumnIndex gives -1 for a column the cursor lacks, and the getter then throws. The catch
     * returns the fields put so far.
     */
    private JSONObject genRecordInfo(Cursor cursor){
        JSONObject obj = new JSONObject();
        try {
            obj.put("localid", cursor.getInt(cursor.getColumnIndex("localid")));
            obj.put("id", cursor.getInt(cursor.getColumnIndex("id")));
            obj.put("cid", cursor.getInt(cursor.getColumnIndex("cid")));
            obj.put("uid", cursor.getInt(cursor.getColumnIndex("uid")));
            obj.put("investtype", cursor.getInt(cursor.getColumnIndex("investtype")));
            obj.put("money", cursor.getDouble(cursor.getColumnIndex("money")));
            obj.put("rate", cursor.getDouble(cursor.getColumnIndex("rate")));
            obj.put("month", cursor.getInt(cursor.getColumnIndex("month")));
            obj.put("timeflag", cursor.getInt(cursor.getColumnIndex("timeflag")));
            obj.put("work", cursor.getString(cursor.getColumnIndex("work")));
            obj.put("repay", cursor.getInt(cursor.getColumnIndex("repay")));
            obj.put("management", cursor.getDouble(cursor.getColumnIndex("management")));
            obj.put("reward", cursor.getDouble(cursor.getColumnIndex("reward")));
            obj.put("rewardflag", cursor.getInt(cursor.getColumnIndex("rewardflag")));
            obj.put("remarks", cursor.getString(cursor.getColumnIndex("remarks")));
            obj.put("progress", cursor.getInt(cursor.getColumnIndex("progress")));
            obj.put("profit", cursor.getDouble(cursor.getColumnIndex("profit")));
            obj.put("status", cursor.getInt(cursor.getColumnIndex("status")));
            obj.put("rewardbai", cursor.getDouble(cursor.getColumnIndex("rewardbai")));
            obj.put("nextreward", cursor.getDouble(cursor.getColumnIndex("nextreward")));
            obj.put("newrate", cursor.getDouble(cursor.getColumnIndex("newrate")));
            obj.put("oldrate", cursor.getDouble(cursor.getColumnIndex("oldrate")));
            obj.put("attorn", cursor.getDouble(cursor.getColumnIndex("attorn")));
            obj.put("oldprofit", cursor.getDouble(cursor.getColumnIndex("oldprofit")));
            obj.put("managementrate", cursor.getDouble(cursor.getColumnIndex("managementrate")));
            obj.put("flagname", cursor.getString(cursor.getColumnIndex("flagname")));
            obj.put("investtime",cursor.getString(cursor.getColumnIndex("investtime")));
            obj.put("stockprice",cursor.getDouble(cursor.getColumnIndex("stockprice")));
            obj.put("stockcount",cursor.getInt(cursor.getColumnIndex("stockcount")));
            obj.put("opertype",cursor.getInt(cursor.getColumnIndex("opertype")));
            obj.put("updatetime",cursor.getString(cursor.getColumnIndex("updatetime")));
            obj.put("isprocessed", cursor.getInt(cursor.getColumnIndex("isprocessed")));
            obj.put("ismodified", cursor.getInt(cursor.getColumnIndex("ismodified")));
            obj.put("fixedrepaytime", cursor.getString(cursor.getColumnIndex("fixedrepaytime")));
            obj.put("touziTime",cursor.getString(cursor.getColumnIndex("touziTime")));
            obj.put("rewardType",cursor.getInt(cursor.getColumnIndex("rewardType")));
            obj.put("dayCount",cursor.getInt(cursor.getColumnIndex("dayCount")));
            obj.put("monthOfCount",cursor.getInt(cursor.getColumnIndex("monthOfCount")));
            obj.put("redreward",cursor.getDouble(cursor.getColumnIndex("redreward")));
            obj.put("comefrom",cursor.getInt(cursor.getColumnIndex("comefrom")));
            obj.put("accountid",cursor.getInt(cursor.getColumnIndex("accountid")));
            obj.put("accountlocalid",cursor.getInt(cursor.getColumnIndex("accountlocalid")));
            obj.put("platformname",cursor.getString(cursor.getColumnIndex("platformname")));
            obj.put("platformtype",cursor.getInt(cursor.getColumnIndex("platformtype")));
        }
        catch (Exception e){
            e.printStackTrace();
        }
        return obj;
    }

    /**
     * Only JSONException is caught here, so a missing column throws to the caller. updatetime and
     * accountlocalid are read as doubles.
     */
    private JSONObject genRepayInfo(Cursor cursor) {
        JSONObject object = new JSONObject();
        try {
            object.put("localid", cursor.getInt(cursor.getColumnIndex("localid")));
            object.put("uid", cursor.getInt(cursor.getColumnIndex("uid")));
            object.put("id", cursor.getInt(cursor.getColumnIndex("id")));
            object.put("iid", cursor.getInt(cursor.getColumnIndex("iid")));
            object.put("localiid", cursor.getInt(cursor.getColumnIndex("localiid")));
            object.put("money", cursor.getDouble(cursor.getColumnIndex("money")));
            object.put("profit", cursor.getDouble(cursor.getColumnIndex("profit")));
            object.put("back", cursor.getString(cursor.getColumnIndex("back")));
            object.put("state", cursor.getInt(cursor.getColumnIndex("state")));
            object.put("pure", cursor.getDouble(cursor.getColumnIndex("pure")));
            object.put("avg_money", cursor.getDouble(cursor.getColumnIndex("avg_money")));
            object.put("levels", cursor.getInt(cursor.getColumnIndex("levels")));
            object.put("content", cursor.getString(cursor.getColumnIndex("content")));
            object.put("counterfee", cursor.getDouble(cursor.getColumnIndex("counterfee")));
            object.put("oldback", cursor.getString(cursor.getColumnIndex("oldback")));
            object.put("updatetime", cursor.getDouble(cursor.getColumnIndex("updatetime")));
            object.put("ismodified", cursor.getInt(cursor.getColumnIndex("ismodified")));
            object.put("comefrom", cursor.getInt(cursor.getColumnIndex("comefrom")));
            object.put("accountid", cursor.getInt(cursor.getColumnIndex("accountid")));
            object.put("repayReward", cursor.getDouble(cursor.getColumnIndex("repayReward")));
            object.put("accountlocalid", cursor.getDouble(cursor.getColumnIndex("accountlocalid")));
        } catch (JSONException e) {
        }
        return object;
    }

    /**
     * Reads the current row without moving the cursor, so the caller must position it. A missing
     * column throws to getBankStatics, whose outer catch ends the whole scan.
     */
    private JSONObject genBankInvestInfo(Cursor cursor) {
        JSONObject object = new JSONObject();
        try {
            object.put("localid", cursor.getInt(cursor.getColumnIndex("localid")));
            object.put("id", cursor.getInt(cursor.getColumnIndex("id")));
            object.put("uid", cursor.getInt(cursor.getColumnIndex("uid")));
            object.put("comid", cursor.getInt(cursor.getColumnIndex("comid")));
            object.put("invest_type", cursor.getInt(cursor.getColumnIndex("invest_type")));
            object.put("work_date", cursor.getString(cursor.getColumnIndex("work_date")));
            object.put("money", cursor.getDouble(cursor.getColumnIndex("money")));
            object.put("month", cursor.getInt(cursor.getColumnIndex("month")));
            object.put("time_flag", cursor.getInt(cursor.getColumnIndex("time_flag")));
            object.put("invest_time", cursor.getString(cursor.getColumnIndex("invest_time")));
            object.put("update_time", cursor.getString(cursor.getColumnIndex("update_time")));
            object.put("come_from", cursor.getInt(cursor.getColumnIndex("come_from")));
            object.put("remark", cursor.getString(cursor.getColumnIndex("remark")));
            object.put("status", cursor.getInt(cursor.getColumnIndex("status")));
            object.put("add_time", cursor.getString(cursor.getColumnIndex("add_time")));
            object.put("profit", cursor.getDouble(cursor.getColumnIndex("profit")));
            object.put("rate", cursor.getDouble(cursor.getColumnIndex("rate")));
            object.put("ismodified", cursor.getInt(cursor.getColumnIndex("ismodified")));
            object.put("expiration_date", cursor.getString(cursor.getColumnIndex("expiration_date")));
        } catch (JSONException e) {
        }
        return object;
    }



    /**
     * Reads the current row without moving the cursor, so the caller must position it.
     */
    private JSONObject genStockInvestInfo(Cursor cursor) {
        JSONObject object = new JSONObject();
        try {
            object.put("localid", cursor.getInt(cursor.getColumnIndex("localid")));
            object.put("id", cursor.getInt(cursor.getColumnIndex("id")));
            object.put("uid", cursor.getInt(cursor.getColumnIndex("uid")));
            object.put("comid", cursor.getInt(cursor.getColumnIndex("comid")));
            object.put("stock_price", cursor.getDouble(cursor.getColumnIndex("stock_price")));
            object.put("stock_count", cursor.getInt(cursor.getColumnIndex("stock_count")));
            object.put("add_time", cursor.getString(cursor.getColumnIndex("add_time")));
            object.put("update_time", cursor.getString(cursor.getColumnIndex("update_time")));
            object.put("invest_type", cursor.getInt(cursor.getColumnIndex("invest_type")));
            object.put("invest_time", cursor.getString(cursor.getColumnIndex("invest_time")));
            object.put("come_from", cursor.getInt(cursor.getColumnIndex("come_from")));
            object.put("remark", cursor.getString(cursor.getColumnIndex("remark")));
            object.put("ismodified", cursor.getInt(cursor.getColumnIndex("ismodified")));
            object.put("profit", cursor.getDouble(cursor.getColumnIndex("profit")));
            object.put("uuid", cursor.getString(cursor.getColumnIndex("uuid")));
        } catch (JSONException e) {
        }
        return object;
    }

    /**
    * Database helper for managing data operations in the app
    */

	/**
	 * These formatters are shared. SimpleDateFormat is not thread-safe, so methods that use them
	 * must not run concurrently.
	 */
	
	private JSONObject genFundInvestInfo(Cursor cc) {
		JSONObject jo = new JSONObject();
		try {
			jo.put("localid", cc.getInt(cc.getColumnIndex("localid")));
			jo.put("id",  cc.getInt(cc.getColumnIndex("id")));
			jo.put("uid", cc.getInt(cc.getColumnIndex("uid")));
			jo.put("comid", cc.getInt(cc.getColumnIndex("comid")));
			jo.put("fund_price",  cc.getDouble(cc.getColumnIndex("fund_price")));
			jo.put("fund_count", cc.getDouble(cc.getColumnIndex("fund_count")));
			jo.put("add_time", cc.getString(cc.getColumnIndex("add_time")));
			jo.put("update_time",  cc.getString(cc.getColumnIndex("update_time")));
			jo.put("invest_type",  cc.getInt(cc.getColumnIndex("invest_type")));
			jo.put("invest_time",  cc.getString(cc.getColumnIndex("invest_time")));
			jo.put("come_from",  cc.getInt(cc.getColumnIndex("come_from")));
			jo.put("remark",  cc.getString(cc.getColumnIndex("remark")));
			jo.put("ismodified",  cc.getInt(cc.getColumnIndex("ismodified")));
			jo.put("profit",  cc.getDouble(cc.getColumnIndex("profit")));
			jo.put("purchase_type",  cc.getInt(cc.getColumnIndex("purchase_type")));
			jo.put("purchase_amount",  cc.getDouble(cc.getColumnIndex("purchase_amount")));
			jo.put("purchase_rate_type",  cc.getInt(cc.getColumnIndex("purchase_rate_type")));
			jo.put("purchase_rate",  cc.getDouble(cc.getColumnIndex("purchase_rate")));
			jo.put("sell_rate",  cc.getDouble(cc.getColumnIndex("sell_rate")));
			jo.put("profit_type",  cc.getInt(cc.getColumnIndex("profit_type")));
			jo.put("fee_type",  cc.getInt(cc.getColumnIndex("fee_type")));
			jo.put("money",  cc.getDouble(cc.getColumnIndex("money")));
			jo.put("redemption_money",  cc.getDouble(cc.getColumnIndex("redemption_money")));
			jo.put("bonus_money",  cc.getDouble(cc.getColumnIndex("bonus_money")));
			jo.put("uuid", cc.getString(cc.getColumnIndex("uuid")));
		} catch (JSONException e) {
		}
		return jo;
	}
	
	public JSONObject genMoneyFundInvestInfo(Cursor cc) {
		JSONObject jo = new JSONObject();
		try {
			jo.put("localid", cc.getInt(cc.getColumnIndex("localid")));
			jo.put("id",  cc.getInt(cc.getColumnIndex("id")));
			jo.put("uid", cc.getInt(cc.getColumnIndex("uid")));
			jo.put("comid", cc.getInt(cc.getColumnIndex("comid")));
			jo.put("money",  cc.getDouble(cc.getColumnIndex("money")));
			jo.put("profit", cc.getDouble(cc.getColumnIndex("profit")));
			jo.put("work_date", cc.getString(cc.getColumnIndex("work_date")));
			jo.put("add_time",  cc.getString(cc.getColumnIndex("add_time")));
			jo.put("update_time",  cc.getString(cc.getColumnIndex("update_time")));
			jo.put("invest_type",  cc.getInt(cc.getColumnIndex("invest_type")));
			jo.put("remark",  cc.getString(cc.getColumnIndex("remark")));
			jo.put("come_from",  cc.getInt(cc.getColumnIndex("come_from")));
			jo.put("ismodified", cc.getInt(cc.getColumnIndex("ismodified")));
		} catch (Exception e) {
		}
		return jo;
	}
	
	private JSONObject genOperLogInfo(Cursor cc) {
		JSONObject jo = new JSONObject();
		try {
			jo.put("localid", cc.getInt(cc.getColumnIndex("localid")));
			jo.put("id",  cc.getInt(cc.getColumnIndex("id")));
			jo.put("uid", cc.getInt(cc.getColumnIndex("uid")));
			jo.put("comid", cc.getInt(cc.getColumnIndex("comid")));
			jo.put("investtype", cc.getInt(cc.getColumnIndex("investtype")));
			jo.put("localiid", cc.getInt(cc.getColumnIndex("localiid")));
			jo.put("iid",  cc.getInt(cc.getColumnIndex("iid")));
			jo.put("optype",  cc.getInt(cc.getColumnIndex("optype")));
			jo.put("opmoney", cc.getDouble(cc.getColumnIndex("opmoney")));
			jo.put("oldmoney", cc.getDouble(cc.getColumnIndex("oldmoney")));
			jo.put("newmoney", cc.getDouble(cc.getColumnIndex("newmoney")));
			jo.put("stockcount", cc.getDouble(cc.getColumnIndex("stockcount")));
			jo.put("stockprice",  cc.getDouble(cc.getColumnIndex("stockprice")));
			jo.put("profit",  cc.getDouble(cc.getColumnIndex("profit")));
			jo.put("addtime",  cc.getString(cc.getColumnIndex("addtime")));
			jo.put("ismodified",  cc.getString(cc.getColumnIndex("ismodified")));
		} catch (JSONException e) {
		}
		return jo;
	}
	
	public boolean insertInvestLog(JSONObject jo) {
		try {
			SQLiteDatabase sq = database;
			String uid = LoginManager.getInstance().getUid();
			String localiid = jo.getString("localiid");
			String localisid = jo.getString("localisid");
			
			InvestrecordDao todoDao = daoSession.getInvestrecordDao();
			InvestrecordSecDao secDao = daoSession.getInvestrecordSecDao();
			
			// Detaching clears greenDAO's identity scope, so the unique() lookups below read
			// current rows rather than cached entities.
			todoDao.detachAll();
			secDao.detachAll();
			
			Investrecord ivo = todoDao.queryBuilder()
					.where(InvestrecordDao.Properties.Localid.eq(localiid)).unique();
			
			InvestrecordSec isvo = secDao.queryBuilder()
					.where(InvestrecordSecDao.Properties.Localid.eq(localisid)).unique();
			// "0" is stored as is_uuid when there is no matching InvestrecordSec row.
			String isuuid = "0";
			if (isvo == null) {
				
			} else {
				isuuid = isvo.getUuid();
			}
			
			String cid = jo.getString("cid");
			String iid = jo.getString("i_id");
			String is_id = jo.getString("is_id");
			String content = jo.getString("content");
			String data = jo.getString("data");
			String addtime = jo.getString("addtime");
			String updatetime = jo.getString("updatetime");
			String photo = jo.getString("photo");
			String localuuid = UuidUtil.newInstance().getUuid();
			String localiuuid = ivo.getUuid();
			
			// column values are bound as arguments
			String sql = "insert into Investrecord_log " +
					"(uid,id,cid,localiid,i_id,localisid,is_id,"+ 
					"content,data,addtime,updatetime,photo," +
					"ismodified,uuid,i_uuid,is_uuid) " +
					"values(?,0,?,?,?,?,?,?,?,?,?,?,";
			
			// New log rows start with ismodified = 1 and id 0, and they get a freshly generated
			// uuid.
			sql = sql + "1,?,?,?)";			
			sq.execSQL(sql, new Object[] { uid, cid, localiid, iid, localisid, is_id,
					content, data, addtime, updatetime, photo,
					localuuid, localiuuid, isuuid });
			return true;
		} catch (JSONException | SQLException e) {
			return true;
		}
	}
	
	public boolean deleteInvestLog(JSONObject jo) {
		try {
			SQLiteDatabase sq = database;
			// Deletion is soft. ismodified = 3 hides the row from getInvestLog, which filters that
			// value out.
			String sql = "update Investrecord_log set ismodified = 3 " +
					"where " +
					"localid = ?";
			sq.execSQL(sql, new Object[] { jo.getString("localid") });
			return true;
		} catch (JSONException | SQLException e) {
			return false;
		}
	}
	
	public boolean cleanInvestLog(String localiid) {
		SQLiteDatabase sq = database;		
		String uid = LoginManager.getInstance().getUid();
		// This soft-deletes every log of the given investment for the current user only.
		String sql = "update Investrecord_log set ismodified = 3 " +
				"where uid = ? and localiid = ?";
		sq.execSQL(sql, new Object[] { uid, localiid });
		return true;
	}
	
	public ArrayList<JSONObject> getInvestLog(String localiid) {
		ArrayList<JSONObject> als = new ArrayList<JSONObject>();
		SQLiteDatabase sq = database;
		String sql = "select * from Investrecord_log " +
				"where ismodified != 3 " +
				"and localiid = ?";
		// The result is an empty list when no live log rows match or when reading fails partway
		// through.
		Cursor cc = sq.rawQuery(sql, new String[] { localiid });
		try {
			while (cc.moveToNext()) {
				JSONObject jo = genInvestlogObject(cc);
				als.add(jo);
			}
		} catch (Exception e) {
		} finally {
			cc.close();
		}
		return als;
	}
	
	private JSONObject genInvestlogObject(Cursor cc) {
		JSONObject jo = new JSONObject();
		try {
			jo.put("localid", cc.getInt(cc.getColumnIndex("localid")));
			jo.put("uid", cc.getInt(cc.getColumnIndex("uid")));
			jo.put("id", cc.getInt(cc.getColumnIndex("id")));
			jo.put("cid", cc.getInt(cc.getColumnIndex("cid")));
			jo.put("localiid", cc.getInt(cc.getColumnIndex("localiid")));
			jo.put("i_id",  cc.getInt(cc.getColumnIndex("i_id")));
			jo.put("localisid", cc.getInt(cc.getColumnIndex("localisid")));
			jo.put("is_id",  cc.getInt(cc.getColumnIndex("is_id")));
			jo.put("content", cc.getString(cc.getColumnIndex("content")));
			jo.put("data", cc.getString(cc.getColumnIndex("data")));
			jo.put("addtime", cc.getString(cc.getColumnIndex("addtime")));
			jo.put("updatetime", cc.getString(cc.getColumnIndex("updatetime")));
			jo.put("photo", cc.getString(cc.getColumnIndex("photo")));
			jo.put("ismodified", cc.getInt(cc.getColumnIndex("ismodified")));
		} catch (JSONException e) {
		} catch (Exception e) {
		}
		return jo;
	}

	public JSONObject countCreditAssignment(JSONObject obj){
		JSONObject retObj = new JSONObject();
		try {
			SQLiteDatabase sq = database;
			String sql = "select sum(money),sum(profit),sum(counterfee) " +
				" from Investrecord_sec where localiid = ? and state != 2";
			Cursor cc = sq.rawQuery(sql, new String[] { obj.getString("localiid") });
			try {
				if(cc.moveToNext()){
					retObj.put("totalMoney", cc.getDouble(0));
					retObj.put("totalProfit", cc.getDouble(1));
					retObj.put("totalCounterfee", cc.getDouble(2));
				}
			} catch (Exception e) {
			} finally {
				cc.close();
			}
		} catch (JSONException e) {
		} catch (Exception e) {}
		return retObj;
	}
	
	public void dealPreOrTrans(JSONObject obj,int state){
		SQLiteDatabase sq = database;
		// The whole recalculation runs in one transaction. It is marked successful only when the
		// Investrecord row exists and no step threw, so endTransaction at the end rolls everything
		// back otherwise. Exceptions are swallowed, so callers see no error either way.
		sq.beginTransaction();
		String updateDate = mDateFormat.format(new Date());
		String sql = "";
		try {
			String sql1 = "select money,work,reward,managementrate from Investrecord " +
					"where localid = ?";
			Cursor cc = sq.rawQuery(sql1, new String[] { obj.getString("localiid") });
			try {
				if(cc.moveToFirst()){
					double rmoney = cc.getDouble(0);
					String rwork = cc.getString(1);
					double rreward = cc.getDouble(2);
					double rmanagementrate = cc.getDouble(3);
					double rprofit = 0.0;
					rprofit = obj.getDouble("profit");
					double counterfee = 0.0;
					// The fee is charged only on a positive profit, as a percentage. For example,
					// profit 200 at managementrate 10 gives a counterfee of 20, while a loss gives
					// no fee.
					if(rprofit>0.0){
						counterfee = rprofit*rmanagementrate/100.0;
					}
					
					double repayreward = 0.0;
					sql1 = "select sum(repayReward) from Investrecord_sec where localiid = ?" +
							" and state in (1,3,5) and ismodified != 3";
					// This has to run before the update below sets ismodified = 3 on the state
					// 1/3/5 rows, because this query skips those rows afterwards and the reward
					// sum would drop to zero.
					Cursor cc2 = sq.rawQuery(sql1, new String[] { obj.getString("localiid") });
					try {
						if (cc2.moveToFirst()) {
							repayreward = cc2.getDouble(0);
						}
					} catch (Exception e) {
					} finally {
						cc2.close();
					}
					
					sql = "update Investrecord_sec set money = ?" +
							",profit=" +
							rprofit + ",counterfee=" + counterfee +
							",back='" + updateDate.split(" ")[0] + "'" +
							",ismodified = 2,state = " + state +
							",local_update_time = '"+updateDate+"'" +
							",repayReward = " + repayreward +
							" where localid = ?";
					sq.execSQL(sql, new Object[] { obj.getString("money"), obj.getString("localid") });
					
					sql = "update Investrecord_sec set ismodified = 3 " +
							",local_update_time = '"+updateDate+"'" +
							" where localiid = ? and state in (1,3,5)";
					sq.execSQL(sql, new Object[] { obj.getString("localiid") });
					
					double totalingMoney = 0.0;
					double totalingProfit = 0.0;
					double totalingFee = 0.0;
					// These totals are read after both updates, so they cover only rows that are
					// still live, including the row just rewritten.
					sql1 = "select sum(money),sum(profit),sum(counterfee)" +
							"from Investrecord_sec where localiid = ?" +
							" and ismodified != 3";
					cc2 = sq.rawQuery(sql1, new String[] { obj.getString("localiid") });
					try {
						if(cc2.moveToFirst()){
							totalingMoney = cc2.getDouble(0);
							totalingProfit = cc2.getDouble(1);
							totalingFee = cc2.getDouble(2);
						}
					} catch (Exception e) {
					} finally {
						cc2.close();
					}
					
					double rnewrate = 0.0;					
					// A date-only work value gets a midnight time added so that mDateFormat, which
					// expects a time, can parse it.
					if(!rwork.contains(" ")){
						rwork = rwork + " 00:00:00";	
					}
					Date dateStartActualInvest = mDateFormat.parse(rwork);
					Date dateEndActualInvest = mDateFormat.parse(updateDate);
					// Integer division counts whole elapsed days only, so 23 hours counts as 0. A
					// zero is then raised to 1 so the rate below never divides by zero days.
					long daysBetween = (dateEndActualInvest.getTime()-dateStartActualInvest.getTime())/86400000L;
					if(daysBetween == 0){
						daysBetween = 1;
					}
					
					// annualized rate in percent, rounded to two decimals
					double netProfit = totalingMoney + totalingProfit - totalingFee+rreward;
					rnewrate = (netProfit - rmoney) * API.ONE_YEAR_RATEDAYS_365 * 100 /rmoney/daysBetween;
					// Rounding to two decimals works like this: 12.1666 becomes 1216.66, which
					// rounds to 1217, giving 12.17.
					rnewrate = Math.round(rnewrate * 100)/100.0;
					
					// The stored profit is net of fees, and the fees are kept separately in
					// management.
					sql1 = "update Investrecord set profit =" + (totalingProfit-totalingFee) + 
							",management=" + totalingFee + ",newrate = "+ rnewrate +
							",progress = 2,ismodified = 2,local_update_time = '" + updateDate + "'"+
							"  where localid = ?";
					sq.execSQL(sql1, new Object[] { obj.getString("localiid") });
					
					sq.setTransactionSuccessful();
				}
			} catch (Exception e) {
			} finally{
				cc.close();
			}
		} catch (JSONException e) {
		} catch (Exception e) {
		}
		sq.endTransaction();
	}
	
	public ArrayList<Map<String,String>> getRepayListToPush(){
		ArrayList<Map<String,String>> lists = new ArrayList<Map<String,String>>();
		String uid = LoginManager.getInstance().getUid();
		SQLiteDatabase sq = database;
		String cwhere = mDateFormat2.format(new Date());
		String sql = "select p.platformname,s.back from "
				+ "Platform p,Investrecord i,"
				+ " Investrecord_sec s "
				+ "where i.cid = p.cid and i.uid = ?"
				+ " and i.localid = s.localiid and s.state = 1 and s.ismodified != 3 "
				+ "and s.back > ?"
				+ " limit 50";
		Cursor cc = sq.rawQuery(sql, new String[] { uid, cwhere });
		try {
			while (cc.moveToNext()) {
				Map<String, String> map = new HashMap<String, String>();
				map.put("content", "您有一笔" + cc.getString(0) + "的回款，请查看!");
				map.put("addtime", cc.getString(1));
				lists.add(map);
			}
		} catch (Exception e) {
		} finally {
			cc.close();
		}
		return lists;
	}

	/**
	 * Rows whose keys already exist are replaced, and the whole list is written in one
	 * transaction. Any failure returns false.
	 */
	public Boolean initPlatformList(List<Platform> LIST) {
		PlatformDao ptopComDao = daoSession.getPlatformDao();
		// Detaching first keeps cached entities from shadowing the replaced rows.
		ptopComDao.detachAll();
		try {
			ptopComDao.insertOrReplaceInTx(LIST);
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
		return true;
	}		

	/**
	 * This works the same way as initPlatformList, with existing keys replaced in one transaction,
	 * but the failure is not logged.
	 */
	public Boolean initStock(List<ComStock> LIST) {
		ComStockDao ptopComStockDao = daoSession.getComStockDao();
		ptopComStockDao.detachAll();
		try {
			ptopComStockDao.insertOrReplaceInTx(LIST);
		} catch (Exception e) {
			return false;
		}
		return true;
	}
	public Boolean initFund(List<ComFund> LIST) {
		ComFundDao ptopComFundDao = daoSession.getComFundDao();
		ptopComFundDao.detachAll();
		try {
			ptopComFundDao.insertOrReplaceInTx(LIST);
		} catch (Exception e) {
			return false;
		}
		return true;
	}

    public Boolean initBank(List<ComBank> LIST) {
        ComBankDao ptopComBankDao = daoSession.getComBankDao();
        ptopComBankDao.detachAll();
        try {
            ptopComBankDao.insertOrReplaceInTx(LIST);
        } catch (Exception e) {
            return false;
        }
        return true;
    }

    public Boolean initMoneyFund(List<ComMoneyFund> LIST) {
        ComMoneyFundDao ptopComMoneyFundDao = daoSession.getComMoneyFundDao();
        ptopComMoneyFundDao.detachAll();
        try {
            ptopComMoneyFundDao.insertOrReplaceInTx(LIST);
        } catch (Exception e) {
            return false;
        }
        return true;
    }

    /**
    * 
    * @ClassName: DBManager
    *
    * @Description: 本地数据库操作管理
    *
    */

	
	public void insertOtherInvest(JSONObject json) {
		database.beginTransaction();
		try {
			String uid_ = LoginManager.getInstance().getUid();
			Date mDate = new Date(System.currentTimeMillis());
			String updateTime = mDateFormat.format(mDate);
			int invest_type = json.getInt("invest_type");
			if (invest_type == 7) {
				String uuid = UuidUtil.newInstance().getUuid();
				String comid = json.getString("comid");
				// 每股价格
				String stock_price = json.getString("stock_price");
				// 总股数
				String stock_count = json.getString("stock_count");
				// 购买时间
				String invest_time = json.getString("invest_time");
				String remark = json.getString("remark");
                database.execSQL("INSERT INTO ptop_invest_stock "
                        + "(id,uid,comid,stock_price,stock_count,add_time,local_update_time,invest_type,invest_time,come_from,remark,ismodified,profit,uuid)"
                        + " VALUES "
                        + "(0,"
                        + uid_ + ","
                        + comid + ","
                        + stock_price +","
                        + stock_count + ",'"
                        + updateTime + "','"
                        + updateTime + "',"
                        + invest_type + ",'"
                        + invest_time + "',"
                        + "3,"
                        + "?,"
                        + "1,"
                        + "0,"
                        + "'" + uuid + "')",
                        new Object[] { remark }
                        );
                // 获取自增长id
                String sql = "select last_insert_rowid() from ptop_invest_stock";
                Cursor cursor_ = database.rawQuery(sql, null);
                try{
                  
                  if (cursor_.moveToFirst()){
                      int localiid = cursor_.getInt(0);
                    
                        database.execSQL("INSERT INTO ptop_invest_oplog "
                                + "(id,uid,comid,investtype,localiid,iid,optype,opmoney,oldmoney,newmoney,stockcount,stockprice,profit,addtime,ismodified,uuid,i_uuid)"
                                + " VALUES"
                                + "(0,"
                                + uid_ + ","
                                + json.getString("comid") + ","
                                + json.getString("invest_type") + ","
                                + localiid +","
                                + "0,"
                                + "1,"
                                + json.getString("money") + ","
                                + "0,"
                                + json.getString("money") + ","
                                + json.getString("stock_count") + ","
                                + json.getString("stock_price")+ ","
                                + "0,'"
                                + json.getString("invest_time")+ "',"
                                + "1,'"
                                + UuidUtil.newInstance().getUuid()+ "','"
                                + uuid+ "')"
                        );
                 
                  }
                  
                } catch (Exception e) {
                  
                } finally {
                  cursor_.close();
                }
			} else if (invest_type == 8) {
				// 每份基金价格
                double financial_price = json.getDouble("money")
                    / json.getDouble("fund_count");
                financial_price = Math.round(financial_price * 10000) / (double) 10000;
				String uuid = UuidUtil.newInstance().getUuid();
				String comid = json.getString("comid");
				// 份数
				String fund_count = json.getString("fund_count");
				// 购买时间
				String invest_time = json.getString("invest_time");
				// 备注
				String remark = json.getString("remark");
				String money = json.getString("money");
				String purchase_rate = json.getString("purchase_rate");
              
                database.execSQL(
                        "INSERT INTO ptop_invest_fund "
                                + "(id,uid,comid,fund_price,fund_count,invest_time,add_time,local_update_time,come_from,invest_type,remark,ismodified,profit,money,purchase_rate,redemption_money,bonus_money,uuid)"
                                + " VALUES " + "(0,"
                                + uid_ + ","
                                + comid + ","
                                + financial_price + ","
                                + fund_count + ",'"
                                + invest_time + "','"
                                + updateTime + "','"
                                + updateTime + "',"
                                + "3" + ","
                                + invest_type + ","
                                + "?,"
                                + "1" + ","
                                + "0" + ","
                                + money + ","
                                + purchase_rate + ","
                                + "0" + ","// 赎回金额
                                + "0" + ",'"// 分红金额
                                + uuid + "')",
                        new Object[] { remark }
                        );
                
                // 获取自增长id
                StringBuilder sql=new StringBuilder("select last_insert_rowid() from ptop_invest_fund");
                Cursor cursor_ = database.rawQuery(sql.toString(), null);
                try{
                  
                  if (cursor_.moveToFirst()){
                      int localiid = cursor_.getInt(0);
                      
                        database.execSQL("INSERT INTO ptop_invest_oplog "
                                + "(id,uid,comid,investtype,localiid,iid,optype,opmoney,oldmoney,newmoney,stockcount,stockprice,profit,addtime,ismodified,uuid,i_uuid)"
                                + " VALUES"
                                + "(0,"
                                + uid_ + ","
                                + json.getString("comid") + ","
                                + json.getString("invest_type") + ","
                                + localiid +","
                                + "0,"
                                + "1,"
                                + json.getString("money") + ","
                                + "0,"
                                + json.getString("money") + ","
                                + json.getString("fund_count") + ","
                                + json.getString("fund_price")+ ","
                                + "0,'"
                                + json.getString("invest_time")+ "',"
                                + "1,'"
                                + UuidUtil.newInstance().getUuid()+ "','"
                                + uuid+ "')"
                        );
                  
                  }
                  
                } catch (Exception e) {
                } finally {
                  cursor_.close();
                }
			}else if(invest_type == 9){
				
				String uuid = UuidUtil.newInstance().getUuid();
				String comid = json.getString("comid");
				// 基金总额
				String money = json.getString("money");
				// 收益
				String profit = json.getString("profit");
				String investType = json.getString("invest_type");
				String work_date = json.getString("work_date");
				String remark = json.getString("remark");
				
				database.execSQL("INSERT INTO ptop_invest_money_fund "
		                + "(id,uid,comid,money,profit,invest_type,work_date,add_time,local_update_time,remark,come_from,ismodified,uuid)"
		                + " VALUES "
		                + "(0,"
		                + uid_ + ","
		                + comid + ","
		                + money +","
		                + profit + ","
		                + investType + ",'"
		                + work_date + "','"
		                + updateTime + "','"
		                + updateTime + "',"
		                + "?,"
		                + "3,"
		                + "1,'"
		                + uuid+ "')",
		                new Object[] { remark }
		        );
				// 获取自增长id
                StringBuilder sql=new StringBuilder("select last_insert_rowid() from ptop_invest_money_fund");
                Cursor cursor_ = database.rawQuery(sql.toString(), null);
                try{
                  
                  if (cursor_.moveToFirst()){
                      int localiid = cursor_.getInt(0);
                    
                        database.execSQL("INSERT INTO ptop_invest_oplog "
                                + "(id,uid,comid,investtype,localiid,iid,optype,opmoney,oldmoney,newmoney,stockcount,stockprice,profit,addtime,ismodified,uuid,i_uuid)"
                                + " VALUES"
                                + "(0,"
                                + uid_ + ","
                                + json.getString("comid") + ","
                                + json.getString("invest_type") + ","
                                + localiid +","
                                + "0,"
                                + "1,"
                                + json.getString("money") + ","
                                + "0,"
                                + json.getString("money") + ","
                                + "0,"
                                + json.getString("money")+ ","
                                + json.getString("profit")+ ",'"
                                + json.getString("work_date")+ "',"
                                + "1,'"
                                + UuidUtil.newInstance().getUuid()+ "','"
                                + uuid+ "')"
                        );
                  
                  }
                  
                } catch (Exception e) {
                } finally {
                  cursor_.close();
                }
			}else if(invest_type == 5 || invest_type == 6){
				
				String uuid = UuidUtil.newInstance().getUuid();
				String comid = json.getString("comid");
				String investType = json.getString("invest_type");
				String work_date = json.getString("work_date");
				String money = json.getString("money");
				String month = json.getString("month");
				String time_flag = json.getString("time_flag");
				String invest_time = json.getString("invest_time");
				String remark = json.getString("remark");
				String status = json.getString("status");
				String profit = json.getString("profit");
				String rate = json.getString("rate");
				// 到期日默认当前日期
				String tmp = json.optString("expiration_date", updateTime);
				
				database.execSQL(
						"INSERT INTO ptop_invest_bank "
						+ "(id,uid,comid,invest_type,work_date,money,month,time_flag,invest_time,local_update_time,come_from,remark,status,add_time,profit,rate,ismodified,expiration_date,uuid)"
						+ " VALUES " + "(0,"
						+ uid_ + ","
						+ comid + ","
						+ investType + ",'"
						+ work_date + "',"
						+ money + ","
						+ month + ","
						+ time_flag + ",'"
						+ invest_time + "','"
						+ updateTime + "',"
						+ "3,"
						+ "?,"
						+ status + ",'"
						+ updateTime + "',"
						+ profit + ","
						+ rate + ","
						+ "1,'"
						+ tmp + "','"
						+ uuid + "')",
						new Object[] { remark }
				);
				
				// 获取自增长id
				String sqlstr = "select last_insert_rowid() from ptop_invest_bank";
				Cursor cursor = database.rawQuery(sqlstr, null);
				try{
		           
				  if (cursor.moveToFirst()){
				      int localiid = cursor.getInt(0);
				      
                        database.execSQL("INSERT INTO ptop_invest_oplog "
                                + "(id,uid,comid,investtype,localiid,iid,optype,opmoney,oldmoney,newmoney,stockcount,stockprice,profit,addtime,ismodified,uuid,i_uuid)"
                                + " VALUES"
                                + "(0,"
                                + uid_ + ","
                                + json.getString("comid") + ","
                                + json.getString("invest_type") + ","
                                + localiid +","
                                + "0,"
                                + "1,"
                                + json.getString("money") + ","
                                + "0,"
                                + json.getString("money") + ","
                                + "0,"
                                + "0,"
                                + "0,'"
                                + json.getString("invest_time")+ "',"
                                + "1,'"
                                + UuidUtil.newInstance().getUuid()+ "','"
                                + uuid+ "')"
                        );
				    
				  }
		  
				} catch (Exception e) {
				  
				} finally {
					cursor.close();
				}
			}
			
			
			database.setTransactionSuccessful();
		}catch (JSONException e) {
			
		}catch (Exception e) {
		}
		database.endTransaction();
		 

	}

	public void updateOtherInvest(JSONObject json) {
		try{
		database.beginTransaction();
		Date mDate = new Date();
		String logDateStr = mDateFormat.format(mDate);
		
		int type = json.getInt("invest_type");
		if(type == 9){
			String id = json.getString("id"); // 货币基金id
			String uid = json.getString("uid"); // 用户id
			String comid = json.getString("comid"); // 公司id
			String money = json.getString("money"); // 货币基金购买金额
			String profit = json.getString("profit"); // 货币基金收益
			String work_date = json.getString("work_date");
			String remark = json.getString("remark"); // 备注
			String come_from = json.getString("come_from"); // 来源
			String localid = json.getString("localid"); // 本地表id

			String order = "UPDATE ptop_invest_money_fund SET " + "id =" + id//
					+ ",uid=" + uid + //
					",comid =" + comid + //
					",money=" + money + //
					",profit=" + profit + //
					",invest_type=" + type + //
					",work_date='" + work_date + "'" + //
					",local_update_time='" + logDateStr + "'" + //
					",remark=?" + //
					",come_from=" + come_from + //
					",ismodified = 2"+
					"  WHERE localid = "
					+ localid;
			database.execSQL(order, new Object[] { remark });
			database.setTransactionSuccessful();
		}else if(type == 5 || type == 6){
			String id = json.getString("id");
			String uid = json.getString("uid"); // 用户id
			String comid = json.getString("comid"); // 公司id
			String work_date = json.optString("work_date");
			String money = json.getString("money");
			int month = json.optInt("month");
			int time_flag = json.optInt("time_flag"); 
			String invest_time = json.optString("invest_time"); 
			String remark = json.getString("remark"); // 备注
			String come_from = json.optString("come_from",String.valueOf(3)); // 来源
			String status = json.optString("status");
			String profit = json.optString("profit","0");
			String rate = json.getString("rate");
			String expiration_date = json.optString("expiration_date");
			String localid = json.getString("localid"); // 本地表id
			
			String order = "UPDATE ptop_invest_bank SET " + "id =" + id//
					+ ",uid=" + uid + //
					",comid =" + comid + //
					",invest_type =" + type+//
					",work_date='" + work_date + "'" + //
					",money=" + money + //
					",month="+month + //
					",time_flag=" + time_flag + //
					",invest_time='"+invest_time+"'" + //
					",local_update_time='" + logDateStr + "'" + //
					",remark=?" + //
					",come_from=" + come_from + //
					",status=" + status + //
					",profit=" + profit + //
					",rate=" + rate + //
					",expiration_date='" + expiration_date + "'" + //
					",ismodified = 2"+
					"  WHERE localid = "
					+ localid;
			database.execSQL(order, new Object[] { remark });
			database.setTransactionSuccessful();
		}else if(type == 7){
			String stock_count = json.getString("stock_count");
			String stock_price = json.getString("stock_price");
			String invest_time = json.getString("invest_time");
			String remark = json.getString("remark");
			String localid = json.getString("localid");

			InvestStockDao investStockDao = daoSession.getInvestStockDao();
			InvestStock oStock = investStockDao.queryBuilder().where(
					InvestStockDao.Properties.Localid.eq(json.getString("localid"))).unique();

			String order = "update ptop_invest_stock set stock_count =" + stock_count + ",stock_price ="
					+ stock_price + ",local_update_time='" + logDateStr + "',invest_time='"
					+ invest_time + "',remark = ?,ismodified = 2 where localid =" + localid;
			database.execSQL(order, new Object[] { remark });
			
			String uid_ = LoginManager.getInstance().getUid();
			String comid = json.getString("comid");
			String investType = "7";
			String operType = "3";
			String opMoney = json.getString("money");
			String moneyNew = "0";
			String stockCount = json.getString("stock_count");
			String stockPrice = json.getString("stock_price");
			String addTime = json.getString("invest_time");
			
			String localiid= json.getString("localid"); // 本地表id
			String iid = json.getString("id");
			
			String sql = "',";
			sql += 1;
			sql +=",'"+ UuidUtil.newInstance().getUuid();
			sql +="','"+ oStock.getUuid();
			sql += "')";
			order = "INSERT INTO ptop_invest_oplog "
			+ "(id,uid,comid,investtype,localiid,iid,optype,opmoney,oldmoney,newmoney,stockcount,stockprice,profit,addtime,ismodified,uuid,i_uuid)"
			+ " VALUES(0,"+ uid_ + "," + comid + "," + investType + "," + localiid +"," + iid + ","
					+ operType + "," + opMoney + "," + "0," + moneyNew + "," + stockCount + ","
					+ stockPrice + "," + "0" + ",'" + addTime + sql;
			
			database.execSQL(order);
			database.setTransactionSuccessful();
		}else if(type == 8){
			
			String order = "update ptop_invest_fund set fund_count =" + json.getString("fund_count")//
					+ ",fund_price =" + json.getString("fund_price")//
					+ ",local_update_time='" + logDateStr + "'"//
					+ ",invest_time='" + json.getString("invest_time") + "'"//
					+ ",remark = ?"//
					+ ",purchase_rate = "+json.optString("purchase_rate","0")//
					+ ",ismodified = 2"//
					+ ",money="+json.getDouble("money")//
					+ " where localid =" + json.getString("localid");
			
			// 更新原数据表
			database.execSQL(order, new Object[] { json.getString("remark") });
			
			InvestFundDao investFundDao = daoSession.getInvestFundDao();
            InvestFund investFund = investFundDao.queryBuilder().where(
                    InvestFundDao.Properties.Localid.eq(json.getString("localid"))).unique();
            
            StringBuilder sql0 = new StringBuilder();
            sql0.append("INSERT INTO ptop_invest_oplog ");
            sql0.append("(id,uid,comid,investtype,localiid,iid,optype,opmoney,oldmoney,newmoney,stockcount,stockprice,profit,addtime,ismodified,uuid,i_uuid)");
            sql0.append(" VALUES(0,");
            sql0.append(LoginManager.getInstance().getUid());           //当前用户id
            sql0.append(",");
            sql0.append(json.getString("comid"));        //平台id
            sql0.append(",");
            sql0.append(8);                        //投资类型
            sql0.append(",");
            sql0.append(json.getString("localid"));    //本地表id
            sql0.append(",");
            sql0.append(json.getString("id"));
            sql0.append(",");
            sql0.append(3);                   //操作类型
            sql0.append(",");
            sql0.append(json.getString("money"));                        //操作金额
            sql0.append(",");
            sql0.append("0");        //操作前金额
            sql0.append(",");
            sql0.append("0");   //操作后金额
            sql0.append(",");
            sql0.append(json.getString("fund_count"));        //操作份数变更
            sql0.append(",");
            sql0.append(json.getString("fund_price"));        //操作份数价格变更
            sql0.append(",");
            sql0.append("0");// 基金获取的收益
            sql0.append(",'");
            sql0.append(logDateStr);
            sql0.append("',");
            sql0.append("1");                     //ismod
            sql0.append(",'");
            sql0.append(UuidUtil.newInstance().getUuid());
            sql0.append("','");
            sql0.append(investFund.getUuid());
            sql0.append("'");
            sql0.append(")");
            database.execSQL(sql0.toString());
			database.setTransactionSuccessful();
		}
		} catch (JSONException e) {
			
		} finally {
			database.endTransaction();
		}
	}
	
	/**
	 * 
	 * @Title: getOperLog
	 * 
	 * @Description: 获取各投资操作日志
	 * 
	 * @param localid
	 *            本地表id
	 * @param invest_type
	 *            业务类型
	 * @return JSONArray
	 */
	public JSONArray getOperLog(int localid, int invest_type) {
		String sqlstr = "select * from ptop_invest_oplog " + "where localiid = "
				+ localid + " and investtype =" + invest_type + " order by addtime desc";
		Cursor cursor = database.rawQuery(sqlstr, null);
		JSONArray oplog = new JSONArray();

		try {
			while (cursor.moveToNext()){
				JSONObject patten = genOperLogInfo(cursor);
				oplog.put(patten);
			}
			
		} catch (Exception e) {
			
		} finally {
			cursor.close();
		}

		return oplog;
	}

    public boolean addOperLog(JSONObject nitem) {
        boolean bsuccess = false;
        Date local_updatetime = new Date();
        database.beginTransaction();
        try{
            String updatetimedate = mDateFormat.format(new Date());
            if (nitem.getInt("investtype") == 7){
                String sql = "select * from ptop_invest_stock where localid = "+ nitem.getString("localiid");
                Cursor cursor = database.rawQuery(sql, null);
                try {
                    if (cursor.moveToFirst()){
                        JSONObject clientinvest = genStockInvestInfo(cursor);
                        String sqlitem = nitem.getString("uid");
                        sqlitem = sqlitem + "," + nitem.getString("comid");
                        sqlitem = sqlitem + ","+ nitem.getString("investtype");
                        sqlitem = sqlitem + ","+ nitem.getString("localiid");
                        sqlitem = sqlitem + ","+ cursor.getString(cursor.getColumnIndex("id"));
                        sqlitem = sqlitem + ","+ nitem.getString("optype");
                        sqlitem = sqlitem + ","+ nitem.getString("opmoney");
                        sqlitem = sqlitem + ","+ nitem.getString("oldmoney");
                        sqlitem = sqlitem + ","+ nitem.getString("newmoney");
                        sqlitem = sqlitem + ","+ nitem.getString("stockcount");
                        sqlitem = sqlitem + ","+ nitem.getString("stockprice");
                        sqlitem = sqlitem + ","+ nitem.getString("profit");
                        sqlitem = sqlitem + ",'"+ nitem.getString("addtime") + "',1,'" + UuidUtil.newInstance().getUuid()
                                + "','" + cursor.getString(cursor.getColumnIndex("uuid")) + "'"
                                + ",'" + mDateFormat.format(local_updatetime) + "'";
                        database.execSQL("INSERT INTO ptop_invest_oplog (id,uid,comid,investtype,localiid,iid,optype,opmoney,oldmoney,newmoney," +
                                "stockcount,stockprice,profit,addtime,ismodified,uuid,i_uuid,local_update_time) VALUES(0,"+ sqlitem+")");
                        double newstockcount = clientinvest.getDouble("stock_count");

                        if (nitem.getInt("optype") == 1) {
                            double newstockpricemount = newstockcount * clientinvest.getDouble("stock_price");
                            newstockcount = newstockcount+ nitem.getDouble("stockcount");
                            double newprice = (newstockpricemount + nitem.getDouble("stockcount") * nitem.getDouble("stockprice")) / newstockcount;
                            String updatesql = "update ptop_invest_stock set stock_count =";
                            updatesql = updatesql + newstockcount + ",stock_price =" + newprice ;
                            updatesql += ",local_update_time='" + updatetimedate +  "'";
                            updatesql += ",ismodified = 2";
                            updatesql = updatesql + " where localid =" + clientinvest.getString("localid");
                            database.execSQL(updatesql);
                        }else {
                            newstockcount = newstockcount - nitem.getDouble("stockcount");
                            String updatesql = "update ptop_invest_stock set stock_count =";
                            double profitcount = clientinvest.getDouble("profit");
                            profitcount += (nitem.getDouble("stockprice") - clientinvest.getDouble("stock_price")) *  nitem.getDouble("stockcount");
                            updatesql = updatesql + newstockcount + ",profit=" + profitcount ;
                            updatesql += ",local_update_time='" + updatetimedate +  "'";
                            updatesql += ",ismodified = 2";
                            updatesql = updatesql + " where localid =" + clientinvest.getString("localid");
                            database.execSQL(updatesql);
                        }
                        database.setTransactionSuccessful();
                        bsuccess = true;
                    }
                } catch (Exception e) {
                    bsuccess = false;
                    e.printStackTrace();
                }finally {
                    cursor.close();
                }
            }else if (nitem.getInt("investtype") == 8) {
                String sql = "select * from ptop_invest_fund where localid = "+ nitem.getString("localiid");
                Cursor cursor = database.rawQuery(sql, null);
                try {
                    if (cursor.moveToFirst()){
                        JSONObject clientinvest = genFundInvestInfo(cursor);
                        StringBuilder stringBuilder = new StringBuilder();
                        stringBuilder.append("INSERT INTO ptop_invest_oplog (id,uid,comid,investtype,localiid,iid,optype,opmoney,oldmoney,newmoney,");
                        stringBuilder.append("stockcount,stockprice,profit,addtime,ismodified,uuid,i_uuid) ");
                        stringBuilder.append("VALUES(0,");
                        stringBuilder.append(nitem.getString("uid"));
                        stringBuilder.append(",");
                        stringBuilder.append(nitem.getString("comid"));
                        stringBuilder.append(",");
                        stringBuilder.append(nitem.getString("investtype"));
                        stringBuilder.append(",");
                        stringBuilder.append(nitem.getString("localiid"));
                        stringBuilder.append(",");
                        stringBuilder.append(cursor.getString(cursor.getColumnIndex("id")));
                        stringBuilder.append(",");
                        stringBuilder.append(nitem.getString("optype"));
                        stringBuilder.append(",");
                        stringBuilder.append(nitem.getString("opmoney"));
                        stringBuilder.append(",");
                        stringBuilder.append(nitem.getString("oldmoney"));
                        stringBuilder.append(",");
                        stringBuilder.append(nitem.getString("newmoney"));
                        stringBuilder.append(",");
                        stringBuilder.append(nitem.getString("stockcount"));
                        stringBuilder.append(",");
                        stringBuilder.append(nitem.getString("stockprice"));
                        stringBuilder.append(",");
                        stringBuilder.append(nitem.getString("profit"));
                        stringBuilder.append(",");
                        stringBuilder.append("'");
                        stringBuilder.append(nitem.getString("addtime"));
                        stringBuilder.append("',1,'" + UuidUtil.newInstance().getUuid()
                                + "','" + cursor.getString(cursor.getColumnIndex("uuid")) + "'");
                        stringBuilder.append(")");
                        database.execSQL(stringBuilder.toString());

                        double fund_count = clientinvest.getDouble("fund_count");
                        double money = clientinvest.getDouble("money");
                        double redemption_money = clientinvest.getDouble("redemption_money");
                        double bonus_money = clientinvest.getDouble("bonus_money");
                        if (money == 0){
                            double purmoney = fund_count * clientinvest.getDouble("fund_price");
                            double sales_rate = clientinvest.getDouble("purchase_rate") / 100;
                            money = purmoney * ( 1+ sales_rate);
                        }
                        double newprice = 0;
                        if (nitem.getInt("optype") == 1) {
                            money += nitem.getDouble("opmoney");
                            fund_count = fund_count +  nitem.getDouble("stockcount");
                            if (fund_count > 0)
                                newprice = (money - redemption_money - bonus_money)/ fund_count;
                            double clientyestinvesttime = mDateFormat2.parse(clientinvest.getString("invest_time").split(" ")[0]).getTime();
                            double newinvesttime = mDateFormat2.parse(nitem.getString("addtime").split(" ")[0]).getTime();
                            String investtime = clientyestinvesttime <= newinvesttime ? clientinvest.getString("invest_time") : nitem.getString("addtime");
                            fund_count = Math.round(fund_count * 10000.000d) / 10000.0000d;
                            String updatesql = "update ptop_invest_fund set invest_time = '" + investtime + "',fund_count =";
                            updatesql = updatesql + fund_count + ",fund_price =" + newprice ;
                            updatesql += ",local_update_time='" + updatetimedate +  "'";
                            updatesql += ",ismodified = 2";
                            updatesql = updatesql + ",money = " + money + " where localid =" + clientinvest.getString("localid");
                            database.execSQL(updatesql);
                        }else if (nitem.getInt("optype") == 2) {
                            fund_count -=  nitem.getDouble("stockcount");
                            redemption_money +=  nitem.getDouble("opmoney");
                            if (fund_count > 0)
                                newprice = (money - redemption_money - bonus_money)/ fund_count;
                            else{
                                newprice = 0;
                                fund_count = 0;
                            }
                            fund_count = Math.round(fund_count * 10000.000d) / 10000.0000d;
                            String updatesql = "update ptop_invest_fund set fund_count =";
                            updatesql = updatesql + fund_count + ",fund_price=" + newprice ;
                            updatesql += ",local_update_time='" + updatetimedate +  "'";
                            updatesql += ",ismodified = 2";
                            updatesql = updatesql + ",money = " + money + ",redemption_money =" + redemption_money + " where localid =" + clientinvest.getString("localid");
                            database.execSQL(updatesql);
                        }else if (nitem.getInt("optype") == 4) {
                            fund_count = fund_count +  nitem.getDouble("stockcount");
                            if (fund_count > 0)
                                newprice = (money - redemption_money - bonus_money)/ fund_count;
                            else{
                                newprice = 0;
                            }
                            fund_count = Math.round(fund_count * 10000.000d) / 10000.0000d;
                            String updatesql = "update ptop_invest_fund set fund_count =";
                            updatesql = updatesql + fund_count + ",fund_price =" + newprice ;
                            updatesql += ",local_update_time='" + updatetimedate +  "'";
                            updatesql += ",ismodified = 2";
                            updatesql = updatesql + ",money = " + money + " where localid =" + clientinvest.getString("localid");
                            database.execSQL(updatesql);
                        }else if (nitem.getInt("optype") == 5) {
                            bonus_money +=  nitem.getDouble("opmoney");
                            if (fund_count > 0)
                                newprice = (money - redemption_money - bonus_money)/ fund_count;
                            else{
                                newprice = 0;
                            }
                            String updatesql = "update ptop_invest_fund set fund_price=" + newprice ;
                            updatesql += ",local_update_time='" + updatetimedate +  "'";
                            updatesql += ",ismodified = 2";
                            updatesql = updatesql + ",money = " + money + ",bonus_money=" + bonus_money + " where localid =" + clientinvest.getString("localid");
                            database.execSQL(updatesql);
                        }else {
                            // any other op type only writes the oplog row above
                        }
                        database.setTransactionSuccessful();
                        bsuccess = true;
                    }
                } catch (Exception e) {
                    bsuccess = false;
                    e.printStackTrace();
                }finally {
                    cursor.close();
                }
            }else if (nitem.getInt("investtype") == 6) {
                String sql = "select * from ptop_invest_bank where localid = "+ nitem.getString("localiid");
                InvestBankDao investBankDao = daoSession.getInvestBankDao();
                InvestBank mbank = investBankDao.queryBuilder().where(InvestBankDao.Properties.Localid.eq(nitem.getString("localiid"))).unique();
                Cursor cursor = database.rawQuery(sql, null);
                try {
                    if (cursor.moveToFirst()){
                        String sqlitem = nitem.getString("uid");
                        sqlitem = sqlitem + "," + nitem.getString("comid");
                        sqlitem = sqlitem + ","+ nitem.getString("investtype");
                        sqlitem = sqlitem + ","+ cursor.getString(cursor.getColumnIndex("localid"));
                        sqlitem = sqlitem + ","+ cursor.getString(cursor.getColumnIndex("id"));
                        sqlitem = sqlitem + ","+ nitem.getString("optype");
                        sqlitem = sqlitem + ","+ nitem.getString("opmoney");
                        sqlitem = sqlitem + ","+ nitem.getString("oldmoney");
                        sqlitem = sqlitem + ","+ nitem.getString("newmoney");
                        sqlitem = sqlitem + ","+ nitem.getString("stockcount");
                        sqlitem = sqlitem + ","+ nitem.getString("stockprice");
                        sqlitem = sqlitem + ","+ nitem.getString("profit");
                        sqlitem = sqlitem + ",'"+ nitem.getString("addtime") + "',1,'" + UuidUtil.newInstance().getUuid()
                                + "','" + cursor.getString(cursor.getColumnIndex("uuid")) + "'"
                                + ",'" + updatetimedate + "','" + updatetimedate + "'";
                        database.execSQL("INSERT INTO ptop_invest_oplog (id,uid,comid,investtype,localiid,iid,optype,opmoney,oldmoney,newmoney," +
                                "stockcount,stockprice,profit,addtime,ismodified,uuid,i_uuid,updatetime,local_update_time) VALUES(0,"+ sqlitem+")");
                        String updatesql = "update ptop_invest_bank set money =";
                        updatesql = updatesql + nitem.getString("newmoney") ;
                        updatesql += ",local_update_time='" + updatetimedate +  "'";
                        updatesql += ",ismodified = 2";
                        updatesql +=  " where localid =" + nitem.getString( "localiid");
                        database.execSQL(updatesql);
                        // A transfer in carries the rate the user set; a transfer out keeps the row's own.
                        if (nitem.has("rate")) database.execSQL("update ptop_invest_bank set rate = ? where localid = ?", new Object[]{nitem.getDouble("rate"), nitem.getString("localiid")});
                        database.setTransactionSuccessful();
                        bsuccess = true;
                    }
                } catch (Exception e) {
                    bsuccess = false;
                }finally {
                    cursor.close();
                }
            }else if (nitem.getInt("investtype") == 5) {
                try {
                    String updatesql = "update ptop_invest_bank set money =";
                    updatesql = updatesql + nitem.getString("money") ;
                    updatesql += ",local_update_time='" + updatetimedate +  "'";
                    updatesql += ",rate=" + nitem.getDouble("rate");
                    updatesql += ",month=" + nitem.getString("month");
                    updatesql += ",time_flag=" + nitem.getInt("time_flag");
                    updatesql += ",work_date='" + nitem.getString("work_date") + "'";
                    updatesql += ",remark='" + nitem.getString("remark").replace("'", "''") + "'";
                    updatesql += ",profit=" + nitem.getDouble("profit");
                    updatesql += ",expiration_date='" + nitem.getString("expiration_date")+ "'";
                    updatesql += ",status=" + nitem.getInt("status");
                    updatesql += ",ismodified = 2";
                    updatesql +=  " where localid =" + nitem.getString( "localid");
                    database.execSQL(updatesql);
                    database.setTransactionSuccessful();
                    bsuccess = true;
                } catch (Exception e) {
                    bsuccess = false;
                }
            }else if (nitem.getInt("investtype") == 9) {
                String sql = "select * from ptop_invest_money_fund where localid = "+ nitem.getString("localiid");
                Cursor cursor = database.rawQuery(sql, null);
                try {
                    if (cursor.moveToFirst()){
                        String sqlitem = nitem.getString("uid");
                        sqlitem = sqlitem + "," + nitem.getString("comid");
                        sqlitem = sqlitem + ","+ nitem.getString("investtype");
                        sqlitem = sqlitem + ","+ nitem.getString("localiid");
                        sqlitem = sqlitem + ","+ cursor.getString(cursor.getColumnIndex("id"));
                        sqlitem = sqlitem + ","+ nitem.getString("optype");
                        sqlitem = sqlitem + ","+ nitem.getString("opmoney");
                        sqlitem = sqlitem + ","+ nitem.getString("oldmoney");
                        sqlitem = sqlitem + ","+ nitem.getString("newmoney");
                        sqlitem = sqlitem + ","+ nitem.getString("stockcount");
                        sqlitem = sqlitem + ","+ nitem.getString("stockprice");
                        sqlitem = sqlitem + ","+ nitem.getString("profit");
                        sqlitem = sqlitem + ",'"+ nitem.getString("addtime") + "',1,'" + UuidUtil.newInstance().getUuid()
                                + "','" + cursor.getString(cursor.getColumnIndex("uuid"))
                                + "'";
                        database.execSQL("INSERT INTO ptop_invest_oplog (id,uid,comid,investtype,localiid,iid,optype,opmoney,oldmoney,newmoney," +
                                "stockcount,stockprice,profit,addtime,ismodified,uuid,i_uuid) VALUES(0,"+ sqlitem+")");
                        String updatesql = "update ptop_invest_money_fund set money =";
                        updatesql = updatesql + nitem.getString("newmoney") ;
                        updatesql += ",local_update_time='" + updatetimedate +  "'";
                        updatesql += ",ismodified = 2";
                        updatesql +=  " where localid =" + nitem.getString( "localiid");
                        database.execSQL(updatesql);
                        database.setTransactionSuccessful();
                        bsuccess = true;
                    }
                } catch (Exception e) {
                    bsuccess = false;
                    e.printStackTrace();
                }finally {
                    cursor.close();
                }
            } else if (nitem.getInt("investtype") == 3) {
                InvestrecordDao investrecordDao = daoSession.getInvestrecordDao();
                Investrecord mInvestrecord = investrecordDao.queryBuilder().where(InvestrecordDao.Properties.Localid.eq(nitem.getString("localiid"))).unique();
                String sqlitem = nitem.getString("uid");
                sqlitem = sqlitem + "," + nitem.getString("comid");
                sqlitem = sqlitem + ","+ nitem.getString("investtype");
                sqlitem = sqlitem + ","+ nitem.getString("localiid");
                sqlitem = sqlitem + ","+ mInvestrecord.getId();
                sqlitem = sqlitem + ","+ nitem.getString("optype");
                sqlitem = sqlitem + ","+ nitem.getString("opmoney");
                sqlitem = sqlitem + ","+ nitem.getString("oldmoney");
                sqlitem = sqlitem + ","+ nitem.getString("newmoney");
                sqlitem = sqlitem + ","+ nitem.getString("stockcount");
                sqlitem = sqlitem + ","+ nitem.getString("stockprice");
                sqlitem = sqlitem + ","+ nitem.getString("profit");
                sqlitem = sqlitem + ",'"+ nitem.getString("addtime") + "',1,'" + UuidUtil.newInstance().getUuid()
                        + "','" + mInvestrecord.getUuid()
                        + "'";
                database.execSQL("INSERT INTO ptop_invest_oplog (id,uid,comid,investtype,localiid,iid,optype,opmoney,oldmoney,newmoney," +
                        "stockcount,stockprice,profit,addtime,ismodified,uuid,i_uuid) VALUES(0,"+ sqlitem+")");
                database.setTransactionSuccessful();
                bsuccess = true;
            }
        }catch (JSONException e) {
            bsuccess = false;
        } finally {
            database.endTransaction();
        }
        InvestOplogDao investOplogDao = daoSession.getInvestOplogDao();
        investOplogDao.loadAll();
        return bsuccess;
    }

    public boolean setComInfo(int investtype, int cid, JSONObject objs) {
        boolean bSuc = false;
        String updatetimedate = mDateFormat.format(new Date());
        try{
            if (investtype <= 4) {
                String updatesql ;
                if (objs.getInt("rewardflag") == 1){
                    updatesql = "update Platform set repay = ";
                    updatesql = updatesql + objs.getString("repay") ;
                    updatesql = updatesql + ",reward=" + objs.getString("rewardbai");
                }else{
                    updatesql = "update Platform set repay = ";
                    updatesql = updatesql + objs.getString("repay") ;
                    updatesql = updatesql + ",reward=" + objs.getString("reward") ;
                }
                updatesql = updatesql + ",rewardtype=" + objs.getString("rewardflag");
                updatesql = updatesql + ",manfee=" + objs.getString("managementrate");
                updatesql = updatesql + ",month=" + objs.getString("month");
                updatesql = updatesql + ",timeflag=" + objs.getString("timeflag");
                updatesql = updatesql + ",rate=" + objs.getString("rate");
                updatesql = updatesql + ",lastAccountTime ='" + updatetimedate + "'";
                updatesql = updatesql + ",hasAccounted=1";
                updatesql = updatesql + " where cid=" + cid;
                database.execSQL(updatesql);
                bSuc = true;
            }
        }catch (Exception e) {
            bSuc = false;
        }
        return bSuc;
    }


    public JSONObject getComInfo(int investtype, int comid) {
        JSONObject object = new JSONObject();
        if (investtype <= 4) {
            String sql = "select manfee,reward,rewardtype,repay,lastdayrate,month,timeflag,rate,isautoaccount from Platform where cid=" + comid;
            Cursor cursor = database.rawQuery(sql, null);
            try {
                if (cursor.moveToFirst()){
                    object.put("manfee",cursor.getDouble(0));
                    object.put("reward",cursor.getDouble(1));
                    object.put("rewardtype",cursor.getInt(2));
                    object.put("repay",cursor.getInt(3));
                    object.put("lastdayrate",cursor.getDouble(4));
                    object.put("month",cursor.getInt(5));
                    object.put("timeflag",cursor.getInt(6));
                    object.put("rate",cursor.getDouble(7));
                    object.put("isautoaccount",cursor.getInt(8));
                }
            }catch (Exception e){

            }finally {
                cursor.close();
            }
        }else if (investtype == 7){
            String sql = "select price from ptop_com_stock where id = "+ comid;
            Cursor cursor = database.rawQuery(sql, null);
            try {
                if (cursor.moveToFirst()){
                    object.put("price",cursor.getDouble(0));
                }
            }catch (Exception e){

            }finally {
                cursor.close();
            }
        }else if (investtype == 8){
            String sql = "select price from ptop_com_fund where id = ?";
            Cursor cursor = database.rawQuery(sql, new String[]{String.valueOf(comid)});
            try {
                if (cursor.moveToFirst()){
                    object.put("price",cursor.getDouble(0));
                }
            }catch (Exception e){

            }finally {
                cursor.close();
            }
        }else if (investtype == 9){
            String sql = "select last_day_rate from ptop_com_money_fund where id = "+ comid;
            Cursor cursor = database.rawQuery(sql, null);
            try {
                if (cursor.moveToFirst()){
                    object.put("last_day_rate",cursor.getDouble(0));
                }
            }catch (Exception e){

            }finally {
                cursor.close();
            }
        }else if (investtype == 6 || investtype == 5){
            String sql = "select unfixed_rate from ptop_com_bank where id = "+ comid;
            Cursor cursor = database.rawQuery(sql, null);
            try {
                if (cursor.moveToFirst()){
                    object.put("unfixed_rate",cursor.getDouble(0));
                }
            }catch (Exception e){

            }finally {
                cursor.close();
            }
        }
        return object;
    }

    /**
     * SimpleDateFormat is not thread-safe, so concurrent calls on one DBManager must not share
     * these formats.
     */
    /**
     * Date-only form used both for rate map keys and for the midnight work dates written back.
     */


    /**
     * Applies one sync payload to the stock, fund, money fund, money fund investment, investment
     * record and bank tables in a single transaction. The date formats use the default locale,
     * hence the suppressed lint.
     */
    @SuppressLint("SimpleDateFormat")
    public boolean updateOtherCom(SyncOtherComInfo infoObject) {
        try {
            // Every write below, including the raw execSQL statements, is committed only if
            // setTransactionSuccessful is reached. Any exception leaves the transaction unmarked,
            // and endTransaction then rolls everything back.
            database.beginTransaction();
            int uid = infoObject.getUserid();
            // 如果股票列表有数据
            List<ComStock> stockList = infoObject.getStockList();
            ComStockDao comStockDao = daoSession.getComStockDao();
            // Clears greenDAO's identity scope so the queries below load rows from the database
            // instead of cached entities that raw execSQL updates would not have refreshed.
            comStockDao.detachAll();
            if (stockList != null) {
                for (ComStock comStock : stockList) {
                    // 判断是否存在此id的数据
                    int datatype = comStock.getDatatype();
                    // 如果是1,更新此id的数据
                    if (datatype == 1) {
                        List<ComStock> list = comStockDao.queryBuilder().where(ComStockDao.Properties.Id.eq(comStock.getId())).list();
                        for (ComStock updateComstock : list) {
                            updateComstock.setStockName(comStock.getStockName());
                            updateComstock.setStockTicker(comStock.getStockTicker());
                            updateComstock.setStockClass(comStock.getStockClass());
                            updateComstock.setPrice(comStock.getPrice());
                            updateComstock.setNowPic(comStock.getNowPic());
                            updateComstock.setTraAmount(comStock.getTraAmount());
                            updateComstock.setTraNumber(comStock.getTraNumber());
                            updateComstock.setRefreshTime(comStock.getRefreshTime());
                            updateComstock.setUpdateTime(comStock.getUpdateTime());
                            updateComstock.setStockStatus(comStock.getStockStatus());
                            updateComstock.setRate(comStock.getRate());
                            updateComstock.setIconurl(comStock.getIconurl() == null ? "" : comStock.getIconurl());
                            updateComstock.setTotalshares(comStock.getTotalshares() == null ? "" : comStock.getTotalshares());
                        }
                        comStockDao.updateInTx(list);
                    } else {
                        // 如果没有,则插入此数据
                        comStock.setIsfollowed(comStock.getIsfollowed() == null ? 0 : comStock.getIsfollowed());
                        comStock.setIconurl(comStock.getIconurl() == null ? "" : comStock.getIconurl());
                        comStock.setTotalshares(comStock.getTotalshares() == null ? "0" : comStock.getTotalshares());
                        comStockDao.insertInTx(comStock);
                    }
                }
            }
//            ptop_fund
            List<ComFund> fundList = infoObject.getFundList();
            ComFundDao comFundDao = daoSession.getComFundDao();
            comFundDao.detachAll();
            if (fundList != null) {
                for (ComFund comFund : fundList) {
                    // 判断是否存在此id的数据
                    int datatype = comFund.getDatatype();
                    // 如果是1,更新此id的数据
                    if (datatype == 1) {
                        List<ComFund> list = comFundDao.queryBuilder().where(ComFundDao.Properties.Id.eq(comFund.getId())).list();
                        for (ComFund updateComFund : list) {
                            updateComFund.setFundName(comFund.getFundName());
                            updateComFund.setFundTicker(comFund.getFundTicker());
                            updateComFund.setPrice(comFund.getPrice());
                            updateComFund.setIncrease(comFund.getIncrease());
                            updateComFund.setFundClass(comFund.getFundClass());
                            updateComFund.setManager(comFund.getManager());
                            updateComFund.setFundCompany(comFund.getFundCompany());
                            updateComFund.setFundMoney(comFund.getFundMoney());
                            updateComFund.setRefreshTime(comFund.getRefreshTime());
                            updateComFund.setUpdateTime(comFund.getUpdateTime());
                            updateComFund.setFundStatus(comFund.getFundStatus());
                            updateComFund.setIconurl(comFund.getIconurl() == null ? "" : comFund.getIconurl());
                            updateComFund.setTotalprice(comFund.getTotalprice() == null ? "0" : comFund.getTotalprice());
                        }
                        comFundDao.updateInTx(list);
                    } else {
                        // 如果没有,则插入此数据
                        comFund.setIsfollowed(comFund.getIsfollowed() == null ? 0 : comFund.getIsfollowed());
                        comFund.setIconurl(comFund.getIconurl() == null ? "" : comFund.getIconurl());
                        comFund.setTotalprice(comFund.getTotalprice() == null ? "0" : comFund.getTotalprice());
                        comFundDao.insertInTx(comFund);
                    }
                }
            }
//            ptop_com_money_fund
            String updateTime = mDateFormat.format(new Date());
            MoneyFundBean moneyFundBean = infoObject.getMoneyFundBean();
            List<ComMoneyFund> moneyFundArray = moneyFundBean.getMoneyFundArray();
            // 获取dao
            ComMoneyFundDao comMoneyFundDao = daoSession.getComMoneyFundDao();
            comMoneyFundDao.detachAll();
            if (moneyFundArray != null) {
                for (ComMoneyFund comMoneyFund : moneyFundArray) {
                    // 判断是否存在此id的数据
                    int datatype = comMoneyFund.getDatatype();
                    // 如果是1,更新此id的数据
                    if (datatype == 1) {
                        List<ComMoneyFund> list = comMoneyFundDao.queryBuilder().where(ComMoneyFundDao.Properties.Id.eq(comMoneyFund.getId())).list();
                        for (ComMoneyFund updateComMoneyFund : list) {
                            updateComMoneyFund.setName(comMoneyFund.getName());
                            updateComMoneyFund.setNickName(comMoneyFund.getNickName());
                            updateComMoneyFund.setLastDayRate(comMoneyFund.getLastDayRate());
                            updateComMoneyFund.setUpdateTime(comMoneyFund.getUpdateTime());
                            updateComMoneyFund.setStatus(comMoneyFund.getStatus());
                            updateComMoneyFund.setFundTicker(comMoneyFund.getFundTicker());
                            updateComMoneyFund.setManager(comMoneyFund.getManager());
                            updateComMoneyFund.setStartTime(comMoneyFund.getStartTime());
                            updateComMoneyFund.setLastDayMoney(comMoneyFund.getLastDayMoney());
                            updateComMoneyFund.setCid(comMoneyFund.getCid() == null ? 0 : comMoneyFund.getCid());
                        }
                        comMoneyFundDao.updateInTx(list);
                    } else {
                        // 如果没有,则插入此数据
                        comMoneyFund.setIsfollowed(comMoneyFund.getIsfollowed() == null ? 0 : comMoneyFund.getIsfollowed());
                        comMoneyFund.setIconurl(comMoneyFund.getIconurl() == null ? "" : comMoneyFund.getIconurl());
                        comMoneyFund.setCid(comMoneyFund.getCid() == null ? 0 : comMoneyFund.getCid());
                        comMoneyFundDao.insertInTx(comMoneyFund);
                    }
                }
            }
            // ptop_invest_money_fund
            List<MoneyFundRateArray> moneyFundRateArray = moneyFundBean.getMoneyFundRateArray();
            InvestMoneyFundDao investMoneyFundDao = daoSession.getInvestMoneyFundDao();
            investMoneyFundDao.detachAll();
            if (moneyFundRateArray != null) {
                for (MoneyFundRateArray moneyFundRate : moneyFundRateArray) {
                    Map<String, Double> rateMap = moneyFundRate.getRateArray();
                    // Without daily rates, only last_day_rate is refreshed and no investment is
                    // accrued.
                    if (rateMap != null && !rateMap.isEmpty()) {
//                        查询所有对应应该修改的数据
                        String sql = "select localid,money,profit,work_date,update_time from ptop_invest_money_fund where "
                                + "ismodified != 3" + " and comid =" + moneyFundRate.getId() + " and uid =" + uid;
                        // 设置查询
                        QueryBuilder<InvestMoneyFund> investMoneyFundQueryBuilder = investMoneyFundDao.queryBuilder();
                        // Rows with ismodified 3 are excluded; only this user's investments in
                        // this fund are accrued.
                        List<InvestMoneyFund> list = investMoneyFundQueryBuilder.where(investMoneyFundQueryBuilder.and(InvestMoneyFundDao.Properties.Ismodified.notEq(3),
                                InvestMoneyFundDao.Properties.Comid.eq(moneyFundRate.getId()), InvestMoneyFundDao.Properties.Uid.eq(uid))).list();
                        String key;
                        long localid;
                        double money;
                        double rateDou = 0;
                        double profit;
                        Date date;
                        long milli;
                        Date nowdate = new Date();
                        for (InvestMoneyFund investMoneyFund : list) {
                            localid = investMoneyFund.getLocalid();
                            // Money and profit are stored as text. A non-numeric value throws,
                            // which aborts and rolls back the whole sync.
                            money = Double.parseDouble(investMoneyFund.getMoney());
                            profit = Double.parseDouble(investMoneyFund.getProfit());
                            key = investMoneyFund.getWorkDate();
                            // Drops the time part ("yyyy-MM-dd HH:mm:ss" to "yyyy-MM-dd") so the
                            // key matches the rate map keys and parses with mDateFormat2.
                            key = key.split(" ")[0];
                            date = mDateFormat2.parse(key);
                            milli = nowdate.getTime() - date.getTime();
                            if (milli >= 24 * 60 * 60 * 1000) {
                                // Only records whose work date is at least a full day old are
                                // accrued. A work date at midnight and a run 30 hours later gives
                                // 30 h ≥ 24 h, so the row is updated, while a run 20 hours later
                                // leaves it untouched.
                                while (nowdate.after(date)) {
                                    // Rates are per 10000 per day: money 10000 with a day rate of
                                    // 1.5 grows by 1.5 to 10001.5. Days missing from the map leave
                                    // money unchanged but still advance the date.
                                    if (rateMap.keySet().contains(key)) {
                                        rateDou = rateMap.get(key);
                                        money += money * rateDou / 10000;
                                    }
                                    // Steps one day at a time and reformats the key so the next
                                    // lookup uses the same date-only form as the map.
                                    date.setTime(date.getTime() + 1000 * 60 * 60 * 24);
                                    key = mDateFormat2.format(date);
                                }
                                // Accrued growth is added to the stored profit: stored money
                                // 10000, new money 10001.5 and prior profit 3 give 4.5.
                                double sumprofit = money - Double.parseDouble(investMoneyFund.getMoney()) + profit;
                                // Resetting work_date to today's midnight makes the next sync
                                // accrue only from today, so no day is compounded twice.
                                String new_workdate = mDateFormat2.format(nowdate) + " 00:00:00";
                                StringBuilder insertSql = new StringBuilder("update ptop_invest_money_fund set money = ");
                                // ismodified 2 marks the row as changed locally; work_date and
                                // money move together so accrual restarts from the new base.
                                insertSql.append(money).append(",profit=").append(sumprofit).append(",work_date='").append(new_workdate)
                                        .append("',ismodified = 2,update_time='").append(updateTime).append("' where localid= ").append(localid)
                                        .append(" and uid =").append(uid);
                                database.execSQL(insertSql.toString());
                            }
                        }
                        // last_day_money receives the rate last read for this fund, or 0 if no
                        // map day matched.
                        String new_sql = "update ptop_com_money_fund set last_day_money = " + rateDou + ",last_day_rate = ? where id = ?";
                        database.execSQL(new_sql, new Object[]{moneyFundRate.getLastdayrate(), moneyFundRate.getId()});
                    } else {
                        String sql = "update ptop_com_money_fund set last_day_rate = ? where id = ?";
                        database.execSQL(sql, new Object[]{moneyFundRate.getLastdayrate(), moneyFundRate.getId()});
                    }

                }
            }

//            ptop_fund
            PtopFundBean ptopfund = infoObject.getPtopfund();
            InvestrecordDao investrecordDao = daoSession.getInvestrecordDao();
            investrecordDao.detachAll();
            if (ptopfund != null) {
                List<PtopFundRateArray> ratearray = ptopfund.getRatearray();
                if (ratearray != null) {
                    String key;
                    long localid;
                    double money;
                    double rate;
                    double profit;
                    Date date;
                    long milli;
                    int investtype;
                    Date nowdate = new Date();
                    for (PtopFundRateArray fund : ratearray) {
                        Map<String, Double> rateMap = fund.getRatearray();
                        // 设置查询
                        QueryBuilder<Investrecord> investrecordQueryBuilder = investrecordDao.queryBuilder();
                        // Only investment types 3 and 4 accrue from the fund rate map.
                        List<Investrecord> investrecords = investrecordQueryBuilder.where(investrecordQueryBuilder.and(InvestrecordDao.Properties.Investtype.in(3, 4),
                                InvestrecordDao.Properties.Uid.eq(uid), InvestrecordDao.Properties.Cid.eq(fund.getId()))).list();
                        for (Investrecord investrecord : investrecords) {
                            localid = investrecord.getLocalid();
                            investtype = investrecord.getInvesttype();
                            money = investrecord.getMoney();
                            rate = Double.parseDouble(investrecord.getRate());
                            key = investrecord.getWork();
                            profit = Double.parseDouble(investrecord.getProfit());
                            key = key.split(" ")[0];
                            date = mDateFormat2.parse(key);
                            milli = nowdate.getTime() - date.getTime();
                            // Unlike the money-fund pass, an age of exactly one day is not enough
                            // here; the gap must exceed 24 hours.
                            if (milli > 24 * 60 * 60 * 1000) {
                                while (nowdate.after(date)) {
                                    if (rateMap.keySet().contains(key)) {
                                        double rateDou = rateMap.get(key);
                                        // A positive map rate is per 10000 for type 4. For type 3
                                        // it is an annual percent spread over 365 days: 3.65 gives
                                        // a factor of 1.0001, so 10000 becomes 10001. A zero or
                                        // negative map rate falls back to the record's own annual
                                        // rate.
                                        if (rateDou > 0) {
                                            if (investtype == 4) {
                                                money += money * rateDou / 10000;
                                            } else {
                                                money *= 1 + rateDou / 36500;
                                            }
                                        } else {
                                            money *= 1 + rate / 36500;
                                        }
                                    }
                                    date.setTime(date.getTime() + 1000 * 60 * 60 * 24);
                                    key = mDateFormat2.format(date);
                                }
                                String new_workDate = mDateFormat2.format(nowdate) + " 00:00:00";
                                // The new profit is taken against the money value loaded before
                                // this pass, not the compounded one.
                                double sumprofit = money - investrecord.getMoney() + profit;
                                StringBuilder insertSql = new StringBuilder("update investrecord set money = ");
                                insertSql.append(money).append(",profit=").append(sumprofit).append(",work='").append(new_workDate)
                                        .append("',ismodified = 2,local_update_time='").append(updateTime).append("'  where localid= ").append(localid)
                                        .append(" and uid =").append(uid);
                                database.execSQL(insertSql.toString());
                            }
                        }
                    }
                }
            }

//            ptop_bank
            BankBean bankBean = infoObject.getBank();
            ComBankDao comBankDao = daoSession.getComBankDao();
            comBankDao.detachAll();
            if (bankBean != null) {
                List<ComBank> bankarray = bankBean.getBankarray();
                if (bankarray != null) {
                    for (ComBank comBank : bankarray) {
                        int datatype = comBank.getDatatype();
                        if (datatype == 1) {
                            // 如果有此id,则更新此数据
                            ComBank updateBank = comBankDao.queryBuilder().where(ComBankDao.Properties.Id.eq(comBank.getId())).unique();
                            updateBank.setBankName(comBank.getBankName());
                            updateBank.setIconurl(comBank.getIconurl());
                            updateBank.setUnfixedRate(comBank.getUnfixedRate());
                            updateBank.setUpdateTime(comBank.getUpdateTime());
                            updateBank.setIsfollowed(comBank.getIsfollowed() == null ? 0 : comBank.getIsfollowed());
                            updateBank.setCid(comBank.getCid() == null ? 0 : comBank.getCid());
                            comBankDao.updateInTx(updateBank);
                        } else {
                            comBank.setIsfollowed(comBank.getIsfollowed() == null ? 0 : comBank.getIsfollowed());
                            comBank.setCid(comBank.getCid() == null ? 0 : comBank.getCid());
                            comBankDao.insertInTx(comBank);
                        }
                    }
                }

            }
            database.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
            return true;
        } finally {
            database.endTransaction();
        }
        return true;
    }

    /**
    * Keeps the locally stored stock, fund, money fund, P2P and bank data in step. It builds
    * per-category JSON describing local state and applies the matching JSON reply.
    */

    /**
     * SimpleDateFormat holds mutable state, so these shared instances must not be used by two
     * threads at once. Both use the default time zone, so day boundaries are local midnights.
     */
    /**
     * Day keys in the rate objects must match this "yyyy-MM-dd" form exactly, or that day is
     * treated as having no rate.
     */
    /**
     * Every method runs on this handle, so it must be open before any call.
     */

    /**
     * Applies a server sync reply inside one transaction. Items with datatype 1 update an existing
     * row by id, and any other datatype inserts a new row. Money fund and P2P holdings are then
     * compounded up to today from the daily rates. The keys "stock", "fund", "moneyfund",
     * "ptopfund" and "bank" must all be present, because get and getJSONArray throw on a missing
     * key, which rolls back everything. The return value only tells whether any item was present,
     * not whether the changes were committed.
     */
    @SuppressLint("SimpleDateFormat")
    public boolean updateOtherCom(JSONObject infoJsonObject) {
        database.beginTransaction();
        boolean bResult = false;
        try {
            // userid comes from getInt, so it is always digits only. It is then concatenated
            // directly into the SQL strings below.
            String userid = infoJsonObject.getInt("userid") + "";
            JSONArray stockarray = infoJsonObject.getJSONArray("stock");
            if (null != stockarray) {
                int nlen = stockarray.length();
                for (int i = 0; i < nlen; i++) {
                    JSONObject stockObject = stockarray.getJSONObject(i);
                    //存在股票数据,更新成功置为true
                    bResult = true;
                    // Each item has its own try, so one malformed item is skipped while the rest
                    // of the batch still commits.
                    try {
                        String stock_sql = "";
                        Object[] stock_args;
                        if (stockObject.getInt("datatype") == 1) {
                            stock_sql = "update ptop_com_stock set " +
                                    "stock_name= ?" +
                                    ",stock_ticker = ?" +
                                    ",stock_class = ?" +
                                    ",price=?" +
                                    ",now_pic=?" +
                                    ",tra_amount=?" +
                                    ",tra_number=?" +
                                    ",refresh_time=?" +
                                    ",update_time=?" +
                                    ",stock_status=?" +
                                    ",rate=?" +
                                    ",iconurl=?" +
                                    ",totalshares=?" +
                                    "  where id =?";
                            stock_args = new Object[]{
                                    stockObject.getString("stock_name"),
                                    stockObject.getString("stock_ticker"),
                                    stockObject.getString("stock_class"),
                                    stockObject.getString("price"),
                                    stockObject.getString("now_pic"),
                                    stockObject.getString("tra_amount"),
                                    stockObject.getString("tra_number"),
                                    stockObject.getString("refresh_time"),
                                    stockObject.getString("update_time"),
                                    stockObject.getString("stock_status"),
                                    stockObject.getString("rate"),
                                    stockObject.optString("iconurl", "null"),
                                    stockObject.optInt("totalshares", 0),
                                    stockObject.getString("id")};
                        } else {
                            // An insert takes isfollowed from the item, defaulting to 0. An update
                            // never touches isfollowed, so a followed stock keeps its flag.
                            stock_sql = "insert into ptop_com_stock (" +
                                    "id,stock_name,stock_ticker,stock_class,price,now_pic,tra_amount,tra_number," +
                                    "refresh_time,update_time,stock_status,rate,isfollowed,iconurl,totalshares) VALUES (" +
                                    "?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
                            stock_args = new Object[]{
                                    stockObject.getString("id"),
                                    stockObject.getString("stock_name"),
                                    stockObject.getString("stock_ticker"),
                                    stockObject.getString("stock_class"),
                                    stockObject.getString("price"),
                                    stockObject.getString("now_pic"),
                                    stockObject.getString("tra_amount"),
                                    stockObject.getString("tra_number"),
                                    stockObject.getString("refresh_time"),
                                    stockObject.getString("update_time"),
                                    stockObject.getString("stock_status"),
                                    stockObject.getString("rate"),
                                    stockObject.optInt("isfollowed", 0),
                                    stockObject.optString("iconurl", "null"),
                                    stockObject.optInt("totalshares", 0)};
                        }
                        database.execSQL(stock_sql, stock_args);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
            JSONArray fundarray = infoJsonObject.getJSONArray("fund");
            if (null != fundarray) {
                int nlen = fundarray.length();
                for (int i = 0; i < nlen; i++) {
                    //存在基金数据,更新成功置为true
                    bResult = true;
                    JSONObject stockObject = fundarray.getJSONObject(i);
                    try {
                        String stock_sql = "";
                        Object[] stock_args;
                        if (stockObject.getInt("datatype") == 1) {
                            stock_sql = "update ptop_com_fund set " +
                                    "fund_name= ?" +
                                    ",fund_ticker = ?" +
                                    ",price=?" +
                                    ",increase=?" +
                                    ",fund_class = ?" +
                                    ",manager=?" +
                                    ",fund_company=?" +
                                    ",fund_money=?" +
                                    ",refresh_time=?" +
                                    ",update_time=?" +
                                    ",fund_status=?" +
                                    ",iconurl=?" +
                                    ",totalprice=?" +
                                    "  where id =?";
                            stock_args = new Object[]{
                                    stockObject.getString("fund_name"),
                                    stockObject.getString("fund_ticker"),
                                    stockObject.getString("price"),
                                    stockObject.getString("increase"),
                                    stockObject.getString("fund_class"),
                                    stockObject.getString("manager"),
                                    stockObject.getString("fund_company"),
                                    stockObject.getString("fund_money"),
                                    stockObject.getString("refresh_time"),
                                    stockObject.getString("update_time"),
                                    stockObject.getString("fund_status"),
                                    stockObject.optString("iconurl", "null"),
                                    stockObject.optInt("totalprice", 0),
                                    stockObject.getString("id")};
                        } else {
                            stock_sql = "insert into ptop_com_fund (" +
                                    "id,fund_name,fund_ticker,price,increase,fund_class,manager,fund_company,fund_money," +
                                    "refresh_time,update_time,fund_status,isfollowed,iconurl,totalprice) VALUES (" +
                                    "?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
                            stock_args = new Object[]{
                                    stockObject.getString("id"),
                                    stockObject.getString("fund_name"),
                                    stockObject.getString("fund_ticker"),
                                    stockObject.getString("price"),
                                    stockObject.getString("increase"),
                                    stockObject.getString("fund_class"),
                                    stockObject.getString("manager"),
                                    stockObject.getString("fund_company"),
                                    stockObject.getString("fund_money"),
                                    stockObject.getString("refresh_time"),
                                    stockObject.getString("update_time"),
                                    stockObject.getString("fund_status"),
                                    stockObject.optInt("isfollowed", 0),
                                    stockObject.optString("iconurl", "null"),
                                    stockObject.optInt("totalprice", 0)};
                        }
                        database.execSQL(stock_sql, stock_args);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
            String curtime = mDateFormat.format(new Date());
            // The money fund block runs only when the value is a JSON object. A JSON null or any
            // other type skips it, but the key itself must exist.
            Object objinvest = infoJsonObject.get("moneyfund");
            if (objinvest instanceof JSONObject) {
                JSONObject moneyfundobject = infoJsonObject.getJSONObject("moneyfund");
                if (moneyfundobject.get("fundarray") instanceof JSONArray) {
                    JSONArray fundjsonarray = moneyfundobject.getJSONArray("fundarray");
                    int nLength = fundjsonarray.length();
                    for (int i = 0; i < nLength; ++i) {
                        //存在余额宝数据,更新成功置为true
                        bResult = true;
                        JSONObject money_fundobject = fundjsonarray.getJSONObject(i);
                        try {
                            String fund_sql = "";
                            Object[] fund_args;
                            if (money_fundobject.getInt("datatype") == 1) {
                                fund_sql = "update ptop_com_money_fund set " +
                                        "name=?" +
                                        ",nick_name=?" +
                                        ",last_day_rate=?" +
                                        ",update_time=?" +
                                        ",status=?" +
                                        ",fund_ticker=?" +
                                        ",manager=?" +
                                        ",start_time=?" +
                                        ",last_day_money=?" +
                                        ",cid = ?" +
                                        " where id =?";
                                fund_args = new Object[]{
                                        money_fundobject.getString("name"),
                                        money_fundobject.getString("nick_name"),
                                        money_fundobject.getString("last_day_rate"),
                                        money_fundobject.getString("update_time"),
                                        money_fundobject.optInt("status"),
                                        money_fundobject.getString("fund_ticker"),
                                        money_fundobject.getString("manager"),
                                        money_fundobject.getString("start_time"),
                                        money_fundobject.getString("last_day_money"),
                                        money_fundobject.optInt("cid", 0),
                                        money_fundobject.getString("id")};
                            } else {
                                fund_sql = "insert into ptop_com_money_fund (" +
                                        "id,name,nick_name,last_day_rate,update_time,status,fund_ticker," +
                                        "manager,start_time,last_day_money,isfollowed,iconurl," +
                                        "cid) values (?,?,?,?,?,?,?,?,?,?,?,?,?)";
                                fund_args = new Object[]{
                                        money_fundobject.getString("id"),
                                        money_fundobject.getString("name"),
                                        money_fundobject.getString("nick_name"),
                                        money_fundobject.getString("last_day_rate"),
                                        money_fundobject.getString("update_time"),
                                        money_fundobject.optInt("status"),
                                        money_fundobject.getString("fund_ticker"),
                                        money_fundobject.getString("manager"),
                                        money_fundobject.getString("start_time"),
                                        money_fundobject.getString("last_day_money"),
                                        money_fundobject.optInt("isfollowed", 0),
                                        money_fundobject.optString("iconurl", "null"),
                                        money_fundobject.optInt("cid", 0)};
                            }
                            database.execSQL(fund_sql, fund_args);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                }
                // getJSONArray throws when "ratearray" is absent or not an array, and that aborts
                // the whole batch.
                if (moneyfundobject.getJSONArray("ratearray") instanceof JSONArray) {
                    JSONArray ratejsonarray = moneyfundobject.getJSONArray("ratearray");
                    if (null != ratejsonarray) {
                        Date nownow = new Date();
                        int nLength = ratejsonarray.length();
                        for (int i = 0; i < nLength; ++i) {
                            //存在余额宝利率数据,更新成功置为true
                            bResult = true;
                            JSONObject rateobject = ratejsonarray.getJSONObject(i);
                            // When "ratearray" is a JSON array rather than an object, there are no
                            // daily rates to apply. Only last_day_rate is refreshed, and the
                            // holdings are left as they are.
                            if (rateobject.get("ratearray") instanceof JSONArray) {
                                String moneyfund_sql = "update ptop_com_money_fund set " +
                                        "last_day_rate = " + rateobject.getDouble("lastdayrate") +
                                        " where " +
                                        "id = ?";
                                database.execSQL(moneyfund_sql, new Object[]{rateobject.getString("id")});
                                continue;
                            }
                            // getJSONObject throws if "ratearray" is neither an array nor an
                            // object. That exception reaches the outer catch, so the whole
                            // transaction is rolled back.
                            JSONObject realobject = rateobject.getJSONObject("ratearray");
                            if (null != realobject) {
                                // Rows with ismodified 3 are excluded. Rows this method rewrites
                                // are set to ismodified 2.
                                String invest_money_sql = "select " +
                                        "localid,money,profit,work_date,update_time" +
                                        " from ptop_invest_money_fund " +
                                        "where ismodified != 3 and " +
                                        "comid =?" +
                                        " and " +
                                        "uid =" + userid;
                                Cursor investcursor = database.rawQuery(invest_money_sql,
                                        new String[]{rateobject.getString("id")});
                                try {
                                    double rate = 0.00;
                                    while (investcursor.moveToNext()) {
                                        int localid = investcursor.getInt(0);
                                        double old_cash = investcursor.getDouble(1);
                                        double new_money = old_cash;
                                        double old_profit = investcursor.getDouble(2);
                                        String starttime = investcursor.getString(3);
                                        // The stored date may include a time part, as in
                                        // "yyyy-MM-dd HH:mm:ss". Only the date before the first
                                        // space is parsed, so the walk always starts at local
                                        // midnight.
                                        String[] timearray = starttime.split(" ");
                                        starttime = timearray[0];
                                        try {
                                            Date day = mDateFormat2.parse(starttime);
                                            long differtime = nownow.getTime() - day.getTime();
                                            long nowday = nownow.getTime();
                                            //大于一天的更新,小于一天的等待第二天
                                            if (differtime >= (24 * 60 * 60 * 1000)) {
                                                // This walks one local day at a time from the work
                                                // date's midnight while that midnight is still
                                                // before now. For example, with a work date D and
                                                // now at D+2 10:00, the days D, D+1 and D+2 are all
                                                // checked, because D+2 00:00 is earlier than now.
                                                while (true) {
                                                    if (day.getTime() >= nowday) {
                                                        break;
                                                    }
                                                    if (!realobject.has(starttime)) {
                                                        day.setTime((day.getTime() + 24 * 60 * 60 * 1000));
                                                        starttime = mDateFormat2.format(day);
                                                        continue;
                                                    }
                                                    rate = (realobject.getDouble(starttime));
                                                    // Each day that has an entry in realobject compounds
                                                    // the money by that day's value per 10000. For
                                                    // example, 10000 at a rate of 1.5 becomes 10000 *
                                                    // 1.5 / 10000 + 10000 = 10001.5. Days with no entry
                                                    // leave the money unchanged.
                                                    new_money = (new_money * rate) / 10000 + new_money;
                                                    day.setTime((day.getTime() + 24 * 60 * 60 * 1000));
                                                    starttime = mDateFormat2.format(day);
                                                }
                                                double new_profit = new_money - old_cash;
                                                new_profit += old_profit;
                                                // work_date is moved to today's midnight. The sync
                                                // request then skips this holding, because
                                                // innerGetSyncMoneyFundInfo only lists rows whose
                                                // date is before today.
                                                String now_day_str = mDateFormat2.format(nownow) + " 00:00:00";
                                                String update_str = "update ptop_invest_money_fund set " +
                                                        "money = " + new_money +
                                                        ",profit=" + new_profit +
                                                        ",work_date='" + now_day_str +
                                                        "',ismodified = 2," +
                                                        "update_time='" + curtime +
                                                        "' where " +
                                                        "localid= " + localid + " and " +
                                                        "uid =" + userid;
                                                database.execSQL(update_str);
                                            }
                                        } catch (ParseException e) {
                                            //do nothing
                                        }
                                    }
                                    // rate is not reset per row. It holds the last daily rate
                                    // applied to any holding of this company, or 0.00 if no day
                                    // matched. That value is what goes into last_day_money.
                                    String moneyfund_sql = "update ptop_com_money_fund set " +
                                            "last_day_money = " + rate +
                                            ",last_day_rate = " + rateobject.getDouble("lastdayrate") +
                                            " where " +
                                            "id = ?";
                                    database.execSQL(moneyfund_sql, new Object[]{rateobject.getString("id")});
                                } catch (Exception e) {
                                    e.printStackTrace();
                                } finally {
                                    investcursor.close();
                                }
                            }
                        }
                    }
                }
            }
            objinvest = infoJsonObject.get("ptopfund");
            if (objinvest instanceof JSONObject) {
                JSONObject ptopfundobject = (JSONObject) objinvest;
                JSONArray ratejsonarray = ptopfundobject.getJSONArray("ratearray");
                if (null != ratejsonarray) {
                    Date nownow = new Date();
                    int nLength = ratejsonarray.length();
                    for (int i = 0; i < nLength; ++i) {
                        //存在利率数据,更新成功置为true
                        bResult = true;
                        JSONObject rateobject = ratejsonarray.getJSONObject(i);
                        // Companies whose "ratearray" is not an object are skipped entirely. No
                        // company row is updated in this branch.
                        if (rateobject.get("ratearray") instanceof JSONObject) {
                            JSONObject realobject = rateobject.getJSONObject("ratearray");
                            String invest_money_sql = "select " +
                                    "localid,investtype,money,rate,work,profit" +
                                    " from Investrecord " +
                                    "where (investtype = 3 or " +
                                    "investtype = 4) and " +
                                    "uid =" + userid + " and " +
                                    "cid=?";
                            Cursor investcursor = database.rawQuery(invest_money_sql,
                                    new String[]{rateobject.getString("id")});
                            try {
                                while (investcursor.moveToNext()) {
                                    int localid = investcursor.getInt(0);
                                    int investtype = investcursor.getInt(1);
                                    double old_cash = investcursor.getDouble(2);
                                    double rate = investcursor.getDouble(3);
                                    double new_money = old_cash;
                                    String starttime = investcursor.getString(4);
                                    double old_profit = investcursor.getDouble(5);
                                    String[] timearray = starttime.split(" ");
                                    starttime = timearray[0];
                                    // Here a parse failure is not caught per row. It ends
                                    // processing of all remaining holdings of this company through
                                    // the catch below.
                                    Date day = mDateFormat2.parse(starttime);
                                    long differtime = nownow.getTime() - day.getTime();
                                    long nowday = nownow.getTime();
                                    //大于一天开始计算,小于一天从第二天开始计算
                                    if (differtime > (24 * 60 * 60 * 1000)) {
                                        while (true) {
                                            if (day.getTime() >= nowday) {
                                                break;
                                            }
                                            if (!realobject.has(starttime)) {
                                                day.setTime((day.getTime() + 24 * 60 * 60 * 1000));
                                                starttime = mDateFormat2.format(day);
                                                continue;
                                            }
                                            double now_rate = (realobject.getDouble(starttime));
                                            if (now_rate > 0) {
                                                if (investtype == 4) {
                                                    // For investtype 4, the rate is read per 10000, the
                                                    // same as the money fund walk above. For example,
                                                    // 10000 at 2.0 becomes 10002.
                                                    new_money = ((new_money * now_rate) / 10000 + new_money);
                                                } else {
                                                    // For investtype 3, the day's rate is divided by
                                                    // 36500 and applied as a daily factor. For example,
                                                    // a now_rate of 3.65 gives 1 + 3.65 / 36500 =
                                                    // 1.0001, so 10000 becomes 10001.
                                                    new_money = new_money * (1 + now_rate / 36500);
                                                }
                                            } else {
                                                // When the day's rate is zero or negative, the
                                                // record's own stored rate from column 3 is used
                                                // with the same 36500 divisor. This applies to both
                                                // investtypes.
                                                new_money = new_money * (1 + rate / 36500);
                                            }
                                            day.setTime((day.getTime() + 24 * 60 * 60 * 1000));
                                            starttime = mDateFormat2.format(day);
                                        }
                                        String now_day_str = mDateFormat2.format(nownow) + " 00:00:00";
                                        // Column 2 is the starting money, the same value as
                                        // old_cash. The profit added is therefore only the growth
                                        // from this walk.
                                        double new_profit = new_money - investcursor.getDouble(2);
                                        new_profit += old_profit;
                                        String update_str = "update investrecord set " +
                                                "money = " + new_money
                                                + ",profit=" + new_profit +
                                                ",work='" + now_day_str +
                                                "',ismodified = 2," +
                                                "updatetime='" + curtime +
                                                "'  where " +
                                                "localid= " + localid + " and " +
                                                "uid =" + userid;
                                        database.execSQL(update_str);

                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            } finally {
                                investcursor.close();
                            }
                        }
                    }
                }
            }
            Object objbank = infoJsonObject.get("bank");
            if (objbank instanceof JSONObject) {
                JSONObject bankobject = infoJsonObject.getJSONObject("bank");
                if (bankobject.get("bankarray") instanceof JSONArray) {
                    JSONArray bankJSONArray = bankobject.getJSONArray("bankarray");
                    for (int i = 0; i < bankJSONArray.length(); i++) {
                        JSONObject jsonObject = bankJSONArray.getJSONObject(i);
                        try {
                            // Unlike the other categories, a bank update also overwrites
                            // isfollowed, using 0 when the item omits it.
                            if (jsonObject.getInt("datatype") == 1) {
                                String bank_name = jsonObject.getString("bank_name");
                                String iconurl = jsonObject.getString("iconurl");
                                String unfixed_rate = jsonObject.getString("unfixed_rate");
                                String update_time = jsonObject.getString("update_time");
                                int isfollows = jsonObject.optInt("isfollowed", 0);
                                int cid = jsonObject.optInt("cid", 0);
                                int id = jsonObject.getInt("id");
                                String bank_sql = "update ptop_com_bank set " +
                                        "bank_name=?" +
                                        ",iconurl=?" +
                                        ",unfixed_rate=?" +
                                        ",update_time=?" +
                                        ",isfollowed=?" +
                                        ",cid=?" +
                                        " where id=?";
                                database.execSQL(bank_sql, new Object[]{
                                        bank_name, iconurl, unfixed_rate, update_time, isfollows, cid, id});
                            } else {
                                String id = jsonObject.getString("id");
                                String bank_name = jsonObject.getString("bank_name");
                                String iconurl = jsonObject.getString("iconurl");
                                String unfixed_rate = jsonObject.getString("unfixed_rate");
                                String update_time = jsonObject.getString("update_time");
                                int isfollows = jsonObject.optInt("isfollowed", 0);
                                int cid = jsonObject.optInt("cid", 0);
                                String bank_sql = "insert into ptop_com_bank (" +
                                        "id,bank_name,iconurl,unfixed_rate,update_time,isfollowed," +
                                        "cid) VALUES (?,?,?,?,?,?,?)";
                                database.execSQL(bank_sql, new Object[]{
                                        id, bank_name, iconurl, unfixed_rate, update_time, isfollows, cid});
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
            // Only reaching this line commits the writes. Any exception escaping a per-item try
            // skips it.
            database.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
            // No setTransactionSuccessful was reached, so endTransaction in finally discards every
            // write made so far. bResult can still be true here.
            return bResult;
        } finally {
            database.endTransaction();
        }
        return bResult;

    }

    /**
     * searchtype is matched by substring, so a string like "37" selects both P2P and stock. Each
     * category present adds its own key. A JSON failure returns whatever was built up to that
     * point.
     */
    public JSONObject getSyncOtherComInfo(String searchtype) {
        JSONObject returnobject = new JSONObject();
        try {
            // The uid is taken from LoginManager here, whereas updateOtherCom takes it from the
            // reply.
            String userid = LoginManager.getInstance().getUid();
            returnobject.put("userid", userid);
            if (searchtype.contains("7")) {
                JSONObject stockobject = innerGetSyncStockInfo(database, userid);
                returnobject.put("stock", stockobject);
            }
            if (searchtype.contains("6")) {
                JSONObject bankObject = innerGetSyncBankInfo(database, userid);
                returnobject.put("bank", bankObject);
            }
            if (searchtype.contains("8")) {
                JSONObject fundObject = innerGetSyncFundInfo(database, userid);
                returnobject.put("fund", fundObject);
            }
            if (searchtype.contains("9")) {
                JSONObject moneyfundObject = innerGetSyncMoneyFundInfo(database, userid);
                returnobject.put("moneyfund", moneyfundObject);
            }
            if (searchtype.contains("3")) {
                JSONObject investfundObject = innerGetSyncP2PFundInfo(database, userid);
                returnobject.put("ptopfund", investfundObject);
            }
        } catch (JSONException e) {
        }
        return returnobject;
    }

    //同步P2P基金
    public JSONObject innerGetSyncP2PFundInfo(SQLiteDatabase database, String userid) {
        JSONObject sendObject = new JSONObject();
        try {
            JSONArray arrayString = new JSONArray();
            // The grouping yields one row per cid, and its work value is read from the ordered
            // inner query.
            String sql = "select cid,work" +
                    " from ( select * from Investrecord where (investtype = 3 or " +
                    "investtype = 4) and " +
                    "uid =" + userid + " Order By " +
                    "work DESC)  group by cid ";
            // Formatting and then reparsing truncates now to today's local midnight.
            String now_day_str = mDateFormat2.format(new Date());
            Date nowday = mDateFormat2.parse(now_day_str);
            long nownow = nowday.getTime();
            Cursor sizecursor = database.rawQuery(sql, null);
            try {
                while (sizecursor.moveToNext()) {
                    String tempwork = sizecursor.getString(1);
                    String[] timearray = tempwork.split(" ");
                    tempwork = timearray[0];
                    Date workDay = mDateFormat2.parse(tempwork);
                    // A work date of today or later needs no rates, so it is not requested.
                    if (nownow <= workDay.getTime()) {
                        continue;
                    }
                    JSONObject paramJsonObject = new JSONObject();
                    paramJsonObject.put("id", sizecursor.getInt(0));
                    paramJsonObject.put("starttime", tempwork);
                    arrayString.put(paramJsonObject);
                }
            } catch (Exception e) {
            } finally {
                sizecursor.close();
            }
            sendObject.put("ratearray", arrayString);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return sendObject;
    }

    //同步股票信息
    //maxid
    //updatearray
    public JSONObject innerGetSyncStockInfo(SQLiteDatabase database, String userid) {
        JSONObject sendObject = new JSONObject();
        int maxid = 0;
        Cursor sizecursor = database.rawQuery("select max(id) from ptop_com_stock", null);
        try {
            if (sizecursor.moveToFirst()) {
                maxid = sizecursor.getInt(0);
            }
        } catch (Exception e) {
        } finally {
            sizecursor.close();
        }
        try {
            sendObject.put("maxid", maxid);
            JSONArray arrayString = new JSONArray();
            sizecursor = database.rawQuery("select distinct comid from ptop_invest_stock where uid =" + userid, null);
            try {
                while (sizecursor.moveToNext()) {
                    arrayString.put(sizecursor.getInt(0));
                }
            } catch (Exception e) {
            } finally {
                sizecursor.close();
            }
            sendObject.put("updatearray", arrayString);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return sendObject;
    }

    //同步银行信息
    public JSONObject innerGetSyncBankInfo(SQLiteDatabase database, String userid) {
        JSONObject sendObject = new JSONObject();
        int maxid = 0;
        Cursor sizecursor = database.rawQuery("select max(id) from ptop_com_bank", null);
        try {
            if (sizecursor.moveToFirst()) {
                maxid = sizecursor.getInt(0);
            }
        } catch (Exception e) {
        } finally {
            sizecursor.close();
        }
        try {
            sendObject.put("maxid", maxid);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return sendObject;
    }

    //同步余额宝信息
    public JSONObject innerGetSyncMoneyFundInfo(SQLiteDatabase database, String userid) {
        JSONObject sendObject = new JSONObject();
        int maxid = 0;
        Cursor sizecursor = database.rawQuery("select max(id) from ptop_com_money_fund", null);
        try {
            if (sizecursor.moveToFirst()) {
                maxid = sizecursor.getInt(0);
            }
        } catch (Exception e) {
        } finally {
            sizecursor.close();
        }
        try {
            sendObject.put("maxid", maxid);
            String now_day_str = mDateFormat2.format(new Date());
            Date nowday = mDateFormat2.parse(now_day_str);
            long nownow = nowday.getTime();
            JSONArray arrayString = new JSONArray();
            String sql = "select comid,work_date" +
                    " from (select * from ptop_invest_money_fund " +
                    "where uid =" + userid + " Order By work_date DESC)  group by comid ";
            sizecursor = database.rawQuery(sql, null);
            try {
                while (sizecursor.moveToNext()) {
                    String tempwork = sizecursor.getString(1);
                    String[] timearray = tempwork.split(" ");
                    tempwork = timearray[0];
                    Date workDay = mDateFormat2.parse(tempwork);
                    if (nownow <= workDay.getTime()) {
                        continue;
                    }
                    JSONObject paramJsonObject = new JSONObject();
                    paramJsonObject.put("id", sizecursor.getInt(0));
                    paramJsonObject.put("starttime", tempwork);
                    arrayString.put(paramJsonObject);
                }
            } catch (Exception e) {
            } finally {
                sizecursor.close();
            }
            if (arrayString.length() > 0) {
                sendObject.put("ratearray", arrayString);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return sendObject;
    }

    //同步基金信息
    public JSONObject innerGetSyncFundInfo(SQLiteDatabase database, String userid) {
        JSONObject sendObject = new JSONObject();
        int maxid = 0;
        Cursor sizecursor = database.rawQuery("select max(id) from ptop_com_fund", null);
        try {
            if (sizecursor.moveToFirst()) {
                maxid = sizecursor.getInt(0);
            }
        } catch (Exception e) {
        } finally {
            sizecursor.close();
        }
        try {
            sendObject.put("maxid", maxid);
            JSONArray arrayString = new JSONArray();
            sizecursor = database.rawQuery("select distinct comid from ptop_invest_fund where uid =" + userid, null);
            try {
                while (sizecursor.moveToNext()) {
                    arrayString.put(sizecursor.getInt(0));
                }
            } catch (Exception e) {
            } finally {
                sizecursor.close();
            }
            sendObject.put("updatearray", arrayString);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return sendObject;
    }

    /**
    * Follow flags in isfollowed use 0 and 1 for not followed and followed as last synced, and 2 and 3
    * for the same two states changed offline and not yet uploaded. Platform rows are keyed by cid,
    * stock and fund rows by id.
    */

	
	/**
	 * Stores 2+state, so state 0 gives 2 and state 1 gives 3, marking the change for the next
	 * upload. investtype below 4 means platform, 7 stock and 8 fund; any other value updates
	 * nothing and still returns true.
	 */
	public boolean changePlatformFollow(int investtype,String cid,int state){
		boolean result = true;
		try {
			String sql ="";
			if(investtype<4){
				sql = "update platform"
						+" set isfollowed = "+(2+state)
						+" where cid=?";
				database.execSQL(sql, new Object[]{cid});
			}else if(investtype==8){
				sql = "update ptop_com_fund"
						+" set isfollowed = "+(2+state)
						+" where id=?";
				database.execSQL(sql, new Object[]{cid});
			}else if(investtype==7){
				sql = "update ptop_com_stock"
						+" set isfollowed = "+(2+state)
						+" where id=?";
				database.execSQL(sql, new Object[]{cid});
			}
		} catch (Exception e) {
			// Any SQL failure is reported only as false.
			result = false;
		}
		return result;
	}
	
	/**
	 * 得到全部关注数据
	 */
	public ArrayList<JSONObject> getFollowedPlatformList(int investtype) {
		// Returns rows flagged 1 or 3. For investtype 4 to 6 or above 8 the list is empty. If
		// reading fails partway, the rows read before the failure are returned.
		ArrayList<JSONObject> list = new ArrayList<JSONObject>();
		if(investtype<4){
			Cursor cursor =null;
			try {
				String sql = "select cid,platformname,iconurl,platformurl,averagerate,ratefloat," +
						"newborrowing,borrowingfloat,risklevel,showrisklevel,newdata from platform" +
						" where isfollowed in (1,3) order by newdata desc";
				cursor = database.rawQuery(sql, null);
				while (cursor.moveToNext()) {
					JSONObject jsonObject = new JSONObject();
					jsonObject.put("cid", cursor.getInt(0));
					jsonObject.put("platformname", cursor.getString(1));
					jsonObject.put("iconurl", cursor.getString(2));
					jsonObject.put("platformurl", cursor.getString(3));
					jsonObject.put("averagerate", cursor.getDouble(4));
					jsonObject.put("ratefloat", cursor.getDouble(5));
					jsonObject.put("newborrowing", cursor.getDouble(6));
					jsonObject.put("borrowingfloat", cursor.getDouble(7));
					jsonObject.put("risklevel", cursor.getDouble(8));
					jsonObject.put("showrisklevel", cursor.getString(9));
					jsonObject.put("newdata", cursor.getInt(10));
					list.add(jsonObject);
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (cursor != null) {
					cursor.close();
				}
			}
		}else{
			if(investtype==7){
				Cursor cursor =null;
				ArrayList<JSONObject> list1 = new ArrayList<JSONObject>();
				try {
					// Ids 2783, 2784 and 2787 are read whatever their flag and come first with
					// only id, name, price, now_pic and rate. Ids 2799 and 2795 are dropped even
					// when followed.
					String sql = "select id,stock_name,stock_ticker,price," +
							"now_pic,stock_status," +
							"rate,totalshares" +
							" from ptop_com_stock" +
							" where isfollowed = 1 or isfollowed = 3 or id in (2783,2784,2787)";
					cursor = database.rawQuery(sql, null);
					while (cursor.moveToNext()) {
						int id = cursor.getInt(0);
						JSONObject jsonObject = new JSONObject();
						if(id==2783||id==2784||id==2787){
							jsonObject.put("id", id);
							jsonObject.put("stock_name", cursor.getString(1));
							jsonObject.put("price", cursor.getDouble(3));
							jsonObject.put("now_pic", cursor.getDouble(4));
							jsonObject.put("rate", cursor.getDouble(6));
							list.add(jsonObject);
						}else if(id==2799||id==2795){
							continue;
						}else{
							jsonObject.put("id", id);
							jsonObject.put("stock_name", cursor.getString(1));
							jsonObject.put("stock_ticker", cursor.getString(2));
							jsonObject.put("price", cursor.getDouble(3));
							jsonObject.put("now_pic", cursor.getDouble(4));
							jsonObject.put("stock_status", cursor.getInt(5));
							jsonObject.put("rate", cursor.getDouble(6));
							jsonObject.put("totalshares", cursor.getDouble(7));
							list1.add(jsonObject);
						}
					}
					// Followed stocks are appended only after the loop finishes, so a failure
					// mid-loop leaves just the fixed entries.
					list.addAll(list1);
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					if (cursor != null) {
						cursor.close();
					}
				}
			}else if(investtype==8){
				Cursor cursor =null;
				try {
					String sql = "select id,fund_name,fund_ticker,price,increase" +
							",refresh_time,increase1y from ptop_com_fund" +
							" where isfollowed =1 or isfollowed =3";
					cursor = database.rawQuery(sql, null);
					while (cursor.moveToNext()) {
						JSONObject jsonObject = new JSONObject();
						jsonObject.put("id", cursor.getInt(0));
						jsonObject.put("fund_name", cursor.getString(1));
						jsonObject.put("fund_ticker", cursor.getString(2));
						jsonObject.put("price", cursor.getDouble(3));
						jsonObject.put("increase", cursor.getDouble(4));
						jsonObject.put("refresh_time", cursor.getString(5));
						jsonObject.put("increase1y", cursor.getString(6));
						list.add(jsonObject);
					}
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					if (cursor != null) {
						cursor.close();
					}
				}
			}
		}
		return list;
	}
	
	
	/**
	 * Builds the upload of offline changes. A row flagged 2 is sent as status 2 and a row flagged
	 * 3 as status 1. Stock and fund ids also go under the key cid. count totals the queried rows
	 * of all three tables.
	 */
	public JSONObject getComFollowedOff2ON(){
		JSONObject obj1 = new JSONObject();
		try {
			obj1.put("userid", LoginManager.getInstance().getUid());
			obj1.put("default", 1);
		} catch (JSONException e) {

		}
		String sql = "select cid,isfollowed from platform where isfollowed in(2,3)";
		Cursor cursor = database.rawQuery(sql, null);
		JSONArray ptopArray = new JSONArray();
		int count = 0;
		try {
			while (cursor.moveToNext()) {
				try {
					JSONObject jsonObject = new JSONObject();
					jsonObject.put("cid", cursor.getInt(0));
					if(cursor.getInt(1)==2){
						jsonObject.put("status", 2);
					}else{
						jsonObject.put("status", 1);
					}
					// A row whose JSON put fails is skipped and not counted.
					count++;
					ptopArray.put(jsonObject);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			obj1.put("ptopArray", ptopArray);
		} catch (Exception e) {

		} finally {
			cursor.close();
		}

		sql = "select id,isfollowed from ptop_com_stock where isfollowed in(2,3)";
		cursor = database.rawQuery(sql, null);
		JSONArray  stockArray = new JSONArray();
		JSONObject jsonObject ;
		try {
			while (cursor.moveToNext()) {
				try {
					jsonObject = new JSONObject();
					jsonObject.put("cid", cursor.getInt(0));
					
					if(cursor.getInt(1)==2){
						jsonObject.put("status", 2);
					}else{
						jsonObject.put("status", 1);
					}
					count++;
					stockArray.put(jsonObject);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			// The three fixed stock ids are always sent as followed after the queried rows and are
			// not added to count. If one of them is also flagged 2 or 3, it appears twice.
			jsonObject = new JSONObject();
			jsonObject.put("cid", 2783);
			jsonObject.put("status", 1);
			stockArray.put(jsonObject);
			jsonObject = new JSONObject();
			jsonObject.put("cid", 2784);
			jsonObject.put("status", 1);
			stockArray.put(jsonObject);
			jsonObject = new JSONObject();
			jsonObject.put("cid", 2787);
			jsonObject.put("status", 1);
			stockArray.put(jsonObject);
			obj1.put("stockArray", stockArray);
		} catch (Exception e) {

		} finally {
			cursor.close();
		}

		//基金
		sql = "select id,isfollowed from ptop_com_fund where isfollowed in(2,3)";
		cursor = database.rawQuery(sql, null);
		JSONArray  fundArray = new JSONArray();
		try {
			while (cursor.moveToNext()) {
				try {
					jsonObject = new JSONObject();
					jsonObject.put("cid", cursor.getInt(0));
					
					if(cursor.getInt(1)==2){
						jsonObject.put("status", 2);
					}else{
						jsonObject.put("status", 1);
					}
					count++;
					fundArray.put(jsonObject);
				} catch (JSONException e) {
					e.printStackTrace();
				}

			}

			obj1.put("fundArray", fundArray);
			// count is written only here, so a failure in the fund part leaves the payload without
			// fundArray and count.
			obj1.put("count", count);
		} catch (Exception e) {

		} finally {
			cursor.close();
		}

		return obj1;
	}
	
	/**
	 * 同步关注本地数据
	 */
	public void doComFollowedOn2Off(SyncFollowedInfo syncFollowedInfo){
		// Applies the server's answer. detachAll drops cached entities so the queries below read
		// the rows as the raw flag updates left them.
		PlatformDao 	platformDao = daoSession.getPlatformDao();
		platformDao.detachAll();
		database.beginTransaction();
		try {
			List<Platform> ptopArray = syncFollowedInfo.getPtopArray();
			if(ptopArray!=null){
				Platform updatePlatform;
				for (Platform platform : ptopArray) {
					// If no row matches the cid, unique() yields null. The exception that follows
					// rolls back the whole sync, and the offline flags stay set for a later
					// upload.
					updatePlatform = platformDao.queryBuilder()
							.where(PlatformDao.Properties.Cid.eq(platform.getCid())).unique();
					updatePlatform.setAveragerate(platform.getAveragerate());
					updatePlatform.setRatefloat(platform.getRatefloat());
					updatePlatform.setNewborrowing(platform.getNewborrowing());
					updatePlatform.setBorrowingfloat(platform.getBorrowingfloat());
					updatePlatform.setInvestmentnum(platform.getInvestmentnum());
					updatePlatform.setInvestmentfloat(platform.getInvestmentfloat());
					updatePlatform.setComstarttime(platform.getComstarttime());
					updatePlatform.setRisklevel(platform.getRisklevel());
					updatePlatform.setShowrisklevel(platform.getShowrisklevel());
					updatePlatform.setNewdata(platform.getNewdata());
					
					platformDao.updateInTx(updatePlatform);
				}
				//离线状态 2、3 还原为 0、1
				String sql = "update platform set isfollowed  = (isfollowed-2) where isfollowed>1";
				database.execSQL(sql);
			}
			List<ComStock> stockArray = syncFollowedInfo.getStockArray();
			ComStockDao comStockDao = daoSession.getComStockDao();
			comStockDao.detachAll();
			if(stockArray!=null){
				ComStock updateComstock;
				for (ComStock comStock : stockArray) {
					updateComstock = comStockDao.queryBuilder()
							.where(ComStockDao.Properties.Id.eq(comStock.getId())).unique();
					// Every stock the server returns is set to followed, whatever its local flag.
					// Missing numbers are stored as "0".
					updateComstock.setIsfollowed(1);
					updateComstock.setPrice(comStock.getPrice()==null?"0":comStock.getPrice());
					updateComstock.setNowPic(comStock.getNowPic()==null?"0":comStock.getNowPic());
					updateComstock.setRate(comStock.getRate()==null?"0":comStock.getRate());
					updateComstock.setTotalshares(comStock.getTotalshares()==null?"0":comStock.getTotalshares());
					updateComstock.setRefreshTime(comStock.getRefreshTime());
					comStockDao.updateInTx(updateComstock);
				}
				//离线状态 2 更新为 0
				String sql = "update ptop_com_stock set isfollowed  =0 where isfollowed=2";
				database.execSQL(sql);
			}
			
			List<ComFund> fundArray = syncFollowedInfo.getFundArray();
			ComFundDao comFundDao = daoSession.getComFundDao();
			comFundDao.detachAll();
			if(fundArray!=null){
				ComFund updateComFund;
				for (ComFund comFund : fundArray) {
					updateComFund = comFundDao.queryBuilder()
							.where(ComFundDao.Properties.Id.eq(comFund.getId())).unique();
					updateComFund.setIsfollowed(1);
					updateComFund.setPrice(comFund.getPrice()==null?"0":comFund.getPrice());
					updateComFund.setIncrease(comFund.getIncrease()==null?"0":comFund.getIncrease());
					updateComFund.setFundMoney(comFund.getFundMoney()==null?"0":comFund.getFundMoney());
					updateComFund.setTotalprice(comFund.getTotalprice()==null?"0":comFund.getTotalprice());
					updateComFund.setRefreshTime(comFund.getRefreshTime());
					updateComFund.setIncrease1y(comFund.getIncrease1y());
					updateComFund.setGrade(comFund.getGrade());
					updateComFund.setAttribute(comFund.getAttribute());
					comFundDao.updateInTx(updateComFund);
				}
				//离线状态 2 更新为 0
				String sql = "update ptop_com_fund set isfollowed  =0 where isfollowed=2";
				database.execSQL(sql);
			}
			database.setTransactionSuccessful();
		} catch (Exception e) {
			e.printStackTrace();
		}finally {
			database.endTransaction();
		}
	}
	
	/**
	 * 同步关注本地数据
	 */
	public void doComFollowedOn2Off(JSONObject data){
		// JSON form of the same sync. data.get throws when a key is absent, which rolls everything
		// back, so all three keys must be present. A value that is not an array skips that table.
		database.beginTransaction();
		try {
			if(data.get("ptopArray") instanceof JSONArray){
				JSONArray ptopArray = data.getJSONArray("ptopArray");
				String sql;
				JSONObject ptopObject ;
				for (int i = 0; i < ptopArray.length(); i++) {
					ptopObject = ptopArray.getJSONObject(i);
					StringBuilder sbsql = new StringBuilder("update platform set");
					
					sbsql.append(" averagerate= ?").append(",")
					.append("ratefloat").append("= ?").append(",")
					.append("newborrowing= ?").append(",")
					.append("borrowingfloat= ?").append(",")
					.append("investmentnum= ?").append(",")
					.append("investmentfloat= ?").append(",")
					.append("comstarttime= ?").append(",")
					.append("risklevel = ?").append(",")
					.append("showrisklevel = ?").append(",")
					.append("newdata = ?")
					.append(" where cid=?");
					// Values are bound in placeholder order with cid last, all as strings.
					database.execSQL(sbsql.toString(), new Object[]{
							ptopObject.getString("averagerate"),
							ptopObject.getString("ratefloat"),
							ptopObject.getString("newborrowing"),
							ptopObject.getString("borrowingfloat"),
							ptopObject.getString("investmentnum"),
							ptopObject.getString("investmentfloat"),
							ptopObject.getString("comstarttime"),
							ptopObject.getString("risklevel"),
							ptopObject.getString("showrisklevel"),
							ptopObject.getString("newdata"),
							ptopObject.getString("cid")});
				}
				
				//离线状态 2、3 还原为 0、1
				sql = "update platform set isfollowed  = (isfollowed-2) where isfollowed>1";
				database.execSQL(sql);
			}
			
			if(data.get("stockArray") instanceof JSONArray){
				JSONArray ptopArray = data.getJSONArray("stockArray");
				String sql;
				JSONObject stockObject ;
				for (int i = 0; i < ptopArray.length(); i++) {
					stockObject = ptopArray.getJSONObject(i);
					StringBuilder altersql = new StringBuilder("update  ptop_com_stock set isfollowed= ").append("1");
					
					// Missing or non-numeric numbers become 0 in the SQL text. refresh_time is
					// quoted by sqlEscapeString, and a missing one becomes an empty string.
					altersql.append(", price= ").append(stockObject.optDouble("price",0d)).append(",").append("now_pic= ")
						.append(stockObject.optDouble("now_pic",0d))
						.append(",").append("rate = ").append(stockObject.optDouble("rate",0d))
						.append(",").append("totalshares = ").append(stockObject.optDouble("totalshares",0d))
						.append(",").append("refresh_time = ").append(DatabaseUtils.sqlEscapeString(stockObject.optString("refresh_time")));
					// The row is matched on the cid key although the column is id.
					altersql.append(" where id=").append(stockObject.getInt("cid"));
					database.execSQL(altersql.toString());
				}
				
				//离线状态 2 更新为 0
				sql = "update ptop_com_stock set isfollowed  =0 where isfollowed=2";
				database.execSQL(sql);
			}
			
			if(data.get("fundArray") instanceof JSONArray){
				JSONArray ptopArray = data.getJSONArray("fundArray");
				String sql;
				JSONObject fundObject ;
				for (int i = 0; i < ptopArray.length(); i++) {
					fundObject = ptopArray.getJSONObject(i);
					StringBuilder altersql = new StringBuilder("update  ptop_com_fund set isfollowed= ").append("1");
					
					altersql.append(",price= ").append(fundObject.optDouble("price",0d)).append(",")
						.append("increase= ?").append(",")
						.append("fund_money = ").append(fundObject.optDouble("fund_money",0d)).append(",")
						.append("totalprice = ").append(fundObject.optDouble("totalprice",0d)).append(",")
						.append("refresh_time = ").append(DatabaseUtils.sqlEscapeString(fundObject.optString("refresh_time"))).append(",")
						.append("increase1y=").append(DatabaseUtils.sqlEscapeString(fundObject.optString("increase1y"))).append(",")
						.append("grade=").append(DatabaseUtils.sqlEscapeString(fundObject.optString("grade"))).append(",")
						.append("attribute=").append(DatabaseUtils.sqlEscapeString(fundObject.optString("attribute")));
					
					altersql.append(" where id=").append(fundObject.getInt("cid"));
					// increase is the only bound value here and defaults to "0".
					database.execSQL(altersql.toString(), new Object[]{fundObject.optString("increase","0")});
				}
				
				//离线状态 2 更新为 0
				sql = "update ptop_com_fund set isfollowed  =0 where isfollowed=2";
				database.execSQL(sql);
			}
			
			database.setTransactionSuccessful();
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		database.endTransaction();
	}
	
	/**
	 * 获取当前用户今天到期数
	 */
	public int getTodayIndueCount(int remind){
		// Counts the user's records with state 1 and ismodified other than 3 whose back date is on
		// or before an end date. remind 1, 2 and 3 move the end date 1, 3 and 7 days ahead; any
		// other value uses today. For example, with remind 2 a run on day D counts back dates up
		// to D+3, including dates already past.
		int investcount = 0;
		Calendar cal = Calendar.getInstance();
		String strEnd;
		strEnd = mDateFormat2.format(cal.getTime());
		if(remind>0){
			if(remind==1){
				cal.add(Calendar.DAY_OF_YEAR, 1);
				strEnd = mDateFormat2.format(cal.getTime());
			}else if(remind==2){
				cal.add(Calendar.DAY_OF_YEAR, 3);
				strEnd = mDateFormat2.format(cal.getTime());
			}else if(remind==3){
				cal.add(Calendar.DAY_OF_YEAR, 7);
				strEnd = mDateFormat2.format(cal.getTime());
			}
		}
		
		Cursor cursor = null;
		String uid = LoginManager.getInstance().getUid();
		String sql = "select count(localid) from Investrecord_sec " +
				"where ismodified != 3 and state = 1 and uid ="+uid+" " +
						" and back <= '"+strEnd+"'";
		
		
		cursor = database.rawQuery(sql, null);
		try {
			if (cursor.moveToFirst()) {
				investcount = cursor.getInt(0);
			}
		} catch (Exception e) {

		} finally {
			cursor.close();
		}

		return investcount;
	}

    /**
    * Reads the local SQLite tables and builds the payload that uploads the logged-in user's changed
    * investment records, their repayments and their online accounts.
    */


	/**
	 * 收集本地修改的数据，用于同步到服务器
	 */
	public JSONObject getLocal2Online() {

		// The result holds "recordsArray", "accountsArray" and "errorArray" only when each is
		// non-empty, so with no changed rows and no errors an empty object comes back. Caught
		// exceptions do not leave this method; their messages go into errorArray instead.
		JSONObject result = new JSONObject();
		JSONArray recordsArray = new JSONArray();// 所有的投资记录包括还款记录
		JSONArray errorArray = new JSONArray();// 所有的错误信息
		String uid = LoginManager.getInstance().getUid();

		// uid is concatenated without quotes, so it has to be a numeric string. Rows with
		// ismodified 0 are already in step with the server and are left out.
		String sqlInvestRecord = "select * from investrecord where uid = " + uid
				+ " and ismodified != 0";
		Cursor cur = database.rawQuery(sqlInvestRecord, null);

		try {

			while (cur.moveToNext()) {

				JSONObject record = new JSONObject();

				/*
				 * 写入local2online数据包头部
				 */
				int modifyFlag = cur.getInt(cur
						.getColumnIndex("ismodified"));
				// id 0 means the server has never assigned an id, and ismodified 3 marks a local
				// delete. Four cases follow. id 0 and not deleted is an add (datatype 0). id set
				// and not deleted is an update (1). id set and deleted is a delete (2). id 0 and
				// deleted is skipped, e.g. id 0 with ismodified 3 reaches continue.
				int recordID = 0, localID = 0, accountLocalID = 0;
				localID = cur.getInt(cur
						.getColumnIndex("localid"));
				recordID = cur.getInt(cur
						.getColumnIndex("id"));
				accountLocalID = cur
						.getInt(cur
								.getColumnIndex("accountlocalid"));

				/*
				 * 数据传输协议：用于服务器判断数据类型
				 */
				// datatype为0，则服务器需要添加新数据
				if (recordID == 0 && modifyFlag != 3) {
					record.put("localid", localID);
					record.put("datatype", 0);
					record.put("recordid", 0);
					record.put(
							"addtime",
							cur.getString(cur
									.getColumnIndex("investtime")));
					record.put(
							"updatetime",
							cur.getString(cur
									.getColumnIndex("updatetime")));

				}
				// datatype为1，则服务器需要修改服务器数据库对应的记录
				else if (recordID != 0 && modifyFlag != 3) {
					record.put("localid", localID);
					record.put("datatype", 1);
					record.put("recordid", recordID);
					record.put(
							"addtime",
							cur.getString(cur
									.getColumnIndex("investtime")));
					record.put(
							"updatetime",
							cur.getString(cur
									.getColumnIndex("updatetime")));

				}
				// datatype为2，则服务器需要删除服务器数据库对应的记录
				else if (recordID != 0 && modifyFlag == 3) {
					record.put("localid", localID);
					record.put("datatype", 2);
					record.put("recordid", recordID);
					record.put(
							"addtime",
							cur.getString(cur
									.getColumnIndex("investtime")));
					record.put(
							"updatetime",
							cur.getString(cur
									.getColumnIndex("updatetime")));
				} else {// recordID 为0且已删除，服务器上没有该数据，不需要同步
					continue;
				}

				// 写入本地投资记录的本地账户ID。通知服务器本地账户和线上账户的对应关系
				if (accountLocalID != 0)
					record.put("accountlocalid",
							accountLocalID);

				/*
				 * 数据详细内容
				 */
				if (modifyFlag == 1 || modifyFlag == 2) {

					// Only ismodified 1 or 2 copies the full row. A delete (3) sends just the
					// header, and any other non-zero flag also sends the header without a "record"
					// body.
					JSONObject item = new JSONObject();

					item.put("cid",
							cur.getInt(cur
									.getColumnIndex("cid")));
					item.put("uid",
							cur.getInt(cur
									.getColumnIndex("uid")));
					item.put("investtype",
							cur.getInt(cur
									.getColumnIndex("investtype")));
					item.put("money",
							cur.getDouble(cur
									.getColumnIndex("money")));
					item.put("rate",
							cur.getDouble(cur
									.getColumnIndex("rate")));
					item.put("month",
							cur.getInt(cur
									.getColumnIndex("month")));
					item.put("timeflag",
							cur.getInt(cur
									.getColumnIndex("timeflag")));
					item.put("work",
							cur.getString(cur
									.getColumnIndex("work")));
					item.put("repay",
							cur.getInt(cur
									.getColumnIndex("repay")));
					item.put("management",
							cur.getDouble(cur
									.getColumnIndex("management")));
					item.put("reward",
							cur.getDouble(cur
									.getColumnIndex("reward")));
					item.put("rewardflag",
							cur.getInt(cur
									.getColumnIndex("rewardflag")));
					item.put("remarks",
							cur.getString(cur
									.getColumnIndex("remarks")));
					item.put("progress",
							cur.getInt(cur
									.getColumnIndex("progress")));
					item.put("profit",
							cur.getDouble(cur
									.getColumnIndex("profit")));
					item.put("status",
							cur.getInt(cur
									.getColumnIndex("status")));
					item.put("rewardbai",
							cur.getDouble(cur
									.getColumnIndex("rewardbai")));
					item.put("nextreward",
							cur.getDouble(cur
									.getColumnIndex("nextreward")));
					item.put("newrate",
							cur.getDouble(cur
									.getColumnIndex("newrate")));
					item.put("oldrate",
							cur.getDouble(cur
									.getColumnIndex("oldrate")));
					item.put("attorn",
							cur.getDouble(cur
									.getColumnIndex("attorn")));
					item.put("oldprofit",
							cur.getDouble(cur
									.getColumnIndex("oldprofit")));
					item.put("managementrate",
							cur.getDouble(cur
									.getColumnIndex("managementrate")));
					item.put("flagname",
							cur.getString(cur
									.getColumnIndex("flagname")));
					item.put("investtime",
							cur.getString(cur
									.getColumnIndex("investtime")));
					item.put("stockprice",
							cur.getDouble(cur
									.getColumnIndex("stockprice")));
					item.put("stockcount",
							cur.getInt(cur
									.getColumnIndex("stockcount")));
					item.put("opertype",
							cur.getInt(cur
									.getColumnIndex("opertype")));
					item.put("updatetime",
							cur.getString(cur
									.getColumnIndex("updatetime")));
					item.put("fixedrepaytime",
							cur.getString(cur
									.getColumnIndex("fixedrepaytime")));
					item.put("dayCount",
							cur.getInt(cur
									.getColumnIndex("dayCount")));
					item.put("monthOfCount",
							cur.getInt(cur
									.getColumnIndex("monthOfCount")));
					item.put("rewardType",
							cur.getInt(cur
									.getColumnIndex("rewardType")));
					item.put("touziTime",
							cur.getString(cur
									.getColumnIndex("touziTime")));
					item.put("redreward",
							cur.getDouble(cur
									.getColumnIndex("redreward")));
					item.put("comefrom",
							cur.getInt(cur
									.getColumnIndex("comefrom")));
					item.put("accountid",
							cur.getInt(cur
									.getColumnIndex("accountid")));
					item.put(
							"platformname",
							cur.getString(cur
									.getColumnIndex("platformname")));
					item.put(
							"platformtype",
							cur.getString(cur
									.getColumnIndex("platformtype")));
					record.put("record", item);
				}

				/*
				 * 还款记录
				 */
				if (modifyFlag != 3) {
					// A deleted record sends no repayments, only its delete header. Every other
					// record always gets "repays", possibly as an empty array.
					JSONArray repaysArray = new JSONArray();
					// Repayments are matched through the parent's localid in localiid, not its
					// server id, so a record the server has not seen yet still brings its
					// repayments along.
					String sqlRepayRecord = "select * from InvestRecord_sec where localiid = "
							+ localID
							+ " and ismodified != 0";
					Cursor cursorRepay = database.rawQuery(sqlRepayRecord, null);

					// Failures while reading repayments are caught here, so the parent record and
					// the outer loop go on. The repayment being built when it failed is dropped,
					// while earlier ones stay in repaysArray.
					try {
						while (cursorRepay.moveToNext()) {

							JSONObject repay = new JSONObject();

							int modifyFlagSec = cursorRepay
									.getInt(cursorRepay
											.getColumnIndex("ismodified"));
							// Repayments use the same add, update, delete or skip rule as the
							// parent, keyed on this row's own id and ismodified.
							int repayID = 0;
							repayID = cursorRepay.getInt(cursorRepay
									.getColumnIndex("id"));
							int parRepayID = 0;
							parRepayID = cursorRepay.getInt(cursorRepay
									.getColumnIndex("iid"));

							// datatype为0，则服务器需要添加新数据
							if (repayID == 0 && modifyFlagSec != 3) {
								repay.put(
										"localid",
										cursorRepay
												.getInt(cursorRepay
														.getColumnIndex("localid")));
								repay.put("datatype", 0);
								repay.put("repayid", 0);
								repay.put(
										"addtime",
										cursorRepay
												.getString(cursorRepay
														.getColumnIndex("addtime")));
								repay.put(
										"updatetime",
										cursorRepay
												.getString(cursorRepay
														.getColumnIndex("updatetime")));
							}
							// datatype为1，则服务器需要修改服务器数据库对应的记录
							else if (repayID != 0 && modifyFlagSec != 3) {
								repay.put(
										"localid",
										cursorRepay
												.getInt(cursorRepay
														.getColumnIndex("localid")));
								repay.put("datatype", 1);
								repay.put("repayid", repayID);
								repay.put(
										"addtime",
										cursorRepay
												.getString(cursorRepay
														.getColumnIndex("addtime")));
								repay.put(
										"updatetime",
										cursorRepay
												.getString(cursorRepay
														.getColumnIndex("updatetime")));
							}
							// datatype为2，则服务器需要删除服务器数据库对应的记录
							else if (repayID != 0 && modifyFlagSec == 3) {

								repay.put(
										"localid",
										cursorRepay
												.getInt(cursorRepay
														.getColumnIndex("localid")));
								repay.put("datatype", 2);
								repay.put("repayid", repayID);
								repay.put(
										"addtime",
										cursorRepay
												.getString(cursorRepay
														.getColumnIndex("addtime")));
								repay.put(
										"updatetime",
										cursorRepay
												.getString(cursorRepay
														.getColumnIndex("updatetime")));
							} else {// repayID 为0且已删除，服务器上没有该数据，不需要同步
								continue;
							}

							/*
							 * 还款记录-数据详细内容
							 */
							if (modifyFlagSec == 1 || modifyFlagSec == 2) {

								JSONObject repayItem = new JSONObject();

								// The server key is "userid" although the column is uid.
								repayItem
										.put("userid",
												cursorRepay
														.getInt(cursorRepay
																.getColumnIndex("uid")));
								// iid is the parent's server id read from this row, while localiid
								// below links to the parent's local id.
								repayItem.put(
										"iid",
										parRepayID);
								repayItem
										.put("localiid",
												cursorRepay
														.getInt(cursorRepay
																.getColumnIndex("localiid")));
								repayItem
										.put("money",
												cursorRepay
														.getDouble(cursorRepay
																.getColumnIndex("money")));
								repayItem
										.put("profit",
												cursorRepay
														.getDouble(cursorRepay
																.getColumnIndex("profit")));
								repayItem
										.put("back",
												cursorRepay
														.getString(cursorRepay
																.getColumnIndex("back")));
								repayItem
										.put("state",
												cursorRepay
														.getInt(cursorRepay
																.getColumnIndex("state")));
								repayItem
										.put("pure",
												cursorRepay
														.getDouble(cursorRepay
																.getColumnIndex("pure")));
								repayItem
										.put("avg_money",
												cursorRepay
														.getDouble(cursorRepay
																.getColumnIndex("avg_money")));
								repayItem
										.put("levels",
												cursorRepay
														.getInt(cursorRepay
																.getColumnIndex("levels")));
								repayItem
										.put("content",
												cursorRepay
														.getString(cursorRepay
																.getColumnIndex("content")));
								repayItem
										.put("counterfee",
												cursorRepay
														.getDouble(cursorRepay
																.getColumnIndex("counterfee")));
								repayItem
										.put("updatetime",
												cursorRepay
														.getString(cursorRepay
																.getColumnIndex("updatetime")));
								repayItem
										.put("comefrom",
												cursorRepay
														.getInt(cursorRepay
																.getColumnIndex("comefrom")));

								repayItem
										.put("accountid",
												cursorRepay
														.getInt(cursorRepay
																.getColumnIndex("accountid")));

								// 网站奖励
								repayItem
										.put("repayReward",
												cursorRepay
														.getDouble(cursorRepay
																.getColumnIndex("repayReward")));

								repay.put("repay", repayItem);
							}
							repaysArray.put(repay);
						}
					} catch (Exception e) {
						errorArray.put(e.getMessage());
					} finally {
						cursorRepay.close();
					}

					record.put("repays", repaysArray);
				}

				recordsArray.put(record);
			}
			if (recordsArray.length() > 0)
				result.put("recordsArray", recordsArray);

		} catch (Exception e) {
			// An exception here leaves the loop before the put above, so none of the investment
			// records collected so far are sent, only the message in errorArray. The account
			// section below still runs.
			errorArray.put(e.getMessage());
		} finally {
			cur.close();
		}

		/************************************************
		 * 线上账户数据的同步
		 ************************************************/
		JSONArray accountArray = new JSONArray();
		// Accounts have their own query and try block, so a failure in the investment section does
		// not stop them.
		String sqlAccountInvest = "select * from ptop_account_info where uid = "
				+ uid + " and ismodified != 0";
		Cursor curAccount = database.rawQuery(sqlAccountInvest, null);

		try {

			while (curAccount.moveToNext()) {

				JSONObject record = new JSONObject();

				/*
				 * 写入local2online数据包头部
				 */
				int modifyFlag = curAccount
						.getInt(curAccount
								.getColumnIndex("ismodified"));
				// For accounts the header key "accountid" carries the server id from the id
				// column, 0 for a new account.
				int recordID = 0, localID = 0;
				localID = curAccount
						.getInt(curAccount
								.getColumnIndex("localid"));
				recordID = curAccount.getInt(curAccount
						.getColumnIndex("id"));

				/*
				 * 数据传输协议：用于服务器判断数据类型
				 */
				// datatype为0，则服务器需要添加新数据
				if (recordID == 0 && modifyFlag != 3) {

					record.put("localid", localID);
					record.put("datatype", 0);
					record.put("accountid", 0);
					// Timestamps come from the camelCase addTime and updateTime columns but are
					// sent under the lowercase keys addtime and updatetime, like the investment
					// records.
					record.put(
							"addtime",
							curAccount
									.getString(curAccount
											.getColumnIndex("addTime")));
					record.put(
							"updatetime",
							curAccount
									.getString(curAccount
											.getColumnIndex("updateTime")));

				}
				// datatype为1，则服务器需要修改服务器数据库对应的记录
				else if (recordID != 0 && modifyFlag != 3) {

					record.put("localid", localID);
					record.put("datatype", 1);
					record.put("accountid", recordID);
					record.put(
							"addtime",
							curAccount
									.getString(curAccount
											.getColumnIndex("addTime")));
					record.put(
							"updatetime",
							curAccount
									.getString(curAccount
											.getColumnIndex("updateTime")));

				}
				// datatype为2，则服务器需要删除服务器数据库对应的记录
				else if (recordID != 0 && modifyFlag == 3) {

					record.put("localid", localID);
					record.put("datatype", 2);
					record.put("accountid", recordID);
					record.put(
							"addtime",
							curAccount
									.getString(curAccount
											.getColumnIndex("addTime")));
					record.put(
							"updatetime",
							curAccount
									.getString(curAccount
											.getColumnIndex("updateTime")));
				} else {// recordID 为0且已删除，服务器上没有该数据，不需要同步
					continue;
				}

				/*
				 * 数据详细内容
				 */
				if (modifyFlag == 1 || modifyFlag == 2) {

					JSONObject item = new JSONObject();

					item.put("id",
							curAccount
									.getInt(curAccount
											.getColumnIndex("id")));
					item.put("uid",
							curAccount
									.getInt(curAccount
											.getColumnIndex("uid")));
					item.put("cid",
							curAccount
									.getInt(curAccount
											.getColumnIndex("cid")));
					item.put("accountName",
							curAccount
									.getString(curAccount
											.getColumnIndex("accountName")));
					item.put(
							"accountPwdTips",
							curAccount
									.getString(curAccount
											.getColumnIndex("accountPwdTips")));
					item.put("accountMoney",
							curAccount
									.getDouble(curAccount
											.getColumnIndex("accountMoney")));
					item.put("receivedProfit",
							curAccount
									.getDouble(curAccount
											.getColumnIndex("receivedProfit")));
					item.put("receivedReward",
							curAccount
									.getDouble(curAccount
											.getColumnIndex("receivedReward")));
					item.put("totalInvest",
							curAccount
									.getDouble(curAccount
											.getColumnIndex("totalInvest")));
					item.put(
							"addTime",
							curAccount
									.getString(curAccount
											.getColumnIndex("addTime")));
					item.put(
							"updateTime",
							curAccount
									.getString(curAccount
											.getColumnIndex("updateTime")));
					item.put(
							"lastSynTime",
							curAccount
									.getString(curAccount
											.getColumnIndex("lastSynTime")));
					item.put("localid",
							curAccount
									.getInt(curAccount
											.getColumnIndex("localid")));
					// Inside this branch isModified is always 1 or 2.
					item.put("isModified",
							curAccount
									.getInt(curAccount
											.getColumnIndex("ismodified")));

					record.put("account", item);
				}

				accountArray.put(record);
			}
			if (accountArray.length() > 0)
				result.put("accountsArray", accountArray);

		} catch (Exception e) {
			errorArray.put(e.getMessage());
		} finally {
			curAccount.close();
		}

		// Written last so it also holds messages from the account section.
		try {
			// 将错误信息写入
			if (errorArray.length() > 0)
				result.put("errorArray", errorArray);
		} catch (JSONException e) {

		}

		return result;
	}

    /**
    * Applies the server's reply to an offline-to-online upload to the local tables. Each entry names
    * a local row by localid and carries the server id; the row then takes that id, is deleted, or is
    * overwritten with the server copy on conflict.
    */


    /**
     * 批量保存上传到服务器成功标记
     */
    public JSONArray saveLocal2Online(SyncOffToOn resultObject) {
        // One transaction covers the whole reply. Only SQLiteException is caught per statement;
        // its message goes into the returned array and processing continues.
        database.beginTransaction();
        JSONArray errorArray = new JSONArray();
        try {
            List<RecordsArray> recordsArray = resultObject.getRecordsArray();
            if (recordsArray != null) {
                for (RecordsArray offToOnInfo : recordsArray) {
//                                对应datatype  002，属于本地   0、1加入服务器成功,仅更新服务器编号与清除修改标记
                    int datatype = offToOnInfo.getDatatype();
                    long id = offToOnInfo.getRecordid();
                    int synstatus = offToOnInfo.getSynstatus();
                    int localid = offToOnInfo.getLocalid();

                    if (datatype == 0 || datatype == 1) {
//                                    修改本地id与服务器id相同，证明加入服务器成功
                        if (synstatus == 1) {
                            try {
                                // The three updates give the server id to the investment and to
                                // the log rows that refer to it through localiid. The oplog update
                                // touches only investtype 3 rows.
                                String sql = "Update Investrecord set id =" + id + ",ismodified = 0 where localid = " + localid;
                                database.execSQL(sql);
                                sql = "Update Investrecord_log set i_id =" + id + " where localiid = " + localid;
                                database.execSQL(sql);
                                sql = "Update ptop_invest_oplog set iid = " + id + " where investtype = 3 and localiid = " + localid;
                                database.execSQL(sql);
                            } catch (SQLiteException e) {
                                errorArray.put(e.getMessage());
                            }
                        }
                    }
//                                    对应datatype  002，属于本地加入服务器成功，删除本地数据
                    if (datatype == 2 && synstatus == 1) {
                        try {
                            // Repayment rows point at their investment through localiid, so they
                            // are removed together with it.
                            String sql = "delete from Investrecord where localid = " + localid;
                            database.execSQL(sql);
                            sql = "delete from Investrecord_sec where localiid = " + localid;
                            database.execSQL(sql);
                        } catch (SQLiteException e) {
                            errorArray.put(e.getMessage());
                        }
                    }
                    if (synstatus == 3) {
                        //冲突以服务器为准
                        Investrecord record = offToOnInfo.getRecord();
                        InvestrecordDao investrecordDao = daoSession.getInvestrecordDao();
                        // The rows were just changed with raw SQL, which the greenDAO session
                        // cache does not see. Detaching forces the query below to read the row
                        // from the database.
                        investrecordDao.detachAll();
                        // When no row has this localid, unique() gives null. The setters then
                        // throw a NullPointerException, which is not an SQLiteException and ends
                        // in the outer catch.
                        Investrecord investrecord = investrecordDao.queryBuilder().where(InvestrecordDao.Properties.Localid.eq(localid)).unique();
                        // The cast keeps only the low 32 bits of the server id, so the id has to
                        // fit in int range.
                        investrecord.setId((int) id);
                        investrecord.setCid(record.getCid());
                        investrecord.setUid(record.getUid());
                        investrecord.setInvesttype(record.getInvesttype());
                        investrecord.setMoney(record.getMoney());
                        investrecord.setRate(record.getRate());
                        investrecord.setMonth(record.getMonth());
                        // Nulls in the server copy fall back to fixed defaults: timeflag 0,
                        // rewardflag 1, status 1, rewardbai and nextreward "0", fixedrepaytime
                        // "1", comefrom 1, platformname "" and platformtype 0. The JSON overload
                        // uses the same defaults.
                        investrecord.setTimeflag(record.getTimeflag() == null ? 0 : record.getTimeflag());
                        investrecord.setWork(record.getWork());
                        investrecord.setRepay(record.getRepay());
                        investrecord.setManagement(record.getManagement());
                        investrecord.setReward(record.getReward());
                        investrecord.setRewardflag(record.getRewardflag() == null ? 1 : record.getRewardflag());
                        investrecord.setRemarks(record.getRemarks());
                        investrecord.setProgress(record.getProgress());
                        investrecord.setProfit(record.getProfit());
                        investrecord.setStatus(record.getStatus() == null ? 1 : record.getStatus());
                        investrecord.setRewardbai(record.getRewardbai() == null ? "0" : record.getRewardbai());
                        investrecord.setNextreward(record.getNextreward() == null ? "0" : record.getNextreward());
                        investrecord.setNewrate(record.getNewrate());
                        investrecord.setOldrate(record.getOldrate());
                        investrecord.setAttorn(record.getAttorn());
                        investrecord.setOldprofit(record.getOldprofit());
                        investrecord.setManagementrate(record.getManagementrate());
                        investrecord.setFlagname(record.getFlagname());
                        investrecord.setInvesttime(record.getInvesttime());
                        investrecord.setStockprice(record.getStockprice());
                        investrecord.setStockcount(record.getStockcount());
                        investrecord.setOpertype(record.getOpertype());
                        investrecord.setUpdatetime(record.getUpdatetime());
                        investrecord.setFixedrepaytime(record.getFixedrepaytime() == null ? "1" : record.getFixedrepaytime());
                        investrecord.setComefrom(record.getComefrom() == null ? 1 : record.getComefrom());
                        investrecord.setAccountid(record.getAccountid());
                        // The server copy is taken as final, so the row is marked processed and
                        // ismodified is cleared, as in the success branches.
                        investrecord.setIsprocessed(1);
                        investrecord.setIsmodified(0);
                        investrecord.setPlatformname(record.getPlatformname() == null ? "" : record.getPlatformname());
                        investrecord.setPlatformtype(record.getPlatformtype() == null ? 0 : record.getPlatformtype());
                        investrecordDao.updateInTx(investrecord);
                        try {
                            // The local repayments are dropped because the server's repayments
                            // arrive in repays with synstatus 3 and are inserted below. This
                            // delete must run before the repays loop, or those inserts would be
                            // removed as well.
                            String sql = "delete from Investrecord_sec where localiid = " + localid;
                            database.execSQL(sql);
                        } catch (SQLiteException e) {
                            errorArray.put(e.getMessage());
                        }

                    }

                    // Repays are handled after their parent, so id already holds the parent's
                    // server id and a conflicting parent has already had its local repayments
                    // cleared.
                    List<RepaysData> repays = offToOnInfo.getRepays();

                    if (repays != null) {
                        for (RepaysData repay : repays) {
                            int datatype1 = repay.getDatatype();
                            int synstatus1 = repay.getSynstatus();

                            if ((datatype1 == 0 || datatype1 == 1) && synstatus1 == 1) {
                                // iid takes the parent's server id, not a value from the repay
                                // entry.
                                String sql = "Update Investrecord_sec set id =" + repay.getRepayid() + ",iid =" + id + ",ismodified = 0 where localid = " + repay.getLocalid();
                                try {
                                    database.execSQL(sql);
                                } catch (SQLiteException e) {
                                    errorArray.put(e.getMessage());
                                }
                            }
                            if ((datatype1 == 1 || datatype1 == 0) && synstatus1 == 3) {
                                InvestrecordSec repayinfo = repay.getRepayinfo();
                                InvestrecordSecDao investrecordSecDao = daoSession.getInvestrecordSecDao();
                                investrecordSecDao.detachAll();
                                // The server copy is inserted as a new row and linked to the
                                // parent through localiid. Its addtime is copied from investtime,
                                // and comefrom defaults to 1.
                                repayinfo.setLocaliid((long) localid);
                                repayinfo.setIsmodified(0);
                                repayinfo.setAddtime(repayinfo.getInvesttime());
                                repayinfo.setComefrom(repayinfo.getComefrom() == null ? 1 : repayinfo.getComefrom());
                                try {
                                    investrecordSecDao.insert(repayinfo);
                                } catch (SQLiteException e) {
                                    errorArray.put(e.getMessage());
                                }
                            }
                            if (datatype1 == 2 && synstatus1 == 1) {
                                String sql = "delete from Investrecord_sec where localid = " + repay.getLocalid();
                                try {
                                    database.execSQL(sql);
                                } catch (SQLiteException e) {
                                    errorArray.put(e.getMessage());
                                }
                            }
                        }
                    }
                }
            }
            // Accounts are processed after all records. Account conflicts below relink investments
            // by server accountid, so records whose accountid was just overwritten from the server
            // also pick up this account's localid.
            List<AccountsArray> accountsArray = resultObject.getAccountsArray();
            if (accountsArray != null) {
                for (AccountsArray account : accountsArray) {
//                                对应datatype  002，属于本地   0、1加入服务器成功,仅更新服务器编号与清除修改标记
                    int datatype = account.getDatatype();
                    int id = account.getAccountid();
                    int synstatus = account.getSynstatus();
                    int localid = account.getLocalid();

                    if (datatype == 0 || datatype == 1) {
//                                    修改本地id与服务器id相同，证明加入服务器成功
                        if (synstatus == 1) {

                            // These statements have no inner try. An SQLiteException reaches the
                            // outer catch and rolls back the whole batch. Investments linked only
                            // by the account's local id receive the server accountid here.
                            String sql = "Update ptop_account_info set id =" + id + ",ismodified = 0 where localid = " + localid;
                            database.execSQL(sql);
                            sql = "Update Investrecord set accountid =" + id + " where accountlocalid = " + localid;
                            database.execSQL(sql);
                            sql = "Update Investrecord_sec set accountid =" + id + " where accountlocalid = " + localid;
                            database.execSQL(sql);
                        }
                    }
//                                    对应datatype  002，属于本地加入服务器成功，删除本地数据
                    if (datatype == 2 && synstatus == 1) {
                        String sql = "delete  from ptop_account_info where localid = " + localid;
                        database.execSQL(sql);
                        // Deleting the account keeps its investments but unlinks them, resetting
                        // both account ids to 0.
                        sql = "update Investrecord set accountid = 0, accountlocalid = 0 where accountlocalid = " + localid;
                        database.execSQL(sql);
                        sql = "update Investrecord_sec set accountid = 0, accountlocalid = 0 where accountlocalid = " + localid;
                        database.execSQL(sql);
                    }
                    if (synstatus == 3) {
                        // 平台账户冲突以服务器为准修改
                        AccountInfo accountInfo = account.getAccount();
                        AccountInfoDao accountInfoDao = daoSession.getAccountInfoDao();
                        accountInfoDao.detachAll();
                        // As with records, a missing row gives a NullPointerException, and the
                        // batch rolls back.
                        AccountInfo accountInfo1 = accountInfoDao.queryBuilder().where(AccountInfoDao.Properties.Localid.eq(localid)).unique();
                        accountInfo1.setId(id);
                        accountInfo1.setCid(accountInfo.getCid());
                        accountInfo1.setUid(accountInfo.getUid());
                        accountInfo1.setAccountName(accountInfo.getAccountName());
                        accountInfo1.setAccountPwdTips(accountInfo.getAccountPwdTips());
                        accountInfo1.setAccountMoney(accountInfo.getAccountMoney());
                        accountInfo1.setReceivedProfit(accountInfo.getReceivedProfit());
                        accountInfo1.setReceivedReward(accountInfo.getReceivedReward() == null ? "0" : accountInfo.getReceivedReward());
                        accountInfo1.setTotalInvest(accountInfo.getTotalInvest());
                        accountInfo1.setAddTime(accountInfo.getAddTime());
                        accountInfo1.setUpdateTime(accountInfo.getUpdateTime());
                        accountInfo1.setLastSynTime(accountInfo.getLastSynTime());
                        accountInfo1.setIsmodified(0);
                        try {
                            accountInfoDao.updateInTx(accountInfo1);
                            // This runs in the opposite direction from the success branch. Rows
                            // are found by server accountid and given the local id, so they stay
                            // linked to this account locally.
                            String sql = "update Investrecord set accountlocalid =" + localid + " where accountid =" + id; //更新Investrecord accountlocalid
                            database.execSQL(sql);
                            sql = "update Investrecord_sec set accountlocalid =" + localid + " where accountid =" + id;   //更新Investrecord_sec accountlocalid
                            database.execSQL(sql);
                        } catch (SQLiteException e) {
                            errorArray.put(e.getMessage());
                        }
                    }
                }
            }
            database.setTransactionSuccessful();
        } catch (Exception e) {
            // Any other exception ends up here. It is only printed, not added to errorArray, and
            // because setTransactionSuccessful was skipped the whole batch is rolled back.
            e.printStackTrace();
        } finally {
            // endTransaction commits only if setTransactionSuccessful ran above.
            database.endTransaction();
        }
        return errorArray;
    }

    /**
     * 批量保存上传到服务器成功标记
     */
    public JSONArray saveLocal2Online(JSONObject resultObject) {
        // The same reply in raw JSON form. Each entry is guarded separately, and the transaction
        // is marked successful at the end whatever failed. Every statement that ran is committed,
        // and failures are reported only in the returned array.
        database.beginTransaction();
        JSONArray errorArray = new JSONArray();
        try {
            if (resultObject.has("recordsArray")) {
                JSONArray recordsArray = resultObject.getJSONArray("recordsArray");
                int nLength = recordsArray.length();
                for (int i = 0; i < nLength; i++) {
                    try {
                        // An exception in one entry, including a missing key, is recorded and the
                        // loop moves on to the next entry. Statements already run for that entry
                        // stay applied.
                        JSONObject offToOnInfo = recordsArray.getJSONObject(i);
//                                对应datatype  002，属于本地   0、1加入服务器成功,仅更新服务器编号与清除修改标记
                        int datatype = offToOnInfo.getInt("datatype");
                        int id = offToOnInfo.getInt("recordid");
                        int synstatus = offToOnInfo.getInt("synstatus");
                        int localid = offToOnInfo.getInt("localid");

                        if (datatype == 0 || datatype == 1) {
//                                    修改本地id与服务器id相同，证明加入服务器成功
                            if (synstatus == 1) {
                                try {
                                    String sql = "Update Investrecord set id =" + id + ",ismodified = 0 where localid = " + localid;
                                    database.execSQL(sql);
                                    sql = "Update Investrecord_log set i_id =" + id + " where localiid = " + localid;
                                    database.execSQL(sql);
                                    sql = "Update ptop_invest_oplog set iid = " + id + " where investtype = 3 and localiid = " + localid;
                                    database.execSQL(sql);
                                } catch (SQLiteException e) {
                                    errorArray.put(e.getMessage());
                                }
                            }
                        }
//                                    对应datatype  002，属于本地加入服务器成功，删除本地数据
                        if (datatype == 2 && synstatus == 1) {
                            try {
                                String sql = "delete from Investrecord where localid = " + localid;
                                database.execSQL(sql);
                                sql = "delete from Investrecord_sec where localiid = " + localid;
                                database.execSQL(sql);
                            } catch (SQLiteException e) {
                                errorArray.put(e.getMessage());
                            }
                        }
                        if (synstatus == 3) {
                            //冲突以服务器为准
                            JSONObject record = offToOnInfo.getJSONObject("record");
                            String sql = "UPDATE InvestRecord SET ";
                            // The ? placeholders and bindArgs must stay in the same order.
                            // Defaults from optInt and optDouble are written as numbers; a missing
                            // rewardbai, for example, writes rewardbai=0.0. fixedrepaytime is
                            // written quoted, as text. work, remarks, flagname, investtime and
                            // updatetime are read with getString, so they must be present;
                            // platformname falls back to "".
                            String sqlstr = sql + "id =" + id + ",cid =?,uid=?,investtype=?,money=?"
                                    + ",rate=?,month=?,timeflag=" + record.optInt("timeflag", 0)
                                    + ",work=?,repay=?,management=?,reward=?"
                                    + ",rewardflag=" + record.optInt("rewardflag", 1) + ",remarks=?"
                                    + ",progress=?,profit=?,status=" + record.optInt("status", 1)
                                    + ",rewardbai=" + record.optDouble("rewardbai", 0) + ",nextreward=" + record.optDouble("nextreward", 0)
                                    + ",newrate=?,oldrate=?,attorn=?"
                                    + ",oldprofit=?,managementrate=?,flagname=?"
                                    + ",investtime=?,stockprice=?,stockcount=?"
                                    + ",opertype=?,updatetime=?,fixedrepaytime ='" + record.optInt("fixedrepaytime", 1)
                                    + "',comefrom=" + record.optInt("comefrom", 1) + ",accountid=" + record.optInt("accountid") + ",isprocessed=1,ismodified=0"
                                    + ",platformname=?,platformtype=" + record.optInt("platformtype", 0) + " WHERE localid = " + localid;
                            // values from the record are bound so that quotes in them cannot break the statement
                            Object[] bindArgs = {columnValue(record, "cid"), columnValue(record, "uid"), columnValue(record, "investtype"),
                                    columnValue(record, "money"), columnValue(record, "rate"), columnValue(record, "month"),
                                    record.getString("work"), columnValue(record, "repay"), columnValue(record, "management"),
                                    columnValue(record, "reward"), record.getString("remarks"), columnValue(record, "progress"),
                                    columnValue(record, "profit"), columnValue(record, "newrate"), columnValue(record, "oldrate"),
                                    columnValue(record, "attorn"), columnValue(record, "oldprofit"), columnValue(record, "managementrate"),
                                    record.getString("flagname"), record.getString("investtime"), columnValue(record, "stockprice"),
                                    columnValue(record, "stockcount"), columnValue(record, "opertype"), record.getString("updatetime"),
                                    record.optString("platformname", "")};
                            try {
                                database.execSQL(sqlstr, bindArgs);
                                // For the same reason as in the overload above, the local
                                // repayments are cleared before the repays loop inserts the server
                                // copies.
                                String sql1 = "delete from Investrecord_sec where localiid = " + localid;
                                database.execSQL(sql1);
                            } catch (SQLiteException e) {
                                errorArray.put(e.getMessage());
                            }

                        }

                        if (offToOnInfo.has("repays")) {

                            JSONArray repays = offToOnInfo.getJSONArray("repays");

                            int nLength2 = repays.length();
                            for (int j = 0; j < nLength2; j++) {
                                try {
                                    JSONObject repay = repays.getJSONObject(j);
                                    int datatype1 = repay.getInt("datatype");
                                    int synstatus1 = repay.getInt("synstatus");

                                    if ((datatype1 == 0 || datatype1 == 1) && synstatus1 == 1) {
                                        String sql = "Update Investrecord_sec set id =" + repay.getInt("repayid") + ",iid =" + id + ",ismodified = 0 where localid = " + repay.getInt("localid");
                                        try {
                                            database.execSQL(sql);
                                        } catch (SQLiteException e) {
                                            errorArray.put(e.getMessage());
                                        }
                                    }
                                    if ((datatype1 == 1 || datatype1 == 0) && synstatus1 == 3) {
                                        JSONObject record = repay.getJSONObject("repayinfo");
                                        //                            冲突以服务器为准,,本次以插入处理
                                        String strBack = record.getString("back");
                                        // There are 19 columns. localiid, ismodified, comefrom and
                                        // accountid are written as literals, and the other 15 are
                                        // bound in order. The uid column takes the "userid" key,
                                        // and addtime takes investtime, which is "" when absent.
                                        String sql = "INSERT INTO InvestRecord_sec (id,uid , iid,localiid, money, profit, back, state, pure, avg_money,";
                                        sql += " levels, content, counterfee, oldback, updatetime, ismodified,addtime,comefrom,accountid) VALUES(?,?";
                                        sql += ",?," + localid + ",?,?,?,";
                                        sql += "?,?,?,?,?,";
                                        sql += "?,?,?,0,?," + record.optInt("comefrom", 1) + "," + record.optInt("accountid") + ")";
                                        Object[] bindArgs = {columnValue(record, "id"), columnValue(record, "userid"), columnValue(record, "iid"),
                                                columnValue(record, "money"), columnValue(record, "profit"), strBack,
                                                columnValue(record, "state"), columnValue(record, "pure"), columnValue(record, "avg_money"),
                                                columnValue(record, "levels"), record.getString("content"), columnValue(record, "counterfee"),
                                                record.getString("oldback"), record.getString("updatetime"), record.optString("investtime")};
                                        try {
                                            database.execSQL(sql, bindArgs);
                                        } catch (SQLiteException e) {
                                            errorArray.put(e.getMessage());
                                        }
                                    }
                                    if (datatype1 == 2 && synstatus1 == 1) {
                                        String sql = "delete from Investrecord_sec where localid = " + repay.getInt("localid");
                                        try {
                                            database.execSQL(sql);
                                        } catch (SQLiteException e) {
                                            errorArray.put(e.getMessage());
                                        }
                                    }
                                } catch (JSONException e) {
                                    errorArray.put(e.getMessage());
                                }
                            }
                        }
                    } catch (Exception e) {
                        errorArray.put(e.getMessage());
                    }
                }
            }

            // Each account entry catches only JSONException. An SQLiteException from the
            // statements that are not wrapped escapes this method.
            if (resultObject.has("accountsArray")) {
                JSONArray accountsArray = resultObject.getJSONArray("accountsArray");
                int nLength = accountsArray.length();
                for (int i = 0; i < nLength; i++) {
                    try {
                        JSONObject offToOnInfo = accountsArray.getJSONObject(i);
//                                对应datatype  002，属于本地   0、1加入服务器成功,仅更新服务器编号与清除修改标记
                        int datatype = offToOnInfo.getInt("datatype");
                        // accountid is kept as a string, or null for a JSON null, and is used only
                        // as a bound argument.
                        String id = columnValue(offToOnInfo, "accountid");
                        int synstatus = offToOnInfo.getInt("synstatus");
                        int localid = offToOnInfo.getInt("localid");

                        if (datatype == 0 || datatype == 1) {
//                                    修改本地id与服务器id相同，证明加入服务器成功
                            if (synstatus == 1) {
                                Object[] idArgs = {id};
                                String sql = "Update ptop_account_info set id = ?,ismodified = 0 where localid = " + localid;
                                database.execSQL(sql, idArgs);
                                sql = "Update Investrecord set accountid = ? where accountlocalid = " + localid;
                                database.execSQL(sql, idArgs);
                                sql = "Update Investrecord_sec set accountid = ? where accountlocalid = " + localid;
                                database.execSQL(sql, idArgs);
                            }
                        }
//                                    对应datatype  002，属于本地加入服务器成功，删除本地数据
                        if (datatype == 2 && synstatus == 1) {
                            String sql = "delete  from ptop_account_info where localid = " + localid;
                            database.execSQL(sql);
                            sql = "update Investrecord set accountid = 0, accountlocalid = 0 where accountlocalid = " + localid;
                            database.execSQL(sql);
                            sql = "update Investrecord_sec set accountid = 0, accountlocalid = 0 where accountlocalid = " + localid;
                            database.execSQL(sql);
                        }
                        if (synstatus == 3) {
                            // 平台账户冲突以服务器为准修改
                            JSONObject account = offToOnInfo.getJSONObject("account");
                            String sql = "UPDATE ptop_account_info SET ";
                            // A missing receivedReward is written as 0. The updatetime column is
                            // bound from the "updateTime" key.
                            String sqlstr = sql + "id =?,cid =?,uid=?,accountName=?,accountPwdTips=?"
                                    + ",accountMoney=?,receivedProfit=?"
                                    + ",receivedReward=" + account.optInt("receivedReward", 0) + ",totalInvest=?,addTime=?,updatetime=?"
                                    + ",lastSynTime =?,ismodified=0 WHERE localid = " + localid;
                            Object[] bindArgs = {id, columnValue(account, "cid"), columnValue(account, "uid"),
                                    account.getString("accountName"), account.getString("accountPwdTips"),
                                    columnValue(account, "accountMoney"), columnValue(account, "receivedProfit"), columnValue(account, "totalInvest"),
                                    account.getString("addTime"), account.getString("updateTime"), account.getString("lastSynTime")};
                            try {
                                database.execSQL(sqlstr, bindArgs);
                                Object[] idArgs = {id};
                                // As in the overload above, rows are found by server accountid and
                                // given this account's local id.
                                String sql3 = "update Investrecord set accountlocalid =" + localid + " where accountid = ?"; //更新Investrecord accountlocalid
                                database.execSQL(sql3, idArgs);
                                sql3 = "update Investrecord_sec set accountlocalid =" + localid + " where accountid = ?";   //更新Investrecord_sec accountlocalid
                                database.execSQL(sql3, idArgs);
                            } catch (SQLiteException e) {
                                errorArray.put(e.getMessage());
                            }
                        }
                    } catch (JSONException e) {
                        errorArray.put(e.getMessage());
                    }
                }
            }

        } catch (JSONException e) {
            errorArray.put(e.getMessage());
        }
        // This is reached even after errors were collected, so all statements that succeeded are
        // committed.
        database.setTransactionSuccessful();
        database.endTransaction();
        return errorArray;
    }

    /**
     * Maps a JSON null to Java null, so execSQL binds SQL NULL; any other value is bound as its
     * string form. A missing key throws JSONException, which the callers record as an error for
     * that entry.
     */
    private static String columnValue(JSONObject json, String key) throws JSONException {
        if (json.get(key) == JSONObject.NULL) {
            return null;
        }
        return json.getString(key);
    }


    /**
     * The pattern gives a 24-hour local time to the second, the same text form as the addtime
     * columns. SimpleDateFormat keeps state, so this instance should not be shared across threads.
     */

	// ===================================================================
	// === 投资日志的数据同步
	// ===================================================================

	/**
	 * 离线日志的格式转换
	 * @return
	 */
	public JSONObject getOn2OffLog() {
		int localid = 0;
		int logid = 0;
		String addtime = null;
		String updatetime = null;
		JSONObject requestobject = new JSONObject();
		try {
			String uid = LoginManager.getInstance().getUid();
			JSONArray logarray = new JSONArray();
			JSONObject logobject;
			// id != 0 limits the list to rows the server already assigned an id, so new local rows
			// are not included.
			String sql = "select localid,id,addtime,updatetime from Investrecord_log where uid= " + uid + " and id != 0";
			Cursor cursor = database.rawQuery(sql, null);

			try {
				while (cursor.moveToNext()) {
					logobject = new JSONObject();
					localid = cursor.getInt(0);
					logid = cursor.getInt(1);
					addtime = cursor.getString(2);
					updatetime = cursor.getString(3);
					logobject.put("localid", localid);
					logobject.put("logid", logid);
					logobject.put("addtime", addtime);
					logobject.put("updatetime", updatetime);
					logarray.put(logobject);
				}
			} catch (Exception e) { } finally {
					cursor.close();
			}
			requestobject.put("userid", uid);
			requestobject.put("logarray", logarray);
		} catch (JSONException e) {}
		return requestobject;
	}

	/**
	 * 保存从线上过来的数据
	 */
    public void saveOnLine2LocalLog(InvestLog<LocalToOnlineBean<InvestrecordLog>> ret) {

        // All inserts and deletes from this batch commit together. A failure on one insert is
        // caught inside the loop, so it does not roll back the rest. Any other exception skips
        // setTransactionSuccessful, and endTransaction then rolls back the whole batch.
        database.beginTransaction();
        try {
            String uid = LoginManager.getInstance().getUid();
            String gettime = mDateFormat.format(new Date());
            List<LocalToOnlineBean<InvestrecordLog>> array = ret.getLogarray();
            for (int i = 0; i < array.size(); i++) {
                LocalToOnlineBean<InvestrecordLog> data = array.get(i);
                int datatype = data.getDatatype();
                String localid = data.getLocalid();
                int synstatus = data.getSynstatus();
                // A server log is stored only if its parent Investrecord already exists locally
                // with that server id. Without that row there is no localiid to link, so the entry
                // is skipped.
                if (datatype == 0 && synstatus == 1) { // 新增的时候要根据线上的i_id 取出localiid 添加到数据库
                    InvestrecordLog loginfo = data.getLoginfo();
                    String investlocalid = "select localid from Investrecord where id = ?";
                    Cursor cursor = database.rawQuery(investlocalid, new String[] { String.valueOf(loginfo.getIId()) });
                    try {
                        if (cursor.moveToFirst()) {
                            int localiid = cursor.getInt(0);
                            String content = loginfo.getContent();
                            String loginfodata = loginfo.getData();
                            String addtime = loginfo.getAddtime();
                            String photo = loginfo.getPhoto();
                            // 文本字段用绑定参数写入
                            database.execSQL("insert into Investrecord_log"
                                    + " (uid,id,cid,localiid,i_id,localisid,is_id,content,data,addtime,updatetime,photo,ismodified"
                                    + ") values" + "(" + uid + ",?,?," + localiid + ",?,"
                                    + "0" + ",?,?,?,?,?,?,0"
                                    + ")", new Object[] { loginfo.getId(), loginfo.getCid(), loginfo.getIId(), loginfo.getIsId(),
                                            content, loginfodata, addtime, gettime, photo });
                        }
                    } catch (Exception e) {
                        PostErrorLog.PostError("P2P投资日志线上到APP", e.getMessage(), e.getStackTrace().toString());
                    } finally {
                        cursor.close();
                    }
                } else if (datatype == 2 && synstatus == 1) { // 线上删除同意 删除日志
                    String logdel_update = "delete from Investrecord_log where localid = ?";
                    database.execSQL(logdel_update, new Object[] { localid });
                }
            }
            database.setTransactionSuccessful();
        } catch (Exception e) {
        } finally {
            database.endTransaction();
        }
    }

	/**
	 * 获取本地要同步到线上的数据
	 *
	 * @return
	 */
	public JSONArray getOff2OnLog() {
		int localid = 0;
		int logid = 0;
		String addtime = null;
		String updatetime = null;
		int datatype = 0;
		JSONArray datalog = new JSONArray();
		/* 投资记录 */
		String iUid = LoginManager.getInstance().getUid();
		// 获取所有线下修改过的日志
		String strs = "select * from Investrecord_log where uid = " + iUid
				+ " and ismodified != 0";

		Cursor cursor_investlog = database.rawQuery(strs, null);
		JSONObject log_loginfo = null;
		JSONObject logobject;

		try {
			while (cursor_investlog.moveToNext()) {// 依次判断,拼同步的格式
				logobject = new JSONObject();
				// 取出日志的修改类型
				datatype = cursor_investlog.getInt(13);
				logid = cursor_investlog.getInt(2);
				// ismodified 3 marks a local delete. With the server id this gives three outgoing
				// types: new "0", update "1" and delete "2". A deleted row with id 0 never reached
				// the server, so it is skipped.
				if (logid == 0 && datatype != 3) { // 0表示未同步过到线上 要新增的到线上去
					// 格式的定义
					logobject.put("datatype", "0");
					localid = cursor_investlog.getInt(0);
					logid = 0;
					addtime = cursor_investlog.getString(10);
					updatetime = cursor_investlog.getString(11);
					logobject.put("localid", localid);
					logobject.put("logid", logid);
					logobject.put("addtime", addtime);
					logobject.put("updatetime", updatetime);
				} else if (logid != 0 && datatype != 3) {
					logobject.put("datatype", "1"); // 1表示已存在的投资日志,更新到线上去
					localid = cursor_investlog.getInt(0);
					logid = cursor_investlog.getInt(2);
					addtime = cursor_investlog.getString(10);
					updatetime = cursor_investlog.getString(11);
					logobject.put("localid", localid);
					logobject.put("logid", logid);
					logobject.put("addtime", addtime);
					logobject.put("updatetime", updatetime);
				} else if (logid != 0 && datatype == 3) {
					logobject.put("datatype", "2");// 2为要删除的日志 要删除到线上去
					localid = cursor_investlog.getInt(0);
					logid = cursor_investlog.getInt(2);
					addtime = cursor_investlog.getString(10);
					updatetime = cursor_investlog.getString(11);

					logobject.put("localid", localid);
					logobject.put("logid", logid);
					logobject.put("addtime", addtime);
					logobject.put("updatetime", updatetime);
					int cid = cursor_investlog.getInt(3);
					int i_id = cursor_investlog.getInt(5);
					int is_id = cursor_investlog.getInt(7);
					// 线上删除日志所需要的字段
					logobject.put("cid", cid);
					logobject.put("i_id", i_id);
					logobject.put("is_id", is_id);
				} else {
					// 未同步过又已删除的日志不处理
					continue;
				}

				// 修改或者删除的类型
				if (datatype == 1 || datatype == 2) {
					// 到线上去需要修改的格式
					log_loginfo = new JSONObject();
					// The outgoing top-level datatype is a string, but this one is the raw
					// ismodified int.
					log_loginfo.put("datatype", datatype);
					log_loginfo.put("uid", iUid);
					log_loginfo.put("id", cursor_investlog.getInt(2));
					log_loginfo.put("cid", cursor_investlog.getInt(3));
					log_loginfo.put("localiid", cursor_investlog.getInt(4));
					log_loginfo.put("i_id", cursor_investlog.getInt(5));
					log_loginfo.put("localisid", cursor_investlog.getInt(6));
					log_loginfo.put("is_id", cursor_investlog.getInt(7));
					log_loginfo.put("content", cursor_investlog.getString(8));
					log_loginfo.put("data", cursor_investlog.getString(9));
					log_loginfo
							.put("addtime", cursor_investlog.getString(10));
					log_loginfo
							.put("updatetime", cursor_investlog.getString(11));
					log_loginfo.put("photo", cursor_investlog.getString(12));
					logobject.put("loginfo", log_loginfo);
				}

				// 总的返回的数组中加一条日志
				datalog.put(logobject);
			}
		} catch (Exception e) {
		} finally {
			cursor_investlog.close();
		}
		return datalog;
	}

	/**
	 * 保存从线上过来的日志标记
	 *
	 * @param infoMain
	 * @return
	 */
	public boolean saveLocalToOnlinelog(InvestLog<LocalToOnlineBean> infoMain) {
		database.beginTransaction();
		try {
			// 取数据
			String sql;
			List<LocalToOnlineBean> array = infoMain.getLogarray();
			for (int i = 0; i < array.size(); i++) {
				// 同步回执信息进行操作
				LocalToOnlineBean info = array.get(i);
				// Only acknowledged entries change local rows. A new row gets its server id and
				// ismodified 0, so it is not sent again. A delete ack removes the row. Other
				// datatypes leave the row as it is.
				if (info.getSynstatus() == 1) { // 线上正确
					if (info.getDatatype() == 0) { // 新增同步 ismodified 0
						sql = "update Investrecord_log set id = ?"
								+ ",ismodified = 0 where localid = ?";
						database.execSQL(sql, new Object[] { info.getLogid(), info.getLocalid() });
					} else if (info.getDatatype() == 2) { // 删除同步
						sql = "delete from Investrecord_log where localid=?";
						database.execSQL(sql, new Object[] { info.getLocalid() });
					}
				}
			}
			database.setTransactionSuccessful();
			// true is returned only after the whole batch is marked successful. Any exception
			// rolls it back and returns false.
			return true;
		} catch (Exception e) {
			PostErrorLog.PostError("P2P投资日志APP到线上", e.getMessage(), e.getStackTrace().toString());
			return false;
		} finally {
			database.endTransaction();
		}
	}


	// ===================================================================
	// === 基金操作日志
	// ===================================================================
	public JSONObject getOn2OffOpLog() {
		JSONObject object = new JSONObject();
		JSONArray array = new JSONArray();

		String uid = LoginManager.getInstance().getUid();
		// As with Investrecord_log, only rows that already have a server id are listed.
		String strs = "SELECT localid,id,addtime FROM ptop_invest_oplog" + " WHERE uid = "
				+ uid + " and id != 0";
		Cursor cursor_investlog = database.rawQuery(strs, null);

		try {
			while (cursor_investlog.moveToNext()) {
				JSONObject data = new JSONObject();
				data.put("localid", cursor_investlog.getInt(0));
				data.put("logid", cursor_investlog.getInt(1));
				data.put("addtime", cursor_investlog.getString(2));
				array.put(data);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			cursor_investlog.close();
		}

		try {
			object.put("userid", uid);
			object.put("logarray", array);
		} catch (JSONException e) {

		}
		return object;
	}

	/**
	 * 操作日志 → 本地
	 * @param infoMain
	 * @return
	 */
	public boolean saveOn2OffOpLog(InvestLog<LocalToOnlineBean<InvestOplog>> infoMain) {
		database.beginTransaction();
		try {
			List<LocalToOnlineBean<InvestOplog>> array = infoMain.getLogarray();
			for (int i = 0; i < array.size(); i++) {
				LocalToOnlineBean<InvestOplog> info = array.get(i);
				int dataType = info.getDatatype();

				if (dataType == 0) {
					InvestOplog data = info.getLoginfo();
					String sql = null;

					// 根据类型做处理
					int type = data.getInvesttype() == null ? 0: data.getInvesttype();

					// The investtype picks the parent table. 7 is stock, 8 fund, 9 money fund, 5
					// and 6 bank, and 3 InvestRecord. Any other type has no parent lookup and is
					// not inserted.
					if (type == 7) {
						sql = "select localid from ptop_invest_stock where id = ?";
					} else if (type == 8) {
						sql = "select localid from ptop_invest_fund where id = ?";
					} else if (type == 9) {
						sql = "select localid from ptop_invest_money_fund where id = ?";
					} else if (type == 6 || type == 5) {
						sql = "select localid from ptop_invest_bank where id = ?";
					} else if(type == 3) {
						sql = "select localid from InvestRecord where id = ?";
					}

					if (sql != null) {
						Cursor cursor = database.rawQuery(sql, new String[] { String.valueOf(data.getIid()) });
						try {
							// The insert happens only when the parent with that server id exists
							// locally. Its localid becomes localiid.
							if (cursor.moveToFirst()) {
								int local_id = cursor.getInt(0);

								String sql_id_update =
										"INSERT INTO ptop_invest_oplog (id,uid,investtype,localiid,iid,optype,opmoney,oldmoney,newmoney,stockcount,stockprice,profit,addtime,ismodified) VALUES(?,?,?,?,?,?,?,?,?,?,?,?,?,0)";
								// Null numeric fields are stored as 0 or "0" so the columns never
								// receive NULL from this path.
								Object[] values = new Object[] {
										data.getId(), // id
										data.getUid(), // uid
										data.getInvesttype() == null ? 0 : data.getInvesttype(), // 类型
										local_id, // localiid
										data.getIid() == null ? 0 : data.getIid(), // 商品ID
										data.getOptype() == null ? 0 : data.getOptype(), // 操作类型
										data.getOpmoney() == null ? "0" : data.getOpmoney(), // 操作金额
										data.getOldmoney() == null ? "0" : data.getOldmoney(),
										data.getNewmoney() == null ? "0" : data.getNewmoney(),
										data.getStockcount() == null ? "0" : data.getStockcount(),
										data.getStockprice() == null ? "0" : data.getStockprice(),
										data.getProfit() == null ? "0" : data.getProfit(),
										String.valueOf(data.getAddtime()) };
								database.execSQL(sql_id_update, values);
							}

						} catch (Exception e) {
							PostErrorLog.PostError("基金操作日志线上到APP更改数据库", e.getMessage(), e.getStackTrace().toString());
						} finally {
							cursor.close();
						}

					}

				} else if (dataType == 2) {
					String localid = info.getLocalid();

					// The delete needs both localid and server id to match, so an entry with a
					// stale localid removes nothing.
					String sql = "delete from ptop_invest_oplog where localid = ?"
							+ " and id = ?";
					database.execSQL(sql, new Object[] { localid, info.getLogid() });
				}
			}
			database.setTransactionSuccessful();
			return true;
		} catch (Exception e) {
			return true;
		} finally {
			database.endTransaction();
		}
	}

	/**
	 * 获取本地要同步到线上的数据
	 *
	 * @return
	 */
	public JSONArray getOff2OnOperLog() {
		JSONArray datares = new JSONArray();
		String uid = LoginManager.getInstance().getUid();
		// 获取所有状态不为0的日志
		String strs = "select * from ptop_invest_oplog where uid = " + uid + " and ismodified != 0";

		Cursor cursor_investlog = database.rawQuery(strs, null);

		try {
			while (cursor_investlog.moveToNext()) {// 依次判断,拼同步的两种格式
				JSONObject object = new JSONObject();
				// 取出日志的修改状态
				int ismodifiedType = cursor_investlog.getInt(15);
				int loginfo_id = cursor_investlog.getInt(1);
				if (loginfo_id == 0 && ismodifiedType != 3) { // 0表示未同步过到线上 要新增的到线上去 格式的定义
					object.put("localid",cursor_investlog.getInt(0));
					object.put("datatype", 0);
					object.put("logid", 0);
					object.put("addtime",cursor_investlog.getString(14));
				} else if (loginfo_id != 0 && ismodifiedType == 3) {
					// 2为要删除的日志 要删除到线上去
					object.put("localid",cursor_investlog.getInt(0));
					object.put("datatype",2);
					object.put("logid",cursor_investlog.getInt(1));
					object.put("addtime",cursor_investlog.getString(14));
				}

				// Every row not marked deleted carries its full data in loginfo. A deleted row
				// sends only its keys.
				if (ismodifiedType != 3) {
					// 到线上去需要修改的格式
					JSONObject loginfo = new JSONObject();
					loginfo.put("localid",cursor_investlog.getInt(0));
					loginfo.put("id", cursor_investlog.getInt(1));
					loginfo.put("uid",cursor_investlog.getInt(2));
					loginfo.put("comid",cursor_investlog.getInt(3));
					loginfo.put("investtype",cursor_investlog.getInt(4));
					loginfo.put("localiid",cursor_investlog.getInt(5));
					loginfo.put("iid",cursor_investlog.getInt(6));
					loginfo.put("optype",cursor_investlog.getInt(7));
					loginfo.put("opmoney",cursor_investlog.getDouble(8));
					loginfo.put("oldmoney",cursor_investlog.getDouble(9));
					loginfo.put("newmoney",cursor_investlog.getDouble(10));
					loginfo.put("stockcount",cursor_investlog.getDouble(11));
					loginfo.put("stockprice",cursor_investlog.getDouble(12));
					loginfo.put("profit",cursor_investlog.getDouble(13));
					loginfo.put("addtime",cursor_investlog.getString(14));
					// ismodified is sent as a string, while the other numeric fields are sent as
					// numbers.
					loginfo.put("ismodified",cursor_investlog.getString(15));
					object.put("loginfo", loginfo);
				}
				// 总的返回的数组中加一条日志
				datares.put(object);
			}
		} catch (Exception e) {
		} finally {
			cursor_investlog.close();
		}
		return datares;
	}

	/**
	 * 保存从线上过来的日志标记
	 *
	 * @param infoMain
	 * @return
	 */
	public boolean saveOff2OnOperLog(InvestLog<LocalToOnlineBean<InvestOplog>> infoMain) {
		database.beginTransaction();
		try {
			String sql;
			List<LocalToOnlineBean<InvestOplog>> array = infoMain.getLogarray();
			for (int i = 0; i < array.size(); i++) {
				// 同步回执信息进行操作
				LocalToOnlineBean<InvestOplog> info = array.get(i);
				int dataType = info.getDatatype();
				int status = info.getSynstatus();

				// The insert and delete checks test different dataType values, so at most one of
				// them applies to an entry.
				if (dataType == 0 && status == 1) { // 新增同步 ismodified 0
					sql = "Update ptop_invest_oplog set id = ?"
							+ ",ismodified = 0 where localid = ?";
					database.execSQL(sql, new Object[] { info.getLogid(), info.getLocalid() });
				} if (dataType == 2 && status == 1) { // 删除同步
					sql = "delete from ptop_invest_oplog where localid = ?"
							+ " and id = ?";
					database.execSQL(sql, new Object[] { info.getLocalid(), info.getLogid() });
				}
				// synstatus 3 overwrites the local row with the server copy whatever the dataType
				// is. ismodified is reset to 0 so the row counts as in sync.
				if (status == 3) { // 按线上返回的数据更新本地日志
					String local_id = String.valueOf(info.getLocalid());
					InvestOplog data = info.getLoginfo();

					String opmoney = data.getOpmoney();
					String oldmoney = data.getOldmoney();
					String newmoney = data.getNewmoney();
					String stockprice = data.getStockprice();
					String stockcount = data.getStockcount();
					String profit = data.getProfit();
					String newaddtime = data.getAddtime();

					StringBuilder sql_id_update = new StringBuilder("UPDATE ptop_invest_oplog SET ")
							.append("id =?,")
							.append("uid=?,")
							.append("investtype=?,")
							.append("iid=?,")
							.append("optype=?,")
							.append("opmoney=?,")
							.append("oldmoney=?,")
							.append("newmoney=?,")
							.append("stockprice=?,")
							.append("stockcount=?,")
							.append("profit=?,")
							.append("ismodified=").append(0).append(",")
							.append("addtime=?")
							.append(" WHERE localid = ?");
					database.execSQL(sql_id_update.toString(), new Object[] {
							data.getId(), data.getUid(), data.getInvesttype(), data.getIid(), data.getOptype(),
							opmoney, oldmoney, newmoney, stockprice, stockcount, profit,
							String.valueOf(newaddtime), local_id });
				}

			}
			database.setTransactionSuccessful();
			return true;
		} catch (Exception e) {
			PostErrorLog.PostError("基金操作日志APP到线上", e.getMessage(), e.getStackTrace().toString());
			return true;
		} finally {
			database.endTransaction();
		}
	}



	public JSONObject getOff2OnOtherInvest() {
		JSONObject infoObject = new JSONObject();
		int nSyncCount = 0;   //要同步的投资条目数
		try {
			
			String uid = LoginManager.getInstance().getUid();
			infoObject.put("userid", uid);
			
			//1.要同步的股票数据
			JSONArray stockArray = new JSONArray();
			String sql = "select * from ptop_invest_stock where uid = " + uid + " and ismodified != 0";
			Cursor cursor = database.rawQuery(sql, null);
			try {
				while (cursor.moveToNext()) {
					JSONObject item = new JSONObject();
					
					int ismodified = cursor.getInt(12);
					int id = cursor.getInt(1);
					if (id == 0 && ismodified != 3) {   //本地新增
						item.put("localid", cursor.getInt(0));
						item.put("datatype", 0);    //0:本地新增
						item.put("recordid", 0);
						item.put("addtime", cursor.getString(6));
						item.put("updatetime", cursor.getString(7));
					}else {
						if (id != 0 && ismodified != 3) {   //本地修改
							item.put("localid", cursor.getInt(0));
							item.put("datatype", 1);   //1:本地修改
							item.put("recordid", id);
							item.put("addtime", cursor.getString(6));
							item.put("updatetime", cursor.getString(7));
						}else {
							if (id != 0 && ismodified == 3) {   //本地删除
								item.put("localid", cursor.getInt(0));
								item.put("datatype", 2);   //2:本地删除
								item.put("recordid", id);
								item.put("addtime", cursor.getString(6));
								item.put("updatetime", cursor.getString(7));
							}else {   //上面3中情况均不包含，则不进行同步
								continue;
							}
						}
					}
					
					if (ismodified == 1 || ismodified == 2) { //不要上传本地删除的记录
						JSONObject recordinfo = new JSONObject();
						recordinfo.put("localid", cursor.getInt(0));
						recordinfo.put("id", cursor.getInt(1));
						recordinfo.put("uid", cursor.getInt(2));
						recordinfo.put("comid", cursor.getInt(3));
						recordinfo.put("stock_price", cursor.getDouble(4));
						recordinfo.put("stock_count", cursor.getInt(5));
						recordinfo.put("add_time", cursor.getString(6));
						recordinfo.put("update_time", cursor.getString(7));

						recordinfo.put("invest_type", cursor.getInt(8));
						recordinfo.put("invest_time", cursor.getString(9));
						recordinfo.put("come_from", cursor.getInt(10));
						recordinfo.put("remark", cursor.getString(11));
						recordinfo.put("ismodified", cursor.getInt(12));
						recordinfo.put("profit", cursor.getDouble(13));
						
						item.put("recordInfo", recordinfo);
					}
					
					nSyncCount++;
					stockArray.put(item);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			finally {
				cursor.close();
			}
			if (stockArray.length() > 0) {
				infoObject.put("stockArray", stockArray);
			}
			//++++ 2:同步基金数据 +++++
			JSONArray fundArray = new JSONArray();
			sql = "select * from ptop_invest_fund where uid = " + uid + " and ismodified != 0";
			cursor = database.rawQuery(sql, null);
			try {
				while (cursor.moveToNext()) {
					JSONObject item = new JSONObject();
					
					int ismodified = cursor.getInt(12);
                    int id = cursor.getInt(1);
					if (id == 0 && ismodified != 3) {   //本地新增
						item.put("localid", cursor.getInt(0));
						item.put("datatype", 0);    //0:本地新增
						item.put("recordid", 0);
						item.put("addtime", cursor.getString(6));
						item.put("updatetime", cursor.getString(7));
					}else {
						if (id != 0 && ismodified != 3) {   //本地修改
							item.put("localid", cursor.getInt(0));
							item.put("datatype", 1);   //1:本地修改
							item.put("recordid", id);
							item.put("addtime", cursor.getString(6));
							item.put("updatetime", cursor.getString(7));
						}else {
							if (id != 0 && ismodified == 3) {   //本地删除
								item.put("localid", cursor.getInt(0));
								item.put("datatype", 2);   //2:本地删除
								item.put("recordid", id);
								item.put("addtime", cursor.getString(6));
								item.put("updatetime", cursor.getString(7));
							}else {   //上面3中情况均不包含，则不进行同步
								continue;
							}
						}
					}
					
					if (ismodified == 1 || ismodified == 2) { //不要上传本地删除的记录
						JSONObject recordinfo = new JSONObject();
						recordinfo.put("localid", cursor.getInt(0));
						recordinfo.put("id", cursor.getInt(1));
						recordinfo.put("uid", cursor.getInt(2));
						recordinfo.put("comid", cursor.getInt(3));
						recordinfo.put("fund_price", cursor.getDouble(4));
						recordinfo.put("fund_count", cursor.getDouble(5));
						recordinfo.put("add_time", cursor.getString(6));
						recordinfo.put("update_time", cursor.getString(7));
						
						recordinfo.put("invest_type", cursor.getInt(8));
						recordinfo.put("invest_time", cursor.getString(9));
						recordinfo.put("come_from", cursor.getInt(10));
						recordinfo.put("remark", cursor.getString(11));
						recordinfo.put("ismodified", cursor.getInt(12));
						recordinfo.put("profit", cursor.getDouble(13));
						recordinfo.put("purchase_type", cursor.getInt(14));
						recordinfo.put("purchase_amount", cursor.getDouble(15));
						recordinfo.put("purchase_rate_type", cursor.getInt(16));
						recordinfo.put("purchase_rate", cursor.getDouble(17));
						recordinfo.put("sell_rate", cursor.getDouble(18));
						recordinfo.put("profit_type", cursor.getInt(19));
						recordinfo.put("fee_type", cursor.getInt(20));
						recordinfo.put("money", cursor.getDouble(21));
						recordinfo.put("redemption_money", cursor.getDouble(22));
						recordinfo.put("bonus_money", cursor.getDouble(23));
						item.put("recordInfo", recordinfo);
					}
					nSyncCount++;
					fundArray.put(item);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			finally {
				cursor.close();
			}
			if (fundArray.length() > 0) {
				infoObject.put("fundArray", fundArray);
			}

			//++++ 3:同步定期数据 +++++
			JSONArray bankArray = new JSONArray();
			sql = "select * from ptop_invest_bank where uid = " + uid + " and ismodified != 0";

			cursor = database.rawQuery(sql, null);
			try {
				while (cursor.moveToNext()) {
					JSONObject item = new JSONObject();
					
					int ismodified = cursor.getInt(17);
                    int id = cursor.getInt(1);
					if (id == 0&& ismodified!=3) {   //本地新增
						item.put("localid", cursor.getInt(0));
						item.put("datatype", 0);    //0:本地新增
						item.put("recordid", 0);
						item.put("addtime", cursor.getString(14));
						item.put("updatetime", cursor.getString(10));
					}else {
						if (id != 0 && ismodified != 3) {   //本地修改
							item.put("localid", cursor.getInt(0));
							item.put("datatype", 1);   //1:本地修改
							item.put("recordid", id);
							item.put("addtime", cursor.getString(14));
							item.put("updatetime", cursor.getString(10));
						}else {
							if (id != 0 && ismodified == 3) {   //本地删除
								item.put("localid", cursor.getInt(0));
								item.put("datatype", 2);   //2:本地删除
								item.put("recordid", id);
								item.put("addtime", cursor.getString(14));
								item.put("updatetime", cursor.getString(10));
							}else {   //上面3中情况均不包含，则不进行同步
								continue;
							}
						}
					}
					
					if (ismodified == 1 || ismodified == 2) { //不要上传本地删除的记录
						JSONObject recordinfo = new JSONObject();
						recordinfo.put("localid", cursor.getInt(0));
						recordinfo.put("id", cursor.getInt(1));
						recordinfo.put("uid", cursor.getInt(2));
						recordinfo.put("comid", cursor.getInt(3));
						recordinfo.put("invest_type", cursor.getInt(4));
						recordinfo.put("work_date", cursor.getString(5));
						recordinfo.put("money", cursor.getDouble(6));
						
						recordinfo.put("month", cursor.getInt(7));
						recordinfo.put("time_flag", cursor.getInt(8));
						recordinfo.put("invest_time", cursor.getString(9));
						recordinfo.put("update_time", cursor.getString(10));
						recordinfo.put("come_from", cursor.getInt(11));
						
						recordinfo.put("remark", cursor.getString(12));
						recordinfo.put("status", cursor.getInt(13));
						recordinfo.put("add_time", cursor.getString(14));
						recordinfo.put("profit", cursor.getDouble(15));
						
						recordinfo.put("rate", cursor.getDouble(16));
						recordinfo.put("ismodified", cursor.getInt(17));
						recordinfo.put("expiration_date", cursor.getString(18));
						item.put("recordInfo", recordinfo);
					}
					
					nSyncCount++;
					bankArray.put(item);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			finally{
				cursor.close();
			}
			
			if (bankArray.length() > 0) {
				infoObject.put("bankArray", bankArray);
			}

			//++++++ 4:同步货币基金数据 +++++
			JSONArray moneyFundArray = new JSONArray();
			sql = "select * from ptop_invest_money_fund where uid = " + uid + " and ismodified != 0";
			cursor = database.rawQuery(sql, null);
			try {
				while (cursor.moveToNext()) {
					JSONObject item = new JSONObject();
					
					int ismodified = cursor.getInt(12);
                    int id = cursor.getInt(1);
					
					if (id == 0 && ismodified != 3) {   //本地新增
						item.put("localid", cursor.getInt(0));
						item.put("datatype", 0);    //0:本地新增
						item.put("recordid", 0);
						item.put("addtime", cursor.getString(7));
						item.put("updatetime", cursor.getString(8));
					}else {
						if (id != 0 && ismodified != 3) {   //本地修改
							item.put("localid", cursor.getInt(0));
							item.put("datatype", 1);   //1:本地修改
							item.put("recordid", id);
							item.put("addtime", cursor.getString(7));
							item.put("updatetime", cursor.getString(8));
						}else {
							if (id != 0 && ismodified == 3) {   //本地删除
								item.put("localid", cursor.getInt(0));
								item.put("datatype", 2);   //2:本地删除
								item.put("recordid", id);
								item.put("addtime", cursor.getString(7));
								item.put("updatetime", cursor.getString(8));
							}else {   //上面3中情况均不包含，则不进行同步
								continue;
							}
						}
					}
					
					if (ismodified == 1 || ismodified == 2) { //不要上传本地删除的记录
						JSONObject recordinfo = new JSONObject();
						recordinfo.put("id", cursor.getInt(1));
						recordinfo.put("uid", cursor.getInt(2));
						recordinfo.put("comid", cursor.getInt(3));
						
						recordinfo.put("money", cursor.getDouble(4));
						recordinfo.put("profit", cursor.getDouble(5));
						recordinfo.put("work_date", cursor.getString(6));
						
						recordinfo.put("add_time", cursor.getString(7));
						recordinfo.put("update_time", cursor.getString(8));
						recordinfo.put("invest_type", cursor.getInt(9));
						recordinfo.put("remark", cursor.getString(10));
						
						recordinfo.put("come_from", cursor.getInt(11));
						item.put("recordInfo", recordinfo);
					}
					
					nSyncCount++;
					moneyFundArray.put(item);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			finally{
				cursor.close();
			}
			
			if (moneyFundArray.length() > 0) {
				infoObject.put("moneyFundArray", moneyFundArray);
			}
			
			infoObject.put("SyncCount", nSyncCount);
		} catch (JSONException e) {
		}
		return infoObject;
	}


	/**
	 * 根据服务端返回的操作结果，更新本地该条投资记录的是否修改状态
	 * @param infoObject
	 */
	public void saveOff2OnOtherInvest(SyncOnToOffOther infoObject) {
		database.beginTransaction();
		try {
			List<ArrayData<InvestStock>> stockArray = infoObject.getStockArray();
			for (ArrayData<InvestStock> item : stockArray) {
				int datatype = item.getDatatype();
				int syncstatus = item.getSynstatus();
				
				if ((datatype == 0 || datatype == 1) && syncstatus == 1) {   //本地新增and本地修改
					String sql = "Update ptop_invest_stock set id =" + item.getRecordid() + ",ismodified = 0 where localid = " + item.getLocalid();
					database.execSQL(sql);

                    //更新日志表的recordid
					sql = "Update ptop_invest_oplog set iid = " + item.getRecordid() + " where localiid = " + item.getLocalid() + " and investtype = 7";
					database.execSQL(sql);
				}
				if (datatype == 2 && syncstatus == 1) {     //本地删除
					String sql = "delete from ptop_invest_stock where localid = " + item.getLocalid() + " and id = " + item.getRecordid();
					database.execSQL(sql);
				}
				if (syncstatus == 3) {   //本地修改(本地非新增且非删除),服务器返回要以线上数据为主
					InvestStock recordinfo = item.getRecordinfo();
					String id = String.valueOf(recordinfo.getId());
					String uid = String.valueOf(recordinfo.getUid());

					String comid = String.valueOf(recordinfo.getComid());
					String stock_price = recordinfo.getStockPrice();
					String stock_count = String.valueOf(recordinfo.getStockCount());
					String add_time = recordinfo.getAddTime();
					String update_time = recordinfo.getUpdateTime();
					String invest_type = String.valueOf(recordinfo.getInvestType());
					String invest_time = recordinfo.getInvestTime();
					String come_from = String.valueOf(recordinfo.getComeFrom());
					String remark = recordinfo.getRemark();
					String sqlItem = "UPDATE ptop_invest_stock SET id =" + id + ",uid=" + uid + ",comid =" + comid + ",stock_price=?,stock_count=" + stock_count + ",add_time=?,update_time=?,invest_type=" + invest_type + ",invest_time=?,come_from=" + come_from + ",remark=?,ismodified=0 WHERE id = " + recordinfo.getId();
					database.execSQL(sqlItem, new Object[] { stock_price, String.valueOf(add_time), String.valueOf(update_time), String.valueOf(invest_time), String.valueOf(remark) });
				}
			}
			List<ArrayData<InvestFund>> fundArray = infoObject.getFundArray();
			for (ArrayData<InvestFund> item : fundArray) {
			    int datatype = item.getDatatype();
			    int syncstatus = item.getSynstatus();
			    if ((datatype == 0 || datatype == 1) && syncstatus == 1) {   //本地新增and本地修改
			        String sql = "Update ptop_invest_fund set id =" + item.getRecordid() + ",ismodified = 0 where localid = " + item.getLocalid();
			        database.execSQL(sql);

					sql = "Update ptop_invest_oplog set iid = " + item.getRecordid() + " where localiid = " + item.getLocalid() + " and investtype = 8";
					database.execSQL(sql);
			    }
				if (datatype == 2 && syncstatus == 1) { //本地删除
					String sql = "delete from ptop_invest_fund where localid = " + item.getLocalid() + " and id = " + item.getRecordid();
					database.execSQL(sql);
				}

			    if (syncstatus == 3) {   //本地修改(本地非新增且非删除),服务器返回要以线上数据为主
					InvestFund recordinfo = item.getRecordinfo();
					StringBuilder sqlItem = new StringBuilder("UPDATE ptop_invest_fund SET ");
					sqlItem.append("id =").append(recordinfo.getId())
								.append(",uid=").append(recordinfo.getUid())
								.append(",comid=").append(recordinfo.getComid())
								.append(",fund_price=?")
								.append(",fund_count=?")
								.append(",add_time=?")
								.append(",update_time=?")
								.append(",invest_type=").append(recordinfo.getInvestType())
								.append(",invest_time=?")
								.append(",come_from=").append(recordinfo.getComeFrom())
								.append(",remark=?")
								.append(",purchase_type=?")
								.append(",purchase_amount=?")
								.append(",purchase_rate_type=?")
								.append(",purchase_rate=?")
								.append(",sell_rate=?")
								.append(",profit_type=?")
								.append(",fee_type=?")
								.append(",money=?")
								.append(",redemption_money=?")
								.append(",bonus_money=?")
								.append(",ismodified = 0 WHERE id = ").append(recordinfo.getId());
					database.execSQL(sqlItem.toString(), new Object[] {
							recordinfo.getFundPrice(),
							recordinfo.getFundCount(),
							String.valueOf(recordinfo.getAddTime()),
							String.valueOf(recordinfo.getUpdateTime()),
							String.valueOf(recordinfo.getInvestTime()),
							String.valueOf(recordinfo.getRemark()),
							recordinfo.getPurchaseType() == null ? 1 : recordinfo.getPurchaseType(),
							recordinfo.getPurchaseAmount() == null ? "0" : recordinfo.getPurchaseAmount(),
							recordinfo.getPurchaseRateType() == null ? 1 : recordinfo.getPurchaseRateType(),
							recordinfo.getPurchaseRate() == null ? "0" : recordinfo.getPurchaseRate(),
							recordinfo.getSellRate(),
							recordinfo.getProfitType(),
							recordinfo.getFeeType(),
							recordinfo.getMoney(),
							recordinfo.getRedemptionMoney(),
							recordinfo.getBonusMoney() });
			    }
			}
			List<ArrayData<InvestBank>> bankArray = infoObject.getBankArray();
			for (ArrayData<InvestBank> item : bankArray) {
			    int datatype = item.getDatatype();
			    int syncstatus = item.getSynstatus();
			    if ((datatype == 0 || datatype == 1) && syncstatus == 1) { //本地新增and本地修改
			        String sql = "Update ptop_invest_bank set id =" + item.getRecordid() + ",ismodified = 0 where localid = " + item.getLocalid();
			        database.execSQL(sql);
					sql = "Update ptop_invest_oplog set iid = " + item.getRecordid() + " where localiid = " + item.getLocalid() + " and (investtype = 5 or investtype = 6)";
					database.execSQL(sql);
			    }
				if (datatype == 2 && syncstatus == 1) { //本地删除
					String sql = "delete from ptop_invest_bank where localid = " + item.getLocalid() + " and id = " + item.getRecordid();
					database.execSQL(sql);
				}
			    if (syncstatus == 3) { //本地修改(本地非新增且非删除),服务器返回要以线上数据为主
					InvestBank recordinfo = item.getRecordinfo();
					String id = String.valueOf(recordinfo.getId());
					String uid = String.valueOf(recordinfo.getUid());
					String comid = String.valueOf(recordinfo.getComid());
					String invest_type = String.valueOf(recordinfo.getInvestType());
					String work_date = recordinfo.getWorkDate();
					String money = recordinfo.getMoney();
					String month = String.valueOf(recordinfo.getMonth());
					String time_flag = String.valueOf(recordinfo.getTimeFlag());
					String invest_time = recordinfo.getInvestTime();
					String update_time = recordinfo.getUpdateTime();
					String come_from = String.valueOf(recordinfo.getComeFrom());
					String remark = recordinfo.getRemark();

					String status = String.valueOf(recordinfo.getStatus());
					String add_time = recordinfo.getAddTime();
					String profit = recordinfo.getProfit();
					String rate = recordinfo.getRate();
					String sqlItem = "UPDATE ptop_invest_bank SET id =" + id + ",uid=" + uid + ",comid =" + comid + ",invest_type=" + invest_type + ",work_date=?,money=?,month=" + month + ",time_flag=" + time_flag + ",invest_time=?,update_time=?,come_from=" + come_from + ",remark=?,status=" + status + ",add_time=?,profit=?,rate=?,ismodified = 0 WHERE id = " + recordinfo.getId();
					database.execSQL(sqlItem, new Object[] { String.valueOf(work_date), money, String.valueOf(invest_time), String.valueOf(update_time), String.valueOf(remark), String.valueOf(add_time), profit, rate });
			    }
			}

			List<ArrayData<InvestMoneyFund>> moneyFundArray = infoObject.getMoneyFundArray();
			for (ArrayData<InvestMoneyFund> item : moneyFundArray) {
			    int datatype = item.getDatatype();
			    int syncstatus = item.getSynstatus();
			    if ((datatype == 0 || datatype == 1) && syncstatus == 1) { //本地新增and本地修改
			        String sql = "Update ptop_invest_money_fund set id =" + item.getRecordid() + ",ismodified = 0 where localid = " + item.getLocalid();
			        database.execSQL(sql);

					sql = "Update ptop_invest_oplog set iid = " + item.getRecordid() + " where localiid = " + item.getLocalid() + " and investtype = 9";
					database.execSQL(sql);
			    }
				if (datatype == 2 && syncstatus == 1) { //本地删除
					String sql = "delete from ptop_invest_money_fund where localid = " + item.getLocalid() + " and id = " + item.getRecordid();
					database.execSQL(sql);
				}
			    if (syncstatus == 3) { //本地修改(本地非新增且非删除),服务器返回要以线上数据为主
					InvestMoneyFund recordinfo = item.getRecordinfo();
					String id = String.valueOf(recordinfo.getId());
					String uid = String.valueOf(recordinfo.getUid());
					String comid = String.valueOf(recordinfo.getComid());
					String money = recordinfo.getMoney();
					String profit = recordinfo.getProfit();
					String invest_type = String.valueOf(recordinfo.getInvestType());
					String work_date = recordinfo.getWorkDate();
					String add_time = recordinfo.getAddTime();
					String update_time = recordinfo.getUpdateTime();
					String remark = recordinfo.getRemark();
					String come_from = String.valueOf(recordinfo.getComeFrom());

					String sqlItem = "UPDATE ptop_invest_money_fund SET id =" + id + ",uid=" + uid + ",comid =" + comid + ",money=?,profit=?,invest_type=" + invest_type + ",work_date=?,add_time=?,update_time=?,remark=?,come_from=" + come_from + ",ismodified = 0 WHERE id = " + recordinfo.getId();
					database.execSQL(sqlItem, new Object[] { money, profit, String.valueOf(work_date), String.valueOf(add_time), String.valueOf(update_time), String.valueOf(remark) });
			    }
			}
			database.setTransactionSuccessful();
		} catch (Exception e) {
			e.printStackTrace();
		}finally{
			database.endTransaction();
		}
	}

	
	public void saveOff2OnOtherInvest(JSONObject infoObject) {
		database.beginTransaction();
		try {
			// stockArray
			JSONArray stockArray = infoObject.getJSONArray("stockArray");
			int size = stockArray.length();// 股票投资记录条数
			for (int i = 0; i < size; ++i) {
				String sql;
				JSONObject object = stockArray.getJSONObject(i);
				int datatype = object.getInt("datatype");
				int synstatus = object.getInt("synstatus");
				if ((datatype == 0 || datatype == 1) && synstatus == 1) {// add or
																	// update
					sql = "Update ptop_invest_stock set id ="
							+ object.getString("recordid")
							+ ",ismodified = 0 where localid = "
							+ object.getString("localid");
					database.execSQL(sql);
					sql = "Update ptop_invest_oplog set iid = "
							+ object.getString("recordid")
							+ " where localiid = "
							+ object.getString("localid")
							+ " and investtype = 7";
					database.execSQL(sql);
				}
				if (datatype == 2 && synstatus == 1) {// delete
					sql = "delete from ptop_invest_stock where localid = "
							+ object.getString("localid") + " and id = "
							+ object.getString("recordid");
					database.execSQL(sql);
				}
				if (synstatus == 3) {// 用服务器端记录更新本地记录

					JSONObject record = object.getJSONObject("recordInfo");
					String id = record.getString("id");
					String uid = record.getString("uid");
					String comid = record.getString("comid");
					String stock_price = record.getString("stock_price");
					String stock_count = record.getString("stock_count");
					String add_time = record.getString("add_time");
					String update_time = record.getString("update_time");
					String invest_type = record.getString("invest_type");
					String invest_time = record.getString("invest_time");
					String come_from = record.getString("come_from");
					String remark = record.getString("remark");
					String wid = record.getString("id");
					sql = "UPDATE ptop_invest_stock SET " + "id =" + id + ","
							+ "uid=" + uid + "," + "comid =" + comid + ","
							+ "stock_price=" + stock_price + ","
							+ "stock_count=" + stock_count + "," + "add_time=?,"
							+ "update_time=?," + "invest_type=" + invest_type + ","
							+ "invest_time=?," + "come_from="
							+ come_from + "," + "remark=?,"
							+ "ismodified=0" + " WHERE id = " + wid;
					database.execSQL(sql, new Object[] { add_time, update_time, invest_time, remark });
				}
			}

			// fundArray
			JSONArray fundArray = infoObject.getJSONArray("fundArray");
			size = fundArray.length();// 基金投资记录条数
			for (int i = 0; i < size; ++i) {
				String sql;
				JSONObject object = fundArray.getJSONObject(i);
				int datatype = object.getInt("datatype");
				int synstatus = object.getInt("synstatus");
				if ((datatype == 0 || datatype == 1) && synstatus == 1) {// add or
																	// update
					sql = "Update ptop_invest_fund set id ="
							+ object.getString("recordid")
							+ ",ismodified = 0 where localid = "
							+ object.getString("localid");
					database.execSQL(sql);
					sql = "Update ptop_invest_oplog set iid = "
							+ object.getString("recordid")
							+ " where localiid = "
							+ object.getString("localid")
							+ " and investtype = 8";
					database.execSQL(sql);
				}
				if (datatype == 2 && synstatus == 1) {// delete
					sql = "delete from ptop_invest_fund where localid = "
							+ object.getString("localid") + " and id = "
							+ object.getString("recordid");
					database.execSQL(sql);
				}
				if (synstatus == 3) {// 用服务器端记录更新本地记录
					JSONObject record = object.getJSONObject("recordInfo");
					sql = "UPDATE ptop_invest_fund SET ";
					sql += "id =" + record.getString("id") + "," + "uid="
							+ record.getString("uid") + "," + "comid="
							+ record.getString("comid") + "," + "fund_price="
							+ record.getString("fund_price") + ","
							+ "fund_count=" + record.getString("fund_count")
							+ "," + "add_time=?,"
							+ "update_time=?,"
							+ "invest_type=" + record.getString("invest_type")
							+ "," + "invest_time=?,"
							+ "come_from=" + record.getString("come_from") + ","
							+ "remark=?,";
					sql += "purchase_type="
							+ record.optString("purchase_type", "1") + ","
							+ "purchase_amount="
							+ record.optString("purchase_amount", "0") + ","
							+ "purchase_rate_type="
							+ record.optString("purchase_rate_type", "1") + ","
							+ "purchase_rate="
							+ record.optString("purchase_rate", "0") + ","
							+ "sell_rate=" + record.getString("sell_rate")
							+ "," + "profit_type="
							+ record.getString("profit_type") + ","
							+ "fee_type=" + record.getString("fee_type") + ","
							+ "money=" + record.getString("money") + ","
							+ "redemption_money="
							+ record.getString("redemption_money") + ","
							+ "bonus_money=" + record.getString("bonus_money")
							+ "," + "ismodified = 0 WHERE id = "
							+ record.getString("id");
					database.execSQL(sql, new Object[] { record.getString("add_time"),
							record.getString("update_time"), record.getString("invest_time"),
							record.getString("remark") });
				}
			}

			// bankArray
			JSONArray bankArray = infoObject.getJSONArray("bankArray");
			size = bankArray.length();// 银行理财记录条数
			for (int i = 0; i < size; ++i) {
				String sql;
				JSONObject object = bankArray.getJSONObject(i);
				int datatype = object.getInt("datatype");
				int synstatus = object.getInt("synstatus");
				if ((datatype == 0 || datatype == 1) && synstatus == 1) {// add or
																	// update
					sql = "Update ptop_invest_bank set id ="
							+ object.getString("recordid")
							+ ",ismodified = 0 where localid = "
							+ object.getString("localid");
					database.execSQL(sql);
					sql = "Update ptop_invest_oplog set iid = "
							+ object.getString("recordid")
							+ " where localiid = "
							+ object.getString("localid")
							+ " and (investtype = 5 or investtype = 6)";
					database.execSQL(sql);
				}
				if (datatype == 2 && synstatus == 1) {// delete
					sql = "delete from ptop_invest_bank where localid = "
							+ object.getString("localid") + " and id = "
							+ object.getString("recordid");
					database.execSQL(sql);
				}
				if (synstatus == 3) {// 用服务器端记录更新本地记录
					JSONObject record = object.getJSONObject("recordInfo");
					String id = record.getString("id");
					String uid = record.getString("uid");
					String comid = record.getString("comid");
					String invest_type = record.getString("invest_type");
					String work_date = record.getString("work_date");
					String money = record.getString("money");
					String month = record.getString("month");
					String time_flag = record.getString("time_flag");
					String invest_time = record.getString("invest_time");
					String update_time = record.getString("update_time");
					String come_from = record.getString("come_from");
					String remark = record.getString("remark");
					String status = record.getString("status");
					String add_time = record.getString("add_time");
					String profit = record.getString("profit");
					String rate = record.getString("rate");
					String wid = record.getString("id");
					sql = "UPDATE ptop_invest_bank SET " + "id =" + id + ","
							+ "uid=" + uid + "," + "comid =" + comid + ","
							+ "invest_type=" + invest_type + ","
							+ "work_date=?,"
							+ "money=" + money + ","
							+ "month=" + month + ","
							+ "time_flag=" + time_flag + ","
							+ "invest_time=?," 
							+ "update_time=?," 
							+ "come_from="
							+ come_from + "," + "remark=?,"
							+ "status=" + status + ","
							+ "add_time=?," 
							+ "profit=" + profit + "," 
							+ "rate=" + rate + ","
							+ "ismodified = 0 WHERE id = " + wid;
					database.execSQL(sql, new Object[] { work_date, invest_time, update_time, remark, add_time });
				}
			}

			// moneyFundArray
			JSONArray moneyFundArray = infoObject.getJSONArray("moneyFundArray");
			size = moneyFundArray.length();// 货币基金记录条数
			for (int i = 0; i < size; ++i) {
				String sql;
				JSONObject object = moneyFundArray.getJSONObject(i);
				int datatype = object.getInt("datatype");
				int synstatus = object.getInt("synstatus");
				if ((datatype == 0 || datatype == 1) && synstatus == 1) {// add or
					// update
					sql = "Update ptop_invest_money_fund set id ="
							+ object.getString("recordid")
							+ ",ismodified = 0 where localid = "
							+ object.getString("localid");
					database.execSQL(sql);
					sql = "Update ptop_invest_oplog set iid = "
							+ object.getString("recordid")
							+ " where localiid = "
							+ object.getString("localid")
							+ " and investtype = 9";
					database.execSQL(sql);
				}
				if (datatype == 2 && synstatus == 1) {// delete
					sql = "delete from ptop_invest_money_fund where localid = "
							+ object.getString("localid") + " and id = "
							+ object.getString("recordid");
					database.execSQL(sql);
				}
				if (synstatus == 3) {// 用服务器端记录更新本地记录
					JSONObject record = object.getJSONObject("recordInfo");
					String id = record.getString("id");
					String uid = record.getString("uid");
					String comid = record.getString("comid");
					String money = record.getString("money");
					String profit = record.getString("profit");
					String invest_type = record.getString("invest_type");
					String work_date = record.getString("work_date");
					String add_time = record.getString("add_time");
					String update_time = record.getString("update_time");
					String remark = record.getString("remark");
					String come_from = record.getString("come_from");
					String wid = record.getString("id");

					sql = "UPDATE ptop_invest_money_fund SET " + "id =" + id
							+ "," + "uid=" + uid + "," + "comid =" + comid + ","
							+ "money=" + money + "," + "profit=" + profit + ","
							+ "invest_type=" + invest_type + ","
							+ "work_date=?," + "add_time=?,"
							+ "update_time=?," + "remark=?," + "come_from="
							+ come_from + "," + "ismodified = 0 WHERE id = "
							+ wid;
					database.execSQL(sql, new Object[] { work_date, add_time, update_time, remark });
				}
			}

			database.setTransactionSuccessful();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			database.endTransaction();
		}
	}
	
	public JSONObject getOn2OffOtherInvest() {
		JSONObject infoObject = new JSONObject();
		try {
			String uid = LoginManager.getInstance().getUid();
			infoObject.put("userid", uid);

			// 1.获取股票投资记录数组
			JSONArray stockArray = new JSONArray();
			String sql = "select localid,id,update_time from ptop_invest_stock where id != 0 and uid="
					+ uid;
			Cursor cursor = database.rawQuery(sql, null);
			try {
				while (cursor.moveToNext()) {
					JSONObject obj = new JSONObject();
					obj.put("localid", cursor.getInt(0));
					obj.put("recordid", cursor.getInt(1));
					obj.put("updatetime", cursor.getString(2));
					stockArray.put(obj);
				}
			} catch (Exception e) {
			} finally {
				cursor.close();
			}
			infoObject.put("stockArray", stockArray);
			// 2.获取基金投资记录数组
			JSONArray fundArray = new JSONArray();
			sql = "select localid,id,update_time from ptop_invest_fund where id != 0 and uid="
					+ uid;
			cursor = database.rawQuery(sql, null);
			try {
				while (cursor.moveToNext()) {
					JSONObject obj = new JSONObject();
					obj.put("localid", cursor.getInt(0));
					obj.put("recordid", cursor.getInt(1));
					obj.put("updatetime", cursor.getString(2));
					fundArray.put(obj);
				}
			} catch (Exception e) {
			} finally {
				cursor.close();
			}
			infoObject.put("fundArray", fundArray);
			// 3.获取银行理财记录数组
			JSONArray bankArray = new JSONArray();
			sql = "select localid,id,update_time from ptop_invest_bank where id != 0 and uid="
					+ uid;
			cursor = database.rawQuery(sql, null);
			try {
				while (cursor.moveToNext()) {
					JSONObject obj = new JSONObject();
					obj.put("localid", cursor.getInt(0));
					obj.put("recordid", cursor.getInt(1));
					obj.put("updatetime", cursor.getString(2));
					bankArray.put(obj);
				}
			} catch (Exception e) {
			} finally {
				cursor.close();
			}
			infoObject.put("bankArray", bankArray);
			// 4.获取货币基金记录数组
			JSONArray moneyFundArray = new JSONArray();
			sql = "select localid,id,update_time from ptop_invest_money_fund where id != 0 and uid="
					+ uid;
			cursor = database.rawQuery(sql, null);
			try {
				while (cursor.moveToNext()) {
					JSONObject obj = new JSONObject();
					obj.put("localid", cursor.getInt(0));
					obj.put("recordid", cursor.getInt(1));
					obj.put("updatetime", cursor.getString(2));
					moneyFundArray.put(obj);
				}
			} catch (Exception e) {
			} finally {
				cursor.close();
			}
			infoObject.put("moneyFundArray", moneyFundArray);
		} catch (Exception e) {
		}
		return infoObject;
	}

    /**
    * Applies server-to-local sync batches to the local SQLite tables for stock, fund, bank and
    * money-fund investment records.
    */


    /**
     * 服务器向本地获取同步数据入库操作
     */
    public void saveOn2OffOtherInvest(SyncOnToOffOther synOff2On) {
        // In the stock loop, a failure anywhere in a record is caught and its message is added
        // here, and the loop goes on. The other three loops only catch failures of the existence
        // query.
        JSONArray errorArr = new JSONArray();
        // The uid is read once for the whole pass. Inserts parse it with Integer.parseInt, so a
        // non-numeric uid throws NumberFormatException.
        String uid = LoginManager.getInstance().getUid();
        // 同步股票数据到本地
        List<ArrayData<InvestStock>> investStockArrList = synOff2On.getStockArray();
        InvestStockDao investStockDao = daoSession.getInvestStockDao();
        // Clearing the DAO's identity scope means entities loaded below reflect rows that raw SQL
        // changed, not cached copies.
        investStockDao.detachAll();
        Query<InvestStock> queryBuilder = investStockDao.queryBuilder().where(InvestStockDao.Properties.Localid.eq(0L)).build();
        // datatype 0 restores a record only if it is absent, 1 overwrites the row found by
        // localid, and 2 deletes by localid. Any other value does nothing.
        for (ArrayData<InvestStock> arrData : investStockArrList) {
            int type = arrData.getDatatype();
            InvestStock in = arrData.getRecordinfo();
            try {
                if(type == 0){
                    if(in != null){
                        // 恢复操作 判断是否该数据存在
                        String sql = "select localid from ptop_invest_stock where (uid = ? and comid = ? and add_time = ?) or id = ?";
                        Cursor cursor = database.rawQuery(sql,new String[]{String.valueOf(uid), String.valueOf(in.getComid()), String.valueOf(in.getAddTime()), String.valueOf(in.getId())});
                        try{
                            if(cursor.moveToFirst()){
                                // The finally block still closes the cursor before the loop moves
                                // on to the next record.
                                continue;
                            }
                        }catch(Exception e){
                            e.printStackTrace();
                            errorArr.put(e.getMessage());
                        }finally {
                            cursor.close();
                        }
                        // 不存在 新增
                        in.setUid(Integer.parseInt(uid));
                        // Restored rows come from the server, so they are stored as not locally
                        // modified.
                        in.setIsmodified(0);
                        investStockDao.insertInTx(in);
                    }
                }else if(1 == type){
                    // 修改
                    Long localid = arrData.getLocalid();
                    InvestStock iStock = queryBuilder.setParameter(0, localid).unique();
                    iStock.setId(in.getId());
                    iStock.setUid(Integer.parseInt(uid));
                    iStock.setComid(in.getComid());
                    iStock.setStockPrice(in.getStockPrice());
                    iStock.setStockCount(in.getStockCount());
                    iStock.setAddTime(in.getAddTime());
                    iStock.setUpdateTime(in.getUpdateTime());
                    iStock.setInvestType(in.getInvestType());
                    iStock.setInvestTime(in.getInvestTime());
                    iStock.setComeFrom(in.getComeFrom());
                    iStock.setRemark(in.getRemark());
                    iStock.setProfit(in.getProfit());
                    investStockDao.updateInTx(iStock);
                }else if(2 == type){
                    // 删除
                    long localid = arrData.getLocalid();
                    // localid is a long, so concatenating it yields a plain number in the SQL.
                    String sql = "delete from ptop_invest_stock where localid = "+localid;
                    database.execSQL(sql);
                    // Op-log entries for the same local id are removed with the row. Stock uses
                    // investtype 7, fund 8, bank 5 or 6, and money fund 9.
                    String aSql = "delete from ptop_invest_oplog where investtype = 7 and localiid = "+localid;
                    database.execSQL(aSql);
                }
            }catch(Exception e){
                e.printStackTrace();
                errorArr.put(e.getMessage());
            }
        }
        // 同步基金
        List<ArrayData<InvestFund>> investFundArrList = synOff2On.getFundArray();
        InvestFundDao investFundDao = daoSession.getInvestFundDao();
        investFundDao.detachAll();
        Query<InvestFund> fundQueryBuilder = investFundDao.queryBuilder().where(InvestFundDao.Properties.Localid.eq(0L)).build();
        for(ArrayData<InvestFund> data : investFundArrList){
            int type = data.getDatatype();
            InvestFund inF = data.getRecordinfo();
            if(inF != null){
                if(type == 0){
                    // 恢复操作 判断是否该数据存在
                    String sql = "select localid from ptop_invest_fund where (uid = ? and comid = ? and add_time = ?) or id = ?";
                    Cursor c = database.rawQuery(sql,new String[]{String.valueOf(uid), String.valueOf(inF.getComid()), String.valueOf(inF.getAddTime()), String.valueOf(inF.getId())});
                    try{
                        if(c.moveToFirst()){
                            continue;
                        }
                    }catch (Exception e){
                        e.printStackTrace();
                        errorArr.put(e.getMessage());
                    }finally {
                        c.close();
                    }
                    inF.setUid(Integer.parseInt(uid));
                    inF.setIsmodified(0);
                    // Missing purchase fields get defaults before insert: amount "", type 1, rate
                    // type 1 and rate "0". For example, a record with only purchaseType null is
                    // stored with purchaseType 1.
                    inF.setPurchaseAmount(inF.getPurchaseAmount() == null?"":inF.getPurchaseAmount());
                    inF.setPurchaseType(inF.getPurchaseType() == null?1:inF.getPurchaseType());
                    inF.setPurchaseRateType(inF.getPurchaseRateType() == null?1:inF.getPurchaseRateType());
                    inF.setPurchaseRate(inF.getPurchaseRate() == null?"0":inF.getPurchaseRate());
                    investFundDao.insertInTx(inF);

                }else if(type == 1){
                    // 修改
                    Long localid = data.getLocalid();
                    InvestFund fund = fundQueryBuilder.setParameter(0, localid).unique();
                    fund.setId(inF.getId());
                    // The fund, bank and money-fund updates take uid from the incoming record,
                    // while the stock update uses the logged-in uid.
                    fund.setUid(inF.getUid());
                    fund.setComid(inF.getComid());
                    fund.setFundPrice(inF.getFundPrice());
                    fund.setFundCount(inF.getFundCount());
                    fund.setProfit(inF.getProfit());
                    fund.setAddTime(inF.getAddTime());
                    fund.setUpdateTime(inF.getUpdateTime());
                    fund.setInvestType(inF.getInvestType());
                    fund.setInvestTime(inF.getInvestTime());
                    fund.setComeFrom(inF.getComeFrom());
                    fund.setRemark(inF.getRemark());
                    fund.setPurchaseType(inF.getPurchaseType());
                    fund.setPurchaseAmount(inF.getPurchaseAmount());
                    fund.setPurchaseRateType(inF.getPurchaseRateType());
                    fund.setPurchaseRate(inF.getPurchaseRate());
                    fund.setSellRate(inF.getSellRate());
                    fund.setProfitType(inF.getProfitType());
                    fund.setFeeType(inF.getFeeType());
                    fund.setMoney(inF.getMoney());
                    fund.setRedemptionMoney(inF.getRedemptionMoney());
                    fund.setBonusMoney(inF.getBonusMoney());
                    investFundDao.updateInTx(fund);
                }else if(type == 2){
                    // 删除
                    long localid = data.getLocalid();
                    String sql = "delete from ptop_invest_fund where localid = "+localid;
                    database.execSQL(sql);
                    String aSql = "delete from ptop_invest_oplog where investtype = 8 and localiid = "+localid;
                    database.execSQL(aSql);
                }
            }
        }
        // 银行数据
        List<ArrayData<InvestBank>> bankList = synOff2On.getBankArray();
        InvestBankDao bankDao = daoSession.getInvestBankDao();
        bankDao.detachAll();
        Query<InvestBank> bankQueryBuilder = bankDao.queryBuilder().where(InvestBankDao.Properties.Localid.eq(0L)).build();
        for(ArrayData<InvestBank> bank : bankList){
            int type = bank.getDatatype();
            InvestBank in = bank.getRecordinfo();
            // This loop does not check getRecordinfo() for null. Types 0 and 1 need a non-null
            // record.
            if(type == 0){
                // 恢复操作 判断是否该数据存在
                String sql = "select localid from ptop_invest_bank where (uid = ? and comid = ? and add_time = ?) or id = ?";
                Cursor c = database.rawQuery(sql,new String[]{String.valueOf(uid), String.valueOf(in.getComid()), String.valueOf(in.getAddTime()), String.valueOf(in.getId())});
                try{
                    if(c.moveToFirst()){
                        continue;
                    }
                }catch (Exception e){
                    e.printStackTrace();
                    errorArr.put(e.getMessage());
                }finally {
                    c.close();
                }
                in.setUid(Integer.parseInt(uid));
                in.setIsmodified(0);
                bankDao.insertInTx(in);
            }else if(type == 1){
                // 修改
                Long localid = bank.getLocalid();
                InvestBank bkfund = bankQueryBuilder.setParameter(0, localid).unique();
                bkfund.setId(in.getId());
                bkfund.setUid(in.getUid());
                bkfund.setComid(in.getComid());
                bkfund.setInvestType(in.getInvestType());
                bkfund.setWorkDate(in.getWorkDate());
                bkfund.setMoney(in.getMoney());
                bkfund.setMonth(in.getMonth());
                bkfund.setTimeFlag(in.getTimeFlag());
                bkfund.setInvestTime(in.getInvestTime());
                bkfund.setUpdateTime(in.getUpdateTime());
                bkfund.setComeFrom(in.getComeFrom());
                bkfund.setRemark(in.getRemark());
                bkfund.setStatus(in.getStatus());
                bkfund.setAddTime(in.getAddTime());
                bkfund.setProfit(in.getProfit());
                bkfund.setRate(in.getRate());
                bkfund.setExpirationDate(in.getExpirationDate());
                // The bank and money-fund updates reset ismodified to 0. The stock and fund
                // updates keep the stored flag.
                bkfund.setIsmodified(0);
                bankDao.updateInTx(bkfund);
            }else if(type == 2){
                // 删除
                long localid = bank.getLocalid();
                // A bank row is deleted only when both its localid and its server id (getRecordid)
                // match. The op-log delete below uses localid alone, so it runs even if no row
                // matched.
                String sql = "delete from ptop_invest_bank where localid = ? and id = ?";
                database.execSQL(sql, new Object[]{localid, bank.getRecordid()});
                String aSql = "delete from ptop_invest_oplog where (investtype = 5 or investtype = 6) and localiid = "+localid;
                database.execSQL(aSql);
            }
        }
        // 货币基金
        List<ArrayData<InvestMoneyFund>> moneyList = synOff2On.getMoneyFundArray();
        InvestMoneyFundDao dao = daoSession.getInvestMoneyFundDao();
        dao.detachAll();
        Query<InvestMoneyFund> queryBuilder1 = dao.queryBuilder().where(InvestMoneyFundDao.Properties.Localid.eq(0L)).build();
        for(ArrayData<InvestMoneyFund> arrData : moneyList){
            int type = arrData.getDatatype();
            InvestMoneyFund iMoney = arrData.getRecordinfo();
            if(type == 0){
                // 恢复操作 判断是否该数据存在
                String sql = "select localid from ptop_invest_money_fund where (uid = ? and comid = ? and add_time = ?) or id = ?";
                Cursor c = database.rawQuery(sql,new String[]{String.valueOf(uid), String.valueOf(iMoney.getComid()), String.valueOf(iMoney.getAddTime()), String.valueOf(iMoney.getId())});
                try{
                    if(c.moveToFirst()){
                        continue;
                    }
                }catch (Exception e){
                    errorArr.put(e.getMessage());
                }finally {
                    c.close();
                }
                iMoney.setUid(Integer.parseInt(uid));
                // A null remark is stored as an empty string.
                iMoney.setRemark(iMoney.getRemark() == null?"":iMoney.getRemark());
                iMoney.setIsmodified(0);
                dao.insertInTx(iMoney);
            }else if(1 == type){
                // 修改
                long localid = arrData.getLocalid();
                InvestMoneyFund imf = queryBuilder1.setParameter(0, localid).unique();
                imf.setId(iMoney.getId());
                imf.setUid(iMoney.getUid());
                imf.setComid(iMoney.getComid());
                imf.setMoney(iMoney.getMoney());
                imf.setProfit(iMoney.getProfit());
                imf.setInvestType(iMoney.getInvestType());
                imf.setWorkDate(iMoney.getWorkDate());
                imf.setAddTime(iMoney.getAddTime());
                imf.setUpdateTime(iMoney.getUpdateTime());
                imf.setRemark(iMoney.getRemark());
                imf.setComeFrom(iMoney.getComeFrom());
                imf.setIsmodified(0);
                dao.updateInTx(imf);
            }else if(2 == type){
                // 删除
                long localid = arrData.getLocalid();
                // As with bank rows, both localid and server id must match for the row to be
                // deleted.
                String sql = "delete from ptop_invest_money_fund where localid = ? and id = ?";
                database.execSQL(sql, new Object[]{localid, arrData.getRecordid()});
                String aSql = "delete from ptop_invest_oplog where investtype = 9 and localiid = "+localid;
                database.execSQL(aSql);

            }
        }
        if(errorArr.length() > 0){
        }
    }

	
	
	/**
	 * 离线反算，将数据保存到本地
	 * @param infoObject
	 */
	public void saveOn2OffOtherInvest(JSONObject infoObject) {
		database.beginTransaction();
		try {
			String uid = LoginManager.getInstance().getUid();
			// 股票离线反算数据
			JSONArray stockArray = infoObject.getJSONArray("stockArray");
			int length = stockArray.length();
			for (int i = 0; i < length; i++) {
				JSONObject itemObj = stockArray.getJSONObject(i);
				int datatype = itemObj.getInt("datatype");
				try {
					if (datatype == 0) {
						// 反算新增数据
						JSONObject object = itemObj.getJSONObject("recordinfo");
						String sql = "select localid from ptop_invest_stock where (uid = " + uid + " and comid = " + object.getString("comid") +
							" and add_time = '" + object.getString("add_time") + "') or id = " + object.getString("id");
						Cursor cursor = database.rawQuery(sql, null);
						try {
							if (cursor.moveToFirst()) {
								continue;
							}
						} catch (Exception e) {
						} finally {
							cursor.close();
						}
						StringBuilder stringBuffer = new StringBuilder();
						stringBuffer.append("INSERT INTO ptop_invest_stock (id,uid,comid,stock_price,stock_count,add_time,update_time") 
							.append(",invest_type,invest_time,come_from,remark,ismodified,profit) VALUES (")
							.append(object.getString("id")).append(",").append(uid).append(",").append(object.getString("comid")).append(",")
							.append(object.getString("stock_price")).append(",")
							.append(object.getString("stock_count")).append(",'")
							.append(object.getString("add_time")).append("','")
							.append(object.getString("update_time")).append("',")
							.append(object.getString("invest_type")).append(",'")
							.append(object.getString("invest_time")).append("',")
							.append(object.getString("come_from")).append(",'")
							.append(object.getString("remark")).append("',0,")
							.append(object.getString("profit"))
							.append(")");
						database.execSQL(stringBuffer.toString());
					} else if (datatype == 1) {
						// 反算修改数据
						JSONObject object = itemObj.getJSONObject("recordinfo");
						String id = object.getString("id");
						String dbuid = object.getString("uid");
						String comid = object.getString("comid");
						String stock_price = object.getString("stock_price");
						String stock_count = object.getString("stock_count");
						String add_time = object.getString("add_time");
						String update_time = object.getString("update_time");
						String invest_type = object.getString("invest_type");
						String invest_time = object.getString("invest_time");
						String come_from = object.getString("come_from");
						String remark = object.getString("remark");
						String profit = object.getString("profit");
						String localid = itemObj.getString("localid");
						String sql = "UPDATE ptop_invest_stock SET id =" + id + ",uid=" + dbuid + ",comid ="+ comid
							+ ",stock_price=" + stock_price + ",stock_count=" + stock_count + ",add_time='" + add_time + "',update_time='"
							+ update_time + "',invest_type=" + invest_type + ",invest_time='" + invest_time + "',come_from=" + come_from
							+ ",remark='" + remark + "',profit=" + profit + "  WHERE localid = " + localid;
						database.execSQL(sql);
					} else if (datatype == 2) {
						// 反算删除数据
						String localid = itemObj.getString("localid");
						String sql = "delete from ptop_invest_stock where localid = " + localid;
						database.execSQL(sql);
						sql = "delete from ptop_invest_oplog where investtype = 7 and localiid = " + localid;
						database.execSQL(sql);
					}
				} catch (Exception e) {
				}
			}
			// 基金离线反算数据
			JSONArray fundArray = infoObject.getJSONArray("fundArray");
			length = fundArray.length();
			for (int i = 0; i < length; i++) {
				JSONObject itemObj = fundArray.getJSONObject(i);
				int datatype = itemObj.getInt("datatype");
				try {
					if (datatype == 0) {
						// 反算新增数据
						JSONObject object = itemObj.getJSONObject("recordinfo");
						String sql = "select localid from ptop_invest_fund where (uid = " + uid + " and comid = " + object.getString("comid") +
							" and add_time = '" + object.getString("add_time") + "') or id = " + object.getString("id");
						Cursor cursor = database.rawQuery(sql, null);
						try {
							if (cursor.moveToFirst()) {
								continue;
							}
						} catch (Exception e) {
						} finally {
							cursor.close();
						}
						StringBuilder stringBuffer = new StringBuilder();
						stringBuffer.append("INSERT INTO ptop_invest_fund (id,uid,comid,fund_price,fund_count,add_time,update_time")
						.append(",invest_type,invest_time,come_from,remark,ismodified,profit");
						stringBuffer.append(",purchase_amount,purchase_type,purchase_rate_type,purchase_rate,sell_rate,profit_type,fee_type,money,redemption_money,bonus_money") 
							.append(") VALUES (")
							.append(object.getString("id")).append(",").append(uid).append(",").append(object.getString("comid")).append(",")
							.append(object.getString("fund_price")).append(",")
							.append(object.getString("fund_count")).append(",'")
							.append(object.getString("add_time")).append("','")
							.append(object.getString("update_time")).append("',")
							.append(object.getString("invest_type")).append(",'")
							.append(object.getString("invest_time")).append("',")
							.append(object.getString("come_from")).append(",'")
							.append(object.getString("remark")).append("',0,")
							.append(object.getString("profit"))
							.append(",").append(object.optString("purchase_amount", "0")).append(",").append(object.optString("purchase_type", "1"))
							.append(",").append(object.optString("purchase_rate_type", "1")).append(",").append(object.optString("purchase_rate", "0"))
							.append(",").append(object.getString("sell_rate")).append(",").append(object.getString("profit_type"))
							.append(",").append(object.getString("fee_type")).append(",").append(object.getString("money"))
							.append(",").append(object.getString("redemption_money")).append(",").append(object.getString("bonus_money"))
							.append(")");
						database.execSQL(stringBuffer.toString());
					} else if (datatype == 1) {
						// 反算修改数据
						JSONObject object = itemObj.getJSONObject("recordinfo");
						StringBuilder stringBuffer = new StringBuilder();
						stringBuffer.append("UPDATE ptop_invest_fund SET ")
						    .append("id =").append(object.getString("id"))
						    .append(",uid=").append(object.getString("uid"))
						    .append(",comid=").append(object.getString("comid"))
						    .append(",fund_price=").append(object.getString("fund_price"))
						    .append(",fund_count=").append(object.getString("fund_count"))
						    .append(",profit=").append(object.getString("profit"))
						    .append(",add_time='").append(object.getString("add_time"))
						    .append("',update_time='").append(object.getString("update_time"))
						    .append("',invest_type=").append(object.getString("invest_type"))
						    .append(",invest_time='").append(object.getString("invest_time"))
						    .append("',come_from=").append(object.getString("come_from"))
						    .append(",remark='").append(object.getString("remark"))
						    .append("',purchase_type=").append(object.getString("purchase_type"))
						    .append(",purchase_amount=").append(object.getString("purchase_amount"))
						    .append(",purchase_rate_type=").append(object.getString("purchase_rate_type"))
						    .append(",purchase_rate=").append(object.getString("purchase_rate"))
						    .append(",sell_rate=").append(object.getString("sell_rate"))
						    .append(",profit_type=").append(object.getString("profit_type"))
						    .append(",fee_type=").append(object.getString("fee_type"))
						    .append(",money=").append(object.getString("money"))
						    .append(",redemption_money=").append(object.getString("redemption_money"))
						    .append(",bonus_money=").append(object.getString("bonus_money"))
						    .append(" WHERE localid = ").append(itemObj.getString("localid"));
						database.execSQL(stringBuffer.toString());
					} else if (datatype == 2) {
						// 反算删除数据
						String localid = itemObj.getString("localid");
						String sql = "delete from ptop_invest_fund where localid = " + localid;
						database.execSQL(sql);
						sql = "delete from ptop_invest_oplog where investtype = 8 and localiid = " + localid;
						database.execSQL(sql);
					}
				} catch (Exception e) {
				}
			}
			
			// 定期理财离线反算数据
			JSONArray bankArray = infoObject.getJSONArray("bankArray");
			length = bankArray.length();
			for (int i = 0; i < length; i++) {
				JSONObject itemObj = bankArray.getJSONObject(i);
				int datatype = itemObj.getInt("datatype");
				try {
					if (datatype == 0) {
						// 反算新增数据
						JSONObject object = itemObj.getJSONObject("recordinfo");
						String sql = "select localid from ptop_invest_bank where (uid = " + uid + " and comid = " + object.getString("comid") +
							" and add_time = '" + object.getString("add_time") + "') or id = " + object.getString("id");
						Cursor cursor = database.rawQuery(sql, null);
						try {
							if (cursor.moveToFirst()) {
								continue;
							}
						} catch (Exception e) {
						} finally {
							cursor.close();
						}
						StringBuilder stringBuffer = new StringBuilder();
						stringBuffer.append("INSERT INTO ptop_invest_bank (id,uid,comid,invest_type,work_date,money,month,time_flag,")
							.append("invest_time,update_time,come_from,remark,status,add_time,profit,rate,ismodified,expiration_date) VALUES (")
							.append(object.getString("id")).append(",").append(uid).append(",").append(object.getString("comid")).append(",")
							.append(object.getString("invest_type")).append(",'")
							.append(object.getString("work_date")).append("',")
							.append(object.getString("money")).append(",")
							.append(object.getString("month")).append(",")
							.append(object.getString("time_flag")).append(",'")
							.append(object.getString("invest_time")).append("','")
							.append(object.getString("update_time")).append("',")
							.append(object.getString("come_from")).append(",'")
							.append(object.getString("remark")).append("',")
							.append(object.getString("status")).append(",'")
							.append(object.getString("add_time")).append("',")
							.append(object.getString("profit")).append(",")
							.append(object.getString("rate")).append(",0,'")
							.append(object.getString("expiration_date"))
							.append("')");
						database.execSQL(stringBuffer.toString());
					} else if (datatype == 1) {
						// 反算修改数据
						JSONObject object = itemObj.getJSONObject("recordinfo");
						String id = object.getString("id");
						String dbuid = object.getString("uid");
						String comid = object.getString("comid");
						String invest_type = object.getString("invest_type");
						String work_date = object.getString("work_date");
						String money = object.getString("money");
						String month = object.getString("month");
						String time_flag = object.getString("time_flag");
						String invest_time = object.getString("invest_time");
						String update_time = object.getString("update_time");
						String come_from = object.getString("come_from");
						String remark = object.getString("remark");
						String status = object.getString("status");
						String add_time = object.getString("add_time");
						String profit = object.getString("profit");
						String rate = object.getString("rate");
						String expiration_date = object.getString("expiration_date");
						String localid = itemObj.getString("localid");
						String sql = "UPDATE ptop_invest_bank SET id =" + id + ",uid=" + dbuid + ",comid ="+ comid
							+ ",invest_type=" + invest_type + ",work_date='" + work_date + "',money=" + money + ",month=" + month
							+ ",time_flag=" + time_flag + ",invest_time='" + invest_time + "',update_time='"
							+ update_time + "',come_from=" + come_from + ",remark='" + remark
							+ "',status=" + status + ",add_time='" + add_time + "',profit=" + profit + ",rate=" + rate
							+ ",expiration_date='" + expiration_date
							+ "',ismodified = 0 WHERE localid = " + localid;
						database.execSQL(sql);
					} else if (datatype == 2) {
						// 反算删除数据
						String localid = itemObj.getString("localid");
						String sql = "delete from ptop_invest_bank where localid = " + localid + " and id = " + itemObj.getString("recordid");
						database.execSQL(sql);
						sql = "delete from ptop_invest_oplog where (investtype = 5 or investtype = 6) and localiid = " + localid;
						database.execSQL(sql);
					}
				} catch (Exception e) {
				}
			}
			
			// 货币基金离线反算数据
			JSONArray moneyFundArray = infoObject.getJSONArray("moneyFundArray");
			length = moneyFundArray.length();
			for (int i = 0; i < length; i++) {
				JSONObject fundObject = moneyFundArray.getJSONObject(i);
				int datatype = fundObject.getInt("datatype");
				try {
					if (datatype == 0) {
						// 反算新增数据
						JSONObject object = fundObject.getJSONObject("recordinfo");
						String sql = "select localid from ptop_invest_money_fund where (uid = " + uid + " and comid = " + object.getString("comid") +
							" and add_time = '" + object.getString("add_time") + "') or id = " + object.getString("id");
						Cursor cursor = database.rawQuery(sql, null);
						try {
							if (cursor.moveToFirst()) {
								continue;
							}
						} catch (Exception e) {
						} finally {
							cursor.close();
						}
						StringBuilder stringBuffer = new StringBuilder();
						stringBuffer.append("INSERT INTO ptop_invest_money_fund (id,uid,comid,money,profit,invest_type,work_date,add_time,update_time,remark,come_from,ismodified) VALUES (")
							.append(object.getInt("id")).append(",").append(uid).append(",").append(object.getString("comid")).append(",")
							.append(object.getString("money")).append(",")
							.append(object.getString("profit")).append(",")
							.append(object.getString("invest_type")).append(",'")
							.append(object.getString("work_date")).append("','")
							.append(object.getString("add_time")).append("','")
							.append(object.getString("update_time")).append("','")
							.append(object.getString("remark")).append("',")
							.append(object.getString("come_from"))
							.append(",0)");
						database.execSQL(stringBuffer.toString());
					} else if (datatype == 1) {
						// 反算修改数据
						JSONObject object = fundObject.getJSONObject("recordinfo");
						String id  = object.getString("id");
						String dbuid  = object.getString("uid");
						String comid  = object.getString("comid");
						String money  = object.getString("money");
						String profit  = object.getString("profit");
						String invest_type  = object.getString("invest_type");
						String work_date  = object.getString("work_date");
						String add_time  = object.getString("add_time");
						String update_time  = object.getString("update_time");
						String remark  = object.getString("remark");
						String come_from  = object.getString("come_from");
						String localid = fundObject.getString("localid");
						String sql = "UPDATE ptop_invest_money_fund SET id =" + id + ",uid=" + dbuid + ",comid ="+ comid
							+ ",money=" + money + ",profit=" + profit + ",invest_type=" + invest_type + ",work_date='" + work_date + "',add_time='" + add_time
							+ "',update_time='" + update_time + "',remark='" + remark + "',come_from=" + come_from + ",ismodified = 0  WHERE localid = " + localid;
						database.execSQL(sql);
					} else if (datatype == 2) {
						// 反算删除数据
						String localid = fundObject.getString("localid");
						String sql = "delete from ptop_invest_money_fund where localid = " + localid + " and id = " + fundObject.getString("recordid");
						database.execSQL(sql);
						sql = "delete from ptop_invest_oplog where investtype = 9 and localiid = " + localid;
						database.execSQL(sql);
					}
				} catch (Exception e) {
				}
			}
			
			database.setTransactionSuccessful();
		} catch (JSONException e) {
		} finally {
			database.endTransaction();
		}
	}
	
	/**
	 * 精选基金
	 * 更新精选基金列表
	 */
	public void updateFundSelectedList(List<FundListData> fund_list) {
		database.beginTransaction();
		database.execSQL("update ptop_com_fund set fundflag = 0");
		for (int i = 0; i < fund_list.size(); i++) {
			try {
				FundListData fund_info = fund_list.get(i);
				double increase1y = Double.parseDouble(fund_info.getIncrease1y());
				double increase3y = Double.parseDouble(fund_info.getIncrease3y());
				String grade = fund_info.getGrade();
				String attribute = fund_info.getAttribute();
				String fid = fund_info.getFid();
				String order_view = fund_info.getOrder_view();
				String fund_name = fund_info.getFund_name();
				String cid = fund_info.getCid();
				// 更新到ptop_com_fund表中
				database.execSQL("update ptop_com_fund set increase1y=" + increase1y + ",increase3y='" + increase3y +"'" + ",grade='" + grade + "',attribute='" + attribute + "',fundflag=1,fid=" + fid + ",orderview=" + order_view + ",fund_name='" + fund_name + "' where id = " + cid);
			} catch (SQLiteException e) {

			} catch (Exception e) {

			}
		}
		database.setTransactionSuccessful();
		database.endTransaction();
	}
	
	public ArrayList<JSONObject> getFundSelectedList() {
		ArrayList<JSONObject> fundList = new ArrayList<JSONObject>();
		Cursor cursor = database.rawQuery("select id,fid,fund_name,increase1y,increase3y,grade,attribute,orderview from ptop_com_fund where fundflag > 0 order by orderview desc", null);
		try {
			while (cursor.moveToNext()) {
				JSONObject fundObject = new JSONObject();
				try {
					fundObject.put("cid", cursor.getString(0));
					fundObject.put("fid", cursor.getString(1));
					fundObject.put("fund_name", cursor.getString(2));
					double f3y = cursor.getDouble(4);
					if (f3y <= 0) {
						fundObject.put("is3y", 0);
						fundObject.put("increase", cursor.getString(3));
					} else {
						fundObject.put("is3y", 1);
						fundObject.put("increase", f3y);
					}
					fundObject.put("grade", cursor.getString(5));
					fundObject.put("attribute", cursor.getString(6));
					fundObject.put("orderview", cursor.getInt(7));
					fundList.add(fundObject);
				} catch (JSONException e) {
				}
			}
		} catch (SQLiteException e) {

		} finally {
			cursor.close();
		}
		return fundList;
	}

	/**
	 * P2P精选
	 * 更新P2P精选平台列表
	 */
	public void updateP2PSelectedList(List<FundListInfo> fund_list) {
		database.beginTransaction();
		for (int i = 0; i < fund_list.size(); i++) {
			try {
				FundListInfo info = fund_list.get(i);
				String fpiid = info.getFpiid();
				String cid = info.getCid();
				String cachedata = info.getCachedata();
				String order_view = info.getOrder_view();
				String isdisinvest = info.getIsdisinvest();
				String newadd = info.getNewadd();
				String status = info.getStatus();
				String isdisinvest_week = info.getIsdisinvest_week();
				String comtypenow = info.getComtypenow();
				// 更新到ptop_fund_platform_info表中
				database.execSQL("INSERT OR REPLACE INTO ptop_fund_platform_info (fpiid,cid,cachedata,order_view,isdisinvest,newadd,status,isdisinvest_week,comtypenow) VALUES ("
						+ fpiid + ","
						+ cid + ",'"
						+ cachedata + "',"
						+ order_view + ","
						+ isdisinvest + ","
						+ newadd + ","
						+ status + ",'"
						+ isdisinvest_week + "','"
						+ comtypenow + "'"
						+ ")");
			} catch (SQLiteException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		database.setTransactionSuccessful();
		database.endTransaction();
	}



	public ArrayList<JSONObject> getP2PSelectedList() {
		ArrayList<JSONObject> list = new ArrayList<>();
		// The inner join with Platform drops any fund whose cid has no Platform row. Results
		// follow order_view.
		Cursor cursor = database.rawQuery(
				"select f.fpiid,f.cid,f.cachedata,f.order_view,f.isdisinvest,f.newadd,f.status,f.isdisinvest_week,f.comtypenow,p.big_pic " +
						"from ptop_fund_platform_info f,Platform p where f.cid = p.cid order by f.order_view",
				null);
		try {
			while (cursor.moveToNext()) {
				JSONObject object = new JSONObject();
				String cachedata;
				try {
					object.put("fpiid", cursor.getInt(cursor.getColumnIndex("fpiid")));
					object.put("cid", cursor.getInt(cursor.getColumnIndex("cid")));
					object.put("order_view", cursor.getInt(cursor.getColumnIndex("order_view")));
					object.put("isdisinvest", cursor.getInt(cursor.getColumnIndex("isdisinvest")));
					object.put("newadd", cursor.getInt(cursor.getColumnIndex("newadd")));
					object.put("status", cursor.getInt(cursor.getColumnIndex("status")));
					object.put("isdisinvest_week", cursor.getString(cursor.getColumnIndex("isdisinvest_week")));
					object.put("comtypenow", cursor.getString(cursor.getColumnIndex("comtypenow")));
					object.put("big_pic", cursor.getString(cursor.getColumnIndex("big_pic")));
					cachedata = cursor.getString(cursor.getColumnIndex("cachedata"));
					// parse cachedata
					JSONObject obj = API.stringToJSONObject(cachedata);
					object.put("name", obj.getString("name"));
					object.put("rate", obj.getString("rate"));
					object.put("count_money", obj.getString("count_money"));
					object.put("update_time", obj.getString("update_time"));
					object.put("back", obj.getString("back"));
					object.put("wait_count", obj.getString("wait_count"));
					object.put("balance", obj.getString("balance"));
					object.put("profit", obj.getString("profit"));
					object.put("term", obj.getString("term"));
					object.put("fund_status", obj.getString("fund_status"));
					object.put("is_adjust", obj.getString("is_adjust"));
					object.put("adjust_info", obj.getString("adjust_info"));
					object.put("adjust_amount", obj.getString("adjust_amount"));

					list.add(object);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		} catch (SQLiteException e) {

		} finally {
			cursor.close();
		}

		return list;
	}

	public void updateBankList(List<BankcardBean> bankcardBeanList) {
		PaymentProvidersDao paymentProvidersDao = daoSession.getPaymentProvidersDao();
		// Clears the identity scope so entities cached from earlier loads do not stand in for the
		// rows being replaced.
		paymentProvidersDao.detachAll();

		List<PaymentProviders> paymentProvidersArrayList = new ArrayList<PaymentProviders>();
		for (BankcardBean bankcardBean : bankcardBeanList) {
			PaymentProviders paymentProviders = new PaymentProviders();
			paymentProviders.setId((long) bankcardBean.getBid());
			paymentProviders.setBankName(bankcardBean.getBankName());
			paymentProviders.setBankColor(bankcardBean.getBankColor());
			paymentProviders.setBankPic(bankcardBean.getBankPic());
			paymentProviders.setLimitdesc(bankcardBean.getDescription());

			paymentProvidersArrayList.add(paymentProviders);
		}

		// Rows are keyed by the bank id (bid). Existing ids are replaced and new ones inserted,
		// but providers missing from the list stay in the table.
		paymentProvidersDao.insertOrReplaceInTx(paymentProvidersArrayList);
	}

	public ArrayList<JSONObject> getBankList() {
		ArrayList<JSONObject> list = new ArrayList<JSONObject>();
		Cursor cursor = database.rawQuery("select b.id,b.bank_name,b.max_pay_amount_txn,b.max_pay_amount_day,b.max_pay_amount_month," +
				"b.bank_color,b.bank_pic from ptop_payment_providers b ", null);
		try {
			while (cursor.moveToNext()) {
				JSONObject object = new JSONObject();
				try {
					// The provider id is returned as a string under the key "bid".
					object.put("bid", cursor.getString(cursor.getColumnIndex("id")));
					object.put("bank_name", cursor.getString(cursor.getColumnIndex("bank_name")));

					object.put("max_pay_amount_txn", cursor.getString(cursor.getColumnIndex("max_pay_amount_txn")));
					object.put("max_pay_amount_day", cursor.getString(cursor.getColumnIndex("max_pay_amount_day")));
					object.put("max_pay_amount_month", cursor.getString(cursor.getColumnIndex("max_pay_amount_month")));
					object.put("bank_color", cursor.getString(cursor.getColumnIndex("bank_color")));
					object.put("bank_pic", cursor.getString(cursor.getColumnIndex("bank_pic")));
					list.add(object);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		} catch (SQLiteException e) {

		} finally {
			cursor.close();
		}

		return list;
	}

	public void updateFundUserInfo(FundUserAccount fundUserAccount) {
		FundUserAccountDao fundUserAccountDao = daoSession.getFundUserAccountDao();
		// The table is emptied before the insert, so at most one account row remains.
		fundUserAccountDao.deleteAll();
		fundUserAccountDao.insert(fundUserAccount);
	}

	public void updateFundUserInfo(FundListDataBean fundListDataBean, String id) {
		FundUserAccountDao fundUserAccountDao = daoSession.getFundUserAccountDao();
		fundUserAccountDao.detachAll();

		// get(0) throws IndexOutOfBoundsException when no row has this id.
		FundUserAccount fundUserAccount = fundUserAccountDao.queryBuilder()
				.where(FundUserAccountDao.Properties.Id.eq(id))
				.list()
				.get(0);
		fundUserAccount.setTotalAmount(fundListDataBean.getTotalAmount());
		fundUserAccount.setAccumulatedProfit(fundListDataBean.getAccumulatedProfit());
		fundUserAccount.setLatestProfit(fundListDataBean.getLatestProfit());
		fundUserAccount.setMarketValue(fundListDataBean.getMarketValue());
		fundUserAccount.setUnderwayAmount(fundListDataBean.getUnderwayAmount());

		fundUserAccountDao.update(fundUserAccount);
	}

	public void updateFundUserInfo(JSONObject object, String id) {
		// Only keys present in the JSON become "column=?" assignments. Each one adds its value to
		// bindArgs in the same order, so the placeholders and arguments line up. For example,
		// total_amount and risk_grade give "set total_amount=?,risk_grade=? where id=?" with three
		// arguments.
		StringBuilder sql = new StringBuilder("update ptop_fund_user_account set ");
		// values are bound as arguments instead of being written into the statement
		List<Object> bindArgs = new ArrayList<Object>();
		// Tells the next present key whether it must put a comma before its assignment.
		boolean hasProperty = false;
		try {
			if (object.has("total_amount")) {
				sql.append("total_amount=?");
				bindArgs.add(object.getString("total_amount"));
				hasProperty = true;
			}
			if (object.has("accumulated_profit")) {
				if (hasProperty) {
					sql.append(",");
				}
				sql.append("accumulated_profit=?");
				bindArgs.add(object.getString("accumulated_profit"));
				hasProperty = true;
			}
			if (object.has("latest_profit")) {
				if (hasProperty) {
					sql.append(",");
				}
				sql.append("latest_profit=?");
				bindArgs.add(object.getString("latest_profit"));
				hasProperty = true;
			}
			if (object.has("risk_grade")) {
				if (hasProperty) {
					sql.append(",");
				}
				sql.append("risk_grade=?");
				bindArgs.add(object.getString("risk_grade"));
				hasProperty = true;
			}
			if (object.has("risk_grade_desc")) {
				if (hasProperty) {
					sql.append(",");
				}
				sql.append("risk_grade_desc=?");
				bindArgs.add(object.getString("risk_grade_desc"));
			}
			sql.append(" where id=?");
			bindArgs.add(id);
			database.execSQL(sql.toString(), bindArgs.toArray());
		} catch (JSONException e) {

		}
		database.execSQL(sql.toString(), bindArgs.toArray());
	}

	public FundUserAccount getFundUserInfo(String uid) {
		FundUserAccountDao fundUserAccountDao = daoSession.getFundUserAccountDao();
		fundUserAccountDao.detachAll();

		FundUserAccount fundUserAccount = null;
		List<FundUserAccount> list = fundUserAccountDao.queryBuilder().where(FundUserAccountDao.Properties.Uid
				.eq(Integer.parseInt(uid))).list();
		if (list != null && list.size() > 0) {
			fundUserAccount = list.get(0);
		}
		return fundUserAccount;
	}

	public void updateFundUserInfoBindCard(List<BankcardBean> bindCardList) {
		UserDealDao userDealDao = daoSession.getUserDealDao();
		userDealDao.detachAll();

		// A null or empty list clears the whole table with deleteAll, for every uid and not only
		// the logged-in one, and then returns before the uid is read.
		if (bindCardList == null || bindCardList.size() < 1) {
			userDealDao.deleteAll();
			return;
		}
		// Integer.parseInt throws NumberFormatException if the logged-in uid is not numeric.
		final int uid = Integer.parseInt(LoginManager.getInstance().getUid());

		List<UserDeal> bindCard = new ArrayList<>();
		StringBuilder sb = new StringBuilder();
		for (BankcardBean bean : bindCardList) {
			UserDeal userDeal = new UserDeal();
			Long bcid = bean.getBcid();
			userDeal.setId(bcid);
			userDeal.setUid(uid);
			userDeal.setBankid(bean.getBid());
			userDeal.setCardno("" + bean.getPaymentNo());
			userDeal.setPhone("" + bean.getPhone());
			userDeal.setState(0);
			userDeal.setBound(0);
			userDeal.setAddtime(bean.getAddTime());
			userDeal.setUpdatetime(bean.getUpdateTime());
			userDeal.setType(bean.getType());

			userDeal.setBankName(bean.getBankName());
			userDeal.setBankColor(bean.getBankColor());
			userDeal.setBankPic(bean.getBankPic());
			userDeal.setIsRelease(bean.getIsRelease());
			userDeal.setPaymentMethodId(bean.getPaymentMethoId());

			sb.append(bcid + ",");
			bindCard.add(userDeal);
		}
		String ids = sb.toString();
		if (ids.length() > 0) {
			// Drops the trailing comma left by the loop: "5,9," becomes "5,9".
			ids = ids.substring(0, ids.lastIndexOf(","));

			userDealDao.insertOrReplaceInTx(bindCard);
			// After the upsert, this uid's rows whose id is not among the incoming bcids are
			// deleted, so the table keeps exactly the cards just received. For example, bcids 5
			// and 9 give ids "5,9", and every other card row of this uid is removed.
			database.execSQL("delete from ptop_user_deal where uid = " + uid +
					" and id not in(" + ids + ")");
		}

	}

	public List<UserDeal> getBindCardList(String uid) {
		List<UserDeal> list = new ArrayList<UserDeal>();
		// The join with ptop_payment_providers leaves out cards whose bankid has no provider row.
		Cursor cursor = database.rawQuery("select b.id,b.cardno,b.bankid,b.bank_name,b.bank_color,b.bank_pic,p.limitdesc," +
				"b.is_release,b.payment_method_id from ptop_user_deal b,ptop_payment_providers p where b.bankid = p.id and uid = ?",
				new String[]{uid});
		try {
			while (cursor.moveToNext()) {
				UserDeal userDeal = new UserDeal();
				try {
					// Positions 0 to 5 follow the order of the select list, so reordering those
					// columns means changing these indexes.
					userDeal.setId(cursor.getLong(0));
					userDeal.setCardno(cursor.getString(1));
					userDeal.setBankid(cursor.getInt(2));
					userDeal.setBankName(cursor.getString(3));
					userDeal.setBankColor(cursor.getString(4));
					userDeal.setBankPic(cursor.getString(5));
					userDeal.setIsRelease((cursor.getInt(cursor.getColumnIndex("is_release"))));
					userDeal.setPaymentMethodId((cursor.getString(cursor.getColumnIndex("payment_method_id"))));

					list.add(userDeal);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		} catch (SQLiteException e) {
			e.printStackTrace();
		} finally {
			cursor.close();
		}

		return list;
	}

	public ArrayList<JSONObject> getBindCardList2(String uid) {
		ArrayList<JSONObject> list = new ArrayList<JSONObject>();
		Cursor cursor = database.rawQuery("select b.id,b.cardno,b.bankid,b.bank_name,b.bank_color,b.bank_pic,p.limitdesc from " +
				"ptop_user_deal b,ptop_payment_providers p where b.bankid = p.id and uid = ?", new String[]{uid});
		try {
			while (cursor.moveToNext()) {
				JSONObject object = new JSONObject();
				try {
					object.put("bid", cursor.getString(cursor.getColumnIndex("id")));
					object.put("cardno", cursor.getString(cursor.getColumnIndex("cardno")));
					object.put("bankid", cursor.getString(cursor.getColumnIndex("bankid")));
					object.put("bank_name", cursor.getString(cursor.getColumnIndex("bank_name")));
					object.put("bank_color", cursor.getString(cursor.getColumnIndex("bank_color")));
					object.put("bank_pic", cursor.getString(cursor.getColumnIndex("bank_pic")));
					object.put("limitdesc", cursor.getString(cursor.getColumnIndex("limitdesc")));
					list.add(object);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		} catch (SQLiteException e) {
			e.printStackTrace();
		} finally {
			cursor.close();
		}

		return list;
	}

	public void updateFundPurchaseList(List<FundPurchaseList> fundPurchaseListList) {
		FundPurchaseListDao fundPurchaseListDao = daoSession.getFundPurchaseListDao();
		FundPurchasePlanListDao fundPurchasePlanListDao = daoSession.getFundPurchasePlanListDao();
		// detachAll empties the greenDAO identity scopes, so later loads return fresh entities
		// rather than cached ones. This matters because execSQL below changes rows without going
		// through the DAOs.
		fundPurchaseListDao.detachAll();
		fundPurchasePlanListDao.detachAll();


		// One timestamp is taken for the whole batch, so every fund and plan row written in this
		// call shares the same update time in "yyyy-MM-dd HH:mm:ss" form.
		final String updatetime = mDateFormat.format(new Date());
		final String uid = LoginManager.getInstance().getUid();

		StringBuilder fundIdStrings = new StringBuilder();
		for (FundPurchaseList fundPurchaseList : fundPurchaseListList) {
			fundPurchaseList.setUid(Integer.parseInt(uid));
			fundPurchaseList.setUpdateTime(updatetime);
			fundIdStrings.append(fundPurchaseList.getFundId() + ",");

			List<FundPurchasePlanList> purchasePlanLists = fundPurchaseList.getPurchase();
			StringBuilder planIdStrings = new StringBuilder();
			for (FundPurchasePlanList purchasePlanList : purchasePlanLists) {
				purchasePlanList.setUid(Integer.parseInt(uid));
				// Each plan takes its parent's fund id and name, so the per-fund delete below can
				// find the plans by fund_id.
				purchasePlanList.setFundId(fundPurchaseList.getFundId().intValue());
				purchasePlanList.setFundName(fundPurchaseList.getFundName());
				purchasePlanList.setAddTime(updatetime);
				purchasePlanList.setUpdateTime(updatetime);

				planIdStrings.append(purchasePlanList.getPurchaseId() + ",");
			}
			fundPurchasePlanListDao.insertOrReplaceInTx(purchasePlanLists);

			String planIds = planIdStrings.toString();
			if (!TextUtils.isEmpty(planIds)) {
				// Trims the trailing comma, so "11,12," becomes "11,12". The index comes from
				// planIds, which holds the same text as planIdStrings.
				planIds = planIdStrings.substring(0, planIds.lastIndexOf(","));
			}
			// Once this fund's plans are upserted, its other plan rows for this uid are deleted.
			// The uid is bound as an argument, while the fund id and plan ids are written into the
			// statement text.
			database.execSQL("delete from fund_purchase_plan_list where uid = ?" +
					" and fund_id = " + fundPurchaseList.getFundId() + " and purchase_id not in(" + planIds + ")",
					new Object[]{uid});
		}
		fundPurchaseListDao.insertOrReplaceInTx(fundPurchaseListList);

		String fundIds = fundIdStrings.toString();
		if (!TextUtils.isEmpty(fundIds)) {
			fundIds = fundIds.substring(0, fundIds.lastIndexOf(","));
		}
		// Runs after every incoming fund and its plans are written. It deletes this uid's funds
		// missing from the batch: fund ids 3 and 7 leave only funds 3 and 7 for the uid.
		database.execSQL("delete from fund_purchase_list where uid = ?" +
				" and fund_id  not in(" + fundIds + ")", new Object[]{uid});
	}

	public ArrayList<JSONObject> getFundPurchaseList(String uid) {
		ArrayList<JSONObject> list = new ArrayList<JSONObject>();
		// Funds come back largest total_amount first.
		Cursor cursor = database.rawQuery("select fund_id,fund_name,total_share_asset,accumulated_profit,nav,nav_date," +
				"total_amount,latest_profit ,fund_code,dividends_time from fund_purchase_list"
				+ " where uid=? order by total_amount desc", new String[]{uid});
		try {
			while (cursor.moveToNext()) {
				JSONObject object = new JSONObject();
				try {
					object.put("fund_id", cursor.getString(cursor.getColumnIndex("fund_id")));
					object.put("fund_name", cursor.getString(cursor.getColumnIndex("fund_name")));
					object.put("total_share_asset", cursor.getDouble(cursor.getColumnIndex("total_share_asset")));
					object.put("accumulated_profit", cursor.getDouble(cursor.getColumnIndex("accumulated_profit")));
					object.put("nav", cursor.getDouble(cursor.getColumnIndex("nav")));
					object.put("nav_date", cursor.getString(cursor.getColumnIndex("nav_date")));
					object.put("total_amount", cursor.getDouble(cursor.getColumnIndex("total_amount")));
					object.put("latest_profit", cursor.getDouble(cursor.getColumnIndex("latest_profit")));
					object.put("fund_code", cursor.getString(cursor.getColumnIndex("fund_code")));

					String dividends_time = cursor.getString(cursor.getColumnIndex("dividends_time"));
					object.put("dividends_time", dividends_time);

					list.add(object);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		} catch (SQLiteException e) {
			e.printStackTrace();
		} finally {
			cursor.close();
		}

		return list;
	}

	public JSONObject getFundPurchase(String fundid) {
		JSONObject object = new JSONObject();
		Cursor cursor = null;
		try {
			// Only the first matching row is read. Any exception is swallowed, leaving the object
			// empty or partly filled.
			cursor = database.rawQuery("select fund_name,total_share_asset,accumulated_profit,nav,nav_date," +
					"total_amount,latest_profit,fund_code,total_share,freezer_share,avai_share,fund_type,risk_grade,fund_name,invest_min from "
					+ "fund_purchase_list where fund_id = ? and uid = ?",
					new String[]{fundid, LoginManager.getInstance().getUid()});

			if (cursor.moveToFirst()) {
				// Positions 0 to 10 follow the select list order.
				object.put("fund_name", cursor.getString(0));
				object.put("total_share_asset", cursor.getDouble(1));
				object.put("accumulated_profit", cursor.getDouble(2));
				object.put("nav", cursor.getDouble(3));
				object.put("nav_date", cursor.getString(4));
				object.put("total_amount", cursor.getDouble(5));
				object.put("latest_profit", cursor.getDouble(6));
				object.put("fund_code", cursor.getString(7));
				object.put("total_share", cursor.getDouble(8));
				object.put("freezer_share", cursor.getDouble(9));
				object.put("avai_share", cursor.getDouble(10));

				object.put("fund_type", cursor.getString(cursor.getColumnIndex("fund_type")));
				object.put("risk_grade", cursor.getInt(cursor.getColumnIndex("risk_grade")));
				object.put("fund_name", cursor.getString(cursor.getColumnIndex("fund_name")));
				object.put("invest_min", cursor.getDouble(cursor.getColumnIndex("invest_min")));

			}
		} catch (Exception e) {
		} finally {
			if (cursor != null)
				cursor.close();
		}
		return object;
	}

	public ArrayList<JSONObject> getFundPurchasePlanList(String fundid) {
		ArrayList<JSONObject> list = new ArrayList<JSONObject>();
		// Plans are grouped by fund_status, then ordered by creation time within each status.
		Cursor cursor = database.rawQuery(
				"select purchase_id,next_trigger_date," +
						"invest_count,total_trade_amount,trade_amount,fund_status" +
						" from fund_purchase_plan_list where uid = ? and fund_id = ?"
						+ " order by fund_status,invest_plan_created_time",
				new String[]{LoginManager.getInstance().getUid(), fundid});
		try {
			while (cursor.moveToNext()) {
				JSONObject object = new JSONObject();
				try {
					object.put("purchase_id", cursor.getString(cursor.getColumnIndex("purchase_id")));
					object.put("next_trigger_date", cursor.getString(cursor.getColumnIndex("next_trigger_date")));
					object.put("invest_count", cursor.getInt(cursor.getColumnIndex("invest_count")));
					object.put("total_trade_amount", cursor.getDouble(cursor.getColumnIndex("total_trade_amount")));
					object.put("fund_status", cursor.getString(cursor.getColumnIndex("fund_status")));
					object.put("trade_amount", cursor.getDouble(cursor.getColumnIndex("trade_amount")));
					list.add(object);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		} catch (SQLiteException e) {
			e.printStackTrace();
		} finally {
			cursor.close();
		}

		return list;
	}


	public void upadteFundPurchasePlan(JsonObject fundPurchasePlan,String invest_plan_id,String fund_id,String uid) {
		String next_trigger_date,fund_code,
				fund_status,share_type,fund_name,
				payment_no,bank_name,
				invest_plan_created_time,invest_plan_updated_time,
				invest_plan_paused_time,invest_plan_resumed_time,
				invest_plan_terminated_time;
		String invest_count,interval_time_unit,send_day;
		String total_trade_amount,trade_amount;
		String trade_currency;
		String interval;

		database.beginTransaction();
		Date date = new Date(); //此时date为当前的时间
		String updateTime=mDateFormat.format(date); //当前时间按照我设置的格式，转成字符串保存
		try {

			next_trigger_date =fundPurchasePlan.get("next_trigger_date").getAsString();
			invest_count = fundPurchasePlan.get("invest_count").getAsString();
			total_trade_amount = fundPurchasePlan.get("total_trade_amount").getAsString();
			fund_code = fundPurchasePlan.get("fund_code").getAsString();
			fund_status = fundPurchasePlan.get("fund_status").getAsString();
			share_type =fundPurchasePlan.get("share_type").getAsString();
			trade_currency = fundPurchasePlan.get("trade_currency").getAsString();
			interval = fundPurchasePlan.get("interval").getAsString();
			interval_time_unit =fundPurchasePlan.get("interval_time_unit").getAsString();

			send_day = fundPurchasePlan.get("send_day").getAsString();
			trade_amount = fundPurchasePlan.get("trade_amount").getAsString();
			fund_name = fundPurchasePlan.get("fund_name").getAsString();
			payment_no =fundPurchasePlan.get("payment_no").getAsString();
			bank_name =fundPurchasePlan.get("bank_name").getAsString();
			invest_plan_created_time = fundPurchasePlan.get("invest_plan_created_time").getAsString();
			invest_plan_updated_time = fundPurchasePlan.get("invest_plan_updated_time").getAsString();
			invest_plan_paused_time = fundPurchasePlan.get("invest_plan_paused_time").getAsString();
			invest_plan_resumed_time =fundPurchasePlan.get("invest_plan_resumed_time").getAsString();
			invest_plan_terminated_time = fundPurchasePlan.get("invest_plan_terminated_time").getAsString();


			String sql="INSERT OR REPLACE INTO fund_purchase_plan_list (purchase_id,uid,fund_id,next_trigger_date,invest_count,total_trade_amount,fund_code,fund_status,share_type," +
					"trade_currency,interval,interval_time_unit,send_day,trade_amount,fund_name,payment_no,bank_name,update_time," +
					"invest_plan_created_time," +
					"invest_plan_updated_time," +
					"invest_plan_paused_time," +
					"invest_plan_resumed_time," +
					"invest_plan_terminated_time" +
					")" +
					" VALUES(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
			database.execSQL(sql, new Object[]{
					invest_plan_id, uid, fund_id, next_trigger_date, invest_count, total_trade_amount, fund_code, fund_status, share_type,
					trade_currency, interval, interval_time_unit, send_day, trade_amount, fund_name, payment_no, bank_name,
					updateTime,
					invest_plan_created_time, invest_plan_updated_time, invest_plan_paused_time, invest_plan_resumed_time, invest_plan_terminated_time
			});
		} catch (Exception e) {
			e.printStackTrace();
		}

		database.setTransactionSuccessful();
		database.endTransaction();

	}

	public void updateFundPlanRecordList(JsonArray fundPlanRecordList,String purchase_id,String fund_id) {
		database.beginTransaction();
		int size=fundPlanRecordList.size();
		for(int i=0;i<size;i++)
		{
			try {
				JsonObject record = fundPlanRecordList.get(i).getAsJsonObject();
				StringBuilder builder = new StringBuilder("INSERT OR REPLACE INTO fund_fixed_invest_record_list ('record_id' ," +
						"'purchase_id'," + "'uid'," + "'fund_order_code'," + "'order_created_on'," + "'order_trade_date'," + "'order_confirm_date' ,'trade_amount','success_amount'," +
						"'fee','confirm_status'," + "'pay_status','fund_id','success_share'," + "'protocol_number','confirm_nav','cancelable','error_code','error_message') VALUES(");

				String uid = LoginManager.getInstance().getUid();
				builder.append("?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?").append(")");
				Object[] args = new Object[]{
						record.get("order_id").getAsString(),
						purchase_id,
						uid,
						record.get("fund_order_code").getAsString(),
						record.get("order_created_on").getAsString(),
						record.get("order_trade_date").getAsString(),
						record.get("order_confirm_date").getAsString(),
						record.get("trade_amount").getAsString(),
						record.get("success_amount").getAsString(),
						record.get("fee").getAsString(),
						record.get("confirm_status").getAsString(),
						record.get("pay_status").getAsString(),
						fund_id,
						record.get("success_share").getAsString(),
						record.get("protocol_number").getAsString(),
						record.get("confirm_nav").getAsString(),
						record.get("cancelable").getAsString(),
						record.get("error_code").getAsString(),
						record.get("error_message").getAsString()
				};

				database.execSQL(builder.toString(), args);
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
		database.setTransactionSuccessful();
		database.endTransaction();

	}

	public ArrayList<JSONObject> getFundPlanRecordList(String purchase_id) {
		ArrayList<JSONObject> fundPurchasePlanList = new ArrayList<JSONObject>();
		Cursor cursor = database.rawQuery("select record_id,purchase_id," +
				"order_created_on,order_trade_date,order_confirm_date,trade_amount," +
				"success_amount,fee,confirm_status," +
				"pay_status,fund_id,success_share,cancelable,confirm_nav from " +
				"fund_fixed_invest_record_list where purchase_id="+purchase_id+" and uid='"+LoginManager.getInstance().getUid()+"' ORDER BY order_created_on DESC", null);

		try {
			while (cursor.moveToNext()) {
				JSONObject record = new JSONObject();
				try {
					record.put("record_id", cursor.getString(cursor.getColumnIndex("record_id")));
					record.put("purchase_id", cursor.getString(cursor.getColumnIndex("purchase_id")));
					record.put("order_created_on", cursor.getString(cursor.getColumnIndex("order_created_on")));
					record.put("order_trade_date", cursor.getString(cursor.getColumnIndex("order_trade_date")));
					record.put("order_confirm_date", cursor.getString(cursor.getColumnIndex("order_confirm_date")));
					record.put("trade_amount", cursor.getDouble(cursor.getColumnIndex("trade_amount")));
					record.put("success_amount", cursor.getString(cursor.getColumnIndex("success_amount")));
					record.put("fee", cursor.getString(cursor.getColumnIndex("fee")));
					record.put("confirm_status", cursor.getString(cursor.getColumnIndex("confirm_status")));
					record.put("pay_status", cursor.getString(cursor.getColumnIndex("pay_status")));
					record.put("fund_id", cursor.getString(cursor.getColumnIndex("fund_id")));
					record.put("success_share", cursor.getString(cursor.getColumnIndex("success_share")));
					record.put("confirm_nav", cursor.getString(cursor.getColumnIndex("confirm_nav")));
					record.put("cancelable", cursor.getInt(cursor.getColumnIndex("cancelable")));
					fundPurchasePlanList.add(record);
				}
				catch (Exception e)
				{
					e.printStackTrace();
				}
			}
		} catch (SQLiteException e) {
			e.printStackTrace();
		} finally {
			cursor.close();
		}
		return fundPurchasePlanList;
	}

	public JSONObject getFundPlanRecord(String record_id ,String uid)
	{
		JSONObject record = null;
		String sql =
				"select r.record_id,r.purchase_id,r.fund_order_code," +
				"r.order_created_on,r.order_trade_date,r.order_confirm_date," +
				"r.trade_amount,r.success_amount,r.fee,r.confirm_status," +
				"r.pay_status,r.success_share," +
				"r.cancelable,r.protocol_number," +
				"r.confirm_nav,r.error_code,r.error_message," +
				"r.order_cancelled_on," +
				"p.fund_name,p.fund_code,p.bank_name,p.payment_no " +
				"from fund_fixed_invest_record_list r," +
				"fund_purchase_plan_list p " +
				"where p.purchase_id=r.purchase_id and r.record_id= '"+record_id+"'and r.uid="+uid;
		Cursor cursor = database.rawQuery(sql, null);

				try {

					while (cursor.moveToFirst()) {
						record = new JSONObject();
						try {

							record.put("record_id", cursor.getString(cursor.getColumnIndex("record_id")));
							record.put("purchase_id", cursor.getString(cursor.getColumnIndex("purchase_id")));
							record.put("fund_order_code", cursor.getString(cursor.getColumnIndex("fund_order_code")));
							record.put("order_created_on", cursor.getString(cursor.getColumnIndex("order_created_on")));
							record.put("order_trade_date", cursor.getString(cursor.getColumnIndex("order_trade_date")));
							record.put("order_confirm_date", cursor.getString(cursor.getColumnIndex("order_confirm_date")));
							record.put("trade_amount", cursor.getString(cursor.getColumnIndex("trade_amount")));
							record.put("success_amount", cursor.getString(cursor.getColumnIndex("success_amount")));
							record.put("fee", cursor.getString(cursor.getColumnIndex("fee")));
							record.put("confirm_status", cursor.getString(cursor.getColumnIndex("confirm_status")));
							record.put("pay_status", cursor.getString(cursor.getColumnIndex("pay_status")));
							record.put("success_share", cursor.getString(cursor.getColumnIndex("success_share")));
							record.put("protocol_number", cursor.getString(cursor.getColumnIndex("protocol_number")));
							record.put("confirm_nav", cursor.getString(cursor.getColumnIndex("confirm_nav")));
							record.put("cancelable", cursor.getInt(cursor.getColumnIndex("cancelable")));
							record.put("fund_name", cursor.getString(cursor.getColumnIndex("fund_name")));
							record.put("fund_code", cursor.getString(cursor.getColumnIndex("fund_code")));
							record.put("bank_name", cursor.getString(cursor.getColumnIndex("bank_name")));
							record.put("payment_no", cursor.getString(cursor.getColumnIndex("payment_no")));
							record.put("error_message", cursor.getString(cursor.getColumnIndex("error_message")));
							record.put("error_code", cursor.getString(cursor.getColumnIndex("error_code")));
							record.put("order_cancelled_on", cursor.getString(cursor.getColumnIndex("order_cancelled_on")));
						} catch (JSONException e) {
							e.printStackTrace();
						}
						break;
					}
				} catch (SQLiteException e) {
					e.printStackTrace();
				} finally {
					cursor.close();
				}

		return record;
	}

	public JSONObject getFundPurchasePlanInfo(String purchase_id) {
		JSONObject fundPurchasePlan = null;
		String sql="select purchase_id,uid,fund_id,next_trigger_date,fund_code,invest_count,total_trade_amount,fund_status," +
				"add_time,share_type,trade_currency,interval,interval_time_unit,send_day,trade_amount,status,fund_name,payment_no," +
				"bank_name ,update_time,invest_plan_id ,trade_amount ," +
				"invest_plan_created_time ," +
				"invest_plan_updated_time," +
				"invest_plan_paused_time," +
				"invest_plan_resumed_time," +
				"invest_plan_terminated_time " +
				"from fund_purchase_plan_list where purchase_id="+purchase_id+" and uid="+LoginManager.getInstance().getUid();
		Cursor cursor = database.rawQuery(sql, null);

		try {
			while (cursor.moveToFirst()) {
				fundPurchasePlan = new JSONObject();
				try {
					fundPurchasePlan.put("purchase_id", cursor.getString(cursor.getColumnIndex("purchase_id")));
					fundPurchasePlan.put("uid", cursor.getString(cursor.getColumnIndex("uid")));
					fundPurchasePlan.put("fund_id", cursor.getString(cursor.getColumnIndex("fund_id")));
					fundPurchasePlan.put("next_trigger_date", cursor.getString(cursor.getColumnIndex("next_trigger_date")));
					fundPurchasePlan.put("fund_code", cursor.getString(cursor.getColumnIndex("fund_code")));
					fundPurchasePlan.put("invest_count", cursor.getInt(cursor.getColumnIndex("invest_count")));
					fundPurchasePlan.put("total_trade_amount", cursor.getString(cursor.getColumnIndex("total_trade_amount")));
					fundPurchasePlan.put("fund_status", cursor.getString(cursor.getColumnIndex("fund_status")));
					fundPurchasePlan.put("add_time", cursor.getString(cursor.getColumnIndex("add_time")));
					fundPurchasePlan.put("share_type", cursor.getString(cursor.getColumnIndex("share_type")));
					fundPurchasePlan.put("trade_currency", cursor.getString(cursor.getColumnIndex("trade_currency")));
					fundPurchasePlan.put("interval", cursor.getInt(cursor.getColumnIndex("interval")));
					fundPurchasePlan.put("interval_time_unit", cursor.getInt(cursor.getColumnIndex("interval_time_unit")));
					fundPurchasePlan.put("send_day", cursor.getInt(cursor.getColumnIndex("send_day")));
					fundPurchasePlan.put("trade_amount", cursor.getString(cursor.getColumnIndex("trade_amount")));
					fundPurchasePlan.put("status", cursor.getString(cursor.getColumnIndex("status")));
					fundPurchasePlan.put("fund_name", cursor.getString(cursor.getColumnIndex("fund_name")));
					fundPurchasePlan.put("payment_no", cursor.getString(cursor.getColumnIndex("payment_no")));
					fundPurchasePlan.put("bank_name", cursor.getString(cursor.getColumnIndex("bank_name")));
					fundPurchasePlan.put("update_time", cursor.getString(cursor.getColumnIndex("update_time")));
					fundPurchasePlan.put("invest_plan_id", cursor.getString(cursor.getColumnIndex("invest_plan_id")));
					fundPurchasePlan.put("trade_amount", cursor.getString(cursor.getColumnIndex("trade_amount")));
					fundPurchasePlan.put("invest_plan_created_time", cursor.getString(cursor.getColumnIndex("invest_plan_created_time")));
					fundPurchasePlan.put("invest_plan_updated_time", cursor.getString(cursor.getColumnIndex("invest_plan_updated_time")));
					fundPurchasePlan.put("invest_plan_paused_time", cursor.getString(cursor.getColumnIndex("invest_plan_paused_time")));
					fundPurchasePlan.put("invest_plan_resumed_time", cursor.getString(cursor.getColumnIndex("invest_plan_resumed_time")));
					fundPurchasePlan.put("invest_plan_terminated_time", cursor.getString(cursor.getColumnIndex("invest_plan_terminated_time")));
				} catch (JSONException e) {
					e.printStackTrace();
				}
				break;
			}
		} catch (SQLiteException e) {
			e.printStackTrace();
		} finally {
			cursor.close();
		}
		return fundPurchasePlan;
	}

	public void getFundNamesFromTickers(String tickers, HashMap<String, String> fundNameMap) {
		Cursor cursor = database.rawQuery("select id,fund_name,fund_ticker from ptop_com_fund" +
				" where fund_ticker in(" + tickers + ")", null);

		try{
			while (cursor.moveToNext()) {
				fundNameMap.put(cursor.getString(2),cursor.getString(1)+"-"+cursor.getString(0));
			}
		} catch (SQLiteException e) {
			e.printStackTrace();
		} finally {
			cursor.close();
		}
	}



	public JSONObject getBank(String bankid)
	{
		JSONObject result = new JSONObject();
		Cursor cursor = null;

		try {
			cursor = database.rawQuery("select bank_name from ptop_payment_providers " +
					" where id = " + bankid, null);

			if (cursor.moveToFirst()) {
				try {
					result.put("bank_name", cursor.getString(0));
				} catch (JSONException e) {
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null)
				cursor.close();
		}

		return result;
	}

	public String autoAccountPrepare() {
		String result = "";
		int autoCount = 0;
		int normalCount = 0;
		String uid = LoginManager.getInstance().getUid();
		String sql = "select count(localid),comefrom from Investrecord where uid = " + uid +
				" and progress = 1 and ismodified != 3" +
				" and cid in (select cid from Platform where isautoaccount = 1 and cid != 1411) group by comefrom";

		Cursor cursor = null;
		try {
			cursor = database.rawQuery(sql, null);

			while (cursor.moveToNext()) {
				if (cursor.getInt(1) == 5)
					autoCount += cursor.getInt(0);
				else
					normalCount += cursor.getInt(0);
			}
		} catch (Exception e) {

		} finally {
			if (cursor != null)
				cursor.close();
		}

		if (autoCount > 0) {
			sql = "select platformname from Platform where cid in" +
					" (select cid from Investrecord where uid = " + uid + " and progress = 1" +
					" and comefrom = 5 and cid != 1411 and ismodified != 3) and isautoaccount = 1 limit 1";

			cursor = database.rawQuery(sql, null);
			try {
				if (cursor.moveToFirst()) {
					result += cursor.getString(0);
					result += "等平台已经实现自动同步数据啦\n开启后即可自动同步记账数据哦";
				}
			} catch (Exception e) {

			} finally {
				if (cursor != null)
					cursor.close();
			}
		} else if (autoCount == 0 && normalCount > 0) {
			sql = "select platformname from Platform where cid in" +
					" (select cid from Investrecord where uid = " + uid + " and progress = 1" +
					" and cid != 1411 and ismodified != 3)  and isautoaccount = 1 limit 1";

			cursor = database.rawQuery(sql, null);
			try {
				if (cursor.moveToFirst()) {
					result += cursor.getString(0);
					result += "等平台实现自动记账啦\n以后再也不用一笔一笔记啦!";
				}
			} catch (Exception e) {

			} finally {
				if (cursor != null)
					cursor.close();
			}
		}

		return result;
	}

    /**
    * 管理数据库
    * 
    */

    /**
     * One shared formatter is used. SimpleDateFormat is not thread-safe, so calls that use it must
     * not run concurrently.
     */

    // 转义单引号，用于拼入 SQL 的单引号字符串字面量
    private static String escapeSqlText(Object value) {
        // Doubles each quote, so a value like it's becomes 'it''s' inside the literal. A null
        // value is written as the text null, not as SQL NULL.
        return String.valueOf(value).replace("'", "''");
    }

    /**
     * Upserts every fund by id, refreshes its nav rows, then writes the profit list, all inside
     * one transaction.
     */
    public void updateFundInfo(Fund info) {
        database.beginTransaction();
        List<Fund.FundBean> array = info.getFund();
        int nlenght = array.size();
        for (int i = 0; i < nlenght; i++) {
            Fund.FundBean fund = array.get(i);
            try {
                String id = fund.getId();
                String sql = "select localid from ptop_com_fund where id = ?";
                // 基金表
                Cursor cursor = database.rawQuery(sql, new String[] { id });
                try {
                    String fullSql = null;
                    if (cursor.moveToFirst()) {
                        StringBuilder sb = new StringBuilder(
                                "update ptop_com_fund set fund_name= '");
                        sb.append(escapeSqlText(fund.getFund_name()));
                        sb.append("',fund_ticker = '");
                        sb.append(escapeSqlText(fund.getFund_ticker()));
                        sb.append("',price=");
                        sb.append(fund.getPrice());
                        sb.append(",increase=");
                        sb.append(fund.getIncrease());
                        sb.append(",fund_class = '");
                        sb.append(escapeSqlText(fund.getFund_class()));
                        sb.append("',manager='");
                        sb.append(escapeSqlText(fund.getManager()));
                        sb.append("',fund_company='");
                        sb.append(escapeSqlText(fund.getFund_company()));
                        sb.append("',fund_money=");
                        sb.append(fund.getFund_money());
                        sb.append(",refresh_time='");
                        sb.append(escapeSqlText(fund.getRefresh_time()));
                        sb.append("',update_time='");
                        sb.append(escapeSqlText(fund.getUpdate_time()));
                        sb.append("',fund_status=");
                        sb.append(fund.getFund_status());
                        // An update always resets iconurl to empty text and totalprice to 0. The
                        // insert leaves those columns and fid out.
                        sb.append(",iconurl='");
                        sb.append("',totalprice=");
                        sb.append(0);
                        sb.append(",fid=");
                        sb.append(fund.getFid());
                        // Only the id goes through a placeholder, in both the update and the
                        // insert, so the single bound argument at execSQL fits either branch. Text
                        // fields are inlined and must pass through escapeSqlText, while numbers
                        // are appended as Java prints them.
                        sb.append(" where id = ?");
                        fullSql = sb.toString();
                    } else {
                        StringBuilder sb = new StringBuilder(
                                "insert into ptop_com_fund (id,fund_name,fund_ticker,price,increase,fund_class,manager,fund_company,fund_money,refresh_time,update_time,fund_status) VALUES (");
                        sb.append("?");
                        sb.append(",'");
                        sb.append(escapeSqlText(fund.getFund_name()));
                        sb.append("','");
                        sb.append(escapeSqlText(fund.getFund_ticker()));
                        sb.append("',");
                        sb.append(fund.getPrice());
                        sb.append(",");
                        sb.append(fund.getIncrease());
                        sb.append(",'");
                        sb.append(escapeSqlText(fund.getFund_class()));
                        sb.append("','");
                        sb.append(escapeSqlText(fund.getManager()));
                        sb.append("','");
                        sb.append(escapeSqlText(fund.getFund_company()));
                        sb.append("',");
                        sb.append(fund.getFund_money());
                        sb.append(",'");
                        sb.append(escapeSqlText(fund.getRefresh_time()));
                        sb.append("','");
                        sb.append(escapeSqlText(fund.getUpdate_time()));
                        sb.append("',");
                        sb.append(fund.getFund_status());
                        sb.append(")");
                        fullSql = sb.toString();
                    }
                    database.execSQL(fullSql, new Object[] { id });
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // Closed even when the statement fails, so the next fund opens its own cursor.
                    cursor.close();
                }
                // 净值表，先删再插
                if (fund.getNav_list().size() > 0) {
                    database.execSQL("delete from nav_list where comid = ?",
                            new Object[] { id });
                    List<Fund.FundBean.NavListBean> navarray = fund
                            .getNav_list();
                    int nlength2 = navarray.size();
                    for (int j = 0; j < nlength2; j++) {
                        Fund.FundBean.NavListBean nav = navarray.get(j);
                        StringBuilder sb = new StringBuilder(
                                "insert into nav_list (comid,price,increase,cumulativeprice,refresh_time) VALUES (");
                        sb.append("?");
                        sb.append(",");
                        sb.append(nav.getPrice());
                        sb.append(",");
                        sb.append(nav.getIncrease());
                        sb.append(",");
                        sb.append(nav.getCumulativeprice());
                        sb.append(",'");
                        sb.append(escapeSqlText(nav.getRefresh_time()));
                        sb.append("')");
                        database.execSQL(sb.toString(), new Object[] { id });
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Taken once, so every profit row in this batch carries the same local time rather than a
        // time from the data.
        String updatetime = mDateFormat.format(new Date());
        // yesterdayprofit表
        List<Fund.YesterdayProfitListBean> profitarray = info
                .getYesterday_profit_list();
        nlenght = profitarray.size();
        for (int i = 0; i < nlenght; i++) {
            Fund.YesterdayProfitListBean object = profitarray.get(i);
            // All values here are numbers appended raw, and others is stored as an empty string.
            // Whether an existing row is replaced depends on the table's unique key.
            StringBuilder sb = new StringBuilder(
                    "INSERT OR REPLACE INTO yesterdayprofit ('id','comid','now_profit','yesterday_profit','refresh_time','others') VALUES (");
            sb.append(object.getIid());
            sb.append(",");
            sb.append(object.getComid());
            sb.append(",");
            sb.append(object.getNow_profit());
            sb.append(",");
            sb.append(object.getYesterday_profit());
            sb.append(",'");
            sb.append(updatetime);
            sb.append("','')");
            database.execSQL(sb.toString());
        }
        database.setTransactionSuccessful();
        database.endTransaction();
    }

    public ArrayList<JSONObject> getFundNavList(String comid) {
        ArrayList<JSONObject> list = new ArrayList<>();
        // A null comid yields an empty list without querying.
        if (comid == null) {
            return list;
        }
        // Returns at most the seven rows with the latest refresh_time, newest first. Prices come
        // back as text.
        Cursor cursor = database.rawQuery(
                "select price,refresh_time from nav_list where comid = ?"
                        + " order by refresh_time desc limit 7",
                new String[] { comid });
        try {
            while(cursor.moveToNext()) {
                JSONObject object = new JSONObject();
                object.put("price", cursor.getString(0));
                object.put("refresh_time", cursor.getString(1));
                list.add(object);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }finally {
            cursor.close();
        }
        return list;
    }

    public void updateInsuranceList(ArrayList<InsuranceinfoList> listData) {
        InsuranceinfoListDao insuranceinfoListDao = daoSession
                .getInsuranceinfoListDao();
        // The table is cleared before the insert, outside the insert's transaction, so a null list
        // or a failed insert leaves it empty.
        insuranceinfoListDao.deleteAll();
        if (listData != null)
            for (int i = 0; i < listData.size(); i++) {
                InsuranceinfoList data = listData.get(i);
                ArrayList<PropertyData> property = data.getPropertyData();
                String item_key;
                StringBuilder propertyBuilder = new StringBuilder();
                if (property != null) {
                    for (int j = 0; j < property.size(); j++) {
                        PropertyData propertyData = property.get(j);
                        item_key = propertyData.getV();
                        // Each value gets a trailing 、, so values A and B give "A、B、". A null
                        // property list gives "".
                        propertyBuilder.append(item_key + "、");
                    }
                } else {
                    propertyBuilder.append("");
                }

                data.setProperty_db(propertyBuilder.toString());
            }

        try {
            insuranceinfoListDao.insertInTx(listData);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * For each key of grouping_json, stores one row. Its content is p_list[key], and its
     * property_content is a JSON array pairing each listed item key with its p_list value. For
     * example, grouping {"a":["b"]} with p_list {"a":"X","b":"Y"} gives content X and
     * [{"item_key":"b","item_content":"Y"}].
     */
    public void updateInsurancePropertyList(JSONObject p_list,
            JSONObject grouping_json) {
        database.beginTransaction();
        Iterator<String> iter = grouping_json.keys();
        try {
            while (iter.hasNext()) {
                JSONArray jsonArray = new JSONArray();
                String key = iter.next().toString();
                String key_content = p_list.getString(key);
                JSONArray items_key = grouping_json.getJSONArray(key);
                for (int i = 0; i < items_key.length(); i++) {
                    String item_key;
                    JSONObject jsonObject = new JSONObject();
                    item_key = items_key.getString(i);
                    jsonObject.put("item_key", item_key);
                    jsonObject.put("item_content", p_list.getString(item_key));
                    jsonArray.put(jsonObject);
                }
                StringBuilder builder = new StringBuilder(
                        "INSERT OR REPLACE INTO insuranceinfo_property ('property_id' ,'content','property_content') VALUES(");
                builder.append("?");
                builder.append(",'");
                builder.append(escapeSqlText(key_content));
                builder.append("','");
                builder.append(escapeSqlText(jsonArray.toString()));
                builder.append("')");
                database.execSQL(builder.toString(), new Object[] { key });
            }
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (SQLiteException e) {
            e.printStackTrace();
        }
        // Also reached after a caught exception, so rows written before a missing key in p_list
        // are still committed and the remaining keys are skipped.
        database.setTransactionSuccessful();
        database.endTransaction();
    }

    public List<InsuranceinfoList> getInsuranceList() {
        InsuranceinfoListDao insuranceinfoListDao = daoSession
                .getInsuranceinfoListDao();
        // Clears the identity scope so loadAll builds fresh entities from the rows instead of
        // returning cached ones.
        insuranceinfoListDao.detachAll();
        List<InsuranceinfoList> insuranceinfoLists = insuranceinfoListDao
                .loadAll();
        return insuranceinfoLists;
    }

    public ArrayList<JSONObject> getInsurancePropertyList() {
        Database database = daoSession.getDatabase();
        ArrayList<JSONObject> list = new ArrayList<>();
        Cursor cursor = database
                .rawQuery(
                        "select property_id,content,property_content from insuranceinfo_property",
                        null);
        try {
            while (cursor.moveToNext()) {
                JSONObject object = new JSONObject();
                object.put("property_id",
                        cursor.getInt(cursor.getColumnIndex("property_id")));
                object.put("content",
                        cursor.getString(cursor.getColumnIndex("content")));
                JSONArray array = new JSONArray(
                        cursor.getString(cursor
                                .getColumnIndex("property_content")));
                if (array != null) {
                    object.put("property_content", array);
                } else {
                    object.put("property_content", new JSONArray());
                }
                list.add(object);
            }
        } catch (Exception e) {
            // 解析失败时返回已读取的部分
        } finally {
            cursor.close();
        }

        return list;
    }

    /**
     * Runs the calculation for every record with isprocessed 0 and investtype 1 or 2. For each one
     * it inserts the computed sec rows, updates the record, and copies uuid into IUUid for that
     * record's oplogs.
     */
    public void countRepays() {
        InvestrecordDao investrecordDao = daoSession.getInvestrecordDao();
        InvestrecordSecDao investrecordSecDao = daoSession
                .getInvestrecordSecDao();
        InvestOplogDao investOplogDao = daoSession.getInvestOplogDao();
        LoginManager.getInstance().getUid();
        QueryBuilder<Investrecord> queryBuilder = investrecordDao
                .queryBuilder();
        queryBuilder.where(InvestrecordDao.Properties.Isprocessed.eq(0));
        queryBuilder.where(InvestrecordDao.Properties.Investtype.in(1, 2));
        List<Investrecord> investrecordList = queryBuilder
                .list();
        for (Investrecord investrecord : investrecordList) {
            // Cleared on each pass so the queries and updates in this pass work on fresh entities,
            // not ones cached by an earlier pass.
            investrecordDao.detachAll();
            investrecordSecDao.detachAll();
            investOplogDao.detachAll();
            Log.e("MYTAG", "从数据库查出来的" + investrecord);
            PtopCounter.InvesetDataProvider dataProvider;
            // cid 220 goes through the two-argument count with 1, and every other cid uses the
            // one-argument form.
            if (investrecord.getCid() == 220) {
                dataProvider = PtopCounter.newInstance().count(
                        investrecord, 1);
            } else {
                dataProvider = PtopCounter.newInstance().count(
                        investrecord);
            }
            Investrecord countInvestrecord = dataProvider.getInvestrecord();
            List<InvestrecordSec> countInvestrecordSecList = dataProvider
                    .getInvestrecordSecList();
            investrecordSecDao.insertInTx(countInvestrecordSecList);
            Log.e("MYTAG", "要插入数据库的" + countInvestrecord);
            investrecordDao.updateInTx(countInvestrecord);
            List<InvestOplog> list = investOplogDao.queryBuilder().where(InvestOplogDao.Properties.Localiid.eq(investrecord.getLocalid()))
                    .list();
            for (InvestOplog investOplog : list) {
                investOplog.setIUUid(investOplog.getUuid());
            }
            investOplogDao.updateInTx(list);
        }
    }

    /**
     * 获取本地account 缓存最新时间
     * 
     */
    public String getOnline2Local() {
        // Returned unchanged when no user is logged in, when no unmodified row exists, or when the
        // query fails.
        String accounts_updatetime = "0000-00-00 00:00:00";
        String uid=LoginManager.getInstance().getUid();
        if (uid == null) {
            return accounts_updatetime;
        }
        Cursor cursor = database
                .rawQuery(
                        "SELECT max(updatetime) FROM ptop_account_info WHERE uid = ?"
                                + " and ismodified = 0",
                        new String[] { uid });
        try {
            // max() without GROUP BY always returns one row, holding NULL when nothing matches, so
            // the null check is what catches an empty result.
            if (cursor.moveToFirst()) {
                String time = cursor.getString(0);
                if (time != null && !time.isEmpty()) {
                    accounts_updatetime = time;
                } else {
                    accounts_updatetime = "0000-00-00 00:00:00";
                }
            } else {
                accounts_updatetime = "0000-00-00 00:00:00";
            }
        } catch (SQLiteException e) {
            e.printStackTrace();
        } finally {
            cursor.close();
        }
        return accounts_updatetime;
    }

    /**
    * Moves sync data between the local greenDAO tables and the server. It saves server rows locally
    * and builds the request beans for both directions of account, investment and fund sync.
    */




    /**
     * 保存线上数据到线下
     *
     * @param resultObject 线上获取的数据集合集
     */

    public JSONArray saveOnline2Local(SyncOnToOff resultObject) {
        // Collects the message of every failed step. Processing goes on past most failures, and
        // the array is returned and posted as an error log when not empty.
        JSONArray jsonArray = new JSONArray();
        try {
            // 首先插入收益流水数据
            List<InvestrecordSec> investrecordSecs = resultObject.getRepaysArray();
            // Repayments are handled before investments so that the investment step can link them
            // to their local investment through localiid.
            InvestrecordSecDao secDao;
            String sqlStr = "";
            int loopCount = investrecordSecs.size();
            for (int j = 0; j < loopCount; j++) {
                try {
                    InvestrecordSec recordSec = investrecordSecs.get(j);
                    // A non-zero delflag removes the local row with that server id. A failed
                    // delete is recorded and the loop goes on.
                    if (recordSec.getDelflag() != 0) {//删收益流水
                        sqlStr = "delete from Investrecord_sec where id = " + recordSec.getId();
                        try {
                            database.execSQL(sqlStr);
                        } catch (SQLiteException ex) {
                            jsonArray.put(ex.getMessage());
                        }
                    } else {
                        long id = recordSec.getId();
                        long iid = recordSec.getIid();
                        secDao = daoSession.getInvestrecordSecDao();
                        // detachAll clears the DAO's identity scope, so the query returns the rows
                        // as now stored and not entities cached by an earlier pass of this loop.
                        secDao.detachAll();
                        QueryBuilder<InvestrecordSec> queryBuilder = secDao.queryBuilder();
                        // A local repayment is matched by investment id and level, not by its own
                        // id, so a server row with a new id can replace the local one for the same
                        // level.
                        List<InvestrecordSec> local = queryBuilder.where(queryBuilder.and(InvestrecordSecDao.Properties.Iid.eq(iid),
                                InvestrecordSecDao.Properties.Levels.eq(recordSec.getLevels()))).list();
                        if (local.size() > 0) {
                            InvestrecordSec sec = local.get(0);
                            // A larger server id overwrites the local row, id included, whatever
                            // the update times are.
                            if (id > sec.getId()) {  //更新流水
                                try {
                                    sec.setId(id);
                                    sec.setMoney(recordSec.getMoney());
                                    sec.setProfit(recordSec.getProfit());
                                    sec.setBack(recordSec.getBack());
                                    sec.setState(recordSec.getState());
                                    sec.setPure(recordSec.getPure());
                                    sec.setAvgMoney(recordSec.getAvgMoney());
                                    sec.setContent(recordSec.getContent());
                                    sec.setCounterfee(recordSec.getCounterfee());
                                    sec.setOldback(recordSec.getOldback());
                                    sec.setUpdatetime(recordSec.getUpdatetime());
                                    sec.setRepayReward(recordSec.getRepayReward());
                                    sec.setComefrom(recordSec.getComefrom());
                                    sec.setAccountid(recordSec.getAccountid());
                                    // ismodified 0 marks the row as in step with the server, so
                                    // the off-to-online builders, which select ismodified != 0, do
                                    // not send it back.
                                    sec.setIsmodified(0);

                                    secDao.updateInTx(sec);
                                } catch (Exception ex) {
                                    jsonArray.put(ex.getMessage());
                                }
                            } else if (recordSec.getUpdatetime().compareTo(sec.getUpdatetime()) > 0) {  //更新流水
                                try {
                                    // The builder still holds the iid and levels condition from
                                    // the lookup, because greenDAO's where() adds to the existing
                                    // conditions. This list therefore holds only rows that match
                                    // iid, levels and this id.
                                    List<InvestrecordSec> sectmp = queryBuilder.where(InvestrecordSecDao.Properties.Id.eq(id)).list();
                                    for (InvestrecordSec s : sectmp) {

                                        s.setId(id);
                                        s.setMoney(recordSec.getMoney());
                                        s.setProfit(recordSec.getProfit());
                                        s.setBack(recordSec.getBack());
                                        s.setState(recordSec.getState());
                                        s.setPure(recordSec.getPure());
                                        s.setAvgMoney(recordSec.getAvgMoney());
                                        s.setContent(recordSec.getContent());
                                        s.setCounterfee(recordSec.getCounterfee());
                                        s.setOldback(recordSec.getOldback());
                                        s.setUpdatetime(recordSec.getUpdatetime());
                                        s.setRepayReward(recordSec.getRepayReward());
                                        s.setComefrom(recordSec.getComefrom());
                                        s.setAccountid(recordSec.getAccountid());
                                        s.setIsmodified(0);
                                    }
                                    secDao.updateInTx(sectmp);
                                } catch (Exception ex) {
                                    jsonArray.put(ex.getMessage());
                                }
                            }
                        } else {   //增加流水
                            try {
                                recordSec.setId(id);
                                recordSec.setIid(iid);
                                // New repayments start unlinked. The investment step sets localiid
                                // from the matching investment, and any still at 0 at the end are
                                // deleted.
                                recordSec.setLocaliid((long) 0);
                                recordSec.setIsmodified(0);
                                secDao.insertInTx(recordSec);
                            } catch (SQLiteException ex) {
                                jsonArray.put(ex.getMessage());
                            }
                        }
                    }
                } catch (Exception ex) {
                    jsonArray.put(ex.getMessage());
                }

            }

            // 再插入投资数据
            List<Investrecord> investrecords = resultObject.getRecordsArray();
            InvestrecordDao recordDao;
            int recordCount = investrecords.size();
            // This loop has no per-record catch around the lookup queries, so an SQLiteException
            // there ends the whole sync at the outer catch.
            for (int j = 0; j < recordCount; j++) {

                Investrecord record = investrecords.get(j);
                if (record.getDelflag() != 0) {    //删投资
                    sqlStr = "delete from Investrecord where id = " + record.getId();
                    try {
                        database.execSQL(sqlStr);
                    } catch (SQLiteException ex) {
                        jsonArray.put(ex.getMessage());
                    }
                } else {
                    recordDao = daoSession.getInvestrecordDao();
                    recordDao.detachAll();
                    QueryBuilder<Investrecord> queryBuilder = recordDao.queryBuilder();
                    List<Investrecord> investrecordList = new ArrayList<>();
                    // Records with comefrom 5 must also match on money and flagname; all others
                    // match on uid, cid and investtime. Either way, a row with the same server id
                    // also matches.
                    if (record.getComefrom() == 5) {
                        investrecordList = queryBuilder.where(queryBuilder.or(
                                queryBuilder.and(InvestrecordDao.Properties.Uid.eq(record.getUid()),
                                        InvestrecordDao.Properties.Cid.eq(record.getCid()),
                                        InvestrecordDao.Properties.Money.eq(record.getMoney()),
                                        InvestrecordDao.Properties.Flagname.eq(record.getFlagname()),
                                        InvestrecordDao.Properties.Investtime.eq(record.getInvesttime())),
                                InvestrecordDao.Properties.Id.eq(record.getId()))).list();

                    } else {
                        investrecordList = queryBuilder.where(queryBuilder.or(
                                queryBuilder.and(InvestrecordDao.Properties.Uid.eq(record.getUid()),
                                        InvestrecordDao.Properties.Cid.eq(record.getCid()),
                                        InvestrecordDao.Properties.Investtime.eq(record.getInvesttime())),
                                InvestrecordDao.Properties.Id.eq(record.getId()))).list();
                    }

                    try {
                        if (investrecordList.size() > 0) {  //存在投资 需要更新线下
                            Investrecord recordTmp = investrecordList.get(0);
                            // Only the first match is looked at, and only when it has the same
                            // server id. A match found through the other fields alone changes
                            // nothing.
                            if (record.getId().intValue() == recordTmp.getId().intValue()) {//id相等
                                if (record.getUpdatetime().compareTo(recordTmp.getUpdatetime()) > 0) {//更新时间大

                                    // The builder still holds the OR condition from the lookup, so
                                    // this list holds only rows that match it and also have this
                                    // server id.
                                    List<Investrecord> investrecords1 = queryBuilder.where(
                                            InvestrecordDao.Properties.Id.eq(record.getId())).list();
                                    for (Investrecord investrecord : investrecords1) {
                                        investrecord.setId(record.getId());
                                        investrecord.setCid(record.getCid());
                                        investrecord.setUid(record.getUid());
                                        investrecord.setInvesttype(record.getInvesttype());
                                        investrecord.setMoney(record.getMoney());
                                        investrecord.setRate(record.getRate());
                                        investrecord.setMonth(record.getMonth());
                                        investrecord.setTimeflag(record.getTimeflag());
                                        investrecord.setWork(record.getWork());
                                        investrecord.setRepay(record.getRepay());
                                        investrecord.setManagement(record.getManagement());
                                        investrecord.setReward(record.getReward());
                                        investrecord.setRewardflag(record.getRewardflag());
                                        investrecord.setRemarks(record.getRemarks());
                                        investrecord.setProgress(record.getProgress());
                                        investrecord.setProfit(record.getProfit());
                                        investrecord.setRewardbai(record.getRewardbai());
                                        investrecord.setNextreward(record.getNextreward());
                                        investrecord.setNewrate(record.getNewrate());
                                        investrecord.setManagementrate(record.getManagementrate());      //新的管理费率

                                        investrecord.setFlagname(record.getFlagname());
                                        investrecord.setInvesttime(record.getInvesttime());
                                        investrecord.setUpdatetime(record.getUpdatetime());
                                        investrecord.setFixedrepaytime(record.getFixedrepaytime());
                                        investrecord.setTouziTime(record.getTouziTime());
                                        investrecord.setRewardType(record.getRewardType());
                                        investrecord.setDayCount(record.getDayCount());
                                        investrecord.setMonthOfCount(record.getMonthOfCount());
                                        investrecord.setRedreward(record.getRedreward());
                                        investrecord.setComefrom(record.getComefrom());
                                        investrecord.setAccountid(record.getAccountid());
                                        investrecord.setIsprocessed(1);     //线上的数据直接设为上传

                                        investrecord.setIsmodified(0);
                                        investrecord.setPlatformname(record.getPlatformname());
                                        investrecord.setPlatformtype(record.getPlatformtype());
                                    }
                                    try {
                                        recordDao.updateInTx(investrecords1);
                                        // Points this investment's repayments, which carry its
                                        // server id in iid, at its local row.
                                        sqlStr = "update Investrecord_sec set localiid ="
                                                + recordTmp.getLocalid() + " where iid =" + record.getId();
                                        database.execSQL(sqlStr);
                                    } catch (SQLiteException ex) {
                                        jsonArray.put(ex.getMessage());
                                    }
                                }
                            }
                        } else {

                            // A new investment gets fixed defaults for these fields and is marked
                            // as uploaded and unmodified. A null rewardbai or touziTime becomes
                            // "0", and a null platformname becomes an empty string.
                            record.setStatus(0);
                            record.setOldrate("0");
                            record.setAttorn("0");
                            record.setOldprofit("0");
                            record.setStockprice("0");
                            record.setStockcount(0);
                            record.setOpertype(0);
                            record.setIsprocessed(1);      //线上录入设为已上传
                            record.setIsmodified(0);
                            record.setAccountlocalid(0);
                            record.setNextreward("0");
                            record.setRewardbai((record.getRewardbai() == null) ? "0" : record.getRewardbai());
                            record.setTouziTime((record.getTouziTime() == null) ? "0" : record.getTouziTime());
                            record.setPlatformname((record.getPlatformname() == null) ? "" : record.getPlatformname());

                            try {

                                recordDao.insertInTx(record);
                            } catch (SQLiteException ex) {
                                jsonArray.put(ex.getMessage());
                            }
                            String updateSecIid;
                            // last_insert_rowid() gives the rowid of the most recent successful
                            // insert on this connection. Every result row holds the same value, so
                            // only the first is read. It is written to the repayments as their
                            // localiid, the same column the update branch fills from getLocalid().
                            String sql = "select last_insert_rowid() from InvestRecord";
                            Cursor cc = database.rawQuery(sql, null);
                            try {


                                if (cc.moveToFirst()) {
                                    int column_index = cc.getInt(0);
                                    updateSecIid = "update Investrecord_sec set localiid =" + column_index +
                                            " where iid =" + record.getId();
                                    database.execSQL(updateSecIid);
                                }

                            } catch (Exception e) {
                                jsonArray.put(e.getMessage());
                            } finally {
                                cc.close();
                            }


                        }
                    } catch (Exception ex) {
                        jsonArray.put(ex.getMessage());
                    }
                }
            }
            // 同步账号数据
            List<AccountInfo> accountInfoList = resultObject.getAccountsArray();
            AccountInfoDao accountInfoDao;
            int accountInfoCount = accountInfoList.size();
            for (int i = 0; i < accountInfoCount; i++) {
                AccountInfo accountInfo = accountInfoList.get(i);
                if (accountInfo.getDelflag() != 0) {
                    sqlStr = "delete from ptop_account_info where id = " + accountInfo.getId();
                    try {
                        database.execSQL(sqlStr);
                    } catch (SQLiteException ex) {
                        jsonArray.put(ex.getMessage());
                    }
                } else {
                    accountInfoDao = daoSession.getAccountInfoDao();
                    accountInfoDao.detachAll();
                    QueryBuilder<AccountInfo> queryBuilder = accountInfoDao.queryBuilder();
                    List<AccountInfo> accountInfoLocalList = queryBuilder.where(queryBuilder.or(
                            queryBuilder.and(
                                    AccountInfoDao.Properties.Uid.eq(accountInfo.getUid()),
                                    AccountInfoDao.Properties.Cid.eq(accountInfo.getCid()),
                                    AccountInfoDao.Properties.AddTime.eq(accountInfo.getAddTime())),
                            AccountInfoDao.Properties.Id.eq(accountInfo.getId()))).list();
                    try {
                        int accountCount = accountInfoLocalList.size();
                        if (accountCount > 0) {  //存在account 需要更新线下
                            AccountInfo recordTmp = accountInfoLocalList.get(0);
                            if (accountInfo.getId() == recordTmp.getId()) {//id相等
                                if (accountInfo.getUpdateTime().compareTo(recordTmp.getUpdateTime()) > 0) {//更新时间大

                                    try {
                                        // As in the investment step, the earlier OR condition is
                                        // still on the builder and this id is added to it.
                                        List<AccountInfo> accountInfosReplace = queryBuilder.where(
                                                AccountInfoDao.Properties.Id.eq(accountInfo.getId())).list();
                                        for (AccountInfo info : accountInfosReplace) {
                                            info.setUid(accountInfo.getUid());
                                            info.setCid(accountInfo.getCid());
                                            info.setAccountName(accountInfo.getAccountName());
                                            info.setAccountPwdTips(accountInfo.getAccountPwdTips());
                                            info.setAccountMoney(accountInfo.getAccountMoney());
                                            info.setReceivedProfit(accountInfo.getReceivedProfit());
                                            info.setReceivedReward(accountInfo.getReceivedReward());
                                            info.setTotalInvest(accountInfo.getTotalInvest());
                                            info.setAddTime(accountInfo.getAddTime());
                                            info.setUpdateTime(accountInfo.getUpdateTime());
                                            info.setLastSynTime(accountInfo.getLastSynTime());
                                            info.setIsmodified(0);
                                        }
                                        accountInfoDao.updateInTx(accountInfosReplace);
                                    } catch (SQLiteException ex) {
                                        jsonArray.put(ex.getMessage());
                                    }

                                }
                            }

                        } else {

                            // New accounts are stored as in step with the server.
                            accountInfo.setIsmodified(0);
                            try {

                                accountInfoDao.insertInTx(accountInfo);
                            } catch (SQLiteException ex) {
                                jsonArray.put(ex.getMessage());
                            }

                        }

                    } catch (Exception ex) {
                        jsonArray.put(ex.getMessage());
                    }

                }

            }
            // This runs after the account loop so newly inserted accounts already have a localid.
            // Rows whose accountid matches no account get NULL, since the subquery then returns no
            // row.
            sqlStr = "update Investrecord set accountlocalid = (select localid from ptop_account_info where id = Investrecord.accountid)";
            database.execSQL(sqlStr);
            sqlStr = "update Investrecord_sec set accountlocalid = (select localid from ptop_account_info where id = Investrecord_sec.accountid)";
            database.execSQL(sqlStr);
            // Repayments whose localiid is still 0 were not linked to any local investment by the
            // steps above and are removed here. New repayments are stored with 0 for this reason,
            // so this must stay after the investment loop.
            String sqlInvestrecordSec = "delete from Investrecord_sec where localiid = 0";
            database.execSQL(sqlInvestrecordSec);
        } catch (SQLiteException e) {
            e.printStackTrace();
            jsonArray.put(e.getMessage());
        }

        if (jsonArray.length() > 0) {
            PostErrorLog.PostError("线上到本地数据库操作", jsonArray.toString(), "");
        }
        return jsonArray;
    }

    // 添加异常日志
    public void insertExceptionLog(PtopExceptionLog ptopExceptionLog) {
        PtopExceptionLogDao ptopExceptionLogDao = daoSession.getPtopExceptionLogDao();
        ptopExceptionLogDao.detachAll();
        ptopExceptionLogDao.insertInTx(ptopExceptionLog);
    }

    // 线上到线下同步账户的请求数据
    public RequestBean<RequestOn2OffData> getAccountOn2Off() {
        AccountInfoDao accountInfoDao = daoSession.getAccountInfoDao();
        accountInfoDao.loadAll();
        String uid = LoginManager.getInstance().getUid();
        accountInfoDao.detachAll();
        RequestBean<RequestOn2OffData> requestBean = new RequestBean<>();
        RequestOn2OffData requestOn2OffData = new RequestOn2OffData();
        List<String> fields = new ArrayList<>();
        requestBean.setData(requestOn2OffData);
        requestOn2OffData.setFields(fields);
        // The newest in-step account of this user gives the update time from which server changes
        // are requested.
        AccountInfo accountInfo = accountInfoDao.queryBuilder().
                where(AccountInfoDao.Properties.Uid.eq(uid))
                .where(AccountInfoDao.Properties.Ismodified.eq(0))
                .orderDesc(AccountInfoDao.Properties.UpdateTime).limit(1)
                .build().forCurrentThread()
                .unique();
        if (accountInfo == null) {
            // This fixed time is sent when the user has no in-step account row locally.
            requestOn2OffData.setLastUpdateTime("0000-00-00 00:00:00");
        } else {
            requestOn2OffData.setLastUpdateTime(accountInfo.getUpdateTime());
        }

        requestOn2OffData.setUid(uid);

        return requestBean;
    }

    // 线下到线上账户同步的数据
    public RequestBean<RequestAccountOff2OnData> getAccountOff2On() {

        String uid = LoginManager.getInstance().getUid();
        AccountInfoDao accountInfoDao = daoSession.getAccountInfoDao();

        RequestBean<RequestAccountOff2OnData> requestBean = new RequestBean<>();

        RequestAccountOff2OnData requestOff2OnData = new RequestAccountOff2OnData();

        List<AccountInfo> accountInfoL = new ArrayList<>();
        requestBean.setData(requestOff2OnData);
        requestOff2OnData.setAccountInfoList(accountInfoL);

        accountInfoDao.detachAll();

        // At most 50 changed accounts of this user are sent per call; the rest wait for a later
        // call.
        List<AccountInfo> accountInfos = accountInfoDao.queryBuilder().
                where(AccountInfoDao.Properties.Uid.eq(uid)).
                where(AccountInfoDao.Properties.Ismodified.notEq(0))
                .limit(50).build().forCurrentThread()
                .list();

        for (AccountInfo accountInfo : accountInfos) {
            int ismodified = accountInfo.getIsmodified();
            int id = accountInfo.getId();

            if (ismodified != 0) {

                // A row without a server id (id 0) is sent as ismodified 1 unless it is marked 3.
                // The change is only on the entity and is not written to the database.
                if (id == 0 && ismodified != 3) {
                    accountInfo.setIsmodified(1);
                }
                accountInfoL.add(accountInfo);
            }
        }

        return requestBean;
    }

    // 线上到线下同步投资记录的请求数据
    public RequestBean<RequestOn2OffData> getP2pOn2Off() {

        InvestrecordDao investrecordDao = daoSession.getInvestrecordDao();
        String uid = LoginManager.getInstance().getUid();
        investrecordDao.detachAll();
        RequestBean<RequestOn2OffData> requestBean = new RequestBean<>();
        RequestOn2OffData requestOn2OffData = new RequestOn2OffData();
        List<String> fields = new ArrayList<>();
        requestBean.setData(requestOn2OffData);
        requestOn2OffData.setFields(fields);
        // Unlike the account builder, this takes the update time from rows that have a server id,
        // whatever their ismodified value.
        Investrecord investrecord = investrecordDao.queryBuilder().where(
                InvestrecordDao.Properties.Uid.eq(uid))
                .where(InvestrecordDao.Properties.Id.notEq(0))
                .orderDesc(InvestrecordDao.Properties.Updatetime).limit(1)
                .build().forCurrentThread()
                .unique();
        if (investrecord == null) {
            requestOn2OffData.setLastUpdateTime("0000-00-00 00:00:00");
        } else {
            requestOn2OffData.setLastUpdateTime(investrecord.getUpdatetime());
        }
        requestOn2OffData.setUid(uid);
        return requestBean;
    }

    // 线下到线上同步的数据
    public RequestBean<RequestP2pOff2OnData> getP2pOff2On() {

        RequestBean<RequestP2pOff2OnData> requestP2pOff2OnDataRequestBean = new RequestBean<>();
        RequestP2pOff2OnData requestP2POff2OnData = new RequestP2pOff2OnData();
        requestP2pOff2OnDataRequestBean.setData(requestP2POff2OnData);
        List<Investrecord> investrecords = new ArrayList<>();
        requestP2POff2OnData.setInvestrecordList(investrecords);
        String uid = LoginManager.getInstance().getUid();
        InvestrecordDao investrecordDao = daoSession.getInvestrecordDao();
        InvestrecordSecDao investrecordSecDao = daoSession.getInvestrecordSecDao();
        investrecordDao.detachAll();    //每次查询前重置缓存区

        // At most 50 changed investments of this user are sent per call.
        List<Investrecord> investrecordList = investrecordDao.queryBuilder().
                where(InvestrecordDao.Properties.Uid.eq(uid))
                .where(InvestrecordDao.Properties.Ismodified.notEq(0))
                .limit(50).build().forCurrentThread().list();
        for (Investrecord investrecord : investrecordList) {

            int ismodified = investrecord.getIsmodified();
            int id = investrecord.getId();
            long iid = investrecord.getLocalid();
            String iUuid = investrecord.getUuid();

            if (ismodified != 0) {
                // Records that have a server id and are marked 3 are sent without a repayment
                // list.
                if (id != 0 && ismodified == 3) {
                    investrecords.add(investrecord);
                    continue;
                }

                if (investrecord.getId() == 0 && ismodified != 3) {
                    investrecord.setIsmodified(1);
                }
                investrecords.add(investrecord);

                investrecordSecDao.detachAll();
                // Repayments are found by the investment's uuid, so records that have no server id
                // yet still bring their repayments.
                List<InvestrecordSec> modifiedSecs = investrecordSecDao.queryBuilder().where(
                        InvestrecordSecDao.Properties.IUuid.eq(iUuid))
                        .where(InvestrecordSecDao.Properties.Ismodified.notEq(0))
                        .build().forCurrentThread()
                        .list();
                List<InvestrecordSec> investrecordSecs = new ArrayList<>();
                for (InvestrecordSec s : modifiedSecs) {
                    // A repayment never uploaded (id 0) and marked 3 is deleted locally and not
                    // sent.
                    if (s.getId() == 0 && s.getIsmodified() == 3) {      //线上流水id=0， 线下ismodified=3 删除此流水
                        investrecordSecDao.detachAll();
                        investrecordSecDao.deleteInTx(s);
                        continue;
                    }

                    long id1 = s.getId();
                    int ismodified1 = s.getIsmodified();
                    if (ismodified1 != 0) {
                        // As with investments, a repayment without a server id goes out as
                        // ismodified 1 unless it is marked 3, and only the entity is changed.
                        if (s.getId() == 0 && ismodified1 != 3) {
                            s.setIsmodified(1);
                        }
                        investrecordSecs.add(s);
                    }
                }

                investrecord.setRepayList(investrecordSecs);
            }
        }
        return requestP2pOff2OnDataRequestBean;
    }

    // 基金同步的数据
    public RequestBean<RequestOn2OffData> getFundOn2Off() {

        InvestFundDao investFundDao = daoSession.getInvestFundDao();
        investFundDao.detachAll();

        String uid = LoginManager.getInstance().getUid();
        RequestBean<RequestOn2OffData> requestBean = new RequestBean<>();
        RequestOn2OffData requestOn2OffData = new RequestOn2OffData();
        requestBean.setData(requestOn2OffData);
        List<String> fields = new ArrayList<>();
        requestOn2OffData.setFields(fields);

        requestOn2OffData.setUid(uid);

        // The newest fund row with a server id gives the time from which server changes are
        // requested. When there is none, the fixed zero time is sent.
        InvestFund investFund = investFundDao
                .queryBuilder()
                .where(InvestFundDao.Properties.Uid.eq(uid))
                .where(InvestFundDao.Properties.Id.notEq(0))
                .orderDesc(InvestFundDao.Properties.UpdateTime)
                .limit(1)
                .build()
                .forCurrentThread()
                .unique();

        if (investFund == null) {
            requestOn2OffData.setLastUpdateTime("0000-00-00 00:00:00");
        } else {
            requestOn2OffData.setLastUpdateTime(investFund.getUpdateTime());
        }

        return requestBean;
    }

    /**
    * Builds the sync request bodies for each investment table and applies server sync responses to
    * the local greenDAO tables. Each Off2On method gathers local rows not yet uploaded (ismodified !=
    * 0). Each On2Off method reports the newest update time the device already holds, so the server
    * can reply with what changed since then.
    */

    /**
     * All stored times use this fixed-width, zero-padded pattern, the same shape as the
     * "0000-00-00 00:00:00" placeholder. Because of that, comparing two stamps as strings gives
     * the same order as comparing them as times. SimpleDateFormat keeps mutable state, so calls to
     * format from several threads at once need outside locking.
     */

    public RequestBean<RequestFundOff2OnData> getFundOff2On() {
        // 初始化
        InvestFundDao investFundDao = daoSession.getInvestFundDao();
        // detachAll empties greenDAO's identity scope, so the query below builds fresh entity
        // objects. Without it, cached objects holding in-memory ismodified changes from an earlier
        // call could be returned.
        investFundDao.detachAll();
        String uid = LoginManager.getInstance().getUid();
        RequestBean<RequestFundOff2OnData> requestBean = new RequestBean<RequestFundOff2OnData>();
        RequestFundOff2OnData requestFundOff2OnData = new RequestFundOff2OnData();

        List<InvestFund> insertInvestFundList = new ArrayList<InvestFund>();
        requestFundOff2OnData.setInvestFundList(insertInvestFundList);
        requestBean.setData(requestFundOff2OnData);
        // 构建查询条件，此处查询当前用户，修改过的个人资产对象，limit 限制必须大于等于 1
        List<InvestFund> updateInvestFundList = investFundDao.queryBuilder()
                .where(InvestFundDao.Properties.Uid.eq(uid))
                .where(InvestFundDao.Properties.Ismodified.notEq(0)).limit(50)
                .build().forCurrentThread().list();
        // 遍历个人资产对象集合，放到 insertInvestFundList 中
        for (InvestFund investFund : updateInvestFundList) {
            Long id = investFund.getId();

            int ismodified = investFund.getIsmodified();
            if (ismodified != 0) {
                // Id 0 means the row has no server id yet. Unless it is marked 3, it is sent as a
                // new row (1). This change is made only on the in-memory object and is not written
                // back here.
                if (id == 0 && ismodified != 3) {
                    // 该资产对象是本地新增的
                    investFund.setIsmodified(1);
                }
                insertInvestFundList.add(investFund);
            }
        }
        return requestBean;
    }

    public RequestBean<RequestOn2OffData> getMoneyFundOn2Off() {
        // 初始化
        String uid = LoginManager.getInstance().getUid();
        InvestMoneyFundDao investMoneyFundDao = daoSession
                .getInvestMoneyFundDao();
        investMoneyFundDao.detachAll();
        RequestBean<RequestOn2OffData> requestBean = new RequestBean<RequestOn2OffData>();
        RequestOn2OffData requestOn2OffData = new RequestOn2OffData();
        List<String> fieldList = new ArrayList<String>();
        requestBean.setData(requestOn2OffData);
        requestOn2OffData.setUid(uid);
        requestOn2OffData.setFields(fieldList);
        investMoneyFundDao.detachAll();
        // 查询当前用户已同步（id 不为 0）且最近更新的一条记录
        InvestMoneyFund moneyFund = investMoneyFundDao
                .queryBuilder().where(InvestMoneyFundDao.Properties.Uid.eq(uid))
                .where(InvestMoneyFundDao.Properties.Id.notEq(0))
                .orderDesc(InvestMoneyFundDao.Properties.UpdateTime).limit(1)
                .build().forCurrentThread().unique();

        // With no synced row, the placeholder is sent instead of a real time, so the request asks
        // for everything.
        if (moneyFund == null) {
            requestOn2OffData.setLastUpdateTime("0000-00-00 00:00:00");
        } else {
            requestOn2OffData.setLastUpdateTime(moneyFund.getUpdateTime());
        }
        return requestBean;
    }

    public RequestBean<RequestMoneyFundOff2OnData> getMoneyFundOff2On() {
        // 初始化
        InvestMoneyFundDao investMoneyFundDao = daoSession
                .getInvestMoneyFundDao();
        investMoneyFundDao.detachAll();
        RequestBean<RequestMoneyFundOff2OnData> requestBean = new RequestBean<RequestMoneyFundOff2OnData>();
        RequestMoneyFundOff2OnData requestMoneyFundOff2On = new RequestMoneyFundOff2OnData();
        requestBean.setData(requestMoneyFundOff2On);
        List<InvestMoneyFund> insertInvestMoneyFundList = new ArrayList<InvestMoneyFund>();
        requestMoneyFundOff2On
                .setInvestMoneyFundList(insertInvestMoneyFundList);
        // 构建查询条件，此处查询当前用户，修改过的个人资产对象，limit 限制必须大于等于 1
        String uid = LoginManager.getInstance().getUid();
        List<InvestMoneyFund> updateInvestMoneyFundList = investMoneyFundDao
                .queryBuilder().where(InvestMoneyFundDao.Properties.Uid.eq(uid))
                .where(InvestMoneyFundDao.Properties.Ismodified.notEq(0))
                .limit(50).build().forCurrentThread().list();
        // 遍历个人资产对象集合，放到 insertInvestMoneyFundList 中
        for (InvestMoneyFund investMoneyFund : updateInvestMoneyFundList) {
            // Unboxed into a primitive long for the comparison with 0 below.
            long moneyFundId = investMoneyFund.getId();

            int ismodified = investMoneyFund.getIsmodified();

            if (ismodified != 0) {
                // Same rule as in getFundOff2On: a row with no server id that is not marked 3 is
                // sent as new (1).
                if (moneyFundId == 0 && ismodified != 3) {
                    // 该资产对象是本地新增的
                    investMoneyFund.setIsmodified(1);
                }
                insertInvestMoneyFundList.add(investMoneyFund);
            }
        }
        return requestBean;
    }

    public RequestBean<RequestOn2OffData> getStockOn2Off() {
        // 初始化
        String uid = LoginManager.getInstance().getUid();
        InvestStockDao investStockDao = daoSession.getInvestStockDao();
        investStockDao.detachAll();
        RequestBean<RequestOn2OffData> requestBean = new RequestBean<RequestOn2OffData>();
        RequestOn2OffData requestOn2OffData = new RequestOn2OffData();
        List<String> fieldList = new ArrayList<String>();
        requestBean.setData(requestOn2OffData);
        requestOn2OffData.setUid(uid);
        requestOn2OffData.setFields(fieldList);

        // 查询当前用户已同步（id 不为 0）且最近更新的一条记录
        InvestStock stock = investStockDao.queryBuilder()
                .where(InvestStockDao.Properties.Uid.eq(uid))
                .where(InvestStockDao.Properties.Id.notEq(0))
                .orderDesc(InvestStockDao.Properties.UpdateTime).limit(1)
                .build().forCurrentThread().unique();

        if (stock == null) {
            requestOn2OffData.setLastUpdateTime("0000-00-00 00:00:00");
        } else {
            requestOn2OffData.setLastUpdateTime(stock.getUpdateTime());
        }
        return requestBean;
    }

    public RequestBean<RequestStockOff2OnData> getStockOff2On() {
        // 初始化
        InvestStockDao investStockDao = daoSession.getInvestStockDao();
        investStockDao.detachAll();
        RequestBean<RequestStockOff2OnData> requestBean = new RequestBean<RequestStockOff2OnData>();
        RequestStockOff2OnData requestStockOff2OnData = new RequestStockOff2OnData();
        requestBean.setData(requestStockOff2OnData);
        List<InvestStock> insertInvestStockList = new ArrayList<InvestStock>();
        requestStockOff2OnData.setInvestStockList(insertInvestStockList);
        // 构建查询条件，此处查询当前用户，修改过的个人资产对象，limit 限制必须大于等于 1
        String uid = LoginManager.getInstance().getUid();
        // Same 50-row cap as the other Off2On methods. The remaining rows wait for the next call.
        List<InvestStock> updateInvestStockList = investStockDao.queryBuilder()
                .where(InvestStockDao.Properties.Uid.eq(uid))
                .where(InvestStockDao.Properties.Ismodified.notEq(0)).limit(50)
                .build().forCurrentThread().list();
        // 遍历个人资产对象集合，放到 insertInvestStockList 中
        for (InvestStock investStock : updateInvestStockList) {
            long stockId = investStock.getId();
            int ismodified = investStock.getIsmodified();

            if (ismodified != 0) {
                // A stock row without a server id and not marked 3 goes up as new (1). The change
                // is in memory only.
                if (stockId == 0 && ismodified != 3) {
                    // 该资产对象是本地新增的
                    investStock.setIsmodified(1);
                }
                insertInvestStockList.add(investStock);
            }
        }
        return requestBean;
    }

    public RequestBean<RequestOn2OffData> getBankOn2Off() {
        // 初始化
        String uid = LoginManager.getInstance().getUid();
        InvestBankDao investBankDao = daoSession.getInvestBankDao();
        investBankDao.detachAll();
        RequestBean<RequestOn2OffData> requestBean = new RequestBean<RequestOn2OffData>();
        RequestOn2OffData requestOn2OffData = new RequestOn2OffData();
        List<String> fieldList = new ArrayList<String>();
        requestBean.setData(requestOn2OffData);
        requestOn2OffData.setUid(uid);
        requestOn2OffData.setFields(fieldList);

        // 查询当前用户已同步（id 不为 0）且最近更新的一条记录
        InvestBank bank = investBankDao.queryBuilder()
                .where(InvestBankDao.Properties.Uid.eq(uid))
                .where(InvestBankDao.Properties.Id.notEq(0))
                .orderDesc(InvestBankDao.Properties.UpdateTime).limit(1)
                .build().forCurrentThread().unique();

        if (bank == null) {
            requestOn2OffData.setLastUpdateTime("0000-00-00 00:00:00");
        } else {
            requestOn2OffData.setLastUpdateTime(bank.getUpdateTime());
        }
        return requestBean;
    }

    public RequestBean<RequestBankOff2OnData> getBankOff2On() {
        // 初始化
        InvestBankDao investBankDao = daoSession.getInvestBankDao();
        investBankDao.detachAll();
        RequestBean<RequestBankOff2OnData> requestBean = new RequestBean<RequestBankOff2OnData>();
        RequestBankOff2OnData requestBankOff2OnData = new RequestBankOff2OnData();
        requestBean.setData(requestBankOff2OnData);
        List<InvestBank> insertInvestBankList = new ArrayList<InvestBank>();
        requestBankOff2OnData.setInvestBankList(insertInvestBankList);
        // 构建查询条件，此处查询当前用户，修改过的个人资产对象，limit 限制必须大于等于 1
        String uid = LoginManager.getInstance().getUid();
        List<InvestBank> updateInvestBankList = investBankDao.queryBuilder()
                .where(InvestBankDao.Properties.Uid.eq(uid))
                .where(InvestBankDao.Properties.Ismodified.notEq(0))
                .limit(50).build().forCurrentThread().list();
        // 遍历个人资产对象集合，放到 insertInvestBankList 中
        for (InvestBank investBank : updateInvestBankList) {
            long investBankId = investBank.getId();
            int ismodified = investBank.getIsmodified();
            String expDate = investBank.getExpirationDate();

            // An empty or "0" expiration date is replaced by the zero placeholder before upload.
            // This changes only the in-memory object, not the stored row.
            if (TextUtils.isEmpty(expDate) || expDate.equals("0")) {
                investBank.setExpirationDate("0000-00-00 00:00:00");
            }

            if (ismodified != 0) {
                // A bank row without a server id and not marked 3 goes up as new (1).
                if (investBankId == 0 && ismodified != 3) {
                    // 该资产对象是本地新增的
                    investBank.setIsmodified(1);
                }
                insertInvestBankList.add(investBank);
            }
        }
        return requestBean;
    }

    public RequestBean<RequestOn2OffData> getInvestLogOn2Off() {
        // 初始化
        String uid = LoginManager.getInstance().getUid();
        InvestrecordLogDao investrecordLogDao = daoSession
                .getInvestrecordLogDao();
        investrecordLogDao.detachAll();
        investrecordLogDao.loadAll();
        RequestBean<RequestOn2OffData> requestBean = new RequestBean<RequestOn2OffData>();
        RequestOn2OffData requestOn2OffData = new RequestOn2OffData();
        List<String> fieldList = new ArrayList<String>();
        requestBean.setData(requestOn2OffData);
        requestOn2OffData.setUid(uid);
        requestOn2OffData.setFields(fieldList);
        // 查询当前用户已同步（id 不为 0）且最近更新的一条记录
        InvestrecordLog log = investrecordLogDao
                .queryBuilder()
                .where(InvestrecordLogDao.Properties.Uid.eq(uid))
                .where(InvestrecordLogDao.Properties.Id.notEq(0))
                .orderDesc(InvestrecordLogDao.Properties.Updatetime).limit(1)
                .build().forCurrentThread().unique();
        if (log == null) {
            requestOn2OffData.setLastUpdateTime("0000-00-00 00:00:00");
        } else {
            requestOn2OffData.setLastUpdateTime(log.getUpdatetime());
        }
        return requestBean;
    }

    public RequestBean<RequestLogOff2OnData> getInvestLogOff2On() {
        // 初始化
        InvestrecordLogDao investrecordLogDao = daoSession
                .getInvestrecordLogDao();
        investrecordLogDao.detachAll();
        RequestBean<RequestLogOff2OnData> requestBean = new RequestBean<RequestLogOff2OnData>();
        RequestLogOff2OnData requestLogOff2OnData = new RequestLogOff2OnData();
        requestBean.setData(requestLogOff2OnData);
        List<InvestrecordLog> insertInvestRecordLogList = new ArrayList<InvestrecordLog>();
        requestLogOff2OnData.setInvestrecordLogList(insertInvestRecordLogList);
        // 构建查询条件，此处查询当前用户，修改过的个人资产对象，limit 限制必须大于等于 1
        String uid = LoginManager.getInstance().getUid();
        List<InvestrecordLog> updateInvestRecordLogList = investrecordLogDao
                .queryBuilder()
                .where(InvestrecordLogDao.Properties.Uid.eq(uid))
                .where(InvestrecordLogDao.Properties.Ismodified.notEq(0))
                .limit(50).build().forCurrentThread().list();
        for (InvestrecordLog investrecordLog : updateInvestRecordLogList) {
            Integer logId = investrecordLog.getId();
            Integer ismodified = investrecordLog.getIsmodified();
            // logId and ismodified are Integer, so the comparisons unbox them.
            if (logId == 0 && ismodified != 3) {
                // 该资产对象是本地新增的
                investrecordLog.setIsmodified(1);
            }
        }
        // The whole query result is added after the loop. Every row already passed the ismodified
        // != 0 filter, so nothing is skipped here.
        insertInvestRecordLogList.addAll(updateInvestRecordLogList);
        return requestBean;
    }

    public RequestBean<RequestOn2OffData> getOplogOn2Off() {
        // 初始化
        String uid = LoginManager.getInstance().getUid();
        InvestOplogDao investOplogDao = daoSession.getInvestOplogDao();
        investOplogDao.detachAll();
        RequestBean<RequestOn2OffData> requestBean = new RequestBean<RequestOn2OffData>();
        RequestOn2OffData requestOn2OffData = new RequestOn2OffData();
        List<String> fieldList = new ArrayList<String>();
        requestBean.setData(requestOn2OffData);
        requestOn2OffData.setUid(uid);
        requestOn2OffData.setFields(fieldList);
        // 查询当前用户已同步（id 不为 0）且最近更新的一条操作日志
        InvestOplog oplog = investOplogDao.queryBuilder()
                .where(InvestOplogDao.Properties.Uid.eq(uid))
                .where(InvestOplogDao.Properties.Id.notEq(0))
                .orderDesc(InvestOplogDao.Properties.Updatetime).limit(1)
                .build().forCurrentThread().unique();
        if (oplog == null) {
            requestOn2OffData.setLastUpdateTime("0000-00-00 00:00:00");
        } else {
            requestOn2OffData.setLastUpdateTime(oplog.getUpdatetime());
        }
        return requestBean;
    }

    public RequestBean<RequestOplogOff2OnData> getOplogOff2On() {
        // 初始化
        InvestOplogDao investOplogDao = daoSession.getInvestOplogDao();
        investOplogDao.detachAll();
        RequestBean<RequestOplogOff2OnData> requestBean = new RequestBean<RequestOplogOff2OnData>();
        RequestOplogOff2OnData requestPlogOff2OnData = new RequestOplogOff2OnData();
        requestBean.setData(requestPlogOff2OnData);
        List<InvestOplog> insertInvestOploglist = new ArrayList<InvestOplog>();
        requestPlogOff2OnData.setInvestOplogList(insertInvestOploglist);
        // 构建查询条件，此处查询当前用户，修改过的个人资产操作日志对象，limit 限制必须大于等于 1
        String uid = LoginManager.getInstance().getUid();
        List<InvestOplog> updatelist = investOplogDao.queryBuilder()
                .where(InvestOplogDao.Properties.Uid.eq(uid))
                .where(InvestOplogDao.Properties.Ismodified.notEq(0))
                .limit(50).build().forCurrentThread()
                .list();
        for (InvestOplog investOplog : updatelist) {
            Long invstOpLog_id = investOplog.getId();
            Integer ismodified = investOplog.getIsmodified();
            // An oplog row with no server id that is not marked 3 is sent as new (1).
            if (invstOpLog_id == 0 && ismodified != 3) {
                // 该资产操作日志对象是本地新增的
                investOplog.setIsmodified(1);
            }
        }
        // All queried rows are sent, with their ismodified values as adjusted above.
        insertInvestOploglist.addAll(updatelist);
        return requestBean;
    }
    
    public RequestBean<RequestExceptionOff2OnData> getExceptionLogOff2On() {
        PtopExceptionLogDao exceptionLogDao = daoSession
                .getPtopExceptionLogDao();
        String uid = LoginManager.getInstance().getUid();
        exceptionLogDao.detachAll();
        
        // 查询当前用户的异常日志，最多 50 条
        List<PtopExceptionLog> updatelist = exceptionLogDao.queryBuilder()
                .where(PtopExceptionLogDao.Properties.Uid.eq(uid))
                .limit(50)
                .build().forCurrentThread()
                .list();

        RequestBean<RequestExceptionOff2OnData> requestBean = new RequestBean<RequestExceptionOff2OnData>();
        RequestExceptionOff2OnData requestPlogOff2OnData = new RequestExceptionOff2OnData();
        requestBean.setData(requestPlogOff2OnData);
        // The query result list is handed over directly as the payload.
        requestPlogOff2OnData.setPtopExceptionLogList(updatelist);
        
        return requestBean;
    }
    
    // 登录后缺账户数据处理
    public void saveAccountOn2Off(ResponseAccountsData responseAccountsData) {
        Date currentDate = new Date();
        AccountInfoDao accountInfoDao;
        // A null response or an empty account list leaves the local table untouched.
        if (responseAccountsData == null) {
            return;
        }
        List<AccountInfo> accountInfoList = responseAccountsData.getAccounts();
        if (accountInfoList == null || accountInfoList.size() == 0) {
            return;
        }
        accountInfoDao = daoSession.getAccountInfoDao();
        LoginManager.getInstance().getUid();

        for (AccountInfo respAccounts : accountInfoList) {
            // Clears greenDAO's identity cache on every pass so the uuid lookup reads the row as
            // stored, not an object left over from an earlier pass. unique() expects at most one
            // row per uuid.
            accountInfoDao.detachAll();
            String resp_uuid = respAccounts.getUuid();
            AccountInfo localAccount = accountInfoDao.queryBuilder()
                    .where(AccountInfoDao.Properties.Uuid.eq(resp_uuid))
                    .unique();
            AccountInfo accountInfo;
            if (localAccount != null) {
                int delflag = respAccounts.getDelflag();
                // A non-zero delflag from the server removes the matching local account, and
                // nothing is written back for it.
                if (delflag != 0) {
                    // 服务器已删除，删除本地账户
                    accountInfoDao.deleteInTx(localAccount);
                    continue;
                }

                // 服务器数据较新时用服务器数据覆盖本地数据，保留本地 localid
                if (respAccounts.getUpdateTime().compareToIgnoreCase(localAccount.getLocalUpdatetime()) > 0) {
                    accountInfo = respAccounts;
                    // The server object replaces the local one, but it carries over the local
                    // localid so the later insertOrReplace targets the existing local row.
                    accountInfo.setLocalid(localAccount.getLocalid());
                    accountInfo.setIsmodified(0);
                } else {
                    accountInfo = localAccount;
                }
            } else {
                // 本地不存在且服务器已删除的账户不保存
                int delflag = respAccounts.getDelflag();
                // Accounts the server has deleted and the device never had are skipped.
                if (delflag != 0) {
                    continue;
                }
                accountInfo = respAccounts;
                accountInfo.setIsmodified(0);
            }
            // Both branches end here. Even when the local row wins, it takes the server's
            // updateTime and gets a fresh localUpdatetime.
            accountInfo.setUpdateTime(respAccounts.getUpdateTime());
            accountInfo.setLocalUpdatetime(mDateFormat.format(currentDate));
            accountInfoDao.insertOrReplaceInTx(accountInfo);
        }
    }
    
    public void saveAccountOff2On(SyncResponseData syncResponseData) {
        if (syncResponseData == null) {
            return;
        }
        List<SuccessBean> successBeanList = syncResponseData
                .getSuccessBeanList();
        // A response without a success list changes nothing locally.
        if (successBeanList == null) {
            return;
        }
        AccountInfoDao accountInfoDao = daoSession.getAccountInfoDao();
        InvestrecordDao investrecordDao = daoSession.getInvestrecordDao();

        Date currentDate = new Date();
        for (SuccessBean successBean : successBeanList) {
            accountInfoDao.detachAll();
            investrecordDao.detachAll();

            String localUuid = successBean.getUuid();
            AccountInfo localAccount = accountInfoDao.queryBuilder()
                    .where(AccountInfoDao.Properties.Uuid.eq(localUuid))
                    .unique();
            // A row marked 3 was deleted locally. Once the server reports the sync succeeded, the
            // local row is removed for good instead of being reset to 0.
            if (3 == localAccount.getIsmodified()) {
                // 该资产对象本地删除
                accountInfoDao.deleteInTx(localAccount);
                continue;
            }
            localAccount.setUpdateTime(successBean.getUpdateTime());
            // A server id of 0 means no id was assigned in this response, so the existing local id
            // is kept.
            localAccount.setId(successBean.getId() == 0 ? localAccount
                    .getId() : successBean.getId());
            localAccount.setLocalUpdatetime(mDateFormat
                    .format(currentDate));
            // Resetting to 0 takes the account out of every later Off2On query.
            localAccount.setIsmodified(0);
            accountInfoDao.updateInTx(localAccount);

            // 服务器返回的accountid修改原始accountid
            int accountId = localAccount.getId();
            // Records are linked to the account through accountlocalid. Rewriting their accountid
            // makes them point at the server-side id from now on.
            List<Investrecord> investrecordList = investrecordDao
                    .queryBuilder()
                    .where(InvestrecordDao.Properties.Accountlocalid.eq(localAccount.getLocalid()))
                    .list();
            for (Investrecord investrecord : investrecordList) {
                investrecord.setAccountid(successBean.getId() == 0 ? accountId
                        : successBean.getId());
            }
            investrecordDao.updateInTx(investrecordList);
        }
    }

    /**
    * Merges server sync data into the local greenDAO tables. The On2Off methods apply data downloaded
    * from the server. The Off2On methods apply the server's acknowledgement of locally changed rows.
    * daoSession must be set before any method is called.
    */

    /**
     * Update times are compared as plain strings throughout, which orders them correctly only
     * because this pattern is fixed-width, zero-padded and goes from the largest unit to the
     * smallest. For example "... 10:05:00" sorts after "... 09:59:59". Server times must use the
     * same layout. This one formatter instance is shared by every method, and SimpleDateFormat
     * keeps internal state, so these methods must not run at the same time on different threads.
     */

    /**
     * 保存P2P数据至本地
     */
    public void saveP2pOn2Off(ResponseP2pData responseP2pData) {
        long start_time = System.currentTimeMillis();

        Logger.e("开始保存P2p数据:" + start_time);

        AccountInfoDao accountInfoDao = daoSession.getAccountInfoDao();
        InvestrecordDao investrecordDao = daoSession.getInvestrecordDao();
        InvestrecordSecDao investrecordSecDao = daoSession.getInvestrecordSecDao();

        String uid = LoginManager.getInstance().getUid();

        // Clears the identity scope so the account lookups below read rows from the database
        // instead of earlier cached entity instances.
        accountInfoDao.detachAll();

        //按服务器id查询当前用户的账户
        Query<AccountInfo> accountInfoQuery = accountInfoDao
                .queryBuilder()
                .where(AccountInfoDao.Properties.Uid.eq(uid))
                .where(AccountInfoDao.Properties.Id.eq(""))
                .build()
                .forCurrentThread();

        //按uuid查询本地P2P
        Query<Investrecord> investrecordQuery =
                investrecordDao.queryBuilder().where(InvestrecordDao.Properties.Uuid.eq(""))
                        .build()
                        .forCurrentThread();

        List<Investrecord> invests = responseP2pData.getInvests();

        if (invests != null) {

            // One timestamp is used for the whole batch, so every row written in this sync gets
            // the same localUpdatetime.
            String local_update_time = mDateFormat.format(new Date());

            List<Investrecord> insertInvestrecordList = new ArrayList<>();

            int investLength = invests.size();

            for (int i = 0; i < investLength; i++) {
                Investrecord investrecord = invests.get(i);
                String uuid = investrecord.getUuid();
                String updatetime = investrecord.getUpdatetime();

                if (uuid != null) {
                    // The compiled query is reused for every record and only its uuid parameter is
                    // rebound. Because of forCurrentThread, the query may only be used on the
                    // thread that built it. unique() expects at most one local row per uuid.
                    investrecordQuery.setParameter(0, uuid);
                    Investrecord localInvestrecord = investrecordQuery.unique();
                    if (localInvestrecord != null) {
                        //服务器端该p2p已被删除
                        if (investrecord.getDelflag() != 0) {
                            investrecordDao.deleteInTx(localInvestrecord);
                            investrecordSecDao.queryBuilder()
                                    .where(InvestrecordSecDao.Properties.IUuid.eq(uuid))
                                    .buildDelete()
                                    .forCurrentThread()
                                    .executeDeleteWithoutDetachingEntities();
                            continue;
                        }
                        if (investrecord.getUpdatetime().compareToIgnoreCase(
                                localInvestrecord.getLocalUpdatetime()) > 0) {
                            // Reusing the local primary key makes insertOrReplace overwrite the
                            // existing row instead of adding a second row with the same uuid. The
                            // old repay rows are dropped here and rebuilt from repayList in the
                            // second loop.
                            investrecord.setLocalid(localInvestrecord.getLocalid());
                            investrecord.setIsmodified(0);
                            investrecordSecDao.queryBuilder()
                                    .where(InvestrecordSecDao.Properties.IUuid.eq(uuid))
                                    .buildDelete()
                                    .forCurrentThread()
                                    .executeDeleteWithoutDetachingEntities();
                        } else {
                            //保存repayList
                            List<InvestrecordSec> repayList = investrecord.getRepayList();
                            String origin_updatetime = investrecord.getUpdatetime();
                            // Copies the server updatetime onto the local copy before the equality
                            // check, so updatetime cannot be the field that makes them differ.
                            localInvestrecord.setUpdatetime(origin_updatetime);
                            if (!investrecord.equals(localInvestrecord)) {
                                investrecord.setLocalid(localInvestrecord.getLocalid());
                                investrecord.setIsmodified(0);
                                //删除之前关联的数据
                                investrecordSecDao.queryBuilder()
                                        .where(InvestrecordSecDao.Properties.IUuid
                                                .eq(localInvestrecord.getUuid()))
                                        .buildDelete()
                                        .forCurrentThread()
                                        .executeDeleteWithoutDetachingEntities();
                            } else {
                                // When nothing changed, only repay entries with a newer server
                                // time are written here. The parent keeps its local primary key so
                                // the batch write below replaces the same row.
                                investrecord.setLocalid(localInvestrecord.getLocalid());
                                if (repayList != null) {
                                    for (InvestrecordSec investrecordSec : repayList) {
                                        InvestrecordSec local_investrecordSec = investrecordSecDao
                                                .queryBuilder()
                                                .where(InvestrecordSecDao.Properties.Uuid
                                                        .eq(investrecordSec.getUuid()))
                                                .build()
                                                .forCurrentThread()
                                                .unique();
                                        if (local_investrecordSec != null) {
                                            //如果服务器端investrecordSec已删除则删除本地对应
                                            if (investrecordSec.getDelflag() != 0) {
                                                investrecordSecDao.deleteInTx(
                                                        local_investrecordSec);
                                                continue;
                                            }
                                            String local_updatetime = local_investrecordSec
                                                    .getUpdatetime();
                                            String server_updatetime = investrecordSec.getUpdatetime
                                                    ();
                                            // This compares against the local repay row's
                                            // updatetime. The second loop below compares against
                                            // its localUpdatetime instead.
                                            if (server_updatetime.compareToIgnoreCase(
                                                    local_updatetime) > 0) {
                                                investrecordSec.setLocalid(
                                                        local_investrecordSec.getLocalid());
                                                investrecordSec.setLocaliid(
                                                        local_investrecordSec.getLocaliid());
                                                investrecordSec.setIsmodified(0);
                                                investrecordSec.setAccountlocalid(
                                                        local_investrecordSec.getAccountlocalid());
                                                investrecordSec.setLocalUpdatetime(
                                                        local_update_time);
                                                investrecordSecDao.insertOrReplaceInTx
                                                        (investrecordSec);
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    } else {
                        //如果服务器端该条数据已删除紧跳过
                        if (investrecord.getDelflag() != 0) {
                            // A record that was deleted on the server and never stored locally has
                            // nothing to remove.
                            continue;
                        }
                        investrecord.setIsmodified(0);
                    }
                } else {
                    // Records without a uuid cannot be matched to a local row and are skipped.
                    continue;
                }
                //投资记录updatetime
                investrecord.setUpdatetime(updatetime);
                //投资记录localupdatetime
                investrecord.setLocalUpdatetime(local_update_time);
                //该投资记录为已从服务器端同步
                investrecord.setIsprocessed(1);
                //投资记录状态设置为0
                investrecord.setStatus(0);

                // A missing server account id is looked up as 0. If no local account matches,
                // accountlocalid is set to 0.
                int accountid = 0;

                if (investrecord.getAccountid() != null) {
                    accountid = investrecord.getAccountid();
                }

                //查询jj账户
                accountInfoQuery.setParameter(1, accountid);

                AccountInfo accountInfo = accountInfoQuery.unique();

                if (accountInfo == null) {
                    //没有找到对应账户
                    investrecord.setAccountlocalid(0);
                } else {
                    Long localid = accountInfo.getLocalid();
                    investrecord.setAccountlocalid(localid.intValue());
                }

                insertInvestrecordList.add(investrecord);
            }

            // This must run before the repay loop below. insertOrReplace writes the generated row
            // id back into each new record's localid, and that id becomes the localiid of its
            // repay rows further down.
            investrecordDao.insertOrReplaceInTx(insertInvestrecordList);

            // Detaches the written records so the repay lookups that follow read the table state
            // from the database.
            investrecordDao.detachAll();

            //保存投资记录下属的还款计划
            List<InvestrecordSec> insertInvestrecordSecList = new ArrayList<>();

            for (Investrecord investrecord : insertInvestrecordList) {
                if (investrecord.getDelflag() == 0) {
                    List<InvestrecordSec> repayList = investrecord.getRepayList();
                    if (repayList != null) {
                        for (InvestrecordSec investrecordSec : repayList) {
                            String sec_uuid = investrecordSec.getUuid();
                            //找出本地数据库的investsec对象
                            InvestrecordSec localInvestrecordSec = investrecordSecDao.queryBuilder()
                                    .where(InvestrecordSecDao.Properties.Uuid.eq(sec_uuid))
                                    .build()
                                    .forCurrentThread()
                                    .unique();
                            InvestrecordSec insertInvestrecordSec;
                            //如果本地有相应的数据就根据时间判断数据
                            if (localInvestrecordSec != null) {
                                if (investrecordSec.getDelflag() != 0) {
                                    investrecordSecDao.deleteInTx(localInvestrecordSec);
                                    continue;
                                } else if (investrecordSec.getUpdatetime()
                                        .compareToIgnoreCase(localInvestrecordSec.getLocalUpdatetime
                                                ()) > 0) {
                                    insertInvestrecordSec = investrecordSec;
                                    insertInvestrecordSec.setLocalid(
                                            localInvestrecordSec.getLocalid());
                                    insertInvestrecordSec.setLocaliid(
                                            localInvestrecordSec.getLocaliid());
                                    insertInvestrecordSec.setIsmodified(0);
                                } else {
                                    // The local row is kept, but its times, account link and
                                    // parent link are still refreshed below.
                                    insertInvestrecordSec = localInvestrecordSec;
                                }
                            } else {
                                //服务器端删除的数据本地没有找到不用处理
                                if (investrecordSec.getDelflag() != 0) {
                                    continue;
                                }
                                insertInvestrecordSec = investrecordSec;
                                insertInvestrecordSec.setIsmodified(0);
                            }
                            insertInvestrecordSec.setUpdatetime(investrecordSec.getUpdatetime());
                            insertInvestrecordSec.setLocalUpdatetime(local_update_time);
                            insertInvestrecordSec.setAccountlocalid(investrecord.getAccountlocalid
                                    ());
                            // Links the repay row to its parent by local primary key. For a new
                            // parent this key was only assigned by the batch insert above.
                            insertInvestrecordSec.setLocaliid(investrecord.getLocalid());
                            // accountUuid is never left null; a missing value is stored as "0".
                            if (insertInvestrecordSec.getAccountUuid() == null) {
                                insertInvestrecordSec.setAccountUuid("0");
                            }
                            insertInvestrecordSecList.add(insertInvestrecordSec);
                        }
                    }
                }
            }

            // All repay rows are written in one transaction.
            investrecordSecDao.insertOrReplaceInTx(insertInvestrecordSecList);

            long end_time = System.currentTimeMillis();

            Logger.e("保存P2p数据结束:" + end_time);
            Logger.e("共耗时:" + (end_time - start_time));
        }
    }

    /**
     * 保存完成同步后的P2P数据至本地
     *
     * @param response 同步完成后，用来更新本地
     */
    public void saveP2pOff2On(SyncResponseData response) {
        // A null response or a null success list leaves the local data unchanged.
        if (response != null) {

            List<SuccessBean> successBeanList = response.getSuccessBeanList();

            if (successBeanList != null) {

                InvestrecordDao investrecordDao = daoSession.getInvestrecordDao();
                InvestrecordSecDao investrecordSecDao = daoSession.getInvestrecordSecDao();

                Date nowDate = new Date();

                for (SuccessBean successBean : successBeanList) {

                    // Detaches both DAOs on every success entry so the lookups return fresh rows
                    // and not instances changed in the previous iteration.
                    investrecordDao.detachAll();
                    investrecordSecDao.detachAll();

                    String uuid = successBean.getUuid();

                    // Each success entry is expected to match exactly one local record by uuid.
                    Investrecord investrecord = investrecordDao.queryBuilder().where
                            (InvestrecordDao.Properties.Uuid.eq(uuid))

                            .unique();

                    //isModified为3时删除该数据
                    if (investrecord.getIsmodified() == 3) {
                        investrecordDao.deleteInTx(investrecord);
                        List<InvestrecordSec> investrecordSecList = investrecordSecDao.queryBuilder
                                ().where(InvestrecordSecDao.Properties.IUuid.eq(uuid))
                                .list();
                        if (investrecordSecList != null) {
                            investrecordSecDao.deleteInTx(investrecordSecList);
                        }
                        continue;
                    }

                    investrecord.setUpdatetime(successBean.getUpdateTime());

                    // A local id of 0 means the server id is not known yet, so the one returned by
                    // the server is adopted. For example, 0 becomes 57 when the server returns 57,
                    // while an existing 12 stays 12.
                    investrecord.setId(investrecord.getId() == 0 ? successBean.getId() : investrecord
                            .getId());

                    investrecord.setLocalUpdatetime(mDateFormat.format(nowDate));

                    investrecord.setIsmodified(0);

                    // updateInTx needs the row to exist already; it is found by its local primary
                    // key.
                    investrecordDao.updateInTx(investrecord);

                    List<SucessRepayListBean> sucessRepayList = successBean.getSucessRepayList();

                    if (sucessRepayList != null) {

                        for (SucessRepayListBean sucessRepayListBean : sucessRepayList) {
                            investrecordSecDao.detachAll();
                            String sec_uuid = sucessRepayListBean.getUuid();
                            InvestrecordSec investrecordSec = investrecordSecDao.queryBuilder()
                                    .where(InvestrecordSecDao.Properties.Uuid.eq(sec_uuid))
                                    .unique();
                            if (investrecordSec != null) {

                                if (investrecordSec.getIsmodified() == 3) {
                                    investrecordSecDao.deleteInTx(investrecordSec);
                                    continue;
                                }

                                // Repay rows take the parent's server update time, because the
                                // success entry carries only one time.
                                investrecordSec.setUpdatetime(successBean.getUpdateTime());

                                investrecordSec.setId(investrecordSec.getId() == 0 ?
                                        sucessRepayListBean.getId() : investrecordSec.getId());

                                investrecordSec.setLocalUpdatetime(mDateFormat.format
                                        (nowDate));

                                // Points the repay row at the parent's server id. This is the id
                                // that was just resolved above, with 0 replaced by the returned
                                // id.
                                investrecordSec.setIid((long) (investrecord.getId() == 0 ?
                                        successBean.getId() : investrecord.getId()));

                                investrecordSec.setIsmodified(0);

                                investrecordSecDao.updateInTx(investrecordSec);
                            }
                        }
                    }
                }
            }
        }
    }


    /**
     * 保存基金数据服务器到本地
     */
    public void saveFundOn2Off(ResponseFundsData response) {
        if (response != null) {
            List<InvestFund> fundList = response.getFunds();
            if (fundList != null) {
                InvestFundDao investFundDao = daoSession.getInvestFundDao();
                Date date = new Date();
                for (InvestFund investFund : fundList) {
                    investFundDao.detachAll();
                    String uuid = investFund.getUuid();
                    InvestFund insertInvestFund;
                    investFundDao.detachAll();
                    InvestFund localInvestFund = investFundDao.queryBuilder().where
                            (InvestFundDao.Properties.Uuid.eq(uuid))
                            .unique();
                    if (localInvestFund != null) {
                        // When the server has deleted the fund, the local row is removed.
                        // Otherwise the server copy wins only if it is newer than the last local
                        // sync time.
                        if (investFund.getDelflag() != 0) {
                            investFundDao.delete(localInvestFund);
                            continue;
                        } else if (investFund.getUpdateTime().compareToIgnoreCase(localInvestFund
                                .getLocalUpdatetime()) > 0) {
                            insertInvestFund = investFund;
                            // Keeps the local primary key so insertOrReplace overwrites the
                            // existing row.
                            insertInvestFund.setLocalid(localInvestFund.getLocalid());
                            insertInvestFund.setIsmodified(0);
                        } else {
                            insertInvestFund = localInvestFund;
                        }
                    } else {
                        if (investFund.getDelflag() != 0) {
                            continue;
                        }
                        insertInvestFund = investFund;
                        insertInvestFund.setIsmodified(0);
                    }
                    // The sync time is always refreshed, even when the local row is kept.
                    // updateTime always takes the server value.
                    insertInvestFund.setLocalUpdatetime(mDateFormat.format(date));
                    insertInvestFund.setUpdateTime(investFund.getUpdateTime());
                    investFundDao.insertOrReplace(insertInvestFund);
                }
            }
        }
    }

    /**
     * 保存完成同步后的基金数据至本地
     *
     * @param response 同步完成后，用来更新本地
     */
    public void saveFundOff2On(SyncResponseData response) {
        Date date = new Date();
        if (response != null) {
            List<SuccessBean> successBeanList = response.getSuccessBeanList();

            if (successBeanList != null) {

                InvestFundDao investFundDao = daoSession.getInvestFundDao();
                InvestOplogDao investOplogDao = daoSession.getInvestOplogDao();

                for (SuccessBean successBean : successBeanList) {
                    investFundDao.detachAll();
                    investOplogDao.detachAll();
                    InvestFund investFund = investFundDao.queryBuilder().where(InvestFundDao
                            .Properties.Uuid.eq(successBean.getUuid())).unique();

                    //isModified为3时删除该数据
                    if (investFund.getIsmodified() == 3) {
                        investFundDao.delete(investFund);
                        continue;
                    }

                    investFund.setUpdateTime(successBean.getUpdateTime());
                    investFund.setLocalUpdatetime(mDateFormat.format(date));
                    // Adopts the server id only while the local id is still 0.
                    investFund.setId(investFund.getId() == 0 ? successBean.getId() : investFund
                            .getId());
                    investFund.setIsmodified(0);

                    investFundDao.update(investFund);


                    //更新该基金对应操作记录的iid
                    List<InvestOplog> investOplogList = investOplogDao
                            .queryBuilder()
                            .where(InvestOplogDao.Properties.Localiid.eq(investFund
                                    .getLocalid()))
                            .where(InvestOplogDao.Properties.Investtype.eq(8))
                            .list();

                    for (InvestOplog investOplog : investOplogList) {
                        investOplog.setIid(investFund.getId());
                    }

                    investOplogDao
                            .updateInTx(investOplogList);
                }
            }
        }
    }


    /**
     * 保存货币基金数据服务器到本地
     */
    public void saveMoneyFundOn2Off(ResponseMoneyFundData response) {
        if (response != null) {
            List<InvestMoneyFund> moneyFundList = response.getMoneyFunds();
            if (moneyFundList != null) {
                Date date = new Date();
                InvestMoneyFundDao investMoneyFundDao = daoSession.getInvestMoneyFundDao();
                for (InvestMoneyFund investMoneyFund : moneyFundList) {
                    investMoneyFundDao.detachAll();
                    String uuid = investMoneyFund.getUuid();
                    InvestMoneyFund insertInvestMoneyFund;
                    investMoneyFundDao.detachAll();
                    InvestMoneyFund localInvestMoneyfund = investMoneyFundDao.queryBuilder().where
                            (InvestMoneyFundDao.Properties.Uuid.eq(uuid))
                            .unique();
                    // Same merge rules as for funds: delete when the server has deleted it, let
                    // the server copy win when it is newer, otherwise keep the local row.
                    if (localInvestMoneyfund != null) {
                        if (investMoneyFund.getDelflag() != 0) {
                            investMoneyFundDao.delete(localInvestMoneyfund);
                            continue;
                        } else if (investMoneyFund.getUpdateTime().compareToIgnoreCase
                                (localInvestMoneyfund.getLocalUpdatetime()) > 0) {
                            insertInvestMoneyFund = investMoneyFund;
                            insertInvestMoneyFund.setLocalid(localInvestMoneyfund.getLocalid());
                            insertInvestMoneyFund.setIsmodified(0);
                        } else {
                            insertInvestMoneyFund = localInvestMoneyfund;
                        }
                    } else {
                        if (investMoneyFund.getDelflag() != 0) {
                            continue;
                        }
                        insertInvestMoneyFund = investMoneyFund;
                        insertInvestMoneyFund.setIsmodified(0);
                    }
                    insertInvestMoneyFund.setUpdateTime(investMoneyFund.getUpdateTime());
                    insertInvestMoneyFund.setLocalUpdatetime(mDateFormat.format(date));
                    investMoneyFundDao.insertOrReplace(insertInvestMoneyFund);
                }
            }
        }
    }

    /**
     * 保存完成同步后的货币基金数据至本地
     *
     * @param response 同步完成后，用来更新本地
     */
    public void saveMoneyFundOff2On(SyncResponseData response) {
        Date date = new Date();
        if (response != null) {
            List<SuccessBean> successBeanList = response.getSuccessBeanList();
            if (successBeanList != null) {
                InvestMoneyFundDao investMoneyFundDao = daoSession.getInvestMoneyFundDao();
                InvestOplogDao investOplogDao = daoSession.getInvestOplogDao();
                for (SuccessBean successBean : successBeanList) {
                    investMoneyFundDao.detachAll();
                    investOplogDao.detachAll();
                    InvestMoneyFund investMoneyFund = investMoneyFundDao.queryBuilder().where
                            (InvestMoneyFundDao.Properties.Uuid.eq(successBean.getUuid()))
                            .unique();
                    // ismodified 3 removes the row once the server confirms it. No operation log
                    // rows are relinked for a removed money fund.
                    if (investMoneyFund.getIsmodified() == 3) {
                        investMoneyFundDao.delete(investMoneyFund);
                        continue;
                    }

                    investMoneyFund.setUpdateTime(successBean.getUpdateTime());
                    investMoneyFund.setLocalUpdatetime(mDateFormat.format(date));
                    investMoneyFund.setId(investMoneyFund.getId() == 0 ? successBean.getId() :
                            investMoneyFund
                                    .getId());
                    investMoneyFund.setIsmodified(0);

                    investMoneyFundDao.update(investMoneyFund);

                    //更新该货币基金对应操作记录的iid
                    List<InvestOplog> investOplogList = investOplogDao
                            .queryBuilder()
                            .where(InvestOplogDao.Properties.Localiid.eq(investMoneyFund
                                    .getLocalid()))
                            .where(InvestOplogDao.Properties.Investtype.eq(9))
                            .list();

                    for (InvestOplog investOplog : investOplogList) {
                        investOplog.setIid(investMoneyFund.getId());
                    }

                    investOplogDao.updateInTx(investOplogList);
                }
            }
        }
    }

    /**
     * 保存股票数据服务器到本地
     */
    public void saveStockOn2Off(ResponseStockData response) {
        if (response != null) {
            List<InvestStock> stockList = response.getStocks();
            if (stockList != null) {
                InvestStockDao investStockDao = daoSession.getInvestStockDao();
                Date date = new Date();
                for (InvestStock investStock : stockList) {
                    investStockDao.detachAll();
                    InvestStock insertInvestStock;
                    String uuid = investStock.getUuid();
                    investStockDao.detachAll();
                    InvestStock localStock = investStockDao.queryBuilder().where
                            (InvestStockDao.Properties.Uuid.eq(uuid)).unique();
                    // Same merge rules as for funds. The local primary key is reused so
                    // insertOrReplace replaces the row instead of duplicating it.
                    if (localStock != null) {
                        if (investStock.getDelflag() != 0) {
                            investStockDao.delete(localStock);
                            continue;
                        } else if (investStock.getUpdateTime()
                                .compareToIgnoreCase(localStock.getLocalUpdatetime()) > 0) {
                            insertInvestStock = investStock;
                            insertInvestStock.setLocalid(localStock.getLocalid());
                            insertInvestStock.setIsmodified(0);
                        } else {
                            insertInvestStock = localStock;
                        }
                    } else {
                        if (investStock.getDelflag() != 0) {
                            continue;
                        }
                        insertInvestStock = investStock;
                        insertInvestStock.setIsmodified(0);
                    }
                    insertInvestStock.setLocalUpdatetime(mDateFormat.format(date));
                    insertInvestStock.setUpdateTime(investStock.getUpdateTime());
                    investStockDao.insertOrReplace(insertInvestStock);
                }
            }
        }
    }

    /**
    * Syncs local greenDAO tables with the server. On2Off methods apply rows sent down by the server,
    * and Off2On methods apply the server's confirmations of rows uploaded from this device.
    */

    /**
     * SimpleDateFormat is not thread-safe, so the methods that share this field must not run at
     * the same time.
     */

    public void saveStockOff2On(SyncResponseData syncResponseData) {
        Date date = new Date();
        if (null == syncResponseData) {
            return;
        }
        List<SuccessBean> beans = syncResponseData.getSuccessBeanList();
        if (null == beans) {
            return;
        }
        InvestStockDao investStockDao = daoSession.getInvestStockDao();
        InvestOplogDao investOplogDao = daoSession.getInvestOplogDao();
        for (SuccessBean success : beans) {
            // Clearing the identity scope makes unique() read the row as stored instead of
            // returning a cached entity that an earlier iteration changed.
            investStockDao.detachAll();
            investOplogDao.detachAll();
            InvestStock investStock = investStockDao.queryBuilder().where(InvestStockDao.Properties.Uuid.eq(success.getUuid())).unique();
            // A row with ismodified 3 is removed once the server confirms it. Any other row is
            // cleared to 0 and keeps its local data.
            if (investStock.getIsmodified() == 3) {
                investStockDao.delete(investStock);
            } else {
                investStock.setUpdateTime(success.getUpdateTime());
                investStock.setLocalUpdatetime(mDateFormat.format(date));
                // A server id is taken only when the local id is still 0. An id already set is
                // never overwritten.
                investStock.setId(investStock.getId() == 0 ? Long.valueOf(success.getId()) : investStock.getId());
                investStock.setIsmodified(0);
                investStockDao.update(investStock);
                // Oplogs of type 7 that point at this stock by localid get the server id as iid,
                // so later uploads can refer to it.
                List<InvestOplog> list = investOplogDao.queryBuilder().where(InvestOplogDao.Properties.Localiid.eq(investStock.getLocalid()))
                        .where(InvestOplogDao.Properties.Investtype.eq(7)).list();
                for (InvestOplog oplog : list) {
                    oplog.setIid(investStock.getId());
                }
                investOplogDao.updateInTx(list);
            }
        }
    }

    //更新服务器下给客户端的银行账户
    public void saveBankOn2Off(ResponseBankData responseBankData) {
        if (null == responseBankData) {
            return;
        }
        List<InvestBank> beans = responseBankData.getBanks();
        if (null == beans) {
            return;
        }
        InvestBankDao investBankDao = daoSession.getInvestBankDao();
        Date date = new Date();
        for (InvestBank bank : beans) {
            investBankDao.detachAll();
            String uuid = bank.getUuid();
            InvestBank local = investBankDao.queryBuilder().where(InvestBankDao.Properties.Uuid.eq(uuid)).unique();
            InvestBank iBank = null;
            if (null == local) {
                // A server row with no local copy is inserted only when delflag is 0. A deleted
                // server row with no local copy is ignored.
                if (bank.getDelflag() == 0) {
                    iBank = bank;
                    iBank.setIsmodified(0);//本地库中无该条数据并且不是删除状态的则插入，否则不插入
                }
            } else {
                // A nonzero delflag always removes the local copy, whatever the timestamps.
                if (bank.getDelflag() != 0) {
                    investBankDao.delete(local);
                    continue;
                }
                // Both sides use the fixed-width, zero-padded "yyyy-MM-dd HH:mm:ss" form, so
                // string order equals time order; for example a month of "09" sorts before "10".
                // The server copy wins only when its updateTime is strictly later than the local
                // write time. On a tie the local row is kept.
                if (bank.getUpdateTime().compareToIgnoreCase(local.getLocalUpdatetime()) > 0) {
                    iBank = bank;
                    // The server bean carries over the local localid, so oplogs whose localiid
                    // points at this row still match it after the replace.
                    iBank.setLocalid(local.getLocalid());
                    iBank.setIsmodified(0);
                } else {
                    iBank = local;
                }
            }
            if (null != iBank) {
                iBank.setUpdateTime(bank.getUpdateTime());
                iBank.setLocalUpdatetime(mDateFormat.format(date));
                investBankDao.insertOrReplace(iBank);
            }
        }
    }

    //更新服务器返回给客户端的银行id
    public void saveBankOff2On(SyncResponseData syncResponseData) {
        Date date = new Date();
        if (null == syncResponseData) {
            return;
        }
        List<SuccessBean> beans = syncResponseData.getSuccessBeanList();
        if (null == beans) {
            return;
        }
        InvestBankDao investBankDao = daoSession.getInvestBankDao();
        InvestOplogDao investOplogDao = daoSession.getInvestOplogDao();
        for (SuccessBean success : beans) {
            investBankDao.detachAll();
            investOplogDao.detachAll();
            InvestBank investBank = investBankDao.queryBuilder().where(InvestBankDao.Properties.Uuid.eq(success.getUuid())).unique();
            if (investBank.getIsmodified() == 3) {
                investBankDao.delete(investBank);
            } else {
                investBank.setUpdateTime(success.getUpdateTime());
                investBank.setLocalUpdatetime(mDateFormat.format(date));
                investBank.setId(investBank.getId() == 0 ? Long.valueOf(success.getId()) : investBank.getId());
                investBank.setIsmodified(0);
                investBankDao.update(investBank);
                // Both bank oplog types, 5 and 6, are relinked to the confirmed bank id.
                List<InvestOplog> list = investOplogDao.queryBuilder().where(InvestOplogDao.Properties.Localiid.eq(investBank.getLocalid()))
                        .where(InvestOplogDao.Properties.Investtype.in(Integer.valueOf(5), Integer.valueOf(6))).list();
                for (InvestOplog oplog : list) {
                    oplog.setIid(investBank.getId());
                }
                investOplogDao.updateInTx(list);
            }
        }
    }

    /**
     * Applies server invest-record logs locally, using the same delete, insert and newer-wins
     * rules as the bank sync.
     */
    public void saveLogOn2Off(ResponseInvestLogData responseInvestLogData) {
        if (null == responseInvestLogData) {
            return;
        }
        List<InvestrecordLog> beans = responseInvestLogData.getInvestrecordLogList();
        if (null == beans) {
            return;
        }
        InvestrecordLogDao investrecordLogDao = daoSession.getInvestrecordLogDao();
        InvestrecordDao investrecordDao = daoSession.getInvestrecordDao();
        InvestrecordSecDao investrecordSecDao = daoSession.getInvestrecordSecDao();
        Date date = new Date();
        for (InvestrecordLog log : beans) {
            investrecordLogDao.detachAll();
            String uuid = log.getUuid();
            InvestrecordLog local = investrecordLogDao.queryBuilder().where(InvestrecordLogDao.Properties.Uuid.eq(uuid)).unique();
            InvestrecordLog iLog = null;
            if (null == local) {
                if (log.getDelflag() == 0) {
                    iLog = log;
                    iLog.setIsmodified(0);//本地库中无该条数据并且不是删除状态的则插入，否则不插入
                }
            } else {
                if (log.getDelflag() != 0) {
                    investrecordLogDao.delete(local);
                    continue;
                }
                if (log.getUpdatetime().compareToIgnoreCase(local.getLocalUpdatetime()) > 0) {
                    iLog = log;
                    iLog.setLocalid(local.getLocalid());
                    iLog.setIsmodified(0);
                } else {
                    iLog = local;
                }
            }
            if (null != iLog) {
                iLog.setLocalUpdatetime(mDateFormat.format(date));
                iLog.setUpdatetime(log.getUpdatetime());
                String i_uuid = log.getI_uuid();
                String is_uuid = log.getIs_uuid();
                investrecordSecDao.detachAll();
                investrecordDao.detachAll();
                // A log is stored only when its parent invest record (i_uuid) already exists
                // locally. Otherwise it is dropped for this round.
                Investrecord investrecord = investrecordDao.queryBuilder().where(InvestrecordDao.Properties.Uuid.eq(i_uuid)).unique();
                if (null != investrecord) {
                    iLog.setLocaliid(investrecord.getLocalid().intValue());
                    // An empty is_uuid, "0", or one with no local match all give localisid 0.
                    if (!TextUtils.isEmpty(is_uuid) && !is_uuid.equals("0")) {
                        InvestrecordSec is = investrecordSecDao.queryBuilder().where(InvestrecordSecDao.Properties.Uuid.eq(is_uuid)).unique();
                        if (null != is) {
                            iLog.setLocalisid(is.getLocalid().intValue());
                        } else {
                            iLog.setLocalisid(0);
                        }
                    } else {
                        iLog.setLocalisid(0);
                    }
                    investrecordLogDao.insertOrReplaceInTx(iLog);
                }
            }
        }
    }

    public void saveLogOff2On(SyncResponseData syncResponseData) {
        Date date = new Date();
        if (null == syncResponseData) {
            return;
        }
        List<SuccessBean> beans = syncResponseData.getSuccessBeanList();
        if (null == beans) {
            return;
        }
        InvestrecordLogDao investrecordLogDao = daoSession.getInvestrecordLogDao();
        for (SuccessBean success : beans) {
            InvestrecordLog investrecordLog = investrecordLogDao.queryBuilder().where(InvestrecordLogDao.Properties.Uuid.eq(success.getUuid())).unique();
            if (investrecordLog.getIsmodified() == 3) {
                investrecordLogDao.delete(investrecordLog);
            } else {
                investrecordLog.setUpdatetime(success.getUpdateTime());
                investrecordLog.setLocalUpdatetime(mDateFormat.format(date));
                // The server id replaces the local id only while the local id is 0.
                investrecordLog.setId(investrecordLog.getId().intValue() == 0 ? success.getId() : investrecordLog.getId().intValue());
                investrecordLog.setIsmodified(0);
                investrecordLogDao.update(investrecordLog);
            }
        }
    }


    /**
     * Applies server oplogs locally. After the newer-wins choice, each kept oplog must resolve its
     * referenced record to a local id before it is stored.
     */
    public void saveOplogOn2Off(ResponseOpLogData responseOpLogData) {
        if (null == responseOpLogData) {
            return;
        }
        List<InvestOplog> list = responseOpLogData.getInvestOplogList();
        if (null == list) {
            return;
        }
        InvestOplogDao investOplogDao = daoSession.getInvestOplogDao();
        InvestFundDao investFundDao = daoSession.getInvestFundDao();
        InvestMoneyFundDao investMoneyFundDao = daoSession.getInvestMoneyFundDao();
        InvestStockDao investStockDao = daoSession.getInvestStockDao();
        InvestBankDao investBankDao = daoSession.getInvestBankDao();
        InvestrecordDao investrecordDao = daoSession.getInvestrecordDao();
        Date date = new Date();
        for (InvestOplog oplog : list) {
            investOplogDao.detachAll();
            String uuid = oplog.getUuid();
            InvestOplog local = investOplogDao.queryBuilder().where(InvestOplogDao.Properties.Uuid.eq(uuid)).unique();
            InvestOplog iOplog = null;
            if (null == local) {
                if (oplog.getDelflag().equals("0")) {
                    iOplog = oplog;
                    iOplog.setIsmodified(0);
                }
            } else {
                if (!oplog.getDelflag().equals("0")) {
                    investOplogDao.delete(local);
                    continue;
                }
                // A local oplog with no local write time always loses to the server copy.
                if (null == local.getLocalUpdatetime()) {
                    iOplog = oplog;
                    iOplog.setLocalid(local.getLocalid());
                    iOplog.setIsmodified(0);
                    iOplog.setLocalUpdatetime(mDateFormat.format(date));
                } else {
                    if (oplog.getUpdatetime().compareToIgnoreCase(local.getLocalUpdatetime()) > 0) {
                        iOplog = oplog;
                        iOplog.setLocalid(local.getLocalid());
                        iOplog.setIsmodified(0);
                    } else {
                        iOplog = local;
                    }
                }
            }
            if (null != iOplog) {
                iOplog.setUpdatetime(oplog.getUpdatetime());
                iOplog.setLocalUpdatetime(mDateFormat.format(date));
                // The iuuid comes from whichever copy won, local or server.
                String iuUid = iOplog.getIUUid();
                // When the iuuid is "0" the oplog is never stored, whether it is new or an update
                // of a local row.
                if (!iuUid.equals("0")) {
                    // look up the local id of the record this log refers to, by its type
                    switch (iOplog.getInvesttype()) {
                        case 7:
                            investStockDao.detachAll();
                            InvestStock stock = investStockDao.queryBuilder().where(InvestStockDao.Properties.Uuid.eq(iuUid)).unique();
                            if (null != stock) {
                                iOplog.setLocaliid(stock.getLocalid().intValue());
                            } else {
                                // This continue applies to the enclosing for loop, not the switch,
                                // so an oplog whose referenced record is not yet stored locally is
                                // skipped entirely and not inserted.
                                continue;
                            }
                            break;
                        case 8:
                            investFundDao.detachAll();
                            InvestFund fund = investFundDao.queryBuilder().where(InvestFundDao.Properties.Uuid.eq(iuUid)).unique();
                            if (null != fund) {
                                iOplog.setLocaliid(fund.getLocalid().intValue());
                            } else {
                                continue;
                            }
                            break;
                        case 9:
                            investMoneyFundDao.detachAll();
                            InvestMoneyFund moneyFund = investMoneyFundDao.queryBuilder().where(InvestMoneyFundDao.Properties.Uuid.eq(iuUid)).unique();
                            if (null != moneyFund) {
                                iOplog.setLocaliid(moneyFund.getLocalid().intValue());
                            } else {
                                continue;
                            }
                            break;
                        case 5:
                        case 6:
                            investBankDao.detachAll();
                            InvestBank bank = investBankDao.queryBuilder().where(InvestBankDao.Properties.Uuid.eq(iuUid)).unique();
                            if (null != bank) {
                                iOplog.setLocaliid(bank.getLocalid().intValue());
                            } else {
                                continue;
                            }
                            break;
                        case 3:
                            investrecordDao.detachAll();
                            Investrecord investrecord = investrecordDao.queryBuilder().where(InvestrecordDao.Properties.Uuid.eq(iuUid)).unique();
                            if (null != investrecord) {
                                iOplog.setLocaliid(investrecord.getLocalid().intValue());
                            } else {
                                continue;
                            }
                            break;
                        default:
                            iOplog.setLocaliid(0);
                            break;
                    }
                    investOplogDao.insertOrReplace(iOplog);
                }
            }
        }
    }

    public void saveOplogOff2On(SyncResponseData syncResponseData) {
        Date date = new Date();
        if (null == syncResponseData) {
            return;
        }
        List<SuccessBean> beans = syncResponseData.getSuccessBeanList();
        if (null == beans) {
            return;
        }
        InvestOplogDao investOplogDao = daoSession.getInvestOplogDao();
        for (SuccessBean success : beans) {
            investOplogDao.detachAll();
            InvestOplog investOplog = investOplogDao.queryBuilder().where(InvestOplogDao.Properties.Uuid.eq(success.getUuid())).unique();
            if (investOplog.getIsmodified() == 3) {
                investOplogDao.delete(investOplog);
            } else {
                investOplog.setUpdatetime(success.getUpdateTime());
                investOplog.setLocalUpdatetime(mDateFormat.format(date));
                investOplog.setId(investOplog.getId() == 0 ? Long.valueOf(success.getId()) : investOplog.getId());
                investOplog.setIsmodified(0);
                investOplogDao.update(investOplog);
            }
        }
    }

    public void saveExceptionLogOff2On(SyncResponseData syncResponseData) {
        PtopExceptionLogDao ptopExceptionLogDao = daoSession.getPtopExceptionLogDao();
        PtopExceptionLog ptopExceptionLog;
        // Confirmed exception logs are deleted locally. A uuid with no local row is ignored.
        List<SuccessBean> beans = syncResponseData.getSuccessBeanList();
        if (null == beans) {
            return;
        }
        for (SuccessBean success : beans) {
            ptopExceptionLogDao.detachAll();
            String uuid = success.getUuid();
            ptopExceptionLog = ptopExceptionLogDao.queryBuilder()
                    .where(PtopExceptionLogDao.Properties.Uuid.eq(uuid))
                    .unique();
            if (null != ptopExceptionLog) {
                ptopExceptionLogDao.delete(ptopExceptionLog);
            }
        }
    }

    public void saveException(String action,
                              String errorMsg,
                              String errorStack,
                              String httpUrl,
                              String requestData,
                              String bizId) {
        // With no error code given, the code is stored as "-1".
        saveException(action, "-1", errorMsg, errorStack, httpUrl, requestData, bizId);
    }

    public void saveException(String action,
                              String errorCode,
                              String errorMsg,
                              String errorStack,
                              String httpUrl,
                              String requestData,
                              String bizId) {
        Calendar c = Calendar.getInstance();
        Date time = c.getTime();
        SimpleDateFormat mDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String strUid = LoginManager.getInstance().getUid();
        String logTime = mDateFormat.format(time);
        PtopExceptionLog ptopExceptionLog = new PtopExceptionLog();
        ptopExceptionLog.setUuid(UuidUtil.newInstance().getUuid());
        // The logged-in uid must be a decimal integer string, or parseInt throws before anything
        // is saved.
        ptopExceptionLog.setUid(Integer.parseInt(strUid));
        ptopExceptionLog.setAppId("an_ptop");
        ptopExceptionLog.setModel("account");
        ptopExceptionLog.setAction(action);
        ptopExceptionLog.setLevel(2);
        ptopExceptionLog.setBundleVersion("2.9.1");
        ptopExceptionLog.setErrorCode(errorCode);
        ptopExceptionLog.setErrorMsg(errorMsg);
        ptopExceptionLog.setErrorStack(errorStack);
        ptopExceptionLog.setLogtime(logTime);
        ptopExceptionLog.setComefrom(3);
        // New exception rows start with ismodified 1, unlike synced rows, which are set to 0.
        ptopExceptionLog.setIsmodified(1);
        ptopExceptionLog.setHttpUrl(httpUrl);
        ptopExceptionLog.setRequestData(requestData);
        ptopExceptionLog.setBizid(bizId);
        // The timestamp is taken from the device clock at the moment of the call.
        insertExceptionLog(ptopExceptionLog);
    }

    public void saveFundOrderError(List<OrderErrorBean> orderErrorBeanList) {
        OrderErrorBeanDao orderErrorBeanDao = daoSession.getOrderErrorBeanDao();
        // One compiled query is reused for the whole list. Its only parameter, index 0, is
        // replaced with each orderId, and the query is bound to the calling thread.
        Query<OrderErrorBean> queryBuilder = orderErrorBeanDao.queryBuilder()
                .where(OrderErrorBeanDao.Properties.OrderId.eq(""))
                .build()
                .forCurrentThread();
        // The list must not be null. An orderId already stored, including one inserted earlier in
        // this same loop, is skipped, so duplicates keep the first bean.
        for (OrderErrorBean bean: orderErrorBeanList
             ) {
            orderErrorBeanDao.detachAll();
            queryBuilder.setParameter(0,bean.getOrderId());
            OrderErrorBean orderErrorBean = queryBuilder.unique();
            //本地库已保存的数据不替换
            if (null == orderErrorBean) {
                bean.setIsShow(0);//0表示未显示
                orderErrorBeanDao.insertInTx(bean);
            }
        }
    }

    /**
     * Returns only rows whose isShow is 0, which saveFundOrderError sets on every insert.
     */
    public List<OrderErrorBean> getFundOrderError() {
        OrderErrorBeanDao orderErrorBeanDao = daoSession.getOrderErrorBeanDao();
        List<OrderErrorBean> list = orderErrorBeanDao.queryBuilder()
                .where(OrderErrorBeanDao.Properties.IsShow.eq("0"))
                .build()
                .forCurrentThread()
                .list();
        return list;
    }


    /**
     * Returns null when no platform has this cid. unique() throws if more than one matches.
     */
    public Platform getPlatformInfo(int cid) {
        PlatformDao platformDao = daoSession.getPlatformDao();
        Platform platform = platformDao.queryBuilder()
                .where(PlatformDao.Properties.Cid.eq(cid))
                .build()
                .forCurrentThread()
                .unique();
        return platform;
    }

    /**
     * Removes the deal whose paymentMethodId equals cardId. Nothing happens when none matches, and
     * unique() throws if several match.
     */
    public void unBundCard(String cardId) {
        UserDealDao userDealDao = daoSession.getUserDealDao();
        UserDeal userDeal = userDealDao.queryBuilder()
                .where(UserDealDao.Properties.PaymentMethodId.eq(cardId))
                .build()
                .forCurrentThread()
                .unique();
        if (userDeal != null) {
            userDealDao.deleteInTx(userDeal);
        }
    }
}
