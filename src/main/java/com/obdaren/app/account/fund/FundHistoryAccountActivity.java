/*
 * Shows a fund's operation log in one list with two tabs. onCreate reads the localid extra and,
 * when it is zero or more, updateData loads the log from DBManager and splits the entries by
 * optype into a profit list (4, 5, 7, 8) and an operation list (every other value). The inner
 * adapter copies whichever list is active and renders each JSON entry as a row, choosing label,
 * colors and signs by optype. onClick swaps the adapter between the two lists and uses flag to
 * track which tab is showing. onResume and onPause report page start and end to MobclickAgent
 * under mPageName.
 */
package com.obdaren.app.account.fund;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.belbelor.browser_chat.BaseActivity;
import cn.belbelor.browser_chat.util.CommonUtil;

import com.obdaren.app.database.DBManager;
import com.obdaren.app.view.UITitleBarView;
import com.example.localalbum.R;
import com.umeng.analytics.MobclickAgent;

import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FundHistoryAccountActivity extends BaseActivity implements View.OnClickListener{
	
	/**
     * 该页面的名称,用来统计页面访问时长
     */
    public static final String mPageName = "FundHistoryAccountActivity";
    
	/**
	 * Formats money and share counts with exactly two decimals. initView sets rounding to HALF_UP,
	 * so 1.125 prints as 1.13 rather than the default HALF_EVEN result of 1.12.
	 */
	private DecimalFormat mDecimalFormat = new DecimalFormat("0.00");
	private LayoutInflater mInflater;
	
	private ListView funddetails_lv;
	/**
	 * A value of -1 means no account was passed, and updateData only runs for values of 0 or more.
	 */
	private int mLocalid = -1;
	/**
	 * Created in updateData and null until then, so a screen opened without a valid localid has no
	 * adapter, and the tab handlers check for that.
	 */
	private FundDetilsHistoryAdapter adapter;
	
	private RelativeLayout rl_operation;
	private RelativeLayout rl_profit;
	private TextView tv_operation;
	private TextView tv_profit;
	private View tv_operation_bottom;
	private View tv_profit_bottom;
	private TextView tv_bottom;
	
	/**
	 * Both lists are filled once by updateData and copied into the adapter on each tab switch, so
	 * switching tabs never reloads from the database.
	 */
	private List<JSONObject> operationList = new ArrayList<JSONObject>();
	private List<JSONObject> profitList = new ArrayList<JSONObject>();
	/**
	 * false while the operation tab is showing and true for the profit tab; it starts false
	 * because updateData first shows operationList.
	 */
	private boolean flag = false;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Assigned before super.onCreate, so the value is already set when the base class's
		// onCreate runs.
		mStatusColor = getResources().getColor(R.color.white);
		super.onCreate(savedInstanceState);
		setContentView(cn.belbelor.browser_chat.R.layout.activity_fundhistoryaccount);
		initView();
		mLocalid = getIntent().getIntExtra("localid", -1);
		if(mLocalid>=0){
			updateData();
		}
	}
	private void initView() {
		mInflater = getLayoutInflater();
		UITitleBarView toolbar = (UITitleBarView) findViewById(cn.belbelor.browser_chat.R.id.toolbar);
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
		
		rl_operation = (RelativeLayout) findViewById(cn.belbelor.browser_chat.R.id.rl_operation);
		rl_profit = (RelativeLayout) findViewById(cn.belbelor.browser_chat.R.id.rl_profit);
		
		tv_operation = (TextView)findViewById(cn.belbelor.browser_chat.R.id.tv_operation);
		tv_profit = (TextView)findViewById(cn.belbelor.browser_chat.R.id.tv_profit);
		
		tv_operation_bottom = findViewById(cn.belbelor.browser_chat.R.id.tv_operation_bottom);
		tv_profit_bottom = findViewById(cn.belbelor.browser_chat.R.id.tv_profit_bottom);
		
		tv_bottom = (TextView)findViewById(cn.belbelor.browser_chat.R.id.tv_bottom);
		
		rl_operation.setOnClickListener(this);
		rl_profit.setOnClickListener(this);
		
		funddetails_lv = (ListView) findViewById(cn.belbelor.browser_chat.R.id.activity_fundhistoryaccount_lv);
		funddetails_lv.setFocusable(false);
		funddetails_lv.setDividerHeight(0);
		mDecimalFormat.setRoundingMode(RoundingMode.HALF_UP);
	}
	
	/**
	 * Builds a fresh adapter, reads the log rows for mLocalid and sorts each by optype, keeping
	 * database order: 4, 5, 7 and 8 go to profitList and anything else to operationList. For
	 * example, optypes 1, 4, 2 give operationList [1, 2] and profitList [4]. If a row lacks
	 * optype, getInt throws, the loop stops and setAdapter is never reached, so the list stays
	 * empty.
	 */
	public void updateData(){
		//更新历史信息
		adapter = new FundDetilsHistoryAdapter(mInflater);
		JSONArray array = DBManager.getInstance().getOperLog(
				mLocalid, 8);
		try {
			int nLength = array.length();
			for(int i=0;i<nLength;i++){
				JSONObject object = array.getJSONObject(i);
				int opttype = object.getInt("optype");
				if (opttype == 4 || opttype == 5
						|| opttype == 7
						|| opttype == 8) {
					profitList.add(object);
				} else {
					operationList.add(object);
				}
			}
			// The operation tab is shown first, which matches flag starting as false.
			adapter.initData(operationList);
			funddetails_lv.setAdapter(adapter);
		} catch (JSONException e) {
		}
	}
	
	/**
	 * Keeps its own copy of the active list, so tab switches never change the activity's two
	 * source lists.
	 */
	public class FundDetilsHistoryAdapter extends BaseAdapter {

		private List<JSONObject> innerList = new ArrayList<JSONObject>();

		/**
		 * Reassigned at the start of every getView call, either from a new holder or from the
		 * recycled row's tag, before any of its fields is used.
		 */
		private ViewHolder_details vh_detils = null;

		private LayoutInflater inflater;

		public FundDetilsHistoryAdapter(LayoutInflater inflater) {
			this.inflater = inflater;
		}

		/**
		 * Replaces the contents with mList. Once the adapter is attached, the caller must call
		 * notifyDataSetChanged afterwards, as onClick does.
		 */
		public void initData(List<JSONObject> mList) {
			if (innerList.size() > 0) {
				innerList.clear();
			}
			innerList.addAll(mList);
		}

		@Override
		public int getCount() {
			return innerList.size();
		}

		@Override
		public Object getItem(int position) {
			return innerList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@SuppressLint("InflateParams")
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			// Only a new row inflates the layout and looks up its views; a recycled row reuses the
			// holder stored in its tag.
			if (convertView == null) {
				convertView = inflater.inflate(cn.belbelor.browser_chat.R.layout.item_fundhistory_details, null);
				vh_detils = new ViewHolder_details();
				vh_detils.fundDate = (TextView) convertView
						.findViewById(cn.belbelor.browser_chat.R.id.item_fundhistory_date);
				vh_detils.fundPrice = (TextView) convertView
						.findViewById(cn.belbelor.browser_chat.R.id.item_fundhistory_price);
				vh_detils.fundNumber = (TextView) convertView
						.findViewById(cn.belbelor.browser_chat.R.id.item_fundhistory_number);
				vh_detils.fundState = (TextView) convertView
						.findViewById(cn.belbelor.browser_chat.R.id.item_fundhistory_state);
				vh_detils.line = convertView.findViewById(cn.belbelor.browser_chat.R.id.item_fundhistory_line);
				convertView.setTag(vh_detils);
			} else {
				vh_detils = (ViewHolder_details) convertView.getTag();
			}
			try {
				JSONObject object = innerList.get(position);

				// The last row's divider has no margin, while every other row's divider is
				// indented on the left by dip2px of 16. Both are dip2px of 0.5 tall.
				if (position == innerList.size() - 1) {
					LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
							LinearLayout.LayoutParams.FILL_PARENT,
							CommonUtil.dip2px(FundHistoryAccountActivity.this, 0.5f));
					params.setMargins(0, 0, 0, 0);
					vh_detils.line.setLayoutParams(params);
				} else {
					LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
							LinearLayout.LayoutParams.FILL_PARENT,
							CommonUtil.dip2px(FundHistoryAccountActivity.this, 0.5f));
					params.setMargins(
							CommonUtil.dip2px(FundHistoryAccountActivity.this,
									16), 0, 0, 0);
					vh_detils.line.setLayoutParams(params);
				}

				// Keeps only the text before the first space, so a value of the form yyyy-MM-dd
				// HH:mm:ss shows as yyyy-MM-dd; a value with no space is shown whole.
				String strAddTime = object.getString("addtime").split(" ")[0];
				vh_detils.fundDate.setText(strAddTime);
				// Each optype from 1 to 9 sets its own label and colors. Price shows opmoney,
				// except for 4, 7 and 8, which show --. Count shows stockcount with + for 1, 4, 6
				// and 7, with - for 2 and 9, with no sign for 3 and 8, and shows -- for 5. An
				// optype outside 1 to 9 leaves a recycled row's previous text in place.
				int optype = object.getInt("optype");
				if (optype == 1) {
					vh_detils.fundState.setText("买入");
					vh_detils.fundState.setTextColor(Color
							.parseColor("#FA514A"));
					vh_detils.fundPrice.setText(mDecimalFormat
							.format(object.getDouble("opmoney")));
					vh_detils.fundNumber.setTextColor(Color
							.parseColor("#FA514A"));
					vh_detils.fundNumber.setText("+"
							+ mDecimalFormat.format(object
									.getDouble("stockcount")));
				} else if (optype == 2) {
					vh_detils.fundState.setText("卖出");
					vh_detils.fundState
							.setTextColor(Color.parseColor("#08b071"));
					vh_detils.fundPrice.setText(mDecimalFormat
							.format(object.getDouble("opmoney")));
					vh_detils.fundNumber.setTextColor(Color
							.parseColor("#08b071"));
					vh_detils.fundNumber.setText("-"
							+ mDecimalFormat.format(object
									.getDouble("stockcount")));
				} else if (optype == 3) {
					vh_detils.fundState.setText("校准");
					vh_detils.fundState.setTextColor(Color
							.parseColor("#33435c"));
					vh_detils.fundPrice.setText(mDecimalFormat
							.format(object.getDouble("opmoney")));
					vh_detils.fundNumber.setTextColor(Color
							.parseColor("#FA514A"));
					vh_detils.fundNumber
							.setText(mDecimalFormat.format(object
									.getDouble("stockcount")));
				} else if (optype == 4) {
					vh_detils.fundState.setText("红利再投");
					vh_detils.fundState.setTextColor(Color
							.parseColor("#FA514A"));
					vh_detils.fundPrice.setText("--");
					vh_detils.fundNumber.setTextColor(Color
							.parseColor("#FA514A"));
					vh_detils.fundNumber.setText("+"
							+ mDecimalFormat.format(object
									.getDouble("stockcount")));
				} else if (optype == 5) {
					vh_detils.fundState.setText("现金分红");
					vh_detils.fundState.setTextColor(Color
							.parseColor("#FA514A"));
					vh_detils.fundPrice.setText(mDecimalFormat
							.format(object.getDouble("opmoney")));
					vh_detils.fundNumber.setTextColor(Color
							.parseColor("#FA514A"));
					vh_detils.fundNumber.setText("--");
				} else if (optype == 6) {
					vh_detils.fundState.setText("定投");
					vh_detils.fundState.setTextColor(Color
							.parseColor("#2EC2C8"));
					vh_detils.fundPrice.setText(mDecimalFormat
							.format(object.getDouble("opmoney")));
					vh_detils.fundNumber.setTextColor(Color
							.parseColor("#E27871"));
					vh_detils.fundNumber.setText("+"
							+ mDecimalFormat.format(object
									.getDouble("stockcount")));
				} else if (optype == 7) {
					vh_detils.fundState.setText("强行调增");
					vh_detils.fundState.setTextColor(Color
							.parseColor("#FA514A"));
					vh_detils.fundPrice.setText("--");
					vh_detils.fundNumber.setTextColor(Color
							.parseColor("#FA514A"));
					vh_detils.fundNumber.setText("+"
							+ mDecimalFormat.format(object
									.getDouble("stockcount")));
				} else if (optype == 8) {
					vh_detils.fundState.setText("强行调减");
					vh_detils.fundState.setTextColor(Color
							.parseColor("#FA514A"));
					vh_detils.fundPrice.setText("--");
					vh_detils.fundNumber.setTextColor(Color
							.parseColor("#FA514A"));
					vh_detils.fundNumber.setText(mDecimalFormat
							.format(object.getDouble("stockcount")));
				} else if (optype == 9) {
					vh_detils.fundState.setText("强制赎回");
					vh_detils.fundState
							.setTextColor(Color.parseColor("#08b071"));
					vh_detils.fundPrice.setText(mDecimalFormat
							.format(object.getDouble("opmoney")));
					vh_detils.fundNumber.setTextColor(Color
							.parseColor("#08b071"));
					vh_detils.fundNumber.setText("-"
							+ mDecimalFormat.format(object
									.getDouble("stockcount")));
				}
			} catch (JSONException e) {
				
			}
			
			return convertView;
		}

		/**
		 * Caches the row's views so that recycled rows skip the findViewById lookups.
		 */
		class ViewHolder_details {
			TextView fundDate;
			TextView fundState;
			TextView fundPrice;
			TextView fundNumber;
			View line;
		}
	}

	@Override
	public void onClick(View v) {
		// Each branch runs only when its tab is not already active, so tapping the current tab
		// does nothing. Otherwise it restyles both tab headers, shows tv_bottom only on the profit
		// tab, refills the adapter if one exists and flips flag.
		switch(v.getId()){
		case cn.belbelor.browser_chat.R.id.rl_operation:
			if(flag){
				tv_bottom.setVisibility(View.INVISIBLE);
				tv_operation.setTextColor(Color.parseColor("#2EC2C8"));
				tv_profit.setTextColor(Color.parseColor("#33435C"));
				tv_operation_bottom.setVisibility(View.VISIBLE);
				tv_profit_bottom.setVisibility(View.INVISIBLE);
				if(adapter!=null){
					adapter.initData(operationList);
					adapter.notifyDataSetChanged();
				}
				flag=false;
			}
			break;
		case cn.belbelor.browser_chat.R.id.rl_profit:
			if(!flag){
				tv_bottom.setVisibility(View.VISIBLE);
				tv_operation.setTextColor(Color.parseColor("#33435C"));
				tv_profit.setTextColor(Color.parseColor("#2EC2C8"));
				tv_operation_bottom.setVisibility(View.INVISIBLE);
				tv_profit_bottom.setVisibility(View.VISIBLE);
				if(adapter!=null){
					adapter.initData(profitList);
					adapter.notifyDataSetChanged();
				}
				flag=true;
				
			}
			break;
		}
	}
	 /**
	  * Page start here and page end in onPause bracket each visit, so MobclickAgent times the page
	  * between the two calls.
	  */
	 @Override
	    protected void onResume() {
	        super.onResume();
	        // 统计页面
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
