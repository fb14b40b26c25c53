/*
 * Creates a bid reminder. A date-time wheel picker is built starting at the current minute, with
 * years from this year to ten years on, and the title bar's right button triggers onAddBtn. That
 * method reads the picked time and appends an entry with the time and the prefixed note to the
 * JSON list stored under "remindlist". It then schedules a JPush local notification for that
 * moment and returns OK.
 */
package com.obdaren.app.account;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.data.JPushLocalNotification;
import cn.belbelor.browser_chat.BaseActivity;
import cn.belbelor.browser_chat.R;
import cn.belbelor.browser_chat.util.API;
import cn.belbelor.browser_chat.util.SPUtil;

import com.obdaren.app.time.ScreenInfo;
import com.obdaren.app.time.WheelMain;
import com.obdaren.app.view.UITitleBarView;
import com.obdaren.app.view.UITitleBarView.ToolBarOnClickListener;
import com.umeng.analytics.MobclickAgent;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONObject;

public class AddBidRemindActivity extends BaseActivity {

	public static final String mPageName = "AddBidRemindActivity";
	
	private LayoutInflater mInflater;
	private WheelMain wheelMain;
	private EditText mEditContent;
	/**
	 * Current date and time, captured in initView; month is zero-based as Calendar reports it,
	 * January being 0.
	 */
	int day, month, year, hour, min;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_addbidremind);
		initView();
	}

	private void initView() {
		UITitleBarView toolbar = (UITitleBarView) findViewById(R.id.toolbar);
		toolbar.setOnToolBarClickListener(new ToolBarOnClickListener() {

			@Override
			public void rightBtnClick() {
				onAddBtn();
			}

			@Override
			public void leftSecondBtnClick() {

			}

			@Override
			public void leftBtnClick() {
				finish();
			}

		});

		mEditContent = (EditText) findViewById(R.id.activity_addbidremind_editremark);

		Calendar calendar = Calendar.getInstance();

		year = calendar.get(Calendar.YEAR);
		month = calendar.get(Calendar.MONTH);
		day = calendar.get(Calendar.DAY_OF_MONTH);
		hour = calendar.get(Calendar.HOUR_OF_DAY);
		min = calendar.get(Calendar.MINUTE);

		mInflater = getLayoutInflater(); // 获取LayoutInflater
		
		// The year range is set on the class before the picker view is built and initialized.
		WheelMain.setSTART_YEAR(year);
		WheelMain.setEND_YEAR(year + 10);
		View timepickerview = mInflater.inflate(R.layout.timepicker, null);

		wheelMain = new WheelMain(timepickerview, 0);

		ScreenInfo screenInfo = new ScreenInfo(AddBidRemindActivity.this);
		wheelMain.screenheight = screenInfo.getHeight();
		wheelMain.initDateTimePicker(year, month, day, hour, min);

		LinearLayout layout = (LinearLayout) findViewById(R.id.frame);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		// Layout margins are in pixels.
		params.topMargin = 40;
		params.bottomMargin = 40;

		layout.addView(timepickerview, params);
	}

	public void onAddBtn() {
		String strTime = wheelMain.getTime();
		// getTime signals an unusable choice with the string "error"; the toast asks for a future
		// time and nothing is stored.
		if (strTime.equals("error")) {
			Toast.makeText(getApplicationContext(), "请设置未来的时间",
					Toast.LENGTH_LONG).show();
		} else {
			String strContent = mEditContent.getText().toString();
			strContent = "抢标提醒:"+strContent;

			try {
				JSONArray offlineArray = null;
				String offlineStr = SPUtil.getString("remindlist", "");
				// A missing list and text that stringToJSONArray can't turn into an array both
				// start a new empty list; in the second case the stored value is overwritten with
				// just the new entry.
				if (offlineStr.isEmpty()) {
					offlineArray = new JSONArray();
				} else {
					offlineArray = API.stringToJSONArray(offlineStr);
					if (offlineArray == null) {
						offlineArray = new JSONArray();
					}
				}

				JSONObject object = new JSONObject();
				object.put("addtime", strTime);
				object.put("content", strContent);
				offlineArray.put(object);

				// The list is saved before the date is parsed and the notification scheduled, so
				// an exception after this point leaves the entry stored with no notification
				// scheduled.
				SPUtil.SaveOrUpdate("remindlist", offlineArray.toString());
				
				SimpleDateFormat df = new SimpleDateFormat(
						"yyyy-MM-dd HH:mm:ss");// 设置日期格式
				// Throws if getTime's text doesn't match yyyy-MM-dd HH:mm:ss, which lands in the
				// catch below with a failure toast.
				Date date = df.parse(strTime);// 通过dateformat将String转换成Date
				
				JPushLocalNotification ln = new JPushLocalNotification();
				ln.setBuilderId(1);
                ln.setContent(strContent);
                ln.setTitle("多赚");
                // The id is the new entry's index: with two entries already stored, the list grows
                // to three and the id is 2.
                ln.setNotificationId(offlineArray.length() - 1);
                ln.setBroadcastTime(date);
                JSONObject jo = new JSONObject();
                // The extras carry the four-character text "null", not a JSON null.
                jo.put("url", "null");
                ln.setExtras(jo.toString());
                JPushInterface.addLocalNotification(getApplicationContext(), ln);

			} catch (Exception e) {
				Toast.makeText(getApplicationContext(), "设置提醒失败",
						Toast.LENGTH_LONG).show();
				return;
			}

			// An OK result is returned only when saving and scheduling completed; on an
			// exception the screen stays open.
			Intent intent = new Intent();
			setResult(RESULT_OK, intent);
			finish();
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
	 
}
