/*
 * Records a dividend entry for one fund investment, passed in as the JSON string extra "data".
 * initData parses it and shows the fund name. The type row opens a single-choice dialog that sets
 * mBonustype and relabels the input. The date row opens DatePickerDialog, whose choice comes back
 * through mHandler into fund_selltime. The title bar's right button calls saveAccount, which
 * checks the inputs, writes an operation log row through DBManager, starts a sync and closes the
 * screen.
 */
package com.obdaren.app.account.fund;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.belbelor.browser_chat.BaseActivity;
import cn.belbelor.browser_chat.R;
import cn.belbelor.browser_chat.util.API;

import com.obdaren.app.api.NewSyncController;
import com.obdaren.app.database.DBManager;
import com.obdaren.app.datetimepickers.DatePickerDialog;
import com.obdaren.app.view.UITitleBarView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class FundProfitActivity extends BaseActivity implements View.OnClickListener{
	private JSONObject mObject;
	/**
	 * The investment date taken from the extra, cut to the part before its first space. getDate
	 * splits it on - to bound the picker, so it must stay in yyyy-MM-dd form.
	 */
	private String invest_time = "";
	
	private TextView platformname;
	private TextView fundaccount_type;
	private EditText fundaccount_number;
	private TextView fund_selltime;
	private TextView tv_edittitle;
	/**
	 * Index into R.array.bonustype. 0 records a cash amount with optype 5; any other value records
	 * shares with optype 4.
	 */
	private int mBonustype = 0;
	
	/**
	 * Message code that carries a picked date from the picker callback to mHandler.
	 */
	private static final int SETDATE_MSG = 1212;
	private DatePickerDialog datePickerDialog;
	/**
	 * Used by getDate both to parse the date already shown and to format today's date when none is
	 * set.
	 */
	private SimpleDateFormat mDateFormat = new SimpleDateFormat("yyyy-MM-dd");
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_fundprofit);

		initView();
		initData();
	}

	private void initView() {
		
		UITitleBarView toolbar = (UITitleBarView) findViewById(R.id.toolbar);
		toolbar.setOnToolBarClickListener(new UITitleBarView.ToolBarOnClickListener() {
			
			@Override
			public void rightBtnClick() {
				saveAccount();
			}
			
			@Override
			public void leftSecondBtnClick() {
			}
			
			@Override
			public void leftBtnClick() {
				FundProfitActivity.this.finish();
			}
		});
		RelativeLayout rl_type = (RelativeLayout) findViewById(R.id.rl_type);
		rl_type.setOnClickListener(this);
		
		platformname = (TextView) findViewById(R.id.activity_fundaccount_platformname);
		
		fundaccount_type = (TextView) findViewById(R.id.activity_fundaccount_type);
		fundaccount_number = (EditText) findViewById(R.id.activity_fundaccount_number);
		fund_selltime = (TextView) findViewById(R.id.activity_fundaccount_buytimenumber);
		fund_selltime.setOnClickListener(this);
		
		tv_edittitle = (TextView) findViewById(R.id.activity_fundaccount_buyinnumber);
	}
	
	private void initData() {
		String data = getIntent().getStringExtra("data");
		// If the extra lacks one of the keys, getString throws and the rest of this block is
		// skipped, leaving invest_time at its initial value.
		mObject = API.stringToJSONObject(data);
		try {
			platformname.setText(mObject.getString("fund_name"));
			// Runs after layout, when getLineCount is known: a name that wraps gets FILL gravity,
			// and a single-line name is aligned right.
			platformname.post(new Runnable() {
				
				@Override
				public void run() {
					if (platformname.getLineCount() > 1) {
						platformname.setGravity(Gravity.FILL);
					} else {
						platformname.setGravity(Gravity.RIGHT);
					}
				}
			});
			invest_time = mObject.getString("invest_time");
			invest_time = invest_time.split(" ")[0];
		} catch (JSONException e) {
		}
	}
	
	// 保存记录
	private void saveAccount() {
		// Checks run in order: type chosen, amount present, amount in range, date chosen. The
		// first one that fails shows a toast and returns without saving.
		if(fundaccount_type.getText().toString().isEmpty()){
			Toast.makeText(getApplicationContext(), "请选择分红方式", Toast.LENGTH_SHORT).show();
			return;
		}
		String num = fundaccount_number.getText().toString();
		double money;
		// A lone "." would make parseDouble throw, so it is treated like empty input.
		if (num.isEmpty() || num.equals(".")) {
			if(mBonustype == 0){
				Toast.makeText(getApplicationContext(), "请设置分红金额", Toast.LENGTH_SHORT).show();
			}else{
				Toast.makeText(getApplicationContext(), "请设置分红份额", Toast.LENGTH_SHORT).show();
			}
			return;
		} else {
			money = Double.parseDouble(num);
			// Zero and any value above 1,000,000 are refused; exactly 1000000 passes.
			if (money == 0 || money > 1000000) {
				if(mBonustype == 0){
					Toast.makeText(getApplicationContext(), "请设置正确的分红金额", Toast.LENGTH_SHORT).show();
				}else{
					Toast.makeText(getApplicationContext(), "请设置正确的分红份额", Toast.LENGTH_SHORT).show();
				}
				return;
			}
		}
		String buytime = fund_selltime.getText().toString();
		if (buytime.isEmpty()) {
			Toast.makeText(getApplicationContext(), "请选择分红时间", Toast.LENGTH_SHORT).show();
			return;
		}
		
		// The stored time is the picked date plus the current clock time, giving yyyy-MM-dd
		// HH:mm:ss, the form the history screen cuts at its first space.
		SimpleDateFormat DateFormat = new SimpleDateFormat("HH:mm:ss");
		String strDate = buytime + " ";
		strDate += DateFormat.format(new Date());
		
		JSONObject object = new JSONObject();
		try {
			object.put("id", mObject.getString("id"));
			object.put("uid", mObject.getString("uid"));
			object.put("comid", mObject.getString("comid"));
			object.put("investtype", mObject.getString("invest_type"));
			object.put("localiid", mObject.getString("localid"));
			object.put("iid", "0");
			// A cash dividend puts the amount in opmoney under optype 5; reinvestment puts shares
			// in stockcount under optype 4. These are two of the types the history screen files
			// under its profit tab.
			if(mBonustype == 0){
				object.put("optype", 5);
				object.put("opmoney", money);
				object.put("stockcount", 0);
				
			}else{
				object.put("optype", 4);
				object.put("opmoney", 0);
				object.put("stockcount", money);
			}
			object.put("oldmoney", "0");
			object.put("newmoney", "0");
			object.put("stockprice", 0);
			object.put("profit", "0");
			object.put("addtime", strDate);
			object.put("purchase_rate", 0);
			// The row is stored locally first, then SyncOtherDown is subscribed to with no
			// callbacks. RESULT_OK is set only if every put succeeded, but finish runs either way.
			DBManager.getInstance().addOperLog(object);
			NewSyncController.getInstance().SyncOtherDown().subscribe();
			this.setResult(RESULT_OK);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		finish();
	}
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.activity_fundaccount_buytimenumber:
			String dateString = fund_selltime.getText().toString();
			getDate(dateString);
			break;
		case R.id.rl_type:
			AlertDialog.Builder builder = new AlertDialog.Builder(this,AlertDialog.THEME_HOLO_LIGHT);
	        // Preselects the current mBonustype. A tap updates the type label, the input hint and
	        // the amount title to match, then closes the dialog.
	        builder.setSingleChoiceItems(R.array.bonustype, mBonustype , new DialogInterface.OnClickListener() {
	            public void onClick(DialogInterface dialog, int which) {
	            	mBonustype = which;
	            	if(mBonustype==0){
	            		fundaccount_type.setText("现金分红");
	            		fundaccount_number.setHint("请输入金额");
	            		tv_edittitle.setText("分红金额");
	            	}else{
	            		fundaccount_type.setText("红利再投资");
	            		fundaccount_number.setHint("请输入份额");
	            		tv_edittitle.setText("分红份额");
	            	}
	                dialog.dismiss();
	            }
	        });
	        Dialog dialog = builder.create();
	        dialog.show();
	        break;
		}
	}
	
	/**
	 * Opens the picker at strDate when it parses as yyyy-MM-dd, otherwise at today. The month is
	 * shifted to zero-based on the way in and back up by one on the way out, so month index 0 is
	 * stored as 01. The lower bound passed is invest_time with its day raised by one.
	 */
	public void getDate(String strDate) {
        Date date = new Date();
        try {
            if (!TextUtils.isEmpty(strDate)) {
                date = mDateFormat.parse(strDate);
            }
        } catch (ParseException e) {
        }
        String str = mDateFormat.format(date);
        datePickerDialog = DatePickerDialog.newInstance(new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePickerDialog datePickerDialog, int year, int month, int day) {
                Bundle bundle = new Bundle();
                bundle.putString("date","" + String.format("%04d-%02d-%02d", year, month + 1, day));
                Message msg = new Message();
                msg.what = SETDATE_MSG;
                msg.setData(bundle);
                mHandler.sendMessage(msg);
            }
        }, Integer.parseInt(str.split("-")[0]), Integer.parseInt(str.split("-")[1]) - 1,
                Integer.parseInt(str.split("-")[2]));
        String[] data = invest_time.split("-");
        datePickerDialog.setMinCalenday(Integer.valueOf(data[0]), Integer.valueOf(data[1]) - 1, Integer.valueOf(data[2])+1);
        datePickerDialog.show(getFragmentManager(), "");
    }

    /**
     * Created with the activity on the main thread, so handleMessage runs there and may set
     * fund_selltime; only SETDATE_MSG is acted on.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SETDATE_MSG:
                    String str = msg.getData().getString("date");
                    fund_selltime.setText(str);
                    break;
            }
        }
    };
}
