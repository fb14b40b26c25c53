/*
 * Maps InvestBank objects to and from rows of the ptop_invest_bank SQLite table for greenDAO's
 * AbstractDao. The key is localid, an autoincrement column. The separate id column is an ordinary
 * value with no key role. Properties fixes 21 ordinals. createTable lists the columns in that
 * order, bindValues writes each field to parameter ordinal+1, and the in-place readEntity reads
 * column offset+ordinal. The constructing readEntity passes its arguments in a different order
 * from the columns. After an insert, updateKeyAfterInsert stores SQLite's row id in localid, and
 * getKey and hasKey read it from there.
 */
package com.obdaren.app.database.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;

import com.obdaren.app.database.bean.InvestBank;

/** 
 * DAO for table "ptop_invest_bank".
*/
public class InvestBankDao extends AbstractDao<InvestBank, Long> {

    /**
     * This matches the name that createTable and dropTable embed in their SQL. Renaming the table
     * means editing all three.
     */
    public static final String TABLENAME = "ptop_invest_bank";

    /**
     * Properties of entity InvestBank.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The arguments are ordinal, Java type, entity property name, primary-key flag and column
         * name. Localid is the only entry with the flag set. Ordinals run from 0 to 20, one per
         * column.
         */
        public final static Property Localid = new Property(0, Long.class, "localid", true, "localid");
        /**
         * Id carries the flag false, so key lookups, updates and deletes go through Localid. The
         * schema puts no constraint on this column, so repeated or null values are accepted.
         */
        public final static Property Id = new Property(1, Long.class, "id", false, "id");
        public final static Property Uid = new Property(2, Integer.class, "uid", false, "uid");
        public final static Property Comid = new Property(3, Integer.class, "comid", false, "comid");
        /**
         * Camel-case property names map to snake_case columns, here investType to invest_type. SQL
         * written by hand must use the column name, not the field name.
         */
        public final static Property InvestType = new Property(4, Integer.class, "investType", false, "invest_type");
        public final static Property WorkDate = new Property(5, String.class, "workDate", false, "work_date");
        /**
         * Money is a String stored as TEXT. SQL compares such values as text, so ORDER BY money
         * puts "100" before "9".
         */
        public final static Property Money = new Property(6, String.class, "money", false, "money");
        public final static Property Month = new Property(7, Integer.class, "month", false, "month");
        public final static Property TimeFlag = new Property(8, Integer.class, "timeFlag", false, "time_flag");
        public final static Property InvestTime = new Property(9, String.class, "investTime", false, "invest_time");
        public final static Property UpdateTime = new Property(10, String.class, "updateTime", false, "update_time");
        public final static Property ComeFrom = new Property(11, Integer.class, "comeFrom", false, "come_from");
        public final static Property Remark = new Property(12, String.class, "remark", false, "remark");
        public final static Property Status = new Property(13, Integer.class, "status", false, "status");
        public final static Property AddTime = new Property(14, String.class, "addTime", false, "add_time");
        public final static Property Profit = new Property(15, String.class, "profit", false, "profit");
        public final static Property Rate = new Property(16, String.class, "rate", false, "rate");
        public final static Property Ismodified = new Property(17, Integer.class, "ismodified", false, "ismodified");
        public final static Property ExpirationDate = new Property(18, String.class, "expirationDate", false, "expiration_date");
        public final static Property Uuid = new Property(19, String.class, "uuid", false, "uuid");
        /**
         * The column name local_update_time splits the last word, while the property is spelled
         * localUpdatetime. Queries must take the name from this constant or use the column name
         * exactly.
         */
        public final static Property LocalUpdatetime = new Property(20, String.class, "localUpdatetime", false, "local_update_time");
    }


    /**
     * Builds the DAO from its configuration only, without a DaoSession.
     */
    public InvestBankDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * Hands both the configuration and the session to AbstractDao.
     */
    public InvestBankDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // true yields "CREATE TABLE IF NOT EXISTS ", which skips an existing table. false yields a
        // plain CREATE TABLE, which SQLite rejects when the table exists.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // AUTOINCREMENT on localid makes SQLite hand out ids larger than any used before in this
        // table. An id freed by a delete never comes back. The trailing comments give each
        // column's ordinal, which must agree with Properties.
        db.execSQL("CREATE TABLE " + constraint + "\"ptop_invest_bank\" (" + //
                "\"localid\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: localid
                "\"id\" INTEGER," + // 1: id
                "\"uid\" INTEGER," + // 2: uid
                "\"comid\" INTEGER," + // 3: comid
                "\"invest_type\" INTEGER," + // 4: investType
                "\"work_date\" TEXT," + // 5: workDate
                "\"money\" TEXT," + // 6: money
                "\"month\" INTEGER," + // 7: month
                "\"time_flag\" INTEGER," + // 8: timeFlag
                "\"invest_time\" TEXT," + // 9: investTime
                "\"update_time\" TEXT," + // 10: updateTime
                "\"come_from\" INTEGER," + // 11: comeFrom
                "\"remark\" TEXT," + // 12: remark
                "\"status\" INTEGER," + // 13: status
                "\"add_time\" TEXT," + // 14: addTime
                "\"profit\" TEXT," + // 15: profit
                "\"rate\" TEXT," + // 16: rate
                "\"ismodified\" INTEGER," + // 17: ismodified
                "\"expiration_date\" TEXT," + // 18: expirationDate
                "\"uuid\" TEXT," + // 19: uuid
                "\"local_update_time\" TEXT);"); // 20: localUpdatetime
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists true a missing table is ignored. With false, DROP TABLE fails when there
        // is nothing to drop.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"ptop_invest_bank\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, InvestBank entity) {
        // Resets every parameter first, so a field skipped because it is null is written as SQL
        // NULL and not as a value left over from an earlier binding.
        stmt.clearBindings();
 
        // localid (ordinal 0) goes to parameter 1. When it is null, the parameter stays NULL and
        // SQLite assigns the next autoincrement value on insert. A set value inserts or replaces
        // the row with exactly that key.
        Long localid = entity.getLocalid();
        if (localid != null) {
            stmt.bindLong(1, localid);
        }
 
        // id (ordinal 1) goes to parameter 2. It is stored like any other column and is never the
        // key.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(2, id);
        }
 
        Integer uid = entity.getUid();
        if (uid != null) {
            // Integer values are widened to long for bindLong. readEntity narrows them back with
            // getInt.
            stmt.bindLong(3, uid);
        }
 
        Integer comid = entity.getComid();
        if (comid != null) {
            stmt.bindLong(4, comid);
        }
 
        Integer investType = entity.getInvestType();
        if (investType != null) {
            stmt.bindLong(5, investType);
        }
 
        // Date and time fields are bound as plain strings, so the table holds whatever text format
        // the entity carries.
        String workDate = entity.getWorkDate();
        if (workDate != null) {
            stmt.bindString(6, workDate);
        }
 
        String money = entity.getMoney();
        if (money != null) {
            stmt.bindString(7, money);
        }
 
        Integer month = entity.getMonth();
        if (month != null) {
            stmt.bindLong(8, month);
        }
 
        Integer timeFlag = entity.getTimeFlag();
        if (timeFlag != null) {
            stmt.bindLong(9, timeFlag);
        }
 
        String investTime = entity.getInvestTime();
        if (investTime != null) {
            stmt.bindString(10, investTime);
        }
 
        String updateTime = entity.getUpdateTime();
        if (updateTime != null) {
            stmt.bindString(11, updateTime);
        }
 
        Integer comeFrom = entity.getComeFrom();
        if (comeFrom != null) {
            stmt.bindLong(12, comeFrom);
        }
 
        String remark = entity.getRemark();
        if (remark != null) {
            stmt.bindString(13, remark);
        }
 
        Integer status = entity.getStatus();
        if (status != null) {
            stmt.bindLong(14, status);
        }
 
        String addTime = entity.getAddTime();
        if (addTime != null) {
            stmt.bindString(15, addTime);
        }
 
        String profit = entity.getProfit();
        if (profit != null) {
            stmt.bindString(16, profit);
        }
 
        String rate = entity.getRate();
        if (rate != null) {
            stmt.bindString(17, rate);
        }
 
        Integer ismodified = entity.getIsmodified();
        if (ismodified != null) {
            // ismodified (ordinal 17) goes to parameter 18, following the same ordinal-plus-one
            // rule as every other field.
            stmt.bindLong(18, ismodified);
        }
 
        String expirationDate = entity.getExpirationDate();
        if (expirationDate != null) {
            stmt.bindString(19, expirationDate);
        }
 
        String uuid = entity.getUuid();
        if (uuid != null) {
            stmt.bindString(20, uuid);
        }
 
        String localUpdatetime = entity.getLocalUpdatetime();
        if (localUpdatetime != null) {
            // The last field, ordinal 20, binds to parameter 21, matching the 21 columns in
            // createTable. A new column needs a block here, in the SQLiteStatement overload, in
            // both readEntity methods, in Properties and in createTable.
            stmt.bindString(21, localUpdatetime);
        }
    }

    /**
     * Repeats the DatabaseStatement binding for Android's own SQLiteStatement. The two must stay
     * index-for-index identical.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, InvestBank entity) {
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
 
        Integer investType = entity.getInvestType();
        if (investType != null) {
            stmt.bindLong(5, investType);
        }
 
        String workDate = entity.getWorkDate();
        if (workDate != null) {
            stmt.bindString(6, workDate);
        }
 
        String money = entity.getMoney();
        if (money != null) {
            stmt.bindString(7, money);
        }
 
        Integer month = entity.getMonth();
        if (month != null) {
            stmt.bindLong(8, month);
        }
 
        Integer timeFlag = entity.getTimeFlag();
        if (timeFlag != null) {
            stmt.bindLong(9, timeFlag);
        }
 
        String investTime = entity.getInvestTime();
        if (investTime != null) {
            stmt.bindString(10, investTime);
        }
 
        String updateTime = entity.getUpdateTime();
        if (updateTime != null) {
            stmt.bindString(11, updateTime);
        }
 
        Integer comeFrom = entity.getComeFrom();
        if (comeFrom != null) {
            stmt.bindLong(12, comeFrom);
        }
 
        String remark = entity.getRemark();
        if (remark != null) {
            stmt.bindString(13, remark);
        }
 
        Integer status = entity.getStatus();
        if (status != null) {
            stmt.bindLong(14, status);
        }
 
        String addTime = entity.getAddTime();
        if (addTime != null) {
            stmt.bindString(15, addTime);
        }
 
        String profit = entity.getProfit();
        if (profit != null) {
            stmt.bindString(16, profit);
        }
 
        String rate = entity.getRate();
        if (rate != null) {
            stmt.bindString(17, rate);
        }
 
        Integer ismodified = entity.getIsmodified();
        if (ismodified != null) {
            stmt.bindLong(18, ismodified);
        }
 
        String expirationDate = entity.getExpirationDate();
        if (expirationDate != null) {
            stmt.bindString(19, expirationDate);
        }
 
        String uuid = entity.getUuid();
        if (uuid != null) {
            stmt.bindString(20, uuid);
        }
 
        String localUpdatetime = entity.getLocalUpdatetime();
        if (localUpdatetime != null) {
            stmt.bindString(21, localUpdatetime);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is the first column of this entity's block. A NULL key is returned as null.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public InvestBank readEntity(Cursor cursor, int offset) {
        // The arguments are not in column order. uuid (offset 19) and localUpdatetime (offset 20)
        // are passed fourth and fifth, right after uid. comid (offset 3) is therefore the sixth
        // argument. Each value still comes from its own column, so any change to InvestBank's
        // constructor parameters has to be matched here argument by argument.
        InvestBank entity = new InvestBank( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // localid
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // id
            cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2), // uid
            cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19), // uuid
            cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20), // localUpdatetime
            cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3), // comid
            cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4), // investType
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // workDate
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // money
            cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7), // month
            cursor.isNull(offset + 8) ? null : cursor.getInt(offset + 8), // timeFlag
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // investTime
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // updateTime
            cursor.isNull(offset + 11) ? null : cursor.getInt(offset + 11), // comeFrom
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // remark
            cursor.isNull(offset + 13) ? null : cursor.getInt(offset + 13), // status
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // addTime
            cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15), // profit
            cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16), // rate
            cursor.isNull(offset + 17) ? null : cursor.getInt(offset + 17), // ismodified
            cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18) // expirationDate
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, InvestBank entity, int offset) {
        // Unlike the constructor call, these setters run in plain column order from offset+0 to
        // offset+20. Every field is overwritten, and a NULL column becomes null.
        entity.setLocalid(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setId(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setUid(cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2));
        entity.setComid(cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3));
        entity.setInvestType(cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4));
        entity.setWorkDate(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setMoney(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setMonth(cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7));
        entity.setTimeFlag(cursor.isNull(offset + 8) ? null : cursor.getInt(offset + 8));
        entity.setInvestTime(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setUpdateTime(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setComeFrom(cursor.isNull(offset + 11) ? null : cursor.getInt(offset + 11));
        entity.setRemark(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setStatus(cursor.isNull(offset + 13) ? null : cursor.getInt(offset + 13));
        entity.setAddTime(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setProfit(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        entity.setRate(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
        entity.setIsmodified(cursor.isNull(offset + 17) ? null : cursor.getInt(offset + 17));
        entity.setExpirationDate(cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18));
        entity.setUuid(cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19));
        // The last column, offset+20, fills localUpdatetime, matching bind parameter 21.
        entity.setLocalUpdatetime(cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(InvestBank entity, long rowId) {
        // SQLite's row id for the new row is the localid value, so writing it back lets later
        // updates and deletes find the row by key.
        entity.setLocalid(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(InvestBank entity) {
        // Returns null for a null entity instead of throwing.
        if(entity != null) {
            return entity.getLocalid();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(InvestBank entity) {
        // This dereferences the entity, so a null argument is not allowed here. A null localid
        // means the entity has no key yet.
        return entity.getLocalid() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Declares that entities may be changed after creation, which updateKeyAfterInsert and the
        // in-place readEntity both rely on.
        return true;
    }
    
}
