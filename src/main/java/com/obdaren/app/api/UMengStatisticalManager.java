/*
 * Holds the event IDs the app reports to the UMeng analytics SDK, grouped by screen, and one
 * static method that sends them. Callers pass one of these constants, together with a Context, to
 * onUmengClick, which forwards both to MobclickAgent.onEvent. The IDs come in two styles: digit
 * strings for the tab, home, post and profile screens, and lowercase words, with two camel-case
 * exceptions, for the data-compare and finance screens. No state is kept, and calls need no
 * particular order.
 */
package com.obdaren.app.api;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;

/**
 * Every member is static, so the class is used without an instance. Each constant is a String
 * literal declared static final, so Java copies its value into calling code when that code is
 * compiled; changing a value therefore needs the callers rebuilt too. Keeping the digit IDs as
 * strings preserves their leading zeros. Within this class, only SELF_MORE and SELF_SHOUCANG share
 * a value; every other constant is distinct.
 */
public class UMengStatisticalManager {

    //================================================================================

    //腰部tab

    /**
     * 首页
     */
    public static final String TAB_HOME = "022740001";

    /**
     * 筛选
     */
    public static final String TAB_SELECT = "022740002";

    /**
     * 理财届
     */
    public static final String TAB_LICAIJIE = "022740003";

    /**
     * Declared in the tab group between TAB_LICAIJIE and TAB_MYSELF, but unlike its neighbours it
     * carries no label, so its meaning comes only from where callers use it.
     */
    public static final String TAB_COUNT = "022740004";

    /**
     * 我的
     */
    public static final String TAB_MYSELF = "022740005";

    //================================================================================
    //首页

    /**
     * 顶部搜索
     */
    public static final String HOME_SEARCH = "022700001";

    /**
     * 理财 - 定期
     */
    public static final String HOME_DINGQI = "022700002";

    /**
     * 理财 - 基金
     */
    public static final String HOME_FUND = "022700003";

    /**
     * 理财 - 保险
     */
    public static final String HOME_INSURANCE = "022700004";

    /**
     * 头部平台排行榜
     */
    public static final String HOME_PLANTFORM_RANKING_LIST = "022700005";

    /**
     * 理财 - 攻略
     */
    public static final String HOME_RAIDERS = "022700006";

    /**
     * 精选节目
     */
    public static final String HOME_FESTIVAL = "022700007";

    /**
     * 最新
     */
    public static final String HOME_NEWEST = "022700008";

    /**
     * 最热
     */
    public static final String HOME_HOT = "022700009";

    /**
     * 关注
     */
    public static final String HOME_FOLLOW = "022700010";

    /**
     * P2P
     */
    public static final String HOME_P2P = "022700011";

    /**
     * 基金 - list点击 - item点击
     */
    public static final String HOME_ITEM_FUND = "022700012";
    /**
     * 房估的家
     */
    public static final String HOME_HOUSE = "022700013";

    /**
     * 保险 - list点击 - item点击
     */
    public static final String HOME_ITEM_INSURANCE = "022700014";

    /**
     * 发工资
     */
    public static final String HOME_WAGES = "022700015";

    /**
     * 逛商城
     */
    public static final String HOME_SHOP = "022700016";

    /**
     * 刷信用卡
     */
    public static final String HOME_CREDIT = "022700017";

    /**
     * 办企业
     */
    public static final String HOME_BUSINESS = "022700018";

    /**
     * Top
     */
    public static final String HOME_TOP = "022700019";

    /**
     * 发布
     */
    public static final String HOME_POST = "022700020";

    /**
     * 头像
     */
    public static final String HOME_USER_HEAD = "022700021";

    //================================================================================
    //帖子详情

    /**
     * 首页点击帖子
     */
    public static final String DETAILS = "022700025";

    /**
     * 精选点击帖子
     */
    public static final String HOT_ESSENCE_DETAILS = "022700026";

    /**
     * 评论
     */
    public static final String DETAILS_COMMENT = "022700027";

    /**
     * 底部标签
     */
    public static final String DETAILS_BOTTOM_TAGS = "022700028";

    /**
     * 分享
     */
    public static final String DETAILS_SHARE = "022700033";

    //================================================================================
    //帖子列表

    /**
     * 在这里推荐的话题
     */
    public static final String LATEST_LIST_RECOMMEND_TOPIC = "022700029";

    /**
     * 更多话题
     */
    public static final String LATEST_LIST_MORE_TOPIC = "022700030";

    /**
     * 话题名称
     */
    public static final String LATEST_LIST_TOPICNAME_ = "022700031";

    /**
     * 最新话题
     */
    public static final String LATEST_LIST_NEWTOPIC = "022700032";

    //================================================================================
    //绑定手机

    /**
     * x号
     */
    public static final String BIND_PHONE_CLOSE = "022750015";

    /**
     * 获取验证码
     */
    public static final String BIND_PHONE_GET_VERIFY = "022750016";

    /**
     * 输入验证码后的返回按钮
     */
    public static final String INPUT_VERIFY_BACK = "022750017";

    /**
     * 删掉重新输入
     */
    public static final String BIND_PHONE_DELETE = "022750018";

    /**
     * 重新发送
     */
    public static final String BIND_PHONE_SEND_AGIN = "022750019";

    //================================================================================
    //我的

    /**
     * 我的
     */
    public static final String SELF_GO_HOME = "022750021";

    /**
     * 签到
     */
    public static final String SELF_SIGN = "022750020";

    /**
     * 基金
     */
    public static final String SELF_FUND = "022750022";

    /**
     * 保险
     */
    public static final String SELF_BAOXIAN = "022750023";

    /**
     * 消息
     */
    public static final String SELF_MESSAGE = "022750024";

    /**
     * 积分
     */
    public static final String SELF_JIFEN = "022750025";

    /**
     * 更多
     */
    public static final String SELF_MORE = "022750026";

    /**
     * 收藏（与更多共用同一事件ID）
     */
    public static final String SELF_SHOUCANG = "022750026";

    //================================================================================
    //发布投资心得

    /**
     * 发布投资心得
     */
    public static final String POST_TOUZI = "022750007";

    /**
     * 发布投资心得 - 关闭
     */
    public static final String POST_TOUZI_BACK = "022750008";

    /**
     * 发布投资心得 - 发送至•微博
     */
    public static final String POST_TOUZI_SHARE = "022750009";

    /**
     * 已存草稿箱
     */
    public static final String POST_DRAFT = "022750010";

    /**
     * 退出发布投资心得
     */
    public static final String POST_DRAFT_BACK = "022750011";

    /**
     * 退出发布平台
     */
    public static final String POST_PLATFORM_BACK = "022750012";

    /**
     * 发布平台
     */
    public static final String POST_PLATFORM_SUBMIT = "022750013";

    //================================================================================
    //发起投票

    /**
     * 发起投票
     */
    public static final String POST_VOTE = "022750004";

    /**
     * 退出投票
     */
    public static final String POST_VOTE_BACK = "022750005";

    /**
     * 确定发起投票
     */
    public static final String POST_VOTE_OK = "022750006";

    //================================================================================
    //首页加载

    /**
     * 加载失败重试
     */
    public static final String HOME_LOAD_AGIN = "022750014";

    //================================================================================
    //发布

    /**
     * 相册
     */
    public static final String POST_IMAGE = "022750003";

    /**
     * 下一步
     */
    public static final String POST_NEXT = "022750002";

    /**
     * 返回
     */
    public static final String POST_BACK = "022750001";

    //================================================================================
      //评论第一个字
    public static final String HOME_COMMENT_BUTTON = "022720039";
    //发布第一个字
    public static final String HOME_TEST = "022700050";
    //首页点赞第一个字
    public static final String HOME_UPVOTE_BUTTON = "022720038";
    //详情点赞第一个字
    public static final String DETAILS_UPVOTE_BUTTON = "022720035";
    //详情评论第一个字
    public static final String DETAILS_COMMENT_BUTTON = "022720034";
    //详情收藏第一个字
    public static final String DETAILS_COLLECT_BUTTON = "022720036";
    //最新话题中回复
    public static final String DETAILS_COMMENT_LIST_UPVOTE = "022720037";
//================================================================================
    //理财首页

    /**
     * 题题推送的点击
     */
    public static final String _PUSH_CLICK = "022700022";

    /**
     * 介绍我的粉丝增长情况
     */
    public static final String FANS_GROWTH_4 = "022700024";

    //================================================================================

    public static final String TEST = "test";

    //================================================================================
    //数据对比

    /**
     * 数据对比
     */
    public static final String DATACOMPARE = "datacompare";

    /**
     * 对比页签点击
     */
    public static final String COMPAREFILTRATE 	= "comparefiltrate";

    /**
     * 搜索
     */
    public static final String SEARCH	= "search";

    /**
     * 搜索结果页
     */
    public static final String SEARCHRESULT 	= "searchresult";

    /**
     * 更新记录
     */
    public static final String NEWS 	= "news";

    /**
     * 搜索结果页面下单按钮
     */
    public static final String SEARCHBUTTON 	= "searchbutton";

    /**
     * 点击下单按钮
     */
    public static final String FUNDBUTTON 	= "fundbutton";

    /**
     * 支付页
     */
    public static final String PAYFUND 	= "payfund";

    /**
     * 理财
     */
    public static final String FINANCING 	= "financing";

    /**
     * 定期理财
     */
    public static final String	REGULARINVEST 		= "regularinvest";

    /**
     * 基金
     */
    public static final String FUND 	= "fund";

    /**
     * 保险
     */
    public static final String	INSURANCE =	"insurance";

    /**
     * 我的基金组合
     */
    public static final String	PORTFOLIO 		= "portfolio";

    /**
     * 我要报名
     */
    public static final String 	REPORT 		= "report";

    /**
     * 下载报告
     */
    public static final String DOWNLOADREPORT 	= "downloadreport";

    /**
     * 提问
     */
    public static final String QUESTION 	= "question";

    /**
     * 预约面谈
     */
    public static final String TALKONCLICK   	= "talkonclick";


    /**
     * 选基
     */
    public static final String SELFSELECT 	= "selfselect";

    /**
     * 倒计时
     */
    public static final String READTIME = "readtime";

    /**
     * 发布留言
     */
    public static final String POSTMESSAGE 	= "postmessage";

    /**
     * 提交
     */
    public static final String POSTMESSAGEBUTTON 	= "postmessagebutton";

    /**
     * 发送留言
     */
    public static final String SENDMESSAGE = "sendmessage";

    /**
     * 点击阅读爆款
     */
    public static final String READBOOK = "readbook";

    /**
     * 立即抢购
     */
    public static final String SELECTBUTTON = "selectButton";

    /**
     * 保险购买者
     */
    public static final String INSURANCEPURCHASERS 	= "insurancepurchasers";

    /**
     * 保险
     */
    public static final String INSURANCETALK 	= "insuranceTalk";

    /**
     *留言成功
     */
    public static final String POSTMESSAGESUCCESSFUL = "postmessagesuccessful";


    /**
     * 工具，点击事件上传
     *
     * @param context
     * @param event
     */
    public static void onUmengClick(Context context, String event) {
        // Passes context and event through unchanged, with no null, empty or membership check, so
        // any string the caller supplies, including one not declared in this class, goes to
        // MobclickAgent as the event ID. Nothing in this class calls this method with its own
        // constants; each caller chooses which constant to send.
        MobclickAgent.onEvent(context, event);
    }
}
