package com.obdaren.app.database;

import android.annotation.SuppressLint;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import cn.belbelor.browser_chat.util.LoginManager;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Keeps the locally stored stock, fund, money fund, P2P and bank data in step. It builds
 * per-category JSON describing local state and applies the matching JSON reply.
 */
public class DBManager {
    /**
     * SimpleDateFormat holds mutable state, so these shared instances must not be used by two
     * threads at once. Both use the default time zone, so day boundaries are local midnights.
     */
    private SimpleDateFormat mDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    /**
     * Day keys in the rate objects must match this "yyyy-MM-dd" form exactly, or that day is
     * treated as having no rate.
     */
    private SimpleDateFormat mDateFormat2 = new SimpleDateFormat("yyyy-MM-dd");
    /**
     * Every method runs on this handle, so it must be open before any call.
     */
    private SQLiteDatabase database;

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
                                            Date today = mDateFormat2.parse(starttime);
                                            long differtime = nownow.getTime() - today.getTime();
                                            long nowday = nownow.getTime();
                                            //大于一天的更新,小于一天的等待第二天
                                            if (differtime >= (24 * 60 * 60 * 1000)) {
                                                // This walks one local day at a time from the work
                                                // date's midnight while that midnight is still
                                                // before now. For example, with a work date D and
                                                // now at D+2 10:00, the days D, D+1 and D+2 are all
                                                // checked, because D+2 00:00 is earlier than now.
                                                while (true) {
                                                    if (today.getTime() >= nowday) {
                                                        break;
                                                    }
                                                    if (!realobject.has(starttime)) {
                                                        today.setTime((today.getTime() + 24 * 60 * 60 * 1000));
                                                        starttime = mDateFormat2.format(today);
                                                        continue;
                                                    }
                                                    rate = (realobject.getDouble(starttime));
                                                    // Each day that has an entry in realobject compounds
                                                    // the money by that day's value per 10000. For
                                                    // example, 10000 at a rate of 1.5 becomes 10000 *
                                                    // 1.5 / 10000 + 10000 = 10001.5. Days with no entry
                                                    // leave the money unchanged.
                                                    new_money = (new_money * rate) / 10000 + new_money;
                                                    today.setTime((today.getTime() + 24 * 60 * 60 * 1000));
                                                    starttime = mDateFormat2.format(today);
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
                                    Date today = mDateFormat2.parse(starttime);
                                    long differtime = nownow.getTime() - today.getTime();
                                    long nowday = nownow.getTime();
                                    //大于一天开始计算,小于一天从第二天开始计算
                                    if (differtime > (24 * 60 * 60 * 1000)) {
                                        while (true) {
                                            if (today.getTime() >= nowday) {
                                                break;
                                            }
                                            if (!realobject.has(starttime)) {
                                                today.setTime((today.getTime() + 24 * 60 * 60 * 1000));
                                                starttime = mDateFormat2.format(today);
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
                                            today.setTime((today.getTime() + 24 * 60 * 60 * 1000));
                                            starttime = mDateFormat2.format(today);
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
                    Date today = mDateFormat2.parse(tempwork);
                    // A work date of today or later needs no rates, so it is not requested.
                    if (nownow <= today.getTime()) {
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
                    Date today = mDateFormat2.parse(tempwork);
                    if (nownow <= today.getTime()) {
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
}
