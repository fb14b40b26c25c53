/*
 * A "my account" tab that lazily builds its content the first time it is both inflated and
 * visible, then shows either a logged-out header with third-party login buttons or a logged-in
 * header with name, avatar, points, message badge and sign-in state. The data flows in one loop:
 * refreshMessageCount fetches user detail over HTTP and caches it in LoginManager, and updateData
 * then redraws every bound view and the host's tab counters from that cache. The bInited flag is
 * shared state that every redraw method checks, because no view field is set until loadData runs.
 * Clicks either open web pages through MainActivity or activities, or require login first and send
 * the user to Login01Activity. Third-party login runs in two stages: a platform authorisation
 * through UMShareAPI, then a server login whose result decides between finishing login and opening
 * account binding.
 */
package cn.belbelor.browser_chat;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.ViewAnimator;

import cn.belbelor.browser_chat.account.BindAccountActivity;
import cn.belbelor.browser_chat.account.Login01Activity;
import cn.belbelor.browser_chat.bean.UserInfoBean;
import cn.belbelor.browser_chat.bean.UserInfoDetailBean;
import cn.belbelor.browser_chat.bean.UserThirdBean;
import cn.belbelor.browser_chat.fragment.BaseFragment;
import cn.belbelor.browser_chat.util.API;
import cn.belbelor.browser_chat.util.CommonUtil;
import cn.belbelor.browser_chat.util.Constant;
import cn.belbelor.browser_chat.util.ErrorAction;
import cn.belbelor.browser_chat.util.ImageUtils;
import cn.belbelor.browser_chat.util.LoginManager;
import cn.belbelor.browser_chat.util.ToastUtil;

import com.obdaren.app.api.ObdarenApi;
import com.obdaren.app.api.RetrofitHelper;
import com.obdaren.app.api.UMengStatisticalManager;
import com.obdaren.app.bean.ResultBean;
import com.obdaren.app.dialog.ContactPopup;
import com.obdaren.app.dzfund.FundManager;
import com.obdaren.app.dzfund.MyFundActivity;
import com.obdaren.app.dzinsurance.InsuranceOrderListActivity;
import com.obdaren.app.pullrefresh.PullToRefreshBase;
import com.obdaren.app.pullrefresh.PullToRefreshScrollView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.hwangjr.rxbus.RxBus;
import com.loopj.android.http.TextHttpResponseHandler;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.apache.http.Header;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * The tab fragment itself; it is its own click listener, so every clickable view bound in loadData
 * is dispatched by id in onClick.
 */
public class SelfFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Page name passed to MobclickAgent in onResume and onPause so page start and end are reported
     * in pairs.
     */
    public static final String mPageName = "NewHotsFragment";
    private View mRootView;
    private PullToRefreshScrollView pullToRefreshScrollView;

    private ScrollView scrollview;
    private TextView jifen;
    private TextView tv_set;
    private TextView username;
    private TextView tv_title;
    private TextView tv_introduce;
    private ImageView pic;

    private ImageView iv_fund_flag;

    private RelativeLayout rl_fund;
    private RelativeLayout rl_qd;
    private RelativeLayout rl_contact;
    /**
     * Kept from the first onCreateView because loadData, which runs later, needs an inflater to
     * build the scrollable content.
     */
    private LayoutInflater mInflater;
    private TextView btn_comment_redimage;
    /**
     * Pixel size of the message badge as the layout defines it, read once so updateData can return
     * to it after shrinking the text for large counts.
     */
    private float badgeTextSizePx;

    private ViewAnimator viewAnimator;
    private TextView tv_isOpen;
    private TextView tv_qd;
    private TextView tv_dot;

    /**
     * True once loadData has found every view; refreshLoginData and updateData return at once
     * while it is false, so they are safe to call early, for example from onResume.
     */
    private boolean bInited = false;
    /**
     * Set in onAttach by casting the host; used for the loading dialog and as the context for
     * UMShareAPI.
     */
    private MainActivity mContext;
    /**
     * Set when the root view is first inflated; one of the three conditions loadData needs before
     * it binds views.
     */
    private boolean isPrepared;

    /**
     * Request code for the message page, matched in onActivityResult to decide whether to refresh.
     */
    private final int REQUESTCODE_COMMENTREFRESH = 8;


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast throws ClassCastException if the fragment is attached to any activity other
        // than MainActivity.
        mContext = (MainActivity) context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The root view is inflated only once and reused whenever the fragment's view is
        // recreated, so the views bound in loadData stay valid.
        if (mRootView == null) {
            mRootView = inflater.inflate(R.layout.newlayout_self, container, false);
            isPrepared = true;
            mInflater = inflater;
        }

        // 缓存的rootView需要判断是否已经被加过parent，
        // 如果有parent需要从parent删除，要不然会发生这个rootview已经有parent的错误。
        ViewGroup parent = (ViewGroup) mRootView.getParent();
        if (parent != null) {
            parent.removeView(mRootView);
        }
        // On KitKat and later the toolbar's top margin is set to the status bar height so it sits
        // below the status bar; the cast requires the toolbar's parent to be a LinearLayout.
        View rlToolbar = mRootView.findViewById(R.id.rl_toolbar);
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) rlToolbar.getLayoutParams();
            layoutParams.setMargins(0, CommonUtil.getStatusBarHeight(mActivity), 0, 0);//4个参数按顺序分别是左上右下
            rlToolbar.setLayoutParams(layoutParams);
        }
        return mRootView;
    }

    @Override
    protected void loadData() {
        // Lazy loading: views are bound only when the root exists, the fragment is visible and
        // this has not already run, so the heavy work happens once, on first display.
        if (isPrepared && isVisible && !bInited) {
            pullToRefreshScrollView = (PullToRefreshScrollView) mRootView.findViewById(R.id
                    .pullToRefreshSlideListView);
            // Pull-down reloads the user detail; pull-up has no action.
            pullToRefreshScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {
                @Override
                public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                    refreshMessageCount();
                }

                @Override
                public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                }
            });
            scrollview = pullToRefreshScrollView.getRefreshableView();
            // A ScrollView can hold only one child, so adding this content a second time would
            // throw; the bInited check above prevents that.
            View view = mInflater.inflate(R.layout.layout_self, null);
            scrollview.addView(view);

            viewAnimator = (ViewAnimator) view.findViewById(R.id.view_animator);

            jifen = (TextView) view.findViewById(R.id.tv_jifen);
            btn_comment_redimage = (TextView) view.findViewById(R.id.btn_comment_redimage);
            username = (TextView) view.findViewById(R.id.name);
            pic = (ImageView) view.findViewById(R.id.pic);
            ImageView iv_normal = (ImageView) view.findViewById(R.id.iv_normal);
            ImageView iv_qq = (ImageView) view.findViewById(R.id.iv_qq);
            ImageView iv_weixin = (ImageView) view.findViewById(R.id.iv_weixin);
            ImageView iv_weibo = (ImageView) view.findViewById(R.id.iv_weibo);
            tv_introduce = (TextView) view.findViewById(R.id.tv_introduce);
            iv_normal.setOnClickListener(this);
            iv_qq.setOnClickListener(this);
            iv_weixin.setOnClickListener(this);
            iv_weibo.setOnClickListener(this);

            RelativeLayout title = (RelativeLayout) view.findViewById(R.id.title);
            rl_fund = (RelativeLayout) view.findViewById(R.id.rl_fund);
            iv_fund_flag = (ImageView) view.findViewById(R.id.iv_fund_flag);
            RelativeLayout rl_insurance = (RelativeLayout) view.findViewById(R.id
                    .rl_insurance);
            RelativeLayout rl_message = (RelativeLayout) view.findViewById(R.id
                    .rl_message);
            RelativeLayout rl_jifen = (RelativeLayout) view.findViewById(R.id
                    .rl_jifen);
            RelativeLayout rl_shoucang = (RelativeLayout) view.findViewById(R.id
                    .rl_shoucang);
            RelativeLayout rl_renwu = (RelativeLayout) view.findViewById(R.id
                    .rl_renwu);
            RelativeLayout rl_haoyou = (RelativeLayout) view.findViewById(R.id
                    .rl_haoyou);
            RelativeLayout rl_more = (RelativeLayout) view.findViewById(R.id
                    .rl_more);
            rl_contact = (RelativeLayout) view.findViewById(R.id
                    .rl_contact);
            // The sign-in button, red dot, settings button and title belong to the toolbar in the
            // root layout, not to the scrolled content, so they are looked up on mRootView.
            rl_qd = (RelativeLayout) mRootView.findViewById(R.id
                    .rl_qd);
            tv_qd = (TextView) mRootView.findViewById(R.id.tv_qd);
            tv_dot = (TextView) mRootView.findViewById(R.id.reddot);
            tv_set = (TextView) mRootView.findViewById(R.id
                    .tv_setting);
            tv_title = (TextView) mRootView.findViewById(R.id
                    .tv_title);
            tv_isOpen = (TextView) view.findViewById(R.id
                    .tv_isOpen);
            btn_comment_redimage = (TextView) view.findViewById(R.id
                    .btn_comment_redimage);
            // Read here, before any setTextSize call can change it.
            badgeTextSizePx = btn_comment_redimage.getTextSize();

            title.setOnClickListener(this);
            rl_fund.setOnClickListener(this);
            rl_insurance.setOnClickListener(this);
            rl_message.setOnClickListener(this);
            rl_message.setOnClickListener(this);
            rl_jifen.setOnClickListener(this);
            rl_shoucang.setOnClickListener(this);
            rl_renwu.setOnClickListener(this);
            rl_haoyou.setOnClickListener(this);
            rl_more.setOnClickListener(this);
            rl_contact.setOnClickListener(this);
            rl_qd.setOnClickListener(this);
            tv_set.setOnClickListener(this);

            // Must be set before refreshLoginData, which otherwise returns without doing anything.
            bInited = true;
            refreshLoginData();

        }
    }

    /**
     * Does nothing until loadData has bound the views; loadData calls it once they are. Child
     * 0 is the logged-out header and child 1 the logged-in one. When logged in, the counts and
     * points are filled later by updateData after getUserInfo answers.
     */
    public synchronized void refreshLoginData() {
        if (!bInited) {
            return;
        }
        if (LoginManager.getInstance().getUserBean() == null) {
            viewAnimator.setDisplayedChild(0);
            rl_qd.setVisibility(View.GONE);
            tv_set.setVisibility(View.GONE);
            tv_title.setText("登录多赚，体验更多功能");
            tv_isOpen.setText("未开户");
            btn_comment_redimage.setVisibility(View.GONE);
            jifen.setText("");
            // updateData zeroes the tab counters when no detail is cached, or otherwise redraws
            // from the cached detail.
            updateData();
        } else {
            viewAnimator.setDisplayedChild(1);
            rl_qd.setVisibility(View.VISIBLE);
            tv_set.setVisibility(View.VISIBLE);
            tv_title.setText("我的");
            username.setText(LoginManager.getInstance().getUserName());
            ImageUtils.loadImage(mActivity, LoginManager.getInstance
                    ().getHeadImage(), pic);
            // The fresh detail arrives asynchronously; the success callback of refreshMessageCount
            // calls updateData to fill the remaining fields.
            refreshMessageCount();
        }
    }


    /**
     * Redraws from the detail cached in LoginManager without any network call; called from
     * refreshLoginData, onResume and the success callback of refreshMessageCount.
     */
    private void updateData() {
        if (!bInited) {
            return;
        }
        UserInfoDetailBean detailBean = LoginManager.getInstance()
                .getUserDetailBean();
        // mActivity comes from BaseFragment and may be null when not attached, in which case
        // nothing is drawn.
        MainActivity activity = (MainActivity) mActivity;
        if (activity != null) {
            if (detailBean == null) {
                // With no detail, tab counters 0, 2 and 3 are cleared; with a detail only counters
                // 0 and 3 are set, from the news and message counts, and counter 2 is left as it
                // was.
                activity.setTabNumber(0, 0);
                activity.setTabNumber(0, 2);
                activity.setTabNumber(0, 3);
            } else {
                activity.setTabNumber(detailBean.getNewscount(), 0);
                activity.setTabNumber(detailBean.getMessagecount(), 3);
                if (detailBean.getMessagecount() > 0) {
                    btn_comment_redimage.setVisibility(View.VISIBLE);
                    btn_comment_redimage.setText(String.valueOf(detailBean
                            .getMessagecount()));
                    // Counts of 11 or more switch the badge to 8sp text. Smaller counts restore
                    // the layout's original size.
                    if (detailBean.getMessagecount() > 10) {
                        btn_comment_redimage.setTextSize(8f);
                    } else {
                        // getTextSize returns pixels, so the saved value must be restored with
                        // COMPLEX_UNIT_PX; setTextSize(float) alone would read it as sp, and a 30
                        // px size would become 30 sp, which is larger on any screen above baseline
                        // density.
                        btn_comment_redimage.setTextSize(TypedValue.COMPLEX_UNIT_PX, badgeTextSizePx);
                    }
                } else {
                    btn_comment_redimage.setVisibility(View.GONE);
                }
                jifen.setText(LoginManager.getInstance().getIntegral() + "分");
                tv_introduce.setText(LoginManager.getInstance().getIntroduce());
                username.setText(LoginManager.getInstance().getUserName());
                ImageUtils.loadImage(mActivity, LoginManager.getInstance
                        ().getHeadImage(), pic);
                // The fund row depends on the account state held by FundManager, so it is redrawn
                // together with the rest of the detail.
                refreshFund();
                // A sign-in flag of 1 gives the done style (14sp grey text, no red dot); any other
                // value gives the larger dark style with the dot showing.
                if (detailBean.getIs_sign().getIs_sign() == 1) {
                    tv_qd.setText("已签到");
                    tv_qd.setTextSize(14f);
                    tv_qd.setTextColor(Color.parseColor("#8B93A2"));
                    tv_dot.setVisibility(View.GONE);
                } else {
                    tv_qd.setText("签到");
                    tv_qd.setTextSize(16f);
                    tv_qd.setTextColor(Color.parseColor("#33435C"));
                    tv_dot.setVisibility(View.VISIBLE);
                }
            }
        }

    }

    /**
     * Does nothing when Constant.FUND_SHOW is 0 or before the flag view is bound. Otherwise a
     * FUND_SHOW of 2 swaps the flag image, and FundManager's account state picks the label: 1
     * shows the fund row, 0 hides it, and any other value shows a fetch-failed label and hides it.
     */
    public void refreshFund() {
        if(Constant.FUND_SHOW!=0 && iv_fund_flag!=null){
            if(Constant.FUND_SHOW == 2){
                iv_fund_flag.setImageResource(R.drawable.self_fund_already_down);
            }
            int isAccount = FundManager.getInstance().isAccount();
            if(isAccount == 1){
                tv_isOpen.setText("已开户");
                rl_fund.setVisibility(View.VISIBLE);
            }else if(isAccount == 0){
                tv_isOpen.setText("未开户");
                rl_fund.setVisibility(View.GONE);
            }else{
                tv_isOpen.setText("获取失败");
                rl_fund.setVisibility(View.GONE);
            }

        }
    }

    /**
     * 获取用户信息，消息数量（小红点的显示）
     */
    private void refreshMessageCount() {
        // The request sends the user id with the current time, formatted as year-month-day
        // hours:minutes:seconds, for example 2-digit month and day with 24-hour time.
        SimpleDateFormat mDateFormat = new SimpleDateFormat(
                "yyyy-MM-dd HH:mm:ss", Locale.CHINA);
        ObdarenApi.getUserInfo(LoginManager.getInstance().getUid(),
                mDateFormat.format(new Date()), new TextHttpResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, String
                            result) {
                        // Both callbacks end the pull-down animation, so a refresh triggered by a
                        // pull or by onActivityResult never stays spinning.
                        pullToRefreshScrollView.onPullDownRefreshComplete();
                        pullToRefreshScrollView.setLastUpdatedLabel(API.getLastUpdateTime());

                        if (!TextUtils.isEmpty(result)) {
                            // A TypeToken is needed because the generic type
                            // ResultBean<UserInfoDetailBean> is erased at runtime and Gson could
                            // not build the nested data class otherwise.
                            ResultBean<UserInfoDetailBean> bean = new Gson().fromJson
                                    (result,
                                            new TypeToken<ResultBean<UserInfoDetailBean>>() {
                                            }.getType());
                            UserInfoDetailBean detailBean = bean.getData();
                            // The detail bean is cached only for a successful response with
                            // data, so other responses keep the previously cached detail.
                            if (bean.getStatus() == 1 && detailBean != null) {
                                LoginManager.getInstance().setUserDetailBean(detailBean);
                                UserInfoBean userBean = LoginManager.getInstance
                                        ().getUserBean();
                                // If the user logged out while the request was in flight, the
                                // cached detail is still replaced, but the user bean is not
                                // recreated and the views are not redrawn.
                                if (userBean != null) {
                                    userBean.setUsername(detailBean.getName());
                                    userBean.setPic(detailBean.getPic());
                                    LoginManager.getInstance().setUserBean(userBean);
                                    updateData();
                                }
                            }
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, String
                            responseString, Throwable throwable) {
                        pullToRefreshScrollView.onPullDownRefreshComplete();
                    }
                });
    }

    /**
     * Most entries require a logged-in user and otherwise open Login01Activity; each click
     * statistic is sent only after the page it belongs to has been opened.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Opens the user's profile page; for a uid of 42 the URL is the root URL followed by
            // User/index/id/42.
            case R.id.title: {
                MainActivity.instance.openNewPage(LoginManager.getInstance().getRoot_Url()
                        + "User/index" +
                        "/id/" + LoginManager
                        .getInstance().getUid());
                UMengStatisticalManager.onUmengClick(mActivity, "022750021");


            }
            break;
            // Each button passes the key the server uses for that platform; doThirdLogin keeps it
            // in mType for the second login stage.
            case R.id.iv_qq:
                doThirdLogin("qqopenid");
                break;
            case R.id.iv_weixin:
                doThirdLogin("unionid");
                break;
            case R.id.iv_weibo:
                doThirdLogin("sinaopenid");
                break;
            case R.id.rl_insurance:
                if (LoginManager.getInstance().getUserBean() == null) {
                    Login01Activity.start(mActivity);
                } else {
                    Intent intent = new Intent(mActivity, InsuranceOrderListActivity.class);
                    startActivity(intent);
                    UMengStatisticalManager.onUmengClick(mActivity, "022750022");
                }
                break;
            case R.id.iv_normal:
                Login01Activity.start(mActivity);
                break;
            case R.id.rl_fund:
                if (LoginManager.getInstance().getUserBean() == null) {
                    Login01Activity.start(mActivity);
                } else {
                    // A FUND_SHOW of 1 opens the native fund screen, and 2 opens the fund banner
                    // URL in BrowserActivity if a banner is known. Other values open nothing,
                    // though the click statistic is still sent.
                    if(Constant.FUND_SHOW == 1){
                        //原生基金
                        Intent intent = new Intent(mActivity, MyFundActivity.class);
                        startActivity(intent);
                    }else if(Constant.FUND_SHOW == 2){
                        //H5
                        if(Constant.FUND_BANNER_BEAN!=null){
                            Intent intent = new Intent(mActivity, BrowserActivity.class);
                            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                            intent.putExtra("openNewPage", Constant.FUND_BANNER_BEAN.getUrl());
                            startActivity(intent);
                        }
                    }
                    UMengStatisticalManager.onUmengClick(mActivity, "022750023");
                }
                break;
            case R.id.rl_message:
                if (LoginManager.getInstance().getUserBean() == null) {
                    Login01Activity.start(mActivity);
                } else {
                    Intent intent = new Intent(mActivity, BrowserActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    intent.putExtra("openNewPage", LoginManager.getInstance()
                            .getRoot_Url() + "Usercenter/my_message");
                    // Started for a result so onActivityResult can refresh the badge once the
                    // message page reports RESULT_OK.
                    startActivityForResult(intent, REQUESTCODE_COMMENTREFRESH);
                    UMengStatisticalManager.onUmengClick(mActivity, "022750024");
                }
                break;
            case R.id.rl_jifen:
                if (LoginManager.getInstance().getUserBean() == null) {
                    Login01Activity.start(mActivity);
                } else {
                    MainActivity.instance.openNewPage(LoginManager.getInstance()
                            .getRoot_Url() + "Usercenter/my_integral");
                    UMengStatisticalManager.onUmengClick(mActivity, "022750025");
                }
                break;
            case R.id.rl_shoucang:
                if (LoginManager.getInstance().getUserBean() == null) {
                    Login01Activity.start(mActivity);
                } else {
                    MainActivity.instance.openNewPage(LoginManager.getInstance()
                            .getRoot_Url() + "Usercenter/my_favorite/");
                    UMengStatisticalManager.onUmengClick(mActivity, "022750026");
                }
                break;
            case R.id.rl_renwu:
                if (LoginManager.getInstance().getUserBean() == null) {
                    Login01Activity.start(mActivity);
                } else {
                    MainActivity.instance.openNewPage(LoginManager.getInstance()
                            .getRoot_Url() + "Usercenter/my_task");
                }
                break;
            case R.id.rl_haoyou:
                if (LoginManager.getInstance().getUserBean() == null) {
                    Login01Activity.start(mActivity);
                } else {
                    String string = LoginManager.getInstance()
                            .getRoot_Url() + "Mobile/Invite/my_invite.html";
                    if (!TextUtils.isEmpty(string)) {
                        MainActivity.instance.openNewPage(string);
                    }
                }
                break;
            case R.id.rl_more:
                MainActivity.instance.openSetting();
                UMengStatisticalManager.onUmengClick(mActivity, "022750026");
                break;
            case R.id.rl_contact:
                ContactPopup mPopup = new ContactPopup(mActivity);
                mPopup.showPop(rl_contact);
                break;
            case R.id.rl_qd:
                UMengStatisticalManager.onUmengClick(mActivity, "022750020");
                // Sign-in is only sent when a detail is cached and shows not signed; otherwise the
                // click records the statistic and nothing else.
                final UserInfoDetailBean detailBean = LoginManager.getInstance().getUserDetailBean();
                if (detailBean != null) {
                    if (detailBean.getIs_sign().getIs_sign() == 0) {
                        RetrofitHelper.getInstance().getHomeApi().UserSign()
                                .subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(new Action1<ResultBean>() {
                                    @Override
                                    public void call(ResultBean bean) {
                                        // Here a status of 0 counts as success; the cached detail
                                        // is marked signed so updateData and later clicks show the
                                        // signed state without a new fetch.
                                        if (bean.getStatus() == 0) {
                                            detailBean.getIs_sign().setIs_sign(1);
                                            LoginManager.getInstance().setUserDetailBean(detailBean);
                                            tv_qd.setClickable(false);
                                            tv_qd.setText("已签到");
                                            tv_qd.setTextSize(14f);
                                            tv_qd.setTextColor(Color.parseColor("#8B93A2"));
                                            tv_dot.setVisibility(View.GONE);

                                            //签到成功提示，1秒后关闭
                                            final Dialog dialog = new Dialog(mActivity);
                                            dialog.setContentView(R.layout.item_post_dialog);
                                            TextView text = (TextView) dialog.findViewById(R.id.tv_post_sucess);
                                            text.setText("签到成功");
                                            dialog.show();
                                            // The confirmation dialog closes itself one second
                                            // after it is shown.
                                            Observable.just(1)
                                                    .delay(1, TimeUnit.SECONDS)
                                                    .subscribe(new Action1<Integer>() {
                                                        @Override
                                                        public void call(Integer integer) {
                                                            dialog.dismiss();
                                                        }
                                                    }, new Action1<Throwable>() {
                                                        @Override
                                                        public void call(Throwable throwable) {
                                                            throwable.printStackTrace();
                                                        }
                                                    });
                                        }
                                    }
                                }, new Action1<Throwable>() {
                                    @Override
                                    public void call(Throwable throwable) {
                                        throwable.printStackTrace();
                                    }
                                });
                    }
                }
                break;
            case R.id.tv_setting:
                MainActivity.instance.openNewSetting();
                break;

        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // When the message page returns RESULT_OK, a pull-down refresh is started one second
        // later, which calls refreshMessageCount through the refresh listener. Every other result
        // goes to UMShareAPI, which needs it to finish the platform authorisation started by
        // doThirdLogin.
        if (requestCode == REQUESTCODE_COMMENTREFRESH && resultCode == Activity.RESULT_OK) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    pullToRefreshScrollView.doPullRefreshing(true, 10);
                }
            }, 1000);

        } else {
            UMShareAPI.get(mContext).onActivityResult(requestCode, resultCode, data);
        }

    }


    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(mPageName);
        // Redraws from the cache on every resume, so changes made on other screens show up; before
        // loadData this returns at once.
        updateData();
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(mPageName);
    }

    /**
     * Receives the platform authorisation. On success it reads the avatar, name and uid from the
     * returned map and passes them, with the platform key saved in mType, to thirdLogin. Errors
     * and cancellation only hide the loading dialog and show a toast.
     */
    private UMAuthListener mAuthListener = new UMAuthListener() {
        @Override
        public void onStart(SHARE_MEDIA share_media) {

        }

        @Override
        public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
            mContext.hideLoading();
            String mPic = data.get("iconurl");
            String mUsername = data.get("name");
            String mOpenId = data.get("uid");
            thirdLogin(mType, mOpenId, mUsername, mPic);

        }

        @Override
        public void onError(SHARE_MEDIA platform, int action, Throwable t) {
            mContext.hideLoading();
            ToastUtil.showShort(R.string.tip_auth_failed);
        }

        @Override
        public void onCancel(SHARE_MEDIA platform, int action) {
            mContext.hideLoading();
            ToastUtil.showShort(R.string.tip_auth_cancel);
        }
    };

    /**
     * Platform key of the login in progress, written by doThirdLogin before authorisation starts
     * and read when the result arrives.
     */
    private String mType;

    /**
     * Maps the platform key to the matching platform and starts authorisation; a key it does not
     * know starts nothing.
     */
    private void doThirdLogin(String type) {
        mType = type;
        switch (type) {
            case "qqopenid":
                UMShareAPI.get(mContext).getPlatformInfo(mContext, SHARE_MEDIA.QQ, mAuthListener);
                break;
            case "unionid":
                UMShareAPI.get(mContext).getPlatformInfo(mContext, SHARE_MEDIA.WEIXIN, mAuthListener);
                break;
            case "sinaopenid":
                UMShareAPI.get(mContext).getPlatformInfo(mContext, SHARE_MEDIA.SINA, mAuthListener);
                break;
        }
    }

    /**
     * Second login stage: shows a loading message for the platform and picks a login-source tag
     * for it, keeping the default tag for any other key, then asks the server to log in with the
     * platform id.
     */
    private void thirdLogin(String type, String openId, final String username, final String pic) {
        String loginFrom = "app_a_login";
        switch (type) {
            case "qqopenid":
                mContext.showLoading("获取QQ用户数据");
                loginFrom = "app_a_qq_login";
                break;
            case "unionid":
                mContext.showLoading("获取微信用户数据");
                loginFrom = "app_a_weixin_login";
                break;
            case "sinaopenid":
                mContext.showLoading("获取新浪用户数据");
                loginFrom = "app_a_sina_login";
                break;
        }
        final String finalLoginFrom = loginFrom;
        // The request sends mType, which equals the type argument when thirdLogin is called from
        // mAuthListener.
        RetrofitHelper.getInstance().getHomeApi().doThirdLogin(mType, openId, loginFrom)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<ResultBean>() {
                               @Override
                               public void call(ResultBean bean) {
                                   // Results arriving after the fragment is detached are dropped
                                   // before any UI is touched.
                                   if (isDetached()) return;
                                   mContext.hideLoading();
                                   if (bean.getStatus() == 0) {
                                       // Status 1 completes login and broadcasts it. Statuses 2
                                       // and 3 open BindAccountActivity with true and false
                                       // respectively, passing the platform user data. Any other
                                       // status only hides the loading dialog.
                                       UserThirdBean data = (UserThirdBean) bean.getData();
                                       data.setUsername(username);
                                       data.setPic(pic);
                                       data.setLoginFrom(finalLoginFrom);
                                       if (data.getStatus() == 1) {
                                           ToastUtil.showShort(R.string.tip_login_success);
                                           LoginManager.getInstance().setUserBean(data.getUserInfo());

                                           // Other screens that subscribe to this RxBus tag react
                                           // to the finished login.
                                           RxBus.get().post("event_login_complete", true);
                                       } else if (data.getStatus() == 2) {
                                           BindAccountActivity.start(mContext, true, data);
                                       } else if (data.getStatus() == 3) {
                                           BindAccountActivity.start(mContext, false, data);
                                       }

                                   } else {
                                        ToastUtil.showShort(bean.getInfo());
                                   }
                               }
                           },
                        new ErrorAction() {
                            // Hides the loading dialog before handing the error to ErrorAction's
                            // default handling.
                            @Override
                            public void call(Throwable throwable) {
                                if(isDetached()) return;
                                mContext.hideLoading();
                                super.call(throwable);

                            }
                        }
                );
    }


}
