/*
 * Maps FundUserAccount objects to and from rows of the ptop_fund_user_account SQLite table through
 * greenDAO's AbstractDao. The Properties ordinals, the column order in createTable, the statement
 * parameters in both bindValues methods (ordinal + 1) and the cursor positions in readEntity
 * (offset + ordinal) must all agree across the 20 columns. The local key localid is separate from
 * the id column: it is filled in by SQLite on insert and then copied back into the entity by
 * updateKeyAfterInsert. Seventeen columns are nullable and handled with null checks, while
 * marketValue, underwayAmount and is_test_new are primitives stored in NOT NULL columns and are
 * written and read without any null handling.
 */
package com.obdaren.app.database.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;

import com.obdaren.app.database.bean.FundUserAccount;

/** 
 * DAO for table "ptop_fund_user_account".
*/
public class FundUserAccountDao extends AbstractDao<FundUserAccount, Long> {

    /**
     * The table name literal also appears in createTable and dropTable; a rename must change all
     * three.
     */
    public static final String TABLENAME = "ptop_fund_user_account";

    /**
     * Properties of entity FundUserAccount.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The primary-key flag is set only here; Id on the next line is an ordinary nullable
         * column, not the key the DAO uses for lookups, updates or deletes.
         */
        public final static Property Localid = new Property(0, Long.class, "localid", true, "localid");
        public final static Property Id = new Property(1, Long.class, "id", false, "id");
        public final static Property Uid = new Property(2, Integer.class, "uid", false, "uid");
        public final static Property RiskGrade = new Property(3, Integer.class, "riskGrade", false, "risk_grade");
        public final static Property RiskGradeDesc = new Property(4, String.class, "riskGradeDesc", false, "risk_grade_desc");
        public final static Property Istested = new Property(5, Integer.class, "istested", false, "istested");
        public final static Property Hasinvested = new Property(6, Integer.class, "hasinvested", false, "hasinvested");
        public final static Property Lastusecardid = new Property(7, Integer.class, "lastusecardid", false, "lastusecardid");
        public final static Property Active = new Property(8, Integer.class, "active", false, "active");
        public final static Property Addtime = new Property(9, String.class, "addtime", false, "addtime");
        public final static Property Updatetime = new Property(10, String.class, "updatetime", false, "updatetime");
        public final static Property Ismodified = new Property(11, Integer.class, "ismodified", false, "ismodified");
        public final static Property TotalAmount = new Property(12, String.class, "totalAmount", false, "total_amount");
        public final static Property AccumulatedProfit = new Property(13, String.class, "accumulatedProfit", false, "accumulated_profit");
        public final static Property LatestProfit = new Property(14, String.class, "latestProfit", false, "latest_profit");
        public final static Property AccountName = new Property(15, String.class, "accountName", false, "account_name");
        public final static Property Isopenaccont = new Property(16, Integer.class, "isopenaccont", false, "isopenaccont");
        /**
         * Declared with primitive double.class rather than a boxed type, so the field cannot be
         * null; this pairs with the REAL NOT NULL column in createTable and the unconditional bind
         * and read below.
         */
        public final static Property MarketValue = new Property(17, double.class, "marketValue", false, "market_value");
        public final static Property UnderwayAmount = new Property(18, double.class, "underwayAmount", false, "underway_amount");
        /**
         * Primitive int, stored as INTEGER NOT NULL, and likewise never null.
         */
        public final static Property Is_test_new = new Property(19, int.class, "is_test_new", false, "is_test_new");
    }


    public FundUserAccountDao(DaoConfig config) {
        super(config);
    }
    
    public FundUserAccountDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS, so it is
        // harmless when the table already exists.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // localid uses AUTOINCREMENT, so SQLite never reuses a row id, even one freed by deleting
        // the newest row. The last three columns are NOT NULL, so an insert that left them NULL
        // would be rejected; the bind methods always supply them.
        db.execSQL("CREATE TABLE " + constraint + "\"ptop_fund_user_account\" (" + //
                "\"localid\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: localid
                "\"id\" INTEGER," + // 1: id
                "\"uid\" INTEGER," + // 2: uid
                "\"risk_grade\" INTEGER," + // 3: riskGrade
                "\"risk_grade_desc\" TEXT," + // 4: riskGradeDesc
                "\"istested\" INTEGER," + // 5: istested
                "\"hasinvested\" INTEGER," + // 6: hasinvested
                "\"lastusecardid\" INTEGER," + // 7: lastusecardid
                "\"active\" INTEGER," + // 8: active
                "\"addtime\" TEXT," + // 9: addtime
                "\"updatetime\" TEXT," + // 10: updatetime
                "\"ismodified\" INTEGER," + // 11: ismodified
                "\"total_amount\" TEXT," + // 12: totalAmount
                "\"accumulated_profit\" TEXT," + // 13: accumulatedProfit
                "\"latest_profit\" TEXT," + // 14: latestProfit
                "\"account_name\" TEXT," + // 15: accountName
                "\"isopenaccont\" INTEGER," + // 16: isopenaccont
                "\"market_value\" REAL NOT NULL ," + // 17: marketValue
                "\"underway_amount\" REAL NOT NULL ," + // 18: underwayAmount
                "\"is_test_new\" INTEGER NOT NULL );"); // 19: is_test_new
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // Without IF EXISTS this fails when the table is absent.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"ptop_fund_user_account\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, FundUserAccount entity) {
        // Clears values left from a previous use of the statement, so a null field skipped below
        // is stored as NULL rather than as the previous entity's value.
        stmt.clearBindings();
 
        // A null localid leaves parameter 1 unbound, letting AUTOINCREMENT assign the key on
        // insert.
        Long localid = entity.getLocalid();
        if (localid != null) {
            stmt.bindLong(1, localid);
        }
 
        // id goes to parameter 2 (ordinal 1 + 1) and is stored exactly as given; it is not derived
        // from, or kept in sync with, localid.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(2, id);
        }
 
        Integer uid = entity.getUid();
        if (uid != null) {
            stmt.bindLong(3, uid);
        }
 
        Integer riskGrade = entity.getRiskGrade();
        if (riskGrade != null) {
            stmt.bindLong(4, riskGrade);
        }
 
        String riskGradeDesc = entity.getRiskGradeDesc();
        if (riskGradeDesc != null) {
            stmt.bindString(5, riskGradeDesc);
        }
 
        Integer istested = entity.getIstested();
        if (istested != null) {
            stmt.bindLong(6, istested);
        }
 
        Integer hasinvested = entity.getHasinvested();
        if (hasinvested != null) {
            stmt.bindLong(7, hasinvested);
        }
 
        Integer lastusecardid = entity.getLastusecardid();
        if (lastusecardid != null) {
            stmt.bindLong(8, lastusecardid);
        }
 
        Integer active = entity.getActive();
        if (active != null) {
            stmt.bindLong(9, active);
        }
 
        String addtime = entity.getAddtime();
        if (addtime != null) {
            stmt.bindString(10, addtime);
        }
 
        String updatetime = entity.getUpdatetime();
        if (updatetime != null) {
            stmt.bindString(11, updatetime);
        }
 
        Integer ismodified = entity.getIsmodified();
        if (ismodified != null) {
            stmt.bindLong(12, ismodified);
        }
 
        String totalAmount = entity.getTotalAmount();
        if (totalAmount != null) {
            stmt.bindString(13, totalAmount);
        }
 
        String accumulatedProfit = entity.getAccumulatedProfit();
        if (accumulatedProfit != null) {
            stmt.bindString(14, accumulatedProfit);
        }
 
        String latestProfit = entity.getLatestProfit();
        if (latestProfit != null) {
            stmt.bindString(15, latestProfit);
        }
 
        String accountName = entity.getAccountName();
        if (accountName != null) {
            stmt.bindString(16, accountName);
        }
 
        Integer isopenaccont = entity.getIsopenaccont();
        if (isopenaccont != null) {
            stmt.bindLong(17, isopenaccont);
        }
        // The three primitive fields are bound with no null check, so parameters 18 to 20 always
        // carry a value and the NOT NULL constraints are met.
        stmt.bindDouble(18, entity.getMarketValue());
        stmt.bindDouble(19, entity.getUnderwayAmount());
        // The int is widened to long by bindLong.
        stmt.bindLong(20, entity.getIs_test_new());
    }

    /**
     * Same binding for the framework SQLiteStatement type; keep it identical to the
     * DatabaseStatement overload above, parameter by parameter.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, FundUserAccount entity) {
        stmt.clearBindings();
 
        Long localid = entity.getLocalid();
        if (localid != null) {
            stmt.bindLong(1, localid);
        }
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(2, id);
        }
 
        Integer uid = entity.getUid();
        if (uid != null) {
            stmt.bindLong(3, uid);
        }
 
        Integer riskGrade = entity.getRiskGrade();
        if (riskGrade != null) {
            stmt.bindLong(4, riskGrade);
        }
 
        String riskGradeDesc = entity.getRiskGradeDesc();
        if (riskGradeDesc != null) {
            stmt.bindString(5, riskGradeDesc);
        }
 
        Integer istested = entity.getIstested();
        if (istested != null) {
            stmt.bindLong(6, istested);
        }
 
        Integer hasinvested = entity.getHasinvested();
        if (hasinvested != null) {
            stmt.bindLong(7, hasinvested);
        }
 
        Integer lastusecardid = entity.getLastusecardid();
        if (lastusecardid != null) {
            stmt.bindLong(8, lastusecardid);
        }
 
        Integer active = entity.getActive();
        if (active != null) {
            stmt.bindLong(9, active);
        }
 
        String addtime = entity.getAddtime();
        if (addtime != null) {
            stmt.bindString(10, addtime);
        }
 
        String updatetime = entity.getUpdatetime();
        if (updatetime != null) {
            stmt.bindString(11, updatetime);
        }
 
        Integer ismodified = entity.getIsmodified();
        if (ismodified != null) {
            stmt.bindLong(12, ismodified);
        }
 
        String totalAmount = entity.getTotalAmount();
        if (totalAmount != null) {
            stmt.bindString(13, totalAmount);
        }
 
        String accumulatedProfit = entity.getAccumulatedProfit();
        if (accumulatedProfit != null) {
            stmt.bindString(14, accumulatedProfit);
        }
 
        String latestProfit = entity.getLatestProfit();
        if (latestProfit != null) {
            stmt.bindString(15, latestProfit);
        }
 
        String accountName = entity.getAccountName();
        if (accountName != null) {
            stmt.bindString(16, accountName);
        }
 
        Integer isopenaccont = entity.getIsopenaccont();
        if (isopenaccont != null) {
            stmt.bindLong(17, isopenaccont);
        }
        stmt.bindDouble(18, entity.getMarketValue());
        stmt.bindDouble(19, entity.getUnderwayAmount());
        stmt.bindLong(20, entity.getIs_test_new());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads the key from the entity's first cursor column; a NULL value comes back as null
        // rather than 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public FundUserAccount readEntity(Cursor cursor, int offset) {
        // Constructor arguments are positional and must follow the constructor's parameter order.
        // The first 17 columns use an isNull check to keep NULL as null, while positions offset +
        // 17 to offset + 19 are read directly because their columns are NOT NULL and the fields
        // are primitives.
        FundUserAccount entity = new FundUserAccount( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // localid
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // id
            cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2), // uid
            cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3), // riskGrade
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // riskGradeDesc
            cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5), // istested
            cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6), // hasinvested
            cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7), // lastusecardid
            cursor.isNull(offset + 8) ? null : cursor.getInt(offset + 8), // active
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // addtime
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // updatetime
            cursor.isNull(offset + 11) ? null : cursor.getInt(offset + 11), // ismodified
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // totalAmount
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // accumulatedProfit
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // latestProfit
            cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15), // accountName
            cursor.isNull(offset + 16) ? null : cursor.getInt(offset + 16), // isopenaccont
            cursor.getDouble(offset + 17), // marketValue
            cursor.getDouble(offset + 18), // underwayAmount
            cursor.getInt(offset + 19) // is_test_new
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, FundUserAccount entity, int offset) {
        // Overwrites all 20 fields of an existing entity, so nothing from its earlier state
        // remains.
        entity.setLocalid(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setId(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setUid(cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2));
        entity.setRiskGrade(cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3));
        entity.setRiskGradeDesc(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setIstested(cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5));
        entity.setHasinvested(cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6));
        entity.setLastusecardid(cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7));
        entity.setActive(cursor.isNull(offset + 8) ? null : cursor.getInt(offset + 8));
        entity.setAddtime(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setUpdatetime(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setIsmodified(cursor.isNull(offset + 11) ? null : cursor.getInt(offset + 11));
        entity.setTotalAmount(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setAccumulatedProfit(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setLatestProfit(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setAccountName(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        entity.setIsopenaccont(cursor.isNull(offset + 16) ? null : cursor.getInt(offset + 16));
        // Read directly into primitive fields; the NOT NULL constraint on these columns means a
        // NULL should not reach here.
        entity.setMarketValue(cursor.getDouble(offset + 17));
        entity.setUnderwayAmount(cursor.getDouble(offset + 18));
        entity.setIs_test_new(cursor.getInt(offset + 19));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(FundUserAccount entity, long rowId) {
        // The new row id goes into localid only; the separate id field is left as it was.
        entity.setLocalid(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(FundUserAccount entity) {
        // Null-safe: a null entity yields a null key.
        if(entity != null) {
            return entity.getLocalid();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(FundUserAccount entity) {
        // Dereferences entity directly, so it must not be null; returns false only while localid
        // has not yet been set, either by the caller or by an insert.
        return entity.getLocalid() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Allows the base class to issue update statements for this entity type.
        return true;
    }
    
}
