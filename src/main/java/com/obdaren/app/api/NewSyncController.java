/*
 * Keeps the local database and the server in step, table by table, using RxJava 1 observables that
 * each emit a Boolean result. Each of eight tables has two steps. A download step pages through
 * server changes REQUEST_LENGTH rows at a time and keeps its offset and start time in SPUtil. An
 * upload step sends pending local rows and calls itself again while the server reports no failed
 * records. Both kinds store errors through saveException as local exception logs, which
 * SyncExceptionLogOff2On later uploads, and then emit false; completion without a value emits
 * true. SyncAll and smaller composite methods chain the steps in a fixed order across io and
 * main-thread schedulers, and SyncAll reports to a weakly held listener through the shared
 * isSyncAll flag.
 */
package com.obdaren.app.api;

import android.util.Log;

import cn.belbelor.browser_chat.util.CommonUtil;
import cn.belbelor.browser_chat.util.LoginManager;
import cn.belbelor.browser_chat.util.SPUtil;
import cn.belbelor.browser_chat.util.ToastUtil;
import cn.belbelor.browser_chat.util.UuidUtil;

import com.obdaren.app.bean.Fund;
import com.obdaren.app.bean.Package;
import com.obdaren.app.bean.PlatformInfo;
import com.obdaren.app.bean.SyncFollowedInfo;
import com.obdaren.app.bean.SyncOtherComInfo;
import com.obdaren.app.bean.SyncUserInfo;
import com.obdaren.app.bean.SyncUserSetting;
import com.obdaren.app.bean.syncbean.FailBean;
import com.obdaren.app.bean.syncbean.RequestAccountOff2OnData;
import com.obdaren.app.bean.syncbean.RequestBankOff2OnData;
import com.obdaren.app.bean.syncbean.RequestBean;
import com.obdaren.app.bean.syncbean.RequestExceptionOff2OnData;
import com.obdaren.app.bean.syncbean.RequestFundOff2OnData;
import com.obdaren.app.bean.syncbean.RequestLogOff2OnData;
import com.obdaren.app.bean.syncbean.RequestMoneyFundOff2OnData;
import com.obdaren.app.bean.syncbean.RequestOn2OffData;
import com.obdaren.app.bean.syncbean.RequestOplogOff2OnData;
import com.obdaren.app.bean.syncbean.RequestP2pOff2OnData;
import com.obdaren.app.bean.syncbean.RequestStockOff2OnData;
import com.obdaren.app.bean.syncbean.ResponseAccountsData;
import com.obdaren.app.bean.syncbean.ResponseBankData;
import com.obdaren.app.bean.syncbean.ResponseBean;
import com.obdaren.app.bean.syncbean.ResponseFundsData;
import com.obdaren.app.bean.syncbean.ResponseInvestLogData;
import com.obdaren.app.bean.syncbean.ResponseMoneyFundData;
import com.obdaren.app.bean.syncbean.ResponseOpLogData;
import com.obdaren.app.bean.syncbean.ResponseP2pData;
import com.obdaren.app.bean.syncbean.ResponseStatusBean;
import com.obdaren.app.bean.syncbean.ResponseStockData;
import com.obdaren.app.bean.syncbean.SyncResponseData;
import com.obdaren.app.database.DBManager;
import com.obdaren.app.database.MigrationHelper;
import com.obdaren.app.database.bean.AccountInfo;
import com.obdaren.app.database.bean.InvestBank;
import com.obdaren.app.database.bean.InvestFund;
import com.obdaren.app.database.bean.InvestMoneyFund;
import com.obdaren.app.database.bean.InvestOplog;
import com.obdaren.app.database.bean.InvestStock;
import com.obdaren.app.database.bean.InvestrecordLog;
import com.obdaren.app.database.bean.PtopExceptionLog;
import com.obdaren.app.exception.UserSessionFailureException;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.orhanobut.logger.Logger;

import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;
import rx.Observer;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * 同步控制类
 *
 */
@SuppressWarnings("unchecked")
public class NewSyncController {
    private static final String TAG = "NewSyncController";

    /**
     * Page size for every download request, and the step by which each stored offset grows. With
     * 200, a total of 450 rows takes three requests at offsets 0, 200 and 400. After the third the
     * stored offset would be 600, which is not below 450, so it is reset to 0.
     */
    private static final int REQUEST_LENGTH = 200;

    /**
     * Status code that every download and upload status filter accepts. Any other code drops the
     * response without raising an error. The one exception is RESULT_SESSION_FAILURE in
     * SyncAccountOn2Off.
     */
    private static final int RESULT_OK = 0;

    /**
     * Checked only in SyncAccountOn2Off. There it raises UserSessionFailureException, which that
     * method throws again instead of turning it into false, so the error reaches SyncAll's
     * onError.
     */
    private static final int RESULT_SESSION_FAILURE = 1000;


    /**
     * Held weakly, so the singleton controller does not keep the listener alive. The field stays
     * null until setListener runs, so setListener must come before getListener and before SyncAll
     * can reach its onError or onNext.
     */
    WeakReference<onSyncFinishedListener> mListener;

    /**
     * Each call replaces the earlier reference. A null argument gives a reference whose get()
     * returns null, which the null checks in SyncAll and SyncP2pOn2Off treat as no listener.
     */
    public void setListener(onSyncFinishedListener listener) {
        mListener = new WeakReference<>(listener);
    }

    /**
     * Returns null once the listener object has been collected or was set as null.
     */
    public onSyncFinishedListener getListener() {
        return mListener.get();
    }

    private static NewSyncController instance;

    /**
     * Creates the shared instance on first use. The second null check inside the lock stops two
     * threads that both saw null from each building an instance.
     */
    public static NewSyncController getInstance() {
        if (instance == null) {
            synchronized (NewSyncController.class) {
                if (instance == null) {
                    instance = new NewSyncController();
                }
            }
        }
        return instance;
    }

    /**
     * Emitted by SyncFollowedInfo when the server reply does not have status 1 or has no info.
     */
    public final static int SYNC_FAILED = 0;

    /**
     * Emitted by SyncFollowedInfo after a reply with status 1 and info. It is also emitted when
     * the request is skipped by the 30-second rule or when the local count cannot be read, so
     * callers cannot tell these cases apart by value.
     */
    public final static int SYNC_FOLLOWED_INFO = 13;

    /*
     * 同步所有的数据
     */
    Boolean isSyncAll=false;

    /**
     * Full two-way sync. It first handles pending migration data, then runs each table's download
     * followed by its upload in a fixed order: accounts, P2P, fund, money fund, stock, bank,
     * invest log download, platform info, fund values, invest log upload, then op log. Sync steps
     * run on io and the toast filters on the main thread. The listener hears onSyncFinished only
     * if the chain reaches the end or fails with an error.
     */
    public void SyncAll() {
        // When offline the method returns before building the chain, so the listener gets no
        // callback for this call.
        if (!CommonUtil.isNetworkConnected())
            return;
        // updateDatabase emits the stored needUpdate flag. A true value sends pending migration
        // data through SyncController before any table sync starts.
        updateDatabase()
                .take(1)
                .observeOn(Schedulers.io())
                .concatMap(new Func1<Boolean, Observable<Boolean>>() {
                    @Override
                    public Observable<Boolean> call(Boolean aBoolean) {
                               // The values these four calls produce are not used by this chain.
                               // The first two are subscribed to, and the other two are called
                               // directly.
                               if(aBoolean){
                                   try {
                                       SyncController.SyncOffToOnlineP2P().subscribe();
                                       SyncController.SyncOffToOnlineOther().subscribe();
                                       SyncController.SyncOffToOnlineInvestLog();
                                       SyncController.SyncOffToOnlineOplog();
                                   }catch (Exception e){
                                       e.printStackTrace();
                                   }finally {
                                       // Returning inside finally means a caught exception never
                                       // reaches the chain, so this step emits true whether the
                                       // migration calls worked or not.
                                       return Observable.just(true);
                                   }

                               }else{
                                   return Observable.just(false);
                               }
                    }
                })
                .filter(aBoolean -> {
                    // Runs on the io scheduler after the migration calls. On true it deletes the
                    // migration data and clears needUpdate, so later runs skip migration. Both
                    // true and false pass on, so an unneeded migration does not stop the sync.
                    if(aBoolean){
                         MigrationHelper.getInstance().deleteData();
                         SPUtil.SaveOrUpdate("needUpdate",false);
                     }
                    return true;
                })
                .take(1)
                .flatMap(aBoolean -> SyncAccountOn2Off())    // SyncAccountOn2Off 线上到本地 账户表
                .take(1)
                .observeOn(AndroidSchedulers.mainThread())
                .filter(aBoolean -> {
                    // A failed account download still shows its toast, but this filter drops the
                    // false value. The chain then completes without running any later step, and
                    // onNext is never reached.
                    if(!aBoolean){
                        ToastUtil.showLong("账户信息同步失败");
                        Logger.e("账户线上到本地出错");
                    }
                    // isSyncAll is set here, after the first account step. It lets onNext notify
                    // the listener and lets SyncP2pOn2Off call onSyncWaiting. Only an error
                    // ending the chain sets it back to false, so after any other end later
                    // standalone P2P downloads in the same process also see it as true.
                    isSyncAll=true;
                    return aBoolean;
                })
                .observeOn(Schedulers.io())
                .flatMap(aBoolean -> SyncAccountOff2On())    // SyncAccountOff2On 本地到线上 账户表
                .take(1)
                .observeOn(AndroidSchedulers.mainThread())
                .filter(aBoolean -> {
                    if(!aBoolean){
                        ToastUtil.showLong("账户信息同步失败");
                        Logger.e("账户本地到线上出错");
                    }

                    // A false from the account upload also ends the whole run here. Most table
                    // steps after this point return true instead, so the run goes on past their
                    // failures, leaving only a toast and a log entry.
                    return aBoolean;
                })// SyncP2p
                .observeOn(Schedulers.io())
                .flatMap(aBoolean -> SyncP2pOn2Off())    // SyncP2pOn2Off 线上到本地 P2p表
                .take(1)
                .observeOn(AndroidSchedulers.mainThread())
                .filter(aBoolean -> {
                    if(!aBoolean){
                        ToastUtil.showLong("P2P信息同步失败");
                        Logger.e("p2p线上到本地出错");
                    }
                    // Returning true lets a P2P download failure pass through to the P2P upload
                    // and the fund steps, with only the toast and log as a trace.
                    return true;
                })
                .observeOn(Schedulers.io())
                .flatMap(aBoolean -> SyncP2pOff2On())   // SyncP2pOff2On 本地到线上 P2p表
                .observeOn(AndroidSchedulers.mainThread())
                .filter(aBoolean -> {
                    if(!aBoolean){
                        ToastUtil.showLong("P2P信息同步失败");
                        Logger.e("p2p本地到线上出错");
                    }
                    return true;
                })
                .take(1)
                // Fund
                .observeOn(Schedulers.io())
                .flatMap(aBoolean -> SyncFundOn2Off())   // SyncFundOn2Off 同步基金(线上到本地)
                .take(1)
                .observeOn(AndroidSchedulers.mainThread())
                .filter(aBoolean -> {
                    if(!aBoolean){
                        ToastUtil.showLong("基金信息同步失败");
                        Logger.e("同步基金信息线上到本地出错");
                    }
                    return true;
                })
                 .observeOn(Schedulers.io())
                .flatMap(aBoolean -> SyncFundOff2On())   // SyncFundOff2On 同步基金(本地到线上)
                .take(1)
                .observeOn(AndroidSchedulers.mainThread())
                .filter(aBoolean -> {
                    if(!aBoolean){
                        ToastUtil.showLong("基金信息同步失败");
                        Logger.e("基金本地到线上出错");
                    }
                    return true;
                })
                // Money Fund
                .observeOn(Schedulers.io())
                .flatMap(aBoolean -> SyncMoneyFundOn2Off())   // SyncMoneyFundOn2Off 同步货币基金(线上到本地)
                .observeOn(AndroidSchedulers.mainThread())
                .filter(aBoolean -> {
                    if(!aBoolean){
                        ToastUtil.showLong("货币基金信息同步失败");
                        Logger.e("货币基金线上到本地出错");
                    }
                    return true;
                })
                .take(1)
                .observeOn(Schedulers.io())
                .flatMap(aBoolean -> SyncMoneyFundOff2On())   // SyncMoneyFundOff2On 同步货币基金(本地到线上)
                .take(1)
                .observeOn(AndroidSchedulers.mainThread())
                .filter(aBoolean -> {
                    if(!aBoolean){
                        ToastUtil.showLong("货币基金信息同步失败");
                        Logger.e("货币基金本地到线上出错");
                    }
                    return true;
                })
                // Stock
                .observeOn(Schedulers.io())
                .flatMap(aBoolean -> SyncStockOn2Off())   // SyncStockOn2Off 同步股票
                .observeOn(AndroidSchedulers.mainThread())
                .filter(aBoolean -> {
                    if(!aBoolean){
                        ToastUtil.showLong("股票信息同步失败");
                        Logger.e("股票线上到本地出错");
                    }
                    return true;
                })
                .take(1)
                .observeOn(Schedulers.io())
                .flatMap(aBoolean -> SyncStockOff2On())   // SyncStockOff2On 同步股票
                .take(1)
                .observeOn(AndroidSchedulers.mainThread())
                .filter(aBoolean -> {
                    if(!aBoolean){
                        ToastUtil.showLong("股票信息同步失败");
                        Logger.e("股票线上到本地出错");
                    }
                    return true;
                })
                // Bank
                .observeOn(Schedulers.io())
                .flatMap(aBoolean -> SyncBankOn2Off())   // SyncBankOn2Off 同步银行
                .observeOn(AndroidSchedulers.mainThread())
                .filter(aBoolean -> {
                    if(!aBoolean){
                        ToastUtil.showLong("银行信息同步失败");
                        Logger.e("银行线上到本地出错");
                    }
                    return true;
                })
                .take(1)
                .observeOn(Schedulers.io())
                .flatMap(aBoolean -> SyncBankOff2On())   // SyncBankOff2On 同步银行
                .take(1)
                .observeOn(AndroidSchedulers.mainThread())
                .filter(aBoolean -> {
                    if(!aBoolean){
                        ToastUtil.showLong("银行信息同步失败");
                        Logger.e("银行本地到线上出错");
                    }
                    return true;
                })
                // Log
                .observeOn(Schedulers.io())
                .flatMap(aBoolean -> SyncInvestLogOn2Off())   // SyncInvestLogOn2Off 同步日志(线上到本地)
                .take(1)
                .observeOn(AndroidSchedulers.mainThread())
                .filter(aBoolean -> {
                    if(!aBoolean){
                        ToastUtil.showLong("日志信息同步失败");
                        Logger.e("log线上到本地出错");
                    }
                    // Unlike the table steps above, a failed invest log download stops the run.
                    // Platform info, fund values, the invest log upload and both op log steps are
                    // then all skipped.
                    return aBoolean;
                })
                .observeOn(Schedulers.io())
                .flatMap(aBoolean -> SyncComInfo("37"))   // SyncComInfo 同步平台信息
                .take(1)
                .observeOn(AndroidSchedulers.mainThread())
                .filter(aBoolean -> {
                    if(!aBoolean){
                        ToastUtil.showLong("基金信息同步失败");
                        Logger.e("请求cominfo表出错");
                    }
                    // SyncComInfo emits true for every reply it gets. It emits false only when it
                    // finds the network offline, so this toast appears only in that case.
                    return true;
                })
                .take(1)
                .observeOn(Schedulers.io())
                .flatMap(aBoolean -> SyncFundInfo())   // SyncFundInfo 同步基金净值
                .take(1)
                .observeOn(AndroidSchedulers.mainThread())
                .filter(aBoolean -> {
                    if(!aBoolean){
                        ToastUtil.showLong("基金信息同步失败");
                        Logger.e("同步基金净值信息出错");
                    }
                    return true;
                })
                .observeOn(Schedulers.io())
                .flatMap(aBoolean -> SyncInvestLogOff2On())   // SyncInvestLogOff2On 同步日志(本地到线上)
                .take(1)
                .observeOn(AndroidSchedulers.mainThread())
                .filter(aBoolean -> {
                    if(!aBoolean){
                        ToastUtil.showLong("日志信息同步失败");
                        Logger.e("log本地到线上出错");
                    }
                    // A failed invest log upload ends the run before either op log step.
                    return aBoolean;
                })
                // OpLog
                .observeOn(Schedulers.io())
                .flatMap(aBoolean -> SyncOpLogOn2Off())   // SyncOpLogOn2Off 同步操作记录(线上到本地)
                .take(1)
                .observeOn(AndroidSchedulers.mainThread())
                .filter(aBoolean -> {
                    if(!aBoolean){
                     ToastUtil.showLong("操作记录信息同步失败");
                        Logger.e("oplog线上到本地出错");
                    }
                    // A false op log download skips the op log upload and ends the run without a
                    // call to onNext.
                    return aBoolean;
                })
                .observeOn(Schedulers.io())
                .flatMap(aBoolean -> SyncOpLogOff2On())   // SyncOpLogOff2On 同步操作记录(本地到线上)
                .take(1)
                .observeOn(AndroidSchedulers.mainThread())
                .filter(aBoolean -> {
                    if(!aBoolean){
                        ToastUtil.showLong("操作记录信息同步失败");
                        Logger.e("oplog 本地到线上出错");
                    }
                    // Only a true op log upload reaches onNext. The onNext listener call therefore
                    // follows a fully successful pass through the gated steps.
                    return aBoolean;
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Boolean>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // Any error that a step does not turn into false ends the run here.
                        // Examples are the session failure thrown again by SyncAccountOn2Off, and
                        // a network error from SyncComInfo or SyncFundInfo, which have no error
                        // handler of their own.
                        Logger.e("一键更新出错了");
                        // Session failures are logged here as well as printed.
                        if (e instanceof UserSessionFailureException) {
                            Logger.e(e.toString());
                        }
                        e.printStackTrace();
                        isSyncAll = false;
                        // Runs on the main thread because of the observeOn before subscribe. It
                        // calls mListener.get() directly, so setListener must already have been
                        // called.
                        if (mListener.get() != null) {
                            mListener.get().onSyncFinished();
                        }
                    }

                    @Override
                    public void onNext(Boolean aBoolean) {
                        // The account book clears the listener when it is destroyed.
                        if(isSyncAll && mListener.get() != null){
                            // Both branches make the same call, so the value does not change what
                            // the listener hears. Given the filters above, only true arrives here.
                            if (aBoolean) {
                                mListener.get().onSyncFinished();
                            } else {
                                mListener.get().onSyncFinished();
                            }
                        }
                    }
                });
    }

    /*
     * 更新数据库
     */
    public Observable<Boolean> updateDatabase() {
        // Observable.just reads the flag as soon as this method is called, on the caller's thread,
        // before subscribeOn has any effect. A missing key counts as true, so migration runs
        // unless needUpdate has been saved as false.
        return Observable.just(SPUtil.getBoolean("needUpdate", true))
                .subscribeOn(AndroidSchedulers.mainThread())
                .map(aBoolean -> {
                    return aBoolean;
                });
    }

    /**
     * 同步账户、P2P和交易日志
     */
    public Observable<Boolean> SyncP2p() {
        // Offline, this returns a single false without touching the database.
        if (!CommonUtil.isNetworkConnected())
            return Observable.just(false);

        // Both account steps and the P2P download must emit true. A false at any of their filters
        // completes the observable with no value. The P2P upload and both invest log steps then
        // run whatever they emit, and the last take(1) passes on the invest log upload result.
        return SyncAccountOn2Off()    // SyncAccountOn2Off 线上到本地 账户表
                .take(1)
                .filter(aBoolean -> aBoolean)
                .flatMap(aBoolean -> SyncAccountOff2On())    // SyncAccountOff2On 本地到线上 账户表
                .take(1)
                .filter(aBoolean -> aBoolean)// SyncP2p
                .flatMap(aBoolean -> SyncP2pOn2Off())    // SyncP2pOn2Off 线上到本地 P2p表
                .take(1)
                .filter(aBoolean -> aBoolean)
                .flatMap(aBoolean -> SyncP2pOff2On())   // SyncP2pOff2On 本地到线上 P2p表
                .take(1)
                .flatMap(aBoolean -> SyncInvestLogOn2Off())   // SyncInvestLogOn2Off 线上到本地 ：交易日志
                .take(1)
                .flatMap(aBoolean -> SyncInvestLogOff2On()) // SyncInvestLogOff2On  本地到线上：交易日志
                .take(1);
    }

    /**
     * Repeats the network check and then behaves exactly like SyncP2p.
     */
    public Observable<Boolean> SyncP2PDown() {
        if (!CommonUtil.isNetworkConnected())
            return Observable.just(false);
        return SyncP2p();
    }

    public Observable<Boolean> SyncOtherDown() {
        if (!CommonUtil.isNetworkConnected())
            return Observable.just(false);
        // Syncs accounts, funds, money funds, stocks, banks and op logs in both directions, in
        // that order, without touching P2P or invest logs. Each step runs only after the previous
        // one emits true. Subscribers get the op log upload result, or no value at all if an
        // earlier step emitted false.
        return
                SyncAccountOn2Off()    // SyncAccountOn2Off 线上到本地 账户表
                .take(1)
                .filter(aBoolean -> aBoolean)
                .flatMap(aBoolean -> SyncAccountOff2On())    // SyncAccountOff2On 本地到线上 账户表
                .take(1)
                .filter(aBoolean -> aBoolean)
                .flatMap(aBoolean -> SyncFundOn2Off())   // SyncFundOn2Off 同步基金(线上到本地)
                .take(1)
                .filter(aBoolean -> aBoolean)
                .flatMap(aBoolean -> SyncFundOff2On())   // SyncFundOff2On 同步基金(本地到线上)
                .take(1)
                .filter(aBoolean -> aBoolean)
                .flatMap(aBoolean -> SyncMoneyFundOn2Off())   // SyncMoneyFundOn2Off 同步货币基金(线上到本地)
                .take(1)
                .filter(aBoolean -> aBoolean)
                .flatMap(aBoolean -> SyncMoneyFundOff2On())   // SyncMoneyFundOff2On 同步货币基金(本地到线上)
                .take(1)
                .filter(aBoolean -> aBoolean)
                .flatMap(aBoolean -> SyncStockOn2Off())   // SyncStockOn2Off 同步股票 线上到本地
                .take(1)
                .filter(aBoolean -> aBoolean)
                .flatMap(aBoolean -> SyncStockOff2On())   // SyncStockOff2On 同步股票 本地到线上
                .take(1)
                .filter(aBoolean -> aBoolean)
                .flatMap(aBoolean -> SyncBankOn2Off())   // SyncBankOn2Off 同步银行
                .take(1)
                .filter(aBoolean -> aBoolean)
                .flatMap(aBoolean -> SyncBankOff2On())   // SyncBankOff2On 同步银行
                .take(1)
                .filter(aBoolean -> aBoolean)
                // OpLog
                .flatMap(aBoolean -> SyncOpLogOn2Off())   // SyncOpLogOn2Off 同步操作记录(线上到本地)
                .take(1)
                .filter(aBoolean -> aBoolean)
                .flatMap(aBoolean -> SyncOpLogOff2On())   // SyncOpLogOff2On 同步操作记录(本地到线上)
                .take(1);
    }

    public Observable<Boolean> SyncOnlineToOffP2P() {
        if (!CommonUtil.isNetworkConnected())
            return Observable.just(false);
        // Syncs accounts both ways, then only downloads P2P data, with no P2P upload. It emits the
        // P2P download result, or nothing if either account step emitted false.
        return SyncAccountOn2Off()    // SyncAccountOn2Off 线上到本地 账户表
                .take(1).filter(b -> {
                    return b;
                })
                .flatMap(new Func1<Boolean, Observable<Boolean>>() {
                    @Override
                    public Observable<Boolean> call(Boolean aBoolean) {
                        return SyncAccountOff2On();
                    }
                })    // SyncAccountOff2On 本地到线上 账户表
                .take(1)
                .filter(new Func1<Boolean, Boolean>() {
                    @Override
                    public Boolean call(Boolean aBoolean) {
                        return aBoolean;
                    }
                })// SyncP2p
                .flatMap(new Func1<Boolean, Observable<Boolean>>() {
                    @Override
                    public Observable<Boolean> call(Boolean aBoolean) {
                        return SyncP2pOn2Off();
                    }
                }) // SyncP2pOn2Off 线上到本地 P2p表
                .take(1);
    }

    public Observable<Boolean> SyncOffToOnlineP2P() {
        if (!CommonUtil.isNetworkConnected())
            return Observable.just(false);
        // The same sequence as SyncOnlineToOffP2P, plus the P2P upload. Each filter logs which
        // step returned false before stopping the chain. The final filter also drops a false
        // upload result, so subscribers get only true or no value.
        return SyncAccountOn2Off()    // SyncAccountOn2Off 线上到本地 账户表
                .take(1)
                .filter(aBoolean -> {
                    if (!aBoolean)
                        Logger.e("账户表线上到本地出错");
                    return aBoolean;
                })
                .flatMap(aBoolean -> SyncAccountOff2On())    // SyncAccountOff2On 本地到线上 账户表
                .take(1)
                .filter(aBoolean -> {
                    if (!aBoolean)
                        Logger.e("账户表本地到线上出错");
                    return aBoolean;
                })// SyncP2p
                .flatMap(aBoolean -> SyncP2pOn2Off())    // SyncP2pOn2Off 线上到本地 P2p表
                .take(1)
                .filter(aBoolean -> {
                    if (!aBoolean)
                        Logger.e("p2p线上到本地出错");
                    return aBoolean;
                })
                .flatMap(aBoolean -> SyncP2pOff2On())
                .take(1)
                .filter(aBoolean -> {
                    if (!aBoolean)
                        Logger.e("p2p本地到线上出错");
                    return aBoolean;
                }); // SyncP2pOff2On 本地到线上 P2p表
    }

    /**
     * 同步交易日志
     */
    public Observable<Boolean> syncInvestLog() {
        if (!CommonUtil.isNetworkConnected())
            return Observable.just(false);
        // The upload runs only after the download emits true. If the download emits false, the
        // returned observable completes empty.
        return SyncInvestLogOn2Off()    // SyncInvestLogOn2Off
                .take(1)
                .filter(b -> {
                    return b;
                })
                .flatMap(aBoolean -> SyncInvestLogOff2On())
                .take(1);  //SyncInvestLogOff2On
    }

    /*同步操作记录*/
    public Observable<Boolean> syncOplog() {
        if (!CommonUtil.isNetworkConnected())
            return Observable.just(false);
        // Same gating as syncInvestLog, applied to op logs.
        return SyncOpLogOn2Off()    // SyncOpLogOn2Off
                .take(1)
                .filter(b -> {
                    return b;
                })
                .flatMap(aBoolean -> SyncOpLogOff2On())
                .take(1);  //SyncOpLogOff2On
    }

    /**
     * 根据type 同步平台信息
     */
    public Observable<Boolean> SyncComInfo(String type) {
        if (!CommonUtil.isNetworkConnected()) {
            return Observable.just(false);
        }
        // getSyncOtherComInfo runs when this method is called, because Observable.just evaluates
        // its argument at once; subscribeOn moves only the request and what follows. The type
        // string is passed through to the local query unchanged.
        return Observable.just(DBManager.getInstance().getSyncOtherComInfo(type))
                .subscribeOn(Schedulers.io())
                .flatMap(new Func1<JSONObject, Observable<Package<SyncOtherComInfo, Integer>>>() {
                    @Override
                    public Observable<Package<SyncOtherComInfo, Integer>> call(JSONObject s) {
                        // A network error here is not caught in this method and reaches the
                        // subscriber's onError; in SyncAll it ends the whole run.
                        return RetrofitHelper.getInstance().getApiService().syncComInfo(s.toString());
                    }
                })
                .flatMap(new Func1<Package<SyncOtherComInfo, Integer>, Observable<Boolean>>() {
                    @Override
                    public Observable<Boolean> call(Package<SyncOtherComInfo, Integer> stringPackage) {
                        // Only status 1 with non-null info updates local data. The info is also
                        // turned back into JSON with Gson just so it can be logged.
                        if (stringPackage.getStatus() == 1) {
                            SyncOtherComInfo info = stringPackage.getInfo();
                            if (info != null) {
                                Log.e("duozhuan", "同步P2P活期昨率数据和股票实时价格数据接口---返回");
                                Gson gson = new Gson();
                                String data=gson.toJson(info);
                                Logger.e(data);
                                DBManager.getInstance().updateOtherCom(info);
                                return Observable.just(true);
                            }
                        }
                        // Every other reply still emits true, so the value does not show whether
                        // anything was saved. Only the offline check above emits false.
                        return Observable.just(true);
                    }
                });
    }

    public Observable<Boolean> SyncFundInfo(){
        if (!CommonUtil.isNetworkConnected()) {
            return Observable.just(false);
        }
        // getFundInfo builds the request on the calling thread when this method runs, and the
        // request itself goes out on io. As with SyncComInfo, network errors are not caught here.
        return  Observable.just(getFundInfo()).subscribeOn(Schedulers.io())
            .flatMap(new Func1<String, Observable<Package<String, Fund>>>() {
                @Override
                public Observable<Package<String, Fund>> call(String s) {
                    return RetrofitHelper.getInstance().getApiService().syncFundInfo(s);
                }
            }).flatMap(new Func1<Package<String, Fund>, Observable<Boolean>>() {
                @Override
                public Observable<Boolean> call(Package<String, Fund> stringPackage) {
                    // Status 1 stores the returned fund data. Both branches emit true, so false
                    // appears only from the offline check.
                    if(stringPackage.getStatus()==1){
                        Log.d("duozhuan", "更新基金数据---返回");
                        DBManager.getInstance().updateFundInfo(stringPackage.getData());
                        return Observable.just(true);
                    }else{
                        return Observable.just(true);
                    }
                }
            });
    }

    /**
     * Builds the fund-value request from the local record for type "8". It sets nav_start_time in
     * the nested fund object to the date 20 days before the device's current date, in yyyy-MM-dd
     * form, then returns the whole outer object as a string.
     */
    private String  getFundInfo(){
        JSONObject fundObject = DBManager.getInstance().getSyncOtherComInfo("8");
        try {
            JSONObject  object = fundObject.getJSONObject("fund");
            Calendar ca = Calendar.getInstance();
            ca.add(Calendar.DAY_OF_YEAR, -20);

            SimpleDateFormat DateFormat = new SimpleDateFormat("yyyy-MM-dd");
            String start = DateFormat.format(ca.getTime());
            object.put("nav_start_time", start);
        } catch (JSONException e) {
            // If the outer object has no fund member, the JSONException is printed and the request
            // is sent without nav_start_time.
            e.printStackTrace();
        }
        return fundObject.toString();
    }


    /**
     * 同步平台列表
     */
    public void SyncPlatformList() {
        if (!CommonUtil.isNetworkConnected()) {
            return;
        }
        // Sends the highest platform cid stored locally, the user id and the last stored platform
        // update time. Each reply is merged into the local platform table. Errors are only
        // printed, and callers get no result because the method subscribes by itself.
        Observable.just(DBManager.getInstance().getPlatformMaxCid())
                .subscribeOn(Schedulers.io())
                .flatMap(new Func1<Integer, Observable<Package<PlatformInfo, Integer>>>() {
                    @Override
                    public Observable<Package<PlatformInfo, Integer>> call(Integer cid) {
                        // The built-in default time is sent until a reply has stored its own
                        // update time under update_platform_tmp.
                        String strUpdatePlatform = SPUtil.getString("update_platform_tmp", "2017-03-01 11:15:00");
                        String uid = LoginManager.getInstance().getUid();
                        return RetrofitHelper.getInstance().getApiService().syncPlatformList(uid, cid + "", strUpdatePlatform);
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
                    public void onNext(Package<PlatformInfo, Integer> stringIntegerPackage) {
                        PlatformInfo platformInfo = stringIntegerPackage.getInfo();
                        DBManager.getInstance().addOrChangePlatform(platformInfo.getInfo());
                        // Saved after the merge, so the next request starts from the update time
                        // of this reply.
                        SPUtil.SaveOrUpdate("update_platform_tmp", platformInfo.getUpdatetime());
                    }
                });
    }

    public void SyncOpenAccountStatusOn2Off() {
        if (!CommonUtil.isNetworkConnected())
            return;
        // Requests the user's account-book setting with datatype 1. The subscription is made here
        // and the method returns at once; errors are only printed.
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("userid", LoginManager.getInstance().getUid());
        jsonObject.addProperty("datatype", 1);
        RetrofitHelper.getInstance()
                .getApiService()
                .syncOpenAccountStatusOn2Off(jsonObject.toString())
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
                    public void onNext(Package<SyncUserInfo, Integer> stringIntegerPackage) {
                        SyncUserInfo userInfo = stringIntegerPackage.getInfo();
                        if (userInfo != null) {
                            SyncUserSetting setting = userInfo.getSettings();
                            int openstatus = setting.getOpenstatus();
                            int synstatus = setting.getSynstatus();
                            // The server's openstatus is stored under open_myaccountbook only when
                            // synstatus is 1. Any other synstatus leaves the local value as it
                            // was.
                            if (synstatus == 1) {
                                SPUtil.SaveOrUpdate("open_myaccountbook", openstatus);
                            }
                        }
                    }
                });
    }

    public void syncOpenAccountStatusOff2On(int status) {
        if (!CommonUtil.isNetworkConnected())
            return;
        String uid = LoginManager.getInstance().getUid();
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("userid", uid);
        // Sends the given status as settings.openstatus with datatype 0. The reply is handled like
        // the download: its openstatus is stored only when synstatus is 1.
        jsonObject.addProperty("datatype", 0);

        JsonObject settings = new JsonObject();
        settings.addProperty("openstatus", status);
        jsonObject.add("settings", settings);

        RetrofitHelper.getInstance()
                .getApiService()
                .syncOpenAccountStatusOff2On(jsonObject.toString())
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
                    public void onNext(Package<SyncUserInfo, Integer> stringIntegerPackage) {
                        SyncUserInfo userInfo = stringIntegerPackage.getInfo();
                        if (userInfo != null) {
                            SyncUserSetting setting = userInfo.getSettings();
                            int openstatus = setting.getOpenstatus();
                            int synstatus = setting.getSynstatus();
                            if (synstatus == 1) {
                                SPUtil.SaveOrUpdate("open_myaccountbook", openstatus);
                            }
                        }
                    }
                });
    }

    /**
     * Does nothing when offline. Otherwise it asks for the fund auto-account flag for the current
     * user, and errors are only printed.
     */
    public void SyncFundAutoAccountStatus() {
        if (CommonUtil.isNetworkConnected()) {
            JsonObject jsonObject = new JsonObject();
            jsonObject.addProperty("userid", LoginManager.getInstance().getUid());
            RetrofitHelper.getInstance()
                    .getApiService()
                    .syncFundAutoAccountStatus(jsonObject.toString())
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
                        public void onNext(JsonObject jsonObject) {
                            // A status other than 1 leaves the stored open_fundautoaccount
                            // unchanged. On status 1, data.fund_invest_auto must be present and
                            // numeric, because it is read with getAsInt.
                            int status = jsonObject.get("status").getAsInt();
                            if (status == 1) {
                                int open_fundautoaccount = jsonObject.get("data").getAsJsonObject().get("fund_invest_auto").getAsInt();
                                SPUtil.SaveOrUpdate("open_fundautoaccount", open_fundautoaccount);
                            }
                        }
                    });
        }
    }

    /*
     * 账户表 线上到本地
     */
    public Observable<Boolean> SyncAccountOn2Off() {
        // A single-element array lets the lambdas record the last request JSON, which the error
        // handler passes to saveException. It stays empty if the failure happens before a request
        // is built.
        final String[] data = {""};
        // Downloads server account changes one page at a time, saves each page, and calls itself
        // for the next page. The page position is stored in SPUtil under account_offset, so it
        // persists between calls. The local query runs on the caller's thread, because
        // Observable.just evaluates its argument at once.
        return Observable.just(DBManager.getInstance().getAccountOn2Off())
                .subscribeOn(Schedulers.io())
                .take(1)
                .observeOn(AndroidSchedulers.mainThread())
                .map(requestAccountOn2OffDataRequestBean -> {
                    RequestOn2OffData requestdata = requestAccountOn2OffDataRequestBean.getData();

                    // Every page asks for REQUEST_LENGTH rows from the stored offset. The offset
                    // is read here on the main thread and advanced later on the same thread.
                    requestdata.setLength(REQUEST_LENGTH);
                    int account_offset = SPUtil.getInt("account_offset", 0);
                    requestdata.setOffset(account_offset);
                    String account_lastupdatetime;
                    // At offset 0 the last-update time comes from the local query and is saved.
                    // Later pages reuse the saved time, so every page of one run sends the same
                    // time even though saveAccountOn2Off writes rows between pages.
                    if (account_offset == 0) {
                        account_lastupdatetime = requestdata.getLastUpdateTime();
                        SPUtil.SaveOrUpdate("account_lastupdatetime", account_lastupdatetime);
                    } else {
                        account_lastupdatetime = SPUtil.getString("account_lastupdatetime", "");
                    }
                    // The request's delflag is set to 0 when the time equals the all-zero
                    // timestamp string, and to 2 otherwise.
                    if (account_lastupdatetime.equals("0000-00-00 00:00:00")) {
                        requestdata.setDelflag(0);
                    } else {
                        requestdata.setDelflag(2);
                    }
                    requestdata.setLastUpdateTime(account_lastupdatetime);
                    return requestAccountOn2OffDataRequestBean;
                })
                .observeOn(Schedulers.io())
                .flatMap(new Func1<RequestBean<RequestOn2OffData>, Observable<ResponseBean<ResponseAccountsData>>>() {
                    @Override
                    public Observable<ResponseBean<ResponseAccountsData>> call(RequestBean<RequestOn2OffData> requestP2pOn2OffDataRequestBean) {
                        Gson gson = new Gson();
                        data[0] = gson.toJson(requestP2pOn2OffDataRequestBean);
                        Logger.json(data[0]);
                        // data[0] is set before the request, so an error in the request or a later
                        // step is stored with the JSON that was sent.
                        return RetrofitHelper.getInstance().getAccountApiService().getUpdateAccountList(data[0]);
                    }
                })
                .filter(responseAccountsDataResponseBean -> {
                    // A code other than RESULT_OK or RESULT_SESSION_FAILURE drops the response.
                    // The stream then completes empty, account_offset stays as it was, and the
                    // completion handler at the end emits true.
                    ResponseStatusBean responseStatusBean = responseAccountsDataResponseBean.getResponseStatusBean();
                    int statusCode = responseStatusBean.getStatusCode();
                    if (statusCode == RESULT_OK) {
                        return true;
                    } else if (statusCode == RESULT_SESSION_FAILURE) {
                        // An exception thrown inside filter turns the stream into an error. The
                        // error mapper at the end of this method throws it again, so a session
                        // failure is not turned into false.
                        throw new UserSessionFailureException();
                    } else {
                        return false;
                    }
                })
                .observeOn(Schedulers.io())
                .flatMap(new Func1<ResponseBean<ResponseAccountsData>, Observable<ResponseAccountsData>>() {
                    @Override
                    public Observable<ResponseAccountsData> call(ResponseBean<ResponseAccountsData> responseAccountsDataResponseBean) {
                        // Each page is saved on io before the paging decision, so pages already
                        // stored stay saved if a later page fails.
                        ResponseAccountsData data = responseAccountsDataResponseBean.getData();
                        DBManager.getInstance().saveAccountOn2Off(data);
                        return Observable.just(data);
                    }
                })
                .take(1)
                .observeOn(AndroidSchedulers.mainThread())
                .flatMap(new Func1<ResponseAccountsData, Observable<Boolean>>() {
                    @Override
                    public Observable<Boolean> call(ResponseAccountsData responseAccountsData) {
                        Observable<Boolean> booleanObservable;
                        int total = responseAccountsData.getTotal();
                        // The offset is advanced before the comparison so that the recursive call
                        // reads the next page position. Example: total 350 at offset 0 saves 200
                        // and recurses, since 350 > 200. At offset 200 it saves 400, the check 350
                        // > 400 fails, and the offset is reset to 0 for the next full run.
                        int account_offset = SPUtil.getInt("account_offset", 0);
                        SPUtil.SaveOrUpdate("account_offset", account_offset + REQUEST_LENGTH);
                        if (total > account_offset + REQUEST_LENGTH) {
                            // This recursive call runs its local query on the main thread, because
                            // this step observes on it.
                            booleanObservable = SyncAccountOn2Off();
                        } else {
                            SPUtil.SaveOrUpdate("account_offset", 0);
                            booleanObservable = Observable.just(true);
                        }
                        return booleanObservable;
                    }
                })
                .flatMap(aBoolean -> aBoolean ? Observable.just(true) : Observable.just(false), throwable -> {
                    // Throwing from the error mapper makes this flatMap signal onError. A session
                    // failure therefore reaches the caller as an error, while every other error is
                    // logged and becomes false.
                    if (throwable instanceof UserSessionFailureException) {
                        throw new UserSessionFailureException();
                    }
                    throwable.printStackTrace();
                    Logger.e("账户信息同步失败，线上到本地");
                    // Joins the message and every stack frame into one line, each followed by two
                    // spaces, for the stored error stack.
                    StringBuffer stringBuffer = new StringBuffer();
                    stringBuffer.append(throwable.getMessage()).append("  ");
                    for (StackTraceElement stackTraceElement : throwable.getStackTrace()) {
                        stringBuffer.append(stackTraceElement.toString()).append("  ");
                    }
                    // Uses the message when there is one, otherwise the throwable's toString. The
                    // stored URL is the account API root plus this endpoint path, and data[0]
                    // holds the request JSON if one was built.
                    saveException("SyncAccountOn2Off", throwable.getMessage() == null ? throwable.toString() : throwable.getMessage(), stringBuffer.toString(), ObdarenApi.ACCOUNT_API_ROOT + "Rsync/getUpdateAccountList", data[0], "");
                    // An error ends the step with false. A stream that completes without a value,
                    // for example after a dropped response, gets true from the last argument
                    // instead. A true from a recursive call is followed by this stream's own
                    // completion true, and the callers' take(1) keeps only the first.
                    return Observable.just(false);
                }, () -> Observable.just(true));
    }

    public Observable<Boolean> SyncAccountOff2On() {
        final String[] data = {""};
        // Uploads local account changes in batches. getAccountOff2On builds the request, and after
        // a saved reply with no failed records the method calls itself for the next batch.
        // Recursion ends on an empty list, a non-OK status, any failed record or an error. All of
        // these except the error end with true through the completion handler.
        return Observable.just(DBManager.getInstance().getAccountOff2On())
                .subscribeOn(Schedulers.io())
                .take(1)
                .filter(requestAccountOff2OnDataRequestBean -> {
                    // An empty list completes the stream without a request, which the completion
                    // handler turns into true.
                    List<AccountInfo> accountInfoList = requestAccountOff2OnDataRequestBean.getData().getAccountInfoList();
                    if (accountInfoList.size() == 0) {
                        return false;
                    }
                    return true;
                })
                .flatMap(new Func1<RequestBean<RequestAccountOff2OnData>, Observable<ResponseBean<SyncResponseData>>>() {
                    @Override
                    public Observable<ResponseBean<SyncResponseData>> call(RequestBean<RequestAccountOff2OnData> requestAccountOff2OnDataRequestBean) {
                        Gson gson = new Gson();
                        data[0] = gson.toJson(requestAccountOff2OnDataRequestBean);
                        Logger.json(data[0]);
                        return RetrofitHelper.getInstance().getAccountApiService().syncAccounts(data[0]);
                    }
                })
                .filter(syncResponseDataResponseBean -> {
                    ResponseStatusBean responseStatusBean = syncResponseDataResponseBean.getResponseStatusBean();
                    int statusCode = responseStatusBean.getStatusCode();
                    // A non-OK status ends the upload with true, without saving the reply.
                    if (statusCode == RESULT_OK) {
                        return true;
                    } else {
                        responseStatusBean.getStatusMsg();
                        return false;
                    }
                })
                .filter(syncResponseDataResponseBean -> true)
                .flatMap(syncResponseDataResponseBean -> {
                    // The reply is saved before the failure check, so results for this batch are
                    // kept even when some records failed.
                    SyncResponseData responseData = syncResponseDataResponseBean.getData();
                    DBManager.getInstance().saveAccountOff2On(responseData);
                    return Observable.just(syncResponseDataResponseBean);
                })
                .filter(syncResponseDataResponseBean -> {
                    // Continuing only on a null or empty failure list means that one failed record
                    // stops further batches in this run.
                    List<FailBean> failBeanList = syncResponseDataResponseBean.getData().getFailBeanList();
                    return failBeanList == null || failBeanList.size() == 0;
                })
                // 无失败记录时继续同步
                .flatMap(syncResponseDataResponseBean -> SyncAccountOff2On())
                .flatMap(aBoolean -> aBoolean ? Observable.just(true) : Observable.just(false), throwable -> {
                    // Upload errors are stored and become false. Unlike the account download, a
                    // session failure is not thrown again here.
                    throwable.printStackTrace();
                    Logger.e("账户信息同步失败，本地到线上");
                    StringBuffer stringBuffer = new StringBuffer();
                    stringBuffer.append(throwable.getMessage()).append("  ");
                    for (StackTraceElement stackTraceElement : throwable.getStackTrace()) {
                        stringBuffer.append(stackTraceElement.toString()).append("  ");
                    }
                    saveException("SyncAccountOff2On", throwable.getMessage() == null ? throwable.toString() : throwable.getMessage(), stringBuffer.toString(), ObdarenApi.ACCOUNT_API_ROOT + "Rsync/syncAccounts", data[0], "");
                    return Observable.just(false);
                }, () -> Observable.just(true));
    }

    public Observable<Boolean> SyncP2pOn2Off() {
        final String[] data = {""};
        Logger.e("ptop开始时间" + System.currentTimeMillis());
        // Pages P2P changes the same way as the account download, using p2p_offset and
        // p2p_lastupdatetime. It also logs timestamps at the start, after the query, after the
        // request and after the save. The local query runs on the caller's thread.
        return Observable.just(DBManager.getInstance().getP2pOn2Off())
                .subscribeOn(Schedulers.io())
                .take(1)
                .observeOn(AndroidSchedulers.mainThread())
                .map(requestOn2OffDataRequestBean -> {
                    Logger.e("查询p2p数据返回");
                    RequestOn2OffData requestdata = requestOn2OffDataRequestBean.getData();
                    requestdata.setLength(REQUEST_LENGTH);
                    int p2p_offset = SPUtil.getInt("p2p_offset", 0);
                    String p2p_lastupdatetime;
                    // As in the other downloads, only the first page takes the time from the local
                    // query; later pages reuse the saved p2p_lastupdatetime.
                    if (p2p_offset == 0) {
                        p2p_lastupdatetime = requestdata.getLastUpdateTime();
                        SPUtil.SaveOrUpdate("p2p_lastupdatetime", p2p_lastupdatetime);
                    } else {
                        p2p_lastupdatetime = SPUtil.getString("p2p_lastupdatetime", "");
                    }
                    if (p2p_lastupdatetime.equals("0000-00-00 00:00:00")) {
                        requestdata.setDelflag(0);
                    } else {
                        requestdata.setDelflag(2);
                    }
                    requestdata.setLastUpdateTime(p2p_lastupdatetime);
                    requestdata.setOffset(p2p_offset);
                    return requestOn2OffDataRequestBean;
                })
                .observeOn(Schedulers.io())
                .flatMap(new Func1<RequestBean<RequestOn2OffData>, Observable<ResponseBean<ResponseP2pData>>>() {
                    @Override
                    public Observable<ResponseBean<ResponseP2pData>> call(RequestBean<RequestOn2OffData> requestP2pOn2OffDataRequestBean) {
                        Gson gson = new Gson();
                        data[0] = gson.toJson(requestP2pOn2OffDataRequestBean);
                        Logger.json(data[0]);
                        // The request JSON is kept in data[0] for the error handler before the
                        // network call is made.
                        return RetrofitHelper.getInstance().getAccountApiService().getUpdateInvestPtopList(data[0]);
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .filter(responseP2pDataResponseBean -> {
                    Logger.e("ptop请求结束" + System.currentTimeMillis());
                    ResponseStatusBean responseStatusBean = responseP2pDataResponseBean.getResponseStatusBean();
                    Logger.e(new Gson().toJson(responseP2pDataResponseBean));
                    if (responseStatusBean.getStatusCode() == RESULT_OK) {
                        // This filter runs on the main thread. p2pTotal keeps the total from the
                        // latest OK reply. During SyncAll, a total above 100 calls onSyncWaiting
                        // once per page, because each recursive call passes through this filter; a
                        // total of 450 gives three calls.
                        p2pTotal = responseP2pDataResponseBean.getData().getTotal();
                        if (isSyncAll&&p2pTotal > 100 && mListener.get() != null) {
                            mListener.get().onSyncWaiting();
                        }
                        return true;
                    }
                    // A non-OK status drops the reply and leaves p2p_offset unchanged, and the
                    // step then ends with true.
                    return false;
                })
                .observeOn(Schedulers.io())
                .flatMap(new Func1<ResponseBean<ResponseP2pData>, Observable<ResponseP2pData>>() {
                    @Override
                    public Observable<ResponseP2pData> call(ResponseBean<ResponseP2pData> responseP2pDataResponseBean) {
                        ResponseP2pData data = responseP2pDataResponseBean.getData();
                        // The save runs on io, after the observeOn above, so the database write
                        // stays off the main thread.
                        DBManager.getInstance().saveP2pOn2Off(data);
                        Logger.e("ptop保存数据结束" + System.currentTimeMillis());
                        return Observable.just(data);
                    }
                })

                .take(1)
                .flatMap(new Func1<ResponseP2pData, Observable<Boolean>>() {
                    @Override
                    public Observable<Boolean> call(ResponseP2pData responseP2pData) {
                        Observable<Boolean> booleanObservable;
                        int total = responseP2pData.getTotal();
                        // Example: total 201 at offset 0 saves 200 and recurses, since 201 > 200.
                        // At offset 200 it saves 400, the check 201 > 400 fails, and p2p_offset
                        // goes back to 0. That makes two requests.
                        int p2p_offset = SPUtil.getInt("p2p_offset", 0);
                        SPUtil.SaveOrUpdate("p2p_offset", p2p_offset + REQUEST_LENGTH);
                        if (total > p2p_offset + REQUEST_LENGTH) {
                            booleanObservable = SyncP2pOn2Off();
                        } else {
                            SPUtil.SaveOrUpdate("p2p_offset", 0);
                            booleanObservable = Observable.just(true);
                        }
                        return booleanObservable;
                    }
                })
                .flatMap(aBoolean -> aBoolean ? Observable.just(true) : Observable.just(false), throwable -> {
                    // Any error, including one from a recursive page, is logged, stored and turned
                    // into false; nothing is thrown again here.
                    throwable.printStackTrace();
                    Logger.e("p2p同步失败，线上到本地");
                    StringBuffer stringBuffer = new StringBuffer();
                    stringBuffer.append(throwable.getMessage()).append("  ");
                    for (StackTraceElement stackTraceElement : throwable.getStackTrace()) {
                        stringBuffer.append(stackTraceElement.toString()).append("  ");
                    }
                    saveException("SyncP2pOn2Off", throwable.getMessage() == null ? throwable.toString() : throwable.getMessage(), stringBuffer.toString(), ObdarenApi.ACCOUNT_API_ROOT + "Rsync/getUpdateInvestPtopList", data[0], "");
                    return Observable.just(false);
                }, () -> Observable.just(true));
    }

    public Observable<Boolean> SyncP2pOff2On() {
        final String[] data = new String[1];
        // Uploads local P2P records in batches, like the account upload. Unlike it, there is no
        // status-code check: every reply is passed to saveP2pOff2On and then checked for failed
        // records.
        return Observable.just(DBManager.getInstance().getP2pOff2On())
                .subscribeOn(Schedulers.io())
                .take(1)
                .observeOn(Schedulers.io())
                .filter(requestP2pOff2OnDataRequestBean -> {
                    // An empty investrecord list ends the step with true without sending a
                    // request.
                    RequestP2pOff2OnData requestP2pOff2OnData = requestP2pOff2OnDataRequestBean.getData();
                    if (requestP2pOff2OnData.getInvestrecordList().size() == 0) {
                        return false;
                    }
                    return true;
                })
                .flatMap(new Func1<RequestBean<RequestP2pOff2OnData>, Observable<ResponseBean<SyncResponseData>>>() {
                    @Override
                    public Observable<ResponseBean<SyncResponseData>> call(RequestBean<RequestP2pOff2OnData> requestP2pOff2OnDataRequestBean) {
                        Gson gson = new Gson();
                        data[0] = gson.toJson(requestP2pOff2OnDataRequestBean);
                        Logger.json(data[0]);
                        return RetrofitHelper.getInstance().getAccountApiService().syncInvestPtops(data[0]);
                    }
                })
                .filter(syncResponseDataResponseBean -> true)
                .flatMap(syncResponseDataResponseBean -> {
                    // Even a non-OK reply reaches this save. Its data is then read for the failure
                    // list, so the reply must carry a data object.
                    SyncResponseData syncResponseData = syncResponseDataResponseBean.getData();
                    DBManager.getInstance().saveP2pOff2On(syncResponseData);
                    return Observable.just(syncResponseDataResponseBean);
                })
                .filter(syncResponseDataResponseBean -> {
                    // The next batch is sent only when no records failed, so one failure ends the
                    // upload for this run with true.
                    List<FailBean> failBeanList = syncResponseDataResponseBean.getData().getFailBeanList();
                    return failBeanList == null || failBeanList.size() == 0;
                })
                // 无失败记录时继续同步
                .flatMap(syncResponseDataResponseBean -> SyncP2pOff2On())
                .flatMap(aBoolean -> aBoolean ? Observable.just(true) : Observable.just(false), throwable -> {
                    throwable.printStackTrace();
                    Logger.e("p2p同步失败，本地到线上");
                    StringBuffer stringBuffer = new StringBuffer();
                    stringBuffer.append(throwable.getMessage()).append("  ");
                    for (StackTraceElement stackTraceElement : throwable.getStackTrace()) {
                        stringBuffer.append(stackTraceElement.toString()).append("  ");
                    }
                    saveException("SyncP2pOff2On", throwable.getMessage() == null ? throwable.toString() : throwable.getMessage(), stringBuffer.toString(), ObdarenApi.ACCOUNT_API_ROOT + "Rsync/syncInvestPtops", data[0], "");
                    return Observable.just(false);
                }, () -> Observable.just(true));
    }

    public Observable<Boolean> SyncFundOn2Off() {
        final String[] data = {""};
        // Pages fund changes the same way as the account download, using fund_offset and
        // fund_lastupdatetime. A non-OK status drops the reply, keeps the offset, and ends with
        // true.
        return Observable.just(DBManager.getInstance().getFundOn2Off())
                .subscribeOn(Schedulers.io())
                .take(1)
                .observeOn(AndroidSchedulers.mainThread())
                .map(requestFundOn2OffDataRequestBean -> {
                    RequestOn2OffData requestdata = requestFundOn2OffDataRequestBean.getData();
                    requestdata.setLength(REQUEST_LENGTH);
                    int fund_offset = SPUtil.getInt("fund_offset", 0);
                    String fund_lastupdatetime;
                    if (fund_offset == 0) {
                        fund_lastupdatetime = requestdata.getLastUpdateTime();
                        SPUtil.SaveOrUpdate("fund_lastupdatetime", fund_lastupdatetime);
                    } else {
                        fund_lastupdatetime = SPUtil.getString("fund_lastupdatetime", "");
                    }
                    if (fund_lastupdatetime.equals("0000-00-00 00:00:00")) {
                        requestdata.setDelflag(0);
                    } else {
                        requestdata.setDelflag(2);
                    }
                    requestdata.setLastUpdateTime(fund_lastupdatetime);
                    // Offset and length together select the page: at offset 400 the server is
                    // asked for rows 400 to 599 of the changes since the saved time.
                    requestdata.setOffset(fund_offset);
                    return requestFundOn2OffDataRequestBean;
                })
                .observeOn(Schedulers.io())
                .flatMap(new Func1<RequestBean<RequestOn2OffData>, Observable<ResponseBean<ResponseFundsData>>>() {
                    @Override
                    public Observable<ResponseBean<ResponseFundsData>> call(RequestBean<RequestOn2OffData> requestFundOn2OffDataRequestBean) {
                        Gson gson = new Gson();
                        data[0] = gson.toJson(requestFundOn2OffDataRequestBean);
                        Logger.json(data[0]);
                        return RetrofitHelper.getInstance().getAccountApiService().getUpdateInvestFundList(data[0]);
                    }
                })
                .filter(responseFundsDataResponseBean -> {
                    ResponseStatusBean responseStatusBean = responseFundsDataResponseBean.getResponseStatusBean();
                    int statusCode = responseStatusBean.getStatusCode();
                    if (statusCode == RESULT_OK) {
                        return true;
                    } else {
                        responseStatusBean.getStatusMsg();
                        return false;
                    }
                })
                .observeOn(Schedulers.io())
                .flatMap(new Func1<ResponseBean<ResponseFundsData>, Observable<ResponseFundsData>>() {
                    @Override
                    public Observable<ResponseFundsData> call(ResponseBean<ResponseFundsData> responseFundsDataResponseBean) {
                        responseFundsDataResponseBean.getResponseStatusBean();

                        ResponseFundsData data = responseFundsDataResponseBean.getData();
                        DBManager.getInstance().saveFundOn2Off(data);
                        return Observable.just(data);
                    }
                })
                .take(1)
                .flatMap(new Func1<ResponseFundsData, Observable<Boolean>>() {
                    @Override
                    public Observable<Boolean> call(ResponseFundsData responseFundsData) {
                        Observable<Boolean> booleanObservable;
                        int total = responseFundsData.getTotal();
                        int fund_offset = SPUtil.getInt("fund_offset", 0);
                        // Example: a total of 0 at offset 0 saves 200, the check 0 > 200 fails,
                        // and the offset is reset to 0. An empty result therefore costs one
                        // request.
                        SPUtil.SaveOrUpdate("fund_offset", fund_offset + REQUEST_LENGTH);
                        if (total > fund_offset + REQUEST_LENGTH) {
                            booleanObservable = SyncFundOn2Off();
                        } else {
                            SPUtil.SaveOrUpdate("fund_offset", 0);
                            booleanObservable = Observable.just(true);
                        }
                        return booleanObservable;
                    }
                })
                .flatMap(aBoolean -> aBoolean ? Observable.just(true) : Observable.just(false), throwable -> {
                    // Errors from any fund page are logged, stored with the request JSON and
                    // turned into false, and the stored fund_offset keeps its last value.
                    throwable.printStackTrace();
                    Logger.e("fund同步失败，线上到本地");
                    StringBuffer stringBuffer = new StringBuffer();
                    stringBuffer.append(throwable.getMessage()).append("  ");
                    for (StackTraceElement stackTraceElement : throwable.getStackTrace()) {
                        stringBuffer.append(stackTraceElement.toString()).append("  ");
                    }
                    saveException("SyncFundOn2Off", throwable.getMessage() == null ? throwable.toString() : throwable.getMessage(), stringBuffer.toString(), ObdarenApi.ACCOUNT_API_ROOT + "Rsync/getUpdateInvestFundList", data[0], "");
                    return Observable.just(false);
                }, () -> Observable.just(true));
    }

    public Observable<Boolean> SyncFundOff2On() {
        final String[] data = {""};
        // Uploads local fund records in batches, with a status check. It stops with true on an
        // empty list, a non-OK status or any failed record, and calls itself after a clean reply.
        return Observable.just(DBManager.getInstance().getFundOff2On())
                .subscribeOn(Schedulers.io())
                .take(1)
                .filter(requestFundOff2OnDataRequestBean -> {
                    RequestFundOff2OnData requestFundOff2OnData = requestFundOff2OnDataRequestBean.getData();
                    List<InvestFund> investFundList = requestFundOff2OnData.getInvestFundList();
                    // With no pending fund records, no request is sent and the step emits true.
                    if (investFundList.size() == 0) {
                        return false;
                    }
                    return true;
                })
                .flatMap(new Func1<RequestBean<RequestFundOff2OnData>, Observable<ResponseBean<SyncResponseData>>>() {
                    @Override
                    public Observable<ResponseBean<SyncResponseData>> call(RequestBean<RequestFundOff2OnData> requestFundOff2OnDataRequestBean) {
                        Gson gson = new Gson();
                        data[0] = gson.toJson(requestFundOff2OnDataRequestBean);
                        Logger.e(data[0]);
                        return RetrofitHelper.getInstance().getAccountApiService().syncInvestFunds(data[0]);
                    }
                })
                .filter(syncResponseDataResponseBean -> {
                    ResponseStatusBean responseStatusBean = syncResponseDataResponseBean.getResponseStatusBean();
                    int statusCode = responseStatusBean.getStatusCode();
                    if (statusCode == RESULT_OK) {
                        return true;
                    } else {
                        return false;
                    }
                })
                .filter(syncResponseDataResponseBean -> true)
                .flatMap(syncResponseDataResponseBean -> {
                    SyncResponseData syncResponseData = syncResponseDataResponseBean.getData();
                    // The reply is stored before the failure check, so results for this batch are
                    // kept even if some records failed.
                    DBManager.getInstance().saveFundOff2On(syncResponseData);
                    return Observable.just(syncResponseDataResponseBean);
                })
                .filter(syncResponseDataResponseBean -> {
                    List<FailBean> failBeanList = syncResponseDataResponseBean.getData().getFailBeanList();
                    return failBeanList == null || failBeanList.size() == 0;
                })
                // 无失败记录时继续同步
                .flatMap(syncResponseDataResponseBean -> SyncFundOff2On())
                .flatMap(aBoolean -> aBoolean ? Observable.just(true) : Observable.just(false), throwable -> {
                    throwable.printStackTrace();
                    Logger.e("基金本地到线上出错");
                    StringBuffer stringBuffer = new StringBuffer();
                    stringBuffer.append(throwable.getMessage()).append("  ");
                    for (StackTraceElement stackTraceElement : throwable.getStackTrace()) {
                        stringBuffer.append(stackTraceElement.toString()).append("  ");
                    }
                    saveException("SyncFundOff2On", throwable.getMessage() == null ? throwable.toString() : throwable.getMessage(), stringBuffer.toString(), ObdarenApi.ACCOUNT_API_ROOT + "Rsync/syncInvestFunds", data[0], "");
                    return Observable.just(false);
                }, () -> Observable.just(true));
    }

    public Observable<Boolean> SyncMoneyFundOn2Off() {
        final String[] data = {""};
        // Pages money fund changes using moneyfund_offset and moneyfund_lastupdatetime, with the
        // same first-page time rule and delflag choice as the other downloads.
        return Observable.just(DBManager.getInstance().getMoneyFundOn2Off())
                .subscribeOn(Schedulers.io())
                .take(1)
                .observeOn(AndroidSchedulers.mainThread())
                .map(requestOn2OffDataRequestBean -> {
                    RequestOn2OffData requestdata = requestOn2OffDataRequestBean.getData();
                    requestdata.setLength(REQUEST_LENGTH);
                    int moneyfund_offset = SPUtil.getInt("moneyfund_offset", 0);
                    String moneyfund_lastupdatetime;
                    if (moneyfund_offset == 0) {
                        moneyfund_lastupdatetime = requestdata.getLastUpdateTime();
                        SPUtil.SaveOrUpdate("moneyfund_lastupdatetime", moneyfund_lastupdatetime);
                    } else {
                        moneyfund_lastupdatetime = SPUtil.getString("moneyfund_lastupdatetime", "");
                    }
                    if (moneyfund_lastupdatetime.equals("0000-00-00 00:00:00")) {
                        requestdata.setDelflag(0);
                    } else {
                        requestdata.setDelflag(2);
                    }
                    requestdata.setLastUpdateTime(moneyfund_lastupdatetime);
                    requestdata.setOffset(moneyfund_offset);
                    return requestOn2OffDataRequestBean;
                })
                .observeOn(Schedulers.io())
                .flatMap(new Func1<RequestBean<RequestOn2OffData>, Observable<ResponseBean<ResponseMoneyFundData>>>() {
                    @Override
                    public Observable<ResponseBean<ResponseMoneyFundData>> call(RequestBean<RequestOn2OffData> requestOn2OffDataRequestBean) {
                        Gson gson = new Gson();
                        data[0] = gson.toJson(requestOn2OffDataRequestBean);
                        Logger.e(data[0]);
                        return RetrofitHelper.getInstance().getAccountApiService().getUpdateInvestMoneyFundList(data[0]);
                    }
                })
                .filter(responseMoneyFundDataResponseBean -> {
                    ResponseStatusBean responseStatusBean = responseMoneyFundDataResponseBean.getResponseStatusBean();
                    int statusCode = responseStatusBean.getStatusCode();
                    if (statusCode == RESULT_OK) {
                        return true;
                    } else {
                        return false;
                    }
                })
                .observeOn(Schedulers.io())
                .flatMap(new Func1<ResponseBean<ResponseMoneyFundData>, Observable<ResponseMoneyFundData>>() {
                    @Override
                    public Observable<ResponseMoneyFundData> call(ResponseBean<ResponseMoneyFundData> responseMoneyFundDataResponseBean) {
                        ResponseMoneyFundData data = responseMoneyFundDataResponseBean.getData();
                        DBManager.getInstance().saveMoneyFundOn2Off(data);
                        return Observable.just(data);
                    }
                })
                .take(1)
                .flatMap(new Func1<ResponseMoneyFundData, Observable<Boolean>>() {
                    @Override
                    public Observable<Boolean> call(ResponseMoneyFundData responseMoneyFundData) {
                        Observable<Boolean> booleanObservable;
                        int total = responseMoneyFundData.getTotal();
                        int moneyfund_offset = SPUtil.getInt("moneyfund_offset", 0);
                        // Example: total 600 makes three requests at offsets 0, 200 and 400. On
                        // the last, 600 > 600 fails and moneyfund_offset is reset to 0.
                        SPUtil.SaveOrUpdate("moneyfund_offset", moneyfund_offset + REQUEST_LENGTH);
                        if (total > moneyfund_offset + REQUEST_LENGTH) {
                            booleanObservable = SyncMoneyFundOn2Off();
                        } else {
                            SPUtil.SaveOrUpdate("moneyfund_offset", 0);
                            booleanObservable = Observable.just(true);
                        }
                        return booleanObservable;
                    }
                })
                .flatMap(aBoolean -> aBoolean ? Observable.just(true) : Observable.just(false), throwable -> {
                    throwable.printStackTrace();
                    Logger.e("moneyfund同步失败，线上到本地");
                    StringBuffer stringBuffer = new StringBuffer();
                    stringBuffer.append(throwable.getMessage()).append("  ");
                    for (StackTraceElement stackTraceElement : throwable.getStackTrace()) {
                        stringBuffer.append(stackTraceElement.toString()).append("  ");
                    }
                    saveException("SyncMoneyFundOn2Off", throwable.getMessage() == null ? throwable.toString() : throwable.getMessage(), stringBuffer.toString(), ObdarenApi.ACCOUNT_API_ROOT + "Rsync/getUpdateInvestMoneyFundList", data[0], "");
                    return Observable.just(false);
                }, () -> Observable.just(true));
    }

    public Observable<Boolean> SyncMoneyFundOff2On() {
        final String[] data = {""};
        // Uploads local money fund records in batches, with the same empty-list, status and
        // failure-list stopping rules as the fund upload.
        return Observable.just(DBManager.getInstance().getMoneyFundOff2On())
                .subscribeOn(Schedulers.io())
                .take(1)
                .filter(requestMoneyFundOff2OnDataRequestBean -> {
                    RequestMoneyFundOff2OnData requestMoneyFundOff2OnData = requestMoneyFundOff2OnDataRequestBean.getData();
                    List<InvestMoneyFund> investMoneyFundList = requestMoneyFundOff2OnData.getInvestMoneyFundList();
                    if (investMoneyFundList.size() == 0) {
                        return false;
                    }
                    return true;
                })
                .flatMap(new Func1<RequestBean<RequestMoneyFundOff2OnData>, Observable<ResponseBean<SyncResponseData>>>() {
                    @Override
                    public Observable<ResponseBean<SyncResponseData>> call(RequestBean<RequestMoneyFundOff2OnData> requestMoneyFundOff2OnDataRequestBean) {
                        Gson gson = new Gson();
                        data[0] = gson.toJson(requestMoneyFundOff2OnDataRequestBean);
                        Logger.e(data[0]);
                        return RetrofitHelper.getInstance().getAccountApiService().syncInvestMoneyFunds(data[0]);
                    }
                })
                .filter(syncResponseDataResponseBean -> {
                    ResponseStatusBean responseStatusBean = syncResponseDataResponseBean.getResponseStatusBean();
                    int statusCode = responseStatusBean.getStatusCode();
                    if (statusCode == RESULT_OK) {
                        return true;
                    } else {
                        return false;
                    }
                })
                .filter(syncResponseDataResponseBean -> true)
                .flatMap(syncResponseDataResponseBean -> {
                    SyncResponseData syncResponseData = syncResponseDataResponseBean.getData();
                    DBManager.getInstance().saveMoneyFundOff2On(syncResponseData);
                    return Observable.just(syncResponseDataResponseBean);
                })
                .filter(syncResponseDataResponseBean -> {
                    List<FailBean> failBeanList = syncResponseDataResponseBean.getData().getFailBeanList();
                    return failBeanList == null || failBeanList.size() == 0;
                })
                // 无失败记录时继续同步
                .flatMap(syncResponseDataResponseBean -> SyncMoneyFundOff2On())
                .flatMap(aBoolean -> aBoolean ? Observable.just(true) : Observable.just(false), throwable -> {
                    throwable.printStackTrace();
                    Logger.e("货币基金本地到线上出错");
                    StringBuffer stringBuffer = new StringBuffer();
                    stringBuffer.append(throwable.getMessage()).append("  ");
                    for (StackTraceElement stackTraceElement : throwable.getStackTrace()) {
                        stringBuffer.append(stackTraceElement.toString()).append("  ");
                    }
                    saveException("SyncMoneyFundOff2On", throwable.getMessage() == null ? throwable.toString() : throwable.getMessage(), stringBuffer.toString(), ObdarenApi.ACCOUNT_API_ROOT + "Rsync/syncInvestMoneyFunds", data[0], "");
                    return Observable.just(false);
                }, () -> Observable.just(true));
    }

    public Observable<Boolean> SyncStockOn2Off() {
        final String[] data = {""};
        // Pages stock changes using stock_offset and stock_lastupdatetime. A non-OK reply is
        // dropped, and the step ends with true, keeping the stored offset.
        return Observable.just(DBManager.getInstance().getStockOn2Off())
                .subscribeOn(Schedulers.io())
                .take(1)
                .observeOn(AndroidSchedulers.mainThread())
                .map(requestOn2OffDataRequestBean -> {
                    RequestOn2OffData requestdata = requestOn2OffDataRequestBean.getData();
                    requestdata.setLength(REQUEST_LENGTH);
                    int stock_offset = SPUtil.getInt("stock_offset", 0);
                    String stock_lastupdatetime;
                    if (stock_offset == 0) {
                        stock_lastupdatetime = requestdata.getLastUpdateTime();
                        SPUtil.SaveOrUpdate("stock_lastupdatetime", stock_lastupdatetime);
                    } else {
                        stock_lastupdatetime = SPUtil.getString("stock_lastupdatetime", "");
                    }
                    if (stock_lastupdatetime.equals("0000-00-00 00:00:00")) {
                        requestdata.setDelflag(0);
                    } else {
                        requestdata.setDelflag(2);
                    }
                    requestdata.setLastUpdateTime(stock_lastupdatetime);
                    requestdata.setOffset(stock_offset);
                    return requestOn2OffDataRequestBean;
                })
                .observeOn(Schedulers.io())
                .flatMap(new Func1<RequestBean<RequestOn2OffData>, Observable<ResponseBean<ResponseStockData>>>() {
                    @Override
                    public Observable<ResponseBean<ResponseStockData>> call(RequestBean<RequestOn2OffData> requestOn2OffDataRequestBean) {
                        Gson gson = new Gson();
                        data[0] = gson.toJson(requestOn2OffDataRequestBean);
                        Logger.e(data[0]);
                        return RetrofitHelper.getInstance().getAccountApiService().getUpdateInvestStockList(data[0]);
                    }
                })
                .filter(responseStockDataResponseBean -> {
                    ResponseStatusBean responseStatusBean = responseStockDataResponseBean.getResponseStatusBean();
                    int statusCode = responseStatusBean.getStatusCode();
                    if (statusCode == RESULT_OK) {
                        return true;
                    } else {
                        return false;
                    }
                })
                .observeOn(Schedulers.io())
                .flatMap(new Func1<ResponseBean<ResponseStockData>, Observable<ResponseStockData>>() {
                    @Override
                    public Observable<ResponseStockData> call(ResponseBean<ResponseStockData> responseStockDataResponseBean) {
                        ResponseStockData data = responseStockDataResponseBean.getData();
                        DBManager.getInstance().saveStockOn2Off(data);
                        return Observable.just(data);
                    }
                })
                .take(1)
                .flatMap(new Func1<ResponseStockData, Observable<Boolean>>() {
                    @Override
                    public Observable<Boolean> call(ResponseStockData responseStockData) {
                        Observable<Boolean> booleanObservable;
                        int total = responseStockData.getTotal();
                        int stock_offset = SPUtil.getInt("stock_offset", 0);
                        SPUtil.SaveOrUpdate("stock_offset", 0);
                        SPUtil.SaveOrUpdate("stock_offset", stock_offset + REQUEST_LENGTH);
                        // The comparison uses the offset read before the writes. With total 250 at
                        // offset 0 it recurses, since 250 > 200; at offset 200 the check 250 > 400
                        // fails and the offset is reset to 0.
                        if (total > stock_offset + REQUEST_LENGTH) {
                            booleanObservable = SyncStockOn2Off();
                        } else {
                            SPUtil.SaveOrUpdate("stock_offset", 0);
                            booleanObservable = Observable.just(true);
                        }
                        return booleanObservable;
                    }
                })
                .flatMap(aBoolean -> aBoolean ? Observable.just(true) : Observable.just(false), throwable -> {
                    throwable.printStackTrace();
                    Logger.e("stock同步失败，线上到本地");
                    StringBuffer stringBuffer = new StringBuffer();
                    stringBuffer.append(throwable.getMessage()).append("  ");
                    for (StackTraceElement stackTraceElement : throwable.getStackTrace()) {
                        stringBuffer.append(stackTraceElement.toString()).append("  ");
                    }
                    saveException("SyncStockOn2Off", throwable.getMessage() == null ? throwable.toString() : throwable.getMessage(), stringBuffer.toString(), ObdarenApi.ACCOUNT_API_ROOT + "Rsync/getUpdateInvestStockList", data[0], "");
                    return Observable.just(false);
                }, () -> Observable.just(true));
    }

    public Observable<Boolean> SyncStockOff2On() {
        final String[] data = {""};
        // Uploads local stock records in batches. It stops with true on an empty list, a non-OK
        // status or any failed record, and errors become false after being stored.
        return Observable.just(DBManager.getInstance().getStockOff2On())
                .subscribeOn(Schedulers.io())
                .take(1)
                .filter(requestStockOff2OnDataRequestBean -> {
                    RequestStockOff2OnData requestStockOff2OnData = requestStockOff2OnDataRequestBean.getData();
                    List<InvestStock> investStockList = requestStockOff2OnData.getInvestStockList();
                    if (investStockList.size() == 0) {
                        return false;
                    }
                    return true;
                })
                .flatMap(new Func1<RequestBean<RequestStockOff2OnData>, Observable<ResponseBean<SyncResponseData>>>() {
                    @Override
                    public Observable<ResponseBean<SyncResponseData>> call(RequestBean<RequestStockOff2OnData> requestStockOff2OnDataRequestBean) {
                        Gson gson = new Gson();
                        data[0] = gson.toJson(requestStockOff2OnDataRequestBean);
                        Logger.e(data[0]);
                        return RetrofitHelper.getInstance().getAccountApiService().syncInvestStocks(data[0]);
                    }
                })
                .filter(syncResponseDataResponseBean -> {
                    ResponseStatusBean responseStatusBean = syncResponseDataResponseBean.getResponseStatusBean();
                    int statusCode = responseStatusBean.getStatusCode();
                    if (statusCode == RESULT_OK) {
                        return true;
                    } else {
                        return false;
                    }
                })
                .flatMap(syncResponseDataResponseBean -> {
                    SyncResponseData syncResponseData = syncResponseDataResponseBean.getData();
                    DBManager.getInstance().saveStockOff2On(syncResponseData);
                    return Observable.just(syncResponseDataResponseBean);
                })
                .filter(syncResponseDataResponseBean -> {
                    List<FailBean> failBeanList = syncResponseDataResponseBean.getData().getFailBeanList();
                    return failBeanList == null || failBeanList.size() == 0;
                })
                // 无失败记录时继续同步
                .flatMap(syncResponseDataResponseBean -> SyncStockOff2On())
                .flatMap(aBoolean -> aBoolean ? Observable.just(true) : Observable.just(false), throwable -> {
                    throwable.printStackTrace();
                    Logger.e("股票本地到线上出错");
                    StringBuffer stringBuffer = new StringBuffer();
                    stringBuffer.append(throwable.getMessage()).append("  ");
                    for (StackTraceElement stackTraceElement : throwable.getStackTrace()) {
                        stringBuffer.append(stackTraceElement.toString()).append("  ");
                    }
                    saveException("SyncStockOff2On", throwable.getMessage() == null ? throwable.toString() : throwable.getMessage(), stringBuffer.toString(), ObdarenApi.ACCOUNT_API_ROOT + "Rsync/syncInvestStocks", data[0], "");
                    return Observable.just(false);
                }, () -> Observable.just(true));
    }

    public Observable<Boolean> SyncBankOn2Off() {
        final String[] data = {""};
        // Pages bank changes using bank_offset and bank_lastupdatetime. A non-OK status drops the
        // reply and ends the step with true.
        return Observable.just(DBManager.getInstance().getBankOn2Off())
                .subscribeOn(Schedulers.io())
                .take(1)
                .observeOn(AndroidSchedulers.mainThread())
                .map(requestOn2OffDataRequestBean -> {
                    RequestOn2OffData requestdata = requestOn2OffDataRequestBean.getData();
                    requestdata.setLength(REQUEST_LENGTH);
                    int bank_offset = SPUtil.getInt("bank_offset", 0);
                    String bank_lastupdatetime;
                    if (bank_offset == 0) {
                        bank_lastupdatetime = requestdata.getLastUpdateTime();
                        SPUtil.SaveOrUpdate("bank_lastupdatetime", bank_lastupdatetime);
                    } else {
                        bank_lastupdatetime = SPUtil.getString("bank_lastupdatetime", "");
                    }
                    if (bank_lastupdatetime.equals("0000-00-00 00:00:00")) {
                        requestdata.setDelflag(0);
                    } else {
                        requestdata.setDelflag(2);
                    }
                    requestdata.setLastUpdateTime(bank_lastupdatetime);
                    requestdata.setOffset(bank_offset);
                    return requestOn2OffDataRequestBean;
                })
                .observeOn(Schedulers.io())
                .flatMap(new Func1<RequestBean<RequestOn2OffData>, Observable<ResponseBean<ResponseBankData>>>() {
                    @Override
                    public Observable<ResponseBean<ResponseBankData>> call(RequestBean<RequestOn2OffData> requestOn2OffDataRequestBean) {
                        Gson gson = new Gson();
                        data[0] = gson.toJson(requestOn2OffDataRequestBean);
                        Logger.e(data[0]);
                        return RetrofitHelper.getInstance().getAccountApiService().getUpdateInvestBankList(data[0]);
                    }
                })
                .filter(responseBankDataResponseBean -> {
                    Gson gson = new Gson();
                    gson.toJson(responseBankDataResponseBean);
                    ResponseStatusBean responseStatusBean = responseBankDataResponseBean.getResponseStatusBean();
                    int statusCode = responseStatusBean.getStatusCode();
                    if (statusCode == RESULT_OK) {
                        return true;
                    } else {
                        return false;
                    }
                })
                .observeOn(Schedulers.io())
                .flatMap(new Func1<ResponseBean<ResponseBankData>, Observable<ResponseBankData>>() {
                    @Override
                    public Observable<ResponseBankData> call(ResponseBean<ResponseBankData> responseBankDataResponseBean) {
                        ResponseBankData data = responseBankDataResponseBean.getData();
                        DBManager.getInstance().saveBankOn2Off(data);
                        return Observable.just(data);
                    }
                })
                .take(1)
                .flatMap(new Func1<ResponseBankData, Observable<Boolean>>() {
                    @Override
                    public Observable<Boolean> call(ResponseBankData responseBankData) {
                        Observable<Boolean> booleanObservable;
                        int total = responseBankData.getTotal();
                        int bank_offset = SPUtil.getInt("bank_offset", 0);
                        // Example: total 199 makes one request, since 199 > 200 fails, and
                        // bank_offset is reset to 0.
                        SPUtil.SaveOrUpdate("bank_offset", bank_offset + REQUEST_LENGTH);
                        if (total > bank_offset + REQUEST_LENGTH) {
                            booleanObservable = SyncBankOn2Off();
                        } else {
                            SPUtil.SaveOrUpdate("bank_offset", 0);
                            booleanObservable = Observable.just(true);
                        }
                        return booleanObservable;
                    }
                })
                .flatMap(aBoolean -> aBoolean ? Observable.just(true) : Observable.just(false), throwable -> {
                    throwable.printStackTrace();
                    Logger.e("bank同步失败，线上到本地");
                    StringBuffer stringBuffer = new StringBuffer();
                    stringBuffer.append(throwable.getMessage()).append("  ");
                    for (StackTraceElement stackTraceElement : throwable.getStackTrace()) {
                        stringBuffer.append(stackTraceElement.toString()).append("  ");
                    }
                    saveException("SyncBankOn2Off", throwable.getMessage() == null ? throwable.toString() : throwable.getMessage(), stringBuffer.toString(), ObdarenApi.ACCOUNT_API_ROOT + "Rsync/getUpdateInvestBankList", data[0], "");
                    return Observable.just(false);
                }, () -> Observable.just(true));
    }

    public Observable<Boolean> SyncBankOff2On() {
        final String[] data = {""};
        // Uploads local bank records in batches with the same stopping rules as the other uploads.
        // It recurses only after a clean OK reply.
        return Observable.just(DBManager.getInstance().getBankOff2On())
                .subscribeOn(Schedulers.io())
                .take(1)
                .filter(requestBankOff2OnDataRequestBean -> {
                    RequestBankOff2OnData requestBankOff2OnData = requestBankOff2OnDataRequestBean.getData();
                    List<InvestBank> investBankList = requestBankOff2OnData.getInvestBankList();
                    if (investBankList.size() == 0) {
                        return false;
                    }
                    return true;
                })
                .flatMap(new Func1<RequestBean<RequestBankOff2OnData>, Observable<ResponseBean<SyncResponseData>>>() {
                    @Override
                    public Observable<ResponseBean<SyncResponseData>> call(RequestBean<RequestBankOff2OnData> requestBankOff2OnDataRequestBean) {
                        Gson gson = new Gson();
                        data[0] = gson.toJson(requestBankOff2OnDataRequestBean);
                        Logger.e(data[0]);
                        return RetrofitHelper.getInstance().getAccountApiService().syncInvestBanks(data[0]);
                    }
                })
                .filter(syncResponseDataResponseBean -> {
                    ResponseStatusBean responseStatusBean = syncResponseDataResponseBean.getResponseStatusBean();
                    int statusCode = responseStatusBean.getStatusCode();
                    if (statusCode == RESULT_OK) {
                        return true;
                    } else {
                        return false;
                    }
                })
                .flatMap(syncResponseDataResponseBean -> {
                    Gson gson = new Gson();
                    gson.toJson(syncResponseDataResponseBean);
                    SyncResponseData syncResponseData = syncResponseDataResponseBean.getData();
                    DBManager.getInstance().saveBankOff2On(syncResponseData);
                    return Observable.just(syncResponseDataResponseBean);
                })
                .filter(syncResponseDataResponseBean -> {
                    List<FailBean> failBeanList = syncResponseDataResponseBean.getData().getFailBeanList();
                    return failBeanList == null || failBeanList.size() == 0;
                })
                // 无失败记录时继续同步
                .flatMap(syncResponseDataResponseBean -> SyncBankOff2On())
                .flatMap(aBoolean -> aBoolean ? Observable.just(true) : Observable.just(false), throwable -> {
                    throwable.printStackTrace();
                    Logger.e("银行本地到线上出错");
                    StringBuffer stringBuffer = new StringBuffer();
                    stringBuffer.append(throwable.getMessage()).append("  ");
                    for (StackTraceElement stackTraceElement : throwable.getStackTrace()) {
                        stringBuffer.append(stackTraceElement.toString()).append("  ");
                    }
                    saveException("SyncBankOff2On", throwable.getMessage() == null ? throwable.toString() : throwable.getMessage(), stringBuffer.toString(), ObdarenApi.ACCOUNT_API_ROOT + "Rsync/syncInvestBanks", data[0], "");
                    return Observable.just(false);
                }, () -> Observable.just(true));
    }

    public Observable<Boolean> SyncInvestLogOn2Off() {
        final String[] data = {""};
        // Pages invest log changes using log_offset, like the table downloads. There is no
        // subscribeOn, so the local query and this map run on whichever thread calls or
        // subscribes, and only the request onwards moves to io.
        return Observable.just(DBManager.getInstance().getInvestLogOn2Off())
                .take(1)
                .map(requestOn2OffDataRequestBean -> {
                    RequestOn2OffData requestdata = requestOn2OffDataRequestBean.getData();
                    requestdata.setLength(REQUEST_LENGTH);
                    int log_offset = SPUtil.getInt("log_offset", 0);
                    String log_lastupdatetime;
                    if (log_offset == 0) {
                        log_lastupdatetime = requestdata.getLastUpdateTime();
                        SPUtil.SaveOrUpdate("log_lastupdatetime", log_lastupdatetime);
                    } else {
                        log_lastupdatetime = SPUtil.getString("log_lastupdatetime", "");
                    }
                    // Calling equals on the constant also handles a null time without throwing.
                    if ("0000-00-00 00:00:00".equals(log_lastupdatetime)) {
                        requestdata.setDelflag(0);
                    } else {
                        requestdata.setDelflag(2);
                    }
                    requestdata.setLastUpdateTime(log_lastupdatetime);
                    requestdata.setOffset(log_offset);
                    return requestOn2OffDataRequestBean;
                })
                .observeOn(Schedulers.io())
                .flatMap(requestOn2OffDataRequestBean -> {

                    Gson gson = new Gson();
                    data[0] = gson.toJson(requestOn2OffDataRequestBean);
                    Logger.json(data[0]);
                    // data[0] keeps the request JSON for the error handler, as in the table
                    // downloads.
                    return RetrofitHelper.getInstance().getAccountApiService().getUpdateInvestLogList(data[0]);
                })
                .filter(responseInvestLogDataResponseBean -> {
                    ResponseStatusBean responseStatusBean = responseInvestLogDataResponseBean.getResponseStatusBean();
                    int statusCode = responseStatusBean.getStatusCode();
                    if (statusCode == RESULT_OK) {
                        return true;
                    } else {
                        return false;
                    }
                })
                .observeOn(Schedulers.io())
                .flatMap(new Func1<ResponseBean<ResponseInvestLogData>, Observable<ResponseInvestLogData>>() {
                    @Override
                    public Observable<ResponseInvestLogData> call(ResponseBean<ResponseInvestLogData> responseInvestLogDataResponseBean) {
                        ResponseInvestLogData responseInvestLogData = responseInvestLogDataResponseBean.getData();
                        DBManager.getInstance().saveLogOn2Off(responseInvestLogData);
                        return Observable.just(responseInvestLogData);
                    }
                })
                .take(1)
                .flatMap(new Func1<ResponseInvestLogData, Observable<Boolean>>() {
                    @Override
                    public Observable<Boolean> call(ResponseInvestLogData responseInvestLogData) {
                        Observable<Boolean> booleanObservable;
                        int total = responseInvestLogData.getTotal();
                        int log_offset = SPUtil.getInt("log_offset", 0);
                        SPUtil.SaveOrUpdate("log_offset", log_offset + REQUEST_LENGTH);
                        // Example: total 401 makes three requests at offsets 0, 200 and 400. On
                        // the last, 401 > 600 fails and log_offset is reset.
                        if (total > log_offset + REQUEST_LENGTH) {
                            booleanObservable = SyncInvestLogOn2Off();
                        } else {
                            SPUtil.SaveOrUpdate("log_offset", 0);
                            booleanObservable = Observable.just(true);
                        }
                        return booleanObservable;
                    }
                })
                .flatMap(aBoolean -> aBoolean ? Observable.just(true) : Observable.just(false), throwable -> {
                    throwable.printStackTrace();
                    Logger.e("invest_log同步失败，线上到本地");
                    StringBuffer stringBuffer = new StringBuffer();
                    stringBuffer.append(throwable.getMessage()).append("  ");
                    for (StackTraceElement stackTraceElement : throwable.getStackTrace()) {
                        stringBuffer.append(stackTraceElement.toString()).append("  ");
                    }
                    saveException("SyncInvestLogOn2Off", throwable.getMessage() == null ? throwable.toString() : throwable.getMessage(), stringBuffer.toString(), ObdarenApi.ACCOUNT_API_ROOT + "Rsync/getUpdateInvestLogList", data[0], "");
                    return Observable.just(false);
                }, () -> Observable.just(true));

    }

    public Observable<Boolean> SyncInvestLogOff2On() {
        final String[] data = {""};
        // Uploads local invest log records in batches. The local query and the empty-list check
        // run on the calling thread, because no scheduler is set before the request.
        return Observable.just(DBManager.getInstance().getInvestLogOff2On())
                .take(1)
                .filter(logOff2OnDataRequestBean -> {
                    RequestLogOff2OnData requestLogOff2OnData = logOff2OnDataRequestBean.getData();
                    List<InvestrecordLog> investrecordLogList = requestLogOff2OnData.getInvestrecordLogList();
                    // With no pending log records, no request is sent and the step emits true.
                    if (investrecordLogList.size() == 0) {
                        return false;
                    }
                    return true;
                })
                .flatMap(requestLogOff2OnDataRequestBean -> {

                    Gson gson = new Gson();
                    data[0] = gson.toJson(requestLogOff2OnDataRequestBean);
                    Logger.json(data[0]);
                    return RetrofitHelper.getInstance().getAccountApiService().syncInvestLogs(data[0]);
                })
                .filter(syncResponseDataResponseBean -> {
                    ResponseStatusBean responseStatusBean = syncResponseDataResponseBean.getResponseStatusBean();
                    int statusCode = responseStatusBean.getStatusCode();
                    if (statusCode == RESULT_OK) {
                        return true;
                    } else {
                        return false;
                    }
                })
                .flatMap(syncResponseDataResponseBean -> {
                    SyncResponseData syncResponseData = syncResponseDataResponseBean.getData();
                    DBManager.getInstance().saveLogOff2On(syncResponseData);
                    return Observable.just(syncResponseDataResponseBean);
                })
                .filter(syncResponseDataResponseBean -> {
                    List<FailBean> failBeanList = syncResponseDataResponseBean.getData().getFailBeanList();
                    // Only a reply with no failed records leads to the next batch; any failure
                    // ends the step with true.
                    return failBeanList == null || failBeanList.size() == 0;
                })
                // 无失败记录时继续同步
                .flatMap(syncResponseDataResponseBean -> SyncInvestLogOff2On())
                .flatMap(aBoolean -> aBoolean ? Observable.just(true) : Observable.just(false), throwable -> {
                    throwable.printStackTrace();
                    Logger.e("log本地到线上出错");
                    StringBuffer stringBuffer = new StringBuffer();
                    stringBuffer.append(throwable.getMessage()).append("  ");
                    for (StackTraceElement stackTraceElement : throwable.getStackTrace()) {
                        stringBuffer.append(stackTraceElement.toString()).append("  ");
                    }
                    saveException("SyncInvestLogOff2On", throwable.getMessage() == null ? throwable.toString() : throwable.getMessage(), stringBuffer.toString(), ObdarenApi.ACCOUNT_API_ROOT + "Rsync/syncInvestLogs", data[0], "");
                    return Observable.just(false);
                }, () -> Observable.just(true));
    }

    public Observable<Boolean> SyncOpLogOn2Off() {
        final String[] data = {""};
        // Pages op log changes using oplog_offset, with the same threading as the invest log
        // download: the query and map run on the caller's thread and the request onwards on io.
        return Observable.just(DBManager.getInstance().getOplogOn2Off())
                .take(1)
                .map(requestOn2OffDataRequestBean -> {
                    RequestOn2OffData requestdata = requestOn2OffDataRequestBean.getData();
                    requestdata.setLength(REQUEST_LENGTH);
                    int oplog_offset = SPUtil.getInt("oplog_offset", 0);
                    String oplog_lastupdatetime;
                    if (oplog_offset == 0) {
                        oplog_lastupdatetime = requestdata.getLastUpdateTime();
                        SPUtil.SaveOrUpdate("oplog_lastupdatetime", oplog_lastupdatetime);
                    } else {
                        oplog_lastupdatetime = SPUtil.getString("oplog_lastupdatetime", "");
                    }
                    // The same delflag choice as the other downloads: 0 for the all-zero timestamp
                    // string, 2 for any other saved time.
                    if ("0000-00-00 00:00:00".equals(oplog_lastupdatetime)) {
                        requestdata.setDelflag(0);
                    } else {
                        requestdata.setDelflag(2);
                    }
                    requestdata.setLastUpdateTime(oplog_lastupdatetime);
                    requestdata.setOffset(oplog_offset);
                    return requestOn2OffDataRequestBean;
                })
                .observeOn(Schedulers.io())
                .flatMap(requestOn2OffDataRequestBean -> {

                    Gson gson = new Gson();
                    data[0] = gson.toJson(requestOn2OffDataRequestBean);
                    Logger.json(data[0]);
                    return RetrofitHelper.getInstance().getAccountApiService().getUpdateOpLogList(data[0]);
                })
                .filter(responseOpLogDataResponseBean -> {
                    ResponseStatusBean responseStatusBean = responseOpLogDataResponseBean.getResponseStatusBean();
                    int statusCode = responseStatusBean.getStatusCode();
                    if (statusCode == RESULT_OK) {
                        return true;
                    } else {
                        return false;
                    }
                })
                .observeOn(Schedulers.io())
                .flatMap(new Func1<ResponseBean<ResponseOpLogData>, Observable<ResponseOpLogData>>() {
                    @Override
                    public Observable<ResponseOpLogData> call(ResponseBean<ResponseOpLogData> responseOpLogDataResponseBean) {
                        ResponseOpLogData responseOpLogData = responseOpLogDataResponseBean.getData();
                        DBManager.getInstance().saveOplogOn2Off(responseOpLogData);
                        return Observable.just(responseOpLogData);
                    }
                })
                .take(1)
                .flatMap(new Func1<ResponseOpLogData, Observable<Boolean>>() {
                    @Override
                    public Observable<Boolean> call(ResponseOpLogData responseOpLogData) {
                        Observable<Boolean> booleanObservable;
                        int total = responseOpLogData.getTotal();
                        int oplog_offset = SPUtil.getInt("oplog_offset", 0);
                        // Example: total 200 makes one request, since 200 > 200 fails, and
                        // oplog_offset is reset to 0.
                        SPUtil.SaveOrUpdate("oplog_offset", oplog_offset + REQUEST_LENGTH);
                        if (total > oplog_offset + REQUEST_LENGTH) {
                            booleanObservable = SyncOpLogOn2Off();
                        } else {
                            SPUtil.SaveOrUpdate("oplog_offset", 0);
                            booleanObservable = Observable.just(true);
                        }
                        return booleanObservable;
                    }
                })
                .flatMap(aBoolean -> aBoolean ? Observable.just(true) : Observable.just(false), throwable -> {
                    throwable.printStackTrace();
                    Logger.e("op_log同步失败，线上到本地");
                    StringBuffer stringBuffer = new StringBuffer();
                    stringBuffer.append(throwable.getMessage()).append("  ");
                    for (StackTraceElement stackTraceElement : throwable.getStackTrace()) {
                        stringBuffer.append(stackTraceElement.toString()).append("  ");
                    }
                    saveException("SyncOpLogOn2Off", throwable.getMessage() == null ? throwable.toString() : throwable.getMessage(), stringBuffer.toString(), ObdarenApi.ACCOUNT_API_ROOT + "Rsync/getUpdateInvestOplogList", data[0], "");
                    return Observable.just(false);
                }, () -> Observable.just(true));
    }

    public Observable<Boolean> SyncOpLogOff2On() {
        final String[] data = new String[1];
        // Uploads local op log records in batches with the same empty-list, status and
        // failure-list stopping rules as the other uploads.
        return Observable.just(DBManager.getInstance().getOplogOff2On())
                .take(1)
                .filter(requestOplogOff2OnDataRequestBean -> {
                    RequestOplogOff2OnData requestOplogOff2OnData = requestOplogOff2OnDataRequestBean.getData();
                    List<InvestOplog> investOplogList = requestOplogOff2OnData.getInvestOplogList();
                    if (investOplogList.size() == 0) {
                        return false;
                    }
                    return true;
                })
                .flatMap(requestOplogOff2OnDataRequestBean -> {

                    Gson gson = new Gson();
                    data[0] = gson.toJson(requestOplogOff2OnDataRequestBean);
                    Logger.json(data[0]);
                    return RetrofitHelper.getInstance().getAccountApiService().syncOpLogs(data[0]);
                })
                .filter(syncResponseDataResponseBean -> {
                    ResponseStatusBean responseStatusBean = syncResponseDataResponseBean.getResponseStatusBean();
                    int statusCode = responseStatusBean.getStatusCode();
                    if (statusCode == RESULT_OK) {
                        return true;
                    }
                    return false;
                })
                .flatMap(syncResponseDataResponseBean -> {
                    SyncResponseData syncResponseData = syncResponseDataResponseBean.getData();
                    DBManager.getInstance().saveOplogOff2On(syncResponseData);
                    return Observable.just(syncResponseDataResponseBean);
                })
                .filter(syncResponseDataResponseBean -> {
                    List<FailBean> failBeanList = syncResponseDataResponseBean.getData().getFailBeanList();
                    return failBeanList == null || failBeanList.size() == 0;
                })
                // 无失败记录时继续同步
                .flatMap(syncResponseDataResponseBean -> SyncOpLogOff2On())
                .flatMap(aBoolean -> aBoolean ? Observable.just(true) : Observable.just(false), throwable -> {
                    throwable.printStackTrace();
                    Logger.e("oplog本地到线上出错");
                    StringBuffer stringBuffer = new StringBuffer();
                    stringBuffer.append(throwable.getMessage()).append("  ");
                    for (StackTraceElement stackTraceElement : throwable.getStackTrace()) {
                        stringBuffer.append(stackTraceElement.toString()).append("  ");
                    }
                    saveException("SyncOpLogOff2On", throwable.getMessage() == null ? throwable.toString() : throwable.getMessage(), stringBuffer.toString(), ObdarenApi.ACCOUNT_API_ROOT + "Rsync/syncInvestOplogs", data[0], "");
                    return Observable.just(false);
                }, () -> Observable.just(true));
    }

    public Observable<Boolean> SyncExceptionLogOff2On() {
        final String[] data = {""};
        // 从数据库中获取待上传的异常日志
        return Observable.just(DBManager.getInstance().getExceptionLogOff2On())
                .take(1)
                .filter(requestExceptionOff2OnDataRequestBean -> {
                    // Uploads stored exception logs in batches, the same way as the table uploads.
                    // An empty list ends the step with true without a request.
                    RequestExceptionOff2OnData requestExceptionOff2OnData = requestExceptionOff2OnDataRequestBean.getData();
                    List<PtopExceptionLog> ptopExceptionLogList = requestExceptionOff2OnData.getPtopExceptionLogList();
                    if (ptopExceptionLogList.size() == 0) {
                        return false;
                    }
                    return true;
                })
                .take(1)
                .flatMap(requestExceptionOff2OnDataRequestBean -> {
                    Gson gson = new Gson();
                    data[0] = gson.toJson(requestExceptionOff2OnDataRequestBean);
                    Logger.e(data[0]);
                    return RetrofitHelper.getInstance().getAccountApiService().syncExceptionLogs(data[0]);
                })
                .filter(syncResponseDataResponseBean -> {
                    ResponseStatusBean responseStatusBean = syncResponseDataResponseBean.getResponseStatusBean();
                    int statusCode = responseStatusBean.getStatusCode();
                    if (statusCode == RESULT_OK) {
                        return true;
                    }
                    return false;
                })
                .flatMap(new Func1<ResponseBean<SyncResponseData>, Observable<ResponseBean<SyncResponseData>>>() {
                    @Override
                    public Observable<ResponseBean<SyncResponseData>> call(ResponseBean<SyncResponseData> responseData) {
                        SyncResponseData data = responseData.getData();
                        // The reply is stored before the failure check, so results for this batch
                        // are kept even if some entries failed.
                        DBManager.getInstance().saveExceptionLogOff2On(data);
                        return Observable.just(responseData);
                    }
                })
                .filter(syncResponseDataResponseBean -> {
                    List<FailBean> failBeanList = syncResponseDataResponseBean.getData().getFailBeanList();
                    return failBeanList == null || failBeanList.size() == 0;
                })
                // 无失败记录时继续同步
                .flatMap(syncResponseDataResponseBean -> SyncExceptionLogOff2On())
                .flatMap(aBoolean -> aBoolean ? Observable.just(true) : Observable.just(false), throwable -> {
                    // A failure here stores one more exception log through saveException. That row
                    // is pending for the next call of this method.
                    throwable.printStackTrace();
                    Logger.e("ExceptionLog本地到线上出错");
                    StringBuffer stringBuffer = new StringBuffer();
                    stringBuffer.append(throwable.getMessage()).append("  ");
                    for (StackTraceElement stackTraceElement : throwable.getStackTrace()) {
                        stringBuffer.append(stackTraceElement.toString()).append("  ");
                    }
                    saveException("SyncExceptionLogOff2On", throwable.getMessage() == null ? throwable.toString() : throwable.getMessage(), stringBuffer.toString(), ObdarenApi.ACCOUNT_API_ROOT + "Rsync/syncExceptionLogs", data[0], "");
                    return Observable.just(false);
                }, () -> Observable.just(true));
    }

    public void saveException(String actionName, String messageString, String errorStack, String url, String requestData, String bizID) {
        // Shorthand that records the error code "-1".
        saveException(actionName, "-1", messageString, errorStack, url, requestData, bizID);
    }

    /**
     * Builds one exception record for the current user and inserts it locally for
     * SyncExceptionLogOff2On to upload. The record gets a fresh UUID, the local time to the
     * second, fixed app, model, level and source fields, and the given action, message, stack,
     * URL, request body and biz id.
     */
    public void saveException(String actionName, String errorCode, String messageString, String errorStack, String url, String requestData, String bizID) {
        Date date = Calendar.getInstance().getTime();
        // The pattern gives the local device time to the second, for example 14:05:09 written as
        // HH:mm:ss after the date.
        SimpleDateFormat mDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String uid = LoginManager.getInstance().getUid();
        String logtime = mDateFormat.format(date);
        PtopExceptionLog ptopExceptionLog = new PtopExceptionLog();
        ptopExceptionLog.setUuid(UuidUtil.newInstance().getUuid());
        // Integer.parseInt throws NumberFormatException unless the uid is a decimal integer
        // string. Thrown from a step's error handler, that exception takes the place of the false
        // the handler would otherwise return.
        ptopExceptionLog.setUid(Integer.parseInt(uid));
        ptopExceptionLog.setAppId("an_ptop");
        ptopExceptionLog.setModel("account");
        ptopExceptionLog.setAction(actionName);

        ptopExceptionLog.setLevel(2);
        ptopExceptionLog.setBundleVersion("2.9.1");
        ptopExceptionLog.setErrorCode(errorCode);
        ptopExceptionLog.setErrorMsg(messageString);
        ptopExceptionLog.setErrorStack(errorStack);
        ptopExceptionLog.setLogtime(logtime);
        ptopExceptionLog.setComefrom(3);
        ptopExceptionLog.setIsmodified(1);

        ptopExceptionLog.setHttpUrl(url);
        ptopExceptionLog.setRequestData(requestData);
        ptopExceptionLog.setBizid(bizID);

        //保存在本地
        DBManager.getInstance().insertExceptionLog(ptopExceptionLog);
    }

    //-------------------------------自选页面同步关注平台接口-------------
    public static long lastUpdateTime_Followed = 0;

    /**
     * Static, unlike the rest of the sync methods, and with no network check. It reads the local
     * followed-platform changes and calls the server only when more than 30000 ms have passed
     * since the last successful reply, or when the local count is above 0. Example: a success 10 s
     * ago with count 0 emits SYNC_FOLLOWED_INFO with no request, while count 2 sends one.
     * lastUpdateTime_Followed starts at 0, so the first call in a process passes the time test.
     */
    public static Observable<Integer> SyncFollowedInfo(){
        Log.d("duozhuan", "自选页面同步关注平台接口");
        // This local query runs when the method is called and only decides whether to send; the
        // request body comes from a second query below.
        return  Observable.just(DBManager.getInstance().getComFollowedOff2ON())
                .subscribeOn(Schedulers.io())
                .flatMap(new Func1<JSONObject, Observable<Integer>>() {
                    @Override
                    public Observable<Integer> call(JSONObject object) {
                        try {
                            // getInt throws JSONException when count is missing or not a number.
                            // The exception is printed and the method emits SYNC_FOLLOWED_INFO
                            // without sending.
                            int newrecordcount =object.getInt("count");
                            // 距上次同步不足30秒且无新增记录时不请求
                            if (System.currentTimeMillis()-lastUpdateTime_Followed>1000*30 || newrecordcount>0 ){
                                return Observable.just(DBManager.getInstance().getComFollowedOff2ON().toString())
                                        .subscribeOn(Schedulers.io())
                                        .flatMap(new Func1<String, Observable<Package<SyncFollowedInfo, Integer>>>() {
                                            @Override
                                            public Observable<Package<SyncFollowedInfo, Integer>> call(String s) {
                                                // retry(3) resubscribes up to three times after an
                                                // error, so the request is tried at most four times
                                                // before the error reaches the subscriber.
                                                return RetrofitHelper.getInstance().getApiService().syncFollowedInfo(s).retry(3);
                                            }

                                        })
                                        .flatMap(new Func1<Package<SyncFollowedInfo, Integer>, Observable<Integer>>() {
                                            @Override
                                            public Observable<Integer> call(Package<SyncFollowedInfo, Integer> stringPackage) {
                                                if (stringPackage.getStatus() == 1) {
                                                    SyncFollowedInfo info = stringPackage.getInfo();
                                                    if (info != null) {
                                                        Log.d("duozhuan", "自选页面同步关注平台接口---返回");
                                                        // The timestamp is set only on status 1 with info. A
                                                        // failed or empty reply leaves it unchanged, so the
                                                        // next call is not held back by the 30-second
                                                        // window.
                                                        lastUpdateTime_Followed = System.currentTimeMillis();
                                                        DBManager.getInstance().doComFollowedOn2Off(info);
                                                        return Observable.just(SYNC_FOLLOWED_INFO);
                                                    }
                                                }
                                                // Status other than 1, or status 1 without info,
                                                // emits SYNC_FAILED and leaves local data unchanged.
                                                return Observable.just(SYNC_FAILED);
                                            }
                                        });
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        // Reached when the request is skipped or the count could not be read. It
                        // emits the same value as a successful sync.
                        return Observable.just(SYNC_FOLLOWED_INFO);
                    }
                });
             }


    /**
     * SyncAll calls onSyncFinished when the run reaches onNext or onError. It calls onSyncWaiting
     * when a P2P download page reports more than 100 rows during that run.
     */
    public interface onSyncFinishedListener {
        void onSyncFinished();
        void onSyncWaiting();
    }

    /**
     * Set from each OK P2P download reply and read only in the same filter, for the onSyncWaiting
     * threshold of 100.
     */
    private int p2pTotal;

}
