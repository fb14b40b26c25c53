/*
 * Shows a dialog where the user enters a six-character SMS code for the phone number passed to
 * newInstance, checks it with the server and, if accepted, sends the returned token to a
 * certification request. A 60-second CountDownTimer drives the resend label, and resend restarts
 * it and calls sendCode. Every back-stack change goes through the activity's FragmentManager,
 * above an entry named VerifiedDialogFragment. Back pops one entry and hands that fragment the
 * time left on the countdown, while close and success pop down through it inclusively. During a
 * check a LoadingDialogFragment is pushed as its own entry, so each failure path pops once to
 * remove it.
 */
package com.obdaren.app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.belbelor.browser_chat.R;
import cn.belbelor.browser_chat.customview.VerifyCodeView;
import cn.belbelor.browser_chat.util.CommonUtil;
import cn.belbelor.browser_chat.util.ToastUtil;

import com.obdaren.app.api.RetrofitHelper;
import com.obdaren.app.api.UMengStatisticalManager;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class PasswordDialogFragment extends DialogFragment {

    /**
     * Bundle key written by newInstance and read back in onAttach.
     */
    private static final String PHONE_NUM = "phone_num";
    private TextView mTvNoticeContent;
    private VerifyCodeView mVcrPhoneVerify;
    private ImageView mIvBack;
    private ImageView mIvClose;
    private String mPhone;
    private Subscription mSubscribe;
    private FragmentManager mManager;
    private Context mContext;
    private LoadingDialogFragment mLoadingDialogFragment;
    private TextView mTvRetryVerify;
    private CountDownTimer mCountDownTimer;
    /**
     * Milliseconds left as of the last countdown tick; -1 before the first tick and after the
     * countdown finishes.
     */
    public long time = -1;
    private VerifyStatus mVerifyStatus;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
        // getArguments() is null unless the fragment was built through newInstance, so that
        // factory is the required way to create it.
        mPhone = getArguments().getString(PHONE_NUM);
    }

    public static PasswordDialogFragment newInstance(String phone) {

        PasswordDialogFragment dialogFragment = new PasswordDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putString(PHONE_NUM, phone);
        dialogFragment.setArguments(bundle);
        return dialogFragment;
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.Dialog_Translucent_NoTitle);
        // The activity-level manager is the one the loading dialog is added to and the one every
        // pop in this class acts on.
        mManager = getActivity().getSupportFragmentManager();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View inflateView = LayoutInflater.from(getContext()).inflate(R.layout.dialog_password, container, false);
        initView(inflateView);
        initListener();
        return inflateView;
    }

    private void initView(View view) {
        // Built once per view and reused for every code check; it only enters the back stack when
        // a check subscribes.
        mLoadingDialogFragment = LoadingDialogFragment.newInstance(getString(R.string.loading_notice));
        mIvBack = (ImageView) view.findViewById(R.id.iv_back);
        mIvClose = (ImageView) view.findViewById(R.id.iv_close);
        mTvNoticeContent = (TextView) view.findViewById(R.id.tv_notice_content);
        mTvNoticeContent.setText("验证码短信已发送至 " + mPhone);
        mVcrPhoneVerify = (VerifyCodeView) view.findViewById(R.id.vcr_phone_verify);
        mTvRetryVerify = (TextView) view.findViewById(R.id.tv_retry_verify);
        mTvRetryVerify.setOnClickListener(v -> {
            if (!CommonUtil.isFastDoubleClick()) {
                UMengStatisticalManager.onUmengClick(mContext, "022750019");
                deelRetryVerify();
            }
        });
        // 60 second resend countdown; the remaining time is handed back to VerifiedDialogFragment on back
        mCountDownTimer = new CountDownTimer(60000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Example: with 42,300 ms left the label shows (42), because integer division
                // drops the fraction.
                time = millisUntilFinished;
                mTvRetryVerify.setEnabled(false);
                mTvRetryVerify.setText("重发验证码(" + millisUntilFinished / 1000 + ")");
            }

            @Override
            public void onFinish() {
                time = -1;
                mTvRetryVerify.setEnabled(true);
                mTvRetryVerify.setText("重发验证码");
            }
        };
        // Starts as soon as the view is built, so resend stays disabled for the first 60 seconds.
        mCountDownTimer.start();


    }

    private void deelRetryVerify() {
        // Cancel before start resets a running countdown to a full 60 seconds; the request below
        // is sent right away without waiting for the server.
        mCountDownTimer.cancel();
        mCountDownTimer.start();
        RetrofitHelper.getInstance().getHomeApi().sendCode(mPhone).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(bean -> {
                            // Skips the toast once the dialog has been removed from the activity.
                            if (isAdded()) {
                                // Status 0 means the code was sent; any other status shows the
                                // server's info text.
                                if (bean.getStatus() == 0) {
                                    Toast.makeText(getActivity(), "验证码已发送，请注意查收!", Toast.LENGTH_SHORT).show();

                                } else {
                                    ToastUtil.showLong(bean.getInfo());
                                }
                            }

                        }, throwable -> {
                            if (isAdded()) {
                                Toast.makeText(getActivity(), "验证码发送失败!", Toast.LENGTH_SHORT).show();
                            }

                        }
                );
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // Taps outside the window do not dismiss it.
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }

    private void initListener() {
        mIvBack.setOnClickListener((View v) -> {
            UMengStatisticalManager.onUmengClick(mContext, "022750017");
            // The lookup is by tag, while close pops by back-stack name; both rely on the string
            // VerifiedDialogFragment.
            Fragment fragmentByTag = mManager.findFragmentByTag("VerifiedDialogFragment");
            if (fragmentByTag != null) {
                VerifiedDialogFragment verifiedDialogFragment = (VerifiedDialogFragment) fragmentByTag;
                // Passes the remaining milliseconds, or -1 once the countdown has finished, before
                // this dialog is popped.
                verifiedDialogFragment.startTimer(time);
            }
            mManager.popBackStack();
        });

        // An inclusive pop removes this dialog and every entry down to and including the one named
        // VerifiedDialogFragment, with no timer handoff.
        mIvClose.setOnClickListener((v) -> mManager.popBackStack(VerifiedDialogFragment.class.getSimpleName(), FragmentManager.POP_BACK_STACK_INCLUSIVE));

        mVcrPhoneVerify.setInputCompleteListener(new VerifyCodeView.InputCompleteListener() {
            @Override
            public void inputComplete() {
                String textContent = mVcrPhoneVerify.getTextContent();
                // Only a full six-character entry triggers a check; shorter content does nothing.
                if (textContent.length() == 6) {
                    checkVerifyCode(textContent);
                }
            }

            @Override
            public void deleteContent() {

            }
        });

    }

    private void checkVerifyCode(String verifyCode) {
        // Offline, the network error is shown and no request is made; the typed code stays in
        // place.
        if (!CommonUtil.isNetworkConnected()) {
            ToastUtil.showLong(getString(R.string.net_error));
            return;
        }
        mSubscribe = RetrofitHelper.getInstance().getHomeApi().checkPhoneCode(mPhone, verifyCode)
                .subscribeOn(Schedulers.io())
                .doOnSubscribe(() -> mManager.beginTransaction().add(mLoadingDialogFragment, "LoadingDialogFragment")
                        .addToBackStack(LoadingDialogFragment.class.getSimpleName()).commit())
                .observeOn(AndroidSchedulers.mainThread())
                .filter(result -> {
                    // Status 0 lets the result through to certification; any other status removes
                    // the loading entry, shows the server info, clears the input for a new try and
                    // ends the chain with no emission.
                    if (result.getStatus() == 0) {
                        return true;
                    } else {
                        mManager.popBackStack();
                        String info = result.getInfo();
                        ToastUtil.showLong(info);
                        mVcrPhoneVerify.clearAllText();
                    }
                    return false;
                })
                .flatMap(result -> {
                    // The token from the accepted check is the only input passed to
                    // doCertification.
                    String Token = result.getData().getToken();
                    return Observable.just(Token);
                })
                .flatMap(token -> RetrofitHelper.getInstance().getHomeApi().doCertification(token)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread()))
                .subscribe(resultBean -> {
                            if (resultBean.getStatus() != 0) {
                                // A refused certification drops only the loading entry and shows
                                // the server message; the dialogs stay open.
                                mManager.popBackStack();
                                ToastUtil.showLong(resultBean.getInfo());
                                return;
                            }
                            // Success removes the loading entry, this dialog and everything down
                            // to VerifiedDialogFragment in one call, then notifies the optional
                            // listener.
                            mManager.popBackStack(VerifiedDialogFragment.class.getSimpleName(), FragmentManager.POP_BACK_STACK_INCLUSIVE);
                            ToastUtil.showLong(getString(R.string.bind_success));
                            if (mVerifyStatus!=null){
                                mVerifyStatus.onVerifySucess();
                            }
                        },
                        throwable -> {
                            // An error from either request lands here; only the loading entry is
                            // removed and no message is shown.
                            throwable.printStackTrace();
                            mManager.popBackStack();
                        });

    }

    @Override
    public void onStop() {
        super.onStop();
        // Stops the pending check so it does not call back into views after the dialog stops.
        if (mSubscribe != null && !mSubscribe.isUnsubscribed()) {
            mSubscribe.unsubscribe();
        }

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The countdown runs on while the app is in the background and ends with the views.
        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
        }
    }

    /**
     * Optional; when unset, a successful certification still closes the dialogs and shows the
     * toast.
     */
    public void setVerifyStatus(VerifyStatus verifyStatus){
        mVerifyStatus = verifyStatus;
    }

    public interface VerifyStatus{
        void onVerifySucess();
    }
}
