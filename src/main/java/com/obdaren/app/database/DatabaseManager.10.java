package com.obdaren.app.database;

import android.annotation.SuppressLint;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import cn.belbelor.browser_chat.util.LoginManager;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Keeps followed platforms, stocks and funds in local tables and exchanges their follow state with
 * the server. In the isfollowed column, 0 and 1 mean not followed and followed; 2 and 3 mean the
 * same but changed locally and not yet synced.
 */
@SuppressLint("SimpleDateFormat")
public class DatabaseManager {

    /**
     * Produces yyyy-MM-dd strings. These sort the same way as text and as dates, which the back <=
     * comparison relies on. One instance is shared by every call on this object.
     */
    private SimpleDateFormat mDateFormat2 = new SimpleDateFormat(
            "yyyy-MM-dd");

    public boolean changePlatformFollow(int type, String id, int isfollow) {
        SQLiteDatabase database = openDatabase();

        try {
            if (type < 4) {
                // Storing isfollow + 2 marks the row as pending. For example, isfollow 1 stores 3
                // and a later sync turns it back into 1. Any type other than 0-3, 7 or 8 updates
                // nothing but still returns true.
                String sql = "update platform set isfollowed = "
                        + (isfollow + 2) + " where cid=?";
                database.execSQL(sql, new Object[]{id});
            } else if (type == 8) {
                String sql = "update ptop_com_fund set isfollowed = "
                        + (isfollow + 2) + " where id=?";
                database.execSQL(sql, new Object[]{id});
            } else if (type == 7) {
                String sql = "update ptop_com_stock set isfollowed = "
                        + (isfollow + 2) + " where id=?";
                database.execSQL(sql, new Object[]{id});
            }
            return true;
        } catch (Exception e) {
        } finally {
            closeDatabase();
        }
        return false;
    }

    /** 获取关注P2P平台列表 */
    public ArrayList<JSONObject> getFollowedPlatformList(int type) {
        ArrayList<JSONObject> array = new ArrayList<JSONObject>();

        SQLiteDatabase database = openDatabase();
        // type 0-3 reads platform, 7 reads stock and 8 reads fund. Any other type returns an empty
        // list.
        if (type < 4) {
            Cursor cursor = null;
            try {
                String sql = "select cid,platformname,iconurl,platformurl,averagerate,ratefloat,"
                        + "newborrowing,borrowingfloat,risklevel,showrisklevel,newdata "
                        + "from platform where isfollowed in (1,3) order by newdata desc";
                cursor = database.rawQuery(sql, null);
                while (cursor.moveToNext()) {
                    JSONObject item = new JSONObject();
                    item.put("cid", cursor.getInt(0));
                    item.put("platformname", cursor.getString(1));
                    item.put("iconurl", cursor.getString(2));
                    item.put("platformurl", cursor.getString(3));
                    item.put("averagerate", cursor.getDouble(4));
                    item.put("ratefloat", cursor.getDouble(5));
                    item.put("newborrowing", cursor.getDouble(6));
                    item.put("borrowingfloat", cursor.getDouble(7));
                    item.put("risklevel", cursor.getDouble(8));
                    item.put("showrisklevel", cursor.getString(9));
                    item.put("newdata", cursor.getInt(10));
                    array.add(item);
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (cursor != null)
                    cursor.close();
            }
        } else if (type == 7) {
            // 已关注的股票，固定条目 2783、2784、2787 排在最前
            Cursor cursor = null;
            ArrayList<JSONObject> xgg = new ArrayList<JSONObject>();
            try {
                String sql = "select id,stock_name,stock_ticker,price,now_pic,stock_status,rate,totalshares from ptop_com_stock " +
                        "where isfollowed = 1 or isfollowed = 3 or id in (2783,2784,2787)";
                cursor = database.rawQuery(sql, null);
                while (cursor.moveToNext()) {
                    int id = cursor.getInt(0);
                    JSONObject item = new JSONObject();
                    // The three fixed entries go into the result straight away and the others into
                    // xgg, so the fixed entries always come first whatever order the cursor gives.
                    // They also carry fewer fields than the other rows.
                    if (id == 2783 || id == 2784 || id == 2787) {
                        item.put("id", id);
                        item.put("stock_name", cursor.getString(1));
                        item.put("price", cursor.getDouble(3));
                        item.put("now_pic", cursor.getDouble(4));
                        item.put("rate", cursor.getDouble(6));
                        array.add(item);
                    } else if (id != 2799 && id != 2795) {
                        item.put("id", id);
                        item.put("stock_name", cursor.getString(1));
                        item.put("stock_ticker", cursor.getString(2));
                        item.put("price", cursor.getDouble(3));
                        item.put("now_pic", cursor.getDouble(4));
                        item.put("stock_status", cursor.getInt(5));
                        item.put("rate", cursor.getDouble(6));
                        item.put("totalshares", cursor.getDouble(7));
                        xgg.add(item);
                    }
                }
                array.addAll(xgg);
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (cursor != null)
                    cursor.close();
            }
        } else if (type == 8) {
            Cursor cursor = null;
            try {
                // 已关注的基金
                String sql = "select id,fund_name,fund_ticker,price,increase,"
                        + "refresh_time,increase1y from ptop_com_fund where isfollowed =1 or isfollowed =3";
                cursor = database.rawQuery(sql, null);
                while (cursor.moveToNext()) {
                    JSONObject item = new JSONObject();
                    item.put("id", cursor.getInt(0));
                    item.put("fund_name", cursor.getString(1));
                    item.put("fund_ticker", cursor.getString(2));
                    item.put("price", cursor.getDouble(3));
                    item.put("increase", cursor.getDouble(4));
                    item.put("refresh_time", cursor.getString(5));
                    item.put("increase1y", cursor.getString(6));
                    array.add(item);
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (cursor != null)
                    cursor.close();
            }
        }
        // This is reached after any of the type branches, including when a branch caught an
        // exception.
        closeDatabase();
        return array;
    }

    public JSONObject getComFollowedOff2ON() {
        JSONObject object = new JSONObject();
        SQLiteDatabase database = openDatabase();
        try {
            object.put("userid", LoginManager.getInstance().getUid());
            object.put("default", 1);
        } catch (JSONException e1) {
        }

        int count = 0;
        {
            // Only pending rows (2 or 3) are sent. 2 goes out as status 2 (unfollowed) and 3 as
            // status 1 (followed).
            String sql = "select cid,isfollowed from platform where isfollowed in(2,3)";
            Cursor cursor = database.rawQuery(sql, null);
            JSONArray ptopArray = new JSONArray();
            try {
                while (cursor.moveToNext()) {
                    try {
                        JSONObject item = new JSONObject();
                        item.put("cid", cursor.getInt(0));
                        if (cursor.getInt(1) == 2) {
                            item.put("status", 2);
                        } else {
                            item.put("status", 1);
                        }
                        count++;
                        ptopArray.put(item);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                object.put("ptopArray", ptopArray);
            } catch (Exception e) {
            } finally {
                cursor.close();
            }
        }
        {
            String sql = "select id,isfollowed from ptop_com_stock where isfollowed in(2,3)";
            Cursor cursor = database.rawQuery(sql, null);
            JSONArray stockArray = new JSONArray();
            try {
                while (cursor.moveToNext()) {
                    try {
                        JSONObject item = new JSONObject();
                        // Stock and fund ids are sent under the key "cid", which is the same key
                        // the platform rows use.
                        item.put("cid", cursor.getInt(0));
                        if (cursor.getInt(1) == 2) {
                            item.put("status", 2);
                        } else {
                            item.put("status", 1);
                        }
                        count++;
                        stockArray.put(item);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                // 固定条目 2783、2784、2787 始终以关注状态上报
                JSONObject zzzs = new JSONObject();
                zzzs.put("cid", 2783);
                zzzs.put("status", 1);
                stockArray.put(zzzs);
                JSONObject szzbz = new JSONObject();
                szzbz.put("cid", 2784);
                szzbz.put("status", 1);
                stockArray.put(szzbz);
                JSONObject cyb = new JSONObject();
                cyb.put("cid", 2787);
                cyb.put("status", 1);
                stockArray.put(cyb);

                object.put("stockArray", stockArray);
            } catch (Exception e) {
            } finally {
                cursor.close();
            }
        }
        {
            String sql = "select id,isfollowed from ptop_com_fund where isfollowed in(2,3)";
            Cursor cursor = database.rawQuery(sql, null);
            JSONArray fundArray = new JSONArray();
            try {
                while (cursor.moveToNext()) {
                    try {
                        JSONObject item = new JSONObject();
                        item.put("cid", cursor.getInt(0));
                        if (cursor.getInt(1) == 2) {
                            item.put("status", 2);
                        } else {
                            item.put("status", 1);
                        }
                        count++;
                        fundArray.put(item);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                object.put("fundArray", fundArray);
                // count covers the pending rows of all three tables. It is written only once the
                // fund block has run.
                object.put("count", count);
            } catch (Exception e) {
            } finally {
                cursor.close();
            }
        }
        closeDatabase();
        return object;
    }

    public void doComFollowedOn2Off(JSONObject object) {
        SQLiteDatabase database = openDatabase();

        // All three tables are updated in one transaction. Any exception skips
        // setTransactionSuccessful, so endTransaction rolls back every table, not only the one
        // that failed.
        database.beginTransaction();
        // P2P平台
        try {
            // object.get throws if the key is absent. A reply without "ptopArray" therefore aborts
            // the whole sync.
            if (object.get("ptopArray") instanceof JSONArray) {
                JSONArray jsonArray = object.getJSONArray("ptopArray");
                for (int j = 0; j < jsonArray.length(); j++) {
                    JSONObject jsonObj = jsonArray.getJSONObject(j);
                    StringBuilder sb = new StringBuilder("update platform set");
                    sb.append(" averagerate= ?");
                    sb.append(",ratefloat= ?");
                    sb.append(",newborrowing= ?");
                    sb.append(",borrowingfloat= ?");
                    sb.append(",investmentnum= ?");
                    sb.append(",investmentfloat= ?");
                    sb.append(",comstarttime= ?");
                    sb.append(",risklevel = ?");
                    sb.append(",showrisklevel = ?");
                    sb.append(",newdata = ?");
                    sb.append(" where cid=?");
                    // Every platform field is read with getString, so a single missing field
                    // throws and rolls everything back. The "cid" value from the server is matched
                    // against the cid column.
                    database.execSQL(sb.toString(), new Object[]{
                            jsonObj.getString("averagerate"),
                            jsonObj.getString("ratefloat"),
                            jsonObj.getString("newborrowing"),
                            jsonObj.getString("borrowingfloat"),
                            jsonObj.getString("investmentnum"),
                            jsonObj.getString("investmentfloat"),
                            jsonObj.getString("comstarttime"),
                            jsonObj.getString("risklevel"),
                            jsonObj.getString("showrisklevel"),
                            jsonObj.getString("newdata"),
                            jsonObj.getString("cid")});
                }
                // 将isfollowed为2和3的项做处理
                String sql = "update platform set isfollowed  = (isfollowed-2) where isfollowed>1";
                database.execSQL(sql);
            }
            // 个股
            if (object.get("stockArray") instanceof JSONArray) {
                JSONArray jsonArray = object.getJSONArray("stockArray");
                for (int j = 0; j < jsonArray.length(); j++) {
                    JSONObject jsonObj = jsonArray.getJSONObject(j);
                    // Every stock the server returns is forced to followed. Missing numeric fields
                    // default to 0.0 rather than aborting.
                    StringBuilder sb = new StringBuilder("update  ptop_com_stock set isfollowed= ").append("1");
                    sb.append(", price= ?");
                    sb.append(",now_pic= ?");
                    sb.append(",rate = ?");
                    sb.append(",totalshares = ?");
                    sb.append(",refresh_time = ?");
                    sb.append(" where id=?");
                    database.execSQL(sb.toString(), new Object[]{
                            jsonObj.optDouble("price", 0.0),
                            jsonObj.optDouble("now_pic", 0.0),
                            jsonObj.optDouble("rate", 0.0),
                            jsonObj.optDouble("totalshares", 0.0),
                            jsonObj.optString("refresh_time"),
                            jsonObj.getInt("cid")});
                }
                // 将isfollowed为2的项做处理
                String sql = "update ptop_com_stock set isfollowed  =0 where isfollowed=2";
                database.execSQL(sql);
            }

            // 基金
            if (object.get("fundArray") instanceof JSONArray) {
                JSONArray jsonArray = object.getJSONArray("fundArray");
                for (int j = 0; j < jsonArray.length(); j++) {
                    JSONObject jsonObj = jsonArray.getJSONObject(j);
                    // Funds follow the same rule as stocks: each returned id becomes followed, and
                    // absent fields fall back to defaults.
                    StringBuilder sb = new StringBuilder("update  ptop_com_fund set isfollowed= ").append("1");
                    sb.append(",price= ?");
                    sb.append(",increase= ?");
                    sb.append(",fund_money = ?");
                    sb.append(",totalprice = ?");
                    sb.append(",refresh_time = ?");
                    sb.append(",increase1y=?");
                    sb.append(",grade=?");
                    sb.append(",attribute=?");
                    sb.append(" where id=?");
                    database.execSQL(sb.toString(), new Object[]{
                            jsonObj.optDouble("price", 0.0),
                            jsonObj.optString("increase", "0"),
                            jsonObj.optDouble("fund_money", 0.0),
                            jsonObj.optDouble("totalprice", 0.0),
                            jsonObj.optString("refresh_time"),
                            jsonObj.optString("increase1y"),
                            jsonObj.optString("grade"),
                            jsonObj.optString("attribute"),
                            jsonObj.getInt("cid")});
                }
                // 将isfollowed为2的项做处理
                String sql = "update ptop_com_fund set isfollowed  =0 where isfollowed=2";
                database.execSQL(sql);
            }
            database.setTransactionSuccessful();
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        database.endTransaction();
        closeDatabase();
    }

    /**
     * 获取截止到今日、1天、3天或7天内到期的投资记录数量
     *
     * @param remind 0 今日，1 一天内，2 三天内，3 七天内
     * @return 记录数量
     */
    public int getTodayIndueCount(int remind) {
        SQLiteDatabase database = openDatabase();
        int investcount = 0;
        Calendar c = Calendar.getInstance();
        String strEnd = mDateFormat2.format(c.getTime());
        // remind 1 adds 1 day, 2 adds 3 days and 3 adds 7 days. 0 and any other value keep today.
        // For example, remind 2 on day D counts records due on or before D+3, including ones
        // already past.
        if (remind > 0) {
            if (remind == 1) {
                c.add(Calendar.DAY_OF_YEAR, 1);
                strEnd = mDateFormat2.format(c.getTime());

            } else if (remind == 2) {
                c.add(Calendar.DAY_OF_YEAR, 3);
                strEnd = mDateFormat2.format(c.getTime());
            } else if (remind == 3) {
                c.add(Calendar.DAY_OF_YEAR, 7);
                strEnd = mDateFormat2.format(c.getTime());
            }
        }

        String uid = LoginManager.getInstance().getUid();
        // Records with ismodified 3 are left out, and only state 1 counts.
        String sql = "select count(localid) from Investrecord_sec where ismodified != 3 and state = 1 and uid =" + uid + "" +
                "  and back <= '" + strEnd + "'";

        Cursor cursor = database.rawQuery(sql, null);
        try {
            if (cursor.moveToFirst()) {
                investcount = cursor.getInt(0);
            }
        } catch (Exception e) {

        } finally {
            cursor.close();
        }
        closeDatabase();
        return investcount;
    }

    /**
     * 服务器到本地
     */
    public JSONObject getOnline2Local() {
        SQLiteDatabase database = openDatabase();
        JSONObject data = new JSONObject();
        Cursor c = null;
        String uid = LoginManager.getInstance().getUid();
        try {
            // Only rows with ismodified 0 count toward the latest update time.
            c = database.rawQuery(
                    "SELECT max(updatetime) FROM ptop_account_info" +
                            " WHERE uid = " + uid + " and ismodified = 0",
                    null);
            try {
                if (c.moveToFirst()) {
                    // max() over no rows still returns one row holding NULL. That case is handled
                    // by the null check rather than by the moveToFirst branch.
                    String time = c.getString(0);
                    // 如果字段值为null或空
                    if (time != null && !time.isEmpty()) {
                        data.put("accounts_updatetime", time);
                    } else {
                        // When nothing has synced yet, this zero timestamp is sent so the server
                        // treats every account as newer.
                        data.put("accounts_updatetime", "0000-00-00 00:00:00");
                    }
                } else {
                    data.put("accounts_updatetime", "0000-00-00 00:00:00");
                }
            } catch (SQLiteException e) {
                e.printStackTrace();
            } finally {
                c.close();
            }
        } catch (JSONException e1) {
        }
        closeDatabase();
        return data;
    }
}
