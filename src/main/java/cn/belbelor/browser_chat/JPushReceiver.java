/*
 * Turns a tap on a push notification into a launch of MainActivity that carries an "opened from
 * notification" flag and the push's extra string.
 */
package cn.belbelor.browser_chat;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import cn.jpush.android.api.JPushInterface;

/**
 * 点击通知栏的推送：带着推送的附加字段打开首页，MainActivity 读 openFromNotify 和 EXTRA_EXTRA
 */
public class JPushReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        Intent mainIntent = new Intent(context, MainActivity.class);
        mainIntent.putExtra("openFromNotify", true);
        mainIntent.putExtra(JPushInterface.EXTRA_EXTRA, intent.getStringExtra(JPushInterface.EXTRA_EXTRA));
        // The receiver's context is not an activity, so starting one from it needs the new-task
        // flag.
        mainIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(mainIntent);
    }
}
