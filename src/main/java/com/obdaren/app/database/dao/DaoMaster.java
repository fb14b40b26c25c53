/*
 * Ties the DAOs into one schema at version 28. The constructor registers every DAO class so that
 * sessions are built from the collected configurations. The static createAllTables and
 * dropAllTables run each DAO's own schema statements. The nested OpenHelper creates all tables
 * when Android creates the database file, and DevOpenHelper handles a version change by dropping
 * and recreating everything. The usual order is: open a database through a helper, wrap it in a
 * DaoMaster, then call newSession.
 */
package com.obdaren.app.database.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteDatabase.CursorFactory;
import android.util.Log;

import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.database.StandardDatabase;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;
import org.greenrobot.greendao.identityscope.IdentityScopeType;


/**
 * Master of DAO (schema version 28): knows all DAOs.
 */
public class DaoMaster extends AbstractDaoMaster {
    /**
     * Passed both to the base master and to the open helpers. Raising it makes a helper run
     * onUpgrade on databases created at an older version; a stored version 27 opened by this code
     * leads to onUpgrade(db, 27, 28).
     */
    public static final int SCHEMA_VERSION = 28;

    /** Creates underlying database table using DAOs. */
    public static void createAllTables(Database db, boolean ifNotExists) {
        // Runs each DAO's createTable in this order with the same flag. A table added to the
        // schema needs a line here, a line in dropAllTables and a registration in the constructor.
        FundPlatformInfoDao.createTable(db, ifNotExists);
        UserDealDao.createTable(db, ifNotExists);
        FundUserAccountDao.createTable(db, ifNotExists);
        OrderErrorBeanDao.createTable(db, ifNotExists);
        ComMoneyFundDao.createTable(db, ifNotExists);
        ComFundDao.createTable(db, ifNotExists);
        FundPurchaseListDao.createTable(db, ifNotExists);
        InvestMoneyFundDao.createTable(db, ifNotExists);
        ComBankDao.createTable(db, ifNotExists);
        InvestBankDao.createTable(db, ifNotExists);
        InvestFundDao.createTable(db, ifNotExists);
        InvestrecordDao.createTable(db, ifNotExists);
        UserDao.createTable(db, ifNotExists);
        PaymentProvidersDao.createTable(db, ifNotExists);
        InvestrecordLogDao.createTable(db, ifNotExists);
        YesterdayprofitDao.createTable(db, ifNotExists);
        InsuranceinfoPropertyDao.createTable(db, ifNotExists);
        ComStockDao.createTable(db, ifNotExists);
        FundFixedInvestRecordListDao.createTable(db, ifNotExists);
        PtopExceptionLogDao.createTable(db, ifNotExists);
        PlatformDao.createTable(db, ifNotExists);
        NavListDao.createTable(db, ifNotExists);
        FundPurchasePlanListDao.createTable(db, ifNotExists);
        InsuranceinfoListDao.createTable(db, ifNotExists);
        InvestOplogDao.createTable(db, ifNotExists);
        InvestStockDao.createTable(db, ifNotExists);
        InvestrecordSecDao.createTable(db, ifNotExists);
        AccountInfoDao.createTable(db, ifNotExists);
        BidRemindDao.createTable(db, ifNotExists);
    }

    /** Drops underlying database table using DAOs. */
    public static void dropAllTables(Database db, boolean ifExists) {
        // Mirrors the create list. With ifExists false, the first missing table throws and the
        // tables after it in the list stay in place.
        FundPlatformInfoDao.dropTable(db, ifExists);
        UserDealDao.dropTable(db, ifExists);
        FundUserAccountDao.dropTable(db, ifExists);
        OrderErrorBeanDao.dropTable(db, ifExists);
        ComMoneyFundDao.dropTable(db, ifExists);
        ComFundDao.dropTable(db, ifExists);
        FundPurchaseListDao.dropTable(db, ifExists);
        InvestMoneyFundDao.dropTable(db, ifExists);
        ComBankDao.dropTable(db, ifExists);
        InvestBankDao.dropTable(db, ifExists);
        InvestFundDao.dropTable(db, ifExists);
        InvestrecordDao.dropTable(db, ifExists);
        UserDao.dropTable(db, ifExists);
        PaymentProvidersDao.dropTable(db, ifExists);
        InvestrecordLogDao.dropTable(db, ifExists);
        YesterdayprofitDao.dropTable(db, ifExists);
        InsuranceinfoPropertyDao.dropTable(db, ifExists);
        ComStockDao.dropTable(db, ifExists);
        FundFixedInvestRecordListDao.dropTable(db, ifExists);
        PtopExceptionLogDao.dropTable(db, ifExists);
        PlatformDao.dropTable(db, ifExists);
        NavListDao.dropTable(db, ifExists);
        FundPurchasePlanListDao.dropTable(db, ifExists);
        InsuranceinfoListDao.dropTable(db, ifExists);
        InvestOplogDao.dropTable(db, ifExists);
        InvestStockDao.dropTable(db, ifExists);
        InvestrecordSecDao.dropTable(db, ifExists);
        AccountInfoDao.dropTable(db, ifExists);
        BidRemindDao.dropTable(db, ifExists);
    }

    /**
     * WARNING: Drops all table on Upgrade! Use only during development.
     * Convenience method using a {@link DevOpenHelper}.
     */
    public static DaoSession newDevSession(Context context, String name) {
        // Opening the database writable creates or upgrades the file at this point, so a database
        // at an older schema loses all its rows here.
        Database db = new DevOpenHelper(context, name).getWritableDb();
        DaoMaster daoMaster = new DaoMaster(db);
        return daoMaster.newSession();
    }

    public DaoMaster(SQLiteDatabase db) {
        // Wraps the raw Android database in greenDAO's StandardDatabase and continues in the other
        // constructor.
        this(new StandardDatabase(db));
    }

    public DaoMaster(Database db) {
        // Each registration adds a DaoConfig to daoConfigMap, which newSession hands to every
        // session. Registration therefore has to finish here, and a DAO left out has no config in
        // the map.
        super(db, SCHEMA_VERSION);
        registerDaoClass(FundPlatformInfoDao.class);
        registerDaoClass(UserDealDao.class);
        registerDaoClass(FundUserAccountDao.class);
        registerDaoClass(OrderErrorBeanDao.class);
        registerDaoClass(ComMoneyFundDao.class);
        registerDaoClass(ComFundDao.class);
        registerDaoClass(FundPurchaseListDao.class);
        registerDaoClass(InvestMoneyFundDao.class);
        registerDaoClass(ComBankDao.class);
        registerDaoClass(InvestBankDao.class);
        registerDaoClass(InvestFundDao.class);
        registerDaoClass(InvestrecordDao.class);
        registerDaoClass(UserDao.class);
        registerDaoClass(PaymentProvidersDao.class);
        registerDaoClass(InvestrecordLogDao.class);
        registerDaoClass(YesterdayprofitDao.class);
        registerDaoClass(InsuranceinfoPropertyDao.class);
        registerDaoClass(ComStockDao.class);
        registerDaoClass(FundFixedInvestRecordListDao.class);
        registerDaoClass(PtopExceptionLogDao.class);
        registerDaoClass(PlatformDao.class);
        registerDaoClass(NavListDao.class);
        registerDaoClass(FundPurchasePlanListDao.class);
        registerDaoClass(InsuranceinfoListDao.class);
        registerDaoClass(InvestOplogDao.class);
        registerDaoClass(InvestStockDao.class);
        registerDaoClass(InvestrecordSecDao.class);
        registerDaoClass(AccountInfoDao.class);
        registerDaoClass(BidRemindDao.class);
    }

    public DaoSession newSession() {
        // The Session identity scope caches loaded entities per session, so loading the same key
        // twice in one session returns the same object.
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }

    public DaoSession newSession(IdentityScopeType type) {
        // Lets the caller choose the scope; IdentityScopeType.None, for example, gives a fresh
        // object on every load.
        return new DaoSession(db, type, daoConfigMap);
    }

    /**
     * Calls {@link #createAllTables(Database, boolean)} in {@link #onCreate(Database)} -
     */
    public static abstract class OpenHelper extends DatabaseOpenHelper {
        /**
         * Passes SCHEMA_VERSION to the Android helper, which compares it with the version stored
         * in the file to choose between onCreate, onUpgrade or neither. This class leaves
         * onUpgrade to subclasses.
         */
        public OpenHelper(Context context, String name) {
            super(context, name, SCHEMA_VERSION);
        }

        public OpenHelper(Context context, String name, CursorFactory factory) {
            super(context, name, factory, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(Database db) {
            Log.i("greenDAO", "Creating tables for schema version " + SCHEMA_VERSION);
            // ifNotExists is false because onCreate runs only for a new, empty database, where
            // none of the tables exist yet.
            createAllTables(db, false);
        }
    }

    /** WARNING: Drops all table on Upgrade! Use only during development. */
    public static class DevOpenHelper extends OpenHelper {
        public DevOpenHelper(Context context, String name) {
            super(context, name);
        }

        public DevOpenHelper(Context context, String name, CursorFactory factory) {
            super(context, name, factory);
        }

        @Override
        public void onUpgrade(Database db, int oldVersion, int newVersion) {
            Log.i("greenDAO", "Upgrading schema from version " + oldVersion + " to " + newVersion + " by dropping all tables");
            // Drops with IF EXISTS so that a table missing from the old schema does not stop the
            // rest; every stored row is lost.
            dropAllTables(db, true);
            // Recreates all tables at the current version. Since onCreate passes ifNotExists
            // false, this succeeds only because every table was just dropped.
            onCreate(db);
        }
    }

}
