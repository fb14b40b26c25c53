/*
 * Maps FundPurchasePlanList objects to and from rows of the fund_purchase_plan_list SQLite table
 * through greenDAO's AbstractDao. The Properties ordinals, the column order in createTable, the
 * 1-based statement parameters in both bindValues methods (ordinal + 1) and the cursor positions
 * read by readEntity (offset + ordinal) all describe the same 26 columns in the same order.
 * Adding, removing or moving a column therefore means changing every one of those places together.
 * Every column is nullable: a null field is left unbound and so stored as NULL, and a NULL column
 * reads back as null. The key purchase_id may be null before insert; SQLite then assigns it, and
 * updateKeyAfterInsert copies that row id back into the entity.
 */
package com.obdaren.app.database.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;

import com.obdaren.app.database.bean.FundPurchasePlanList;

/** 
 * DAO for table "fund_purchase_plan_list".
*/
public class FundPurchasePlanListDao extends AbstractDao<FundPurchasePlanList, Long> {

    /**
     * The same table name is also written out literally in createTable and dropTable, so a rename
     * must change all three.
     */
    public static final String TABLENAME = "fund_purchase_plan_list";

    /**
     * Properties of entity FundPurchasePlanList.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The only property whose primary-key flag (fourth argument) is true. Its ordinal 0 is the
         * cursor position offset + 0 and the statement parameter 1; every ordinal below follows
         * the same rule, up to 25 for the last column.
         */
        public final static Property PurchaseId = new Property(0, Long.class, "purchaseId", true, "purchase_id");
        /**
         * Integer-typed properties are read with Cursor.getInt and bound with bindLong, so a value
         * is widened to long on write and narrowed back to int on read.
         */
        public final static Property Uid = new Property(1, Integer.class, "uid", false, "uid");
        public final static Property FundId = new Property(2, Integer.class, "fundId", false, "fund_id");
        public final static Property NextTriggerDate = new Property(3, String.class, "nextTriggerDate", false, "next_trigger_date");
        public final static Property FundCode = new Property(4, String.class, "fundCode", false, "fund_code");
        public final static Property InvestCount = new Property(5, Integer.class, "investCount", false, "invest_count");
        /**
         * Money amounts here are Strings stored as TEXT, so this DAO performs no numeric parsing,
         * rounding or comparison on them; sorting on this column in SQL is textual.
         */
        public final static Property TotalTradeAmount = new Property(6, String.class, "totalTradeAmount", false, "total_trade_amount");
        public final static Property FundStatus = new Property(7, String.class, "fundStatus", false, "fund_status");
        public final static Property AddTime = new Property(8, String.class, "addTime", false, "add_time");
        public final static Property ShareType = new Property(9, String.class, "shareType", false, "share_type");
        public final static Property TradeCurrency = new Property(10, Integer.class, "tradeCurrency", false, "trade_currency");
        /**
         * Column names are double-quoted in the DDL, so the plain name "interval" is used as the
         * column identifier exactly as written.
         */
        public final static Property Interval = new Property(11, Integer.class, "interval", false, "interval");
        public final static Property IntervalTimeUnit = new Property(12, Integer.class, "intervalTimeUnit", false, "interval_time_unit");
        public final static Property SendDay = new Property(13, Integer.class, "sendDay", false, "send_day");
        public final static Property TradeAmount = new Property(14, String.class, "tradeAmount", false, "trade_amount");
        public final static Property Status = new Property(15, Integer.class, "status", false, "status");
        public final static Property FundName = new Property(16, String.class, "fundName", false, "fund_name");
        public final static Property PaymentNo = new Property(17, String.class, "paymentNo", false, "payment_no");
        public final static Property BankName = new Property(18, String.class, "bankName", false, "bank_name");
        public final static Property InvestPlanId = new Property(19, String.class, "investPlanId", false, "invest_plan_id");
        public final static Property UpdateTime = new Property(20, String.class, "updateTime", false, "update_time");
        public final static Property InvestPlanCreatedTime = new Property(21, String.class, "investPlanCreatedTime", false, "invest_plan_created_time");
        public final static Property InvestPlanUpdatedTime = new Property(22, String.class, "investPlanUpdatedTime", false, "invest_plan_updated_time");
        public final static Property InvestPlanPausedTime = new Property(23, String.class, "investPlanPausedTime", false, "invest_plan_paused_time");
        public final static Property InvestPlanResumedTime = new Property(24, String.class, "investPlanResumedTime", false, "invest_plan_resumed_time");
        public final static Property InvestPlanTerminatedTime = new Property(25, String.class, "investPlanTerminatedTime", false, "invest_plan_terminated_time");
    }


    /**
     * Builds the DAO from table metadata alone; the two-argument form below also passes the
     * DaoSession on to the base class.
     */
    public FundPurchasePlanListDao(DaoConfig config) {
        super(config);
    }
    
    public FundPurchasePlanListDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS, so calling it
        // when the table already exists does nothing instead of raising an error.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // purchase_id is declared INTEGER PRIMARY KEY without AUTOINCREMENT, which in SQLite makes
        // it an alias of the rowid: an insert that leaves it NULL receives a fresh row id, and ids
        // freed by deleting the highest rows may be handed out again. No other column carries a
        // NOT NULL constraint.
        db.execSQL("CREATE TABLE " + constraint + "\"fund_purchase_plan_list\" (" + //
                "\"purchase_id\" INTEGER PRIMARY KEY ," + // 0: purchaseId
                "\"uid\" INTEGER," + // 1: uid
                "\"fund_id\" INTEGER," + // 2: fundId
                "\"next_trigger_date\" TEXT," + // 3: nextTriggerDate
                "\"fund_code\" TEXT," + // 4: fundCode
                "\"invest_count\" INTEGER," + // 5: investCount
                "\"total_trade_amount\" TEXT," + // 6: totalTradeAmount
                "\"fund_status\" TEXT," + // 7: fundStatus
                "\"add_time\" TEXT," + // 8: addTime
                "\"share_type\" TEXT," + // 9: shareType
                "\"trade_currency\" INTEGER," + // 10: tradeCurrency
                "\"interval\" INTEGER," + // 11: interval
                "\"interval_time_unit\" INTEGER," + // 12: intervalTimeUnit
                "\"send_day\" INTEGER," + // 13: sendDay
                "\"trade_amount\" TEXT," + // 14: tradeAmount
                "\"status\" INTEGER," + // 15: status
                "\"fund_name\" TEXT," + // 16: fundName
                "\"payment_no\" TEXT," + // 17: paymentNo
                "\"bank_name\" TEXT," + // 18: bankName
                "\"invest_plan_id\" TEXT," + // 19: investPlanId
                "\"update_time\" TEXT," + // 20: updateTime
                "\"invest_plan_created_time\" TEXT," + // 21: investPlanCreatedTime
                "\"invest_plan_updated_time\" TEXT," + // 22: investPlanUpdatedTime
                "\"invest_plan_paused_time\" TEXT," + // 23: investPlanPausedTime
                "\"invest_plan_resumed_time\" TEXT," + // 24: investPlanResumedTime
                "\"invest_plan_terminated_time\" TEXT);"); // 25: investPlanTerminatedTime
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false this is a bare DROP TABLE, which fails if the table is not present.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"fund_purchase_plan_list\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, FundPurchasePlanList entity) {
        // Clearing first matters when a statement is reused for several entities: fields that are
        // null are skipped below, so without this the parameter would keep the previous entity's
        // value instead of becoming NULL.
        stmt.clearBindings();
 
        // A null purchaseId leaves parameter 1 unbound (NULL), which on insert lets SQLite pick
        // the row id.
        Long purchaseId = entity.getPurchaseId();
        if (purchaseId != null) {
            // Parameter index is the property ordinal plus one, because SQLite parameters are
            // 1-based while ordinals start at 0: purchaseId 0 → 1, fundCode 4 → 5,
            // investPlanTerminatedTime 25 → 26.
            stmt.bindLong(1, purchaseId);
        }
 
        Integer uid = entity.getUid();
        if (uid != null) {
            // bindLong takes a long, so the Integer is unboxed and widened; nothing is lost
            // because every int fits in a long.
            stmt.bindLong(2, uid);
        }
 
        Integer fundId = entity.getFundId();
        if (fundId != null) {
            stmt.bindLong(3, fundId);
        }
 
        String nextTriggerDate = entity.getNextTriggerDate();
        if (nextTriggerDate != null) {
            stmt.bindString(4, nextTriggerDate);
        }
 
        String fundCode = entity.getFundCode();
        if (fundCode != null) {
            stmt.bindString(5, fundCode);
        }
 
        Integer investCount = entity.getInvestCount();
        if (investCount != null) {
            stmt.bindLong(6, investCount);
        }
 
        String totalTradeAmount = entity.getTotalTradeAmount();
        if (totalTradeAmount != null) {
            stmt.bindString(7, totalTradeAmount);
        }
 
        String fundStatus = entity.getFundStatus();
        if (fundStatus != null) {
            stmt.bindString(8, fundStatus);
        }
 
        String addTime = entity.getAddTime();
        if (addTime != null) {
            stmt.bindString(9, addTime);
        }
 
        String shareType = entity.getShareType();
        if (shareType != null) {
            stmt.bindString(10, shareType);
        }
 
        Integer tradeCurrency = entity.getTradeCurrency();
        if (tradeCurrency != null) {
            stmt.bindLong(11, tradeCurrency);
        }
 
        Integer interval = entity.getInterval();
        if (interval != null) {
            stmt.bindLong(12, interval);
        }
 
        Integer intervalTimeUnit = entity.getIntervalTimeUnit();
        if (intervalTimeUnit != null) {
            stmt.bindLong(13, intervalTimeUnit);
        }
 
        Integer sendDay = entity.getSendDay();
        if (sendDay != null) {
            stmt.bindLong(14, sendDay);
        }
 
        String tradeAmount = entity.getTradeAmount();
        if (tradeAmount != null) {
            stmt.bindString(15, tradeAmount);
        }
 
        Integer status = entity.getStatus();
        if (status != null) {
            stmt.bindLong(16, status);
        }
 
        String fundName = entity.getFundName();
        if (fundName != null) {
            stmt.bindString(17, fundName);
        }
 
        String paymentNo = entity.getPaymentNo();
        if (paymentNo != null) {
            stmt.bindString(18, paymentNo);
        }
 
        String bankName = entity.getBankName();
        if (bankName != null) {
            stmt.bindString(19, bankName);
        }
 
        String investPlanId = entity.getInvestPlanId();
        if (investPlanId != null) {
            stmt.bindString(20, investPlanId);
        }
 
        String updateTime = entity.getUpdateTime();
        if (updateTime != null) {
            stmt.bindString(21, updateTime);
        }
 
        String investPlanCreatedTime = entity.getInvestPlanCreatedTime();
        if (investPlanCreatedTime != null) {
            stmt.bindString(22, investPlanCreatedTime);
        }
 
        String investPlanUpdatedTime = entity.getInvestPlanUpdatedTime();
        if (investPlanUpdatedTime != null) {
            stmt.bindString(23, investPlanUpdatedTime);
        }
 
        String investPlanPausedTime = entity.getInvestPlanPausedTime();
        if (investPlanPausedTime != null) {
            stmt.bindString(24, investPlanPausedTime);
        }
 
        String investPlanResumedTime = entity.getInvestPlanResumedTime();
        if (investPlanResumedTime != null) {
            stmt.bindString(25, investPlanResumedTime);
        }
 
        String investPlanTerminatedTime = entity.getInvestPlanTerminatedTime();
        if (investPlanTerminatedTime != null) {
            // Parameter 26 is the last one, matching the 26 columns of the table; an entity with
            // every field null binds nothing at all and inserts a row of NULLs.
            stmt.bindString(26, investPlanTerminatedTime);
        }
    }

    /**
     * Mirrors the DatabaseStatement overload parameter for parameter, for the framework
     * SQLiteStatement type. Any change in binding order or type must be made in both methods, or
     * the two paths would write different columns.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, FundPurchasePlanList entity) {
        stmt.clearBindings();
 
        Long purchaseId = entity.getPurchaseId();
        if (purchaseId != null) {
            stmt.bindLong(1, purchaseId);
        }
 
        Integer uid = entity.getUid();
        if (uid != null) {
            stmt.bindLong(2, uid);
        }
 
        Integer fundId = entity.getFundId();
        if (fundId != null) {
            stmt.bindLong(3, fundId);
        }
 
        String nextTriggerDate = entity.getNextTriggerDate();
        if (nextTriggerDate != null) {
            stmt.bindString(4, nextTriggerDate);
        }
 
        String fundCode = entity.getFundCode();
        if (fundCode != null) {
            stmt.bindString(5, fundCode);
        }
 
        Integer investCount = entity.getInvestCount();
        if (investCount != null) {
            stmt.bindLong(6, investCount);
        }
 
        String totalTradeAmount = entity.getTotalTradeAmount();
        if (totalTradeAmount != null) {
            stmt.bindString(7, totalTradeAmount);
        }
 
        String fundStatus = entity.getFundStatus();
        if (fundStatus != null) {
            stmt.bindString(8, fundStatus);
        }
 
        String addTime = entity.getAddTime();
        if (addTime != null) {
            stmt.bindString(9, addTime);
        }
 
        String shareType = entity.getShareType();
        if (shareType != null) {
            stmt.bindString(10, shareType);
        }
 
        Integer tradeCurrency = entity.getTradeCurrency();
        if (tradeCurrency != null) {
            stmt.bindLong(11, tradeCurrency);
        }
 
        Integer interval = entity.getInterval();
        if (interval != null) {
            stmt.bindLong(12, interval);
        }
 
        Integer intervalTimeUnit = entity.getIntervalTimeUnit();
        if (intervalTimeUnit != null) {
            stmt.bindLong(13, intervalTimeUnit);
        }
 
        Integer sendDay = entity.getSendDay();
        if (sendDay != null) {
            stmt.bindLong(14, sendDay);
        }
 
        String tradeAmount = entity.getTradeAmount();
        if (tradeAmount != null) {
            stmt.bindString(15, tradeAmount);
        }
 
        Integer status = entity.getStatus();
        if (status != null) {
            stmt.bindLong(16, status);
        }
 
        String fundName = entity.getFundName();
        if (fundName != null) {
            stmt.bindString(17, fundName);
        }
 
        String paymentNo = entity.getPaymentNo();
        if (paymentNo != null) {
            stmt.bindString(18, paymentNo);
        }
 
        String bankName = entity.getBankName();
        if (bankName != null) {
            stmt.bindString(19, bankName);
        }
 
        String investPlanId = entity.getInvestPlanId();
        if (investPlanId != null) {
            stmt.bindString(20, investPlanId);
        }
 
        String updateTime = entity.getUpdateTime();
        if (updateTime != null) {
            stmt.bindString(21, updateTime);
        }
 
        String investPlanCreatedTime = entity.getInvestPlanCreatedTime();
        if (investPlanCreatedTime != null) {
            stmt.bindString(22, investPlanCreatedTime);
        }
 
        String investPlanUpdatedTime = entity.getInvestPlanUpdatedTime();
        if (investPlanUpdatedTime != null) {
            stmt.bindString(23, investPlanUpdatedTime);
        }
 
        String investPlanPausedTime = entity.getInvestPlanPausedTime();
        if (investPlanPausedTime != null) {
            stmt.bindString(24, investPlanPausedTime);
        }
 
        String investPlanResumedTime = entity.getInvestPlanResumedTime();
        if (investPlanResumedTime != null) {
            stmt.bindString(25, investPlanResumedTime);
        }
 
        String investPlanTerminatedTime = entity.getInvestPlanTerminatedTime();
        if (investPlanTerminatedTime != null) {
            stmt.bindString(26, investPlanTerminatedTime);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is the cursor index of this entity's first column, so for a row whose columns
        // start at index 5 the key is read from column 5. A NULL key comes back as null rather
        // than 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public FundPurchasePlanList readEntity(Cursor cursor, int offset) {
        // Arguments are passed to the constructor positionally, so their order must match its
        // parameter list exactly. Each column is tested with isNull first because getInt, getLong
        // and getString on a NULL column cannot return a null Integer or Long; the check is what
        // keeps NULL as null instead of a number.
        FundPurchasePlanList entity = new FundPurchasePlanList( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // purchaseId
            cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1), // uid
            cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2), // fundId
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // nextTriggerDate
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // fundCode
            cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5), // investCount
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // totalTradeAmount
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // fundStatus
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // addTime
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // shareType
            cursor.isNull(offset + 10) ? null : cursor.getInt(offset + 10), // tradeCurrency
            cursor.isNull(offset + 11) ? null : cursor.getInt(offset + 11), // interval
            cursor.isNull(offset + 12) ? null : cursor.getInt(offset + 12), // intervalTimeUnit
            cursor.isNull(offset + 13) ? null : cursor.getInt(offset + 13), // sendDay
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // tradeAmount
            cursor.isNull(offset + 15) ? null : cursor.getInt(offset + 15), // status
            cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16), // fundName
            cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17), // paymentNo
            cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18), // bankName
            cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19), // investPlanId
            cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20), // updateTime
            cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21), // investPlanCreatedTime
            cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22), // investPlanUpdatedTime
            cursor.isNull(offset + 23) ? null : cursor.getString(offset + 23), // investPlanPausedTime
            cursor.isNull(offset + 24) ? null : cursor.getString(offset + 24), // investPlanResumedTime
            cursor.isNull(offset + 25) ? null : cursor.getString(offset + 25) // investPlanTerminatedTime
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, FundPurchasePlanList entity, int offset) {
        // Overwrites every field of an existing entity, nulls included, so no value from the
        // entity's earlier state survives the reload.
        entity.setPurchaseId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setUid(cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1));
        entity.setFundId(cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2));
        entity.setNextTriggerDate(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setFundCode(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setInvestCount(cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5));
        entity.setTotalTradeAmount(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setFundStatus(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setAddTime(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setShareType(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setTradeCurrency(cursor.isNull(offset + 10) ? null : cursor.getInt(offset + 10));
        entity.setInterval(cursor.isNull(offset + 11) ? null : cursor.getInt(offset + 11));
        entity.setIntervalTimeUnit(cursor.isNull(offset + 12) ? null : cursor.getInt(offset + 12));
        entity.setSendDay(cursor.isNull(offset + 13) ? null : cursor.getInt(offset + 13));
        entity.setTradeAmount(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setStatus(cursor.isNull(offset + 15) ? null : cursor.getInt(offset + 15));
        entity.setFundName(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
        entity.setPaymentNo(cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17));
        entity.setBankName(cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18));
        entity.setInvestPlanId(cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19));
        entity.setUpdateTime(cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20));
        entity.setInvestPlanCreatedTime(cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21));
        entity.setInvestPlanUpdatedTime(cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22));
        entity.setInvestPlanPausedTime(cursor.isNull(offset + 23) ? null : cursor.getString(offset + 23));
        entity.setInvestPlanResumedTime(cursor.isNull(offset + 24) ? null : cursor.getString(offset + 24));
        entity.setInvestPlanTerminatedTime(cursor.isNull(offset + 25) ? null : cursor.getString(offset + 25));
     }
    
    /**
     * After an insert the row id is written into purchaseId; since purchase_id aliases the rowid,
     * the two are the same number (for example, inserting with a null key into a table whose
     * largest id is 41 usually yields 42).
     */
    @Override
    protected final Long updateKeyAfterInsert(FundPurchasePlanList entity, long rowId) {
        entity.setPurchaseId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(FundPurchasePlanList entity) {
        // A null entity yields a null key rather than an exception.
        if(entity != null) {
            return entity.getPurchaseId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(FundPurchasePlanList entity) {
        // Unlike getKey, this dereferences entity directly, so callers must pass a non-null
        // entity; it returns false only while purchaseId has not yet been set, either by the
        // caller or by an insert.
        return entity.getPurchaseId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true allows the base class to run update statements against existing rows of
        // this entity type.
        return true;
    }
    
}
