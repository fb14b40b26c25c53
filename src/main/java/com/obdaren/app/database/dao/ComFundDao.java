/*
 * Maps ComFund objects to rows of the SQLite table ptop_com_fund for greenDAO's AbstractDao. The
 * base class calls into this class to create or drop the table, to bind an entity's fields into
 * prepared statements, and to rebuild entities from query cursors. Each column has one fixed
 * position, shared by the Properties ordinal, the CREATE TABLE column order, the cursor offset in
 * readEntity and the 1-based bind index in bindValues. Adding or moving a column therefore means
 * changing all four together. Rows are keyed by localid, a Long the database assigns on insert,
 * while id is an ordinary indexed value stored as data.
 */
package com.obdaren.app.database.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;

import com.obdaren.app.database.bean.ComFund;

/** 
 * DAO for table "ptop_com_fund".
*/
public class ComFundDao extends AbstractDao<ComFund, Long> {

    /**
     * The same table name is also written as a literal inside createTable, dropTable and the index
     * statement, so renaming the table means editing those strings too.
     */
    public static final String TABLENAME = "ptop_com_fund";

    /**
     * Properties of entity ComFund.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each Property holds its ordinal, Java type, field name, a primary-key flag and the
         * column name. Only Localid is flagged as the key, and its ordinal 0 makes it cursor
         * offset+0 and bind index 1.
         */
        public final static Property Localid = new Property(0, Long.class, "localid", true, "localid");
        public final static Property Id = new Property(1, Integer.class, "id", false, "id");
        public final static Property FundName = new Property(2, String.class, "fundName", false, "fund_name");
        public final static Property FundTicker = new Property(3, String.class, "fundTicker", false, "fund_ticker");
        /**
         * Price, increase, fund money, total price and the increase figures are String properties
         * kept in TEXT columns, so this class neither parses nor formats them as numbers.
         */
        public final static Property Price = new Property(4, String.class, "price", false, "price");
        public final static Property Increase = new Property(5, String.class, "increase", false, "increase");
        public final static Property FundClass = new Property(6, String.class, "fundClass", false, "fund_class");
        public final static Property Manager = new Property(7, String.class, "manager", false, "manager");
        public final static Property FundCompany = new Property(8, String.class, "fundCompany", false, "fund_company");
        public final static Property FundMoney = new Property(9, String.class, "fundMoney", false, "fund_money");
        public final static Property RefreshTime = new Property(10, String.class, "refreshTime", false, "refresh_time");
        public final static Property UpdateTime = new Property(11, String.class, "updateTime", false, "update_time");
        /**
         * Worked mapping for one column: fundStatus has ordinal 12, is the thirteenth column in
         * CREATE TABLE, is bound at index 13 in bindValues and is read with cursor.getInt(offset +
         * 12).
         */
        public final static Property FundStatus = new Property(12, Integer.class, "fundStatus", false, "fund_status");
        public final static Property Isfollowed = new Property(13, Integer.class, "isfollowed", false, "isfollowed");
        public final static Property Iconurl = new Property(14, String.class, "iconurl", false, "iconurl");
        public final static Property Totalprice = new Property(15, String.class, "totalprice", false, "totalprice");
        public final static Property Increase1y = new Property(16, String.class, "increase1y", false, "increase1y");
        public final static Property Grade = new Property(17, String.class, "grade", false, "grade");
        public final static Property Attribute = new Property(18, String.class, "attribute", false, "attribute");
        public final static Property Fundflag = new Property(19, Integer.class, "fundflag", false, "fundflag");
        public final static Property Fid = new Property(20, Integer.class, "fid", false, "fid");
        public final static Property Orderview = new Property(21, Integer.class, "orderview", false, "orderview");
        public final static Property Increase3y = new Property(22, String.class, "increase3y", false, "increase3y");
    }


    /**
     * Builds the DAO without a session; the two-argument constructor below also passes a
     * DaoSession to AbstractDao.
     */
    public ComFundDao(DaoConfig config) {
        super(config);
    }
    
    public ComFundDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // The same prefix is used for both the CREATE TABLE and the CREATE INDEX statements. With
        // ifNotExists true, a repeated call leaves an existing table and an existing FundIndex
        // untouched instead of failing. The index on id is not UNIQUE, so duplicate id values are
        // accepted.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Because localid is INTEGER PRIMARY KEY AUTOINCREMENT, SQLite fills it from the rowid
        // when an insert leaves it NULL, and AUTOINCREMENT keeps it from reusing a key given out
        // before in this table. No other column has NOT NULL or a default, so any of them may hold
        // NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"ptop_com_fund\" (" + //
                "\"localid\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: localid
                "\"id\" INTEGER," + // 1: id
                "\"fund_name\" TEXT," + // 2: fundName
                "\"fund_ticker\" TEXT," + // 3: fundTicker
                "\"price\" TEXT," + // 4: price
                "\"increase\" TEXT," + // 5: increase
                "\"fund_class\" TEXT," + // 6: fundClass
                "\"manager\" TEXT," + // 7: manager
                "\"fund_company\" TEXT," + // 8: fundCompany
                "\"fund_money\" TEXT," + // 9: fundMoney
                "\"refresh_time\" TEXT," + // 10: refreshTime
                "\"update_time\" TEXT," + // 11: updateTime
                "\"fund_status\" INTEGER," + // 12: fundStatus
                "\"isfollowed\" INTEGER," + // 13: isfollowed
                "\"iconurl\" TEXT," + // 14: iconurl
                "\"totalprice\" TEXT," + // 15: totalprice
                "\"increase1y\" TEXT," + // 16: increase1y
                "\"grade\" TEXT," + // 17: grade
                "\"attribute\" TEXT," + // 18: attribute
                "\"fundflag\" INTEGER," + // 19: fundflag
                "\"fid\" INTEGER," + // 20: fid
                "\"orderview\" INTEGER," + // 21: orderview
                "\"increase3y\" TEXT);"); // 22: increase3y
        // Add Indexes
        db.execSQL("CREATE INDEX " + constraint + "FundIndex ON \"ptop_com_fund\"" +
                " (\"id\" ASC);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a table that does not exist is an SQLite error raised from
        // execSQL; with true, that call does nothing.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"ptop_com_fund\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, ComFund entity) {
        // The statement is reused from one entity to the next, and null fields are skipped rather
        // than bound. Clearing first is what leaves each skipped parameter as NULL; without it, a
        // null field would silently keep the value bound for the previous entity.
        stmt.clearBindings();
 
        // When localid is null nothing is bound at index 1, so the insert passes NULL and SQLite
        // picks the key, which updateKeyAfterInsert then copies back. A non-null localid inserts
        // under exactly that key.
        Long localid = entity.getLocalid();
        if (localid != null) {
            stmt.bindLong(1, localid);
        }
 
        Integer id = entity.getId();
        if (id != null) {
            // Integer values go through bindLong, widened to 64 bits. The index is always the
            // ordinal plus one because SQLite parameters start at 1, so id, with ordinal 1, binds
            // at 2.
            stmt.bindLong(2, id);
        }
 
        String fundName = entity.getFundName();
        if (fundName != null) {
            stmt.bindString(3, fundName);
        }
 
        String fundTicker = entity.getFundTicker();
        if (fundTicker != null) {
            stmt.bindString(4, fundTicker);
        }
 
        String price = entity.getPrice();
        if (price != null) {
            stmt.bindString(5, price);
        }
 
        String increase = entity.getIncrease();
        if (increase != null) {
            stmt.bindString(6, increase);
        }
 
        String fundClass = entity.getFundClass();
        if (fundClass != null) {
            stmt.bindString(7, fundClass);
        }
 
        String manager = entity.getManager();
        if (manager != null) {
            stmt.bindString(8, manager);
        }
 
        String fundCompany = entity.getFundCompany();
        if (fundCompany != null) {
            stmt.bindString(9, fundCompany);
        }
 
        String fundMoney = entity.getFundMoney();
        if (fundMoney != null) {
            stmt.bindString(10, fundMoney);
        }
 
        String refreshTime = entity.getRefreshTime();
        if (refreshTime != null) {
            stmt.bindString(11, refreshTime);
        }
 
        String updateTime = entity.getUpdateTime();
        if (updateTime != null) {
            stmt.bindString(12, updateTime);
        }
 
        Integer fundStatus = entity.getFundStatus();
        if (fundStatus != null) {
            stmt.bindLong(13, fundStatus);
        }
 
        Integer isfollowed = entity.getIsfollowed();
        if (isfollowed != null) {
            stmt.bindLong(14, isfollowed);
        }
 
        String iconurl = entity.getIconurl();
        if (iconurl != null) {
            stmt.bindString(15, iconurl);
        }
 
        String totalprice = entity.getTotalprice();
        if (totalprice != null) {
            stmt.bindString(16, totalprice);
        }
 
        String increase1y = entity.getIncrease1y();
        if (increase1y != null) {
            stmt.bindString(17, increase1y);
        }
 
        String grade = entity.getGrade();
        if (grade != null) {
            stmt.bindString(18, grade);
        }
 
        String attribute = entity.getAttribute();
        if (attribute != null) {
            stmt.bindString(19, attribute);
        }
 
        Integer fundflag = entity.getFundflag();
        if (fundflag != null) {
            stmt.bindLong(20, fundflag);
        }
 
        Integer fid = entity.getFid();
        if (fid != null) {
            stmt.bindLong(21, fid);
        }
 
        Integer orderview = entity.getOrderview();
        if (orderview != null) {
            stmt.bindLong(22, orderview);
        }
 
        String increase3y = entity.getIncrease3y();
        if (increase3y != null) {
            // Index 23 is the last parameter, matching the 23 columns with ordinals 0 through 22.
            stmt.bindString(23, increase3y);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, ComFund entity) {
        // Performs the same binding as the DatabaseStatement overload, but on Android's
        // SQLiteStatement. The base class calls whichever overload matches the statement it holds,
        // so the two must stay identical in indexes and null handling.
        stmt.clearBindings();
 
        Long localid = entity.getLocalid();
        if (localid != null) {
            stmt.bindLong(1, localid);
        }
 
        Integer id = entity.getId();
        if (id != null) {
            stmt.bindLong(2, id);
        }
 
        String fundName = entity.getFundName();
        if (fundName != null) {
            stmt.bindString(3, fundName);
        }
 
        String fundTicker = entity.getFundTicker();
        if (fundTicker != null) {
            stmt.bindString(4, fundTicker);
        }
 
        String price = entity.getPrice();
        if (price != null) {
            stmt.bindString(5, price);
        }
 
        String increase = entity.getIncrease();
        if (increase != null) {
            stmt.bindString(6, increase);
        }
 
        String fundClass = entity.getFundClass();
        if (fundClass != null) {
            stmt.bindString(7, fundClass);
        }
 
        String manager = entity.getManager();
        if (manager != null) {
            stmt.bindString(8, manager);
        }
 
        String fundCompany = entity.getFundCompany();
        if (fundCompany != null) {
            stmt.bindString(9, fundCompany);
        }
 
        String fundMoney = entity.getFundMoney();
        if (fundMoney != null) {
            stmt.bindString(10, fundMoney);
        }
 
        String refreshTime = entity.getRefreshTime();
        if (refreshTime != null) {
            stmt.bindString(11, refreshTime);
        }
 
        String updateTime = entity.getUpdateTime();
        if (updateTime != null) {
            stmt.bindString(12, updateTime);
        }
 
        Integer fundStatus = entity.getFundStatus();
        if (fundStatus != null) {
            stmt.bindLong(13, fundStatus);
        }
 
        Integer isfollowed = entity.getIsfollowed();
        if (isfollowed != null) {
            stmt.bindLong(14, isfollowed);
        }
 
        String iconurl = entity.getIconurl();
        if (iconurl != null) {
            stmt.bindString(15, iconurl);
        }
 
        String totalprice = entity.getTotalprice();
        if (totalprice != null) {
            stmt.bindString(16, totalprice);
        }
 
        String increase1y = entity.getIncrease1y();
        if (increase1y != null) {
            stmt.bindString(17, increase1y);
        }
 
        String grade = entity.getGrade();
        if (grade != null) {
            stmt.bindString(18, grade);
        }
 
        String attribute = entity.getAttribute();
        if (attribute != null) {
            stmt.bindString(19, attribute);
        }
 
        Integer fundflag = entity.getFundflag();
        if (fundflag != null) {
            stmt.bindLong(20, fundflag);
        }
 
        Integer fid = entity.getFid();
        if (fid != null) {
            stmt.bindLong(21, fid);
        }
 
        Integer orderview = entity.getOrderview();
        if (orderview != null) {
            stmt.bindLong(22, orderview);
        }
 
        String increase3y = entity.getIncrease3y();
        if (increase3y != null) {
            stmt.bindString(23, increase3y);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads only the key column. The isNull check returns null for a NULL cell, because
        // getLong alone would turn NULL into 0, which could be mistaken for a real key.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public ComFund readEntity(Cursor cursor, int offset) {
        // offset is the position of this table's first column in the cursor row, so the same code
        // works whether those columns start at 0 or later in the row. The constructor arguments
        // follow column order, and each isNull check keeps SQL NULL as Java null, where getInt or
        // getLong would give 0.
        ComFund entity = new ComFund( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // localid
            cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1), // id
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // fundName
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // fundTicker
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // price
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // increase
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // fundClass
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // manager
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // fundCompany
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // fundMoney
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // refreshTime
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // updateTime
            cursor.isNull(offset + 12) ? null : cursor.getInt(offset + 12), // fundStatus
            cursor.isNull(offset + 13) ? null : cursor.getInt(offset + 13), // isfollowed
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // iconurl
            cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15), // totalprice
            cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16), // increase1y
            cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17), // grade
            cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18), // attribute
            cursor.isNull(offset + 19) ? null : cursor.getInt(offset + 19), // fundflag
            cursor.isNull(offset + 20) ? null : cursor.getInt(offset + 20), // fid
            cursor.isNull(offset + 21) ? null : cursor.getInt(offset + 21), // orderview
            cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22) // increase3y
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, ComFund entity, int offset) {
        // Fills an existing object instead of allocating a new one, overwriting every field
        // including localid. Its offsets must stay in step with the constructing readEntity above.
        entity.setLocalid(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setId(cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1));
        entity.setFundName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setFundTicker(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setPrice(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setIncrease(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setFundClass(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setManager(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setFundCompany(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setFundMoney(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setRefreshTime(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setUpdateTime(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setFundStatus(cursor.isNull(offset + 12) ? null : cursor.getInt(offset + 12));
        entity.setIsfollowed(cursor.isNull(offset + 13) ? null : cursor.getInt(offset + 13));
        entity.setIconurl(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setTotalprice(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        entity.setIncrease1y(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
        entity.setGrade(cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17));
        entity.setAttribute(cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18));
        entity.setFundflag(cursor.isNull(offset + 19) ? null : cursor.getInt(offset + 19));
        entity.setFid(cursor.isNull(offset + 20) ? null : cursor.getInt(offset + 20));
        entity.setOrderview(cursor.isNull(offset + 21) ? null : cursor.getInt(offset + 21));
        entity.setIncrease3y(cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(ComFund entity, long rowId) {
        // The rowId that SQLite reports for the insert becomes the entity's localid, so afterwards
        // hasKey is true and key-based operations on this object reach the row just written.
        entity.setLocalid(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(ComFund entity) {
        // Returns null for a null entity instead of throwing.
        if(entity != null) {
            return entity.getLocalid();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(ComFund entity) {
        // Unlike getKey, this dereferences entity directly, so the argument must not be null. A
        // null localid here means the object has no row key yet.
        return entity.getLocalid() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Tells AbstractDao that ComFund objects may be changed in place, which matches the setter
        // calls made by the in-place readEntity and by updateKeyAfterInsert.
        return true;
    }
    
}
