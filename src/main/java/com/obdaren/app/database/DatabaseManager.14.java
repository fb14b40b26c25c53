package com.obdaren.app.database;

import android.annotation.SuppressLint;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import cn.belbelor.browser_chat.util.LoginManager;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Builds and applies sync payloads between the local investment tables and the server. In every
 * table, ismodified 0 means the row is in sync with the server, 3 means it was deleted locally,
 * and 1 or 2 means it has changes waiting to be sent. An id of 0 means the server has not assigned
 * an id yet.
 */
@SuppressLint("SimpleDateFormat")
public class DatabaseManager {
		
	/**
	 * 保存返回的离线操作
	 */
	public boolean saveOn2OffOpLog(JSONObject infoObject) {	
		
		// All changes from one server response run in one transaction. If an exception reaches the
		// outer catch, setTransactionSuccessful is skipped and endTransaction rolls back the whole
		// batch.
		SQLiteDatabase db = openDatabase();
		
		db.beginTransaction();
		try {		
			JSONArray logArray = infoObject.getJSONArray("logarray");
			int length = logArray.length();
			for (int i = 0; i < length; ++i) {		
				JSONObject logObject = logArray.getJSONObject(i);
				// This read is outside the per-entry try, so an entry without datatype rolls back
				// the whole batch, not just that entry.
				int datatype = logObject.getInt("datatype");
				
				// A failure inside this block skips only the current entry. The other entries in
				// the transaction still commit.
				try {
					if (datatype == 0) {
						JSONObject logInfoObject = logObject.getJSONObject("loginfo");
						
						String selectSql = null;
						// The server's iid is looked up in the parent table for its investtype to
						// find the local parent row. An investtype with no branch here leaves
						// selectSql null, and the entry is skipped.
						int investtype = logInfoObject.getInt("investtype");
						// matching stock
						if (investtype == 7) {
							selectSql = "select localid from ptop_invest_stock where id = ?";
						}
						// matching fund
						else if (investtype == 8) {
							selectSql = "select localid from ptop_invest_fund where id = ?";
						}
						// matching money fund
						else if (investtype == 9) {
							selectSql = "select localid from ptop_invest_money_fund where id = ?";
						}
						// matching bank
						else if (investtype == 6 || investtype == 5) {
							selectSql = "select localid from ptop_invest_bank where id = ?";
						}
						// matching other
						else if (investtype == 3) {
							selectSql = "select localid from InvestRecord where id = ?";
						}
						
						
						if (selectSql != null) {
							Cursor cursor = db.rawQuery(selectSql, new String[] { logInfoObject.getString("iid") });
							try {
								// If the parent investment is not stored locally, the log is not
								// inserted. Without a parent there would be no localiid to link it
								// to.
								if (cursor.moveToFirst()) {
									int logLocalIid = cursor.getInt(0);
									// The row comes from the server, so ismodified is fixed at 0
									// and the row is not sent back on the next upload.
									String sql = "INSERT INTO ptop_invest_oplog (id,uid,investtype,localiid,iid,optype,opmoney,oldmoney,newmoney,stockcount,stockprice,profit,addtime,ismodified) VALUES(?,?,?,?,?,?,?,?,?,?,?,?,?,0)";
									db.execSQL(sql, new Object[] {
											logInfoObject.getString("id"), logInfoObject.getString("uid"), logInfoObject.getString("investtype"), logLocalIid,
											logInfoObject.getString("iid"), logInfoObject.getString("optype"), logInfoObject.getString("opmoney"), logInfoObject.getString("oldmoney"),
											logInfoObject.getString("newmoney"), logInfoObject.getString("stockcount"), logInfoObject.getString("stockprice"), logInfoObject.getString("profit"),
											logInfoObject.getString("addtime") });
								}
								
								
							} catch (Exception e) {
								;
							}
							finally {		
								cursor.close();
							}
						}
																		
					}
					else if (datatype == 2) {
						String localid = logObject.getString("localid");
						
						// The delete must match both localid and the server id. If the server's
						// pair does not match a local row, nothing is removed.
						String sql = "delete from ptop_invest_oplog where localid = ? and id = ?";
						db.execSQL(sql, new Object[] { localid, logObject.getString("logid") });				
					}
				} 
				catch (Exception e) {
					;
				}
				
				
			}
			
			db.setTransactionSuccessful();
		} catch (JSONException e) {
			;
		} catch (SQLException e) {
			;
		}
		
		db.endTransaction();
		
		closeDatabase();
		
		return true;
	}
	
	/**
	 * 获取本地离线操作
	 */
	public JSONArray getOff2OnOperLog() {
		SQLiteDatabase db = openDatabase();
		
		JSONArray logArray = new JSONArray();
		
		String uid = LoginManager.getInstance().getUid();
		
		// 获取需要提交的离线操作记录
		String sql = "select * from ptop_invest_oplog where uid = ? and ismodified != 0";
		// With select *, columns are read by position. 0 is localid, 1 is the server id, 14 is
		// addtime and 15 is ismodified, so the order of columns in the table must not change.
		Cursor cursor = db.rawQuery(sql, new String[] { String.valueOf(uid) });
		try {
			while (cursor.moveToNext()) {
				JSONObject logObject = new JSONObject();
				int ismodified = cursor.getInt(15);	
							
				int id = cursor.getInt(1);
				// A log that has never reached the server (id 0) is sent as an add (datatype 0). A
				// log the server knows that was deleted locally is sent as a delete (datatype 2)
				// with its server id.
				if (id == 0 && ismodified != 3) {
					logObject.put("localid", cursor.getInt(0));
					logObject.put("datatype", 0);
					logObject.put("logid", 0);
					logObject.put("addtime", cursor.getString(14));
				}
				else if (id != 0 && ismodified == 3) {
					logObject.put("localid", cursor.getInt(0));
					logObject.put("datatype", 2);
					logObject.put("logid", cursor.getInt(1));
					logObject.put("addtime", cursor.getString(14));
				}
							
				// Deletes carry only the identifiers. The full loginfo goes out only for rows that
				// are not marked deleted.
				if (ismodified != 3) {
					JSONObject logInfoObject = new JSONObject();
					logInfoObject.put("localid", cursor.getInt(0));
					logInfoObject.put("id", cursor.getInt(1));
					logInfoObject.put("uid", cursor.getInt(2));
					logInfoObject.put("comid", cursor.getInt(3));
					logInfoObject.put("investtype", cursor.getInt(4));
					logInfoObject.put("localiid", cursor.getInt(5));
					logInfoObject.put("iid", cursor.getInt(6));
					logInfoObject.put("optype", cursor.getInt(7));					
					logInfoObject.put("opmoney", cursor.getDouble(8));
					logInfoObject.put("oldmoney", cursor.getDouble(9));
					logInfoObject.put("newmoney", cursor.getDouble(10));
					logInfoObject.put("stockcount", cursor.getDouble(11));
					logInfoObject.put("stockprice", cursor.getDouble(12));
					logInfoObject.put("profit", cursor.getDouble(13));			
					logInfoObject.put("addtime", cursor.getString(14));
					logInfoObject.put("ismodified", cursor.getString(15));
							
					logObject.put("loginfo", logInfoObject);
				}
						
				logArray.put(logObject);
			}
		} catch (Exception e) {
			;
		}
		finally {		
			cursor.close();
		}
		closeDatabase();
		
		return logArray;
	}
	
	
	
	
	/**
	 * 保存返回的线下添加的操作日志
	 */
	public boolean saveOff2OnOperLog(JSONObject infoObject) {	
		
		SQLiteDatabase db = openDatabase();
		
		// This method has no per-entry catch, unlike saveOn2OffOpLog. One malformed entry means no
		// entry in the response is applied.
		db.beginTransaction();
		try {		
			JSONArray logArray = infoObject.getJSONArray("logarray");
			for (int i = 0; i < logArray.length(); ++i) {		
				JSONObject logObject = logArray.getJSONObject(i);
				int datatype = logObject.getInt("datatype");
				int synstatus = logObject.getInt("synstatus");
				
				// 0:添加, 2:删除		
				if (datatype == 0 && synstatus == 1) {
					String sql = "Update ptop_invest_oplog set id = ?,ismodified = 0 where localid = ?";
					db.execSQL(sql, new Object[] { logObject.getString("logid"), logObject.getString("localid") });
				}
				if (datatype == 2 && synstatus == 1) {
					String sql = "delete from ptop_invest_oplog where localid = ? and id = ?";
					db.execSQL(sql, new Object[] { logObject.getString("localid"), logObject.getString("logid") });
				}
				
				// synstatus 3 overwrites the local row with the server's copy in loginfo and marks
				// it synced. comid and localiid are kept as they are.
				if (synstatus == 3) {
					String localid = logObject.getString("localid");
					JSONObject logInfoObject = logObject.getJSONObject("loginfo");
					
					String sql = "UPDATE ptop_invest_oplog SET " 
									+ "id = ?"
									+ ",uid = ?"
									+ ",investtype = ?"
									+ ",iid = ?"
									+ ",optype = ?"
									+ ",opmoney = ?"
									+ ",oldmoney = ?"
									+ ",newmoney = ?"
									+ ",stockprice = ?"
									+ ",stockcount = ?"
									+ ",profit = ?"
									+ ",ismodified=0"
									+ ",addtime = ?"
									+ " WHERE localid = ?";
									
					// The placeholders put stockprice before stockcount. These arguments must keep
					// that same order.
					db.execSQL(sql, new Object[] {
									logInfoObject.getString("id"),
									logInfoObject.getString("uid"),
									logInfoObject.getString("investtype"),
									logInfoObject.getString("iid"),
									logInfoObject.getString("optype"),
									logInfoObject.getString("opmoney"),
									logInfoObject.getString("oldmoney"),
									logInfoObject.getString("newmoney"),
									logInfoObject.getString("stockprice"),
									logInfoObject.getString("stockcount"),
									logInfoObject.getString("profit"),
									logInfoObject.getString("addtime"),
									localid });
				}
			}
			
			db.setTransactionSuccessful();
		} catch (JSONException e) {
			;
		} catch (Exception e) {
			;
		}
		
		
		db.endTransaction();
		
		closeDatabase();
		
		return true;
	}
	
	
	/**
	 * 获取线下添加的操作记录
	 */
	public JSONObject getOff2OnOtherInvest() {
		SQLiteDatabase db = openDatabase();
		
		JSONObject infoObject = new JSONObject();
		// Counts the records queued across all four tables. It is sent as SyncCount so the
		// receiver can check the total, for example 2 stock rows plus 1 bank row gives 3.
		int syncCount = 0;
		
		try {
			
			String uid = LoginManager.getInstance().getUid();
			infoObject.put("userid", uid);
			
			{
				JSONArray recordArray = new JSONArray();
				// 获取需要提交的记录
				String sql = "select * from ptop_invest_stock where uid = ? and ismodified != 0";
				Cursor cursor = db.rawQuery(sql, new String[] { String.valueOf(uid) });
				try {
					while (cursor.moveToNext()) {
						JSONObject recordObject = new JSONObject();
						// For the stock, fund and money fund tables, ismodified is column 12. In
						// the bank table it is column 17.
						int ismodified = cursor.getInt(12);
						
										
						int id = cursor.getInt(1);
						// Records map to datatype 0 (add), 1 (update) or 2 (delete). A row never
						// sent to the server (id 0) and then deleted locally matches no case and
						// is skipped. It is not counted either, since the server has nothing to
						// remove.
						if (id == 0 && ismodified != 3) {
							recordObject.put("localid", cursor.getInt(0));
							recordObject.put("datatype", 0);
							recordObject.put("recordid", 0);							
							recordObject.put("addtime", cursor.getString(6));
							recordObject.put("updatetime", cursor.getString(7));
						}
						else if (id != 0 && ismodified != 3) {
							recordObject.put("localid", cursor.getInt(0));
							recordObject.put("datatype", 1);
							recordObject.put("recordid", id);	
							recordObject.put("addtime", cursor.getString(6));
							recordObject.put("updatetime", cursor.getString(7));
						}
						else if (id != 0 && ismodified == 3) {
							recordObject.put("localid", cursor.getInt(0));
							recordObject.put("datatype", 2);
							recordObject.put("recordid", id);
							recordObject.put("addtime", cursor.getString(6));
							recordObject.put("updatetime", cursor.getString(7));
						}
						else {
							continue;
						}
						
						// Full record details are attached only for pending adds and updates
						// (ismodified 1 or 2). Deletes need only recordid.
						if (ismodified == 1 || ismodified == 2) {
							JSONObject orderInfoObject = new JSONObject();
							orderInfoObject.put("localid", cursor.getInt(0));
							orderInfoObject.put("id", cursor.getInt(1));
							orderInfoObject.put("uid", cursor.getInt(2));
							orderInfoObject.put("comid", cursor.getInt(3));
							orderInfoObject.put("stock_price", cursor.getDouble(4));
							orderInfoObject.put("stock_count", cursor.getInt(5));
							orderInfoObject.put("add_time", cursor.getString(6));
							orderInfoObject.put("update_time", cursor.getString(7));
							orderInfoObject.put("invest_type", cursor.getInt(8));
							orderInfoObject.put("invest_time", cursor.getString(9));
							orderInfoObject.put("come_from", cursor.getInt(10));
							orderInfoObject.put("remark", cursor.getString(11));
							orderInfoObject.put("ismodified", cursor.getInt(12));
							orderInfoObject.put("profit", cursor.getDouble(13));
							
							
							recordObject.put("recordInfo", orderInfoObject);
						}
								
						syncCount++;
						
						recordArray.put(recordObject);
					}
				} catch (Exception e) {
					;
				}
				finally {		
					cursor.close();
				}
				// A table with nothing pending leaves its array key out of the payload entirely,
				// rather than sending an empty array.
				if (recordArray.length() > 0) {
					infoObject.put("stockArray", recordArray);
				}
			}
			
			{
				JSONArray recordArray = new JSONArray();
				// 获取需要提交的记录
				String sql = "select * from ptop_invest_fund where uid = ? and ismodified != 0";
				Cursor cursor = db.rawQuery(sql, new String[] { String.valueOf(uid) });
				try {
					while (cursor.moveToNext()) {
						JSONObject recordObject = new JSONObject();
						int ismodified = cursor.getInt(12);
						
										
						int id = cursor.getInt(1);
						if (id == 0 && ismodified != 3) {
							recordObject.put("localid", cursor.getInt(0));				
							recordObject.put("datatype", 0);
							recordObject.put("recordid", 0);
							recordObject.put("addtime", cursor.getString(6));
							recordObject.put("updatetime", cursor.getString(7));
						}
						else if (id != 0 && ismodified != 3) {
							recordObject.put("localid", cursor.getInt(0));							
							recordObject.put("datatype", 1);
							recordObject.put("recordid", id);	
							recordObject.put("addtime", cursor.getString(6));
							recordObject.put("updatetime", cursor.getString(7));
						}
						else if (id != 0 && ismodified == 3) {
							recordObject.put("localid", cursor.getInt(0));										
							recordObject.put("datatype", 2);
							recordObject.put("recordid", id);							
							recordObject.put("addtime", cursor.getString(6));
							recordObject.put("updatetime", cursor.getString(7));
						}
						else {
							continue;
						}
						
						if (ismodified == 1 || ismodified == 2) {
							JSONObject orderInfoObject = new JSONObject();
							orderInfoObject.put("localid", cursor.getInt(0));
							orderInfoObject.put("id", cursor.getInt(1));
							orderInfoObject.put("uid", cursor.getInt(2));
							orderInfoObject.put("comid", cursor.getInt(3));
							orderInfoObject.put("fund_price", cursor.getDouble(4));
							orderInfoObject.put("fund_count", cursor.getDouble(5));
							orderInfoObject.put("add_time", cursor.getString(6));
							orderInfoObject.put("update_time", cursor.getString(7));
							orderInfoObject.put("invest_type", cursor.getInt(8));
							orderInfoObject.put("invest_time", cursor.getString(9));
							orderInfoObject.put("come_from", cursor.getInt(10));
							orderInfoObject.put("remark", cursor.getString(11));
							orderInfoObject.put("ismodified", cursor.getInt(12));
							orderInfoObject.put("profit", cursor.getDouble(13));
							orderInfoObject.put("purchase_type", cursor.getInt(14));
							orderInfoObject.put("purchase_amount", cursor.getDouble(15));							
							orderInfoObject.put("purchase_rate_type", cursor.getInt(16));
							orderInfoObject.put("purchase_rate", cursor.getDouble(17));
							orderInfoObject.put("sell_rate", cursor.getDouble(18));
							orderInfoObject.put("profit_type", cursor.getInt(19));
							orderInfoObject.put("fee_type", cursor.getInt(20));
							orderInfoObject.put("money", cursor.getDouble(21));
							orderInfoObject.put("redemption_money", cursor.getDouble(22));
							orderInfoObject.put("bonus_money", cursor.getDouble(23));
							
							recordObject.put("recordInfo", orderInfoObject);
						}
								
						syncCount++;
						
						recordArray.put(recordObject);
					}
				} catch (Exception e) {
					;
				}
				finally {		
					cursor.close();
				}
				if (recordArray.length() > 0) {
					infoObject.put("fundArray", recordArray);
				}
			}
			
			{
				JSONArray recordArray = new JSONArray();
				// 获取需要提交的记录
				String sql = "select * from ptop_invest_bank where uid = ? and ismodified != 0";
				Cursor cursor = db.rawQuery(sql, new String[] { String.valueOf(uid) });
				try {
					while (cursor.moveToNext()) {
						JSONObject recordObject = new JSONObject();
						int ismodified = cursor.getInt(17);
						
										
						int id = cursor.getInt(1);
						if (id == 0 && ismodified != 3) {
							recordObject.put("localid", cursor.getInt(0));
							recordObject.put("datatype", 0);
							recordObject.put("recordid", 0);							
							// The bank table has a different layout. addtime is column 14 and
							// updatetime is column 10, unlike the columns 6 and 7 used for stock
							// and fund.
							recordObject.put("addtime", cursor.getString(14));
							recordObject.put("updatetime", cursor.getString(10));
						}
						else if (id != 0 && ismodified != 3) {
							recordObject.put("localid", cursor.getInt(0));
							recordObject.put("datatype", 1);
							recordObject.put("recordid", id);	
							recordObject.put("addtime", cursor.getString(14));
							recordObject.put("updatetime", cursor.getString(10));
						}
						else if (id != 0 && ismodified == 3) {
							recordObject.put("localid", cursor.getInt(0));
							recordObject.put("datatype", 2);
							recordObject.put("recordid", id);
							recordObject.put("addtime", cursor.getString(14));
							recordObject.put("updatetime", cursor.getString(10));
						}
						else {
							continue;
						}
						
						if (ismodified == 1 || ismodified == 2) {
							JSONObject orderInfoObject = new JSONObject();
							orderInfoObject.put("localid", cursor.getInt(0));
							orderInfoObject.put("id", cursor.getInt(1));
							orderInfoObject.put("uid", cursor.getInt(2));
							orderInfoObject.put("comid", cursor.getInt(3));
							orderInfoObject.put("invest_type", cursor.getInt(4));
							orderInfoObject.put("work_date", cursor.getString(5));
							orderInfoObject.put("money", cursor.getDouble(6));
							orderInfoObject.put("month", cursor.getInt(7));
							orderInfoObject.put("time_flag", cursor.getInt(8));
							orderInfoObject.put("invest_time", cursor.getString(9));
							orderInfoObject.put("update_time", cursor.getString(10));
							orderInfoObject.put("come_from", cursor.getInt(11));
							orderInfoObject.put("remark", cursor.getString(12));
							orderInfoObject.put("status", cursor.getInt(13));
							orderInfoObject.put("add_time", cursor.getString(14));
							orderInfoObject.put("profit", cursor.getDouble(15));
							orderInfoObject.put("rate", cursor.getDouble(16));
							orderInfoObject.put("ismodified", cursor.getInt(17));
							orderInfoObject.put("expiration_date", cursor.getString(18));

							
							recordObject.put("recordInfo", orderInfoObject);
						}
								
						syncCount++;
						
						recordArray.put(recordObject);
					}
				} catch (Exception e) {
					;
				}
				finally {		
					cursor.close();
				}
				if (recordArray.length() > 0) {
					infoObject.put("bankArray", recordArray);
				}
			}
			
			{
				JSONArray recordArray = new JSONArray();
				// 获取需要提交的记录
				String sql = "select * from ptop_invest_money_fund where uid = ? and ismodified != 0";
				Cursor cursor = db.rawQuery(sql, new String[] { String.valueOf(uid) });
				try {
					while (cursor.moveToNext()) {
						JSONObject recordObject = new JSONObject();
						// For money fund rows, addtime and updatetime are columns 7 and 8.
						int ismodified = cursor.getInt(12);
						
										
						int id = cursor.getInt(1);
						if (id == 0 && ismodified != 3) {
							recordObject.put("localid", cursor.getInt(0));
							recordObject.put("datatype", 0);
							recordObject.put("recordid", 0);							
							recordObject.put("addtime", cursor.getString(7));
							recordObject.put("updatetime", cursor.getString(8));
						}
						else if (id != 0 && ismodified != 3) {
							recordObject.put("localid", cursor.getInt(0));
							recordObject.put("datatype", 1);
							recordObject.put("recordid", id);	
							recordObject.put("addtime", cursor.getString(7));
							recordObject.put("updatetime", cursor.getString(8));
						}
						else if (id != 0 && ismodified == 3) {
							recordObject.put("localid", cursor.getInt(0));											
							recordObject.put("datatype", 2);
							recordObject.put("recordid", id);	
							recordObject.put("addtime", cursor.getString(7));
							recordObject.put("updatetime", cursor.getString(8));
						}
						else {
							continue;
						}
						
						if (ismodified == 1 || ismodified == 2) {
							JSONObject orderInfoObject = new JSONObject();
							// Unlike the other three tables, the money fund details omit localid.
							// The receiver can still match the row through the outer localid.
							orderInfoObject.put("id", cursor.getInt(1));
							orderInfoObject.put("uid", cursor.getInt(2));
							orderInfoObject.put("comid", cursor.getInt(3));
							orderInfoObject.put("money", cursor.getDouble(4));
							orderInfoObject.put("profit", cursor.getDouble(5));
							orderInfoObject.put("work_date", cursor.getString(6));
							orderInfoObject.put("add_time", cursor.getString(7));							
							orderInfoObject.put("update_time", cursor.getString(8));
							orderInfoObject.put("invest_type", cursor.getInt(9));
							orderInfoObject.put("remark", cursor.getString(10));
							orderInfoObject.put("come_from", cursor.getInt(11));
							
							recordObject.put("recordInfo", orderInfoObject);
						}
								
						syncCount++;
						
						recordArray.put(recordObject);
					}
				} catch (Exception e) {
					;
				}
				finally {		
					cursor.close();
				}
				if (recordArray.length() > 0) {
					infoObject.put("moneyFundArray", recordArray);
				}
			}
			
			// SyncCount is added only if every earlier put succeeded. A JSONException partway
			// through returns an object without it.
			infoObject.put("SyncCount", syncCount);
		} catch (JSONException e) {
			;
		}
		finally {
			closeDatabase();
		}
		
		
		return infoObject;
	}
}
