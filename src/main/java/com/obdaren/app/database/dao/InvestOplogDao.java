/*
 * Maps InvestOplog objects to the 21-column SQLite table ptop_invest_oplog through the same
 * greenDAO hooks. bindValues copies fields into 1-based statement parameters for writes, and
 * readKey and readEntity rebuild objects from cursor columns at offset plus ordinal. The
 * Properties ordinals, the createTable column list, the bind indexes and the cursor offsets share
 * one column order and must change together. Rows are keyed by the local autoincrement localid,
 * written back from the row id after insert, while id, iid and localiid are ordinary nullable
 * columns. Money amounts, stock count and price, profit and times are all kept as strings.
 */
package com.obdaren.app.database.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;

import com.obdaren.app.database.bean.InvestOplog;

/** 
 * DAO for table "ptop_invest_oplog".
*/
public class InvestOplogDao extends AbstractDao<InvestOplog, Long> {

    /**
     * Must match the table name written literally in createTable and dropTable.
     */
    public static final String TABLENAME = "ptop_invest_oplog";

    /**
     * Properties of entity InvestOplog.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Arguments are ordinal, Java type, property name, key flag and column name, and only
         * Localid is the key. Ordinals 0 to 20 double as cursor offsets and, plus one, as bind
         * indexes.
         */
        public final static Property Localid = new Property(0, Long.class, "localid", true, "localid");
        public final static Property Id = new Property(1, Long.class, "id", false, "id");
        public final static Property Uid = new Property(2, Integer.class, "uid", false, "uid");
        public final static Property Comid = new Property(3, Integer.class, "comid", false, "comid");
        public final static Property Investtype = new Property(4, Integer.class, "investtype", false, "investtype");
        /**
         * Localiid is Integer while Iid is Long, so localiid is read with getInt and must fit in
         * an int, whereas iid is read with getLong.
         */
        public final static Property Localiid = new Property(5, Integer.class, "localiid", false, "localiid");
        public final static Property Iid = new Property(6, Long.class, "iid", false, "iid");
        public final static Property Optype = new Property(7, Integer.class, "optype", false, "optype");
        public final static Property Opmoney = new Property(8, String.class, "opmoney", false, "opmoney");
        public final static Property Oldmoney = new Property(9, String.class, "oldmoney", false, "oldmoney");
        public final static Property Newmoney = new Property(10, String.class, "newmoney", false, "newmoney");
        /**
         * Stockcount, Stockprice and the money fields are String typed and stored as TEXT, so no
         * numeric parsing happens in this DAO.
         */
        public final static Property Stockcount = new Property(11, String.class, "stockcount", false, "stockcount");
        public final static Property Stockprice = new Property(12, String.class, "stockprice", false, "stockprice");
        public final static Property Profit = new Property(13, String.class, "profit", false, "profit");
        public final static Property Addtime = new Property(14, String.class, "addtime", false, "addtime");
        public final static Property Ismodified = new Property(15, Integer.class, "ismodified", false, "ismodified");
        public final static Property Delflag = new Property(16, String.class, "delflag", false, "delflag");
        public final static Property Updatetime = new Property(17, String.class, "updatetime", false, "updatetime");
        public final static Property Uuid = new Property(18, String.class, "uuid", false, "uuid");
        /**
         * Property name iUUid maps to column i_uuid, and conditions built from this constant use
         * the column name.
         */
        public final static Property IUUid = new Property(19, String.class, "iUUid", false, "i_uuid");
        /**
         * Last ordinal is 20, so the table has 21 columns and bindValues uses parameters 1 to 21.
         */
        public final static Property LocalUpdatetime = new Property(20, String.class, "localUpdatetime", false, "local_update_time");
    }


    /**
     * Constructor without a session; the other one also passes the DaoSession to the base class.
     */
    public InvestOplogDao(DaoConfig config) {
        super(config);
    }
    
    public InvestOplogDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // IF NOT EXISTS is added only when ifNotExists is true; otherwise creating a table that
        // already exists fails with an SQLite error.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // localid as INTEGER PRIMARY KEY AUTOINCREMENT aliases the SQLite row id, so an insert
        // with NULL there gets a new id not reused from deleted rows. delflag is TEXT, unlike the
        // INTEGER ismodified.
        db.execSQL("CREATE TABLE " + constraint + "\"ptop_invest_oplog\" (" + //
                "\"localid\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: localid
                "\"id\" INTEGER," + // 1: id
                "\"uid\" INTEGER," + // 2: uid
                "\"comid\" INTEGER," + // 3: comid
                "\"investtype\" INTEGER," + // 4: investtype
                "\"localiid\" INTEGER," + // 5: localiid
                "\"iid\" INTEGER," + // 6: iid
                "\"optype\" INTEGER," + // 7: optype
                "\"opmoney\" TEXT," + // 8: opmoney
                "\"oldmoney\" TEXT," + // 9: oldmoney
                "\"newmoney\" TEXT," + // 10: newmoney
                "\"stockcount\" TEXT," + // 11: stockcount
                "\"stockprice\" TEXT," + // 12: stockprice
                "\"profit\" TEXT," + // 13: profit
                "\"addtime\" TEXT," + // 14: addtime
                "\"ismodified\" INTEGER," + // 15: ismodified
                "\"delflag\" TEXT," + // 16: delflag
                "\"updatetime\" TEXT," + // 17: updatetime
                "\"uuid\" TEXT," + // 18: uuid
                "\"i_uuid\" TEXT," + // 19: iUUid
                "\"local_update_time\" TEXT);"); // 20: localUpdatetime
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // Without ifExists, dropping a table that is not there throws; otherwise all rows of the
        // table are removed.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"ptop_invest_oplog\"";
        db.execSQL(sql);
    }

    /**
     * Prepares a statement for insert or update. clearBindings resets all 21 parameters to NULL
     * first, so each skipped null field is written as NULL and nothing carries over from the
     * previously bound entity. The index is ordinal plus one: localid 1, optype 8, iUUid 20,
     * localUpdatetime 21.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, InvestOplog entity) {
        stmt.clearBindings();
 
        Long localid = entity.getLocalid();
        if (localid != null) {
            // When localid is null it stays unbound, letting SQLite pick the row id on insert;
            // updateKeyAfterInsert then stores it on the entity.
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
 
        Integer investtype = entity.getInvesttype();
        if (investtype != null) {
            stmt.bindLong(5, investtype);
        }
 
        Integer localiid = entity.getLocaliid();
        if (localiid != null) {
            // localiid is an Integer widened for bindLong, and on read it comes back through
            // getInt.
            stmt.bindLong(6, localiid);
        }
 
        Long iid = entity.getIid();
        if (iid != null) {
            stmt.bindLong(7, iid);
        }
 
        Integer optype = entity.getOptype();
        if (optype != null) {
            stmt.bindLong(8, optype);
        }
 
        String opmoney = entity.getOpmoney();
        if (opmoney != null) {
            stmt.bindString(9, opmoney);
        }
 
        String oldmoney = entity.getOldmoney();
        if (oldmoney != null) {
            stmt.bindString(10, oldmoney);
        }
 
        String newmoney = entity.getNewmoney();
        if (newmoney != null) {
            stmt.bindString(11, newmoney);
        }
 
        String stockcount = entity.getStockcount();
        if (stockcount != null) {
            stmt.bindString(12, stockcount);
        }
 
        String stockprice = entity.getStockprice();
        if (stockprice != null) {
            stmt.bindString(13, stockprice);
        }
 
        String profit = entity.getProfit();
        if (profit != null) {
            stmt.bindString(14, profit);
        }
 
        String addtime = entity.getAddtime();
        if (addtime != null) {
            stmt.bindString(15, addtime);
        }
 
        Integer ismodified = entity.getIsmodified();
        if (ismodified != null) {
            stmt.bindLong(16, ismodified);
        }
 
        String delflag = entity.getDelflag();
        if (delflag != null) {
            // delflag is bound as a string, matching its TEXT column.
            stmt.bindString(17, delflag);
        }
 
        String updatetime = entity.getUpdatetime();
        if (updatetime != null) {
            stmt.bindString(18, updatetime);
        }
 
        String uuid = entity.getUuid();
        if (uuid != null) {
            stmt.bindString(19, uuid);
        }
 
        String iUUid = entity.getIUUid();
        if (iUUid != null) {
            stmt.bindString(20, iUUid);
        }
 
        String localUpdatetime = entity.getLocalUpdatetime();
        if (localUpdatetime != null) {
            stmt.bindString(21, localUpdatetime);
        }
    }

    /**
     * Mirror of the DatabaseStatement variant for the raw Android statement; indexes and null
     * handling must stay identical in both, or rows written through one path would differ from the
     * other.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, InvestOplog entity) {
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
 
        Integer investtype = entity.getInvesttype();
        if (investtype != null) {
            stmt.bindLong(5, investtype);
        }
 
        Integer localiid = entity.getLocaliid();
        if (localiid != null) {
            stmt.bindLong(6, localiid);
        }
 
        Long iid = entity.getIid();
        if (iid != null) {
            stmt.bindLong(7, iid);
        }
 
        Integer optype = entity.getOptype();
        if (optype != null) {
            stmt.bindLong(8, optype);
        }
 
        String opmoney = entity.getOpmoney();
        if (opmoney != null) {
            stmt.bindString(9, opmoney);
        }
 
        String oldmoney = entity.getOldmoney();
        if (oldmoney != null) {
            stmt.bindString(10, oldmoney);
        }
 
        String newmoney = entity.getNewmoney();
        if (newmoney != null) {
            stmt.bindString(11, newmoney);
        }
 
        String stockcount = entity.getStockcount();
        if (stockcount != null) {
            stmt.bindString(12, stockcount);
        }
 
        String stockprice = entity.getStockprice();
        if (stockprice != null) {
            stmt.bindString(13, stockprice);
        }
 
        String profit = entity.getProfit();
        if (profit != null) {
            stmt.bindString(14, profit);
        }
 
        String addtime = entity.getAddtime();
        if (addtime != null) {
            stmt.bindString(15, addtime);
        }
 
        Integer ismodified = entity.getIsmodified();
        if (ismodified != null) {
            stmt.bindLong(16, ismodified);
        }
 
        String delflag = entity.getDelflag();
        if (delflag != null) {
            stmt.bindString(17, delflag);
        }
 
        String updatetime = entity.getUpdatetime();
        if (updatetime != null) {
            stmt.bindString(18, updatetime);
        }
 
        String uuid = entity.getUuid();
        if (uuid != null) {
            stmt.bindString(19, uuid);
        }
 
        String iUUid = entity.getIUUid();
        if (iUUid != null) {
            stmt.bindString(20, iUUid);
        }
 
        String localUpdatetime = entity.getLocalUpdatetime();
        if (localUpdatetime != null) {
            stmt.bindString(21, localUpdatetime);
        }
    }

    /**
     * Reads localid from the first of this entity's columns, which begin at offset in the cursor;
     * NULL gives null, not 0.
     */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /**
     * Builds a new object. The constructor takes uuid, iUUid and localUpdatetime right after iid,
     * so the eighth to tenth arguments read columns offset + 18 to offset + 20 before going back
     * to optype at offset + 7. With offset 3, for instance, uuid comes from cursor column 21.
     */
    @Override
    public InvestOplog readEntity(Cursor cursor, int offset) {
        InvestOplog entity = new InvestOplog( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // localid
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // id
            cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2), // uid
            cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3), // comid
            cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4), // investtype
            cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5), // localiid
            cursor.isNull(offset + 6) ? null : cursor.getLong(offset + 6), // iid
            cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18), // uuid
            cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19), // iUUid
            cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20), // localUpdatetime
            cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7), // optype
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // opmoney
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // oldmoney
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // newmoney
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // stockcount
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // stockprice
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // profit
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // addtime
            cursor.isNull(offset + 15) ? null : cursor.getInt(offset + 15), // ismodified
            cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16), // delflag
            cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17) // updatetime
        );
        return entity;
    }
     
    /**
     * Overwrites every field of an existing object in column order through setters, nulling those
     * whose columns are NULL, so an entity can be refreshed without allocating a new one.
     */
    @Override
    public void readEntity(Cursor cursor, InvestOplog entity, int offset) {
        entity.setLocalid(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setId(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setUid(cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2));
        entity.setComid(cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3));
        entity.setInvesttype(cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4));
        entity.setLocaliid(cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5));
        entity.setIid(cursor.isNull(offset + 6) ? null : cursor.getLong(offset + 6));
        entity.setOptype(cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7));
        entity.setOpmoney(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setOldmoney(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setNewmoney(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setStockcount(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setStockprice(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setProfit(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setAddtime(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setIsmodified(cursor.isNull(offset + 15) ? null : cursor.getInt(offset + 15));
        entity.setDelflag(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
        entity.setUpdatetime(cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17));
        entity.setUuid(cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18));
        entity.setIUUid(cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19));
        entity.setLocalUpdatetime(cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20));
     }
    
    /**
     * Stores the row id SQLite returned for the insert in localid and returns it as the key; e.g.
     * a rowId of 42 makes getKey return 42 afterwards.
     */
    @Override
    protected final Long updateKeyAfterInsert(InvestOplog entity, long rowId) {
        entity.setLocalid(rowId);
        return rowId;
    }
    
    /**
     * Returns null for a null entity instead of throwing; otherwise the key is localid, which may
     * itself still be null before insert.
     */
    @Override
    public Long getKey(InvestOplog entity) {
        if(entity != null) {
            return entity.getLocalid();
        } else {
            return null;
        }
    }

    /**
     * Checks only localid, so an oplog carrying an id but no localid still counts as having no
     * key.
     */
    @Override
    public boolean hasKey(InvestOplog entity) {
        return entity.getLocalid() != null;
    }

    /**
     * Returning true lets greenDAO change entities of this type after creation, such as setting
     * localid after insert or reloading fields through readEntity.
     */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
