/*
 * Maps User objects to rows of the User table for greenDAO's AbstractDao. bindValues writes each
 * field to a statement parameter, and readEntity rebuilds the fields from a cursor, both using the
 * column order shared with Properties and createTable. userInfo is the only non-scalar field: a
 * UserInfoConverter turns it into a String on write and back into a UserInfoBean on read. Every
 * column, including the key, is nullable, so every field is bound and read with a null check.
 * After an insert, the generated row id is copied into the entity's id.
 */
package com.obdaren.app.database.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;

import cn.belbelor.browser_chat.bean.UserInfoBean;
import com.obdaren.app.database.bean.User;
import com.obdaren.app.database.bean.User.UserInfoConverter;

/** 
 * DAO for table "User".
*/
public class UserDao extends AbstractDao<User, Long> {

    public static final String TABLENAME = "User";

    /**
     * Properties of entity User.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Id has position 0 and is the only primary key. Every property uses a wrapper or String
         * type, matching columns created without NOT NULL.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "id");
        public final static Property Username = new Property(1, String.class, "username", false, "username");
        public final static Property Password = new Property(2, String.class, "password", false, "password");
        public final static Property Type = new Property(3, Integer.class, "type", false, "type");
        public final static Property Image = new Property(4, String.class, "image", false, "image");
        public final static Property IsDefault = new Property(5, Integer.class, "isDefault", false, "isDefault");
        public final static Property Session = new Property(6, String.class, "session", false, "session");
        public final static Property LastLoginTime = new Property(7, String.class, "lastLoginTime", false, "lastLoginTime");
        /**
         * UserInfo is declared as String because that is its stored form, while the entity holds a
         * UserInfoBean. It is the only property whose column name, user_info, differs from its
         * field name.
         */
        public final static Property UserInfo = new Property(8, String.class, "userInfo", false, "user_info");
    }

    /**
     * One converter per DAO instance, shared by both bindValues overloads and both readEntity
     * methods so writing and reading use the same conversion.
     */
    private final UserInfoConverter userInfoConverter = new UserInfoConverter();

    /**
     * Both constructors only forward to AbstractDao; the second also passes the DaoSession this
     * DAO belongs to.
     */
    public UserDao(DaoConfig config) {
        super(config);
    }
    
    public UserDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // id is INTEGER PRIMARY KEY without AUTOINCREMENT, so for a NULL key SQLite assigns one
        // more than the current largest id and may reuse the id of a deleted last row. No column
        // is NOT NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"User\" (" + //
                "\"id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"username\" TEXT," + // 1: username
                "\"password\" TEXT," + // 2: password
                "\"type\" INTEGER," + // 3: type
                "\"image\" TEXT," + // 4: image
                "\"isDefault\" INTEGER," + // 5: isDefault
                "\"session\" TEXT," + // 6: session
                "\"lastLoginTime\" TEXT," + // 7: lastLoginTime
                "\"user_info\" TEXT);"); // 8: userInfo
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a missing table fails with an SQL error; otherwise all
        // stored users are removed.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"User\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, User entity) {
        // Clearing first means any null field skipped below is stored as NULL rather than keeping
        // an earlier binding.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String username = entity.getUsername();
        if (username != null) {
            stmt.bindString(2, username);
        }
 
        String password = entity.getPassword();
        if (password != null) {
            stmt.bindString(3, password);
        }
 
        // type and isDefault are Integer, so a non-null value is unboxed and widened for bindLong;
        // null leaves the parameter NULL.
        Integer type = entity.getType();
        if (type != null) {
            stmt.bindLong(4, type);
        }
 
        String image = entity.getImage();
        if (image != null) {
            stmt.bindString(5, image);
        }
 
        Integer isDefault = entity.getIsDefault();
        if (isDefault != null) {
            stmt.bindLong(6, isDefault);
        }
 
        String session = entity.getSession();
        if (session != null) {
            stmt.bindString(7, session);
        }
 
        String lastLoginTime = entity.getLastLoginTime();
        if (lastLoginTime != null) {
            stmt.bindString(8, lastLoginTime);
        }
 
        // The converter runs only for a non-null bean, so it never receives null; a null userInfo
        // leaves parameter 9 NULL.
        UserInfoBean userInfo = entity.getUserInfo();
        if (userInfo != null) {
            stmt.bindString(9, userInfoConverter.convertToDatabaseValue(userInfo));
        }
    }

    /**
     * Mirrors the DatabaseStatement overload on Android's SQLiteStatement. Both must bind the same
     * nine indices, with userInfo last at 9.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, User entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String username = entity.getUsername();
        if (username != null) {
            stmt.bindString(2, username);
        }
 
        String password = entity.getPassword();
        if (password != null) {
            stmt.bindString(3, password);
        }
 
        Integer type = entity.getType();
        if (type != null) {
            stmt.bindLong(4, type);
        }
 
        String image = entity.getImage();
        if (image != null) {
            stmt.bindString(5, image);
        }
 
        Integer isDefault = entity.getIsDefault();
        if (isDefault != null) {
            stmt.bindLong(6, isDefault);
        }
 
        String session = entity.getSession();
        if (session != null) {
            stmt.bindString(7, session);
        }
 
        String lastLoginTime = entity.getLastLoginTime();
        if (lastLoginTime != null) {
            stmt.bindString(8, lastLoginTime);
        }
 
        UserInfoBean userInfo = entity.getUserInfo();
        if (userInfo != null) {
            stmt.bindString(9, userInfoConverter.convertToDatabaseValue(userInfo));
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public User readEntity(Cursor cursor, int offset) {
        // Fields come from cursor columns offset through offset + 8 in Properties order. The
        // converter is called only for a non-NULL user_info, so a NULL column yields a null bean
        // without touching the converter.
        User entity = new User( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // username
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // password
            cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3), // type
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // image
            cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5), // isDefault
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // session
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // lastLoginTime
            cursor.isNull(offset + 8) ? null : userInfoConverter.convertToEntityProperty(cursor.getString(offset + 8)) // userInfo
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, User entity, int offset) {
        // Overwrites every field of an existing User, setting a field to null wherever its column
        // is NULL.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setUsername(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setPassword(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setType(cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3));
        entity.setImage(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setIsDefault(cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5));
        entity.setSession(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setLastLoginTime(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setUserInfo(cursor.isNull(offset + 8) ? null : userInfoConverter.convertToEntityProperty(cursor.getString(offset + 8)));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(User entity, long rowId) {
        // Copies the SQLite row id into id, so this instance now has a key and hasKey reports
        // true.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(User entity) {
        // Returns null both for a null entity and for one whose id has not been set.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(User entity) {
        // Needs a non-null entity; a null id means the row has not been inserted or the key was
        // never set.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Fixed at true; the entity has a setter for every column, which updateKeyAfterInsert and
        // the three-argument readEntity rely on.
        return true;
    }
    
}
