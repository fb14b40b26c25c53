/*
 * Maps InsuranceinfoList objects to and from rows of the insuranceinfo_list SQLite table for
 * greenDAO's AbstractDao. Each column has a fixed ordinal in Properties. createTable declares the
 * columns in that order, bindValues writes a field to statement parameter ordinal+1, and
 * readEntity reads it from cursor column offset+ordinal, so all three must change together. The
 * pid column is the key: readKey and getKey return it, hasKey tests it, and updateKeyAfterInsert
 * copies the row id SQLite assigns back into the entity. A null field is left unbound on write and
 * comes back as null on read.
 */
package com.obdaren.app.database.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;

import com.obdaren.app.database.bean.InsuranceinfoList;

/** 
 * DAO for table "insuranceinfo_list".
*/
public class InsuranceinfoListDao extends AbstractDao<InsuranceinfoList, Long> {

    /**
     * createTable and dropTable spell this same name out in their SQL, so renaming the table means
     * changing all three places.
     */
    public static final String TABLENAME = "insuranceinfo_list";

    /**
     * Properties of entity InsuranceinfoList.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each Property holds an ordinal, a Java type, the entity property name, a primary-key
         * flag and a column name. Only Pid has the flag set, which makes it the key. Ordinals 0 to
         * 10 are the column positions used as cursor offsets and, plus one, as bind indices.
         */
        public final static Property Pid = new Property(0, Long.class, "pid", true, "pid");
        public final static Property ComeFrom = new Property(1, Integer.class, "comeFrom", false, "come_from");
        public final static Property Name = new Property(2, String.class, "name", false, "name");
        public final static Property Pic = new Property(3, String.class, "pic", false, "pic");
        public final static Property Price = new Property(4, String.class, "price", false, "price");
        public final static Property Buy = new Property(5, Integer.class, "buy", false, "buy");
        public final static Property Label = new Property(6, String.class, "label", false, "label");
        public final static Property Category = new Property(7, String.class, "category", false, "category");
        /**
         * The Java-side name property_db differs from the column name property, so conditions
         * built from this constant refer to the column "property".
         */
        public final static Property Property_db = new Property(8, String.class, "property_db", false, "property");
        public final static Property Recommend = new Property(9, Integer.class, "recommend", false, "recommend");
        public final static Property Showflag = new Property(10, String.class, "showflag", false, "showflag");
    }


    /**
     * Builds the DAO from its configuration alone, with no DaoSession.
     */
    public InsuranceinfoListDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * Passes the session on to AbstractDao together with the configuration.
     */
    public InsuranceinfoListDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement begins "CREATE TABLE IF NOT EXISTS ". With false,
        // SQLite rejects the statement if the table already exists.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // pid is INTEGER PRIMARY KEY without AUTOINCREMENT, so in SQLite it is the row id itself.
        // An insert with a null pid gets a fresh id, which may reuse the id of a deleted last row.
        // The identifiers are double-quoted, so the column named property is read as a name.
        db.execSQL("CREATE TABLE " + constraint + "\"insuranceinfo_list\" (" + //
                "\"pid\" INTEGER PRIMARY KEY ," + // 0: pid
                "\"come_from\" INTEGER," + // 1: comeFrom
                "\"name\" TEXT," + // 2: name
                "\"pic\" TEXT," + // 3: pic
                "\"price\" TEXT," + // 4: price
                "\"buy\" INTEGER," + // 5: buy
                "\"label\" TEXT," + // 6: label
                "\"category\" TEXT," + // 7: category
                "\"property\" TEXT," + // 8: property_db
                "\"recommend\" INTEGER," + // 9: recommend
                "\"showflag\" TEXT);"); // 10: showflag
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists true this yields DROP TABLE IF EXISTS "insuranceinfo_list", which does
        // nothing when the table is missing. With false, the drop fails when the table is missing.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"insuranceinfo_list\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, InsuranceinfoList entity) {
        // A statement can be bound for one entity after another. Clearing first makes each field
        // skipped below as null go in as SQL NULL, rather than keeping the value bound for an
        // earlier entity.
        stmt.clearBindings();
 
        // Statement parameters count from 1, so each bind index is the ordinal plus one. pid
        // (ordinal 0) goes to parameter 1, and showflag (ordinal 10) goes to parameter 11. A null
        // pid leaves parameter 1 NULL, so SQLite picks the key on insert.
        Long pid = entity.getPid();
        if (pid != null) {
            stmt.bindLong(1, pid);
        }
 
        Integer comeFrom = entity.getComeFrom();
        if (comeFrom != null) {
            // Integer fields go through bindLong, which widens the int to 64 bits. readEntity
            // reads them back with getInt.
            stmt.bindLong(2, comeFrom);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(3, name);
        }
 
        String pic = entity.getPic();
        if (pic != null) {
            stmt.bindString(4, pic);
        }
 
        String price = entity.getPrice();
        if (price != null) {
            stmt.bindString(5, price);
        }
 
        Integer buy = entity.getBuy();
        if (buy != null) {
            stmt.bindLong(6, buy);
        }
 
        String label = entity.getLabel();
        if (label != null) {
            stmt.bindString(7, label);
        }
 
        String category = entity.getCategory();
        if (category != null) {
            stmt.bindString(8, category);
        }
 
        String property_db = entity.getProperty_db();
        if (property_db != null) {
            stmt.bindString(9, property_db);
        }
 
        Integer recommend = entity.getRecommend();
        if (recommend != null) {
            stmt.bindLong(10, recommend);
        }
 
        String showflag = entity.getShowflag();
        if (showflag != null) {
            stmt.bindString(11, showflag);
        }
    }

    /**
     * Binds exactly like the DatabaseStatement overload, but on Android's SQLiteStatement
     * directly. Both overloads must use identical indices so that either path writes the same row.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, InsuranceinfoList entity) {
        stmt.clearBindings();
 
        Long pid = entity.getPid();
        if (pid != null) {
            stmt.bindLong(1, pid);
        }
 
        Integer comeFrom = entity.getComeFrom();
        if (comeFrom != null) {
            stmt.bindLong(2, comeFrom);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(3, name);
        }
 
        String pic = entity.getPic();
        if (pic != null) {
            stmt.bindString(4, pic);
        }
 
        String price = entity.getPrice();
        if (price != null) {
            stmt.bindString(5, price);
        }
 
        Integer buy = entity.getBuy();
        if (buy != null) {
            stmt.bindLong(6, buy);
        }
 
        String label = entity.getLabel();
        if (label != null) {
            stmt.bindString(7, label);
        }
 
        String category = entity.getCategory();
        if (category != null) {
            stmt.bindString(8, category);
        }
 
        String property_db = entity.getProperty_db();
        if (property_db != null) {
            stmt.bindString(9, property_db);
        }
 
        Integer recommend = entity.getRecommend();
        if (recommend != null) {
            stmt.bindLong(10, recommend);
        }
 
        String showflag = entity.getShowflag();
        if (showflag != null) {
            stmt.bindString(11, showflag);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads the key from the first column of this entity's block of columns. A NULL there
        // becomes null instead of whatever getLong returns for NULL.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public InsuranceinfoList readEntity(Cursor cursor, int offset) {
        // Builds a new entity from cursor columns offset through offset+10, in Properties order.
        // For example, with offset 5 (other columns placed first), pid comes from column 5 and
        // showflag from column 15. Each NULL column becomes null rather than a default value.
        InsuranceinfoList entity = new InsuranceinfoList( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // pid
            cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1), // comeFrom
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // name
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // pic
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // price
            cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5), // buy
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // label
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // category
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // property_db
            cursor.isNull(offset + 9) ? null : cursor.getInt(offset + 9), // recommend
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10) // showflag
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, InsuranceinfoList entity, int offset) {
        // Refreshes an existing instance in place using the same column mapping. A field whose
        // column is NULL is set to null, overwriting what the object held.
        entity.setPid(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setComeFrom(cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1));
        entity.setName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setPic(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setPrice(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setBuy(cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5));
        entity.setLabel(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setCategory(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setProperty_db(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setRecommend(cursor.isNull(offset + 9) ? null : cursor.getInt(offset + 9));
        entity.setShowflag(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(InsuranceinfoList entity, long rowId) {
        // rowId is the id SQLite gave the inserted row. For an INTEGER PRIMARY KEY column that id
        // equals pid, so storing it makes the entity match its row.
        entity.setPid(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(InsuranceinfoList entity) {
        // Accepts null: a null entity gives a null key instead of an exception.
        if(entity != null) {
            return entity.getPid();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(InsuranceinfoList entity) {
        // Unlike getKey, this dereferences the entity, so the caller must pass a non-null one. A
        // null pid counts as having no key.
        return entity.getPid() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Tells AbstractDao that instances of this type may be changed after creation, which
        // updateKeyAfterInsert and the in-place readEntity both do.
        return true;
    }
    
}
