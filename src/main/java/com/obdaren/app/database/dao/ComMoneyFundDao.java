/*
 * Maps ComMoneyFund objects to rows of the SQLite table ptop_com_money_fund through greenDAO's
 * AbstractDao, using the same scheme as the ComFund DAO but with 14 columns and no secondary
 * index. The base class calls createTable and dropTable for the schema, bindValues to fill
 * prepared statements from an entity, and readKey or readEntity to turn cursor rows back into
 * objects. Positions are shared: Properties ordinal n is CREATE TABLE column n, cursor offset+n
 * and bind index n+1, so every change must keep all four aligned.
 */
package com.obdaren.app.database.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;

import com.obdaren.app.database.bean.ComMoneyFund;

/** 
 * DAO for table "ptop_com_money_fund".
*/
public class ComMoneyFundDao extends AbstractDao<ComMoneyFund, Long> {

    /**
     * The name is also written as a literal inside createTable and dropTable, so a rename has to
     * touch those strings as well.
     */
    public static final String TABLENAME = "ptop_com_money_fund";

    /**
     * Properties of entity ComMoneyFund.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Localid, at ordinal 0, is the only property flagged as primary key. The remaining flags
         * are false, so id and cid are ordinary data columns.
         */
        public final static Property Localid = new Property(0, Long.class, "localid", true, "localid");
        public final static Property Id = new Property(1, Integer.class, "id", false, "id");
        public final static Property Name = new Property(2, String.class, "name", false, "name");
        public final static Property NickName = new Property(3, String.class, "nickName", false, "nick_name");
        /**
         * Rate, money and time values are String properties in TEXT columns; no numeric or date
         * conversion happens in this class.
         */
        public final static Property LastDayRate = new Property(4, String.class, "lastDayRate", false, "last_day_rate");
        public final static Property UpdateTime = new Property(5, String.class, "updateTime", false, "update_time");
        public final static Property Status = new Property(6, Integer.class, "status", false, "status");
        public final static Property FundTicker = new Property(7, String.class, "fundTicker", false, "fund_ticker");
        public final static Property Manager = new Property(8, String.class, "manager", false, "manager");
        public final static Property StartTime = new Property(9, String.class, "startTime", false, "start_time");
        public final static Property LastDayMoney = new Property(10, String.class, "lastDayMoney", false, "last_day_money");
        public final static Property Isfollowed = new Property(11, Integer.class, "isfollowed", false, "isfollowed");
        public final static Property Iconurl = new Property(12, String.class, "iconurl", false, "iconurl");
        /**
         * Cid is the last property: ordinal 13, bound at index 14 and read at offset + 13.
         */
        public final static Property Cid = new Property(13, Integer.class, "cid", false, "cid");
    }


    /**
     * Builds the DAO without a DaoSession; the two-argument form below also passes the session to
     * the base class.
     */
    public ComMoneyFundDao(DaoConfig config) {
        super(config);
    }
    
    public ComMoneyFundDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // The prefix only guards the table here, since this schema creates no index.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // localid is INTEGER PRIMARY KEY AUTOINCREMENT, so an insert that leaves it NULL gets a
        // fresh rowid that is never reused. id carries no index and no UNIQUE constraint, so
        // several rows may share an id or leave it NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"ptop_com_money_fund\" (" + //
                "\"localid\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: localid
                "\"id\" INTEGER," + // 1: id
                "\"name\" TEXT," + // 2: name
                "\"nick_name\" TEXT," + // 3: nickName
                "\"last_day_rate\" TEXT," + // 4: lastDayRate
                "\"update_time\" TEXT," + // 5: updateTime
                "\"status\" INTEGER," + // 6: status
                "\"fund_ticker\" TEXT," + // 7: fundTicker
                "\"manager\" TEXT," + // 8: manager
                "\"start_time\" TEXT," + // 9: startTime
                "\"last_day_money\" TEXT," + // 10: lastDayMoney
                "\"isfollowed\" INTEGER," + // 11: isfollowed
                "\"iconurl\" TEXT," + // 12: iconurl
                "\"cid\" INTEGER);"); // 13: cid
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // Without IF EXISTS, dropping a missing table makes execSQL fail; with it, the call is a
        // no-op.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"ptop_com_money_fund\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, ComMoneyFund entity) {
        // Null fields below are skipped rather than bound, so clearing the reused statement first
        // is what makes them NULL. Otherwise they would keep the previous entity's values.
        stmt.clearBindings();
 
        // A null localid leaves parameter 1 unbound, so SQLite assigns the key on insert and
        // updateKeyAfterInsert stores it back.
        Long localid = entity.getLocalid();
        if (localid != null) {
            stmt.bindLong(1, localid);
        }
 
        Integer id = entity.getId();
        if (id != null) {
            stmt.bindLong(2, id);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(3, name);
        }
 
        String nickName = entity.getNickName();
        if (nickName != null) {
            stmt.bindString(4, nickName);
        }
 
        String lastDayRate = entity.getLastDayRate();
        if (lastDayRate != null) {
            stmt.bindString(5, lastDayRate);
        }
 
        String updateTime = entity.getUpdateTime();
        if (updateTime != null) {
            stmt.bindString(6, updateTime);
        }
 
        // Integer fields are bound with bindLong at ordinal plus one, so status, with ordinal 6,
        // goes to parameter 7.
        Integer status = entity.getStatus();
        if (status != null) {
            stmt.bindLong(7, status);
        }
 
        String fundTicker = entity.getFundTicker();
        if (fundTicker != null) {
            stmt.bindString(8, fundTicker);
        }
 
        String manager = entity.getManager();
        if (manager != null) {
            stmt.bindString(9, manager);
        }
 
        String startTime = entity.getStartTime();
        if (startTime != null) {
            stmt.bindString(10, startTime);
        }
 
        String lastDayMoney = entity.getLastDayMoney();
        if (lastDayMoney != null) {
            stmt.bindString(11, lastDayMoney);
        }
 
        Integer isfollowed = entity.getIsfollowed();
        if (isfollowed != null) {
            stmt.bindLong(12, isfollowed);
        }
 
        String iconurl = entity.getIconurl();
        if (iconurl != null) {
            stmt.bindString(13, iconurl);
        }
 
        Integer cid = entity.getCid();
        if (cid != null) {
            stmt.bindLong(14, cid);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, ComMoneyFund entity) {
        // Mirrors the DatabaseStatement overload for Android's SQLiteStatement. Indexes and null
        // checks must match it exactly, because the base class may use either form.
        stmt.clearBindings();
 
        Long localid = entity.getLocalid();
        if (localid != null) {
            stmt.bindLong(1, localid);
        }
 
        Integer id = entity.getId();
        if (id != null) {
            stmt.bindLong(2, id);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(3, name);
        }
 
        String nickName = entity.getNickName();
        if (nickName != null) {
            stmt.bindString(4, nickName);
        }
 
        String lastDayRate = entity.getLastDayRate();
        if (lastDayRate != null) {
            stmt.bindString(5, lastDayRate);
        }
 
        String updateTime = entity.getUpdateTime();
        if (updateTime != null) {
            stmt.bindString(6, updateTime);
        }
 
        Integer status = entity.getStatus();
        if (status != null) {
            stmt.bindLong(7, status);
        }
 
        String fundTicker = entity.getFundTicker();
        if (fundTicker != null) {
            stmt.bindString(8, fundTicker);
        }
 
        String manager = entity.getManager();
        if (manager != null) {
            stmt.bindString(9, manager);
        }
 
        String startTime = entity.getStartTime();
        if (startTime != null) {
            stmt.bindString(10, startTime);
        }
 
        String lastDayMoney = entity.getLastDayMoney();
        if (lastDayMoney != null) {
            stmt.bindString(11, lastDayMoney);
        }
 
        Integer isfollowed = entity.getIsfollowed();
        if (isfollowed != null) {
            stmt.bindLong(12, isfollowed);
        }
 
        String iconurl = entity.getIconurl();
        if (iconurl != null) {
            stmt.bindString(13, iconurl);
        }
 
        Integer cid = entity.getCid();
        if (cid != null) {
            stmt.bindLong(14, cid);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The isNull check keeps a NULL key as null instead of the 0 that getLong would return.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public ComMoneyFund readEntity(Cursor cursor, int offset) {
        // Columns are read from offset onward in ordinal order into the 14-argument constructor.
        // NULL cells stay null instead of becoming 0 from getInt or getLong.
        ComMoneyFund entity = new ComMoneyFund( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // localid
            cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1), // id
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // name
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // nickName
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // lastDayRate
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // updateTime
            cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6), // status
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // fundTicker
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // manager
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // startTime
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // lastDayMoney
            cursor.isNull(offset + 11) ? null : cursor.getInt(offset + 11), // isfollowed
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // iconurl
            cursor.isNull(offset + 13) ? null : cursor.getInt(offset + 13) // cid
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, ComMoneyFund entity, int offset) {
        // Overwrites every field of the given object, key included, using the same offsets as the
        // constructing readEntity above.
        entity.setLocalid(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setId(cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1));
        entity.setName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setNickName(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setLastDayRate(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setUpdateTime(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setStatus(cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6));
        entity.setFundTicker(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setManager(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setStartTime(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setLastDayMoney(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setIsfollowed(cursor.isNull(offset + 11) ? null : cursor.getInt(offset + 11));
        entity.setIconurl(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setCid(cursor.isNull(offset + 13) ? null : cursor.getInt(offset + 13));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(ComMoneyFund entity, long rowId) {
        // Copies the database-assigned rowId into localid, so the in-memory object now carries the
        // key of its new row.
        entity.setLocalid(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(ComMoneyFund entity) {
        // Returns null for a null entity instead of throwing.
        if(entity != null) {
            return entity.getLocalid();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(ComMoneyFund entity) {
        // Dereferences entity without a null check, so it must not be null. A null localid means
        // the object has no key yet.
        return entity.getLocalid() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Reports to AbstractDao that ComMoneyFund objects can be modified in place, consistent
        // with the setters used by the in-place readEntity and updateKeyAfterInsert.
        return true;
    }
    
}
