/*
 * Dialog that collects a phone number and a four-character image captcha, checks them with the
 * server, and on success opens PasswordDialogFragment for that number. onCreateView finds the
 * views, loads the captcha image and wires the listeners. Two text watchers recolour the send
 * button while no countdown runs, and deelNext sends the request and shows a spinner until the
 * reply. The timeing flag is set by startTimer and cleared when its CountDownTimer finishes, and
 * while set it stops the watchers from overwriting the countdown's button state. An optional
 * VerifyStatus given through setVerifyStatus is handed on to the password dialog.
 */
package com.obdaren.app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.belbelor.browser_chat.R;
import cn.belbelor.browser_chat.util.CommonUtil;
import cn.belbelor.browser_chat.util.ImageUtils;
import cn.belbelor.browser_chat.util.ToastUtil;

import com.obdaren.app.api.ObdarenApi;
import com.obdaren.app.api.RetrofitHelper;
import com.obdaren.app.api.UMengStatisticalManager;
import com.obdaren.app.bean.ResultBean;
import com.obdaren.app.view.PhoneNumberTextWatcher;
import com.orhanobut.logger.Logger;

import java.util.Locale;
import java.util.regex.Pattern;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 验证码弹框
 */

public class VerifiedDialogFragment extends DialogFragment implements View.OnFocusChangeListener {


    /**
     * Host context captured in onAttach; the click statistics calls use it.
     */
    private Context mContext;
    private ImageView mIvClose;
    private EditText mEtBindPhone;
    private ImageView mIvEditDelete;
    private EditText mEtImage;
    private ImageView mIvImageDelete;
    private ImageView mIvImage;
    private TextView mTvGetVerified;
    /**
     * True from startTimer until the countdown finishes; while it is set, the text watchers leave
     * the send button's background alone.
     */
    private boolean timeing = false;
    private boolean mCanNext;
    private ImageView mIvLoading;
    /**
     * Optional callback forwarded to the PasswordDialogFragment this dialog opens; it stays null
     * unless setVerifyStatus is called.
     */
    private PasswordDialogFragment.VerifyStatus mVerifyStatus;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Gives the window created in onCreateDialog the translucent, titleless dialog style.
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.Dialog_Translucent_NoTitle);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.dialog_verified, container, false);
        // The views must be found before initListener wires them, so this order is required.
        initView(view);
        initListener();
        return view;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // Only touches outside are blocked; the dialog can still be closed with the close icon or
        // by cancelling it.
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }

    private void initView(View view) {
        mIvClose = (ImageView) view.findViewById(R.id.iv_close);
        mEtBindPhone = (EditText) view.findViewById(R.id.et_bind_phone);
        mIvEditDelete = (ImageView) view.findViewById(R.id.iv_edit_delete);
        mEtImage = (EditText) view.findViewById(R.id.et_image);
        mIvImageDelete = (ImageView) view.findViewById(R.id.iv_image_delete);
        mIvImage = (ImageView) view.findViewById(R.id.iv_get_image);
        mTvGetVerified = (TextView) view.findViewById(R.id.tv_get_verified);
        mIvLoading = (ImageView) view.findViewById(R.id.iv_loading);

        // Every reader of this field strips spaces before validating, so text such as 138 1234
        // 5678 is checked as 13812345678.
        mEtBindPhone.addTextChangedListener(new PhoneNumberTextWatcher(mEtBindPhone));

        // Both fields share this fragment's onFocusChange, which shows each clear icon only while
        // its own field has focus.
        mEtBindPhone.setOnFocusChangeListener(this);

        mEtImage.setOnFocusChangeListener(this);
        // The first captcha image is requested as soon as the views exist; tapping the image
        // requests a fresh one.
        getImageCode();
    }


    private void initListener() {
        mIvClose.setOnClickListener(view -> {
            dismiss();
            UMengStatisticalManager.onUmengClick(mContext, "022750015");
        });
        mIvEditDelete.setOnClickListener(view -> {
            mEtBindPhone.setText("");
            UMengStatisticalManager.onUmengClick(mContext, "022750018");
        });

        mIvImageDelete.setOnClickListener(view -> {
            mEtImage.setText("");
        });

        mIvImage.setOnClickListener(view -> {
            getImageCode();
        });

        mTvGetVerified.setOnClickListener(view -> {
            // Taps that CommonUtil.isFastDoubleClick reports as too fast are ignored and are not
            // counted in statistics either.
            if (!CommonUtil.isFastDoubleClick()){
                deelNext();
                UMengStatisticalManager.onUmengClick(mContext, "022750016");
            }
        });

        mEtBindPhone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Skipped during the countdown so the grey countdown background is not replaced.
                // The button turns active only when the stripped number is a 1 followed by ten
                // digits and the captcha has exactly four characters; mCanNext mirrors that
                // result.
                if (!timeing) {
                    String phoneNum = editable.toString().trim().replace(" ", "");
                    String imageNum = mEtImage.getText().toString().trim();
                    if (checkPhoneNum(phoneNum) && checkImageNum(imageNum)) {
                        mTvGetVerified.setBackgroundResource(R.drawable.shape_notice_dialog_go);
                        mCanNext = true;
                    } else {
                        mTvGetVerified.setBackgroundResource(R.drawable.shape_notice_dialog_not_go);
                        mCanNext = false;
                    }
                }
            }
        });


        mEtImage.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Same check as the phone watcher, run from the other field, so that editing
                // either one re-evaluates both.
                if (!timeing) {
                    String imageNum = editable.toString().trim();
                    String phoneNum = mEtBindPhone.getText().toString().trim().replace(" ", "");
                    if (checkPhoneNum(phoneNum) && checkImageNum(imageNum)) {
                        mTvGetVerified.setBackgroundResource(R.drawable.shape_notice_dialog_go);
                        mCanNext = true;
                    } else {
                        mTvGetVerified.setBackgroundResource(R.drawable.shape_notice_dialog_not_go);
                        mCanNext = false;
                    }
                }
            }
        });

    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Only the two edit fields register this listener; any other id falls through with no
        // effect.
        switch (v.getId()) {
            case R.id.et_bind_phone:
                mIvEditDelete.setVisibility(hasFocus ? View.VISIBLE : View.GONE);
                break;

            case R.id.et_image:
                mIvImageDelete.setVisibility(hasFocus ? View.VISIBLE : View.GONE);
                break;
        }
    }

    /**
     * 获取图形验证码
     */
    private void getImageCode() {
        // HOME_ROOT is joined to create-code without a separator, so it must already end in one
        // for the path to be correct.
        String format = String.format("%screate-code", ObdarenApi.HOME_ROOT);
        Logger.e(format);
        ImageUtils.loadNetImage(getContext(), format, mIvImage);
    }

    /**
     * 点击下一步
     */
    private void deelNext() {
        // The check is repeated here because a background only changes colour and does not block
        // clicks, so the button can be tapped while the watchers show it as inactive.
        String phone = mEtBindPhone.getText().toString().replaceAll(" ", "");
        String imageCode = mEtImage.getText().toString().trim();
        // Example: 13812345678 with captcha ab12 passes; a ten-digit number or a three-character
        // captcha falls through to the toast below without any request being sent.
        if (phone.matches("[1]\\d{10}") && imageCode.length() == 4) {
            startAnima();
            // The request runs on an IO thread and its result is delivered on the main thread; the
            // trailing 1 is passed unchanged to checkImageCode.
            RetrofitHelper.getInstance().getHomeApi().checkImageCode(phone, imageCode, 1)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(bean -> {
                        // The result arrives on the main thread some time after the tap; UI work
                        // is done only while the fragment is still added.
                        if (isAdded()) {
                            stopAnima();
                            // Status 0 means the codes were accepted. A toast says the SMS code
                            // was sent, and the password dialog for the same phone is added on top
                            // of this one. It goes on the back stack, so going back returns here.
                            // Any other status shows the server's info text.
                            if (bean.getStatus() == 0) {
                                Toast.makeText(getContext(), "验证码已发送，请注意查收!", Toast.LENGTH_SHORT).show();
                                PasswordDialogFragment passwordDialogFragment = PasswordDialogFragment.newInstance(phone);
                                if (mVerifyStatus != null) {
                                    passwordDialogFragment.setVerifyStatus(mVerifyStatus);
                                }
                                getActivity().getSupportFragmentManager().beginTransaction().add(passwordDialogFragment, "PasswordDialogFragment")
                                        .addToBackStack(PasswordDialogFragment.class.getSimpleName()).commit();
                            } else {
                                Toast.makeText(getContext(), bean.getInfo(), Toast.LENGTH_SHORT).show();
                            }
                        }
                    }, throwable -> {
                        // On a network or parsing error only the spinner stops; no message is
                        // shown.
                        if (isAdded()) {
                            stopAnima();
                        }
                    });
        } else {
            ToastUtil.showLong("请输入正确的手机号、验证码!");
        }
    }

    private void startAnima() {
        // One full turn about the view's centre every 300 ms, repeated until stopAnima clears it;
        // the linear interpolator keeps the speed constant.
        RotateAnimation rotate = new RotateAnimation(0f, 360f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        LinearInterpolator lin = new LinearInterpolator();
        rotate.setInterpolator(lin);
        rotate.setDuration(300);
        rotate.setRepeatCount(Animation.INFINITE);
        mIvLoading.setVisibility(View.VISIBLE);
        mIvLoading.startAnimation(rotate);
    }

    private void stopAnima() {
        mIvLoading.clearAnimation();
        // INVISIBLE rather than GONE keeps the spinner's space in the layout, so the views around
        // it do not shift.
        mIvLoading.setVisibility(View.INVISIBLE);
    }

    private boolean checkPhoneNum(String phoneNum) {
        // Same rule as in deelNext: a 1 followed by exactly ten digits, 11 characters in all, with
        // no spaces or prefix allowed.
        String phoneRegex = "1[0-9]{10}";
        return Pattern.matches(phoneRegex, phoneNum);
    }

    private boolean checkImageNum(String image) {
        // Only the length is checked locally; the server decides whether the four characters are
        // correct.
        return image.length() == 4;
    }


    /**
     * The arguments bundle is empty, and nothing here reads it back.
     */
    public static VerifiedDialogFragment newInstance() {
        VerifiedDialogFragment verifiedDialogFragment = new VerifiedDialogFragment();
        Bundle bundle = new Bundle();
        verifiedDialogFragment.setArguments(bundle);
        return verifiedDialogFragment;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The countdown runs on while the app is in the background and ends with the views.
        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
        }
    }

    private CountDownTimer mCountDownTimer;

    /**
     * time is in milliseconds. Ticks come every second, and the label shows the whole seconds
     * left, from millisUntilFinished / 1000. When time is not positive, no timer is created.
     */
    public void startTimer(long time) {
        timeing = true;
        if (time > 0) {
            mCountDownTimer = new CountDownTimer(time, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    // The button is disabled on each tick, so taps are ignored until onFinish
                    // enables it again.
                    mTvGetVerified.setEnabled(false);
                    mTvGetVerified.setText(String.format(Locale.CHINA, "重新发送(%d)", millisUntilFinished / 1000));
                    mTvGetVerified.setBackgroundResource(R.drawable.shape_notice_dialog_not_go);
                }

                @Override
                public void onFinish() {
                    // Clearing the flag lets the text watchers drive the button colour again; the
                    // button is painted active here without re-running their check.
                    timeing = false;
                    mTvGetVerified.setEnabled(true);
                    mTvGetVerified.setText(getString(R.string.get_verify));
                    mTvGetVerified.setBackgroundResource(R.drawable.shape_notice_dialog_go);
                }
            };
            mCountDownTimer.start();
        }
    }

    public void setVerifyStatus(PasswordDialogFragment.VerifyStatus verifyStatus) {
        // Takes effect only if it is set before a successful check, when the password dialog is
        // created.
        mVerifyStatus = verifyStatus;
    }


}
