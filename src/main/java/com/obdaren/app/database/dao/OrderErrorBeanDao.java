/*
 * Maps OrderErrorBean objects to rows of the order_error_bean SQLite table through greenDAO's
 * AbstractDao, which calls the overrides here to bind values on writes and to build entities from
 * cursor rows. On writes, bindValues puts the eight fields into a prepared statement in the column
 * order set by createTable. On reads, readEntity and readKey take columns in that same order,
 * starting at an offset the caller supplies. After an insert, the base class passes the new row id
 * to updateKeyAfterInsert, which stores it in localid so that getKey and hasKey can tell stored
 * entities from new ones. The Properties ordinals, the CREATE TABLE columns, the bind indices and
 * the cursor indices must change together.
 */
package com.obdaren.app.database.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;

import com.obdaren.app.database.bean.OrderErrorBean;

/** 
 * DAO for table "order_error_bean".
*/
public class OrderErrorBeanDao extends AbstractDao<OrderErrorBean, Long> {

    /**
     * The SQL strings in createTable and dropTable repeat this name in quotes rather than using
     * the constant, so a rename must touch all three places.
     */
    public static final String TABLENAME = "order_error_bean";

    /**
     * Properties of entity OrderErrorBean.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each Property takes its ordinal, Java type, field name, primary-key flag and column
         * name. The ordinal is the cursor index relative to the offset, and the bind index is
         * ordinal + 1, so uid has ordinal 7 and binds as parameter 8.
         */
        public final static Property Localid = new Property(0, Long.class, "localid", true, "localid");
        /**
         * Column names use underscores where field names do not (orderId is stored as order_id),
         * so raw SQL must use the column name, not the field name.
         */
        public final static Property OrderId = new Property(1, String.class, "orderId", false, "order_id");
        public final static Property OrderTradeDate = new Property(2, String.class, "orderTradeDate", false, "order_trade_date");
        public final static Property InvestPlanId = new Property(3, String.class, "investPlanId", false, "invest_plan_id");
        public final static Property FundCode = new Property(4, String.class, "fundCode", false, "fund_code");
        public final static Property FundName = new Property(5, String.class, "fundName", false, "fund_name");
        /**
         * isShow is the only primitive field, matching its NOT NULL column: it is always bound and
         * is read without a null check.
         */
        public final static Property IsShow = new Property(6, int.class, "isShow", false, "is_show");
        public final static Property Uid = new Property(7, String.class, "uid", false, "uid");
    }


    public OrderErrorBeanDao(DaoConfig config) {
        super(config);
    }
    
    public OrderErrorBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, the statement is a no-op on an existing table. With false, an
        // existing table makes execSQL fail.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // localid is INTEGER PRIMARY KEY, so it aliases the SQLite rowid. AUTOINCREMENT also stops
        // SQLite from reusing a deleted id: if rows 1 to 5 exist and row 5 is deleted, the next
        // insert still gets 6.
        db.execSQL("CREATE TABLE " + constraint + "\"order_error_bean\" (" + //
                "\"localid\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: localid
                "\"order_id\" TEXT," + // 1: orderId
                "\"order_trade_date\" TEXT," + // 2: orderTradeDate
                "\"invest_plan_id\" TEXT," + // 3: investPlanId
                "\"fund_code\" TEXT," + // 4: fundCode
                "\"fund_name\" TEXT," + // 5: fundName
                "\"is_show\" INTEGER NOT NULL ," + // 6: isShow
                "\"uid\" TEXT);"); // 7: uid
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists true, a missing table is not an error; either way every stored row is
        // lost.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"order_error_bean\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, OrderErrorBean entity) {
        // Clearing first resets every parameter to NULL. A field skipped below because it is null
        // is therefore stored as NULL, not as a value left over from an earlier entity bound on
        // the same statement.
        stmt.clearBindings();
 
        Long localid = entity.getLocalid();
        // A null localid leaves parameter 1 NULL, so SQLite picks the next rowid, which
        // updateKeyAfterInsert then copies back.
        if (localid != null) {
            stmt.bindLong(1, localid);
        }
 
        String orderId = entity.getOrderId();
        if (orderId != null) {
            stmt.bindString(2, orderId);
        }
 
        String orderTradeDate = entity.getOrderTradeDate();
        if (orderTradeDate != null) {
            stmt.bindString(3, orderTradeDate);
        }
 
        String investPlanId = entity.getInvestPlanId();
        if (investPlanId != null) {
            stmt.bindString(4, investPlanId);
        }
 
        String fundCode = entity.getFundCode();
        if (fundCode != null) {
            stmt.bindString(5, fundCode);
        }
 
        String fundName = entity.getFundName();
        if (fundName != null) {
            stmt.bindString(6, fundName);
        }
        // Bound without a check because getIsShow returns a primitive; the NOT NULL column could
        // not accept a skipped parameter anyway.
        stmt.bindLong(7, entity.getIsShow());
 
        String uid = entity.getUid();
        if (uid != null) {
            stmt.bindString(8, uid);
        }
    }

    /**
     * Repeats the bindings of the DatabaseStatement overload for Android's SQLiteStatement. The
     * two bodies must stay identical, or rows written by one path would differ from those written
     * by the other.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, OrderErrorBean entity) {
        stmt.clearBindings();
 
        Long localid = entity.getLocalid();
        if (localid != null) {
            stmt.bindLong(1, localid);
        }
 
        String orderId = entity.getOrderId();
        if (orderId != null) {
            stmt.bindString(2, orderId);
        }
 
        String orderTradeDate = entity.getOrderTradeDate();
        if (orderTradeDate != null) {
            stmt.bindString(3, orderTradeDate);
        }
 
        String investPlanId = entity.getInvestPlanId();
        if (investPlanId != null) {
            stmt.bindString(4, investPlanId);
        }
 
        String fundCode = entity.getFundCode();
        if (fundCode != null) {
            stmt.bindString(5, fundCode);
        }
 
        String fundName = entity.getFundName();
        if (fundName != null) {
            stmt.bindString(6, fundName);
        }
        stmt.bindLong(7, entity.getIsShow());
 
        String uid = entity.getUid();
        if (uid != null) {
            stmt.bindString(8, uid);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads only the key column at offset + 0; a NULL there gives null, not 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public OrderErrorBean readEntity(Cursor cursor, int offset) {
        // Constructor arguments follow the Properties ordinals. With offset 3, localid comes from
        // cursor index 3 and uid from index 10.
        OrderErrorBean entity = new OrderErrorBean( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // localid
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // orderId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // orderTradeDate
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // investPlanId
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // fundCode
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // fundName
            cursor.getInt(offset + 6), // isShow
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7) // uid
        );
        return entity;
    }
     
    /**
     * Overwrites every field of an existing instance, key included, so an object already held
     * elsewhere shows the stored values without being replaced.
     */
    @Override
    public void readEntity(Cursor cursor, OrderErrorBean entity, int offset) {
        entity.setLocalid(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setOrderId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setOrderTradeDate(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setInvestPlanId(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setFundCode(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setFundName(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        // No isNull check here, as in the constructing overload, because the column is declared
        // NOT NULL.
        entity.setIsShow(cursor.getInt(offset + 6));
        entity.setUid(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(OrderErrorBean entity, long rowId) {
        // rowId is the value SQLite assigned, and because localid aliases the rowid it equals the
        // new key; storing it lets later updates and deletes find this row.
        entity.setLocalid(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(OrderErrorBean entity) {
        // Returns null for a null entity, whereas hasKey dereferences its argument and so needs a
        // non-null entity.
        if(entity != null) {
            return entity.getLocalid();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(OrderErrorBean entity) {
        // Only a set localid marks an entity as stored. A row read back from the table always has
        // one, because a rowid alias column cannot hold NULL.
        return entity.getLocalid() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Tells the base class that entity objects can be changed in place, which the key
        // write-back and the refilling readEntity depend on.
        return true;
    }
    
}
