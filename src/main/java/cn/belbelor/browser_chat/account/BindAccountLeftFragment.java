/*
 * Runs the first page of the binding flow: the user edits a prefilled name, enters a phone number
 * and an SMS code, then confirms to bind the third-party account. Input changes drive the clear
 * icons and the enabled state of the get-code and confirm buttons through one combined stream.
 * Confirm calls one of two server endpoints depending on the host's old-system flag. On success it
 * stores the returned user, posts a login-complete event, opens the main screen if needed and
 * closes the binding and login screens. The host must be a BindAccountActivity, whose third-party
 * info initData reads.
 */
package cn.belbelor.browser_chat.account;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import cn.belbelor.browser_chat.MainActivity;
import cn.belbelor.browser_chat.R;
import cn.belbelor.browser_chat.bean.UserInfoBean;
import cn.belbelor.browser_chat.bean.UserThirdBean;
import cn.belbelor.browser_chat.customview.VerifyCodeTimer;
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

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class BindAccountLeftFragment extends Fragment {
    /**
     * Argument key for the old-system flag, written by newInstance and read in onCreate.
     */
    public static String EXTRA_OLD_SYS = "old_sys";

    @BindView(R.id.iv_name_del)    //清除名字
    ImageView ivNameDel;
    @BindView(R.id.et_name)
    EditText etName;

    @BindView(R.id.iv_phone_del)   //清除手机号
    ImageView ivPhoneDel;
    @BindView(R.id.et_phone)
    EditText etPhone;

    @BindView(R.id.iv_code_del)    //清除验证码
    ImageView ivCodeDel;
    @BindView(R.id.et_code)
    EditText etCode;
    @BindView(R.id.tv_get_code)     //获取验证码
    TextView tvGetCode;
    @BindView(R.id.tv_confirm)     //确认
    TextView tvConfirm;
    @BindView(R.id.tv_bind_now)     //马上绑定
    TextView tvBindNow;

    private boolean mIsOldSys;  // 老系统：true-老用户绑定手机、false-新用户绑定手机
    private View mView;
    private Unbinder mUnBinder;
    private Context mContext;
    private BindAccountActivity mActivity;
    /**
     * Countdown tied to tvGetCode: created in initData, started when a code is requested and
     * released on rejection, on failure or when the view is destroyed.
     */
    private VerifyCodeTimer mVerifyCodeTimer;

    private UserThirdBean mUserThirdBean;

    /**
     * The flag goes into the arguments bundle rather than a field, so the system can restore it
     * when it re-creates the fragment.
     */
    public static BindAccountLeftFragment newInstance(boolean isOldSys) {

        final BindAccountLeftFragment frag = new BindAccountLeftFragment();
        Bundle extras = new Bundle();
        extras.putBoolean(EXTRA_OLD_SYS, isOldSys);
        frag.setArguments(extras);
        return frag;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // This cast throws ClassCastException under any other host, so the fragment can only be
        // attached to BindAccountActivity.
        mActivity = (BindAccountActivity) context;
        mContext = context;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle extras = getArguments();
        if (extras != null) {
            mIsOldSys = extras.getBoolean(EXTRA_OLD_SYS);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The inflated view is kept in mView, so on a later onCreateView the same view is returned
        // and bound again.
        if (mView == null) {
            mView = inflater.inflate(R.layout.fragment_bind_account_left, null);
        }
        mUnBinder = ButterKnife.bind(this, mView);
        return mView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Runs once the host activity exists, because initData reads the third-party info from it.
        initData();
        initListener();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (mVerifyCodeTimer != null) {
            mVerifyCodeTimer.onRelease();
        }
        if (mUnBinder != null) {
            mUnBinder.unbind();
        }
    }

    private void initData() {
        mUserThirdBean = mActivity.getUserThirdBean();

        // Prefills the name from the third-party profile; the user may edit it before confirming.
        etName.setText(mUserThirdBean.getUsername());

        etPhone.requestFocus();
        // The phone text may contain spaces. Every request strips them, while the length check in
        // initListener counts the raw text.
        etPhone.addTextChangedListener(new PhoneNumberTextWatcher(etPhone));

        mVerifyCodeTimer = new VerifyCodeTimer(tvGetCode);
        // Called after the views are bound, because it hides tvBindNow for old-system users.
        setIsOldSys();
    }

    private void initListener() {
        Observable<CharSequence> userName = RxTextView.textChanges(etName);
        Observable<CharSequence> userPhone = RxTextView.textChanges(etPhone);
        Observable<CharSequence> userPwd = RxTextView.textChanges(etCode);
        // combineLatest emits only after all three fields have produced a value. RxTextView emits
        // each field's current text on subscription, so the buttons are evaluated at once and then
        // again on every edit in any field.
        Observable.combineLatest(userName, userPhone, userPwd, (charName, charPhone, charCode) -> {
            int lengthName = charName.length();
            int lengthPhone = charPhone.length();
            int lengthCode = charCode.length();

            ivNameDel.setVisibility(lengthName > 0 ? View.VISIBLE : View.GONE);
            ivPhoneDel.setVisibility(lengthPhone > 0 ? View.VISIBLE : View.GONE);
            // Get-code is enabled only for a 13-character text starting with 1 while no countdown
            // runs. For example, '138 0013 8000' is 13 characters with its two spaces and 11
            // digits, whereas '13800138000' is 11 characters and leaves the button disabled.
            tvGetCode.setEnabled(lengthPhone == 13 && (charPhone.toString().startsWith("1")) && mVerifyCodeTimer.isFinished());
            ivCodeDel.setVisibility(lengthCode > 0 ? View.VISIBLE : View.GONE);
            // Confirm needs a name of at least 2 characters plus a non-empty phone and code. The
            // phone format is not checked here, so name 'Al', phone '1' and code '9' already
            // enable it.
            return (lengthName > 1 && lengthPhone > 0 && lengthCode > 0);
        }).subscribe(isClickable -> tvConfirm.setEnabled(isClickable));
    }

    @OnClick({R.id.tv_confirm, R.id.tv_get_code, R.id.iv_name_del, R.id.iv_code_del,
            R.id.iv_phone_del, R.id.tv_bind_now})
    public void onViewClick(View view) {
        switch (view.getId()) {
            case R.id.tv_confirm:   //确定
                doConfirm();
                break;

            case R.id.tv_get_code:  //获取验证码
                doGetCode();
                break;

            case R.id.iv_name_del:  //清除姓名
                etName.setText("");
                break;

            case R.id.iv_code_del:  //清除验证码
                etCode.setText("");
                break;

            case R.id.iv_phone_del: //清除手机号
                etPhone.setText("");
                break;

            case R.id.tv_bind_now:  //马上绑定
                mActivity.showPos(1);
                break;

            default:
                break;
        }
    }

    /**
     * 获取验证码
     */
    private void doGetCode() {
        // Spaces are removed so only the digits are sent. The countdown starts before the request
        // and is released if the server rejects it or the call fails.
        String telPhone = etPhone.getText().toString().replaceAll(" ", "");
        mVerifyCodeTimer.onStart();

        // The request runs on an IO thread and its result is handled on the main thread, where
        // views and toasts may be touched.
        RetrofitHelper.getInstance().getHomeApi()
                .doSendCode(telPhone, 1)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(bean -> {
                    // Status 0 means the code was sent; any other status shows the server's info
                    // text and releases the countdown.
                    if (!isDetached()) {
                        if (bean.getStatus() == 0) {
                            ToastUtil.showShort(R.string.tip_code_success);
                        } else {
                            ToastUtil.showShort(bean.getInfo());
                            mVerifyCodeTimer.onRelease();
                        }
                    }
                }, new ErrorAction() {
                    @Override
                    public void call(Throwable throwable) {
                        if (!isDetached()) {
                            mVerifyCodeTimer.onRelease();
                            super.call(throwable);
                        }
                    }
                });
    }

    /**
     * 确认
     */
    private void doConfirm() {
        String name = etName.getText().toString();
        String phone = etPhone.getText().toString().replaceAll(" ", "");
        String code = etCode.getText().toString();

        // Reads the flag from the host activity rather than mIsOldSys; both come from the same
        // launch extra.
        if (mActivity.isOldSys()) { //老系统用户绑定手机
            mActivity.showLoading();

            // The old-system path updates the existing third-party login by uid and login source,
            // sending the edited name, the stripped phone and the code.
            RetrofitHelper.getInstance().getHomeApi()
                    .doThirdLoginUpdate(mUserThirdBean.getUid(), mUserThirdBean.getLoginFrom(), name, phone, code)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(bean -> {
                        if (!isDetached()) {
                            mActivity.hideLoading();
                            if (bean.getStatus() == 0) {
                                ToastUtil.showShort(R.string.tip_login_success);
                                // Success sequence: store the returned user, broadcast login
                                // completion, open MainActivity unless it is already open, then
                                // finish this activity and Login01Activity.
                                LoginManager.getInstance().setUserBean(bean.getData());
                                RxBus.get().post("event_login_complete", true);
                                //跳至首页
                                if (!AppManager.getAppManager().isOpenActivity(MainActivity.class)) {
                                    MainActivity.start(mContext);
                                }
                                mActivity.finish();

                                AppManager.getAppManager().finishActivity(Login01Activity.class);
                            } else {
                                ToastUtil.showShort(bean.getInfo());
                            }
                        }
                    }, new ErrorAction() {
                        @Override
                        public void call(Throwable throwable) {
                            // Loading is hidden before the shared ErrorAction handling runs; both
                            // are skipped once the fragment is detached.
                            if (!isDetached()) {
                                mActivity.hideLoading();
                                super.call(throwable);
                            }
                        }
                    });
        } else {    //新用户绑定手机
            mActivity.showLoading();

            // The new-user path creates an account from the third-party type, openid, source and
            // picture, plus the entered name, phone and code.
            RetrofitHelper.getInstance().getHomeApi()
                    .doThirdLoginCreate(mUserThirdBean.getType(), mUserThirdBean.getOpenid(), mUserThirdBean.getLoginFrom(),
                            name, mUserThirdBean.getPic(),
                            phone, code)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(bean -> {
                        if (!isDetached()) {
                            mActivity.hideLoading();
                            if (bean.getStatus() == 0) {
                                ToastUtil.showShort(R.string.tip_login_success);
                                LoginManager.getInstance().setUserBean(bean.getData());
                                RxBus.get().post("event_login_complete", true);
                                //跳至首页
                                if (!AppManager.getAppManager().isOpenActivity(MainActivity.class)) {
                                    MainActivity.start(mContext);
                                }
                                mActivity.finish();

                                AppManager.getAppManager().finishActivity(Login01Activity.class);
                            } else if ("此手机已经注册多赚，是否立即登录".equals(bean.getInfo())) {   //点击跳至手机验证登录
                                showLoginDialog();
                            } else {
                                ToastUtil.showShort(bean.getInfo());
                            }
                        }
                    }, new ErrorAction() {
                        @Override
                        public void call(Throwable throwable) {
                            if (!isDetached()) {
                                mActivity.hideLoading();
                                super.call(throwable);
                            }
                        }
                    });
        }
    }

    /**
     * 处理手机号已注册-登录
     */
    private void showLoginDialog() {
        CommonDialog dialog = new CommonDialog(mContext);
        dialog.setTitleGone();
        dialog.setMessage("该手机已注册多赚，是否立即登录");
        dialog.setOkButtonText("立即登录");
        dialog.setCancelButtonText("退出");
        // Choosing to log in opens Login01Activity and finishes the host activity; cancel does
        // nothing further here.
        dialog.setListener(new CommonDialog.CommonDialogInterface() {
            @Override
            public void onOK() {
                Login01Activity.start(mContext);
                getActivity().finish();
            }

            @Override
            public void onCancel() {

            }
        });
        dialog.show();
    }

    /**
     * 老系统用户隐藏"马上绑定"
     */
    public void setIsOldSys() {
        // Only hides the bind-now link; nothing shows it again, and for new users it stays
        // visible.
        if (mIsOldSys) {
            tvBindNow.setVisibility(View.GONE);
        }
    }
}
