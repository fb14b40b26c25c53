package com.obdaren.app.database;

import android.annotation.SuppressLint;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import com.obdaren.app.bean.SyncOnToOff;
import com.obdaren.app.database.bean.AccountInfo;
import com.obdaren.app.database.bean.Investrecord;
import com.obdaren.app.database.bean.InvestrecordSec;
import java.util.List;

import org.json.JSONArray;

@SuppressLint("SimpleDateFormat")
public class DatabaseManager {

    /**
     * Writes the repayments, investment records and accounts received from the server into the
     * local database and returns the error messages collected on the way.
     */
    public JSONArray saveOnline2Local(SyncOnToOff resultObject) {
        SQLiteDatabase database = openDatabase();
        JSONArray errorArray = new JSONArray();
        database.beginTransaction();
        try {
            List<InvestrecordSec> repaysArray = resultObject.getRepaysArray();
            int length = repaysArray.size();
            for (int i = 0; i < length; i++) {
                // This catches any exception per repayment, so one bad item records its message
                // and the loop moves on to the next.
                try {
                    InvestrecordSec object = repaysArray.get(i);
                    // A non-zero delflag removes the row by server id. Repayments of a deleted
                    // investment record are not removed here.
                    if (object.getDelflag() != 0) {
                        try {
                            database.execSQL("delete from Investrecord_sec where id = " + object.getId());
                        } catch (SQLiteException e) {
                            errorArray.put(e.getMessage());
                        }
                    } else {
                        long id = object.getId();
                        long iid = object.getIid();
                        Cursor cursor = database.rawQuery(new StringBuilder().append("select id,updatetime from Investrecord_sec where iid =").append(iid)
                                .append(" and levels = ").append(object.getLevels()).toString(), null);
                        if (cursor.moveToFirst()) {
                            // Repayments are matched on iid and levels, not on id. When the server
                            // id is larger, the whole row is rewritten, including its id, and
                            // updatetime is not compared.
                            if (id > cursor.getInt(0)) {
                                // Free-text fields are quoted by hand, doubling single quotes.
                                // String.valueOf turns a null content into the text null.
                                StringBuilder builder = new StringBuilder().append("update InvestRecord_sec set ").append("id =").append(id).append(",money = ").append(object.getMoney())
                                        .append(",profit = ").append(object.getProfit()).append(",back = ").append(sqlString(object.getBack())).append(",state = ").append(object.getState())
                                        .append(",pure = ").append(object.getPure()).append(",avg_money = ").append(object.getAvgMoney()).append(",content = '").append(String.valueOf(object.getContent()).replace("'", "''"))
                                        .append(" ',counterfee =").append(object.getCounterfee()).append(",oldback = ").append(sqlString(object.getOldback())).append(",updatetime = ").append(sqlString(object.getUpdatetime()))
                                        .append(",repayReward=").append(object.getRepayReward()).append(",comefrom=").append(object.getComefrom())
                                        .append(",accountid=").append(object.getAccountid())
                                        .append(", ismodified = 0 where iid =").append(iid).append(" and levels = ").append(object.getLevels());
                                try {
                                    database.execSQL(builder.toString());
                                } catch (SQLiteException e) {
                                    errorArray.put(e.getMessage());
                                }
                            } else if (object.getUpdatetime().compareTo(cursor.getString(1)) > 0) {
                                // Unlike the branch above, this update is keyed on the server id
                                // rather than on iid and levels.
                                StringBuilder builder = new StringBuilder().append("update InvestRecord_sec set ")
                                        .append(" id =").append(id).append(",money = ").append(object.getMoney())
                                        .append(",profit = ").append(object.getProfit()).append(",back = ").append(sqlString(object.getBack())).append(",state = ").append(object.getState()).append(",pure = ")
                                        .append(object.getPure()).append(",avg_money = ").append(object.getAvgMoney()).append(",content = '").append(String.valueOf(object.getContent()).replace("'", "''")).append(" ',counterfee =")
                                        .append(object.getCounterfee()).append(",oldback = ").append(sqlString(object.getOldback())).append(",updatetime = ").append(sqlString(object.getUpdatetime()))
                                        .append(",repayReward=").append(object.getRepayReward()).append(",comefrom=").append(object.getComefrom())
                                        .append(",accountid=").append(object.getAccountid())
                                        .append(", ismodified = 0 where id =").append(id);
                                try {
                                    database.execSQL(builder.toString());
                                } catch (SQLiteException e) {
                                    errorArray.put(e.getMessage());
                                }
                            }
                        } else {
                            // A new repayment starts with localiid 0. It is linked to its record's
                            // local id later, by the record loop.
                            StringBuilder builder = new StringBuilder().append("INSERT INTO InvestRecord_sec (id,uid,iid,localiid, money, profit, back, state, pure, avg_money,")
                                    .append(" levels, content, counterfee, oldback, updatetime, ismodified,repayReward,comefrom,accountid) VALUES(")
                                    .append(id).append(",").append(object.getUid()).append(",").append(iid).append(",")
                                    .append("0,").append(object.getMoney()).append(",").append(object.getProfit()).append(",").append(sqlString(object.getBack())).append(",")
                                    .append(object.getState()).append(",").append(object.getPure()).append(",").append(object.getAvgMoney()).append(",")
                                    .append(object.getLevels()).append(",'").append(String.valueOf(object.getContent()).replace("'", "''")).append("',").append(object.getCounterfee()).append(",").append(sqlString(object.getOldback()))
                                    .append(",").append(sqlString(object.getUpdatetime())).append(",0,").append(object.getRepayReward()).append(",").append(object.getComefrom())
                                    .append(",").append(object.getAccountid()).append(")");
                            try {
                                database.execSQL(builder.toString());
                            } catch (SQLiteException e) {
                                errorArray.put(e.getMessage());
                            }
                        }
                        // The cursor is closed only on the normal path. If an exception is thrown
                        // before this line, the cursor is not closed.
                        cursor.close();
                    }
                } catch (Exception e) {
                    errorArray.put(e.getMessage());
                }
            }
            List<Investrecord> recordsArray = resultObject.getRecordsArray();
            int length1 = recordsArray.size();
            for (int i = 0; i < length1; i++) {
                Investrecord object = recordsArray.get(i);
                // Only SQLite errors are caught around this delete. Other exceptions from this
                // item reach the outer handler.
                if (object.getDelflag() != 0) {
                    try {
                        database.execSQL("delete from Investrecord where id = " + object.getId());
                    } catch (SQLiteException e) {
                        errorArray.put(e.getMessage());
                    }
                } else {
                    // This finds the local record either by uid, cid and investtime or by server
                    // id, so a row created offline before it had a server id can still be found.
                    // Only the first matching row is used.
                    Cursor cursor = database.rawQuery("select localid,id,updatetime from Investrecord where (uid = " + object.getUid() + " and cid = " + object.getCid()
                            + " and investtime = " + sqlString(object.getInvesttime()) + ") or id =" + object.getId(), null);
                    try {
                        if (cursor.moveToFirst()) {
                            // An existing row is overwritten only when it carries the same server
                            // id and the incoming updatetime sorts after it. A row matched only by
                            // uid, cid and investtime under a different id is left as it is, and
                            // nothing is inserted for it.
                            if (object.getId().intValue() == cursor.getInt(1) && object.getUpdatetime().compareTo(cursor.getString(2)) > 0) {
                                StringBuilder sql = new StringBuilder().append("UPDATE InvestRecord SET ").append("id =").append(object.getId()).append(",cid =").append(object.getCid()).append(",uid=")
                                        .append(object.getUid()).append(",investtype=").append(object.getInvesttype()).append(",money=").append(object.getMoney()).append(",rate=")
                                        .append(object.getRate()).append(",month=").append(object.getMonth()).append(",timeflag=").append(object.getTimeflag()).append(",work='")
                                        .append(String.valueOf(object.getWork()).replace("'", "''")).append("',repay=").append(object.getRepay()).append(",management=").append(object.getManagement()).append(",reward=")
                                        .append(object.getReward()).append(",rewardflag=").append(object.getRewardflag())
                                        .append(",remarks='").append(String.valueOf(object.getRemarks()).replace("'", "''")).append("',progress=").append(object.getProgress()).append(",profit=")
                                        .append(object.getProfit()).append(",rewardbai=").append(object.getRewardbai()).append(",nextreward=").append(object.getNextreward())
                                        .append(",newrate=").append(object.getNewrate()).append(",managementrate=").append(object.getManagementrate()).append(",flagname='")
                                        .append(String.valueOf(object.getFlagname()).replace("'", "''")).append("',investtime=").append(sqlString(object.getInvesttime())).append(",updatetime=").append(sqlString(object.getUpdatetime()))
                                        .append(",fixedrepaytime =").append(sqlString(object.getFixedrepaytime())).append(",touziTime =").append(sqlString(object.getTouziTime()))
                                        .append(",rewardType=").append(object.getRewardType()).append(",dayCount=").append(object.getDayCount()).append(",monthOfCount=").append(object.getMonthOfCount()).append(",redreward=").append(object.getRedreward())
                                        .append(",comefrom=").append(object.getComefrom()).append(",accountid=").append(object.getAccountid())
                                        .append(",isprocessed=1,ismodified=0,platformname='").append(String.valueOf(object.getPlatformname()).replace("'", "''")).append("',platformtype=").append(object.getPlatformtype())
                                        .append(" WHERE id = ").append(object.getId());
                                try {
                                    database.execSQL(sql.toString());
                                    // Repayments of this record are pointed at the existing row's
                                    // local id, taken from column 0 of the lookup.
                                    database.execSQL("update Investrecord_sec set localiid =" + cursor.getInt(0) + " where iid =" + object.getId());
                                } catch (SQLiteException e) {
                                    errorArray.put(e.getMessage());
                                }
                            }
                        } else {
                            // Columns the server does not send (status, oldrate, attorn,
                            // oldprofit, stockprice, stockcount, opertype) start at 0. isprocessed
                            // is 1 and ismodified is 0, so the row is not treated as a local
                            // change. accountlocalid starts at 0 and is filled in after the
                            // accounts loop.
                            StringBuilder builder = new StringBuilder().append("INSERT INTO InvestRecord (id , cid, uid, ")
                                    .append(" investtype, money, rate, month, timeflag, work, repay, management, reward, rewardflag, remarks, progress, profit, status, rewardbai, ")
                                    .append("nextreward, newrate, oldrate, attorn, oldprofit, managementrate, flagname, investtime, stockprice, ")
                                    .append("stockcount, opertype, updatetime, isprocessed, ismodified,fixedrepaytime,touziTime,rewardType,dayCount,monthOfCount,redreward,comefrom,accountid,accountlocalid,platformname,")
                                    .append("platformtype) VALUES(").append(object.getId()).append(",").append(object.getCid()).append(",").append(object.getUid()).append(",").append(object.getInvesttype())
                                    .append(",").append(object.getMoney()).append(",").append(object.getRate()).append(",").append(object.getMonth()).append(",").append(object.getTimeflag()).append(",'")
                                    .append(String.valueOf(object.getWork()).replace("'", "''")).append("',").append(object.getRepay()).append(",").append(object.getManagement()).append(",").append(object.getReward()).append(",")
                                    .append(object.getRewardflag()).append(",'").append(String.valueOf(object.getRemarks()).replace("'", "''")).append("',").append(object.getProgress()).append(",").append(object.getProfit())
                                    .append(",0,").append(object.getRewardbai()).append(",").append(object.getNextreward()).append(",").append(object.getNewrate()).append(",0,0,0,")
                                    .append(object.getManagementrate()).append(",'").append(String.valueOf(object.getFlagname()).replace("'", "''")).append("',").append(sqlString(object.getInvesttime())).append(",0,0,0,")
                                    .append(sqlString(object.getUpdatetime())).append(",1,0,").append(sqlString(object.getFixedrepaytime())).append(",").append(sqlString(object.getTouziTime())).append(",")
                                    .append(object.getRewardType()).append(",").append(object.getDayCount()).append(",").append(object.getMonthOfCount()).append(",").append(object.getRedreward())
                                    .append(",").append(object.getComefrom()).append(",").append(object.getAccountid()).append(",").append("0,'").append(String.valueOf(object.getPlatformname()).replace("'", "''"))
                                    .append("',").append(object.getPlatformtype()).append(")");
                            try {
                                database.execSQL(builder.toString());
                            } catch (SQLiteException e) {
                                errorArray.put(e.getMessage());
                            }
                            // last_insert_rowid() is read right after the insert and written to
                            // localiid of this record's repayments. Selecting it from InvestRecord
                            // yields one identical value per row, and only the first row is read.
                            Cursor cursor2 = database.rawQuery("select last_insert_rowid() from InvestRecord", null);
                            try {
                                if (cursor2.moveToFirst()) {
                                    database.execSQL("update Investrecord_sec set localiid =" + cursor2.getInt(0) + " where iid =" + object.getId());
                                }
                            } catch (Exception e) {
                                errorArray.put(e.getMessage());
                            } finally {
                                cursor2.close();
                            }
                        }
                    } catch (Exception e) {
                        errorArray.put(e.getMessage());
                    } finally {
                        cursor.close();
                    }
                }
            }
            List<AccountInfo> accountsArray = resultObject.getAccountsArray();
            length1 = accountsArray.size();
            for (int i = 0; i < length1; i++) {
                AccountInfo object = accountsArray.get(i);
                if (object.getDelflag() != 0) {
                    try {
                        database.execSQL("delete from ptop_account_info where id = " + object.getId());
                    } catch (SQLiteException e) {
                        errorArray.put(e.getMessage());
                    }
                } else {
                    Cursor cursor = database.rawQuery("select localid,id,updateTime from ptop_account_info where (uid = " + object.getUid() + " and cid = " + object.getCid()
                            + " and addTime = " + sqlString(object.getAddTime()) + ") or id =" + object.getId(), null);
                    try {
                        if (cursor.moveToFirst()) {
                            // This follows the same rule as investment records: update only when
                            // the server id matches and the server updateTime is newer. localid is
                            // never changed, so the links made below stay valid.
                            if (object.getId().intValue() == cursor.getInt(1) && object.getUpdateTime().compareTo(cursor.getString(2)) > 0) {
                                try {
                                    database.execSQL("UPDATE ptop_account_info SET uid =" + object.getUid() + ",cid =" + object.getCid()
                                            + ",accountName='" + String.valueOf(object.getAccountName()).replace("'", "''") + "',accountPwdTips='" + String.valueOf(object.getAccountPwdTips()).replace("'", "''") + "',accountMoney=" + object.getAccountMoney()
                                            + ",receivedProfit=" + object.getReceivedProfit() + ",receivedReward=" + object.getReceivedReward() + ",totalInvest=" + object.getTotalInvest()
                                            + ",addTime=" + sqlString(object.getAddTime()) + ",updateTime=" + sqlString(object.getUpdateTime()) + ",lastSynTime=" + sqlString(object.getLastSynTime()) + ",ismodified=0 "
                                            + "WHERE id = " + object.getId());
                                } catch (SQLiteException e) {
                                    errorArray.put(e.getMessage());
                                }
                            }
                        } else {
                            // The server id is stored alongside the new account. Its local id is
                            // assigned by the database and is read back by the accountlocalid
                            // updates after the loop.
                            StringBuilder builder = new StringBuilder().append("INSERT INTO ptop_account_info (uid, cid, accountName, accountPwdTips, accountMoney, receivedProfit,")
                                    .append(" receivedReward, totalInvest, addTime, updateTime, lastSynTime, id, ismodified) VALUES(").append(object.getUid() + ",")
                                    .append(object.getCid()).append(",'").append(String.valueOf(object.getAccountName()).replace("'", "''")).append("','").append(String.valueOf(object.getAccountPwdTips()).replace("'", "''"))
                                    .append("',").append(object.getAccountMoney()).append(",").append(object.getReceivedProfit()).append(",").append(object.getReceivedReward())
                                    .append(",").append(object.getTotalInvest()).append(",").append(sqlString(object.getAddTime())).append(",").append(sqlString(object.getUpdateTime()))
                                    .append(",").append(sqlString(object.getLastSynTime())).append(",").append(object.getId()).append(",0").append(")");
                            try {
                                database.execSQL(builder.toString());
                            } catch (SQLiteException e) {
                                errorArray.put(e.getMessage());
                            }
                        }
                    } catch (Exception e) {
                        errorArray.put(e.getMessage());
                    } finally {
                        cursor.close();
                    }
                }
            }
            // This step runs after the accounts loop, so accounts inserted in this call are found.
            // Each record's accountlocalid is re-derived from its server accountid. A record whose
            // account is absent gets NULL from the subquery.
            database.execSQL("update Investrecord set accountlocalid = (select localid from ptop_account_info where id = Investrecord.accountid)");
            // Repayments get their accountlocalid the same way, from their own server accountid.
            database.execSQL("update Investrecord_sec set accountlocalid = (select localid from ptop_account_info where id = Investrecord_sec.accountid)");
            // This cleanup must run after both loops. Repayments are inserted with localiid 0, and
            // they get a real value only when their investment record is updated or inserted in
            // the second loop. Any repayment whose record never matched is removed here.
            database.execSQL("delete from Investrecord_sec where localiid = 0");
        } catch (SQLiteException e) {
            e.printStackTrace();
            errorArray.put(e.getMessage());
        }
        // The transaction is marked successful even when errors were collected. Every statement
        // that did succeed is committed, and failures are reported only through the returned
        // array, never by rolling back.
        database.setTransactionSuccessful();
        database.endTransaction();
        closeDatabase();
        return errorArray;
    }

    /**
     * This quotes the value as an SQL string literal and doubles any embedded single quotes. A
     * null value becomes the text 'null', not SQL NULL.
     */
    private static String sqlString(Object value) {
        return DatabaseUtils.sqlEscapeString(String.valueOf(value));
    }

}
