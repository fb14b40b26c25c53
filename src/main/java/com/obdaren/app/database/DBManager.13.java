package com.obdaren.app.database;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;

import com.obdaren.app.bean.AccountsArray;
import com.obdaren.app.bean.RecordsArray;
import com.obdaren.app.bean.RepaysData;
import com.obdaren.app.bean.SyncOffToOn;
import com.obdaren.app.database.bean.AccountInfo;
import com.obdaren.app.database.bean.Investrecord;
import com.obdaren.app.database.bean.InvestrecordSec;
import com.obdaren.app.database.dao.AccountInfoDao;
import com.obdaren.app.database.dao.DaoSession;
import com.obdaren.app.database.dao.InvestrecordDao;
import com.obdaren.app.database.dao.InvestrecordSecDao;
import java.util.List;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Applies the server's reply to an offline-to-online upload to the local tables. Each entry names
 * a local row by localid and carries the server id; the row then takes that id, is deleted, or is
 * overwritten with the server copy on conflict.
 */
public class DBManager {
    private DaoSession daoSession;
    private SQLiteDatabase database;

    /**
     * 批量保存上传到服务器成功标记
     */
    public JSONArray saveLocal2Online(SyncOffToOn resultObject) {
        // One transaction covers the whole reply. Only SQLiteException is caught per statement;
        // its message goes into the returned array and processing continues.
        database.beginTransaction();
        JSONArray errorArray = new JSONArray();
        try {
            List<RecordsArray> recordsArray = resultObject.getRecordsArray();
            if (recordsArray != null) {
                for (RecordsArray offToOnInfo : recordsArray) {
//                                对应datatype  002，属于本地   0、1加入服务器成功,仅更新服务器编号与清除修改标记
                    int datatype = offToOnInfo.getDatatype();
                    long id = offToOnInfo.getRecordid();
                    int synstatus = offToOnInfo.getSynstatus();
                    int localid = offToOnInfo.getLocalid();

                    if (datatype == 0 || datatype == 1) {
//                                    修改本地id与服务器id相同，证明加入服务器成功
                        if (synstatus == 1) {
                            try {
                                // The three updates give the server id to the investment and to
                                // the log rows that refer to it through localiid. The oplog update
                                // touches only investtype 3 rows.
                                String sql = "Update Investrecord set id =" + id + ",ismodified = 0 where localid = " + localid;
                                database.execSQL(sql);
                                sql = "Update Investrecord_log set i_id =" + id + " where localiid = " + localid;
                                database.execSQL(sql);
                                sql = "Update ptop_invest_oplog set iid = " + id + " where investtype = 3 and localiid = " + localid;
                                database.execSQL(sql);
                            } catch (SQLiteException e) {
                                errorArray.put(e.getMessage());
                            }
                        }
                    }
//                                    对应datatype  002，属于本地加入服务器成功，删除本地数据
                    if (datatype == 2 && synstatus == 1) {
                        try {
                            // Repayment rows point at their investment through localiid, so they
                            // are removed together with it.
                            String sql = "delete from Investrecord where localid = " + localid;
                            database.execSQL(sql);
                            sql = "delete from Investrecord_sec where localiid = " + localid;
                            database.execSQL(sql);
                        } catch (SQLiteException e) {
                            errorArray.put(e.getMessage());
                        }
                    }
                    if (synstatus == 3) {
                        //冲突以服务器为准
                        Investrecord record = offToOnInfo.getRecord();
                        InvestrecordDao investrecordDao = daoSession.getInvestrecordDao();
                        // The rows were just changed with raw SQL, which the greenDAO session
                        // cache does not see. Detaching forces the query below to read the row
                        // from the database.
                        investrecordDao.detachAll();
                        // When no row has this localid, unique() gives null. The setters then
                        // throw a NullPointerException, which is not an SQLiteException and ends
                        // in the outer catch.
                        Investrecord investrecord = investrecordDao.queryBuilder().where(InvestrecordDao.Properties.Localid.eq(localid)).unique();
                        // The cast keeps only the low 32 bits of the server id, so the id has to
                        // fit in int range.
                        investrecord.setId((int) id);
                        investrecord.setCid(record.getCid());
                        investrecord.setUid(record.getUid());
                        investrecord.setInvesttype(record.getInvesttype());
                        investrecord.setMoney(record.getMoney());
                        investrecord.setRate(record.getRate());
                        investrecord.setMonth(record.getMonth());
                        // Nulls in the server copy fall back to fixed defaults: timeflag 0,
                        // rewardflag 1, status 1, rewardbai and nextreward "0", fixedrepaytime
                        // "1", comefrom 1, platformname "" and platformtype 0. The JSON overload
                        // uses the same defaults.
                        investrecord.setTimeflag(record.getTimeflag() == null ? 0 : record.getTimeflag());
                        investrecord.setWork(record.getWork());
                        investrecord.setRepay(record.getRepay());
                        investrecord.setManagement(record.getManagement());
                        investrecord.setReward(record.getReward());
                        investrecord.setRewardflag(record.getRewardflag() == null ? 1 : record.getRewardflag());
                        investrecord.setRemarks(record.getRemarks());
                        investrecord.setProgress(record.getProgress());
                        investrecord.setProfit(record.getProfit());
                        investrecord.setStatus(record.getStatus() == null ? 1 : record.getStatus());
                        investrecord.setRewardbai(record.getRewardbai() == null ? "0" : record.getRewardbai());
                        investrecord.setNextreward(record.getNextreward() == null ? "0" : record.getNextreward());
                        investrecord.setNewrate(record.getNewrate());
                        investrecord.setOldrate(record.getOldrate());
                        investrecord.setAttorn(record.getAttorn());
                        investrecord.setOldprofit(record.getOldprofit());
                        investrecord.setManagementrate(record.getManagementrate());
                        investrecord.setFlagname(record.getFlagname());
                        investrecord.setInvesttime(record.getInvesttime());
                        investrecord.setStockprice(record.getStockprice());
                        investrecord.setStockcount(record.getStockcount());
                        investrecord.setOpertype(record.getOpertype());
                        investrecord.setUpdatetime(record.getUpdatetime());
                        investrecord.setFixedrepaytime(record.getFixedrepaytime() == null ? "1" : record.getFixedrepaytime());
                        investrecord.setComefrom(record.getComefrom() == null ? 1 : record.getComefrom());
                        investrecord.setAccountid(record.getAccountid());
                        // The server copy is taken as final, so the row is marked processed and
                        // ismodified is cleared, as in the success branches.
                        investrecord.setIsprocessed(1);
                        investrecord.setIsmodified(0);
                        investrecord.setPlatformname(record.getPlatformname() == null ? "" : record.getPlatformname());
                        investrecord.setPlatformtype(record.getPlatformtype() == null ? 0 : record.getPlatformtype());
                        investrecordDao.updateInTx(investrecord);
                        try {
                            // The local repayments are dropped because the server's repayments
                            // arrive in repays with synstatus 3 and are inserted below. This
                            // delete must run before the repays loop, or those inserts would be
                            // removed as well.
                            String sql = "delete from Investrecord_sec where localiid = " + localid;
                            database.execSQL(sql);
                        } catch (SQLiteException e) {
                            errorArray.put(e.getMessage());
                        }

                    }

                    // Repays are handled after their parent, so id already holds the parent's
                    // server id and a conflicting parent has already had its local repayments
                    // cleared.
                    List<RepaysData> repays = offToOnInfo.getRepays();

                    if (repays != null) {
                        for (RepaysData repay : repays) {
                            int datatype1 = repay.getDatatype();
                            int synstatus1 = repay.getSynstatus();

                            if ((datatype1 == 0 || datatype1 == 1) && synstatus1 == 1) {
                                // iid takes the parent's server id, not a value from the repay
                                // entry.
                                String sql = "Update Investrecord_sec set id =" + repay.getRepayid() + ",iid =" + id + ",ismodified = 0 where localid = " + repay.getLocalid();
                                try {
                                    database.execSQL(sql);
                                } catch (SQLiteException e) {
                                    errorArray.put(e.getMessage());
                                }
                            }
                            if ((datatype1 == 1 || datatype1 == 0) && synstatus1 == 3) {
                                InvestrecordSec repayinfo = repay.getRepayinfo();
                                InvestrecordSecDao investrecordSecDao = daoSession.getInvestrecordSecDao();
                                investrecordSecDao.detachAll();
                                // The server copy is inserted as a new row and linked to the
                                // parent through localiid. Its addtime is copied from investtime,
                                // and comefrom defaults to 1.
                                repayinfo.setLocaliid((long) localid);
                                repayinfo.setIsmodified(0);
                                repayinfo.setAddtime(repayinfo.getInvesttime());
                                repayinfo.setComefrom(repayinfo.getComefrom() == null ? 1 : repayinfo.getComefrom());
                                try {
                                    investrecordSecDao.insert(repayinfo);
                                } catch (SQLiteException e) {
                                    errorArray.put(e.getMessage());
                                }
                            }
                            if (datatype1 == 2 && synstatus1 == 1) {
                                String sql = "delete from Investrecord_sec where localid = " + repay.getLocalid();
                                try {
                                    database.execSQL(sql);
                                } catch (SQLiteException e) {
                                    errorArray.put(e.getMessage());
                                }
                            }
                        }
                    }
                }
            }
            // Accounts are processed after all records. Account conflicts below relink investments
            // by server accountid, so records whose accountid was just overwritten from the server
            // also pick up this account's localid.
            List<AccountsArray> accountsArray = resultObject.getAccountsArray();
            if (accountsArray != null) {
                for (AccountsArray account : accountsArray) {
//                                对应datatype  002，属于本地   0、1加入服务器成功,仅更新服务器编号与清除修改标记
                    int datatype = account.getDatatype();
                    int id = account.getAccountid();
                    int synstatus = account.getSynstatus();
                    int localid = account.getLocalid();

                    if (datatype == 0 || datatype == 1) {
//                                    修改本地id与服务器id相同，证明加入服务器成功
                        if (synstatus == 1) {

                            // These statements have no inner try. An SQLiteException reaches the
                            // outer catch and rolls back the whole batch. Investments linked only
                            // by the account's local id receive the server accountid here.
                            String sql = "Update ptop_account_info set id =" + id + ",ismodified = 0 where localid = " + localid;
                            database.execSQL(sql);
                            sql = "Update Investrecord set accountid =" + id + " where accountlocalid = " + localid;
                            database.execSQL(sql);
                            sql = "Update Investrecord_sec set accountid =" + id + " where accountlocalid = " + localid;
                            database.execSQL(sql);
                        }
                    }
//                                    对应datatype  002，属于本地加入服务器成功，删除本地数据
                    if (datatype == 2 && synstatus == 1) {
                        String sql = "delete  from ptop_account_info where localid = " + localid;
                        database.execSQL(sql);
                        // Deleting the account keeps its investments but unlinks them, resetting
                        // both account ids to 0.
                        sql = "update Investrecord set accountid = 0, accountlocalid = 0 where accountlocalid = " + localid;
                        database.execSQL(sql);
                        sql = "update Investrecord_sec set accountid = 0, accountlocalid = 0 where accountlocalid = " + localid;
                        database.execSQL(sql);
                    }
                    if (synstatus == 3) {
                        // 平台账户冲突以服务器为准修改
                        AccountInfo accountInfo = account.getAccount();
                        AccountInfoDao accountInfoDao = daoSession.getAccountInfoDao();
                        accountInfoDao.detachAll();
                        // As with records, a missing row gives a NullPointerException, and the
                        // batch rolls back.
                        AccountInfo accountInfo1 = accountInfoDao.queryBuilder().where(AccountInfoDao.Properties.Localid.eq(localid)).unique();
                        accountInfo1.setId(id);
                        accountInfo1.setCid(accountInfo.getCid());
                        accountInfo1.setUid(accountInfo.getUid());
                        accountInfo1.setAccountName(accountInfo.getAccountName());
                        accountInfo1.setAccountPwdTips(accountInfo.getAccountPwdTips());
                        accountInfo1.setAccountMoney(accountInfo.getAccountMoney());
                        accountInfo1.setReceivedProfit(accountInfo.getReceivedProfit());
                        accountInfo1.setReceivedReward(accountInfo.getReceivedReward() == null ? "0" : accountInfo.getReceivedReward());
                        accountInfo1.setTotalInvest(accountInfo.getTotalInvest());
                        accountInfo1.setAddTime(accountInfo.getAddTime());
                        accountInfo1.setUpdateTime(accountInfo.getUpdateTime());
                        accountInfo1.setLastSynTime(accountInfo.getLastSynTime());
                        accountInfo1.setIsmodified(0);
                        try {
                            accountInfoDao.updateInTx(accountInfo1);
                            // This runs in the opposite direction from the success branch. Rows
                            // are found by server accountid and given the local id, so they stay
                            // linked to this account locally.
                            String sql = "update Investrecord set accountlocalid =" + localid + " where accountid =" + id; //更新Investrecord accountlocalid
                            database.execSQL(sql);
                            sql = "update Investrecord_sec set accountlocalid =" + localid + " where accountid =" + id;   //更新Investrecord_sec accountlocalid
                            database.execSQL(sql);
                        } catch (SQLiteException e) {
                            errorArray.put(e.getMessage());
                        }
                    }
                }
            }
            database.setTransactionSuccessful();
        } catch (Exception e) {
            // Any other exception ends up here. It is only printed, not added to errorArray, and
            // because setTransactionSuccessful was skipped the whole batch is rolled back.
            e.printStackTrace();
        } finally {
            // endTransaction commits only if setTransactionSuccessful ran above.
            database.endTransaction();
        }
        return errorArray;
    }

    /**
     * 批量保存上传到服务器成功标记
     */
    public JSONArray saveLocal2Online(JSONObject resultObject) {
        // The same reply in raw JSON form. Each entry is guarded separately, and the transaction
        // is marked successful at the end whatever failed. Every statement that ran is committed,
        // and failures are reported only in the returned array.
        database.beginTransaction();
        JSONArray errorArray = new JSONArray();
        try {
            if (resultObject.has("recordsArray")) {
                JSONArray recordsArray = resultObject.getJSONArray("recordsArray");
                int nLength = recordsArray.length();
                for (int i = 0; i < nLength; i++) {
                    try {
                        // An exception in one entry, including a missing key, is recorded and the
                        // loop moves on to the next entry. Statements already run for that entry
                        // stay applied.
                        JSONObject offToOnInfo = recordsArray.getJSONObject(i);
//                                对应datatype  002，属于本地   0、1加入服务器成功,仅更新服务器编号与清除修改标记
                        int datatype = offToOnInfo.getInt("datatype");
                        int id = offToOnInfo.getInt("recordid");
                        int synstatus = offToOnInfo.getInt("synstatus");
                        int localid = offToOnInfo.getInt("localid");

                        if (datatype == 0 || datatype == 1) {
//                                    修改本地id与服务器id相同，证明加入服务器成功
                            if (synstatus == 1) {
                                try {
                                    String sql = "Update Investrecord set id =" + id + ",ismodified = 0 where localid = " + localid;
                                    database.execSQL(sql);
                                    sql = "Update Investrecord_log set i_id =" + id + " where localiid = " + localid;
                                    database.execSQL(sql);
                                    sql = "Update ptop_invest_oplog set iid = " + id + " where investtype = 3 and localiid = " + localid;
                                    database.execSQL(sql);
                                } catch (SQLiteException e) {
                                    errorArray.put(e.getMessage());
                                }
                            }
                        }
//                                    对应datatype  002，属于本地加入服务器成功，删除本地数据
                        if (datatype == 2 && synstatus == 1) {
                            try {
                                String sql = "delete from Investrecord where localid = " + localid;
                                database.execSQL(sql);
                                sql = "delete from Investrecord_sec where localiid = " + localid;
                                database.execSQL(sql);
                            } catch (SQLiteException e) {
                                errorArray.put(e.getMessage());
                            }
                        }
                        if (synstatus == 3) {
                            //冲突以服务器为准
                            JSONObject record = (JSONObject) offToOnInfo.getJSONObject("record");
                            String sql = "UPDATE InvestRecord SET ";
                            // The ? placeholders and bindArgs must stay in the same order.
                            // Defaults from optInt and optDouble are written as numbers; a missing
                            // rewardbai, for example, writes rewardbai=0.0. fixedrepaytime is
                            // written quoted, as text. work, remarks, flagname, investtime and
                            // updatetime are read with getString, so they must be present;
                            // platformname falls back to "".
                            String sqlstr = sql + "id =" + id + ",cid =?,uid=?,investtype=?,money=?"
                                    + ",rate=?,month=?,timeflag=" + record.optInt("timeflag", 0)
                                    + ",work=?,repay=?,management=?,reward=?"
                                    + ",rewardflag=" + record.optInt("rewardflag", 1) + ",remarks=?"
                                    + ",progress=?,profit=?,status=" + record.optInt("status", 1)
                                    + ",rewardbai=" + record.optDouble("rewardbai", 0) + ",nextreward=" + record.optDouble("nextreward", 0)
                                    + ",newrate=?,oldrate=?,attorn=?"
                                    + ",oldprofit=?,managementrate=?,flagname=?"
                                    + ",investtime=?,stockprice=?,stockcount=?"
                                    + ",opertype=?,updatetime=?,fixedrepaytime ='" + record.optInt("fixedrepaytime", 1)
                                    + "',comefrom=" + record.optInt("comefrom", 1) + ",accountid=" + record.optInt("accountid") + ",isprocessed=1,ismodified=0"
                                    + ",platformname=?,platformtype=" + record.optInt("platformtype", 0) + " WHERE localid = " + localid;
                            // values from the record are bound so that quotes in them cannot break the statement
                            Object[] bindArgs = {columnValue(record, "cid"), columnValue(record, "uid"), columnValue(record, "investtype"),
                                    columnValue(record, "money"), columnValue(record, "rate"), columnValue(record, "month"),
                                    record.getString("work"), columnValue(record, "repay"), columnValue(record, "management"),
                                    columnValue(record, "reward"), record.getString("remarks"), columnValue(record, "progress"),
                                    columnValue(record, "profit"), columnValue(record, "newrate"), columnValue(record, "oldrate"),
                                    columnValue(record, "attorn"), columnValue(record, "oldprofit"), columnValue(record, "managementrate"),
                                    record.getString("flagname"), record.getString("investtime"), columnValue(record, "stockprice"),
                                    columnValue(record, "stockcount"), columnValue(record, "opertype"), record.getString("updatetime"),
                                    record.optString("platformname", "")};
                            try {
                                database.execSQL(sqlstr, bindArgs);
                                // For the same reason as in the overload above, the local
                                // repayments are cleared before the repays loop inserts the server
                                // copies.
                                String sql1 = "delete from Investrecord_sec where localiid = " + localid;
                                database.execSQL(sql1);
                            } catch (SQLiteException e) {
                                errorArray.put(e.getMessage());
                            }

                        }

                        if (offToOnInfo.has("repays")) {

                            JSONArray repays = offToOnInfo.getJSONArray("repays");

                            int nLength2 = repays.length();
                            for (int j = 0; j < nLength2; j++) {
                                try {
                                    JSONObject repay = repays.getJSONObject(j);
                                    int datatype1 = repay.getInt("datatype");
                                    int synstatus1 = repay.getInt("synstatus");

                                    if ((datatype1 == 0 || datatype1 == 1) && synstatus1 == 1) {
                                        String sql = "Update Investrecord_sec set id =" + repay.getInt("repayid") + ",iid =" + id + ",ismodified = 0 where localid = " + repay.getInt("localid");
                                        try {
                                            database.execSQL(sql);
                                        } catch (SQLiteException e) {
                                            errorArray.put(e.getMessage());
                                        }
                                    }
                                    if ((datatype1 == 1 || datatype1 == 0) && synstatus1 == 3) {
                                        JSONObject record = (JSONObject) repay.getJSONObject("repayinfo");
                                        //                            冲突以服务器为准,,本次以插入处理
                                        String strBack = record.getString("back");
                                        // There are 19 columns. localiid, ismodified, comefrom and
                                        // accountid are written as literals, and the other 15 are
                                        // bound in order. The uid column takes the "userid" key,
                                        // and addtime takes investtime, which is "" when absent.
                                        String sql = "INSERT INTO InvestRecord_sec (id,uid , iid,localiid, money, profit, back, state, pure, avg_money,";
                                        sql += " levels, content, counterfee, oldback, updatetime, ismodified,addtime,comefrom,accountid) VALUES(?,?";
                                        sql += ",?," + localid + ",?,?,?,";
                                        sql += "?,?,?,?,?,";
                                        sql += "?,?,?,0,?," + record.optInt("comefrom", 1) + "," + record.optInt("accountid") + ")";
                                        Object[] bindArgs = {columnValue(record, "id"), columnValue(record, "userid"), columnValue(record, "iid"),
                                                columnValue(record, "money"), columnValue(record, "profit"), strBack,
                                                columnValue(record, "state"), columnValue(record, "pure"), columnValue(record, "avg_money"),
                                                columnValue(record, "levels"), record.getString("content"), columnValue(record, "counterfee"),
                                                record.getString("oldback"), record.getString("updatetime"), record.optString("investtime")};
                                        try {
                                            database.execSQL(sql, bindArgs);
                                        } catch (SQLiteException e) {
                                            errorArray.put(e.getMessage());
                                        }
                                    }
                                    if (datatype1 == 2 && synstatus1 == 1) {
                                        String sql = "delete from Investrecord_sec where localid = " + repay.getInt("localid");
                                        try {
                                            database.execSQL(sql);
                                        } catch (SQLiteException e) {
                                            errorArray.put(e.getMessage());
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

            // Each account entry catches only JSONException. An SQLiteException from the
            // statements that are not wrapped escapes this method.
            if (resultObject.has("accountsArray")) {
                JSONArray accountsArray = resultObject.getJSONArray("accountsArray");
                int nLength = accountsArray.length();
                for (int i = 0; i < nLength; i++) {
                    try {
                        JSONObject offToOnInfo = accountsArray.getJSONObject(i);
//                                对应datatype  002，属于本地   0、1加入服务器成功,仅更新服务器编号与清除修改标记
                        int datatype = offToOnInfo.getInt("datatype");
                        // accountid is kept as a string, or null for a JSON null, and is used only
                        // as a bound argument.
                        String id = columnValue(offToOnInfo, "accountid");
                        int synstatus = offToOnInfo.getInt("synstatus");
                        int localid = offToOnInfo.getInt("localid");

                        if (datatype == 0 || datatype == 1) {
//                                    修改本地id与服务器id相同，证明加入服务器成功
                            if (synstatus == 1) {
                                Object[] idArgs = {id};
                                String sql = "Update ptop_account_info set id = ?,ismodified = 0 where localid = " + localid;
                                database.execSQL(sql, idArgs);
                                sql = "Update Investrecord set accountid = ? where accountlocalid = " + localid;
                                database.execSQL(sql, idArgs);
                                sql = "Update Investrecord_sec set accountid = ? where accountlocalid = " + localid;
                                database.execSQL(sql, idArgs);
                            }
                        }
//                                    对应datatype  002，属于本地加入服务器成功，删除本地数据
                        if (datatype == 2 && synstatus == 1) {
                            String sql = "delete  from ptop_account_info where localid = " + localid;
                            database.execSQL(sql);
                            sql = "update Investrecord set accountid = 0, accountlocalid = 0 where accountlocalid = " + localid;
                            database.execSQL(sql);
                            sql = "update Investrecord_sec set accountid = 0, accountlocalid = 0 where accountlocalid = " + localid;
                            database.execSQL(sql);
                        }
                        if (synstatus == 3) {
                            // 平台账户冲突以服务器为准修改
                            JSONObject account = (JSONObject) offToOnInfo.getJSONObject("account");
                            String sql = "UPDATE ptop_account_info SET ";
                            // A missing receivedReward is written as 0. The updatetime column is
                            // bound from the "updateTime" key.
                            String sqlstr = sql + "id =?,cid =?,uid=?,accountName=?,accountPwdTips=?"
                                    + ",accountMoney=?,receivedProfit=?"
                                    + ",receivedReward=" + account.optInt("receivedReward", 0) + ",totalInvest=?,addTime=?,updatetime=?"
                                    + ",lastSynTime =?,ismodified=0 WHERE localid = " + localid;
                            Object[] bindArgs = {id, columnValue(account, "cid"), columnValue(account, "uid"),
                                    account.getString("accountName"), account.getString("accountPwdTips"),
                                    columnValue(account, "accountMoney"), columnValue(account, "receivedProfit"), columnValue(account, "totalInvest"),
                                    account.getString("addTime"), account.getString("updateTime"), account.getString("lastSynTime")};
                            try {
                                database.execSQL(sqlstr, bindArgs);
                                Object[] idArgs = {id};
                                // As in the overload above, rows are found by server accountid and
                                // given this account's local id.
                                String sql3 = "update Investrecord set accountlocalid =" + localid + " where accountid = ?"; //更新Investrecord accountlocalid
                                database.execSQL(sql3, idArgs);
                                sql3 = "update Investrecord_sec set accountlocalid =" + localid + " where accountid = ?";   //更新Investrecord_sec accountlocalid
                                database.execSQL(sql3, idArgs);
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
        // This is reached even after errors were collected, so all statements that succeeded are
        // committed.
        database.setTransactionSuccessful();
        database.endTransaction();
        return errorArray;
    }

    /**
     * Maps a JSON null to Java null, so execSQL binds SQL NULL; any other value is bound as its
     * string form. A missing key throws JSONException, which the callers record as an error for
     * that entry.
     */
    private static String columnValue(JSONObject json, String key) throws JSONException {
        if (json.get(key) == JSONObject.NULL) {
            return null;
        }
        return json.getString(key);
    }

}
