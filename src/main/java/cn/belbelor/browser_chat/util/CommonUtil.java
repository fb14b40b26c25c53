/*
 * Static helpers for an Android app: they sort lists of JSON objects by a numeric or date field,
 * convert between dp, sp and px, measure string display width, query system services (keyboard,
 * running tasks, processes, screen, network) and tint the status bar. Each sort helper builds one
 * of the nested comparators and sorts the caller's list in place. The comparatList variants first
 * pull chosen entries out and append them after the sort. Comparators swallow lookup and parse
 * failures and report such pairs as equal. Shared static state is the last accepted click time and
 * the reflected screen-state method.
 */
package cn.belbelor.browser_chat.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.PowerManager;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import cn.belbelor.browser_chat.MyApplication;

import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CommonUtil
{
	/**
	 * Upper bounds for positive ints of 1 to 9 digits, then Integer.MAX_VALUE, so every positive
	 * int matches some entry and the loop in sizeOfInt ends.
	 */
	static final int[] sizeTable = { 9, 99, 999, 9999, 99999, 999999, 9999999, 99999999, 999999999,
			Integer.MAX_VALUE };

	// Requires positive x
	public static int sizeOfInt(int x)
	{
		// Returns one plus the index of the first bound not below x; e.g. x = 100 passes 9 and 99,
		// stops at 999 (index 2) and returns 3.
		for (int i = 0;; i++)
			if (x <= sizeTable[i]) return i + 1;
	}

	/**
	 * Copies the JSONObject elements of array into a new list sorted by the numeric key, largest
	 * first; a null array gives an empty list, and an element that is not an object is skipped
	 * after its stack trace prints.
	 */
	public static ArrayList<JSONObject> comparatJsonarray(JSONArray array, String key)
	{
		ArrayList<JSONObject> list = new ArrayList<>();
		if (array != null)
		{
			for (int i = 0; i < array.length(); i++)
			{
				try
				{
					list.add(array.getJSONObject(i));
				}
				catch (JSONException e)
				{
					e.printStackTrace();
				}
			}
			Collections.sort(list, new ComparatoMoneyDesc(key));
		}
		return list;
	}

	/**
	 * Sorts the given list in place, largest value of key first, and returns that same list.
	 */
	public static List<JSONObject> comparatAccountBookListDesc(List<JSONObject> array, String key)
	{
		Collections.sort(array, new ComparatoMoneyDesc(key));
		return array;
	}

	/**
	 * Sorts the given list in place, smallest value of key first, and returns that same list.
	 */
	public static List<JSONObject> comparatAccountBookListAesc(List<JSONObject> array, String key)
	{
		Collections.sort(array, new ComparatoMoneyAesc(key));
		return array;
	}

	/**
	 * Sorts in place with ComparatorDateAsc, which puts later yyyy-MM-dd values first.
	 */
	public static List<JSONObject> comparatDateListAesc(List<JSONObject> array, String key)
	{
		Collections.sort(array, new ComparatorDateAsc(key));
		return array;
	}

	/**
	 * Sorts in place with ComparatorDateDesc, which puts earlier yyyy-MM-dd values first.
	 */
	public static List<JSONObject> comparatDateListDesc(List<JSONObject> array, String key)
	{
		Collections.sort(array, new ComparatorDateDesc(key));
		return array;
	}

	// 按照金额降序排列
	public static List<JSONObject> comparatListDesc(List<JSONObject> array, String key,
			int inserttype)
	{

		// Holds entries pulled out before sorting; they are appended after the sorted rest in
		// their original relative order, so they always end up last.
		List<JSONObject> zeroarray = new ArrayList<>();
		try
		{

			// Type 3 pulls out entries whose price is 0 and sorts the rest by key; e.g. prices 5,
			// 0, 8 with key "price" give 8, 5, 0.
			if (inserttype == 3)
			{
				for (int i = 0; i < array.size(); i++)
				{
					JSONObject object = array.get(i);
					if (object.getDouble("price") == 0)
					{
						array.remove(i);
						// Steps back after the removal because the next element has shifted into
						// index i; without this that element would be skipped.
						i--;
						zeroarray.add(object);
					}
				}
				Collections.sort(array, new ComparatoMoneyDesc(key));
			}
			else if (inserttype == 0)
			{
				// Type 0 tests the sort key itself for zero rather than price.
				for (int i = 0; i < array.size(); i++)
				{
					JSONObject object = array.get(i);
					if (object.getDouble(key) == 0)
					{
						array.remove(i);
						i--;
						zeroarray.add(object);
					}
				}
				Collections.sort(array, new ComparatoMoneyDesc(key));
			}
			else if (inserttype == 2)
			{
				// Type 2 pulls out entries whose status is 3 and orders the rest with
				// ComparatorByRepayDesc, which puts invest_type 6 first and then earlier
				// yyyy-MM-dd HH:mm:ss values first.
				for (int i = 0; i < array.size(); i++)
				{
					JSONObject object = array.get(i);
					if (object.getInt("status") == 3)
					{
						array.remove(i);
						i--;
						zeroarray.add(object);
					}
				}
				Collections.sort(array, new ComparatorByRepayDesc(key));
			}
			else
			{
				// Any other type sorts everything by key with nothing pulled out.
				Collections.sort(array, new ComparatoMoneyDesc(key));
			}

		}
		catch (JSONException e)
		{
			e.printStackTrace();
		}
		// The returned list is the argument itself, changed in place.
		array.addAll(zeroarray);
		return array;
	}

	// 按照金额升序排列
	public static List<JSONObject> comparatListAesc(List<JSONObject> array, String key, int inserttype)
	{

		// Mirrors comparatListDesc with the same three pull-out rules but ascending comparators:
		// smallest key first, and for type 2 invest_type 6 last and later times first.
		List<JSONObject> zeroarray = new ArrayList<>();
		try
		{
			if (inserttype == 3)
			{
				for (int i = 0; i < array.size(); i++)
				{
					JSONObject object = array.get(i);
					if (object.getDouble("price") == 0)
					{
						array.remove(i);
						i--;
						zeroarray.add(object);
					}
				}
				Collections.sort(array, new ComparatoMoneyAesc(key));
			}
			else if (inserttype == 0)
			{
				for (int i = 0; i < array.size(); i++)
				{
					JSONObject object = array.get(i);
					if (object.getDouble(key) == 0)
					{
						array.remove(i);
						i--;
						zeroarray.add(object);
					}
				}
				Collections.sort(array, new ComparatoMoneyAesc(key));
			}
			else if (inserttype == 2)
			{
				for (int i = 0; i < array.size(); i++)
				{
					JSONObject object = array.get(i);
					if (object.getInt("status") == 3)
					{
						array.remove(i);
						i--;
						zeroarray.add(object);
					}
				}
				Collections.sort(array, new ComparatorByRepayAsc(key));
			}
			else
			{
				Collections.sort(array, new ComparatoMoneyAesc(key));
			}

		}
		catch (JSONException e)
		{
			e.printStackTrace();
		}

		array.addAll(zeroarray);
		return array;
	}

	/**
	 * 根据手机的分辨率从 dp 的单位 转成为 px(像素)
	 */
	public static int dip2px(Context context, float dpValue)
	{
		// density is pixels per dp; adding 0.5 before the int cast rounds positive results to
		// nearest, e.g. 10.3 dp at density 2.0 gives 20.6 + 0.5 = 21.1, cast to 21.
		final float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dpValue * scale + 0.5f);
	}

	/**
	 * 根据手机的分辨率从 px(像素) 的单位 转成为 dp
	 */
	public static int px2dip(Context context, float pxValue)
	{
		final float scale = context.getResources().getDisplayMetrics().density;
		// Inverse of dip2px with the same half-up rounding: 21 px at density 2.0 gives 10.5 + 0.5
		// = 11.
		return (int) (pxValue / scale + 0.5f);
	}

	/**
	 * 根据手机的分辨率从 px(像素) 的单位 转成为 sp
	 */
	public static float px2sp(Context context, float pxValue)
	{
		final float fontScale = context.getResources().getDisplayMetrics().scaledDensity;
		return (pxValue / fontScale + 0.5f);
	}

	/**
	 * 根据手机的分辨率从 sp 的单位 转成为 px(像素)
	 */
	public static int sp2px(Context context, float spValue)
	{
		// scaledDensity includes the user's font-size setting, so sp results change with it,
		// unlike dp results.
		final float fontScale = context.getResources().getDisplayMetrics().scaledDensity;
		return (int) (spValue * fontScale + 0.5f);
	}

	public static int getStringLength(String str)
	{
		int totallength = 0;
		if (str != null)
		{
			// Steps by code point so a surrogate pair counts once; code points 0 to 128 count 1
			// and all others 2, e.g. "a1中" gives 1 + 1 + 2 = 4, and null gives 0.
			for (int i = 0; i < str.length(); i += Character.charCount(str.codePointAt(i)))
			{
				int intCode = str.codePointAt(i);
				if (0 <= intCode && intCode <= 128)
				{
					totallength += 1;
				}
				else
				{
					totallength += 2;
				}
			}
		}
		return totallength;
	}

	public static boolean checkStrHasChinese(String str)
	{
		if (str != null)
		{
			// Returns true at the first code point above 128, so any non-ASCII character counts,
			// not only Chinese; null or empty input gives false.
			for (int i = 0; i < str.length(); i++)
			{
				int intCode = str.codePointAt(i);
				if (intCode > 128)
				{
					return true;
				}
			}
		}
		return false;

	}

	/**
	 * 隐藏键盘
	 */
	public static void hiddenKeyBord(View v, Activity activity)
	{
		// Returns quietly when there is no activity or input service; v must be non-null, since
		// its window token picks the window whose keyboard is hidden.
		if (activity == null) return;
		Object object = activity.getSystemService(Context.INPUT_METHOD_SERVICE);
		if (object == null) return;
		InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
		if (imm.isActive()) // 隐藏软键盘
		{
			imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS); // 注意这个不是editView的对象
		}
	}

	public static boolean isRunningTasksTop(String cmdName, Context context)
	{
		ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		// Only the most recent task is asked for, and its top activity's full class name is
		// compared with cmdName, so cmdName must be fully qualified; no task gives false.
		List<ActivityManager.RunningTaskInfo> runningTaskInfos = activityManager.getRunningTasks(1);
		String cmpNameTemp = null;
		if (null != runningTaskInfos && !runningTaskInfos.isEmpty())
		{
			cmpNameTemp = (runningTaskInfos.get(0).topActivity).getClassName();
			Log.i("currentActivity", cmpNameTemp);
		}
		if (null == cmpNameTemp)
		{
			return false;
		}
		return cmpNameTemp.equals(cmdName);
	}

	public static boolean appIsRunning(Context ctx, String packageName)
	{

		ActivityManager am = (ActivityManager) ctx.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningAppProcessInfo> runningAppProcesses = am.getRunningAppProcesses();
		if (runningAppProcesses != null)
		{
			for (ActivityManager.RunningAppProcessInfo runningAppProcessInfo : runningAppProcesses)
			{
				// Prefix match, so a process named packageName plus a suffix such as ":remote"
				// also counts; a null process list gives false.
				if (runningAppProcessInfo.processName.startsWith(packageName))
				{
					return true;
				}
			}
		}
		return false;
	}

	// 对金额从高到底进行排序
	public static class ComparatoMoneyDesc implements Comparator<JSONObject>
	{
		public static String keyStr;

		public ComparatoMoneyDesc(String key)
		{
			keyStr = key;
		}

		/**
		 * Larger values sort first; if either object lacks the key or holds a non-numeric value,
		 * the exception is swallowed and the pair compares equal.
		 */
		@Override
		public int compare(JSONObject lhs, JSONObject rhs)
		{
			int i = 0;
			try
			{
				if (lhs.getDouble(keyStr) > rhs.getDouble(keyStr))
				{
					i = -1;
				}
				else if (lhs.getDouble(keyStr) == rhs.getDouble(keyStr))
				{
					i = 0;
				}
				else
				{
					i = 1;
				}

			}
			catch (JSONException e)
			{
			}
			catch (Exception e)
			{
			}

			return i;
		}
	}

	// 对金额从低到高进行排序
	static class ComparatoMoneyAesc implements Comparator<JSONObject>
	{

		public static String keyStr;

		public ComparatoMoneyAesc(String key)
		{
			keyStr = key;
		}

		/**
		 * Smaller values sort first; failures compare equal as in ComparatoMoneyDesc.
		 */
		@Override
		public int compare(JSONObject lhs, JSONObject rhs)
		{
			int i = 0;
			try
			{
				if (lhs.getDouble(keyStr) > rhs.getDouble(keyStr))
				{
					i = 1;
				}
				else if (lhs.getDouble(keyStr) == rhs.getDouble(keyStr))
				{
					i = 0;
				}
				else
				{
					i = -1;
				}

			}
			catch (JSONException e)
			{
			}
			catch (Exception e)
			{
			}

			return i;
		}
	}

	// 对时间从近到远进行排序
	@SuppressLint("SimpleDateFormat")
	static class ComparatorDateAsc implements Comparator<JSONObject>
	{

		/**
		 * Day-precision pattern; parse reads only the leading pattern, so a value with a trailing
		 * time compares by its day alone.
		 */
		private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
		private String key;

		public ComparatorDateAsc(String key)
		{
			this.key = key;
		}

		/**
		 * Returns -1 when the left date is later, so later dates sort first; a missing key or
		 * unparseable text makes the pair compare equal.
		 */
		@Override
		public int compare(JSONObject lhs, JSONObject rhs)
		{
			int i = 0;
			try
			{
				Date date1 = dateFormat.parse(lhs.getString(key));
				Date date2 = dateFormat.parse(rhs.getString(key));

				if (date1.getTime() > date2.getTime())
				{
					i = -1;

				}
				else if (date1.getTime() == date2.getTime())
				{
					i = 0;

				}
				else
				{
					i = 1;

				}

			}
			catch (JSONException e)
			{
			}
			catch (Exception e)
			{
			}

			return i;
		}
	}

	// 对时间从远到近进行排序
	static class ComparatorDateDesc implements Comparator<JSONObject>
	{

		@SuppressLint("SimpleDateFormat")
		private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
		private String key;

		public ComparatorDateDesc(String key)
		{
			this.key = key;
		}

		/**
		 * Returns 1 when the left date is later, so earlier dates sort first; failures compare
		 * equal.
		 */
		@SuppressLint("SimpleDateFormat")
		@Override
		public int compare(JSONObject lhs, JSONObject rhs)
		{
			int i = 0;
			try
			{
				Date date1 = dateFormat.parse(lhs.getString(key));
				Date date2 = dateFormat.parse(rhs.getString(key));

				if (date1.getTime() > date2.getTime())
				{
					i = 1;

				}
				else if (date1.getTime() == date2.getTime())
				{
					i = 0;

				}
				else
				{
					i = -1;

				}

			}
			catch (JSONException e)
			{
				e.getMessage();
			}
			catch (Exception e)
			{
			}

			return i;
		}
	}

	// 对时间从近到远进行排序，invest_type 为 6 的放在最后
	@SuppressLint("SimpleDateFormat")
	static class ComparatorByRepayAsc implements Comparator<JSONObject>
	{
		/**
		 * Full timestamp pattern, so a tie needs the same second.
		 */
		private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		private String key;

		public ComparatorByRepayAsc(String key)
		{
			this.key = key;
		}

		/**
		 * After the invest_type checks, later timestamps sort first; an entry lacking invest_type
		 * makes getInt throw, and the pair then compares equal.
		 */
		@Override
		public int compare(JSONObject lhs, JSONObject rhs)
		{
			int i = 0;
			try
			{
				// The invest_type check runs before any date parsing. An entry with type 6 on the
				// left always sorts after, unless both have type 6.
				if (lhs.getInt("invest_type") == 6)
				{
					return rhs.getInt("invest_type") == 6 ? 0 : 1;

				}
				if (rhs.getInt("invest_type") == 6)
				{
					return -1;

				}
				Date date1 = dateFormat.parse(lhs.getString(key));
				Date date2 = dateFormat.parse(rhs.getString(key));

				if (date1.getTime() > date2.getTime())
				{
					i = -1;

				}
				else if (date1.getTime() == date2.getTime())
				{
					i = 0;

				}
				else
				{
					i = 1;

				}

			}
			catch (JSONException e)
			{
			}
			catch (Exception e)
			{
			}

			return i;
		}
	}

	// 对时间从远到近进行排序，invest_type 为 6 的放在最前面
	static class ComparatorByRepayDesc implements Comparator<JSONObject>
	{

		@SuppressLint("SimpleDateFormat")
		private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		private String key;

		public ComparatorByRepayDesc(String key)
		{
			this.key = key;
		}

		/**
		 * After the invest_type checks, earlier timestamps sort first; a missing field or bad
		 * timestamp makes the pair compare equal.
		 */
		@SuppressLint("SimpleDateFormat")
		@Override
		public int compare(JSONObject lhs, JSONObject rhs)
		{
			int i = 0;
			try
			{
				// An entry with invest_type 6 on the left always sorts before, checked before
				// dates are parsed, unless both have type 6.
				if (lhs.getInt("invest_type") == 6)
				{
					return rhs.getInt("invest_type") == 6 ? 0 : -1;
				}
				if (rhs.getInt("invest_type") == 6)
				{
					return 1;
				}
				Date date1 = dateFormat.parse(lhs.getString(key));
				Date date2 = dateFormat.parse(rhs.getString(key));

				if (date1.getTime() > date2.getTime())
				{
					i = 1;

				}
				else if (date1.getTime() == date2.getTime())
				{
					i = 0;

				}
				else
				{
					i = -1;

				}

			}
			catch (JSONException e)
			{
				e.getMessage();
			}
			catch (Exception e)
			{
			}

			return i;
		}
	}

	/**
	 * 获取页面中的菜单项
	 */
	public static String getMenuItem(Context context)
	{
		// Returns the saved menu-list string, or the indices 0 to 8 joined by commas when nothing
		// is saved.
		return SPUtil.getString(API.MENULIST, "0,1,2,3,4,5,6,7,8");
	}

	/**
	 * Epoch milliseconds of the last click that isFastDoubleClick accepted; it starts at 0, so the
	 * first call is always accepted.
	 */
	private static long	lastClickTime;

	public static boolean isFastDoubleClick()
	{
		long time = System.currentTimeMillis();
		long timeD = time - lastClickTime;
		// A click within 2000 ms of the last accepted one is rejected and does not move
		// lastClickTime, so steady tapping cannot extend the window; e.g. accepted at 1000, a tap
		// at 2500 is rejected and one at 3100 is accepted; a zero or negative gap is accepted.
		if (0 < timeD && timeD < 2000)
		{
			return true;
		}
		lastClickTime = time;
		return false;
	}

	private static Method	mReflectScreenState;

	public static boolean isScreenOn(Context mContext)
	{
		PowerManager manager = (PowerManager) mContext.getSystemService(Context.POWER_SERVICE);
		boolean screenState = false;
		try
		{
			// Looked up by reflection on each call; any failure in the lookup or the call leaves
			// the result false.
			mReflectScreenState = PowerManager.class.getMethod("isScreenOn");
			screenState = (Boolean) mReflectScreenState.invoke(manager);
		}
		catch (Exception e)
		{

		}
		return screenState;
	}

	public static boolean isNetworkConnected()
	{
		ConnectivityManager connectivityManager = (ConnectivityManager)MyApplication
				.getInstance()
				.getSystemService(
						Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = connectivityManager.getActiveNetworkInfo();
		// True whenever an active network is reported, without checking whether it is currently
		// connected.
		return info != null;
	}

	@SuppressLint("InlinedApi")
	public static void setStatusBarColor(Activity context, int color, View contentView, boolean fitSystemWindow)
	{
		// Below KitKat nothing changes.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
		{
			Window window = context.getWindow();
			WindowManager.LayoutParams winparams = window.getAttributes();
			// A translucent status bar lets content draw beneath it, which is why the optional top
			// padding follows.
			winparams.flags |= WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
			window.setAttributes(winparams);

			// contentView is used only here, so callers passing false may pass null, as
			// setStatusBarTransparelt does.
			if (fitSystemWindow)
			{
				int height = CommonUtil.getStatusBarHeight(context);
				contentView.setPadding(0, height, 0, 0);
			}
			SystemBarTintManager tintManager = new SystemBarTintManager(context);
			tintManager.setStatusBarTintEnabled(true);
			tintManager.setStatusBarTintColor(color);
		}
	}

	public static void setStatusBarTransparelt(Activity context)
	{
		setStatusBarColor(context, Color.TRANSPARENT, null, false);
	}

	public static void setStatusBarColor(Activity context, int color, View contentView)
	{
		setStatusBarColor(context, color, contentView, true);
	}

	// 获取状态栏高度
	public static int getStatusBarHeight(Context context)
	{
		int result = 0;
		// Reads the platform's own status_bar_height dimension; the result is 0 when the platform
		// does not define it.
		int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
		if (resourceId > 0)
		{
			result = context.getResources().getDimensionPixelSize(resourceId);
		}
		return result;
	}

	public static void timeLog()
	{
		// Logs the current epoch milliseconds at error level under the tag "time".
		Log.e("time", "" + System.currentTimeMillis());
	}

}
