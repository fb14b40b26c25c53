/*
 * Builds, for one database connection, one data access object per entity type and keeps them for
 * the session's whole life. The constructor works in three passes. It copies each type's shared
 * configuration from the given map and gives each copy an identity scope of the requested kind. It
 * then constructs each DAO over its copy, with a reference back to this session. Finally it
 * registers each DAO under its entity class with the base session. Getters hand out those same
 * instances, and clear empties every copy's identity scope, which is the cache its DAO reads from.
 */
package com.obdaren.app.database.dao;

import com.obdaren.app.database.bean.AccountInfo;
import com.obdaren.app.database.bean.BidRemind;
import com.obdaren.app.database.bean.ComBank;
import com.obdaren.app.database.bean.ComFund;
import com.obdaren.app.database.bean.ComMoneyFund;
import com.obdaren.app.database.bean.ComStock;
import com.obdaren.app.database.bean.FundFixedInvestRecordList;
import com.obdaren.app.database.bean.FundPlatformInfo;
import com.obdaren.app.database.bean.FundPurchaseList;
import com.obdaren.app.database.bean.FundPurchasePlanList;
import com.obdaren.app.database.bean.FundUserAccount;
import com.obdaren.app.database.bean.InsuranceinfoList;
import com.obdaren.app.database.bean.InsuranceinfoProperty;
import com.obdaren.app.database.bean.InvestBank;
import com.obdaren.app.database.bean.InvestFund;
import com.obdaren.app.database.bean.InvestMoneyFund;
import com.obdaren.app.database.bean.InvestOplog;
import com.obdaren.app.database.bean.InvestStock;
import com.obdaren.app.database.bean.Investrecord;
import com.obdaren.app.database.bean.InvestrecordLog;
import com.obdaren.app.database.bean.InvestrecordSec;
import com.obdaren.app.database.bean.NavList;
import com.obdaren.app.database.bean.OrderErrorBean;
import com.obdaren.app.database.bean.PaymentProviders;
import com.obdaren.app.database.bean.Platform;
import com.obdaren.app.database.bean.PtopExceptionLog;
import com.obdaren.app.database.bean.User;
import com.obdaren.app.database.bean.UserDeal;
import com.obdaren.app.database.bean.Yesterdayprofit;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * @see org.greenrobot.greendao.AbstractDaoSession
 */
public class DaoSession extends AbstractDaoSession {

    /**
     * Per-session copies of each entity type's configuration. Each holds the identity scope its
     * DAO caches loaded entities in, and clear reaches those caches through these fields rather
     * than through the DAOs.
     */
    private final DaoConfig fundPlatformInfoDaoConfig;
    private final DaoConfig userDealDaoConfig;
    private final DaoConfig fundUserAccountDaoConfig;
    private final DaoConfig orderErrorBeanDaoConfig;
    private final DaoConfig comMoneyFundDaoConfig;
    private final DaoConfig comFundDaoConfig;
    private final DaoConfig fundPurchaseListDaoConfig;
    private final DaoConfig investMoneyFundDaoConfig;
    private final DaoConfig comBankDaoConfig;
    private final DaoConfig investBankDaoConfig;
    private final DaoConfig investFundDaoConfig;
    private final DaoConfig investrecordDaoConfig;
    private final DaoConfig userDaoConfig;
    private final DaoConfig paymentProvidersDaoConfig;
    private final DaoConfig investrecordLogDaoConfig;
    private final DaoConfig yesterdayprofitDaoConfig;
    private final DaoConfig insuranceinfoPropertyDaoConfig;
    private final DaoConfig comStockDaoConfig;
    private final DaoConfig fundFixedInvestRecordListDaoConfig;
    private final DaoConfig ptopExceptionLogDaoConfig;
    private final DaoConfig platformDaoConfig;
    private final DaoConfig navListDaoConfig;
    private final DaoConfig fundPurchasePlanListDaoConfig;
    private final DaoConfig insuranceinfoListDaoConfig;
    private final DaoConfig investOplogDaoConfig;
    private final DaoConfig investStockDaoConfig;
    private final DaoConfig investrecordSecDaoConfig;
    private final DaoConfig accountInfoDaoConfig;
    private final DaoConfig bidRemindDaoConfig;

    /**
     * One DAO per entity type, assigned once in the constructor and never replaced, so every
     * caller of a getter shares the same instance and its cache.
     */
    private final FundPlatformInfoDao fundPlatformInfoDao;
    private final UserDealDao userDealDao;
    private final FundUserAccountDao fundUserAccountDao;
    private final OrderErrorBeanDao orderErrorBeanDao;
    private final ComMoneyFundDao comMoneyFundDao;
    private final ComFundDao comFundDao;
    private final FundPurchaseListDao fundPurchaseListDao;
    private final InvestMoneyFundDao investMoneyFundDao;
    private final ComBankDao comBankDao;
    private final InvestBankDao investBankDao;
    private final InvestFundDao investFundDao;
    private final InvestrecordDao investrecordDao;
    private final UserDao userDao;
    private final PaymentProvidersDao paymentProvidersDao;
    private final InvestrecordLogDao investrecordLogDao;
    private final YesterdayprofitDao yesterdayprofitDao;
    private final InsuranceinfoPropertyDao insuranceinfoPropertyDao;
    private final ComStockDao comStockDao;
    private final FundFixedInvestRecordListDao fundFixedInvestRecordListDao;
    private final PtopExceptionLogDao ptopExceptionLogDao;
    private final PlatformDao platformDao;
    private final NavListDao navListDao;
    private final FundPurchasePlanListDao fundPurchasePlanListDao;
    private final InsuranceinfoListDao insuranceinfoListDao;
    private final InvestOplogDao investOplogDao;
    private final InvestStockDao investStockDao;
    private final InvestrecordSecDao investrecordSecDao;
    private final AccountInfoDao accountInfoDao;
    private final BidRemindDao bidRemindDao;

    /**
     * The map needs an entry for every DAO class used below; a missing one makes get return null
     * and the clone call throw NullPointerException, so the session is never built. The type
     * argument decides, for all 29 DAOs alike, whether loaded entities are cached by key.
     */
    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        // The base session keeps the database and the class-to-DAO registry that registerDao fills
        // further down.
        super(db);

        // Cloning means the identity scope set up on the next line belongs to a copy owned by this
        // session, so two sessions built from the same map get separate caches. Every pair below
        // follows the same clone-then-init pattern.
        fundPlatformInfoDaoConfig = daoConfigMap.get(FundPlatformInfoDao.class).clone();
        // Must happen before the DAO is constructed, because the DAO takes its scope from this
        // config at construction and would not see a scope set later.
        fundPlatformInfoDaoConfig.initIdentityScope(type);

        // Each pair touches only its own config object, so the pairs are independent. A new entity
        // type needs a pair here plus a field, a construction, a registration, a line in clear and
        // a getter.
        userDealDaoConfig = daoConfigMap.get(UserDealDao.class).clone();
        userDealDaoConfig.initIdentityScope(type);

        fundUserAccountDaoConfig = daoConfigMap.get(FundUserAccountDao.class).clone();
        fundUserAccountDaoConfig.initIdentityScope(type);

        orderErrorBeanDaoConfig = daoConfigMap.get(OrderErrorBeanDao.class).clone();
        orderErrorBeanDaoConfig.initIdentityScope(type);

        comMoneyFundDaoConfig = daoConfigMap.get(ComMoneyFundDao.class).clone();
        comMoneyFundDaoConfig.initIdentityScope(type);

        comFundDaoConfig = daoConfigMap.get(ComFundDao.class).clone();
        comFundDaoConfig.initIdentityScope(type);

        fundPurchaseListDaoConfig = daoConfigMap.get(FundPurchaseListDao.class).clone();
        fundPurchaseListDaoConfig.initIdentityScope(type);

        investMoneyFundDaoConfig = daoConfigMap.get(InvestMoneyFundDao.class).clone();
        investMoneyFundDaoConfig.initIdentityScope(type);

        comBankDaoConfig = daoConfigMap.get(ComBankDao.class).clone();
        comBankDaoConfig.initIdentityScope(type);

        investBankDaoConfig = daoConfigMap.get(InvestBankDao.class).clone();
        investBankDaoConfig.initIdentityScope(type);

        investFundDaoConfig = daoConfigMap.get(InvestFundDao.class).clone();
        investFundDaoConfig.initIdentityScope(type);

        investrecordDaoConfig = daoConfigMap.get(InvestrecordDao.class).clone();
        investrecordDaoConfig.initIdentityScope(type);

        userDaoConfig = daoConfigMap.get(UserDao.class).clone();
        userDaoConfig.initIdentityScope(type);

        paymentProvidersDaoConfig = daoConfigMap.get(PaymentProvidersDao.class).clone();
        paymentProvidersDaoConfig.initIdentityScope(type);

        investrecordLogDaoConfig = daoConfigMap.get(InvestrecordLogDao.class).clone();
        investrecordLogDaoConfig.initIdentityScope(type);

        yesterdayprofitDaoConfig = daoConfigMap.get(YesterdayprofitDao.class).clone();
        yesterdayprofitDaoConfig.initIdentityScope(type);

        insuranceinfoPropertyDaoConfig = daoConfigMap.get(InsuranceinfoPropertyDao.class).clone();
        insuranceinfoPropertyDaoConfig.initIdentityScope(type);

        comStockDaoConfig = daoConfigMap.get(ComStockDao.class).clone();
        comStockDaoConfig.initIdentityScope(type);

        fundFixedInvestRecordListDaoConfig = daoConfigMap.get(FundFixedInvestRecordListDao.class).clone();
        fundFixedInvestRecordListDaoConfig.initIdentityScope(type);

        ptopExceptionLogDaoConfig = daoConfigMap.get(PtopExceptionLogDao.class).clone();
        ptopExceptionLogDaoConfig.initIdentityScope(type);

        platformDaoConfig = daoConfigMap.get(PlatformDao.class).clone();
        platformDaoConfig.initIdentityScope(type);

        navListDaoConfig = daoConfigMap.get(NavListDao.class).clone();
        navListDaoConfig.initIdentityScope(type);

        fundPurchasePlanListDaoConfig = daoConfigMap.get(FundPurchasePlanListDao.class).clone();
        fundPurchasePlanListDaoConfig.initIdentityScope(type);

        insuranceinfoListDaoConfig = daoConfigMap.get(InsuranceinfoListDao.class).clone();
        insuranceinfoListDaoConfig.initIdentityScope(type);

        investOplogDaoConfig = daoConfigMap.get(InvestOplogDao.class).clone();
        investOplogDaoConfig.initIdentityScope(type);

        investStockDaoConfig = daoConfigMap.get(InvestStockDao.class).clone();
        investStockDaoConfig.initIdentityScope(type);

        investrecordSecDaoConfig = daoConfigMap.get(InvestrecordSecDao.class).clone();
        investrecordSecDaoConfig.initIdentityScope(type);

        accountInfoDaoConfig = daoConfigMap.get(AccountInfoDao.class).clone();
        accountInfoDaoConfig.initIdentityScope(type);

        bidRemindDaoConfig = daoConfigMap.get(BidRemindDao.class).clone();
        bidRemindDaoConfig.initIdentityScope(type);

        // Built only after every config has its scope, for the reason given above; passing this
        // gives each DAO a path back to the session.
        fundPlatformInfoDao = new FundPlatformInfoDao(fundPlatformInfoDaoConfig, this);
        userDealDao = new UserDealDao(userDealDaoConfig, this);
        fundUserAccountDao = new FundUserAccountDao(fundUserAccountDaoConfig, this);
        orderErrorBeanDao = new OrderErrorBeanDao(orderErrorBeanDaoConfig, this);
        comMoneyFundDao = new ComMoneyFundDao(comMoneyFundDaoConfig, this);
        comFundDao = new ComFundDao(comFundDaoConfig, this);
        fundPurchaseListDao = new FundPurchaseListDao(fundPurchaseListDaoConfig, this);
        investMoneyFundDao = new InvestMoneyFundDao(investMoneyFundDaoConfig, this);
        comBankDao = new ComBankDao(comBankDaoConfig, this);
        investBankDao = new InvestBankDao(investBankDaoConfig, this);
        investFundDao = new InvestFundDao(investFundDaoConfig, this);
        investrecordDao = new InvestrecordDao(investrecordDaoConfig, this);
        userDao = new UserDao(userDaoConfig, this);
        paymentProvidersDao = new PaymentProvidersDao(paymentProvidersDaoConfig, this);
        investrecordLogDao = new InvestrecordLogDao(investrecordLogDaoConfig, this);
        yesterdayprofitDao = new YesterdayprofitDao(yesterdayprofitDaoConfig, this);
        insuranceinfoPropertyDao = new InsuranceinfoPropertyDao(insuranceinfoPropertyDaoConfig, this);
        comStockDao = new ComStockDao(comStockDaoConfig, this);
        fundFixedInvestRecordListDao = new FundFixedInvestRecordListDao(fundFixedInvestRecordListDaoConfig, this);
        ptopExceptionLogDao = new PtopExceptionLogDao(ptopExceptionLogDaoConfig, this);
        platformDao = new PlatformDao(platformDaoConfig, this);
        navListDao = new NavListDao(navListDaoConfig, this);
        fundPurchasePlanListDao = new FundPurchasePlanListDao(fundPurchasePlanListDaoConfig, this);
        insuranceinfoListDao = new InsuranceinfoListDao(insuranceinfoListDaoConfig, this);
        investOplogDao = new InvestOplogDao(investOplogDaoConfig, this);
        investStockDao = new InvestStockDao(investStockDaoConfig, this);
        investrecordSecDao = new InvestrecordSecDao(investrecordSecDaoConfig, this);
        accountInfoDao = new AccountInfoDao(accountInfoDaoConfig, this);
        bidRemindDao = new BidRemindDao(bidRemindDaoConfig, this);

        // Keys each DAO by its entity class, which lets the base session's generic calls such as
        // insert, load or delete dispatch to the right DAO. An entity class left out here would
        // not be found by those calls and could only be handled through its getter.
        registerDao(FundPlatformInfo.class, fundPlatformInfoDao);
        registerDao(UserDeal.class, userDealDao);
        registerDao(FundUserAccount.class, fundUserAccountDao);
        registerDao(OrderErrorBean.class, orderErrorBeanDao);
        registerDao(ComMoneyFund.class, comMoneyFundDao);
        registerDao(ComFund.class, comFundDao);
        registerDao(FundPurchaseList.class, fundPurchaseListDao);
        registerDao(InvestMoneyFund.class, investMoneyFundDao);
        registerDao(ComBank.class, comBankDao);
        registerDao(InvestBank.class, investBankDao);
        registerDao(InvestFund.class, investFundDao);
        registerDao(Investrecord.class, investrecordDao);
        registerDao(User.class, userDao);
        registerDao(PaymentProviders.class, paymentProvidersDao);
        registerDao(InvestrecordLog.class, investrecordLogDao);
        registerDao(Yesterdayprofit.class, yesterdayprofitDao);
        registerDao(InsuranceinfoProperty.class, insuranceinfoPropertyDao);
        registerDao(ComStock.class, comStockDao);
        registerDao(FundFixedInvestRecordList.class, fundFixedInvestRecordListDao);
        registerDao(PtopExceptionLog.class, ptopExceptionLogDao);
        registerDao(Platform.class, platformDao);
        registerDao(NavList.class, navListDao);
        registerDao(FundPurchasePlanList.class, fundPurchasePlanListDao);
        registerDao(InsuranceinfoList.class, insuranceinfoListDao);
        registerDao(InvestOplog.class, investOplogDao);
        registerDao(InvestStock.class, investStockDao);
        registerDao(InvestrecordSec.class, investrecordSecDao);
        registerDao(AccountInfo.class, accountInfoDao);
        // Last registration; after the constructor returns, all 29 entity classes can be looked up
        // through the base session.
        registerDao(BidRemind.class, bidRemindDao);
    }

    /**
     * Empties the entity cache of every DAO in this session, so later loads build fresh objects
     * from the database instead of returning instances loaded earlier. Rows in the database are
     * untouched. Objects already handed out keep their values but are no longer the ones returned
     * for their keys.
     */
    public void clear() {
        // Acts on the same scope object the DAO took at construction, so clearing it here empties
        // that DAO's cache too.
        fundPlatformInfoDaoConfig.clearIdentityScope();
        userDealDaoConfig.clearIdentityScope();
        fundUserAccountDaoConfig.clearIdentityScope();
        orderErrorBeanDaoConfig.clearIdentityScope();
        comMoneyFundDaoConfig.clearIdentityScope();
        comFundDaoConfig.clearIdentityScope();
        fundPurchaseListDaoConfig.clearIdentityScope();
        investMoneyFundDaoConfig.clearIdentityScope();
        comBankDaoConfig.clearIdentityScope();
        investBankDaoConfig.clearIdentityScope();
        investFundDaoConfig.clearIdentityScope();
        investrecordDaoConfig.clearIdentityScope();
        userDaoConfig.clearIdentityScope();
        paymentProvidersDaoConfig.clearIdentityScope();
        investrecordLogDaoConfig.clearIdentityScope();
        yesterdayprofitDaoConfig.clearIdentityScope();
        insuranceinfoPropertyDaoConfig.clearIdentityScope();
        comStockDaoConfig.clearIdentityScope();
        fundFixedInvestRecordListDaoConfig.clearIdentityScope();
        ptopExceptionLogDaoConfig.clearIdentityScope();
        platformDaoConfig.clearIdentityScope();
        navListDaoConfig.clearIdentityScope();
        fundPurchasePlanListDaoConfig.clearIdentityScope();
        insuranceinfoListDaoConfig.clearIdentityScope();
        investOplogDaoConfig.clearIdentityScope();
        investStockDaoConfig.clearIdentityScope();
        investrecordSecDaoConfig.clearIdentityScope();
        accountInfoDaoConfig.clearIdentityScope();
        // Last entry; a new entity type added to the constructor needs its own line here, or its
        // cache will survive clear.
        bidRemindDaoConfig.clearIdentityScope();
    }

    /**
     * Each getter returns the instance built in the constructor and never creates a DAO, so
     * repeated calls share one DAO and one cache.
     */
    public FundPlatformInfoDao getFundPlatformInfoDao() {
        return fundPlatformInfoDao;
    }

    public UserDealDao getUserDealDao() {
        return userDealDao;
    }

    public FundUserAccountDao getFundUserAccountDao() {
        return fundUserAccountDao;
    }

    public OrderErrorBeanDao getOrderErrorBeanDao() {
        return orderErrorBeanDao;
    }

    public ComMoneyFundDao getComMoneyFundDao() {
        return comMoneyFundDao;
    }

    public ComFundDao getComFundDao() {
        return comFundDao;
    }

    public FundPurchaseListDao getFundPurchaseListDao() {
        return fundPurchaseListDao;
    }

    public InvestMoneyFundDao getInvestMoneyFundDao() {
        return investMoneyFundDao;
    }

    public ComBankDao getComBankDao() {
        return comBankDao;
    }

    public InvestBankDao getInvestBankDao() {
        return investBankDao;
    }

    public InvestFundDao getInvestFundDao() {
        return investFundDao;
    }

    public InvestrecordDao getInvestrecordDao() {
        return investrecordDao;
    }

    public UserDao getUserDao() {
        return userDao;
    }

    public PaymentProvidersDao getPaymentProvidersDao() {
        return paymentProvidersDao;
    }

    public InvestrecordLogDao getInvestrecordLogDao() {
        return investrecordLogDao;
    }

    public YesterdayprofitDao getYesterdayprofitDao() {
        return yesterdayprofitDao;
    }

    public InsuranceinfoPropertyDao getInsuranceinfoPropertyDao() {
        return insuranceinfoPropertyDao;
    }

    public ComStockDao getComStockDao() {
        return comStockDao;
    }

    public FundFixedInvestRecordListDao getFundFixedInvestRecordListDao() {
        return fundFixedInvestRecordListDao;
    }

    public PtopExceptionLogDao getPtopExceptionLogDao() {
        return ptopExceptionLogDao;
    }

    public PlatformDao getPlatformDao() {
        return platformDao;
    }

    public NavListDao getNavListDao() {
        return navListDao;
    }

    public FundPurchasePlanListDao getFundPurchasePlanListDao() {
        return fundPurchasePlanListDao;
    }

    public InsuranceinfoListDao getInsuranceinfoListDao() {
        return insuranceinfoListDao;
    }

    public InvestOplogDao getInvestOplogDao() {
        return investOplogDao;
    }

    public InvestStockDao getInvestStockDao() {
        return investStockDao;
    }

    public InvestrecordSecDao getInvestrecordSecDao() {
        return investrecordSecDao;
    }

    public AccountInfoDao getAccountInfoDao() {
        return accountInfoDao;
    }

    /**
     * Like the other getters, this returns the same DAO after clear, now with an empty cache.
     */
    public BidRemindDao getBidRemindDao() {
        return bidRemindDao;
    }

}
