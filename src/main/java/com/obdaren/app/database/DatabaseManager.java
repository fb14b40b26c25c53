package com.obdaren.app.database;

import android.annotation.SuppressLint;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import cn.belbelor.browser_chat.util.LoginManager;
import com.obdaren.app.database.Entity.PlatformItem;
import com.obdaren.app.database.bean.User;
import com.obdaren.app.database.dao.DaoMaster;
import com.obdaren.app.database.dao.DaoSession;
import com.obdaren.app.database.dao.UserDao;
import com.pinyinsearch.util.PinyinUtil;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import java.util.Collections;
import cn.belbelor.browser_chat.util.API;
import java.util.Calendar;
import android.database.sqlite.SQLiteStatement;
import java.text.ParseException;
import android.database.DatabaseUtils;
import com.obdaren.app.bean.SyncOnToOff;
import com.obdaren.app.database.bean.AccountInfo;
import com.obdaren.app.database.bean.Investrecord;
import com.obdaren.app.database.bean.InvestrecordSec;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.obdaren.app.bean.Fund;
import java.util.HashMap;
import java.util.Iterator;

@SuppressLint("SimpleDateFormat")
public class DatabaseManager {

    private AtomicInteger mOpenCounter = new AtomicInteger();
    private SimpleDateFormat mDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    private SimpleDateFormat mDateFormat2 = new SimpleDateFormat("yyyy-MM-dd");

    private static DatabaseManager instance;
    private SQLiteOpenHelper mDatabaseHelper;
    private SQLiteDatabase mDatabase;

    public static synchronized void initializeInstance(SQLiteOpenHelper helper) {
        if (instance == null) {
            instance = new DatabaseManager(helper);
        }
    }

    public static synchronized DatabaseManager getInstance() {
        if (instance == null) {
            throw new IllegalStateException(DatabaseManager.class.getSimpleName() +
                    " is not initialized, call initializeInstance(..) method first.");
        }
        return instance;
    }

    private DatabaseManager(SQLiteOpenHelper helper) {
        mDatabaseHelper = helper;
    }

    public synchronized SQLiteDatabase openDatabase() {
        mDatabase = mDatabaseHelper.getWritableDatabase();
        return mDatabase;
    }

    public synchronized void closeDatabase() {
        if(mOpenCounter.decrementAndGet() == 0 && mDatabase != null){
            mDatabase.close();
        }
    }

    public User getDefaultUserInfo(){
        DaoMaster daoMaster = new DaoMaster(mDatabase);
        DaoSession daoSession = daoMaster.newSession();
        daoSession.clear();
        UserDao userDao = daoSession.getUserDao();
        return userDao.queryBuilder().where(UserDao.Properties.IsDefault.eq(1)).unique();
    }

    public boolean addOrChangeUser(JSONObject obj) {
        SQLiteDatabase database = openDatabase();
        database.beginTransaction();
        try {
            String sql = "INSERT OR REPLACE INTO User (id, username, password, type, image, isDefault,session,lastLoginTime) VALUES "
                    + "(" +obj.getInt("id")+", '"
                    +obj.getString("username")+"', '"
                    +obj.getString("password")+"', "
                    +obj.getInt("type")+", '"
                    +obj.getString("image")+"', "
                    +obj.getString("isDefault")+",'"
                    +obj.getString("session")+"','"
                    +obj.getString("lastLoginTime")+"')";
            database.execSQL(sql);
            if(obj.getInt("isDefault") == 1){
                database.execSQL("UPDATE User SET isDefault = 0 WHERE id != " + obj.getInt("id"));
            }
            database.setTransactionSuccessful();

        } catch(JSONException e){
            e.printStackTrace();
        } catch(SQLException e){
            e.printStackTrace();
        }
        database.endTransaction();
        closeDatabase();
        return true;
    }

    public boolean addOrChangePlatform(JSONArray platformInfo){
        SQLiteDatabase database = openDatabase();
        database.beginTransaction();
        int nLength = platformInfo.length();
        JSONObject obj;
        StringBuilder sqlBuilder ;
        String sql;
        for(int i = 0; i <nLength; i++){
            try {
                obj = platformInfo.getJSONObject(i);
                if(obj.getInt("datatype") == 0){
                        sqlBuilder = new StringBuilder("insert into Platform (cid,platformname,iconname,iconurl,platformurl,platformtype,manfee,reward,rewardtype,repay,isfollowed,isuseradd,issyned,lastdayrate,chiefbusiness,havebusiness,month,timeflag,rate,isautoaccount,big_pic) VALUES (");
                        sqlBuilder.append(obj.getString("cid")).append(",'")
                        .append(obj.getString("platformname")).append("',' ','")
                        .append(obj.getString("iconurl")).append("','")
                        .append(obj.getString("platformurl")).append("',")
                        .append(obj.getString("platformtype")).append(",0,0,0,0,")
                        .append(obj.optString("isfollowed","0")).append(",0,0,")
                        .append(obj.optDouble("lastdayrate",0)).append(",'")
                        .append(obj.optString("chiefbusiness","")).append("','")
                        .append(obj.optString("havebusiness","")).append("',0,1,0,")
                        .append(obj.optInt("isautoaccount",0)).append(",'")
                        .append(obj.optString("big_pic","")).append("')");

                } else{
                    sqlBuilder = new StringBuilder("update Platform set platformname  ='")
                    .append(obj.getString("platformname"))
                    .append("',iconurl='"+obj.getString("iconurl"))
                    .append("',platformurl='"+obj.getString("platformurl"))
                    .append("',platformtype=").append(obj.getString("platformtype"))
                    .append(",isfollowed =").append(obj.optString("isfollowed","0"))
                    .append(",lastdayrate=").append(obj.optDouble("lastdayrate",0))
                    .append(",chiefbusiness='").append(obj.optString("chiefbusiness",""))
                    .append("',havebusiness='").append(obj.optString("havebusiness",""))
                    .append("',isautoaccount=").append(obj.optInt("isautoaccount",0))
                    .append(",big_pic='").append(obj.optString("big_pic",""))
                    .append("',isHot=").append(obj.getInt("hot"))
                    .append(" where cid=").append(obj.getString("cid"));
                }
                sql = sqlBuilder.toString();
                database.execSQL(sql);
            }
            catch (JSONException e) {
                e.printStackTrace();
            } catch (Exception e){
                e.printStackTrace();
            }
        } 
        database.setTransactionSuccessful();
        database.endTransaction();
        closeDatabase();
        return true;
    }

    public void resetPlatform(){
        SQLiteDatabase database = openDatabase();
        database.beginTransaction();
        try {
            database.execSQL("update Platform set isfollowed = 0 where isfollowed!=0");
            database.execSQL("update ptop_com_bank set isfollowed = 0 where isfollowed!=0");
            database.execSQL("update ptop_com_fund set isfollowed = 0 where isfollowed!=0");
            database.execSQL("update ptop_com_stock set isfollowed = 0 where isfollowed!=0");
            database.setTransactionSuccessful();
        } catch (SQLiteException e) {
            e.printStackTrace();
        }
        database.endTransaction();
        closeDatabase();
    }

    public int getPlatformMaxCid() {
        SQLiteDatabase database = openDatabase();
        String sql = "select max(cid) from Platform";
        Cursor cursor = database.rawQuery(sql,null);
        int maxCid = 0;
        try
        {
            if (cursor.moveToFirst()) 
            {
                maxCid = cursor.getInt(0);
            }
        }catch(Exception ex){
        
        }finally
        {
            cursor.close();
        }
        
        closeDatabase();
        return maxCid;
    }

    public int insertAccountInfo(JSONObject accountInfo) {
        SQLiteDatabase database = openDatabase();
        int localid = 0;
        try {
            String uid = LoginManager.getInstance().getUid();
            String updatetime = mDateFormat.format(new Date());
           
            StringBuilder sqlbuilder = new StringBuilder(uid).append(",");
            sqlbuilder.append(accountInfo.getString("cid")).append(",'")
            .append(accountInfo.getString("accountName")).append("','")
            .append(accountInfo.getString("accountPwdTips")).append("',")
            .append(accountInfo.getString("accountMoney")).append(",0,0,0,'")
            .append(updatetime).append("','")
            .append(updatetime).append("','")
            .append(updatetime).append("',0,1)");
            String sql = "INSERT INTO ptop_account_info (uid, cid, accountName, accountPwdTips, accountMoney, receivedProfit, receivedReward, totalInvest, addTime, updateTime, lastSynTime, id, ismodified) VALUES(";
            sql += sqlbuilder.toString(); 
            database.execSQL(sql);
            
            Cursor cursor = database.rawQuery("select last_insert_rowid() from ptop_account_info",null);
            try
            {
                if (cursor.moveToFirst()) 
                {
                    localid = cursor.getInt(0);
                }
            }catch(Exception ex){
            
            }finally
            {
                cursor.close();
            }
        } catch(Exception e){
            e.printStackTrace();
        }
        
        closeDatabase();
        return localid;
    }


    public void insertAccountInfoDetails(int accountlocalid,ArrayList<JSONObject> investlist) {
        SQLiteDatabase database = openDatabase();
        database.beginTransaction();
        
        String updatetime = mDateFormat.format(new Date());
        try
        {
            for (int i = 0; i < investlist.size(); i++)
            {
                JSONObject investrecord = investlist.get(i);
                String sqlid = "update Investrecord set accountlocalid = "+accountlocalid+",ismodified = 2, updatetime = '"+updatetime+"' where localid =" + investrecord.getString("localid");
                database.execSQL(sqlid);

                sqlid = "update Investrecord_sec set accountlocalid = "+accountlocalid+",ismodified = 2 , updatetime = '"+updatetime+"' where localiid =" + investrecord.getString("localid") + " and ismodified != 3";
                database.execSQL(sqlid);
            }

            String sqlid = "update ptop_account_info set ismodified = 2,updatetime = '"+updatetime+"',lastSynTime = '";
            sqlid += updatetime+"' where localid="+accountlocalid;
            database.execSQL(sqlid);
            database.setTransactionSuccessful();
        } catch(Exception e){
            e.printStackTrace();
        }
        database.endTransaction();
        closeDatabase();
    }
    
    //根据获取的类别和标志位组装要返回的数据
    public List<PlatformItem> formartPlatformData(int investtype, int flag) {
        SQLiteDatabase database = openDatabase();
        List<PlatformItem> PlatformList = new ArrayList<>();
        PlatformItem pItem;
        if(investtype < 5){
            String sql ="";
            if(flag == 1){
                sql = "SELECT cid,platformname,iconurl FROM Platform";
            }else if(flag == 2){
                sql = "SELECT cid,platformname,iconurl FROM Platform where isfollowed=1";
            }else if (flag == 3) {
                sql = "select cid,platformname,iconurl  FROM Platform where isautoaccount = 1";
            }else if (flag == 4) {
                sql = "select cid,platformname,iconurl  FROM Platform where hasAccounted = 1 order by lastAccountTime desc limit 8 ";
            }else if (flag == 5) {
                sql = "select cid,platformname,iconurl  FROM Platform where isHot = 1  limit 8";
            }
  
            if(!sql.isEmpty()){
                try
                {
                    Cursor cursor = database.rawQuery(sql,null);
                    try
                    {
                        while (cursor.moveToNext()) 
                        {
                            
                            pItem = new PlatformItem();
                            pItem.cid = cursor.getInt(0);
                            pItem.PlatformName =cursor.getString(1);
                            pItem.img = cursor.getString(2);
                            pItem.mLabelPinyinSearchUnit.setBaseData(pItem.PlatformName);
                            PinyinUtil.parse(pItem.mLabelPinyinSearchUnit);
                            PlatformList.add(pItem);
                        }
                    }catch(Exception ex){
                    
                    }finally
                    {
                        cursor.close();
                    }
                }catch(Exception e) {
                    e.printStackTrace();
                }
            }
            
        }
        else if(investtype == 7){
            Cursor cursor = database.rawQuery("SELECT id,stock_name,stock_ticker FROM ptop_com_stock",null);
            try
            {
                while (cursor.moveToNext()) 
                {
                    
                    pItem = new PlatformItem();
                    pItem.cid = cursor.getInt(0);
                    pItem.PlatformName =cursor.getString(1) + "-"+cursor.getString(2);
                    pItem.tickername = cursor.getString(2);
                    pItem.mLabelPinyinSearchUnit.setBaseData(pItem.PlatformName);
                    PinyinUtil.parse(pItem.mLabelPinyinSearchUnit);
                    PlatformList.add(pItem);
                }
            }catch(Exception ex){
            
            }finally
            {
                cursor.close();
            }
        }
        else if(investtype == 6 || investtype== 5){
            Cursor cursor = database.rawQuery("SELECT id,bank_name,iconurl FROM ptop_com_bank",null);
            try
            {
                while (cursor.moveToNext()) 
                {
                    
                    pItem = new PlatformItem();
                    pItem.cid = cursor.getInt(0);
                    pItem.PlatformName =cursor.getString(1);
                    pItem.img = cursor.getString(2);
                    pItem.mLabelPinyinSearchUnit.setBaseData(pItem.PlatformName);
                    PinyinUtil.parse(pItem.mLabelPinyinSearchUnit);
                    PlatformList.add(pItem);
                }
            }catch(Exception ex){
            
            }finally
            {
                cursor.close();
            }
        }
        else if(investtype == 8){
            Cursor cursor = database.rawQuery("SELECT id,fund_name,fund_ticker FROM ptop_com_fund",null);
            try
            {
                while (cursor.moveToNext()) 
                {
                    
                    pItem = new PlatformItem();
                    pItem.cid = cursor.getInt(0);
                    pItem.PlatformName =cursor.getString(1) + cursor.getString(2);
                    pItem.tickername = cursor.getString(2);
                    pItem.mLabelPinyinSearchUnit.setBaseData(pItem.PlatformName);
                    PinyinUtil.parse(pItem.mLabelPinyinSearchUnit);
                    PlatformList.add(pItem);
                }
            }catch(Exception ex){
            
            }finally
            {
                cursor.close();
            }
        }
        else if(investtype == 9) {
            Cursor cursor = database.rawQuery("SELECT id,name,nick_name,fund_ticker FROM ptop_com_money_fund",null);
            try
            {
                while (cursor.moveToNext()) 
                {
                    pItem = new PlatformItem();
                    pItem.cid = cursor.getInt(0);
                    pItem.PlatformName =cursor.getString(1)+ "-" + cursor.getString(3);
                    String nickname = cursor.getString(2);
                    pItem.tickername = cursor.getString(3);
                    if(!nickname.equals("null") && !nickname.isEmpty()){
                        pItem.PlatformName = pItem.PlatformName + nickname;
                        pItem.reserve = nickname;
                    }

                    pItem.mLabelPinyinSearchUnit.setBaseData(pItem.PlatformName);
                    PinyinUtil.parse(pItem.mLabelPinyinSearchUnit);
                    PlatformList.add(pItem);
                }
            }catch(Exception ex){
            
            }finally
            {
                cursor.close();
            }
        }
        closeDatabase();
        return PlatformList;
    }

    public void deleteAccountInfo(JSONObject obj) {
        SQLiteDatabase database = openDatabase();
        database.beginTransaction();
        try{
            String updatetime = mDateFormat.format(new Date());
            String sql = "update ptop_account_info set ismodified = 3,updatetime = '"+updatetime+"'  where localid = "+obj.getString("localid");
            database.execSQL(sql);
            sql = "update Investrecord set ismodified =2 ,accountid =0,accountlocalid=0,updatetime = '"+updatetime+"'  where accountlocalid = "+obj.getString("localid")+" and ismodified != 3";
            database.execSQL(sql);
            sql = "update Investrecord_sec set ismodified = 2 ,accountid = 0, accountlocalid = 0,updatetime='"+updatetime+"' where accountlocalid = "+obj.getString("localid")+ " and ismodified != 3";
            database.execSQL(sql);
            database.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        }
        database.endTransaction();
        closeDatabase();
    }

    public void updateAccountInfo(JSONObject obj) {
        SQLiteDatabase database = openDatabase();
        try
        {
            String updatetime = mDateFormat.format(new Date());
            String sql = "update ptop_account_info set accountName = '" + obj.getString("accountName")+"',accountPwdTips ='" + obj.getString("accountPwdTips") + "',accountMoney =";
            sql += obj.getString("accountMoney")+",updateTime='"+updatetime+"',ismodified=2 where localid = "+obj.getString("localid");
            database.execSQL(sql);
        }catch (Exception ex) {
            ex.printStackTrace();
        }
        closeDatabase();
    }

    public String insertRecord(JSONObject invest){
        SQLiteDatabase database = openDatabase();
        database.beginTransaction();
        String localiid ="";
        try
        {
            String uid = LoginManager.getInstance().getUid();
            String cid = invest.getString("cid");
            String u = uid + ",";
            String investtype = invest.getString("investtype");
            String money = invest.getString("money");
            String rate = invest.getString("rate");
            String month = invest.getString("month");
            String timeflag = invest.getString("timeflag");
            String work = invest.getString("work");
            String repay = invest.getString("repay");
            String management = invest.getString("management");
            String reward = invest.getString("reward");
            String rewardflag = invest.getString("rewardflag");
            String remarks = invest.getString("remarks");
            String rewardbai = invest.getString("rewardbai");
            
            String managementrate = invest.getString("managementrate");
            String flagname = invest.getString("flagname");
            String investtime = invest.getString("investtime");
            String sqlstr;
            String fixedrepaytime = invest.getString("investtime");
            String fixedrepaytime2 = "',0,1,'" + invest.getString("fixedrepaytime");
            sqlstr = "INSERT INTO InvestRecord (id , cid, uid, investtype, money, rate, month, timeflag, work, repay, management, reward, rewardflag, remarks, progress, profit, status, rewardbai, nextreward, newrate, oldrate, attorn, oldprofit, managementrate, flagname, investtime, stockprice, stockcount, opertype, updatetime, isprocessed, ismodified,fixedrepaytime,touziTime,rewardType,dayCount,monthOfCount,redreward,comefrom,platformname,platformtype) VALUES(" +
                "0," + cid+ "," + u
                + investtype + "," + money + "," + rate + "," + month + "," + timeflag + ",'" + work + "'," + repay  + "," + management +","
                + reward + "," + rewardflag + ",'" + remarks + "',"
                + "1,0,1," + rewardbai + ",0,0,0,"+"0,0," + managementrate + ",'" + flagname + "','" + investtime + "',0,0,0,'"+fixedrepaytime+ fixedrepaytime2 + "','"+invest.optString("touziTime")+"',"+invest.optString("rewardType", "0")+","+invest.optString("dayCount", "360")+","+invest.optString("monthOfCount", "30")+","+invest.optString("redreward", "0")+",3,'"+
                invest.getString("platformname")+"',"+invest.getInt("platformtype")+")";
            database.execSQL(sqlstr);

            String sqlid = "select last_insert_rowid() from InvestRecord";
            Cursor cursor = database.rawQuery(sqlid,null);
            if (cursor.moveToFirst()) 
            {
                localiid = cursor.getString(0);
            }               
                
            if (invest.getInt("investtype") == 3)
            {
                sqlstr = "INSERT INTO ptop_invest_oplog (id,uid,investtype,localiid,iid,optype,opmoney,oldmoney,newmoney,stockcount,stockprice,profit,addtime,ismodified) VALUES(";
                sqlstr += "0,"+uid+","+invest.getString("investtype")+","+localiid+","+"0,1,"+invest.getString("money")+","+ "0,"+invest.getString("money")+",0,"+invest.getString("money");
                sqlstr += ",0,'"+work+"'"+",1)";
                database.execSQL(sqlstr);
            }

            database.setTransactionSuccessful();
            cursor.close();
           

        } catch(JSONException e){

        } catch(Exception e){

        }
        database.endTransaction();
        closeDatabase();
        return localiid; 
    }
    
    public boolean updateRecord(JSONObject invest){
        SQLiteDatabase database = openDatabase();
        database.beginTransaction();
        boolean bSuccess = true;
        String sqlstr;
        String updatetime = mDateFormat.format(new Date());
        try
        {
            String uid = LoginManager.getInstance().getUid();
            String sql = "update Investrecord set investtype =";
            sql = sql + invest.getString("investtype");
            sql =sql + ",money = ";
            sql = sql + invest.getString("money");
            sql =sql + ",rate = ";
            sql = sql + invest.getString("rate");
            sql =sql + ",month = ";
            sql = sql + invest.getString("month");
            sql =sql + ",timeflag =";
            sql = sql + invest.getString("timeflag");
            sql =sql + ",work ='";
            sql = sql + invest.getString("work") + "'";
            sql =sql + ",repay =";
            sql = sql + invest.getString("repay");
            sql =sql + ",profit=";
            sql = sql + invest.getString("profit");
            sql =sql + ",management=";
            sql = sql + invest.getString("management");
            sql =sql + ",reward=";
            sql = sql + invest.getString("reward");
             sql =sql + ",rewardflag=";
            sql = sql + invest.getString("rewardflag");
            sql =sql + ",remarks='";
            sql = sql + invest.getString("remarks") + "'";
            sql =sql + ",rewardbai=";
            sql = sql + invest.getString("rewardbai");
            sql =sql + ",managementrate=";
            sql = sql + invest.getString("managementrate");
            sql =sql + ",progress=";
            sql = sql + invest.optInt("progress",1);
            sql =sql + ",flagname='";
            sql = sql + invest.getString("flagname") + "'";
            sql =sql + ",updatetime='";
            sql = sql + updatetime + "'";
            sql =sql + ",fixedrepaytime ='";
            sql = sql + invest.getString("fixedrepaytime") +  "'";
            sql =sql + ",touziTime='";
            sql = sql + invest.getString("touziTime") + "'";
            sql =sql + ",dayCount=";
            sql = sql + invest.getString("dayCount");
            sql =sql + ",monthOfCount=";
            sql = sql + invest.getString("monthOfCount");
            sql =sql + ",redreward=";
            sql = sql + invest.getString("redreward");
             sql =sql + ",rewardType=";
            sql =sql + invest.getString("rewardType");
            sql =sql + ",investtime='";
            sql = sql + invest.getString("investtime") + "'";
            sql =sql + ",isprocessed = ";
            sql = sql + "0,ismodified=2 where uid = "+uid;
            sql =sql + " and localid = ";
            sql = sql + invest.getString("localid");

            database.execSQL(sql);
            sqlstr = "update Investrecord_sec set ismodified = 3,updatetime='"+updatetime+"' where uid = "+uid+" and localiid = " +invest.getString("localid");
            database.execSQL(sqlstr);
            sqlstr = "update Investrecord_log set ismodified = 3,updatetime='"+updatetime+"' where uid = "+uid+" and localiid = "+ invest.getString("localid"); 
            database.execSQL(sqlstr);
            database.setTransactionSuccessful();
        } catch(JSONException e){
            e.printStackTrace();
            bSuccess = false;
        } catch(Exception e){
            e.printStackTrace();
            bSuccess = false;
        } finally{
            database.endTransaction();
            closeDatabase();
        }
        return bSuccess; 
    }

    public boolean deleteRecord(JSONObject invest){
        boolean bSuccess = true;
        SQLiteDatabase database = openDatabase();
        database.beginTransaction();
        try
        {

            String updatetime = mDateFormat.format(new Date());
            String sqlstr;
            sqlstr = "update Investrecord set ismodified = 3,updatetime = '"+updatetime+"'  where uid = ";
            sqlstr =sqlstr +  invest.getString("uid");
            sqlstr =sqlstr + " and localid = ";
            sqlstr =sqlstr + invest.getString("localid");
            database.execSQL(sqlstr);
            sqlstr = "update Investrecord_sec set ismodified = 3,updatetime = '"+updatetime+"' where uid = ";
            sqlstr =sqlstr +  invest.getString("uid");
            sqlstr =sqlstr + " and localiid = ";
            sqlstr =sqlstr + invest.getString("localid");
            database.execSQL(sqlstr);
            sqlstr = "update Investrecord_log set ismodified = 3,updatetime = '"+updatetime+"' where uid = ";
            sqlstr =sqlstr +  invest.getString("uid");
            sqlstr =sqlstr + " and localiid = ";
            sqlstr =sqlstr + invest.getString("localid");
            database.execSQL(sqlstr);
            database.setTransactionSuccessful();
        } catch(JSONException e){
            bSuccess = false;
        } catch(Exception e){
            bSuccess = false;
        } finally{
            database.endTransaction();
            closeDatabase();
        }
        return bSuccess; 
    }

    public void deleteAutoAccountInfoRecord(JSONObject obj){
        SQLiteDatabase database = openDatabase();
        database.beginTransaction();
        try
        {

            int accountlocalid = obj.getInt("accountlocalid");
            String updatetime = mDateFormat.format(new Date());
            String sql = "update Investrecord set accountid =0,accountlocalid=0 ,ismodified=2,updatetime = '"+updatetime+"'  where localid = "+obj.getString("localid");
            database.execSQL(sql);
            sql = "update ptop_account_info set updatetime = '"+updatetime+"',lastSynTime='"+updatetime+"' where localid=";
            sql = sql + accountlocalid;
            database.execSQL(sql);
            database.setTransactionSuccessful();
        } catch (Exception e) {
        } finally{
            database.endTransaction();
            closeDatabase();
        }
    }

    /**
    * Each public method except getPlatformStatus opens the database itself and calls closeDatabase
    * before returning. getPlatformStatus works on the handle its caller passes in and leaves it open.
    */


	/**
	 * This format produces the updatetime text written by the soft-delete updates, for example
	 * "yyyy-MM-dd HH:mm:ss" filled with the current time.
	 */
	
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

    /**
    * Builds JSON summaries from the local investment tables for display. Each public method opens the
    * database itself and calls closeDatabase before it returns.
    */

    /**
     * Summarises one user-defined platform, meaning rows with cid = 0 matched by platformname. The
     * caller owns db and closes it. If a query fails, the object comes back with only the keys put
     * before the failure.
     */
    public JSONObject getPlatformStatusUserDefined(SQLiteDatabase db, String uid, String platformname)
    {
        int ncount = 0;
        int curpcount = 0;
        double totalInDueReward = 0;
        double totalInDueMoney = 0;
        double totalInDueProfit = 0;
        double totalRedReward = 0;///新增可提取大礼
        double totalReceivedMoney = 0;
        double totalReceivedProfit = 0;
        double totalReceivedReward = 0;
        double realRate = 0;
        double avgRate = 0;
        JSONObject obj = new JSONObject();
        // bound as a query argument; a null name matches the text "null"
        String name = String.valueOf(platformname);
        try {
            // The four aggregate subqueries are cross-joined, and each yields one row, so the
            // result is always exactly one row. A sum over no rows is SQL NULL, which getDouble
            // reads as 0.
            String sql = "select s.money,s.profit,s.counterfee,s.repayreward ," +
                         "a.reward ,b.redreward ,c.profit " +
                         "from (select sum(reward) reward from Investrecord where cid=0 and uid=" + uid + " and platformname" + " =?"
                         + " and ismodified != 3 and rewardType =0 and progress !=3) a," +
                         "(select sum(redreward) redreward from Investrecord where cid=0 and uid=" + uid + " and platformname" + "=?"
                         + " and ismodified != 3 and progress =2) b," +
                         "(select sum(profit) profit from Investrecord where cid=0 and uid=" + uid + " and platformname" + "=?" + " and investtype = 3 and ismodified != 3) c," +
                         "(select count(localid) ,sum(money) money,sum(profit) profit,sum(counterfee) counterfee,sum(repayreward) repayreward " +
                         "from Investrecord_sec where localiid in " +
                         "(select localid from Investrecord where cid=0 and uid=" + uid + " and platformname" + "=?" + " and progress!=3 ) and uid=" + uid
                         + " and ismodified != 3" +
                         " and state in(2,4,6)) s";

            // There is one argument per "?", in the order a, b, c, then the inner select of s. The
            // array length must match that count.
            Cursor cursor = db.rawQuery(sql, new String[] {name, name, name, name});
            try {
                if (cursor.moveToFirst()) {
                    // redreward is moved out of principal and into reward. For example, money 1000
                    // with redreward 50 gives received money 950, and the 50 is counted in
                    // totalReceivedReward.
                    totalReceivedMoney = cursor.getDouble(0) - cursor.getDouble(5);
                    totalReceivedProfit = cursor.getDouble(1) - cursor.getDouble(2) + cursor.getDouble(6);
                    totalReceivedReward = cursor.getDouble(3) + cursor.getDouble(4) + cursor.getDouble(5);
                }
                obj.put("totalReceivedMoney", totalReceivedMoney);
                obj.put("totalReceivedProfit", totalReceivedProfit);
                obj.put("totalReceivedReward", totalReceivedReward);
            } catch (Exception e) {
            } finally {
                cursor.close();
            }
            // This is the in-due counterpart of the query above. It uses progress = 1 and state in
            // (1,3), where the received query uses progress = 2 and state in (2,4,6). The sum over
            // the single row of a just equals a.curmoney.
            sql = "select s.repayreward ,b.redreward,s.money,s.profit,s.counterfee ,sum(a.curmoney) from " +
                  "(select sum(money) curmoney from Investrecord where cid=0 and uid=" + uid + " and platformname" 
                  + "=?" + " and ismodified != 3 and investtype=3) a," +
                  "(select sum(redreward) redreward from Investrecord where cid=0 and uid=" + uid + " and platformname" + "=?"
                  + " and ismodified != 3 and progress=1) b," +
                  "(select sum(repayreward)repayreward ,sum(money)money ,sum(counterfee)counterfee ,sum(profit)profit from Investrecord_sec where localiid in" +
                  "(select localid from Investrecord where cid=0 and uid =" + uid + " and platformname" + "=?" + " and ismodified != 3)"
                  + " and uid=" + uid + " and ismodified != 3 and state in(1,3)) s";
            cursor = db.rawQuery(sql, new String[] {name, name, name});
            try {
                if (cursor.moveToFirst()) {
                    totalInDueReward = cursor.getDouble(0);    //待收还礼
                    totalRedReward = cursor.getDouble(1);///新增可提取大礼
                    // Principal still due is the scheduled money minus the red reward, plus money
                    // held in investtype = 3 records. For example, 5000 - 100 + 2000 = 6900.
                    totalInDueMoney = cursor.getDouble(2) - cursor.getDouble(1) + cursor.getDouble(5); //待收本金
                    totalInDueProfit = cursor.getDouble(3) - cursor.getDouble(4);   //待收利息
                }
                obj.put("totalInDueReward", totalInDueReward);
                obj.put("totalRedReward", totalRedReward);
                obj.put("totalInDueMoney", totalInDueMoney);
                obj.put("totalInDueProfit", totalInDueProfit);
                obj.put("totalInDue", totalInDueReward + totalRedReward + totalInDueMoney + totalInDueProfit); //代收总额
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                cursor.close();
            }

            // The ifnull calls keep b and c at 0 instead of NULL. Without them, curprofit +
            // regprofit would be NULL whenever either side had no rows. Regular investments
            // (investtype < 3, progress = 1) are counted in a and c, and investtype = 3 records in
            // b.
            sql = "select a.regcount,b.curcount,sum(b.curprofit+c.regprofit) ,sum(b.curmoney + c.regmoney)," +
                  "sum(c.regrealprofit+b.curprofit) from (select count(localid) regcount from Investrecord where cid=0 and uid="
                  + uid + " and platformname" + "=?" + " and investtype < 3 and ismodified != 3 and progress = 1) a," +
                  "(select count(localid) curcount, ifnull(sum(money*rate),0) curprofit," +
                  "ifnull(sum(money),0) curmoney from Investrecord where cid=0 and uid=" + uid + " and platformname" + " = ?"
                  +" and investtype = 3 and money > 0 and ismodified != 3) b ," +
                  "(select ifnull(sum(money*rate),0) regprofit ,ifnull(sum(money*newrate),0) regrealprofit," +
                  "ifnull(sum(money),0) regmoney from Investrecord where cid=0"
                  + " and uid=" + uid + " and platformname" + "=?" + " and investtype < 3 and ismodified != 3 and progress = 1)" + " c";
            cursor = db.rawQuery(sql, new String[] {name, name, name});
            try {
                if (cursor.moveToFirst()) {
                    ncount = (cursor.getInt(0) + cursor.getInt(1));//投资笔数
                    // This guard avoids dividing by a zero total. The rates are money-weighted.
                    // For example, 10000 at rate 0.08 gives yearProfit 800 and avgRate 0.08.
                    if (cursor.getDouble(3) > 0) {
                        avgRate = (cursor.getDouble(2) / cursor.getDouble(3));
                        realRate = (cursor.getDouble(4) / cursor.getDouble(3));
                    }
                    curpcount = cursor.getInt(1);//投资笔数(包括理财项目)
                }
                obj.put("investCount", ncount);
                obj.put("ptopfundCount", curpcount);
                obj.put("avgRate", avgRate);
                obj.put("realRate", realRate);
                obj.put("yearProfit", cursor.getDouble(2));
                obj.put("realProfit", cursor.getDouble(4));
                obj.put("totalMoney", cursor.getDouble(3));
                // These fixed values mark the entry as a user-defined platform: no auto account,
                // cid 0, platformtype 1.
                obj.put("autoaccount", 0);
                obj.put("cid", 0);
                obj.put("platformtype", 1);
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                cursor.close();
            }
            // This is the text "null", not JSON null.
            obj.put("img", "null");
            obj.put("platformname", platformname);
            obj.put("lastdayrate", 0);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return obj;
    }
    
    ///获取人人投资项目总统计
    public JSONObject getPtopStatics(String uid, int extras)
    {
        // Every exit path below is expected to reach closeDatabase.
        SQLiteDatabase db = openDatabase();
        double totalMoney = 0;
        double totalInDueReward = 0;
        double totalInDueMoney  = 0;
        double totalInDueProfit = 0;
        double totalInDue       = 0; // 代收总额
        double totalyearProfit  = 0;
        double totalrealProfit  = 0;
        double totalRedReward   = 0; //总可提取大礼
        double totalReceivedProfit = 0;
        double totalReceivedReward = 0;
        int investCount = 0;
        int ptopfundCount = 0;
        int platformCount = 0;
        
        String sql = "";
        JSONObject obj = new JSONObject();
        JSONObject platObj;
        try
        {
            // Only records with cid > 0 and investtype < 4 are listed here. Money-fund records
            // (investtype = 4) are summarised by getMoneyFundStatics instead.
            sql = "select distinct cid from Investrecord where cid > 0"
                   + " and uid=" + uid + " and ismodified != 3"
                   + " and investtype < 4";
            ArrayList<Integer> cid_list = new ArrayList<Integer>();
            Cursor cursor = db.rawQuery(sql, null);
            try
            {
                while (cursor.moveToNext())
                {
                    cid_list.add(cursor.getInt(0));
                }
            }
            catch (Exception e){}
            finally
            { cursor.close(); }
            
            JSONArray platArray = new JSONArray();
            for (Integer cid : cid_list)
            {
                platObj = getPlatformStatus(db, uid, cid);
                
                // Every object summed here must carry all of these keys. A missing key makes
                // getDouble throw a JSONException. That ends both loops and returns obj without
                // the totals.
                totalInDue        += platObj.getDouble("totalInDue");
                totalInDueMoney   += platObj.getDouble("totalInDueMoney");
                totalInDueProfit  += platObj.getDouble("totalInDueProfit");
                totalInDueReward  += platObj.getDouble("totalInDueReward");
                totalReceivedProfit  += platObj.getDouble("totalReceivedProfit");
                totalReceivedReward  += platObj.getDouble("totalReceivedReward");
                totalRedReward    += platObj.getDouble("totalRedReward");
                
                investCount       += platObj.getInt("investCount");
                ptopfundCount     += platObj.getInt("ptopfundCount");
                // platformCount counts only cid platforms with at least one investment.
                // User-defined platforms added below never raise it.
                if (platObj.getInt("investCount") > 0)
                { platformCount++; }
                platArray.put(platObj);
                
                totalMoney        +=  platObj.getDouble("totalMoney");
                totalyearProfit   +=  platObj.getDouble("yearProfit");
                totalrealProfit   +=  platObj.getDouble("realProfit");
            }
            // User-defined platforms are added only when extras is 1. These are rows with cid = 0
            // and platformtype = 1.
            if (extras == 1)
            {
                sql = "select distinct platformname from Investrecord where cid ="
                            + " 0 and uid=" + uid + " and platformtype = 1 and ismodified !=3 ";
                ArrayList<String> platformname_list = new ArrayList<String>();
                cursor = db.rawQuery(sql, null);
                try
                {
                    while (cursor.moveToNext())
                    {
                        platformname_list.add(cursor.getString(0));
                    }
                }
                catch (Exception e){}
                finally
                { cursor.close(); }
                for (String  platformname: platformname_list)
                {
                    // This adds to investCount but not to ptopfundCount or platformCount.
                    platObj = getPlatformStatusUserDefined(db, uid, platformname);
                    
                    totalInDue        += platObj.getDouble("totalInDue");
                    totalInDueMoney   += platObj.getDouble("totalInDueMoney");
                    totalInDueProfit  += platObj.getDouble("totalInDueProfit");
                    totalInDueReward  += platObj.getDouble("totalInDueReward");
                    totalReceivedProfit  += platObj.getDouble("totalReceivedProfit");
                    totalReceivedReward  += platObj.getDouble("totalReceivedReward");
                    totalRedReward    += platObj.getDouble("totalRedReward");
                    
                    investCount       += platObj.getInt("investCount");
                    platArray.put(platObj);
                    
                    totalMoney        +=  platObj.getDouble("totalMoney");
                    totalyearProfit   +=  platObj.getDouble("yearProfit");
                    totalrealProfit   +=  platObj.getDouble("realProfit");
                }
            }

            // This is a money-weighted average across all platforms. For example, 800 on 10000
            // plus 300 on 5000 gives 1100 / 15000 ≈ 0.0733. With no money, both rates are 0.
            if (totalMoney > 0)
            {
                obj.put("yearRate", (totalyearProfit / totalMoney));
                obj.put("realRate", ( totalrealProfit / totalMoney));
            }
            else
            {
                obj.put("yearRate", 0);
                obj.put("realRate", 0);
            }
            obj.put("totalInDue", totalInDue);
            obj.put("totalInDueMoney", totalInDueMoney);
            obj.put("totalInDueProfit", totalInDueProfit);
            obj.put("totalInDueReward", totalInDueReward);
            obj.put("totalRedReward", totalRedReward);
            
            obj.put("totalReceivedProfit", totalReceivedProfit);
            obj.put("totalReceivedReward", totalReceivedReward);
            
            obj.put("ptopfundCount", ptopfundCount);
            obj.put("investCount", investCount);
            obj.put("platformCount", platformCount);
            obj.put("platformArray", platArray);
        } catch (JSONException e1){}
        catch (SQLException e2) {}
        closeDatabase();
        return obj;
    }

    ///获取货币基金项目总统计
    public JSONObject getMoneyFundStatics(String uid)
    {
        SQLiteDatabase db = openDatabase();
        double totalMoney = 0;
        double totalProfit = 0;
        double totalLastProfit = 0;
        String sql = "";
        JSONObject obj = new JSONObject();
        JSONObject temp_obj = null;
        String root_url = LoginManager.getInstance().getRoot_Url();
        try
        {
            double lastdayrate = 0;
            JSONArray platArray = new JSONArray();
            // Money-fund records come from two sources: Investrecord rows with investtype = 4
            // here, and ptop_invest_money_fund rows below.
            sql = "select * from Investrecord where uid=" + uid
                   + " and ismodified != 3 and investtype = 4";
            Cursor cursor = db.rawQuery(sql, null);
            try
            {
                while (cursor.moveToNext())
                {
                    temp_obj = genRecordInfo(cursor);
                    
                    double money = temp_obj.getDouble("money");
                    double rate = temp_obj.getDouble("rate");
                    double profit = temp_obj.getDouble("profit");
                    // When no Platform row matches the record's cid, "name" is left unset and
                    // "img" becomes the text "null".
                    sql = "select platformname,iconurl,lastdayrate from Platform where cid = "
                            + temp_obj.getString("cid");
                    Cursor cursor2 = db.rawQuery(sql, null);
                    try
                    {
                        if (cursor2.moveToNext())
                        {
                            temp_obj.putOpt("name", cursor2.getString(0));
                            temp_obj.put("img", root_url + cursor2.getString(1));
                            lastdayrate = cursor2.getDouble(2);
                            // A positive lastdayrate from Platform replaces the record's own rate,
                            // both in the output and in the profit estimate below.
                            if (lastdayrate > 0)
                            {
                                rate = lastdayrate;
                                temp_obj.putOpt("rate", rate);
                            }
                        }
                        else
                        { temp_obj.put("img", "null"); }
                    }
                    catch (Exception e) {}
                    finally
                    { cursor2.close(); }
                    
                    double lastprofit = 0;
                    // rate is taken as a yearly percentage spread over 365 days. For example,
                    // 10000 at 3.65 gives 10000 × 3.65 / 36500 = 1.0. The estimate is made only
                    // for records that already show profit.
                    if (profit > 0)
                    { lastprofit = money * rate / 36500; }
                    temp_obj.put("LastProfit", lastprofit);
                    
                    platArray.put(temp_obj);
                    totalMoney  += money;
                    totalProfit += profit;
                    totalLastProfit += lastprofit;
                }
            }
            catch (Exception e){}
            finally
            { cursor.close(); }
            
            // Rows are read largest money first, so they follow the Investrecord rows in platArray
            // in that order.
            sql = "select * from ptop_invest_money_fund where uid = " + uid 
                    + " and ismodified != 3 order by money desc";
            
            cursor = db.rawQuery(sql, null);
            try
            {
                while (cursor.moveToNext())
                {
                    temp_obj = genMoneyFundInvestInfo(cursor);
                    double last_day_money = 0;
                    sql = "select iconurl,name,last_day_rate,fund_ticker,last_day_money "
                            + "from ptop_com_money_fund where id = " 
                            + temp_obj.getInt("comid");
                    
                    Cursor cursor2 = db.rawQuery(sql, null);
                    try
                    {
                        if (cursor2.moveToNext())
                        {
                            temp_obj.put("img", root_url + cursor2.getString(0));
                            temp_obj.put("name", cursor2.getString(1));
                            temp_obj.put("rate", cursor2.getDouble(2));
                            temp_obj.put("fund_ticker", cursor2.getString(3));
                            last_day_money = cursor2.getDouble(4);
                        }
                        else
                        {
                            temp_obj.put("rate", 0);
                            temp_obj.put("name", "");
                            temp_obj.put("fund_ticker", "");
                            temp_obj.put("img", "null");
                        }
                    }
                    catch (Exception e) {}
                    finally
                    { cursor2.close(); }
                    double money = temp_obj.getDouble("money");
                    double profit = temp_obj.getDouble("profit");
                    
                    double lastdayprofit = 0;
                    // A positive last_day_money, which is earnings per 10000 of money, takes
                    // priority over the rate. For example, 20000 with 1.2 gives 2.4. Otherwise a
                    // positive yearly percentage rate is used as above.
                    if (profit > 0)
                    {
                        if (last_day_money > 0)
                        { lastdayprofit = money * last_day_money / 10000; }
                        else if (temp_obj.getDouble("rate") > 0)
                            { lastdayprofit = temp_obj.getDouble("rate") * money / 36500; }
                        else
                        { lastdayprofit = 0; }
                    }
                    temp_obj.put("LastProfit", lastdayprofit);
                    
                    totalMoney  += money;
                    totalProfit += profit;
                    totalLastProfit += lastdayprofit;
                    platArray.put(temp_obj);
                }
            }
            catch (Exception e){}
            finally
            { cursor.close(); }
            // platformcount is the number of records from both sources, not the number of distinct
            // platforms. "recordsArray" is present only when there is at least one record.
            int nLength = platArray.length();
            obj.put("platformcount", nLength);
            if (nLength > 0)
            { obj.put("recordsArray", platArray); }
            obj.put("totalMoney", totalMoney);
            obj.put("totalProfit", totalProfit);
            obj.put("totalLastProfit", totalLastProfit);
        } catch (JSONException e1){}
        catch (Exception e2) {}
        closeDatabase();
        return obj;
    }

    //货币基金项目单项目统计
    public JSONObject getMoneyFundComStatics(int localid)
    {
        // This returns null when the record or its fund row is missing.
        SQLiteDatabase db = openDatabase();
        JSONObject obj = innerGetMoneyFundStatics(db, localid);
        closeDatabase();
        return obj;
    }
    
    /**
     * Returns null when no ptop_invest_money_fund row has this localid, or when no
     * ptop_com_money_fund row matches its comid.
     */
    private JSONObject innerGetMoneyFundStatics(SQLiteDatabase db, int localid)
    {
        String sql = "select * from ptop_invest_money_fund where localid=" + localid;
        JSONObject moneyrecord = null;
        Cursor cursor = db.rawQuery(sql, null);
        try
        {
            if (cursor.moveToFirst())
            {
                moneyrecord = genMoneyFundInvestInfo(cursor);
                sql = "select name,nick_name,last_day_rate,update_time,status,fund_ticker," +
                      "manager,start_time,last_day_money,isfollowed,iconurl from ptop_com_money_fund where id=" + 
                      moneyrecord.getString("comid");
                
                Cursor cursor2 = db.rawQuery(sql, null);
                try
                {
                    if (cursor2.moveToFirst())
                    {
                        moneyrecord.put("name", cursor2.getString(0));
                        moneyrecord.put("nick_name", cursor2.getString(1));
                        moneyrecord.put("last_day_rate", cursor2.getDouble(2));
                        moneyrecord.put("update_time", cursor2.getString(3));
                        moneyrecord.put("status", cursor2.getInt(4));
                        moneyrecord.put("fund_ticker", cursor2.getString(5));
                        moneyrecord.put("manager", cursor2.getString(6));
                        moneyrecord.put("start_time", cursor2.getString(7));
                        moneyrecord.put("last_day_money", cursor2.getDouble(8));
                        moneyrecord.put("isfollowed", cursor2.getInt(9));
                        moneyrecord.put("iconurl", cursor2.getString(10));
                    }
                    else
                    {
                        // A record without fund details is dropped entirely rather than returned
                        // half-filled.
                        moneyrecord = null;
                    }
                }
                catch (Exception e)
                { String ss = e.getMessage(); ss += ss; }
                finally
                { cursor2.close(); }
            }
        }
        catch (Exception e)
        { }
        finally
        { cursor.close(); }
        return moneyrecord;
    }
    //股票项目单项目统计
    public JSONObject getStockComStatics(int localid)
    {
        SQLiteDatabase db = openDatabase();
        JSONObject obj = innerGetStockStatics(db, localid);
        closeDatabase();
        return obj;
    }
    
    /**
     * Totals the user's stock holdings, valuing each one at the price currently stored in
     * ptop_com_stock.
     */
    public JSONObject getStockStatics(String uid)
    {
        SQLiteDatabase db = openDatabase();
        
        String sql = "";
        JSONObject obj = new JSONObject();
        JSONObject temp_obj = null;
        double currentMoney = 0;
        double investMoney = 0;
        double profit = 0;
        double totalProfit = 0;
        Cursor cursor;
        Cursor cursor2;
        JSONArray array = new JSONArray();
        try
        {
            sql = "select * from ptop_invest_stock where uid=" + uid
                    + " and ismodified != 3";
            
            cursor = db.rawQuery(sql, null);
            
            try
            {
                while (cursor.moveToNext())
                {
                    temp_obj = genStockInvestInfo(cursor);
                    sql = "select stock_name,stock_ticker,stock_class,price,now_pic,tra_amount," +
                            "tra_number,refresh_time,update_time,stock_status,rate,isfollowed,iconurl" +
                            " from ptop_com_stock where id = " + temp_obj.getString("comid");
                    cursor2 = db.rawQuery(sql, null);
                    
                    try
                    {
                        // A holding whose comid has no ptop_com_stock row is skipped. It is left
                        // out of the totals, the array and TotalStockCount.
                        if (cursor2.moveToFirst())
                        {
                            temp_obj.put("stock_name", cursor2.getString(0));
                            temp_obj.put("stock_ticker", cursor2.getString(1));
                            temp_obj.put("stock_class", cursor2.getString(2));
                            temp_obj.put("price", cursor2.getDouble(3));
                            temp_obj.put("now_pic", cursor2.getDouble(4));
                            temp_obj.put("tra_amount", cursor2.getInt(5));
                            temp_obj.put("tra_number", cursor2.getInt(6));
                            temp_obj.put("refresh_time", cursor2.getString(7));
                            temp_obj.put("update_time", cursor2.getString(8));
                            temp_obj.put("stock_status", cursor2.getInt(9));
                            temp_obj.put("rate", cursor2.getDouble(10));
                            temp_obj.put("isfollowed", cursor2.getInt(11));
                            temp_obj.put("iconurl", cursor2.getString(12));
                            
                            // For example, 100 shares bought at stock_price 10 and now at price 12
                            // give currentMoney 1200, investMoney 1000, realProfit 200 and
                            // profitRate 0.2.
                            double current = temp_obj.getDouble("price") * temp_obj.getDouble("stock_count");
                            temp_obj.put("currentMoney", current);
                            
                            double invest = temp_obj.getDouble("stock_price") * temp_obj.getDouble("stock_count");
                            temp_obj.put("investMoney", invest);
                            
                            double realprofit = (temp_obj.getDouble("price") - temp_obj.getDouble("stock_price")) * temp_obj.getDouble("stock_count");
                            temp_obj.put("realProfit", realprofit);
                            
                            if (invest > 0)
                            { temp_obj.put("profitRate", realprofit / invest); }
                            else
                            { temp_obj.put("profitRate", 0); }
                            
                            currentMoney += current;
                            investMoney  += invest;
                            profit       += realprofit;
                            // totalProfit sums the stored "profit" field. That is separate from
                            // the price-based realProfit summed just above.
                            totalProfit  += temp_obj.getDouble("profit");
                            array.put(temp_obj);
                        }
                    }
                    catch (Exception e) {}
                    finally
                    { cursor2.close(); }
                }
            }
            catch (Exception e){}
            finally
            { cursor.close(); }
            obj.put("currentMoney", currentMoney);
            obj.put("investMoney", investMoney);
            obj.put("realProfit", profit);
            if (investMoney > 0)
            { obj.put("profitRate", profit / investMoney); }
            else
            { obj.put("profitRate", 0); }
            obj.put("totalProfit", totalProfit);
            // This counts only matched holdings. "StockArray" is present only when there is at
            // least one.
            obj.put("TotalStockCount", array.length() );
            if (array.length() > 0)
            { obj.put("StockArray", array); }
        }
        catch (Exception e){}
        closeDatabase();
        return obj;
    }

	/**
	 * SimpleDateFormat is not thread-safe, and this instance is shared by every call on the
	 * manager.
	 */

	/**
	 * Returns null when no invest row exists or no matching ptop_com_stock row exists. An
	 * exception leaves obj with the keys put so far.
	 */
	private JSONObject innerGetStockStatics(SQLiteDatabase database, int localid) {
		JSONObject obj = null;
		String sql = "select * from ptop_invest_stock where localid = " + localid;
		Cursor cursor = database.rawQuery(sql, null);
		try {
			if (cursor.moveToFirst()) {
				obj = genStockInvestInfo(cursor);
				sql = "select stock_name,stock_ticker,stock_class,price,now_pic,tra_amount,tra_number,"
						+ "refresh_time,update_time,stock_status,rate,isfollowed,iconurl" + " from ptop_com_stock where id = "
						+ obj.getString("comid");
				Cursor cursor2 = database.rawQuery(sql, null);
				try {
					if (cursor2.moveToFirst()) {
						obj.put("stock_name", cursor2.getString(0));
						obj.put("stock_ticker", cursor2.getString(1));
						obj.put("stock_class", cursor2.getString(2));
						obj.put("price", cursor2.getDouble(3));
						obj.put("now_pic", cursor2.getDouble(4));
						obj.put("tra_amount", cursor2.getInt(5));
						obj.put("tra_number", cursor2.getInt(6));
						obj.put("refresh_time", cursor2.getString(7));
						obj.put("update_time", cursor2.getString(8));
						obj.put("stock_status", cursor2.getInt(9));
						obj.put("rate", cursor2.getDouble(10));
						obj.put("isfollowed", cursor2.getInt(11));
						obj.put("iconurl", cursor2.getString(12));

						double currentMoney = obj.getDouble("price") * obj.getDouble("stock_count");// 总的市值
						obj.put("currentMoney", currentMoney);
						// 投资金额
						double investMoney = obj.getDouble("stock_price") * obj.getDouble("stock_count");// 总的投资金额
						obj.put("investMoney", investMoney);// 总的浮动盈亏金额
						// Floating gain from the buy price. Example: price 12, stock_price 10, 100
						// shares gives 200, and on a cost of 1000 profitRate is 0.2, a fraction.
						double realProfit = (obj.getDouble("price") - obj.getDouble("stock_price")) * obj.getDouble("stock_count");
						obj.put("realProfit", realProfit);
						// A zero or negative cost gives rate 0 instead of dividing.
						if (investMoney > 0) {
							obj.put("profitRate", realProfit / investMoney);
						} else {
							obj.put("profitRate", 0);
						}
					} else {
						obj = null;
					}
				} catch (Exception e) {
				} finally {
					cursor2.close();
				}

			}
		} catch (Exception e) {
		} finally {
			cursor.close();
		}
		return obj;
	}

	public JSONObject getFundStatics(String uid) {
		SQLiteDatabase database = openDatabase();
		JSONObject object = new JSONObject();
		double currentMoney = 0.0;
		double investMoney = 0.0;
		double totalProfit = 0.0;
		double totalyesterdayprofit = 0.0;
		JSONArray array = new JSONArray();

		try {
			// Rows with ismodified 3 are left out here, as in the other list queries.
			String sql = "select localid from ptop_invest_fund where uid=? and ismodified != 3";
			Cursor cursor = database.rawQuery(sql, new String[] { String.valueOf(uid) });
			try {
				while (cursor.moveToNext()) {
					// A null from innerGetFundStatics throws on getDouble. The catch below then
					// ends the loop, keeping the totals and array built so far.
					JSONObject obj = innerGetFundStatics(database, cursor.getInt(0));
					currentMoney += obj.getDouble("currentMoney");
					investMoney += obj.getDouble("investMoney");
					totalProfit += obj.getDouble("totalProfit");
					totalyesterdayprofit += obj.getDouble("yesterdayprofit");
					array.put(obj);
				}
			} catch (Exception e) {
			} finally {
				cursor.close();
			}
			// investMoney only feeds the rate and is not put in the result.
			object.put("currentMoney", currentMoney);
			object.put("totalProfit", totalProfit);
			object.put("yesterdayprofit", totalyesterdayprofit);
			if (investMoney > 0) {
				object.put("profitRate", totalProfit / investMoney);
			} else {
				object.put("profitRate", 0);
			}
			object.put("TotalFundCount", array.length());//数量的总和
			// FundArray is present only when at least one fund was read. TotalFundCount is always
			// set.
			if (array.length() > 0) {
				object.put("FundArray", array);
			}
		} catch (Exception e) {
		}
		closeDatabase();
		return object;
	}

	/**
	 * May return null when the record or its ptop_com_fund row is missing.
	 */
	public JSONObject getFundComStatics(int localid) {
		SQLiteDatabase database = openDatabase();
		JSONObject object = innerGetFundStatics(database, localid);
		closeDatabase();
		return object;
	}

	/**
	 * 单个基金投资记录的统计，失败时返回 null
	 */
	private JSONObject innerGetFundStatics(SQLiteDatabase database, int localid) {
		String sql = "select * from ptop_invest_fund where localid=" + localid;
		Cursor cursor = database.rawQuery(sql, null);
		try {
			if (cursor.moveToFirst()) {
				JSONObject obj = genFundInvestInfo(cursor);

				// A missing yesterdayprofit row gives zeros, so getFundStatics can still add both
				// keys.
				Cursor cursor1 = database.rawQuery("select now_profit,yesterday_profit from yesterdayprofit where id = " + obj.getString("id"),null);
				try {
					if (cursor1.moveToFirst()) {
						obj.put("nowprofit", cursor1.getDouble(0));
						obj.put("yesterdayprofit", cursor1.getDouble(1));
					} else {
						obj.put("nowprofit", 0);
						obj.put("yesterdayprofit", 0);
					}
				} catch (Exception e) {
				} finally {
					cursor1.close();
				}

				sql = "select fund_name,fund_ticker,price,fid" + " from ptop_com_fund where id = " + obj.getString("comid");
				Cursor cursor2 = database.rawQuery(sql, null);
				try {
					if (cursor2.moveToFirst()) {
						obj.put("fund_name", cursor2.getString(0));
						obj.put("fund_ticker", cursor2.getString(1));
						obj.put("price", cursor2.getDouble(2));
						obj.put("fid", cursor2.getInt(3));
						double currentMoney = obj.getDouble("price") * obj.getDouble("fund_count");// 总的市值
						// Round to two decimals: 1234.5678 -> 123457 -> 1234.57. Dividing by 100d
						// keeps the result a double.
						currentMoney = Math.round(currentMoney * 100) / 100d;
						obj.put("currentMoney", currentMoney);// 总的投资金额
						double investMoney;
						// An entered money amount takes precedence. Otherwise cost is price times
						// count plus the purchase fee in percent. Example: 1.5*1000=1500 at rate
						// 1.5 gives 1500*1.015=1522.5.
						if (obj.getDouble("money") > 0) {
							investMoney = obj.getDouble("money");
						} else {// 未录如交易金额
							investMoney = obj.getDouble("fund_price") * obj.getDouble("fund_count");
							investMoney = investMoney * (1 + obj.getDouble("purchase_rate") / 100);
						}
						obj.put("investMoney", investMoney);// 总的浮动盈亏金额
						// Uses the unrounded market value, then rounds. Example: value 1600, cost
						// 1522.5, redemption 0, bonus 10 gives 87.5.
						double realProfit = obj.getDouble("price") * obj.getDouble("fund_count") - investMoney + obj.getDouble("redemption_money") + obj.getDouble("bonus_money");
						realProfit = Math.round(realProfit * 100) / 100d;
						obj.put("totalProfit", realProfit);// 总的累计盈亏比例
						if (investMoney > 0) {
							obj.put("profitRate", realProfit / investMoney);
						} else {
							obj.put("profitRate", 0);
						}
					} else {
						obj = null;
					}
				} catch (Exception e) {
					// Unlike the stock version, any failure here yields null rather than a partial
					// object.
					obj = null;
				} finally {
					cursor2.close();
				}
				// The finally below still closes cursor after this return.
				return obj;
			}
		} catch (Exception e) {
		} finally {
			cursor.close();
		}
		return null;
	}

	public JSONObject getBankStatics(String uid) {
		SQLiteDatabase database = openDatabase();
		JSONObject object = new JSONObject();
		double investMoney = 0.0;
		double totalprofit = 0.0;
		int investCount = 0;
		double currentTotal = 0.0;
		double regularTotal = 0.0;
		double yearProfit = 0.0;
		ArrayList<Long> back_time = new ArrayList<Long>();
		try {
			long now = System.currentTimeMillis();// 当前时间
			JSONArray array = new JSONArray();
			String sql = "select * from ptop_invest_bank where  uid =? and ismodified != 3 order by money desc ";
			Cursor cursor = database.rawQuery(sql, new String[] { String.valueOf(uid) });
			try {
				while (cursor.moveToNext()) {
					JSONObject obj = genBankInvestInfo(cursor);

					sql = "select bank_name,iconurl,unfixed_rate,update_time,isfollowed" + " from ptop_com_bank where id = " + obj.getInt("comid");
					Cursor cursor2 = database.rawQuery(sql, null);
					try {
						if (cursor2.moveToFirst()) {
							obj.put("bank_name", cursor2.getString(0));
							obj.put("iconurl", cursor2.getString(1));
							obj.put("unfixed_rate", cursor2.getDouble(2));
							obj.put("update_time", cursor2.getString(3));
							obj.put("isfollowed", cursor2.getInt(4));

							double money = obj.getDouble("money");
							double profit;
							// invest_type 6 accrues profit day by day from work_date. Other types
							// use the stored profit.
							if (obj.getInt("invest_type") == 6) {

								// The date must match "yyyy-MM-dd HH:mm:ss". A parse failure is
								// caught below, so the whole row is skipped before it reaches the
								// array, the count or any total.
								Date work_date = mDateFormat.parse(obj.getString("work_date"));
								// Whole days since work_date, floored by integer division
								// (86,400,000 ms per day fits in an int). A work_date in the
								// future would give a negative count, so it is clamped to 0.
								long days = (now - work_date.getTime()) / (1000 * 24 * 3600);
								if (days <= 0) {
									days = 0;
								}
								// rate is an annual percentage; dividing by 36500 is /100 for the
								// percent and /365 for the day. Example: rate 3, money 10000, 30
								// days gives 3*10000*30/36500 ≈ 24.66.
								profit = obj.getDouble("rate") * money * days / 36500;

								// currentTotal counts every type-6 row whatever its status, while
								// regularTotal below counts status 1 only.
								currentTotal += money;
							} else {
								Date date = mDateFormat.parse(obj.getString("expiration_date"));
								// Only status-1 rows with an expiration still in the future feed
								// recentlyExpiredDate.
								if (date.getTime() > now && obj.getInt("status") == 1) {
									back_time.add(date.getTime());
								}
								profit = obj.getDouble("profit");
								if (obj.getInt("status") == 1) {
									regularTotal += money;
								}
							}
							// Reached only when a matching ptop_com_bank row exists, so rows
							// without one are left out of Array and investCount.
							array.put(obj);
							investCount++;
							// investCount counts every listed row, but only status 1 adds to the
							// money, profit and rate totals.
							if (obj.getInt("status") == 1) {
								investMoney += money;
								totalprofit += profit;
								yearProfit += obj.getDouble("rate") * money / 100;
							}
						}
					} catch (Exception e) {
					} finally {
						cursor2.close();
					}
				}
			} catch (Exception e) {
			} finally {
				cursor.close();
			}
			object.put("Array", array);
			object.put("investCount", investCount);
			// Principal plus accrued or stored profit of status-1 rows only.
			object.put("currentMoney", investMoney + totalprofit);
			object.put("investMoney", investMoney);
			object.put("profit", totalprofit);

			object.put("currentDueInMoney", currentTotal);
			object.put("regularDueInMoney", regularTotal);

			if (investMoney > 0) {
				// Money-weighted average annual rate in percent. Example: 10000 at 3 and 5000 at 6
				// give yearProfit 300+300=600, and 600/15000*100 = 4.
				object.put("profitRate", yearProfit / investMoney * 100);

			} else {
				object.put("profitRate", 0);
			}
			if (back_time.size() > 0) {
				// Ascending sort, so index 0 is the nearest future expiration.
				Collections.sort(back_time);
				object.put("recentlyExpiredDate", mDateFormat.format(new Date(back_time.get(0))));
			} else {
				// Placeholder shown when no future expiration exists.
				object.put("recentlyExpiredDate", "----");
			}
		} catch (JSONException e) {
		}
		closeDatabase();
		return object;
	}

	/**
	 * Opens and closes the database itself. It returns an empty object when no row matches localid
	 * and uid. rate and invest_type are stored as strings here, unlike genBankInvestInfo.
	 */
	public JSONObject innerGetBankStatics(int localid, String uid) {
		JSONObject obj = new JSONObject();
		SQLiteDatabase database = openDatabase();
		// Columns are read by name because this select list does not follow the table order.
		String sql = "select id,comid,invest_type,rate,ismodified,month,status,add_time,update_time, "
				+ "money,profit,work_date,remark,expiration_date,time_flag from ptop_invest_bank "
				+ "where localid = " + localid + " and uid= ?";
		Cursor cursor2 = database.rawQuery(sql, new String[] { String.valueOf(uid) });
		try {
			if (cursor2.moveToFirst()) {
				obj.put("localid", localid);
				obj.put("uid", uid);
				obj.put("id", cursor2.getString(cursor2.getColumnIndex("id")));
				obj.put("comid", cursor2.getString(cursor2.getColumnIndex("comid")));
				obj.put("rate", cursor2.getString(cursor2.getColumnIndex("rate")));
				obj.put("ismodified", cursor2.getInt(cursor2.getColumnIndex("ismodified")));
				obj.put("month", cursor2.getInt(cursor2.getColumnIndex("month")));
				obj.put("status", cursor2.getInt(cursor2.getColumnIndex("status")));
				obj.put("invest_type", cursor2.getString(cursor2.getColumnIndex("invest_type")));
				obj.put("update_time", cursor2.getString(cursor2.getColumnIndex("update_time")));
				obj.put("add_time", cursor2.getString(cursor2.getColumnIndex("add_time")));
				obj.put("money", cursor2.getDouble(cursor2.getColumnIndex("money")));
				obj.put("work_date", cursor2.getString(cursor2.getColumnIndex("work_date")));
				obj.put("profit", cursor2.getDouble(cursor2.getColumnIndex("profit")));
				obj.put("remark", cursor2.getString(cursor2.getColumnIndex("remark")));
				obj.put("expiration_date", cursor2.getString(cursor2.getColumnIndex("expiration_date")));
				obj.put("time_flag", cursor2.getInt(cursor2.getColumnIndex("time_flag")));
			}
		} catch (Exception e) {
		} finally {
			cursor2.close();
		}
		closeDatabase();
		return obj;
	}

	/**
	 * 获取某一个理财记录重的所有的还款信息
	 */
	public List<JSONObject> getRepayArrayByRecord(String localid) {
		SQLiteDatabase database = openDatabase();
		List<JSONObject> repayList = new ArrayList<>();
		// uid comes from LoginManager, not from the caller. Rows link to the record through the
		// localiid column.
		String uid = LoginManager.getInstance().getUid();
		String sql = "select * from Investrecord_sec where ismodified != 3 "
				+ "and uid=? and localiid = "
				+ "?  order by levels";

		Cursor cursor = database.rawQuery(sql, new String[] { String.valueOf(uid), String.valueOf(localid) });
		try {
			while (cursor.moveToNext()) {
				JSONObject object = genRepayInfo(cursor);
				repayList.add(object);
			}
		} catch (Exception e) {
		} finally {
			cursor.close();
		}

		closeDatabase();
		return repayList;
	}

	public List<JSONObject> getAccountInfoList(String uid) {
		SQLiteDatabase database = openDatabase();
		List<JSONObject> dataObj = new ArrayList<>();
		// Inner join: accounts whose cid has no platform row are not listed. The largest
		// accountMoney comes first.
		String sqlInfo = "select p.iconurl , p.platformname ,i.* from ptop_account_info i ,platform p where i.uid = ? and i.ismodified !=3 and p.cid=i.cid  order by i.accountMoney desc";

		Cursor cursor = database.rawQuery(sqlInfo, new String[] { String.valueOf(uid) });
		try {
			while (cursor.moveToNext()) {
				JSONObject object = new JSONObject();
				// The stored icon path is prefixed with the root URL.
				object.put("img", LoginManager.getInstance().getRoot_Url() + cursor.getString(0));
				object.put("platformname", cursor.getString(1));
				object.put("accountName", cursor.getString(cursor.getColumnIndex("accountName")));
				// The accountPassword key carries the accountPwdTips column.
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

		closeDatabase();
		return dataObj;
	}

	/**
	 * Every column is looked up by name. Any exception stops filling, and the keys put so far are
	 * returned.
	 */
	private JSONObject genRecordInfo(Cursor cursor) {
		JSONObject obj = new JSONObject();
		try {

			obj.put("localid", cursor.getInt(cursor.getColumnIndex("localid"))); //本地id
			obj.put("id", cursor.getInt(cursor.getColumnIndex("id"))); //远程id
			obj.put("cid", cursor.getInt(cursor.getColumnIndex("cid"))); //平台id
			obj.put("uid", cursor.getInt(cursor.getColumnIndex("uid"))); //用户id
			obj.put("investtype", cursor.getInt(cursor.getColumnIndex("investtype")));//理财类型
			obj.put("money", cursor.getDouble(cursor.getColumnIndex("money"))); //投资金额
			obj.put("rate", cursor.getDouble(cursor.getColumnIndex("rate"))); //利率
			obj.put("month", cursor.getInt(cursor.getColumnIndex("month"))); //投资期限
			obj.put("timeflag", cursor.getInt(cursor.getColumnIndex("timeflag")));//时间类型
			obj.put("work", cursor.getString(cursor.getColumnIndex("work")));//起息时间
			obj.put("repay", cursor.getInt(cursor.getColumnIndex("repay")));//还款方式
			obj.put("management", cursor.getDouble(cursor.getColumnIndex("management")));//管理费率
			obj.put("reward", cursor.getDouble(cursor.getColumnIndex("reward")));//投资奖励
			obj.put("rewardflag", cursor.getInt(cursor.getColumnIndex("rewardflag")));//奖励类型
			obj.put("remarks", cursor.getString(cursor.getColumnIndex("remarks")));//备注信息
			obj.put("progress", cursor.getInt(cursor.getColumnIndex("progress")));//投资进度
			obj.put("profit", cursor.getDouble(cursor.getColumnIndex("profit"))); //投资收益
			obj.put("status", cursor.getInt(cursor.getColumnIndex("status")));//状态
			obj.put("rewardbai", cursor.getDouble(cursor.getColumnIndex("rewardbai")));//投资奖励%
			obj.put("nextreward", cursor.getDouble(cursor.getColumnIndex("nextreward")));//下期奖励
			obj.put("newrate", cursor.getDouble(cursor.getColumnIndex("newrate")));//加息利率
			obj.put("oldrate", cursor.getDouble(cursor.getColumnIndex("oldrate")));//原始利率
			obj.put("attorn", cursor.getDouble(cursor.getColumnIndex("attorn")));//流转收益
			obj.put("oldprofit", cursor.getDouble(cursor.getColumnIndex("oldprofit")));//原预计收益
			obj.put("managementrate", cursor.getDouble(cursor.getColumnIndex("managementrate")));//奖励管理费率
			obj.put("flagname", cursor.getString(cursor.getColumnIndex("flagname")));//投资理财积分名称
			obj.put("investtime", cursor.getString(cursor.getColumnIndex("investtime")));//投资时间
			obj.put("stockprice", cursor.getDouble(cursor.getColumnIndex("stockprice"))); //股票价格
			obj.put("stockcount", cursor.getInt(cursor.getColumnIndex("stockcount"))); //股票数量
			obj.put("opertype", cursor.getInt(cursor.getColumnIndex("opertype"))); //操作类型
			obj.put("updatetime", cursor.getString(cursor.getColumnIndex("updatetime"))); //更新时间
			obj.put("isprocessed", cursor.getInt(cursor.getColumnIndex("isprocessed")));
			obj.put("ismodified", cursor.getInt(cursor.getColumnIndex("ismodified")));
			obj.put("fixedrepaytime", cursor.getString(cursor.getColumnIndex("fixedrepaytime")));//固定回报回款时间
			obj.put("touziTime", cursor.getString(cursor.getColumnIndex("touziTime")));//投资当天的时间
			obj.put("rewardType",cursor.getInt(cursor.getColumnIndex("rewardType")));//奖励类型
			obj.put("dayCount",cursor.getInt(cursor.getColumnIndex("dayCount")));//投资当日计算的天数
			obj.put("monthOfCount",cursor.getInt(cursor.getColumnIndex("monthOfCount")));//当月的总天数
			obj.put("redreward",cursor.getDouble(cursor.getColumnIndex("redreward")));
			obj.put("comefrom",cursor.getInt(cursor.getColumnIndex("comefrom")));
			obj.put("accountid",cursor.getInt(cursor.getColumnIndex("accountid")));
			obj.put("accountlocalid",cursor.getInt(cursor.getColumnIndex("accountlocalid")));
			obj.put("platformname",cursor.getString(cursor.getColumnIndex("platformname")));
			obj.put("platformtype",cursor.getInt(cursor.getColumnIndex("platformtype")));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return obj;
	}

	/**
	 * The first seventeen values are read by position from select *, so they depend on the column
	 * order of Investrecord_sec. The last four are read by name.
	 */
	private JSONObject genRepayInfo(Cursor cursor) {
		JSONObject object = new JSONObject();

		try {
			object.put("localid", cursor.getInt(0));
			object.put("uid", cursor.getInt(1));
			object.put("id", cursor.getInt(2));
			object.put("iid", cursor.getInt(3));
			object.put("localiid", cursor.getInt(4));
			object.put("money", cursor.getDouble(5));
			object.put("profit", cursor.getDouble(6));
			object.put("back", cursor.getString(7));
			object.put("state", cursor.getInt(8));
			object.put("pure", cursor.getDouble(9));
			object.put("avg_money", cursor.getDouble(10));
			object.put("levels", cursor.getInt(11));
			object.put("content", cursor.getString(12));
			object.put("counterfee", cursor.getDouble(13));
			object.put("oldback", cursor.getString(14));
			object.put("updatetime", cursor.getDouble(15));
			object.put("ismodified", cursor.getInt(16));
			object.put("comefrom", cursor.getInt(cursor.getColumnIndex("comefrom")));
			object.put("accountid", cursor.getInt(cursor.getColumnIndex("accountid")));
			object.put("repayReward", cursor.getDouble(cursor.getColumnIndex("repayReward")));
			object.put("accountlocalid", cursor.getDouble(cursor.getColumnIndex("accountlocalid")));
		} catch (JSONException e) {
		}
		return object;
	}

	/**
	 * Read by position from select * on ptop_invest_bank, so the indexes must follow that table's
	 * column order.
	 */
	private JSONObject genBankInvestInfo(Cursor cursor) {
		JSONObject object = new JSONObject();
		try {
			object.put("localid", cursor.getInt(0));
			object.put("id", cursor.getInt(1));
			object.put("uid", cursor.getInt(2));
			object.put("comid", cursor.getInt(3));
			object.put("invest_type", cursor.getInt(4));
			object.put("work_date", cursor.getString(5));

			object.put("money", cursor.getDouble(6));
			object.put("month", cursor.getInt(7));
			object.put("time_flag", cursor.getInt(8));
			object.put("invest_time", cursor.getString(9));

			object.put("update_time", cursor.getString(10));
			object.put("come_from", cursor.getInt(11));
			object.put("remark", cursor.getString(12));
			object.put("status", cursor.getInt(13));
			object.put("add_time", cursor.getString(14));
			object.put("profit", cursor.getDouble(15));
			object.put("rate", cursor.getDouble(16));
			object.put("ismodified", cursor.getInt(17));
			object.put("expiration_date", cursor.getString(18));
		} catch (JSONException e) {
		}
		return object;
	}

	/**
	 * Read by position from select * on ptop_invest_stock, so the indexes must follow that table's
	 * column order.
	 */
	private JSONObject genStockInvestInfo(Cursor cursor) {
		JSONObject object = new JSONObject();
		try {
			object.put("localid", cursor.getInt(0));
			object.put("id", cursor.getInt(1));
			object.put("uid", cursor.getInt(2));
			object.put("comid", cursor.getInt(3));
			object.put("stock_price", cursor.getDouble(4));
			object.put("stock_count", cursor.getInt(5));
			object.put("add_time", cursor.getString(6));

			object.put("update_time", cursor.getString(7));
			object.put("invest_type", cursor.getInt(8));
			object.put("invest_time", cursor.getString(9));
			object.put("come_from", cursor.getInt(10));
			object.put("remark", cursor.getString(11));
			object.put("ismodified", cursor.getInt(12));
			object.put("profit", cursor.getDouble(13));
		} catch (JSONException e) {
		}
		return object;
	}

    /**
    * SimpleDateFormat is not thread-safe, so one instance must not format or parse from concurrent
    * threads.
    */

	


	/**
	 * Columns are read by position, so the feeding query must return them in exactly this order. A
	 * JSONException, such as one from a NaN double, stops filling and the partial object is
	 * returned.
	 */
	private JSONObject genFundInvestInfo(Cursor cursor) {
		JSONObject object = new JSONObject();
		try {
			object.put("localid", cursor.getInt(0));
			object.put("id", cursor.getInt(1));
			object.put("uid", cursor.getInt(2));
			object.put("comid", cursor.getInt(3));
			object.put("fund_price", cursor.getDouble(4));
			object.put("fund_count", cursor.getDouble(5));
			object.put("add_time", cursor.getString(6));
			object.put("update_time", cursor.getString(7));
			object.put("invest_type", cursor.getInt(8));
			object.put("invest_time", cursor.getString(9));
			object.put("come_from", cursor.getInt(10));
			object.put("remark", cursor.getString(11));
			object.put("ismodified", cursor.getInt(12));
			object.put("profit", cursor.getDouble(13));
			object.put("purchase_type", cursor.getInt(14));
			object.put("purchase_amount", cursor.getDouble(15));
			object.put("purchase_rate_type", cursor.getInt(16));
			object.put("purchase_rate", cursor.getDouble(17));
			object.put("sell_rate", cursor.getDouble(18));
			object.put("profit_type", cursor.getInt(19));
			object.put("fee_type", cursor.getInt(20));
			object.put("money", cursor.getDouble(21));
			object.put("redemption_money", cursor.getDouble(22));
			object.put("bonus_money", cursor.getDouble(23));
		} catch (JSONException e) {
		}
		return object;
	}

	public JSONObject genMoneyFundInvestInfo(Cursor cursor) {
		JSONObject object = new JSONObject();
		try {
			object.put("localid", cursor.getInt(0));
			object.put("id", cursor.getInt(1));
			object.put("uid", cursor.getInt(2));
			object.put("comid", cursor.getInt(3));
			object.put("money", cursor.getDouble(4));
			object.put("profit", cursor.getDouble(5));
			object.put("work_date", cursor.getString(6));
			object.put("add_time", cursor.getString(7));
			object.put("update_time", cursor.getString(8));
			object.put("invest_type", cursor.getInt(9));
			object.put("remark", cursor.getString(10));
			object.put("come_from", cursor.getInt(11));
			object.put("ismodified", cursor.getInt(12));
		} catch (Exception e) {
		}
		return object;
	}

	private JSONObject genOperLogInfo(Cursor cursor) {
		JSONObject object = new JSONObject();
		try {
			object.put("localid", cursor.getInt(0));
			object.put("id", cursor.getInt(1));
			object.put("uid", cursor.getInt(2));
			object.put("comid", cursor.getInt(3));
			object.put("investtype", cursor.getInt(4));
			object.put("localiid", cursor.getInt(5));
			object.put("iid", cursor.getInt(6));
			object.put("optype", cursor.getInt(7));
			object.put("opmoney", cursor.getDouble(8));
			object.put("oldmoney", cursor.getDouble(9));
			object.put("newmoney", cursor.getDouble(10));
			object.put("stockcount", cursor.getDouble(11));
			object.put("stockprice", cursor.getDouble(12));
			object.put("profit", cursor.getDouble(13));
			object.put("addtime", cursor.getString(14));
			// Here ismodified is read as a string, unlike the other row builders.
			object.put("ismodified", cursor.getString(15));
		} catch (JSONException e) {
		}
		return object;
	}

 
	/**
	 * Updates one Investrecord_sec installment and carries the change to its Investrecord in one
	 * transaction. obj needs state, money, profit, counterfee, back, localid and localiid.
	 */
	public boolean updateRepay(JSONObject obj) {
		SQLiteDatabase database = openDatabase();
		database.beginTransaction();// 开启事务
		try {
			String strUpdateTime = mDateFormat.format(new Date());
			/***** update current date repay state ****/
			StringBuilder builder = new StringBuilder();
			builder.append("update Investrecord_sec set ").append(" state = ?")
					.append(",money= ?")
					.append(",profit= ?")
					.append(",counterfee= ?")
					.append(", updatetime = ?")
					.append(",back = ?")
					.append(",ismodified = 2")
					.append(" where localid = ?");
			// A missing or non-numeric key in obj throws JSONException here, so nothing from this
			// call is committed.
			database.execSQL(builder.toString(), new Object[] {
					obj.getString("state"), obj.getDouble("money"),
					obj.getDouble("profit"), obj.getDouble("counterfee"),
					strUpdateTime, obj.getString("back"),
					obj.getString("localid") });

			/**** update modified info for invest record ****/
			String sql;
			Cursor cursor;
			// Totals and rates are recomputed only when the caller sets "changed". Otherwise only
			// progress and updatetime move.
			if (obj.optBoolean("changed", false)) {// 某一期变化，投资记录需要相应变化
				String strLocaliid = obj.getString("localiid");
				sql = "select work,reward,repay,redreward,dayCount from Investrecord where localid=?";
				double reward = 0;
				double redreward = 0;
				int repay = 0;
				int dayCount = 360;
				String work = "";
				String back = "";
				Cursor rewardCurcor = database.rawQuery(sql, new String[] { strLocaliid });
				try {
					// 从投资记录获取起息日等信息
					if (rewardCurcor.moveToFirst()) {						
						work = rewardCurcor.getString(0);
						reward = rewardCurcor.getDouble(1);
						repay = rewardCurcor.getInt(2);
						redreward = rewardCurcor.getDouble(3);						
						// A stored dayCount of 0 falls back to 360, the same default used when no
						// record is found.
						if(rewardCurcor.getInt(4) == 0){
							dayCount = 360;
						}else{
							dayCount = rewardCurcor.getInt(4);
						}
						
					}
				} catch (Exception e) {
				} finally {
					rewardCurcor.close();
				}

				// Picks the latest live installment (highest levels) of this investment; its back
				// date ends the holding period.
				sql = "select * from Investrecord_sec as a where levels = "
						+ "(select max(b.levels) from Investrecord_sec as b where b.localiid = ?"
						+ " and a.localiid = b.localiid and b.ismodified != 3)";
				try {
					rewardCurcor = database.rawQuery(sql, new String[] { strLocaliid });
					if (rewardCurcor.moveToFirst()) {
						back = rewardCurcor.getString(rewardCurcor
								.getColumnIndex("back"));
					}
				} catch (Exception e) {
				} finally {
					rewardCurcor.close();
				}

				// Rows with ismodified = 3 are soft-deleted and are excluded from these totals.
				sql = "select sum(money),sum(profit),sum(counterfee) from Investrecord_sec where ismodified != 3 and localiid=?";
				cursor = database.rawQuery(sql, new String[] { strLocaliid });
				try {
					if (cursor.moveToFirst()) {
						//获得总投资金额、总利润、总管理费
						double money = cursor.getDouble(0);
						double profit = cursor.getDouble(1);
						double counterfee = cursor.getDouble(2);
						// Drops the time part so the "yyyy-MM-dd" parser accepts "yyyy-MM-dd
						// HH:mm:ss" values. If no installment row was found, back stays empty and
						// parse throws. The Investrecord totals are then left unchanged, while the
						// rest of the transaction still commits.
						work = work.split(" ")[0];
						back = back.split(" ")[0];
						Date workday = mDateFormat2.parse(work);
						Date backday = mDateFormat2.parse(back);
						//获取投资天数
						long days = (backday.getTime() - workday.getTime()) / (1000 * 24 * 60 * 60);
						// Both rates below divide by this net amount, not the gross sum.
						money = money - redreward;//获取实际投资金额
						profit = profit - counterfee;//获取实际投资收益利润
						// Repay types 1 and 7 keep their stored rate and newrate; only the amounts
						// change.
						if (repay == 1 || repay ==7) {
							sql = "update Investrecord set money =" + money
									+ ",profit=" + profit + ",management="
									+ counterfee + ",updatetime = '"
									+ strUpdateTime
									+ "',ismodified = 2 where localid=?";
							database.execSQL(sql, new Object[] { strLocaliid });
						} else {
							//修改年化收益率以及年化复投利率
							double rate = (cursor.getDouble(1)	* dayCount * 100)/ (days * money);		
							// Annualised on API.ONE_YEAR_RATEDAYS_365 days rather than dayCount,
							// with reward and redreward added back.
							double newrate = ((profit + reward - counterfee + redreward)
									* API.ONE_YEAR_RATEDAYS_365 * 100)  / (days * money);
							
							String sql1 = "update Investrecord set money ="	+ money + ",profit=" + profit
									+ ",rate=" + rate 
									+",newrate=" + newrate 
									+ ",management=" + counterfee
									+ ",updatetime = '" + strUpdateTime
									+ "',ismodified = 2 where localid=?";

							database.execSQL(sql1, new Object[] { strLocaliid });
						}
					}
				} catch (Exception e) {	
				} finally {
					cursor.close();
				}
			}

			/***** update progress for invest record****/
			int repayState = obj.getInt("state");
			int localiid = obj.getInt("localiid");
			// Marks the investment finished only when no live installment still has state 1 or 3.
			if (repayState == 2) {// 最后一期回款,修改进度为已完成状态
				sql = "select localid from Investrecord_sec where ismodified != 3 and state in (1,3) and localiid ="
						+ localiid;
				cursor = database.rawQuery(sql, null);
				try {
					if (!cursor.moveToFirst()) {
						sql = "update Investrecord set progress = 2,ismodified = 2,updatetime = '"
								+ strUpdateTime
								+ "' where localid = "
								+ localiid;
						database.execSQL(sql);
					}
				} catch (Exception e) {
				} finally {
					cursor.close();
				}
			} else if (repayState == 1) { //接前一个状态，修改进度为正在进行中
				sql = "update Investrecord set progress = 1,ismodified = 2,updatetime = '"
						+ strUpdateTime
						+ "' where progress = 2 and localid = "
						+ localiid;
				database.execSQL(sql);
			}
			
			// Runs on every call, so the parent record is always flagged modified with the new
			// updatetime.
			sql = "update Investrecord set ismodified = 2,updatetime = '" + strUpdateTime + "' where localid = " + localiid;
			database.execSQL(sql);

			database.setTransactionSuccessful();// 事务正确完成标记
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		// If anything above threw, setTransactionSuccessful never ran, so endTransaction rolls
		// back every change, including the installment update; the method returns true either way.
		database.endTransaction();//事务关闭
		closeDatabase();
		return true;
	}
	/** current date repay process end **/

	public boolean insertInvestLog(JSONObject object) {
		SQLiteDatabase database = openDatabase();
		try {
			String uid = LoginManager.getInstance().getUid();
			StringBuilder builder = new StringBuilder();
			builder.append("insert into Investrecord_log (uid,id,cid,localiid,i_id,localisid,is_id,content,data,addtime,updatetime,photo,ismodified) values(")
					.append("?,0,?,?,?,?,?,?,?,?,?,?,1)");
			database.execSQL(builder.toString(), new Object[] { uid,
					object.getString("cid"), object.getString("localiid"),
					object.getString("i_id"), object.getString("localisid"),
					object.getString("is_id"), object.getString("content"),
					object.getString("data"), object.getString("addtime"),
					object.getString("updatetime"), object.getString("photo") });
		} catch (JSONException e) {
			
		} catch (SQLException e) {
		}
		closeDatabase();
		// Always returns true, even when a missing key or SQL error means nothing was inserted.
		return true;
	}

	public boolean deleteInvestLog(JSONObject object) {
		SQLiteDatabase database = openDatabase();
		boolean bSuccess = false;
		try {
			// Soft delete: ismodified 3 hides the row from getInvestLog.
			String sql = "update Investrecord_log set ismodified = 3 where localid = ?";
			database.execSQL(sql, new Object[] { object.getString("localid") });
			bSuccess = true;
		} catch (JSONException e) {
		} catch (SQLException e) {
		}
		closeDatabase();
		return bSuccess;
	}

	public boolean cleanInvestLog(String localiid) {
		SQLiteDatabase database = openDatabase();
		String uid = LoginManager.getInstance().getUid();
		String sql = "update Investrecord_log set ismodified = 3 where uid = ?"
				+ " and localiid=?";
		// An SQLException here is not caught and reaches the caller.
		database.execSQL(sql, new Object[] { uid, localiid });
		closeDatabase();
		return true;
	}

	/**
	 * Returns an empty list when nothing matches. An error while reading returns the rows read so
	 * far.
	 */
	public ArrayList<JSONObject> getInvestLog(String localiid) {
		SQLiteDatabase database = openDatabase();
		ArrayList<JSONObject> logList = new ArrayList<JSONObject>();
		String sql = "select * from Investrecord_log where ismodified != 3 and localiid = ?";
		Cursor cursor = database.rawQuery(sql, new String[] { localiid });
		try {
			while (cursor.moveToNext()) {
				JSONObject object = genInvestlogObject(cursor);
				logList.add(object);
			}
		} catch (Exception e) {
		} finally {
			cursor.close();
		}
		closeDatabase();
		return logList;
	}

	/**
	 * Fed by select *, so these indices follow the table's own column order.
	 */
	private JSONObject genInvestlogObject(Cursor cursor) {
		JSONObject object = new JSONObject();
		try {
			object.put("localid", cursor.getInt(0));
			object.put("uid", cursor.getInt(1));
			object.put("id", cursor.getInt(2));
			object.put("cid", cursor.getInt(3));
			object.put("localiid", cursor.getInt(4));
			object.put("i_id", cursor.getInt(5));
			object.put("localisid", cursor.getInt(6));
			object.put("is_id", cursor.getInt(7));
			object.put("content", cursor.getString(8));
			object.put("data", cursor.getString(9));
			object.put("addtime", cursor.getString(10));
			object.put("updatetime", cursor.getString(11));
			object.put("photo", cursor.getString(12));
			object.put("ismodified", cursor.getInt(13));
		} catch (JSONException e) {
		} catch (Exception e) {
		}
		return object;
	}

	// 获得等额还款数据
	private JSONArray getRepayDataType1(int month,double money, double rate, double managementrate) {
		JSONArray array = new JSONArray();
		// Total interest of an equal-payment loan at a per-period rate. Example: money 1200, rate
		// 0.01, month 12 gives a payment of about 106.62 and rate_tatal about 79.42.
		double rate_tatal = money * rate * (Math.pow((1 + rate), month)
				/ (Math.pow((1 + rate), month) - 1)) * month - money;
		double avg_month = (rate_tatal + money) / month;
		avg_month = Math.round(avg_month * 100) / (double) 100;
		double moneyTmp = 0;
		double profitTmp = 0;
		double countMoney = money;
		double benjin = 0;
		try {
			// Builds month-1 entries; the final one is added after the loop so it absorbs all
			// rounding. The first entry for the example is interest 12.00, principal 94.62.
			for (int i = 1; i < month; i++) {
				// 拼接每个月的数据
				if (i > 1) {
					countMoney = countMoney - benjin;
				}
				// 本月利息
				double profit = countMoney * rate;
				profit = Math.round(profit * 100) / (double) 100;
				// 本月本金
				benjin = avg_month - profit;
				moneyTmp += benjin;
				profitTmp += profit;
				JSONObject object = new JSONObject();
				object.put("intrest", profit);
				object.put("money_month", benjin);
				double counterfee = profit * managementrate;
				counterfee = Math.round(counterfee * 100) / (double) 100;
				object.put("counterfee", counterfee);
				array.put(object);
			}
			JSONObject obj = new JSONObject();
			// Uses remainders, so interest and principal sum exactly to rate_tatal and money. This
			// fee is not rounded to cents.
			double profit = rate_tatal - profitTmp;
			obj.put("intrest", profit);
			obj.put("money_month", money - moneyTmp);
			obj.put("counterfee", profit * managementrate);
			array.put(obj);
		} catch (JSONException e) {
		}
		return array;
	}

	/**
	 * A single entry holding the whole term's simple interest plus the principal.
	 */
	private JSONArray getRepayDataType2(int month,double money, double rate, double managementrate) {
		JSONArray array = new JSONArray();
		double profit = money * rate * month;
		try {
			JSONObject object = new JSONObject();
			object.put("intrest", profit);
			object.put("money_month", money);
			object.put("counterfee", profit * managementrate);
			array.put(object);
		} catch (JSONException e) {
		}
		return array;

	}

	// 每月付息,到期还本
	private JSONArray getRepayDataType3(int month,double money, double rate, double management) {
		JSONArray array = new JSONArray();
		double profit = money * rate;
		try {
			// month-1 interest-only entries, then one entry repaying the principal; month 0 or 1
			// still yields that final entry.
			for (int i = 1; i < month; ++i) {
				JSONObject object = new JSONObject();
				object.put("intrest", profit);
				object.put("counterfee", profit * management);
				object.put("money_month", 0);
				array.put(object);
			}
			JSONObject object = new JSONObject();
			object.put("intrest", profit);
			object.put("money_month", money);
			object.put("counterfee", profit * management);
			array.put(object);
		} catch (JSONException e) {
		}
		return array;
	}

	// 每月付息,每季还本
	private JSONArray getRepayDataType9(int month,double money, double rate, double management) {
		JSONArray array = new JSONArray();
		double totalMoney = money;
		double profit = totalMoney * rate;
		// Integer month/3 sets the quarterly principal. Example: money 1200, month 12 repays 300
		// in months 3, 6 and 9, and month 12 repays the remaining balance.
		double money_month = money/(double)(month/3);
		for (int i = 1; i <= month; i++) {
			try {
				JSONObject object = new JSONObject();
				object.put("intrest", profit);
				object.put("counterfee", profit * management);
				if (i % 3 == 0) {
					if(i==month){
						object.put("money_month",totalMoney);
					}
					else{
						object.put("money_month", money_month);
					}
					totalMoney -= money_month;
					// Interest for the following months is charged on the reduced balance.
					profit = totalMoney * rate;
				} else {
					object.put("money_month", 0);
				}
				array.put(object);
			} catch (Exception e) {
				e.printStackTrace();
				break;
			}
		}
		return array;
	}

	// 每季付息,到期还本
	private JSONArray getRepayDataType4(int month,double money, double rate, double managementrate) {
		JSONArray array = new JSONArray();
		try {
			// Months beyond a multiple of 3 are dropped, so month 7 yields two entries. A month
			// below 3 still yields the final entry.
			int nLevels = month/3;
			double profit = money * rate * 3;
			for (int i = 1; i < nLevels; ++i) {
				JSONObject object = new JSONObject();
				object.put("intrest", profit);
				object.put("money_month", 0);
				object.put("counterfee", profit * managementrate);
				array.put(object);
			}
			JSONObject object = new JSONObject();
			object.put("intrest", profit);
			object.put("money_month", money);
			object.put("counterfee", profit * managementrate);
			array.put(object);
		} catch (JSONException e) {
		}
		return array;
	}

	/**
	 * Two entries: all interest in the first, the principal alone in the second.
	 */
	private JSONArray getRepayDataType5(int month,double money, double rate, double managementrate) {
		JSONArray array = new JSONArray();
		double profit = money * rate * month;
		try {
			JSONObject obj = new JSONObject();
			obj.put("intrest", profit);
			obj.put("money_month", 0);
			obj.put("counterfee", profit * managementrate);
			array.put(obj);
			JSONObject object3 = new JSONObject();
			object3.put("intrest", 0);
			object3.put("money_month", money);
			object3.put("counterfee", 0);
			array.put(object3);
		} catch (JSONException e) {
		}
		return array;
	}

	// 等本还息
	private JSONArray getRepayDataType7(int month,double money, double rate, double managementrate) {
		JSONArray array = new JSONArray();
		double restMoney = money;
		double money_month = money / month;
		// The principal share is rounded to cents, and the last month pays restMoney instead.
		// Example: 1000 over 3 months gives 333.33, 333.33 and about 333.34.
		money_month = Math.round(money_month * 100) / (double) 100;
		for (int i = 1; i <= month; i++) {
			try {
				JSONObject object = new JSONObject();
				// Interest is charged on the balance before this month's principal is deducted.
				double intrest = restMoney * rate;
				intrest = Math.round(intrest * 100) / (double) 100;
				if(i == month){
					object.put("money_month", restMoney);
				}else{
					object.put("money_month", money_month);
				}
				object.put("intrest", intrest);
				double counterfee = intrest * managementrate;
				counterfee = Math.round(counterfee * 100) / (double) 100;
				object.put("counterfee", counterfee);
				restMoney -= money_month;
				array.put(object);
			} catch (JSONException e) {
				break;
			}
		}
		return array;
	}

	/**
	 * SimpleDateFormat is not thread-safe, so these instances must stay confined to one thread.
	 */

	public void countRepays() {
		SQLiteDatabase db = openDatabase();
		String uid = LoginManager.getInstance().getUid();

		ArrayList<JSONObject> mArray = new ArrayList<JSONObject>();
		String sql = "select * from Investrecord where isprocessed = 0 and (investtype = 1 or investtype = 2)";
		// Only records not yet processed, with investtype 1 or 2, are scheduled.
		Cursor cursor = db.rawQuery(sql, null);
		try {
			while (cursor.moveToNext()) {
				JSONObject object = genRecordInfo(cursor);
				mArray.add(object);
			}
		} catch (Exception e) {
		} finally {
			cursor.close();
		}

		// All rows written in this call share one timestamp for updatetime and addtime.
		String updatetime = mDateFormat.format(new Date());
		db.beginTransaction();
		for (int i = 0; i < mArray.size(); i++) {
			JSONObject object = mArray.get(i);

			double bidProfit = 0;
			double bidCounterfee = 0;
			double money;
			double rate, srate;
			double management;
			double reward;
			double redreward;
			String work;
			int rewardType;
			int dayCount;
			int repay, month, timeflag;
			Date investDate;
			int id, localid;
			try {
				// Schedules are computed on the principal plus the red reward.
				money = object.getDouble("money")
						+ object.getDouble("redreward");
				rate = object.getDouble("rate");
				srate = rate;
				management = object.getDouble("managementrate");
				reward = object.getDouble("reward");
				redreward = object.getDouble("redreward");
				management /= 100;
				work = object.getString("work");
				rewardType = object.getInt("rewardType");
				// A dayCount of 0 means a 360-day year.
				if (object.getInt("dayCount") == 0)
					dayCount = 360;
				else
					dayCount = object.getInt("dayCount");
				repay = object.getInt("repay");
				month = object.getInt("month");
				timeflag = object.getInt("timeflag");
				// The annual percentage becomes a per-period fraction. Example: for monthly
				// records 12 / 1200 = 0.01; for daily records 18 / (360 * 100) = 0.0005. Any other
				// timeflag leaves the record unprocessed.
				if (timeflag == 1) // 月标
					rate /= 1200;
				else if (timeflag == 2)
					rate /= (dayCount * 100);
				else
					continue;
				// Only the date part before the first space is parsed.
				work = work.split(" ")[0];
				investDate = mDateFormat2.parse(work);
				id = object.getInt("id");
				localid = object.getInt("localid");
				if (id < 0 || localid < 0)
					continue;
			} catch (Exception e) {
				continue;
			}
			Calendar calendar = Calendar.getInstance();
			JSONArray array = new JSONArray();
			// 先取得一个生成的array.
			if (repay == 1)
				array = getRepayDataType1(month, money, rate, management);
			else if (repay == 2)
				array = getRepayDataType2(month, money, rate, management);
			else if (repay == 3)
				array = getRepayDataType3(month, money, rate, management);

			// This chain is separate from the one above. For types without a generator, the array
			// stays empty.
			if (repay == 4)
				array = getRepayDataType4(month, money, rate, management);
			else if (repay == 5)
				array = getRepayDataType5(month, money, rate, management);
			else if (repay == 7)
				array = getRepayDataType7(month, money, rate, management);
			else if (repay == 9)
				array = getRepayDataType9(month, money, rate, management);
			// 然后处理
			if (repay == 1 || repay == 3 || repay == 7 || repay == 9) {
				for (int perid = 0; perid < array.length(); perid++) {
					try {
						JSONObject obj = array.getJSONObject(perid);
						// The calendar is reset on every period, so each offset counts from the
						// investment date rather than building on the previous one.
						calendar.setTime(investDate);
						// Here the 365-day convention uses calendar months; otherwise each period
						// is a fixed 30 days.
						if (dayCount == API.ONE_YEAR_RATEDAYS_365)
							calendar.add(Calendar.MONTH, (perid + 1));
						else
							calendar.add(Calendar.DAY_OF_YEAR,
									((perid + 1) * 30));

						String strDate = mDateFormat2.format(calendar.getTime());

						// iid and localiid link each row to its Investrecord. levels is the
						// 1-based period number, and pure repeats the interest.
						StringBuilder sql2 = new StringBuilder(
								"INSERT INTO InvestRecord_sec (uid,id, iid,localiid, money, profit, back, state, pure, avg_money ,")
								.append("levels, content, counterfee, oldback, updatetime, ismodified,repayReward,addtime,comefrom) VALUES(")
								.append(uid)
								.append(",")
								.append(0)
								.append(",")
								.append(id)
								.append(",")
								.append(localid)
								.append(",")
								.append(obj.getString("money_month"))
								.append(",")
								.append(obj.getString("intrest"))
								.append(",'")
								.append(strDate)
								.append("',1,")
								.append(obj.getString("intrest"))
								.append(",")
								.append(0)
								.append(",")
								.append((perid + 1))
								.append(",")
								.append("' '")
								.append(",")
								.append(obj.getString("counterfee"))
								.append(",")
								.append("' ")
								.append("','")
								.append(updatetime)
								.append("',")
								.append(1)
								.append(",");
						// Reward type 1 spreads the reward evenly over all periods, and type 2
						// pays it all on the last period.
						if (rewardType == 0)
							sql2.append(0);
						else if (rewardType == 1)
							sql2.append(reward / array.length());
						else if (rewardType == 2)
							if (perid == (array.length() - 1))
								sql2.append(reward);
							else
								sql2.append(0);
						sql2.append(",'").append(updatetime).append("',")
								.append(3).append(")");
						db.execSQL(sql2.toString());
						// Totals grow only after the row was inserted, so a failed insert adds
						// nothing.
						bidProfit += obj.getDouble("intrest");
						bidCounterfee += obj.getDouble("counterfee");
					} catch (JSONException e) {
						e.printStackTrace();
					} catch (SQLiteException e) {
						e.printStackTrace();
					}
				}
			} else if (repay == 2) {
				try {
					JSONObject obj = array.getJSONObject(0);
					calendar.setTime(investDate);
					if (timeflag == 1) // 按月
					{
						if (dayCount == API.ONE_YEAR_RATEDAYS_365)
							calendar.add(Calendar.MONTH, (month));
						else
							calendar.add(Calendar.DAY_OF_YEAR, (month * 30));
					} else if (timeflag == 2)// 按天
					{
						calendar.add(Calendar.DAY_OF_YEAR, (month));
					}

					String strDate = mDateFormat2.format(calendar.getTime());

					StringBuilder sql2 = new StringBuilder(
							"INSERT INTO InvestRecord_sec (uid,id, iid,localiid, money, profit, back,")
							.append(" state, pure, avg_money, levels, content, counterfee, oldback, updatetime, ismodified,repayReward,addtime,comefrom) VALUES(")
							.append(uid)
							.append(",")
							.append(0)
							.append(",")
							.append(id)
							.append(",")
							.append(localid)
							.append(",")
							.append(obj.getString("money_month"))
							.append(",")
							.append(obj.getString("intrest"))
							.append(",'")
							.append(strDate)
							.append("',1,")
							.append(obj.getString("intrest"))
							.append(",")
							.append(0)
							.append(",")
							.append(1)
							.append(",")
							.append("' '")
							.append(",")
							.append(obj.getString("counterfee"))
							.append(",")
							.append("' ")
							.append("','")
							.append(updatetime)
							.append("',")
							.append(1)
							.append(",");
					if (rewardType == 0)
						sql2.append(0);
					else
						sql2.append(reward);
					sql2.append(",'").append(updatetime).append("',")
							.append(3).append(")");
					db.execSQL(sql2.toString());
					bidProfit += obj.getDouble("intrest");
					bidCounterfee += obj.getDouble("counterfee");
				} catch (JSONException e) {
				} catch (SQLiteException e) {
				}
			} else if (repay == 5) {
				// The first row is dated at the stored work value and carries no reward. The
				// second row is due at maturity, as period 2, with the reward.
				try {
					JSONObject obj = array.getJSONObject(0);
					StringBuilder sql2 = new StringBuilder(
							"INSERT INTO InvestRecord_sec (uid,id, iid,localiid, money, profit, back,")
							.append(" state, pure, avg_money, levels, content, counterfee, oldback, updatetime, ismodified,repayReward,addtime,comefrom) VALUES(")
							.append(uid)
							.append(",")
							.append(0)
							.append(",")
							.append(object.getString("id"))
							.append(",")
							.append(object.getString("localid"))
							.append(",")
							.append(obj.getString("money_month"))
							.append(",")
							.append(obj.getString("intrest"))
							.append(",'")
							.append(object.getString("work"))
							.append("',1,")
							.append(obj.getString("intrest"))
							.append(",")
							.append(0)
							.append(",")
							.append(1)
							.append(",")
							.append("' '")
							.append(",")
							.append(obj.getString("counterfee"))
							.append(",")
							.append("' ")
							.append("','")
							.append(updatetime)
							.append("',")
							.append(1)
							.append(",")
							.append(0);
					sql2.append(",'").append(updatetime).append("',")
							.append(3).append(")");
					db.execSQL(sql2.toString());
					bidProfit += obj.getDouble("intrest");
					bidCounterfee += obj.getDouble("counterfee");
				} catch (JSONException e) {
				} catch (SQLiteException e) {
				}
				try {
					calendar.setTime(investDate);
					if (timeflag == 1) // 按月
					{
						if (dayCount == API.ONE_YEAR_RATEDAYS_365)
							calendar.add(Calendar.MONTH, (month));
						else
							calendar.add(Calendar.DAY_OF_YEAR, (month * 30));
					} else if (timeflag == 2)// 按天
					{
						calendar.add(Calendar.DAY_OF_YEAR, (month));
					}

					String strDate = mDateFormat2.format(calendar.getTime());
					JSONObject obj = array.getJSONObject(1);
					StringBuilder sql2 = new StringBuilder(
							"INSERT INTO InvestRecord_sec (uid,id, iid,localiid, money, profit, back,")
							.append(" state, pure, avg_money, levels, content, counterfee, oldback, updatetime, ismodified,repayReward,addtime,comefrom) VALUES(")
							.append(uid)
							.append(",")
							.append(0)
							.append(",")
							.append(object.getString("id"))
							.append(",")
							.append(object.getString("localid"))
							.append(",")
							.append(obj.getString("money_month"))
							.append(",")
							.append(obj.getString("intrest"))
							.append(",'")
							.append(strDate)
							.append("',1,")
							.append(obj.getString("intrest"))
							.append(",")
							.append(0)
							.append(",")
							.append(2)
							.append(",")
							.append("' '")
							.append(",")
							.append(obj.getString("counterfee"))
							.append(",")
							.append("' ")
							.append("','")
							.append(updatetime)
							.append("',")
							.append(1)
							.append(",");
					if (rewardType == 0)
						sql2.append(0);
					else
						sql2.append(reward);
					sql2.append(",'").append(updatetime).append("',")
							.append(3).append(")");
					db.execSQL(sql2.toString());
				} catch (JSONException e) {
				} catch (SQLiteException e) {
				}
			} else if (repay == 4) {
				// Repay type 4 steps every three months, or every 90 days.
				for (int perid = 0; perid < array.length(); perid++) {
					try {
						JSONObject obj = array.getJSONObject(perid);

						calendar.setTime(investDate);
						if (dayCount == API.ONE_YEAR_RATEDAYS_365)
							calendar.add(Calendar.MONTH, (perid + 1) * 3);
						else
							calendar.add(Calendar.DAY_OF_YEAR,
									90 * (perid + 1));
						String strDate = mDateFormat2.format(calendar.getTime());

						StringBuilder sql2 = new StringBuilder(
								"INSERT INTO InvestRecord_sec (uid,id, iid,localiid, money, profit, back,")
								.append(" state, pure, avg_money, levels, content, counterfee, oldback, updatetime, ismodified,repayReward,addtime,comefrom) VALUES(")
								.append(uid)
								.append(",")
								.append(0)
								.append(",")
								.append(object.getString("id"))
								.append(",")
								.append(object.getString("localid"))
								.append(",")
								.append(obj.getString("money_month"))
								.append(",")
								.append(obj.getString("intrest"))
								.append(",'")
								.append(strDate)
								.append("',1,")
								.append(obj.getString("intrest"))
								.append(",")
								.append(0)
								.append(",")
								.append(perid + 1)
								.append(",")
								.append("' '")
								.append(",")
								.append(obj.getString("counterfee"))
								.append(",")
								.append("' ")
								.append("','")
								.append(updatetime)
								.append("',")
								.append(1)
								.append(",");
						if (rewardType == 0)
							sql2.append(0);
						else if (rewardType == 1)
							sql2.append(reward / array.length());
						else if (rewardType == 2)
							if (perid == (array.length() - 1))
								sql2.append(reward);
							else
								sql2.append(0);
						sql2.append(",'").append(updatetime).append("',")
								.append(3).append(")");
						db.execSQL(sql2.toString());
						bidProfit += obj.getDouble("intrest");
						bidCounterfee += obj.getDouble("counterfee");
					} catch (JSONException e) {
					} catch (SQLiteException e) {
					}
				}
			} else if (repay == 10) {
				if (timeflag == 2)//这里针对按天标
				{
					try {
						double yearrate = object.getDouble("rate") / 1200;
						int nRepayDay = object.getInt("fixedrepaytime");
						double yuelixi = yearrate * money;
						int nLevelCount = 0;

						Calendar calToday = Calendar.getInstance();
						calToday.setTime(investDate);
						long workDay = calToday.getTimeInMillis();
						int nToday = calToday.get(Calendar.DAY_OF_MONTH);
						calToday.add(Calendar.DAY_OF_YEAR, month);
						long lastRepayTime = calToday.getTimeInMillis();
						long payDayCount = 0;
						ArrayList<JSONObject> repayArray = new ArrayList<JSONObject>();
						long prerepay = 0;//上次还款的时间
						while (true) {
							nLevelCount++;
							JSONObject obj = new JSONObject();
							try {
								// The first period runs from the investment date to the first
								// fixed repayment day, clamped to maturity, and earns interest by
								// days. Middle periods earn a flat month of interest.
								if (nLevelCount == 1) {
									//第1个月
									calToday.setTime(investDate);
									if (nRepayDay <= nToday) {
										//还款日小于等于 今天，则下个月才还款
										calToday.add(Calendar.MONTH, 1);
										calToday.set(Calendar.DAY_OF_MONTH, nRepayDay);
									} else
										calToday.set(Calendar.DAY_OF_MONTH, nRepayDay);
									long nextRepayDay = calToday.getTimeInMillis();
									if (lastRepayTime <= nextRepayDay) {
										nextRepayDay = lastRepayTime;
									}
									// Integer division truncates partial days.
									payDayCount = (calToday.getTimeInMillis() - workDay) / (24 * 60 * 60 * 1000);
									obj.put("byday", 1);
									obj.put("back", mDateFormat2.format(new Date(nextRepayDay)));
									obj.put("payDayCount", payDayCount);
									repayArray.add(obj);
									continue;
								} else {
									//第N个月
									calToday.add(Calendar.MONTH, 1);
									long nextRepayDay = calToday.getTimeInMillis();
									if (lastRepayTime >= nextRepayDay) {
										obj.put("back", mDateFormat2.format(new Date(nextRepayDay)));
										obj.put("byday", 0);
										prerepay = calToday.getTimeInMillis();
										repayArray.add(obj);
										continue;
									} else {
										// 最后一期按剩余天数计息
										nextRepayDay = lastRepayTime;
										payDayCount = (nextRepayDay - prerepay) / (24 * 60 * 60 * 1000);
										if (payDayCount > 0) {
											obj.put("back", mDateFormat2.format(new Date(nextRepayDay)));
											obj.put("byday", 1);
											obj.put("payDayCount", payDayCount);
											repayArray.add(obj);
										}
									}
								}
							} catch (JSONException e) {
								continue;
							}
							//repayArray 生成完毕

							//每月还本数
							double paymoney = money / repayArray.size();
							for (int per = 0; per < repayArray.size(); per++) {
								JSONObject object2 = repayArray.get(per);
								int byday = object2.getInt("byday");
								double profit = yuelixi;
								if (byday == 1) {
									payDayCount = object2.getInt("payDayCount");
									profit = money * rate * payDayCount;
								}

								double counterfee = profit * management;

								StringBuilder sql2 = new StringBuilder(
										"INSERT INTO InvestRecord_sec (uid,id, iid,localiid, money, profit, back, state, pure, avg_money, levels, content,")
										.append("counterfee, oldback, updatetime, ismodified,repayReward,addtime,comefrom) VALUES(")
										.append(uid)
										.append(",")
										.append(0)
										.append(",")
										.append(id)
										.append(",")
										.append(localid)
										.append(",")
										.append(paymoney)
										.append(",")
										.append(profit)
										.append(",'")
										.append(object2.getString("back"))
										.append("',1,")
										.append(profit)
										.append(",")
										.append(0)
										.append(",")
										.append((per + 1))
										.append(",")
										.append("' '")
										.append(",")
										.append(counterfee)
										.append(",")
										.append("' ")
										.append("','")
										.append(updatetime)
										.append("',")
										.append(1)
										.append(",");
								if (rewardType == 0)
									sql2.append(0);
								else if (rewardType == 1)
									sql2.append(reward / nLevelCount);
								else if (rewardType == 2) {
									if (per + 1 == nLevelCount)
										sql2.append(reward);
									else
										sql2.append(0);
								}
								try {
									sql2.append(",'").append(updatetime).append("',")
											.append(3).append(")");
									db.execSQL(sql2.toString());
									bidProfit += yuelixi;
									bidCounterfee += counterfee;
								} catch (Exception e) {
								}
							}
							break;
						}
					} catch (JSONException e) {
					}
				} else//其他
				{
					//如果是个按月标或者天标，处理如下
					int nLevelCount = 0;//最多月数
					double lastMonthRate = 1;//最后一个月时，收益率，例如60天借款，那么第2个月时，最后天数为30 天，收益率因此只有1/2
					Date destDate = new Date();
					try {
						// This replaces the per-day rate set earlier with a flat monthly fraction,
						// so each full period earns money * rate.
						rate = object.getDouble("rate") / 1200;
						object.getInt("fixedrepaytime");
					} catch (JSONException e) {
					}

					if (timeflag == 2)//天数标，按天数来计算，
					{
						Calendar calToday = Calendar.getInstance();
						calToday.setTime(investDate);
						calToday.add(Calendar.DAY_OF_YEAR, month);
						destDate = calToday.getTime();
						calToday.setTime(investDate);
						long lastDaysCount = 0;
						long daytmp;
						// This counts the periods until a step reaches the due date. lastDaysCount
						// is what remains at the start of the last period. Example: 45 days with
						// 30-day steps gives 2 periods and lastMonthRate = 15 / 30 = 0.5.
						while (true) {
							nLevelCount++;
							//还款总月数，按天数算下，算出来的月数

							lastDaysCount = (destDate.getTime() - calToday.getTimeInMillis()) / (86400000);
							if (dayCount == API.ONE_YEAR_RATEDAYS_365)//按月
								calToday.add(Calendar.MONTH, 1);
							else
								calToday.add(Calendar.DAY_OF_YEAR, 30);

							if (calToday.getTime().compareTo(destDate) >= 0) {
								daytmp = (calToday.getTimeInMillis() - destDate.getTime()) / (86400000);
								if (daytmp + lastDaysCount > 0)
									lastMonthRate = lastDaysCount / (double) (daytmp + lastDaysCount);
								break;
							}
						}
					} else
						nLevelCount = month;

					double money_month = money / nLevelCount;
					double intrest = money * rate;
					double counterfee = intrest * management;
					for (int perid = 1; perid <= nLevelCount; perid++) {
						calendar.setTime(investDate);
						String strDate;
						if (perid < nLevelCount) {
							if (dayCount == API.ONE_YEAR_RATEDAYS_365)
								calendar.add(Calendar.MONTH, perid);
							else
								calendar.add(Calendar.DAY_OF_YEAR, perid * 30);
							strDate = mDateFormat2.format(calendar.getTime());
						} else//最后一次还款
						{
							if (timeflag == 1) {
								if (dayCount == API.ONE_YEAR_RATEDAYS_365)
									calendar.add(Calendar.MONTH, perid + 1);
								else
									calendar.add(Calendar.DAY_OF_YEAR, (perid + 1) * 30);
								strDate = mDateFormat2.format(calendar.getTime());
							} else //天数标
							{
								strDate = mDateFormat2.format(destDate);
								// Only the final period is scaled by lastMonthRate. The fee is
								// recomputed so it stays in proportion to the reduced interest.
								intrest *= lastMonthRate;
								counterfee = intrest * management;
							}
						}
						StringBuilder sql2 = new StringBuilder(
								"INSERT INTO InvestRecord_sec (uid,id, iid,localiid, money, profit, back, state, pure, avg_money ,")
								.append("levels, content, counterfee, oldback, updatetime, ismodified,repayReward,addtime,comefrom) VALUES(")
								.append(uid).append(",").append(0).append(",").append(id)
								.append(",").append(localid).append(",")
								.append(money_month).append(",")
								.append(intrest).append(",'")
								.append(strDate)
								.append("',1,").append(intrest).append(",")
								.append(0).append(",").append(perid)
								.append(",").append("' '").append(",")
								.append(counterfee).append(",").append("' ").append("','")
								.append(updatetime).append("',").append(1)
								.append(",");
						if (rewardType == 0)
							sql2.append(0);
						else if (rewardType == 1)
							sql2.append(reward / nLevelCount);
						else if (rewardType == 2) {
							if (perid == nLevelCount)
								sql2.append(reward);
							else
								sql2.append(0);
						}
						sql2.append(",'").append(updatetime).append("',").append(3)
								.append(")");
						db.execSQL(sql2.toString());
						bidProfit += intrest;
						bidCounterfee += counterfee;
					}
				}
			} else if (repay == 8) {
				// If fixedrepaytime is missing, payments fall on the 1st of the month.
				int nRepayDay = 1;
				try {
					// Repay type 8 uses a per-day rate, interest = money * rate * days since the
					// previous payment, and principal only on the final row.
					rate = object.getDouble("rate") / 100 / dayCount;
					nRepayDay = object.getInt("fixedrepaytime");
				} catch (JSONException e) {
				}
				Calendar calToday = Calendar.getInstance();
				calToday.setTime(investDate);
				int nToday = calToday.get(Calendar.DAY_OF_MONTH);
				int nmonth = calToday.get(Calendar.MONTH);
				int nyear = calToday.get(Calendar.YEAR);
				long workDay = calToday.getTimeInMillis();
				if (timeflag == 1) // 按月
				{
					if (dayCount == API.ONE_YEAR_RATEDAYS_365)
						calToday.add(Calendar.MONTH, (month));
					else
						calToday.add(Calendar.DAY_OF_YEAR, (month * 30));
				} else
					calToday.add(Calendar.DAY_OF_YEAR, (month));
				long lastRepayTime = calToday.getTimeInMillis();
				// count is the number of months from investment to maturity, plus one when
				// maturity does not fall on the repayment day. Example: invest on the 10th for 3
				// months with fixedrepaytime 15 gives 3 + 1 = 4. It is used only to split the
				// reward.
				int count = (calToday.get(Calendar.YEAR) - nyear) * 12
						+ calToday.get(Calendar.MONTH) - nmonth;
				if (nRepayDay != calToday.get(Calendar.DAY_OF_MONTH))
					count++;
				Calendar calToDate = Calendar.getInstance();
				long nextRepayDay = 0, preRepayDay;
				long payDayCount = 0;
				int per = 1;
				while (true) {
					double yuelixi;
					if (per == 1) {
						calToDate.setTime(investDate);
						// A repayment day on or before the investment day pushes the first payment
						// to the next month. Example: invest on the 20th with day 15, and the
						// first payment is the 15th of the following month.
						if (nRepayDay <= nToday) {
							// 还款日小于等于 今天，则下个月才还款
							calToDate.add(Calendar.MONTH, 1);
							calToDate.set(Calendar.DAY_OF_MONTH, nRepayDay);
						} else
							calToDate.set(Calendar.DAY_OF_MONTH, nRepayDay);
						nextRepayDay = calToDate.getTimeInMillis();
						if (lastRepayTime <= nextRepayDay) {
							nextRepayDay = lastRepayTime;
						}
						payDayCount = (calToDate.getTimeInMillis() - workDay)
								/ (24 * 60 * 60 * 1000);
						yuelixi = money * rate * payDayCount;
					} else {
						// 第N个月
						preRepayDay = nextRepayDay;
						calToDate.add(Calendar.MONTH, 1);
						nextRepayDay = calToDate.getTimeInMillis();
						if (lastRepayTime <= nextRepayDay) {
							nextRepayDay = lastRepayTime;
						}

						payDayCount = (nextRepayDay - preRepayDay)
								/ (24 * 60 * 60 * 1000);
						yuelixi = money * rate * payDayCount;
					}

					String strDate = mDateFormat2.format(nextRepayDay);
					double paymoney;
					// Principal is repaid only on the row whose date reaches maturity. Earlier
					// rows carry 0.
					if (nextRepayDay >= lastRepayTime)// 本月需要还，则本金到期还款
						paymoney = money;
					else
						paymoney = 0;

					double counterfee = (yuelixi) * management;

					StringBuilder sql2 = new StringBuilder(
							"INSERT INTO InvestRecord_sec (uid,id, iid,localiid, money, profit, back, state, pure, avg_money, levels, content,")
							.append("counterfee, oldback, updatetime, ismodified,repayReward,addtime,comefrom) VALUES(")
							.append(uid).append(",").append(0).append(",").append(id)
							.append(",").append(localid).append(",")
							.append(paymoney).append(",").append(yuelixi)
							.append(",'").append(strDate).append("',1,")
							.append(yuelixi).append(",").append(0).append(",")
							.append(per).append(",").append("' '").append(",")
							.append(counterfee).append(",").append("' ").append("','").append(updatetime)
							.append("',").append(1).append(",");
					if (rewardType == 0)
						sql2.append(0);
					else if (rewardType == 1)
						sql2.append(reward / count);
					else if (rewardType == 2) {
						if (per == count)
							sql2.append(reward);
						else
							sql2.append(0);
					}
					try {
						sql2.append(",'").append(updatetime).append("',")
								.append(3).append(")");
						db.execSQL(sql2.toString());
						bidProfit += yuelixi;
						bidCounterfee += counterfee;

						// The loop ends once a payment date has been clamped to maturity.
						if (nextRepayDay < lastRepayTime) {
							per++;
							continue;
						} else
							break;
					} catch (Exception e) {

					}
				}
			} else if (repay == 11) {
				try {
					rate = object.getDouble("rate") / 100 / dayCount;
				} catch (JSONException e) {
				}

				Calendar calToday = Calendar.getInstance();
				calToday.setTime(investDate);
				long workDay = calToday.getTimeInMillis();
				if (timeflag == 1) // 按月
				{
					if (dayCount == API.ONE_YEAR_RATEDAYS_365)
						calToday.add(Calendar.MONTH, (month));
					else
						calToday.add(Calendar.DAY_OF_YEAR, (month * 30));
				} else
					calToday.add(Calendar.DAY_OF_YEAR, (month));
				long payDayCount = (calToday.getTimeInMillis() - workDay)
						/ (24 * 60 * 60 * 1000);
				double profit = money * rate;
				double counterfee = profit * management;
				calToday.setTime(investDate);
				// Repay type 11 writes one interest-only row per day for days 1 to payDayCount-1.
				// Example: 30 days gives 29 such rows, then a final row on day 30 with the
				// principal.
				for (int per = 1; per < payDayCount; per++) {
					calToday.add(Calendar.DAY_OF_YEAR, 1);
					StringBuilder sql2 = new StringBuilder(
							"INSERT INTO InvestRecord_sec (uid,id, iid,localiid, money, profit, back, state, pure, avg_money, levels, content,")
							.append("counterfee, oldback, updatetime, ismodified,repayReward,addtime,comefrom) VALUES(")
							.append(uid).append(",").append(0).append(",").append(id)
							.append(",").append(localid).append(",").append(0)
							.append(",").append(profit).append(",'")
							.append(mDateFormat2.format(calToday.getTime()))
							.append("',1,").append(profit).append(",").append(0)
							.append(",").append(per).append(",").append("' '")
							.append(",").append(counterfee).append(",").append("' ").append("','")
							.append(updatetime).append("',").append(1).append(",");
					if (rewardType == 0)
						sql2.append(0);
					else if (rewardType == 1)
						sql2.append(reward / payDayCount);
					else if (rewardType == 2) {
						sql2.append(0);
					}
					try {
						sql2.append(",'").append(updatetime).append("',")
								.append(3).append(")");
						db.execSQL(sql2.toString());
						bidProfit += profit;
						bidCounterfee += counterfee;
					} catch (Exception e) {

					}
				}
				// 最后一天还本金
				calToday.add(Calendar.DAY_OF_YEAR, 1);
				StringBuilder sql2 = new StringBuilder(
						"INSERT INTO InvestRecord_sec (uid,id, iid,localiid, money, profit, back, state, pure, avg_money, levels, content,")
						.append("counterfee, oldback, updatetime, ismodified,repayReward,addtime,comefrom) VALUES(")
						.append(uid).append(",").append(0).append(",").append(id)
						.append(",").append(localid).append(",").append(money)
						.append(",").append(profit).append(",'")
						.append(mDateFormat2.format(calToday.getTime()))
						.append("',1,").append(profit).append(",").append(0)
						.append(",").append(payDayCount).append(",").append("' '")
						.append(",").append(counterfee).append(",").append("' ").append("','").append(updatetime)
						.append("',").append(1).append(",");
				if (rewardType == 0)
					sql2.append(0);
				else if (rewardType == 1)
					sql2.append(reward / payDayCount);
				else if (rewardType == 2) {
					// Reward type 2 pays the whole reward on this final row only; the daily rows
					// above get 0.
					sql2.append(reward);
				}
				try {
					sql2.append(",'").append(updatetime).append("',")
							.append(3).append(")");
					db.execSQL(sql2.toString());
					bidProfit += profit;
					bidCounterfee += counterfee;
				} catch (Exception e) {
					// If the final row fails, the record is not marked processed and stays
					// unprocessed.
					continue;
				}
			} else
				continue;

			double newrate;
			// Repay types 1 and 7 keep the stated rate as newrate. Every other type stores an
			// annualised percentage derived from the schedule it just wrote.
			if (repay == 1 || repay == 7)
				newrate = srate;
			else {
				long nRealDays = 0;
				if (timeflag == 1) // 按月,转换成天数
				{
					calendar.setTime(investDate);
					long workday = calendar.getTimeInMillis();
					if (dayCount == API.ONE_YEAR_RATEDAYS_365)
						calendar.add(Calendar.MONTH, month);
					else
						calendar.add(Calendar.DAY_OF_YEAR, month * 30);
					nRealDays = (calendar.getTimeInMillis() - workday)
							/ (24 * 3600 * 1000);
				} else
					nRealDays = month;

				SimpleDateFormat form = new SimpleDateFormat("yyyy-MM-dd");
				try {
					Date touziTime = form.parse(object
							.getString("touziTime"));
					int day = (int) ((form.parse(work).getTime() - touziTime
							.getTime()) / (24 * 3600 * 1000));
					if (day < 0)
						day = 0;
					nRealDays += day;

				} catch (Exception e) {
					e.printStackTrace();
				}

				// The annualised return counts from touziTime, not only from the work date. The
				// gap between the two dates is added to the term, and a negative gap counts as 0.
				double tempRate = (bidProfit - bidCounterfee + reward + redreward)
						/ (money - redreward);
				newrate = (tempRate * 36500) / nRealDays;
			}
			try {
				// Marking isprocessed = 1 keeps the next call from building the schedule a second
				// time.
				db.execSQL("update Investrecord set profit = " + bidProfit
						+ ",management = " + bidCounterfee + ",newrate ="
						+ newrate + ", isprocessed = " + 1 + ",updatetime='"
						+ updatetime + "' where uid = " + uid
						+ " and localid = " + localid);
			} catch (SQLiteException e) {
			}
		}
		// The transaction is committed even when single inserts failed, since their exceptions are
		// caught above.
		db.setTransactionSuccessful();
		db.endTransaction();
		closeDatabase();
	}

    /**
    * Every public method opens the database and closes it before returning. SimpleDateFormat keeps
    * mutable state, so calls on one instance must not overlap across threads.
    */
// 数据库管理类，在其成员函数中应该封装数据库信息的获取


    /**
     * @Title: countCreditAssignment
     * @Description: 计算债权转让的数据
     * @param @param obj
     * @param @return
     * @return JSONObject
     */
    public JSONObject countCreditAssignment(JSONObject obj) {
        SQLiteDatabase database = openDatabase();
        JSONObject result = new JSONObject();
        try {
            double totalMoney = 0;
            double totalProfit = 0;
            double totalCounterfee = 0;
            // Credits with state 2 are left out of the sums. An aggregate query always yields one
            // row, so the three keys are set whenever the query runs. A missing localiid returns
            // an empty object.
            String sql = "select sum(money),sum(profit),sum(counterfee) from Investrecord_sec where localiid = ?"
                    + " and state != 2";
            Cursor cursor = database.rawQuery(sql,
                    new String[] { obj.getString("localiid") });
            try {
                if (cursor.moveToNext()) {
                    totalMoney = cursor.getDouble(0);
                    totalProfit = cursor.getDouble(1);
                    totalCounterfee = cursor.getDouble(2);
                    result.put("totalMoney", totalMoney);
                    result.put("totalProfit", totalProfit);
                    result.put("totalCounterfee", totalCounterfee);
                }
            } catch (Exception e) {
            } finally {
                cursor.close();
            }
        } catch (JSONException e) {
        } catch (Exception e) {
        }
        closeDatabase();
        return result;
    }

    /**
     * @Title: dealPreOrTrans
     * @Description: 用于处理提前还款和逾期还款的债权
     * @param @param obj：对应债权的数据
     * @param @param repayState：还款的状态
     * @return void
     */
    public void dealPreOrTrans(JSONObject obj, int repayState) {
        SQLiteDatabase database = openDatabase();
        database.beginTransaction();
        try {
            // 返回当前时间对应的日期时间字符串
            String strUpdatetime = mDateFormat.format(new Date());
            // 得到对应借款的信息
            String localiid = obj.getString("localiid");
            // The loan row is found by its localid, which equals the credit's localiid.
            String sql = "select money,work,reward,managementrate from Investrecord where localid = ?";
            Cursor cursor = database.rawQuery(sql, new String[] { localiid });
            try {
                if (cursor.moveToFirst()) {
                    double money = cursor.getDouble(0);
                    String work = cursor.getString(1);
                    double reward = cursor.getDouble(2);
                    double managerate = cursor.getDouble(3);
                    double profit = obj.getDouble("profit");
                    double counterfee = 0;
                    // The fee applies only to positive profit, and managementrate is a percent. A
                    // profit of 200 at a rate of 10 gives a fee of 20, and a profit of 0 or less
                    // gives 0.
                    if (profit > 0)
                        counterfee = profit * managerate / 100;
                    // 得到奖励的总值
                    double repayreward = 0;
                    sql = "select sum(repayReward) from Investrecord_sec where localiid = ?"
                            + " and state in (1,3,5) and ismodified != 3";
                    Cursor cursor2 = database.rawQuery(sql,
                            new String[] { localiid });
                    try {
                        if (cursor2.moveToFirst()) {
                            repayreward = cursor2.getDouble(0);
                        }
                    } catch (Exception e) {
                    } finally {
                        cursor2.close();
                    }
                    // 首先将对应债权的信息进行修改
                    sql = "update Investrecord_sec set money = ?"
                            + ",profit=" + profit
                            + ",counterfee=" + counterfee + ",back='"
                            + strUpdatetime.split(" ")[0] + "'"
                            + ",ismodified = 2,state = " + repayState
                            + ",updatetime = '" + strUpdatetime
                            + "',repayReward = " + repayreward
                            + " where localid = ?";
                    // 利用SQL更新对应的逾期和提前还款的债权信息
                    database.execSQL(sql, new Object[] { obj.getString("money"),
                            obj.getString("localid") });
                    // This runs after the target credit has been given repayState. When repayState
                    // is 1, 3 or 5, the target row matches too and is marked 3 along with the
                    // others.
                    sql = "update Investrecord_sec set ismodified = 3,updatetime = '"
                            + strUpdatetime
                            + "' where localiid = ?"
                            + " and state in (1,3,5)";
                    // 再将其他的和借款相关的债权变成已删除
                    database.execSQL(sql, new Object[] { localiid });
                    // 重新修改借款的信息
                    double allMoney = 0;
                    double allProfit = 0;
                    double allCounterfee = 0;
                    // Totals are taken after both updates. They cover every credit of the loan
                    // that is not marked 3, with the target row counted at its new money, profit
                    // and fee.
                    sql = "select sum(money),sum(profit),sum(counterfee)from Investrecord_sec where localiid = ?"
                            + " and ismodified != 3";
                    cursor2 = database.rawQuery(sql, new String[] { localiid });
                    try {
                        if (cursor2.moveToFirst()) {
                            allMoney = cursor2.getDouble(0);
                            allProfit = cursor2.getDouble(1);
                            allCounterfee = cursor2.getDouble(2);
                        }
                    } catch (Exception e) {
                    } finally {
                        cursor2.close();
                    }
                    // A work value holding only a date gets midnight appended so mDateFormat can
                    // parse it. Any other shape throws ParseException, which is caught below and
                    // leaves the transaction unmarked.
                    if (!work.contains(" ")) {
                        work += " 00:00:00";
                    }
                    Date workDate = mDateFormat.parse(work);
                    Date nowDate = mDateFormat.parse(strUpdatetime);
                    // Milliseconds are integer-divided into whole days, so partial days are
                    // dropped. A 36-hour span counts as 1 day, and anything under 24 hours counts
                    // as 0.
                    long interestTime = (nowDate.getTime() - workDate.getTime())
                            / (86400000);
                    // A span of less than one day becomes 1, so the rate below never divides by
                    // zero days.
                    if (interestTime == 0) {
                        interestTime = 1;
                    }
                    // Total returned to the investor is the sum of all non-deleted credits' money
                    // and profit, minus their fees, plus the loan's reward.
                    double temprate = (allMoney + allProfit - allCounterfee + reward);
                    // The gain over principal is annualized per day and turned into a percent. A
                    // gain of 100 on 10000 over 30 days gives ONE_YEAR_RATEDAYS_365 / 30. A money
                    // of 0 yields an infinite or NaN rate.
                    double newrate = (temprate - money)
                            * API.ONE_YEAR_RATEDAYS_365 * 100 / money
                            / interestTime; // 计算收益率
                    // 保留两位小数
                    newrate = Math.round(newrate * 100) / 100.0;
                    sql = "update Investrecord set profit ="
                            + (allProfit - allCounterfee) + ",management="
                            + allCounterfee + ",newrate = " + newrate
                            + ",progress = 2,ismodified = 2,updatetime = '"
                            + strUpdatetime + "'  where localid = ?";
                    // 修改完债权的信息，再修改借款的投资信息
                    database.execSQL(sql, new Object[] { localiid });
                    // Reached only when the loan row exists and every step above succeeded. A
                    // missing loan row or any exception leaves this unset, and endTransaction then
                    // rolls back all three updates.
                    database.setTransactionSuccessful();
                }
            } catch (Exception e) {
            } finally {
                cursor.close();
            }
        } catch (JSONException e1) {
        } catch (Exception e) {
        }
        database.endTransaction();
        closeDatabase();
    }

    /**
     * 获取待提醒的回款列表 getRepayListToPush()
     *
     * @return List<JSONObject>
     */
    public List<JSONObject> getRepayListToPush() {
        SQLiteDatabase database = openDatabase();
        List<JSONObject> list = new ArrayList<JSONObject>();
        // sql语句，查询的时候应该将已删除的查询去掉
        String uid = LoginManager.getInstance().getUid();
        String createDate = mDateFormat2.format(new Date());
        // back is compared as text against today's yyyy-MM-dd. That matches date order only while
        // back starts with the same layout, and it selects repayments strictly after today. At
        // most 50 rows are returned, in no fixed order.
        String sql = "select p.platformname,s.back from Platform p,Investrecord i, Investrecord_sec s where i.cid = p.cid and i.uid="
                + uid
                + " and i.localid = s.localiid and s.state = 1 and s.ismodified != 3 and s.back > '"
                + createDate + "'" + " limit 50";
        JSONObject tmpObj;
        Cursor cursor = database.rawQuery(sql, null);
        try {
            while (cursor.moveToNext()) {
                tmpObj = new JSONObject();
                tmpObj.put("content", "您有一笔" + cursor.getString(0) + "的回款，请查看!");
                tmpObj.put("addtime", cursor.getString(1));
                list.add(tmpObj);
            }
        } catch (Exception e) {
        } finally {
            cursor.close();
        }
        closeDatabase();
        return list;
    }

    /**
     * @Title: initPlatformList
     * @Description: 用于初始化PlatformList表
     * @param @param jsonString
     * @param @return
     * @return Boolean
     */
    public Boolean initPlatformList(String jsonString) {
        Boolean result = true;
        SQLiteDatabase database = openDatabase();
        JSONArray array = API.stringToJSONArray(jsonString);
        // A string that does not parse to an array returns false before any insert.
        if (array == null) {
            result = false;
            return result;
        }

        // The placeholder order must match the bind indexes 1 to 8 below. iconname is stored as a
        // single space, timeflag as 1, and the other fixed columns as 0.
        String sql = "insert into Platform (cid,platformname,iconname,iconurl,platformurl,platformtype,"
                + "manfee,reward,rewardtype,repay,isfollowed,isuseradd,issyned,lastdayrate,"
                + "chiefbusiness,havebusiness,month,timeflag,rate,big_pic) VALUES (?,?,' ',?,?,?,"
                + "0,0,0,0,0,0,0,0,?,?,0,1,0,?)";
        // Compiled once and rebound for every element. Each bind overwrites the previous element's
        // value at that index.
        SQLiteStatement statement = database.compileStatement(sql);
        database.beginTransaction();
        try {
            JSONObject object;
            int length = array.length();
            for (int i = 0; i < length; i++) {
                object = array.getJSONObject(i);
                statement.bindLong(1, object.getLong("cid"));
                statement.bindString(2, object.getString("name"));
                statement.bindString(3, object.getString("pic"));
                statement.bindString(4, object.getString("platformurl"));
                statement.bindLong(5, object.getLong("comtype"));
                statement.bindString(6, object.getString("chiefbusiness"));
                statement.bindString(7, object.optString("havebusiness", ""));
                statement.bindString(8, object.getString("big_pic"));
                statement.executeInsert();// 插入数据
            }
            // All elements are inserted or none are. One bad element, or a duplicate key rejected
            // by the table, rolls back the whole batch and returns false.
            database.setTransactionSuccessful();
        } catch (JSONException e1) {
            result = false;
        } catch (Exception e) {
            result = false;
        }
        database.endTransaction();
        closeDatabase();
        return result;
    }

    /**
     * @Title: initStock
     * @Description: 用于初始化Stock表
     * @param @param jsonString
     * @param @return
     * @return Boolean
     */
    public Boolean initStock(String jsonString) {
        // Becomes true only after every element is inserted. A null array fails on length() inside
        // the try and returns false.
        Boolean result = false;
        SQLiteDatabase database = openDatabase();
        JSONArray array = API.stringToJSONArray(jsonString);
        String sql = "insert into ptop_com_stock (id,stock_name,stock_ticker,stock_class,price,now_pic,tra_amount,"
                + "tra_number,refresh_time,update_time,stock_status,rate,isfollowed,iconurl,totalshares) "
                + "VALUES (?,?,?,?,?,?,?,?,?,?,?,?,0,?,0)";
        SQLiteStatement statement = database.compileStatement(sql);
        database.beginTransaction();
        try {
            JSONObject object;
            int length = array.length();
            for (int i = 0; i < length; i++) {
                object = array.getJSONObject(i);
                statement.bindLong(1, object.getLong("id"));
                statement.bindString(2, object.getString("stock_name"));
                statement.bindString(3, object.getString("stock_ticker"));
                statement.bindString(4, object.getString("stock_class"));
                statement.bindDouble(5, object.getDouble("price"));
                statement.bindDouble(6, object.getDouble("now_pic"));
                statement.bindLong(7, object.getLong("tra_amount"));
                statement.bindLong(8, object.getLong("tra_number"));
                statement.bindString(9, object.getString("refresh_time"));
                statement.bindString(10, object.getString("update_time"));
                statement.bindLong(11, object.getInt("stock_status"));
                statement.bindDouble(12, object.getDouble("rate"));
                // A missing iconurl is stored as the four-letter text "null", not as SQL NULL.
                statement.bindString(13, object.optString("iconurl", "null"));
                statement.executeInsert();// 插入数据
            }
            database.setTransactionSuccessful();
            result = true;
        } catch (JSONException e1) {
        } catch (Exception e) {
        }
        database.endTransaction();
        closeDatabase();
        return result;
    }

    /**
     * @Title: initFund
     * @Description: 用于初始化Fund表
     * @param @param jsonString
     * @param @return
     * @return Boolean
     */
    public Boolean initFund(String jsonString) {
        Boolean result = false;
        SQLiteDatabase database = openDatabase();
        JSONArray array = API.stringToJSONArray(jsonString);

        String sql = "insert into ptop_com_fund (id,fund_name,fund_ticker,price,increase,fund_class,manager,fund_company,"
                + "fund_money,refresh_time,update_time,fund_status,isfollowed,iconurl,totalprice) "
                + "VALUES (?,?,?,?,?,?,?,?,?,?,?,?,0,?,0)";
        SQLiteStatement statement = database.compileStatement(sql);
        database.beginTransaction();
        try {
            JSONObject object;
            int length = array.length();
            for (int i = 0; i < length; i++) {
                object = array.getJSONObject(i);
                statement.bindLong(1, object.getLong("id"));
                statement.bindString(2, object.getString("fund_name"));
                statement.bindString(3, object.getString("fund_ticker"));
                // A missing or non-numeric price is stored as 0.
                statement.bindDouble(4, object.optDouble("price", 0));// 增加对price为空时的容错
                statement.bindDouble(5, object.getDouble("increase"));
                statement.bindString(6, object.getString("fund_class"));
                statement.bindString(7, object.getString("manager"));
                statement.bindString(8, object.getString("fund_company"));
                // A missing or non-numeric fund_money is stored as 0.
                statement.bindDouble(9, object.optDouble("fund_money", 0));// 增加对fund_money为空时的容错
                statement.bindString(10, object.getString("refresh_time"));
                statement.bindString(11, object.getString("update_time"));
                statement.bindLong(12, object.getLong("fund_status"));
                statement.bindString(13, object.optString("iconurl", "null"));
                statement.executeInsert();// 插入数据
            }
            database.setTransactionSuccessful();
            result = true;
        } catch (JSONException e1) {
        } catch (Exception e) {
        }
        database.endTransaction();
        closeDatabase();
        return result;
    }

    /**
     * @Title: initBank
     * @Description: 用于初始化BANK银行理财
     * @param @param jsonString
     * @param @return
     * @return Boolean
     */
    public Boolean initBank(String jsonString) {
        Boolean result = true;
        SQLiteDatabase database = openDatabase();
        JSONArray array = API.stringToJSONArray(jsonString);
        String sql = "insert into ptop_com_bank (id,bank_name,iconurl,unfixed_rate,update_time,isfollowed,cid) VALUES (?,?,?,?,?,0,?)";
        SQLiteStatement statement = database.compileStatement(sql);
        database.beginTransaction();
        try {
            JSONObject object;
            int length = array.length();
            for (int i = 0; i < length; i++) {
                object = array.getJSONObject(i);
                statement.bindLong(1, object.getLong("id"));
                statement.bindString(2, object.getString("bank_name"));
                statement.bindString(3, object.getString("iconurl"));
                statement.bindDouble(4, object.getDouble("unfixed_rate"));
                statement.bindString(5, object.getString("update_time"));
                // A missing cid is stored as 0.
                statement.bindLong(6, object.optLong("cid", 0));
                statement.executeInsert();// 插入数据
            }
            database.setTransactionSuccessful();
        } catch (JSONException e1) {
            result = false;
        } catch (Exception e) {
            result = false;
        }
        database.endTransaction();
        closeDatabase();
        return result;
    }

    /**
     * @Title: initMoneyFund
     * @Description: 用于初始化Money_Fund（余额宝）
     * @param @param jsonString
     * @param @return
     * @return Boolean
     */
    public Boolean initMoneyFund(String jsonString) {
        Boolean result = true;
        SQLiteDatabase database = openDatabase();
        JSONArray array = API.stringToJSONArray(jsonString);

        String sql = "insert into ptop_com_money_fund (id,name,nick_name,last_day_rate,update_time,status,fund_ticker,manager,"
                + "start_time,last_day_money,isfollowed,iconurl,cid) VALUES (?,?,?,?,?,?,?,?,?,?,0,?,?)";
        SQLiteStatement statement = database.compileStatement(sql);
        database.beginTransaction();
        try {
            JSONObject object;
            int length = array.length();
            for (int i = 0; i < length; i++) {
                object = array.getJSONObject(i);
                statement.bindLong(1, object.getLong("id"));
                statement.bindString(2, object.getString("name"));
                statement.bindString(3, object.getString("nick_name"));
                statement.bindDouble(4, object.getDouble("last_day_rate"));
                statement.bindString(5, object.getString("update_time"));
                // A missing status is stored as 0.
                statement.bindLong(6, object.optLong("status", 0));
                statement.bindString(7, object.getString("fund_ticker"));
                statement.bindString(8, object.getString("manager"));
                statement.bindString(9, object.getString("start_time"));
                statement.bindDouble(10, object.getDouble("last_day_money"));
                statement.bindString(11, object.optString("iconurl", "null"));
                statement.bindLong(12, object.getLong("cid"));
                statement.executeInsert();// 插入数据
            }
            database.setTransactionSuccessful();
        } catch (JSONException e1) {
            result = false;
        } catch (Exception e) {
            result = false;
        }
        database.endTransaction();
        closeDatabase();
        return result;
    }

    /**
     * 添加非网贷投资
     */
    public void insertOtherInvest(JSONObject object) {
        SQLiteDatabase database = openDatabase();
        database.beginTransaction();
        try {
            String uid = LoginManager.getInstance().getUid();
            String createDate = mDateFormat.format(new Date(System
                    .currentTimeMillis()));
            int invest_type = object.getInt("invest_type");
            // Type 7 goes to ptop_invest_stock, 8 to ptop_invest_fund, 9 to
            // ptop_invest_money_fund, and 5 or 6 to ptop_invest_bank. Each branch then logs the
            // insert in ptop_invest_oplog with optype 1 and oldmoney 0.
            if (invest_type == 7) {
                // remark 为用户输入，作为绑定参数传入
                String sql = "INSERT INTO ptop_invest_stock (id,uid,comid,stock_price,stock_count,add_time,update_time,"
                        + "invest_type,invest_time,come_from,remark,ismodified,profit) VALUES (0,"
                        + uid
                        + ",?,?,?,'"
                        + createDate
                        + "','"
                        + createDate
                        + "',"
                        + invest_type
                        + ",?,3,?,1,0)";
                // 执行SQL语句
                database.execSQL(sql, new Object[] { object.getString("comid"),
                        object.getString("stock_price"),
                        object.getString("stock_count"),
                        object.getString("invest_time"),
                        object.getString("remark") });
                // 获取最后插入ID
                sql = "select last_insert_rowid() from ptop_invest_stock";
                // Must run right after the insert on the same connection, or the rowid belongs to
                // another row. The query yields one identical row per table row, and moveToFirst
                // takes the first.
                Cursor cursor = database.rawQuery(sql, null);
                try {
                    if (cursor.moveToFirst()) {
                        // The new row's id links the oplog entry through its localiid column.
                        int localiid = cursor.getInt(0);// 获得新增加的记录ID
                        sql = "INSERT INTO ptop_invest_oplog (id,uid,comid,investtype,localiid,iid,optype,opmoney,oldmoney,"
                                + "newmoney,stockcount,stockprice,profit,addtime,ismodified) VALUES(0,"// addtime 使用 invest_time
                                + uid
                                + ",?,?,"
                                + localiid
                                + ",0,1,?,0,?,?,?,0,?,1)";
                        // 执行SQL语句
                        database.execSQL(sql, new Object[] {
                                object.getString("comid"),
                                object.getString("invest_type"),
                                object.getString("money"),
                                object.getString("money"),
                                object.getString("stock_count"),
                                object.getString("stock_price"),
                                object.getString("invest_time") });
                    }
                } catch (Exception e) {
                } finally {
                    cursor.close();
                }
            } else if (invest_type == 8) {
                // The unit price is money over count, rounded to four decimals, so 1000 / 333
                // gives 3.003. A count of 0 gives an infinite price.
                double fund_price = object.getDouble("money")
                        / object.getDouble("fund_count");// 计算当前单价
                fund_price = Math.round(fund_price * 10000) / 10000.0;
                String sql = "INSERT INTO ptop_invest_fund (id,uid,comid,fund_price,fund_count,invest_time,add_time,"
                        + "update_time,come_from,invest_type,remark,ismodified,profit,money,"
                        + "purchase_rate,redemption_money,bonus_money) "
                        + "VALUES (0,"
                        + uid
                        + ",?,"
                        + fund_price
                        + ",?,?,'"
                        + createDate
                        + "','"
                        + createDate
                        + "',3,"
                        + invest_type
                        + ",?,1,0,?,?,0,0)";
                // 执行SQL语句
                database.execSQL(sql, new Object[] { object.getString("comid"),
                        object.getString("fund_count"),
                        object.getString("invest_time"),
                        object.getString("remark"),
                        object.getString("money"),
                        object.getString("purchase_rate") });
                // 获取最后插入ID
                StringBuilder sqlBuilder = new StringBuilder();
                sqlBuilder.append("select last_insert_rowid() from ptop_invest_fund");
                Cursor cursor = database.rawQuery(sqlBuilder.toString(), null);
                try {
                    if (cursor.moveToFirst()) {
                        int localiid = cursor.getInt(0);// 获得新增加的记录ID
                        sql = "INSERT INTO ptop_invest_oplog (id,uid,comid,investtype,localiid,iid,optype,opmoney,oldmoney,"
                                + "newmoney,stockcount,stockprice,profit,addtime,ismodified) VALUES(0,"// addtime 使用 invest_time
                                + uid
                                + ",?,?,"
                                + localiid
                                + ",0,1,?,0,?,?,?,0,?,1)";
                        // 执行SQL语句
                        database.execSQL(sql, new Object[] {
                                object.getString("comid"),
                                object.getString("invest_type"),
                                object.getString("money"),
                                object.getString("money"),
                                object.getString("fund_count"),
                                object.getString("fund_price"),
                                object.getString("invest_time") });
                    }
                } catch (Exception e) {
                } finally {
                    cursor.close();
                }
            } else if (invest_type == 9) {
                String sql = "INSERT INTO ptop_invest_money_fund (id,uid,comid,money,profit,invest_type,work_date,"
                        + "add_time,update_time,remark,come_from,ismodified) VALUES (0,"
                        + uid
                        + ",?,?,?,?,?,'"
                        + createDate
                        + "','"
                        + createDate
                        + "',?,3,1)";
                // 执行SQL语句
                database.execSQL(sql, new Object[] { object.getString("comid"),
                        object.getString("money"),
                        object.getString("profit"),
                        object.getString("invest_type"),
                        object.getString("work_date"),
                        object.getString("remark") });
                // 获取最后插入ID
                StringBuilder sqlBuilder = new StringBuilder();
                sqlBuilder.append("select last_insert_rowid() from ptop_invest_money_fund");
                Cursor cursor = database.rawQuery(sqlBuilder.toString(), null);
                try {
                    if (cursor.moveToFirst()) {
                        int localiid = cursor.getInt(0);// 获得新增加的记录ID
                        sql = "INSERT INTO ptop_invest_oplog (id,uid,comid,investtype,localiid,iid,optype,opmoney,oldmoney,"
                                + "newmoney,stockcount,stockprice,profit,addtime,ismodified) VALUES(0,"// addtime 使用 work_date
                                + uid
                                + ",?,?,"
                                + localiid
                                + ",0,1,?,0,?,0,?,?,?,1)";
                        // 执行SQL语句
                        database.execSQL(sql, new Object[] {
                                object.getString("comid"),
                                object.getString("invest_type"),
                                object.getString("money"),
                                object.getString("money"),
                                object.getString("money"),
                                object.getString("profit"),
                                object.getString("work_date") });
                    }
                } catch (Exception e) {
                } finally {
                    cursor.close();
                }
            } else if (invest_type == 5
                    || invest_type == 6) {
                String sql = "INSERT INTO ptop_invest_bank (id,uid,comid,invest_type,work_date,money,month,time_flag,"
                        + "invest_time,update_time,come_from,remark,status,add_time,profit,rate,ismodified,expiration_date) "
                        + "VALUES (0,"
                        + uid
                        + ",?,?,?,?,?,?,?,'"
                        + createDate
                        + "',3,?,?,'"
                        + createDate
                        + "',?,?,1,?)";
                // The user-entered remark is bound as a parameter, not joined into the SQL text.
                String remark = object.getString("remark");
                // 执行SQL语句
                database.execSQL(sql, new Object[] { object.getString("comid"),
                        object.getString("invest_type"),
                        object.getString("work_date"),
                        object.getString("money"),
                        object.getString("month"),
                        object.getString("time_flag"),
                        object.getString("invest_time"),
                        remark,
                        object.getString("status"),
                        object.getString("profit"),
                        object.getString("rate"),
                        object.optString("expiration_date", createDate) });
                // 获取最后插入ID
                String sqlstr = "select last_insert_rowid() from ptop_invest_bank";
                Cursor cursor = database.rawQuery(sqlstr, null);
                try {
                    if (cursor.moveToFirst()) {
                        int localiid = cursor.getInt(0);// 获得新增加的记录ID
                        sql = "INSERT INTO ptop_invest_oplog (id,uid,comid,investtype,localiid,iid,optype,opmoney,oldmoney,"
                                + "newmoney,stockcount,stockprice,profit,addtime,ismodified) VALUES(0,"
                                + uid
                                + ",?,?,"
                                + localiid
                                + ",0,1,?,0,?,0,0,0,?,1)";// addtime 使用 invest_time
                        // 执行SQL语句
                        database.execSQL(sql, new Object[] {
                                object.getString("comid"),
                                object.getString("invest_type"),
                                object.getString("money"),
                                object.getString("money"),
                                object.getString("invest_time") });
                    }
                } catch (Exception e) {
                } finally {
                    cursor.close();
                }
            }
            // Commits even when invest_type is none of 5 to 9, in which case nothing is written.
            // An oplog failure is caught inside its own block, so the invest row still commits
            // without a log row.
            database.setTransactionSuccessful();// 设置事务处理成功，不设置会自动回滚
        } catch (JSONException e) {
        } catch (Exception e) {
        }
        database.endTransaction();// 处理完成
        closeDatabase();
    }

    /**
    * 数据库管理器
    *
    */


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
			sqlString = "select price from ptop_com_fund where id = ?";
			Cursor cursor = db.rawQuery(sqlString, new String[]{String.valueOf(comid)});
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



	//更新其他公司
	@SuppressLint("SimpleDateFormat")
	public boolean updateOtherCom(JSONObject infoObject) {
		SQLiteDatabase database = openDatabase();
		database.beginTransaction();
		boolean bSuccess = false;
		try {
			int uid = infoObject.getInt("userid");
			JSONArray stocklist = infoObject.getJSONArray("stock");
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

			JSONArray fundArray = infoObject.getJSONArray("fund");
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
					JSONArray moneyfundArray = moneyfundObject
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
								JSONObject object = rateobject.getJSONObject("ratearray");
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
				JSONArray ratearray =  ptopJsonObject.getJSONArray("ratearray");
				if (ratearray != null) {
					Date nowdate = new Date();
					int nLength = ratearray.length();
					
					for (int i = 0; i < nLength; i++) {
						bSuccess = true;
						JSONObject object = ratearray.getJSONObject(i);
						
						if (object.get("ratearray") instanceof JSONObject) {
							JSONObject rateJson = object.getJSONObject("ratearray");
						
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

    /**
    * Keeps followed platforms, stocks and funds in local tables and exchanges their follow state with
    * the server. In the isfollowed column, 0 and 1 mean not followed and followed; 2 and 3 mean the
    * same but changed locally and not yet synced.
    */


    /**
     * Produces yyyy-MM-dd strings. These sort the same way as text and as dates, which the back <=
     * comparison relies on. One instance is shared by every call on this object.
     */

    public boolean changePlatformFollow(int type, String id, int isfollow) {
        SQLiteDatabase database = openDatabase();

        try {
            if (type < 4) {
                // Storing isfollow + 2 marks the row as pending. For example, isfollow 1 stores 3
                // and a later sync turns it back into 1. Any type other than 0-3, 7 or 8 updates
                // nothing but still returns true.
                String sql = "update platform set isfollowed = "
                        + (isfollow + 2) + " where cid=?";
                database.execSQL(sql, new Object[]{id});
            } else if (type == 8) {
                String sql = "update ptop_com_fund set isfollowed = "
                        + (isfollow + 2) + " where id=?";
                database.execSQL(sql, new Object[]{id});
            } else if (type == 7) {
                String sql = "update ptop_com_stock set isfollowed = "
                        + (isfollow + 2) + " where id=?";
                database.execSQL(sql, new Object[]{id});
            }
            return true;
        } catch (Exception e) {
        } finally {
            closeDatabase();
        }
        return false;
    }

    /** 获取关注P2P平台列表 */
    public ArrayList<JSONObject> getFollowedPlatformList(int type) {
        ArrayList<JSONObject> array = new ArrayList<JSONObject>();

        SQLiteDatabase database = openDatabase();
        // type 0-3 reads platform, 7 reads stock and 8 reads fund. Any other type returns an empty
        // list.
        if (type < 4) {
            Cursor cursor = null;
            try {
                String sql = "select cid,platformname,iconurl,platformurl,averagerate,ratefloat,"
                        + "newborrowing,borrowingfloat,risklevel,showrisklevel,newdata "
                        + "from platform where isfollowed in (1,3) order by newdata desc";
                cursor = database.rawQuery(sql, null);
                while (cursor.moveToNext()) {
                    JSONObject item = new JSONObject();
                    item.put("cid", cursor.getInt(0));
                    item.put("platformname", cursor.getString(1));
                    item.put("iconurl", cursor.getString(2));
                    item.put("platformurl", cursor.getString(3));
                    item.put("averagerate", cursor.getDouble(4));
                    item.put("ratefloat", cursor.getDouble(5));
                    item.put("newborrowing", cursor.getDouble(6));
                    item.put("borrowingfloat", cursor.getDouble(7));
                    item.put("risklevel", cursor.getDouble(8));
                    item.put("showrisklevel", cursor.getString(9));
                    item.put("newdata", cursor.getInt(10));
                    array.add(item);
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (cursor != null)
                    cursor.close();
            }
        } else if (type == 7) {
            // 已关注的股票，固定条目 2783、2784、2787 排在最前
            Cursor cursor = null;
            ArrayList<JSONObject> xgg = new ArrayList<JSONObject>();
            try {
                String sql = "select id,stock_name,stock_ticker,price,now_pic,stock_status,rate,totalshares from ptop_com_stock " +
                        "where isfollowed = 1 or isfollowed = 3 or id in (2783,2784,2787)";
                cursor = database.rawQuery(sql, null);
                while (cursor.moveToNext()) {
                    int id = cursor.getInt(0);
                    JSONObject item = new JSONObject();
                    // The three fixed entries go into the result straight away and the others into
                    // xgg, so the fixed entries always come first whatever order the cursor gives.
                    // They also carry fewer fields than the other rows.
                    if (id == 2783 || id == 2784 || id == 2787) {
                        item.put("id", id);
                        item.put("stock_name", cursor.getString(1));
                        item.put("price", cursor.getDouble(3));
                        item.put("now_pic", cursor.getDouble(4));
                        item.put("rate", cursor.getDouble(6));
                        array.add(item);
                    } else if (id != 2799 && id != 2795) {
                        item.put("id", id);
                        item.put("stock_name", cursor.getString(1));
                        item.put("stock_ticker", cursor.getString(2));
                        item.put("price", cursor.getDouble(3));
                        item.put("now_pic", cursor.getDouble(4));
                        item.put("stock_status", cursor.getInt(5));
                        item.put("rate", cursor.getDouble(6));
                        item.put("totalshares", cursor.getDouble(7));
                        xgg.add(item);
                    }
                }
                array.addAll(xgg);
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (cursor != null)
                    cursor.close();
            }
        } else if (type == 8) {
            Cursor cursor = null;
            try {
                // 已关注的基金
                String sql = "select id,fund_name,fund_ticker,price,increase,"
                        + "refresh_time,increase1y from ptop_com_fund where isfollowed =1 or isfollowed =3";
                cursor = database.rawQuery(sql, null);
                while (cursor.moveToNext()) {
                    JSONObject item = new JSONObject();
                    item.put("id", cursor.getInt(0));
                    item.put("fund_name", cursor.getString(1));
                    item.put("fund_ticker", cursor.getString(2));
                    item.put("price", cursor.getDouble(3));
                    item.put("increase", cursor.getDouble(4));
                    item.put("refresh_time", cursor.getString(5));
                    item.put("increase1y", cursor.getString(6));
                    array.add(item);
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (cursor != null)
                    cursor.close();
            }
        }
        // This is reached after any of the type branches, including when a branch caught an
        // exception.
        closeDatabase();
        return array;
    }

    public JSONObject getComFollowedOff2ON() {
        JSONObject object = new JSONObject();
        SQLiteDatabase database = openDatabase();
        try {
            object.put("userid", LoginManager.getInstance().getUid());
            object.put("default", 1);
        } catch (JSONException e1) {
        }

        int count = 0;
        {
            // Only pending rows (2 or 3) are sent. 2 goes out as status 2 (unfollowed) and 3 as
            // status 1 (followed).
            String sql = "select cid,isfollowed from platform where isfollowed in(2,3)";
            Cursor cursor = database.rawQuery(sql, null);
            JSONArray ptopArray = new JSONArray();
            try {
                while (cursor.moveToNext()) {
                    try {
                        JSONObject item = new JSONObject();
                        item.put("cid", cursor.getInt(0));
                        if (cursor.getInt(1) == 2) {
                            item.put("status", 2);
                        } else {
                            item.put("status", 1);
                        }
                        count++;
                        ptopArray.put(item);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                object.put("ptopArray", ptopArray);
            } catch (Exception e) {
            } finally {
                cursor.close();
            }
        }
        {
            String sql = "select id,isfollowed from ptop_com_stock where isfollowed in(2,3)";
            Cursor cursor = database.rawQuery(sql, null);
            JSONArray stockArray = new JSONArray();
            try {
                while (cursor.moveToNext()) {
                    try {
                        JSONObject item = new JSONObject();
                        // Stock and fund ids are sent under the key "cid", which is the same key
                        // the platform rows use.
                        item.put("cid", cursor.getInt(0));
                        if (cursor.getInt(1) == 2) {
                            item.put("status", 2);
                        } else {
                            item.put("status", 1);
                        }
                        count++;
                        stockArray.put(item);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                // 固定条目 2783、2784、2787 始终以关注状态上报
                JSONObject zzzs = new JSONObject();
                zzzs.put("cid", 2783);
                zzzs.put("status", 1);
                stockArray.put(zzzs);
                JSONObject szzbz = new JSONObject();
                szzbz.put("cid", 2784);
                szzbz.put("status", 1);
                stockArray.put(szzbz);
                JSONObject cyb = new JSONObject();
                cyb.put("cid", 2787);
                cyb.put("status", 1);
                stockArray.put(cyb);

                object.put("stockArray", stockArray);
            } catch (Exception e) {
            } finally {
                cursor.close();
            }
        }
        {
            String sql = "select id,isfollowed from ptop_com_fund where isfollowed in(2,3)";
            Cursor cursor = database.rawQuery(sql, null);
            JSONArray fundArray = new JSONArray();
            try {
                while (cursor.moveToNext()) {
                    try {
                        JSONObject item = new JSONObject();
                        item.put("cid", cursor.getInt(0));
                        if (cursor.getInt(1) == 2) {
                            item.put("status", 2);
                        } else {
                            item.put("status", 1);
                        }
                        count++;
                        fundArray.put(item);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                object.put("fundArray", fundArray);
                // count covers the pending rows of all three tables. It is written only once the
                // fund block has run.
                object.put("count", count);
            } catch (Exception e) {
            } finally {
                cursor.close();
            }
        }
        closeDatabase();
        return object;
    }

    public void doComFollowedOn2Off(JSONObject object) {
        SQLiteDatabase database = openDatabase();

        // All three tables are updated in one transaction. Any exception skips
        // setTransactionSuccessful, so endTransaction rolls back every table, not only the one
        // that failed.
        database.beginTransaction();
        // P2P平台
        try {
            // object.get throws if the key is absent. A reply without "ptopArray" therefore aborts
            // the whole sync.
            if (object.get("ptopArray") instanceof JSONArray) {
                JSONArray jsonArray = object.getJSONArray("ptopArray");
                for (int j = 0; j < jsonArray.length(); j++) {
                    JSONObject jsonObj = jsonArray.getJSONObject(j);
                    StringBuilder sb = new StringBuilder("update platform set");
                    sb.append(" averagerate= ?");
                    sb.append(",ratefloat= ?");
                    sb.append(",newborrowing= ?");
                    sb.append(",borrowingfloat= ?");
                    sb.append(",investmentnum= ?");
                    sb.append(",investmentfloat= ?");
                    sb.append(",comstarttime= ?");
                    sb.append(",risklevel = ?");
                    sb.append(",showrisklevel = ?");
                    sb.append(",newdata = ?");
                    sb.append(" where cid=?");
                    // Every platform field is read with getString, so a single missing field
                    // throws and rolls everything back. The "cid" value from the server is matched
                    // against the cid column.
                    database.execSQL(sb.toString(), new Object[]{
                            jsonObj.getString("averagerate"),
                            jsonObj.getString("ratefloat"),
                            jsonObj.getString("newborrowing"),
                            jsonObj.getString("borrowingfloat"),
                            jsonObj.getString("investmentnum"),
                            jsonObj.getString("investmentfloat"),
                            jsonObj.getString("comstarttime"),
                            jsonObj.getString("risklevel"),
                            jsonObj.getString("showrisklevel"),
                            jsonObj.getString("newdata"),
                            jsonObj.getString("cid")});
                }
                // 将isfollowed为2和3的项做处理
                String sql = "update platform set isfollowed  = (isfollowed-2) where isfollowed>1";
                database.execSQL(sql);
            }
            // 个股
            if (object.get("stockArray") instanceof JSONArray) {
                JSONArray jsonArray = object.getJSONArray("stockArray");
                for (int j = 0; j < jsonArray.length(); j++) {
                    JSONObject jsonObj = jsonArray.getJSONObject(j);
                    // Every stock the server returns is forced to followed. Missing numeric fields
                    // default to 0.0 rather than aborting.
                    StringBuilder sb = new StringBuilder("update  ptop_com_stock set isfollowed= ").append("1");
                    sb.append(", price= ?");
                    sb.append(",now_pic= ?");
                    sb.append(",rate = ?");
                    sb.append(",totalshares = ?");
                    sb.append(",refresh_time = ?");
                    sb.append(" where id=?");
                    database.execSQL(sb.toString(), new Object[]{
                            jsonObj.optDouble("price", 0.0),
                            jsonObj.optDouble("now_pic", 0.0),
                            jsonObj.optDouble("rate", 0.0),
                            jsonObj.optDouble("totalshares", 0.0),
                            jsonObj.optString("refresh_time"),
                            jsonObj.getInt("cid")});
                }
                // 将isfollowed为2的项做处理
                String sql = "update ptop_com_stock set isfollowed  =0 where isfollowed=2";
                database.execSQL(sql);
            }

            // 基金
            if (object.get("fundArray") instanceof JSONArray) {
                JSONArray jsonArray = object.getJSONArray("fundArray");
                for (int j = 0; j < jsonArray.length(); j++) {
                    JSONObject jsonObj = jsonArray.getJSONObject(j);
                    // Funds follow the same rule as stocks: each returned id becomes followed, and
                    // absent fields fall back to defaults.
                    StringBuilder sb = new StringBuilder("update  ptop_com_fund set isfollowed= ").append("1");
                    sb.append(",price= ?");
                    sb.append(",increase= ?");
                    sb.append(",fund_money = ?");
                    sb.append(",totalprice = ?");
                    sb.append(",refresh_time = ?");
                    sb.append(",increase1y=?");
                    sb.append(",grade=?");
                    sb.append(",attribute=?");
                    sb.append(" where id=?");
                    database.execSQL(sb.toString(), new Object[]{
                            jsonObj.optDouble("price", 0.0),
                            jsonObj.optString("increase", "0"),
                            jsonObj.optDouble("fund_money", 0.0),
                            jsonObj.optDouble("totalprice", 0.0),
                            jsonObj.optString("refresh_time"),
                            jsonObj.optString("increase1y"),
                            jsonObj.optString("grade"),
                            jsonObj.optString("attribute"),
                            jsonObj.getInt("cid")});
                }
                // 将isfollowed为2的项做处理
                String sql = "update ptop_com_fund set isfollowed  =0 where isfollowed=2";
                database.execSQL(sql);
            }
            database.setTransactionSuccessful();
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        database.endTransaction();
        closeDatabase();
    }

    /**
     * 获取截止到今日、1天、3天或7天内到期的投资记录数量
     *
     * @param remind 0 今日，1 一天内，2 三天内，3 七天内
     * @return 记录数量
     */
    public int getTodayIndueCount(int remind) {
        SQLiteDatabase database = openDatabase();
        int investcount = 0;
        Calendar c = Calendar.getInstance();
        String strEnd = mDateFormat2.format(c.getTime());
        // remind 1 adds 1 day, 2 adds 3 days and 3 adds 7 days. 0 and any other value keep today.
        // For example, remind 2 on day D counts records due on or before D+3, including ones
        // already past.
        if (remind > 0) {
            if (remind == 1) {
                c.add(Calendar.DAY_OF_YEAR, 1);
                strEnd = mDateFormat2.format(c.getTime());

            } else if (remind == 2) {
                c.add(Calendar.DAY_OF_YEAR, 3);
                strEnd = mDateFormat2.format(c.getTime());
            } else if (remind == 3) {
                c.add(Calendar.DAY_OF_YEAR, 7);
                strEnd = mDateFormat2.format(c.getTime());
            }
        }

        String uid = LoginManager.getInstance().getUid();
        // Records with ismodified 3 are left out, and only state 1 counts.
        String sql = "select count(localid) from Investrecord_sec where ismodified != 3 and state = 1 and uid =" + uid + "" +
                "  and back <= '" + strEnd + "'";

        Cursor cursor = database.rawQuery(sql, null);
        try {
            if (cursor.moveToFirst()) {
                investcount = cursor.getInt(0);
            }
        } catch (Exception e) {

        } finally {
            cursor.close();
        }
        closeDatabase();
        return investcount;
    }

    /**
     * 服务器到本地
     */
    public JSONObject getOnline2Local() {
        SQLiteDatabase database = openDatabase();
        JSONObject data = new JSONObject();
        Cursor c = null;
        String uid = LoginManager.getInstance().getUid();
        try {
            // Only rows with ismodified 0 count toward the latest update time.
            c = database.rawQuery(
                    "SELECT max(updatetime) FROM ptop_account_info" +
                            " WHERE uid = " + uid + " and ismodified = 0",
                    null);
            try {
                if (c.moveToFirst()) {
                    // max() over no rows still returns one row holding NULL. That case is handled
                    // by the null check rather than by the moveToFirst branch.
                    String time = c.getString(0);
                    // 如果字段值为null或空
                    if (time != null && !time.isEmpty()) {
                        data.put("accounts_updatetime", time);
                    } else {
                        // When nothing has synced yet, this zero timestamp is sent so the server
                        // treats every account as newer.
                        data.put("accounts_updatetime", "0000-00-00 00:00:00");
                    }
                } else {
                    data.put("accounts_updatetime", "0000-00-00 00:00:00");
                }
            } catch (SQLiteException e) {
                e.printStackTrace();
            } finally {
                c.close();
            }
        } catch (JSONException e1) {
        }
        closeDatabase();
        return data;
    }


    /**
     * Writes the repayments, investment records and accounts received from the server into the
     * local database and returns the error messages collected on the way.
     */
    public JSONArray saveOnline2Local(SyncOnToOff resultObject) {
        SQLiteDatabase database = openDatabase();
        JSONArray errorArray = new JSONArray();
        database.beginTransaction();
        try {
            List<InvestrecordSec> repaysArray = resultObject.getRepaysArray();
            int length = repaysArray.size();
            for (int i = 0; i < length; i++) {
                // This catches any exception per repayment, so one bad item records its message
                // and the loop moves on to the next.
                try {
                    InvestrecordSec object = repaysArray.get(i);
                    // A non-zero delflag removes the row by server id. Repayments of a deleted
                    // investment record are not removed here.
                    if (object.getDelflag() != 0) {
                        try {
                            database.execSQL("delete from Investrecord_sec where id = " + object.getId());
                        } catch (SQLiteException e) {
                            errorArray.put(e.getMessage());
                        }
                    } else {
                        long id = object.getId();
                        long iid = object.getIid();
                        Cursor cursor = database.rawQuery(new StringBuilder().append("select id,updatetime from Investrecord_sec where iid =").append(iid)
                                .append(" and levels = ").append(object.getLevels()).toString(), null);
                        if (cursor.moveToFirst()) {
                            // Repayments are matched on iid and levels, not on id. When the server
                            // id is larger, the whole row is rewritten, including its id, and
                            // updatetime is not compared.
                            if (id > cursor.getInt(0)) {
                                // Free-text fields are quoted by hand, doubling single quotes.
                                // String.valueOf turns a null content into the text null.
                                StringBuilder builder = new StringBuilder().append("update InvestRecord_sec set ").append("id =").append(id).append(",money = ").append(object.getMoney())
                                        .append(",profit = ").append(object.getProfit()).append(",back = ").append(sqlString(object.getBack())).append(",state = ").append(object.getState())
                                        .append(",pure = ").append(object.getPure()).append(",avg_money = ").append(object.getAvgMoney()).append(",content = '").append(String.valueOf(object.getContent()).replace("'", "''"))
                                        .append(" ',counterfee =").append(object.getCounterfee()).append(",oldback = ").append(sqlString(object.getOldback())).append(",updatetime = ").append(sqlString(object.getUpdatetime()))
                                        .append(",repayReward=").append(object.getRepayReward()).append(",comefrom=").append(object.getComefrom())
                                        .append(",accountid=").append(object.getAccountid())
                                        .append(", ismodified = 0 where iid =").append(iid).append(" and levels = ").append(object.getLevels());
                                try {
                                    database.execSQL(builder.toString());
                                } catch (SQLiteException e) {
                                    errorArray.put(e.getMessage());
                                }
                            } else if (object.getUpdatetime().compareTo(cursor.getString(1)) > 0) {
                                // Unlike the branch above, this update is keyed on the server id
                                // rather than on iid and levels.
                                StringBuilder builder = new StringBuilder().append("update InvestRecord_sec set ")
                                        .append(" id =").append(id).append(",money = ").append(object.getMoney())
                                        .append(",profit = ").append(object.getProfit()).append(",back = ").append(sqlString(object.getBack())).append(",state = ").append(object.getState()).append(",pure = ")
                                        .append(object.getPure()).append(",avg_money = ").append(object.getAvgMoney()).append(",content = '").append(String.valueOf(object.getContent()).replace("'", "''")).append(" ',counterfee =")
                                        .append(object.getCounterfee()).append(",oldback = ").append(sqlString(object.getOldback())).append(",updatetime = ").append(sqlString(object.getUpdatetime()))
                                        .append(",repayReward=").append(object.getRepayReward()).append(",comefrom=").append(object.getComefrom())
                                        .append(",accountid=").append(object.getAccountid())
                                        .append(", ismodified = 0 where id =").append(id);
                                try {
                                    database.execSQL(builder.toString());
                                } catch (SQLiteException e) {
                                    errorArray.put(e.getMessage());
                                }
                            }
                        } else {
                            // A new repayment starts with localiid 0. It is linked to its record's
                            // local id later, by the record loop.
                            StringBuilder builder = new StringBuilder().append("INSERT INTO InvestRecord_sec (id,uid,iid,localiid, money, profit, back, state, pure, avg_money,")
                                    .append(" levels, content, counterfee, oldback, updatetime, ismodified,repayReward,comefrom,accountid) VALUES(")
                                    .append(id).append(",").append(object.getUid()).append(",").append(iid).append(",")
                                    .append("0,").append(object.getMoney()).append(",").append(object.getProfit()).append(",").append(sqlString(object.getBack())).append(",")
                                    .append(object.getState()).append(",").append(object.getPure()).append(",").append(object.getAvgMoney()).append(",")
                                    .append(object.getLevels()).append(",'").append(String.valueOf(object.getContent()).replace("'", "''")).append("',").append(object.getCounterfee()).append(",").append(sqlString(object.getOldback()))
                                    .append(",").append(sqlString(object.getUpdatetime())).append(",0,").append(object.getRepayReward()).append(",").append(object.getComefrom())
                                    .append(",").append(object.getAccountid()).append(")");
                            try {
                                database.execSQL(builder.toString());
                            } catch (SQLiteException e) {
                                errorArray.put(e.getMessage());
                            }
                        }
                        // The cursor is closed only on the normal path. If an exception is thrown
                        // before this line, the cursor is not closed.
                        cursor.close();
                    }
                } catch (Exception e) {
                    errorArray.put(e.getMessage());
                }
            }
            List<Investrecord> recordsArray = resultObject.getRecordsArray();
            int length1 = recordsArray.size();
            for (int i = 0; i < length1; i++) {
                Investrecord object = recordsArray.get(i);
                // Only SQLite errors are caught around this delete. Other exceptions from this
                // item reach the outer handler.
                if (object.getDelflag() != 0) {
                    try {
                        database.execSQL("delete from Investrecord where id = " + object.getId());
                    } catch (SQLiteException e) {
                        errorArray.put(e.getMessage());
                    }
                } else {
                    // This finds the local record either by uid, cid and investtime or by server
                    // id, so a row created offline before it had a server id can still be found.
                    // Only the first matching row is used.
                    Cursor cursor = database.rawQuery("select localid,id,updatetime from Investrecord where (uid = " + object.getUid() + " and cid = " + object.getCid()
                            + " and investtime = " + sqlString(object.getInvesttime()) + ") or id =" + object.getId(), null);
                    try {
                        if (cursor.moveToFirst()) {
                            // An existing row is overwritten only when it carries the same server
                            // id and the incoming updatetime sorts after it. A row matched only by
                            // uid, cid and investtime under a different id is left as it is, and
                            // nothing is inserted for it.
                            if (object.getId().intValue() == cursor.getInt(1) && object.getUpdatetime().compareTo(cursor.getString(2)) > 0) {
                                StringBuilder sql = new StringBuilder().append("UPDATE InvestRecord SET ").append("id =").append(object.getId()).append(",cid =").append(object.getCid()).append(",uid=")
                                        .append(object.getUid()).append(",investtype=").append(object.getInvesttype()).append(",money=").append(object.getMoney()).append(",rate=")
                                        .append(object.getRate()).append(",month=").append(object.getMonth()).append(",timeflag=").append(object.getTimeflag()).append(",work='")
                                        .append(String.valueOf(object.getWork()).replace("'", "''")).append("',repay=").append(object.getRepay()).append(",management=").append(object.getManagement()).append(",reward=")
                                        .append(object.getReward()).append(",rewardflag=").append(object.getRewardflag())
                                        .append(",remarks='").append(String.valueOf(object.getRemarks()).replace("'", "''")).append("',progress=").append(object.getProgress()).append(",profit=")
                                        .append(object.getProfit()).append(",rewardbai=").append(object.getRewardbai()).append(",nextreward=").append(object.getNextreward())
                                        .append(",newrate=").append(object.getNewrate()).append(",managementrate=").append(object.getManagementrate()).append(",flagname='")
                                        .append(String.valueOf(object.getFlagname()).replace("'", "''")).append("',investtime=").append(sqlString(object.getInvesttime())).append(",updatetime=").append(sqlString(object.getUpdatetime()))
                                        .append(",fixedrepaytime =").append(sqlString(object.getFixedrepaytime())).append(",touziTime =").append(sqlString(object.getTouziTime()))
                                        .append(",rewardType=").append(object.getRewardType()).append(",dayCount=").append(object.getDayCount()).append(",monthOfCount=").append(object.getMonthOfCount()).append(",redreward=").append(object.getRedreward())
                                        .append(",comefrom=").append(object.getComefrom()).append(",accountid=").append(object.getAccountid())
                                        .append(",isprocessed=1,ismodified=0,platformname='").append(String.valueOf(object.getPlatformname()).replace("'", "''")).append("',platformtype=").append(object.getPlatformtype())
                                        .append(" WHERE id = ").append(object.getId());
                                try {
                                    database.execSQL(sql.toString());
                                    // Repayments of this record are pointed at the existing row's
                                    // local id, taken from column 0 of the lookup.
                                    database.execSQL("update Investrecord_sec set localiid =" + cursor.getInt(0) + " where iid =" + object.getId());
                                } catch (SQLiteException e) {
                                    errorArray.put(e.getMessage());
                                }
                            }
                        } else {
                            // Columns the server does not send (status, oldrate, attorn,
                            // oldprofit, stockprice, stockcount, opertype) start at 0. isprocessed
                            // is 1 and ismodified is 0, so the row is not treated as a local
                            // change. accountlocalid starts at 0 and is filled in after the
                            // accounts loop.
                            StringBuilder builder = new StringBuilder().append("INSERT INTO InvestRecord (id , cid, uid, ")
                                    .append(" investtype, money, rate, month, timeflag, work, repay, management, reward, rewardflag, remarks, progress, profit, status, rewardbai, ")
                                    .append("nextreward, newrate, oldrate, attorn, oldprofit, managementrate, flagname, investtime, stockprice, ")
                                    .append("stockcount, opertype, updatetime, isprocessed, ismodified,fixedrepaytime,touziTime,rewardType,dayCount,monthOfCount,redreward,comefrom,accountid,accountlocalid,platformname,")
                                    .append("platformtype) VALUES(").append(object.getId()).append(",").append(object.getCid()).append(",").append(object.getUid()).append(",").append(object.getInvesttype())
                                    .append(",").append(object.getMoney()).append(",").append(object.getRate()).append(",").append(object.getMonth()).append(",").append(object.getTimeflag()).append(",'")
                                    .append(String.valueOf(object.getWork()).replace("'", "''")).append("',").append(object.getRepay()).append(",").append(object.getManagement()).append(",").append(object.getReward()).append(",")
                                    .append(object.getRewardflag()).append(",'").append(String.valueOf(object.getRemarks()).replace("'", "''")).append("',").append(object.getProgress()).append(",").append(object.getProfit())
                                    .append(",0,").append(object.getRewardbai()).append(",").append(object.getNextreward()).append(",").append(object.getNewrate()).append(",0,0,0,")
                                    .append(object.getManagementrate()).append(",'").append(String.valueOf(object.getFlagname()).replace("'", "''")).append("',").append(sqlString(object.getInvesttime())).append(",0,0,0,")
                                    .append(sqlString(object.getUpdatetime())).append(",1,0,").append(sqlString(object.getFixedrepaytime())).append(",").append(sqlString(object.getTouziTime())).append(",")
                                    .append(object.getRewardType()).append(",").append(object.getDayCount()).append(",").append(object.getMonthOfCount()).append(",").append(object.getRedreward())
                                    .append(",").append(object.getComefrom()).append(",").append(object.getAccountid()).append(",").append("0,'").append(String.valueOf(object.getPlatformname()).replace("'", "''"))
                                    .append("',").append(object.getPlatformtype()).append(")");
                            try {
                                database.execSQL(builder.toString());
                            } catch (SQLiteException e) {
                                errorArray.put(e.getMessage());
                            }
                            // last_insert_rowid() is read right after the insert and written to
                            // localiid of this record's repayments. Selecting it from InvestRecord
                            // yields one identical value per row, and only the first row is read.
                            Cursor cursor2 = database.rawQuery("select last_insert_rowid() from InvestRecord", null);
                            try {
                                if (cursor2.moveToFirst()) {
                                    database.execSQL("update Investrecord_sec set localiid =" + cursor2.getInt(0) + " where iid =" + object.getId());
                                }
                            } catch (Exception e) {
                                errorArray.put(e.getMessage());
                            } finally {
                                cursor2.close();
                            }
                        }
                    } catch (Exception e) {
                        errorArray.put(e.getMessage());
                    } finally {
                        cursor.close();
                    }
                }
            }
            List<AccountInfo> accountsArray = resultObject.getAccountsArray();
            length1 = accountsArray.size();
            for (int i = 0; i < length1; i++) {
                AccountInfo object = accountsArray.get(i);
                if (object.getDelflag() != 0) {
                    try {
                        database.execSQL("delete from ptop_account_info where id = " + object.getId());
                    } catch (SQLiteException e) {
                        errorArray.put(e.getMessage());
                    }
                } else {
                    Cursor cursor = database.rawQuery("select localid,id,updateTime from ptop_account_info where (uid = " + object.getUid() + " and cid = " + object.getCid()
                            + " and addTime = " + sqlString(object.getAddTime()) + ") or id =" + object.getId(), null);
                    try {
                        if (cursor.moveToFirst()) {
                            // This follows the same rule as investment records: update only when
                            // the server id matches and the server updateTime is newer. localid is
                            // never changed, so the links made below stay valid.
                            if (object.getId().intValue() == cursor.getInt(1) && object.getUpdateTime().compareTo(cursor.getString(2)) > 0) {
                                try {
                                    database.execSQL("UPDATE ptop_account_info SET uid =" + object.getUid() + ",cid =" + object.getCid()
                                            + ",accountName='" + String.valueOf(object.getAccountName()).replace("'", "''") + "',accountPwdTips='" + String.valueOf(object.getAccountPwdTips()).replace("'", "''") + "',accountMoney=" + object.getAccountMoney()
                                            + ",receivedProfit=" + object.getReceivedProfit() + ",receivedReward=" + object.getReceivedReward() + ",totalInvest=" + object.getTotalInvest()
                                            + ",addTime=" + sqlString(object.getAddTime()) + ",updateTime=" + sqlString(object.getUpdateTime()) + ",lastSynTime=" + sqlString(object.getLastSynTime()) + ",ismodified=0 "
                                            + "WHERE id = " + object.getId());
                                } catch (SQLiteException e) {
                                    errorArray.put(e.getMessage());
                                }
                            }
                        } else {
                            // The server id is stored alongside the new account. Its local id is
                            // assigned by the database and is read back by the accountlocalid
                            // updates after the loop.
                            StringBuilder builder = new StringBuilder().append("INSERT INTO ptop_account_info (uid, cid, accountName, accountPwdTips, accountMoney, receivedProfit,")
                                    .append(" receivedReward, totalInvest, addTime, updateTime, lastSynTime, id, ismodified) VALUES(").append(object.getUid() + ",")
                                    .append(object.getCid()).append(",'").append(String.valueOf(object.getAccountName()).replace("'", "''")).append("','").append(String.valueOf(object.getAccountPwdTips()).replace("'", "''"))
                                    .append("',").append(object.getAccountMoney()).append(",").append(object.getReceivedProfit()).append(",").append(object.getReceivedReward())
                                    .append(",").append(object.getTotalInvest()).append(",").append(sqlString(object.getAddTime())).append(",").append(sqlString(object.getUpdateTime()))
                                    .append(",").append(sqlString(object.getLastSynTime())).append(",").append(object.getId()).append(",0").append(")");
                            try {
                                database.execSQL(builder.toString());
                            } catch (SQLiteException e) {
                                errorArray.put(e.getMessage());
                            }
                        }
                    } catch (Exception e) {
                        errorArray.put(e.getMessage());
                    } finally {
                        cursor.close();
                    }
                }
            }
            // This step runs after the accounts loop, so accounts inserted in this call are found.
            // Each record's accountlocalid is re-derived from its server accountid. A record whose
            // account is absent gets NULL from the subquery.
            database.execSQL("update Investrecord set accountlocalid = (select localid from ptop_account_info where id = Investrecord.accountid)");
            // Repayments get their accountlocalid the same way, from their own server accountid.
            database.execSQL("update Investrecord_sec set accountlocalid = (select localid from ptop_account_info where id = Investrecord_sec.accountid)");
            // This cleanup must run after both loops. Repayments are inserted with localiid 0, and
            // they get a real value only when their investment record is updated or inserted in
            // the second loop. Any repayment whose record never matched is removed here.
            database.execSQL("delete from Investrecord_sec where localiid = 0");
        } catch (SQLiteException e) {
            e.printStackTrace();
            errorArray.put(e.getMessage());
        }
        // The transaction is marked successful even when errors were collected. Every statement
        // that did succeed is committed, and failures are reported only through the returned
        // array, never by rolling back.
        database.setTransactionSuccessful();
        database.endTransaction();
        closeDatabase();
        return errorArray;
    }

    /**
     * This quotes the value as an SQL string literal and doubles any embedded single quotes. A
     * null value becomes the text 'null', not SQL NULL.
     */
    private static String sqlString(Object value) {
        return DatabaseUtils.sqlEscapeString(String.valueOf(value));
    }

	
	/**
	 * Builds the upload payload of locally changed rows for the current uid. "recordsArray",
	 * "accountsArray" and "errorArray" are each added only when non-empty, so the result can be an
	 * empty object.
	 */
	public JSONObject getLocal2Online(){
		SQLiteDatabase db = openDatabase();
		JSONObject obj = new JSONObject();
		JSONArray array = new JSONArray();
		JSONArray errorArray = new JSONArray();
		JSONObject child;
		String uid = LoginManager.getInstance().getUid();
		// 截取InvestRecord表中有修改的记录
		Cursor cursor = db.rawQuery("select * from InvestRecord where uid = "+uid+" and ismodified != 0", null);
		try {
			while (cursor.moveToNext()) {
				child = new JSONObject();
				int ismodify = cursor.getInt(cursor.getColumnIndex("ismodified"));
				int id = cursor.getInt(cursor.getColumnIndex("id"));
				int localid = cursor.getInt(cursor.getColumnIndex("localid"));
				int accountlocalid = cursor.getInt(cursor.getColumnIndex("accountlocalid"));
				// 在线没有该记录，并且不是删除
				if (id == 0 && ismodify != 3) {
					child.put("localid", localid);
					child.put("datatype", 0);
					child.put("recordid", 0);
					// The "addtime" sent to the server comes from the investtime column.
					child.put("addtime", cursor.getString(cursor.getColumnIndex("investtime")));
					child.put("updatetime", cursor.getString(cursor.getColumnIndex("updatetime")));
				}
				// 在线有该记录，并且不是删除
				else if (id != 0 && ismodify != 3) {
					child.put("localid", localid);
					child.put("datatype", 1);
					child.put("recordid", id);
					child.put("addtime", cursor.getString(cursor.getColumnIndex("investtime")));
					child.put("updatetime", cursor.getString(cursor.getColumnIndex("updatetime")));
				}
				// 在线有该记录，并且是删除
				else if (id != 0 && ismodify == 3) {
					child.put("localid", localid);
					child.put("datatype", 2);
					child.put("recordid", id);
					child.put("addtime", cursor.getString(cursor.getColumnIndex("investtime")));
					child.put("updatetime", cursor.getString(cursor.getColumnIndex("updatetime")));
				} else {
					continue;
				}
				// 平台账户的本地id
				if (accountlocalid != 0) {
					child.put("accountlocalid", accountlocalid);
				}

				// Only ismodified 1 or 2 carries the full "record" body. A delete (3) sends just
				// localid, datatype and recordid. Any other non-zero value sends the header
				// without a body.
				if (ismodify == 1 || ismodify == 2) {
					JSONObject besub = new JSONObject();
					besub.put("cid", cursor.getInt(cursor.getColumnIndex("cid")));
					besub.put("uid", cursor.getInt(cursor.getColumnIndex("uid")));
					besub.put("investtype",
							cursor.getInt(cursor.getColumnIndex("investtype")));
					besub.put("money",
							cursor.getDouble(cursor.getColumnIndex("money")));
					besub.put("rate",
							cursor.getDouble(cursor.getColumnIndex("rate")));
					besub.put("month",
							cursor.getInt(cursor.getColumnIndex("month")));
					besub.put("timeflag",
							cursor.getInt(cursor.getColumnIndex("timeflag")));
					besub.put("work",
							cursor.getString(cursor.getColumnIndex("work")));
					besub.put("repay",
							cursor.getInt(cursor.getColumnIndex("repay")));
					besub.put("management",
							cursor.getDouble(cursor.getColumnIndex("management")));
					besub.put("reward",
							cursor.getDouble(cursor.getColumnIndex("reward")));
					besub.put("rewardflag", cursor.getInt(cursor.getColumnIndex("rewardflag")));
					besub.put("remarks",
							cursor.getString(cursor.getColumnIndex("remarks")));
					besub.put("progress",
							cursor.getInt(cursor.getColumnIndex("progress")));
					besub.put("profit",
							cursor.getDouble(cursor.getColumnIndex("profit")));
					besub.put("status", cursor.getInt(cursor.getColumnIndex("status")));
					besub.put("rewardbai",
							cursor.getDouble(cursor.getColumnIndex("rewardbai")));
					besub.put("nextreward",
							cursor.getDouble(cursor.getColumnIndex("nextreward")));
					besub.put("newrate",
							cursor.getDouble(cursor.getColumnIndex("newrate")));
					besub.put("oldrate",
							cursor.getDouble(cursor.getColumnIndex("oldrate")));
					besub.put("attorn",
							cursor.getDouble(cursor.getColumnIndex("attorn")));
					besub.put("oldprofit",
							cursor.getDouble(cursor.getColumnIndex("oldprofit")));
					besub.put("managementrate",
							cursor.getDouble(cursor.getColumnIndex("managementrate")));
					besub.put("flagname",
							cursor.getString(cursor.getColumnIndex("flagname")));
					besub.put("investtime",
							cursor.getString(cursor.getColumnIndex("investtime")));
					besub.put("stockprice",
							cursor.getDouble(cursor.getColumnIndex("stockprice")));
					besub.put("stockcount",
							cursor.getInt(cursor.getColumnIndex("stockcount")));
					besub.put("opertype",
							cursor.getInt(cursor.getColumnIndex("opertype")));
					besub.put("updatetime",
							cursor.getString(cursor.getColumnIndex("updatetime")));
					besub.put("fixedrepaytime", cursor.getString(cursor.getColumnIndex("fixedrepaytime")));
					besub.put("dayCount", cursor.getInt(cursor.getColumnIndex("dayCount")));
					besub.put("monthOfCount", cursor.getInt(cursor.getColumnIndex("monthOfCount")));
					besub.put("rewardType", cursor.getInt(cursor.getColumnIndex("rewardType")));
					besub.put("touziTime", cursor.getString(cursor.getColumnIndex("touziTime")));
					besub.put("redreward", cursor.getDouble(cursor.getColumnIndex("redreward")));
					besub.put("comefrom",cursor.getInt(cursor.getColumnIndex("comefrom")));
					besub.put("accountid",cursor.getInt(cursor.getColumnIndex("accountid")));
					besub.put("platformname",cursor.getString(cursor.getColumnIndex("platformname")));
					besub.put("platformtype",cursor.getString(cursor.getColumnIndex("platformtype")));
					child.put("record", besub);
				}
				
				// 删除的投资记录（ismodified=3）不附带还款信息
				if( ismodify != 3 ){
					// 查询对应投资记录中有修改的还款信息
					JSONArray subArray = new JSONArray();
					// Repays are matched by localiid, the investment's local id, not its server
					// id, so repays of records not yet uploaded are found too.
					Cursor subCursor = db
							.rawQuery(
									"select * from InvestRecord_sec where localiid = "
											+ localid + " and ismodified != 0",
									null);
					// a,如果服务器存在（即服务器ID 不等于 0）该还款记录，且不是删除，
					// 则标注DataType为1，表示更改该还款记录；
					// b,如果服务器没有（即服务器ID 等于 0）该还款记录，且不是删除，
					// 则标注DataType为0，表示增加该还款记录；
					// c,如果服务器存在该还款记录，且是删除，则标注DataType为2。
					try {
						while (subCursor.moveToNext()) {
							JSONObject besubobj = new JSONObject();
							// InvestRecord_sec is read by column position: 0 local id, 1 userid, 2
							// server repay id, 3 iid, 15 updatetime, 16 ismodified, 18 add time.
							// Reordering or inserting columns in that table silently shifts these
							// values.
							int ismodify2 = subCursor.getInt(16);
							int personid = subCursor.getInt(2);
							int iid = subCursor.getInt(3);
							if (personid == 0 && ismodify2 != 3) {
								besubobj.put("localid", subCursor.getInt(0));
								besubobj.put("datatype", 0);
								besubobj.put("repayid", 0);
								besubobj.put("addtime",	subCursor.getString(18));
								besubobj.put("updatetime", subCursor.getString(15));
							} else if (personid != 0 && ismodify2 != 3) {
								besubobj.put("localid", subCursor.getInt(0));
								besubobj.put("datatype", 1);
								besubobj.put("repayid", personid);
								besubobj.put("addtime",	subCursor.getString(18));
								besubobj.put("updatetime", subCursor.getString(15));
							} else if (personid != 0 && ismodify2 == 3) {
								besubobj.put("localid", subCursor.getInt(0));
								besubobj.put("datatype", 2);
								besubobj.put("repayid", personid);
								besubobj.put("addtime",	subCursor.getString(18));
								besubobj.put("updatetime", subCursor.getString(15));
							} else {
								continue;
							}

							// The repay body follows the same rule as the record body: present
							// only for ismodified 1 or 2.
							if (ismodify2 == 1 || ismodify2 == 2) {
								JSONObject obj2 = new JSONObject();
								obj2.put("userid", subCursor.getInt(1));
								obj2.put("iid", iid);
								obj2.put("localiid",
										subCursor.getInt(4));
								obj2.put("money", subCursor.getDouble(5));
								obj2.put("profit", subCursor.getDouble(6));
								obj2.put("back", subCursor.getString(7));
								obj2.put("state", subCursor.getInt(8));
								obj2.put("pure", subCursor.getDouble(9));
								obj2.put("avg_money", subCursor.getDouble(10));
								obj2.put("levels", subCursor.getInt(11));
								obj2.put("content", subCursor.getString(12));
								obj2.put("counterfee", subCursor.getDouble(13));
								obj2.put("updatetime", subCursor.getString(15));
								obj2.put("comefrom",subCursor.getInt(subCursor.getColumnIndex("comefrom")));
								obj2.put("accountid",subCursor.getInt(subCursor.getColumnIndex("accountid")));
								obj2.put("repayReward", subCursor.getDouble(subCursor.getColumnIndex("repayReward")));
								besubobj.put("repay", obj2);
							}
							subArray.put(besubobj);
						}
					} catch (Exception e) {
						errorArray.put(e.getMessage());
					} finally {
						subCursor.close();
					}
					child.put("repays", subArray);
				}
				// Deleted records reach this line without a "repays" key, not with an empty array.
				array.put(child);
			}
			if (array.length() > 0)
				obj.put("recordsArray", array);
		} catch (Exception e) {
			errorArray.put(e.getMessage());
		} finally {
			cursor.close();
		}
		
		// Accounts are collected even when the record section failed, so a partial upload can
		// still carry account changes.
		JSONArray accountsArray = new JSONArray();
		cursor = db.rawQuery( "select * from ptop_account_info where uid = "+ uid +" and ismodified != 0", null);
		try {
			while (cursor.moveToNext()) {
				child = new JSONObject();
				int ismodify = cursor.getInt(cursor.getColumnIndex("ismodified"));
				int accountid = cursor.getInt(cursor.getColumnIndex("id"));
				int localid = cursor.getInt(cursor.getColumnIndex("localid"));
				// 在线没有该记录，并且不是删除
				if (accountid == 0 && ismodify != 3) {
					child.put("localid", localid);
					child.put("datatype", 0);
					child.put("accountid", 0);
					child.put("addtime", cursor.getString(cursor.getColumnIndex("addTime")));
					child.put("updatetime", cursor.getString(cursor.getColumnIndex("updateTime")));
				}
				// 在线有该记录，并且不是删除
				else if (accountid != 0 && ismodify != 3) {
					child.put("localid", localid);
					child.put("datatype", 1);
					child.put("accountid", accountid);
					child.put("addtime", cursor.getString(cursor.getColumnIndex("addTime")));
					child.put("updatetime", cursor.getString(cursor.getColumnIndex("updateTime")));
				}
				// 在线有该记录，并且是删除
				else if (accountid != 0 && ismodify == 3) {
					child.put("localid", localid);
					child.put("datatype", 2);
					child.put("accountid", accountid);
					child.put("addtime", cursor.getString(cursor.getColumnIndex("addTime")));
					child.put("updatetime", cursor.getString(cursor.getColumnIndex("updateTime")));
				} else {
					continue;
				}
				if (ismodify == 1 || ismodify == 2) {
					JSONObject besub = new JSONObject();
					besub.put("id", cursor.getInt(cursor.getColumnIndex("id")));
					besub.put("uid", cursor.getInt(cursor.getColumnIndex("uid")));
					besub.put("cid", cursor.getInt(cursor.getColumnIndex("cid")));
					besub.put("accountName", cursor.getString(cursor.getColumnIndex("accountName")));
					besub.put("accountPwdTips", cursor.getString(cursor.getColumnIndex("accountPwdTips")));
					besub.put("accountMoney",cursor.getDouble(cursor.getColumnIndex("accountMoney")));
					besub.put("receivedProfit", cursor.getDouble(cursor.getColumnIndex("receivedProfit")));
					besub.put("receivedReward", cursor.getDouble(cursor.getColumnIndex("receivedReward")));
					besub.put("totalInvest", cursor.getDouble(cursor.getColumnIndex("totalInvest")));
					besub.put("addTime", cursor.getString(cursor.getColumnIndex("addTime")));
					besub.put("updateTime", cursor.getString(cursor.getColumnIndex("updateTime")));
					besub.put("lastSynTime", cursor.getString(cursor.getColumnIndex("lastSynTime")));
					besub.put("localid", cursor.getInt(cursor.getColumnIndex("localid")));
					// The account body uses the camel-case key "isModified", unlike the lower-case
					// "ismodified" column it is read from.
					besub.put("isModified", cursor.getInt(cursor.getColumnIndex("ismodified")));
					child.put("account", besub);
				}
				accountsArray.put(child);
			}
			if (accountsArray.length() > 0)
				obj.put("accountsArray", accountsArray);
		} catch (Exception e) {
			errorArray.put(e.getMessage());
		} finally {
			cursor.close();
		}
		
		// Both cursors are closed in their finally blocks before this point, whatever failed
		// above.
		closeDatabase();
		
		// The JSONException is swallowed so that the collected data is still returned even if the
		// error list cannot be attached.
		try {
			if (errorArray.length() > 0)
				obj.put("errorArray", errorArray);
		} catch (JSONException e) {}
		
		return obj;
	}



    /**
     * function:将在线同步合并
     */
    public JSONArray saveLocal2Online(JSONObject resultObject) {
        SQLiteDatabase database = openDatabase();
        database.beginTransaction();
        JSONArray errorArray = new JSONArray();

        try {
            // Investrecord

            if (resultObject.has("recordsArray")) {
                JSONArray array = resultObject.getJSONArray("recordsArray");
                int nLength = array.length();

                for (int i = 0; i < nLength; i++) {
                    try {
                        JSONObject investObject = array.getJSONObject(i);

                        int datatype = investObject.getInt("datatype");
                        int id = investObject.getInt("recordid");
                        int synstatus = investObject.getInt("synstatus");
                        int localid = investObject.getInt("localid");

                        // 同步插入

                        if ((datatype == 0 || datatype == 1) && synstatus == 1) {
                            try {
                                String updateString = "Update Investrecord set id =" + id
                                        + ",ismodified = 0 where localid = " + localid;
                                database.execSQL(updateString);

                                // 更新操作日志的id

                                updateString = "Update Investrecord_log set i_id =" + id
                                        + " where localiid = " + localid;
                                database.execSQL(updateString);

                                //更新投资操作日志的iid
                                updateString = "Update ptop_invest_oplog set iid = "+ id
										+" where investtype = 3 and localiid = "+localid;

                                database.execSQL(updateString);

                            } catch (SQLiteException e) {
                                errorArray.put(e.getMessage());
                            }
                        }

                        // 同步删除

                        if (datatype == 2 && synstatus == 1) {
                            try {
                                String deleteString = "delete from Investrecord where localid = " + localid;
                                database.execSQL(deleteString);

                                deleteString = "delete from Investrecord_sec where localiid = " + localid;
                                database.execSQL(deleteString);
                            } catch (SQLiteException e) {
                                errorArray.put(e.getMessage());
                            }
                        }

                        // 同步修改

                        if (synstatus == 3) {
                            JSONObject record = investObject.getJSONObject("record");

                            StringBuilder bulider = new StringBuilder();
                            bulider.append("UPDATE InvestRecord SET ").append("id =").append(id).append(",cid =").append(record.getString("cid"))
                                    .append(",uid=").append(record.getString("uid")).append(",investtype=").append(record.getString("investtype"))
                                    .append(",money=").append(record.getString("money")).append(",rate=").append(record.getString("rate"))
                                    .append(",month=").append(record.getString("month")).append(",timeflag=").append(record.optInt("timeflag", 0))
                                    .append(",work='").append(record.getString("work").replace("'", "''")).append("',repay=").append(record.getString("repay"))
                                    .append(",management=").append(record.getString("management")).append(",reward=").append(record.getString("reward"))
                                    .append(",rewardflag=").append(record.optInt("rewardflag", 1)).append(",remarks='").append(record.getString("remarks").replace("'", "''"))
                                    .append("',progress=").append(record.getString("progress")).append(",profit=").append(record.getString("profit"))
                                    .append(",status=").append(record.optInt("status", 1)).append(",rewardbai=").append(record.optDouble("rewardbai", 0))
                                    .append(",nextreward=").append(record.optDouble("nextreward", 0)).append(",newrate=").append(record.getString("newrate"))
                                    .append(",oldrate=").append(record.getString("oldrate")).append(",attorn=").append(record.getString("attorn"))
                                    .append(",oldprofit=").append(record.getString("oldprofit")).append(",managementrate=").append(record.getString("managementrate"))
                                    .append(",flagname='").append(record.getString("flagname").replace("'", "''")).append("',investtime='").append(record.getString("investtime").replace("'", "''"))
                                    .append("',stockprice=").append(record.getString("stockprice")).append(",stockcount=").append(record.getString("stockcount"))
                                    .append(",opertype=").append(record.getString("opertype")).append(",updatetime='").append(record.getString("updatetime").replace("'", "''"))
                                    .append("',fixedrepaytime ='").append(record.optInt("fixedrepaytime", 1))
                                    .append("',comefrom=").append(record.optInt("comefrom", 1))
                                    .append(",accountid=").append(record.optInt("accountid"))
                                    .append(",isprocessed=1,ismodified=0")
                                    .append(",platformname='").append(record.optString("platformname", "").replace("'", "''")).append("',platformtype=").append(record.optInt("platformtype", 0))
                                    .append(" WHERE localid = ").append(localid);

                            try {
                                database.execSQL(bulider.toString());

                                String deleteString = "delete from Investrecord_sec where localiid = " + localid;
                                database.execSQL(deleteString);
                            } catch (SQLiteException e) {
                                errorArray.put(e.getMessage());
                            }
                        }

                        // 还款记录同步

                        if (investObject.has("repays")) {
                            JSONArray repayArray = investObject.getJSONArray("repays");
                            int repayLength = repayArray.length();

                            for (int j = 0; j < repayLength; j++) {
                                try {
                                    JSONObject repayObject = repayArray.getJSONObject(j);

                                    int datatype_Nest = repayObject.getInt("datatype");
                                    int synstatus_Nest = repayObject.getInt("synstatus");

                                    if ((datatype_Nest == 0 || datatype_Nest == 1) && synstatus_Nest == 1) {
                                        String updateString = "Update Investrecord_sec set id =" + repayObject.getInt("repayid")
                                                + ",iid =" + id + ",ismodified = 0 where localid = " + repayObject.getInt("localid");

                                        try {
                                            database.execSQL(updateString);
                                        } catch (SQLiteException e) {
                                            errorArray.put(e.getMessage());
                                        }
                                    } else if ((datatype_Nest == 1 || datatype_Nest == 0) && synstatus_Nest == 3) {
                                        JSONObject repayinfo = repayObject.getJSONObject("repayinfo");

                                        String strBack = repayinfo.getString("back").replace("'", "''");

                                        StringBuilder sp = new StringBuilder();
                                        sp.append("INSERT INTO InvestRecord_sec (id,uid , iid,localiid, money, profit, back, state, pure, avg_money,")
                                                .append(" levels, content, counterfee, oldback, updatetime, ismodified,addtime,comefrom,accountid) VALUES(")
                                                .append(repayinfo.getString("id")).append(",").append(repayinfo.getString("userid"))
                                                .append(",").append(repayinfo.getString("iid")).append(",").append(localid).append(",")
                                                .append(repayinfo.getString("money")).append(",").append(repayinfo.getString("profit"))
                                                .append(",'").append(strBack).append("',").append(repayinfo.getString("state"))
                                                .append(",").append(repayinfo.getString("pure")).append(",").append(repayinfo.getString("avg_money"))
                                                .append(",").append(repayinfo.getString("levels")).append(",'").append(repayinfo.getString("content").replace("'", "''"))
                                                .append("',").append(repayinfo.getString("counterfee")).append(",'").append(repayinfo.getString("oldback").replace("'", "''"))
                                                .append("','").append(repayinfo.getString("updatetime").replace("'", "''")).append("',").append(0).append(",'")
                                                .append(repayinfo.optString("investtime").replace("'", "''"))
                                                .append("',").append(repayinfo.optInt("comefrom", 1))
                                                .append(",").append(repayinfo.optInt("accountid")).append(")");

                                        try {
                                            database.execSQL(sp.toString());
                                        } catch (SQLiteException e) {
                                            errorArray.put(e.getMessage());
                                        }
                                    } else {
                                        if (datatype_Nest == 2 && synstatus_Nest == 1) {
                                            String deleteString = "delete from Investrecord_sec where localid = " + repayObject.getInt("localid");

                                            try {
                                                database.execSQL(deleteString);
                                            } catch (SQLiteException e) {
                                                errorArray.put(e.getMessage());
                                            }
                                        }
                                    }
                                } catch (JSONException e) {
                                    errorArray.put(e.getMessage());
                                }
                            }
                        }
                    } catch (Exception e) {
                        errorArray.put(e.getMessage());
                    }
                }
            }

            // repaysArray

            if (resultObject.has("repaysArray")) {
                JSONArray array = resultObject.getJSONArray("repaysArray");
                int nLength = array.length();

                for (int i = 0; i < nLength; i++) {
                    try {
                        JSONObject repayObject = array.getJSONObject(i);

                        int synstatus = repayObject.getInt("synstatus");
                        int localid = repayObject.getInt("localid");
                        int repayid = repayObject.getInt("repayid");

                        if (synstatus == 1) {
                            String updateString = "Update Investrecord_sec set id =" + repayid
                                    + ",ismodified = 0 where localid = " + localid;

                            try {
                                database.execSQL(updateString);
                            } catch (SQLiteException e) {
                                errorArray.put(e.getMessage());
                            }
                        } else if (synstatus == 3) {
                            JSONObject record = repayObject.getJSONObject("repay");

                            StringBuilder bulider = new StringBuilder();
                            bulider.append("update InvestRecord_sec set ").append(" money = ").append(record.getString("money"))
                                    .append(",profit = ").append(record.getString("profit")).append(",back = '")
                                    .append(record.getString("back").replace("'", "''")).append("',state = ").append(record.getString("state"))
                                    .append(",pure = ").append(record.getString("pure")).append(",avg_money = ")
                                    .append(record.getString("avg_money")).append(",levels = ").append(record.getString("levels"))
                                    .append(",content = '").append(record.getString("content").replace("'", "''")).append(" ',counterfee =")
                                    .append(record.getString("counterfee")).append(",oldback = '").append(record.getString("oldback").replace("'", "''"))
                                    .append("',updatetime = '").append(record.getString("updatetime").replace("'", "''")).append("',comefrom=")
                                    .append(record.optInt("comefrom", 1)).append(",accountid=").append(record.optInt("accountid"))
                                    .append(", ismodified = 0 where localid=").append(localid);

                            try {
                                database.execSQL(bulider.toString());
                            } catch (SQLiteException e) {
                                errorArray.put(e.getMessage());
                            }
                        }
                    } catch (JSONException e) {
                        errorArray.put(e.getMessage());
                    }
                }
            }

            // accountsArray

            if (resultObject.has("accountsArray")) {
                JSONArray array = resultObject.getJSONArray("accountsArray");
                int nLength = array.length();

                for (int i = 0; i < nLength; i++) {
                    try {
                        JSONObject accountObject = array.getJSONObject(i);

                        int datatype = accountObject.getInt("datatype");
                        String id = accountObject.getString("accountid");
                        int synstatus = accountObject.getInt("synstatus");
                        int localid = accountObject.getInt("localid");

                        if ((datatype == 0 || datatype == 1) && synstatus == 1) {
                            // 更新账户

                            String updateString = "Update ptop_account_info set id =" + id + ",ismodified = 0 where localid = " + localid;
                            database.execSQL(updateString);

                            // 更新投资账户

                            updateString = "Update Investrecord set accountid =" + id + " where accountlocalid = " + localid;
                            database.execSQL(updateString);

                            // 更新还款账户

                            updateString = "Update Investrecord_sec set accountid =" + id + " where accountlocalid = " + localid;
                            database.execSQL(updateString);
                        }

                        // 同步删除

                        if (datatype == 2 && synstatus == 1) {
                            String deleteString = "delete  from ptop_account_info where localid = " + localid;
                            database.execSQL(deleteString);

                            // 对该账户下的投资记录账户清除

                            deleteString = "update Investrecord set accountid = 0, accountlocalid = 0 where accountlocalid = " + localid;
                            database.execSQL(deleteString);

                            // 对该账户下的还款记录账户清除

                            deleteString = "update Investrecord_sec set accountid = 0, accountlocalid = 0 where accountlocalid = " + localid;
                            database.execSQL(deleteString);
                        }

                        // 同步修改

                        if (synstatus == 3) {
                            JSONObject record = accountObject.getJSONObject("account");

                            StringBuilder bulider = new StringBuilder();
                            bulider.append("UPDATE ptop_account_info SET ").append("id =").append(id).append(",cid =").append(record.getString("cid"))
                                    .append(",uid=").append(record.getString("uid")).append(",accountName='").append(record.getString("accountName").replace("'", "''"))
                                    .append("',accountPwdTips='").append(record.getString("accountPwdTips").replace("'", "''")).append("',accountMoney=").append(record.getString("accountMoney"))
                                    .append(",receivedProfit=").append(record.getString("receivedProfit")).append(",receivedReward=").append(record.optInt("receivedReward", 0))
                                    .append(",totalInvest=").append(record.getString("totalInvest")).append(",addTime='").append(record.getString("addTime").replace("'", "''"))
                                    .append("',updatetime='").append(record.getString("updateTime").replace("'", "''")).append("',lastSynTime ='").append(record.getString("lastSynTime").replace("'", "''"))
                                    .append("',ismodified=0 WHERE localid = ").append(localid);

                            try {
                                database.execSQL(bulider.toString());

                                // 更新投资账户

                                String updateString = "update Investrecord set accountlocalid =" + localid + " where accountid =" + id;
                                database.execSQL(updateString);

                                // 更新还款账户

                                updateString = "update Investrecord_sec set accountlocalid =" + localid + " where accountid =" + id;
                                database.execSQL(updateString);
                            } catch (SQLiteException e) {
                                errorArray.put(e.getMessage());
                            }
                        }
                    } catch (JSONException e) {
                        errorArray.put(e.getMessage());
                    }
                }
            }
        } catch (JSONException e) {
            errorArray.put(e.getMessage());
        }

        database.setTransactionSuccessful();
        database.endTransaction();
        closeDatabase();
        return errorArray;
    }

    public JSONObject getOn2OffLog() {
        SQLiteDatabase database = openDatabase();

        JSONObject requestobject = new JSONObject();

        try {
            String uid = LoginManager.getInstance().getUid();
            JSONArray array = new JSONArray();

            StringBuilder builder = new StringBuilder();
            builder.append("select localid,id,addtime,updatetime from Investrecord_log where uid= ").append(uid).append(" and id != 0");
            Cursor cursor = database.rawQuery(builder.toString(), null);
            try {
                while (cursor.moveToNext()) {
                    JSONObject object = new JSONObject();
                    object.put("localid", cursor.getInt(0));
                    object.put("logid", cursor.getInt(1));
                    object.put("addtime", cursor.getString(2));
                    object.put("updatetime", cursor.getString(3));

                    array.put(object);
                }
            } catch (Exception e) {
            } finally {
                cursor.close();
            }

            requestobject.put("userid", uid);
            requestobject.put("logarray", array);
        } catch (JSONException e) {
        }

        closeDatabase();

        return requestobject;
    }

    public void saveOn2OffLog(JSONObject object2) {
        SQLiteDatabase database = openDatabase();
        database.beginTransaction();
        try {
            String uid = LoginManager.getInstance().getUid();
            String updatetime = mDateFormat.format(new Date());

            JSONArray array = object2.getJSONArray("logarray");

            for (int i = 0; i < array.length(); i++) {
                JSONObject object_child = array.getJSONObject(i);

                int datatype = object_child.getInt("datatype");
                String localid = object_child.getString("localid");
                int synstatus = object_child.getInt("synstatus");

                if (datatype == 0 && synstatus == 1) {
                    JSONObject loginfo = object_child.getJSONObject("loginfo");

                    StringBuilder builder = new StringBuilder();
                    builder.append("select localid from Investrecord where id = ").append(loginfo.getString("i_id"));

                    Cursor cursor = database.rawQuery(builder.toString(), null);
                    try {
                        if (cursor.moveToFirst()) {
                            int localiid = cursor.getInt(0);

                            StringBuilder bulider = new StringBuilder();
                            bulider.append("insert into Investrecord_log (uid,id,cid,localiid,i_id,localisid,is_id,content,data,addtime,updatetime,photo,ismodified) values(")
                                    .append(uid).append(",").append(loginfo.getString("logid")).append(",").append(loginfo.getString("cid"))
                                    .append(",").append(localiid).append(",").append(loginfo.getString("i_id")).append(",")
                                    .append(0).append(",").append(loginfo.getString("is_id")).append(",'").append(loginfo.getString("content").replace("'", "''"))
                                    .append("','").append(loginfo.getString("data").replace("'", "''")).append("','").append(loginfo.getString("addtime").replace("'", "''"))
                                    .append("','").append(updatetime).append("','").append(loginfo.getString("photo").replace("'", "''")).append("',0)");
                            database.execSQL(bulider.toString());
                        }
                    } catch (Exception e) {
                    } finally {
                        cursor.close();
                    }

                } else if (datatype == 2 && synstatus == 1) {
                    String deleteString = "delete from Investrecord_log where localid = " + localid;

                    database.execSQL(deleteString);
                }
            }

            database.setTransactionSuccessful();

        } catch (JSONException e) {
        } catch (SQLException e) {
        } finally {
            database.endTransaction();
            closeDatabase();
        }
    }

    public JSONArray getOff2OnLog() {
        SQLiteDatabase database = openDatabase();

        JSONArray array = new JSONArray();

        String uid = LoginManager.getInstance().getUid();

        StringBuilder builder = new StringBuilder();
        builder.append("select * from Investrecord_log where uid = ").append(uid).append(" and ismodified != 0");

        Cursor cursor = database.rawQuery(builder.toString(), null);
        try {
            while (cursor.moveToNext()) {
                JSONObject object = new JSONObject();

                int datatype = cursor.getInt(13);
                int id = cursor.getInt(2);
                if (id == 0 && datatype != 3) {
                    object.put("datatype", "0");
                    object.put("localid", cursor.getInt(0));
                    object.put("logid", 0);
                    object.put("addtime", cursor.getString(10));
                    object.put("updatetime", cursor.getString(11));
                } else if (id != 0 && datatype != 3) {
                    object.put("datatype", "1");
                    object.put("localid", cursor.getInt(0));
                    object.put("logid", cursor.getInt(2));
                    object.put("addtime", cursor.getString(10));
                    object.put("updatetime", cursor.getString(11));
                } else if (id != 0 && datatype == 3) {
                    object.put("datatype", "2");
                    object.put("localid", cursor.getInt(0));
                    object.put("logid", cursor.getInt(2));
                    object.put("addtime", cursor.getString(10));
                    object.put("updatetime", cursor.getString(11));

                    // 添加索引字段

                    object.put("cid", cursor.getInt(3));
                    object.put("i_id", cursor.getInt(5));
                    object.put("is_id", cursor.getInt(7));
                } else {
                    continue;
                }

                if (datatype == 1 || datatype == 2) {
                    JSONObject loginfo = new JSONObject();

                    loginfo.put("datatype", datatype);
                    loginfo.put("uid", uid);
                    loginfo.put("id", cursor.getInt(2));
                    loginfo.put("cid", cursor.getInt(3));
                    loginfo.put("localiid", cursor.getInt(4));
                    loginfo.put("i_id", cursor.getInt(5));
                    loginfo.put("localisid", cursor.getInt(6));
                    loginfo.put("is_id", cursor.getInt(7));
                    loginfo.put("content", cursor.getString(8));
                    loginfo.put("data", cursor.getString(9));
                    loginfo.put("addtime", cursor.getString(10));
                    loginfo.put("updatetime", cursor.getString(11));
                    loginfo.put("photo", cursor.getString(12));

                    // 增加操作日志体

                    object.put("loginfo", loginfo);
                }

                array.put(object);
            }
        } catch (Exception e) {
        } finally {
            cursor.close();
        }

        closeDatabase();

        return array;
    }

    public boolean saveOff2Onlog(JSONObject object2) {
        SQLiteDatabase database = openDatabase();
        database.beginTransaction();
        boolean bSuccess;

        try {
            JSONArray array = object2.getJSONArray("logarray");

            for (int i = 0; i < array.length(); i++) {
                JSONObject object_child = array.getJSONObject(i);
                int synstatus = object_child.getInt("synstatus");

                if (synstatus == 1) {
                    int datatype = object_child.getInt("datatype");

                    if (datatype == 0) {
                        StringBuilder updatelogid = new StringBuilder();
                        updatelogid.append("update Investrecord_log set id = ").append(object_child.getString("logid")).append(",ismodified = 0")
                                .append(" where localid = ").append(object_child.getString("localid"));

                        database.execSQL(updatelogid.toString());
                    } else if (datatype == 2) {
                        String deleteString = "delete from Investrecord_log where localid=" + object_child.getString("localid");
                        database.execSQL(deleteString);
                    }
                }
            }

            database.setTransactionSuccessful();

            bSuccess = true;
        } catch (JSONException e) {
            bSuccess = false;
        } catch (Exception e) {
            bSuccess = false;
        } finally {
            database.endTransaction();
            closeDatabase();
        }

        return bSuccess;
    }

    /***
     * 获取投资操作日志
     */
    public JSONObject getOn2OffOpLog(){

        SQLiteDatabase database = openDatabase();

        JSONArray info = new JSONArray();

        String uid = LoginManager.getInstance().getUid();

        StringBuilder builder = new StringBuilder();
        builder.append("SELECT localid,id,addtime FROM ptop_invest_oplog WHERE uid = ").append(uid).append(" and id != 0");

        Cursor cursor = database.rawQuery(builder.toString(), null);

        try {
            while (cursor.moveToNext()) {
                JSONObject object = new JSONObject();

                object.put("localid", cursor.getInt(0));
                object.put("logid", cursor.getInt(1));
                object.put("addtime", cursor.getString(2));

                info.put(object);
            }
        } catch (Exception e) {

        } finally {
            cursor.close();
        }

        JSONObject object = new JSONObject();
        try {
            object.put("userid", uid);
            object.put("logarray",info);
        } catch (JSONException e) {

        }
        closeDatabase();
        return object;
    }

    /**
    * Builds and applies sync payloads between the local investment tables and the server. In every
    * table, ismodified 0 means the row is in sync with the server, 3 means it was deleted locally,
    * and 1 or 2 means it has changes waiting to be sent. An id of 0 means the server has not assigned
    * an id yet.
    */

		
	/**
	 * 保存返回的离线操作
	 */
	public boolean saveOn2OffOpLog(JSONObject infoObject) {	
		
		// All changes from one server response run in one transaction. If an exception reaches the
		// outer catch, setTransactionSuccessful is skipped and endTransaction rolls back the whole
		// batch.
		SQLiteDatabase db = openDatabase();
		
		db.beginTransaction();
		try {		
			JSONArray logArray = infoObject.getJSONArray("logarray");
			int length = logArray.length();
			for (int i = 0; i < length; ++i) {		
				JSONObject logObject = logArray.getJSONObject(i);
				// This read is outside the per-entry try, so an entry without datatype rolls back
				// the whole batch, not just that entry.
				int datatype = logObject.getInt("datatype");
				
				// A failure inside this block skips only the current entry. The other entries in
				// the transaction still commit.
				try {
					if (datatype == 0) {
						JSONObject logInfoObject = logObject.getJSONObject("loginfo");
						
						String selectSql = null;
						// The server's iid is looked up in the parent table for its investtype to
						// find the local parent row. An investtype with no branch here leaves
						// selectSql null, and the entry is skipped.
						int investtype = logInfoObject.getInt("investtype");
						// matching stock
						if (investtype == 7) {
							selectSql = "select localid from ptop_invest_stock where id = ?";
						}
						// matching fund
						else if (investtype == 8) {
							selectSql = "select localid from ptop_invest_fund where id = ?";
						}
						// matching money fund
						else if (investtype == 9) {
							selectSql = "select localid from ptop_invest_money_fund where id = ?";
						}
						// matching bank
						else if (investtype == 6 || investtype == 5) {
							selectSql = "select localid from ptop_invest_bank where id = ?";
						}
						// matching other
						else if (investtype == 3) {
							selectSql = "select localid from InvestRecord where id = ?";
						}
						
						
						if (selectSql != null) {
							Cursor cursor = db.rawQuery(selectSql, new String[] { logInfoObject.getString("iid") });
							try {
								// If the parent investment is not stored locally, the log is not
								// inserted. Without a parent there would be no localiid to link it
								// to.
								if (cursor.moveToFirst()) {
									int logLocalIid = cursor.getInt(0);
									// The row comes from the server, so ismodified is fixed at 0
									// and the row is not sent back on the next upload.
									String sql = "INSERT INTO ptop_invest_oplog (id,uid,investtype,localiid,iid,optype,opmoney,oldmoney,newmoney,stockcount,stockprice,profit,addtime,ismodified) VALUES(?,?,?,?,?,?,?,?,?,?,?,?,?,0)";
									db.execSQL(sql, new Object[] {
											logInfoObject.getString("id"), logInfoObject.getString("uid"), logInfoObject.getString("investtype"), logLocalIid,
											logInfoObject.getString("iid"), logInfoObject.getString("optype"), logInfoObject.getString("opmoney"), logInfoObject.getString("oldmoney"),
											logInfoObject.getString("newmoney"), logInfoObject.getString("stockcount"), logInfoObject.getString("stockprice"), logInfoObject.getString("profit"),
											logInfoObject.getString("addtime") });
								}
								
								
							} catch (Exception e) {
								;
							}
							finally {		
								cursor.close();
							}
						}
																		
					}
					else if (datatype == 2) {
						String localid = logObject.getString("localid");
						
						// The delete must match both localid and the server id. If the server's
						// pair does not match a local row, nothing is removed.
						String sql = "delete from ptop_invest_oplog where localid = ? and id = ?";
						db.execSQL(sql, new Object[] { localid, logObject.getString("logid") });				
					}
				} 
				catch (Exception e) {
					;
				}
				
				
			}
			
			db.setTransactionSuccessful();
		} catch (JSONException e) {
			;
		} catch (SQLException e) {
			;
		}
		
		db.endTransaction();
		
		closeDatabase();
		
		return true;
	}
	
	/**
	 * 获取本地离线操作
	 */
	public JSONArray getOff2OnOperLog() {
		SQLiteDatabase db = openDatabase();
		
		JSONArray logArray = new JSONArray();
		
		String uid = LoginManager.getInstance().getUid();
		
		// 获取需要提交的离线操作记录
		String sql = "select * from ptop_invest_oplog where uid = ? and ismodified != 0";
		// With select *, columns are read by position. 0 is localid, 1 is the server id, 14 is
		// addtime and 15 is ismodified, so the order of columns in the table must not change.
		Cursor cursor = db.rawQuery(sql, new String[] { String.valueOf(uid) });
		try {
			while (cursor.moveToNext()) {
				JSONObject logObject = new JSONObject();
				int ismodified = cursor.getInt(15);	
							
				int id = cursor.getInt(1);
				// A log that has never reached the server (id 0) is sent as an add (datatype 0). A
				// log the server knows that was deleted locally is sent as a delete (datatype 2)
				// with its server id.
				if (id == 0 && ismodified != 3) {
					logObject.put("localid", cursor.getInt(0));
					logObject.put("datatype", 0);
					logObject.put("logid", 0);
					logObject.put("addtime", cursor.getString(14));
				}
				else if (id != 0 && ismodified == 3) {
					logObject.put("localid", cursor.getInt(0));
					logObject.put("datatype", 2);
					logObject.put("logid", cursor.getInt(1));
					logObject.put("addtime", cursor.getString(14));
				}
							
				// Deletes carry only the identifiers. The full loginfo goes out only for rows that
				// are not marked deleted.
				if (ismodified != 3) {
					JSONObject logInfoObject = new JSONObject();
					logInfoObject.put("localid", cursor.getInt(0));
					logInfoObject.put("id", cursor.getInt(1));
					logInfoObject.put("uid", cursor.getInt(2));
					logInfoObject.put("comid", cursor.getInt(3));
					logInfoObject.put("investtype", cursor.getInt(4));
					logInfoObject.put("localiid", cursor.getInt(5));
					logInfoObject.put("iid", cursor.getInt(6));
					logInfoObject.put("optype", cursor.getInt(7));					
					logInfoObject.put("opmoney", cursor.getDouble(8));
					logInfoObject.put("oldmoney", cursor.getDouble(9));
					logInfoObject.put("newmoney", cursor.getDouble(10));
					logInfoObject.put("stockcount", cursor.getDouble(11));
					logInfoObject.put("stockprice", cursor.getDouble(12));
					logInfoObject.put("profit", cursor.getDouble(13));			
					logInfoObject.put("addtime", cursor.getString(14));
					logInfoObject.put("ismodified", cursor.getString(15));
							
					logObject.put("loginfo", logInfoObject);
				}
						
				logArray.put(logObject);
			}
		} catch (Exception e) {
			;
		}
		finally {		
			cursor.close();
		}
		closeDatabase();
		
		return logArray;
	}
	
	
	
	
	/**
	 * 保存返回的线下添加的操作日志
	 */
	public boolean saveOff2OnOperLog(JSONObject infoObject) {	
		
		SQLiteDatabase db = openDatabase();
		
		// This method has no per-entry catch, unlike saveOn2OffOpLog. One malformed entry means no
		// entry in the response is applied.
		db.beginTransaction();
		try {		
			JSONArray logArray = infoObject.getJSONArray("logarray");
			for (int i = 0; i < logArray.length(); ++i) {		
				JSONObject logObject = logArray.getJSONObject(i);
				int datatype = logObject.getInt("datatype");
				int synstatus = logObject.getInt("synstatus");
				
				// 0:添加, 2:删除		
				if (datatype == 0 && synstatus == 1) {
					String sql = "Update ptop_invest_oplog set id = ?,ismodified = 0 where localid = ?";
					db.execSQL(sql, new Object[] { logObject.getString("logid"), logObject.getString("localid") });
				}
				if (datatype == 2 && synstatus == 1) {
					String sql = "delete from ptop_invest_oplog where localid = ? and id = ?";
					db.execSQL(sql, new Object[] { logObject.getString("localid"), logObject.getString("logid") });
				}
				
				// synstatus 3 overwrites the local row with the server's copy in loginfo and marks
				// it synced. comid and localiid are kept as they are.
				if (synstatus == 3) {
					String localid = logObject.getString("localid");
					JSONObject logInfoObject = logObject.getJSONObject("loginfo");
					
					String sql = "UPDATE ptop_invest_oplog SET " 
									+ "id = ?"
									+ ",uid = ?"
									+ ",investtype = ?"
									+ ",iid = ?"
									+ ",optype = ?"
									+ ",opmoney = ?"
									+ ",oldmoney = ?"
									+ ",newmoney = ?"
									+ ",stockprice = ?"
									+ ",stockcount = ?"
									+ ",profit = ?"
									+ ",ismodified=0"
									+ ",addtime = ?"
									+ " WHERE localid = ?";
									
					// The placeholders put stockprice before stockcount. These arguments must keep
					// that same order.
					db.execSQL(sql, new Object[] {
									logInfoObject.getString("id"),
									logInfoObject.getString("uid"),
									logInfoObject.getString("investtype"),
									logInfoObject.getString("iid"),
									logInfoObject.getString("optype"),
									logInfoObject.getString("opmoney"),
									logInfoObject.getString("oldmoney"),
									logInfoObject.getString("newmoney"),
									logInfoObject.getString("stockprice"),
									logInfoObject.getString("stockcount"),
									logInfoObject.getString("profit"),
									logInfoObject.getString("addtime"),
									localid });
				}
			}
			
			db.setTransactionSuccessful();
		} catch (JSONException e) {
			;
		} catch (Exception e) {
			;
		}
		
		
		db.endTransaction();
		
		closeDatabase();
		
		return true;
	}
	
	
	/**
	 * 获取线下添加的操作记录
	 */
	public JSONObject getOff2OnOtherInvest() {
		SQLiteDatabase db = openDatabase();
		
		JSONObject infoObject = new JSONObject();
		// Counts the records queued across all four tables. It is sent as SyncCount so the
		// receiver can check the total, for example 2 stock rows plus 1 bank row gives 3.
		int syncCount = 0;
		
		try {
			
			String uid = LoginManager.getInstance().getUid();
			infoObject.put("userid", uid);
			
			{
				JSONArray recordArray = new JSONArray();
				// 获取需要提交的记录
				String sql = "select * from ptop_invest_stock where uid = ? and ismodified != 0";
				Cursor cursor = db.rawQuery(sql, new String[] { String.valueOf(uid) });
				try {
					while (cursor.moveToNext()) {
						JSONObject recordObject = new JSONObject();
						// For the stock, fund and money fund tables, ismodified is column 12. In
						// the bank table it is column 17.
						int ismodified = cursor.getInt(12);
						
										
						int id = cursor.getInt(1);
						// Records map to datatype 0 (add), 1 (update) or 2 (delete). A row never
						// sent to the server (id 0) and then deleted locally matches no case and
						// is skipped. It is not counted either, since the server has nothing to
						// remove.
						if (id == 0 && ismodified != 3) {
							recordObject.put("localid", cursor.getInt(0));
							recordObject.put("datatype", 0);
							recordObject.put("recordid", 0);							
							recordObject.put("addtime", cursor.getString(6));
							recordObject.put("updatetime", cursor.getString(7));
						}
						else if (id != 0 && ismodified != 3) {
							recordObject.put("localid", cursor.getInt(0));
							recordObject.put("datatype", 1);
							recordObject.put("recordid", id);	
							recordObject.put("addtime", cursor.getString(6));
							recordObject.put("updatetime", cursor.getString(7));
						}
						else if (id != 0 && ismodified == 3) {
							recordObject.put("localid", cursor.getInt(0));
							recordObject.put("datatype", 2);
							recordObject.put("recordid", id);
							recordObject.put("addtime", cursor.getString(6));
							recordObject.put("updatetime", cursor.getString(7));
						}
						else {
							continue;
						}
						
						// Full record details are attached only for pending adds and updates
						// (ismodified 1 or 2). Deletes need only recordid.
						if (ismodified == 1 || ismodified == 2) {
							JSONObject orderInfoObject = new JSONObject();
							orderInfoObject.put("localid", cursor.getInt(0));
							orderInfoObject.put("id", cursor.getInt(1));
							orderInfoObject.put("uid", cursor.getInt(2));
							orderInfoObject.put("comid", cursor.getInt(3));
							orderInfoObject.put("stock_price", cursor.getDouble(4));
							orderInfoObject.put("stock_count", cursor.getInt(5));
							orderInfoObject.put("add_time", cursor.getString(6));
							orderInfoObject.put("update_time", cursor.getString(7));
							orderInfoObject.put("invest_type", cursor.getInt(8));
							orderInfoObject.put("invest_time", cursor.getString(9));
							orderInfoObject.put("come_from", cursor.getInt(10));
							orderInfoObject.put("remark", cursor.getString(11));
							orderInfoObject.put("ismodified", cursor.getInt(12));
							orderInfoObject.put("profit", cursor.getDouble(13));
							
							
							recordObject.put("recordInfo", orderInfoObject);
						}
								
						syncCount++;
						
						recordArray.put(recordObject);
					}
				} catch (Exception e) {
					;
				}
				finally {		
					cursor.close();
				}
				// A table with nothing pending leaves its array key out of the payload entirely,
				// rather than sending an empty array.
				if (recordArray.length() > 0) {
					infoObject.put("stockArray", recordArray);
				}
			}
			
			{
				JSONArray recordArray = new JSONArray();
				// 获取需要提交的记录
				String sql = "select * from ptop_invest_fund where uid = ? and ismodified != 0";
				Cursor cursor = db.rawQuery(sql, new String[] { String.valueOf(uid) });
				try {
					while (cursor.moveToNext()) {
						JSONObject recordObject = new JSONObject();
						int ismodified = cursor.getInt(12);
						
										
						int id = cursor.getInt(1);
						if (id == 0 && ismodified != 3) {
							recordObject.put("localid", cursor.getInt(0));				
							recordObject.put("datatype", 0);
							recordObject.put("recordid", 0);
							recordObject.put("addtime", cursor.getString(6));
							recordObject.put("updatetime", cursor.getString(7));
						}
						else if (id != 0 && ismodified != 3) {
							recordObject.put("localid", cursor.getInt(0));							
							recordObject.put("datatype", 1);
							recordObject.put("recordid", id);	
							recordObject.put("addtime", cursor.getString(6));
							recordObject.put("updatetime", cursor.getString(7));
						}
						else if (id != 0 && ismodified == 3) {
							recordObject.put("localid", cursor.getInt(0));										
							recordObject.put("datatype", 2);
							recordObject.put("recordid", id);							
							recordObject.put("addtime", cursor.getString(6));
							recordObject.put("updatetime", cursor.getString(7));
						}
						else {
							continue;
						}
						
						if (ismodified == 1 || ismodified == 2) {
							JSONObject orderInfoObject = new JSONObject();
							orderInfoObject.put("localid", cursor.getInt(0));
							orderInfoObject.put("id", cursor.getInt(1));
							orderInfoObject.put("uid", cursor.getInt(2));
							orderInfoObject.put("comid", cursor.getInt(3));
							orderInfoObject.put("fund_price", cursor.getDouble(4));
							orderInfoObject.put("fund_count", cursor.getDouble(5));
							orderInfoObject.put("add_time", cursor.getString(6));
							orderInfoObject.put("update_time", cursor.getString(7));
							orderInfoObject.put("invest_type", cursor.getInt(8));
							orderInfoObject.put("invest_time", cursor.getString(9));
							orderInfoObject.put("come_from", cursor.getInt(10));
							orderInfoObject.put("remark", cursor.getString(11));
							orderInfoObject.put("ismodified", cursor.getInt(12));
							orderInfoObject.put("profit", cursor.getDouble(13));
							orderInfoObject.put("purchase_type", cursor.getInt(14));
							orderInfoObject.put("purchase_amount", cursor.getDouble(15));							
							orderInfoObject.put("purchase_rate_type", cursor.getInt(16));
							orderInfoObject.put("purchase_rate", cursor.getDouble(17));
							orderInfoObject.put("sell_rate", cursor.getDouble(18));
							orderInfoObject.put("profit_type", cursor.getInt(19));
							orderInfoObject.put("fee_type", cursor.getInt(20));
							orderInfoObject.put("money", cursor.getDouble(21));
							orderInfoObject.put("redemption_money", cursor.getDouble(22));
							orderInfoObject.put("bonus_money", cursor.getDouble(23));
							
							recordObject.put("recordInfo", orderInfoObject);
						}
								
						syncCount++;
						
						recordArray.put(recordObject);
					}
				} catch (Exception e) {
					;
				}
				finally {		
					cursor.close();
				}
				if (recordArray.length() > 0) {
					infoObject.put("fundArray", recordArray);
				}
			}
			
			{
				JSONArray recordArray = new JSONArray();
				// 获取需要提交的记录
				String sql = "select * from ptop_invest_bank where uid = ? and ismodified != 0";
				Cursor cursor = db.rawQuery(sql, new String[] { String.valueOf(uid) });
				try {
					while (cursor.moveToNext()) {
						JSONObject recordObject = new JSONObject();
						int ismodified = cursor.getInt(17);
						
										
						int id = cursor.getInt(1);
						if (id == 0 && ismodified != 3) {
							recordObject.put("localid", cursor.getInt(0));
							recordObject.put("datatype", 0);
							recordObject.put("recordid", 0);							
							// The bank table has a different layout. addtime is column 14 and
							// updatetime is column 10, unlike the columns 6 and 7 used for stock
							// and fund.
							recordObject.put("addtime", cursor.getString(14));
							recordObject.put("updatetime", cursor.getString(10));
						}
						else if (id != 0 && ismodified != 3) {
							recordObject.put("localid", cursor.getInt(0));
							recordObject.put("datatype", 1);
							recordObject.put("recordid", id);	
							recordObject.put("addtime", cursor.getString(14));
							recordObject.put("updatetime", cursor.getString(10));
						}
						else if (id != 0 && ismodified == 3) {
							recordObject.put("localid", cursor.getInt(0));
							recordObject.put("datatype", 2);
							recordObject.put("recordid", id);
							recordObject.put("addtime", cursor.getString(14));
							recordObject.put("updatetime", cursor.getString(10));
						}
						else {
							continue;
						}
						
						if (ismodified == 1 || ismodified == 2) {
							JSONObject orderInfoObject = new JSONObject();
							orderInfoObject.put("localid", cursor.getInt(0));
							orderInfoObject.put("id", cursor.getInt(1));
							orderInfoObject.put("uid", cursor.getInt(2));
							orderInfoObject.put("comid", cursor.getInt(3));
							orderInfoObject.put("invest_type", cursor.getInt(4));
							orderInfoObject.put("work_date", cursor.getString(5));
							orderInfoObject.put("money", cursor.getDouble(6));
							orderInfoObject.put("month", cursor.getInt(7));
							orderInfoObject.put("time_flag", cursor.getInt(8));
							orderInfoObject.put("invest_time", cursor.getString(9));
							orderInfoObject.put("update_time", cursor.getString(10));
							orderInfoObject.put("come_from", cursor.getInt(11));
							orderInfoObject.put("remark", cursor.getString(12));
							orderInfoObject.put("status", cursor.getInt(13));
							orderInfoObject.put("add_time", cursor.getString(14));
							orderInfoObject.put("profit", cursor.getDouble(15));
							orderInfoObject.put("rate", cursor.getDouble(16));
							orderInfoObject.put("ismodified", cursor.getInt(17));
							orderInfoObject.put("expiration_date", cursor.getString(18));

							
							recordObject.put("recordInfo", orderInfoObject);
						}
								
						syncCount++;
						
						recordArray.put(recordObject);
					}
				} catch (Exception e) {
					;
				}
				finally {		
					cursor.close();
				}
				if (recordArray.length() > 0) {
					infoObject.put("bankArray", recordArray);
				}
			}
			
			{
				JSONArray recordArray = new JSONArray();
				// 获取需要提交的记录
				String sql = "select * from ptop_invest_money_fund where uid = ? and ismodified != 0";
				Cursor cursor = db.rawQuery(sql, new String[] { String.valueOf(uid) });
				try {
					while (cursor.moveToNext()) {
						JSONObject recordObject = new JSONObject();
						// For money fund rows, addtime and updatetime are columns 7 and 8.
						int ismodified = cursor.getInt(12);
						
										
						int id = cursor.getInt(1);
						if (id == 0 && ismodified != 3) {
							recordObject.put("localid", cursor.getInt(0));
							recordObject.put("datatype", 0);
							recordObject.put("recordid", 0);							
							recordObject.put("addtime", cursor.getString(7));
							recordObject.put("updatetime", cursor.getString(8));
						}
						else if (id != 0 && ismodified != 3) {
							recordObject.put("localid", cursor.getInt(0));
							recordObject.put("datatype", 1);
							recordObject.put("recordid", id);	
							recordObject.put("addtime", cursor.getString(7));
							recordObject.put("updatetime", cursor.getString(8));
						}
						else if (id != 0 && ismodified == 3) {
							recordObject.put("localid", cursor.getInt(0));											
							recordObject.put("datatype", 2);
							recordObject.put("recordid", id);	
							recordObject.put("addtime", cursor.getString(7));
							recordObject.put("updatetime", cursor.getString(8));
						}
						else {
							continue;
						}
						
						if (ismodified == 1 || ismodified == 2) {
							JSONObject orderInfoObject = new JSONObject();
							// Unlike the other three tables, the money fund details omit localid.
							// The receiver can still match the row through the outer localid.
							orderInfoObject.put("id", cursor.getInt(1));
							orderInfoObject.put("uid", cursor.getInt(2));
							orderInfoObject.put("comid", cursor.getInt(3));
							orderInfoObject.put("money", cursor.getDouble(4));
							orderInfoObject.put("profit", cursor.getDouble(5));
							orderInfoObject.put("work_date", cursor.getString(6));
							orderInfoObject.put("add_time", cursor.getString(7));							
							orderInfoObject.put("update_time", cursor.getString(8));
							orderInfoObject.put("invest_type", cursor.getInt(9));
							orderInfoObject.put("remark", cursor.getString(10));
							orderInfoObject.put("come_from", cursor.getInt(11));
							
							recordObject.put("recordInfo", orderInfoObject);
						}
								
						syncCount++;
						
						recordArray.put(recordObject);
					}
				} catch (Exception e) {
					;
				}
				finally {		
					cursor.close();
				}
				if (recordArray.length() > 0) {
					infoObject.put("moneyFundArray", recordArray);
				}
			}
			
			// SyncCount is added only if every earlier put succeeded. A JSONException partway
			// through returns an object without it.
			infoObject.put("SyncCount", syncCount);
		} catch (JSONException e) {
			;
		}
		finally {
			closeDatabase();
		}
		
		
		return infoObject;
	}

	
	/**
	 * Applies the result of one sync round to the stock, fund, bank and money fund tables in a
	 * single transaction. Any exception, such as a missing array or key, skips
	 * setTransactionSuccessful, so every change is rolled back and the error is only printed. The
	 * caller is not told.
	 */
	public  void saveOff2OnOtherInvest(JSONObject obj){
		SQLiteDatabase db = openDatabase();
		db.beginTransaction();
		try{
			// All four arrays must be present. A missing one throws here or below and undoes the
			// rows already applied.
			JSONArray stockArray = obj.getJSONArray("stockArray");
			int nArrayLength = stockArray.length();
			JSONObject stockcache = null;
			JSONObject recordInfo = null;
			int dataType = 0;
			for (int i = 0; i < nArrayLength; i++) {
				stockcache = stockArray.getJSONObject(i);
				dataType = stockcache.getInt("datatype");
				int synstatus = stockcache.getInt("synstatus");
				// For an add or modify that the server accepted (synstatus 1), the local row takes
				// the server id and is marked unmodified. An update that matches no localid
				// changes nothing and raises no error.
				if(dataType == 0 || dataType == 1){//0,1添加或修改
					if (synstatus == 1) {
						String sql = "Update ptop_invest_stock set id = ?"
								+ ",ismodified = 0 where localid = ?";
						db.execSQL(sql, new Object[] {
								stockcache.getString("recordid"),
								stockcache.getString("localid") });
						
						// Op log rows written before the server id was known are keyed by
						// localiid. They are given the server id here so they match the row
						// updated just above.
						sql = "Update ptop_invest_oplog "
								+ "set iid = ?"
								+ " where localiid = ?"
								+ " and investtype = 7";// 修改修改日志表id
						db.execSQL(sql, new Object[] {
								stockcache.getString("recordid"),
								stockcache.getString("localid") });
					}
				}
				// A confirmed delete removes the row only when both localid and server id match.
				// If the id was never written back, the row stays.
				if(dataType == 2){//2删除
					if (synstatus == 1) {
						String sql = "delete from ptop_invest_stock"
								+ " where localid = ?"
								+ " and id = ?";
						db.execSQL(sql, new Object[] {
								stockcache.getString("localid"),
								stockcache.getString("recordid") });
					}
				}
				// synstatus 3 overwrites the whole row with the record in recordInfo, whatever the
				// datatype. The row is matched by server id, so a row without one is left alone.
				// Every listed key is required; a missing key rolls back the whole batch.
				if(synstatus == 3){
					JSONObject recordInfoT = stockcache
							.getJSONObject("recordInfo");
					recordInfo = recordInfoT;
					String sql = "UPDATE ptop_invest_stock SET id = ?"
							+ ",uid = ?," +
							"comid = ?," +
							"stock_price = ?," +
							"stock_count = ?," +
							"add_time = ?," +
							"update_time = ?," +
							"invest_type = ?," +
							"invest_time = ?," +
							"come_from = ?," +
							"remark = ?,ismodified=0"
							+ " WHERE id = ?";
					db.execSQL(sql, new Object[] {
							recordInfo.getString("id"),
							recordInfo.getString("uid"),
							recordInfo.getString("comid"),
							recordInfo.getString("stock_price"),
							recordInfo.getString("stock_count"),
							recordInfo.getString("add_time"),
							recordInfo.getString("update_time"),
							recordInfo.getString("invest_type"),
							recordInfo.getString("invest_time"),
							recordInfo.getString("come_from"),
							recordInfo.getString("remark"),
							recordInfo.getString("id") });
				}
			}
			
			JSONArray fundArray = obj.getJSONArray("fundArray");
			nArrayLength = fundArray.length();
			JSONObject fundcache = null;
			// The same locals are reused for each array, so they are reset before the next loop.
			recordInfo = null;
			dataType = 0;
			for (int i = 0; i < nArrayLength; i++) {
				fundcache = fundArray.getJSONObject(i);
				dataType = fundcache.getInt("datatype");
				int synstatus = fundcache.getInt("synstatus");
				if(dataType == 0 || dataType == 1){//0,1添加或修改
					if (synstatus == 1) {
						String sql = "Update ptop_invest_fund set id = ?"
								+ ",ismodified = 0 where localid = ?";
						db.execSQL(sql, new Object[] {
								fundcache.getString("recordid"),
								fundcache.getString("localid") });
						
						sql = "Update ptop_invest_oplog "
								+ "set iid = ?"
								+ " where localiid = ?"
								+ " and investtype = 8";// 修改修改日志表id
						db.execSQL(sql, new Object[] {
								fundcache.getString("recordid"),
								fundcache.getString("localid") });
					}
				}
				if(dataType == 2){//2删除
					if (synstatus == 1) {
						String sql = "delete from ptop_invest_fund"
								+ " where localid = ?"
								+ " and id = ?";
						db.execSQL(sql, new Object[] {
								fundcache.getString("localid"),
								fundcache.getString("recordid") });
					}
				}
				// Same overwrite as for stocks, but only the four purchase fields may be absent.
				// They default to 1, 0, 1 and 0. All other keys are required.
				if(synstatus == 3){
					JSONObject recordInfoT = fundcache
							.getJSONObject("recordInfo");
					recordInfo = recordInfoT;
					StringBuilder sql = new StringBuilder();
					sql.append("UPDATE ptop_invest_fund SET ")
							.append("id = ?")
							.append(",uid = ?")
							.append(",comid = ?")
							.append(",fund_price = ?")
							.append(",fund_count = ?")
							.append(",add_time = ?")
							.append(",update_time = ?")
							.append(",invest_type = ?")
							.append(",invest_time = ?")
							.append(",come_from = ?")
							.append(",remark = ?")
							.append(",purchase_type = ?")
							.append(",purchase_amount = ?")
							.append(",purchase_rate_type = ?")
							.append(",purchase_rate = ?")
							.append(",sell_rate = ?")
							.append(",profit_type = ?")
							.append(",fee_type = ?")
							.append(",money = ?")
							.append(",redemption_money = ?")
							.append(",bonus_money = ?")
							.append(",ismodified = 0")
							.append(" WHERE id = ?");
					db.execSQL(sql.toString(), new Object[] {
							recordInfo.getString("id"),
							recordInfo.getString("uid"),
							recordInfo.getString("comid"),
							recordInfo.getString("fund_price"),
							recordInfo.getString("fund_count"),
							recordInfo.getString("add_time"),
							recordInfo.getString("update_time"),
							recordInfo.getString("invest_type"),
							recordInfo.getString("invest_time"),
							recordInfo.getString("come_from"),
							recordInfo.getString("remark"),
							recordInfo.optString("purchase_type", "1"),
							recordInfo.optString("purchase_amount", "0"),
							recordInfo.optString("purchase_rate_type", "1"),
							recordInfo.optString("purchase_rate", "0"),
							recordInfo.getString("sell_rate"),
							recordInfo.getString("profit_type"),
							recordInfo.getString("fee_type"),
							recordInfo.getString("money"),
							recordInfo.getString("redemption_money"),
							recordInfo.getString("bonus_money"),
							recordInfo.getString("id") });
				}
			}
			
			JSONArray bankArray = obj.getJSONArray("bankArray");
			nArrayLength = bankArray.length();
			JSONObject bankcache = null;
			recordInfo = null;
			dataType = 0;
			for (int i = 0; i < nArrayLength; i++) {
				bankcache = bankArray.getJSONObject(i);
				dataType = bankcache.getInt("datatype");
				int synstatus = bankcache.getInt("synstatus");
				if(dataType == 0 || dataType == 1){//0,1添加或修改
					if (synstatus == 1) {
						String sql = "Update ptop_invest_bank set id = ?"
								+ ",ismodified = 0 where localid = ?";
						db.execSQL(sql, new Object[] {
								bankcache.getString("recordid"),
								bankcache.getString("localid") });
						
						sql = "Update ptop_invest_oplog "
								+ "set iid = ?"
								+ " where localiid = ?"
								+ " and (investtype = 5 or investtype = 6)";// 修改修改日志表id
						db.execSQL(sql, new Object[] {
								bankcache.getString("recordid"),
								bankcache.getString("localid") });
					}
				}
				if(dataType == 2){//2删除
					if (synstatus == 1) {
						String sql = "delete from ptop_invest_bank"
								+ " where localid = ?"
								+ " and id = ?";
						db.execSQL(sql, new Object[] {
								bankcache.getString("localid"),
								bankcache.getString("recordid") });
					}
				}
				if(synstatus == 3){
					JSONObject recordInfoT = bankcache
							.getJSONObject("recordInfo");
					recordInfo = recordInfoT;
					String sql = "UPDATE ptop_invest_bank SET id = ?"
							+ ",uid = ?," +
							"comid = ?," +
							"invest_type = ?," +
							"work_date = ?," +
							"money = ?," +
							"month = ?," +
							"time_flag = ?," +
							"invest_time = ?," +
							"update_time = ?," +
							"come_from = ?," +
							"remark = ?," +
							"status = ?," +
							"add_time = ?," +
							"profit = ?," +
							"rate = ?,ismodified = 0"
							+ " WHERE id = ?";
					db.execSQL(sql, new Object[] {
							recordInfo.getString("id"),
							recordInfo.getString("uid"),
							recordInfo.getString("comid"),
							recordInfo.getString("invest_type"),
							recordInfo.getString("work_date"),
							recordInfo.getString("money"),
							recordInfo.getString("month"),
							recordInfo.getString("time_flag"),
							recordInfo.getString("invest_time"),
							recordInfo.getString("update_time"),
							recordInfo.getString("come_from"),
							recordInfo.getString("remark"),
							recordInfo.getString("status"),
							recordInfo.getString("add_time"),
							recordInfo.getString("profit"),
							recordInfo.getString("rate"),
							recordInfo.getString("id") });
				}
			}
			
			JSONArray moneyFundArray = obj.getJSONArray("moneyFundArray");
			nArrayLength = moneyFundArray.length();
			JSONObject moneyFundcache = null;
			recordInfo = null;
			dataType = 0;
			for (int i = 0; i < nArrayLength; i++) {
				moneyFundcache = moneyFundArray.getJSONObject(i);
				dataType = moneyFundcache.getInt("datatype");
				int synstatus = moneyFundcache.getInt("synstatus");
				if(dataType == 0 || dataType == 1){//0,1添加或修改
					if (synstatus == 1) {
						String sql = "Update ptop_invest_money_fund set id = ?"
								+ ",ismodified = 0 where localid = ?";
						db.execSQL(sql, new Object[] {
								moneyFundcache.getString("recordid"),
								moneyFundcache.getString("localid") });
						
						sql = "Update ptop_invest_oplog "
								+ "set iid = ?"
								+ " where localiid = ?"
								+ " and investtype = 9";// 修改修改日志表id
						db.execSQL(sql, new Object[] {
								moneyFundcache.getString("recordid"),
								moneyFundcache.getString("localid") });
					}
				}
				if(dataType == 2){//2删除
					if (synstatus == 1) {
						String sql = "delete from ptop_invest_money_fund"
								+ " where localid = ?"
								+ " and id = ?";
						db.execSQL(sql, new Object[] {
								moneyFundcache.getString("localid"),
								moneyFundcache.getString("recordid") });
					}
				}
				if(synstatus == 3){
					JSONObject recordInfoT = moneyFundcache
							.getJSONObject("recordInfo");
					recordInfo = recordInfoT;
					String sql = "UPDATE ptop_invest_money_fund SET id = ?"
							+ ",uid = ?," +
							"comid = ?," +
							"money = ?," +
							"profit = ?," +
							"invest_type = ?," +
							"work_date = ?," +
							"add_time = ?," +
							"update_time = ?," +
							"remark = ?," +
							"come_from = ?,ismodified = 0"
							+ " WHERE id = ?";
					db.execSQL(sql, new Object[] {
							recordInfo.getString("id"),
							recordInfo.getString("uid"),
							recordInfo.getString("comid"),
							recordInfo.getString("money"),
							recordInfo.getString("profit"),
							recordInfo.getString("invest_type"),
							recordInfo.getString("work_date"),
							recordInfo.getString("add_time"),
							recordInfo.getString("update_time"),
							recordInfo.getString("remark"),
							recordInfo.getString("come_from"),
							recordInfo.getString("id") });
				}
			}
			
			db.setTransactionSuccessful();
		}
		catch (Exception e) {
			e.printStackTrace();
		} finally {
			// The transaction is ended before the database is closed. This commits or rolls back
			// depending on whether setTransactionSuccessful was reached.
			db.endTransaction();
			closeDatabase();
		}
	}

	/**
	 * Lists, for the current user, every row in the four tables that already has a server id (id
	 * != 0). Each entry holds localid, recordid and updatetime. The first two keys match the ones
	 * saveOff2OnOtherInvest reads back. A non-null object is always returned. After an error it
	 * may hold only the arrays built so far.
	 */
	public JSONObject getOn2OffOtherInvest() {
		SQLiteDatabase db = openDatabase();
		JSONObject jsonObject = new JSONObject();
		Cursor c = null;
		try {
			String userID = LoginManager.getInstance().getUid();
			jsonObject.put("userid", userID);
			JSONArray stockArray = new JSONArray();
			c = db.rawQuery("select localid,id,update_time from ptop_invest_stock where id != 0 and uid="+userID, null);
			// A failure while reading keeps the rows already added. The array is still stored and
			// the next table is still read.
			try {
				while (c.moveToNext()) {
					JSONObject bc = new JSONObject();
					bc.put("localid", c.getInt(0));
					// The server id is read as an int, so a column value outside the int range
					// would not come through intact.
					bc.put("recordid", c.getInt(1));
					bc.put("updatetime", c.getString(2));
					stockArray.put(bc);
				}
			} catch (Exception e) {
				// keep the rows read so far
			} finally {
				// The cursor is closed before c is reassigned to the next query. Otherwise the
				// previous cursor would stay open.
				if (c != null && !c.isClosed()) {
					c.close();
					c = null;
				}
			}
			jsonObject.put("stockArray", stockArray);
			
			JSONArray fundArray = new JSONArray();
			c = db.rawQuery("select localid,id,update_time from ptop_invest_fund where id != 0 and uid="+userID, null);
			try {
				while (c.moveToNext()) {
					JSONObject bc = new JSONObject();
					bc.put("localid", c.getInt(0));
					bc.put("recordid", c.getInt(1));
					bc.put("updatetime", c.getString(2));
					fundArray.put(bc);
				}
			} catch (Exception e) {
				// keep the rows read so far
			} finally {
				if (c != null && !c.isClosed()) {
					c.close();
					c = null;
				}
			}
			jsonObject.put("fundArray", fundArray);
			
			JSONArray bankArray = new JSONArray();
			c = db.rawQuery("select localid,id,update_time from ptop_invest_bank where id != 0 and uid="+userID, null);
			try {
				while (c.moveToNext()) {
					JSONObject bc = new JSONObject();
					bc.put("localid", c.getInt(0));
					bc.put("recordid", c.getInt(1));
					bc.put("updatetime", c.getString(2));
					bankArray.put(bc);
				}
			} catch (Exception e) {
				// keep the rows read so far
			} finally {
				if (c != null && !c.isClosed()) {
					c.close();
					c = null;
				}
			}
			jsonObject.put("bankArray", bankArray);
			
			JSONArray moneyFundArray = new JSONArray();
			c = db.rawQuery("select localid,id,update_time from ptop_invest_money_fund where id != 0 and uid="+userID, null);
			try {
				while (c.moveToNext()) {
					JSONObject bc = new JSONObject();
					bc.put("localid", c.getInt(0));
					bc.put("recordid", c.getInt(1));
					bc.put("updatetime", c.getString(2));
					moneyFundArray.put(bc);
				}
			} catch (Exception e) {
				// keep the rows read so far
			} finally {
				if (c != null && !c.isClosed()) {
					c.close();
					c = null;
				}
			}
			jsonObject.put("moneyFundArray", moneyFundArray);
			
		} catch (Exception e) {
			// return what has been collected so far
		}finally{
			// Closing happens here even when an error cut the collection short.
			closeDatabase();
		}
		return jsonObject;
	}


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



    public ArrayList<JSONObject> getBankList() {
        SQLiteDatabase db = openDatabase();
        ArrayList<JSONObject> list = new ArrayList<JSONObject>();
        String sql = "select b.id,b.bank_name,b.max_pay_amount_txn,b.max_pay_amount_day,b.max_pay_amount_month,b.bank_color,b.bank_pic from ptop_payment_providers b ";
        Cursor cursor = db.rawQuery(sql, null);
        try {
            while (cursor.moveToNext()) {
                JSONObject obj = new JSONObject();
                try {
                    obj.put("bid", cursor.getString(cursor.getColumnIndex("id")));
                    obj.put("bank_name", cursor.getString(cursor.getColumnIndex("bank_name")));
                    obj.put("max_pay_amount_txn", cursor.getString(cursor.getColumnIndex("max_pay_amount_txn")));
                    obj.put("max_pay_amount_day", cursor.getString(cursor.getColumnIndex("max_pay_amount_day")));
                    obj.put("max_pay_amount_month", cursor.getString(cursor.getColumnIndex("max_pay_amount_month")));
                    obj.put("bank_color", cursor.getString(cursor.getColumnIndex("bank_color")));
                    obj.put("bank_pic", cursor.getString(cursor.getColumnIndex("bank_pic")));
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

    public void updateFundUserInfo(JSONObject obj) {
        SQLiteDatabase db = openDatabase();
        try {
            StringBuilder sql = new StringBuilder();
            sql.append("INSERT OR REPLACE INTO ptop_fund_user_account ")
                    .append("('id','uid','risk_grade','risk_grade_desc','istested','hasinvested','lastusecardid','active','addtime','updatetime','account_name') VALUES(")
                    .append(obj.getString("uaid")).append(",")
                    .append("'" + LoginManager.getInstance().getUid() + "',")
                    .append(obj.getString("risk_grade")).append(",")
                    .append("'" + obj.getString("risk_grade_info") + "',")
                    .append("0").append(",")
                    .append(obj.getString("has_invested")).append(",")
                    .append(obj.getString("last_use_cardid")).append(",")
                    .append("0").append(",")
                    .append("'" + obj.getString("update_time") + "',")
                    .append("'" + obj.getString("update_time") + "',")
                    .append("'" + obj.getString("account_name") + "'")
                    .append(")");

            db.execSQL(sql.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        closeDatabase();
    }


    public void updateFundUserInfo(JSONObject obj, String id) {
        SQLiteDatabase db = openDatabase();
        StringBuilder sql = new StringBuilder();
        sql.append("update ptop_fund_user_account set ");
        boolean bcomma = false;
        try {
            if (obj.has("total_amount")) {
                sql.append("total_amount=").append(obj.getString("total_amount"));
                bcomma = true;
            }
            if (obj.has("accumulated_profit")) {
                if (bcomma) {
                    sql.append(",");
                }
                sql.append("accumulated_profit=").append(obj.getString("accumulated_profit"));
                bcomma = true;
            }
            if (obj.has("latest_profit")) {
                if (bcomma) {
                    sql.append(",");
                }
                sql.append("latest_profit=").append(obj.getString("latest_profit"));
                bcomma = true;
            }
            if (obj.has("risk_grade")) {
                if (bcomma) {
                    sql.append(",");
                }
                sql.append("risk_grade=").append(obj.getString("risk_grade"));
                bcomma = true;
            }
            if (obj.has("risk_grade_desc")) {
                if (bcomma) {
                    sql.append(",");
                }
                sql.append("risk_grade_desc='").append(obj.getString("risk_grade_desc")).append("'");
            }

            sql.append(" where id='").append(id + "'");
            db.execSQL(sql.toString());
        } catch (JSONException e) {
        }

        db.execSQL(sql.toString());
        closeDatabase();
    }

    public JSONObject getFundUserInfo(String uid) {
        SQLiteDatabase db = openDatabase();
        final Cursor c;
        JSONObject obj = null;
        c = db.rawQuery("select * from ptop_fund_user_account where uid =" + uid, null);
        try {
            if (c.moveToFirst()) {
                obj = new JSONObject();
                obj.put("id", c.getInt(c.getColumnIndex("id")));
                obj.put("uid", c.getInt(c.getColumnIndex("uid")));
                obj.put("risk_grade", c.getInt(c.getColumnIndex("risk_grade")));
                obj.put("risk_grade_desc", c.getString(c.getColumnIndex("risk_grade_desc")));
                obj.put("hasinvested", c.getInt(c.getColumnIndex("hasinvested")));
                obj.put("lastusecardid", c.getInt(c.getColumnIndex("lastusecardid")));
                obj.put("updatetime", c.getString(c.getColumnIndex("updatetime")));
                obj.put("total_amount", c.getDouble(c.getColumnIndex("total_amount")));
                obj.put("accumulated_profit", c.getDouble(c.getColumnIndex("accumulated_profit")));
                obj.put("latest_profit", c.getDouble(c.getColumnIndex("latest_profit")));
                obj.put("account_name", c.getString(c.getColumnIndex("account_name")));
                obj.put("isopenaccont", c.getString(c.getColumnIndex("isopenaccont")));

            }
        } catch (Exception e) {
        } finally {
            c.close();
        }
        closeDatabase();
        return obj;
    }

    public void updateFundUserInfoBindCard(JSONArray arr) {
        SQLiteDatabase db = openDatabase();
        db.beginTransaction();
        int size = arr.length();
        String bcidlist = "";
        String uid = LoginManager.getInstance().getUid();
        for (int i = 0; i < size; i++) {
            try {
                JSONObject obj = arr.getJSONObject(i);
                StringBuilder sql = new StringBuilder();
                sql.append("INSERT OR REPLACE INTO ptop_user_deal ")
                        .append("('id','uid','bankid','cardno','phone','state','bound','addtime','updatetime','type','bank_name','bank_color','bank_pic') VALUES(")
                        .append(obj.getString("bcid")).append(",").append(uid).append(",")
                        .append(obj.getString("bid")).append(",")
                        .append("'" + obj.getString("payment_no") + "'").append(",")
                        .append("'" + obj.getString("phone") + "'").append(",")
                        .append("0").append(",")
                        .append("0").append(",")
                        .append("'" + obj.getString("add_time") + "'").append(",")
                        .append("'").append(obj.getString("update_time")).append("',")
                        .append(obj.getString("type")).append(",")
                        .append("'").append(obj.getString("bank_name")).append("',")
                        .append("'").append(obj.getString("bank_color")).append("',")
                        .append("'").append(obj.getString("bank_pic")).append("'")
                        .append(")");
                db.execSQL(sql.toString());
                bcidlist += obj.getString("bcid");
                if (i < (size - 1)) {
                    bcidlist += ",";
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Drop the user's cards that are no longer in the received list
        String sql = "delete from ptop_user_deal where uid = " + uid + " and id not in(";
        sql += bcidlist + ")";
        db.execSQL(sql);
        db.setTransactionSuccessful();
        db.endTransaction();
        closeDatabase();
    }

    /**
     * 获取绑定的银行卡列表
     */
    public ArrayList<JSONObject> getBindCardList(String uid) {
        SQLiteDatabase db = openDatabase();
        ArrayList<JSONObject> list = new ArrayList<JSONObject>();
        String sql = "select b.id,b.cardno,b.bankid,b.bank_name,b.bank_color,b.bank_pic,p.limitdesc from ptop_user_deal b,"
                + "ptop_payment_providers p where b.bankid = p.id and uid =" + uid;
        Cursor cursor = db.rawQuery(sql, null);
        try {
            while (cursor.moveToNext()) {
                JSONObject obj = new JSONObject();
                try {
                    obj.put("bid", cursor.getString(cursor.getColumnIndex("id")));
                    obj.put("cardno", cursor.getString(cursor.getColumnIndex("cardno")));
                    obj.put("bankid", cursor.getString(cursor.getColumnIndex("bankid")));
                    obj.put("bank_name", cursor.getString(cursor.getColumnIndex("bank_name")));
                    obj.put("bank_color", cursor.getString(cursor.getColumnIndex("bank_color")));
                    obj.put("bank_pic", cursor.getString(cursor.getColumnIndex("bank_pic")));
                    obj.put("limitdesc", cursor.getString(cursor.getColumnIndex("limitdesc")));
                    list.add(obj);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        } catch (SQLiteException e) {
            e.printStackTrace();
        } finally {
            cursor.close();
        }
        closeDatabase();
        return list;
    }

    public void updateFundPurchaseList(JSONArray arr) {
        SQLiteDatabase db = openDatabase();
        db.beginTransaction();
        String uid = LoginManager.getInstance().getUid();
        String time = mDateFormat.format(new Date());
        int size = arr.length();
        String fundidlist = "";
        for (int i = 0; i < size; i++) {
            try {
                String planidlist = "";
                JSONObject obj = arr.getJSONObject(i);
                StringBuilder sql = new StringBuilder();
                sql.append("INSERT OR REPLACE INTO fund_purchase_list ")
                        .append("('fund_id','uid','fund_name','total_share_asset','accumulated_profit','nav','nav_date','total_amount','latest_profit','fund_code','update_time','total_share','freezer_share','avai_share') VALUES(")
                        .append(obj.getString("fund_id")).append(",").append(uid).append(",")
                        .append("'" + obj.getString("fund_name") + "'").append(",")
                        .append("'" + obj.getString("total_share_asset") + "'").append(",")
                        .append("'" + obj.getString("accumulated_profit") + "'").append(",")
                        .append("'" + obj.getString("nav") + "'").append(",")
                        .append("'" + obj.getString("nav_date") + "'").append(",")
                        .append(obj.getString("total_amount")).append(",")
                        .append("'" + obj.getString("latest_profit") + "'").append(",")
                        .append("'" + obj.getString("fund_code") + "'").append(",")
                        .append("'" + time + "'").append(",")
                        .append(obj.getString("total_share")).append(",")
                        .append(obj.getString("freezer_share")).append(",")
                        .append(obj.getString("avai_share")).append(")");
                db.execSQL(sql.toString());
                fundidlist += obj.getString("fund_id");
                if (i < (size - 1)) {
                    fundidlist += ",";
                }

                JSONArray plan_list = obj.getJSONArray("purchase");
                int plan_size = plan_list.length();
                for (int j = 0; j < plan_size; j++) {
                    try {
                        JSONObject plan_obj = plan_list.getJSONObject(j);
                        StringBuilder sql1 = new StringBuilder();
                        sql1.append("INSERT OR REPLACE INTO fund_purchase_plan_list ")
                                .append("('purchase_id','uid','fund_id','next_trigger_date','fund_code','invest_count','total_trade_amount','fund_status','add_time','trade_amount','fund_name','invest_plan_id' ,'update_time') VALUES(")
                                .append(plan_obj.getString("purchase_id")).append(",")
                                .append(uid).append(",")
                                .append("'" + obj.getString("fund_id") + "'").append(",")
                                .append("'" + plan_obj.getString("next_trigger_date") + "'").append(",")
                                .append("'" + plan_obj.getString("fund_code") + "'").append(",")
                                .append("'" + plan_obj.getString("invest_count") + "'").append(",")
                                .append("'" + plan_obj.getString("total_trade_amount") + "'").append(",")
                                .append("'" + plan_obj.getString("fund_status") + "'").append(",")
                                .append("'" + time + "'").append(",")
                                .append(plan_obj.getString("trade_amount")).append(",")
                                .append("'" + obj.getString("fund_name") + "'").append(",")
                                .append("'" + plan_obj.getString("invest_plan_id") + "'").append(",")
                        		.append("'" + time + "'").append(")");
                        db.execSQL(sql1.toString());
                        planidlist += plan_obj.getString("purchase_id");
                        if (j < (plan_size - 1)) {
                            planidlist += ",";
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    } catch (SQLiteException e1) {
                        e1.printStackTrace();
                    }
                }

                // Drop this fund's plans that are no longer in the received list
                String psql = "delete from fund_purchase_plan_list where uid = ";
                psql += uid + " and fund_id = " + obj.getString("fund_id") + " and purchase_id not in(";
                psql += planidlist + ")";
                db.execSQL(psql);
            } catch (JSONException e) {
                e.printStackTrace();
            } catch (SQLiteException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        try {
            String sql = "delete from fund_purchase_list where uid = ";
            sql += uid + " and fund_id  not in(";

            sql += fundidlist + ")";
            db.execSQL(sql);
        } catch (SQLiteException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }

        db.setTransactionSuccessful();
        db.endTransaction();
        closeDatabase();
    }

    public ArrayList<JSONObject> getFundPurchaseList(String uid) {
        SQLiteDatabase db = openDatabase();
        ArrayList<JSONObject> list = new ArrayList<JSONObject>();
        String sql = "select fund_id,fund_name,total_share_asset,accumulated_profit,nav,nav_date,total_amount,latest_profit " +
                ",fund_code from fund_purchase_list where uid=" + uid + " order by total_amount desc";
        Cursor cursor = db.rawQuery(sql, null);
        try {
            while (cursor.moveToNext()) {
                JSONObject obj = new JSONObject();
                try {
                    obj.put("fund_id", cursor.getString(cursor.getColumnIndex("fund_id")));
                    obj.put("fund_name", cursor.getString(cursor.getColumnIndex("fund_name")));
                    obj.put("total_share_asset", cursor.getDouble(cursor.getColumnIndex("total_share_asset")));
                    obj.put("accumulated_profit", cursor.getDouble(cursor.getColumnIndex("accumulated_profit")));
                    obj.put("nav", cursor.getDouble(cursor.getColumnIndex("nav")));
                    obj.put("nav_date", cursor.getString(cursor.getColumnIndex("nav_date")));
                    obj.put("total_amount", cursor.getDouble(cursor.getColumnIndex("total_amount")));
                    obj.put("latest_profit", cursor.getDouble(cursor.getColumnIndex("latest_profit")));
                    obj.put("fund_code", cursor.getString(cursor.getColumnIndex("fund_code")));
                    list.add(obj);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        } catch (SQLiteException e) {
            e.printStackTrace();
        } finally {
            cursor.close();
        }
        closeDatabase();
        return list;
    }


    public JSONObject getFundPurchase(String fund_id) {
        SQLiteDatabase db = openDatabase();
        Cursor cursor = null;
        JSONObject obj = new JSONObject();
        try {
			String sql = "select fund_name,total_share_asset,accumulated_profit,nav,nav_date,total_amount,latest_profit,fund_code,total_share,freezer_share,avai_share from fund_purchase_list" +
			        " where fund_id =" + fund_id +" and uid="+ LoginManager.getInstance().getUid();

			cursor = db.rawQuery(sql, null);
			if (cursor.moveToFirst()) {
			    obj.put("fund_name", cursor.getString(0));
			    obj.put("total_share_asset", cursor.getDouble(1));
			    obj.put("accumulated_profit", cursor.getDouble(2));
			    obj.put("nav", cursor.getDouble(3));
			    obj.put("nav_date", cursor.getString(4));
			    obj.put("total_amount", cursor.getDouble(5));
			    obj.put("latest_profit", cursor.getDouble(6));
			    obj.put("fund_code", cursor.getString(7));
			    obj.put("total_share", cursor.getDouble(8));
			    obj.put("freezer_share", cursor.getDouble(9));
			    obj.put("avai_share", cursor.getDouble(10));
			}
		} catch (Exception e) {
		} finally {
			if(null != cursor){
				cursor.close();
			}
		}
        closeDatabase();
        return obj;
    }

    public ArrayList<JSONObject> getFundPurchasePlanList(String fund_id) {
        SQLiteDatabase db = openDatabase();
        ArrayList<JSONObject> list = new ArrayList<JSONObject>();
        String sql = "select purchase_id,next_trigger_date,invest_count,total_trade_amount,trade_amount from fund_purchase_plan_list" +
                " where uid =" + LoginManager.getInstance().getUid() + " and fund_id= "+ fund_id + " order by fund_status";
        Cursor cursor = db.rawQuery(sql, null);
        try {
            while (cursor.moveToNext()) {
                JSONObject obj = new JSONObject();
                try {
                    obj.put("purchase_id", cursor.getString(cursor.getColumnIndex("purchase_id")));
                    obj.put("next_trigger_date", cursor.getString(cursor.getColumnIndex("next_trigger_date")));
                    obj.put("invest_count", cursor.getInt(cursor.getColumnIndex("invest_count")));
                    obj.put("total_trade_amount", cursor.getDouble(cursor.getColumnIndex("total_trade_amount")));
                    obj.put("trade_amount", cursor.getDouble(cursor.getColumnIndex("trade_amount")));
                    list.add(obj);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (SQLiteException e) {
            e.printStackTrace();
        } finally {
            cursor.close();
        }
        closeDatabase();
        return list;
    }

    public void upadteFundPurchasePlan(JSONObject obj, String invest_plan_id, String fund_id, String uid) {
        SQLiteDatabase db = openDatabase();
        db.beginTransaction();
        String time = mDateFormat.format(new Date());
        try {
            String sql = "INSERT OR REPLACE INTO fund_purchase_plan_list "
                    + "(purchase_id,uid,fund_id,next_trigger_date,invest_count,"
                    + "total_trade_amount,fund_code,fund_status,share_type,trade_currency,"
                    + "interval,interval_time_unit,send_day,trade_amount,fund_name,"
                    + "payment_no,bank_name,update_time,invest_plan_created_time,"
                    + "invest_plan_updated_time,invest_plan_paused_time,invest_plan_resumed_time,"
                    + "invest_plan_terminated_time)"
                    + " VALUES(" + invest_plan_id + "," + uid + ","
                    + fund_id + ",'" + obj.getString("next_trigger_date") + "',"
                    + obj.getString("invest_count") + ","
                    + obj.getString("total_trade_amount") + ","
                    + "'" + obj.getString("fund_code") + "',"
                    + "'" + obj.getString("fund_status") + "',"
                    + "'" + obj.getString("share_type") + "',"
                    + obj.getString("trade_currency") + ","
                    + obj.getString("interval") + ","
                    + obj.getString("interval_time_unit") + ","
                    + obj.getString("send_day") + ","
                    + obj.getString("trade_amount") + ","
                    + "'" + obj.getString("fund_name") + "',"
                    + "'" + obj.getString("payment_no") + "',"
                    + "'" + obj.getString("bank_name") + "',"
                    + "'" + time + "',"
                    + "'" + obj.getString("invest_plan_created_time") + "',"
                    + "'" + obj.getString("invest_plan_updated_time") + "',"
                    + "'" + obj.getString("invest_plan_paused_time") + "',"
                    + "'" + obj.getString("invest_plan_resumed_time") + "',"
                    + "'" + obj.getString("invest_plan_terminated_time") + "')";
            db.execSQL(sql);
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (SQLiteException e1) {
            e1.printStackTrace();
        }
        db.setTransactionSuccessful();
        db.endTransaction();
        closeDatabase();
    }

    public void updateFundPlanRecordList(JSONArray arr, String purchase_id, String fund_id) {
        SQLiteDatabase db = openDatabase();
        db.beginTransaction();
        int size = arr.length();
        for (int i = 0; i < size; i++) {
            try {
                JSONObject obj = arr.getJSONObject(i);
                StringBuilder sql = new StringBuilder();
                sql.append("INSERT OR REPLACE INTO fund_fixed_invest_record_list ")
                        .append("('record_id' ,'purchase_id','uid','fund_order_code','order_created_on','order_trade_date','order_confirm_date' ,'trade_amount','success_amount','fee','confirm_status','pay_status','fund_id','success_share','protocol_number','confirm_nav','cancelable') VALUES(")
                        .append(" '").append(obj.getString("order_id")).append("',")
                        .append(purchase_id).append(",")
                        .append(LoginManager.getInstance().getUid()).append(",")
                        .append("'").append(obj.getString("fund_order_code")).append("',")
                        .append("'").append(obj.getString("order_created_on")).append("',")
                        .append("'").append(obj.getString("order_trade_date")).append("',")
                        .append("'").append(obj.getString("order_confirm_date")).append("',")
                        .append(obj.getString("trade_amount")).append(",")
                        .append("'").append(obj.getString("success_amount")).append("',")
                        .append("'").append(obj.getString("fee")).append("',")
                        .append(obj.getString("confirm_status")).append(",")
                        .append(obj.getString("pay_status")).append(",")
                        .append(fund_id).append(",")
                        .append("'").append(obj.getString("success_share")).append("',")
                        .append("'").append(obj.getString("protocol_number")).append("',")
                        .append("'").append(obj.getString("confirm_nav")).append("',")
                        .append(obj.getString("cancelable")).append(")");
                db.execSQL(sql.toString());
            } catch (JSONException e) {
                e.printStackTrace();
            } catch (SQLiteException e1) {
                e1.printStackTrace();
            }
        }
        db.setTransactionSuccessful();
        db.endTransaction();
        closeDatabase();
    }

    public ArrayList<JSONObject> getFundPlanRecordList(String purchase_id) {
        SQLiteDatabase db = openDatabase();
        ArrayList<JSONObject> list = new ArrayList<JSONObject>();
        String sql = "select record_id,purchase_id,order_created_on,order_trade_date," +
        		"order_confirm_date,trade_amount,success_amount,fee,confirm_status,pay_status,fund_id," +
        		"success_share,cancelable,confirm_nav from fund_fixed_invest_record_list"
                + " where purchase_id=" + purchase_id + " and uid=" + LoginManager.getInstance().getUid();
        Cursor cursor = db.rawQuery(sql, null);
        try {
            while (cursor.moveToNext()) {
                JSONObject obj = new JSONObject();
                try {
                	obj.put("record_id", cursor.getString(cursor.getColumnIndex("record_id")));
                	obj.put("purchase_id", cursor.getString(cursor.getColumnIndex("purchase_id")));
                	obj.put("order_created_on", cursor.getString(cursor.getColumnIndex("order_created_on")));
                	obj.put("order_trade_date", cursor.getString(cursor.getColumnIndex("order_trade_date")));
                	obj.put("order_confirm_date", cursor.getString(cursor.getColumnIndex("order_confirm_date")));
                	obj.put("trade_amount", cursor.getDouble(cursor.getColumnIndex("trade_amount")));
                	obj.put("success_amount", cursor.getString(cursor.getColumnIndex("success_amount")));
                	obj.put("fee", cursor.getString(cursor.getColumnIndex("fee")));
                	obj.put("confirm_status", cursor.getString(cursor.getColumnIndex("confirm_status")));
                	obj.put("pay_status", cursor.getString(cursor.getColumnIndex("pay_status")));
                	obj.put("fund_id", cursor.getString(cursor.getColumnIndex("fund_id")));
                	obj.put("success_share", cursor.getString(cursor.getColumnIndex("success_share")));
                	obj.put("confirm_nav", cursor.getString(cursor.getColumnIndex("confirm_nav")));
                	obj.put("cancelable", cursor.getInt(cursor.getColumnIndex("cancelable")));
                    list.add(obj);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (SQLiteException e) {
            e.printStackTrace();
        } finally {
            cursor.close();
        }
        closeDatabase();
        return list;
    }



    //根据record_id获取定投单
    public JSONObject getFundPlanRecord(String record_id, String uid) {
        SQLiteDatabase db = openDatabase();
        JSONObject json_res = null;
        Cursor cursor = db.rawQuery("select r.record_id,r.purchase_id,r.fund_order_code,r.order_created_on," +
                "r.order_trade_date,r.order_confirm_date,r.trade_amount,r.success_amount,r.fee,r.confirm_status,r.pay_status," +
                "r.success_share,r.cancelable,r.protocol_number,r.confirm_nav,p.fund_name,p.fund_code,p.bank_name,p.payment_no from fund_fixed_invest_record_list r," +
                "fund_purchase_plan_list p where p.purchase_id=r.purchase_id and r.record_id= ? " + "and r.uid= ?",
                new String[]{String.valueOf(record_id), String.valueOf(uid)});
        try {
            if (cursor.moveToFirst()) {
                json_res = new JSONObject();
                try {
                    json_res.put("record_id", cursor.getString(cursor.getColumnIndex("record_id")));
                    json_res.put("purchase_id", cursor.getString(cursor.getColumnIndex("purchase_id")));
                    json_res.put("fund_order_code", cursor.getString(cursor.getColumnIndex("fund_order_code")));
                    json_res.put("order_created_on", cursor.getString(cursor.getColumnIndex("order_created_on")));
                    json_res.put("order_trade_date", cursor.getString(cursor.getColumnIndex("order_trade_date")));
                    json_res.put("order_confirm_date", cursor.getString(cursor.getColumnIndex("order_confirm_date")));
                    json_res.put("trade_amount", cursor.getString(cursor.getColumnIndex("trade_amount")));
                    json_res.put("success_amount", cursor.getString(cursor.getColumnIndex("success_amount")));
                    json_res.put("fee", cursor.getString(cursor.getColumnIndex("fee")));
                    json_res.put("confirm_status", cursor.getString(cursor.getColumnIndex("confirm_status")));
                    json_res.put("pay_status", cursor.getString(cursor.getColumnIndex("pay_status")));
                    json_res.put("success_share", cursor.getString(cursor.getColumnIndex("success_share")));
                    json_res.put("protocol_number", cursor.getString(cursor.getColumnIndex("protocol_number")));
                    json_res.put("confirm_nav", cursor.getString(cursor.getColumnIndex("confirm_nav")));
                    json_res.put("cancelable", cursor.getInt(cursor.getColumnIndex("cancelable")));
                    json_res.put("fund_name", cursor.getString(cursor.getColumnIndex("fund_name")));
                    json_res.put("fund_code", cursor.getString(cursor.getColumnIndex("fund_code")));
                    json_res.put("bank_name", cursor.getString(cursor.getColumnIndex("bank_name")));
                    json_res.put("payment_no", cursor.getString(cursor.getColumnIndex("payment_no")));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        } catch (SQLiteException e) {
            e.printStackTrace();
        } finally {
            cursor.close();
        }
        closeDatabase();
        return json_res;
    }

    //获取定投计划详情信息
    public JSONObject getFundPurchasePlanInfo(String purchase_id) {
        SQLiteDatabase db = openDatabase();
        JSONObject json_res = null;
        Cursor cursor = db.rawQuery("select purchase_id,uid,fund_id,next_trigger_date,fund_code,invest_count," +
                "total_trade_amount,fund_status,add_time,share_type,trade_currency,interval,interval_time_unit," +
                "send_day,trade_amount,status,fund_name,payment_no,bank_name ,update_time,invest_plan_id ,trade_amount ," +
                "invest_plan_created_time ,invest_plan_updated_time,invest_plan_paused_time,invest_plan_resumed_time,invest_plan_terminated_time from fund_purchase_plan_list " +
                "where purchase_id= ? and uid= ?",
                new String[]{String.valueOf(purchase_id), String.valueOf(LoginManager.getInstance().getUid())});
        try {
            if (cursor.moveToFirst()) {
                json_res = new JSONObject();
                try {
                    json_res.put("purchase_id", cursor.getString(cursor.getColumnIndex("purchase_id")));
                    json_res.put("uid", cursor.getString(cursor.getColumnIndex("uid")));
                    json_res.put("fund_id", cursor.getString(cursor.getColumnIndex("fund_id")));
                    json_res.put("next_trigger_date", cursor.getString(cursor.getColumnIndex("next_trigger_date")));
                    json_res.put("fund_code", cursor.getString(cursor.getColumnIndex("fund_code")));
                    json_res.put("invest_count", cursor.getInt(cursor.getColumnIndex("invest_count")));
                    json_res.put("total_trade_amount", cursor.getString(cursor.getColumnIndex("total_trade_amount")));
                    json_res.put("fund_status", cursor.getString(cursor.getColumnIndex("fund_status")));
                    json_res.put("add_time", cursor.getString(cursor.getColumnIndex("add_time")));
                    json_res.put("share_type", cursor.getString(cursor.getColumnIndex("share_type")));
                    json_res.put("trade_currency", cursor.getString(cursor.getColumnIndex("trade_currency")));
                    json_res.put("interval", cursor.getInt(cursor.getColumnIndex("interval")));
                    json_res.put("interval_time_unit", cursor.getInt(cursor.getColumnIndex("interval_time_unit")));
                    json_res.put("send_day", cursor.getInt(cursor.getColumnIndex("send_day")));
                    json_res.put("trade_amount", cursor.getString(cursor.getColumnIndex("trade_amount")));
                    json_res.put("status", cursor.getString(cursor.getColumnIndex("status")));
                    json_res.put("fund_name", cursor.getString(cursor.getColumnIndex("fund_name")));
                    json_res.put("payment_no", cursor.getString(cursor.getColumnIndex("payment_no")));
                    json_res.put("bank_name", cursor.getString(cursor.getColumnIndex("bank_name")));
                    json_res.put("update_time", cursor.getString(cursor.getColumnIndex("update_time")));
                    json_res.put("invest_plan_id", cursor.getString(cursor.getColumnIndex("invest_plan_id")));
                    json_res.put("trade_amount", cursor.getString(cursor.getColumnIndex("trade_amount")));
                    json_res.put("invest_plan_created_time", cursor.getString(cursor.getColumnIndex("invest_plan_created_time")));
                    json_res.put("invest_plan_updated_time", cursor.getString(cursor.getColumnIndex("invest_plan_updated_time")));
                    json_res.put("invest_plan_paused_time", cursor.getString(cursor.getColumnIndex("invest_plan_paused_time")));
                    json_res.put("invest_plan_resumed_time", cursor.getString(cursor.getColumnIndex("invest_plan_resumed_time")));
                    json_res.put("invest_plan_terminated_time", cursor.getString(cursor.getColumnIndex("invest_plan_terminated_time")));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        } catch (SQLiteException e) {
            e.printStackTrace();
        } finally {
            cursor.close();
        }
        closeDatabase();
        return json_res;
    }


    public HashMap<String, String> getFundNamesFromTickers(String tickers) {
        SQLiteDatabase db = openDatabase();
        HashMap<String, String> map = new HashMap<String, String>();
        Cursor cursor = db.rawQuery("select id,fund_name,fund_ticker from ptop_com_fund where fund_ticker in(" + tickers + ")", null);
        try {
            while (cursor.moveToNext()) {
                map.put(cursor.getString(2), cursor.getString(1) + "-" + cursor.getString(0));
            }
        } catch (SQLiteException e) {
            e.printStackTrace();
        } finally {
            cursor.close();
        }
        closeDatabase();
        return map;
    }

    public JSONObject getBank(String bankid) {
        SQLiteDatabase db = openDatabase();
        JSONObject bank_info = new JSONObject();
        Cursor cursor = null;
        try {
            cursor = db.rawQuery("select bank_name from ptop_payment_providers  where id = ?",
                    new String[]{String.valueOf(bankid)});
            if (cursor.moveToFirst()) {
                try {
                    bank_info.put("bank_name", cursor.getString(0));
                } catch (JSONException e) {
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null)
                cursor.close();
        }
        closeDatabase();
        return bank_info;
    }

    public String autoAccountPrepare() {
        SQLiteDatabase db = openDatabase();
        String uid = LoginManager.getInstance().getUid();
        String[] uidArgs = new String[]{String.valueOf(uid)};
        String sql = "select count(localid),comefrom from Investrecord where uid = ?"
                + " and progress = 1 and ismodified != 3 and cid in (select cid from Platform where isautoaccount = 1 and cid != 1411) group by comefrom";

        Cursor cursor = null;
        int autoCount = 0, selfCount = 0;
        try {
            cursor = db.rawQuery(sql, uidArgs);
            while (cursor.moveToNext()) {
                if (cursor.getInt(1) == 5) {
                    autoCount += cursor.getInt(0);
                } else {
                    selfCount += cursor.getInt(0);
                }
            }
        } catch (Exception e) {
        } finally {
            if (cursor != null)
                cursor.close();
        }

        String platformName = "";
        if (autoCount > 0) {
            sql = "select platformname from Platform where cid in (select cid from Investrecord where uid = ? and progress = 1 and comefrom = 5 and cid != 1411 and ismodified != 3) and isautoaccount = 1 limit 1";
            cursor = db.rawQuery(sql, uidArgs);
            try {
                if (cursor.moveToFirst()) {
                    platformName = cursor.getString(0);
                    platformName += "等平台已经实现自动同步数据啦\n开启后即可自动同步记账数据哦";
                }
            } catch (Exception e) {

            } finally {
                if (cursor != null)
                    cursor.close();
            }
        } else if (autoCount == 0 && selfCount > 0) {
            sql = "select platformname from Platform where cid in (select cid from Investrecord where uid = ? and progress = 1 and cid != 1411 and ismodified != 3) " +
                    " and isautoaccount = 1 limit 1";
            cursor = db.rawQuery(sql, uidArgs);
            try {
                if (cursor.moveToFirst()) {
                    platformName = cursor.getString(0);
                    platformName += "等平台实现自动记账啦\n以后再也不用一笔一笔记啦!";
                }
            } catch (Exception e) {

            } finally {
                if (cursor != null)
                    cursor.close();
            }
        }
        closeDatabase();
        return platformName;
    }

    public void updateFundInfo(Fund info) {
        SQLiteDatabase db = openDatabase();
        db.beginTransaction();
        List<Fund.FundBean> array = info.getFund();
        int nlenght = array.size();
        for (int i = 0; i < nlenght; i++) {
            Fund.FundBean fund = array.get(i);
            try {
                String id = fund.getId();
                String sql = "select localid from ptop_com_fund where id = ?";
                Cursor c = db.rawQuery(sql, new String[]{String.valueOf(id)});
                try {
                    // column values, bound in the order of the statement that uses them
                    Object[] args;
                    StringBuilder sb;
                    if (c.moveToFirst()) {
                        sb = new StringBuilder("update ptop_com_fund set fund_name= ?,fund_ticker = ?,price=?")
                                .append(",increase=?,fund_class = ?,manager=?,fund_company=?,fund_money=?")
                                .append(",refresh_time=?,update_time=?,fund_status=?")
                                .append(",iconurl='").append("',totalprice=0")
                                .append(",fid=?")
                                .append(" where id =?");
                        args = new Object[]{String.valueOf(fund.getFund_name()),
                                String.valueOf(fund.getFund_ticker()), fund.getPrice(), fund.getIncrease(),
                                String.valueOf(fund.getFund_class()), String.valueOf(fund.getManager()),
                                String.valueOf(fund.getFund_company()), fund.getFund_money(),
                                String.valueOf(fund.getRefresh_time()), String.valueOf(fund.getUpdate_time()),
                                fund.getFund_status(), fund.getFid(), id};
                    } else {
                        sb = new StringBuilder("insert into ptop_com_fund (id,fund_name,fund_ticker,price,increase,fund_class,manager,fund_company,fund_money,refresh_time,update_time,fund_status) VALUES (")
                                .append("?,?,?,?,?")
                                .append(",?,?,?,?")
                                .append(",?,?,?)");
                        args = new Object[]{id, String.valueOf(fund.getFund_name()),
                                String.valueOf(fund.getFund_ticker()), fund.getPrice(), fund.getIncrease(),
                                String.valueOf(fund.getFund_class()), String.valueOf(fund.getManager()),
                                String.valueOf(fund.getFund_company()), fund.getFund_money(),
                                String.valueOf(fund.getRefresh_time()), String.valueOf(fund.getUpdate_time()),
                                fund.getFund_status()};
                    }
                    db.execSQL(sb.toString(), args);
                } catch (Exception e) {

                } finally {
                    c.close();
                }
                if (fund.getNav_list().size() > 0) {
                    db.execSQL("delete from nav_list where comid =?", new Object[]{id});
                    List<Fund.FundBean.NavListBean> navarray = fund.getNav_list();
                    int nlength2 = navarray.size();
                    for (int j = 0; j < nlength2; j++) {
                        Fund.FundBean.NavListBean nav = navarray.get(j);
                        StringBuilder sb = new StringBuilder("insert into nav_list (comid,price,increase,cumulativeprice,refresh_time) VALUES (").
                                append("?,?,?,?,?)");
                        db.execSQL(sb.toString(), new Object[]{id, nav.getPrice(), nav.getIncrease(),
                                nav.getCumulativeprice(), String.valueOf(nav.getRefresh_time())});
                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        String updatetime = mDateFormat.format(new Date());
        List<Fund.YesterdayProfitListBean> profitarray = info.getYesterday_profit_list();
        nlenght = profitarray.size();
        for (int i = 0; i < nlenght; i++) {
            Fund.YesterdayProfitListBean object = profitarray.get(i);
            StringBuilder builder = new StringBuilder("INSERT OR REPLACE INTO yesterdayprofit ('id','comid','now_profit','yesterday_profit','refresh_time','others') VALUES (")
                    .append("?,?,?,?,?,'')");
            db.execSQL(builder.toString(), new Object[]{object.getIid(), object.getComid(), object.getNow_profit(),
                    object.getYesterday_profit(), updatetime});
        }

        db.setTransactionSuccessful();
        db.endTransaction();
        closeDatabase();
    }

    public ArrayList<JSONObject> getFundNavList(String comid) {
        SQLiteDatabase db = openDatabase();
        ArrayList<JSONObject> array = new ArrayList<JSONObject>();
        Cursor cursor = db.rawQuery("select price,refresh_time from nav_list where comid = ? order by refresh_time desc limit 7",
                new String[]{String.valueOf(comid)});
        try {
            while (cursor.moveToNext()) {
                JSONObject object = new JSONObject();
                object.put("price", cursor.getString(0));
                object.put("refresh_time", cursor.getString(1));
                array.add(object);
            }
        } catch (Exception e) {
        } finally {
            cursor.close();
        }
        closeDatabase();
        return array;
    }

    public void addContact(JSONObject object) {
        openDatabase();
        closeDatabase();
    }

    public void updateInsuranceList(JSONArray array) {
        SQLiteDatabase db = openDatabase();
        db.beginTransaction();
        int length = array.length();
        for (int i = 0; i < length; i++) {
            try {
                JSONObject object = array.getJSONObject(i);

                StringBuilder builder = new StringBuilder("INSERT OR REPLACE INTO insuranceinfo_list ")
                        .append("('pid' ,'come_from' ,'name','pic','price','buy','label','property','recommend') VALUES(");

                JSONArray propertyArr = object.getJSONArray("property");
                StringBuilder propertyBuilder = new StringBuilder();
                if (propertyArr.length() > 0) {
                    for (int j = 0; j < propertyArr.length(); j++) {
                        String item_key = ((JSONObject) propertyArr.get(j)).getString("v");
                        propertyBuilder.append(item_key + "、");
                    }
                } else {
                    propertyBuilder.append("");
                }
                builder.append(object.getInt("pid")).append(",")
                        .append(object.getInt("come_from")).append(",?,?,")
                        .append(object.getDouble("price")).append(",")
                        .append(object.getInt("buy")).append(",?,?,")
                        .append(object.getInt("recommend")).append(")");
                db.execSQL(builder.toString(), new Object[]{object.getString("name"), object.getString("small_pic"),
                        object.getString("label"), propertyBuilder.toString()});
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

    public void updateInsurancePropertyList(JSONObject p_list, JSONObject grouping_json) {
        SQLiteDatabase db = openDatabase();
        db.beginTransaction();

        Iterator<String> iter = grouping_json.keys();
        try {
            while (iter.hasNext()) {
                JSONArray jsonArray = new JSONArray();
                String key = iter.next().toString();
                String key_content = p_list.getString(key);

                JSONArray items_key = grouping_json.getJSONArray(key);

                for (int i = 0; i < items_key.length(); i++) {
                    JSONObject jsonObject = new JSONObject();
                    String item_key = items_key.getString(i);
                    jsonObject.put("item_key", item_key);
                    jsonObject.put("item_content", p_list.getString(item_key));
                    jsonArray.put(jsonObject);
                }

                StringBuilder builder = new StringBuilder("INSERT OR REPLACE INTO insuranceinfo_property ")
                        .append("('property_id' ,'content','property_content') VALUES(");

                builder.append("?,?,?)");

                db.execSQL(builder.toString(), new Object[]{key, key_content, jsonArray.toString()});
            }
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (SQLiteException e) {
            e.printStackTrace();
        }
        db.setTransactionSuccessful();
        db.endTransaction();
        closeDatabase();
    }

    public ArrayList<JSONObject> getInsuranceList() {
        SQLiteDatabase db = openDatabase();
        ArrayList<JSONObject> array = new ArrayList<JSONObject>();
        Cursor cursor = db.rawQuery("select pid,come_from,name,pic,price,buy,label,property ,recommend from insuranceinfo_list", null);
        try {
            while (cursor.moveToNext()) {

                JSONObject object = new JSONObject();
                object.put("pid", cursor.getInt(cursor.getColumnIndex("pid")));
                object.put("come_from", cursor.getInt(cursor.getColumnIndex("come_from")));
                object.put("name", cursor.getString(cursor.getColumnIndex("name")));
                object.put("pic", cursor.getString(cursor.getColumnIndex("pic")));
                object.put("price", cursor.getDouble(cursor.getColumnIndex("price")));
                object.put("buy", cursor.getInt(cursor.getColumnIndex("buy")));
                object.put("label", cursor.getString(cursor.getColumnIndex("label")));
                object.put("property", cursor.getString(cursor.getColumnIndex("property")));
                object.put("recommend", cursor.getInt(cursor.getColumnIndex("recommend")));
                array.add(object);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            cursor.close();
        }
        closeDatabase();
        return array;
    }

    public ArrayList<JSONObject> getInsurancePropertyList() {
        SQLiteDatabase db = openDatabase();
        ArrayList<JSONObject> array = new ArrayList<JSONObject>();
        Cursor cursor = db.rawQuery("select property_id,content,property_content from insuranceinfo_property", null);
        try {
            while (cursor.moveToNext()) {
                JSONObject object = new JSONObject();
                object.put("property_id", cursor.getInt(cursor.getColumnIndex("property_id")));
                object.put("content", cursor.getString(cursor.getColumnIndex("content")));

                JSONArray array_con = new JSONArray(cursor.getString(cursor.getColumnIndex("property_content")));
                if (array_con != null) {
                    object.put("property_content", array_con);
                } else {
                    object.put("property_content", new JSONArray());
                }
                array.add(object);
            }
        } catch (Exception e) {
        } finally {
            cursor.close();
        }
        closeDatabase();
        return array;
    }
}
