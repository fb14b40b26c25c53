/*
 * Declares the Retrofit endpoints for the fund trading account: verification codes, account
 * opening, bank card binding and unbinding, pay-password changes, redemptions, fixed-investment
 * plans, dividend settings, bills, fund lists, net values and error orders. The paths have no
 * leading slash, so Retrofit appends them to the base URL's path, which must end in a slash. Every
 * POST is form-encoded and ends with a caller-supplied timestamp and signature field. The two
 * GETs, getFundBanner and getFundShow, take no arguments. Each method returns a cold RxJava
 * Observable, so nothing is sent until subscription.
 */
package com.obdaren.app.api;

import cn.belbelor.browser_chat.bean.FundBannerBean;

import com.obdaren.app.bean.ResultBean;
import com.obdaren.app.bean.fund.BankcardBean;
import com.obdaren.app.bean.fund.FundFiexdBean;
import com.obdaren.app.bean.fund.FundListDataBean;
import com.obdaren.app.bean.fund.FundNavBean;
import com.obdaren.app.bean.fund.UserInfoDataBean;
import com.obdaren.app.database.bean.OrderErrorBean;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.List;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;

import rx.Observable;

public interface FundApi {

    /**
     * 发送验证码
     *
     * @param uid    用户id
     * @param Phone  手机号码
     * @return
     */
    @POST("send_verify_code")
    @FormUrlEncoded
    Observable<ResultBean> getSendVerifyCode(@Field("uid") String uid,
                                             @Field("Phone") String Phone,
                                             @Field("timestamp") Long timestamp,
                                             @Field("signature") String signature);
    /**
     * 基金 用户基金定投信息
     *
     * @param uid    用户id
     * @param purchase_id
     * @return
     */
    @POST("get_fund_invest_plan_info")
    @FormUrlEncoded
    Observable<ResultBean<JsonObject>> getFundFixedInfo(@Field("uid") String uid,
                                                        @Field("purchase_id") String purchase_id,
                                                        @Field("timestamp") Long timestamp,
                                                        @Field("signature") String signature);

    /**
     * 完成开通
     *
     * @param uid    用户id
     * @param paypassword  密码
     * @param bankcardid
     * @param verifycode  验证码
     * @return
     */
    @POST("post_pay_confirm")
    @FormUrlEncoded
    Observable<ResultBean> getFinishOpenAccount(@Field("uid") String uid,
                                                @Field("paypassword") String paypassword,
                                                @Field("bankcardid") String bankcardid,
                                                @Field("verifycode") String verifycode,
                                                @Field("timestamp") Long timestamp,
                                                @Field("signature") String signature);

    /**
     * 预备 开通
     *
     * @param uid    用户id
     * @param bankcard  银行卡号
     * @param bankname  银行名称
     * @param phone  手机号码
     * @return
     */
    @POST("post_pay_prepare")
    @FormUrlEncoded
    Observable<JsonObject> getPrepareOpenAccount(@Field("uid") String uid,
                                                 @Field("name") String name,
                                                @Field("identity") String identity,
                                                @Field("bankcard") String bankcard,
                                                @Field("bankname") String bankname,
                                                @Field("phone") String phone,
                                                @Field("timestamp") Long timestamp,
                                                 @Field("signature") String signature);

    /**
     * 预备 绑定银行卡
     *
     * @param uid    用户id
     * @param bankcard  银行卡号
     * @param bankname  开户银行名称
     * @param phone  手机号
     * @return
     */
    @POST("post_pay_bind_prepare")
    @FormUrlEncoded
    Observable<JsonObject> getPrepareBindCard(@Field("uid") String uid,
                                                @Field("bankcard") String bankcard,
                                                @Field("bankname") String bankname,
                                                @Field("phone") String phone,
                                              @Field("timestamp") Long timestamp,
                                              @Field("signature") String signature);

    /**
     * 撤销基金订单
     *
     * @param uid    用户id
     * @param password  密码
     * @param orderid  订单号
     * @return
     */
    @POST("cancel_Fund_order")
    @FormUrlEncoded
    Observable<ResultBean> getCancelFundOrder(@Field("uid") String uid,
                                              @Field("pay_password") String password,
                                              @Field("order_id") String orderid,
                                              @Field("timestamp") Long timestamp,
                                              @Field("signature") String signature);

    /**
     * 修改支付密码
     *
     * @param uid    用户id
     * @param paypassword  密码
     * @param new_pay_password  新密码
     * @return
     */
    @POST("eidt_password")
    @FormUrlEncoded
    Observable<ResultBean> EidtPassword(@Field("uid") String uid,
                                        @Field("paypassword") String paypassword,
                                        @Field("new_pay_password") String new_pay_password,
                                        @Field("timestamp") Long timestamp,
                                        @Field("signature") String signature);

    /**
     * 重置用户支付密码
     *
     * @param uid    用户id
     * @param new_pay_password  新密码
     * @param Phone  手机
     * @param verifycode
     * @return
     */
    @POST("retrieve_password")
    @FormUrlEncoded
    Observable<ResultBean> getRetrievePassword(@Field("uid") String uid,
                                               @Field("verification") String verifycode,
                                               @Field("new_pay_password") String new_pay_password,
                                               @Field("Phone") String Phone,
                                               @Field("timestamp") Long timestamp,
                                               @Field("signature") String signature
    );


    /**
     * 基金银行卡解绑
     *
     * @param uid    用户id
     * @param password 交易密码
     * @param bankcardid 子账号
     *
     * @return
     */
    @POST("post_pay_del")
    @FormUrlEncoded
    Observable<ResultBean<String>> getBindCardDel(@Field("uid") String uid,
                                                  @Field("password") String password,
                                                  @Field("bank_card_no") String bankcardid,
                                                  @Field("timestamp") Long timestamp,
                                                  @Field("signature") String signature
    );

    /**
     * 基金 赎回
     *
     * @param uid    用户id
     * @param pay_password 交易密码
     * @param share_id 交易份额对应的代码
     * @param trade_share 交易份额
     * @return
     */
    @POST("redeem_fund")
    @FormUrlEncoded
    Observable<ResultBean<JsonElement>> getRedeemFund(@Field("uid") String uid,
                                                      @Field("pay_password") String pay_password,
                                                      @Field("share_id") String share_id,
                                                      @Field("trade_share") String trade_share,
                                                      @Field("timestamp") Long timestamp,
                                                      @Field("signature") String signature
    );

    /**
     * 基金 定投修改
     *
     * @param uid    用户id
     * @param pay_password 交易密码
     * @return
     */
    @POST("post_fund_update")
    @FormUrlEncoded
    Observable<ResultBean> getFundFiexdUpadte(@Field("uid") String uid,
                                              @Field("paypassword") String pay_password,
                                              @Field("cardid") String cardid,
                                              @Field("investmoney") String investmoney,
                                              @Field("investdatetype") String investdatetype,
                                              @Field("investdate") String investdate,
                                              @Field("investinterval") String investinterval,
                                              @Field("purchase_id") String purchase_id,
                                              @Field("timestamp") Long timestamp,
                                              @Field("signature") String signature
    );

    /**
     * 基金 定投暂停
     *
     * @param uid    用户id
     * @param pay_password 交易密码
     * @return
     */
    @POST("post_fund_pause")
    @FormUrlEncoded
    Observable<ResultBean> getFundFiexdPause(@Field("uid") String uid,
                                             @Field("paypassword") String pay_password,
                                             @Field("purchase_id") String purchase_id,
                                             @Field("timestamp") Long timestamp,
                                             @Field("signature") String signature
    );

    /**
     * 基金 定投恢复
     *
     * @param uid    用户id
     * @param pay_password 交易密码
     * @return
     */
    @POST("post_fund_recover")
    @FormUrlEncoded
    Observable<ResultBean> getFundFiexdRecover(@Field("uid") String uid,
                                               @Field("paypassword") String pay_password,
                                               @Field("purchase_id") String purchase_id,
                                               @Field("timestamp") Long timestamp,
                                               @Field("signature") String signature
    );

    /**
     * 基金 定投停止
     *
     * @param uid    用户id
     * @param pay_password 交易密码
     * @return
     */
    @POST("post_fund_stop")
    @FormUrlEncoded
    Observable<ResultBean> getFundFiexdStop(@Field("uid") String uid,
                                            @Field("paypassword") String pay_password,
                                            @Field("purchase_id") String purchase_id,
                                            @Field("timestamp") Long timestamp,
                                            @Field("signature") String signature
    );


    /**
     * 基金 交易记录
     *
     * @param uid    用户id
     * @param p
     * @return
     */
    @POST("get_fund_bills")
    @FormUrlEncoded
    Observable<ResultBean<JsonObject>> getFundBills(@Field("uid") String uid,
                                                    @Field("p") String p,
                                                    @Field("fund_id") String fund_id,
                                                    @Field("timestamp") Long timestamp,
                                                    @Field("signature") String signature
    );

    /**
     * 批量设置分红
     *
     * @param uid    用户id
     * @param fund_id 基金id 多个以,(逗号)隔开
     * @return
     */
    @POST("batch_set_dividend")
    @FormUrlEncoded
    Observable<ResultBean> getBatch_set_dividend(@Field("uid") String uid,
                                                       @Field("fund_id") String fund_id,
                                                       @Field("dividend_method") String dividend_method,
                                                       @Field("pay_password") String pay_password,
                                                       @Field("timestamp") Long timestamp,
                                                       @Field("signature") String signature
    );

    /**
     * 获取基金的分红设定
     *
     * @param uid    用户id
     * @param fund_id 基金id 多个以,(逗号)隔开
     * @return
     */
    @POST("get_set_dividend_info")
    @FormUrlEncoded
    Observable<ResultBean<JsonObject>> getSetDividendInfo(@Field("uid") String uid,
                                                          @Field("fund_id") String fund_id,
                                                          @Field("timestamp") Long timestamp,
                                                          @Field("signature") String signature
    );

    /**
     * 根据基金代码获取份额详细
     *
     * @param uid    用户id
     * @param fund_id 基金id
     * @return
     */
    @POST("get_fund_share_by_code")
    @FormUrlEncoded
    Observable<ResultBean<JsonObject>> getShareByCode(@Field("uid") String uid,
                                                      @Field("fund_id") String fund_id,
                                                      @Field("timestamp") Long timestamp,
                                                      @Field("signature") String signature
    );

    /**
     * 用户基金银行卡列表
     *
     * @param uid    用户id
     * @return
     */
    @POST("get_bank_pay_list")
    @FormUrlEncoded
    Observable<ResultBean<List<BankcardBean>>> getbanklist(@Field("uid") int uid,
                                                           @Field("timestamp") Long timestamp,
                                                           @Field("signature") String signature);

    /**
     * 用户基金列表
     *
     * @param uid    用户id
     * @return
     */
    @POST("get_fund_list")
    @FormUrlEncoded
    Observable<ResultBean<FundListDataBean>> getFundList(@Field("uid") int uid,
                                                         @Field("fundid") String fundid,
                                                         @Field("timestamp") Long timestamp,
                                                         @Field("signature") String signature);

    /**
     * 基金净值获取
     *
     * @param com_id
     * @param uid    用户id
     * @return
     */
    @POST("get_nav_info")
    @FormUrlEncoded
    Observable<ResultBean<FundNavBean>> getFundNav(
            @Field("com_id") String com_id,
            @Field("data") String data,
            @Field("uid") String uid,
            @Field("timestamp") Long timestamp,
            @Field("signature") String signature);

    /**
     * 获取基金基金首页
     *
     * @return
     */
    @GET("funbBanner")
    Observable<ResultBean<FundBannerBean>> getFundBanner();

    /**
     * 获取我的基金展示页
     *
     * @return
     */
    @GET("myFundShow")
    Observable<ResultBean<JsonObject>> getFundShow();


    /**
     * 获取用户基金信息
     *
     * @return
     */
    @POST("get_user_info")
    @FormUrlEncoded
    Observable<ResultBean<UserInfoDataBean>> getFundUserInfo(@Field("uid") int uid,
                                                             @Field("timestamp") Long timestamp,
                                                             @Field("signature") String signature);

    /**
     * 获取定投申购
     *
     * @return
     */
    @POST("post_fund_found")
    @FormUrlEncoded
    Observable<ResultBean<FundFiexdBean>> getFundFiexd(@Field("uid") String uid,
                                                       @Field("paypassword") String paypassword,
                                                       @Field("fundid") String fundid,
                                                       @Field("cardid") String cardid,
                                                       @Field("investmoney") String investmoney,
                                                       @Field("investdatetype") int investdatetype,
                                                       @Field("investdate") int investdate,
                                                       @Field("investinterval") int investinterval,
                                                       @Field("timestamp") Long timestamp,
                                                       @Field("signature") String signature);

    /*********************基金不达标样式接口*/
    /**
     * 获取定投申购不达标样式1
     *
     * @return
     */
    @POST("post_fund_no_conform")
    @FormUrlEncoded
    Observable<JsonObject> postFundNoConform(@Field("uid") String uid,
                                             @Field("timestamp") Long timestamp,
                                             @Field("signature") String signature);

    /**
     * 获取定投申购不达标样式2
     *
     * @return
     */
    @POST("post_fund_no_conform_pause")
    @FormUrlEncoded
    Observable<JsonObject> postFundNoConformPause(@Field("uid") String uid,
                                                  @Field("timestamp") Long timestamp,
                                                  @Field("signature") String signature);

    /**
     * 获取基金交易错误列表
     *
     * @return
     */
    @POST("order_error_list")
    @FormUrlEncoded
    Observable<ResultBean<List<OrderErrorBean>>> getOrderErrorList(@Field("uid") String uid,
                                                                   @Field("timestamp") Long timestamp,
                                                                   @Field("signature") String signature);
}
