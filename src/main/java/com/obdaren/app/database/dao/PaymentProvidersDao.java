/*
 * Maps PaymentProviders objects to rows of the ptop_payment_providers table through greenDAO's
 * AbstractDao, which calls these overrides to bind values on writes and to build or refill
 * entities from cursor rows. The eleven columns keep one order across four places: the Properties
 * ordinals, the CREATE TABLE statement, the 1-based bind indices and the offset-based cursor
 * reads, so any column change must be made in all of them. Every field, key included, is a
 * nullable object: it is written as NULL when absent and read back as null. The id column aliases
 * the SQLite rowid; after an insert, updateKeyAfterInsert stores the row id in the entity, where
 * getKey and hasKey read it.
 */
package com.obdaren.app.database.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;

import com.obdaren.app.database.bean.PaymentProviders;

/** 
 * DAO for table "ptop_payment_providers".
*/
public class PaymentProvidersDao extends AbstractDao<PaymentProviders, Long> {

    /**
     * createTable and dropTable spell the same name out in quoted SQL instead of using this
     * constant, so a rename must change all three.
     */
    public static final String TABLENAME = "ptop_payment_providers";

    /**
     * Properties of entity PaymentProviders.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 marks the key. Every bind index is its ordinal + 1, so maxPayNumDay, ordinal
         * 10, is parameter 11.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "id");
        /**
         * Column names use underscores (bankName is stored as bank_name), so raw SQL must use the
         * column name.
         */
        public final static Property BankName = new Property(1, String.class, "bankName", false, "bank_name");
        public final static Property BankColor = new Property(2, String.class, "bankColor", false, "bank_color");
        public final static Property BankPic = new Property(3, String.class, "bankPic", false, "bank_pic");
        public final static Property Limitdesc = new Property(4, String.class, "limitdesc", false, "limitdesc");
        /**
         * type and maxPayNumDay are boxed Integers, so they can hold null and are bound only when
         * set.
         */
        public final static Property Type = new Property(5, Integer.class, "type", false, "type");
        public final static Property PayType = new Property(6, String.class, "payType", false, "pay_type");
        /**
         * The three amount limits are TEXT columns, so SQL comparisons and ORDER BY on them
         * compare characters, and '100' sorts before '20'. This DAO stores and returns the strings
         * unchanged.
         */
        public final static Property MaxPayAmountTxn = new Property(7, String.class, "maxPayAmountTxn", false, "max_pay_amount_txn");
        public final static Property MaxPayAmountDay = new Property(8, String.class, "maxPayAmountDay", false, "max_pay_amount_day");
        public final static Property MaxPayAmountMonth = new Property(9, String.class, "maxPayAmountMonth", false, "max_pay_amount_month");
        public final static Property MaxPayNumDay = new Property(10, Integer.class, "maxPayNumDay", false, "max_pay_num_day");
    }


    public PaymentProvidersDao(DaoConfig config) {
        super(config);
    }
    
    public PaymentProvidersDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, the statement is a no-op on an existing table; with false, an
        // existing table makes it fail.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // id is INTEGER PRIMARY KEY without AUTOINCREMENT, so an insert with a null id gets one
        // more than the largest id present. If rows 1 to 5 exist and row 5 is deleted, the next
        // such insert gets 5 again. A plain insert with an id already in use violates the key.
        db.execSQL("CREATE TABLE " + constraint + "\"ptop_payment_providers\" (" + //
                "\"id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"bank_name\" TEXT," + // 1: bankName
                "\"bank_color\" TEXT," + // 2: bankColor
                "\"bank_pic\" TEXT," + // 3: bankPic
                "\"limitdesc\" TEXT," + // 4: limitdesc
                "\"type\" INTEGER," + // 5: type
                "\"pay_type\" TEXT," + // 6: payType
                "\"max_pay_amount_txn\" TEXT," + // 7: maxPayAmountTxn
                "\"max_pay_amount_day\" TEXT," + // 8: maxPayAmountDay
                "\"max_pay_amount_month\" TEXT," + // 9: maxPayAmountMonth
                "\"max_pay_num_day\" INTEGER);"); // 10: maxPayNumDay
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists true, a missing table is not an error; in both cases all stored rows are
        // gone afterwards.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"ptop_payment_providers\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, PaymentProviders entity) {
        // Resets every parameter to NULL first, so a null field skipped below is stored as NULL
        // instead of keeping a value bound for a previous entity on the same statement.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // A null id leaves parameter 1 NULL so SQLite assigns one; a set id is written exactly as
        // given.
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String bankName = entity.getBankName();
        if (bankName != null) {
            stmt.bindString(2, bankName);
        }
 
        String bankColor = entity.getBankColor();
        if (bankColor != null) {
            stmt.bindString(3, bankColor);
        }
 
        String bankPic = entity.getBankPic();
        if (bankPic != null) {
            stmt.bindString(4, bankPic);
        }
 
        String limitdesc = entity.getLimitdesc();
        if (limitdesc != null) {
            stmt.bindString(5, limitdesc);
        }
 
        Integer type = entity.getType();
        if (type != null) {
            // The Integer is unboxed and widened to long for bindLong; every int fits, so no range
            // check is needed.
            stmt.bindLong(6, type);
        }
 
        String payType = entity.getPayType();
        if (payType != null) {
            stmt.bindString(7, payType);
        }
 
        String maxPayAmountTxn = entity.getMaxPayAmountTxn();
        if (maxPayAmountTxn != null) {
            stmt.bindString(8, maxPayAmountTxn);
        }
 
        String maxPayAmountDay = entity.getMaxPayAmountDay();
        if (maxPayAmountDay != null) {
            stmt.bindString(9, maxPayAmountDay);
        }
 
        String maxPayAmountMonth = entity.getMaxPayAmountMonth();
        if (maxPayAmountMonth != null) {
            stmt.bindString(10, maxPayAmountMonth);
        }
 
        Integer maxPayNumDay = entity.getMaxPayNumDay();
        if (maxPayNumDay != null) {
            // maxPayNumDay is the last parameter, 11, and must stay the final column in
            // createTable and Properties as well.
            stmt.bindLong(11, maxPayNumDay);
        }
    }

    /**
     * Repeats the DatabaseStatement bindings for Android's SQLiteStatement. The indices must stay
     * identical in both overloads, or the two write paths would store different rows.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, PaymentProviders entity) {
        // SQLiteStatement keeps its bindings between executions until cleared, so this reset
        // matters here just as in the other overload.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String bankName = entity.getBankName();
        if (bankName != null) {
            stmt.bindString(2, bankName);
        }
 
        String bankColor = entity.getBankColor();
        if (bankColor != null) {
            stmt.bindString(3, bankColor);
        }
 
        String bankPic = entity.getBankPic();
        if (bankPic != null) {
            stmt.bindString(4, bankPic);
        }
 
        String limitdesc = entity.getLimitdesc();
        if (limitdesc != null) {
            stmt.bindString(5, limitdesc);
        }
 
        Integer type = entity.getType();
        if (type != null) {
            stmt.bindLong(6, type);
        }
 
        String payType = entity.getPayType();
        if (payType != null) {
            stmt.bindString(7, payType);
        }
 
        String maxPayAmountTxn = entity.getMaxPayAmountTxn();
        if (maxPayAmountTxn != null) {
            stmt.bindString(8, maxPayAmountTxn);
        }
 
        String maxPayAmountDay = entity.getMaxPayAmountDay();
        if (maxPayAmountDay != null) {
            stmt.bindString(9, maxPayAmountDay);
        }
 
        String maxPayAmountMonth = entity.getMaxPayAmountMonth();
        if (maxPayAmountMonth != null) {
            stmt.bindString(10, maxPayAmountMonth);
        }
 
        Integer maxPayNumDay = entity.getMaxPayNumDay();
        if (maxPayNumDay != null) {
            stmt.bindLong(11, maxPayNumDay);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads just the key column at offset + 0, returning null for NULL rather than 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public PaymentProviders readEntity(Cursor cursor, int offset) {
        // Constructor arguments follow the Properties ordinals. With offset 4, id is read from
        // cursor index 4 and maxPayNumDay from index 14.
        PaymentProviders entity = new PaymentProviders( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // bankName
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // bankColor
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // bankPic
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // limitdesc
            cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5), // type
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // payType
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // maxPayAmountTxn
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // maxPayAmountDay
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // maxPayAmountMonth
            cursor.isNull(offset + 10) ? null : cursor.getInt(offset + 10) // maxPayNumDay
        );
        return entity;
    }
     
    /**
     * Overwrites every field of an existing instance, key included, so an object already in use
     * shows the stored row without being replaced.
     */
    @Override
    public void readEntity(Cursor cursor, PaymentProviders entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setBankName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setBankColor(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setBankPic(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setLimitdesc(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        // getInt is reached only when isNull is false, so a NULL type or maxPayNumDay stays null
        // instead of becoming a number.
        entity.setType(cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5));
        entity.setPayType(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setMaxPayAmountTxn(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setMaxPayAmountDay(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setMaxPayAmountMonth(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setMaxPayNumDay(cursor.isNull(offset + 10) ? null : cursor.getInt(offset + 10));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(PaymentProviders entity, long rowId) {
        // rowId is the rowid SQLite gave the row. Because id aliases the rowid, it equals the
        // stored key, including when the entity came in with a null id.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(PaymentProviders entity) {
        // Returns null for a null entity, while hasKey dereferences its argument and needs a
        // non-null one.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(PaymentProviders entity) {
        // A null id marks an entity as not yet stored. The id column aliases the rowid, so it
        // never reads back as NULL.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Tells the base class that entity objects can be changed in place, which
        // updateKeyAfterInsert and the refilling readEntity rely on.
        return true;
    }
    
}
