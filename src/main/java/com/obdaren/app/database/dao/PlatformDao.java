/*
 * Maps Platform objects to rows of the Platform table through greenDAO's AbstractDao, which calls
 * these overrides to bind values on writes and to build or refill entities from cursor rows. The
 * thirty-six columns keep one order across the Properties ordinals, the CREATE TABLE statement,
 * the 1-based bind indices and the offset-based cursor reads, so adding, removing or moving a
 * column means editing all of them together. Every field is a nullable object: it is written as
 * NULL when absent and read back as null from a NULL column. createTable also builds an ascending
 * index on cid, and the localid key is filled in after each insert by updateKeyAfterInsert.
 */
package com.obdaren.app.database.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;

import com.obdaren.app.database.bean.Platform;

/** 
 * DAO for table "Platform".
*/
public class PlatformDao extends AbstractDao<Platform, Long> {

    /**
     * The name is capitalised, but SQLite compares table names without regard to case, so any
     * other table spelled platform in any case would clash with it.
     */
    public static final String TABLENAME = "Platform";

    /**
     * Properties of entity Platform.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Only localid is flagged as key. Each property's bind index is its ordinal + 1: cid has
         * ordinal 1 and parameter 2, and newdata has ordinal 35 and parameter 36.
         */
        public final static Property Localid = new Property(0, Long.class, "localid", true, "localid");
        /**
         * cid is the column covered by PlatformIndex, so queries filtering or sorting on it can
         * use that index instead of scanning the table.
         */
        public final static Property Cid = new Property(1, Integer.class, "cid", false, "cid");
        public final static Property Platformname = new Property(2, String.class, "platformname", false, "platformname");
        public final static Property Iconname = new Property(3, String.class, "iconname", false, "iconname");
        public final static Property Iconurl = new Property(4, String.class, "iconurl", false, "iconurl");
        public final static Property Platformurl = new Property(5, String.class, "platformurl", false, "platformurl");
        public final static Property Platformtype = new Property(6, Integer.class, "platformtype", false, "platformtype");
        /**
         * manfee and reward, like rate, lastdayrate and averagerate below, are TEXT columns. SQL
         * ordering on them compares characters, so '9.5' sorts after '10.2'; the DAO returns the
         * strings exactly as stored.
         */
        public final static Property Manfee = new Property(7, String.class, "manfee", false, "manfee");
        public final static Property Reward = new Property(8, String.class, "reward", false, "reward");
        public final static Property Rewardtype = new Property(9, Integer.class, "rewardtype", false, "rewardtype");
        /**
         * repay and the is-prefixed columns after it are plain Integers. The DAO binds whatever
         * int is set and does not restrict them to particular values.
         */
        public final static Property Repay = new Property(10, Integer.class, "repay", false, "repay");
        public final static Property Isfollowed = new Property(11, Integer.class, "isfollowed", false, "isfollowed");
        public final static Property Isuseradd = new Property(12, Integer.class, "isuseradd", false, "isuseradd");
        public final static Property Issyned = new Property(13, Integer.class, "issyned", false, "issyned");
        public final static Property Lastdayrate = new Property(14, String.class, "lastdayrate", false, "lastdayrate");
        public final static Property Chiefbusiness = new Property(15, String.class, "chiefbusiness", false, "chiefbusiness");
        public final static Property Havebusiness = new Property(16, String.class, "havebusiness", false, "havebusiness");
        public final static Property Month = new Property(17, Integer.class, "month", false, "month");
        public final static Property Timeflag = new Property(18, Integer.class, "timeflag", false, "timeflag");
        public final static Property Rate = new Property(19, String.class, "rate", false, "rate");
        public final static Property Extention = new Property(20, String.class, "extention", false, "extention");
        public final static Property Risklevel = new Property(21, String.class, "risklevel", false, "risklevel");
        public final static Property Averagerate = new Property(22, String.class, "averagerate", false, "averagerate");
        public final static Property Ratefloat = new Property(23, Integer.class, "ratefloat", false, "ratefloat");
        public final static Property Newborrowing = new Property(24, String.class, "newborrowing", false, "newborrowing");
        public final static Property Borrowingfloat = new Property(25, String.class, "borrowingfloat", false, "borrowingfloat");
        public final static Property Investmentnum = new Property(26, Integer.class, "investmentnum", false, "investmentnum");
        public final static Property Investmentfloat = new Property(27, Integer.class, "investmentfloat", false, "investmentfloat");
        /**
         * comstarttime and lastAccountTime are TEXT, so any ordering done in SQL on them follows
         * the string form, not a parsed time.
         */
        public final static Property Comstarttime = new Property(28, String.class, "comstarttime", false, "comstarttime");
        public final static Property Showrisklevel = new Property(29, String.class, "showrisklevel", false, "showrisklevel");
        public final static Property Isautoaccount = new Property(30, Integer.class, "isautoaccount", false, "isautoaccount");
        /**
         * hasAccounted, lastAccountTime and isHot use their field names unchanged as column names,
         * while bigPic below becomes big_pic. Raw SQL must use exactly these column names.
         */
        public final static Property HasAccounted = new Property(31, Integer.class, "hasAccounted", false, "hasAccounted");
        public final static Property LastAccountTime = new Property(32, String.class, "lastAccountTime", false, "lastAccountTime");
        public final static Property IsHot = new Property(33, Integer.class, "isHot", false, "isHot");
        public final static Property BigPic = new Property(34, String.class, "bigPic", false, "big_pic");
        /**
         * newdata has the last ordinal, 35, and must stay the final column in createTable and in
         * both bindValues overloads.
         */
        public final static Property Newdata = new Property(35, Integer.class, "newdata", false, "newdata");
    }


    public PlatformDao(DaoConfig config) {
        super(config);
    }
    
    public PlatformDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // The same prefix is reused for the CREATE INDEX statement. With ifNotExists true, both
        // statements are no-ops on an existing schema; with false, either one fails if its table
        // or index already exists.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // localid is INTEGER PRIMARY KEY AUTOINCREMENT, so it aliases the rowid, and SQLite will
        // not reuse an id after its row is deleted. With rows 1 to 5 and row 5 deleted, the next
        // insert still gets 6. The index on cid is created after the table because it refers to
        // it.
        db.execSQL("CREATE TABLE " + constraint + "\"Platform\" (" + //
                "\"localid\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: localid
                "\"cid\" INTEGER," + // 1: cid
                "\"platformname\" TEXT," + // 2: platformname
                "\"iconname\" TEXT," + // 3: iconname
                "\"iconurl\" TEXT," + // 4: iconurl
                "\"platformurl\" TEXT," + // 5: platformurl
                "\"platformtype\" INTEGER," + // 6: platformtype
                "\"manfee\" TEXT," + // 7: manfee
                "\"reward\" TEXT," + // 8: reward
                "\"rewardtype\" INTEGER," + // 9: rewardtype
                "\"repay\" INTEGER," + // 10: repay
                "\"isfollowed\" INTEGER," + // 11: isfollowed
                "\"isuseradd\" INTEGER," + // 12: isuseradd
                "\"issyned\" INTEGER," + // 13: issyned
                "\"lastdayrate\" TEXT," + // 14: lastdayrate
                "\"chiefbusiness\" TEXT," + // 15: chiefbusiness
                "\"havebusiness\" TEXT," + // 16: havebusiness
                "\"month\" INTEGER," + // 17: month
                "\"timeflag\" INTEGER," + // 18: timeflag
                "\"rate\" TEXT," + // 19: rate
                "\"extention\" TEXT," + // 20: extention
                "\"risklevel\" TEXT," + // 21: risklevel
                "\"averagerate\" TEXT," + // 22: averagerate
                "\"ratefloat\" INTEGER," + // 23: ratefloat
                "\"newborrowing\" TEXT," + // 24: newborrowing
                "\"borrowingfloat\" TEXT," + // 25: borrowingfloat
                "\"investmentnum\" INTEGER," + // 26: investmentnum
                "\"investmentfloat\" INTEGER," + // 27: investmentfloat
                "\"comstarttime\" TEXT," + // 28: comstarttime
                "\"showrisklevel\" TEXT," + // 29: showrisklevel
                "\"isautoaccount\" INTEGER," + // 30: isautoaccount
                "\"hasAccounted\" INTEGER," + // 31: hasAccounted
                "\"lastAccountTime\" TEXT," + // 32: lastAccountTime
                "\"isHot\" INTEGER," + // 33: isHot
                "\"big_pic\" TEXT," + // 34: bigPic
                "\"newdata\" INTEGER);"); // 35: newdata
        // Add Indexes
        db.execSQL("CREATE INDEX " + constraint + "PlatformIndex ON \"Platform\"" +
                " (\"cid\" ASC);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // SQLite removes a table's indexes along with it, so PlatformIndex needs no separate drop.
        // With ifExists true, a missing table is not an error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"Platform\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, Platform entity) {
        // Resets all 36 parameters to NULL first, so a field skipped below because it is null is
        // stored as NULL, not as the value bound for an earlier entity on the same statement.
        stmt.clearBindings();
 
        Long localid = entity.getLocalid();
        // A null localid leaves parameter 1 NULL, letting SQLite assign the key, which
        // updateKeyAfterInsert then copies back into the entity.
        if (localid != null) {
            stmt.bindLong(1, localid);
        }
 
        Integer cid = entity.getCid();
        if (cid != null) {
            // Integer values are unboxed and widened to long for bindLong. A null skips the bind,
            // and the column stays NULL because of the clearBindings call above.
            stmt.bindLong(2, cid);
        }
 
        String platformname = entity.getPlatformname();
        if (platformname != null) {
            // Only null skips a bind, so an empty platformname is stored as an empty TEXT value,
            // not as NULL.
            stmt.bindString(3, platformname);
        }
 
        String iconname = entity.getIconname();
        if (iconname != null) {
            stmt.bindString(4, iconname);
        }
 
        String iconurl = entity.getIconurl();
        if (iconurl != null) {
            stmt.bindString(5, iconurl);
        }
 
        String platformurl = entity.getPlatformurl();
        if (platformurl != null) {
            stmt.bindString(6, platformurl);
        }
 
        Integer platformtype = entity.getPlatformtype();
        if (platformtype != null) {
            stmt.bindLong(7, platformtype);
        }
 
        String manfee = entity.getManfee();
        if (manfee != null) {
            stmt.bindString(8, manfee);
        }
 
        String reward = entity.getReward();
        if (reward != null) {
            stmt.bindString(9, reward);
        }
 
        Integer rewardtype = entity.getRewardtype();
        if (rewardtype != null) {
            stmt.bindLong(10, rewardtype);
        }
 
        Integer repay = entity.getRepay();
        if (repay != null) {
            stmt.bindLong(11, repay);
        }
 
        Integer isfollowed = entity.getIsfollowed();
        if (isfollowed != null) {
            // isfollowed, isuseradd and issyned take parameters 12 to 14, in the same order as
            // ordinals 11 to 13.
            stmt.bindLong(12, isfollowed);
        }
 
        Integer isuseradd = entity.getIsuseradd();
        if (isuseradd != null) {
            stmt.bindLong(13, isuseradd);
        }
 
        Integer issyned = entity.getIssyned();
        if (issyned != null) {
            stmt.bindLong(14, issyned);
        }
 
        String lastdayrate = entity.getLastdayrate();
        if (lastdayrate != null) {
            stmt.bindString(15, lastdayrate);
        }
 
        String chiefbusiness = entity.getChiefbusiness();
        if (chiefbusiness != null) {
            stmt.bindString(16, chiefbusiness);
        }
 
        String havebusiness = entity.getHavebusiness();
        if (havebusiness != null) {
            stmt.bindString(17, havebusiness);
        }
 
        Integer month = entity.getMonth();
        if (month != null) {
            // month and timeflag are bound as whatever int is set; no range is checked before
            // writing.
            stmt.bindLong(18, month);
        }
 
        Integer timeflag = entity.getTimeflag();
        if (timeflag != null) {
            stmt.bindLong(19, timeflag);
        }
 
        String rate = entity.getRate();
        if (rate != null) {
            stmt.bindString(20, rate);
        }
 
        String extention = entity.getExtention();
        if (extention != null) {
            stmt.bindString(21, extention);
        }
 
        String risklevel = entity.getRisklevel();
        if (risklevel != null) {
            stmt.bindString(22, risklevel);
        }
 
        String averagerate = entity.getAveragerate();
        if (averagerate != null) {
            stmt.bindString(23, averagerate);
        }
 
        Integer ratefloat = entity.getRatefloat();
        if (ratefloat != null) {
            stmt.bindLong(24, ratefloat);
        }
 
        String newborrowing = entity.getNewborrowing();
        if (newborrowing != null) {
            stmt.bindString(25, newborrowing);
        }
 
        String borrowingfloat = entity.getBorrowingfloat();
        if (borrowingfloat != null) {
            stmt.bindString(26, borrowingfloat);
        }
 
        Integer investmentnum = entity.getInvestmentnum();
        if (investmentnum != null) {
            stmt.bindLong(27, investmentnum);
        }
 
        Integer investmentfloat = entity.getInvestmentfloat();
        if (investmentfloat != null) {
            stmt.bindLong(28, investmentfloat);
        }
 
        String comstarttime = entity.getComstarttime();
        if (comstarttime != null) {
            // Parameter 29 is comstarttime. Binding one index off anywhere in this list would
            // shift later values into the wrong columns without an error, because SQLite accepts
            // TEXT or INTEGER in any of these non-key columns.
            stmt.bindString(29, comstarttime);
        }
 
        String showrisklevel = entity.getShowrisklevel();
        if (showrisklevel != null) {
            stmt.bindString(30, showrisklevel);
        }
 
        Integer isautoaccount = entity.getIsautoaccount();
        if (isautoaccount != null) {
            stmt.bindLong(31, isautoaccount);
        }
 
        Integer hasAccounted = entity.getHasAccounted();
        if (hasAccounted != null) {
            stmt.bindLong(32, hasAccounted);
        }
 
        String lastAccountTime = entity.getLastAccountTime();
        if (lastAccountTime != null) {
            stmt.bindString(33, lastAccountTime);
        }
 
        Integer isHot = entity.getIsHot();
        if (isHot != null) {
            // isHot binds at 34 and bigPic at 35, although their column names follow different
            // spellings; only the position links a value to its column.
            stmt.bindLong(34, isHot);
        }
 
        String bigPic = entity.getBigPic();
        if (bigPic != null) {
            stmt.bindString(35, bigPic);
        }
 
        Integer newdata = entity.getNewdata();
        if (newdata != null) {
            // Parameter 36 is the last one and must match the 36th column of createTable.
            stmt.bindLong(36, newdata);
        }
    }

    /**
     * Same bindings for Android's SQLiteStatement. Every index here must equal the one in the
     * DatabaseStatement overload, or the two write paths would store different rows for the same
     * entity.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, Platform entity) {
        // SQLiteStatement keeps its bindings between executions until cleared, so this reset is
        // needed here just as in the other overload.
        stmt.clearBindings();
 
        Long localid = entity.getLocalid();
        if (localid != null) {
            stmt.bindLong(1, localid);
        }
 
        Integer cid = entity.getCid();
        if (cid != null) {
            stmt.bindLong(2, cid);
        }
 
        String platformname = entity.getPlatformname();
        if (platformname != null) {
            stmt.bindString(3, platformname);
        }
 
        String iconname = entity.getIconname();
        if (iconname != null) {
            stmt.bindString(4, iconname);
        }
 
        String iconurl = entity.getIconurl();
        if (iconurl != null) {
            stmt.bindString(5, iconurl);
        }
 
        String platformurl = entity.getPlatformurl();
        if (platformurl != null) {
            stmt.bindString(6, platformurl);
        }
 
        Integer platformtype = entity.getPlatformtype();
        // platformtype has ordinal 6 and so binds at 7, the same as in the other overload.
        if (platformtype != null) {
            stmt.bindLong(7, platformtype);
        }
 
        String manfee = entity.getManfee();
        if (manfee != null) {
            stmt.bindString(8, manfee);
        }
 
        String reward = entity.getReward();
        if (reward != null) {
            stmt.bindString(9, reward);
        }
 
        Integer rewardtype = entity.getRewardtype();
        if (rewardtype != null) {
            stmt.bindLong(10, rewardtype);
        }
 
        Integer repay = entity.getRepay();
        if (repay != null) {
            stmt.bindLong(11, repay);
        }
 
        Integer isfollowed = entity.getIsfollowed();
        if (isfollowed != null) {
            stmt.bindLong(12, isfollowed);
        }
 
        Integer isuseradd = entity.getIsuseradd();
        if (isuseradd != null) {
            stmt.bindLong(13, isuseradd);
        }
 
        Integer issyned = entity.getIssyned();
        if (issyned != null) {
            stmt.bindLong(14, issyned);
        }
 
        String lastdayrate = entity.getLastdayrate();
        if (lastdayrate != null) {
            stmt.bindString(15, lastdayrate);
        }
 
        String chiefbusiness = entity.getChiefbusiness();
        if (chiefbusiness != null) {
            stmt.bindString(16, chiefbusiness);
        }
 
        String havebusiness = entity.getHavebusiness();
        if (havebusiness != null) {
            stmt.bindString(17, havebusiness);
        }
 
        Integer month = entity.getMonth();
        if (month != null) {
            stmt.bindLong(18, month);
        }
 
        Integer timeflag = entity.getTimeflag();
        if (timeflag != null) {
            stmt.bindLong(19, timeflag);
        }
 
        String rate = entity.getRate();
        if (rate != null) {
            stmt.bindString(20, rate);
        }
 
        String extention = entity.getExtention();
        if (extention != null) {
            stmt.bindString(21, extention);
        }
 
        String risklevel = entity.getRisklevel();
        if (risklevel != null) {
            stmt.bindString(22, risklevel);
        }
 
        String averagerate = entity.getAveragerate();
        if (averagerate != null) {
            stmt.bindString(23, averagerate);
        }
 
        // ratefloat is an Integer bound with bindLong, while borrowingfloat a few lines below is a
        // String bound with bindString. The two columns have different types, so their bind calls
        // are not interchangeable.
        Integer ratefloat = entity.getRatefloat();
        if (ratefloat != null) {
            stmt.bindLong(24, ratefloat);
        }
 
        String newborrowing = entity.getNewborrowing();
        if (newborrowing != null) {
            stmt.bindString(25, newborrowing);
        }
 
        String borrowingfloat = entity.getBorrowingfloat();
        if (borrowingfloat != null) {
            stmt.bindString(26, borrowingfloat);
        }
 
        Integer investmentnum = entity.getInvestmentnum();
        if (investmentnum != null) {
            stmt.bindLong(27, investmentnum);
        }
 
        Integer investmentfloat = entity.getInvestmentfloat();
        if (investmentfloat != null) {
            stmt.bindLong(28, investmentfloat);
        }
 
        String comstarttime = entity.getComstarttime();
        if (comstarttime != null) {
            stmt.bindString(29, comstarttime);
        }
 
        String showrisklevel = entity.getShowrisklevel();
        if (showrisklevel != null) {
            stmt.bindString(30, showrisklevel);
        }
 
        Integer isautoaccount = entity.getIsautoaccount();
        if (isautoaccount != null) {
            stmt.bindLong(31, isautoaccount);
        }
 
        Integer hasAccounted = entity.getHasAccounted();
        if (hasAccounted != null) {
            stmt.bindLong(32, hasAccounted);
        }
 
        String lastAccountTime = entity.getLastAccountTime();
        if (lastAccountTime != null) {
            // lastAccountTime binds as text at 33; the string is written as given, with no format
            // check.
            stmt.bindString(33, lastAccountTime);
        }
 
        Integer isHot = entity.getIsHot();
        if (isHot != null) {
            stmt.bindLong(34, isHot);
        }
 
        String bigPic = entity.getBigPic();
        if (bigPic != null) {
            stmt.bindString(35, bigPic);
        }
 
        Integer newdata = entity.getNewdata();
        if (newdata != null) {
            // newdata closes the list at parameter 36; if a column is added, its bind must come
            // after this one only if it is also last in createTable and Properties.
            stmt.bindLong(36, newdata);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads just the key at offset + 0, returning null for NULL rather than 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public Platform readEntity(Cursor cursor, int offset) {
        // Arguments follow the Properties ordinals. With offset 0, bigPic is read from cursor
        // index 34; with offset 5, where another table's columns come first, the same value is at
        // index 39.
        Platform entity = new Platform( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // localid
            cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1), // cid
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // platformname
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // iconname
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // iconurl
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // platformurl
            cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6), // platformtype
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // manfee
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // reward
            cursor.isNull(offset + 9) ? null : cursor.getInt(offset + 9), // rewardtype
            cursor.isNull(offset + 10) ? null : cursor.getInt(offset + 10), // repay
            cursor.isNull(offset + 11) ? null : cursor.getInt(offset + 11), // isfollowed
            cursor.isNull(offset + 12) ? null : cursor.getInt(offset + 12), // isuseradd
            cursor.isNull(offset + 13) ? null : cursor.getInt(offset + 13), // issyned
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // lastdayrate
            cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15), // chiefbusiness
            cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16), // havebusiness
            cursor.isNull(offset + 17) ? null : cursor.getInt(offset + 17), // month
            cursor.isNull(offset + 18) ? null : cursor.getInt(offset + 18), // timeflag
            cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19), // rate
            cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20), // extention
            cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21), // risklevel
            cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22), // averagerate
            cursor.isNull(offset + 23) ? null : cursor.getInt(offset + 23), // ratefloat
            cursor.isNull(offset + 24) ? null : cursor.getString(offset + 24), // newborrowing
            cursor.isNull(offset + 25) ? null : cursor.getString(offset + 25), // borrowingfloat
            cursor.isNull(offset + 26) ? null : cursor.getInt(offset + 26), // investmentnum
            cursor.isNull(offset + 27) ? null : cursor.getInt(offset + 27), // investmentfloat
            cursor.isNull(offset + 28) ? null : cursor.getString(offset + 28), // comstarttime
            cursor.isNull(offset + 29) ? null : cursor.getString(offset + 29), // showrisklevel
            cursor.isNull(offset + 30) ? null : cursor.getInt(offset + 30), // isautoaccount
            cursor.isNull(offset + 31) ? null : cursor.getInt(offset + 31), // hasAccounted
            cursor.isNull(offset + 32) ? null : cursor.getString(offset + 32), // lastAccountTime
            cursor.isNull(offset + 33) ? null : cursor.getInt(offset + 33), // isHot
            cursor.isNull(offset + 34) ? null : cursor.getString(offset + 34), // bigPic
            cursor.isNull(offset + 35) ? null : cursor.getInt(offset + 35) // newdata
        );
        return entity;
    }
     
    /**
     * Overwrites every field of an existing instance, key included, so an object already in use
     * shows the stored row without being replaced.
     */
    @Override
    public void readEntity(Cursor cursor, Platform entity, int offset) {
        // Cursor positions are relative to offset, in the same order as the constructing overload;
        // the two readers must stay aligned.
        entity.setLocalid(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setCid(cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1));
        entity.setPlatformname(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setIconname(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setIconurl(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setPlatformurl(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setPlatformtype(cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6));
        entity.setManfee(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setReward(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setRewardtype(cursor.isNull(offset + 9) ? null : cursor.getInt(offset + 9));
        entity.setRepay(cursor.isNull(offset + 10) ? null : cursor.getInt(offset + 10));
        entity.setIsfollowed(cursor.isNull(offset + 11) ? null : cursor.getInt(offset + 11));
        entity.setIsuseradd(cursor.isNull(offset + 12) ? null : cursor.getInt(offset + 12));
        entity.setIssyned(cursor.isNull(offset + 13) ? null : cursor.getInt(offset + 13));
        entity.setLastdayrate(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setChiefbusiness(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        entity.setHavebusiness(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
        // Each column goes through isNull first, so a NULL month or timeflag stays null instead of
        // becoming a number.
        entity.setMonth(cursor.isNull(offset + 17) ? null : cursor.getInt(offset + 17));
        entity.setTimeflag(cursor.isNull(offset + 18) ? null : cursor.getInt(offset + 18));
        entity.setRate(cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19));
        entity.setExtention(cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20));
        entity.setRisklevel(cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21));
        entity.setAveragerate(cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22));
        entity.setRatefloat(cursor.isNull(offset + 23) ? null : cursor.getInt(offset + 23));
        entity.setNewborrowing(cursor.isNull(offset + 24) ? null : cursor.getString(offset + 24));
        entity.setBorrowingfloat(cursor.isNull(offset + 25) ? null : cursor.getString(offset + 25));
        entity.setInvestmentnum(cursor.isNull(offset + 26) ? null : cursor.getInt(offset + 26));
        entity.setInvestmentfloat(cursor.isNull(offset + 27) ? null : cursor.getInt(offset + 27));
        entity.setComstarttime(cursor.isNull(offset + 28) ? null : cursor.getString(offset + 28));
        entity.setShowrisklevel(cursor.isNull(offset + 29) ? null : cursor.getString(offset + 29));
        entity.setIsautoaccount(cursor.isNull(offset + 30) ? null : cursor.getInt(offset + 30));
        entity.setHasAccounted(cursor.isNull(offset + 31) ? null : cursor.getInt(offset + 31));
        entity.setLastAccountTime(cursor.isNull(offset + 32) ? null : cursor.getString(offset + 32));
        entity.setIsHot(cursor.isNull(offset + 33) ? null : cursor.getInt(offset + 33));
        // The cursor is addressed by position, so the big_pic column name plays no part here;
        // index 34 must match ordinal 34.
        entity.setBigPic(cursor.isNull(offset + 34) ? null : cursor.getString(offset + 34));
        // newdata is the last value read, at offset + 35, which is the 36th column of the row.
        entity.setNewdata(cursor.isNull(offset + 35) ? null : cursor.getInt(offset + 35));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(Platform entity, long rowId) {
        // rowId is the value SQLite assigned. Because localid aliases the rowid, it equals the new
        // key, and storing it lets later updates and deletes address this row.
        entity.setLocalid(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(Platform entity) {
        // Returns null for a null entity, while hasKey below dereferences its argument and so
        // needs a non-null entity.
        if(entity != null) {
            return entity.getLocalid();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(Platform entity) {
        // A set localid is the only sign that an entity is stored. Rows read back always have one,
        // because a rowid alias column cannot hold NULL.
        return entity.getLocalid() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Tells the base class that entity objects can be changed in place, as
        // updateKeyAfterInsert and the refilling readEntity do.
        return true;
    }
    
}
