/*
 * Retrofit interface for the planner endpoints. Each method is a form-encoded POST: its Field
 * arguments are sent as form parameters, and the response body is converted to the bean type of
 * the returned RxJava Observable. The request runs when that Observable is subscribed, and the
 * result or error reaches the subscriber. Every method sends a timestamp and a signature field.
 */
package com.obdaren.app.api;

import com.obdaren.app.bean.planner.PlannerBean;
import com.obdaren.app.bean.planner.PlannerDetailBean;
import com.obdaren.app.bean.planner.PlannerFastQuestionBean;
import com.obdaren.app.bean.planner.PlannerNumberBean;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import rx.Observable;

public interface PlannerApi {
    @FormUrlEncoded
    @POST("Exh/AppApi/get_user_count")
    Observable<PlannerNumberBean> planner_totalCount(@Field("timestamp") Long timestamp, @Field("signature") String signature);

    @FormUrlEncoded
    @POST("Exh/AppApi/get_user_token")
    Observable<PlannerBean> planner_getUserToken(@Field("uid") String uid, @Field("name") String name, @Field("pic") String pic, @Field("timestamp") Long timestamp, @Field("signature") String signature);

    @FormUrlEncoded
    @POST("Exh/AppApi/get_fast_question")
    Observable<PlannerFastQuestionBean> planner_fastQuestion(@Field("timestamp") Long timestamp, @Field("signature") String signature);

    /**
     * first and puflag are primitive ints, so they always appear in the form. Retrofit omits a
     * Field whose value is null, which can happen to the Long timestamp or the String fields.
     */
    @FormUrlEncoded
    @POST("Exh/AppApi/planner_online_status")
    Observable<PlannerBean> planner_online_status(@Field("uid") String uid, @Field("plannerid") String plannerid, @Field("first") int first, @Field("puflag") int puflag, @Field("timestamp") Long timestamp, @Field("signature") String signature);

    @FormUrlEncoded
    @POST("Exh/AppApi/user_evaluate")
    Observable<PlannerBean> planner_userEvaluate(@Field("uid") String uid, @Field("aid") String aid, @Field("status") int status, @Field("timestamp") Long timestamp, @Field("signature") String signature);

    @FormUrlEncoded
    @POST("Exh/AppApi/planner_userinfo")
    Observable<PlannerDetailBean> planner_detail(@Field("aid") String aid, @Field("timestamp") Long timestamp, @Field("signature") String signature);
}
