/*
 * Collects vote options in listViewData, which is shown through VoteListViewAdapter, lets the user
 * pick result visibility and a deadline from two popups, and returns the settings as JSON.
 * resultflag and timeflag hold the current choices: selectResult and selectTime update them
 * together with their labels, and onInsertBtn reads them. Before any list change, the row
 * EditTexts are copied into their items so that the rebind triggered by notifyDataSetChanged keeps
 * the typed text. The caller receives a "voteInfo" extra holding voteOption, voteShowWay, voteTime
 * and voteSort.
 */
package com.obdaren.app.post;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.belbelor.browser_chat.BaseActivity;
import cn.belbelor.browser_chat.R;
import cn.belbelor.browser_chat.util.CommonUtil;
import cn.belbelor.browser_chat.util.UIUtils;

import com.obdaren.app.api.UMengStatisticalManager;
import com.obdaren.app.entity.VoteItem;
import com.obdaren.app.view.ListViewForScrollView;
import com.obdaren.app.view.UITitleBarView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 投票设置Activity
 */
public class VoteActivity extends BaseActivity {
	/**
	 * Page name reported to MobclickAgent in onResume and onPause.
	 */
	public static final String mPageName = "VoteActivity";

	private RelativeLayout rl_addItem;
	private CheckBox enableCheckBox;
	private TextView result_text;
	private TextView time_text;
	private VoteResultPopupWindow voteresultpopupwindow;
	private OffTimePopupWindow offtimepopupwindow;
	/**
	 * The same list instance is handed to the adapter, so adds and removes here are what the
	 * adapter draws after notifyDataSetChanged.
	 */
	private ArrayList<VoteItem> listViewData;
	private com.obdaren.app.post.adapter.VoteListViewAdapter Listadapter;
	private ListViewForScrollView listview;
	/**
	 * Result visibility: 0 means shown after voting, 1 means shown to anyone; it is sent as
	 * voteShowWay.
	 */
	private int resultflag = 0;
	/**
	 * Deadline in days, starting at 7 (one week).
	 */
	private int timeflag = 7;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_vote);
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		// initView must run first because it creates listViewData, which initData fills.
		initView();
		initData();
	}

	private void initData() {
		// Starts with two blank options with ids 1 and 2, the smallest count the adapter's delete
		// button allows.
		for (int i = 1; i < 3; i++) {
			VoteItem item = new VoteItem(i);
			item.setEdittext("");
			listViewData.add(item);
		}
	}

	private void initView() {
		rl_addItem = (RelativeLayout) findViewById(R.id.rl_addItem);
		listViewData = new ArrayList<>();
		Listadapter = new com.obdaren.app.post.adapter.VoteListViewAdapter(this, listViewData);
		listview = (ListViewForScrollView) findViewById(R.id.activity_vote_listview);
		listview.setAdapter(Listadapter);
		enableCheckBox = (CheckBox) findViewById(R.id.activity_checkbox);
		// Checked by default, so voteSort is 1 unless the user unticks it.
		enableCheckBox.setChecked(true);
		enableCheckBox.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!enableCheckBox.isChecked()) {
					Toast.makeText(VoteActivity.this, "关", Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(VoteActivity.this, "开", Toast.LENGTH_SHORT).show();
				}
			}
		});
		result_text = (TextView) findViewById(R.id.activity_vote_result_text);
		time_text = (TextView) findViewById(R.id.activity_vote_time_text);
		// Shows the default labels, "投票后可见" and "一周", before any popup is opened.
		selectResult(resultflag);
		selectTime(timeflag);
		Listadapter.setDeleteLister(new com.obdaren.app.post.adapter.VoteListViewAdapter.DeleteLister() {
			@Override
			public void onDeleteItem(int position) {
				// Saves what each row shows into its item before the removal shifts positions;
				// child index i is taken to be row i.
				for (int i = 0; i < listViewData.size(); i++) {
					EditText editText = (EditText) listview.getChildAt(i).findViewById(R.id.item_vote_edit);
					VoteItem item = listViewData.get(i);
					item.setEdittext(editText.getText().toString());
				}
				// notifyDataSetChanged renumbers the remaining ids. For example, deleting option 2
				// of 3 turns old option 3 into option 2.
				listViewData.remove(position);
				Listadapter.notifyDataSetChanged();
				// The add row is hidden only at exactly 10 options.
				if(listViewData.size()==10){
					rl_addItem.setVisibility(View.GONE);
				}else {
					rl_addItem.setVisibility(View.VISIBLE);
				}
			}
		});
		UITitleBarView toolbar = (UITitleBarView) findViewById(R.id.toolbar);
		toolbar.setOnToolBarClickListener(new UITitleBarView.ToolBarOnClickListener() {
			@Override
			public void leftSecondBtnClick() {
			}

			@Override
			public void leftBtnClick() {
				finish();
				UMengStatisticalManager.onUmengClick(VoteActivity.this,"022750005");
			}

			@Override
			public void rightBtnClick() {
				onInsertBtn();
				UMengStatisticalManager.onUmengClick(VoteActivity.this,"022750006");
			}
		});
	}

	/**
	 * 结果方式点击事件监听
	 */
	private OnClickListener itemsOnClick = new OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			// 任何人可见
			case R.id.activity_vote_dialog_anyone:
				// Choosing "anyone" stores 1 and choosing "after voting" stores 0, and the popup
				// closes after either choice.
				selectResult(1);
				break;
			// 投票后可见
			case R.id.activity_vote_dialog_voteafter:
				selectResult(0);
				break;
			}
			hideResultWindow();
		}
	};

	/**
	 * 选择结果方式
	 *
	 * @param mResultStatus
	 *            ,结果方式，0投票后可见
	 */
	public void selectResult(int mResultStatus) {
		// A value other than 0 or 1 is still stored, but the label keeps its old text.
		resultflag = mResultStatus;
		if (mResultStatus == 1) {
			result_text.setText("任何人可见");
		} else if (mResultStatus == 0) {
			result_text.setText("投票后可见");
		}
	}
	/**
	 * 选择截止时间
	 */
	private OnClickListener itemsOnClick1 = new OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.offtime_oneweek:
				// The stored value is a day count that onInsertBtn maps back to a label.
				selectTime(7);
				break;
			case R.id.offtime_twoweek:
				selectTime(14);
				break;
			case R.id.offtime_onemonth:
				selectTime(30);
				break;
			case R.id.offtime_halfayear:
				selectTime(180);
				break;
			case R.id.offtime_ayear:
				selectTime(360);
				break;
			}
			hideTimeWindow();
		}
	};

	/**
	 * 选择截止时间
	 * @param mTimeStatus
	 *            ,截止天数，7：默认一周，14：两周，30：一月，180：半年，其他：一年
	 */
	public void selectTime(int mTimeStatus) {
		// Any value not matched below shows "一年", which is how 360 from the popup is labelled.
		timeflag = mTimeStatus;
		if (mTimeStatus == 7) {
			time_text.setText("一周");
		} else if (mTimeStatus == 14) {
			time_text.setText("两周");
		} else if (mTimeStatus == 30) {
			time_text.setText("一月");
		} else if (mTimeStatus == 180) {
			time_text.setText("半年");
		} else {
			time_text.setText("一年");
		}
	}


	/**
	 * 添加投票选项
	 */
	public void onAddItem(View v){
		// Copies row texts into the items first so the rebind after the add does not lose unsaved
		// input.
		for (int i = 0; i < listViewData.size(); i++) {
			EditText editText = (EditText) listview.getChildAt(i).findViewById(R.id.item_vote_edit);
			VoteItem item = listViewData.get(i);
			item.setEdittext(editText.getText().toString());
		}
		// The new item gets no id here; the adapter's notifyDataSetChanged assigns position + 1,
		// so a third option becomes 3.
		listViewData.add(new VoteItem());
		Listadapter.notifyDataSetChanged();
		// Adding the tenth option hides the add row, which stops further adds from it.
		if(listViewData.size()==10){
			rl_addItem.setVisibility(View.GONE);
		}else {
			rl_addItem.setVisibility(View.VISIBLE);
		}
	}
	/**
	 * 选择结果方式
	 */
	public void onResultBtn(View v) {
		// Hides the keyboard so the bottom popup is not covered.
		CommonUtil.hiddenKeyBord(v, this);
		showResultWindow();
	}

	/**
	 * 选择截至时间
	 */
	public void onTimetBtn(View v) {
		CommonUtil.hiddenKeyBord(v, this);
		showTimetWindow();
	}
	/**
	 * 确认选择
	 */
	public void onInsertBtn() {
		
		// isnull counts rows whose text is blank after trimming. Blank rows are written back to
		// their items as empty text.
		int isnull = 0;
		// isnull can equal the size only on the last pass, so this fires only when every row is
		// blank. For example, three blank rows reach isnull 3 at i = 2 and the method returns.
		for (int i = 0; i < listViewData.size(); i++) {
			EditText editText = (EditText) listview.getChildAt(i).findViewById(R.id.item_vote_edit);
			if (TextUtils.isEmpty(editText.getText().toString().trim())) {
				isnull++;
				listViewData.get(i).setEdittext("");
			} else {
				VoteItem item = listViewData.get(i);
				item.setEdittext(editText.getText().toString());
			}
			if(isnull == listViewData.size()){
				Toast.makeText(this, "请输入选项", Toast.LENGTH_LONG).show();
				return;
			}
		}
		// size minus isnull is the number of filled rows. For example, 4 rows with 3 blank leave 1
		// filled, so the user is told to enter at least two.
		if(listViewData.size() - isnull < 2){
			Toast.makeText(this, "请至少输入两个选项", Toast.LENGTH_SHORT).show();
		}else{
			boolean ischeck = enableCheckBox.isChecked();
			JSONArray listdatastr = new JSONArray();
			// Only non-empty texts go into voteOption, in list order. Non-blank texts are kept
			// untrimmed.
			for (int i = 0; i<listViewData.size();i++){
				String text = listViewData.get(i).getEdittext();
				if (!TextUtils.isEmpty(text)) {
					listdatastr.put(text);
				}
			}
			JSONObject object = new JSONObject();
			try {
				object.put("voteOption", listdatastr);
				// voteShowWay carries resultflag, which is 0 or 1.
				object.put("voteShowWay", resultflag);
				// voteTime is sent as the label text and uses the same day-to-label mapping as
				// selectTime.
				if(timeflag==7){
					object.put("voteTime","一周");
				}else if(timeflag==14){
					object.put("voteTime","两周");
				}else if(timeflag==30){
					object.put("voteTime","一月");
				}else if(timeflag==180){
					object.put("voteTime","半年");
				}else {
					object.put("voteTime","一年");
				}
				object.put("voteSort", (ischeck ? 1 : 0));
			} catch (JSONException e) {
				e.printStackTrace();
			}
			Intent intent = new Intent();
			// Returns the settings to the caller as a JSON string with RESULT_OK and closes the
			// screen.
			intent.putExtra("voteInfo", object.toString());
			setResult(RESULT_OK,intent);
			finish();
		}
	}

	private void showResultWindow() {
		// Toggles the popup: a showing popup is dismissed and forgotten, and otherwise a new popup
		// is built and shown over the toolbar's window with Gravity.FILL.
		if (voteresultpopupwindow != null && voteresultpopupwindow.isShowing()) {
			voteresultpopupwindow.dismiss();
			voteresultpopupwindow = null;
		} else {
			voteresultpopupwindow = new VoteResultPopupWindow(this, itemsOnClick);
			voteresultpopupwindow.showAtLocation((View) findViewById(R.id.toolbar), Gravity.FILL, 0,
					0);
		}
	}

	private void showTimetWindow() {
		if (offtimepopupwindow != null && offtimepopupwindow.isShowing()) {
			offtimepopupwindow.dismiss();
			offtimepopupwindow = null;
		} else {
			offtimepopupwindow = new OffTimePopupWindow(this, itemsOnClick1);
			offtimepopupwindow.showAtLocation((View) findViewById(R.id.toolbar), Gravity.FILL, 0,
					0);
		}
	}


	private void hideResultWindow() {
		// Called after a choice. A popup closed by its own cancel button leaves this field set but
		// not showing, so the next open creates a new popup.
		if (voteresultpopupwindow != null && voteresultpopupwindow.isShowing()) {
			voteresultpopupwindow.dismiss();
			voteresultpopupwindow = null;
		}
	}

	private void hideTimeWindow() {
		if (offtimepopupwindow != null && offtimepopupwindow.isShowing()) {
			offtimepopupwindow.dismiss();
			offtimepopupwindow = null;
		}
	}

	/**
	 * 投票结果显示方式
	 */
	public class VoteResultPopupWindow extends PopupWindow {

		/**
		 * Field initializers run after super(context) and before the constructor body, so these
		 * views exist when the listeners are attached below.
		 */
		private View votewindow = UIUtils.inflate(R.layout.activity_vote_result_dialog);

		private TextView anyone = (TextView) votewindow.findViewById(R.id.activity_vote_dialog_anyone);
		private TextView vote_after = (TextView) votewindow.findViewById(R.id.activity_vote_dialog_voteafter);
		private TextView cancle = (TextView) votewindow.findViewById(R.id.cancel);

		public VoteResultPopupWindow(Context context, OnClickListener itemsOnClick) {
			super(context);
			cancle.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dismiss();
				}
			});
			anyone.setOnClickListener(itemsOnClick);
			vote_after.setOnClickListener(itemsOnClick);
			this.setContentView(votewindow);
			// Full width and content height with a transparent background, so the panel slides in
			// from the bottom over the screen.
			int w = WindowManager.LayoutParams.MATCH_PARENT;
			int h = WindowManager.LayoutParams.WRAP_CONTENT;
			this.setWidth(w);
			this.setHeight(h);
			this.setFocusable(true);
			this.setAnimationStyle(R.style.AnimBottom);
			ColorDrawable dw = new ColorDrawable(0x00000000);
			this.setBackgroundDrawable(dw);
			votewindow.setOnTouchListener(new View.OnTouchListener() {

				@Override
				public boolean onTouch(View v, MotionEvent event) {

					// y is measured inside votewindow, so a release above the top of pop_layout
					// (outside the panel) dismisses the popup. Returning true consumes every touch
					// on the window view.
					int height = votewindow.findViewById(R.id.pop_layout).getTop();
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
	}
	/**
	 * 投票截止时间
	 */
	public class OffTimePopupWindow extends PopupWindow {
		/**
		 * Built the same way as VoteResultPopupWindow, with five deadline choices that all share
		 * the activity's itemsOnClick1 handler.
		 */
		private View offtimeWindow = UIUtils.inflate(R.layout.activity_offtime_dialog);
		private TextView oneweek = (TextView) offtimeWindow.findViewById(R.id.offtime_oneweek);
		private TextView twoweek = (TextView) offtimeWindow.findViewById(R.id.offtime_twoweek);
		private TextView onemonth = (TextView) offtimeWindow.findViewById(R.id.offtime_onemonth);
		private TextView halfayear = (TextView) offtimeWindow.findViewById(R.id.offtime_halfayear);
		private TextView ayear = (TextView) offtimeWindow.findViewById(R.id.offtime_ayear);
		private TextView cancle = (TextView) offtimeWindow.findViewById(R.id.cancel);

		@SuppressLint({"InflateParams", "ClickableViewAccessibility"})
		public OffTimePopupWindow(Context context, OnClickListener itemsOnClick) {
			super(context);
			cancle.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dismiss();
				}
			});
			oneweek.setOnClickListener(itemsOnClick);
			twoweek.setOnClickListener(itemsOnClick);
			onemonth.setOnClickListener(itemsOnClick);
			halfayear.setOnClickListener(itemsOnClick);
			ayear.setOnClickListener(itemsOnClick);

			this.setContentView(offtimeWindow);
			int w = WindowManager.LayoutParams.MATCH_PARENT;
			int h = WindowManager.LayoutParams.WRAP_CONTENT;
			this.setWidth(w);
			this.setHeight(h);
			this.setFocusable(true);
			this.setAnimationStyle(R.style.AnimBottom);
			ColorDrawable dw = new ColorDrawable(0x00000000);
			this.setBackgroundDrawable(dw);
			offtimeWindow.setOnTouchListener(new View.OnTouchListener() {

				@Override
				public boolean onTouch(View v, MotionEvent event) {

					// A release above the top of offtime_pop_layout dismisses the popup; every
					// touch is consumed.
					int height = offtimeWindow.findViewById(R.id.offtime_pop_layout).getTop();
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
	}

	
	@Override
	protected void onResume() {
		super.onResume();
		// Page tracking starts here and is paired with the onPageEnd in onPause.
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
