/*
 * Second login step, where the user enters the six-digit SMS code sent to the phone number passed
 * in by start. On creation it shows the number, starts the resend countdown on the code button and
 * raises the keyboard after a short delay. When six digits have been typed, doCheckCode sends the
 * phone number and code to the server. The reply either finishes login, closing this screen and
 * Login01Activity, or opens Login03Activity to set a name. Back, the close icon and resend all go
 * through this activity's own handlers.
 */
package cn.belbelor.browser_chat.account;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import cn.belbelor.browser_chat.BaseActivity;
import cn.belbelor.browser_chat.MainActivity;
import cn.belbelor.browser_chat.R;
import cn.belbelor.browser_chat.bean.UserInfoBean;
import cn.belbelor.browser_chat.customview.VerifyCodeTimer;
import cn.belbelor.browser_chat.customview.VerifyCodeView;
import cn.belbelor.browser_chat.util.ErrorAction;
import cn.belbelor.browser_chat.util.KeyboardUtils;
import cn.belbelor.browser_chat.util.LoginManager;
import cn.belbelor.browser_chat.util.ToastUtil;

import com.obdaren.app.api.RetrofitHelper;
import com.obdaren.app.bean.ResultBean;
import com.obdaren.app.dialog.CommonDialog;
import com.example.localalbum.AppManager;
import com.hwangjr.rxbus.RxBus;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class Login02Activity extends BaseActivity {

    @BindView(R.id.vcr_phone_verify)
    VerifyCodeView vcrPhoneVerify;
    @BindView(R.id.tv_get_code)
    TextView tvGetCode;
    @BindView(R.id.tv_content)
    TextView tvContent;

    /**
     * Returned by ButterKnife.bind in onCreate and released in onDestroy, so the bound views are
     * not used after the activity is gone.
     */
    private Unbinder mUnBinder;
    private String mPhone;
    /**
     * Created once in initData and reused by doGetCode to restart the countdown; onDestroy
     * releases it.
     */
    private VerifyCodeTimer mVerifyCodeTimer;

    /**
     * The phone number travels as the "phone" extra, which initData reads back.
     */
    public static void start(Context context, String phone) {
        Intent intent = new Intent(context, Login02Activity.class);
        intent.putExtra("phone", phone);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_02);
        mUnBinder = ButterKnife.bind(this);
        initData();
        initListener();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Hides the soft keyboard whenever the screen leaves the foreground, so it does not stay
        // open over the next screen.
        KeyboardUtils.hideSoftInput(vcrPhoneVerify);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mVerifyCodeTimer != null) {
            mVerifyCodeTimer.onRelease();
        }
        if (mUnBinder != null) {
            mUnBinder.unbind();
        }
    }

    @Override
    public void onBackPressed() {
        // Back does not close the screen directly; it asks for confirmation the same way the close
        // icon does.
        doFinish();
    }

    private void initData() {
        Intent intent = getIntent();
        if (intent != null) {
            mPhone = intent.getStringExtra("phone");
        }
        // Splits the number into groups of three, four and the rest, so "12345678901" shows as
        // "123 4567 8901"; the number must have at least seven characters or substring throws.
        tvContent.setText(String.format("短信验证码已发送至 %s %s %s",
                mPhone.substring(0, 3),
                mPhone.substring(3, 7),
                mPhone.substring(7)));
        mVerifyCodeTimer = new VerifyCodeTimer(tvGetCode);
        mVerifyCodeTimer.setTextFormat("重发验证码(%d)");
        // The countdown starts right away because a code has already been sent before this screen
        // opens.
        mVerifyCodeTimer.onStart();
        // Waits 200 ms, then shows the keyboard and focuses the code field on the main thread, but
        // only if the activity has not been destroyed in the meantime.
        Observable.timer(200, TimeUnit.MILLISECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(aLong -> {
                    if (!isDestroyed()) {
                        KeyboardUtils.showSoftInput(vcrPhoneVerify);
                        vcrPhoneVerify.requestEditFocus();
                    }
                });
    }

    private void initListener() {
        vcrPhoneVerify.setInputCompleteListener(new VerifyCodeView.InputCompleteListener() {
            @Override
            public void inputComplete() {
                // The check runs only once exactly six characters are present, so a shorter entry
                // never reaches the server.
                if (vcrPhoneVerify.getTextContent().length() == 6) {
                    doCheckCode();
                }
            }

            @Override
            public void deleteContent() {

            }
        });
    }

    @OnClick({R.id.iv_finish,
            R.id.tv_get_code})
    public void onViewClick(View v) {
        switch (v.getId()) {
            case R.id.iv_finish:
                doFinish();
                break;
            case R.id.tv_get_code:
                doGetCode();
                break;
        }
    }

    private void doFinish() {
        // Leaving needs confirmation: OK finishes this activity, and Cancel does nothing, so the
        // user stays on the code screen.
        CommonDialog dialog = new CommonDialog(mContext);
        dialog.setTitleGone();
        dialog.setMessage("验证码短信可能会有延迟\n是否确认返回");
        dialog.setOkButtonText("是");
        dialog.setCancelButtonText("否");
        dialog.setListener(new CommonDialog.CommonDialogInterface() {
            @Override
            public void onOK() {
                finish();
            }

            @Override
            public void onCancel() {

            }
        });
        dialog.show();
    }

    private void doGetCode() {
        // Clears any partly typed code and restarts the countdown before the request, so the old
        // digits cannot be submitted against the new code.
        vcrPhoneVerify.clearAllText();
        mVerifyCodeTimer.onStart();
        RetrofitHelper.getInstance().getHomeApi().doSendCode(mPhone, 1)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(bean -> {
                    // Results arriving after the activity is destroyed are dropped; a status of 0
                    // means the code was sent, and any other status shows the server's own
                    // message.
                    if (!isDestroyed()) {
                        if (bean.getStatus() == 0) {
                            ToastUtil.showShort(R.string.tip_code_success);
                        } else {
                            ToastUtil.showShort(bean.getInfo());
                        }
                    }
                }, new ErrorAction() {
                    @Override
                    public void call(Throwable throwable) {
                        // Errors go to the shared ErrorAction handling only while the activity is
                        // still alive.
                        if (!isDestroyed()) {
                            super.call(throwable);
                        }
                    }
                });
    }

    private void doCheckCode() {
        String code = vcrPhoneVerify.getTextContent();
        // The loading indicator is hidden in both the success path and the error path, but only
        // while the activity is alive.
        showLoading();
        RetrofitHelper.getInstance().getHomeApi().doCodeLogin(mPhone, code, "app_a_login")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(bean -> {
                    if (!isDestroyed()) {
                        hideLoading();
                        if (bean.getStatus() == 0) {
                            UserInfoBean userInfo = bean.getData();
                            // status 1: login complete, status 2: the name still has to be set
                            if (userInfo.getStatus() == 1) {
                                ToastUtil.showShort(R.string.tip_login_success);
                                LoginManager.getInstance().setUserBean(userInfo);
                                // Tells any RxBus subscribers that login has finished before this
                                // screen and Login01Activity are closed.
                                RxBus.get().post("event_login_complete", true);
                                // MainActivity is started only when it is not already open, so an
                                // existing instance is reused.
                                if (!AppManager.getAppManager().isOpenActivity(MainActivity.class)) {
                                    MainActivity.start(mContext);
                                }
                                finish();
                                // Closes the first login screen too, so Back from the main screen
                                // does not return to the login flow.
                                AppManager.getAppManager().finishActivity(Login01Activity.class);
                            } else if (userInfo.getStatus() == 2) {
                                Login03Activity.start(mContext, userInfo);
                            }
                        } else {
                            ToastUtil.showShort(bean.getInfo());
                        }
                    }
                }, new ErrorAction() {
                    @Override
                    public void call(Throwable throwable) {
                        if (!isDestroyed()) {
                            hideLoading();
                            super.call(throwable);
                        }
                    }
                });
    }

}
