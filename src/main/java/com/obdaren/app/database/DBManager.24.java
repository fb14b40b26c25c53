package com.obdaren.app.database;

import cn.belbelor.browser_chat.util.LoginManager;
import com.obdaren.app.bean.syncbean.ResponseFundsData;
import com.obdaren.app.bean.syncbean.ResponseMoneyFundData;
import com.obdaren.app.bean.syncbean.ResponseP2pData;
import com.obdaren.app.bean.syncbean.ResponseStockData;
import com.obdaren.app.bean.syncbean.SuccessBean;
import com.obdaren.app.bean.syncbean.SucessRepayListBean;
import com.obdaren.app.bean.syncbean.SyncResponseData;
import com.obdaren.app.database.bean.AccountInfo;
import com.obdaren.app.database.bean.InvestFund;
import com.obdaren.app.database.bean.InvestMoneyFund;
import com.obdaren.app.database.bean.InvestOplog;
import com.obdaren.app.database.bean.InvestStock;
import com.obdaren.app.database.bean.Investrecord;
import com.obdaren.app.database.bean.InvestrecordSec;
import com.obdaren.app.database.dao.AccountInfoDao;
import com.obdaren.app.database.dao.DaoSession;
import com.obdaren.app.database.dao.InvestFundDao;
import com.obdaren.app.database.dao.InvestMoneyFundDao;
import com.obdaren.app.database.dao.InvestOplogDao;
import com.obdaren.app.database.dao.InvestStockDao;
import com.obdaren.app.database.dao.InvestrecordDao;
import com.obdaren.app.database.dao.InvestrecordSecDao;
import com.orhanobut.logger.Logger;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import org.greenrobot.greendao.query.Query;

/**
 * Merges server sync data into the local greenDAO tables. The On2Off methods apply data downloaded
 * from the server. The Off2On methods apply the server's acknowledgement of locally changed rows.
 * daoSession must be set before any method is called.
 */
public class DBManager {
    private DaoSession daoSession;
    /**
     * Update times are compared as plain strings throughout, which orders them correctly only
     * because this pattern is fixed-width, zero-padded and goes from the largest unit to the
     * smallest. For example "... 10:05:00" sorts after "... 09:59:59". Server times must use the
     * same layout. This one formatter instance is shared by every method, and SimpleDateFormat
     * keeps internal state, so these methods must not run at the same time on different threads.
     */
    private SimpleDateFormat mDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    /**
     * 保存P2P数据至本地
     */
    public void saveP2pOn2Off(ResponseP2pData responseP2pData) {
        long start_time = System.currentTimeMillis();

        Logger.e("开始保存P2p数据:" + start_time);

        AccountInfoDao accountInfoDao = daoSession.getAccountInfoDao();
        InvestrecordDao investrecordDao = daoSession.getInvestrecordDao();
        InvestrecordSecDao investrecordSecDao = daoSession.getInvestrecordSecDao();

        String uid = LoginManager.getInstance().getUid();

        // Clears the identity scope so the account lookups below read rows from the database
        // instead of earlier cached entity instances.
        accountInfoDao.detachAll();

        //按服务器id查询当前用户的账户
        Query<AccountInfo> accountInfoQuery = accountInfoDao
                .queryBuilder()
                .where(AccountInfoDao.Properties.Uid.eq(uid))
                .where(AccountInfoDao.Properties.Id.eq(""))
                .build()
                .forCurrentThread();

        //按uuid查询本地P2P
        Query<Investrecord> investrecordQuery =
                investrecordDao.queryBuilder().where(InvestrecordDao.Properties.Uuid.eq(""))
                        .build()
                        .forCurrentThread();

        List<Investrecord> invests = responseP2pData.getInvests();

        if (invests != null) {

            // One timestamp is used for the whole batch, so every row written in this sync gets
            // the same localUpdatetime.
            String local_update_time = mDateFormat.format(new Date());

            List<Investrecord> insertInvestrecordList = new ArrayList<>();

            int investLength = invests.size();

            for (int i = 0; i < investLength; i++) {
                Investrecord investrecord = invests.get(i);
                String uuid = investrecord.getUuid();
                String updatetime = investrecord.getUpdatetime();

                if (uuid != null) {
                    // The compiled query is reused for every record and only its uuid parameter is
                    // rebound. Because of forCurrentThread, the query may only be used on the
                    // thread that built it. unique() expects at most one local row per uuid.
                    investrecordQuery.setParameter(0, uuid);
                    Investrecord localInvestrecord = investrecordQuery.unique();
                    if (localInvestrecord != null) {
                        //服务器端该p2p已被删除
                        if (investrecord.getDelflag() != 0) {
                            investrecordDao.deleteInTx(localInvestrecord);
                            investrecordSecDao.queryBuilder()
                                    .where(InvestrecordSecDao.Properties.IUuid.eq(uuid))
                                    .buildDelete()
                                    .forCurrentThread()
                                    .executeDeleteWithoutDetachingEntities();
                            continue;
                        }
                        if (investrecord.getUpdatetime().compareToIgnoreCase(
                                localInvestrecord.getLocalUpdatetime()) > 0) {
                            // Reusing the local primary key makes insertOrReplace overwrite the
                            // existing row instead of adding a second row with the same uuid. The
                            // old repay rows are dropped here and rebuilt from repayList in the
                            // second loop.
                            investrecord.setLocalid(localInvestrecord.getLocalid());
                            investrecord.setIsmodified(0);
                            investrecordSecDao.queryBuilder()
                                    .where(InvestrecordSecDao.Properties.IUuid.eq(uuid))
                                    .buildDelete()
                                    .forCurrentThread()
                                    .executeDeleteWithoutDetachingEntities();
                        } else {
                            //保存repayList
                            List<InvestrecordSec> repayList = investrecord.getRepayList();
                            String origin_updatetime = investrecord.getUpdatetime();
                            // Copies the server updatetime onto the local copy before the equality
                            // check, so updatetime cannot be the field that makes them differ.
                            localInvestrecord.setUpdatetime(origin_updatetime);
                            if (!investrecord.equals(localInvestrecord)) {
                                investrecord.setLocalid(localInvestrecord.getLocalid());
                                investrecord.setIsmodified(0);
                                //删除之前关联的数据
                                investrecordSecDao.queryBuilder()
                                        .where(InvestrecordSecDao.Properties.IUuid
                                                .eq(localInvestrecord.getUuid()))
                                        .buildDelete()
                                        .forCurrentThread()
                                        .executeDeleteWithoutDetachingEntities();
                            } else {
                                // When nothing changed, only repay entries with a newer server
                                // time are written here. The parent keeps its local primary key so
                                // the batch write below replaces the same row.
                                investrecord.setLocalid(localInvestrecord.getLocalid());
                                if (repayList != null) {
                                    for (InvestrecordSec investrecordSec : repayList) {
                                        InvestrecordSec local_investrecordSec = investrecordSecDao
                                                .queryBuilder()
                                                .where(InvestrecordSecDao.Properties.Uuid
                                                        .eq(investrecordSec.getUuid()))
                                                .build()
                                                .forCurrentThread()
                                                .unique();
                                        if (local_investrecordSec != null) {
                                            //如果服务器端investrecordSec已删除则删除本地对应
                                            if (investrecordSec.getDelflag() != 0) {
                                                investrecordSecDao.deleteInTx(
                                                        local_investrecordSec);
                                                continue;
                                            }
                                            String local_updatetime = local_investrecordSec
                                                    .getUpdatetime();
                                            String server_updatetime = investrecordSec.getUpdatetime
                                                    ();
                                            // This compares against the local repay row's
                                            // updatetime. The second loop below compares against
                                            // its localUpdatetime instead.
                                            if (server_updatetime.compareToIgnoreCase(
                                                    local_updatetime) > 0) {
                                                investrecordSec.setLocalid(
                                                        local_investrecordSec.getLocalid());
                                                investrecordSec.setLocaliid(
                                                        local_investrecordSec.getLocaliid());
                                                investrecordSec.setIsmodified(0);
                                                investrecordSec.setAccountlocalid(
                                                        local_investrecordSec.getAccountlocalid());
                                                investrecordSec.setLocalUpdatetime(
                                                        local_update_time);
                                                investrecordSecDao.insertOrReplaceInTx
                                                        (investrecordSec);
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    } else {
                        //如果服务器端该条数据已删除紧跳过
                        if (investrecord.getDelflag() != 0) {
                            // A record that was deleted on the server and never stored locally has
                            // nothing to remove.
                            continue;
                        }
                        investrecord.setIsmodified(0);
                    }
                } else {
                    // Records without a uuid cannot be matched to a local row and are skipped.
                    continue;
                }
                //投资记录updatetime
                investrecord.setUpdatetime(updatetime);
                //投资记录localupdatetime
                investrecord.setLocalUpdatetime(local_update_time);
                //该投资记录为已从服务器端同步
                investrecord.setIsprocessed(1);
                //投资记录状态设置为0
                investrecord.setStatus(0);

                // A missing server account id is looked up as 0. If no local account matches,
                // accountlocalid is set to 0.
                int accountid = 0;

                if (investrecord.getAccountid() != null) {
                    accountid = investrecord.getAccountid();
                }

                //查询jj账户
                accountInfoQuery.setParameter(1, accountid);

                AccountInfo accountInfo = accountInfoQuery.unique();

                if (accountInfo == null) {
                    //没有找到对应账户
                    investrecord.setAccountlocalid(0);
                } else {
                    Long localid = accountInfo.getLocalid();
                    investrecord.setAccountlocalid(localid.intValue());
                }

                insertInvestrecordList.add(investrecord);
            }

            // This must run before the repay loop below. insertOrReplace writes the generated row
            // id back into each new record's localid, and that id becomes the localiid of its
            // repay rows further down.
            investrecordDao.insertOrReplaceInTx(insertInvestrecordList);

            // Detaches the written records so the repay lookups that follow read the table state
            // from the database.
            investrecordDao.detachAll();

            //保存投资记录下属的还款计划
            List<InvestrecordSec> insertInvestrecordSecList = new ArrayList<>();

            for (Investrecord investrecord : insertInvestrecordList) {
                if (investrecord.getDelflag() == 0) {
                    List<InvestrecordSec> repayList = investrecord.getRepayList();
                    if (repayList != null) {
                        for (InvestrecordSec investrecordSec : repayList) {
                            String sec_uuid = investrecordSec.getUuid();
                            //找出本地数据库的investsec对象
                            InvestrecordSec localInvestrecordSec = investrecordSecDao.queryBuilder()
                                    .where(InvestrecordSecDao.Properties.Uuid.eq(sec_uuid))
                                    .build()
                                    .forCurrentThread()
                                    .unique();
                            InvestrecordSec insertInvestrecordSec;
                            //如果本地有相应的数据就根据时间判断数据
                            if (localInvestrecordSec != null) {
                                if (investrecordSec.getDelflag() != 0) {
                                    investrecordSecDao.deleteInTx(localInvestrecordSec);
                                    continue;
                                } else if (investrecordSec.getUpdatetime()
                                        .compareToIgnoreCase(localInvestrecordSec.getLocalUpdatetime
                                                ()) > 0) {
                                    insertInvestrecordSec = investrecordSec;
                                    insertInvestrecordSec.setLocalid(
                                            localInvestrecordSec.getLocalid());
                                    insertInvestrecordSec.setLocaliid(
                                            localInvestrecordSec.getLocaliid());
                                    insertInvestrecordSec.setIsmodified(0);
                                } else {
                                    // The local row is kept, but its times, account link and
                                    // parent link are still refreshed below.
                                    insertInvestrecordSec = localInvestrecordSec;
                                }
                            } else {
                                //服务器端删除的数据本地没有找到不用处理
                                if (investrecordSec.getDelflag() != 0) {
                                    continue;
                                }
                                insertInvestrecordSec = investrecordSec;
                                insertInvestrecordSec.setIsmodified(0);
                            }
                            insertInvestrecordSec.setUpdatetime(investrecordSec.getUpdatetime());
                            insertInvestrecordSec.setLocalUpdatetime(local_update_time);
                            insertInvestrecordSec.setAccountlocalid(investrecord.getAccountlocalid
                                    ());
                            // Links the repay row to its parent by local primary key. For a new
                            // parent this key was only assigned by the batch insert above.
                            insertInvestrecordSec.setLocaliid(investrecord.getLocalid());
                            // accountUuid is never left null; a missing value is stored as "0".
                            if (insertInvestrecordSec.getAccountUuid() == null) {
                                insertInvestrecordSec.setAccountUuid("0");
                            }
                            insertInvestrecordSecList.add(insertInvestrecordSec);
                        }
                    }
                }
            }

            // All repay rows are written in one transaction.
            investrecordSecDao.insertOrReplaceInTx(insertInvestrecordSecList);

            long end_time = System.currentTimeMillis();

            Logger.e("保存P2p数据结束:" + end_time);
            Logger.e("共耗时:" + (end_time - start_time));
        }
    }

    /**
     * 保存完成同步后的P2P数据至本地
     *
     * @param response 同步完成后，用来更新本地
     */
    public void saveP2pOff2On(SyncResponseData response) {
        // A null response or a null success list leaves the local data unchanged.
        if (response != null) {

            List<SuccessBean> successBeanList = response.getSuccessBeanList();

            if (successBeanList != null) {

                InvestrecordDao investrecordDao = daoSession.getInvestrecordDao();
                InvestrecordSecDao investrecordSecDao = daoSession.getInvestrecordSecDao();

                Date nowDate = new Date();

                for (SuccessBean successBean : successBeanList) {

                    // Detaches both DAOs on every success entry so the lookups return fresh rows
                    // and not instances changed in the previous iteration.
                    investrecordDao.detachAll();
                    investrecordSecDao.detachAll();

                    String uuid = successBean.getUuid();

                    // Each success entry is expected to match exactly one local record by uuid.
                    Investrecord investrecord = investrecordDao.queryBuilder().where
                            (InvestrecordDao.Properties.Uuid.eq(uuid))

                            .unique();

                    //isModified为3时删除该数据
                    if (investrecord.getIsmodified() == 3) {
                        investrecordDao.deleteInTx(investrecord);
                        List<InvestrecordSec> investrecordSecList = investrecordSecDao.queryBuilder
                                ().where(InvestrecordSecDao.Properties.IUuid.eq(uuid))
                                .list();
                        if (investrecordSecList != null) {
                            investrecordSecDao.deleteInTx(investrecordSecList);
                        }
                        continue;
                    }

                    investrecord.setUpdatetime(successBean.getUpdateTime());

                    // A local id of 0 means the server id is not known yet, so the one returned by
                    // the server is adopted. For example, 0 becomes 57 when the server returns 57,
                    // while an existing 12 stays 12.
                    investrecord.setId(investrecord.getId() == 0 ? successBean.getId() : investrecord
                            .getId());

                    investrecord.setLocalUpdatetime(mDateFormat.format(nowDate));

                    investrecord.setIsmodified(0);

                    // updateInTx needs the row to exist already; it is found by its local primary
                    // key.
                    investrecordDao.updateInTx(investrecord);

                    List<SucessRepayListBean> sucessRepayList = successBean.getSucessRepayList();

                    if (sucessRepayList != null) {

                        for (SucessRepayListBean sucessRepayListBean : sucessRepayList) {
                            investrecordSecDao.detachAll();
                            String sec_uuid = sucessRepayListBean.getUuid();
                            InvestrecordSec investrecordSec = investrecordSecDao.queryBuilder()
                                    .where(InvestrecordSecDao.Properties.Uuid.eq(sec_uuid))
                                    .unique();
                            if (investrecordSec != null) {

                                if (investrecordSec.getIsmodified() == 3) {
                                    investrecordSecDao.deleteInTx(investrecordSec);
                                    continue;
                                }

                                // Repay rows take the parent's server update time, because the
                                // success entry carries only one time.
                                investrecordSec.setUpdatetime(successBean.getUpdateTime());

                                investrecordSec.setId(investrecordSec.getId() == 0 ?
                                        sucessRepayListBean.getId() : investrecordSec.getId());

                                investrecordSec.setLocalUpdatetime(mDateFormat.format
                                        (nowDate));

                                // Points the repay row at the parent's server id. This is the id
                                // that was just resolved above, with 0 replaced by the returned
                                // id.
                                investrecordSec.setIid((long) (investrecord.getId() == 0 ?
                                        successBean.getId() : investrecord.getId()));

                                investrecordSec.setIsmodified(0);

                                investrecordSecDao.updateInTx(investrecordSec);
                            }
                        }
                    }
                }
            }
        }
    }


    /**
     * 保存基金数据服务器到本地
     */
    public void saveFundOn2Off(ResponseFundsData response) {
        if (response != null) {
            List<InvestFund> fundList = response.getFunds();
            if (fundList != null) {
                InvestFundDao investFundDao = daoSession.getInvestFundDao();
                Date date = new Date();
                for (InvestFund investFund : fundList) {
                    investFundDao.detachAll();
                    String uuid = investFund.getUuid();
                    InvestFund insertInvestFund;
                    investFundDao.detachAll();
                    InvestFund localInvestFund = investFundDao.queryBuilder().where
                            (InvestFundDao.Properties.Uuid.eq(uuid))
                            .unique();
                    if (localInvestFund != null) {
                        // When the server has deleted the fund, the local row is removed.
                        // Otherwise the server copy wins only if it is newer than the last local
                        // sync time.
                        if (investFund.getDelflag() != 0) {
                            investFundDao.delete(localInvestFund);
                            continue;
                        } else if (investFund.getUpdateTime().compareToIgnoreCase(localInvestFund
                                .getLocalUpdatetime()) > 0) {
                            insertInvestFund = investFund;
                            // Keeps the local primary key so insertOrReplace overwrites the
                            // existing row.
                            insertInvestFund.setLocalid(localInvestFund.getLocalid());
                            insertInvestFund.setIsmodified(0);
                        } else {
                            insertInvestFund = localInvestFund;
                        }
                    } else {
                        if (investFund.getDelflag() != 0) {
                            continue;
                        }
                        insertInvestFund = investFund;
                        insertInvestFund.setIsmodified(0);
                    }
                    // The sync time is always refreshed, even when the local row is kept.
                    // updateTime always takes the server value.
                    insertInvestFund.setLocalUpdatetime(mDateFormat.format(date));
                    insertInvestFund.setUpdateTime(investFund.getUpdateTime());
                    investFundDao.insertOrReplace(insertInvestFund);
                }
            }
        }
    }

    /**
     * 保存完成同步后的基金数据至本地
     *
     * @param response 同步完成后，用来更新本地
     */
    public void saveFundOff2On(SyncResponseData response) {
        Date date = new Date();
        if (response != null) {
            List<SuccessBean> successBeanList = response.getSuccessBeanList();

            if (successBeanList != null) {

                InvestFundDao investFundDao = daoSession.getInvestFundDao();
                InvestOplogDao investOplogDao = daoSession.getInvestOplogDao();

                for (SuccessBean successBean : successBeanList) {
                    investFundDao.detachAll();
                    investOplogDao.detachAll();
                    InvestFund investFund = investFundDao.queryBuilder().where(InvestFundDao
                            .Properties.Uuid.eq(successBean.getUuid())).unique();

                    //isModified为3时删除该数据
                    if (investFund.getIsmodified() == 3) {
                        investFundDao.delete(investFund);
                        continue;
                    }

                    investFund.setUpdateTime(successBean.getUpdateTime());
                    investFund.setLocalUpdatetime(mDateFormat.format(date));
                    // Adopts the server id only while the local id is still 0.
                    investFund.setId(investFund.getId() == 0 ? successBean.getId() : investFund
                            .getId());
                    investFund.setIsmodified(0);

                    investFundDao.update(investFund);


                    //更新该基金对应操作记录的iid
                    List<InvestOplog> investOplogList = investOplogDao
                            .queryBuilder()
                            .where(InvestOplogDao.Properties.Localiid.eq(investFund
                                    .getLocalid()))
                            .where(InvestOplogDao.Properties.Investtype.eq(8))
                            .list();

                    for (InvestOplog investOplog : investOplogList) {
                        investOplog.setIid(investFund.getId());
                    }

                    investOplogDao
                            .updateInTx(investOplogList);
                }
            }
        }
    }


    /**
     * 保存货币基金数据服务器到本地
     */
    public void saveMoneyFundOn2Off(ResponseMoneyFundData response) {
        if (response != null) {
            List<InvestMoneyFund> moneyFundList = response.getMoneyFunds();
            if (moneyFundList != null) {
                Date date = new Date();
                InvestMoneyFundDao investMoneyFundDao = daoSession.getInvestMoneyFundDao();
                for (InvestMoneyFund investMoneyFund : moneyFundList) {
                    investMoneyFundDao.detachAll();
                    String uuid = investMoneyFund.getUuid();
                    InvestMoneyFund insertInvestMoneyFund;
                    investMoneyFundDao.detachAll();
                    InvestMoneyFund localInvestMoneyfund = investMoneyFundDao.queryBuilder().where
                            (InvestMoneyFundDao.Properties.Uuid.eq(uuid))
                            .unique();
                    // Same merge rules as for funds: delete when the server has deleted it, let
                    // the server copy win when it is newer, otherwise keep the local row.
                    if (localInvestMoneyfund != null) {
                        if (investMoneyFund.getDelflag() != 0) {
                            investMoneyFundDao.delete(localInvestMoneyfund);
                            continue;
                        } else if (investMoneyFund.getUpdateTime().compareToIgnoreCase
                                (localInvestMoneyfund.getLocalUpdatetime()) > 0) {
                            insertInvestMoneyFund = investMoneyFund;
                            insertInvestMoneyFund.setLocalid(localInvestMoneyfund.getLocalid());
                            insertInvestMoneyFund.setIsmodified(0);
                        } else {
                            insertInvestMoneyFund = localInvestMoneyfund;
                        }
                    } else {
                        if (investMoneyFund.getDelflag() != 0) {
                            continue;
                        }
                        insertInvestMoneyFund = investMoneyFund;
                        insertInvestMoneyFund.setIsmodified(0);
                    }
                    insertInvestMoneyFund.setUpdateTime(investMoneyFund.getUpdateTime());
                    insertInvestMoneyFund.setLocalUpdatetime(mDateFormat.format(date));
                    investMoneyFundDao.insertOrReplace(insertInvestMoneyFund);
                }
            }
        }
    }

    /**
     * 保存完成同步后的货币基金数据至本地
     *
     * @param response 同步完成后，用来更新本地
     */
    public void saveMoneyFundOff2On(SyncResponseData response) {
        Date date = new Date();
        if (response != null) {
            List<SuccessBean> successBeanList = response.getSuccessBeanList();
            if (successBeanList != null) {
                InvestMoneyFundDao investMoneyFundDao = daoSession.getInvestMoneyFundDao();
                InvestOplogDao investOplogDao = daoSession.getInvestOplogDao();
                for (SuccessBean successBean : successBeanList) {
                    investMoneyFundDao.detachAll();
                    investOplogDao.detachAll();
                    InvestMoneyFund investMoneyFund = investMoneyFundDao.queryBuilder().where
                            (InvestMoneyFundDao.Properties.Uuid.eq(successBean.getUuid()))
                            .unique();
                    // ismodified 3 removes the row once the server confirms it. No operation log
                    // rows are relinked for a removed money fund.
                    if (investMoneyFund.getIsmodified() == 3) {
                        investMoneyFundDao.delete(investMoneyFund);
                        continue;
                    }

                    investMoneyFund.setUpdateTime(successBean.getUpdateTime());
                    investMoneyFund.setLocalUpdatetime(mDateFormat.format(date));
                    investMoneyFund.setId(investMoneyFund.getId() == 0 ? successBean.getId() :
                            investMoneyFund
                                    .getId());
                    investMoneyFund.setIsmodified(0);

                    investMoneyFundDao.update(investMoneyFund);

                    //更新该货币基金对应操作记录的iid
                    List<InvestOplog> investOplogList = investOplogDao
                            .queryBuilder()
                            .where(InvestOplogDao.Properties.Localiid.eq(investMoneyFund
                                    .getLocalid()))
                            .where(InvestOplogDao.Properties.Investtype.eq(9))
                            .list();

                    for (InvestOplog investOplog : investOplogList) {
                        investOplog.setIid(investMoneyFund.getId());
                    }

                    investOplogDao.updateInTx(investOplogList);
                }
            }
        }
    }

    /**
     * 保存股票数据服务器到本地
     */
    public void saveStockOn2Off(ResponseStockData response) {
        if (response != null) {
            List<InvestStock> stockList = response.getStocks();
            if (stockList != null) {
                InvestStockDao investStockDao = daoSession.getInvestStockDao();
                Date date = new Date();
                for (InvestStock investStock : stockList) {
                    investStockDao.detachAll();
                    InvestStock insertInvestStock;
                    String uuid = investStock.getUuid();
                    investStockDao.detachAll();
                    InvestStock localStock = investStockDao.queryBuilder().where
                            (InvestStockDao.Properties.Uuid.eq(uuid)).unique();
                    // Same merge rules as for funds. The local primary key is reused so
                    // insertOrReplace replaces the row instead of duplicating it.
                    if (localStock != null) {
                        if (investStock.getDelflag() != 0) {
                            investStockDao.delete(localStock);
                            continue;
                        } else if (investStock.getUpdateTime()
                                .compareToIgnoreCase(localStock.getLocalUpdatetime()) > 0) {
                            insertInvestStock = investStock;
                            insertInvestStock.setLocalid(localStock.getLocalid());
                            insertInvestStock.setIsmodified(0);
                        } else {
                            insertInvestStock = localStock;
                        }
                    } else {
                        if (investStock.getDelflag() != 0) {
                            continue;
                        }
                        insertInvestStock = investStock;
                        insertInvestStock.setIsmodified(0);
                    }
                    insertInvestStock.setLocalUpdatetime(mDateFormat.format(date));
                    insertInvestStock.setUpdateTime(investStock.getUpdateTime());
                    investStockDao.insertOrReplace(insertInvestStock);
                }
            }
        }
    }
}
