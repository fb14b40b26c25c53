/*
 * Maps PtopExceptionLog objects to rows of the ptop_exception_log SQLite table for greenDAO's
 * AbstractDao, which calls these hooks while inserting, updating and loading. Writing goes through
 * the bindValues overloads, which copy each field onto a statement parameter. Reading goes through
 * readKey and readEntity, which pull the same fields back from a cursor. Properties, createTable,
 * bindValues and readEntity share one column order, so all four must change together. After an
 * insert, updateKeyAfterInsert writes the generated row id back into the entity so later updates
 * and deletes find the row.
 */
package com.obdaren.app.database.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;

import com.obdaren.app.database.bean.PtopExceptionLog;

/** 
 * DAO for table "ptop_exception_log".
*/
public class PtopExceptionLogDao extends AbstractDao<PtopExceptionLog, Long> {

    /**
     * Must match the quoted table name in createTable and dropTable, which repeat it as a literal
     * instead of using this constant.
     */
    public static final String TABLENAME = "ptop_exception_log";

    /**
     * Properties of entity PtopExceptionLog.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each Property's first argument is its column position. It is the cursor index relative
         * to offset in readEntity and one less than the parameter index in bindValues; for
         * example, ErrorCode at 8 is read from offset + 8 and bound at 9. Localid is the only one
         * flagged true as the primary key.
         */
        public final static Property Localid = new Property(0, Long.class, "localid", true, "localid");
        public final static Property Uuid = new Property(1, String.class, "uuid", false, "uuid");
        /**
         * Properties typed int (uid, level, comefrom, ismodified) map to NOT NULL columns; every
         * other property is nullable.
         */
        public final static Property Uid = new Property(2, int.class, "uid", false, "uid");
        /**
         * The fourth argument is the Java field name and the fifth the SQL column name, so
         * camelCase fields such as appId map to snake_case columns such as app_id.
         */
        public final static Property AppId = new Property(3, String.class, "appId", false, "app_id");
        public final static Property Model = new Property(4, String.class, "model", false, "model");
        public final static Property Action = new Property(5, String.class, "action", false, "action");
        public final static Property Level = new Property(6, int.class, "level", false, "level");
        public final static Property BundleVersion = new Property(7, String.class, "bundleVersion", false, "bundle_version");
        public final static Property ErrorCode = new Property(8, String.class, "errorCode", false, "error_code");
        public final static Property ErrorMsg = new Property(9, String.class, "errorMsg", false, "error_msg");
        public final static Property ErrorStack = new Property(10, String.class, "errorStack", false, "error_stack");
        public final static Property Logtime = new Property(11, String.class, "logtime", false, "logtime");
        public final static Property Comefrom = new Property(12, int.class, "comefrom", false, "comefrom");
        public final static Property Ismodified = new Property(13, int.class, "ismodified", false, "ismodified");
        public final static Property HttpUrl = new Property(14, String.class, "httpUrl", false, "http_url");
        public final static Property RequestData = new Property(15, String.class, "requestData", false, "request_data");
        public final static Property Bizid = new Property(16, String.class, "bizid", false, "bizid");
    }


    /**
     * Both constructors only forward to AbstractDao; the second also passes the DaoSession this
     * DAO belongs to.
     */
    public PtopExceptionLogDao(DaoConfig config) {
        super(config);
    }
    
    public PtopExceptionLogDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS, so running it
        // against an existing table does nothing instead of failing with an SQL error.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // AUTOINCREMENT on localid makes SQLite pick a key above every one ever used in this
        // table, so ids of deleted rows are not handed out again. The primitive fields get NOT
        // NULL because bindValues always binds them.
        db.execSQL("CREATE TABLE " + constraint + "\"ptop_exception_log\" (" + //
                "\"localid\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: localid
                "\"uuid\" TEXT," + // 1: uuid
                "\"uid\" INTEGER NOT NULL ," + // 2: uid
                "\"app_id\" TEXT," + // 3: appId
                "\"model\" TEXT," + // 4: model
                "\"action\" TEXT," + // 5: action
                "\"level\" INTEGER NOT NULL ," + // 6: level
                "\"bundle_version\" TEXT," + // 7: bundleVersion
                "\"error_code\" TEXT," + // 8: errorCode
                "\"error_msg\" TEXT," + // 9: errorMsg
                "\"error_stack\" TEXT," + // 10: errorStack
                "\"logtime\" TEXT," + // 11: logtime
                "\"comefrom\" INTEGER NOT NULL ," + // 12: comefrom
                "\"ismodified\" INTEGER NOT NULL ," + // 13: ismodified
                "\"http_url\" TEXT," + // 14: httpUrl
                "\"request_data\" TEXT," + // 15: requestData
                "\"bizid\" TEXT);"); // 16: bizid
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // Removes the table with all its rows; with ifExists false, dropping a table that does not
        // exist fails with an SQL error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"ptop_exception_log\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, PtopExceptionLog entity) {
        // Clearing first resets every parameter to NULL. A null field that is skipped below is
        // then stored as NULL, not as a value left from an earlier binding of the same statement.
        stmt.clearBindings();
 
        // A null localid leaves parameter 1 NULL, which on insert lets SQLite assign the key.
        Long localid = entity.getLocalid();
        if (localid != null) {
            stmt.bindLong(1, localid);
        }
 
        String uuid = entity.getUuid();
        if (uuid != null) {
            stmt.bindString(2, uuid);
        }
        // uid is a primitive int, so it is bound unconditionally; 0 is stored as a real value,
        // never as NULL.
        stmt.bindLong(3, entity.getUid());
 
        String appId = entity.getAppId();
        if (appId != null) {
            stmt.bindString(4, appId);
        }
 
        String model = entity.getModel();
        if (model != null) {
            stmt.bindString(5, model);
        }
 
        String action = entity.getAction();
        if (action != null) {
            stmt.bindString(6, action);
        }
        stmt.bindLong(7, entity.getLevel());
 
        String bundleVersion = entity.getBundleVersion();
        if (bundleVersion != null) {
            stmt.bindString(8, bundleVersion);
        }
 
        String errorCode = entity.getErrorCode();
        if (errorCode != null) {
            stmt.bindString(9, errorCode);
        }
 
        String errorMsg = entity.getErrorMsg();
        if (errorMsg != null) {
            stmt.bindString(10, errorMsg);
        }
 
        String errorStack = entity.getErrorStack();
        if (errorStack != null) {
            stmt.bindString(11, errorStack);
        }
 
        String logtime = entity.getLogtime();
        if (logtime != null) {
            stmt.bindString(12, logtime);
        }
        // comefrom and ismodified are primitive ints bound to parameters 13 and 14 without a null
        // check, matching their NOT NULL columns.
        stmt.bindLong(13, entity.getComefrom());
        stmt.bindLong(14, entity.getIsmodified());
 
        String httpUrl = entity.getHttpUrl();
        if (httpUrl != null) {
            stmt.bindString(15, httpUrl);
        }
 
        String requestData = entity.getRequestData();
        if (requestData != null) {
            stmt.bindString(16, requestData);
        }
 
        String bizid = entity.getBizid();
        if (bizid != null) {
            // bizid is the last column, so 17 is the highest parameter. Adding a column means
            // extending this list, the SQLiteStatement overload, both readEntity methods,
            // Properties and createTable alike.
            stmt.bindString(17, bizid);
        }
    }

    /**
     * Same mapping as the DatabaseStatement overload but on Android's raw SQLiteStatement. The two
     * must bind identical indices, or rows written by one path would read back with shifted
     * fields.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, PtopExceptionLog entity) {
        stmt.clearBindings();
 
        Long localid = entity.getLocalid();
        if (localid != null) {
            stmt.bindLong(1, localid);
        }
 
        String uuid = entity.getUuid();
        if (uuid != null) {
            stmt.bindString(2, uuid);
        }
        stmt.bindLong(3, entity.getUid());
 
        String appId = entity.getAppId();
        if (appId != null) {
            stmt.bindString(4, appId);
        }
 
        String model = entity.getModel();
        if (model != null) {
            stmt.bindString(5, model);
        }
 
        String action = entity.getAction();
        if (action != null) {
            stmt.bindString(6, action);
        }
        stmt.bindLong(7, entity.getLevel());
 
        String bundleVersion = entity.getBundleVersion();
        if (bundleVersion != null) {
            stmt.bindString(8, bundleVersion);
        }
 
        String errorCode = entity.getErrorCode();
        if (errorCode != null) {
            stmt.bindString(9, errorCode);
        }
 
        String errorMsg = entity.getErrorMsg();
        if (errorMsg != null) {
            stmt.bindString(10, errorMsg);
        }
 
        String errorStack = entity.getErrorStack();
        if (errorStack != null) {
            stmt.bindString(11, errorStack);
        }
 
        String logtime = entity.getLogtime();
        if (logtime != null) {
            stmt.bindString(12, logtime);
        }
        stmt.bindLong(13, entity.getComefrom());
        stmt.bindLong(14, entity.getIsmodified());
 
        String httpUrl = entity.getHttpUrl();
        if (httpUrl != null) {
            stmt.bindString(15, httpUrl);
        }
 
        String requestData = entity.getRequestData();
        if (requestData != null) {
            stmt.bindString(16, requestData);
        }
 
        String bizid = entity.getBizid();
        if (bizid != null) {
            stmt.bindString(17, bizid);
        }
    }

    /**
     * Reads only the key column at offset and returns null when that column is NULL.
     */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public PtopExceptionLog readEntity(Cursor cursor, int offset) {
        // offset is where this entity's columns begin in the cursor, so the same code works when
        // they follow other columns in a joined query. The int columns skip the isNull check
        // because they are NOT NULL. The argument order must match the constructor's parameter
        // order.
        PtopExceptionLog entity = new PtopExceptionLog( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // localid
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // uuid
            cursor.getInt(offset + 2), // uid
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // appId
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // model
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // action
            cursor.getInt(offset + 6), // level
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // bundleVersion
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // errorCode
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // errorMsg
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // errorStack
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // logtime
            cursor.getInt(offset + 12), // comefrom
            cursor.getInt(offset + 13), // ismodified
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // httpUrl
            cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15), // requestData
            cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16) // bizid
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, PtopExceptionLog entity, int offset) {
        // Refills an existing instance in place, field by field, with the same indices and null
        // handling as the constructing readEntity.
        entity.setLocalid(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setUuid(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setUid(cursor.getInt(offset + 2));
        entity.setAppId(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setModel(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setAction(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setLevel(cursor.getInt(offset + 6));
        entity.setBundleVersion(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setErrorCode(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setErrorMsg(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setErrorStack(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setLogtime(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setComefrom(cursor.getInt(offset + 12));
        entity.setIsmodified(cursor.getInt(offset + 13));
        entity.setHttpUrl(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setRequestData(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        entity.setBizid(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(PtopExceptionLog entity, long rowId) {
        // rowId is the id SQLite assigned on insert; storing it in localid makes hasKey true for
        // this instance from then on.
        entity.setLocalid(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(PtopExceptionLog entity) {
        // Returns null both for a null entity and for one whose localid has not been set yet.
        if(entity != null) {
            return entity.getLocalid();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(PtopExceptionLog entity) {
        // Unlike getKey, this dereferences entity without a null check, so it requires a non-null
        // argument.
        return entity.getLocalid() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Fixed at true; the entity has a setter for every column, which updateKeyAfterInsert and
        // the three-argument readEntity rely on.
        return true;
    }
    
}
