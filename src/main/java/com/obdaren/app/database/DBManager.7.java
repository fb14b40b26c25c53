package com.obdaren.app.database;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import cn.belbelor.browser_chat.util.LoginManager;
import cn.belbelor.browser_chat.util.UuidUtil;
import com.obdaren.app.database.bean.InvestFund;
import com.obdaren.app.database.bean.InvestStock;
import com.obdaren.app.database.dao.DaoSession;
import com.obdaren.app.database.dao.InvestFundDao;
import com.obdaren.app.database.dao.InvestStockDao;
import java.text.SimpleDateFormat;
import java.util.Date;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * @ClassName: DBManager
 *
 * @Description: 本地数据库操作管理
 *
 */
public class DBManager {
	private SQLiteDatabase database;
	private DaoSession daoSession;
    private SimpleDateFormat mDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	
	public void insertOtherInvest(JSONObject json) {
		database.beginTransaction();
		try {
			String uid_ = LoginManager.getInstance().getUid();
			Date mDate = new Date(System.currentTimeMillis());
			String updateTime = mDateFormat.format(mDate);
			int invest_type = json.getInt("invest_type");
			if (invest_type == 7) {
				String uuid = UuidUtil.newInstance().getUuid();
				String comid = json.getString("comid");
				// 每股价格
				String stock_price = json.getString("stock_price");
				// 总股数
				String stock_count = json.getString("stock_count");
				// 购买时间
				String invest_time = json.getString("invest_time");
				String remark = json.getString("remark");
                database.execSQL("INSERT INTO ptop_invest_stock "
                        + "(id,uid,comid,stock_price,stock_count,add_time,local_update_time,invest_type,invest_time,come_from,remark,ismodified,profit,uuid)"
                        + " VALUES "
                        + "(0,"
                        + uid_ + ","
                        + comid + ","
                        + stock_price +","
                        + stock_count + ",'"
                        + updateTime + "','"
                        + updateTime + "',"
                        + invest_type + ",'"
                        + invest_time + "',"
                        + "3,"
                        + "?,"
                        + "1,"
                        + "0,"
                        + "'" + uuid + "')",
                        new Object[] { remark }
                        );
                // 获取自增长id
                String sql = "select last_insert_rowid() from ptop_invest_stock";
                Cursor cursor_ = database.rawQuery(sql, null);
                try{
                  
                  if (cursor_.moveToFirst()){
                      int localiid = cursor_.getInt(0);
                    
                        database.execSQL("INSERT INTO ptop_invest_oplog "
                                + "(id,uid,comid,investtype,localiid,iid,optype,opmoney,oldmoney,newmoney,stockcount,stockprice,profit,addtime,ismodified,uuid,i_uuid)"
                                + " VALUES"
                                + "(0,"
                                + uid_ + ","
                                + json.getString("comid") + ","
                                + json.getString("invest_type") + ","
                                + localiid +","
                                + "0,"
                                + "1,"
                                + json.getString("money") + ","
                                + "0,"
                                + json.getString("money") + ","
                                + json.getString("stock_count") + ","
                                + json.getString("stock_price")+ ","
                                + "0,'"
                                + json.getString("invest_time")+ "',"
                                + "1,'"
                                + UuidUtil.newInstance().getUuid()+ "','"
                                + uuid+ "')"
                        );
                 
                  }
                  
                } catch (Exception e) {
                  
                } finally {
                  cursor_.close();
                }
			} else if (invest_type == 8) {
				// 每份基金价格
                double financial_price = json.getDouble("money")
                    / json.getDouble("fund_count");
                financial_price = Math.round(financial_price * 10000) / (double) 10000;
				String uuid = UuidUtil.newInstance().getUuid();
				String comid = json.getString("comid");
				// 份数
				String fund_count = json.getString("fund_count");
				// 购买时间
				String invest_time = json.getString("invest_time");
				// 备注
				String remark = json.getString("remark");
				String money = json.getString("money");
				String purchase_rate = json.getString("purchase_rate");
              
                database.execSQL(
                        "INSERT INTO ptop_invest_fund "
                                + "(id,uid,comid,fund_price,fund_count,invest_time,add_time,local_update_time,come_from,invest_type,remark,ismodified,profit,money,purchase_rate,redemption_money,bonus_money,uuid)"
                                + " VALUES " + "(0,"
                                + uid_ + ","
                                + comid + ","
                                + financial_price + ","
                                + fund_count + ",'"
                                + invest_time + "','"
                                + updateTime + "','"
                                + updateTime + "',"
                                + "3" + ","
                                + invest_type + ","
                                + "?,"
                                + "1" + ","
                                + "0" + ","
                                + money + ","
                                + purchase_rate + ","
                                + "0" + ","// 赎回金额
                                + "0" + ",'"// 分红金额
                                + uuid + "')",
                        new Object[] { remark }
                        );
                
                // 获取自增长id
                StringBuilder sql=new StringBuilder("select last_insert_rowid() from ptop_invest_fund");
                Cursor cursor_ = database.rawQuery(sql.toString(), null);
                try{
                  
                  if (cursor_.moveToFirst()){
                      int localiid = cursor_.getInt(0);
                      
                        database.execSQL("INSERT INTO ptop_invest_oplog "
                                + "(id,uid,comid,investtype,localiid,iid,optype,opmoney,oldmoney,newmoney,stockcount,stockprice,profit,addtime,ismodified,uuid,i_uuid)"
                                + " VALUES"
                                + "(0,"
                                + uid_ + ","
                                + json.getString("comid") + ","
                                + json.getString("invest_type") + ","
                                + localiid +","
                                + "0,"
                                + "1,"
                                + json.getString("money") + ","
                                + "0,"
                                + json.getString("money") + ","
                                + json.getString("fund_count") + ","
                                + json.getString("fund_price")+ ","
                                + "0,'"
                                + json.getString("invest_time")+ "',"
                                + "1,'"
                                + UuidUtil.newInstance().getUuid()+ "','"
                                + uuid+ "')"
                        );
                  
                  }
                  
                } catch (Exception e) {
                } finally {
                  cursor_.close();
                }
			}else if(invest_type == 9){
				
				String uuid = UuidUtil.newInstance().getUuid();
				String comid = json.getString("comid");
				// 基金总额
				String money = json.getString("money");
				// 收益
				String profit = json.getString("profit");
				String investType = json.getString("invest_type");
				String work_date = json.getString("work_date");
				String remark = json.getString("remark");
				
				database.execSQL("INSERT INTO ptop_invest_money_fund "
		                + "(id,uid,comid,money,profit,invest_type,work_date,add_time,local_update_time,remark,come_from,ismodified,uuid)"
		                + " VALUES "
		                + "(0,"
		                + uid_ + ","
		                + comid + ","
		                + money +","
		                + profit + ","
		                + investType + ",'"
		                + work_date + "','"
		                + updateTime + "','"
		                + updateTime + "',"
		                + "?,"
		                + "3,"
		                + "1,'"
		                + uuid+ "')",
		                new Object[] { remark }
		        );
				// 获取自增长id
                StringBuilder sql=new StringBuilder("select last_insert_rowid() from ptop_invest_money_fund");
                Cursor cursor_ = database.rawQuery(sql.toString(), null);
                try{
                  
                  if (cursor_.moveToFirst()){
                      int localiid = cursor_.getInt(0);
                    
                        database.execSQL("INSERT INTO ptop_invest_oplog "
                                + "(id,uid,comid,investtype,localiid,iid,optype,opmoney,oldmoney,newmoney,stockcount,stockprice,profit,addtime,ismodified,uuid,i_uuid)"
                                + " VALUES"
                                + "(0,"
                                + uid_ + ","
                                + json.getString("comid") + ","
                                + json.getString("invest_type") + ","
                                + localiid +","
                                + "0,"
                                + "1,"
                                + json.getString("money") + ","
                                + "0,"
                                + json.getString("money") + ","
                                + "0,"
                                + json.getString("money")+ ","
                                + json.getString("profit")+ ",'"
                                + json.getString("work_date")+ "',"
                                + "1,'"
                                + UuidUtil.newInstance().getUuid()+ "','"
                                + uuid+ "')"
                        );
                  
                  }
                  
                } catch (Exception e) {
                } finally {
                  cursor_.close();
                }
			}else if(invest_type == 5 || invest_type == 6){
				
				String uuid = UuidUtil.newInstance().getUuid();
				String comid = json.getString("comid");
				String investType = json.getString("invest_type");
				String work_date = json.getString("work_date");
				String money = json.getString("money");
				String month = json.getString("month");
				String time_flag = json.getString("time_flag");
				String invest_time = json.getString("invest_time");
				String remark = json.getString("remark");
				String status = json.getString("status");
				String profit = json.getString("profit");
				String rate = json.getString("rate");
				// 到期日默认当前日期
				String tmp = json.optString("expiration_date", updateTime);
				
				database.execSQL(
						"INSERT INTO ptop_invest_bank "
						+ "(id,uid,comid,invest_type,work_date,money,month,time_flag,invest_time,local_update_time,come_from,remark,status,add_time,profit,rate,ismodified,expiration_date,uuid)"
						+ " VALUES " + "(0,"
						+ uid_ + ","
						+ comid + ","
						+ investType + ",'"
						+ work_date + "',"
						+ money + ","
						+ month + ","
						+ time_flag + ",'"
						+ invest_time + "','"
						+ updateTime + "',"
						+ "3,"
						+ "?,"
						+ status + ",'"
						+ updateTime + "',"
						+ profit + ","
						+ rate + ","
						+ "1,'"
						+ tmp + "','"
						+ uuid + "')",
						new Object[] { remark }
				);
				
				// 获取自增长id
				String sqlstr = "select last_insert_rowid() from ptop_invest_bank";
				Cursor cursor = database.rawQuery(sqlstr, null);
				try{
		           
				  if (cursor.moveToFirst()){
				      int localiid = cursor.getInt(0);
				      
                        database.execSQL("INSERT INTO ptop_invest_oplog "
                                + "(id,uid,comid,investtype,localiid,iid,optype,opmoney,oldmoney,newmoney,stockcount,stockprice,profit,addtime,ismodified,uuid,i_uuid)"
                                + " VALUES"
                                + "(0,"
                                + uid_ + ","
                                + json.getString("comid") + ","
                                + json.getString("invest_type") + ","
                                + localiid +","
                                + "0,"
                                + "1,"
                                + json.getString("money") + ","
                                + "0,"
                                + json.getString("money") + ","
                                + "0,"
                                + "0,"
                                + "0,'"
                                + json.getString("invest_time")+ "',"
                                + "1,'"
                                + UuidUtil.newInstance().getUuid()+ "','"
                                + uuid+ "')"
                        );
				    
				  }
		  
				} catch (Exception e) {
				  
				} finally {
					cursor.close();
				}
			}
			
			
			database.setTransactionSuccessful();
		}catch (JSONException e) {
			
		}catch (Exception e) {
		}
		database.endTransaction();
		 

	}

	public void updateOtherInvest(JSONObject json) {
		try{
		database.beginTransaction();
		Date mDate = new Date();
		String logDateStr = mDateFormat.format(mDate);
		
		int type = json.getInt("invest_type");
		if(type == 9){
			String id = json.getString("id"); // 货币基金id
			String uid = json.getString("uid"); // 用户id
			String comid = json.getString("comid"); // 公司id
			String money = json.getString("money"); // 货币基金购买金额
			String profit = json.getString("profit"); // 货币基金收益
			String work_date = json.getString("work_date");
			String remark = json.getString("remark"); // 备注
			String come_from = json.getString("come_from"); // 来源
			String localid = json.getString("localid"); // 本地表id

			String order = "UPDATE ptop_invest_money_fund SET " + "id =" + id//
					+ ",uid=" + uid + //
					",comid =" + comid + //
					",money=" + money + //
					",profit=" + profit + //
					",invest_type=" + type + //
					",work_date='" + work_date + "'" + //
					",local_update_time='" + logDateStr + "'" + //
					",remark=?" + //
					",come_from=" + come_from + //
					",ismodified = 2"+
					"  WHERE localid = "
					+ localid;
			database.execSQL(order, new Object[] { remark });
			database.setTransactionSuccessful();
		}else if(type == 5 || type == 6){
			String id = json.getString("id");
			String uid = json.getString("uid"); // 用户id
			String comid = json.getString("comid"); // 公司id
			String work_date = json.optString("work_date");
			String money = json.getString("money");
			int month = json.optInt("month");
			int time_flag = json.optInt("time_flag"); 
			String invest_time = json.optString("invest_time"); 
			String remark = json.getString("remark"); // 备注
			String come_from = json.optString("come_from",String.valueOf(3)); // 来源
			String status = json.optString("status");
			String profit = json.optString("profit","0");
			String rate = json.getString("rate");
			String expiration_date = json.optString("expiration_date");
			String localid = json.getString("localid"); // 本地表id
			
			String order = "UPDATE ptop_invest_bank SET " + "id =" + id//
					+ ",uid=" + uid + //
					",comid =" + comid + //
					",invest_type =" + type+//
					",work_date='" + work_date + "'" + //
					",money=" + money + //
					",month="+month + //
					",time_flag=" + time_flag + //
					",invest_time='"+invest_time+"'" + //
					",local_update_time='" + logDateStr + "'" + //
					",remark=?" + //
					",come_from=" + come_from + //
					",status=" + status + //
					",profit=" + profit + //
					",rate=" + rate + //
					",expiration_date='" + expiration_date + "'" + //
					",ismodified = 2"+
					"  WHERE localid = "
					+ localid;
			database.execSQL(order, new Object[] { remark });
			database.setTransactionSuccessful();
		}else if(type == 7){
			String stock_count = json.getString("stock_count");
			String stock_price = json.getString("stock_price");
			String invest_time = json.getString("invest_time");
			String remark = json.getString("remark");
			String localid = json.getString("localid");

			InvestStockDao investStockDao = daoSession.getInvestStockDao();
			InvestStock oStock = investStockDao.queryBuilder().where(
					InvestStockDao.Properties.Localid.eq(json.getString("localid"))).unique();

			String order = "update ptop_invest_stock set stock_count =" + stock_count + ",stock_price ="
					+ stock_price + ",local_update_time='" + logDateStr + "',invest_time='"
					+ invest_time + "',remark = ?,ismodified = 2 where localid =" + localid;
			database.execSQL(order, new Object[] { remark });
			
			String uid_ = LoginManager.getInstance().getUid();
			String comid = json.getString("comid");
			String investType = "7";
			String operType = "3";
			String opMoney = json.getString("money");
			String moneyNew = "0";
			String stockCount = json.getString("stock_count");
			String stockPrice = json.getString("stock_price");
			String addTime = json.getString("invest_time");
			
			String localiid= json.getString("localid"); // 本地表id
			String iid = json.getString("id");
			
			String sql = "',";
			sql += 1;
			sql +=",'"+ UuidUtil.newInstance().getUuid();
			sql +="','"+ oStock.getUuid();
			sql += "')";
			order = "INSERT INTO ptop_invest_oplog "
			+ "(id,uid,comid,investtype,localiid,iid,optype,opmoney,oldmoney,newmoney,stockcount,stockprice,profit,addtime,ismodified,uuid,i_uuid)"
			+ " VALUES(0,"+ uid_ + "," + comid + "," + investType + "," + localiid +"," + iid + ","
					+ operType + "," + opMoney + "," + "0," + moneyNew + "," + stockCount + ","
					+ stockPrice + "," + "0" + ",'" + addTime + sql;
			
			database.execSQL(order);
			database.setTransactionSuccessful();
		}else if(type == 8){
			
			String order = "update ptop_invest_fund set fund_count =" + json.getString("fund_count")//
					+ ",fund_price =" + json.getString("fund_price")//
					+ ",local_update_time='" + logDateStr + "'"//
					+ ",invest_time='" + json.getString("invest_time") + "'"//
					+ ",remark = ?"//
					+ ",purchase_rate = "+json.optString("purchase_rate","0")//
					+ ",ismodified = 2"//
					+ ",money="+json.getDouble("money")//
					+ " where localid =" + json.getString("localid");
			
			// 更新原数据表
			database.execSQL(order, new Object[] { json.getString("remark") });
			
			InvestFundDao investFundDao = daoSession.getInvestFundDao();
            InvestFund investFund = investFundDao.queryBuilder().where(
                    InvestFundDao.Properties.Localid.eq(json.getString("localid"))).unique();
            
            StringBuilder sql0 = new StringBuilder();
            sql0.append("INSERT INTO ptop_invest_oplog ");
            sql0.append("(id,uid,comid,investtype,localiid,iid,optype,opmoney,oldmoney,newmoney,stockcount,stockprice,profit,addtime,ismodified,uuid,i_uuid)");
            sql0.append(" VALUES(0,");
            sql0.append(LoginManager.getInstance().getUid());           //当前用户id
            sql0.append(",");
            sql0.append(json.getString("comid"));        //平台id
            sql0.append(",");
            sql0.append(8);                        //投资类型
            sql0.append(",");
            sql0.append(json.getString("localid"));    //本地表id
            sql0.append(",");
            sql0.append(json.getString("id"));
            sql0.append(",");
            sql0.append(3);                   //操作类型
            sql0.append(",");
            sql0.append(json.getString("money"));                        //操作金额
            sql0.append(",");
            sql0.append("0");        //操作前金额
            sql0.append(",");
            sql0.append("0");   //操作后金额
            sql0.append(",");
            sql0.append(json.getString("fund_count"));        //操作份数变更
            sql0.append(",");
            sql0.append(json.getString("fund_price"));        //操作份数价格变更
            sql0.append(",");
            sql0.append("0");// 基金获取的收益
            sql0.append(",'");
            sql0.append(logDateStr);
            sql0.append("',");
            sql0.append("1");                     //ismod
            sql0.append(",'");
            sql0.append(UuidUtil.newInstance().getUuid());
            sql0.append("','");
            sql0.append(investFund.getUuid());
            sql0.append("'");
            sql0.append(")");
            database.execSQL(sql0.toString());
			database.setTransactionSuccessful();
		}
		} catch (JSONException e) {
			
		}
		database.endTransaction(); 
	}
	
	/**
	 * 
	 * @Title: getOperLog
	 * 
	 * @Description: 获取各投资操作日志
	 * 
	 * @param localid
	 *            本地表id
	 * @param invest_type
	 *            业务类型
	 * @return JSONArray
	 */
	public JSONArray getOperLog(int localid, int invest_type) {
		String sqlstr = "select * from ptop_invest_oplog " + "where localiid = "
				+ localid + " and investtype =" + invest_type + " order by addtime desc";
		Cursor cursor = database.rawQuery(sqlstr, null);
		JSONArray oplog = new JSONArray();

		try {
			while (cursor.moveToNext()){
				JSONObject patten = genOperLogInfo(cursor);
				oplog.put(patten);
			}
			
		} catch (Exception e) {
			
		} finally {
			cursor.close();
		}

		return oplog;
	}




}
