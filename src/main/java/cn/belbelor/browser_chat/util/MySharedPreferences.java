/*
 * Static helpers that store and read strings in one SharedPreferences file named by NAME, opened
 * with mode 0 (MODE_PRIVATE). setContext must be called first. Until then every call fails on the
 * null context inside its catch-all: setValue and clearValue do nothing, and getValue returns "".
 * The class is also an Activity that reports its start and stop to the monitoring agent's
 * ApplicationStateMonitor.
 */
package cn.belbelor.browser_chat.util;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import com.blueware.agent.android.api.v2.TraceFieldInterface;
import com.blueware.agent.android.background.ApplicationStateMonitor;
import com.blueware.agent.android.instrumentation.Instrumented;

@Instrumented
public class MySharedPreferences extends Activity implements TraceFieldInterface {

	private static String NAME = "Morgan";
	private static int MODE = 0;
	private static Context mContext = null;

	public static void setValue(String key,String value){
		try{
			SharedPreferences sp = mContext.getSharedPreferences(NAME,MODE);
			SharedPreferences.Editor e = sp.edit();
			e.putString(key,value);
			// commit writes synchronously; its success result is ignored.
			e.commit();
		}catch(Exception e)
		{}
	}

	public static String getValue(String key){
		String s = "";
		try{
			SharedPreferences sp =mContext.getSharedPreferences(NAME,MODE); 
			// A missing key, like any failure, yields the empty string.
			s= sp.getString(key, "");
		}
		catch(Exception e)
		{}
		return s;
	}
	
	public static void clearValue(){
		try{
			SharedPreferences sp = mContext.getSharedPreferences(NAME,MODE);
			SharedPreferences.Editor e = sp.edit();
			e.clear();
			// Removes every key in the file, not just the ones this class wrote.
			e.commit();
		}catch(Exception e)
		{}
	}

	public static void setContext(Context context) {
		mContext = context;
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Reports the start to the monitoring agent after the platform's own handling.
		ApplicationStateMonitor.getInstance().activityStarted();
	}

	@Override
	protected void onStop() {
		super.onStop();
		ApplicationStateMonitor.getInstance().activityStopped();
	}

}
