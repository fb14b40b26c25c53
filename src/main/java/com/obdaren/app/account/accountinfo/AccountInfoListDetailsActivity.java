/*
 * Lists the investment records of one platform that are linked to one account, and lets the user
 * unlink them or open their detail screens. It reads the "localid" and "cid" extras, queries
 * DBManager synchronously for the platform's totals and records, and keeps only the records whose
 * accountlocalid matches. If any record has accountlocalid 0, the title bar's right button is
 * shown, and it opens RelevancePlatformActivity to link records. Unlinking, or an OK reply from a
 * launched screen, reloads the data and sets bChanged, which finish() reports to the caller as
 * RESULT_OK.
 */
package com.obdaren.app.account.accountinfo;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.belbelor.browser_chat.BaseActivity;
import cn.belbelor.browser_chat.R;
import cn.belbelor.browser_chat.util.LoginManager;

import com.obdaren.app.account.p2p.P2PCurrrentDetailActivity;
import com.obdaren.app.account.p2p.SelfTouZiActivity;
import com.obdaren.app.database.DBManager;
import com.obdaren.app.view.UITitleBarView;
import com.obdaren.app.view.slideListview.SlideBaseAdapter;
import com.obdaren.app.view.slideListview.SlideListView;
import com.umeng.analytics.MobclickAgent;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AccountInfoListDetailsActivity extends BaseActivity {

	public static final String mPageName = "AutoAccountInfoListDetailsActivity";

	private class ViewHolder {

		ImageView headicon;
		TextView name;
		TextView induemoney;
		TextView month;
		TextView state;
		TextView work;
		Button delete;
		ImageView autoAccount;
	}

	private SlideListView listView;
	private MyAdapter mAdapter;
	/**
	 * Platform image from the "Total" block. Every row shows this same image rather than a
	 * per-record one.
	 */
	private String mImg = "";
	private UITitleBarView toolbar;
	private int mLocalid;
	private int mCid;
	private DecimalFormat deformat = new DecimalFormat("0.00");
	/**
	 * Reused filter buffer. The adapter copies it in addObject, so clearing it on reload does not
	 * affect rows already shown.
	 */
	private ArrayList<JSONObject> dataObj = new ArrayList<JSONObject>();
	/**
	 * Request code shared by the link screen and both detail screens, all handled alike in
	 * onActivityResult.
	 */
	private final int ACCOUNTINFO_EDIT = 17;
	private boolean bChanged = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_accountinfodetails_list);
		initView();

		Intent intent = getIntent();
		// A missing extra becomes 0. With a localid of 0, the filter below matches the unlinked
		// records.
		mLocalid = intent.getIntExtra("localid", 0);
		mCid = intent.getIntExtra("cid", 0);

		initData();
	}

	private void initView() {
		toolbar = (UITitleBarView) findViewById(R.id.toolbar);
		// Hidden until initData finds at least one unlinked record.
		toolbar.setRightBtnVisibility(false);
		toolbar.setOnToolBarClickListener(new UITitleBarView.ToolBarOnClickListener() {

			@Override
			public void leftBtnClick() {
				finish();
			}

			@Override
			public void rightBtnClick() {
				Intent intent = new Intent(
						AccountInfoListDetailsActivity.this,
						RelevancePlatformActivity.class);
				intent.putExtra("cid", mCid);
				intent.putExtra("localid", mLocalid);
				startActivityForResult(intent, ACCOUNTINFO_EDIT);
			}

			@Override
			public void leftSecondBtnClick() {
			}
		});

		LinearLayout libear = (LinearLayout) findViewById(R.id.content);
		listView = new SlideListView(this);
		libear.addView(listView,
				new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
						ViewGroup.LayoutParams.MATCH_PARENT));
		listView.setDividerHeight(0);
		listView.setVerticalScrollBarEnabled(false);
		mAdapter = new MyAdapter();
		listView.setAdapter(mAdapter);

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == ACCOUNTINFO_EDIT && resultCode == RESULT_OK) {
			// Hidden again before reloading, so it stays visible only if unlinked records still
			// remain.
			toolbar.setRightBtnVisibility(false);
			initData();
			bChanged = true;
		}
	}

	private void initData() {

		// Runs on the calling thread, which here is the UI thread.
		JSONObject object = DBManager.getInstance().getPlatformTotal(
				LoginManager.getInstance().getUid(), mCid);

		try {
			mImg = object.getJSONObject("Total").getString("img");

			JSONArray items = object.getJSONArray("recordArray");
			dataObj.clear();
			// Each record either belongs to this account (kept), is unlinked (enables the link
			// button) or belongs to another account (skipped).
			for (int i = 0; i < items.length(); i++) {
				JSONObject object2 = items.getJSONObject(i);

				// Records not linked to any account enable the "relate" button
				if (object2.getInt("accountlocalid") == mLocalid) {
					dataObj.add(object2);
				} else if (object2.getInt("accountlocalid") == 0) {
					toolbar.setRightBtnVisibility(true);
				}
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
		// Reached even after a JSONException, so the adapter may get only the records read before
		// the failure.
		mAdapter.addObject(dataObj);

	}

	@Override
	public void finish() {
		if (bChanged == true) {
			setResult(RESULT_OK);
		}
		super.finish();
	}

	private class MyAdapter extends SlideBaseAdapter {

		private List<JSONObject> data = new ArrayList<JSONObject>();
		private ImageLoader imageLoader = ImageLoader.getInstance();

		private DisplayImageOptions options = new DisplayImageOptions.Builder()
				.showImageForEmptyUri(R.drawable.ic_launcher)
				.showImageOnFail(R.drawable.ic_launcher).cacheInMemory(true)
				.cacheOnDisk(true).displayer(new RoundedBitmapDisplayer(15))
				.build();

		public MyAdapter() {
			super(AccountInfoListDetailsActivity.this);

			imageLoader = ImageLoader.getInstance();
		}

		@Override
		public int getCount() {
			return data.size();
		}

		public void addObject(List<JSONObject> datas) {
			data.clear();
			data.addAll(datas);
			notifyDataSetChanged();
		}

		@Override
		public Object getItem(int position) {
			return data.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			if (null == convertView) {
				convertView = createConvertViewByViewId(R.layout.item_listdetails_lv);
				ViewHolder holder = new ViewHolder();
				holder.headicon = (ImageView) convertView
						.findViewById(R.id.headicon);
				holder.name = (TextView) convertView
						.findViewById(R.id.paltformName);
				holder.induemoney = (TextView) convertView
						.findViewById(R.id.indueMoney);
				holder.month = (TextView) convertView.findViewById(R.id.month);
				holder.state = (TextView) convertView.findViewById(R.id.state);
				holder.work = (TextView) convertView.findViewById(R.id.work);
				holder.delete = (Button) convertView
						.findViewById(R.id.item_delete);
				holder.autoAccount = (ImageView) convertView
						.findViewById(R.id.autoAccountImage);
				convertView.setTag(holder);
			}
			// Taken from the tag in both paths, because the new-view branch stores its holder with
			// setTag first.
			ViewHolder holder = (ViewHolder) convertView.getTag();
			final JSONObject object = data.get(position);
			try {

				// With an empty mImg, no image call is made and the view keeps whatever it showed
				// before.
				if (!mImg.equals("")) {
					imageLoader.displayImage(mImg, holder.headicon, options);
				}
				holder.name.setText(object.getString("platformname"));
				// Type 3 shows totalMoney and others show inudeTotal. Amounts above 1,000,000 are
				// shown in units of ten thousand: 2,500,000 becomes "250.00万", while exactly
				// 1,000,000 stays "1000000.00".
				if (object.getInt("investtype") == 3) {
					if (object.getDouble("totalMoney") > 1000000) {
						holder.induemoney.setText(deformat.format(object
								.getDouble("totalMoney") / 10000.0) + "万");
					} else {
						holder.induemoney.setText(deformat.format(object
								.getDouble("totalMoney")));
					}
				} else {
					if (object.getDouble("inudeTotal") > 1000000) {
						holder.induemoney.setText(deformat.format(object
								.getDouble("inudeTotal") / 10000.0) + "万");
					} else {
						holder.induemoney.setText(deformat.format(object
								.getDouble("inudeTotal")));
					}
				}

				int timeflag = object.getInt("timeflag");
				String month = object.getString("month");
				// A timeflag of 1 marks the term as months. Any other value is treated as days.
				if (timeflag == 1) {
					month = month + "个月";
				} else {
					month = month + "天";
				}
				holder.month.setText(month);
				int progress = object.getInt("progress");
				// Only 1 and 2 have their own labels. Every other progress value gets the third
				// label.
				if (progress == 1) {
					holder.state.setText("待还款");
				} else if (progress == 2) {
					holder.state.setText("已还款");
				} else {
					holder.state.setText("坏账");
				}

				// Only the text before the first space of "work" is shown.
				holder.work.setText(object.getString("work").split(" ")[0]);

				// Records without "comefrom" default to 1, so only an explicit 5 shows the
				// auto-account badge.
				if (object.optInt("comefrom", 1) == 5) {
					holder.autoAccount.setVisibility(View.VISIBLE);
				} else {
					holder.autoAccount.setVisibility(View.GONE);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}

			holder.delete.setText("取消关联");
			convertView
					.setOnLongClickListener(new View.OnLongClickListener() {

						@Override
						public boolean onLongClick(View v) {

							// A long press opens the row's slide menu without a swipe.
							listView.openSlideItem(position);
							return true;
						}
					});

			holder.delete.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					deleteRecord(object);
				}
			});

			convertView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {

					openDetails(object);
				}
			});

			return convertView;
		}

		@Override
		public int getFrontViewId(int position) {
			return 0;

		}

		@Override
		public int getLeftBackViewId(int position) {
			return 0;
		}

		@Override
		public int getRightBackViewId(int position) {
			return R.layout.row_right_back_view;
		}

		@Override
		public SlideListView.SlideMode getSlideModeInPosition(int position) {
			return SlideListView.SlideMode.RIGHT;
		}

		private void deleteRecord(JSONObject object) {

			// Runs synchronously and sets bChanged before reloading, so the caller is told to
			// refresh.
			DBManager.getInstance().deleteAutoAccountInfoRecord(object);
			bChanged = true;
			initData();
		}

		private void openDetails(JSONObject object) {
			try {

				Intent intent = new Intent();

				int nInvestType = object.getInt("investtype");
				// Types 1 and 2 open SelfTouZiActivity and type 3 opens P2PCurrrentDetailActivity.
				// Any other type returns without launching anything.
				if (nInvestType == 1 || nInvestType == 2) {

					intent.setClass(AccountInfoListDetailsActivity.this,
							SelfTouZiActivity.class);

				} else if (nInvestType == 3) {

					intent.setClass(AccountInfoListDetailsActivity.this,
							P2PCurrrentDetailActivity.class);

				} else {

					return;
				}

				// The record's localid is passed as a string under "data". Any exception here is
				// silently dropped.
				intent.putExtra("data", object.optString("localid"));
				startActivityForResult(intent, ACCOUNTINFO_EDIT);
			} catch (Exception e) {

			}
		}
	}

	@Override
	protected void onResume() {

		super.onResume();
		// Paired with onPageEnd in onPause under the same page name.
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
