package com.obdaren.app.database;

import android.annotation.SuppressLint;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import cn.belbelor.browser_chat.util.LoginManager;

import org.json.JSONArray;
import org.json.JSONObject;

@SuppressLint("SimpleDateFormat")
public class DatabaseManager {
	
	/**
	 * Applies the result of one sync round to the stock, fund, bank and money fund tables in a
	 * single transaction. Any exception, such as a missing array or key, skips
	 * setTransactionSuccessful, so every change is rolled back and the error is only printed. The
	 * caller is not told.
	 */
	public  void saveOff2OnOtherInvest(JSONObject obj){
		SQLiteDatabase db = openDatabase();
		db.beginTransaction();
		try{
			// All four arrays must be present. A missing one throws here or below and undoes the
			// rows already applied.
			JSONArray stockArray = obj.getJSONArray("stockArray");
			int nArrayLength = stockArray.length();
			JSONObject stockcache = null;
			JSONObject recordInfo = null;
			int dataType = 0;
			for (int i = 0; i < nArrayLength; i++) {
				stockcache = stockArray.getJSONObject(i);
				dataType = stockcache.getInt("datatype");
				int synstatus = stockcache.getInt("synstatus");
				// For an add or modify that the server accepted (synstatus 1), the local row takes
				// the server id and is marked unmodified. An update that matches no localid
				// changes nothing and raises no error.
				if(dataType == 0 || dataType == 1){//0,1添加或修改
					if (synstatus == 1) {
						String sql = "Update ptop_invest_stock set id = ?"
								+ ",ismodified = 0 where localid = ?";
						db.execSQL(sql, new Object[] {
								stockcache.getString("recordid"),
								stockcache.getString("localid") });
						
						// Op log rows written before the server id was known are keyed by
						// localiid. They are given the server id here so they match the row
						// updated just above.
						sql = "Update ptop_invest_oplog "
								+ "set iid = ?"
								+ " where localiid = ?"
								+ " and investtype = 7";// 修改修改日志表id
						db.execSQL(sql, new Object[] {
								stockcache.getString("recordid"),
								stockcache.getString("localid") });
					}
				}
				// A confirmed delete removes the row only when both localid and server id match.
				// If the id was never written back, the row stays.
				if(dataType == 2){//2删除
					if (synstatus == 1) {
						String sql = "delete from ptop_invest_stock"
								+ " where localid = ?"
								+ " and id = ?";
						db.execSQL(sql, new Object[] {
								stockcache.getString("localid"),
								stockcache.getString("recordid") });
					}
				}
				// synstatus 3 overwrites the whole row with the record in recordInfo, whatever the
				// datatype. The row is matched by server id, so a row without one is left alone.
				// Every listed key is required; a missing key rolls back the whole batch.
				if(synstatus == 3){
					JSONObject recordInfoT = stockcache
							.getJSONObject("recordInfo");
					recordInfo = recordInfoT;
					String sql = "UPDATE ptop_invest_stock SET id = ?"
							+ ",uid = ?," +
							"comid = ?," +
							"stock_price = ?," +
							"stock_count = ?," +
							"add_time = ?," +
							"update_time = ?," +
							"invest_type = ?," +
							"invest_time = ?," +
							"come_from = ?," +
							"remark = ?,ismodified=0"
							+ " WHERE id = ?";
					db.execSQL(sql, new Object[] {
							recordInfo.getString("id"),
							recordInfo.getString("uid"),
							recordInfo.getString("comid"),
							recordInfo.getString("stock_price"),
							recordInfo.getString("stock_count"),
							recordInfo.getString("add_time"),
							recordInfo.getString("update_time"),
							recordInfo.getString("invest_type"),
							recordInfo.getString("invest_time"),
							recordInfo.getString("come_from"),
							recordInfo.getString("remark"),
							recordInfo.getString("id") });
				}
			}
			
			JSONArray fundArray = obj.getJSONArray("fundArray");
			nArrayLength = fundArray.length();
			JSONObject fundcache = null;
			// The same locals are reused for each array, so they are reset before the next loop.
			recordInfo = null;
			dataType = 0;
			for (int i = 0; i < nArrayLength; i++) {
				fundcache = fundArray.getJSONObject(i);
				dataType = fundcache.getInt("datatype");
				int synstatus = fundcache.getInt("synstatus");
				if(dataType == 0 || dataType == 1){//0,1添加或修改
					if (synstatus == 1) {
						String sql = "Update ptop_invest_fund set id = ?"
								+ ",ismodified = 0 where localid = ?";
						db.execSQL(sql, new Object[] {
								fundcache.getString("recordid"),
								fundcache.getString("localid") });
						
						sql = "Update ptop_invest_oplog "
								+ "set iid = ?"
								+ " where localiid = ?"
								+ " and investtype = 8";// 修改修改日志表id
						db.execSQL(sql, new Object[] {
								fundcache.getString("recordid"),
								fundcache.getString("localid") });
					}
				}
				if(dataType == 2){//2删除
					if (synstatus == 1) {
						String sql = "delete from ptop_invest_fund"
								+ " where localid = ?"
								+ " and id = ?";
						db.execSQL(sql, new Object[] {
								fundcache.getString("localid"),
								fundcache.getString("recordid") });
					}
				}
				// Same overwrite as for stocks, but only the four purchase fields may be absent.
				// They default to 1, 0, 1 and 0. All other keys are required.
				if(synstatus == 3){
					JSONObject recordInfoT = fundcache
							.getJSONObject("recordInfo");
					recordInfo = recordInfoT;
					StringBuilder sql = new StringBuilder();
					sql.append("UPDATE ptop_invest_fund SET ")
							.append("id = ?")
							.append(",uid = ?")
							.append(",comid = ?")
							.append(",fund_price = ?")
							.append(",fund_count = ?")
							.append(",add_time = ?")
							.append(",update_time = ?")
							.append(",invest_type = ?")
							.append(",invest_time = ?")
							.append(",come_from = ?")
							.append(",remark = ?")
							.append(",purchase_type = ?")
							.append(",purchase_amount = ?")
							.append(",purchase_rate_type = ?")
							.append(",purchase_rate = ?")
							.append(",sell_rate = ?")
							.append(",profit_type = ?")
							.append(",fee_type = ?")
							.append(",money = ?")
							.append(",redemption_money = ?")
							.append(",bonus_money = ?")
							.append(",ismodified = 0")
							.append(" WHERE id = ?");
					db.execSQL(sql.toString(), new Object[] {
							recordInfo.getString("id"),
							recordInfo.getString("uid"),
							recordInfo.getString("comid"),
							recordInfo.getString("fund_price"),
							recordInfo.getString("fund_count"),
							recordInfo.getString("add_time"),
							recordInfo.getString("update_time"),
							recordInfo.getString("invest_type"),
							recordInfo.getString("invest_time"),
							recordInfo.getString("come_from"),
							recordInfo.getString("remark"),
							recordInfo.optString("purchase_type", "1"),
							recordInfo.optString("purchase_amount", "0"),
							recordInfo.optString("purchase_rate_type", "1"),
							recordInfo.optString("purchase_rate", "0"),
							recordInfo.getString("sell_rate"),
							recordInfo.getString("profit_type"),
							recordInfo.getString("fee_type"),
							recordInfo.getString("money"),
							recordInfo.getString("redemption_money"),
							recordInfo.getString("bonus_money"),
							recordInfo.getString("id") });
				}
			}
			
			JSONArray bankArray = obj.getJSONArray("bankArray");
			nArrayLength = bankArray.length();
			JSONObject bankcache = null;
			recordInfo = null;
			dataType = 0;
			for (int i = 0; i < nArrayLength; i++) {
				bankcache = bankArray.getJSONObject(i);
				dataType = bankcache.getInt("datatype");
				int synstatus = bankcache.getInt("synstatus");
				if(dataType == 0 || dataType == 1){//0,1添加或修改
					if (synstatus == 1) {
						String sql = "Update ptop_invest_bank set id = ?"
								+ ",ismodified = 0 where localid = ?";
						db.execSQL(sql, new Object[] {
								bankcache.getString("recordid"),
								bankcache.getString("localid") });
						
						sql = "Update ptop_invest_oplog "
								+ "set iid = ?"
								+ " where localiid = ?"
								+ " and (investtype = 5 or investtype = 6)";// 修改修改日志表id
						db.execSQL(sql, new Object[] {
								bankcache.getString("recordid"),
								bankcache.getString("localid") });
					}
				}
				if(dataType == 2){//2删除
					if (synstatus == 1) {
						String sql = "delete from ptop_invest_bank"
								+ " where localid = ?"
								+ " and id = ?";
						db.execSQL(sql, new Object[] {
								bankcache.getString("localid"),
								bankcache.getString("recordid") });
					}
				}
				if(synstatus == 3){
					JSONObject recordInfoT = bankcache
							.getJSONObject("recordInfo");
					recordInfo = recordInfoT;
					String sql = "UPDATE ptop_invest_bank SET id = ?"
							+ ",uid = ?," +
							"comid = ?," +
							"invest_type = ?," +
							"work_date = ?," +
							"money = ?," +
							"month = ?," +
							"time_flag = ?," +
							"invest_time = ?," +
							"update_time = ?," +
							"come_from = ?," +
							"remark = ?," +
							"status = ?," +
							"add_time = ?," +
							"profit = ?," +
							"rate = ?,ismodified = 0"
							+ " WHERE id = ?";
					db.execSQL(sql, new Object[] {
							recordInfo.getString("id"),
							recordInfo.getString("uid"),
							recordInfo.getString("comid"),
							recordInfo.getString("invest_type"),
							recordInfo.getString("work_date"),
							recordInfo.getString("money"),
							recordInfo.getString("month"),
							recordInfo.getString("time_flag"),
							recordInfo.getString("invest_time"),
							recordInfo.getString("update_time"),
							recordInfo.getString("come_from"),
							recordInfo.getString("remark"),
							recordInfo.getString("status"),
							recordInfo.getString("add_time"),
							recordInfo.getString("profit"),
							recordInfo.getString("rate"),
							recordInfo.getString("id") });
				}
			}
			
			JSONArray moneyFundArray = obj.getJSONArray("moneyFundArray");
			nArrayLength = moneyFundArray.length();
			JSONObject moneyFundcache = null;
			recordInfo = null;
			dataType = 0;
			for (int i = 0; i < nArrayLength; i++) {
				moneyFundcache = moneyFundArray.getJSONObject(i);
				dataType = moneyFundcache.getInt("datatype");
				int synstatus = moneyFundcache.getInt("synstatus");
				if(dataType == 0 || dataType == 1){//0,1添加或修改
					if (synstatus == 1) {
						String sql = "Update ptop_invest_money_fund set id = ?"
								+ ",ismodified = 0 where localid = ?";
						db.execSQL(sql, new Object[] {
								moneyFundcache.getString("recordid"),
								moneyFundcache.getString("localid") });
						
						sql = "Update ptop_invest_oplog "
								+ "set iid = ?"
								+ " where localiid = ?"
								+ " and investtype = 9";// 修改修改日志表id
						db.execSQL(sql, new Object[] {
								moneyFundcache.getString("recordid"),
								moneyFundcache.getString("localid") });
					}
				}
				if(dataType == 2){//2删除
					if (synstatus == 1) {
						String sql = "delete from ptop_invest_money_fund"
								+ " where localid = ?"
								+ " and id = ?";
						db.execSQL(sql, new Object[] {
								moneyFundcache.getString("localid"),
								moneyFundcache.getString("recordid") });
					}
				}
				if(synstatus == 3){
					JSONObject recordInfoT = moneyFundcache
							.getJSONObject("recordInfo");
					recordInfo = recordInfoT;
					String sql = "UPDATE ptop_invest_money_fund SET id = ?"
							+ ",uid = ?," +
							"comid = ?," +
							"money = ?," +
							"profit = ?," +
							"invest_type = ?," +
							"work_date = ?," +
							"add_time = ?," +
							"update_time = ?," +
							"remark = ?," +
							"come_from = ?,ismodified = 0"
							+ " WHERE id = ?";
					db.execSQL(sql, new Object[] {
							recordInfo.getString("id"),
							recordInfo.getString("uid"),
							recordInfo.getString("comid"),
							recordInfo.getString("money"),
							recordInfo.getString("profit"),
							recordInfo.getString("invest_type"),
							recordInfo.getString("work_date"),
							recordInfo.getString("add_time"),
							recordInfo.getString("update_time"),
							recordInfo.getString("remark"),
							recordInfo.getString("come_from"),
							recordInfo.getString("id") });
				}
			}
			
			db.setTransactionSuccessful();
		}
		catch (Exception e) {
			e.printStackTrace();
		} finally {
			// The transaction is ended before the database is closed. This commits or rolls back
			// depending on whether setTransactionSuccessful was reached.
			db.endTransaction();
			closeDatabase();
		}
	}

	/**
	 * Lists, for the current user, every row in the four tables that already has a server id (id
	 * != 0). Each entry holds localid, recordid and updatetime. The first two keys match the ones
	 * saveOff2OnOtherInvest reads back. A non-null object is always returned. After an error it
	 * may hold only the arrays built so far.
	 */
	public JSONObject getOn2OffOtherInvest() {
		SQLiteDatabase db = openDatabase();
		JSONObject jsonObject = new JSONObject();
		Cursor c = null;
		try {
			String userID = LoginManager.getInstance().getUid();
			jsonObject.put("userid", userID);
			JSONArray stockArray = new JSONArray();
			c = db.rawQuery("select localid,id,update_time from ptop_invest_stock where id != 0 and uid="+userID, null);
			// A failure while reading keeps the rows already added. The array is still stored and
			// the next table is still read.
			try {
				while (c.moveToNext()) {
					JSONObject bc = new JSONObject();
					bc.put("localid", c.getInt(0));
					// The server id is read as an int, so a column value outside the int range
					// would not come through intact.
					bc.put("recordid", c.getInt(1));
					bc.put("updatetime", c.getString(2));
					stockArray.put(bc);
				}
			} catch (Exception e) {
				// keep the rows read so far
			} finally {
				// The cursor is closed before c is reassigned to the next query. Otherwise the
				// previous cursor would stay open.
				if (c != null && !c.isClosed()) {
					c.close();
					c = null;
				}
			}
			jsonObject.put("stockArray", stockArray);
			
			JSONArray fundArray = new JSONArray();
			c = db.rawQuery("select localid,id,update_time from ptop_invest_fund where id != 0 and uid="+userID, null);
			try {
				while (c.moveToNext()) {
					JSONObject bc = new JSONObject();
					bc.put("localid", c.getInt(0));
					bc.put("recordid", c.getInt(1));
					bc.put("updatetime", c.getString(2));
					fundArray.put(bc);
				}
			} catch (Exception e) {
				// keep the rows read so far
			} finally {
				if (c != null && !c.isClosed()) {
					c.close();
					c = null;
				}
			}
			jsonObject.put("fundArray", fundArray);
			
			JSONArray bankArray = new JSONArray();
			c = db.rawQuery("select localid,id,update_time from ptop_invest_bank where id != 0 and uid="+userID, null);
			try {
				while (c.moveToNext()) {
					JSONObject bc = new JSONObject();
					bc.put("localid", c.getInt(0));
					bc.put("recordid", c.getInt(1));
					bc.put("updatetime", c.getString(2));
					bankArray.put(bc);
				}
			} catch (Exception e) {
				// keep the rows read so far
			} finally {
				if (c != null && !c.isClosed()) {
					c.close();
					c = null;
				}
			}
			jsonObject.put("bankArray", bankArray);
			
			JSONArray moneyFundArray = new JSONArray();
			c = db.rawQuery("select localid,id,update_time from ptop_invest_money_fund where id != 0 and uid="+userID, null);
			try {
				while (c.moveToNext()) {
					JSONObject bc = new JSONObject();
					bc.put("localid", c.getInt(0));
					bc.put("recordid", c.getInt(1));
					bc.put("updatetime", c.getString(2));
					moneyFundArray.put(bc);
				}
			} catch (Exception e) {
				// keep the rows read so far
			} finally {
				if (c != null && !c.isClosed()) {
					c.close();
					c = null;
				}
			}
			jsonObject.put("moneyFundArray", moneyFundArray);
			
		} catch (Exception e) {
			// return what has been collected so far
		}finally{
			// Closing happens here even when an error cut the collection short.
			closeDatabase();
		}
		return jsonObject;
	}
	
}
