/*
 * Shows the signed-in user's saved accounts as a swipeable list and lets the user add, edit,
 * delete or drill into them. updateTask reads the accounts for the current uid from DBManager on a
 * background thread and hands them to MyAdapter, which binds one row per JSON object. Every screen
 * launched from here uses one request code, and a RESULT_OK reply reloads the list, records a
 * change and starts an offline-to-online sync. finish() passes that change flag back to the caller
 * as RESULT_OK. On first entry, while the saved page version is below 120 and no lock is enabled,
 * a dialog offers to set a gesture lock.
 */
package com.obdaren.app.account.accountinfo;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.belbelor.browser_chat.BaseActivity;
import cn.belbelor.browser_chat.R;
import cn.belbelor.browser_chat.util.API;
import cn.belbelor.browser_chat.util.LoginManager;
import cn.belbelor.browser_chat.util.SPUtil;

import com.obdaren.app.api.NewSyncController;
import com.obdaren.app.database.DBManager;
import com.obdaren.app.dialog.CommonDialog;
import com.obdaren.app.lock.SetLockKeyWordActivity;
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

import org.json.JSONException;
import org.json.JSONObject;

public class AccountInfoListActivity extends BaseActivity {

	/**
	 * Key sent to MobclickAgent in onResume and onPause, so each page start has a matching page
	 * end.
	 */
	public static final String mPageName = "AutoAccountInfoListActivity";

	private SlideListView listView;
	private MyAdapter mAdapter;
	private updateTask task;
	/**
	 * Request code for all three launches: the add button, a row's edit button and the details
	 * screen. onActivityResult handles them all the same way.
	 */
	private final int ACCOUNTINFO_EDIT = 16;
	private DecimalFormat mDecimalFormat = new DecimalFormat("0.00");
	/**
	 * Set once a launched screen returns RESULT_OK, so finish() can tell the caller to refresh. It
	 * is never reset.
	 */
	private boolean bChanged = false;
	private TextView noDataExplain;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_accountinfo_list);

		initView();
		boolean lockflag = SPUtil.getBoolean(API.OPENLOCK, false);
		int version = SPUtil.getInt("accountinfopage", 0);
		// Offer to set up a gesture lock once per page version
		if (120 > version && !lockflag) {
			CommonDialog commonDialog = new CommonDialog(this);
			commonDialog.setMessage("是否需要设置手势密码？");
			commonDialog.setListener(new CommonDialog.CommonDialogInterface() {
				public void onOK() {
					Intent intent = new Intent(AccountInfoListActivity.this,
							SetLockKeyWordActivity.class);
					startActivity(intent);
				}

				public void onCancel() {
				}
			});

			commonDialog.show();
			// The version is saved right after the dialog is shown, whichever button is pressed,
			// so a cancelled prompt does not come back.
			SPUtil.SaveOrUpdate("accountinfopage", 120);
		}

		initData();
	}

	private void initView() {
		UITitleBarView toolbar = (UITitleBarView) findViewById(R.id.toolbar);
		toolbar.setOnToolBarClickListener(new UITitleBarView.ToolBarOnClickListener() {

			@Override
			public void leftBtnClick() {
				finish();
			}

			@Override
			public void rightBtnClick() {
				// No "data" extra is passed here, unlike the row edit button, which sends the
				// row's JSON.
				Intent intent = new Intent(AccountInfoListActivity.this,
						AccountInfoManagerActivity.class);
				startActivityForResult(intent, ACCOUNTINFO_EDIT);
			}

			@Override
			public void leftSecondBtnClick() {

			}
		});

		// The list is built in code and placed in the layout's content container at full size,
		// since the layout does not declare it.
		LinearLayout libear = (LinearLayout) findViewById(R.id.content);
		listView = new SlideListView(this);
		libear.addView(listView,
				new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
						ViewGroup.LayoutParams.MATCH_PARENT));
		listView.setDividerHeight(0);
		listView.setVerticalScrollBarEnabled(false);
		mAdapter = new MyAdapter();
		listView.setAdapter(mAdapter);

		noDataExplain = (TextView) findViewById(R.id.activity_accountinfo_list_explain);
	}

	@Override
	public void finish() {
		if (bChanged) {
			// The caller sees RESULT_OK only if some edit returned OK. Otherwise the default
			// result is left untouched.
			setResult(RESULT_OK);
		}
		super.finish();
	}

	private void initData() {
		// An unfinished earlier load is cancelled first. A cancelled AsyncTask skips
		// onPostExecute, so an older query cannot overwrite a newer one.
		if (task != null) {
			if (task.getStatus() != AsyncTask.Status.FINISHED) {
				try {
					task.cancel(true);
				} catch (Exception e) {
				}
			}
		}
		task = new updateTask();
		task.execute();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Any other result code is ignored. Reloading runs before the sync, so the list shows
		// local data without waiting on the network.
		if (requestCode == ACCOUNTINFO_EDIT && resultCode == RESULT_OK) {
			initData();
			bChanged = true;
			NewSyncController.getInstance().SyncOffToOnlineP2P().subscribe();
		}

	}

	private void openDetails(JSONObject object) {
		try {
			Intent intent = new Intent(this,
					AccountInfoListDetailsActivity.class);
			// A missing "localid" or "cid" makes getInt throw. The error is only logged and
			// nothing is opened.
			intent.putExtra("localid", object.getInt("localid"));
			intent.putExtra("cid", object.getInt("cid"));
			startActivityForResult(intent, ACCOUNTINFO_EDIT);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	private void deleteAccountInfo(final JSONObject object) {
		// Removes the row locally, pushes the change through the sync and reloads. This path does
		// not set bChanged.
		DBManager.getInstance().deleteAccountInfo(object);
		NewSyncController.getInstance().SyncOffToOnlineP2P().subscribe();

		initData();
	}

	private class MyAdapter extends SlideBaseAdapter {

		private class ViewHolder {
			ImageView headicon;
			TextView accountName;
			TextView accountPassword;
			TextView accountMoney;
			Button editAccountInfo;
			Button delete;
		}

		/**
		 * Replaced wholesale by addObject on each load. It is never appended to.
		 */
		private List<JSONObject> data = new ArrayList<JSONObject>();
		private ImageLoader imageLoader = ImageLoader.getInstance();
		/**
		 * An empty or failed image URI falls back to the launcher icon, and loaded images are
		 * cached in memory and on disk with rounded corners of radius 15.
		 */
		private DisplayImageOptions options = new DisplayImageOptions.Builder()
				.showImageForEmptyUri(R.drawable.ic_launcher)
				.showImageOnFail(R.drawable.ic_launcher).cacheInMemory(true)
				.cacheOnDisk(true).displayer(new RoundedBitmapDisplayer(15))
				.build();

		public MyAdapter() {
			super(AccountInfoListActivity.this);
			imageLoader = ImageLoader.getInstance();
		}

		@Override
		public int getCount() {
			return data.size();
		}

		public void addObject(List<JSONObject> datas) {
			// Clears before adding, so a repeated load never duplicates rows. notifyDataSetChanged
			// redraws the list.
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
			// The id is just the position, so ids are not stable across reloads.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			ViewHolder holder = null;

			if (null == convertView) {
				convertView = createConvertViewByViewId(R.layout.item_accountinfolist_lv);

				holder = new ViewHolder();
				holder.headicon = (ImageView) convertView
						.findViewById(R.id.headicon);
				holder.accountName = (TextView) convertView
						.findViewById(R.id.accountName);
				holder.accountPassword = (TextView) convertView
						.findViewById(R.id.accountPassword);
				holder.accountMoney = (TextView) convertView
						.findViewById(R.id.accountMoney);
				holder.editAccountInfo = (Button) convertView
						.findViewById(R.id.item_edit);
				holder.delete = (Button) convertView
						.findViewById(R.id.item_delete);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			final JSONObject object = (JSONObject) getItem(position);
			try {
				// A missing or empty img shows the empty-image placeholder.
				if (!object.optString("img").equals("")) {
					imageLoader.displayImage(object.getString("img"),
							holder.headicon, options);
				} else {
					imageLoader.displayImage("", holder.headicon, options);
				}
				holder.accountName.setText(object.optString("accountName"));
				// An absent or empty password shows "-" instead of a blank cell.
				if (!object.optString("accountPassword").equals("")) {
					holder.accountPassword.setText(object
							.optString("accountPassword"));
				} else {
					holder.accountPassword.setText("-");
				}

				// Formatted with the "0.00" pattern, e.g. 1234.5 becomes "1234.50". A missing
				// value makes optDouble return NaN.
				holder.accountMoney.setText(mDecimalFormat.format(object
						.optDouble("accountMoney")));
			} catch (Exception e) {
				e.printStackTrace();
			}
			// Listeners are bound again on every call because recycled row views may now show a
			// different object.
			convertView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					openDetails(object);
				}
			});
			holder.delete.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					deleteAccountInfo(object);
				}
			});

			holder.editAccountInfo
					.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							Intent intent = new Intent(
									AccountInfoListActivity.this,
									AccountInfoManagerActivity.class);
							intent.putExtra("data", object.toString());
							startActivityForResult(intent, ACCOUNTINFO_EDIT);
						}
					});

			return convertView;
		}

		@Override
		public int getItemViewType(int arg0) {
			return 0;
		}

		@Override
		public int getViewTypeCount() {
			return 1;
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
			// Only a right-hand back view exists: front and left ids are 0 and every row slides
			// right to reveal it.
			return R.layout.row_right_backandnumber_view;
		}

		@Override
		public SlideListView.SlideMode getSlideModeInPosition(int position) {
			return SlideListView.SlideMode.RIGHT;
		}

	}

	private class updateTask extends AsyncTask<Void, Void, List<JSONObject>> {

		@Override
		protected List<JSONObject> doInBackground(Void... params) {

			// Runs off the UI thread. The query is filtered by the logged-in uid, so switching
			// users changes which accounts load.
			return DBManager.getInstance()
					.getAccountInfoList(LoginManager.getInstance().getUid());

		}

		@Override
		protected void onPostExecute(List<JSONObject> dataobj) {
			// An empty result hides the list and shows the explanation text. Either way the
			// adapter still receives the (possibly empty) list.
			if (dataobj.size() == 0) {
				listView.setVisibility(View.GONE);
				noDataExplain.setVisibility(View.VISIBLE);
			} else {
				listView.setVisibility(View.VISIBLE);
				noDataExplain.setVisibility(View.GONE);
			}

			mAdapter.addObject(dataobj);

		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Paired with onPageEnd in onPause, using the same page name.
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
