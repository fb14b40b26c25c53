/*
 * Resets the payment password from a phone number, an SMS code and a new password entered twice.
 * The code button sends a verify code through FundManager and starts a 60-second countdown. During
 * it, the task Runnable posts message 2 to the handler each second, and the handler updates the
 * label and reposts the task until count reaches zero. The confirm button validates the four
 * fields in order, calls FundManager.retrievePassword and finishes the activity on success. The
 * root view is inflated once and reused, and loadData binds views only on its first call after
 * inflation.
 */
package com.obdaren.app.dzfund.fragment;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.belbelor.browser_chat.R;
import cn.belbelor.browser_chat.fragment.BaseFragment;

import com.obdaren.app.bean.ResultBean;
import com.obdaren.app.dzfund.FundManager;
import com.obdaren.app.view.UIButtonView;

import rx.functions.Action1;

/**
 * 重置支付密码
 */
public class ResetPayPasswordFragment extends BaseFragment implements View.OnFocusChangeListener,View.OnClickListener {
    private EditText phone,captchacode;
    private TextView getcaptcha;
    private EditText new_password,sure_new_password;
    private ImageView identity_delicon;
    private ImageView new_password_delicon,sure_new_password_delicon;
    private UIButtonView btntoolbar;
    private View rootView;
    /**
     * Set once the root view exists; loadData does nothing before that.
     */
    private boolean isPrepared;

    protected final int WAITETIME=60;
    protected int count=WAITETIME;
    /**
     * Guards loadData so views are looked up and listeners attached only once, even if it is
     * called again.
     */
    private boolean bInited=false;
    /**
     * Only ever posted to the handler as a Runnable, so run executes on the main thread. It queues
     * message 2 and then decrements count. The handler therefore sees the decremented value,
     * because the message is processed after run returns.
     */
    private Thread task=new Thread() {

        @Override
        public void run() {
            handler.sendEmptyMessage(2);
            count--;
        }
    };
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Trace from 60: the first run leaves count at 59 and shows 59s, and so on down. The
            // run that takes count from 1 to 0 sends this branch to the else case, which resets
            // count, restores the button and posts nothing further.
            switch (msg.what) {
                case 2:
                    if(count>0){
                        String showTimeString=count+"s重新获取";
                        getcaptcha.setText(showTimeString);
                        handler.postDelayed(task,1000);
                    }else{
                        count = WAITETIME;
                        changeCaptcha(false);
                    }
                    break;
            }
        }

    };


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The inflated view is cached across onCreateView calls, so views and listeners set in
        // loadData carry over when the fragment's view is recreated.
        if(rootView==null){
            rootView= inflater.inflate(R.layout.fragment_reset_pay_password, container, false);
            isPrepared = true;
            loadData();
        }

        //缓存的rootView需要判断是否已经被加过parent，
        //如果有parent需要从parent删除，要不然会发生这个rootview已经有parent的错误。
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }

        return rootView;
    }

    /**
     * 加载页面数据，加载完成后bInited=true
     */
    @Override
    protected void loadData() {
        // Both flags must agree: isPrepared is set only after inflation, and bInited blocks a
        // second binding.
        if(isPrepared&&!bInited){
            phone = (EditText)rootView.findViewById(R.id.phone);
            captchacode = (EditText)rootView.findViewById(R.id.captchacode);
            getcaptcha = (TextView)rootView.findViewById(R.id.getcaptcha);
            getcaptcha.setOnClickListener(this);
            new_password = (EditText) rootView.findViewById(R.id.new_password);
            sure_new_password = (EditText) rootView.findViewById(R.id.sure_new_password);
            identity_delicon= (ImageView)rootView.findViewById(R.id.identity_delicon);
            new_password_delicon= (ImageView)rootView.findViewById(R.id.new_password_delicon);
            sure_new_password_delicon= (ImageView)rootView.findViewById(R.id.sure_new_password_delicon);
            sure_new_password_delicon.setOnClickListener(this);
            identity_delicon.setOnClickListener(this);
            new_password_delicon.setOnClickListener(this);
            phone.setOnFocusChangeListener(this);
            new_password.setOnFocusChangeListener(this);
            captchacode.setOnFocusChangeListener(this);
            sure_new_password.setOnFocusChangeListener(this);

            btntoolbar=(UIButtonView) rootView.findViewById(R.id.btntoolbar);
            // Unlike the code button, the confirm button is never disabled; buttonClick does all
            // validation.
            btntoolbar.setBackgroundResource(R.drawable.selector_click_blue_gray);
            btntoolbar.setOnClickListener(this);
            bInited = true;

        }
    }

    private void changeCaptcha(boolean check){
        if(check){
            getcaptcha.setClickable(false);
            getcaptcha.setBackgroundColor(Color.parseColor("#f7f7f7"));
            // The first label is set here because the first tick only arrives a second later
            // through task.
            getcaptcha.setText("60s重新获取");
            // The code button was made unclickable just above, so further clicks are not delivered
            // until changeCaptcha(false) restores it.
            handler.postDelayed(task,1000);
            getcaptcha.setTextColor(Color.parseColor("#bab7b7"));
        }else {
            getcaptcha.setClickable(true);
            getcaptcha.setBackgroundResource(R.drawable.selector_click_orange);
            getcaptcha.setText("获取验证码");
            getcaptcha.setTextColor(0xffffffff);
        }
    }

    private void getCaptchaCode(){
        // The countdown starts before the result is known. Both a non-1 status and an error cancel
        // the pending task, reset count to 60 and restore the button.
        changeCaptcha(true);
        FundManager.sendVerifyCode(phone.getText().toString().trim()).subscribe(new
                Action1<ResultBean>() {
                    @Override
                    public void call(ResultBean resultBean) {
                        if(1 == resultBean.getStatus()){
                            Toast.makeText(getActivity(), "验证码已发送，请注意查收!",Toast.LENGTH_SHORT).show();
                        }else{
                            Toast.makeText(getActivity(), resultBean.getInfo(), Toast.LENGTH_SHORT).show();
                            // Removing the pending task ends the countdown chain; count is then
                            // reset so the next countdown starts at 60.
                            handler.removeCallbacks(task);
                            count = WAITETIME;
                            changeCaptcha(false);
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        Toast.makeText(getActivity(), "服务器请求失败", Toast.LENGTH_LONG).show();
                        handler.removeCallbacks(task);
                        count = WAITETIME;
                        changeCaptcha(false);
                    }
                });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btntoolbar:
                buttonClick();
                break;
            case R.id.getcaptcha:
                // The phone must be non-empty after trimming before a code is requested; no other
                // format check is made here.
                String identitystr = phone.getText().toString().trim();
                if(identitystr.isEmpty()){
                    Toast.makeText(getActivity(),"请输入开户手机号",Toast.LENGTH_LONG).show();
                    return;
                }
                getCaptchaCode();
                break;
            // The clear icons are only visible while their field has focus, as set in
            // onFocusChange.
            case R.id.identity_delicon:
                phone.setText("");
                break;
            case R.id.new_password_delicon:
                new_password.setText("");
                break;
            case R.id.sure_new_password_delicon:
                sure_new_password.setText("");
                break;
            default:
                break;
        }
    }

    public void buttonClick(){
        String phonestr = phone.getText().toString().trim();
        if(phonestr.isEmpty()){
            Toast.makeText(getActivity(),"请输入开户手机号",Toast.LENGTH_LONG).show();
            return;
        }

        String verifycode=captchacode.getText().toString().trim();
        if(verifycode.isEmpty()){
            Toast.makeText(getActivity(),"请输入验证码",Toast.LENGTH_LONG).show();
            return;
        }
        String newpasswordstr=new_password.getText().toString().trim();
        // Anything shorter than 6 characters after trimming is rejected with the same prompt as an
        // empty entry; the length test already covers the empty case.
        if(newpasswordstr.isEmpty()||newpasswordstr.length()<6){
            Toast.makeText(getActivity(),"请输入新密码",Toast.LENGTH_LONG).show();
            return;
        }
        final String surenewpasswordstr=sure_new_password.getText().toString().trim();
        // The confirmation gets the same 6-character minimum, checked before the two entries are
        // compared.
        if(surenewpasswordstr.isEmpty()||surenewpasswordstr.length()<6){
            Toast.makeText(getActivity(),"请确认支付密码!",Toast.LENGTH_SHORT).show();
            return;
        }

        // Both values are trimmed before comparing, so surrounding spaces do not count, and the
        // trimmed new password is what gets sent.
        if(!newpasswordstr.equals(surenewpasswordstr)){
            Toast.makeText(getActivity(),"密码输入不一致，请确认后输入!",Toast.LENGTH_SHORT).show();
            return;
        }

        // The arguments go in the order verify code, new password, phone.
        FundManager.retrievePassword(verifycode, newpasswordstr, phonestr)
                .subscribe(new Action1<ResultBean>() {
                    @Override
                    public void call(ResultBean resultBean) {
                        // The response can arrive after the fragment has left its activity;
                        // returning early avoids toasting or finishing through a null activity.
                        if(getActivity() == null){
                            return;
                        }
                        if(1 == resultBean.getStatus()){
                            Toast.makeText(getActivity(), "重置密码成功!",Toast.LENGTH_SHORT).show();
                            // Success closes the whole host activity, not only this fragment.
                            getActivity().finish();
                        }else{
                            Toast.makeText(getActivity(), resultBean.getInfo(), Toast.LENGTH_SHORT).show();
                        }

                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        Toast.makeText(getActivity(), "请求服务器失败", Toast.LENGTH_LONG).show();
                    }
                });
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // captchacode is also registered with this listener but has no case, so focusing it falls
        // through to default and changes no icon.
        switch (v.getId()){
            case R.id.phone:
                if(hasFocus){
                    identity_delicon.setVisibility(View.VISIBLE) ;
                }else{
                    identity_delicon.setVisibility(View.GONE) ;
                }
                break;
            case R.id.new_password:
                if(hasFocus){
                    new_password_delicon.setVisibility(View.VISIBLE) ;
                }else{
                    new_password_delicon.setVisibility(View.GONE) ;
                }
                break;
            case R.id.sure_new_password:
                if(hasFocus){
                    sure_new_password_delicon.setVisibility(View.VISIBLE) ;
                }else{
                    sure_new_password_delicon.setVisibility(View.GONE) ;
                }
                break;
            default:
                break;
        }
    }
}
