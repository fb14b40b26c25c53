/*
 * Plain stand-in for the JPush service (cn.jpush.android): how a notification looks (icon,
 * flags, defaults), kept under a builder id.
 */
package cn.jpush.android.api;

import android.content.Context;

public class BasicPushNotificationBuilder {

    public int statusBarDrawable;
    public int notificationFlags;
    public int notificationDefaults;

    public BasicPushNotificationBuilder(Context context) {
    }
}
