package com.obdaren.app.api;

import com.obdaren.app.bean.planner.PlannerBean;
import com.obdaren.app.bean.planner.PlannerDetailBean;
import com.obdaren.app.bean.planner.PlannerFastQuestionBean;
import com.obdaren.app.bean.planner.PlannerNumberBean;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import rx.Observable;

/**
 * Retrofit endpoints, all form-encoded POSTs on paths relative to the base URL. Every call sends
 * timestamp and signature. Nothing runs until the returned Observable is subscribed.
 */
public interface PlannerApi {
    @FormUrlEncoded
    @POST("Exh/AppApi/get_user_count")
    Observable<PlannerNumberBean> planner_totalCount(@Field("timestamp") Long l, @Field("signature") String str);

    @FormUrlEncoded
    @POST("Exh/AppApi/get_user_token")
    Observable<PlannerBean> planner_getUserToken(@Field("uid") String str, @Field("name") String str2, @Field("pic") String str3, @Field("timestamp") Long l, @Field("signature") String str4);

    @FormUrlEncoded
    @POST("Exh/AppApi/get_fast_question")
    Observable<PlannerFastQuestionBean> planner_fastQuestion(@Field("timestamp") Long l, @Field("signature") String str);

    @FormUrlEncoded
    @POST("Exh/AppApi/planner_online_status")
    Observable<PlannerBean> planner_online_status(@Field("uid") String str, @Field("plannerid") String str2, @Field("first") int i, @Field("puflag") int i2, @Field("timestamp") Long l, @Field("signature") String str3);

    @FormUrlEncoded
    @POST("Exh/AppApi/user_evaluate")
    Observable<PlannerBean> planner_userEvaluate(@Field("uid") String str, @Field("aid") String str2, @Field("status") int i, @Field("timestamp") Long l, @Field("signature") String str3);

    @FormUrlEncoded
    @POST("Exh/AppApi/planner_userinfo")
    Observable<PlannerDetailBean> planner_detail(@Field("aid") String str, @Field("timestamp") Long l, @Field("signature") String str2);
}
