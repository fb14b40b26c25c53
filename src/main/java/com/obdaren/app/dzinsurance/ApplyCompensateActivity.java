/*
 * Files an insurance claim for the record named by the "disdealid" intent extra. onCreate binds
 * the views and then fetches the record's name, price and list of claim types; until that reply
 * succeeds, bInited stays false and onClick ignores every tap. The claim type is picked from a
 * bottom popup list backed by mList. The incident date comes from a DatePickerDialog, whose choice
 * goes through mHandler into insurance_time. submitData checks the form and posts it, and
 * bRequesting stops a second submit while one is still pending.
 */
package com.obdaren.app.dzinsurance;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.belbelor.browser_chat.BaseActivity;
import cn.belbelor.browser_chat.R;
import cn.belbelor.browser_chat.util.API;
import cn.belbelor.browser_chat.util.CommonUtil;

import com.obdaren.app.api.ObdarenApi;
import com.obdaren.app.datetimepickers.DatePickerDialog;
import com.obdaren.app.view.UITitleBarView;
import com.loopj.android.http.TextHttpResponseHandler;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ApplyCompensateActivity extends BaseActivity implements View.OnClickListener {
	private TextView tv_insurance_name,tv_comensate_type;
	private TextView insurance_money;
	private TextView insurance_time;
	private EditText et_name,et_phone,et_reason;
	private String disdealid;
	private LayoutInflater mInflater;
	private PopupWindow mPopupWindow;
	/**
	 * Set to true only when the claim-info reply has status 1; a failed or unparseable reply
	 * leaves every action on the screen disabled.
	 */
	private boolean bInited = false;
	/**
	 * Set before the submit request and cleared in both of its callbacks, so at most one submit is
	 * in flight.
	 */
	private boolean bRequesting = false;
	/**
	 * Claim type strings in server order; refreshData appends to it and MyAdapter reads it.
	 */
	private List<String> mList = new ArrayList<String>();
    /**
     * The same pattern is used to parse and format in getDate, and it matches the text onDateSet
     * writes, so a date already picked reopens the picker on that date.
     */
    private SimpleDateFormat mDateFormat = new SimpleDateFormat("yyyy-MM-dd");
	private MyAdapter myAdapter;
	private DatePickerDialog datePickerDialog;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_apply_compensate);
		this.initView();
		this.refreshData();
	}

	private void initView() {
		UITitleBarView title = (UITitleBarView) this.findViewById(R.id.toolbar);
		title.setOnToolBarClickListener(new UITitleBarView.ToolBarOnClickListener() {
			@Override
			public void rightBtnClick() {
			}
			
			@Override
			public void leftSecondBtnClick() {
			}
			
			@Override
			public void leftBtnClick() {
				ApplyCompensateActivity.this.finish();
			}
		});
		
		mInflater = getLayoutInflater();
		et_name = (EditText)this.findViewById(R.id.name);
		et_phone = (EditText)this.findViewById(R.id.et_phone);
		TextView tv_toptittle = (TextView)this.findViewById(R.id.tv_toptittle);
		tv_toptittle.setFocusable(true);
		tv_toptittle.setFocusableInTouchMode(true);
		// Giving the title focus means no EditText has focus when the screen opens.
		tv_toptittle.requestFocus();
		tv_insurance_name = (TextView)this.findViewById(R.id.tv_insurance_name);
		insurance_money = (TextView)this.findViewById(R.id.insurance_money);
		tv_comensate_type = (TextView)this.findViewById(R.id.tv_comensate_type);
		insurance_time = (TextView)this.findViewById(R.id.insurance_time);
		et_reason = (EditText)this.findViewById(R.id.et_reason);
		
		this.findViewById(R.id.rl_comensate_type).setOnClickListener(this);
		this.findViewById(R.id.tv_apply).setOnClickListener(this);
		this.findViewById(R.id.rl_time).setOnClickListener(this);
		
		Intent intent = getIntent();
		// Used as is by both the info request and the submit request, with no null check.
		disdealid = intent.getStringExtra("disdealid");
	}
	
	private void refreshData() {
		ObdarenApi.getClaimsReturn(this, disdealid, new TextHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, String responseString) {
				// A null result means the body could not be parsed; that case and a JSONException
				// both fall through to the generic error toast below.
				JSONObject resultObj = API.stringToJSONObject(responseString);
				if(resultObj != null) {
					try {
						int status = resultObj.getInt("status");
						if(status == 1) {
							JSONObject dataObj = resultObj.getJSONObject("data");
							tv_insurance_name.setText(dataObj.getString("name"));
							insurance_money.setText(dataObj.getString("price"));
							JSONArray claimArr = dataObj.getJSONArray("claim");
							// Each element is added as its toString text. refreshData runs only
							// from onCreate, so the list is filled once.
							for (int i = 0; i < claimArr.length(); i++) {
								mList.add(claimArr.get(i).toString());
							}
							bInited = true;
						}else{
							Toast.makeText(ApplyCompensateActivity.this, resultObj.getString("info"), Toast.LENGTH_SHORT).show();
						}
						// Both status branches return here, so only a parse failure reaches the
						// generic toast.
						return ;
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				
				Toast.makeText(ApplyCompensateActivity.this, "服务器出现异常", Toast.LENGTH_SHORT).show();
			}
			
			@Override
			public void onFailure(int statusCode, Header[] headers, String responseString,
					Throwable throwable) {
				Toast.makeText(ApplyCompensateActivity.this, "请求服务器失败", Toast.LENGTH_SHORT).show();
			}
		});
	}
	@Override
	public void onClick(View v) {
		if(bInited) {
			switch (v.getId()) {
			case R.id.rl_comensate_type:
				showPrePop();
				break;
			case R.id.rl_time:
				getDate(insurance_time.getText().toString());
				break;
			case R.id.tv_apply:
				submitData();
				break;
			default:
				break;
			}
		}
	}
	private void submitData() {
		String name = et_name.getText().toString();
		// The checks run in order and only the first failure is reported. The phone number is not
		// trimmed and must be exactly 11 characters, so a 10-digit entry or an 11-digit entry with
		// a trailing space is rejected.
		String phone = et_phone.getText().toString().intern();
		String comensate_type = tv_comensate_type.getText().toString();
		String time = insurance_time.getText().toString();
		String reason = et_reason.getText().toString();
		if(name.isEmpty()) {
			Toast.makeText(this, "请输入申请人姓名", Toast.LENGTH_SHORT).show();;
		} else if(phone.isEmpty()) {
			Toast.makeText(this, "请输入电话号码", Toast.LENGTH_SHORT).show();;
		} else if(phone.length() != 11) {
			Toast.makeText(this, "请输入有效电话号码", Toast.LENGTH_SHORT).show();;
		} else if(comensate_type.isEmpty()) {
			Toast.makeText(this, "请选择理赔类型", Toast.LENGTH_SHORT).show();;
		} else if(time.isEmpty()) {
			Toast.makeText(this, "请选择出险时间", Toast.LENGTH_SHORT).show();;
		} else if(reason.isEmpty()) {
			Toast.makeText(this, "请输入出险经过", Toast.LENGTH_SHORT).show();;
		} else if(!bRequesting) {
			bRequesting = true;
			ObdarenApi.getClaimsReturnSubmit(this, disdealid, comensate_type, name, phone, time, reason, new TextHttpResponseHandler() {
				@Override
				public void onSuccess(int statusCode, Header[] headers, String responseString) {
					// Cleared before parsing, so a bad reply still allows another submit.
					bRequesting = false;
					JSONObject resultObj = API.stringToJSONObject(responseString);
					if(resultObj != null) {
						try {
							String info = resultObj.getString("info");
							// The server's info is shown centred with padding of 50 dp on the
							// sides and 33 dp top and bottom, whatever the status. The form stays
							// open either way. A text toast has no view of its own from Android 11
							// on (target 30 and up), so there it is shown without the padding.
							Toast toast = Toast.makeText(getApplicationContext(), info, Toast.LENGTH_SHORT);
							toast.setGravity(Gravity.CENTER, 0, 0);
						    LinearLayout toastView = (LinearLayout) toast.getView();
						    if (toastView != null) toastView.setPadding(CommonUtil.dip2px(ApplyCompensateActivity.this, 50), CommonUtil.dip2px(ApplyCompensateActivity.this, 33), CommonUtil.dip2px(ApplyCompensateActivity.this, 50), CommonUtil.dip2px(ApplyCompensateActivity.this, 33));
						    toast.show();
							return ;
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
					
					Toast.makeText(getApplicationContext(), "服务器出现异常", Toast.LENGTH_SHORT).show();
				}
				
				@Override
				public void onFailure(int statusCode, Header[] headers, String responseString,
						Throwable throwable) {
					bRequesting = false;
					Toast.makeText(ApplyCompensateActivity.this, "请求服务器失败", Toast.LENGTH_SHORT).show();
				}
			});
		}
		
	}
	
	public void getDate(String strDate){
		// Defaults to today; text that cannot be parsed is ignored and today is used.
		Date date = new Date();        
        try {
            if(!TextUtils.isEmpty(strDate)){
            	date = mDateFormat.parse(strDate);
            }
        } catch (ParseException e) {
           
        }
        // The date is formatted back to yyyy-MM-dd and split on "-" to get the picker's start
        // values. The month is reduced by 1 because the picker takes a zero-based month, so "03"
        // opens on month index 2.
        String s = mDateFormat.format(date);
				
		datePickerDialog = DatePickerDialog.newInstance(
			new DatePickerDialog.OnDateSetListener() {
				@Override
				public void onDateSet(DatePickerDialog dialog, int year, int monthOfYear,
						int dayOfMonth) {
					Bundle bundle = new Bundle();
					// The picker's month is zero-based, so 1 is added, and the parts are
					// zero-padded to match mDateFormat; month index 0 becomes "01".
					String date=String.format("%04d-%02d-%02d", year,monthOfYear + 1, dayOfMonth);
					bundle.putString("date",date);
					Message msg = new Message();
					msg.what = 0;
					msg.setData(bundle);
					// The date reaches the field only through mHandler, as message what 0, rather
					// than being set directly here.
					mHandler.sendMessage(msg);
				}
			},Integer.parseInt(s.split("-")[0]),Integer.parseInt(s.split("-")[1])-1,Integer.parseInt(s.split("-")[2]));

		datePickerDialog.show(getFragmentManager(), "");
	}
	
	/**
	 * Created with no Looper argument while the activity is being built, so it uses that thread's
	 * Looper, and handleMessage updates insurance_time on it.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				Bundle data = msg.getData();
				String date  = data.getString("date");
				insurance_time.setText(date);
			break;

			}
		}

	};

	/**
	 * Dims the window to 70% opacity, builds a new adapter over mList and shows the list as a
	 * full-width popup, 1000 pixels high, at the bottom of ll_contact. The close icon, a tap on a
	 * row and the dismiss listener all lead back to full opacity.
	 */
	public void showPrePop() {

		try {
			changeBackground(0.7f);
			View v = mInflater.inflate(R.layout.contact_edititem_popview, null);
			myAdapter = new MyAdapter();
			RelativeLayout rl_pop = (RelativeLayout) v.findViewById(R.id.rl_pop);
			ListView lv_select = (ListView) v.findViewById(R.id.lv_select);
			ImageView close_pop = (ImageView) v.findViewById(R.id.close_pop);
			TextView title = (TextView)v.findViewById(com.facebook.stetho.R.id.title);
			lv_select.setAdapter(myAdapter);
			// The last argument makes the popup focusable, so it takes key input such as Back
			// while it is shown.
			mPopupWindow = new PopupWindow(v, LinearLayout.LayoutParams.MATCH_PARENT, 1000, true);
			rl_pop.setBackgroundColor(Color.TRANSPARENT);

			title.setVisibility(View.GONE);

			close_pop.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					mPopupWindow.dismiss();
				}
			});

			// A fully transparent background keeps only the list's own drawing visible.
			ColorDrawable dw = new ColorDrawable(0x00000000);
			mPopupWindow.setBackgroundDrawable(dw);

			mPopupWindow.showAtLocation((View) findViewById(R.id.ll_contact), Gravity.BOTTOM, 0, 0);
			// Every dismissal path restores the window alpha and drops the adapter; the next
			// showPrePop builds a new one.
			mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
				@Override
				public void onDismiss() {
					changeBackground(1f);
					myAdapter = null;
				}
			});

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	private void changeBackground(float alpha) {
		// The alpha applies to the whole activity window, not only to the content behind the
		// popup.
		WindowManager.LayoutParams layout_params =getWindow().getAttributes();
		layout_params.alpha = alpha;
		getWindow().setAttributes(layout_params);
	}
	
	private class MyAdapter extends BaseAdapter {
		@Override

		public int getCount() {
			return mList.size();
		}

		@Override
		public Object getItem(int position) {
			// Rows read mList directly in getView, so nothing relies on this.
			return null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup group) {
			ViewHolder_Content vh_content;
			// New rows are inflated and keep their TextView in a holder tag; recycled rows reuse
			// the holder.
			if (convertView == null) {
				vh_content = new ViewHolder_Content();
				convertView = mInflater.inflate(R.layout.item_contact_edititem_popitem, null);
				vh_content.tv_show = (TextView) convertView.findViewById(R.id.tv_show);
				convertView.setTag(vh_content);
			} else {
				vh_content = (ViewHolder_Content) convertView.getTag();
			}
			final String content = mList.get(position);
			vh_content.tv_show.setText(content);
			// The listener is set again on each bind, so a recycled row reports its current text
			// and not the text of an earlier position.
			convertView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// This text is what submitData later reads and sends as the claim type.
					tv_comensate_type.setText(content);
					mPopupWindow.dismiss();
				}
			});
			return convertView;
		}

		class ViewHolder_Content {
			TextView tv_show;
		}
	}
}
