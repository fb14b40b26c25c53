package com.obdaren.app.database;

import android.annotation.SuppressLint;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import cn.belbelor.browser_chat.util.LoginManager;

import com.obdaren.app.bean.Fund;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("SimpleDateFormat")
public class DatabaseManager {

    private SimpleDateFormat mDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    //根据record_id获取定投单
    public JSONObject getFundPlanRecord(String record_id, String uid) {
        SQLiteDatabase db = openDatabase();
        JSONObject json_res = null;
        Cursor cursor = db.rawQuery("select r.record_id,r.purchase_id,r.fund_order_code,r.order_created_on," +
                "r.order_trade_date,r.order_confirm_date,r.trade_amount,r.success_amount,r.fee,r.confirm_status,r.pay_status," +
                "r.success_share,r.cancelable,r.protocol_number,r.confirm_nav,p.fund_name,p.fund_code,p.bank_name,p.payment_no from fund_fixed_invest_record_list r," +
                "fund_purchase_plan_list p where p.purchase_id=r.purchase_id and r.record_id= ? " + "and r.uid= ?",
                new String[]{String.valueOf(record_id), String.valueOf(uid)});
        try {
            if (cursor.moveToFirst()) {
                json_res = new JSONObject();
                try {
                    json_res.put("record_id", cursor.getString(cursor.getColumnIndex("record_id")));
                    json_res.put("purchase_id", cursor.getString(cursor.getColumnIndex("purchase_id")));
                    json_res.put("fund_order_code", cursor.getString(cursor.getColumnIndex("fund_order_code")));
                    json_res.put("order_created_on", cursor.getString(cursor.getColumnIndex("order_created_on")));
                    json_res.put("order_trade_date", cursor.getString(cursor.getColumnIndex("order_trade_date")));
                    json_res.put("order_confirm_date", cursor.getString(cursor.getColumnIndex("order_confirm_date")));
                    json_res.put("trade_amount", cursor.getString(cursor.getColumnIndex("trade_amount")));
                    json_res.put("success_amount", cursor.getString(cursor.getColumnIndex("success_amount")));
                    json_res.put("fee", cursor.getString(cursor.getColumnIndex("fee")));
                    json_res.put("confirm_status", cursor.getString(cursor.getColumnIndex("confirm_status")));
                    json_res.put("pay_status", cursor.getString(cursor.getColumnIndex("pay_status")));
                    json_res.put("success_share", cursor.getString(cursor.getColumnIndex("success_share")));
                    json_res.put("protocol_number", cursor.getString(cursor.getColumnIndex("protocol_number")));
                    json_res.put("confirm_nav", cursor.getString(cursor.getColumnIndex("confirm_nav")));
                    json_res.put("cancelable", cursor.getInt(cursor.getColumnIndex("cancelable")));
                    json_res.put("fund_name", cursor.getString(cursor.getColumnIndex("fund_name")));
                    json_res.put("fund_code", cursor.getString(cursor.getColumnIndex("fund_code")));
                    json_res.put("bank_name", cursor.getString(cursor.getColumnIndex("bank_name")));
                    json_res.put("payment_no", cursor.getString(cursor.getColumnIndex("payment_no")));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        } catch (SQLiteException e) {
            e.printStackTrace();
        } finally {
            cursor.close();
        }
        closeDatabase();
        return json_res;
    }

    //获取定投计划详情信息
    public JSONObject getFundPurchasePlanInfo(String purchase_id) {
        SQLiteDatabase db = openDatabase();
        JSONObject json_res = null;
        Cursor cursor = db.rawQuery("select purchase_id,uid,fund_id,next_trigger_date,fund_code,invest_count," +
                "total_trade_amount,fund_status,add_time,share_type,trade_currency,interval,interval_time_unit," +
                "send_day,trade_amount,status,fund_name,payment_no,bank_name ,update_time,invest_plan_id ,trade_amount ," +
                "invest_plan_created_time ,invest_plan_updated_time,invest_plan_paused_time,invest_plan_resumed_time,invest_plan_terminated_time from fund_purchase_plan_list " +
                "where purchase_id= ? and uid= ?",
                new String[]{String.valueOf(purchase_id), String.valueOf(LoginManager.getInstance().getUid())});
        try {
            if (cursor.moveToFirst()) {
                json_res = new JSONObject();
                try {
                    json_res.put("purchase_id", cursor.getString(cursor.getColumnIndex("purchase_id")));
                    json_res.put("uid", cursor.getString(cursor.getColumnIndex("uid")));
                    json_res.put("fund_id", cursor.getString(cursor.getColumnIndex("fund_id")));
                    json_res.put("next_trigger_date", cursor.getString(cursor.getColumnIndex("next_trigger_date")));
                    json_res.put("fund_code", cursor.getString(cursor.getColumnIndex("fund_code")));
                    json_res.put("invest_count", cursor.getInt(cursor.getColumnIndex("invest_count")));
                    json_res.put("total_trade_amount", cursor.getString(cursor.getColumnIndex("total_trade_amount")));
                    json_res.put("fund_status", cursor.getString(cursor.getColumnIndex("fund_status")));
                    json_res.put("add_time", cursor.getString(cursor.getColumnIndex("add_time")));
                    json_res.put("share_type", cursor.getString(cursor.getColumnIndex("share_type")));
                    json_res.put("trade_currency", cursor.getString(cursor.getColumnIndex("trade_currency")));
                    json_res.put("interval", cursor.getInt(cursor.getColumnIndex("interval")));
                    json_res.put("interval_time_unit", cursor.getInt(cursor.getColumnIndex("interval_time_unit")));
                    json_res.put("send_day", cursor.getInt(cursor.getColumnIndex("send_day")));
                    json_res.put("trade_amount", cursor.getString(cursor.getColumnIndex("trade_amount")));
                    json_res.put("status", cursor.getString(cursor.getColumnIndex("status")));
                    json_res.put("fund_name", cursor.getString(cursor.getColumnIndex("fund_name")));
                    json_res.put("payment_no", cursor.getString(cursor.getColumnIndex("payment_no")));
                    json_res.put("bank_name", cursor.getString(cursor.getColumnIndex("bank_name")));
                    json_res.put("update_time", cursor.getString(cursor.getColumnIndex("update_time")));
                    json_res.put("invest_plan_id", cursor.getString(cursor.getColumnIndex("invest_plan_id")));
                    json_res.put("trade_amount", cursor.getString(cursor.getColumnIndex("trade_amount")));
                    json_res.put("invest_plan_created_time", cursor.getString(cursor.getColumnIndex("invest_plan_created_time")));
                    json_res.put("invest_plan_updated_time", cursor.getString(cursor.getColumnIndex("invest_plan_updated_time")));
                    json_res.put("invest_plan_paused_time", cursor.getString(cursor.getColumnIndex("invest_plan_paused_time")));
                    json_res.put("invest_plan_resumed_time", cursor.getString(cursor.getColumnIndex("invest_plan_resumed_time")));
                    json_res.put("invest_plan_terminated_time", cursor.getString(cursor.getColumnIndex("invest_plan_terminated_time")));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        } catch (SQLiteException e) {
            e.printStackTrace();
        } finally {
            cursor.close();
        }
        closeDatabase();
        return json_res;
    }


    public HashMap<String, String> getFundNamesFromTickers(String tickers) {
        SQLiteDatabase db = openDatabase();
        HashMap<String, String> map = new HashMap<String, String>();
        Cursor cursor = db.rawQuery("select id,fund_name,fund_ticker from ptop_com_fund where fund_ticker in(" + tickers + ")", null);
        try {
            while (cursor.moveToNext()) {
                map.put(cursor.getString(2), cursor.getString(1) + "-" + cursor.getString(0));
            }
        } catch (SQLiteException e) {
            e.printStackTrace();
        } finally {
            cursor.close();
        }
        closeDatabase();
        return map;
    }

    public JSONObject getBank(String bankid) {
        SQLiteDatabase db = openDatabase();
        JSONObject bank_info = new JSONObject();
        Cursor cursor = null;
        try {
            cursor = db.rawQuery("select bank_name from ptop_payment_providers  where id = ?",
                    new String[]{String.valueOf(bankid)});
            if (cursor.moveToFirst()) {
                try {
                    bank_info.put("bank_name", cursor.getString(0));
                } catch (JSONException e) {
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null)
                cursor.close();
        }
        closeDatabase();
        return bank_info;
    }

    public String autoAccountPrepare() {
        SQLiteDatabase db = openDatabase();
        String uid = LoginManager.getInstance().getUid();
        String[] uidArgs = new String[]{String.valueOf(uid)};
        String sql = "select count(localid),comefrom from Investrecord where uid = ?"
                + " and progress = 1 and ismodified != 3 and cid in (select cid from Platform where isautoaccount = 1 and cid != 1411) group by comefrom";

        Cursor cursor = null;
        int autoCount = 0, selfCount = 0;
        try {
            cursor = db.rawQuery(sql, uidArgs);
            while (cursor.moveToNext()) {
                if (cursor.getInt(1) == 5) {
                    autoCount += cursor.getInt(0);
                } else {
                    selfCount += cursor.getInt(0);
                }
            }
        } catch (Exception e) {
        } finally {
            if (cursor != null)
                cursor.close();
        }

        String platformName = "";
        if (autoCount > 0) {
            sql = "select platformname from Platform where cid in (select cid from Investrecord where uid = ? and progress = 1 and comefrom = 5 and cid != 1411 and ismodified != 3) and isautoaccount = 1 limit 1";
            cursor = db.rawQuery(sql, uidArgs);
            try {
                if (cursor.moveToFirst()) {
                    platformName = cursor.getString(0);
                    platformName += "等平台已经实现自动同步数据啦\n开启后即可自动同步记账数据哦";
                }
            } catch (Exception e) {

            } finally {
                if (cursor != null)
                    cursor.close();
            }
        } else if (autoCount == 0 && selfCount > 0) {
            sql = "select platformname from Platform where cid in (select cid from Investrecord where uid = ? and progress = 1 and cid != 1411 and ismodified != 3) " +
                    " and isautoaccount = 1 limit 1";
            cursor = db.rawQuery(sql, uidArgs);
            try {
                if (cursor.moveToFirst()) {
                    platformName = cursor.getString(0);
                    platformName += "等平台实现自动记账啦\n以后再也不用一笔一笔记啦!";
                }
            } catch (Exception e) {

            } finally {
                if (cursor != null)
                    cursor.close();
            }
        }
        closeDatabase();
        return platformName;
    }

    public void updateFundInfo(Fund info) {
        SQLiteDatabase db = openDatabase();
        db.beginTransaction();
        List<Fund.FundBean> array = info.getFund();
        int nlenght = array.size();
        for (int i = 0; i < nlenght; i++) {
            Fund.FundBean fund = array.get(i);
            try {
                String id = fund.getId();
                String sql = "select localid from ptop_com_fund where id = ?";
                Cursor c = db.rawQuery(sql, new String[]{String.valueOf(id)});
                try {
                    // column values, bound in the order of the statement that uses them
                    Object[] args;
                    StringBuilder sb;
                    if (c.moveToFirst()) {
                        sb = new StringBuilder("update ptop_com_fund set fund_name= ?,fund_ticker = ?,price=?")
                                .append(",increase=?,fund_class = ?,manager=?,fund_company=?,fund_money=?")
                                .append(",refresh_time=?,update_time=?,fund_status=?")
                                .append(",iconurl='").append("',totalprice=0")
                                .append(",fid=?")
                                .append(" where id =?");
                        args = new Object[]{String.valueOf(fund.getFund_name()),
                                String.valueOf(fund.getFund_ticker()), fund.getPrice(), fund.getIncrease(),
                                String.valueOf(fund.getFund_class()), String.valueOf(fund.getManager()),
                                String.valueOf(fund.getFund_company()), fund.getFund_money(),
                                String.valueOf(fund.getRefresh_time()), String.valueOf(fund.getUpdate_time()),
                                fund.getFund_status(), fund.getFid(), id};
                    } else {
                        sb = new StringBuilder("insert into ptop_com_fund (id,fund_name,fund_ticker,price,increase,fund_class,manager,fund_company,fund_money,refresh_time,update_time,fund_status) VALUES (")
                                .append("?,?,?,?,?")
                                .append(",?,?,?,?")
                                .append(",?,?,?)");
                        args = new Object[]{id, String.valueOf(fund.getFund_name()),
                                String.valueOf(fund.getFund_ticker()), fund.getPrice(), fund.getIncrease(),
                                String.valueOf(fund.getFund_class()), String.valueOf(fund.getManager()),
                                String.valueOf(fund.getFund_company()), fund.getFund_money(),
                                String.valueOf(fund.getRefresh_time()), String.valueOf(fund.getUpdate_time()),
                                fund.getFund_status()};
                    }
                    db.execSQL(sb.toString(), args);
                } catch (Exception e) {

                } finally {
                    c.close();
                }
                if (fund.getNav_list().size() > 0) {
                    db.execSQL("delete from nav_list where comid =?", new Object[]{id});
                    List<Fund.FundBean.NavListBean> navarray = fund.getNav_list();
                    int nlength2 = navarray.size();
                    for (int j = 0; j < nlength2; j++) {
                        Fund.FundBean.NavListBean nav = navarray.get(j);
                        StringBuilder sb = new StringBuilder("insert into nav_list (comid,price,increase,cumulativeprice,refresh_time) VALUES (").
                                append("?,?,?,?,?)");
                        db.execSQL(sb.toString(), new Object[]{id, nav.getPrice(), nav.getIncrease(),
                                nav.getCumulativeprice(), String.valueOf(nav.getRefresh_time())});
                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        String updatetime = mDateFormat.format(new Date());
        List<Fund.YesterdayProfitListBean> profitarray = info.getYesterday_profit_list();
        nlenght = profitarray.size();
        for (int i = 0; i < nlenght; i++) {
            Fund.YesterdayProfitListBean object = profitarray.get(i);
            StringBuilder builder = new StringBuilder("INSERT OR REPLACE INTO yesterdayprofit ('id','comid','now_profit','yesterday_profit','refresh_time','others') VALUES (")
                    .append("?,?,?,?,?,'')");
            db.execSQL(builder.toString(), new Object[]{object.getIid(), object.getComid(), object.getNow_profit(),
                    object.getYesterday_profit(), updatetime});
        }

        db.setTransactionSuccessful();
        db.endTransaction();
        closeDatabase();
    }

    public ArrayList<JSONObject> getFundNavList(String comid) {
        SQLiteDatabase db = openDatabase();
        ArrayList<JSONObject> array = new ArrayList<JSONObject>();
        Cursor cursor = db.rawQuery("select price,refresh_time from nav_list where comid = ? order by refresh_time desc limit 7",
                new String[]{String.valueOf(comid)});
        try {
            while (cursor.moveToNext()) {
                JSONObject object = new JSONObject();
                object.put("price", cursor.getString(0));
                object.put("refresh_time", cursor.getString(1));
                array.add(object);
            }
        } catch (Exception e) {
        } finally {
            cursor.close();
        }
        closeDatabase();
        return array;
    }

    public void addContact(JSONObject object) {
        openDatabase();
        closeDatabase();
    }

    public void updateInsuranceList(JSONArray array) {
        SQLiteDatabase db = openDatabase();
        db.beginTransaction();
        int length = array.length();
        for (int i = 0; i < length; i++) {
            try {
                JSONObject object = array.getJSONObject(i);

                StringBuilder builder = new StringBuilder("INSERT OR REPLACE INTO insuranceinfo_list ")
                        .append("('pid' ,'come_from' ,'name','pic','price','buy','label','property','recommend') VALUES(");

                JSONArray propertyArr = object.getJSONArray("property");
                StringBuilder propertyBuilder = new StringBuilder();
                if (propertyArr.length() > 0) {
                    for (int j = 0; j < propertyArr.length(); j++) {
                        String item_key = ((JSONObject) propertyArr.get(j)).getString("v");
                        propertyBuilder.append(item_key + "、");
                    }
                } else {
                    propertyBuilder.append("");
                }
                builder.append(object.getInt("pid")).append(",")
                        .append(object.getInt("come_from")).append(",?,?,")
                        .append(object.getDouble("price")).append(",")
                        .append(object.getInt("buy")).append(",?,?,")
                        .append(object.getInt("recommend")).append(")");
                db.execSQL(builder.toString(), new Object[]{object.getString("name"), object.getString("small_pic"),
                        object.getString("label"), propertyBuilder.toString()});
            } catch (JSONException e) {
                e.printStackTrace();
            } catch (SQLiteException e) {
                e.printStackTrace();
            }
        }
        db.setTransactionSuccessful();
        db.endTransaction();
        closeDatabase();
    }

    public void updateInsurancePropertyList(JSONObject p_list, JSONObject grouping_json) {
        SQLiteDatabase db = openDatabase();
        db.beginTransaction();

        Iterator<String> iter = grouping_json.keys();
        try {
            while (iter.hasNext()) {
                JSONArray jsonArray = new JSONArray();
                String key = iter.next().toString();
                String key_content = p_list.getString(key);

                JSONArray items_key = grouping_json.getJSONArray(key);

                for (int i = 0; i < items_key.length(); i++) {
                    JSONObject jsonObject = new JSONObject();
                    String item_key = items_key.getString(i);
                    jsonObject.put("item_key", item_key);
                    jsonObject.put("item_content", p_list.getString(item_key));
                    jsonArray.put(jsonObject);
                }

                StringBuilder builder = new StringBuilder("INSERT OR REPLACE INTO insuranceinfo_property ")
                        .append("('property_id' ,'content','property_content') VALUES(");

                builder.append("?,?,?)");

                db.execSQL(builder.toString(), new Object[]{key, key_content, jsonArray.toString()});
            }
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (SQLiteException e) {
            e.printStackTrace();
        }
        db.setTransactionSuccessful();
        db.endTransaction();
        closeDatabase();
    }

    public ArrayList<JSONObject> getInsuranceList() {
        SQLiteDatabase db = openDatabase();
        ArrayList<JSONObject> array = new ArrayList<JSONObject>();
        Cursor cursor = db.rawQuery("select pid,come_from,name,pic,price,buy,label,property ,recommend from insuranceinfo_list", null);
        try {
            while (cursor.moveToNext()) {

                JSONObject object = new JSONObject();
                object.put("pid", cursor.getInt(cursor.getColumnIndex("pid")));
                object.put("come_from", cursor.getInt(cursor.getColumnIndex("come_from")));
                object.put("name", cursor.getString(cursor.getColumnIndex("name")));
                object.put("pic", cursor.getString(cursor.getColumnIndex("pic")));
                object.put("price", cursor.getDouble(cursor.getColumnIndex("price")));
                object.put("buy", cursor.getInt(cursor.getColumnIndex("buy")));
                object.put("label", cursor.getString(cursor.getColumnIndex("label")));
                object.put("property", cursor.getString(cursor.getColumnIndex("property")));
                object.put("recommend", cursor.getInt(cursor.getColumnIndex("recommend")));
                array.add(object);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            cursor.close();
        }
        closeDatabase();
        return array;
    }

    public ArrayList<JSONObject> getInsurancePropertyList() {
        SQLiteDatabase db = openDatabase();
        ArrayList<JSONObject> array = new ArrayList<JSONObject>();
        Cursor cursor = db.rawQuery("select property_id,content,property_content from insuranceinfo_property", null);
        try {
            while (cursor.moveToNext()) {
                JSONObject object = new JSONObject();
                object.put("property_id", cursor.getInt(cursor.getColumnIndex("property_id")));
                object.put("content", cursor.getString(cursor.getColumnIndex("content")));

                JSONArray array_con = new JSONArray(cursor.getString(cursor.getColumnIndex("property_content")));
                if (array_con != null) {
                    object.put("property_content", array_con);
                } else {
                    object.put("property_content", new JSONArray());
                }
                array.add(object);
            }
        } catch (Exception e) {
        } finally {
            cursor.close();
        }
        closeDatabase();
        return array;
    }
}
