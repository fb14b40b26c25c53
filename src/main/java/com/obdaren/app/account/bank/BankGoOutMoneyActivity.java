/*
 * Lets the user take money out of one platform deposit, described by a JSON string passed in the
 * "data" intent extra. The amount field is capped at the deposit's "money" by its text watcher.
 * The date field starts at today and is changed through a date picker whose choice comes back
 * through mHandler. The transfer-out button checks the amount, builds an operation-log JSON from
 * the deposit fields, saves it through DBManager, starts a sync, returns RESULT_OK and closes the
 * page. Analytics page tracking brackets onResume and onPause.
 */
package com.obdaren.app.account.bank;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.belbelor.browser_chat.BaseActivity;
import cn.belbelor.browser_chat.R;
import cn.belbelor.browser_chat.util.API;

import com.obdaren.app.api.NewSyncController;
import com.obdaren.app.database.DBManager;
import com.obdaren.app.datetimepickers.DatePickerDialog;
import com.obdaren.app.datetimepickers.DatePickerDialog.OnDateSetListener;
import com.obdaren.app.view.ExplainWindow;
import com.obdaren.app.view.UIButtonView;
import com.obdaren.app.view.UITitleBarView;
import com.obdaren.app.view.UITitleBarView.ToolBarOnClickListener;
import com.umeng.analytics.MobclickAgent;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 各个平台转出
 */
@SuppressLint("HandlerLeak")
public class BankGoOutMoneyActivity extends BaseActivity implements OnClickListener {
	/**
	 * Page name reported to MobclickAgent in onResume and onPause.
	 */
	public static final String mPageName = "BankGoOutMoneyActivity";

	private EditText gooutmoney;
	private TextView date;
	private ImageView money_delete;
	private DatePickerDialog datePickerDialog;
	/**
	 * Message code the picker callback uses to hand the chosen date to mHandler.
	 */
	private static final int SETDATE_MSG = 1201;
	/**
	 * Rounding mode HALF_UP is set in initView, so 12.345 formats as "12.35".
	 */
	private DecimalFormat mDecimalFormat = new DecimalFormat("0.00");

	/**
	 * Deposit record that supplies the amount cap and every field copied into the operation log.
	 */
	private JSONObject mObject;

	/**
	 * Only SETDATE_MSG is handled; its "date" string replaces the shown date, and other codes are
	 * ignored.
	 */
	Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case SETDATE_MSG:
				String date1 = msg.getData().getString("date");
				date.setText(date1);
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mStatusColor = getResources().getColor(R.color.obdaren_bank);
		setContentView(R.layout.activity_bankgooutmoney);
		// Must run before the hint below, because it finds gooutmoney and sets the HALF_UP
		// rounding that mDecimalFormat uses.
		initView();
		String strData = getIntent().getStringExtra("data");
		mObject = API.stringToJSONObject(strData);
		// A missing "money" key gives a cap of 0.
		final double money = mObject.optDouble("money", 0);
		gooutmoney.setHint("本次最多转出" + mDecimalFormat.format(money) + "元");
		gooutmoney.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}
			@Override
			public void afterTextChanged(Editable s) {
				// Empty text and a lone "." are skipped so they never reach Double.valueOf.
				if (!s.toString().trim().isEmpty() && !s.toString().trim().equals(".")) {
					double value = Double.valueOf(s.toString().trim());
					// Both values are rounded to cents before comparing: with money 50.5, typing
					// 60 resets the text to "50.5". That setText runs this watcher again, but the
					// value then equals the cap, so it does not repeat.
					value = Math.round(value * 100) / (double) 100;
					double origin = Math.round(money * 100) / (double) 100;
					if (value > origin) {// 不能大于原始存款金额
						gooutmoney.setText("" + origin);
						gooutmoney.requestFocus();
						// Puts the cursor after the replaced text.
						gooutmoney.setSelection(gooutmoney.getText().toString().length());
					}
				}
			}
		});
		
		// 300毫秒后弹出软键盘
		gooutmoney.postDelayed(new Runnable() {
	        @Override
	        public void run() {
	            InputMethodManager inputManager = (InputMethodManager) gooutmoney.getContext().
	                    getSystemService(Context.INPUT_METHOD_SERVICE);
	            // The 300 ms delay gives the field time to be laid out before the keyboard is
	            // asked to show.
	            inputManager.showSoftInput(gooutmoney, 0);
	        }

	    }, 300);
	}

	@SuppressLint("SimpleDateFormat")
	private void initView() {
		UITitleBarView toolbar = (UITitleBarView) findViewById(R.id.toolbar);
		toolbar.setOnToolBarClickListener(new ToolBarOnClickListener() {
			@Override
			public void leftSecondBtnClick() {
			}

			@Override
			public void rightBtnClick() {
				onGoOutExplain();
			}

			@Override
			public void leftBtnClick() {
				finish();
			}
		});
		UIButtonView btntoolbar = (UIButtonView) findViewById(R.id.btntoolbar);
		btntoolbar.setBackgroundResource(R.drawable.selector_click_bluebank);
		btntoolbar.setOnClickListener(this);

		gooutmoney = (EditText) findViewById(R.id.activity_bankgooutmoney_money);
		// 获取焦点时让右边小叉号出现
		gooutmoney.setOnFocusChangeListener(new OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				// The clear icon is visible only while the amount field has focus.
				if (hasFocus)
					money_delete.setVisibility(View.VISIBLE);
				else
					money_delete.setVisibility(View.GONE);
			}
		});

		SimpleDateFormat DateFormat = new SimpleDateFormat("yyyy-MM-dd");
		date = (TextView) findViewById(R.id.activity_bankgooutmoney_time);
		// Shown as yyyy-MM-dd; getDate splits this text on '-' to seed the picker.
		date.setText(DateFormat.format(new Date()));
		date.setOnClickListener(this);

		money_delete = (ImageView) findViewById(R.id.activity_bankgooutmoney_money_delete);

		mDecimalFormat.setRoundingMode(RoundingMode.HALF_UP);
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btntoolbar:
			onBtnGetout();
			break;
		case R.id.activity_bankgooutmoney_time:
			// The picker opens at the date already shown.
			getDate(date.getText().toString());
			break;
		}
	}

	public void getDate(String strDate) {
		// Picker months are zero-based: a "03" month is passed as 2, and a picked month 2 is
		// formatted back as "03".
		datePickerDialog = DatePickerDialog.newInstance(new OnDateSetListener() {

			@Override
			public void onDateSet(DatePickerDialog datePickerDialog, int year, int month, int day) {
				Bundle bundle = new Bundle();
				bundle.putString("date", String.format("%04d-%02d-%02d", year, month + 1, day));
				Message msg = new Message();
				msg.what = SETDATE_MSG;
				msg.setData(bundle);
				// The date reaches the view through mHandler rather than being set here.
				mHandler.sendMessage(msg);
			}
		}, Integer.parseInt(strDate.split("-")[0]), Integer.parseInt(strDate.split("-")[1]) - 1,
				Integer.parseInt(strDate.split("-")[2]));
		// 显示日期选择
		datePickerDialog.show(getFragmentManager(), "");
	}

	/**
	 * 叉号点击函数
	 */
	public void onMoneyDeleteIconBtn(View v) {
		// The watcher skips empty text, so clearing does not trigger the cap logic.
		gooutmoney.setText("");
	}

	// 转出说明
	public void onGoOutExplain() {
		ExplainWindow menuWindow = new ExplainWindow(BankGoOutMoneyActivity.this);
		menuWindow.setTitle("转出说明");
		menuWindow.setTitleColor("#6ebbcd");
		String html = "<html><p>" + "转出金额最多不能超过存款金额,转出时间默认为今天,投资人可根据个人需求进行调整." + "</p></html>";
		menuWindow.setHtmlText(html);
		// Shown at the bottom of the page's root layout, centred horizontally.
		menuWindow.showAtLocation((View) findViewById(R.id.activity_bankgooutmoney_layout),
				Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
	}

	// 转出按钮点击函数
	public void onBtnGetout() {
		String moneyString = gooutmoney.getText().toString().trim();
		if (!moneyString.isEmpty() && !moneyString.equals(".")) {
			double money = Double.parseDouble(moneyString);
			// Zero or negative amounts only show a toast, and the page stays open.
			if (money <= 0) {
				Toast.makeText(getApplicationContext(), "请输入正确金额", Toast.LENGTH_SHORT).show();
			} else {
				try {
					// Keeps the chosen date and appends the current time of day, giving
					// "yyyy-MM-dd HH:mm:ss".
					String strDate = date.getText().toString().split(" ")[0];
					SimpleDateFormat DateFormat = new SimpleDateFormat("HH:mm:ss");
					strDate = strDate + " " + DateFormat.format(new Date());
					JSONObject object = new JSONObject();
					object.put("id", mObject.getString("id"));
					object.put("uid", mObject.getString("uid"));
					object.put("comid", mObject.getString("comid"));
					object.put("investtype", mObject.getString("invest_type"));
					// The key is spelled "localiid" as written.
					object.put("localiid", mObject.getString("localid"));
					object.put("iid", "0");
					object.put("optype", "2");
					object.put("opmoney", moneyString);
					object.put("oldmoney", mObject.getString("money"));
					// BigDecimal.valueOf uses each double's decimal string, so 100.1 minus 30.05
					// gives exactly 70.05.
					object.put("newmoney", BigDecimal.valueOf(mObject.getDouble("money")).subtract(BigDecimal.valueOf(money)).doubleValue());
					object.put("stockcount", 0);
					object.put("stockprice", 0);
					object.put("profit", "0");
					object.put("addtime", strDate);
					// The log is saved locally first, and then a sync is started. If any required
					// field is missing, a JSONException skips the save, the sync and RESULT_OK,
					// and the page stays open with an error toast.
					DBManager.getInstance().addOperLog(object);
					// Subscribes with no callbacks, so sync results and errors are not handled
					// here.
					NewSyncController.getInstance().SyncOtherDown().subscribe();
					setResult(RESULT_OK);
				} catch (JSONException e) {
					Toast.makeText(getApplicationContext(), "转出失败", Toast.LENGTH_SHORT).show();
					return;
				}
				// Reached only after a successful save.
				finish();
			}
		} else {
			Toast.makeText(getApplicationContext(), "请输入金额", Toast.LENGTH_SHORT).show();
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
}
