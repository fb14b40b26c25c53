/*
 * Plain stand-in for the JPush service (cn.jpush.android): a local notification to show at a
 * given time. Not the service itself.
 */
package cn.jpush.android.data;

import java.util.Date;

public class JPushLocalNotification {

    private long mNotificationId;
    private int mBuilderId;
    private String mTitle;
    private String mContent;
    private String mExtras;
    private Date mBroadcastTime;

    public void setNotificationId(long id) {
        mNotificationId = id;
    }

    public long getNotificationId() {
        return mNotificationId;
    }

    public void setBuilderId(int builderId) {
        mBuilderId = builderId;
    }

    public void setTitle(String title) {
        mTitle = title;
    }

    public void setContent(String content) {
        mContent = content;
    }

    public String getContent() {
        return mContent;
    }

    /** A JSON object as text, handed to the opened screen. */
    public void setExtras(String extras) {
        mExtras = extras;
    }

    public void setBroadcastTime(Date time) {
        mBroadcastTime = time;
    }

    public Date getBroadcastTime() {
        return mBroadcastTime;
    }
}
