/*
 * Shows the user's fund holdings as a pull-to-refresh list. A header summarizes market value,
 * pending amount and profits, and a footer holds the risk grade and account settings. initData
 * picks the layout from FundManager's account state: negative means the info update failed, 0
 * means no account, positive means an account is open. It also checks whether an investment plan
 * exists. refreshData asks FundManager for fresh data, and the result comes back as an EventBus
 * event that re-runs initData; for invested users initData starts updateTask, which reloads the
 * purchase list from the local database. check() fills a flipper with failed debits and runs the
 * risk-preference dialogs.
 */
package com.obdaren.app.dzfund;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import cn.belbelor.browser_chat.BaseActivity;
import cn.belbelor.browser_chat.BrowserActivity;
import cn.belbelor.browser_chat.FundSelectedActivity;
import cn.belbelor.browser_chat.R;
import cn.belbelor.browser_chat.util.API;
import cn.belbelor.browser_chat.util.LoginManager;
import cn.belbelor.browser_chat.util.SPUtil;
import cn.belbelor.browser_chat.util.ToastUtil;

import com.obdaren.app.account.AutoAccountActivity;
import com.obdaren.app.database.DBManager;
import com.obdaren.app.database.bean.OrderErrorBean;
import com.obdaren.app.dialog.CommonDialog;
import com.obdaren.app.dialog.FundTipDialog;
import com.obdaren.app.pullrefresh.PullToRefreshBase;
import com.obdaren.app.pullrefresh.PullToRefreshListView;
import com.obdaren.app.view.GeneralDialog;
import com.obdaren.app.view.UITitleBarView;
import com.google.gson.JsonObject;

import de.greenrobot.event.EventBus;

import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

import rx.functions.Action1;

/*
 * 我的基金列表
 * 
 */
public class MyFundActivity extends BaseActivity implements View.OnClickListener {
	private UITitleBarView topView;//上面的标题栏条
	private PullToRefreshListView lv_fund_detail;
	private ListView fund_lv;
	
	private LayoutInflater mInflater;
	private FunAdapter adapter;
	/**
	 * Written by updateTask.doInBackground on a worker thread and read back in onPostExecute on
	 * the main thread.
	 */
	private double total_amount,accumulated_profit,latest_profit,mMarketValue,mUnderwayAmount;
	private TextView tv_totalMoney,tv_last_money,tv_add_money,tv_grade,mTvUnderwayAmount;
	/**
	 * Backing list for FunAdapter. It is replaced only in onPostExecute, and item clicks index
	 * into it with a one-row offset for the header.
	 */
	private ArrayList<JSONObject> mlistKeep = new ArrayList<JSONObject>();
	private ArrayList<JSONObject> mlistEmpty = new ArrayList<JSONObject>();
	private RelativeLayout risk_grade,rl_fund_tips;
	private LinearLayout rl_startFiexd,ll_autoaccount;
	private View footView;
	private TextView tv_fiextd_state;
	private ImageView iv_empty,mIvNewYearTips;
	private Button mTvGoInvest;
	private ViewFlipper mFailMarqueeViewFlipper;//失败基金列表
	private TextView mTvRetest;//重新测试
	
	/**
	 * Request codes that onActivityResult uses to tell the launched screens apart.
	 */
	private static final int OPENACCOUNTREQUEST=1;
	private static final int RISKTESTRESULT=2;
	private static final int FUNDINVEST=3;
	private static final int AUTOACCOUNT=4;
	/**
	 * Set by the pull-down gesture and cleared by whichever update event arrives first, so the
	 * refresh indicator is closed once.
	 */
	private boolean bpullrefreshing=false;
	/**
	 * initData runs again after every successful update event. This flag lets only the first run
	 * call refreshData, which stops a loop of refresh, event, initData, refresh.
	 */
	private boolean bfirstopen=true;
	/**
	 * False until the first updateTask completes, so the auto-accounting reminder and its entry
	 * only appear from the second completed load on.
	 */
	private boolean bupdated=false;
	/**
	 * Money is shown with exactly two decimals; the rounding mode is set in initView, e.g. 3.14159
	 * gives "3.14" and 12.5 gives "12.50".
	 */
	private DecimalFormat decimalFormat=new DecimalFormat("0.00");
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragment_my_fund);
		
		initView();
		initData();
	}
	
	private void initView() {
		mInflater = getLayoutInflater();
		lv_fund_detail = (PullToRefreshListView) this.findViewById(R.id.lv_fund_detail);
		
		//基金列表头部
		View headView = mInflater.inflate(R.layout.activity_fund_listview_headview, null);
		
		// A non-empty stored alert text makes the header tip icon visible; tapping it shows that
		// text in a dialog.
		String fundData = SPUtil.getString("sp_fund_alert","");
		mIvNewYearTips = headView.findViewById(R.id.iv_new_year_tips);
		if (!TextUtils.isEmpty(fundData)){
			mIvNewYearTips.setVisibility(View.VISIBLE);
			mIvNewYearTips.setOnClickListener(v -> {
				GeneralDialog generalDialog = GeneralDialog.newInstance("",fundData,null
						,"我知道了",false,false);
				generalDialog.show(getSupportFragmentManager(),"");
				// The dialog is created with an empty title, and the title is hidden once the
				// dialog's view exists; its single confirm button only dismisses it.
				generalDialog.setOnViewCreatedListener((view,savedInstanceState)->{
					generalDialog.hideTitle();
				});
				generalDialog.setOnGeneralDialogViewClickListener(new GeneralDialog.GeneralDialogViewClickListener() {
					@Override
					public void onCancelViewClick(GeneralDialog dialog) {

					}

					@Override
					public void onConfirmViewClick(GeneralDialog dialog) {
						generalDialog.dismiss();
					}
				});
			});
		}
		
		//foot
		footView = mInflater.inflate(R.layout.activity_fund_listview_footer, null);
		// The footer stays hidden until initData confirms that an account is open.
		footView.setVisibility(View.GONE);
		
		tv_totalMoney = (TextView)headView.findViewById(R.id.totalMoney);
		tv_last_money = (TextView)headView.findViewById(R.id.tv_last_money);
		tv_add_money = (TextView)headView.findViewById(R.id.tv_add_money);
		mTvUnderwayAmount = headView.findViewById(R.id.tv_underway_amount);
		ll_autoaccount = (LinearLayout) headView.findViewById(R.id.setAutoAccount);
		ll_autoaccount.setOnClickListener(this);
		rl_fund_tips =(RelativeLayout)headView.findViewById(R.id.rl_fund_tips);
		rl_fund_tips.setOnClickListener(this);
		tv_grade = (TextView)footView.findViewById(R.id.tv_grade);
		risk_grade = (RelativeLayout)footView.findViewById(R.id.risk_grade);
		mTvRetest = footView.findViewById(R.id.tv_retest);
		rl_startFiexd = (LinearLayout)findViewById(R.id.rl_startFiexd);
		tv_fiextd_state = (TextView)findViewById(R.id.tv_fiextd_state);
		iv_empty = (ImageView)findViewById(R.id.iv_empty);
		mTvGoInvest = findViewById(R.id.tv_go_vest);
		mFailMarqueeViewFlipper = findViewById(R.id.marquee_viewFlipper);
		
		
		mTvGoInvest.setOnClickListener(v -> FundSelectedActivity.actionActivity(this));
		tv_fiextd_state.setOnClickListener(this);
		footView.findViewById(R.id.rl_card_manager).setOnClickListener(this);
		footView.findViewById(R.id.rl_update_password).setOnClickListener(this);
		footView.findViewById(R.id.rl_reset_password).setOnClickListener(this);
		risk_grade.setOnClickListener(this);
		
		// The actual ListView sits inside the pull-to-refresh wrapper. Header and footer are added
		// before setAdapter, which older ListView versions require.
		fund_lv = lv_fund_detail.getRefreshableView();
		fund_lv.setVerticalScrollBarEnabled(false);
		fund_lv.setDividerHeight(0);
		fund_lv.setDivider(null);
		lv_fund_detail.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				bpullrefreshing=true;
				refreshData();
			}
			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				
			}
		});
		fund_lv.addHeaderView(headView);
		fund_lv.addFooterView(footView);
		adapter = new FunAdapter();
		fund_lv.setAdapter(adapter);
		// A transparent selector removes the pressed-row highlight.
		fund_lv.setSelector(new ColorDrawable(0x00000000));
		fund_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// Position 0 is the header, and the footer sits at size+1, so only positions
				// 1..size are fund rows. With 3 funds, tapping position 2 opens mlistKeep index 1.
				if(position>0&&position<=mlistKeep.size())
				{
					try {
						JSONObject obj = mlistKeep.get(position-1);
						Intent i = new Intent(MyFundActivity.this,MyFundDetailActivity.class);
						i.putExtra("fund_id",obj.getString("fund_id"));
						startActivity(i);
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
		});
		
		topView = (UITitleBarView) this.findViewById(R.id.top);
		topView.setOnToolBarClickListener(new UITitleBarView.ToolBarOnClickListener() {
			@Override
			public void rightBtnClick() {
				Intent intent=new Intent(MyFundActivity.this, MyFundAccountActivity.class);
				startActivity(intent);
			}
			
			@Override
			public void leftBtnClick() {
				finish();
			}

			@Override
			public void leftSecondBtnClick() {
				
			}
		});
		// HALF_UP makes a trailing 5 round away from zero instead of the default half-even.
		decimalFormat.setRoundingMode(RoundingMode.HALF_UP);
		rl_startFiexd.setVisibility(View.GONE);
		// Registered before initData calls refreshData, so the result events that refresh posts
		// can reach this activity; unregistered in finish or onDestroy.
		EventBus.getDefault().register(this);
	}
	
	/**
	 * Runs once at startup and again after each successful update event, so every branch sets the
	 * visibility of each view it relies on. Only the invested branch reloads the list through
	 * updateData.
	 */
	private void initData() {
		int i = FundManager.getInstance().isAccount();
		if(i<0)
		{
			topView.setRightBtnVisibility(false);
			Toast.makeText(getApplicationContext(),"更新用户基础信息失败",Toast.LENGTH_SHORT).show();
		}
		else if(i==0)//未开户
		{	
			footView.setVisibility(View.GONE);
			lv_fund_detail.setPullRefreshEnabled(false);
			tv_totalMoney.setTextColor(getResources().getColor(R.color.darkgray));
			tv_last_money.setTextColor(getResources().getColor(R.color.darkgray));
			tv_add_money.setTextColor(getResources().getColor(R.color.darkgray));
			rl_startFiexd.setVisibility(View.VISIBLE);
			iv_empty.setImageResource(R.drawable.fundunopen);
			tv_fiextd_state.setText(R.string.fund_open);
			topView.setRightBtnVisibility(false);
			rl_startFiexd.setVisibility(View.VISIBLE);
			mTvGoInvest.setVisibility(View.GONE);
			mFailMarqueeViewFlipper.setVisibility(View.GONE);
		}
		else//已开户
		{
			if(FundManager.getInstance().isInvested())//已定投
			{
				topView.setRightBtnVisibility(true);
				rl_startFiexd.setVisibility(View.GONE);
				mTvGoInvest.setVisibility(View.VISIBLE);
				lv_fund_detail.setPullRefreshEnabled(true);
				rl_startFiexd.setVisibility(View.GONE);
				footView.setVisibility(View.VISIBLE);
				updateData();
			}
			else//未定投
			{
				footView.setVisibility(View.VISIBLE);
				lv_fund_detail.setPullRefreshEnabled(true);
				iv_empty.setVisibility(View.GONE);
				rl_startFiexd.setVisibility(View.VISIBLE);
				tv_fiextd_state.setText("开始定投");
				tv_grade.setText(FundManager.getInstance().getRisk_grade_desc());
				// A value of 0 for is_test_new shows the retest link and blanks the grade text.
				if(FundManager.getInstance().getIs_test_new() == 0){
					mTvRetest.setVisibility(View.VISIBLE);
					tv_grade.setText("");
				}
				topView.setRightBtnVisibility(true);
				rl_startFiexd.setVisibility(View.GONE);
				mTvGoInvest.setVisibility(View.VISIBLE);
				mFailMarqueeViewFlipper.setVisibility(View.GONE);
			}
		}
		/** 风险测评 弹框，一天内不再弹出 */
		if(System.currentTimeMillis() - SPUtil.getLong("retest_popup_time",0) > 86400000){ // 24*3600*1000
			SPUtil.SaveOrUpdate("retest_popup_time",System.currentTimeMillis());
			FundTipDialog dialog = FundTipDialog.newInstance();
			dialog.show(getSupportFragmentManager(),FundTipDialog.class.getSimpleName());
		}
		if(bfirstopen)
		{
			bfirstopen=false;
			refreshData();
		}
	}
	/**
	 * Footer rows, the header tip and the auto-accounting entry all route here by view id.
	 */
	@Override
	public void onClick(View v) {
		switch(v.getId())
		{
		case R.id.tv_fiextd_state:
			// With no account this opens account creation. With an account but risk grade 0 it
			// starts the risk test, and with a grade above 0 it opens fund selection; any other
			// account state does nothing.
			int i = FundManager.getInstance().isAccount();
			if(i==0)
			{
				Intent intent = new Intent(MyFundActivity.this, OpenAccountInfoActivity.class);
				intent.putExtra("fromMyFund",1);
	 			startActivityForResult(intent,OPENACCOUNTREQUEST);
			}
			else if(i==1 && FundManager.getInstance().getRisk_grade()==0)
			{
				getTest();
			}
			else if(i==1 && FundManager.getInstance().getRisk_grade()>0)
			{
				Intent intent = new Intent(MyFundActivity.this,FundSelectedActivity.class);
				startActivity(intent);
			}

			break;
		case R.id.rl_card_manager:
			Intent intent = new Intent(MyFundActivity.this,BankCardManagerActivity.class);
			startActivity(intent);
			break;
		case R.id.risk_grade:
			// When is_test_new is 1 a grade already exists, so the user confirms before retesting;
			// otherwise the test opens at once.
			if( FundManager.getInstance().getIs_test_new() == 1){
				CommonDialog dialog = new CommonDialog(this);
				dialog.setTitle("提示");
				dialog.setMessage("您当前的风险等级为"+FundManager.getInstance().getRisk_grade_desc()+
						",确定要\n重新测试吗");
				dialog.setListener(new CommonDialog.CommonDialogInterface() {

					@Override
					public void onOK() {
						getTest();
					}

					@Override
					public void onCancel() {
					}
				});
				dialog.show();
			}else{
				getTest();
			}

			break;
		case R.id.rl_update_password:
			Intent intent1 = new Intent(MyFundActivity.this,ResetUpdatePayPasswordActivity.class);
			intent1.putExtra("info","update");
			startActivity(intent1);
			break;
		case R.id.rl_reset_password:
			Intent intent2 = new Intent(MyFundActivity.this,ResetUpdatePayPasswordActivity.class);
			intent2.putExtra("info","reset");
			startActivity(intent2);
			break;
		case R.id.setAutoAccount:
			Intent intent3=new Intent(MyFundActivity.this, AutoAccountActivity.class);
			startActivityForResult(intent3, AUTOACCOUNT);
			break;
		case R.id.rl_fund_tips:
            FundTipDialog.newInstance().show(getSupportFragmentManager(),FundTipDialog.class.getSimpleName());
		default:
			break;
		}
	}
	
	
	
	/**
	 * Rows come straight from mlistKeep; getItem returns null, so callers read mlistKeep directly,
	 * as the item click does.
	 */
	private class FunAdapter extends BaseAdapter{
		@Override
		public int getCount() {
			return mlistKeep.size();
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
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder_Fun vh_m;
			// Row views are recycled through the ViewHolder kept in the tag, so each bind must
			// reset visibility and colors.
			if(convertView==null)
			{
				vh_m = new ViewHolder_Fun();
				convertView = mInflater.inflate(R.layout.item_fund_detail , null);
				vh_m.fund_name = (TextView)convertView.findViewById(R.id.fund_name);
				vh_m.fund_num = (TextView)convertView.findViewById(R.id.fund_num); 
				vh_m.tv_total_money = (TextView)convertView.findViewById(R.id.tv_total_money);
				vh_m.tv_last_money = (TextView)convertView.findViewById(R.id.tv_last_money);
				vh_m.tv_add_money = (TextView)convertView.findViewById(R.id.tv_add_money);
				vh_m.tvDividendsTime = (TextView)convertView.findViewById(R.id.tv_dividends_time);

				convertView.setTag(vh_m);
			}
			else
				vh_m = (ViewHolder_Fun) convertView.getTag();
			
			// Any missing key throws JSONException, which is caught below and stops binding the
			// remaining fields of that row.
			try {
				JSONObject obj = mlistKeep.get(position);
				vh_m.fund_name.setText(obj.getString("fund_name"));
				vh_m.fund_num.setText(obj.getString("fund_code"));
				vh_m.tv_total_money.setText(decimalFormat.format(obj.getDouble("total_amount")));
				String timedv = obj.getString("dividends_time");
				// Both "0" and an empty string hide the dividend label.
				if(timedv==null||timedv.equals("0")||timedv.equals(""))
				{
					vh_m.tvDividendsTime.setVisibility(View.GONE);
				}
				else
				{
					vh_m.tvDividendsTime.setVisibility(View.VISIBLE);
					vh_m.tvDividendsTime.setText(timedv);
				}
				// An empty profit string shows "0" in grey. Otherwise a negative value keeps its
				// minus sign, a positive value gets "+" (1.5 becomes "+1.50"), and zero is grey.
				if(obj.getString("latest_profit").equals(""))
				{
					vh_m.tv_last_money.setTextColor(Color.parseColor("#c3c3c3"));
					vh_m.tv_last_money.setText("0");
				}
				else
				{
					double profit = obj.getDouble("latest_profit");  
					if(profit<0)
					{
						vh_m.tv_last_money.setText(decimalFormat.format(profit));
						vh_m.tv_last_money.setTextColor(Color.parseColor("#08b071"));
					}
					else if(profit>0)
					{
						vh_m.tv_last_money.setText("+"+decimalFormat.format(profit));
						vh_m.tv_last_money.setTextColor(Color.parseColor("#fa514a"));
					}
					else
					{
						vh_m.tv_last_money.setText(decimalFormat.format(profit));
						vh_m.tv_last_money.setTextColor(Color.parseColor("#c3c3c3"));
					}
				}
				// Accumulated profit follows the same empty/negative/positive/zero rules as latest
				// profit.
				if(obj.getString("accumulated_profit").equals(""))
				{
					vh_m.tv_add_money.setTextColor(Color.parseColor("#c3c3c3"));
					vh_m.tv_add_money.setText("0");
				}
				else
				{
					double profit = obj.getDouble("accumulated_profit");
					if(profit<0)
					{
						vh_m.tv_add_money.setText(decimalFormat.format(profit));
						vh_m.tv_add_money.setTextColor(Color.parseColor("#08b071"));
					}
					else if(profit>0)
					{
						vh_m.tv_add_money.setText("+"+decimalFormat.format(profit));
						vh_m.tv_add_money.setTextColor(Color.parseColor("#fa514a"));
					}
					else
					{
						vh_m.tv_add_money.setText(decimalFormat.format(profit));
						vh_m.tv_add_money.setTextColor(Color.parseColor("#c3c3c3"));
					}
				}
					
				
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return convertView;
		}
		class ViewHolder_Fun{
			TextView fund_name,fund_num,tv_total_money,tv_last_money,tv_add_money,tvDividendsTime;
		}
		
	}
	/**
	 * The most recent load, which updateData cancels when it is still running.
	 */
	private updateTask task;
	/**
	 * Reads the current user's purchase list from the local database and snapshots FundManager's
	 * totals off the main thread. It then applies both to the list and header on the main thread.
	 */
	private class updateTask extends AsyncTask<Void, Void, ArrayList<JSONObject>> {
		@Override
		protected ArrayList<JSONObject> doInBackground(Void... params) {
			ArrayList<JSONObject> mlist = DBManager.getInstance().getFundPurchaseList(LoginManager.getInstance().getUid());
			total_amount = FundManager.getInstance().getTotal_amount();
			accumulated_profit = FundManager.getInstance().getAccumulated_profit();
			latest_profit = FundManager.getInstance().getLatest_profit();
			mMarketValue = FundManager.getInstance().getmMarketValue();
			mUnderwayAmount = FundManager.getInstance().getmUnderwayAmount();
			return mlist;
		}
		protected void onPostExecute(ArrayList<JSONObject> list) {
			// The list is cleared and refilled in place because the adapter reads this same
			// object; notifyDataSetChanged follows so the ListView redraws.
			mlistKeep.clear();

			mlistKeep.addAll(list);
			adapter.notifyDataSetChanged();
			
			// The header total shows mMarketValue.
			tv_totalMoney.setText(decimalFormat.format(mMarketValue));
			// A pending amount of 1234.5 renders as "待确认金额: 1234.50元"; Locale.CHINA fixes the
			// decimal separator.
			mTvUnderwayAmount.setText(String.format(Locale.CHINA,"待确认金额: %.2f元",mUnderwayAmount));
			tv_grade.setText(FundManager.getInstance().getRisk_grade_desc());
			if(FundManager.getInstance().getIs_test_new() == 0){
				mTvRetest.setVisibility(View.VISIBLE);
				tv_grade.setText("");
			}
			// A zero header profit uses the positive color, unlike the rows, which use grey for
			// zero.
			if(accumulated_profit<0){
				tv_add_money.setText(decimalFormat.format(accumulated_profit));
				tv_add_money.setTextColor(Color.parseColor("#08b071"));
			}else if(accumulated_profit>0){
				tv_add_money.setText("+"+decimalFormat.format(accumulated_profit));
				tv_add_money.setTextColor(Color.parseColor("#fa514a"));
			}else{
				tv_add_money.setText(decimalFormat.format(accumulated_profit));
				tv_add_money.setTextColor(Color.parseColor("#fa514a"));
			}
			if(latest_profit<0){
				tv_last_money.setText(decimalFormat.format(latest_profit));
				tv_last_money.setTextColor(Color.parseColor("#08b071"));
			}else if(latest_profit>0){
				tv_last_money.setText("+"+decimalFormat.format(latest_profit));
				tv_last_money.setTextColor(Color.parseColor("#fa514a"));
			}else{
				tv_last_money.setText(decimalFormat.format(latest_profit));
				tv_last_money.setTextColor(Color.parseColor("#fa514a"));
			}
			
			
			// The reminder shows at most three times in total, because the stored counter is
			// incremented on each show. For example, at times=2 it shows and saves 3, then never
			// again. It also requires a completed earlier load, auto-accounting off and an
			// existing plan.
			int times=SPUtil.getInt("fundautoaccountremind",0);
			boolean bautoaccount=SPUtil.getInt("open_fundautoaccount",0)==1?true:false;
			if(times<3&&bupdated&&!bautoaccount&&FundManager.getInstance().isInvested())
			{
				SPUtil.SaveOrUpdate("fundautoaccountremind",times+1);
				CommonDialog dialog = new CommonDialog(MyFundActivity.this);
				dialog.setMessage("多赚基金已经实现自动记账啦\n以后可以在账本查看定投基金啦!");
				dialog.setOkButtonText("马上尝试");
				dialog.setListener(new CommonDialog.CommonDialogInterface() {
					@Override
					public void onOK() {
						Intent intent=new Intent(MyFundActivity.this, AutoAccountActivity.class);
						startActivityForResult(intent, AUTOACCOUNT);
					}
					@Override
					public void onCancel() {
					}
				});
				dialog.show();
			}
			// The entry uses the same conditions as the reminder but no counter, so it stays
			// visible until auto-accounting is switched on.
			if(bupdated&&!bautoaccount&&FundManager.getInstance().isInvested())
				ll_autoaccount.setVisibility(View.VISIBLE);
			else
				ll_autoaccount.setVisibility(View.GONE);
			// Set after the first completion; the first load after opening never shows the
			// reminder.
			bupdated=true;
			
		}
	}

	private void updateData()
	{
		// cancel a load still in progress before starting a new one
		if(task!=null&&task.getStatus()!=AsyncTask.Status.FINISHED)
		{
			try {
				// cancel(true) interrupts the worker, and a cancelled AsyncTask skips
				// onPostExecute, so a stale list cannot overwrite the newer one.
				task.cancel(true);
			} catch (Exception e) {
			}
		}
		task = new updateTask();
		task.execute();
	}
	
	/**
	 * With no account, or a failed account check, this refreshes user info; with an account it
	 * refreshes the fund list. Each request answers with an event handled in onEventMainThread.
	 */
	public void refreshData()
	{
		int i = FundManager.getInstance().isAccount();
		if(i<=0)
		{
			FundManager.getInstance().updateUserInfo();
		}
		else if (i>0)
		{
			FundManager.getInstance().updateFundList(null);
		}
		check();
	}

	/**
	 * Runs only for invested users. It rebuilds the failed-debit flipper, then checks whether
	 * existing plans fit the user's current risk grade.
	 */
	private void check() {
		if(FundManager.getInstance().isInvested()){
			FundManager.getInstance().getOrderErrorList()
					.subscribe(orderErrorBeanList -> {
						int size = orderErrorBeanList.size();
						// No failures hides the flipper. One failure shows it without flipping,
						// and two or more make it rotate through the entries.
						if(size < 1){
							mFailMarqueeViewFlipper.setVisibility(View.GONE);
						}else {
							if (size == 1) {
								mFailMarqueeViewFlipper.setVisibility(View.VISIBLE);
								mFailMarqueeViewFlipper.stopFlipping();
							} else {
								mFailMarqueeViewFlipper.setVisibility(View.VISIBLE);
								mFailMarqueeViewFlipper.startFlipping();
							}
						}
						// The views are cleared before rebuilding, so repeated checks do not
						// duplicate entries.
						mFailMarqueeViewFlipper.removeAllViews();
						for (OrderErrorBean orderErrorBean : orderErrorBeanList) {
							View view = View.inflate(this,R.layout.item_fail_marquee,null);
							TextView textView = view.findViewById(R.id.tv_fail_message);
							String tradeDate = orderErrorBean.getOrderTradeDate();
							String fundName = orderErrorBean.getFundName();
							// Names longer than 10 characters are cut to their first 9, e.g. a
							// 12-character name keeps 9.
							if(fundName.length() > 10) {
								fundName = fundName.substring(0, 9);
							}
							textView.setText(tradeDate + fundName + ",扣款失败");
							mFailMarqueeViewFlipper.addView(view);
							// Tapping opens that plan's detail screen with the plan id and fund
							// code as strings, and removes the entry from the flipper.
							view.setOnClickListener(v->{
								Intent intent = new Intent(this, MyFundInvestDetailActivity.class);
								intent.putExtra("purchase_id",""+orderErrorBean.getInvestPlanId());
								intent.putExtra("fund_id",""+orderErrorBean.getFundCode());
								startActivity(intent);
								mFailMarqueeViewFlipper.removeView(view);
							});
						}
					},throwable -> {
						throwable.printStackTrace();
					},()->{
					});


			//重新测评提示
			if(FundManager.getInstance().getIs_test_new() != 0){
				FundManager.getInstance().getFundNoConform().subscribe(new Action1<JsonObject>() {
					@Override
					public void call(JsonObject jsonObject) {
						// Any status other than 1 is ignored with no message.
						if(jsonObject.get("status").getAsInt() != 1)
							;
						else{

							JsonObject data = jsonObject.get("data").getAsJsonObject();
							// For a grade of 1 the dialog's cancel button pauses the plans and its
							// confirm button reopens the risk test. This dialog has no time limit,
							// unlike the branch below.
							if(data.get("risk_grade").getAsInt()==1){//不符合风险测评，不给定投
								GeneralDialog dialog = GeneralDialog.newInstance("您定投的基金超过您的风险偏好"
										, "非常抱歉，您是【保守型】用户，只能购买低风险基金产品。请重新测评确定是否适合购买。"
										, "暂停定投", "重新测评", false, false);
								dialog.setOnGeneralDialogViewClickListener(new GeneralDialog.GeneralDialogViewClickListener() {
									@Override
									public void onCancelViewClick(GeneralDialog gdialog) {
										// On status 1 the server's copywriting is shown in a
										// single-button dialog; otherwise the server's info text
										// is toasted. A request error toasts a network message.
										FundManager.postFundNoConformPause().subscribe(new Action1<JsonObject>() {
											@Override
											public void call(JsonObject jsonObject) {
												if(jsonObject.get("status").getAsInt() == 1){
													CommonDialog dialog1 = new CommonDialog(MyFundActivity.this);
													dialog1.setMessage(jsonObject.getAsJsonObject("data").get("copywriting").getAsString());
													dialog1.setCancelButtonGone();
													dialog1.setOkButtonText("我知道了");
													dialog1.show();
												}else
													ToastUtil.showShort(jsonObject.get("info").getAsString());
											}
										}, new Action1<Throwable>() {
											@Override
											public void call(Throwable throwable) {
												ToastUtil.showShort("请求失败，请检查网络");
											}
										});
										dialog.dismiss();
									}

									@Override
									public void onConfirmViewClick(GeneralDialog gdialog) {
										dialog.dismiss();
										getTest();
									}
								});
								dialog.show(getSupportFragmentManager(),"dialog");
							} else if(!data.get("copywriting").getAsString().isEmpty()){//符合风险测评但超过偏好
								if(System.currentTimeMillis() - SPUtil.getLong("remind_popup_time",0) > 259200000){//提示三天后再弹框
									SPUtil.SaveOrUpdate("remind_popup_time",System.currentTimeMillis());
									GeneralDialog dialog = GeneralDialog.newInstance("您定投的基金超过您的风险偏好"
											, data.get("copywriting").getAsString()
											, "暂停定投", "继续定投", false, false);
									dialog.setOnGeneralDialogViewClickListener(new GeneralDialog.GeneralDialogViewClickListener() {
										@Override
										public void onCancelViewClick(GeneralDialog gdialog) {
											FundManager.postFundNoConformPause().subscribe(new Action1<JsonObject>() {
												@Override
												public void call(JsonObject jsonObject) {
													if(jsonObject.get("status").getAsInt() == 1){
														CommonDialog dialog1 = new CommonDialog(MyFundActivity.this);
														dialog1.setMessage(jsonObject.getAsJsonObject("data").get("copywriting").getAsString());
														dialog1.setCancelButtonGone();
														dialog1.setOkButtonText("我知道了");
														dialog1.show();
													}else
														ToastUtil.showShort(jsonObject.get("info").getAsString());
												}
											}, new Action1<Throwable>() {
												@Override
												public void call(Throwable throwable) {
													ToastUtil.showShort("请求失败，请检查网络");
												}
											});
											dialog.dismiss();
										}

										// Continuing sends no request; it only shows a reminder to
										// keep enough money on the card for the debit day.
										@Override
										public void onConfirmViewClick(GeneralDialog gdialog) {
											CommonDialog dialog1 = new CommonDialog(MyFundActivity.this);
											dialog1.setMessage("定投计划继续有效，请注意扣款日保障银行卡中有足够的资金，以免扣款失败。");
											dialog1.setCancelButtonGone();
											dialog1.setOkButtonText("我知道了");
											dialog1.show();
											dialog.dismiss();
										}
									});
									dialog.show(getSupportFragmentManager(),"dialog");
								}
							}
						}
					}
				}, new Action1<Throwable>() {
					// Errors from the conformity query are ignored.
					@Override
					public void call(Throwable throwable) {

					}
				});
			}
		}

	}
	
	/**
	 * Chains the account flow: after an account opens, user info is refreshed and the risk
	 * assessment page opens with RISKTESTRESULT as its request code.
	 */
	@Override
	protected void onActivityResult(int requestCode,int resultCode,Intent data){
		super.onActivityResult(requestCode, resultCode, data);
		if(requestCode==OPENACCOUNTREQUEST && resultCode==RESULT_OK){
			//开户完后，获取用户信息
			FundManager.getInstance().updateUserInfo();
			//进入测评页面
			Intent intent = new Intent(this, BrowserActivity.class);
			// SINGLE_TOP reuses the browser activity when it is already on top instead of stacking
			// another copy.
			intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
			intent.putExtra("openNewPage",API.FUND_ROOT_NEW + "Fund/fundym/risk_assessment");
			startActivityForResult(intent,RISKTESTRESULT);
		}else if(requestCode==RISKTESTRESULT){
			//做完测评
			if(resultCode == RESULT_OK){
				tv_grade.setText(FundManager.getInstance().getRisk_grade_desc());
				if(mTvRetest.getVisibility()==View.VISIBLE){
					mTvRetest.setVisibility(View.GONE);
				}
			}

			// 执行检测风险测评是否符合，及失败提醒
			check();
		}else if(requestCode==FUNDINVEST&&resultCode==RESULT_OK){//设置定投
			FundManager.getInstance().updateFundList(null);
		}else if(requestCode==AUTOACCOUNT)
		{
			boolean bautoaccount=SPUtil.getInt("open_fundautoaccount",0)==1?true:false;
			if(bupdated&&!bautoaccount&&FundManager.getInstance().isInvested())
				ll_autoaccount.setVisibility(View.VISIBLE);
			else
				ll_autoaccount.setVisibility(View.GONE);
		}
	}

	/**
	 * Opens the newer risk assessment page in BrowserActivity; its result returns to the
	 * RISKTESTRESULT branch of onActivityResult.
	 */
	private void getTest(){
		Intent intent2 = new Intent(this, BrowserActivity.class);
		intent2.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		intent2.putExtra("openNewPage",API.FUND_ROOT_NEW + "Fund/fundym/risk_assessment_new"
			+"/source/risk_know_back");
		startActivityForResult(intent2,RISKTESTRESULT);
	}

	/**
	 * This EventBus method name delivers events on the main thread. A result above 0 stamps the
	 * update label and re-runs initData, and bfirstopen stops that from requesting again.
	 */
	public void onEventMainThread(UpdateFundUserResult result) {
		if(bpullrefreshing)
		{
			bpullrefreshing=false;
			lv_fund_detail.onPullDownRefreshComplete();
		}
		int i = result.getUpdateResult();
		if(i>0)
		{
			lv_fund_detail.setLastUpdatedLabel(API.getLastUpdateTime());
			initData();
		}
		else
			Toast.makeText(getApplicationContext(),"更新用户基础信息失败",Toast.LENGTH_SHORT).show();
	}
	/**
	 * Same handling as the user-info event but for fund-list updates, with its own failure toast.
	 */
	public void onEventMainThread(UpdateFundListResult result) {
		if(bpullrefreshing)
		{
			bpullrefreshing=false;
			lv_fund_detail.onPullDownRefreshComplete();
		}
		int i = result.getUpdateResult();
		if(i>0)
		{
			lv_fund_detail.setLastUpdatedLabel(API.getLastUpdateTime());
			initData();
		}
		else
			Toast.makeText(getApplicationContext(),"更新基金列表失败",Toast.LENGTH_SHORT).show();
	}
	@Override
	public void finish() {
		// Unregistered as soon as the activity finishes, so no later event touches views that are
		// being torn down.
		EventBus.getDefault().unregister(this);
		super.finish();
	}
	@Override
	protected void onDestroy() {
		// The isRegistered check skips unregistering when finish has already done it.
		if(EventBus.getDefault().isRegistered(this))
			EventBus.getDefault().unregister(this);
		super.onDestroy();
	}
}
