/*
 * Maps UserDeal objects to rows of the ptop_user_deal table for greenDAO's AbstractDao, which
 * calls these methods when it inserts, updates, loads and keys entities. Each of the 21 columns
 * has one fixed position, and that position is shared by Properties (ordinal), createTable (column
 * order), both bindValues overloads (parameter index = ordinal + 1) and both readEntity methods
 * (offset + ordinal). A column that is added or moved must therefore change in all of them
 * together. The id column is the key, and a null id on insert lets SQLite pick the row id, which
 * updateKeyAfterInsert then writes back into the entity.
 */
package com.obdaren.app.database.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;

import com.obdaren.app.database.bean.UserDeal;

/** 
 * DAO for table "ptop_user_deal".
*/
public class UserDealDao extends AbstractDao<UserDeal, Long> {

    /**
     * The same table name is written out again as a literal in createTable and dropTable, so
     * renaming the table means changing all three places.
     */
    public static final String TABLENAME = "ptop_user_deal";

    /**
     * Properties of entity UserDeal.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * greenDAO's Property takes ordinal, Java type, property name, primary-key flag and column
         * name in that order; only this property sets the key flag, and ordinal 0 means it is
         * bound to parameter 1 and read at offset + 0.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "id");
        /**
         * Integer properties are declared INTEGER in createTable, widened to long by bindLong when
         * written and read back with getInt.
         */
        public final static Property Uid = new Property(1, Integer.class, "uid", false, "uid");
        public final static Property Bankid = new Property(2, Integer.class, "bankid", false, "bankid");
        public final static Property Cardno = new Property(3, String.class, "cardno", false, "cardno");
        public final static Property Phone = new Property(4, String.class, "phone", false, "phone");
        public final static Property State = new Property(5, Integer.class, "state", false, "state");
        public final static Property Bound = new Property(6, Integer.class, "bound", false, "bound");
        public final static Property Addtime = new Property(7, String.class, "addtime", false, "addtime");
        public final static Property Updatetime = new Property(8, String.class, "updatetime", false, "updatetime");
        public final static Property Type = new Property(9, Integer.class, "type", false, "type");
        public final static Property Cardtype = new Property(10, Integer.class, "cardtype", false, "cardtype");
        /**
         * From here on the column name differs from the property name (bankName is stored as
         * bank_name), and query conditions built from these constants use the column name, so
         * hand-written SQL must use bank_name as well.
         */
        public final static Property BankName = new Property(11, String.class, "bankName", false, "bank_name");
        public final static Property BankColor = new Property(12, String.class, "bankColor", false, "bank_color");
        public final static Property BankPic = new Property(13, String.class, "bankPic", false, "bank_pic");
        public final static Property Limitdesc = new Property(14, String.class, "limitdesc", false, "limitdesc");
        /**
         * The three pay-limit amounts are stored as TEXT, not numbers, so comparing or ordering
         * them in SQL follows string order; for example "900" sorts after "1000".
         */
        public final static Property MaxPayAmountTxn = new Property(15, String.class, "maxPayAmountTxn", false, "max_pay_amount_txn");
        public final static Property MaxPayAmountDay = new Property(16, String.class, "maxPayAmountDay", false, "max_pay_amount_day");
        public final static Property MaxPayAmountMonth = new Property(17, String.class, "maxPayAmountMonth", false, "max_pay_amount_month");
        public final static Property MaxPayNumDay = new Property(18, Integer.class, "maxPayNumDay", false, "max_pay_num_day");
        public final static Property IsRelease = new Property(19, Integer.class, "isRelease", false, "is_release");
        /**
         * Ordinal 20 is the last one, which matches the 21 parameters bound in bindValues and the
         * final offset + 20 read in readEntity.
         */
        public final static Property PaymentMethodId = new Property(20, String.class, "paymentMethodId", false, "payment_method_id");
    }


    public UserDealDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * Hands the session on to AbstractDao along with the table configuration.
     */
    public UserDealDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists the statement does nothing when the table is already present, so it can
        // run again on an existing database without failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Because id is declared INTEGER PRIMARY KEY, SQLite uses it as the row id: a row inserted
        // with a NULL id gets the next free id, and without AUTOINCREMENT an id freed by deleting
        // the highest row can be handed out again.
        db.execSQL("CREATE TABLE " + constraint + "\"ptop_user_deal\" (" + //
                "\"id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"uid\" INTEGER," + // 1: uid
                "\"bankid\" INTEGER," + // 2: bankid
                "\"cardno\" TEXT," + // 3: cardno
                "\"phone\" TEXT," + // 4: phone
                "\"state\" INTEGER," + // 5: state
                "\"bound\" INTEGER," + // 6: bound
                "\"addtime\" TEXT," + // 7: addtime
                "\"updatetime\" TEXT," + // 8: updatetime
                "\"type\" INTEGER," + // 9: type
                "\"cardtype\" INTEGER," + // 10: cardtype
                "\"bank_name\" TEXT," + // 11: bankName
                "\"bank_color\" TEXT," + // 12: bankColor
                "\"bank_pic\" TEXT," + // 13: bankPic
                "\"limitdesc\" TEXT," + // 14: limitdesc
                "\"max_pay_amount_txn\" TEXT," + // 15: maxPayAmountTxn
                "\"max_pay_amount_day\" TEXT," + // 16: maxPayAmountDay
                "\"max_pay_amount_month\" TEXT," + // 17: maxPayAmountMonth
                "\"max_pay_num_day\" INTEGER," + // 18: maxPayNumDay
                "\"is_release\" INTEGER," + // 19: isRelease
                "\"payment_method_id\" TEXT);"); // 20: paymentMethodId
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a table that does not exist fails with an SQL error
        // instead of being skipped.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"ptop_user_deal\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, UserDeal entity) {
        // Bindings must be cleared first because a null field skips its bind below; if they were
        // left in place, that parameter would keep the previous entity's value instead of becoming
        // NULL.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            // A null id leaves parameter 1 NULL, so on insert SQLite assigns the row id and
            // updateKeyAfterInsert copies it back into the entity.
            stmt.bindLong(1, id);
        }
 
        Integer uid = entity.getUid();
        if (uid != null) {
            stmt.bindLong(2, uid);
        }
 
        Integer bankid = entity.getBankid();
        if (bankid != null) {
            stmt.bindLong(3, bankid);
        }
 
        String cardno = entity.getCardno();
        if (cardno != null) {
            // Strings are bound exactly as they are: an empty string is stored as an empty string,
            // not as NULL, and only a null field leaves the column NULL.
            stmt.bindString(4, cardno);
        }
 
        String phone = entity.getPhone();
        if (phone != null) {
            stmt.bindString(5, phone);
        }
 
        Integer state = entity.getState();
        if (state != null) {
            stmt.bindLong(6, state);
        }
 
        Integer bound = entity.getBound();
        if (bound != null) {
            stmt.bindLong(7, bound);
        }
 
        String addtime = entity.getAddtime();
        if (addtime != null) {
            stmt.bindString(8, addtime);
        }
 
        String updatetime = entity.getUpdatetime();
        if (updatetime != null) {
            stmt.bindString(9, updatetime);
        }
 
        Integer type = entity.getType();
        if (type != null) {
            stmt.bindLong(10, type);
        }
 
        Integer cardtype = entity.getCardtype();
        if (cardtype != null) {
            stmt.bindLong(11, cardtype);
        }
 
        String bankName = entity.getBankName();
        if (bankName != null) {
            stmt.bindString(12, bankName);
        }
 
        String bankColor = entity.getBankColor();
        if (bankColor != null) {
            stmt.bindString(13, bankColor);
        }
 
        String bankPic = entity.getBankPic();
        if (bankPic != null) {
            stmt.bindString(14, bankPic);
        }
 
        String limitdesc = entity.getLimitdesc();
        if (limitdesc != null) {
            stmt.bindString(15, limitdesc);
        }
 
        String maxPayAmountTxn = entity.getMaxPayAmountTxn();
        if (maxPayAmountTxn != null) {
            stmt.bindString(16, maxPayAmountTxn);
        }
 
        String maxPayAmountDay = entity.getMaxPayAmountDay();
        if (maxPayAmountDay != null) {
            stmt.bindString(17, maxPayAmountDay);
        }
 
        String maxPayAmountMonth = entity.getMaxPayAmountMonth();
        if (maxPayAmountMonth != null) {
            stmt.bindString(18, maxPayAmountMonth);
        }
 
        Integer maxPayNumDay = entity.getMaxPayNumDay();
        if (maxPayNumDay != null) {
            stmt.bindLong(19, maxPayNumDay);
        }
 
        Integer isRelease = entity.getIsRelease();
        if (isRelease != null) {
            stmt.bindLong(20, isRelease);
        }
 
        String paymentMethodId = entity.getPaymentMethodId();
        if (paymentMethodId != null) {
            stmt.bindString(21, paymentMethodId);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, UserDeal entity) {
        // Clearing is needed here for the same reason: a skipped null field must end up NULL, not
        // keep the previous entity's value.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            // A null id again means that SQLite chooses the row id on insert.
            stmt.bindLong(1, id);
        }
 
        Integer uid = entity.getUid();
        if (uid != null) {
            stmt.bindLong(2, uid);
        }
 
        Integer bankid = entity.getBankid();
        if (bankid != null) {
            stmt.bindLong(3, bankid);
        }
 
        String cardno = entity.getCardno();
        if (cardno != null) {
            stmt.bindString(4, cardno);
        }
 
        String phone = entity.getPhone();
        if (phone != null) {
            stmt.bindString(5, phone);
        }
 
        Integer state = entity.getState();
        if (state != null) {
            stmt.bindLong(6, state);
        }
 
        Integer bound = entity.getBound();
        if (bound != null) {
            stmt.bindLong(7, bound);
        }
 
        String addtime = entity.getAddtime();
        if (addtime != null) {
            stmt.bindString(8, addtime);
        }
 
        String updatetime = entity.getUpdatetime();
        if (updatetime != null) {
            stmt.bindString(9, updatetime);
        }
 
        Integer type = entity.getType();
        if (type != null) {
            stmt.bindLong(10, type);
        }
 
        Integer cardtype = entity.getCardtype();
        if (cardtype != null) {
            stmt.bindLong(11, cardtype);
        }
 
        String bankName = entity.getBankName();
        if (bankName != null) {
            stmt.bindString(12, bankName);
        }
 
        String bankColor = entity.getBankColor();
        if (bankColor != null) {
            stmt.bindString(13, bankColor);
        }
 
        String bankPic = entity.getBankPic();
        if (bankPic != null) {
            stmt.bindString(14, bankPic);
        }
 
        String limitdesc = entity.getLimitdesc();
        if (limitdesc != null) {
            stmt.bindString(15, limitdesc);
        }
 
        String maxPayAmountTxn = entity.getMaxPayAmountTxn();
        if (maxPayAmountTxn != null) {
            stmt.bindString(16, maxPayAmountTxn);
        }
 
        String maxPayAmountDay = entity.getMaxPayAmountDay();
        if (maxPayAmountDay != null) {
            stmt.bindString(17, maxPayAmountDay);
        }
 
        String maxPayAmountMonth = entity.getMaxPayAmountMonth();
        if (maxPayAmountMonth != null) {
            stmt.bindString(18, maxPayAmountMonth);
        }
 
        Integer maxPayNumDay = entity.getMaxPayNumDay();
        if (maxPayNumDay != null) {
            stmt.bindLong(19, maxPayNumDay);
        }
 
        Integer isRelease = entity.getIsRelease();
        if (isRelease != null) {
            stmt.bindLong(20, isRelease);
        }
 
        String paymentMethodId = entity.getPaymentMethodId();
        if (paymentMethodId != null) {
            stmt.bindString(21, paymentMethodId);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // isNull is checked first so that a NULL column becomes a null Long instead of whatever
        // getLong returns for NULL.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public UserDeal readEntity(Cursor cursor, int offset) {
        // Builds a new entity through UserDeal's all-field constructor, whose parameter order must
        // match the column order read here; for example, with offset 3, uid is taken from cursor
        // column 4 and paymentMethodId from column 23.
        UserDeal entity = new UserDeal( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1), // uid
            cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2), // bankid
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // cardno
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // phone
            cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5), // state
            cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6), // bound
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // addtime
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // updatetime
            cursor.isNull(offset + 9) ? null : cursor.getInt(offset + 9), // type
            cursor.isNull(offset + 10) ? null : cursor.getInt(offset + 10), // cardtype
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // bankName
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // bankColor
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // bankPic
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // limitdesc
            cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15), // maxPayAmountTxn
            cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16), // maxPayAmountDay
            cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17), // maxPayAmountMonth
            cursor.isNull(offset + 18) ? null : cursor.getInt(offset + 18), // maxPayNumDay
            cursor.isNull(offset + 19) ? null : cursor.getInt(offset + 19), // isRelease
            cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20) // paymentMethodId
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, UserDeal entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setUid(cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1));
        entity.setBankid(cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2));
        entity.setCardno(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setPhone(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setState(cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5));
        entity.setBound(cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6));
        entity.setAddtime(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setUpdatetime(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setType(cursor.isNull(offset + 9) ? null : cursor.getInt(offset + 9));
        entity.setCardtype(cursor.isNull(offset + 10) ? null : cursor.getInt(offset + 10));
        entity.setBankName(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setBankColor(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setBankPic(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setLimitdesc(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setMaxPayAmountTxn(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        entity.setMaxPayAmountDay(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
        entity.setMaxPayAmountMonth(cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17));
        entity.setMaxPayNumDay(cursor.isNull(offset + 18) ? null : cursor.getInt(offset + 18));
        entity.setIsRelease(cursor.isNull(offset + 19) ? null : cursor.getInt(offset + 19));
        entity.setPaymentMethodId(cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(UserDeal entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(UserDeal entity) {
        // Gives null both for a null entity and for an entity that has no id yet.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(UserDeal entity) {
        // Unlike getKey, this method expects a non-null entity; it is true only once the id has
        // been set, either by the caller or by updateKeyAfterInsert.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
