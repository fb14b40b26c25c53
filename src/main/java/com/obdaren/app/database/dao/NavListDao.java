/*
 * Maps NavList objects to rows of the nav_list SQLite table through greenDAO's AbstractDao, keyed
 * by the autoincrementing localid column. createTable and dropTable manage the schema. The base
 * class calls bindValues for insert and update statements, readEntity and readKey to build objects
 * from cursor rows, and updateKeyAfterInsert to store the row id SQLite assigns. Each property's
 * ordinal doubles as its cursor offset, and the ordinal plus one is its parameter index, so price
 * at ordinal 2 is read from offset+2 and bound at index 3.
 */
package com.obdaren.app.database.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;

import com.obdaren.app.database.bean.NavList;

/** 
 * DAO for table "nav_list".
*/
public class NavListDao extends AbstractDao<NavList, Long> {

    /**
     * Must match the quoted table name in createTable and dropTable.
     */
    public static final String TABLENAME = "nav_list";

    /**
     * Properties of entity NavList.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinals 0 to 6 must equal the column positions in createTable, because readEntity reads
         * columns by position.
         */
        public final static Property Localid = new Property(0, Long.class, "localid", true, "localid");
        public final static Property Comid = new Property(1, Integer.class, "comid", false, "comid");
        public final static Property Price = new Property(2, String.class, "price", false, "price");
        public final static Property Increase = new Property(3, String.class, "increase", false, "increase");
        public final static Property Cumulativeprice = new Property(4, String.class, "cumulativeprice", false, "cumulativeprice");
        /**
         * The field refreshTime maps to the column refresh_time; raw SQL needs the column name,
         * while QueryBuilder takes this Property.
         */
        public final static Property RefreshTime = new Property(5, String.class, "refreshTime", false, "refresh_time");
        public final static Property Others = new Property(6, String.class, "others", false, "others");
    }


    public NavListDao(DaoConfig config) {
        super(config);
    }
    
    public NavListDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists false, creating a table that already exists fails.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // localid as INTEGER PRIMARY KEY aliases SQLite's rowid, and AUTOINCREMENT prevents reuse
        // of ids from deleted rows. price, increase and cumulativeprice are TEXT, so SQL sorting
        // on them compares strings, not numbers.
        db.execSQL("CREATE TABLE " + constraint + "\"nav_list\" (" + //
                "\"localid\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: localid
                "\"comid\" INTEGER," + // 1: comid
                "\"price\" TEXT," + // 2: price
                "\"increase\" TEXT," + // 3: increase
                "\"cumulativeprice\" TEXT," + // 4: cumulativeprice
                "\"refresh_time\" TEXT," + // 5: refreshTime
                "\"others\" TEXT);"); // 6: others
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a missing table fails.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"nav_list\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, NavList entity) {
        // Resets all parameters to NULL so that null fields, which are skipped below, do not keep
        // values from a previous entity.
        stmt.clearBindings();
 
        Long localid = entity.getLocalid();
        if (localid != null) {
            // A null localid leaves parameter 1 NULL, and SQLite then assigns a new rowid on
            // insert.
            stmt.bindLong(1, localid);
        }
 
        Integer comid = entity.getComid();
        if (comid != null) {
            stmt.bindLong(2, comid);
        }
 
        String price = entity.getPrice();
        if (price != null) {
            stmt.bindString(3, price);
        }
 
        String increase = entity.getIncrease();
        if (increase != null) {
            stmt.bindString(4, increase);
        }
 
        String cumulativeprice = entity.getCumulativeprice();
        if (cumulativeprice != null) {
            stmt.bindString(5, cumulativeprice);
        }
 
        String refreshTime = entity.getRefreshTime();
        if (refreshTime != null) {
            stmt.bindString(6, refreshTime);
        }
 
        String others = entity.getOthers();
        if (others != null) {
            // Parameter 7 is the last of the 7 columns. A new column needs matching changes in
            // Properties, createTable, both bindValues methods and both readEntity methods.
            stmt.bindString(7, others);
        }
    }

    /**
     * Mirrors the DatabaseStatement overload on Android's SQLiteStatement; both must bind the same
     * fields to the same indexes.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, NavList entity) {
        stmt.clearBindings();
 
        Long localid = entity.getLocalid();
        if (localid != null) {
            stmt.bindLong(1, localid);
        }
 
        Integer comid = entity.getComid();
        if (comid != null) {
            stmt.bindLong(2, comid);
        }
 
        String price = entity.getPrice();
        if (price != null) {
            stmt.bindString(3, price);
        }
 
        String increase = entity.getIncrease();
        if (increase != null) {
            stmt.bindString(4, increase);
        }
 
        String cumulativeprice = entity.getCumulativeprice();
        if (cumulativeprice != null) {
            stmt.bindString(5, cumulativeprice);
        }
 
        String refreshTime = entity.getRefreshTime();
        if (refreshTime != null) {
            stmt.bindString(6, refreshTime);
        }
 
        String others = entity.getOthers();
        if (others != null) {
            stmt.bindString(7, others);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key sits at column 0 of the entity's columns, shifted by offset when they do not
        // start the cursor row.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public NavList readEntity(Cursor cursor, int offset) {
        // isNull is checked before each getter, so NULL columns become null fields rather than 0.
        // Arguments follow the NavList constructor order.
        NavList entity = new NavList( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // localid
            cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1), // comid
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // price
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // increase
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // cumulativeprice
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // refreshTime
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6) // others
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, NavList entity, int offset) {
        // Overwrites every field of an existing object, so NULL columns clear fields it held
        // before.
        entity.setLocalid(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setComid(cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1));
        entity.setPrice(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setIncrease(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setCumulativeprice(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setRefreshTime(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setOthers(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(NavList entity, long rowId) {
        // rowId equals the new localid because localid aliases the rowid; storing it lets later
        // update and delete calls find the row.
        entity.setLocalid(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(NavList entity) {
        if(entity != null) {
            // A null entity yields a null key instead of throwing.
            return entity.getLocalid();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(NavList entity) {
        // A null localid marks an object not yet inserted or built without a key.
        return entity.getLocalid() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Entities have setters, so the base class may write the key and re-read fields back into
        // the same object.
        return true;
    }
    
}
