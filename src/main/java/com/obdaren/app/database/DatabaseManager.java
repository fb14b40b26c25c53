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
        User user = userDao.queryBuilder().where(UserDao.Properties.IsDefault.eq(1)).unique();
        return user;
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
                JSONObject investrecord = (JSONObject)(investlist.get(i));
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
}
