/*
 * Runs an insurance order form: it fetches the product's form configuration through ObdarenApi,
 * parses it on a background thread into shared fields, and then builds the screen from those
 * fields in initData. The user picks a policyholder, one or more insured people, a relation and
 * beneficiaries in child activities; their results arrive in onActivityResult and replace
 * applyObj, insureObj, insureMap or beneficiaryArrDate. Renewal or withholding bank fields are
 * edited in an inline list whose values collect in otherObject, with bank and area choices made in
 * a bottom popup. On pay, checkContent validates and submits the order and loads the returned pay
 * URL in the WebView. MyWebViewClient passes links to the Alipay PayTask, and mHandler receives
 * the result, reports success to the server and opens PaySuccessActivity. bRequesting allows only
 * one area lookup, order submit or payment report at a time, and onClick ignores taps until
 * bInited is set.
 */
package com.obdaren.app.dzinsurance;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import cn.belbelor.browser_chat.BaseActivity;
import cn.belbelor.browser_chat.BrowserActivity;
import cn.belbelor.browser_chat.CustomProgressDialog;
import cn.belbelor.browser_chat.MyWebView;
import cn.belbelor.browser_chat.R;
import cn.belbelor.browser_chat.util.API;

import com.alipay.sdk.app.H5PayCallback;
import com.alipay.sdk.app.PayTask;
import com.alipay.sdk.util.H5PayResultModel;
import com.obdaren.app.api.ObdarenApi;
import com.obdaren.app.dialog.CommonDialog;
import com.obdaren.app.view.ListViewForScrollView;
import com.obdaren.app.view.UITitleBarView;
import com.loopj.android.http.TextHttpResponseHandler;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class InsuranceWarrantyActivity extends BaseActivity implements
		OnClickListener {
	private UITitleBarView toolbar;
	private LayoutInflater mInflater;
	private RelativeLayout rl_invest_person_name, rl_connect,
			rl_insured, rl_favoree, rl_pay;
	private LinearLayout ll_renewal, ll_confirm, ll_plateform_tab;
	private ImageView iv_jiabtou, iv_favoree;
	private ListView lv_select;
	private TextView title, tv_invest_person_name, tv_insured_connect, tv_insurance_name, tv_insured_name_tab,
			tv_insured_name, tv_favoree, tv_renewal_des, tv_confirm, tv_from_plateform, tv_invest_person_tab, tv_pay,
			insured_name_tab, tv_price, favoree_tab;
	/**
	 * These lists sit inside the page's ScrollView: lv_renewal shows the renewal or withholding
	 * fields and lv_insure_content shows one row per insured family member.
	 */
	private ListViewForScrollView lv_renewal, lv_insure_content;
	private MyWebView mWebView;
	private PopupWindow mPopupWindow;

	/**
	 * applyObj and insureObj map field keys to values for the policyholder and the insured.
	 * otherObject collects the renewal or withholding answers under each field's key. areaObject
	 * builds up the area path chosen so far, with names and codes each joined by "-".
	 */
	private JSONObject applyObj, insureObj, relationObj, otherObject, areaObject;
	/**
	 * applyArray and insureArray hold field definitions with key, name and required. supportArray
	 * holds relation options as name/value pairs. commonConfigArray merges the required fields of
	 * both sides. beneficiarydArray configures the beneficiary picker, and beneficiaryArrDate
	 * holds the chosen beneficiaries, with an empty array standing for statutory beneficiaries.
	 */
	private JSONArray applyArray, insureArray, supportArray, commonConfigArray, beneficiarydArray, beneficiaryArrDate;
	/**
	 * Maps a row position in lv_insure_content to the contact chosen for it. Because the key is
	 * the position, picking again for the same row replaces the earlier entry, so the size counts
	 * filled rows.
	 */
	private HashMap<Integer, JSONObject> insureMap;
	private ItemAdapter itemAdapter;
	private MyAdapter myAdapter;
	private InsureAdapter insureAdapter;
	/**
	 * Server type codes. relation_type 0 hides the relation row. beneficiaryType 1 to 3 picks the
	 * beneficiary mode, and other_type 1 to 3 picks the payment-info mode. restrict 2 ties the
	 * cardholder name to the policyholder. come_from is read from the intent and defaults to 1.
	 */
	private int relation_id, beneficiaryType, relation_type, other_type, restrict, family_number, come_from;

	/**
	 * insureForSelf is compared with "是" and "否" to choose the default relation. With any other
	 * value, initData looks up "本人" in supportArray instead.
	 */
	private String pid, insuranceName, insureForSelf = "", bank_title, bank_describe, igid;
	private String disdealid, case_code, product_code, price_args, price;
	/**
	 * Set at the end of initData only when parsing the config raised no JSONException; until then
	 * every tap is ignored.
	 */
	private boolean bInited = false;
	/**
	 * One flag shared by the area lookups, the order submit and the payment report. Each caller
	 * claims it with compareAndSet(false, true), and the matching response callbacks clear it.
	 */
	private AtomicBoolean bRequesting;
	/**
	 * Holds only the required entries of other_info.field; MyAdapter renders it.
	 */
	private List<JSONObject> renewalList = new ArrayList<JSONObject>();
	/**
	 * What values for mHandler; PAY_MSG carries the payment result code in its data bundle.
	 */
	private final int PAY_MSG = 5006;
	private final int PAY_CANCEL = 5007;
	private CustomProgressDialog mpDialog;
	/**
	 * Default relation ids, replaced in UpdateDataTask by the server values of the "本人" and "妻子"
	 * options when supportArray lists them. relation_id is compared with self_id to decide whether
	 * policyholder and insured are the same contact.
	 */
	private int self_id = -111, wife_id = -110;
	/**
	 * Always prints two decimals, so a price of "99" shows as "99.00" and "12.5" shows as "12.50".
	 */
	private DecimalFormat mDecimalFormat = new DecimalFormat("0.00");
	/**
	 * Blank names, one per family member, used only to size the InsureAdapter list.
	 */
	private List<String> insureNames;

	@SuppressLint("SetJavaScriptEnabled")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_insurance_warranty);
		initView();
	}

	/**
	 * Binds the views, configures the payment WebView and reads the intent extras, then requests
	 * the form configuration. The rest of the screen is filled only after that request succeeds.
	 */
	private void initView() {
		toolbar = (UITitleBarView) findViewById(R.id.toolbar);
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
		mInflater = getLayoutInflater();
		mWebView = (MyWebView) findViewById(R.id.webView);
		// Colour 0 is fully transparent, so the page background shows through the web view.
		mWebView.setBackgroundColor(0); // 设置背景色
		WebSettings settings = mWebView.getSettings();
		// Multiple windows and script-opened windows are enabled so the payment page loaded later
		// can open windows. File access and password saving are turned off.
		settings.setSupportMultipleWindows(true);
		settings.setJavaScriptEnabled(true); // 设置支持JavaScript脚本
		settings.setSavePassword(false);
		settings.setJavaScriptCanOpenWindowsAutomatically(true);
		settings.setAllowFileAccess(false);
		mWebView.onWindowVisibility();
		mWebView.setWebViewClient(new MyWebViewClient());

		ScrollView scrollView = (ScrollView) findViewById(R.id.scrollView);
		// Starts the page at the top.
		scrollView.smoothScrollTo(0, 0);

		lv_insure_content = (ListViewForScrollView) findViewById(R.id.lv_insure_content);
		lv_renewal = (ListViewForScrollView) findViewById(R.id.lv_renewal);

		rl_connect = (RelativeLayout) findViewById(R.id.rl_connect);
		ll_renewal = (LinearLayout) findViewById(R.id.ll_renewal);

		rl_invest_person_name = (RelativeLayout) findViewById(R.id.rl_invest_person_name);
		rl_insured = (RelativeLayout) findViewById(R.id.rl_insured);
		rl_favoree = (RelativeLayout) findViewById(R.id.rl_favoree);

		rl_connect.setOnClickListener(this);
		rl_invest_person_name.setOnClickListener(this);
		rl_insured.setOnClickListener(this);

		tv_insurance_name = (TextView) findViewById(R.id.tv_insurance_name);

		insured_name_tab = (TextView) findViewById(R.id.insured_name_tab);
		favoree_tab = (TextView) findViewById(R.id.favoree_tab);

		tv_invest_person_tab = (TextView) findViewById(R.id.tv_invest_person_tab);
		tv_insured_name_tab = (TextView) findViewById(R.id.tv_insured_name_tab);
		tv_invest_person_name = (TextView) findViewById(R.id.tv_invest_person_name);
		tv_insured_connect = (TextView) findViewById(R.id.tv_insured_connect);
		tv_insured_name = (TextView) findViewById(R.id.tv_insured_name);
		tv_favoree = (TextView) findViewById(R.id.tv_favoree);
		tv_from_plateform = (TextView) findViewById(R.id.tv_from_plateform);
		findViewById(R.id.tv_bottom_clause).setOnClickListener(this);
		findViewById(R.id.tv_bottom_recommend).setOnClickListener(this);

		iv_favoree = (ImageView) findViewById(R.id.iv_favoree);
		tv_price = (TextView) findViewById(R.id.tv_price);
		tv_pay = (TextView) findViewById(R.id.tv_pay);
		tv_pay.setOnClickListener(this);

		tv_renewal_des = (TextView) findViewById(R.id.tv_renewal_des);
		tv_confirm = (TextView) findViewById(R.id.tv_confirm);

		ll_confirm = (LinearLayout) findViewById(R.id.ll_confirm);
		ll_plateform_tab = (LinearLayout) findViewById(R.id.ll_plateform_tab);
		rl_pay = (RelativeLayout) findViewById(R.id.rl_pay);

		findViewById(R.id.iv_favoree_xiaoai).setOnClickListener(this);
		iv_jiabtou = (ImageView) findViewById(R.id.iv_jiabtou);

		Intent intent = getIntent();
		pid = intent.getStringExtra("pid");
		price = intent.getStringExtra("price");
		come_from = intent.getIntExtra("come_from", 1);

		// igid is sent with the order in checkContent, so it defaults to an empty string rather
		// than null.
		if (intent.hasExtra("igid")) {
			igid = intent.getStringExtra("igid");
		} else {
			igid = "";
		}

		// Only source 2 supplies a family count and a product code. For other sources
		// family_number stays 0, so the screen uses the single-insured path throughout.
		if (come_from == 2) {
			family_number = intent.getIntExtra("family_number", 1);
			product_code = intent.getStringExtra("product_code");
		}

		// Must exist before any request callback or click handler reads it.
		bRequesting = new AtomicBoolean(false);
		// On success the raw body is parsed by UpdateDataTask off the main thread. On failure only
		// a toast is shown; bInited stays false, so the form stays inert.
		ObdarenApi.getWarrantyConfigInfo(InsuranceWarrantyActivity.this, pid, come_from,
				new TextHttpResponseHandler() {
					@Override
					public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
						Toast.makeText(InsuranceWarrantyActivity.this, "服务器请求失败", Toast.LENGTH_LONG).show();
					}

					@Override
					public void onSuccess(int statusCode, Header[] headers, String responseString) {
						UpdateDataTask mUpdateTask = new UpdateDataTask();
						mUpdateTask.execute(responseString);
					}
				});
	}

	/**
	 * Runs on the UI thread after UpdateDataTask has filled the fields, so bank_title,
	 * bank_describe, applyObj and the type codes are set. It lays out the sections according to
	 * those codes.
	 */
	private void initData() {
		tv_insurance_name.setText(insuranceName);

		// An empty title or description from the server hides the matching text view.
		if (bank_title.equals("")) {
			tv_renewal_des.setVisibility(View.GONE);
		} else {
			tv_renewal_des.setVisibility(View.VISIBLE);
			tv_renewal_des.setText(bank_title);
		}

		if (bank_describe.equals("")) {
			tv_confirm.setVisibility(View.GONE);
		} else {
			tv_confirm.setVisibility(View.VISIBLE);
			tv_confirm.setText(bank_describe);
		}

		// 根据保险来源设置标题和提示
		if (come_from == 1) {
			insured_name_tab.setVisibility(View.GONE);
			favoree_tab.setVisibility(View.GONE);
			tv_invest_person_tab.setText("投保人信息");
			tv_insured_name_tab.setText("被保人信息");
			tv_from_plateform.setText("本保险由慧择网保险提供");
		} else {
			tv_from_plateform.setText("本保险由小雨伞保险提供");
			insured_name_tab.setVisibility(View.VISIBLE);
			favoree_tab.setVisibility(View.VISIBLE);
			tv_invest_person_tab.setText("姓名");
			tv_insured_name_tab.setText("姓名");

			// With a family count, the single insured row is replaced by a list with one row per
			// member. For example, 3 gives rows "被保人1" to "被保人3" with blank names, which are
			// filled through request code 1004.
			if (family_number > 0) {
				rl_insured.setVisibility(View.GONE);
				insureNames = new ArrayList<String>();
				for (int i = 0; i < family_number; i++) {
					insureNames.add("");
				}
				insureAdapter = new InsureAdapter();
				lv_insure_content.setAdapter(insureAdapter);
				insureAdapter.setData(insureNames);
			} else {
				rl_insured.setVisibility(View.VISIBLE);
			}
		}

		// price comes from the intent and must be a numeric string for Double.parseDouble.
		tv_price.setText(mDecimalFormat.format(Double.parseDouble(price)) + "元");

		try {
			String applycname = "";
			String insurecname = "";
			if (applyObj.has("cname")) {
				applycname = applyObj.getString("cname");
				// With restrict 2, the cardholder fields are pre-filled with the policyholder's
				// name and are shown read-only by MyAdapter.
				if (restrict == 2) {
					otherObject.put("renewal_pay_name", applycname);// 投保人的姓名
					otherObject.put("card_owner_with_hold", applycname);// 投保人的姓名
				}
			}

			if (insureObj.has("cname")) {
				insurecname = insureObj.getString("cname");
			}

			tv_invest_person_name.setText(applycname);
			tv_insured_name.setText(insurecname);

			if (relation_type == 0) {
				rl_connect.setVisibility(View.GONE);
			} else {
				rl_connect.setVisibility(View.VISIBLE);
				// "是" fixes the relation to self: the relation row stops responding to taps, the
				// insured section is hidden and relation_id is set to 1.
				if (insureForSelf.equals("是")) {
					iv_jiabtou.setVisibility(View.INVISIBLE);
					rl_connect.setOnClickListener(null);
					tv_invest_person_tab.setText("本人信息");
					tv_insured_connect.setText("本人");
					insured_name_tab.setVisibility(View.GONE);
					rl_insured.setVisibility(View.GONE);
					relation_id = 1;
				} else {
					rl_connect.setOnClickListener(this);
					iv_jiabtou.setVisibility(View.VISIBLE);

					// "否" defaults to the wife relation and clears insureObj, so an insured
					// contact must be chosen before paying.
					if (insureForSelf.equals("否")) {
						tv_insured_connect.setText("妻子");
						relation_id = wife_id;
						rl_insured.setVisibility(View.VISIBLE);
						tv_invest_person_tab.setText("投保人信息");
						tv_insured_name.setText("");
						insureObj = null;
					} else {
						// Otherwise the relation defaults to the "本人" option when the server lists
						// one. insureObj becomes a separate copy of the policyholder, made through
						// a string round trip.
						if (supportArray != null) {
							for (int i = 0; i < supportArray.length(); i++) {
								JSONObject obj = supportArray.getJSONObject(i);
								if (obj.getString("name").equals("本人")) {
									tv_insured_connect.setText("本人");
									relation_id = obj.getInt("value");
									insured_name_tab.setVisibility(View.GONE);
									rl_insured.setVisibility(View.GONE);
									tv_invest_person_tab.setText("本人信息");
									insureObj = new JSONObject(applyObj.toString());
									break;
								}
							}
						}
					}
				}
			}

			// Type 1 fixes statutory beneficiaries with no way to edit them. Type 2 starts as
			// designated and type 3 starts as statutory, and both let the user open the
			// beneficiary picker.
			if (beneficiaryType == 1) {
				tv_favoree.setText("法定受益人");
				iv_favoree.setVisibility(View.INVISIBLE);
			} else if (beneficiaryType == 2) {
				tv_favoree.setText("指定受益人");
				iv_favoree.setVisibility(View.VISIBLE);
				rl_favoree.setOnClickListener(this);
			} else if (beneficiaryType == 3) {
				tv_favoree.setText("法定受益人");
				iv_favoree.setVisibility(View.VISIBLE);
				rl_favoree.setOnClickListener(this);
			}

			// 扣款信息
			if (other_type == 1) {
				ll_renewal.setVisibility(View.GONE);
				tv_pay.setText("立即支付");
			} else if (other_type == 2) {
				ll_renewal.setVisibility(View.VISIBLE);
				myAdapter = new MyAdapter();
				myAdapter.setData(renewalList);
				lv_renewal.setAdapter(myAdapter);
				tv_pay.setText("立即支付");
			} else if (other_type == 3) {
				tv_pay.setText("提交支付");
				ll_renewal.setVisibility(View.VISIBLE);
				myAdapter = new MyAdapter();
				myAdapter.setData(renewalList);
				lv_renewal.setAdapter(myAdapter);
				tv_renewal_des.setVisibility(View.GONE);
				ll_confirm.setVisibility(View.GONE);
				ll_plateform_tab.setVisibility(View.GONE);
				rl_pay.setVisibility(View.GONE);
			}

			bInited = true;
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onClick(View view) {
		// Taps before the config is parsed are dropped; several branches read arrays that exist
		// only after parsing.
		if (bInited) {
			switch (view.getId()) {
			case R.id.rl_connect:
				// 关系
				if (supportArray != null) {
					showPrePop(0, supportArray, "relation");
				}
				break;
			case R.id.rl_invest_person_name:
				// 投保人信息，跳转到联系人列表的选择页面
				Intent investintent = new Intent(InsuranceWarrantyActivity.this, ContactListActivity.class);
				investintent.putExtra("pid", pid);
				investintent.putExtra("come_from", come_from);
				// When policyholder and insured are the same person, the contact picker receives
				// the merged required fields as type 1000, so one contact satisfies both sides.
				// Otherwise it receives only the policyholder fields as type 1001.
				if (relation_id == self_id) {
					investintent.putExtra("config", commonConfigArray.toString());
					investintent.putExtra("type", 1000);
				} else {
					investintent.putExtra("type", 1001);
					investintent.putExtra("config", applyArray.toString());
				}
				// Passes the current policyholder's cid along when one is present.
				if (applyObj != null && applyObj.has("cid")) {
					investintent.putExtra("cid", applyObj.optString("cid", ""));
				}
				// The chosen contact returns through onActivityResult under request code 1001.
				startActivityForResult(investintent, 1001);
				break;
			case R.id.rl_insured:
				// 被保人信息
				Intent insuredintent = new Intent(InsuranceWarrantyActivity.this, ContactListActivity.class);
				insuredintent.putExtra("pid", pid);
				insuredintent.putExtra("come_from", come_from);
				insuredintent.putExtra("type", 1002);
				insuredintent.putExtra("config", insureArray.toString());
				startActivityForResult(insuredintent, 1002);
				break;
			case R.id.iv_favoree_xiaoai:
				showDialog("当保险要赔付的时候可以拿到保险理赔金额的人（比如意外保险受益人是孩子，当家长意外身故时，孩子可以拿到保险公司的这笔赔偿）");
				break;
			case R.id.rl_favoree:
				Intent favorintent = new Intent(InsuranceWarrantyActivity.this, BeneficiaryListActivity.class);
				favorintent.putExtra("type", 2);
				favorintent.putExtra("beneficiaryType", beneficiaryType);
				favorintent.putExtra("come_from", come_from);
				// Earlier designated beneficiaries are passed back only while the label reads
				// designated and at least one is stored.
				if (beneficiaryArrDate != null) {
					if (tv_favoree.getText().toString().equals("指定受益人")) {
						if (beneficiaryArrDate.length() > 0) {
							favorintent.putExtra("oldBeneficiarydArray", beneficiaryArrDate.toString());
						}
					}
				}
				favorintent.putExtra("config", beneficiarydArray.toString());
				favorintent.putExtra("pid", pid);
				// Request code 2 returns RESULT_OK with designated beneficiaries, or result code
				// 101 to reset to statutory.
				startActivityForResult(favorintent, 2);
				break;
			case R.id.tv_bottom_clause:
				Intent responintent = new Intent(InsuranceWarrantyActivity.this, BrowserActivity.class);
				// SINGLE_TOP reuses an existing browser instance at the top of the stack instead
				// of stacking a new one.
				responintent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
				responintent.putExtra("openNewPage",
						API.INSURANCE_ROOT + "Mobile/ProductDetail/get_clause/pid/" + pid + "/come_from/" + come_from);
				startActivity(responintent);
				break;
			case R.id.tv_bottom_recommend:
				Intent webintent = new Intent(InsuranceWarrantyActivity.this, BrowserActivity.class);
				webintent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
				webintent.putExtra("openNewPage", API.INSURANCE_ROOT + "Mobile/ProductDetail/inform/pid/" + pid);
				startActivity(webintent);
				break;
			case R.id.tv_pay:
				checkContent();
				break;

			default:
				break;
			}
		}
	}

	/**
	 * Shows the bottom selection popup for one of three kinds of key: "relation", a bank-name key,
	 * or an area key. positon is the adapter index of the renewal row that started it and is
	 * unused for relation.
	 */
	public void showPrePop(final int positon, final JSONArray jsonArray, final String key) {
		// 隐藏软键盘
		InputMethodManager inputMethodManager = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
		// Hides the keyboard so it does not cover the bottom popup.
		inputMethodManager.hideSoftInputFromWindow(rl_connect.getWindowToken(), 0);

		try {
			ViewHolderSelect viewHolder_select = null;
			if (!key.equals("relation")) {
				// Converts the adapter position to a child index among the visible rows. For
				// example, position 5 with first visible 3 gives child 2, so the calling row must
				// be on screen.
				int firstpos = lv_renewal.getFirstVisiblePosition();
				int num = 0;
				num = positon - firstpos;
				View view = lv_renewal.getChildAt(num);
				viewHolder_select = (ViewHolderSelect) view.getTag();
			}

			// Dims the window while the popup is up; the OnDismissListener below restores alpha 1.
			changeBackground(0.7f);
			List<JSONObject> list = new ArrayList<JSONObject>();
			if (jsonArray != null) {
				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject obj = jsonArray.getJSONObject(i);
					// When the insured is never the policyholder, the "本人" option is left out of
					// the relation list.
					if (insureForSelf.equals("否") && key.equals("relation")) {
						if (!obj.getString("name").equals("本人")) {
							list.add(jsonArray.getJSONObject(i));
						}
					} else {
						list.add(jsonArray.getJSONObject(i));
					}
				}
			}

			View layout = mInflater.inflate(R.layout.contact_edititem_popview, null);
			itemAdapter = new ItemAdapter();
			lv_select = (ListView) layout.findViewById(R.id.lv_select);
			RelativeLayout rl_pop = (RelativeLayout) layout.findViewById(R.id.rl_pop);

			lv_select = (ListView) layout.findViewById(R.id.lv_select);
			ImageView close_pop = (ImageView) layout.findViewById(R.id.close_pop);

			title = (TextView) layout.findViewById(R.id.title);

			// Width fills the screen, height is fixed at 1000 pixels, and the popup takes focus.
			mPopupWindow = new PopupWindow(layout, ViewGroup.LayoutParams.MATCH_PARENT, 1000, true);
			rl_pop.setBackgroundColor(Color.TRANSPARENT);
			// Bank and relation options are already known, so they are shown at once. Area options
			// start with a fresh areaObject and arrive from the server, so the list stays empty
			// until getAreaInfo fills it.
			if (key.equals("renewal_pay_bank_name") || key.equals("bank_with_hold")) {
				title.setVisibility(View.GONE);
				itemAdapter.setData(list, key, viewHolder_select);
			} else if (key.equals("relation")) {
				title.setVisibility(View.GONE);
				itemAdapter.setData(list, key, null);
			} else {
				rl_pop.setBackgroundColor(Color.WHITE);
				areaObject = new JSONObject();
				title.setVisibility(View.VISIBLE);
				getAreaInfo(key, viewHolder_select);
			}

			// Clearing these references after dismissing makes a late area response return early,
			// because it checks mPopupWindow and itemAdapter first.
			close_pop.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					mPopupWindow.dismiss();
					if (mPopupWindow != null) {
						mPopupWindow = null;
						title = null;
						lv_select = null;
						itemAdapter = null;
					}
				}
			});

			lv_select.setAdapter(itemAdapter);
			ColorDrawable dw = new ColorDrawable(0x0);
			mPopupWindow.setBackgroundDrawable(dw);
			// Anchored to the bottom of the ll_contact view.
			mPopupWindow.showAtLocation((View) findViewById(R.id.ll_contact), Gravity.BOTTOM, 0, 0);
			mPopupWindow.setOnDismissListener(new OnDismissListener() {
				@Override
				public void onDismiss() {
					changeBackground(1f);
				}
			});

		} catch (JSONException e) {
			// An area click claims bRequesting before calling here, so a parse failure must
			// release it.
			bRequesting.set(false);
			e.printStackTrace();
		}
	}

	/**
	 * Parent code for the next area lookup. It is reset to "" after each completed or failed
	 * selection, so every new area popup starts with the same request.
	 */
	private String area_code = "";
	/**
	 * Display names of chosen areas per field key, because otherObject stores only the joined
	 * codes.
	 */
	private HashMap<String, String> areaNameMap = new HashMap<String, String>();

	// 选择地区需要后台数据，所以需要异步请求服务器
	private void getAreaInfo(final String key, final ViewHolderSelect viewHolder_select) {
		// Fetches the children of area_code for case_code. Each response clears bRequesting.
		ObdarenApi.getInvestAreaInfo(InsuranceWarrantyActivity.this, case_code, area_code,
				new TextHttpResponseHandler() {
					@Override
					public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
						bRequesting.set(false);
					}

					@Override
					public void onSuccess(int statusCode, Header[] headers, String responseString) {
						bRequesting.set(false);
						// The popup was closed while the request was in flight, so the result has
						// nowhere to go.
						if (mPopupWindow == null || itemAdapter == null) {
							return;
						}
						JSONObject resultObj = API.stringToJSONObject(responseString);
						if (resultObj != null) {
							try {
								if (resultObj.getInt("status") == 1) {
									JSONArray dataArr = resultObj.getJSONArray("data");
									// A non-empty result shows the next level. An empty result
									// means the last pick was a leaf, so the accumulated path is
									// committed. For example, picks with codes 11 then 1101 store
									// "11-1101" under the key, and the joined names go to
									// areaNameMap and the row.
									if (dataArr.length() > 0) {
										List<JSONObject> list = new ArrayList<JSONObject>();
										for (int j = 0; j < dataArr.length(); j++) {
											JSONObject obj = dataArr.getJSONObject(j);
											list.add(obj);
										}
										itemAdapter.setData(list, key, viewHolder_select);
									} else {
										mPopupWindow.dismiss();
										if (areaObject.has("name") && areaObject.has("value")) {
											otherObject.put(key, areaObject.getString("value"));
											areaNameMap.put(key, areaObject.getString("name"));
											viewHolder_select.et_value.setText(areaObject.getString("name"));
										}
										areaObject = null;
										area_code = "";
									}
								} else {
									// A failed status ends the walk; the next popup starts again
									// from an empty code.
									area_code = "";
									Toast.makeText(InsuranceWarrantyActivity.this, resultObj.getString("info"),
											Toast.LENGTH_SHORT).show();
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
					}
				});
	}

	/**
	 * Backs the popup list. mKey decides which JSON fields each item shows and what a tap writes.
	 * mViewHolder is the renewal row that receives the choice and is null for relations.
	 */
	private class ItemAdapter extends BaseAdapter {
		List<JSONObject> mList = new ArrayList<JSONObject>();
		private String mKey;
		private ViewHolderSelect mViewHolder;

		@Override
		public int getCount() {
			return mList.size();
		}

		/**
		 * Replaces the whole list and redraws. Each area level calls this again with the next set
		 * of children.
		 */
		private void setData(List<JSONObject> list, String key, ViewHolderSelect viewHolder_select) {
			mKey = key;
			mViewHolder = viewHolder_select;
			if (mList.size() > 0) {
				mList.clear();
			}
			mList.addAll(list);
			notifyDataSetChanged();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		class ViewHolder_Content {
			TextView tv_show;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHolder_Content vh_content;
			if (convertView == null) {
				vh_content = new ViewHolder_Content();
				convertView = mInflater.inflate(R.layout.item_contact_edititem_popitem, null);
				vh_content.tv_show = (TextView) convertView.findViewById(R.id.tv_show);
				convertView.setTag(vh_content);
			} else {
				vh_content = (ViewHolder_Content) convertView.getTag();
			}
			try {
				final JSONObject jsonObject = mList.get(position);

				// Bank items show name and store value. Under type 2 the value is stored as a
				// string under renewal_pay_bank together with the name. Under type 3 it is stored
				// as an int under the row's own key.
				if (mKey.equals("renewal_pay_bank_name") || mKey.equals("bank_with_hold")) {
					final int value = jsonObject.getInt("value");
					final String name = jsonObject.getString("name");
					vh_content.tv_show.setText(name);

					convertView.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							try {
								mViewHolder.et_value.setText(name);
								if (other_type == 2) {
									otherObject.put("renewal_pay_bank", value + "");
									otherObject.put("renewal_pay_bank_name", name);
								} else if (other_type == 3) {
									otherObject.put("bank_with_hold", value);
								}
								mPopupWindow.dismiss();
							} catch (JSONException e1) {
								e1.printStackTrace();
							}
						}
					});

				} else if (mKey.equals("relation")) {
					// Choosing self copies the policyholder into insureObj and hides the insured
					// row. Any other relation clears insureObj and shows the row, so a separate
					// insured must then be picked.
					final int value = jsonObject.getInt("value");
					final String name = jsonObject.getString("name");
					vh_content.tv_show.setText(name);

					convertView.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							tv_insured_connect.setText(name);

							relation_id = value;
							mPopupWindow.dismiss();

							if (value == self_id) {
								rl_insured.setVisibility(View.GONE);
								tv_invest_person_tab.setText("本人信息");
								try {
									insureObj = new JSONObject(applyObj.toString());
								} catch (JSONException e) {
									e.printStackTrace();
								}
							} else {// 非本人关系
								rl_insured.setVisibility(View.VISIBLE);
								tv_invest_person_tab.setText("投保人信息");
								tv_insured_name.setText("");
								insureObj = null;
							}
						}
					});
				} else if (mKey.equals("renewal_bank_address") || mKey.equals("bank_address_with_hold")) {
					// Area items carry text and code. A tap claims bRequesting, appends the item
					// to the path in areaObject, shows the path in the popup title and requests
					// the next level under this code.
					final String text = jsonObject.getString("text");
					final String code = jsonObject.getString("code");
					vh_content.tv_show.setText(text);

					convertView.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							if (bRequesting.compareAndSet(false, true)) {
								try {
									area_code = code;
									// 对数据进行收集整理
									if (areaObject.has("name") && areaObject.has("value")) {
										String name = areaObject.getString("name");
										String value = areaObject.getString("value");
										name = name + "-" + text;
										value = value + "-" + code;
										areaObject.put("name", name);
										areaObject.put("value", value);
										title.setText(areaObject.getString("name"));
									} else {
										areaObject.put("name", text);
										areaObject.put("value", code);
										title.setText(areaObject.getString("name"));
									}
									getAreaInfo(mKey, mViewHolder);
								} catch (JSONException e1) {
									bRequesting.set(false);
									e1.printStackTrace();
								}
							} else {
								// A lookup is still running; the tap is refused instead of queued.
								Toast.makeText(getApplicationContext(), "正在请求数据...", Toast.LENGTH_SHORT).show();
							}
						}
					});
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return convertView;
		}
	}

	/**
	 * Holder for picker rows (bank name, bank address). et_value is a TextView here, not an
	 * editable field.
	 */
	private class ViewHolderSelect {
		ImageView iv_pic;
		TextView tv_tab, tv_des, et_second, et_value;
	}

	/**
	 * Holder for free-text rows; et_value is an EditText whose tag holds the row position.
	 */
	private class ViewHolder {
		ImageView iv_favoree_xiaoai;
		TextView tv_tab, tv_recommend;
		EditText et_value;
	}

	/**
	 * Renders renewalList as a form. Bank-name and address keys use picker rows (type 0), and
	 * every other key uses an editable row (type 1). Current values come from otherObject.
	 */
	private class MyAdapter extends BaseAdapter {
		List<JSONObject> mList = new ArrayList<JSONObject>();

		@Override
		public int getCount() {
			return mList.size();
		}

		public void setData(List<JSONObject> list) {
			if (mList.size() > 0) {
				mList.clear();
			}
			mList.addAll(list);
			notifyDataSetChanged();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public int getViewTypeCount() {
			// Two types tell the ListView to recycle each row only into a row of the same layout.
			return 2;
		}

		@Override
		public int getItemViewType(int position) {

			JSONObject object = mList.get(position);
			int i = 0;
			try {
				String key = object.getString("key");
				if (key.equals("renewal_pay_bank_name") || key.equals("renewal_bank_address")
						|| key.equals("bank_with_hold") || key.equals("bank_address_with_hold")) {
					i = 0;
				} else {
					i = 1;
				}
			} catch (JSONException e) {
				e.printStackTrace();
				// An entry without a key falls back to the base type 0.
				i = super.getItemViewType(position);
			}
			return i;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			int viewtype = getItemViewType(position);
			ViewHolder holder = null;
			ViewHolderSelect holderselect = null;
			if (convertView == null) {
				if (viewtype == 0) {
					convertView = mInflater.inflate(R.layout.item_contact_textview, null);
					holderselect = new ViewHolderSelect();
					holderselect.iv_pic = (ImageView) convertView.findViewById(R.id.iv_pic);
					holderselect.tv_tab = (TextView) convertView.findViewById(R.id.tv_tab);
					holderselect.tv_des = (TextView) convertView.findViewById(R.id.tv_des);
					holderselect.et_second = (TextView) convertView.findViewById(R.id.et_second);
					holderselect.et_value = (TextView) convertView.findViewById(R.id.et_value);
					// The position tag lets the TextWatcher find the right list entry after a view
					// is recycled, so it is refreshed each time the view is reused.
					holderselect.et_value.setTag(position);
					convertView.setTag(holderselect);
				} else {
					convertView = mInflater.inflate(R.layout.item_favree_edit, null);
					holder = new ViewHolder();
					holder.iv_favoree_xiaoai = (ImageView) convertView.findViewById(R.id.iv_favoree_xiaoai);
					holder.tv_tab = (TextView) convertView.findViewById(R.id.tv_tab);
					holder.tv_recommend = (TextView) convertView.findViewById(R.id.tv_recommend);
					holder.et_value = (EditText) convertView.findViewById(R.id.et_value);
					holder.et_value.setTag(position);
					holder.et_value.addTextChangedListener(new MyTextChange(holder));
					convertView.setTag(holder);
				}
			} else {
				if (viewtype == 0) {
					holderselect = (ViewHolderSelect) convertView.getTag();
					holderselect.et_value.setTag(position);
				} else {
					holder = (ViewHolder) convertView.getTag();
					holder.et_value.setTag(position);
				}
			}

			JSONObject object = mList.get(position);
			try {
				final String key = object.getString("key");
				String oldvalue = "";
				// The value already entered for this key, if any; an empty string counts as none.
				if (otherObject.has(key)) {
					if (!otherObject.getString(key).equals("")) {
						oldvalue = otherObject.getString(key);
					}
				}
				if (viewtype == 0) {
					holderselect.tv_tab.setText(object.getString("name"));
					if (key.equals("renewal_pay_bank_name") || key.equals("bank_with_hold")) {
						holderselect.et_value.setHint("请选择银行名称");
						holderselect.et_second.setVisibility(View.GONE);
						holderselect.iv_pic.setVisibility(View.VISIBLE);
						final JSONArray arr = object.getJSONArray("values");
						// 判断是否有历史信息
						if (otherObject.has("renewal_pay_bank")) {
							if (!otherObject.getString("renewal_pay_bank").equals("")) {
								oldvalue = otherObject.getString("renewal_pay_bank");
							}
						}
						if (!oldvalue.equals("")) {
							int val;
							String valName = "";
							String content = "";
							for (int i = 0; i < arr.length(); i++) {
								JSONObject obj = arr.getJSONObject(i);
								val = obj.getInt("value");
								valName = obj.getString("name");
								if (val == Integer.parseInt(oldvalue)) {
									content = valName;
									break;
								}
							}
							// 尝试设置name
							holderselect.et_value.setText(content);
						} else {
							holderselect.et_value.setText(oldvalue);
						}

						convertView.setOnClickListener(new OnClickListener() {
							@Override
							public void onClick(View v) {
								if (arr.length() > 0) {
									showPrePop(position, arr, key);
								}
								Toast.makeText(InsuranceWarrantyActivity.this, "请选择银行名称", Toast.LENGTH_SHORT).show();
							}

						});
					} else if (key.equals("renewal_bank_address") || key.equals("bank_address_with_hold")) {
						// Address rows store joined codes, so the readable path is taken from
						// areaNameMap.
						if (!oldvalue.equals("")) {
							String areaName = areaNameMap.get(key);
							holderselect.et_value.setText(areaName != null ? areaName : "");
						} else {
							holderselect.et_value.setText(oldvalue);
						}
						holderselect.et_second.setVisibility(View.GONE);
						holderselect.et_value.setHint("请选择银行地址");
						holderselect.iv_pic.setVisibility(View.VISIBLE);

						convertView.setOnClickListener(new OnClickListener() {
							@Override
							public void onClick(View v) {
								// The flag is claimed here and released by the getAreaInfo
								// callbacks or by the JSON error path in showPrePop.
								if (bRequesting.compareAndSet(false, true)) {
									showPrePop(position, null, key);
								} else {
									Toast.makeText(getApplicationContext(), "正在请求数据...", Toast.LENGTH_SHORT).show();
								}
							}
						});
					}
				} else {
					// Account-number keys get a numeric keyboard.
					if (key.equals("renewal_pay_account") || key.equals("pay_account_with_hold")) {
						holder.et_value.setInputType(InputType.TYPE_CLASS_NUMBER);
					} else {
						holder.et_value.setInputType(InputType.TYPE_CLASS_TEXT);
					}

					// With restrict 2 the cardholder name cannot be edited, and the info icon
					// explains that it must match the policyholder.
					if ((restrict == 2 && key.equals("renewal_pay_name"))
							|| (restrict == 2 && key.equals("card_owner_with_hold"))) {
						holder.iv_favoree_xiaoai.setVisibility(View.VISIBLE);
						holder.et_value.setEnabled(false);
						holder.et_value.setFocusable(false);
						holder.iv_favoree_xiaoai.setOnClickListener(new OnClickListener() {
							@Override
							public void onClick(View onclickview) {
								showDialog("续期缴费银行卡或者代扣银行卡的持卡人需与投保人为同一人");
							}
						});
					} else {
						holder.et_value.setEnabled(true);
						holder.et_value.setFocusable(true);
						holder.iv_favoree_xiaoai.setVisibility(View.GONE);
					}
					holder.tv_recommend.setVisibility(View.GONE);
					holder.tv_tab.setText(object.getString("name"));
					// This setText fires MyTextChange, which writes the non-empty value back under
					// the same key.
					holder.et_value.setText(oldvalue);
					holder.et_value.setHint("请输入" + object.getString("name"));
				}
			} catch (JSONException e1) {
				e1.printStackTrace();
			}
			return convertView;
		}

		/**
		 * One watcher per editable view for the view's lifetime. It reads the current position
		 * from the tag rather than keeping a position of its own.
		 */
		private class MyTextChange implements TextWatcher {
			ViewHolder holder;

			public MyTextChange(ViewHolder holder) {
				this.holder = holder;
			}

			@Override
			public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
			}

			@Override
			public void afterTextChanged(Editable editable) {
				// Only non-empty text is written into otherObject.
				if (!editable.toString().isEmpty()) {
					int pos = (int) holder.et_value.getTag();
					try {
						JSONObject obj = mList.get(pos);
						if (obj.has("key")) {
							String key = obj.getString("key");
							otherObject.put(key, editable.toString());
						}
					} catch (JSONException e) {
						e.printStackTrace();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		}
	}

	/**
	 * Validates in order: the policyholder exists and has every required field, the beneficiaries,
	 * the relation, then the insured. It stops at the first failure with a toast. If all pass, it
	 * submits the order and loads the payment page.
	 */
	private void checkContent() {
		try {
			if (applyObj == null) {
				Toast.makeText(InsuranceWarrantyActivity.this, "请选择投保人", Toast.LENGTH_SHORT).show();
			} else {
				String key = "", value = "";
				JSONObject jsonObject;
				for (int i = 0; i < applyArray.length(); i++) {
					jsonObject = applyArray.getJSONObject(i);
					// A required key counts as missing both when it is absent and when its value
					// is empty.
					if (jsonObject.getInt("required") == 1) {
						key = jsonObject.getString("key");
						if (applyObj.has(key)) {
							value = applyObj.getString(key);
							if (value.equals("")) {
								Toast.makeText(InsuranceWarrantyActivity.this, "请完善投保人信息", Toast.LENGTH_SHORT).show();
								return;
							}
						} else if (!applyObj.has(key)) {
							Toast.makeText(InsuranceWarrantyActivity.this, "请完善投保人信息", Toast.LENGTH_SHORT).show();
							return;
						}
					}
				}

				// Statutory beneficiaries need no input, so an empty array stands in for them.
				// Designated beneficiaries must have been returned by the picker.
				if (tv_favoree.getText().toString().equals("法定受益人")) {
					if (beneficiaryArrDate == null) {
						beneficiaryArrDate = new JSONArray();
					}
				} else if (tv_favoree.getText().toString().equals("指定受益人")) {
					if (beneficiaryArrDate == null) {
						Toast.makeText(InsuranceWarrantyActivity.this, "请选择指定受益人", Toast.LENGTH_SHORT).show();
						return;
					}
				}

				if (relation_type == 1) {
					if (tv_insured_connect.getText().toString().isEmpty()) {
						Toast.makeText(InsuranceWarrantyActivity.this, "请选择与被保人关系", Toast.LENGTH_SHORT).show();
						return;
					}
				}

				final JSONArray insureArr = new JSONArray();
				// Family mode needs a contact for every row. For example, 3 members with only rows
				// 0 and 2 filled gives size 2 < 3 and is rejected. Entries are added in the map's
				// iteration order.
				if (family_number > 0) {
					if (insureMap == null) {
						Toast.makeText(InsuranceWarrantyActivity.this, "请完善被保人信息", Toast.LENGTH_SHORT).show();
						return;
					} else {
						if (insureMap.size() < family_number) {
							Toast.makeText(InsuranceWarrantyActivity.this, "请完善被保人信息", Toast.LENGTH_SHORT).show();
							return;
						} else {
							// 遍历进行数据填充
							Iterator<Integer> iterator = insureMap.keySet().iterator();
							while (iterator.hasNext()) {
								Integer mapKey = iterator.next();
								JSONObject insureObj = insureMap.get(Integer.parseInt(mapKey + ""));
								insureArr.put(insureObj);
							}
						}
					}
				} else {
					// Single mode checks the insured against the required insure fields the same
					// way the policyholder was checked.
					if (insureObj == null) {
						Toast.makeText(InsuranceWarrantyActivity.this, "请选择被保人", Toast.LENGTH_SHORT).show();
						return;
					}
					for (int i = 0; i < insureArray.length(); i++) {
						jsonObject = insureArray.getJSONObject(i);
						if (jsonObject.getInt("required") == 1) {
							key = jsonObject.getString("key");
							if (insureObj.has(key)) {
								value = insureObj.getString(key);
								if (value.equals("")) {
									Toast.makeText(InsuranceWarrantyActivity.this, "请完善被保人信息", Toast.LENGTH_SHORT)
											.show();
									return;
								}
							} else if (!insureObj.has(key)) {
								Toast.makeText(InsuranceWarrantyActivity.this, "请完善被保人信息", Toast.LENGTH_SHORT).show();
								return;
							}
						}
					}
					insureArr.put(insureObj);
				}

				// The progress dialog is opened only after claiming the flag, so a double tap
				// cannot open two dialogs or send two orders.
				if (bRequesting.compareAndSet(false, true)) {
					showProgressDialog();
					ObdarenApi.InsuranceOrderUmbrellaInfo(InsuranceWarrantyActivity.this, pid, come_from, product_code,
							applyObj.toString(), insureArr.toString(), price, igid, new TextHttpResponseHandler() {
								@Override
								public void onFailure(int statusCode, Header[] headers, String responseString,
										Throwable throwable) {
									bRequesting.set(false);
									hideProgressDialog();
									Toast.makeText(InsuranceWarrantyActivity.this, "服务器连接超时", Toast.LENGTH_SHORT).show();
								}

								@Override
								public void onSuccess(int statusCode, Header[] headers, String responseString) {
									bRequesting.set(false);
									JSONObject resultObj = API.stringToJSONObject(responseString);
									try {
										if (resultObj != null) {
											if (resultObj.getInt("status") == 1) {
												try {
													// The pay URL arrives URL-encoded and is decoded as
													// UTF-8 before loading. disdealid is kept to report
													// the payment result later. The return leaves the
													// progress dialog open until mHandler gets the
													// payment outcome.
													JSONObject dataObj = resultObj.getJSONObject("data");
													Toast.makeText(InsuranceWarrantyActivity.this,
															resultObj.getString("info"), Toast.LENGTH_SHORT).show();
													String result = URLDecoder.decode(dataObj.getString("payUrl"),
															"utf-8");
													disdealid = dataObj.getString("disdealid");
													mWebView.onWindowVisibility();
													mWebView.loadUrl(result);
													return;
												} catch (UnsupportedEncodingException e) {
													e.printStackTrace();
												}
											} else {
												Toast.makeText(InsuranceWarrantyActivity.this,
														resultObj.getString("info"), Toast.LENGTH_SHORT).show();
											}
										} else {
											Toast.makeText(getApplicationContext(), "服务器出现异常", Toast.LENGTH_SHORT)
													.show();
										}
									} catch (JSONException e) {
										Toast.makeText(getApplicationContext(), "服务器出现异常", Toast.LENGTH_SHORT).show();
										e.printStackTrace();
									}

									// Reached on any failure after the response, so the dialog is
									// closed here.
									hideProgressDialog();
								}
							});
				} else {
					Toast.makeText(getApplicationContext(), "正在请求数据...", Toast.LENGTH_SHORT).show();
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@SuppressLint("SimpleDateFormat")
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		try {
			if (requestCode == 1001 && resultCode == Activity.RESULT_OK) {
				String infoObj = data.getStringExtra("infoObj");
				applyObj = new JSONObject(infoObj);
				// Refreshes the read-only cardholder rows with the new name. myAdapter exists here
				// only when a renewal or withholding list was built.
				if (restrict == 2) {
					otherObject.put("renewal_pay_name", applyObj.getString("cname"));// 投保人的姓名
					otherObject.put("card_owner_with_hold", applyObj.getString("cname"));// 投保人的姓名
					myAdapter.notifyDataSetChanged();
				}

				tv_invest_person_name.setText(applyObj.getString("cname"));
				// 本人投保时同一个联系人也是被保人
				if (relation_id == self_id) {
					insureObj = new JSONObject(applyObj.toString());
				}
				// For card type 0 the birth date is the eight characters from index 6 to 13 of
				// cardcode, read as yyyyMMdd. Other card types use the birthday field in
				// yyyy-MM-dd form.
				if (applyObj.getInt("cardtype") == 0) {
					SimpleDateFormat DateFormat = new SimpleDateFormat("yyyyMMdd");
					String cardcode = applyObj.getString("cardcode");
					String year = cardcode.substring(6, 14);
					Calendar curr = Calendar.getInstance();
					// 现在日期-18年
					curr.set(Calendar.YEAR, curr.get(Calendar.YEAR) - 18);
					// 获得当前日期的18年前的日期
					Date eighteenYearsAgo = curr.getTime();
					try {
						Date yearDate = DateFormat.parse(year);
						// A birth date later than the same day 18 years ago means under 18. The
						// toast only warns; the contact stays selected.
						if (eighteenYearsAgo.before(yearDate)) {
							Toast.makeText(InsuranceWarrantyActivity.this, "投保人年龄不能低于18岁，可以父母为子女投保", Toast.LENGTH_LONG).show();
						}
					} catch (ParseException e) {
						e.printStackTrace();
					}
				} else {
					SimpleDateFormat DateFormat = new SimpleDateFormat("yyyy-MM-dd");
					String birthday = applyObj.getString("birthday");
					Calendar curr = Calendar.getInstance();
					// 现在日期-18年
					curr.set(Calendar.YEAR, curr.get(Calendar.YEAR) - 18);
					// 获得当前日期的18年前的日期
					Date eighteenYearsAgo = curr.getTime();
					try {
						Date yearDate = DateFormat.parse(birthday);
						if (yearDate.after(eighteenYearsAgo)) {
							Toast.makeText(InsuranceWarrantyActivity.this, "投保人年龄不能低于18岁，可以父母为子女投保", Toast.LENGTH_LONG).show();
						}
					} catch (ParseException e) {
						e.printStackTrace();
					}
				}
			} else if (requestCode == 1002 && resultCode == Activity.RESULT_OK) {
				insureObj = new JSONObject(data.getStringExtra("infoObj"));
				tv_insured_name.setText(insureObj.getString("cname"));
			} else if (requestCode == 2 && resultCode == Activity.RESULT_OK) {
				// 指定受益人
				beneficiaryArrDate = new JSONArray(data.getStringExtra("beneficiaryArrDate"));
				tv_favoree.setText("指定受益人");
			} else if (requestCode == 2 && resultCode == 101) {
				beneficiaryArrDate = new JSONArray();
				tv_favoree.setText("法定受益人");
			} else if (requestCode == 1004 && resultCode == Activity.RESULT_OK) {
				// The map is created on the first family pick, and each pick is keyed by the row
				// position the picker returns.
				if (insureMap == null) {
					insureMap = new HashMap<Integer, JSONObject>();
				}

				JSONObject insureObj = new JSONObject(data.getStringExtra("infoObj"));
				int position = data.getIntExtra("position", 0);
				insureMap.put(position, insureObj);

				// Updates only the on-screen row, using the same visible-child conversion as
				// showPrePop, so that row must still be visible.
				int firstpos = lv_insure_content.getFirstVisiblePosition();
				int num = 0;
				num = position - firstpos;
				View view = lv_insure_content.getChildAt(num);
				ViewHolder_Content viewHolder = (ViewHolder_Content) view.getTag();
				viewHolder.tv_insured_name.setText(insureObj.getString("cname"));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 拦截支付宝H5支付链接，支付结果通过mHandler处理.
	 */
	@SuppressLint("SetJavaScriptEnabled")
	private class MyWebViewClient extends WebViewClient {
		/**
		 * Every http or https link is offered to the Alipay SDK. If the SDK takes it, the result
		 * comes back later through the callback. Otherwise the link loads in this same view.
		 * Returning true stops the WebView from loading any URL itself, including non-http ones.
		 */
		@Override
		public boolean shouldOverrideUrlLoading(final WebView view, final String url) {
			if (url.startsWith("http") || url.startsWith("https")) {
				PayTask task = new PayTask(InsuranceWarrantyActivity.this);
				boolean isIntercepted = task.payInterceptorWithUrl(url, true, new H5PayCallback() {
					@Override
					public void onPayResult(final H5PayResultModel result) {
						// The callback may run off the UI thread, so the return URL is loaded
						// through runOnUiThread and the result code is passed to mHandler.
						final String url = result.getReturnUrl();
						if (!TextUtils.isEmpty(url)) {
							runOnUiThread(new Runnable() {
								@Override
								public void run() {
									view.loadUrl(url);
								}
							});
						}
						Message msg = mHandler.obtainMessage();
						msg.what = PAY_MSG;
						Bundle bundle = new Bundle();
						bundle.putString("callbackCode", result.getResultCode());
						msg.setData(bundle);
						mHandler.sendMessage(msg);
					}
				});

				if (!isIntercepted) {
					view.loadUrl(url);
				}
			}
			return true;
		}
	}

	/**
	 * Created on the thread that builds the activity, so handleMessage runs there. Each outcome
	 * hides the progress dialog opened in checkContent.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case PAY_MSG:
				String code = msg.getData().getString("callbackCode");
				// "9000" is treated as success. "8000" shows that the result is still being
				// confirmed, and any other code reports a failure; neither of those two is sent to
				// the server.
				if (!code.equals("9000")) {
					hideProgressDialog();
					if (code.equals("8000")) {
						// 支付结果确认中（小概率的）
						Toast.makeText(InsuranceWarrantyActivity.this, "支付结果确认中", Toast.LENGTH_SHORT).show();
						return;
					}
					Toast.makeText(InsuranceWarrantyActivity.this, "  支付失败", Toast.LENGTH_SHORT).show();
					return;
				}
				Toast.makeText(InsuranceWarrantyActivity.this, "支付成功", Toast.LENGTH_SHORT).show();
				// Reports success for disdealid, then opens PaySuccessActivity with the order id
				// and data the server returns.
				if (bRequesting.compareAndSet(false, true)) {
					ObdarenApi.InsurancOrderPayRecommend(InsuranceWarrantyActivity.this, disdealid, "success",
							come_from, new TextHttpResponseHandler() {
								@Override
								public void onFailure(int statusCode, Header[] headers, String responseString,
										Throwable throwable) {
									bRequesting.set(false);
									hideProgressDialog();
									Toast.makeText(InsuranceWarrantyActivity.this, "  请求服务器失败", Toast.LENGTH_SHORT).show();
								}

								@Override
								public void onSuccess(int statusCode, Header[] headers, String responseString) {
									bRequesting.set(false);
									hideProgressDialog();
									JSONObject resultObj = API.stringToJSONObject(responseString);
									if (resultObj != null) {
										try {
											if (resultObj.getInt("status") == 1) {
												Toast.makeText(InsuranceWarrantyActivity.this,
														resultObj.getString("info"), Toast.LENGTH_SHORT).show();
												JSONObject dataObj = resultObj.getJSONObject("data");
												String oid = dataObj.getString("oid");

												Intent intent = new Intent(InsuranceWarrantyActivity.this,
														PaySuccessActivity.class);
												intent.putExtra("oid", oid);
												intent.putExtra("come_from", come_from);
												intent.putExtra("dataObj", dataObj.toString());
												startActivityForResult(intent, 0);
											} else {
												Toast.makeText(InsuranceWarrantyActivity.this,
														resultObj.getString("info"), Toast.LENGTH_SHORT).show();
											}
										} catch (JSONException e) {
											e.printStackTrace();
										}
									}
								}
							});
				} else {
					// Another request holds the flag, so the report is not sent and the dialog is
					// closed.
					hideProgressDialog();
					Toast.makeText(getApplicationContext(), "正在请求数据...", Toast.LENGTH_SHORT).show();
				}
				break;
			case PAY_CANCEL:
				hideProgressDialog();
				break;
			}
		}
	};

	/**
	 * 设置窗口透明度，弹窗显示时使背景变暗
	 */
	private void changeBackground(float alpha) {
		Window window = getWindow();
		WindowManager.LayoutParams lp = window.getAttributes();
		lp.alpha = alpha;
		window.setAttributes(lp);
	}

	/**
	 * Creates a new non-cancelable dialog on every call; hideProgressDialog closes only the latest
	 * one.
	 */
	private void showProgressDialog() {
		mpDialog = new CustomProgressDialog(this, "Loading...", R.style.dialog);
		mpDialog.setCancelable(false);
		mpDialog.show();
	}

	private void hideProgressDialog() {
		if (mpDialog != null && mpDialog.isShowing()) {
			mpDialog.dismiss();
		}
	}

	/**
	 * Shows an information dialog with left-aligned text, a 15-pixel left margin and no cancel
	 * button.
	 */
	private void showDialog(String content) {
		CommonDialog dialog = new CommonDialog(InsuranceWarrantyActivity.this);
		TextView dialog_textview = (TextView) dialog.findViewById(R.id.dialog_textview);
		dialog.setMessage(content);
		dialog_textview.setGravity(Gravity.LEFT);
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		layoutParams.setMargins(15, 0, 0, 0);
		dialog_textview.setLayoutParams(layoutParams);
		dialog.setCancelButtonGone();
		dialog.show();
	}

	/**
	 * Row holder for InsureAdapter; onActivityResult also uses it to update a row's name.
	 */
	class ViewHolder_Content {
		TextView tv_insured_name_tab, tv_insured_name;
	}

	/**
	 * One row per family member, labelled from 1. A tap opens the contact picker as type 1004 with
	 * its row position, which returns through onActivityResult.
	 */
	private class InsureAdapter extends BaseAdapter {
		private List<String> mList = new ArrayList<String>();

		@Override
		public int getCount() {
			return mList.size();
		}

		private void setData(List<String> list) {
			if (mList.size() > 0) {
				mList.clear();
			}
			mList.addAll(list);
			notifyDataSetChanged();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHolder_Content vh_content;
			if (convertView == null) {
				vh_content = new ViewHolder_Content();

				convertView = mInflater.inflate(R.layout.item_warranty_insure, null);
				vh_content.tv_insured_name_tab = (TextView) convertView.findViewById(R.id.tv_insured_name_tab);
				vh_content.tv_insured_name = (TextView) convertView.findViewById(R.id.tv_insured_name);
				convertView.setTag(vh_content);
			} else {
				vh_content = (ViewHolder_Content) convertView.getTag();
			}
			vh_content.tv_insured_name_tab.setText("被保人" + (position + 1));
			vh_content.tv_insured_name.setText(mList.get(position));

			convertView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// 跳转到联系人列表页面
					Intent investintent = new Intent(InsuranceWarrantyActivity.this, ContactListActivity.class);
					investintent.putExtra("pid", pid);
					investintent.putExtra("come_from", come_from);
					investintent.putExtra("type", 1004);

					// The names already chosen are joined with "、" after each one, for example
					// "A、B、".
					String names = "";
					if (insureMap != null) {
						// 拼接已选被保人的姓名
						Iterator<Integer> iterator = insureMap.keySet().iterator();
						while (iterator.hasNext()) {
							Integer key = iterator.next();
							JSONObject insureObj = insureMap.get(Integer.parseInt(key + ""));
							try {
								names += insureObj.getString("cname") + "、";
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
						investintent.putExtra("names", names);
					} else {
						investintent.putExtra("names", "");
					}
					investintent.putExtra("position", position);
					investintent.putExtra("config", insureArray.toString());
					startActivityForResult(investintent, 1004);
				}
			});
			return convertView;
		}
	}

	/**
	 * Parses the config response off the UI thread and stores everything in the activity's fields,
	 * then calls initData on the UI thread. It returns false when the body does not parse, the
	 * status is not 1 or any expected key is missing.
	 */
	private class UpdateDataTask extends AsyncTask<String, Void, Boolean> {
		@Override
		protected Boolean doInBackground(String... params) {
			JSONObject resultObject = API.stringToJSONObject(params[0]);
			if (resultObject == null) {
				return false;
			} else {
				try {
					if (resultObject.getInt("status") == 1) {
						JSONObject dataObject = resultObject.getJSONObject("data");
						insuranceName = dataObject.getString("name");
						bank_title = dataObject.getString("bank_title");
						bank_describe = dataObject.getString("bank_describe");

						JSONObject configObject = dataObject.getJSONObject("config");
						applyArray = configObject.getJSONArray("apply");// 获得投保人的数据
						insureArray = configObject.getJSONArray("insure");// 获得被保人的数据
						relationObj = configObject.getJSONObject("relation");
						relation_type = relationObj.getInt("type");// 类型
						// Relation options are read only when the relation row is enabled; each
						// "妻子" entry updates wife_id.
						if (relation_type == 1) {
							supportArray = relationObj.getJSONArray("support");
							JSONObject obj;
							for (int supportIndex = 0; supportIndex < supportArray.length(); supportIndex++) {
								obj = supportArray.getJSONObject(supportIndex);
								if (obj.getString("name").equals("妻子")) {
									wife_id = obj.getInt("value");
								}
								// With "否" the self entry is skipped, so self_id keeps its
								// default.
								if (insureForSelf.equals("否")) {
									continue;
								} else {
									// Finding "本人" builds commonConfigArray and ends the scan, so
									// a "妻子" entry after it is not read.
									if (obj.getString("name").equals("本人")) {
										self_id = obj.getInt("value");
										// 合并投保人与被保人的必填项，构造出commonConfigArray
										LinkedHashMap<String, JSONObject> commonConfigMap = new LinkedHashMap<String, JSONObject>();
										JSONObject applyObject;
										JSONObject insureObject;
										int length1 = applyArray.length();
										for (int j = 0; j < length1; j++) {
											applyObject = applyArray.getJSONObject(j);
											if (applyObject.getInt("required") == 1) {
												commonConfigMap.put(applyObject.getString("key"), applyObject);
											}
										}
										length1 = insureArray.length();
										for (int j = 0; j < length1; j++) {
											insureObject = insureArray.getJSONObject(j);
											if (insureObject.getInt("required") == 1) {
												commonConfigMap.put(insureObject.getString("key"), insureObject);
											}
										}
										commonConfigArray = new JSONArray();
										for (Map.Entry<String, JSONObject> entry : commonConfigMap.entrySet()) {
											commonConfigArray.put(entry.getValue());
										}
										break;
									}
								}
							}
						}
						JSONObject beneficiaryObj = configObject.getJSONObject("beneficiary");
						beneficiaryType = beneficiaryObj.getInt("type");
						beneficiarydArray = beneficiaryObj.getJSONArray("field");

						JSONObject other_infoObj = configObject.getJSONObject("other_info");
						other_type = other_infoObj.getInt("type");
						// 获得信息，并进行列表的构造
						JSONArray apply_infoArray = dataObject.getJSONArray("apply_info");
						JSONArray insure_infoArray = dataObject.getJSONArray("insure_info");

						// The server's prefilled values become the starting policyholder and
						// insured, stored as key to string value.
						applyObj = new JSONObject();
						insureObj = new JSONObject();
						JSONObject obj;
						for (int infoIndex = 0; infoIndex < apply_infoArray.length(); infoIndex++) {
							obj = apply_infoArray.getJSONObject(infoIndex);
							applyObj.put(obj.getString("key"), obj.getString("value"));
						}
						for (int infoIndex = 0; infoIndex < insure_infoArray.length(); infoIndex++) {
							obj = insure_infoArray.getJSONObject(infoIndex);
							insureObj.put(obj.getString("key"), obj.getString("value"));
						}

						otherObject = new JSONObject();
						// restrict and the field list are read only for types 2 and 3; with type
						// 1, restrict stays 0 and renewalList stays empty.
						if (other_type == 2 || other_type == 3) {
							restrict = other_infoObj.getInt("restrict");// 约束条件
							JSONArray fieldArray = other_infoObj.getJSONArray("field");
							for (int infoIndex = 0; infoIndex < fieldArray.length(); infoIndex++) {
								obj = fieldArray.getJSONObject(infoIndex);
								if (obj.getInt("required") == 1) {
									// Entries are appended without clearing; the task runs once
									// per activity.
									renewalList.add(obj);
								}
							}
						}

						return true;
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			return false;
		}

		@Override
		protected void onPostExecute(Boolean result) {
			super.onPostExecute(result);
			// Failure shows a toast and never calls initData, so bInited stays false.
			if (result) {
				initData();
			} else {
				Toast.makeText(getApplicationContext(), "服务器出现异常", Toast.LENGTH_LONG).show();
			}
		}
	}
}
