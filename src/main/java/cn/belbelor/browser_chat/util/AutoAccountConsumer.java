/*
 * Keeps the list of auto-accounting platforms as JSON objects, loaded lazily from one
 * SharedPreferences string and cached in memory. load parses the stored array once, and later
 * calls reuse platformList until refresh or release clears it. getPlatform reads a platform's bind
 * and open flags by cid, and setPlatform writes them into the cached objects and rewrites the
 * whole stored array. All public instance methods synchronize on the single instance.
 */
package cn.belbelor.browser_chat.util;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 支持自动记账的平台（getAutoAccountConsume 的 dataarray，存于 SP "autoaccountconsume"）
 * 及用户对每个平台的绑定、开启状态。
 */
public class AutoAccountConsumer {

    private static final String KEY = "autoaccountconsume";
    private static AutoAccountConsumer instance;
    private List<JSONObject> platformList;

    /**
     * Non-static inner class, so creating one needs an enclosing instance, e.g. getInstance().new
     * Platform().
     */
    public class Platform {
        public int isbind;
        public int isopen;
    }

    public static synchronized AutoAccountConsumer getInstance() {
        if (instance == null) {
            instance = new AutoAccountConsumer();
        }
        return instance;
    }

    // SP 被重写后调用，下次读取时重新加载
    public synchronized void refresh() {
        platformList = null;
    }

    // 登出时清掉该用户的数据
    public synchronized void release() {
        platformList = null;
        SPUtil.SaveOrUpdate(KEY, "");
    }

    public synchronized List<JSONObject> getPlatformList() {
        // The list is a copy, but the JSONObjects in it are the cached ones, so editing one
        // changes the cache without saving it.
        return new ArrayList<>(load());
    }

    public synchronized Platform getPlatform(int cid) {
        for (JSONObject object : load()) {
            // optInt gives 0 for a missing cid, so cid 0 also matches an entry without one; only
            // the first match is returned.
            if (object.optInt("cid") == cid) {
                Platform platform = new Platform();
                platform.isbind = object.optInt("isbind");
                platform.isopen = object.optInt("isopen");
                return platform;
            }
        }
        // null when no platform has that cid.
        return null;
    }

    public synchronized void setPlatform(int cid, Platform platform) {
        JSONArray array = new JSONArray();
        try {
            for (JSONObject object : load()) {
                if (object.optInt("cid") == cid) {
                    // Updates the cached object in place, so later getPlatform calls see the
                    // change without reloading.
                    object.put("isbind", platform.isbind);
                    object.put("isopen", platform.isopen);
                }
                array.put(object);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The array is saved even when no cid matched, which leaves the stored data unchanged.
        SPUtil.SaveOrUpdate(KEY, array.toString());
    }

    private List<JSONObject> load() {
        if (platformList == null) {
            platformList = new ArrayList<>();
            JSONArray array = API.stringToJSONArray(SPUtil.getString(KEY, ""));
            // Empty or unparseable text gives a null array and so an empty list; elements that are
            // not objects are skipped.
            for (int i = 0; array != null && i < array.length(); i++) {
                JSONObject object = array.optJSONObject(i);
                if (object != null) {
                    platformList.add(object);
                }
            }
        }
        return platformList;
    }
}
