/*
 * Shows one P2P regular investment read from DBManager by its localid, with totals and a
 * per-period repayment list. updateData loads the record and its repayment rows, splits the period
 * amounts into received and still-due sums by state, and fills the text views and the list. It
 * runs once on create and again after any child screen returns RESULT_OK. That result also sets
 * bChanged, and finish then reports RESULT_OK to this screen's own caller so it can reload as
 * well.
 */
package com.obdaren.app.account.p2p;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import cn.belbelor.browser_chat.BaseActivity;
import cn.belbelor.browser_chat.R;
import cn.belbelor.browser_chat.util.API;

import com.obdaren.app.database.DBManager;
import com.obdaren.app.view.UITitleBarView;
import com.obdaren.app.view.ViewHolder;
import com.umeng.analytics.MobclickAgent;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 定期投资详情: one P2P regular record (extra "data" = its localid) with its repayment plan.
 * "编辑" opens AccountActivity, "投资日记" opens InvestDairyMoreActivity; a change made there
 * reloads the record and reports RESULT_OK to the caller.
 */
public class SelfTouZiActivity extends BaseActivity {
	/**
	 * Page name reported to the analytics agent on resume and pause.
	 */
	public static final String mPageName = "SelfTouZiActivity";
	/**
	 * Request codes for the edit and diary screens; onActivityResult does not tell them apart, so
	 * any RESULT_OK reloads.
	 */
	private static final int EDIT_REQUEST = 1;
	private static final int DAIRY_REQUEST = 2;
	private String mLocalid;
	private JSONObject mObject;
	/**
	 * Replaced on each updateData; RepayAdapter reads this field on every call, so reassigning it
	 * and calling notifyDataSetChanged is enough to show the new list.
	 */
	private List<JSONObject> mRepayList = new ArrayList<JSONObject>();
	private RepayAdapter mAdapter;
	private UITitleBarView toolbar;
	private TextView money, rate, period, repaytype, investtime, profit, indue, received;
	/**
	 * Set once any child screen returns RESULT_OK; finish turns it into this screen's own
	 * RESULT_OK.
	 */
	private boolean bChanged = false;
	/**
	 * Two decimals, e.g. 1234.5 shows as 1234.50.
	 */
	private DecimalFormat decimalFormat = new DecimalFormat("0.00");

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		mStatusColor = getResources().getColor(R.color.obdaren_p2p);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_selftouzi);
		mLocalid = getIntent().getStringExtra("data");
		// Without a localid there is no record to load; the return keeps onCreate from looking up
		// views after finish.
		if (TextUtils.isEmpty(mLocalid)) {
			finish();
			return;
		}
		money = (TextView) findViewById(R.id.activity_selftouzi_money);
		rate = (TextView) findViewById(R.id.activity_selftouzi_rate);
		period = (TextView) findViewById(R.id.activity_selftouzi_period);
		repaytype = (TextView) findViewById(R.id.activity_selftouzi_repaytype);
		investtime = (TextView) findViewById(R.id.activity_selftouzi_investtime);
		profit = (TextView) findViewById(R.id.activity_selftouzi_profit);
		indue = (TextView) findViewById(R.id.activity_selftouzi_indue);
		received = (TextView) findViewById(R.id.activity_selftouzi_received);
		ListView listView = (ListView) findViewById(R.id.activity_selftouzi_lv);
		mAdapter = new RepayAdapter();
		listView.setAdapter(mAdapter);
		toolbar = (UITitleBarView) findViewById(R.id.toolbar);
		toolbar.setOnToolBarClickListener(new UITitleBarView.ToolBarOnClickListener() {
			@Override
			public void leftBtnClick() {
				finish();
			}

			@Override
			public void rightBtnClick() {
				Intent intent = new Intent(SelfTouZiActivity.this, AccountActivity.class);
				// Passes the whole record as JSON text under investdata.
				intent.putExtra("investdata", mObject.toString());
				startActivityForResult(intent, EDIT_REQUEST);
			}

			@Override
			public void leftSecondBtnClick() {
			}
		});
		updateData();
	}

	private void updateData() {
		// mLocalid must be a decimal integer here, or Integer.valueOf throws
		// NumberFormatException; the repayment lookup takes the same id as a string.
		mObject = DBManager.getInstance().getRecordInfo(Integer.valueOf(mLocalid));
		mRepayList = DBManager.getInstance().getRepayArrayByRecord(mLocalid);
		double inDue = 0, done = 0;
		// Example: two periods worth 105.00 each, one in state 2 and one in state 1, give received
		// 105.00 and due 105.00.
		for (JSONObject repay : mRepayList) {
			double sum = amount(repay);
			int state = repay.optInt("state");
			// 2 已收, 4 and 6 settled early or transferred; 1, 3 and 5 are still to come
			if (state == 2 || state == 4 || state == 6) {
				done += sum;
			} else {
				inDue += sum;
			}
		}
		toolbar.setTileText(mObject.optString("platformname"));
		money.setText(decimalFormat.format(mObject.optDouble("money", 0)));
		rate.setText(decimalFormat.format(mObject.optDouble("rate", 0)) + "%");
		// timeflag 1 counts the term in months (个月), any other value in days (天); e.g. month 3
		// with timeflag 1 shows 3个月.
		period.setText(mObject.optInt("month") + (mObject.optInt("timeflag") == 1 ? "个月" : "天"));
		int repay = mObject.optInt("repay");
		String[] types = getResources().getStringArray(R.array.returntype);
		// Maps the stored repay code to an index in the returntype array: codes 1 to 5 give 0 to
		// 4, higher codes give code minus 2, e.g. 7 gives 5.
		int index = repay <= 5 ? repay - 1 : repay - 2;
		// An index outside the array, such as code 0 giving -1, shows an empty type instead of
		// throwing.
		repaytype.setText(index >= 0 && index < types.length ? types[index] : "");
		// Keeps only the text before the first space, dropping a time part.
		investtime.setText(mObject.optString("work").split(" ")[0]);
		profit.setText(decimalFormat.format(mObject.optDouble("profit", 0)));
		indue.setText(decimalFormat.format(inDue));
		received.setText(decimalFormat.format(done));
		mAdapter.notifyDataSetChanged();
	}

	/** 本金 + 利息 - 手续费 + 奖励, as ReturnMoneyPlanAdapter shows a period */
	private static double amount(JSONObject repay) {
		// Example: money 100, profit 5, counterfee 0.5 and repayReward 1 give 105.5; a missing key
		// counts as 0.
		return repay.optDouble("money", 0) + repay.optDouble("profit", 0)
				- repay.optDouble("counterfee", 0) + repay.optDouble("repayReward", 0);
	}

	/** 投资日记 */
	public void onClickDairy(View v) {
		Intent intent = new Intent(this, InvestDairyMoreActivity.class);
		intent.putExtra("localid", mLocalid);
		startActivityForResult(intent, DAIRY_REQUEST);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled child screen leaves the page as it is.
		if (resultCode == RESULT_OK) {
			bChanged = true;
			updateData();
		}
	}

	@Override
	public void finish() {
		// The title bar's left button and the default back handling both end here, so the result
		// is reported either way.
		if (bChanged) {
			setResult(RESULT_OK);
		}
		super.finish();
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(mPageName);
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(mPageName);
		MobclickAgent.onPause(this);
	}

	/** 回款计划: one row a period */
	private class RepayAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return mRepayList.size();
		}

		@Override
		public Object getItem(int position) {
			return mRepayList.get(position);
		}

		@Override
		public long getItemId(int position) {
			// The row id is just the position; this adapter does not declare stable ids.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = ViewHolder.get(SelfTouZiActivity.this, convertView, parent,
					R.layout.item_selftouzi_repay, position);
			JSONObject repay = mRepayList.get(position);
			// Period number, e.g. levels 3 shows 第3期.
			holder.setText(R.id.item_selftouzi_levels, "第" + repay.optInt("levels") + "期");
			holder.setText(R.id.item_selftouzi_back, repay.optString("back").split(" ")[0]);
			holder.setText(R.id.item_selftouzi_money,
					decimalFormat.format(amount(repay)));
			holder.setText(R.id.item_selftouzi_state, API.convertState(repay.optInt("state")));
			return holder.getConvertView();
		}
	}
}
