/*
 * Lists the logged-in user's state-1 repayment rows due on or before a cutoff date as JSONObjects
 * carrying a platform name and icon URL. getTodayDueinRepayArray derives that cutoff from today
 * plus an offset chosen by MainActivity.remindtype and hands it to getRepayArrayByTime, which runs
 * the query against the DBManager database.
 */
package com.obdaren.app.database;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import cn.belbelor.browser_chat.MainActivity;
import cn.belbelor.browser_chat.util.LoginManager;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

import org.json.JSONException;
import org.json.JSONObject;

public class TodayDueinDao {

	/**
	 * The uid is read once, when the instance is created, so a login change after that is not seen
	 * by this instance.
	 */
	private String uid = LoginManager.getInstance().getUid();

	public ArrayList<JSONObject> getRepayArrayByTime(String time) {

		ArrayList<JSONObject> repayArray = new ArrayList<JSONObject>();
		SQLiteDatabase mDatabase = DBManager.getInstance().getDatabase();

		// comefrom is aliased as icomefrom so the value read later comes from investrecord and not
		// from a same-named column in s.*.
		String sql = "select "
				+ "s.*,i.cid,i.comefrom icomefrom,i.platformname,i.platformtype"
				+ " from investrecord_sec s,investrecord i"
				+ " where s.back<=?"
				+ " and s.uid=" + uid
				+ " and s.state =1"
				+ " and s.ismodified!=3"
				+ " and s.localiid =i.localid"
				+ " order by s.back desc";
		Cursor cursor = mDatabase.rawQuery(sql, new String[]{String.valueOf(time)});

		while (cursor.moveToNext()) {

			JSONObject repayRecord = new JSONObject();
			try {
				repayRecord.put("money",
						cursor.getDouble(cursor.getColumnIndex("money")));
				repayRecord.put("profit",
						cursor.getDouble(cursor.getColumnIndex("profit")));
				repayRecord.put("back",
						cursor.getString(cursor.getColumnIndex("back")));
				repayRecord.put("localiid",
						cursor.getInt(cursor.getColumnIndex("localiid")));//投资记录本地id
				repayRecord.put("localid",
						cursor.getInt(cursor.getColumnIndex("localid")));//回款记录本地id
				repayRecord.put("state",
						cursor.getInt(cursor.getColumnIndex("state")));
				repayRecord.put("counterfee",
						cursor.getDouble(cursor.getColumnIndex("counterfee")));
				repayRecord.put("comefrom",
						cursor.getInt(cursor.getColumnIndex("icomefrom")));
				repayRecord.put("accountid",
						cursor.getInt(cursor.getColumnIndex("accountid")));
				repayRecord.put("repayReward",
						cursor.getDouble(cursor.getColumnIndex("repayReward")));
				// 如果platformtype是0，就查platform表，否则直接用记录里的平台名字
				int platformtype = cursor.getInt(cursor
						.getColumnIndex("platformtype"));
				// A platformtype of 0 triggers a lookup in Platform by cid. Unlike
				// ReturnMoneyPlanData, iconurl is stored as is, with no root URL prefix, and the
				// fallback is the text "null".
				if (platformtype == 0) {
					Cursor cursor1 = mDatabase
							.rawQuery(
									"select platformname,iconurl from"
											+ " Platform where cid =" + cursor.getInt(cursor.getColumnIndex("cid")),
									null);
					try {
						if (cursor1.moveToFirst()) {
							repayRecord
									.put("platformname",
											cursor1.getString(cursor1
													.getColumnIndex("platformname")));
							repayRecord
									.put("iconurl",
											cursor1.getString(cursor1
													.getColumnIndex("iconurl")));
						} else {

							repayRecord.put("platformname", "投资");
							repayRecord.put("iconurl", "null");
						}
					} catch (Exception e) {
						e.printStackTrace();
					} finally {
						cursor1.close();
					}
				} else {
					repayRecord.put("platformname", cursor.getString(cursor
							.getColumnIndex("platformname")));
					repayRecord.put("iconurl", "null");
				}
				repayArray.add(repayRecord);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		// The cursor is closed only after the loop ends normally; a JSONException is printed and
		// skips just that row.
		cursor.close();
		return repayArray;
	}

	public ArrayList<JSONObject> getTodayDueinRepayArray() {

		// 按提醒类型把截止日期往后推 1、3 或 7 天
		Calendar curDate = Calendar.getInstance();
		// Any remindtype other than 1, 2 or 3 leaves the cutoff at today. Example: remindtype 2
		// returns everything due up to three days from now.
		if (MainActivity.remindtype == 1)
			curDate.add(Calendar.DAY_OF_YEAR, 1);
		else if (MainActivity.remindtype == 2)
			curDate.add(Calendar.DAY_OF_YEAR, 3);
		else if (MainActivity.remindtype == 3)
			curDate.add(Calendar.DAY_OF_YEAR, 7);
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		// The yyyy-MM-dd format matches the text comparison on s.back in getRepayArrayByTime.
		String time = sdf.format(curDate.getTime());
		return getRepayArrayByTime(time);
	}
}
