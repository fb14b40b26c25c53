package com.obdaren.app.database;

import android.database.Cursor;

import com.obdaren.app.database.dao.DaoSession;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.internal.DaoConfig;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/**
 * Upgrades greenDAO tables while keeping their rows: each table is copied to a temporary table,
 * dropped, created again with the DAO's current columns, and refilled with the columns that the
 * old and the new table share. A new NOT NULL column that the old table lacks gets 0.
 */
public class MigrationHelper {
    private static MigrationHelper instance;

    public static MigrationHelper getInstance() {
        if (instance == null) {
            instance = new MigrationHelper();
        }
        return instance;
    }

    @SafeVarargs
    public final void migrate(Database db, Class<? extends AbstractDao<?, ?>>... daoClasses) {
        // Holds one entry per DAO class in the same order: the temp table's name, or null when the
        // table did not exist, which the refill loop skips.
        List<String> tempTables = new ArrayList<>();
        for (Class<? extends AbstractDao<?, ?>> daoClass : daoClasses) {
            String table = new DaoConfig(db, daoClass).tablename;
            String temp = null;
            // A table added in this upgrade has no snapshot and is simply created empty below.
            if (tableExists(db, table)) {
                temp = table + "_TEMP";
                // CREATE ... AS fails when the name is taken, so a temp copy left over in this
                // connection is removed first.
                db.execSQL("DROP TABLE IF EXISTS \"" + temp + "\"");
                // The copy keeps rows and column names but no keys or constraints, and being
                // TEMPORARY it lasts only for this connection.
                db.execSQL("CREATE TEMPORARY TABLE \"" + temp + "\" AS SELECT * FROM \"" + table + "\"");
            }
            tempTables.add(temp);
        }
        // All drops run before any create. With the flag true, a DAO whose table is absent does
        // not fail here.
        callStatic("dropTable", db, true, daoClasses);
        callStatic("createTable", db, false, daoClasses);
        for (int i = 0; i < daoClasses.length; i++) {
            String temp = tempTables.get(i);
            if (temp == null) {
                continue;
            }
            String table = new DaoConfig(db, daoClasses[i]).tablename;
            List<String> oldColumns = columns(db, temp, null);
            List<String> notNull = new ArrayList<>();
            List<String> newColumns = columns(db, table, notNull);
            StringBuilder into = new StringBuilder();
            StringBuilder select = new StringBuilder();
            // A column is copied when the snapshot has it, or filled with 0 when it is new and NOT
            // NULL; any other new column takes its default. Example: old (_id, NAME) and new (_id,
            // NAME, AGE NOT NULL, NOTE) give INTO "_id","NAME","AGE" SELECT "_id","NAME",0, and
            // NOTE is not listed.
            for (String column : newColumns) {
                // Case is ignored because SQLite treats column names that differ only in case as
                // one name.
                boolean old = containsIgnoreCase(oldColumns, column);
                if (!old && !notNull.contains(column)) {
                    continue;
                }
                if (into.length() > 0) {
                    into.append(',');
                    select.append(',');
                }
                into.append('"').append(column).append('"');
                // The literal 0 fills any new NOT NULL column whatever its declared type.
                select.append(old ? "\"" + column + "\"" : "0");
            }
            db.execSQL("INSERT INTO \"" + table + "\" (" + into + ") SELECT " + select + " FROM \"" + temp + "\"");
            db.execSQL("DROP TABLE \"" + temp + "\"");
        }
    }

    /**
     * Deletes the local rows that the migration has uploaded with the old sync calls: records and
     * their repayments, accounts, the other holdings and both logs. The table syncs that follow
     * download them again from the server.
     */
    public void deleteData() {
        DaoSession session = DBManager.getInstance().getDaoSession();
        session.getInvestrecordDao().deleteAll();
        session.getInvestrecordSecDao().deleteAll();
        session.getAccountInfoDao().deleteAll();
        session.getInvestStockDao().deleteAll();
        session.getInvestFundDao().deleteAll();
        session.getInvestBankDao().deleteAll();
        session.getInvestMoneyFundDao().deleteAll();
        session.getInvestrecordLogDao().deleteAll();
        session.getInvestOplogDao().deleteAll();
    }

    @SafeVarargs
    public static void createNewTables(Database db, boolean ifNotExists, Class<? extends AbstractDao<?, ?>>... daoClasses) {
        callStatic("createTable", db, ifNotExists, daoClasses);
    }

    /**
     * getDeclaredMethod finds only a method declared on the DAO class itself with exactly a
     * (Database, boolean) signature, and the null receiver works because that method is static.
     * Any failure, including an SQL error wrapped by invoke, becomes a RuntimeException naming the
     * method and DAO, after the earlier DAOs in the array have already run.
     */
    private static void callStatic(String name, Database db, boolean flag, Class<? extends AbstractDao<?, ?>>[] daoClasses) {
        for (Class<? extends AbstractDao<?, ?>> daoClass : daoClasses) {
            try {
                Method method = daoClass.getDeclaredMethod(name, Database.class, boolean.class);
                method.invoke(null, db, flag);
            } catch (Exception e) {
                throw new RuntimeException(name + " of " + daoClass.getSimpleName() + " failed", e);
            }
        }
    }

    private static boolean tableExists(Database db, String table) {
        // Both sides are lowercased, so a name that differs only in case still counts. Temporary
        // tables are listed in sqlite_temp_master, so a leftover _TEMP copy is never reported
        // here.
        Cursor cursor = db.rawQuery("SELECT count(*) FROM sqlite_master WHERE type = 'table' AND lower(name) = lower(?)", new String[]{table});
        try {
            return cursor.moveToFirst() && cursor.getInt(0) > 0;
        } finally {
            cursor.close();
        }
    }

    /**
     * Returns the column names in declared order and, when notNull is given, also adds the NOT
     * NULL ones to it. A table that does not exist yields an empty list.
     */
    private static List<String> columns(Database db, String table, List<String> notNull) {
        List<String> list = new ArrayList<>();
        Cursor cursor = db.rawQuery("PRAGMA table_info(\"" + table + "\")", null);
        try {
            while (cursor.moveToNext()) {
                String name = cursor.getString(cursor.getColumnIndex("name"));
                list.add(name);
                if (notNull != null && cursor.getInt(cursor.getColumnIndex("notnull")) == 1) {
                    notNull.add(name);
                }
            }
        } finally {
            cursor.close();
        }
        return list;
    }

    private static boolean containsIgnoreCase(List<String> list, String value) {
        for (String item : list) {
            if (item.equalsIgnoreCase(value)) {
                return true;
            }
        }
        return false;
    }
}
