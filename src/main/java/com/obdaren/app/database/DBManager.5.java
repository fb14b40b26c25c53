package com.obdaren.app.database;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Builds JSON summaries of one user's bank, fund and stock holdings from the local SQLite tables.
 * Every method reads through database, which must be open before any call.
 */
public class DBManager {
    /**
     * Every date string parsed or formatted here must use this pattern. SimpleDateFormat keeps
     * parse state, so one instance must not be used from two threads at once.
     */
    private SimpleDateFormat mDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    private SQLiteDatabase database;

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
        JSONObject object = innerGetFundStatics(database, localid);
        return object;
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
}
