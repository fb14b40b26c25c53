/*
 * Gets a chat token for the logged-in user from the planner service, saves it under
 * API.PLANNERTOKEN, connects RongIM and opens a private ConversationActivity with the planner id
 * saved under API.PLANNERID. startConversationActivity and getPlannerToken call each other: with
 * no saved token, the chat opens only after a successful token reply. If RongIM rejects the token,
 * it is blanked, so the next attempt fetches a new one.
 */
package com.obdaren.app.planner;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import cn.belbelor.browser_chat.util.API;
import cn.belbelor.browser_chat.util.LoginManager;
import cn.belbelor.browser_chat.util.MD5;
import cn.belbelor.browser_chat.util.SPUtil;

import com.obdaren.app.api.RetrofitHelper;
import com.obdaren.app.bean.planner.PlannerBean;
import com.obdaren.app.planner.activity.ConversationActivity;

import org.json.JSONObject;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.UserInfo;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * 理财师咨询：向理财师接口申请融云 token（存于 API.PLANNERTOKEN），连接融云，
 * 打开与当前理财师（API.PLANNERID，为空时由会话页向服务端分配）的私聊。
 */
public class PlannerManager {

    private static PlannerManager instance;

    /**
     * getInstance is synchronized, so concurrent first calls create one instance.
     */
    public static synchronized PlannerManager getInstance() {
        if (instance == null) {
            instance = new PlannerManager();
        }
        return instance;
    }

    /**
     * 申请 token，连接后打开会话；message 为进入会话后发给理财师的卡片，可为 null
     */
    public void getPlannerToken(final Context context, final JSONObject message) {
        LoginManager loginManager = LoginManager.getInstance();
        long timestamp = System.currentTimeMillis();
        // The signature is the MD5 of a fixed prefix joined with the same millisecond timestamp
        // that is sent in the request.
        String signature = MD5.getMD5("YOUR_API_SECRET" + timestamp);
        // The request runs on the io scheduler and is handled on the main thread, where Toasts and
        // startActivity can run.
        RetrofitHelper.getInstance().getPlannerApiService()
                .planner_getUserToken(loginManager.getUid(), loginManager.getUserName(), loginManager.getHeadImage(), timestamp, signature)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<PlannerBean>() {
                    @Override
                    public void call(PlannerBean plannerBean) {
                        // Only status 1 counts as success; a null bean or any other status shows
                        // the failure toast.
                        if (plannerBean != null && plannerBean.getStatus() == 1) {
                            SPUtil.SaveOrUpdate(API.PLANNERTOKEN, plannerBean.getToken());
                            // connect is only started here; the chat opens at once, without
                            // waiting for its callback.
                            connectToRongCloud(plannerBean.getToken());
                            startConversationActivity(context, message);
                        } else {
                            Toast.makeText(context, "连接理财师失败", Toast.LENGTH_SHORT).show();
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // Any error from the request ends here with a toast; nothing is retried.
                        Toast.makeText(context, "连接理财师失败，请检查网络", Toast.LENGTH_SHORT).show();
                    }
                });
    }

    public void connectToRongCloud(String token) {
        RongIM.connect(token, new RongIMClient.ConnectCallback() {
            @Override
            public void onTokenIncorrect() {
                // 失效的 token 不再使用，下次咨询时重新申请
                SPUtil.SaveOrUpdate(API.PLANNERTOKEN, "");
            }

            // Success and the other errors are ignored; only a rejected token changes stored
            // state.
            @Override
            public void onSuccess(String userId) {
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
            }
        });
    }

    /**
     * 打开与理财师的私聊；还没有 token 时先申请
     */
    public void startConversationActivity(Context context, JSONObject message) {
        if (SPUtil.getString(API.PLANNERTOKEN, "").isEmpty()) {
            getPlannerToken(context, message);
            return;
        }
        Uri.Builder uri = Uri.parse("rong://" + context.getApplicationInfo().packageName).buildUpon()
                .appendPath("conversation").appendPath("private")
                .appendQueryParameter("targetId", SPUtil.getString(API.PLANNERID, ""));
        if (message != null) {
            uri.appendQueryParameter("message", message.toString());
        }
        Intent intent = new Intent(context, ConversationActivity.class);
        intent.setData(uri.build());
        context.startActivity(intent);
    }

    /**
     * 服务端分配或更换了理财师：记下其 id，并更新会话里显示的名字和头像
     */
    public void updatePlannerInfo(String plannerid, String plannername, String plannerpic) {
        // The id is stored before the cache refresh, so later conversations target this planner.
        SPUtil.SaveOrUpdate(API.PLANNERID, plannerid);
        RongIM.getInstance().refreshUserInfoCache(new UserInfo(plannerid, plannername, Uri.parse(plannerpic)));
    }
}
