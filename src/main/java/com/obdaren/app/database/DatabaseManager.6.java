package com.obdaren.app.database;

import android.annotation.SuppressLint;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;

import cn.belbelor.browser_chat.util.API;
import cn.belbelor.browser_chat.util.LoginManager;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("SimpleDateFormat")
public class DatabaseManager {
	/**
	 * SimpleDateFormat is not thread-safe, so these instances must stay confined to one thread.
	 */
	private SimpleDateFormat mDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	private SimpleDateFormat mDateFormat2 = new SimpleDateFormat("yyyy-MM-dd");

	public void countRepays() {
		SQLiteDatabase db = openDatabase();
		String uid = LoginManager.getInstance().getUid();

		ArrayList<JSONObject> mArray = new ArrayList<JSONObject>();
		String sql = "select * from Investrecord where isprocessed = 0 and (investtype = 1 or investtype = 2)";
		// Only records not yet processed, with investtype 1 or 2, are scheduled.
		Cursor cursor = db.rawQuery(sql, null);
		try {
			while (cursor.moveToNext()) {
				JSONObject object = genRecordInfo(cursor);
				mArray.add(object);
			}
		} catch (Exception e) {
		} finally {
			cursor.close();
		}

		// All rows written in this call share one timestamp for updatetime and addtime.
		String updatetime = mDateFormat.format(new Date());
		db.beginTransaction();
		for (int i = 0; i < mArray.size(); i++) {
			JSONObject object = mArray.get(i);

			double bidProfit = 0;
			double bidCounterfee = 0;
			double money;
			double rate, srate;
			double management;
			double reward;
			double redreward;
			String work;
			int rewardType;
			int dayCount;
			int repay, month, timeflag;
			Date investDate;
			int id, localid;
			try {
				// Schedules are computed on the principal plus the red reward.
				money = object.getDouble("money")
						+ object.getDouble("redreward");
				rate = object.getDouble("rate");
				srate = rate;
				management = object.getDouble("managementrate");
				reward = object.getDouble("reward");
				redreward = object.getDouble("redreward");
				management /= 100;
				work = object.getString("work");
				rewardType = object.getInt("rewardType");
				// A dayCount of 0 means a 360-day year.
				if (object.getInt("dayCount") == 0)
					dayCount = 360;
				else
					dayCount = object.getInt("dayCount");
				repay = object.getInt("repay");
				month = object.getInt("month");
				timeflag = object.getInt("timeflag");
				// The annual percentage becomes a per-period fraction. Example: for monthly
				// records 12 / 1200 = 0.01; for daily records 18 / (360 * 100) = 0.0005. Any other
				// timeflag leaves the record unprocessed.
				if (timeflag == 1) // 月标
					rate /= 1200;
				else if (timeflag == 2)
					rate /= (dayCount * 100);
				else
					continue;
				// Only the date part before the first space is parsed.
				work = work.split(" ")[0];
				investDate = mDateFormat2.parse(work);
				id = object.getInt("id");
				localid = object.getInt("localid");
				if (id < 0 || localid < 0)
					continue;
			} catch (Exception e) {
				continue;
			}
			Calendar calendar = Calendar.getInstance();
			JSONArray array = new JSONArray();
			// 先取得一个生成的array.
			if (repay == 1)
				array = getRepayDataType1(month, money, rate, management);
			else if (repay == 2)
				array = getRepayDataType2(month, money, rate, management);
			else if (repay == 3)
				array = getRepayDataType3(month, money, rate, management);

			// This chain is separate from the one above. For types without a generator, the array
			// stays empty.
			if (repay == 4)
				array = getRepayDataType4(month, money, rate, management);
			else if (repay == 5)
				array = getRepayDataType5(month, money, rate, management);
			else if (repay == 7)
				array = getRepayDataType7(month, money, rate, management);
			else if (repay == 9)
				array = getRepayDataType9(month, money, rate, management);
			// 然后处理
			if (repay == 1 || repay == 3 || repay == 7 || repay == 9) {
				for (int perid = 0; perid < array.length(); perid++) {
					try {
						JSONObject obj = array.getJSONObject(perid);
						// The calendar is reset on every period, so each offset counts from the
						// investment date rather than building on the previous one.
						calendar.setTime(investDate);
						// Here the 365-day convention uses calendar months; otherwise each period
						// is a fixed 30 days.
						if (dayCount == API.ONE_YEAR_RATEDAYS_365)
							calendar.add(Calendar.MONTH, (perid + 1));
						else
							calendar.add(Calendar.DAY_OF_YEAR,
									((perid + 1) * 30));

						String strDate = mDateFormat2.format(calendar.getTime());

						// iid and localiid link each row to its Investrecord. levels is the
						// 1-based period number, and pure repeats the interest.
						StringBuilder sql2 = new StringBuilder(
								"INSERT INTO InvestRecord_sec (uid,id, iid,localiid, money, profit, back, state, pure, avg_money ,")
								.append("levels, content, counterfee, oldback, updatetime, ismodified,repayReward,addtime,comefrom) VALUES(")
								.append(uid)
								.append(",")
								.append(0)
								.append(",")
								.append(id)
								.append(",")
								.append(localid)
								.append(",")
								.append(obj.getString("money_month"))
								.append(",")
								.append(obj.getString("intrest"))
								.append(",'")
								.append(strDate)
								.append("',1,")
								.append(obj.getString("intrest"))
								.append(",")
								.append(0)
								.append(",")
								.append((perid + 1))
								.append(",")
								.append("' '")
								.append(",")
								.append(obj.getString("counterfee"))
								.append(",")
								.append("' ")
								.append("','")
								.append(updatetime)
								.append("',")
								.append(1)
								.append(",");
						// Reward type 1 spreads the reward evenly over all periods, and type 2
						// pays it all on the last period.
						if (rewardType == 0)
							sql2.append(0);
						else if (rewardType == 1)
							sql2.append(reward / array.length());
						else if (rewardType == 2)
							if (perid == (array.length() - 1))
								sql2.append(reward);
							else
								sql2.append(0);
						sql2.append(",'").append(updatetime).append("',")
								.append(3).append(")");
						db.execSQL(sql2.toString());
						// Totals grow only after the row was inserted, so a failed insert adds
						// nothing.
						bidProfit += obj.getDouble("intrest");
						bidCounterfee += obj.getDouble("counterfee");
					} catch (JSONException e) {
						e.printStackTrace();
					} catch (SQLiteException e) {
						e.printStackTrace();
					}
				}
			} else if (repay == 2) {
				try {
					JSONObject obj = array.getJSONObject(0);
					calendar.setTime(investDate);
					if (timeflag == 1) // 按月
					{
						if (dayCount == API.ONE_YEAR_RATEDAYS_365)
							calendar.add(Calendar.MONTH, (month));
						else
							calendar.add(Calendar.DAY_OF_YEAR, (month * 30));
					} else if (timeflag == 2)// 按天
					{
						calendar.add(Calendar.DAY_OF_YEAR, (month));
					}

					String strDate = mDateFormat2.format(calendar.getTime());

					StringBuilder sql2 = new StringBuilder(
							"INSERT INTO InvestRecord_sec (uid,id, iid,localiid, money, profit, back,")
							.append(" state, pure, avg_money, levels, content, counterfee, oldback, updatetime, ismodified,repayReward,addtime,comefrom) VALUES(")
							.append(uid)
							.append(",")
							.append(0)
							.append(",")
							.append(id)
							.append(",")
							.append(localid)
							.append(",")
							.append(obj.getString("money_month"))
							.append(",")
							.append(obj.getString("intrest"))
							.append(",'")
							.append(strDate)
							.append("',1,")
							.append(obj.getString("intrest"))
							.append(",")
							.append(0)
							.append(",")
							.append(1)
							.append(",")
							.append("' '")
							.append(",")
							.append(obj.getString("counterfee"))
							.append(",")
							.append("' ")
							.append("','")
							.append(updatetime)
							.append("',")
							.append(1)
							.append(",");
					if (rewardType == 0)
						sql2.append(0);
					else
						sql2.append(reward);
					sql2.append(",'").append(updatetime).append("',")
							.append(3).append(")");
					db.execSQL(sql2.toString());
					bidProfit += obj.getDouble("intrest");
					bidCounterfee += obj.getDouble("counterfee");
				} catch (JSONException e) {
				} catch (SQLiteException e) {
				}
			} else if (repay == 5) {
				// The first row is dated at the stored work value and carries no reward. The
				// second row is due at maturity, as period 2, with the reward.
				try {
					JSONObject obj = array.getJSONObject(0);
					StringBuilder sql2 = new StringBuilder(
							"INSERT INTO InvestRecord_sec (uid,id, iid,localiid, money, profit, back,")
							.append(" state, pure, avg_money, levels, content, counterfee, oldback, updatetime, ismodified,repayReward,addtime,comefrom) VALUES(")
							.append(uid)
							.append(",")
							.append(0)
							.append(",")
							.append(object.getString("id"))
							.append(",")
							.append(object.getString("localid"))
							.append(",")
							.append(obj.getString("money_month"))
							.append(",")
							.append(obj.getString("intrest"))
							.append(",'")
							.append(object.getString("work"))
							.append("',1,")
							.append(obj.getString("intrest"))
							.append(",")
							.append(0)
							.append(",")
							.append(1)
							.append(",")
							.append("' '")
							.append(",")
							.append(obj.getString("counterfee"))
							.append(",")
							.append("' ")
							.append("','")
							.append(updatetime)
							.append("',")
							.append(1)
							.append(",")
							.append(0);
					sql2.append(",'").append(updatetime).append("',")
							.append(3).append(")");
					db.execSQL(sql2.toString());
					bidProfit += obj.getDouble("intrest");
					bidCounterfee += obj.getDouble("counterfee");
				} catch (JSONException e) {
				} catch (SQLiteException e) {
				}
				try {
					calendar.setTime(investDate);
					if (timeflag == 1) // 按月
					{
						if (dayCount == API.ONE_YEAR_RATEDAYS_365)
							calendar.add(Calendar.MONTH, (month));
						else
							calendar.add(Calendar.DAY_OF_YEAR, (month * 30));
					} else if (timeflag == 2)// 按天
					{
						calendar.add(Calendar.DAY_OF_YEAR, (month));
					}

					String strDate = mDateFormat2.format(calendar.getTime());
					JSONObject obj = array.getJSONObject(1);
					StringBuilder sql2 = new StringBuilder(
							"INSERT INTO InvestRecord_sec (uid,id, iid,localiid, money, profit, back,")
							.append(" state, pure, avg_money, levels, content, counterfee, oldback, updatetime, ismodified,repayReward,addtime,comefrom) VALUES(")
							.append(uid)
							.append(",")
							.append(0)
							.append(",")
							.append(object.getString("id"))
							.append(",")
							.append(object.getString("localid"))
							.append(",")
							.append(obj.getString("money_month"))
							.append(",")
							.append(obj.getString("intrest"))
							.append(",'")
							.append(strDate)
							.append("',1,")
							.append(obj.getString("intrest"))
							.append(",")
							.append(0)
							.append(",")
							.append(2)
							.append(",")
							.append("' '")
							.append(",")
							.append(obj.getString("counterfee"))
							.append(",")
							.append("' ")
							.append("','")
							.append(updatetime)
							.append("',")
							.append(1)
							.append(",");
					if (rewardType == 0)
						sql2.append(0);
					else
						sql2.append(reward);
					sql2.append(",'").append(updatetime).append("',")
							.append(3).append(")");
					db.execSQL(sql2.toString());
				} catch (JSONException e) {
				} catch (SQLiteException e) {
				}
			} else if (repay == 4) {
				// Repay type 4 steps every three months, or every 90 days.
				for (int perid = 0; perid < array.length(); perid++) {
					try {
						JSONObject obj = array.getJSONObject(perid);

						calendar.setTime(investDate);
						if (dayCount == API.ONE_YEAR_RATEDAYS_365)
							calendar.add(Calendar.MONTH, (perid + 1) * 3);
						else
							calendar.add(Calendar.DAY_OF_YEAR,
									90 * (perid + 1));
						String strDate = mDateFormat2.format(calendar.getTime());

						StringBuilder sql2 = new StringBuilder(
								"INSERT INTO InvestRecord_sec (uid,id, iid,localiid, money, profit, back,")
								.append(" state, pure, avg_money, levels, content, counterfee, oldback, updatetime, ismodified,repayReward,addtime,comefrom) VALUES(")
								.append(uid)
								.append(",")
								.append(0)
								.append(",")
								.append(object.getString("id"))
								.append(",")
								.append(object.getString("localid"))
								.append(",")
								.append(obj.getString("money_month"))
								.append(",")
								.append(obj.getString("intrest"))
								.append(",'")
								.append(strDate)
								.append("',1,")
								.append(obj.getString("intrest"))
								.append(",")
								.append(0)
								.append(",")
								.append(perid + 1)
								.append(",")
								.append("' '")
								.append(",")
								.append(obj.getString("counterfee"))
								.append(",")
								.append("' ")
								.append("','")
								.append(updatetime)
								.append("',")
								.append(1)
								.append(",");
						if (rewardType == 0)
							sql2.append(0);
						else if (rewardType == 1)
							sql2.append(reward / array.length());
						else if (rewardType == 2)
							if (perid == (array.length() - 1))
								sql2.append(reward);
							else
								sql2.append(0);
						sql2.append(",'").append(updatetime).append("',")
								.append(3).append(")");
						db.execSQL(sql2.toString());
						bidProfit += obj.getDouble("intrest");
						bidCounterfee += obj.getDouble("counterfee");
					} catch (JSONException e) {
					} catch (SQLiteException e) {
					}
				}
			} else if (repay == 10) {
				if (timeflag == 2)//这里针对按天标
				{
					try {
						double yearrate = object.getDouble("rate") / 1200;
						int nRepayDay = object.getInt("fixedrepaytime");
						double yuelixi = yearrate * money;
						int nLevelCount = 0;

						Calendar calToday = Calendar.getInstance();
						calToday.setTime(investDate);
						long workDay = calToday.getTimeInMillis();
						int nToday = calToday.get(Calendar.DAY_OF_MONTH);
						calToday.add(Calendar.DAY_OF_YEAR, month);
						long lastRepayTime = calToday.getTimeInMillis();
						long payDayCount = 0;
						ArrayList<JSONObject> repayArray = new ArrayList<JSONObject>();
						long prerepay = 0;//上次还款的时间
						while (true) {
							nLevelCount++;
							JSONObject obj = new JSONObject();
							try {
								// The first period runs from the investment date to the first
								// fixed repayment day, clamped to maturity, and earns interest by
								// days. Middle periods earn a flat month of interest.
								if (nLevelCount == 1) {
									//第1个月
									calToday.setTime(investDate);
									if (nRepayDay <= nToday) {
										//还款日小于等于 今天，则下个月才还款
										calToday.add(Calendar.MONTH, 1);
										calToday.set(Calendar.DAY_OF_MONTH, nRepayDay);
									} else
										calToday.set(Calendar.DAY_OF_MONTH, nRepayDay);
									long nextRepayDay = calToday.getTimeInMillis();
									if (lastRepayTime <= nextRepayDay) {
										nextRepayDay = lastRepayTime;
									}
									// Integer division truncates partial days.
									payDayCount = (calToday.getTimeInMillis() - workDay) / (24 * 60 * 60 * 1000);
									obj.put("byday", 1);
									obj.put("back", mDateFormat2.format(new Date(nextRepayDay)));
									obj.put("payDayCount", payDayCount);
									repayArray.add(obj);
									continue;
								} else {
									//第N个月
									calToday.add(Calendar.MONTH, 1);
									long nextRepayDay = calToday.getTimeInMillis();
									if (lastRepayTime >= nextRepayDay) {
										obj.put("back", mDateFormat2.format(new Date(nextRepayDay)));
										obj.put("byday", 0);
										prerepay = calToday.getTimeInMillis();
										repayArray.add(obj);
										continue;
									} else {
										// 最后一期按剩余天数计息
										nextRepayDay = lastRepayTime;
										payDayCount = (nextRepayDay - prerepay) / (24 * 60 * 60 * 1000);
										if (payDayCount > 0) {
											obj.put("back", mDateFormat2.format(new Date(nextRepayDay)));
											obj.put("byday", 1);
											obj.put("payDayCount", payDayCount);
											repayArray.add(obj);
										}
									}
								}
							} catch (JSONException e) {
								continue;
							}
							//repayArray 生成完毕

							//每月还本数
							double paymoney = money / repayArray.size();
							for (int per = 0; per < repayArray.size(); per++) {
								JSONObject object2 = repayArray.get(per);
								int byday = object2.getInt("byday");
								double profit = yuelixi;
								if (byday == 1) {
									payDayCount = object2.getInt("payDayCount");
									profit = money * rate * payDayCount;
								}

								double counterfee = profit * management;

								StringBuilder sql2 = new StringBuilder(
										"INSERT INTO InvestRecord_sec (uid,id, iid,localiid, money, profit, back, state, pure, avg_money, levels, content,")
										.append("counterfee, oldback, updatetime, ismodified,repayReward,addtime,comefrom) VALUES(")
										.append(uid)
										.append(",")
										.append(0)
										.append(",")
										.append(id)
										.append(",")
										.append(localid)
										.append(",")
										.append(paymoney)
										.append(",")
										.append(profit)
										.append(",'")
										.append(object2.getString("back"))
										.append("',1,")
										.append(profit)
										.append(",")
										.append(0)
										.append(",")
										.append((per + 1))
										.append(",")
										.append("' '")
										.append(",")
										.append(counterfee)
										.append(",")
										.append("' ")
										.append("','")
										.append(updatetime)
										.append("',")
										.append(1)
										.append(",");
								if (rewardType == 0)
									sql2.append(0);
								else if (rewardType == 1)
									sql2.append(reward / nLevelCount);
								else if (rewardType == 2) {
									if (per + 1 == nLevelCount)
										sql2.append(reward);
									else
										sql2.append(0);
								}
								try {
									sql2.append(",'").append(updatetime).append("',")
											.append(3).append(")");
									db.execSQL(sql2.toString());
									bidProfit += yuelixi;
									bidCounterfee += counterfee;
								} catch (Exception e) {
								}
							}
							break;
						}
					} catch (JSONException e) {
					}
				} else//其他
				{
					//如果是个按月标或者天标，处理如下
					int nLevelCount = 0;//最多月数
					double lastMonthRate = 1;//最后一个月时，收益率，例如60天借款，那么第2个月时，最后天数为30 天，收益率因此只有1/2
					Date destDate = new Date();
					try {
						// This replaces the per-day rate set earlier with a flat monthly fraction,
						// so each full period earns money * rate.
						rate = object.getDouble("rate") / 1200;
						object.getInt("fixedrepaytime");
					} catch (JSONException e) {
					}

					if (timeflag == 2)//天数标，按天数来计算，
					{
						Calendar calToday = Calendar.getInstance();
						calToday.setTime(investDate);
						calToday.add(Calendar.DAY_OF_YEAR, month);
						destDate = calToday.getTime();
						calToday.setTime(investDate);
						long lastDaysCount = 0;
						long daytmp;
						// This counts the periods until a step reaches the due date. lastDaysCount
						// is what remains at the start of the last period. Example: 45 days with
						// 30-day steps gives 2 periods and lastMonthRate = 15 / 30 = 0.5.
						while (true) {
							nLevelCount++;
							//还款总月数，按天数算下，算出来的月数

							lastDaysCount = (destDate.getTime() - calToday.getTimeInMillis()) / (86400000);
							if (dayCount == API.ONE_YEAR_RATEDAYS_365)//按月
								calToday.add(Calendar.MONTH, 1);
							else
								calToday.add(Calendar.DAY_OF_YEAR, 30);

							if (calToday.getTime().compareTo(destDate) >= 0) {
								daytmp = (calToday.getTimeInMillis() - destDate.getTime()) / (86400000);
								if (daytmp + lastDaysCount > 0)
									lastMonthRate = lastDaysCount / (double) (daytmp + lastDaysCount);
								break;
							}
						}
					} else
						nLevelCount = month;

					double money_month = money / nLevelCount;
					double intrest = money * rate;
					double counterfee = intrest * management;
					for (int perid = 1; perid <= nLevelCount; perid++) {
						calendar.setTime(investDate);
						String strDate;
						if (perid < nLevelCount) {
							if (dayCount == API.ONE_YEAR_RATEDAYS_365)
								calendar.add(Calendar.MONTH, perid);
							else
								calendar.add(Calendar.DAY_OF_YEAR, perid * 30);
							strDate = mDateFormat2.format(calendar.getTime());
						} else//最后一次还款
						{
							if (timeflag == 1) {
								if (dayCount == API.ONE_YEAR_RATEDAYS_365)
									calendar.add(Calendar.MONTH, perid + 1);
								else
									calendar.add(Calendar.DAY_OF_YEAR, (perid + 1) * 30);
								strDate = mDateFormat2.format(calendar.getTime());
							} else //天数标
							{
								strDate = mDateFormat2.format(destDate);
								// Only the final period is scaled by lastMonthRate. The fee is
								// recomputed so it stays in proportion to the reduced interest.
								intrest *= lastMonthRate;
								counterfee = intrest * management;
							}
						}
						StringBuilder sql2 = new StringBuilder(
								"INSERT INTO InvestRecord_sec (uid,id, iid,localiid, money, profit, back, state, pure, avg_money ,")
								.append("levels, content, counterfee, oldback, updatetime, ismodified,repayReward,addtime,comefrom) VALUES(")
								.append(uid).append(",").append(0).append(",").append(id)
								.append(",").append(localid).append(",")
								.append(money_month).append(",")
								.append(intrest).append(",'")
								.append(strDate)
								.append("',1,").append(intrest).append(",")
								.append(0).append(",").append(perid)
								.append(",").append("' '").append(",")
								.append(counterfee).append(",").append("' ").append("','")
								.append(updatetime).append("',").append(1)
								.append(",");
						if (rewardType == 0)
							sql2.append(0);
						else if (rewardType == 1)
							sql2.append(reward / nLevelCount);
						else if (rewardType == 2) {
							if (perid == nLevelCount)
								sql2.append(reward);
							else
								sql2.append(0);
						}
						sql2.append(",'").append(updatetime).append("',").append(3)
								.append(")");
						db.execSQL(sql2.toString());
						bidProfit += intrest;
						bidCounterfee += counterfee;
					}
				}
			} else if (repay == 8) {
				// If fixedrepaytime is missing, payments fall on the 1st of the month.
				int nRepayDay = 1;
				try {
					// Repay type 8 uses a per-day rate, interest = money * rate * days since the
					// previous payment, and principal only on the final row.
					rate = object.getDouble("rate") / 100 / dayCount;
					nRepayDay = object.getInt("fixedrepaytime");
				} catch (JSONException e) {
				}
				Calendar calToday = Calendar.getInstance();
				calToday.setTime(investDate);
				int nToday = calToday.get(Calendar.DAY_OF_MONTH);
				int nmonth = calToday.get(Calendar.MONTH);
				int nyear = calToday.get(Calendar.YEAR);
				long workDay = calToday.getTimeInMillis();
				if (timeflag == 1) // 按月
				{
					if (dayCount == API.ONE_YEAR_RATEDAYS_365)
						calToday.add(Calendar.MONTH, (month));
					else
						calToday.add(Calendar.DAY_OF_YEAR, (month * 30));
				} else
					calToday.add(Calendar.DAY_OF_YEAR, (month));
				long lastRepayTime = calToday.getTimeInMillis();
				// count is the number of months from investment to maturity, plus one when
				// maturity does not fall on the repayment day. Example: invest on the 10th for 3
				// months with fixedrepaytime 15 gives 3 + 1 = 4. It is used only to split the
				// reward.
				int count = (calToday.get(Calendar.YEAR) - nyear) * 12
						+ calToday.get(Calendar.MONTH) - nmonth;
				if (nRepayDay != calToday.get(Calendar.DAY_OF_MONTH))
					count++;
				Calendar calToDate = Calendar.getInstance();
				long nextRepayDay = 0, preRepayDay;
				long payDayCount = 0;
				int per = 1;
				while (true) {
					double yuelixi;
					if (per == 1) {
						calToDate.setTime(investDate);
						// A repayment day on or before the investment day pushes the first payment
						// to the next month. Example: invest on the 20th with day 15, and the
						// first payment is the 15th of the following month.
						if (nRepayDay <= nToday) {
							// 还款日小于等于 今天，则下个月才还款
							calToDate.add(Calendar.MONTH, 1);
							calToDate.set(Calendar.DAY_OF_MONTH, nRepayDay);
						} else
							calToDate.set(Calendar.DAY_OF_MONTH, nRepayDay);
						nextRepayDay = calToDate.getTimeInMillis();
						if (lastRepayTime <= nextRepayDay) {
							nextRepayDay = lastRepayTime;
						}
						payDayCount = (calToDate.getTimeInMillis() - workDay)
								/ (24 * 60 * 60 * 1000);
						yuelixi = money * rate * payDayCount;
					} else {
						// 第N个月
						preRepayDay = nextRepayDay;
						calToDate.add(Calendar.MONTH, 1);
						nextRepayDay = calToDate.getTimeInMillis();
						if (lastRepayTime <= nextRepayDay) {
							nextRepayDay = lastRepayTime;
						}

						payDayCount = (nextRepayDay - preRepayDay)
								/ (24 * 60 * 60 * 1000);
						yuelixi = money * rate * payDayCount;
					}

					String strDate = mDateFormat2.format(nextRepayDay);
					double paymoney;
					// Principal is repaid only on the row whose date reaches maturity. Earlier
					// rows carry 0.
					if (nextRepayDay >= lastRepayTime)// 本月需要还，则本金到期还款
						paymoney = money;
					else
						paymoney = 0;

					double counterfee = (yuelixi) * management;

					StringBuilder sql2 = new StringBuilder(
							"INSERT INTO InvestRecord_sec (uid,id, iid,localiid, money, profit, back, state, pure, avg_money, levels, content,")
							.append("counterfee, oldback, updatetime, ismodified,repayReward,addtime,comefrom) VALUES(")
							.append(uid).append(",").append(0).append(",").append(id)
							.append(",").append(localid).append(",")
							.append(paymoney).append(",").append(yuelixi)
							.append(",'").append(strDate).append("',1,")
							.append(yuelixi).append(",").append(0).append(",")
							.append(per).append(",").append("' '").append(",")
							.append(counterfee).append(",").append("' ").append("','").append(updatetime)
							.append("',").append(1).append(",");
					if (rewardType == 0)
						sql2.append(0);
					else if (rewardType == 1)
						sql2.append(reward / count);
					else if (rewardType == 2) {
						if (per == count)
							sql2.append(reward);
						else
							sql2.append(0);
					}
					try {
						sql2.append(",'").append(updatetime).append("',")
								.append(3).append(")");
						db.execSQL(sql2.toString());
						bidProfit += yuelixi;
						bidCounterfee += counterfee;

						// The loop ends once a payment date has been clamped to maturity.
						if (nextRepayDay < lastRepayTime) {
							per++;
							continue;
						} else
							break;
					} catch (Exception e) {

					}
				}
			} else if (repay == 11) {
				try {
					rate = object.getDouble("rate") / 100 / dayCount;
				} catch (JSONException e) {
				}

				Calendar calToday = Calendar.getInstance();
				calToday.setTime(investDate);
				long workDay = calToday.getTimeInMillis();
				if (timeflag == 1) // 按月
				{
					if (dayCount == API.ONE_YEAR_RATEDAYS_365)
						calToday.add(Calendar.MONTH, (month));
					else
						calToday.add(Calendar.DAY_OF_YEAR, (month * 30));
				} else
					calToday.add(Calendar.DAY_OF_YEAR, (month));
				long payDayCount = (calToday.getTimeInMillis() - workDay)
						/ (24 * 60 * 60 * 1000);
				double profit = money * rate;
				double counterfee = profit * management;
				calToday.setTime(investDate);
				// Repay type 11 writes one interest-only row per day for days 1 to payDayCount-1.
				// Example: 30 days gives 29 such rows, then a final row on day 30 with the
				// principal.
				for (int per = 1; per < payDayCount; per++) {
					calToday.add(Calendar.DAY_OF_YEAR, 1);
					StringBuilder sql2 = new StringBuilder(
							"INSERT INTO InvestRecord_sec (uid,id, iid,localiid, money, profit, back, state, pure, avg_money, levels, content,")
							.append("counterfee, oldback, updatetime, ismodified,repayReward,addtime,comefrom) VALUES(")
							.append(uid).append(",").append(0).append(",").append(id)
							.append(",").append(localid).append(",").append(0)
							.append(",").append(profit).append(",'")
							.append(mDateFormat2.format(calToday.getTime()))
							.append("',1,").append(profit).append(",").append(0)
							.append(",").append(per).append(",").append("' '")
							.append(",").append(counterfee).append(",").append("' ").append("','")
							.append(updatetime).append("',").append(1).append(",");
					if (rewardType == 0)
						sql2.append(0);
					else if (rewardType == 1)
						sql2.append(reward / payDayCount);
					else if (rewardType == 2) {
						sql2.append(0);
					}
					try {
						sql2.append(",'").append(updatetime).append("',")
								.append(3).append(")");
						db.execSQL(sql2.toString());
						bidProfit += profit;
						bidCounterfee += counterfee;
					} catch (Exception e) {

					}
				}
				// 最后一天还本金
				calToday.add(Calendar.DAY_OF_YEAR, 1);
				StringBuilder sql2 = new StringBuilder(
						"INSERT INTO InvestRecord_sec (uid,id, iid,localiid, money, profit, back, state, pure, avg_money, levels, content,")
						.append("counterfee, oldback, updatetime, ismodified,repayReward,addtime,comefrom) VALUES(")
						.append(uid).append(",").append(0).append(",").append(id)
						.append(",").append(localid).append(",").append(money)
						.append(",").append(profit).append(",'")
						.append(mDateFormat2.format(calToday.getTime()))
						.append("',1,").append(profit).append(",").append(0)
						.append(",").append(payDayCount).append(",").append("' '")
						.append(",").append(counterfee).append(",").append("' ").append("','").append(updatetime)
						.append("',").append(1).append(",");
				if (rewardType == 0)
					sql2.append(0);
				else if (rewardType == 1)
					sql2.append(reward / payDayCount);
				else if (rewardType == 2) {
					// Reward type 2 pays the whole reward on this final row only; the daily rows
					// above get 0.
					sql2.append(reward);
				}
				try {
					sql2.append(",'").append(updatetime).append("',")
							.append(3).append(")");
					db.execSQL(sql2.toString());
					bidProfit += profit;
					bidCounterfee += counterfee;
				} catch (Exception e) {
					// If the final row fails, the record is not marked processed and stays
					// unprocessed.
					continue;
				}
			} else
				continue;

			double newrate;
			// Repay types 1 and 7 keep the stated rate as newrate. Every other type stores an
			// annualised percentage derived from the schedule it just wrote.
			if (repay == 1 || repay == 7)
				newrate = srate;
			else {
				long nRealDays = 0;
				if (timeflag == 1) // 按月,转换成天数
				{
					calendar.setTime(investDate);
					long workday = calendar.getTimeInMillis();
					if (dayCount == API.ONE_YEAR_RATEDAYS_365)
						calendar.add(Calendar.MONTH, month);
					else
						calendar.add(Calendar.DAY_OF_YEAR, month * 30);
					nRealDays = (calendar.getTimeInMillis() - workday)
							/ (24 * 3600 * 1000);
				} else
					nRealDays = month;

				SimpleDateFormat form = new SimpleDateFormat("yyyy-MM-dd");
				try {
					Date touziTime = form.parse(object
							.getString("touziTime"));
					int day = (int) ((form.parse(work).getTime() - touziTime
							.getTime()) / (24 * 3600 * 1000));
					if (day < 0)
						day = 0;
					nRealDays += day;

				} catch (Exception e) {
					e.printStackTrace();
				}

				// The annualised return counts from touziTime, not only from the work date. The
				// gap between the two dates is added to the term, and a negative gap counts as 0.
				double tempRate = (bidProfit - bidCounterfee + reward + redreward)
						/ (money - redreward);
				newrate = (tempRate * 36500) / nRealDays;
			}
			try {
				// Marking isprocessed = 1 keeps the next call from building the schedule a second
				// time.
				db.execSQL("update Investrecord set profit = " + bidProfit
						+ ",management = " + bidCounterfee + ",newrate ="
						+ newrate + ", isprocessed = " + 1 + ",updatetime='"
						+ updatetime + "' where uid = " + uid
						+ " and localid = " + localid);
			} catch (SQLiteException e) {
			}
		}
		// The transaction is committed even when single inserts failed, since their exceptions are
		// caught above.
		db.setTransactionSuccessful();
		db.endTransaction();
		closeDatabase();
	}
}
