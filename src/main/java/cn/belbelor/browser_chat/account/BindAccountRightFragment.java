/*
 * Lets a user link a third-party login to an existing account by entering a phone number and
 * password, inside a BindAccountActivity host. The fragment reads the third-party identity from
 * the host. It watches both fields to toggle their clear icons and the confirm button. On confirm
 * it sends the identity and credentials to the bind endpoint. On success it stores the returned
 * user, posts a login-complete event on RxBus, opens MainActivity if it is not already open, and
 * closes this screen and Login01Activity.
 */
package cn.belbelor.browser_chat.account;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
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

import cn.belbelor.browser_chat.FindBackActivity;
import cn.belbelor.browser_chat.MainActivity;
import cn.belbelor.browser_chat.R;
import cn.belbelor.browser_chat.bean.UserInfoBean;
import cn.belbelor.browser_chat.bean.UserThirdBean;
import cn.belbelor.browser_chat.util.ErrorAction;
import cn.belbelor.browser_chat.util.LoginManager;
import cn.belbelor.browser_chat.util.ToastUtil;

import com.obdaren.app.api.RetrofitHelper;
import com.example.localalbum.AppManager;
import com.hwangjr.rxbus.RxBus;
import com.jakewharton.rxbinding.widget.RxTextView;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class BindAccountRightFragment extends Fragment {
    private Unbinder mUnBinder;
    /**
     * Host activity, cast in onAttach; it supplies the third-party data, the loading indicator and
     * page switching.
     */
    private BindAccountActivity mActivity;
    private Context mContext;
    /**
     * Root view is inflated once and reused when the view is recreated, so typed text survives;
     * ButterKnife rebinds to it on each onCreateView.
     */
    private View mView;
    @BindView(R.id.et_phone)
    EditText etPhone;
    @BindView(R.id.iv_phone_del)
    ImageView ivPhoneDel;
    @BindView(R.id.et_pwd)
    EditText etPwd;
    @BindView(R.id.iv_pwd_del)
    ImageView ivPwdDel;
    @BindView(R.id.iv_pwd_show)
    ImageView ivPwdShow;
    @BindView(R.id.tv_confirm)
    TextView tvConfirm;

    private UserThirdBean mUserThirdBean;
    /**
     * Combined watcher over both fields; cancelled in onDestroyView so it stops touching views
     * after they are unbound.
     */
    private Subscription mTextSubscription;

    public BindAccountRightFragment() {
        // Required empty public constructor
    }

    public static BindAccountRightFragment newInstance() {
        BindAccountRightFragment fragment = new BindAccountRightFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Throws ClassCastException if the host is any other activity type.
        mActivity = (BindAccountActivity) context;
        this.mContext = context;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (mView == null) mView = inflater.inflate(R.layout.fragment_bind_account_right, null);
        mUnBinder = ButterKnife.bind(this, mView);
        return mView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // initData needs the views bound in onCreateView and the host set in onAttach, and both
        // exist by this point.
        initData();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unsubscribe before unbinding, so no text event reaches views that unbind has released.
        if (mTextSubscription != null) {
            mTextSubscription.unsubscribe();
            mTextSubscription = null;
        }
        if (mUnBinder != null) {
            mUnBinder.unbind();
        }
    }

    private void initData() {
        mUserThirdBean = mActivity.getUserThirdBean();
        Observable<CharSequence> phoneObservable = RxTextView.textChanges(etPhone);
        Observable<CharSequence> pwdObservable = RxTextView.textChanges(etPwd);
        // RxTextView emits the current text on subscribe, so the initial state is computed at
        // once. For example, phone "138" with an empty password shows the phone clear icon, hides
        // the password clear icon and yields false, so confirm stays disabled.
        mTextSubscription = Observable.combineLatest(phoneObservable, pwdObservable, (charPhone, charPwd) -> {
            int phoneLen = charPhone.length();
            int pwdLen = charPwd.length();
            ivPhoneDel.setVisibility(phoneLen > 0 ? View.VISIBLE : View.GONE);
            ivPwdDel.setVisibility(pwdLen > 0 ? View.VISIBLE : View.GONE);
            return phoneLen > 0 && pwdLen > 0;
        }).subscribe(enabled -> {
            tvConfirm.setEnabled(enabled);
        });
    }

    @OnClick({R.id.tv_confirm, R.id.iv_phone_del, R.id.iv_pwd_show, R.id.iv_pwd_del, R.id.tv_register_now, R.id.tv_forget_pwd})
    public void onViewClick(View view) {
        switch (view.getId()) {
            case R.id.tv_confirm:
                doConfirm();
                break;
            case R.id.iv_phone_del:
                etPhone.setText("");
                break;
            case R.id.iv_pwd_show:
                // The icon's selected flag holds the state: selected means the password is shown
                // as plain text.
                boolean selected = !ivPwdShow.isSelected();
                if (selected) {
                    etPwd.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                } else {
                    etPwd.setTransformationMethod(PasswordTransformationMethod.getInstance());
                }
                // Puts the cursor after the last character once the transformation is swapped.
                etPwd.setSelection(etPwd.getText().toString().length());
                ivPwdShow.setSelected(selected);
                break;
            case R.id.iv_pwd_del:
                etPwd.setText("");
                break;
            case R.id.tv_register_now:
                // Switches the host to its page 0.
                mActivity.showPos(0);
                break;
            case R.id.tv_forget_pwd:
                doForgetPwd();
                break;
        }
    }

    /**
     * 第三方登录绑定
     */
    private void doConfirm() {
        String phone = etPhone.getText().toString();
        String pwd = etPwd.getText().toString();
        // The loading indicator is hidden again in both the success and error paths, but only
        // while the fragment is not detached.
        mActivity.showLoading();
        RetrofitHelper.getInstance().getHomeApi().doThirdLoginBind(mUserThirdBean.getType(), mUserThirdBean.getOpenid(),
                mUserThirdBean.getLoginFrom(), phone, pwd).subscribeOn(Schedulers.io()).
                observeOn(AndroidSchedulers.mainThread()).subscribe(bean -> {
            // Skipped once the fragment is detached, so a late response does not act on the host.
            if (!isDetached()) {
                mActivity.hideLoading();
                // Status 0 means the bind succeeded; any other status shows the server's info
                // text.
                if (bean.getStatus() == 0) {
                    ToastUtil.showShort(R.string.tip_login_success);
                    LoginManager.getInstance().setUserBean(bean.getData());
                    RxBus.get().post("event_login_complete", true);
                    // Starts MainActivity only when AppManager reports none open, so a second copy
                    // is not created.
                    if (!AppManager.getAppManager().isOpenActivity(MainActivity.class))
                        MainActivity.start(mContext);
                    mActivity.finish();
                    // Also closes the login screen, so going back does not return to it.
                    AppManager.getAppManager().finishActivity(Login01Activity.class);
                } else {
                    ToastUtil.showShort(bean.getInfo());
                }
            }
        }, new ErrorAction() {
            @Override
            public void call(Throwable throwable) {
                if (!isDetached()) {
                    mActivity.hideLoading();
                    // Delegates the failure to ErrorAction's own handling after hiding the
                    // indicator.
                    super.call(throwable);
                }
            }
        });
    }

    /**
     * 忘记密码
     */
    private void doForgetPwd() {
        Intent backIntent = new Intent(getContext(), FindBackActivity.class);
        // Pre-fills the recovery screen with the phone typed here, passed as the "username" extra.
        backIntent.putExtra("username", etPhone.getText().toString());
        startActivity(backIntent);
    }
}
