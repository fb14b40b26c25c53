/*
 * Flattens JSON text into a list of string maps, one map for each top-level object.
 */
package cn.belbelor.browser_chat.util;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class JsonUtil {

    /**
     * 对象得到一项、数组得到每个对象一项；值为其文本，嵌套的对象或数组为其 JSON 文本。
     * 解析失败时返回空表。
     */
    public static ArrayList<Map<String, String>> getListMapByJson(String json) {
        ArrayList<Map<String, String>> list = new ArrayList<>();
        try {
            // nextValue reads only the first value; text that is neither an object nor an array,
            // such as a bare number, gives an empty list.
            Object value = new JSONTokener(json).nextValue();
            if (value instanceof JSONObject) {
                list.add(toMap((JSONObject) value));
            } else if (value instanceof JSONArray) {
                JSONArray array = (JSONArray) value;
                for (int i = 0; i < array.length(); i++) {
                    // An element that is not an object throws JSONException, and the catch then
                    // empties the list, so one bad element loses every entry.
                    list.add(toMap(array.getJSONObject(i)));
                }
            }
        } catch (JSONException | NullPointerException e) {
            e.printStackTrace();
            // Drops partial results so callers never get a half-filled list.
            list.clear();
        }
        return list;
    }

    private static Map<String, String> toMap(JSONObject object) {
        Map<String, String> map = new HashMap<>();
        Iterator<String> keys = object.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            // Values become text, e.g. {"a":1,"b":{"c":2}} gives a as "1" and b as {"c":2}. A JSON
            // null is stored as the text null.
            map.put(key, object.opt(key).toString());
        }
        return map;
    }
}
