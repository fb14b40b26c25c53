package com.obdaren.app.database;

import android.annotation.SuppressLint;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import cn.belbelor.browser_chat.util.UuidUtil;
import com.obdaren.app.database.bean.InvestBank;
import com.obdaren.app.database.bean.Investrecord;
import com.obdaren.app.database.dao.DaoSession;
import com.obdaren.app.database.dao.InvestBankDao;
import com.obdaren.app.database.dao.InvestOplogDao;
import com.obdaren.app.database.dao.InvestrecordDao;
import java.text.SimpleDateFormat;
import java.util.Date;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("SimpleDateFormat")
public class DBManager {
    private SQLiteDatabase database;
    private SimpleDateFormat mDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    private SimpleDateFormat mDateFormat2 = new SimpleDateFormat("yyyy-MM-dd");
    private DaoSession daoSession;
    public boolean addOperLog(JSONObject nitem) {
        boolean bsuccess = false;
        Date local_updatetime = new Date();
        database.beginTransaction();
        try{
            String updatetimedate = mDateFormat.format(new Date());
            if (nitem.getInt("investtype") == 7){
                String sql = "select * from ptop_invest_stock where localid = "+ nitem.getString("localiid");
                Cursor cursor = database.rawQuery(sql, null);
                try {
                    if (cursor.moveToFirst()){
                        JSONObject clientinvest = genStockInvestInfo(cursor);
                        String sqlitem = nitem.getString("uid");
                        sqlitem = sqlitem + "," + nitem.getString("comid");
                        sqlitem = sqlitem + ","+ nitem.getString("investtype");
                        sqlitem = sqlitem + ","+ nitem.getString("localiid");
                        sqlitem = sqlitem + ","+ cursor.getString(cursor.getColumnIndex("id"));
                        sqlitem = sqlitem + ","+ nitem.getString("optype");
                        sqlitem = sqlitem + ","+ nitem.getString("opmoney");
                        sqlitem = sqlitem + ","+ nitem.getString("oldmoney");
                        sqlitem = sqlitem + ","+ nitem.getString("newmoney");
                        sqlitem = sqlitem + ","+ nitem.getString("stockcount");
                        sqlitem = sqlitem + ","+ nitem.getString("stockprice");
                        sqlitem = sqlitem + ","+ nitem.getString("profit");
                        sqlitem = sqlitem + ",'"+ nitem.getString("addtime") + "',1,'" + UuidUtil.newInstance().getUuid()
                                + "','" + cursor.getString(cursor.getColumnIndex("uuid")) + "'"
                                + ",'" + mDateFormat.format(local_updatetime) + "'";
                        database.execSQL("INSERT INTO ptop_invest_oplog (id,uid,comid,investtype,localiid,iid,optype,opmoney,oldmoney,newmoney," +
                                "stockcount,stockprice,profit,addtime,ismodified,uuid,i_uuid,local_update_time) VALUES(0,"+ sqlitem+")");
                        double newstockcount = clientinvest.getDouble("stock_count");

                        if (nitem.getInt("optype") == 1) {
                            double newstockpricemount = newstockcount * clientinvest.getDouble("stock_price");
                            newstockcount = newstockcount+ nitem.getDouble("stockcount");
                            double newprice = (newstockpricemount + nitem.getDouble("stockcount") * nitem.getDouble("stockprice")) / newstockcount;
                            String updatesql = "update ptop_invest_stock set stock_count =";
                            updatesql = updatesql + newstockcount + ",stock_price =" + newprice ;
                            updatesql += ",local_update_time='" + updatetimedate +  "'";
                            updatesql += ",ismodified = 2";
                            updatesql = updatesql + " where localid =" + clientinvest.getString("localid");
                            database.execSQL(updatesql);
                        }else {
                            newstockcount = newstockcount - nitem.getDouble("stockcount");
                            String updatesql = "update ptop_invest_stock set stock_count =";
                            double profitcount = clientinvest.getDouble("profit");
                            profitcount += (nitem.getDouble("stockprice") - clientinvest.getDouble("stock_price")) *  nitem.getDouble("stockcount");
                            updatesql = updatesql + newstockcount + ",profit=" + profitcount ;
                            updatesql += ",local_update_time='" + updatetimedate +  "'";
                            updatesql += ",ismodified = 2";
                            updatesql = updatesql + " where localid =" + clientinvest.getString("localid");
                            database.execSQL(updatesql);
                        }
                        database.setTransactionSuccessful();
                        bsuccess = true;
                    }
                } catch (Exception e) {
                    bsuccess = false;
                    e.printStackTrace();
                }finally {
                    cursor.close();
                }
            }else if (nitem.getInt("investtype") == 8) {
                String sql = "select * from ptop_invest_fund where localid = "+ nitem.getString("localiid");
                Cursor cursor = database.rawQuery(sql, null);
                try {
                    if (cursor.moveToFirst()){
                        JSONObject clientinvest = genFundInvestInfo(cursor);
                        StringBuilder stringBuilder = new StringBuilder();
                        stringBuilder.append("INSERT INTO ptop_invest_oplog (id,uid,comid,investtype,localiid,iid,optype,opmoney,oldmoney,newmoney,");
                        stringBuilder.append("stockcount,stockprice,profit,addtime,ismodified,uuid,i_uuid) ");
                        stringBuilder.append("VALUES(0,");
                        stringBuilder.append(nitem.getString("uid"));
                        stringBuilder.append(",");
                        stringBuilder.append(nitem.getString("comid"));
                        stringBuilder.append(",");
                        stringBuilder.append(nitem.getString("investtype"));
                        stringBuilder.append(",");
                        stringBuilder.append(nitem.getString("localiid"));
                        stringBuilder.append(",");
                        stringBuilder.append(cursor.getString(cursor.getColumnIndex("id")));
                        stringBuilder.append(",");
                        stringBuilder.append(nitem.getString("optype"));
                        stringBuilder.append(",");
                        stringBuilder.append(nitem.getString("opmoney"));
                        stringBuilder.append(",");
                        stringBuilder.append(nitem.getString("oldmoney"));
                        stringBuilder.append(",");
                        stringBuilder.append(nitem.getString("newmoney"));
                        stringBuilder.append(",");
                        stringBuilder.append(nitem.getString("stockcount"));
                        stringBuilder.append(",");
                        stringBuilder.append(nitem.getString("stockprice"));
                        stringBuilder.append(",");
                        stringBuilder.append(nitem.getString("profit"));
                        stringBuilder.append(",");
                        stringBuilder.append("'");
                        stringBuilder.append(nitem.getString("addtime"));
                        stringBuilder.append("',1,'" + UuidUtil.newInstance().getUuid()
                                + "','" + cursor.getString(cursor.getColumnIndex("uuid")) + "'");
                        stringBuilder.append(")");
                        database.execSQL(stringBuilder.toString());

                        double fund_count = clientinvest.getDouble("fund_count");
                        double money = clientinvest.getDouble("money");
                        double redemption_money = clientinvest.getDouble("redemption_money");
                        double bonus_money = clientinvest.getDouble("bonus_money");
                        if (money == 0){
                            double purmoney = fund_count * clientinvest.getDouble("fund_price");
                            double sales_rate = clientinvest.getDouble("purchase_rate") / 100;
                            money = purmoney * ( 1+ sales_rate);
                        }
                        double newprice = 0;
                        if (nitem.getInt("optype") == 1) {
                            money += nitem.getDouble("opmoney");
                            fund_count = fund_count +  nitem.getDouble("stockcount");
                            if (fund_count > 0)
                                newprice = (money - redemption_money - bonus_money)/ fund_count;
                            double clientyestinvesttime = mDateFormat2.parse(clientinvest.getString("invest_time").split(" ")[0]).getTime();
                            double newinvesttime = mDateFormat2.parse(nitem.getString("addtime").split(" ")[0]).getTime();
                            String investtime = clientyestinvesttime <= newinvesttime ? clientinvest.getString("invest_time") : nitem.getString("addtime");
                            fund_count = Math.round(fund_count * 10000.000d) / 10000.0000d;
                            String updatesql = "update ptop_invest_fund set invest_time = '" + investtime + "',fund_count =";
                            updatesql = updatesql + fund_count + ",fund_price =" + newprice ;
                            updatesql += ",local_update_time='" + updatetimedate +  "'";
                            updatesql += ",ismodified = 2";
                            updatesql = updatesql + ",money = " + money + " where localid =" + clientinvest.getString("localid");
                            database.execSQL(updatesql);
                        }else if (nitem.getInt("optype") == 2) {
                            fund_count -=  nitem.getDouble("stockcount");
                            redemption_money +=  nitem.getDouble("opmoney");
                            if (fund_count > 0)
                                newprice = (money - redemption_money - bonus_money)/ fund_count;
                            else{
                                newprice = 0;
                                fund_count = 0;
                            }
                            fund_count = Math.round(fund_count * 10000.000d) / 10000.0000d;
                            String updatesql = "update ptop_invest_fund set fund_count =";
                            updatesql = updatesql + fund_count + ",fund_price=" + newprice ;
                            updatesql += ",local_update_time='" + updatetimedate +  "'";
                            updatesql += ",ismodified = 2";
                            updatesql = updatesql + ",money = " + money + ",redemption_money =" + redemption_money + " where localid =" + clientinvest.getString("localid");
                            database.execSQL(updatesql);
                        }else if (nitem.getInt("optype") == 4) {
                            fund_count = fund_count +  nitem.getDouble("stockcount");
                            if (fund_count > 0)
                                newprice = (money - redemption_money - bonus_money)/ fund_count;
                            else{
                                newprice = 0;
                            }
                            fund_count = Math.round(fund_count * 10000.000d) / 10000.0000d;
                            String updatesql = "update ptop_invest_fund set fund_count =";
                            updatesql = updatesql + fund_count + ",fund_price =" + newprice ;
                            updatesql += ",local_update_time='" + updatetimedate +  "'";
                            updatesql += ",ismodified = 2";
                            updatesql = updatesql + ",money = " + money + " where localid =" + clientinvest.getString("localid");
                            database.execSQL(updatesql);
                        }else if (nitem.getInt("optype") == 5) {
                            bonus_money +=  nitem.getDouble("opmoney");
                            if (fund_count > 0)
                                newprice = (money - redemption_money - bonus_money)/ fund_count;
                            else{
                                newprice = 0;
                            }
                            String updatesql = "update ptop_invest_fund set fund_price=" + newprice ;
                            updatesql += ",local_update_time='" + updatetimedate +  "'";
                            updatesql += ",ismodified = 2";
                            updatesql = updatesql + ",money = " + money + ",bonus_money=" + bonus_money + " where localid =" + clientinvest.getString("localid");
                            database.execSQL(updatesql);
                        }else {
                            // any other op type runs the oplog insert once more
                            database.execSQL(stringBuilder.toString());
                        }
                        database.setTransactionSuccessful();
                        bsuccess = true;
                    }
                } catch (Exception e) {
                    bsuccess = false;
                    e.printStackTrace();
                }finally {
                    cursor.close();
                }
            }else if (nitem.getInt("investtype") == 6) {
                String sql = "select * from ptop_invest_bank where localid = "+ nitem.getString("localiid");
                InvestBankDao investBankDao = daoSession.getInvestBankDao();
                InvestBank mbank = investBankDao.queryBuilder().where(InvestBankDao.Properties.Localid.eq(nitem.getString("localiid"))).unique();
                Cursor cursor = database.rawQuery(sql, null);
                try {
                    if (cursor.moveToFirst()){
                        String sqlitem = nitem.getString("uid");
                        sqlitem = sqlitem + "," + nitem.getString("comid");
                        sqlitem = sqlitem + ","+ nitem.getString("investtype");
                        sqlitem = sqlitem + ","+ cursor.getString(cursor.getColumnIndex("localid"));
                        sqlitem = sqlitem + ","+ cursor.getString(cursor.getColumnIndex("id"));
                        sqlitem = sqlitem + ","+ nitem.getString("optype");
                        sqlitem = sqlitem + ","+ nitem.getString("opmoney");
                        sqlitem = sqlitem + ","+ nitem.getString("oldmoney");
                        sqlitem = sqlitem + ","+ nitem.getString("newmoney");
                        sqlitem = sqlitem + ","+ nitem.getString("stockcount");
                        sqlitem = sqlitem + ","+ nitem.getString("stockprice");
                        sqlitem = sqlitem + ","+ nitem.getString("profit");
                        sqlitem = sqlitem + ",'"+ nitem.getString("addtime") + "',1,'" + UuidUtil.newInstance().getUuid()
                                + "','" + cursor.getString(cursor.getColumnIndex("uuid")) + "'"
                                + ",'" + updatetimedate + "','" + updatetimedate + "'";
                        database.execSQL("INSERT INTO ptop_invest_oplog (id,uid,comid,investtype,localiid,iid,optype,opmoney,oldmoney,newmoney," +
                                "stockcount,stockprice,profit,addtime,ismodified,uuid,i_uuid,updatetime,local_update_time) VALUES(0,"+ sqlitem+")");
                        String updatesql = "update ptop_invest_bank set money =";
                        updatesql = updatesql + nitem.getString("newmoney") ;
                        updatesql += ",local_update_time='" + updatetimedate +  "'";
                        updatesql += ",ismodified = 2";
                        updatesql +=  " where localid =" + nitem.getString( "localiid");
                        database.execSQL(updatesql);
                        database.setTransactionSuccessful();
                        bsuccess = true;
                    }
                } catch (Exception e) {
                    bsuccess = false;
                }finally {
                    cursor.close();
                }
            }else if (nitem.getInt("investtype") == 5) {
                try {
                    String updatesql = "update ptop_invest_bank set money =";
                    updatesql = updatesql + nitem.getString("money") ;
                    updatesql += ",local_update_time='" + updatetimedate +  "'";
                    updatesql += ",rate=" + nitem.getDouble("rate");
                    updatesql += ",month=" + nitem.getString("month");
                    updatesql += ",time_flag=" + nitem.getInt("time_flag");
                    updatesql += ",work_date='" + nitem.getString("work_date") + "'";
                    updatesql += ",remark='" + nitem.getString("remark").replace("'", "''") + "'";
                    updatesql += ",profit=" + nitem.getDouble("profit");
                    updatesql += ",expiration_date='" + nitem.getString("expiration_date")+ "'";
                    updatesql += ",status=" + nitem.getInt("status");
                    updatesql += ",ismodified = 2";
                    updatesql +=  " where localid =" + nitem.getString( "localid");
                    database.execSQL(updatesql);
                    database.setTransactionSuccessful();
                    bsuccess = true;
                } catch (Exception e) {
                    bsuccess = false;
                }
            }else if (nitem.getInt("investtype") == 9) {
                String sql = "select * from ptop_invest_money_fund where localid = "+ nitem.getString("localiid");
                Cursor cursor = database.rawQuery(sql, null);
                try {
                    if (cursor.moveToFirst()){
                        String sqlitem = nitem.getString("uid");
                        sqlitem = sqlitem + "," + nitem.getString("comid");
                        sqlitem = sqlitem + ","+ nitem.getString("investtype");
                        sqlitem = sqlitem + ","+ nitem.getString("localiid");
                        sqlitem = sqlitem + ","+ cursor.getString(cursor.getColumnIndex("id"));
                        sqlitem = sqlitem + ","+ nitem.getString("optype");
                        sqlitem = sqlitem + ","+ nitem.getString("opmoney");
                        sqlitem = sqlitem + ","+ nitem.getString("oldmoney");
                        sqlitem = sqlitem + ","+ nitem.getString("newmoney");
                        sqlitem = sqlitem + ","+ nitem.getString("stockcount");
                        sqlitem = sqlitem + ","+ nitem.getString("stockprice");
                        sqlitem = sqlitem + ","+ nitem.getString("profit");
                        sqlitem = sqlitem + ",'"+ nitem.getString("addtime") + "',1,'" + UuidUtil.newInstance().getUuid()
                                + "','" + cursor.getString(cursor.getColumnIndex("uuid"))
                                + "')";
                        database.execSQL("INSERT INTO ptop_invest_oplog (id,uid,comid,investtype,localiid,iid,optype,opmoney,oldmoney,newmoney," +
                                "stockcount,stockprice,profit,addtime,ismodified,uuid,i_uuid) VALUES(0,"+ sqlitem+")");
                        String updatesql = "update ptop_invest_money_fund set money =";
                        updatesql = updatesql + nitem.getString("newmoney") ;
                        updatesql += ",local_update_time='" + updatetimedate +  "'";
                        updatesql += ",ismodified = 2";
                        updatesql +=  " where localid =" + nitem.getString( "localiid");
                        database.execSQL(updatesql);
                        database.setTransactionSuccessful();
                        bsuccess = true;
                    }
                } catch (Exception e) {
                    bsuccess = false;
                    e.printStackTrace();
                }finally {
                    cursor.close();
                }
            } else if (nitem.getInt("investtype") == 3) {
                InvestrecordDao investrecordDao = daoSession.getInvestrecordDao();
                Investrecord mInvestrecord = investrecordDao.queryBuilder().where(InvestrecordDao.Properties.Localid.eq(nitem.getString("localiid"))).unique();
                String sqlitem = nitem.getString("uid");
                sqlitem = sqlitem + "," + nitem.getString("comid");
                sqlitem = sqlitem + ","+ nitem.getString("investtype");
                sqlitem = sqlitem + ","+ nitem.getString("localiid");
                sqlitem = sqlitem + ","+ mInvestrecord.getId();
                sqlitem = sqlitem + ","+ nitem.getString("optype");
                sqlitem = sqlitem + ","+ nitem.getString("opmoney");
                sqlitem = sqlitem + ","+ nitem.getString("oldmoney");
                sqlitem = sqlitem + ","+ nitem.getString("newmoney");
                sqlitem = sqlitem + ","+ nitem.getString("stockcount");
                sqlitem = sqlitem + ","+ nitem.getString("stockprice");
                sqlitem = sqlitem + ","+ nitem.getString("profit");
                sqlitem = sqlitem + ",'"+ nitem.getString("addtime") + "',1,'" + UuidUtil.newInstance().getUuid()
                        + "','" + mInvestrecord.getUuid()
                        + "')";
                database.execSQL("INSERT INTO ptop_invest_oplog (id,uid,comid,investtype,localiid,iid,optype,opmoney,oldmoney,newmoney," +
                        "stockcount,stockprice,profit,addtime,ismodified,uuid,i_uuid) VALUES(0,"+ sqlitem+")");
                database.setTransactionSuccessful();
                bsuccess = true;
            }
        }catch (JSONException e) {
            bsuccess = false;
        }
        database.endTransaction();
        InvestOplogDao investOplogDao = daoSession.getInvestOplogDao();
        investOplogDao.loadAll();
        return bsuccess;
    }

    public boolean setComInfo(int investtype, int cid, JSONObject objs) {
        boolean bSuc = false;
        String updatetimedate = mDateFormat.format(new Date());
        try{
            if (investtype <= 4) {
                String updatesql ;
                if (objs.getInt("rewardflag") == 1){
                    updatesql = "update Platform set repay = ";
                    updatesql = updatesql + objs.getString("repay") ;
                    updatesql = updatesql + ",reward=" + objs.getString("rewardbai");
                }else{
                    updatesql = "update Platform set repay = ";
                    updatesql = updatesql + objs.getString("repay") ;
                    updatesql = updatesql + ",reward=" + objs.getString("reward") ;
                }
                updatesql = updatesql + ",rewardtype=" + objs.getString("rewardflag");
                updatesql = updatesql + ",manfee=" + objs.getString("managementrate");
                updatesql = updatesql + ",month=" + objs.getString("month");
                updatesql = updatesql + ",timeflag=" + objs.getString("timeflag");
                updatesql = updatesql + ",rate=" + objs.getString("rate");
                updatesql = updatesql + ",lastAccountTime ='" + updatetimedate + "'";
                updatesql = updatesql + ",hasAccounted=1";
                updatesql = updatesql + " where cid=" + cid;
                database.execSQL(updatesql);
                bSuc = true;
            }
        }catch (Exception e) {
            bSuc = false;
        }
        return bSuc;
    }


    public JSONObject getComInfo(int investtype, int comid) {
        JSONObject object = new JSONObject();
        if (investtype <= 4) {
            String sql = "select manfee,reward,rewardtype,repay,lastdayrate,month,timeflag,rate,isautoaccount from Platform where cid=" + comid;
            Cursor cursor = database.rawQuery(sql, null);
            try {
                if (cursor.moveToFirst()){
                    object.put("manfee",cursor.getDouble(0));
                    object.put("reward",cursor.getDouble(1));
                    object.put("rewardtype",cursor.getInt(2));
                    object.put("repay",cursor.getInt(3));
                    object.put("lastdayrate",cursor.getDouble(4));
                    object.put("month",cursor.getInt(5));
                    object.put("timeflag",cursor.getInt(6));
                    object.put("rate",cursor.getDouble(7));
                    object.put("isautoaccount",cursor.getInt(8));
                }
            }catch (Exception e){

            }finally {
                cursor.close();
            }
        }else if (investtype == 7){
            String sql = "select price from ptop_com_stock where id = "+ comid;
            Cursor cursor = database.rawQuery(sql, null);
            try {
                if (cursor.moveToFirst()){
                    object.put("price",cursor.getDouble(0));
                }
            }catch (Exception e){

            }finally {
                cursor.close();
            }
        }else if (investtype == 8){
            String sql = "select price from ptop_com_stock where id = "+ comid;
            Cursor cursor = database.rawQuery(sql, null);
            try {
                if (cursor.moveToFirst()){
                    object.put("price",cursor.getDouble(0));
                }
            }catch (Exception e){

            }finally {
                cursor.close();
            }
        }else if (investtype == 9){
            String sql = "select last_day_rate from ptop_com_money_fund where id = "+ comid;
            Cursor cursor = database.rawQuery(sql, null);
            try {
                if (cursor.moveToFirst()){
                    object.put("last_day_rate",cursor.getDouble(0));
                }
            }catch (Exception e){

            }finally {
                cursor.close();
            }
        }else if (investtype == 6 || investtype == 5){
            String sql = "select unfixed_rate from ptop_com_bank where id = "+ comid;
            Cursor cursor = database.rawQuery(sql, null);
            try {
                if (cursor.moveToFirst()){
                    object.put("unfixed_rate",cursor.getDouble(0));
                }
            }catch (Exception e){

            }finally {
                cursor.close();
            }
        }
        return object;
    }

}
