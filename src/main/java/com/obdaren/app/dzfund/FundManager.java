/*
 * Keeps an in-memory cache of the logged-in user's fund account and wraps the fund web API. The
 * cache holds the account flag, risk grade, invested flag, last used card, and balance and profit
 * figures. initInstance seeds the cache from the local database, while updateUserInfo and
 * updateFundList fetch from the server, write to the database on the IO scheduler, update the
 * cached fields and post a result object on EventBus. Every request is signed the same way: the
 * current time in milliseconds is appended to a fixed key and hashed with MD5, and the uid, time
 * and hash are all sent. Methods that return an Observable run on IO and deliver on the Android
 * main thread, and they send nothing until the caller subscribes.
 */
package com.obdaren.app.dzfund;

import cn.belbelor.browser_chat.util.LoginManager;
import cn.belbelor.browser_chat.util.MD5;
import cn.belbelor.browser_chat.util.SPUtil;

import com.obdaren.app.api.RetrofitHelper;
import com.obdaren.app.bean.ResultBean;
import com.obdaren.app.bean.fund.BankcardBean;
import com.obdaren.app.bean.fund.FundFiexdBean;
import com.obdaren.app.bean.fund.FundListDataBean;
import com.obdaren.app.bean.fund.RecordBean;
import com.obdaren.app.bean.fund.UserInfoDataBean;
import com.obdaren.app.database.DBManager;
import com.obdaren.app.database.bean.FundPurchaseList;
import com.obdaren.app.database.bean.FundUserAccount;
import com.obdaren.app.database.bean.OrderErrorBean;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import de.greenrobot.event.EventBus;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * Lazily created singleton whose fields are assigned from both main-thread and IO-thread stages of
 * the pipelines below, and are read through the getters.
 */
public class FundManager {

    private static FundManager   instance;
    /**
     * Only the value 1 means an account exists. It is set to 1 when initInstance finds a local
     * record, and updateUserInfo overwrites it with the server's open-account flag.
     */
    private              int     hasAccount        = 0;
    /**
     * Set true once initInstance has run, whether or not a local record was found.
     */
    private              boolean binited           = false;
    /**
     * True only after updateUserInfo completes with result 1, which lets isAccount tell "confirmed
     * no account" (0) apart from "not yet known" (-1).
     */
    private              boolean brefreshed        = false;
    /**
     * Account id held as text. It is the key passed to DBManager when fund list data and risk
     * grades are saved.
     */
    private              String  id                = "";
    private              String  account_name      = "";     //开户姓名
    private              int     risk_grade        = 0;
    private              String  risk_grade_desc   = "";
    private              int     hasinvested       = 0;
    private              int     lastusecardid     = 0;
    /**
     * The five money figures are replaced together by updateMoney. initInstance also fills them
     * from the database.
     */
    private              double  total_amount      = 0;
    private              double  accumulated_profit= 0;
    private              double  latest_profit     = 0;
    private              double  mMarketValue      = 0;
    private              double  mUnderwayAmount   = 0;
    /**
     * Taken from the server in updateUserInfo and forced to 1 by setRisk_grade_and_desc.
     * initInstance does not load it.
     */
    private              int     is_test_new       = 0;

    private FundManager() {
    }

    /**
     * Creates the single instance on the first call, and later calls return the same object, so
     * every caller shares one set of cached fields.
     */
    public static FundManager getInstance() {
        if (instance == null) {
            instance = new FundManager();
        }
        return instance;
    }

    /**
     * Loads the stored account for uid. If there is none, every field keeps its current value,
     * including hasAccount, and only binited changes. A non-numeric amount string makes
     * parseDouble throw before binited is set.
     */
    public void initInstance(String uid) {
        FundUserAccount fundUserInfo = DBManager.getInstance().getFundUserInfo(uid);
        if (fundUserInfo != null) {
            hasAccount = 1;
            id = fundUserInfo.getId() + "";
            risk_grade = fundUserInfo.getRiskGrade();
            risk_grade_desc = fundUserInfo.getRiskGradeDesc();
            hasinvested = fundUserInfo.getHasinvested();
            lastusecardid = fundUserInfo.getLastusecardid();
            // A null amount is replaced by "0" so parseDouble yields 0.0 instead of throwing.
            total_amount = Double.parseDouble(fundUserInfo.getTotalAmount() == null ? "0" : fundUserInfo.getTotalAmount());
            accumulated_profit = Double.parseDouble(fundUserInfo.getAccumulatedProfit() == null ? "0" : fundUserInfo.getAccumulatedProfit());
            latest_profit = Double.parseDouble(fundUserInfo.getLatestProfit() == null ? "0" : fundUserInfo.getLatestProfit());
            mMarketValue = fundUserInfo.getMarketValue();
            mUnderwayAmount = fundUserInfo.getUnderwayAmount();
            account_name = fundUserInfo.getAccountName();
        }
        binited = true;
    }

    /**
     * Returns one of three states: 1 when hasAccount is exactly 1, otherwise 0 after a successful
     * refresh and -1 before one. For example, a fresh start with no local record gives -1. After
     * updateUserInfo receives status 1 with an open-account flag of 0, it gives 0.
     */
    public int isAccount() {
        return hasAccount == 1 ? 1 : (brefreshed ? 0 : -1);
    }

    /**
     * Changes only the in-memory flag and writes nothing to the database. isAccount counts only
     * the value 1.
     */
    public void setHasAccount(int hasAccount) {
        this.hasAccount = hasAccount;
    }

    public void setHasinvested(int hasinvested) {
        this.hasinvested = hasinvested;
    }

    /**
     * Only the exact value 1 counts as invested.
     */
    public boolean isInvested() {
        return (hasinvested == 1);
    }

    /**
     * Fetches the account record and bound cards, stores them and refreshes the cached fields. The
     * shared result object collects the outcome across all stages and is posted once. The outcome
     * is 1 for a response with status 1 (even when no account is open), -1 for any other status,
     * and 0 for any exception.
     */
    public void updateUserInfo() {
        long time = System.currentTimeMillis();

        // The server has to see the same millisecond value that was hashed, so this same time is
        // sent with the request.
        String string = "YOUR_API_SIGN_KEY" + time;
        String md5 = MD5.getMD5(string);
        final UpdateFundUserResult result = new UpdateFundUserResult();
        // A uid that is not numeric makes Integer.parseInt throw here, synchronously and before
        // any request, so no event is posted.
        RetrofitHelper.getInstance().getFundApiService().getFundUserInfo(Integer.parseInt(LoginManager.getInstance().getUid()), time, md5).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .filter(new Func1<ResultBean<UserInfoDataBean>, Boolean>() {
                    @Override
                    public Boolean call(ResultBean<UserInfoDataBean> userInfoDataBeanResultBean) {
                        // Status 1 marks success immediately, so a response reporting no open
                        // account still counts as a completed refresh. Any other status marks -1
                        // and drops the item, and the stream then completes empty.
                        if(1 == userInfoDataBeanResultBean.getStatus()){
                            result.setUpdateResult(1);
                            return true;
                        }
                        result.setUpdateResult(-1);
                        return false;
                    }
                })
                .map(new Func1<ResultBean<UserInfoDataBean>, UserInfoDataBean>() {
                    @Override
                    public UserInfoDataBean call(ResultBean<UserInfoDataBean> userInfoDataBeanResultBean) {
                        return userInfoDataBeanResultBean.getData();
                    }
                })
                .filter(new Func1<UserInfoDataBean, Boolean>() {
                    @Override
                    public Boolean call(UserInfoDataBean userInfoDataBean) {
                        // hasAccount is overwritten before filtering. A value of 0 stops the
                        // chain, which leaves the database and the other cached fields untouched
                        // while the result stays 1. Any non-zero value passes.
                        hasAccount = userInfoDataBean.getIsopenaccont();
                        if (hasAccount == 0) {
                            return false;
                        } else {
                            return true;
                        }
                    }
                })
                .observeOn(Schedulers.io())
                .map(new Func1<UserInfoDataBean, RecordBean>() {
                    @Override
                    public RecordBean call(UserInfoDataBean userInfoDataBean) {
                        // A null record reaches getUaid below and throws, and that exception lands
                        // in onError.
                        final RecordBean record = userInfoDataBean.getRecord();
                        final List<BankcardBean> bankcards = userInfoDataBean.getBankcards();

                        FundUserAccount fundUserAccount = new FundUserAccount();
                        fundUserAccount.setId(record.getUaid());
                        fundUserAccount.setUid(Integer.parseInt(LoginManager.getInstance().getUid()));
                        fundUserAccount.setRiskGrade(record.getRiskGrade());
                        fundUserAccount.setRiskGradeDesc(record.getRiskGradeInfo());
                        // istested and active are always written as 0, whatever the server holds.
                        fundUserAccount.setIstested(0);
                        fundUserAccount.setHasinvested(record.getHasInvested());
                        fundUserAccount.setLastusecardid(record.getLastUseCardid());
                        fundUserAccount.setActive(0);
                        fundUserAccount.setAddtime(record.getAddTime());
                        fundUserAccount.setUpdatetime(record.getUpdateTime());
                        fundUserAccount.setAccountName(record.getAccountName());
                        fundUserAccount.setIs_test_new(userInfoDataBean.getIs_test_new());
                        // is_test_new is assigned here on the IO thread, before the main-thread
                        // stage below updates the other fields.
                        is_test_new = userInfoDataBean.getIs_test_new();
                        // The account row is written before the bank cards. A failure in the card
                        // write still leaves the account row saved.
                        DBManager.getInstance().updateFundUserInfo(fundUserAccount);
                        DBManager.getInstance().updateFundUserInfoBindCard(bankcards);
                        return record;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .map(new Func1<RecordBean, RecordBean>() {
                    @Override
                    public RecordBean call(RecordBean recordBean) {
                        id = recordBean.getUaid()+"";
                        risk_grade = recordBean.getRiskGrade();
                        risk_grade_desc = recordBean.getRiskGradeInfo();
                        hasinvested = recordBean.getHasInvested();
                        lastusecardid = recordBean.getLastUseCardid();
                        account_name = recordBean.getAccountName();
                        result.setUpdateResult(1);
                        return recordBean;
                    }
                })
                .subscribe(new Subscriber<RecordBean>() {
                    @Override
                    public void onCompleted() {
                        // Turns the result into the refreshed flag. For example, status 0 sets -1
                        // in the first filter and the stream completes with no items, so
                        // brefreshed becomes false and an event carrying -1 is posted.
                        if(result.getUpdateResult() == 1) {
                            brefreshed = true;
                        }else{
                            brefreshed = false;
                        }
                        EventBus.getDefault().post(result);
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        // Network, parsing and database exceptions from any stage arrive here. The
                        // value 0 separates them from a server-side refusal (-1).
                        brefreshed = false;
                        result.setUpdateResult(0);
                        EventBus.getDefault().post(result);
                        throwable.printStackTrace();
                    }

                    @Override
                    public void onNext(RecordBean recordBean) {
                    }
                });
    }

    //微币基金资产以及收益信息更新
    public void updateFundList(String fundid) {
        // Refreshes asset and profit data for one fund, or for whatever the server returns for
        // fundid. It writes the data to the database and the cache, then posts a result. The
        // result is 1 on success and -1 for both a non-1 status and any exception, so callers
        // cannot tell those two apart.
        String uid = LoginManager.getInstance().getUid();
        long time = System.currentTimeMillis();
        // Uses the same signing scheme as updateUserInfo.
        String key = "YOUR_API_SIGN_KEY";
        String string = key + time;
        String md5 = MD5.getMD5(string);
        final UpdateFundListResult result = new UpdateFundListResult();
        RetrofitHelper.getInstance().getFundApiService().getFundList(Integer.parseInt(uid), fundid, time, md5).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .filter(resultBean -> {
                    // For any non-1 status the stream completes without items, and onCompleted
                    // posts -1.
                    if(1 == resultBean.getStatus()) {
                        return true;
                    }
                    result.setUpdateResult(-1);
                    return false;
                })
                .map(resultBean -> resultBean.getData())
                .observeOn(Schedulers.io())
                .map((fundListDataBean) -> {
                    // The summary is stored under the account id cached by initInstance or
                    // updateUserInfo, so one of them needs to have run first.
                    DBManager.getInstance().updateFundUserInfo(fundListDataBean,FundManager.getInstance().getId());
                    // Three figures arrive as strings and two as doubles. If a string is null or
                    // not numeric, parseDouble throws after the database summary has already been
                    // written, and the error path posts -1.
                    updateMoney(Double.parseDouble(fundListDataBean.getTotalAmount()),
                            Double.parseDouble(fundListDataBean.getAccumulatedProfit()),
                            Double.parseDouble(fundListDataBean.getLatestProfit()),
                            fundListDataBean.getUnderwayAmount(),
                            fundListDataBean.getMarketValue());
                    // The purchase list is saved after the cached money figures change, so a
                    // failure here leaves the cache updated but the list stale.
                    List<FundPurchaseList> fundList = fundListDataBean.getFundList();
                    DBManager.getInstance().updateFundPurchaseList(fundList);
                    // Set only after every write has succeeded, because any earlier throw goes to
                    // onError instead.
                    result.setUpdateResult(1);
                    return fundListDataBean;
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<FundListDataBean>() {
                    @Override
                    public void onCompleted() {
                        EventBus.getDefault().post(result);
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        throwable.printStackTrace();
                        result.setUpdateResult(-1);
                        EventBus.getDefault().post(result);
                    }

                    @Override
                    public void onNext(FundListDataBean fundListDataBean) {
                    }
                });
    }

    //银行列表更新
    public void updateBankList() {
        // Refreshes the bank list at most once per 86,400,000 ms (24 hours), based on the time
        // saved in preferences. When no time has been saved, the default 0 makes the difference
        // huge, so the first call always fetches. The time is saved only after a successful
        // database write, so a failed attempt is retried on the next call.
        long time = SPUtil.getLong("banklistupdatetime_new",0);
        // Catches synchronous failures such as a non-numeric uid. Errors in the stream itself only
        // reach onError and are printed.
        try{
            if ((System.currentTimeMillis()-time) > 1000*60*60*24) {
                String uid = LoginManager.getInstance().getUid();
                long userUpadateTime=System.currentTimeMillis();
                String key = "YOUR_API_SIGN_KEY";
                String string = key + userUpadateTime;
                String md5 = MD5.getMD5(string);

                RetrofitHelper.getInstance().getFundApiService().getbanklist(Integer.parseInt(uid), userUpadateTime, md5).subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .filter(new Func1<ResultBean<List<BankcardBean>>, Boolean>() {
                            @Override
                            public Boolean call(ResultBean<List<BankcardBean>> listResultBean) {
                                int status = listResultBean.getStatus();
                                // A non-1 status is dropped silently, and the update time is not
                                // saved.
                                if(1==status) {
                                    return true;
                                }
                                return false;
                            }
                        })
                        .map(new Func1<ResultBean<List<BankcardBean>>, List<BankcardBean>>() {
                            @Override
                            public List<BankcardBean> call(ResultBean<List<BankcardBean>> listResultBean) {
                                return listResultBean.getData();
                            }
                        })
                        .observeOn(Schedulers.io())
                        .map(new Func1<List<BankcardBean>, List<BankcardBean>>() {
                            @Override
                            public List<BankcardBean> call(List<BankcardBean> bankcardBeen) {
                                DBManager.getInstance().updateBankList(bankcardBeen);
                                // Saved on the IO thread right after the database write, which
                                // starts the next 24-hour window.
                                SPUtil.SaveOrUpdate("banklistupdatetime_new",System.currentTimeMillis());
                                return bankcardBeen;
                            }
                        })
                        .subscribe(new Subscriber<List<BankcardBean>>() {
                            // No event is posted on any path, so callers read the list from the
                            // database.
                            @Override
                            public void onCompleted() {
                            }

                            @Override
                            public void onError(Throwable throwable) {
                                throwable.printStackTrace();
                            }

                            @Override
                            public void onNext(List<BankcardBean> bankcardBeen) {

                            }
                        });
            }
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    //微币基金交易异常订单
    public Observable<List<OrderErrorBean>> getOrderErrorList() {
        // Returns a cold Observable, so the caller has to subscribe. The list that is emitted is
        // what getFundOrderError reads back after the save, not the server's list itself. The uid
        // is sent as a string here and is not parsed.
        String uid = LoginManager.getInstance().getUid();
        long userUpadateTime=System.currentTimeMillis();
        String key = "YOUR_API_SIGN_KEY";
        String string = key + userUpadateTime;
        String md5 = MD5.getMD5(string);
        return RetrofitHelper.getInstance().getFundApiService().getOrderErrorList(uid, userUpadateTime, md5).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .filter(listResultBean -> listResultBean.getStatus() == 1)
                .map(listResultBean -> listResultBean.getData())
                .observeOn(Schedulers.io())
                .map(orderErrorBeanList -> {
                    DBManager.getInstance().saveFundOrderError(orderErrorBeanList);
                    return orderErrorBeanList;
                })
                .map(orderErrorBeanList -> {
                    return DBManager.getInstance().getFundOrderError();
                })
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 微币基金风险承受能力不匹配更新
     */
    public static Observable<JsonObject> getFundNoConform() {
        // Static and does not touch the cached fields. The raw JsonObject is passed on without a
        // status check, so the subscriber must inspect it.
        String uid = LoginManager.getInstance().getUid();
        long userUpadateTime = System.currentTimeMillis();
        String key = "YOUR_API_SIGN_KEY";
        String string = key + userUpadateTime;
        String md5 = MD5.getMD5(string);
        return RetrofitHelper.getInstance().getFundApiService().postFundNoConform(uid, userUpadateTime, md5).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 微币基金风险承受能力不匹配更新 暂不更新
     */
    public static Observable<JsonObject> postFundNoConformPause() {
        // Same signing and threading as getFundNoConform, and it also does no status check.
        String uid = LoginManager.getInstance().getUid();
        long userUpadateTime = System.currentTimeMillis();
        String key = "YOUR_API_SIGN_KEY";
        String string = key + userUpadateTime;
        String md5 = MD5.getMD5(string);
        return RetrofitHelper.getInstance().getFundApiService().postFundNoConformPause(uid, userUpadateTime, md5).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    //解绑银行卡
    public static Observable<ResultBean<String>> unBundBankCard(String realPassword, String cardId) {
        // The local card is removed only when the response is non-null with status 1. That removal
        // runs on the IO thread before the switch to main. The response is passed on in every
        // case, so the caller still sees failures.
        String uid = LoginManager.getInstance().getUid();
        long userUpadateTime=System.currentTimeMillis();
        String key = "YOUR_API_SIGN_KEY";
        String string = key + userUpadateTime;
        String md5 = MD5.getMD5(string);
        return RetrofitHelper.getInstance().getFundApiService().getBindCardDel(uid, realPassword, cardId, userUpadateTime, md5).subscribeOn(Schedulers.io())
                .map(resultBean -> {
                    if (resultBean != null && resultBean.getStatus() == 1) {
                        DBManager.getInstance().unBundCard(cardId);
                    }
                    return resultBean;
                })
                .observeOn(AndroidSchedulers.mainThread());
    }

    //定投详情
    public static Observable<ResultBean<JsonObject>> getFundFixedInfo(String purchase_id) {
        // Passes the response on unfiltered, which leaves the status check to the subscriber.
        long userUpadateTime=System.currentTimeMillis();
        String key = "YOUR_API_SIGN_KEY";
        String string = key + userUpadateTime;
        String md5 = MD5.getMD5(string);
        return RetrofitHelper.getInstance().getFundApiService().getFundFixedInfo(LoginManager.getInstance().getUid(), purchase_id, userUpadateTime, md5).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    //暂停定投
    public static Observable<ResultBean> FundFiexdPause(String purchase_id, String paypassword) {
        // The service call takes the pay password before the purchase id, the reverse of this
        // method's parameter order.
        long userUpadateTime=System.currentTimeMillis();
        String key = "YOUR_API_SIGN_KEY";
        String string = key + userUpadateTime;
        String md5 = MD5.getMD5(string);
        return RetrofitHelper.getInstance().getFundApiService().getFundFiexdPause(LoginManager.getInstance().getUid(), paypassword, purchase_id, userUpadateTime, md5).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    //恢复定投
    public static Observable<ResultBean> FundFiexdRecover(String purchase_id, String paypassword) {
        // Uses the same argument order and unfiltered response as FundFiexdPause.
        long userUpadateTime=System.currentTimeMillis();
        String key = "YOUR_API_SIGN_KEY";
        String string = key + userUpadateTime;
        String md5 = MD5.getMD5(string);
        return RetrofitHelper.getInstance().getFundApiService().getFundFiexdRecover(LoginManager.getInstance().getUid(), paypassword, purchase_id, userUpadateTime, md5).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    //终止定投
    public static Observable<ResultBean> FundFiexdStop(String purchase_id, String paypassword) {
        // Uses the same argument order and unfiltered response as FundFiexdPause.
        long userUpadateTime=System.currentTimeMillis();
        String key = "YOUR_API_SIGN_KEY";
        String string = key + userUpadateTime;
        String md5 = MD5.getMD5(string);
        return RetrofitHelper.getInstance().getFundApiService().getFundFiexdStop(LoginManager.getInstance().getUid(), paypassword, purchase_id, userUpadateTime, md5).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    //撤销订单
    public static Observable<ResultBean> cancelFundOrder(String realPassword, String order_id) {
        // The pay password comes before the order id in the service call, and the response is not
        // filtered.
        long userUpadateTime=System.currentTimeMillis();
        String key = "YOUR_API_SIGN_KEY";
        String string = key + userUpadateTime;
        String md5 = MD5.getMD5(string);
        return RetrofitHelper.getInstance().getFundApiService().getCancelFundOrder(LoginManager.getInstance().getUid(), realPassword, order_id, userUpadateTime, md5).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    //修改交易密码
    public static Observable<ResultBean> changePassword(String oldpasswordstr, String newpasswordstr) {
        // Passes the old and new passwords as given, with no local checks.
        long userUpadateTime=System.currentTimeMillis();
        String key = "YOUR_API_SIGN_KEY";
        String string = key + userUpadateTime;
        String md5 = MD5.getMD5(string);
        return RetrofitHelper.getInstance().getFundApiService().EidtPassword(LoginManager.getInstance().getUid(), oldpasswordstr, newpasswordstr, userUpadateTime, md5).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    //发送验证码
    public static Observable<ResultBean> sendVerifyCode(String phone) {
        // Sends the phone number with the signed uid, and the response is passed on unfiltered.
        long userUpadateTime=System.currentTimeMillis();
        String key = "YOUR_API_SIGN_KEY";
        String string = key + userUpadateTime;
        String md5 = MD5.getMD5(string);
        return RetrofitHelper.getInstance().getFundApiService().getSendVerifyCode(LoginManager.getInstance().getUid(), phone, userUpadateTime, md5).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    //找回密码
    public static Observable<ResultBean> retrievePassword(String verifycode, String newpasswordstr, String phonestr) {
        // The arguments go in the order verify code, new password, then phone, and no local checks
        // are done.
        long userUpadateTime=System.currentTimeMillis();
        String key = "YOUR_API_SIGN_KEY";
        String string = key + userUpadateTime;
        String md5 = MD5.getMD5(string);
        return RetrofitHelper.getInstance().getFundApiService().getRetrievePassword(LoginManager.getInstance().getUid(), verifycode, newpasswordstr, phonestr, userUpadateTime, md5).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    //交易记录
    public static Observable<ResultBean<JsonObject>> fundBillsInfo(String fundid, String page) {
        // The service call takes page before fundid, the reverse of this method's parameters.
        long userUpadateTime=System.currentTimeMillis();
        String key = "YOUR_API_SIGN_KEY";
        String string = key + userUpadateTime;
        String md5 = MD5.getMD5(string);
        return RetrofitHelper.getInstance().getFundApiService().getFundBills(LoginManager.getInstance().getUid(), page, fundid, userUpadateTime, md5).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    //获取设置分红信息
    public static Observable<ResultBean<JsonObject>> getSetDividendInfo(String fundid) {
        // Returns the dividend settings response for one fund without checking it.
        long userUpadateTime=System.currentTimeMillis();
        String key = "YOUR_API_SIGN_KEY";
        String string = key + userUpadateTime;
        String md5 = MD5.getMD5(string);
        return RetrofitHelper.getInstance().getFundApiService().getSetDividendInfo(LoginManager.getInstance().getUid(), fundid, userUpadateTime, md5).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    //赎回
    public static Observable<ResultBean<JsonElement>> redeemFund(String paypassword, String share_id, String sell_num) {
        // The response data is a JsonElement, so it can be an object, an array or a primitive, and
        // the caller has to handle each shape.
        long userUpadateTime=System.currentTimeMillis();
        String key = "YOUR_API_SIGN_KEY";
        String string = key + userUpadateTime;
        String md5 = MD5.getMD5(string);
        return RetrofitHelper.getInstance().getFundApiService().getRedeemFund(LoginManager.getInstance().getUid(), paypassword, share_id, sell_num, userUpadateTime, md5).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    //获取赎回信息
    public static Observable<ResultBean<JsonObject>> getShareInfo(String fund_id) {
        // Returns the share data for one fund unfiltered.
        long userUpadateTime=System.currentTimeMillis();
        String key = "YOUR_API_SIGN_KEY";
        String string = key + userUpadateTime;
        String md5 = MD5.getMD5(string);
        return RetrofitHelper.getInstance().getFundApiService().getShareByCode(LoginManager.getInstance().getUid(), fund_id, userUpadateTime, md5).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }


    //设置分红
    public static Observable<ResultBean> setDividend(String fund_id, String type, String paypassword) {
        // Sends the fund id, type and pay password in that order, and the response is not checked.
        long userUpadateTime =System.currentTimeMillis();
        String key = "YOUR_API_SIGN_KEY";
        String string = key + userUpadateTime;
        String md5 = MD5.getMD5(string);
        return RetrofitHelper.getInstance().getFundApiService().getBatch_set_dividend(LoginManager.getInstance().getUid(), fund_id, type, paypassword, userUpadateTime, md5).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    //定投
    public static Observable<ResultBean<FundFiexdBean>> createFundInvest(String password, String fundid, String cardid, String
            investmoney, int investdatetype, int investdate, int investinterval) {
        // The three int schedule values are passed to the service unchanged and are not validated
        // here.
        long userUpadateTime =System.currentTimeMillis();
        String key = "YOUR_API_SIGN_KEY";
        String string = key + userUpadateTime;
        String md5 = MD5.getMD5(string);
        return RetrofitHelper.getInstance().getFundApiService().getFundFiexd(LoginManager.getInstance().getUid(), password, fundid,
                cardid, investmoney, investdatetype, investdate, investinterval, userUpadateTime, md5)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Unlike createFundInvest, every schedule value is passed as a string here.
     */
    public static Observable<ResultBean> updateFundInvest(String realPassword, String cardId, String fiexd_money, String isCycle, String investdate, String investinterval, String purchase_id) {
        long userUpadateTime =System.currentTimeMillis();
        String key = "YOUR_API_SIGN_KEY";
        String string = key + userUpadateTime;
        String md5 = MD5.getMD5(string);
        return RetrofitHelper.getInstance().getFundApiService().getFundFiexdUpadte(LoginManager.getInstance().getUid(), realPassword, cardId,
                fiexd_money, isCycle, investdate, investinterval, purchase_id, userUpadateTime, md5)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    //开户
    public static Observable<JsonObject> prepareOpenAccount(String et_name, String et_identity, String cardnum, String bankid, String phone) {
        // Returns the raw JsonObject, which the caller must read for status and any follow-up
        // data.
        long userUpadateTime =System.currentTimeMillis();
        String key = "YOUR_API_SIGN_KEY";
        String string = key + userUpadateTime;
        String md5 = MD5.getMD5(string);
        return RetrofitHelper.getInstance().getFundApiService().getPrepareOpenAccount(LoginManager.getInstance().getUid(), et_name, et_identity, cardnum, bankid, phone, userUpadateTime, md5)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    //完成开户
    public static Observable<ResultBean> openAccount(String et_password, String et_verifyCode, String bankcard) {
        // The service call takes the bank card before the verify code, the reverse of this
        // method's parameters.
        long userUpadateTime =System.currentTimeMillis();
        String key = "YOUR_API_SIGN_KEY";
        String string = key + userUpadateTime;
        String md5 = MD5.getMD5(string);
        return RetrofitHelper.getInstance().getFundApiService().getFinishOpenAccount(LoginManager.getInstance().getUid(), et_password, bankcard, et_verifyCode, userUpadateTime, md5)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /*新风险测评更新*/
    public void setRisk_grade_and_desc(JSONObject json) {
        // A missing or mistyped key throws JSONException, which is swallowed. For example,
        // {"risk_grade":3} sets risk_grade to 3 but leaves the description and is_test_new
        // unchanged. The database update below runs in every case, with the whole json keyed by
        // id.
        try {
            risk_grade = json.getInt("risk_grade");
            risk_grade_desc = json.getString("risk_grade_desc");
            is_test_new = 1;
        } catch (JSONException e) {
        }
        DBManager.getInstance().updateFundUserInfo(json, id);
    }

    /**
     * Reflects the last of initInstance, updateUserInfo or setRisk_grade_and_desc to assign it.
     */
    public int getRisk_grade() {
        return risk_grade;
    }

    public String getRisk_grade_desc() {
        return risk_grade_desc;
    }

    /**
     * Holds the account id as text, as set by initInstance or updateUserInfo.
     */
    public String getId() {
        return id;
    }


    /**
     * Changes only the cache and writes nothing to the database. updateFundList calls it from its
     * IO-thread stage.
     */
    public void updateMoney(double total_amount, double accumulated_profit, double latest_profit, double underwayAmount, double marketValue) {
        this.total_amount = total_amount;
        this.accumulated_profit = accumulated_profit;
        this.latest_profit = latest_profit;
        mUnderwayAmount = underwayAmount;
        mMarketValue = marketValue;
    }

    /**
     * The figure last loaded by initInstance or passed to updateMoney.
     */
    public double getTotal_amount() {
        return total_amount;
    }

    public double getAccumulated_profit() {
        return accumulated_profit;
    }

    public double getLatest_profit() {
        return latest_profit;
    }

    /**
     * Set from the database or the server record, and not parsed.
     */
    public String getAccount_name() {
        return account_name;
    }

    /**
     * The card id last reported for the account, or 0 until one is loaded.
     */
    public int getLastusecardid() {
        return lastusecardid;
    }

    /**
     * Like mUnderwayAmount, this is replaced only by initInstance and updateMoney.
     */
    public double getmMarketValue() {
        return mMarketValue;
    }

    public double getmUnderwayAmount() {
        return mUnderwayAmount;
    }

    /**
     * Returns 0 until updateUserInfo or setRisk_grade_and_desc assigns it.
     */
    public int getIs_test_new() {
        return is_test_new;
    }
}
