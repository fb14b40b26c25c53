/*
 * Collects one fixed-term investment record through a form and turns it into a JSON object that is
 * either stored as a new record or returned for an edit. onCreate reads the launch arguments and
 * onCreateView builds the views. After that, either fillData restores a saved record or
 * initEditData pre-fills defaults for the chosen platform. Focus and click handlers keep each
 * field's clear icon in step and warn on out-of-range values. onBtnSave re-checks every rule
 * before building the object. The chosen repayment code lives in mRepayType and links the type
 * dialog, the period toggle and the fixed-repay-day row.
 */
package com.obdaren.app.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import cn.belbelor.browser_chat.R;
import cn.belbelor.browser_chat.util.API;
import cn.belbelor.browser_chat.util.AutoAccountConsumer;

import com.obdaren.app.account.PlatformActivity;
import com.obdaren.app.api.ObdarenApi;
import com.obdaren.app.database.DBManager;
import com.obdaren.app.datetimepickers.DatePickerDialog;
import com.obdaren.app.dialog.CommonDialog;
import com.loopj.android.http.TextHttpResponseHandler;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The host calls onBtnSave; it returns an empty string when any check fails and a non-empty result
 * otherwise.
 */
public class FragmentRegular extends Fragment implements View.OnClickListener, View.OnFocusChangeListener {
	private EditText regular_flagname;
	private EditText regular_money, regular_editdpremiums;
	private EditText regular_rate;
	private EditText regular_period;
	private TextView regular_date, regular_biddate;
	private EditText regular_reward;
	private EditText regular_cost;
	private TextView  regular_type;
	private EditText regular_remark;
	private TextView regular_platformname;
	/**
	 * mButMonth checked means the period is in months (timeflag 1), unchecked means days (timeflag
	 * 2); mButYear checked picks the 365-day year count.
	 */
	private ToggleButton mButMonth, mButYear;
	private ToggleButton mButPercent;
	private EditText editFixRepayDate;
	private LinearLayout fixedRepayLayout;

	private View mRootView;
	private boolean bInited = false;
	private ImageView flagname_delete, money_delete, rate_delete, period_delete,cost_delete, reward_delete,editdpremiums_delete ,remark_delete;
	/**
	 * Repayment code, 0 meaning none chosen; codes 1 to 5 map to returntype entries 0 to 4, and
	 * codes 7 and up map to entry code minus 2, so code 6 has no entry.
	 */
	private int mRepayType = 0;

	/**
	 * Set only by fillData and sent back as localid when an edited record is saved.
	 */
	private String mLocalid = "";
	private String mCid = "";
	private String mPlatformName = "";
	private int mPlatformType = 0; // 平台来源，0-平台,1-自定义
	private JSONObject mPlatformData = null;
	/**
	 * When true, the platform name is fixed: initView shows it, makes the row unclickable and
	 * skips the default pre-fill.
	 */
	public boolean bPersonal = false;

	private DatePickerDialog datePickerDialog;
	/**
	 * Interest-start choice from the radio group: 0, 1 or 2, one value per radio button, saved as
	 * rewardType.
	 */
	private int rewardType = 0;
	/**
	 * Request code for the platform picker, matched again in onActivityResult.
	 */
	public final int PLATFORM_SELECT = 1;
	/**
	 * Chosen once in onCreate; it decides whether onBtnSave inserts a record or returns JSON for
	 * an existing one.
	 */
	private boolean isEdit = false;
	private String investdata;


	
	/**
	 * A new record takes the platform id, name, defaults and personal flag from the arguments, and
	 * an edit takes the whole saved record as a string; both are read before the views exist and
	 * applied in initView or fillData.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle bundle = getArguments();
		if(bundle != null){
			isEdit = bundle.getBoolean("isEdit",false);
			if(!isEdit){
				mCid = bundle.getString("cid","");
				// A cid of "0" marks a user-defined platform, which onBtnSave checks by name
				// rather than by id.
				if("0".equals(mCid)){
					mPlatformType=1;
				}
				mPlatformName = bundle.getString("platformName","");
				mPlatformData = API.stringToJSONObject(bundle.getString("platformData",""));
				bPersonal =bundle.getBoolean("personal",false);
			}else{
				investdata = bundle.getString("investdata","");
			}

		}
	}

	/**
	 * fillData runs after initView because it writes into the views that initView looks up;
	 * investdata defaults to "" so isEmpty is safe when isEdit is true.
	 */
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mRootView = inflater.inflate(R.layout.frame_p2paccount_regular, container, false);
		initView();
		if(isEdit && !investdata.isEmpty()){
			fillData(investdata);
		}
		return mRootView;
	}

	/**
	 * Looks up every view, wires the listeners, defaults both dates and the flag name to today,
	 * and pre-fills the platform row when the arguments already named one; bInited is set only at
	 * the end.
	 */
	@SuppressLint("SimpleDateFormat") protected void initView() {
		flagname_delete = (ImageView) mRootView.findViewById(R.id.frame_p2paccount_regular_editflagname_delete);
		flagname_delete.setOnClickListener(this);
		money_delete = (ImageView) mRootView.findViewById(R.id.frame_p2paccount_regular_editmoney_delete);
		money_delete.setOnClickListener(this);
		rate_delete = (ImageView) mRootView.findViewById(R.id.frame_p2paccount_regular_editrate_delete);
		rate_delete.setOnClickListener(this);
		period_delete = (ImageView) mRootView.findViewById(R.id.frame_p2paccount_regular_editperiod_delete);
		period_delete.setOnClickListener(this);
		cost_delete = (ImageView) mRootView.findViewById(R.id.frame_p2paccount_regular_editcost_delete);
		cost_delete.setOnClickListener(this);
		reward_delete = (ImageView) mRootView.findViewById(R.id.frame_p2paccount_regular_editreward_delete);
		reward_delete.setOnClickListener(this);
		remark_delete = (ImageView) mRootView.findViewById(R.id.frame_p2paccount_regular_editdaily_delete);
		remark_delete.setOnClickListener(this);
		editdpremiums_delete = (ImageView) mRootView.findViewById(R.id.frame_p2paccount_regular_editdpremiums_delete);
		editdpremiums_delete.setOnClickListener(this);
		
		regular_platformname = (TextView) mRootView.findViewById(R.id.frame_p2paccount_regular_editplatform);
		regular_platformname.setOnClickListener(this);
		regular_flagname = (EditText) mRootView.findViewById(R.id.frame_p2paccount_regular_editflagname);
		regular_flagname.setOnFocusChangeListener(this);
		
		// yyyy-MM-dd is the format that getDate, geBidtDate and compareDate split or parse, so
		// dates set elsewhere must keep it.
		SimpleDateFormat mDateFormat = new SimpleDateFormat("yyyy-MM-dd");
		String strDate = mDateFormat.format(new Date());
		regular_flagname.setText(strDate);
		
		regular_money = (EditText) mRootView.findViewById(R.id.frame_p2paccount_regular_editmoney);
		regular_money.setOnFocusChangeListener(this);
		regular_rate = (EditText) mRootView.findViewById(R.id.frame_p2paccount_regular_editrate);
		regular_rate.setOnFocusChangeListener(this);
		RadioGroup radioGroup = (RadioGroup) mRootView.findViewById(R.id.radioGroup);
		// Maps each radio button to a rewardType value; ids not listed leave the value unchanged.
		radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				switch (checkedId) {
				case R.id.btn_bidbefore_back:
					rewardType=0;
					break;
				case R.id.btn_preterminally_back:
					rewardType=1;
					break;
				case R.id.btn_duedate_back:
					rewardType=2;
					break;
				}
				
			}
		});
		
		regular_biddate = (TextView) mRootView.findViewById(R.id.frame_p2paccount_regular_bidday_editdate);
		regular_biddate.setOnClickListener(this);
		regular_period = (EditText) mRootView.findViewById(R.id.frame_p2paccount_regular_editperiod);
		regular_period.setOnFocusChangeListener(this);
		regular_date = (TextView) mRootView.findViewById(R.id.frame_p2paccount_regular_editdate);
		regular_date.setOnClickListener(this);
		regular_type = (TextView) mRootView.findViewById(R.id.frame_p2paccount_regular_editloedtype);
		regular_type.setOnClickListener(this);
		regular_cost = (EditText) mRootView.findViewById(R.id.frame_p2paccount_regular_editcost);
		regular_cost.setOnFocusChangeListener(this);
		regular_reward = (EditText) mRootView.findViewById(R.id.frame_p2paccount_regular_editreward);
		regular_reward.setOnFocusChangeListener(this);
		regular_editdpremiums = (EditText) mRootView.findViewById(R.id.frame_p2paccount_regular_editdpremiums);
		regular_editdpremiums.setOnFocusChangeListener(this);
		fixedRepayLayout = (LinearLayout) mRootView.findViewById(R.id.frame_p2paccount_regular_fixedRepayDate);
		editFixRepayDate = (EditText) mRootView.findViewById(R.id.frame_p2paccount_regular_editfixrepaydate);

		mButMonth = (ToggleButton) mRootView.findViewById(R.id.frame_p2paccount_regular_togglebutton_period);
		// The second parameter is the new checked state, not focus: false means the period
		// switched to days.
		mButMonth.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton arg0, boolean hasFocus) {
				// Switching to days replaces any repayment code other than 2, 8 or 10 with code 2
				// and its label, because the other codes need a month period.
				if(!hasFocus){// 不是按月还款切不是一次性还本一次性付息 就都变成 到期还本付息
					if(mRepayType != 2 && mRepayType != 8 && mRepayType != 10) {
						regular_type.setText("到期还本息");
						mRepayType = 2;
					}
				}else{ // 按月还款
					// Code 10 keeps the fixed-day row only while the period is in days, so
					// switching to months hides it.
					if(mRepayType == 10) { // 一次性还本付息不支持按月记周期
						fixedRepayLayout.setVisibility(View.GONE);
					}
				}
			}
		});
		mButYear = (ToggleButton) mRootView.findViewById(R.id.frame_p2paccount_regular_togglebutton_year);
		mButPercent = (ToggleButton) mRootView.findViewById(R.id.frame_p2paccount_regular_togglebutton_againreward);

		regular_remark = (EditText) mRootView.findViewById(R.id.frame_p2paccount_regular_editdaily);
		regular_remark.setOnFocusChangeListener(this);
		
		regular_date.setText(strDate);
		regular_biddate.setText(strDate);
		// A personal record keeps the passed name fixed, while a known platform also loads its
		// stored defaults and puts the cursor in the amount field.
		if(bPersonal ){
			regular_platformname.setText(mPlatformName);
			regular_platformname.setClickable(false);
			regular_flagname.setText(mPlatformName + "_"+ strDate);
		}else if(!mCid.isEmpty() && !mPlatformName.isEmpty()){
			regular_platformname.setText(mPlatformName);
			regular_flagname.setText(mPlatformName + "_"+ strDate);
			regular_platformname.setClickable(false);
			initEditData(mPlatformData);
			inputMethod();

		}
		
		// onActivityResult reads this flag to decide whether it can write to the views yet.
		bInited = true;
	}

	@Override
	public void onClick(View v) {
		// Clear icons empty their own field, the two date rows open pickers, the platform row
		// opens the picker activity, and the repayment row opens a single-choice list.
		switch (v.getId()) {
			case R.id.frame_p2paccount_regular_editplatform:
				// The result comes back in onActivityResult under PLATFORM_SELECT.
				Intent intent = new Intent();
				intent.setClass(getActivity(), PlatformActivity.class);
				intent.putExtra("platformtype", 0);
				intent.putExtra("investtype", 1);
				startActivityForResult(intent, PLATFORM_SELECT);
				break;
			case R.id.frame_p2paccount_regular_editflagname_delete:
				regular_flagname.setText("");
				break;
			case R.id.frame_p2paccount_regular_editmoney_delete:
				regular_money.setText("");
				break;
			case R.id.frame_p2paccount_regular_editrate_delete:
				regular_rate.setText("");
				break;
			case R.id.frame_p2paccount_regular_editperiod_delete:
				regular_period.setText("");
				break;
			case R.id.frame_p2paccount_regular_editdate:
				String dateString = regular_date.getText().toString();
				getDate(dateString);
				break;
			case R.id.frame_p2paccount_regular_editloedtype:
				// 借款类型
				AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), AlertDialog.THEME_HOLO_LIGHT);
				// Turns the code back into a list index to preselect: code 3 gives index 2, code 8
				// gives 6, and code 0 preselects index 0.
				int item;
				if(mRepayType == 0)  item = mRepayType ;
				else if(mRepayType <= 5)item = mRepayType -1;
				else item = mRepayType -2;
				// Selecting an entry sets the code at once, even if the dialog then stays open.
				builder.setSingleChoiceItems(R.array.returntype, item,
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								String hoddy = getResources().getStringArray(R.array.returntype)[which];
								regular_type.setText(hoddy);
								// Reverse of the mapping above: index 4 gives code 5 and index 5
								// gives code 7, skipping 6.
								if (which < 5)mRepayType = which + 1;
								else mRepayType =which+2;

								// The fixed-day row shows for code 8, hides for other codes, and
								// keeps its state only for code 10 while the period is in days.
								if(mRepayType == 8){
									fixedRepayLayout.setVisibility(View.VISIBLE);
								}else if(mRepayType != 10 || mButMonth.isChecked()){
									fixedRepayLayout.setVisibility(View.GONE);
								}

								// Codes 1, 3, 4 and 9 need a month period, so with days selected
								// the dialog stays open with a warning; the code is still stored,
								// and onBtnSave rejects it later.
								if (!mButMonth.isChecked() && (mRepayType == 1 || mRepayType == 3|| mRepayType == 4|| mRepayType == 9)) {
									Toast.makeText(getActivity(), "不支持按天记周期", Toast.LENGTH_LONG).show();
								} else {
									dialog.dismiss();// 选中就消失
								}
							}
						});
				Dialog dialog = builder.create();
				dialog.show();
				break;
			case R.id.frame_p2paccount_regular_editcost_delete:
				regular_cost.setText("");
				break;
			case R.id.frame_p2paccount_regular_editreward_delete:
				regular_reward.setText("");
				break;
			case R.id.frame_p2paccount_regular_editdpremiums_delete:
				regular_editdpremiums.setText("");
				break;

			case R.id.frame_p2paccount_regular_bidday_editdate:
				String strBidDate = regular_biddate.getText().toString();
				geBidtDate(strBidDate);
				break;
			 case R.id.frame_p2paccount_regular_editdaily_delete:
				 regular_remark.setText("");
					break;
				default:
					break;
			}
	}

	/**
	 * Each field shows its clear icon while it has focus and hides it when focus leaves; some
	 * fields also check their value when focus leaves.
	 */
	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		switch (v.getId()) {
		case R.id.frame_p2paccount_regular_editflagname://标的名称
			if (hasFocus) {
				flagname_delete.setVisibility(View.VISIBLE);
			} else {
				flagname_delete.setVisibility(View.GONE);
			}
			break;
		case R.id.frame_p2paccount_regular_editmoney://投资本金
			 if (hasFocus) {
				money_delete.setVisibility(View.VISIBLE);
			} else {
				money_delete.setVisibility(View.GONE);
				// An amount above 1,000,000 or below 1 only gets a toast here, and the text stays;
				// a lone "." is skipped so Double.valueOf is not given it.
				String strMoney = regular_money.getText().toString().trim();
				if (!strMoney.isEmpty() && !strMoney.equals(".")) {
					if (Double.valueOf(strMoney) > 1000000) {
						Toast.makeText(getActivity(), "投资金额请小于100万", Toast.LENGTH_LONG).show();
						break;
					} else if(Double.valueOf(strMoney) <1){
						Toast.makeText(getActivity(), "投资金额请大于1元", Toast.LENGTH_LONG).show();

					}
				}
			}
			break;
	        case R.id.frame_p2paccount_regular_editrate://年化利率
			 if (hasFocus) {
				rate_delete.setVisibility(View.VISIBLE);
			} else {
				rate_delete.setVisibility(View.GONE);
			}
			break;
		case R.id.frame_p2paccount_regular_editperiod://投资期限
			// Reads the view's own focus instead of the hasFocus argument. The limit follows the
			// unit: more than 48 months or 1440 days gets a warning.
			if (!regular_period.hasFocus()) {
				period_delete.setVisibility(View.GONE);
				String strMonth = regular_period.getText().toString().trim();
				if (mButMonth.isChecked()) {
					if (!strMonth.isEmpty()
							&& Integer.parseInt(strMonth) > 48) {
						Toast.makeText(getActivity(), "投资期限为月时，请小于48个月",
								Toast.LENGTH_LONG).show();
						break;
					}
				} else {
					if (!strMonth.isEmpty()
							&& Integer.parseInt(strMonth) > 1440) {
						Toast.makeText(getActivity(), "投资期限为日时，请小于1440天", Toast.LENGTH_LONG).show();
						break;
					}
				}
			} else {
				period_delete.setVisibility(View.VISIBLE);
			}
			break;
		case R.id.frame_p2paccount_regular_editcost:
			if (!hasFocus) {
				cost_delete.setVisibility(View.GONE);
				String manage = regular_cost.getText().toString().trim();
				// A fee above 100 is cleared from the field, unlike the amount check, which keeps
				// the text.
				if (!manage.isEmpty() && !manage.equals(".")) {
					if (Double.valueOf(manage) > 100) {
						Toast.makeText(getActivity(), "请输入正确的管理费",
								Toast.LENGTH_LONG).show();
						regular_cost.setText("");
					}
				}
			} else {
				cost_delete.setVisibility(View.VISIBLE);
			}
			break;
		case R.id.frame_p2paccount_regular_editreward:
			if (!hasFocus) {
				reward_delete.setVisibility(View.GONE);
				// The 100 limit applies only when the reward is a percentage; a fixed reward
				// amount is not range-checked here.
				if (mButPercent.isChecked()) {
					String reward = regular_reward.getText().toString().trim();
					if (!reward.isEmpty()&&!reward.equals(".")) {
						if (Double.valueOf(reward)>100) {
							Toast.makeText(getActivity(), "请输入正确的投标奖励",
									Toast.LENGTH_LONG).show();
							regular_reward.setText("");
						}
					}
				}
			} else {
				reward_delete.setVisibility(View.VISIBLE);
			}
			break;
	        case R.id.frame_p2paccount_regular_editdpremiums :
			 if (hasFocus) {
					editdpremiums_delete.setVisibility(View.VISIBLE);
			} else {
					editdpremiums_delete.setVisibility(View.GONE);
			}
			break;
		
	        case R.id.frame_p2paccount_regular_editdaily:
	        	if (hasFocus) {
					remark_delete.setVisibility(View.VISIBLE);
				} else {
					remark_delete.setVisibility(View.GONE);
				}
				break;
			default:
				break;
		}
	}
	
	/**
	 * Splits the current yyyy-MM-dd text into year, month and day and opens the picker there. The
	 * month is lowered by 1 because the callback adds 1 back, so "03" opens as 2 and returns as
	 * 03. A pick sets both the value date and the bid date.
	 */
	public void getDate(String strDate) {
		// 获取时间对话框实例，设置回调方法
		datePickerDialog = DatePickerDialog.newInstance(new DatePickerDialog.OnDateSetListener() {
			@SuppressLint("SimpleDateFormat")
			@Override
			public void onDateSet(DatePickerDialog dialog, int year, int monthOfYear, int dayOfMonth) {
				/* 输出你选择的时间 */
				String date = String.format("%04d-%02d-%02d", year, monthOfYear + 1, dayOfMonth);
				regular_date.setText(date);
				regular_biddate.setText(date);
			}
		}, Integer.parseInt(strDate.split("-")[0]), Integer
				.parseInt(strDate.split("-")[1]) - 1, Integer.parseInt(strDate
				.split("-")[2]));
		// 弹出时间对话框
		datePickerDialog.show(getActivity().getFragmentManager(), "");
	}

	/**
	 * Like getDate, but a pick changes only the bid date. The value date's parts go to
	 * setMaxCalenday in the same zero-based month form.
	 */
	public void geBidtDate(String strDate) {
		// 获取时间对话框实例，设置回调方法
		datePickerDialog = DatePickerDialog.newInstance(new DatePickerDialog.OnDateSetListener() {
			@Override
			public void onDateSet(DatePickerDialog dialog, int year, int monthOfYear, int dayOfMonth) {
				/* 输出你选择的时间 */
				String date = String.format("%04d-%02d-%02d", year, monthOfYear + 1, dayOfMonth);
				regular_biddate.setText(date);

			}
		}, Integer.parseInt(strDate.split("-")[0]), Integer
				.parseInt(strDate.split("-")[1]) - 1, Integer.parseInt(strDate
				.split("-")[2]));
		// Reads the value date's text at the moment the picker opens, so a later change to the
		// value date does not reach this picker.
		String[] data = regular_date.getText().toString().split("-");
		datePickerDialog.setMaxCalenday(Integer.valueOf(data[0]),Integer.valueOf(data[1])-1,Integer.valueOf(data[2]));
		// 弹出时间对话框
		datePickerDialog.show(getActivity().getFragmentManager(), "");

	}
	/**
	 * Returns true only when the value date is on or after the bid date, and then writes the value
	 * date back to its row; otherwise it shows a toast. A string that cannot be parsed returns
	 * false with no toast.
	 */
	@SuppressLint("SimpleDateFormat")
	public boolean compareDate(String valueDateString , String bidDateString){
		boolean isTime = false;
		SimpleDateFormat timeFormat = new SimpleDateFormat("yyyy-MM-dd");  
        Date valueDate;  
        Date bidDate;
        try {
			 valueDate = timeFormat.parse(valueDateString);
			 bidDate= timeFormat.parse(bidDateString);
			 if (valueDate.getTime() >= bidDate.getTime()) {
					isTime = true;
					regular_date.setText(valueDateString);
				} else {
					Toast.makeText(getActivity(), "起息日期应该小于投标日期", Toast.LENGTH_SHORT).show();
				}
		} catch (ParseException e) {
			e.printStackTrace();
		}  
		return isTime;
	}
	
	/**
	 * Handles the platform picker's result. Only a non-custom platform (userdefine 0) loads stored
	 * defaults by cid, so Integer.parseInt runs only for those. If the views are not built yet,
	 * only the fields change, and initView uses them later.
	 */
	@SuppressLint("SimpleDateFormat")
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == PLATFORM_SELECT && resultCode == Activity.RESULT_OK) {

			mPlatformType = data.getIntExtra("userdefine", 0);
			mCid = data.getStringExtra("cid");
			mPlatformName = data.getStringExtra("name");

			if(bInited){

				regular_platformname.setText(mPlatformName);

				SimpleDateFormat mDateFormat = new SimpleDateFormat("yyyy-MM-dd");
				regular_flagname.setText(mPlatformName+"_"+mDateFormat.format(new Date()));

				if (mPlatformType == 0) {
					// Uses the same (1, cid) key that onBtnSave writes with setComInfo for new
					// platform records.
					mPlatformData = DBManager.getInstance().getComInfo(1, Integer.parseInt(mCid));
					initEditData(mPlatformData);
				}

				inputMethod();
			}

		}
	}


	/**
	 * Moves focus to the amount field and asks for the keyboard 300 ms later; getActivity() is
	 * read when the Runnable runs.
	 */
	public void inputMethod() {
		regular_money.requestFocus();
		regular_money.postDelayed(new Runnable() {
			@Override
			public void run() {
				InputMethodManager input = (InputMethodManager) getActivity().getSystemService(
						Context.INPUT_METHOD_SERVICE);
				input.showSoftInput(regular_money, 0);
			}
		}, 300);
	}

	/**
	 * Checks run in order, and the first failure shows a toast and returns "". A new record is
	 * stored and insertRecord's result is returned; an edit returns the JSON string with extra
	 * fields for the caller.
	 */
	@SuppressLint("SimpleDateFormat")
	public String onBtnSave() {

		// A listed platform needs an id, while a user-defined one needs only a name.
		if (mPlatformType==0 && mCid.isEmpty()) {
			Toast.makeText(getActivity(), "请选择平台", Toast.LENGTH_LONG).show();
			return "";
		}else if(mPlatformType == 1 && mPlatformName.isEmpty()){
			Toast.makeText(getActivity(), "请选择平台", Toast.LENGTH_LONG).show();
			return "";
		}
		
		String flagname = regular_flagname.getText().toString().trim();
		if (flagname.isEmpty()) {
			Toast.makeText(getActivity(), "请设置标的名称", Toast.LENGTH_LONG)
					.show();
			return "";
		}
		String money = regular_money.getText().toString().trim();
		if (money.isEmpty()|| money.equals(".")) {
			Toast.makeText(getActivity(), "请设置投资金额", Toast.LENGTH_LONG)
					.show();
			return "";
		}else{
			// The amount must lie between 1 and 1,000,000 inclusive: 0.5 fails the lower check and
			// 1000001 the upper one.
			if (Double.valueOf(money) > 1000000) {
				Toast.makeText(getActivity(), "投资金额请小于100万", Toast.LENGTH_LONG).show();
				return "";
			}else if(Double.valueOf(money) <1){
				Toast.makeText(getActivity(), "请设置投资金额大于1元", Toast.LENGTH_LONG).show();
				return "";
			}
		}
		
	
		String rate = regular_rate.getText().toString().trim();
		if (rate.isEmpty() || rate.equals(".")) {
			Toast.makeText(getActivity(), "请设置年利率", Toast.LENGTH_LONG)
					.show();
			return "";
		}else{
			if(Double.valueOf(rate)>100){
				Toast.makeText(getActivity(), "请设置年利率小于100", Toast.LENGTH_LONG)
				.show();
				return "";
			}
		}

		String peroid = regular_period.getText().toString().trim();
		if (peroid.isEmpty()) {
			Toast.makeText(getActivity(), "请设置投资期限", Toast.LENGTH_LONG)
					.show();
			return "";
		}
		String date = regular_date.getText().toString().trim();
		if (date.isEmpty()) {
			Toast.makeText(getActivity(), "请设置起息日", Toast.LENGTH_LONG)
					.show();
			return "";
		}
		
		// 起息日与投标日期对比
		String bidDateString =  regular_biddate.getText().toString();
		// compareDate also shows the toast, so a false result just stops the save here.
		if(!compareDate(date,bidDateString)){
			return "";
		}

		if (mRepayType <= 0) {
			Toast.makeText(getActivity(), "请设置还款方式", Toast.LENGTH_LONG).show();
			return "";
		}
		
		// 月或者天
		int timeflag;
		if (mButMonth.isChecked()) {
			timeflag = 1;
		} else {
			timeflag = 2;
		}
		// Integer.parseInt assumes the period text is all digits; the limit is 48 for months and
		// 1440 for days.
		if (timeflag == 1) {
			int month = Integer.parseInt(peroid);
			if (month > 48) {
				Toast.makeText(getActivity(), "投资期限为月时，请小于48个月",
						Toast.LENGTH_LONG).show();
				return "";
			}

		} else {
			int month = Integer.parseInt(peroid);
			if (month > 1440) {
				Toast.makeText(getActivity(), "投资期限为日时，请小于1440天",
						Toast.LENGTH_LONG).show();
				return "";
			}
		}
	
		if (mRepayType <= 0) {
			Toast.makeText(getActivity(), "请选择还款方式 ", Toast.LENGTH_SHORT).show();
			return "";
		}
		
		// Codes 1, 3, 4 and 9 cannot use a day period, the same rule the repayment dialog warns
		// about.
		if ((mRepayType == 3 || mRepayType == 4|| mRepayType == 1 || mRepayType == 9)
				&& timeflag == 2) {
			Toast.makeText(getActivity(), "当前还款方式投资期限需要以月为单位",
					Toast.LENGTH_LONG).show();
			return "";
		}
		
		// Codes 4 and 9 need a nonzero multiple of 3 months: 12 passes, while 10 and 0 fail.
		if (mRepayType == 9 || mRepayType == 4) {
			int month = Integer.parseInt(peroid);
			if ((month % 3 != 0)||(month == 0)) {
				Toast.makeText(getActivity(), "当前还款方式投资期限需要为3的倍数",
						Toast.LENGTH_LONG).show();
				return "";
			}
		}
		if (mRepayType == 8) {
			String strDay = editFixRepayDate.getText().toString().trim();
			if(strDay.isEmpty()){
				Toast.makeText(getActivity(), "请填适当的付息日", Toast.LENGTH_LONG).show();
				return "";
			}
			int day = Integer.parseInt(strDay);
			if (day <= 0) {
				Toast.makeText(getActivity(), "请填适当的付息日", Toast.LENGTH_LONG).show();
				return "";
			}
		}
		// Optional fields that are empty or just "." are saved as "0".
		String manage = regular_cost.getText().toString().trim();
		if (manage.isEmpty() || manage.equals(".")) {
			manage = "0";
		}

		String reward = regular_reward.getText().toString().trim();
		if (reward.isEmpty() || reward.equals(".")) {
			reward = "0";
		}
		String premiums = regular_editdpremiums.getText().toString().trim();
		if (premiums.isEmpty() || premiums.equals(".")) {
			premiums = "0";
		}

		String remark = regular_remark.getText().toString().trim();
		
		// Amount and the computed reward are stored as numbers, and most other values as strings.
		JSONObject object = new JSONObject();
		try {
			object.put("platformname", mPlatformName);
			object.put("platformtype", 0);
			object.put("investtype", 1);
			object.put("cid", mCid);
			object.put("money", Double.valueOf(money));
			object.put("rate", rate);
			object.put("month", peroid);
			object.put("timeflag", timeflag);
			object.put("work", date);
			object.put("repay", mRepayType);
			object.put("management", 0);
			object.put("managementrate", manage);
			
			// These puts replace the platformtype 0 and platformname set above, so the saved type
			// is always mPlatformType.
			object.put("platformtype", mPlatformType);
			object.put("platformname", mPlatformName);

			// A percentage reward stores the rate in rewardbai and the amount as rate times amount
			// / 100: 2 on 5000 gives 100. A fixed reward stores the amount and rewardbai 0.
			if (mButPercent.isChecked()) {
				object.put("rewardflag", "1");
				object.put("rewardbai", reward);
				object.put("reward",Double.parseDouble(reward)*Double.parseDouble(money)/100);
			} else {
				object.put("rewardflag", "2");
				object.put("reward", reward);
				object.put("rewardbai", 0);
			}
			// The year toggle picks the 365-day or 360-day count used for the rate.
			if(mButYear.isChecked())
				object.put("dayCount",API.ONE_YEAR_RATEDAYS_365);
			else
				object.put("dayCount",API.ONE_YEAR_RATEDAYS_360);

			object.put("touziTime",bidDateString);
			object.put("rewardType",rewardType);
			object.put("redreward", premiums);
			object.put("flagname", flagname);
			object.put("remarks", remark);

			SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");//设置日期格式
			String time = df.format(new Date(System.currentTimeMillis()));

			object.put("investtime", time);
			if (mRepayType == 8) {
				object.put("fixedrepaytime",editFixRepayDate.getText().toString().trim());
			}else{
				object.put("fixedrepaytime","0");
			}
			// Only listed platforms (type 0) cache this form under their cid before the record is
			// inserted.
			if(!isEdit){
				if(object.getInt("platformtype") == 0 )
					DBManager.getInstance().setComInfo(1, Integer.parseInt(mCid), object);
				return DBManager.getInstance().insertRecord(object);
			}else{
				// The edit result carries the localid from fillData plus fixed profit 0, progress
				// 1 and monthOfCount 30.
				object.put("localid", mLocalid);
				object.put("profit", 0);
				object.put("progress", 1);
				object.put("monthOfCount", 30);
				return object.toString();
			}
		} catch (JSONException e) {
			Toast.makeText(getActivity(), "数据有误", Toast.LENGTH_LONG).show();
			return "";
		}
	}
	
	/**
	 * Fills the form from a platform's stored defaults. Rate, reward, fee and period are written
	 * only when positive, so blank or zero values keep the current text. It can then raise an
	 * auto-account dialog for the platform.
	 */
	private void initEditData(JSONObject object) {
	  if(object!=null){
		  try {
			double rate = object.optDouble("rate", 0);
			if(rate > 0){
				regular_rate.setText(rate+"");
			}
			
			int rewardtype = object.optInt("rewardtype", 0);
			if (rewardtype == 1) { // 百分比
				mButPercent.setChecked(true);
			} else if (rewardtype == 2) {// 固定
				mButPercent.setChecked(false);
			}
			
			double reward = object.optDouble("reward", 0);
			if(reward > 0){
				regular_reward.setText(reward+"");
			}
			
			
			// Codes 0 and below, and 6, have no returntype entry, so they reset to 0 with an empty
			// label and a hidden fixed-day row.
			mRepayType =  object.optInt("repay", 0);
			
			if(mRepayType > 0 && mRepayType != 6){
				String repayString;
				if(mRepayType <= 5)
					repayString = getResources().getStringArray(R.array.returntype)[mRepayType - 1];
				else
					repayString = getResources().getStringArray(R.array.returntype)[mRepayType - 2];
				
				if(!TextUtils.isEmpty(repayString)) regular_type.setText(repayString);
				if(mRepayType == 8){
					fixedRepayLayout.setVisibility(View.VISIBLE);
				}else{
					fixedRepayLayout.setVisibility(View.GONE);
				}
			}else{
				mRepayType = 0;
				regular_type.setText("");
				fixedRepayLayout.setVisibility(View.GONE);
			}
			
			
			double manfee = object.optDouble("manfee", 0);
			if( manfee > 0){// 管理费-百分比
				regular_cost.setText(manfee+"");
			}
			
			int month = object.optInt("month", 0);
			if(month >0){
				regular_period.setText(month+"");
			}
			
			// Only a stored timeflag of 1 switches to months; any other value leaves the toggle as
			// it is.
			int timeflag =object.optInt("timeflag", 0);
			if(timeflag == 1){// 以1：月位单位
				mButMonth.setChecked(true);
			}
			
			// 绑定信息
			if (object.getInt("isautoaccount") == 1&& !mCid.equals("1411")) { // 已经绑定了
				// Reached only when isautoaccount is 1 and cid is not "1411". A missing
				// isautoaccount key makes getInt throw, the catch below swallows it, and no dialog
				// shows. No stored state for the platform also means no dialog.
				AutoAccountConsumer.Platform platform = AutoAccountConsumer.getInstance().getPlatform(Integer.parseInt(mCid));
				if (platform == null) {
					return;
				}
				// type 1 means not bound, 2 bound but switched off, and 3 bound and switched on;
				// each type picks its own message.
				int type;
				if (platform.isbind == 1) {
					if (platform.isopen == 1)
						type = 3;
					else
						type = 2;
				} else { 
					type = 1;
				}
				String message = null; 
				if (type == 0 || type == 1) { // 未绑定
					message = mPlatformName + "已经实现自动记账啦!\n以后再也不用一笔一笔记啦!";
				} else if (type == 2) { // 绑定了但是未打开
					message = mPlatformName + "已经实现自动同步啦!\n开启后即可自动同步记账数据哦";
				} else if(type == 3){
					message = mPlatformName + "已经开启自动的记账功能\n手动记账将会关闭自动记账哦";
				}
				
				CommonDialog dialog = new CommonDialog(getActivity());
				dialog.setMessage(message);
				final int ftype = type;
				dialog.setListener(new CommonDialog.CommonDialogInterface() {
					@Override
					public void onOK() {
						// For types 1 and 2, OK finishes the activity with autoAccount=1 in the
						// result. For type 3, OK asks the server to switch sync off, and when the
						// reply has status 1 it stores the platform locally as bound but off.
						if (ftype < 3) {
							Intent intent = new Intent();
							intent.putExtra("autoAccount", 1);
							getActivity().setResult(Activity.RESULT_OK, intent);
							getActivity().finish();
						} else {
							ObdarenApi.setAutoAccountSync(getActivity(),mCid, "0", new TextHttpResponseHandler() {

										@Override
										public void onFailure(int arg0,Header[] arg1, String arg2, Throwable arg3) {
										}

										@Override
										public void onSuccess(int arg0,Header[] arg1, String responseString) {
											JSONObject result = API.stringToJSONObject(responseString);
											if (result != null) {
												try {
													if (result.getInt("status") == 1) {
														AutoAccountConsumer.Platform platform = AutoAccountConsumer.getInstance().new Platform();
														platform.isopen = 0;
														platform.isbind = 1;
														AutoAccountConsumer.getInstance().setPlatform(Integer.parseInt(mCid), platform);
														Toast.makeText(getActivity(),"设置成功", Toast.LENGTH_LONG).show();

													}
												} catch (JSONException e) {
												}
											}
										}

									});
						}
					}
					@Override
					public void onCancel() {}
				});
				dialog.show();
			}
			
			} catch (Exception e) {
				e.printStackTrace();
			}
	  }
		
	}
	
	
	
	/**
	 * Restores a saved record for editing. getString, getInt and getDouble throw on a missing key,
	 * and the empty catch then leaves the rest of the form at its initView defaults. A null parse
	 * result changes nothing.
	 */
	private void fillData(String investdata) {
		JSONObject object = API.stringToJSONObject(investdata);
		try {

			if(object != null){
				mLocalid = object.getString("localid");
				mCid = object.getString("cid");
				mPlatformName = object.getString("platformname");
				mPlatformType= object.getInt("platformtype");
				regular_platformname.setText(mPlatformName);
				regular_flagname.setText(object.getString("flagname"));
				// Two decimals with Locale.US keep "." as the separator, so Double.valueOf in
				// onBtnSave can read the text back.
				DecimalFormat mdecimalFormat = new DecimalFormat("0.00", new DecimalFormatSymbols(Locale.US));
				regular_money.setText(mdecimalFormat.format(object.getDouble("money")));
				regular_rate.setText(mdecimalFormat.format(object.getDouble("rate")));
				regular_period.setText(object.getString("month"));
				int timeflag = object.getInt("timeflag");
				if (timeflag == 1) {
					// setChecked fires the month listener, which may rewrite mRepayType; the repay
					// value read below overwrites it again.
					mButMonth.setChecked(true);
				} else {
					mButMonth.setChecked(false);
				}

				if (object.optInt("dayCount") == API.ONE_YEAR_RATEDAYS_365) {
					mButYear.setChecked(true);
				} else {
					mButYear.setChecked(false);
				}
				// Keeps only the part before the first space, dropping any time of day.
				String touziTime=object.optString("touziTime","").split(" ")[0];
				rewardType= object.optInt("rewardType", 0);
				switch (rewardType) {
				case 0:
					((RadioButton)mRootView.findViewById(R.id.btn_bidbefore_back)).setChecked(true);
					break;
				case 1:
					((RadioButton)mRootView.findViewById(R.id.btn_preterminally_back)).setChecked(true);
					break;
				case 2:
				      ((RadioButton)mRootView.findViewById(R.id.btn_duedate_back)).setChecked(true);
					break;
					
				}
				regular_editdpremiums.setText(object.optString("redreward"));
				
				String work = object.getString("work").split(" ")[0];
				if(touziTime.equals("") || touziTime.equals("null"))
					touziTime =work;
				regular_date.setText(work);
				// When there is no usable bid date ("", "null", "CURRENT_TIMESTAMP" or
				// "1970-01-01"), the value date is used instead.
				if(touziTime.equals("CURRENT_TIMESTAMP") || touziTime.equals("1970-01-01")){
					regular_biddate.setText(work);
				}else{
					regular_biddate.setText(touziTime);
				}
				// The same code-to-index mapping as in the repayment dialog; a code of 0 or below
				// shows an empty label.
				mRepayType = object.getInt("repay");
				String repayString;
				if(mRepayType <= 5){
					if(mRepayType <= 0)
						repayString = "";
					else
						repayString = getResources().getStringArray(R.array.returntype)[mRepayType - 1];
				}else
					repayString = getResources().getStringArray(R.array.returntype)[mRepayType - 2];

				regular_type.setText(repayString);

				// Only code 8 makes the fixed-day row visible here; for other codes its visibility
				// stays as initView left it.
				if (mRepayType == 8) {
					fixedRepayLayout.setVisibility(View.VISIBLE);
					editFixRepayDate.setText(object.getString("fixedrepaytime"));
				} else {
					// A code-10 record kept in days gets a fixed day of "1".
					if(mRepayType == 10 && timeflag == 2){
						editFixRepayDate.setText("1");
					}
				}
				regular_cost.setText(object.getString("managementrate"));
				// rewardflag 1 restores the percentage from rewardbai and 2 restores the fixed
				// amount from reward; any other value leaves both the toggle and the field as they
				// are.
				int rewardtype = object.getInt("rewardflag");
				if (rewardtype == 1) { // 百分比
					mButPercent.setChecked(true);
					regular_reward.setText(object.getString("rewardbai"));
				} else if (rewardtype == 2) {// 固定
					mButPercent.setChecked(false);
					regular_reward.setText(object.getString("reward"));
				}
				regular_remark.setText(object.getString("remarks"));
			}

		} catch (JSONException e) {

		}

	}
}
