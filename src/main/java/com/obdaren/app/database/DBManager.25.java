package com.obdaren.app.database;
import android.text.TextUtils;
import cn.belbelor.browser_chat.util.LoginManager;
import cn.belbelor.browser_chat.util.UuidUtil;
import com.obdaren.app.bean.syncbean.ResponseBankData;
import com.obdaren.app.bean.syncbean.ResponseInvestLogData;
import com.obdaren.app.bean.syncbean.ResponseOpLogData;
import com.obdaren.app.bean.syncbean.SuccessBean;
import com.obdaren.app.bean.syncbean.SyncResponseData;
import com.obdaren.app.database.bean.InvestBank;
import com.obdaren.app.database.bean.InvestFund;
import com.obdaren.app.database.bean.InvestMoneyFund;
import com.obdaren.app.database.bean.InvestOplog;
import com.obdaren.app.database.bean.InvestStock;
import com.obdaren.app.database.bean.Investrecord;
import com.obdaren.app.database.bean.InvestrecordLog;
import com.obdaren.app.database.bean.InvestrecordSec;
import com.obdaren.app.database.bean.OrderErrorBean;
import com.obdaren.app.database.bean.Platform;
import com.obdaren.app.database.bean.PtopExceptionLog;
import com.obdaren.app.database.bean.UserDeal;
import com.obdaren.app.database.dao.DaoSession;
import com.obdaren.app.database.dao.InvestBankDao;
import com.obdaren.app.database.dao.InvestFundDao;
import com.obdaren.app.database.dao.InvestMoneyFundDao;
import com.obdaren.app.database.dao.InvestOplogDao;
import com.obdaren.app.database.dao.InvestStockDao;
import com.obdaren.app.database.dao.InvestrecordDao;
import com.obdaren.app.database.dao.InvestrecordLogDao;
import com.obdaren.app.database.dao.InvestrecordSecDao;
import com.obdaren.app.database.dao.OrderErrorBeanDao;
import com.obdaren.app.database.dao.PlatformDao;
import com.obdaren.app.database.dao.PtopExceptionLogDao;
import com.obdaren.app.database.dao.UserDealDao;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import org.greenrobot.greendao.query.Query;

/**
 * Syncs local greenDAO tables with the server. On2Off methods apply rows sent down by the server,
 * and Off2On methods apply the server's confirmations of rows uploaded from this device.
 */
public class DBManager {
    private DaoSession daoSession;
    /**
     * SimpleDateFormat is not thread-safe, so the methods that share this field must not run at
     * the same time.
     */
    private SimpleDateFormat mDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    public void saveStockOff2On(SyncResponseData syncResponseData) {
        Date date = new Date();
        if (null == syncResponseData) {
            return;
        }
        List<SuccessBean> beans = syncResponseData.getSuccessBeanList();
        if (null == beans) {
            return;
        }
        InvestStockDao investStockDao = daoSession.getInvestStockDao();
        InvestOplogDao investOplogDao = daoSession.getInvestOplogDao();
        for (SuccessBean success : beans) {
            // Clearing the identity scope makes unique() read the row as stored instead of
            // returning a cached entity that an earlier iteration changed.
            investStockDao.detachAll();
            investOplogDao.detachAll();
            InvestStock investStock = investStockDao.queryBuilder().where(InvestStockDao.Properties.Uuid.eq(success.getUuid())).unique();
            // A row with ismodified 3 is removed once the server confirms it. Any other row is
            // cleared to 0 and keeps its local data.
            if (investStock.getIsmodified() == 3) {
                investStockDao.delete(investStock);
            } else {
                investStock.setUpdateTime(success.getUpdateTime());
                investStock.setLocalUpdatetime(mDateFormat.format(date));
                // A server id is taken only when the local id is still 0. An id already set is
                // never overwritten.
                investStock.setId(investStock.getId() == 0 ? Long.valueOf(success.getId()) : investStock.getId());
                investStock.setIsmodified(0);
                investStockDao.update(investStock);
                // Oplogs of type 7 that point at this stock by localid get the server id as iid,
                // so later uploads can refer to it.
                List<InvestOplog> list = investOplogDao.queryBuilder().where(InvestOplogDao.Properties.Localiid.eq(investStock.getLocalid()))
                        .where(InvestOplogDao.Properties.Investtype.eq(7)).list();
                for (InvestOplog oplog : list) {
                    oplog.setIid(investStock.getId());
                }
                investOplogDao.updateInTx(list);
            }
        }
    }

    //更新服务器下给客户端的银行账户
    public void saveBankOn2Off(ResponseBankData responseBankData) {
        if (null == responseBankData) {
            return;
        }
        List<InvestBank> beans = responseBankData.getBanks();
        if (null == beans) {
            return;
        }
        InvestBankDao investBankDao = daoSession.getInvestBankDao();
        Date date = new Date();
        for (InvestBank bank : beans) {
            investBankDao.detachAll();
            String uuid = bank.getUuid();
            InvestBank local = investBankDao.queryBuilder().where(InvestBankDao.Properties.Uuid.eq(uuid)).unique();
            InvestBank iBank = null;
            if (null == local) {
                // A server row with no local copy is inserted only when delflag is 0. A deleted
                // server row with no local copy is ignored.
                if (bank.getDelflag() == 0) {
                    iBank = bank;
                    iBank.setIsmodified(0);//本地库中无该条数据并且不是删除状态的则插入，否则不插入
                }
            } else {
                // A nonzero delflag always removes the local copy, whatever the timestamps.
                if (bank.getDelflag() != 0) {
                    investBankDao.delete(local);
                    continue;
                }
                // Both sides use the fixed-width, zero-padded "yyyy-MM-dd HH:mm:ss" form, so
                // string order equals time order; for example a month of "09" sorts before "10".
                // The server copy wins only when its updateTime is strictly later than the local
                // write time. On a tie the local row is kept.
                if (bank.getUpdateTime().compareToIgnoreCase(local.getLocalUpdatetime()) > 0) {
                    iBank = bank;
                    // The server bean carries over the local localid, so oplogs whose localiid
                    // points at this row still match it after the replace.
                    iBank.setLocalid(local.getLocalid());
                    iBank.setIsmodified(0);
                } else {
                    iBank = local;
                }
            }
            if (null != iBank) {
                iBank.setUpdateTime(bank.getUpdateTime());
                iBank.setLocalUpdatetime(mDateFormat.format(date));
                investBankDao.insertOrReplace(iBank);
            }
        }
    }

    //更新服务器返回给客户端的银行id
    public void saveBankOff2On(SyncResponseData syncResponseData) {
        Date date = new Date();
        if (null == syncResponseData) {
            return;
        }
        List<SuccessBean> beans = syncResponseData.getSuccessBeanList();
        if (null == beans) {
            return;
        }
        InvestBankDao investBankDao = daoSession.getInvestBankDao();
        InvestOplogDao investOplogDao = daoSession.getInvestOplogDao();
        for (SuccessBean success : beans) {
            investBankDao.detachAll();
            investOplogDao.detachAll();
            InvestBank investBank = investBankDao.queryBuilder().where(InvestBankDao.Properties.Uuid.eq(success.getUuid())).unique();
            if (investBank.getIsmodified() == 3) {
                investBankDao.delete(investBank);
            } else {
                investBank.setUpdateTime(success.getUpdateTime());
                investBank.setLocalUpdatetime(mDateFormat.format(date));
                investBank.setId(investBank.getId() == 0 ? Long.valueOf(success.getId()) : investBank.getId());
                investBank.setIsmodified(0);
                investBankDao.update(investBank);
                // Both bank oplog types, 5 and 6, are relinked to the confirmed bank id.
                List<InvestOplog> list = investOplogDao.queryBuilder().where(InvestOplogDao.Properties.Localiid.eq(investBank.getLocalid()))
                        .where(InvestOplogDao.Properties.Investtype.in(Integer.valueOf(5), Integer.valueOf(6))).list();
                for (InvestOplog oplog : list) {
                    oplog.setIid(investBank.getId());
                }
                investOplogDao.updateInTx(list);
            }
        }
    }

    /**
     * Applies server invest-record logs locally, using the same delete, insert and newer-wins
     * rules as the bank sync.
     */
    public void saveLogOn2Off(ResponseInvestLogData responseInvestLogData) {
        if (null == responseInvestLogData) {
            return;
        }
        List<InvestrecordLog> beans = responseInvestLogData.getInvestrecordLogList();
        if (null == beans) {
            return;
        }
        InvestrecordLogDao investrecordLogDao = daoSession.getInvestrecordLogDao();
        InvestrecordDao investrecordDao = daoSession.getInvestrecordDao();
        InvestrecordSecDao investrecordSecDao = daoSession.getInvestrecordSecDao();
        Date date = new Date();
        for (InvestrecordLog log : beans) {
            investrecordLogDao.detachAll();
            String uuid = log.getUuid();
            InvestrecordLog local = investrecordLogDao.queryBuilder().where(InvestrecordLogDao.Properties.Uuid.eq(uuid)).unique();
            InvestrecordLog iLog = null;
            if (null == local) {
                if (log.getDelflag() == 0) {
                    iLog = log;
                    iLog.setIsmodified(0);//本地库中无该条数据并且不是删除状态的则插入，否则不插入
                }
            } else {
                if (log.getDelflag() != 0) {
                    investrecordLogDao.delete(local);
                    continue;
                }
                if (log.getUpdatetime().compareToIgnoreCase(local.getLocalUpdatetime()) > 0) {
                    iLog = log;
                    iLog.setLocalid(local.getLocalid());
                    iLog.setIsmodified(0);
                } else {
                    iLog = local;
                }
            }
            if (null != iLog) {
                iLog.setLocalUpdatetime(mDateFormat.format(date));
                iLog.setUpdatetime(log.getUpdatetime());
                String i_uuid = log.getI_uuid();
                String is_uuid = log.getIs_uuid();
                investrecordSecDao.detachAll();
                investrecordDao.detachAll();
                // A log is stored only when its parent invest record (i_uuid) already exists
                // locally. Otherwise it is dropped for this round.
                Investrecord investrecord = investrecordDao.queryBuilder().where(InvestrecordDao.Properties.Uuid.eq(i_uuid)).unique();
                if (null != investrecord) {
                    iLog.setLocaliid(investrecord.getLocalid().intValue());
                    // An empty is_uuid, "0", or one with no local match all give localisid 0.
                    if (!TextUtils.isEmpty(is_uuid) && !is_uuid.equals("0")) {
                        InvestrecordSec is = investrecordSecDao.queryBuilder().where(InvestrecordSecDao.Properties.Uuid.eq(is_uuid)).unique();
                        if (null != is) {
                            iLog.setLocalisid(is.getLocalid().intValue());
                        } else {
                            iLog.setLocalisid(0);
                        }
                    } else {
                        iLog.setLocalisid(0);
                    }
                    investrecordLogDao.insertOrReplaceInTx(iLog);
                }
            }
        }
    }

    public void saveLogOff2On(SyncResponseData syncResponseData) {
        Date date = new Date();
        if (null == syncResponseData) {
            return;
        }
        List<SuccessBean> beans = syncResponseData.getSuccessBeanList();
        if (null == beans) {
            return;
        }
        InvestrecordLogDao investrecordLogDao = daoSession.getInvestrecordLogDao();
        for (SuccessBean success : beans) {
            InvestrecordLog investrecordLog = investrecordLogDao.queryBuilder().where(InvestrecordLogDao.Properties.Uuid.eq(success.getUuid())).unique();
            if (investrecordLog.getIsmodified() == 3) {
                investrecordLogDao.delete(investrecordLog);
            } else {
                investrecordLog.setUpdatetime(success.getUpdateTime());
                investrecordLog.setLocalUpdatetime(mDateFormat.format(date));
                // The server id replaces the local id only while the local id is 0.
                investrecordLog.setId(investrecordLog.getId().intValue() == 0 ? success.getId() : investrecordLog.getId().intValue());
                investrecordLog.setIsmodified(0);
                investrecordLogDao.update(investrecordLog);
            }
        }
    }


    /**
     * Applies server oplogs locally. After the newer-wins choice, each kept oplog must resolve its
     * referenced record to a local id before it is stored.
     */
    public void saveOplogOn2Off(ResponseOpLogData responseOpLogData) {
        if (null == responseOpLogData) {
            return;
        }
        List<InvestOplog> list = responseOpLogData.getInvestOplogList();
        if (null == list) {
            return;
        }
        InvestOplogDao investOplogDao = daoSession.getInvestOplogDao();
        InvestFundDao investFundDao = daoSession.getInvestFundDao();
        InvestMoneyFundDao investMoneyFundDao = daoSession.getInvestMoneyFundDao();
        InvestStockDao investStockDao = daoSession.getInvestStockDao();
        InvestBankDao investBankDao = daoSession.getInvestBankDao();
        InvestrecordDao investrecordDao = daoSession.getInvestrecordDao();
        Date date = new Date();
        for (InvestOplog oplog : list) {
            investOplogDao.detachAll();
            String uuid = oplog.getUuid();
            InvestOplog local = investOplogDao.queryBuilder().where(InvestOplogDao.Properties.Uuid.eq(uuid)).unique();
            InvestOplog iOplog = null;
            if (null == local) {
                if (oplog.getDelflag().equals("0")) {
                    iOplog = oplog;
                    iOplog.setIsmodified(0);
                }
            } else {
                if (!oplog.getDelflag().equals("0")) {
                    investOplogDao.delete(local);
                    continue;
                }
                // A local oplog with no local write time always loses to the server copy.
                if (null == local.getLocalUpdatetime()) {
                    iOplog = oplog;
                    iOplog.setLocalid(local.getLocalid());
                    iOplog.setIsmodified(0);
                    iOplog.setLocalUpdatetime(mDateFormat.format(date));
                } else {
                    if (oplog.getUpdatetime().compareToIgnoreCase(local.getLocalUpdatetime()) > 0) {
                        iOplog = oplog;
                        iOplog.setLocalid(local.getLocalid());
                        iOplog.setIsmodified(0);
                    } else {
                        iOplog = local;
                    }
                }
            }
            if (null != iOplog) {
                iOplog.setUpdatetime(oplog.getUpdatetime());
                iOplog.setLocalUpdatetime(mDateFormat.format(date));
                // The iuuid comes from whichever copy won, local or server.
                String iuUid = iOplog.getIUUid();
                // When the iuuid is "0" the oplog is never stored, whether it is new or an update
                // of a local row.
                if (!iuUid.equals("0")) {
                    // look up the local id of the record this log refers to, by its type
                    switch (iOplog.getInvesttype()) {
                        case 7:
                            investStockDao.detachAll();
                            InvestStock stock = investStockDao.queryBuilder().where(InvestStockDao.Properties.Uuid.eq(iuUid)).unique();
                            if (null != stock) {
                                iOplog.setLocaliid(stock.getLocalid().intValue());
                            } else {
                                // This continue applies to the enclosing for loop, not the switch,
                                // so an oplog whose referenced record is not yet stored locally is
                                // skipped entirely and not inserted.
                                continue;
                            }
                            break;
                        case 8:
                            investFundDao.detachAll();
                            InvestFund fund = investFundDao.queryBuilder().where(InvestFundDao.Properties.Uuid.eq(iuUid)).unique();
                            if (null != fund) {
                                iOplog.setLocaliid(fund.getLocalid().intValue());
                            } else {
                                continue;
                            }
                            break;
                        case 9:
                            investMoneyFundDao.detachAll();
                            InvestMoneyFund moneyFund = investMoneyFundDao.queryBuilder().where(InvestMoneyFundDao.Properties.Uuid.eq(iuUid)).unique();
                            if (null != moneyFund) {
                                iOplog.setLocaliid(moneyFund.getLocalid().intValue());
                            } else {
                                continue;
                            }
                            break;
                        case 5:
                        case 6:
                            investBankDao.detachAll();
                            InvestBank bank = investBankDao.queryBuilder().where(InvestBankDao.Properties.Uuid.eq(iuUid)).unique();
                            if (null != bank) {
                                iOplog.setLocaliid(bank.getLocalid().intValue());
                            } else {
                                continue;
                            }
                            break;
                        case 3:
                            investrecordDao.detachAll();
                            Investrecord investrecord = investrecordDao.queryBuilder().where(InvestrecordDao.Properties.Uuid.eq(iuUid)).unique();
                            if (null != investrecord) {
                                iOplog.setLocaliid(investrecord.getLocalid().intValue());
                            } else {
                                continue;
                            }
                            break;
                        default:
                            iOplog.setLocaliid(0);
                            break;
                    }
                    investOplogDao.insertOrReplace(iOplog);
                }
            }
        }
    }

    public void saveOplogOff2On(SyncResponseData syncResponseData) {
        Date date = new Date();
        if (null == syncResponseData) {
            return;
        }
        List<SuccessBean> beans = syncResponseData.getSuccessBeanList();
        if (null == beans) {
            return;
        }
        InvestOplogDao investOplogDao = daoSession.getInvestOplogDao();
        for (SuccessBean success : beans) {
            investOplogDao.detachAll();
            InvestOplog investOplog = investOplogDao.queryBuilder().where(InvestOplogDao.Properties.Uuid.eq(success.getUuid())).unique();
            if (investOplog.getIsmodified() == 3) {
                investOplogDao.delete(investOplog);
            } else {
                investOplog.setUpdatetime(success.getUpdateTime());
                investOplog.setLocalUpdatetime(mDateFormat.format(date));
                investOplog.setId(investOplog.getId() == 0 ? Long.valueOf(success.getId()) : investOplog.getId());
                investOplog.setIsmodified(0);
                investOplogDao.update(investOplog);
            }
        }
    }

    public void saveExceptionLogOff2On(SyncResponseData syncResponseData) {
        PtopExceptionLogDao ptopExceptionLogDao = daoSession.getPtopExceptionLogDao();
        PtopExceptionLog ptopExceptionLog;
        // Confirmed exception logs are deleted locally. A uuid with no local row is ignored.
        List<SuccessBean> beans = syncResponseData.getSuccessBeanList();
        if (null == beans) {
            return;
        }
        for (SuccessBean success : beans) {
            ptopExceptionLogDao.detachAll();
            String uuid = success.getUuid();
            ptopExceptionLog = ptopExceptionLogDao.queryBuilder()
                    .where(PtopExceptionLogDao.Properties.Uuid.eq(uuid))
                    .unique();
            if (null != ptopExceptionLog) {
                ptopExceptionLogDao.delete(ptopExceptionLog);
            }
        }
    }

    public void saveException(String action,
                              String errorMsg,
                              String errorStack,
                              String httpUrl,
                              String requestData,
                              String bizId) {
        // With no error code given, the code is stored as "-1".
        saveException(action, "-1", errorMsg, errorStack, httpUrl, requestData, bizId);
    }

    public void saveException(String action,
                              String errorCode,
                              String errorMsg,
                              String errorStack,
                              String httpUrl,
                              String requestData,
                              String bizId) {
        Calendar c = Calendar.getInstance();
        Date time = c.getTime();
        SimpleDateFormat mDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String strUid = LoginManager.getInstance().getUid();
        String logTime = mDateFormat.format(time);
        PtopExceptionLog ptopExceptionLog = new PtopExceptionLog();
        ptopExceptionLog.setUuid(UuidUtil.newInstance().getUuid());
        // The logged-in uid must be a decimal integer string, or parseInt throws before anything
        // is saved.
        ptopExceptionLog.setUid(Integer.parseInt(strUid));
        ptopExceptionLog.setAppId("an_ptop");
        ptopExceptionLog.setModel("account");
        ptopExceptionLog.setAction(action);
        ptopExceptionLog.setLevel(2);
        ptopExceptionLog.setBundleVersion("2.9.1");
        ptopExceptionLog.setErrorCode(errorCode);
        ptopExceptionLog.setErrorMsg(errorMsg);
        ptopExceptionLog.setErrorStack(errorStack);
        ptopExceptionLog.setLogtime(logTime);
        ptopExceptionLog.setComefrom(3);
        // New exception rows start with ismodified 1, unlike synced rows, which are set to 0.
        ptopExceptionLog.setIsmodified(1);
        ptopExceptionLog.setHttpUrl(httpUrl);
        ptopExceptionLog.setRequestData(requestData);
        ptopExceptionLog.setBizid(bizId);
        // The timestamp is taken from the device clock at the moment of the call.
        insertExceptionLog(ptopExceptionLog);
    }

    public void saveFundOrderError(List<OrderErrorBean> orderErrorBeanList) {
        OrderErrorBeanDao orderErrorBeanDao = daoSession.getOrderErrorBeanDao();
        // One compiled query is reused for the whole list. Its only parameter, index 0, is
        // replaced with each orderId, and the query is bound to the calling thread.
        Query<OrderErrorBean> queryBuilder = orderErrorBeanDao.queryBuilder()
                .where(OrderErrorBeanDao.Properties.OrderId.eq(""))
                .build()
                .forCurrentThread();
        // The list must not be null. An orderId already stored, including one inserted earlier in
        // this same loop, is skipped, so duplicates keep the first bean.
        for (OrderErrorBean bean: orderErrorBeanList
             ) {
            orderErrorBeanDao.detachAll();
            queryBuilder.setParameter(0,bean.getOrderId());
            OrderErrorBean orderErrorBean = queryBuilder.unique();
            //本地库已保存的数据不替换
            if (null == orderErrorBean) {
                bean.setIsShow(0);//0表示未显示
                orderErrorBeanDao.insertInTx(bean);
            }
        }
    }

    /**
     * Returns only rows whose isShow is 0, which saveFundOrderError sets on every insert.
     */
    public List<OrderErrorBean> getFundOrderError() {
        OrderErrorBeanDao orderErrorBeanDao = daoSession.getOrderErrorBeanDao();
        List<OrderErrorBean> list = orderErrorBeanDao.queryBuilder()
                .where(OrderErrorBeanDao.Properties.IsShow.eq("0"))
                .build()
                .forCurrentThread()
                .list();
        return list;
    }


    /**
     * Returns null when no platform has this cid. unique() throws if more than one matches.
     */
    public Platform getPlatformInfo(int cid) {
        PlatformDao platformDao = daoSession.getPlatformDao();
        Platform platform = platformDao.queryBuilder()
                .where(PlatformDao.Properties.Cid.eq(cid))
                .build()
                .forCurrentThread()
                .unique();
        return platform;
    }

    /**
     * Removes the deal whose paymentMethodId equals cardId. Nothing happens when none matches, and
     * unique() throws if several match.
     */
    public void unBundCard(String cardId) {
        UserDealDao userDealDao = daoSession.getUserDealDao();
        UserDeal userDeal = userDealDao.queryBuilder()
                .where(UserDealDao.Properties.PaymentMethodId.eq(cardId))
                .build()
                .forCurrentThread()
                .unique();
        if (userDeal != null) {
            userDealDao.deleteInTx(userDeal);
        }
    }
}
