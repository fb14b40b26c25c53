/*
 * A phone-binding screen for the logged-in account: it either binds a first phone number or
 * changes an existing one in two passes through the same form. initData picks the mode from
 * LoginManager's stored number. Each pass requests an SMS code through an image-code check, then
 * verifies that code on confirm. In change mode the first confirm only verifies the old number and
 * keeps its token in mOldToken, then restData turns the form into bind mode. The next confirm
 * calls doBindPhone with the new token and the old one. The fields isbound, mOldToken, mDialog and
 * the TimeCount countdown carry state between these network callbacks.
 */
package cn.belbelor.browser_chat.setting;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.belbelor.browser_chat.CustomProgressDialog;
import cn.belbelor.browser_chat.R;
import cn.belbelor.browser_chat.bean.CheckVerifyCodeBean;
import cn.belbelor.browser_chat.util.ImageUtils;
import cn.belbelor.browser_chat.util.LoginManager;
import cn.belbelor.browser_chat.util.ToastUtil;
import cn.belbelor.browser_chat.util.Tools;

import com.obdaren.app.api.ObdarenApi;
import com.obdaren.app.api.RetrofitHelper;
import com.obdaren.app.bean.ResultBean;
import com.obdaren.app.view.PhoneNumberTextWatcher;
import com.obdaren.app.view.UIButtonView;
import com.obdaren.app.view.UITitleBarView;
import com.orhanobut.logger.Logger;
import com.umeng.analytics.MobclickAgent;

import java.util.Locale;

import me.yokeyword.fragmentation.SupportFragment;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * The fragment itself is the text and focus listener for all three input fields, so its callbacks
 * branch on which view fired or read every field at once.
 */
public class BindPhoneFragment extends SupportFragment implements TextWatcher, View.OnFocusChangeListener {

    /**
     * Key reported to MobclickAgent, paired between onResume and onPause.
     */
    public static final String mPageName = "BindPhoneFragment";
    @BindView(R.id.toolbar)
    UITitleBarView toolbar;
    @BindView(R.id.et_phone_number)
    EditText et_phone_number;
    @BindView(R.id.iv_phone_delete)
    ImageView iv_phone_delete;
    @BindView(R.id.tv_get_code)
    TextView tv_get_code;
    @BindView(R.id.et_phone_verify)
    EditText et_phone_verify;
    @BindView(R.id.iv_phone_verify_clear)
    ImageView iv_phone_verify_clear;
    @BindView(R.id.btn_bind_phone_sure)
    UIButtonView btn_bind_phone_sure;
    @BindView(R.id.tv_notice_message)
    TextView tv_notice_message;
    @BindView(R.id.et_image)
    EditText et_image_code;
    @BindView(R.id.iv_get_image)
    ImageView iv_get_image;
    @BindView(R.id.iv_image_delete)
    ImageView iv_image_delete;
    /**
     * Resend countdown, created in initData and started only after a successful code request.
     * restData releases it early.
     */
    private TimeCount mCodeTime;
    /**
     * True means the next confirm binds a number. False means it is the change flow's first pass,
     * which only verifies the old number. It also selects codeType 1 or 2 when requesting an SMS
     * code.
     */
    private boolean isbound = false;
    /**
     * Token from verifying the old number in the change flow. It is null in the plain bind flow
     * and is passed to doBindPhone either way.
     */
    private String mOldToken;
    /**
     * Created per confirm in onUpdatePhoneNumber and reused by bindPhone's callbacks, which
     * dismiss it if it is still showing.
     */
    private CustomProgressDialog mDialog;

    public static BindPhoneFragment newInstance() {
        return new BindPhoneFragment();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_bind_phone, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    /**
     * Views get their listeners, and the first image code is loaded, only once the enter animation
     * has finished, not in onCreateView.
     */
    @Override
    protected void onEnterAnimationEnd(Bundle savedInstanceState) {
        initView();
        initData();
    }

    private void initView() {
        toolbar.setOnToolBarClickListener(new UITitleBarView.ToolBarOnClickListener() {
            @Override
            public void rightBtnClick() {
            }

            @Override
            public void leftBtnClick() {
                hideSoftInput();
                pop();
            }

            @Override
            public void leftSecondBtnClick() {

            }
        });
        // Registering one listener on every field lets onTextChanged recompute the confirm button
        // state after any edit.
        et_phone_number.setOnFocusChangeListener(this);
        et_phone_number.addTextChangedListener(this);
        et_image_code.setOnFocusChangeListener(this);
        et_image_code.addTextChangedListener(this);
        et_phone_verify.setOnFocusChangeListener(this);
        et_phone_verify.addTextChangedListener(this);
    }

    private void initData() {
        // 60000 ms total with a tick every 1000 ms, so the get-code button counts down seconds for
        // one minute.
        mCodeTime = new TimeCount(60000, 1000);
        // Both submit paths strip spaces from this field before validating, so any spacing in the
        // displayed number does not affect the checked value.
        et_phone_number.addTextChangedListener(new PhoneNumberTextWatcher(et_phone_number));
        getImageCode();
        String phoneNum = LoginManager.getInstance().getPhoneNum();
        // A stored number means change mode. The phone field is disabled and prefilled with the
        // old number, so the first confirm verifies that number.
        if (!TextUtils.isEmpty(phoneNum)) {
            toolbar.setTileText("修改手机");
            isbound = false;
            btn_bind_phone_sure.setBtnText("下一步");
            tv_notice_message.setVisibility(View.VISIBLE);
            et_phone_number.setEnabled(false);
            et_phone_number.setText(phoneNum);
            CharSequence noticeText = getText(R.string.noticemessage);
            SpannableString noticeSpan = new SpannableString(noticeText);
            noticeSpan.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    // The chat link is opened only if a QQ client is detected; otherwise a toast
                    // asks the user to install one.
                    String url = "mqqwpa://im/chat?chat_type=wpa&uin=10000001";
                    if (Tools.isQQClientAvailable(getActivity()))
                        getActivity().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                    else
                        Toast.makeText(getActivity(), "安装QQ之后才能联系哦~", Toast.LENGTH_SHORT).show();
                    // Clearing the highlight keeps the tapped link from staying tinted after the
                    // press.
                    hintColor(widget);
                }
            }, noticeText.length() - 12, noticeText.length() - 7, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            noticeSpan.setSpan(new ForegroundColorSpan(Color.BLUE), noticeText.length() - 12, noticeText.length() - 7, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            tv_notice_message.setText(noticeSpan);
            // Without LinkMovementMethod the TextView would not deliver taps to the ClickableSpan.
            tv_notice_message.setMovementMethod(LinkMovementMethod.getInstance());
        } else {
            toolbar.setTileText("绑定手机");
            btn_bind_phone_sure.setBtnText("确定");
            isbound = true;
            mOldToken = null;
            tv_notice_message.setVisibility(View.GONE);
        }
    }

    private void hintColor(View view) {
        if (view instanceof TextView) {
            ((TextView) view).setHighlightColor(getResources().getColor(android.R.color.transparent));
        }
    }

    @OnClick({R.id.tv_get_code, R.id.iv_get_image, R.id.iv_phone_delete, R.id.iv_phone_verify_clear, R.id.iv_image_delete, R.id.btn_bind_phone_sure})
    void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_get_code:
                onClickAuthCode();
                break;
            case R.id.iv_get_image:
                getImageCode();
                break;
            case R.id.iv_image_delete:
                et_image_code.setText("");
                break;
            case R.id.iv_phone_delete:
                et_phone_number.setText("");
                break;
            case R.id.iv_phone_verify_clear:
                et_phone_verify.setText("");
                break;
            case R.id.btn_bind_phone_sure:
                onUpdatePhoneNumber();
                break;
        }
    }

    private void onUpdatePhoneNumber() {
        // After stripping spaces the number must be "1" plus ten digits, for example "138 0013
        // 8000" becomes "13800138000" and passes. The image code must be exactly 4 characters and
        // the SMS code exactly 6.
        String phoneNumber = et_phone_number.getText().toString().trim().replaceAll(" ", "");
        String imageCode = et_image_code.getText().toString().trim();
        String verifyCode = et_phone_verify.getText().toString().trim();
        if (!phoneNumber.matches("[1]\\d{10}") || imageCode.length() != 4 || verifyCode.length() != 6) {
            ToastUtil.showLong("请输入正确的手机号、验证码!");
            return;
        }
        // The dialog is left showing when isbound leads on to bindPhone, whose callbacks dismiss
        // it.
        mDialog = new CustomProgressDialog(getActivity(), "正在提交");
        mDialog.setCancelable(true);
        mDialog.show();
        //校验验证码
        RetrofitHelper.getInstance().getHomeApi()
                .checkPhoneCode(phoneNumber, verifyCode)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<ResultBean<CheckVerifyCodeBean>>() {
                    @Override
                    public void call(ResultBean<CheckVerifyCodeBean> bean) {
                        // Results arriving after the fragment is detached are dropped, so no views
                        // or context are touched then.
                        if (!isAdded()) return;
                        if (mDialog.isShowing())
                            mDialog.dismiss();
                        // Status 0 means the SMS code was accepted. In the second pass mOldToken
                        // already holds the first pass's token, so bindPhone sends both.
                        if (bean.getStatus() == 0) {
                            if (isbound) {  //如果是绑定手机
                                bindPhone(phoneNumber, bean.getData().getToken());  //去调用绑定手机接口，如果更改手机不需要调用绑定接口
                            } else {
                                mOldToken = bean.getData().getToken();  //保留第一次token,用于绑定手机
                                restData();
                            }
                        } else {
                            ToastUtil.showShort(bean.getInfo());
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        if (!isAdded()) return;
                        if (mDialog.isShowing())
                            mDialog.dismiss();
                        Toast.makeText(getActivity(), "校验验证码失败", Toast.LENGTH_SHORT).show();
                    }
                });
    }

    /**
     * Sends the new number's token, mOldToken and the account uid. On success it stores the number
     * locally and returns it under "phoneNumber" as the fragment result before popping.
     */
    private void bindPhone(final String phone, String token) {
        RetrofitHelper.getInstance().getHomeApi()
                .doBindPhone(token, mOldToken, LoginManager.getInstance().getUid())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<ResultBean>() {
                    @Override
                    public void call(ResultBean bean) {
                        if (!isAdded()) return;
                        if (mDialog.isShowing())
                            mDialog.dismiss();
                        if (bean.getStatus() == 0) {
                            LoginManager.getInstance().setPhoneNum(phone);
                            hideSoftInput();
                            Bundle bundle = new Bundle();
                            bundle.putString("phoneNumber", phone);
                            setFragmentResult(RESULT_OK, bundle);
                            pop();
                        } else {
                            Toast.makeText(getActivity(), bean.getInfo(), Toast.LENGTH_SHORT).show();
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        if (!isAdded()) return;
                        if (mDialog.isShowing())
                            mDialog.dismiss();
                        Toast.makeText(getActivity(), "绑定手机失败", Toast.LENGTH_SHORT).show();
                    }
                });
    }

    /**
     * Moves the change flow to its bind stage. It loads a new image code, clears and re-enables
     * every field, and sets isbound so the next confirm calls bindPhone and code requests use type
     * 1.
     */
    private void restData() {
        getImageCode();
        toolbar.setTileText("绑定手机");
        btn_bind_phone_sure.setBtnText("确定");
        isbound = true;
        et_phone_number.setEnabled(true);
        et_phone_number.setText("");
        et_phone_number.requestFocus();
        et_image_code.setText("");
        et_phone_verify.setText("");
        tv_notice_message.setVisibility(View.GONE);
        // Releasing the timer re-enables the get-code button at once, so the new number can
        // request a code without waiting out the old countdown.
        if (mCodeTime != null)
            mCodeTime.onRelease();
    }

    private void getImageCode() {
        // The image URL is HOME_ROOT with "create-code" appended. Tapping the image calls this
        // again to reload it.
        String url = String.format("%screate-code", ObdarenApi.HOME_ROOT);
        Logger.e(url);
        ImageUtils.loadNetImage(getContext(), url, iv_get_image);
    }

    private void onClickAuthCode() {
        String phone = et_phone_number.getText().toString().trim().replaceAll(" ", "");
        String imageCode = et_image_code.getText().toString().trim();
        // Same checks as confirm, except no SMS code is required yet.
        if (!phone.matches("[1]\\d{10}") || imageCode.length() != 4) {
            ToastUtil.showLong("请输入正确的手机号、图形验证码!");
            return;
        }
        int codeType = (isbound ? 1 : 2);     //类型，1：绑定手机2：更换手机
        RetrofitHelper.getInstance().getHomeApi()
                .checkImageCode(phone, imageCode, codeType)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<ResultBean>() {
                    @Override
                    public void call(ResultBean bean) {
                        if (!isAdded()) return;
                        if (bean.getStatus() == 0) {
                            // The countdown starts only on status 0, so a rejected request leaves
                            // the get-code button usable.
                            mCodeTime.start();
                            Toast.makeText(getActivity(), "验证码已发送，请注意查收!", Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(getActivity(), bean.getInfo(), Toast.LENGTH_SHORT).show();
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        if (!isAdded()) return;
                        Toast.makeText(getActivity(), "获取验证码失败", Toast.LENGTH_SHORT).show();
                    }
                });
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        // The button is marked selected when the phone field is non-empty, the trimmed image code
        // has 4 characters and the trimmed SMS code has 6. This is only a visual hint;
        // onUpdatePhoneNumber repeats its own checks on click.
        if (!et_phone_number.getText().toString().equals("") && et_image_code.getText().toString().trim().length() == 4 && et_phone_verify.getText().toString().trim().length() == 6) {
            btn_bind_phone_sure.setSelected(true);
        } else {
            btn_bind_phone_sure.setSelected(false);
        }
    }

    @Override
    public void afterTextChanged(Editable editable) {

    }

    @Override
    public void onFocusChange(View view, boolean b) {
        switch (view.getId()) {
            case R.id.et_phone_number:
                // In change mode the phone field is disabled, so its clear icon stays hidden even
                // when focused.
                if (et_phone_number.isEnabled() && b) {
                    iv_phone_delete.setVisibility(View.VISIBLE);
                } else {
                    iv_phone_delete.setVisibility(View.GONE);
                }
                break;
            case R.id.et_image:
                iv_image_delete.setVisibility(b ? View.VISIBLE : View.GONE);
                break;
            case R.id.et_phone_verify:
                if (b)
                    iv_phone_verify_clear.setVisibility(View.VISIBLE);
                else
                    iv_phone_verify_clear.setVisibility(View.GONE);
                break;
        }
    }

    public boolean isMobile(String number) {
        String telRegex = "[1]\\d{10}";
        return !number.matches(telRegex);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Page tracking starts here and ends in onPause, so time is counted only while the
        // fragment is resumed.
        MobclickAgent.onPageStart(mPageName);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(mPageName);
    }

    /*
               * 定义一个倒计时的内部类
               */
    class TimeCount extends CountDownTimer {
        /**
         * Takes the total duration and the tick interval, both in milliseconds.
         */
        public TimeCount(long millisInFuture, long countDownIntervar) {
            super(millisInFuture, countDownIntervar);//参数依次为总时长,和计时的时间间隔
        }

        @Override
        public void onFinish() {//计时完毕时触发
            tv_get_code.setText(R.string.getVerifyCode);
            tv_get_code.setTextColor(Color.parseColor("#6ebbcd"));
            tv_get_code.setBackgroundResource(R.drawable.shape_rect_blue_stroke_corner);
            tv_get_code.setEnabled(true);
            tv_get_code.setClickable(true);
        }

        @Override
        public void onTick(long millisUntilFinished) {//计时过程显示
            // Whole seconds left are shown; with 42000 ms remaining the label reads "重新发送(42)".
            // The button is disabled on every tick.
            tv_get_code.setText(String.format(Locale.CHINA, "重新发送(%d)", millisUntilFinished / 1000));
            tv_get_code.setTextColor(Color.parseColor("#bab7b7"));
            tv_get_code.setBackgroundColor(Color.parseColor("#f7f7f7"));
            tv_get_code.setClickable(false);
            tv_get_code.setEnabled(false);
        }

        /**
         * CountDownTimer.cancel does not call onFinish, so it is called here directly to restore
         * the button.
         */
        public void onRelease() {
            cancel();
            onFinish();
        }
    }
}
