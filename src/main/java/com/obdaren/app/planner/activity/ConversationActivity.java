/*
 * Hosts a private chat screen whose ConversationFragment is pointed at a target id read from the
 * launching Intent's data Uri. onCreate either binds the fragment at once or reconnects with a
 * cached RongIM token and binds on success. It then starts a handler loop that polls the planner's
 * online status every 10 seconds and re-points the fragment when the server returns a different
 * planner id; the first good poll may also send a card built from the "message" query parameter.
 * Leaving runs through showDialog, which uses a per-target counter in SPUtil to decide whether to
 * ask for an evaluation. openSelectedActivity and onActivityResult let the user pick a followed
 * item in MySelectedActivity and send it as a rich message.
 */
package com.obdaren.app.planner.activity;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.Toast;

import cn.belbelor.browser_chat.MainActivity;
import cn.belbelor.browser_chat.MyApplication;
import cn.belbelor.browser_chat.R;
import cn.belbelor.browser_chat.util.API;
import cn.belbelor.browser_chat.util.LoginManager;
import cn.belbelor.browser_chat.util.MD5;
import cn.belbelor.browser_chat.util.SPUtil;

import com.obdaren.app.api.RetrofitHelper;
import com.obdaren.app.bean.planner.PlannerBean;
import com.obdaren.app.bean.planner.PlannerFastQuestionBean;
import com.obdaren.app.planner.EvaluateEvent;
import com.obdaren.app.planner.PlannerManager;

import de.greenrobot.event.EventBus;
import io.rong.imkit.RongIM;
import io.rong.imkit.fragment.ConversationFragment;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.message.RichContentMessage;

import java.lang.ref.WeakReference;

import org.json.JSONException;
import org.json.JSONObject;

import rx.android.schedulers.AndroidSchedulers;
import rx.Subscription;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * 聊天界面
 */
public class ConversationActivity extends FragmentActivity {
    private static final String TAG = "ConversationActivity";
    /**
     * 会话类型
     */
    private Conversation.ConversationType mConversationType = Conversation.ConversationType.PRIVATE;
    /**
     * 目标 Id
     */
    private String mTargetId;
    /**
     * 刷新理财师id
     */
    private static final int REFRESH_PLANNERID = 1122;

    /**
     * Request code for MySelectedActivity; onActivityResult acts only on results that carry this
     * code.
     */
    private static final int RESULT_MYSELECTED = 17;

    /**
     * Card data parsed from the "message" query parameter; when present, puflag becomes 1 and the
     * first status response sends it into the chat.
     */
    private JSONObject mMessage;
    /**
     * Either 0 or 1, depending on whether a card was passed in; sent with every status poll.
     */
    private int puflag = 0;

    /**
     * 从 push 跳转标记
     */
    private boolean isFromPush = false;

    /**
     * Starts at 1 and is set to 0 by the first non-null status response, so the card send and the
     * first-time info update run at most once.
     */
    private int mfirst = 1;
    /**
     * Null when onCreate returns early because there is no Intent data, which is why onDestroy
     * checks it before use.
     */
    private MyHandler mHandler;
    private ConversationFragment fragment;
    /**
     * Replaced by each poll, so only the latest request can be cancelled in onDestroy.
     */
    private Subscription mRefreshSubscription;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_conversation);
        fragment = (ConversationFragment) getSupportFragmentManager().findFragmentById(R.id.conversation);
        final Intent intent = getIntent();
        // Returning here skips the handler, the click listeners and the polling, leaving an empty
        // chat screen.
        if (intent == null || intent.getData() == null) {
            return;
        }
        mHandler = new MyHandler(this);
        String temp = intent.getData().getQueryParameter("message");
        mMessage = API.stringToJSONObject(temp);
        if (mMessage != null) {
            puflag = 1;
        }
        // Only the initial target; RefreshPlannerid may replace it with the id the server returns.
        mTargetId = intent.getData().getQueryParameter("targetId");
        // This either binds the conversation fragment now or starts a reconnect. In the reconnect
        // case the Uri is set once the connection succeeds.
        isPushMessage(intent);
        // The header back button goes through the same evaluation check as the system back key.
        RelativeLayout back = (RelativeLayout) findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                showDialog();
            }
        });

        RelativeLayout img = (RelativeLayout) findViewById(R.id.planer_img);
        img.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Reads mTargetId at click time, so the profile shown follows any planner change
                // made by polling.
                Intent intent = new Intent(ConversationActivity.this, PlannerInfoActivity.class);
                intent.putExtra("plannerid", mTargetId);
                ConversationActivity.this.startActivity(intent);
            }
        });

        // Starts polling at once; each response schedules the next poll itself instead of using a
        // fixed timer.
        mHandler.sendEmptyMessage(REFRESH_PLANNERID);
        // Clears unread marks for the current target only; a target switched in later by polling
        // is not cleared here.
        RongIM.getInstance().clearMessagesUnreadStatus(Conversation.ConversationType.PRIVATE, mTargetId, null);
        MainActivity.planner_totalcount++;
        long plannerfastquestionupdatetime = SPUtil.getLong("plannerfastquestionupdatetime", 0);
        //一天一更新，先判断缓存里更新时间，>24小时请求，并缓存
        if (System.currentTimeMillis() - plannerfastquestionupdatetime > 24 * 60 * 60 * 1000) {
            long time = System.currentTimeMillis();
            // The same time value is passed as its own parameter next to the MD5 signature built
            // from it.
            String sign = "YOUR_API_SECRET" + time;
            sign = MD5.getMD5(sign);
            RetrofitHelper.getInstance().getPlannerApiService().planner_fastQuestion(time, sign)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Action1<PlannerFastQuestionBean>() {
                        @Override
                        public void call(PlannerFastQuestionBean plannerQuestionBean) {
                            // The timestamp is saved only on status 1, so an empty or failed reply
                            // leaves the old time and the next creation tries again.
                            if (plannerQuestionBean != null && plannerQuestionBean.getStatus() == 1) {
                                SPUtil.SaveOrUpdate("plannerfastquestionupdatetime", System.currentTimeMillis());
                                SPUtil.SaveOrUpdate("plannerfastquestion", plannerQuestionBean.getData().toString());
                                Log.d("duozhuan",plannerQuestionBean.getData().toString());
                            }
                        }
                    }, new Action1<Throwable>() {
                        // Errors are ignored; nothing is cached, so the fetch repeats the next
                        // time this screen is created.
                        @Override
                        public void call(Throwable throwable) {
                        }
                    });
        }

    }

    /**
     * 刷新理财师 id 信息
     */
    private void RefreshPlannerid() {

        // Polls planner_online_status with the user id, current target, mfirst and puflag. Status
        // 1 keeps the loop going every 10 s; status 0 or a null reply shows a toast and retries in
        // 10 s; a thrown error retries silently. Any other non-zero status schedules no further
        // poll, which ends the loop.
        long time = System.currentTimeMillis();
        String sign = "YOUR_API_SECRET" + time;
        sign = MD5.getMD5(sign);
        mRefreshSubscription = RetrofitHelper.getInstance().getPlannerApiService()
                .planner_online_status(LoginManager.getInstance().getUid(), mTargetId, mfirst, puflag, time, sign)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<PlannerBean>() {
                    @Override
                    public void call(PlannerBean planner) {
                        if (planner != null) {
                            if (planner.getStatus() != 0) {
                                if (planner.getStatus() == 1) {
                                    String newplannerid = planner.getPlannerid();
                                    // A new planner id means the chat is moved: cached planner
                                    // info is updated, then the fragment gets a fresh Uri.
                                    if (!newplannerid.equals(mTargetId)) {
                                        mTargetId = newplannerid;
                                        PlannerManager.getInstance().updatePlannerInfo(mTargetId, planner.getPlannername(), planner.getPlannerpic());
                                        enterFragment(mConversationType, mTargetId);
                                    }
                                    // On the first response the cached name and picture are
                                    // refreshed even when the id did not change.
                                    if (mfirst==1) {
                                        PlannerManager.getInstance().updatePlannerInfo(mTargetId, planner.getPlannername(), planner.getPlannerpic());
                                        if(mMessage!=null)
                                        {
                                            // The card is sent one second after the first status-1
                                            // response. Its recipient is the id stored under
                                            // API.PLANNERID, not mTargetId.
                                            mHandler.postDelayed(new Runnable() {
                                                @Override
                                                public void run() {
                                                    try {
                                                        // Type 1 shows the yearly gain, e.g. increase1y
                                                        // "12.5" gives "近一年收益\n12.5%"; type 2 joins desc
                                                        // with the times count. Any other type sends
                                                        // nothing, and a missing key drops the card
                                                        // silently.
                                                        if(mMessage.getInt("type")==1)
                                                        {
                                                            RichContentMessage mRichContentMessage = new RichContentMessage(
                                                                    mMessage.getString("name"),
                                                                    "近一年收益\n"+mMessage.getString("increase1y")+"%",
                                                                    mMessage.getString("logo"));
                                                            mRichContentMessage.setUrl(mMessage.getString("url"));
                                                            RongIM.getInstance().sendMessage(Conversation.ConversationType.PRIVATE, SPUtil.getString(API.PLANNERID, ""), mRichContentMessage, "", "", null, null);
                                                        }
                                                        else if(mMessage.getInt("type")==2)
                                                        {
                                                            RichContentMessage mRichContentMessage = new RichContentMessage(
                                                                    mMessage.getString("name"),
                                                                    mMessage.getString("desc")+"\n已有"+mMessage.getString("times")+"位投友被保",
                                                                    mMessage.getString("logo"));
                                                            mRichContentMessage.setUrl(mMessage.getString("url"));
                                                            RongIM.getInstance().sendMessage(Conversation.ConversationType.PRIVATE, SPUtil.getString(API.PLANNERID, ""), mRichContentMessage, "", "", null, null);
                                                        }

                                                    } catch (JSONException e) {
                                                    } catch (Exception e) {
                                                    }
                                                }
                                            },1000);
                                        }
                                    }
                                    // 10 * 1000 = 10,000 ms between polls.
                                    mHandler.sendEmptyMessageDelayed(REFRESH_PLANNERID, 10 * 1000);
                                }
                            } else {
                                Toast.makeText(getApplicationContext(), "服务器连接错误", Toast.LENGTH_LONG).show();
                                mHandler.sendEmptyMessageDelayed(REFRESH_PLANNERID, 10 * 1000);
                            }
                            // Cleared on any non-null reply, so if the first reply has status 0
                            // the card is never sent.
                            mfirst = 0;
                        } else {
                            Toast.makeText(getApplicationContext(), "服务器连接错误", Toast.LENGTH_LONG).show();
                            mHandler.sendEmptyMessageDelayed(REFRESH_PLANNERID, 10 * 1000);
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // mfirst is left at 1 here, so the next successful reply is still treated
                        // as the first.
                        mHandler.sendEmptyMessageDelayed(REFRESH_PLANNERID, 10 * 1000);
                    }
                });
    }

    /**
     * 加载 聊天界面 Fragment
     *
     * @param conversationType 会话类型
     * @param topicId          会话 Id
     */
    private void enterFragment(Conversation.ConversationType conversationType, String topicId) {
        Uri uri = Uri.parse("rong://" + getApplicationInfo().packageName).buildUpon()
                .appendPath("conversation").appendPath(conversationType.getName().toLowerCase())
                .appendQueryParameter("targetId", topicId).build();
        // The fragment comes from the layout, so it exists before either caller runs; setting a
        // new Uri switches the conversation it shows.
        fragment.setUri(uri);
    }

    /**
     * 判断消息是否是 push 消息
     */
    private void isPushMessage(Intent intent) {
        //push
        if (intent.getData().getScheme().equals("rong") && intent.getData().getQueryParameter("push") != null) {
            //通过intent.getData().getQueryParameter("push") 为true，判断是否是push消息
            if (intent.getData().getQueryParameter("push").equals("true")) {
                intent.getData().getQueryParameter("pushId");
                isFromPush = true;
                // A push launch always reconnects first, and the fragment gets its Uri only in the
                // connect success callback. If "push" is present but not "true", none of the
                // branches here binds the fragment.
                reconnect();
            }
        }
        //未连接时重新连接
        else if (RongIMClient.getInstance().getCurrentConnectionStatus().equals(RongIMClient.ConnectionStatusListener.ConnectionStatus.DISCONNECTED)) {
            isFromPush = true;
            // A non-push launch while disconnected also defers binding until the reconnect
            // succeeds.
            reconnect();
        } else {
            // Already connected, so the fragment is bound straight away.
            enterFragment(mConversationType, mTargetId);
        }
    }

    /**
     * 用缓存的 token 重新连接融云服务（仅在主进程中）
     */
    private void reconnect() {
        // With no cached token nothing connects, and the fragment stays unbound unless polling
        // later returns a different id.
        String token = SPUtil.getString(API.PLANNERTOKEN, "");
        if (!token.isEmpty()
                && (getApplicationInfo().packageName.equals(MyApplication.getCurProcessName(getApplicationContext())))) {

            // Token and connect errors are ignored, so a failed connect leaves the chat unbound
            // with no message to the user.
            RongIM.connect(token, new RongIMClient.ConnectCallback() {

                @Override
                public void onTokenIncorrect() {
                }

                @Override
                public void onSuccess(String userId) {
                    // Uses mTargetId as it stands when the callback fires, which may already be a
                    // polled replacement.
                    enterFragment(mConversationType, mTargetId);
                }

                @Override
                public void onError(RongIMClient.ErrorCode errorCode) {
                }
            });
        }
    }

    /**
     * The per-target counter decides when to ask. With a stored 0 the dialog opens, and choosing
     * ok or no saves 1. Later exits save 2 through 10, and an exit with 10 stored wraps 11 back to
     * 0, so every 11th exit asks again. Choosing "end" or "cancel" saves nothing, so the counter
     * stays 0 and the next exit asks again.
     */
    private void showDialog() {
        int plannerevaluatecount = SPUtil.getInt("plannerevaluatecount" + mTargetId, 0);
        boolean bshow = false;
        if (plannerevaluatecount == 0) {
            plannerevaluatecount++;
            bshow = true;
        } else {
            plannerevaluatecount++;
            if (plannerevaluatecount >= 11)
                plannerevaluatecount = 0;
        }
        // Copied into a final local so the button listeners can save the updated count.
        final int ftimes = plannerevaluatecount;
        if (bshow) {
            final Dialog dialog = new Dialog(this, R.style.MyDialog);

            View view = View.inflate(this, R.layout.dialog_planner, null);
            dialog.setContentView(view);

            Button bt_dialog_ok = (Button) view.findViewById(R.id.dialog_button_ok);
            Button dialog_button_no = (Button) view.findViewById(R.id.dialog_button_no);
            Button bt_dialog_cancle = (Button) view.findViewById(R.id.dialog_button_cancel);
            Button dialog_button_end = (Button) view.findViewById(R.id.dialog_button_end);
            bt_dialog_ok.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    SPUtil.SaveOrUpdate("plannerevaluatecount" + mTargetId, ftimes);
                    // Saves the count, then posts EvaluateEvent with 1 for this target before
                    // closing.
                    EventBus.getDefault().post(new EvaluateEvent(mTargetId, 1));
                    finish();
                }
            });
            dialog_button_no.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    SPUtil.SaveOrUpdate("plannerevaluatecount" + mTargetId, ftimes);
                    // Same as ok but posts EvaluateEvent with 0.
                    EventBus.getDefault().post(new EvaluateEvent(mTargetId, 0));
                    finish();
                }
            });

            dialog_button_end.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    // Closes without saving the count, so the dialog comes back on the next exit.
                    finish();
                }
            });
            bt_dialog_cancle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only dismisses; the user stays in the chat.
                    dialog.dismiss();
                }
            });
            dialog.show();
        } else {
            // No dialog this time: the advanced or wrapped count is saved and the screen closes.
            SPUtil.SaveOrUpdate("plannerevaluatecount" + mTargetId, ftimes);
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        // Replaces the default finish so the system back key also runs the evaluation check.
        showDialog();
    }

    @Override
    protected void onDestroy() {
        if (mHandler != null) {
            // Passing null removes both the queued poll messages and a pending delayed card
            // Runnable.
            mHandler.removeCallbacksAndMessages(null);
        }
        if (mRefreshSubscription != null) {
            // Stops an in-flight status request from delivering to a destroyed activity.
            mRefreshSubscription.unsubscribe();
        }
        super.onDestroy();

    }

    /**
     * Holds the activity weakly so queued delayed polls don't keep it in memory; once it is
     * collected, messages are ignored.
     */
    static class MyHandler extends Handler {
        WeakReference<ConversationActivity> mWeakActivity;

        public MyHandler(ConversationActivity activity) {
            mWeakActivity = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            ConversationActivity theActivity = mWeakActivity.get();
            if (theActivity != null) {
                switch (msg.what) {
                    case REFRESH_PLANNERID:
                        theActivity.RefreshPlannerid();
                        break;
                    default:
                        break;
                }
            }
        }
    }
    public void openSelectedActivity()
    {

        Intent mIntentr = new Intent(this, MySelectedActivity.class);
        // The pick comes back in onActivityResult under RESULT_MYSELECTED.
        startActivityForResult(mIntentr, RESULT_MYSELECTED);
    }
    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case RESULT_MYSELECTED:
                if (resultCode == RESULT_OK) {
                    // "data" holds the row JSON as a string, and "type" (1 or 2) tells which name
                    // field it carries.
                    String datastr = data.getStringExtra("data");
                    try {
                        JSONObject mJSONObject = new JSONObject(datastr);
                        if (mJSONObject != null) {
                            String url = data.getStringExtra("url");
                            // Defaults to -1 when missing, which matches neither branch, so
                            // nothing is sent.
                            int itype = data.getIntExtra("type",-1);
                            if(itype==1)
                            {
                                String name = mJSONObject.getString("platformname");
                                RichContentMessage mRichContentMessage = new RichContentMessage(
                                        "我的自选",
                                        name+"  "+url,
                                        LoginManager.getInstance().getRoot_Url() + "Public/home/images/logo.png");
                                mRichContentMessage.setUrl(url);
                                // Sent to the id stored under API.PLANNERID, the same recipient as
                                // the card sent from polling.
                                RongIM.getInstance().sendMessage(Conversation.ConversationType.PRIVATE, SPUtil.getString(API.PLANNERID, ""), mRichContentMessage, "", "", null, null);
                            }
                            else if(itype==2)
                            {
                                String name = mJSONObject.getString("fund_name");
                                RichContentMessage mRichContentMessage = new RichContentMessage(
                                        "我的自选",
                                        name+"  "+url,
                                        LoginManager.getInstance().getRoot_Url()+ "home/images/logo.png");
                                mRichContentMessage.setUrl(url);
                                RongIM.getInstance().sendMessage(Conversation.ConversationType.PRIVATE, SPUtil.getString(API.PLANNERID, ""), mRichContentMessage, "", "", null, null);
                            }
                        }
                    } catch (JSONException e) {
                    }
                }
                break;
            default:
                break;
        }
    }
}
