/*
 * Declares the Retrofit endpoints that push local investment records to the server and pull
 * updated records back. All of them are form-encoded POSTs under Rsync/ with a single field named
 * data. Accounts, invest logs, funds, money funds, stocks, ptops, banks and oplogs each have a
 * sync method, whose reply is parsed as SyncResponseData, and a getUpdate…List method, whose reply
 * carries that record kind's own data type. Exception logs have only the sync side. Every call
 * returns a cold RxJava Observable, so no request is sent until it is subscribed.
 */
package com.obdaren.app.api;

import com.obdaren.app.bean.syncbean.ResponseAccountsData;
import com.obdaren.app.bean.syncbean.ResponseBankData;
import com.obdaren.app.bean.syncbean.ResponseBean;
import com.obdaren.app.bean.syncbean.ResponseFundsData;
import com.obdaren.app.bean.syncbean.ResponseInvestLogData;
import com.obdaren.app.bean.syncbean.ResponseMoneyFundData;
import com.obdaren.app.bean.syncbean.ResponseOpLogData;
import com.obdaren.app.bean.syncbean.ResponseP2pData;
import com.obdaren.app.bean.syncbean.ResponseStockData;
import com.obdaren.app.bean.syncbean.SyncResponseData;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import rx.Observable;

/**
 * The format of the data string is decided by callers. Retrofit percent-encodes it into the form
 * body as given, and leaves the field out entirely when the argument is null.
 */
public interface AccountApi {

    @FormUrlEncoded
    @POST("Rsync/syncAccounts")
    Observable<ResponseBean<SyncResponseData>> syncAccounts(@Field("data") String data);

    @FormUrlEncoded
    @POST("Rsync/getUpdateAccountList")
    Observable<ResponseBean<ResponseAccountsData>> getUpdateAccountList(@Field("data") String data);

    @FormUrlEncoded
    @POST("Rsync/syncExceptionLogs")
    Observable<ResponseBean<SyncResponseData>> syncExceptionLogs(@Field("data") String data);

    @FormUrlEncoded
    @POST("Rsync/syncInvestLogs")
    Observable<ResponseBean<SyncResponseData>> syncInvestLogs(@Field("data") String data);

    @FormUrlEncoded
    @POST("Rsync/getUpdateInvestLogList")
    Observable<ResponseBean<ResponseInvestLogData>> getUpdateInvestLogList(@Field("data") String data);

    @FormUrlEncoded
    @POST("Rsync/syncInvestFunds")
    Observable<ResponseBean<SyncResponseData>> syncInvestFunds(@Field("data") String data);

    @FormUrlEncoded
    @POST("Rsync/getUpdateInvestFundList")
    Observable<ResponseBean<ResponseFundsData>> getUpdateInvestFundList(@Field("data") String data);

    @FormUrlEncoded
    @POST("Rsync/syncInvestMoneyFunds")
    Observable<ResponseBean<SyncResponseData>> syncInvestMoneyFunds(@Field("data") String data);

    @FormUrlEncoded
    @POST("Rsync/getUpdateInvestMoneyFundList")
    Observable<ResponseBean<ResponseMoneyFundData>> getUpdateInvestMoneyFundList(@Field("data") String data);

    @FormUrlEncoded
    @POST("Rsync/syncInvestStocks")
    Observable<ResponseBean<SyncResponseData>> syncInvestStocks(@Field("data") String data);

    @FormUrlEncoded
    @POST("Rsync/getUpdateInvestStockList")
    Observable<ResponseBean<ResponseStockData>> getUpdateInvestStockList(@Field("data") String data);

    @FormUrlEncoded
    @POST("Rsync/syncInvestPtops")
    Observable<ResponseBean<SyncResponseData>> syncInvestPtops(@Field("data") String data);

    @FormUrlEncoded
    @POST("Rsync/getUpdateInvestPtopList")
    Observable<ResponseBean<ResponseP2pData>> getUpdateInvestPtopList(@Field("data") String data);

    @FormUrlEncoded
    @POST("Rsync/syncInvestBanks")
    Observable<ResponseBean<SyncResponseData>> syncInvestBanks(@Field("data") String data);

    @FormUrlEncoded
    @POST("Rsync/getUpdateInvestBankList")
    Observable<ResponseBean<ResponseBankData>> getUpdateInvestBankList(@Field("data") String data);

    /**
     * The Java name differs from the path: requests go to Rsync/syncInvestOplogs, so the method
     * can be renamed but the annotation string must stay as it is.
     */
    @FormUrlEncoded
    @POST("Rsync/syncInvestOplogs")
    Observable<ResponseBean<SyncResponseData>> syncOpLogs(@Field("data") String data);

    /**
     * As with syncOpLogs, the server sees only the path Rsync/getUpdateInvestOplogList, not the
     * method name.
     */
    @FormUrlEncoded
    @POST("Rsync/getUpdateInvestOplogList")
    Observable<ResponseBean<ResponseOpLogData>> getUpdateOpLogList(@Field("data") String data);
}
