/*
 * Maps Yesterdayprofit objects to rows of the yesterdayprofit table for greenDAO's AbstractDao.
 * One position per column is shared by Properties, createTable, both bindValues overloads and both
 * readEntity methods. The key is localid, a local AUTOINCREMENT row id, while id is an ordinary
 * column kept unique by an index, so the table holds at most one row per non-null id. An insert
 * with a null localid gets a new value from SQLite, which updateKeyAfterInsert writes back into
 * the entity.
 */
package com.obdaren.app.database.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;

import com.obdaren.app.database.bean.Yesterdayprofit;

/** 
 * DAO for table "yesterdayprofit".
*/
public class YesterdayprofitDao extends AbstractDao<Yesterdayprofit, Long> {

    /**
     * The name is repeated as a literal in createTable and dropTable, so all three must change
     * together.
     */
    public static final String TABLENAME = "yesterdayprofit";

    /**
     * Properties of entity Yesterdayprofit.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * localid, not id, carries the primary-key flag, so loading by key, getKey and hasKey all
         * work on localid; id is reached only through queries or its unique index.
         */
        public final static Property Localid = new Property(0, Long.class, "localid", true, "localid");
        /**
         * id is a separate Long at ordinal 1, bound to parameter 2 and read at offset + 1.
         */
        public final static Property Id = new Property(1, Long.class, "id", false, "id");
        public final static Property Comid = new Property(2, Integer.class, "comid", false, "comid");
        public final static Property NowProfit = new Property(3, String.class, "nowProfit", false, "now_profit");
        public final static Property YesterdayProfit = new Property(4, String.class, "yesterdayProfit", false, "yesterday_profit");
        public final static Property RefreshTime = new Property(5, String.class, "refreshTime", false, "refresh_time");
        public final static Property Others = new Property(6, String.class, "others", false, "others");
    }


    public YesterdayprofitDao(DaoConfig config) {
        super(config);
    }
    
    public YesterdayprofitDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // AUTOINCREMENT makes SQLite hand out a larger localid each time and never reuse one freed
        // by a delete. The unique index built after the table uses the same IF NOT EXISTS prefix;
        // SQLite lets several rows share a NULL id under it, but a plain insert of a second row
        // with the same non-null id fails.
        db.execSQL("CREATE TABLE " + constraint + "\"yesterdayprofit\" (" + //
                "\"localid\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: localid
                "\"id\" INTEGER," + // 1: id
                "\"comid\" INTEGER," + // 2: comid
                "\"now_profit\" TEXT," + // 3: nowProfit
                "\"yesterday_profit\" TEXT," + // 4: yesterdayProfit
                "\"refresh_time\" TEXT," + // 5: refreshTime
                "\"others\" TEXT);"); // 6: others
        // Add Indexes
        db.execSQL("CREATE UNIQUE INDEX " + constraint + "YesterdayprofitIndex ON \"yesterdayprofit\"" +
                " (\"id\" ASC);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // Dropping the table also removes its unique index, so no separate DROP INDEX is needed.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"yesterdayprofit\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, Yesterdayprofit entity) {
        // Clearing first makes every skipped null field NULL instead of the previous entity's
        // value.
        stmt.clearBindings();
 
        Long localid = entity.getLocalid();
        if (localid != null) {
            // A null localid leaves parameter 1 NULL, so SQLite picks the next AUTOINCREMENT value
            // on insert.
            stmt.bindLong(1, localid);
        }
 
        Long id = entity.getId();
        if (id != null) {
            // id goes to parameter 2, where the unique index checks it.
            stmt.bindLong(2, id);
        }
 
        Integer comid = entity.getComid();
        if (comid != null) {
            stmt.bindLong(3, comid);
        }
 
        String nowProfit = entity.getNowProfit();
        if (nowProfit != null) {
            stmt.bindString(4, nowProfit);
        }
 
        String yesterdayProfit = entity.getYesterdayProfit();
        if (yesterdayProfit != null) {
            stmt.bindString(5, yesterdayProfit);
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
    protected final void bindValues(SQLiteStatement stmt, Yesterdayprofit entity) {
        stmt.clearBindings();
 
        Long localid = entity.getLocalid();
        if (localid != null) {
            stmt.bindLong(1, localid);
        }
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(2, id);
        }
 
        Integer comid = entity.getComid();
        if (comid != null) {
            stmt.bindLong(3, comid);
        }
 
        String nowProfit = entity.getNowProfit();
        if (nowProfit != null) {
            stmt.bindString(4, nowProfit);
        }
 
        String yesterdayProfit = entity.getYesterdayProfit();
        if (yesterdayProfit != null) {
            stmt.bindString(5, yesterdayProfit);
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
        // Reads localid, the first of the entity's columns, not the id column.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public Yesterdayprofit readEntity(Cursor cursor, int offset) {
        // The Yesterdayprofit constructor must take its arguments in this column order, localid
        // first and id second.
        Yesterdayprofit entity = new Yesterdayprofit( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // localid
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // id
            cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2), // comid
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // nowProfit
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // yesterdayProfit
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // refreshTime
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6) // others
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, Yesterdayprofit entity, int offset) {
        entity.setLocalid(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setId(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setComid(cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2));
        entity.setNowProfit(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setYesterdayProfit(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setRefreshTime(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setOthers(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(Yesterdayprofit entity, long rowId) {
        entity.setLocalid(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(Yesterdayprofit entity) {
        // Gives null for a null entity and for one that has not been inserted yet.
        if(entity != null) {
            return entity.getLocalid();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(Yesterdayprofit entity) {
        // Expects a non-null entity and checks only localid.
        return entity.getLocalid() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
