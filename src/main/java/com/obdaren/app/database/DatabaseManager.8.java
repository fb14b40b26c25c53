package com.obdaren.app.database;

import android.annotation.SuppressLint;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import cn.belbelor.browser_chat.util.LoginManager;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 数据库管理器
 *
 */
@SuppressLint("SimpleDateFormat")
public class DatabaseManager {

	private SimpleDateFormat mDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	private SimpleDateFormat mDateFormat2 = new SimpleDateFormat("yyyy-MM-dd");
	public void updateOtherInvest(JSONObject obj) {
		SQLiteDatabase db = openDatabase();
		try {
			db.beginTransaction();
			String sAddTimeString = mDateFormat.format(new Date());
			
			int nInvesttype = obj.getInt("invest_type");
			
			if(nInvesttype == 9){
				db.execSQL("UPDATE ptop_invest_money_fund SET "
						+ "id =" + obj.getString("id") + ","
						+ "uid=" + obj.getString("uid") + ","
						+ "comid =" + obj.getString("comid") + ","
						+ "money=" + obj.getString("money") + ","
						+ "profit=" + obj.getString("profit") + ","
						+ "invest_type=" + nInvesttype + ","
						+ "work_date='" + obj.getString("work_date") + "',"
						+ "update_time='" + sAddTimeString + "',"
						+ "remark='" + obj.getString("remark").replace("'", "''") + "',"
						+ "come_from=" + obj.getString("come_from") + ","
						+ "ismodified = 2 "
						+ " WHERE localid = " + obj.getString("localid")
						);
				
				db.setTransactionSuccessful();
			}else{
			
			if(nInvesttype == 6 || nInvesttype ==5){
				db.execSQL("UPDATE ptop_invest_bank SET "
						+ "id =" + obj.getString("id") + ","
						+ "uid=" + obj.getString("uid") + ","
						+ "comid =" + obj.getString("comid") + ","
						+ "invest_type =" + nInvesttype + ","
						+ "work_date='" + obj.optString("work_date") + "',"
						+ "money=" + obj.getString("money") + ","
						+ "month=" + obj.optInt("month") + ","
						+ "time_flag=" + obj.optInt("time_flag")  + ","
						+ "invest_time='" + obj.optString("invest_time") + "',"
						+ "update_time='" + sAddTimeString + "',"
						+ "remark='" + obj.getString("remark").replace("'", "''") + "',"
						+ "come_from=" + obj.optString("come_from","3")  + ","
						+ "status=" + obj.optString("status") + ","
						+ "profit=" + obj.optString("profit","0") + ","
						+ "rate=" + obj.getString("rate")  + ","
						+ "expiration_date='" + obj.optString("expiration_date") + "',"
						+ "ismodified = 2 "
						+ " WHERE localid = " + obj.getString("localid")
						);
				
				db.setTransactionSuccessful();
			}else if(nInvesttype == 7){
				db.execSQL("update ptop_invest_stock set stock_count ="+obj.getString("stock_count")+",stock_price ="+obj.getString("stock_price")+",update_time='"+sAddTimeString+"',invest_time='"+obj.getString("invest_time")+"',remark = '"+obj.getString("remark").replace("'", "''")+"',ismodified = 2 where localid ="+obj.getString("localid"));
				
				db.execSQL("INSERT INTO ptop_invest_oplog (id,uid,comid,investtype,localiid,iid," +
						"optype,opmoney,oldmoney,newmoney,stockcount,stockprice,profit,addtime,ismodified) VALUES(" +
						"0," +
						
						LoginManager.getInstance().getUid()+","+
						obj.getString("comid")+","+
						"7,"+
						obj.getString("localid")+","+
						obj.getString("id")+","+
						"3,"+
						obj.getString("money")+","+
						"0,"+
						"0,"+
						obj.getString("stock_count")+","+
						obj.getString("stock_price")+","+
						"0,\'"+
						obj.getString("invest_time")+"\',"+
						"1"+
						")"
					);
				db.setTransactionSuccessful();
			}else if(nInvesttype == 8){
				
				StringBuilder sb = new StringBuilder();
				sb.append("update ptop_invest_fund set fund_count =");
				sb.append(obj.getString("fund_count"));
				sb.append(",fund_price =");
				sb.append(obj.getString("fund_price"));
				sb.append(",update_time='");
				sb.append(sAddTimeString);
				sb.append("',invest_time='");
				sb.append(obj.getString("invest_time"));
				sb.append("',remark = '");
				sb.append(obj.getString("remark").replace("'", "''"));
				sb.append("',purchase_rate = ");
				sb.append(obj.optString("purchase_rate", "0"));
				sb.append(",ismodified = 2");
				sb.append(",money=");
				sb.append(obj.getDouble("money"));
				sb.append(" where localid =");
				sb.append(obj.getString("localid"));
				
				db.execSQL(sb.toString());
				
				sb = new StringBuilder();
				sb.append("INSERT INTO ptop_invest_oplog (id,uid,comid,investtype,localiid,iid," +
						"optype,opmoney,oldmoney,newmoney,stockcount,stockprice,profit,addtime,ismodified) VALUES(" +
						"0,");
				sb.append(LoginManager.getInstance().getUid());
				sb.append(",");
				sb.append(obj.getString("comid"));
				sb.append(",8,");
				sb.append(obj.getString("localid"));
				sb.append(",");
				sb.append(obj.getString("id"));
				sb.append(",3,");
				sb.append(obj.getString("money"));
				sb.append(",0,0,");
				sb.append(obj.getString("fund_count"));
				sb.append(",");
				sb.append(obj.getString("fund_price"));
				sb.append(",0,'");
				sb.append(sAddTimeString);
				sb.append("',1)");
				
				db.execSQL(sb.toString());
				
				db.setTransactionSuccessful();
			}

		}

		} catch (JSONException e) {

		}
		db.endTransaction();
		closeDatabase();
	}

	public JSONArray getOperLog(int nLocalId, int nInvestType){
		SQLiteDatabase db = openDatabase();
		JSONArray array = new JSONArray();

		String sqlString = "select * from ptop_invest_oplog where localiid = " + nLocalId + " and investtype =" + nInvestType;
		Cursor cursor = db.rawQuery(sqlString, null);
		try {
			while (cursor.moveToNext()) {
				JSONObject besobj = genOperLogInfo(cursor);
				array.put(besobj);
			}
		} catch (Exception e) {

		} finally {
			cursor.close();
		}
		closeDatabase();
		return array;
	}
	public boolean addOperLog(JSONObject object){
		SQLiteDatabase db = openDatabase();
		db.beginTransaction();
		boolean bSuccess = false;
		try {
			String sAddTimeString = mDateFormat.format(new Date());
			
		if(object.getInt("investtype") == 7){
			String sqlString = "select * from ptop_invest_stock where localid = " + object.getString("localiid");
			Cursor cursor = db.rawQuery(sqlString, null);
			try {
				if(cursor.moveToFirst())
				{
					JSONObject stckobj = genStockInvestInfo(cursor);
					db.execSQL("INSERT INTO ptop_invest_oplog (id,uid,comid,investtype,localiid,iid," +
							"optype,opmoney,oldmoney,newmoney,stockcount,stockprice,profit,addtime,ismodified) VALUES(" +
							"0," +
							object.getString("uid")+","+
							object.getString("comid")+","+
							object.getString("investtype")+","+
							object.getString("localiid")+","+
							object.getString("iid")+","+
							object.getString("optype")+","+
							object.getString("opmoney")+","+
							object.getString("oldmoney")+","+
							object.getString("newmoney")+","+
							object.getString("stockcount")+","+
							object.getString("stockprice")+","+
							object.getString("profit")+",\'"+
							object.getString("addtime")+"\',"+
							"1"+
							")"
						);
					double stockcount = stckobj.getDouble("stock_count");
					if(object.getInt("optype") ==1){
						double cost = stckobj.getDouble("stock_price") * stockcount;
						cost = (cost + (object.getDouble("stockcount") * object.getDouble("stockprice")))/(stockcount + object.getDouble("stockcount"));
						stockcount = stockcount + object.getDouble("stockcount");
						db.execSQL("update ptop_invest_stock set stock_count ="+stockcount+",stock_price ="+cost+",update_time='"+sAddTimeString+"',ismodified = 2 where localid =" + stckobj.getString("localid"));
					}else{
						stockcount = stockcount - object.getDouble("stockcount");
						double profit = stckobj.getDouble("profit");
						profit = profit + (object.getDouble("stockprice")-stckobj.getDouble("stock_price"))*object.getDouble("stockcount");
						db.execSQL("update ptop_invest_stock set stock_count ="+stockcount+",profit="+profit+",update_time='"+sAddTimeString+"',ismodified = 2 where localid =" + stckobj.getString("localid"));
					}
					db.setTransactionSuccessful();
					bSuccess = true;
				}
				
			} catch (Exception e) {
			} finally {
				cursor.close();
			}
		}else if(object.getInt("investtype") == 8){
			String sqlString = "select * from ptop_invest_fund where localid = " + object.getString("localiid");
			Cursor cursor = db.rawQuery(sqlString, null);
			try {
				if(cursor.moveToFirst())
				{
					JSONObject fundobj = genFundInvestInfo(cursor);
					StringBuilder sb = new StringBuilder();
					sb.append("INSERT INTO ptop_invest_oplog (id,uid,comid,investtype,localiid,iid," +
							"optype,opmoney,oldmoney,newmoney,stockcount,stockprice,profit,addtime,ismodified) VALUES(" +
							"0,");
					sb.append(object.getString("uid"));
					sb.append(",");
					sb.append(object.getString("comid"));
					sb.append(",");
					sb.append(object.getString("investtype"));
					sb.append(",");
					sb.append(object.getString("localiid"));
					sb.append(",");
					sb.append(object.getString("iid"));
					sb.append(",");
					sb.append(object.getString("optype"));
					sb.append(",");
					sb.append(object.getString("opmoney"));
					sb.append(",");
					sb.append(object.getString("oldmoney"));
					sb.append(",");
					sb.append(object.getString("newmoney"));
					sb.append(",");
					sb.append(object.getString("stockcount"));
					sb.append(",");
					sb.append(object.getString("stockprice"));
					sb.append(",");
					sb.append(object.getString("profit"));
					sb.append(",\'");
					sb.append(object.getString("addtime"));
					sb.append("\',");
					sb.append("1)");
					
					db.execSQL(sb.toString());
					
					double stockcount = fundobj.getDouble("fund_count");
					double money = fundobj.getDouble("money");
					double redemptMoney = fundobj.getDouble("redemption_money");
					double bonusMoney = fundobj.getDouble("bonus_money");
					if(money ==0){
						double cost = stockcount * fundobj.getDouble("fund_price");
						money = cost * (1 + fundobj.getDouble("purchase_rate")/100);
					}
					
					int nOpType = object.getInt("optype");
					if(nOpType ==1){
						money = money + object.getDouble("opmoney");
						stockcount = stockcount + object.getDouble("stockcount");
						double price = 0.0;
						if(stockcount > 0)
							price = (money-redemptMoney - bonusMoney)/stockcount;
						//投资日期取较早的日期
						String oldTime = fundobj.getString("invest_time");
						Date oldDate = mDateFormat2.parse(oldTime.split(" ")[0]);
						String newTime = object.getString("addtime");
						Date newDate = mDateFormat2.parse(newTime.split(" ")[0]);
						if(newDate.before(oldDate)){
							oldTime = newTime;
						}
						stockcount = Math.round(10000 * stockcount) / 10000.0;
						sb = new StringBuilder();
						sb.append("update ptop_invest_fund set invest_time = '");
						sb.append(oldTime);
						sb.append("',fund_count =");
						sb.append(stockcount);
						sb.append(",fund_price =");
						sb.append(price);
						sb.append(",update_time='");
						sb.append(sAddTimeString);
						sb.append("',ismodified = 2");
						sb.append(",money = ");
						sb.append(money);
						sb.append(" where localid =");
						sb.append(fundobj.getString("localid"));
						
					}else if(nOpType ==2){
						stockcount = stockcount - object.getDouble("stockcount");
						redemptMoney = redemptMoney + object.getDouble("opmoney");
						double price = 0.0;
						if(stockcount > 0){ 
							price = (money-redemptMoney - bonusMoney)/stockcount;
						}
						else{
							stockcount = 0;
						}
							
						
						stockcount = Math.round(10000 * stockcount) / 10000.0;
						sb = new StringBuilder();
						sb.append("update ptop_invest_fund set fund_count =");
						sb.append(stockcount);
						sb.append(",fund_price=");
						sb.append(price);
						sb.append(",update_time='");
						sb.append(sAddTimeString);
						sb.append("',ismodified = 2");
						sb.append(",money = ");
						sb.append(money);
						sb.append(",redemption_money =");
						sb.append(redemptMoney);
						sb.append(" where localid =");
						sb.append(fundobj.getString("localid"));
						
					}else if(nOpType ==4){
						stockcount = stockcount + object.getDouble("stockcount");
						double price =0.0;
						if(stockcount > 0)
							price = (money-redemptMoney - bonusMoney)/stockcount;
						stockcount = Math.round(10000 * stockcount) / 10000.0;
						sb = new StringBuilder();
						sb.append("update ptop_invest_fund set fund_count =");
						sb.append(stockcount);
						sb.append(",fund_price =");
						sb.append(price);
						sb.append(",update_time='");
						sb.append(sAddTimeString);
						sb.append("',ismodified = 2");
						sb.append(",money = ");
						sb.append(money);
						sb.append(" where localid =");
						sb.append(fundobj.getString("localid"));
						
					}else if(nOpType ==5){
						bonusMoney = bonusMoney + object.getDouble("opmoney");
						double price = 0.0;
						if(stockcount > 0)
							price = (money- redemptMoney - bonusMoney)/stockcount;
						sb = new StringBuilder();
						sb.append("update ptop_invest_fund set fund_price=");
						sb.append(price);
						sb.append(",update_time='");
						sb.append(sAddTimeString);
						sb.append("',ismodified = 2");
						sb.append(",money = ");
						sb.append(money);
						sb.append(",bonus_money=");
						sb.append(bonusMoney);
						sb.append(" where localid =");
						sb.append(fundobj.getString("localid"));
						
					}
					db.execSQL(sb.toString());
					db.setTransactionSuccessful();
					bSuccess = true;
				}
				
			} catch (Exception e) {
			} finally {
				cursor.close();
			}
		}else if(object.getInt("investtype") == 6){
			String sqlString = "select * from ptop_invest_bank where localid = " + object.getString("localiid");
			Cursor cursor = db.rawQuery(sqlString, null);
			try {
				if(cursor.moveToFirst())
				{
					db.execSQL("INSERT INTO ptop_invest_oplog (id,uid,comid,investtype,localiid,iid," +
							"optype,opmoney,oldmoney,newmoney,stockcount,stockprice,profit,addtime,ismodified) VALUES(" +
							"0," +
							object.getString("uid")+","+
							object.getString("comid")+","+
							object.getString("investtype")+","+
							object.getString("localiid")+","+
							object.getString("iid")+","+
							object.getString("optype")+","+
							object.getString("opmoney")+","+
							object.getString("oldmoney")+","+
							object.getString("newmoney")+","+
							object.getString("stockcount")+","+
							object.getString("stockprice")+","+
							object.getString("profit")+",\'"+
							object.getString("addtime")+"\',"+
							"1"+
							")"
						);
					
					db.execSQL("update ptop_invest_bank set money =" + object.getString("newmoney") + ",update_time='" + sAddTimeString + "',ismodified = 2 where localid =" + object.getString("localiid"));
					
					db.setTransactionSuccessful();
					bSuccess = true;
				}
				
			} catch (Exception e) {
			} finally {
				cursor.close();
			}
		}else if(object.getInt("investtype") == 5){
			StringBuilder sb = new StringBuilder();
			try{
				sb.append("update ptop_invest_bank set money =");
				sb.append(object.getString("money"));
				sb.append(",update_time='");
				sb.append(sAddTimeString);
				sb.append("',rate=");
				sb.append(object.getDouble("rate"));
				sb.append(",month=");
				sb.append(object.getString("month"));
				sb.append(",time_flag=");
				sb.append(object.getInt("time_flag"));
				sb.append(",work_date='");
				sb.append(object.getString("work_date"));
				sb.append("',remark='");
				sb.append(object.getString("remark").replace("'", "''"));
				sb.append("',profit=");
				sb.append(object.getDouble("profit"));
				sb.append(",expiration_date='");
				sb.append(object.getString("expiration_date"));
				sb.append("',status=");
				sb.append(object.getInt("status"));
				sb.append(",ismodified = 2");
				sb.append(" where localid =");
				sb.append(object.getString("localid"));
				db.execSQL(sb.toString());
				db.setTransactionSuccessful();
				bSuccess = true;
			}catch(Exception e){
				
			}
		}else if(object.getInt("investtype") == 9){//货币基金
			String sqlString = "select * from ptop_invest_money_fund where localid = " + object.getString("localiid");
			Cursor cursor = db.rawQuery(sqlString, null);
			try {
				if(cursor.moveToFirst())
				{
					db.execSQL("INSERT INTO ptop_invest_oplog (id,uid,comid,investtype,localiid,iid," +
							"optype,opmoney,oldmoney,newmoney,stockcount,stockprice,profit,addtime,ismodified) VALUES(" +
							"0," +
							object.getString("uid")+","+
							object.getString("comid")+","+
							object.getString("investtype")+","+
							object.getString("localiid")+","+
							object.getString("iid")+","+
							object.getString("optype")+","+
							object.getString("opmoney")+","+
							object.getString("oldmoney")+","+
							object.getString("newmoney")+","+
							object.getString("stockcount")+","+
							object.getString("stockprice")+","+
							object.getString("profit")+",\'"+
							object.getString("addtime")+"\',"+
							"1"+
							")"
						);
					
					db.execSQL("update ptop_invest_money_fund set money =" + object.getString("newmoney") + ",update_time='" + sAddTimeString + "',ismodified = 2 where localid =" + object.getString("localiid"));
					
					db.setTransactionSuccessful();
					bSuccess = true;
				}
				
			} catch (Exception e) {
			} finally {
				cursor.close();
			}
		}
		else if(object.getInt("investtype") == 3){
			db.execSQL("INSERT INTO ptop_invest_oplog (id,uid,comid,investtype,localiid,iid," +
					"optype,opmoney,oldmoney,newmoney,stockcount,stockprice,profit,addtime,ismodified) VALUES(" +
					"0," +
					object.getString("uid")+","+
					object.getString("comid")+","+
					object.getString("investtype")+","+
					object.getString("localiid")+","+
					object.getString("iid")+","+
					object.getString("optype")+","+
					object.getString("opmoney")+","+
					object.getString("oldmoney")+","+
					object.getString("newmoney")+","+
					object.getString("stockcount")+","+
					object.getString("stockprice")+","+
					object.getString("profit")+",\'"+
					object.getString("addtime")+"\',"+
					"1"+
					")"
					);
			db.setTransactionSuccessful();
			bSuccess = true;
		}
		
		} catch (JSONException e) {

		}
		db.endTransaction();
		closeDatabase();
		return bSuccess;
	}
	public boolean setComInfo(int investtype,int comid,JSONObject obj){
		SQLiteDatabase db = openDatabase();
		boolean bSuccess = false;
		String sTimeString = mDateFormat.format(new Date());
		if(investtype <= 4){
			StringBuilder sb = new StringBuilder();
			try{
				if(obj.getInt("rewardflag") == 1)
				{
					sb.append("update Platform set repay = ");
					sb.append(obj.getString("repay"));
					sb.append(",reward=");
					sb.append(obj.getString("rewardbai"));
					sb.append(",rewardtype=");
					sb.append(obj.getString("rewardflag"));
					sb.append(",manfee=");
					sb.append(obj.getString("managementrate"));
					sb.append(",month=");
					sb.append(obj.getString("month"));
					sb.append(",timeflag=");
					sb.append(obj.getString("timeflag"));
					sb.append(",rate=");
					sb.append(obj.getString("rate"));
					sb.append(",lastAccountTime ='");
					sb.append(sTimeString);
					sb.append("',hasAccounted=1");
					sb.append(" where cid=");
					sb.append(comid);
				}else
				{
					sb.append("update Platform set repay = ");
					sb.append(obj.getString("repay"));
					sb.append(",reward=");
					sb.append(obj.getString("reward"));
					sb.append(",rewardtype=");
					sb.append(obj.getString("rewardflag"));
					sb.append(",manfee=");
					sb.append(obj.getString("managementrate"));
					sb.append(",month=");
					sb.append(obj.getString("month"));
					sb.append(",timeflag=");
					sb.append(obj.getString("timeflag"));
					sb.append(",rate=");
					sb.append(obj.getString("rate"));
					sb.append(",lastAccountTime ='");
					sb.append(sTimeString);
					sb.append("',hasAccounted=1");
					sb.append(" where cid=");
					sb.append(comid);
				}
				db.execSQL(sb.toString());
				bSuccess = true;
			}catch(Exception e){
				
			}
			
		}
		closeDatabase();
		return bSuccess;
	}

	public JSONObject getComInfo(int investtype, int comid)
	{
		
		SQLiteDatabase db = openDatabase();
		JSONObject obj = new JSONObject();
		String sqlString = "";
		if(investtype <= 4){
			sqlString = "select manfee,reward,rewardtype,repay,lastdayrate,month,timeflag,rate,isautoaccount from Platform where cid=" + comid;
			Cursor cursor = db.rawQuery(sqlString, null);
			try {
				if(cursor.moveToFirst())
				{
					obj.put("manfee", cursor.getDouble(0));
					obj.put("reward", cursor.getDouble(1));
					obj.put("rewardtype", cursor.getInt(2));
					obj.put("repay", cursor.getInt(3));
					obj.put("lastdayrate", cursor.getDouble(4));
					obj.put("month", cursor.getInt(5));
					obj.put("timeflag", cursor.getInt(6));
					obj.put("rate", cursor.getDouble(7));
					obj.put("isautoaccount", cursor.getInt(8));
				}
			} catch (Exception e) {
			} finally {
				cursor.close();
			}
		}else if(investtype ==7){
			sqlString = "select price from ptop_com_stock where id = " + comid;
			Cursor cursor = db.rawQuery(sqlString, null);
			try {
				if(cursor.moveToFirst())
				{
					obj.put("price", cursor.getDouble(0));
				}
			} catch (Exception e) {
			} finally {
				cursor.close();
			}
		}else if(investtype ==8){
			sqlString = "select price from ptop_com_stock where id = " + comid;
			Cursor cursor = db.rawQuery(sqlString, null);
			try {
				if(cursor.moveToFirst())
				{
					obj.put("price", cursor.getDouble(0));
				}
			} catch (Exception e) {
			} finally {
				cursor.close();
			}
		}else if(investtype ==9){
			sqlString = "select last_day_rate from ptop_com_money_fund where id = " + comid;
			Cursor cursor = db.rawQuery(sqlString, null);
			try {
				if(cursor.moveToFirst())
				{
					obj.put("last_day_rate", cursor.getDouble(0));
				}
			} catch (Exception e) {
			} finally {
				cursor.close();
			}
		}else if(investtype ==6 || investtype ==5){
			sqlString = "select unfixed_rate from ptop_com_bank where id = " + comid;
			Cursor cursor = db.rawQuery(sqlString, null);
			try {
				if(cursor.moveToFirst())
				{
					obj.put("unfixed_rate", cursor.getDouble(0));
				}
			} catch (Exception e) {
			} finally {
				cursor.close();
			}
		}
		
		closeDatabase();
		return obj;
	}
	
	

}
