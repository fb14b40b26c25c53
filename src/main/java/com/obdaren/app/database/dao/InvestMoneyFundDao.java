/*
 * Maps InvestMoneyFund objects to rows of the SQLite table ptop_invest_money_fund through the
 * hooks greenDAO's generic AbstractDao calls. Writes go from entity to bindValues, which copies
 * each field into a 1-based statement parameter. Reads go from cursor to readKey or readEntity,
 * which take column offset plus ordinal back out. Both paths rely on one column order: the
 * Properties ordinals, the createTable column list, the bind indexes (ordinal plus one) and the
 * cursor offsets must all agree. Rows are keyed by the local localid, copied from the row id after
 * insert, while id is an ordinary nullable column.
 */
package com.obdaren.app.database.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;

import com.obdaren.app.database.bean.InvestMoneyFund;

/** 
 * DAO for table "ptop_invest_money_fund".
*/
public class InvestMoneyFundDao extends AbstractDao<InvestMoneyFund, Long> {

    /**
     * Same literal as in createTable and dropTable, so renaming the table means changing all
     * three.
     */
    public static final String TABLENAME = "ptop_invest_money_fund";

    /**
     * Properties of entity InvestMoneyFund.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Arguments are ordinal, Java type, property name, primary-key flag and column name, and
         * Localid is the only property flagged as key. The ordinal is also the column's cursor
         * offset, so it must stay in step with createTable and the bind indexes.
         */
        public final static Property Localid = new Property(0, Long.class, "localid", true, "localid");
        public final static Property Id = new Property(1, Long.class, "id", false, "id");
        public final static Property Uid = new Property(2, Integer.class, "uid", false, "uid");
        public final static Property Comid = new Property(3, Integer.class, "comid", false, "comid");
        public final static Property Money = new Property(4, String.class, "money", false, "money");
        public final static Property Profit = new Property(5, String.class, "profit", false, "profit");
        /**
         * From here on property names are camelCase and column names snake_case; conditions built
         * from these constants use the column name, e.g. work_date, not workDate.
         */
        public final static Property WorkDate = new Property(6, String.class, "workDate", false, "work_date");
        public final static Property AddTime = new Property(7, String.class, "addTime", false, "add_time");
        public final static Property UpdateTime = new Property(8, String.class, "updateTime", false, "update_time");
        public final static Property InvestType = new Property(9, Integer.class, "investType", false, "invest_type");
        public final static Property Remark = new Property(10, String.class, "remark", false, "remark");
        public final static Property ComeFrom = new Property(11, Integer.class, "comeFrom", false, "come_from");
        public final static Property Ismodified = new Property(12, Integer.class, "ismodified", false, "ismodified");
        public final static Property Uuid = new Property(13, String.class, "uuid", false, "uuid");
        public final static Property LocalUpdatetime = new Property(14, String.class, "localUpdatetime", false, "local_update_time");
    }


    /**
     * Used without a session; the second constructor also passes the owning DaoSession to the base
     * class.
     */
    public InvestMoneyFundDao(DaoConfig config) {
        super(config);
    }
    
    public InvestMoneyFundDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS, so a repeat call
        // on an existing table does nothing instead of failing with an SQLite error.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // localid as INTEGER PRIMARY KEY AUTOINCREMENT aliases SQLite's row id, so a row inserted
        // with NULL there gets a fresh id that is not reused from deleted rows. Money, profit and
        // all time fields are TEXT and kept as the strings given.
        db.execSQL("CREATE TABLE " + constraint + "\"ptop_invest_money_fund\" (" + //
                "\"localid\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: localid
                "\"id\" INTEGER," + // 1: id
                "\"uid\" INTEGER," + // 2: uid
                "\"comid\" INTEGER," + // 3: comid
                "\"money\" TEXT," + // 4: money
                "\"profit\" TEXT," + // 5: profit
                "\"work_date\" TEXT," + // 6: workDate
                "\"add_time\" TEXT," + // 7: addTime
                "\"update_time\" TEXT," + // 8: updateTime
                "\"invest_type\" INTEGER," + // 9: investType
                "\"remark\" TEXT," + // 10: remark
                "\"come_from\" INTEGER," + // 11: comeFrom
                "\"ismodified\" INTEGER," + // 12: ismodified
                "\"uuid\" TEXT," + // 13: uuid
                "\"local_update_time\" TEXT);"); // 14: localUpdatetime
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // ifExists adds IF EXISTS so dropping a missing table does not throw; when the table
        // exists all its rows are lost.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"ptop_invest_money_fund\"";
        db.execSQL(sql);
    }

    /**
     * Fills a prepared statement for insert or update. clearBindings first resets every parameter
     * to NULL, so a null field is just skipped and written as NULL rather than keeping the
     * previous entity's value. The index is ordinal plus one: localid is 1, localUpdatetime is 15.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, InvestMoneyFund entity) {
        stmt.clearBindings();
 
        Long localid = entity.getLocalid();
        if (localid != null) {
            // A null localid stays unbound, so on insert SQLite assigns the next row id, which
            // updateKeyAfterInsert copies back.
            stmt.bindLong(1, localid);
        }
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(2, id);
        }
 
        Integer uid = entity.getUid();
        if (uid != null) {
            // Integer fields are widened to long for bindLong and read back with getInt, so they
            // stay within int range.
            stmt.bindLong(3, uid);
        }
 
        Integer comid = entity.getComid();
        if (comid != null) {
            stmt.bindLong(4, comid);
        }
 
        String money = entity.getMoney();
        if (money != null) {
            stmt.bindString(5, money);
        }
 
        String profit = entity.getProfit();
        if (profit != null) {
            stmt.bindString(6, profit);
        }
 
        String workDate = entity.getWorkDate();
        if (workDate != null) {
            stmt.bindString(7, workDate);
        }
 
        String addTime = entity.getAddTime();
        if (addTime != null) {
            stmt.bindString(8, addTime);
        }
 
        String updateTime = entity.getUpdateTime();
        if (updateTime != null) {
            stmt.bindString(9, updateTime);
        }
 
        Integer investType = entity.getInvestType();
        if (investType != null) {
            stmt.bindLong(10, investType);
        }
 
        String remark = entity.getRemark();
        if (remark != null) {
            stmt.bindString(11, remark);
        }
 
        Integer comeFrom = entity.getComeFrom();
        if (comeFrom != null) {
            stmt.bindLong(12, comeFrom);
        }
 
        Integer ismodified = entity.getIsmodified();
        if (ismodified != null) {
            stmt.bindLong(13, ismodified);
        }
 
        String uuid = entity.getUuid();
        if (uuid != null) {
            stmt.bindString(14, uuid);
        }
 
        String localUpdatetime = entity.getLocalUpdatetime();
        if (localUpdatetime != null) {
            stmt.bindString(15, localUpdatetime);
        }
    }

    /**
     * Same binding as the DatabaseStatement variant, for the raw Android statement; both must
     * change together or rows written through one path would differ from the other.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, InvestMoneyFund entity) {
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
 
        String money = entity.getMoney();
        if (money != null) {
            stmt.bindString(5, money);
        }
 
        String profit = entity.getProfit();
        if (profit != null) {
            stmt.bindString(6, profit);
        }
 
        String workDate = entity.getWorkDate();
        if (workDate != null) {
            stmt.bindString(7, workDate);
        }
 
        String addTime = entity.getAddTime();
        if (addTime != null) {
            stmt.bindString(8, addTime);
        }
 
        String updateTime = entity.getUpdateTime();
        if (updateTime != null) {
            stmt.bindString(9, updateTime);
        }
 
        Integer investType = entity.getInvestType();
        if (investType != null) {
            stmt.bindLong(10, investType);
        }
 
        String remark = entity.getRemark();
        if (remark != null) {
            stmt.bindString(11, remark);
        }
 
        Integer comeFrom = entity.getComeFrom();
        if (comeFrom != null) {
            stmt.bindLong(12, comeFrom);
        }
 
        Integer ismodified = entity.getIsmodified();
        if (ismodified != null) {
            stmt.bindLong(13, ismodified);
        }
 
        String uuid = entity.getUuid();
        if (uuid != null) {
            stmt.bindString(14, uuid);
        }
 
        String localUpdatetime = entity.getLocalUpdatetime();
        if (localUpdatetime != null) {
            stmt.bindString(15, localUpdatetime);
        }
    }

    /**
     * The key is the first of this entity's columns; offset is where they start in the cursor. A
     * NULL key yields null rather than 0.
     */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /**
     * The constructor takes uuid and localUpdatetime right after id, so arguments are not in
     * column order, yet each reads its own column: with offset 0, uuid comes from column 13 and
     * ismodified from column 12.
     */
    @Override
    public InvestMoneyFund readEntity(Cursor cursor, int offset) {
        InvestMoneyFund entity = new InvestMoneyFund( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // localid
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // id
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // uuid
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // localUpdatetime
            cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2), // uid
            cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3), // comid
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // money
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // profit
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // workDate
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // addTime
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // updateTime
            cursor.isNull(offset + 9) ? null : cursor.getInt(offset + 9), // investType
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // remark
            cursor.isNull(offset + 11) ? null : cursor.getInt(offset + 11), // comeFrom
            cursor.isNull(offset + 12) ? null : cursor.getInt(offset + 12) // ismodified
        );
        return entity;
    }
     
    /**
     * Refreshes an existing object in place, in plain column order through setters; every field is
     * overwritten, with null where the column is NULL.
     */
    @Override
    public void readEntity(Cursor cursor, InvestMoneyFund entity, int offset) {
        entity.setLocalid(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setId(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setUid(cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2));
        entity.setComid(cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3));
        entity.setMoney(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setProfit(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setWorkDate(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setAddTime(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setUpdateTime(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setInvestType(cursor.isNull(offset + 9) ? null : cursor.getInt(offset + 9));
        entity.setRemark(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setComeFrom(cursor.isNull(offset + 11) ? null : cursor.getInt(offset + 11));
        entity.setIsmodified(cursor.isNull(offset + 12) ? null : cursor.getInt(offset + 12));
        entity.setUuid(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setLocalUpdatetime(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
     }
    
    /**
     * Copies the row id SQLite returned for the insert into localid, so the object and its row
     * share one key; e.g. the first insert into a fresh table gives rowId 1.
     */
    @Override
    protected final Long updateKeyAfterInsert(InvestMoneyFund entity, long rowId) {
        entity.setLocalid(rowId);
        return rowId;
    }
    
    /**
     * A null entity yields null instead of throwing.
     */
    @Override
    public Long getKey(InvestMoneyFund entity) {
        if(entity != null) {
            return entity.getLocalid();
        } else {
            return null;
        }
    }

    /**
     * True only when localid is non-null, as after insert or load; the id field plays no part.
     */
    @Override
    public boolean hasKey(InvestMoneyFund entity) {
        return entity.getLocalid() != null;
    }

    /**
     * Returning true lets greenDAO change entities of this type after creation, such as setting
     * localid after insert or reloading fields through readEntity.
     */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
