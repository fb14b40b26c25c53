/*
 * Keeps saved user accounts in a private SQLite database. The constructor opens or creates the
 * database and makes sure the User table exists. addOrChangeUser then upserts one row from a JSON
 * object and clears the default flag on all other rows when the new row is the default. The two
 * getters read a single row back into a JSONObject and return an empty object when nothing matches
 * or the database is not open.
 */
package cn.belbelor.browser_chat.util;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import org.json.JSONException;
import org.json.JSONObject;

public class DatabaseManager {
    /**
     * The file name is resolved inside the app's private database directory.
     */
    private String dbFile = "obdaren.db";
    private Context mContext = null;
    private SQLiteDatabase db = null;
    public DatabaseManager(Context context) {
        mContext = context;
        createDatabaseTable();
    }

    private void createDatabaseTable() {
        // Creates the file on first use; MODE_PRIVATE limits access to this app.
        db = mContext.openOrCreateDatabase(dbFile, Context.MODE_PRIVATE, null);
        if (db != null) {
            db.beginTransaction();
            try {
                // IF NOT EXISTS lets every new manager run this safely against an existing table.
                // A failure is swallowed here and rolled back by endTransaction.
                db.execSQL("CREATE TABLE IF NOT EXISTS 'User' ('id' INTEGER PRIMARY KEY NOT NULL , 'username' TEXT, 'password' TEXT, 'type' INTEGER, 'image' TEXT, 'isDefault' INTEGER)");
                db.setTransactionSuccessful();
            }
            catch (SQLException e) {}
            // Commits only if setTransactionSuccessful was reached; otherwise the transaction is
            // rolled back.
            db.endTransaction();
        }
    }

    /**
     * 向数据库增加一用户
     */
    public boolean addOrChangeUser(JSONObject userInfo) {
        boolean isInsert = false;
        if (db != null) {
            db.beginTransaction();
            try {
                // Because id is the primary key, a row with an existing id replaces the old row
                // instead of failing.
                String sql = "INSERT OR REPLACE INTO User (id, username, password, type, image, isDefault) VALUES (?, ?, ?, ?, ?, ?)";
                // A missing key among the six throws JSONException before anything runs, so
                // nothing is written and the method returns false.
                db.execSQL(sql, new Object[] { userInfo.getInt("id"), userInfo.getString("username"), userInfo.getString("password"), userInfo.getInt("type"), userInfo.getString("image"), userInfo.getInt("isDefault") });
                // Example: saving id 7 as default runs "UPDATE User SET isDefault = 0 WHERE id !=
                // 7", leaving row 7 as the only default.
                if (userInfo.getInt("isDefault") == 1) {
                    String usql = "UPDATE User SET isDefault = 0 WHERE id != " + userInfo.getInt("id");
                    db.execSQL(usql);
                }
                db.setTransactionSuccessful();
                // Set only after both statements succeed, so any exception leaves it false.
                isInsert = true;
            }
            catch(JSONException e) {
                e.printStackTrace();
            }
            catch(SQLException e) {
                e.printStackTrace();
            }

            // Rolls back the insert and the flag update together unless both succeeded.
            db.endTransaction();
        }
        // Returns false when the database is not open or when either statement failed.
        return isInsert;
    }

    public JSONObject getUserInfo(int id) {
        JSONObject userInfo = new JSONObject();
        if (db != null) {
            // Because id is an int, the concatenation can only produce a numeric literal.
            String sql = "SELECT * FROM User WHERE id = " + id + " LIMIT 1";
            Cursor cursor = db.rawQuery(sql, null);
            // LIMIT 1 makes this loop run at most once; when no row matches, the empty object is
            // returned.
            while(cursor.moveToNext()) {
                try {
                    // Column indexes follow the CREATE TABLE order: id, username, password, type,
                    // image, isDefault.
                    userInfo.put("id", cursor.getInt(0));
                    userInfo.put("username", cursor.getString(1));
                    userInfo.put("password", cursor.getString(2));
                    // type is read with getString, so the JSON holds its text form, for example
                    // "2" rather than 2.
                    userInfo.put("type", cursor.getString(3));
                    userInfo.put("image", cursor.getString(4));
                    userInfo.put("isDefault", cursor.getInt(5));
                }
                catch(JSONException e) {
                    e.printStackTrace();
                }
            }
            cursor.close();
        }
        return userInfo;
    }

    public JSONObject getDefaultUserInfo() {
        JSONObject userInfo = new JSONObject();
        if (db != null) {
            // Finds a single row because addOrChangeUser clears the flag on other rows whenever it
            // saves a default.
            String sql = "SELECT * FROM User WHERE isDefault = 1 LIMIT 1";
            Cursor cursor = db.rawQuery(sql, null);
            while (cursor.moveToNext()) {
                try {
                    userInfo.put("id", cursor.getInt(0));
                    userInfo.put("username", cursor.getString(1));
                    userInfo.put("password", cursor.getString(2));
                    // As in getUserInfo, type comes back as text rather than as an integer.
                    userInfo.put("type", cursor.getString(3));
                    userInfo.put("image", cursor.getString(4));
                    userInfo.put("isDefault", cursor.getInt(5));
                }
                catch(JSONException e) {
                    e.printStackTrace();
                }
            }
            cursor.close();
        }
        return userInfo;
    }
}
