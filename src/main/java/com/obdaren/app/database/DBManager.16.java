package com.obdaren.app.database;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import cn.belbelor.browser_chat.util.LoginManager;
import org.json.JSONArray;
import org.json.JSONObject;

public class DBManager {
	private SQLiteDatabase database;
	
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
	
}
