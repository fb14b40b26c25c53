/*
 * Maps FundPurchaseList objects to rows of a nineteen-column SQLite table keyed by fund_id, for
 * use through greenDAO's AbstractDao. As in FundPlatformInfoDao, the column order is one contract
 * shared by the Properties ordinals, the CREATE TABLE list, the one-based bind indexes and the
 * cursor offsets, so all of them must change together. Three fields, investMin, invest_max and
 * riskGrade, are primitives. Their columns are NOT NULL, they are always bound, and they are read
 * without a null check, while every other column may hold NULL. Amounts such as nav and
 * total_amount are kept as text and never parsed here.
 */
package com.obdaren.app.database.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;

import com.obdaren.app.database.bean.FundPurchaseList;

/** 
 * DAO for table "fund_purchase_list".
*/
public class FundPurchaseListDao extends AbstractDao<FundPurchaseList, Long> {

    /**
     * DaoConfig reads this static field to find the table, so it must stay equal to the quoted
     * name in createTable and dropTable.
     */
    public static final String TABLENAME = "fund_purchase_list";

    /**
     * Properties of entity FundPurchaseList.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * fundId is the only key property. Its ordinal 0 means it is read at offset + 0 and bound
         * at index 1. Because fund_id is INTEGER PRIMARY KEY, it doubles as the SQLite rowid, so
         * two entities with the same fundId refer to the same row.
         */
        public final static Property FundId = new Property(0, Long.class, "fundId", true, "fund_id");
        public final static Property Uid = new Property(1, Integer.class, "uid", false, "uid");
        public final static Property FundName = new Property(2, String.class, "fundName", false, "fund_name");
        public final static Property TotalShareAsset = new Property(3, String.class, "totalShareAsset", false, "total_share_asset");
        public final static Property AccumulatedProfit = new Property(4, String.class, "accumulatedProfit", false, "accumulated_profit");
        public final static Property Nav = new Property(5, String.class, "nav", false, "nav");
        public final static Property NavDate = new Property(6, String.class, "navDate", false, "nav_date");
        public final static Property TotalAmount = new Property(7, String.class, "totalAmount", false, "total_amount");
        public final static Property LatestProfit = new Property(8, String.class, "latestProfit", false, "latest_profit");
        public final static Property FundCode = new Property(9, String.class, "fundCode", false, "fund_code");
        public final static Property UpdateTime = new Property(10, String.class, "updateTime", false, "update_time");
        public final static Property TotalShare = new Property(11, String.class, "totalShare", false, "total_share");
        public final static Property FreezerShare = new Property(12, String.class, "freezerShare", false, "freezer_share");
        public final static Property AvaiShare = new Property(13, String.class, "avaiShare", false, "avai_share");
        public final static Property DividendsTime = new Property(14, String.class, "dividendsTime", false, "dividends_time");
        /**
         * investMin and invest_max use double.class and riskGrade uses int.class. Primitive types
         * are why these three columns are NOT NULL and are never null-checked below. invest_max
         * keeps its underscore in both the field name and the column name.
         */
        public final static Property InvestMin = new Property(15, double.class, "investMin", false, "invest_min");
        public final static Property Invest_max = new Property(16, double.class, "invest_max", false, "invest_max");
        public final static Property FundType = new Property(17, String.class, "fundType", false, "fund_type");
        public final static Property RiskGrade = new Property(18, int.class, "riskGrade", false, "risk_grade");
    }


    /**
     * Both constructors pass straight to AbstractDao. The second also attaches the DAO to a
     * DaoSession.
     */
    public FundPurchaseListDao(DaoConfig config) {
        super(config);
    }
    
    public FundPurchaseListDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // When ifNotExists is true, creating the table on a database that already has it does
        // nothing instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // invest_min, invest_max and risk_grade have no default. A raw SQL insert that omits any
        // of them therefore stores NULL and fails the NOT NULL constraint. Inserts through this
        // DAO always bind all three.
        db.execSQL("CREATE TABLE " + constraint + "\"fund_purchase_list\" (" + //
                "\"fund_id\" INTEGER PRIMARY KEY ," + // 0: fundId
                "\"uid\" INTEGER," + // 1: uid
                "\"fund_name\" TEXT," + // 2: fundName
                "\"total_share_asset\" TEXT," + // 3: totalShareAsset
                "\"accumulated_profit\" TEXT," + // 4: accumulatedProfit
                "\"nav\" TEXT," + // 5: nav
                "\"nav_date\" TEXT," + // 6: navDate
                "\"total_amount\" TEXT," + // 7: totalAmount
                "\"latest_profit\" TEXT," + // 8: latestProfit
                "\"fund_code\" TEXT," + // 9: fundCode
                "\"update_time\" TEXT," + // 10: updateTime
                "\"total_share\" TEXT," + // 11: totalShare
                "\"freezer_share\" TEXT," + // 12: freezerShare
                "\"avai_share\" TEXT," + // 13: avaiShare
                "\"dividends_time\" TEXT," + // 14: dividendsTime
                "\"invest_min\" REAL NOT NULL ," + // 15: investMin
                "\"invest_max\" REAL NOT NULL ," + // 16: invest_max
                "\"fund_type\" TEXT," + // 17: fundType
                "\"risk_grade\" INTEGER NOT NULL );"); // 18: riskGrade
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // When ifExists is false, dropping a missing table makes execSQL raise an SQL error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"fund_purchase_list\"";
        db.execSQL(sql);
    }

    /**
     * Binds the entity into a prepared insert or update statement through greenDAO's Database
     * interface. Index = ordinal + 1, so fundId goes to 1 and riskGrade (ordinal 18) goes to 19.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, FundPurchaseList entity) {
        // Clearing first stops a value bound for a previously written entity from leaking into a
        // slot that this entity leaves null. Skipped slots are written as SQL NULL.
        stmt.clearBindings();
 
        Long fundId = entity.getFundId();
        // Leaving slot 1 unbound for a null fundId makes SQLite assign the rowid on insert.
        if (fundId != null) {
            stmt.bindLong(1, fundId);
        }
 
        Integer uid = entity.getUid();
        if (uid != null) {
            stmt.bindLong(2, uid);
        }
 
        String fundName = entity.getFundName();
        if (fundName != null) {
            stmt.bindString(3, fundName);
        }
 
        String totalShareAsset = entity.getTotalShareAsset();
        if (totalShareAsset != null) {
            stmt.bindString(4, totalShareAsset);
        }
 
        String accumulatedProfit = entity.getAccumulatedProfit();
        if (accumulatedProfit != null) {
            stmt.bindString(5, accumulatedProfit);
        }
 
        String nav = entity.getNav();
        if (nav != null) {
            stmt.bindString(6, nav);
        }
 
        String navDate = entity.getNavDate();
        if (navDate != null) {
            stmt.bindString(7, navDate);
        }
 
        String totalAmount = entity.getTotalAmount();
        if (totalAmount != null) {
            stmt.bindString(8, totalAmount);
        }
 
        String latestProfit = entity.getLatestProfit();
        if (latestProfit != null) {
            stmt.bindString(9, latestProfit);
        }
 
        String fundCode = entity.getFundCode();
        if (fundCode != null) {
            stmt.bindString(10, fundCode);
        }
 
        String updateTime = entity.getUpdateTime();
        if (updateTime != null) {
            stmt.bindString(11, updateTime);
        }
 
        String totalShare = entity.getTotalShare();
        if (totalShare != null) {
            stmt.bindString(12, totalShare);
        }
 
        String freezerShare = entity.getFreezerShare();
        if (freezerShare != null) {
            stmt.bindString(13, freezerShare);
        }
 
        String avaiShare = entity.getAvaiShare();
        if (avaiShare != null) {
            stmt.bindString(14, avaiShare);
        }
 
        String dividendsTime = entity.getDividendsTime();
        if (dividendsTime != null) {
            stmt.bindString(15, dividendsTime);
        }
        // The primitive doubles are bound unconditionally because they can never be null. An unset
        // field is stored as 0.0, so in the table an unset minimum looks the same as a real zero.
        stmt.bindDouble(16, entity.getInvestMin());
        stmt.bindDouble(17, entity.getInvest_max());
 
        String fundType = entity.getFundType();
        if (fundType != null) {
            stmt.bindString(18, fundType);
        }
        // riskGrade is widened from int to long for binding and goes into the last parameter slot,
        // 19.
        stmt.bindLong(19, entity.getRiskGrade());
    }

    /**
     * Mirrors the Database overload above for Android's raw SQLiteStatement, which greenDAO uses
     * when the database wraps an Android SQLiteDatabase. Both overloads must bind the same
     * indexes.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, FundPurchaseList entity) {
        stmt.clearBindings();
 
        Long fundId = entity.getFundId();
        if (fundId != null) {
            stmt.bindLong(1, fundId);
        }
 
        Integer uid = entity.getUid();
        if (uid != null) {
            stmt.bindLong(2, uid);
        }
 
        String fundName = entity.getFundName();
        if (fundName != null) {
            stmt.bindString(3, fundName);
        }
 
        String totalShareAsset = entity.getTotalShareAsset();
        if (totalShareAsset != null) {
            stmt.bindString(4, totalShareAsset);
        }
 
        String accumulatedProfit = entity.getAccumulatedProfit();
        if (accumulatedProfit != null) {
            stmt.bindString(5, accumulatedProfit);
        }
 
        String nav = entity.getNav();
        if (nav != null) {
            stmt.bindString(6, nav);
        }
 
        String navDate = entity.getNavDate();
        if (navDate != null) {
            stmt.bindString(7, navDate);
        }
 
        String totalAmount = entity.getTotalAmount();
        if (totalAmount != null) {
            stmt.bindString(8, totalAmount);
        }
 
        String latestProfit = entity.getLatestProfit();
        if (latestProfit != null) {
            stmt.bindString(9, latestProfit);
        }
 
        String fundCode = entity.getFundCode();
        if (fundCode != null) {
            stmt.bindString(10, fundCode);
        }
 
        String updateTime = entity.getUpdateTime();
        if (updateTime != null) {
            stmt.bindString(11, updateTime);
        }
 
        String totalShare = entity.getTotalShare();
        if (totalShare != null) {
            stmt.bindString(12, totalShare);
        }
 
        String freezerShare = entity.getFreezerShare();
        if (freezerShare != null) {
            stmt.bindString(13, freezerShare);
        }
 
        String avaiShare = entity.getAvaiShare();
        if (avaiShare != null) {
            stmt.bindString(14, avaiShare);
        }
 
        String dividendsTime = entity.getDividendsTime();
        if (dividendsTime != null) {
            stmt.bindString(15, dividendsTime);
        }
        stmt.bindDouble(16, entity.getInvestMin());
        stmt.bindDouble(17, entity.getInvest_max());
 
        String fundType = entity.getFundType();
        if (fundType != null) {
            stmt.bindString(18, fundType);
        }
        stmt.bindLong(19, entity.getRiskGrade());
    }

    /**
     * Reads fund_id from the first column of this entity's block, checking isNull so that a NULL
     * key is returned as null.
     */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /**
     * Builds a new entity from nineteen consecutive columns starting at offset, so the entity can
     * be read from within a wider joined row. Nullable columns go through isNull first. investMin,
     * invest_max and riskGrade are read directly, relying on their NOT NULL columns. With offset
     * 3, for example, riskGrade is read from column 21. The argument order must match the
     * FundPurchaseList constructor.
     */
    @Override
    public FundPurchaseList readEntity(Cursor cursor, int offset) {
        FundPurchaseList entity = new FundPurchaseList( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // fundId
            cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1), // uid
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // fundName
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // totalShareAsset
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // accumulatedProfit
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // nav
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // navDate
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // totalAmount
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // latestProfit
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // fundCode
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // updateTime
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // totalShare
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // freezerShare
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // avaiShare
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // dividendsTime
            cursor.getDouble(offset + 15), // investMin
            cursor.getDouble(offset + 16), // invest_max
            cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17), // fundType
            cursor.getInt(offset + 18) // riskGrade
        );
        return entity;
    }
     
    /**
     * Overwrites an existing entity in place, as a refresh does. Nullable fields whose column is
     * NULL become null, and the three primitive fields are always replaced.
     */
    @Override
    public void readEntity(Cursor cursor, FundPurchaseList entity, int offset) {
        entity.setFundId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setUid(cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1));
        entity.setFundName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setTotalShareAsset(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setAccumulatedProfit(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setNav(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setNavDate(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setTotalAmount(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setLatestProfit(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setFundCode(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setUpdateTime(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setTotalShare(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setFreezerShare(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setAvaiShare(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setDividendsTime(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setInvestMin(cursor.getDouble(offset + 15));
        entity.setInvest_max(cursor.getDouble(offset + 16));
        entity.setFundType(cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17));
        entity.setRiskGrade(cursor.getInt(offset + 18));
     }
    
    /**
     * greenDAO hands in the rowid of the new row. Since fund_id is the rowid alias, storing it
     * keeps the entity's key equal to its row id.
     */
    @Override
    protected final Long updateKeyAfterInsert(FundPurchaseList entity, long rowId) {
        entity.setFundId(rowId);
        return rowId;
    }
    
    /**
     * Returns null both when the entity is null and when it has no fundId yet.
     */
    @Override
    public Long getKey(FundPurchaseList entity) {
        if(entity != null) {
            return entity.getFundId();
        } else {
            return null;
        }
    }

    /**
     * save and similar greenDAO methods use this to choose between update and insert. Any non-null
     * fundId counts as already stored.
     */
    @Override
    public boolean hasKey(FundPurchaseList entity) {
        return entity.getFundId() != null;
    }

    /**
     * Declares the entity updateable. The in-place readEntity and updateKeyAfterInsert both change
     * the entity through its setters.
     */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
