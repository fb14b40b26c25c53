package com.obdaren.app.database;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import cn.belbelor.browser_chat.util.LoginManager;
import cn.belbelor.browser_chat.util.PostErrorLog;
import com.obdaren.app.bean.SyncOnToOff;
import com.obdaren.app.bean.syncbean.RequestAccountOff2OnData;
import com.obdaren.app.bean.syncbean.RequestBean;
import com.obdaren.app.bean.syncbean.RequestOn2OffData;
import com.obdaren.app.bean.syncbean.RequestP2pOff2OnData;
import com.obdaren.app.database.bean.AccountInfo;
import com.obdaren.app.database.bean.InvestFund;
import com.obdaren.app.database.bean.Investrecord;
import com.obdaren.app.database.bean.InvestrecordSec;
import com.obdaren.app.database.bean.PtopExceptionLog;
import com.obdaren.app.database.dao.AccountInfoDao;
import com.obdaren.app.database.dao.DaoSession;
import com.obdaren.app.database.dao.InvestFundDao;
import com.obdaren.app.database.dao.InvestrecordDao;
import com.obdaren.app.database.dao.InvestrecordSecDao;
import com.obdaren.app.database.dao.PtopExceptionLogDao;
import java.util.ArrayList;
import java.util.List;
import org.greenrobot.greendao.query.QueryBuilder;
import org.json.JSONArray;

/**
 * Moves sync data between the local greenDAO tables and the server. It saves server rows locally
 * and builds the request beans for both directions of account, investment and fund sync.
 */
public class DBManager {
    private static final int length = 100;

    private SQLiteDatabase database;

    private DaoSession daoSession;

    /**
     * 保存线上数据到线下
     *
     * @param resultObject 线上获取的数据集合集
     */

    public JSONArray saveOnline2Local(SyncOnToOff resultObject) {
        // Collects the message of every failed step. Processing goes on past most failures, and
        // the array is returned and posted as an error log when not empty.
        JSONArray jsonArray = new JSONArray();
        try {
            // 首先插入收益流水数据
            List<InvestrecordSec> investrecordSecs = resultObject.getRepaysArray();
            // Repayments are handled before investments so that the investment step can link them
            // to their local investment through localiid.
            InvestrecordSecDao secDao;
            String sqlStr = "";
            int loopCount = investrecordSecs.size();
            for (int j = 0; j < loopCount; j++) {
                try {
                    InvestrecordSec recordSec = investrecordSecs.get(j);
                    // A non-zero delflag removes the local row with that server id. A failed
                    // delete is recorded and the loop goes on.
                    if (recordSec.getDelflag() != 0) {//删收益流水
                        sqlStr = "delete from Investrecord_sec where id = " + recordSec.getId();
                        try {
                            database.execSQL(sqlStr);
                        } catch (SQLiteException ex) {
                            jsonArray.put(ex.getMessage());
                        }
                    } else {
                        long id = recordSec.getId();
                        long iid = recordSec.getIid();
                        secDao = daoSession.getInvestrecordSecDao();
                        // detachAll clears the DAO's identity scope, so the query returns the rows
                        // as now stored and not entities cached by an earlier pass of this loop.
                        secDao.detachAll();
                        QueryBuilder<InvestrecordSec> queryBuilder = secDao.queryBuilder();
                        // A local repayment is matched by investment id and level, not by its own
                        // id, so a server row with a new id can replace the local one for the same
                        // level.
                        List<InvestrecordSec> local = queryBuilder.where(queryBuilder.and(InvestrecordSecDao.Properties.Iid.eq(iid),
                                InvestrecordSecDao.Properties.Levels.eq(recordSec.getLevels()))).list();
                        if (local.size() > 0) {
                            InvestrecordSec sec = local.get(0);
                            // A larger server id overwrites the local row, id included, whatever
                            // the update times are.
                            if (id > sec.getId()) {  //更新流水
                                try {
                                    sec.setId(id);
                                    sec.setMoney(recordSec.getMoney());
                                    sec.setProfit(recordSec.getProfit());
                                    sec.setBack(recordSec.getBack());
                                    sec.setState(recordSec.getState());
                                    sec.setPure(recordSec.getPure());
                                    sec.setAvgMoney(recordSec.getAvgMoney());
                                    sec.setContent(recordSec.getContent());
                                    sec.setCounterfee(recordSec.getCounterfee());
                                    sec.setOldback(recordSec.getOldback());
                                    sec.setUpdatetime(recordSec.getUpdatetime());
                                    sec.setRepayReward(recordSec.getRepayReward());
                                    sec.setComefrom(recordSec.getComefrom());
                                    sec.setAccountid(recordSec.getAccountid());
                                    // ismodified 0 marks the row as in step with the server, so
                                    // the off-to-online builders, which select ismodified != 0, do
                                    // not send it back.
                                    sec.setIsmodified(0);

                                    secDao.updateInTx(sec);
                                } catch (Exception ex) {
                                    jsonArray.put(ex.getMessage());
                                }
                            } else if (recordSec.getUpdatetime().compareTo(sec.getUpdatetime()) > 0) {  //更新流水
                                try {
                                    // The builder still holds the iid and levels condition from
                                    // the lookup, because greenDAO's where() adds to the existing
                                    // conditions. This list therefore holds only rows that match
                                    // iid, levels and this id.
                                    List<InvestrecordSec> sectmp = queryBuilder.where(InvestrecordSecDao.Properties.Id.eq(id)).list();
                                    for (InvestrecordSec s : sectmp) {

                                        s.setId(id);
                                        s.setMoney(recordSec.getMoney());
                                        s.setProfit(recordSec.getProfit());
                                        s.setBack(recordSec.getBack());
                                        s.setState(recordSec.getState());
                                        s.setPure(recordSec.getPure());
                                        s.setAvgMoney(recordSec.getAvgMoney());
                                        s.setContent(recordSec.getContent());
                                        s.setCounterfee(recordSec.getCounterfee());
                                        s.setOldback(recordSec.getOldback());
                                        s.setUpdatetime(recordSec.getUpdatetime());
                                        s.setRepayReward(recordSec.getRepayReward());
                                        s.setComefrom(recordSec.getComefrom());
                                        s.setAccountid(recordSec.getAccountid());
                                        s.setIsmodified(0);
                                    }
                                    secDao.updateInTx(sectmp);
                                } catch (Exception ex) {
                                    jsonArray.put(ex.getMessage());
                                }
                            }
                        } else {   //增加流水
                            try {
                                recordSec.setId(id);
                                recordSec.setIid(iid);
                                // New repayments start unlinked. The investment step sets localiid
                                // from the matching investment, and any still at 0 at the end are
                                // deleted.
                                recordSec.setLocaliid((long) 0);
                                recordSec.setIsmodified(0);
                                secDao.insertInTx(recordSec);
                            } catch (SQLiteException ex) {
                                jsonArray.put(ex.getMessage());
                            }
                        }
                    }
                } catch (Exception ex) {
                    jsonArray.put(ex.getMessage());
                }

            }

            // 再插入投资数据
            List<Investrecord> investrecords = resultObject.getRecordsArray();
            InvestrecordDao recordDao;
            int lo = investrecords.size();
            // This loop has no per-record catch around the lookup queries, so an SQLiteException
            // there ends the whole sync at the outer catch.
            for (int j = 0; j < lo; j++) {

                Investrecord record = investrecords.get(j);
                if (record.getDelflag() != 0) {    //删投资
                    sqlStr = "delete from Investrecord where id = " + record.getId();
                    try {
                        database.execSQL(sqlStr);
                    } catch (SQLiteException ex) {
                        jsonArray.put(ex.getMessage());
                    }
                } else {
                    recordDao = daoSession.getInvestrecordDao();
                    recordDao.detachAll();
                    QueryBuilder<Investrecord> queryBuilder = recordDao.queryBuilder();
                    List<Investrecord> investrecordList = new ArrayList<>();
                    // Records with comefrom 5 must also match on money and flagname; all others
                    // match on uid, cid and investtime. Either way, a row with the same server id
                    // also matches.
                    if (record.getComefrom() == 5) {
                        investrecordList = queryBuilder.where(queryBuilder.or(
                                queryBuilder.and(InvestrecordDao.Properties.Uid.eq(record.getUid()),
                                        InvestrecordDao.Properties.Cid.eq(record.getCid()),
                                        InvestrecordDao.Properties.Money.eq(record.getMoney()),
                                        InvestrecordDao.Properties.Flagname.eq(record.getFlagname()),
                                        InvestrecordDao.Properties.Investtime.eq(record.getInvesttime())),
                                InvestrecordDao.Properties.Id.eq(record.getId()))).list();

                    } else {
                        investrecordList = queryBuilder.where(queryBuilder.or(
                                queryBuilder.and(InvestrecordDao.Properties.Uid.eq(record.getUid()),
                                        InvestrecordDao.Properties.Cid.eq(record.getCid()),
                                        InvestrecordDao.Properties.Investtime.eq(record.getInvesttime())),
                                InvestrecordDao.Properties.Id.eq(record.getId()))).list();
                    }

                    try {
                        if (investrecordList.size() > 0) {  //存在投资 需要更新线下
                            Investrecord recordTmp = investrecordList.get(0);
                            // Only the first match is looked at, and only when it has the same
                            // server id. A match found through the other fields alone changes
                            // nothing.
                            if (record.getId().intValue() == recordTmp.getId().intValue()) {//id相等
                                if (record.getUpdatetime().compareTo(recordTmp.getUpdatetime()) > 0) {//更新时间大

                                    // The builder still holds the OR condition from the lookup, so
                                    // this list holds only rows that match it and also have this
                                    // server id.
                                    List<Investrecord> investrecords1 = queryBuilder.where(
                                            InvestrecordDao.Properties.Id.eq(record.getId())).list();
                                    for (Investrecord investrecord : investrecords1) {
                                        investrecord.setId(record.getId());
                                        investrecord.setCid(record.getCid());
                                        investrecord.setUid(record.getUid());
                                        investrecord.setInvesttype(record.getInvesttype());
                                        investrecord.setMoney(record.getMoney());
                                        investrecord.setRate(record.getRate());
                                        investrecord.setMonth(record.getMonth());
                                        investrecord.setTimeflag(record.getTimeflag());
                                        investrecord.setWork(record.getWork());
                                        investrecord.setRepay(record.getRepay());
                                        investrecord.setManagement(record.getManagement());
                                        investrecord.setReward(record.getReward());
                                        investrecord.setRewardflag(record.getRewardflag());
                                        investrecord.setRemarks(record.getRemarks());
                                        investrecord.setProgress(record.getProgress());
                                        investrecord.setProfit(record.getProfit());
                                        investrecord.setRewardbai(record.getRewardbai());
                                        investrecord.setNextreward(record.getNextreward());
                                        investrecord.setNewrate(record.getNewrate());
                                        investrecord.setManagementrate(record.getManagementrate());      //新的管理费率

                                        investrecord.setFlagname(record.getFlagname());
                                        investrecord.setInvesttime(record.getInvesttime());
                                        investrecord.setUpdatetime(record.getUpdatetime());
                                        investrecord.setFixedrepaytime(record.getFixedrepaytime());
                                        investrecord.setTouziTime(record.getTouziTime());
                                        investrecord.setRewardType(record.getRewardType());
                                        investrecord.setDayCount(record.getDayCount());
                                        investrecord.setMonthOfCount(record.getMonthOfCount());
                                        investrecord.setRedreward(record.getRedreward());
                                        investrecord.setComefrom(record.getComefrom());
                                        investrecord.setAccountid(record.getAccountid());
                                        investrecord.setIsprocessed(1);     //线上的数据直接设为上传

                                        investrecord.setIsmodified(0);
                                        investrecord.setPlatformname(record.getPlatformname());
                                        investrecord.setPlatformtype(record.getPlatformtype());
                                    }
                                    try {
                                        recordDao.updateInTx(investrecords1);
                                        // Points this investment's repayments, which carry its
                                        // server id in iid, at its local row.
                                        sqlStr = "update Investrecord_sec set localiid ="
                                                + recordTmp.getLocalid() + " where iid =" + record.getId();
                                        database.execSQL(sqlStr);
                                    } catch (SQLiteException ex) {
                                        jsonArray.put(ex.getMessage());
                                    }
                                }
                            }
                        } else {

                            // A new investment gets fixed defaults for these fields and is marked
                            // as uploaded and unmodified. A null rewardbai or touziTime becomes
                            // "0", and a null platformname becomes an empty string.
                            record.setStatus(0);
                            record.setOldrate("0");
                            record.setAttorn("0");
                            record.setOldprofit("0");
                            record.setStockprice("0");
                            record.setStockcount(0);
                            record.setOpertype(0);
                            record.setIsprocessed(1);      //线上录入设为已上传
                            record.setIsmodified(0);
                            record.setAccountlocalid(0);
                            record.setNextreward("0");
                            record.setRewardbai((record.getRewardbai() == null) ? "0" : record.getRewardbai());
                            record.setTouziTime((record.getTouziTime() == null) ? "0" : record.getTouziTime());
                            record.setPlatformname((record.getPlatformname() == null) ? "" : record.getPlatformname());

                            try {

                                recordDao.insertInTx(record);
                            } catch (SQLiteException ex) {
                                jsonArray.put(ex.getMessage());
                            }
                            String updateSecIid;
                            // last_insert_rowid() gives the rowid of the most recent successful
                            // insert on this connection. Every result row holds the same value, so
                            // only the first is read. It is written to the repayments as their
                            // localiid, the same column the update branch fills from getLocalid().
                            String sql = "select last_insert_rowid() from InvestRecord";
                            Cursor cc = database.rawQuery(sql, null);
                            try {


                                if (cc.moveToFirst()) {
                                    int column_index = cc.getInt(0);
                                    updateSecIid = "update Investrecord_sec set localiid =" + column_index +
                                            " where iid =" + record.getId();
                                    database.execSQL(updateSecIid);
                                }

                            } catch (Exception e) {
                                jsonArray.put(e.getMessage());
                            } finally {
                                cc.close();
                            }


                        }
                    } catch (Exception ex) {
                        jsonArray.put(ex.getMessage());
                    }
                }
            }
            // 同步账号数据
            List<AccountInfo> accountInfoList = resultObject.getAccountsArray();
            AccountInfoDao accountInfoDao;
            int accountInfoCount = accountInfoList.size();
            for (int i = 0; i < accountInfoCount; i++) {
                AccountInfo accountInfo = accountInfoList.get(i);
                if (accountInfo.getDelflag() != 0) {
                    sqlStr = "delete from ptop_account_info where id = " + accountInfo.getId();
                    try {
                        database.execSQL(sqlStr);
                    } catch (SQLiteException ex) {
                        jsonArray.put(ex.getMessage());
                    }
                } else {
                    accountInfoDao = daoSession.getAccountInfoDao();
                    accountInfoDao.detachAll();
                    QueryBuilder<AccountInfo> queryBuilder = accountInfoDao.queryBuilder();
                    List<AccountInfo> accountInfoLocalList = queryBuilder.where(queryBuilder.or(
                            queryBuilder.and(
                                    AccountInfoDao.Properties.Uid.eq(accountInfo.getUid()),
                                    AccountInfoDao.Properties.Cid.eq(accountInfo.getCid()),
                                    AccountInfoDao.Properties.AddTime.eq(accountInfo.getAddTime())),
                            AccountInfoDao.Properties.Id.eq(accountInfo.getId()))).list();
                    try {
                        int accountCount = accountInfoLocalList.size();
                        if (accountCount > 0) {  //存在account 需要更新线下
                            AccountInfo recordTmp = accountInfoLocalList.get(0);
                            if (accountInfo.getId() == recordTmp.getId()) {//id相等
                                if (accountInfo.getUpdateTime().compareTo(recordTmp.getUpdateTime()) > 0) {//更新时间大

                                    try {
                                        // As in the investment step, the earlier OR condition is
                                        // still on the builder and this id is added to it.
                                        List<AccountInfo> accountInfosReplace = queryBuilder.where(
                                                AccountInfoDao.Properties.Id.eq(accountInfo.getId())).list();
                                        for (AccountInfo info : accountInfosReplace) {
                                            info.setUid(accountInfo.getUid());
                                            info.setCid(accountInfo.getCid());
                                            info.setAccountName(accountInfo.getAccountName());
                                            info.setAccountPwdTips(accountInfo.getAccountPwdTips());
                                            info.setAccountMoney(accountInfo.getAccountMoney());
                                            info.setReceivedProfit(accountInfo.getReceivedProfit());
                                            info.setReceivedReward(accountInfo.getReceivedReward());
                                            info.setTotalInvest(accountInfo.getTotalInvest());
                                            info.setAddTime(accountInfo.getAddTime());
                                            info.setUpdateTime(accountInfo.getUpdateTime());
                                            info.setLastSynTime(accountInfo.getLastSynTime());
                                            info.setIsmodified(0);
                                        }
                                        accountInfoDao.updateInTx(accountInfosReplace);
                                    } catch (SQLiteException ex) {
                                        jsonArray.put(ex.getMessage());
                                    }

                                }
                            }

                        } else {

                            // New accounts are stored as in step with the server.
                            accountInfo.setIsmodified(0);
                            try {

                                accountInfoDao.insertInTx(accountInfo);
                            } catch (SQLiteException ex) {
                                jsonArray.put(ex.getMessage());
                            }

                        }

                    } catch (Exception ex) {
                        jsonArray.put(ex.getMessage());
                    }

                }

            }
            // This runs after the account loop so newly inserted accounts already have a localid.
            // Rows whose accountid matches no account get NULL, since the subquery then returns no
            // row.
            sqlStr = "update Investrecord set accountlocalid = (select localid from ptop_account_info where id = Investrecord.accountid)";
            database.execSQL(sqlStr);
            sqlStr = "update Investrecord_sec set accountlocalid = (select localid from ptop_account_info where id = Investrecord_sec.accountid)";
            database.execSQL(sqlStr);
            // Repayments whose localiid is still 0 were not linked to any local investment by the
            // steps above and are removed here. New repayments are stored with 0 for this reason,
            // so this must stay after the investment loop.
            String sqlInvestrecordSec = "delete from Investrecord_sec where localiid = 0";
            database.execSQL(sqlInvestrecordSec);
        } catch (SQLiteException e) {
            e.printStackTrace();
            jsonArray.put(e.getMessage());
        }

        if (jsonArray.length() > 0) {
            PostErrorLog.PostError("线上到本地数据库操作", jsonArray.toString(), "");
        }
        return jsonArray;
    }

    // 添加异常日志
    public void insertExceptionLog(PtopExceptionLog ptopExceptionLog) {
        PtopExceptionLogDao ptopExceptionLogDao = daoSession.getPtopExceptionLogDao();
        ptopExceptionLogDao.detachAll();
        ptopExceptionLogDao.insertInTx(ptopExceptionLog);
    }

    // 线上到线下同步账户的请求数据
    public RequestBean<RequestOn2OffData> getAccountOn2Off() {
        AccountInfoDao accountInfoDao = daoSession.getAccountInfoDao();
        accountInfoDao.loadAll();
        String uid = LoginManager.getInstance().getUid();
        accountInfoDao.detachAll();
        RequestBean<RequestOn2OffData> requestBean = new RequestBean<>();
        RequestOn2OffData requestOn2OffData = new RequestOn2OffData();
        List<String> fields = new ArrayList<>();
        requestBean.setData(requestOn2OffData);
        requestOn2OffData.setFields(fields);
        // The newest in-step account of this user gives the update time from which server changes
        // are requested.
        AccountInfo accountInfo = accountInfoDao.queryBuilder().
                where(AccountInfoDao.Properties.Uid.eq(uid))
                .where(AccountInfoDao.Properties.Ismodified.eq(0))
                .orderDesc(AccountInfoDao.Properties.UpdateTime).limit(1)
                .build().forCurrentThread()
                .unique();
        if (accountInfo == null) {
            // This fixed time is sent when the user has no in-step account row locally.
            requestOn2OffData.setLastUpdateTime("0000-00-00 00:00:00");
        } else {
            requestOn2OffData.setLastUpdateTime(accountInfo.getUpdateTime());
        }

        requestOn2OffData.setUid(uid);

        return requestBean;
    }

    // 线下到线上账户同步的数据
    public RequestBean<RequestAccountOff2OnData> getAccountOff2On() {

        String uid = LoginManager.getInstance().getUid();
        AccountInfoDao accountInfoDao = daoSession.getAccountInfoDao();

        RequestBean<RequestAccountOff2OnData> requestBean = new RequestBean<>();

        RequestAccountOff2OnData requestOff2OnData = new RequestAccountOff2OnData();

        List<AccountInfo> accountInfoL = new ArrayList<>();
        requestBean.setData(requestOff2OnData);
        requestOff2OnData.setAccountInfoList(accountInfoL);

        accountInfoDao.detachAll();

        // At most 50 changed accounts of this user are sent per call; the rest wait for a later
        // call.
        List<AccountInfo> accountInfos = accountInfoDao.queryBuilder().
                where(AccountInfoDao.Properties.Uid.eq(uid)).
                where(AccountInfoDao.Properties.Ismodified.notEq(0))
                .limit(50).build().forCurrentThread()
                .list();

        for (AccountInfo accountInfo : accountInfos) {
            int ismodified = accountInfo.getIsmodified();
            int id = accountInfo.getId();

            if (ismodified != 0) {

                // A row without a server id (id 0) is sent as ismodified 1 unless it is marked 3.
                // The change is only on the entity and is not written to the database.
                if (id == 0 && ismodified != 3) {
                    accountInfo.setIsmodified(1);
                }
                accountInfoL.add(accountInfo);
            }
        }

        return requestBean;
    }

    // 线上到线下同步投资记录的请求数据
    public RequestBean<RequestOn2OffData> getP2pOn2Off() {

        InvestrecordDao investrecordDao = daoSession.getInvestrecordDao();
        String uid = LoginManager.getInstance().getUid();
        investrecordDao.detachAll();
        RequestBean<RequestOn2OffData> requestBean = new RequestBean<>();
        RequestOn2OffData requestOn2OffData = new RequestOn2OffData();
        List<String> fields = new ArrayList<>();
        requestBean.setData(requestOn2OffData);
        requestOn2OffData.setFields(fields);
        // Unlike the account builder, this takes the update time from rows that have a server id,
        // whatever their ismodified value.
        Investrecord investrecord = investrecordDao.queryBuilder().where(
                InvestrecordDao.Properties.Uid.eq(uid))
                .where(InvestrecordDao.Properties.Id.notEq(0))
                .orderDesc(InvestrecordDao.Properties.Updatetime).limit(1)
                .build().forCurrentThread()
                .unique();
        if (investrecord == null) {
            requestOn2OffData.setLastUpdateTime("0000-00-00 00:00:00");
        } else {
            requestOn2OffData.setLastUpdateTime(investrecord.getUpdatetime());
        }
        requestOn2OffData.setUid(uid);
        return requestBean;
    }

    // 线下到线上同步的数据
    public RequestBean<RequestP2pOff2OnData> getP2pOff2On() {

        RequestBean<RequestP2pOff2OnData> requestP2pOff2OnDataRequestBean = new RequestBean<>();
        RequestP2pOff2OnData requestP2POff2OnData = new RequestP2pOff2OnData();
        requestP2pOff2OnDataRequestBean.setData(requestP2POff2OnData);
        List<Investrecord> investrecords = new ArrayList<>();
        requestP2POff2OnData.setInvestrecordList(investrecords);
        String uid = LoginManager.getInstance().getUid();
        InvestrecordDao investrecordDao = daoSession.getInvestrecordDao();
        InvestrecordSecDao investrecordSecDao = daoSession.getInvestrecordSecDao();
        investrecordDao.detachAll();    //每次查询前重置缓存区

        // At most 50 changed investments of this user are sent per call.
        List<Investrecord> investrecordList = investrecordDao.queryBuilder().
                where(InvestrecordDao.Properties.Uid.eq(uid))
                .where(InvestrecordDao.Properties.Ismodified.notEq(0))
                .limit(50).build().forCurrentThread().list();
        for (Investrecord investrecord : investrecordList) {

            int ismodified = investrecord.getIsmodified();
            int id = investrecord.getId();
            long iid = investrecord.getLocalid();
            String iUuid = investrecord.getUuid();

            if (ismodified != 0) {
                // Records that have a server id and are marked 3 are sent without a repayment
                // list.
                if (id != 0 && ismodified == 3) {
                    investrecords.add(investrecord);
                    continue;
                }

                if (investrecord.getId() == 0 && ismodified != 3) {
                    investrecord.setIsmodified(1);
                }
                investrecords.add(investrecord);

                investrecordSecDao.detachAll();
                // Repayments are found by the investment's uuid, so records that have no server id
                // yet still bring their repayments.
                List<InvestrecordSec> jj = investrecordSecDao.queryBuilder().where(
                        InvestrecordSecDao.Properties.IUuid.eq(iUuid))
                        .where(InvestrecordSecDao.Properties.Ismodified.notEq(0))
                        .build().forCurrentThread()
                        .list();
                List<InvestrecordSec> investrecordSecs = new ArrayList<>();
                for (InvestrecordSec s : jj) {
                    // A repayment never uploaded (id 0) and marked 3 is deleted locally and not
                    // sent.
                    if (s.getId() == 0 && s.getIsmodified() == 3) {      //线上流水id=0， 线下ismodified=3 删除此流水
                        investrecordSecDao.detachAll();
                        investrecordSecDao.deleteInTx(s);
                        continue;
                    }

                    long id1 = s.getId();
                    int ismodified1 = s.getIsmodified();
                    if (ismodified1 != 0) {
                        // As with investments, a repayment without a server id goes out as
                        // ismodified 1 unless it is marked 3, and only the entity is changed.
                        if (s.getId() == 0 && ismodified1 != 3) {
                            s.setIsmodified(1);
                        }
                        investrecordSecs.add(s);
                    }
                }

                investrecord.setRepayList(investrecordSecs);
            }
        }
        return requestP2pOff2OnDataRequestBean;
    }

    // 基金同步的数据
    public RequestBean<RequestOn2OffData> getFundOn2Off() {

        InvestFundDao investFundDao = daoSession.getInvestFundDao();
        investFundDao.detachAll();

        String uid = LoginManager.getInstance().getUid();
        RequestBean<RequestOn2OffData> requestBean = new RequestBean<>();
        RequestOn2OffData requestOn2OffData = new RequestOn2OffData();
        requestBean.setData(requestOn2OffData);
        List<String> fields = new ArrayList<>();
        requestOn2OffData.setFields(fields);

        requestOn2OffData.setUid(uid);

        // The newest fund row with a server id gives the time from which server changes are
        // requested. When there is none, the fixed zero time is sent.
        InvestFund investFund = investFundDao
                .queryBuilder()
                .where(InvestFundDao.Properties.Uid.eq(uid))
                .where(InvestFundDao.Properties.Id.notEq(0))
                .orderDesc(InvestFundDao.Properties.UpdateTime)
                .limit(1)
                .build()
                .forCurrentThread()
                .unique();

        if (investFund == null) {
            requestOn2OffData.setLastUpdateTime("0000-00-00 00:00:00");
        } else {
            requestOn2OffData.setLastUpdateTime(investFund.getUpdateTime());
        }

        return requestBean;
    }

}
