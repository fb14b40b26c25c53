/*
 * Lists the repayment records due today, read from TodayDueinDao as JSON objects, adds their
 * principal, net profit and reward into header totals, and lets the user settle records through a
 * bottom popup. inData holds the loaded records and drives MyAdapter. selectData holds the records
 * a popup action applies to: the footer button fills it from each row's "select" flag or the
 * select-all toggle, and a row's state label fills it with that single row. editChecked switches
 * between single-row mode and batch edit mode, which changes the popup's actions and whether
 * confirmation dialogs appear. After a change, refreshList reloads the totals, starts a sync and
 * sets RESULT_OK for the caller.
 */
package com.obdaren.app.account;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.belbelor.browser_chat.BaseActivity;
import cn.belbelor.browser_chat.R;

import com.obdaren.app.account.p2p.AddDairyActivity;
import com.obdaren.app.account.p2p.SelfTouZiActivity;
import com.obdaren.app.api.NewSyncController;
import com.obdaren.app.database.DBManager;
import com.obdaren.app.database.TodayDueinDao;
import com.obdaren.app.dialog.CommonDialog.CommonDialogInterface;
import com.obdaren.app.dialog.NumberDialog.NumberDialogInterface;
import com.obdaren.app.dialog.dealCreditAssignmentDialog;
import com.obdaren.app.dialog.dealOverDueDialog;
import com.obdaren.app.dialog.dealReceivedDialog;
import com.obdaren.app.view.UITitleBarView;
import com.obdaren.app.view.UITitleBarView.ToolBarOnClickListener;
import com.umeng.analytics.MobclickAgent;

import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class TodayDueInActivity extends BaseActivity implements OnClickListener {
    
	
	private UITitleBarView toolbar;

	/**
	 * True while batch edit mode is on: rows show check boxes, the footer is visible, and the
	 * received and overdue actions skip their per-record dialogs.
	 */
	private boolean editChecked = false;
	/**
	 * Select-all toggle; it is never written into the records' "select" flags, so getView and the
	 * doDeal handler each OR it with the flag.
	 */
	private boolean allSelected = false;

	private RelativeLayout foot;
	public static final int INVEST_RESULT = 2;
	private Button allSelect;
	private Button doDeal;
	private ListView listView;
	private MyAdapter mAdapter;
	// 要处理的项目
	
	
	private ArrayList<JSONObject> inData;
	/**
	 * Records the next popup action works on; RepayPopupWindow reads its first element, so it must
	 * be non-empty before the popup is built.
	 */
	private List<JSONObject> selectData;

	private TextView totalMoney;
	private TextView money;
	private TextView profit;
	private TextView reward;
	private TextView count;

	public static final String mPageName = "TodayDueInActivity";
	
	/**
	 * Two-decimal formatter shared by the totals and the rows; initView sets HALF_UP before any
	 * formatting, so 0.125 becomes "0.13".
	 */
	private DecimalFormat deformat = new DecimalFormat("0.00");
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		mStatusColor = Color.parseColor("#55C1CF");
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_todayduein);
		// initView must run first, because it creates inData, selectData and the adapter that
		// initData fills and refreshes.
		initView();
		initData();
	}
	
	private void initView() {
		deformat.setRoundingMode(RoundingMode.HALF_UP);
		totalMoney = (TextView) findViewById(R.id.totalMoney);
		money = (TextView) findViewById(R.id.money);
		profit = (TextView) findViewById(R.id.profit);
		reward = (TextView) findViewById(R.id.reward);

		listView = (ListView) findViewById(R.id.listView);
		allSelect = (Button) findViewById(R.id.allSelect);
		allSelect.setOnClickListener(this);
		doDeal = (Button) findViewById(R.id.doDeal);
		doDeal.setOnClickListener(this);
		foot = (RelativeLayout)findViewById(R.id.foot);
		count= (TextView) findViewById(R.id.count);
		
		listView.setVisibility(View.VISIBLE);
		listView.setScrollbarFadingEnabled(false);
		inData = new ArrayList<JSONObject>();
		selectData = new ArrayList<JSONObject>();
		mAdapter = new MyAdapter();
		listView.setAdapter(mAdapter);
		listView.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// position indexes inData directly, since the adapter returns inData's elements in
				// order.
				openRecord(inData.get(position));
			}
		});
		
		toolbar = (UITitleBarView) findViewById(android.support.design.R.id.top);
		toolbar.setOnToolBarClickListener(new ToolBarOnClickListener() {

			@Override
			public void rightBtnClick() {
				// Edit mode cannot be entered with an empty list; toggling redraws the rows so
				// their check boxes appear or hide.
				if (inData.size()==0) {
					Toast.makeText(TodayDueInActivity.this, "没有待收记录可以编辑",
							Toast.LENGTH_SHORT).show();
				}else {
					editChecked = !editChecked;
					mAdapter.notifyDataSetChanged();

					if (editChecked) {
						toolbar.setRightBtnText("取消");
						foot.setVisibility(View.VISIBLE);
					} else {
						toolbar.setRightBtnText("编辑");
						foot.setVisibility(View.GONE);
					}
				}
			}

			@Override
			public void leftSecondBtnClick() {
			}

			@Override
			public void leftBtnClick() {
				finish();
			}
		});
	}
	
	private void initData() {
		ArrayList<JSONObject> todayarray = new TodayDueinDao().getTodayDueinRepayArray();

		double todayPure = 0;
		double todayMoney = 0;
		double todayReward = 0;

		// Totals and the list are rebuilt from scratch on each call, so refreshList and
		// onActivityResult can reuse this method.
		inData.clear();
		try {
			// A record missing profit, counterfee, money or repayReward throws JSONException and
			// ends the loop: that record is already listed but only partly summed, and later
			// records are not loaded.
			for (int i = 0; i < todayarray.size(); i++) {
				final JSONObject object = todayarray.get(i);
				inData.add(object);

				//计算总额
				todayPure += object.getDouble("profit") - object.getDouble("counterfee");
				todayMoney += object.getDouble("money");
				todayReward += object.getDouble("repayReward");
			}
		} catch (JSONException e) {
		}

		// Net profit is profit minus counterfee, and the total adds principal and reward: profit
		// 100, counterfee 2, money 10000 and repayReward 5 give 10103.00.
		double todayTotalMoney = todayPure + todayMoney + todayReward;
		// Amounts above 1,000,000 are shown in units of 10,000 with the 万 suffix, so 1234567.89
		// becomes "123.46万", while exactly 1000000 stays "1000000.00".
		if (todayTotalMoney > 1000000) {
			totalMoney.setText(deformat.format(todayTotalMoney/10000) + "万");
		} else {
			totalMoney.setText(deformat.format(todayTotalMoney));
		}

		if (todayMoney > 1000000) {
			money.setText(deformat.format( todayMoney/10000) + "万");
		} else {
			money.setText(deformat.format(todayMoney));
		}

		if (todayPure > 1000000) {
			profit.setText( deformat.format(todayPure/10000) + "万");
		} else {
			profit.setText(deformat.format(todayPure));
		}

		if (todayReward > 1000000) {
			reward.setText(deformat.format(todayReward/10000) + "万");
		} else {
			reward.setText(deformat.format(todayReward));
		}
		
		count.setText("/"+inData.size()+"笔");
		
		mAdapter.notifyDataSetChanged();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.allSelect:
			// Only flips the flag and redraws, so rows show ticked boxes without changing any
			// record's own "select" flag.
			allSelected = !allSelected;
			if (allSelected) {
				allSelect.setText("取消");
			} else {
				allSelect.setText("全选");
			}
			mAdapter.notifyDataSetChanged();
			break;
		case R.id.doDeal:
			// Rebuilt on each press from the current flags, so records from an earlier popup or
			// row tap are not carried over.
			selectData.clear();
			for (int i = 0; i < inData.size(); i++) {
				JSONObject object = inData.get(i);
				if (object.optBoolean("select") || allSelected) {
					selectData.add(object);
				}
			}
			if (selectData.size() == 0) {
				Toast.makeText(this, "还没有选择记录", Toast.LENGTH_SHORT).show();
			} else {
				showPopuwindow();
			}
			break;
		default:
			break;
		}
	}
	
	private void showPopuwindow(){
		RepayPopupWindow menuWindow = new RepayPopupWindow(this);
		// Anchored to the activity's content view; the window is full width and wraps its height,
		// as set in its constructor.
		menuWindow.showAtLocation((View) findViewById(R.id.content), Gravity.FILL, 0, 0);
	}

	/**
	 * Caches a row's child views in the row's tag so recycled rows skip the findViewById lookups.
	 */
	private class ViewHolder {
		TextView name;
		TextView money;
		TextView time;
		TextView state;
		CheckBox select;
		ImageView autoAccount;
	}

	private class MyAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return inData.size();
		}

		@Override
		public Object getItem(int position) {
			return inData.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		/**
		 * Every visible property is rebound on each call, including check box visibility,
		 * listeners and the state label's enabled state, because a recycled convertView still
		 * carries another row's settings.
		 */
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = getLayoutInflater().inflate(
						R.layout.item_toduoinactivity_lv, null);

				ViewHolder holder = new ViewHolder();
				holder.name = (TextView) convertView.findViewById(R.id.name);
				holder.select = (CheckBox) convertView
						.findViewById(R.id.selectRBtn);
				holder.money = (TextView) convertView.findViewById(R.id.money);
				holder.time = (TextView) convertView.findViewById(R.id.date);
				holder.state = (TextView) convertView.findViewById(R.id.state);
				holder.autoAccount = (ImageView) convertView.findViewById(R.id.autoAccountImage);
				convertView.setTag(holder);
			}
			ViewHolder holder = (ViewHolder) convertView.getTag();

			if (editChecked) {
				holder.select.setVisibility(View.VISIBLE);
			} else {
				holder.select.setVisibility(View.GONE);
			}

			final JSONObject object = inData.get(position);
			try {
				holder.name.setText(object.getString("platformname"));
				double money = object.getDouble("profit") + object.getDouble("money") - object.getDouble("counterfee") + object.getDouble("repayReward");
				if (money > 1000000) {
					holder.money.setText(deformat.format( money/10000 ) + "万");
				} else {
					holder.money.setText(deformat.format(money));
				}
				// Keeps only the text before the first space of "back".
				holder.time.setText(object.getString("back").split(" ")[0]);
				holder.state.setText("待办");
				// Each bind shows the row's own "select" flag, or a tick while select-all is on.
				holder.select.setOnCheckedChangeListener(null);
				holder.select.setChecked(object.optBoolean("select") || allSelected);
				
				// comefrom defaults to 1 when absent, so only records whose value is 5 show the
				// auto-account icon.
				if(object.optInt("comefrom",1) == 5){
					holder.autoAccount.setVisibility(View.VISIBLE);
				}else {
					holder.autoAccount.setVisibility(View.GONE);
				}
				
			} catch (JSONException e1) {
				e1.printStackTrace();
			}
			// Attached after setChecked so the bind itself writes nothing into the record; later
			// user taps store the new state as "select" on the shared JSON object, which the
			// doDeal handler reads.
			holder.select.setOnCheckedChangeListener(new OnCheckedChangeListener() {

				@Override
				public void onCheckedChanged(CompoundButton buttonView,
						boolean isChecked) {
					try {
						object.put("select", isChecked);
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			});
			// Outside edit mode the state label acts on this row alone: it replaces selectData
			// with this record and opens the popup.
			if (!editChecked) {
				holder.state.setEnabled(true);
				holder.state.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						selectData.clear();
						selectData.add(object);
						showPopuwindow();
					}
				});
			} else {
				holder.state.setEnabled(false);
				holder.state.setOnClickListener(null);
			}
			return convertView;
		}
	}
	
	/**
	 * Bottom action sheet acting on selectData; mObject is only its first record, used by the two
	 * actions that go through dealCreditAssignment.
	 */
	public class RepayPopupWindow extends PopupWindow {
		private View mMenuView;
		private TextView beforepaid;
		private TextView donepaid;
		private TextView laterpaid;
		private TextView sendout;//送小信封
		private TextView cancle;

		private JSONObject mObject;

		@SuppressLint({ "InflateParams", "ClickableViewAccessibility" })
		public RepayPopupWindow(Context context) {
			super(context);
			// Throws on an empty selectData; both callers of showPopuwindow add at least one
			// record first.
			mObject = selectData.get(0);
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			mMenuView = inflater.inflate(R.layout.repay_pop_window, null);
			beforepaid = (TextView) mMenuView.findViewById(R.id.before_paid);
			donepaid = (TextView) mMenuView.findViewById(R.id.donepaid);
			laterpaid = (TextView) mMenuView.findViewById(R.id.later_paid);
			sendout = (TextView) mMenuView.findViewById(R.id.sendout);
			cancle = (TextView) mMenuView.findViewById(R.id.cancel);

			cancle.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					RepayPopupWindow.this.dismiss();
				}
			});

			// In edit mode the before-paid and send-out items are hidden and get no listener,
			// leaving done-paid, later-paid and cancel for batch use.
			if (editChecked) {
				beforepaid.setVisibility(View.GONE);
				sendout.setVisibility(View.GONE);
			} else {
				// itemsOnClick is a field, and field initializers run before this constructor
				// body, so it is non-null here.
				beforepaid.setOnClickListener(itemsOnClick);
				sendout.setOnClickListener(itemsOnClick);
			}
			// 设置按钮监听
			donepaid.setOnClickListener(itemsOnClick);
			laterpaid.setOnClickListener(itemsOnClick);
			setContentView(mMenuView);
			// 设置弹出窗口的宽
			setWidth(RelativeLayout.LayoutParams.MATCH_PARENT);
			// 设置弹出窗口的高
			setHeight(RelativeLayout.LayoutParams.WRAP_CONTENT);
			// 设置弹出窗口可获得焦点
			setFocusable(true);
			// 设置弹出窗口动画
			setAnimationStyle(R.style.AnimBottom);
			// 实例化一个ColorDrawable颜色为透明
			ColorDrawable dw = new ColorDrawable(Color.TRANSPARENT);
			// 设置弹出窗口的背景
			setBackgroundDrawable(dw);

			mMenuView.setOnTouchListener(new View.OnTouchListener() {

				@Override
				public boolean onTouch(View v, MotionEvent event) {

					// A touch ending with ACTION_UP above the top of pop_layout dismisses the
					// window; returning true consumes every touch on the root view.
					int height = mMenuView.findViewById(R.id.pop_layout).getTop();
					int y = (int) event.getY();
					if (event.getAction() == MotionEvent.ACTION_UP) {
						if (y < height) {
							dismiss();
						}
					}
					return true;
				}
			});
		}

		// 为弹出窗口实现监听类
		private OnClickListener itemsOnClick = new OnClickListener() {

			public void onClick(View v) {
				switch (v.getId()) {
				case R.id.before_paid:
					updateRecord(6);//6是提前回款的标志
					break;
				case R.id.donepaid:
					updateRecord(2);//2是已收的标志
					break;
				case R.id.later_paid:
					updateRecord(3);//3是逾期的标志
					break;
				case R.id.sendout:
					updateRecord(4);//4是送小信封的标志
					break;
				default:
					break;
				}
				// Edit mode is cleared only after updateRecord, which reads editChecked to choose
				// batch writes or per-record dialogs.
				toolbar.setRightBtnText("编辑");
				editChecked = false;
				foot.setVisibility(View.GONE);
				RepayPopupWindow.this.dismiss();
			}

		};
		
		private void updateRecord(int State){
			// Codes 4 and 6 act on mObject alone, through a dialog that refreshes the list on OK.
			if (State == 4 || State == 6) {
				dealCreditAssignment(mObject,State);
			}  else if (State == 2){
				try {
					for (int i = 0; i < selectData.size(); i++) {
						JSONObject object = selectData.get(i);
						// The state is set before dealReceived, whose database write then stores
						// the received state.
						object.putOpt("state", 2);
						dealReceived(object);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				refreshList();
			}else if (State == 3) {
				for (int i = 0; i < selectData.size(); i++) {
					JSONObject object = selectData.get(i);
					dealOverDue(object);
				}
				// In edit mode dealOverDue writes each record directly, so the list is refreshed
				// here once; otherwise each confirmation dialog refreshes on OK.
				if (editChecked) {
					refreshList();
				}
			}
		}
	}

	/**
	 * Persists the record's current fields, including any state just set, through the shared
	 * DBManager instance.
	 */
	public void updateRecord(JSONObject object) {
		DBManager.getInstance().updateRepay(object);
	}

	/**
	 * The dialog receives the action code and record; only its OK path reloads and syncs.
	 */
	public void dealCreditAssignment(JSONObject object,int State){
		dealCreditAssignmentDialog dialog = new dealCreditAssignmentDialog(this);
		dialog.setState(State);
		dialog.setObject(object);
		dialog.setListener(new NumberDialogInterface() {

			public void onOK() {
				refreshList();
			}

			public void onCancel() {
			}
		});
		dialog.show();
	}
	
	/**
	 * The record is stored before any dialog; outside edit mode a dialog follows whose OK opens
	 * AddDairyActivity with the record's cid, local id, server id and the repay JSON.
	 */
	public void dealReceived(final JSONObject object) {
		updateRecord(object);
		if (!editChecked) {
			dealReceivedDialog dialog = new dealReceivedDialog(this);
			dialog.setObject(object);
			try {
				// If localiid or a field of the record info is missing, the JSONException leaves
				// the dialog without a listener, yet it is still shown.
				final int nlocaliid = object.getInt("localiid");
				final JSONObject object2 = DBManager.getInstance().getRecordInfo(nlocaliid);
				final String cid = object2.getString("cid");
				final String localiid = nlocaliid+"";
				final String iid = object2.getString("id");
				
				CommonDialogInterface listener = new CommonDialogInterface() {

					@Override
					public void onOK() {
						Intent intent = new Intent(TodayDueInActivity.this,
								AddDairyActivity.class);
						intent.putExtra("cid", cid);
						intent.putExtra("localiid", localiid);
						intent.putExtra("i_id", iid);
						intent.putExtra("repaydata", object.toString());
						startActivity(intent);
					}

					@Override
					public void onCancel() {
					}
				};
				dialog.setListener(listener);
			} catch (JSONException e1) {
			}
			dialog.show();
		}
	}

	/**
	 * 逾期处理
	 */
	@SuppressLint("InflateParams")
	public void dealOverDue(final JSONObject object) {
		// Batch edit mode marks the record overdue without asking, while single mode waits for the
		// dialog's OK before writing and refreshing.
		if (editChecked) {
			try {
				object.putOpt("state", 3);
				updateRecord(object);
			} catch (JSONException e1) {
			}
		} else {
			dealOverDueDialog dialog = new dealOverDueDialog(this);
			dialog.setObject(object);
			dialog.setListener(new CommonDialogInterface() {
				@Override
				public void onOK() {
					try {
						object.putOpt("state", 3);
						updateRecord(object);
						refreshList();
					} catch (JSONException e) {
					}
				}

				@Override
				public void onCancel() {
				}
			});
			dialog.show();
		}
	}
	
	/**
	 * Reloads inData and the totals, starts the offline-to-online sync by subscribing, and sets
	 * RESULT_OK so the calling screen learns that data changed.
	 */
	private void refreshList() {
		initData();
		// 同步消息到服务器
		
		NewSyncController.getInstance().SyncOffToOnlineP2P().subscribe();

		this.setResult(RESULT_OK);
	}
	
	public void openRecord(JSONObject object) {

		try {
			Intent intent = new Intent();
			intent.setClass(this, SelfTouZiActivity.class);
			// The record's localiid is passed as a string under "data"; a record without it opens
			// nothing.
			intent.putExtra("data", object.getString("localiid"));
			startActivityForResult(intent, INVEST_RESULT);
		} catch (JSONException e) {
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Any request code is accepted; a RESULT_OK from the opened record triggers the same sync,
		// reload and result as refreshList.
		if (resultCode == RESULT_OK) {
			// 同步消息到服务器

			NewSyncController.getInstance().SyncOffToOnlineP2P().subscribe();
			initData();

			this.setResult(RESULT_OK);
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Page analytics use mPageName, and onPause ends the same page so each start is paired
		// with an end.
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
