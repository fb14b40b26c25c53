/*
 * Shows and edits one current-deposit P2P investment record that is loaded from the local database
 * by the id passed in the "data" extra. updateData draws the record's balance, total profit and an
 * estimated yesterday income, and it is called again after every reload or save. The two EditText
 * fields let the user overwrite the balance or the profit. When a field loses focus, or the pen
 * icon is toggled off, the new value is written into mObject, saved through DBManager and followed
 * by a sync call. The transfer-in and transfer-out screens are started for a result, and after a
 * successful result the record is reloaded and redrawn.
 */
package com.obdaren.app.account.p2p;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnFocusChangeListener;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;
import android.widget.Toast;

import cn.belbelor.browser_chat.BaseActivity;
import cn.belbelor.browser_chat.R;

import com.obdaren.app.api.NewSyncController;
import com.obdaren.app.database.DBManager;
import com.obdaren.app.view.ExplainWindow;
import com.obdaren.app.view.UITitleBarView;
import com.obdaren.app.view.UITitleBarView.ToolBarOnClickListener;
import com.umeng.analytics.MobclickAgent;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class P2PCurrrentDetailActivity extends BaseActivity {
	public static final String mPageName = "P2PCurrrentDetailActivity";
	/**
	 * Request code shared by the transfer-in and transfer-out screens, so onActivityResult handles
	 * both the same way.
	 */
	private static final int EDITINVEST_REQUEST = 1;
	private TextView yesterdayincome;//昨日收益
	private ImageView deleteicon,deleteicon_income;//删除总资产，删除总收益
	private EditText totalincome,totalbalance;//总收益，总资产
	private JSONObject mObject;
	/**
	 * Set after any save or successful transfer so that finish reports RESULT_OK to the caller.
	 */
	private boolean bChanged = false;
	/**
	 * True while no field is being edited; both focus listeners and both pen handlers read and
	 * flip this one flag.
	 */
	private boolean aChanged = true;
	private UITitleBarView toolbar;
	/**
	 * Locale.US keeps the decimal separator a dot, which matters because the edited text is parsed
	 * with Double.parseDouble and compared against this format's output.
	 */
	private DecimalFormat decimalFormat = new DecimalFormat("0.00", new DecimalFormatSymbols(Locale.US));
	/**
	 * Uses the default locale; it only stamps the "work" field on each manual save.
	 */
	SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
	private double mTotalProfit; 
	private double mTotalMoney;
	private String mlicalid;
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		mStatusColor = getResources().getColor(R.color.obdaren_p2p);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_p2pcurrentdetail);
		initView();
		// The id must be numeric, because Integer.valueOf below throws on anything else; an empty
		// or missing id ends creation with an exception instead.
		mlicalid = getIntent().getStringExtra("data");
		if(TextUtils.isEmpty(mlicalid)){
			throw new NullPointerException("传进 data 平台id用于查询 平台的活期投资数据--"+getPackageName());
		}
		mObject = DBManager.getInstance().getRecordInfo(Integer.valueOf(mlicalid));
		updateData();
	}
	private void initView(){
		totalincome = (EditText) findViewById(R.id.activity_p2pcurrentdetail_totalincome);
		totalbalance = (EditText) findViewById(R.id.activity_p2pcurrentdetail_totalbalance);
		yesterdayincome = (TextView) findViewById(R.id.activity_p2pcurrentdetail_yesterdayincomenumber);
		deleteicon = (ImageView) findViewById(R.id.activity_p2pcurrentdetail_edit_delete);
		deleteicon_income = (ImageView) findViewById(R.id.activity_p2pcurrentdetail_edit_deleteincome);
		// Gaining focus shows the clear icon and marks editing; losing focus hides it and commits
		// the typed balance.
		totalbalance.setOnFocusChangeListener(new OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if(hasFocus){
					deleteicon.setVisibility(View.VISIBLE);
					aChanged = false;
				}else{
					deleteicon.setVisibility(View.GONE);
					aChanged = true;
					totalbanlanceChanged();
				}
			}
		});
		totalbalance.setOnEditorActionListener(new OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// Clearing focus fires the focus listener above, which commits the value, before
				// the soft keyboard is toggled.
				if(actionId == EditorInfo.IME_ACTION_DONE){
					totalbalance.clearFocus();
					((InputMethodManager)totalbalance.getContext().getSystemService(Context.INPUT_METHOD_SERVICE)).toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
					return true;
				}
				return false;
			}
		});
		totalincome.setOnFocusChangeListener(new OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if(hasFocus){
					deleteicon_income.setVisibility(View.VISIBLE);
					aChanged = false;
				}else{
					deleteicon_income.setVisibility(View.GONE);
					aChanged = true;
					totalIncomeChanged();
				}
			}
		});
		totalincome.setOnEditorActionListener(new OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				if(actionId == EditorInfo.IME_ACTION_DONE){
					totalincome.clearFocus();
					((InputMethodManager)totalincome.getContext().getSystemService(Context.INPUT_METHOD_SERVICE)).toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
					return true;
				}
				return false;
			}
		});
		toolbar = (UITitleBarView) findViewById(R.id.toolbar);
		toolbar.setOnToolBarClickListener(new ToolBarOnClickListener() {
			@Override
			public void leftSecondBtnClick() {}
			@Override
			public void rightBtnClick() {
				// If the record lacks either field, the JSONException is swallowed and the history
				// screen is not opened.
				Intent intent = new Intent(P2PCurrrentDetailActivity.this,P2PCurrentHistoryActivity.class);
				try {
					intent.putExtra("platformname", mObject.getString("platformname"));
					intent.putExtra("localid", mObject.getInt("localid"));
					startActivity(intent);
				} catch (JSONException e) {
				}
			}
			@Override
			public void leftBtnClick() {
				finish();
			}
		});
	}
	/**
	 * Estimates yesterday income as money times rate over 36500, so money 20000 at rate 7.3 gives
	 * 4.00.
	 */
	private void updateData(){
		try {
			double money = mObject.getDouble("money");
			double rate = mObject.getDouble("rate")/36500;
			double lastprofit = money*rate;
			// The estimate is forced to zero whenever the stored profit is zero or negative.
			if(mObject.getDouble("profit") <= 0)lastprofit = 0;
			mTotalMoney = mObject.getDouble("money");
			mTotalProfit = mObject.getDouble("profit");
			totalincome.setText(decimalFormat.format(mTotalProfit));
			// Values above 1,000,000 are shown in units of ten thousand with a suffix, so
			// 2,500,000 becomes "250.00万"; that text no longer parses as a number when edited.
			if(mTotalMoney > 1000000){
				totalbalance.setText(decimalFormat.format(mTotalMoney/10000.0)+"万");
			}else{
				totalbalance.setText(decimalFormat.format(mTotalMoney));
			}
			if(lastprofit > 1000000){
				yesterdayincome.setText(decimalFormat.format(lastprofit/10000.0)+"万");
			}else{
				yesterdayincome.setText(decimalFormat.format(lastprofit));
			}
			toolbar.setTileText(mObject.getString("platformname"));
		} catch (JSONException e) {
			
		}
	}
	/**转入金额*/
	public void putInMoney(View v){
		// Clearing focus first commits any pending edit into mObject before it is serialized for
		// the next screen.
		totalbalance.clearFocus();
		totalincome.clearFocus();
		Intent inintent = new Intent(this, P2PCurrentEnterIntoMoneyActivity.class);
		inintent.putExtra("data", mObject.toString());
		startActivityForResult(inintent, EDITINVEST_REQUEST);
	}
	/**转出金额*/
	public void getOutMoney(View v){
		totalbalance.clearFocus();
		totalincome.clearFocus();
		Intent outintent = new Intent(this, P2PCurrentGoOutMoneyActivity.class);
		outintent.putExtra("data", mObject.toString());
		startActivityForResult(outintent, EDITINVEST_REQUEST);
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Reloads the record by its localid so the display matches what is stored after the
		// transfer screen returns.
		if(requestCode == EDITINVEST_REQUEST && resultCode == RESULT_OK){
			bChanged = true;
			try {
				int localid = mObject.getInt("localid");
				mObject = DBManager.getInstance().getRecordInfo(localid);
				double money = mObject.getDouble("money");
				// Here the divisor is 36500. For example, money 10000 at rate 3.65 gives 1.00.
				double rate = mObject.getDouble("rate")/36500;
				double lastprofit = money*rate;//昨日收益
				if(mObject.getDouble("profit") > 0) {
					// Stored only in the in-memory object; nothing here writes it back to the
					// database.
					mObject.put("totalLastProfit", lastprofit);//记录昨晚的 收益
				}else{
					mObject.put("totalLastProfit", 0);//记录昨晚的 收益
				}
				updateData();
			} catch (JSONException e) {
			}catch (Exception e){
				
			}
		}
	}
	public void OnClickDelete(View v){
		totalbalance.setText("");
	}
	public void OnClickDeleteIncome(View v){
		totalincome.setText("");
	}
	/**编辑*/
	public void OnClickWhitePen(View v){
		InputMethodManager input = (InputMethodManager)totalincome.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		// The first tap starts editing and places the cursor at the end; the next tap ends editing
		// and commits only if the text differs from the formatted stored balance.
		if(aChanged){
			deleteicon.setVisibility(View.VISIBLE);
			totalbalance.requestFocus();
			totalbalance.setSelection(totalbalance.getText().toString().length());
			input.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
			aChanged = false;
		}else{
			deleteicon.setVisibility(View.GONE);
			totalbalance.clearFocus();
			input.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
			if(!totalbalance.getText().toString().equals(decimalFormat.format(mTotalMoney))){
				totalbanlanceChanged();
			}
			aChanged = true;
		}
	}
	/**钢笔样式图标  编辑总收益*/
	public void OnClickWhitePenIncome(View v){
		InputMethodManager input = (InputMethodManager)totalincome.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		if(aChanged){
			deleteicon_income.setVisibility(View.VISIBLE);
			totalincome.requestFocus();
			totalincome.setSelection(totalincome.getText().toString().length());
			input.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
			aChanged = false;
		}else{
			deleteicon_income.setVisibility(View.GONE);
			totalincome.clearFocus();
			input.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
			if(!totalincome.getText().toString().equals(decimalFormat.format(mTotalProfit))){
				totalIncomeChanged();
			}
			aChanged = true;
		}
	}
	@Override
	public void finish() {
		// The result is set just before the base finish, so both the toolbar back button and the
		// system back key report changes.
		if(bChanged){
			setResult(RESULT_OK);
		}
		super.finish();
	}
	@Override
	public void onBackPressed() {
		// Clearing focus commits any edit in progress before the screen closes.
		totalbalance.clearFocus();
		totalincome.clearFocus();
		super.onBackPressed();
	}
	/**总资产编辑完成后，数据校准*/
	public void totalbanlanceChanged(){
		try {
			String string = totalbalance.getText().toString().trim();
			mObject.getDouble("money");
			if(string.isEmpty() || string.equals(".")){
				string = "0.00";
			}
			// The stored value is rounded to cents first, so stored 1234.567 becomes 1234.57;
			// typing 1234.57 counts as unchanged, while 1234.58 differs by 0.01, which exceeds
			// 0.009999, and is saved.
			double oldMoney =Math.round(mTotalMoney*100)/100.0;
			double newMoney = Double.parseDouble(string);
			if(Math.abs(oldMoney-newMoney)>0.009999){
				// Order is update the fields, save locally, then start the sync, so the sync runs
				// after the local save.
				mObject.putOpt("money", Double.parseDouble(string));
				mObject.putOpt("work", dateFormat.format(new Date()));
				DBManager.getInstance().updateRecord(mObject);
				NewSyncController.getInstance().SyncOffToOnlineP2P().subscribe();
				Toast.makeText(getApplicationContext(), "数据校准成功", Toast.LENGTH_SHORT).show();
				bChanged = true;
				updateData();
			}else{
				// An unchanged value is rewritten in canonical two-decimal form, undoing cosmetic
				// edits such as a trailing zero.
				totalbalance.setText(decimalFormat.format(mTotalMoney));
			}
			deleteicon.setVisibility(View.GONE);
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (NumberFormatException e) {
			// Unparseable text, such as the suffixed ten-thousand form, is discarded by redrawing
			// from mObject.
			updateData();
		}
	}
	/**总收益编辑完成后，数据校准*/
	public void totalIncomeChanged(){
		try {
			String string = totalincome.getText().toString().trim();
			if(string.isEmpty() || string.equals(".")){
				string = "0.00";
			}
			double oldProfit =Math.round(mTotalProfit*100)/100.0;
			double newProfit = Double.parseDouble(string);
			if(Math.abs(oldProfit-newProfit)>0.009999){
				mObject.putOpt("work", dateFormat.format(new Date()));
				// A new profit also changes the yesterday-income estimate, because updateData
				// zeroes the estimate when profit is not positive.
				mObject.putOpt("profit", Double.parseDouble(string));
				DBManager.getInstance().updateRecord(mObject);
				NewSyncController.getInstance().SyncOffToOnlineP2P().subscribe();
				Toast.makeText(getApplicationContext(), "数据校准成功", Toast.LENGTH_SHORT).show();
				bChanged = true;
				updateData();
			}else{
				totalincome.setText(decimalFormat.format(mTotalProfit));
			}
			deleteicon_income.setVisibility(View.GONE);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	/**显示说明*/
	public void showExplain(View v) {
		// Explains that the total profit is approximate and can be corrected by hand; the popup is
		// anchored to the bottom of the root layout.
		ExplainWindow menuWindow = new ExplainWindow(this);
		menuWindow.setTitle("说明");
		menuWindow.setTitleColor("#fcad6d");
		String html ="<html><p>由于投资人所填利率与多赚抓取的利率不一定一致，总收益是一个大约的数值，您可以点击钢笔样的图标手工校准。</p></html>";
		menuWindow.setHtmlText(html);
		menuWindow.showAtLocation((View) findViewById(R.id.activity_p2pcurrentdetail_layout), Gravity.BOTTOM | Gravity.CENTER, 0, 0);
		
	}
	@Override
	protected void onResume() {
		super.onResume();
		// Page and session tracking start here and are ended in onPause.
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
