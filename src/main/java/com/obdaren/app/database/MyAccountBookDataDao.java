/*
 * Reads one user's investment records from the shared SQLite database and turns them into lists of
 * JSONObject rows for account-book screens. The P2P, stock, fund, money-fund and bank lists start
 * with a summary object and then add one object per holding. The two P2P lists also add a marker
 * object that tells regular data from current data. getDefaultData returns only two summary
 * objects, one for repayments due by a date and one for this month. Queries filter by the uid held
 * by the instance. The stock, fund, money-fund and bank lists reshape and sort statistics that
 * DBManager has already computed. Cursor and JSON exceptions are caught, and whatever has been
 * built so far is returned.
 */
package com.obdaren.app.database;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import cn.belbelor.browser_chat.util.API;
import cn.belbelor.browser_chat.util.CommonUtil;
import cn.belbelor.browser_chat.util.LoginManager;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds no database handle of its own; each method fetches the shared database from DBManager when
 * it runs, so an instance only binds queries to a single user.
 */
public class MyAccountBookDataDao {
	/**
	 * User id that is joined as text into every WHERE clause here and passed to each DBManager
	 * statistics call.
	 */
	private String uid;

	public MyAccountBookDataDao(String uid) {
		this.uid = uid;
	}

	/**
	 * Adds regular holdings and current holdings into one summary. Example: money 1000, profit 50,
	 * counterfee 5 and repayReward 2 give regularMoney 1047, and a current sum of 300 makes
	 * totalMoney 1347.
	 */
	public JSONObject getP2PDataTop() {
		SQLiteDatabase db = DBManager.getInstance().getDatabase();
		JSONObject jsonObject = new JSONObject();
		double regularMoney = 0;
		String sql = "select sum(money),sum(profit),sum(counterfee),sum(repayReward) from Investrecord_sec where ismodified != 3 and (state = 1 or state = 3) and uid="
				+ uid;
		Cursor c1 = db.rawQuery(sql, null);
		try {
			// An aggregate query yields one row even when no record matches, so moveToFirst only
			// fails on an empty result set from some other cause.
			if (c1.moveToFirst()) {
				double money = c1.getDouble(0);
				double profit = c1.getDouble(1);
				double counterFee = c1.getDouble(2);
				double repayReward = c1.getDouble(3);
				regularMoney = money + profit - counterFee + repayReward;
			}
		} catch (Exception e) {

		} finally {
			// Closing in finally frees the cursor even when a read throws, and in that case
			// regularMoney stays 0.
			c1.close();
		}

		double currentMoney = 0;
		sql = "select sum(money) from Investrecord where ismodified != 3 and investtype = 3 and uid ="
				+ uid;
		// Reuses the variable for a second query on Investrecord rather than Investrecord_sec;
		// here only rows with investtype 3 count toward currentMoney.
		c1 = db.rawQuery(sql, null);
		try {
			if (c1.moveToFirst()) {
				currentMoney = c1.getDouble(0);
			}
		} catch (Exception e) {

		} finally {
			c1.close();
		}
		try {
			jsonObject.put("regularMoney", regularMoney);
			jsonObject.put("currentMoney", currentMoney);
			jsonObject.put("totalMoney", regularMoney + currentMoney);
		} catch (JSONException e) {
		}
		return jsonObject;
	}

	/**
	 * The list is laid out as: index 0 is the getP2PDataTop summary, index 1 is a marker with
	 * isRegular true, then one object per record ordered by work descending, and last an object
	 * carrying investtype 1. The inner join means a record appears only if Investrecord_sec has
	 * rows for its localid, and its profit is the sum of profit minus counterfee over those rows.
	 */
	public ArrayList<JSONObject> getP2PregularData(boolean isShowReceived) {
		ArrayList<JSONObject> jsonArrayList = new ArrayList<JSONObject>();
		jsonArrayList.add(getP2PDataTop());
		JSONObject btuobject = new JSONObject();
		try {
			btuobject.put("isRegular", true);
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		jsonArrayList.add(btuobject);
		String SQL = "select i.*,a.profitpure from Investrecord i,(select sum(s.profit - s.counterfee) profitpure,s.localiid from Investrecord_sec s group by s.localiid) a  where a.localiid=i.localid and i.progress = 1 and i.investtype < 3 and i.ismodified != 3 and i.uid = "
				+ uid + " order by i.work desc";
		// The received view widens the progress filter from equal to 1 to anything but 3, so rows
		// with progress 2 are also listed.
		if (isShowReceived) {
			SQL = "select i.*,a.profitpure from Investrecord i,(select sum(s.profit - s.counterfee) profitpure,s.localiid from Investrecord_sec s group by s.localiid) a  where a.localiid=i.localid and i.progress != 3 and i.investtype < 3 and i.ismodified != 3 and i.uid = "
					+ uid + " order by i.work desc";
		}

		// Root URL that is put in front of every iconurl built below.
		String url = LoginManager.getInstance().getRoot_Url();

		SQLiteDatabase db = DBManager.getInstance().getDatabase();

		Cursor cursor = db.rawQuery(SQL, null);
		try {
			while (cursor.moveToNext()) {
				JSONObject json = new JSONObject();
				json.put("money",
						cursor.getDouble(cursor.getColumnIndex("money")));
				json.put("uid", uid);
				double profit = cursor.getDouble(cursor.getColumnIndex("profitpure"));
				json.put("profit", profit);
				json.put("work", cursor.getString(cursor.getColumnIndex("work")));// 投资时间、到期时间
				json.put("id", cursor.getInt(cursor.getColumnIndex("id")));
				json.put("month", cursor.getInt(cursor.getColumnIndex("month")));
				json.put("timeflag",
						cursor.getInt(cursor.getColumnIndex("timeflag")));
				json.put("progress",
						cursor.getInt(cursor.getColumnIndex("progress")));

				int investtype = cursor.getInt(cursor
						.getColumnIndex("investtype")); // 1：月标，2：秒标，3：活期
				json.put("investtype", investtype);
				json.put("cid", cursor.getInt(cursor.getColumnIndex("cid")));
				json.put("localid",
						cursor.getInt(cursor.getColumnIndex("localid")));
				json.put("managementrate",
						cursor.getDouble(cursor.getColumnIndex("managementrate")));
				json.put("flagname",
						cursor.getString(cursor.getColumnIndex("flagname")));
				json.put("rate", cursor.getDouble(cursor.getColumnIndex("rate")));
				json.put("reward", cursor.getDouble(cursor.getColumnIndex("reward")));
				json.put("newrate",
						cursor.getDouble(cursor.getColumnIndex("newrate")));
				json.put("management",
						cursor.getString(cursor.getColumnIndex("management")));

				int status = cursor.getInt(cursor.getColumnIndex("status"));
				json.put("status", status);
				// Principal plus net profit, for example money 1000 and profitpure 45 give 1045.
				json.put("inudeTotal", json.getDouble("money") + profit);
				json.put("touziTime",
						cursor.getString(cursor.getColumnIndex("touziTime")));
				json.put("redreward",
						cursor.getDouble(cursor.getColumnIndex("redreward")));
				json.put("comefrom", cursor.getInt(cursor.getColumnIndex("comefrom")));
				json.put("accountid", cursor.getInt(cursor.getColumnIndex("accountid")));

				int platformtype = cursor.getInt(cursor.getColumnIndex("platformtype"));
				// For platformtype 0 the name and icon come from Platform by cid, using a second
				// cursor opened while the outer cursor is still iterating. Any other type uses the
				// record's own platformname.
				if (platformtype == 0) {
					Cursor c1 = db.rawQuery(
							"select platformname,iconurl from Platform where cid ="
									+ cursor.getInt(cursor
											.getColumnIndex("cid")), null);
					try {
						if (c1.moveToFirst()) {
							json.put("platformname", c1.getString(c1.getColumnIndex("platformname")));
							json.put("iconurl", url + c1.getString(c1.getColumnIndex("iconurl")));
						} else {
							json.put("platformname",
									cursor.getString(cursor
											.getColumnIndex("platformname")));
							// No Platform row for this cid, so the record's own name is used and
							// the icon becomes the root URL followed by the literal text null.
							json.put("iconurl", url + "null");
						}
					} catch (Exception e) {
						e.printStackTrace();
					} finally {
						c1.close();
					}
				} else {
					json.put("platformname",
							cursor.getString(cursor.getColumnIndex("platformname")));
					json.put("iconurl", url + "null");
				}

				jsonArrayList.add(json);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		if (cursor != null) {
			cursor.close();
		}
		CommonUtil.timeLog();
		// Trailing object appended after all records, so callers see it as the final element.
		JSONObject header = new JSONObject();
		try {
			header.put("investtype", 1);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		jsonArrayList.add(header);

		return jsonArrayList;
	}

	/**
	 * Counts Investrecord rows with progress 2 for the user. Unlike getP2PregularData, it has no
	 * investtype filter and no join to Investrecord_sec.
	 */
	public int getP2PregularReceviedCount() {

		int count = 0;

		String SQL = "select count(i.localid) count from Investrecord i where i.progress = 2 and i.ismodified != 3 and  i.uid ="
				+ uid;

		SQLiteDatabase db = DBManager.getInstance().getDatabase();
		Cursor cursor = db.rawQuery(SQL, null);
		if (cursor.moveToFirst()) {
			count = cursor.getInt(0);
		}
		cursor.close();
		return count;
	}

	/**
	 * Same layout as the regular list, with isRegular false in the marker, but it has no trailing
	 * object. Records are those with investtype 3, ordered by money descending.
	 */
	public ArrayList<JSONObject> getP2PCurrentData() {
		ArrayList<JSONObject> jsonArrayList = new ArrayList<JSONObject>();
		jsonArrayList.add(getP2PDataTop());
		JSONObject btuobject = new JSONObject();
		try {
			btuobject.put("isRegular", false);
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		jsonArrayList.add(btuobject);
		String SQL = "select * from Investrecord where investtype=3 and ismodified != 3 and uid = "
				+ uid + " order by money desc";

		String url = LoginManager.getInstance().getRoot_Url();

		SQLiteDatabase db = DBManager.getInstance().getDatabase();

		Cursor cursor = db.rawQuery(SQL, null);
		try {
			while (cursor.moveToNext()) {
				double money = cursor.getDouble(cursor.getColumnIndex("money"));
				double profit = cursor.getDouble(cursor
						.getColumnIndex("profit"));
				double rate = cursor.getDouble(cursor.getColumnIndex("rate"));
				JSONObject json = new JSONObject();

				// Daily return on principal plus profit at an annual percentage rate. If the
				// constant is 365, money 10000, profit 500 and rate 3.65 give 10500 * 3.65 / 36500
				// = 1.05.
				double lastProfitvalue = (money + profit) * rate
						/ (API.ONE_YEAR_RATEDAYS_365 * 100);
				json.put("totalLastProfit", lastProfitvalue);

				json.put("uid", uid);
				json.put("cid", cursor.getInt(cursor.getColumnIndex("cid")));
				json.put("money", money);
				json.put("rate", rate);
				json.put("month", cursor.getInt(cursor.getColumnIndex("month")));
				json.put("profit", profit);
				json.put("timeflag",
						cursor.getInt(cursor.getColumnIndex("timeflag")));
				json.put("work", cursor.getString(cursor.getColumnIndex("work")));
				json.put("id", cursor.getInt(cursor.getColumnIndex("id")));
				json.put("repay", cursor.getInt(cursor.getColumnIndex("repay")));// 1
																					// 期满本息;2
																					// 期满付息;3
																					// 每月付息;4
																					// 按季付息;5每日付息
				json.put("remarks",
						cursor.getString(cursor.getColumnIndex("remarks")));// 周转次数
				json.put("rewardbai",
						cursor.getDouble(cursor.getColumnIndex("rewardbai")));// 首次加息(%)
				json.put("management",
						cursor.getString(cursor.getColumnIndex("management")));// 投资管理费
				json.put("reward",
						cursor.getDouble(cursor.getColumnIndex("reward")));
				json.put("rewardflag",
						cursor.getInt(cursor.getColumnIndex("rewardflag")));
				json.put("fixedrepaytime",
						cursor.getString(cursor.getColumnIndex("fixedrepaytime")));

				int investtype = cursor.getInt(cursor
						.getColumnIndex("investtype")); // 1：月标，2：秒标，3：活期
				json.put("investtype", investtype);
				json.put("localid",
						cursor.getInt(cursor.getColumnIndex("localid")));
				json.put("flagname",
						cursor.getString(cursor.getColumnIndex("flagname")));
				json.put("managementrate",
						cursor.getDouble(cursor.getColumnIndex("managementrate")));
				json.put("dayCount",
						cursor.getInt(cursor.getColumnIndex("dayCount")));
				json.put("monthOfCount",
						cursor.getInt(cursor.getColumnIndex("monthOfCount")));
				json.put("touziTime",
						cursor.getString(cursor.getColumnIndex("touziTime")));
				json.put("rewardType",
						cursor.getInt(cursor.getColumnIndex("rewardType")));
				json.put("redreward",
						cursor.getDouble(cursor.getColumnIndex("redreward")));
				json.put("investtime",
						cursor.getString(cursor.getColumnIndex("investtime")));

				int platformtype = cursor.getInt(cursor
						.getColumnIndex("platformtype"));
				// Same Platform lookup and fallback as in getP2PregularData, again with a nested
				// cursor on the same database.
				if (platformtype == 0) {
					Cursor c1 = db
							.rawQuery(
									"select platformname,iconurl from Platform where cid ="
											+ cursor.getInt(cursor
													.getColumnIndex("cid")),
									null);
					try {
						if (c1.moveToFirst()) {
							json.put("platformname", c1.getString(c1
									.getColumnIndex("platformname")));
							json.put("iconurl", url
									+ c1.getString(c1
											.getColumnIndex("iconurl")));
						} else {
							json.put("platformname",
									cursor.getString(cursor
											.getColumnIndex("platformname")));
							json.put("iconurl", url + "null");
						}
					} catch (Exception e) {
						e.printStackTrace();
					} finally {
						c1.close();
					}
				} else {
					json.put("platformname",
							cursor.getString(cursor
									.getColumnIndex("platformname")));
					json.put("iconurl", url + "null");
				}

				jsonArrayList.add(json);

			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

		if (cursor != null) {
			cursor.close();
		}
		return jsonArrayList;
	}

	/**
	 * The summary copies profitRate and currentMoney from getStockStatics. Holdings from
	 * StockArray are then ordered by currentMoney through CommonUtil and added only when
	 * TotalStockCount is positive. A missing key throws and leaves the list with whatever was
	 * already added.
	 */
	public ArrayList<JSONObject> getStockData() {
		ArrayList<JSONObject> jsonArrayList = new ArrayList<JSONObject>();
		DBManager dbManager = DBManager.getInstance();
		JSONObject jsonObject = dbManager.getStockStatics(uid);
		try {
			JSONObject jsonObject2 = new JSONObject();
			jsonObject2.put("profitRate", jsonObject.getDouble("profitRate"));
			jsonObject2.put("currentMoney",
					jsonObject.getDouble("currentMoney"));
			jsonArrayList.add(jsonObject2);
			if (jsonObject.getInt("TotalStockCount") > 0) {
				List<JSONObject> datas = CommonUtil.comparatJsonarray(
						jsonObject.getJSONArray("StockArray"), "currentMoney");
				jsonArrayList.addAll(datas);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jsonArrayList;
	}

	/**
	 * remind sets how far ahead the due-date cutoff reaches: 1 adds one day, 2 adds three days, 3
	 * adds seven days, and any other value keeps today. The result holds two summary objects, the
	 * first for state 1 repayments due on or before the cutoff and the second for all repayments
	 * whose back date falls in the current month.
	 */
	public ArrayList<JSONObject> getDefaultData(int remind) {
		ArrayList<JSONObject> jsonArrayList = new ArrayList<JSONObject>();

		SQLiteDatabase db = DBManager.getInstance().getDatabase();

		Calendar c = Calendar.getInstance();
		// The yyyy-MM-dd strings sort in date order, so the text comparison back <= strEnd in the
		// query works as a date comparison, as long as back uses the same format.
		SimpleDateFormat dafl = new SimpleDateFormat("yyyy-MM-dd");
		String strEnd = dafl.format(c.getTime());
		if (remind > 0) {
			if (remind == 1) {
				c.add(Calendar.DAY_OF_YEAR, 1);
				strEnd = dafl.format(c.getTime());
			} else if (remind == 2) {
				c.add(Calendar.DAY_OF_YEAR, 3);
				strEnd = dafl.format(c.getTime());
			} else if (remind == 3) {
				c.add(Calendar.DAY_OF_YEAR, 7);
				strEnd = dafl.format(c.getTime());
			}
		}
		int investcount = 0;
		double todayMoney = 0;
		double todayPure = 0;
		String sql = "select count(localid),sum(money),sum(profit),sum(counterfee) from Investrecord_sec where ismodified != 3 and state = 1 and uid ="
				+ uid + "  and back <= '" + strEnd + "'";
		Cursor c1 = db.rawQuery(sql, null);
		try {
			if (c1.moveToFirst()) {
				investcount = c1.getInt(0);
				todayMoney = c1.getDouble(1);
				// Net profit is profit minus counter fee, and todayTotalMoney later adds it to
				// principal. For example 2000 + 80 - 4 gives 2076.
				todayPure = c1.getDouble(2) - c1.getDouble(3);
			}
		} catch (Exception e) {

		} finally {
			c1.close();
		}
		// ------本月到期-------
		int monthinvestcount = 0;
		double monthMoney = 0;
		double monthPure = 0;
		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM");
		// substr in SQLite starts at 1, so the first seven characters of back are its yyyy-MM part
		// and are compared with the current month. This query has no state filter, unlike the one
		// above.
		sql = "select count(localid),sum(money),sum(profit),sum(counterfee) from Investrecord_sec where ismodified != 3 and uid ="
				+ uid
				+ " and substr(back,1,7) = '"
				+ df.format(new Date())
				+ "'";
		c1 = db.rawQuery(sql, null);
		try {
			if (c1.moveToFirst()) {
				monthinvestcount = c1.getInt(0);
				monthMoney = c1.getDouble(1);
				monthPure = c1.getDouble(2) - c1.getDouble(3);
			}
		} catch (Exception e) {

		} finally {
			c1.close();
		}

		try {
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("todayCount", investcount);
			jsonObject.put("todayTotalMoney", todayMoney + todayPure);
			jsonObject.put("todayMoney", todayMoney);
			jsonObject.put("todayPure", todayPure);
			jsonArrayList.add(jsonObject);

			JSONObject jsonObject1 = new JSONObject();
			jsonObject1.put("monthCount", monthinvestcount);
			jsonObject1.put("monthTotalMoney", monthMoney + monthPure);
			jsonObject1.put("monthMoney", monthMoney);
			jsonObject1.put("monthPure", monthPure);
			jsonArrayList.add(jsonObject1);
		} catch (JSONException e) {
		}

		return jsonArrayList;
	}

	/**
	 * The summary copies totalLastProfit, totalMoney and totalProfit from getMoneyFundStatics, and
	 * each recordsArray entry is added unchanged. The whole list is then sorted by money,
	 * including the summary object, which carries no money key.
	 */
	public ArrayList<JSONObject> getMoneyFundData() {
		ArrayList<JSONObject> jsonArrayList = new ArrayList<JSONObject>();
		DBManager dbManager = DBManager.getInstance();
		JSONObject allMoneyFund = dbManager.getMoneyFundStatics(uid);
		JSONObject allMoenyFundObj = new JSONObject();
		try {
			allMoenyFundObj.put("totalLastProfit",
					allMoneyFund.getDouble("totalLastProfit"));
			allMoenyFundObj.put("totalMoney",
					allMoneyFund.getDouble("totalMoney"));
			allMoenyFundObj.put("totalProfit",
					allMoneyFund.getDouble("totalProfit"));
			jsonArrayList.add(allMoenyFundObj);
			JSONArray moenyFundJsonArray = allMoneyFund
					.getJSONArray("recordsArray");
			if (moenyFundJsonArray != null) {
				for (int i = 0; i < moenyFundJsonArray.length(); i++) {
					JSONObject moenyFundJsonObject = moenyFundJsonArray
							.getJSONObject(i);
					jsonArrayList.add(moenyFundJsonObject);
				}
			}
			CommonUtil.comparatAccountBookListDesc(jsonArrayList, "money");
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return jsonArrayList;
	}

	/**
	 * The summary holds currentMoney and totalProfit. FundArray entries are first ordered by
	 * investMoney, and the whole list is then sorted again by currentMoney descending.
	 */
	public ArrayList<JSONObject> getFundData() {
		ArrayList<JSONObject> jsonArrayList = new ArrayList<JSONObject>();

		DBManager dbManager = DBManager.getInstance();
		JSONObject jsonObject = dbManager.getFundStatics(uid);
		try {
			JSONObject jsonObject2 = new JSONObject();
			jsonObject2.put("currentMoney",
					jsonObject.getDouble("currentMoney"));
			jsonObject2.put("totalProfit", jsonObject.getDouble("totalProfit"));
			jsonArrayList.add(jsonObject2);
			if (jsonObject.getInt("TotalFundCount") > 0) {
				List<JSONObject> datas = CommonUtil.comparatJsonarray(
						jsonObject.getJSONArray("FundArray"), "investMoney");
				jsonArrayList.addAll(datas);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// This sort is outside the try block, so it runs even after a JSONException, and the
		// summary object takes part in it like any holding.
		Collections.sort(jsonArrayList,
				new CommonUtil.ComparatoMoneyDesc("currentMoney"));
		return jsonArrayList;
	}

	/**
	 * The summary renames three bank totals: investMoney becomes totalMoney, regularDueInMoney
	 * becomes regularMoney and currentDueInMoney becomes currentMoney. Each Array entry is copied
	 * into a fresh object whose fields depend on whether invest_type is 5. The list, summary
	 * included, is then sorted ascending by invest_type.
	 */
	public ArrayList<JSONObject> getBankData() {
		ArrayList<JSONObject> jsonArrayList = new ArrayList<JSONObject>();

		DBManager dbManager = DBManager.getInstance();
		JSONObject jsonObject = dbManager.getBankStatics(uid);
		try {
			JSONObject jsonObject2 = new JSONObject();
			jsonObject2.put("totalMoney",
					jsonObject.getDouble("investMoney"));
			jsonObject2.put("regularMoney",
					jsonObject.getDouble("regularDueInMoney"));
			jsonObject2.put("currentMoney",
					jsonObject.getDouble("currentDueInMoney"));
			jsonArrayList.add(jsonObject2);
			JSONArray jsonAarray = jsonObject.getJSONArray("Array");
			for (int i = 0; i < jsonAarray.length(); i++) {
				JSONObject jsonObject3 = jsonAarray.getJSONObject(i);
				int investtype = jsonObject3.getInt("invest_type");
				// Entries with invest_type 5 carry expiration_date, month and time_flag. Every
				// other entry carries id instead. Any missing key throws and stops the copy at
				// that entry.
				if (investtype == 5) {
					JSONObject jsonObject4 = new JSONObject();
					jsonObject4.put("bank_name",
							jsonObject3.getString("bank_name"));
					jsonObject4.put("money", jsonObject3.getDouble("money"));
					jsonObject4.put("invest_type",
							jsonObject3.getInt("invest_type"));
					jsonObject4.put("time_flag",
							jsonObject3.getInt("time_flag"));
					jsonObject4.put("month", jsonObject3.getInt("month"));
					jsonObject4.put("expiration_date",
							jsonObject3.getString("expiration_date"));
					jsonObject4.put("rate", jsonObject3.getDouble("rate"));
					jsonObject4.put("work_date",
							jsonObject3.getString("work_date"));
					jsonObject4.put("status", jsonObject3.getInt("status"));
					jsonObject4.put("uid", jsonObject3.getInt("uid"));
					jsonObject4.put("localid", jsonObject3.getInt("localid"));
					jsonObject4.put("remark", jsonObject3.getString("remark"));
					jsonObject4.put("comid", jsonObject3.getInt("comid"));
					jsonObject4.put("time_flag",
							jsonObject3.getInt("time_flag"));
					jsonArrayList.add(jsonObject4);
				} else {
					JSONObject drawerObject = new JSONObject();
					drawerObject.put("id", jsonObject3.getInt("id"));
					drawerObject.put("uid", jsonObject3.getInt("uid"));
					drawerObject.put("comid", jsonObject3.getInt("comid"));
					drawerObject.put("localid", jsonObject3.getInt("localid"));
					drawerObject.put("bank_name",
							jsonObject3.getString("bank_name"));
					drawerObject.put("money", jsonObject3.getDouble("money"));
					drawerObject.put("invest_type",
							jsonObject3.getInt("invest_type"));
					drawerObject.put("work_date",
							jsonObject3.getString("work_date"));
					drawerObject.put("rate", jsonObject3.getDouble("rate"));
					drawerObject.put("localid", jsonObject3.getInt("localid"));
					drawerObject.put("remark", jsonObject3.getString("remark"));
					// In this branch status is copied as a string, while the invest_type 5 branch
					// copies it as an int, so readers of status must handle both types.
					drawerObject.put("status", jsonObject3.getString("status"));
					jsonArrayList.add(drawerObject);
				}
			}
			CommonUtil.comparatAccountBookListAesc(jsonArrayList, "invest_type");
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return jsonArrayList;
	}

}
