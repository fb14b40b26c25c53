package com.obdaren.app.database;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import cn.belbelor.browser_chat.util.LoginManager;
import cn.belbelor.browser_chat.util.PostErrorLog;
import com.obdaren.app.bean.investlog.InvestLog;
import com.obdaren.app.bean.investlog.LocalToOnlineBean;
import com.obdaren.app.database.bean.InvestOplog;
import com.obdaren.app.database.bean.InvestrecordLog;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DBManager {

    private SQLiteDatabase database;
    /**
     * The pattern gives a 24-hour local time to the second, the same text form as the addtime
     * columns. SimpleDateFormat keeps state, so this instance should not be shared across threads.
     */
    private SimpleDateFormat mDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

	// ===================================================================
	// === 投资日志的数据同步
	// ===================================================================

	/**
	 * 离线日志的格式转换
	 * @return
	 */
	public JSONObject getOn2OffLog() {
		int localid = 0;
		int logid = 0;
		String addtime = null;
		String updatetime = null;
		JSONObject requestobject = new JSONObject();
		try {
			String uid = LoginManager.getInstance().getUid();
			JSONArray logarray = new JSONArray();
			JSONObject logobject;
			// id != 0 limits the list to rows the server already assigned an id, so new local rows
			// are not included.
			String sql = "select localid,id,addtime,updatetime from Investrecord_log where uid= " + uid + " and id != 0";
			Cursor cursor = database.rawQuery(sql, null);

			try {
				while (cursor.moveToNext()) {
					logobject = new JSONObject();
					localid = cursor.getInt(0);
					logid = cursor.getInt(1);
					addtime = cursor.getString(2);
					updatetime = cursor.getString(3);
					logobject.put("localid", localid);
					logobject.put("logid", logid);
					logobject.put("addtime", addtime);
					logobject.put("updatetime", updatetime);
					logarray.put(logobject);
				}
			} catch (Exception e) { } finally {
					cursor.close();
			}
			requestobject.put("userid", uid);
			requestobject.put("logarray", logarray);
		} catch (JSONException e) {}
		return requestobject;
	}

	/**
	 * 保存从线上过来的数据
	 */
    public void saveOnLine2LocalLog(InvestLog<LocalToOnlineBean<InvestrecordLog>> ret) {

        // All inserts and deletes from this batch commit together. A failure on one insert is
        // caught inside the loop, so it does not roll back the rest. Any other exception skips
        // setTransactionSuccessful, and endTransaction then rolls back the whole batch.
        database.beginTransaction();
        try {
            String uid = LoginManager.getInstance().getUid();
            String gettime = mDateFormat.format(new Date());
            List<LocalToOnlineBean<InvestrecordLog>> array = ret.getLogarray();
            for (int i = 0; i < array.size(); i++) {
                LocalToOnlineBean<InvestrecordLog> data = array.get(i);
                int datatype = data.getDatatype();
                String localid = data.getLocalid();
                int synstatus = data.getSynstatus();
                // A server log is stored only if its parent Investrecord already exists locally
                // with that server id. Without that row there is no localiid to link, so the entry
                // is skipped.
                if (datatype == 0 && synstatus == 1) { // 新增的时候要根据线上的i_id 取出localiid 添加到数据库
                    InvestrecordLog loginfo = data.getLoginfo();
                    String investlocalid = "select localid from Investrecord where id = ?";
                    Cursor cursor = database.rawQuery(investlocalid, new String[] { String.valueOf(loginfo.getIId()) });
                    try {
                        if (cursor.moveToFirst()) {
                            int localiid = cursor.getInt(0);
                            String content = loginfo.getContent();
                            String loginfodata = loginfo.getData();
                            String addtime = loginfo.getAddtime();
                            String photo = loginfo.getPhoto();
                            // 文本字段用绑定参数写入
                            database.execSQL("insert into Investrecord_log"
                                    + " (uid,id,cid,localiid,i_id,localisid,is_id,content,data,addtime,updatetime,photo,ismodified"
                                    + ") values" + "(" + uid + ",?,?," + localiid + ",?,"
                                    + "0" + ",?,?,?,?,?,?,0"
                                    + ")", new Object[] { loginfo.getId(), loginfo.getCid(), loginfo.getIId(), loginfo.getIsId(),
                                            content, loginfodata, addtime, gettime, photo });
                        }
                    } catch (Exception e) {
                        PostErrorLog.PostError("P2P投资日志线上到APP", e.getMessage(), e.getStackTrace().toString());
                    } finally {
                        cursor.close();
                    }
                } else if (datatype == 2 && synstatus == 1) { // 线上删除同意 删除日志
                    String logdel_update = "delete from Investrecord_log where localid = ?";
                    database.execSQL(logdel_update, new Object[] { localid });
                }
            }
            database.setTransactionSuccessful();
        } catch (Exception e) {
        } finally {
            database.endTransaction();
        }
    }

	/**
	 * 获取本地要同步到线上的数据
	 *
	 * @return
	 */
	public JSONArray getOff2OnLog() {
		int localid = 0;
		int logid = 0;
		String addtime = null;
		String updatetime = null;
		int datatype = 0;
		JSONArray datalog = new JSONArray();
		/* 投资记录 */
		String iUid = LoginManager.getInstance().getUid();
		// 获取所有线下修改过的日志
		String strs = "select * from Investrecord_log where uid = " + iUid
				+ " and ismodified != 0";

		Cursor cursor_investlog = database.rawQuery(strs, null);
		JSONObject log_loginfo = null;
		JSONObject logobject;

		try {
			while (cursor_investlog.moveToNext()) {// 依次判断,拼同步的格式
				logobject = new JSONObject();
				// 取出日志的修改类型
				datatype = cursor_investlog.getInt(13);
				logid = cursor_investlog.getInt(2);
				// ismodified 3 marks a local delete. With the server id this gives three outgoing
				// types: new "0", update "1" and delete "2". A deleted row with id 0 never reached
				// the server, so it is skipped.
				if (logid == 0 && datatype != 3) { // 0表示未同步过到线上 要新增的到线上去
					// 格式的定义
					logobject.put("datatype", "0");
					localid = cursor_investlog.getInt(0);
					logid = 0;
					addtime = cursor_investlog.getString(10);
					updatetime = cursor_investlog.getString(11);
					logobject.put("localid", localid);
					logobject.put("logid", logid);
					logobject.put("addtime", addtime);
					logobject.put("updatetime", updatetime);
				} else if (logid != 0 && datatype != 3) {
					logobject.put("datatype", "1"); // 1表示已存在的投资日志,更新到线上去
					localid = cursor_investlog.getInt(0);
					logid = cursor_investlog.getInt(2);
					addtime = cursor_investlog.getString(10);
					updatetime = cursor_investlog.getString(11);
					logobject.put("localid", localid);
					logobject.put("logid", logid);
					logobject.put("addtime", addtime);
					logobject.put("updatetime", updatetime);
				} else if (logid != 0 && datatype == 3) {
					logobject.put("datatype", "2");// 2为要删除的日志 要删除到线上去
					localid = cursor_investlog.getInt(0);
					logid = cursor_investlog.getInt(2);
					addtime = cursor_investlog.getString(10);
					updatetime = cursor_investlog.getString(11);

					logobject.put("localid", localid);
					logobject.put("logid", logid);
					logobject.put("addtime", addtime);
					logobject.put("updatetime", updatetime);
					int cid = cursor_investlog.getInt(3);
					int i_id = cursor_investlog.getInt(5);
					int is_id = cursor_investlog.getInt(7);
					// 线上删除日志所需要的字段
					logobject.put("cid", cid);
					logobject.put("i_id", i_id);
					logobject.put("is_id", is_id);
				} else {
					// 未同步过又已删除的日志不处理
					continue;
				}

				// 修改或者删除的类型
				if (datatype == 1 || datatype == 2) {
					// 到线上去需要修改的格式
					log_loginfo = new JSONObject();
					// The outgoing top-level datatype is a string, but this one is the raw
					// ismodified int.
					log_loginfo.put("datatype", datatype);
					log_loginfo.put("uid", iUid);
					log_loginfo.put("id", cursor_investlog.getInt(2));
					log_loginfo.put("cid", cursor_investlog.getInt(3));
					log_loginfo.put("localiid", cursor_investlog.getInt(4));
					log_loginfo.put("i_id", cursor_investlog.getInt(5));
					log_loginfo.put("localisid", cursor_investlog.getInt(6));
					log_loginfo.put("is_id", cursor_investlog.getInt(7));
					log_loginfo.put("content", cursor_investlog.getString(8));
					log_loginfo.put("data", cursor_investlog.getString(9));
					log_loginfo
							.put("addtime", cursor_investlog.getString(10));
					log_loginfo
							.put("updatetime", cursor_investlog.getString(11));
					log_loginfo.put("photo", cursor_investlog.getString(12));
					logobject.put("loginfo", log_loginfo);
				}

				// 总的返回的数组中加一条日志
				datalog.put(logobject);
			}
		} catch (Exception e) {
		} finally {
			cursor_investlog.close();
		}
		return datalog;
	}

	/**
	 * 保存从线上过来的日志标记
	 *
	 * @param infoMain
	 * @return
	 */
	public boolean saveLocalToOnlinelog(InvestLog<LocalToOnlineBean> infoMain) {
		database.beginTransaction();
		try {
			// 取数据
			String sql;
			List<LocalToOnlineBean> array = infoMain.getLogarray();
			for (int i = 0; i < array.size(); i++) {
				// 同步回执信息进行操作
				LocalToOnlineBean info = array.get(i);
				// Only acknowledged entries change local rows. A new row gets its server id and
				// ismodified 0, so it is not sent again. A delete ack removes the row. Other
				// datatypes leave the row as it is.
				if (info.getSynstatus() == 1) { // 线上正确
					if (info.getDatatype() == 0) { // 新增同步 ismodified 0
						sql = "update Investrecord_log set id = ?"
								+ ",ismodified = 0 where localid = ?";
						database.execSQL(sql, new Object[] { info.getLogid(), info.getLocalid() });
					} else if (info.getDatatype() == 2) { // 删除同步
						sql = "delete from Investrecord_log where localid=?";
						database.execSQL(sql, new Object[] { info.getLocalid() });
					}
				}
			}
			database.setTransactionSuccessful();
			// true is returned only after the whole batch is marked successful. Any exception
			// rolls it back and returns false.
			return true;
		} catch (Exception e) {
			PostErrorLog.PostError("P2P投资日志APP到线上", e.getMessage(), e.getStackTrace().toString());
			return false;
		} finally {
			database.endTransaction();
		}
	}


	// ===================================================================
	// === 基金操作日志
	// ===================================================================
	public JSONObject getOn2OffOpLog() {
		JSONObject object = new JSONObject();
		JSONArray array = new JSONArray();

		String uid = LoginManager.getInstance().getUid();
		// As with Investrecord_log, only rows that already have a server id are listed.
		String strs = "SELECT localid,id,addtime FROM ptop_invest_oplog" + " WHERE uid = "
				+ uid + " and id != 0";
		Cursor cursor_investlog = database.rawQuery(strs, null);

		try {
			while (cursor_investlog.moveToNext()) {
				JSONObject data = new JSONObject();
				data.put("localid", cursor_investlog.getInt(0));
				data.put("logid", cursor_investlog.getInt(1));
				data.put("addtime", cursor_investlog.getString(2));
				array.put(data);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			cursor_investlog.close();
		}

		try {
			object.put("userid", uid);
			object.put("logarray", array);
		} catch (JSONException e) {

		}
		return object;
	}

	/**
	 * 操作日志 → 本地
	 * @param infoMain
	 * @return
	 */
	public boolean saveOn2OffOpLog(InvestLog<LocalToOnlineBean<InvestOplog>> infoMain) {
		database.beginTransaction();
		try {
			List<LocalToOnlineBean<InvestOplog>> array = infoMain.getLogarray();
			for (int i = 0; i < array.size(); i++) {
				LocalToOnlineBean<InvestOplog> info = array.get(i);
				int dataType = info.getDatatype();

				if (dataType == 0) {
					InvestOplog data = info.getLoginfo();
					String sql = null;

					// 根据类型做处理
					int type = data.getInvesttype() == null ? 0: data.getInvesttype();

					// The investtype picks the parent table. 7 is stock, 8 fund, 9 money fund, 5
					// and 6 bank, and 3 InvestRecord. Any other type has no parent lookup and is
					// not inserted.
					if (type == 7) {
						sql = "select localid from ptop_invest_stock where id = ?";
					} else if (type == 8) {
						sql = "select localid from ptop_invest_fund where id = ?";
					} else if (type == 9) {
						sql = "select localid from ptop_invest_money_fund where id = ?";
					} else if (type == 6 || type == 5) {
						sql = "select localid from ptop_invest_bank where id = ?";
					} else if(type == 3) {
						sql = "select localid from InvestRecord where id = ?";
					}

					if (sql != null) {
						Cursor cursor = database.rawQuery(sql, new String[] { String.valueOf(data.getIid()) });
						try {
							// The insert happens only when the parent with that server id exists
							// locally. Its localid becomes localiid.
							if (cursor.moveToFirst()) {
								int local_id = cursor.getInt(0);

								String sql_id_update =
										"INSERT INTO ptop_invest_oplog (id,uid,investtype,localiid,iid,optype,opmoney,oldmoney,newmoney,stockcount,stockprice,profit,addtime,ismodified) VALUES(?,?,?,?,?,?,?,?,?,?,?,?,?,0)";
								// Null numeric fields are stored as 0 or "0" so the columns never
								// receive NULL from this path.
								Object[] values = new Object[] {
										data.getId(), // id
										data.getUid(), // uid
										data.getInvesttype() == null ? 0 : data.getInvesttype(), // 类型
										local_id, // localiid
										data.getIid() == null ? 0 : data.getIid(), // 商品ID
										data.getOptype() == null ? 0 : data.getOptype(), // 操作类型
										data.getOpmoney() == null ? "0" : data.getOpmoney(), // 操作金额
										data.getOldmoney() == null ? "0" : data.getOldmoney(),
										data.getNewmoney() == null ? "0" : data.getNewmoney(),
										data.getStockcount() == null ? "0" : data.getStockcount(),
										data.getStockprice() == null ? "0" : data.getStockprice(),
										data.getProfit() == null ? "0" : data.getProfit(),
										String.valueOf(data.getAddtime()) };
								database.execSQL(sql_id_update, values);
							}

						} catch (Exception e) {
							PostErrorLog.PostError("基金操作日志线上到APP更改数据库", e.getMessage(), e.getStackTrace().toString());
						} finally {
							cursor.close();
						}

					}

				} else if (dataType == 2) {
					String localid = info.getLocalid();

					// The delete needs both localid and server id to match, so an entry with a
					// stale localid removes nothing.
					String sql = "delete from ptop_invest_oplog where localid = ?"
							+ " and id = ?";
					database.execSQL(sql, new Object[] { localid, info.getLogid() });
				}
			}
			database.setTransactionSuccessful();
			return true;
		} catch (Exception e) {
			return true;
		} finally {
			database.endTransaction();
		}
	}

	/**
	 * 获取本地要同步到线上的数据
	 *
	 * @return
	 */
	public JSONArray getOff2OnOperLog() {
		JSONArray datares = new JSONArray();
		String uid = LoginManager.getInstance().getUid();
		// 获取所有状态不为0的日志
		String strs = "select * from ptop_invest_oplog where uid = " + uid + " and ismodified != 0";

		Cursor cursor_investlog = database.rawQuery(strs, null);

		try {
			while (cursor_investlog.moveToNext()) {// 依次判断,拼同步的两种格式
				JSONObject object = new JSONObject();
				// 取出日志的修改状态
				int ismodifiedType = cursor_investlog.getInt(15);
				int loginfo_id = cursor_investlog.getInt(1);
				if (loginfo_id == 0 && ismodifiedType != 3) { // 0表示未同步过到线上 要新增的到线上去 格式的定义
					object.put("localid",cursor_investlog.getInt(0));
					object.put("datatype", 0);
					object.put("logid", 0);
					object.put("addtime",cursor_investlog.getString(14));
				} else if (loginfo_id != 0 && ismodifiedType == 3) {
					// 2为要删除的日志 要删除到线上去
					object.put("localid",cursor_investlog.getInt(0));
					object.put("datatype",2);
					object.put("logid",cursor_investlog.getInt(1));
					object.put("addtime",cursor_investlog.getString(14));
				}

				// Every row not marked deleted carries its full data in loginfo. A deleted row
				// sends only its keys.
				if (ismodifiedType != 3) {
					// 到线上去需要修改的格式
					JSONObject loginfo = new JSONObject();
					loginfo.put("localid",cursor_investlog.getInt(0));
					loginfo.put("id", cursor_investlog.getInt(1));
					loginfo.put("uid",cursor_investlog.getInt(2));
					loginfo.put("comid",cursor_investlog.getInt(3));
					loginfo.put("investtype",cursor_investlog.getInt(4));
					loginfo.put("localiid",cursor_investlog.getInt(5));
					loginfo.put("iid",cursor_investlog.getInt(6));
					loginfo.put("optype",cursor_investlog.getInt(7));
					loginfo.put("opmoney",cursor_investlog.getDouble(8));
					loginfo.put("oldmoney",cursor_investlog.getDouble(9));
					loginfo.put("newmoney",cursor_investlog.getDouble(10));
					loginfo.put("stockcount",cursor_investlog.getDouble(11));
					loginfo.put("stockprice",cursor_investlog.getDouble(12));
					loginfo.put("profit",cursor_investlog.getDouble(13));
					loginfo.put("addtime",cursor_investlog.getString(14));
					// ismodified is sent as a string, while the other numeric fields are sent as
					// numbers.
					loginfo.put("ismodified",cursor_investlog.getString(15));
					object.put("loginfo", loginfo);
				}
				// 总的返回的数组中加一条日志
				datares.put(object);
			}
		} catch (Exception e) {
		} finally {
			cursor_investlog.close();
		}
		return datares;
	}

	/**
	 * 保存从线上过来的日志标记
	 *
	 * @param infoMain
	 * @return
	 */
	public boolean saveOff2OnOperLog(InvestLog<LocalToOnlineBean<InvestOplog>> infoMain) {
		database.beginTransaction();
		try {
			String sql;
			List<LocalToOnlineBean<InvestOplog>> array = infoMain.getLogarray();
			for (int i = 0; i < array.size(); i++) {
				// 同步回执信息进行操作
				LocalToOnlineBean<InvestOplog> info = array.get(i);
				int dataType = info.getDatatype();
				int status = info.getSynstatus();

				// The insert and delete checks test different dataType values, so at most one of
				// them applies to an entry.
				if (dataType == 0 && status == 1) { // 新增同步 ismodified 0
					sql = "Update ptop_invest_oplog set id = ?"
							+ ",ismodified = 0 where localid = ?";
					database.execSQL(sql, new Object[] { info.getLogid(), info.getLocalid() });
				} if (dataType == 2 && status == 1) { // 删除同步
					sql = "delete from ptop_invest_oplog where localid = ?"
							+ " and id = ?";
					database.execSQL(sql, new Object[] { info.getLocalid(), info.getLogid() });
				}
				// synstatus 3 overwrites the local row with the server copy whatever the dataType
				// is. ismodified is reset to 0 so the row counts as in sync.
				if (status == 3) { // 按线上返回的数据更新本地日志
					String local_id = String.valueOf(info.getLocalid());
					InvestOplog data = info.getLoginfo();

					String opmoney = data.getOpmoney();
					String oldmoney = data.getOldmoney();
					String newmoney = data.getNewmoney();
					String stockprice = data.getStockprice();
					String stockcount = data.getStockcount();
					String profit = data.getProfit();
					String newaddtime = data.getAddtime();

					StringBuilder sql_id_update = new StringBuilder("UPDATE ptop_invest_oplog SET ")
							.append("id =?,")
							.append("uid=?,")
							.append("investtype=?,")
							.append("iid=?,")
							.append("optype=?,")
							.append("opmoney=?,")
							.append("oldmoney=?,")
							.append("newmoney=?,")
							.append("stockprice=?,")
							.append("stockcount=?,")
							.append("profit=?,")
							.append("ismodified=").append(0).append(",")
							.append("addtime=?")
							.append(" WHERE localid = ?");
					database.execSQL(sql_id_update.toString(), new Object[] {
							data.getId(), data.getUid(), data.getInvesttype(), data.getIid(), data.getOptype(),
							opmoney, oldmoney, newmoney, stockprice, stockcount, profit,
							String.valueOf(newaddtime), local_id });
				}

			}
			database.setTransactionSuccessful();
			return true;
		} catch (Exception e) {
			PostErrorLog.PostError("基金操作日志APP到线上", e.getMessage(), e.getStackTrace().toString());
			return true;
		} finally {
			database.endTransaction();
		}
	}
}
