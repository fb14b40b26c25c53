/*
 * Maps InvestFund objects to and from rows of the ptop_invest_fund SQLite table for greenDAO's
 * AbstractDao. Properties fixes 26 column ordinals. createTable declares the columns in that
 * order, bindValues writes field ordinal k to parameter k+1, and the in-place readEntity reads
 * column offset+k. The constructing readEntity uses a different argument order. The localid column
 * is the autoincrement key: updateKeyAfterInsert stores the new row id there, readKey and getKey
 * return it, and hasKey tests it. Nulls are written as SQL NULL and read back as null.
 */
package com.obdaren.app.database.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;

import com.obdaren.app.database.bean.InvestFund;

/** 
 * DAO for table "ptop_invest_fund".
*/
public class InvestFundDao extends AbstractDao<InvestFund, Long> {

    /**
     * createTable and dropTable repeat this name inside their SQL, so all three change together.
     */
    public static final String TABLENAME = "ptop_invest_fund";

    /**
     * Properties of entity InvestFund.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each entry gives ordinal, Java type, property name, key flag and column name. Localid
         * alone is flagged as key. Ordinals 0 to 25 cover the 26 columns.
         */
        public final static Property Localid = new Property(0, Long.class, "localid", true, "localid");
        /**
         * Id has the key flag false and no constraint in the schema. It is an ordinary stored
         * number, separate from Localid.
         */
        public final static Property Id = new Property(1, Long.class, "id", false, "id");
        public final static Property Uid = new Property(2, Integer.class, "uid", false, "uid");
        public final static Property Comid = new Property(3, Integer.class, "comid", false, "comid");
        /**
         * FundPrice and FundCount are Strings in TEXT columns. SQL compares them as text, so ORDER
         * BY fund_price sorts "10.5" before "9.2".
         */
        public final static Property FundPrice = new Property(4, String.class, "fundPrice", false, "fund_price");
        public final static Property FundCount = new Property(5, String.class, "fundCount", false, "fund_count");
        public final static Property AddTime = new Property(6, String.class, "addTime", false, "add_time");
        public final static Property UpdateTime = new Property(7, String.class, "updateTime", false, "update_time");
        public final static Property InvestType = new Property(8, Integer.class, "investType", false, "invest_type");
        public final static Property InvestTime = new Property(9, String.class, "investTime", false, "invest_time");
        public final static Property ComeFrom = new Property(10, Integer.class, "comeFrom", false, "come_from");
        public final static Property Remark = new Property(11, String.class, "remark", false, "remark");
        public final static Property Ismodified = new Property(12, Integer.class, "ismodified", false, "ismodified");
        public final static Property Profit = new Property(13, String.class, "profit", false, "profit");
        /**
         * The type-like fields (purchaseType, purchaseRateType, profitType, feeType) are Integer,
         * while the amounts and rates beside them are String. bindValues picks bindLong or
         * bindString and readEntity picks getInt or getString from this class, so changing a
         * Property's type means changing both.
         */
        public final static Property PurchaseType = new Property(14, Integer.class, "purchaseType", false, "purchase_type");
        public final static Property PurchaseAmount = new Property(15, String.class, "purchaseAmount", false, "purchase_amount");
        public final static Property PurchaseRateType = new Property(16, Integer.class, "purchaseRateType", false, "purchase_rate_type");
        public final static Property PurchaseRate = new Property(17, String.class, "purchaseRate", false, "purchase_rate");
        public final static Property SellRate = new Property(18, String.class, "sellRate", false, "sell_rate");
        public final static Property ProfitType = new Property(19, Integer.class, "profitType", false, "profit_type");
        public final static Property FeeType = new Property(20, Integer.class, "feeType", false, "fee_type");
        public final static Property Money = new Property(21, String.class, "money", false, "money");
        public final static Property RedemptionMoney = new Property(22, String.class, "redemptionMoney", false, "redemption_money");
        public final static Property BonusMoney = new Property(23, String.class, "bonusMoney", false, "bonus_money");
        /**
         * uuid and localUpdatetime take the last ordinals, 24 and 25. The constructing readEntity
         * nevertheless passes them third and fourth.
         */
        public final static Property Uuid = new Property(24, String.class, "uuid", false, "uuid");
        /**
         * The column is local_update_time, while the property is spelled localUpdatetime.
         * Hand-written SQL must use the column name.
         */
        public final static Property LocalUpdatetime = new Property(25, String.class, "localUpdatetime", false, "local_update_time");
    }


    /**
     * Builds the DAO from its configuration only, with no DaoSession.
     */
    public InvestFundDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * Passes the session through to AbstractDao.
     */
    public InvestFundDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With true, an existing table is left alone. With false, SQLite rejects CREATE TABLE when
        // the table exists.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // localid is INTEGER PRIMARY KEY AUTOINCREMENT, so SQLite never reuses the id of a deleted
        // row. Double quotes make every name an identifier. Each trailing comment shows the
        // ordinal that Properties gives that column.
        db.execSQL("CREATE TABLE " + constraint + "\"ptop_invest_fund\" (" + //
                "\"localid\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: localid
                "\"id\" INTEGER," + // 1: id
                "\"uid\" INTEGER," + // 2: uid
                "\"comid\" INTEGER," + // 3: comid
                "\"fund_price\" TEXT," + // 4: fundPrice
                "\"fund_count\" TEXT," + // 5: fundCount
                "\"add_time\" TEXT," + // 6: addTime
                "\"update_time\" TEXT," + // 7: updateTime
                "\"invest_type\" INTEGER," + // 8: investType
                "\"invest_time\" TEXT," + // 9: investTime
                "\"come_from\" INTEGER," + // 10: comeFrom
                "\"remark\" TEXT," + // 11: remark
                "\"ismodified\" INTEGER," + // 12: ismodified
                "\"profit\" TEXT," + // 13: profit
                "\"purchase_type\" INTEGER," + // 14: purchaseType
                "\"purchase_amount\" TEXT," + // 15: purchaseAmount
                "\"purchase_rate_type\" INTEGER," + // 16: purchaseRateType
                "\"purchase_rate\" TEXT," + // 17: purchaseRate
                "\"sell_rate\" TEXT," + // 18: sellRate
                "\"profit_type\" INTEGER," + // 19: profitType
                "\"fee_type\" INTEGER," + // 20: feeType
                "\"money\" TEXT," + // 21: money
                "\"redemption_money\" TEXT," + // 22: redemptionMoney
                "\"bonus_money\" TEXT," + // 23: bonusMoney
                "\"uuid\" TEXT," + // 24: uuid
                "\"local_update_time\" TEXT);"); // 25: localUpdatetime
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // true adds IF EXISTS, so a missing table is not an error. false makes the drop fail when
        // the table is absent.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"ptop_invest_fund\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, InvestFund entity) {
        // Clearing first means a field skipped below because it is null ends up as SQL NULL, not
        // as a value from an earlier use of the statement.
        stmt.clearBindings();
 
        // localid (ordinal 0) is parameter 1. Left unbound when null, it lets SQLite assign the
        // next autoincrement id on insert.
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
 
        // fundPrice (ordinal 4) lands at parameter 5. Every field follows the same
        // ordinal-plus-one rule.
        String fundPrice = entity.getFundPrice();
        if (fundPrice != null) {
            stmt.bindString(5, fundPrice);
        }
 
        String fundCount = entity.getFundCount();
        if (fundCount != null) {
            stmt.bindString(6, fundCount);
        }
 
        String addTime = entity.getAddTime();
        if (addTime != null) {
            stmt.bindString(7, addTime);
        }
 
        String updateTime = entity.getUpdateTime();
        if (updateTime != null) {
            stmt.bindString(8, updateTime);
        }
 
        Integer investType = entity.getInvestType();
        if (investType != null) {
            // Integer values widen to long for bindLong. readEntity narrows them back with getInt.
            stmt.bindLong(9, investType);
        }
 
        String investTime = entity.getInvestTime();
        if (investTime != null) {
            stmt.bindString(10, investTime);
        }
 
        Integer comeFrom = entity.getComeFrom();
        if (comeFrom != null) {
            stmt.bindLong(11, comeFrom);
        }
 
        String remark = entity.getRemark();
        if (remark != null) {
            stmt.bindString(12, remark);
        }
 
        Integer ismodified = entity.getIsmodified();
        if (ismodified != null) {
            // ismodified (ordinal 12) is bound at 13.
            stmt.bindLong(13, ismodified);
        }
 
        String profit = entity.getProfit();
        if (profit != null) {
            stmt.bindString(14, profit);
        }
 
        Integer purchaseType = entity.getPurchaseType();
        if (purchaseType != null) {
            stmt.bindLong(15, purchaseType);
        }
 
        String purchaseAmount = entity.getPurchaseAmount();
        if (purchaseAmount != null) {
            stmt.bindString(16, purchaseAmount);
        }
 
        Integer purchaseRateType = entity.getPurchaseRateType();
        if (purchaseRateType != null) {
            stmt.bindLong(17, purchaseRateType);
        }
 
        String purchaseRate = entity.getPurchaseRate();
        if (purchaseRate != null) {
            stmt.bindString(18, purchaseRate);
        }
 
        String sellRate = entity.getSellRate();
        if (sellRate != null) {
            stmt.bindString(19, sellRate);
        }
 
        Integer profitType = entity.getProfitType();
        if (profitType != null) {
            stmt.bindLong(20, profitType);
        }
 
        Integer feeType = entity.getFeeType();
        if (feeType != null) {
            stmt.bindLong(21, feeType);
        }
 
        String money = entity.getMoney();
        if (money != null) {
            // money (ordinal 21) goes to parameter 22.
            stmt.bindString(22, money);
        }
 
        String redemptionMoney = entity.getRedemptionMoney();
        if (redemptionMoney != null) {
            stmt.bindString(23, redemptionMoney);
        }
 
        String bonusMoney = entity.getBonusMoney();
        if (bonusMoney != null) {
            stmt.bindString(24, bonusMoney);
        }
 
        String uuid = entity.getUuid();
        if (uuid != null) {
            stmt.bindString(25, uuid);
        }
 
        String localUpdatetime = entity.getLocalUpdatetime();
        if (localUpdatetime != null) {
            // The last field, ordinal 25, uses parameter 26, matching the 26 columns of
            // createTable. Adding a column means new code here, in the SQLiteStatement overload,
            // in both readEntity methods, in Properties and in createTable.
            stmt.bindString(26, localUpdatetime);
        }
    }

    /**
     * Same binding as the DatabaseStatement overload, applied to Android's SQLiteStatement. The
     * two must bind the same indices.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, InvestFund entity) {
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
 
        String fundPrice = entity.getFundPrice();
        if (fundPrice != null) {
            stmt.bindString(5, fundPrice);
        }
 
        String fundCount = entity.getFundCount();
        if (fundCount != null) {
            stmt.bindString(6, fundCount);
        }
 
        String addTime = entity.getAddTime();
        if (addTime != null) {
            stmt.bindString(7, addTime);
        }
 
        String updateTime = entity.getUpdateTime();
        if (updateTime != null) {
            stmt.bindString(8, updateTime);
        }
 
        Integer investType = entity.getInvestType();
        if (investType != null) {
            stmt.bindLong(9, investType);
        }
 
        String investTime = entity.getInvestTime();
        if (investTime != null) {
            stmt.bindString(10, investTime);
        }
 
        Integer comeFrom = entity.getComeFrom();
        if (comeFrom != null) {
            stmt.bindLong(11, comeFrom);
        }
 
        String remark = entity.getRemark();
        if (remark != null) {
            stmt.bindString(12, remark);
        }
 
        Integer ismodified = entity.getIsmodified();
        if (ismodified != null) {
            stmt.bindLong(13, ismodified);
        }
 
        String profit = entity.getProfit();
        if (profit != null) {
            stmt.bindString(14, profit);
        }
 
        Integer purchaseType = entity.getPurchaseType();
        if (purchaseType != null) {
            stmt.bindLong(15, purchaseType);
        }
 
        String purchaseAmount = entity.getPurchaseAmount();
        if (purchaseAmount != null) {
            stmt.bindString(16, purchaseAmount);
        }
 
        Integer purchaseRateType = entity.getPurchaseRateType();
        if (purchaseRateType != null) {
            stmt.bindLong(17, purchaseRateType);
        }
 
        String purchaseRate = entity.getPurchaseRate();
        if (purchaseRate != null) {
            stmt.bindString(18, purchaseRate);
        }
 
        String sellRate = entity.getSellRate();
        if (sellRate != null) {
            stmt.bindString(19, sellRate);
        }
 
        Integer profitType = entity.getProfitType();
        if (profitType != null) {
            stmt.bindLong(20, profitType);
        }
 
        Integer feeType = entity.getFeeType();
        if (feeType != null) {
            stmt.bindLong(21, feeType);
        }
 
        String money = entity.getMoney();
        if (money != null) {
            stmt.bindString(22, money);
        }
 
        String redemptionMoney = entity.getRedemptionMoney();
        if (redemptionMoney != null) {
            stmt.bindString(23, redemptionMoney);
        }
 
        String bonusMoney = entity.getBonusMoney();
        if (bonusMoney != null) {
            stmt.bindString(24, bonusMoney);
        }
 
        String uuid = entity.getUuid();
        if (uuid != null) {
            stmt.bindString(25, uuid);
        }
 
        String localUpdatetime = entity.getLocalUpdatetime();
        if (localUpdatetime != null) {
            stmt.bindString(26, localUpdatetime);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is read from the first column of the block, and a NULL key yields null.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public InvestFund readEntity(Cursor cursor, int offset) {
        // The argument order differs from column order: localid, id, then uuid (offset 24) and
        // localUpdatetime (offset 25), then uid (offset 2) through bonusMoney (offset 23). With
        // offset 0, uid is the fifth argument and bonusMoney the last. Each value comes from its
        // own column, so a change to InvestFund's constructor parameters must be matched here
        // argument by argument.
        InvestFund entity = new InvestFund( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // localid
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // id
            cursor.isNull(offset + 24) ? null : cursor.getString(offset + 24), // uuid
            cursor.isNull(offset + 25) ? null : cursor.getString(offset + 25), // localUpdatetime
            cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2), // uid
            cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3), // comid
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // fundPrice
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // fundCount
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // addTime
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // updateTime
            cursor.isNull(offset + 8) ? null : cursor.getInt(offset + 8), // investType
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // investTime
            cursor.isNull(offset + 10) ? null : cursor.getInt(offset + 10), // comeFrom
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // remark
            cursor.isNull(offset + 12) ? null : cursor.getInt(offset + 12), // ismodified
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // profit
            cursor.isNull(offset + 14) ? null : cursor.getInt(offset + 14), // purchaseType
            cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15), // purchaseAmount
            cursor.isNull(offset + 16) ? null : cursor.getInt(offset + 16), // purchaseRateType
            cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17), // purchaseRate
            cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18), // sellRate
            cursor.isNull(offset + 19) ? null : cursor.getInt(offset + 19), // profitType
            cursor.isNull(offset + 20) ? null : cursor.getInt(offset + 20), // feeType
            cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21), // money
            cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22), // redemptionMoney
            cursor.isNull(offset + 23) ? null : cursor.getString(offset + 23) // bonusMoney
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, InvestFund entity, int offset) {
        // Reloads an existing instance in plain column order from offset+0 to offset+25. Each
        // field is overwritten, and NULL columns become null.
        entity.setLocalid(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setId(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setUid(cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2));
        entity.setComid(cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3));
        entity.setFundPrice(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setFundCount(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setAddTime(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setUpdateTime(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setInvestType(cursor.isNull(offset + 8) ? null : cursor.getInt(offset + 8));
        entity.setInvestTime(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setComeFrom(cursor.isNull(offset + 10) ? null : cursor.getInt(offset + 10));
        entity.setRemark(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setIsmodified(cursor.isNull(offset + 12) ? null : cursor.getInt(offset + 12));
        entity.setProfit(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setPurchaseType(cursor.isNull(offset + 14) ? null : cursor.getInt(offset + 14));
        entity.setPurchaseAmount(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        entity.setPurchaseRateType(cursor.isNull(offset + 16) ? null : cursor.getInt(offset + 16));
        entity.setPurchaseRate(cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17));
        entity.setSellRate(cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18));
        entity.setProfitType(cursor.isNull(offset + 19) ? null : cursor.getInt(offset + 19));
        entity.setFeeType(cursor.isNull(offset + 20) ? null : cursor.getInt(offset + 20));
        entity.setMoney(cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21));
        entity.setRedemptionMoney(cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22));
        entity.setBonusMoney(cursor.isNull(offset + 23) ? null : cursor.getString(offset + 23));
        // The last two setters read offsets 24 and 25, the same columns the constructor call
        // passes third and fourth.
        entity.setUuid(cursor.isNull(offset + 24) ? null : cursor.getString(offset + 24));
        entity.setLocalUpdatetime(cursor.isNull(offset + 25) ? null : cursor.getString(offset + 25));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(InvestFund entity, long rowId) {
        // For this INTEGER PRIMARY KEY column the inserted row's id is the localid, so storing it
        // lets later updates and deletes find the row.
        entity.setLocalid(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(InvestFund entity) {
        // A null entity yields a null key rather than an exception.
        if(entity != null) {
            return entity.getLocalid();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(InvestFund entity) {
        // The entity is dereferenced, so it must not be null here. A null localid means no key is
        // set.
        return entity.getLocalid() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Marks entities as changeable after creation, which updateKeyAfterInsert and the in-place
        // readEntity require.
        return true;
    }
    
}
