package com.obdaren.app.database;

import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import cn.belbelor.browser_chat.util.LoginManager;
import com.obdaren.app.bean.SyncFollowedInfo;
import com.obdaren.app.database.bean.ComFund;
import com.obdaren.app.database.bean.ComStock;
import com.obdaren.app.database.bean.Platform;
import com.obdaren.app.database.dao.ComFundDao;
import com.obdaren.app.database.dao.ComStockDao;
import com.obdaren.app.database.dao.DaoSession;
import com.obdaren.app.database.dao.PlatformDao;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Follow flags in isfollowed use 0 and 1 for not followed and followed as last synced, and 2 and 3
 * for the same two states changed offline and not yet uploaded. Platform rows are keyed by cid,
 * stock and fund rows by id.
 */
public class DBManager {
	
	private DaoSession daoSession;
	private SQLiteDatabase database;
	/**
	 * The yyyy-MM-dd pattern makes dates sort as text in date order, which the back <= comparison
	 * in getTodayIndueCount relies on.
	 */
	private SimpleDateFormat mDateFormat2 = new SimpleDateFormat("yyyy-MM-dd"); // 格式化时间 
	
	/**
	 * Stores 2+state, so state 0 gives 2 and state 1 gives 3, marking the change for the next
	 * upload. investtype below 4 means platform, 7 stock and 8 fund; any other value updates
	 * nothing and still returns true.
	 */
	public boolean changePlatformFollow(int investtype,String cid,int state){
		boolean result = true;
		try {
			String sql ="";
			if(investtype<4){
				sql = "update platform"
						+" set isfollowed = "+(2+state)
						+" where cid=?";
				database.execSQL(sql, new Object[]{cid});
			}else if(investtype==8){
				sql = "update ptop_com_fund"
						+" set isfollowed = "+(2+state)
						+" where id=?";
				database.execSQL(sql, new Object[]{cid});
			}else if(investtype==7){
				sql = "update ptop_com_stock"
						+" set isfollowed = "+(2+state)
						+" where id=?";
				database.execSQL(sql, new Object[]{cid});
			}
		} catch (Exception e) {
			// Any SQL failure is reported only as false.
			result = false;
		}
		return result;
	}
	
	/**
	 * 得到全部关注数据
	 */
	public ArrayList<JSONObject> getFollowedPlatformList(int investtype) {
		// Returns rows flagged 1 or 3. For investtype 4 to 6 or above 8 the list is empty. If
		// reading fails partway, the rows read before the failure are returned.
		ArrayList<JSONObject> list = new ArrayList<JSONObject>();
		if(investtype<4){
			Cursor cursor =null;
			try {
				String sql = "select cid,platformname,iconurl,platformurl,averagerate,ratefloat," +
						"newborrowing,borrowingfloat,risklevel,showrisklevel,newdata from platform" +
						" where isfollowed in (1,3) order by newdata desc";
				cursor = database.rawQuery(sql, null);
				while (cursor.moveToNext()) {
					JSONObject jsonObject = new JSONObject();
					jsonObject.put("cid", cursor.getInt(0));
					jsonObject.put("platformname", cursor.getString(1));
					jsonObject.put("iconurl", cursor.getString(2));
					jsonObject.put("platformurl", cursor.getString(3));
					jsonObject.put("averagerate", cursor.getDouble(4));
					jsonObject.put("ratefloat", cursor.getDouble(5));
					jsonObject.put("newborrowing", cursor.getDouble(6));
					jsonObject.put("borrowingfloat", cursor.getDouble(7));
					jsonObject.put("risklevel", cursor.getDouble(8));
					jsonObject.put("showrisklevel", cursor.getString(9));
					jsonObject.put("newdata", cursor.getInt(10));
					list.add(jsonObject);
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (cursor != null) {
					cursor.close();
				}
			}
		}else{
			if(investtype==7){
				Cursor cursor =null;
				ArrayList<JSONObject> list1 = new ArrayList<JSONObject>();
				try {
					// Ids 2783, 2784 and 2787 are read whatever their flag and come first with
					// only id, name, price, now_pic and rate. Ids 2799 and 2795 are dropped even
					// when followed.
					String sql = "select id,stock_name,stock_ticker,price," +
							"now_pic,stock_status," +
							"rate,totalshares" +
							" from ptop_com_stock" +
							" where isfollowed = 1 or isfollowed = 3 or id in (2783,2784,2787)";
					cursor = database.rawQuery(sql, null);
					while (cursor.moveToNext()) {
						int id = cursor.getInt(0);
						JSONObject jsonObject = new JSONObject();
						if(id==2783||id==2784||id==2787){
							jsonObject.put("id", id);
							jsonObject.put("stock_name", cursor.getString(1));
							jsonObject.put("price", cursor.getDouble(3));
							jsonObject.put("now_pic", cursor.getDouble(4));
							jsonObject.put("rate", cursor.getDouble(6));
							list.add(jsonObject);
						}else if(id==2799||id==2795){
							continue;
						}else{
							jsonObject.put("id", id);
							jsonObject.put("stock_name", cursor.getString(1));
							jsonObject.put("stock_ticker", cursor.getString(2));
							jsonObject.put("price", cursor.getDouble(3));
							jsonObject.put("now_pic", cursor.getDouble(4));
							jsonObject.put("stock_status", cursor.getInt(5));
							jsonObject.put("rate", cursor.getDouble(6));
							jsonObject.put("totalshares", cursor.getDouble(7));
							list1.add(jsonObject);
						}
					}
					// Followed stocks are appended only after the loop finishes, so a failure
					// mid-loop leaves just the fixed entries.
					list.addAll(list1);
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					if (cursor != null) {
						cursor.close();
					}
				}
			}else if(investtype==8){
				Cursor cursor =null;
				try {
					String sql = "select id,fund_name,fund_ticker,price,increase" +
							",refresh_time,increase1y from ptop_com_fund" +
							" where isfollowed =1 or isfollowed =3";
					cursor = database.rawQuery(sql, null);
					while (cursor.moveToNext()) {
						JSONObject jsonObject = new JSONObject();
						jsonObject.put("id", cursor.getInt(0));
						jsonObject.put("fund_name", cursor.getString(1));
						jsonObject.put("fund_ticker", cursor.getString(2));
						jsonObject.put("price", cursor.getDouble(3));
						jsonObject.put("increase", cursor.getDouble(4));
						jsonObject.put("refresh_time", cursor.getString(5));
						jsonObject.put("increase1y", cursor.getString(6));
						list.add(jsonObject);
					}
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					if (cursor != null) {
						cursor.close();
					}
				}
			}
		}
		return list;
	}
	
	
	/**
	 * Builds the upload of offline changes. A row flagged 2 is sent as status 2 and a row flagged
	 * 3 as status 1. Stock and fund ids also go under the key cid. count totals the queried rows
	 * of all three tables.
	 */
	public JSONObject getComFollowedOff2ON(){
		JSONObject obj1 = new JSONObject();
		try {
			obj1.put("userid", LoginManager.getInstance().getUid());
			obj1.put("default", 1);
		} catch (JSONException e) {

		}
		String sql = "select cid,isfollowed from platform where isfollowed in(2,3)";
		Cursor cursor = database.rawQuery(sql, null);
		JSONArray ptopArray = new JSONArray();
		int count = 0;
		try {
			while (cursor.moveToNext()) {
				try {
					JSONObject jsonObject = new JSONObject();
					jsonObject.put("cid", cursor.getInt(0));
					if(cursor.getInt(1)==2){
						jsonObject.put("status", 2);
					}else{
						jsonObject.put("status", 1);
					}
					// A row whose JSON put fails is skipped and not counted.
					count++;
					ptopArray.put(jsonObject);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			obj1.put("ptopArray", ptopArray);
		} catch (Exception e) {

		} finally {
			cursor.close();
		}

		sql = "select id,isfollowed from ptop_com_stock where isfollowed in(2,3)";
		cursor = database.rawQuery(sql, null);
		JSONArray  stockArray = new JSONArray();
		JSONObject jsonObject ;
		try {
			while (cursor.moveToNext()) {
				try {
					jsonObject = new JSONObject();
					jsonObject.put("cid", cursor.getInt(0));
					
					if(cursor.getInt(1)==2){
						jsonObject.put("status", 2);
					}else{
						jsonObject.put("status", 1);
					}
					count++;
					stockArray.put(jsonObject);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			// The three fixed stock ids are always sent as followed after the queried rows and are
			// not added to count. If one of them is also flagged 2 or 3, it appears twice.
			jsonObject = new JSONObject();
			jsonObject.put("cid", 2783);
			jsonObject.put("status", 1);
			stockArray.put(jsonObject);
			jsonObject = new JSONObject();
			jsonObject.put("cid", 2784);
			jsonObject.put("status", 1);
			stockArray.put(jsonObject);
			jsonObject = new JSONObject();
			jsonObject.put("cid", 2787);
			jsonObject.put("status", 1);
			stockArray.put(jsonObject);
			obj1.put("stockArray", stockArray);
		} catch (Exception e) {

		} finally {
			cursor.close();
		}

		//基金
		sql = "select id,isfollowed from ptop_com_fund where isfollowed in(2,3)";
		cursor = database.rawQuery(sql, null);
		JSONArray  fundArray = new JSONArray();
		try {
			while (cursor.moveToNext()) {
				try {
					jsonObject = new JSONObject();
					jsonObject.put("cid", cursor.getInt(0));
					
					if(cursor.getInt(1)==2){
						jsonObject.put("status", 2);
					}else{
						jsonObject.put("status", 1);
					}
					count++;
					fundArray.put(jsonObject);
				} catch (JSONException e) {
					e.printStackTrace();
				}

			}

			obj1.put("fundArray", fundArray);
			// count is written only here, so a failure in the fund part leaves the payload without
			// fundArray and count.
			obj1.put("count", count);
		} catch (Exception e) {

		} finally {
			cursor.close();
		}

		return obj1;
	}
	
	/**
	 * 同步关注本地数据
	 */
	public void doComFollowedOn2Off(SyncFollowedInfo syncFollowedInfo){
		// Applies the server's answer. detachAll drops cached entities so the queries below read
		// the rows as the raw flag updates left them.
		PlatformDao 	platformDao = daoSession.getPlatformDao();
		platformDao.detachAll();
		database.beginTransaction();
		try {
			List<Platform> ptopArray = syncFollowedInfo.getPtopArray();
			if(ptopArray!=null){
				Platform updatePlatform;
				for (Platform platform : ptopArray) {
					// If no row matches the cid, unique() yields null. The exception that follows
					// rolls back the whole sync, and the offline flags stay set for a later
					// upload.
					updatePlatform = platformDao.queryBuilder()
							.where(PlatformDao.Properties.Cid.eq(platform.getCid())).unique();
					updatePlatform.setAveragerate(platform.getAveragerate());
					updatePlatform.setRatefloat(platform.getRatefloat());
					updatePlatform.setNewborrowing(platform.getNewborrowing());
					updatePlatform.setBorrowingfloat(platform.getBorrowingfloat());
					updatePlatform.setInvestmentnum(platform.getInvestmentnum());
					updatePlatform.setInvestmentfloat(platform.getInvestmentfloat());
					updatePlatform.setComstarttime(platform.getComstarttime());
					updatePlatform.setRisklevel(platform.getRisklevel());
					updatePlatform.setShowrisklevel(platform.getShowrisklevel());
					updatePlatform.setNewdata(platform.getNewdata());
					
					platformDao.updateInTx(updatePlatform);
				}
				//离线状态 2、3 还原为 0、1
				String sql = "update platform set isfollowed  = (isfollowed-2) where isfollowed>1";
				database.execSQL(sql);
			}
			List<ComStock> stockArray = syncFollowedInfo.getStockArray();
			ComStockDao comStockDao = daoSession.getComStockDao();
			comStockDao.detachAll();
			if(stockArray!=null){
				ComStock updateComstock;
				for (ComStock comStock : stockArray) {
					updateComstock = comStockDao.queryBuilder()
							.where(ComStockDao.Properties.Id.eq(comStock.getId())).unique();
					// Every stock the server returns is set to followed, whatever its local flag.
					// Missing numbers are stored as "0".
					updateComstock.setIsfollowed(1);
					updateComstock.setPrice(comStock.getPrice()==null?"0":comStock.getPrice());
					updateComstock.setNowPic(comStock.getNowPic()==null?"0":comStock.getNowPic());
					updateComstock.setRate(comStock.getRate()==null?"0":comStock.getRate());
					updateComstock.setTotalshares(comStock.getTotalshares()==null?"0":comStock.getTotalshares());
					updateComstock.setRefreshTime(comStock.getRefreshTime());
					comStockDao.updateInTx(updateComstock);
				}
				//离线状态 2 更新为 0
				String sql = "update ptop_com_stock set isfollowed  =0 where isfollowed=2";
				database.execSQL(sql);
			}
			
			List<ComFund> fundArray = syncFollowedInfo.getFundArray();
			ComFundDao comFundDao = daoSession.getComFundDao();
			comFundDao.detachAll();
			if(fundArray!=null){
				ComFund updateComFund;
				for (ComFund comFund : fundArray) {
					updateComFund = comFundDao.queryBuilder()
							.where(ComFundDao.Properties.Id.eq(comFund.getId())).unique();
					updateComFund.setIsfollowed(1);
					updateComFund.setPrice(comFund.getPrice()==null?"0":comFund.getPrice());
					updateComFund.setIncrease(comFund.getIncrease()==null?"0":comFund.getIncrease());
					updateComFund.setFundMoney(comFund.getFundMoney()==null?"0":comFund.getFundMoney());
					updateComFund.setTotalprice(comFund.getTotalprice()==null?"0":comFund.getTotalprice());
					updateComFund.setRefreshTime(comFund.getRefreshTime());
					updateComFund.setIncrease1y(comFund.getIncrease1y());
					updateComFund.setGrade(comFund.getGrade());
					updateComFund.setAttribute(comFund.getAttribute());
					comFundDao.updateInTx(updateComFund);
				}
				//离线状态 2 更新为 0
				String sql = "update ptop_com_fund set isfollowed  =0 where isfollowed=2";
				database.execSQL(sql);
			}
			database.setTransactionSuccessful();
		} catch (Exception e) {
			e.printStackTrace();
		}finally {
			database.endTransaction();
		}
	}
	
	/**
	 * 同步关注本地数据
	 */
	public void doComFollowedOn2Off(JSONObject data){
		// JSON form of the same sync. data.get throws when a key is absent, which rolls everything
		// back, so all three keys must be present. A value that is not an array skips that table.
		database.beginTransaction();
		try {
			if(data.get("ptopArray") instanceof JSONArray){
				JSONArray ptopArray = data.getJSONArray("ptopArray");
				String sql;
				JSONObject ptopObject ;
				for (int i = 0; i < ptopArray.length(); i++) {
					ptopObject = ptopArray.getJSONObject(i);
					StringBuilder sbsql = new StringBuilder("update platform set");
					
					sbsql.append(" averagerate= ?").append(",")
					.append("ratefloat").append("= ?").append(",")
					.append("newborrowing= ?").append(",")
					.append("borrowingfloat= ?").append(",")
					.append("investmentnum= ?").append(",")
					.append("investmentfloat= ?").append(",")
					.append("comstarttime= ?").append(",")
					.append("risklevel = ?").append(",")
					.append("showrisklevel = ?").append(",")
					.append("newdata = ?")
					.append(" where cid=?");
					// Values are bound in placeholder order with cid last, all as strings.
					database.execSQL(sbsql.toString(), new Object[]{
							ptopObject.getString("averagerate"),
							ptopObject.getString("ratefloat"),
							ptopObject.getString("newborrowing"),
							ptopObject.getString("borrowingfloat"),
							ptopObject.getString("investmentnum"),
							ptopObject.getString("investmentfloat"),
							ptopObject.getString("comstarttime"),
							ptopObject.getString("risklevel"),
							ptopObject.getString("showrisklevel"),
							ptopObject.getString("newdata"),
							ptopObject.getString("cid")});
				}
				
				//离线状态 2、3 还原为 0、1
				sql = "update platform set isfollowed  = (isfollowed-2) where isfollowed>1";
				database.execSQL(sql);
			}
			
			if(data.get("stockArray") instanceof JSONArray){
				JSONArray ptopArray = data.getJSONArray("stockArray");
				String sql;
				JSONObject stockObject ;
				for (int i = 0; i < ptopArray.length(); i++) {
					stockObject = ptopArray.getJSONObject(i);
					StringBuilder altersql = new StringBuilder("update  ptop_com_stock set isfollowed= ").append("1");
					
					// Missing or non-numeric numbers become 0 in the SQL text. refresh_time is
					// quoted by sqlEscapeString, and a missing one becomes an empty string.
					altersql.append(", price= ").append(stockObject.optDouble("price",0d)).append(",").append("now_pic= ")
						.append(stockObject.optDouble("now_pic",0d))
						.append(",").append("rate = ").append(stockObject.optDouble("rate",0d))
						.append(",").append("totalshares = ").append(stockObject.optDouble("totalshares",0d))
						.append(",").append("refresh_time = ").append(DatabaseUtils.sqlEscapeString(stockObject.optString("refresh_time")));
					// The row is matched on the cid key although the column is id.
					altersql.append(" where id=").append(stockObject.getInt("cid"));
					database.execSQL(altersql.toString());
				}
				
				//离线状态 2 更新为 0
				sql = "update ptop_com_stock set isfollowed  =0 where isfollowed=2";
				database.execSQL(sql);
			}
			
			if(data.get("fundArray") instanceof JSONArray){
				JSONArray ptopArray = data.getJSONArray("fundArray");
				String sql;
				JSONObject fundObject ;
				for (int i = 0; i < ptopArray.length(); i++) {
					fundObject = ptopArray.getJSONObject(i);
					StringBuilder altersql = new StringBuilder("update  ptop_com_fund set isfollowed= ").append("1");
					
					altersql.append(",price= ").append(fundObject.optDouble("price",0d)).append(",")
						.append("increase= ?").append(",")
						.append("fund_money = ").append(fundObject.optDouble("fund_money",0d)).append(",")
						.append("totalprice = ").append(fundObject.optDouble("totalprice",0d)).append(",")
						.append("refresh_time = ").append(DatabaseUtils.sqlEscapeString(fundObject.optString("refresh_time"))).append(",")
						.append("increase1y=").append(DatabaseUtils.sqlEscapeString(fundObject.optString("increase1y"))).append(",")
						.append("grade=").append(DatabaseUtils.sqlEscapeString(fundObject.optString("grade"))).append(",")
						.append("attribute=").append(DatabaseUtils.sqlEscapeString(fundObject.optString("attribute")));
					
					altersql.append(" where id=").append(fundObject.getInt("cid"));
					// increase is the only bound value here and defaults to "0".
					database.execSQL(altersql.toString(), new Object[]{fundObject.optString("increase","0")});
				}
				
				//离线状态 2 更新为 0
				sql = "update ptop_com_fund set isfollowed  =0 where isfollowed=2";
				database.execSQL(sql);
			}
			
			database.setTransactionSuccessful();
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		database.endTransaction();
	}
	
	/**
	 * 获取当前用户今天到期数
	 */
	public int getTodayIndueCount(int remind){
		// Counts the user's records with state 1 and ismodified other than 3 whose back date is on
		// or before an end date. remind 1, 2 and 3 move the end date 1, 3 and 7 days ahead; any
		// other value uses today. For example, with remind 2 a run on day D counts back dates up
		// to D+3, including dates already past.
		int investcount = 0;
		Calendar cal = Calendar.getInstance();
		String strEnd;
		strEnd = mDateFormat2.format(cal.getTime());
		if(remind>0){
			if(remind==1){
				cal.add(Calendar.DAY_OF_YEAR, 1);
				strEnd = mDateFormat2.format(cal.getTime());
			}else if(remind==2){
				cal.add(Calendar.DAY_OF_YEAR, 3);
				strEnd = mDateFormat2.format(cal.getTime());
			}else if(remind==3){
				cal.add(Calendar.DAY_OF_YEAR, 7);
				strEnd = mDateFormat2.format(cal.getTime());
			}
		}
		
		Cursor cursor = null;
		String uid = LoginManager.getInstance().getUid();
		String sql = "select count(localid) from Investrecord_sec " +
				"where ismodified != 3 and state = 1 and uid ="+uid+" " +
						" and back <= '"+strEnd+"'";
		
		
		cursor = database.rawQuery(sql, null);
		try {
			if (cursor.moveToFirst()) {
				investcount = cursor.getInt(0);
			}
		} catch (Exception e) {

		} finally {
			cursor.close();
		}

		return investcount;
	}
}
