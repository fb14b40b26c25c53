/*
 * Collects one investment entry (platform, amount, seven-day annualized rate and buy date) and
 * saves it as a JSON record through DBManager. The platform comes either from fragment arguments
 * read in onCreate, which can lock the name field and prefill the rate, or from PlatformActivity
 * through onActivityResult. Both paths set the shared fields mCid, mPlatformName, mPlatformType
 * and mPlatformData, which saveCurrentAccount later reads. Focus changes only show warnings; the
 * binding checks are in saveCurrentAccount, which returns an empty string on any rejection.
 */
package com.obdaren.app.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.belbelor.browser_chat.R;
import cn.belbelor.browser_chat.util.API;

import com.obdaren.app.account.PlatformActivity;
import com.obdaren.app.database.DBManager;
import com.obdaren.app.datetimepickers.DatePickerDialog;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONObject;

public class FragmentCurrent extends Fragment implements View.OnClickListener, View.OnFocusChangeListener {
	private  TextView  current_platformname;
	private EditText  current_moneyedit;
	private EditText  current_sevenyearrateedit;
	private ImageView money_delete,rate_delete;
	private TextView  current_buytimenumber;
	private DatePickerDialog   datePickerDialog;
	/**
	 * Rate to store; it is set from platform data in initEditData, or from the text field during
	 * save when that field is visible.
	 */
	private double yearrate = 0;
	/**
	 * When true, the platform name from the arguments is shown locked and no rate is prefilled.
	 */
	public boolean bPersonal = false;
	private RelativeLayout sevenyearrate_layout;
	private String mCid = "";
	private String mPlatformName = "";
	//用户自定义平台 
	private int mPlatformType = 0;
	private JSONObject mPlatformData = null;
	
	public final int  PLATFORM_SELECT = 1;//选择已有平台的请求码
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View mRootView = inflater.inflate(R.layout.frame_p2paccount_current, container ,false);
		init(mRootView);
		
		return mRootView;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// onCreate runs before onCreateView, so init already sees the values read here; missing
		// keys fall back to empty strings and false.
		Bundle bundle = getArguments();
		if ( bundle != null )
		{
			mCid = bundle.getString("cid","");
			mPlatformName = bundle.getString("platformName","");
			mPlatformData= API.stringToJSONObject(bundle.getString("platformData",""));
			bPersonal = bundle.getBoolean("personal",false);
		}
	}

	protected void init(View mRootView){
		sevenyearrate_layout= (RelativeLayout)mRootView.findViewById(R.id.frame_p2paccount_current_sevenyearrate_layout);
		current_platformname = (TextView) mRootView.findViewById(R.id.frame_p2paccount_current_platform_name);
		current_platformname.setOnClickListener(this);
		current_moneyedit = (EditText) mRootView.findViewById(R.id.frame_p2paccount_current_moneynumber);
		current_moneyedit.setOnFocusChangeListener(this);
		rate_delete = (ImageView)mRootView.findViewById(R.id.frame_p2paccount_current_sevenyearratenumber_delete);
		rate_delete.setOnClickListener(this);
		current_sevenyearrateedit = (EditText)mRootView.findViewById(R.id.frame_p2paccount_current_sevenyearratenumber);
		current_sevenyearrateedit.setOnFocusChangeListener(this);
		current_buytimenumber = (TextView) mRootView.findViewById(R.id.frame_p2paccount_current_buytimenumber);
		current_buytimenumber.setOnClickListener(this);
		
		 // The buy date starts as today in yyyy-MM-dd, the format that getDate later splits on
		 // '-'.
		 SimpleDateFormat mDateFormat = new SimpleDateFormat("yyyy-MM-dd");
		 String strDate = mDateFormat.format(new java.util.Date(System.currentTimeMillis()));
		 current_buytimenumber.setText(strDate);
		 
		money_delete = (ImageView)mRootView.findViewById(R.id.frame_p2paccount_current_moneynumber_delete);
		money_delete.setOnClickListener(this);
		
		// Personal entries only lock the name; otherwise a preset cid and name also lock the
		// field, prefill the rate and open the keyboard.
		if ( bPersonal )
		{
			current_platformname.setText(mPlatformName);
			current_platformname.setClickable(false);
		} else {
			if ( !mCid.isEmpty() && !mPlatformName.isEmpty() ){
				current_platformname.setText(mPlatformName);
				current_platformname.setClickable(false);
				initEditData(mPlatformData);
				inputMethod();
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.frame_p2paccount_current_buytimenumber:
			String dateString = current_buytimenumber.getText().toString();
			getDate(dateString);
			break;
		case   R.id.frame_p2paccount_current_platform_name:
			Intent  intent = new Intent();
			intent.setClass(getActivity(),PlatformActivity.class);
			intent.putExtra("investtype", 3);
			intent.putExtra("platformtype", 0);
			// The result arrives in onActivityResult under PLATFORM_SELECT.
			startActivityForResult(intent,PLATFORM_SELECT);
			
			break;
			
		case R.id.frame_p2paccount_current_moneynumber_delete:
			current_moneyedit.setText("");
			
			break;
		case R.id.frame_p2paccount_current_sevenyearratenumber_delete:
			current_sevenyearrateedit.setText("");
			break;

		default:
			break;
		}
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		switch (v.getId()) {
		case R.id.frame_p2paccount_current_moneynumber:
			// The clear buttons are visible only while their field has focus.
			if(hasFocus){
				money_delete.setVisibility(View.VISIBLE);
			     }else{
			    	 money_delete.setVisibility(View.GONE);
			    	 String money = current_moneyedit.getText().toString().trim();
						// A lone "." is skipped because Double.valueOf cannot parse it; these
						// checks only warn, and the value stays in the field.
						if ( !money.isEmpty() && !money.equals(".") ){
							double moneyValue =  Double.valueOf(money);
							// Accepted amounts are at least 1 and below 1000000, the same bounds
							// saveCurrentAccount enforces.
							if ( moneyValue >= 1000000 ){
								Toast.makeText(getActivity(), "投资金额请小于100万",
										Toast.LENGTH_LONG).show();
								return;
							}else if ( moneyValue < 1){
								Toast.makeText(getActivity(), "投资金额请大于1元",
										Toast.LENGTH_LONG).show();
								return;
							}
						}
			     }	
			break;
		case R.id.frame_p2paccount_current_sevenyearratenumber:
			if(hasFocus){
				rate_delete.setVisibility(View.VISIBLE);
			     }else{
			    	 rate_delete.setVisibility(View.GONE);
			    	 String rate = current_sevenyearrateedit.getText().toString().trim();
			    	 // Warns about rates of 100 or more on leaving the field; saveCurrentAccount
			    	 // itself rejects rates above 100 or at most 0.
			    	 if ( !rate.isEmpty() && !rate.equals(".") && Double.valueOf(rate) >= 100 )
			    	 {
			    		 Toast.makeText(getActivity(), "请设置年利率小于100",
									Toast.LENGTH_LONG).show();
			    	 }
			     }	
			break;

		default:
			break;
		}
	}
	
	 /**
	  * Expects strDate as year, month and day separated by '-'.
	  */
	 public void getDate(String strDate) {
		 datePickerDialog = DatePickerDialog.newInstance(new DatePickerDialog.OnDateSetListener() {
			 
	            @Override
	            public void onDateSet(DatePickerDialog datePickerDialog, int year, int monthOfYear, int dayOfMonth) {
	                // Zero padding keeps the year-month-day shape that getDate splits on the next
	                // time the date is tapped.
	                String date = String.format("%04d-%02d-%02d", year,monthOfYear + 1, dayOfMonth);
	                current_buytimenumber.setText(date);
	            }
	        }, Integer.parseInt(strDate.split("-")[0]), Integer.parseInt(strDate.split("-")[1]) - 1, Integer.parseInt(strDate.split("-")[2]));
	        datePickerDialog.show(getActivity().getFragmentManager(), "");
	       
	    }

	private void initEditData(JSONObject object) 
	{
		if ( object != null )
		{
			// A positive lastdayrate is kept as yearrate and the rate field is hidden, so save
			// skips rate validation and stores this value.
			yearrate = object.optDouble("lastdayrate",0);
			if ( yearrate > 0 )
			{
				sevenyearrate_layout.setVisibility(View.GONE);
			} else {
				sevenyearrate_layout.setVisibility(View.VISIBLE);
				// Otherwise the field is shown and prefilled from "rate" when that is positive, or
				// left empty.
				yearrate = object.optDouble("rate", 0);
				if ( yearrate > 0 ) {
					current_sevenyearrateedit.setText(yearrate+"");
				}else {
					current_sevenyearrateedit.setText("");
				}
				
			}	
		}
	}

	public void inputMethod()
	{
		//弹出软键盘
		current_moneyedit.requestFocus();
		// The keyboard is requested after 300 ms rather than at once, giving the newly focused
		// field time to be shown.
		current_moneyedit.postDelayed(new Runnable() {
			@Override
			public void run()
			{
				InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);   
		        imm.showSoftInput(current_moneyedit, 0);
			}
		}, 300);
	}
	
	/**
	 * Returns the DBManager insertRecord result on success, or an empty string when a check fails,
	 * the buy date is empty, or building or saving the record throws.
	 */
	public String saveCurrentAccount()
	{
		if ( mPlatformType == 0 && mCid.isEmpty() ){
			Toast.makeText(getActivity(), "请选择平台", Toast.LENGTH_LONG).show();
			return "";
		}
		if ( mPlatformType == 1 && mPlatformName.isEmpty() ){
			Toast.makeText(getActivity(), "请选择平台", Toast.LENGTH_LONG).show();
			return "";
		}
		// Unlike the rate, the amount is not trimmed and is stored in the record as the entered
		// text.
		String money = current_moneyedit.getText().toString();
		if(money.isEmpty() || money.equals(".")){
			Toast.makeText(getActivity(),"请设置投资金额",Toast.LENGTH_LONG).show();
			return "";
		}else {
			double moneyValue =  Double.valueOf(money);
			if ( moneyValue >= 1000000 ){
				Toast.makeText(getActivity(), "投资金额请小于100万",
						Toast.LENGTH_LONG).show();
				return "";
			}else if ( moneyValue < 1){
				Toast.makeText(getActivity(), "请设置投资金额大于1元",
						Toast.LENGTH_LONG).show();
				return "";
			}
		}
		// The rate is checked only when its field is visible; when platform data hid it, yearrate
		// keeps the lastdayrate value.
		if ( sevenyearrate_layout.getVisibility() == View.VISIBLE )
		{
		    String rate = current_sevenyearrateedit.getText().toString().trim();
		    if ( rate.isEmpty() || rate.equals(".") ){
				Toast.makeText(getActivity(), "请设置七日年化率",
						Toast.LENGTH_LONG).show();
				return "";
		    }else {
				yearrate = Double.valueOf(rate);
				// Accepted rates are above 0 and at most 100, so 100 passes and 0 fails.
				if ( yearrate > 100 || yearrate <= 0 ){
					Toast.makeText(getActivity(), "请设置正确的年化率",
							Toast.LENGTH_LONG).show();
					return "";
				}
			}
			
		}
		
		String buytime = current_buytimenumber.getText().toString();
		// An empty date only shows a message, then falls through to the final empty return.
		if(buytime.isEmpty()){
			Toast.makeText(getActivity(),"请设置买入时间",Toast.LENGTH_LONG).show();
		}else {
			JSONObject object = new JSONObject(); 
			try {
				object.put("platformname", mPlatformName);
				object.put("platformtype", 0);
				object.put("investtype", 3);
				object.put("cid", mCid);
				object.put("money", money);
				object.put("rate", yearrate);
				object.put("month", "0");
				object.put("timeflag", "0");
				object.put("work", buytime);
				object.put("repay", "6");
				object.put("management", "0");
				object.put("reward", "0");
				object.put("rewardflag", "0");
				object.put("rewardbai", 0);
				object.put("flagname", " ");
				object.put("remarks", " ");
				object.put("managementrate", 0);
				object.put("fixedrepaytime", " ");
				 SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");   
		          String time  = df.format(new java.util.Date(System.currentTimeMillis()));
				object.put("investtime", time);
				// These puts replace the earlier platformtype 0 and platformname values, so the
				// stored type is the selected mPlatformType.
				object.put("platformtype", mPlatformType);
				object.put("platformname", mPlatformName);
				// For listed platforms the record is also stored as platform info under the
				// numeric cid, with the same first argument 1 as the getComInfo lookup in
				// onActivityResult; mCid must parse as an integer here.
				if ( object.getInt("platformtype") == 0 )
					DBManager.getInstance().setComInfo(1, Integer.parseInt(mCid), object);
				return DBManager.getInstance().insertRecord(object);
			} catch (Exception e) {
				Toast.makeText(getActivity(),"数据有误",Toast.LENGTH_LONG).show();
			}
		}
		return "";
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		if ( requestCode == PLATFORM_SELECT && resultCode == Activity.RESULT_OK )
		{
			// userdefine defaults to 0, a listed platform, when the extra is absent.
			mPlatformType = data.getIntExtra("userdefine",0);
			mCid = data.getStringExtra("cid");
			mPlatformName  = data.getStringExtra("name");
			current_platformname.setText(mPlatformName);
			if ( mPlatformType == 0 )
			{
				// Listed platforms reload their stored info so the rate can be prefilled or
				// hidden; user-defined ones always show the rate field for manual entry.
				mPlatformData =  DBManager.getInstance().getComInfo(1, Integer.parseInt(mCid));
				initEditData(mPlatformData);
			} else {
				sevenyearrate_layout.setVisibility(View.VISIBLE);
			}
			// After any selection, focus moves to the amount field and the keyboard opens.
			inputMethod();
			
		}
	}
	
}
