package com.obdaren.app.database;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import cn.belbelor.browser_chat.util.LoginManager;
import com.obdaren.app.database.dao.DaoSession;
import com.obdaren.app.database.dao.InvestrecordDao;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Totals and lists skip rows with ismodified = 3. The single-record lookups by localid or id do
 * not.
 */
public class DBManager {

	private SQLiteDatabase database;
	private DaoSession daoSession;

	public JSONObject getRecordInfo(int localid) {
		InvestrecordDao investDao = daoSession.getInvestrecordDao();
		investDao.detachAll();
		investDao.queryBuilder().where(InvestrecordDao.Properties.Localid.eq(localid)).list();
		JSONObject obj = new JSONObject();
		// The transaction only wraps reads and is always ended in finally. On an exception it ends
		// without being marked successful.
		database.beginTransaction();
		String sql = "select * from Investrecord where localid=" + localid;
		Cursor cur = database.rawQuery(sql, null);
		try {
			if (cur.moveToFirst()) {
				obj = genRecordInfo(cur);

				if (obj.getInt("platformtype") == 0) {
					sql = "select platformurl,platformname from Platform where cid =" + obj.getInt("cid");
					Cursor cur2 = database.rawQuery(sql, null);
					try {
						if (cur2.moveToFirst()) {
							obj.put("platformurl", cur2.getString(cur2.getColumnIndex("platformurl")));
							obj.put("platformname", cur2.getString(cur2.getColumnIndex("platformname")));
						}
					} catch (Exception e) {
						// A failed platform lookup keeps the record fields already put.
						e.printStackTrace();
					} finally {
						cur2.close();
					}
				}

			}
			database.setTransactionSuccessful();
		} catch (Exception e) {
			// On an exception the object is returned as filled so far, and finally still closes
			// the cursor and ends the transaction.
			return obj;
		} finally {
			cur.close();
			database.endTransaction();
		}
		return obj;
	}

	/**
	 * 根据投资记录ID，获取某条投资记录基本的详细信息
	 */
	public JSONObject getRecordInfoByRecordid(int recordid) {
		JSONObject obj = new JSONObject();
		String sql = "SELECT * FROM Investrecord where id=" + recordid;
		Cursor cur = database.rawQuery(sql, null);
		try {
			// If several rows match, the last one wins. No match or an error returns an empty
			// object.
			while (cur.moveToNext()) {
				obj = genRecordInfo(cur);
			}
		} catch (Exception e) {

		} finally {
			cur.close();
		}
		return obj;
	}


	/**
	 * 获取头部总计
	 */
	public JSONObject getProductStatics(String uid, int isp2pfund) {
		// Each total is read in its own try, so one failing query leaves only that total at its
		// running value. The outer catch returns whatever keys were already put.
		JSONObject obj = new JSONObject();
		try {
			// The in-due amount per repayment row is money + profit - counterfee + repayReward,
			// for state 1 or 3.
			String sql = "select sum(money+profit-counterfee+repayReward) from Investrecord_sec where ismodified != 3 and (state = 1 or state = 3) and uid=?";
			String[] uidArgs = new String[]{uid};
			if (isp2pfund != 0) {
				// With isp2pfund set, only repayments of records with cid > 0 count. The second ?
				// needs uid again, hence the two-element argument array.
				sql += " and localiid in (select localid from Investrecord where uid = ";
				sql += "?";
				sql += " and cid > 0)";
				uidArgs = new String[]{uid, uid};
			}
			Cursor cursor = database.rawQuery(sql, uidArgs);
			double ptop_indueTotal = 0;
			try {
				if (cursor.moveToFirst()) {
					ptop_indueTotal = cursor.getDouble(0);
				}
			} catch (Exception e) {
			} finally {
				cursor.close();
			}

			// Money in investtype 3 records joins the same total, under the same cid > 0 filter.
			sql = "select sum(money) from Investrecord where ismodified != 3 and investtype = 3 and uid =?";
			if (isp2pfund != 0) {
				sql += " and cid > 0";
			}
			cursor = database.rawQuery(sql, new String[]{uid});
			try {
				if (cursor.moveToFirst()) {
					ptop_indueTotal += cursor.getDouble(0);
				}
			} catch (Exception e) {
			} finally {
				cursor.close();
			}
			obj.put("ptop_indueTotal", ptop_indueTotal);

			double moneyfund_indueTotal = 0;
			// The money-fund total takes investtype 4 records plus ptop_invest_money_fund rows,
			// and isp2pfund filters neither.
			sql = "select sum(money) from Investrecord where ismodified != 3 and investtype = 4 and uid =?";
			cursor = database.rawQuery(sql, new String[]{uid});
			try {
				if (cursor.moveToFirst()) {
					moneyfund_indueTotal = cursor.getDouble(0);
				}
			} catch (Exception e) {
			} finally {
				cursor.close();
			}

			sql = "select sum(money) from ptop_invest_money_fund where ismodified != 3 and uid = ?";
			cursor = database.rawQuery(sql, new String[]{uid});
			try {
				if (cursor.moveToFirst()) {
					moneyfund_indueTotal += cursor.getDouble(0);
				}
			} catch (Exception e) {
			} finally {
				cursor.close();
			}

			obj.put("moneyfund_indueTotal", moneyfund_indueTotal);


			double stock_indueTotal = 0;
			sql = "select i.stock_count,c.price from ptop_invest_stock i,ptop_com_stock c where i.comid = c.id and i.ismodified != 3 and i.uid =?";
			cursor = database.rawQuery(sql, new String[]{uid});
			try {
				while (cursor.moveToNext()) {
					stock_indueTotal += cursor.getDouble(0) * cursor.getDouble(1);
				}
			} catch (Exception e) {
			} finally {
				cursor.close();
			}
			obj.put("stock_indueTotal", stock_indueTotal);


			double fund_indueTotal = 0;
			String sql1 = "select i.fund_count,c.price from ptop_invest_fund i,ptop_com_fund c where i.comid = c.id and i.ismodified != 3 and i.uid =?";
			cursor = database.rawQuery(sql1, new String[]{uid});
			try {
				while (cursor.moveToNext()) {
					// Each holding is rounded on its own before summing, so 100.5 × 1.2345 =
					// 124.06725 adds 124.07.
					double moneyTmp = cursor.getDouble(0) * cursor.getDouble(1);
					// round to two decimal places
					moneyTmp = Math.round(moneyTmp * 100.0) / 100.0;
					fund_indueTotal += moneyTmp;
				}
			} catch (Exception e) {
			} finally {
				cursor.close();
			}
			obj.put("fund_indueTotal", fund_indueTotal);


			double bank_indueTotal = 0;
			sql1 = "select invest_type,money,status from ptop_invest_bank where ismodified != 3 and uid =?";
			cursor = database.rawQuery(sql1, new String[]{uid});

			// Bank rows of invest_type 6 always count. Any other type counts only while status is
			// 1.
			int tjbTypevalue = 6;
			try {

				while (cursor.moveToNext()) {
					double money = cursor.getDouble(1);
					if (cursor.getInt(0) == tjbTypevalue) {
						bank_indueTotal += money;
					} else {
						if (cursor.getInt(2) == 1) {
							bank_indueTotal += money;
						}
					}
				}

			} catch (Exception e) {
			} finally {
				cursor.close();
			}
			obj.put("bank_indueTotal", bank_indueTotal);

		} catch (Exception e) {
		}
		return obj;

	}

	/**
	 * 获取平台投资记录
	 */
	public JSONObject getPlatformTotal(String uid, int cid) {
		JSONObject obj = new JSONObject();
		JSONObject recordObj = null;
		Cursor cur = null;
		try {
			// getPlatformStatus supplies platformname, img and lastdayrate. If any of them is
			// missing, the getters throw and the result holds only Total.
			JSONObject platSta = getPlatformStatus(database, uid, cid);
			obj.put("Total", platSta);

			String platformname = platSta.getString("platformname");
			String img = platSta.getString("img");
			double lastdayrate = platSta.getDouble("lastdayrate");

			JSONArray recordarray = new JSONArray();
			String sql = "select * from Investrecord where cid =" + cid + " and uid=? and ismodified != 3 order by work desc";
			cur = database.rawQuery(sql, new String[]{uid});
			Cursor cursor = null;
			try {
				while (cur.moveToNext()) {
					recordObj = genRecordInfo(cur);
					if (recordObj.optInt("comefrom") == 5) {
						recordObj.put("comefrom", 5);
					}
					int investtype = recordObj.getInt("investtype");
					int progress = recordObj.getInt("progress");
					String detailSql;
					// Types 1 and 2 take inudeTotal from repayment rows in state 1 or 3 while
					// progress is 1, otherwise 0. All other types report their money as
					// totalMoney.
					if ((investtype == 1 || investtype == 2)) {
						if (progress == 1) {
							detailSql = "select sum(money),sum(profit),sum(counterfee),sum(repayReward) from Investrecord_sec where localiid=" +
									recordObj.getString("localid") + " and state in(1,3) and ismodified != 3";
							cursor = database.rawQuery(detailSql, null);
							try {
								if (cursor.moveToFirst()) {
									recordObj.put("inudeTotal", cursor.getDouble(0) + cursor.getDouble(1) - cursor.getDouble(2) + cursor.getDouble(3));
								}
							} catch (Exception e) {
								e.printStackTrace();
							} finally {
								cursor.close();
							}
						} else {
							recordObj.put("inudeTotal", 0);
						}
					} else {
						recordObj.put("totalMoney", recordObj.getDouble("money"));
						// A positive platform lastdayrate replaces the record's own rate.
						if (lastdayrate > 0) {
							recordObj.putOpt("rate", lastdayrate);
						}
					}

					recordObj.put("platformname", platformname);
					recordObj.put("img", img);
					recordarray.put(recordObj);
				}
			} catch (Exception e) {
				// An error stops the loop, but records already added are still returned.
				e.printStackTrace();
			} finally {
				cur.close();
			}
			obj.put("recordArray", recordarray);
		} catch (Exception e) {
		}
		return obj;
	}

	/**
	 * 获取自定义平台投资记录
	 */
	public JSONObject getPlatformTotalUserDefine(String uid, String platformname) {
		JSONObject obj = new JSONObject();
		JSONObject recordObj = null;

		Cursor cur = null;
		try {
			JSONObject platSta = getPlatformStatusUserDefined(database, uid, platformname);
			obj.put("Total", platSta);

			double lastdayrate = platSta.getDouble("lastdayrate");
			JSONArray recordarray = new JSONArray();
			String sql = "select * from Investrecord where cid=0 and uid=? and platformname = ? and ismodified != 3";
			cur = database.rawQuery(sql, new String[]{uid, platformname});
			Cursor cursor = null;
			try {
				while (cur.moveToNext()) {
					recordObj = genRecordInfo(cur);
					if (recordObj.optInt("comefrom") == 5) {
						recordObj.put("comefrom", 5);
					}
					int investtype = recordObj.getInt("investtype");
					int progress = recordObj.getInt("progress");
					String detailSql;
					if ((investtype == 1 || investtype == 2)) {
						if (progress == 1) {
							detailSql = "select sum(money),sum(profit),sum(counterfee),sum(repayReward) from Investrecord_sec where localiid=" + recordObj.getString("localid") +
									" and state in(1,3) and ismodified != 3";
							cursor = database.rawQuery(detailSql, null);
							try {
								if (cursor.moveToFirst()) {
									recordObj.put("inudeTotal", cursor.getDouble(0) + cursor.getDouble(1) - cursor.getDouble(2) + cursor.getDouble(3));
								}
							} catch (Exception e) {
								e.printStackTrace();
							} finally {
								cursor.close();
							}
						} else {
							recordObj.put("inudeTotal", 0);
						}
					} else {
						recordObj.put("totalMoney", recordObj.getDouble("money"));
						if (lastdayrate > 0) {
							recordObj.putOpt("rate", lastdayrate);
						}
					}

					recordObj.put("platformname", platformname);
					recordObj.put("img", "null");
					recordarray.put(recordObj);
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				cur.close();
			}
			obj.put("recordArray", recordarray);
		} catch (Exception e) {
		}
		return obj;
	}

	/**
	 * This uses the database passed in, not the field. Each query cross-joins single-row
	 * aggregates, so it yields one row even when no records match.
	 */
	public JSONObject getPlatformStatus(SQLiteDatabase database, String uid, int cid) {
		String sql = "";
		double totalReceivedMoney = 0;
		double totalReceivedProfit = 0;
		double totalReceivedReward = 0;
		double totalIndueReward = 0;
		double totalIndueMoney = 0;
		double totalIndueProfit = 0;
		double totalRedReward = 0;
		int ncount = 0;
		int curpcount = 0;
		double realRate = 0;
		double avgRate = 0;
		int autoaccount = 0;
		JSONObject obj = new JSONObject();

		try {
			sql = "select s.money,s.profit,s.counterfee,s.repayreward ,a.reward ,b.redreward ,c.profit"
					+ " from (select sum(reward) reward from Investrecord where cid=" + cid + " and uid=? and ismodified != 3 and rewardType =0 and progress !=3) a,"
					+ "(select sum(redreward) redreward from Investrecord where cid=" + cid + " and uid=? and ismodified != 3 and progress =2) b,"
					+ "(select sum(profit) profit from Investrecord where cid=" + cid + " and uid=? and investtype = 3 and ismodified != 3) c,"
					+ "(select count(localid) ,sum(money) money,sum(profit) profit,sum(counterfee) counterfee,sum(repayreward) repayreward from Investrecord_sec where localiid in (select localid from Investrecord where cid=" + cid + " and uid=? and progress!=3 ) "
					+ "and uid=? and ismodified != 3 and state in(2,4,6)) s";
			Cursor cur = database.rawQuery(sql, new String[]{uid, uid, uid, uid, uid});
			try {
				if (cur.moveToFirst()) {
					// Red rewards of finished records (progress 2) move from money to reward.
					// Money 1000 with redreward 20 gives 980 received money and adds 20 to
					// received reward.
					totalReceivedMoney = cur.getDouble(0) - cur.getDouble(5);
					// Profit of investtype 3 records is added to repayment profit net of fees.
					totalReceivedProfit = cur.getDouble(1) - cur.getDouble(2) + cur.getDouble(6);
					totalReceivedReward = cur.getDouble(3) + cur.getDouble(4) + cur.getDouble(5);
				}

				obj.put("totalReceivedMoney", totalReceivedMoney);
				obj.put("totalReceivedProfit", totalReceivedProfit);
				obj.put("totalReceivedReward", totalReceivedReward);
			} catch (Exception e) {
			} finally {
				cur.close();
			}

			sql = "select s.repayreward ,b.redreward,s.money,s.profit,s.counterfee ,sum(a.curmoney) from"
					+ " (select sum(money) curmoney from Investrecord where cid=" + cid + " and uid=? and ismodified != 3 and investtype=3) a,"
					+ "(select sum(redreward) redreward from Investrecord where cid=" + cid + " and uid=? and ismodified != 3 and progress=1) b,"
					+ "(select sum(repayreward)repayreward ,sum(money)money ,sum(counterfee)counterfee ,sum(profit)profit from Investrecord_sec where localiid in(select localid from Investrecord where cid=" + cid + " and uid=? and ismodified != 3) "
					+ "and uid=? and ismodified != 3 and state in(1,3)) s";
			cur = database.rawQuery(sql, new String[]{uid, uid, uid, uid});
			try {
				if (cur.moveToFirst()) {
					totalIndueReward = cur.getDouble(0);
					totalRedReward = cur.getDouble(1);
					// In-due money is repayment money, minus red rewards of progress 1 records,
					// plus the money held in investtype 3 records.
					totalIndueMoney = cur.getDouble(2) - cur.getDouble(1) + cur.getDouble(5);
					totalIndueProfit = cur.getDouble(3) - cur.getDouble(4);
				}

				obj.put("totalInDueReward", totalIndueReward);
				obj.put("totalRedReward", totalRedReward);
				obj.put("totalInDueMoney", totalIndueMoney);
				obj.put("totalInDueProfit", totalIndueProfit);
				obj.put("totalInDue", totalIndueReward + totalRedReward + totalIndueMoney + totalIndueProfit);

			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				cur.close();
			}

			// The current part (investtype 3) earns at the platform lastdayrate when it is
			// positive, otherwise at each record's rate. The regular part (investtype below 3,
			// progress 1) uses rate for yearly profit and newrate for real profit.
			sql = "select a.regcount,b.curcount,sum(b.curprofit+c.regprofit),sum(b.curmoney + c.regmoney),sum(c.regrealprofit+b.curprofit),d.autocount from"
					+ " (select count(localid) regcount from Investrecord where cid=" + cid + " and uid=? and investtype < 3 and ismodified != 3 and progress = 1) a,"
					+ "(select count(i.localid) curcount,case when (p.lastdayrate>0) then ifnull(sum(p.lastdayrate*i.money),0) else ifnull(sum(i.money*i.rate),0) end as curprofit,ifnull(sum(i.money),0) curmoney from Investrecord i,Platform p where i.cid=" + cid + " and i.uid = ? and i.investtype = 3 and i.money > 0 and i.ismodified != 3 and i.cid = p.cid) b ," +
					"(select ifnull(sum(money*rate),0) regprofit ,ifnull(sum(money*newrate),0) regrealprofit,ifnull(sum(money),0) regmoney from Investrecord where cid=" + cid + " and uid=? and investtype < 3 and ismodified != 3 and progress = 1) c," +
					"(select count(localid) autocount from Investrecord where cid=" + cid + " and uid=? and comefrom = 5 and ismodified != 3) d";
			cur = database.rawQuery(sql, new String[]{uid, uid, uid, uid});
			try {
				if (cur.moveToFirst()) {
					ncount = cur.getInt(0) + cur.getInt(1);
					// Rates are profit over money and stay 0 when no money is held. For example,
					// 80 + 20 profit on 1500 money gives an avgRate of about 0.0667.
					if ((double) cur.getDouble(3) > 0) {
						avgRate = (double) cur.getDouble(2) / (double) cur.getDouble(3);
						realRate = (double) cur.getDouble(4) / (double) cur.getDouble(3);
					}
					curpcount = cur.getInt(1);
					autoaccount = cur.getInt(5);
				}
				obj.put("investCount", ncount);

				obj.put("ptopfundCount", curpcount);
				obj.put("avgRate", avgRate);
				obj.put("realRate", realRate);

				obj.put("yearProfit", cur.getDouble(2));
				obj.put("realProfit", cur.getDouble(4));
				obj.put("totalMoney", cur.getDouble(3));
				obj.put("autoaccount", autoaccount);
				obj.put("cid", cid);
				obj.put("platformtype", 0);
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				cur.close();
			}

			// Callers read platformname, img and lastdayrate, so both branches put all three.
			sql = "select platformname,iconurl,lastdayrate from Platform where cid = " + cid;
			cur = database.rawQuery(sql, null);
			double lastdayrate = 0;
			try {
				if (cur.moveToNext()) {
					obj.put("platformname", cur.getString(0));
					// img is the root URL from LoginManager with iconurl appended.
					obj.put("img", LoginManager.getInstance().getRoot_Url() + cur.getString(1));
					lastdayrate = cur.getDouble(2);
					obj.put("lastdayrate", lastdayrate);
				} else {
					// Without a Platform row, the name comes from any remaining record with this
					// cid, else "投资". In that case lastdayrate stays 0.
					Cursor tempCur = database.rawQuery("select platformname from Investrecord where cid = " + cid + " and ismodified != 3 limit 1", null);
					try {
						if (tempCur.moveToFirst()) {
							obj.put("platformname", tempCur.getString(0));
						} else {
							obj.put("platformname", "投资");
						}
					} catch (SQLiteException e) {
					} finally {
						tempCur.close();
					}
					obj.put("img", "null");
					obj.put("lastdayrate", lastdayrate);
				}
			} catch (Exception e) {
			} finally {
				cur.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return obj;
	}
}
