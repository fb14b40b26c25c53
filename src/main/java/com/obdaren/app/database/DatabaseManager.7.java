package com.obdaren.app.database;

import android.annotation.SuppressLint;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import cn.belbelor.browser_chat.util.API;
import cn.belbelor.browser_chat.util.LoginManager;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Every public method opens the database and closes it before returning. SimpleDateFormat keeps
 * mutable state, so calls on one instance must not overlap across threads.
 */
@SuppressLint("SimpleDateFormat")
public class DatabaseManager {// 数据库管理类，在其成员函数中应该封装数据库信息的获取

    /**
     * This layout sorts as text in time order, and splitting on the space yields the date in
     * mDateFormat2's layout.
     */
    private SimpleDateFormat mDateFormat = new SimpleDateFormat(
            "yyyy-MM-dd HH:mm:ss");// 精确到秒的显示时间格式
    private SimpleDateFormat mDateFormat2 = new SimpleDateFormat("yyyy-MM-dd");// 只显示日期的时间格式

    /**
     * @Title: countCreditAssignment
     * @Description: 计算债权转让的数据
     * @param @param obj
     * @param @return
     * @return JSONObject
     */
    public JSONObject countCreditAssignment(JSONObject obj) {
        SQLiteDatabase database = openDatabase();
        JSONObject result = new JSONObject();
        try {
            double totalMoney = 0;
            double totalProfit = 0;
            double totalCounterfee = 0;
            // Credits with state 2 are left out of the sums. An aggregate query always yields one
            // row, so the three keys are set whenever the query runs. A missing localiid returns
            // an empty object.
            String sql = "select sum(money),sum(profit),sum(counterfee) from Investrecord_sec where localiid = ?"
                    + " and state != 2";
            Cursor cursor = database.rawQuery(sql,
                    new String[] { obj.getString("localiid") });
            try {
                if (cursor.moveToNext()) {
                    totalMoney = cursor.getDouble(0);
                    totalProfit = cursor.getDouble(1);
                    totalCounterfee = cursor.getDouble(2);
                    result.put("totalMoney", totalMoney);
                    result.put("totalProfit", totalProfit);
                    result.put("totalCounterfee", totalCounterfee);
                }
            } catch (Exception e) {
            } finally {
                cursor.close();
            }
        } catch (JSONException e) {
        } catch (Exception e) {
        }
        closeDatabase();
        return result;
    }

    /**
     * @Title: dealPreOrTrans
     * @Description: 用于处理提前还款和逾期还款的债权
     * @param @param obj：对应债权的数据
     * @param @param repayState：还款的状态
     * @return void
     */
    public void dealPreOrTrans(JSONObject obj, int repayState) {
        SQLiteDatabase database = openDatabase();
        database.beginTransaction();
        try {
            // 返回当前时间对应的日期时间字符串
            String strUpdatetime = mDateFormat.format(new Date());
            // 得到对应借款的信息
            String localiid = obj.getString("localiid");
            // The loan row is found by its localid, which equals the credit's localiid.
            String sql = "select money,work,reward,managementrate from Investrecord where localid = ?";
            Cursor cursor = database.rawQuery(sql, new String[] { localiid });
            try {
                if (cursor.moveToFirst()) {
                    double money = cursor.getDouble(0);
                    String work = cursor.getString(1);
                    double reward = cursor.getDouble(2);
                    double managerate = cursor.getDouble(3);
                    double profit = obj.getDouble("profit");
                    double counterfee = 0;
                    // The fee applies only to positive profit, and managementrate is a percent. A
                    // profit of 200 at a rate of 10 gives a fee of 20, and a profit of 0 or less
                    // gives 0.
                    if (profit > 0)
                        counterfee = profit * managerate / 100;
                    // 得到奖励的总值
                    double repayreward = 0;
                    sql = "select sum(repayReward) from Investrecord_sec where localiid = ?"
                            + " and state in (1,3,5) and ismodified != 3";
                    Cursor cursor2 = database.rawQuery(sql,
                            new String[] { localiid });
                    try {
                        if (cursor2.moveToFirst()) {
                            repayreward = cursor2.getDouble(0);
                        }
                    } catch (Exception e) {
                    } finally {
                        cursor2.close();
                    }
                    // 首先将对应债权的信息进行修改
                    sql = "update Investrecord_sec set money = ?"
                            + ",profit=" + profit
                            + ",counterfee=" + counterfee + ",back='"
                            + strUpdatetime.split(" ")[0] + "'"
                            + ",ismodified = 2,state = " + repayState
                            + ",updatetime = '" + strUpdatetime
                            + "',repayReward = " + repayreward
                            + " where localid = ?";
                    // 利用SQL更新对应的逾期和提前还款的债权信息
                    database.execSQL(sql, new Object[] { obj.getString("money"),
                            obj.getString("localid") });
                    // This runs after the target credit has been given repayState. When repayState
                    // is 1, 3 or 5, the target row matches too and is marked 3 along with the
                    // others.
                    sql = "update Investrecord_sec set ismodified = 3,updatetime = '"
                            + strUpdatetime
                            + "' where localiid = ?"
                            + " and state in (1,3,5)";
                    // 再将其他的和借款相关的债权变成已删除
                    database.execSQL(sql, new Object[] { localiid });
                    // 重新修改借款的信息
                    double allMoney = 0;
                    double allProfit = 0;
                    double allCounterfee = 0;
                    // Totals are taken after both updates. They cover every credit of the loan
                    // that is not marked 3, with the target row counted at its new money, profit
                    // and fee.
                    sql = "select sum(money),sum(profit),sum(counterfee)from Investrecord_sec where localiid = ?"
                            + " and ismodified != 3";
                    cursor2 = database.rawQuery(sql, new String[] { localiid });
                    try {
                        if (cursor2.moveToFirst()) {
                            allMoney = cursor2.getDouble(0);
                            allProfit = cursor2.getDouble(1);
                            allCounterfee = cursor2.getDouble(2);
                        }
                    } catch (Exception e) {
                    } finally {
                        cursor2.close();
                    }
                    // A work value holding only a date gets midnight appended so mDateFormat can
                    // parse it. Any other shape throws ParseException, which is caught below and
                    // leaves the transaction unmarked.
                    if (!work.contains(" ")) {
                        work += " 00:00:00";
                    }
                    Date workDate = mDateFormat.parse(work);
                    Date nowDate = mDateFormat.parse(strUpdatetime);
                    // Milliseconds are integer-divided into whole days, so partial days are
                    // dropped. A 36-hour span counts as 1 day, and anything under 24 hours counts
                    // as 0.
                    long interestTime = (nowDate.getTime() - workDate.getTime())
                            / (86400000);
                    // A span of less than one day becomes 1, so the rate below never divides by
                    // zero days.
                    if (interestTime == 0) {
                        interestTime = 1;
                    }
                    // Total returned to the investor is the sum of all non-deleted credits' money
                    // and profit, minus their fees, plus the loan's reward.
                    double temprate = (allMoney + allProfit - allCounterfee + reward);
                    // The gain over principal is annualized per day and turned into a percent. A
                    // gain of 100 on 10000 over 30 days gives ONE_YEAR_RATEDAYS_365 / 30. A money
                    // of 0 yields an infinite or NaN rate.
                    double newrate = (temprate - money)
                            * API.ONE_YEAR_RATEDAYS_365 * 100 / money
                            / interestTime; // 计算收益率
                    // 保留两位小数
                    newrate = Math.round(newrate * 100) / 100.0;
                    sql = "update Investrecord set profit ="
                            + (allProfit - allCounterfee) + ",management="
                            + allCounterfee + ",newrate = " + newrate
                            + ",progress = 2,ismodified = 2,updatetime = '"
                            + strUpdatetime + "'  where localid = ?";
                    // 修改完债权的信息，再修改借款的投资信息
                    database.execSQL(sql, new Object[] { localiid });
                    // Reached only when the loan row exists and every step above succeeded. A
                    // missing loan row or any exception leaves this unset, and endTransaction then
                    // rolls back all three updates.
                    database.setTransactionSuccessful();
                }
            } catch (Exception e) {
            } finally {
                cursor.close();
            }
        } catch (JSONException e1) {
        } catch (Exception e) {
        }
        database.endTransaction();
        closeDatabase();
    }

    /**
     * 获取待提醒的回款列表 getRepayListToPush()
     *
     * @return List<JSONObject>
     */
    public List<JSONObject> getRepayListToPush() {
        SQLiteDatabase database = openDatabase();
        List<JSONObject> list = new ArrayList<JSONObject>();
        // sql语句，查询的时候应该将已删除的查询去掉
        String uid = LoginManager.getInstance().getUid();
        String createDate = mDateFormat2.format(new Date());
        // back is compared as text against today's yyyy-MM-dd. That matches date order only while
        // back starts with the same layout, and it selects repayments strictly after today. At
        // most 50 rows are returned, in no fixed order.
        String sql = "select p.platformname,s.back from Platform p,Investrecord i, Investrecord_sec s where i.cid = p.cid and i.uid="
                + uid
                + " and i.localid = s.localiid and s.state = 1 and s.ismodified != 3 and s.back > '"
                + createDate + "'" + " limit 50";
        JSONObject tmpObj;
        Cursor cursor = database.rawQuery(sql, null);
        try {
            while (cursor.moveToNext()) {
                tmpObj = new JSONObject();
                tmpObj.put("content", "您有一笔" + cursor.getString(0) + "的回款，请查看!");
                tmpObj.put("addtime", cursor.getString(1));
                list.add(tmpObj);
            }
        } catch (Exception e) {
        } finally {
            cursor.close();
        }
        closeDatabase();
        return list;
    }

    /**
     * @Title: initPlatformList
     * @Description: 用于初始化PlatformList表
     * @param @param jsonString
     * @param @return
     * @return Boolean
     */
    public Boolean initPlatformList(String jsonString) {
        Boolean result = true;
        SQLiteDatabase database = openDatabase();
        JSONArray array = API.stringToJSONArray(jsonString);
        // A string that does not parse to an array returns false before any insert.
        if (array == null) {
            result = false;
            return result;
        }

        // The placeholder order must match the bind indexes 1 to 8 below. iconname is stored as a
        // single space, timeflag as 1, and the other fixed columns as 0.
        String sql = "insert into Platform (cid,platformname,iconname,iconurl,platformurl,platformtype,"
                + "manfee,reward,rewardtype,repay,isfollowed,isuseradd,issyned,lastdayrate,"
                + "chiefbusiness,havebusiness,month,timeflag,rate,big_pic) VALUES (?,?,' ',?,?,?,"
                + "0,0,0,0,0,0,0,0,?,?,0,1,0,?)";
        // Compiled once and rebound for every element. Each bind overwrites the previous element's
        // value at that index.
        SQLiteStatement statement = database.compileStatement(sql);
        database.beginTransaction();
        try {
            JSONObject object;
            int length = array.length();
            for (int i = 0; i < length; i++) {
                object = array.getJSONObject(i);
                statement.bindLong(1, object.getLong("cid"));
                statement.bindString(2, object.getString("name"));
                statement.bindString(3, object.getString("pic"));
                statement.bindString(4, object.getString("platformurl"));
                statement.bindLong(5, object.getLong("comtype"));
                statement.bindString(6, object.getString("chiefbusiness"));
                statement.bindString(7, object.optString("havebusiness", ""));
                statement.bindString(8, object.getString("big_pic"));
                statement.executeInsert();// 插入数据
            }
            // All elements are inserted or none are. One bad element, or a duplicate key rejected
            // by the table, rolls back the whole batch and returns false.
            database.setTransactionSuccessful();
        } catch (JSONException e1) {
            result = false;
        } catch (Exception e) {
            result = false;
        }
        database.endTransaction();
        closeDatabase();
        return result;
    }

    /**
     * @Title: initStock
     * @Description: 用于初始化Stock表
     * @param @param jsonString
     * @param @return
     * @return Boolean
     */
    public Boolean initStock(String jsonString) {
        // Becomes true only after every element is inserted. A null array fails on length() inside
        // the try and returns false.
        Boolean result = false;
        SQLiteDatabase database = openDatabase();
        JSONArray array = API.stringToJSONArray(jsonString);
        String sql = "insert into ptop_com_stock (id,stock_name,stock_ticker,stock_class,price,now_pic,tra_amount,"
                + "tra_number,refresh_time,update_time,stock_status,rate,isfollowed,iconurl,totalshares) "
                + "VALUES (?,?,?,?,?,?,?,?,?,?,?,?,0,?,0)";
        SQLiteStatement statement = database.compileStatement(sql);
        database.beginTransaction();
        try {
            JSONObject object;
            int length = array.length();
            for (int i = 0; i < length; i++) {
                object = array.getJSONObject(i);
                statement.bindLong(1, object.getLong("id"));
                statement.bindString(2, object.getString("stock_name"));
                statement.bindString(3, object.getString("stock_ticker"));
                statement.bindString(4, object.getString("stock_class"));
                statement.bindDouble(5, object.getDouble("price"));
                statement.bindDouble(6, object.getDouble("now_pic"));
                statement.bindLong(7, object.getLong("tra_amount"));
                statement.bindLong(8, object.getLong("tra_number"));
                statement.bindString(9, object.getString("refresh_time"));
                statement.bindString(10, object.getString("update_time"));
                statement.bindLong(11, object.getInt("stock_status"));
                statement.bindDouble(12, object.getDouble("rate"));
                // A missing iconurl is stored as the four-letter text "null", not as SQL NULL.
                statement.bindString(13, object.optString("iconurl", "null"));
                statement.executeInsert();// 插入数据
            }
            database.setTransactionSuccessful();
            result = true;
        } catch (JSONException e1) {
        } catch (Exception e) {
        }
        database.endTransaction();
        closeDatabase();
        return result;
    }

    /**
     * @Title: initFund
     * @Description: 用于初始化Fund表
     * @param @param jsonString
     * @param @return
     * @return Boolean
     */
    public Boolean initFund(String jsonString) {
        Boolean result = false;
        SQLiteDatabase database = openDatabase();
        JSONArray array = API.stringToJSONArray(jsonString);

        String sql = "insert into ptop_com_fund (id,fund_name,fund_ticker,price,increase,fund_class,manager,fund_company,"
                + "fund_money,refresh_time,update_time,fund_status,isfollowed,iconurl,totalprice) "
                + "VALUES (?,?,?,?,?,?,?,?,?,?,?,?,0,?,0)";
        SQLiteStatement statement = database.compileStatement(sql);
        database.beginTransaction();
        try {
            JSONObject object;
            int length = array.length();
            for (int i = 0; i < length; i++) {
                object = array.getJSONObject(i);
                statement.bindLong(1, object.getLong("id"));
                statement.bindString(2, object.getString("fund_name"));
                statement.bindString(3, object.getString("fund_ticker"));
                // A missing or non-numeric price is stored as 0.
                statement.bindDouble(4, object.optDouble("price", 0));// 增加对price为空时的容错
                statement.bindDouble(5, object.getDouble("increase"));
                statement.bindString(6, object.getString("fund_class"));
                statement.bindString(7, object.getString("manager"));
                statement.bindString(8, object.getString("fund_company"));
                // A missing or non-numeric fund_money is stored as 0.
                statement.bindDouble(9, object.optDouble("fund_money", 0));// 增加对fund_money为空时的容错
                statement.bindString(10, object.getString("refresh_time"));
                statement.bindString(11, object.getString("update_time"));
                statement.bindLong(12, object.getLong("fund_status"));
                statement.bindString(13, object.optString("iconurl", "null"));
                statement.executeInsert();// 插入数据
            }
            database.setTransactionSuccessful();
            result = true;
        } catch (JSONException e1) {
        } catch (Exception e) {
        }
        database.endTransaction();
        closeDatabase();
        return result;
    }

    /**
     * @Title: initBank
     * @Description: 用于初始化BANK银行理财
     * @param @param jsonString
     * @param @return
     * @return Boolean
     */
    public Boolean initBank(String jsonString) {
        Boolean result = true;
        SQLiteDatabase database = openDatabase();
        JSONArray array = API.stringToJSONArray(jsonString);
        String sql = "insert into ptop_com_bank (id,bank_name,iconurl,unfixed_rate,update_time,isfollowed,cid) VALUES (?,?,?,?,?,0,?)";
        SQLiteStatement statement = database.compileStatement(sql);
        database.beginTransaction();
        try {
            JSONObject object;
            int length = array.length();
            for (int i = 0; i < length; i++) {
                object = array.getJSONObject(i);
                statement.bindLong(1, object.getLong("id"));
                statement.bindString(2, object.getString("bank_name"));
                statement.bindString(3, object.getString("iconurl"));
                statement.bindDouble(4, object.getDouble("unfixed_rate"));
                statement.bindString(5, object.getString("update_time"));
                // A missing cid is stored as 0.
                statement.bindLong(6, object.optLong("cid", 0));
                statement.executeInsert();// 插入数据
            }
            database.setTransactionSuccessful();
        } catch (JSONException e1) {
            result = false;
        } catch (Exception e) {
            result = false;
        }
        database.endTransaction();
        closeDatabase();
        return result;
    }

    /**
     * @Title: initMoneyFund
     * @Description: 用于初始化Money_Fund（余额宝）
     * @param @param jsonString
     * @param @return
     * @return Boolean
     */
    public Boolean initMoneyFund(String jsonString) {
        Boolean result = true;
        SQLiteDatabase database = openDatabase();
        JSONArray array = API.stringToJSONArray(jsonString);

        String sql = "insert into ptop_com_money_fund (id,name,nick_name,last_day_rate,update_time,status,fund_ticker,manager,"
                + "start_time,last_day_money,isfollowed,iconurl,cid) VALUES (?,?,?,?,?,?,?,?,?,?,0,?,?)";
        SQLiteStatement statement = database.compileStatement(sql);
        database.beginTransaction();
        try {
            JSONObject object;
            int length = array.length();
            for (int i = 0; i < length; i++) {
                object = array.getJSONObject(i);
                statement.bindLong(1, object.getLong("id"));
                statement.bindString(2, object.getString("name"));
                statement.bindString(3, object.getString("nick_name"));
                statement.bindDouble(4, object.getDouble("last_day_rate"));
                statement.bindString(5, object.getString("update_time"));
                // A missing status is stored as 0.
                statement.bindLong(6, object.optLong("status", 0));
                statement.bindString(7, object.getString("fund_ticker"));
                statement.bindString(8, object.getString("manager"));
                statement.bindString(9, object.getString("start_time"));
                statement.bindDouble(10, object.getDouble("last_day_money"));
                statement.bindString(11, object.optString("iconurl", "null"));
                statement.bindLong(12, object.getLong("cid"));
                statement.executeInsert();// 插入数据
            }
            database.setTransactionSuccessful();
        } catch (JSONException e1) {
            result = false;
        } catch (Exception e) {
            result = false;
        }
        database.endTransaction();
        closeDatabase();
        return result;
    }

    /**
     * 添加非网贷投资
     */
    public void insertOtherInvest(JSONObject object) {
        SQLiteDatabase database = openDatabase();
        database.beginTransaction();
        try {
            String uid = LoginManager.getInstance().getUid();
            String createDate = mDateFormat.format(new Date(System
                    .currentTimeMillis()));
            int invest_type = object.getInt("invest_type");
            // Type 7 goes to ptop_invest_stock, 8 to ptop_invest_fund, 9 to
            // ptop_invest_money_fund, and 5 or 6 to ptop_invest_bank. Each branch then logs the
            // insert in ptop_invest_oplog with optype 1 and oldmoney 0.
            if (invest_type == 7) {
                // remark 为用户输入，作为绑定参数传入
                String sql = "INSERT INTO ptop_invest_stock (id,uid,comid,stock_price,stock_count,add_time,update_time,"
                        + "invest_type,invest_time,come_from,remark,ismodified,profit) VALUES (0,"
                        + uid
                        + ",?,?,?,'"
                        + createDate
                        + "','"
                        + createDate
                        + "',"
                        + invest_type
                        + ",?,3,?,1,0)";
                // 执行SQL语句
                database.execSQL(sql, new Object[] { object.getString("comid"),
                        object.getString("stock_price"),
                        object.getString("stock_count"),
                        object.getString("invest_time"),
                        object.getString("remark") });
                // 获取最后插入ID
                sql = "select last_insert_rowid() from ptop_invest_stock";
                // Must run right after the insert on the same connection, or the rowid belongs to
                // another row. The query yields one identical row per table row, and moveToFirst
                // takes the first.
                Cursor cursor = database.rawQuery(sql, null);
                try {
                    if (cursor.moveToFirst()) {
                        // The new row's id links the oplog entry through its localiid column.
                        int localiid = cursor.getInt(0);// 获得新增加的记录ID
                        sql = "INSERT INTO ptop_invest_oplog (id,uid,comid,investtype,localiid,iid,optype,opmoney,oldmoney,"
                                + "newmoney,stockcount,stockprice,profit,addtime,ismodified) VALUES(0,"// addtime 使用 invest_time
                                + uid
                                + ",?,?,"
                                + localiid
                                + ",0,1,?,0,?,?,?,0,?,1)";
                        // 执行SQL语句
                        database.execSQL(sql, new Object[] {
                                object.getString("comid"),
                                object.getString("invest_type"),
                                object.getString("money"),
                                object.getString("money"),
                                object.getString("stock_count"),
                                object.getString("stock_price"),
                                object.getString("invest_time") });
                    }
                } catch (Exception e) {
                } finally {
                    cursor.close();
                }
            } else if (invest_type == 8) {
                // The unit price is money over count, rounded to four decimals, so 1000 / 333
                // gives 3.003. A count of 0 gives an infinite price.
                double fund_price = object.getDouble("money")
                        / object.getDouble("fund_count");// 计算当前单价
                fund_price = Math.round(fund_price * 10000) / 10000.0;
                String sql = "INSERT INTO ptop_invest_fund (id,uid,comid,fund_price,fund_count,invest_time,add_time,"
                        + "update_time,come_from,invest_type,remark,ismodified,profit,money,"
                        + "purchase_rate,redemption_money,bonus_money) "
                        + "VALUES (0,"
                        + uid
                        + ",?,"
                        + fund_price
                        + ",?,?,'"
                        + createDate
                        + "','"
                        + createDate
                        + "',3,"
                        + invest_type
                        + ",?,1,0,?,?,0,0)";
                // 执行SQL语句
                database.execSQL(sql, new Object[] { object.getString("comid"),
                        object.getString("fund_count"),
                        object.getString("invest_time"),
                        object.getString("remark"),
                        object.getString("money"),
                        object.getString("purchase_rate") });
                // 获取最后插入ID
                StringBuilder sqlBuilder = new StringBuilder();
                sqlBuilder.append("select last_insert_rowid() from ptop_invest_fund");
                Cursor cursor = database.rawQuery(sqlBuilder.toString(), null);
                try {
                    if (cursor.moveToFirst()) {
                        int localiid = cursor.getInt(0);// 获得新增加的记录ID
                        sql = "INSERT INTO ptop_invest_oplog (id,uid,comid,investtype,localiid,iid,optype,opmoney,oldmoney,"
                                + "newmoney,stockcount,stockprice,profit,addtime,ismodified) VALUES(0,"// addtime 使用 invest_time
                                + uid
                                + ",?,?,"
                                + localiid
                                + ",0,1,?,0,?,?,?,0,?,1)";
                        // 执行SQL语句
                        database.execSQL(sql, new Object[] {
                                object.getString("comid"),
                                object.getString("invest_type"),
                                object.getString("money"),
                                object.getString("money"),
                                object.getString("fund_count"),
                                object.getString("fund_price"),
                                object.getString("invest_time") });
                    }
                } catch (Exception e) {
                } finally {
                    cursor.close();
                }
            } else if (invest_type == 9) {
                String sql = "INSERT INTO ptop_invest_money_fund (id,uid,comid,money,profit,invest_type,work_date,"
                        + "add_time,update_time,remark,come_from,ismodified) VALUES (0,"
                        + uid
                        + ",?,?,?,?,?,'"
                        + createDate
                        + "','"
                        + createDate
                        + "',?,3,1)";
                // 执行SQL语句
                database.execSQL(sql, new Object[] { object.getString("comid"),
                        object.getString("money"),
                        object.getString("profit"),
                        object.getString("invest_type"),
                        object.getString("work_date"),
                        object.getString("remark") });
                // 获取最后插入ID
                StringBuilder sqlBuilder = new StringBuilder();
                sqlBuilder.append("select last_insert_rowid() from ptop_invest_money_fund");
                Cursor cursor = database.rawQuery(sqlBuilder.toString(), null);
                try {
                    if (cursor.moveToFirst()) {
                        int localiid = cursor.getInt(0);// 获得新增加的记录ID
                        sql = "INSERT INTO ptop_invest_oplog (id,uid,comid,investtype,localiid,iid,optype,opmoney,oldmoney,"
                                + "newmoney,stockcount,stockprice,profit,addtime,ismodified) VALUES(0,"// addtime 使用 work_date
                                + uid
                                + ",?,?,"
                                + localiid
                                + ",0,1,?,0,?,0,?,?,?,1)";
                        // 执行SQL语句
                        database.execSQL(sql, new Object[] {
                                object.getString("comid"),
                                object.getString("invest_type"),
                                object.getString("money"),
                                object.getString("money"),
                                object.getString("money"),
                                object.getString("profit"),
                                object.getString("work_date") });
                    }
                } catch (Exception e) {
                } finally {
                    cursor.close();
                }
            } else if (invest_type == 5
                    || invest_type == 6) {
                String sql = "INSERT INTO ptop_invest_bank (id,uid,comid,invest_type,work_date,money,month,time_flag,"
                        + "invest_time,update_time,come_from,remark,status,add_time,profit,rate,ismodified,expiration_date) "
                        + "VALUES (0,"
                        + uid
                        + ",?,?,?,?,?,?,?,'"
                        + createDate
                        + "',3,?,?,'"
                        + createDate
                        + "',?,?,1,?)";
                // The user-entered remark is bound as a parameter, not joined into the SQL text.
                String remark = object.getString("remark");
                // 执行SQL语句
                database.execSQL(sql, new Object[] { object.getString("comid"),
                        object.getString("invest_type"),
                        object.getString("work_date"),
                        object.getString("money"),
                        object.getString("month"),
                        object.getString("time_flag"),
                        object.getString("invest_time"),
                        remark,
                        object.getString("status"),
                        object.getString("profit"),
                        object.getString("rate"),
                        object.optString("expiration_date", createDate) });
                // 获取最后插入ID
                String sqlstr = "select last_insert_rowid() from ptop_invest_bank";
                Cursor cursor = database.rawQuery(sqlstr, null);
                try {
                    if (cursor.moveToFirst()) {
                        int localiid = cursor.getInt(0);// 获得新增加的记录ID
                        sql = "INSERT INTO ptop_invest_oplog (id,uid,comid,investtype,localiid,iid,optype,opmoney,oldmoney,"
                                + "newmoney,stockcount,stockprice,profit,addtime,ismodified) VALUES(0,"
                                + uid
                                + ",?,?,"
                                + localiid
                                + ",0,1,?,0,?,0,0,0,?,1)";// addtime 使用 invest_time
                        // 执行SQL语句
                        database.execSQL(sql, new Object[] {
                                object.getString("comid"),
                                object.getString("invest_type"),
                                object.getString("money"),
                                object.getString("money"),
                                object.getString("invest_time") });
                    }
                } catch (Exception e) {
                } finally {
                    cursor.close();
                }
            }
            // Commits even when invest_type is none of 5 to 9, in which case nothing is written.
            // An oplog failure is caught inside its own block, so the invest row still commits
            // without a log row.
            database.setTransactionSuccessful();// 设置事务处理成功，不设置会自动回滚
        } catch (JSONException e) {
        } catch (Exception e) {
        }
        database.endTransaction();// 处理完成
        closeDatabase();
    }
}
