package com.obdaren.app.database.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;

import com.obdaren.app.database.bean.InvestBank;

/** 
 * DAO for table "ptop_invest_bank".
*/
public class InvestBankDao extends AbstractDao<InvestBank, Long> {

    public static final String TABLENAME = "ptop_invest_bank";

    /**
     * Properties of entity InvestBank.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Localid = new Property(0, Long.class, "localid", true, "localid");
        public final static Property Id = new Property(1, Long.class, "id", false, "id");
        public final static Property Uid = new Property(2, Integer.class, "uid", false, "uid");
        public final static Property Uuid = new Property(3, String.class, "uuid", false, "uuid");
        public final static Property LocalUpdatetime = new Property(4, String.class, "localUpdatetime", false, "local_update_time");
        public final static Property Comid = new Property(5, Integer.class, "comid", false, "comid");
        public final static Property InvestType = new Property(6, Integer.class, "investType", false, "invest_type");
        public final static Property WorkDate = new Property(7, String.class, "workDate", false, "work_date");
        public final static Property Money = new Property(8, String.class, "money", false, "money");
        public final static Property Month = new Property(9, Integer.class, "month", false, "month");
        public final static Property TimeFlag = new Property(10, Integer.class, "timeFlag", false, "time_flag");
        public final static Property InvestTime = new Property(11, String.class, "investTime", false, "invest_time");
        public final static Property UpdateTime = new Property(12, String.class, "updateTime", false, "update_time");
        public final static Property ComeFrom = new Property(13, Integer.class, "comeFrom", false, "come_from");
        public final static Property Remark = new Property(14, String.class, "remark", false, "remark");
        public final static Property Status = new Property(15, Integer.class, "status", false, "status");
        public final static Property AddTime = new Property(16, String.class, "addTime", false, "add_time");
        public final static Property Profit = new Property(17, String.class, "profit", false, "profit");
        public final static Property Rate = new Property(18, String.class, "rate", false, "rate");
        public final static Property Ismodified = new Property(19, Integer.class, "ismodified", false, "ismodified");
        public final static Property ExpirationDate = new Property(20, String.class, "expirationDate", false, "expiration_date");
    }


    public InvestBankDao(DaoConfig config) {
        super(config);
    }
    
    public InvestBankDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"ptop_invest_bank\" (" + //
                "\"localid\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: localid
                "\"id\" INTEGER," + // 1: id
                "\"uid\" INTEGER," + // 2: uid
                "\"uuid\" TEXT," + // 3: uuid
                "\"local_update_time\" TEXT," + // 4: localUpdatetime
                "\"comid\" INTEGER," + // 5: comid
                "\"invest_type\" INTEGER," + // 6: investType
                "\"work_date\" TEXT," + // 7: workDate
                "\"money\" TEXT," + // 8: money
                "\"month\" INTEGER," + // 9: month
                "\"time_flag\" INTEGER," + // 10: timeFlag
                "\"invest_time\" TEXT," + // 11: investTime
                "\"update_time\" TEXT," + // 12: updateTime
                "\"come_from\" INTEGER," + // 13: comeFrom
                "\"remark\" TEXT," + // 14: remark
                "\"status\" INTEGER," + // 15: status
                "\"add_time\" TEXT," + // 16: addTime
                "\"profit\" TEXT," + // 17: profit
                "\"rate\" TEXT," + // 18: rate
                "\"ismodified\" INTEGER," + // 19: ismodified
                "\"expiration_date\" TEXT);"); // 20: expirationDate
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"ptop_invest_bank\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, InvestBank entity) {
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
 
        String uuid = entity.getUuid();
        if (uuid != null) {
            stmt.bindString(4, uuid);
        }
 
        String localUpdatetime = entity.getLocalUpdatetime();
        if (localUpdatetime != null) {
            stmt.bindString(5, localUpdatetime);
        }
 
        Integer comid = entity.getComid();
        if (comid != null) {
            stmt.bindLong(6, comid);
        }
 
        Integer investType = entity.getInvestType();
        if (investType != null) {
            stmt.bindLong(7, investType);
        }
 
        String workDate = entity.getWorkDate();
        if (workDate != null) {
            stmt.bindString(8, workDate);
        }
 
        String money = entity.getMoney();
        if (money != null) {
            stmt.bindString(9, money);
        }
 
        Integer month = entity.getMonth();
        if (month != null) {
            stmt.bindLong(10, month);
        }
 
        Integer timeFlag = entity.getTimeFlag();
        if (timeFlag != null) {
            stmt.bindLong(11, timeFlag);
        }
 
        String investTime = entity.getInvestTime();
        if (investTime != null) {
            stmt.bindString(12, investTime);
        }
 
        String updateTime = entity.getUpdateTime();
        if (updateTime != null) {
            stmt.bindString(13, updateTime);
        }
 
        Integer comeFrom = entity.getComeFrom();
        if (comeFrom != null) {
            stmt.bindLong(14, comeFrom);
        }
 
        String remark = entity.getRemark();
        if (remark != null) {
            stmt.bindString(15, remark);
        }
 
        Integer status = entity.getStatus();
        if (status != null) {
            stmt.bindLong(16, status);
        }
 
        String addTime = entity.getAddTime();
        if (addTime != null) {
            stmt.bindString(17, addTime);
        }
 
        String profit = entity.getProfit();
        if (profit != null) {
            stmt.bindString(18, profit);
        }
 
        String rate = entity.getRate();
        if (rate != null) {
            stmt.bindString(19, rate);
        }
 
        Integer ismodified = entity.getIsmodified();
        if (ismodified != null) {
            stmt.bindLong(20, ismodified);
        }
 
        String expirationDate = entity.getExpirationDate();
        if (expirationDate != null) {
            stmt.bindString(21, expirationDate);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, InvestBank entity) {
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
 
        String uuid = entity.getUuid();
        if (uuid != null) {
            stmt.bindString(4, uuid);
        }
 
        String localUpdatetime = entity.getLocalUpdatetime();
        if (localUpdatetime != null) {
            stmt.bindString(5, localUpdatetime);
        }
 
        Integer comid = entity.getComid();
        if (comid != null) {
            stmt.bindLong(6, comid);
        }
 
        Integer investType = entity.getInvestType();
        if (investType != null) {
            stmt.bindLong(7, investType);
        }
 
        String workDate = entity.getWorkDate();
        if (workDate != null) {
            stmt.bindString(8, workDate);
        }
 
        String money = entity.getMoney();
        if (money != null) {
            stmt.bindString(9, money);
        }
 
        Integer month = entity.getMonth();
        if (month != null) {
            stmt.bindLong(10, month);
        }
 
        Integer timeFlag = entity.getTimeFlag();
        if (timeFlag != null) {
            stmt.bindLong(11, timeFlag);
        }
 
        String investTime = entity.getInvestTime();
        if (investTime != null) {
            stmt.bindString(12, investTime);
        }
 
        String updateTime = entity.getUpdateTime();
        if (updateTime != null) {
            stmt.bindString(13, updateTime);
        }
 
        Integer comeFrom = entity.getComeFrom();
        if (comeFrom != null) {
            stmt.bindLong(14, comeFrom);
        }
 
        String remark = entity.getRemark();
        if (remark != null) {
            stmt.bindString(15, remark);
        }
 
        Integer status = entity.getStatus();
        if (status != null) {
            stmt.bindLong(16, status);
        }
 
        String addTime = entity.getAddTime();
        if (addTime != null) {
            stmt.bindString(17, addTime);
        }
 
        String profit = entity.getProfit();
        if (profit != null) {
            stmt.bindString(18, profit);
        }
 
        String rate = entity.getRate();
        if (rate != null) {
            stmt.bindString(19, rate);
        }
 
        Integer ismodified = entity.getIsmodified();
        if (ismodified != null) {
            stmt.bindLong(20, ismodified);
        }
 
        String expirationDate = entity.getExpirationDate();
        if (expirationDate != null) {
            stmt.bindString(21, expirationDate);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public InvestBank readEntity(Cursor cursor, int offset) {
        InvestBank entity = new InvestBank( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // localid
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // id
            cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2), // uid
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // uuid
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // localUpdatetime
            cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5), // comid
            cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6), // investType
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // workDate
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // money
            cursor.isNull(offset + 9) ? null : cursor.getInt(offset + 9), // month
            cursor.isNull(offset + 10) ? null : cursor.getInt(offset + 10), // timeFlag
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // investTime
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // updateTime
            cursor.isNull(offset + 13) ? null : cursor.getInt(offset + 13), // comeFrom
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // remark
            cursor.isNull(offset + 15) ? null : cursor.getInt(offset + 15), // status
            cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16), // addTime
            cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17), // profit
            cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18), // rate
            cursor.isNull(offset + 19) ? null : cursor.getInt(offset + 19), // ismodified
            cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20) // expirationDate
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, InvestBank entity, int offset) {
        entity.setLocalid(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setId(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setUid(cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2));
        entity.setUuid(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setLocalUpdatetime(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setComid(cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5));
        entity.setInvestType(cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6));
        entity.setWorkDate(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setMoney(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setMonth(cursor.isNull(offset + 9) ? null : cursor.getInt(offset + 9));
        entity.setTimeFlag(cursor.isNull(offset + 10) ? null : cursor.getInt(offset + 10));
        entity.setInvestTime(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setUpdateTime(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setComeFrom(cursor.isNull(offset + 13) ? null : cursor.getInt(offset + 13));
        entity.setRemark(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setStatus(cursor.isNull(offset + 15) ? null : cursor.getInt(offset + 15));
        entity.setAddTime(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
        entity.setProfit(cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17));
        entity.setRate(cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18));
        entity.setIsmodified(cursor.isNull(offset + 19) ? null : cursor.getInt(offset + 19));
        entity.setExpirationDate(cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(InvestBank entity, long rowId) {
        entity.setLocalid(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(InvestBank entity) {
        if(entity != null) {
            return entity.getLocalid();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(InvestBank entity) {
        return entity.getLocalid() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
