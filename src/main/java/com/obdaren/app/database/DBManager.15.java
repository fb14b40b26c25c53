package com.obdaren.app.database;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import cn.belbelor.browser_chat.util.LoginManager;
import com.obdaren.app.bean.ArrayData;
import com.obdaren.app.bean.SyncOnToOffOther;
import com.obdaren.app.database.bean.InvestBank;
import com.obdaren.app.database.bean.InvestFund;
import com.obdaren.app.database.bean.InvestMoneyFund;
import com.obdaren.app.database.bean.InvestStock;
import java.util.List;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DBManager {

	private SQLiteDatabase database;

	public JSONObject getOff2OnOtherInvest() {
		JSONObject infoObject = new JSONObject();
		int nSyncCount = 0;   //要同步的投资条目数
		try {
			
			String uid = LoginManager.getInstance().getUid();
			infoObject.put("userid", uid);
			
			//1.要同步的股票数据
			JSONArray stockArray = new JSONArray();
			String sql = "select * from ptop_invest_stock where uid = " + uid + " and ismodified != 0";
			Cursor cursor = database.rawQuery(sql, null);
			try {
				while (cursor.moveToNext()) {
					JSONObject item = new JSONObject();
					
					int ismodified = cursor.getInt(12);
					int id = cursor.getInt(1);
					if (id == 0 && ismodified != 3) {   //本地新增
						item.put("localid", cursor.getInt(0));
						item.put("datatype", 0);    //0:本地新增
						item.put("recordid", 0);
						item.put("addtime", cursor.getString(6));
						item.put("updatetime", cursor.getString(7));
					}else {
						if (id != 0 && ismodified != 3) {   //本地修改
							item.put("localid", cursor.getInt(0));
							item.put("datatype", 1);   //1:本地修改
							item.put("recordid", id);
							item.put("addtime", cursor.getString(6));
							item.put("updatetime", cursor.getString(7));
						}else {
							if (id != 0 && ismodified == 3) {   //本地删除
								item.put("localid", cursor.getInt(0));
								item.put("datatype", 2);   //2:本地删除
								item.put("recordid", id);
								item.put("addtime", cursor.getString(6));
								item.put("updatetime", cursor.getString(7));
							}else {   //上面3中情况均不包含，则不进行同步
								continue;
							}
						}
					}
					
					if (ismodified == 1 || ismodified == 2) { //不要上传本地删除的记录
						JSONObject recordinfo = new JSONObject();
						recordinfo.put("localid", cursor.getInt(0));
						recordinfo.put("id", cursor.getInt(1));
						recordinfo.put("uid", cursor.getInt(2));
						recordinfo.put("comid", cursor.getInt(3));
						recordinfo.put("stock_price", cursor.getDouble(4));
						recordinfo.put("stock_count", cursor.getInt(5));
						recordinfo.put("add_time", cursor.getString(6));
						recordinfo.put("update_time", cursor.getString(7));

						recordinfo.put("invest_type", cursor.getInt(8));
						recordinfo.put("invest_time", cursor.getString(9));
						recordinfo.put("come_from", cursor.getInt(10));
						recordinfo.put("remark", cursor.getString(11));
						recordinfo.put("ismodified", cursor.getInt(12));
						recordinfo.put("profit", cursor.getDouble(13));
						
						item.put("recordInfo", recordinfo);
					}
					
					nSyncCount++;
					stockArray.put(item);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			finally {
				cursor.close();
			}
			if (stockArray.length() > 0) {
				infoObject.put("stockArray", stockArray);
			}
			//++++ 2:同步基金数据 +++++
			JSONArray fundArray = new JSONArray();
			sql = "select * from ptop_invest_fund where uid = " + uid + " and ismodified != 0";
			cursor = database.rawQuery(sql, null);
			try {
				while (cursor.moveToNext()) {
					JSONObject item = new JSONObject();
					
					int ismodified = cursor.getInt(12);
                    int id = cursor.getInt(1);
					if (id == 0 && ismodified != 3) {   //本地新增
						item.put("localid", cursor.getInt(0));
						item.put("datatype", 0);    //0:本地新增
						item.put("recordid", 0);
						item.put("addtime", cursor.getString(6));
						item.put("updatetime", cursor.getString(7));
					}else {
						if (id != 0 && ismodified != 3) {   //本地修改
							item.put("localid", cursor.getInt(0));
							item.put("datatype", 1);   //1:本地修改
							item.put("recordid", id);
							item.put("addtime", cursor.getString(6));
							item.put("updatetime", cursor.getString(7));
						}else {
							if (id != 0 && ismodified == 3) {   //本地删除
								item.put("localid", cursor.getInt(0));
								item.put("datatype", 2);   //2:本地删除
								item.put("recordid", id);
								item.put("addtime", cursor.getString(6));
								item.put("updatetime", cursor.getString(7));
							}else {   //上面3中情况均不包含，则不进行同步
								continue;
							}
						}
					}
					
					if (ismodified == 1 || ismodified == 2) { //不要上传本地删除的记录
						JSONObject recordinfo = new JSONObject();
						recordinfo.put("localid", cursor.getInt(0));
						recordinfo.put("id", cursor.getInt(1));
						recordinfo.put("uid", cursor.getInt(2));
						recordinfo.put("comid", cursor.getInt(3));
						recordinfo.put("fund_price", cursor.getDouble(4));
						recordinfo.put("fund_count", cursor.getDouble(5));
						recordinfo.put("add_time", cursor.getString(6));
						recordinfo.put("update_time", cursor.getString(7));
						
						recordinfo.put("invest_type", cursor.getInt(8));
						recordinfo.put("invest_time", cursor.getString(9));
						recordinfo.put("come_from", cursor.getInt(10));
						recordinfo.put("remark", cursor.getString(11));
						recordinfo.put("ismodified", cursor.getInt(12));
						recordinfo.put("profit", cursor.getDouble(13));
						recordinfo.put("purchase_type", cursor.getInt(14));
						recordinfo.put("purchase_amount", cursor.getDouble(15));
						recordinfo.put("purchase_rate_type", cursor.getInt(16));
						recordinfo.put("purchase_rate", cursor.getDouble(17));
						recordinfo.put("sell_rate", cursor.getDouble(18));
						recordinfo.put("profit_type", cursor.getInt(19));
						recordinfo.put("fee_type", cursor.getInt(20));
						recordinfo.put("money", cursor.getDouble(21));
						recordinfo.put("redemption_money", cursor.getDouble(22));
						recordinfo.put("bonus_money", cursor.getDouble(23));
						item.put("recordInfo", recordinfo);
					}
					nSyncCount++;
					fundArray.put(item);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			finally {
				cursor.close();
			}
			if (fundArray.length() > 0) {
				infoObject.put("fundArray", fundArray);
			}

			//++++ 3:同步定期数据 +++++
			JSONArray bankArray = new JSONArray();
			sql = "select * from ptop_invest_bank where uid = " + uid + " and ismodified != 0";

			cursor = database.rawQuery(sql, null);
			try {
				while (cursor.moveToNext()) {
					JSONObject item = new JSONObject();
					
					int ismodified = cursor.getInt(17);
                    int id = cursor.getInt(1);
					if (id == 0&& ismodified!=3) {   //本地新增
						item.put("localid", cursor.getInt(0));
						item.put("datatype", 0);    //0:本地新增
						item.put("recordid", 0);
						item.put("addtime", cursor.getString(14));
						item.put("updatetime", cursor.getString(10));
					}else {
						if (id != 0 && ismodified != 3) {   //本地修改
							item.put("localid", cursor.getInt(0));
							item.put("datatype", 1);   //1:本地修改
							item.put("recordid", id);
							item.put("addtime", cursor.getString(14));
							item.put("updatetime", cursor.getString(10));
						}else {
							if (id != 0 && ismodified == 3) {   //本地删除
								item.put("localid", cursor.getInt(0));
								item.put("datatype", 2);   //2:本地删除
								item.put("recordid", id);
								item.put("addtime", cursor.getString(14));
								item.put("updatetime", cursor.getString(10));
							}else {   //上面3中情况均不包含，则不进行同步
								continue;
							}
						}
					}
					
					if (ismodified == 1 || ismodified == 2) { //不要上传本地删除的记录
						JSONObject recordinfo = new JSONObject();
						recordinfo.put("localid", cursor.getInt(0));
						recordinfo.put("id", cursor.getInt(1));
						recordinfo.put("uid", cursor.getInt(2));
						recordinfo.put("comid", cursor.getInt(3));
						recordinfo.put("invest_type", cursor.getInt(4));
						recordinfo.put("work_date", cursor.getString(5));
						recordinfo.put("money", cursor.getDouble(6));
						
						recordinfo.put("month", cursor.getInt(7));
						recordinfo.put("time_flag", cursor.getInt(8));
						recordinfo.put("invest_time", cursor.getString(9));
						recordinfo.put("update_time", cursor.getString(10));
						recordinfo.put("come_from", cursor.getInt(11));
						
						recordinfo.put("remark", cursor.getString(12));
						recordinfo.put("status", cursor.getInt(13));
						recordinfo.put("add_time", cursor.getString(14));
						recordinfo.put("profit", cursor.getDouble(15));
						
						recordinfo.put("rate", cursor.getDouble(16));
						recordinfo.put("ismodified", cursor.getInt(17));
						recordinfo.put("expiration_date", cursor.getString(18));
						item.put("recordInfo", recordinfo);
					}
					
					nSyncCount++;
					bankArray.put(item);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			finally{
				cursor.close();
			}
			
			if (bankArray.length() > 0) {
				infoObject.put("bankArray", bankArray);
			}

			//++++++ 4:同步货币基金数据 +++++
			JSONArray moneyFundArray = new JSONArray();
			sql = "select * from ptop_invest_money_fund where uid = " + uid + " and ismodified != 0";
			cursor = database.rawQuery(sql, null);
			try {
				while (cursor.moveToNext()) {
					JSONObject item = new JSONObject();
					
					int ismodified = cursor.getInt(12);
                    int id = cursor.getInt(1);
					
					if (id == 0 && ismodified != 3) {   //本地新增
						item.put("localid", cursor.getInt(0));
						item.put("datatype", 0);    //0:本地新增
						item.put("recordid", 0);
						item.put("addtime", cursor.getString(7));
						item.put("updatetime", cursor.getString(8));
					}else {
						if (id != 0 && ismodified != 3) {   //本地修改
							item.put("localid", cursor.getInt(0));
							item.put("datatype", 1);   //1:本地修改
							item.put("recordid", id);
							item.put("addtime", cursor.getString(7));
							item.put("updatetime", cursor.getString(8));
						}else {
							if (id != 0 && ismodified == 3) {   //本地删除
								item.put("localid", cursor.getInt(0));
								item.put("datatype", 2);   //2:本地删除
								item.put("recordid", id);
								item.put("addtime", cursor.getString(7));
								item.put("updatetime", cursor.getString(8));
							}else {   //上面3中情况均不包含，则不进行同步
								continue;
							}
						}
					}
					
					if (ismodified == 1 || ismodified == 2) { //不要上传本地删除的记录
						JSONObject recordinfo = new JSONObject();
						recordinfo.put("id", cursor.getInt(1));
						recordinfo.put("uid", cursor.getInt(2));
						recordinfo.put("comid", cursor.getInt(3));
						
						recordinfo.put("money", cursor.getDouble(4));
						recordinfo.put("profit", cursor.getDouble(5));
						recordinfo.put("work_date", cursor.getString(6));
						
						recordinfo.put("add_time", cursor.getString(7));
						recordinfo.put("update_time", cursor.getString(8));
						recordinfo.put("invest_type", cursor.getInt(9));
						recordinfo.put("remark", cursor.getString(10));
						
						recordinfo.put("come_from", cursor.getInt(11));
						item.put("recordInfo", recordinfo);
					}
					
					nSyncCount++;
					moneyFundArray.put(item);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			finally{
				cursor.close();
			}
			
			if (moneyFundArray.length() > 0) {
				infoObject.put("moneyFundArray", moneyFundArray);
			}
			
			infoObject.put("SyncCount", nSyncCount);
		} catch (JSONException e) {
		}
		return infoObject;
	}


	/**
	 * 根据服务端返回的操作结果，更新本地该条投资记录的是否修改状态
	 * @param infoObject
	 */
	public void saveOff2OnOtherInvest(SyncOnToOffOther infoObject) {
		database.beginTransaction();
		try {
			List<ArrayData<InvestStock>> stockArray = infoObject.getStockArray();
			for (ArrayData<InvestStock> item : stockArray) {
				int datatype = item.getDatatype();
				int syncstatus = item.getSynstatus();
				
				if ((datatype == 0 || datatype == 1) && syncstatus == 1) {   //本地新增and本地修改
					String sql = "Update ptop_invest_stock set id =" + item.getRecordid() + ",ismodified = 0 where localid = " + item.getLocalid();
					database.execSQL(sql);

                    //更新日志表的recordid
					sql = "Update ptop_invest_oplog set iid = " + item.getRecordid() + " where localiid = " + item.getLocalid() + " and investtype = 7";
					database.execSQL(sql);
				}
				if (datatype == 2 && syncstatus == 1) {     //本地删除
					String sql = "delete from ptop_invest_stock where localid = " + item.getLocalid() + " and id = " + item.getRecordid();
					database.execSQL(sql);
				}
				if (syncstatus == 3) {   //本地修改(本地非新增且非删除),服务器返回要以线上数据为主
					InvestStock recordinfo = item.getRecordinfo();
					String id = String.valueOf(recordinfo.getId());
					String uid = String.valueOf(recordinfo.getUid());

					String comid = String.valueOf(recordinfo.getComid());
					String stock_price = recordinfo.getStockPrice();
					String stock_count = String.valueOf(recordinfo.getStockCount());
					String add_time = recordinfo.getAddTime();
					String update_time = recordinfo.getUpdateTime();
					String invest_type = String.valueOf(recordinfo.getInvestType());
					String invest_time = recordinfo.getInvestTime();
					String come_from = String.valueOf(recordinfo.getComeFrom());
					String remark = recordinfo.getRemark();
					String sqlItem = "UPDATE ptop_invest_stock SET id =" + id + ",uid=" + uid + ",comid =" + comid + ",stock_price=?,stock_count=" + stock_count + ",add_time=?,update_time=?,invest_type=" + invest_type + ",invest_time=?,come_from=" + come_from + ",remark=?,ismodified=0 WHERE id = " + recordinfo.getId();
					database.execSQL(sqlItem, new Object[] { stock_price, String.valueOf(add_time), String.valueOf(update_time), String.valueOf(invest_time), String.valueOf(remark) });
				}
			}
			List<ArrayData<InvestFund>> fundArray = infoObject.getFundArray();
			for (ArrayData<InvestFund> item : fundArray) {
			    int datatype = item.getDatatype();
			    int syncstatus = item.getSynstatus();
			    if ((datatype == 0 || datatype == 1) && syncstatus == 1) {   //本地新增and本地修改
			        String sql = "Update ptop_invest_fund set id =" + item.getRecordid() + ",ismodified = 0 where localid = " + item.getLocalid();
			        database.execSQL(sql);

					sql = "Update ptop_invest_oplog set iid = " + item.getRecordid() + " where localiid = " + item.getLocalid() + " and investtype = 8";
					database.execSQL(sql);
			    }
				if (datatype == 2 && syncstatus == 1) { //本地删除
					String sql = "delete from ptop_invest_fund where localid = " + item.getLocalid() + " and id = " + item.getRecordid();
					database.execSQL(sql);
				}

			    if (syncstatus == 3) {   //本地修改(本地非新增且非删除),服务器返回要以线上数据为主
					InvestFund recordinfo = item.getRecordinfo();
					StringBuilder sqlItem = new StringBuilder("UPDATE ptop_invest_fund SET ");
					sqlItem.append("id =").append(recordinfo.getId())
								.append(",uid=").append(recordinfo.getUid())
								.append(",comid=").append(recordinfo.getComid())
								.append(",fund_price=?")
								.append(",fund_count=?")
								.append(",add_time=?")
								.append(",update_time=?")
								.append(",invest_type=").append(recordinfo.getInvestType())
								.append(",invest_time=?")
								.append(",come_from=").append(recordinfo.getComeFrom())
								.append(",remark=?")
								.append(",purchase_type=?")
								.append(",purchase_amount=?")
								.append(",purchase_rate_type=?")
								.append(",purchase_rate=?")
								.append(",sell_rate=?")
								.append(",profit_type=?")
								.append(",fee_type=?")
								.append(",money=?")
								.append(",redemption_money=?")
								.append(",bonus_money=?")
								.append(",ismodified = 0 WHERE id = ").append(recordinfo.getId());
					database.execSQL(sqlItem.toString(), new Object[] {
							recordinfo.getFundPrice(),
							recordinfo.getFundCount(),
							String.valueOf(recordinfo.getAddTime()),
							String.valueOf(recordinfo.getUpdateTime()),
							String.valueOf(recordinfo.getInvestTime()),
							String.valueOf(recordinfo.getRemark()),
							recordinfo.getPurchaseType() == null ? 1 : recordinfo.getPurchaseType(),
							recordinfo.getPurchaseAmount() == null ? "0" : recordinfo.getPurchaseAmount(),
							recordinfo.getPurchaseRateType() == null ? 1 : recordinfo.getPurchaseRateType(),
							recordinfo.getPurchaseRate() == null ? "0" : recordinfo.getPurchaseRate(),
							recordinfo.getSellRate(),
							recordinfo.getProfitType(),
							recordinfo.getFeeType(),
							recordinfo.getMoney(),
							recordinfo.getRedemptionMoney(),
							recordinfo.getBonusMoney() });
			    }
			}
			List<ArrayData<InvestBank>> bankArray = infoObject.getBankArray();
			for (ArrayData<InvestBank> item : bankArray) {
			    int datatype = item.getDatatype();
			    int syncstatus = item.getSynstatus();
			    if ((datatype == 0 || datatype == 1) && syncstatus == 1) { //本地新增and本地修改
			        String sql = "Update ptop_invest_bank set id =" + item.getRecordid() + ",ismodified = 0 where localid = " + item.getLocalid();
			        database.execSQL(sql);
					sql = "Update ptop_invest_oplog set iid = " + item.getRecordid() + " where localiid = " + item.getLocalid() + " and (investtype = 5 or investtype = 6)";
					database.execSQL(sql);
			    }
				if (datatype == 2 && syncstatus == 1) { //本地删除
					String sql = "delete from ptop_invest_bank where localid = " + item.getLocalid() + " and id = " + item.getRecordid();
					database.execSQL(sql);
				}
			    if (syncstatus == 3) { //本地修改(本地非新增且非删除),服务器返回要以线上数据为主
					InvestBank recordinfo = item.getRecordinfo();
					String id = String.valueOf(recordinfo.getId());
					String uid = String.valueOf(recordinfo.getUid());
					String comid = String.valueOf(recordinfo.getComid());
					String invest_type = String.valueOf(recordinfo.getInvestType());
					String work_date = recordinfo.getWorkDate();
					String money = recordinfo.getMoney();
					String month = String.valueOf(recordinfo.getMonth());
					String time_flag = String.valueOf(recordinfo.getTimeFlag());
					String invest_time = recordinfo.getInvestTime();
					String update_time = recordinfo.getUpdateTime();
					String come_from = String.valueOf(recordinfo.getComeFrom());
					String remark = recordinfo.getRemark();

					String status = String.valueOf(recordinfo.getStatus());
					String add_time = recordinfo.getAddTime();
					String profit = recordinfo.getProfit();
					String rate = recordinfo.getRate();
					String sqlItem = "UPDATE ptop_invest_bank SET id =" + id + ",uid=" + uid + ",comid =" + comid + ",invest_type=" + invest_type + ",work_date=?,money=?,month=" + month + ",time_flag=" + time_flag + ",invest_time=?,update_time=?,come_from=" + come_from + ",remark=?,status=" + status + ",add_time=?,profit=?,rate=?,ismodified = 0 WHERE id = " + recordinfo.getId();
					database.execSQL(sqlItem, new Object[] { String.valueOf(work_date), money, String.valueOf(invest_time), String.valueOf(update_time), String.valueOf(remark), String.valueOf(add_time), profit, rate });
			    }
			}

			List<ArrayData<InvestMoneyFund>> moneyFundArray = infoObject.getMoneyFundArray();
			for (ArrayData<InvestMoneyFund> item : moneyFundArray) {
			    int datatype = item.getDatatype();
			    int syncstatus = item.getSynstatus();
			    if ((datatype == 0 || datatype == 1) && syncstatus == 1) { //本地新增and本地修改
			        String sql = "Update ptop_invest_money_fund set id =" + item.getRecordid() + ",ismodified = 0 where localid = " + item.getLocalid();
			        database.execSQL(sql);

					sql = "Update ptop_invest_oplog set iid = " + item.getRecordid() + " where localiid = " + item.getLocalid() + " and investtype = 9";
					database.execSQL(sql);
			    }
				if (datatype == 2 && syncstatus == 1) { //本地删除
					String sql = "delete from ptop_invest_money_fund where localid = " + item.getLocalid() + " and id = " + item.getRecordid();
					database.execSQL(sql);
				}
			    if (syncstatus == 3) { //本地修改(本地非新增且非删除),服务器返回要以线上数据为主
					InvestMoneyFund recordinfo = item.getRecordinfo();
					String id = String.valueOf(recordinfo.getId());
					String uid = String.valueOf(recordinfo.getUid());
					String comid = String.valueOf(recordinfo.getComid());
					String money = recordinfo.getMoney();
					String profit = recordinfo.getProfit();
					String invest_type = String.valueOf(recordinfo.getInvestType());
					String work_date = recordinfo.getWorkDate();
					String add_time = recordinfo.getAddTime();
					String update_time = recordinfo.getUpdateTime();
					String remark = recordinfo.getRemark();
					String come_from = String.valueOf(recordinfo.getComeFrom());

					String sqlItem = "UPDATE ptop_invest_money_fund SET id =" + id + ",uid=" + uid + ",comid =" + comid + ",money=?,profit=?,invest_type=" + invest_type + ",work_date=?,add_time=?,update_time=?,remark=?,come_from=" + come_from + ",ismodified = 0 WHERE id = " + recordinfo.getId();
					database.execSQL(sqlItem, new Object[] { money, profit, String.valueOf(work_date), String.valueOf(add_time), String.valueOf(update_time), String.valueOf(remark) });
			    }
			}
			database.setTransactionSuccessful();
		} catch (Exception e) {
			e.printStackTrace();
		}finally{
			database.endTransaction();
		}
	}

}
