/*
 * Displays one lending platform's totals and investment records for the logged-in user. The data
 * comes from the local database, looked up by the platform id in the starting intent, or by name
 * when the id is 0. onCreate builds the views in init, then updateData fills the header text views
 * and hands the record array to the inner adapter. The adapter shows a header row, the records,
 * and a footer that toggles between pending-only and all records. Returning from a child screen
 * with a change, or deleting a record, runs clearData, then updateData, then showRecevied, so the
 * list is rebuilt with the current filter. Any change sets bChanged, which finish turns into
 * RESULT_OK for the caller.
 */
package com.obdaren.app.account.p2p;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.belbelor.browser_chat.BaseActivity;
import cn.belbelor.browser_chat.BrowserActivity;
import cn.belbelor.browser_chat.R;
import cn.belbelor.browser_chat.util.LoginManager;

import com.obdaren.app.api.NewSyncController;
import com.obdaren.app.database.DBManager;
import com.obdaren.app.dialog.CommonDialog;
import com.obdaren.app.view.UITitleBarView;
import com.obdaren.app.view.slideListview.SlideBaseAdapter;
import com.obdaren.app.view.slideListview.SlideListView;
import com.umeng.analytics.MobclickAgent;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @description 平台详情界面
 */
@SuppressLint("InflateParams")
public class PlatformDetailsActivity extends BaseActivity {

	private SlideListView platform_lv;// 可滑动删除的listview
	private PlatformDetailsAdapter adapter;// 适配器
	/**
	 * Platform name and id start from the intent extras and are replaced by the values in the
	 * stored "Total" object once updateData succeeds; mImg is the platform image URL used for
	 * every row icon.
	 */
	private String mPlatformName = "";
	private String mCid = "";
	private String mImg = "";

	private TextView nRealRate;
	private TextView nYearRate;
	private TextView nIndueMoney;
	private TextView nIndueInterest;
	private TextView nIndueReward;
	private TextView nRedrewardCash;
	private TextView nTotalReceivedReward;
	private TextView nTotalReceivedInterest;
	private TextView mIndueTotal;

	private TextView platformname;
	private TextView nTotalIncome;
	private TextView platformdetail;
	private TextView showReceived_textview;

	/**
	 * Request code shared by the account screen and the record detail screens, so a RESULT_OK from
	 * any of them triggers the delayed reload in onActivityResult.
	 */
	private final int INVEST_RESULT = 3;
	public static final String mPageName = "PlatformDetailsActivity";// umeng统计页面名称；
	/**
	 * Set by a delete or by a child screen returning RESULT_OK; finish reports RESULT_OK only when
	 * it is true.
	 */
	private boolean bChanged = false;

	/**
	 * Two fixed decimals for all amounts and rates; HALF_UP rounding is applied at the end of
	 * init, before the first updateData call.
	 */
	private DecimalFormat mDecimalFormat = new DecimalFormat("0.00");

	private double rate = 0;
	private double realrate = 0;
	private double indueTotal = 0;

	private UITitleBarView toolbar;

	/**
	 * The literal string "null" marks "no URL": updateData uses it as the default and hides the
	 * detail link for it, and the click handler ignores it.
	 */
	private String mPlatformUrl = "null";

	/**
	 * True when all records are listed, false when only pending (progress 1) ones are; initData
	 * also sets it to true when no record is pending.
	 */
	private boolean isShowReceived = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Assigned before super.onCreate, so the value is already set while the base class's
		// onCreate runs.
		mStatusColor = getResources().getColor(R.color.obdaren_p2p);
		super.onCreate(savedInstanceState);

		setContentView(R.layout.platformxiangqing);
		init();

		Intent intent = getIntent();
		mCid = intent.getStringExtra("cid");
		mPlatformName = intent.getStringExtra("platformname");
		// The id is required: an empty or missing "cid" extra ends startup with an exception
		// instead of loading data.
		if (TextUtils.isEmpty(mCid)) {
			throw new NullPointerException("传进 data 平台id用于查询 平台的投资数据--"
					+ getPackageName());
		} else {

			updateData();
		}
	}

	/**
	 * Wires the title bar, inflates the header and footer views, and builds the SlideListView
	 * inside the R.id.content layout; it must run before updateData because that method writes
	 * into these views.
	 */
	@SuppressLint("InflateParams")
	private void init() {
		toolbar = (UITitleBarView) findViewById(R.id.toolbar);
		toolbar.setOnToolBarClickListener(new UITitleBarView.ToolBarOnClickListener() {

			@Override
			public void rightBtnClick() {
				// Opens the account screen for this platform for a result; RESULT_OK from it
				// reloads this screen after a delay.
				Intent intent = new Intent(PlatformDetailsActivity.this,
						P2PAccountActivity.class);
				intent.putExtra("platformname", mPlatformName);
				intent.putExtra("cid", mCid);
				startActivityForResult(intent, INVEST_RESULT);
			}

			@Override
			public void leftSecondBtnClick() {
			}

			@Override
			public void leftBtnClick() {
				PlatformDetailsActivity.this.finish();
			}
		});

		View top_listview = getLayoutInflater().inflate(
				R.layout.activity_p2p_platformlistview_headview, null);
		nIndueMoney = (TextView) top_listview
				.findViewById(R.id.platformxiangqing_ninduemoney);
		nIndueInterest = (TextView) top_listview
				.findViewById(R.id.platformxiangqing_nindueinterest);
		nIndueReward = (TextView) top_listview
				.findViewById(R.id.platformxiangqing_ninduereward);
		nRedrewardCash = (TextView) top_listview
				.findViewById(R.id.platformxiangqing_nRedrewardCash);
		nRealRate = (TextView) top_listview
				.findViewById(R.id.platformxiangqing_realrate);
		nYearRate = (TextView) top_listview
				.findViewById(R.id.platformxiangqing_nyearrate);
		nTotalIncome = (TextView) top_listview
				.findViewById(R.id.platformxiangqing_totalincome);
		nTotalReceivedReward = (TextView) top_listview
				.findViewById(R.id.platformxiangqing_receivedtotalreward);
		nTotalReceivedInterest = (TextView) top_listview
				.findViewById(R.id.platformxiangqing_receivedtotalinterest);

		View footview = getLayoutInflater().inflate(R.layout.activity_p2p_listview_footview,
				null);

		platform_lv = new SlideListView(this);
		showReceived_textview = (TextView) footview
				.findViewById(R.id.showreceived_text);
		
		footview.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Toggles the filter. When switching to all records, the list scrolls to
				// getCount() - 2 - getScroolItemPosition(), which equals the number of pending
				// records; e.g. 10 records with 4 pending gives 12 - 2 - 6 = 4.
				if (isShowReceived) {
					isShowReceived = false;
					adapter.showRecevied(false);
					showReceived_textview.setText("显示已还清记录");
				}else {
					isShowReceived = true;
					adapter.showRecevied(true);
					showReceived_textview.setText("隐藏已还清记录");
					platform_lv.smoothScrollToPosition(adapter.getCount() - 2 - adapter.getScroolItemPosition());
				}
			}
		});

		LinearLayout libear = (LinearLayout) this.findViewById(R.id.content);
		// The list is added in code and fills the content layout; the adapter gets its header and
		// footer before being attached, since getItemViewType depends on topView.
		libear.addView(platform_lv, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT));
		adapter = new PlatformDetailsAdapter(this);
		adapter.setTopView(top_listview);
		adapter.setFootView(footview);
		platform_lv.setAdapter(adapter);
		platform_lv.setDividerHeight(0);
		platform_lv.setVerticalScrollBarEnabled(false);

		platformname = (TextView) top_listview
				.findViewById(R.id.platformxiangqing_platform);
		mIndueTotal = (TextView) top_listview
				.findViewById(R.id.platformxiangqing_indueTotal);
		platformdetail = (TextView) top_listview
				.findViewById(R.id.platformxiangqing_platformdetail);
		platformdetail.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// A relative path gets the root URL from LoginManager prefixed; the result is
				// stored back in mPlatformUrl, so later clicks reuse the full address.
				if ((mPlatformUrl != null) && (!mPlatformUrl.equals("null"))) {
					if (!mPlatformUrl.contains("http")) {
						mPlatformUrl = LoginManager.getInstance().getRoot_Url()
								+ mPlatformUrl;
					}
					Intent intent = new Intent(PlatformDetailsActivity.this,
							BrowserActivity.class);
					intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
					intent.putExtra("openNewPage", mPlatformUrl);
					startActivity(intent);
				}
			}
		});

		mDecimalFormat.setRoundingMode(RoundingMode.HALF_UP);
	}

	/**
	 * Chooses the query from the id: a positive id loads the platform total by id, and 0 with a
	 * non-empty name loads a user-defined platform by name. Any other id, or a null result, leaves
	 * the screen untouched. parseInt throws on a non-numeric id, which is not caught here.
	 */
	private void updateData() {
		int nCid = Integer.parseInt(mCid);
		JSONObject data = null;
		if (nCid > 0) {
			data = DBManager.getInstance().getPlatformTotal(
					LoginManager.getInstance().getUid(), nCid);
		} else if (nCid == 0 && !mPlatformName.isEmpty()) {
			data = DBManager.getInstance().getPlatformTotalUserDefine(
					LoginManager.getInstance().getUid(), mPlatformName);
		}

		if (data == null)
			return;

		try {
			// Each getString/getDouble below throws JSONException on a missing key; the catch
			// swallows it, so fields after the first missing one keep their previous text and the
			// adapter gets no new records.
			JSONObject mTopObject = data.getJSONObject("Total");

			mPlatformName = mTopObject.optString("platformname", "null");
			mCid = mTopObject.getString("cid");
			mImg = mTopObject.getString("img");

			toolbar.setTileText(mPlatformName + "详情");
			platformname.setText(mPlatformName);

			rate = mTopObject.getDouble("avgRate");
			realrate = mTopObject.getDouble("realRate");
			nYearRate.setText(mDecimalFormat.format(rate) + "%");
			nRealRate.setText(mDecimalFormat.format(realrate) + "%");

			// The platform URL is read from the outer object, not from "Total".
			mPlatformUrl = data.optString("platformurl", "null");

			nIndueReward.setText(mDecimalFormat.format(mTopObject
					.getDouble("totalInDueReward")));
			nRedrewardCash.setText(mDecimalFormat.format(mTopObject
					.getDouble("totalRedReward")));
			nIndueMoney.setText(mDecimalFormat.format(mTopObject
					.getDouble("totalInDueMoney")));

			nIndueInterest.setText(mDecimalFormat.format(mTopObject
					.getDouble("totalInDueProfit")));

			indueTotal = mTopObject.getDouble("totalInDue");
			mIndueTotal.setText(mDecimalFormat.format(indueTotal));

			// Total income is received reward plus received profit, e.g. 3 + 1.5 is shown as
			// "4.50".
			nTotalIncome.setText(mDecimalFormat.format(mTopObject
					.getDouble("totalReceivedReward")
					+ mTopObject.getDouble("totalReceivedProfit")));
			nTotalReceivedReward.setText(mDecimalFormat.format(mTopObject
					.getDouble("totalReceivedReward")));
			nTotalReceivedInterest.setText(mDecimalFormat.format(mTopObject
					.getDouble("totalReceivedProfit")));

			if (!mPlatformUrl.equals("null")) {
				platformdetail.setVisibility(View.VISIBLE);
			} else {
				platformdetail.setVisibility(View.GONE);
			}

			JSONArray recordArray = data.getJSONArray("recordArray");

			// initData appends to the adapter's record lists, so callers reloading data must call
			// clearData first.
			adapter.initData(recordArray);

		} catch (JSONException e) {
		}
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

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		// Only a RESULT_OK for INVEST_RESULT reloads, one second later, through a Handler created
		// on the main thread. clearData must come before updateData because initData only appends
		// to the all and pending lists. showRecevied then reapplies the user's current filter,
		// which initData resets to pending-only.
		if (requestCode == INVEST_RESULT && resultCode == RESULT_OK) {
			bChanged = true;

			new Handler().postDelayed(new Runnable() {
				public void run() {
					adapter.clearData();
					updateData();
					adapter.showRecevied(isShowReceived);
				}
			}, 1000);

		}
	}

	/**
	 * Only the OK button of the confirmation dialog deletes; cancel does nothing.
	 */
	private void onBtnDeleteRecord(final JSONObject object) {

		CommonDialog dialog = new CommonDialog(this);
		dialog.setMessage("是否确定要删除？");
		dialog.setListener(new CommonDialog.CommonDialogInterface() {

			@Override
			public void onOK() {
				deleteRecord(object);
			}

			@Override
			public void onCancel() {
			}

		});
		dialog.show();
	}

	/**
	 * Deletes from the local database and rebuilds the list at once, using the same clear, reload
	 * and filter order as onActivityResult. It then starts an upload of local P2P changes; the
	 * stream is subscribed without handlers, so its outcome is not observed here.
	 */
	private void deleteRecord(JSONObject object) {
		DBManager.getInstance().deleteRecord(object);

		bChanged = true;

		adapter.clearData();
		updateData();
		adapter.showRecevied(isShowReceived);
		// 修改数据后同步到线上
		NewSyncController.getInstance().SyncOffToOnlineP2P()
				.subscribe();
	}

	@Override
	public void finish() {
		// Lets the caller know that records changed so it can refresh.
		if (bChanged) {
			setResult(RESULT_OK);
		}
		super.finish();
	}

	/**
	 * investtype 1 or 2 opens SelfTouZiActivity, 3 opens P2PCurrrentDetailActivity, and any other
	 * value opens nothing. The record is passed by its "localid" string under "data"; a missing
	 * investtype throws and the catch swallows it.
	 */
	private void openRecord(JSONObject object) {
		try {
			Intent intent = new Intent();
			switch (object.getInt("investtype")) {
			case 1:
			case 2:
				intent.setClass(this, SelfTouZiActivity.class);
				break;
			case 3:
				intent.setClass(this, P2PCurrrentDetailActivity.class);
				break;
			default:
				return;
			}
			intent.putExtra("data", object.optString("localid"));
			startActivityForResult(intent, INVEST_RESULT);
		} catch (Exception e) {

		}
	}

	/**
	 * mData holds the visible records, copied from showReceived (every record, in array order) or
	 * notShowReceived (only records whose progress is 1). Positions are the header at 0, records
	 * at 1..n and the footer at n + 1.
	 */
	public class PlatformDetailsAdapter extends SlideBaseAdapter { // 平台详情界面listview
																	// 适配器

		private List<JSONObject> mData = new ArrayList<JSONObject>();

		private View topView;
		private View footView;

		class ViewHolder_platformcontent {

			TextView name;
			TextView repayprogress;
			TextView investmoney;
			TextView datelimit;
			TextView begintime;
			TextView sevenrate;
			ImageView headicon;

			LinearLayout sevenrate_layout;
			LinearLayout datelimit_layout;

			TextView sevenratebegintime;

			ImageView autoAccountImg;

			Button delete;
		}

		private ArrayList<JSONObject> showReceived = new ArrayList<JSONObject>();
		private ArrayList<JSONObject> notShowReceived = new ArrayList<JSONObject>();
		private ImageLoader imageLoader = ImageLoader
				.getInstance();
		private DisplayImageOptions options = new DisplayImageOptions.Builder()
				.showImageForEmptyUri(R.drawable.ic_launcher)
				.showImageOnFail(R.drawable.ic_launcher).cacheInMemory(true)
				.cacheOnDisk(true).displayer(new RoundedBitmapDisplayer(15))
				.build();

		public void setTopView(View topView) {
			this.topView = topView;
		}

		public void setFootView(View footView) {
			this.footView = footView;
		}

		/**
		 * Clears mData but not the two source lists, so it must follow clearData. It shows pending
		 * records only, unless none is pending; then it shows all and sets the outer filter flag
		 * and footer text to match. A JSONException ends the loop before mData is filled, leaving
		 * it empty until the next showRecevied call.
		 */
		public void initData(JSONArray data) {
			mData.clear();
			try {
				for (int i = 0; i < data.length(); i++) {
					JSONObject object = data.getJSONObject(i);
					showReceived.add(object);
					if (object.optInt("progress") == 1) {						
						notShowReceived.add(object);
					}
				}

				if (notShowReceived.size() == 0) {
					mData.addAll(showReceived);
					isShowReceived = true;
					showReceived_textview.setText("隐藏已还清记录");
				}else {
					mData.addAll(notShowReceived);
				}
				
			} catch (JSONException e) {					
			}
			notifyDataSetChanged();
		}

		public PlatformDetailsAdapter(Context context) {

			super(context);
			imageLoader = ImageLoader.getInstance();
		}

		/**
		 * Always counts the header and footer, so an empty list still has 2 rows.
		 */
		public int getCount() {

			return mData.size() + 2;
		}

		/**
		 * Header and footer positions return null; a record at position p is mData[p - 1].
		 */
		public Object getItem(int position) {
			Object object = null;
			if (topView != null) {
				if (position == 0 || position == (mData.size() + 1)) {
				} else {
					object = mData.get(position - 1);
				}
			} else {
				if (position < mData.size()) {
					object = mData.get(position);
				}
			}
			return object;
		}

		public long getItemId(int position) {

			return position;
		}

		/**
		 * Type 0 is the header, 1 a record and 2 the footer; getViewTypeCount returns 3, so
		 * ListView only recycles record rows into record rows.
		 */
		public int getItemViewType(int position) {
			int type = 1;
			if (topView != null) {
				if (position == 0) {
					type = 0;
				} else if (position < mData.size() + 1) {
					type = 1;
				} else {
					type = 2;
				}
			} else {
				if (position < mData.size() + 1) {
					type = 1;
				} else {
					type = 2;
				}
			}
			return type;
		}

		public int getViewTypeCount() {

			return 3;
		}
		
		/**
		 * Swaps mData between all records and pending ones without rereading the database.
		 */
		public void showRecevied(boolean isShow) {
			mData.clear();
			if (isShow) {
				mData.addAll(showReceived);
			}else {
				mData.addAll(notShowReceived);
			}
			
			notifyDataSetChanged();
		}

		@SuppressLint("InflateParams")
		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {

			// The header and footer return their stored views whatever convertView is.
			if (this.getItemViewType(position) == 0) {
				convertView = topView;
			} else if (this.getItemViewType(position) == 2) {
				convertView = footView;
			} else {

				int iDataPosition = position;
				if (topView != null) {
					iDataPosition = position - 1;
				}
				ViewHolder_platformcontent vh_platformcontent;
				// New rows are built and their child views cached in a ViewHolder tag; recycled
				// rows reuse that tag.
				if (convertView == null) {
					convertView = createConvertViewByViewId(R.layout.item_platformxiangqing_lv);
					vh_platformcontent = new ViewHolder_platformcontent();
					vh_platformcontent.headicon = (ImageView) convertView
							.findViewById(R.id.item_platformxiangqing_headicon);
					vh_platformcontent.name = (TextView) convertView
							.findViewById(R.id.item_platformxiangqing_name);
					vh_platformcontent.investmoney = (TextView) convertView
							.findViewById(R.id.item_platformxiangqing_investmoney);
					vh_platformcontent.datelimit = (TextView) convertView
							.findViewById(R.id.item_platformxiangqing_datelimit);
					vh_platformcontent.repayprogress = (TextView) convertView
							.findViewById(R.id.item_platformxiangqing_repayprogress);
					vh_platformcontent.datelimit_layout = (LinearLayout)convertView
							.findViewById(R.id.item_platformxiangqing_datelimit_layout);
					vh_platformcontent.sevenrate_layout = (LinearLayout)convertView
							.findViewById(R.id.item_platformxiangqing_sevenyearrate_layout);
					vh_platformcontent.sevenrate = (TextView) convertView
							.findViewById(R.id.item_platformxiangqing_sevenyearrate);
					vh_platformcontent.begintime = (TextView) convertView
							.findViewById(R.id.item_platformxiangqing_begintime);
					vh_platformcontent.sevenratebegintime = (TextView) convertView
							.findViewById(R.id.item_platformxiangqing_sevenratebegintime);
					
					vh_platformcontent.delete = (Button) convertView
							.findViewById(R.id.item_delete);
					
					vh_platformcontent.autoAccountImg = (ImageView) convertView
							.findViewById(R.id.autoAccountImage);
					
					convertView.setTag(vh_platformcontent);

				} else {
					vh_platformcontent = (ViewHolder_platformcontent) convertView
							.getTag();
				}

				// Every row shows the same platform image; rounded corners and a launcher-icon
				// fallback come from options.
				if (!mImg.equals("")) {
					imageLoader.displayImage(mImg,
							vh_platformcontent.headicon, options);
				}

				final JSONObject object = mData.get(iDataPosition);
				try {
					
					if (isAutoAccouent(object)) {
						vh_platformcontent.autoAccountImg.setVisibility(View.VISIBLE);
					} else {
						vh_platformcontent.autoAccountImg.setVisibility(View.GONE);
					}
					
					vh_platformcontent.name.setText(object
							.getString("platformname"));
					
					// investtype 3 rows show totalMoney, a rate and a start text; other rows show
					// inudeTotal, a term and a repayment status. Amounts above 1,000,000 are shown
					// in units of 万 (10,000): 1,500,000 becomes "150.00万", while exactly 1,000,000
					// stays "1000000.00".
					if (object.getInt("investtype") == 3) {
						if (object.getDouble("totalMoney") > 1000000) {
							vh_platformcontent.investmoney.setText(mDecimalFormat.format(object.getDouble("totalMoney")/10000)+"万");
						}else {
							vh_platformcontent.investmoney.setText(mDecimalFormat.format(object.getDouble("totalMoney")));
						}
						
						vh_platformcontent.datelimit_layout.setVisibility(View.GONE);
						vh_platformcontent.sevenrate_layout.setVisibility(View.VISIBLE);
						vh_platformcontent.sevenrate.setText(mDecimalFormat.format(object
								.getDouble("rate")) + "%");
						// Only the text before the first space of "work" is shown.
						vh_platformcontent.sevenratebegintime.setText(object
								.getString("work").split(" ")[0]);
					}else {
						if (object.getDouble("inudeTotal") > 1000000) {
							vh_platformcontent.investmoney.setText(mDecimalFormat.format(object.getDouble("inudeTotal")/10000)+"万");
						}else {
							vh_platformcontent.investmoney.setText(mDecimalFormat.format(object.getDouble("inudeTotal")));
						}
						int type = object.getInt("timeflag");
						String month = object.getString("month");
						String layout;
						// timeflag 1 means the term is in months and any other value means days,
						// e.g. month "3" shows "3个月" or "3天".
						if (type == 1) {
							layout = month + "个月";
						} else {
							layout = month + "天";
						}
						vh_platformcontent.datelimit.setText(layout);

						int progress = object.getInt("progress");

						// progress 1 is pending, 2 repaid and any other value bad debt; the same
						// value decides membership in the pending list.
						if (progress == 1) {
							vh_platformcontent.repayprogress.setText("待还款");
						} else if (progress == 2) {
							vh_platformcontent.repayprogress.setText("已还款");
						} else {
							vh_platformcontent.repayprogress.setText("坏账");
						}
						vh_platformcontent.begintime.setText(object
								.getString("work").split(" ")[0]);
					}

				} catch (JSONException e) {
				}
				// Listeners are set on every bind so they capture this row's record, not one left
				// from a recycled view.
				convertView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						openRecord(object);
					}
				});
				vh_platformcontent.delete.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						onBtnDeleteRecord(object);
					}
				});
				
				// Record rows always have RIGHT mode, so a long press opens the slide item for
				// them.
				if (this.getSlideModeInPosition(position) == SlideListView.SlideMode.NONE) {

				} else {
					convertView.setOnLongClickListener(new View.OnLongClickListener() {

						public boolean onLongClick(View v) {
							platform_lv.openSlideItem(position);
							return true;
						}
					});
				}
			}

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

		/**
		 * Only record rows can slide, and only to the right, revealing row_right_back_view; the
		 * header and footer never slide.
		 */
		@Override
		public SlideListView.SlideMode getSlideModeInPosition(int position) {

			if (this.getItemViewType(position) != 1) {
				return SlideListView.SlideMode.NONE;
			}

			return SlideListView.SlideMode.RIGHT;
		}

		// comefrom 为 5 表示自动记账
		private boolean isAutoAccouent(JSONObject obj) {
			
			// A missing comefrom counts as 1, so such records are not marked.
			int icomefrom = obj.optInt("comefrom",1);
			if (icomefrom == 5) {
				return true;
			}else {
				return false;
			}
		}
		
		/**
		 * Empties all three lists without notifying the list; callers follow with updateData,
		 * whose initData call notifies.
		 */
		public void clearData() {
			mData.clear();
			notShowReceived.clear();
			showReceived.clear();
		}
		
		/**
		 * Number of records that are not pending, e.g. 10 records with 4 pending gives 6; the
		 * footer toggle uses it to compute its scroll target.
		 */
		public int getScroolItemPosition() {
			return showReceived.size() - notShowReceived.size();
		}
	}

}
