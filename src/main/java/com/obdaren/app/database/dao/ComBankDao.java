/*
 * Maps ComBank objects to rows of the ptop_com_bank SQLite table through greenDAO's AbstractDao.
 * The eight Properties ordinals set the column order used everywhere in the class: createTable
 * declares the columns in that order, bindValues binds ordinal n at parameter n + 1, and
 * readEntity reads ordinal n at cursor offset n. The localid column is the key; SQLite fills it on
 * insert, updateKeyAfterInsert stores it on the entity, and getKey, hasKey and readKey read it
 * back.
 */
package com.obdaren.app.database.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;

import com.obdaren.app.database.bean.ComBank;

/** 
 * DAO for table "ptop_com_bank".
*/
public class ComBankDao extends AbstractDao<ComBank, Long> {

    /**
     * Must match the literal table name written in createTable and dropTable.
     */
    public static final String TABLENAME = "ptop_com_bank";

    /**
     * Properties of entity ComBank.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The only property marked true, which makes localid the primary key read by readKey.
         */
        public final static Property Localid = new Property(0, Long.class, "localid", true, "localid");
        public final static Property Id = new Property(1, Integer.class, "id", false, "id");
        /**
         * Several Java names differ from their columns here: bankName maps to bank_name,
         * unfixedRate to unfixed_rate and updateTime to update_time. Queries must use the column
         * names these constants carry.
         */
        public final static Property BankName = new Property(2, String.class, "bankName", false, "bank_name");
        public final static Property Iconurl = new Property(3, String.class, "iconurl", false, "iconurl");
        /**
         * unfixedRate is kept as TEXT, so any SQL ordering on it compares strings: "10.5" sorts
         * before "9.2".
         */
        public final static Property UnfixedRate = new Property(4, String.class, "unfixedRate", false, "unfixed_rate");
        public final static Property UpdateTime = new Property(5, String.class, "updateTime", false, "update_time");
        public final static Property Isfollowed = new Property(6, Integer.class, "isfollowed", false, "isfollowed");
        /**
         * cid, the last ordinal at 7, is bound at parameter 8 and read at offset + 7.
         */
        public final static Property Cid = new Property(7, Integer.class, "cid", false, "cid");
    }


    public ComBankDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * Forwards both arguments to AbstractDao.
     */
    public ComBankDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // An existing table is left untouched when ifNotExists is true. Otherwise SQLite fails the
        // statement if the table is already there.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // localid as INTEGER PRIMARY KEY AUTOINCREMENT means a NULL key on insert makes SQLite
        // assign a fresh id, never one reused from a deleted row.
        db.execSQL("CREATE TABLE " + constraint + "\"ptop_com_bank\" (" + //
                "\"localid\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: localid
                "\"id\" INTEGER," + // 1: id
                "\"bank_name\" TEXT," + // 2: bankName
                "\"iconurl\" TEXT," + // 3: iconurl
                "\"unfixed_rate\" TEXT," + // 4: unfixedRate
                "\"update_time\" TEXT," + // 5: updateTime
                "\"isfollowed\" INTEGER," + // 6: isfollowed
                "\"cid\" INTEGER);"); // 7: cid
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // Drops the table and its data. With ifExists false, SQLite fails if the table does not
        // exist.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"ptop_com_bank\"";
        db.execSQL(sql);
    }

    /**
     * Fills parameters 1 to 8 in ordinal order, for example iconurl (ordinal 3) at parameter 4. A
     * null field is skipped, leaving its parameter NULL.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, ComBank entity) {
        // Clears any values left from the previous entity bound to this reused statement.
        stmt.clearBindings();
 
        Long localid = entity.getLocalid();
        if (localid != null) {
            stmt.bindLong(1, localid);
        }
 
        Integer id = entity.getId();
        if (id != null) {
            stmt.bindLong(2, id);
        }
 
        String bankName = entity.getBankName();
        if (bankName != null) {
            stmt.bindString(3, bankName);
        }
 
        String iconurl = entity.getIconurl();
        if (iconurl != null) {
            stmt.bindString(4, iconurl);
        }
 
        String unfixedRate = entity.getUnfixedRate();
        if (unfixedRate != null) {
            stmt.bindString(5, unfixedRate);
        }
 
        String updateTime = entity.getUpdateTime();
        if (updateTime != null) {
            stmt.bindString(6, updateTime);
        }
 
        Integer isfollowed = entity.getIsfollowed();
        if (isfollowed != null) {
            stmt.bindLong(7, isfollowed);
        }
 
        Integer cid = entity.getCid();
        if (cid != null) {
            stmt.bindLong(8, cid);
        }
    }

    /**
     * Mirrors the DatabaseStatement overload for Android's SQLiteStatement. Their parameter order
     * must stay the same.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, ComBank entity) {
        stmt.clearBindings();
 
        Long localid = entity.getLocalid();
        if (localid != null) {
            stmt.bindLong(1, localid);
        }
 
        Integer id = entity.getId();
        if (id != null) {
            stmt.bindLong(2, id);
        }
 
        String bankName = entity.getBankName();
        if (bankName != null) {
            stmt.bindString(3, bankName);
        }
 
        String iconurl = entity.getIconurl();
        if (iconurl != null) {
            stmt.bindString(4, iconurl);
        }
 
        String unfixedRate = entity.getUnfixedRate();
        if (unfixedRate != null) {
            stmt.bindString(5, unfixedRate);
        }
 
        String updateTime = entity.getUpdateTime();
        if (updateTime != null) {
            stmt.bindString(6, updateTime);
        }
 
        Integer isfollowed = entity.getIsfollowed();
        if (isfollowed != null) {
            stmt.bindLong(7, isfollowed);
        }
 
        Integer cid = entity.getCid();
        if (cid != null) {
            stmt.bindLong(8, cid);
        }
    }

    /**
     * Key column is first among this entity's columns, at offset + 0.
     */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /**
     * Reads offsets offset + 0 to offset + 7 and passes them by position to the 8-argument
     * constructor, turning each NULL into null.
     */
    @Override
    public ComBank readEntity(Cursor cursor, int offset) {
        ComBank entity = new ComBank( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // localid
            cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1), // id
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // bankName
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // iconurl
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // unfixedRate
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // updateTime
            cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6), // isfollowed
            cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7) // cid
        );
        return entity;
    }
     
    /**
     * Overwrites all eight fields of the given instance, so NULL columns reset fields to null.
     */
    @Override
    public void readEntity(Cursor cursor, ComBank entity, int offset) {
        entity.setLocalid(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setId(cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1));
        entity.setBankName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setIconurl(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setUnfixedRate(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setUpdateTime(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setIsfollowed(cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6));
        entity.setCid(cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7));
     }
    
    /**
     * Stores the row id from the insert in localid, so the entity can be updated or deleted by key
     * afterwards.
     */
    @Override
    protected final Long updateKeyAfterInsert(ComBank entity, long rowId) {
        entity.setLocalid(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(ComBank entity) {
        // A null entity yields a null key instead of failing.
        if(entity != null) {
            return entity.getLocalid();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(ComBank entity) {
        // Reads from entity without a null check, so it needs a non-null argument.
        return entity.getLocalid() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Always reports ComBank entities as updateable.
        return true;
    }
    
}
