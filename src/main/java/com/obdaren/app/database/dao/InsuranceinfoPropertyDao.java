/*
 * Maps InsuranceinfoProperty entities to rows of a three-column SQLite table keyed by property_id.
 * Static methods create and drop the table. The instance methods, called by the greenDAO base
 * class, bind an entity's fields to statement parameters on write, rebuild entities from cursor
 * columns on read, and copy the row id SQLite assigns back into the entity after insert.
 */
package com.obdaren.app.database.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.obdaren.app.database.bean.InsuranceinfoProperty;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** 
 * DAO for table "insuranceinfo_property".
*/
public class InsuranceinfoPropertyDao extends AbstractDao<InsuranceinfoProperty, Long> {

    public static final String TABLENAME = "insuranceinfo_property";

    /**
     * Properties of entity InsuranceinfoProperty.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The ordinal is the cursor offset used when reading and one less than the bind index used
         * when writing; true marks the primary key.
         */
        public final static Property PropertyId = new Property(0, Long.class, "propertyId", true, "property_id");
        public final static Property Content = new Property(1, String.class, "content", false, "content");
        public final static Property PropertyContent = new Property(2, String.class, "propertyContent", false, "property_content");
    }


    public InsuranceinfoPropertyDao(DaoConfig config) {
        super(config);
    }
    
    public InsuranceinfoPropertyDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists false, the statement fails on an existing table. Declaring property_id
        // INTEGER PRIMARY KEY makes it SQLite's row id, so an insert that leaves it NULL is given
        // a fresh number.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"insuranceinfo_property\" (" +
                "\"property_id\" INTEGER PRIMARY KEY ," + // 0: propertyId
                "\"content\" TEXT," + // 1: content
                "\"property_content\" TEXT);"); // 2: propertyContent
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"insuranceinfo_property\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, InsuranceinfoProperty entity) {
        // The statement is reused across entities, so clearing first stops an earlier entity's
        // value from staying bound where this entity's field is null. Null fields go in as NULL.
        // For example, propertyId null with content "a" binds only index 2, and SQLite fills in
        // the key.
        stmt.clearBindings();
 
        Long propertyId = entity.getPropertyId();
        if (propertyId != null) {
            stmt.bindLong(1, propertyId);
        }
 
        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(2, content);
        }
 
        String propertyContent = entity.getPropertyContent();
        if (propertyContent != null) {
            stmt.bindString(3, propertyContent);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, InsuranceinfoProperty entity) {
        // Same binding, for Android's native statement type.
        stmt.clearBindings();
 
        Long propertyId = entity.getPropertyId();
        if (propertyId != null) {
            stmt.bindLong(1, propertyId);
        }
 
        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(2, content);
        }
 
        String propertyContent = entity.getPropertyContent();
        if (propertyContent != null) {
            stmt.bindString(3, propertyContent);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public InsuranceinfoProperty readEntity(Cursor cursor, int offset) {
        // Reads columns offset through offset+2 in the order of Properties; a NULL column becomes
        // a null field, not 0 or an empty string.
        InsuranceinfoProperty entity = new InsuranceinfoProperty(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // propertyId
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // content
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2) // propertyContent
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, InsuranceinfoProperty entity, int offset) {
        // Overwrites all three fields of an existing object, setting a field to null where the row
        // holds NULL.
        entity.setPropertyId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setContent(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setPropertyContent(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(InsuranceinfoProperty entity, long rowId) {
        // Stores the assigned row id so the entity can be found by key afterwards.
        entity.setPropertyId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(InsuranceinfoProperty entity) {
        // Returns null both for a null entity and for one not yet inserted.
        if(entity != null) {
            return entity.getPropertyId();
        } else {
            return null;
        }
    }

    @Override    
    public boolean hasKey(InsuranceinfoProperty entity) {
        // True once a key is set, either by the caller before insert or by updateKeyAfterInsert
        // after it.
        return entity.getPropertyId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    

}
