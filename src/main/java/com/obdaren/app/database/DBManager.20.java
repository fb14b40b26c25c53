package com.obdaren.app.database;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import cn.belbelor.browser_chat.util.LoginManager;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import org.json.JSONException;
import org.json.JSONObject;

public class DBManager {
	private SQLiteDatabase database;
	private SimpleDateFormat mDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");  // 时间格式转化器，用于当前时间   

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

}
