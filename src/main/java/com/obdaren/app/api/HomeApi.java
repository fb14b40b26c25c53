/*
 * Declares the app's home, forum, topic, account and interaction HTTP endpoints as a Retrofit
 * interface, so Retrofit builds the implementation at runtime and each method call becomes a
 * request. Every method returns an RxJava 1 Observable of ResultBean, typed with the expected
 * payload or left raw when callers only need the status. GET methods put their arguments into the
 * URL through Path placeholders, while FormUrlEncoded POST methods send Field or FieldMap values
 * as a form body. The flows are grouped loosely: feed refresh and paging, topic lists and detail,
 * captcha and phone-code checks leading into the login variants, then posting, comments, upvotes,
 * follows, favorites, votes and log upload.
 */
package com.obdaren.app.api;

import cn.belbelor.browser_chat.ait.AitMember;
import cn.belbelor.browser_chat.bean.BroadcastBean;
import cn.belbelor.browser_chat.bean.CertificationBean;
import cn.belbelor.browser_chat.bean.CheckVerifyCodeBean;
import cn.belbelor.browser_chat.bean.ContactBean;
import cn.belbelor.browser_chat.bean.LiCaiJieP2PBean;
import cn.belbelor.browser_chat.bean.PhoneEnabledBean;
import cn.belbelor.browser_chat.bean.UserInfoBean;
import cn.belbelor.browser_chat.bean.UserThirdBean;
import cn.belbelor.browser_chat.drag.bean.HomeCategoryBean;
import cn.belbelor.browser_chat.homeitem.data.bean.HomeItemBean;
import cn.belbelor.browser_chat.postdetail.data.bean.CommentBean;
import cn.belbelor.browser_chat.postdetail.data.bean.FocusBean;
import cn.belbelor.browser_chat.postdetail.data.bean.PostDetailBean;
import cn.belbelor.browser_chat.topicdetail.data.bean.TopicBean;
import cn.belbelor.browser_chat.topicdetail.data.bean.TopicDetailBean;

import com.obdaren.app.bean.ResultBean;
import com.obdaren.app.post.bean.PostCategoryBean;
import com.obdaren.app.post.bean.PostForumResultBean;

import java.util.List;
import java.util.Map;

import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;

import rx.Observable;

/**
 * 首页api
 */
public interface HomeApi {
    /*用户签到*/
    @GET("forum/forum-sign")
    Observable<ResultBean> UserSign();

    /*获取最新页面内容*/
    @GET("refresh")
    Observable<ResultBean<HomeItemBean>> getRefreshLatestData();

    /*首页内容加载更多*/
    @GET("getmore/{timestamp}")
    Observable<ResultBean<HomeItemBean>> loadMoreLatestData(@Path("timestamp") long timestamp);

    /* 获取最新主题内容 */
    @GET("topic/recommend")
    Observable<ResultBean<TopicBean>> getTopicData();

    /**
     * Overload of the no-argument getTopicData that hits a different path and adds a category
     * segment; for example category "car" requests forum/getRecommendTopic/car. Retrofit
     * URL-encodes Path values by default, so a category containing a slash is sent as %2F inside
     * one segment rather than adding a new path level. A null category makes Retrofit throw
     * IllegalArgumentException when the call is built, not an HTTP error.
     */
    @GET("forum/getRecommendTopic/{category}")
    Observable<ResultBean<TopicBean>> getTopicData(@Path("category") String category);

    //获取首页推荐栏目
    @GET("forum/{category}")
    Observable<ResultBean<HomeItemBean>> getHomeData(@Path("category") String category);

    //获取指定时间最新数据
    @GET("forum/{category}/{time}")
    Observable<ResultBean<HomeItemBean>> getHomeData(@Path("category") String category, @Path("time") long time);


    //获取推荐列表的更多主题
    @GET("topic/{current}")
    Observable<ResultBean<List<TopicBean>>> loadMoreTopic(@Path("current") long current);

    /* 获取最新热点内容 */
    @GET("forum/refreshRecommend")
    Observable<ResultBean<HomeItemBean>> getRefreshHotData();

    /** 首页热点内容加载更多 */
    @GET("forum/getMoreRecommend/{page}")
    Observable<ResultBean<HomeItemBean>> loadMoreHotData(@Path("page") int page);

    /**
     * Two-segment form of the topic detail request, used when a time marker is supplied; id "12"
     * and time "1500" give topic/12/1500. Both values are Strings, so the caller formats the time
     * itself and no numeric conversion happens here. Because loadMoreTopic also uses topic/{value}
     * with one segment and a long, the number of segments and the value decide which server route
     * answers.
     */
    @GET("topic/{id}/{time}")
    Observable<ResultBean<TopicDetailBean>> getTopicDetail(@Path("id") String id, @Path("time") String time);

    /**
     * Single-segment form of getTopicDetail; id "12" requests topic/12. This URL has the same
     * shape as loadMoreTopic's topic/{current} and as the literal topic/partake, so an id equal to
     * "partake" would produce the same path as getMyTopic while still being parsed as
     * TopicDetailBean.
     */
    @GET("topic/{id}")
    Observable<ResultBean<TopicDetailBean>> getTopicDetail(@Path("id") String id);

    /** 获取我关注的主题 */
    @GET("topic/partake")
    Observable<ResultBean<List<TopicBean>>> getMyTopic();

    /** 加载我关注的主题列表 */
    @GET("topic/partake/{page}")
    Observable<ResultBean<List<TopicBean>>> loadMoreMyTopic(@Path("page") long page);

    /** 获取所有的主题列表 */
    @GET("topic")
    Observable<ResultBean<List<TopicBean>>> getAllTopic();

    /**
     * FormUrlEncoded is required because the method uses Field parameters; without it Retrofit
     * rejects the method with IllegalArgumentException the first time it is invoked. The raw
     * ResultBean return type means no typed data payload is expected from the captcha check, only
     * the result fields that ResultBean itself carries. Code "ab12" is sent as the body code=ab12.
     */
    @FormUrlEncoded
    @POST("check-captcha")
    Observable<ResultBean> doCheckCaptcha(@Field("code") String code);

    /**
     * Sends phone, code and type as form fields, with the int type written as its decimal text, so
     * type 2 becomes type=2 in the body. Retrofit leaves out a Field whose value is null, so a
     * null phone or code is simply missing from the request rather than sent as an empty value.
     * Unlike checkPhoneCode below, this returns a raw ResultBean with no CheckVerifyCodeBean
     * payload.
     */
    @FormUrlEncoded
    @POST("check-code")
    Observable<ResultBean> checkImageCode(@Field("phone") String phone,@Field("code") String code,@Field("type") int type);
    /** 校验手机验证码 */
    @FormUrlEncoded
    @POST("check-phone-code")
    Observable<ResultBean<CheckVerifyCodeBean>> checkPhoneCode(@Field("phone") String phone, @Field("code") String code);

    /** 检测手机号码是否被注册 */
    @GET("checkPhoneIsEnabled/{phoneNum}")
    Observable<ResultBean<PhoneEnabledBean>> checkPhoneIsEnabled(@Path("phoneNum") String phone);

    /** 注册请求发送验证码 */
    @GET("sendcode/{mobile}/{state}")
    Observable<ResultBean> doSendCode(@Path("mobile") String mobile, @Path("state") int state);


    /** 校验验证码 */
    @GET("verifyCode/{phoneNum}/{verifyCode}")
    Observable<ResultBean<CheckVerifyCodeBean>> checkVerifyCode(@Path("phoneNum") String phone, @Path("verifyCode") String verifyCode);

    /** 发送验证码 */
    @GET("sendCode/{phoneNum}")
    Observable<ResultBean> sendCode(@Path("phoneNum") String phone);

    /** 验证码登录 */
    @FormUrlEncoded
    @POST("loginNew/login")
    Observable<ResultBean<UserInfoBean>> doCodeLogin(@Field("phone") String phonenum, @Field("code") String code, @Field("login_from") String loginFrom);

    /** 验证码登录设置信息 */
    @FormUrlEncoded
    @POST("loginNew/setUserName")
    Observable<ResultBean<UserInfoBean>> doCodeLoginSetInformation(@Field("uid") int uid,@Field("name") String name, @Field("login_from") String loginFrom);

    /** 密码登录 */
    @FormUrlEncoded
    @POST("loginNew/password")
    Observable<ResultBean<UserInfoBean>> doPwdLogin(@Field("username") String phonenum, @Field("password") String pwd,@Field("login_from") String loginFrom);

    /** 绑定手机号 */
    @FormUrlEncoded
    @POST("bind-phone")
    Observable<ResultBean> doBindPhone(@Field("token_new") String pToken, @Field("token_old") String tToken, @Field("uid") String uid);

    /** 实名认证*/
    @GET("certification/{token}")
    Observable<ResultBean> doCertification(@Path("token") String token);

    /** 获取是否认证*/
    @GET("certification")
    Observable<ResultBean<CertificationBean>> getIsCertification();

    /** 三方模式登录 */
    @FormUrlEncoded
    @POST("third-login")
    Observable<ResultBean<UserThirdBean>> doThirdLogin(@Field("type") String type, @Field("open_id") String openId,@Field("login_from") String loginFrom);

    /** 三方模式登录(绑定手机) */
    @FormUrlEncoded
    @POST("third-login-bind")
    Observable<ResultBean<UserInfoBean>> doThirdLoginBind(@Field("type") String type, @Field("open_id") String openId,
                                                          @Field("login_from") String loginFrom, @Field("username") String username, @Field("password") String password);

    /** 第一次使用三方模式登录,设置用户信息 */
    @FormUrlEncoded
    @POST("third-login-create")
    Observable<ResultBean<UserInfoBean>> doThirdLoginCreate(@Field("type") String type, @Field("open_id") String openId,
                                                            @Field("login_from") String loginFrom, @Field("username") String username, @Field("pic") String pic,
                                                            @Field("phone") String phone, @Field("code") String code);

    /** 三方模式登录,更新用户信息 */
    @FormUrlEncoded
    @POST("third-login-update")
    Observable<ResultBean<UserInfoBean>> doThirdLoginUpdate(@Field("uid") int uid, @Field("login_from") String loginFrom, @Field("username") String username,
                                                            @Field("phone") String phone, @Field("code") String code);

    /** 发布帖子 */
    @FormUrlEncoded
    @POST("forum")
    Observable<ResultBean<PostForumResultBean>> postForum(@FieldMap Map<String, String> params);

    /** 获取帖子栏目列表 */
    @GET("forum/get-category/forum")
    Observable<ResultBean<List<PostCategoryBean>>> getPostCategoryList();

    /** 获取首页栏目列表 */
    @GET("forum/get-category/list")
    Observable<ResultBean<List<HomeCategoryBean>>> getHomeCategory();

    /** 获取精选P2P */
    @GET("ptop_selected")
    Observable<ResultBean<LiCaiJieP2PBean>> getLicaijieP2p();

    /** 获取广播列表 */
    @GET("broadcasting")
    Observable<ResultBean<BroadcastBean>> getBroadcast();

    /** 获取我的好友列表 */
    @GET("forum/get-contact")
    Observable<ResultBean<List<ContactBean>>> getContact();

    /** 获取@用户列表 */
    @FormUrlEncoded
    @POST("forum/get-at-user")
    Observable<ResultBean<List<AitMember>>> getAitUserList(@Field("forum_id") String forumId);

    /** 获取评论列表 */
    @GET("comment/{forumId}/{pages}")
    Observable<ResultBean<List<CommentBean>>> getDetailComment(@Path("forumId") String forumId, @Path("pages") int pages);

    /** 评论帖子 */
    @FormUrlEncoded
    @POST("comment")
    Observable<ResultBean<PostForumResultBean>> comment(@Field("id") String id, @Field("reply_uid") String replyUid, @Field("reply_id") String replyId,
                                                        @Field("reply_content") String replyContent, @Field("fuid") String fuid, @Field("comment") String comment,
                                                        @Field("cid")int cid, @Field("title") String title,@Field("at_user") String atUser);
    /** 评论话题 */
    @FormUrlEncoded
    @POST("comment")
    Observable<ResultBean<PostForumResultBean>> commentTopic(@Field("id") String id, @Field("reply_uid") String replyUid, @Field("reply_id") String replyId,
                                                             @Field("reply_content") String replyContent, @Field("fuid") String fuid, @Field("comment") String comment,
                                                             @Field("cid")int cid,@Field("topic") String topic,@Field("title") String title,@Field("at_user") String atUser);

    /** 获取帖子详情 */
    @GET("forum/{forumId}")
    Observable<ResultBean<PostDetailBean>> getPostDetailData(@Path("forumId") String forumId);

    /** 顶 */
    @FormUrlEncoded
    @POST("upvote")
    Observable<ResultBean> upvote(@Field("type") String type, @Field("id") String id, @Field("fid") String fid);

    /** 关注 */
    @FormUrlEncoded
    @POST("focus")
    Observable<ResultBean<FocusBean>> focus(@Field("uid") String uid);

    /** 收藏 */
    @FormUrlEncoded
    @POST("favorite")
    Observable<ResultBean> favorite(@Field("id") String id, @Field("title") String title);

    /** 记录http调用日志 */
    @FormUrlEncoded
    @POST("log")
    Observable<ResultBean> uploadHttpLog(@Field("log") String log);

    /** 投票 */
    @FormUrlEncoded
    @POST("vote")
    Observable<ResultBean> goVote(@Field("id") String id, @Field("option") String option);
}
