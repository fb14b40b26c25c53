package com.obdaren.app.database;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.text.TextUtils;

import cn.belbelor.browser_chat.util.API;
import cn.belbelor.browser_chat.util.LoginManager;
import com.obdaren.app.bean.fund.BankcardBean;
import com.obdaren.app.bean.fund.FundListDataBean;
import com.obdaren.app.database.bean.FundPurchaseList;
import com.obdaren.app.database.bean.FundPurchasePlanList;
import com.obdaren.app.database.bean.FundUserAccount;
import com.obdaren.app.database.bean.PaymentProviders;
import com.obdaren.app.database.bean.UserDeal;
import com.obdaren.app.database.dao.DaoSession;
import com.obdaren.app.database.dao.FundPurchaseListDao;
import com.obdaren.app.database.dao.FundPurchasePlanListDao;
import com.obdaren.app.database.dao.FundUserAccountDao;
import com.obdaren.app.database.dao.PaymentProvidersDao;
import com.obdaren.app.database.dao.UserDealDao;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import org.json.JSONException;
import org.json.JSONObject;

public class DBManager {
	private DaoSession daoSession;
	private SQLiteDatabase database;

	private SimpleDateFormat mDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

	public ArrayList<JSONObject> getP2PSelectedList() {
		ArrayList<JSONObject> list = new ArrayList<>();
		// The inner join with Platform drops any fund whose cid has no Platform row. Results
		// follow order_view.
		Cursor cursor = database.rawQuery(
				"select f.fpiid,f.cid,f.cachedata,f.order_view,f.isdisinvest,f.newadd,f.status,f.isdisinvest_week,f.comtypenow,p.big_pic " +
						"from ptop_fund_platform_info f,Platform p where f.cid = p.cid order by f.order_view",
				null);
		try {
			while (cursor.moveToNext()) {
				JSONObject object = new JSONObject();
				String cachedata;
				try {
					object.put("fpiid", cursor.getInt(cursor.getColumnIndex("fpiid")));
					object.put("cid", cursor.getInt(cursor.getColumnIndex("cid")));
					object.put("order_view", cursor.getInt(cursor.getColumnIndex("order_view")));
					object.put("isdisinvest", cursor.getInt(cursor.getColumnIndex("isdisinvest")));
					object.put("newadd", cursor.getInt(cursor.getColumnIndex("newadd")));
					object.put("status", cursor.getInt(cursor.getColumnIndex("status")));
					object.put("isdisinvest_week", cursor.getString(cursor.getColumnIndex("isdisinvest_week")));
					object.put("comtypenow", cursor.getString(cursor.getColumnIndex("comtypenow")));
					object.put("big_pic", cursor.getString(cursor.getColumnIndex("big_pic")));
					cachedata = cursor.getString(cursor.getColumnIndex("cachedata"));
					// parse cachedata
					JSONObject obj = API.stringToJSONObject(cachedata);
					object.put("name", obj.getString("name"));
					object.put("rate", obj.getString("rate"));
					object.put("count_money", obj.getString("count_money"));
					object.put("update_time", obj.getString("update_time"));
					object.put("back", obj.getString("back"));
					object.put("wait_count", obj.getString("wait_count"));
					object.put("balance", obj.getString("balance"));
					object.put("profit", obj.getString("profit"));
					object.put("term", obj.getString("term"));
					object.put("fund_status", obj.getString("fund_status"));
					object.put("is_adjust", obj.getString("is_adjust"));
					object.put("adjust_info", obj.getString("adjust_info"));
					object.put("adjust_amount", obj.getString("adjust_amount"));

					list.add(object);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		} catch (SQLiteException e) {

		} finally {
			cursor.close();
		}

		return list;
	}

	public void updateBankList(List<BankcardBean> bankcardBeanList) {
		PaymentProvidersDao paymentProvidersDao = daoSession.getPaymentProvidersDao();
		// Clears the identity scope so entities cached from earlier loads do not stand in for the
		// rows being replaced.
		paymentProvidersDao.detachAll();

		List<PaymentProviders> paymentProvidersArrayList = new ArrayList<PaymentProviders>();
		for (BankcardBean bankcardBean : bankcardBeanList) {
			PaymentProviders paymentProviders = new PaymentProviders();
			paymentProviders.setId((long) bankcardBean.getBid());
			paymentProviders.setBankName(bankcardBean.getBankName());
			paymentProviders.setBankColor(bankcardBean.getBankColor());
			paymentProviders.setBankPic(bankcardBean.getBankPic());
			paymentProviders.setLimitdesc(bankcardBean.getDescription());

			paymentProvidersArrayList.add(paymentProviders);
		}

		// Rows are keyed by the bank id (bid). Existing ids are replaced and new ones inserted,
		// but providers missing from the list stay in the table.
		paymentProvidersDao.insertOrReplaceInTx(paymentProvidersArrayList);
	}

	public ArrayList<JSONObject> getBankList() {
		ArrayList<JSONObject> list = new ArrayList<JSONObject>();
		Cursor cursor = database.rawQuery("select b.id,b.bank_name,b.max_pay_amount_txn,b.max_pay_amount_day,b.max_pay_amount_month," +
				"b.bank_color,b.bank_pic from ptop_payment_providers b ", null);
		try {
			while (cursor.moveToNext()) {
				JSONObject object = new JSONObject();
				try {
					// The provider id is returned as a string under the key "bid".
					object.put("bid", cursor.getString(cursor.getColumnIndex("id")));
					object.put("bank_name", cursor.getString(cursor.getColumnIndex("bank_name")));

					object.put("max_pay_amount_txn", cursor.getString(cursor.getColumnIndex("max_pay_amount_txn")));
					object.put("max_pay_amount_day", cursor.getString(cursor.getColumnIndex("max_pay_amount_day")));
					object.put("max_pay_amount_month", cursor.getString(cursor.getColumnIndex("max_pay_amount_month")));
					object.put("bank_color", cursor.getString(cursor.getColumnIndex("bank_color")));
					object.put("bank_pic", cursor.getString(cursor.getColumnIndex("bank_pic")));
					list.add(object);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		} catch (SQLiteException e) {

		} finally {
			cursor.close();
		}

		return list;
	}

	public void updateFundUserInfo(FundUserAccount fundUserAccount) {
		FundUserAccountDao fundUserAccountDao = daoSession.getFundUserAccountDao();
		// The table is emptied before the insert, so at most one account row remains.
		fundUserAccountDao.deleteAll();
		fundUserAccountDao.insert(fundUserAccount);
	}

	public void updateFundUserInfo(FundListDataBean fundListDataBean, String id) {
		FundUserAccountDao fundUserAccountDao = daoSession.getFundUserAccountDao();
		fundUserAccountDao.detachAll();

		// get(0) throws IndexOutOfBoundsException when no row has this id.
		FundUserAccount fundUserAccount = fundUserAccountDao.queryBuilder()
				.where(FundUserAccountDao.Properties.Id.eq(id))
				.list()
				.get(0);
		fundUserAccount.setTotalAmount(fundListDataBean.getTotalAmount());
		fundUserAccount.setAccumulatedProfit(fundListDataBean.getAccumulatedProfit());
		fundUserAccount.setLatestProfit(fundListDataBean.getLatestProfit());
		fundUserAccount.setMarketValue(fundListDataBean.getMarketValue());
		fundUserAccount.setUnderwayAmount(fundListDataBean.getUnderwayAmount());

		fundUserAccountDao.update(fundUserAccount);
	}

	public void updateFundUserInfo(JSONObject object, String id) {
		// Only keys present in the JSON become "column=?" assignments. Each one adds its value to
		// bindArgs in the same order, so the placeholders and arguments line up. For example,
		// total_amount and risk_grade give "set total_amount=?,risk_grade=? where id=?" with three
		// arguments.
		StringBuilder sql = new StringBuilder("update ptop_fund_user_account set ");
		// values are bound as arguments instead of being written into the statement
		List<Object> bindArgs = new ArrayList<Object>();
		// Tells the next present key whether it must put a comma before its assignment.
		boolean hasProperty = false;
		try {
			if (object.has("total_amount")) {
				sql.append("total_amount=?");
				bindArgs.add(object.getString("total_amount"));
				hasProperty = true;
			}
			if (object.has("accumulated_profit")) {
				if (hasProperty) {
					sql.append(",");
				}
				sql.append("accumulated_profit=?");
				bindArgs.add(object.getString("accumulated_profit"));
				hasProperty = true;
			}
			if (object.has("latest_profit")) {
				if (hasProperty) {
					sql.append(",");
				}
				sql.append("latest_profit=?");
				bindArgs.add(object.getString("latest_profit"));
				hasProperty = true;
			}
			if (object.has("risk_grade")) {
				if (hasProperty) {
					sql.append(",");
				}
				sql.append("risk_grade=?");
				bindArgs.add(object.getString("risk_grade"));
				hasProperty = true;
			}
			if (object.has("risk_grade_desc")) {
				if (hasProperty) {
					sql.append(",");
				}
				sql.append("risk_grade_desc=?");
				bindArgs.add(object.getString("risk_grade_desc"));
			}
			sql.append(" where id=?");
			bindArgs.add(id);
			database.execSQL(sql.toString(), bindArgs.toArray());
		} catch (JSONException e) {

		}
		database.execSQL(sql.toString(), bindArgs.toArray());
	}

	public FundUserAccount getFundUserInfo(String uid) {
		FundUserAccountDao fundUserAccountDao = daoSession.getFundUserAccountDao();
		fundUserAccountDao.detachAll();

		FundUserAccount fundUserAccount = null;
		List<FundUserAccount> list = fundUserAccountDao.queryBuilder().where(FundUserAccountDao.Properties.Uid
				.eq(Integer.parseInt(uid))).list();
		if (list != null && list.size() > 0) {
			fundUserAccount = list.get(0);
		}
		return fundUserAccount;
	}

	public void updateFundUserInfoBindCard(List<BankcardBean> bindCardList) {
		UserDealDao userDealDao = daoSession.getUserDealDao();
		userDealDao.detachAll();

		// A null or empty list clears the whole table with deleteAll, for every uid and not only
		// the logged-in one, and then returns before the uid is read.
		if (bindCardList == null || bindCardList.size() < 1) {
			userDealDao.deleteAll();
			return;
		}
		// Integer.parseInt throws NumberFormatException if the logged-in uid is not numeric.
		final int uid = Integer.parseInt(LoginManager.getInstance().getUid());

		List<UserDeal> bindCard = new ArrayList<>();
		StringBuilder sb = new StringBuilder();
		for (BankcardBean bean : bindCardList) {
			UserDeal userDeal = new UserDeal();
			Long bcid = bean.getBcid();
			userDeal.setId(bcid);
			userDeal.setUid(uid);
			userDeal.setBankid(bean.getBid());
			userDeal.setCardno("" + bean.getPaymentNo());
			userDeal.setPhone("" + bean.getPhone());
			userDeal.setState(0);
			userDeal.setBound(0);
			userDeal.setAddtime(bean.getAddTime());
			userDeal.setUpdatetime(bean.getUpdateTime());
			userDeal.setType(bean.getType());

			userDeal.setBankName(bean.getBankName());
			userDeal.setBankColor(bean.getBankColor());
			userDeal.setBankPic(bean.getBankPic());
			userDeal.setIsRelease(bean.getIsRelease());
			userDeal.setPaymentMethodId(bean.getPaymentMethoId());

			sb.append(bcid + ",");
			bindCard.add(userDeal);
		}
		String ids = sb.toString();
		if (ids.length() > 0) {
			// Drops the trailing comma left by the loop: "5,9," becomes "5,9".
			ids = ids.substring(0, ids.lastIndexOf(","));

			userDealDao.insertOrReplaceInTx(bindCard);
			// After the upsert, this uid's rows whose id is not among the incoming bcids are
			// deleted, so the table keeps exactly the cards just received. For example, bcids 5
			// and 9 give ids "5,9", and every other card row of this uid is removed.
			database.execSQL("delete from ptop_user_deal where uid = " + uid +
					" and id not in(" + ids + ")");
		}

	}

	public List<UserDeal> getBindCardList(String uid) {
		List<UserDeal> list = new ArrayList<UserDeal>();
		// The join with ptop_payment_providers leaves out cards whose bankid has no provider row.
		Cursor cursor = database.rawQuery("select b.id,b.cardno,b.bankid,b.bank_name,b.bank_color,b.bank_pic,p.limitdesc," +
				"b.is_release,b.payment_method_id from ptop_user_deal b,ptop_payment_providers p where b.bankid = p.id and uid = ?",
				new String[]{uid});
		try {
			while (cursor.moveToNext()) {
				UserDeal userDeal = new UserDeal();
				try {
					// Positions 0 to 5 follow the order of the select list, so reordering those
					// columns means changing these indexes.
					userDeal.setId(cursor.getLong(0));
					userDeal.setCardno(cursor.getString(1));
					userDeal.setBankid(cursor.getInt(2));
					userDeal.setBankName(cursor.getString(3));
					userDeal.setBankColor(cursor.getString(4));
					userDeal.setBankPic(cursor.getString(5));
					userDeal.setIsRelease((cursor.getInt(cursor.getColumnIndex("is_release"))));
					userDeal.setPaymentMethodId((cursor.getString(cursor.getColumnIndex("payment_method_id"))));

					list.add(userDeal);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		} catch (SQLiteException e) {
			e.printStackTrace();
		} finally {
			cursor.close();
		}

		return list;
	}

	public ArrayList<JSONObject> getBindCardList2(String uid) {
		ArrayList<JSONObject> list = new ArrayList<JSONObject>();
		Cursor cursor = database.rawQuery("select b.id,b.cardno,b.bankid,b.bank_name,b.bank_color,b.bank_pic,p.limitdesc from " +
				"ptop_user_deal b,ptop_payment_providers p where b.bankid = p.id and uid = ?", new String[]{uid});
		try {
			while (cursor.moveToNext()) {
				JSONObject object = new JSONObject();
				try {
					object.put("bid", cursor.getString(cursor.getColumnIndex("id")));
					object.put("cardno", cursor.getString(cursor.getColumnIndex("cardno")));
					object.put("bankid", cursor.getString(cursor.getColumnIndex("bankid")));
					object.put("bank_name", cursor.getString(cursor.getColumnIndex("bank_name")));
					object.put("bank_color", cursor.getString(cursor.getColumnIndex("bank_color")));
					object.put("bank_pic", cursor.getString(cursor.getColumnIndex("bank_pic")));
					object.put("limitdesc", cursor.getString(cursor.getColumnIndex("limitdesc")));
					list.add(object);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		} catch (SQLiteException e) {
			e.printStackTrace();
		} finally {
			cursor.close();
		}

		return list;
	}

	public void updateFundPurchaseList(List<FundPurchaseList> fundPurchaseListList) {
		FundPurchaseListDao fundPurchaseListDao = daoSession.getFundPurchaseListDao();
		FundPurchasePlanListDao fundPurchasePlanListDao = daoSession.getFundPurchasePlanListDao();
		// detachAll empties the greenDAO identity scopes, so later loads return fresh entities
		// rather than cached ones. This matters because execSQL below changes rows without going
		// through the DAOs.
		fundPurchaseListDao.detachAll();
		fundPurchasePlanListDao.detachAll();


		// One timestamp is taken for the whole batch, so every fund and plan row written in this
		// call shares the same update time in "yyyy-MM-dd HH:mm:ss" form.
		final String updatetime = mDateFormat.format(new Date());
		final String uid = LoginManager.getInstance().getUid();

		StringBuilder fundIdStrings = new StringBuilder();
		for (FundPurchaseList fundPurchaseList : fundPurchaseListList) {
			fundPurchaseList.setUid(Integer.parseInt(uid));
			fundPurchaseList.setUpdateTime(updatetime);
			fundIdStrings.append(fundPurchaseList.getFundId() + ",");

			List<FundPurchasePlanList> purchasePlanLists = fundPurchaseList.getPurchase();
			StringBuilder planIdStrings = new StringBuilder();
			for (FundPurchasePlanList purchasePlanList : purchasePlanLists) {
				purchasePlanList.setUid(Integer.parseInt(uid));
				// Each plan takes its parent's fund id and name, so the per-fund delete below can
				// find the plans by fund_id.
				purchasePlanList.setFundId(fundPurchaseList.getFundId().intValue());
				purchasePlanList.setFundName(fundPurchaseList.getFundName());
				purchasePlanList.setAddTime(updatetime);
				purchasePlanList.setUpdateTime(updatetime);

				planIdStrings.append(purchasePlanList.getPurchaseId() + ",");
			}
			fundPurchasePlanListDao.insertOrReplaceInTx(purchasePlanLists);

			String planIds = planIdStrings.toString();
			if (!TextUtils.isEmpty(planIds)) {
				// Trims the trailing comma, so "11,12," becomes "11,12". The index comes from
				// planIds, which holds the same text as planIdStrings.
				planIds = planIdStrings.substring(0, planIds.lastIndexOf(","));
			}
			// Once this fund's plans are upserted, its other plan rows for this uid are deleted.
			// The uid is bound as an argument, while the fund id and plan ids are written into the
			// statement text.
			database.execSQL("delete from fund_purchase_plan_list where uid = ?" +
					" and fund_id = " + fundPurchaseList.getFundId() + " and purchase_id not in(" + planIds + ")",
					new Object[]{uid});
		}
		fundPurchaseListDao.insertOrReplaceInTx(fundPurchaseListList);

		String fundIds = fundIdStrings.toString();
		if (!TextUtils.isEmpty(fundIds)) {
			fundIds = fundIds.substring(0, fundIds.lastIndexOf(","));
		}
		// Runs after every incoming fund and its plans are written. It deletes this uid's funds
		// missing from the batch: fund ids 3 and 7 leave only funds 3 and 7 for the uid.
		database.execSQL("delete from fund_purchase_list where uid = ?" +
				" and fund_id  not in(" + fundIds + ")", new Object[]{uid});
	}

	public ArrayList<JSONObject> getFundPurchaseList(String uid) {
		ArrayList<JSONObject> list = new ArrayList<JSONObject>();
		// Funds come back largest total_amount first.
		Cursor cursor = database.rawQuery("select fund_id,fund_name,total_share_asset,accumulated_profit,nav,nav_date," +
				"total_amount,latest_profit ,fund_code,dividends_time from fund_purchase_list"
				+ " where uid=? order by total_amount desc", new String[]{uid});
		try {
			while (cursor.moveToNext()) {
				JSONObject object = new JSONObject();
				try {
					object.put("fund_id", cursor.getString(cursor.getColumnIndex("fund_id")));
					object.put("fund_name", cursor.getString(cursor.getColumnIndex("fund_name")));
					object.put("total_share_asset", cursor.getDouble(cursor.getColumnIndex("total_share_asset")));
					object.put("accumulated_profit", cursor.getDouble(cursor.getColumnIndex("accumulated_profit")));
					object.put("nav", cursor.getDouble(cursor.getColumnIndex("nav")));
					object.put("nav_date", cursor.getString(cursor.getColumnIndex("nav_date")));
					object.put("total_amount", cursor.getDouble(cursor.getColumnIndex("total_amount")));
					object.put("latest_profit", cursor.getDouble(cursor.getColumnIndex("latest_profit")));
					object.put("fund_code", cursor.getString(cursor.getColumnIndex("fund_code")));

					String dividends_time = cursor.getString(cursor.getColumnIndex("dividends_time"));
					object.put("dividends_time", dividends_time);

					list.add(object);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		} catch (SQLiteException e) {
			e.printStackTrace();
		} finally {
			cursor.close();
		}

		return list;
	}

	public JSONObject getFundPurchase(String fundid) {
		JSONObject object = new JSONObject();
		Cursor cursor = null;
		try {
			// Only the first matching row is read. Any exception is swallowed, leaving the object
			// empty or partly filled.
			cursor = database.rawQuery("select fund_name,total_share_asset,accumulated_profit,nav,nav_date," +
					"total_amount,latest_profit,fund_code,total_share,freezer_share,avai_share,fund_type,risk_grade,fund_name,invest_min from "
					+ "fund_purchase_list where fund_id = ? and uid = ?",
					new String[]{fundid, LoginManager.getInstance().getUid()});

			if (cursor.moveToFirst()) {
				// Positions 0 to 10 follow the select list order.
				object.put("fund_name", cursor.getString(0));
				object.put("total_share_asset", cursor.getDouble(1));
				object.put("accumulated_profit", cursor.getDouble(2));
				object.put("nav", cursor.getDouble(3));
				object.put("nav_date", cursor.getString(4));
				object.put("total_amount", cursor.getDouble(5));
				object.put("latest_profit", cursor.getDouble(6));
				object.put("fund_code", cursor.getString(7));
				object.put("total_share", cursor.getDouble(8));
				object.put("freezer_share", cursor.getDouble(9));
				object.put("avai_share", cursor.getDouble(10));

				object.put("fund_type", cursor.getString(cursor.getColumnIndex("fund_type")));
				object.put("risk_grade", cursor.getInt(cursor.getColumnIndex("risk_grade")));
				object.put("fund_name", cursor.getString(cursor.getColumnIndex("fund_name")));
				object.put("invest_min", cursor.getDouble(cursor.getColumnIndex("invest_min")));

			}
		} catch (Exception e) {
		} finally {
			if (cursor != null)
				cursor.close();
		}
		return object;
	}

	public ArrayList<JSONObject> getFundPurchasePlanList(String fundid) {
		ArrayList<JSONObject> list = new ArrayList<JSONObject>();
		// Plans are grouped by fund_status, then ordered by creation time within each status.
		Cursor cursor = database.rawQuery(
				"select purchase_id,next_trigger_date," +
						"invest_count,total_trade_amount,trade_amount,fund_status" +
						" from fund_purchase_plan_list where uid = ? and fund_id = ?"
						+ " order by fund_status,invest_plan_created_time",
				new String[]{LoginManager.getInstance().getUid(), fundid});
		try {
			while (cursor.moveToNext()) {
				JSONObject object = new JSONObject();
				try {
					object.put("purchase_id", cursor.getString(cursor.getColumnIndex("purchase_id")));
					object.put("next_trigger_date", cursor.getString(cursor.getColumnIndex("next_trigger_date")));
					object.put("invest_count", cursor.getInt(cursor.getColumnIndex("invest_count")));
					object.put("total_trade_amount", cursor.getDouble(cursor.getColumnIndex("total_trade_amount")));
					object.put("fund_status", cursor.getString(cursor.getColumnIndex("fund_status")));
					object.put("trade_amount", cursor.getDouble(cursor.getColumnIndex("trade_amount")));
					list.add(object);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		} catch (SQLiteException e) {
			e.printStackTrace();
		} finally {
			cursor.close();
		}

		return list;
	}
}
