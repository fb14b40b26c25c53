/*
 * Handles account login with a user-name and password form. initView wires the delete icons, the
 * focus and text listeners, and the buttons. loginButtonClicked checks the fields, shows a
 * blocking dialog and calls LoginManager.doLogin, reporting success to the caller with RESULT_OK.
 * Registration is started for a result so that a successful registration also ends this screen
 * with RESULT_OK. Password recovery opens FindBackActivity with the typed name.
 */
package cn.belbelor.browser_chat;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import cn.belbelor.browser_chat.util.LoginManager;

import com.obdaren.app.view.UIButtonView;
import com.obdaren.app.view.UITitleBarView;
import com.google.gson.JsonObject;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

/**
 * 登录界面
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener,View.OnFocusChangeListener,TextWatcher {
	
	/**
	 * Request code for RegistActivity; onActivityResult checks it to pass a successful
	 * registration back to the caller.
	 */
	protected static final int REQUSET_CODE = 5;
	protected static final int REQUSET_CODE_FINDPWD = 6;
	private CustomProgressDialog mpDialog;
	private EditText usernameEditText,passwordEditText;
	private ImageView userdeleteicon,passworddeleteicon;
	private UIButtonView btntoolbar;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_newlogin);
		setStatusBarColor(Color.parseColor("#FFFFFF"));
		initView();
	}

	/**
	 * 初始化view
	 */
	private void initView() {
		UITitleBarView mTitlebar = (UITitleBarView) findViewById(R.id.toolbar);
		mTitlebar.setOnToolBarClickListener(new UITitleBarView.ToolBarOnClickListener() {
			@Override
			public void rightBtnClick() {
			}
			@Override
			public void leftSecondBtnClick() {
			}
			@Override
			public void leftBtnClick() {
				finish();
			}
		});
		usernameEditText = (EditText) findViewById(R.id.usernameEditText);		
		passwordEditText = (EditText) findViewById(R.id.passwordEditText);
		
		userdeleteicon = (ImageView) findViewById(R.id.user1_edit_delete);
		userdeleteicon.setOnClickListener(this);
		
		passworddeleteicon = (ImageView) findViewById(R.id.password_edit_delete);
		passworddeleteicon.setOnClickListener(this);
		
		usernameEditText.setOnFocusChangeListener(this);
		usernameEditText.addTextChangedListener(this);
		passwordEditText.setOnFocusChangeListener(this);
		passwordEditText.addTextChangedListener(this);
		
		findViewById(R.id.fastregister).setOnClickListener(this);
		findViewById(R.id.findpwd).setOnClickListener(this);
		
		btntoolbar = (UIButtonView) findViewById(R.id.btntoolbar);
		btntoolbar.setBackgroundResource(R.drawable.selector_click_bluelogin);
		btntoolbar.setOnClickListener(this);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btntoolbar:						//点击登录按钮
			loginButtonClicked();
			break;
		case R.id.user1_edit_delete:   		//用户名删除键  
			usernameEditText.setText("");
			break;
		case R.id.password_edit_delete:		//密码 删除键 
			passwordEditText.setText("");
			break;
			
		case R.id.fastregister:		//快速注册
			Intent registIntent = new Intent(this, RegistActivity.class);
			registIntent.putExtra("regist", true);
			startActivityForResult(registIntent, REQUSET_CODE);
			break;
			
		case R.id.findpwd:			//找回密码
			Intent backIntent = new Intent(this, FindBackActivity.class);
			// The current, untrimmed user name is passed so the recovery page can open with it.
			backIntent.putExtra("username", usernameEditText.getText().toString());
			startActivity(backIntent);
			break;

		default:
			break;
		}
	}
	
	/**
	 * 点击登录按钮
	 */
	public void loginButtonClicked() {
		// Both fields are trimmed, so input made only of spaces counts as empty and gets the
		// matching toast.
		String username = usernameEditText.getText().toString().trim();
		String password = passwordEditText.getText().toString().trim();
		if (username.length() == 0) {
			Toast.makeText(this, "请输入用户名!", Toast.LENGTH_SHORT).show();
		}else if (password.length() == 0) {
			Toast.makeText(this, "请输入密码!", Toast.LENGTH_SHORT).show(); 
		} else {
			passwordEditText.clearFocus();
			showProgressDialog();
			LoginManager.getInstance().doLogin(username, password).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<JsonObject>() {
				@Override
				public void call(JsonObject object) {
					if(object.get("status").getAsInt() == 1){
						Toast.makeText(LoginActivity.this, "登录成功!", Toast.LENGTH_SHORT).show();
						// IntroduceActivity reads this OK result through its LOGIN_REQUEST code
						// and calls loginSuccess.
						setResult(RESULT_OK);
						finish();
					}else{
						Toast.makeText(LoginActivity.this, object.get("result").getAsString(), Toast.LENGTH_SHORT).show();
					}
					// Runs after either branch, so the dialog is dismissed both after finish on
					// success and after a server error.
					hideProgressDialog();
				}
			});
		}
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		// Each delete icon is visible only while its own field has focus.
		switch (v.getId()) {
		case R.id.usernameEditText:
			if (hasFocus) {
				userdeleteicon.setVisibility(View.VISIBLE);
			} else {
				userdeleteicon.setVisibility(View.GONE);
			}
			break;
		case R.id.passwordEditText:
			if (hasFocus) {
				passworddeleteicon.setVisibility(View.VISIBLE);
			} else {
				passworddeleteicon.setVisibility(View.GONE);
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// Both fields share this watcher, so every edit rechecks both, and the button is selected
		// only while neither field is empty. The text is not trimmed here, so a name of spaces
		// selects the button while loginButtonClicked still rejects it.
		if (!usernameEditText.getText().toString().equals("") 
				&& !passwordEditText.getText().toString().equals("")) {
			btntoolbar.setSelected(true);
		} else {
			btntoolbar.setSelected(false);
		}
	}

	@Override
	public void afterTextChanged(Editable s) {

	}
	
	/**
	 * 显示进度框
	 */
	private void showProgressDialog(){
		// Each call builds a new non-cancelable dialog, and hideProgressDialog does not clear the
		// field, so only the latest dialog is tracked.
		mpDialog = new CustomProgressDialog(this, "Loading...", R.style.dialog);
 		mpDialog.setCancelable(false);
		mpDialog.show();		
	}
	
	/**
	 * 隐藏进度框
	 */
	private void hideProgressDialog(){
		if (mpDialog != null && mpDialog.isShowing()) {  
            mpDialog.dismiss();
        } 
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a successful registration closes this screen; other results leave the form open.
		if(resultCode == RESULT_OK && requestCode == REQUSET_CODE){
			setResult(RESULT_OK);
			finish();
		}
	}
}
