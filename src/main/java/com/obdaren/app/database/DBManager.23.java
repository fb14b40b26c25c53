package com.obdaren.app.database;

import android.text.TextUtils;
import cn.belbelor.browser_chat.util.LoginManager;
import com.obdaren.app.bean.syncbean.RequestBankOff2OnData;
import com.obdaren.app.bean.syncbean.RequestBean;
import com.obdaren.app.bean.syncbean.RequestExceptionOff2OnData;
import com.obdaren.app.bean.syncbean.RequestFundOff2OnData;
import com.obdaren.app.bean.syncbean.RequestLogOff2OnData;
import com.obdaren.app.bean.syncbean.RequestMoneyFundOff2OnData;
import com.obdaren.app.bean.syncbean.RequestOn2OffData;
import com.obdaren.app.bean.syncbean.RequestOplogOff2OnData;
import com.obdaren.app.bean.syncbean.RequestStockOff2OnData;
import com.obdaren.app.bean.syncbean.ResponseAccountsData;
import com.obdaren.app.bean.syncbean.SuccessBean;
import com.obdaren.app.bean.syncbean.SyncResponseData;
import com.obdaren.app.database.bean.AccountInfo;
import com.obdaren.app.database.bean.InvestBank;
import com.obdaren.app.database.bean.InvestFund;
import com.obdaren.app.database.bean.InvestMoneyFund;
import com.obdaren.app.database.bean.InvestOplog;
import com.obdaren.app.database.bean.InvestStock;
import com.obdaren.app.database.bean.Investrecord;
import com.obdaren.app.database.bean.InvestrecordLog;
import com.obdaren.app.database.bean.PtopExceptionLog;
import com.obdaren.app.database.dao.AccountInfoDao;
import com.obdaren.app.database.dao.DaoSession;
import com.obdaren.app.database.dao.InvestBankDao;
import com.obdaren.app.database.dao.InvestFundDao;
import com.obdaren.app.database.dao.InvestMoneyFundDao;
import com.obdaren.app.database.dao.InvestOplogDao;
import com.obdaren.app.database.dao.InvestStockDao;
import com.obdaren.app.database.dao.InvestrecordDao;
import com.obdaren.app.database.dao.InvestrecordLogDao;
import com.obdaren.app.database.dao.PtopExceptionLogDao;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Builds the sync request bodies for each investment table and applies server sync responses to
 * the local greenDAO tables. Each Off2On method gathers local rows not yet uploaded (ismodified !=
 * 0). Each On2Off method reports the newest update time the device already holds, so the server
 * can reply with what changed since then.
 */
public class DBManager {
    private DaoSession daoSession;
    /**
     * All stored times use this fixed-width, zero-padded pattern, the same shape as the
     * "0000-00-00 00:00:00" placeholder. Because of that, comparing two stamps as strings gives
     * the same order as comparing them as times. SimpleDateFormat keeps mutable state, so calls to
     * format from several threads at once need outside locking.
     */
    private SimpleDateFormat mDateFormat = new SimpleDateFormat(
            "yyyy-MM-dd HH:mm:ss");

    public RequestBean<RequestFundOff2OnData> getFundOff2On() {
        // 初始化
        InvestFundDao investFundDao = daoSession.getInvestFundDao();
        // detachAll empties greenDAO's identity scope, so the query below builds fresh entity
        // objects. Without it, cached objects holding in-memory ismodified changes from an earlier
        // call could be returned.
        investFundDao.detachAll();
        String uid = LoginManager.getInstance().getUid();
        RequestBean<RequestFundOff2OnData> requestBean = new RequestBean<RequestFundOff2OnData>();
        RequestFundOff2OnData requestFundOff2OnData = new RequestFundOff2OnData();

        List<InvestFund> insertInvestFundList = new ArrayList<InvestFund>();
        requestFundOff2OnData.setInvestFundList(insertInvestFundList);
        requestBean.setData(requestFundOff2OnData);
        // 构建查询条件，此处查询当前用户，修改过的个人资产对象，limit 限制必须大于等于 1
        List<InvestFund> updateInvestFundList = investFundDao.queryBuilder()
                .where(InvestFundDao.Properties.Uid.eq(uid))
                .where(InvestFundDao.Properties.Ismodified.notEq(0)).limit(50)
                .build().forCurrentThread().list();
        // 遍历个人资产对象集合，放到 insertInvestFundList 中
        for (InvestFund investFund : updateInvestFundList) {
            Long id = investFund.getId();

            int ismodified = investFund.getIsmodified();
            if (ismodified != 0) {
                // Id 0 means the row has no server id yet. Unless it is marked 3, it is sent as a
                // new row (1). This change is made only on the in-memory object and is not written
                // back here.
                if (id == 0 && ismodified != 3) {
                    // 该资产对象是本地新增的
                    investFund.setIsmodified(1);
                }
                insertInvestFundList.add(investFund);
            }
        }
        return requestBean;
    }

    public RequestBean<RequestOn2OffData> getMoneyFundOn2Off() {
        // 初始化
        String uid = LoginManager.getInstance().getUid();
        InvestMoneyFundDao investMoneyFundDao = daoSession
                .getInvestMoneyFundDao();
        investMoneyFundDao.detachAll();
        RequestBean<RequestOn2OffData> requestBean = new RequestBean<RequestOn2OffData>();
        RequestOn2OffData requestOn2OffData = new RequestOn2OffData();
        List<String> fieldList = new ArrayList<String>();
        requestBean.setData(requestOn2OffData);
        requestOn2OffData.setUid(uid);
        requestOn2OffData.setFields(fieldList);
        investMoneyFundDao.detachAll();
        // 查询当前用户已同步（id 不为 0）且最近更新的一条记录
        InvestMoneyFund moneyFund = investMoneyFundDao
                .queryBuilder().where(InvestMoneyFundDao.Properties.Uid.eq(uid))
                .where(InvestMoneyFundDao.Properties.Id.notEq(0))
                .orderDesc(InvestMoneyFundDao.Properties.UpdateTime).limit(1)
                .build().forCurrentThread().unique();

        // With no synced row, the placeholder is sent instead of a real time, so the request asks
        // for everything.
        if (moneyFund == null) {
            requestOn2OffData.setLastUpdateTime("0000-00-00 00:00:00");
        } else {
            requestOn2OffData.setLastUpdateTime(moneyFund.getUpdateTime());
        }
        return requestBean;
    }

    public RequestBean<RequestMoneyFundOff2OnData> getMoneyFundOff2On() {
        // 初始化
        InvestMoneyFundDao investMoneyFundDao = daoSession
                .getInvestMoneyFundDao();
        investMoneyFundDao.detachAll();
        RequestBean<RequestMoneyFundOff2OnData> requestBean = new RequestBean<RequestMoneyFundOff2OnData>();
        RequestMoneyFundOff2OnData requestMoneyFundOff2On = new RequestMoneyFundOff2OnData();
        requestBean.setData(requestMoneyFundOff2On);
        List<InvestMoneyFund> insertInvestMoneyFundList = new ArrayList<InvestMoneyFund>();
        requestMoneyFundOff2On
                .setInvestMoneyFundList(insertInvestMoneyFundList);
        // 构建查询条件，此处查询当前用户，修改过的个人资产对象，limit 限制必须大于等于 1
        String uid = LoginManager.getInstance().getUid();
        List<InvestMoneyFund> updateInvestMoneyFundList = investMoneyFundDao
                .queryBuilder().where(InvestMoneyFundDao.Properties.Uid.eq(uid))
                .where(InvestMoneyFundDao.Properties.Ismodified.notEq(0))
                .limit(50).build().forCurrentThread().list();
        // 遍历个人资产对象集合，放到 insertInvestMoneyFundList 中
        for (InvestMoneyFund investMoneyFund : updateInvestMoneyFundList) {
            // Unboxed into a primitive long for the comparison with 0 below.
            long moneyFundId = investMoneyFund.getId();

            int ismodified = investMoneyFund.getIsmodified();

            if (ismodified != 0) {
                // Same rule as in getFundOff2On: a row with no server id that is not marked 3 is
                // sent as new (1).
                if (moneyFundId == 0 && ismodified != 3) {
                    // 该资产对象是本地新增的
                    investMoneyFund.setIsmodified(1);
                }
                insertInvestMoneyFundList.add(investMoneyFund);
            }
        }
        return requestBean;
    }

    public RequestBean<RequestOn2OffData> getStockOn2Off() {
        // 初始化
        String uid = LoginManager.getInstance().getUid();
        InvestStockDao investStockDao = daoSession.getInvestStockDao();
        investStockDao.detachAll();
        RequestBean<RequestOn2OffData> requestBean = new RequestBean<RequestOn2OffData>();
        RequestOn2OffData requestOn2OffData = new RequestOn2OffData();
        List<String> fieldList = new ArrayList<String>();
        requestBean.setData(requestOn2OffData);
        requestOn2OffData.setUid(uid);
        requestOn2OffData.setFields(fieldList);

        // 查询当前用户已同步（id 不为 0）且最近更新的一条记录
        InvestStock stock = investStockDao.queryBuilder()
                .where(InvestStockDao.Properties.Uid.eq(uid))
                .where(InvestStockDao.Properties.Id.notEq(0))
                .orderDesc(InvestStockDao.Properties.UpdateTime).limit(1)
                .build().forCurrentThread().unique();

        if (stock == null) {
            requestOn2OffData.setLastUpdateTime("0000-00-00 00:00:00");
        } else {
            requestOn2OffData.setLastUpdateTime(stock.getUpdateTime());
        }
        return requestBean;
    }

    public RequestBean<RequestStockOff2OnData> getStockOff2On() {
        // 初始化
        InvestStockDao investStockDao = daoSession.getInvestStockDao();
        investStockDao.detachAll();
        RequestBean<RequestStockOff2OnData> requestBean = new RequestBean<RequestStockOff2OnData>();
        RequestStockOff2OnData requestStockOff2OnData = new RequestStockOff2OnData();
        requestBean.setData(requestStockOff2OnData);
        List<InvestStock> insertInvestStockList = new ArrayList<InvestStock>();
        requestStockOff2OnData.setInvestStockList(insertInvestStockList);
        // 构建查询条件，此处查询当前用户，修改过的个人资产对象，limit 限制必须大于等于 1
        String uid = LoginManager.getInstance().getUid();
        // Same 50-row cap as the other Off2On methods. The remaining rows wait for the next call.
        List<InvestStock> updateInvestStockList = investStockDao.queryBuilder()
                .where(InvestStockDao.Properties.Uid.eq(uid))
                .where(InvestStockDao.Properties.Ismodified.notEq(0)).limit(50)
                .build().forCurrentThread().list();
        // 遍历个人资产对象集合，放到 insertInvestStockList 中
        for (InvestStock investStock : updateInvestStockList) {
            long stockId = investStock.getId();
            int ismodified = investStock.getIsmodified();

            if (ismodified != 0) {
                // A stock row without a server id and not marked 3 goes up as new (1). The change
                // is in memory only.
                if (stockId == 0 && ismodified != 3) {
                    // 该资产对象是本地新增的
                    investStock.setIsmodified(1);
                }
                insertInvestStockList.add(investStock);
            }
        }
        return requestBean;
    }

    public RequestBean<RequestOn2OffData> getBankOn2Off() {
        // 初始化
        String uid = LoginManager.getInstance().getUid();
        InvestBankDao investBankDao = daoSession.getInvestBankDao();
        investBankDao.detachAll();
        RequestBean<RequestOn2OffData> requestBean = new RequestBean<RequestOn2OffData>();
        RequestOn2OffData requestOn2OffData = new RequestOn2OffData();
        List<String> fieldList = new ArrayList<String>();
        requestBean.setData(requestOn2OffData);
        requestOn2OffData.setUid(uid);
        requestOn2OffData.setFields(fieldList);

        // 查询当前用户已同步（id 不为 0）且最近更新的一条记录
        InvestBank bank = investBankDao.queryBuilder()
                .where(InvestBankDao.Properties.Uid.eq(uid))
                .where(InvestBankDao.Properties.Id.notEq(0))
                .orderDesc(InvestBankDao.Properties.UpdateTime).limit(1)
                .build().forCurrentThread().unique();

        if (bank == null) {
            requestOn2OffData.setLastUpdateTime("0000-00-00 00:00:00");
        } else {
            requestOn2OffData.setLastUpdateTime(bank.getUpdateTime());
        }
        return requestBean;
    }

    public RequestBean<RequestBankOff2OnData> getBankOff2On() {
        // 初始化
        InvestBankDao investBankDao = daoSession.getInvestBankDao();
        investBankDao.detachAll();
        RequestBean<RequestBankOff2OnData> requestBean = new RequestBean<RequestBankOff2OnData>();
        RequestBankOff2OnData requestBankOff2OnData = new RequestBankOff2OnData();
        requestBean.setData(requestBankOff2OnData);
        List<InvestBank> insertInvestBankList = new ArrayList<InvestBank>();
        requestBankOff2OnData.setInvestBankList(insertInvestBankList);
        // 构建查询条件，此处查询当前用户，修改过的个人资产对象，limit 限制必须大于等于 1
        String uid = LoginManager.getInstance().getUid();
        List<InvestBank> updateInvestBankList = investBankDao.queryBuilder()
                .where(InvestBankDao.Properties.Uid.eq(uid))
                .where(InvestBankDao.Properties.Ismodified.notEq(0))
                .limit(50).build().forCurrentThread().list();
        // 遍历个人资产对象集合，放到 insertInvestBankList 中
        for (InvestBank investBank : updateInvestBankList) {
            long investBankId = investBank.getId();
            int ismodified = investBank.getIsmodified();
            String expDate = investBank.getExpirationDate();

            // An empty or "0" expiration date is replaced by the zero placeholder before upload.
            // This changes only the in-memory object, not the stored row.
            if (TextUtils.isEmpty(expDate) || expDate.equals("0")) {
                investBank.setExpirationDate("0000-00-00 00:00:00");
            }

            if (ismodified != 0) {
                // A bank row without a server id and not marked 3 goes up as new (1).
                if (investBankId == 0 && ismodified != 3) {
                    // 该资产对象是本地新增的
                    investBank.setIsmodified(1);
                }
                insertInvestBankList.add(investBank);
            }
        }
        return requestBean;
    }

    public RequestBean<RequestOn2OffData> getInvestLogOn2Off() {
        // 初始化
        String uid = LoginManager.getInstance().getUid();
        InvestrecordLogDao investrecordLogDao = daoSession
                .getInvestrecordLogDao();
        investrecordLogDao.detachAll();
        investrecordLogDao.loadAll();
        RequestBean<RequestOn2OffData> requestBean = new RequestBean<RequestOn2OffData>();
        RequestOn2OffData requestOn2OffData = new RequestOn2OffData();
        List<String> fieldList = new ArrayList<String>();
        requestBean.setData(requestOn2OffData);
        requestOn2OffData.setUid(uid);
        requestOn2OffData.setFields(fieldList);
        // 查询当前用户已同步（id 不为 0）且最近更新的一条记录
        InvestrecordLog log = investrecordLogDao
                .queryBuilder()
                .where(InvestrecordLogDao.Properties.Uid.eq(uid))
                .where(InvestrecordLogDao.Properties.Id.notEq(0))
                .orderDesc(InvestrecordLogDao.Properties.Updatetime).limit(1)
                .build().forCurrentThread().unique();
        if (log == null) {
            requestOn2OffData.setLastUpdateTime("0000-00-00 00:00:00");
        } else {
            requestOn2OffData.setLastUpdateTime(log.getUpdatetime());
        }
        return requestBean;
    }

    public RequestBean<RequestLogOff2OnData> getInvestLogOff2On() {
        // 初始化
        InvestrecordLogDao investrecordLogDao = daoSession
                .getInvestrecordLogDao();
        investrecordLogDao.detachAll();
        RequestBean<RequestLogOff2OnData> requestBean = new RequestBean<RequestLogOff2OnData>();
        RequestLogOff2OnData requestLogOff2OnData = new RequestLogOff2OnData();
        requestBean.setData(requestLogOff2OnData);
        List<InvestrecordLog> insertInvestRecordLogList = new ArrayList<InvestrecordLog>();
        requestLogOff2OnData.setInvestrecordLogList(insertInvestRecordLogList);
        // 构建查询条件，此处查询当前用户，修改过的个人资产对象，limit 限制必须大于等于 1
        String uid = LoginManager.getInstance().getUid();
        List<InvestrecordLog> updateInvestRecordLogList = investrecordLogDao
                .queryBuilder()
                .where(InvestrecordLogDao.Properties.Uid.eq(uid))
                .where(InvestrecordLogDao.Properties.Ismodified.notEq(0))
                .limit(50).build().forCurrentThread().list();
        for (InvestrecordLog investrecordLog : updateInvestRecordLogList) {
            Integer logId = investrecordLog.getId();
            Integer ismodified = investrecordLog.getIsmodified();
            // logId and ismodified are Integer, so the comparisons unbox them.
            if (logId == 0 && ismodified != 3) {
                // 该资产对象是本地新增的
                investrecordLog.setIsmodified(1);
            }
        }
        // The whole query result is added after the loop. Every row already passed the ismodified
        // != 0 filter, so nothing is skipped here.
        insertInvestRecordLogList.addAll(updateInvestRecordLogList);
        return requestBean;
    }

    public RequestBean<RequestOn2OffData> getOplogOn2Off() {
        // 初始化
        String uid = LoginManager.getInstance().getUid();
        InvestOplogDao investOplogDao = daoSession.getInvestOplogDao();
        investOplogDao.detachAll();
        RequestBean<RequestOn2OffData> requestBean = new RequestBean<RequestOn2OffData>();
        RequestOn2OffData requestOn2OffData = new RequestOn2OffData();
        List<String> fieldList = new ArrayList<String>();
        requestBean.setData(requestOn2OffData);
        requestOn2OffData.setUid(uid);
        requestOn2OffData.setFields(fieldList);
        // 查询当前用户已同步（id 不为 0）且最近更新的一条操作日志
        InvestOplog oplog = investOplogDao.queryBuilder()
                .where(InvestOplogDao.Properties.Uid.eq(uid))
                .where(InvestOplogDao.Properties.Id.notEq(0))
                .orderDesc(InvestOplogDao.Properties.Updatetime).limit(1)
                .build().forCurrentThread().unique();
        if (oplog == null) {
            requestOn2OffData.setLastUpdateTime("0000-00-00 00:00:00");
        } else {
            requestOn2OffData.setLastUpdateTime(oplog.getUpdatetime());
        }
        return requestBean;
    }

    public RequestBean<RequestOplogOff2OnData> getOplogOff2On() {
        // 初始化
        InvestOplogDao investOplogDao = daoSession.getInvestOplogDao();
        investOplogDao.detachAll();
        RequestBean<RequestOplogOff2OnData> requestBean = new RequestBean<RequestOplogOff2OnData>();
        RequestOplogOff2OnData requestPlogOff2OnData = new RequestOplogOff2OnData();
        requestBean.setData(requestPlogOff2OnData);
        List<InvestOplog> insertInvestOploglist = new ArrayList<InvestOplog>();
        requestPlogOff2OnData.setInvestOplogList(insertInvestOploglist);
        // 构建查询条件，此处查询当前用户，修改过的个人资产操作日志对象，limit 限制必须大于等于 1
        String uid = LoginManager.getInstance().getUid();
        List<InvestOplog> updatelist = investOplogDao.queryBuilder()
                .where(InvestOplogDao.Properties.Uid.eq(uid))
                .where(InvestOplogDao.Properties.Ismodified.notEq(0))
                .limit(50).build().forCurrentThread()
                .list();
        for (InvestOplog investOplog : updatelist) {
            Long invstOpLog_id = investOplog.getId();
            Integer ismodified = investOplog.getIsmodified();
            // An oplog row with no server id that is not marked 3 is sent as new (1).
            if (invstOpLog_id == 0 && ismodified != 3) {
                // 该资产操作日志对象是本地新增的
                investOplog.setIsmodified(1);
            }
        }
        // All queried rows are sent, with their ismodified values as adjusted above.
        insertInvestOploglist.addAll(updatelist);
        return requestBean;
    }
    
    public RequestBean<RequestExceptionOff2OnData> getExceptionLogOff2On() {
        PtopExceptionLogDao exceptionLogDao = daoSession
                .getPtopExceptionLogDao();
        String uid = LoginManager.getInstance().getUid();
        exceptionLogDao.detachAll();
        
        // 查询当前用户的异常日志，最多 50 条
        List<PtopExceptionLog> updatelist = exceptionLogDao.queryBuilder()
                .where(PtopExceptionLogDao.Properties.Uid.eq(uid))
                .limit(50)
                .build().forCurrentThread()
                .list();

        RequestBean<RequestExceptionOff2OnData> requestBean = new RequestBean<RequestExceptionOff2OnData>();
        RequestExceptionOff2OnData requestPlogOff2OnData = new RequestExceptionOff2OnData();
        requestBean.setData(requestPlogOff2OnData);
        // The query result list is handed over directly as the payload.
        requestPlogOff2OnData.setPtopExceptionLogList(updatelist);
        
        return requestBean;
    }
    
    // 登录后缺账户数据处理
    public void saveAccountOn2Off(ResponseAccountsData responseAccountsData) {
        Date currentDate = new Date();
        AccountInfoDao accountInfoDao;
        // A null response or an empty account list leaves the local table untouched.
        if (responseAccountsData == null) {
            return;
        }
        List<AccountInfo> accountInfoList = responseAccountsData.getAccounts();
        if (accountInfoList == null || accountInfoList.size() == 0) {
            return;
        }
        accountInfoDao = daoSession.getAccountInfoDao();
        LoginManager.getInstance().getUid();

        for (AccountInfo respAccounts : accountInfoList) {
            // Clears greenDAO's identity cache on every pass so the uuid lookup reads the row as
            // stored, not an object left over from an earlier pass. unique() expects at most one
            // row per uuid.
            accountInfoDao.detachAll();
            String resp_uuid = respAccounts.getUuid();
            AccountInfo localAccount = accountInfoDao.queryBuilder()
                    .where(AccountInfoDao.Properties.Uuid.eq(resp_uuid))
                    .unique();
            AccountInfo accountInfo;
            if (localAccount != null) {
                int delflag = respAccounts.getDelflag();
                // A non-zero delflag from the server removes the matching local account, and
                // nothing is written back for it.
                if (delflag != 0) {
                    // 服务器已删除，删除本地账户
                    accountInfoDao.deleteInTx(localAccount);
                    continue;
                }

                // 服务器数据较新时用服务器数据覆盖本地数据，保留本地 localid
                if (respAccounts.getUpdateTime().compareToIgnoreCase(localAccount.getLocalUpdatetime()) > 0) {
                    accountInfo = respAccounts;
                    // The server object replaces the local one, but it carries over the local
                    // localid so the later insertOrReplace targets the existing local row.
                    accountInfo.setLocalid(localAccount.getLocalid());
                    accountInfo.setIsmodified(0);
                } else {
                    accountInfo = localAccount;
                }
            } else {
                // 本地不存在且服务器已删除的账户不保存
                int delflag = respAccounts.getDelflag();
                // Accounts the server has deleted and the device never had are skipped.
                if (delflag != 0) {
                    continue;
                }
                accountInfo = respAccounts;
                accountInfo.setIsmodified(0);
            }
            // Both branches end here. Even when the local row wins, it takes the server's
            // updateTime and gets a fresh localUpdatetime.
            accountInfo.setUpdateTime(respAccounts.getUpdateTime());
            accountInfo.setLocalUpdatetime(mDateFormat.format(currentDate));
            accountInfoDao.insertOrReplaceInTx(accountInfo);
        }
    }
    
    public void saveAccountOff2On(SyncResponseData syncResponseData) {
        if (syncResponseData == null) {
            return;
        }
        List<SuccessBean> successBeanList = syncResponseData
                .getSuccessBeanList();
        // A response without a success list changes nothing locally.
        if (successBeanList == null) {
            return;
        }
        AccountInfoDao accountInfoDao = daoSession.getAccountInfoDao();
        InvestrecordDao investrecordDao = daoSession.getInvestrecordDao();

        Date currentDate = new Date();
        for (SuccessBean successBean : successBeanList) {
            accountInfoDao.detachAll();
            investrecordDao.detachAll();

            String localUuid = successBean.getUuid();
            AccountInfo localAccount = accountInfoDao.queryBuilder()
                    .where(AccountInfoDao.Properties.Uuid.eq(localUuid))
                    .unique();
            // A row marked 3 was deleted locally. Once the server reports the sync succeeded, the
            // local row is removed for good instead of being reset to 0.
            if (3 == localAccount.getIsmodified()) {
                // 该资产对象本地删除
                accountInfoDao.deleteInTx(localAccount);
                continue;
            }
            localAccount.setUpdateTime(successBean.getUpdateTime());
            // A server id of 0 means no id was assigned in this response, so the existing local id
            // is kept.
            localAccount.setId(successBean.getId() == 0 ? localAccount
                    .getId() : successBean.getId());
            localAccount.setLocalUpdatetime(mDateFormat
                    .format(currentDate));
            // Resetting to 0 takes the account out of every later Off2On query.
            localAccount.setIsmodified(0);
            accountInfoDao.updateInTx(localAccount);

            // 服务器返回的accountid修改原始accountid
            int accountId = localAccount.getId();
            // Records are linked to the account through accountlocalid. Rewriting their accountid
            // makes them point at the server-side id from now on.
            List<Investrecord> investrecordList = investrecordDao
                    .queryBuilder()
                    .where(InvestrecordDao.Properties.Accountlocalid.eq(localAccount.getLocalid()))
                    .list();
            for (Investrecord investrecord : investrecordList) {
                investrecord.setAccountid(successBean.getId() == 0 ? accountId
                        : successBean.getId());
            }
            investrecordDao.updateInTx(investrecordList);
        }
    }
}
