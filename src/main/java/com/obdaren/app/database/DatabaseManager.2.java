package com.obdaren.app.database;

import android.annotation.SuppressLint;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import cn.belbelor.browser_chat.util.LoginManager;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Each public method except getPlatformStatus opens the database itself and calls closeDatabase
 * before returning. getPlatformStatus works on the handle its caller passes in and leaves it open.
 */
@SuppressLint("SimpleDateFormat")
public class DatabaseManager {

	/**
	 * This format produces the updatetime text written by the soft-delete updates, for example
	 * "yyyy-MM-dd HH:mm:ss" filled with the current time.
	 */
	private SimpleDateFormat mDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	
	/**
	 * Looks up one record by localid. Returns an empty object when no row matches.
	 */
	public JSONObject getRecordInfo(int localid) {
		SQLiteDatabase database = openDatabase();
		JSONObject info = new JSONObject();
		String sql = "select * from Investrecord where localid="+localid;
		Cursor cur = database.rawQuery(sql, null);
		try{
			if(cur.moveToFirst()){
				info = genRecordInfo(cur);
				
				// 平台类型 0：补充平台的地址和名称
				if(info.getInt("platformtype")==0){
					sql = "select platformurl,platformname from Platform where cid ="+info.getInt("cid");
					Cursor cur2 = database.rawQuery(sql, null);
					try{
						if(cur2.moveToFirst()){
							info.put("platformurl", cur2.getString(cur2.getColumnIndex("platformurl")));
							info.put("platformname", cur2.getString(cur2.getColumnIndex("platformname")));
						}
					}catch (Exception e) {
						e.printStackTrace();
					}finally{
						cur2.close();
					}
				}
			}
		}catch (Exception e) {
		}finally{
			cur.close();
		}
		closeDatabase();
		return info;
	}
	
	/**
	 * 删除某个平台下的投资记录时，将记录的 ismodified 置为 3.由云端同步时删除记录
	 * @param cid 平台ID（extras 为 0 时使用）
	 * @param platformname 平台名称（extras 不为 0 时使用）
	 * @param extras 0 表示按 cid 删除，否则按平台名称删除
	 * @return boolean true 表示删除成功，false表示删除失败
	 */
	public boolean deletePlatformRecord(int cid,String platformname,int extras) {
		// The updates below are soft deletes: rows are marked ismodified = 3 for the cloud sync to
		// remove. Any exception skips setTransactionSuccessful, so endTransaction rolls back all
		// three updates and false is returned.
		boolean bSuccess = false;
		SQLiteDatabase db = openDatabase();
		String sql = null;
		String uid = LoginManager.getInstance().getUid();
		String now = mDateFormat.format( new Date() );
		db.beginTransaction();
		try {
			// Investrecord is marked first. This is safe because the subqueries below select
			// localid by uid and cid, or by platformname, without filtering on ismodified, so they
			// still find the rows just marked.
			if(extras==0){
				//将投资记录表中的相关记录置为删除
				sql = "update Investrecord set ismodified = 3,updatetime = "
					+ "'"+now+"'"+" "
					+ " where uid = ? and cid = "+cid;
				// String.valueOf turns a null uid or platformname into the text "null", which is
				// then matched literally.
				db.execSQL(sql, new Object[]{String.valueOf(uid)});
				//将此项投资记录的属性表的记录数据置为删除
				sql = "update Investrecord_sec set ismodified = 3,"
					+ "updatetime = "+"'"+now+"' where uid = ?"
					+ " and localiid in (select distinct localid from Investrecord "
					+ "where uid = ? and cid = "+cid+")";
				db.execSQL(sql, new Object[]{String.valueOf(uid), String.valueOf(uid)});
				
				//将此项投资记录的日志表中的相关记录置为删除
				sql = "update Investrecord_log set ismodified = 3,"
					+ "updatetime = "+"'"+now+"' where "
					+ "uid = ? and localiid in " 
					+" (select distinct localid from Investrecord where uid = ?"
					+ " and cid = "+cid+")";
				db.execSQL(sql, new Object[]{String.valueOf(uid), String.valueOf(uid)});
			}else{
				//将投资记录表中的相关记录置为删除
				sql = "update Investrecord set ismodified = 3,updatetime = "
					+ "'"+now+"'"+" "
					+ " where uid = ? and platformname = ?";
				db.execSQL(sql, new Object[]{String.valueOf(uid), String.valueOf(platformname)});
				//将此项投资记录的属性表的记录数据置为删除
				sql = "update Investrecord_sec set ismodified = 3,"
					+ "updatetime = "+"'"+now+"' where uid = ?"
					+ " and localiid in (select distinct localid from Investrecord "
					+ "where uid = ? and platformname = ?)";
				db.execSQL(sql, new Object[]{String.valueOf(uid), String.valueOf(uid), String.valueOf(platformname)});
				
				//将此项投资记录的日志表中的相关记录置为删除
				sql = "update Investrecord_log set ismodified = 3,"
					+ "updatetime = "+"'"+now+"' where "
					+ "uid = ? and localiid in " 
					+" (select distinct localid from Investrecord where uid = ?"
					+ " and platformname =?)";
				db.execSQL(sql, new Object[]{String.valueOf(uid), String.valueOf(uid), String.valueOf(platformname)});
			}
			
			db.setTransactionSuccessful();
			bSuccess = true;
		} catch (Exception ex) {
		} finally {
			db.endTransaction();
			closeDatabase();
		}
		
		return bSuccess;
	}
	
	/**
	 * The invest_type value picks the detail table: 7 stock, 8 fund, 5 or 6 bank, 9 money fund.
	 * The matching ptop_invest_oplog rows are linked through localiid = localid.
	 */
	public boolean deleteOtherRecord(JSONObject otherRecord){
		boolean success = false;
		SQLiteDatabase database = openDatabase();
		database.beginTransaction();
		String sql;
		try {
			// A missing uid, localid or invest_type key throws JSONException, so the transaction
			// rolls back and false is returned.
			if (otherRecord.getInt("invest_type") == 7) {
				sql = "update ptop_invest_stock set ismodified = 3 where uid = ?"
						+ " and localid = ?";
				database.execSQL(sql, new Object[]{otherRecord.getString("uid"), otherRecord.getString("localid")});
				sql = "update ptop_invest_oplog set ismodified = 3 where investtype = 7 and uid = ?"
						+ " and localiid = ?";
				database.execSQL(sql, new Object[]{otherRecord.getString("uid"), otherRecord.getString("localid")});
			} else if (otherRecord.getInt("invest_type") == 8) {
				sql = "update ptop_invest_fund set ismodified = 3 where uid = ?"
						+ " and localid = ?";
				database.execSQL(sql, new Object[]{otherRecord.getString("uid"), otherRecord.getString("localid")});
				
				sql = "update ptop_invest_oplog set ismodified = 3 where investtype = 8 and uid = ?"
						+ " and localiid = ?";
				database.execSQL(sql, new Object[]{otherRecord.getString("uid"), otherRecord.getString("localid")});
			} else if ((otherRecord.getInt("invest_type") == 6) || otherRecord.getInt("invest_type") == 5) {
				sql = "update ptop_invest_bank set ismodified = 3 where uid = ?"
						+ " and localid = ?";
				database.execSQL(sql, new Object[]{otherRecord.getString("uid"), otherRecord.getString("localid")});
				
				sql = "update ptop_invest_oplog set ismodified = 3 where (investtype = 5 or investtype = 6) and uid = ?"
						+ " and localiid = ?";
				database.execSQL(sql, new Object[]{otherRecord.getString("uid"), otherRecord.getString("localid")});
			} else if(otherRecord.getInt("invest_type") == 9){
				sql = "update ptop_invest_money_fund set ismodified = 3 where uid = ?"
						+ " and localid = ?";
				database.execSQL(sql, new Object[]{otherRecord.getString("uid"), otherRecord.getString("localid")});
				
				sql = "update ptop_invest_oplog set ismodified = 3 where investtype = 9 and uid = ?"
						+ " and localiid = ?";
				database.execSQL(sql, new Object[]{otherRecord.getString("uid"), otherRecord.getString("localid")});
			}
			// An invest_type outside 5 to 9 runs no update, yet still commits and returns true.
			database.setTransactionSuccessful();
			success = true;
		} catch (JSONException e) {
			success = false;
		} catch (Exception ex){
			success = false;
		}
		database.endTransaction();
		closeDatabase();
		return success;
	}
	
	/**
	 *获得投资记录里某个具体记录的详细信息
	 * @param recordid 投资明细记录的id（此id是当前手机数据库里投资记录表中的唯一标识码）
	 * @return JSONObject 将信息包装在一个json串中
	 */
	public JSONObject getRecordInfoByRecordid(int recordid) {
		JSONObject recordInfo = new JSONObject();
		SQLiteDatabase db = openDatabase();
		String sql = "SELECT * FROM Investrecord where id=" + recordid;
		Cursor cur = db.rawQuery(sql, null);
		try{
			while (cur.moveToNext()) {
				recordInfo = genRecordInfo(cur);
			}
		}catch(Exception e){
		}finally{
			cur.close();
		}
		closeDatabase();
		return recordInfo;
	}
	
	/**
	 * 汇总各类理财（P2P、货币型基金、股票、其他基金、银行）的累计应收金额。
	 * @param uid用户ID
	 * @param extras 不为 0 时，P2P 部分只统计 cid > 0 的记录
	 */
	public JSONObject getProductStatics(String uid,int extras){
		SQLiteDatabase db = openDatabase();
		JSONObject result = new JSONObject();
		Cursor cur = null;
		try{
			
			/**
			 * 计算 P2P 理财累计应收金额，包括定向 P2P 
			 */
			double ptop_indueTotal=0;
			// For each unsettled installment (state 1 or 3), the amount due is principal + profit
			// - fee + repay reward. Example: 1000 + 50 - 5 + 10 = 1055.
			String sql = "select sum(money+profit-counterfee+repayReward) from "
				+"Investrecord_sec where ismodified != 3 and (state = 1 or state = 3) and uid=?";
			String[] ptopArgs = new String[]{String.valueOf(uid)};
			// When extras is non-zero, records with cid 0 are excluded. Those are the records
			// getPlatformTotalUserDefine matches by name. The subquery adds a second placeholder,
			// so ptopArgs must grow to two values.
			if(extras!=0){
				sql +=" and localiid in (select localid from Investrecord where uid = ?";
				sql +=" and cid > 0)";
				ptopArgs = new String[]{String.valueOf(uid), String.valueOf(uid)};
			}
			 cur = db.rawQuery(sql, ptopArgs);
			try{
				if(cur.moveToFirst()){
					ptop_indueTotal+=cur.getDouble(0);
				}
			}catch(Exception e){
			}finally{
				cur.close();
			}
			//定向理财（investtype = 3）无分期的详情，因此从 “理财信息表” 里获取应收本金
			sql = "select sum(money) from Investrecord where " +
				"ismodified != 3 and investtype = 3 and uid = ?";
			// This filter adds no placeholder, so the single uid argument still matches.
			if(extras!=0){
				sql +=" and cid > 0";
			}
			cur = db.rawQuery(sql, new String[]{String.valueOf(uid)});
			try{
				if (cur.moveToFirst()) {
					ptop_indueTotal+= cur.getDouble(0);
				}
			}catch (Exception e) {
			}finally{
				cur.close();
			}
			result.put("ptop_indueTotal", ptop_indueTotal);
		
			/*****************************************************************
			 *计算货币型基金累计应收金额                                     *
			 ****************************************************************/
			double moneyfund_indueTotal=0;
			
			//计算使用记录的货币型基金累计金额
			sql = "select sum(money) from Investrecord where " +
				"ismodified != 3 and investtype = 4 and uid = ?";
			// Money funds are counted from two places: Investrecord rows with investtype 4, plus
			// the separate ptop_invest_money_fund table.
			cur = db.rawQuery(sql, new String[]{String.valueOf(uid)});
			try{
				if (cur.moveToFirst()) {
					moneyfund_indueTotal += cur.getDouble(0);
				}
			}catch (Exception e) {
			}finally{
				cur.close();
			}
			
			//计算货币型基金表中的累计金额
			sql = "select sum(money) from ptop_invest_money_fund where "
				+"ismodified != 3 and uid = ?";
			cur = db.rawQuery(sql, new String[]{String.valueOf(uid)});
			try{
				if (cur.moveToFirst()) {
					moneyfund_indueTotal += cur.getDouble(0);
				}
			}catch (Exception e) {
			}finally{
				cur.close();
			}
			
			result.put("moneyfund_indueTotal", moneyfund_indueTotal);
			
			/****************************************************************
			 *计算股票累计应收金额（持股数 * 当前价格）
			 ****************************************************************/
			double stock_indueTotal = 0;
			
			sql = "select i.stock_count,c.price from ptop_invest_stock i,ptop_com_stock c " +
				"where i.comid = c.id and i.ismodified != 3 and " +
				"i.uid = ?";
			cur = db.rawQuery(sql, new String[]{String.valueOf(uid)});
			try{
				while (cur.moveToNext()) {	
					stock_indueTotal += cur.getDouble(0)
						* cur.getDouble(1);
				}
			} catch (Exception e) {
			}finally{
				cur.close();
			}
			
			result.put("stock_indueTotal", stock_indueTotal);
			

			/**
			 * 计算其他基金累计应收（份额 * 当前价格，每条记录四舍五入到分）
			 */
			double fund_indueTotal= 0;
			
			// Unlike stocks, each fund holding is rounded to cents before it is added.
			sql = "select i.fund_count,c.price from ptop_invest_fund i,ptop_com_fund c "
				+"where i.comid = c.id and i.ismodified != 3 and "
				+"i.uid = ?";
			cur = db.rawQuery(sql, new String[]{String.valueOf(uid)});
			try{
				while (cur.moveToNext()) {
					double moneyTmp = cur.getDouble(0)
						* cur.getDouble(1) ;
					//使用Math.round()方法  对数字进行四舍五入
					long templ = Math.round(moneyTmp*100);
					moneyTmp = (double)templ / 100;
					fund_indueTotal += moneyTmp;
				}
			} catch (Exception e) {
			}finally{
				cur.close();
			}
			result.put("fund_indueTotal", fund_indueTotal);
			
			
			/**
			 * 计算银行卡累计应收
			 */
			double bank_indueTotal = 0;
			
			// invest_type 6 (current deposit) is always counted. Any other type counts only while
			// status is 1.
			sql = "select invest_type,money,status from ptop_invest_bank where "
				+"ismodified != 3 and uid = ?";
			cur = db.rawQuery(sql, new String[]{String.valueOf(uid)});
			try{
				while (cur.moveToNext()) {
					double money = cur.getDouble(1);
					if (cur.getInt(0) == 6) {// 活期，加入总资产
						bank_indueTotal += money;
					} else {//定期，判断状态是否未提前支取
						if (cur.getInt(2) == 1) {
							bank_indueTotal += money;
						}
					}
				}
			} catch (Exception e) {
			}finally{
				cur.close();
			}
			result.put("bank_indueTotal", bank_indueTotal);
			
		}catch (Exception e) {
		}
		closeDatabase();
		return result;
	}

	/**
	 * 根据uid,cid获得某个具体平台的详细信息
	 * 
	 * @param uid用户ID
	 * @param cid平台ID
	 * @return JSONObject 将信息包装在一个json并返回
	 */
	public JSONObject getPlatformTotal(String uid, int cid) {
		SQLiteDatabase db = openDatabase();
		Cursor cur;
		JSONObject total = new JSONObject();
		try {
			// 第一部分：Total字段的内容
			JSONObject result = getPlatformStatus(db, uid, cid);
			total.put("Total", result);
			String platformname = result.getString("platformname");
			String img = result.getString("img");
			double lastdayrate = result.getDouble("lastdayrate");
			// 第二部分：recordArray字段的内容
			// 获得Investrecord表中某个平台下的两条或多条投资记录信息结合在一个List中
			JSONArray resultList = new JSONArray();
			String sql = "select * from Investrecord where cid =" + cid
					+ " and uid=? and ismodified != 3 order by work desc";
			cur = db.rawQuery(sql, new String[]{String.valueOf(uid)});
			try {
				while (cur.moveToNext()) {
					JSONObject temp = genRecordInfo(cur);
					// Installment records (investtype 1 or 2) get inudeTotal from their unsettled
					// periods. Other types get totalMoney, and their rate is replaced by the
					// platform's lastdayrate when that rate is positive.
					if (temp.optInt("comefrom") == 5) {
						temp.put("comefrom", 5);
					}
					int investtype = temp.getInt("investtype");
					int progress = temp.getInt("progress");
					if (investtype == 1 || investtype == 2) {
						if (progress == 1) {//投资中
							Cursor curSec = db.rawQuery("select sum(money),sum(profit),sum(counterfee),sum(repayReward) from Investrecord_sec where localiid="+temp.getString("localid")+" and state in(1,3) and ismodified != 3", null);
							try{
								if (curSec.moveToFirst()) {
									temp.put("inudeTotal", curSec.getDouble(0)+curSec.getDouble(1)-curSec.getDouble(2)+curSec.getDouble(3));
								}
							}catch(Exception e){
								e.printStackTrace();
							}finally{
								curSec.close();
							}
						}else{//已完结
							// A record whose progress is not 1 has nothing left to receive.
							temp.put("inudeTotal", 0);
						}
					}else{
						temp.put("totalMoney", temp.getDouble("money"));
						if (lastdayrate > 0.0) {
							temp.putOpt("rate", lastdayrate);
						}
					}
					temp.put("platformname", platformname);
					temp.put("img", img);
					resultList.put(temp);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}finally{
				cur.close();
			}
			total.put("recordArray", resultList);
		} catch (Exception ex) {
		}
		closeDatabase();
		return total;
	}
	
	/**
	 * Same output shape as getPlatformTotal, but for user-defined platforms. These are stored with
	 * cid 0 and matched by name, and img is the literal text "null".
	 */
	public JSONObject getPlatformTotalUserDefine(String uid, String platformname) {
		SQLiteDatabase db = openDatabase();
		Cursor cur;
		JSONObject total = new JSONObject();
		try {
			// 第一部分：Total字段的内容
			JSONObject result = getPlatformStatusUserDefined(db, uid, platformname);
			total.put("Total", result);
			double lastdayrate = result.getDouble("lastdayrate");
			// 第二部分：recordArray字段的内容
			// 获得Investrecord表中某个平台下的两条或多条投资记录信息结合在一个List中
			JSONArray resultList = new JSONArray();
			String sql = "select * from Investrecord where cid=0" 
					+ " and uid=? and platformname = ?"
					+" and ismodified != 3";
			cur = db.rawQuery(sql, new String[]{String.valueOf(uid), String.valueOf(platformname)});
			try {
				while(cur.moveToNext()) {
					JSONObject temp = genRecordInfo(cur);
					if (temp.optInt("comefrom") == 5) {
						temp.put("comefrom", 5);
					}
					int investtype = temp.getInt("investtype");
					int progress = temp.getInt("progress");
					if (investtype == 1 || investtype == 2) {
						if (progress == 1) {//投资中
							Cursor curSec = db.rawQuery("select sum(money),sum(profit),sum(counterfee),sum(repayReward) from Investrecord_sec where localiid="+temp.getString("localid")+" and state in(1,3) and ismodified != 3", null);
							try{
								if (curSec.moveToFirst()) {
									temp.put("inudeTotal", curSec.getDouble(0)+curSec.getDouble(1)-curSec.getDouble(2)+curSec.getDouble(3));
								}
							}catch(Exception e){
								e.printStackTrace();
							}finally{
								curSec.close();
							}
						}else{//已完结
							temp.put("inudeTotal", 0);
						}
					}else{
						temp.put("totalMoney", temp.getDouble("money"));
						if (lastdayrate > 0.0) {
							temp.putOpt("rate", lastdayrate);
						}
					}
					temp.put("platformname", platformname);
					temp.put("img", "null");
					resultList.put(temp);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}finally{
				cur.close();
			}
			total.put("recordArray", resultList);
		} catch (Exception ex) {
		}
		closeDatabase();
		return total;
	}
	
	/**
	 * 根据uid,cid获得某个具体平台的汇总信息
	 * @param db 已打开的数据库
	 * @param uid用户ID
	 * @param cid平台ID
	 * @return JSONObject 将信息包装在一个json中并返回
	 */
	public JSONObject getPlatformStatus(SQLiteDatabase db,String uid,int cid){
		int ncount = 0;
		int curpcount = 0;
		double realRate = 0;
		double avgRate = 0;
		double totalReceivedMoney = 0;//累计已收金额
		double totalReceivedProfit = 0;//累计已收收益
		double totalIndueReward = 0;//累计应返奖励
		double totalIndueMoney = 0;//累计应收本金
		double totalIndueProfit = 0;//累计应收收益
		double totalReceivedReward = 0;//累计返奖
		double totalRedReward = 0;//累计返红包
		int autoaccount = 0;//comefrom 为 5 的记录数
		JSONObject statusInfo = new JSONObject();
		try {
			String uidArg = String.valueOf(uid);
			//此处计算时过滤了ismodified = 3的记录
			String sql = "select s.money,s.profit,s.counterfee,s.repayreward ,a.reward ,b.redreward ,c.profit "
				+"from (select sum(reward) reward from Investrecord where cid="+ cid +" "
				+"and uid=? and ismodified != 3 and rewardType =0 and progress !=3) a,"
				+"(select sum(redreward) redreward from Investrecord where "
				+"cid=" + cid + " and uid=? and ismodified != 3 and progress =2) b,"
				+"(select sum(profit) profit from Investrecord where cid=" + cid
				+ " and uid=? and investtype = 3 and ismodified != 3) c,"
				+"(select count(localid) ,sum(money) money,sum(profit) profit,"
				+"sum(counterfee) counterfee,sum(repayreward) repayreward from Investrecord_sec "
				+"where localiid in (select localid from Investrecord where "
				+"cid=" + cid + " and uid=? and progress!=3 ) and uid=? " 
				+"and ismodified != 3 and state in(2,4,6)) s";
			Cursor cur = db.rawQuery(sql, new String[]{uidArg, uidArg, uidArg, uidArg, uidArg});
			try{
				if (cur.moveToFirst()) {
					// The red reward (column 5) is moved from principal to reward. Example:
					// received money 1000 with red reward 20 gives totalReceivedMoney 980, and the
					// 20 appears in totalReceivedReward. Profit of investtype 3 records (column 6)
					// is added directly, because those records have no installments.
					totalReceivedMoney = cur.getDouble(0)-cur.getDouble(5);
					totalReceivedProfit = cur.getDouble(1)-cur.getDouble(2)+cur.getDouble(6);
					totalReceivedReward = cur.getDouble(3)+cur.getDouble(4)+cur.getDouble(5);
				}
				statusInfo.put("totalReceivedMoney",totalReceivedMoney);
				statusInfo.put("totalReceivedProfit", totalReceivedProfit);
				statusInfo.put("totalReceivedReward", totalReceivedReward);//累计返奖(计算返现金和所得)
			} catch (Exception e) {
			}finally{
				cur.close();
			}
			
			//累计应收
			sql = "select s.repayreward ,b.redreward,s.money,s.profit,s.counterfee ,sum(a.curmoney) from (select sum(money) curmoney from Investrecord "
				+ "where cid="+ cid +" and uid=? and ismodified != 3 and investtype=3) a,"
				+ "(select sum(redreward) redreward from Investrecord where cid="+ cid +" "
				+ "and uid=? and ismodified != 3 and progress=1) b,"
				+ "(select sum(repayreward)repayreward ,sum(money)money ,sum(counterfee)counterfee ,"
				+ "sum(profit)profit from Investrecord_sec where localiid in(select localid from Investrecord "
				+ "where cid=" + cid + " and uid=? and ismodified != 3) and uid=?"
				+" and ismodified != 3 and state in(1,3)) s";
			cur = db.rawQuery(sql, new String[]{uidArg, uidArg, uidArg, uidArg});
			try{
				if (cur.moveToFirst()) {
					totalIndueReward = cur.getDouble(0);
					totalRedReward = cur.getDouble(1);
					// Due principal = unsettled installment money - unpaid red reward + investtype
					// 3 principal. Example: 5000 - 30 + 2000 = 6970.
					totalIndueMoney = cur.getDouble(2) - cur.getDouble(1) + cur.getDouble(5);
					totalIndueProfit = cur.getDouble(3) - cur.getDouble(4);
				}
				statusInfo.put("totalInDueReward", totalIndueReward);
				statusInfo.put("totalRedReward", totalRedReward);
				statusInfo.put("totalInDueMoney", totalIndueMoney);
				statusInfo.put("totalInDueProfit", totalIndueProfit);
				statusInfo.put("totalInDue", totalIndueReward+totalRedReward+totalIndueMoney+totalIndueProfit);
			}catch(Exception e){
				e.printStackTrace();
			} finally{
				cur.close();
			}
			
			// For investtype 3, curprofit uses the platform's lastdayrate when it is positive,
			// otherwise each record's own rate.
			sql = "select a.regcount,b.curcount,sum(b.curprofit+c.regprofit),sum(b.curmoney + c.regmoney)," +
					"sum(c.regrealprofit+b.curprofit),d.autocount from "
				+"(select count(localid) regcount from Investrecord where cid=" + cid +" and " 
				+"uid=? and investtype < 3 and ismodified != 3 and progress = 1) a,"
				+"(select count(i.localid) curcount,case when (p.lastdayrate>0) then ifnull(sum(p.lastdayrate*i.money),0) else ifnull(sum(i.money*i.rate),0) end as curprofit,ifnull(sum(i.money),0) curmoney from "
				+ "Investrecord i,Platform p where i.cid=" + cid + " and i.uid = ?"
				+ " and i.investtype = 3 and i.money > 0 and i.ismodified != 3 and i.cid = p.cid) b ," 
				+"(select ifnull(sum(money*rate),0) regprofit ,ifnull(sum(money*newrate),0) regrealprofit,ifnull(sum(money),0) regmoney from Investrecord "
				+ "where cid=" + cid + " and uid=? and investtype < 3 and ismodified != 3 and progress = 1) c,"
				+ "(select count(localid) autocount from Investrecord where cid="+cid+" and uid=? and comefrom = 5 and ismodified != 3) d";
			cur = db.rawQuery(sql, new String[]{uidArg, uidArg, uidArg, uidArg});
			try {
				if (cur.moveToFirst()) {
					ncount = cur.getInt(0) + cur.getInt(1);
					// The check guards against dividing by zero. Example: profit 1200 on money
					// 10000 gives avgRate 0.12. With no money, both rates stay 0.
					if (cur.getDouble(3) > 0) {
						avgRate = cur.getDouble(2) / cur.getDouble(3);
						realRate = cur.getDouble(4) / cur.getDouble(3);
					}
					curpcount = cur.getInt(1);
					autoaccount = cur.getInt(5);
				}
				statusInfo.put("investCount", ncount);
				statusInfo.put("ptopfundCount", curpcount);
				statusInfo.put("avgRate", avgRate);
				statusInfo.put("realRate", realRate);
				statusInfo.put("yearProfit", cur.getDouble(2));
				statusInfo.put("realProfit", cur.getDouble(4));
				statusInfo.put("totalMoney", cur.getDouble(3));
				statusInfo.put("autoaccount", autoaccount);
				statusInfo.put("cid", cid);
				statusInfo.put("platformtype", 0);
			} catch (Exception e) {
				e.printStackTrace();
			} finally{
				cur.close();
			}
			
			// When Platform has no row, the platform name falls back to an active Investrecord
			// name, then to a fixed default. img and lastdayrate are always set, so the callers'
			// throwing getters succeed.
			cur = db.rawQuery("select platformname,iconurl,lastdayrate from Platform where cid = "
					+ cid,null);
			try{
				if (cur.moveToNext()) {
					statusInfo.put("platformname", cur.getString(0));
					// The img value is the root URL followed by the stored iconurl.
					statusInfo.put("img" , LoginManager.getInstance().getRoot_Url() +cur.getString(1));
					statusInfo.put("lastdayrate", cur.getDouble(2));
				}else{
					Cursor cur2 = db.rawQuery("select platformname from Investrecord where cid = "
							+cid+" and ismodified != 3 limit 1",null);
					try{
						if(cur2.moveToFirst()){
							statusInfo.put("platformname", cur2.getString(0));
						}else{
							statusInfo.put("platformname", "投资");//确保此字段可以获取到值
						}
					}catch(SQLiteException e){
						
					}finally{
						cur2.close();
					}
					statusInfo.put("img", "null");
					statusInfo.put("lastdayrate", 0.0);
				}
			}catch (Exception e) {
			}finally{
				cur.close();
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		return statusInfo;
	}
}
