/*
 * Maps InvestrecordLog objects to and from rows of the Investrecord_log SQLite table for
 * greenDAO's AbstractDao. The Properties ordinals, the column order in createTable, the statement
 * slots (ordinal + 1) in both bindValues methods and the cursor positions (offset + ordinal) in
 * readKey and readEntity all describe one layout and must change together. localid is the only
 * key: it is assigned by SQLite on insert when null, written back by updateKeyAfterInsert, and
 * read by getKey and hasKey. Columns such as i_uuid, is_uuid, localiid, iId, localisid and isId
 * are plain values; createTable declares no foreign keys or indexes, so the database does not tie
 * them to other tables.
 */
package com.obdaren.app.database.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;

import com.obdaren.app.database.bean.InvestrecordLog;

/** 
 * DAO for table "Investrecord_log".
*/
public class InvestrecordLogDao extends AbstractDao<InvestrecordLog, Long> {

    /**
     * Table name for this DAO; it must match the quoted name in createTable and dropTable,
     * including its capital I.
     */
    public static final String TABLENAME = "Investrecord_log";

    /**
     * Properties of entity InvestrecordLog.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each Property gives ordinal, Java type, field name, primary-key flag and column name.
         * Only Localid is the key. Here id is an Integer property, separate from localid, and not
         * a key.
         */
        public final static Property Localid = new Property(0, Long.class, "localid", true, "localid");
        public final static Property Uid = new Property(1, Integer.class, "uid", false, "uid");
        public final static Property Id = new Property(2, Integer.class, "id", false, "id");
        public final static Property Uuid = new Property(3, String.class, "uuid", false, "uuid");
        public final static Property I_uuid = new Property(4, String.class, "i_uuid", false, "i_uuid");
        public final static Property Is_uuid = new Property(5, String.class, "is_uuid", false, "is_uuid");
        /**
         * Java name localUpdatetime maps to column local_update_time; queries built from this
         * Property use the column name.
         */
        public final static Property LocalUpdatetime = new Property(6, String.class, "localUpdatetime", false, "local_update_time");
        public final static Property Cid = new Property(7, Integer.class, "cid", false, "cid");
        public final static Property Localiid = new Property(8, Integer.class, "localiid", false, "localiid");
        /**
         * Java name iId maps to column i_id, and isId two lines below maps to is_id.
         */
        public final static Property IId = new Property(9, Integer.class, "iId", false, "i_id");
        public final static Property Localisid = new Property(10, Integer.class, "localisid", false, "localisid");
        public final static Property IsId = new Property(11, Integer.class, "isId", false, "is_id");
        public final static Property Content = new Property(12, String.class, "content", false, "content");
        public final static Property Data = new Property(13, String.class, "data", false, "data");
        /**
         * Addtime and Updatetime use column names without underscores, unlike local_update_time
         * above.
         */
        public final static Property Addtime = new Property(14, String.class, "addtime", false, "addtime");
        public final static Property Updatetime = new Property(15, String.class, "updatetime", false, "updatetime");
        public final static Property Photo = new Property(16, String.class, "photo", false, "photo");
        public final static Property Ismodified = new Property(17, Integer.class, "ismodified", false, "ismodified");
    }


    /**
     * Plain form without a session; the config carries the table and statement setup the base
     * class uses.
     */
    public InvestrecordLogDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * Variant that also receives the owning DaoSession and passes it to the base class.
     */
    public InvestrecordLogDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, calling this on a database that already has the table does
        // nothing instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // localid is INTEGER PRIMARY KEY AUTOINCREMENT, so it is SQLite's rowid, and ids are never
        // reused after deletes. All other columns accept NULL; timestamps, content, data and photo
        // are stored as TEXT.
        db.execSQL("CREATE TABLE " + constraint + "\"Investrecord_log\" (" + //
                "\"localid\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: localid
                "\"uid\" INTEGER," + // 1: uid
                "\"id\" INTEGER," + // 2: id
                "\"uuid\" TEXT," + // 3: uuid
                "\"i_uuid\" TEXT," + // 4: i_uuid
                "\"is_uuid\" TEXT," + // 5: is_uuid
                "\"local_update_time\" TEXT," + // 6: localUpdatetime
                "\"cid\" INTEGER," + // 7: cid
                "\"localiid\" INTEGER," + // 8: localiid
                "\"i_id\" INTEGER," + // 9: iId
                "\"localisid\" INTEGER," + // 10: localisid
                "\"is_id\" INTEGER," + // 11: isId
                "\"content\" TEXT," + // 12: content
                "\"data\" TEXT," + // 13: data
                "\"addtime\" TEXT," + // 14: addtime
                "\"updatetime\" TEXT," + // 15: updatetime
                "\"photo\" TEXT," + // 16: photo
                "\"ismodified\" INTEGER);"); // 17: ismodified
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, SQLite raises an error if the table is missing.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"Investrecord_log\"";
        db.execSQL(sql);
    }

    /**
     * Fills a compiled insert or update statement through greenDAO's Database wrapper. Slot n
     * holds the field with ordinal n - 1; for example, content (ordinal 12) goes to slot 13 and
     * ismodified (ordinal 17) to slot 18.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, InvestrecordLog entity) {
        // Resets all 18 slots to NULL first, so a null field is written as NULL instead of a value
        // left bound from an earlier entity on the reused statement.
        stmt.clearBindings();
 
        Long localid = entity.getLocalid();
        if (localid != null) {
            // A null localid leaves slot 1 NULL, so on insert SQLite chooses the next
            // AUTOINCREMENT value.
            stmt.bindLong(1, localid);
        }
 
        Integer uid = entity.getUid();
        if (uid != null) {
            // Integer fields are widened to long for bindLong; the read methods narrow them back
            // with getInt.
            stmt.bindLong(2, uid);
        }
 
        Integer id = entity.getId();
        if (id != null) {
            stmt.bindLong(3, id);
        }
 
        String uuid = entity.getUuid();
        if (uuid != null) {
            stmt.bindString(4, uuid);
        }
 
        String i_uuid = entity.getI_uuid();
        if (i_uuid != null) {
            stmt.bindString(5, i_uuid);
        }
 
        String is_uuid = entity.getIs_uuid();
        if (is_uuid != null) {
            stmt.bindString(6, is_uuid);
        }
 
        String localUpdatetime = entity.getLocalUpdatetime();
        if (localUpdatetime != null) {
            stmt.bindString(7, localUpdatetime);
        }
 
        Integer cid = entity.getCid();
        if (cid != null) {
            stmt.bindLong(8, cid);
        }
 
        Integer localiid = entity.getLocaliid();
        if (localiid != null) {
            stmt.bindLong(9, localiid);
        }
 
        Integer iId = entity.getIId();
        if (iId != null) {
            stmt.bindLong(10, iId);
        }
 
        Integer localisid = entity.getLocalisid();
        if (localisid != null) {
            stmt.bindLong(11, localisid);
        }
 
        Integer isId = entity.getIsId();
        if (isId != null) {
            stmt.bindLong(12, isId);
        }
 
        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(13, content);
        }
 
        String data = entity.getData();
        if (data != null) {
            stmt.bindString(14, data);
        }
 
        String addtime = entity.getAddtime();
        if (addtime != null) {
            stmt.bindString(15, addtime);
        }
 
        String updatetime = entity.getUpdatetime();
        if (updatetime != null) {
            stmt.bindString(16, updatetime);
        }
 
        String photo = entity.getPhoto();
        if (photo != null) {
            stmt.bindString(17, photo);
        }
 
        Integer ismodified = entity.getIsmodified();
        if (ismodified != null) {
            stmt.bindLong(18, ismodified);
        }
    }

    /**
     * Mirror of the method above for a raw Android SQLiteStatement. The two must keep the same
     * slot order, or rows written through one path will differ from rows written through the
     * other.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, InvestrecordLog entity) {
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
 
        String uuid = entity.getUuid();
        if (uuid != null) {
            stmt.bindString(4, uuid);
        }
 
        String i_uuid = entity.getI_uuid();
        if (i_uuid != null) {
            stmt.bindString(5, i_uuid);
        }
 
        String is_uuid = entity.getIs_uuid();
        if (is_uuid != null) {
            stmt.bindString(6, is_uuid);
        }
 
        String localUpdatetime = entity.getLocalUpdatetime();
        if (localUpdatetime != null) {
            stmt.bindString(7, localUpdatetime);
        }
 
        Integer cid = entity.getCid();
        if (cid != null) {
            stmt.bindLong(8, cid);
        }
 
        Integer localiid = entity.getLocaliid();
        if (localiid != null) {
            stmt.bindLong(9, localiid);
        }
 
        Integer iId = entity.getIId();
        if (iId != null) {
            stmt.bindLong(10, iId);
        }
 
        Integer localisid = entity.getLocalisid();
        if (localisid != null) {
            stmt.bindLong(11, localisid);
        }
 
        Integer isId = entity.getIsId();
        if (isId != null) {
            stmt.bindLong(12, isId);
        }
 
        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(13, content);
        }
 
        String data = entity.getData();
        if (data != null) {
            stmt.bindString(14, data);
        }
 
        String addtime = entity.getAddtime();
        if (addtime != null) {
            stmt.bindString(15, addtime);
        }
 
        String updatetime = entity.getUpdatetime();
        if (updatetime != null) {
            stmt.bindString(16, updatetime);
        }
 
        String photo = entity.getPhoto();
        if (photo != null) {
            stmt.bindString(17, photo);
        }
 
        Integer ismodified = entity.getIsmodified();
        if (ismodified != null) {
            stmt.bindLong(18, ismodified);
        }
    }

    /**
     * Returns the current row's key from the first of this entity's columns; offset is 0 unless
     * other columns precede them in the cursor.
     */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /**
     * Builds a new InvestrecordLog from the cursor row. Unlike some entity constructors, the
     * arguments here follow column order, ordinal 0 through 17. With offset 5, content (ordinal
     * 12) is read from column 17. SQL NULL becomes a null field, not 0 or an empty string.
     */
    @Override
    public InvestrecordLog readEntity(Cursor cursor, int offset) {
        InvestrecordLog entity = new InvestrecordLog( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // localid
            cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1), // uid
            cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2), // id
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // uuid
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // i_uuid
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // is_uuid
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // localUpdatetime
            cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7), // cid
            cursor.isNull(offset + 8) ? null : cursor.getInt(offset + 8), // localiid
            cursor.isNull(offset + 9) ? null : cursor.getInt(offset + 9), // iId
            cursor.isNull(offset + 10) ? null : cursor.getInt(offset + 10), // localisid
            cursor.isNull(offset + 11) ? null : cursor.getInt(offset + 11), // isId
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // content
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // data
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // addtime
            cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15), // updatetime
            cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16), // photo
            cursor.isNull(offset + 17) ? null : cursor.getInt(offset + 17) // ismodified
        );
        // The entity returned has localid set from the row, so hasKey is true for any row read
        // from this table.
        return entity;
    }
     
    /**
     * Refreshes an existing entity in place from the cursor row with the same offset rule. Every
     * field is assigned, so a NULL column clears a value the entity held before.
     */
    @Override
    public void readEntity(Cursor cursor, InvestrecordLog entity, int offset) {
        entity.setLocalid(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setUid(cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1));
        entity.setId(cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2));
        entity.setUuid(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setI_uuid(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setIs_uuid(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setLocalUpdatetime(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setCid(cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7));
        entity.setLocaliid(cursor.isNull(offset + 8) ? null : cursor.getInt(offset + 8));
        entity.setIId(cursor.isNull(offset + 9) ? null : cursor.getInt(offset + 9));
        entity.setLocalisid(cursor.isNull(offset + 10) ? null : cursor.getInt(offset + 10));
        entity.setIsId(cursor.isNull(offset + 11) ? null : cursor.getInt(offset + 11));
        entity.setContent(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setData(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setAddtime(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setUpdatetime(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        entity.setPhoto(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
        entity.setIsmodified(cursor.isNull(offset + 17) ? null : cursor.getInt(offset + 17));
     }
    
    /**
     * Gets the row id SQLite returned for the insert. Because localid is the INTEGER PRIMARY KEY,
     * that row id is the new key, and writing it back lets later updates and deletes target the
     * row. For example, if ids up to 41 have been used, inserting with a null localid returns 42
     * and sets localid to 42.
     */
    @Override
    protected final Long updateKeyAfterInsert(InvestrecordLog entity, long rowId) {
        entity.setLocalid(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(InvestrecordLog entity) {
        // A null entity yields a null key instead of an exception.
        if(entity != null) {
            return entity.getLocalid();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(InvestrecordLog entity) {
        // The entity is dereferenced directly, so it must not be null. The result is false for an
        // entity whose localid is unset, such as one built in code and not yet inserted.
        return entity.getLocalid() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true marks these entities to the base class as changeable rather than
        // read-only.
        return true;
    }
    
}
