/*
 * Maps FundPlatformInfo objects to rows of a twenty-column SQLite table and back, and plugs into
 * greenDAO's AbstractDao so its generic insert, load, update and query methods work on this
 * entity. The column order is one shared contract. The Properties ordinals, the CREATE TABLE
 * column list, the one-based bind indexes in both bindValues overloads and the cursor offsets in
 * both readEntity methods all follow it, so a column can only be added or moved by changing every
 * one of them together. Every field uses a boxed type, so any of them can be null, and a null is
 * written and read back as SQL NULL. The key is fpiid, a nullable Long that SQLite fills in on
 * insert when it is absent.
 */
package com.obdaren.app.database.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;

import com.obdaren.app.database.bean.FundPlatformInfo;

/** 
 * DAO for table "ptop_fund_platform_info".
*/
public class FundPlatformInfoDao extends AbstractDao<FundPlatformInfo, Long> {

    /**
     * greenDAO's DaoConfig reads this static field to learn the table name, so it must match the
     * quoted name used in createTable and dropTable.
     */
    public static final String TABLENAME = "ptop_fund_platform_info";

    /**
     * Properties of entity FundPlatformInfo.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each Property takes, in order, the zero-based column ordinal, the Java type, the entity
         * field name, whether it is the primary key, and the SQL column name. fpiid is the only
         * one flagged as the key. The ordinal ties a property to its cursor offset (offset +
         * ordinal) and, plus one, to its bind index.
         */
        public final static Property Fpiid = new Property(0, Long.class, "fpiid", true, "fpiid");
        public final static Property Cid = new Property(1, Integer.class, "cid", false, "cid");
        /**
         * Column names use underscores where the field name is camel case, so timeType maps to
         * time_type. Raw SQL must use the column names, not the Java field names.
         */
        public final static Property TimeType = new Property(2, Integer.class, "timeType", false, "time_type");
        public final static Property ProfitType = new Property(3, Integer.class, "profitType", false, "profit_type");
        public final static Property EasyType = new Property(4, Integer.class, "easyType", false, "easy_type");
        /**
         * rate and money are stored as TEXT and passed through unchanged, so the DAO never parses
         * or rounds them. An ORDER BY on these columns compares text, so "10" sorts before "9".
         */
        public final static Property Rate = new Property(5, String.class, "rate", false, "rate");
        public final static Property Money = new Property(6, String.class, "money", false, "money");
        public final static Property Cachedata = new Property(7, String.class, "cachedata", false, "cachedata");
        public final static Property Addtime = new Property(8, String.class, "addtime", false, "addtime");
        public final static Property Isdisinvest = new Property(9, Integer.class, "isdisinvest", false, "isdisinvest");
        public final static Property IsdisinvestWeek = new Property(10, String.class, "isdisinvestWeek", false, "isdisinvest_week");
        public final static Property IsdisinvestExplain = new Property(11, String.class, "isdisinvestExplain", false, "isdisinvest_explain");
        public final static Property Comtypenow = new Property(12, String.class, "comtypenow", false, "comtypenow");
        public final static Property Status = new Property(13, Integer.class, "status", false, "status");
        public final static Property Score = new Property(14, String.class, "score", false, "score");
        public final static Property ScoreCount = new Property(15, String.class, "scoreCount", false, "score_count");
        public final static Property Newadd = new Property(16, Integer.class, "newadd", false, "newadd");
        public final static Property Guide = new Property(17, String.class, "guide", false, "guide");
        public final static Property Content = new Property(18, String.class, "content", false, "content");
        public final static Property OrderView = new Property(19, Integer.class, "orderView", false, "order_view");
    }


    /**
     * Both constructors only hand their arguments to AbstractDao. The second one also attaches the
     * DAO to a DaoSession.
     */
    public FundPlatformInfoDao(DaoConfig config) {
        super(config);
    }
    
    public FundPlatformInfoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // When ifNotExists is true the statement becomes CREATE TABLE IF NOT EXISTS. Running it
        // against an existing schema then does nothing instead of raising an SQL error.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // fpiid is declared INTEGER PRIMARY KEY, which in SQLite makes it an alias of the rowid.
        // Inserting NULL there makes SQLite assign a rowid, which updateKeyAfterInsert copies back
        // into the entity. No column is NOT NULL, which matches the boxed field types.
        db.execSQL("CREATE TABLE " + constraint + "\"ptop_fund_platform_info\" (" + //
                "\"fpiid\" INTEGER PRIMARY KEY ," + // 0: fpiid
                "\"cid\" INTEGER," + // 1: cid
                "\"time_type\" INTEGER," + // 2: timeType
                "\"profit_type\" INTEGER," + // 3: profitType
                "\"easy_type\" INTEGER," + // 4: easyType
                "\"rate\" TEXT," + // 5: rate
                "\"money\" TEXT," + // 6: money
                "\"cachedata\" TEXT," + // 7: cachedata
                "\"addtime\" TEXT," + // 8: addtime
                "\"isdisinvest\" INTEGER," + // 9: isdisinvest
                "\"isdisinvest_week\" TEXT," + // 10: isdisinvestWeek
                "\"isdisinvest_explain\" TEXT," + // 11: isdisinvestExplain
                "\"comtypenow\" TEXT," + // 12: comtypenow
                "\"status\" INTEGER," + // 13: status
                "\"score\" TEXT," + // 14: score
                "\"score_count\" TEXT," + // 15: scoreCount
                "\"newadd\" INTEGER," + // 16: newadd
                "\"guide\" TEXT," + // 17: guide
                "\"content\" TEXT," + // 18: content
                "\"order_view\" INTEGER);"); // 19: orderView
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // When ifExists is false and the table does not exist, execSQL raises an SQL error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"ptop_fund_platform_info\"";
        db.execSQL(sql);
    }

    /**
     * Fills a prepared insert or update statement from the entity through greenDAO's Database
     * abstraction. Parameters are one-based, so property ordinal n goes to index n + 1: fpiid
     * (ordinal 0) goes to 1, and orderView (ordinal 19) goes to 20.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, FundPlatformInfo entity) {
        // Clearing first matters because a statement can be reused for many entities. Without it,
        // a value bound for the previous entity would stay in a slot that this entity leaves null.
        // Any slot skipped below stays unbound and is written as SQL NULL.
        stmt.clearBindings();
 
        // A null key leaves slot 1 unbound, so on insert SQLite picks the rowid itself.
        Long fpiid = entity.getFpiid();
        if (fpiid != null) {
            stmt.bindLong(1, fpiid);
        }
 
        Integer cid = entity.getCid();
        if (cid != null) {
            // Integer values are widened to long for binding. readEntity narrows them back with
            // getInt, which loses nothing because they started as int.
            stmt.bindLong(2, cid);
        }
 
        Integer timeType = entity.getTimeType();
        if (timeType != null) {
            stmt.bindLong(3, timeType);
        }
 
        Integer profitType = entity.getProfitType();
        if (profitType != null) {
            stmt.bindLong(4, profitType);
        }
 
        Integer easyType = entity.getEasyType();
        if (easyType != null) {
            stmt.bindLong(5, easyType);
        }
 
        String rate = entity.getRate();
        if (rate != null) {
            stmt.bindString(6, rate);
        }
 
        String money = entity.getMoney();
        if (money != null) {
            stmt.bindString(7, money);
        }
 
        String cachedata = entity.getCachedata();
        if (cachedata != null) {
            stmt.bindString(8, cachedata);
        }
 
        String addtime = entity.getAddtime();
        if (addtime != null) {
            stmt.bindString(9, addtime);
        }
 
        Integer isdisinvest = entity.getIsdisinvest();
        if (isdisinvest != null) {
            stmt.bindLong(10, isdisinvest);
        }
 
        String isdisinvestWeek = entity.getIsdisinvestWeek();
        if (isdisinvestWeek != null) {
            stmt.bindString(11, isdisinvestWeek);
        }
 
        String isdisinvestExplain = entity.getIsdisinvestExplain();
        if (isdisinvestExplain != null) {
            stmt.bindString(12, isdisinvestExplain);
        }
 
        String comtypenow = entity.getComtypenow();
        if (comtypenow != null) {
            stmt.bindString(13, comtypenow);
        }
 
        Integer status = entity.getStatus();
        if (status != null) {
            stmt.bindLong(14, status);
        }
 
        String score = entity.getScore();
        if (score != null) {
            stmt.bindString(15, score);
        }
 
        String scoreCount = entity.getScoreCount();
        if (scoreCount != null) {
            stmt.bindString(16, scoreCount);
        }
 
        Integer newadd = entity.getNewadd();
        if (newadd != null) {
            stmt.bindLong(17, newadd);
        }
 
        String guide = entity.getGuide();
        if (guide != null) {
            stmt.bindString(18, guide);
        }
 
        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(19, content);
        }
 
        Integer orderView = entity.getOrderView();
        if (orderView != null) {
            stmt.bindLong(20, orderView);
        }
    }

    /**
     * Same mapping as the overload above, but for Android's own SQLiteStatement. greenDAO uses it
     * when the database wraps a raw Android SQLiteDatabase, so any column change must be made in
     * both overloads.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, FundPlatformInfo entity) {
        stmt.clearBindings();
 
        Long fpiid = entity.getFpiid();
        if (fpiid != null) {
            stmt.bindLong(1, fpiid);
        }
 
        Integer cid = entity.getCid();
        if (cid != null) {
            stmt.bindLong(2, cid);
        }
 
        Integer timeType = entity.getTimeType();
        if (timeType != null) {
            stmt.bindLong(3, timeType);
        }
 
        Integer profitType = entity.getProfitType();
        if (profitType != null) {
            stmt.bindLong(4, profitType);
        }
 
        Integer easyType = entity.getEasyType();
        if (easyType != null) {
            stmt.bindLong(5, easyType);
        }
 
        String rate = entity.getRate();
        if (rate != null) {
            stmt.bindString(6, rate);
        }
 
        String money = entity.getMoney();
        if (money != null) {
            stmt.bindString(7, money);
        }
 
        String cachedata = entity.getCachedata();
        if (cachedata != null) {
            stmt.bindString(8, cachedata);
        }
 
        String addtime = entity.getAddtime();
        if (addtime != null) {
            stmt.bindString(9, addtime);
        }
 
        Integer isdisinvest = entity.getIsdisinvest();
        if (isdisinvest != null) {
            stmt.bindLong(10, isdisinvest);
        }
 
        String isdisinvestWeek = entity.getIsdisinvestWeek();
        if (isdisinvestWeek != null) {
            stmt.bindString(11, isdisinvestWeek);
        }
 
        String isdisinvestExplain = entity.getIsdisinvestExplain();
        if (isdisinvestExplain != null) {
            stmt.bindString(12, isdisinvestExplain);
        }
 
        String comtypenow = entity.getComtypenow();
        if (comtypenow != null) {
            stmt.bindString(13, comtypenow);
        }
 
        Integer status = entity.getStatus();
        if (status != null) {
            stmt.bindLong(14, status);
        }
 
        String score = entity.getScore();
        if (score != null) {
            stmt.bindString(15, score);
        }
 
        String scoreCount = entity.getScoreCount();
        if (scoreCount != null) {
            stmt.bindString(16, scoreCount);
        }
 
        Integer newadd = entity.getNewadd();
        if (newadd != null) {
            stmt.bindLong(17, newadd);
        }
 
        String guide = entity.getGuide();
        if (guide != null) {
            stmt.bindString(18, guide);
        }
 
        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(19, content);
        }
 
        Integer orderView = entity.getOrderView();
        if (orderView != null) {
            stmt.bindLong(20, orderView);
        }
    }

    /**
     * Reads the key from the first column of this entity's block, which starts at offset in the
     * cursor. The isNull check comes first so that a NULL key is returned as null.
     */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /**
     * Builds a new entity from twenty consecutive cursor columns starting at offset. The offset
     * lets the entity be read from the middle of a wider row, for example a join; with offset 4,
     * orderView comes from column 23. Each column is checked with isNull first so that SQL NULL
     * becomes a null field. The arguments must follow the order of the FundPlatformInfo
     * constructor's parameters, which matches the property ordinals.
     */
    @Override
    public FundPlatformInfo readEntity(Cursor cursor, int offset) {
        FundPlatformInfo entity = new FundPlatformInfo( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // fpiid
            cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1), // cid
            cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2), // timeType
            cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3), // profitType
            cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4), // easyType
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // rate
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // money
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // cachedata
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // addtime
            cursor.isNull(offset + 9) ? null : cursor.getInt(offset + 9), // isdisinvest
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // isdisinvestWeek
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // isdisinvestExplain
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // comtypenow
            cursor.isNull(offset + 13) ? null : cursor.getInt(offset + 13), // status
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // score
            cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15), // scoreCount
            cursor.isNull(offset + 16) ? null : cursor.getInt(offset + 16), // newadd
            cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17), // guide
            cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18), // content
            cursor.isNull(offset + 19) ? null : cursor.getInt(offset + 19) // orderView
        );
        return entity;
    }
     
    /**
     * Overwrites every field of an existing entity in place, as greenDAO's refresh does with
     * offset 0. A NULL column sets its field to null rather than leaving the old value.
     */
    @Override
    public void readEntity(Cursor cursor, FundPlatformInfo entity, int offset) {
        entity.setFpiid(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setCid(cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1));
        entity.setTimeType(cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2));
        entity.setProfitType(cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3));
        entity.setEasyType(cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4));
        entity.setRate(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setMoney(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setCachedata(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setAddtime(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setIsdisinvest(cursor.isNull(offset + 9) ? null : cursor.getInt(offset + 9));
        entity.setIsdisinvestWeek(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setIsdisinvestExplain(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setComtypenow(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setStatus(cursor.isNull(offset + 13) ? null : cursor.getInt(offset + 13));
        entity.setScore(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setScoreCount(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        entity.setNewadd(cursor.isNull(offset + 16) ? null : cursor.getInt(offset + 16));
        entity.setGuide(cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17));
        entity.setContent(cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18));
        entity.setOrderView(cursor.isNull(offset + 19) ? null : cursor.getInt(offset + 19));
     }
    
    /**
     * greenDAO passes in the rowid SQLite returned for the insert. Because fpiid is the rowid
     * alias, storing it makes the entity's key equal its row. For example, inserting with a null
     * fpiid into a table whose largest rowid is 41 normally yields 42 here.
     */
    @Override
    protected final Long updateKeyAfterInsert(FundPlatformInfo entity, long rowId) {
        entity.setFpiid(rowId);
        return rowId;
    }
    
    /**
     * Returns null both for a null entity and for an entity that has no fpiid yet.
     */
    @Override
    public Long getKey(FundPlatformInfo entity) {
        if(entity != null) {
            return entity.getFpiid();
        } else {
            return null;
        }
    }

    /**
     * greenDAO uses this to choose between insert and update, as in save. A non-null fpiid means
     * the entity is treated as already stored.
     */
    @Override
    public boolean hasKey(FundPlatformInfo entity) {
        return entity.getFpiid() != null;
    }

    /**
     * Declares the entity updateable. The in-place readEntity and updateKeyAfterInsert both work
     * by calling its setters.
     */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
