/*
 * Lists one platform's investment records that are not yet linked to any account, lets the user
 * tick some or all, and links the ticked ones to a given account. onCreate reads "localid" and
 * "cid" and loads rows through updateData only when both are positive. The tick state is a
 * "select" flag stored inside each row's JSONObject in inData. The row checkbox listener, the
 * select-all button and the confirm button all read or write that flag. Confirm copies the flagged
 * rows into selectData, passes them to DBManager.insertAccountInfoDetails with the account id, and
 * finishes with RESULT_OK.
 */
package com.obdaren.app.account.accountinfo;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.belbelor.browser_chat.BaseActivity;
import cn.belbelor.browser_chat.R;
import cn.belbelor.browser_chat.util.LoginManager;

import com.obdaren.app.database.DBManager;
import com.obdaren.app.view.UITitleBarView;
import com.umeng.analytics.MobclickAgent;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.text.DecimalFormat;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RelevancePlatformActivity extends BaseActivity implements View.OnClickListener {
	public static final String mPageName = "RelevancePlatformActivity";
	
	private ListView listView;
	private TextView noDataExplain;
	private Button allSelect;
	private Button ensure;
	private RelativeLayout selectBtnLayout;
	
	private MyAdapter mAdapter;
	/**
	 * Rows shown by the adapter; each object also carries its own "select" flag.
	 */
	private ArrayList<JSONObject> inData = new ArrayList<JSONObject>();
	private ArrayList<JSONObject> selectData = new ArrayList<JSONObject>();
	
	
	private int mLocalid;
	/**
	 * One icon URL, read from the platform's "Total" object, is shared by every row because all
	 * rows belong to the same platform.
	 */
	private String mImg = "";
	/**
	 * Only the select-all button flips this; ticking single rows does not change it.
	 */
	private boolean allSelected = false;//是否全选标志
	private int mCid;//平台的cid
	
	/**
	 * Formats to two decimals, e.g. 1234.5 becomes "1234.50".
	 */
	private DecimalFormat deformat = new DecimalFormat("0.00");
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_relevanceaccount);
		initView();
		
		Intent intent = getIntent();
		mLocalid = intent.getIntExtra("localid", 0);
		mCid = intent.getIntExtra("cid", 0);
		
		// The extras default to 0, and a 0 for either one skips loading, so the list stays empty.
		if(mLocalid > 0 && mCid > 0){
			updateData();
		}
		
	}
	
	/** 
	 * 更新数据
	 */
	private void updateData(){
		// The result is expected to hold a "Total" object and a "recordArray" of investment
		// records.
		JSONObject mPlatformData = DBManager.getInstance().getPlatformTotal(LoginManager.getInstance().getUid(), mCid);
		try {
			mImg = mPlatformData.getJSONObject("Total").getString("img");
			JSONArray array = mPlatformData.getJSONArray("recordArray");
			inData.clear();
			for (int i = 0; i < array.length(); i++){
				JSONObject object = array.getJSONObject(i);
				// Only records whose accountlocalid is 0, meaning not yet linked to an account,
				// are offered.
				if(object.getInt("accountlocalid") == 0){
					inData.add(object);
				}
			}
			
			// With nothing to offer, the footer buttons are hidden and an explanation is shown.
			if(inData.size() == 0){
				noDataExplain.setVisibility(View.VISIBLE);
				selectBtnLayout.setVisibility(View.GONE);
			}
		} catch (JSONException e) {
			
			e.printStackTrace();
		}
	}

	private void initView(){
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
				setResult(RESULT_CANCELED);
				finish();
			}
		});
		
		listView = (ListView) findViewById(R.id.releanceaccount_listview);
		allSelect = (Button) findViewById(R.id.releanceaccount_allselect);
		allSelect.setOnClickListener(this);
		ensure = (Button) findViewById(R.id.releanceaccount_ensure);
		ensure.setOnClickListener(this);
		mAdapter = new MyAdapter();
		listView.setAdapter(mAdapter);
		noDataExplain = (TextView) findViewById(R.id.releanceaccount_explain);
		selectBtnLayout = (RelativeLayout) findViewById(R.id.releanceaccount_foot);
		
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.releanceaccount_allselect:
			// Select-all writes allSelected into every row's "select" flag, replacing single ticks.
			allSelected = !allSelected;
			for (JSONObject item : inData) {
				try {
					item.put("select", allSelected);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			if(allSelected){
				// The label names the next action: cancel after selecting all, select all
				// otherwise.
				allSelect.setText("取消");
			}else{
				allSelect.setText("全选");
			}
			mAdapter.notifyDataSetChanged();
			break;
		case R.id.releanceaccount_ensure:
			// Rebuilt on every confirm so repeated presses do not collect rows twice.
			selectData.clear();
			for(int i = 0; i < inData.size(); i++){
				JSONObject object = inData.get(i);
				// A row counts when its own flag is set.
				if(object.optBoolean("select")){
					selectData.add(object);
				}
			}
			
			if(selectData.size() == 0){
				// With nothing chosen the screen stays open.
				Toast.makeText(RelevancePlatformActivity.this, "还没有选择记录", Toast.LENGTH_SHORT).show();
				return;
			}else{
				// The ticked rows are linked to account mLocalid, and the screen closes with OK.
				DBManager.getInstance().insertAccountInfoDetails(mLocalid, selectData);
				setResult(RESULT_OK);
				finish();
			}
			
			break;
		default:
			break;
		}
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
	
	//***************************************  mAdapter  ***************************************
	private class ViewHolder {
		/**
		 * Holds one row's views so findViewById runs only when a row is first inflated.
		 */
		CheckBox select;
		ImageView headicon;//平台图标
		TextView name;//平台名字
		TextView induemoney;//投资金额
		TextView month;//投资周期
		TextView state;//当前状态
		TextView work;//投资日期
		ImageView autoAccount;
	}
	
	/**
	 * Builds each row from inData. The platform icon loads with rounded corners, is cached in
	 * memory and on disk, and falls back to the launcher icon when the URL is empty or the load
	 * fails.
	 */
	private class MyAdapter extends BaseAdapter{
		private ImageLoader imageLoader = ImageLoader.getInstance();
		private DisplayImageOptions options = new DisplayImageOptions.Builder().showImageForEmptyUri(R.drawable.ic_launcher) // resource  or drawable  
        .showImageOnFail(R.drawable.ic_launcher) // resource or drawable   
        .cacheInMemory(true)
        .cacheOnDisk(true)
        .displayer(new RoundedBitmapDisplayer(15)).build(); // 创建配置过的DisplayImageOption对象 
		
		public MyAdapter(){
			imageLoader = ImageLoader.getInstance();
		}
		
		@Override
		public int getCount() {
			
			return inData.size();
		}

		@Override
		public Object getItem(int position) {
			
			return inData.get(position);
		}

		@Override
		public long getItemId(int position) {
			
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = getLayoutInflater().inflate(R.layout.item_relevanceplatform_lv, null);
				ViewHolder holder = new ViewHolder();
				holder.select = (CheckBox) convertView.findViewById(R.id.selectBtn);
				holder.headicon = (ImageView) convertView.findViewById(R.id.headicon);
				holder.name = (TextView) convertView.findViewById(R.id.paltformName);
				holder.induemoney = (TextView) convertView.findViewById(R.id.indueMoney);
				holder.month = (TextView) convertView.findViewById(R.id.month);
				holder.state = (TextView) convertView.findViewById(R.id.state);
				holder.work = (TextView) convertView.findViewById(R.id.work);
				holder.autoAccount = (ImageView) convertView.findViewById(R.id.autoAccountImage);
				convertView.setTag(holder);
			}
			ViewHolder holder = (ViewHolder) convertView.getTag();
			// Final so the checkbox listener below writes the tick into this row's own object.
			final JSONObject object = inData.get(position);
			try {
				
				//图片资源
				if(!mImg.equals("")){
					imageLoader.displayImage(mImg, holder.headicon, options);
				}
						
				//标题
				holder.name.setText(object.getString("platformname"));
				
				//投资金额
				if(object.getInt("investtype") == 3){
					if(object.getDouble("totalMoney") > 1000000){
						holder.induemoney.setText(deformat.format(object.getDouble("totalMoney") / 10000) + "万");
					}else{
						holder.induemoney.setText(deformat.format(object.getDouble("totalMoney")));
					}
					
				}else{
					if(object.getDouble("inudeTotal") > 1000000){
						holder.induemoney.setText(deformat.format(object.getDouble("inudeTotal") / 10000) + "万");
					}else{
						holder.induemoney.setText(deformat.format(object.getDouble("inudeTotal")));
					}
				}
				
				//投资时间
				int timeflag = object.getInt("timeflag");
				String time = object.getString("month");
				// A timeflag of 1 means the term is in months; any other value means days.
				if(timeflag == 1){
					time += "个月";
				}else{
					time += "天";
				}
				holder.month.setText(time);
				
				//当前状态
				int progress = object.getInt("progress");
				// Values other than 1 and 2, including 0, are shown as bad debt.
				if(progress == 1){
					holder.state.setText("待还款");
				}else if(progress == 2){
					holder.state.setText("已还款");
				}else{
					holder.state.setText("坏账");
				}

				//投资日期
				String mWork = object.getString("work").split(" ")[0];
				holder.work.setText(mWork);
				
				//判断是否被选中
				holder.select.setOnCheckedChangeListener(null);
				holder.select.setChecked(object.optBoolean("select"));
				
				// A missing "comefrom" counts as 1; only 5 shows the marker image.
				if(object.optInt("comefrom", 1) == 5){
					holder.autoAccount.setVisibility(View.VISIBLE);
				}else{
					holder.autoAccount.setVisibility(View.GONE);
				}
				
			} catch (JSONException e) {
				e.printStackTrace();
			}
			
			// A fresh listener is attached on every bind, tied to the object now shown.
			holder.select.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
					try {
						object.put("select", isChecked);
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			});
			return convertView;
		}
	}
	//***************************************  mAdapter  ***************************************
	
}
