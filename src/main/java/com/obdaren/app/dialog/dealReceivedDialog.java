/*
 * Prompt shown after a status update, offering to fill in an investment log. setObject cancels the
 * record's local notification (localid plus 100) at once, without waiting for a button.
 */
package com.obdaren.app.dialog;

import android.content.Context;

import cn.jpush.android.api.JPushInterface;

import org.json.JSONException;
import org.json.JSONObject;

public class dealReceivedDialog extends CommonDialog {
    public dealReceivedDialog(Context context) {
        super(context);
    }

    @Override
    protected void init(Context context) {
        super.init(context);
        setTitle("更新状态成功，是否填写投资日志");
        setOkButtonText("填写");
        setCancelButtonText("不填");
    }

    public void setObject(JSONObject object) {
        try {
            // If the record has no integer localid, the notification is left in place.
            JPushInterface.removeLocalNotification(mContext, object.getInt("localid") + 100);
        } catch (JSONException e) {

        }
    }
}
