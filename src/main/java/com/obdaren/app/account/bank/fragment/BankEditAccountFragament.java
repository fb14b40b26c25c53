/*
 * Shows a form for a bank deposit record and fills it from a JSON string passed as a fragment
 * argument. On submit it validates the inputs, computes profit and an expiration date, writes the
 * result as a JSON record through DBManager.addOperLog, starts a sync and closes the page.
 * onCreate parses the argument, initView binds the views, and fillData then copies the record into
 * them, so onCreateView must keep that order. Dates pass between the picker and the date text view
 * as "yyyy-MM-dd" strings, relayed through mHandler. mCid and mLocalid carry the record's identity
 * from loading to saving.
 */
package com.obdaren.app.account.bank.fragment;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import cn.belbelor.browser_chat.R;
import cn.belbelor.browser_chat.util.API;
import cn.belbelor.browser_chat.util.CommonUtil;

import com.obdaren.app.api.NewSyncController;
import com.obdaren.app.database.DBManager;
import com.obdaren.app.datetimepickers.DatePickerDialog;
import com.obdaren.app.view.UITitleBarView;
import com.umeng.analytics.MobclickAgent;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import me.yokeyword.fragmentation.SupportFragment;

import org.json.JSONException;
import org.json.JSONObject;

public class BankEditAccountFragament extends SupportFragment {
	/**
	 * Page name reported to MobclickAgent; onResume starts and onPause ends tracking under it, so
	 * the two calls stay paired.
	 */
	public static final String mPageName = "BankEditAccountFragament";
	private UITitleBarView toolbar;
	private EditText   regular_money, regular_rate,         regular_period, regular_daily;
	private TextView   regular_bankname, 
	                   regular_date;
	private ImageView  regularmoney_delete, regularrate_delete, regularperiod_delete, regularremark_delete;
	private ToggleButton mButMonth;
	
	private static final String INVESTDATA = "investdata";
	/**
	 * Parsed record to edit; stays null when there are no arguments or the string is empty, in
	 * which case fillData does nothing and a record with empty comid and localid is saved.
	 */
	private JSONObject mRecordToEdit;
	/**
	 * comid of the loaded record, copied unchanged into the saved record; an empty string when
	 * nothing was loaded.
	 */
	private String mCid = "";
	private String mLocalid = "";
	/**
	 * US symbols keep '.' as the decimal separator, so text written by fillData parses back with
	 * Double.parseDouble in onBtnAccount; for example 1234.5 is shown as "1234.50".
	 */
	private DecimalFormat mdecimalFormat = new DecimalFormat("0.00", new DecimalFormatSymbols(Locale.US));

	/**
	 * Starts as white and is replaced in onCreate with the bank color, before onCreateView passes
	 * it to CommonUtil.setStatusBarColor.
	 */
	public int StatusColor = Color.parseColor("#FFFFFF");
	
	/**
	 * Stores the record JSON under INVESTDATA; an empty string makes onCreate skip parsing, so the
	 * form opens blank.
	 */
	public static BankEditAccountFragament newInstance(String investdata) {
		BankEditAccountFragament f = new BankEditAccountFragament();
		Bundle args = new Bundle();
		args.putString(INVESTDATA, investdata);
		f.setArguments(args);
		return f;
	}

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		// getActivity is used here for the color lookup, so this runs only while the fragment is
		// attached.
		StatusColor = ContextCompat.getColor(getActivity(), R.color.obdaren_bank);
		super.onCreate(savedInstanceState);
		Bundle args = getArguments();
		if (args != null) {
			final String investdata = args.getString(INVESTDATA);
			if (!investdata.isEmpty()) {
				mRecordToEdit = API.stringToJSONObject(investdata);
			}
		}

	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.activity_bankeditaccount, container, false);
		CommonUtil.setStatusBarColor(getActivity(), StatusColor, view);
		// initView sets today's date as the default, and fillData then overwrites it and the other
		// fields. fillData needs views that initView has already found.
		initView(view);
		fillData(mRecordToEdit);
		inputMethod();
		return view;
	}


	private void initView(View view) {


		toolbar = (UITitleBarView) view.findViewById(R.id.toolbar);
		toolbar.setOnToolBarClickListener(new UITitleBarView.ToolBarOnClickListener() {
			@Override
			public void leftBtnClick() {
				hideSoftInput();
				pop();
			}

			@Override
			public void rightBtnClick() {
				onBtnAccount();
			}

			@Override
			public void leftSecondBtnClick() {

			}
		});


		/**
		 * 存入金额
		 */
		regular_money = (EditText) view.findViewById(R.id.regularedit_editmoney);
		// When the field loses focus, amounts above 1000000 or below 10 only produce a warning
		// toast, and the text is kept; for example 5 triggers the lower-bound message. Non-numeric
		// text is ignored here and rejected later by onBtnAccount.
		regular_money.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					regularmoney_delete.setVisibility(View.VISIBLE);
				} else {
					regularmoney_delete.setVisibility(View.GONE);
					try {
					if (!regular_money.getText().toString().trim().equals("")
							&& Double.valueOf(regular_money.getText().toString().trim()) > 1000000) {
						Toast.makeText(getActivity(), "存入金额请小于100万", Toast.LENGTH_LONG).show();
					} else if (!regular_money.getText().toString().trim().equals("")
							&& Double.valueOf(regular_money.getText().toString().trim()) < 10) {
						Toast.makeText(getActivity(), "存入金额请大于10元", Toast.LENGTH_LONG).show();
					}
					} catch (NumberFormatException e) {
					}
				}
			}
		});
		regular_rate = (EditText) view.findViewById(R.id.regularedit_editrate);
		regular_rate.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					regularrate_delete.setVisibility(View.VISIBLE);
				} else {
					regularrate_delete.setVisibility(View.GONE);
				}
			}
		});
		mButMonth = (ToggleButton) view.findViewById(R.id.regularedit_togglebutton_period);

		regular_period = (EditText) view.findViewById(R.id.regularedit_editperiod);
		regular_period.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					regularperiod_delete.setVisibility(View.VISIBLE);
				} else {
					regularperiod_delete.setVisibility(View.GONE);
				}
			}
		});
		regular_date = (TextView) view.findViewById(R.id.regularedit_editdate);
		// Today's date is set in the same yyyy-MM-dd pattern that getDate splits on "-".
		SimpleDateFormat DateFormat = new SimpleDateFormat("yyyy-MM-dd"); // 格式化当前系统日期
		String strDate = DateFormat.format(new Date(System.currentTimeMillis()));
		regular_date.setText(strDate);
		regular_date.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				String dateString = regular_date.getText().toString();
				// The current text is passed along so the picker opens on the date already shown.
				getDate(dateString);
			}
		});
		regular_daily = (EditText) view.findViewById(R.id.regularedit_editdaily);
		regular_daily.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					regularremark_delete.setVisibility(View.VISIBLE);
				} else {
					regularremark_delete.setVisibility(View.GONE);
				}
			}
		});

		regular_bankname = (TextView) view.findViewById(R.id.regularedit_editbankname);

		// Each delete icon is visible only while its field has focus, through the focus listeners
		// above, so it clears only the field being edited.
		regularmoney_delete = (ImageView) view.findViewById(R.id.regularedit_editmoney_delete);
		regularmoney_delete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				regular_money.setText("");
			}
		});

		regularrate_delete = (ImageView) view.findViewById(R.id.regularedit_editrate_delete);
		regularrate_delete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				regular_rate.setText("");
			}
		});
		regularperiod_delete = (ImageView) view.findViewById(R.id.regularedit_togglebutton_period_delete);
		regularperiod_delete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				regular_period.setText("");
			}
		});

		regularremark_delete = (ImageView) view.findViewById(R.id.regularedit_editdaily_delete);
		regularremark_delete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				regular_daily.setText("");
			}
		});

	}
	/**
	 * Message code that tells mHandler the message carries a picked date under the key "date".
	 */
	private static final int SETDATE_MSG = 1201;
	/**
	 * The no-argument Handler binds to the Looper of the thread that creates the fragment. The
	 * picker listener sends the chosen date here as a message, and the handler writes it into
	 * regular_date.
	 */
	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case SETDATE_MSG:
				String date = msg.getData().getString("date");
				regular_date.setText(date);
				break;
			}
		}
	};

	/**
	 * 获取日期
	 */
	protected void getDate(String strdate) {
		// 使用DatePickerDialog控件
		DatePickerDialog mDatePicker = DatePickerDialog.newInstance(
				new DatePickerDialog.OnDateSetListener() {

					@Override
					public void onDateSet(DatePickerDialog datePickerDialog,
							int year, int monthOfYear, int dayOfMonth) {
						// monthOfYear from the picker is zero-based, so 1 is added; year, 2 and 5
						// become "yyyy-03-05".
						Bundle b = new Bundle();
						b.putString("date", String.format("%04d-%02d-%02d",
								year, monthOfYear + 1, dayOfMonth));

						Message msg = new Message();
						msg.what = SETDATE_MSG;
						msg.setData(b);
						mHandler.sendMessage(msg);
					}
				}, Integer.parseInt(strdate.split("-")[0]),
				Integer.parseInt(strdate.split("-")[1]) - 1, Integer
						.parseInt(strdate.split("-")[2]));

		// The picker's start values come from splitting strdate on "-". The month is lowered by
		// one to match the zero-based picker, the reverse of the +1 in onDateSet.
		mDatePicker.show(getActivity().getFragmentManager(), "");
	}

	/**
	 * 填进之前的数据
	 */
	private void fillData(JSONObject record) {
		if (record == null) {
			return;
		}
		try {
			// A missing key throws JSONException, which is caught below, so any fields after that
			// key keep their previous values.
			mCid = record.getString("comid");
			mLocalid = record.getString("localid");
			regular_bankname.setText(record.getString("bank_name"));
			regular_money.setText(mdecimalFormat.format(record.getDouble("money")));
			regular_rate.setText(mdecimalFormat.format(record.getDouble("rate")));
			regular_period.setText(record.getString("month"));
			// time_flag 1 checks the toggle, which counts the period in months, and any other
			// value leaves it unchecked, which counts days. These are the same values onBtnAccount
			// writes.
			if(record.getInt("time_flag") == 1) {
				mButMonth.setChecked(true);
			} else {
				mButMonth.setChecked(false);
			}
			// The stored work_date carries a time after a space, so only the part before it is
			// kept, in the form getDate can split.
			regular_date.setText(record.getString("work_date").split(" ")[0]);
			regular_daily.setText(record.getString("remark"));
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 设置获取位置为投资金额
	 */
	public void inputMethod() {
		regular_money.requestFocus();
		// The keyboard is shown 300 ms after the focus request, through the view's message queue.
		regular_money.postDelayed(new Runnable() {
			@Override
			public void run() {
				showSoftInput(regular_money);
			}
		}, 300);
	}

	/**
	 * 点击提交按钮
	 */
	@SuppressLint("SimpleDateFormat")
	public void onBtnAccount() {
		// Checks run in form order and stop at the first failure with a toast, so nothing is saved
		// or closed until every field passes.
		String bankname = regular_bankname.getText().toString().trim();
		if (bankname.isEmpty()) {
			Toast.makeText(getActivity(), "请选择银行", Toast.LENGTH_SHORT).show();
			return;
		}
		String moneyStr = regular_money.getText().toString().trim();
		if (moneyStr.isEmpty()) {
			Toast.makeText(getActivity(), "请设置存入金额", Toast.LENGTH_SHORT).show();
			return;
		}

		double money;
		try {
			money = Double.parseDouble(moneyStr);
		} catch (NumberFormatException e) {
			Toast.makeText(getActivity(), "请设置正确的存入金额", Toast.LENGTH_SHORT).show();
			return;
		}
		// Only the lower bound is enforced on submit; the 1000000 limit from the focus listener is
		// never checked here.
		if (money < 10) {
			Toast.makeText(getActivity(), "请设置存入金额大于10元", Toast.LENGTH_SHORT).show();
			return;
		}

		String rateStr = regular_rate.getText().toString().trim();
		if (rateStr.isEmpty()) {
			Toast.makeText(getActivity(), "请设置年化收益", Toast.LENGTH_SHORT).show();
			return;
		}

		double rate;
		try {
			rate = Double.parseDouble(rateStr);
		} catch (NumberFormatException e) {
			Toast.makeText(getActivity(), "请设置正确的年化收益", Toast.LENGTH_SHORT).show();
			return;
		}
		// rate is taken as a yearly percentage in the profit formulas below.
		if (rate <= 0) {
			Toast.makeText(getActivity(), "请设置正确的年化收益", Toast.LENGTH_SHORT).show();
			return;
		}

		String period = regular_period.getText().toString().trim();
		if (period.isEmpty()) {
			Toast.makeText(getActivity(), "请设置定存期限", Toast.LENGTH_SHORT).show();
			return;
		}
		// The parsed number counts months or days depending on mButMonth.
		int month = Integer.parseInt(period);
		if (month <= 0) {
			Toast.makeText(getActivity(), "请设置正确的期限", Toast.LENGTH_SHORT).show();
			return;
		}

		SimpleDateFormat DateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

		String date = regular_date.getText().toString().trim();
		if (date.isEmpty()) {
			Toast.makeText(getActivity(), "请设置存入时间", Toast.LENGTH_SHORT).show();
			return;
		}

		Calendar calendar = Calendar.getInstance();

		// A midnight time is appended so the full pattern parses, and work_date and invest_time
		// are stored as "yyyy-MM-dd 00:00:00".
		date = date + " 00:00:00";
		Date Dtime = new Date();
		try {
			Dtime = DateFormat.parse(date);
			calendar.setTime(Dtime);
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		// 定存计算公式
		double profit = 0;
		int timeFlag = 1;
		// In months mode, profit is month*money*rate/1200; 12 months at 10000 and 3.5 gives 350.
		// In days mode the divisor is 36500, a 365-day year times 100; 90 days at 10000 and 3.65
		// gives 90.
		if (mButMonth.isChecked()) {
			timeFlag = 1;
			calendar.add(Calendar.MONTH, month);
			profit = (month * money * rate) / 1200;

		} else {
			timeFlag = 2;
			calendar.add(Calendar.DAY_OF_YEAR, month);
			profit = (month * money * rate) / 36500;
		}
		// The time fields are cleared so expiration_date is formatted at midnight, like work_date.
		calendar.set(Calendar.HOUR_OF_DAY, 0);
		calendar.set(Calendar.MINUTE, 0);
		calendar.set(Calendar.SECOND, 0);
		String regularremark = regular_daily.getText().toString();

		JSONObject newRecord = new JSONObject();

		try {
			newRecord.put("comid", mCid);
			newRecord.put("localid", mLocalid);
			newRecord.put("profit", profit);// 收益
			newRecord.put("rate", rate);
			newRecord.put("investtype", 5);// 类型
			newRecord.put("money", money);
			// The period is saved as its trimmed text, and time_flag records whether it counts
			// months or days.
			newRecord.put("month", period);
			newRecord.put("time_flag", timeFlag);
			newRecord.put("work_date", date);
			newRecord.put("invest_time", date);
			newRecord.put("remark", regularremark);
			newRecord.put("status", 1);// 状态
			newRecord.put("expiration_date",DateFormat.format(calendar.getTime()) );

			// The record is written first, then the sync is started with a bare subscribe(), so
			// its outcome is not awaited and does not affect the result.
			DBManager.getInstance().addOperLog(newRecord);
			NewSyncController.getInstance().SyncOtherDown().subscribe();
			// A result is set only if the log entry was added without an exception; otherwise a
			// message is shown and the page stays open with the edit.
			Bundle resultData = new Bundle();
			setFragmentResult(RESULT_OK, resultData);
		} catch (JSONException e) {
			Toast.makeText(getActivity(), "保存失败", Toast.LENGTH_SHORT).show();
			return;
		} catch (Exception e) {
			Toast.makeText(getActivity(), "保存失败", Toast.LENGTH_SHORT).show();
			return;
		}
		// This is reached only after the result was set, so the keyboard is hidden and the page
		// popped only on a successful save.
		hideSoftInput();
		pop();
	}

	@Override
	public void onResume() {
		super.onResume();
		// The page name is registered before the activity-level resume, mirrored in reverse order
		// by onPause.
		MobclickAgent.onPageStart(mPageName);
		MobclickAgent.onResume(getActivity());
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(mPageName);
		MobclickAgent.onPause(getActivity());
	}
}
