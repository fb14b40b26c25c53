/*
 * Maps Investrecord entities to rows of the SQLite table "investrecord" for greenDAO's
 * AbstractDao, keyed by the Long localid column. createTable and dropTable manage the table and
 * its two indexes. The two bindValues overloads copy an entity's fields into a prepared
 * statement's 47 parameters, while readKey and the two readEntity methods turn a cursor row back
 * into an entity. One column order is shared by Properties, the CREATE TABLE text, the bind
 * indexes and the cursor offsets, so all four must change together. After an insert,
 * updateKeyAfterInsert writes the new row id back into the entity's localid.
 */
package com.obdaren.app.database.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.obdaren.app.database.bean.Investrecord;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** 
 * DAO for table "investrecord".
*/
public class InvestrecordDao extends AbstractDao<Investrecord, Long> {

    /**
     * The table name also appears as a literal in createTable, dropTable and both index
     * statements, so renaming the table means changing every one of those strings along with this
     * constant.
     */
    public static final String TABLENAME = "investrecord";

    /**
     * Properties of entity Investrecord.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The first Property argument is the ordinal. It is the column's position in CREATE TABLE
         * and its cursor column relative to offset, and it is one less than its statement bind
         * index: Localid, ordinal 0, binds at index 1 and is read from offset + 0. Localid is the
         * only property whose primary-key flag is true, and its Long type matches the DAO's key
         * type.
         */
        public final static Property Localid = new Property(0, Long.class, "localid", true, "localid");
        /**
         * Id is a separate nullable Integer column, not the key. greenDAO identifies rows only by
         * localid, so two rows may share an id value.
         */
        public final static Property Id = new Property(1, Integer.class, "id", false, "id");
        public final static Property Uuid = new Property(2, String.class, "uuid", false, "uuid");
        /**
         * For this property and LocalUpdatetime, the Java name and the column name differ
         * (accountUuid maps to account_uuid, localUpdatetime to local_update_time). Conditions
         * built from these Property objects use the column name, so hand-written SQL must use it
         * too.
         */
        public final static Property AccountUuid = new Property(3, String.class, "accountUuid", false, "account_uuid");
        public final static Property LocalUpdatetime = new Property(4, String.class, "localUpdatetime", false, "local_update_time");
        /**
         * Cid is declared Integer.class, but its column is NOT NULL, it is bound and read without
         * a null check, and InvestrecordIndex in createTable covers it.
         */
        public final static Property Cid = new Property(5, Integer.class, "cid", false, "cid");
        public final static Property Uid = new Property(6, Integer.class, "uid", false, "uid");
        public final static Property Investtype = new Property(7, Integer.class, "investtype", false, "investtype");
        /**
         * Money is the only property with a primitive type. It maps to a REAL NOT NULL column and
         * is bound with bindDouble.
         */
        public final static Property Money = new Property(8, double.class, "money", false, "money");
        /**
         * Rate is a String stored as TEXT, as are several other value-like columns. SQL
         * comparisons or ORDER BY on it are therefore textual: "10" sorts before "9".
         */
        public final static Property Rate = new Property(9, String.class, "rate", false, "rate");
        public final static Property Month = new Property(10, Integer.class, "month", false, "month");
        public final static Property Timeflag = new Property(11, Integer.class, "timeflag", false, "timeflag");
        public final static Property Work = new Property(12, String.class, "work", false, "work");
        public final static Property Repay = new Property(13, Integer.class, "repay", false, "repay");
        public final static Property Management = new Property(14, String.class, "management", false, "management");
        public final static Property Reward = new Property(15, String.class, "reward", false, "reward");
        public final static Property Rewardflag = new Property(16, Integer.class, "rewardflag", false, "rewardflag");
        public final static Property Remarks = new Property(17, String.class, "remarks", false, "remarks");
        public final static Property Progress = new Property(18, Integer.class, "progress", false, "progress");
        public final static Property Profit = new Property(19, String.class, "profit", false, "profit");
        public final static Property Status = new Property(20, Integer.class, "status", false, "status");
        public final static Property Rewardbai = new Property(21, String.class, "rewardbai", false, "rewardbai");
        public final static Property Nextreward = new Property(22, String.class, "nextreward", false, "nextreward");
        public final static Property Newrate = new Property(23, String.class, "newrate", false, "newrate");
        public final static Property Oldrate = new Property(24, String.class, "oldrate", false, "oldrate");
        public final static Property Attorn = new Property(25, String.class, "attorn", false, "attorn");
        public final static Property Oldprofit = new Property(26, String.class, "oldprofit", false, "oldprofit");
        public final static Property Managementrate = new Property(27, String.class, "managementrate", false, "managementrate");
        public final static Property Flagname = new Property(28, String.class, "flagname", false, "flagname");
        public final static Property Investtime = new Property(29, String.class, "investtime", false, "investtime");
        public final static Property Stockprice = new Property(30, String.class, "stockprice", false, "stockprice");
        public final static Property Stockcount = new Property(31, Integer.class, "stockcount", false, "stockcount");
        public final static Property Opertype = new Property(32, Integer.class, "opertype", false, "opertype");
        public final static Property Updatetime = new Property(33, String.class, "updatetime", false, "updatetime");
        public final static Property Isprocessed = new Property(34, Integer.class, "isprocessed", false, "isprocessed");
        public final static Property Ismodified = new Property(35, Integer.class, "ismodified", false, "ismodified");
        public final static Property Fixedrepaytime = new Property(36, String.class, "fixedrepaytime", false, "fixedrepaytime");
        public final static Property TouziTime = new Property(37, String.class, "touziTime", false, "touziTime");
        public final static Property RewardType = new Property(38, Integer.class, "rewardType", false, "rewardType");
        public final static Property DayCount = new Property(39, Integer.class, "dayCount", false, "dayCount");
        public final static Property MonthOfCount = new Property(40, Integer.class, "monthOfCount", false, "monthOfCount");
        public final static Property Redreward = new Property(41, String.class, "redreward", false, "redreward");
        public final static Property Accountid = new Property(42, Integer.class, "accountid", false, "accountid");
        public final static Property Comefrom = new Property(43, Integer.class, "comefrom", false, "comefrom");
        public final static Property Accountlocalid = new Property(44, Integer.class, "accountlocalid", false, "accountlocalid");
        public final static Property Platformname = new Property(45, String.class, "platformname", false, "platformname");
        /**
         * Platformtype has the highest ordinal, 46, so the table has 47 columns and the statements
         * have 47 parameters. A new property would take ordinal 47, bind index 48 and cursor
         * column offset + 47.
         */
        public final static Property Platformtype = new Property(46, Integer.class, "platformtype", false, "platformtype");
    }


    /**
     * Builds the DAO from its DaoConfig alone. None of the mapping methods below refer to a
     * session.
     */
    public InvestrecordDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * Same as the single-argument constructor, but it also hands the DaoSession to AbstractDao.
     */
    public InvestrecordDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // The same prefix is applied to the table and to both CREATE INDEX statements. Calling
        // with ifNotExists true on an existing schema is then a no-op, while false makes SQLite
        // raise an error if the table or either index already exists.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // The NOT NULL columns here are exactly the ones bindValues binds without a null guard and
        // readEntity reads without an isNull check. A NOT NULL column whose parameter is left NULL
        // makes the insert fail with a constraint error. AUTOINCREMENT keeps SQLite from reusing
        // localid values of deleted rows.
        db.execSQL("CREATE TABLE " + constraint + "\"investrecord\" (" +
                "\"localid\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: localid
                "\"id\" INTEGER," + // 1: id
                "\"uuid\" TEXT," + // 2: uuid
                "\"account_uuid\" TEXT," + // 3: accountUuid
                "\"local_update_time\" TEXT," + // 4: localUpdatetime
                "\"cid\" INTEGER NOT NULL ," + // 5: cid
                "\"uid\" INTEGER NOT NULL ," + // 6: uid
                "\"investtype\" INTEGER," + // 7: investtype
                "\"money\" REAL NOT NULL ," + // 8: money
                "\"rate\" TEXT NOT NULL ," + // 9: rate
                "\"month\" INTEGER NOT NULL ," + // 10: month
                "\"timeflag\" INTEGER NOT NULL ," + // 11: timeflag
                "\"work\" TEXT," + // 12: work
                "\"repay\" INTEGER," + // 13: repay
                "\"management\" TEXT NOT NULL ," + // 14: management
                "\"reward\" TEXT NOT NULL ," + // 15: reward
                "\"rewardflag\" INTEGER," + // 16: rewardflag
                "\"remarks\" TEXT," + // 17: remarks
                "\"progress\" INTEGER," + // 18: progress
                "\"profit\" TEXT NOT NULL ," + // 19: profit
                "\"status\" INTEGER NOT NULL ," + // 20: status
                "\"rewardbai\" TEXT NOT NULL ," + // 21: rewardbai
                "\"nextreward\" TEXT NOT NULL ," + // 22: nextreward
                "\"newrate\" TEXT NOT NULL ," + // 23: newrate
                "\"oldrate\" TEXT," + // 24: oldrate
                "\"attorn\" TEXT," + // 25: attorn
                "\"oldprofit\" TEXT," + // 26: oldprofit
                "\"managementrate\" TEXT NOT NULL ," + // 27: managementrate
                "\"flagname\" TEXT," + // 28: flagname
                "\"investtime\" TEXT," + // 29: investtime
                "\"stockprice\" TEXT," + // 30: stockprice
                "\"stockcount\" INTEGER," + // 31: stockcount
                "\"opertype\" INTEGER," + // 32: opertype
                "\"updatetime\" TEXT," + // 33: updatetime
                "\"isprocessed\" INTEGER," + // 34: isprocessed
                "\"ismodified\" INTEGER," + // 35: ismodified
                "\"fixedrepaytime\" TEXT," + // 36: fixedrepaytime
                "\"touziTime\" TEXT," + // 37: touziTime
                "\"rewardType\" INTEGER," + // 38: rewardType
                "\"dayCount\" INTEGER," + // 39: dayCount
                "\"monthOfCount\" INTEGER," + // 40: monthOfCount
                "\"redreward\" TEXT," + // 41: redreward
                "\"accountid\" INTEGER," + // 42: accountid
                "\"comefrom\" INTEGER," + // 43: comefrom
                "\"accountlocalid\" INTEGER," + // 44: accountlocalid
                "\"platformname\" TEXT," + // 45: platformname
                "\"platformtype\" INTEGER);"); // 46: platformtype
        // Add Indexes
        db.execSQL("CREATE INDEX " + constraint + "ptop_uuid_index ON investrecord (\"uuid\" ASC);");
        // Both indexes must be created after the table they reference. SQLite index names are
        // unique across the whole database, so ptop_uuid_index and InvestrecordIndex must not
        // collide with other tables' indexes.
        db.execSQL("CREATE INDEX " + constraint + "InvestrecordIndex ON investrecord (\"cid\" ASC);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // In SQLite, dropping the table also removes ptop_uuid_index and InvestrecordIndex. With
        // ifExists false, dropping a missing table raises an error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"investrecord\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, Investrecord entity) {
        // The statement may be reused for many entities, so clearing first resets every parameter
        // to NULL. A nullable field skipped below is then stored as NULL instead of keeping the
        // previous entity's value.
        stmt.clearBindings();
 
        // When localid is null, parameter 1 stays NULL, and SQLite assigns a fresh row id on
        // insert because the column is INTEGER PRIMARY KEY. A non-null localid is written as
        // given.
        Long localid = entity.getLocalid();
        if (localid != null) {
            stmt.bindLong(1, localid);
        }
 
        // Integer fields are widened to long for bindLong. Id has ordinal 1, so it binds at index
        // 2.
        Integer id = entity.getId();
        if (id != null) {
            stmt.bindLong(2, id);
        }
 
        String uuid = entity.getUuid();
        if (uuid != null) {
            stmt.bindString(3, uuid);
        }
 
        String accountUuid = entity.getAccountUuid();
        if (accountUuid != null) {
            stmt.bindString(4, accountUuid);
        }
 
        String localUpdatetime = entity.getLocalUpdatetime();
        if (localUpdatetime != null) {
            stmt.bindString(5, localUpdatetime);
        }
        // Cid and uid are bound with no null guard, matching their NOT NULL columns, so the entity
        // must supply a value for both.
        stmt.bindLong(6, entity.getCid());
        stmt.bindLong(7, entity.getUid());
 
        Integer investtype = entity.getInvesttype();
        if (investtype != null) {
            stmt.bindLong(8, investtype);
        }
        // Money goes into the REAL column at index 9 (ordinal 8) as a double.
        stmt.bindDouble(9, entity.getMoney());
        // Rate is bound with no null guard, as are management, reward, profit, rewardbai,
        // nextreward, newrate and managementrate. Each of these TEXT NOT NULL columns needs a
        // non-null string from the entity.
        stmt.bindString(10, entity.getRate());
        stmt.bindLong(11, entity.getMonth());
        stmt.bindLong(12, entity.getTimeflag());
 
        String work = entity.getWork();
        if (work != null) {
            stmt.bindString(13, work);
        }
 
        Integer repay = entity.getRepay();
        if (repay != null) {
            stmt.bindLong(14, repay);
        }
        stmt.bindString(15, entity.getManagement());
        stmt.bindString(16, entity.getReward());
 
        Integer rewardflag = entity.getRewardflag();
        if (rewardflag != null) {
            stmt.bindLong(17, rewardflag);
        }
 
        String remarks = entity.getRemarks();
        if (remarks != null) {
            stmt.bindString(18, remarks);
        }
 
        Integer progress = entity.getProgress();
        if (progress != null) {
            stmt.bindLong(19, progress);
        }
        // Profit is another unguarded string, bound at index 20 for ordinal 19.
        stmt.bindString(20, entity.getProfit());
        // status is NOT NULL and bound without a null check, so it must be set. Unlike the
        // nullable Integer fields, every stored row carries a value here.
        stmt.bindLong(21, entity.getStatus());
        // Rewardbai, nextreward and newrate (indexes 22 to 24) are consecutive unguarded TEXT NOT
        // NULL binds.
        stmt.bindString(22, entity.getRewardbai());
        stmt.bindString(23, entity.getNextreward());
        stmt.bindString(24, entity.getNewrate());
 
        String oldrate = entity.getOldrate();
        if (oldrate != null) {
            stmt.bindString(25, oldrate);
        }
 
        String attorn = entity.getAttorn();
        if (attorn != null) {
            stmt.bindString(26, attorn);
        }
 
        String oldprofit = entity.getOldprofit();
        if (oldprofit != null) {
            stmt.bindString(27, oldprofit);
        }
        // Managementrate is the last NOT NULL column. From here to index 47, every field is
        // nullable and bound only when set.
        stmt.bindString(28, entity.getManagementrate());
 
        String flagname = entity.getFlagname();
        if (flagname != null) {
            stmt.bindString(29, flagname);
        }
 
        String investtime = entity.getInvesttime();
        if (investtime != null) {
            stmt.bindString(30, investtime);
        }
 
        String stockprice = entity.getStockprice();
        if (stockprice != null) {
            stmt.bindString(31, stockprice);
        }
 
        Integer stockcount = entity.getStockcount();
        if (stockcount != null) {
            stmt.bindLong(32, stockcount);
        }
 
        Integer opertype = entity.getOpertype();
        if (opertype != null) {
            stmt.bindLong(33, opertype);
        }
 
        String updatetime = entity.getUpdatetime();
        if (updatetime != null) {
            stmt.bindString(34, updatetime);
        }
 
        Integer isprocessed = entity.getIsprocessed();
        if (isprocessed != null) {
            stmt.bindLong(35, isprocessed);
        }
 
        Integer ismodified = entity.getIsmodified();
        if (ismodified != null) {
            stmt.bindLong(36, ismodified);
        }
 
        String fixedrepaytime = entity.getFixedrepaytime();
        if (fixedrepaytime != null) {
            stmt.bindString(37, fixedrepaytime);
        }
 
        String touziTime = entity.getTouziTime();
        if (touziTime != null) {
            stmt.bindString(38, touziTime);
        }
 
        Integer rewardType = entity.getRewardType();
        if (rewardType != null) {
            stmt.bindLong(39, rewardType);
        }
 
        Integer dayCount = entity.getDayCount();
        if (dayCount != null) {
            stmt.bindLong(40, dayCount);
        }
 
        Integer monthOfCount = entity.getMonthOfCount();
        if (monthOfCount != null) {
            stmt.bindLong(41, monthOfCount);
        }
 
        String redreward = entity.getRedreward();
        if (redreward != null) {
            stmt.bindString(42, redreward);
        }
 
        Integer accountid = entity.getAccountid();
        if (accountid != null) {
            stmt.bindLong(43, accountid);
        }
 
        Integer comefrom = entity.getComefrom();
        if (comefrom != null) {
            stmt.bindLong(44, comefrom);
        }
 
        Integer accountlocalid = entity.getAccountlocalid();
        if (accountlocalid != null) {
            stmt.bindLong(45, accountlocalid);
        }
 
        String platformname = entity.getPlatformname();
        if (platformname != null) {
            stmt.bindString(46, platformname);
        }
 
        Integer platformtype = entity.getPlatformtype();
        if (platformtype != null) {
            // This is the final parameter, index 47 for ordinal 46. The SQLiteStatement overload
            // below must bind the same index so the two paths stay identical.
            stmt.bindLong(47, platformtype);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, Investrecord entity) {
        // This overload repeats the same 47 binds against Android's own SQLiteStatement, and any
        // column change must be made in both overloads. Android's bindString rejects a null value
        // with IllegalArgumentException, so the unguarded string binds below need non-null
        // strings.
        stmt.clearBindings();
 
        Long localid = entity.getLocalid();
        if (localid != null) {
            stmt.bindLong(1, localid);
        }
 
        Integer id = entity.getId();
        if (id != null) {
            stmt.bindLong(2, id);
        }
 
        String uuid = entity.getUuid();
        if (uuid != null) {
            stmt.bindString(3, uuid);
        }
 
        String accountUuid = entity.getAccountUuid();
        if (accountUuid != null) {
            stmt.bindString(4, accountUuid);
        }
 
        String localUpdatetime = entity.getLocalUpdatetime();
        if (localUpdatetime != null) {
            stmt.bindString(5, localUpdatetime);
        }
        stmt.bindLong(6, entity.getCid());
        stmt.bindLong(7, entity.getUid());
 
        Integer investtype = entity.getInvesttype();
        if (investtype != null) {
            stmt.bindLong(8, investtype);
        }
        stmt.bindDouble(9, entity.getMoney());
        stmt.bindString(10, entity.getRate());
        stmt.bindLong(11, entity.getMonth());
        stmt.bindLong(12, entity.getTimeflag());
 
        String work = entity.getWork();
        if (work != null) {
            stmt.bindString(13, work);
        }
 
        Integer repay = entity.getRepay();
        if (repay != null) {
            stmt.bindLong(14, repay);
        }
        stmt.bindString(15, entity.getManagement());
        stmt.bindString(16, entity.getReward());
 
        Integer rewardflag = entity.getRewardflag();
        if (rewardflag != null) {
            stmt.bindLong(17, rewardflag);
        }
 
        String remarks = entity.getRemarks();
        if (remarks != null) {
            stmt.bindString(18, remarks);
        }
 
        Integer progress = entity.getProgress();
        if (progress != null) {
            stmt.bindLong(19, progress);
        }
        stmt.bindString(20, entity.getProfit());
        // Status is unguarded here as well, so an entity without a status value cannot be written
        // through either overload.
        stmt.bindLong(21, entity.getStatus());
        stmt.bindString(22, entity.getRewardbai());
        stmt.bindString(23, entity.getNextreward());
        stmt.bindString(24, entity.getNewrate());
 
        String oldrate = entity.getOldrate();
        if (oldrate != null) {
            stmt.bindString(25, oldrate);
        }
 
        String attorn = entity.getAttorn();
        if (attorn != null) {
            stmt.bindString(26, attorn);
        }
 
        String oldprofit = entity.getOldprofit();
        if (oldprofit != null) {
            stmt.bindString(27, oldprofit);
        }
        stmt.bindString(28, entity.getManagementrate());
 
        String flagname = entity.getFlagname();
        if (flagname != null) {
            stmt.bindString(29, flagname);
        }
 
        String investtime = entity.getInvesttime();
        if (investtime != null) {
            stmt.bindString(30, investtime);
        }
 
        String stockprice = entity.getStockprice();
        if (stockprice != null) {
            stmt.bindString(31, stockprice);
        }
 
        Integer stockcount = entity.getStockcount();
        if (stockcount != null) {
            stmt.bindLong(32, stockcount);
        }
 
        Integer opertype = entity.getOpertype();
        if (opertype != null) {
            stmt.bindLong(33, opertype);
        }
 
        String updatetime = entity.getUpdatetime();
        if (updatetime != null) {
            stmt.bindString(34, updatetime);
        }
 
        Integer isprocessed = entity.getIsprocessed();
        if (isprocessed != null) {
            stmt.bindLong(35, isprocessed);
        }
 
        Integer ismodified = entity.getIsmodified();
        if (ismodified != null) {
            stmt.bindLong(36, ismodified);
        }
 
        String fixedrepaytime = entity.getFixedrepaytime();
        if (fixedrepaytime != null) {
            stmt.bindString(37, fixedrepaytime);
        }
 
        String touziTime = entity.getTouziTime();
        if (touziTime != null) {
            stmt.bindString(38, touziTime);
        }
 
        Integer rewardType = entity.getRewardType();
        if (rewardType != null) {
            stmt.bindLong(39, rewardType);
        }
 
        Integer dayCount = entity.getDayCount();
        if (dayCount != null) {
            stmt.bindLong(40, dayCount);
        }
 
        Integer monthOfCount = entity.getMonthOfCount();
        if (monthOfCount != null) {
            stmt.bindLong(41, monthOfCount);
        }
 
        String redreward = entity.getRedreward();
        if (redreward != null) {
            stmt.bindString(42, redreward);
        }
 
        Integer accountid = entity.getAccountid();
        if (accountid != null) {
            stmt.bindLong(43, accountid);
        }
 
        Integer comefrom = entity.getComefrom();
        if (comefrom != null) {
            stmt.bindLong(44, comefrom);
        }
 
        Integer accountlocalid = entity.getAccountlocalid();
        if (accountlocalid != null) {
            stmt.bindLong(45, accountlocalid);
        }
 
        String platformname = entity.getPlatformname();
        if (platformname != null) {
            stmt.bindString(46, platformname);
        }
 
        Integer platformtype = entity.getPlatformtype();
        if (platformtype != null) {
            stmt.bindLong(47, platformtype);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Only the localid column is read, at the entity's starting offset. A NULL there yields a
        // null key instead of 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public Investrecord readEntity(Cursor cursor, int offset) {
        // Arguments follow ordinal order, each read from offset + ordinal. With offset 0, money
        // comes from column 8; with offset 5, it comes from column 13. Nullable columns are
        // checked with isNull and passed as null. NOT NULL columns are read directly and rely on
        // the schema to guarantee a value.
        Investrecord entity = new Investrecord(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // localid
            cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1), // id
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // uuid
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // accountUuid
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // localUpdatetime
            cursor.getInt(offset + 5), // cid
            cursor.getInt(offset + 6), // uid
            cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7), // investtype
            cursor.getDouble(offset + 8), // money
            cursor.getString(offset + 9), // rate
            cursor.getInt(offset + 10), // month
            cursor.getInt(offset + 11), // timeflag
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // work
            cursor.isNull(offset + 13) ? null : cursor.getInt(offset + 13), // repay
            cursor.getString(offset + 14), // management
            cursor.getString(offset + 15), // reward
            cursor.isNull(offset + 16) ? null : cursor.getInt(offset + 16), // rewardflag
            cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17), // remarks
            cursor.isNull(offset + 18) ? null : cursor.getInt(offset + 18), // progress
            cursor.getString(offset + 19), // profit
            cursor.getInt(offset + 20), // status
            cursor.getString(offset + 21), // rewardbai
            cursor.getString(offset + 22), // nextreward
            cursor.getString(offset + 23), // newrate
            cursor.isNull(offset + 24) ? null : cursor.getString(offset + 24), // oldrate
            cursor.isNull(offset + 25) ? null : cursor.getString(offset + 25), // attorn
            cursor.isNull(offset + 26) ? null : cursor.getString(offset + 26), // oldprofit
            cursor.getString(offset + 27), // managementrate
            cursor.isNull(offset + 28) ? null : cursor.getString(offset + 28), // flagname
            cursor.isNull(offset + 29) ? null : cursor.getString(offset + 29), // investtime
            cursor.isNull(offset + 30) ? null : cursor.getString(offset + 30), // stockprice
            cursor.isNull(offset + 31) ? null : cursor.getInt(offset + 31), // stockcount
            cursor.isNull(offset + 32) ? null : cursor.getInt(offset + 32), // opertype
            cursor.isNull(offset + 33) ? null : cursor.getString(offset + 33), // updatetime
            cursor.isNull(offset + 34) ? null : cursor.getInt(offset + 34), // isprocessed
            cursor.isNull(offset + 35) ? null : cursor.getInt(offset + 35), // ismodified
            cursor.isNull(offset + 36) ? null : cursor.getString(offset + 36), // fixedrepaytime
            cursor.isNull(offset + 37) ? null : cursor.getString(offset + 37), // touziTime
            cursor.isNull(offset + 38) ? null : cursor.getInt(offset + 38), // rewardType
            cursor.isNull(offset + 39) ? null : cursor.getInt(offset + 39), // dayCount
            cursor.isNull(offset + 40) ? null : cursor.getInt(offset + 40), // monthOfCount
            cursor.isNull(offset + 41) ? null : cursor.getString(offset + 41), // redreward
            cursor.isNull(offset + 42) ? null : cursor.getInt(offset + 42), // accountid
            cursor.isNull(offset + 43) ? null : cursor.getInt(offset + 43), // comefrom
            cursor.isNull(offset + 44) ? null : cursor.getInt(offset + 44), // accountlocalid
            cursor.isNull(offset + 45) ? null : cursor.getString(offset + 45), // platformname
            cursor.isNull(offset + 46) ? null : cursor.getInt(offset + 46) // platformtype
        );
        // Each call returns a newly constructed entity, so rows read twice give two distinct
        // objects from this method.
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, Investrecord entity, int offset) {
        // The in-place variant overwrites every field of an existing entity, localid included,
        // from the row at offset. It must use the same offsets and null handling as the
        // constructor version above.
        entity.setLocalid(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setId(cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1));
        entity.setUuid(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setAccountUuid(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setLocalUpdatetime(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        // Cid, uid, money, rate, month and timeflag are read without an isNull guard, mirroring
        // their NOT NULL columns.
        entity.setCid(cursor.getInt(offset + 5));
        entity.setUid(cursor.getInt(offset + 6));
        entity.setInvesttype(cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7));
        entity.setMoney(cursor.getDouble(offset + 8));
        entity.setRate(cursor.getString(offset + 9));
        entity.setMonth(cursor.getInt(offset + 10));
        entity.setTimeflag(cursor.getInt(offset + 11));
        entity.setWork(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setRepay(cursor.isNull(offset + 13) ? null : cursor.getInt(offset + 13));
        entity.setManagement(cursor.getString(offset + 14));
        entity.setReward(cursor.getString(offset + 15));
        entity.setRewardflag(cursor.isNull(offset + 16) ? null : cursor.getInt(offset + 16));
        entity.setRemarks(cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17));
        entity.setProgress(cursor.isNull(offset + 18) ? null : cursor.getInt(offset + 18));
        entity.setProfit(cursor.getString(offset + 19));
        // Status is read unguarded, like the other NOT NULL columns.
        entity.setStatus(cursor.getInt(offset + 20));
        entity.setRewardbai(cursor.getString(offset + 21));
        entity.setNextreward(cursor.getString(offset + 22));
        entity.setNewrate(cursor.getString(offset + 23));
        entity.setOldrate(cursor.isNull(offset + 24) ? null : cursor.getString(offset + 24));
        entity.setAttorn(cursor.isNull(offset + 25) ? null : cursor.getString(offset + 25));
        entity.setOldprofit(cursor.isNull(offset + 26) ? null : cursor.getString(offset + 26));
        entity.setManagementrate(cursor.getString(offset + 27));
        entity.setFlagname(cursor.isNull(offset + 28) ? null : cursor.getString(offset + 28));
        entity.setInvesttime(cursor.isNull(offset + 29) ? null : cursor.getString(offset + 29));
        entity.setStockprice(cursor.isNull(offset + 30) ? null : cursor.getString(offset + 30));
        entity.setStockcount(cursor.isNull(offset + 31) ? null : cursor.getInt(offset + 31));
        entity.setOpertype(cursor.isNull(offset + 32) ? null : cursor.getInt(offset + 32));
        entity.setUpdatetime(cursor.isNull(offset + 33) ? null : cursor.getString(offset + 33));
        entity.setIsprocessed(cursor.isNull(offset + 34) ? null : cursor.getInt(offset + 34));
        entity.setIsmodified(cursor.isNull(offset + 35) ? null : cursor.getInt(offset + 35));
        entity.setFixedrepaytime(cursor.isNull(offset + 36) ? null : cursor.getString(offset + 36));
        entity.setTouziTime(cursor.isNull(offset + 37) ? null : cursor.getString(offset + 37));
        entity.setRewardType(cursor.isNull(offset + 38) ? null : cursor.getInt(offset + 38));
        entity.setDayCount(cursor.isNull(offset + 39) ? null : cursor.getInt(offset + 39));
        entity.setMonthOfCount(cursor.isNull(offset + 40) ? null : cursor.getInt(offset + 40));
        entity.setRedreward(cursor.isNull(offset + 41) ? null : cursor.getString(offset + 41));
        entity.setAccountid(cursor.isNull(offset + 42) ? null : cursor.getInt(offset + 42));
        entity.setComefrom(cursor.isNull(offset + 43) ? null : cursor.getInt(offset + 43));
        entity.setAccountlocalid(cursor.isNull(offset + 44) ? null : cursor.getInt(offset + 44));
        entity.setPlatformname(cursor.isNull(offset + 45) ? null : cursor.getString(offset + 45));
        // Platformtype is the last column, offset + 46. Any new column would be read after it, at
        // offset + 47.
        entity.setPlatformtype(cursor.isNull(offset + 46) ? null : cursor.getInt(offset + 46));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(Investrecord entity, long rowId) {
        // Because localid is INTEGER PRIMARY KEY, it is the row id SQLite reports after the
        // insert. For example, an insert returning 12 sets the entity's localid to 12 and yields
        // key 12.
        entity.setLocalid(rowId);
        // The value returned here is the row id SQLite reported after the insert, now also stored
        // in the entity's localid.
        return rowId;
    }
    
    @Override
    public Long getKey(Investrecord entity) {
        // A null entity yields a null key instead of throwing. A saved entity yields its localid.
        if(entity != null) {
            return entity.getLocalid();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(Investrecord entity) {
        // True only once localid is set, either after an insert or by assigning it manually.
        // Unlike getKey, this dereferences the entity, so it must not be null.
        return entity.getLocalid() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true declares Investrecord entities updatable to AbstractDao.
        return true;
    }
    
}
