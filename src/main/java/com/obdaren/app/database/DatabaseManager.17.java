package com.obdaren.app.database;

import android.annotation.SuppressLint;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import cn.belbelor.browser_chat.util.LoginManager;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("SimpleDateFormat")
public class DatabaseManager {

    private SimpleDateFormat mDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    public ArrayList<JSONObject> getBankList() {
        SQLiteDatabase db = openDatabase();
        ArrayList<JSONObject> list = new ArrayList<JSONObject>();
        String sql = "select b.id,b.bank_name,b.max_pay_amount_txn,b.max_pay_amount_day,b.max_pay_amount_month,b.bank_color,b.bank_pic from ptop_payment_providers b ";
        Cursor cursor = db.rawQuery(sql, null);
        try {
            while (cursor.moveToNext()) {
                JSONObject obj = new JSONObject();
                try {
                    obj.put("bid", cursor.getString(cursor.getColumnIndex("id")));
                    obj.put("bank_name", cursor.getString(cursor.getColumnIndex("bank_name")));
                    obj.put("max_pay_amount_txn", cursor.getString(cursor.getColumnIndex("max_pay_amount_txn")));
                    obj.put("max_pay_amount_day", cursor.getString(cursor.getColumnIndex("max_pay_amount_day")));
                    obj.put("max_pay_amount_month", cursor.getString(cursor.getColumnIndex("max_pay_amount_month")));
                    obj.put("bank_color", cursor.getString(cursor.getColumnIndex("bank_color")));
                    obj.put("bank_pic", cursor.getString(cursor.getColumnIndex("bank_pic")));
                    list.add(obj);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        } catch (SQLiteException e) {
        } finally {
            cursor.close();
        }

        closeDatabase();
        return list;
    }

    public void updateFundUserInfo(JSONObject obj) {
        SQLiteDatabase db = openDatabase();
        try {
            StringBuilder sql = new StringBuilder();
            sql.append("INSERT OR REPLACE INTO ptop_fund_user_account ")
                    .append("('id','uid','risk_grade','risk_grade_desc','istested','hasinvested','lastusecardid','active','addtime','updatetime','account_name') VALUES(")
                    .append(obj.getString("uaid")).append(",")
                    .append("'" + LoginManager.getInstance().getUid() + "',")
                    .append(obj.getString("risk_grade")).append(",")
                    .append("'" + obj.getString("risk_grade_info") + "',")
                    .append("0").append(",")
                    .append(obj.getString("has_invested")).append(",")
                    .append(obj.getString("last_use_cardid")).append(",")
                    .append("0").append(",")
                    .append("'" + obj.getString("update_time") + "',")
                    .append("'" + obj.getString("update_time") + "',")
                    .append("'" + obj.getString("account_name") + "'")
                    .append(")");

            db.execSQL(sql.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        closeDatabase();
    }


    public void updateFundUserInfo(JSONObject obj, String id) {
        SQLiteDatabase db = openDatabase();
        StringBuilder sql = new StringBuilder();
        sql.append("update ptop_fund_user_account set ");
        boolean bcomma = false;
        try {
            if (obj.has("total_amount")) {
                sql.append("total_amount=").append(obj.getString("total_amount"));
                bcomma = true;
            }
            if (obj.has("accumulated_profit")) {
                if (bcomma) {
                    sql.append(",");
                }
                sql.append("accumulated_profit=").append(obj.getString("accumulated_profit"));
                bcomma = true;
            }
            if (obj.has("latest_profit")) {
                if (bcomma) {
                    sql.append(",");
                }
                sql.append("latest_profit=").append(obj.getString("latest_profit"));
                bcomma = true;
            }
            if (obj.has("risk_grade")) {
                if (bcomma) {
                    sql.append(",");
                }
                sql.append("risk_grade=").append(obj.getString("risk_grade"));
                bcomma = true;
            }
            if (obj.has("risk_grade_desc")) {
                if (bcomma) {
                    sql.append(",");
                }
                sql.append("risk_grade_desc='").append(obj.getString("risk_grade_desc")).append("'");
            }

            sql.append(" where id='").append(id + "'");
            db.execSQL(sql.toString());
        } catch (JSONException e) {
        }

        db.execSQL(sql.toString());
        closeDatabase();
    }

    public JSONObject getFundUserInfo(String uid) {
        SQLiteDatabase db = openDatabase();
        final Cursor c;
        JSONObject obj = null;
        c = db.rawQuery("select * from ptop_fund_user_account where uid =" + uid, null);
        try {
            if (c.moveToFirst()) {
                obj = new JSONObject();
                obj.put("id", c.getInt(c.getColumnIndex("id")));
                obj.put("uid", c.getInt(c.getColumnIndex("uid")));
                obj.put("risk_grade", c.getInt(c.getColumnIndex("risk_grade")));
                obj.put("risk_grade_desc", c.getString(c.getColumnIndex("risk_grade_desc")));
                obj.put("hasinvested", c.getInt(c.getColumnIndex("hasinvested")));
                obj.put("lastusecardid", c.getInt(c.getColumnIndex("lastusecardid")));
                obj.put("updatetime", c.getString(c.getColumnIndex("updatetime")));
                obj.put("total_amount", c.getDouble(c.getColumnIndex("total_amount")));
                obj.put("accumulated_profit", c.getDouble(c.getColumnIndex("accumulated_profit")));
                obj.put("latest_profit", c.getDouble(c.getColumnIndex("latest_profit")));
                obj.put("account_name", c.getString(c.getColumnIndex("account_name")));
                obj.put("isopenaccont", c.getString(c.getColumnIndex("isopenaccont")));

            }
        } catch (Exception e) {
        } finally {
            c.close();
        }
        closeDatabase();
        return obj;
    }

    public void updateFundUserInfoBindCard(JSONArray arr) {
        SQLiteDatabase db = openDatabase();
        db.beginTransaction();
        int size = arr.length();
        String bcidlist = "";
        String uid = LoginManager.getInstance().getUid();
        for (int i = 0; i < size; i++) {
            try {
                JSONObject obj = arr.getJSONObject(i);
                StringBuilder sql = new StringBuilder();
                sql.append("INSERT OR REPLACE INTO ptop_user_deal ")
                        .append("('id','uid','bankid','cardno','phone','state','bound','addtime','updatetime','type','bank_name','bank_color','bank_pic') VALUES(")
                        .append(obj.getString("bcid")).append(",").append(uid).append(",")
                        .append(obj.getString("bid")).append(",")
                        .append("'" + obj.getString("payment_no") + "'").append(",")
                        .append("'" + obj.getString("phone") + "'").append(",")
                        .append("0").append(",")
                        .append("0").append(",")
                        .append("'" + obj.getString("add_time") + "'").append(",")
                        .append("'").append(obj.getString("update_time")).append("',")
                        .append(obj.getString("type")).append(",")
                        .append("'").append(obj.getString("bank_name")).append("',")
                        .append("'").append(obj.getString("bank_color")).append("',")
                        .append("'").append(obj.getString("bank_pic")).append("'")
                        .append(")");
                db.execSQL(sql.toString());
                bcidlist += obj.getString("bcid");
                if (i < (size - 1)) {
                    bcidlist += ",";
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Drop the user's cards that are no longer in the received list
        String sql = "delete from ptop_user_deal where uid = " + uid + " and id not in(";
        sql += bcidlist + ")";
        db.execSQL(sql);
        db.setTransactionSuccessful();
        db.endTransaction();
        closeDatabase();
    }

    /**
     * 获取绑定的银行卡列表
     */
    public ArrayList<JSONObject> getBindCardList(String uid) {
        SQLiteDatabase db = openDatabase();
        ArrayList<JSONObject> list = new ArrayList<JSONObject>();
        String sql = "select b.id,b.cardno,b.bankid,b.bank_name,b.bank_color,b.bank_pic,p.limitdesc from ptop_user_deal b,"
                + "ptop_payment_providers p where b.bankid = p.id and uid =" + uid;
        Cursor cursor = db.rawQuery(sql, null);
        try {
            while (cursor.moveToNext()) {
                JSONObject obj = new JSONObject();
                try {
                    obj.put("bid", cursor.getString(cursor.getColumnIndex("id")));
                    obj.put("cardno", cursor.getString(cursor.getColumnIndex("cardno")));
                    obj.put("bankid", cursor.getString(cursor.getColumnIndex("bankid")));
                    obj.put("bank_name", cursor.getString(cursor.getColumnIndex("bank_name")));
                    obj.put("bank_color", cursor.getString(cursor.getColumnIndex("bank_color")));
                    obj.put("bank_pic", cursor.getString(cursor.getColumnIndex("bank_pic")));
                    obj.put("limitdesc", cursor.getString(cursor.getColumnIndex("limitdesc")));
                    list.add(obj);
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
        return list;
    }

    public void updateFundPurchaseList(JSONArray arr) {
        SQLiteDatabase db = openDatabase();
        db.beginTransaction();
        String uid = LoginManager.getInstance().getUid();
        String time = mDateFormat.format(new Date());
        int size = arr.length();
        String fundidlist = "";
        for (int i = 0; i < size; i++) {
            try {
                String planidlist = "";
                JSONObject obj = arr.getJSONObject(i);
                StringBuilder sql = new StringBuilder();
                sql.append("INSERT OR REPLACE INTO fund_purchase_list ")
                        .append("('fund_id','uid','fund_name','total_share_asset','accumulated_profit','nav','nav_date','total_amount','latest_profit','fund_code','update_time','total_share','freezer_share','avai_share') VALUES(")
                        .append(obj.getString("fund_id")).append(",").append(uid).append(",")
                        .append("'" + obj.getString("fund_name") + "'").append(",")
                        .append("'" + obj.getString("total_share_asset") + "'").append(",")
                        .append("'" + obj.getString("accumulated_profit") + "'").append(",")
                        .append("'" + obj.getString("nav") + "'").append(",")
                        .append("'" + obj.getString("nav_date") + "'").append(",")
                        .append(obj.getString("total_amount")).append(",")
                        .append("'" + obj.getString("latest_profit") + "'").append(",")
                        .append("'" + obj.getString("fund_code") + "'").append(",")
                        .append("'" + time + "'").append(",")
                        .append(obj.getString("total_share")).append(",")
                        .append(obj.getString("freezer_share")).append(",")
                        .append(obj.getString("avai_share")).append(")");
                db.execSQL(sql.toString());
                fundidlist += obj.getString("fund_id");
                if (i < (size - 1)) {
                    fundidlist += ",";
                }

                JSONArray plan_list = obj.getJSONArray("purchase");
                int plan_size = plan_list.length();
                for (int j = 0; j < plan_size; j++) {
                    try {
                        JSONObject plan_obj = plan_list.getJSONObject(j);
                        StringBuilder sql1 = new StringBuilder();
                        sql1.append("INSERT OR REPLACE INTO fund_purchase_plan_list ")
                                .append("('purchase_id','uid','fund_id','next_trigger_date','fund_code','invest_count','total_trade_amount','fund_status','add_time','trade_amount','fund_name','invest_plan_id' ,'update_time') VALUES(")
                                .append(plan_obj.getString("purchase_id")).append(",")
                                .append(uid).append(",")
                                .append("'" + obj.getString("fund_id") + "'").append(",")
                                .append("'" + plan_obj.getString("next_trigger_date") + "'").append(",")
                                .append("'" + plan_obj.getString("fund_code") + "'").append(",")
                                .append("'" + plan_obj.getString("invest_count") + "'").append(",")
                                .append("'" + plan_obj.getString("total_trade_amount") + "'").append(",")
                                .append("'" + plan_obj.getString("fund_status") + "'").append(",")
                                .append("'" + time + "'").append(",")
                                .append(plan_obj.getString("trade_amount")).append(",")
                                .append("'" + obj.getString("fund_name") + "'").append(",")
                                .append("'" + plan_obj.getString("invest_plan_id") + "'").append(",")
                        		.append("'" + time + "'").append(")");
                        db.execSQL(sql1.toString());
                        planidlist += plan_obj.getString("purchase_id");
                        if (j < (plan_size - 1)) {
                            planidlist += ",";
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    } catch (SQLiteException e1) {
                        e1.printStackTrace();
                    }
                }

                // Drop this fund's plans that are no longer in the received list
                String psql = "delete from fund_purchase_plan_list where uid = ";
                psql += uid + " and fund_id = " + obj.getString("fund_id") + " and purchase_id not in(";
                psql += planidlist + ")";
                db.execSQL(psql);
            } catch (JSONException e) {
                e.printStackTrace();
            } catch (SQLiteException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        try {
            String sql = "delete from fund_purchase_list where uid = ";
            sql += uid + " and fund_id  not in(";

            sql += fundidlist + ")";
            db.execSQL(sql);
        } catch (SQLiteException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }

        db.setTransactionSuccessful();
        db.endTransaction();
        closeDatabase();
    }

    public ArrayList<JSONObject> getFundPurchaseList(String uid) {
        SQLiteDatabase db = openDatabase();
        ArrayList<JSONObject> list = new ArrayList<JSONObject>();
        String sql = "select fund_id,fund_name,total_share_asset,accumulated_profit,nav,nav_date,total_amount,latest_profit " +
                ",fund_code from fund_purchase_list where uid=" + uid + " order by total_amount desc";
        Cursor cursor = db.rawQuery(sql, null);
        try {
            while (cursor.moveToNext()) {
                JSONObject obj = new JSONObject();
                try {
                    obj.put("fund_id", cursor.getString(cursor.getColumnIndex("fund_id")));
                    obj.put("fund_name", cursor.getString(cursor.getColumnIndex("fund_name")));
                    obj.put("total_share_asset", cursor.getDouble(cursor.getColumnIndex("total_share_asset")));
                    obj.put("accumulated_profit", cursor.getDouble(cursor.getColumnIndex("accumulated_profit")));
                    obj.put("nav", cursor.getDouble(cursor.getColumnIndex("nav")));
                    obj.put("nav_date", cursor.getString(cursor.getColumnIndex("nav_date")));
                    obj.put("total_amount", cursor.getDouble(cursor.getColumnIndex("total_amount")));
                    obj.put("latest_profit", cursor.getDouble(cursor.getColumnIndex("latest_profit")));
                    obj.put("fund_code", cursor.getString(cursor.getColumnIndex("fund_code")));
                    list.add(obj);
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
        return list;
    }


    public JSONObject getFundPurchase(String fund_id) {
        SQLiteDatabase db = openDatabase();
        Cursor cursor = null;
        JSONObject obj = new JSONObject();
        try {
			String sql = "select fund_name,total_share_asset,accumulated_profit,nav,nav_date,total_amount,latest_profit,fund_code,total_share,freezer_share,avai_share from fund_purchase_list" +
			        " where fund_id =" + fund_id +" and uid="+ LoginManager.getInstance().getUid();

			cursor = db.rawQuery(sql, null);
			if (cursor.moveToFirst()) {
			    obj.put("fund_name", cursor.getString(0));
			    obj.put("total_share_asset", cursor.getDouble(1));
			    obj.put("accumulated_profit", cursor.getDouble(2));
			    obj.put("nav", cursor.getDouble(3));
			    obj.put("nav_date", cursor.getString(4));
			    obj.put("total_amount", cursor.getDouble(5));
			    obj.put("latest_profit", cursor.getDouble(6));
			    obj.put("fund_code", cursor.getString(7));
			    obj.put("total_share", cursor.getDouble(8));
			    obj.put("freezer_share", cursor.getDouble(9));
			    obj.put("avai_share", cursor.getDouble(10));
			}
		} catch (Exception e) {
		} finally {
			if(null != cursor){
				cursor.close();
			}
		}
        closeDatabase();
        return obj;
    }

    public ArrayList<JSONObject> getFundPurchasePlanList(String fund_id) {
        SQLiteDatabase db = openDatabase();
        ArrayList<JSONObject> list = new ArrayList<JSONObject>();
        String sql = "select purchase_id,next_trigger_date,invest_count,total_trade_amount,trade_amount from fund_purchase_plan_list" +
                " where uid =" + LoginManager.getInstance().getUid() + " and fund_id= "+ fund_id + " order by fund_status";
        Cursor cursor = db.rawQuery(sql, null);
        try {
            while (cursor.moveToNext()) {
                JSONObject obj = new JSONObject();
                try {
                    obj.put("purchase_id", cursor.getString(cursor.getColumnIndex("purchase_id")));
                    obj.put("next_trigger_date", cursor.getString(cursor.getColumnIndex("next_trigger_date")));
                    obj.put("invest_count", cursor.getInt(cursor.getColumnIndex("invest_count")));
                    obj.put("total_trade_amount", cursor.getDouble(cursor.getColumnIndex("total_trade_amount")));
                    obj.put("trade_amount", cursor.getDouble(cursor.getColumnIndex("trade_amount")));
                    list.add(obj);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (SQLiteException e) {
            e.printStackTrace();
        } finally {
            cursor.close();
        }
        closeDatabase();
        return list;
    }

    public void upadteFundPurchasePlan(JSONObject obj, String invest_plan_id, String fund_id, String uid) {
        SQLiteDatabase db = openDatabase();
        db.beginTransaction();
        String time = mDateFormat.format(new Date());
        try {
            String sql = "INSERT OR REPLACE INTO fund_purchase_plan_list "
                    + "(purchase_id,uid,fund_id,next_trigger_date,invest_count,"
                    + "total_trade_amount,fund_code,fund_status,share_type,trade_currency,"
                    + "interval,interval_time_unit,send_day,trade_amount,fund_name,"
                    + "payment_no,bank_name,update_time,invest_plan_created_time,"
                    + "invest_plan_updated_time,invest_plan_paused_time,invest_plan_resumed_time,"
                    + "invest_plan_terminated_time)"
                    + " VALUES(" + invest_plan_id + "," + uid + ","
                    + fund_id + ",'" + obj.getString("next_trigger_date") + "',"
                    + obj.getString("invest_count") + ","
                    + obj.getString("total_trade_amount") + ","
                    + "'" + obj.getString("fund_code") + "',"
                    + "'" + obj.getString("fund_status") + "',"
                    + "'" + obj.getString("share_type") + "',"
                    + obj.getString("trade_currency") + ","
                    + obj.getString("interval") + ","
                    + obj.getString("interval_time_unit") + ","
                    + obj.getString("send_day") + ","
                    + obj.getString("trade_amount") + ","
                    + "'" + obj.getString("fund_name") + "',"
                    + "'" + obj.getString("payment_no") + "',"
                    + "'" + obj.getString("bank_name") + "',"
                    + "'" + time + "',"
                    + "'" + obj.getString("invest_plan_created_time") + "',"
                    + "'" + obj.getString("invest_plan_updated_time") + "',"
                    + "'" + obj.getString("invest_plan_paused_time") + "',"
                    + "'" + obj.getString("invest_plan_resumed_time") + "',"
                    + "'" + obj.getString("invest_plan_terminated_time") + "')";
            db.execSQL(sql);
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (SQLiteException e1) {
            e1.printStackTrace();
        }
        db.setTransactionSuccessful();
        db.endTransaction();
        closeDatabase();
    }

    public void updateFundPlanRecordList(JSONArray arr, String purchase_id, String fund_id) {
        SQLiteDatabase db = openDatabase();
        db.beginTransaction();
        int size = arr.length();
        for (int i = 0; i < size; i++) {
            try {
                JSONObject obj = arr.getJSONObject(i);
                StringBuilder sql = new StringBuilder();
                sql.append("INSERT OR REPLACE INTO fund_fixed_invest_record_list ")
                        .append("('record_id' ,'purchase_id','uid','fund_order_code','order_created_on','order_trade_date','order_confirm_date' ,'trade_amount','success_amount','fee','confirm_status','pay_status','fund_id','success_share','protocol_number','confirm_nav','cancelable') VALUES(")
                        .append(" '").append(obj.getString("order_id")).append("',")
                        .append(purchase_id).append(",")
                        .append(LoginManager.getInstance().getUid()).append(",")
                        .append("'").append(obj.getString("fund_order_code")).append("',")
                        .append("'").append(obj.getString("order_created_on")).append("',")
                        .append("'").append(obj.getString("order_trade_date")).append("',")
                        .append("'").append(obj.getString("order_confirm_date")).append("',")
                        .append(obj.getString("trade_amount")).append(",")
                        .append("'").append(obj.getString("success_amount")).append("',")
                        .append("'").append(obj.getString("fee")).append("',")
                        .append(obj.getString("confirm_status")).append(",")
                        .append(obj.getString("pay_status")).append(",")
                        .append(fund_id).append(",")
                        .append("'").append(obj.getString("success_share")).append("',")
                        .append("'").append(obj.getString("protocol_number")).append("',")
                        .append("'").append(obj.getString("confirm_nav")).append("',")
                        .append(obj.getString("cancelable")).append(")");
                db.execSQL(sql.toString());
            } catch (JSONException e) {
                e.printStackTrace();
            } catch (SQLiteException e1) {
                e1.printStackTrace();
            }
        }
        db.setTransactionSuccessful();
        db.endTransaction();
        closeDatabase();
    }

    public ArrayList<JSONObject> getFundPlanRecordList(String purchase_id) {
        SQLiteDatabase db = openDatabase();
        ArrayList<JSONObject> list = new ArrayList<JSONObject>();
        String sql = "select record_id,purchase_id,order_created_on,order_trade_date," +
        		"order_confirm_date,trade_amount,success_amount,fee,confirm_status,pay_status,fund_id," +
        		"success_share,cancelable,confirm_nav from fund_fixed_invest_record_list"
                + " where purchase_id=" + purchase_id + " and uid=" + LoginManager.getInstance().getUid();
        Cursor cursor = db.rawQuery(sql, null);
        try {
            while (cursor.moveToNext()) {
                JSONObject obj = new JSONObject();
                try {
                	obj.put("record_id", cursor.getString(cursor.getColumnIndex("record_id")));
                	obj.put("purchase_id", cursor.getString(cursor.getColumnIndex("purchase_id")));
                	obj.put("order_created_on", cursor.getString(cursor.getColumnIndex("order_created_on")));
                	obj.put("order_trade_date", cursor.getString(cursor.getColumnIndex("order_trade_date")));
                	obj.put("order_confirm_date", cursor.getString(cursor.getColumnIndex("order_confirm_date")));
                	obj.put("trade_amount", cursor.getDouble(cursor.getColumnIndex("trade_amount")));
                	obj.put("success_amount", cursor.getString(cursor.getColumnIndex("success_amount")));
                	obj.put("fee", cursor.getString(cursor.getColumnIndex("fee")));
                	obj.put("confirm_status", cursor.getString(cursor.getColumnIndex("confirm_status")));
                	obj.put("pay_status", cursor.getString(cursor.getColumnIndex("pay_status")));
                	obj.put("fund_id", cursor.getString(cursor.getColumnIndex("fund_id")));
                	obj.put("success_share", cursor.getString(cursor.getColumnIndex("success_share")));
                	obj.put("confirm_nav", cursor.getString(cursor.getColumnIndex("confirm_nav")));
                	obj.put("cancelable", cursor.getInt(cursor.getColumnIndex("cancelable")));
                    list.add(obj);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (SQLiteException e) {
            e.printStackTrace();
        } finally {
            cursor.close();
        }
        closeDatabase();
        return list;
    }

}
