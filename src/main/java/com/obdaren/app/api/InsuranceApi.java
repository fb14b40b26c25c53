package com.obdaren.app.api;

import com.obdaren.app.bean.ResultBean;
import com.obdaren.app.bean.insurance.InsuranceListDataBean;
import com.obdaren.app.bean.insurance.home.IndexDataBean;
import com.google.gson.JsonObject;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;

import rx.Observable;

/**
*@Description: 保险模块Api
*/

public interface InsuranceApi {
    /** 保险模块首页信息*/
    @FormUrlEncoded
    @POST("AppApi/index")
    Observable<ResultBean<IndexDataBean>> getInsuranceHomeInfo(@Field("timestamp") Long timestamp
            , @Field("signature") String signature);

    /*获取保险列表*/
    @FormUrlEncoded
    @POST("AppApi/screen_list")
    Observable<ResultBean<InsuranceListDataBean>> getInsuranceList(@Field("timestamp") Long timestamp, @Field("signature") String signature);

    /*同步保险类型*/
    @GET("AppApi/post_insurance_list/forum/3")
    Observable<JsonObject> syncInsuranceType();
}
