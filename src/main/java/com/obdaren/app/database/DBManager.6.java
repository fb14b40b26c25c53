package com.obdaren.app.database;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import cn.belbelor.browser_chat.util.API;
import cn.belbelor.browser_chat.util.LoginManager;
import cn.belbelor.browser_chat.util.UuidUtil;
import com.obdaren.app.database.bean.ComBank;
import com.obdaren.app.database.bean.ComFund;
import com.obdaren.app.database.bean.ComMoneyFund;
import com.obdaren.app.database.bean.ComStock;
import com.obdaren.app.database.bean.Investrecord;
import com.obdaren.app.database.bean.InvestrecordSec;
import com.obdaren.app.database.bean.Platform;
import com.obdaren.app.database.dao.ComBankDao;
import com.obdaren.app.database.dao.ComFundDao;
import com.obdaren.app.database.dao.ComMoneyFundDao;
import com.obdaren.app.database.dao.ComStockDao;
import com.obdaren.app.database.dao.DaoSession;
import com.obdaren.app.database.dao.InvestrecordDao;
import com.obdaren.app.database.dao.InvestrecordSecDao;
import com.obdaren.app.database.dao.PlatformDao;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Database helper for managing data operations in the app
 */

public class DBManager {
	private DaoSession daoSession;
	private SQLiteDatabase database;
	/**
	 * These formatters are shared. SimpleDateFormat is not thread-safe, so methods that use them
	 * must not run concurrently.
	 */
	private SimpleDateFormat mDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	private SimpleDateFormat mDateFormat2 = new SimpleDateFormat("yyyy-MM-dd");
	
	private JSONObject genFundInvestInfo(Cursor cc) {
		JSONObject jo = new JSONObject();
		try {
			jo.put("localid", cc.getInt(cc.getColumnIndex("localid")));
			jo.put("id",  cc.getInt(cc.getColumnIndex("id")));
			jo.put("uid", cc.getInt(cc.getColumnIndex("uid")));
			jo.put("comid", cc.getInt(cc.getColumnIndex("comid")));
			jo.put("fund_price",  cc.getDouble(cc.getColumnIndex("fund_price")));
			jo.put("fund_count", cc.getDouble(cc.getColumnIndex("fund_count")));
			jo.put("add_time", cc.getString(cc.getColumnIndex("add_time")));
			jo.put("update_time",  cc.getString(cc.getColumnIndex("update_time")));
			jo.put("invest_type",  cc.getInt(cc.getColumnIndex("invest_type")));
			jo.put("invest_time",  cc.getString(cc.getColumnIndex("invest_time")));
			jo.put("come_from",  cc.getInt(cc.getColumnIndex("come_from")));
			jo.put("remark",  cc.getString(cc.getColumnIndex("remark")));
			jo.put("ismodified",  cc.getInt(cc.getColumnIndex("ismodified")));
			jo.put("profit",  cc.getDouble(cc.getColumnIndex("profit")));
			jo.put("purchase_type",  cc.getInt(cc.getColumnIndex("purchase_type")));
			jo.put("purchase_amount",  cc.getDouble(cc.getColumnIndex("purchase_amount")));
			jo.put("purchase_rate_type",  cc.getInt(cc.getColumnIndex("purchase_rate_type")));
			jo.put("purchase_rate",  cc.getDouble(cc.getColumnIndex("purchase_rate")));
			jo.put("sell_rate",  cc.getDouble(cc.getColumnIndex("sell_rate")));
			jo.put("profit_type",  cc.getInt(cc.getColumnIndex("profit_type")));
			jo.put("fee_type",  cc.getInt(cc.getColumnIndex("fee_type")));
			jo.put("money",  cc.getDouble(cc.getColumnIndex("money")));
			jo.put("redemption_money",  cc.getDouble(cc.getColumnIndex("redemption_money")));
			jo.put("bonus_money",  cc.getDouble(cc.getColumnIndex("bonus_money")));
			jo.put("uuid", cc.getString(cc.getColumnIndex("uuid")));
		} catch (JSONException e) {
		}
		return jo;
	}
	
	public JSONObject genMoneyFundInvestInfo(Cursor cc) {
		JSONObject jo = new JSONObject();
		try {
			jo.put("localid", cc.getInt(cc.getColumnIndex("localid")));
			jo.put("id",  cc.getInt(cc.getColumnIndex("id")));
			jo.put("uid", cc.getInt(cc.getColumnIndex("uid")));
			jo.put("comid", cc.getInt(cc.getColumnIndex("comid")));
			jo.put("money",  cc.getDouble(cc.getColumnIndex("money")));
			jo.put("profit", cc.getDouble(cc.getColumnIndex("profit")));
			jo.put("work_date", cc.getString(cc.getColumnIndex("work_date")));
			jo.put("add_time",  cc.getString(cc.getColumnIndex("add_time")));
			jo.put("update_time",  cc.getString(cc.getColumnIndex("update_time")));
			jo.put("invest_type",  cc.getInt(cc.getColumnIndex("invest_type")));
			jo.put("remark",  cc.getString(cc.getColumnIndex("remark")));
			jo.put("come_from",  cc.getInt(cc.getColumnIndex("come_from")));
			jo.put("ismodified", cc.getInt(cc.getColumnIndex("ismodified")));
		} catch (Exception e) {
		}
		return jo;
	}
	
	private JSONObject genOperLogInfo(Cursor cc) {
		JSONObject jo = new JSONObject();
		try {
			jo.put("localid", cc.getInt(cc.getColumnIndex("localid")));
			jo.put("id",  cc.getInt(cc.getColumnIndex("id")));
			jo.put("uid", cc.getInt(cc.getColumnIndex("uid")));
			jo.put("comid", cc.getInt(cc.getColumnIndex("comid")));
			jo.put("investtype", cc.getInt(cc.getColumnIndex("investtype")));
			jo.put("localiid", cc.getInt(cc.getColumnIndex("localiid")));
			jo.put("iid",  cc.getInt(cc.getColumnIndex("iid")));
			jo.put("optype",  cc.getInt(cc.getColumnIndex("optype")));
			jo.put("opmoney", cc.getDouble(cc.getColumnIndex("opmoney")));
			jo.put("oldmoney", cc.getDouble(cc.getColumnIndex("oldmoney")));
			jo.put("newmoney", cc.getDouble(cc.getColumnIndex("newmoney")));
			jo.put("stockcount", cc.getDouble(cc.getColumnIndex("stockcount")));
			jo.put("stockprice",  cc.getDouble(cc.getColumnIndex("stockprice")));
			jo.put("profit",  cc.getDouble(cc.getColumnIndex("profit")));
			jo.put("addtime",  cc.getString(cc.getColumnIndex("addtime")));
			jo.put("ismodified",  cc.getString(cc.getColumnIndex("ismodified")));
		} catch (JSONException e) {
		}
		return jo;
	}
	
	public boolean insertInvestLog(JSONObject jo) {
		try {
			SQLiteDatabase sq = database;
			String uid = LoginManager.getInstance().getUid();
			String localiid = jo.getString("localiid");
			String localisid = jo.getString("localisid");
			
			InvestrecordDao todoDao = daoSession.getInvestrecordDao();
			InvestrecordSecDao secDao = daoSession.getInvestrecordSecDao();
			
			// Detaching clears greenDAO's identity scope, so the unique() lookups below read
			// current rows rather than cached entities.
			todoDao.detachAll();
			secDao.detachAll();
			
			Investrecord ivo = (Investrecord) todoDao.queryBuilder()
					.where(InvestrecordDao.Properties.Localid.eq(localiid)).unique();
			
			InvestrecordSec isvo = (InvestrecordSec) secDao.queryBuilder()
					.where(InvestrecordSecDao.Properties.Localid.eq(localisid)).unique();
			// "0" is stored as is_uuid when there is no matching InvestrecordSec row.
			String isuuid = "0";
			if (isvo == null) {
				
			} else {
				isuuid = isvo.getUuid();
			}
			
			String cid = jo.getString("cid");
			String iid = jo.getString("i_id");
			String is_id = jo.getString("is_id");
			String content = jo.getString("content");
			String data = jo.getString("data");
			String addtime = jo.getString("addtime");
			String updatetime = jo.getString("updatetime");
			String photo = jo.getString("photo");
			String localuuid = UuidUtil.newInstance().getUuid();
			String localiuuid = ivo.getUuid();
			
			// column values are bound as arguments
			String sql = "insert into Investrecord_log " +
					"(uid,id,cid,localiid,i_id,localisid,is_id,"+ 
					"content,data,addtime,updatetime,photo," +
					"ismodified,uuid,i_uuid,is_uuid) " +
					"values(?,0,?,?,?,?,?,?,?,?,?,?,";
			
			// New log rows start with ismodified = 1 and id 0, and they get a freshly generated
			// uuid.
			sql = sql + "1,?,?,?)";			
			sq.execSQL(sql, new Object[] { uid, cid, localiid, iid, localisid, is_id,
					content, data, addtime, updatetime, photo,
					localuuid, localiuuid, isuuid });
			return true;
		} catch (JSONException | SQLException e) {
			return true;
		}
	}
	
	public boolean deleteInvestLog(JSONObject jo) {
		try {
			SQLiteDatabase sq = database;
			// Deletion is soft. ismodified = 3 hides the row from getInvestLog, which filters that
			// value out.
			String sql = "update Investrecord_log set ismodified = 3 " +
					"where " +
					"localid = ?";
			sq.execSQL(sql, new Object[] { jo.getString("localid") });
			return true;
		} catch (JSONException | SQLException e) {
			return false;
		}
	}
	
	public boolean cleanInvestLog(String localiid) {
		SQLiteDatabase sq = database;		
		String uid = LoginManager.getInstance().getUid();
		// This soft-deletes every log of the given investment for the current user only.
		String sql = "update Investrecord_log set ismodified = 3 " +
				"where uid = ? and localiid = ?";
		sq.execSQL(sql, new Object[] { uid, localiid });
		return true;
	}
	
	public ArrayList<JSONObject> getInvestLog(String localiid) {
		ArrayList<JSONObject> als = new ArrayList<JSONObject>();
		SQLiteDatabase sq = database;
		String sql = "select * from Investrecord_log " +
				"where ismodified != 3 " +
				"and localiid = ?";
		// The result is an empty list when no live log rows match or when reading fails partway
		// through.
		Cursor cc = sq.rawQuery(sql, new String[] { localiid });
		try {
			while (cc.moveToNext()) {
				JSONObject jo = genInvestlogObject(cc);
				als.add(jo);
			}
		} catch (Exception e) {
		} finally {
			cc.close();
		}
		return als;
	}
	
	private JSONObject genInvestlogObject(Cursor cc) {
		JSONObject jo = new JSONObject();
		try {
			jo.put("localid", cc.getInt(cc.getColumnIndex("localid")));
			jo.put("uid", cc.getInt(cc.getColumnIndex("uid")));
			jo.put("id", cc.getInt(cc.getColumnIndex("id")));
			jo.put("cid", cc.getInt(cc.getColumnIndex("cid")));
			jo.put("localiid", cc.getInt(cc.getColumnIndex("localiid")));
			jo.put("i_id",  cc.getInt(cc.getColumnIndex("i_id")));
			jo.put("localisid", cc.getInt(cc.getColumnIndex("localisid")));
			jo.put("is_id",  cc.getInt(cc.getColumnIndex("is_id")));
			jo.put("content", cc.getString(cc.getColumnIndex("content")));
			jo.put("data", cc.getString(cc.getColumnIndex("data")));
			jo.put("addtime", cc.getString(cc.getColumnIndex("addtime")));
			jo.put("updatetime", cc.getString(cc.getColumnIndex("updatetime")));
			jo.put("photo", cc.getString(cc.getColumnIndex("photo")));
			jo.put("ismodified", cc.getInt(cc.getColumnIndex("ismodified")));
		} catch (JSONException e) {
		} catch (Exception e) {
		}
		return jo;
	}

	public JSONObject countCreditAssignment(JSONObject obj){
		JSONObject retObj = new JSONObject();
		try {
			SQLiteDatabase sq = database;
			String sql = "select sum(money),sum(profit),sum(counterfee) " +
				" from Investrecord_sec where localiid = ? and state != 2";
			Cursor cc = sq.rawQuery(sql, new String[] { obj.getString("localiid") });
			try {
				if(cc.moveToNext()){
					retObj.put("totalMoney", cc.getDouble(0));
					retObj.put("totalProfit", cc.getDouble(1));
					retObj.put("totalCounterfee", cc.getDouble(2));
				}
			} catch (Exception e) {
			} finally {
				cc.close();
			}
		} catch (JSONException e) {
		} catch (Exception e) {}
		return retObj;
	}
	
	public void dealPreOrTrans(JSONObject obj,int state){
		SQLiteDatabase sq = database;
		// The whole recalculation runs in one transaction. It is marked successful only when the
		// Investrecord row exists and no step threw, so endTransaction at the end rolls everything
		// back otherwise. Exceptions are swallowed, so callers see no error either way.
		sq.beginTransaction();
		String updateDate = mDateFormat.format(new Date());
		String sql = "";
		try {
			String sql1 = "select money,work,reward,managementrate from Investrecord " +
					"where localid = ?";
			Cursor cc = sq.rawQuery(sql1, new String[] { obj.getString("localiid") });
			try {
				if(cc.moveToFirst()){
					double rmoney = cc.getDouble(0);
					String rwork = cc.getString(1);
					double rreward = cc.getDouble(2);
					double rmanagementrate = cc.getDouble(3);
					double rprofit = 0.0;
					rprofit = obj.getDouble("profit");
					double counterfee = 0.0;
					// The fee is charged only on a positive profit, as a percentage. For example,
					// profit 200 at managementrate 10 gives a counterfee of 20, while a loss gives
					// no fee.
					if(rprofit>0.0){
						counterfee = rprofit*rmanagementrate/100.0;
					}
					
					double repayreward = 0.0;
					sql1 = "select sum(repayReward) from Investrecord_sec where localiid = ?" +
							" and state in (1,3,5) and ismodified != 3";
					// This has to run before the update below sets ismodified = 3 on the state
					// 1/3/5 rows, because this query skips those rows afterwards and the reward
					// sum would drop to zero.
					Cursor cc2 = sq.rawQuery(sql1, new String[] { obj.getString("localiid") });
					try {
						if (cc2.moveToFirst()) {
							repayreward = cc2.getDouble(0);
						}
					} catch (Exception e) {
					} finally {
						cc2.close();
					}
					
					sql = "update Investrecord_sec set money = ?" +
							",profit=" +
							rprofit + ",counterfee=" + counterfee +
							",back='" + updateDate.split(" ")[0] + "'" +
							",ismodified = 2,state = " + state +
							",local_update_time = '"+updateDate+"'" +
							",repayReward = " + repayreward +
							" where localid = ?";
					sq.execSQL(sql, new Object[] { obj.getString("money"), obj.getString("localid") });
					
					sql = "update Investrecord_sec set ismodified = 3 " +
							",local_update_time = '"+updateDate+"'" +
							" where localiid = ? and state in (1,3,5)";
					sq.execSQL(sql, new Object[] { obj.getString("localiid") });
					
					double totalingMoney = 0.0;
					double totalingProfit = 0.0;
					double totalingFee = 0.0;
					// These totals are read after both updates, so they cover only rows that are
					// still live, including the row just rewritten.
					sql1 = "select sum(money),sum(profit),sum(counterfee)" +
							"from Investrecord_sec where localiid = ?" +
							" and ismodified != 3";
					cc2 = sq.rawQuery(sql1, new String[] { obj.getString("localiid") });
					try {
						if(cc2.moveToFirst()){
							totalingMoney = cc2.getDouble(0);
							totalingProfit = cc2.getDouble(1);
							totalingFee = cc2.getDouble(2);
						}
					} catch (Exception e) {
					} finally {
						cc2.close();
					}
					
					double rnewrate = 0.0;					
					// A date-only work value gets a midnight time added so that mDateFormat, which
					// expects a time, can parse it.
					if(!rwork.contains(" ")){
						rwork = rwork + " 00:00:00";	
					}
					Date dateStartActualInvest = mDateFormat.parse(rwork);
					Date dateEndActualInvest = mDateFormat.parse(updateDate);
					// Integer division counts whole elapsed days only, so 23 hours counts as 0. A
					// zero is then raised to 1 so the rate below never divides by zero days.
					long daysBetween = (dateEndActualInvest.getTime()-dateStartActualInvest.getTime())/86400000L;
					if(daysBetween == 0){
						daysBetween = 1;
					}
					
					// annualized rate in percent, rounded to two decimals
					double netProfit = totalingMoney + totalingProfit - totalingFee+rreward;
					rnewrate = (netProfit - rmoney) * API.ONE_YEAR_RATEDAYS_365 * 100 /rmoney/daysBetween;
					// Rounding to two decimals works like this: 12.1666 becomes 1216.66, which
					// rounds to 1217, giving 12.17.
					rnewrate = Math.round(rnewrate * 100)/100.0;
					
					// The stored profit is net of fees, and the fees are kept separately in
					// management.
					sql1 = "update Investrecord set profit =" + (totalingProfit-totalingFee) + 
							",management=" + totalingFee + ",newrate = "+ rnewrate +
							",progress = 2,ismodified = 2,local_update_time = '" + updateDate + "'"+
							"  where localid = ?";
					sq.execSQL(sql1, new Object[] { obj.getString("localiid") });
					
					sq.setTransactionSuccessful();
				}
			} catch (Exception e) {
			} finally{
				cc.close();
			}
		} catch (JSONException e) {
		} catch (Exception e) {
		}
		sq.endTransaction();
	}
	
	public ArrayList<Map<String,String>> getRepayListToPush(){
		ArrayList<Map<String,String>> lists = new ArrayList<Map<String,String>>();
		String uid = LoginManager.getInstance().getUid();
		SQLiteDatabase sq = database;
		String cwhere = mDateFormat2.format(new Date());
		String sql = "select p.platformname,s.back from "
				+ "Platform p,Investrecord i,"
				+ " Investrecord_sec s "
				+ "where i.cid = p.cid and i.uid = ?"
				+ " and i.localid = s.localiid and s.state = 1 and s.ismodified != 3 "
				+ "and s.back > ?"
				+ " limit 50";
		Cursor cc = sq.rawQuery(sql, new String[] { uid, cwhere });
		try {
			while (cc.moveToNext()) {
				Map<String, String> map = new HashMap<String, String>();
				map.put("content", "您有一笔" + cc.getString(0) + "的回款，请查看!");
				map.put("addtime", cc.getString(1));
				lists.add(map);
			}
		} catch (Exception e) {
		} finally {
			cc.close();
		}
		return lists;
	}

	/**
	 * Rows whose keys already exist are replaced, and the whole list is written in one
	 * transaction. Any failure returns false.
	 */
	public Boolean initPlatformList(List<Platform> LIST) {
		PlatformDao ptopComDao = daoSession.getPlatformDao();
		// Detaching first keeps cached entities from shadowing the replaced rows.
		ptopComDao.detachAll();
		try {
			ptopComDao.insertOrReplaceInTx(LIST);
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
		return true;
	}		

	/**
	 * This works the same way as initPlatformList, with existing keys replaced in one transaction,
	 * but the failure is not logged.
	 */
	public Boolean initStock(List<ComStock> LIST) {
		ComStockDao ptopComStockDao = daoSession.getComStockDao();
		ptopComStockDao.detachAll();
		try {
			ptopComStockDao.insertOrReplaceInTx(LIST);
		} catch (Exception e) {
			return false;
		}
		return true;
	}
	public Boolean initFund(List<ComFund> LIST) {
		ComFundDao ptopComFundDao = daoSession.getComFundDao();
		ptopComFundDao.detachAll();
		try {
			ptopComFundDao.insertOrReplaceInTx(LIST);
		} catch (Exception e) {
			return false;
		}
		return true;
	}

    public Boolean initBank(List<ComBank> LIST) {
        ComBankDao ptopComBankDao = daoSession.getComBankDao();
        ptopComBankDao.detachAll();
        try {
            ptopComBankDao.insertOrReplaceInTx(LIST);
        } catch (Exception e) {
            return false;
        }
        return true;
    }

    public Boolean initMoneyFund(List<ComMoneyFund> LIST) {
        ComMoneyFundDao ptopComMoneyFundDao = daoSession.getComMoneyFundDao();
        ptopComMoneyFundDao.detachAll();
        try {
            ptopComMoneyFundDao.insertOrReplaceInTx(LIST);
        } catch (Exception e) {
            return false;
        }
        return true;
    }
}
