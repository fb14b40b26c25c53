/*
 * Shared constants and small helpers: root addresses for web and image content, a disk cache path,
 * SharedPreferences keys, null-safe JSON parsing, a repayment-plan state label and a formatted
 * refresh time.
 */
package cn.belbelor.browser_chat.util;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class API {

    // 网页与图片的根地址，LoginManager.setRoot_Url 按 Root_Url 的域名重设前两个
    public static String INSURANCE_ROOT = "https://baoxian.app.example/";
    public static String FUND_ROOT_NEW = "https://jijin.app.example/";
    public static String AUTO_ACCOUNT_ROOT = "https://autoaccount.app.example/";

    // OkHttp 的磁盘缓存目录；Android 启动应用时把 java.io.tmpdir 设为应用的 cache 目录
    public static final String PATH_CACHE = System.getProperty("java.io.tmpdir") + "/NetCache";

    // 年化天数
    public static final int ONE_YEAR_RATEDAYS_365 = 365;
    /**
     * Alternative day count for annual rates, beside the 365 above.
     */
    public static final int ONE_YEAR_RATEDAYS_360 = 360;

    // SharedPreferences 的键
    public static final String OPENLOCK = "openlock";
    public static final String KEYWORD = "keyword";
    public static final String LASTLOCKTIME = "lastlocktime";
    public static final String MENULIST = "menulist";
    public static final String PLANNERID = "plannerid";
    public static final String PLANNERTOKEN = "plannertoken";

    /**
     * 进程被回收后由 MainActivity 以恢复出的 uid 调用。用户状态都在 LoginManager 里，
     * Cookie 头由调用方随后重设，这里无需再做什么。
     */
    public static void initUserRelated(String uid) {
    }

    /**
     * Returns null instead of throwing for malformed or null text, so callers need only a null
     * check, as ACache does.
     */
    public static JSONObject stringToJSONObject(String string) {
        try {
            return new JSONObject(string);
        } catch (JSONException | NullPointerException e) {
            return null;
        }
    }

    public static JSONArray stringToJSONArray(String string) {
        try {
            return new JSONArray(string);
        } catch (JSONException | NullPointerException e) {
            return null;
        }
    }

    /**
     * 回款计划的状态
     */
    public static String convertState(int state) {
        // Codes 1 to 6 map to labels; any other code, 0 included, gives an empty string.
        switch (state) {
            case 1:
                return "待收";
            case 2:
                return "已回款";
            case 3:
                return "逾期";
            case 4:
                return "已转让";
            case 5:
                return "坏账";
            case 6:
                return "提前回款";
            default:
                return "";
        }
    }

    // 下拉刷新的"最后更新"时间
    public static String getLastUpdateTime() {
        return getLastUpdateTime(System.currentTimeMillis());
    }

    /**
     * Non-positive times give an empty string.
     */
    public static String getLastUpdateTime(long time) {
        if (time <= 0) {
            return "";
        }
        // Formats to the minute with Locale.CHINA, in the device's default time zone.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date(time));
    }
}
