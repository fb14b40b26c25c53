/*
 * Runs a login screen with two pages in a ViewAnimator: an SMS-code page and a password page, plus
 * QQ, WeChat and Weibo buttons. On the code page, a phone number is sent to request a code. If the
 * server answers 3021, an image-code dialog runs, and on success the request repeats with mState
 * set to 1 before Login02Activity opens. On the password page, the server status decides between
 * finishing the login, opening Login03Activity, or counting a failure; after three failures it
 * offers to switch to the code page. Third-party login stores the platform key in mType, asks
 * UMShareAPI for the user's profile, and sends the profile's uid to the server through thirdLogin.
 * Each full login stores the user in LoginManager, posts "event_login_complete" on RxBus and
 * starts MainActivity if it is not already open.
 */
package cn.belbelor.browser_chat.account;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.LinkMovementMethod;
import android.text.method.PasswordTransformationMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewAnimator;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import cn.belbelor.browser_chat.BaseActivity;
import cn.belbelor.browser_chat.BrowserActivity;
import cn.belbelor.browser_chat.FindBackActivity;
import cn.belbelor.browser_chat.MainActivity;
import cn.belbelor.browser_chat.R;
import cn.belbelor.browser_chat.bean.UserInfoBean;
import cn.belbelor.browser_chat.bean.UserThirdBean;
import cn.belbelor.browser_chat.util.DeviceUtils;
import cn.belbelor.browser_chat.util.ErrorAction;
import cn.belbelor.browser_chat.util.LoginManager;
import cn.belbelor.browser_chat.util.ToastUtil;

import com.obdaren.app.api.RetrofitHelper;
import com.obdaren.app.bean.ResultBean;
import com.obdaren.app.dialog.CommonDialog;
import com.obdaren.app.view.PhoneNumberTextWatcher;
import com.example.localalbum.AppManager;
import com.hwangjr.rxbus.RxBus;
import com.jakewharton.rxbinding.widget.RxTextView;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareConfig;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.Map;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class Login01Activity extends BaseActivity {

    @BindView(R.id.tv_code_title)
    TextView tvCodeTitle;
    @BindView(R.id.tv_pwd_title)
    TextView tvPwdTitle;
    @BindView(R.id.tv_agreement)
    TextView tvAgreement;
    @BindView(R.id.view_animator)
    ViewAnimator viewAnimator;
    @BindView(R.id.et_code_phone)
    EditText etCodePhone;
    @BindView(R.id.iv_code_phone_del)
    ImageView ivCodePhoneDel;
    @BindView(R.id.tv_code_next)
    TextView tvCodeNext;
    @BindView(R.id.et_pwd_phone)
    EditText etPwdPhone;
    @BindView(R.id.iv_pwd_phone_del)
    ImageView ivPwdPhoneDel;
    @BindView(R.id.et_pwd_pwd)
    EditText etPwdPwd;
    @BindView(R.id.iv_pwd_pwd_show)
    ImageView ivPwdPwdShow;
    @BindView(R.id.iv_pwd_pwd_del)
    ImageView ivPwdPwdDel;
    @BindView(R.id.tv_pwd_login)
    TextView tvPwdLogin;
    @BindView(R.id.tv_pwd_forget_pwd)
    TextView tvPwdForgetPwd;
    @BindView(R.id.iv_qq)
    ImageView ivQQ;
    @BindView(R.id.iv_weixin)
    ImageView ivWeixin;
    @BindView(R.id.iv_weibo)
    ImageView ivWeibo;
    @BindView(R.id.iv_code_next_loading)
    ImageView ivCodeNextLoading;

    private Unbinder mUnBinder;
    /**
     * Platform key chosen in doThirdLogin. It is kept here because the auth callback does not
     * carry it, and thirdLogin sends this field, not its own type argument, to the server.
     */
    private String mType;
    /**
     * Flag sent with each code request: 0 for a plain request, 1 right after the image-code dialog
     * reports success. Every response or error resets it to 0.
     */
    private int mState = 0;
    /**
     * Kept in a field so the listener's onSuccess can dismiss the dialog that raised it.
     */
    private ImageCodeDialog mImageCodeDialog;

    /**
     * Counts password-login rejections from the server (outer status not 0). Network errors
     * handled by ErrorAction do not count, and only a status-1 login resets it to 0.
     */
    private int mPwdLoginError = 0;

    public static void start(Context context) {
        Intent intent = new Intent(context, Login01Activity.class);
        context.startActivity(intent);
    }

    /**
     * Receives the profile requested in doThirdLogin. onComplete reads the "iconurl", "name" and
     * "uid" entries, and any missing key is passed on as null.
     */
    private UMAuthListener mAuthListener = new UMAuthListener() {
        @Override
        public void onStart(SHARE_MEDIA share_media) {
        }

        @Override
        public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
            hideLoading();

            String mPic = data.get("iconurl");
            String mUsername = data.get("name");
            String mOpenId = data.get("uid");

            // mType still holds the key set before getPlatformInfo, so the server call matches the
            // button the user tapped.
            thirdLogin(mType, mOpenId, mUsername, mPic);
        }

        @Override
        public void onError(SHARE_MEDIA platform, int action, Throwable t) {
            hideLoading();
            ToastUtil.showShort(R.string.tip_auth_failed);
        }

        @Override
        public void onCancel(SHARE_MEDIA platform, int action) {
            hideLoading();
            ToastUtil.showShort(R.string.tip_auth_cancel);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_01);
        mUnBinder = ButterKnife.bind(this);

        initData();
        initListener();

        showCodeTitle();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mUnBinder != null) {
            mUnBinder.unbind();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards activity results to UMShareAPI so the platform authorization launched by
        // getPlatformInfo can report back to mAuthListener.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    private void initData() {
        // QQ and WeChat buttons are hidden when those apps are unavailable; the Weibo button is
        // always shown.
        if (!DeviceUtils.isQQAvailable()) {
            ivQQ.setVisibility(View.GONE);
        }
        if (!DeviceUtils.isWechatAvailable()) {
            ivWeixin.setVisibility(View.GONE);
        }

        UMShareConfig config = new UMShareConfig();
        // Makes the SDK run authorization whenever getPlatformInfo asks for the user profile.
        config.isNeedAuthOnGetUserInfo(true);
        UMShareAPI.get(this).setShareConfig(config);

        // doCodeLogin strips spaces from this field before sending. The 13-character check in
        // initListener counts the text as it is shown, spaces included.
        etCodePhone.addTextChangedListener(new PhoneNumberTextWatcher(etCodePhone));

        SpannableString spannableString = new SpannableString("提交注册即表示你同意并遵守《多赚服务协议》");
        // The first 13 characters are the lead-in text, so index 13 is where the bracketed
        // agreement title starts and only that title is clickable. If the sentence changes, this
        // offset must change with it.
        spannableString.setSpan(new MyClickText(this), 13, spannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvAgreement.setText(spannableString);
        // A ClickableSpan only gets clicks with LinkMovementMethod. The transparent highlight
        // stops a coloured box from appearing behind the span when it is pressed.
        tvAgreement.setMovementMethod(LinkMovementMethod.getInstance());
        tvAgreement.setHighlightColor(Color.TRANSPARENT);
    }


    private void initListener() {
        RxTextView.textChanges(etCodePhone).subscribe(charSequence -> {
            int len = charSequence.length();
            ivCodePhoneDel.setVisibility(len > 0 ? View.VISIBLE : View.GONE);
            // Example: "138 1234 5678" is 13 characters and starts with "1", so Next is enabled;
            // "13812345678" is only 11 characters, so Next stays disabled.
            tvCodeNext.setEnabled(len == 13 && charSequence.toString().startsWith("1"));
        });

        Observable<CharSequence> phoneObservable = RxTextView.textChanges(etPwdPhone);
        Observable<CharSequence> pwdObservable = RxTextView.textChanges(etPwdPwd);
        // combineLatest waits until both fields have emitted, and RxTextView emits each field's
        // current text on subscribe, so the delete icons and button state are set right away. The
        // combiner updates both delete icons as a side effect and returns whether both fields are
        // non-empty.
        Observable.combineLatest(phoneObservable, pwdObservable, (charPhone, charPwd) -> {
            int phoneLen = charPhone.length();
            int pwdLen = charPwd.length();
            ivPwdPhoneDel.setVisibility(phoneLen > 0 ? View.VISIBLE : View.GONE);
            ivPwdPwdDel.setVisibility(pwdLen > 0 ? View.VISIBLE : View.GONE);

            return phoneLen > 0 && pwdLen > 0;
        })
                .subscribe(enabled -> tvPwdLogin.setEnabled(enabled));
    }

    @OnClick({R.id.iv_finish, R.id.tv_code_title, R.id.iv_code_phone_del, R.id.tv_code_next,
             R.id.tv_pwd_title, R.id.iv_pwd_phone_del, R.id.iv_pwd_pwd_show, R.id.iv_pwd_pwd_del, R.id.tv_pwd_login,
             R.id.tv_pwd_forget_pwd, R.id.iv_qq, R.id.iv_weixin, R.id.iv_weibo})
    public void onViewClick(View v) {
        switch (v.getId()) {
            case R.id.iv_finish:
                finish();
                break;
            case R.id.tv_code_title:
                showCodeTitle();
                break;
            case R.id.tv_pwd_title:
                showPwdTitle();
                break;
            case R.id.iv_code_phone_del:
                etCodePhone.setText("");
                break;
            case R.id.tv_code_next:
                doCodeLogin();
                break;
            case R.id.iv_pwd_phone_del:
                etPwdPhone.setText("");
                break;
            case R.id.iv_pwd_pwd_show:
                // The icon's selected state means the password is shown. Selecting switches to
                // plain text, and deselecting restores dots.
                boolean selected = !ivPwdPwdShow.isSelected();
                if (selected) {
                    etPwdPwd.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                } else {
                    etPwdPwd.setTransformationMethod(PasswordTransformationMethod.getInstance());
                }
                // Puts the cursor back at the end after the transformation method changes.
                etPwdPwd.setSelection(etPwdPwd.getText().toString().length());
                ivPwdPwdShow.setSelected(selected);
                break;
            case R.id.iv_pwd_pwd_del:
                etPwdPwd.setText("");
                break;
            case R.id.tv_pwd_login:
                doPwdLogin();
                break;
            case R.id.tv_pwd_forget_pwd:
                doForgetPwd();
                break;
            case R.id.iv_qq:
                // The keys passed here are reused as the server's type parameter and are matched
                // again in thirdLogin's switch.
                doThirdLogin("qqopenid");
                break;
            case R.id.iv_weixin:
                doThirdLogin("unionid");
                break;
            case R.id.iv_weibo:
                doThirdLogin("sinaopenid");
                break;
        }
    }

    /**
     * Child 0 is the code page. The agreement line only shows here; INVISIBLE on the password page
     * keeps its layout space.
     */
    private void showCodeTitle() {
        tvCodeTitle.setSelected(true);
        tvPwdTitle.setSelected(false);
        tvAgreement.setVisibility(View.VISIBLE);
        viewAnimator.setDisplayedChild(0);
    }


    private void showPwdTitle() {
        tvCodeTitle.setSelected(false);
        tvPwdTitle.setSelected(true);
        tvAgreement.setVisibility(View.INVISIBLE);
        viewAnimator.setDisplayedChild(1);
    }


    private void doCodeLogin() {
        // The stripped number is captured in the lambda and passed to Login02Activity on success.
        String phone = etCodePhone.getText().toString().replaceAll(" ", "");
        startAnim();
        RetrofitHelper.getInstance().getHomeApi()
                .doSendCode(phone, mState)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(bean -> {
                    // Responses can arrive after the screen closes, so every callback returns
                    // early once the activity is destroyed, before touching views.
                    if (isDestroyed()) return;
                    stopAnim();
                    mState = 0;
                    if (bean.getStatus() == 0) {
                        ToastUtil.showShort(R.string.tip_code_success);
                        Login02Activity.start(mContext, phone);
                    } else if (bean.getStatus() == 3021) {
                        showImageCodeDialog();
                    } else {
                        ToastUtil.showShort(bean.getInfo());
                    }
                }, new ErrorAction() {
                    @Override
                    public void call(Throwable throwable) {
                        if (isDestroyed()) return;
                        stopAnim();
                        mState = 0;
                        super.call(throwable);
                    }
                });
    }


    /**
     * Each call builds a new dialog and replaces mImageCodeDialog, so onSuccess always dismisses
     * the most recent one.
     */
    private void showImageCodeDialog() {
        mImageCodeDialog = ImageCodeDialog.newInstance().setImageCodeListener(new ImageCodeDialog.ImageCodeListener() {
            @Override
            public void onStart() {
                if (isDestroyed()) return;
                showLoading();
            }
            @Override
            public void onSuccess() {
                if (isDestroyed()) return;
                hideLoading();
                mImageCodeDialog.dismiss();
                mState = 1;
                doCodeLogin();
            }

            @Override
            public void onFailed() {
                if (isDestroyed()) return;
                hideLoading();
            }
        });
        mImageCodeDialog.show(getSupportFragmentManager(), ImageCodeDialog.class.getSimpleName());
    }

    private void doPwdLogin() {
        // This field has no formatting watcher, and its text is sent without removing spaces.
        String phone = etPwdPhone.getText().toString();
        String pwd = etPwdPwd.getText().toString();
        showLoading();

        RetrofitHelper.getInstance().getHomeApi()
                .doPwdLogin(phone, pwd, "app_a_login")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(bean -> {
                    if (isDestroyed()) return;

                    hideLoading();
                    if (bean.getStatus() == 0) {
                        UserInfoBean data = bean.getData();
                        // Inner status 1 completes the login and status 2 opens Login03Activity
                        // with the returned data. finish() runs for any inner status once the
                        // outer status is 0.
                        if (data.getStatus() == 1) {

                            ToastUtil.showShort(R.string.tip_login_success);
                            LoginManager.getInstance().setUserBean(bean.getData());
                            mPwdLoginError = 0;

                            RxBus.get().post("event_login_complete", true);
                            // The check against AppManager avoids stacking a second MainActivity
                            // when this screen was opened from one.
                            if (!AppManager.getAppManager().isOpenActivity(MainActivity.class)) {
                                MainActivity.start(mContext);
                            }

                        } else if (data.getStatus() == 2) {
                            Login03Activity.start(mContext, data);
                        }
                        finish();
                    } else {
                        ToastUtil.showShort(bean.getInfo());
                        // Example: the first and second rejections only show a toast; the third
                        // makes the count 3, which is over 2, so the dialog appears. It appears
                        // again on each later rejection until a success resets the counter.
                        mPwdLoginError++;
                        if (mPwdLoginError > 2) {
                            showPwdErrorDialog();
                        }
                    }
                }, new ErrorAction() {
                    @Override
                    public void call(Throwable throwable) {
                        if (isDestroyed()) return;
                        hideLoading();
                        super.call(throwable);
                    }
                });
    }


    /**
     * OK switches to the code page through showCodeTitle; Cancel only closes the dialog.
     */
    private void showPwdErrorDialog() {
        CommonDialog dialog = new CommonDialog(mContext);
        dialog.setTitleGone();
        dialog.setMessage("登录遇到问题，尝试验证码登录？");
        dialog.setOkButtonText("验证码登录");
        dialog.setCancelButtonText("关闭");
        dialog.setListener(new CommonDialog.CommonDialogInterface() {
            @Override
            public void onOK() {
                showCodeTitle();
            }
            @Override
            public void onCancel() {
            }
        });
        dialog.show();
    }

    private void doForgetPwd() {
        Intent backIntent = new Intent(this, FindBackActivity.class);
        // The prefilled username comes from the password page's phone field.
        backIntent.putExtra("username", etPwdPhone.getText().toString());
        startActivity(backIntent);
    }


    /**
     * onClick casts the stored context to Login01Activity, so the span works only when built with
     * this activity, as initData does.
     */
    static class MyClickText extends ClickableSpan {
        private Context context;

        public MyClickText(Context context) {
            this.context = context;
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            //去掉下划线
            super.updateDrawState(ds);
            // super.updateDrawState applies the default link colour and underline first, so these
            // two lines must follow it to override both.
            ds.setColor(context.getResources().getColor(R.color.color_9EA3AF));
            ds.setUnderlineText(false);
        }

        @Override
        public void onClick(View widget) {
            ((Login01Activity) context).startUserAgreement();
        }
    }

    private void startUserAgreement() {
        Intent intent = new Intent(mContext, BrowserActivity.class);
        // SINGLE_TOP reuses a BrowserActivity already on top instead of stacking another copy.
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        // The agreement page address is the LoginManager root URL with a fixed relative path
        // appended.
        intent.putExtra("openNewPage", LoginManager.getInstance().getRoot_Url() + "Login/user_agreement.html");
        startActivity(intent);
    }

    /**
     * ******************* 第三方登陆 *******************
     */
    private void doThirdLogin(String type) {
        // Set before the asynchronous profile request, because mAuthListener reads it when the
        // result arrives. An unknown type stores the key but starts no request.
        mType = type;
        switch (type) {
            case "qqopenid":
                UMShareAPI.get(this).getPlatformInfo(mContext, SHARE_MEDIA.QQ, mAuthListener);
                break;
            case "unionid":
                UMShareAPI.get(this).getPlatformInfo(mContext, SHARE_MEDIA.WEIXIN, mAuthListener);
                break;
            case "sinaopenid":
                UMShareAPI.get(this).getPlatformInfo(mContext, SHARE_MEDIA.SINA, mAuthListener);
                break;
        }
    }

    /**
     * Maps the platform key to a loading message and a login-source tag; an unmatched key keeps
     * "app_a_login" and shows no loading message. finalLoginFrom is an effectively final copy that
     * the response lambda can capture.
     */
    private void thirdLogin(String type, String openId , String username, String pic) {
        String loginFrom = "app_a_login";
        switch (type) {
            case "qqopenid":
                showLoading("获取QQ用户数据");
                loginFrom = "app_a_qq_login";
                break;
            case "unionid":
                showLoading("获取微信用户数据");
                loginFrom = "app_a_weixin_login";
                break;
            case "sinaopenid":
                showLoading("获取新浪用户数据");
                loginFrom = "app_a_sina_login";
                break;
        }
        String finalLoginFrom = loginFrom;
        RetrofitHelper.getInstance().getHomeApi()
                .doThirdLogin(mType, openId, loginFrom)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(bean -> {
                    if (isDestroyed()) return;
                    hideLoading();
                    if (bean.getStatus() == 0) {
                        UserThirdBean data = bean.getData();
                        // Copies the platform profile and source tag into the server's bean so
                        // BindAccountActivity receives them with the rest of the data.
                        data.setUsername(username);
                        data.setPic(pic);
                        data.setLoginFrom(finalLoginFrom);
                        // Only status 1 logs in and finishes this screen. Statuses 2 and 3 open
                        // BindAccountActivity with true or false and leave this screen open, and
                        // other statuses do nothing.
                        if (data.getStatus() == 1) {
                            ToastUtil.showShort(R.string.tip_login_success);
                            LoginManager.getInstance().setUserBean(data.getUserInfo());
                            RxBus.get().post("event_login_complete", true);
                            if (!AppManager.getAppManager().isOpenActivity(MainActivity.class)) {
                                MainActivity.start(mContext);
                            }
                            finish();
                        } else if (data.getStatus() == 2) {
                            BindAccountActivity.start(mContext, true, data);
                        } else if (data.getStatus() == 3) {
                            BindAccountActivity.start(mContext, false, data);
                        }
                    } else {
                        ToastUtil.showShort(bean.getInfo());
                    }
                }, new ErrorAction() {
                    @Override
                    public void call(Throwable throwable) {
                        if (isDestroyed()) return;
                        hideLoading();
                        super.call(throwable);
                    }
                });
    }


    /**
     * Spins the loader around its centre, one turn every 800 ms, repeating until stopAnim clears
     * it.
     */
    private void startAnim(){
        RotateAnimation rotate  = new RotateAnimation(0f, 360f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
                0.5f);
        LinearInterpolator lin = new LinearInterpolator();
        rotate.setInterpolator(lin);
        rotate.setDuration(800);
        rotate.setRepeatCount(Animation.INFINITE);
        ivCodeNextLoading.setVisibility(View.VISIBLE);
        ivCodeNextLoading.startAnimation(rotate);
    }
    private void stopAnim(){
        ivCodeNextLoading.clearAnimation();
        // INVISIBLE rather than GONE keeps the loader's space, so the Next row does not shift when
        // it hides.
        ivCodeNextLoading.setVisibility(View.INVISIBLE);
    }

}
