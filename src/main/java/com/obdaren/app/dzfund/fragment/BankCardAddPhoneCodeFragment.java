/*
 * Binds a bank card in two steps: an SMS code gated by a countdown, then a payment password.
 * onCreateView reads the card details from the fragment arguments. When a bank card id is present,
 * it starts a 60-second resend countdown driven by the mTicker Runnable on the main-thread
 * handler. Typing a code enables the confirm button. Confirming hides the keyboard and opens a
 * password pad, and finishing the pad sends uid, password, bank card id and code to the fund API.
 * A resend can replace bankcardid, so the bind call uses the id from the latest successful prepare
 * request.
 */
package com.obdaren.app.dzfund.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import cn.belbelor.browser_chat.R;
import cn.belbelor.browser_chat.util.LoginManager;
import cn.belbelor.browser_chat.util.MD5;

import com.obdaren.app.api.RetrofitHelper;
import com.obdaren.app.bean.ResultBean;
import com.obdaren.app.dzfund.PyPasswordView;
import com.obdaren.app.view.MyToast;
import com.obdaren.app.view.UIButtonView;
import com.google.gson.JsonObject;

import me.yokeyword.fragmentation.SupportFragment;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class BankCardAddPhoneCodeFragment extends SupportFragment
        implements View.OnClickListener,TextWatcher{
    private UIButtonView btntoolbar;
    private EditText captchacode;
    private TextView getcaptcha;
    private String bankcardid;
    private String cardnum,bankid,phone;
    /**
     * Countdown length in seconds; count holds the seconds still to display and is reset to this
     * value each time a countdown starts.
     */
    protected final int WAITETIME=60;
    protected int count=WAITETIME;
    /**
     * Created in loadData, so it is null until onCreateView has run; it reschedules itself through
     * handler once per second.
     */
    private Runnable mTicker;
    @SuppressLint("HandlerLeak")
    private Handler handler=new Handler();

    private View mRootView;
    private LayoutInflater mInflater;

    public BankCardAddPhoneCodeFragment(){}

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // loadData looks its views up on mRootView, so the inflate must happen first.
        mRootView = inflater.inflate(R.layout.activity_bank_card_add_phone_code, container, false);
        // Kept for later, when the password pad is built with this inflater.
        mInflater = inflater;

        loadData();
        // The bank card id is read with isEmpty, so the arguments are expected to carry it. The
        // other three values are read only when it is non-empty, and in that case the countdown
        // starts at once without a request from this fragment.
        Bundle bundle = getArguments();
        bankcardid = bundle.getString("bank_card_id");
        if(!bankcardid.isEmpty()){
            cardnum = bundle.getString("cardnum");
            bankid = bundle.getString("bankid");
            phone = bundle.getString("phone");
            changeCaptcha(true);
        }

        return mRootView;
    }

    @Override
    public void onDestroyView() {
        // Drops any pending tick so the ticker stops updating getcaptcha once the view is gone.
        handler.removeCallbacks(mTicker);
        super.onDestroyView();
    }

    protected void loadData(){
        captchacode=(EditText)mRootView.findViewById(R.id.captchacode);
        captchacode.addTextChangedListener(this);
        GradientDrawable myGrad = (GradientDrawable)captchacode.getBackground();
        myGrad.setColor(getResources().getColor(com.example.localalbum.R.color.white));

        getcaptcha=(TextView)mRootView.findViewById(R.id.getcaptcha);
        getcaptcha.setOnClickListener(this);

        btntoolbar=(UIButtonView)mRootView.findViewById(R.id.btntoolbar);
        // The confirm button starts disabled and gray; afterTextChanged enables it once a code is
        // typed.
        btntoolbar.setClickable(false);
        btntoolbar.setBackgroundResource(R.drawable.shape_rect_gray_light_corner);
        btntoolbar.setOnClickListener(this);

        mTicker = new Runnable() {
            @Override
            public void run() {
                // Aligns each tick to the next whole second of uptime: at now = 12345 ms, next =
                // 12345 + (1000 - 345) = 13000. This means the first interval can be shorter than
                // a second.
                long now = SystemClock.uptimeMillis();
                long next = now + (1000 - now % 1000);
                // Shows the current count before decrementing it. A 60-second run therefore
                // displays 60s down to 1s, and the tick after that restores the resend button.
                if (count > 0) {
                    String showTimeString = count + "s重新获取";
                    getcaptcha.setText(showTimeString);
                    --count;
                    handler.postAtTime(mTicker, next);
                } else {
                    changeCaptcha(false);
                }
            }
        };
    }

    private void changeCaptcha(boolean check){
        if(check){
            // Resetting count here lets a new countdown start from 60 after an earlier one ended
            // or was cancelled.
            count = WAITETIME;
            getcaptcha.setClickable(false);
            getcaptcha.setBackgroundColor(Color.parseColor("#f7f7f7"));
            // Runs the first tick synchronously, which sets the 60s text at once and schedules the
            // remaining ticks.
            mTicker.run();
            getcaptcha.setTextColor(Color.parseColor("#bab7b7"));
        }else {
            getcaptcha.setClickable(true);
            getcaptcha.setBackgroundResource(R.drawable.selector_click_orange);
            getcaptcha.setText("重新获取");
            getcaptcha.setTextColor(0xffffffff);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btntoolbar:
                showPasswordWindow();
                break;
            case R.id.getcaptcha:
                getReCode();
                break;
            default:
                break;
        }
    }

    private void getReCode(){
        // The sent toast and the countdown come before the request returns. Only a transport error
        // undoes the countdown; a status other than 1 leaves it running.
        Toast.makeText(getActivity(), "验证码已发送，请注意查收!",Toast.LENGTH_SHORT).show();
        changeCaptcha(true);
        long timestamp = System.currentTimeMillis();
        // The signature is the MD5 of a fixed prefix joined with the millisecond timestamp, and
        // the same timestamp is sent alongside it.
        String sign = "YOUR_API_SIGN_KEY"+timestamp;
        sign = MD5.getMD5(sign);
        //验证码发送后预绑定再次获取
        RetrofitHelper.getInstance().getFundApiService()
                .getPrepareBindCard(LoginManager.getInstance().getUid(),
                        cardnum,
                        bankid,
                        phone,
                timestamp,
                sign)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<JsonObject>() {
            @Override
            public void call(JsonObject prepareBeanResultBean) {
                // On status 1 the returned bank_card_id overwrites the field, so finishBindCard
                // binds against the card prepared by this latest request.
                if(1 == prepareBeanResultBean.get("status").getAsInt()){
                    JsonObject data = prepareBeanResultBean.get("data").getAsJsonObject();
                    bankcardid = data.get("bank_card_id").getAsString();
                }else {
                    Toast.makeText(getActivity(), prepareBeanResultBean.get("info").getAsString(), Toast.LENGTH_LONG).show();
                }
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                Toast.makeText(getActivity(), "发送失败", Toast.LENGTH_LONG).show();
                // Cancels the pending tick before resetting; otherwise the ticker would keep
                // rewriting the text over the re-enabled button.
                handler.removeCallbacks(mTicker);
                changeCaptcha(false);
            }
        });
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Reads the field rather than s. Whitespace-only input counts as empty and keeps the
        // button disabled.
        String verifycode= captchacode.getText().toString().trim();
        if (verifycode.isEmpty()){
            btntoolbar.setClickable(false);
            btntoolbar.setBackgroundResource(R.drawable.shape_rect_gray_light_corner);
        }else{
            btntoolbar.setClickable(true);
            btntoolbar.setBackgroundResource(R.drawable.selector_click_blue_gray);

        }
    }

    private void showPasswordWindow(){
        final String verifycode=captchacode.getText().toString().trim();
        // Checked again here so the password pad never opens without a code.
        if(verifycode.isEmpty()){
            Toast.makeText(getActivity(),"请输入验证码",Toast.LENGTH_SHORT).show();
            return;
        }

        //隐藏键盘
        InputMethodManager im =(InputMethodManager)getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        // Uses the root view's window token, so the keyboard is hidden whichever field has focus.
        im.hideSoftInputFromWindow(mRootView.getWindowToken(),0);

        // verifycode was captured as a final local above, so editing the field after the pad opens
        // does not change what is sent.
        final PyPasswordView passwordView = new PyPasswordView(getActivity(),mInflater);
        passwordView.setOnFinishInput(new PyPasswordView.OnPasswordInputFinish() {
            @Override
            public void inputFinish() {
                String paypassword = passwordView.getStrPassword();
                finishBindCard(paypassword, verifycode);
            }
        });
        // The pad is anchored to the confirm button. Its password is read only in inputFinish and
        // passed straight to finishBindCard.
        passwordView.show(btntoolbar);
    }

    private void finishBindCard(String paypassword, String verifycode){
        long timestamp = System.currentTimeMillis();
        String sign = "YOUR_API_SIGN_KEY"+timestamp;
        sign = MD5.getMD5(sign);
        // Sends the current bankcardid field, which getReCode may have replaced since the screen
        // opened.
        RetrofitHelper.getInstance().getFundApiService()
                .getFinishOpenAccount(LoginManager.getInstance().getUid(),
                        paypassword,
                        bankcardid,
                        verifycode,
                        timestamp,
                        sign)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<ResultBean>() {
                    @Override
                    public void call(ResultBean resultBean) {
                        // init(1) is used on success and init(0) on failure. On success, the
                        // activity result is set and the activity finished only when the toast is
                        // dismissed.
                        if(1 == resultBean.getStatus()){
                            MyToast toast = new MyToast(getActivity());
                            toast.init(1);
                            toast.setText("绑定成功");
                            toast.setOnDismissListener(new DialogInterface.OnDismissListener() {
                                @Override
                                public void onDismiss(DialogInterface dialog) {

                                    // _mActivity is the host activity provided by SupportFragment;
                                    // RESULT_OK reports the successful bind to whoever started it.
                                    _mActivity.setResult(Activity.RESULT_OK);
                                    _mActivity.finish();
                                }
                            });
                            toast.show();
                        }else{
                            MyToast toast = new MyToast(getActivity());
                            toast.init(0);
                            toast.setText(resultBean.getInfo());
                            toast.show();
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // Uses the application context for this toast, unlike the other error
                        // toasts, which pass getActivity().
                        Toast.makeText(getActivity().getApplicationContext(),"请求服务器失败", Toast.LENGTH_LONG).show();
                    }
                });
    }
}
