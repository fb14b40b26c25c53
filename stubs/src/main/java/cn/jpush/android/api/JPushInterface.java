/*
 * Plain stand-in for the JPush service (cn.jpush.android): no push server is reached. The
 * registration id is made once per install and kept; local notifications are kept in a list that
 * add, remove and clear change (one per notification id), and that getLocalNotifications reads.
 * Nothing is shown by the system.
 */
package cn.jpush.android.api;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.UUID;

import cn.jpush.android.data.JPushLocalNotification;

public class JPushInterface {

    /** The broadcast JPush sends to the app's receiver when the user taps a notification. */
    public static final String ACTION_NOTIFICATION_OPENED = "cn.jpush.android.intent.NOTIFICATION_OPENED";

    /** The key of a notification's extras (a JSON object as text) in the opened screen's Intent. */
    public static final String EXTRA_EXTRA = "cn.jpush.android.EXTRA";

    private static final List<JPushLocalNotification> LOCAL = new ArrayList<JPushLocalNotification>();

    public static void init(Context context) {
        getRegistrationID(context);
    }

    public static String getRegistrationID(Context context) {
        SharedPreferences sp = context.getSharedPreferences("jpush_stand_in", Context.MODE_PRIVATE);
        String id = sp.getString("registration_id", null);
        if (id == null) {
            id = UUID.randomUUID().toString().replace("-", "");
            sp.edit().putString("registration_id", id).apply();
        }
        return id;
    }

    public static void setPushNotificationBuilder(int builderId, BasicPushNotificationBuilder builder) {
    }

    public static synchronized void addLocalNotification(Context context, JPushLocalNotification notification) {
        removeLocalNotification(context, notification.getNotificationId());
        LOCAL.add(notification);
    }

    public static synchronized void removeLocalNotification(Context context, long notificationId) {
        Iterator<JPushLocalNotification> it = LOCAL.iterator();
        while (it.hasNext()) {
            if (it.next().getNotificationId() == notificationId) {
                it.remove();
            }
        }
    }

    public static synchronized void clearLocalNotifications(Context context) {
        LOCAL.clear();
    }

    /** The local notifications now set, in the order they were added. */
    public static synchronized List<JPushLocalNotification> getLocalNotifications(Context context) {
        return new ArrayList<JPushLocalNotification>(LOCAL);
    }
}
