/*
 * Completes phone registration. It collects a user name, a password and an optional invite code
 * for the phone number passed in the "phoneNum" intent extra, then submits them through
 * LoginManager. Leaving the name field after editing it starts a server-side name check. The check
 * keeps its message in checkNameResult, and tapping the check icon shows that message again as a
 * toast. Submitting runs local checks first, then locks the inputs and shows a modal dialog until
 * the reply arrives. A status of 1 sets RESULT_OK and finishes the page through the handler; any
 * other status shows the server's message.
 */
package cn.belbelor.browser_chat;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Toast;

import cn.belbelor.browser_chat.util.CommonUtil;
import cn.belbelor.browser_chat.util.LoginManager;

import com.obdaren.app.view.UIButtonView;
import com.obdaren.app.view.UITitleBarView;
import com.google.gson.JsonObject;

import rx.functions.Action1;

/**
 * 手机注册 第二步
 */
public class PhoneRegistActivity extends BaseActivity implements View.OnFocusChangeListener, View.OnClickListener, TextWatcher {

    private UIButtonView btntoolbar;
    private EditText inputName;
    private EditText inputPassWord;
    private EditText inviteCode;
    private ImageView nameDelicon;
    private ImageView passwordDelicon;
    private ImageView inviteCode_Delicon;
    private String phoneNum;
    private CustomProgressDialog mpDialog;
    private ProgressBar progressBar;
    private ImageView checkImage;
    /**
     * Set by every edit of the name and cleared when a check starts, so each edit leads to at most
     * one check on focus loss.
     */
    private boolean isChange;
    /**
     * Last name-related message from the server; empty means there is nothing to show. It is
     * cleared on each name edit and on a passing check. It is set by a failed check, a check
     * timeout, or two specific registration errors.
     */
    private String checkNameResult;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_phoneregisternext);
        setStatusBarColor(Color.parseColor("#FFFFFF"));
        initView();
        // Null if the caller passed no extra; the value is passed unchanged as the last
        // registration argument.
        phoneNum = getIntent().getStringExtra("phoneNum");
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
            }

            @Override
            public void leftSecondBtnClick() {
            }
        });

        btntoolbar = (UIButtonView) findViewById(R.id.btntoolbar);
        btntoolbar.setBackgroundResource(R.drawable.selector_click_bluelogin);
        btntoolbar.setOnClickListener(this);

        inputName = (EditText) findViewById(R.id.inputName);
        inputPassWord = (EditText) findViewById(R.id.inputPassword);
        inviteCode = (EditText) findViewById(R.id.invitecode);
        nameDelicon = (ImageView) findViewById(R.id.name_delicon);
        passwordDelicon = (ImageView) findViewById(R.id.password_delicon);
        inviteCode_Delicon = (ImageView) findViewById(R.id.invitecode_delicon);

        progressBar = (ProgressBar) findViewById(R.id.progressbar);
        checkImage = (ImageView) findViewById(R.id.name_checked);

        inputName.setOnFocusChangeListener(this);
        inputPassWord.setOnFocusChangeListener(this);
        inviteCode.setOnFocusChangeListener(this);
        nameDelicon.setOnClickListener(this);
        passwordDelicon.setOnClickListener(this);
        inviteCode_Delicon.setOnClickListener(this);
        checkImage.setOnClickListener(this);
        findViewById(R.id.tv_protocol_name).setOnClickListener(this);


        // The name has its own watcher rather than this activity, so name edits mark the name as
        // changed but do not re-evaluate the submit button's selected state.
        inputName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                isChange = true;
                checkNameResult = "";
            }
        });

        // Only password edits reach onTextChanged below, which sets the button's selected look.
        inputPassWord.addTextChangedListener(this);

    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        switch (v.getId()) {
            case R.id.inputName:
                if (hasFocus) {
                    nameDelicon.setVisibility(View.VISIBLE);
                    checkImage.setVisibility(View.GONE);
                    progressBar.setVisibility(View.GONE);
                } else {
                    nameDelicon.setVisibility(View.GONE);
                    // Checks only when the name changed since the last check and is non-empty.
                    // Clearing isChange first stops a quick refocus and blur from sending a second
                    // request.
                    if (isChange && !TextUtils.isEmpty(inputName.getText())) {
                        isChange = false;
                        checkUserName();
                    }
                    // Re-shows the icon for a message still stored from an earlier check or failed
                    // registration. After a fresh edit the message is empty, so the icon stays
                    // hidden until the new check answers.
                    if (!TextUtils.isEmpty(checkNameResult)) {
                        checkImage.setVisibility(View.VISIBLE);
                    }
                }
                break;
            case R.id.inputPassword:
                if (hasFocus) {
                    passwordDelicon.setVisibility(View.VISIBLE);
                } else {
                    passwordDelicon.setVisibility(View.GONE);
                }
                break;
            case R.id.invitecode:
                if (hasFocus) {
                    inviteCode_Delicon.setVisibility(View.VISIBLE);
                } else {
                    inviteCode_Delicon.setVisibility(View.GONE);
                }
                break;
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.name_delicon:
                inputName.setText("");
                break;
            case R.id.btntoolbar:
                doRegister();
                break;
            case R.id.name_checked:
                if (!TextUtils.isEmpty(checkNameResult)) {
                    Toast.makeText(getApplicationContext(), checkNameResult, Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.password_delicon:
                inputPassWord.setText("");
                break;
            case R.id.invitecode_delicon:
                inviteCode.setText("");
                break;
            case R.id.tv_protocol_name:
                Intent intent = new Intent(this, BrowserActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                // The agreement page address is the LoginManager root URL with a fixed relative
                // path appended.
                intent.putExtra("openNewPage", LoginManager.getInstance().getRoot_Url() + "Login/user_agreement.html");
                startActivity(intent);
                break;
        }
    }

    private void doRegister() {
        CommonUtil.hiddenKeyBord(btntoolbar, this);
        // Checks run in this order and stop at the first failure. The length checks use the
        // trimmed password, which is also the value that gets sent.
        if (inputName.getText().toString().length() == 0) {
            Toast.makeText(this, "请输入用户名!", Toast.LENGTH_SHORT).show();
        } else if (inputPassWord.getText().toString().trim().length() == 0) {
            Toast.makeText(this, "请输入密码!", Toast.LENGTH_SHORT).show();
        } else if (inputPassWord.getText().toString().trim().length() < 6) {
            Toast.makeText(this, "密码不能小于6位!", Toast.LENGTH_SHORT).show();
        } else if (CommonUtil.checkStrHasChinese(inputPassWord.getText().toString())) {
            Toast.makeText(this, "密码不能含有汉字!", Toast.LENGTH_SHORT).show();
        } else {
            // The inputs stay disabled and the non-cancelable dialog stays up until one of the two
            // callbacks below runs; each of them re-enables the inputs and dismisses the dialog.
            enableUI(false);
            showProgressDialog();
            String pwd = inputPassWord.getText().toString().trim();
            // The name is sent trimmed but was checked untrimmed, so a name made only of spaces
            // passes the empty check and is sent as an empty string. The invite code goes
            // untrimmed, the fourth argument is always empty, and phoneNum is passed last.
            LoginManager.getInstance().doUserRegister(inputName.getText().toString().trim(),
                    pwd,
                    inviteCode.getText().toString(),
                    "",
                    phoneNum)
                    .subscribe(new Action1<JsonObject>() {
                        @Override
                        public void call(JsonObject object) {
                            enableUI(true);
                            int status = object.get("status").getAsInt();
                            if (status == 1) {
                                // Success goes through the handler instead of finishing here.
                                // Message 1 sets RESULT_OK, and RegistActivity responds to that by
                                // finishing as well.
                                handler.sendEmptyMessage(1);
                            } else {
                                String result = object.get("result").getAsString();
                                // Only these two exact server messages count as name problems and
                                // are kept for the check icon; other failures are only shown as a
                                // toast.
                                if (result.equals("用户名已被注册") || result.equals("用户名长度需在4~20位之间")) {
                                    checkNameResult = result;
                                }
                                Toast.makeText(PhoneRegistActivity.this, result, Toast.LENGTH_SHORT).show();
                            }
                            hideProgressDialog();
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            // Any error from the call is reported with the same timeout message.
                            Toast.makeText(PhoneRegistActivity.this, "连接超时", Toast.LENGTH_SHORT).show();
                            enableUI(true);
                            hideProgressDialog();
                        }
                    });
        }
    }

    /**
     * Only what == 1 is handled; other messages are ignored.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    setResult(RESULT_OK);
                    finish();
                    break;
            }
        }
    };

    /**
     * Creates a new non-cancelable dialog on each call and keeps only the latest one in mpDialog,
     * which is the one hideProgressDialog dismisses.
     */
    protected void showProgressDialog() {
        mpDialog = new CustomProgressDialog(this, "Loading...", R.style.dialog);

        mpDialog.setCancelable(false);
        mpDialog.show();
    }

    protected void hideProgressDialog() {
        // mpDialog stays null until the first submit, hence the null check.
        if (mpDialog != null && mpDialog.isShowing())
            mpDialog.dismiss();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    /**
     * Runs on password edits only. Example: name "abc" with password "12345" leaves the button
     * unselected, and typing a sixth character selects it. The length here is untrimmed, unlike
     * the check in doRegister.
     */
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (!inputName.getText().toString().equals("")
                && !inputPassWord.getText().toString().equals("") && inputPassWord.getText().length() >= 6) {
            btntoolbar.setSelected(true);
        } else {
            btntoolbar.setSelected(false);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    /**
     * Asks the server about the name text as typed, untrimmed, and shows the spinner in place of
     * the icons until a reply or error arrives. Status 1 means the name is usable: it shows the
     * true icon and stores no message. Any other status stores the server's message and shows it
     * as a toast.
     */
    public void checkUserName() {
        showProgressbar(true);
        LoginManager.getInstance().checkUserName(inputName.getText().toString()).subscribe(new Action1<JsonObject>() {
            @Override
            public void call(JsonObject object) {
                int status = object.get("status").getAsInt();
                checkImage.setVisibility(View.VISIBLE);
                if (status == 1) {
                    checkImage.setImageResource(R.drawable.check_true);
                    checkNameResult = "";
                } else {
                    checkImage.setImageResource(R.drawable.check_info);
                    checkNameResult = object.get("result").getAsString();
                    Toast.makeText(PhoneRegistActivity.this, checkNameResult, Toast.LENGTH_SHORT).show();
                }
                showProgressbar(false);
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                Toast.makeText(PhoneRegistActivity.this, "连接超时！", Toast.LENGTH_LONG).show();
                // A timeout stores a fixed message, so tapping the info icon still explains what
                // happened.
                checkNameResult = "检查用户名超时";
                checkImage.setImageResource(R.drawable.check_info);
                checkImage.setVisibility(View.VISIBLE);
                showProgressbar(false);
            }
        });
    }

    /**
     * The delete icon is hidden in both cases. The check icon is hidden only when showing, because
     * the callbacks make it visible before calling this with false.
     */
    public void showProgressbar(boolean show) {
        if (show) {
            progressBar.setVisibility(View.VISIBLE);
            checkImage.setVisibility(View.GONE);
            nameDelicon.setVisibility(View.GONE);
        } else {
            progressBar.setVisibility(View.GONE);
            nameDelicon.setVisibility(View.GONE);
        }
    }

    /**
     * Only the three text inputs are toggled.
     */
    private void enableUI(boolean enabled) {
        inputName.setEnabled(enabled);
        inputPassWord.setEnabled(enabled);
        inviteCode.setEnabled(enabled);
    }
}
