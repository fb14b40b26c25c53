/*
 * Lets the user change two settings through two bottom popup menus: how much of their account book
 * is public, and how far ahead a repayment reminder fires. Starting values come from stored
 * preferences and the shared MainActivity.remindtype. Each popup sends its option taps to a
 * listener field of the activity, which updates mOpenStatus or mRepayRemind, closes the popup and
 * refreshes the matching label. Nothing is stored while the screen is open: the overridden finish
 * compares the working values with the starting ones and only then syncs, saves and sets the
 * result intent.
 */
package com.obdaren.app.account;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.belbelor.browser_chat.BaseActivity;
import cn.belbelor.browser_chat.MainActivity;
import cn.belbelor.browser_chat.R;
import cn.belbelor.browser_chat.util.SPUtil;

import com.obdaren.app.api.SyncController;
import com.obdaren.app.view.UITitleBarView;
import com.obdaren.app.view.UITitleBarView.ToolBarOnClickListener;
import com.umeng.analytics.MobclickAgent;

/**
 * Implements OnClickListener itself so clicks on the two setting rows arrive in onClick.
 */
public class AccountManagerActivity extends BaseActivity implements OnClickListener{
	
	public static final String mPageName="AccountManagerActivity";
	
	private RelativeLayout openmyaccount;
	private RelativeLayout backmoneyremind;
	/**
	 * Working public-status value: 1 shows the all-public label, 0 the proportion-only label, and
	 * any other value the all-closed label; the close option writes 2.
	 */
	public int mOpenStatus;
	/**
	 * Working reminder offset: 0 same day, 1 one day ahead, 2 three days ahead, 3 one week ahead;
	 * any other value leaves the label as laid out.
	 */
	public int mRepayRemind;
	private TextView isOpen;
	private TextView repayRemind;
	/**
	 * Status read at creation and never changed afterwards; finish compares against it to decide
	 * whether to sync and save.
	 */
	private int mOriginStatus;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_manager);
		initView();
	}

	private void initView() {
		openmyaccount=(RelativeLayout)findViewById(R.id.activity_manager_openmyaccount);
		openmyaccount.setOnClickListener(this);
		backmoneyremind=(RelativeLayout)findViewById(R.id.activity_manager_backmoneyremind);
		backmoneyremind.setOnClickListener(this);
		
		isOpen=(TextView)findViewById(R.id.isOpenAccountBook);
		repayRemind=(TextView)findViewById(R.id.repayRemind);
		
		// Both fields start from the same stored value, so a user who changes the status and then
		// picks the original option again ends with no change: 0, then 1, then 0 saves nothing.
		mOpenStatus = mOriginStatus = getOpenAccountStatus(this, getClass().getName());
		// The reminder keeps no separate starting copy here; finish compares against
		// MainActivity.remindtype directly.
		mRepayRemind=MainActivity.remindtype;
		if(mOpenStatus==1){
			isOpen.setText("全部公开");
		}
		else if(mOpenStatus==0){
			isOpen.setText("公开占比");
		}
		else{
			isOpen.setText("全部关闭");
		}
		
		if(mRepayRemind==0){
			repayRemind.setText("当天");
		}else if(mRepayRemind==1){
			repayRemind.setText("提前一天");
		}else if(mRepayRemind==2){
			repayRemind.setText("提前三天");
		}else if(mRepayRemind==3){
			repayRemind.setText("提前一周");
		}
		
		UITitleBarView toolbar = (UITitleBarView) findViewById(R.id.activity_manager_main);
		toolbar.setOnToolBarClickListener(new ToolBarOnClickListener() {

			@Override
			public void rightBtnClick() {

			}

			@Override
			public void leftSecondBtnClick() {

			}

			@Override
			public void leftBtnClick() {
				// The title bar's back button goes through the overridden finish, which is where
				// pending changes get committed.
				finish();
			}

		});
	}

	/**
	 * Returns 0 for a null context or a null or empty class name without reading storage;
	 * otherwise returns the stored "open_myaccountbook" int, or 0 when none is saved. The caller
	 * passes this activity and its class name, so the stored path is the one taken.
	 */
	private int getOpenAccountStatus(Context context, String className) {
		if(context == null || className == null || "".equalsIgnoreCase(className))
			return 0;
		
		return SPUtil.getInt("open_myaccountbook", 0);
		
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.activity_manager_openmyaccount:
			showOpenAccountWindow();
			break;
		case R.id.activity_manager_backmoneyremind:
			showRemindtWindow();
			break;
		}
		
	}
	
	 /**
	  * Works as a toggle: a visible popup is dismissed and its reference cleared; otherwise a new
	  * popup is built each time and shown over the title bar's window with Gravity.FILL.
	  */
	 private void showOpenAccountWindow() {
		if (openmyaccountWindow != null && openmyaccountWindow.isShowing()) {
			openmyaccountWindow.dismiss();
			openmyaccountWindow = null;
		} else {
			openmyaccountWindow = new OpenMyAccountPopupWindow(this, itemsOnClick);
			openmyaccountWindow.showAtLocation((View) findViewById(R.id.activity_manager_main), Gravity.FILL, 0,0);
		}
	}
	 
	 /**
	  * Same toggle as showOpenAccountWindow, for the reminder-offset popup and its listener
	  * itemsOnClick1.
	  */
	 private void showRemindtWindow() {
			if (backmoneymessageWindow != null && backmoneymessageWindow.isShowing()) {
				backmoneymessageWindow.dismiss();
				backmoneymessageWindow = null;
			} else {
				backmoneymessageWindow = new BackMoneyMessagePopupWindow(this, itemsOnClick1);
				backmoneymessageWindow.showAtLocation((View) findViewById(R.id.activity_manager_main), Gravity.FILL, 0,0);
			}
		}
	 
	 private OpenMyAccountPopupWindow openmyaccountWindow;

		/**
		 * Bottom sheet with three visibility options plus cancel; option taps go to the listener
		 * passed in, and cancel only dismisses.
		 */
		public class OpenMyAccountPopupWindow extends PopupWindow {
		    private  View openmyaccountwindow;

		    private TextView openmyaccount;
		    private TextView onlyopeninvestpercent;
		    private TextView closemyaccount;
		    private TextView cancle;
		    
		    public OpenMyAccountPopupWindow(Context context, OnClickListener itemsOnClick) {
		        super(context);
		        LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		        openmyaccountwindow = inflater.inflate(R.layout.activity_accountmanager_dialog,null);
		        openmyaccount=(TextView)openmyaccountwindow.findViewById(R.id.activity_accountmanaget_dialog_open);
		        onlyopeninvestpercent=(TextView)openmyaccountwindow.findViewById(R.id.activity_accountmanaget_dialog_onlyinvestpercent);
		        closemyaccount=(TextView)openmyaccountwindow.findViewById(R.id.activity_accountmanaget_dialog_close);
		        cancle=(TextView)openmyaccountwindow.findViewById(R.id.cancel);
		        
		        cancle.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						OpenMyAccountPopupWindow.this.dismiss();
						
					}
				});
		        openmyaccount.setOnClickListener(itemsOnClick);
		        onlyopeninvestpercent.setOnClickListener(itemsOnClick);
		        closemyaccount.setOnClickListener(itemsOnClick);
		        this.setContentView(openmyaccountwindow);
		        this.setWidth(LayoutParams.MATCH_PARENT);
		        this.setHeight(LayoutParams.WRAP_CONTENT);
		        this.setFocusable(true);
		        this.setAnimationStyle(R.style.AnimBottom);
		        // A fully transparent background, so only the inflated layout's own visuals show.
		        ColorDrawable dw = new ColorDrawable(0x00000000);
		        this.setBackgroundDrawable(dw);
		        openmyaccountwindow.setOnTouchListener(new OnTouchListener() {
					
					@Override
					public boolean onTouch(View v, MotionEvent event) {
						// A release above the top edge of the inner panel dismisses the popup.
						// Returning true consumes every touch on the content view, including
						// presses that don't dismiss.
						int height = openmyaccountwindow.findViewById(R.id.activity_accountmanaget_dialog_pop_layout).getTop();
						int y=(int) event.getY();
		                if(event.getAction()==MotionEvent.ACTION_UP){
		                    if(y<height){
		                        dismiss();
		                    }
		                }                 
		                return true;
					}
				});
		    }

		}
		
		private BackMoneyMessagePopupWindow backmoneymessageWindow;

		/**
		 * Same construction as OpenMyAccountPopupWindow but with four reminder offsets; the
		 * outside-tap check uses the pop_layout panel.
		 */
		public class BackMoneyMessagePopupWindow extends PopupWindow {
		    private  View backmoneyWindow;

		    private TextView today;
		    private TextView oneday;
		    private TextView threeday;
		    private TextView week;
		    private TextView cancle;
		    
		    public BackMoneyMessagePopupWindow(Context context, OnClickListener itemsOnClick) {
		        super(context);
		        LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		        backmoneyWindow = inflater.inflate(R.layout.backmoneymessage,null);
		        today=(TextView)backmoneyWindow.findViewById(R.id.backmoneymessage_today);
		        oneday=(TextView)backmoneyWindow.findViewById(R.id.backmoneymessage_oneday);
		        threeday=(TextView)backmoneyWindow.findViewById(R.id.backmoneymessage_threeday);
		        week=(TextView)backmoneyWindow.findViewById(R.id.backmoneymessage_week);
		        cancle=(TextView)backmoneyWindow.findViewById(R.id.cancel);
		        
		        cancle.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						BackMoneyMessagePopupWindow.this.dismiss();
						
					}
				});
		        today.setOnClickListener(itemsOnClick);
		        oneday.setOnClickListener(itemsOnClick);
		        threeday.setOnClickListener(itemsOnClick);
		        week.setOnClickListener(itemsOnClick);
		        this.setContentView(backmoneyWindow);
		        this.setWidth(LayoutParams.MATCH_PARENT);
		        this.setHeight(LayoutParams.WRAP_CONTENT);
		        this.setFocusable(true);
		        this.setAnimationStyle(R.style.AnimBottom);
		        ColorDrawable dw = new ColorDrawable(0x00000000);
		        this.setBackgroundDrawable(dw);
		        backmoneyWindow.setOnTouchListener(new OnTouchListener() {
					
					@Override
					public boolean onTouch(View v, MotionEvent event) {
						int height = backmoneyWindow.findViewById(R.id.pop_layout).getTop();
						int y=(int) event.getY();
		                if(event.getAction()==MotionEvent.ACTION_UP){
		                    if(y<height){
		                        dismiss();
		                    }
		                }                 
		                return true;
					}
				});
		    }

		}
		
		// 为弹出窗口实现监听类 开启账户
		private OnClickListener itemsOnClick = new OnClickListener() {

			// An unmatched id leaves mOpenStatus as it was, but the popup is still closed and the
			// label redrawn.
			public void onClick(View v) {
				
				switch (v.getId()) {
				case R.id.activity_accountmanaget_dialog_open:
					mOpenStatus = 1;
					break;
				case R.id.activity_accountmanaget_dialog_onlyinvestpercent:
					mOpenStatus = 0;
					break;
				case R.id.activity_accountmanaget_dialog_close:
					mOpenStatus = 2;
					break;
				default:
					break;
				}

				hideOpenAccountWindow();
				if(mOpenStatus==1){
					isOpen.setText("全部公开");
				}
				else if(mOpenStatus==0){
					isOpen.setText("公开占比");
				}
				else{
					isOpen.setText("全部关闭");
				}
				
			}
		};
		// 为弹出窗口实现监听类 还款提醒
				private OnClickListener itemsOnClick1 = new OnClickListener() {

					// Maps each of the four option views to offsets 0 to 3, then closes the popup
					// and redraws the label.
					public void onClick(View v) {
						
						switch (v.getId()) {
						case R.id.backmoneymessage_today:
							mRepayRemind = 0;
							break;
						case R.id.backmoneymessage_oneday:
							mRepayRemind = 1;
							break;
						case R.id.backmoneymessage_threeday:
							mRepayRemind= 2;
							break;
						case R.id.backmoneymessage_week:
							mRepayRemind = 3;
							break;
						default:
							break;
						}

						hideRemindWindow();
						
						if(mRepayRemind==0){
							repayRemind.setText("当天");
						}else if(mRepayRemind==1){
							repayRemind.setText("提前一天");
						}else if(mRepayRemind==2){
							repayRemind.setText("提前三天");
						}else if(mRepayRemind==3){
							repayRemind.setText("提前一周");
						}
						// Sets OK without data as soon as an offset is chosen; finish replaces it
						// with an intent carrying the change flags when the value differs from
						// MainActivity.remindtype.
						setResult(RESULT_OK);
					}
				};
		
		/**
		 * Does nothing when the window is already gone, for example after its cancel button.
		 * Clearing the field, together with the isShowing check in the show methods, means the
		 * next row tap builds a new popup.
		 */
		private void hideOpenAccountWindow() {
			if (openmyaccountWindow != null && openmyaccountWindow.isShowing()) {
				openmyaccountWindow.dismiss();
				openmyaccountWindow = null;
			}
		}
		
		private void hideRemindWindow() {
			if (backmoneymessageWindow != null && backmoneymessageWindow.isShowing()) {
				backmoneymessageWindow.dismiss();
				backmoneymessageWindow = null;
			}
		}


		@Override
		public void finish() {
			// Example: status started at 0 and the user chose 1, so SyncController gets 1, the key
			// is saved, and the result carries changeOpen.
			if(mOriginStatus != mOpenStatus){
				SyncController.syncOpenAccountStatusOff2On(mOpenStatus);
				SPUtil.SaveOrUpdate("open_myaccountbook", mOpenStatus);
				
				Intent intent = new Intent();
				intent.putExtra("changeOpen", true);
				setResult(RESULT_OK, intent);
			}
			// MainActivity.remindtype is both the starting value and the saved state, so it is
			// updated along with the stored key. If both settings changed, the returned intent
			// carries both "changeOpen" and "changeRemind".
			if(mRepayRemind != MainActivity.remindtype){
				SPUtil.SaveOrUpdate("repay_remind", mRepayRemind);
				MainActivity.remindtype = mRepayRemind;
				Intent intent = mOriginStatus != mOpenStatus ? new Intent().putExtra("changeOpen", true) : new Intent();
				intent.putExtra("changeRemind", true);
				setResult(RESULT_OK, intent);
			}
			super.finish();
		}

		@Override
		protected void onResume() {
			super.onResume();
			// Page start and end are paired with onPause under mPageName for the analytics
			// session.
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
