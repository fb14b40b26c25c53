/*
 * Maps InvestStock objects to and from rows of the ptop_invest_stock SQLite table for greenDAO's
 * AbstractDao. Properties fixes each field's ordinal and column name. createTable lays the columns
 * out in that same order, the two bindValues methods write fields into statement slots numbered
 * ordinal + 1, and readKey and both readEntity methods read them back from cursor column offset +
 * ordinal. localid is the key: SQLite assigns it on insert when it is null, updateKeyAfterInsert
 * copies it back into the entity, and getKey and hasKey read it from there. Adding or reordering a
 * column means changing all of these places together.
 */
package com.obdaren.app.database.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;

import com.obdaren.app.database.bean.InvestStock;

/** 
 * DAO for table "ptop_invest_stock".
*/
public class InvestStockDao extends AbstractDao<InvestStock, Long> {

    /**
     * Table name for this DAO; it has to match the quoted name written into the SQL of createTable
     * and dropTable.
     */
    public static final String TABLENAME = "ptop_invest_stock";

    /**
     * Properties of entity InvestStock.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each Property gives ordinal, Java type, field name, primary-key flag and column name.
         * Only Localid is flagged as the key. The ordinal is the column's position in the table
         * and its position, from offset, in any cursor this DAO reads.
         */
        public final static Property Localid = new Property(0, Long.class, "localid", true, "localid");
        public final static Property Id = new Property(1, Long.class, "id", false, "id");
        public final static Property Uid = new Property(2, Integer.class, "uid", false, "uid");
        public final static Property Comid = new Property(3, Integer.class, "comid", false, "comid");
        /**
         * Price is stored as TEXT, so ordering or comparing on this column in a query compares
         * strings, not numbers: "10.5" sorts before "9.0".
         */
        public final static Property StockPrice = new Property(4, String.class, "stockPrice", false, "stock_price");
        public final static Property StockCount = new Property(5, Integer.class, "stockCount", false, "stock_count");
        public final static Property AddTime = new Property(6, String.class, "addTime", false, "add_time");
        public final static Property UpdateTime = new Property(7, String.class, "updateTime", false, "update_time");
        public final static Property InvestType = new Property(8, Integer.class, "investType", false, "invest_type");
        public final static Property InvestTime = new Property(9, String.class, "investTime", false, "invest_time");
        public final static Property ComeFrom = new Property(10, Integer.class, "comeFrom", false, "come_from");
        public final static Property Remark = new Property(11, String.class, "remark", false, "remark");
        public final static Property Ismodified = new Property(12, Integer.class, "ismodified", false, "ismodified");
        /**
         * Profit is also TEXT, with the same string ordering as stockPrice.
         */
        public final static Property Profit = new Property(13, String.class, "profit", false, "profit");
        public final static Property Uuid = new Property(14, String.class, "uuid", false, "uuid");
        public final static Property LocalUpdatetime = new Property(15, String.class, "localUpdatetime", false, "local_update_time");
    }


    /**
     * Plain form without a session; the config carries the table and statement setup the base
     * class uses.
     */
    public InvestStockDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * Variant that also receives the owning DaoSession and hands it on to the base class.
     */
    public InvestStockDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the call succeeds on a database that already has the table; with
        // false SQLite raises an error in that case.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // localid is INTEGER PRIMARY KEY AUTOINCREMENT, so it is SQLite's rowid, and new rows get
        // an id above any used before, even after deletes. Every other column accepts NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"ptop_invest_stock\" (" + //
                "\"localid\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: localid
                "\"id\" INTEGER," + // 1: id
                "\"uid\" INTEGER," + // 2: uid
                "\"comid\" INTEGER," + // 3: comid
                "\"stock_price\" TEXT," + // 4: stockPrice
                "\"stock_count\" INTEGER," + // 5: stockCount
                "\"add_time\" TEXT," + // 6: addTime
                "\"update_time\" TEXT," + // 7: updateTime
                "\"invest_type\" INTEGER," + // 8: investType
                "\"invest_time\" TEXT," + // 9: investTime
                "\"come_from\" INTEGER," + // 10: comeFrom
                "\"remark\" TEXT," + // 11: remark
                "\"ismodified\" INTEGER," + // 12: ismodified
                "\"profit\" TEXT," + // 13: profit
                "\"uuid\" TEXT," + // 14: uuid
                "\"local_update_time\" TEXT);"); // 15: localUpdatetime
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a table that is not there raises an error instead of doing
        // nothing.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"ptop_invest_stock\"";
        db.execSQL(sql);
    }

    /**
     * Fills a compiled insert or update statement from the entity through greenDAO's Database
     * wrapper. Slot n holds the field with ordinal n - 1; for example, stockPrice (ordinal 4) goes
     * to slot 5.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, InvestStock entity) {
        // Clearing first resets every slot to NULL, so a null field is written as NULL instead of
        // keeping a value bound for an earlier entity on the same statement.
        stmt.clearBindings();
 
        Long localid = entity.getLocalid();
        if (localid != null) {
            // When localid is null, slot 1 stays NULL and SQLite picks the next AUTOINCREMENT
            // value on insert.
            stmt.bindLong(1, localid);
        }
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(2, id);
        }
 
        Integer uid = entity.getUid();
        if (uid != null) {
            // Integer fields are widened to long for bindLong; the read methods narrow them back
            // with getInt.
            stmt.bindLong(3, uid);
        }
 
        Integer comid = entity.getComid();
        if (comid != null) {
            stmt.bindLong(4, comid);
        }
 
        String stockPrice = entity.getStockPrice();
        if (stockPrice != null) {
            stmt.bindString(5, stockPrice);
        }
 
        Integer stockCount = entity.getStockCount();
        if (stockCount != null) {
            stmt.bindLong(6, stockCount);
        }
 
        String addTime = entity.getAddTime();
        if (addTime != null) {
            stmt.bindString(7, addTime);
        }
 
        String updateTime = entity.getUpdateTime();
        if (updateTime != null) {
            stmt.bindString(8, updateTime);
        }
 
        Integer investType = entity.getInvestType();
        if (investType != null) {
            stmt.bindLong(9, investType);
        }
 
        String investTime = entity.getInvestTime();
        if (investTime != null) {
            stmt.bindString(10, investTime);
        }
 
        Integer comeFrom = entity.getComeFrom();
        if (comeFrom != null) {
            stmt.bindLong(11, comeFrom);
        }
 
        String remark = entity.getRemark();
        if (remark != null) {
            stmt.bindString(12, remark);
        }
 
        Integer ismodified = entity.getIsmodified();
        if (ismodified != null) {
            stmt.bindLong(13, ismodified);
        }
 
        String profit = entity.getProfit();
        if (profit != null) {
            stmt.bindString(14, profit);
        }
 
        String uuid = entity.getUuid();
        if (uuid != null) {
            stmt.bindString(15, uuid);
        }
 
        String localUpdatetime = entity.getLocalUpdatetime();
        if (localUpdatetime != null) {
            stmt.bindString(16, localUpdatetime);
        }
    }

    /**
     * Same binding as the method above, but for a raw Android SQLiteStatement. The two must keep
     * the same slot order, or rows written through one path will differ from rows written through
     * the other.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, InvestStock entity) {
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
 
        Integer comid = entity.getComid();
        if (comid != null) {
            stmt.bindLong(4, comid);
        }
 
        String stockPrice = entity.getStockPrice();
        if (stockPrice != null) {
            stmt.bindString(5, stockPrice);
        }
 
        Integer stockCount = entity.getStockCount();
        if (stockCount != null) {
            stmt.bindLong(6, stockCount);
        }
 
        String addTime = entity.getAddTime();
        if (addTime != null) {
            stmt.bindString(7, addTime);
        }
 
        String updateTime = entity.getUpdateTime();
        if (updateTime != null) {
            stmt.bindString(8, updateTime);
        }
 
        Integer investType = entity.getInvestType();
        if (investType != null) {
            stmt.bindLong(9, investType);
        }
 
        String investTime = entity.getInvestTime();
        if (investTime != null) {
            stmt.bindString(10, investTime);
        }
 
        Integer comeFrom = entity.getComeFrom();
        if (comeFrom != null) {
            stmt.bindLong(11, comeFrom);
        }
 
        String remark = entity.getRemark();
        if (remark != null) {
            stmt.bindString(12, remark);
        }
 
        Integer ismodified = entity.getIsmodified();
        if (ismodified != null) {
            stmt.bindLong(13, ismodified);
        }
 
        String profit = entity.getProfit();
        if (profit != null) {
            stmt.bindString(14, profit);
        }
 
        String uuid = entity.getUuid();
        if (uuid != null) {
            stmt.bindString(15, uuid);
        }
 
        String localUpdatetime = entity.getLocalUpdatetime();
        if (localUpdatetime != null) {
            stmt.bindString(16, localUpdatetime);
        }
    }

    /**
     * Returns the key of the current cursor row from the first of this entity's columns. offset is
     * where those columns start: 0 for a plain query, larger when other columns come first in the
     * cursor.
     */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /**
     * Builds a new InvestStock from the current cursor row, reading column offset + n for the
     * field with ordinal n; with offset 16, stockPrice comes from column 20. Each SQL NULL becomes
     * a null field, not 0 or an empty string.
     */
    @Override
    public InvestStock readEntity(Cursor cursor, int offset) {
        InvestStock entity = new InvestStock( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // localid
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // id
            cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2), // uid
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // uuid
            cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15), // localUpdatetime
            cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3), // comid
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // stockPrice
            cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5), // stockCount
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // addTime
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // updateTime
            cursor.isNull(offset + 8) ? null : cursor.getInt(offset + 8), // investType
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // investTime
            cursor.isNull(offset + 10) ? null : cursor.getInt(offset + 10), // comeFrom
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // remark
            cursor.isNull(offset + 12) ? null : cursor.getInt(offset + 12), // ismodified
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13) // profit
        );
        return entity;
    }
     
    /**
     * Overwrites every field of an existing entity from the cursor row, in column order, with the
     * same offset rule as above. Fields whose column is NULL are set to null rather than left as
     * they were.
     */
    @Override
    public void readEntity(Cursor cursor, InvestStock entity, int offset) {
        entity.setLocalid(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setId(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setUid(cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2));
        entity.setComid(cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3));
        entity.setStockPrice(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setStockCount(cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5));
        entity.setAddTime(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setUpdateTime(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setInvestType(cursor.isNull(offset + 8) ? null : cursor.getInt(offset + 8));
        entity.setInvestTime(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setComeFrom(cursor.isNull(offset + 10) ? null : cursor.getInt(offset + 10));
        entity.setRemark(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setIsmodified(cursor.isNull(offset + 12) ? null : cursor.getInt(offset + 12));
        entity.setProfit(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setUuid(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setLocalUpdatetime(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
     }
    
    /**
     * Receives the row id SQLite returned for the insert. Because localid is the INTEGER PRIMARY
     * KEY, that row id is the key, and storing it lets later updates and deletes find the row. For
     * example, if the largest id ever used is 6, inserting with a null localid gives rowId 7 and
     * sets localid to 7.
     */
    @Override
    protected final Long updateKeyAfterInsert(InvestStock entity, long rowId) {
        entity.setLocalid(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(InvestStock entity) {
        // A null entity yields a null key rather than an exception.
        if(entity != null) {
            return entity.getLocalid();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(InvestStock entity) {
        // Unlike getKey, this calls the entity directly, so the entity must not be null. It
        // returns false while localid has been neither set nor assigned by an insert.
        return entity.getLocalid() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true marks these entities to the base class as changeable rather than
        // read-only.
        return true;
    }
    
}
