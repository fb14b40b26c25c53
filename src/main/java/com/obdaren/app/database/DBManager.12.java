package com.obdaren.app.database;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import cn.belbelor.browser_chat.util.LoginManager;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads the local SQLite tables and builds the payload that uploads the logged-in user's changed
 * investment records, their repayments and their online accounts.
 */
public class DBManager {
	private SQLiteDatabase database;

	/**
	 * 收集本地修改的数据，用于同步到服务器
	 */
	public JSONObject getLocal2Online() {

		// The result holds "recordsArray", "accountsArray" and "errorArray" only when each is
		// non-empty, so with no changed rows and no errors an empty object comes back. Caught
		// exceptions do not leave this method; their messages go into errorArray instead.
		JSONObject result = new JSONObject();
		JSONArray recordsArray = new JSONArray();// 所有的投资记录包括还款记录
		JSONArray errorArray = new JSONArray();// 所有的错误信息
		String uid = LoginManager.getInstance().getUid();

		// uid is concatenated without quotes, so it has to be a numeric string. Rows with
		// ismodified 0 are already in step with the server and are left out.
		String sqlInvestRecord = "select * from investrecord where uid = " + uid
				+ " and ismodified != 0";
		Cursor cur = database.rawQuery(sqlInvestRecord, null);

		try {

			while (cur.moveToNext()) {

				JSONObject record = new JSONObject();

				/*
				 * 写入local2online数据包头部
				 */
				int modifyFlag = cur.getInt(cur
						.getColumnIndex("ismodified"));
				// id 0 means the server has never assigned an id, and ismodified 3 marks a local
				// delete. Four cases follow. id 0 and not deleted is an add (datatype 0). id set
				// and not deleted is an update (1). id set and deleted is a delete (2). id 0 and
				// deleted is skipped, e.g. id 0 with ismodified 3 reaches continue.
				int recordID = 0, localID = 0, accountLocalID = 0;
				localID = cur.getInt(cur
						.getColumnIndex("localid"));
				recordID = cur.getInt(cur
						.getColumnIndex("id"));
				accountLocalID = cur
						.getInt(cur
								.getColumnIndex("accountlocalid"));

				/*
				 * 数据传输协议：用于服务器判断数据类型
				 */
				// datatype为0，则服务器需要添加新数据
				if (recordID == 0 && modifyFlag != 3) {
					record.put("localid", localID);
					record.put("datatype", 0);
					record.put("recordid", 0);
					record.put(
							"addtime",
							cur.getString(cur
									.getColumnIndex("investtime")));
					record.put(
							"updatetime",
							cur.getString(cur
									.getColumnIndex("updatetime")));

				}
				// datatype为1，则服务器需要修改服务器数据库对应的记录
				else if (recordID != 0 && modifyFlag != 3) {
					record.put("localid", localID);
					record.put("datatype", 1);
					record.put("recordid", recordID);
					record.put(
							"addtime",
							cur.getString(cur
									.getColumnIndex("investtime")));
					record.put(
							"updatetime",
							cur.getString(cur
									.getColumnIndex("updatetime")));

				}
				// datatype为2，则服务器需要删除服务器数据库对应的记录
				else if (recordID != 0 && modifyFlag == 3) {
					record.put("localid", localID);
					record.put("datatype", 2);
					record.put("recordid", recordID);
					record.put(
							"addtime",
							cur.getString(cur
									.getColumnIndex("investtime")));
					record.put(
							"updatetime",
							cur.getString(cur
									.getColumnIndex("updatetime")));
				} else {// recordID 为0且已删除，服务器上没有该数据，不需要同步
					continue;
				}

				// 写入本地投资记录的本地账户ID。通知服务器本地账户和线上账户的对应关系
				if (accountLocalID != 0)
					record.put("accountlocalid",
							accountLocalID);

				/*
				 * 数据详细内容
				 */
				if (modifyFlag == 1 || modifyFlag == 2) {

					// Only ismodified 1 or 2 copies the full row. A delete (3) sends just the
					// header, and any other non-zero flag also sends the header without a "record"
					// body.
					JSONObject item = new JSONObject();

					item.put("cid",
							cur.getInt(cur
									.getColumnIndex("cid")));
					item.put("uid",
							cur.getInt(cur
									.getColumnIndex("uid")));
					item.put("investtype",
							cur.getInt(cur
									.getColumnIndex("investtype")));
					item.put("money",
							cur.getDouble(cur
									.getColumnIndex("money")));
					item.put("rate",
							cur.getDouble(cur
									.getColumnIndex("rate")));
					item.put("month",
							cur.getInt(cur
									.getColumnIndex("month")));
					item.put("timeflag",
							cur.getInt(cur
									.getColumnIndex("timeflag")));
					item.put("work",
							cur.getString(cur
									.getColumnIndex("work")));
					item.put("repay",
							cur.getInt(cur
									.getColumnIndex("repay")));
					item.put("management",
							cur.getDouble(cur
									.getColumnIndex("management")));
					item.put("reward",
							cur.getDouble(cur
									.getColumnIndex("reward")));
					item.put("rewardflag",
							cur.getInt(cur
									.getColumnIndex("rewardflag")));
					item.put("remarks",
							cur.getString(cur
									.getColumnIndex("remarks")));
					item.put("progress",
							cur.getInt(cur
									.getColumnIndex("progress")));
					item.put("profit",
							cur.getDouble(cur
									.getColumnIndex("profit")));
					item.put("status",
							cur.getInt(cur
									.getColumnIndex("status")));
					item.put("rewardbai",
							cur.getDouble(cur
									.getColumnIndex("rewardbai")));
					item.put("nextreward",
							cur.getDouble(cur
									.getColumnIndex("nextreward")));
					item.put("newrate",
							cur.getDouble(cur
									.getColumnIndex("newrate")));
					item.put("oldrate",
							cur.getDouble(cur
									.getColumnIndex("oldrate")));
					item.put("attorn",
							cur.getDouble(cur
									.getColumnIndex("attorn")));
					item.put("oldprofit",
							cur.getDouble(cur
									.getColumnIndex("oldprofit")));
					item.put("managementrate",
							cur.getDouble(cur
									.getColumnIndex("managementrate")));
					item.put("flagname",
							cur.getString(cur
									.getColumnIndex("flagname")));
					item.put("investtime",
							cur.getString(cur
									.getColumnIndex("investtime")));
					item.put("stockprice",
							cur.getDouble(cur
									.getColumnIndex("stockprice")));
					item.put("stockcount",
							cur.getInt(cur
									.getColumnIndex("stockcount")));
					item.put("opertype",
							cur.getInt(cur
									.getColumnIndex("opertype")));
					item.put("updatetime",
							cur.getString(cur
									.getColumnIndex("updatetime")));
					item.put("fixedrepaytime",
							cur.getString(cur
									.getColumnIndex("fixedrepaytime")));
					item.put("dayCount",
							cur.getInt(cur
									.getColumnIndex("dayCount")));
					item.put("monthOfCount",
							cur.getInt(cur
									.getColumnIndex("monthOfCount")));
					item.put("rewardType",
							cur.getInt(cur
									.getColumnIndex("rewardType")));
					item.put("touziTime",
							cur.getString(cur
									.getColumnIndex("touziTime")));
					item.put("redreward",
							cur.getDouble(cur
									.getColumnIndex("redreward")));
					item.put("comefrom",
							cur.getInt(cur
									.getColumnIndex("comefrom")));
					item.put("accountid",
							cur.getInt(cur
									.getColumnIndex("accountid")));
					item.put(
							"platformname",
							cur.getString(cur
									.getColumnIndex("platformname")));
					item.put(
							"platformtype",
							cur.getString(cur
									.getColumnIndex("platformtype")));
					record.put("record", item);
				}

				/*
				 * 还款记录
				 */
				if (modifyFlag != 3) {
					// A deleted record sends no repayments, only its delete header. Every other
					// record always gets "repays", possibly as an empty array.
					JSONArray repaysArray = new JSONArray();
					// Repayments are matched through the parent's localid in localiid, not its
					// server id, so a record the server has not seen yet still brings its
					// repayments along.
					String sqlRepayRecord = "select * from InvestRecord_sec where localiid = "
							+ localID
							+ " and ismodified != 0";
					Cursor cursorRepay = database.rawQuery(sqlRepayRecord, null);

					// Failures while reading repayments are caught here, so the parent record and
					// the outer loop go on. The repayment being built when it failed is dropped,
					// while earlier ones stay in repaysArray.
					try {
						while (cursorRepay.moveToNext()) {

							JSONObject repay = new JSONObject();

							int modifyFlagSec = cursorRepay
									.getInt(cursorRepay
											.getColumnIndex("ismodified"));
							// Repayments use the same add, update, delete or skip rule as the
							// parent, keyed on this row's own id and ismodified.
							int repayID = 0;
							repayID = cursorRepay.getInt(cursorRepay
									.getColumnIndex("id"));
							int parRepayID = 0;
							parRepayID = cursorRepay.getInt(cursorRepay
									.getColumnIndex("iid"));

							// datatype为0，则服务器需要添加新数据
							if (repayID == 0 && modifyFlagSec != 3) {
								repay.put(
										"localid",
										cursorRepay
												.getInt(cursorRepay
														.getColumnIndex("localid")));
								repay.put("datatype", 0);
								repay.put("repayid", 0);
								repay.put(
										"addtime",
										cursorRepay
												.getString(cursorRepay
														.getColumnIndex("addtime")));
								repay.put(
										"updatetime",
										cursorRepay
												.getString(cursorRepay
														.getColumnIndex("updatetime")));
							}
							// datatype为1，则服务器需要修改服务器数据库对应的记录
							else if (repayID != 0 && modifyFlagSec != 3) {
								repay.put(
										"localid",
										cursorRepay
												.getInt(cursorRepay
														.getColumnIndex("localid")));
								repay.put("datatype", 1);
								repay.put("repayid", repayID);
								repay.put(
										"addtime",
										cursorRepay
												.getString(cursorRepay
														.getColumnIndex("addtime")));
								repay.put(
										"updatetime",
										cursorRepay
												.getString(cursorRepay
														.getColumnIndex("updatetime")));
							}
							// datatype为2，则服务器需要删除服务器数据库对应的记录
							else if (repayID != 0 && modifyFlagSec == 3) {

								repay.put(
										"localid",
										cursorRepay
												.getInt(cursorRepay
														.getColumnIndex("localid")));
								repay.put("datatype", 2);
								repay.put("repayid", repayID);
								repay.put(
										"addtime",
										cursorRepay
												.getString(cursorRepay
														.getColumnIndex("addtime")));
								repay.put(
										"updatetime",
										cursorRepay
												.getString(cursorRepay
														.getColumnIndex("updatetime")));
							} else {// repayID 为0且已删除，服务器上没有该数据，不需要同步
								continue;
							}

							/*
							 * 还款记录-数据详细内容
							 */
							if (modifyFlagSec == 1 || modifyFlagSec == 2) {

								JSONObject repayItem = new JSONObject();

								// The server key is "userid" although the column is uid.
								repayItem
										.put("userid",
												cursorRepay
														.getInt(cursorRepay
																.getColumnIndex("uid")));
								// iid is the parent's server id read from this row, while localiid
								// below links to the parent's local id.
								repayItem.put(
										"iid",
										parRepayID);
								repayItem
										.put("localiid",
												cursorRepay
														.getInt(cursorRepay
																.getColumnIndex("localiid")));
								repayItem
										.put("money",
												cursorRepay
														.getDouble(cursorRepay
																.getColumnIndex("money")));
								repayItem
										.put("profit",
												cursorRepay
														.getDouble(cursorRepay
																.getColumnIndex("profit")));
								repayItem
										.put("back",
												cursorRepay
														.getString(cursorRepay
																.getColumnIndex("back")));
								repayItem
										.put("state",
												cursorRepay
														.getInt(cursorRepay
																.getColumnIndex("state")));
								repayItem
										.put("pure",
												cursorRepay
														.getDouble(cursorRepay
																.getColumnIndex("pure")));
								repayItem
										.put("avg_money",
												cursorRepay
														.getDouble(cursorRepay
																.getColumnIndex("avg_money")));
								repayItem
										.put("levels",
												cursorRepay
														.getInt(cursorRepay
																.getColumnIndex("levels")));
								repayItem
										.put("content",
												cursorRepay
														.getString(cursorRepay
																.getColumnIndex("content")));
								repayItem
										.put("counterfee",
												cursorRepay
														.getDouble(cursorRepay
																.getColumnIndex("counterfee")));
								repayItem
										.put("updatetime",
												cursorRepay
														.getString(cursorRepay
																.getColumnIndex("updatetime")));
								repayItem
										.put("comefrom",
												cursorRepay
														.getInt(cursorRepay
																.getColumnIndex("comefrom")));

								repayItem
										.put("accountid",
												cursorRepay
														.getInt(cursorRepay
																.getColumnIndex("accountid")));

								// 网站奖励
								repayItem
										.put("repayReward",
												cursorRepay
														.getDouble(cursorRepay
																.getColumnIndex("repayReward")));

								repay.put("repay", repayItem);
							}
							repaysArray.put(repay);
						}
					} catch (Exception e) {
						errorArray.put(e.getMessage());
					} finally {
						cursorRepay.close();
					}

					record.put("repays", repaysArray);
				}

				recordsArray.put(record);
			}
			if (recordsArray.length() > 0)
				result.put("recordsArray", recordsArray);

		} catch (Exception e) {
			// An exception here leaves the loop before the put above, so none of the investment
			// records collected so far are sent, only the message in errorArray. The account
			// section below still runs.
			errorArray.put(e.getMessage());
		} finally {
			cur.close();
		}

		/************************************************
		 * 线上账户数据的同步
		 ************************************************/
		JSONArray accountArray = new JSONArray();
		// Accounts have their own query and try block, so a failure in the investment section does
		// not stop them.
		String sqlAccountInvest = "select * from ptop_account_info where uid = "
				+ uid + " and ismodified != 0";
		Cursor curAccount = database.rawQuery(sqlAccountInvest, null);

		try {

			while (curAccount.moveToNext()) {

				JSONObject record = new JSONObject();

				/*
				 * 写入local2online数据包头部
				 */
				int modifyFlag = curAccount
						.getInt(curAccount
								.getColumnIndex("ismodified"));
				// For accounts the header key "accountid" carries the server id from the id
				// column, 0 for a new account.
				int recordID = 0, localID = 0;
				localID = curAccount
						.getInt(curAccount
								.getColumnIndex("localid"));
				recordID = curAccount.getInt(curAccount
						.getColumnIndex("id"));

				/*
				 * 数据传输协议：用于服务器判断数据类型
				 */
				// datatype为0，则服务器需要添加新数据
				if (recordID == 0 && modifyFlag != 3) {

					record.put("localid", localID);
					record.put("datatype", 0);
					record.put("accountid", 0);
					// Timestamps come from the camelCase addTime and updateTime columns but are
					// sent under the lowercase keys addtime and updatetime, like the investment
					// records.
					record.put(
							"addtime",
							curAccount
									.getString(curAccount
											.getColumnIndex("addTime")));
					record.put(
							"updatetime",
							curAccount
									.getString(curAccount
											.getColumnIndex("updateTime")));

				}
				// datatype为1，则服务器需要修改服务器数据库对应的记录
				else if (recordID != 0 && modifyFlag != 3) {

					record.put("localid", localID);
					record.put("datatype", 1);
					record.put("accountid", recordID);
					record.put(
							"addtime",
							curAccount
									.getString(curAccount
											.getColumnIndex("addTime")));
					record.put(
							"updatetime",
							curAccount
									.getString(curAccount
											.getColumnIndex("updateTime")));

				}
				// datatype为2，则服务器需要删除服务器数据库对应的记录
				else if (recordID != 0 && modifyFlag == 3) {

					record.put("localid", localID);
					record.put("datatype", 2);
					record.put("accountid", recordID);
					record.put(
							"addtime",
							curAccount
									.getString(curAccount
											.getColumnIndex("addTime")));
					record.put(
							"updatetime",
							curAccount
									.getString(curAccount
											.getColumnIndex("updateTime")));
				} else {// recordID 为0且已删除，服务器上没有该数据，不需要同步
					continue;
				}

				/*
				 * 数据详细内容
				 */
				if (modifyFlag == 1 || modifyFlag == 2) {

					JSONObject item = new JSONObject();

					item.put("id",
							curAccount
									.getInt(curAccount
											.getColumnIndex("id")));
					item.put("uid",
							curAccount
									.getInt(curAccount
											.getColumnIndex("uid")));
					item.put("cid",
							curAccount
									.getInt(curAccount
											.getColumnIndex("cid")));
					item.put("accountName",
							curAccount
									.getString(curAccount
											.getColumnIndex("accountName")));
					item.put(
							"accountPwdTips",
							curAccount
									.getString(curAccount
											.getColumnIndex("accountPwdTips")));
					item.put("accountMoney",
							curAccount
									.getDouble(curAccount
											.getColumnIndex("accountMoney")));
					item.put("receivedProfit",
							curAccount
									.getDouble(curAccount
											.getColumnIndex("receivedProfit")));
					item.put("receivedReward",
							curAccount
									.getDouble(curAccount
											.getColumnIndex("receivedReward")));
					item.put("totalInvest",
							curAccount
									.getDouble(curAccount
											.getColumnIndex("totalInvest")));
					item.put(
							"addTime",
							curAccount
									.getString(curAccount
											.getColumnIndex("addTime")));
					item.put(
							"updateTime",
							curAccount
									.getString(curAccount
											.getColumnIndex("updateTime")));
					item.put(
							"lastSynTime",
							curAccount
									.getString(curAccount
											.getColumnIndex("lastSynTime")));
					item.put("localid",
							curAccount
									.getInt(curAccount
											.getColumnIndex("localid")));
					// Inside this branch isModified is always 1 or 2.
					item.put("isModified",
							curAccount
									.getInt(curAccount
											.getColumnIndex("ismodified")));

					record.put("account", item);
				}

				accountArray.put(record);
			}
			if (accountArray.length() > 0)
				result.put("accountsArray", accountArray);

		} catch (Exception e) {
			errorArray.put(e.getMessage());
		} finally {
			curAccount.close();
		}

		// Written last so it also holds messages from the account section.
		try {
			// 将错误信息写入
			if (errorArray.length() > 0)
				result.put("errorArray", errorArray);
		} catch (JSONException e) {

		}

		return result;
	}
}
