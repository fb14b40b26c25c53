/*
 * Confirmation dialog asking whether a record should be marked overdue; confirming only cancels
 * the record's local notification, whose id is localid plus 100. setObject must be called before
 * the user confirms.
 */
package com.obdaren.app.dialog;

import android.content.Context;

import cn.jpush.android.api.JPushInterface;

import org.json.JSONException;
import org.json.JSONObject;

public class dealOverDueDialog extends CommonDialog {
    private JSONObject mObject;

    public dealOverDueDialog(Context context) {
        super(context);
    }

    @Override
    protected void init(Context context) {
        super.init(context);
        setTitle("是否更改为逾期?");
        CommonDialogInterface listener = new CommonDialogInterface() {
            @Override
            public void onOK() {
                try {
                    // If the record has no integer localid, the error is ignored and no
                    // notification is cancelled.
                    JPushInterface.removeLocalNotification(mContext, mObject.getInt("localid") + 100);
                } catch (JSONException e) {

                }
            }

            @Override
            public void onCancel() {

            }
        };
        setListener(listener);
    }

    public void setObject(JSONObject object) {
        mObject = object;
    }


}
