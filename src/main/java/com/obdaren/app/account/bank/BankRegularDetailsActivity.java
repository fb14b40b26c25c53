/*
 * Shows one bank fixed-term deposit, passed as JSON in the "platformData" extra. updateData
 * derives the interest, the maturity amount, the days held and the state from it. The title bar's
 * right button opens BankEditAccountActivity. When that returns OK, the record is reloaded from
 * DBManager by localid, keeping bank_name, redrawn, and bChanged makes finish return RESULT_OK.
 * Tapping the state of an active deposit opens RepayPopupWindow, whose withdraw item sets status 3
 * in place, saves the record and starts a sync.
 */
package com.obdaren.app.account.bank;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import cn.belbelor.browser_chat.BaseActivity;
import cn.belbelor.browser_chat.R;
import cn.belbelor.browser_chat.util.API;
import cn.belbelor.browser_chat.util.LoginManager;

import com.obdaren.app.api.NewSyncController;
import com.obdaren.app.database.DBManager;
import com.obdaren.app.view.UITitleBarView;
import com.obdaren.app.view.UITitleBarView.ToolBarOnClickListener;
import com.umeng.analytics.MobclickAgent;

import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class BankRegularDetailsActivity extends BaseActivity{
	public static final String mPageName = "BankRegularDetailsActivity";

	private UITitleBarView toolbar;
	private TextView regulardatetime;
	private TextView regularsave;
	private TextView rate;
	private TextView duedate;
	private TextView dueprincipalandinterest;
	private TextView bank;
	private TextView income;
	private TextView savetime;
	private TextView state;
	private TextView remarks;
	/**
	 * Saved so the state text can go back to its normal colour after a redraw turns an overdue
	 * deposit active again.
	 */
	private ColorStateList stateDefaultColors;
	@SuppressLint("SimpleDateFormat")
	private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	/**
	 * Kept across redraws: if time_flag is neither 1 nor 2, the maturity amount uses the previous
	 * value, or 0 on the first draw.
	 */
	private double realprofit;
	private JSONObject mBankData; // 传递过来的数据bankdata
	private static final int EDITINVEST_RESULT = 1;
	/**
	 * Set only when the edit screen returns OK; finish reads it.
	 */
	private boolean bChanged = false; // 数据是否变化

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		mStatusColor = getResources().getColor(R.color.obdaren_bank);
		setContentView(R.layout.activity_bankregulardetails);
		initView();
		String dataString = getIntent().getStringExtra("platformData");
		mBankData = API.stringToJSONObject(dataString);
		updateData();
	}

	private void initView() {
		regulardatetime = (TextView) findViewById(R.id.activity_bankregulardetails_regulardatetime);
		regularsave = (TextView) findViewById(R.id.activity_bankregulardetails_regularsave);
		rate = (TextView) findViewById(R.id.activity_bankregulardetails_rate);
		duedate = (TextView) findViewById(R.id.activity_bankregulardetails_duedate);
		dueprincipalandinterest = (TextView) findViewById(R.id.activity_bankregulardetails_dueprincipalandinterest);
		bank = (TextView) findViewById(R.id.activity_bankregulardetails_bank);
		income = (TextView) findViewById(R.id.activity_bankregulardetails_income);
		savetime = (TextView) findViewById(R.id.activity_bankregulardetails_savetime);
		state = (TextView) findViewById(R.id.activity_bankregulardetails_state);
		stateDefaultColors = state.getTextColors();
		remarks = (TextView) findViewById(R.id.activity_bankregulardetails_remarks);
		toolbar = (UITitleBarView) findViewById(R.id.toolbar);
		toolbar.setOnToolBarClickListener(new ToolBarOnClickListener() {
			@Override
			public void leftSecondBtnClick() {

			}

			@Override
			public void rightBtnClick() {
				Intent intent = new Intent(BankRegularDetailsActivity.this, BankEditAccountActivity.class);
				intent.putExtra("data", mBankData.toString());
				startActivityForResult(intent, EDITINVEST_RESULT);
			}

			@Override
			public void leftBtnClick() {
				finish();
			}
		});
	}

	@Override
	public void finish() {
		// Without a change no result is set here; the withdraw menu calls setResult itself.
		if (bChanged) {
			Intent intent = new Intent();
			setResult(RESULT_OK, intent);
		}
		super.finish();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == EDITINVEST_RESULT && resultCode == RESULT_OK) { // 编辑存款返回
			bChanged = true;
			try {
				// localid and bank_name are read before mBankData is replaced; bank_name is copied
				// onto the reloaded object so the title and bank row keep showing it.
				int localid = mBankData.getInt("localid");
				String bank_name = mBankData.getString("bank_name");
				mBankData = DBManager.getInstance().innerGetBankStatics(localid, LoginManager.getInstance().getUid());
				mBankData.put("bank_name", bank_name);
				updateData();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	// view、规则数据初始化。
	private void updateData() {
		try {
			DecimalFormat decimalFormat = new DecimalFormat("0.00");
			decimalFormat.setRoundingMode(RoundingMode.HALF_UP);

			// Any missing key or parse error jumps to the empty catch, leaving the views after the
			// failure as they were.
			toolbar.setTileText(mBankData.getString("bank_name"));
			
			rate.setText(mBankData.getString("rate"));

			String expirationdate = mBankData.getString("expiration_date");
			// Only the date part is shown.
			duedate.setText(expirationdate.split(" ")[0]);

			String work = mBankData.getString("work_date");
			Date workdate = dateFormat.parse(work); //起息时间。
			// Whole days, truncated: 36 hours gives 1, 20 hours gives 0, and 0 or a future
			// work_date shows "当天".
			long days = (System.currentTimeMillis() - workdate.getTime()) / (1000 * 60 * 60 * 24);
			String saveDay;
			if (days > 0)
				saveDay = days + "天";
			else
				saveDay = "当天"; //保存时间

			savetime.setText(saveDay);
			
			bank.setText(mBankData.getString("bank_name"));

			// rate is an annual percentage. Monthly: 10000 × 3 × 12 / 1200 = 300.00. Daily (flag
			// 2, "month" holds days): 10000 × 3 × 90 / 36500 = 73.97.
			if (mBankData.getInt("time_flag") == 1) {	//计算方式：月份
				regulardatetime.setText(mBankData.getInt("month") + "个月定期存款");
				realprofit = mBankData.getDouble("money") * mBankData.getDouble("rate") * mBankData.getInt("month")
						/ 1200;
				income.setText(decimalFormat.format(realprofit));
			} else if (mBankData.getInt("time_flag") == 2) {//计算方式：天数
				regulardatetime.setText(mBankData.getInt("month") + "天定期存款");
				realprofit = mBankData.getDouble("money") * mBankData.getDouble("rate") * mBankData.getInt("month")
						/ 36500;
				income.setText(decimalFormat.format(realprofit));
			}

			// Principal plus interest, e.g. 10000 + 300 = "10300.00".
			dueprincipalandinterest.setText(decimalFormat.format(mBankData.getDouble("money") + realprofit));
			
			
			Date date = dateFormat.parse(expirationdate);
			// Only status 1 counts as active; every other status is drawn as withdrawn.
			if (mBankData.getInt("status") == 1) {	//在存状态
				regularsave.setText(decimalFormat.format(mBankData.getDouble("money"))); // 存款金额
				// Past the expiration timestamp, an active deposit shows "到期" in red.
				if (date.getTime() < System.currentTimeMillis()) {	//时间过了到期时间
					state.setText("到期");
					state.setTextColor(Color.RED);
				} else {
					state.setText("在存");
					state.setTextColor(stateDefaultColors);
				}
				// The listener is attached only in the active branch; showPopupWindow also skips
				// "已取出", which the withdraw item sets without a redraw.
				state.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						showPopupWindow(state.getText().toString());
					}
				});
			} else {
				regularsave.setText("0.00"); // 已经取出则是0.00
				state.setText("已取出");
				state.setTextColor(Color.RED);
			}

			remarks.setText(mBankData.getString("remark"));
		} catch (JSONException e) {
		} catch (Exception e) {
		}
	}

	protected void showPopupWindow(String state) {
		if (!state.equals("已取出")) { // 已取出的不弹出操作菜单
			RepayPopupWindow menuWindow = new RepayPopupWindow(BankRegularDetailsActivity.this, state);
			// Anchored to the toolbar only to reach its window; FILL with zero offsets places the
			// menu by its own layout.
			menuWindow.showAtLocation((View) findViewById(R.id.toolbar), Gravity.FILL, 0,
					0);
		}
	}

	/**
	 * Inner class, so its handlers change the outer mBankData and views directly. Of its items,
	 * only withdraw and cancel are left visible.
	 */
	public class RepayPopupWindow extends PopupWindow {
		private TextView sendout, beforepaid, laterpaid, donepaid, cancle;
		private View mMenuView;

		@SuppressLint({ "InflateParams", "ClickableViewAccessibility" })
		public RepayPopupWindow(Context context, String state) {
			super(context);
			LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			mMenuView = inflater.inflate(R.layout.repay_pop_window, null);
			// 取出和续存
			beforepaid = (TextView) mMenuView.findViewById(R.id.before_paid);
			beforepaid.setText("取出");
			donepaid = (TextView) mMenuView.findViewById(R.id.donepaid);
			donepaid.setText("续存");

			donepaid.setVisibility(View.GONE);
			// 发送,[取消]
			laterpaid = (TextView) mMenuView.findViewById(R.id.later_paid);
			laterpaid.setVisibility(View.GONE);
			sendout = (TextView) mMenuView.findViewById(R.id.sendout);
			sendout.setVisibility(View.GONE);
			cancle = (TextView) mMenuView.findViewById(R.id.cancel);

			cancle.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					// 销毁弹出框
					dismiss();
				}
			});
			// 添加监听
			beforepaid.setOnClickListener(itemsOnClick);
			donepaid.setOnClickListener(itemsOnClick);

			// 设置弹出窗体的View
			this.setContentView(mMenuView);
			// 设置弹出窗体的宽
			this.setWidth(ViewGroup.LayoutParams.FILL_PARENT);
			// 设置弹出窗体的高
			this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
			// 设置弹出窗体可点击
			this.setFocusable(true);
			// 设置弹出窗体动画效果
			this.setAnimationStyle(R.style.AnimBottom);
			// 实例化一个透明的ColorDrawable
			ColorDrawable dw = new ColorDrawable(0x0000);
			// 设置弹出窗体的背景
			this.setBackgroundDrawable(dw);
			// mMenuView添加OnTouchListener监听判断获取触屏位置如果在选择框外面则销毁弹出框
			mMenuView.setOnTouchListener(new OnTouchListener() {

				@Override
				public boolean onTouch(View v, MotionEvent event) {

					// On release, a touch above the top of pop_layout (the transparent area)
					// dismisses; every touch is consumed.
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

		private OnClickListener itemsOnClick = new OnClickListener() {

			public void onClick(View v) {
				switch (v.getId()) {
				case R.id.donepaid:
					// 续存
					Toast.makeText(BankRegularDetailsActivity.this, "续存", Toast.LENGTH_SHORT).show();
					dismiss();
					break;
				case R.id.before_paid:
					// 取出：更换数据状态并同步
					try {
						// Status 3 is written, and the views are updated by hand instead of
						// calling updateData. The result is set directly, without touching
						// bChanged.
						mBankData.put("status", 3);
						state.setText("已取出");
						state.setTextColor(Color.RED);
						regularsave.setText("0.00");
						DBManager.getInstance().updateOtherInvest(mBankData);
						// Subscribes without callbacks, so sync results and errors are not handled
						// here.
						NewSyncController.getInstance().SyncOtherDown().subscribe();
						setResult(RESULT_OK);
					} catch (JSONException e) {
						e.printStackTrace();
					}
					// Runs whether or not the update succeeded.
					dismiss();
					break;
				case R.id.later_paid:
					// 以后还款
					dismiss();
					break;
				case R.id.sendout:
					// 发送
					dismiss();
					break;
				default:
					break;
				}

			}

		};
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
}
