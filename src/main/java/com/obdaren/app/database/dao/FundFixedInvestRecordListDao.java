/*
 * Stores FundFixedInvestRecordList objects as rows of fund_fixed_invest_record_list, with
 * greenDAO's AbstractDao calling the methods here. They create and drop the table, bind an
 * entity's 21 fields into insert and update statements, and turn cursor rows back into entities. A
 * single column order, the Properties ordinals 0 to 20, ties them together: field i is bind
 * parameter i + 1 and cursor column offset + i, and createTable declares the columns in that
 * order. The key is the Long recordId, which updateKeyAfterInsert fills in after an insert.
 */
package com.obdaren.app.database.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;

import com.obdaren.app.database.bean.FundFixedInvestRecordList;

/** 
 * DAO for table "fund_fixed_invest_record_list".
*/
public class FundFixedInvestRecordListDao extends AbstractDao<FundFixedInvestRecordList, Long> {

    /**
     * Must match the quoted table name written out in createTable and dropTable.
     */
    public static final String TABLENAME = "fund_fixed_invest_record_list";

    /**
     * Properties of entity FundFixedInvestRecordList.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 and the only property flagged as primary key; its Long type is the DAO's key
         * type.
         */
        public final static Property RecordId = new Property(0, Long.class, "recordId", true, "record_id");
        /**
         * purchaseId and uid are plain nullable integer columns; the schema enforces no uniqueness
         * and no link to another table.
         */
        public final static Property PurchaseId = new Property(1, Integer.class, "purchaseId", false, "purchase_id");
        public final static Property Uid = new Property(2, Integer.class, "uid", false, "uid");
        public final static Property FundOrderCode = new Property(3, String.class, "fundOrderCode", false, "fund_order_code");
        /**
         * The date-like fields are Strings stored as TEXT; this DAO enforces no format on them.
         */
        public final static Property OrderCreatedOn = new Property(4, String.class, "orderCreatedOn", false, "order_created_on");
        public final static Property OrderTradeDate = new Property(5, String.class, "orderTradeDate", false, "order_trade_date");
        public final static Property OrderConfirmDate = new Property(6, String.class, "orderConfirmDate", false, "order_confirm_date");
        /**
         * tradeAmount, successAmount, fee, tradeShare, successShare and confirmNav are kept as
         * String in TEXT columns, so values come back exactly as written; numeric use needs
         * parsing by the caller.
         */
        public final static Property TradeAmount = new Property(7, String.class, "tradeAmount", false, "trade_amount");
        public final static Property SuccessAmount = new Property(8, String.class, "successAmount", false, "success_amount");
        public final static Property Fee = new Property(9, String.class, "fee", false, "fee");
        /**
         * confirmStatus, payStatus and cancelable are Integer properties in INTEGER columns, bound
         * with bindLong and read with getInt.
         */
        public final static Property ConfirmStatus = new Property(10, Integer.class, "confirmStatus", false, "confirm_status");
        public final static Property PayStatus = new Property(11, Integer.class, "payStatus", false, "pay_status");
        public final static Property TradeShare = new Property(12, String.class, "tradeShare", false, "trade_share");
        /**
         * fundId is text, unlike the integer purchaseId and uid.
         */
        public final static Property FundId = new Property(13, String.class, "fundId", false, "fund_id");
        public final static Property SuccessShare = new Property(14, String.class, "successShare", false, "success_share");
        public final static Property Cancelable = new Property(15, Integer.class, "cancelable", false, "cancelable");
        public final static Property OrderCancelledOn = new Property(16, String.class, "orderCancelledOn", false, "order_cancelled_on");
        public final static Property ProtocolNumber = new Property(17, String.class, "protocolNumber", false, "protocol_number");
        public final static Property ConfirmNav = new Property(18, String.class, "confirmNav", false, "confirm_nav");
        public final static Property ErrorCode = new Property(19, String.class, "errorCode", false, "error_code");
        public final static Property ErrorMessage = new Property(20, String.class, "errorMessage", false, "error_message");
    }


    /**
     * Builds the DAO from its table configuration alone, with no owning session.
     */
    public FundFixedInvestRecordListDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * Takes the owning session along with the table configuration.
     */
    public FundFixedInvestRecordListDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, an existing table makes the statement a no-op; with false, a
        // repeated call fails. No index is created, so queries filtering on any column other than
        // record_id read the whole table.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // record_id is INTEGER PRIMARY KEY without AUTOINCREMENT, so SQLite gives a new row one
        // more than the current largest key and may reuse numbers: with keys 1 to 8, deleting 8
        // and inserting a row with a null recordId gives 8 again. Column order must match the
        // Properties ordinals.
        db.execSQL("CREATE TABLE " + constraint + "\"fund_fixed_invest_record_list\" (" + //
                "\"record_id\" INTEGER PRIMARY KEY ," + // 0: recordId
                "\"purchase_id\" INTEGER," + // 1: purchaseId
                "\"uid\" INTEGER," + // 2: uid
                "\"fund_order_code\" TEXT," + // 3: fundOrderCode
                "\"order_created_on\" TEXT," + // 4: orderCreatedOn
                "\"order_trade_date\" TEXT," + // 5: orderTradeDate
                "\"order_confirm_date\" TEXT," + // 6: orderConfirmDate
                "\"trade_amount\" TEXT," + // 7: tradeAmount
                "\"success_amount\" TEXT," + // 8: successAmount
                "\"fee\" TEXT," + // 9: fee
                "\"confirm_status\" INTEGER," + // 10: confirmStatus
                "\"pay_status\" INTEGER," + // 11: payStatus
                "\"trade_share\" TEXT," + // 12: tradeShare
                "\"fund_id\" TEXT," + // 13: fundId
                "\"success_share\" TEXT," + // 14: successShare
                "\"cancelable\" INTEGER," + // 15: cancelable
                "\"order_cancelled_on\" TEXT," + // 16: orderCancelledOn
                "\"protocol_number\" TEXT," + // 17: protocolNumber
                "\"confirm_nav\" TEXT," + // 18: confirmNav
                "\"error_code\" TEXT," + // 19: errorCode
                "\"error_message\" TEXT);"); // 20: errorMessage
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists true, dropping a missing table is a no-op; with false the statement fails
        // when the table is absent.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"fund_fixed_invest_record_list\"";
        db.execSQL(sql);
    }

    /**
     * Fills a statement through greenDAO's Database abstraction. The SQLiteStatement overload
     * below must bind the same fields at the same indices.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, FundFixedInvestRecordList entity) {
        // Resets every parameter to NULL first, so a field that is null here and skipped below is
        // stored as NULL instead of a value left from an earlier entity on a reused statement.
        stmt.clearBindings();
 
        // recordId goes to parameter 1. When it is null it stays unbound, so an insert writes NULL
        // into the INTEGER PRIMARY KEY and SQLite assigns the next row id.
        Long recordId = entity.getRecordId();
        if (recordId != null) {
            stmt.bindLong(1, recordId);
        }
 
        Integer purchaseId = entity.getPurchaseId();
        if (purchaseId != null) {
            // The Integer is unboxed and widened to long; readEntity narrows it back with getInt.
            stmt.bindLong(2, purchaseId);
        }
 
        Integer uid = entity.getUid();
        if (uid != null) {
            stmt.bindLong(3, uid);
        }
 
        String fundOrderCode = entity.getFundOrderCode();
        if (fundOrderCode != null) {
            stmt.bindString(4, fundOrderCode);
        }
 
        String orderCreatedOn = entity.getOrderCreatedOn();
        if (orderCreatedOn != null) {
            stmt.bindString(5, orderCreatedOn);
        }
 
        String orderTradeDate = entity.getOrderTradeDate();
        if (orderTradeDate != null) {
            stmt.bindString(6, orderTradeDate);
        }
 
        String orderConfirmDate = entity.getOrderConfirmDate();
        if (orderConfirmDate != null) {
            stmt.bindString(7, orderConfirmDate);
        }
 
        String tradeAmount = entity.getTradeAmount();
        if (tradeAmount != null) {
            stmt.bindString(8, tradeAmount);
        }
 
        String successAmount = entity.getSuccessAmount();
        if (successAmount != null) {
            stmt.bindString(9, successAmount);
        }
 
        String fee = entity.getFee();
        if (fee != null) {
            stmt.bindString(10, fee);
        }
 
        Integer confirmStatus = entity.getConfirmStatus();
        if (confirmStatus != null) {
            // Parameter 11 is ordinal 10 plus one; every bind index in this method follows that
            // rule.
            stmt.bindLong(11, confirmStatus);
        }
 
        Integer payStatus = entity.getPayStatus();
        if (payStatus != null) {
            stmt.bindLong(12, payStatus);
        }
 
        String tradeShare = entity.getTradeShare();
        if (tradeShare != null) {
            stmt.bindString(13, tradeShare);
        }
 
        String fundId = entity.getFundId();
        if (fundId != null) {
            stmt.bindString(14, fundId);
        }
 
        String successShare = entity.getSuccessShare();
        if (successShare != null) {
            stmt.bindString(15, successShare);
        }
 
        Integer cancelable = entity.getCancelable();
        if (cancelable != null) {
            stmt.bindLong(16, cancelable);
        }
 
        String orderCancelledOn = entity.getOrderCancelledOn();
        if (orderCancelledOn != null) {
            stmt.bindString(17, orderCancelledOn);
        }
 
        String protocolNumber = entity.getProtocolNumber();
        if (protocolNumber != null) {
            stmt.bindString(18, protocolNumber);
        }
 
        String confirmNav = entity.getConfirmNav();
        if (confirmNav != null) {
            stmt.bindString(19, confirmNav);
        }
 
        String errorCode = entity.getErrorCode();
        if (errorCode != null) {
            stmt.bindString(20, errorCode);
        }
 
        String errorMessage = entity.getErrorMessage();
        if (errorMessage != null) {
            // Parameter 21, the highest, belongs to ordinal 20; a column added after it would take
            // index 22 here and in the other overload.
            stmt.bindString(21, errorMessage);
        }
    }

    /**
     * Same bindings as the DatabaseStatement overload, for the native Android statement type; a
     * change to one must be made in the other.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, FundFixedInvestRecordList entity) {
        // Resets all parameters to NULL so that skipped null fields are stored as NULL.
        stmt.clearBindings();
 
        Long recordId = entity.getRecordId();
        if (recordId != null) {
            stmt.bindLong(1, recordId);
        }
 
        Integer purchaseId = entity.getPurchaseId();
        if (purchaseId != null) {
            stmt.bindLong(2, purchaseId);
        }
 
        Integer uid = entity.getUid();
        if (uid != null) {
            stmt.bindLong(3, uid);
        }
 
        String fundOrderCode = entity.getFundOrderCode();
        if (fundOrderCode != null) {
            stmt.bindString(4, fundOrderCode);
        }
 
        String orderCreatedOn = entity.getOrderCreatedOn();
        if (orderCreatedOn != null) {
            stmt.bindString(5, orderCreatedOn);
        }
 
        String orderTradeDate = entity.getOrderTradeDate();
        if (orderTradeDate != null) {
            stmt.bindString(6, orderTradeDate);
        }
 
        String orderConfirmDate = entity.getOrderConfirmDate();
        if (orderConfirmDate != null) {
            stmt.bindString(7, orderConfirmDate);
        }
 
        String tradeAmount = entity.getTradeAmount();
        if (tradeAmount != null) {
            stmt.bindString(8, tradeAmount);
        }
 
        String successAmount = entity.getSuccessAmount();
        if (successAmount != null) {
            stmt.bindString(9, successAmount);
        }
 
        String fee = entity.getFee();
        if (fee != null) {
            stmt.bindString(10, fee);
        }
 
        Integer confirmStatus = entity.getConfirmStatus();
        if (confirmStatus != null) {
            stmt.bindLong(11, confirmStatus);
        }
 
        Integer payStatus = entity.getPayStatus();
        if (payStatus != null) {
            stmt.bindLong(12, payStatus);
        }
 
        String tradeShare = entity.getTradeShare();
        if (tradeShare != null) {
            stmt.bindString(13, tradeShare);
        }
 
        String fundId = entity.getFundId();
        if (fundId != null) {
            stmt.bindString(14, fundId);
        }
 
        String successShare = entity.getSuccessShare();
        if (successShare != null) {
            stmt.bindString(15, successShare);
        }
 
        Integer cancelable = entity.getCancelable();
        if (cancelable != null) {
            stmt.bindLong(16, cancelable);
        }
 
        String orderCancelledOn = entity.getOrderCancelledOn();
        if (orderCancelledOn != null) {
            stmt.bindString(17, orderCancelledOn);
        }
 
        String protocolNumber = entity.getProtocolNumber();
        if (protocolNumber != null) {
            stmt.bindString(18, protocolNumber);
        }
 
        String confirmNav = entity.getConfirmNav();
        if (confirmNav != null) {
            stmt.bindString(19, confirmNav);
        }
 
        String errorCode = entity.getErrorCode();
        if (errorCode != null) {
            stmt.bindString(20, errorCode);
        }
 
        String errorMessage = entity.getErrorMessage();
        if (errorMessage != null) {
            stmt.bindString(21, errorMessage);
        }
    }

    /**
     * Reads only the key column at offset, so the base class can identify a row without building
     * the entity; a NULL column gives null.
     */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /**
     * Builds a new entity with constructor arguments in column order, argument i coming from
     * column offset + i. With offset 0, confirmStatus (ordinal 10) is read with getInt from column
     * 10 and errorMessage (ordinal 20) with getString from column 20. Each NULL column yields a
     * null field.
     */
    @Override
    public FundFixedInvestRecordList readEntity(Cursor cursor, int offset) {
        FundFixedInvestRecordList entity = new FundFixedInvestRecordList( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // recordId
            cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1), // purchaseId
            cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2), // uid
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // fundOrderCode
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // orderCreatedOn
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // orderTradeDate
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // orderConfirmDate
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // tradeAmount
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // successAmount
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // fee
            cursor.isNull(offset + 10) ? null : cursor.getInt(offset + 10), // confirmStatus
            cursor.isNull(offset + 11) ? null : cursor.getInt(offset + 11), // payStatus
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // tradeShare
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // fundId
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // successShare
            cursor.isNull(offset + 15) ? null : cursor.getInt(offset + 15), // cancelable
            cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16), // orderCancelledOn
            cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17), // protocolNumber
            cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18), // confirmNav
            cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19), // errorCode
            cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20) // errorMessage
        );
        return entity;
    }
     
    /**
     * Overwrites every field of an existing entity from the row, nulls included, so no field keeps
     * a stale value; it uses the same offset + ordinal layout as the constructor form.
     */
    @Override
    public void readEntity(Cursor cursor, FundFixedInvestRecordList entity, int offset) {
        entity.setRecordId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setPurchaseId(cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1));
        entity.setUid(cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2));
        entity.setFundOrderCode(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setOrderCreatedOn(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setOrderTradeDate(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setOrderConfirmDate(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setTradeAmount(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setSuccessAmount(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setFee(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setConfirmStatus(cursor.isNull(offset + 10) ? null : cursor.getInt(offset + 10));
        entity.setPayStatus(cursor.isNull(offset + 11) ? null : cursor.getInt(offset + 11));
        entity.setTradeShare(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setFundId(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setSuccessShare(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setCancelable(cursor.isNull(offset + 15) ? null : cursor.getInt(offset + 15));
        entity.setOrderCancelledOn(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
        entity.setProtocolNumber(cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17));
        entity.setConfirmNav(cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18));
        entity.setErrorCode(cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19));
        entity.setErrorMessage(cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20));
     }
    
    /**
     * Receives the row id SQLite returned for the insert. Because record_id is the INTEGER PRIMARY
     * KEY, that row id is the key, so it is set on the entity and returned. Example: inserting
     * with a null recordId when the largest key present is 12 gives rowId 13, which becomes the
     * entity's recordId.
     */
    @Override
    protected final Long updateKeyAfterInsert(FundFixedInvestRecordList entity, long rowId) {
        entity.setRecordId(rowId);
        return rowId;
    }
    
    /**
     * A null entity gives a null key instead of throwing.
     */
    @Override
    public Long getKey(FundFixedInvestRecordList entity) {
        if(entity != null) {
            return entity.getRecordId();
        } else {
            return null;
        }
    }

    /**
     * Unlike getKey, this needs a non-null entity. False means no key is set yet, as before the
     * first insert.
     */
    @Override
    public boolean hasKey(FundFixedInvestRecordList entity) {
        return entity.getRecordId() != null;
    }

    /**
     * True tells the base class that stored rows of this type may be updated, not only inserted
     * and read.
     */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
