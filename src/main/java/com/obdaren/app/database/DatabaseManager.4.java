package com.obdaren.app.database;

import android.annotation.SuppressLint;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import cn.belbelor.browser_chat.util.LoginManager;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("SimpleDateFormat")
public class DatabaseManager {
	/**
	 * SimpleDateFormat is not thread-safe, and this instance is shared by every call on the
	 * manager.
	 */
	private SimpleDateFormat mDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

	/**
	 * Returns null when no invest row exists or no matching ptop_com_stock row exists. An
	 * exception leaves obj with the keys put so far.
	 */
	private JSONObject innerGetStockStatics(SQLiteDatabase database, int localid) {
		JSONObject obj = null;
		String sql = "select * from ptop_invest_stock where localid = " + localid;
		Cursor cursor = database.rawQuery(sql, null);
		try {
			if (cursor.moveToFirst()) {
				obj = genStockInvestInfo(cursor);
				sql = "select stock_name,stock_ticker,stock_class,price,now_pic,tra_amount,tra_number,"
						+ "refresh_time,update_time,stock_status,rate,isfollowed,iconurl" + " from ptop_com_stock where id = "
						+ obj.getString("comid");
				Cursor cursor2 = database.rawQuery(sql, null);
				try {
					if (cursor2.moveToFirst()) {
						obj.put("stock_name", cursor2.getString(0));
						obj.put("stock_ticker", cursor2.getString(1));
						obj.put("stock_class", cursor2.getString(2));
						obj.put("price", cursor2.getDouble(3));
						obj.put("now_pic", cursor2.getDouble(4));
						obj.put("tra_amount", cursor2.getInt(5));
						obj.put("tra_number", cursor2.getInt(6));
						obj.put("refresh_time", cursor2.getString(7));
						obj.put("update_time", cursor2.getString(8));
						obj.put("stock_status", cursor2.getInt(9));
						obj.put("rate", cursor2.getDouble(10));
						obj.put("isfollowed", cursor2.getInt(11));
						obj.put("iconurl", cursor2.getString(12));

						double currentMoney = obj.getDouble("price") * obj.getDouble("stock_count");// 总的市值
						obj.put("currentMoney", currentMoney);
						// 投资金额
						double investMoney = obj.getDouble("stock_price") * obj.getDouble("stock_count");// 总的投资金额
						obj.put("investMoney", investMoney);// 总的浮动盈亏金额
						// Floating gain from the buy price. Example: price 12, stock_price 10, 100
						// shares gives 200, and on a cost of 1000 profitRate is 0.2, a fraction.
						double realProfit = (obj.getDouble("price") - obj.getDouble("stock_price")) * obj.getDouble("stock_count");
						obj.put("realProfit", realProfit);
						// A zero or negative cost gives rate 0 instead of dividing.
						if (investMoney > 0) {
							obj.put("profitRate", realProfit / investMoney);
						} else {
							obj.put("profitRate", 0);
						}
					} else {
						obj = null;
					}
				} catch (Exception e) {
				} finally {
					cursor2.close();
				}

			}
		} catch (Exception e) {
		} finally {
			cursor.close();
		}
		return obj;
	}

	public JSONObject getFundStatics(String uid) {
		SQLiteDatabase database = openDatabase();
		JSONObject object = new JSONObject();
		double currentMoney = 0.0;
		double investMoney = 0.0;
		double totalProfit = 0.0;
		double totalyesterdayprofit = 0.0;
		JSONArray array = new JSONArray();

		try {
			// Rows with ismodified 3 are left out here, as in the other list queries.
			String sql = "select localid from ptop_invest_fund where uid=? and ismodified != 3";
			Cursor cursor = database.rawQuery(sql, new String[] { String.valueOf(uid) });
			try {
				while (cursor.moveToNext()) {
					// A null from innerGetFundStatics throws on getDouble. The catch below then
					// ends the loop, keeping the totals and array built so far.
					JSONObject obj = innerGetFundStatics(database, cursor.getInt(0));
					currentMoney += obj.getDouble("currentMoney");
					investMoney += obj.getDouble("investMoney");
					totalProfit += obj.getDouble("totalProfit");
					totalyesterdayprofit += obj.getDouble("yesterdayprofit");
					array.put(obj);
				}
			} catch (Exception e) {
			} finally {
				cursor.close();
			}
			// investMoney only feeds the rate and is not put in the result.
			object.put("currentMoney", currentMoney);
			object.put("totalProfit", totalProfit);
			object.put("yesterdayprofit", totalyesterdayprofit);
			if (investMoney > 0) {
				object.put("profitRate", totalProfit / investMoney);
			} else {
				object.put("profitRate", 0);
			}
			object.put("TotalFundCount", array.length());//数量的总和
			// FundArray is present only when at least one fund was read. TotalFundCount is always
			// set.
			if (array.length() > 0) {
				object.put("FundArray", array);
			}
		} catch (Exception e) {
		}
		closeDatabase();
		return object;
	}

	/**
	 * May return null when the record or its ptop_com_fund row is missing.
	 */
	public JSONObject getFundComStatics(int localid) {
		SQLiteDatabase database = openDatabase();
		JSONObject object = innerGetFundStatics(database, localid);
		closeDatabase();
		return object;
	}

	/**
	 * 单个基金投资记录的统计，失败时返回 null
	 */
	private JSONObject innerGetFundStatics(SQLiteDatabase database, int localid) {
		String sql = "select * from ptop_invest_fund where localid=" + localid;
		Cursor cursor = database.rawQuery(sql, null);
		try {
			if (cursor.moveToFirst()) {
				JSONObject obj = genFundInvestInfo(cursor);

				// A missing yesterdayprofit row gives zeros, so getFundStatics can still add both
				// keys.
				Cursor cursor1 = database.rawQuery("select now_profit,yesterday_profit from yesterdayprofit where id = " + obj.getString("id"),null);
				try {
					if (cursor1.moveToFirst()) {
						obj.put("nowprofit", cursor1.getDouble(0));
						obj.put("yesterdayprofit", cursor1.getDouble(1));
					} else {
						obj.put("nowprofit", 0);
						obj.put("yesterdayprofit", 0);
					}
				} catch (Exception e) {
				} finally {
					cursor1.close();
				}

				sql = "select fund_name,fund_ticker,price,fid" + " from ptop_com_fund where id = " + obj.getString("comid");
				Cursor cursor2 = database.rawQuery(sql, null);
				try {
					if (cursor2.moveToFirst()) {
						obj.put("fund_name", cursor2.getString(0));
						obj.put("fund_ticker", cursor2.getString(1));
						obj.put("price", cursor2.getDouble(2));
						obj.put("fid", cursor2.getInt(3));
						double currentMoney = obj.getDouble("price") * obj.getDouble("fund_count");// 总的市值
						// Round to two decimals: 1234.5678 -> 123457 -> 1234.57. Dividing by 100d
						// keeps the result a double.
						currentMoney = Math.round(currentMoney * 100) / 100d;
						obj.put("currentMoney", currentMoney);// 总的投资金额
						double investMoney;
						// An entered money amount takes precedence. Otherwise cost is price times
						// count plus the purchase fee in percent. Example: 1.5*1000=1500 at rate
						// 1.5 gives 1500*1.015=1522.5.
						if (obj.getDouble("money") > 0) {
							investMoney = obj.getDouble("money");
						} else {// 未录如交易金额
							investMoney = obj.getDouble("fund_price") * obj.getDouble("fund_count");
							investMoney = investMoney * (1 + obj.getDouble("purchase_rate") / 100);
						}
						obj.put("investMoney", investMoney);// 总的浮动盈亏金额
						// Uses the unrounded market value, then rounds. Example: value 1600, cost
						// 1522.5, redemption 0, bonus 10 gives 87.5.
						double realProfit = obj.getDouble("price") * obj.getDouble("fund_count") - investMoney + obj.getDouble("redemption_money") + obj.getDouble("bonus_money");
						realProfit = Math.round(realProfit * 100) / 100d;
						obj.put("totalProfit", realProfit);// 总的累计盈亏比例
						if (investMoney > 0) {
							obj.put("profitRate", realProfit / investMoney);
						} else {
							obj.put("profitRate", 0);
						}
					} else {
						obj = null;
					}
				} catch (Exception e) {
					// Unlike the stock version, any failure here yields null rather than a partial
					// object.
					obj = null;
				} finally {
					cursor2.close();
				}
				// The finally below still closes cursor after this return.
				return obj;
			}
		} catch (Exception e) {
		} finally {
			cursor.close();
		}
		return null;
	}

	public JSONObject getBankStatics(String uid) {
		SQLiteDatabase database = openDatabase();
		JSONObject object = new JSONObject();
		double investMoney = 0.0;
		double totalprofit = 0.0;
		int investCount = 0;
		double currentTotal = 0.0;
		double regularTotal = 0.0;
		double yearProfit = 0.0;
		ArrayList<Long> back_time = new ArrayList<Long>();
		try {
			long now = System.currentTimeMillis();// 当前时间
			JSONArray array = new JSONArray();
			String sql = "select * from ptop_invest_bank where  uid =? and ismodified != 3 order by money desc ";
			Cursor cursor = database.rawQuery(sql, new String[] { String.valueOf(uid) });
			try {
				while (cursor.moveToNext()) {
					JSONObject obj = genBankInvestInfo(cursor);

					sql = "select bank_name,iconurl,unfixed_rate,update_time,isfollowed" + " from ptop_com_bank where id = " + obj.getInt("comid");
					Cursor cursor2 = database.rawQuery(sql, null);
					try {
						if (cursor2.moveToFirst()) {
							obj.put("bank_name", cursor2.getString(0));
							obj.put("iconurl", cursor2.getString(1));
							obj.put("unfixed_rate", cursor2.getDouble(2));
							obj.put("update_time", cursor2.getString(3));
							obj.put("isfollowed", cursor2.getInt(4));

							double money = obj.getDouble("money");
							double profit;
							// invest_type 6 accrues profit day by day from work_date. Other types
							// use the stored profit.
							if (obj.getInt("invest_type") == 6) {

								// The date must match "yyyy-MM-dd HH:mm:ss". A parse failure is
								// caught below, so the whole row is skipped before it reaches the
								// array, the count or any total.
								Date work_date = mDateFormat.parse(obj.getString("work_date"));
								// Whole days since work_date, floored by integer division
								// (86,400,000 ms per day fits in an int). A work_date in the
								// future would give a negative count, so it is clamped to 0.
								long days = (now - work_date.getTime()) / (1000 * 24 * 3600);
								if (days <= 0) {
									days = 0;
								}
								// rate is an annual percentage; dividing by 36500 is /100 for the
								// percent and /365 for the day. Example: rate 3, money 10000, 30
								// days gives 3*10000*30/36500 ≈ 24.66.
								profit = obj.getDouble("rate") * money * days / 36500;

								// currentTotal counts every type-6 row whatever its status, while
								// regularTotal below counts status 1 only.
								currentTotal += money;
							} else {
								Date date = mDateFormat.parse(obj.getString("expiration_date"));
								// Only status-1 rows with an expiration still in the future feed
								// recentlyExpiredDate.
								if (date.getTime() > now && obj.getInt("status") == 1) {
									back_time.add(date.getTime());
								}
								profit = obj.getDouble("profit");
								if (obj.getInt("status") == 1) {
									regularTotal += money;
								}
							}
							// Reached only when a matching ptop_com_bank row exists, so rows
							// without one are left out of Array and investCount.
							array.put(obj);
							investCount++;
							// investCount counts every listed row, but only status 1 adds to the
							// money, profit and rate totals.
							if (obj.getInt("status") == 1) {
								investMoney += money;
								totalprofit += profit;
								yearProfit += obj.getDouble("rate") * money / 100;
							}
						}
					} catch (Exception e) {
					} finally {
						cursor2.close();
					}
				}
			} catch (Exception e) {
			} finally {
				cursor.close();
			}
			object.put("Array", array);
			object.put("investCount", investCount);
			// Principal plus accrued or stored profit of status-1 rows only.
			object.put("currentMoney", investMoney + totalprofit);
			object.put("investMoney", investMoney);
			object.put("profit", totalprofit);

			object.put("currentDueInMoney", currentTotal);
			object.put("regularDueInMoney", regularTotal);

			if (investMoney > 0) {
				// Money-weighted average annual rate in percent. Example: 10000 at 3 and 5000 at 6
				// give yearProfit 300+300=600, and 600/15000*100 = 4.
				object.put("profitRate", yearProfit / investMoney * 100);

			} else {
				object.put("profitRate", 0);
			}
			if (back_time.size() > 0) {
				// Ascending sort, so index 0 is the nearest future expiration.
				Collections.sort(back_time);
				object.put("recentlyExpiredDate", mDateFormat.format(new Date(back_time.get(0))));
			} else {
				// Placeholder shown when no future expiration exists.
				object.put("recentlyExpiredDate", "----");
			}
		} catch (JSONException e) {
		}
		closeDatabase();
		return object;
	}

	/**
	 * Opens and closes the database itself. It returns an empty object when no row matches localid
	 * and uid. rate and invest_type are stored as strings here, unlike genBankInvestInfo.
	 */
	public JSONObject innerGetBankStatics(int localid, String uid) {
		JSONObject obj = new JSONObject();
		SQLiteDatabase database = openDatabase();
		// Columns are read by name because this select list does not follow the table order.
		String sql = "select id,comid,invest_type,rate,ismodified,month,status,add_time,update_time, "
				+ "money,profit,work_date,remark,expiration_date,time_flag from ptop_invest_bank "
				+ "where localid = " + localid + " and uid= ?";
		Cursor cursor2 = database.rawQuery(sql, new String[] { String.valueOf(uid) });
		try {
			if (cursor2.moveToFirst()) {
				obj.put("localid", localid);
				obj.put("uid", uid);
				obj.put("id", cursor2.getString(cursor2.getColumnIndex("id")));
				obj.put("comid", cursor2.getString(cursor2.getColumnIndex("comid")));
				obj.put("rate", cursor2.getString(cursor2.getColumnIndex("rate")));
				obj.put("ismodified", cursor2.getInt(cursor2.getColumnIndex("ismodified")));
				obj.put("month", cursor2.getInt(cursor2.getColumnIndex("month")));
				obj.put("status", cursor2.getInt(cursor2.getColumnIndex("status")));
				obj.put("invest_type", cursor2.getString(cursor2.getColumnIndex("invest_type")));
				obj.put("update_time", cursor2.getString(cursor2.getColumnIndex("update_time")));
				obj.put("add_time", cursor2.getString(cursor2.getColumnIndex("add_time")));
				obj.put("money", cursor2.getDouble(cursor2.getColumnIndex("money")));
				obj.put("work_date", cursor2.getString(cursor2.getColumnIndex("work_date")));
				obj.put("profit", cursor2.getDouble(cursor2.getColumnIndex("profit")));
				obj.put("remark", cursor2.getString(cursor2.getColumnIndex("remark")));
				obj.put("expiration_date", cursor2.getString(cursor2.getColumnIndex("expiration_date")));
				obj.put("time_flag", cursor2.getInt(cursor2.getColumnIndex("time_flag")));
			}
		} catch (Exception e) {
		} finally {
			cursor2.close();
		}
		closeDatabase();
		return obj;
	}

	/**
	 * 获取某一个理财记录重的所有的还款信息
	 */
	public List<JSONObject> getRepayArrayByRecord(String localid) {
		SQLiteDatabase database = openDatabase();
		List<JSONObject> repayList = new ArrayList<>();
		// uid comes from LoginManager, not from the caller. Rows link to the record through the
		// localiid column.
		String uid = LoginManager.getInstance().getUid();
		String sql = "select * from Investrecord_sec where ismodified != 3 "
				+ "and uid=? and localiid = "
				+ "?  order by levels";

		Cursor cursor = database.rawQuery(sql, new String[] { String.valueOf(uid), String.valueOf(localid) });
		try {
			while (cursor.moveToNext()) {
				JSONObject object = genRepayInfo(cursor);
				repayList.add(object);
			}
		} catch (Exception e) {
		} finally {
			cursor.close();
		}

		closeDatabase();
		return repayList;
	}

	public List<JSONObject> getAccountInfoList(String uid) {
		SQLiteDatabase database = openDatabase();
		List<JSONObject> dataObj = new ArrayList<>();
		// Inner join: accounts whose cid has no platform row are not listed. The largest
		// accountMoney comes first.
		String sqlInfo = "select p.iconurl , p.platformname ,i.* from ptop_account_info i ,platform p where i.uid = ? and i.ismodified !=3 and p.cid=i.cid  order by i.accountMoney desc";

		Cursor cursor = database.rawQuery(sqlInfo, new String[] { String.valueOf(uid) });
		try {
			while (cursor.moveToNext()) {
				JSONObject object = new JSONObject();
				// The stored icon path is prefixed with the root URL.
				object.put("img", LoginManager.getInstance().getRoot_Url() + cursor.getString(0));
				object.put("platformname", cursor.getString(1));
				object.put("accountName", cursor.getString(cursor.getColumnIndex("accountName")));
				// The accountPassword key carries the accountPwdTips column.
				object.put("accountPassword", cursor.getString(cursor.getColumnIndex("accountPwdTips")));
				object.put("accountMoney", cursor.getDouble(cursor.getColumnIndex("accountMoney")));
				object.put("localid", cursor.getString(cursor.getColumnIndex("localid")));
				object.put("cid", cursor.getString(cursor.getColumnIndex("cid")));
				object.put("id", cursor.getString(cursor.getColumnIndex("id")));
				object.put("uid", cursor.getString(cursor.getColumnIndex("uid")));
				dataObj.add(object);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			cursor.close();
		}

		closeDatabase();
		return dataObj;
	}

	/**
	 * Every column is looked up by name. Any exception stops filling, and the keys put so far are
	 * returned.
	 */
	private JSONObject genRecordInfo(Cursor cursor) {
		JSONObject obj = new JSONObject();
		try {

			obj.put("localid", cursor.getInt(cursor.getColumnIndex("localid"))); //本地id
			obj.put("id", cursor.getInt(cursor.getColumnIndex("id"))); //远程id
			obj.put("cid", cursor.getInt(cursor.getColumnIndex("cid"))); //平台id
			obj.put("uid", cursor.getInt(cursor.getColumnIndex("uid"))); //用户id
			obj.put("investtype", cursor.getInt(cursor.getColumnIndex("investtype")));//理财类型
			obj.put("money", cursor.getDouble(cursor.getColumnIndex("money"))); //投资金额
			obj.put("rate", cursor.getDouble(cursor.getColumnIndex("rate"))); //利率
			obj.put("month", cursor.getInt(cursor.getColumnIndex("month"))); //投资期限
			obj.put("timeflag", cursor.getInt(cursor.getColumnIndex("timeflag")));//时间类型
			obj.put("work", cursor.getString(cursor.getColumnIndex("work")));//起息时间
			obj.put("repay", cursor.getInt(cursor.getColumnIndex("repay")));//还款方式
			obj.put("management", cursor.getDouble(cursor.getColumnIndex("management")));//管理费率
			obj.put("reward", cursor.getDouble(cursor.getColumnIndex("reward")));//投资奖励
			obj.put("rewardflag", cursor.getInt(cursor.getColumnIndex("rewardflag")));//奖励类型
			obj.put("remarks", cursor.getString(cursor.getColumnIndex("remarks")));//备注信息
			obj.put("progress", cursor.getInt(cursor.getColumnIndex("progress")));//投资进度
			obj.put("profit", cursor.getDouble(cursor.getColumnIndex("profit"))); //投资收益
			obj.put("status", cursor.getInt(cursor.getColumnIndex("status")));//状态
			obj.put("rewardbai", cursor.getDouble(cursor.getColumnIndex("rewardbai")));//投资奖励%
			obj.put("nextreward", cursor.getDouble(cursor.getColumnIndex("nextreward")));//下期奖励
			obj.put("newrate", cursor.getDouble(cursor.getColumnIndex("newrate")));//加息利率
			obj.put("oldrate", cursor.getDouble(cursor.getColumnIndex("oldrate")));//原始利率
			obj.put("attorn", cursor.getDouble(cursor.getColumnIndex("attorn")));//流转收益
			obj.put("oldprofit", cursor.getDouble(cursor.getColumnIndex("oldprofit")));//原预计收益
			obj.put("managementrate", cursor.getDouble(cursor.getColumnIndex("managementrate")));//奖励管理费率
			obj.put("flagname", cursor.getString(cursor.getColumnIndex("flagname")));//投资理财积分名称
			obj.put("investtime", cursor.getString(cursor.getColumnIndex("investtime")));//投资时间
			obj.put("stockprice", cursor.getDouble(cursor.getColumnIndex("stockprice"))); //股票价格
			obj.put("stockcount", cursor.getInt(cursor.getColumnIndex("stockcount"))); //股票数量
			obj.put("opertype", cursor.getInt(cursor.getColumnIndex("opertype"))); //操作类型
			obj.put("updatetime", cursor.getString(cursor.getColumnIndex("updatetime"))); //更新时间
			obj.put("isprocessed", cursor.getInt(cursor.getColumnIndex("isprocessed")));
			obj.put("ismodified", cursor.getInt(cursor.getColumnIndex("ismodified")));
			obj.put("fixedrepaytime", cursor.getString(cursor.getColumnIndex("fixedrepaytime")));//固定回报回款时间
			obj.put("touziTime", cursor.getString(cursor.getColumnIndex("touziTime")));//投资当天的时间
			obj.put("rewardType",cursor.getInt(cursor.getColumnIndex("rewardType")));//奖励类型
			obj.put("dayCount",cursor.getInt(cursor.getColumnIndex("dayCount")));//投资当日计算的天数
			obj.put("monthOfCount",cursor.getInt(cursor.getColumnIndex("monthOfCount")));//当月的总天数
			obj.put("redreward",cursor.getDouble(cursor.getColumnIndex("redreward")));
			obj.put("comefrom",cursor.getInt(cursor.getColumnIndex("comefrom")));
			obj.put("accountid",cursor.getInt(cursor.getColumnIndex("accountid")));
			obj.put("accountlocalid",cursor.getInt(cursor.getColumnIndex("accountlocalid")));
			obj.put("platformname",cursor.getString(cursor.getColumnIndex("platformname")));
			obj.put("platformtype",cursor.getInt(cursor.getColumnIndex("platformtype")));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return obj;
	}

	/**
	 * The first seventeen values are read by position from select *, so they depend on the column
	 * order of Investrecord_sec. The last four are read by name.
	 */
	private JSONObject genRepayInfo(Cursor cursor) {
		JSONObject object = new JSONObject();

		try {
			object.put("localid", cursor.getInt(0));
			object.put("uid", cursor.getInt(1));
			object.put("id", cursor.getInt(2));
			object.put("iid", cursor.getInt(3));
			object.put("localiid", cursor.getInt(4));
			object.put("money", cursor.getDouble(5));
			object.put("profit", cursor.getDouble(6));
			object.put("back", cursor.getString(7));
			object.put("state", cursor.getInt(8));
			object.put("pure", cursor.getDouble(9));
			object.put("avg_money", cursor.getDouble(10));
			object.put("levels", cursor.getInt(11));
			object.put("content", cursor.getString(12));
			object.put("counterfee", cursor.getDouble(13));
			object.put("oldback", cursor.getString(14));
			object.put("updatetime", cursor.getDouble(15));
			object.put("ismodified", cursor.getInt(16));
			object.put("comefrom", cursor.getInt(cursor.getColumnIndex("comefrom")));
			object.put("accountid", cursor.getInt(cursor.getColumnIndex("accountid")));
			object.put("repayReward", cursor.getDouble(cursor.getColumnIndex("repayReward")));
			object.put("accountlocalid", cursor.getDouble(cursor.getColumnIndex("accountlocalid")));
		} catch (JSONException e) {
		}
		return object;
	}

	/**
	 * Read by position from select * on ptop_invest_bank, so the indexes must follow that table's
	 * column order.
	 */
	private JSONObject genBankInvestInfo(Cursor cursor) {
		JSONObject object = new JSONObject();
		try {
			object.put("localid", cursor.getInt(0));
			object.put("id", cursor.getInt(1));
			object.put("uid", cursor.getInt(2));
			object.put("comid", cursor.getInt(3));
			object.put("invest_type", cursor.getInt(4));
			object.put("work_date", cursor.getString(5));

			object.put("money", cursor.getDouble(6));
			object.put("month", cursor.getInt(7));
			object.put("time_flag", cursor.getInt(8));
			object.put("invest_time", cursor.getString(9));

			object.put("update_time", cursor.getString(10));
			object.put("come_from", cursor.getInt(11));
			object.put("remark", cursor.getString(12));
			object.put("status", cursor.getInt(13));
			object.put("add_time", cursor.getString(14));
			object.put("profit", cursor.getDouble(15));
			object.put("rate", cursor.getDouble(16));
			object.put("ismodified", cursor.getInt(17));
			object.put("expiration_date", cursor.getString(18));
		} catch (JSONException e) {
		}
		return object;
	}

	/**
	 * Read by position from select * on ptop_invest_stock, so the indexes must follow that table's
	 * column order.
	 */
	private JSONObject genStockInvestInfo(Cursor cursor) {
		JSONObject object = new JSONObject();
		try {
			object.put("localid", cursor.getInt(0));
			object.put("id", cursor.getInt(1));
			object.put("uid", cursor.getInt(2));
			object.put("comid", cursor.getInt(3));
			object.put("stock_price", cursor.getDouble(4));
			object.put("stock_count", cursor.getInt(5));
			object.put("add_time", cursor.getString(6));

			object.put("update_time", cursor.getString(7));
			object.put("invest_type", cursor.getInt(8));
			object.put("invest_time", cursor.getString(9));
			object.put("come_from", cursor.getInt(10));
			object.put("remark", cursor.getString(11));
			object.put("ismodified", cursor.getInt(12));
			object.put("profit", cursor.getDouble(13));
		} catch (JSONException e) {
		}
		return object;
	}

}
