package com.obdaren.app.database;

import android.annotation.SuppressLint;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import cn.belbelor.browser_chat.util.LoginManager;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("SimpleDateFormat")
public class DatabaseManager {

	private SimpleDateFormat mDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	private SimpleDateFormat mDateFormat2 = new SimpleDateFormat("yyyy-MM-dd");

	//更新其他公司
	@SuppressLint("SimpleDateFormat")
	public boolean updateOtherCom(JSONObject infoObject) {
		SQLiteDatabase database = openDatabase();
		database.beginTransaction();
		boolean bSuccess = false;
		try {
			int uid = infoObject.getInt("userid");
			JSONArray stocklist = (JSONArray) infoObject.getJSONArray("stock");
			if (stocklist != null) {
				int nLength = stocklist.length();
				for (int i = 0; i < nLength; i++) {
					JSONObject object = stocklist.getJSONObject(i);
					bSuccess = true;
					try {
						String sql = null;
						if (object.getInt("datatype") == 1)// update
						{
							sql = new StringBuilder()
									.append("update ptop_com_stock set stock_name= '")
									.append(object.getString("stock_name").replace("'", "''"))
									.append("',stock_ticker = '")
									.append(object.getString("stock_ticker").replace("'", "''"))
									.append("',stock_class = '")
									.append(object.getString("stock_class").replace("'", "''"))
									.append("',price=")
									.append(object.getString("price"))
									.append(",now_pic=")
									.append(object.getString("now_pic"))
									.append(",tra_amount=")
									.append(object.getString("tra_amount"))
									.append(",tra_number=")
									.append(object.getString("tra_number"))
									.append(",refresh_time='")
									.append(object.getString("refresh_time").replace("'", "''"))
									.append("',update_time='")
									.append(object.getString("update_time").replace("'", "''"))
									.append("',stock_status=")
									.append(object.getString("stock_status"))
									.append(",rate=")
									.append(object.getString("rate"))
									.append(",iconurl='")
									.append(object.optString("iconurl", "null").replace("'", "''"))
									.append("',totalshares=")
									.append(object.optInt("totalshares", 0))
									.append("  where id =")
									.append(object.getString("id")).toString();
						} else// insert
						{
							sql = new StringBuilder()
									.append("insert into ptop_com_stock (id,stock_name,stock_ticker,stock_class,price,now_pic,tra_amount,tra_number,refresh_time,update_time,stock_status,rate,isfollowed,iconurl,totalshares) VALUES (")
									.append(object.getString("id"))
									.append(",'")
									.append(object.getString("stock_name").replace("'", "''"))
									.append("','")
									.append(object.getString("stock_ticker").replace("'", "''"))
									.append("','")
									.append(object.getString("stock_class").replace("'", "''"))
									.append("',")
									.append(object.getString("price"))
									.append(",")
									.append(object.getString("now_pic"))
									.append(",")
									.append(object.getString("tra_amount"))
									.append(",")
									.append(object.getString("tra_number"))
									.append(",'")
									.append(object.getString("refresh_time").replace("'", "''"))
									.append("','")
									.append(object.getString("update_time").replace("'", "''"))
									.append("',")
									.append(object.getString("stock_status"))
									.append(",")
									.append(object.getString("rate"))
									.append(",")
									.append(object.optInt("isfollowed", 0))
									.append(",'")
									.append(object.optString("iconurl", "null").replace("'", "''"))
									.append("',")
									.append(object.optInt("totalshares", 0))
									.append(")").toString();
						}
						database.execSQL(sql);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}

			JSONArray fundArray = (JSONArray) infoObject.getJSONArray("fund");
			if (fundArray != null) {
				int nLength = fundArray.length();
				for (int i = 0; i < nLength; i++) {
					bSuccess = true;
					JSONObject object = fundArray.getJSONObject(i);
					try {
						String sql = null;
						if (object.getInt("datatype") == 1)// update
						{
							sql = new StringBuilder()
									.append("update ptop_com_fund set fund_name= '")
									.append(object.getString("fund_name").replace("'", "''"))
									.append("',fund_ticker = '")
									.append(object.getString("fund_ticker").replace("'", "''"))
									.append("',price=")
									.append(object.getString("price"))
									.append(",increase=")
									.append(object.getString("increase"))
									.append(",fund_class = '")
									.append(object.getString("fund_class").replace("'", "''"))
									.append("',manager='")
									.append(object.getString("manager").replace("'", "''"))
									.append("',fund_company='")
									.append(object.getString("fund_company").replace("'", "''"))
									.append("',fund_money=")
									.append(object.getString("fund_money"))
									.append(",refresh_time='")
									.append(object.getString("refresh_time").replace("'", "''"))
									.append("',update_time='")
									.append(object.getString("update_time").replace("'", "''"))
									.append("',fund_status=")
									.append(object.getString("fund_status"))
									.append(",iconurl='")
									.append(object.optString("iconurl", "null").replace("'", "''"))
									.append("',totalprice=")
									.append(object.optInt("totalprice", 0))
									.append("  where id =")
									.append(object.getString("id")).toString();
						} else// insert
						{
							sql = new StringBuilder()
									.append("insert into ptop_com_fund (id,fund_name,fund_ticker,price,increase,fund_class,manager,fund_company,fund_money,refresh_time,update_time,fund_status,isfollowed,iconurl,totalprice) VALUES (")
									.append(object.getString("id"))
									.append(",'")
									.append(object.getString("fund_name").replace("'", "''"))
									.append("','")
									.append(object.getString("fund_ticker").replace("'", "''"))
									.append("',").append(object.getString("price")).append(",")
									.append(object.getString("increase")).append(",'")
									.append(object.getString("fund_class").replace("'", "''")).append("','")
									.append(object.getString("manager").replace("'", "''")).append("','")
									.append(object.getString("fund_company").replace("'", "''")).append("',")
									.append(object.getString("fund_money")).append(",'")
									.append(object.getString("refresh_time").replace("'", "''")).append("','")
									.append(object.getString("update_time").replace("'", "''")).append("',")
									.append(object.getString("fund_status")).append(",")
									.append(object.optInt("isfollowed",0)).append(",'")
									.append(object.optString("iconurl","null").replace("'", "''")).append("',")
									.append(object.optInt("totalprice",0))
									.append(")").toString();
						}
						database.execSQL(sql);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
			

			String updateTime = mDateFormat.format(new Date());

			Object moneyfund = infoObject.get("moneyfund");
			//货币基金
			if (moneyfund instanceof JSONObject) {
				JSONObject moneyfundObject = infoObject.getJSONObject("moneyfund");
				
				if (moneyfundObject.get("fundarray") instanceof JSONArray) {
					JSONArray moneyfundArray = (JSONArray) moneyfundObject
							.getJSONArray("fundarray");

					int nLength = moneyfundArray.length();
					for (int i = 0; i < nLength; i++) {
						bSuccess = true;
						JSONObject object = moneyfundArray.getJSONObject(i);
						try {
							String sql = null;
							if (object.getInt("datatype") == 1)// update
							{
								sql = new StringBuilder()
										.append("update ptop_com_money_fund set name='")
										.append(object.getString("name").replace("'", "''"))
										.append("',nick_name='")
										.append(object.getString("nick_name").replace("'", "''"))
										.append("',last_day_rate='")
										.append(object.getString("last_day_rate").replace("'", "''"))
										.append("',update_time='")
										.append(object.getString("update_time").replace("'", "''"))
										.append("',status=")
										.append(object.optInt("status"))
										.append(",fund_ticker='")
										.append(object.getString("fund_ticker").replace("'", "''"))
										.append("',manager='")
										.append(object.getString("manager").replace("'", "''"))
										.append("',start_time='")
										.append(object.getString("start_time").replace("'", "''"))
										.append("',last_day_money='")
										.append(object.getString("last_day_money").replace("'", "''"))
										.append("',cid = ")
										.append(object.optInt("cid", 0))
										.append(" where id =")
										.append(object.getString("id"))
										.toString();
							} else// insert
							{
								sql = new StringBuilder()
										.append("insert into ptop_com_money_fund (id,name,nick_name,last_day_rate,update_time,status,fund_ticker,")
										.append("manager,start_time,last_day_money,isfollowed,iconurl,cid) values (")
										.append(object.getString("id"))
										.append(",'")
										.append(object.getString("name").replace("'", "''"))
										.append("','")
										.append(object.getString("nick_name").replace("'", "''"))
										.append("','")
										.append(object.getString("last_day_rate").replace("'", "''"))
										.append("','")
										.append(object.getString("update_time").replace("'", "''"))
										.append("',")
										.append(object.optInt("status"))
										.append(",'")
										.append(object.getString("fund_ticker").replace("'", "''"))
										.append("','")
										.append(object.getString("manager").replace("'", "''"))
										.append("','")
										.append(object.getString("start_time").replace("'", "''"))
										.append("','")
										.append(object.getString("last_day_money").replace("'", "''"))
										.append("',")
										.append(object.optInt("isfollowed"))
										.append(",'")
										.append(object.optString("iconurl", "null").replace("'", "''"))
										.append("',")
										.append(object.optInt("cid", 0)).append(")")
										.toString();
							}

							database.execSQL(sql);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}
				
				if (moneyfundObject.getJSONArray("ratearray") instanceof JSONArray) {
					JSONArray ratearray = moneyfundObject.getJSONArray("ratearray");

					if (ratearray != null) {
						Date nowdate = new Date();
						int nLength = ratearray.length();

						for (int i = 0; i < nLength; i++) {
							bSuccess = true;
							JSONObject rateobject = ratearray.getJSONObject(i);
							
							if (rateobject.get("ratearray") instanceof JSONArray) {
								String sql = new StringBuilder()
												.append("update ptop_com_money_fund set last_day_rate = ")
												.append(rateobject
														.getDouble("lastdayrate"))
												.append(" where id = ")
												.append(rateobject
														.getString("id"))
												.toString();
								database.execSQL(sql);
							} else {
								JSONObject object = (JSONObject) rateobject.getJSONObject("ratearray");
								if (object != null) {
									String sql = new StringBuilder()
											.append("select localid,money,profit,work_date,update_time from ptop_invest_money_fund where ismodified != 3 and comid =")
											.append(rateobject.getString("id"))
											.append(" and uid =").append(uid).toString();
											
									Cursor cursor = database.rawQuery(sql, null);
									try {
										double rateDou = 0.0;	
										while (cursor.moveToNext()) {
											
											int localid = cursor.getInt(0);
											
											double money = cursor.getDouble(1);
											double profit = cursor.getDouble(2);
											String key = cursor.getString(3);
											
											try {
												key = key.split(" ")[0];	
												Date date = mDateFormat2.parse(key);
												long worktime = nowdate.getTime() - date.getTime();
												if (worktime >= 24 * 60 * 60 * 1000) {// 1天
													//累计计算到当前日期
													while (nowdate.after(date)) {
														if (object.has(key)) {
															rateDou = object.getDouble(key);
															money += (money * rateDou) / 10000.0;
														}
														//+1天
														date.setTime(date.getTime() + 24 * 60 * 60 * 1000);
														key = mDateFormat2.format(date);																					
													}
													
													
													double sumprofit = money - cursor.getDouble(1) + profit;
													String new_workdate = mDateFormat2.format(nowdate) + " 00:00:00";
													
													StringBuilder insertSql = new StringBuilder("update ptop_invest_money_fund set money = ");
													insertSql.append(money).append(",profit=").append(sumprofit).append(",work_date='")
															.append(new_workdate).append("',ismodified = 2,update_time='")
															.append(updateTime).append("' where localid= ")
															.append(localid).append(" and uid =").append(uid);
													
													database.execSQL(insertSql.toString());
												}
											} catch (ParseException e) {
											}
										}
										
										sql = new StringBuilder()
												.append("update ptop_com_money_fund set last_day_money = ")
												.append(rateDou)
												.append(",last_day_rate = ")
												.append(rateobject.getDouble("lastdayrate"))
												.append(" where id = ")
												.append(rateobject.getString("id"))
												.toString();
										database.execSQL(sql);
									} catch (Exception e) {
										e.printStackTrace();
									} finally {
										cursor.close();
									}
								}
							}

						}
					}
				}
			}
			
			//p2p
			Object ptopfund = infoObject.get("ptopfund");
			if (ptopfund instanceof JSONObject) {
				JSONObject ptopJsonObject = (JSONObject) ptopfund;
				JSONArray ratearray =  (JSONArray) ptopJsonObject.getJSONArray("ratearray");
				if (ratearray != null) {
					Date nowdate = new Date();
					int nLength = ratearray.length();
					
					for (int i = 0; i < nLength; i++) {
						bSuccess = true;
						JSONObject object = (JSONObject) ratearray.getJSONObject(i);
						
						if (object.get("ratearray") instanceof JSONObject) {
							JSONObject rateJson = (JSONObject) object.getJSONObject("ratearray");
						
							String sql = new StringBuilder()
											.append("select localid,investtype,money,rate,work,profit from Investrecord where (investtype = 3 or investtype = 4) and uid =")
											.append(uid).append(" and cid=")
											.append(object.getString("id")).toString();
											
							
							Cursor cursor = database.rawQuery(sql, null);
							try {
								while (cursor.moveToNext()) {
									
									int localid = cursor.getInt(0);
									int investtype = cursor.getInt(1);
									
									double money = cursor.getDouble(2);
									double rate = cursor.getDouble(3);
									String key = cursor.getString(4); 
									double profit = cursor.getDouble(5);
									
									key = key.split(" ")[0];	
																									
								    Date date = mDateFormat2.parse(key);
									long worktime = nowdate.getTime() - date.getTime();
									if (worktime > (24 * 60 * 60 * 1000)) {// 1天
										
										while (nowdate.after(date)) {
											if (rateJson.has(key)) {
												double rateDou = rateJson.getDouble(key);
												if (rateDou > 0) 
													if (investtype == 4) {
														money += (money * rateDou) / 10000.0;// 不产生复利
													} else {
														money = money * (1 + (rateDou / 36500.0));// 产生复利,日利率
													}
												else {// 否则默认按照预期收益率来计算
													money = money * (1 + (rate / 36500.0));// 产生复利,日利率

												}
											}
											
											//+1天
											date.setTime(date.getTime() + 24 * 60 * 60 * 1000);
											key = mDateFormat2.format(date);													
										}
										
										String new_workdate = mDateFormat2.format(nowdate) + " 00:00:00";
										
										//sumprofit是总共收益
										double sumprofit = money - cursor.getDouble(2) + profit;
										
										StringBuilder insertSql = new StringBuilder("update investrecord set money = ");
										insertSql.append(money).append(",profit=").append(sumprofit).append(",work='")
												.append(new_workdate).append("',ismodified = 2,updatetime='").append(updateTime)
												.append("'  where localid= ").append(localid).append(" and uid =").append(uid);
										
										database.execSQL(insertSql.toString());
									}
								}
							} catch (Exception e) {
								e.printStackTrace();
							} finally {
								cursor.close();
							}
						}
					}
				}
			}
			
			if (infoObject.get("bank") instanceof JSONObject) {
				JSONObject bank = infoObject.getJSONObject("bank");
				if (bank.get("bankarray") instanceof JSONArray) {
					JSONArray array = bank.getJSONArray("bankarray");
					JSONObject object = null;
					for (int i = 0; i < array.length(); i++) {
						object = array.getJSONObject(i);
						try {
							String bankSql = null;
							if (object.getInt("datatype") == 1)	//update
								bankSql = "update ptop_com_bank set bank_name='" + object.getString("bank_name").replace("'", "''") + "',iconurl='" 
														+ object.getString("iconurl").replace("'", "''") + "',unfixed_rate=" + object.getString("unfixed_rate") 
														+ ",update_time='" + object.getString("update_time").replace("'", "''") + "',isfollowed="
														+ object.optInt("isfollowed", 0) + ",cid=" + object.optInt("cid", 0) + " where id=" + object.getInt("id");
							else
								bankSql = "insert into ptop_com_bank (id,bank_name,iconurl,unfixed_rate,update_time,isfollowed,cid) VALUES (" + object.getString("id") + ",'" + object.getString("bank_name").replace("'", "''") + "','" 
																							+ object.getString("iconurl").replace("'", "''") + "'," + object.getString("unfixed_rate") + ",'" + object.getString("update_time").replace("'", "''")
																							+ "'," + object.optInt("isfollowed", 0) + "," + object.optInt("cid",0) + ")";
							
							database.execSQL(bankSql);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}
				
			}
			database.setTransactionSuccessful();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			database.endTransaction();
			closeDatabase();
		}
		return bSuccess;
	}

	//提供同步数据
	public JSONObject getSyncOtherComInfo(String syncType) {
		SQLiteDatabase database = openDatabase();
		JSONObject object = new JSONObject();
		try {
			String uid = LoginManager.getInstance().getUid();
			object.put("userid", uid);
			if (syncType.contains("7")) {
				JSONObject objStock = innerGetSyncStockInfo(database, uid);
				object.put("stock", objStock);
			}
			if (syncType.contains("6")) {
				JSONObject objBank = innerGetSyncBankInfo(database, uid);
				object.put("bank", objBank);
			}
			if (syncType.contains("8")) {
				JSONObject objFund = innerGetSyncFundInfo(database, uid);
				object.put("fund", objFund);
			}
			if (syncType.contains("9")) {
				JSONObject objMoneyFund = innerGetSyncMoneyFundInfo(database,
						uid);
				object.put("moneyfund", objMoneyFund);
			}
			if (syncType.contains("3")) {
				JSONObject objP2PFund = innerGetSyncP2PFundInfo(database, uid);
				object.put("ptopfund", objP2PFund);
			}

		} catch (JSONException e) {

		}
		closeDatabase();
		return object;
	}

	//获取用户股票购买信息，用于同步操作
	public JSONObject innerGetSyncStockInfo(SQLiteDatabase database, String uid) {
		JSONObject object = new JSONObject();
		int nCount = 0;
		Cursor cursor = database
				.rawQuery("select max(id) from ptop_com_stock", null);
		try {
			if (cursor.moveToFirst())
				nCount = cursor.getInt(0);
		} catch (Exception e) {
		} finally {
			cursor.close();
		}

		try {
			object.put("maxid", nCount);

			JSONArray arrayString = new JSONArray();
			cursor = database.rawQuery(
					"select distinct comid from ptop_invest_stock where uid ="
							+ uid, null);
			try {
				while (cursor.moveToNext()) {
					arrayString.put(cursor.getInt(0));
				}
			} catch (Exception e) {

			} finally {
				cursor.close();
			}
			object.put("updatearray", arrayString);

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return object;
	}

	//获取用户银行定期信息，用于同步操作
	public JSONObject innerGetSyncBankInfo(SQLiteDatabase database, String uid) {
		JSONObject object = new JSONObject();
		int nCount = 0;
		Cursor cursor = database.rawQuery(
				"select max(id) from ptop_com_bank", null);
		try {
			if (cursor.moveToFirst())
				nCount = cursor.getInt(0);
		} catch (Exception e) {
		} finally {
			cursor.close();
		}
		try {
			object.put("maxid", nCount);

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return object;
	}

	//获取用户货币基金信息，用于同步操作
	public JSONObject innerGetSyncMoneyFundInfo(SQLiteDatabase database,
			String uid) {
		JSONObject object = new JSONObject();
		int nCount = 0;
		Cursor cursor = database.rawQuery("select max(id) from ptop_com_money_fund",null);
		try {
			if (cursor.moveToFirst())
				nCount = cursor.getInt(0);
		} catch (Exception e) {
		} finally {
			cursor.close();
		}

		try {
			object.put("maxid", nCount);

			//获取当前日期
			String todayStr = mDateFormat2.format(new Date());
			Date today = mDateFormat2.parse(todayStr);
			
			long nowday = today.getTime();
			JSONArray arrayString = new JSONArray();

			String sql = "select comid,work_date from (select * from ptop_invest_money_fund where uid ="
					+ uid
					+ " Order By work_date DESC)  group by comid ";

			cursor = database.rawQuery(sql, null);
			try {
				while (cursor.moveToNext()) {
					String starttime = cursor.getString(1).split(" ")[0];
					Date date = mDateFormat2.parse(starttime);
					if (nowday > date.getTime()) {
						JSONObject object2 = new JSONObject();
						object2.put("id", cursor.getInt(0));
						object2.put("starttime", starttime);
						arrayString.put(object2);
					}
				}
			} catch (Exception e) {

			} finally {
				cursor.close();
			}
			if (arrayString.length() > 0) {
				object.put("ratearray", arrayString);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return object;
	}

	//获取用户基金定期信息，用于同步操作
	public JSONObject innerGetSyncFundInfo(SQLiteDatabase database, String uid) {
		JSONObject object = new JSONObject();
		int nCount = 0;
		Cursor cursor = database.rawQuery(
				"select max(id) from ptop_com_fund", null);
		try {
			if (cursor.moveToFirst())
				nCount = cursor.getInt(0);
		} catch (Exception e) {
		} finally {
			cursor.close();
		}

		try {
			object.put("maxid", nCount);

			JSONArray arrayString = new JSONArray();
			cursor = database.rawQuery(
					"select distinct comid from ptop_invest_fund where uid ="
							+ uid, null);
			try {
				while (cursor.moveToNext()) {
					arrayString.put(cursor.getInt(0));
				}
			} catch (Exception e) {

			} finally {
				cursor.close();
			}
			object.put("updatearray", arrayString);

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return object;
	}

	//获取用户p2p基金信息，用于同步操作
	public JSONObject innerGetSyncP2PFundInfo(SQLiteDatabase database,
			String uid) {
		JSONObject object = new JSONObject();
		try {
			JSONArray arrayString = new JSONArray();
			//最近一次更新时间
			String sql = "select cid,work from ( select * from Investrecord where (investtype = 3 or investtype = 4) and uid ="
					+ uid
					+ " Order By work DESC)  group by cid ";
			String todayStr = mDateFormat2.format(new Date());
			Date today = mDateFormat2.parse(todayStr);
			
			//获取当前日期时间
			long nowday = today.getTime();
			
			Cursor cursor = database.rawQuery(sql, null);
			try {
				while (cursor.moveToNext()) {
					String starttime = cursor.getString(1).split(" ")[0];
					Date date = mDateFormat2.parse(starttime);
					
					if (nowday > date.getTime()) {
						JSONObject object2 = new JSONObject();
						object2.put("id", cursor.getInt(0));
						object2.put("starttime", starttime);
						arrayString.put(object2);
					}
				}
			} catch (Exception e) {

			} finally {
				cursor.close();
			}
			object.put("ratearray", arrayString);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return object;
	}


}
