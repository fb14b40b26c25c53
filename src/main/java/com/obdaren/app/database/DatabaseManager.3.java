package com.obdaren.app.database;

import android.annotation.SuppressLint;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import cn.belbelor.browser_chat.util.LoginManager;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Builds JSON summaries from the local investment tables for display. Each public method opens the
 * database itself and calls closeDatabase before it returns.
 */
@SuppressLint("SimpleDateFormat")
public class DatabaseManager
{
    /**
     * Summarises one user-defined platform, meaning rows with cid = 0 matched by platformname. The
     * caller owns db and closes it. If a query fails, the object comes back with only the keys put
     * before the failure.
     */
    public JSONObject getPlatformStatusUserDefined(SQLiteDatabase db, String uid, String platformname)
    {
        int ncount = 0;
        int curpcount = 0;
        double totalInDueReward = 0;
        double totalInDueMoney = 0;
        double totalInDueProfit = 0;
        double totalRedReward = 0;///新增可提取大礼
        double totalReceivedMoney = 0;
        double totalReceivedProfit = 0;
        double totalReceivedReward = 0;
        double realRate = 0;
        double avgRate = 0;
        JSONObject obj = new JSONObject();
        // bound as a query argument; a null name matches the text "null"
        String name = String.valueOf(platformname);
        try {
            // The four aggregate subqueries are cross-joined, and each yields one row, so the
            // result is always exactly one row. A sum over no rows is SQL NULL, which getDouble
            // reads as 0.
            String sql = "select s.money,s.profit,s.counterfee,s.repayreward ," +
                         "a.reward ,b.redreward ,c.profit " +
                         "from (select sum(reward) reward from Investrecord where cid=0 and uid=" + uid + " and platformname" + " =?"
                         + " and ismodified != 3 and rewardType =0 and progress !=3) a," +
                         "(select sum(redreward) redreward from Investrecord where cid=0 and uid=" + uid + " and platformname" + "=?"
                         + " and ismodified != 3 and progress =2) b," +
                         "(select sum(profit) profit from Investrecord where cid=0 and uid=" + uid + " and platformname" + "=?" + " and investtype = 3 and ismodified != 3) c," +
                         "(select count(localid) ,sum(money) money,sum(profit) profit,sum(counterfee) counterfee,sum(repayreward) repayreward " +
                         "from Investrecord_sec where localiid in " +
                         "(select localid from Investrecord where cid=0 and uid=" + uid + " and platformname" + "=?" + " and progress!=3 ) and uid=" + uid
                         + " and ismodified != 3" +
                         " and state in(2,4,6)) s";

            // There is one argument per "?", in the order a, b, c, then the inner select of s. The
            // array length must match that count.
            Cursor cursor = db.rawQuery(sql, new String[] {name, name, name, name});
            try {
                if (cursor.moveToFirst()) {
                    // redreward is moved out of principal and into reward. For example, money 1000
                    // with redreward 50 gives received money 950, and the 50 is counted in
                    // totalReceivedReward.
                    totalReceivedMoney = cursor.getDouble(0) - cursor.getDouble(5);
                    totalReceivedProfit = cursor.getDouble(1) - cursor.getDouble(2) + cursor.getDouble(6);
                    totalReceivedReward = cursor.getDouble(3) + cursor.getDouble(4) + cursor.getDouble(5);
                }
                obj.put("totalReceivedMoney", totalReceivedMoney);
                obj.put("totalReceivedProfit", totalReceivedProfit);
                obj.put("totalReceivedReward", totalReceivedReward);
            } catch (Exception e) {
            } finally {
                cursor.close();
            }
            // This is the in-due counterpart of the query above. It uses progress = 1 and state in
            // (1,3), where the received query uses progress = 2 and state in (2,4,6). The sum over
            // the single row of a just equals a.curmoney.
            sql = "select s.repayreward ,b.redreward,s.money,s.profit,s.counterfee ,sum(a.curmoney) from " +
                  "(select sum(money) curmoney from Investrecord where cid=0 and uid=" + uid + " and platformname" 
                  + "=?" + " and ismodified != 3 and investtype=3) a," +
                  "(select sum(redreward) redreward from Investrecord where cid=0 and uid=" + uid + " and platformname" + "=?"
                  + " and ismodified != 3 and progress=1) b," +
                  "(select sum(repayreward)repayreward ,sum(money)money ,sum(counterfee)counterfee ,sum(profit)profit from Investrecord_sec where localiid in" +
                  "(select localid from Investrecord where cid=0 and uid =" + uid + " and platformname" + "=?" + " and ismodified != 3)"
                  + " and uid=" + uid + " and ismodified != 3 and state in(1,3)) s";
            cursor = db.rawQuery(sql, new String[] {name, name, name});
            try {
                if (cursor.moveToFirst()) {
                    totalInDueReward = cursor.getDouble(0);    //待收还礼
                    totalRedReward = cursor.getDouble(1);///新增可提取大礼
                    // Principal still due is the scheduled money minus the red reward, plus money
                    // held in investtype = 3 records. For example, 5000 - 100 + 2000 = 6900.
                    totalInDueMoney = cursor.getDouble(2) - cursor.getDouble(1) + cursor.getDouble(5); //待收本金
                    totalInDueProfit = cursor.getDouble(3) - cursor.getDouble(4);   //待收利息
                }
                obj.put("totalInDueReward", totalInDueReward);
                obj.put("totalRedReward", totalRedReward);
                obj.put("totalInDueMoney", totalInDueMoney);
                obj.put("totalInDueProfit", totalInDueProfit);
                obj.put("totalInDue", totalInDueReward + totalRedReward + totalInDueMoney + totalInDueProfit); //代收总额
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                cursor.close();
            }

            // The ifnull calls keep b and c at 0 instead of NULL. Without them, curprofit +
            // regprofit would be NULL whenever either side had no rows. Regular investments
            // (investtype < 3, progress = 1) are counted in a and c, and investtype = 3 records in
            // b.
            sql = "select a.regcount,b.curcount,sum(b.curprofit+c.regprofit) ,sum(b.curmoney + c.regmoney)," +
                  "sum(c.regrealprofit+b.curprofit) from (select count(localid) regcount from Investrecord where cid=0 and uid="
                  + uid + " and platformname" + "=?" + " and investtype < 3 and ismodified != 3 and progress = 1) a," +
                  "(select count(localid) curcount, ifnull(sum(money*rate),0) curprofit," +
                  "ifnull(sum(money),0) curmoney from Investrecord where cid=0 and uid=" + uid + " and platformname" + " = ?"
                  +" and investtype = 3 and money > 0 and ismodified != 3) b ," +
                  "(select ifnull(sum(money*rate),0) regprofit ,ifnull(sum(money*newrate),0) regrealprofit," +
                  "ifnull(sum(money),0) regmoney from Investrecord where cid=0"
                  + " and uid=" + uid + " and platformname" + "=?" + " and investtype < 3 and ismodified != 3 and progress = 1)" + " c";
            cursor = db.rawQuery(sql, new String[] {name, name, name});
            try {
                if (cursor.moveToFirst()) {
                    ncount = (cursor.getInt(0) + cursor.getInt(1));//投资笔数
                    // This guard avoids dividing by a zero total. The rates are money-weighted.
                    // For example, 10000 at rate 0.08 gives yearProfit 800 and avgRate 0.08.
                    if (cursor.getDouble(3) > 0) {
                        avgRate = (cursor.getDouble(2) / cursor.getDouble(3));
                        realRate = (cursor.getDouble(4) / cursor.getDouble(3));
                    }
                    curpcount = cursor.getInt(1);//投资笔数(包括理财项目)
                }
                obj.put("investCount", ncount);
                obj.put("ptopfundCount", curpcount);
                obj.put("avgRate", avgRate);
                obj.put("realRate", realRate);
                obj.put("yearProfit", cursor.getDouble(2));
                obj.put("realProfit", cursor.getDouble(4));
                obj.put("totalMoney", cursor.getDouble(3));
                // These fixed values mark the entry as a user-defined platform: no auto account,
                // cid 0, platformtype 1.
                obj.put("autoaccount", 0);
                obj.put("cid", 0);
                obj.put("platformtype", 1);
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                cursor.close();
            }
            // This is the text "null", not JSON null.
            obj.put("img", "null");
            obj.put("platformname", platformname);
            obj.put("lastdayrate", 0);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return obj;
    }
    
    ///获取人人投资项目总统计
    public JSONObject getPtopStatics(String uid, int extras)
    {
        // Every exit path below is expected to reach closeDatabase.
        SQLiteDatabase db = openDatabase();
        double totalMoney = 0;
        double totalInDueReward = 0;
        double totalInDueMoney  = 0;
        double totalInDueProfit = 0;
        double totalInDue       = 0; // 代收总额
        double totalyearProfit  = 0;
        double totalrealProfit  = 0;
        double totalRedReward   = 0; //总可提取大礼
        double totalReceivedProfit = 0;
        double totalReceivedReward = 0;
        int investCount = 0;
        int ptopfundCount = 0;
        int platformCount = 0;
        
        String sql = "";
        JSONObject obj = new JSONObject();
        JSONObject platObj;
        try
        {
            // Only records with cid > 0 and investtype < 4 are listed here. Money-fund records
            // (investtype = 4) are summarised by getMoneyFundStatics instead.
            sql = "select distinct cid from Investrecord where cid > 0"
                   + " and uid=" + uid + " and ismodified != 3"
                   + " and investtype < 4";
            ArrayList<Integer> cid_list = new ArrayList<Integer>();
            Cursor cursor = db.rawQuery(sql, null);
            try
            {
                while (cursor.moveToNext())
                {
                    cid_list.add(cursor.getInt(0));
                }
            }
            catch (Exception e){}
            finally
            { cursor.close(); }
            
            JSONArray platArray = new JSONArray();
            for (Integer cid : cid_list)
            {
                platObj = getPlatformStatus(db, uid, cid);
                
                // Every object summed here must carry all of these keys. A missing key makes
                // getDouble throw a JSONException. That ends both loops and returns obj without
                // the totals.
                totalInDue        += platObj.getDouble("totalInDue");
                totalInDueMoney   += platObj.getDouble("totalInDueMoney");
                totalInDueProfit  += platObj.getDouble("totalInDueProfit");
                totalInDueReward  += platObj.getDouble("totalInDueReward");
                totalReceivedProfit  += platObj.getDouble("totalReceivedProfit");
                totalReceivedReward  += platObj.getDouble("totalReceivedReward");
                totalRedReward    += platObj.getDouble("totalRedReward");
                
                investCount       += platObj.getInt("investCount");
                ptopfundCount     += platObj.getInt("ptopfundCount");
                // platformCount counts only cid platforms with at least one investment.
                // User-defined platforms added below never raise it.
                if (platObj.getInt("investCount") > 0)
                { platformCount++; }
                platArray.put(platObj);
                
                totalMoney        +=  platObj.getDouble("totalMoney");
                totalyearProfit   +=  platObj.getDouble("yearProfit");
                totalrealProfit   +=  platObj.getDouble("realProfit");
            }
            // User-defined platforms are added only when extras is 1. These are rows with cid = 0
            // and platformtype = 1.
            if (extras == 1)
            {
                sql = "select distinct platformname from Investrecord where cid ="
                            + " 0 and uid=" + uid + " and platformtype = 1 and ismodified !=3 ";
                ArrayList<String> platformname_list = new ArrayList<String>();
                cursor = db.rawQuery(sql, null);
                try
                {
                    while (cursor.moveToNext())
                    {
                        platformname_list.add(cursor.getString(0));
                    }
                }
                catch (Exception e){}
                finally
                { cursor.close(); }
                for (String  platformname: platformname_list)
                {
                    // This adds to investCount but not to ptopfundCount or platformCount.
                    platObj = getPlatformStatusUserDefined(db, uid, platformname);
                    
                    totalInDue        += platObj.getDouble("totalInDue");
                    totalInDueMoney   += platObj.getDouble("totalInDueMoney");
                    totalInDueProfit  += platObj.getDouble("totalInDueProfit");
                    totalInDueReward  += platObj.getDouble("totalInDueReward");
                    totalReceivedProfit  += platObj.getDouble("totalReceivedProfit");
                    totalReceivedReward  += platObj.getDouble("totalReceivedReward");
                    totalRedReward    += platObj.getDouble("totalRedReward");
                    
                    investCount       += platObj.getInt("investCount");
                    platArray.put(platObj);
                    
                    totalMoney        +=  platObj.getDouble("totalMoney");
                    totalyearProfit   +=  platObj.getDouble("yearProfit");
                    totalrealProfit   +=  platObj.getDouble("realProfit");
                }
            }

            // This is a money-weighted average across all platforms. For example, 800 on 10000
            // plus 300 on 5000 gives 1100 / 15000 ≈ 0.0733. With no money, both rates are 0.
            if (totalMoney > 0)
            {
                obj.put("yearRate", (totalyearProfit / totalMoney));
                obj.put("realRate", ( totalrealProfit / totalMoney));
            }
            else
            {
                obj.put("yearRate", 0);
                obj.put("realRate", 0);
            }
            obj.put("totalInDue", totalInDue);
            obj.put("totalInDueMoney", totalInDueMoney);
            obj.put("totalInDueProfit", totalInDueProfit);
            obj.put("totalInDueReward", totalInDueReward);
            obj.put("totalRedReward", totalRedReward);
            
            obj.put("totalReceivedProfit", totalReceivedProfit);
            obj.put("totalReceivedReward", totalReceivedReward);
            
            obj.put("ptopfundCount", ptopfundCount);
            obj.put("investCount", investCount);
            obj.put("platformCount", platformCount);
            obj.put("platformArray", platArray);
        } catch (JSONException e1){}
        catch (SQLException e2) {}
        closeDatabase();
        return obj;
    }

    ///获取货币基金项目总统计
    public JSONObject getMoneyFundStatics(String uid)
    {
        SQLiteDatabase db = openDatabase();
        double totalMoney = 0;
        double totalProfit = 0;
        double totalLastProfit = 0;
        String sql = "";
        JSONObject obj = new JSONObject();
        JSONObject temp_obj = null;
        String root_url = LoginManager.getInstance().getRoot_Url();
        try
        {
            double lastdayrate = 0;
            JSONArray platArray = new JSONArray();
            // Money-fund records come from two sources: Investrecord rows with investtype = 4
            // here, and ptop_invest_money_fund rows below.
            sql = "select * from Investrecord where uid=" + uid
                   + " and ismodified != 3 and investtype = 4";
            Cursor cursor = db.rawQuery(sql, null);
            try
            {
                while (cursor.moveToNext())
                {
                    temp_obj = genRecordInfo(cursor);
                    
                    double money = temp_obj.getDouble("money");
                    double rate = temp_obj.getDouble("rate");
                    double profit = temp_obj.getDouble("profit");
                    // When no Platform row matches the record's cid, "name" is left unset and
                    // "img" becomes the text "null".
                    sql = "select platformname,iconurl,lastdayrate from Platform where cid = "
                            + temp_obj.getString("cid");
                    Cursor cursor2 = db.rawQuery(sql, null);
                    try
                    {
                        if (cursor2.moveToNext())
                        {
                            temp_obj.putOpt("name", cursor2.getString(0));
                            temp_obj.put("img", root_url + cursor2.getString(1));
                            lastdayrate = cursor2.getDouble(2);
                            // A positive lastdayrate from Platform replaces the record's own rate,
                            // both in the output and in the profit estimate below.
                            if (lastdayrate > 0)
                            {
                                rate = lastdayrate;
                                temp_obj.putOpt("rate", rate);
                            }
                        }
                        else
                        { temp_obj.put("img", "null"); }
                    }
                    catch (Exception e) {}
                    finally
                    { cursor2.close(); }
                    
                    double lastprofit = 0;
                    // rate is taken as a yearly percentage spread over 365 days. For example,
                    // 10000 at 3.65 gives 10000 × 3.65 / 36500 = 1.0. The estimate is made only
                    // for records that already show profit.
                    if (profit > 0)
                    { lastprofit = money * rate / 36500; }
                    temp_obj.put("LastProfit", lastprofit);
                    
                    platArray.put(temp_obj);
                    totalMoney  += money;
                    totalProfit += profit;
                    totalLastProfit += lastprofit;
                }
            }
            catch (Exception e){}
            finally
            { cursor.close(); }
            
            // Rows are read largest money first, so they follow the Investrecord rows in platArray
            // in that order.
            sql = "select * from ptop_invest_money_fund where uid = " + uid 
                    + " and ismodified != 3 order by money desc";
            
            cursor = db.rawQuery(sql, null);
            try
            {
                while (cursor.moveToNext())
                {
                    temp_obj = genMoneyFundInvestInfo(cursor);
                    double last_day_money = 0;
                    sql = "select iconurl,name,last_day_rate,fund_ticker,last_day_money "
                            + "from ptop_com_money_fund where id = " 
                            + temp_obj.getInt("comid");
                    
                    Cursor cursor2 = db.rawQuery(sql, null);
                    try
                    {
                        if (cursor2.moveToNext())
                        {
                            temp_obj.put("img", root_url + cursor2.getString(0));
                            temp_obj.put("name", cursor2.getString(1));
                            temp_obj.put("rate", cursor2.getDouble(2));
                            temp_obj.put("fund_ticker", cursor2.getString(3));
                            last_day_money = cursor2.getDouble(4);
                        }
                        else
                        {
                            temp_obj.put("rate", 0);
                            temp_obj.put("name", "");
                            temp_obj.put("fund_ticker", "");
                            temp_obj.put("img", "null");
                        }
                    }
                    catch (Exception e) {}
                    finally
                    { cursor2.close(); }
                    double money = temp_obj.getDouble("money");
                    double profit = temp_obj.getDouble("profit");
                    
                    double lastdayprofit = 0;
                    // A positive last_day_money, which is earnings per 10000 of money, takes
                    // priority over the rate. For example, 20000 with 1.2 gives 2.4. Otherwise a
                    // positive yearly percentage rate is used as above.
                    if (profit > 0)
                    {
                        if (last_day_money > 0)
                        { lastdayprofit = money * last_day_money / 10000; }
                        else if (temp_obj.getDouble("rate") > 0)
                            { lastdayprofit = temp_obj.getDouble("rate") * money / 36500; }
                        else
                        { lastdayprofit = 0; }
                    }
                    temp_obj.put("LastProfit", lastdayprofit);
                    
                    totalMoney  += money;
                    totalProfit += profit;
                    totalLastProfit += lastdayprofit;
                    platArray.put(temp_obj);
                }
            }
            catch (Exception e){}
            finally
            { cursor.close(); }
            // platformcount is the number of records from both sources, not the number of distinct
            // platforms. "recordsArray" is present only when there is at least one record.
            int nLength = platArray.length();
            obj.put("platformcount", nLength);
            if (nLength > 0)
            { obj.put("recordsArray", platArray); }
            obj.put("totalMoney", totalMoney);
            obj.put("totalProfit", totalProfit);
            obj.put("totalLastProfit", totalLastProfit);
        } catch (JSONException e1){}
        catch (Exception e2) {}
        closeDatabase();
        return obj;
    }

    //货币基金项目单项目统计
    public JSONObject getMoneyFundComStatics(int localid)
    {
        // This returns null when the record or its fund row is missing.
        SQLiteDatabase db = openDatabase();
        JSONObject obj = innerGetMoneyFundStatics(db, localid);
        closeDatabase();
        return obj;
    }
    
    /**
     * Returns null when no ptop_invest_money_fund row has this localid, or when no
     * ptop_com_money_fund row matches its comid.
     */
    private JSONObject innerGetMoneyFundStatics(SQLiteDatabase db, int localid)
    {
        String sql = "select * from ptop_invest_money_fund where localid=" + localid;
        JSONObject moneyrecord = null;
        Cursor cursor = db.rawQuery(sql, null);
        try
        {
            if (cursor.moveToFirst())
            {
                moneyrecord = genMoneyFundInvestInfo(cursor);
                sql = "select name,nick_name,last_day_rate,update_time,status,fund_ticker," +
                      "manager,start_time,last_day_money,isfollowed,iconurl from ptop_com_money_fund where id=" + 
                      moneyrecord.getString("comid");
                
                Cursor cursor2 = db.rawQuery(sql, null);
                try
                {
                    if (cursor2.moveToFirst())
                    {
                        moneyrecord.put("name", cursor2.getString(0));
                        moneyrecord.put("nick_name", cursor2.getString(1));
                        moneyrecord.put("last_day_rate", cursor2.getDouble(2));
                        moneyrecord.put("update_time", cursor2.getString(3));
                        moneyrecord.put("status", cursor2.getInt(4));
                        moneyrecord.put("fund_ticker", cursor2.getString(5));
                        moneyrecord.put("manager", cursor2.getString(6));
                        moneyrecord.put("start_time", cursor2.getString(7));
                        moneyrecord.put("last_day_money", cursor2.getDouble(8));
                        moneyrecord.put("isfollowed", cursor2.getInt(9));
                        moneyrecord.put("iconurl", cursor2.getString(10));
                    }
                    else
                    {
                        // A record without fund details is dropped entirely rather than returned
                        // half-filled.
                        moneyrecord = null;
                    }
                }
                catch (Exception e)
                { String ss = e.getMessage(); ss += ss; }
                finally
                { cursor2.close(); }
            }
        }
        catch (Exception e)
        { }
        finally
        { cursor.close(); }
        return moneyrecord;
    }
    //股票项目单项目统计
    public JSONObject getStockComStatics(int localid)
    {
        SQLiteDatabase db = openDatabase();
        JSONObject obj = innerGetStockStatics(db, localid);
        closeDatabase();
        return obj;
    }
    
    /**
     * Totals the user's stock holdings, valuing each one at the price currently stored in
     * ptop_com_stock.
     */
    public JSONObject getStockStatics(String uid)
    {
        SQLiteDatabase db = openDatabase();
        
        String sql = "";
        JSONObject obj = new JSONObject();
        JSONObject temp_obj = null;
        double currentMoney = 0;
        double investMoney = 0;
        double profit = 0;
        double totalProfit = 0;
        Cursor cursor;
        Cursor cursor2;
        JSONArray array = new JSONArray();
        try
        {
            sql = "select * from ptop_invest_stock where uid=" + uid
                    + " and ismodified != 3";
            
            cursor = db.rawQuery(sql, null);
            
            try
            {
                while (cursor.moveToNext())
                {
                    temp_obj = genStockInvestInfo(cursor);
                    sql = "select stock_name,stock_ticker,stock_class,price,now_pic,tra_amount," +
                            "tra_number,refresh_time,update_time,stock_status,rate,isfollowed,iconurl" +
                            " from ptop_com_stock where id = " + temp_obj.getString("comid");
                    cursor2 = db.rawQuery(sql, null);
                    
                    try
                    {
                        // A holding whose comid has no ptop_com_stock row is skipped. It is left
                        // out of the totals, the array and TotalStockCount.
                        if (cursor2.moveToFirst())
                        {
                            temp_obj.put("stock_name", cursor2.getString(0));
                            temp_obj.put("stock_ticker", cursor2.getString(1));
                            temp_obj.put("stock_class", cursor2.getString(2));
                            temp_obj.put("price", cursor2.getDouble(3));
                            temp_obj.put("now_pic", cursor2.getDouble(4));
                            temp_obj.put("tra_amount", cursor2.getInt(5));
                            temp_obj.put("tra_number", cursor2.getInt(6));
                            temp_obj.put("refresh_time", cursor2.getString(7));
                            temp_obj.put("update_time", cursor2.getString(8));
                            temp_obj.put("stock_status", cursor2.getInt(9));
                            temp_obj.put("rate", cursor2.getDouble(10));
                            temp_obj.put("isfollowed", cursor2.getInt(11));
                            temp_obj.put("iconurl", cursor2.getString(12));
                            
                            // For example, 100 shares bought at stock_price 10 and now at price 12
                            // give currentMoney 1200, investMoney 1000, realProfit 200 and
                            // profitRate 0.2.
                            double current = temp_obj.getDouble("price") * temp_obj.getDouble("stock_count");
                            temp_obj.put("currentMoney", current);
                            
                            double invest = temp_obj.getDouble("stock_price") * temp_obj.getDouble("stock_count");
                            temp_obj.put("investMoney", invest);
                            
                            double realprofit = (temp_obj.getDouble("price") - temp_obj.getDouble("stock_price")) * temp_obj.getDouble("stock_count");
                            temp_obj.put("realProfit", realprofit);
                            
                            if (invest > 0)
                            { temp_obj.put("profitRate", realprofit / invest); }
                            else
                            { temp_obj.put("profitRate", 0); }
                            
                            currentMoney += current;
                            investMoney  += invest;
                            profit       += realprofit;
                            // totalProfit sums the stored "profit" field. That is separate from
                            // the price-based realProfit summed just above.
                            totalProfit  += temp_obj.getDouble("profit");
                            array.put(temp_obj);
                        }
                    }
                    catch (Exception e) {}
                    finally
                    { cursor2.close(); }
                }
            }
            catch (Exception e){}
            finally
            { cursor.close(); }
            obj.put("currentMoney", currentMoney);
            obj.put("investMoney", investMoney);
            obj.put("realProfit", profit);
            if (investMoney > 0)
            { obj.put("profitRate", profit / investMoney); }
            else
            { obj.put("profitRate", 0); }
            obj.put("totalProfit", totalProfit);
            // This counts only matched holdings. "StockArray" is present only when there is at
            // least one.
            obj.put("TotalStockCount", array.length() );
            if (array.length() > 0)
            { obj.put("StockArray", array); }
        }
        catch (Exception e){}
        closeDatabase();
        return obj;
    }
}
