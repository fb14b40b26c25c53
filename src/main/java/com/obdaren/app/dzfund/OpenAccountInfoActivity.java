/*
 * Collects the details for opening a fund account (name, ID number, bank card number, bank and
 * mobile number) and sends them to FundManager.prepareOpenAccount. The bank list comes from
 * DBManager and fills a wheel picker shown in a popup. buttonClick checks each field in turn, then
 * OpenAccount starts the request. On status 1 the entered values and the returned bank_card_id go
 * to OpenAccountPhoneActivity. When that screen returns RESULT_OK, this activity also returns
 * RESULT_OK and finishes. The card field shows digits in groups of four while it is unfocused and
 * the bare digits while it is being edited.
 */
package com.obdaren.app.dzfund;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.Selection;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import cn.belbelor.browser_chat.BaseActivity;
import cn.belbelor.browser_chat.R;

import com.obdaren.app.database.DBManager;
import com.obdaren.app.view.UIButtonView;
import com.obdaren.app.view.UITitleBarView;
import com.obdaren.app.view.WheelView;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Subscription;
import rx.functions.Action1;

/**
 * 基金开户（ 基本信息）
 */
public class OpenAccountInfoActivity extends BaseActivity implements View.OnClickListener, View.OnFocusChangeListener {
	/**
	 * Request code for the phone verification step; onActivityResult checks it before passing
	 * success back to this activity's caller.
	 */
	public static final int PHONE_REQUEST = 1;

	private EditText name;
	private EditText identity;
	private EditText card;
	private TextView card_type;
	private EditText inputPhoneNumber;
	private LayoutInflater mInflater;
	private UIButtonView btntoolbar;


	private ImageView name_delicon, identity_delicon, card_num_delicon, phonenumber_delicon;

	private PopupWindow mPopupWindow;
	private View bankCardLayout;
	private TextView pop_tittle;
	private WheelView wv;

	/**
	 * Card digits without display spaces, saved when the card field loses focus and put back when
	 * it regains focus.
	 */
	private String realCardNum = "";
	/**
	 * Maps each bank_name to its bid. If two rows share a name, the later bid replaces the earlier
	 * one, but bankNameList still holds both names.
	 */
	private Map<String, String> bankIdMap;

	private List<JSONObject> bankList;

	/**
	 * Names shown in the wheel, in the order the database returned them; rows that failed to parse
	 * are left out.
	 */
	private List<String> bankNameList;

	/**
	 * Stays empty until OK is pressed in the bank picker; buttonClick refuses to submit while it
	 * is empty.
	 */
	private String bankselected = "";

	/**
	 * True while a prepare request is in flight, so a second submit (for example from the
	 * keyboard's Done key) cannot start a duplicate request.
	 */
	private AtomicBoolean bRequest;

	/**
	 * Kept so onDestroy can unsubscribe and the callbacks do not touch views after the activity is
	 * gone.
	 */
	private Subscription openAccountSubscription;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragment_fund_account_infor);
		mInflater = getLayoutInflater();
		init();
	}

	protected void init() {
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
		name = (EditText) findViewById(R.id.name);
		identity = (EditText) findViewById(R.id.identity);
		card = (EditText) findViewById(R.id.card);

		card_type = (TextView) findViewById(R.id.card_type);
		inputPhoneNumber = (EditText) findViewById(R.id.phone);

		name_delicon = (ImageView) findViewById(R.id.name_delicon);
		identity_delicon = (ImageView) findViewById(R.id.identity_delicon);
		card_num_delicon = (ImageView) findViewById(R.id.card_num_delicon);
		phonenumber_delicon = (ImageView) findViewById(R.id.phonenumber_delicon);

		name_delicon.setOnClickListener(this);
		identity_delicon.setOnClickListener(this);
		card_num_delicon.setOnClickListener(this);
		phonenumber_delicon.setOnClickListener(this);

		name.setOnClickListener(this);
		name.setOnFocusChangeListener(this);
		identity.setOnClickListener(this);
		identity.setOnFocusChangeListener(this);
		card.setOnClickListener(this);
		card.setOnFocusChangeListener(this);
		card_type.setOnClickListener(this);
		inputPhoneNumber.setOnClickListener(this);
		inputPhoneNumber.setOnFocusChangeListener(this);

		btntoolbar = (UIButtonView) findViewById(R.id.btntoolbar);
		btntoolbar.setBackgroundResource(R.drawable.selector_click_blue_gray);
		btntoolbar.setOnClickListener(this);

		bankNameList = new ArrayList<>();
		bankIdMap = new HashMap<>();

		// A row is added only if both bid and bank_name read without a JSONException, so the map
		// and the name list stay in step.
		bankList = DBManager.getInstance().getBankList();
		for (JSONObject json : bankList){
			try {
				String bid = json.getString("bid");
				String name = json.getString("bank_name");

				bankIdMap.put(name, bid);
				bankNameList.add(name);

			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		// Inflated once and reused by every popup that the card_type click creates.
		bankCardLayout = mInflater.inflate(R.layout.bankcycledaypopview, null);
		pop_tittle = (TextView) bankCardLayout.findViewById(R.id.pop_tittle);
		pop_tittle.setText("选择类型");
		bankCardLayout.findViewById(R.id.dialog_button_cancel).setOnClickListener(this);
		bankCardLayout.findViewById(R.id.dialog_button_ok).setOnClickListener(this);

		inputPhoneNumber.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				boolean handled = false;
				// Done on the keyboard or an Enter key event submits the form directly.
				if (actionId == EditorInfo.IME_ACTION_DONE || ((event != null) && (event.getKeyCode() == KeyEvent.KEYCODE_ENTER))) {

					// hide  keyboard
					InputMethodManager imm = (InputMethodManager) OpenAccountInfoActivity.this.getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(btntoolbar.getWindowToken(), 0);

					// This path skips the button's clickable state, so bRequest is the only guard
					// against a request that is already running.
					buttonClick();

					handled = true;
				}
				return handled;
			}
		});

		bRequest = new AtomicBoolean(false);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.btntoolbar:
				buttonClick();
				break;
			case R.id.name_delicon:// 删除姓名
				name.setText("");
				break;
			case R.id.card_num_delicon:
				card.setText("");
				break;
			case R.id.identity_delicon:
				identity.setText("");
				break;
			case R.id.card_type: {// 银行卡类型

				name.clearFocus();
				identity.clearFocus();
				card.clearFocus();
				inputPhoneNumber.clearFocus();

				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(btntoolbar.getWindowToken(), 0);

				// 产生背景变暗效果
				changeBackground(0.7f);
				// A new focusable, full-screen popup is built on each tap, all sharing the same
				// bankCardLayout.
				mPopupWindow = new PopupWindow(bankCardLayout, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
				mPopupWindow.setClippingEnabled(true);

				mPopupWindow.setOutsideTouchable(true);
				// 设置动画
				mPopupWindow.setAnimationStyle(R.style.PopupAnimation);
				mPopupWindow.showAtLocation(btntoolbar, Gravity.BOTTOM, 0, 0);

				wv = (WheelView)bankCardLayout.findViewById(R.id.wheel_view_wv);
				wv.setOffset(2);
				wv.setItems(bankNameList);
				wv.setSeletion(3);

				// Dismissing by OK, Cancel or an outside touch all come here and undo the 0.7
				// dimming.
				mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
					@Override
					public void onDismiss() {
						changeBackground(1f);
					}
				});

				break;
			}
			case R.id.dialog_button_cancel:{
				mPopupWindow.dismiss();
			}
			break;
			case R.id.phonenumber_delicon:
				inputPhoneNumber.setText("");
				break;
			case R.id.dialog_button_ok:{
				// The chosen name is the key into bankIdMap when the form is submitted.
				bankselected = wv.getSeletedItem();
				card_type.setTextColor(Color.parseColor("#33435c"));
				card_type.setText(bankselected);
				mPopupWindow.dismiss();
				break;
			}
			default:
				break;
		}
	}

	public void buttonClick(){

		// Disabled at the start so repeated taps are ignored during checking; each failed check
		// below enables it again before returning.
		btntoolbar.setClickable(false);
		final String et_name = name.getText().toString().trim();
		if (et_name.isEmpty()) {
			Toast.makeText(getApplicationContext(), "请输入您的姓名", Toast.LENGTH_LONG).show();
			btntoolbar.setClickable(true);
			return;
		}

		final String et_identity = identity.getText().toString().trim();
		if (et_identity.isEmpty()) {
			Toast.makeText(getApplicationContext(), "请输入您的身份证号", Toast.LENGTH_LONG).show();
			btntoolbar.setClickable(true);
			return;
		}

		// Removes the grouping spaces added on focus loss, so "6222 0202" becomes "62220202"
		// whichever form the field shows.
		String cardnum = card.getText().toString().trim().replace(" ", "");
		if (cardnum.isEmpty()) {
			Toast.makeText(getApplicationContext(), "请输入银行卡号", Toast.LENGTH_LONG).show();
			btntoolbar.setClickable(true);
			return;
		}

		if (bankselected.isEmpty()){
			Toast.makeText(getApplicationContext(),"请选择银行",Toast.LENGTH_LONG).show();
			btntoolbar.setClickable(true);
			return;
		}

		String bankid = bankIdMap.get(bankselected);

		// Accepts exactly 11 digits with a leading 1, because matches() must cover the whole
		// string. The phone is not trimmed, so a stray space fails the check.
		String telRegex = "[1]\\d{10}";
		String phone = inputPhoneNumber.getText().toString();
		if(!phone.matches(telRegex)){
			Toast.makeText(getApplicationContext(),"请输入正确的手机号!",Toast.LENGTH_SHORT).show();
			inputPhoneNumber.requestFocus();
			btntoolbar.setClickable(true);
			return;
		}

		// Returns if a request is already pending. The button is then left disabled, and the
		// pending request's callback enables it again.
		if (!bRequest.compareAndSet(false, true)){
			return;
		}

		OpenAccount(et_name, et_identity, cardnum, bankid, phone);
	}

	private void OpenAccount(final String et_name, final String et_identity, final String cardnum, final String bankid, final String phone) {

		openAccountSubscription = FundManager.prepareOpenAccount(et_name, et_identity, cardnum, bankid, phone).subscribe(
				new Action1<JsonObject>() {
					@Override
					public void call(JsonObject prepareBeanResultBean) {
						// Both callbacks clear the in-flight flag and enable the button, so the
						// user can retry after a failure.
						bRequest.set(false);
						btntoolbar.setClickable(true);
						// Status 1 means success; otherwise the server's "info" text is shown and
						// the user stays on this form.
						if (1 == prepareBeanResultBean.get("status").getAsInt()) {
							JsonObject data = prepareBeanResultBean.get("data").getAsJsonObject();
							Intent intent = new Intent(OpenAccountInfoActivity.this, OpenAccountPhoneActivity.class);
							Bundle bundle = new Bundle();
							bundle.putString("name", et_name);
							bundle.putString("identity", et_identity);
							bundle.putString("bankid", bankid);
							bundle.putString("bankcard", cardnum);
							bundle.putString("phone", phone);
							bundle.putString("bank_card_id", data.get("bank_card_id").getAsString());
							intent.putExtras(bundle);
							// The result comes back in onActivityResult with PHONE_REQUEST.
							startActivityForResult(intent, PHONE_REQUEST);
						} else {
							Toast.makeText(getApplicationContext(), prepareBeanResultBean.get("info").getAsString(), Toast.LENGTH_SHORT).show();
						}
					}
				},
				new Action1<Throwable>() {
					@Override
					public void call(Throwable throwable) {
						bRequest.set(false);
						Toast.makeText(getApplicationContext(), "服务器请求超时", Toast.LENGTH_LONG).show();
						btntoolbar.setClickable(true);
					}
				}
		);
	}

	@Override
	protected void onDestroy() {
		if (openAccountSubscription != null) {
			openAccountSubscription.unsubscribe();
			openAccountSubscription = null;
		}
		super.onDestroy();
	}

	/**
	 * Changes the alpha of the whole activity window: 0.7 dims it behind the picker and 1 restores
	 * it.
	 */
	private void changeBackground(float alpha) {
		Window window = getWindow();
		WindowManager.LayoutParams params = window.getAttributes();
		params.alpha = alpha;
		window.setAttributes(params);
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {

		switch (v.getId()){
			case R.id.name:
				if (hasFocus) {
					name_delicon.setVisibility(View.VISIBLE);
				} else {
					name_delicon.setVisibility(View.GONE);
				}
				break;
			case R.id.phone:
				if (hasFocus) {
					phonenumber_delicon.setVisibility(View.VISIBLE);
				} else {
					phonenumber_delicon.setVisibility(View.GONE);
				}
				break;
			case R.id.identity:
				if (hasFocus) {
					identity_delicon.setVisibility(View.VISIBLE);
				} else {
					identity_delicon.setVisibility(View.GONE);
				}
				break;
			case R.id.card:{
				if (hasFocus) {

					card_num_delicon.setVisibility(View.VISIBLE);
					// On focus gain the spaced display text is swapped for the saved digits, with
					// the cursor placed at the end for editing.
					if (!realCardNum.isEmpty()){
						card.setText(realCardNum);
						Editable etable = card.getText();
						Selection.setSelection(etable, realCardNum.length());
					}

				} else {

					// Saves the text as typed, trimmed, before spaces are added for display.
					realCardNum = card.getText().toString().trim();

					StringBuffer buffer = new StringBuffer (realCardNum);
					int index = 0;
					// Spaces go in at 4, 9, 14 and 19 in the growing buffer, so each insert shifts
					// later digits right. For example, 19 digits "6222020200112233445" become
					// "6222 0202 0011 2233 445".
					while (index < buffer.length()){
						if (index == 4 || index == 9 || index == 14 || index == 19){
							buffer.insert(index, ' ');
						}
						index ++;
					}
					card.setText(buffer.toString());

					card_num_delicon.setVisibility(View.GONE);
				}
				break;
			}
			default:
				break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		super.onActivityResult(requestCode, resultCode, data);
		// Only success from the phone step closes this form; a cancel or back press leaves the
		// entered data in place.
		if (requestCode == PHONE_REQUEST && resultCode == RESULT_OK){
			setResult(RESULT_OK);
			finish();
		}
	}
}
