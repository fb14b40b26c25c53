package com.obdaren.app.database;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import cn.belbelor.browser_chat.util.LoginManager;
import com.obdaren.app.bean.demon.FundListData;
import com.obdaren.app.bean.demon.selectp2p.FundListInfo;
import java.util.ArrayList;
import java.util.List;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DBManager {
	
	private SQLiteDatabase database;
	
	/**
	 * 离线反算，将数据保存到本地
	 * @param infoObject
	 */
	public void saveOn2OffOtherInvest(JSONObject infoObject) {
		database.beginTransaction();
		try {
			String uid = LoginManager.getInstance().getUid();
			// 股票离线反算数据
			JSONArray stockArray = infoObject.getJSONArray("stockArray");
			int length = stockArray.length();
			for (int i = 0; i < length; i++) {
				JSONObject itemObj = stockArray.getJSONObject(i);
				int datatype = itemObj.getInt("datatype");
				try {
					if (datatype == 0) {
						// 反算新增数据
						JSONObject object = itemObj.getJSONObject("recordinfo");
						String sql = "select localid from ptop_invest_stock where (uid = " + uid + " and comid = " + object.getString("comid") +
							" and add_time = '" + object.getString("add_time") + "') or id = " + object.getString("id");
						Cursor cursor = database.rawQuery(sql, null);
						try {
							if (cursor.moveToFirst()) {
								continue;
							}
						} catch (Exception e) {
						} finally {
							cursor.close();
						}
						StringBuilder stringBuffer = new StringBuilder();
						stringBuffer.append("INSERT INTO ptop_invest_stock (id,uid,comid,stock_price,stock_count,add_time,update_time") 
							.append(",invest_type,invest_time,come_from,remark,ismodified,profit) VALUES (")
							.append(object.getString("id")).append(",").append(uid).append(",").append(object.getString("comid")).append(",")
							.append(object.getString("stock_price")).append(",")
							.append(object.getString("stock_count")).append(",'")
							.append(object.getString("add_time")).append("','")
							.append(object.getString("update_time")).append("',")
							.append(object.getString("invest_type")).append(",'")
							.append(object.getString("invest_time")).append("',")
							.append(object.getString("come_from")).append(",'")
							.append(object.getString("remark")).append("',0,")
							.append(object.getString("profit"))
							.append(")");
						database.execSQL(stringBuffer.toString());
					} else if (datatype == 1) {
						// 反算修改数据
						JSONObject object = itemObj.getJSONObject("recordinfo");
						String id = object.getString("id");
						String dbuid = object.getString("uid");
						String comid = object.getString("comid");
						String stock_price = object.getString("stock_price");
						String stock_count = object.getString("stock_count");
						String add_time = object.getString("add_time");
						String update_time = object.getString("update_time");
						String invest_type = object.getString("invest_type");
						String invest_time = object.getString("invest_time");
						String come_from = object.getString("come_from");
						String remark = object.getString("remark");
						String profit = object.getString("profit");
						String localid = itemObj.getString("localid");
						String sql = "UPDATE ptop_invest_stock SET id =" + id + ",uid=" + dbuid + ",comid ="+ comid
							+ ",stock_price=" + stock_price + ",stock_count=" + stock_count + ",add_time='" + add_time + "',update_time='"
							+ update_time + "',invest_type=" + invest_type + ",invest_time='" + invest_time + "',come_from=" + come_from
							+ ",remark='" + remark + "',profit=" + profit + "  WHERE localid = " + localid;
						database.execSQL(sql);
					} else if (datatype == 2) {
						// 反算删除数据
						String localid = itemObj.getString("localid");
						String sql = "delete from ptop_invest_stock where localid = " + localid;
						database.execSQL(sql);
						sql = "delete from ptop_invest_oplog where investtype = 7 and localiid = " + localid;
						database.execSQL(sql);
					}
				} catch (Exception e) {
				}
			}
			// 基金离线反算数据
			JSONArray fundArray = infoObject.getJSONArray("fundArray");
			length = fundArray.length();
			for (int i = 0; i < length; i++) {
				JSONObject itemObj = fundArray.getJSONObject(i);
				int datatype = itemObj.getInt("datatype");
				try {
					if (datatype == 0) {
						// 反算新增数据
						JSONObject object = itemObj.getJSONObject("recordinfo");
						String sql = "select localid from ptop_invest_fund where (uid = " + uid + " and comid = " + object.getString("comid") +
							" and add_time = '" + object.getString("add_time") + "') or id = " + object.getString("id");
						Cursor cursor = database.rawQuery(sql, null);
						try {
							if (cursor.moveToFirst()) {
								continue;
							}
						} catch (Exception e) {
						} finally {
							cursor.close();
						}
						StringBuilder stringBuffer = new StringBuilder();
						stringBuffer.append("INSERT INTO ptop_invest_fund (id,uid,comid,fund_price,fund_count,add_time,update_time")
						.append(",invest_type,invest_time,come_from,remark,ismodified,profit");
						stringBuffer.append(",purchase_amount,purchase_type,purchase_rate_type,purchase_rate,sell_rate,profit_type,fee_type,money,redemption_money,bonus_money") 
							.append(") VALUES (")
							.append(object.getString("id")).append(",").append(uid).append(",").append(object.getString("comid")).append(",")
							.append(object.getString("fund_price")).append(",")
							.append(object.getString("fund_count")).append(",'")
							.append(object.getString("add_time")).append("','")
							.append(object.getString("update_time")).append("',")
							.append(object.getString("invest_type")).append(",'")
							.append(object.getString("invest_time")).append("',")
							.append(object.getString("come_from")).append(",'")
							.append(object.getString("remark")).append("',0,")
							.append(object.getString("profit"))
							.append(",").append(object.optString("purchase_amount", "0")).append(",").append(object.optString("purchase_type", "1"))
							.append(",").append(object.optString("purchase_rate_type", "1")).append(",").append(object.optString("purchase_rate", "0"))
							.append(",").append(object.getString("sell_rate")).append(",").append(object.getString("profit_type"))
							.append(",").append(object.getString("fee_type")).append(",").append(object.getString("money"))
							.append(",").append(object.getString("redemption_money")).append(",").append(object.getString("bonus_money"))
							.append(")");
						database.execSQL(stringBuffer.toString());
					} else if (datatype == 1) {
						// 反算修改数据
						JSONObject object = itemObj.getJSONObject("recordinfo");
						StringBuilder stringBuffer = new StringBuilder();
						stringBuffer.append("UPDATE ptop_invest_fund SET ")
						    .append("id =").append(object.getString("id"))
						    .append(",uid=").append(object.getString("uid"))
						    .append(",comid=").append(object.getString("comid"))
						    .append(",fund_price=").append(object.getString("fund_price"))
						    .append(",fund_count=").append(object.getString("fund_count"))
						    .append(",profit=").append(object.getString("profit"))
						    .append(",add_time='").append(object.getString("add_time"))
						    .append("',update_time='").append(object.getString("update_time"))
						    .append("',invest_type=").append(object.getString("invest_type"))
						    .append(",invest_time='").append(object.getString("invest_time"))
						    .append("',come_from=").append(object.getString("come_from"))
						    .append(",remark='").append(object.getString("remark"))
						    .append("',purchase_type=").append(object.getString("purchase_type"))
						    .append(",purchase_amount=").append(object.getString("purchase_amount"))
						    .append(",purchase_rate_type=").append(object.getString("purchase_rate_type"))
						    .append(",purchase_rate=").append(object.getString("purchase_rate"))
						    .append(",sell_rate=").append(object.getString("sell_rate"))
						    .append(",profit_type=").append(object.getString("profit_type"))
						    .append(",fee_type=").append(object.getString("fee_type"))
						    .append(",money=").append(object.getString("money"))
						    .append(",redemption_money=").append(object.getString("redemption_money"))
						    .append(",bonus_money=").append(object.getString("bonus_money"))
						    .append(" WHERE localid = ").append(itemObj.getString("localid"));
						database.execSQL(stringBuffer.toString());
					} else if (datatype == 2) {
						// 反算删除数据
						String localid = itemObj.getString("localid");
						String sql = "delete from ptop_invest_fund where localid = " + localid;
						database.execSQL(sql);
						sql = "delete from ptop_invest_oplog where investtype = 8 and localiid = " + localid;
						database.execSQL(sql);
					}
				} catch (Exception e) {
				}
			}
			
			// 定期理财离线反算数据
			JSONArray bankArray = infoObject.getJSONArray("bankArray");
			length = bankArray.length();
			for (int i = 0; i < length; i++) {
				JSONObject itemObj = bankArray.getJSONObject(i);
				int datatype = itemObj.getInt("datatype");
				try {
					if (datatype == 0) {
						// 反算新增数据
						JSONObject object = itemObj.getJSONObject("recordinfo");
						String sql = "select localid from ptop_invest_bank where (uid = " + uid + " and comid = " + object.getString("comid") +
							" and add_time = '" + object.getString("add_time") + "') or id = " + object.getString("id");
						Cursor cursor = database.rawQuery(sql, null);
						try {
							if (cursor.moveToFirst()) {
								continue;
							}
						} catch (Exception e) {
						} finally {
							cursor.close();
						}
						StringBuilder stringBuffer = new StringBuilder();
						stringBuffer.append("INSERT INTO ptop_invest_bank (id,uid,comid,invest_type,work_date,money,month,time_flag,")
							.append("invest_time,update_time,come_from,remark,status,add_time,profit,rate,ismodified,expiration_date) VALUES (")
							.append(object.getString("id")).append(",").append(uid).append(",").append(object.getString("comid")).append(",")
							.append(object.getString("invest_type")).append(",'")
							.append(object.getString("work_date")).append("',")
							.append(object.getString("money")).append(",")
							.append(object.getString("month")).append(",")
							.append(object.getString("time_flag")).append(",'")
							.append(object.getString("invest_time")).append("','")
							.append(object.getString("update_time")).append("',")
							.append(object.getString("come_from")).append(",'")
							.append(object.getString("remark")).append("',")
							.append(object.getString("status")).append(",'")
							.append(object.getString("add_time")).append("',")
							.append(object.getString("profit")).append(",")
							.append(object.getString("rate")).append(",0,'")
							.append(object.getString("expiration_date"))
							.append("')");
						database.execSQL(stringBuffer.toString());
					} else if (datatype == 1) {
						// 反算修改数据
						JSONObject object = itemObj.getJSONObject("recordinfo");
						String id = object.getString("id");
						String dbuid = object.getString("uid");
						String comid = object.getString("comid");
						String invest_type = object.getString("invest_type");
						String work_date = object.getString("work_date");
						String money = object.getString("money");
						String month = object.getString("month");
						String time_flag = object.getString("time_flag");
						String invest_time = object.getString("invest_time");
						String update_time = object.getString("update_time");
						String come_from = object.getString("come_from");
						String remark = object.getString("remark");
						String status = object.getString("status");
						String add_time = object.getString("add_time");
						String profit = object.getString("profit");
						String rate = object.getString("rate");
						String expiration_date = object.getString("expiration_date");
						String localid = itemObj.getString("localid");
						String sql = "UPDATE ptop_invest_bank SET id =" + id + ",uid=" + dbuid + ",comid ="+ comid
							+ ",invest_type=" + invest_type + ",work_date='" + work_date + "',money=" + money + ",month=" + month
							+ ",time_flag=" + time_flag + ",invest_time='" + invest_time + "',update_time='"
							+ update_time + "',come_from=" + come_from + ",remark='" + remark
							+ "',status=" + status + ",add_time='" + add_time + "',profit=" + profit + ",rate=" + rate
							+ ",expiration_date='" + expiration_date
							+ "',ismodified = 0 WHERE localid = " + localid;
						database.execSQL(sql);
					} else if (datatype == 2) {
						// 反算删除数据
						String localid = itemObj.getString("localid");
						String sql = "delete from ptop_invest_bank where localid = " + localid + " and id = " + itemObj.getString("recordid");
						database.execSQL(sql);
						sql = "delete from ptop_invest_oplog where (investtype = 5 or investtype = 6) and localiid = " + localid;
						database.execSQL(sql);
					}
				} catch (Exception e) {
				}
			}
			
			// 货币基金离线反算数据
			JSONArray moneyFundArray = infoObject.getJSONArray("moneyFundArray");
			length = moneyFundArray.length();
			for (int i = 0; i < length; i++) {
				JSONObject fundObject = moneyFundArray.getJSONObject(i);
				int datatype = fundObject.getInt("datatype");
				try {
					if (datatype == 0) {
						// 反算新增数据
						JSONObject object = fundObject.getJSONObject("recordinfo");
						String sql = "select localid from ptop_invest_money_fund where (uid = " + uid + " and comid = " + object.getString("comid") +
							" and add_time = '" + object.getString("add_time") + "') or id = " + object.getString("id");
						Cursor cursor = database.rawQuery(sql, null);
						try {
							if (cursor.moveToFirst()) {
								continue;
							}
						} catch (Exception e) {
						} finally {
							cursor.close();
						}
						StringBuilder stringBuffer = new StringBuilder();
						stringBuffer.append("INSERT INTO ptop_invest_money_fund (id,uid,comid,money,profit,invest_type,work_date,add_time,update_time,remark,come_from,ismodified) VALUES (")
							.append(object.getInt("id")).append(",").append(uid).append(",").append(object.getString("comid")).append(",")
							.append(object.getString("money")).append(",")
							.append(object.getString("profit")).append(",")
							.append(object.getString("invest_type")).append(",'")
							.append(object.getString("work_date")).append("','")
							.append(object.getString("add_time")).append("','")
							.append(object.getString("update_time")).append("','")
							.append(object.getString("remark")).append("',")
							.append(object.getString("come_from"))
							.append(",0)");
						database.execSQL(stringBuffer.toString());
					} else if (datatype == 1) {
						// 反算修改数据
						JSONObject object = fundObject.getJSONObject("recordinfo");
						String id  = object.getString("id");
						String dbuid  = object.getString("uid");
						String comid  = object.getString("comid");
						String money  = object.getString("money");
						String profit  = object.getString("profit");
						String invest_type  = object.getString("invest_type");
						String work_date  = object.getString("work_date");
						String add_time  = object.getString("add_time");
						String update_time  = object.getString("update_time");
						String remark  = object.getString("remark");
						String come_from  = object.getString("come_from");
						String localid = fundObject.getString("localid");
						String sql = "UPDATE ptop_invest_money_fund SET id =" + id + ",uid=" + dbuid + ",comid ="+ comid
							+ ",money=" + money + ",profit=" + profit + ",invest_type=" + invest_type + ",work_date='" + work_date + "',add_time='" + add_time
							+ "',update_time='" + update_time + "',remark='" + remark + "',come_from=" + come_from + ",ismodified = 0  WHERE localid = " + localid;
						database.execSQL(sql);
					} else if (datatype == 2) {
						// 反算删除数据
						String localid = fundObject.getString("localid");
						String sql = "delete from ptop_invest_money_fund where localid = " + localid + " and id = " + fundObject.getString("recordid");
						database.execSQL(sql);
						sql = "delete from ptop_invest_oplog where investtype = 9 and localiid = " + localid;
						database.execSQL(sql);
					}
				} catch (Exception e) {
				}
			}
			
			database.setTransactionSuccessful();
		} catch (JSONException e) {
		} finally {
			database.endTransaction();
		}
	}
	
	/**
	 * 精选基金
	 * 更新精选基金列表
	 */
	public void updateFundSelectedList(List<FundListData> fund_list) {
		database.beginTransaction();
		database.execSQL("update ptop_com_fund set fundflag = 0");
		for (int i = 0; i < fund_list.size(); i++) {
			try {
				FundListData fund_info = fund_list.get(i);
				double increase1y = Double.parseDouble(fund_info.getIncrease1y());
				double increase3y = Double.parseDouble(fund_info.getIncrease3y());
				String grade = fund_info.getGrade();
				String attribute = fund_info.getAttribute();
				String fid = fund_info.getFid();
				String order_view = fund_info.getOrder_view();
				String fund_name = fund_info.getFund_name();
				String cid = fund_info.getCid();
				// 更新到ptop_com_fund表中
				database.execSQL("update ptop_com_fund set increase1y=" + increase1y + ",increase3y='" + increase3y +"'" + ",grade='" + grade + "',attribute='" + attribute + "',fundflag=1,fid=" + fid + ",orderview=" + order_view + ",fund_name='" + fund_name + "' where id = " + cid);
			} catch (SQLiteException e) {

			} catch (Exception e) {

			}
		}
		database.setTransactionSuccessful();
		database.endTransaction();
	}
	
	public ArrayList<JSONObject> getFundSelectedList() {
		ArrayList<JSONObject> fundList = new ArrayList<JSONObject>();
		Cursor cursor = database.rawQuery("select id,fid,fund_name,increase1y,increase3y,grade,attribute,orderview from ptop_com_fund where fundflag > 0 order by orderview desc", null);
		try {
			while (cursor.moveToNext()) {
				JSONObject fundObject = new JSONObject();
				try {
					fundObject.put("cid", cursor.getString(0));
					fundObject.put("fid", cursor.getString(1));
					fundObject.put("fund_name", cursor.getString(2));
					double f3y = cursor.getDouble(4);
					if (f3y <= 0) {
						fundObject.put("is3y", 0);
						fundObject.put("increase", cursor.getString(3));
					} else {
						fundObject.put("is3y", 1);
						fundObject.put("increase", f3y);
					}
					fundObject.put("grade", cursor.getString(5));
					fundObject.put("attribute", cursor.getString(6));
					fundObject.put("orderview", cursor.getInt(7));
					fundList.add(fundObject);
				} catch (JSONException e) {
				}
			}
		} catch (SQLiteException e) {

		} finally {
			cursor.close();
		}
		return fundList;
	}

	/**
	 * P2P精选
	 * 更新P2P精选平台列表
	 */
	public void updateP2PSelectedList(List<FundListInfo> fund_list) {
		database.beginTransaction();
		for (int i = 0; i < fund_list.size(); i++) {
			try {
				FundListInfo info = fund_list.get(i);
				String fpiid = info.getFpiid();
				String cid = info.getCid();
				String cachedata = info.getCachedata();
				String order_view = info.getOrder_view();
				String isdisinvest = info.getIsdisinvest();
				String newadd = info.getNewadd();
				String status = info.getStatus();
				String isdisinvest_week = info.getIsdisinvest_week();
				String comtypenow = info.getComtypenow();
				// 更新到ptop_fund_platform_info表中
				database.execSQL("INSERT OR REPLACE INTO ptop_fund_platform_info (fpiid,cid,cachedata,order_view,isdisinvest,newadd,status,isdisinvest_week,comtypenow) VALUES ("
						+ fpiid + ","
						+ cid + ",'"
						+ cachedata + "',"
						+ order_view + ","
						+ isdisinvest + ","
						+ newadd + ","
						+ status + ",'"
						+ isdisinvest_week + "','"
						+ comtypenow + "'"
						+ ")");
			} catch (SQLiteException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		database.setTransactionSuccessful();
		database.endTransaction();
	}
	
}
