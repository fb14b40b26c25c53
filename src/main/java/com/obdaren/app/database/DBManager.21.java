package com.obdaren.app.database;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.util.Log;
import cn.belbelor.browser_chat.util.LoginManager;
import com.obdaren.app.bean.Fund;
import com.obdaren.app.bean.insurance.PropertyData;
import com.obdaren.app.countutil.PtopCounter;
import com.obdaren.app.database.bean.InsuranceinfoList;
import com.obdaren.app.database.bean.InvestOplog;
import com.obdaren.app.database.bean.Investrecord;
import com.obdaren.app.database.bean.InvestrecordSec;
import com.obdaren.app.database.dao.DaoSession;
import com.obdaren.app.database.dao.InsuranceinfoListDao;
import com.obdaren.app.database.dao.InvestOplogDao;
import com.obdaren.app.database.dao.InvestrecordDao;
import com.obdaren.app.database.dao.InvestrecordSecDao;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.query.QueryBuilder;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 管理数据库
 * 
 */
public class DBManager {
    private SQLiteDatabase database;
    private DaoSession daoSession;
    /**
     * One shared formatter is used. SimpleDateFormat is not thread-safe, so calls that use it must
     * not run concurrently.
     */
    private SimpleDateFormat mDateFormat = new SimpleDateFormat(
            "yyyy-MM-dd HH:mm:ss");

    // 转义单引号，用于拼入 SQL 的单引号字符串字面量
    private static String escapeSqlText(Object value) {
        // Doubles each quote, so a value like it's becomes 'it''s' inside the literal. A null
        // value is written as the text null, not as SQL NULL.
        return String.valueOf(value).replace("'", "''");
    }

    /**
     * Upserts every fund by id, refreshes its nav rows, then writes the profit list, all inside
     * one transaction.
     */
    public void updateFundInfo(Fund info) {
        database.beginTransaction();
        List<Fund.FundBean> array = info.getFund();
        int nlenght = array.size();
        for (int i = 0; i < nlenght; i++) {
            Fund.FundBean fund = array.get(i);
            try {
                String id = fund.getId();
                String sql = "select localid from ptop_com_fund where id = ?";
                // 基金表
                Cursor cursor = database.rawQuery(sql, new String[] { id });
                try {
                    String fullSql = null;
                    if (cursor.moveToFirst()) {
                        StringBuilder sb = new StringBuilder(
                                "update ptop_com_fund set fund_name= '");
                        sb.append(escapeSqlText(fund.getFund_name()));
                        sb.append("',fund_ticker = '");
                        sb.append(escapeSqlText(fund.getFund_ticker()));
                        sb.append("',price=");
                        sb.append(fund.getPrice());
                        sb.append(",increase=");
                        sb.append(fund.getIncrease());
                        sb.append(",fund_class = '");
                        sb.append(escapeSqlText(fund.getFund_class()));
                        sb.append("',manager='");
                        sb.append(escapeSqlText(fund.getManager()));
                        sb.append("',fund_company='");
                        sb.append(escapeSqlText(fund.getFund_company()));
                        sb.append("',fund_money=");
                        sb.append(fund.getFund_money());
                        sb.append(",refresh_time='");
                        sb.append(escapeSqlText(fund.getRefresh_time()));
                        sb.append("',update_time='");
                        sb.append(escapeSqlText(fund.getUpdate_time()));
                        sb.append("',fund_status=");
                        sb.append(fund.getFund_status());
                        // An update always resets iconurl to empty text and totalprice to 0. The
                        // insert leaves those columns and fid out.
                        sb.append(",iconurl='");
                        sb.append("',totalprice=");
                        sb.append(0);
                        sb.append(",fid=");
                        sb.append(fund.getFid());
                        // Only the id goes through a placeholder, in both the update and the
                        // insert, so the single bound argument at execSQL fits either branch. Text
                        // fields are inlined and must pass through escapeSqlText, while numbers
                        // are appended as Java prints them.
                        sb.append(" where id = ?");
                        fullSql = sb.toString();
                    } else {
                        StringBuilder sb = new StringBuilder(
                                "insert into ptop_com_fund (id,fund_name,fund_ticker,price,increase,fund_class,manager,fund_company,fund_money,refresh_time,update_time,fund_status) VALUES (");
                        sb.append("?");
                        sb.append(",'");
                        sb.append(escapeSqlText(fund.getFund_name()));
                        sb.append("','");
                        sb.append(escapeSqlText(fund.getFund_ticker()));
                        sb.append("',");
                        sb.append(fund.getPrice());
                        sb.append(",");
                        sb.append(fund.getIncrease());
                        sb.append(",'");
                        sb.append(escapeSqlText(fund.getFund_class()));
                        sb.append("','");
                        sb.append(escapeSqlText(fund.getManager()));
                        sb.append("','");
                        sb.append(escapeSqlText(fund.getFund_company()));
                        sb.append("',");
                        sb.append(fund.getFund_money());
                        sb.append(",'");
                        sb.append(escapeSqlText(fund.getRefresh_time()));
                        sb.append("','");
                        sb.append(escapeSqlText(fund.getUpdate_time()));
                        sb.append("',");
                        sb.append(fund.getFund_status());
                        sb.append(")");
                        fullSql = sb.toString();
                    }
                    database.execSQL(fullSql, new Object[] { id });
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // Closed even when the statement fails, so the next fund opens its own cursor.
                    cursor.close();
                }
                // 净值表，先删再插
                if (fund.getNav_list().size() > 0) {
                    database.execSQL("delete from nav_list where comid = ?",
                            new Object[] { id });
                    List<Fund.FundBean.NavListBean> navarray = fund
                            .getNav_list();
                    int nlength2 = navarray.size();
                    for (int j = 0; j < nlength2; j++) {
                        Fund.FundBean.NavListBean nav = navarray.get(j);
                        StringBuilder sb = new StringBuilder(
                                "insert into nav_list (comid,price,increase,cumulativeprice,refresh_time) VALUES (");
                        sb.append("?");
                        sb.append(",");
                        sb.append(nav.getPrice());
                        sb.append(",");
                        sb.append(nav.getIncrease());
                        sb.append(",");
                        sb.append(nav.getCumulativeprice());
                        sb.append(",'");
                        sb.append(escapeSqlText(nav.getRefresh_time()));
                        sb.append("')");
                        database.execSQL(sb.toString(), new Object[] { id });
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Taken once, so every profit row in this batch carries the same local time rather than a
        // time from the data.
        String updatetime = mDateFormat.format(new Date());
        // yesterdayprofit表
        List<Fund.YesterdayProfitListBean> profitarray = info
                .getYesterday_profit_list();
        nlenght = profitarray.size();
        for (int i = 0; i < nlenght; i++) {
            Fund.YesterdayProfitListBean object = profitarray.get(i);
            // All values here are numbers appended raw, and others is stored as an empty string.
            // Whether an existing row is replaced depends on the table's unique key.
            StringBuilder sb = new StringBuilder(
                    "INSERT OR REPLACE INTO yesterdayprofit ('id','comid','now_profit','yesterday_profit','refresh_time','others') VALUES (");
            sb.append(object.getIid());
            sb.append(",");
            sb.append(object.getComid());
            sb.append(",");
            sb.append(object.getNow_profit());
            sb.append(",");
            sb.append(object.getYesterday_profit());
            sb.append(",'");
            sb.append(updatetime);
            sb.append("','')");
            database.execSQL(sb.toString());
        }
        database.setTransactionSuccessful();
        database.endTransaction();
    }

    public ArrayList<JSONObject> getFundNavList(String comid) {
        ArrayList<JSONObject> list = new ArrayList<>();
        // A null comid yields an empty list without querying.
        if (comid == null) {
            return list;
        }
        // Returns at most the seven rows with the latest refresh_time, newest first. Prices come
        // back as text.
        Cursor cursor = database.rawQuery(
                "select price,refresh_time from nav_list where comid = ?"
                        + " order by refresh_time desc limit 7",
                new String[] { comid });
        try {
            while(cursor.moveToNext()) {
                JSONObject object = new JSONObject();
                object.put("price", cursor.getString(0));
                object.put("refresh_time", cursor.getString(1));
                list.add(object);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }finally {
            cursor.close();
        }
        return list;
    }

    public void updateInsuranceList(ArrayList<InsuranceinfoList> listData) {
        InsuranceinfoListDao insuranceinfoListDao = daoSession
                .getInsuranceinfoListDao();
        // The table is cleared before the insert, outside the insert's transaction, so a null list
        // or a failed insert leaves it empty.
        insuranceinfoListDao.deleteAll();
        if (listData != null)
            for (int i = 0; i < listData.size(); i++) {
                InsuranceinfoList data = listData.get(i);
                ArrayList<PropertyData> property = data.getPropertyData();
                String item_key;
                StringBuilder propertyBuilder = new StringBuilder();
                if (property != null) {
                    for (int j = 0; j < property.size(); j++) {
                        PropertyData propertyData = property.get(j);
                        item_key = propertyData.getV();
                        // Each value gets a trailing 、, so values A and B give "A、B、". A null
                        // property list gives "".
                        propertyBuilder.append(item_key + "、");
                    }
                } else {
                    propertyBuilder.append("");
                }

                data.setProperty_db(propertyBuilder.toString());
            }

        try {
            insuranceinfoListDao.insertInTx(listData);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * For each key of grouping_json, stores one row. Its content is p_list[key], and its
     * property_content is a JSON array pairing each listed item key with its p_list value. For
     * example, grouping {"a":["b"]} with p_list {"a":"X","b":"Y"} gives content X and
     * [{"item_key":"b","item_content":"Y"}].
     */
    public void updateInsurancePropertyList(JSONObject p_list,
            JSONObject grouping_json) {
        database.beginTransaction();
        Iterator<String> iter = grouping_json.keys();
        try {
            while (iter.hasNext()) {
                JSONArray jsonArray = new JSONArray();
                String key = iter.next().toString();
                String key_content = p_list.getString(key);
                JSONArray items_key = grouping_json.getJSONArray(key);
                for (int i = 0; i < items_key.length(); i++) {
                    String item_key;
                    JSONObject jsonObject = new JSONObject();
                    item_key = items_key.getString(i);
                    jsonObject.put("item_key", item_key);
                    jsonObject.put("item_content", p_list.getString(item_key));
                    jsonArray.put(jsonObject);
                }
                StringBuilder builder = new StringBuilder(
                        "INSERT OR REPLACE INTO insuranceinfo_property ('property_id' ,'content','property_content') VALUES(");
                builder.append("?");
                builder.append(",'");
                builder.append(escapeSqlText(key_content));
                builder.append("','");
                builder.append(escapeSqlText(jsonArray.toString()));
                builder.append("')");
                database.execSQL(builder.toString(), new Object[] { key });
            }
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (SQLiteException e) {
            e.printStackTrace();
        }
        // Also reached after a caught exception, so rows written before a missing key in p_list
        // are still committed and the remaining keys are skipped.
        database.setTransactionSuccessful();
        database.endTransaction();
    }

    public List<InsuranceinfoList> getInsuranceList() {
        InsuranceinfoListDao insuranceinfoListDao = daoSession
                .getInsuranceinfoListDao();
        // Clears the identity scope so loadAll builds fresh entities from the rows instead of
        // returning cached ones.
        insuranceinfoListDao.detachAll();
        List<InsuranceinfoList> insuranceinfoLists = insuranceinfoListDao
                .loadAll();
        return insuranceinfoLists;
    }

    public ArrayList<JSONObject> getInsurancePropertyList() {
        Database database = daoSession.getDatabase();
        ArrayList<JSONObject> list = new ArrayList<>();
        Cursor cursor = database
                .rawQuery(
                        "select property_id,content,property_content from insuranceinfo_property",
                        null);
        try {
            while (cursor.moveToNext()) {
                JSONObject object = new JSONObject();
                object.put("property_id",
                        cursor.getInt(cursor.getColumnIndex("property_id")));
                object.put("content",
                        cursor.getString(cursor.getColumnIndex("content")));
                JSONArray array = new JSONArray(
                        cursor.getString(cursor
                                .getColumnIndex("property_content")));
                if (array != null) {
                    object.put("property_content", array);
                } else {
                    object.put("property_content", new JSONArray());
                }
                list.add(object);
            }
        } catch (Exception e) {
            // 解析失败时返回已读取的部分
        } finally {
            cursor.close();
        }

        return list;
    }

    /**
     * Runs the calculation for every record with isprocessed 0 and investtype 1 or 2. For each one
     * it inserts the computed sec rows, updates the record, and copies uuid into IUUid for that
     * record's oplogs.
     */
    public void countRepays() {
        InvestrecordDao investrecordDao = daoSession.getInvestrecordDao();
        InvestrecordSecDao investrecordSecDao = daoSession
                .getInvestrecordSecDao();
        InvestOplogDao investOplogDao = daoSession.getInvestOplogDao();
        LoginManager.getInstance().getUid();
        QueryBuilder<Investrecord> queryBuilder = investrecordDao
                .queryBuilder();
        queryBuilder.where(InvestrecordDao.Properties.Isprocessed.eq(0));
        queryBuilder.where(InvestrecordDao.Properties.Investtype.in(1, 2));
        List<Investrecord> investrecordList = queryBuilder
                .list();
        for (Investrecord investrecord : investrecordList) {
            // Cleared on each pass so the queries and updates in this pass work on fresh entities,
            // not ones cached by an earlier pass.
            investrecordDao.detachAll();
            investrecordSecDao.detachAll();
            investOplogDao.detachAll();
            Log.e("MYTAG", "从数据库查出来的" + investrecord);
            PtopCounter.InvesetDataProvider dataProvider;
            // cid 220 goes through the two-argument count with 1, and every other cid uses the
            // one-argument form.
            if (investrecord.getCid() == 220) {
                dataProvider = PtopCounter.newInstance().count(
                        investrecord, 1);
            } else {
                dataProvider = PtopCounter.newInstance().count(
                        investrecord);
            }
            Investrecord countInvestrecord = dataProvider.getInvestrecord();
            List<InvestrecordSec> countInvestrecordSecList = dataProvider
                    .getInvestrecordSecList();
            investrecordSecDao.insertInTx(countInvestrecordSecList);
            Log.e("MYTAG", "要插入数据库的" + countInvestrecord);
            investrecordDao.updateInTx(countInvestrecord);
            List<InvestOplog> list = investOplogDao.queryBuilder().where(InvestOplogDao.Properties.Localiid.eq(investrecord.getLocalid()))
                    .list();
            for (InvestOplog investOplog : list) {
                investOplog.setIUUid(investOplog.getUuid());
            }
            investOplogDao.updateInTx(list);
        }
    }

    /**
     * 获取本地account 缓存最新时间
     * 
     */
    public String getOnline2Local() {
        // Returned unchanged when no user is logged in, when no unmodified row exists, or when the
        // query fails.
        String accounts_updatetime = "0000-00-00 00:00:00";
        String uid=LoginManager.getInstance().getUid();
        if (uid == null) {
            return accounts_updatetime;
        }
        Cursor cursor = database
                .rawQuery(
                        "SELECT max(updatetime) FROM ptop_account_info WHERE uid = ?"
                                + " and ismodified = 0",
                        new String[] { uid });
        try {
            // max() without GROUP BY always returns one row, holding NULL when nothing matches, so
            // the null check is what catches an empty result.
            if (cursor.moveToFirst()) {
                String time = cursor.getString(0);
                if (time != null && !time.isEmpty()) {
                    accounts_updatetime = time;
                } else {
                    accounts_updatetime = "0000-00-00 00:00:00";
                }
            } else {
                accounts_updatetime = "0000-00-00 00:00:00";
            }
        } catch (SQLiteException e) {
            e.printStackTrace();
        } finally {
            cursor.close();
        }
        return accounts_updatetime;
    }

}
