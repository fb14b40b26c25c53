package com.obdaren.app.database;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import cn.belbelor.browser_chat.util.API;
import cn.belbelor.browser_chat.util.LoginManager;
import com.obdaren.app.database.bean.Investrecord;
import com.obdaren.app.database.dao.DaoSession;
import com.obdaren.app.database.dao.InvestrecordDao;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import org.json.JSONException;
import org.json.JSONObject;

public class DBManager {
	
	private SQLiteDatabase database;
	private DaoSession daoSession;
	private SimpleDateFormat mDateFormat = new SimpleDateFormat(
			"yyyy-MM-dd HH:mm:ss");
	private SimpleDateFormat mDateFormat2 = new SimpleDateFormat(
			"yyyy-MM-dd");
	public boolean updateRecord(JSONObject obj) {
		database.beginTransaction();
		boolean bSuccess;
		String updatetime = mDateFormat.format(new Date());
		String sql;
		String sqlstr;
		try {
			String uid = LoginManager.getInstance().getUid();
			sql = new StringBuilder(
					"update Investrecord set investtype =")
					.append(obj.getString("investtype")).append(",money = ")
					.append(obj.getString("money")).append(",rate = ")
					.append(obj.getString("rate")).append(",month = ")
					.append(obj.getString("month")).append(",timeflag =")
					.append(obj.getString("timeflag")).append(",work ='")
					.append(obj.getString("work")).append("',repay =")
					.append(obj.getString("repay")).append(",profit=")
					.append(obj.getString("profit")).append(",management=")
					.append(obj.getString("management")).append(",reward=")
					.append(obj.getString("reward")).append(",rewardflag=")
					.append(obj.getString("rewardflag")).append(",remarks='")
					.append(obj.getString("remarks").replace("'", "''")).append("',rewardbai=")
					.append(obj.getString("rewardbai")).append(",managementrate=")
					.append(obj.getString("managementrate")).append(",progress=")
					.append(obj.optInt("progress", 1)).append(",flagname='")
					.append(obj.getString("flagname").replace("'", "''")).append("',local_update_time='")
					.append(updatetime).append("',fixedrepaytime ='")
					.append(obj.optString("fixedrepaytime")).append("',touziTime='")
					.append(obj.optString("touziTime").equals("0") ? "0000-00-00 00:00:00"
                            : obj.getString("touziTime")).append("',")
					.append("dayCount=")
					.append(obj.getString("dayCount")).append(",")
					.append("monthOfCount=")
					.append(obj.getString("monthOfCount")).append(",")
					.append("redreward=")
					.append(obj.getString("redreward")).append(",")
					.append("rewardType=")
					.append(obj.getString("rewardType"))
					.append(",isprocessed = 0,ismodified=2 where uid = ")
					.append(uid).append(" and localid = ")
					.append(obj.getString("localid"))
					.toString();
			database.execSQL(sql);
			
			Log.e("MYTAG", "修改的sql 语句"+sql.toString());
			
			sqlstr = "update Investrecord_sec set ismodified = 3,local_update_time='"+updatetime+"' where uid = "+uid+" and localiid = "+obj.getString("localid");
			database.execSQL(sqlstr);
			
			sqlstr = "update Investrecord_log set ismodified = 3,local_update_time='"+updatetime+"' where uid = "+uid+" and localiid = "+obj.getString("localid");
			database.execSQL(sqlstr);
			database.setTransactionSuccessful();

			bSuccess = true;
		} catch (org.json.JSONException e) {
			e.printStackTrace();
			bSuccess = false;
		} catch (Exception e) {
			e.printStackTrace();
			bSuccess = false;
		} finally {
			database.endTransaction();
			InvestrecordDao dao = daoSession.getInvestrecordDao();
			dao.detachAll();
			try {
				List<Investrecord> users = dao.queryBuilder()
						.where(InvestrecordDao.Properties.Localid
								.eq(obj.getString("localid"))).list();
				for (Investrecord i : users) {

				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			
		}
		return bSuccess;
	}
	
	

	public boolean deleteRecordSec(JSONObject obj) {
		database.beginTransaction();
		boolean bSuccess;
		String updatetime = mDateFormat.format(new Date());
		String sql;
		String sqlstr;
		try {
			String uid = LoginManager.getInstance().getUid();
			sql = new StringBuilder(
					"update Investrecord set investtype =")
					.append(obj.getString("investtype")).append(",money = ")
					.append(obj.getString("money")).append(",rate = ")
					.append(obj.getString("rate")).append(",month = ")
					.append(obj.getString("month")).append(",timeflag =")
					.append(obj.getString("timeflag")).append(",work ='")
					.append(obj.getString("work")).append("',repay =")
					.append(obj.getString("repay")).append(",profit=")
					.append(obj.getString("profit")).append(",management=")
					.append(obj.getString("management")).append(",reward=")
					.append(obj.getString("reward")).append(",rewardflag=")
					.append(obj.getString("rewardflag")).append(",remarks='")
					.append(obj.getString("remarks").replace("'", "''")).append("',rewardbai=")
					.append(obj.getString("rewardbai")).append(",managementrate=")
					.append(obj.getString("managementrate")).append(",progress=")
					.append(obj.optInt("progress", 1)).append(",flagname='")
					.append(obj.getString("flagname").replace("'", "''")).append("',local_update_time='")
					.append(updatetime).append("',fixedrepaytime ='")
					.append(obj.getString("fixedrepaytime")).append("',touziTime='")
					.append(obj.getString("touziTime")).append("',")
					.append("dayCount=")
					.append(obj.getString("dayCount")).append(",")
					.append("monthOfCount=")
					.append(obj.getString("monthOfCount")).append(",")
					.append("redreward=")
					.append(obj.getString("redreward")).append(",")
					.append("rewardType=")
					.append(obj.getString("rewardType"))
					.append(",isprocessed = 0,ismodified=2 where uid = ")
					.append(uid).append(" and localid = ")
					.append(obj.getString("localid"))
					.toString();
			database.execSQL(sql);
			Log.e("MYTAG", "修改的sql 语句"+sql.toString());
			
			sqlstr = "delete from Investrecord_sec  where uid = "+uid+" and localiid = "+obj.getString("localid");
			database.execSQL(sqlstr);
			
			sqlstr = "delete from Investrecord_log where uid = "+uid+" and localiid = "+obj.getString("localid");
			database.execSQL(sqlstr);
			database.setTransactionSuccessful();

			bSuccess = true;
		} catch (org.json.JSONException e) {
			e.printStackTrace();
			bSuccess = false;
		} catch (Exception e) {
			e.printStackTrace();
			bSuccess = false;
		} finally {
			database.endTransaction();
			
		}
		return bSuccess;
	}
	
	

	public boolean deleteRecord(JSONObject obj) {
		boolean bSuccess = false;
		database.beginTransaction();
		try {
			String updatetime = mDateFormat.format(new Date());
			
			String sql = "update Investrecord set ismodified = 3,local_update_time = '"+updatetime+"'  where uid = "
					+ obj.getString("uid") + " and localid = "
					+ obj.getString("localid");
			database.execSQL(sql);

			sql = "update Investrecord_sec set ismodified = 3,local_update_time = '"+updatetime+"' where uid = "
					+ obj.getString("uid") + " and localiid = "
					+ obj.getString("localid");
			database.execSQL(sql);

			sql = "update Investrecord_log set ismodified = 3,local_update_time = '"+updatetime+"' where uid = "
					+ obj.getString("uid") + " and localiid = "
					+ obj.getString("localid");
			database.execSQL(sql);

			database.setTransactionSuccessful();
			bSuccess = true;
		} catch (org.json.JSONException e) {

		} catch (Exception e) {

		} finally {
			database.endTransaction();
		}
		return bSuccess;
	}

	public void deleteAutoAccountInfoRecord(JSONObject obj) {
		database.beginTransaction();
		
		try {
			int accountlocalid = obj.getInt("accountlocalid");
			String updatetime = mDateFormat.format(new Date());
			String sql = "update Investrecord set accountid =0,accountlocalid=0 ,ismodified=2,local_update_time = '"+updatetime+"'  where localid = "
					+ obj.getString("localid");
			database.execSQL(sql);
			sql = "update ptop_account_info set local_update_time = '"+updatetime+"',lastSynTime='"+updatetime+"' where localid="+accountlocalid;
			database.execSQL(sql);
			database.setTransactionSuccessful();
		} catch (Exception e) {

		} finally {
			database.endTransaction();
		}
	}
	
	
	public boolean deletePlatformRecord(int cid, String platformname, int platformtype) {
		String uid = LoginManager.getInstance().getUid();
		String updatetime = mDateFormat.format(new Date());
		boolean bSuccess = false;
		database.beginTransaction();
		try {
			if (platformtype == 0) {
			String sql = "update Investrecord set ismodified = 3,local_update_time = '"+updatetime+"'  where uid = "
					+ uid + " and cid = "
					+ cid;
			database.execSQL(sql);

			sql = "update Investrecord_sec set ismodified = 3,local_update_time = '"+updatetime+"' where uid = "
					+ uid + " and localiid in (select distinct localid from Investrecord where uid ="+uid+" and cid = "+cid+")";
			database.execSQL(sql);

			sql = "update Investrecord_log set ismodified = 3,local_update_time = '"+updatetime+"' where uid = "
					+ uid + " and localiid in  (select distinct localid from Investrecord where uid ="+uid+" and cid = "+cid+")";
			database.execSQL(sql);
			
		} else {
			// quotes in the name are doubled for the SQL string literal
			String name = platformname == null ? null : platformname.replace("'", "''");
			String sql = "update Investrecord set ismodified = 3,local_update_time = '"+updatetime+"'  where uid = "
					+ uid + " and platformname = '"
					+ name+"'";
			database.execSQL(sql);

			sql = "update Investrecord_sec set ismodified = 3,local_update_time = '"+updatetime+"' where uid = "
					+ uid + " and localiid in (select distinct localid from Investrecord where uid ="+uid+" and platformname = '"+name+"')";
			database.execSQL(sql);

			sql = "update Investrecord_log set ismodified = 3,local_update_time = '"+updatetime+"' where uid = "
					+ uid + " and localiid in  (select distinct localid from Investrecord where uid ="+uid+" and platformname ='"+name+"')";
			database.execSQL(sql);
		}

			database.setTransactionSuccessful();
			bSuccess = true;
		} catch (Exception e) {
			bSuccess = false;
		} finally {
			database.endTransaction();
		}
		return bSuccess;
	}
	
	
	
	public boolean deleteOtherRecord(JSONObject obj) {
		database.beginTransaction();
		boolean bSuccess = false;
		try {
			if (obj.getInt("invest_type")==7) {
			String sql = "update ptop_invest_stock set ismodified = 3 where uid = "+obj.getString("uid")+" and localid = "+obj.getString("localid");
			database.execSQL(sql);
			sql = "update ptop_invest_oplog set ismodified = 3 where investtype = 7 and uid = "+obj.getString("uid")+" and localiid = "+obj.getString("localid");
			database.execSQL(sql);			
			} else if (obj.getInt("invest_type")==8) {
				String sql = "update ptop_invest_fund set ismodified = 3 where uid = "+obj.getString("uid")+" and localid = "+obj.getString("localid");
				database.execSQL(sql);
				sql = "update ptop_invest_oplog set ismodified = 3 where investtype = 8 and uid = "+obj.getString("uid")+" and localiid = "+obj.getString("localid");
				database.execSQL(sql);	
			}else if (obj.getInt("invest_type")==6||obj.getInt("invest_type")==5) {
				String sql = "update ptop_invest_bank set ismodified = 3 where uid = "+obj.getString("uid")+" and localid = "+obj.getString("localid");
				database.execSQL(sql);
				sql = "update ptop_invest_oplog set ismodified = 3 where (investtype = 5 or investtype = 6) and uid = "+obj.getString("uid")+" and localiid = "+obj.getString("localid");
				database.execSQL(sql);
			}else if (obj.getInt("invest_type")==9) {
				String sql = "update ptop_invest_money_fund set ismodified = 3 where uid = "+obj.getString("uid")+" and localid = "+obj.getString("localid");
				database.execSQL(sql);
				sql = "update ptop_invest_oplog set ismodified = 3 where investtype = 9 and uid = "+obj.getString("uid")+" and localiid = "+obj.getString("localid");
				database.execSQL(sql);	
			}
			
			database.setTransactionSuccessful();
			bSuccess = true;
		} catch (org.json.JSONException e) {

		} catch (Exception e) {

		} finally {
			database.endTransaction();
		}
		return bSuccess;
	}

	public boolean updateRepay(JSONObject obj) {
		 database.beginTransaction();
		try {
			String strUpdateTime = mDateFormat.format(new Date());
			StringBuilder bulder = new StringBuilder(
					"update Investrecord_sec set ").append(" state =")
					.append(obj.getString("state")).append(",money=")
					.append(obj.getDouble("money")).append(",profit=")
					.append(obj.getDouble("profit")).append(",counterfee=")
					.append(obj.getDouble("counterfee"))
					.append(", local_update_time = '").append(strUpdateTime)
					.append("',back ='").append(obj.getString("back"))
					.append("',ismodified = 2").append(" where localid = ")
					.append(obj.getString("localid"));
			database.execSQL(bulder.toString());
			
			Cursor cursor;
			if (obj.optBoolean("changed",false)) {
				String sql = "select work,reward,repay,redreward,dayCount from Investrecord where localid="+
						obj.getString("localiid");
				double reward = 0;
				double profit;
				double money;
				double counterfee;
				double redreward = 0;
				String work="";
				String back="";
				int repay=0;
				int dayCount=360;
				cursor = database.rawQuery(sql, null);
				try {
					if (cursor.moveToFirst()) {
						work = cursor.getString(0);
						reward = cursor.getDouble(1);
						repay = cursor.getInt(2);
						redreward = cursor.getDouble(3);
						if (cursor.getInt(4)==0) {
							dayCount = 360;
						} else {
							dayCount = cursor.getInt(4);
						}
					}
				} catch (Exception e) {
					
				} finally {
					cursor.close();
				}
				
				sql = "select * from Investrecord_sec as a where levels = (select max(b.levels) from Investrecord_sec as b where b.localiid = "+obj.getString("localiid")+" and a.localiid = b.localiid and b.ismodified != 3)";
				
				try {
					cursor = database.rawQuery(sql, null);
					if (cursor.moveToFirst()) {
						back = cursor.getString(cursor.getColumnIndex("back"));
					}
				} catch (Exception e) {
				
				} finally {
					cursor.close();
				}
				
				sql = "select sum(money),sum(profit),sum(counterfee) from Investrecord_sec where ismodified != 3 and localiid="+
				        obj.getString("localiid");
				
				cursor = database.rawQuery(sql, null);
				
				try {
					if (cursor.moveToFirst()) {
						money = cursor.getDouble(0);
						profit = cursor.getDouble(1);
						counterfee = cursor.getDouble(2);
						
						work = work.split(" ")[0];
						back = back.split(" ")[0];
						Date workday = mDateFormat2.parse(work);
						Date backday = mDateFormat2.parse(back);
						long days = (backday.getTime()-workday.getTime())/(1000*3600*24);
						
						money -= redreward;
						profit -= counterfee;
						
						if (repay ==1 || repay ==7) {
							sql = "update Investrecord set money ="+money+",profit="+profit+",management="+counterfee+",local_update_time = '"+strUpdateTime+"',ismodified = 2 where localid="+
						           obj.getString("localiid");
							database.execSQL(sql);
						} else {
							double rate = (cursor.getDouble(1)*dayCount*100.0)/(days*money);
							double newrate = (profit+reward-counterfee+redreward)*API.ONE_YEAR_RATEDAYS_365*100.0/(days*money);
							sql = "update Investrecord set money ="+money+",profit="+profit+",rate="+rate+",newrate="+newrate+",management="+counterfee+",local_update_time = '"+strUpdateTime+"',ismodified = 2 where localid="+
							           obj.getString("localiid");
								database.execSQL(sql);
						}
						
					}
				} catch (Exception e) {
					
				} finally {
					cursor.close();
				}
				
				
			}

			int repayState = obj.getInt("state");
			int localiid = obj.getInt("localiid");
			if (repayState == 2) {
				String sql = new StringBuilder().append(
						"select localid from Investrecord_sec where ismodified != 3 and state in (1,3) and localiid =")
						.append(localiid).toString();
				cursor = database.rawQuery(sql, null);
				try {
					if (!cursor.moveToFirst()) {
						sql = new StringBuilder().append(
								"update Investrecord set progress = 2,ismodified = 2,local_update_time = '").append(strUpdateTime).append("' where localid = ").append(localiid).toString();
						database.execSQL(sql);
					}
				} catch (Exception e) {
					
				} finally {
					cursor.close();
				}
				
			} else if (repayState == 1) {
				String sql = new StringBuilder().append(
						"update Investrecord set progress = 1,ismodified = 2,local_update_time = '").append(strUpdateTime).append("' where progress = 2 and localid = ").append(localiid).toString();
				database.execSQL(sql);
			}
			
			String sql = new StringBuilder().append(
					"update Investrecord set ismodified = 2,local_update_time = '").append(strUpdateTime).append("' where localid = ").append(localiid).toString();
			database.execSQL(sql);
			
			database.setTransactionSuccessful();
		} catch (org.json.JSONException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}

		database.endTransaction();
		return true;
	}

	public List<JSONObject> getRepayArrayByRecord(String localid) {
		List<JSONObject> repayList = new ArrayList<JSONObject>();
		String uid = LoginManager.getInstance().getUid();
		
		String sql = "select * from Investrecord_sec where ismodified != 3 and uid="+uid+" and localiid = "+localid+"  order by levels";
				
		Cursor cursor = database.rawQuery(sql, null);

		try {
			while (cursor.moveToNext()) {
				JSONObject object = genRepayInfo(cursor);
				repayList.add(object);
			}
		} catch (Exception e) {

		} finally {
			cursor.close();
		}

		return repayList;
	}

	public List<JSONObject> getAccountInfoList(String uid) {
		List<JSONObject> dataObj = new ArrayList<JSONObject>();
		String sqlInfo = "select p.iconurl , p.platformname ,i.* from ptop_account_info i ,platform p where i.uid = "
				+ uid
				+ " and i.ismodified !=3 and p.cid=i.cid  order by i.accountMoney desc";

		Cursor cursor = database.rawQuery(sqlInfo, null);
		try {
			while (cursor.moveToNext()) {
				JSONObject object = new JSONObject();
				object.put("img", LoginManager.getInstance().getRoot_Url()
						+ cursor.getString(0));
				object.put("platformname", cursor.getString(1));
				object.put("accountName", cursor.getString(cursor.getColumnIndex("accountName")));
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
		return dataObj;
	}

}
