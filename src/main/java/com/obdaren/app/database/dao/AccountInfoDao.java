/*
 * Maps AccountInfo objects to rows of the ptop_account_info SQLite table for greenDAO's
 * AbstractDao, which calls every method here. The Properties ordinals set one column order that
 * createTable, both bindValues overloads and both readEntity methods share: ordinal n is cursor
 * offset n and statement parameter n + 1. Writes go from entity through bindValues into a
 * statement, and reads go from a cursor row through readEntity. After an insert,
 * updateKeyAfterInsert copies SQLite's row id into localid, which getKey, hasKey and readKey then
 * use as the key, so a column change must be made in all of these places together.
 */
package com.obdaren.app.database.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;

import com.obdaren.app.database.bean.AccountInfo;

/** 
 * DAO for table "ptop_account_info".
*/
public class AccountInfoDao extends AbstractDao<AccountInfo, Long> {

    /**
     * Must equal the quoted table name in createTable and dropTable, because those methods build
     * their SQL from their own literals rather than from this constant.
     */
    public static final String TABLENAME = "ptop_account_info";

    /**
     * Properties of entity AccountInfo.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Localid is the only property whose fourth argument is true, marking it as the primary
         * key. Its Long type matches the Long key type of the DAO, and ordinal 0 is why readKey
         * reads offset + 0.
         */
        public final static Property Localid = new Property(0, Long.class, "localid", true, "localid");
        public final static Property Uid = new Property(1, Integer.class, "uid", false, "uid");
        public final static Property Uuid = new Property(2, String.class, "uuid", false, "uuid");
        /**
         * The Java name localUpdatetime differs from the column local_update_time. Queries built
         * from this constant use the column name, so a rename has to change this line and the
         * CREATE TABLE text together.
         */
        public final static Property LocalUpdatetime = new Property(3, String.class, "localUpdatetime", false, "local_update_time");
        public final static Property Cid = new Property(4, Integer.class, "cid", false, "cid");
        public final static Property AccountName = new Property(5, String.class, "accountName", false, "accountName");
        public final static Property AccountPwdTips = new Property(6, String.class, "accountPwdTips", false, "accountPwdTips");
        /**
         * The amount fields here and in the next three properties are stored as TEXT, so SQL
         * ordering or comparison on them is by string, not by number: "9" sorts after "10".
         */
        public final static Property AccountMoney = new Property(7, String.class, "accountMoney", false, "accountMoney");
        public final static Property ReceivedProfit = new Property(8, String.class, "receivedProfit", false, "receivedProfit");
        public final static Property ReceivedReward = new Property(9, String.class, "receivedReward", false, "receivedReward");
        public final static Property TotalInvest = new Property(10, String.class, "totalInvest", false, "totalInvest");
        public final static Property AddTime = new Property(11, String.class, "addTime", false, "addTime");
        public final static Property UpdateTime = new Property(12, String.class, "updateTime", false, "updateTime");
        public final static Property LastSynTime = new Property(13, String.class, "lastSynTime", false, "lastSynTime");
        /**
         * id is a plain nullable Integer column, separate from the localid key. No method in this
         * DAO uses it to find or identify a row.
         */
        public final static Property Id = new Property(14, Integer.class, "id", false, "id");
        /**
         * ismodified has the last ordinal, 15, so bindValues binds it at parameter 16 and
         * readEntity reads it at offset + 15.
         */
        public final static Property Ismodified = new Property(15, Integer.class, "ismodified", false, "ismodified");
    }


    /**
     * No session is passed on to the base class here.
     */
    public AccountInfoDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * Hands both the config and the session to AbstractDao unchanged.
     */
    public AccountInfoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // When true, creating a table that already exists does nothing. When false, SQLite fails
        // the statement in that case.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Columns are listed in ordinal order. INTEGER PRIMARY KEY AUTOINCREMENT makes SQLite
        // assign a new, increasing row id whenever localid is inserted as NULL, and it never
        // reuses ids from deleted rows.
        db.execSQL("CREATE TABLE " + constraint + "\"ptop_account_info\" (" + //
                "\"localid\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: localid
                "\"uid\" INTEGER," + // 1: uid
                "\"uuid\" TEXT," + // 2: uuid
                "\"local_update_time\" TEXT," + // 3: localUpdatetime
                "\"cid\" INTEGER," + // 4: cid
                "\"accountName\" TEXT," + // 5: accountName
                "\"accountPwdTips\" TEXT," + // 6: accountPwdTips
                "\"accountMoney\" TEXT," + // 7: accountMoney
                "\"receivedProfit\" TEXT," + // 8: receivedProfit
                "\"receivedReward\" TEXT," + // 9: receivedReward
                "\"totalInvest\" TEXT," + // 10: totalInvest
                "\"addTime\" TEXT," + // 11: addTime
                "\"updateTime\" TEXT," + // 12: updateTime
                "\"lastSynTime\" TEXT," + // 13: lastSynTime
                "\"id\" INTEGER," + // 14: id
                "\"ismodified\" INTEGER);"); // 15: ismodified
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists true, dropping a missing table succeeds quietly. In both cases every
        // stored row is lost.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"ptop_account_info\"";
        db.execSQL(sql);
    }

    /**
     * Fills an insert or update statement whose parameters are 1-based and follow ordinal order,
     * so ordinal n goes to parameter n + 1. For example, uuid (ordinal 2) goes to parameter 3.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, AccountInfo entity) {
        // The statement is reused from one entity to the next. Clearing resets every parameter to
        // NULL first; without this, a null field would keep the previous entity's value.
        stmt.clearBindings();
 
        Long localid = entity.getLocalid();
        // A null localid leaves parameter 1 NULL, so on insert SQLite picks the key and
        // updateKeyAfterInsert copies it back.
        if (localid != null) {
            stmt.bindLong(1, localid);
        }
 
        Integer uid = entity.getUid();
        if (uid != null) {
            // Integer fields are widened to long for bindLong. Skipping a null leaves the
            // parameter NULL, which readEntity turns back into null.
            stmt.bindLong(2, uid);
        }
 
        String uuid = entity.getUuid();
        if (uuid != null) {
            stmt.bindString(3, uuid);
        }
 
        String localUpdatetime = entity.getLocalUpdatetime();
        if (localUpdatetime != null) {
            stmt.bindString(4, localUpdatetime);
        }
 
        Integer cid = entity.getCid();
        if (cid != null) {
            stmt.bindLong(5, cid);
        }
 
        String accountName = entity.getAccountName();
        if (accountName != null) {
            stmt.bindString(6, accountName);
        }
 
        String accountPwdTips = entity.getAccountPwdTips();
        if (accountPwdTips != null) {
            stmt.bindString(7, accountPwdTips);
        }
 
        String accountMoney = entity.getAccountMoney();
        if (accountMoney != null) {
            stmt.bindString(8, accountMoney);
        }
 
        String receivedProfit = entity.getReceivedProfit();
        if (receivedProfit != null) {
            stmt.bindString(9, receivedProfit);
        }
 
        String receivedReward = entity.getReceivedReward();
        if (receivedReward != null) {
            stmt.bindString(10, receivedReward);
        }
 
        String totalInvest = entity.getTotalInvest();
        if (totalInvest != null) {
            stmt.bindString(11, totalInvest);
        }
 
        String addTime = entity.getAddTime();
        if (addTime != null) {
            stmt.bindString(12, addTime);
        }
 
        String updateTime = entity.getUpdateTime();
        if (updateTime != null) {
            stmt.bindString(13, updateTime);
        }
 
        String lastSynTime = entity.getLastSynTime();
        if (lastSynTime != null) {
            stmt.bindString(14, lastSynTime);
        }
 
        Integer id = entity.getId();
        if (id != null) {
            stmt.bindLong(15, id);
        }
 
        Integer ismodified = entity.getIsmodified();
        if (ismodified != null) {
            stmt.bindLong(16, ismodified);
        }
    }

    /**
     * Performs the same binding for Android's own SQLiteStatement. Both overloads must bind the
     * same parameters in the same order, or rows written through one path would read back shifted.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, AccountInfo entity) {
        stmt.clearBindings();
 
        Long localid = entity.getLocalid();
        if (localid != null) {
            stmt.bindLong(1, localid);
        }
 
        Integer uid = entity.getUid();
        if (uid != null) {
            stmt.bindLong(2, uid);
        }
 
        String uuid = entity.getUuid();
        if (uuid != null) {
            stmt.bindString(3, uuid);
        }
 
        String localUpdatetime = entity.getLocalUpdatetime();
        if (localUpdatetime != null) {
            stmt.bindString(4, localUpdatetime);
        }
 
        Integer cid = entity.getCid();
        if (cid != null) {
            stmt.bindLong(5, cid);
        }
 
        String accountName = entity.getAccountName();
        if (accountName != null) {
            stmt.bindString(6, accountName);
        }
 
        String accountPwdTips = entity.getAccountPwdTips();
        if (accountPwdTips != null) {
            stmt.bindString(7, accountPwdTips);
        }
 
        String accountMoney = entity.getAccountMoney();
        if (accountMoney != null) {
            stmt.bindString(8, accountMoney);
        }
 
        String receivedProfit = entity.getReceivedProfit();
        if (receivedProfit != null) {
            stmt.bindString(9, receivedProfit);
        }
 
        String receivedReward = entity.getReceivedReward();
        if (receivedReward != null) {
            stmt.bindString(10, receivedReward);
        }
 
        String totalInvest = entity.getTotalInvest();
        if (totalInvest != null) {
            stmt.bindString(11, totalInvest);
        }
 
        String addTime = entity.getAddTime();
        if (addTime != null) {
            stmt.bindString(12, addTime);
        }
 
        String updateTime = entity.getUpdateTime();
        if (updateTime != null) {
            stmt.bindString(13, updateTime);
        }
 
        String lastSynTime = entity.getLastSynTime();
        if (lastSynTime != null) {
            stmt.bindString(14, lastSynTime);
        }
 
        Integer id = entity.getId();
        if (id != null) {
            stmt.bindLong(15, id);
        }
 
        Integer ismodified = entity.getIsmodified();
        if (ismodified != null) {
            // Parameter 16 is the last one and matches the 16 columns of createTable.
            stmt.bindLong(16, ismodified);
        }
    }

    /**
     * offset is where this entity's columns begin in the row, so the key sits at offset + 0. The
     * isNull test returns null for a missing key instead of relying on what getLong gives for
     * NULL.
     */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /**
     * Builds a new entity from one row, reading offset + 0 through offset + 15 in ordinal order
     * and passing them by position to the 16-argument constructor. With offset 3, localid comes
     * from column 3 and ismodified from column 18.
     */
    @Override
    public AccountInfo readEntity(Cursor cursor, int offset) {
        // Each column is checked with isNull first, so SQL NULL becomes Java null rather than 0.
        AccountInfo entity = new AccountInfo( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // localid
            cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1), // uid
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // uuid
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // localUpdatetime
            cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4), // cid
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // accountName
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // accountPwdTips
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // accountMoney
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // receivedProfit
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // receivedReward
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // totalInvest
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // addTime
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // updateTime
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // lastSynTime
            cursor.isNull(offset + 14) ? null : cursor.getInt(offset + 14), // id
            cursor.isNull(offset + 15) ? null : cursor.getInt(offset + 15) // ismodified
        );
        return entity;
    }
     
    /**
     * Overwrites every field of an existing entity from the row, NULLs included, so a field that
     * is NULL in the database becomes null here instead of keeping its old value.
     */
    @Override
    public void readEntity(Cursor cursor, AccountInfo entity, int offset) {
        entity.setLocalid(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setUid(cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1));
        entity.setUuid(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setLocalUpdatetime(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setCid(cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4));
        entity.setAccountName(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setAccountPwdTips(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setAccountMoney(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setReceivedProfit(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setReceivedReward(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setTotalInvest(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setAddTime(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setUpdateTime(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setLastSynTime(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setId(cursor.isNull(offset + 14) ? null : cursor.getInt(offset + 14));
        entity.setIsmodified(cursor.isNull(offset + 15) ? null : cursor.getInt(offset + 15));
     }
    
    /**
     * Receives the row id that SQLite assigned on insert. Storing it in localid lets later updates
     * and deletes find the row; for example, the first insert into an empty table gets rowId 1, so
     * localid becomes 1.
     */
    @Override
    protected final Long updateKeyAfterInsert(AccountInfo entity, long rowId) {
        entity.setLocalid(rowId);
        return rowId;
    }
    
    /**
     * Returns null both for a null entity and for an entity that has not been inserted yet.
     */
    @Override
    public Long getKey(AccountInfo entity) {
        if(entity != null) {
            return entity.getLocalid();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(AccountInfo entity) {
        // Unlike getKey, this reads from the entity directly, so the caller must pass a non-null
        // entity.
        return entity.getLocalid() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Tells AbstractDao that BidRemind-style loaded entities of this type, AccountInfo, may be
        // changed and written back. The answer is the same for every entity.
        return true;
    }
    
}
