/*
 * Screen where a user enters a username and password to bind an account. The intent's "isNewUser"
 * flag picks the mode. A new user arrives with third-party type, openid and pic, and uses two tabs
 * to bind either an existing account or a newly created one. Otherwise the credentials are bound
 * to the passed uid, and the tabs are hidden under a different title. Input is checked locally
 * (username 4–12 by CommonUtil.getStringLength, password at least 6 characters) before
 * LoginManager is called. A response with status 1 returns RESULT_OK and finishes; any other
 * status shows the server's "result" text.
 */
package cn.belbelor.browser_chat;

import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.belbelor.browser_chat.util.CommonUtil;
import cn.belbelor.browser_chat.util.LoginManager;

import com.obdaren.app.view.UIButtonView;
import com.obdaren.app.view.UITitleBarView;
import com.google.gson.JsonObject;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

public class WBBoundAccoutActivity extends BaseActivity implements View.OnClickListener, View.OnFocusChangeListener, TextWatcher {
    private EditText usernameEditText;        //用户
    private EditText passwordEditText;  //密码
    private Button btnBlundNew;          //绑定新账号
    private Button btnBlundDCQ;           //绑定已注册账号
    private ImageView userdeleteicon;        //清除用户名键头
    private ImageView passworddeleteicon;   //清除密码键头
    private TextView NewCount;
    private TextView DCQCount;
    private ImageView usericon;
    private ImageView passwordicon;
    private UITitleBarView toolbar;
    private UIButtonView btntoolbar;
    private LinearLayout top;
    /**
     * Selected tab: true binds an existing account, false creates a new one. It is read only when
     * isNewUser is true.
     */
    private boolean ischooseDCW;
    /**
     * type, openid and pic are read from the intent only for a new user and uid only otherwise, so
     * the other group stays null in each mode.
     */
    private String openid,uid,type,pic;
    /**
     * Decides which extras are read, whether the tab bar is shown and which LoginManager call
     * doBoundAccount makes.
     */
    private boolean isNewUser;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_boundaccountnumber);
        // Must run before initView, which reads isNewUser to hide the tab bar; it also wires up
        // the toolbar and the submit button.
        getIntentData();
        initView();
    }

    private void getIntentData() {
        isNewUser = getIntent().getBooleanExtra("isNewUser", false);
        if (isNewUser) {
            type = getIntent().getStringExtra("type");
            openid = getIntent().getStringExtra("openid");
            pic = getIntent().getStringExtra("pic");
        } else {
            uid = getIntent().getStringExtra("uid");
        }

        toolbar = (UITitleBarView) findViewById(R.id.toolbar);
        toolbar.setOnToolBarClickListener(new UITitleBarView.ToolBarOnClickListener() {
            @Override
            public void leftBtnClick() {
                WBBoundAccoutActivity.this.finish();
            }

            @Override
            public void rightBtnClick() {

            }

            @Override
            public void leftSecondBtnClick() {

            }
        });

        btntoolbar = (UIButtonView) findViewById(R.id.btntoolbar);
        // btntoolbar is the submit button; its clicks reach onClick and then doBoundAccount.
        btntoolbar.setBackgroundResource(R.drawable.selector_click_bluelogin);
        btntoolbar.setOnClickListener(this);
    }

    private void initView() {
        usernameEditText = (EditText) findViewById(R.id.usernameEditText);
        passwordEditText = (EditText) findViewById(R.id.passwordEditText);
        btnBlundNew = (Button) findViewById(R.id.btnBloundnew);
        btnBlundDCQ = (Button) findViewById(R.id.btnbtnBloundDCQ);

        userdeleteicon = (ImageView) findViewById(R.id.user1_edit_delete);
        userdeleteicon.setOnClickListener(this);
        passworddeleteicon = (ImageView) findViewById(R.id.password_edit_delete);
        passworddeleteicon.setOnClickListener(this);


        usernameEditText.setOnFocusChangeListener(this);
        usernameEditText.addTextChangedListener(this);
        passwordEditText.setOnFocusChangeListener(this);
        passwordEditText.addTextChangedListener(this);
        btnBlundNew.setOnClickListener(this);
        btnBlundDCQ.setOnClickListener(this);
        top = (LinearLayout) findViewById(R.id.top);
        // Starts on the existing-account tab. changeTag is not called here, so the tab colours and
        // hint come from the layout until a tab is tapped.
        ischooseDCW = true;

        NewCount = (TextView) findViewById(R.id.activity_logindoundary_btnRegister_textview);
        DCQCount = (TextView) findViewById(R.id.activity_logindoundary_btnLogin_textview);
        usericon = (ImageView) findViewById(R.id.usericon);
        passwordicon = (ImageView) findViewById(R.id.passwordicon);

        // For an existing user the tab bar is hidden, so ischooseDCW has no effect in this mode.
        if (!isNewUser) {
            top.setVisibility(View.GONE);
            toolbar.setTileText("设置用户名密码");
        }
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Each field's clear icon is visible only while that field has focus.
        switch (v.getId()) {
            case R.id.usernameEditText:
                if (hasFocus) {

                    userdeleteicon.setVisibility(View.VISIBLE);
                } else
                    userdeleteicon.setVisibility(View.GONE);
                break;
            case R.id.passwordEditText:
                if (hasFocus) {

                    passworddeleteicon.setVisibility(View.VISIBLE);
                } else {
                    passworddeleteicon.setVisibility(View.GONE);
                }
                break;
            default:
                break;
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btntoolbar://点击绑定账号
                doBoundAccount();
                break;
            case R.id.btnBloundnew://绑定新账号

                // The tab buttons only flip the flag and restyle; the choice takes effect when
                // doBoundAccount runs.
                ischooseDCW = false;
                changeTag();
                break;
            case R.id.btnbtnBloundDCQ://绑定已注册账号
                ischooseDCW = true;
                changeTag();
                break;
            case R.id.user1_edit_delete:
                // Clearing the text fires onTextChanged, which sets the submit text back to
                // half-transparent.
                usernameEditText.setText("");
                break;
            case R.id.password_edit_delete:
                passwordEditText.setText("");
                break;
        }

    }

    private void doBoundAccount() {

        // The keyboard is hidden before any check, whether or not validation passes.
        CommonUtil.hiddenKeyBord(btnBlundNew, this);
        // Checks run in order: empty username, username length, empty password, then password
        // shorter than 6. The first failure shows its toast and stops. Example: username "ab" with
        // an empty password shows only the 4–12 message.
        if (usernameEditText.getText().toString().length() == 0) {
            Toast.makeText(this, "请输入用户名!", Toast.LENGTH_SHORT).show();
        } else if ((CommonUtil.getStringLength(usernameEditText.getText().toString()) >= 4 && CommonUtil.getStringLength(usernameEditText.getText().toString()) <= 12)) {
            if (passwordEditText.getText().toString().length() == 0) {
                Toast.makeText(this, "请输入密码!", Toast.LENGTH_SHORT).show();
            } else if (passwordEditText.getText().toString().length() < 6) {
                Toast.makeText(this, "密码不能小于6位!", Toast.LENGTH_SHORT).show();
            } else {
                // Three request variants: a new user binding an existing account, a new user
                // creating an account (which also sends pic), or an existing uid being given
                // credentials.
                if (isNewUser) {
                    if (ischooseDCW) {
                        LoginManager.getInstance()
                                .doNewBoundOldAccound(type, openid, usernameEditText.getText().toString(), passwordEditText.getText().toString())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(new Action1<JsonObject>() {
                                    @Override
                                    public void call(JsonObject object) {
                                        // All three responses are handled alike. Integer status 1
                                        // returns RESULT_OK to the caller and closes the screen;
                                        // otherwise the server's "result" string is shown and the
                                        // screen stays open.
                                        if (object.get("status").getAsInt() == 1) {
                                            setResult(RESULT_OK);
                                            finish();
                                        } else {
                                            Toast.makeText(WBBoundAccoutActivity.this, object.get("result").getAsString(), Toast.LENGTH_SHORT).show();
                                        }
                                    }
                                }, onRequestError());
                    } else {
                        LoginManager.getInstance()
                                .doNewBoundNewAccound(type, openid, usernameEditText.getText().toString(), passwordEditText.getText().toString(),pic)
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(new Action1<JsonObject>() {
                                    @Override
                                    public void call(JsonObject object) {
                                        if (object.get("status").getAsInt() == 1) {
                                            setResult(RESULT_OK);
                                            finish();
                                        } else {
                                            Toast.makeText(WBBoundAccoutActivity.this, object.get("result").getAsString(), Toast.LENGTH_SHORT).show();
                                        }
                                    }
                                }, onRequestError());
                    }
                }else {
                    LoginManager.getInstance()
                            .doBoundAccount(uid,usernameEditText.getText().toString(), passwordEditText.getText().toString())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new Action1<JsonObject>() {
                                @Override
                                public void call(JsonObject object) {
                                    if (object.get("status").getAsInt() == 1) {
                                        setResult(RESULT_OK);
                                        finish();
                                    }else {
                                        Toast.makeText(WBBoundAccoutActivity.this, object.get("result").getAsString(), Toast.LENGTH_SHORT).show();
                                    }
                                }
                            }, onRequestError());
                }
            }

        } else {
            Toast.makeText(this, "用户名为4-12个字符", Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Builds a new listener per request; any failure shows the same generic network message and
     * leaves the screen open.
     */
    private Action1<Throwable> onRequestError() {
        return new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                Toast.makeText(WBBoundAccoutActivity.this, "网络请求失败,请稍后重试", Toast.LENGTH_SHORT).show();
            }
        };
    }

    private void changeTag() {
        // The selected tab gets the accent colour and its count view, the other one grey and
        // hidden, and the username hint switches to match.
        if (ischooseDCW) {

            btnBlundDCQ.setTextColor(Color.parseColor("#44b2c3"));
            DCQCount.setVisibility(View.VISIBLE);
            btnBlundNew.setTextColor(Color.parseColor("#616161"));
            NewCount.setVisibility(View.GONE);
            usernameEditText.setHint("请输入您的示例账号");
        } else {

            btnBlundDCQ.setTextColor(Color.parseColor("#616161"));
            DCQCount.setVisibility(View.GONE);
            btnBlundNew.setTextColor(Color.parseColor("#44b2c3"));
            NewCount.setVisibility(View.VISIBLE);
            usernameEditText.setHint("请输入您的账号");

        }

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Both fields share this watcher, so every edit in either field recomputes the submit text
        // colour. It is full white only when the username is non-empty with a length of 4–12 and
        // the password has 6 or more characters; otherwise alpha 0x80 (about half) is used. Only
        // the colour changes, so taps still reach doBoundAccount, which repeats these checks.
        if (TextUtils.isEmpty(usernameEditText.getText())) {
            btntoolbar.setBtnTextColor(Color.parseColor("#80ffffff"));
        } else if (TextUtils.isEmpty(passwordEditText.getText())) {
            btntoolbar.setBtnTextColor(Color.parseColor("#80ffffff"));
        } else if (CommonUtil.getStringLength(usernameEditText.getText().toString()) < 4 || CommonUtil.getStringLength(usernameEditText.getText().toString()) > 12) {
            btntoolbar.setBtnTextColor(Color.parseColor("#80ffffff"));
        } else if (passwordEditText.getText().toString().length() >= 6) {
            btntoolbar.setBtnTextColor(Color.parseColor("#ffffff"));
        } else {
            btntoolbar.setBtnTextColor(Color.parseColor("#80ffffff"));
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
