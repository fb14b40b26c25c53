/*
 * Maps InvestrecordSec objects to rows of the Investrecord_sec SQLite table through greenDAO's
 * AbstractDao, keyed by the autoincrementing localid column. createTable and dropTable manage the
 * schema. The base class then calls bindValues to fill insert and update statements, readEntity
 * and readKey to turn cursor rows back into objects, and updateKeyAfterInsert to store the new row
 * id on the object. All of these share one column order: a property's ordinal is its cursor
 * offset, and the ordinal plus one is its statement parameter index. For example, Money at ordinal
 * 9 is read from offset+9 and bound at index 10.
 */
package com.obdaren.app.database.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;

import com.obdaren.app.database.bean.InvestrecordSec;

/** 
 * DAO for table "Investrecord_sec".
*/
public class InvestrecordSecDao extends AbstractDao<InvestrecordSec, Long> {

    /**
     * Must match the quoted table name used in createTable, dropTable and the index statement;
     * SQLite compares table names without regard to case.
     */
    public static final String TABLENAME = "Investrecord_sec";

    /**
     * Properties of entity InvestrecordSec.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each Property holds the ordinal, Java type, field name, a primary-key flag and the SQL
         * column name. The ordinal must equal the column's position in createTable, because
         * readEntity reads by position. Localid is the only property flagged as key.
         */
        public final static Property Localid = new Property(0, Long.class, "localid", true, "localid");
        public final static Property Uid = new Property(1, Integer.class, "uid", false, "uid");
        public final static Property Id = new Property(2, Long.class, "id", false, "id");
        public final static Property Iid = new Property(3, Long.class, "iid", false, "iid");
        public final static Property Localiid = new Property(4, Long.class, "localiid", false, "localiid");
        public final static Property Uuid = new Property(5, String.class, "uuid", false, "uuid");
        /**
         * The column name differs from the field name here (local_update_time), as it does for
         * accountUuid, iUuid and avgMoney. Raw SQL must therefore use the column name, while
         * QueryBuilder conditions take the Property.
         */
        public final static Property LocalUpdatetime = new Property(6, String.class, "localUpdatetime", false, "local_update_time");
        public final static Property AccountUuid = new Property(7, String.class, "accountUuid", false, "account_uuid");
        public final static Property IUuid = new Property(8, String.class, "iUuid", false, "i_uuid");
        /**
         * Money, like profit, back and avgMoney, is a String stored in a TEXT column, so SQL
         * ordering or comparison on it is textual: '10' sorts before '9'.
         */
        public final static Property Money = new Property(9, String.class, "money", false, "money");
        public final static Property Profit = new Property(10, String.class, "profit", false, "profit");
        public final static Property Back = new Property(11, String.class, "back", false, "back");
        public final static Property State = new Property(12, Integer.class, "state", false, "state");
        public final static Property Pure = new Property(13, String.class, "pure", false, "pure");
        public final static Property AvgMoney = new Property(14, String.class, "avgMoney", false, "avg_money");
        public final static Property Levels = new Property(15, Integer.class, "levels", false, "levels");
        public final static Property Content = new Property(16, String.class, "content", false, "content");
        public final static Property Counterfee = new Property(17, String.class, "counterfee", false, "counterfee");
        public final static Property Oldback = new Property(18, String.class, "oldback", false, "oldback");
        public final static Property Updatetime = new Property(19, String.class, "updatetime", false, "updatetime");
        public final static Property Ismodified = new Property(20, Integer.class, "ismodified", false, "ismodified");
        public final static Property RepayReward = new Property(21, String.class, "repayReward", false, "repayReward");
        public final static Property Addtime = new Property(22, String.class, "addtime", false, "addtime");
        public final static Property Comefrom = new Property(23, Integer.class, "comefrom", false, "comefrom");
        public final static Property Accountid = new Property(24, Integer.class, "accountid", false, "accountid");
        public final static Property Accountlocalid = new Property(25, Integer.class, "accountlocalid", false, "accountlocalid");
    }


    /**
     * Builds the DAO without a session; the two-argument form below also hands the DaoSession to
     * the base class.
     */
    public InvestrecordSecDao(DaoConfig config) {
        super(config);
    }
    
    public InvestrecordSecDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, both the CREATE TABLE and the CREATE INDEX statements leave an
        // existing schema alone, so the call can be repeated. With false, a second call fails
        // because the table already exists.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // localid is INTEGER PRIMARY KEY, so it aliases SQLite's rowid, and AUTOINCREMENT stops
        // ids of deleted rows from being reused. The index created next, on localiid, serves
        // queries that filter or sort by that column.
        db.execSQL("CREATE TABLE " + constraint + "\"Investrecord_sec\" (" + //
                "\"localid\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: localid
                "\"uid\" INTEGER," + // 1: uid
                "\"id\" INTEGER," + // 2: id
                "\"iid\" INTEGER," + // 3: iid
                "\"localiid\" INTEGER," + // 4: localiid
                "\"uuid\" TEXT," + // 5: uuid
                "\"local_update_time\" TEXT," + // 6: localUpdatetime
                "\"account_uuid\" TEXT," + // 7: accountUuid
                "\"i_uuid\" TEXT," + // 8: iUuid
                "\"money\" TEXT," + // 9: money
                "\"profit\" TEXT," + // 10: profit
                "\"back\" TEXT," + // 11: back
                "\"state\" INTEGER," + // 12: state
                "\"pure\" TEXT," + // 13: pure
                "\"avg_money\" TEXT," + // 14: avgMoney
                "\"levels\" INTEGER," + // 15: levels
                "\"content\" TEXT," + // 16: content
                "\"counterfee\" TEXT," + // 17: counterfee
                "\"oldback\" TEXT," + // 18: oldback
                "\"updatetime\" TEXT," + // 19: updatetime
                "\"ismodified\" INTEGER," + // 20: ismodified
                "\"repayReward\" TEXT," + // 21: repayReward
                "\"addtime\" TEXT," + // 22: addtime
                "\"comefrom\" INTEGER," + // 23: comefrom
                "\"accountid\" INTEGER," + // 24: accountid
                "\"accountlocalid\" INTEGER);"); // 25: accountlocalid
        // Add Indexes
        db.execSQL("CREATE INDEX " + constraint + "InvestrecordsecIndex ON \"Investrecord_sec\"" +
                " (\"localiid\" ASC);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a missing table fails; SQLite drops the localiid index
        // together with the table.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"Investrecord_sec\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, InvestrecordSec entity) {
        // Clearing first resets every parameter to NULL. Null fields below are skipped rather than
        // bound, so without this a reused statement would keep the previous entity's value for
        // them.
        stmt.clearBindings();
 
        Long localid = entity.getLocalid();
        if (localid != null) {
            // Parameter indexes are 1-based and equal the ordinal plus one. A null localid leaves
            // parameter 1 NULL, and SQLite then assigns the next rowid on insert.
            stmt.bindLong(1, localid);
        }
 
        Integer uid = entity.getUid();
        if (uid != null) {
            // Integer values widen to long for bindLong, and SQLite stores them as 64-bit
            // integers; a null uid stays NULL rather than becoming 0.
            stmt.bindLong(2, uid);
        }
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(3, id);
        }
 
        Long iid = entity.getIid();
        if (iid != null) {
            stmt.bindLong(4, iid);
        }
 
        Long localiid = entity.getLocaliid();
        if (localiid != null) {
            stmt.bindLong(5, localiid);
        }
 
        String uuid = entity.getUuid();
        if (uuid != null) {
            // String fields bind as TEXT; only a null value is skipped and left NULL.
            stmt.bindString(6, uuid);
        }
 
        String localUpdatetime = entity.getLocalUpdatetime();
        if (localUpdatetime != null) {
            stmt.bindString(7, localUpdatetime);
        }
 
        String accountUuid = entity.getAccountUuid();
        if (accountUuid != null) {
            stmt.bindString(8, accountUuid);
        }
 
        String iUuid = entity.getIUuid();
        if (iUuid != null) {
            stmt.bindString(9, iUuid);
        }
 
        String money = entity.getMoney();
        if (money != null) {
            stmt.bindString(10, money);
        }
 
        String profit = entity.getProfit();
        if (profit != null) {
            stmt.bindString(11, profit);
        }
 
        String back = entity.getBack();
        if (back != null) {
            stmt.bindString(12, back);
        }
 
        Integer state = entity.getState();
        if (state != null) {
            stmt.bindLong(13, state);
        }
 
        String pure = entity.getPure();
        if (pure != null) {
            stmt.bindString(14, pure);
        }
 
        String avgMoney = entity.getAvgMoney();
        if (avgMoney != null) {
            stmt.bindString(15, avgMoney);
        }
 
        Integer levels = entity.getLevels();
        if (levels != null) {
            stmt.bindLong(16, levels);
        }
 
        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(17, content);
        }
 
        String counterfee = entity.getCounterfee();
        if (counterfee != null) {
            stmt.bindString(18, counterfee);
        }
 
        String oldback = entity.getOldback();
        if (oldback != null) {
            stmt.bindString(19, oldback);
        }
 
        String updatetime = entity.getUpdatetime();
        if (updatetime != null) {
            stmt.bindString(20, updatetime);
        }
 
        Integer ismodified = entity.getIsmodified();
        if (ismodified != null) {
            stmt.bindLong(21, ismodified);
        }
 
        String repayReward = entity.getRepayReward();
        if (repayReward != null) {
            stmt.bindString(22, repayReward);
        }
 
        String addtime = entity.getAddtime();
        if (addtime != null) {
            stmt.bindString(23, addtime);
        }
 
        Integer comefrom = entity.getComefrom();
        if (comefrom != null) {
            stmt.bindLong(24, comefrom);
        }
 
        Integer accountid = entity.getAccountid();
        if (accountid != null) {
            stmt.bindLong(25, accountid);
        }
 
        Integer accountlocalid = entity.getAccountlocalid();
        if (accountlocalid != null) {
            // Parameter 26 is the last of the 26 columns in createTable. Adding a column means
            // extending Properties, both bindValues methods, both readEntity methods and the
            // CREATE TABLE statement in the same order.
            stmt.bindLong(26, accountlocalid);
        }
    }

    /**
     * Does the same binding as the DatabaseStatement overload, but on Android's SQLiteStatement
     * directly. The two must keep an identical index order, or rows written through one path would
     * put fields into the wrong columns.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, InvestrecordSec entity) {
        // Clears for the same reason as the other overload: skipped null fields must end up NULL,
        // not hold leftovers from an earlier entity.
        stmt.clearBindings();
 
        Long localid = entity.getLocalid();
        if (localid != null) {
            stmt.bindLong(1, localid);
        }
 
        Integer uid = entity.getUid();
        if (uid != null) {
            stmt.bindLong(2, uid);
        }
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(3, id);
        }
 
        Long iid = entity.getIid();
        if (iid != null) {
            stmt.bindLong(4, iid);
        }
 
        Long localiid = entity.getLocaliid();
        if (localiid != null) {
            stmt.bindLong(5, localiid);
        }
 
        String uuid = entity.getUuid();
        if (uuid != null) {
            stmt.bindString(6, uuid);
        }
 
        String localUpdatetime = entity.getLocalUpdatetime();
        if (localUpdatetime != null) {
            stmt.bindString(7, localUpdatetime);
        }
 
        String accountUuid = entity.getAccountUuid();
        if (accountUuid != null) {
            stmt.bindString(8, accountUuid);
        }
 
        String iUuid = entity.getIUuid();
        if (iUuid != null) {
            stmt.bindString(9, iUuid);
        }
 
        String money = entity.getMoney();
        if (money != null) {
            stmt.bindString(10, money);
        }
 
        String profit = entity.getProfit();
        if (profit != null) {
            stmt.bindString(11, profit);
        }
 
        String back = entity.getBack();
        if (back != null) {
            stmt.bindString(12, back);
        }
 
        Integer state = entity.getState();
        if (state != null) {
            stmt.bindLong(13, state);
        }
 
        String pure = entity.getPure();
        if (pure != null) {
            stmt.bindString(14, pure);
        }
 
        String avgMoney = entity.getAvgMoney();
        if (avgMoney != null) {
            stmt.bindString(15, avgMoney);
        }
 
        Integer levels = entity.getLevels();
        if (levels != null) {
            stmt.bindLong(16, levels);
        }
 
        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(17, content);
        }
 
        String counterfee = entity.getCounterfee();
        if (counterfee != null) {
            stmt.bindString(18, counterfee);
        }
 
        String oldback = entity.getOldback();
        if (oldback != null) {
            stmt.bindString(19, oldback);
        }
 
        String updatetime = entity.getUpdatetime();
        if (updatetime != null) {
            stmt.bindString(20, updatetime);
        }
 
        Integer ismodified = entity.getIsmodified();
        if (ismodified != null) {
            stmt.bindLong(21, ismodified);
        }
 
        String repayReward = entity.getRepayReward();
        if (repayReward != null) {
            stmt.bindString(22, repayReward);
        }
 
        String addtime = entity.getAddtime();
        if (addtime != null) {
            stmt.bindString(23, addtime);
        }
 
        Integer comefrom = entity.getComefrom();
        if (comefrom != null) {
            stmt.bindLong(24, comefrom);
        }
 
        Integer accountid = entity.getAccountid();
        if (accountid != null) {
            stmt.bindLong(25, accountid);
        }
 
        Integer accountlocalid = entity.getAccountlocalid();
        if (accountlocalid != null) {
            stmt.bindLong(26, accountlocalid);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is column 0 of the entity's columns. offset shifts every read when those columns
        // do not start at column 0 of the cursor row.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public InvestrecordSec readEntity(Cursor cursor, int offset) {
        // Each column is checked with isNull first because getLong, getInt and the other primitive
        // getters cannot return null. With the check, a NULL state column becomes a null Integer
        // instead of a number. Argument order must match the entity constructor's parameter order.
        InvestrecordSec entity = new InvestrecordSec( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // localid
            cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1), // uid
            cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2), // id
            cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3), // iid
            cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4), // localiid
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // uuid
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // localUpdatetime
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // accountUuid
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // iUuid
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // money
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // profit
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // back
            cursor.isNull(offset + 12) ? null : cursor.getInt(offset + 12), // state
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // pure
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // avgMoney
            cursor.isNull(offset + 15) ? null : cursor.getInt(offset + 15), // levels
            cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16), // content
            cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17), // counterfee
            cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18), // oldback
            cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19), // updatetime
            cursor.isNull(offset + 20) ? null : cursor.getInt(offset + 20), // ismodified
            cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21), // repayReward
            cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22), // addtime
            cursor.isNull(offset + 23) ? null : cursor.getInt(offset + 23), // comefrom
            cursor.isNull(offset + 24) ? null : cursor.getInt(offset + 24), // accountid
            cursor.isNull(offset + 25) ? null : cursor.getInt(offset + 25) // accountlocalid
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, InvestrecordSec entity, int offset) {
        // Refills an existing object instead of allocating one. Every field is overwritten, so a
        // NULL column also clears a field the object held before.
        entity.setLocalid(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setUid(cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1));
        entity.setId(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
        entity.setIid(cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3));
        entity.setLocaliid(cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4));
        entity.setUuid(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setLocalUpdatetime(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setAccountUuid(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setIUuid(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setMoney(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setProfit(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setBack(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setState(cursor.isNull(offset + 12) ? null : cursor.getInt(offset + 12));
        entity.setPure(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setAvgMoney(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setLevels(cursor.isNull(offset + 15) ? null : cursor.getInt(offset + 15));
        entity.setContent(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
        entity.setCounterfee(cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17));
        entity.setOldback(cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18));
        entity.setUpdatetime(cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19));
        entity.setIsmodified(cursor.isNull(offset + 20) ? null : cursor.getInt(offset + 20));
        entity.setRepayReward(cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21));
        entity.setAddtime(cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22));
        entity.setComefrom(cursor.isNull(offset + 23) ? null : cursor.getInt(offset + 23));
        entity.setAccountid(cursor.isNull(offset + 24) ? null : cursor.getInt(offset + 24));
        entity.setAccountlocalid(cursor.isNull(offset + 25) ? null : cursor.getInt(offset + 25));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(InvestrecordSec entity, long rowId) {
        // rowId is the value SQLite gave localid, since localid aliases the rowid. Writing it back
        // lets later update or delete calls find the row by key.
        entity.setLocalid(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(InvestrecordSec entity) {
        // A null entity yields a null key instead of throwing.
        if(entity != null) {
            return entity.getLocalid();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(InvestrecordSec entity) {
        // A null localid marks an object that has not been inserted yet or was built without a
        // key.
        return entity.getLocalid() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Entities have setters, so the base class may write the new key and re-read fields back
        // into the same object.
        return true;
    }
    
}
