/*
 * First step of phone registration, or of phone-based account recovery when the "regist" extra is
 * false. The user enters a phone number and the code shown in an image loaded from the server.
 * Requesting an SMS code sends both to the server and starts a 60-second countdown on the request
 * button, driven by a Runnable that the handler re-posts each second. Submitting checks the SMS
 * code, then opens PhoneRegistActivity with the phone number or opens ResetPWDActivity; a
 * RESULT_OK from either page closes this one. The toolbar's right button switches to the email
 * version of the same flow.
 */
package cn.belbelor.browser_chat;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.belbelor.browser_chat.bean.CheckVerifyCodeBean;
import cn.belbelor.browser_chat.util.ImageUtils;
import cn.belbelor.browser_chat.util.ToastUtil;

import com.obdaren.app.api.ObdarenApi;
import com.obdaren.app.api.RetrofitHelper;
import com.obdaren.app.bean.ResultBean;
import com.obdaren.app.view.PhoneNumberTextWatcher;
import com.obdaren.app.view.UIButtonView;
import com.obdaren.app.view.UITitleBarView;
import com.orhanobut.logger.Logger;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class RegistActivity extends BaseActivity implements View.OnFocusChangeListener, View.OnClickListener, TextWatcher {

    /**
     * Request code shared by the email registration page and PhoneRegistActivity; a RESULT_OK for
     * it is passed on to this page's caller.
     */
    protected static final int REQUEST_CODE = 2;
    /**
     * Countdown length in seconds, and the value count is reset to when a countdown ends.
     */
    protected final int WAITETIME = 60;
    protected final static int REQUEST_CODE_RESETPWD = 1;//重置密码
    private EditText inputPhoneNumber;
    private UIButtonView btntoolbar;
    private ImageView phonenumber_delicon;
    private EditText imagecode;
    private ImageView imagecode_delicon;
    private EditText captchacode;
    private ImageView captchacode_delicon;
    private ImageView getimage;
    private TextView getcaptcha;
    /**
     * Number the last SMS code request succeeded for; set back to null when a request fails.
     */
    private String phoneNum;


    /**
     * True unless the caller passed "regist" as false. It chooses the titles, which email page
     * opens, and which page follows a passed code check.
     */
    private boolean isregist;

    /**
     * Seconds left on the request button. The task decrements it once per tick.
     */
    protected int count = WAITETIME;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_phoneregister);
        setStatusBarColor(Color.parseColor("#FFFFFF"));
        isregist = getIntent().getBooleanExtra("regist", true);
        initView();
    }

    private void initView() {
        UITitleBarView toolBar = (UITitleBarView) findViewById(R.id.toolbar);
        toolBar.setOnToolBarClickListener(new UITitleBarView.ToolBarOnClickListener() {
            @Override
            public void leftBtnClick() {
                finish();
            }

            @Override
            public void rightBtnClick() {
                onMailRegisterBtn();
            }

            @Override
            public void leftSecondBtnClick() {

            }
        });
        btntoolbar = (UIButtonView) findViewById(R.id.btntoolbar);
        btntoolbar.setBackgroundResource(R.drawable.selector_click_bluelogin);
        btntoolbar.setOnClickListener(this);
        inputPhoneNumber = (EditText) findViewById(R.id.inputPhoneNumber);
        imagecode = (EditText) findViewById(R.id.imagecode);
        captchacode = (EditText) findViewById(R.id.captchacode);
        phonenumber_delicon = (ImageView) findViewById(R.id.phonenumber_delicon);
        imagecode_delicon = (ImageView) findViewById(R.id.imagecode_delicon);
        captchacode_delicon = (ImageView) findViewById(R.id.captchacode_delicon);
        getimage = (ImageView) findViewById(R.id.getimage);
        getcaptcha = (TextView) findViewById(R.id.getcaptcha);
        TextView title = (TextView) findViewById(R.id.title);

        inputPhoneNumber.setOnFocusChangeListener(this);
        imagecode.setOnFocusChangeListener(this);
        captchacode.setOnFocusChangeListener(this);
        phonenumber_delicon.setOnClickListener(this);
        imagecode_delicon.setOnClickListener(this);
        captchacode_delicon.setOnClickListener(this);
        getimage.setOnClickListener(this);
        getcaptcha.setOnClickListener(this);
        // Both fields share afterTextChanged below, which sets the submit button's selected look.
        inputPhoneNumber.addTextChangedListener(this);
        captchacode.addTextChangedListener(this);

        if (isregist) {
            toolBar.setTileText("手机注册");
            toolBar.setRightBtnText("邮箱注册");
        } else {
            toolBar.setTileText("手机找回");
            toolBar.setRightBtnText("邮箱找回");
        }

        // A second watcher on the phone field; whatever text it leaves, the phone is read with
        // spaces removed before validation.
        inputPhoneNumber.addTextChangedListener(new PhoneNumberTextWatcher(inputPhoneNumber));

        // The image code loads once at start; tapping the image loads it again.
        getImageCode();

    }

    /**
     * In register mode this page stays open underneath, so the email page's RESULT_OK finishes it
     * through onActivityResult. In recovery mode it finishes right after starting the email
     * recovery page, so no result comes back here.
     */
    public void onMailRegisterBtn() {
        if (isregist) {
            Intent intent = new Intent(this, EmailRegistActivity.class);
            startActivityForResult(intent, REQUEST_CODE);
        } else {
            Intent intent = new Intent(this, EmailFindBackActivity.class);
            startActivityForResult(intent, REQUEST_CODE);
            finish();
        }
    }

    /**
     * Each delete icon is visible only while its field has focus.
     */
    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        switch (v.getId()) {
            case R.id.inputPhoneNumber:
                if (hasFocus) {
                    phonenumber_delicon.setVisibility(View.VISIBLE);
                } else {
                    phonenumber_delicon.setVisibility(View.GONE);
                }
                break;

            case R.id.captchacode:
                if (hasFocus) {
                    captchacode_delicon.setVisibility(View.VISIBLE);
                } else {
                    captchacode_delicon.setVisibility(View.GONE);
                }
                break;
            case R.id.imagecode:
                imagecode_delicon.setVisibility(hasFocus ? View.VISIBLE : View.GONE);
                break;
            default:
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.phonenumber_delicon:
                inputPhoneNumber.setText("");
                break;
            case R.id.btntoolbar:
                checkCaptcha();
                break;
            case R.id.getcaptcha:
                getCaptchaClicked();
                break;
            case R.id.getimage:
                getImageCode();
                break;
            case R.id.imagecode_delicon:
                imagecode.setText("");
                break;
            case R.id.captchacode_delicon:
                captchacode.setText("");
                break;
        }

    }

    private void getImageCode() {
        // The address is ObdarenApi.HOME_ROOT with "create-code" appended; the image goes into the
        // same view the user taps to refresh it.
        String resUrl = String.format("%screate-code", ObdarenApi.HOME_ROOT);
        Logger.e(resUrl);
        ImageUtils.loadNetImage(this, resUrl, getimage);
    }

    /**
     * Runs local checks, then asks the server to verify the SMS code for this phone. Example: "138
     * 0000 0000" becomes "13800000000", which matches a 1 followed by ten digits. The image code
     * must be exactly 4 characters and the SMS code exactly 6. The image code is only
     * length-checked here and is not sent.
     */
    private void checkCaptcha() {
        final String phone = inputPhoneNumber.getText().toString().trim().replaceAll(" ", "");
        final String showCode = imagecode.getText().toString().trim();
        final String checkCode = captchacode.getText().toString().trim();
        if (phone.matches("[1]\\d{10}") && showCode.length() == 4 && checkCode.length() == 6) {
            RetrofitHelper.getInstance().getHomeApi().checkPhoneCode(phone, checkCode)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Action1<ResultBean<CheckVerifyCodeBean>>() {
                        @Override
                        public void call(ResultBean<CheckVerifyCodeBean> bean) {
                            // Drops the reply if the page is already closing, so it shows no toast
                            // and starts no page.
                            if (isFinishing()) {
                                return;
                            }
                            // A ResultBean status of 0 means success here.
                            if (bean.getStatus() == 0) {
                                Toast.makeText(RegistActivity.this, "验证通过", Toast.LENGTH_SHORT).show();
                                // The phone sent onward is the one just checked, not the phoneNum
                                // field.
                                if (isregist) {
                                    Intent intent = new Intent(RegistActivity.this, PhoneRegistActivity.class);
                                    intent.putExtra("phoneNum", phone);
                                    startActivityForResult(intent, REQUEST_CODE);
                                } else {
                                    Intent intent = new Intent(RegistActivity.this, ResetPWDActivity.class);
                                    startActivityForResult(intent, REQUEST_CODE_RESETPWD);
                                }
                            } else {
                                Toast.makeText(RegistActivity.this, bean.getInfo(), Toast.LENGTH_SHORT).show();
                            }
                        }
                    }, throwable -> {
                        throwable.printStackTrace();
                        ToastUtil.showLong("网络异常，请稍后重试");
                    });
        } else {
            ToastUtil.showLong("请输入正确的手机号、验证码!");
        }
    }

    /**
     * Uses the same phone and image-code checks as checkCaptcha, then asks the server to send the
     * SMS code. The button is greyed and made unclickable before the request, so it cannot be
     * pressed again while waiting. The callbacks then either start the countdown or restore the
     * button.
     */
    public void getCaptchaClicked() {
        final String phone = inputPhoneNumber.getText().toString().trim().replaceAll(" ", "");
        final String showCode = imagecode.getText().toString().trim();
        if (!phone.matches("[1]\\d{10}") || showCode.length() != 4) {
            ToastUtil.showLong("请输入正确的手机号、验证码!");
            return;
        }

        getcaptcha.setBackgroundColor(Color.parseColor("#f7f7f7"));
        getcaptcha.setTextColor(Color.parseColor("#bab7b7"));
        getcaptcha.setClickable(false);

        RetrofitHelper.getInstance().getHomeApi().checkImageCode(phone, showCode, 1)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<ResultBean>() {
                    @Override
                    public void call(ResultBean bean) {
                        if (bean.getStatus() == 0) {
                            Toast.makeText(RegistActivity.this.getApplicationContext(), "验证码已发送，请注意查收!", Toast.LENGTH_SHORT).show();
                            phoneNum = phone;
                            changeCaptcha(true);
                        } else {
                            Toast.makeText(RegistActivity.this.getApplicationContext(), bean.getInfo(), Toast.LENGTH_SHORT).show();
                            phoneNum = null;
                            changeCaptcha(false);
                        }
                    }
                }, throwable -> {
                    throwable.printStackTrace();
                    ToastUtil.showLong("网络异常，请稍后重试");
                    phoneNum = null;
                    changeCaptcha(false);
                });

    }


    /**
     * 60秒
     */
    private Thread task = new Thread() {
        // Runs on the main thread because it is posted through the handler, not started as a
        // thread. It sends message 1 and then decrements, so the handler sees the new count; the
        // first tick shows 59.
        public void run() {
            handler.sendEmptyMessage(1);
            count--;
        }
    };

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        // Message 1 is one countdown tick. While count is above 0 the tick shows the seconds and
        // re-posts task a second later. At 0 it resets count to WAITETIME and restores the button.
        // Over one cycle the label runs from 59s down to 1s, and the next run brings count to 0
        // and ends the countdown.
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    if (count > 0) {
                        String showTimeString = count + "s重新获取";
                        getcaptcha.setText(showTimeString);
                        handler.postDelayed(task, 1000);
                    } else {
                        count = WAITETIME;
                        changeCaptcha(false);
                    }
                    break;

            }
        }
    };

    /**
     * true starts the countdown: it shows a fixed 60 seconds, matching WAITETIME, and schedules
     * the first tick one second later. false restores the clickable request button with its
     * default text and colours.
     */
    private void changeCaptcha(boolean check) {
        if (check) {
            getcaptcha.setClickable(false);
            getcaptcha.setBackgroundColor(Color.parseColor("#f7f7f7"));
            getcaptcha.setText("60s重新获取");
            handler.postDelayed(task, 1000);
            getcaptcha.setTextColor(Color.parseColor("#bab7b7"));
        } else {
            getcaptcha.setClickable(true);
            getcaptcha.setBackgroundResource(R.drawable.shape_rect_blue_stroke_corner);
            getcaptcha.setText("获取验证码");
            getcaptcha.setTextColor(Color.parseColor("#4587FA"));
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any result other than RESULT_OK leaves this page open.
        if (resultCode == RESULT_OK) {
            // A finished reset closes this page. A finished registration also passes RESULT_OK
            // back to this page's caller.
            if (requestCode == REQUEST_CODE_RESETPWD) {
                finish();
            } else if (requestCode == REQUEST_CODE) {
                setResult(RESULT_OK);
                finish();
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Removes any pending tick, so task neither touches the views nor re-posts itself after
        // destruction.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    /**
     * s is the text of whichever watched field changed, so the length-6 test applies to that
     * field. Example: with a phone entered, typing the sixth SMS code digit selects the button;
     * editing the phone afterwards tests the phone text's length instead.
     */
    @Override
    public void afterTextChanged(Editable s) {
        if (!inputPhoneNumber.getText().toString().equals("")
                && !captchacode.getText().toString().equals("") && s.length() == 6) {
            btntoolbar.setSelected(true);
        } else {
            btntoolbar.setSelected(false);
        }
    }
}
