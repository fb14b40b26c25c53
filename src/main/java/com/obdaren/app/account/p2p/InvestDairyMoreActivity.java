/*
 * Shows the investment notes of one record as a timeline list and lets the user open an editor for
 * them. onCreate builds the list and toolbar, reads the localid extra and loads the notes through
 * updateLog. The inner adapter reads the activity's mLogList directly, so updateLog only has to
 * swap that list and notify. When the editor returns RESULT_OK, the notes reload, and finish later
 * reports RESULT_OK to this activity's caller.
 */
package com.obdaren.app.account.p2p;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.belbelor.browser_chat.BaseActivity;
import cn.belbelor.browser_chat.R;
import cn.belbelor.browser_chat.util.API;

import com.obdaren.app.database.DBManager;
import com.obdaren.app.view.UITitleBarView;
import com.umeng.analytics.MobclickAgent;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class InvestDairyMoreActivity extends BaseActivity {

	public static final String mPageName = "InvestDairyMoreActivity";

	/**
	 * Starts empty so getCount works if the list draws before updateLog runs. Each reload replaces
	 * this list rather than refilling it.
	 */
	private List<JSONObject> mLogList = new ArrayList<JSONObject>();
	private String mLocalId = "";
	/**
	 * Set once an edit has been saved; finish reads it to decide the result.
	 */
	private boolean bChanged = false;

	private final static int EDITINVESTLOG_REQUEST = 1;
	private InvestDairyMoreAdapter investdairyadapter;
	private ListView investdairymore_lv;
	private DecimalFormat mDecimalFormat = new DecimalFormat("0.00");

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		mStatusColor = getResources().getColor(R.color.obdaren_p2p);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_investdairymore);
		initView();

		// The toolbar's edit handler reads mLocalId at click time, so setting it after initView
		// still passes the right id.
		mLocalId = getIntent().getStringExtra("localid");

		// Must follow the mLocalId assignment, since the database query uses it.
		updateLog();
	}

	private void initView() {
		investdairymore_lv = (ListView) findViewById(R.id.activity_investdairymore_lv);
		investdairyadapter = new InvestDairyMoreAdapter(
				InvestDairyMoreActivity.this, getLayoutInflater());
		investdairymore_lv.setAdapter(investdairyadapter);
		// toolbar
		UITitleBarView toolbar = (UITitleBarView) findViewById(R.id.toolbar);
		toolbar.setOnToolBarClickListener(new UITitleBarView.ToolBarOnClickListener() {
			@Override
			public void leftBtnClick() {
				InvestDairyMoreActivity.this.finish();
			}

			@Override
			public void rightBtnClick() {
				Intent intent = new Intent(InvestDairyMoreActivity.this,
						InvestDairyMoreEditActivity.class);
				intent.putExtra("localid", mLocalId);
				// The editor's answer arrives in onActivityResult under EDITINVESTLOG_REQUEST.
				startActivityForResult(intent, EDITINVESTLOG_REQUEST);
			}

			@Override
			public void leftSecondBtnClick() {

			}
		});
	}

	/**
	 * Drops the old list, loads a fresh one from DBManager for mLocalId, then notifies the
	 * adapter, which reads mLogList on every call.
	 */
	public void updateLog() {
		if (mLogList != null) {
			mLogList.clear();
			mLogList = null;
		}
		mLogList = DBManager.getInstance().getInvestLog(mLocalId);
		investdairyadapter.notifyDataSetChanged();
	}

	public class InvestDairyMoreAdapter extends BaseAdapter {

		private Context context;
		private LayoutInflater inflater;

		public InvestDairyMoreAdapter(Context context, LayoutInflater inflater) {
			this.context = context;
			this.inflater = inflater;
		}

		@Override
		public int getCount() {
			return mLogList.size();
		}

		@Override
		public Object getItem(int arg0) {
			return mLogList.get(arg0);
		}

		@Override
		public long getItemId(int arg0) {
			return arg0;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup arg2) {

			ViewHolder_InvestDairyMorecontent vh_investdairymorecontent;
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.item_investdairymore_lv,
						null);
				vh_investdairymorecontent = new ViewHolder_InvestDairyMorecontent();
				vh_investdairymorecontent.circle = (ImageView) convertView
						.findViewById(R.id.item_investdairymore_icon);
				vh_investdairymorecontent.line = (TextView) convertView
						.findViewById(R.id.item_investdairymore_line);
				vh_investdairymorecontent.note = (TextView) convertView
						.findViewById(R.id.item_investdairymore_note);
				vh_investdairymorecontent.date = (TextView) convertView
						.findViewById(R.id.item_investdairymore_date);
				vh_investdairymorecontent.periods = (TextView) convertView
						.findViewById(R.id.item_investdairymore_periods);
				vh_investdairymorecontent.investmoney = (TextView) convertView
						.findViewById(R.id.item_investdairymore_money);
				vh_investdairymorecontent.profit = (TextView) convertView
						.findViewById(R.id.item_investdairymore_profit);
				vh_investdairymorecontent.backtime = (TextView) convertView
						.findViewById(R.id.item_investdairymore_back);
				vh_investdairymorecontent.state = (TextView) convertView
						.findViewById(R.id.item_investdairymore_state);
				vh_investdairymorecontent.zonglayout = (LinearLayout) convertView
						.findViewById(R.id.item_investdairymore_investdetails_layout);
				convertView
						.setTag(vh_investdairymorecontent);

			} else {
				vh_investdairymorecontent = (ViewHolder_InvestDairyMorecontent) convertView
						.getTag();
			}
			// 数据
			try {
				// Cycles three circle images by position, e.g. rows 0, 3 and 6 use dairycircle,
				// and row 4 uses dairycircle1.
				if (position % 3 == 0) {
					vh_investdairymorecontent.circle
							.setImageResource(R.drawable.dairycircle);
				} else if (position % 3 == 1) {
					vh_investdairymorecontent.circle
							.setImageResource(R.drawable.dairycircle1);
				} else if (position % 3 == 2) {
					vh_investdairymorecontent.circle
							.setImageResource(R.drawable.dairycircle2);
				}

				// Hides the connecting line only on the last row. Both branches are needed because
				// views are recycled.
				if ((mLogList.size() - 1) == position) {
					vh_investdairymorecontent.line.setVisibility(View.GONE);
				} else {
					vh_investdairymorecontent.line.setVisibility(View.VISIBLE);
				}
				JSONObject object = mLogList.get(position);

				// 随记笔记内容
				vh_investdairymorecontent.note
						.setText(object.getString("content"));
				// addtime keeps the text before its first space. The date label then shows its
				// second and third dash-separated parts, so a value of the form Y-M-D shows M-D.
				String strAddTime = object.getString("addtime").split(" ")[0];
				// 随记笔记日期
				vh_investdairymorecontent.date.setText(strAddTime.split("-")[1]
						+ "-" + strAddTime.split("-")[2]);

				// 要显示的项目
				String strDatas = object.getString("data");
				// A blank or "0" data string hides the detail block. Otherwise the string is split
				// on commas into five positional pieces, read below.
				if (strDatas.trim().equals("") || strDatas.equals("0")) {
					vh_investdairymorecontent.zonglayout
							.setVisibility(View.GONE);
				} else {
					vh_investdairymorecontent.zonglayout
							.setVisibility(View.VISIBLE);
					// Piece 0 loses its first two characters and its last one to form the period
					// text. Pieces 1 to 3 each lose their first and last character, so a piece
					// x1500y gives 1500.
					String[] strArr = strDatas.split(",");

					// 期数
					vh_investdairymorecontent.periods.setText(strArr[0]
							.substring(2, strArr[0].length() - 1));

					// 投资金额
					double money = Double.valueOf(strArr[1].substring(1,
							strArr[1].length() - 1));
					// Amounts above 1,000,000 are divided by 10000 and get the 万 suffix, e.g.
					// 3,000,000 shows 300.00万. Otherwise they keep two decimals with
					// DecimalFormat's default HALF_EVEN rounding.
					if (money > 1000000) {
						vh_investdairymorecontent.investmoney
								.setText(mDecimalFormat.format(money / 10000)
										+ "万");
					} else {
						vh_investdairymorecontent.investmoney
								.setText(mDecimalFormat.format(money));
					}
					// 收益
					double profit = Double.valueOf(strArr[2].substring(1,
							strArr[2].length() - 1));
					// Profit follows the same 万 rule as the invested amount.
					if (profit > 1000000) {
						vh_investdairymorecontent.profit
								.setText(mDecimalFormat.format(profit / 10000)
										+ "万");
					} else {
						vh_investdairymorecontent.profit
								.setText(mDecimalFormat.format(profit));
					}
					// 还款日期
					String strBack = strArr[3].substring(1,
							strArr[3].length() - 1);
					// Both branches drop the first two characters; the space branch first cuts off
					// everything after the first space.
					if (strBack.contains(" ")) {
						strBack = strBack.split(" ")[0];
						vh_investdairymorecontent.backtime.setText(strBack
								.substring(
										2, strBack.length()));
					} else {
						vh_investdairymorecontent.backtime.setText(strBack
								.substring(
										2, strBack.length()));
					}

					// The state is the single character at index 1 of piece 4, so only a one-digit
					// code is read before convertState maps it to text.
					int numberstate = Integer.parseInt(strArr[4].substring(1,
							2));
					vh_investdairymorecontent.state.setText(API
							.convertState(numberstate));
				}
			} catch (JSONException e) {
			}
			return convertView;
		}

		/**
		 * Kept as the view tag so recycled rows skip the findViewById lookups.
		 */
		class ViewHolder_InvestDairyMorecontent {
			ImageView circle;
			TextView line;
			TextView note;
			TextView date;
			TextView periods;
			TextView investmoney;
			TextView profit;
			TextView backtime;
			TextView state;
			LinearLayout zonglayout;
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a saved edit from the editor reloads the notes; a cancelled edit leaves both the
		// list and bChanged as they were.
		if (requestCode == EDITINVESTLOG_REQUEST
				&& resultCode == Activity.RESULT_OK) {
			updateLog();
			bChanged = true;
		}
	}

	@Override
	public void finish() {
		// setResult must run before super.finish for the caller to receive it. Without a saved
		// edit, the default result is left as it is.
		if (bChanged) {
			setResult(Activity.RESULT_OK);
		}
		super.finish();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Page and session timing start here and end in onPause under the same page name.
		MobclickAgent.onPageStart(mPageName);
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(mPageName);
		MobclickAgent.onPause(this);
	}
}
