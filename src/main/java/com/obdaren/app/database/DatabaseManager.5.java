package com.obdaren.app.database;

import android.annotation.SuppressLint;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import cn.belbelor.browser_chat.util.API;
import cn.belbelor.browser_chat.util.LoginManager;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * SimpleDateFormat is not thread-safe, so one instance must not format or parse from concurrent
 * threads.
 */
@SuppressLint("SimpleDateFormat")
public class DatabaseManager {
	private SimpleDateFormat mDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	private SimpleDateFormat mDateFormat2 = new SimpleDateFormat("yyyy-MM-dd");
	


	/**
	 * Columns are read by position, so the feeding query must return them in exactly this order. A
	 * JSONException, such as one from a NaN double, stops filling and the partial object is
	 * returned.
	 */
	private JSONObject genFundInvestInfo(Cursor cursor) {
		JSONObject object = new JSONObject();
		try {
			object.put("localid", cursor.getInt(0));
			object.put("id", cursor.getInt(1));
			object.put("uid", cursor.getInt(2));
			object.put("comid", cursor.getInt(3));
			object.put("fund_price", cursor.getDouble(4));
			object.put("fund_count", cursor.getDouble(5));
			object.put("add_time", cursor.getString(6));
			object.put("update_time", cursor.getString(7));
			object.put("invest_type", cursor.getInt(8));
			object.put("invest_time", cursor.getString(9));
			object.put("come_from", cursor.getInt(10));
			object.put("remark", cursor.getString(11));
			object.put("ismodified", cursor.getInt(12));
			object.put("profit", cursor.getDouble(13));
			object.put("purchase_type", cursor.getInt(14));
			object.put("purchase_amount", cursor.getDouble(15));
			object.put("purchase_rate_type", cursor.getInt(16));
			object.put("purchase_rate", cursor.getDouble(17));
			object.put("sell_rate", cursor.getDouble(18));
			object.put("profit_type", cursor.getInt(19));
			object.put("fee_type", cursor.getInt(20));
			object.put("money", cursor.getDouble(21));
			object.put("redemption_money", cursor.getDouble(22));
			object.put("bonus_money", cursor.getDouble(23));
		} catch (JSONException e) {
		}
		return object;
	}

	public JSONObject genMoneyFundInvestInfo(Cursor cursor) {
		JSONObject object = new JSONObject();
		try {
			object.put("localid", cursor.getInt(0));
			object.put("id", cursor.getInt(1));
			object.put("uid", cursor.getInt(2));
			object.put("comid", cursor.getInt(3));
			object.put("money", cursor.getDouble(4));
			object.put("profit", cursor.getDouble(5));
			object.put("work_date", cursor.getString(6));
			object.put("add_time", cursor.getString(7));
			object.put("update_time", cursor.getString(8));
			object.put("invest_type", cursor.getInt(9));
			object.put("remark", cursor.getString(10));
			object.put("come_from", cursor.getInt(11));
			object.put("ismodified", cursor.getInt(12));
		} catch (Exception e) {
		}
		return object;
	}

	private JSONObject genOperLogInfo(Cursor cursor) {
		JSONObject object = new JSONObject();
		try {
			object.put("localid", cursor.getInt(0));
			object.put("id", cursor.getInt(1));
			object.put("uid", cursor.getInt(2));
			object.put("comid", cursor.getInt(3));
			object.put("investtype", cursor.getInt(4));
			object.put("localiid", cursor.getInt(5));
			object.put("iid", cursor.getInt(6));
			object.put("optype", cursor.getInt(7));
			object.put("opmoney", cursor.getDouble(8));
			object.put("oldmoney", cursor.getDouble(9));
			object.put("newmoney", cursor.getDouble(10));
			object.put("stockcount", cursor.getDouble(11));
			object.put("stockprice", cursor.getDouble(12));
			object.put("profit", cursor.getDouble(13));
			object.put("addtime", cursor.getString(14));
			// Here ismodified is read as a string, unlike the other row builders.
			object.put("ismodified", cursor.getString(15));
		} catch (JSONException e) {
		}
		return object;
	}

 
	/**
	 * Updates one Investrecord_sec installment and carries the change to its Investrecord in one
	 * transaction. obj needs state, money, profit, counterfee, back, localid and localiid.
	 */
	public boolean updateRepay(JSONObject obj) {
		SQLiteDatabase database = openDatabase();
		database.beginTransaction();// 开启事务
		try {
			String strUpdateTime = mDateFormat.format(new Date());
			/***** update current date repay state ****/
			StringBuilder builder = new StringBuilder();
			builder.append("update Investrecord_sec set ").append(" state = ?")
					.append(",money= ?")
					.append(",profit= ?")
					.append(",counterfee= ?")
					.append(", updatetime = ?")
					.append(",back = ?")
					.append(",ismodified = 2")
					.append(" where localid = ?");
			// A missing or non-numeric key in obj throws JSONException here, so nothing from this
			// call is committed.
			database.execSQL(builder.toString(), new Object[] {
					obj.getString("state"), obj.getDouble("money"),
					obj.getDouble("profit"), obj.getDouble("counterfee"),
					strUpdateTime, obj.getString("back"),
					obj.getString("localid") });

			/**** update modified info for invest record ****/
			String sql;
			Cursor cursor;
			// Totals and rates are recomputed only when the caller sets "changed". Otherwise only
			// progress and updatetime move.
			if (obj.optBoolean("changed", false)) {// 某一期变化，投资记录需要相应变化
				String strLocaliid = obj.getString("localiid");
				sql = "select work,reward,repay,redreward,dayCount from Investrecord where localid=?";
				double reward = 0;
				double redreward = 0;
				int repay = 0;
				int dayCount = 360;
				String work = "";
				String back = "";
				Cursor rewardCurcor = database.rawQuery(sql, new String[] { strLocaliid });
				try {
					// 从投资记录获取起息日等信息
					if (rewardCurcor.moveToFirst()) {						
						work = rewardCurcor.getString(0);
						reward = rewardCurcor.getDouble(1);
						repay = rewardCurcor.getInt(2);
						redreward = rewardCurcor.getDouble(3);						
						// A stored dayCount of 0 falls back to 360, the same default used when no
						// record is found.
						if(rewardCurcor.getInt(4) == 0){
							dayCount = 360;
						}else{
							dayCount = rewardCurcor.getInt(4);
						}
						
					}
				} catch (Exception e) {
				} finally {
					rewardCurcor.close();
				}

				// Picks the latest live installment (highest levels) of this investment; its back
				// date ends the holding period.
				sql = "select * from Investrecord_sec as a where levels = "
						+ "(select max(b.levels) from Investrecord_sec as b where b.localiid = ?"
						+ " and a.localiid = b.localiid and b.ismodified != 3)";
				try {
					rewardCurcor = database.rawQuery(sql, new String[] { strLocaliid });
					if (rewardCurcor.moveToFirst()) {
						back = rewardCurcor.getString(rewardCurcor
								.getColumnIndex("back"));
					}
				} catch (Exception e) {
				} finally {
					rewardCurcor.close();
				}

				// Rows with ismodified = 3 are soft-deleted and are excluded from these totals.
				sql = "select sum(money),sum(profit),sum(counterfee) from Investrecord_sec where ismodified != 3 and localiid=?";
				cursor = database.rawQuery(sql, new String[] { strLocaliid });
				try {
					if (cursor.moveToFirst()) {
						//获得总投资金额、总利润、总管理费
						double money = cursor.getDouble(0);
						double profit = cursor.getDouble(1);
						double counterfee = cursor.getDouble(2);
						// Drops the time part so the "yyyy-MM-dd" parser accepts "yyyy-MM-dd
						// HH:mm:ss" values. If no installment row was found, back stays empty and
						// parse throws. The Investrecord totals are then left unchanged, while the
						// rest of the transaction still commits.
						work = work.split(" ")[0];
						back = back.split(" ")[0];
						Date workday = mDateFormat2.parse(work);
						Date backday = mDateFormat2.parse(back);
						//获取投资天数
						long days = (backday.getTime() - workday.getTime()) / (1000 * 24 * 60 * 60);
						// Both rates below divide by this net amount, not the gross sum.
						money = money - redreward;//获取实际投资金额
						profit = profit - counterfee;//获取实际投资收益利润
						// Repay types 1 and 7 keep their stored rate and newrate; only the amounts
						// change.
						if (repay == 1 || repay ==7) {
							sql = "update Investrecord set money =" + money
									+ ",profit=" + profit + ",management="
									+ counterfee + ",updatetime = '"
									+ strUpdateTime
									+ "',ismodified = 2 where localid=?";
							database.execSQL(sql, new Object[] { strLocaliid });
						} else {
							//修改年化收益率以及年化复投利率
							double rate = (double) (cursor.getDouble(1)	* dayCount * 100)/ (double) (days * money);		
							// Annualised on API.ONE_YEAR_RATEDAYS_365 days rather than dayCount,
							// with reward and redreward added back.
							double newrate = (double) ((profit + reward - counterfee + redreward)
									* API.ONE_YEAR_RATEDAYS_365 * 100)  / (days * money);
							
							String sql1 = "update Investrecord set money ="	+ money + ",profit=" + profit
									+ ",rate=" + rate 
									+",newrate=" + newrate 
									+ ",management=" + counterfee
									+ ",updatetime = '" + strUpdateTime
									+ "',ismodified = 2 where localid=?";

							database.execSQL(sql1, new Object[] { strLocaliid });
						}
					}
				} catch (Exception e) {	
				} finally {
					cursor.close();
				}
			}

			/***** update progress for invest record****/
			int repayState = obj.getInt("state");
			int localiid = obj.getInt("localiid");
			// Marks the investment finished only when no live installment still has state 1 or 3.
			if (repayState == 2) {// 最后一期回款,修改进度为已完成状态
				sql = "select localid from Investrecord_sec where ismodified != 3 and state in (1,3) and localiid ="
						+ localiid;
				cursor = database.rawQuery(sql, null);
				try {
					if (!cursor.moveToFirst()) {
						sql = "update Investrecord set progress = 2,ismodified = 2,updatetime = '"
								+ strUpdateTime
								+ "' where localid = "
								+ localiid;
						database.execSQL(sql);
					}
				} catch (Exception e) {
				} finally {
					cursor.close();
				}
			} else if (repayState == 1) { //接前一个状态，修改进度为正在进行中
				sql = "update Investrecord set progress = 1,ismodified = 2,updatetime = '"
						+ strUpdateTime
						+ "' where progress = 2 and localid = "
						+ localiid;
				database.execSQL(sql);
			}
			
			// Runs on every call, so the parent record is always flagged modified with the new
			// updatetime.
			sql = "update Investrecord set ismodified = 2,updatetime = '" + strUpdateTime + "' where localid = " + localiid;
			database.execSQL(sql);

			database.setTransactionSuccessful();// 事务正确完成标记
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		// If anything above threw, setTransactionSuccessful never ran, so endTransaction rolls
		// back every change, including the installment update; the method returns true either way.
		database.endTransaction();//事务关闭
		closeDatabase();
		return true;
	}
	/** current date repay process end **/

	public boolean insertInvestLog(JSONObject object) {
		SQLiteDatabase database = openDatabase();
		try {
			String uid = LoginManager.getInstance().getUid();
			StringBuilder builder = new StringBuilder();
			builder.append("insert into Investrecord_log (uid,id,cid,localiid,i_id,localisid,is_id,content,data,addtime,updatetime,photo,ismodified) values(")
					.append("?,0,?,?,?,?,?,?,?,?,?,?,1)");
			database.execSQL(builder.toString(), new Object[] { uid,
					object.getString("cid"), object.getString("localiid"),
					object.getString("i_id"), object.getString("localisid"),
					object.getString("is_id"), object.getString("content"),
					object.getString("data"), object.getString("addtime"),
					object.getString("updatetime"), object.getString("photo") });
		} catch (JSONException e) {
			
		} catch (SQLException e) {
		}
		closeDatabase();
		// Always returns true, even when a missing key or SQL error means nothing was inserted.
		return true;
	}

	public boolean deleteInvestLog(JSONObject object) {
		SQLiteDatabase database = openDatabase();
		boolean bSuccess = false;
		try {
			// Soft delete: ismodified 3 hides the row from getInvestLog.
			String sql = "update Investrecord_log set ismodified = 3 where localid = ?";
			database.execSQL(sql, new Object[] { object.getString("localid") });
			bSuccess = true;
		} catch (JSONException e) {
		} catch (SQLException e) {
		}
		closeDatabase();
		return bSuccess;
	}

	public boolean cleanInvestLog(String localiid) {
		SQLiteDatabase database = openDatabase();
		String uid = LoginManager.getInstance().getUid();
		String sql = "update Investrecord_log set ismodified = 3 where uid = ?"
				+ " and localiid=?";
		// An SQLException here is not caught and reaches the caller.
		database.execSQL(sql, new Object[] { uid, localiid });
		closeDatabase();
		return true;
	}

	/**
	 * Returns an empty list when nothing matches. An error while reading returns the rows read so
	 * far.
	 */
	public ArrayList<JSONObject> getInvestLog(String localiid) {
		SQLiteDatabase database = openDatabase();
		ArrayList<JSONObject> logList = new ArrayList<JSONObject>();
		String sql = "select * from Investrecord_log where ismodified != 3 and localiid = ?";
		Cursor cursor = database.rawQuery(sql, new String[] { localiid });
		try {
			while (cursor.moveToNext()) {
				JSONObject object = genInvestlogObject(cursor);
				logList.add(object);
			}
		} catch (Exception e) {
		} finally {
			cursor.close();
		}
		closeDatabase();
		return logList;
	}

	/**
	 * Fed by select *, so these indices follow the table's own column order.
	 */
	private JSONObject genInvestlogObject(Cursor cursor) {
		JSONObject object = new JSONObject();
		try {
			object.put("localid", cursor.getInt(0));
			object.put("uid", cursor.getInt(1));
			object.put("id", cursor.getInt(2));
			object.put("cid", cursor.getInt(3));
			object.put("localiid", cursor.getInt(4));
			object.put("i_id", cursor.getInt(5));
			object.put("localisid", cursor.getInt(6));
			object.put("is_id", cursor.getInt(7));
			object.put("content", cursor.getString(8));
			object.put("data", cursor.getString(9));
			object.put("addtime", cursor.getString(10));
			object.put("updatetime", cursor.getString(11));
			object.put("photo", cursor.getString(12));
			object.put("ismodified", cursor.getInt(13));
		} catch (JSONException e) {
		} catch (Exception e) {
		}
		return object;
	}

	// 获得等额还款数据
	private JSONArray getRepayDataType1(int month,double money, double rate, double managementrate) {
		JSONArray array = new JSONArray();
		// Total interest of an equal-payment loan at a per-period rate. Example: money 1200, rate
		// 0.01, month 12 gives a payment of about 106.62 and rate_tatal about 79.42.
		double rate_tatal = money * rate * (Math.pow((1 + rate), month)
				/ (Math.pow((1 + rate), month) - 1)) * month - money;
		double avg_month = (rate_tatal + money) / month;
		avg_month = Math.round(avg_month * 100) / (double) 100;
		double moneyTmp = 0;
		double profitTmp = 0;
		double countMoney = money;
		double benjin = 0;
		try {
			// Builds month-1 entries; the final one is added after the loop so it absorbs all
			// rounding. The first entry for the example is interest 12.00, principal 94.62.
			for (int i = 1; i < month; i++) {
				// 拼接每个月的数据
				if (i > 1) {
					countMoney = countMoney - benjin;
				}
				// 本月利息
				double profit = countMoney * rate;
				profit = Math.round(profit * 100) / (double) 100;
				// 本月本金
				benjin = avg_month - profit;
				moneyTmp += benjin;
				profitTmp += profit;
				JSONObject object = new JSONObject();
				object.put("intrest", profit);
				object.put("money_month", benjin);
				double counterfee = profit * managementrate;
				counterfee = Math.round(counterfee * 100) / (double) 100;
				object.put("counterfee", counterfee);
				array.put(object);
			}
			JSONObject obj = new JSONObject();
			// Uses remainders, so interest and principal sum exactly to rate_tatal and money. This
			// fee is not rounded to cents.
			double profit = rate_tatal - profitTmp;
			obj.put("intrest", profit);
			obj.put("money_month", money - moneyTmp);
			obj.put("counterfee", profit * managementrate);
			array.put(obj);
		} catch (JSONException e) {
		}
		return array;
	}

	/**
	 * A single entry holding the whole term's simple interest plus the principal.
	 */
	private JSONArray getRepayDataType2(int month,double money, double rate, double managementrate) {
		JSONArray array = new JSONArray();
		double profit = money * rate * month;
		try {
			JSONObject object = new JSONObject();
			object.put("intrest", profit);
			object.put("money_month", money);
			object.put("counterfee", profit * managementrate);
			array.put(object);
		} catch (JSONException e) {
		}
		return array;

	}

	// 每月付息,到期还本
	private JSONArray getRepayDataType3(int month,double money, double rate, double management) {
		JSONArray array = new JSONArray();
		double profit = money * rate;
		try {
			// month-1 interest-only entries, then one entry repaying the principal; month 0 or 1
			// still yields that final entry.
			for (int i = 1; i < month; ++i) {
				JSONObject object = new JSONObject();
				object.put("intrest", profit);
				object.put("counterfee", profit * management);
				object.put("money_month", 0);
				array.put(object);
			}
			JSONObject object = new JSONObject();
			object.put("intrest", profit);
			object.put("money_month", money);
			object.put("counterfee", profit * management);
			array.put(object);
		} catch (JSONException e) {
		}
		return array;
	}

	// 每月付息,每季还本
	private JSONArray getRepayDataType9(int month,double money, double rate, double management) {
		JSONArray array = new JSONArray();
		double totalMoney = money;
		double profit = totalMoney * rate;
		// Integer month/3 sets the quarterly principal. Example: money 1200, month 12 repays 300
		// in months 3, 6 and 9, and month 12 repays the remaining balance.
		double money_month = money/(double)(month/3);
		for (int i = 1; i <= month; i++) {
			try {
				JSONObject object = new JSONObject();
				object.put("intrest", profit);
				object.put("counterfee", profit * management);
				if (i % 3 == 0) {
					if(i==month){
						object.put("money_month",totalMoney);
					}
					else{
						object.put("money_month", money_month);
					}
					totalMoney -= money_month;
					// Interest for the following months is charged on the reduced balance.
					profit = totalMoney * rate;
				} else {
					object.put("money_month", 0);
				}
				array.put(object);
			} catch (Exception e) {
				e.printStackTrace();
				break;
			}
		}
		return array;
	}

	// 每季付息,到期还本
	private JSONArray getRepayDataType4(int month,double money, double rate, double managementrate) {
		JSONArray array = new JSONArray();
		try {
			// Months beyond a multiple of 3 are dropped, so month 7 yields two entries. A month
			// below 3 still yields the final entry.
			int nLevels = month/3;
			double profit = money * rate * 3;
			for (int i = 1; i < nLevels; ++i) {
				JSONObject object = new JSONObject();
				object.put("intrest", profit);
				object.put("money_month", 0);
				object.put("counterfee", profit * managementrate);
				array.put(object);
			}
			JSONObject object = new JSONObject();
			object.put("intrest", profit);
			object.put("money_month", money);
			object.put("counterfee", profit * managementrate);
			array.put(object);
		} catch (JSONException e) {
		}
		return array;
	}

	/**
	 * Two entries: all interest in the first, the principal alone in the second.
	 */
	private JSONArray getRepayDataType5(int month,double money, double rate, double managementrate) {
		JSONArray array = new JSONArray();
		double profit = money * rate * month;
		try {
			JSONObject obj = new JSONObject();
			obj.put("intrest", profit);
			obj.put("money_month", 0);
			obj.put("counterfee", profit * managementrate);
			array.put(obj);
			JSONObject object3 = new JSONObject();
			object3.put("intrest", 0);
			object3.put("money_month", money);
			object3.put("counterfee", 0);
			array.put(object3);
		} catch (JSONException e) {
		}
		return array;
	}

	// 等本还息
	private JSONArray getRepayDataType7(int month,double money, double rate, double managementrate) {
		JSONArray array = new JSONArray();
		double restMoney = money;
		double money_month = money / month;
		// The principal share is rounded to cents, and the last month pays restMoney instead.
		// Example: 1000 over 3 months gives 333.33, 333.33 and about 333.34.
		money_month = Math.round(money_month * 100) / (double) 100;
		for (int i = 1; i <= month; i++) {
			try {
				JSONObject object = new JSONObject();
				// Interest is charged on the balance before this month's principal is deducted.
				double intrest = restMoney * rate;
				intrest = Math.round(intrest * 100) / (double) 100;
				if(i == month){
					object.put("money_month", restMoney);
				}else{
					object.put("money_month", money_month);
				}
				object.put("intrest", intrest);
				double counterfee = intrest * managementrate;
				counterfee = Math.round(counterfee * 100) / (double) 100;
				object.put("counterfee", counterfee);
				restMoney -= money_month;
				array.put(object);
			} catch (JSONException e) {
				break;
			}
		}
		return array;
	}
}
