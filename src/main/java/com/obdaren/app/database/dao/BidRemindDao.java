/*
 * Maps BidRemind objects to rows of the BidRemind SQLite table for greenDAO's AbstractDao. One
 * column order, fixed by the Properties ordinals 0 to 13, is shared by createTable, both
 * bindValues overloads and both readEntity methods: ordinal n is read at cursor offset n and bound
 * at parameter n + 1. An insert binds fields into a statement, and updateKeyAfterInsert then
 * stores SQLite's row id in localid. getKey, hasKey and readKey all treat localid as the key, so a
 * change to any column has to be mirrored in every one of these methods.
 */
package com.obdaren.app.database.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;

import com.obdaren.app.database.bean.BidRemind;

/** 
 * DAO for table "BidRemind".
*/
public class BidRemindDao extends AbstractDao<BidRemind, Long> {

    /**
     * This string is repeated literally in createTable and dropTable. All three must agree,
     * because neither method reads this constant.
     */
    public static final String TABLENAME = "BidRemind";

    /**
     * Properties of entity BidRemind.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Marked as the primary key by the true argument. Its ordinal, 0, is why readKey looks at
         * offset + 0.
         */
        public final static Property Localid = new Property(0, Long.class, "localid", true, "localid");
        public final static Property Uid = new Property(1, Integer.class, "uid", false, "uid");
        /**
         * id is an ordinary nullable column, separate from the localid key. This DAO never uses it
         * to locate rows.
         */
        public final static Property Id = new Property(2, Integer.class, "id", false, "id");
        public final static Property Cid = new Property(3, Integer.class, "cid", false, "cid");
        public final static Property Localiid = new Property(4, Integer.class, "localiid", false, "localiid");
        /**
         * The property names iId and isId map to the columns i_id and is_id, not to columns of the
         * same name. Queries built from these constants use the column names.
         */
        public final static Property IId = new Property(5, Integer.class, "iId", false, "i_id");
        public final static Property Localisid = new Property(6, Integer.class, "localisid", false, "localisid");
        public final static Property IsId = new Property(7, Integer.class, "isId", false, "is_id");
        public final static Property Content = new Property(8, String.class, "content", false, "content");
        public final static Property Addtime = new Property(9, String.class, "addtime", false, "addtime");
        /**
         * repeat, remindtype, active and ismodified are all nullable Integer columns, each stored
         * as SQLite INTEGER.
         */
        public final static Property Repeat = new Property(10, Integer.class, "repeat", false, "repeat");
        public final static Property Remindtype = new Property(11, Integer.class, "remindtype", false, "remindtype");
        public final static Property Active = new Property(12, Integer.class, "active", false, "active");
        /**
         * ismodified is the last ordinal, 13, so it is bound at parameter 14 and read at offset +
         * 13.
         */
        public final static Property Ismodified = new Property(13, Integer.class, "ismodified", false, "ismodified");
    }


    /**
     * Builds the DAO with no session.
     */
    public BidRemindDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * Passes the config and the session to AbstractDao without changing them.
     */
    public BidRemindDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, an existing table is left as it is. With false, SQLite fails if
        // the table already exists.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // localid is declared INTEGER PRIMARY KEY AUTOINCREMENT, so inserting it as NULL makes
        // SQLite pick a new id that is larger than any id used before, even one from a deleted
        // row.
        db.execSQL("CREATE TABLE " + constraint + "\"BidRemind\" (" + //
                "\"localid\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: localid
                "\"uid\" INTEGER," + // 1: uid
                "\"id\" INTEGER," + // 2: id
                "\"cid\" INTEGER," + // 3: cid
                "\"localiid\" INTEGER," + // 4: localiid
                "\"i_id\" INTEGER," + // 5: iId
                "\"localisid\" INTEGER," + // 6: localisid
                "\"is_id\" INTEGER," + // 7: isId
                "\"content\" TEXT," + // 8: content
                "\"addtime\" TEXT," + // 9: addtime
                "\"repeat\" INTEGER," + // 10: repeat
                "\"remindtype\" INTEGER," + // 11: remindtype
                "\"active\" INTEGER," + // 12: active
                "\"ismodified\" INTEGER);"); // 13: ismodified
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // Removes the table and all its rows. With ifExists false, SQLite fails if the table is
        // missing.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"BidRemind\"";
        db.execSQL(sql);
    }

    /**
     * Binds fields in ordinal order to 1-based statement parameters; for example, content (ordinal
     * 8) goes to parameter 9. A null field is skipped and stays NULL.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, BidRemind entity) {
        // Clearing matters because the base class reuses one statement for many entities. Without
        // it, a skipped null field would keep the previous entity's bound value.
        stmt.clearBindings();
 
        Long localid = entity.getLocalid();
        // Leaving localid unbound when it is null lets SQLite generate the key on insert.
        if (localid != null) {
            stmt.bindLong(1, localid);
        }
 
        Integer uid = entity.getUid();
        if (uid != null) {
            stmt.bindLong(2, uid);
        }
 
        Integer id = entity.getId();
        if (id != null) {
            stmt.bindLong(3, id);
        }
 
        Integer cid = entity.getCid();
        if (cid != null) {
            stmt.bindLong(4, cid);
        }
 
        Integer localiid = entity.getLocaliid();
        if (localiid != null) {
            stmt.bindLong(5, localiid);
        }
 
        Integer iId = entity.getIId();
        if (iId != null) {
            stmt.bindLong(6, iId);
        }
 
        Integer localisid = entity.getLocalisid();
        if (localisid != null) {
            stmt.bindLong(7, localisid);
        }
 
        Integer isId = entity.getIsId();
        if (isId != null) {
            stmt.bindLong(8, isId);
        }
 
        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(9, content);
        }
 
        String addtime = entity.getAddtime();
        if (addtime != null) {
            stmt.bindString(10, addtime);
        }
 
        Integer repeat = entity.getRepeat();
        if (repeat != null) {
            stmt.bindLong(11, repeat);
        }
 
        Integer remindtype = entity.getRemindtype();
        if (remindtype != null) {
            stmt.bindLong(12, remindtype);
        }
 
        Integer active = entity.getActive();
        if (active != null) {
            stmt.bindLong(13, active);
        }
 
        Integer ismodified = entity.getIsmodified();
        if (ismodified != null) {
            stmt.bindLong(14, ismodified);
        }
    }

    /**
     * Same parameter layout as the DatabaseStatement overload, written for Android's
     * SQLiteStatement. The two must stay identical in order and count, 14 parameters.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, BidRemind entity) {
        stmt.clearBindings();
 
        Long localid = entity.getLocalid();
        if (localid != null) {
            stmt.bindLong(1, localid);
        }
 
        Integer uid = entity.getUid();
        if (uid != null) {
            stmt.bindLong(2, uid);
        }
 
        Integer id = entity.getId();
        if (id != null) {
            stmt.bindLong(3, id);
        }
 
        Integer cid = entity.getCid();
        if (cid != null) {
            stmt.bindLong(4, cid);
        }
 
        Integer localiid = entity.getLocaliid();
        if (localiid != null) {
            stmt.bindLong(5, localiid);
        }
 
        Integer iId = entity.getIId();
        if (iId != null) {
            stmt.bindLong(6, iId);
        }
 
        Integer localisid = entity.getLocalisid();
        if (localisid != null) {
            stmt.bindLong(7, localisid);
        }
 
        Integer isId = entity.getIsId();
        if (isId != null) {
            stmt.bindLong(8, isId);
        }
 
        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(9, content);
        }
 
        String addtime = entity.getAddtime();
        if (addtime != null) {
            stmt.bindString(10, addtime);
        }
 
        Integer repeat = entity.getRepeat();
        if (repeat != null) {
            stmt.bindLong(11, repeat);
        }
 
        Integer remindtype = entity.getRemindtype();
        if (remindtype != null) {
            stmt.bindLong(12, remindtype);
        }
 
        Integer active = entity.getActive();
        if (active != null) {
            stmt.bindLong(13, active);
        }
 
        Integer ismodified = entity.getIsmodified();
        if (ismodified != null) {
            stmt.bindLong(14, ismodified);
        }
    }

    /**
     * Reads the key at the start of this entity's columns. The offset is non-zero when the row
     * holds other columns before these.
     */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /**
     * Creates a BidRemind from cursor columns offset + 0 to offset + 13, passed by position to the
     * 14-argument constructor. At offset 0, active comes from column 12.
     */
    @Override
    public BidRemind readEntity(Cursor cursor, int offset) {
        // Each isNull check maps SQL NULL to Java null instead of a default 0 or empty value.
        BidRemind entity = new BidRemind( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // localid
            cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1), // uid
            cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2), // id
            cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3), // cid
            cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4), // localiid
            cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5), // iId
            cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6), // localisid
            cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7), // isId
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // content
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // addtime
            cursor.isNull(offset + 10) ? null : cursor.getInt(offset + 10), // repeat
            cursor.isNull(offset + 11) ? null : cursor.getInt(offset + 11), // remindtype
            cursor.isNull(offset + 12) ? null : cursor.getInt(offset + 12), // active
            cursor.isNull(offset + 13) ? null : cursor.getInt(offset + 13) // ismodified
        );
        return entity;
    }
     
    /**
     * Refills an existing instance from the row. Every field is set, so a NULL column clears the
     * matching field.
     */
    @Override
    public void readEntity(Cursor cursor, BidRemind entity, int offset) {
        entity.setLocalid(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setUid(cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1));
        entity.setId(cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2));
        entity.setCid(cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3));
        entity.setLocaliid(cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4));
        entity.setIId(cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5));
        entity.setLocalisid(cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6));
        entity.setIsId(cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7));
        entity.setContent(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setAddtime(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setRepeat(cursor.isNull(offset + 10) ? null : cursor.getInt(offset + 10));
        entity.setRemindtype(cursor.isNull(offset + 11) ? null : cursor.getInt(offset + 11));
        entity.setActive(cursor.isNull(offset + 12) ? null : cursor.getInt(offset + 12));
        entity.setIsmodified(cursor.isNull(offset + 13) ? null : cursor.getInt(offset + 13));
     }
    
    /**
     * Copies the row id assigned by SQLite into localid, so the in-memory entity now carries its
     * database key. Inserting into a table whose largest id so far was 7 gives rowId 8.
     */
    @Override
    protected final Long updateKeyAfterInsert(BidRemind entity, long rowId) {
        entity.setLocalid(rowId);
        return rowId;
    }
    
    /**
     * Returns null for a null entity as well as for an entity that has no localid yet.
     */
    @Override
    public Long getKey(BidRemind entity) {
        if(entity != null) {
            return entity.getLocalid();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(BidRemind entity) {
        // Reads localid straight from the entity, so passing null is not allowed here.
        return entity.getLocalid() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Always reports that BidRemind entities may be changed after loading.
        return true;
    }
    
}
