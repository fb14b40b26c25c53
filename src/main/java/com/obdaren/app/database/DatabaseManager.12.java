package com.obdaren.app.database;

import android.annotation.SuppressLint;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import cn.belbelor.browser_chat.util.LoginManager;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("SimpleDateFormat")
public class DatabaseManager {
	
	/**
	 * Builds the upload payload of locally changed rows for the current uid. "recordsArray",
	 * "accountsArray" and "errorArray" are each added only when non-empty, so the result can be an
	 * empty object.
	 */
	public JSONObject getLocal2Online(){
		SQLiteDatabase db = openDatabase();
		JSONObject obj = new JSONObject();
		JSONArray array = new JSONArray();
		JSONArray errorArray = new JSONArray();
		JSONObject child;
		String uid = LoginManager.getInstance().getUid();
		// 截取InvestRecord表中有修改的记录
		Cursor cursor = db.rawQuery("select * from InvestRecord where uid = "+uid+" and ismodified != 0", null);
		try {
			while (cursor.moveToNext()) {
				child = new JSONObject();
				int ismodify = cursor.getInt(cursor.getColumnIndex("ismodified"));
				int id = cursor.getInt(cursor.getColumnIndex("id"));
				int localid = cursor.getInt(cursor.getColumnIndex("localid"));
				int accountlocalid = cursor.getInt(cursor.getColumnIndex("accountlocalid"));
				// 在线没有该记录，并且不是删除
				if (id == 0 && ismodify != 3) {
					child.put("localid", localid);
					child.put("datatype", 0);
					child.put("recordid", 0);
					// The "addtime" sent to the server comes from the investtime column.
					child.put("addtime", cursor.getString(cursor.getColumnIndex("investtime")));
					child.put("updatetime", cursor.getString(cursor.getColumnIndex("updatetime")));
				}
				// 在线有该记录，并且不是删除
				else if (id != 0 && ismodify != 3) {
					child.put("localid", localid);
					child.put("datatype", 1);
					child.put("recordid", id);
					child.put("addtime", cursor.getString(cursor.getColumnIndex("investtime")));
					child.put("updatetime", cursor.getString(cursor.getColumnIndex("updatetime")));
				}
				// 在线有该记录，并且是删除
				else if (id != 0 && ismodify == 3) {
					child.put("localid", localid);
					child.put("datatype", 2);
					child.put("recordid", id);
					child.put("addtime", cursor.getString(cursor.getColumnIndex("investtime")));
					child.put("updatetime", cursor.getString(cursor.getColumnIndex("updatetime")));
				} else {
					continue;
				}
				// 平台账户的本地id
				if (accountlocalid != 0) {
					child.put("accountlocalid", accountlocalid);
				}

				// Only ismodified 1 or 2 carries the full "record" body. A delete (3) sends just
				// localid, datatype and recordid. Any other non-zero value sends the header
				// without a body.
				if (ismodify == 1 || ismodify == 2) {
					JSONObject besub = new JSONObject();
					besub.put("cid", cursor.getInt(cursor.getColumnIndex("cid")));
					besub.put("uid", cursor.getInt(cursor.getColumnIndex("uid")));
					besub.put("investtype",
							cursor.getInt(cursor.getColumnIndex("investtype")));
					besub.put("money",
							cursor.getDouble(cursor.getColumnIndex("money")));
					besub.put("rate",
							cursor.getDouble(cursor.getColumnIndex("rate")));
					besub.put("month",
							cursor.getInt(cursor.getColumnIndex("month")));
					besub.put("timeflag",
							cursor.getInt(cursor.getColumnIndex("timeflag")));
					besub.put("work",
							cursor.getString(cursor.getColumnIndex("work")));
					besub.put("repay",
							cursor.getInt(cursor.getColumnIndex("repay")));
					besub.put("management",
							cursor.getDouble(cursor.getColumnIndex("management")));
					besub.put("reward",
							cursor.getDouble(cursor.getColumnIndex("reward")));
					besub.put("rewardflag", cursor.getInt(cursor.getColumnIndex("rewardflag")));
					besub.put("remarks",
							cursor.getString(cursor.getColumnIndex("remarks")));
					besub.put("progress",
							cursor.getInt(cursor.getColumnIndex("progress")));
					besub.put("profit",
							cursor.getDouble(cursor.getColumnIndex("profit")));
					besub.put("status", cursor.getInt(cursor.getColumnIndex("status")));
					besub.put("rewardbai",
							cursor.getDouble(cursor.getColumnIndex("rewardbai")));
					besub.put("nextreward",
							cursor.getDouble(cursor.getColumnIndex("nextreward")));
					besub.put("newrate",
							cursor.getDouble(cursor.getColumnIndex("newrate")));
					besub.put("oldrate",
							cursor.getDouble(cursor.getColumnIndex("oldrate")));
					besub.put("attorn",
							cursor.getDouble(cursor.getColumnIndex("attorn")));
					besub.put("oldprofit",
							cursor.getDouble(cursor.getColumnIndex("oldprofit")));
					besub.put("managementrate",
							cursor.getDouble(cursor.getColumnIndex("managementrate")));
					besub.put("flagname",
							cursor.getString(cursor.getColumnIndex("flagname")));
					besub.put("investtime",
							cursor.getString(cursor.getColumnIndex("investtime")));
					besub.put("stockprice",
							cursor.getDouble(cursor.getColumnIndex("stockprice")));
					besub.put("stockcount",
							cursor.getInt(cursor.getColumnIndex("stockcount")));
					besub.put("opertype",
							cursor.getInt(cursor.getColumnIndex("opertype")));
					besub.put("updatetime",
							cursor.getString(cursor.getColumnIndex("updatetime")));
					besub.put("fixedrepaytime", cursor.getString(cursor.getColumnIndex("fixedrepaytime")));
					besub.put("dayCount", cursor.getInt(cursor.getColumnIndex("dayCount")));
					besub.put("monthOfCount", cursor.getInt(cursor.getColumnIndex("monthOfCount")));
					besub.put("rewardType", cursor.getInt(cursor.getColumnIndex("rewardType")));
					besub.put("touziTime", cursor.getString(cursor.getColumnIndex("touziTime")));
					besub.put("redreward", cursor.getDouble(cursor.getColumnIndex("redreward")));
					besub.put("comefrom",cursor.getInt(cursor.getColumnIndex("comefrom")));
					besub.put("accountid",cursor.getInt(cursor.getColumnIndex("accountid")));
					besub.put("platformname",cursor.getString(cursor.getColumnIndex("platformname")));
					besub.put("platformtype",cursor.getString(cursor.getColumnIndex("platformtype")));
					child.put("record", besub);
				}
				
				// 删除的投资记录（ismodified=3）不附带还款信息
				if( ismodify != 3 ){
					// 查询对应投资记录中有修改的还款信息
					JSONArray subArray = new JSONArray();
					// Repays are matched by localiid, the investment's local id, not its server
					// id, so repays of records not yet uploaded are found too.
					Cursor subCursor = db
							.rawQuery(
									"select * from InvestRecord_sec where localiid = "
											+ localid + " and ismodified != 0",
									null);
					// a,如果服务器存在（即服务器ID 不等于 0）该还款记录，且不是删除，
					// 则标注DataType为1，表示更改该还款记录；
					// b,如果服务器没有（即服务器ID 等于 0）该还款记录，且不是删除，
					// 则标注DataType为0，表示增加该还款记录；
					// c,如果服务器存在该还款记录，且是删除，则标注DataType为2。
					try {
						while (subCursor.moveToNext()) {
							JSONObject besubobj = new JSONObject();
							// InvestRecord_sec is read by column position: 0 local id, 1 userid, 2
							// server repay id, 3 iid, 15 updatetime, 16 ismodified, 18 add time.
							// Reordering or inserting columns in that table silently shifts these
							// values.
							int ismodify2 = subCursor.getInt(16);
							int personid = subCursor.getInt(2);
							int iid = subCursor.getInt(3);
							if (personid == 0 && ismodify2 != 3) {
								besubobj.put("localid", subCursor.getInt(0));
								besubobj.put("datatype", 0);
								besubobj.put("repayid", 0);
								besubobj.put("addtime",	subCursor.getString(18));
								besubobj.put("updatetime", subCursor.getString(15));
							} else if (personid != 0 && ismodify2 != 3) {
								besubobj.put("localid", subCursor.getInt(0));
								besubobj.put("datatype", 1);
								besubobj.put("repayid", personid);
								besubobj.put("addtime",	subCursor.getString(18));
								besubobj.put("updatetime", subCursor.getString(15));
							} else if (personid != 0 && ismodify2 == 3) {
								besubobj.put("localid", subCursor.getInt(0));
								besubobj.put("datatype", 2);
								besubobj.put("repayid", personid);
								besubobj.put("addtime",	subCursor.getString(18));
								besubobj.put("updatetime", subCursor.getString(15));
							} else {
								continue;
							}

							// The repay body follows the same rule as the record body: present
							// only for ismodified 1 or 2.
							if (ismodify2 == 1 || ismodify2 == 2) {
								JSONObject obj2 = new JSONObject();
								obj2.put("userid", subCursor.getInt(1));
								obj2.put("iid", iid);
								obj2.put("localiid",
										subCursor.getInt(4));
								obj2.put("money", subCursor.getDouble(5));
								obj2.put("profit", subCursor.getDouble(6));
								obj2.put("back", subCursor.getString(7));
								obj2.put("state", subCursor.getInt(8));
								obj2.put("pure", subCursor.getDouble(9));
								obj2.put("avg_money", subCursor.getDouble(10));
								obj2.put("levels", subCursor.getInt(11));
								obj2.put("content", subCursor.getString(12));
								obj2.put("counterfee", subCursor.getDouble(13));
								obj2.put("updatetime", subCursor.getString(15));
								obj2.put("comefrom",subCursor.getInt(subCursor.getColumnIndex("comefrom")));
								obj2.put("accountid",subCursor.getInt(subCursor.getColumnIndex("accountid")));
								obj2.put("repayReward", subCursor.getDouble(subCursor.getColumnIndex("repayReward")));
								besubobj.put("repay", obj2);
							}
							subArray.put(besubobj);
						}
					} catch (Exception e) {
						errorArray.put(e.getMessage());
					} finally {
						subCursor.close();
					}
					child.put("repays", subArray);
				}
				// Deleted records reach this line without a "repays" key, not with an empty array.
				array.put(child);
			}
			if (array.length() > 0)
				obj.put("recordsArray", array);
		} catch (Exception e) {
			errorArray.put(e.getMessage());
		} finally {
			cursor.close();
		}
		
		// Accounts are collected even when the record section failed, so a partial upload can
		// still carry account changes.
		JSONArray accountsArray = new JSONArray();
		cursor = db.rawQuery( "select * from ptop_account_info where uid = "+ uid +" and ismodified != 0", null);
		try {
			while (cursor.moveToNext()) {
				child = new JSONObject();
				int ismodify = cursor.getInt(cursor.getColumnIndex("ismodified"));
				int accountid = cursor.getInt(cursor.getColumnIndex("id"));
				int localid = cursor.getInt(cursor.getColumnIndex("localid"));
				// 在线没有该记录，并且不是删除
				if (accountid == 0 && ismodify != 3) {
					child.put("localid", localid);
					child.put("datatype", 0);
					child.put("accountid", 0);
					child.put("addtime", cursor.getString(cursor.getColumnIndex("addTime")));
					child.put("updatetime", cursor.getString(cursor.getColumnIndex("updateTime")));
				}
				// 在线有该记录，并且不是删除
				else if (accountid != 0 && ismodify != 3) {
					child.put("localid", localid);
					child.put("datatype", 1);
					child.put("accountid", accountid);
					child.put("addtime", cursor.getString(cursor.getColumnIndex("addTime")));
					child.put("updatetime", cursor.getString(cursor.getColumnIndex("updateTime")));
				}
				// 在线有该记录，并且是删除
				else if (accountid != 0 && ismodify == 3) {
					child.put("localid", localid);
					child.put("datatype", 2);
					child.put("accountid", accountid);
					child.put("addtime", cursor.getString(cursor.getColumnIndex("addTime")));
					child.put("updatetime", cursor.getString(cursor.getColumnIndex("updateTime")));
				} else {
					continue;
				}
				if (ismodify == 1 || ismodify == 2) {
					JSONObject besub = new JSONObject();
					besub.put("id", cursor.getInt(cursor.getColumnIndex("id")));
					besub.put("uid", cursor.getInt(cursor.getColumnIndex("uid")));
					besub.put("cid", cursor.getInt(cursor.getColumnIndex("cid")));
					besub.put("accountName", cursor.getString(cursor.getColumnIndex("accountName")));
					besub.put("accountPwdTips", cursor.getString(cursor.getColumnIndex("accountPwdTips")));
					besub.put("accountMoney",cursor.getDouble(cursor.getColumnIndex("accountMoney")));
					besub.put("receivedProfit", cursor.getDouble(cursor.getColumnIndex("receivedProfit")));
					besub.put("receivedReward", cursor.getDouble(cursor.getColumnIndex("receivedReward")));
					besub.put("totalInvest", cursor.getDouble(cursor.getColumnIndex("totalInvest")));
					besub.put("addTime", cursor.getString(cursor.getColumnIndex("addTime")));
					besub.put("updateTime", cursor.getString(cursor.getColumnIndex("updateTime")));
					besub.put("lastSynTime", cursor.getString(cursor.getColumnIndex("lastSynTime")));
					besub.put("localid", cursor.getInt(cursor.getColumnIndex("localid")));
					// The account body uses the camel-case key "isModified", unlike the lower-case
					// "ismodified" column it is read from.
					besub.put("isModified", cursor.getInt(cursor.getColumnIndex("ismodified")));
					child.put("account", besub);
				}
				accountsArray.put(child);
			}
			if (accountsArray.length() > 0)
				obj.put("accountsArray", accountsArray);
		} catch (Exception e) {
			errorArray.put(e.getMessage());
		} finally {
			cursor.close();
		}
		
		// Both cursors are closed in their finally blocks before this point, whatever failed
		// above.
		closeDatabase();
		
		// The JSONException is swallowed so that the collected data is still returned even if the
		// error list cannot be attached.
		try {
			if (errorArray.length() > 0)
				obj.put("errorArray", errorArray);
		} catch (JSONException e) {}
		
		return obj;
	}

}
