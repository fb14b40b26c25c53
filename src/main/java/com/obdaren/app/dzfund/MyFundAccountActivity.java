/*
 * Shows a paged list of fund bill records for one fund, fetched through FundManager.fundBillsInfo
 * and appended page by page. refreshData requests a page and, on status 1, passes the data to
 * updateData, which runs an updateTask to read the rows and total_page and to look up fund names
 * by fund_code through DBManager. The task's onPostExecute appends the rows, merges the names into
 * map and creates or refreshes AccountAdapter. bRefreshing stops pull gestures from starting a
 * request while one is pending, and pageCurrent with totalPage decide whether pull-up loading
 * stays enabled. Tapping a row opens MyFundInvestStateActivity, and a RESULT_OK return asks the
 * pull view to refresh.
 */
package com.obdaren.app.dzfund;

import android.content.Context;
import android.content.Intent;
import android.database.DatabaseUtils;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.belbelor.browser_chat.BaseActivity;
import cn.belbelor.browser_chat.R;
import cn.belbelor.browser_chat.util.API;

import com.obdaren.app.bean.ResultBean;
import com.obdaren.app.database.DBManager;
import com.obdaren.app.pullrefresh.PullToRefreshBase;
import com.obdaren.app.pullrefresh.PullToRefreshListView;
import com.obdaren.app.view.UITitleBarView;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import rx.Observable;
import rx.functions.Action1;

public class MyFundAccountActivity extends BaseActivity {
	
	private LayoutInflater mInflater;
	
	/**
	 * Rows of every loaded page in display order. The adapter reads it directly by position, and
	 * only a pull-down clears it.
	 */
	private List<JsonObject> accountList = new ArrayList<JsonObject>();
	private PullToRefreshListView pullView;
	private ListView listView;
	
	/**
	 * Last page that loaded with status 1. A failed request leaves it unchanged, so the next
	 * pull-up asks for the same next page again.
	 */
	private int pageCurrent = 1;
	/**
	 * Starts at 1, so before the first response the pull-up check pageCurrent < totalPage is
	 * false. It is overwritten from total_page by each updateTask.
	 */
	private int totalPage = 1;
	
	/**
	 * Set when a request starts and cleared in both the success and the error callback. It is
	 * cleared before the background name lookup finishes.
	 */
	private boolean bRefreshing = false;
	
	private String fund_id;	// 其他页面会传过来，这里记录下

	/**
	 * Filled on the UI thread with the names each update task looked up, from fund_code to a
	 * "name-id" string, and never cleared, so names from earlier pages stay available.
	 */
	private HashMap<String,String> map;	// 基金名字
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_funf_account);
		
		initView();
		
		refreshData(pageCurrent);
	}

	public static void actionActivity(Context context)
	{
	    Intent intent = new Intent(context, MyFundAccountActivity.class);
	    context.startActivity(intent);
	}
	
	protected void initView(){
		mInflater = getLayoutInflater();
		
		// getStringExtra gives null when the extra is absent, and that value is passed on to the
		// bills request unchanged.
		fund_id  = getIntent().getStringExtra("fund_id");
		
		pullView=(PullToRefreshListView)findViewById(R.id.lv_account);
		pullView.setPullLoadEnabled(true);
		PullToRefreshBase.OnRefreshListener<ListView> mRefreshListener = new PullToRefreshBase.OnRefreshListener<ListView>() {
			@Override
			public void onPullDownToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				if (!bRefreshing) {
					// Emptying the list before the request makes a reload replace the rows instead
					// of appending to them. Notifying at once keeps the adapter's count equal to
					// the emptied list.
					accountList.clear();
					if (accountAdapter != null) {
						accountAdapter.notifyDataSetChanged();
					}
					pageCurrent = 1;
					refreshData(pageCurrent);
				}
			}
			@Override
			public void onPullUpToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				// For example, with pageCurrent 2 and totalPage 3 this requests page 3. At 3 of 3
				// nothing is sent.
				if (!bRefreshing && pageCurrent < totalPage) {
					refreshData(pageCurrent + 1);
				}
			}
		};
		pullView.setOnRefreshListener(mRefreshListener);
		
		listView = pullView.getRefreshableView();
		
		listView.setDividerHeight(0);
		
		
		// 点击账户各项listview的item事件
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				JsonObject jsonObject = accountList.get(position);
				
				try {
					int order = jsonObject.get("fund_order_code").getAsInt();
					if (order == 144 || order == 145) {	// 强行调增，强行调减 直接返回，不展示
						return;
					}
					
					String fund_code = jsonObject.get("fund_code").getAsString();
					// map is never null here, because onPostExecute creates it before it sets the
					// adapter that makes rows clickable.
					String fundNames = map.get(fund_code);
					
					if (fundNames != null) {
						// Entries have the form "name-id". For example, "X-12" sends fundName X
						// and fund_id 12. An entry with no "-" throws on index 1, and the catch
						// below swallows that, so nothing opens.
						String[] arrFundNameCode = fundNames.split("-");
						
						Intent intent = new Intent(MyFundAccountActivity.this, MyFundInvestStateActivity.class);
						intent.putExtra("comefrom", 1);
						intent.putExtra("fundName", arrFundNameCode[0]);
						intent.putExtra("fund_id", arrFundNameCode[1]);
						intent.putExtra("jsonObject", jsonObject.toString());
						// onActivityResult ignores the request code and checks only the result
						// code.
						startActivityForResult(intent, 0);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		UITitleBarView ui_title_bar_view=(UITitleBarView)this
			     .findViewById(R.id.top);
		ui_title_bar_view
	    .setOnToolBarClickListener(new UITitleBarView.ToolBarOnClickListener()
	    {
	      public void leftBtnClick()
	      {
	        MyFundAccountActivity.this.finish();
	      }

	      public void leftSecondBtnClick()
	      {
	      }

	      public void rightBtnClick()
	      {
	      }
	    });
	}
	
	/**
	 * The page number is sent as a string. The callbacks may run after a pull in either direction,
	 * so both complete methods are called.
	 */
	public void refreshData(final int page){
		bRefreshing = true;
		
		Observable<ResultBean<JsonObject>> fundHot = FundManager.fundBillsInfo(fund_id, ""+page);
		fundHot.subscribe(new Action1<ResultBean<JsonObject>>() {
			@Override
          public void call(ResultBean<JsonObject> jsonobj)
          {
				bRefreshing = false;
				pullView.onPullDownRefreshComplete();
				pullView.onPullUpRefreshComplete();
            
				try {
					int retCode = jsonobj.getStatus();
            
					if (retCode == 1) { // 返回成功
						JsonObject data = jsonobj.getData();
						
						pullView.setLastUpdatedLabel(API.getLastUpdateTime());
						 
						// Updated before updateData, so onPostExecute compares the new page with
						// the totalPage it has just read.
						pageCurrent = page;
						updateData(data);
                }
                else
                {
                      // Any status other than 1 on the first page hides the whole list.
                      if (page == 1) {
                          pullView.setVisibility(View.GONE);
                      }
                      // Shows the server's own info text for the failed status.
                      Toast.makeText(MyFundAccountActivity.this.getApplicationContext(), jsonobj.getInfo(), Toast.LENGTH_LONG).show();
                }
            } catch (Exception e) {
            	// Any exception while reading the result, such as missing data, ends here with a
            	// generic message. The list stays as it was.
            	Toast.makeText(MyFundAccountActivity.this.getApplicationContext(), "服务器发生错误", Toast.LENGTH_LONG).show();
                e.printStackTrace();
            }
          }
          
          
        }, new Action1<Throwable>() {
          
          // Network or stream errors only clear the flag and stop both refresh indicators.
          // pageCurrent keeps its value.
          public void call(Throwable throwable)
          {
        	  bRefreshing = false;
        	  Toast.makeText(MyFundAccountActivity.this.getApplicationContext(), "服务器请求超时", Toast.LENGTH_LONG).show();
        	  pullView.onPullDownRefreshComplete();
        	  pullView.onPullUpRefreshComplete();
          }
        });
	}
	
	private updateTask task;
	private AccountAdapter accountAdapter;
	private void updateData(JsonObject data){
		// cancel() stops onPostExecute for the old task, so rows it already read are never
		// added to the list.
		if (task != null && task.getStatus() != AsyncTask.Status.FINISHED) {
			try {
				task.cancel(true);
			} catch (Exception e) {
			}
		}
		// An AsyncTask runs only once, so every page gets a new task.
		task = new updateTask();
		task.execute(data);
	}
	
	/**
	 * rows and names are buffers local to each task, filled in doInBackground. They reach
	 * accountList and map only in onPostExecute, so those two shared collections are changed only
	 * on the UI thread.
	 */
	private class updateTask extends AsyncTask<JsonObject, Void, Void>{
		private List<JsonObject> rows = new ArrayList<JsonObject>();
		private HashMap<String, String> names = new HashMap<String, String>();
		@Override
		protected Void doInBackground(JsonObject... params) {
			JsonObject data = params[0];
			try {
				JsonArray listArray = data.get("list").getAsJsonArray();
				// If "list" is missing, the exception is thrown before this line, and totalPage
				// keeps its old value.
				totalPage = data.get("total_page").getAsInt();
				// 获取所有的基金code
				Set<String> tickerset = new HashSet<String>();
				int nlength = listArray.size();
				JsonObject object;
				for (int j = 0; j < nlength; j ++) {
					object = listArray.get(j).getAsJsonObject();
					tickerset.add(object.get("fund_code").getAsString());
					rows.add(object);
				}
				
				// 根据多个基金code得到多个基金名字
				String tickers = "";
				for (Iterator<String> iterator = tickerset.iterator(); iterator.hasNext();) {
				    // sqlEscapeString wraps each code in single quotes and doubles any quote
				    // inside it. For example, the codes A and B give 'A','B', in the set's own
				    // iteration order.
				    tickers += DatabaseUtils.sqlEscapeString(iterator.next());
				    tickers += ",";
				}
				// Drops the separator left after the last code.
				if (tickers.endsWith(",")) {
					tickers = tickers.substring(0, tickers.length()-1);
				}
				
				// Fills names in place, from code to the "name-id" strings that the click handler
				// and the adapter split.
				DBManager.getInstance().getFundNamesFromTickers(tickers, names);
			} catch (Exception e) {
				// A failure part way through the loop leaves the rows read so far in rows, and
				// onPostExecute still appends them.
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			accountList.addAll(rows);
			if (map == null) {
				map = new HashMap<String, String>();
			}
			map.putAll(names);
			// An empty list, including an empty first page, hides the whole pull view. It is not
			// made visible again here.
			if (accountList.size() > 0) {
				if (accountAdapter == null) {
					accountAdapter = new AccountAdapter();
					listView.setAdapter(accountAdapter);
				} else {
					accountAdapter.notifyDataSetChanged();
				}
			} else {
				pullView.setVisibility(View.GONE);
			}
			
			// For example, page 3 of 3 turns pull-up loading off, and a pull-down back to page 1
			// of 3 turns it on again.
			if (pageCurrent == totalPage) {
				pullView.setPullLoadEnabled(false);
			} else {
				pullView.setPullLoadEnabled(true);
			}
		}
		
	}
	
	
	/**
	 * Rows are built from the raw JSON in accountList. The shown code never uses getItem.
	 */
	private class AccountAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return accountList.size();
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
			ViewHolder_Account viewHolder;
			
			if (convertView == null) {
				viewHolder = new ViewHolder_Account();
				// Inflated without a parent, so the item layout's root layout parameters are not
				// applied.
				convertView = mInflater.inflate(R.layout.item_fixed_account, null);

				viewHolder.rl_process = (RelativeLayout) convertView
						.findViewById(R.id.rl_process);
				viewHolder.fiexed_process = (TextView) convertView
						.findViewById(R.id.fiexed_process);
				viewHolder.fund_name = (TextView) convertView
						.findViewById(R.id.fund_name);
				viewHolder.fiexed_money = (TextView) convertView
						.findViewById(R.id.fiexed_money);
				viewHolder.fiexed_data = (TextView) convertView
						.findViewById(R.id.fiexed_data);
				viewHolder.fiexed_state = (TextView) convertView
						.findViewById(R.id.fiexed_state);

				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder_Account) convertView.getTag();
			}
			
			JsonObject jsonObject = accountList.get(position);
			try {
				String fund_name = "";
				
				// The name is the part before "-" in map. It stays blank when the code has no
				// entry.
				if (!jsonObject.get("fund_code").getAsString().isEmpty()) {
					String fundNames = map.get(jsonObject.get("fund_code").getAsString());
					if (fundNames != null) {
						String[] arrFundNameCode = fundNames.split("-");
						fund_name = arrFundNameCode[0];
					}
					viewHolder.fund_name.setText(fund_name);
				}
				
				int order = jsonObject.get("fund_order_code").getAsInt();
				// 类型
				if (order == 143) {		// 分红 (金额 份)
					viewHolder.fiexed_process.setText("分红");
					// mutate() gives this row's background its own drawable state, so the stroke
					// colour does not reach other rows that share the same drawable.
					GradientDrawable myGrad = (GradientDrawable)viewHolder.rl_process.getBackground().mutate(); 
					myGrad.setStroke(1, getResources().getColor(R.color.fund_state_blue));
					viewHolder.fiexed_process.setTextColor(getResources().getColor(R.color.fund_state_blue));
					
					// A dividend shows shares when more than zero shares came back. Otherwise it
					// shows the cash amount.
					if (jsonObject.get("success_share").getAsDouble() > 0) {
						viewHolder.fiexed_money.setText(jsonObject.get("success_share").getAsString() + "份");
					} else {
						viewHolder.fiexed_money.setText(jsonObject.get("success_amount").getAsString() + "元");
					}
				} else if (order == 24) {	// 卖出 (份)
					viewHolder.fiexed_process.setText("卖出");
					GradientDrawable myGrad = (GradientDrawable)viewHolder.rl_process.getBackground().mutate(); 
					myGrad.setStroke(1, getResources().getColor(R.color.fund_state_yellow));
					viewHolder.fiexed_process.setTextColor(getResources().getColor(R.color.fund_state_yellow));
					viewHolder.fiexed_money.setText(jsonObject.get("trade_share").getAsString() + "份");
				} else if (order == 22) {	// 定投 (元)
					viewHolder.fiexed_process.setText("定投");
					GradientDrawable myGrad = (GradientDrawable)viewHolder.rl_process.getBackground().mutate(); 
					myGrad.setStroke(1, getResources().getColor(R.color.fund_state_red));
					viewHolder.fiexed_process.setTextColor(getResources().getColor(R.color.fund_state_red));
					viewHolder.fiexed_money.setText(jsonObject.get("trade_amount").getAsString() + "元");
				} else if (order == 144) {	// 强行调增
					viewHolder.fiexed_process.setText("强行调增");
					GradientDrawable myGrad = (GradientDrawable)viewHolder.rl_process.getBackground().mutate(); 
					myGrad.setStroke(1, getResources().getColor(R.color.fund_state_red));
					viewHolder.fiexed_process.setTextColor(getResources().getColor(R.color.fund_state_red));
					viewHolder.fiexed_money.setText(jsonObject.get("success_share").getAsString() + "份");
				} else if (order == 145) {	// 强行调减
					viewHolder.fiexed_process.setText("强行调减");
					GradientDrawable myGrad = (GradientDrawable)viewHolder.rl_process.getBackground().mutate(); 
					myGrad.setStroke(1, getResources().getColor(R.color.fund_state_yellow));
					viewHolder.fiexed_process.setTextColor(getResources().getColor(R.color.fund_state_yellow));
					viewHolder.fiexed_money.setText(jsonObject.get("success_share").getAsString() + "份");
				} else if (order == 142) {	// 强制赎回
					viewHolder.fiexed_process.setText("强制赎回");
					GradientDrawable myGrad = (GradientDrawable)viewHolder.rl_process.getBackground().mutate(); 
					myGrad.setStroke(1, getResources().getColor(R.color.fund_state_yellow));
					viewHolder.fiexed_process.setTextColor(getResources().getColor(R.color.fund_state_yellow));
					viewHolder.fiexed_money.setText(jsonObject.get("trade_share").getAsString() + "份");
				}
				
				// A confirm_status outside 2, 1, 9, 0 and empty sets no state text here.
				String confirm_status = jsonObject.get("confirm_status").getAsString();
				// 状态
				if (confirm_status.equals("2")) {	// 确认成功
					viewHolder.fiexed_state.setText("确认成功");
					viewHolder.fiexed_state.setTextColor(Color.parseColor("#6EBBCD"));
				} else if (confirm_status.equals("1")) {// 确认失败
					viewHolder.fiexed_state.setText("确认失败");
					viewHolder.fiexed_state.setTextColor(Color.parseColor("#c3c3c3"));
				} else if (confirm_status.equals("9")) {// 已撤单
					viewHolder.fiexed_state.setText("已撤单");
					viewHolder.fiexed_state.setTextColor(Color.parseColor("#c3c3c3"));
				} else if (confirm_status.equals("0") || confirm_status.isEmpty()) { // 未确认
					// 未确认，再看看扣款的状态
					String str_pay_status = jsonObject.get("pay_status").getAsString();
					if (TextUtils.isEmpty(str_pay_status)) {
						viewHolder.fiexed_state.setText("未确认");
						viewHolder.fiexed_state.setTextColor(Color.parseColor("#c3c3c3"));
					} else {
						// A non-numeric pay_status throws and is caught below. Codes other than 0,
						// 1 and 2 set nothing.
						int pay_status = Integer.parseInt(str_pay_status);
						if (pay_status == 1) { // 扣款失败
							viewHolder.fiexed_state.setTextColor(getResources().getColor(R.color.red));
							viewHolder.fiexed_state.setText("扣款失败");
						} else if (pay_status == 0) { // 扣款中
							viewHolder.fiexed_state.setTextColor(getResources().getColor(R.color.black));
							viewHolder.fiexed_state.setText("扣款中");
						} else if (pay_status == 2) {
							viewHolder.fiexed_state.setTextColor(getResources().getColor(R.color.black));
							viewHolder.fiexed_state.setText("扣款成功");
						}
					}
				}

				// Keeps only the text before the first space of the creation time, so a value
				// holding both date and time shows just the date.
				viewHolder.fiexed_data.setText(jsonObject.get("order_created_on").getAsString().split(" ")[0]);
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			return convertView;
		}

		/**
		 * Caches the row's child views in the view's tag, so a recycled view skips the
		 * findViewById lookups.
		 */
		class ViewHolder_Account {
			RelativeLayout rl_process;
			TextView fiexed_process;
			TextView fund_name;
			TextView fiexed_money;
			TextView fiexed_data;
			TextView fiexed_state;
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only RESULT_OK asks the pull view to start refreshing. Any other result leaves the list
		// as it is.
		if (resultCode == RESULT_OK) {
			pullView.startRefreshing();
		}
	}
}
