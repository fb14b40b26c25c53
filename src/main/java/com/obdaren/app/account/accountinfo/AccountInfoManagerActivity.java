/*
 * Lets the user add a new account under a chosen platform, or edit an existing one when the
 * launching intent carries a JSON record in "data". In add mode the platform comes from
 * PlatformActivity through onActivityResult. In edit mode fillData fills the fields and locks the
 * platform. The toolbar's right button runs nextStepBtn, which checks the fields and builds a
 * JSONObject. For a new account it inserts the record once, starts a sync and opens
 * RelevancePlatformActivity with the new local id and cid; for an edited one it updates the record
 * and closes. onResume and onPause report page start and end to analytics under mPageName.
 */
package com.obdaren.app.account.accountinfo;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.belbelor.browser_chat.BaseActivity;
import cn.belbelor.browser_chat.MyApplication;
import cn.belbelor.browser_chat.R;
import cn.belbelor.browser_chat.util.API;

import com.obdaren.app.account.PlatformActivity;
import com.obdaren.app.api.NewSyncController;
import com.obdaren.app.database.DBManager;
import com.obdaren.app.view.UITitleBarView;
import com.umeng.analytics.MobclickAgent;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Subscriber;

/**
 * 添加、编辑账号
 */
public class AccountInfoManagerActivity extends BaseActivity {
	public static final String mPageName = "AutoAccountInfoManagerActivity";
	
	public static final int PLATFORM_SELECT = 1;
	
	private String mCid = "";//平台id
	private String mPlatformName = "";//平台名字
	private boolean addFlag = true;//true添加账户 false 编辑账户
	/**
	 * After the first insert this stays true, so returning from RelevancePlatformActivity and
	 * pressing the button again reuses mLocalid rather than inserting a second row.
	 */
	private boolean isAdded = false;//添加过后变为true ，避免插入两条
	/**
	 * In edit mode this comes from the record's "localid"; in add mode it is the id returned by
	 * insertAccountInfo and is passed on to the next screen.
	 */
	private int mLocalid;//编辑时刚编辑状态下的id
	
	private UITitleBarView   toolbar;
	private TextView platformName;
	private EditText accountName;
	private ImageView accountName_delicon;
	private EditText accountPassword;
	private ImageView accountPassword_delicon;
	private EditText accountMoney;
	private ImageView accountMoney_delicon;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_accountinfo_manager);
		initView();
		
		// A non-empty "data" extra switches to edit mode; otherwise mCid and mPlatformName stay
		// empty until a platform is picked.
		String investdata = getIntent().getStringExtra("data");
		if(!TextUtils.isEmpty(investdata)){
			JSONObject mRecordToEdit=API.stringToJSONObject(investdata);
			addFlag = false;
			fillData(mRecordToEdit);
		}
	}
	
	private void initView(){
		toolbar = (UITitleBarView) findViewById(R.id.toolbar);
		toolbar.setOnToolBarClickListener(new UITitleBarView.ToolBarOnClickListener() {
			
			@Override
			public void rightBtnClick() {
				nextStepBtn();
			}
			
			@Override
			public void leftSecondBtnClick() {
				
			}
			
			@Override
			public void leftBtnClick() {
				finish();
			}
		});
		
		platformName = (TextView) findViewById(R.id.activity_accountinfo_editplatform);
		platformName.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(MyApplication.getInstance(), PlatformActivity.class);
				intent.putExtra("platformtype", 0);
				intent.putExtra("investtype", 1);
				// The chosen platform comes back in onActivityResult under request code
				// PLATFORM_SELECT.
				startActivityForResult(intent, PLATFORM_SELECT);
			}
		});
		
		accountName = (EditText) findViewById(R.id.activity_accountinfo_editaccountname);
		// The delete icon is shown only while its field has focus; the icon field is assigned just
		// below, before any focus callback can run.
		accountName.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View arg0, boolean hasFocus) {
				if(hasFocus){
					accountName_delicon.setVisibility(View.VISIBLE);
				}else{
					accountName_delicon.setVisibility(View.GONE);
				}
			}
		});
		
		accountName_delicon = (ImageView) findViewById(R.id.editaccountname_delicon);
		accountName_delicon.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				accountName.setText("");
			}
		});
		
		accountPassword = (EditText) findViewById(R.id.activity_accountinfo_editaccountpassword);
		accountPassword.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View arg0, boolean hasFocus) {
				if(hasFocus){
					accountPassword_delicon.setVisibility(View.VISIBLE);
				}else{
					accountPassword_delicon.setVisibility(View.GONE);
				}
			}
		});
		
		accountPassword_delicon = (ImageView) findViewById(R.id.editaccountpassword_delicon);
		accountPassword_delicon.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				accountPassword.setText("");
			}
		});
		
		accountMoney = (EditText) findViewById(R.id.activity_accountinfo_editaccountmoney);
		accountMoney.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View arg0, boolean hasFocus) {
				if(hasFocus){
					accountMoney_delicon.setVisibility(View.VISIBLE);
				}else{
					accountMoney_delicon.setVisibility(View.GONE);
				}
			}
		});
		
		accountMoney_delicon = (ImageView) findViewById(R.id.editaccountmoney_delicon);
		accountMoney_delicon.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				accountMoney.setText("");
			}
		});
	}
	
	/**
	 * Each key is read with getString or getInt, so a missing key throws and skips the remaining
	 * steps, e.g. without "accountMoney" the platform also stays clickable and the button text is
	 * unchanged.
	 */
	private void fillData(JSONObject object){
		try {
			mCid=object.getString("cid");//平台id不能编辑
			mLocalid = object.getInt("localid");
			
			mPlatformName = object.getString("platformname");
			//编辑时，显示的平台不能修改
			platformName.setText(mPlatformName);
			accountName.setText(object.getString("accountName"));
			accountPassword.setText(object.getString("accountPassword"));
			accountMoney.setText(object.getString("accountMoney"));
			
			// The cid cannot change while editing, so the platform picker is disabled.
			platformName.setClickable(false);
			toolbar.setRightBtnText("完成");
			inputMethod();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	private void nextStepBtn(){
		JSONObject obj = new JSONObject();
		try {
			// Both a cid and a name are required; otherwise a toast is shown and nothing is saved.
			if(!mCid.isEmpty() && !mPlatformName.isEmpty()){
				obj.put("cid", mCid);
			}else{
				Toast.makeText(AccountInfoManagerActivity.this, "请选择平台", Toast.LENGTH_LONG).show();
				return;
			}
			
			String accountname = accountName.getText().toString().trim();
			if(accountname.isEmpty()){
				Toast.makeText(AccountInfoManagerActivity.this, "请设置账号名称", Toast.LENGTH_LONG).show();
				return;
			}else{
				obj.put("accountName", accountname);
			}
			
			String accountmoney = accountMoney.getText().toString().trim();
			if(accountmoney.isEmpty()){
				Toast.makeText(AccountInfoManagerActivity.this, "请设置账号余额", Toast.LENGTH_LONG).show();
				return;
			}else{
				// A lone "." is stored as "0"; any other text is stored as typed.
				if(accountmoney.equals(".")){
					accountmoney = "0";
				}
				obj.put("accountMoney", accountmoney);
			}
			
			String accountpassword = accountPassword.getText().toString().trim();
			// The password is optional and an empty string is saved under "accountPwdTips".
			obj.put("accountPwdTips", accountpassword);
			
			if(addFlag){//添加
				if(!isAdded){
					mLocalid = DBManager.getInstance().insertAccountInfo(obj);
					// The sync result is ignored; the subscriber only prints errors.
					NewSyncController.getInstance().SyncP2p().subscribe(new Subscriber<Boolean>() {
						
						@Override
						public void onCompleted() {
							
						}
						
						@Override
						public void onError(Throwable e) {
							e.printStackTrace();
						}
						
						@Override
						public void onNext(Boolean aBoolean) {
						}
					});
					
					// The OK result is set before opening the next screen, so the caller sees OK
					// even if the user backs out of it.
					setResult(RESULT_OK);
					isAdded = true;
				}
				
				Intent intent = new Intent(AccountInfoManagerActivity.this, RelevancePlatformActivity.class);
				intent.putExtra("localid", mLocalid);
				// RelevancePlatformActivity reads cid as an int and loads records only when both
				// it and localid are above 0.
				intent.putExtra("cid", Integer.parseInt(mCid));
				startActivity(intent);
			}else{//编辑
				// The localid tells updateAccountInfo which stored record to overwrite.
				obj.put("localid", mLocalid);
				DBManager.getInstance().updateAccountInfo(obj);
				setResult(RESULT_OK);
				finish();
			}
			
		} catch (JSONException e) {}
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Data is read only on RESULT_OK, so cancelling the picker keeps the previous platform.
		if (requestCode == PLATFORM_SELECT && resultCode == RESULT_OK){
			mCid = data.getStringExtra("cid");
			mPlatformName = data.getStringExtra("name");
			platformName.setText(mPlatformName);
			inputMethod();
		}
	}
	
	/**
	 * Focuses the account-name field at once and asks for the soft keyboard 300 ms later, through
	 * the view's message queue.
	 */
	public void inputMethod(){
		accountName.requestFocus();
		
		//显示输入法
		accountName.postDelayed(new Runnable() {
			public void run() {
				InputMethodManager input  = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);  
				input.showSoftInput(accountName, 0);
			}

		}, 300);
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
