/*
 * Shows one fund order record as a three-step progress screen for a purchase, a sale or a
 * dividend. onCreate first fills the view fields through initView. It then loads the record either
 * from the local database by order id or from a JSON string in the Intent, stores the bank and
 * fund names in fields, and passes the record to updateData. updateData picks one of three display
 * methods by fund_order_code; each one sets the title, amounts, dates, step icons, connector
 * colours and an error banner according to confirm_status. The title bar's right button cancels
 * the order after a password is entered, and a successful cancel returns RESULT_OK and closes the
 * screen.
 */
package com.obdaren.app.dzfund;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.belbelor.browser_chat.BaseActivity;
import cn.belbelor.browser_chat.R;
import cn.belbelor.browser_chat.util.API;
import cn.belbelor.browser_chat.util.LoginManager;

import com.obdaren.app.bean.ResultBean;
import com.obdaren.app.database.DBManager;
import com.obdaren.app.view.ListViewForScrollView;
import com.obdaren.app.view.UITitleBarView;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

import rx.functions.Action1;

public class MyFundInvestStateActivity extends BaseActivity {
	/**
	 * Icons for the three stages. The display methods swap their drawables between normal, pass
	 * and fail images, and the tv_step*_line_* fields are the connector lines between them.
	 */
	private ImageView step1;
	private ImageView step2;
	private ImageView step3;

	private TextView record_num;
	private TextView share_type;
	private TextView tv_fund_name;
	private TextView tv_fund_num;
	private TextView tv_card_name;

	/**
	 * Large headline value. The display methods set it as a SpannableString whose unit suffix is
	 * drawn at a smaller fixed size.
	 */
	private TextView invest_money;
	private TextView cut_day; // 购买日
	private TextView sure_day; // 确认日
	private TextView profit_day; // 收益日

	/**
	 * Confirmed-trade detail block. It is shown only for a successful purchase or sale and hidden
	 * in the other branches that touch it.
	 */
	private LinearLayout ll_detail;
	private ImageView iv_showDetail;

	private RelativeLayout rl_fiexed_money; // 定投金额
	private TextView fiexed_money;
	private TextView other_money;
	private TextView sure_money;
	private TextView sure_num;
	private TextView sure_value;
	private TextView tv_step2_line_bottom;

	private ListViewForScrollView lv_fixed_record;// 定投记录

	private UITitleBarView titleBar;

	/**
	 * Banner under the steps. Besides cancel and failure messages, shareProfit also uses it for
	 * its success message.
	 */
	private RelativeLayout mRlErrorMessage;
	private ImageView mIvError;
	private TextView mTvErrorMessage;

	private TextView step1_desc;
	private TextView step2_desc;
	private TextView step3_desc;
	private TextView tv_step1_line_bottom;
	private TextView tv_step2_line_top;
	private TextView tv_step3_line_top;

	/**
	 * Order being shown. It is set in onCreate and read later by the cancel request, so it must be
	 * filled before the right button is pressed.
	 */
	private String order_id;
	/**
	 * Names shown on screen. They default to empty strings and stay so when the lookup in onCreate
	 * throws, because the display methods read them directly.
	 */
	private String fund_name="";
	private String bankname="";

	/**
	 * Parses transfer_into_date in sellOut. A parsed value is midnight of that day, so the
	 * comparison with the current time treats today's date as already reached.
	 */
	private SimpleDateFormat mDateFormat = new SimpleDateFormat("yyyy-MM-dd");

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_fund_fiexd_invest_detail_item);
		setStatusBarColor(Color.parseColor("#51BFCE"));
		// initView must run before any data is shown, because updateData and the methods it calls
		// write to the view fields that initView assigns.
		initView();

		Intent intent = getIntent();
		// Selects the data source: 0 reads the record from the local database and 1 takes it as
		// JSON from the Intent. Any other value, including the -1 default, leaves the layout as
		// inflated.
		int comefrom = intent.getIntExtra("comefrom", -1);
		if(comefrom == 0){
			order_id = intent.getStringExtra("order_id");
			if(!order_id.isEmpty()) {
				// The record is looked up by order id together with the uid from LoginManager.
				JSONObject jsonObject = DBManager.getInstance().getFundPlanRecord(order_id, LoginManager.getInstance().getUid());
				try{
					// bank_name is read first, so if it is missing the JSONException also skips
					// fund_name, which stays empty. The record is still displayed below.
					bankname = jsonObject.getString("bank_name");
					fund_name = jsonObject.getString("fund_name");
				}catch (JSONException e){

				}
				updateData(jsonObject);
			}
		}else if(comefrom==1){
			String info = intent.getStringExtra("jsonObject");
			fund_name = intent.getStringExtra("fundName");
			// The record arrives as a JSON string; if it cannot be turned into an object, nothing
			// is displayed.
			JSONObject object = API.stringToJSONObject(info);
			if(object!=null){
				try{
					// o_id becomes the order id used for cancelling, and bid selects the bank
					// whose name is looked up locally. If o_id throws, the bank lookup is skipped
					// and bankname stays empty.
					order_id = object.getString("o_id");
					JSONObject bank = DBManager.getInstance().getBank(object.getString("bid"));
					bankname = bank.getString("bank_name");
				}catch(JSONException e){

				}
				updateData(object);
			}
		}
	}


	protected void initView() {
		titleBar = (UITitleBarView) findViewById(R.id.top);
		// The left button closes the screen, the right button starts cancelling the order, and the
		// second left button does nothing.
		titleBar.setOnToolBarClickListener(new UITitleBarView.ToolBarOnClickListener() {
			@Override
			public void leftBtnClick() {
				finish();
			}

			@Override
			public void rightBtnClick() {
				// The password view is shown from the title bar. Once input finishes, the typed
				// password and the current order_id are sent to the cancel request.
				final PyPasswordView pwd_view = new PyPasswordView(MyFundInvestStateActivity.this, getLayoutInflater());
				pwd_view.setOnFinishInput(new PyPasswordView.OnPasswordInputFinish() {
					@Override
					public void inputFinish() {
						String realPassword = pwd_view.getStrPassword();
						// Results come back through the two Action1 callbacks passed to subscribe:
						// the first receives the response bean, the second any error.
						FundManager.cancelFundOrder(realPassword,order_id).subscribe(
								new Action1<ResultBean>() {
									@Override
									public void call(ResultBean cancelFundOrderBeanResultBean) {
										// Status 1 counts as success: the caller receives
										// RESULT_OK before the screen closes. Any other status
										// shows the server's info text and leaves the screen open.
										if(1==cancelFundOrderBeanResultBean.getStatus()){
											Toast.makeText(getApplicationContext(),"操作成功",Toast.LENGTH_SHORT).show();
											MyFundInvestStateActivity.this.setResult(RESULT_OK);
											finish();
										}else{
											Toast.makeText(getApplicationContext(), cancelFundOrderBeanResultBean.getInfo(),Toast.LENGTH_SHORT).show();
										}
									}
								}, new Action1<Throwable>() {
									@Override
									public void call(Throwable throwable) {
										// Any request error shows a generic failure toast, and the
										// screen stays open.
										Toast.makeText(getApplicationContext(),"服务器请求失败",Toast.LENGTH_SHORT).show();
									}
								}
						);
					}
				});
				pwd_view.show(titleBar);
			}

			@Override
			public void leftSecondBtnClick() {

			}
		});
		record_num = (TextView) findViewById(R.id.record_num);
		share_type = (TextView) findViewById(R.id.share_type);
		tv_fund_name = (TextView) findViewById(R.id.fund_name);
		tv_fund_num = (TextView) findViewById(R.id.fund_num);
		tv_card_name = (TextView) findViewById(R.id.card_name);
		invest_money = (TextView) findViewById(R.id.invest_money);
		cut_day = (TextView) findViewById(R.id.cut_day);
		sure_day = (TextView) findViewById(R.id.sure_day);
		profit_day = (TextView) findViewById(R.id.profit_day);
		ll_detail = (LinearLayout) findViewById(R.id.ll_detail);
		rl_fiexed_money = (RelativeLayout) findViewById(R.id.rl_fiexed_money);
		fiexed_money = (TextView) findViewById(R.id.fiexed_money);
		other_money = (TextView) findViewById(R.id.other_money);
		sure_money = (TextView) findViewById(R.id.sure_money);
		sure_num = (TextView) findViewById(R.id.sure_num);
		sure_value = (TextView) findViewById(R.id.sure_value);

		step1 = (ImageView) findViewById(R.id.step1);
		step2 = (ImageView) findViewById(R.id.step2);
		step3 = (ImageView) findViewById(R.id.step3);
		tv_step1_line_bottom = (TextView) findViewById(R.id.tv_step1_line_bottom);
		tv_step2_line_top = (TextView) findViewById(R.id.tv_step2_line_top);
		tv_step2_line_bottom = (TextView) findViewById(R.id.tv_step2_line_bottom);
		tv_step3_line_top = (TextView) findViewById(R.id.tv_step3_line_top);
		// Paints the second connector gray before any record is applied, so it starts in the
		// not-reached colour even if no display method repaints it.
		tv_step2_line_top.setBackgroundColor(getResources().getColor(R.color.darkgray));// 第2个进度条是灰色的
		step1_desc = (TextView) findViewById(R.id.step1_desc);
		step2_desc = (TextView) findViewById(R.id.step2_desc);
		step3_desc = (TextView) findViewById(R.id.step3_desc);

		mRlErrorMessage = (RelativeLayout) findViewById(R.id.rl_error_message);
		mIvError = (ImageView) findViewById(R.id.iv_error);
		mTvErrorMessage = (TextView) findViewById(R.id.tv_error_message);
	}

	/**
	 * Dispatches on fund_order_code: 22 goes to showFiexedInvest, 24 or 142 to sellOut, and 143 to
	 * shareProfit. Any other code, or a missing or non-integer field, leaves the screen unfilled
	 * and raises no error.
	 */
	private void updateData(JSONObject object) {
		try {
			int fund_order_code = object.getInt("fund_order_code");
			if (fund_order_code == 22) {// 基金定投
				showFiexedInvest(object);
			} else if (fund_order_code == 24 || fund_order_code == 142) {// 卖出
				sellOut(object);
			} else if (fund_order_code == 143) {// 红利
				shareProfit(object);
			}
		} catch (JSONException e) {

		}
	}

	// 基金定投,购买
	private void showFiexedInvest(JSONObject jsonObject) {
		// Every JSON read is inside one try, so the first missing field stops the rest of the
		// screen from being filled and only prints the stack trace.
		try {
			titleBar.setTileText("定投详情");
			share_type.setVisibility(View.GONE);
			tv_card_name.setVisibility(View.VISIBLE);
			tv_step1_line_bottom.setBackgroundColor(getResources().getColor(R.color.fund_progress));
			tv_fund_name.setText(fund_name);
			tv_fund_num.setText(jsonObject.getString("fund_code"));// 基金代码
			tv_card_name.setText(bankname + " " + "(尾号" + jsonObject.getString("payment_no") + ")");//银行卡名
			record_num.setText("协议号：" + jsonObject.getString("protocol_number"));// 协议号
			invest_money.setVisibility(View.VISIBLE);
			String tradeAmount = jsonObject.getString("trade_amount");//购买金额
			// Locale.CHINA keeps '.' as the decimal separator. For example, trade_amount "1000"
			// parses to 1000.0, formats to "1000.00" and becomes "1000.00元". indexOf gives 7, so
			// the span covers only the final 元, from 7 to 8, at 24 pixels.
			String format = String.format(Locale.CHINA,"%.2f", Double.parseDouble(tradeAmount));
			String trade_amount = format+"元";
			int startIndex = trade_amount.indexOf("元");
			SpannableString spannableString = new SpannableString(trade_amount);
			spannableString.setSpan(new AbsoluteSizeSpan(24), startIndex, trade_amount.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);// 设置字体大小
			invest_money.setText(spannableString);

			// The created time fills the first step. The confirm date fills both the second and
			// third steps, since this view reads no separate arrival date.
			String order_created_on = jsonObject.getString("order_created_on");//下单时间
			String order_confirm_date = jsonObject.getString("order_confirm_date");//确认日期

			cut_day.setText(order_created_on);
			profit_day.setText(order_confirm_date);

			sure_day.setText(order_confirm_date);

			mRlErrorMessage.setVisibility(View.GONE);
			// The cancel button shows only when cancelable is non-zero. cancelable is read before
			// confirm_status, so a missing cancelable field skips all step drawing.
			if (jsonObject.getInt("cancelable") == 0) {
				titleBar.setRightBtnVisibility(false);// 不可撤单
			} else {
				titleBar.setRightBtnVisibility(true);// 可撤单
			}

			// Only 0, 2, 9 and 1 change the steps. Other values leave the icons and connectors as
			// they were before this method ran.
			int confirm_status = jsonObject.getInt("confirm_status");//02-成功,00-待确认,01-失败,09撤单

			// Pending: only the first step is marked passed, the remaining connectors stay gray,
			// and the detail block is hidden.
			if (confirm_status == 0) {
				step1.setImageResource(R.drawable.step1_pass);
				step2.setImageResource(R.drawable.step2_normal);
				step3.setImageResource(R.drawable.step3_normal);
				tv_step2_line_top.setBackgroundColor(getResources().getColor(R.color.darkgray));// 第2个进度条是灰色的
				tv_step2_line_bottom.setBackgroundColor(getResources().getColor(R.color.darkgray));// 第2个进度条是灰色的
				tv_step3_line_top.setBackgroundColor(getResources().getColor(R.color.darkgray));// 第3个进度条是灰色的

				ll_detail.setVisibility(View.GONE);// 详情隐藏
			} else if (confirm_status == 2) {// 成功
				// All three steps pass and the connectors turn the progress colour. The detail
				// block then lists the confirmed net value, amount, fee, confirmed amount and
				// share count.
				step1.setImageResource(R.drawable.step1_pass);
				step2.setImageResource(R.drawable.step2_pass);
				step3.setImageResource(R.drawable.step3_pass);
				tv_step2_line_top.setBackgroundColor(getResources().getColor(R.color.fund_progress));// 第2个进度条变绿
				tv_step2_line_bottom.setBackgroundColor(getResources().getColor(R.color.fund_progress));// 第2个进度条变绿
				tv_step3_line_top.setBackgroundColor(getResources().getColor(R.color.fund_progress));// 第3个进度条变绿

				ll_detail.setVisibility(View.VISIBLE);// 详情显示

				String order_trade_date = jsonObject.getString("order_trade_date");
				// Shortens the date shown beside the net value. A value in yyyy-MM-dd form has 10
				// characters, so substring(5) drops "yyyy-" and leaves "MM-dd". Values of six or
				// fewer characters are shown whole.
				if (order_trade_date.length() > 6) {
					sure_value.setText(jsonObject.getString("confirm_nav") + "("
							+ order_trade_date.substring(5) + ")");
				} else {
					sure_value.setText(jsonObject.getString("confirm_nav") + "("
							+ order_trade_date + ")");
				}
				// Here the amount is shown as received, not formatted to two decimals like the
				// headline.
				fiexed_money.setText(jsonObject.getString("trade_amount") + "元");// 购买金额
				other_money.setText(jsonObject.getString("fee") + "元");// 购买费用
				sure_money.setText(jsonObject.getString("success_amount") + "元");
				sure_num.setText(jsonObject.getString("success_share"));
			} else if (confirm_status == 9) {
				step1.setVisibility(View.VISIBLE);
				step1.setImageResource(R.drawable.step1_normal);
				tv_step1_line_bottom.setVisibility(View.VISIBLE);
				tv_step1_line_bottom.setBackgroundColor(getResources().getColor(R.color.darkgray));

				step2.setVisibility(View.VISIBLE);
				step2.setImageResource(R.drawable.fail);
				tv_step2_line_top.setVisibility(View.VISIBLE);
				tv_step2_line_top.setBackgroundColor(getResources().getColor(R.color.darkgray));
				tv_step2_line_bottom.setVisibility(View.GONE);
				step2_desc.setVisibility(View.VISIBLE);
				step2_desc.setText(R.string.transaction_revoke);

				sure_day.setVisibility(View.VISIBLE);
				sure_day.setText(jsonObject.getString("order_cancelled_on"));
				step3.setVisibility(View.GONE);
				tv_step3_line_top.setVisibility(View.GONE);
				step3_desc.setVisibility(View.GONE);
				profit_day.setVisibility(View.GONE);

				// The banner shows a fixed cancelled-purchase message rather than text from the
				// record.
				mRlErrorMessage.setVisibility(View.VISIBLE);// 显示错误信息
				mIvError.setVisibility(View.VISIBLE);
				mTvErrorMessage.setVisibility(View.VISIBLE);
				mTvErrorMessage.setText(R.string.buy_undo_error_message);
				ll_detail.setVisibility(View.GONE);
			} else if (confirm_status == 1) {
				step1.setVisibility(View.VISIBLE);
				step1.setImageResource(R.drawable.step1_normal);
				tv_step1_line_bottom.setVisibility(View.VISIBLE);
				tv_step1_line_bottom.setBackgroundColor(getResources().getColor(R.color.darkgray));

				step2.setVisibility(View.VISIBLE);
				step2.setImageResource(R.drawable.fail);
				tv_step2_line_top.setVisibility(View.VISIBLE);
				tv_step2_line_top.setBackgroundColor(getResources().getColor(R.color.darkgray));
				tv_step2_line_bottom.setVisibility(View.GONE);
				step2_desc.setVisibility(View.VISIBLE);
				step2_desc.setText(R.string.deduct_money_fail);
				sure_day.setVisibility(View.INVISIBLE);
				step3.setVisibility(View.GONE);
				tv_step3_line_top.setVisibility(View.GONE);
				step3_desc.setVisibility(View.GONE);
				profit_day.setVisibility(View.GONE);

				mRlErrorMessage.setVisibility(View.VISIBLE);// 显示错误信息
				mIvError.setVisibility(View.VISIBLE);
				mTvErrorMessage.setVisibility(View.VISIBLE);
				mTvErrorMessage.setText(jsonObject.getString("error_message"));
				ll_detail.setVisibility(View.GONE);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	// 定投记录--红利分红
	private void shareProfit(JSONObject jsonObject) {
		// The title, labels and first step are set outside the try, so they appear even when a
		// later JSON read fails. The cancel button is always hidden for this record type.
		titleBar.setTileText("分红记录");
		titleBar.setRightBtnVisibility(false);
		ll_detail.setVisibility(View.GONE);
		// INVISIBLE rather than GONE keeps the card row's space while no card name is shown.
		tv_card_name.setVisibility(View.INVISIBLE);// 银行卡名
		share_type.setVisibility(View.VISIBLE);
		tv_fund_name.setVisibility(View.VISIBLE);
		step1_desc.setText("权益登记");
		step2_desc.setText("分红发放");
		step3_desc.setText("分红到账");
		step1.setImageResource(R.drawable.step1_pass);
		tv_step1_line_bottom.setBackgroundColor(getResources().getColor(R.color.fund_progress));

		mRlErrorMessage.setVisibility(View.GONE);
		try {
			tv_fund_name.setText(fund_name);
			tv_fund_num.setText(jsonObject.getString("fund_code"));// 基金代码
			String order_created_on = jsonObject.getString("order_created_on");
			String order_confirm_date = jsonObject.getString("order_confirm_date");

			cut_day.setText(order_created_on);
			sure_day.setText(order_confirm_date);

			profit_day.setText(order_confirm_date);

			int confirm_status = jsonObject.getInt("confirm_status");

			// Pending: later steps stay gray. Statuses other than 0 and 2 draw no step state
			// beyond the first step set above.
			if (confirm_status == 0) {
				step2.setImageResource(R.drawable.step2_normal);
				step3.setImageResource(R.drawable.step3_normal);
				tv_step2_line_top.setBackgroundColor(getResources().getColor(R.color.darkgray));// 第2个进度条是灰色的
				tv_step2_line_bottom.setBackgroundColor(getResources().getColor(R.color.darkgray));// 第2个进度条是灰色的
				tv_step3_line_top.setBackgroundColor(getResources().getColor(R.color.darkgray));// 第3个进度条是灰色的
			} else if (confirm_status == 2) {// 成功
				// Succeeded: every step, connector, label and date is made visible and coloured,
				// and the error banner is reused to show a success message.
				step1.setVisibility(View.VISIBLE);
				step1.setImageResource(R.drawable.step1_pass);
				tv_step1_line_bottom.setVisibility(View.VISIBLE);
				tv_step1_line_bottom.setBackgroundColor(getResources().getColor(R.color.fund_progress));
				step1_desc.setVisibility(View.VISIBLE);
				cut_day.setVisibility(View.VISIBLE);

				step2.setVisibility(View.VISIBLE);
				step2.setImageResource(R.drawable.step2_pass);
				tv_step2_line_top.setVisibility(View.VISIBLE);
				tv_step2_line_top.setBackgroundColor(getResources().getColor(R.color.fund_progress));
				tv_step2_line_bottom.setVisibility(View.VISIBLE);
				tv_step2_line_bottom.setBackgroundColor(getResources().getColor(R.color.fund_progress));
				step2_desc.setVisibility(View.VISIBLE);
				sure_day.setVisibility(View.VISIBLE);

				step3.setVisibility(View.VISIBLE);
				step3.setImageResource(R.drawable.step3_pass);
				tv_step3_line_top.setVisibility(View.VISIBLE);
				tv_step3_line_top.setBackgroundColor(getResources().getColor(R.color.fund_progress));
				step3_desc.setVisibility(View.VISIBLE);
				profit_day.setVisibility(View.VISIBLE);

				mRlErrorMessage.setVisibility(View.VISIBLE);// 显示错误信息
				mIvError.setVisibility(View.VISIBLE);
				mTvErrorMessage.setVisibility(View.VISIBLE);
				if (jsonObject.getDouble("success_share") > 0) {// 红利再投资
					mTvErrorMessage.setText(R.string.share_money_sucess_message);
				} else {
					mTvErrorMessage.setText(R.string.share_money_sucess_message);
				}
			}

			// A positive success_share shows the share count with 份 and the reinvestment label;
			// zero or less shows success_amount with 元 as a cash dividend. For example,
			// success_share "12.5" becomes "12.5份" with the span from index 4 to 5. A non-numeric
			// value throws JSONException, which is caught below.
			if (jsonObject.getDouble("success_share") > 0) {// 红利再投资
				String trade_amount = jsonObject.getString("success_share")+"份";
				int startIndex = trade_amount.indexOf("份");
				SpannableString spannableString = new SpannableString(trade_amount);
				spannableString.setSpan(new AbsoluteSizeSpan(24), startIndex, trade_amount.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);// 设置字体大小
				invest_money.setText(spannableString);

				share_type.setText("红利再投资");
			} else {
				String trade_amount = jsonObject.getString("success_amount")+"元";
				int startIndex = trade_amount.indexOf("元");
				SpannableString spannableString = new SpannableString(trade_amount);
				spannableString.setSpan(new AbsoluteSizeSpan(24), startIndex, trade_amount.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);// 设置字体大小
				invest_money.setText(spannableString);
				share_type.setText("现金分红");
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	// 卖出
	private void sellOut(JSONObject jsonObject) {

		// Unlike the other display methods, this one catches every Exception, so a parse failure
		// at any step stops the rest and only prints the trace.
		titleBar.setTileText("卖出记录");

		try {
			tv_fund_name.setText(fund_name);
			tv_fund_num.setText(jsonObject.getString("fund_code"));// 基金代码

			invest_money.setVisibility(View.VISIBLE);
			// 卖出份数
			String trade_amount = jsonObject.getString("trade_share")+"份";
			int startIndex = trade_amount.indexOf("份");
			SpannableString spannableString = new SpannableString(trade_amount);
			spannableString.setSpan(new AbsoluteSizeSpan(24), startIndex, trade_amount.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);// 设置字体大小
			invest_money.setText(spannableString);

			tv_card_name.setText(bankname + " " + "(尾号" + jsonObject.getString("payment_no") + ")");//银行卡名
			share_type.setVisibility(View.GONE);

			// Relabels the last two steps for a sale; the first step label keeps its layout text.
			step2_desc.setText("卖出金额确认");
			step3_desc.setText("卖出金额到账");

			step1.setImageResource(R.drawable.step1_pass);
			tv_step1_line_bottom.setBackgroundColor(getResources().getColor(R.color.fund_progress));

			String order_created_on = jsonObject.getString("order_created_on");//下单时间
			String order_trade_date = jsonObject.getString("order_trade_date");//交易日
			String order_confirm_date = jsonObject.getString("order_confirm_date");//确认日

			cut_day.setText(order_created_on);
			sure_day.setText(order_confirm_date);

			// The third step shows when the money arrives, instead of the confirm date that the
			// purchase view uses.
			String transfer_into_date = jsonObject.getString("transfer_into_date");//到账的日期
			profit_day.setText(transfer_into_date);

			// confirm_status is read as a string here. An empty value counts as 0 (pending), and
			// text such as "09" parses to 9. A non-numeric value throws NumberFormatException,
			// which the outer handler catches, so the cancel button and steps are then left
			// undrawn.
			String str_confirm_status = jsonObject.getString("confirm_status");
			int confirm_status = 0;
			if (!TextUtils.isEmpty(str_confirm_status)) {//02-成功,00-待确认,01-失败,09撤单
				confirm_status = Integer.parseInt(str_confirm_status);
			}

			if (jsonObject.getInt("cancelable") == 0) {
				titleBar.setRightBtnVisibility(false);// 不可撤单
			} else {
				titleBar.setRightBtnVisibility(true);// 可撤单
			}

			// The error banner is hidden first; only the cancelled and failed branches show it
			// again.
			mIvError.setVisibility(View.GONE);
			mRlErrorMessage.setVisibility(View.GONE);// 默认是不显示错误信息的

			if (confirm_status == 0) {
				step2.setImageResource(R.drawable.step2_normal);
				step3.setImageResource(R.drawable.step3_normal);
				tv_step2_line_top.setBackgroundColor(getResources().getColor(R.color.darkgray));// 第2个进度条是灰色的
				tv_step2_line_bottom.setBackgroundColor(getResources().getColor(R.color.darkgray));// 第2个进度条是灰色的
				tv_step3_line_top.setBackgroundColor(getResources().getColor(R.color.darkgray));// 第3个进度条是灰色的

				ll_detail.setVisibility(View.GONE);// 详情隐藏
				mIvError.setVisibility(View.GONE);
			} else if (confirm_status == 2) {// 成功
				step2.setImageResource(R.drawable.step2_pass);
				step3.setImageResource(R.drawable.step3_pass);
				tv_step2_line_top.setBackgroundColor(getResources().getColor(R.color.fund_progress));// 第2个进度条变绿
				tv_step2_line_bottom.setBackgroundColor(getResources().getColor(R.color.fund_progress));// 第2个进度条变绿
				tv_step3_line_top.setBackgroundColor(getResources().getColor(R.color.fund_progress));// 第3个进度条变绿
				// If the arrival date is still in the future, the third step and its connectors go
				// back to gray. Because the parsed date is midnight, an arrival date equal to
				// today compares as earlier than now and stays green. An unparseable date is
				// caught here and leaves all steps green.
				try {
					Date date_transfer = mDateFormat.parse(transfer_into_date);
					Date nowDate = Calendar.getInstance().getTime();
					if (date_transfer.compareTo(nowDate) > 0) {// 到账日期晚于当前日期，尚未到账，第三步置灰
						step3.setImageResource(R.drawable.step3_normal);
						tv_step2_line_bottom.setBackgroundColor(getResources().getColor(R.color.darkgray));// 第2个进度条是灰色的
						tv_step3_line_top.setBackgroundColor(getResources().getColor(R.color.darkgray));// 第3个进度条是灰色的
					}
				} catch (Exception e) {
					e.printStackTrace();
				}

				ll_detail.setVisibility(View.VISIBLE);// 详情显示
				// The purchase amount row is hidden for a sale, while the fee, confirmed amount
				// and shares are shown.
				rl_fiexed_money.setVisibility(View.GONE);
				mIvError.setVisibility(View.GONE);

				other_money.setText(jsonObject.getString("fee") + "元");// 费用
				sure_money.setText(jsonObject.getString("success_amount") + "元");
				sure_num.setText(jsonObject.getString("success_share"));

				if (order_trade_date.length() > 5) {
					sure_value.setText(jsonObject.getString("confirm_nav") + "("
							+ order_confirm_date.substring(5) + ")");
				} else {
					sure_value.setText(jsonObject.getString("confirm_nav") + "("
							+ order_confirm_date + ")");
				}

			} else if (confirm_status == 9) {
				step1.setVisibility(View.VISIBLE);
				step1.setImageResource(R.drawable.step1_normal);
				tv_step1_line_bottom.setVisibility(View.VISIBLE);
				tv_step1_line_bottom.setBackgroundColor(getResources().getColor(R.color.darkgray));

				step2.setVisibility(View.VISIBLE);
				step2.setImageResource(R.drawable.fail);
				tv_step2_line_top.setVisibility(View.VISIBLE);
				tv_step2_line_top.setBackgroundColor(getResources().getColor(R.color.darkgray));
				tv_step2_line_bottom.setVisibility(View.GONE);
				step2_desc.setVisibility(View.VISIBLE);
				step2_desc.setText(R.string.transaction_revoke);

				sure_day.setVisibility(View.VISIBLE);
				sure_day.setText(jsonObject.getString("order_cancelled_on"));
				step3.setVisibility(View.GONE);
				tv_step3_line_top.setVisibility(View.GONE);
				step3_desc.setVisibility(View.GONE);
				profit_day.setVisibility(View.GONE);

				mRlErrorMessage.setVisibility(View.VISIBLE);// 显示错误信息
				mIvError.setVisibility(View.VISIBLE);
				mTvErrorMessage.setVisibility(View.VISIBLE);
				mTvErrorMessage.setText(R.string.sell_undo_error_message);
				ll_detail.setVisibility(View.GONE);
			} else if (confirm_status == 1) {
				step1.setVisibility(View.VISIBLE);
				step1.setImageResource(R.drawable.step1_normal);
				tv_step1_line_bottom.setVisibility(View.VISIBLE);
				tv_step1_line_bottom.setBackgroundColor(getResources().getColor(R.color.darkgray));

				step2.setVisibility(View.VISIBLE);
				step2.setImageResource(R.drawable.fail);
				tv_step2_line_top.setVisibility(View.VISIBLE);
				tv_step2_line_top.setBackgroundColor(getResources().getColor(R.color.darkgray));
				tv_step2_line_bottom.setVisibility(View.GONE);
				step2_desc.setVisibility(View.VISIBLE);
				step2_desc.setText(R.string.sell_fail);
				sure_day.setVisibility(View.INVISIBLE);
				step3.setVisibility(View.GONE);
				tv_step3_line_top.setVisibility(View.GONE);
				step3_desc.setVisibility(View.GONE);
				profit_day.setVisibility(View.GONE);

				mRlErrorMessage.setVisibility(View.VISIBLE);// 显示错误信息
				mIvError.setVisibility(View.VISIBLE);
				mTvErrorMessage.setVisibility(View.VISIBLE);
				mTvErrorMessage.setText(jsonObject.getString("error_message"));
				ll_detail.setVisibility(View.GONE);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
