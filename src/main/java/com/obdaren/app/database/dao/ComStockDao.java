/*
 * Maps ComStock objects to rows of the ptop_com_stock table through greenDAO's AbstractDao, which
 * calls the methods here. createTable and dropTable manage the schema. The two bindValues
 * overloads copy an entity's fields into an insert or update statement, and readKey and the
 * readEntity methods rebuild keys and entities from query cursors. Every member relies on one
 * fixed column order, the Properties ordinals 0 to 15: field i is bind parameter i + 1 and cursor
 * column offset + i. The Long localid is the key; after an insert the base class calls
 * updateKeyAfterInsert to copy the new row id onto the entity.
 */
package com.obdaren.app.database.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;

import com.obdaren.app.database.bean.ComStock;

/** 
 * DAO for table "ptop_com_stock".
*/
public class ComStockDao extends AbstractDao<ComStock, Long> {

    /**
     * Must match the quoted table name written out in createTable and dropTable; renaming the
     * table means changing all three together.
     */
    public static final String TABLENAME = "ptop_com_stock";

    /**
     * Properties of entity ComStock.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 and the only property whose primary-key flag is true, so it is the value that
         * readKey, getKey and hasKey deal with; its Long type matches the DAO's key type
         * parameter.
         */
        public final static Property Localid = new Property(0, Long.class, "localid", true, "localid");
        /**
         * An ordinary nullable column kept apart from localid; the schema does not make it unique,
         * it only indexes it through StockIndex.
         */
        public final static Property Id = new Property(1, Integer.class, "id", false, "id");
        public final static Property StockName = new Property(2, String.class, "stockName", false, "stock_name");
        public final static Property StockTicker = new Property(3, String.class, "stockTicker", false, "stock_ticker");
        public final static Property StockClass = new Property(4, String.class, "stockClass", false, "stock_class");
        /**
         * Price, rate, totalshares and the other String properties are stored as TEXT, so the
         * exact text written is the text read back; numeric use needs parsing by the caller.
         */
        public final static Property Price = new Property(5, String.class, "price", false, "price");
        public final static Property NowPic = new Property(6, String.class, "nowPic", false, "now_pic");
        /**
         * Integer properties map to INTEGER columns; they are bound with bindLong and read back
         * with getInt.
         */
        public final static Property TraAmount = new Property(7, Integer.class, "traAmount", false, "tra_amount");
        public final static Property TraNumber = new Property(8, Integer.class, "traNumber", false, "tra_number");
        public final static Property RefreshTime = new Property(9, String.class, "refreshTime", false, "refresh_time");
        public final static Property UpdateTime = new Property(10, String.class, "updateTime", false, "update_time");
        public final static Property StockStatus = new Property(11, Integer.class, "stockStatus", false, "stock_status");
        public final static Property Rate = new Property(12, String.class, "rate", false, "rate");
        public final static Property Isfollowed = new Property(13, Integer.class, "isfollowed", false, "isfollowed");
        public final static Property Iconurl = new Property(14, String.class, "iconurl", false, "iconurl");
        public final static Property Totalshares = new Property(15, String.class, "totalshares", false, "totalshares");
    }


    /**
     * Builds the DAO from its table configuration alone, with no owning session.
     */
    public ComStockDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * Takes the owning session along with the table configuration.
     */
    public ComStockDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, both the table statement and the StockIndex statement get IF NOT
        // EXISTS, so a repeated call on an existing database does nothing; with false, a second
        // call fails because the table already exists.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Column order must match the Properties ordinals, the bind indices and the readEntity
        // offsets. AUTOINCREMENT on localid keeps SQLite from reusing keys: if rows 1 to 7 existed
        // and row 7 was deleted, the next insert still gets 8. The ascending index on id that
        // follows spares lookups by id a full table scan.
        db.execSQL("CREATE TABLE " + constraint + "\"ptop_com_stock\" (" + //
                "\"localid\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: localid
                "\"id\" INTEGER," + // 1: id
                "\"stock_name\" TEXT," + // 2: stockName
                "\"stock_ticker\" TEXT," + // 3: stockTicker
                "\"stock_class\" TEXT," + // 4: stockClass
                "\"price\" TEXT," + // 5: price
                "\"now_pic\" TEXT," + // 6: nowPic
                "\"tra_amount\" INTEGER," + // 7: traAmount
                "\"tra_number\" INTEGER," + // 8: traNumber
                "\"refresh_time\" TEXT," + // 9: refreshTime
                "\"update_time\" TEXT," + // 10: updateTime
                "\"stock_status\" INTEGER," + // 11: stockStatus
                "\"rate\" TEXT," + // 12: rate
                "\"isfollowed\" INTEGER," + // 13: isfollowed
                "\"iconurl\" TEXT," + // 14: iconurl
                "\"totalshares\" TEXT);"); // 15: totalshares
        // Add Indexes
        db.execSQL("CREATE INDEX " + constraint + "StockIndex ON \"ptop_com_stock\"" +
                " (\"id\" ASC);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists true, dropping a missing table is a no-op; with false the statement fails
        // when the table is absent. SQLite removes StockIndex together with the table.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"ptop_com_stock\"";
        db.execSQL(sql);
    }

    /**
     * Fills a statement through greenDAO's Database abstraction. The SQLiteStatement overload
     * below does the same for a raw Android statement, so the two bodies must stay identical.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, ComStock entity) {
        // Clearing first resets every parameter to NULL. A field that is null on this entity, and
        // so skipped below, then goes in as NULL instead of keeping a value bound for an earlier
        // entity on a reused statement.
        stmt.clearBindings();
 
        // Parameter 1 is localid (ordinal 0 plus one). It is left unbound when null, so an insert
        // writes NULL into the INTEGER PRIMARY KEY and SQLite assigns a new row id.
        Long localid = entity.getLocalid();
        if (localid != null) {
            stmt.bindLong(1, localid);
        }
 
        Integer id = entity.getId();
        if (id != null) {
            // The Integer is unboxed and widened to long for bindLong; on the read side getInt
            // narrows it back.
            stmt.bindLong(2, id);
        }
 
        String stockName = entity.getStockName();
        if (stockName != null) {
            stmt.bindString(3, stockName);
        }
 
        String stockTicker = entity.getStockTicker();
        if (stockTicker != null) {
            stmt.bindString(4, stockTicker);
        }
 
        String stockClass = entity.getStockClass();
        if (stockClass != null) {
            stmt.bindString(5, stockClass);
        }
 
        String price = entity.getPrice();
        if (price != null) {
            stmt.bindString(6, price);
        }
 
        String nowPic = entity.getNowPic();
        if (nowPic != null) {
            stmt.bindString(7, nowPic);
        }
 
        Integer traAmount = entity.getTraAmount();
        if (traAmount != null) {
            stmt.bindLong(8, traAmount);
        }
 
        Integer traNumber = entity.getTraNumber();
        if (traNumber != null) {
            stmt.bindLong(9, traNumber);
        }
 
        String refreshTime = entity.getRefreshTime();
        if (refreshTime != null) {
            stmt.bindString(10, refreshTime);
        }
 
        String updateTime = entity.getUpdateTime();
        if (updateTime != null) {
            stmt.bindString(11, updateTime);
        }
 
        Integer stockStatus = entity.getStockStatus();
        if (stockStatus != null) {
            stmt.bindLong(12, stockStatus);
        }
 
        String rate = entity.getRate();
        if (rate != null) {
            stmt.bindString(13, rate);
        }
 
        Integer isfollowed = entity.getIsfollowed();
        if (isfollowed != null) {
            stmt.bindLong(14, isfollowed);
        }
 
        String iconurl = entity.getIconurl();
        if (iconurl != null) {
            stmt.bindString(15, iconurl);
        }
 
        String totalshares = entity.getTotalshares();
        if (totalshares != null) {
            // Parameter 16, the last one, belongs to ordinal 15; a new column needs the next index
            // here and in the other overload.
            stmt.bindString(16, totalshares);
        }
    }

    /**
     * Same bindings as the DatabaseStatement overload, for the native Android statement type; a
     * change to one must be made in the other.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, ComStock entity) {
        // Resets all parameters to NULL so that skipped null fields are stored as NULL.
        stmt.clearBindings();
 
        Long localid = entity.getLocalid();
        if (localid != null) {
            stmt.bindLong(1, localid);
        }
 
        Integer id = entity.getId();
        if (id != null) {
            stmt.bindLong(2, id);
        }
 
        String stockName = entity.getStockName();
        if (stockName != null) {
            stmt.bindString(3, stockName);
        }
 
        String stockTicker = entity.getStockTicker();
        if (stockTicker != null) {
            stmt.bindString(4, stockTicker);
        }
 
        String stockClass = entity.getStockClass();
        if (stockClass != null) {
            stmt.bindString(5, stockClass);
        }
 
        String price = entity.getPrice();
        if (price != null) {
            stmt.bindString(6, price);
        }
 
        String nowPic = entity.getNowPic();
        if (nowPic != null) {
            stmt.bindString(7, nowPic);
        }
 
        Integer traAmount = entity.getTraAmount();
        if (traAmount != null) {
            stmt.bindLong(8, traAmount);
        }
 
        Integer traNumber = entity.getTraNumber();
        if (traNumber != null) {
            stmt.bindLong(9, traNumber);
        }
 
        String refreshTime = entity.getRefreshTime();
        if (refreshTime != null) {
            stmt.bindString(10, refreshTime);
        }
 
        String updateTime = entity.getUpdateTime();
        if (updateTime != null) {
            stmt.bindString(11, updateTime);
        }
 
        Integer stockStatus = entity.getStockStatus();
        if (stockStatus != null) {
            stmt.bindLong(12, stockStatus);
        }
 
        String rate = entity.getRate();
        if (rate != null) {
            stmt.bindString(13, rate);
        }
 
        Integer isfollowed = entity.getIsfollowed();
        if (isfollowed != null) {
            stmt.bindLong(14, isfollowed);
        }
 
        String iconurl = entity.getIconurl();
        if (iconurl != null) {
            stmt.bindString(15, iconurl);
        }
 
        String totalshares = entity.getTotalshares();
        if (totalshares != null) {
            stmt.bindString(16, totalshares);
        }
    }

    /**
     * Reads only the key column at offset, which lets the base class identify a row without
     * building the entity. A NULL column gives null rather than 0.
     */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /**
     * Builds a new entity by passing constructor arguments in column order: argument i comes from
     * cursor column offset + i. With offset 0, stockTicker (ordinal 3) is read from column 3. Each
     * NULL column becomes a null field, never 0 or an empty string.
     */
    @Override
    public ComStock readEntity(Cursor cursor, int offset) {
        ComStock entity = new ComStock( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // localid
            cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1), // id
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // stockName
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // stockTicker
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // stockClass
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // price
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // nowPic
            cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7), // traAmount
            cursor.isNull(offset + 8) ? null : cursor.getInt(offset + 8), // traNumber
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // refreshTime
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // updateTime
            cursor.isNull(offset + 11) ? null : cursor.getInt(offset + 11), // stockStatus
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // rate
            cursor.isNull(offset + 13) ? null : cursor.getInt(offset + 13), // isfollowed
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // iconurl
            cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15) // totalshares
        );
        return entity;
    }
     
    /**
     * Overwrites every field of an existing entity from the row, nulls included, so no field keeps
     * a stale value; it uses the same offset + ordinal layout as the constructor form.
     */
    @Override
    public void readEntity(Cursor cursor, ComStock entity, int offset) {
        entity.setLocalid(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setId(cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1));
        entity.setStockName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setStockTicker(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setStockClass(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setPrice(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setNowPic(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setTraAmount(cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7));
        entity.setTraNumber(cursor.isNull(offset + 8) ? null : cursor.getInt(offset + 8));
        entity.setRefreshTime(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setUpdateTime(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setStockStatus(cursor.isNull(offset + 11) ? null : cursor.getInt(offset + 11));
        entity.setRate(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setIsfollowed(cursor.isNull(offset + 13) ? null : cursor.getInt(offset + 13));
        entity.setIconurl(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setTotalshares(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
     }
    
    /**
     * Receives the row id SQLite returned for the insert. Because localid is the INTEGER PRIMARY
     * KEY, that row id is the key, so it is set on the entity and returned. Example: inserting
     * with a null localid when the highest key ever used is 7 yields rowId 8, and the entity's
     * localid becomes 8.
     */
    @Override
    protected final Long updateKeyAfterInsert(ComStock entity, long rowId) {
        entity.setLocalid(rowId);
        return rowId;
    }
    
    /**
     * A null entity gives a null key instead of throwing.
     */
    @Override
    public Long getKey(ComStock entity) {
        if(entity != null) {
            return entity.getLocalid();
        } else {
            return null;
        }
    }

    /**
     * Unlike getKey, this needs a non-null entity. False means no key is set yet, as before the
     * first insert.
     */
    @Override
    public boolean hasKey(ComStock entity) {
        return entity.getLocalid() != null;
    }

    /**
     * True tells the base class that stored ComStock rows may be updated, not only inserted and
     * read.
     */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
