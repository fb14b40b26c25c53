/*
 * Shows a list of JSON repayment records, one row each, with the platform name, a total amount, a
 * shortened date and a state button whose colour depends on the state code and on whether the date
 * is after today's midnight. Tapping a row whose state is 1, 2 or 3 opens RepayPopupWindow over
 * the returnmoneyplan_main view of the hosting Activity, so the Context passed in must be that
 * Activity. The popup shows a subset of action buttons chosen from the record's state and date.
 * Each button passes a state code to updateRecord, which hands the record to the matching callback
 * of the listener set through setUpdateRecordListener, if one is set.
 */
package com.obdaren.app.account;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.belbelor.browser_chat.R;
import cn.belbelor.browser_chat.util.API;
import cn.belbelor.browser_chat.util.CommonUtil;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("SimpleDateFormat")
public class ReturnMoneyPlanAdapter extends BaseAdapter {

	private Context context;
	private List<JSONObject> mData;
	private LayoutInflater inflater;
	/**
	 * Holds the holder of the row bound most recently; it is overwritten on every getView call, so
	 * the click listeners capture the record and state rather than the holder.
	 */
	private ViewHolder vh_content=null;
	private DecimalFormat mDecimalFormat = new DecimalFormat("0.00");
	/**
	 * Parses only the part of "back" before the first space.
	 */
	private SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
	/**
	 * Local midnight, computed once in the constructor; all row comparisons use this value for as
	 * long as the adapter lives.
	 */
	private long today = 0;
	
	public ReturnMoneyPlanAdapter(Context context, List<JSONObject> data){
		this.context = context;
		this.inflater = LayoutInflater.from(this.context);
		mData = data;
		Calendar calendar = Calendar.getInstance();
		calendar.set(Calendar.HOUR_OF_DAY, 0);
		calendar.set(Calendar.MINUTE, 0);
		calendar.set(Calendar.SECOND, 0);
		calendar.set(Calendar.MILLISECOND, 0);
		today = calendar.getTimeInMillis();
	}
	
	public List<JSONObject> getData(){
		return mData;
	}
	
	@Override
	public int getCount() {
		return mData.size();
	}

	@Override
	public Object getItem(int position) {
		return mData.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	/**
	 * Both types inflate the same layout, so the split only keeps the first row's recycled view
	 * apart from the others.
	 */
	@Override
	public int getItemViewType(int position) {
		if (position == 0)
			return 0;
		return 1;
	}

	@Override
	public int getViewTypeCount() {
		return 2;
	}
	
	@SuppressLint("InflateParams")
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// Inflated without a parent, so the row's root layout params come from the ListView rather
		// than the XML.
		if(convertView==null){
			// 获得容器
			convertView = inflater.inflate(R.layout.item_returnmoneyplan,null);
			vh_content=new ViewHolder();

			vh_content.name = (TextView) convertView.findViewById(R.id.item_returnmoneyplan_daihuan_name);
			vh_content.daihuan_money = (TextView) convertView.findViewById(R.id.item_returnmoneyplan_daihuan_money);
			vh_content.repaydate = (TextView) convertView.findViewById(R.id.item_returnmoneyplan_repaydate);
			vh_content.repay_but = (TextView) convertView.findViewById(R.id.item_returnmoneyplan_repay_but);
			vh_content.icon = (TextView)convertView.findViewById(R.id.item_returnmoneyplan_daihuan_icon);
			vh_content.line = convertView.findViewById(R.id.item_returnmoneyplan_line);
			vh_content.layout = (RelativeLayout)convertView.findViewById(R.id.item_returnmoneyplan_repay_but_layout);

            vh_content.autoAccountImage = (ImageView)convertView.findViewById(R.id.autoAccountImage);
			 
			convertView.setTag(vh_content);
		}else{
			vh_content = (ViewHolder) convertView.getTag();
		}
		final JSONObject object = mData.get(position);
		
		// A missing key or an unparsable date stops binding where it occurs and is swallowed. The
		// remaining views keep what the recycled row showed before, but the row's click listener
		// is cleared.
		try {
			//设置线的长度
			if (position == mData.size() - 1) {
				// The last row gets a full-width divider and every other row one indented by 12dp;
				// both are 0.5dp high and are set on every bind, because a recycled view may have
				// held the other form.
				RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,CommonUtil.dip2px(context, 0.5f));
				layoutParams.setMargins(0, 0, 0, 0);
				vh_content.line.setLayoutParams(layoutParams);
			} else {
				RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,CommonUtil.dip2px(context, 0.5f));
				layoutParams.setMargins(CommonUtil.dip2px(context, 12.0f), 0, 0, 0);
				vh_content.line.setLayoutParams(layoutParams);
			}
			// Any value other than 5 hides the image, so a recycled row never keeps it by mistake.
			if (object.getInt("comefrom") == 5) {
				vh_content.autoAccountImage.setVisibility(View.VISIBLE);
			} else  {
				vh_content.autoAccountImage.setVisibility(View.GONE);
			} 
			
			//设置来源
			vh_content.name.setText(object.getString("platformname"));
			//设置金额
			double money = object.getDouble("money")+object.getDouble("profit") - object.getDouble("counterfee")+object.optDouble("repayReward", 0);
			// The total is money + profit - counterfee + repayReward, with repayReward 0 when
			// absent. Above 1,000,000 it is shown in units of ten thousand with 万: 1,234,567.8
			// becomes ￥123.46万, while exactly 1,000,000 stays ￥1000000.00.
			if(money > 1000000) {
				vh_content.daihuan_money.setText("￥"+mDecimalFormat.format(money/10000.0)+"万");
			} else {
				vh_content.daihuan_money.setText("￥"+mDecimalFormat.format(money));
			}
			//设置还款日期
			String date = object.getString("back").split(" ")[0];
			// The parsed date is used only for the colour choice. The label drops the first two
			// characters, so a value in yyyy-MM-dd form is shown as yy-MM-dd.
			Date time = format.parse(date);
			vh_content.repaydate.setText(date.substring(2,date.length()));
			//设置当前还款状态
			final int state = object.getInt("state");
			vh_content.repay_but.setText(API.convertState(state));
			//保存原来的Padding值
			int bottom = vh_content.repay_but.getPaddingBottom();
			int top = vh_content.repay_but.getPaddingTop();
			int right = vh_content.repay_but.getPaddingRight();
			int left = vh_content.repay_but.getPaddingLeft();
			
			//更改背景
			if(time.getTime() > today && state != 2 && state != 6) {
				vh_content.repay_but.setBackgroundResource(R.drawable.selector_click_red_mid);
				vh_content.icon.setVisibility(View.GONE);
			} else {
				// States 2 and 6 are blue whatever the date; the icon appears only for 1 or 3.
				if(state == 2 || state == 6) {
					vh_content.repay_but.setBackgroundResource(R.drawable.selector_click_bluelogin);
				} else {
					vh_content.repay_but.setBackgroundResource(R.drawable.selector_click_orange);
				}
				if (state == 1 || state == 3) {
					vh_content.icon.setVisibility(View.VISIBLE);
				}  else {
					vh_content.icon.setVisibility(View.GONE);
				}
			}
			//将原来的Padding设值到新的Padding上
			vh_content.repay_but.setPadding(left, top, right, bottom);
			// The listener is re-set on each bind so that a recycled row captures this row's
			// record and state. Taps on rows with other states do nothing.
			vh_content.layout.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					
					if(state == 1 || state == 2 || state == 3) {
						showPopupWindow(object);
					}
				}
			});
		} catch (Exception e) {
			// Leaves the row untappable so it cannot open a popup for an earlier record.
			vh_content.layout.setOnClickListener(null);
		}
		return convertView;
		
	}
	
	public void setUpdateRecordListener(updateRecordListener listener) {
		mListener = listener;
	}
	
	/**
	 * Stays null until setUpdateRecordListener is called; updateRecord checks it before each
	 * callback.
	 */
	private updateRecordListener mListener = null;
	
	public interface updateRecordListener {
		void dealCreditAssignment(JSONObject object, int state);
		
		void dealReceived(JSONObject object);
		
		void dealInDue(JSONObject object);
		
		void dealOverDue(JSONObject object);
		
		void openRecord(JSONObject object);
	}
	
	/**
	 * Casts the context to Activity, so an adapter built with a non-Activity Context throws here
	 * on tap. Gravity.FILL spreads the full-width window over the anchor's window.
	 */
	private void showPopupWindow(JSONObject object) {
		RepayPopupWindow menuWindow = new RepayPopupWindow(context,object);
		// 显示窗口
		menuWindow.showAtLocation((View) ((Activity)context).findViewById(R.id.returnmoneyplan_main),
				Gravity.FILL, 0, 0); // 设置layout在PopupWindow中显示的位置
	}
	
	
	class ViewHolder {

		TextView name;
		TextView daihuan_money;
		TextView repaydate;
		TextView repay_but;
		TextView icon;
		View line;
        ImageView autoAccountImage;
		RelativeLayout layout;
	}
	
	
	
	/**
	 * 自定义的弹出框类
	 */
	public class RepayPopupWindow extends PopupWindow {

		private View mMenuView;
		private TextView beforepaid;
		private TextView donepaid;
		private TextView induerepay;
		private TextView laterpaid;
		private TextView sendout;
		private TextView cancle;
		
		private JSONObject mObject;
		
		@SuppressLint({ "InflateParams", "ClickableViewAccessibility" })
		public RepayPopupWindow(Context context,JSONObject object) {
			super(context);
			mObject = object;
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			mMenuView = inflater.inflate(R.layout.repay_pop_window, null);
			
			beforepaid = (TextView)mMenuView.findViewById(R.id.before_paid);
			donepaid = (TextView)mMenuView.findViewById(R.id.donepaid);
			induerepay = (TextView)mMenuView.findViewById(R.id.induepaid);
			laterpaid = (TextView)mMenuView.findViewById(R.id.later_paid);
			sendout = (TextView)mMenuView.findViewById(R.id.sendout);
			cancle = (TextView)mMenuView.findViewById(R.id.cancel);
			cancle.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					dismiss();
				}
			});
			
			beforepaid.setOnClickListener(itemsOnClick);
			donepaid.setOnClickListener(itemsOnClick);
			laterpaid.setOnClickListener(itemsOnClick);
			sendout.setOnClickListener(itemsOnClick);
			induerepay.setOnClickListener(itemsOnClick);
			
			// 设置弹出窗体的View
			this.setContentView(mMenuView);
			// 设置弹出窗体的宽
			this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
			// 设置弹出窗体的高
			this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
			// 设置弹出窗体可点击
			this.setFocusable(true);
			// 设置弹出窗体动画效果
			this.setAnimationStyle(R.style.AnimBottom);
			// 实例化一个透明的ColorDrawable
			ColorDrawable dw = new ColorDrawable(0);
			// 设置弹出窗体的背景
			this.setBackgroundDrawable(dw);
			// mMenuView添加OnTouchListener监听判断获取触屏位置如果在选择框外面则销毁弹出框
			mMenuView.setOnTouchListener(new View.OnTouchListener() {

				@Override
				public boolean onTouch(View v, MotionEvent event) {

					// The top of pop_layout is the boundary: an ACTION_UP above it, in the
					// transparent area, dismisses the window. Returning true consumes every touch
					// on the root view.
					int height = mMenuView.findViewById(R.id.pop_layout)
							.getTop();
					int y = (int) event.getY();
					if (event.getAction() == MotionEvent.ACTION_UP) {
						if (y < height) {
							dismiss();
						}
					}
					return true;
				}
			});
			// State 2 shows only induepaid. State 3 shows induepaid and donepaid. Any other state
			// shows donepaid and laterpaid, plus beforepaid when the back date is today or later.
			// If state cannot be read, every button keeps its layout visibility; sendout is never
			// changed here.
			try {
				if(mObject.getInt("state") == 2) {
					beforepaid.setVisibility(View.GONE);
					laterpaid.setVisibility(View.GONE);
					donepaid.setVisibility(View.GONE);
					induerepay.setVisibility(View.VISIBLE);
				} else if(mObject.getInt("state") == 3) {
					beforepaid.setVisibility(View.GONE);
					laterpaid.setVisibility(View.GONE);
					induerepay.setVisibility(View.VISIBLE);
					donepaid.setVisibility(View.VISIBLE);
				} else {
					try {
						String strBack=mObject.getString("back").split(" ")[0];
						SimpleDateFormat DateFormat=new SimpleDateFormat("yyyy-MM-dd");
						Date date=DateFormat.parse(strBack);
						Calendar calendar = Calendar.getInstance();
						calendar.set(Calendar.HOUR_OF_DAY,0);
						calendar.set(Calendar.MINUTE,0);
						calendar.set(Calendar.SECOND,0);
						calendar.set(Calendar.MILLISECOND,0);
						Date nowDate=calendar.getTime();
						// The window compares against its own midnight, taken when it opens. The
						// same day is not earlier, so beforepaid stays visible for a record due
						// today. A parse failure leaves beforepaid as the layout set it.
						if(nowDate.getTime()>date.getTime()) {
							beforepaid.setVisibility(View.GONE);
						} else {
						beforepaid.setVisibility(View.VISIBLE);
						}
					} catch (JSONException e) {
					} catch (Exception e) {
					}
					
					donepaid.setVisibility(View.VISIBLE);
					laterpaid.setVisibility(View.VISIBLE);
					induerepay.setVisibility(View.GONE);
				}
			} catch (JSONException e) {
			}

			
		}
		
		//响应RepayPopupWindow的各个按钮
		private View.OnClickListener itemsOnClick = new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The codes are before_paid 6, donepaid 2, induepaid 1, later_paid 3 and sendout
				// 4. The window closes after any click, including an id not listed.
				switch (v.getId()) {
				case R.id.before_paid:
					updateRecord(6);
					break;
				case R.id.donepaid:
					updateRecord(2);
					break;
				case R.id.induepaid:
					updateRecord(1);
					break;
				case R.id.later_paid:
					updateRecord(3);
					break;
				case R.id.sendout:
					updateRecord(4);
					break;
				default:
					break;
				}
				dismiss();
			}
		};
		
		/**
		 * Codes 4 and 6 share one callback and pass the code along so the listener can tell them
		 * apart. Codes outside 1, 2, 3, 4 and 6 do nothing.
		 */
		private void updateRecord(int state) {
			
			if(state == 4 || state == 6) {
				if(mListener != null){
					mListener.dealCreditAssignment(mObject, state);
				}
			}else if(state == 2){
				if(mListener != null){
					mListener.dealReceived(mObject);
				}
			}else if(state == 1) {
				if(mListener != null){
					mListener.dealInDue(mObject);
				}
			} else if (state == 3) {
				if(mListener != null){
					mListener.dealOverDue(mObject);
				}
			}
		}
		
	}
}
