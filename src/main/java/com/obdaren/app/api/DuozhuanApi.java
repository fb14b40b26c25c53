/*
 * Declares the Retrofit endpoints for home page, fund and platform data, for the cloud sync of
 * local records, and for the login, registration and verification-code flows. downloadStartImage
 * fills its whole relative path from the url argument without percent-encoding, so slashes in it
 * stay path separators. It returns a Call whose raw ResponseBody skips the converter and must be
 * closed after reading. Every other method returns a cold RxJava Observable that sends its request
 * only when subscribed. Replies are parsed into wrappers such as ResultBean or Package, straight
 * into a bean, or left as a Gson JsonObject for the caller to read.
 */
package com.obdaren.app.api;

import cn.belbelor.browser_chat.bean.FundTipsBean;
import cn.belbelor.browser_chat.home.data.bean.BannerBean;
import cn.belbelor.browser_chat.home.data.bean.MyInviteBean;
import cn.belbelor.browser_chat.homeitem.data.bean.HomeItemDataBean;

import com.obdaren.app.bean.Fund;
import com.obdaren.app.bean.Package;
import com.obdaren.app.bean.PlatformInfo;
import com.obdaren.app.bean.ResultBean;
import com.obdaren.app.bean.SyncFollowedInfo;
import com.obdaren.app.bean.SyncOffToOn;
import com.obdaren.app.bean.SyncOnToOff;
import com.obdaren.app.bean.SyncOnToOffOther;
import com.obdaren.app.bean.SyncOtherComInfo;
import com.obdaren.app.bean.SyncUserInfo;
import com.obdaren.app.bean.demon.DemonFundBean;
import com.obdaren.app.bean.demon.selectfund.SelectedFundBean;
import com.obdaren.app.bean.demon.selectp2p.SelectedP2PBean;
import com.obdaren.app.bean.investlog.InvestLog;
import com.obdaren.app.bean.investlog.LocalToOnlineBean;
import com.obdaren.app.database.bean.InvestOplog;
import com.obdaren.app.database.bean.InvestrecordLog;
import com.google.gson.JsonObject;

import java.util.List;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;

import rx.Observable;

/**
 * Some method pairs send identical requests: syncOpenAccountStatusOn2Off and
 * syncOpenAccountStatusOff2On both post syn_user_info to ChargeNew/syn_user_info, so the direction
 * lives only in the payload. Other pairs share a path but differ by field name, such as syn_down
 * versus syn_up on ChargeNew/syn_record_log and synon2off versus synoff2on on
 * ChargeNew/syn_other_invest. In those pairs, which field is present is all that tells the two
 * requests apart. In submitQuestion, the title, cate_id and alias arguments go out as
 * request[0][method], request[0][id] and request[0][cont], with the brackets percent-encoded.
 */
public interface DuozhuanApi {

    /**
     * 下载开屏图片
     * @param url
     */
    @GET("{imageurl}")
    Call<ResponseBody> downloadStartImage(@Path(value = "imageurl", encoded = true) String url);

    @POST("Api/Index/column")
    @FormUrlEncoded
    @Deprecated
    Observable<ResultBean<List<HomeItemDataBean>>> getHomeData(@Field("type") int type,
                                                               @Field("hot") int isHot,
                                                               @Field("attention") int isAttention,
                                                               @Field("page") int page,
                                                               @Field("timenodes") String dateType,
                                                               @Field("sign") String sign);

    /**
     * 请求开屏INFO
     */
    @POST("Port/Appconfig/loadpic")
    Observable<JsonObject> requestStartImage();

    /**
     * 首页—广告
     */
    @POST("Api/Index/banner_list")
    Observable<ResultBean<List<BannerBean>>> getBannerList();

    /**
     * 首页—点我传获取
     */
    @GET("Api/Index/chest_type")
    Observable<ResultBean<MyInviteBean>> getMyInviteData();

    /**
     * 获取基金模块首页数据
     */
    @GET("Port/Fund/fund_list")
    Observable<ResultBean<SelectedP2PBean>> syncP2PList();

    /**
     * 获取基金精选数据
     */
    @GET("Fundapi/demon_fund_list_api")
    Observable<SelectedFundBean> syncFundList();

    /**
     * Unlike the ResultBean endpoints, the whole reply body is mapped straight onto DemonFundBean.
     * syncFundList and getFundTips work the same way with their own bean types, so there is no
     * wrapper to unpack before use.
     */
    @GET("Fundapi/index_api")
    Observable<DemonFundBean> syncFundIndex();

    /**
     * 精选-基金 首页获取基金列表的各大类名称
     */
    @GET("Home/Forum/get_category_list")
    Observable<JsonObject> syncFundClassify();


    /**
     * 获取基金提示完整信息
     */
    @GET("Public/fund_notice.json")
    Observable<FundTipsBean> getFundTips();

    /**
     * 账中宝—获取基金信息
     */
    @POST("Port/Fundapi/syn_fund_info")
    @FormUrlEncoded
    Observable<Package<String, Fund>> syncFundInfo(@Field("request_data") String request_data);

    /**
     * 账中宝——获取单一基金信息
     * @param cid
     * @param dateTime
     */
    @POST("Charge/get_single_fund")
    @FormUrlEncoded
    Observable<JsonObject> syncFundUnit(@Field("cid") String cid, @Field("date_time") String dateTime);

    /**
     * arg= userid updatetime =月份
     */
    @POST("ChargeNew/get_com_list")
    @FormUrlEncoded
    Observable<Package<PlatformInfo, Integer>> syncPlatformList(@Field("userid") String userId,
                                                                @Field("maxcid") String maxcid,
                                                                @Field("updatetime") String updateTime);

    /**
     * 账中宝—日志封装上传
     */
    @POST("Home/Article/article_save")
    @FormUrlEncoded
    Observable<JsonObject> syncPostMessage(@Field("request") String request);

    /**
    * 账中宝—获取其他平台信息、、云同步
    */
    @POST("ChargeNew/syn_other_com_info")
    @FormUrlEncoded
    Observable<Package<SyncOtherComInfo, Integer>> syncComInfo(@Field("cominfo")String comcode);

    /**
     * 账中宝-用户数据同步、、云端到本地
     */
    @POST("ChargeNew/syn_user_info")
    @FormUrlEncoded
    Observable<Package<SyncUserInfo, Integer>> syncOpenAccountStatusOn2Off(@Field("syn_user_info") String synUserInfo);

    /**
     * 账中宝-用户数据同步、、本地到云端
     */
    @POST("ChargeNew/syn_user_info")
    @FormUrlEncoded
    Observable<Package<SyncUserInfo, Integer>> syncOpenAccountStatusOff2On(@Field("syn_user_info") String synUserInfo);


    /**
     * 账中宝-下载日志
     */
    @POST("ChargeNew/syn_record_log")
    @FormUrlEncoded
    Observable<Package<InvestLog<LocalToOnlineBean<InvestrecordLog>>, Integer>> syncOnlie2LocalInvestLog(@Field("syn_down") String synDown);

    /**
     * 账中宝-上传日志
     */
    @POST("ChargeNew/syn_record_log")
    @FormUrlEncoded
    Observable<Package<InvestLog<LocalToOnlineBean>, Integer>> syncLocal2OnlineInvestLog(@Field("syn_up") String synUp);

    /**
     * 账中宝-其他投资上传
     */
    @POST("ChargeNew/syn_other_invest")
    @FormUrlEncoded
    Observable<Package<SyncOnToOffOther, Integer> > syncLocal2OnlineOther(@Field("synoff2on") String synoff2onJson);

    /**
     * 账中宝-其他投资下载
     */
    @POST("ChargeNew/syn_other_invest")
    @FormUrlEncoded
    Observable<Package<SyncOnToOffOther,Integer>> syncOnline2LocalOther(@Field("synon2off")String synonoffJson);


    /**
     * 账中宝-同步线上数据到本地
     */
    @POST("Port/ChargeNew/syn_online_to_local")
    @FormUrlEncoded
    Observable<Package<SyncOnToOff, Integer>> syncOnline2Local(@Field("synon2off") String data);

    /**
     * 账中宝-关注数据上传
     */
    @POST("Userrelated/syn_followed_info")
    @FormUrlEncoded
    Observable<Package<SyncFollowedInfo, Integer>> syncFollowedInfo(@Field("off2on")String off2onJson);

    /***
     * 账中宝-本地数据同步到线上
     */
    @POST("ChargeNew/new_syn_local_to_online_all")
    @FormUrlEncoded
    Observable<Package<SyncOffToOn, Integer>> syncLocal2Online(@Field("synoff2on") String jsonString);
    /**
    * 账中宝-操作流水上传
    */
    @POST("ChargeNew/syn_local_to_online_oplog")
    @FormUrlEncoded
    Observable<Package<InvestLog<LocalToOnlineBean<InvestOplog>>, Integer>> syncLocal2OnlineOplog(@Field("synoff2on") String synbOff2On);

    /**
     * 账中宝-操作流水下载
    */
    @POST("ChargeNew/syn_online_to_local_oplog")
    @FormUrlEncoded
    Observable<Package<InvestLog<LocalToOnlineBean<InvestOplog>>, Integer>> syncOnline2LocalOplog(@Field("synon2off") String synonoffJson);

    // =============================帐中宝离线数据===============================================

    /**
     * 获取基金定投状态
     */
    @POST("Port/Fundapi/get_fund_invest_status")
    @FormUrlEncoded
    Observable<JsonObject> syncFundAutoAccountStatus(@Field("request_data") String jsonStr);

    // ===================================登录相关===============================================

    /**
     * 登录
     *
     * @param phoneNum
     * @param passWord
     * @param isEmail
     * @return
     */
    @POST("Userrelated/syn_login")
    @FormUrlEncoded
    Observable<JsonObject> doLogin(@Field("username") String phoneNum, @Field("password") String passWord, @Field("type") String isEmail);

    /**
     * 第三方登录绑定老账号
     *
     * @param type
     * @param openid
     * @param username
     * @param pswEt
     * @return
     */
    @POST("Userrelated/syn_bind_unite_login")
    @FormUrlEncoded
    Observable<JsonObject> doNewBoundOldAccound(@Field("type") String type, @Field("openid") String openid, @Field("username") String username, @Field("password") String pswEt);

    /**
     * 第三方登录绑定新账号
     *
     * @param type
     * @param openid
     * @param username
     * @param pswEt
     * @param headimage
     * @return
     */
    @POST("Userrelated/syn_add_unite_login")
    @FormUrlEncoded
    Observable<JsonObject> doNewBoundNewAccound(@Field("type") String type, @Field("openid") String openid, @Field("username") String username, @Field("password") String pswEt, @Field("pic") String headimage);

    /**
     * 更换绑定账号
     *
     * @param uid
     * @param username
     * @param pswEt
     * @return
     */
    @POST("Userrelated/syn_change_unite_login")
    @FormUrlEncoded
    Observable<JsonObject> doBoundAccount(@Field("uid") String uid, @Field("username") String username, @Field("password") String pswEt);


    /**
     * 第三方登录
     *
     * @param type
     * @param openid
     * @return
     */
    @POST("Userrelated/syn_unite_login")
    @FormUrlEncoded
    Observable<JsonObject> doUnionLogin(@Field("type") String type, @Field("openid") String openid);

    /**
     * 获取手机验证码
     *
     * @param phoneNum
     * @return
     */
    @POST("Userrelated/syn_phone_verifycode")
    @FormUrlEncoded
    Observable<JsonObject> getCaptchaPhoneNum(@Field("phone") String phoneNum);

    /**
     * 验证码校验
     *
     * @param phoneNum
     * @param securityCode
     * @return
     */
    @POST("Userrelated/syn_verify_verifycode")
    @FormUrlEncoded
    Observable<JsonObject> checkCaptcha(@Field("phone") String phoneNum, @Field("verifycode") String securityCode);

    /**
     * 验证用户名是否被注册
     *
     * @param userName
     * @return
     */
    @POST("Userrelated/syn_verify_username")
    @FormUrlEncoded
    Observable<JsonObject> checkUserName(@Field("username") String userName);

    /**
     * 注册
     *
     * @param username
     * @param pswEt
     * @param investCode
     * @param email
     * @param phone
     * @return
     */
    @POST("Userrelated/syn_register")
    @FormUrlEncoded
    Observable<JsonObject> doUserRegist(@Field("username") String username, @Field("password") String pswEt,
                                        @Field("investcode") String investCode, @Field("email") String email, @Field("phone") String phone);

    /**
     * 找回密码
     *
     * @param phoneNum
     * @return
     */
    @POST("Userrelated/syn_phone_fpwd")
    @FormUrlEncoded
    Observable<JsonObject> phoneFindBack(@Field("phone") String phoneNum);

    /**
     * 找回密码里面验证码检验
     *
     * @param phoneNum
     * @param captcha
     * @return
     */
    @POST("Userrelated/syn_verify_phone_findpwd_code")
    @FormUrlEncoded
    Observable<JsonObject> phoneFindBackCheck(@Field("phone") String phoneNum, @Field("verifycode") String captcha);

    /**
     * 问题提交接口
     *
     * @param title
     * @param cate_id
     * @param alias
     * @return
     */
    @POST("Home/Forum/submit_my_question")
    @FormUrlEncoded
    Observable<JsonObject> submitQuestion(@Field("request[0][method]") String title,
                                          @Field("request[0][id]") String cate_id, @Field("request[0][cont]") String alias);

}
