/*
 * Posts error log entries as one form field, log, whose JSONArray value Retrofit sends as its
 * toString text.
 */
package com.obdaren.app.api;

import com.obdaren.app.bean.ResultBean;

import org.json.JSONArray;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import rx.Observable;

public interface ErrorLogApi {
    @FormUrlEncoded
    @POST("HOST/port/appconfig/errlog")
    Observable<ResultBean> postErrorLog(@Field("log") JSONArray log);
}
