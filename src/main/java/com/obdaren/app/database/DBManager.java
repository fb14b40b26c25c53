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
        User localUser = userDao.queryBuilder().where(UserDao.Properties.IsDefault.eq(1)).unique();
        return localUser;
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
        userDao.deleteAll();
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
                    Platform platformItem = (Platform) platformDao.queryBuilder().where(PlatformDao.Properties.Cid.eq(platform.getCid())).unique();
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
                        platformDao.insertOrReplaceInTx((Platform[]) new Platform[]{platform});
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
                    platformDao.updateInTx((Platform[]) new Platform[]{platformItem});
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




}
