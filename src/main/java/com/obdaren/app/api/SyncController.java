/*
 * Synchronises bookkeeping data between the local database and the server: P2P records, fund and
 * other platform records, investment and operation logs, rate and fund data, followed platforms,
 * the platform list and two account settings. Each step reads a JSON payload through DBManager,
 * posts it with RetrofitHelper's API service on the io scheduler, and on a reply with status 1
 * writes the result back through DBManager or SPUtil. The Observable-returning steps turn the
 * outcome into one of the SYNC_ integer codes, which lets SyncAll chain them: pull both data sets,
 * upload each one, then exchange logs and refresh rate or fund data. The two upload methods share
 * static busy flags and pending counters under the class lock, so a call arriving during an upload
 * of the same kind is counted and replayed after it rather than sent alongside it. Progress
 * reaches the UI through a weakly held listener.
 */
package com.obdaren.app.api;

import android.util.Log;

import cn.belbelor.browser_chat.util.LoginManager;
import cn.belbelor.browser_chat.util.SPUtil;

import com.obdaren.app.bean.Package;
import com.obdaren.app.bean.PlatformInfo;
import com.obdaren.app.bean.SyncFollowedInfo;
import com.obdaren.app.bean.SyncOffToOn;
import com.obdaren.app.bean.SyncOnToOff;
import com.obdaren.app.bean.SyncOnToOffOther;
import com.obdaren.app.bean.SyncOtherComInfo;
import com.obdaren.app.bean.SyncUserInfo;
import com.obdaren.app.bean.SyncUserSetting;
import com.obdaren.app.bean.investlog.InvestLog;
import com.obdaren.app.bean.investlog.LocalToOnlineBean;
import com.obdaren.app.bean.request.OnlineToOffRequestBean;
import com.obdaren.app.bean.request.RequestDataBean;
import com.obdaren.app.database.DBManager;
import com.obdaren.app.database.bean.InvestOplog;
import com.obdaren.app.database.bean.InvestrecordLog;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.orhanobut.logger.Logger;

import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;
import rx.Observer;
import rx.Subscriber;
import rx.functions.Func0;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * 数据同步控制器
 */
public class SyncController {

    /**
     * Created on the first getInstance call and kept in this static field; the static sync methods
     * also go through it to reach the listener set by the UI.
     */
    private static SyncController instance = null;
    /**
     * 表明当前是否处于同步中
     */
    private static AtomicBoolean bSyncing = new AtomicBoolean(false);
    /**
     * 同步结束后是否有新的网络请求需要执行
     */
    private static int requestNum = 0;

    /**
     * Busy flag for SyncOffToOnlineOther. It works like bSyncing does for the P2P upload: it is
     * set from false to true when an upload starts and set back to false in that upload's reply,
     * error or completion handler. Every change to it is made while holding the SyncController
     * class lock.
     */
    private static AtomicBoolean bSyncing_other = new AtomicBoolean(false);
    /**
     * Count of SyncOffToOnlineOther calls made while bSyncing_other was set. Each handler that
     * clears the flag decrements it by one and starts a new upload. It is a plain int, so it is
     * read and changed only inside the class lock.
     */
    private static int requestNum_other = 0;
    /**
     * Returns the shared controller, creating it on the first call; SyncOnlineToOffP2P,
     * SyncP2PDown and SyncOtherDown use it to find the listener.
     */
    public static SyncController getInstance(){
        if(instance == null)
            instance = new SyncController();
        return instance;
    }

    // 定义一个接口
    public interface onSyncFinishedListener {
        /**
         * Called when pulled data has landed locally. SyncAll can call it more than once per run:
         * from the pull phase's completion or error handler, and again when the whole chain
         * completes. SyncP2PDown and SyncOtherDown call it after a successful pull.
         */
        void onSyncFinished();
        /**
         * Called by SyncOnlineToOffP2P each time the server reports that investment or account
         * pages remain, just before the next page is requested.
         */
        void onSyncWaiting();
    }
    // 定义一个接口变量
    WeakReference<onSyncFinishedListener> mListener;

    // 设置接口的监听
    public void setListener(onSyncFinishedListener listener) {
        // Held weakly, so this controller, which sits in a static field, does not keep the
        // listener alive. Once the listener is collected, get() returns null, and the callback
        // sites check for null before calling it.
        mListener = new WeakReference<>(listener);
    }
    public onSyncFinishedListener getListener(){
        // Returns null once the listener has been collected. mListener is assigned only here by
        // setListener, so callers expect setListener to have been called first.
        return mListener.get();
    }

    /**
     * 刷新数据部分
     */
    public void SyncAll(){
        // Runs the full refresh as one chain. o_1 emits one code per pull, o_2 maps each success
        // code to the matching upload, and o_3 maps each upload code to a log exchange plus a rate
        // or fund refresh; the final observer then reacts to those results. The two pulls are
        // merged, not concatenated, so the P2P and fund branches run side by side and their codes
        // can interleave.
        Log.d("duozhuan", "账本首页同步所有");
        //第一步从线上到APP
        final Observable<Integer> o_1 = SyncOnlineToOffP2P().mergeWith(SyncOnlineToOffOther());
        //第二步上传本地记账数据
        final Observable<Integer> o_2 = o_1.flatMap(new Func1<Integer, Observable<Integer>>() {
            @Override
            public Observable<Integer> call(Integer integer) {
                Observable o = null;
                // Dispatches by code: a P2P pull success starts the P2P upload and a fund pull
                // success starts the fund upload; SYNC_FAILED matches neither branch.
                if (integer == SYNC_ONLINE2LOCAL){
                    Log.e("duozhuan","p2p线上到APP成功后执行APP同步到线上");
                    o = SyncOffToOnlineP2P();
                }else if (integer == SYNC_ONLINE2LOCAL_OTHER){
                    o= SyncOffToOnlineOther();
                }
                return o;
            }
        }, new Func1<Throwable, Observable<Integer>>() {
            @Override
            public Observable<Integer> call(Throwable throwable) {
                //从线上拉取P2P或基金等数据任何一个出错时，刷新数据方法执行一次
                Log.d("duozhuan", "第一次同步两个接口从线上到本地出现异常");
                // An error from either merged pull still gives the listener onSyncFinished, and
                // this handler starts no upload.
                onSyncFinishedListener listener = mListener.get();
                if (listener != null)
                    listener.onSyncFinished();
                return null;
            }
        }, new Func0<Observable<Integer>>() {
            @Override
            public Observable<Integer> call() {
                //两个拉取都完成时，刷新数据方法执行一次
                Log.d("duozhuan", "两个线上到APP接口都执行成功后刷新数据");
                // Runs when both merged pulls have completed, which can be before the uploads they
                // triggered have finished, so the listener reloads with the pulled data while
                // those uploads may still be in flight.
                onSyncFinishedListener listener = mListener.get();
                if (listener != null)
                    listener.onSyncFinished();
                return null;
            }
        });
        //第三步同步日志数据
        final Observable<Integer> o_3=o_2.flatMap(new Func1<Integer, Observable<Integer>>() {
            @Override
            public Observable<Integer> call(Integer integer) {
                Observable o = null;
                // Reached after the P2P upload, and also when the upload was only queued or found
                // nothing to send, because SyncOffToOnlineP2P emits SYNC_LOCAL2ONLINE in those
                // cases too. The log exchange below is subscribed on its own and not returned, so
                // its outcome never reaches o_3; only the rate refresh returned after it does.
                if(integer==SYNC_LOCAL2ONLINE) {
                    // getOn2OffLog() runs now, on the thread evaluating this flatMap, because it
                    // is the argument to just(); subscribeOn only moves the network call to the io
                    // scheduler.
                    Observable.just(DBManager.getInstance().getOn2OffLog().toString())
                            .subscribeOn(Schedulers.io())
                            .flatMap(new Func1<String, Observable<Package<InvestLog<LocalToOnlineBean<InvestrecordLog>>, Integer>>>() {
                                @Override
                                public Observable<Package<InvestLog<LocalToOnlineBean<InvestrecordLog>>, Integer>> call(String s) {
                                    Log.d("duozhuan", "P2P投资日志线上到APP");
                                    return RetrofitHelper.getInstance().getApiService().syncOnlie2LocalInvestLog(s);
                                }
                            })
                            .subscribe(new Observer<Package<InvestLog<LocalToOnlineBean<InvestrecordLog>>, Integer>>() {
                                // The push is chained to completion, so it starts only after the
                                // pulled log has been saved in onNext.
                                @Override
                                public void onCompleted() {
                                    //开启APP到线上日志同步
                                    SyncOffToOnlineInvestLog();
                                }

                                @Override
                                public void onError(Throwable e) {
                                    // A failed log pull is only logged, and the local log push is
                                    // not started, because onCompleted never follows onError.
                                    Log.d("duozhuan", "P2P投资日志线上到APP异常");
                                }

                                @Override
                                public void onNext(Package<InvestLog<LocalToOnlineBean<InvestrecordLog>>, Integer> response) {
                                    // Status 1 is the only reply treated as success, and only a
                                    // non-null info body is saved; any other reply is dropped
                                    // without a further callback.
                                    if (response.getStatus() == 1) {
                                        InvestLog<LocalToOnlineBean<InvestrecordLog>> logInfo = response.getInfo();
                                        if (logInfo != null) {
                                            Log.d("duozhuan", "P2P投资日志线上到APP---返回");

                                            DBManager.getInstance().saveOnLine2LocalLog(logInfo);
                                        }
                                    }
                                }
                            });
                    // Returned as o_3's inner Observable, so its SYNC_COM_INFO or SYNC_FAILED code
                    // reaches the final observer. The type string is passed through to DBManager
                    // to build the request.
                    o = SyncComInfo("37");
                }else if(integer==SYNC_LOCAL2ONLINE_OTHER){
                    // The fund upload has finished, or was queued or had nothing to send. Same
                    // pattern as the P2P branch: the operation log is pulled, then pushed with
                    // SyncOffToOnlineOplog, and the fund data refresh is returned as this branch's
                    // result.
                    Observable.just(DBManager.getInstance().getOn2OffOpLog().toString())
                            .subscribeOn(Schedulers.io())
                            .flatMap(new Func1<String, Observable<Package<InvestLog<LocalToOnlineBean<InvestOplog>>, Integer>>>() {
                                @Override
                                public Observable<Package<InvestLog<LocalToOnlineBean<InvestOplog>>, Integer>> call(String s) {
                                    Log.d("duozhuan", "基金等操作日志线上到APP");
                                    return RetrofitHelper.getInstance().getApiService().syncOnline2LocalOplog(s);
                                }
                            })
                            .subscribe(new Observer<Package<InvestLog<LocalToOnlineBean<InvestOplog>>, Integer>>() {
                                @Override
                                public void onCompleted() {
                                    //开启APP到线上操作日志同步
                                    SyncOffToOnlineOplog();
                                }

                                @Override
                                public void onError(Throwable e) {
                                    Log.d("duozhuan", "基金操作日志线上到APP异常");
                                }

                                @Override
                                public void onNext(Package<InvestLog<LocalToOnlineBean<InvestOplog>>, Integer> response) {
                                    if (response.getStatus() == 1) {
                                        InvestLog<LocalToOnlineBean<InvestOplog>> logInfo = response.getInfo();
                                        if (logInfo != null) {
                                            Log.d("duozhuan", "基金操作日志线上到APP---返回");
                                            DBManager.getInstance().saveOn2OffOpLog(logInfo);
                                        }
                                    }
                                }
                            });
                    o= SyncFundInfo();
                }
                return o;
            }
        });
        // Completion of the whole chain notifies the listener once more; an error here is only
        // logged and triggers no callback.
        o_3.subscribe(new Observer<Integer>() {
            @Override
            public void onCompleted() {
                Log.e("duozhuan", "数据刷新完成");
                onSyncFinishedListener listener = mListener.get();
                if (listener != null)
                    listener.onSyncFinished();
            }

            @Override
            public void onError(Throwable e) {
                Log.e("duozhuan", "数据刷新异常");
            }

            @Override
            public void onNext(Integer integer) {
                // The extra upload goes through the same busy gate, so if an upload is still
                // running it is counted in requestNum and replayed later. subscribe() with no
                // observer discards its codes.
                if (integer == SYNC_COM_INFO) {
                    //P2P活期利率处理完成后，因为修改了记账数据，需要执行APP同步到线上
                    Log.e("duozhuan", "P2P活期利率处理完成后，因为修改了记账数据，需要执行APP同步到线上");
                    SyncController.SyncOffToOnlineP2P().subscribe();
                }
            }
        });
    }

    /**
     * 标识从线上到本地
     */
    public final static int SYNC_ONLINE2LOCAL = 1;
    /**
     * 标识上传本地到线上
     */
    public final static int SYNC_LOCAL2ONLINE = 2;
    /**
     * 基金信息数据同步标识
     */
    public final static int SYNC_FUND_INFO = 12;
    /**
     * 标识同步失败
     */
    public final static int SYNC_FAILED = 0;
    /**
     * 标识基金等从线上到本地
     */
    public final static int SYNC_ONLINE2LOCAL_OTHER = 7;
    /**
     * 上传基金数据到服务器
     */
    public final static int SYNC_LOCAL2ONLINE_OTHER = 8;
    /**
     * 活期利率和股票实时数据同步标识
     */
    public final static int SYNC_COM_INFO = 11;
    /**
     * 同步关注交易平台
     */
    public final static int SYNC_FOLLOWED_INFO = 13;
    /**
     * 同步所有
     */
    public final static int SYNC_ALL = 101;
    /**
     * P2P同步
     */
    public final static int SYNC_P2P = 102;
    /**
     * 其他同步
     */
    public final static int SYNC_OTHER = 103;

    /**
     * 线上到APP同步P2P记账数据
     */
    public static Observable<Integer> SyncP2PDown(){
        // Pull-only variant of SyncAll's P2P branch. On success it notifies the listener and
        // starts the investment log pull, but it uploads no data and pushes no log afterwards.
        // Every code, success or not, is passed through unchanged, so callers still see
        // SYNC_FAILED.
        return SyncOnlineToOffP2P().flatMap(new Func1<Integer, Observable<Integer>>() {
            @Override
            public Observable<Integer> call(Integer integer) {
                if (integer == SYNC_ONLINE2LOCAL){
                    // The listener is notified before the log pull is even started, so it reloads
                    // with the pulled records without waiting for the log.
                    if (SyncController.getInstance().getListener() != null)
                        SyncController.getInstance().getListener().onSyncFinished();
                    //P2P投资日志线上到APP
                    Observable.just(DBManager.getInstance().getOn2OffLog().toString())
                            .subscribeOn(Schedulers.io())
                            .flatMap(new Func1<String, Observable<Package<InvestLog<LocalToOnlineBean<InvestrecordLog>>, Integer>>>() {
                                @Override
                                public Observable<Package<InvestLog<LocalToOnlineBean<InvestrecordLog>>, Integer>> call(String s) {
                                    Log.d("duozhuan", "P2P投资日志线上到APP");
                                    return RetrofitHelper.getInstance().getApiService().syncOnlie2LocalInvestLog(s);
                                }
                            })
                            .subscribe(new Observer<Package<InvestLog<LocalToOnlineBean<InvestrecordLog>>, Integer>>() {
                                @Override
                                public void onCompleted() {

                                }

                                @Override
                                public void onError(Throwable e) {
                                    // Errors are only printed. The Observable returned to the
                                    // caller is unaffected, because this log pull is a separate
                                    // subscription.
                                    e.printStackTrace();
                                }

                                @Override
                                public void onNext(Package<InvestLog<LocalToOnlineBean<InvestrecordLog>>, Integer> response) {
                                    if (response.getStatus() == 1) {
                                        InvestLog<LocalToOnlineBean<InvestrecordLog>> logInfo = response.getInfo();
                                        if (logInfo != null) {
                                            Log.d("duozhuan", "P2P投资日志线上到APP---返回");
                                            DBManager.getInstance().saveOnLine2LocalLog(logInfo);
                                        }
                                    }
                                }
                            });
                }
                return Observable.just(integer);
            }
        });
    }

    /**
     * 线上到APP同步基金等记账数据
     */
    public static Observable<Integer> SyncOtherDown(){
        // Same shape as SyncP2PDown for fund and other platforms: the code is passed through, and
        // on SYNC_ONLINE2LOCAL_OTHER the listener is notified and the operation log pull is
        // started, with no push of local log entries afterwards.
        return SyncOnlineToOffOther().flatMap(new Func1<Integer, Observable<Integer>>() {
            @Override
            public Observable<Integer> call(Integer integer) {
                if (integer == SYNC_ONLINE2LOCAL_OTHER){
                    if (SyncController.getInstance().getListener() != null)
                        SyncController.getInstance().getListener().onSyncFinished();
                    Observable.just(DBManager.getInstance().getOn2OffOpLog().toString())
                            .subscribeOn(Schedulers.io())
                            .flatMap(new Func1<String, Observable<Package<InvestLog<LocalToOnlineBean<InvestOplog>>, Integer>>>() {
                                @Override
                                public Observable<Package<InvestLog<LocalToOnlineBean<InvestOplog>>, Integer>> call(String s) {
                                    Log.d("duozhuan", "基金等操作日志线上到APP");
                                    return RetrofitHelper.getInstance().getApiService().syncOnline2LocalOplog(s);
                                }
                            })
                            .subscribe(new Observer<Package<InvestLog<LocalToOnlineBean<InvestOplog>>, Integer>>() {
                                @Override
                                public void onCompleted() {

                                }

                                @Override
                                public void onError(Throwable e) {
                                    Log.d("duozhuan", e.toString());
                                }

                                @Override
                                public void onNext(Package<InvestLog<LocalToOnlineBean<InvestOplog>>, Integer> response) {
                                    if (response.getStatus() == 1) {
                                        InvestLog<LocalToOnlineBean<InvestOplog>> logInfo = response.getInfo();
                                        if (logInfo != null) {
                                            Log.d("duozhuan", "基金操作日志线上到APP---返回");
                                            DBManager.getInstance().saveOn2OffOpLog(logInfo);
                                        }
                                    }
                                }
                            });
                }
                return Observable.just(integer);
            }
        });
    }

    /**
     * APP到线上同步基金等记账数据
     */
    public static Observable<Integer> SyncOtherUp(){
        // Runs the fund data upload and, on SYNC_LOCAL2ONLINE_OTHER, pushes the local operation
        // log. That code is also returned when the upload was only queued behind a running one or
        // found nothing to send, so in those cases the log push does not wait for any data upload.
        return SyncOffToOnlineOther().flatMap(new Func1<Integer, Observable<Integer>>() {
            @Override
            public Observable<Integer> call(Integer integer) {
                if (integer== SYNC_LOCAL2ONLINE_OTHER){
                    SyncOffToOnlineOplog();
                }
                return Observable.just(integer);
            }
        });
    }

    /**
     * 从线上同步P2P记账数据到APP，数据未拉取完时继续请求
     * @return 返回当前请求的状态
     */
    public static Observable<Integer> SyncOnlineToOffP2P() {
        // Pages through the server's P2P records. Each call sends the local accounts update time
        // from DBManager, plus the records update time and investid cursor that SPUtil stores per
        // uid. It saves the page it gets back and calls itself again while the server reports
        // more. Because the recursive call rereads both the database and SPUtil, each page starts
        // from the cursor the previous page saved.
        Log.d("duozhuan", "同步P2P记账数据线上到APP");
        // getOnline2Local() is evaluated here on the caller's thread, as the argument to just().
        // The retry(6) below resubscribes only the request stage, up to six more times after an
        // error, and reuses that value while rereading the SPUtil cursor on each attempt. Errors
        // in the result handling after retry are not retried.
        return
        Observable.just(
                DBManager.getInstance().
                getOnline2Local()).
                subscribeOn(Schedulers.io()).
                flatMap(new Func1<String, Observable<Package<SyncOnToOff, Integer>>>() {
                    @Override
                    public Observable<Package<SyncOnToOff, Integer>> call(String accounts_updatetime) {
                        OnlineToOffRequestBean onlineToOffRequestBean = new OnlineToOffRequestBean();
                        RequestDataBean requestDataBean = new RequestDataBean();
                        String uid = LoginManager.getInstance().getUid();
                        // These are the defaults used when no cursor has been stored yet for this
                        // uid; the keys end with the uid, so each user pages independently.
                        String records_updatetime = SPUtil.getString("records_updatetime"+uid, "0000-00-00 00:00:00");

                        int investid = SPUtil.getInt("investid"+uid, 0);

                        onlineToOffRequestBean.setUserid(uid);
                        onlineToOffRequestBean.setData(requestDataBean);
                        requestDataBean.setAccountsUpdatetime(accounts_updatetime);
                        requestDataBean.setRecordsUpdatetime(records_updatetime);
                        requestDataBean.setInvestid(investid);
                        Gson gson = new Gson();
                        String syncdata = gson.toJson(onlineToOffRequestBean);
                        return RetrofitHelper
                                .getInstance()
                                .getApiService()
                                .syncOnline2Local(syncdata);
                    }
                }).retry(6).flatMap(new Func1<Package<SyncOnToOff, Integer>, Observable<Integer>>() {
            @Override
            public Observable<Integer> call(Package<SyncOnToOff, Integer> syncOnToOffPackage) {
                // Any status other than 1 ends the paging with SYNC_FAILED and leaves the stored
                // cursor unchanged.
                if (syncOnToOffPackage.getStatus() == 1) {
                    Log.d("duozhuan", "同步P2P记账数据线上到APP---返回");
                    // The whole page is saved before the cursor is stored. If saving throws, the
                    // cursor does not advance and the error ends the chain.
                    DBManager.getInstance().saveOnline2Local(syncOnToOffPackage.getInfo());
                    //如果更新版本号不为null，保存版本号更新时间
                    if (syncOnToOffPackage.getInfo().getUpdatetime() != null) {
                        // The cursor advances only when updatetime is non-null, and the update
                        // time and investid are written together for the next request.
                        String uid = LoginManager.getInstance().getUid();
                        SPUtil.SaveOrUpdate("records_updatetime" + uid, syncOnToOffPackage.getInfo().getUpdatetime());
                        SPUtil.SaveOrUpdate("investid" + uid, syncOnToOffPackage.getInfo().getInvestid());
                    }
                    //投资记录或账户数据未拉取完时继续拉取
                    if (syncOnToOffPackage.getInfo().getInvestisover() == 0 || syncOnToOffPackage.getInfo().getAccountsisover() == 0) {
                        if (SyncController.getInstance().getListener() != null)
                            SyncController.getInstance().getListener().onSyncWaiting();
                        // Example: if page one returns investisover 0, its cursor is saved,
                        // onSyncWaiting fires, and this call requests from that cursor. Once both
                        // investisover and accountsisover are non-zero, the chain ends with
                        // SYNC_ONLINE2LOCAL.
                        return SyncOnlineToOffP2P();
                    } else {
                        return Observable.just(SYNC_ONLINE2LOCAL);
                    }
                }
                return Observable.just(SYNC_FAILED);
            }
        });
    }

    /**
     * Uploads local P2P changes behind a busy gate. The first caller sets bSyncing and gets the
     * upload pipeline; a caller that finds it already set increments requestNum and at once gets
     * SYNC_LOCAL2ONLINE without sending anything. The flag is set when this method is called, not
     * when the result is subscribed, and only the pipeline's handlers clear it, so the returned
     * Observable must be subscribed or later calls keep queuing.
     */
    public static Observable<Integer> SyncOffToOnlineP2P() {
        Log.e("duozhuan","同步P2P记账数据APP到线上");
        // Local changes are read here on the caller's thread, before the gate is checked, so a
        // queued call also performs this read; its replay reads the database again later.
        JSONObject object = DBManager.getInstance().getLocal2Online();
        Observable<Integer> temp=null;
        synchronized (SyncController.class) {
        // Example: while an upload runs, three more calls raise requestNum to 3. When the first
        // upload finishes, its handler clears the flag, drops the count to 2 and calls this method
        // again. That call takes the flag and uploads whatever is local at that moment, and the
        // cycle repeats as each upload finishes.
        if (bSyncing.compareAndSet(false, true)) {
            Log.e("duozhuan","Start bSyncing="+bSyncing.get());
            temp= Observable.
                    create(new Observable.OnSubscribe<String>() {
                        @Override
                        public void call(Subscriber<? super String> subscriber) {
                            try {
                                // A request is sent only when DBManager produced at least one of
                                // the three arrays. Otherwise the stream completes empty, and the
                                // completion mapper below clears the flag and emits
                                // SYNC_LOCAL2ONLINE.
                                if (object.has("recordsArray") || object.has("accountsArray") || object.has("errorArray")) {
                                        JSONObject infoJsonObject = new JSONObject();
                                        infoJsonObject.put("userid",LoginManager.getInstance().getUid());
                                        infoJsonObject.put("data",object);
                                        subscriber.onNext(infoJsonObject.toString());
                                    } else {
                                        Log.d("duozhuan", "没有P2P记账数据，不执行");
                                        subscriber.onCompleted();
                                    }
                            } catch (JSONException e) {
                                subscriber.onError(e);
                            }
                        }
                    })
                    .subscribeOn(Schedulers.io())
                    .flatMap(new Func1<String, Observable<Package<SyncOffToOn, Integer>>>() {
                        @Override
                        public Observable<Package<SyncOffToOn, Integer>> call(String s) {
                            Log.d("duozhuan", "执行P2P记账数据APP到线上");
                            Logger.e(s);
                            return RetrofitHelper.getInstance().getApiService().syncLocal2Online(s);
                        }
                    }).flatMap(new Func1<Package<SyncOffToOn,Integer>, Observable<Integer>>() {
                        @Override
                        public Observable<Integer> call(Package<SyncOffToOn, Integer> response) {
                            Gson gson = new Gson();
                            gson.toJson(response, Package.class);
                            Observable temp=null;
                            // A status-1 reply with a body is saved before the flag is cleared, so
                            // a replayed upload reads the database after this reply has been
                            // applied.
                            if(response.getStatus()==1){
                                SyncOffToOn logInfo = response.getInfo();
                                if (logInfo != null) {
                                    Log.d("duozhuan", "P2P记账数据APP到线上---返回");
                                    DBManager.getInstance().saveLocal2Online(response.getInfo());
                                    synchronized (SyncController.class) {
                                    if (bSyncing.compareAndSet(true, false)) {
                                        if (requestNum > 0) {
                                            requestNum--;
                                            Log.e("duozhuan","处理缓存请求 bSyncing="+bSyncing.get()+"requestNum="+requestNum);
                                            temp= SyncOffToOnlineP2P();
                                        } else {
                                            Log.e("duozhuan","没有请求 bSyncing="+bSyncing.get());
                                            temp=Observable.just(SYNC_LOCAL2ONLINE);
                                        }
                                    } else {
                                        // The flag was already clear, so this handler only reports
                                        // success and leaves requestNum alone.
                                        temp=Observable.just(SYNC_LOCAL2ONLINE);
                                    }
                                    }
                                }
                            }
                            // Any other reply, a non-1 status or an empty body, reaches this
                            // block, still clears the flag, and reports SYNC_LOCAL2ONLINE rather
                            // than SYNC_FAILED.
                            if(temp==null){
                                synchronized (SyncController.class) {
                                if (bSyncing.compareAndSet(true, false)) {
                                    if (requestNum > 0) {
                                        requestNum--;
                                        Log.e("duozhuan","处理缓存请求 bSyncing="+bSyncing.get()+"requestNum="+requestNum);
                                        temp= SyncOffToOnlineP2P();
                                    } else {
                                        Log.e("duozhuan","没有请求 bSyncing="+bSyncing.get());
                                        temp=Observable.just(SYNC_LOCAL2ONLINE);
                                    }
                                } else {
                                    temp=Observable.just(SYNC_LOCAL2ONLINE);
                                }
                                }
                            }
                            return temp;
                        }
                    }, new Func1<Throwable, Observable<? extends Integer>>() {
                        @Override
                        public Observable<? extends Integer> call(Throwable throwable) {
                            // A request or JSON error clears the flag the same way and reports
                            // SYNC_FAILED, unless a queued call is replayed, in which case the
                            // replay's codes are emitted instead.
                            Observable temp=null;
                            synchronized (SyncController.class) {
                            if (bSyncing.compareAndSet(true, false)) {
                                if (requestNum > 0) {
                                    requestNum--;
                                    Log.e("duozhuan","处理缓存请求 bSyncing="+bSyncing.get()+"requestNum="+requestNum);
                                    temp= SyncOffToOnlineP2P();
                                } else {
                                    Log.e("duozhuan","没有请求 bSyncing="+bSyncing.get());
                                    temp=Observable.just(SYNC_FAILED);
                                }
                            } else {
                                temp=Observable.just(SYNC_FAILED);
                            }
                            }
                            return temp;
                        }
                    }, new Func0<Observable<? extends Integer>>() {
                        @Override
                        public Observable<? extends Integer> call() {
                            // Runs when the upstream completes, both in the no-data case and after
                            // a reply has been handled. It applies the same CAS-and-replay step
                            // and emits SYNC_LOCAL2ONLINE when it finds the flag clear.
                            Observable temp=null;
                            synchronized (SyncController.class) {
                            if (bSyncing.compareAndSet(true, false)) {
                                if (requestNum > 0) {
                                    requestNum--;
                                    Log.e("duozhuan","处理缓存请求 bSyncing="+bSyncing.get()+"requestNum="+requestNum);
                                    temp= SyncOffToOnlineP2P();
                                } else {
                                    Log.e("duozhuan","没有请求 bSyncing="+bSyncing.get());
                                    temp=Observable.just(SYNC_LOCAL2ONLINE);
                                }
                            } else {
                                temp=Observable.just(SYNC_LOCAL2ONLINE);
                            }
                            }
                            return temp;
                        }
                    });
        }else{
            // Queued path: the count is raised under the class lock and the caller gets a success
            // code now, so SyncAll moves straight on to its log step.
            requestNum++;
            Log.e("duozhuan","缓存请求 bSyncing="+bSyncing.get()+"requestNum="+requestNum);
            temp=Observable.just(SYNC_LOCAL2ONLINE);
        }
        }
        return temp;
    }

    /**
     * 同步基金等其他平台的记账数据从线上到本地
     */
    public static Observable<Integer> SyncOnlineToOffOther(){

        // Single-request pull for fund and other platforms, with no paging loop. The request body
        // comes from getOn2OffOtherInvest(), read at call time, and retry(6) resubscribes the
        // request stage after errors. Status 1 yields SYNC_ONLINE2LOCAL_OTHER even when info is
        // null and nothing is saved; any other status yields SYNC_FAILED.
        Log.d("duozhuan", "基金等记账数据线上同步到APP");
        return Observable.just(DBManager.getInstance().getOn2OffOtherInvest().toString())
                .subscribeOn(Schedulers.io())
                .flatMap(new Func1<String, Observable<Package<SyncOnToOffOther, Integer>>>() {
                    @Override
                    public Observable<Package<SyncOnToOffOther, Integer>> call(String s) {
                        return RetrofitHelper.getInstance().getApiService().syncOnline2LocalOther(s);
                    }
                }).retry(6).flatMap(new Func1<Package<SyncOnToOffOther, Integer>, Observable<Integer>>() {
                    @Override
                    public Observable<Integer> call(Package<SyncOnToOffOther, Integer> response) {
                        Observable temp=null;
                        if(response.getStatus()==1) {
                            SyncOnToOffOther logInfo = response.getInfo();
                            if (logInfo != null) {
                                Log.d("duozhuan", "基金等记账数据线上同步到APP---返回");
                                DBManager.getInstance().saveOn2OffOtherInvest(response.getInfo());
                            }
                            temp=Observable.just(SYNC_ONLINE2LOCAL_OTHER);
                        }else{
                            temp=Observable.just(SYNC_FAILED);
                        }
                        return temp;
                    }
                });
    }

    /**
     * 同步基金等其他平台的记账数据到线上
     */
    public static Observable<Integer> SyncOffToOnlineOther() {
        // Same busy-gate scheme as SyncOffToOnlineP2P, using bSyncing_other and requestNum_other.
        // Unlike the P2P upload, local data is read inside create(), so it is read on each
        // subscription on the io thread, and a request needs SyncCount above 0. A JSONException
        // there, such as a missing SyncCount, goes to the error mapper.
        Log.e("duozhuan","基金等记账数据APP同步到线上");
        Observable<Integer> temp=null;
        synchronized (SyncController.class) {
        if (bSyncing_other.compareAndSet(false, true)) {

        // Returning inside the synchronized block hands back the pipeline with the flag already
        // set; temp is assigned only in the queued branch.
        return Observable
                .create(new Observable.OnSubscribe<String>() {
                    @Override
                    public void call(Subscriber<? super String> subscriber) {
                        JSONObject object = DBManager.getInstance().getOff2OnOtherInvest();
                        try {
                            if (object.getInt("SyncCount") > 0) {
                                subscriber.onNext(object.toString());
                            } else {
                                Log.e("duozhuan","没有基金等记账数据，不执行-----------------------");
                                subscriber.onCompleted();
                            }
                        } catch (JSONException e) {
                            subscriber.onError(e);
                        }
                    }
                })
                .subscribeOn(Schedulers.io())
                .flatMap(new Func1<String, Observable<Package<SyncOnToOffOther, Integer>>>() {
                    @Override
                    public Observable<Package<SyncOnToOffOther, Integer>> call(String s) {
                        Log.e("duozhuan","执行基金等记账数据APP同步到线上");
                        return RetrofitHelper.getInstance().getApiService().syncLocal2OnlineOther(s);
                    }
                }).flatMap(new Func1<Package<SyncOnToOffOther, Integer>, Observable<Integer>>() {
                    @Override
                    public Observable<Integer> call(Package<SyncOnToOffOther, Integer> response) {
                        Gson gson = new Gson();
                        gson.toJson(response, Package.class);
                        Observable temp=null;
                        // Both status outcomes clear the flag and report SYNC_LOCAL2ONLINE_OTHER
                        // or a replay's codes; only a status-1 body is saved first.
                        if(response.getStatus()==1) {
                            SyncOnToOffOther logInfo = response.getInfo();
                            if (logInfo != null) {
                                Log.e("duozhuan", "基金等记账数据APP同步到线上---返回");
                                DBManager.getInstance().saveOff2OnOtherInvest(response.getInfo());
                            }
                            synchronized (SyncController.class) {
                            if (bSyncing_other.compareAndSet(true, false)) {
                                if (requestNum_other > 0) {
                                    requestNum_other--;
                                    Log.e("duozhuan","处理缓存请求 onNext bSyncing_other="+bSyncing_other.get()+"requestNum_other="+requestNum_other);
                                    temp= SyncOffToOnlineOther();
                                } else {
                                    Log.e("duozhuan","没有请求 onNext bSyncing_other="+bSyncing_other.get());
                                    temp=Observable.just(SYNC_LOCAL2ONLINE_OTHER);
                                }
                            } else {
                                temp=Observable.just(SYNC_LOCAL2ONLINE_OTHER);
                            }
                            }
                        }else {
                            synchronized (SyncController.class) {
                            if (bSyncing_other.compareAndSet(true, false)) {
                                if (requestNum_other > 0) {
                                    requestNum_other--;
                                    Log.e("duozhuan", "处理缓存请求 onNext bSyncing_other=" + bSyncing_other.get() + "requestNum_other=" + requestNum_other);
                                    temp = SyncOffToOnlineOther();
                                } else {
                                    Log.e("duozhuan", "没有请求 onNext bSyncing_other=" + bSyncing_other.get());
                                    temp=Observable.just(SYNC_LOCAL2ONLINE_OTHER);
                                }
                            } else {
                                temp=Observable.just(SYNC_LOCAL2ONLINE_OTHER);
                            }
                            }
                        }
                        return temp;
                    }
                }, new Func1<Throwable, Observable<? extends Integer>>() {
                    @Override
                    public Observable<? extends Integer> call(Throwable throwable) {
                        // An error clears the flag and reports SYNC_FAILED, unless a queued call
                        // is replayed.
                        Log.d("duozhuan", "基金等记账数据APP同步到线上---异常");
                        Observable temp=null;
                        synchronized (SyncController.class) {
                        if (bSyncing_other.compareAndSet(true, false)) {
                            if (requestNum_other > 0) {
                                requestNum_other--;
                                Log.e("duozhuan","处理缓存请求 onError bSyncing_other="+bSyncing_other.get()+"requestNum_other="+requestNum_other);
                                temp= SyncOffToOnlineOther();
                            } else {
                                Log.e("duozhuan","没有请求 onError bSyncing_other="+bSyncing_other.get());
                                temp=Observable.just(SYNC_FAILED);
                            }
                        } else {
                            temp=Observable.just(SYNC_FAILED);
                        }
                        }
                        return temp;
                    }
                }, new Func0<Observable<? extends Integer>>() {
                    @Override
                    public Observable<? extends Integer> call() {
                        // Runs on upstream completion, both when SyncCount was 0 and after a
                        // reply; it applies the same CAS-and-replay step as the other mappers.
                        Observable temp=null;
                        synchronized (SyncController.class) {
                        if (bSyncing_other.compareAndSet(true, false)) {
                            if (requestNum_other > 0) {
                                requestNum_other--;
                                Log.e("duozhuan","处理缓存请求 onCompleted bSyncing_other="+bSyncing_other.get()+"requestNum_other="+requestNum_other);
                                temp= SyncOffToOnlineOther();
                            } else {
                                Log.e("duozhuan","没有请求 onCompleted bSyncing_other="+bSyncing_other.get());
                                temp=Observable.just(SYNC_LOCAL2ONLINE_OTHER);
                            }
                        } else {
                            temp=Observable.just(SYNC_LOCAL2ONLINE_OTHER);
                        }
                        }
                        return temp;
                    }
                });
    }else{
        // Queued path: the count is raised under the class lock, and the caller gets
        // SYNC_LOCAL2ONLINE_OTHER without waiting for the running upload.
        requestNum_other++;
        Log.e("duozhuan","缓存请求 bSyncing_other="+bSyncing_other.get()+"requestNum_other="+requestNum_other);
        temp=Observable.just(SYNC_LOCAL2ONLINE_OTHER);
    }
    }
        return temp;
    }

    /**
     * 同步P2P投资日志APP到线上
     */
    public static void SyncOffToOnlineInvestLog() {
        // Pushes local investment log entries without returning anything, so callers cannot wait
        // for or observe the result. getOff2OnLog() is read at call time, and a status-1 reply
        // with a body is passed to saveLocalToOnlinelog. Errors are only printed.
        Log.d("duozhuan", "同步P2P投资日志APP到线上");
        Observable.just(
                DBManager.getInstance().getOff2OnLog())
                .subscribeOn(Schedulers.io())
                .flatMap(new Func1<JSONArray, Observable<Package<InvestLog<LocalToOnlineBean>, Integer>>>() {
                    @Override
                    public Observable<Package<InvestLog<LocalToOnlineBean>, Integer>> call(JSONArray jsonArray) {
                        // An empty array, or a JSONException while building the userid and
                        // logarray body, skips the request and logs that nothing was sent.
                        if (jsonArray.length() > 0) {
                            try {
                                JSONObject object = new JSONObject();
                                object.put("userid", LoginManager.getInstance().getUid());
                                object.put("logarray", jsonArray);
                                Log.d("duozhuan", "执行同步P2P投资日志APP到线上");
                                return RetrofitHelper.getInstance().getApiService().syncLocal2OnlineInvestLog(object.toString());
                            } catch (JSONException e) {
                            }
                        }
                        Log.d("duozhuan", "同步P2P投资日志APP到线上不执行");
                        return null;
                    }
                })
                .subscribe(new Observer<Package<InvestLog<LocalToOnlineBean>, Integer>>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                    }

                    @Override
                    public void onNext(Package<InvestLog<LocalToOnlineBean>, Integer> response) {
                        if (response.getStatus() == 1) {
                            InvestLog<LocalToOnlineBean> logInfo = response.getInfo();
                            if (logInfo != null) {
                                Log.d("duozhuan", "同步P2P投资日志APP到线上---返回");
                                DBManager.getInstance().saveLocalToOnlinelog(logInfo);
                            }
                        }
                    }
                });
    }

    /**
     * 同步基金等操作日志APP到线上
     */
    public static void SyncOffToOnlineOplog() {
        // Same as SyncOffToOnlineInvestLog for the fund operation log: getOff2OnOperLog() is read
        // at call time, entries are posted when the array is non-empty, and a status-1 body is
        // saved through saveOff2OnOperLog. Errors are logged as text.
        Log.d("duozhuan", "基金等操作日志APP同步到线上");
        Observable.just(
                DBManager.getInstance().getOff2OnOperLog())
                .subscribeOn(Schedulers.io())
                .flatMap(new Func1<JSONArray, Observable<Package<InvestLog<LocalToOnlineBean<InvestOplog>>, Integer>>>() {
                    @Override
                    public Observable<Package<InvestLog<LocalToOnlineBean<InvestOplog>>, Integer>> call(JSONArray jsonArray) {
                        if (jsonArray.length() > 0) {
                            try {
                                JSONObject object = new JSONObject();
                                object.put("userid", LoginManager.getInstance().getUid());
                                object.put("logarray", jsonArray);
                                return RetrofitHelper.getInstance().getApiService().syncLocal2OnlineOplog(object.toString());
                            } catch (JSONException e) {
                            }
                        }
                        Log.d("duozhuan", "基金等操作日志APP同步到线上不执行");
                        return null;
                    }
                })
                .subscribe(new Observer<Package<InvestLog<LocalToOnlineBean<InvestOplog>>, Integer>>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.d("duozhuan", e.toString());
                    }

                    @Override
                    public void onNext(Package<InvestLog<LocalToOnlineBean<InvestOplog>>, Integer> response) {
                        if (response.getStatus() == 1) {
                            InvestLog<LocalToOnlineBean<InvestOplog>> logInfo = response.getInfo();
                            if (logInfo != null) {
                                Log.d("duozhuan", "基金等操作日志APP同步到线上--返回");
                                DBManager.getInstance().saveOff2OnOperLog(logInfo);
                            }
                        }
                    }
                });
    }

    /**
     * 同步P2P活期昨率数据和股票实时价格数据接口
     * @param type 平台类型
     * @return 返回同步结果
     */
    public static Observable<Integer> SyncComInfo(String type){
        // Refreshes rate and price data. DBManager builds the request from the given type; a
        // status-1 reply with a body is written through updateOtherCom and reported as
        // SYNC_COM_INFO, and anything else is SYNC_FAILED. SyncAll uses SYNC_COM_INFO to start a
        // further P2P upload.
        Log.d("duozhuan", "同步P2P活期昨率数据和股票实时价格数据接口");
        return Observable
                .just(DBManager.getInstance().getSyncOtherComInfo(type))
                .subscribeOn(Schedulers.io())
                .flatMap(new Func1<JSONObject, Observable<Package<SyncOtherComInfo, Integer>>>() {
                    @Override
                    public Observable<Package<SyncOtherComInfo, Integer>> call(JSONObject jsonObject) {
                        return RetrofitHelper.getInstance().getApiService().syncComInfo(jsonObject.toString());
                    }
                })
                .flatMap(new Func1<Package<SyncOtherComInfo, Integer>, Observable<Integer>>() {
                    @Override
                    public Observable<Integer> call(Package<SyncOtherComInfo, Integer> response) {
                        if(response.getStatus()==1) {
                            SyncOtherComInfo logInfo = response.getInfo();
                            if (logInfo != null) {
                                Log.e("duozhuan", "同步P2P活期昨率数据和股票实时价格数据接口---返回");
                                DBManager.getInstance().updateOtherCom(logInfo);
                                return Observable.just(SYNC_COM_INFO);
                            }
                        }
                        return Observable.just(SYNC_FAILED);
                    }
                });
    }

    /**
     * 更新基金数据
     * @return 返回同步结果
     */
    public static Observable<Integer> SyncFundInfo(){
        // Refreshes fund data with the body from getFundInfo, which runs at call time on the
        // caller's thread. On status 1 it applies response.getData(), where the other methods use
        // getInfo(), and reports SYNC_FUND_INFO; any other status reports SYNC_FAILED.
        Log.d("duozhuan", "更新基金数据");
        return Observable
                .just(
                        getFundInfo())
                .subscribeOn(Schedulers.io())
                .flatMap(new Func1<String, Observable<Package<String, com.obdaren.app.bean.Fund>>>() {
                    @Override
                    public Observable<Package<String, com.obdaren.app.bean.Fund>> call(String s) {
                        return RetrofitHelper.getInstance().getApiService().syncFundInfo(s);
                    }
                })
                .flatMap(new Func1<Package<String, com.obdaren.app.bean.Fund>, Observable<Integer>>() {
                    @Override
                    public Observable<Integer> call(Package<String, com.obdaren.app.bean.Fund> response) {
                        Observable temp=null;
                        if(response.getStatus()==1) {
                            Log.d("duozhuan", "更新基金数据---返回");
                            DBManager.getInstance().updateFundInfo(response.getData());
                            temp=Observable.just(SYNC_FUND_INFO);
                        }else{
                            temp=Observable.just(SYNC_FAILED);
                        }
                        return temp;
                    }
                });
    }

    /**
     * Takes the JSON DBManager builds for type "8" and adds nav_start_time to its fund object, set
     * to twenty days before today as yyyy-MM-dd in the device's default time zone. Calendar rolls
     * back across month and year ends, so on the tenth day of a month the value falls in the
     * previous month. If there is no fund object, the JSONException is printed and the JSON is
     * returned without the field.
     */
    private static String getFundInfo() {
        JSONObject object = DBManager.getInstance().getSyncOtherComInfo("8");
        try {
            JSONObject fundObject = object.getJSONObject("fund");
            Calendar cal = Calendar.getInstance();
            cal.add(Calendar.DAY_OF_YEAR,-20);
            SimpleDateFormat DateFormat = new SimpleDateFormat("yyyy-MM-dd");
            String date = DateFormat.format(cal.getTime());
            fundObject.put("nav_start_time",date);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return object.toString();
    }

    //上次同步关注平台的时间，超过30秒或有新记录时才再次同步
    public static long lastUpdateTime_Followed = 0;
    /**
     *自选页面同步关注平台接口
     * @return 返回同步结果
     */
    public static Observable<Integer> SyncFollowedInfo() {
            // Syncs followed platforms at most every 30 seconds unless there are new records. The
            // first getComFollowedOff2ON() read, made at call time, only decides whether to send;
            // the request body comes from a second read on the io thread, so entries added in
            // between are included. Because lastUpdateTime_Followed starts at 0, the first call
            // always sends.
            Log.d("duozhuan", "自选页面同步关注平台接口");
            return Observable
                    .just(
                            DBManager.getInstance().getComFollowedOff2ON())
                    .subscribeOn(Schedulers.io())
                    .flatMap(new Func1<JSONObject, Observable<Integer>>() {
                        @Override
                        public Observable<Integer> call(JSONObject object) {

                            try {
                                int newrecordcount = object.getInt("count");
                                // Example: a success at time T sets lastUpdateTime_Followed to T.
                                // A call at T+10 s with count 0 is skipped, while a call at T+10 s
                                // with count 2, or at T+31 s with count 0, is sent.
                                if (System.currentTimeMillis() - lastUpdateTime_Followed > 30000 || newrecordcount > 0) {

                                    return Observable.just(DBManager.getInstance().getComFollowedOff2ON().toString())
                                            .subscribeOn(Schedulers.io())
                                            .flatMap(new Func1<String, Observable<Package<SyncFollowedInfo, Integer>>>() {
                                                @Override
                                                public Observable<Package<SyncFollowedInfo, Integer>> call(String s) {
                                                    // This retry(3) wraps only the network call,
                                                    // resubscribing it up to three more times; the outer
                                                    // chain has no retry.
                                                    return RetrofitHelper.getInstance().getApiService().syncFollowedInfo(s).retry(3);
                                                }
                                            })
                                            .flatMap(new Func1<Package<SyncFollowedInfo, Integer>, Observable<Integer>>() {
                                                @Override
                                                public Observable<Integer> call(Package<SyncFollowedInfo, Integer> response) {
                                                    Observable temp = null;
                                                    if (response.getStatus() == 1) {
                                                        SyncFollowedInfo logInfo = response.getInfo();
                                                        if (logInfo != null) {
                                                            Log.d("duozhuan", "自选页面同步关注平台接口---返回");
                                                            // The timestamp is set only on a status-1 reply with
                                                            // a body, so failed attempts do not start the
                                                            // 30-second quiet period.
                                                            lastUpdateTime_Followed = System.currentTimeMillis();
                                                            DBManager.getInstance().doComFollowedOn2Off(logInfo);
                                                            temp = Observable.just(SYNC_FOLLOWED_INFO);
                                                        } else {
                                                            temp = Observable.just(SYNC_FAILED);
                                                        }
                                                    } else {
                                                        temp = Observable.just(SYNC_FAILED);
                                                    }
                                                    return temp;
                                                }
                                            });

                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            // Skipped and JSON-error cases also emit SYNC_FOLLOWED_INFO, so a
                            // caller cannot tell a skip from a completed sync by the code.
                            return Observable.just(SYNC_FOLLOWED_INFO);
                        }
                    });
    }

    /**
     * 更新服务器上交易平台的最大Cid以上的所有数据
     */
    public static void SyncPlatformList() {
        // Downloads platforms incrementally. It sends the uid, the highest local platform cid as a
        // string, and the last stored platform update time (a default when none is stored). The
        // returned entries go to addOrChangePlatform, and the new update time is kept for the next
        // call. getPlatformMaxCid() runs at call time on the caller's thread.
        Observable.just(
                DBManager.getInstance().getPlatformMaxCid()
        )
                .subscribeOn(Schedulers.io())
                .flatMap(new Func1<Integer, Observable<Package<PlatformInfo, Integer>>>() {
                    @Override
                    public Observable<Package<PlatformInfo, Integer>> call(Integer integer) {
                        String strUpdatePlatform = SPUtil.getString("update_platform_tmp", "2017-03-01 11:15:00");
                        String uid = LoginManager.getInstance().getUid();
                        return RetrofitHelper
                                .getInstance()
                                .getApiService()
                                .syncPlatformList(uid, integer + "", strUpdatePlatform);
                    }
                })
                .subscribe(new Observer<Package<PlatformInfo, Integer>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                    }

                    @Override
                    public void onNext(Package<PlatformInfo, Integer> response) {
                        PlatformInfo platformInfo = response.getInfo();
                        DBManager.getInstance().addOrChangePlatform(platformInfo.getInfo());
                        // The update time is stored after the entries are written, so if writing
                        // throws, the old time stays and the next call requests the same range
                        // again.
                        SPUtil.SaveOrUpdate("update_platform_tmp", platformInfo.getUpdatetime());

                    }
                });
    }

    /**
     * 查询账本开通状态
     */
    public static void SyncOpenAccountStatusOn2Off() {
        // Reads the account book open state from the server with datatype 1
        // (syncOpenAccountStatusOff2On sends 0). openstatus is cached under open_myaccountbook
        // only when the reply's synstatus is 1; otherwise the cached value is left as it is.
        JsonObject object = new JsonObject();
        object.addProperty("userid", LoginManager.getInstance().getUid());
        object.addProperty("datatype", 1);
        RetrofitHelper.getInstance()
                .getApiService()
                .syncOpenAccountStatusOn2Off(object.toString())
                .subscribeOn(Schedulers.io())
                .subscribe(new Observer<Package<SyncUserInfo, Integer>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                    }

                    @Override
                    public void onNext(Package<SyncUserInfo, Integer> response) {
                        SyncUserInfo userInfo = response.getInfo();
                        if (userInfo != null) {
                            SyncUserSetting setting = userInfo.getSettings();
                            int openstatus = setting.getOpenstatus();
                            if (setting.getSynstatus() == 1) {
                                //更新本地缓存状态
                                SPUtil.SaveOrUpdate("open_myaccountbook", openstatus);
                            }
                        }

                    }
                });
    }

    /**
     * 本地到线上，同步开通账本状态
     *
     * @param status 开通状态
     */
    public static void syncOpenAccountStatusOff2On(int status) {
        // Pushes the given state as settings.openstatus with datatype 0, then handles the reply
        // exactly as SyncOpenAccountStatusOn2Off does. The local cache therefore takes the
        // server's returned openstatus, not the status argument, and only when synstatus is 1.
        String uid = LoginManager.getInstance().getUid();
        final JsonObject object = new JsonObject();
        object.addProperty("userid", uid);
        object.addProperty("datatype", 0);
        JsonObject settings = new JsonObject();
        settings.addProperty("openstatus", status);
        object.add("settings", settings);
        RetrofitHelper.getInstance()
                .getApiService()
                .syncOpenAccountStatusOff2On(object.toString())
                .subscribeOn(Schedulers.io())
                .subscribe(new Observer<Package<SyncUserInfo, Integer>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                    }

                    @Override
                    public void onNext(Package<SyncUserInfo, Integer> response) {
                        SyncUserInfo userInfo = response.getInfo();
                        if (userInfo != null) {
                            SyncUserSetting setting = userInfo.getSettings();
                            int openstatus = setting.getOpenstatus();
                            if (setting.getSynstatus() == 1) {
                                //更新本地缓存状态
                                SPUtil.SaveOrUpdate("open_myaccountbook", openstatus);
                            }
                        }

                    }
                });
    }

    /**
     * 查询基金自动入账开通状态
     */
    public static void SyncFundAutoAccountStatus() {
        // Fetches the automatic fund bookkeeping flag as a raw JsonObject. On status 1 it reads
        // data.fund_invest_auto as an int and caches it under open_fundautoaccount. A missing
        // field throws inside onNext, and Rx routes that to onError, where it is printed.
        JsonObject object = new JsonObject();
        object.addProperty("userid", LoginManager.getInstance().getUid());
        RetrofitHelper
                .getInstance()
                .getApiService()
                .syncFundAutoAccountStatus(object.toString())
                .subscribeOn(Schedulers.io())
                .subscribe(new Observer<JsonObject>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                    }

                    @Override
                    public void onNext(JsonObject object) {
                        int status = object.get("status").getAsInt();
                        if (status == 1) {
                            int fundStatus = object.get("data").getAsJsonObject().get("fund_invest_auto").getAsInt();
                            //更新本地基金自动入账状态缓存
                            SPUtil.SaveOrUpdate("open_fundautoaccount", fundStatus);
                        }
                    }
                });
    }


}
