package com.obdaren.app.database;

import android.annotation.SuppressLint;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;

import cn.belbelor.browser_chat.util.API;
import cn.belbelor.browser_chat.util.LoginManager;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("SimpleDateFormat")
public class DatabaseManager {

	public void saveOn2OffOtherInvest(JSONObject info) {
		SQLiteDatabase db = openDatabase();
		db.beginTransaction();
		try	{
			String uid = LoginManager.getInstance().getUid();
			JSONArray stocks = info.getJSONArray("stockArray");
			for (int i=0, len = stocks.length(); i<len; i++) {
				JSONObject stock = stocks.getJSONObject(i);
				int op = stock.getInt("datatype");//stockArray数据的类型
				try {
					if(op == 0) {//数据需插入数据库，从in得到
						JSONObject in = stock.getJSONObject("recordinfo");
						//先本地判断出id或者（uid，comid，add_time）有一样的话不插入本地数据库
						String sql = "select localid from ptop_invest_stock where (uid = " + uid + " and comid = " + in.getString("comid") + " and add_time = '" + in.getString("add_time") + "') or id = " + in.getString("id");
						Cursor cursor = db.rawQuery(sql, null);
						try	{
							if(cursor.moveToFirst())	{
								continue;
							}
						} catch(Exception e) {
						} finally {
							cursor.close();
						}
						StringBuilder builder = new StringBuilder ("INSERT INTO ptop_invest_stock (id,uid,comid,stock_price,stock_count,add_time,update_time,invest_type,invest_time,come_from,remark,ismodified,profit) VALUES (");
						builder.append(in.getString("id")).append(",")
						.append(uid).append(",")
						.append(in.getString("comid")).append(",")
						.append(in.getString("stock_price")).append(",")
						.append(in.getString("stock_count")).append(",'")
						.append(in.getString("add_time")).append("','")
						.append(in.getString("update_time")).append("',")
						.append(in.getString("invest_type")).append(",'")
						.append(in.getString("invest_time")).append("',")
						.append(in.getString("come_from")).append(",'")
						.append(in.getString("remark")).append("',")
						.append("0,")
						.append(in.getString("profit")).append(")");
						db.execSQL(builder.toString());
					}else if(op == 1)	{
						JSONObject in = stock.getJSONObject("recordinfo");
						String sql = new StringBuilder("UPDATE ptop_invest_stock SET ").append("id =").append(in.getString("id")).append(",uid=").append(in.getString("uid")).append(",")
										.append("comid =").append(in.getString("comid")).append(",stock_price=").append(in.getString("stock_price")).append(",")
										.append("stock_count=").append(in.getString("stock_count")).append(",add_time='").append(in.getString("add_time")).append("',").append("update_time='")
										.append(in.getString("update_time")).append("',invest_type=").append(in.getString("invest_type")).append(",").append("invest_time='").append(in.getString("invest_time"))
										.append("',come_from=").append(in.getString("come_from")).append(",remark='").append(in.getString("remark")).append("',").append("profit=").append(in.getString("profit"))
										.append("  WHERE localid = ").append(stock.getString("localid")).toString();
						db.execSQL(sql);
					}else if(op == 2)	{//数据需删除
						String localid = stock.getString("localid");
						String sql = new StringBuilder("delete from ptop_invest_stock where localid = ").append(localid).toString();
						db.execSQL(sql);
						sql = new StringBuilder("delete from ptop_invest_oplog where investtype = 7 and localiid = ").append(localid).toString();//另外要删除oplog的log表
						db.execSQL(sql);
					}
				} catch (Exception e) {
				}
			}

			JSONArray funds = info.getJSONArray("fundArray");
			for (int i=0, len = funds.length(); i<len; i++)	{
				JSONObject fund = funds.getJSONObject(i);
				int op = fund.getInt("datatype");
				try {
				if(op == 0)	{
					JSONObject in = fund.getJSONObject("recordinfo");
					String sql = new StringBuilder("select localid from ptop_invest_fund where (uid = ").append(uid).append(" and comid = ").append(in.getString("comid"))
					.append(" and add_time = '").append(in.getString("add_time")).append("') or id = ").append(in.getString("id")).toString();
					Cursor cursor = db.rawQuery(sql, null);
					try{
						if(cursor.moveToFirst()){
							String tmp = "fds";
							new StringBuilder().append(tmp).append(tmp).toString();
							continue;
						}
					}catch(Exception e)	{
					}finally{
						cursor.close();
					}
					StringBuilder builder = new StringBuilder("INSERT INTO ptop_invest_fund (id,uid,comid,fund_price,fund_count,add_time,update_time,invest_type,invest_time,come_from,remark,ismodified,profit");
						builder.append(",purchase_amount,purchase_type,purchase_rate_type,purchase_rate,sell_rate,profit_type,fee_type,money,redemption_money,bonus_money").append(") VALUES (")
						.append(in.getString("id")).append(",").append(uid).append(",").append(in.getString("comid")).append(",").append(in.getString("fund_price")).append(",")
						.append(in.getString("fund_count")).append(",'").append(in.getString("add_time")).append("','").append(in.getString("update_time")).append("',").append(in.getString("invest_type"))
						.append(",'").append(in.getString("invest_time")).append("',").append(in.getString("come_from")).append(",'").append(in.getString("remark"))
						.append("',0,").append(in.getString("profit")).append(",").append(in.optString("purchase_amount", "0")).append(",").append(in.optString("purchase_type", "1"))
						.append(",").append(in.optString("purchase_rate_type", "1")).append(",").append(in.optString("purchase_rate", "0")).append(",").append(in.getString("sell_rate"))
						.append(",").append(in.getString("profit_type")).append(",").append(in.getString("fee_type")).append(",").append(in.getString("money")).append(",")
						.append(in.getString("redemption_money")).append(",").append(in.getString("bonus_money")).append(")");
					db.execSQL(builder.toString());
				}else if(op == 1)	{
					JSONObject in = fund.getJSONObject("recordinfo");
					StringBuilder builder = new StringBuilder("UPDATE ptop_invest_fund SET ");
					builder.append("id =").append(in.getString("id")).append(",").append("uid=").append(in.getString("uid")).append(",").append("comid=").append(in.getString("comid"))
					.append(",").append("fund_price=").append(in.getString("fund_price")).append(",").append("fund_count=").append(in.getString("fund_count"))
					.append(",").append("profit=").append(in.getString("profit")).append(",").append("add_time='").append(in.getString("add_time")).append("',")
					.append("update_time='").append(in.getString("update_time")).append("',").append("invest_type=").append(in.getString("invest_type"))
					.append(",").append("invest_time='").append(in.getString("invest_time")).append("',").append("come_from=").append(in.getString("come_from"))
					.append(",").append("remark='").append(in.getString("remark")).append("',").append("purchase_type=").append(in.getString("purchase_type"))
					.append(",").append("purchase_amount=").append(in.getString("purchase_amount")).append(",").append("purchase_rate_type=").append(in.getString("purchase_rate_type"))
					.append(",").append("purchase_rate=").append(in.getString("purchase_rate")).append(",").append("sell_rate=").append(in.getString("sell_rate"))
					.append(",").append("profit_type=").append(in.getString("profit_type")).append(",").append("fee_type=").append(in.getString("fee_type"))
					.append(",").append("money=").append(in.getString("money")).append(",").append("redemption_money=").append(in.getString("redemption_money"))
					.append(",").append("bonus_money=").append(in.getString("bonus_money")).append(" WHERE localid = ").append(fund.getString("localid"));
					db.execSQL(builder.toString());
				}else if(op == 2)	{
					String localid = fund.getString("localid");
					String sql = new StringBuilder("delete from ptop_invest_fund where localid = ").append(localid).toString();
					db.execSQL(sql);
					sql = new StringBuilder("delete from ptop_invest_oplog where investtype = 8 and localiid = ").append(localid).toString();
					db.execSQL(sql);
				}
				} catch (Exception e)	{
				}
			}

			JSONArray banks = info.getJSONArray("bankArray");
			for (int i=0, len = banks.length(); i<len; i++)	{
				JSONObject bank = banks.getJSONObject(i);
				int op = bank.getInt("datatype");
				try {
					if(op == 0)	{
						JSONObject in = bank.getJSONObject("recordinfo");
						String sql = new StringBuilder("select localid from ptop_invest_bank where (uid = ").append(uid).append(" and comid = ").append(in.getString("comid"))
								.append(" and add_time = '").append(in.getString("add_time")).append("') or id = ").append(in.getString("id")).toString();
						Cursor cursor = db.rawQuery(sql, null);
						try	{
							if(cursor.moveToFirst())	{
								continue;
							}
						} catch(Exception e) {
						} finally {
							cursor.close();
						}
						StringBuilder builder = new StringBuilder();
						builder.append("INSERT INTO ptop_invest_bank (id,uid,comid,invest_type,work_date,money,month,time_flag,")
								.append("invest_time,update_time,come_from,remark,status,add_time,profit,rate,ismodified,expiration_date) VALUES (")
								.append(in.getString("id")).append(",")
								.append(uid).append(",")
								.append(in.getString("comid")).append(",")
								.append(in.getString("invest_type")).append(",'")
								.append(in.getString("work_date")).append("',")
								.append(in.getString("money")).append(",")
								.append(in.getString("month")).append(",")
								.append(in.getString("time_flag")).append(",'")
								.append(in.getString("invest_time")).append("','")
								.append(in.getString("update_time")).append("',")
								.append(in.getString("come_from")).append(",'")
								.append(in.getString("remark")).append("',")
								.append(in.getString("status")).append(",'")
								.append(in.getString("add_time")).append("',")
								.append(in.getString("profit")).append(",")
								.append(in.getString("rate")).append(",")
								.append("0,'")
								.append(in.getString("expiration_date")).append("')");
						db.execSQL(builder.toString());
					}else if(op == 1)	{
						JSONObject in = bank.getJSONObject("recordinfo");
						String sql = new StringBuilder("UPDATE ptop_invest_bank SET ").append("id =").append(in.getString("id")).append(",").append("uid=").append(in.getString("uid"))
								.append(",").append("comid =").append(in.getString("comid")).append(",").append("invest_type=").append(in.getString("invest_type")).append(",")
								.append("work_date='").append(in.getString("work_date")).append("',").append("money=").append(in.getString("money")).append(",")
								.append("month=").append(in.getString("month")).append(",").append("time_flag=").append(in.getString("time_flag"))
								.append(",invest_time='").append(in.getString("invest_time")).append("',").append("update_time='").append(in.getString("update_time")).append("',")
								.append("come_from=").append(in.getString("come_from")).append(",").append("remark='").append(in.getString("remark")).append("',").append("status=")
								.append(in.getString("status")).append(",").append("add_time='").append(in.getString("add_time")).append("',").append("profit=").append(in.getString("profit"))
								.append(",").append("rate=").append(in.getString("rate")).append(",").append("expiration_date='").append(in.getString("expiration_date"))
								.append("',ismodified = 0 WHERE localid = ").append(bank.getString("localid")).toString();
						db.execSQL(sql);
					}else if(op == 2)	{
						String localid = bank.getString("localid");
						String sql = new StringBuilder("delete from ptop_invest_bank where localid = ").append(localid).append(" and id = ").append(bank.getString("recordid")).toString();
						db.execSQL(sql);
						sql = new StringBuilder("delete from ptop_invest_oplog where (investtype = 5 or investtype = 6) and localiid = ").append(localid).toString();
						db.execSQL(sql);
					}
				} catch (Exception e) {
				}
			}

			JSONArray mfunds = info.getJSONArray("moneyFundArray");	
			for (int i=0, len = mfunds.length(); i<len; i++)	{
				JSONObject mfund = mfunds.getJSONObject(i);
				int op = mfund.getInt("datatype");
				try {
				if(op == 0)	{
					JSONObject in = mfund.getJSONObject("recordinfo");
					String sql = new StringBuilder("select localid from ptop_invest_money_fund where (uid = ").append(uid).append(" and comid = ").append(in.getString("comid"))
					.append(" and add_time = '").append(in.getString("add_time")).append("') or id = ").append(in.getString("id")).toString();
					Cursor cursor = db.rawQuery(sql, null);
					try{
						if(cursor.moveToFirst())	{
							continue;
						}
					}catch(Exception e)	{
					}finally{
						cursor.close();
					}
					StringBuilder builder = new StringBuilder("INSERT INTO ptop_invest_money_fund (id,uid,comid,money,profit,invest_type,work_date,add_time,update_time,remark,come_from,ismodified) VALUES (");
					builder.append(in.getInt("id")).append(",").append(uid).append(",").append(in.getString("comid")).append(",").append(in.getString("money")).append(",")
					.append(in.getString("profit")).append(",").append(in.getString("invest_type")).append(",'").append(in.getString("work_date")).append("','").append(in.getString("add_time"))
					.append("','").append(in.getString("update_time")).append("','").append(in.getString("remark")).append("',").append(in.getString("come_from"))
					.append(",0)");
					db.execSQL(builder.toString());
				}else if(op == 1)	{
					JSONObject in = mfund.getJSONObject("recordinfo");
					StringBuilder builder = new StringBuilder("UPDATE ptop_invest_money_fund SET ");
					builder.append("id =").append(in.getString("id")).append(",").append("uid=").append(in.getString("uid")).append(",").append("comid =").append(in.getString("comid")).append(",")
						.append("money=").append(in.getString("money")).append(",").append("profit=").append(in.getString("profit")).append(",").append("invest_type=").append(in.getString("invest_type")).append(",")
						.append("work_date='").append(in.getString("work_date")).append("',").append("add_time='").append(in.getString("add_time")).append("',").append("update_time='").append(in.getString("update_time")).append("',")
						.append("remark='").append(in.getString("remark")).append("',").append("come_from=").append(in.getString("come_from")).append(",").append("ismodified = 0 ").append(" WHERE localid = ").append(mfund.getString("localid"));
					db.execSQL(builder.toString());
				}else if(op == 2)	{
					String localid = mfund.getString("localid");
					String sql = new StringBuilder("delete from ptop_invest_money_fund where localid = ").append(localid).append(" and id = ").append(mfund.getString("recordid")).toString();
					db.execSQL(sql);
					sql = new StringBuilder("delete from ptop_invest_oplog where investtype = 9 and localiid = ").append(localid).toString();
					db.execSQL(sql);
				}
				} catch (Exception e)	{
				}
			}
			db.setTransactionSuccessful();
		} catch (JSONException e) {
		} finally {
			db.endTransaction();
			closeDatabase();
		}
	}

	public void updateFundSelectedList(JsonArray arry) {
		SQLiteDatabase db = openDatabase();
		db.beginTransaction();
		db.execSQL("update ptop_com_fund set fundflag = 0");	//fundflag全部设置为0
		for(int i=0, len=arry.size(); i<len; i++)	{
			try	{
				JsonObject fund = arry.get(i).getAsJsonObject();
				db.execSQL("update ptop_com_fund set increase1y=" + fund.get("increase1y").getAsDouble()
						+ ",increase3y='" + fund.get("increase3y").getAsDouble() + "',grade='" + fund.get("grade").getAsString()
						+ "',attribute='" + fund.get("attribute").getAsString() + "',fundflag=1,fid=" + fund.get("fid").getAsString()
						+ ",orderview=" + fund.get("order_view").getAsString() + ",fund_name='" + fund.get("fund_name").getAsString()+
						"' where id = " + fund.get("cid").getAsString());
			} catch (SQLiteException e) {
			} catch (Exception e)	{
			}
		}
		db.setTransactionSuccessful();
		db.endTransaction();
		closeDatabase();
	}

	public ArrayList<JSONObject> getFundSelectedList() {
		SQLiteDatabase db = openDatabase();
		ArrayList<JSONObject> list = new ArrayList<JSONObject>();
		String sql = "select id,fid,fund_name,increase1y,increase3y,grade,attribute,orderview from ptop_com_fund where fundflag > 0 order by orderview desc";//按orderview倒序
		Cursor cursor = db.rawQuery(sql, null);
		try {
			while(cursor.moveToNext())	{
				JSONObject obj = new JSONObject();
				try {
					obj.put("cid", cursor.getString(0));
					obj.put("fid", cursor.getString(1));
					obj.put("fund_name", cursor.getString(2));
					double d = cursor.getDouble(4);
					if(d <= 0) {
						obj.put("is3y", 0);
						obj.put("increase", cursor.getString(3));
					}else {
						obj.put("is3y", 1);
						obj.put("increase", d);
					}
					obj.put("grade", cursor.getString(5));
					obj.put("attribute", cursor.getString(6));
					obj.put("orderview", cursor.getInt(7));
					list.add(obj);
				} catch (JSONException e) {
				}
			}
		} catch (SQLiteException e) {
		} finally {
			cursor.close();
		}
		closeDatabase();
		return list;
	}


	public void updateP2PSelectedList(JsonArray arry) {
		SQLiteDatabase db = openDatabase();
		db.beginTransaction();
		for(int i=0, len=arry.size(); i<len; i++)	{
			try	{
				JsonObject platinfo = arry.get(i).getAsJsonObject();
				StringBuilder sql = new StringBuilder();
				sql.append("INSERT OR REPLACE INTO ptop_fund_platform_info (fpiid,cid,cachedata,order_view,isdisinvest,newadd,status,isdisinvest_week,comtypenow) VALUES (");
				sql.append(platinfo.get("fpiid").getAsString());
				sql.append(",");
				sql.append(platinfo.get("cid").getAsString());
				sql.append(",");
				sql.append("'" ).append(platinfo.get("cachedata").getAsString()).append("'");
				sql.append(",");
				sql.append(platinfo.get("order_view").getAsString());
				sql.append(",");
				sql.append(platinfo.get("isdisinvest").getAsString());
				sql.append(",");
				sql.append(platinfo.get("newadd").getAsString());
				sql.append(",");
				sql.append(platinfo.get("status").getAsString());
				sql.append(",");
				sql.append("'" ).append(platinfo.get("isdisinvest_week").getAsString()).append("'");
				sql.append(",");
				sql.append("'" ).append(platinfo.get("comtypenow").getAsString()).append("'");
				sql.append(")");
				db.execSQL(sql.toString());
			} catch (SQLiteException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		db.setTransactionSuccessful();
		db.endTransaction();
		closeDatabase();
	}

	//获取网贷列表，直接返回JSONObject
	public ArrayList<JSONObject> getP2PSelectedList() {
		SQLiteDatabase db = openDatabase();
		ArrayList<JSONObject> list = new ArrayList<JSONObject>();
		String sql = "select f.fpiid,f.cid,f.cachedata,f.order_view,f.isdisinvest,f.newadd,f.status,f.isdisinvest_week,f.comtypenow,p.big_pic " +
				"from ptop_fund_platform_info f,Platform p where f.cid = p.cid order by f.order_view";
		Cursor cursor = db.rawQuery(sql, null);
		try {
			while(cursor.moveToNext())	{
				JSONObject obj = new JSONObject();
				try {
					obj.put("fpiid", cursor.getInt(cursor.getColumnIndex("fpiid")));
					obj.put("cid", cursor.getInt(cursor.getColumnIndex("cid")));
					obj.put("order_view", cursor.getInt(cursor.getColumnIndex("order_view")));
					obj.put("isdisinvest", cursor.getInt(cursor.getColumnIndex("isdisinvest")));
					obj.put("newadd", cursor.getInt(cursor.getColumnIndex("newadd")));
					obj.put("status", cursor.getInt(cursor.getColumnIndex("status")));
					obj.put("isdisinvest_week", cursor.getString(cursor.getColumnIndex("isdisinvest_week")));
					obj.put("comtypenow", cursor.getString(cursor.getColumnIndex("comtypenow")));
					obj.put("big_pic", cursor.getString(cursor.getColumnIndex("big_pic")));
					String cachedata = cursor.getString(cursor.getColumnIndex("cachedata"));
					JSONObject cacheJson = API.stringToJSONObject(cachedata);
					//JSONObject的getString会把值转换为String
					obj.put("name", cacheJson.getString("name"));
					obj.put("rate", cacheJson.getString("rate"));
					obj.put("count_money", cacheJson.getString("count_money"));
					obj.put("update_time", cacheJson.getString("update_time"));
					obj.put("back", cacheJson.getString("back"));
					obj.put("wait_count", cacheJson.getString("wait_count"));
					obj.put("balance", cacheJson.getString("balance"));
					obj.put("profit", cacheJson.getString("profit"));
					obj.put("term", cacheJson.getString("term"));
					obj.put("fund_status", cacheJson.getString("fund_status"));
					obj.put("is_adjust", cacheJson.getString("is_adjust"));
					obj.put("adjust_info", cacheJson.getString("adjust_info"));
					obj.put("adjust_amount", cacheJson.getString("adjust_amount"));
					
					list.add(obj);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		} catch (SQLiteException e) {
		} finally {
			cursor.close();
		}
		closeDatabase();
		return list;
	}

	public void updateBankList(JSONArray banks) {
		SQLiteDatabase db = openDatabase();
		db.beginTransaction();
		for(int i=0, len=banks.length(); i<len; i++)	{
			try	{
				JSONObject bank = banks.getJSONObject(i);
				StringBuilder sql = new StringBuilder();
				sql.append("INSERT OR REPLACE INTO ptop_payment_providers ");
				sql.append("('id','bank_name','bank_color','bank_pic','limitdesc') VALUES(");
				sql.append(bank.getString("bid")).append(",");
				sql.append("'").append(bank.getString("bank_name")).append("',");
				sql.append("'").append(bank.getString("bank_color")).append("',");
				sql.append("'").append(bank.getString("bank_pic")).append("',");
				sql.append("'").append(bank.getString("description")).append("'");
				sql.append(")");
				db.execSQL(sql.toString());
			} catch (JSONException e) {
				e.printStackTrace();
			} catch (SQLiteException e) {
				e.printStackTrace();
			}
		}
		db.setTransactionSuccessful();
		db.endTransaction();
		closeDatabase();
	}

}
