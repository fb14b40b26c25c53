/*
 * Finishes fund account opening with an SMS code and a payment password. It uses the fields that
 * OpenAccountInfoActivity passed in its Intent extras. A 60-second countdown starts on entry and
 * keeps the resend button locked until it ends. The timer is a Runnable that reposts itself on
 * handler, and changeCaptcha either starts it or restores the button. Resending calls
 * prepareOpenAccount again and replaces bankcardid, which openAccount then uses with the code and
 * password. On success the activity returns RESULT_OK, which also closes the info screen. The
 * three links show agreement texts read from app assets in an ExplainWindow.
 */
package com.obdaren.app.dzfund;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import cn.belbelor.browser_chat.BaseActivity;
import cn.belbelor.browser_chat.R;

import com.obdaren.app.bean.ResultBean;
import com.obdaren.app.view.ExplainWindow;
import com.obdaren.app.view.UIButtonView;
import com.obdaren.app.view.UITitleBarView;
import com.google.gson.JsonObject;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import rx.functions.Action1;

/**
 * 基金开户(手机验证)
 */
public class OpenAccountPhoneActivity extends BaseActivity implements View.OnClickListener {

	private LayoutInflater mInfalter;
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler();
	private TextView getcaptcha;
	private EditText verifycode;
	private EditText password;
	private CheckBox confirm_img;
	private boolean isConfirm = false;
	private UIButtonView btntoolbar;

	//定时
	private Runnable mTicker;
	/**
	 * Length of the resend countdown in seconds.
	 */
	protected final int WAITETIME = 60;
	protected int count = WAITETIME;// 倒计时剩余秒数

	private String name, identity, bankid, bankcard, phone;
	/**
	 * Comes from the first screen and is replaced after each successful resend; openAccount sends
	 * whichever value is current.
	 */
	private String bankcardid = "";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_fund_account_set_code);
		mInfalter = getLayoutInflater();
		// initView must run first, because changeCaptcha uses getcaptcha and mTicker, which are
		// set there.
		initView();

		Bundle bundle = getIntent().getExtras();
		name = bundle.getString("name");
		identity = bundle.getString("identity");
		bankid = bundle.getString("bankid");
		bankcard = bundle.getString("bankcard");
		phone = bundle.getString("phone");
		bankcardid = bundle.getString("bank_card_id");
		// Starts the countdown at once, since the previous screen's prepare request has already
		// sent a code.
		changeCaptcha(true);
	}

	protected void initView() {
		UITitleBarView toolbar = (UITitleBarView) findViewById(R.id.toolbar);
		toolbar.setOnToolBarClickListener(new UITitleBarView.ToolBarOnClickListener() {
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

		getcaptcha = (TextView) findViewById(R.id.getcaptcha);
		getcaptcha.setOnClickListener(this);

		verifycode = (EditText) findViewById(R.id.verifycode);
		password = (EditText) findViewById(R.id.password);

		confirm_img = (CheckBox) findViewById(R.id.confirm_img);
		confirm_img.setOnClickListener(this);

		btntoolbar = (UIButtonView) findViewById(R.id.btntoolbar);
		btntoolbar.setBackgroundResource(R.drawable.selector_click_blue_gray);
		btntoolbar.setClickable(true);
		btntoolbar.setOnClickListener(this);

		mTicker = new Runnable() {
			@Override
			public void run() {
				long now = SystemClock.uptimeMillis();
				// Schedules the next tick at the next whole second of uptime; for example, now =
				// 12345 ms gives next = 13000 ms.
				long next = now + (1000 - now % 1000);
				// Shows 60s down to 1s, then restores the button on the following tick, so the
				// lock lasts about 60 ticks.
				if (count > 0) {
					String showTime = count + "s重新获取";
					getcaptcha.setText(showTime);
					count--;
					handler.postAtTime(mTicker, next);
				} else {
					changeCaptcha(false);
				}
			}
		};

		findViewById(R.id.tv_5).setOnClickListener(this);
		findViewById(R.id.tv_6).setOnClickListener(this);
		findViewById(R.id.tv_7).setOnClickListener(this);
	}

	/**
	 * true resets count, locks and greys the button and runs the first tick synchronously; false
	 * unlocks it with the orange style and resend text.
	 */
	private void changeCaptcha(boolean isGetcaptcha) {
		if (isGetcaptcha) {
			count = WAITETIME;
			getcaptcha.setClickable(false);
			getcaptcha.setBackgroundColor(Color.parseColor("#f7f7f7"));
			mTicker.run();
			getcaptcha.setTextColor(Color.parseColor("#bab7b7"));
		} else {
			getcaptcha.setClickable(true);
			getcaptcha.setBackgroundResource(R.drawable.selector_click_orange);
			getcaptcha.setText("重新获取");
			getcaptcha.setTextColor(Color.WHITE);
		}
	}

	@Override
	protected void onDestroy() {
		// Removes the pending tick so the timer stops once the activity is destroyed.
		handler.removeCallbacks(mTicker);
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.btntoolbar:
				buttonClick();
				break;
			case R.id.getcaptcha:
				getReCode();
				break;
			case R.id.confirm_img:
				// The checkbox state decides whether the submit button can be clicked and which
				// background it shows.
				isConfirm = confirm_img.isChecked();
				if(isConfirm){
					btntoolbar.setClickable(true);
					btntoolbar.setBackgroundResource(R.drawable.selector_click_blue_gray);
				}else{
					btntoolbar.setClickable(false);
					btntoolbar.setBackgroundResource(R.drawable.shape_rect_gray_light_corner);
				}
				break;
			case R.id.tv_5: {
				ExplainWindow menuWindow = new ExplainWindow(this);
				try {
					StringBuilder builder = new StringBuilder();
					// readLine drops line breaks, so the lines are joined with no separator before
					// being shown as HTML. On an IOException the window is still shown, but
					// without the title or text.
					InputStream is = getAssets().open("protocol_openAccount.txt");
					BufferedReader mReader = new BufferedReader(new InputStreamReader(is, "UTF-8"));
					String line;
					while ((line = mReader.readLine()) != null) {
						builder.append(line);
					}
					mReader.close();
					menuWindow.setTitle("开户协议");
					menuWindow.setTitleColor("#51BFCE");
					menuWindow.setHtmlText(builder.toString());
				} catch (IOException e) {
				}
				menuWindow.showAtLocation(btntoolbar, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
				break;
			}
			case R.id.tv_6: {
				ExplainWindow menuWindow = new ExplainWindow(this);
				try {
					StringBuilder builder = new StringBuilder();
					InputStream is = getAssets().open("protocol_invest.txt");
					BufferedReader mReader = new BufferedReader(new InputStreamReader(is, "UTF-8"));
					String line;
					while ((line = mReader.readLine()) != null) {
						builder.append(line);
					}
					mReader.close();
					menuWindow.setTitle("投资人权益须知");
					menuWindow.setTitleColor("#51BFCE");
					menuWindow.setHtmlText(builder.toString());
				} catch (IOException e) {
				}
				menuWindow.showAtLocation(btntoolbar, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
				break;
			}
			case R.id.tv_7: {
				ExplainWindow menuWindow = new ExplainWindow(this);
				try {
					StringBuilder builder = new StringBuilder();
					InputStream is = getAssets().open("protocol_mobile.txt");
					BufferedReader mReader = new BufferedReader(new InputStreamReader(is, "UTF-8"));
					String line;
					while ((line = mReader.readLine()) != null) {
						builder.append(line);
					}
					mReader.close();
					menuWindow.setTitle("移动客户端基金交易三方协议");
					menuWindow.setTitleColor("#51BFCE");
					menuWindow.setHtmlText(builder.toString());
				} catch (IOException e) {
				}
				menuWindow.showAtLocation(btntoolbar, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
				break;
			}
			default:
				break;
		}
	}

	private void buttonClick() {

		final String et_verifycode = verifycode.getText().toString().trim();
		if (TextUtils.isEmpty(et_verifycode)) {
			Toast.makeText(getApplicationContext(), "请输入验证码", Toast.LENGTH_SHORT).show();
			return;
		}

		final String et_password = password.getText().toString().trim();
		if (TextUtils.isEmpty(et_password)) {
			Toast.makeText(getApplicationContext(), "请输入支付密码", Toast.LENGTH_SHORT).show();
			return;
		} else if (et_password.length() < 6) {
			Toast.makeText(getApplicationContext(), "支付密码必须必须是6位数字", Toast.LENGTH_SHORT).show();
			return;
		}

		// Disabled only after the checks pass, and enabled again by both callbacks.
		btntoolbar.setClickable(false);

		FundManager.openAccount(et_password, et_verifycode, bankcardid).subscribe(
				new Action1<ResultBean>() {
					@Override
					public void call(ResultBean resultBean) {
						btntoolbar.setClickable(true);
						if (1 == resultBean.getStatus()) {
							//开户成功则通知开户数据
							FundManager.getInstance().setHasAccount(1);
							setResult(RESULT_OK);
							finish();
						} else {
							Toast.makeText(getApplicationContext(), resultBean.getInfo(), Toast.LENGTH_LONG).show();
						}
					}
				},
				new Action1<Throwable>() {
					@Override
					public void call(Throwable throwable) {
						btntoolbar.setClickable(true);
						Toast.makeText(getApplicationContext(), "服务器请求超时", Toast.LENGTH_LONG).show();
					}
				}
		);
	}

	private void getReCode() {
		// Reachable only after a countdown ends, because getcaptcha cannot be clicked while
		// counting. The countdown restarts before the request is sent.
		changeCaptcha(true);
		// 重新请求发送验证码，并更新银行卡id
		FundManager.prepareOpenAccount(name, identity, bankcard, bankid, phone).subscribe(
				new Action1<JsonObject>() {
					@Override
					public void call(JsonObject prepareBeanResultBean) {
						if (1 == prepareBeanResultBean.get("status").getAsInt()) {
							JsonObject data = prepareBeanResultBean.get("data").getAsJsonObject();
							// The new code belongs to this new bank_card_id, so it replaces the
							// one received from the first screen.
							bankcardid = data.get("bank_card_id").getAsString();
							Toast.makeText(getApplicationContext(), "验证码已发送，请注意查收!", Toast.LENGTH_SHORT).show();
						} else {
							Toast.makeText(getApplicationContext(), prepareBeanResultBean.get("info").getAsString(), Toast.LENGTH_SHORT).show();
							// On failure the pending tick is cancelled and the button is unlocked
							// at once, so the user can try again without waiting.
							handler.removeCallbacks(mTicker);
							changeCaptcha(false);
						}
					}
				},
				new Action1<Throwable>() {
					@Override
					public void call(Throwable throwable) {
						Toast.makeText(getApplicationContext(), "服务器请求超时", Toast.LENGTH_LONG).show();
						handler.removeCallbacks(mTicker);
						changeCaptcha(false);
					}
				}
		);

	}
}
