/*
 * Reports one error to a remote error-log endpoint. PostError gathers the current uid, the Android
 * OS release and the current time, and puts them with the caller's three strings into a single
 * JSON object. That object is wrapped in a one-element array and posted through the Retrofit
 * error-log service, and the caller gets nothing back.
 */
package cn.belbelor.browser_chat.util;

import android.os.Build;

import com.obdaren.app.api.RetrofitHelper;
import com.obdaren.app.bean.ResultBean;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class PostErrorLog {
    /**
     * @param err_name       错误名称
     * @param err_reason     错误原因
     * @param other_reason 其他原因
     */
    public static void PostError(String err_name,
                                 String err_reason,
                                 String other_reason) {

        String uid = LoginManager.getInstance().getUid();
        // The stack field is always sent as an empty string, and err_time is milliseconds since
        // the epoch, as text.
        String err_stack = "";
        String bundle_version = Build.VERSION.RELEASE;
        String err_time = String.valueOf(System.currentTimeMillis());
        JSONArray list = new JSONArray();
        JSONObject error = new JSONObject();
        try {
            error.put("uid", uid);
            error.put("err_name", err_name);
            error.put("err_reason", err_reason);
            error.put("err_stack", err_stack);
            error.put("bundle_version", bundle_version);
            error.put("other_reason", other_reason);
            error.put("err_time", err_time);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        list.put(error);
        // The upload runs on the RxJava IO scheduler and its callbacks run on the main thread;
        // passing an error action keeps a failed request from surfacing as an unhandled RxJava
        // error.
        RetrofitHelper.getInstance().getErrorLogApiService().postErrorLog(list)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<ResultBean>() {
                    @Override
                    public void call(ResultBean resultBean) {
                        if (resultBean.getStatus() == 1) {
                            if (resultBean.getData().equals(1)) {

                            }
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {

                    }
                });
    }

}
