/*
 * Reads the logged-in user's repayment-plan rows from the local SQLite database and returns them
 * as JSONObjects, filtered either by a state value or by the calendar month of the repayment date;
 * it also sums a month's rewards. Both list queries join Investrecord_sec (repayment rows, alias
 * i) to Investrecord (investment rows, alias d) on localiid/localid and iid/id, and skip rows
 * whose ismodified is 3. For each row a platform name and image URL are resolved, looking in the
 * Platform table when platformtype is 0. The user id from LoginManager is concatenated into the
 * SQL, and the database handle comes from DBManager. Failures are caught, so callers get whatever
 * rows were built before one.
 */
package com.obdaren.app.database;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import cn.belbelor.browser_chat.util.LoginManager;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ReturnMoneyPlanData {

    /**
     * Builds the list for one state value. Example: state 1 returns only state-1 rows, earliest
     * back first, while state 2 also returns rows in states 4 and 6, latest back first.
     */
    public static List<JSONObject> getReturnMoneyRepayArrayByState(int state){
        SQLiteDatabase mDatabase = DBManager.getInstance().getDatabase();
        List<JSONObject> repayArray = new ArrayList<JSONObject>();
        String uid = LoginManager.getInstance().getUid();
        String ROOTURL = LoginManager.getInstance().getRoot_Url();
        String sql = "";
        // State 2 is widened to the set 2, 4 and 6 and sorted newest first; every other value
        // falls to the exact-match branch below.
        if(state == 2){
            sql = "select " +
                    "i.* ," +
                    "d.cid,d.comefrom,d.platformtype,d.platformname " +
                    " from Investrecord_sec i, Investrecord d " +
                    "where" +
                    " i.ismodified != 3" +
                    " and i.uid=" + uid +
                    " and i.state in (2,4,6)" +
                    " and i.localiid = d.localid and d.id =i.iid " +
                    "order by i.back desc";
        }else{
            // Exact state match, ordered by back ascending and then by state.
            sql = "select " +
                    "i.* ," +
                    "d.cid,d.comefrom,d.platformtype,d.platformname " +
                    "from Investrecord_sec i, Investrecord d " +
                    "where" +
                    " i.ismodified != 3" +
                    " and i.uid=" + uid +
                    " and i.state = " + state +
                    " and i.localiid = d.localid and d.id =i.iid " +
                    "order by i.back ,i.state";
        }
        // No bind arguments are passed because uid and state are already concatenated into the SQL
        // text.
        Cursor cursor = mDatabase.rawQuery(sql, null);
        try{
            while(cursor.moveToNext()){
                JSONObject repayRecord = new JSONObject();
                try {
                    // Apart from the four columns listed from Investrecord (cid, comefrom,
                    // platformtype, platformname), each key comes from i.*, so localid, id and uid
                    // describe the repayment row and not the investment.
                    repayRecord.put("localid", cursor.getInt(cursor.getColumnIndex("localid")));
                    repayRecord.put("uid", cursor.getInt(cursor.getColumnIndex("uid")));
                    repayRecord.put("id", cursor.getInt(cursor.getColumnIndex("id")));
                    repayRecord.put("iid", cursor.getInt(cursor.getColumnIndex("iid")));
                    repayRecord.put("localiid", cursor.getInt(cursor.getColumnIndex("localiid")));
                    repayRecord.put("money", cursor.getDouble(cursor.getColumnIndex("money")));
                    repayRecord.put("profit", cursor.getDouble(cursor.getColumnIndex("profit")));
                    repayRecord.put("back", cursor.getString(cursor.getColumnIndex("back")));
                    repayRecord.put("state", cursor.getInt(cursor.getColumnIndex("state")));
                    repayRecord.put("pure", cursor.getDouble(cursor.getColumnIndex("pure")));
                    repayRecord.put("avg_money", cursor.getDouble(cursor.getColumnIndex("avg_money")));
                    repayRecord.put("levels", cursor.getInt(cursor.getColumnIndex("levels")));
                    repayRecord.put("content", cursor.getString(cursor.getColumnIndex("content")));
                    repayRecord.put("counterfee", cursor.getDouble(cursor.getColumnIndex("counterfee")));
                    repayRecord.put("oldback", cursor.getString(cursor.getColumnIndex("oldback")));
                    repayRecord.put("updatetime", cursor.getDouble(cursor.getColumnIndex("updatetime")));
                    repayRecord.put("ismodified", cursor.getInt(cursor.getColumnIndex("ismodified")));
                    repayRecord.put("repayReward", cursor.getDouble(cursor.getColumnIndex("repayReward")));
                    repayRecord.put("comefrom", cursor.getInt(cursor.getColumnIndex("comefrom")));
                    int platformtype = cursor.getInt(cursor.getColumnIndex("platformtype"));
                    // A platformtype of 0 means the name and icon are looked up in Platform by
                    // cid. When no Platform row matches, a fixed fallback name is used and img
                    // becomes ROOTURL followed by the literal text "null".
                    if (platformtype == 0) {
                        Cursor cursor1 = mDatabase.rawQuery("select platformname,iconurl from Platform where cid =" + cursor.getInt(cursor.getColumnIndex("cid")), null);
                        try {
                            if (cursor1.moveToFirst()) {
                                repayRecord.put("platformname", cursor1.getString(cursor1.getColumnIndex("platformname")));
                                repayRecord.put("img", ROOTURL + cursor1.getString(cursor1.getColumnIndex("iconurl")));
                            } else {
                                repayRecord.put("platformname", "投资");
                                repayRecord.put("img", ROOTURL + "null");
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        } finally {
                            // The inner cursor is closed in finally, so it is released even if a
                            // put fails.
                            cursor1.close();
                        }
                    } else {
                        // Any nonzero platformtype takes the name stored on the investment row
                        // itself and gets no icon, only ROOTURL plus "null".
                        repayRecord.put("platformname", cursor.getString(cursor.getColumnIndex("platformname")));
                        repayRecord.put("img", ROOTURL + "null");
                    }
                    // A row is added only after all puts succeed. A JSONException drops just this
                    // row and the loop goes on, while any other exception ends the loop through
                    // the outer catch.
                    repayArray.add(repayRecord);
                } catch (JSONException e){

                }
            }
        }catch (Exception e1){

        }finally {
            // Closes the main cursor whether the loop finished or was cut short, so the caller
            // gets the rows collected up to that point.
            if(cursor != null){
                cursor.close();
            }
        }
        return repayArray;
    }

    /**
     * Same row mapping as the state query, but it matches every state in the month of the given
     * date and also returns reward and work from Investrecord.
     */
    public static List<JSONObject> getReturnMoneyRepayArrayByDate(Date date){
        SQLiteDatabase mDatabase = DBManager.getInstance().getDatabase();
        List<JSONObject> repayArray = new ArrayList<JSONObject>();
        String uid = LoginManager.getInstance().getUid();
        // An empty uid triggers initUserInfo before the id is read again; the other methods here
        // use the uid as is.
        if(uid.isEmpty()){
            LoginManager.getInstance().initUserInfo();
            uid = LoginManager.getInstance().getUid();
        }
        String ROOTURL = LoginManager.getInstance().getRoot_Url();
        // The date is formatted as yyyy-MM and compared with the first seven characters of back,
        // so back must start with a year and a zero-padded month in that form.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM");
        String sql = "select " +
                "i.* ," +
                "d.cid,d.reward,d.work ,d.comefrom,d.platformtype,d.platformname " +
                "from Investrecord_sec i, Investrecord d " +
                "where" +
                " i.ismodified != 3" +
                " and i.uid=" + uid +
                " and substr(i.back,1,7) = '" + sdf.format(date) + "'" +
                " and i.localiid = d.localid and d.id =i.iid " +
                "order by i.back ,i.state";
        Cursor cursor = mDatabase.rawQuery(sql, null);
        try{
            while(cursor.moveToNext()){
                JSONObject repayRecord = new JSONObject();
                try {
                    repayRecord.put("localid", cursor.getInt(cursor.getColumnIndex("localid")));
                    repayRecord.put("uid", cursor.getInt(cursor.getColumnIndex("uid")));
                    repayRecord.put("id", cursor.getInt(cursor.getColumnIndex("id")));
                    repayRecord.put("iid", cursor.getInt(cursor.getColumnIndex("iid")));
                    repayRecord.put("localiid", cursor.getInt(cursor.getColumnIndex("localiid")));
                    repayRecord.put("money", cursor.getDouble(cursor.getColumnIndex("money")));
                    repayRecord.put("profit", cursor.getDouble(cursor.getColumnIndex("profit")));
                    repayRecord.put("back", cursor.getString(cursor.getColumnIndex("back")));
                    repayRecord.put("state", cursor.getInt(cursor.getColumnIndex("state")));
                    repayRecord.put("pure", cursor.getDouble(cursor.getColumnIndex("pure")));
                    repayRecord.put("avg_money", cursor.getDouble(cursor.getColumnIndex("avg_money")));
                    repayRecord.put("levels", cursor.getInt(cursor.getColumnIndex("levels")));
                    repayRecord.put("content", cursor.getString(cursor.getColumnIndex("content")));
                    repayRecord.put("counterfee", cursor.getDouble(cursor.getColumnIndex("counterfee")));
                    repayRecord.put("oldback", cursor.getString(cursor.getColumnIndex("oldback")));
                    repayRecord.put("updatetime", cursor.getDouble(cursor.getColumnIndex("updatetime")));
                    repayRecord.put("ismodified", cursor.getInt(cursor.getColumnIndex("ismodified")));
                    repayRecord.put("repayReward", cursor.getDouble(cursor.getColumnIndex("repayReward")));
                    // reward and work are read from the joined Investrecord row; they are selected
                    // only in this query.
                    repayRecord.put("reward", cursor.getDouble(cursor.getColumnIndex("reward")));
                    repayRecord.put("work", cursor.getString(cursor.getColumnIndex("work")));
                    repayRecord.put("comefrom", cursor.getInt(cursor.getColumnIndex("comefrom")));
                    int platformtype = cursor.getInt(cursor.getColumnIndex("platformtype"));
                    // Platform resolution is the same as in the state query, including the fixed
                    // fallback name and the ROOTURL + "null" image.
                    if (platformtype == 0) {
                        Cursor cursor1 = mDatabase.rawQuery("select platformname,iconurl from Platform where cid =" + cursor.getInt(cursor.getColumnIndex("cid")), null);
                        try {
                            if (cursor1.moveToFirst()) {
                                repayRecord.put("platformname", cursor1.getString(cursor1.getColumnIndex("platformname")));
                                repayRecord.put("img", ROOTURL + cursor1.getString(cursor1.getColumnIndex("iconurl")));
                            } else {
                                repayRecord.put("platformname", "投资");
                                repayRecord.put("img", ROOTURL + "null");
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        } finally {
                            cursor1.close();
                        }
                    } else {
                        repayRecord.put("platformname", cursor.getString(cursor.getColumnIndex("platformname")));
                        repayRecord.put("img", ROOTURL + "null");
                    }
                    // As above, a JSONException skips only this row, while other exceptions end
                    // the loop and leave the list partial.
                    repayArray.add(repayRecord);
                } catch (JSONException e){

                }
            }
        }catch (Exception e1){

        }finally {
            if(cursor != null){
                cursor.close();
            }
        }
        return repayArray;
    }

    // 获取当月奖励总和
    public static double getRewardByMonth(String month){
        SQLiteDatabase database = DBManager.getInstance().getDatabase();
        String uid = LoginManager.getInstance().getUid();
        double allReward = 0;
        // 投资奖励
        String sqlInvestSelectMoneySum = "select sum(reward) from Investrecord where ismodified != 3 and uid =" + uid  + " and rewardType=0 and substr(work,1,7)=?";
        Cursor cursorInvestMoneySum = database.rawQuery(sqlInvestSelectMoneySum, new String[]{String.valueOf(month)});
        // 回款奖励
        String sqlRepayMoneySum = "select sum(repayReward) from Investrecord_sec where ismodified != 3 and uid =" + uid + "  and substr(back,1,7)=?";
        // Repayment rewards are grouped by the month of back rather than by work, so the two
        // halves of the total can fall in the same month for different reasons.
        Cursor cursorRepayMoneySum = database.rawQuery(sqlRepayMoneySum, new String[]{String.valueOf(month)});
        try {
            if (cursorInvestMoneySum.moveToFirst()) {
                // sum() over no matching rows yields NULL, which the cursor reads as 0, so an
                // empty month adds nothing rather than failing.
                allReward = allReward + cursorInvestMoneySum.getDouble(0);
            }
            if (cursorRepayMoneySum.moveToFirst()) {
                allReward = allReward + cursorRepayMoneySum.getDouble(0);
            }
        } catch (Exception e) {

        } finally {
            // Both cursors are opened before the try, and both are closed here even if reading the
            // first one throws.
            if (cursorInvestMoneySum != null) {
                cursorInvestMoneySum.close();
            }
            if (cursorRepayMoneySum != null) {
                cursorRepayMoneySum.close();
            }
        }
        // Example: investment rewards of 12.5 and repayment rewards of 3.0 give 15.5. A failed
        // read returns whatever was added before the failure, which may be 0.
        return allReward;
    }

}
