/*
 * Reads peer-to-peer investment data for the logged-in user from the app's SQLite database and
 * returns it as lists of maps or as JSON objects. Every query scopes rows to the uid from
 * LoginManager, and the DBManager database is shared by all methods. Most queries keep only
 * records with progress 1 and exclude ismodified 3. Each method opens its own cursors and closes
 * them before returning; apart from the two list queries that share P2PInvestrecordData, the
 * methods do not call each other. Two methods also touch the platform table: one reads names and
 * icons for chosen cids, the other updates their followed state.
 */
package com.obdaren.app.database;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import cn.belbelor.browser_chat.util.LoginManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class P2PStatisticsDao {
	/**
	 * 获取所有的P2P投资记录(按时间升序)
	 */
	public   ArrayList<Map<String,Object>>  getP2PInvestrecordData(){
		// Inner join on cid, so investment records with no matching platform row are left out;
		// investtype 4 is excluded and rows come back ordered by the work column.
		String sql="select d.localid,d.profit,p.platformname ,d.cid,d.money,d.month,d.work ,p.iconurl,p.risklevel,d.rate "+
				",d.timeflag,d.investtype,p.showrisklevel from investrecord d,platform p where d.cid =p.cid and d.ismodified != 3 " +
				"and investtype !=4 and d.progress=1 and d.uid = "+ LoginManager.getInstance().getUid()+" order by d.work";
		// The select list order must match the column indexes P2PInvestrecordData reads, from
		// localid at 0 to showrisklevel at 12.
		return  P2PInvestrecordData(sql);

	}


	/**
	 * 获取P2P投资记录及其风险等级
	 */
	public   ArrayList<Map<String,Object>>  getP2PInvestrecordDataOrderByRisklevel(){
		//先找出investtype为1和2的挂到P2P下
		String idAndCidSql = "SELECT `uuid`,`cid` FROM `investrecord` WHERE `uid` = " + LoginManager.getInstance().getUid()+ " AND `progress` = 1 AND ismodified != 3 AND `investtype` IN (1,2);";
		// Builds the list in two phases: investtype 1 and 2 records get money summed from their
		// investrecord_sec rows, then investtype 3 records take money straight from investrecord.
		SQLiteDatabase database = DBManager.getInstance().getDatabase();
		ArrayList<Map<String, Object>> arrayList = new ArrayList<>();
		List<String> localids = new ArrayList<>();
		Cursor cursor = null;
		try {
			cursor = database.rawQuery(idAndCidSql, null);
			Map<String, Object> map;
			while (cursor.moveToNext()){
				map = new HashMap<>();

				String uuid=cursor.getString(cursor.getColumnIndex("uuid"));
				map.put("uuid", uuid);
				localids.add(uuid);
				map.put("cid", cursor.getInt(cursor.getColumnIndex("cid")));

				arrayList.add(map);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null)
				cursor.close();
		}
		// Two extra queries run per record from the first pass, so cost grows with the number of
		// records.
		for(Map<String, Object> map : arrayList){
			String uuid = (String) map.get("uuid");
			int cid = (int) map.get("cid");
			String sql =
					" SELECT sum(money+profit+repayReward) as money FROM `investrecord_sec` WHERE `i_uuid` = '" + uuid + "' AND `state` = 1 AND ismodified != 3 ;";
			cursor = null;
			try {
				cursor = database.rawQuery(sql, null);
				// With no summed row the map gets no money key at all, so readers must handle a
				// missing value.
				if(cursor.moveToFirst()){
					map.put("money", cursor.getDouble(cursor.getColumnIndex("money")));
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (cursor != null)
					cursor.close();
			}

			String platformSql =
					"SELECT risklevel FROM platform WHERE cid = " + cid;
			cursor = null;
			try {
				cursor = database.rawQuery(platformSql, null);
				if(cursor.moveToFirst()){
					map.put("risklevel", cursor.getDouble(cursor.getColumnIndex("risklevel")));
				}else{
					// A record whose platform row is missing still stays in the list with
					// risklevel 0.0.
					map.put("risklevel",0.0);
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (cursor != null)
					cursor.close();
			}
		}

		// This query is an inner join on platform, unlike the first pass, so investtype 3 records
		// without a platform row are dropped. Here uid and the flag values are compared as quoted
		// strings.
		String sql="SELECT d.uuid,d.cid,d.money,p.risklevel FROM investrecord d,platform p WHERE d.uid ='"+ LoginManager.getInstance().getUid()+
				"' AND d.progress = '1' AND d.ismodified != '3' AND d.investtype = '3' AND d.cid = p.cid";

		//investtype为3的记录也挂到P2P下
		cursor = database.rawQuery(sql, null);
		while (cursor.moveToNext()){
			Map<String, Object> map = new HashMap<>();

			String uuid=cursor.getString(cursor.getColumnIndex("uuid"));
			map.put("uuid", uuid);
			map.put("cid", cursor.getInt(cursor.getColumnIndex("cid")));
			map.put("money", cursor.getDouble(cursor.getColumnIndex("money")));
			map.put("risklevel", cursor.getDouble(cursor.getColumnIndex("risklevel")));

			arrayList.add(map);
		}
		cursor.close();

		// Rows follow query order, investtype 1 and 2 first and then 3; nothing here sorts them by
		// risk level.
		return  arrayList;
	}


	/**
	 * 按给定SQL获取P2P投资记录信息
	 */
	private ArrayList<Map<String,Object>> P2PInvestrecordData(String  sql){
		// Reads columns by position, so changing the select list in the caller's SQL shifts every
		// key below.
		SQLiteDatabase database=DBManager.getInstance().getDatabase();
		ArrayList<Map<String,Object>> arrayList=new ArrayList<Map<String,Object>>();
		String  rootUrl=LoginManager.getInstance().getRoot_Url();
		Cursor cursor=database.rawQuery(sql, null);
		try {
			Map<String, Object> map;
			while (cursor.moveToNext()){
				map = new HashMap<String, Object>();

				map.put("localid", cursor.getInt(0));
				map.put("profit", cursor.getDouble(1));
				map.put("platformname", cursor.getString(2));

				map.put("cid", cursor.getInt(3));
				map.put("money", cursor.getDouble(4));
				map.put("month",cursor.getInt( 5));
				map.put("work", cursor.getString(6));
				// The image URL is the root URL from LoginManager with the stored icon path
				// appended.
				map.put("img", rootUrl+cursor.getString(7));
				// risklevel is stored as a Float here, while the risk-level method above stores it
				// as a Double.
				map.put("risklevel", cursor.getFloat(8));
				map.put("rate", cursor.getFloat(9));
				map.put("timeflag", cursor.getInt(10));
				map.put("investtype", cursor.getInt(11));
				map.put("showrisklevel", cursor.getString(12));
				arrayList.add(map);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}finally {
			if(cursor!=null)
				cursor.close();
		}
		return  arrayList;
	}

	/**
	 * 获取指定日期的回款记录
	 */
	public static ArrayList<JSONObject>  getP2PTodayDuoIn(String date){
		SQLiteDatabase database=DBManager.getInstance().getDatabase();
		ArrayList<JSONObject> arrayList=new ArrayList<JSONObject>();
		// Joins schedule rows to their parent record by iid and id and keeps only rows whose back
		// value equals the given string exactly, since the date is bound as text.
		String  sql="select s.money,s.profit,s.state,s.back ,i.platformname from investrecord_sec s, investrecord i where s.iid =i.id and i.uid= "
				+LoginManager.getInstance().getUid()+" and  s.back=?";
		Cursor cursor=database.rawQuery(sql, new String[]{String.valueOf(date)});
		try {
			JSONObject map ;
			while (cursor.moveToNext()){
				map = new JSONObject();
				try {
					map.put("money", cursor.getDouble(0));
					map.put("profit", cursor.getDouble(1));
					map.put("state", cursor.getInt(2));
					map.put("back", cursor.getString(3));
					map.put("platformname", cursor.getString(4));
				} catch (JSONException e) {
					// A failure on one field still adds the partly filled object to the list.
					e.printStackTrace();
				}
				arrayList.add(map);
			}

		} catch (Exception e) {
		}finally {
			if(cursor!=null)
				cursor.close();
		}
		return  arrayList;
	}
	/**
	 * 生成已投资平台的关注数据
	 */
	public  static  JSONObject  updateRecordFollowed(){
		// Produces {userid, default: 2, ptopArray: [{cid}, ...]} with one entry per distinct cid
		// the user has an active record on.
		SQLiteDatabase database=DBManager.getInstance().getDatabase();
		String  muid=LoginManager.getInstance().getUid();
		JSONObject jobject=new JSONObject();
		String sql="select distinct(cid) from Investrecord where uid="+muid+" and progress = 1 and ismodified != 3";
		try {
			JSONArray jarray=new JSONArray();
			Cursor cursor=database.rawQuery(sql, null);
			try {
				JSONObject map;
				while (cursor.moveToNext()){
					map=new JSONObject();
					map.put("cid", cursor.getInt(0));
					jarray.put(map);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}finally {
				if(cursor!=null)
					cursor.close();
			}

			jobject.put("userid", muid);
			jobject.put("default", 2);
			jobject.put("ptopArray", jarray);

		} catch (Exception e) {
			// If the query or a put fails, the object returned may be missing some or all of its
			// keys.
			e.printStackTrace();
		}

		return  jobject;
	}
	/**
	 * 按月统计本金
	 */
	public ArrayList<Map<String,Object>> getP2PInvestrecordEveryMonthData(String start,String end){
		String muid=LoginManager.getInstance().getUid();
		ArrayList<Map<String,Object>> arrayList=new ArrayList<Map<String,Object>>();
		StringBuilder builder=new StringBuilder();
		// The inner UNION merges two sources keyed by their first seven characters:
		// investrecord_sec rows by back and reward rows by work. The outer query then sums them
		// per year_date.
		builder.append("select sum(money) ,sum(profit), sum(countnum) ,year_date,sum(counterfee),sum(repayreward),sum(redreward ) from (");
		builder.append(" select  substr(s.back,1,7) year_date,s.profit,s.counterfee,repayreward,s.money,");
		// Spreads a record's red reward across schedule rows by repay type. For example, with
		// redreward 120, month 12 and timeflag 1, a repay 1 row gets 10, and a repay 9 row with
		// money above 0.0001 gets 120*3/12 = 30.
		builder.append(" case when (i.repay in(1,7,10) and i.timeflag=1) then i.redreward/i.month ");
		builder.append(" when (i.repay in (2,3,4,5,8) and s.money > 0.0001) then i.redreward ");
		builder.append(" when (i.repay = 9 and s.money > 0.0001 and i.timeflag = 1) then i.redreward*3/i.month ");
		builder.append(" else 0 end as redreward ,s.localid ,1 as countnum");

		builder.append(" from investrecord_sec s,investrecord i where    s.[localiid] =i.localid  and i.uid="+muid+" and s.ismodified !=3 and substr(s.back,1,7)>=? and substr(s.back,1,7)<=?");
		// Reward rows put reward into the repayreward position and use countnum 0, so they add to
		// the reward total without raising the count. UNION drops fully identical rows, and the
		// localid column keeps separate records apart.
		builder.append(" union select substr(work,1,7) year_date,0,0,reward,0,0,localid,0 as countnum from investrecord i where rewardType=0 and  uid="+muid+" and i.ismodified !=3 and substr(i.work,1,7) >=? and substr(i.work,1,7) <=? )group by year_date order by year_date ");
		SQLiteDatabase database=DBManager.getInstance().getDatabase();
		// The four placeholders take start and end twice, first for the schedule branch and then
		// for the reward branch.
		Cursor cursor=database.rawQuery(builder.toString(), new String[]{String.valueOf(start), String.valueOf(end), String.valueOf(start), String.valueOf(end)});
		try {
			Map<String, Object> map;
			while (cursor.moveToNext()){
				map=new HashMap<String, Object>();
				map.put("money", cursor.getDouble(0));
				map.put("profit", cursor.getDouble(1));
				map.put("count", cursor.getInt(2));
				// year_date's characters 6–7 become monthdate and characters 1–4 become yeardate.
				map.put("monthdate", cursor.getString(3).substring(5,7));
				map.put("yeardate", cursor.getString(3).substring(0, 4));
				map.put("date", cursor.getString(3));
				// Index 4 is the summed counterfee, exposed as management, and index 5 is the
				// summed repayreward, exposed as reward.
				map.put("management", cursor.getDouble(4));
				map.put("reward", cursor.getDouble(5));
				map.put("redreward", cursor.getDouble(6));
				arrayList.add(map);
			}

		} catch (Exception e) {
		}finally {
			if(cursor!=null)
				cursor.close();
		}
		return  arrayList;
	}

	public  List<Map<String,Object>>  getPlatformsById(List<String> idsList){
		List<Map<String,Object>> arrayList=new ArrayList<Map<String, Object>>();
		// A null list gives null, while an empty list gives an empty list without querying.
		if(idsList==null){
			arrayList=null;
		}else if (!idsList.isEmpty()) {
			StringBuilder builder = new StringBuilder();
			String[] args = new String[idsList.size()];
			int index = 0;
			for (String string : idsList) {
				// One placeholder is added per id and the trailing comma is cut off, so three ids
				// give "?,?,?".
				builder.append("?,");
				args[index++] = String.valueOf(string);
			}
			String ids = builder.toString();
			ids = ids.substring(0, ids.length() - 1);
			String muid = LoginManager.getInstance().getUid();
			String sql = "select platformname,iconurl,cid  from platform where cid in(" + ids + ") and uid =" + muid;
			SQLiteDatabase database = DBManager.getInstance().getDatabase();
			Cursor cursor = database.rawQuery(sql, args);

			try {
				Map<String, Object> objects;
				while (cursor.moveToNext()) {
					objects = new HashMap<>();
					objects.put("platformname", cursor.getString(0));
					objects.put("iconurl", cursor.getString(1));
					// cid is stored as a String here, unlike the Integer cid in the other methods.
					objects.put("cid", cursor.getString(2));
					// Every platform starts unchecked.
					objects.put("checked", false);
					arrayList.add(objects);

				}
			} catch (Exception e) {
			} finally {
				if (cursor != null)
					cursor.close();
			}
		}
		return  arrayList;
	}
	public void addPlatFormFollow(List<String> idsList) {
		// Null or empty input does nothing; otherwise it uses the same placeholder building as
		// getPlatformsById and sets isfollowed to 3 for the user's matching platforms.
		if(idsList!=null && !idsList.isEmpty()) {
			StringBuilder builder = new StringBuilder();
			String[] args = new String[idsList.size()];
			int index = 0;
			for (String string : idsList) {
				builder.append("?,");
				args[index++] = String.valueOf(string);
			}
			String ids = builder.toString();
			ids = ids.substring(0, ids.length() - 1);
			String muid = LoginManager.getInstance().getUid();
			String sql = "update platform set isfollowed=3  where cid in(" + ids + ") and uid =" + muid;
			SQLiteDatabase database = DBManager.getInstance().getDatabase();
			database.execSQL(sql, args);
		}
	}
}
