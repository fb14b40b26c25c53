package com.obdaren.app.database;

import android.annotation.SuppressLint;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import cn.belbelor.browser_chat.util.LoginManager;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("SimpleDateFormat")
public class DatabaseManager {

    private SimpleDateFormat mDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    /**
     * function:将在线同步合并
     */
    public JSONArray saveLocal2Online(JSONObject resultObject) {
        SQLiteDatabase database = openDatabase();
        database.beginTransaction();
        JSONArray errorArray = new JSONArray();

        try {
            // Investrecord

            if (resultObject.has("recordsArray")) {
                JSONArray array = resultObject.getJSONArray("recordsArray");
                int nLength = array.length();

                for (int i = 0; i < nLength; i++) {
                    try {
                        JSONObject investObject = array.getJSONObject(i);

                        int datatype = investObject.getInt("datatype");
                        int id = investObject.getInt("recordid");
                        int synstatus = investObject.getInt("synstatus");
                        int localid = investObject.getInt("localid");

                        // 同步插入

                        if ((datatype == 0 || datatype == 1) && synstatus == 1) {
                            try {
                                String updateString = "Update Investrecord set id =" + id
                                        + ",ismodified = 0 where localid = " + localid;
                                database.execSQL(updateString);

                                // 更新操作日志的id

                                updateString = "Update Investrecord_log set i_id =" + id
                                        + " where localiid = " + localid;
                                database.execSQL(updateString);

                                //更新投资操作日志的iid
                                updateString = "Update ptop_invest_oplog set iid = "+ id
										+" where investtype = 3 and localiid = "+localid;

                                database.execSQL(updateString);

                            } catch (SQLiteException e) {
                                errorArray.put(e.getMessage());
                            }
                        }

                        // 同步删除

                        if (datatype == 2 && synstatus == 1) {
                            try {
                                String deleteString = "delete from Investrecord where localid = " + localid;
                                database.execSQL(deleteString);

                                deleteString = "delete from Investrecord_sec where localiid = " + localid;
                                database.execSQL(deleteString);
                            } catch (SQLiteException e) {
                                errorArray.put(e.getMessage());
                            }
                        }

                        // 同步修改

                        if (synstatus == 3) {
                            JSONObject record = investObject.getJSONObject("record");

                            StringBuilder bulider = new StringBuilder();
                            bulider.append("UPDATE InvestRecord SET ").append("id =").append(id).append(",cid =").append(record.getString("cid"))
                                    .append(",uid=").append(record.getString("uid")).append(",investtype=").append(record.getString("investtype"))
                                    .append(",money=").append(record.getString("money")).append(",rate=").append(record.getString("rate"))
                                    .append(",month=").append(record.getString("month")).append(",timeflag=").append(record.optInt("timeflag", 0))
                                    .append(",work='").append(record.getString("work").replace("'", "''")).append("',repay=").append(record.getString("repay"))
                                    .append(",management=").append(record.getString("management")).append(",reward=").append(record.getString("reward"))
                                    .append(",rewardflag=").append(record.optInt("rewardflag", 1)).append(",remarks='").append(record.getString("remarks").replace("'", "''"))
                                    .append("',progress=").append(record.getString("progress")).append(",profit=").append(record.getString("profit"))
                                    .append(",status=").append(record.optInt("status", 1)).append(",rewardbai=").append(record.optDouble("rewardbai", 0))
                                    .append(",nextreward=").append(record.optDouble("nextreward", 0)).append(",newrate=").append(record.getString("newrate"))
                                    .append(",oldrate=").append(record.getString("oldrate")).append(",attorn=").append(record.getString("attorn"))
                                    .append(",oldprofit=").append(record.getString("oldprofit")).append(",managementrate=").append(record.getString("managementrate"))
                                    .append(",flagname='").append(record.getString("flagname").replace("'", "''")).append("',investtime='").append(record.getString("investtime").replace("'", "''"))
                                    .append("',stockprice=").append(record.getString("stockprice")).append(",stockcount=").append(record.getString("stockcount"))
                                    .append(",opertype=").append(record.getString("opertype")).append(",updatetime='").append(record.getString("updatetime").replace("'", "''"))
                                    .append("',fixedrepaytime ='").append(record.optInt("fixedrepaytime", 1))
                                    .append("',comefrom=").append(record.optInt("comefrom", 1))
                                    .append(",accountid=").append(record.optInt("accountid"))
                                    .append(",isprocessed=1,ismodified=0")
                                    .append(",platformname='").append(record.optString("platformname", "").replace("'", "''")).append("',platformtype=").append(record.optInt("platformtype", 0))
                                    .append(" WHERE localid = ").append(localid);

                            try {
                                database.execSQL(bulider.toString());

                                String deleteString = "delete from Investrecord_sec where localiid = " + localid;
                                database.execSQL(deleteString);
                            } catch (SQLiteException e) {
                                errorArray.put(e.getMessage());
                            }
                        }

                        // 还款记录同步

                        if (investObject.has("repays")) {
                            JSONArray repayArray = investObject.getJSONArray("repays");
                            int repayLength = repayArray.length();

                            for (int j = 0; j < repayLength; j++) {
                                try {
                                    JSONObject repayObject = repayArray.getJSONObject(j);

                                    int datatype_Nest = repayObject.getInt("datatype");
                                    int synstatus_Nest = repayObject.getInt("synstatus");

                                    if ((datatype_Nest == 0 || datatype_Nest == 1) && synstatus_Nest == 1) {
                                        String updateString = "Update Investrecord_sec set id =" + repayObject.getInt("repayid")
                                                + ",iid =" + id + ",ismodified = 0 where localid = " + repayObject.getInt("localid");

                                        try {
                                            database.execSQL(updateString);
                                        } catch (SQLiteException e) {
                                            errorArray.put(e.getMessage());
                                        }
                                    } else if ((datatype_Nest == 1 || datatype_Nest == 0) && synstatus_Nest == 3) {
                                        JSONObject repayinfo = repayObject.getJSONObject("repayinfo");

                                        String strBack = repayinfo.getString("back").replace("'", "''");

                                        StringBuilder sp = new StringBuilder();
                                        sp.append("INSERT INTO InvestRecord_sec (id,uid , iid,localiid, money, profit, back, state, pure, avg_money,")
                                                .append(" levels, content, counterfee, oldback, updatetime, ismodified,addtime,comefrom,accountid) VALUES(")
                                                .append(repayinfo.getString("id")).append(",").append(repayinfo.getString("userid"))
                                                .append(",").append(repayinfo.getString("iid")).append(",").append(localid).append(",")
                                                .append(repayinfo.getString("money")).append(",").append(repayinfo.getString("profit"))
                                                .append(",'").append(strBack).append("',").append(repayinfo.getString("state"))
                                                .append(",").append(repayinfo.getString("pure")).append(",").append(repayinfo.getString("avg_money"))
                                                .append(",").append(repayinfo.getString("levels")).append(",'").append(repayinfo.getString("content").replace("'", "''"))
                                                .append("',").append(repayinfo.getString("counterfee")).append(",'").append(repayinfo.getString("oldback").replace("'", "''"))
                                                .append("','").append(repayinfo.getString("updatetime").replace("'", "''")).append("',").append(0).append(",'")
                                                .append(repayinfo.optString("investtime").replace("'", "''"))
                                                .append("',").append(repayinfo.optInt("comefrom", 1))
                                                .append(",").append(repayinfo.optInt("accountid")).append(")");

                                        try {
                                            database.execSQL(sp.toString());
                                        } catch (SQLiteException e) {
                                            errorArray.put(e.getMessage());
                                        }
                                    } else {
                                        if (datatype_Nest == 2 && synstatus_Nest == 1) {
                                            String deleteString = "delete from Investrecord_sec where localid = " + repayObject.getInt("localid");

                                            try {
                                                database.execSQL(deleteString);
                                            } catch (SQLiteException e) {
                                                errorArray.put(e.getMessage());
                                            }
                                        }
                                    }
                                } catch (JSONException e) {
                                    errorArray.put(e.getMessage());
                                }
                            }
                        }
                    } catch (Exception e) {
                        errorArray.put(e.getMessage());
                    }
                }
            }

            // repaysArray

            if (resultObject.has("repaysArray")) {
                JSONArray array = resultObject.getJSONArray("repaysArray");
                int nLength = array.length();

                for (int i = 0; i < nLength; i++) {
                    try {
                        JSONObject repayObject = array.getJSONObject(i);

                        int synstatus = repayObject.getInt("synstatus");
                        int localid = repayObject.getInt("localid");
                        int repayid = repayObject.getInt("repayid");

                        if (synstatus == 1) {
                            String updateString = "Update Investrecord_sec set id =" + repayid
                                    + ",ismodified = 0 where localid = " + localid;

                            try {
                                database.execSQL(updateString);
                            } catch (SQLiteException e) {
                                errorArray.put(e.getMessage());
                            }
                        } else if (synstatus == 3) {
                            JSONObject record = repayObject.getJSONObject("repay");

                            StringBuilder bulider = new StringBuilder();
                            bulider.append("update InvestRecord_sec set ").append(" money = ").append(record.getString("money"))
                                    .append(",profit = ").append(record.getString("profit")).append(",back = '")
                                    .append(record.getString("back").replace("'", "''")).append("',state = ").append(record.getString("state"))
                                    .append(",pure = ").append(record.getString("pure")).append(",avg_money = ")
                                    .append(record.getString("avg_money")).append(",levels = ").append(record.getString("levels"))
                                    .append(",content = '").append(record.getString("content").replace("'", "''")).append(" ',counterfee =")
                                    .append(record.getString("counterfee")).append(",oldback = '").append(record.getString("oldback").replace("'", "''"))
                                    .append("',updatetime = '").append(record.getString("updatetime").replace("'", "''")).append("',comefrom=")
                                    .append(record.optInt("comefrom", 1)).append(",accountid=").append(record.optInt("accountid"))
                                    .append(", ismodified = 0 where localid=").append(localid);

                            try {
                                database.execSQL(bulider.toString());
                            } catch (SQLiteException e) {
                                errorArray.put(e.getMessage());
                            }
                        }
                    } catch (JSONException e) {
                        errorArray.put(e.getMessage());
                    }
                }
            }

            // accountsArray

            if (resultObject.has("accountsArray")) {
                JSONArray array = resultObject.getJSONArray("accountsArray");
                int nLength = array.length();

                for (int i = 0; i < nLength; i++) {
                    try {
                        JSONObject accountObject = array.getJSONObject(i);

                        int datatype = accountObject.getInt("datatype");
                        String id = accountObject.getString("accountid");
                        int synstatus = accountObject.getInt("synstatus");
                        int localid = accountObject.getInt("localid");

                        if ((datatype == 0 || datatype == 1) && synstatus == 1) {
                            // 更新账户

                            String updateString = "Update ptop_account_info set id =" + id + ",ismodified = 0 where localid = " + localid;
                            database.execSQL(updateString);

                            // 更新投资账户

                            updateString = "Update Investrecord set accountid =" + id + " where accountlocalid = " + localid;
                            database.execSQL(updateString);

                            // 更新还款账户

                            updateString = "Update Investrecord_sec set accountid =" + id + " where accountlocalid = " + localid;
                            database.execSQL(updateString);
                        }

                        // 同步删除

                        if (datatype == 2 && synstatus == 1) {
                            String deleteString = "delete  from ptop_account_info where localid = " + localid;
                            database.execSQL(deleteString);

                            // 对该账户下的投资记录账户清除

                            deleteString = "update Investrecord set accountid = 0, accountlocalid = 0 where accountlocalid = " + localid;
                            database.execSQL(deleteString);

                            // 对该账户下的还款记录账户清除

                            deleteString = "update Investrecord_sec set accountid = 0, accountlocalid = 0 where accountlocalid = " + localid;
                            database.execSQL(deleteString);
                        }

                        // 同步修改

                        if (synstatus == 3) {
                            JSONObject record = accountObject.getJSONObject("account");

                            StringBuilder bulider = new StringBuilder();
                            bulider.append("UPDATE ptop_account_info SET ").append("id =").append(id).append(",cid =").append(record.getString("cid"))
                                    .append(",uid=").append(record.getString("uid")).append(",accountName='").append(record.getString("accountName").replace("'", "''"))
                                    .append("',accountPwdTips='").append(record.getString("accountPwdTips").replace("'", "''")).append("',accountMoney=").append(record.getString("accountMoney"))
                                    .append(",receivedProfit=").append(record.getString("receivedProfit")).append(",receivedReward=").append(record.optInt("receivedReward", 0))
                                    .append(",totalInvest=").append(record.getString("totalInvest")).append(",addTime='").append(record.getString("addTime").replace("'", "''"))
                                    .append("',updatetime='").append(record.getString("updateTime").replace("'", "''")).append("',lastSynTime ='").append(record.getString("lastSynTime").replace("'", "''"))
                                    .append("',ismodified=0 WHERE localid = ").append(localid);

                            try {
                                database.execSQL(bulider.toString());

                                // 更新投资账户

                                String updateString = "update Investrecord set accountlocalid =" + localid + " where accountid =" + id;
                                database.execSQL(updateString);

                                // 更新还款账户

                                updateString = "update Investrecord_sec set accountlocalid =" + localid + " where accountid =" + id;
                                database.execSQL(updateString);
                            } catch (SQLiteException e) {
                                errorArray.put(e.getMessage());
                            }
                        }
                    } catch (JSONException e) {
                        errorArray.put(e.getMessage());
                    }
                }
            }
        } catch (JSONException e) {
            errorArray.put(e.getMessage());
        }

        database.setTransactionSuccessful();
        database.endTransaction();
        closeDatabase();
        return errorArray;
    }

    public JSONObject getOn2OffLog() {
        SQLiteDatabase database = openDatabase();

        JSONObject requestobject = new JSONObject();

        try {
            String uid = LoginManager.getInstance().getUid();
            JSONArray array = new JSONArray();

            StringBuilder builder = new StringBuilder();
            builder.append("select localid,id,addtime,updatetime from Investrecord_log where uid= ").append(uid).append(" and id != 0");
            Cursor cursor = database.rawQuery(builder.toString(), null);
            try {
                while (cursor.moveToNext()) {
                    JSONObject object = new JSONObject();
                    object.put("localid", cursor.getInt(0));
                    object.put("logid", cursor.getInt(1));
                    object.put("addtime", cursor.getString(2));
                    object.put("updatetime", cursor.getString(3));

                    array.put(object);
                }
            } catch (Exception e) {
            } finally {
                cursor.close();
            }

            requestobject.put("userid", uid);
            requestobject.put("logarray", array);
        } catch (JSONException e) {
        }

        closeDatabase();

        return requestobject;
    }

    public void saveOn2OffLog(JSONObject object2) {
        SQLiteDatabase database = openDatabase();
        database.beginTransaction();
        try {
            String uid = LoginManager.getInstance().getUid();
            String updatetime = mDateFormat.format(new Date());

            JSONArray array = object2.getJSONArray("logarray");

            for (int i = 0; i < array.length(); i++) {
                JSONObject object_child = array.getJSONObject(i);

                int datatype = object_child.getInt("datatype");
                String localid = object_child.getString("localid");
                int synstatus = object_child.getInt("synstatus");

                if (datatype == 0 && synstatus == 1) {
                    JSONObject loginfo = object_child.getJSONObject("loginfo");

                    StringBuilder builder = new StringBuilder();
                    builder.append("select localid from Investrecord where id = ").append(loginfo.getString("i_id"));

                    Cursor cursor = database.rawQuery(builder.toString(), null);
                    try {
                        if (cursor.moveToFirst()) {
                            int localiid = cursor.getInt(0);

                            StringBuilder bulider = new StringBuilder();
                            bulider.append("insert into Investrecord_log (uid,id,cid,localiid,i_id,localisid,is_id,content,data,addtime,updatetime,photo,ismodified) values(")
                                    .append(uid).append(",").append(loginfo.getString("logid")).append(",").append(loginfo.getString("cid"))
                                    .append(",").append(localiid).append(",").append(loginfo.getString("i_id")).append(",")
                                    .append(0).append(",").append(loginfo.getString("is_id")).append(",'").append(loginfo.getString("content").replace("'", "''"))
                                    .append("','").append(loginfo.getString("data").replace("'", "''")).append("','").append(loginfo.getString("addtime").replace("'", "''"))
                                    .append("','").append(updatetime).append("','").append(loginfo.getString("photo").replace("'", "''")).append("',0)");
                            database.execSQL(bulider.toString());
                        }
                    } catch (Exception e) {
                    } finally {
                        cursor.close();
                    }

                } else if (datatype == 2 && synstatus == 1) {
                    String deleteString = "delete from Investrecord_log where localid = " + localid;

                    database.execSQL(deleteString);
                }
            }

            database.setTransactionSuccessful();

        } catch (JSONException e) {
        } catch (SQLException e) {
        } finally {
            database.endTransaction();
            closeDatabase();
        }
    }

    public JSONArray getOff2OnLog() {
        SQLiteDatabase database = openDatabase();

        JSONArray array = new JSONArray();

        String uid = LoginManager.getInstance().getUid();

        StringBuilder builder = new StringBuilder();
        builder.append("select * from Investrecord_log where uid = ").append(uid).append(" and ismodified != 0");

        Cursor cursor = database.rawQuery(builder.toString(), null);
        try {
            while (cursor.moveToNext()) {
                JSONObject object = new JSONObject();

                int datatype = cursor.getInt(13);
                int id = cursor.getInt(2);
                if (id == 0 && datatype != 3) {
                    object.put("datatype", "0");
                    object.put("localid", cursor.getInt(0));
                    object.put("logid", 0);
                    object.put("addtime", cursor.getString(10));
                    object.put("updatetime", cursor.getString(11));
                } else if (id != 0 && datatype != 3) {
                    object.put("datatype", "1");
                    object.put("localid", cursor.getInt(0));
                    object.put("logid", cursor.getInt(2));
                    object.put("addtime", cursor.getString(10));
                    object.put("updatetime", cursor.getString(11));
                } else if (id != 0 && datatype == 3) {
                    object.put("datatype", "2");
                    object.put("localid", cursor.getInt(0));
                    object.put("logid", cursor.getInt(2));
                    object.put("addtime", cursor.getString(10));
                    object.put("updatetime", cursor.getString(11));

                    // 添加索引字段

                    object.put("cid", cursor.getInt(3));
                    object.put("i_id", cursor.getInt(5));
                    object.put("is_id", cursor.getInt(7));
                } else {
                    continue;
                }

                if (datatype == 1 || datatype == 2) {
                    JSONObject loginfo = new JSONObject();

                    loginfo.put("datatype", datatype);
                    loginfo.put("uid", uid);
                    loginfo.put("id", cursor.getInt(2));
                    loginfo.put("cid", cursor.getInt(3));
                    loginfo.put("localiid", cursor.getInt(4));
                    loginfo.put("i_id", cursor.getInt(5));
                    loginfo.put("localisid", cursor.getInt(6));
                    loginfo.put("is_id", cursor.getInt(7));
                    loginfo.put("content", cursor.getString(8));
                    loginfo.put("data", cursor.getString(9));
                    loginfo.put("addtime", cursor.getString(10));
                    loginfo.put("updatetime", cursor.getString(11));
                    loginfo.put("photo", cursor.getString(12));

                    // 增加操作日志体

                    object.put("loginfo", loginfo);
                }

                array.put(object);
            }
        } catch (Exception e) {
        } finally {
            cursor.close();
        }

        closeDatabase();

        return array;
    }

    public boolean saveOff2Onlog(JSONObject object2) {
        SQLiteDatabase database = openDatabase();
        database.beginTransaction();
        boolean bSuccess;

        try {
            JSONArray array = object2.getJSONArray("logarray");

            for (int i = 0; i < array.length(); i++) {
                JSONObject object_child = array.getJSONObject(i);
                int synstatus = object_child.getInt("synstatus");

                if (synstatus == 1) {
                    int datatype = object_child.getInt("datatype");

                    if (datatype == 0) {
                        StringBuilder updatelogid = new StringBuilder();
                        updatelogid.append("update Investrecord_log set id = ").append(object_child.getString("logid")).append(",ismodified = 0")
                                .append(" where localid = ").append(object_child.getString("localid"));

                        database.execSQL(updatelogid.toString());
                    } else if (datatype == 2) {
                        String deleteString = "delete from Investrecord_log where localid=" + object_child.getString("localid");
                        database.execSQL(deleteString);
                    }
                }
            }

            database.setTransactionSuccessful();

            bSuccess = true;
        } catch (JSONException e) {
            bSuccess = false;
        } catch (Exception e) {
            bSuccess = false;
        } finally {
            database.endTransaction();
            closeDatabase();
        }

        return bSuccess;
    }

    /***
     * 获取投资操作日志
     */
    public JSONObject getOn2OffOpLog(){

        SQLiteDatabase database = openDatabase();

        JSONArray info = new JSONArray();

        String uid = LoginManager.getInstance().getUid();

        StringBuilder builder = new StringBuilder();
        builder.append("SELECT localid,id,addtime FROM ptop_invest_oplog WHERE uid = ").append(uid).append(" and id != 0");

        Cursor cursor = database.rawQuery(builder.toString(), null);

        try {
            while (cursor.moveToNext()) {
                JSONObject object = new JSONObject();

                object.put("localid", cursor.getInt(0));
                object.put("logid", cursor.getInt(1));
                object.put("addtime", cursor.getString(2));

                info.put(object);
            }
        } catch (Exception e) {

        } finally {
            cursor.close();
        }

        JSONObject object = new JSONObject();
        try {
            object.put("userid", uid);
            object.put("logarray",info);
        } catch (JSONException e) {

        }
        closeDatabase();
        return object;
    }
}
