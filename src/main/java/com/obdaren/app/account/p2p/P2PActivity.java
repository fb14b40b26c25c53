/*
 * Shows one user's peer-to-peer lending portfolio: header totals, a pie chart of each platform's
 * share of outstanding money, and a swipeable list of platforms. updateTask reads the statistics
 * from the local database off the main thread, then fills the header and rebuilds the shared lists
 * showReceived (all platforms) and notShowReceived (only those with money still due).
 * P2PXiangQingAdapter shows one of those lists through mData. The Handler draws the chart at most
 * once every two seconds. On the first load with fund records it also starts a server sync, which
 * reloads the data again. Deletes, edits in child screens and search text all lead back to
 * updateData or to a rebuild of mData.
 */
package com.obdaren.app.account.p2p;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.belbelor.browser_chat.BaseActivity;
import cn.belbelor.browser_chat.BrowserActivity;
import cn.belbelor.browser_chat.R;
import cn.belbelor.browser_chat.util.LoginManager;
import cn.belbelor.browser_chat.util.P2pPlatformItem;
import cn.belbelor.browser_chat.util.SPUtil;

import com.obdaren.app.account.AutoAccountActivity;
import com.obdaren.app.api.NewSyncController;
import com.obdaren.app.api.RetrofitHelper;
import com.obdaren.app.bean.SyncOtherComInfo;
import com.obdaren.app.database.DBManager;
import com.obdaren.app.dialog.CommonDialog;
import com.obdaren.app.view.ExplainWindow;
import com.obdaren.app.view.UITitleBarView;
import com.obdaren.app.view.slideListview.SlideBaseAdapter;
import com.obdaren.app.view.slideListview.SlideListView;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.github.mikephil.charting.utils.ColorTemplate;
import com.github.mikephil.charting.utils.Highlight;
import com.github.mikephil.charting.utils.PercentFormatter;
import com.pinyinsearch.model.PinyinSearchUnit;
import com.pinyinsearch.util.PinyinUtil;
import com.pinyinsearch.util.QwertyUtil;
import com.umeng.analytics.MobclickAgent;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class P2PActivity extends BaseActivity implements OnChartValueSelectedListener,TextWatcher{

	/**
	 * Request code for the account editor and the platform details screen; a RESULT_OK from either
	 * reloads the data and marks the result for the caller.
	 */
	private static final int INVEST_CHANGED = 1;
	private  static final int SHARE_RESULT = 2;
	private static final int AUTOACCOUNT_REQUESTCODE = 3;
	private LayoutInflater mInflater;
	private ImageView exchangeicon;
	private SlideListView p2p_lv;
	private P2PXiangQingAdapter adapter;

	private TextView indueTotal;
	private TextView totalrate;
	private TextView bidreward;

	private double totalInDue;
	private double avgRate;
	private double realRate;
	private double totalInDueReward = 0;
	private int ptopfundCount = 0;
	private int platformCount;
	private int investCount;	
	private double totalInDueProfit ;
	private double totalInDueMoney ;
	private double totalReceivedProfit = 0;
	/**
	 * Set after any local change so that finish() returns RESULT_OK and the caller can reload.
	 */
	private boolean bChanged = false;
	/**
	 * While true, the next finished load with ptopfundCount above zero schedules one REFRESH_DATA
	 * server sync; it is cleared when that happens.
	 */
	private boolean bFirstOpen = true;
	private ArrayList<String> mCharXvals = new ArrayList<String>();  
	private ArrayList<Entry> mCharYvals = new ArrayList<Entry>(); 
	private PieChart mChart;

	private TextView textInfo;
	private TextView nRealRate;
	private DecimalFormat mDecimalFormat = new DecimalFormat("0.00"); 
	private SearchListTask curSearchTask;
	private updateTask task;
	private TextView nIndueMoney;
	private TextView nIndueInterest;
	private TextView nIndueReward;
	private TextView nTotalIncome;
	private TextView nTotalReceivedInterest;
	private TextView nRedrewardCash;
	private TextView platformcount,investcount;
	private LinearLayout searchLayout;
	private EditText input_search_query;
	//刷新图表的间隔时间是2秒
	private long time = 0;
	/**
	 * Chooses which list the adapter shows: all platforms when true, only those with money still
	 * due when false.
	 */
	private boolean isShowReceived = false;
	private double totalReceivedReward = 0;
	private double totalRedReward = 0;
	/**
	 * Header display mode toggled by onRateLayoutBtn: 1 shows received amounts over 100000 in
	 * units of 10000, 0 shows every amount in full.
	 */
	private int nChangeLayoutCount = 1;

	/**
	 * Backing list of the adapter; it is refilled from showReceived, notShowReceived or filterList
	 * and never holds the header or footer.
	 */
	private ArrayList<P2pPlatformItem> mData = new ArrayList<P2pPlatformItem>();
	private ArrayList<P2pPlatformItem> showReceived = new ArrayList<P2pPlatformItem>();
	private ArrayList<P2pPlatformItem> notShowReceived = new ArrayList<P2pPlatformItem>();
	private ArrayList<P2pPlatformItem> filterList = new ArrayList<P2pPlatformItem>(); 
	public static final String mPageName = "P2PActivity";
	/**
	 * Message codes for mhandler only; they share values with the request codes above but are
	 * never mixed with them.
	 */
	private final int DRAW_CHART = 1;
    private final int REFRESH_DATA = 2;
    /**
     * Runs on the main thread, so the chart is drawn and the sync is started there even when the
     * message is delayed.
     */
    private Handler mhandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
        	if (msg.what == DRAW_CHART) {
        		drawChart();
			}
        	else if (msg.what == REFRESH_DATA) {
				refreshData();
			}        	
        }
    };

	/**
	 * Builds the views and starts the first load. While the stored "ptoppage" value is below 120,
	 * a full-screen dialog is shown once and 120 is saved, so later launches skip it.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.p2pxiangxi);
		setStatusBarColor(getResources().getColor(R.color.obdaren_p2p));
		init();
		
		int version = SPUtil.getInt("ptoppage", 0);
		if (120 > version) {
			final Dialog dialog = new Dialog(this, R.style.Dialog_Fullscreen);  
	        dialog.setContentView(R.layout.dialog_first_p2pactivity);  
	        RelativeLayout layout  = (RelativeLayout)dialog.findViewById(R.id.dialog_first_p2pactivity_layout);
	        layout.setOnClickListener(new View.OnClickListener() {  
	            @Override  
	            public void onClick(View v) {  
	                dialog.dismiss();  
	            }  
	        }); 
	        dialog.show();  
	        SPUtil.SaveOrUpdate("ptoppage", 120);   
		}

		
		updateData();
	}

	/**
	 * Wires the title bar, the list header and footer views, and the pie chart settings. The
	 * header and footer views must exist before the adapter is set, because the adapter's view
	 * types depend on them.
	 */
	private void init() {

		UITitleBarView toolbar = (UITitleBarView)findViewById(R.id.toolbar); 
		toolbar.setOnToolBarClickListener(new UITitleBarView.ToolBarOnClickListener() {

			@Override
			public void rightBtnClick() {
				Intent intentp2p = new Intent(P2PActivity.this,P2PAccountActivity.class);
				startActivityForResult(intentp2p, INVEST_CHANGED);
			}

			@Override
			public void leftBtnClick() {
				finish();				
			}
			@Override
			public void leftSecondBtnClick() {

			}
		});

		mInflater = getLayoutInflater();

		View view = mInflater.inflate(R.layout.activity_p2p_listview_headview, null);
		View footview = mInflater.inflate(R.layout.activity_p2p_listview_footview, null);
		final TextView showReceived_textview = (TextView) footview.findViewById(R.id.showreceived_text);

		// Toggles paid-off rows. When showing them, getCount()-2-getScroolItemPosition() equals
		// notShowReceived.size(), the list position of the last row with money due. For example,
		// with 5 platforms of which 3 are outstanding, the scroll target is 7-2-2=3.
		footview.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (isShowReceived) {
					isShowReceived = false;
					adapter.showRecevied(false);
					showReceived_textview.setText("显示已还清记录");
				}
				else {
					isShowReceived = true;
					adapter.showRecevied(true);
					showReceived_textview.setText("隐藏已还清记录");
					p2p_lv.smoothScrollToPosition(adapter.getCount()-2-adapter.getScroolItemPosition());
				}
			}
		});

		nIndueMoney = (TextView)view.findViewById(R.id.p2pxiangxi_ninduemoney);
		nIndueInterest = (TextView)view.findViewById(R.id.p2pxiangxi_nindueinterest);
		nIndueReward = (TextView)view.findViewById(R.id.p2pxiangxi_ninduereward);
		nRealRate = (TextView)view.findViewById(R.id.p2pxiangxi_realrate);
		nTotalIncome = (TextView)view.findViewById(R.id.p2pxiangxi_totalincome);
		nRedrewardCash = (TextView)view.findViewById(R.id.p2pxiangxi_nRedrewardCash);
		exchangeicon = (ImageView)view.findViewById(R.id.exchangeicon);
		platformcount = (TextView)view.findViewById(R.id.p2pxiangxi_platformcount);
		investcount = (TextView)view.findViewById(R.id.p2pxiangxi_investcount);
		searchLayout = (LinearLayout)view.findViewById(R.id.button_searchBtn);
		input_search_query = (EditText)view.findViewById(R.id.input_search_query);
		input_search_query.addTextChangedListener(this);
		// 当输入栏获得焦点时,滚动到输入栏的位置
		input_search_query.setOnFocusChangeListener(new View.OnFocusChangeListener() {			
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					p2p_lv.scrollTo(0, 100);
				}
			}
		});

		// The list is built in code and added to the content layout, so its header and footer are
		// handled as adapter rows instead of ListView header views.
		LinearLayout libear = (LinearLayout) findViewById(R.id.content);
		p2p_lv = new SlideListView(this);



		libear.addView(p2p_lv, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		p2p_lv.setDividerHeight(0);
		p2p_lv.setVerticalScrollBarEnabled(false);

		adapter = new P2PXiangQingAdapter();	
		adapter.setTopView(view);
		adapter.setFootView(footview);
		p2p_lv.setAdapter(adapter);

		nTotalReceivedInterest = (TextView)view.findViewById(R.id.p2pxiangxi_ntotalinterest);
		totalrate = (TextView)view.findViewById(R.id.p2pxiangxi_totalrate);
		indueTotal = (TextView)view.findViewById(R.id.p2pxiangxi_indueprofit);
		bidreward = (TextView)view.findViewById(R.id.p2pxiangxi_receive_profit);		
		textInfo = (TextView) view.findViewById(R.id.p2pxiangxi_text_info);
		mChart = (PieChart) view.findViewById(R.id.p2pxiangxi_piechart);
		mChart.setUsePercentValues(true);
		mChart.setHoleColorTransparent(true);
		mChart.setHoleRadius(50f);
		mChart.setTransparentCircleRadius(55f);
		mChart.setDescription("");
		mChart.setDrawCenterText(true);
		mChart.setDrawHoleEnabled(true);
		mChart.setRotationAngle(0);
		mChart.setRotationEnabled(true);
		mChart.setOnChartValueSelectedListener(this);
		mChart.setCenterText("");
		mChart.setCenterNextLineColor(Color.parseColor("#e1e1e1"));
		mChart.setCenterTextColor(Color.parseColor("#828b92"));
		mChart.animateXY(1500, 1500);
		mChart.setDrawSliceText(false);
		Legend legend = mChart.getLegend();
		legend.setEnabled(false);		
		// HALF_UP makes every displayed amount round 0.005 upward, so 1.005 shows as "1.01".
		mDecimalFormat.setRoundingMode(RoundingMode.HALF_UP);
	}

	/**
	 * Page timing for analytics is paired with onPause using the same page name.
	 */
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

	/**
	 * Drops any pending DRAW_CHART or REFRESH_DATA message so that none runs after the activity is
	 * gone.
	 */
	@Override
	protected void onDestroy() {
		mhandler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}

	/**
	 * Cancels a load that is still running, then starts a fresh one. Only the latest task is kept
	 * in task, so back-to-back calls end with a single current load. Any exception from cancel is
	 * ignored.
	 */
	private void updateData() {

		if (task!=null && (task.getStatus() != AsyncTask.Status.FINISHED))  
		{  
			try
			{
				task.cancel(true);
			}
			catch(Exception e){}
		}  
		task = new updateTask();		
		task.execute();
	}
    /**
     * A positive "autoAccount" extra from the account editor opens the auto-account screen instead
     * of reloading. A successful return from that screen finishes this activity with its own
     * result. super.finish() is used there so the bChanged branch of finish() cannot replace that
     * result.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == INVEST_CHANGED) {
            if (resultCode == RESULT_OK) {
            	if (null != data && data.getIntExtra("autoAccount", -1) > 0) {
            		Intent intent = new Intent(this,AutoAccountActivity.class);
            		startActivityForResult(intent, AUTOACCOUNT_REQUESTCODE);
				}
            	else {
            		bChanged = true;
               	 	updateData();
               	 	// Reset after updateData starts, but before its onPostExecute runs on the main
               	 	// thread, so that reload schedules another server sync.
               	 	bFirstOpen = true;
				}               
            }
        }
        else if (requestCode == SHARE_RESULT) {
        	if (resultCode == RESULT_OK) {
	           	Toast.makeText(getApplicationContext(), "分享成功", Toast.LENGTH_SHORT).show();  
	        }
        }
        else if (requestCode == AUTOACCOUNT_REQUESTCODE)
        {
        	if (resultCode == RESULT_OK) 
        	{
        		Intent intent = new Intent();
    			intent.putExtra("autoAccount", true);
    			setResult(RESULT_OK, intent);    			
        		super.finish();
        	}
        }
    }


	/**
	 * Shows the label of the tapped slice and its value. The chart uses percent values, so
	 * e.getVal() is the slice's percentage, and getXIndex picks the matching platform name from
	 * mCharXvals.
	 */
	public void onValueSelected(Entry e, int dataSetIndex, Highlight h) {

		if (e == null)
			return;

		textInfo.setVisibility(View.VISIBLE);		
		String value = mCharXvals.get(e.getXIndex())+"所占比例为:"+e.getVal()+"%";
		textInfo.setText(Html.fromHtml(value));
		
		Animation myAnimation_Alpha = new AlphaAnimation(0.1f, 1.0f); 
		myAnimation_Alpha.setDuration(800); 
		textInfo.startAnimation(myAnimation_Alpha); 
	}

	@Override
	public void onNothingSelected() {
		textInfo.setVisibility(View.INVISIBLE);
	}

	/**
	 * Builds the chart from copies of mCharXvals and mCharYvals, so a later reload that clears
	 * those lists does not change the data already handed to the chart. Five colour templates plus
	 * holo blue are concatenated, and slices take colours from that list in order.
	 */
	private synchronized void drawChart() 
	{
		ArrayList<Entry> CharYvals = new ArrayList<Entry>();  
		ArrayList<String> CharXvals = new ArrayList<String>(); 

		CharYvals.addAll(mCharYvals);
		CharXvals.addAll(mCharXvals);
		
		PieDataSet dataSet = new PieDataSet(CharYvals, "");  
		dataSet.setSliceSpace(3f);  

		ArrayList<Integer> colors = new ArrayList<Integer>();  

		for (int c : ColorTemplate.VORDIPLOM_COLORS)  
			colors.add(c);  
		for (int c : ColorTemplate.JOYFUL_COLORS)  
			colors.add(c);  
		for (int c : ColorTemplate.COLORFUL_COLORS)  
			colors.add(c);  
		for (int c : ColorTemplate.LIBERTY_COLORS)  
			colors.add(c);  
		for (int c : ColorTemplate.PASTEL_COLORS)  
			colors.add(c);  
		colors.add(ColorTemplate.getHoloBlue());  
		dataSet.setColors(colors);  

		PieData data = new PieData(CharXvals, dataSet);  
		data.setValueFormatter(new PercentFormatter());  
		data.setValueTextSize(11f);  
		data.setValueTextColor(Color.WHITE);  

		mChart.setData(data); 
		// Totals above 1000000 are shown divided by 10000 with the 万 suffix; for example, 2500000
		// shows as "250.00万".
		if(totalInDue > 1000000)
		{
			mChart.setCenterText("待收总额\n"+"\r\n\r"+mDecimalFormat.format(totalInDue/10000)+"万");
		}else
		{
			mChart.setCenterText("待收总额\n"+"\r\n\r"+mDecimalFormat.format(totalInDue));
		}
		
		mChart.setEnableFirst(false);
		mChart.invalidate();  
	}

	/**
	 * Reads record "3" from the database and uploads it only when its ptopfund rate array is
	 * non-empty. Errors from the call are ignored. A reply with status 1 stores the returned info.
	 * Any reply then reloads the screen and starts the offline-to-online P2P sync.
	 */
	private void refreshData () {
		// 同步数据至线上
		JSONObject jsonObject = DBManager.getInstance().getSyncOtherComInfo("3");
		try {
			JSONArray jsonArray = jsonObject.getJSONObject("ptopfund").getJSONArray("ratearray");
			if (jsonArray.length() > 0) {      
				RetrofitHelper.getInstance().getApiService().syncComInfo(jsonObject.toString()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<com.obdaren.app.bean.Package<SyncOtherComInfo, Integer>>() {
					@Override
					public void onCompleted() {		
					}
					@Override
					public void onError(Throwable e) {
					}

					@Override
					public void onNext(com.obdaren.app.bean.Package<SyncOtherComInfo, Integer> comInfoPackage) {
						int status = comInfoPackage.getStatus();
						if (status == 1) {
							SyncOtherComInfo syncOtherComInfo = comInfoPackage.getInfo();
							if (syncOtherComInfo != null)
								DBManager.getInstance().updateOtherCom(syncOtherComInfo);		
						}
						bChanged = true;
						updateData();
						NewSyncController.getInstance().SyncOffToOnlineP2P().subscribe();
					}
				});  
			}

		}catch (JSONException e) {
			e.printStackTrace();
		}
	}

	
	/**
	 * Switches the three received-amount fields between full and abbreviated text. The first tap
	 * takes the else branch, because nChangeLayoutCount starts at 1. On the way back, only values
	 * above 100000 are rewritten, since smaller ones already show in full.
	 */
	public void onRateLayoutBtn(View v) {

		if (0 == nChangeLayoutCount) {
			nChangeLayoutCount = 1;
			exchangeicon.setBackgroundResource(R.drawable.exchange1);
			
			if (totalReceivedProfit > 100000) {
				nTotalReceivedInterest.setText(mDecimalFormat.format(totalReceivedProfit/10000)+"万");
			}	
			
			if(totalReceivedProfit + totalReceivedReward > 100000) {
				nTotalIncome.setText(mDecimalFormat.format((totalReceivedProfit + totalReceivedReward)/10000)+"万");
			}
			
			if(totalReceivedReward > 100000) {
				bidreward.setText(mDecimalFormat.format(totalReceivedReward/10000)+"万");
			}
		}
		else {
			nChangeLayoutCount = 0;
			exchangeicon.setBackgroundResource(R.drawable.exchange2);
			nTotalReceivedInterest.setText(mDecimalFormat.format(totalReceivedProfit));
			nTotalIncome.setText(mDecimalFormat.format(totalReceivedProfit + totalReceivedReward));
			bidreward.setText(mDecimalFormat.format(totalReceivedReward));
		}
	}
	
	/**
	 * Opens the share page in the in-app browser. A RESULT_OK under SHARE_RESULT shows a toast.
	 */
	public void onBtnShare(View v) {
		Intent intent = new Intent(this,BrowserActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		intent.putExtra("PageModel", 1);
		intent.putExtra("openNewPage",LoginManager.getInstance().getRoot_Url()+"User/share_invest_api");
		startActivityForResult(intent, SHARE_RESULT);
	}
	
	/**
	 * Loads the summary off the main thread into the activity's fields, then on the main thread
	 * refreshes the header, rebuilds the platform lists and chart data, and schedules drawing.
	 */
	private class updateTask extends AsyncTask<Void,Void,JSONArray>{

		/**
		 * Statistics are read for the current user id. A JSON error stops the reads at the failing
		 * key: fields read before it keep their new values, and null is returned, which leaves the
		 * list empty.
		 */
		@Override
		protected JSONArray doInBackground(Void... params) {
			JSONArray jsonArray = null;
			try {
				JSONObject jsonObject = DBManager.getInstance().getPtopStatics(LoginManager.getInstance().getUid(),1);
				avgRate = jsonObject.getDouble("yearRate");
				realRate = jsonObject.getDouble("realRate");
				platformCount = jsonObject.getInt("platformCount");
				investCount = jsonObject.getInt("investCount");
				ptopfundCount = jsonObject.getInt("ptopfundCount");
				totalInDue = jsonObject.getDouble("totalInDue"); 		

				totalInDueReward = jsonObject.getDouble("totalInDueReward"); 
				totalRedReward = jsonObject.getDouble("totalRedReward");

				totalInDueProfit = jsonObject.getDouble("totalInDueProfit"); 
				totalInDueMoney = jsonObject.getDouble("totalInDueMoney");
				totalReceivedProfit = jsonObject.getDouble("totalReceivedProfit"); 
				totalReceivedReward = jsonObject.getDouble("totalReceivedReward"); 
				jsonArray = jsonObject.getJSONArray("platformArray");	
			} catch (JSONException e) {
				e.printStackTrace();
			}					
			return jsonArray;
		}

		/**
		 * All widget updates happen here because onPostExecute runs on the main thread.
		 */
		@Override
		protected void onPostExecute(JSONArray jsonArray) {

			nIndueMoney.setText(mDecimalFormat.format(totalInDueMoney));
			nIndueInterest.setText(mDecimalFormat.format(totalInDueProfit));
			nIndueReward.setText(mDecimalFormat.format(totalInDueReward));
			nRedrewardCash.setText(mDecimalFormat.format(totalRedReward));

			// The received interest and total income use the 100000 threshold for the 10000 unit.
			// The list rows and the chart centre use 1000000 instead.
			if(totalReceivedProfit > 100000)
			{
				nTotalReceivedInterest.setText(mDecimalFormat.format(totalReceivedProfit/10000)+"万");
			}else {
				nTotalReceivedInterest.setText(mDecimalFormat.format(totalReceivedProfit));
			}
			
			if(totalReceivedProfit + totalReceivedReward > 100000)
			{
				nTotalIncome.setText(mDecimalFormat.format((totalReceivedProfit + totalReceivedReward)/10000)+"万");
			}else {
				nTotalIncome.setText(mDecimalFormat.format(totalReceivedProfit + totalReceivedReward));
			}

			indueTotal.setText(mDecimalFormat.format(totalInDue));
			totalrate.setText(mDecimalFormat.format(avgRate)+"%");
			nRealRate.setText(mDecimalFormat.format(realRate)+"%");

			if(totalReceivedReward > 100000)
			{
				bidreward.setText(mDecimalFormat.format(totalReceivedReward/10000)+"万");
			}else
			{
				bidreward.setText(mDecimalFormat.format(totalReceivedReward));
			}

			
			platformcount.setText(""+platformCount);
			investcount.setText(""+investCount);

			boolean drawing = false;
			mCharXvals.clear();
			mCharYvals.clear();
			notShowReceived.clear();
			showReceived.clear();
			// A null array or an empty list hides the slice info and clears the chart highlight.
			if (null != jsonArray)
			{
				JSONObject object;
				ArrayList<P2pPlatformItem> itemList = new ArrayList<P2pPlatformItem>();
				try {
					// Parsing stops at the first entry with a missing or mistyped key; the entries
					// already parsed are still shown.
					for (int i = 0; i < jsonArray.length(); ++i) {

						object = jsonArray.getJSONObject(i);
						P2pPlatformItem item = new P2pPlatformItem();
						item.realRate = object.getDouble("realRate");
						item.ptopfundCount = object.getInt("ptopfundCount");

						item.totalReceivedMoney = object.getDouble("totalReceivedMoney");
						item.investCount = object.getInt("investCount");
						item.totalInDueMoney = object.getDouble("totalInDueMoney");
						item.totalRedReward = object.getDouble("totalRedReward");
						item.totalInDueProfit = object.getDouble("totalInDueProfit");
						item.totalInDueReward = object.getDouble("totalInDueReward");
	
						item.img = object.getString("img");
						item.cid = object.getInt("cid");
						item.totalInDue = object.getDouble("totalInDue");
						item.totalReceivedReward = object.getDouble("totalReceivedReward");
						item.totalReceivedProfit = object.getDouble("totalReceivedProfit");
						item.platformname = object.getString("platformname");
						item.autoaccount = object.getInt("autoaccount");
						item.platformtype = object.getInt("platformtype");
						
						// Each platform name is parsed into pinyin once here, so the search task
						// can match typed letters without parsing again.
						item.mLabelPinyinSearchUnit.setBaseData(item.platformname);
						PinyinUtil.parse(item.mLabelPinyinSearchUnit);
						itemList.add(item);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}

				// Sorting by outstanding money in descending order puts every platform with money
				// still due ahead of the paid-off ones, provided amounts are not negative. The
				// footer scroll position relies on that order.
				Collections.sort(itemList, new ComparatoMoneyDesc());

				int nLength = itemList.size();
				if (nLength > 0) {
					try {
						for (int i = 0; i < nLength; ++i) {
							P2pPlatformItem item = itemList.get(i);
							double money = item.totalInDue;

							double investRatePercentage = 0;
							if (totalInDue > 0.00) {
								// The share is rounded to two decimals. For example, 2500 out of a
								// 10000 total gives round(2500)/100.00 = 25.0, stored as "25.0%"
								// and used as the slice value.
								investRatePercentage = Math.round(money / totalInDue * 10000) / 100.00;
								// A chart is drawn only when the overall total is positive.
								// Otherwise every share stays 0 and the placeholder below is used.
								drawing = true;
							}

							item.investRate = investRatePercentage +"%";
							mCharXvals.add(item.platformname);
							mCharYvals.add(new Entry((float) investRatePercentage, i));
							showReceived.add(item);
							if (item.totalInDue > 0)
							{
								notShowReceived.add(item);
							}
						}

						// The search box appears only when there are more than 30 platforms.
						if (nLength > 30) {
							searchLayout.setVisibility(View.VISIBLE);
						}
						else {
							searchLayout.setVisibility(View.GONE);
						}
					} catch (Exception e) {
					}
				}
				else {
					textInfo.setVisibility(View.INVISIBLE);
					mChart.highlightTouch(null);
				}
			}
			else {
				textInfo.setVisibility(View.INVISIBLE);
				mChart.highlightTouch(null);
			}

			adapter.showRecevied(isShowReceived);	
			// With nothing to draw, a single unlabeled slice at 100 fills the ring, and touch is
			// turned off so it cannot be selected.
			if (!drawing) {
				mCharXvals.clear();
				mCharYvals.clear();
				mChart.setTouchEnabled(false);
				mCharXvals.add("");
				mCharYvals.add(new Entry(100, 0)); 	
			}
			else {
				mChart.setTouchEnabled(true);
			}
			// Setting the adapter again makes the list rebuild all rows, including the recycled
			// header and footer views.
			p2p_lv.setAdapter(adapter);

			// Limits chart redraws to one per two seconds. time starts at 0, so the first draw is
			// immediate. If a load ends 500 ms after the last one, the draw is delayed by 1500 ms.
			long millis = System.currentTimeMillis() - time;  

			if (millis >= 2000) {
				mhandler.sendEmptyMessage(DRAW_CHART);
			}
			else {
				mhandler.sendEmptyMessageDelayed(DRAW_CHART, 2000 - millis);
			}		

			time = System.currentTimeMillis();

			// The sync runs two seconds later on the main thread. Its reply calls updateData, and
			// bFirstOpen is already false by then, so this does not loop.
			if (bFirstOpen && ptopfundCount > 0) {
				bFirstOpen = false;
				mhandler.sendEmptyMessageDelayed(REFRESH_DATA, 2000);
			}		
		}
	}

	/**
	 * The list adapter: position 0 is the header view, positions 1 to mData.size() are platform
	 * rows, and the last position is the footer view. Only the platform rows can slide to show the
	 * delete button.
	 */
	private class P2PXiangQingAdapter extends SlideBaseAdapter {

		private View footView;
		private View topView;
		private DisplayImageOptions options ;
		private ImageLoader imageLoader;
		public P2PXiangQingAdapter() {

			super(P2PActivity.this);

			// Missing or failed icons fall back to the launcher icon. Loaded images are cached in
			// memory and on disk and drawn with rounded corners.
			options = new DisplayImageOptions.Builder()
			.showImageForEmptyUri(R.drawable.ic_launcher)
			.showImageOnFail(R.drawable.ic_launcher)
			.cacheInMemory(true)
			.cacheOnDisk(true)
			.displayer(new RoundedBitmapDisplayer(15))
			.build();

			imageLoader = ImageLoader.getInstance();
		}

		public void setTopView(View view) {
			topView = view;
		}

		public void setFootView(View view) {
			footView = view;
		}

		/**
		 * Two extra positions are always counted, one for the header and one for the footer. For
		 * example, 3 platforms give a count of 5, with the footer at position 4.
		 */
		@Override
		public int getCount() {
			return mData.size() + 2;
		}

		/**
		 * Returns null for the header and footer positions. Without a header view, positions map
		 * straight onto mData.
		 */
		@Override
		public Object getItem(int position) {
			Object object = null;

			if (topView != null) {
				if (position == 0 || position == mData.size() + 1) {
					object = null;
				}
				else {
					object = mData.get(position - 1);
				}
			}
			else {
				object = position < mData.size() ? mData.get(position) : null;
			}

			return object;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		/**
		 * The three view types keep the header, the footer and the platform rows from being
		 * recycled into one another.
		 */
		@Override
		public int getViewTypeCount() {
			return 3;
		}

		/**
		 * Type 0 is the header, 1 is a platform row, and 2 is the footer. With 3 platforms,
		 * position 4 is not below 4, so it gets type 2.
		 */
		@Override
		public int getItemViewType(int position) {
			return (topView != null && position == 0) ? 0 : (position < mData.size() + 1 ? 1
					: 2);
		}

		/**
		 * Replaces mData with one of the two lists built by the last load and refreshes the rows.
		 */
		public void showRecevied(boolean show) {
			mData.clear();
			if (show)
				mData.addAll(showReceived);
			else
				mData.addAll(notShowReceived);
			notifyDataSetChanged();
		}


		public int getFrontViewId(int position) 
		{
			return 0;
		}


		public int getLeftBackViewId(int position) 
		{
			return 0;
		}


		/**
		 * Layout for the view shown when a row slides to the right; it holds the delete button.
		 */
		public int getRightBackViewId(int position) 
		{
			return R.layout.row_right_back_view;
		}

		/**
		 * The header and footer views are returned as they are, without inflating. Platform rows
		 * reuse their ViewHolder through the view's tag, and every call rebinds the data and click
		 * listeners, because a recycled view may belong to another platform.
		 */
		@Override
		public android.view.View getView(final int position,
				android.view.View convertView, android.view.ViewGroup parent) {

			if (getItemViewType(position) == 0) {
				convertView = topView;
			} else if (getItemViewType(position) == 2) {
				convertView = footView;
			} else 
			{
				// Turns the list position into an mData index by removing the header's place.
				final int pos = topView != null ? position - 1 : position;

				ViewHolder_p2pcontent vh_p2pcontent = null;				
				if (convertView == null) 
				{
					convertView = this.createConvertViewByViewId(R.layout.item_p2pxiangqing_lv);

					vh_p2pcontent = new ViewHolder_p2pcontent();

					vh_p2pcontent.headicon = (ImageView) convertView.findViewById(R.id.item_p2pxiangqing_headicon);
					vh_p2pcontent.investmoney = (TextView) convertView.findViewById(R.id.item_p2pxiangqing_investmoney);
					vh_p2pcontent.investDC = (TextView) convertView.findViewById(R.id.item_p2pxiangqing_investDC);
					vh_p2pcontent.nyearrate = (TextView) convertView.findViewById(R.id.item_p2pxiangqing_yearrate);
					vh_p2pcontent.delete = (Button) convertView.findViewById(R.id.item_delete);

					vh_p2pcontent.induemoney = (TextView) convertView.findViewById(R.id.item_p2pxiangqing_induemoney);
					vh_p2pcontent.indueinterest = (TextView) convertView.findViewById(R.id.item_p2pxiangqing_indueinterest);
					vh_p2pcontent.induereward = (TextView) convertView.findViewById(R.id.item_p2pxiangqing_induereward);
					vh_p2pcontent.induemoney_text = (TextView) convertView.findViewById(R.id.item_p2pxiangqing_induemoney_text);
					vh_p2pcontent.indueinterest_text = (TextView) convertView.findViewById(R.id.item_p2pxiangqing_indueinterest_text);
					vh_p2pcontent.induereward_text = (TextView) convertView.findViewById(R.id.item_p2pxiangqing_induereward_text);
					vh_p2pcontent.name = (TextView) convertView.findViewById(R.id.item_p2pxiangqing_name);
					vh_p2pcontent.autoAccountImg = (ImageView) convertView.findViewById(R.id.autoAccountImage);
					convertView.setTag(vh_p2pcontent);
				}
				else 
				{					
					vh_p2pcontent = (ViewHolder_p2pcontent) convertView.getTag();
				}	
				P2pPlatformItem object = mData.get(pos);
				try
				{
					int autoaccount = object.autoaccount;
					if (autoaccount > 0)
					{
						vh_p2pcontent.autoAccountImg.setVisibility(View.VISIBLE);
					}
					else
					{
						vh_p2pcontent.autoAccountImg.setVisibility(View.GONE);
					}
					// 设置头像
					String iconUrl = object.img;
					// Shows the default icon when the stored URL is the text "null". org.json's getString
					// returns that text for a JSON null.
					if (!iconUrl.equals("null")) {
						imageLoader.displayImage(iconUrl, vh_p2pcontent.headicon, options);
					}
					else {
						imageLoader.displayImage(null, vh_p2pcontent.headicon, options);
					}
					// 平台名字
					String name = object.platformname;
					vh_p2pcontent.name.setText(name);
					// 设置待收总额
					double moneyDue = object.totalInDue;
					if(moneyDue > 1000000)
					{	
						vh_p2pcontent.investmoney.setText(mDecimalFormat.format(moneyDue/10000)+"万");
					}else
					{						
						vh_p2pcontent.investmoney.setText(mDecimalFormat.format(moneyDue));
					}		

					// A platform with nothing due shows its received principal, interest and
					// reward under "已收" labels. Otherwise the pending amounts are shown under "待收"
					// labels.
					if (moneyDue == 0) {
						vh_p2pcontent.induemoney_text.setText("已收本金:");
						vh_p2pcontent.indueinterest_text.setText("已收利息:");
						vh_p2pcontent.induereward_text.setText("已收奖励:");
						vh_p2pcontent.induemoney.setText(mDecimalFormat.format(object.totalReceivedMoney));
						vh_p2pcontent.indueinterest.setText(mDecimalFormat.format(object.totalReceivedProfit));
						vh_p2pcontent.induereward.setText(mDecimalFormat.format(object.totalReceivedReward));
					}
					else {
						vh_p2pcontent.induemoney_text.setText("待收本金:");
						vh_p2pcontent.indueinterest_text.setText("待收利息:");
						vh_p2pcontent.induereward_text.setText("待收奖励:");
						vh_p2pcontent.induemoney.setText(mDecimalFormat.format(object.totalInDueMoney));
						vh_p2pcontent.indueinterest.setText(mDecimalFormat.format(object.totalInDueProfit));
						vh_p2pcontent.induereward.setText(mDecimalFormat.format(object.totalInDueReward));
					}

					vh_p2pcontent.investDC.setText(object.investRate);
					vh_p2pcontent.nyearrate.setText(mDecimalFormat.format(object.realRate)+"%");
					vh_p2pcontent.delete.setOnClickListener(new View.OnClickListener() {		

						@Override
						public void onClick(View v) {
							deleteRecord(pos);
						}
					});
				}
				catch(Exception e)
				{
					e.printStackTrace();
				}

				// The pos captured here is an mData index. After a reload or a search changes
				// mData, it refers to whatever item now sits at that index.
				convertView.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						openRecord(pos);
					}

				});

				// Long-press opens the slide only on rows that can slide, which are the platform
				// rows.
				if (getSlideModeInPosition(position) != SlideListView.SlideMode.NONE) {
					convertView.setOnLongClickListener(new View.OnLongClickListener() {

						@Override
						public boolean onLongClick(View v) {
							p2p_lv.openSlideItem(position);
							return true;
						}
					});	
				}
			}
			
			return convertView;
		}

		/**
		 * Asks for confirmation before deleting. Cancelling does nothing.
		 */
		private void deleteRecord(final int position) {

			final CommonDialog dialog = new CommonDialog(P2PActivity.this);
			dialog.setMessage("是否确定要删除？");
			dialog.setListener(new CommonDialog.CommonDialogInterface() {
				@Override
				public void onOK() {
					deleteServerRecord(position);
				}
				@Override
				public void onCancel() {

				}
			});
			dialog.show();
		}

		/**
		 * Opens the platform details using the request code that reloads the data on RESULT_OK.
		 */
		private void openRecord( int position) {
			Intent intent = new Intent(P2PActivity.this,PlatformDetailsActivity.class);
			P2pPlatformItem object = mData.get(position);
			intent.putExtra("cid", ""+object.cid);
			intent.putExtra("platformname", object.platformname);
			startActivityForResult(intent, INVEST_CHANGED);		
		}

		/**
		 * Deletes the platform's records from the local database by cid, name and type, reloads,
		 * and starts the offline-to-online P2P sync. A failing delete is only logged, and the
		 * reload and sync still run.
		 */
		private void deleteServerRecord(int position) {

			P2pPlatformItem object = mData.get(position);

			try {
				DBManager.getInstance().deletePlatformRecord(object.cid,object.platformname,object.platformtype);
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			bChanged = true;
			updateData();
			
			NewSyncController.getInstance().SyncOffToOnlineP2P().subscribe();

			
		}


		/**
		 * Only platform rows (type 1) slide, and only to the right. Negative positions and the
		 * header and footer positions do not slide.
		 */
		@Override
		public com.obdaren.app.view.slideListview.SlideListView.SlideMode getSlideModeInPosition(
				int position) 
		{
			if (position < 0) 
			{
				return SlideListView.SlideMode.NONE;
			}			
			return getItemViewType(position)!= 1 ? SlideListView.SlideMode.NONE			
					: SlideListView.SlideMode.RIGHT;
		}

		/**
		 * Counts the paid-off platforms: all platforms minus those with money still due.
		 */
		public int getScroolItemPosition() 
		{
			return showReceived.size() - notShowReceived.size();
		}

		class ViewHolder_p2pcontent {			
			TextView name;
			ImageView headicon;
			TextView investmoney;
			TextView investDC;
			TextView nyearrate;
			TextView induemoney;
			TextView indueinterest;
			TextView induereward;
			TextView induemoney_text;
			TextView indueinterest_text;
			TextView induereward_text;
			Button delete;
			ImageView autoAccountImg;
		}
	}
	/**
	 * Reports RESULT_OK to the caller only when something changed during this visit.
	 */
	@Override
	public void finish() {
		if (bChanged) {
			setResult(RESULT_OK);
		}
		super.finish();
	}

	/**
	 * Shows a static HTML help text in a popup anchored to the bottom of the scroll layout.
	 */
	public void showExplain(View v) {

		ExplainWindow menuWindow = new ExplainWindow(P2PActivity.this);
		menuWindow.setTitle("说明");
		String str = "<html>"
				+ "<head><title></title></head>"
				+ "<body>"
				+ "<p><h6>待收总额：</h6></p>"
				+ "<p>待收总额是指投资人未收回的本息之和，包括在投本金和应收利息。</p>"
				+ "<p><h6>实际利率：</h6></p>"
				+ "<p>实际利率是投资人在投标的的实际收益金额根据金额加权得来，实际收益金额已扣除利息管理费，并且加上了奖励。</p>"
				+ "<p><h6>综合收益率：</h6></p>"
				+ "<p>综合收益率是投资人在投标的的年化收益率根据金额加权得来，该年化收益率未扣除利息管理费，未加奖励收益。</p>"
				+ "<p><h6>如何分享投资组合：</h6></p>"
				+ "<p>点击饼图旁边的分享按钮后，系统会自动生成一张投资比例图，你需要在分享时候输入你对你投资组合的说明，然后点击发送即可分享到多赚动态中，让更多投友给你提建议。而且，还能获得积分哦！</p>"
				+ "</p></body></html>";

		menuWindow.setHtmlText(str);
		menuWindow.showAtLocation((View) findViewById(R.id.p2pxiangxi_scrollview_layout), Gravity.BOTTOM|Gravity.CENTER_HORIZONTAL, 0, 0); 	
	}

	// 去掉搜索文本中的标点符号
	public String format(String src)
	{
		return src.replaceAll("[`~!@#$%^&*()+=|{}':;',\\\\\\[\\].<>/?~！@#￥%……& amp;*（）——+|{}【】‘；：”“’。，、？|-]", "");

	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {

	}

	/**
	 * Each edit cancels the previous search and starts a new one with the normalized query:
	 * trimmed, upper-cased and stripped of punctuation.
	 */
	@Override
	public void afterTextChanged(Editable s) {		

		if (curSearchTask!=null && (curSearchTask.getStatus() != AsyncTask.Status.FINISHED))  
		{  
			try
			{
				curSearchTask.cancel(true);
			}
			catch(Exception e){}
		}

		searchString = input_search_query.getText().toString().trim().toUpperCase();
		// The same normalization is applied again in onPostExecute, so a finished search can be
		// matched against the box's current text.
		searchString = format(searchString);
		curSearchTask = new SearchListTask();
		curSearchTask.execute(searchString);
	}

	private String searchString;
	boolean inSearchMode = false;
	/**
	 * Matches the query against the pinyin unit of every platform, including paid-off ones.
	 * Matches are collected in the shared filterList. An empty query leaves search mode and
	 * restores the normal list.
	 */
	private class SearchListTask extends AsyncTask<String, Void, String> 
	{
		protected String doInBackground(String... filters) 
		{
			filterList.clear();
			
			String filter = filters[0];
			// inSearchMode is read later in onPostExecute to choose between the search results and
			// the normal list.
			inSearchMode = (filter.length() > 0);

			if (inSearchMode)
			{
				for (P2pPlatformItem item : source) {
					PinyinSearchUnit unit = item.mLabelPinyinSearchUnit;
					boolean isMatch = QwertyUtil.match(unit, filter);
					if (true == isMatch) {
						filterList.add(item);
					}
				}
			}
			return filter;
		}

		private ArrayList<P2pPlatformItem> source;

		@Override
		protected void onPreExecute()
		{
			// Copies the list on the main thread, where reloads refill it.
			source = new ArrayList<P2pPlatformItem>(showReceived);
		}

		/**
		 * Results are applied only if the query still equals the box's current normalized text, so
		 * a search that was overtaken by newer typing is dropped. Focus is requested again 500 ms
		 * later, after the list refresh.
		 */
		protected void onPostExecute(String result) 
		{			
			String filterStr = input_search_query.getText().toString().trim().toUpperCase();
			filterStr = format(filterStr);
			if(result.equals(filterStr))
			{
				if (inSearchMode)
				{					
					mData.clear();
					mData.addAll(filterList);
					adapter.notifyDataSetChanged();
				}
				else
				{					
					adapter.showRecevied(isShowReceived);
				}	
					
				input_search_query.postDelayed(new Runnable() {

					@Override
					public void run() {
						input_search_query.requestFocus();

					}
				}, 500);
			}
		}
	}

	/**
	 * Orders platforms by outstanding money, largest first. Equal amounts compare as 0, so
	 * Collections.sort keeps their original order because it is stable.
	 */
	static class ComparatoMoneyDesc implements Comparator<P2pPlatformItem> {

		@Override
		public int compare(P2pPlatformItem lhs, P2pPlatformItem rhs) 
		{
			return (lhs.totalInDue > rhs.totalInDue) 
					? -1 
					: ((lhs.totalInDue == rhs.totalInDue) ? 0 : 1);
		}
	}	
}
