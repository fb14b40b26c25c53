/*
 * Registers an account from a nickname, password, email and optional invite code, then offers to
 * open the mailbox for activation. When the nickname field loses focus after an edit, the name's
 * length is checked locally. checkUserName then asks LoginManager whether the name is free and
 * sets userNameOK and userNameFlag. doEmailRegist validates the other fields and submits only when
 * userNameOK is true. On success the handler shows the activation dialog and polls every 200 ms
 * until it closes, then returns RESULT_OK and finishes. The mailbox link comes from the server
 * reply when one is given.
 */
package cn.belbelor.browser_chat;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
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

import com.obdaren.app.dialog.CommonDialog;
import com.obdaren.app.view.UIButtonView;
import com.obdaren.app.view.UITitleBarView;
import com.google.gson.JsonObject;

import rx.functions.Action1;

public class EmailRegistActivity extends BaseActivity implements
    View.OnFocusChangeListener, View.OnClickListener, TextWatcher {

  /**
   * Status codes shared by userNameFlag, which picks the message in showUserNameInfo, and by the
   * handler's what values. USERNAMEOK and USERNAMEISUSED double as the handler's "registered" and
   * "wait for dialog" steps.
   */
  protected static final int USERNAMEERROR = 0;
  protected static final int USERNAMEISUSED = 1;
  protected static final int USERNAMEOK = 2;
  protected static final int USERNAMEEMPTY = 3;
  protected static final int CONNECTTIMEOUT = 4;

  private EditText inputName, inputPassword, inputMail, invitecode;
  private ImageView name_delicon, password_delicon, mail_delicon, invitecode_delicon,
      checkImage;
  private ProgressBar progressBar;
  /**
   * True only after the server accepted the current nickname. Any edit clears it, and
   * doEmailRegist refuses to submit without it.
   */
  private boolean userNameOK = false;
  private String oldUserName = "";
  /**
   * Set by each nickname edit and cleared on focus loss, so leaving the field unchanged does not
   * repeat the server check.
   */
  private boolean isChange;
  private CustomProgressDialog mpDialog;
  private CommonDialog dialog;
  private UIButtonView btntoolbar;
  private int userNameFlag;
  /**
   * Mailbox page opened from the activation dialog; a non-empty "emailurl" in the register reply
   * replaces it.
   */
  private String emailurl = "http://mail.qq.com";

  private Handler handler = new Handler() {

    public void handleMessage(Message msg) {
      switch (msg.what) {

        // Registration succeeded, so the activation dialog is shown and the 200 ms polling step
        // below is started.
        case USERNAMEOK:
          showIntendDialog();
          Message meg = new Message();
          meg.what = 1;
          handler.sendMessageDelayed(meg, 200);
          enableUI(true);
          break;
        case USERNAMEISUSED: {
          // wait until the activation dialog is closed before finishing
          if (dialog != null && dialog.isShowing()) {
            // Re-posting the same what value every 200 ms keeps polling; once the dialog is gone,
            // the screen reports RESULT_OK and closes.
            Message me = obtainMessage();
            me.what = 1;
            handler.sendMessageDelayed(me, 200);
          } else {
            enableUI(true);
            setResult(RESULT_OK);
            finish();
          }
        }
        break;
        // Sent by the dialog's OK button; opens emailurl with ACTION_VIEW.
        case 3: {
          Intent intent = new Intent();
          intent.setAction("android.intent.action.VIEW");
          Uri content_url = Uri.parse(emailurl);
          intent.setData(content_url);
          startActivity(intent);
        }
        break;
      }
    }
  };

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_emailregister);
    setStatusBarColor(Color.parseColor("#FFFFFF"));
    initView();
  }

  private void initView() {
    UITitleBarView titleBar = (UITitleBarView) findViewById(R.id.toolbar);
    titleBar.setOnToolBarClickListener(new UITitleBarView.ToolBarOnClickListener() {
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

    btntoolbar = (UIButtonView)findViewById(R.id.btntoolbar);
    btntoolbar.setBackgroundResource(R.drawable.selector_click_bluelogin);
    btntoolbar.setOnClickListener(this);

    inputName = (EditText) findViewById(R.id.inputName);
    inputPassword = (EditText) findViewById(R.id.inputPassword);
    inputMail = (EditText) findViewById(R.id.inputMail);
    invitecode = (EditText) findViewById(R.id.invitecode);
    invitecode_delicon = (ImageView) findViewById(R.id.invitecode_delicon);
    mail_delicon = (ImageView) findViewById(R.id.mail_delicon);
    password_delicon = (ImageView) findViewById(R.id.password_delicon);
    name_delicon = (ImageView) findViewById(R.id.name_delicon);
    progressBar = (ProgressBar) findViewById(R.id.progressbar);
    checkImage = (ImageView) findViewById(R.id.name_checked);

    inputName.setOnFocusChangeListener(this);
    inputPassword.setOnFocusChangeListener(this);
    inputMail.setOnFocusChangeListener(this);
    invitecode.setOnFocusChangeListener(this);
    invitecode_delicon.setOnClickListener(this);
    mail_delicon.setOnClickListener(this);
    password_delicon.setOnClickListener(this);
    name_delicon.setOnClickListener(this);
    checkImage.setOnClickListener(this);
    findViewById(R.id.tv_protocol_name).setOnClickListener(this);
    // 昵称
    inputName.addTextChangedListener(new TextWatcher() {

      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      // Any nickname edit voids the previous server answer until the field is left and checked
      // again.
      @Override
      public void afterTextChanged(Editable s) {
        userNameOK = false;
        isChange = true;
      }
    });
    // 密码
    inputPassword.addTextChangedListener(this);
    // 邮箱
    inputMail.addTextChangedListener(this);
  }

  /**
   * Shows the status icon and a toast for the current userNameFlag. Tapping the icon calls this
   * again, so after a timeout a tap retries checkUserName.
   */
  public void showUserNameInfo() {
    showProgressbar(false);
    checkImage.setVisibility(View.VISIBLE);
    switch (userNameFlag) {
      case USERNAMEERROR:
        checkImage.setImageResource(R.drawable.check_info);
        Toast.makeText(this, "用户名为4-12个字符", Toast.LENGTH_SHORT).show();
        break;

      case USERNAMEISUSED:
        checkImage.setImageResource(R.drawable.check_info);
        Toast.makeText(this, "该用户名已被占用", Toast.LENGTH_SHORT).show();
        break;

      case USERNAMEOK:
        checkImage.setImageResource(R.drawable.check_info);
        Toast.makeText(this, "该用户名可以使用", Toast.LENGTH_SHORT).show();
        checkImage.setImageResource(R.drawable.check_true);
        break;

      case USERNAMEEMPTY:
        checkImage.setImageResource(R.drawable.check_info);
        Toast.makeText(this, "请输入用户名", Toast.LENGTH_SHORT).show();

        break;

      case CONNECTTIMEOUT:
        checkImage.setImageResource(R.drawable.check_info);
        // A timeout flag re-runs the server check instead of showing a message.
        checkUserName();
        break;

      default:
        break;
    }
  }

  @Override
  public void onFocusChange(View v, boolean hasFocus) {
    switch (v.getId()) {
      case R.id.inputName:
        if (hasFocus) {
          name_delicon.setVisibility(View.VISIBLE);
          progressBar.setVisibility(View.GONE);
          checkImage.setVisibility(View.GONE);
        } else {
          oldUserName = inputName.getText().toString();
          name_delicon.setVisibility(View.GONE);
          if (isChange) {
            // Length is measured by CommonUtil.getStringLength and must be 4 to 12 to reach the
            // server; for example, "abc" sets USERNAMEERROR without a request.
            if (TextUtils.isEmpty(inputName.getText())) {
              userNameFlag = USERNAMEEMPTY;
              showUserNameInfo();
            } else if (CommonUtil.getStringLength(inputName.getText().toString()) >= 4
                && CommonUtil.getStringLength(inputName.getText().toString()) <= 12) {
              checkUserName();
            } else {
              userNameFlag = USERNAMEERROR;
              showUserNameInfo();
            }
          }
          isChange = false;
        }
        break;

      case R.id.inputPassword:
        if (hasFocus) {
          password_delicon.setVisibility(View.VISIBLE);
        } else {
          password_delicon.setVisibility(View.GONE);
        }
        break;

      case R.id.inputMail:
        if (hasFocus) {
          mail_delicon.setVisibility(View.VISIBLE);
        } else {
          mail_delicon.setVisibility(View.GONE);
        }
        break;

      case R.id.invitecode:
        if (hasFocus) {
          invitecode_delicon.setVisibility(View.VISIBLE);
        } else {
          invitecode_delicon.setVisibility(View.GONE);

        }
        break;
    }
  }

  /**
   * Queries LoginManager with the field's current text. Status 1 marks the name free, a negative
   * status is treated as CONNECTTIMEOUT and any other value as taken. In the last two cases the
   * server's "result" text is shown in a long toast.
   */
  public void checkUserName() {
    showProgressbar(true);
    final String checkedName = inputName.getText().toString();
    LoginManager.getInstance().checkUserName(checkedName).subscribe(new Action1<JsonObject>() {
      @Override
      public void call(JsonObject object) {
        // A reply for a name that has since been edited no longer applies.
        if (!checkedName.equals(inputName.getText().toString())) {
          return;
        }
        showProgressbar(false);
        int status = object.get("status").getAsInt();
        if(status == 1){
          userNameOK = true;
          checkImage.setVisibility(View.VISIBLE);
          userNameFlag = USERNAMEOK;
          showUserNameInfo();
        }else{
          userNameOK = false;
          checkImage.setVisibility(View.VISIBLE);
          checkImage.setImageResource(R.drawable.check_info);
          // A negative status means the check itself failed rather than the name being taken, so a
          // later tap on the icon retries it.
          if(status < 0){
            userNameFlag = CONNECTTIMEOUT;
          }else{
            userNameFlag = USERNAMEISUSED;
          }
          Toast.makeText(EmailRegistActivity.this, object.get("result").getAsString(), Toast.LENGTH_LONG).show();
        }
      }
    });

  }

  /**
   * Turning the spinner on hides the clear and status icons. Turning it off hides only the spinner
   * and the clear icon, leaving the status icon to the caller.
   */
  public void showProgressbar(boolean YorN) {
    if (YorN) {
      progressBar.setVisibility(View.VISIBLE);
      name_delicon.setVisibility(View.GONE);
      checkImage.setVisibility(View.GONE);
    } else {
      progressBar.setVisibility(View.GONE);
      name_delicon.setVisibility(View.GONE);
    }
  }

  @Override
  public void onClick(View v) {
    switch (v.getId()) {
      case R.id.name_delicon:
        inputName.setText("");
        break;

      case R.id.btntoolbar:
        doEmailRegist();
        break;

      case R.id.name_checked:
        showUserNameInfo();
        break;

      case R.id.password_delicon:
        inputPassword.setText("");
        break;

      case R.id.mail_delicon:
        inputMail.setText("");
        break;

      case R.id.invitecode_delicon:
        invitecode.setText("");
        break;

      case R.id.tv_protocol_name: {
        Intent intent = new Intent(this, BrowserActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        // The agreement page URL is built from LoginManager's root URL and shown in
        // BrowserActivity.
        intent.putExtra("openNewPage",LoginManager.getInstance().getRoot_Url() + "Login/user_agreement.html");
        startActivity(intent);
      }
      break;
    }
  }

  private void doEmailRegist() {
    CommonUtil.hiddenKeyBord(btntoolbar, this);
    // Requires characters from [a-zA-Z0-9_.-] before '@', then one or more labels each ending in a
    // dot, then letters or digits. The final group repeats, so any run of two or more letters or
    // digits after the last dot matches.
    String reg = "^([a-zA-Z0-9_.-])+@(([a-zA-Z0-9-])+\\.)+([a-zA-Z0-9]{2,4})+$";
    // Checks run in order and only the first failure is shown. Emptiness and the 6-character
    // minimum are tested on trimmed text, so "   " counts as empty.
    if (inputName.getText().toString().trim().length() == 0) {
      Toast.makeText(this, "请输入昵称!", Toast.LENGTH_SHORT).show();

    } else if (inputPassword.getText().toString().trim().length() == 0) {
      Toast.makeText(this, "请输入密码!", Toast.LENGTH_SHORT).show();

    } else if (inputPassword.getText().toString().trim().length() < 6) {
      Toast.makeText(this, "密码不能小于6位!", Toast.LENGTH_SHORT).show();

    } else if (CommonUtil.checkStrHasChinese(inputPassword.getText().toString())) {
      Toast.makeText(this, "密码不能含有汉字!", Toast.LENGTH_SHORT).show();

    } else if (inputMail.getText().toString().trim().length() == 0) {
      Toast.makeText(this, "请输入邮箱!", Toast.LENGTH_SHORT).show();

    } else if (!inputMail.getText().toString().matches(reg)) {
      Toast.makeText(this, "邮箱地址无效", Toast.LENGTH_SHORT).show();

    } else if (userNameOK) {
      showProgressDialog();
      enableUI(false);
      // The nickname and password are sent trimmed, while the invite code and email are sent as
      // typed. The text fields stay disabled until the reply arrives.
      LoginManager.getInstance().doUserRegister(inputName.getText().toString().trim(), inputPassword.getText().toString().trim(), invitecode.getText().toString(), inputMail.getText().toString(), "").subscribe(new Action1<JsonObject>() {
        @Override
        public void call(JsonObject object) {
          enableUI(true);
          // Success goes through the handler, so the dialog and the polling run on one queue. Any
          // other status just shows the server's message and leaves the form editable.
          if(object.get("status").getAsInt() == 1){
            Message message = handler.obtainMessage();
            message.what = USERNAMEOK;
            // An empty "emailurl" keeps the previous mailbox link.
            if(!TextUtils.isEmpty(object.get("emailurl").getAsString())){
              emailurl = object.get("emailurl").getAsString();
            }
            handler.sendMessage(message);
          }else{
            Toast.makeText(EmailRegistActivity.this,object.get("result").getAsString(),Toast.LENGTH_SHORT).show();
          }
          hideProgressDialog();
        }
      });
    } else {
      Toast.makeText(this, "请检查用户名！", Toast.LENGTH_LONG).show();
    }
  }

  @Override
  public void beforeTextChanged(CharSequence s, int start, int count, int after) {

  }

  @Override
  public void onTextChanged(CharSequence s, int start, int before, int counnt) {

    // The button state follows userNameOK only when both password and email have text; while
    // either is empty, the previous state is left as it is.
    if (inputPassword.getText().toString().equals("")
        || inputMail.getText().toString().equals("")) {

    } else {
      if (userNameOK) {
        btntoolbar.setSelected(true);
      } else {
        btntoolbar.setSelected(false);
      }
    }
  }

  @Override
  public void afterTextChanged(Editable s) {

  }

  private void showProgressDialog() {
    // Each submission creates a new dialog, separate from BaseActivity's shared mDialog.
    mpDialog = new CustomProgressDialog(this, "Loading...", R.style.dialog);
    mpDialog.setCancelable(false);
    mpDialog.show();
  }

  private void hideProgressDialog() {
    if (mpDialog != null && mpDialog.isShowing()) {
      mpDialog.dismiss();
    }

  }

  private void enableUI(boolean yes) {
    inputName.setEnabled(yes);
    inputPassword.setEnabled(yes);
    inputMail.setEnabled(yes);
    invitecode.setEnabled(yes);
  }

  /**
   * showIntendDialog:(激活账号去邮箱激活).
   */
  private void showIntendDialog() {

    // The dialog's OK button sends message 3 to open the mailbox, and cancel does nothing. The
    // polling step finishes the screen once the dialog is no longer showing.
    dialog = new CommonDialog(this);
    dialog.setTitle("激活帐号");
    dialog.setMessage("注册成功！是否现在去激活?");
    dialog.setOkButtonText("去激活");
    dialog.setCancelButtonText("否");
    dialog.setListener(new CommonDialog.CommonDialogInterface() {

      @Override
      public void onOK() {
        handler.sendEmptyMessage(3);
      }

      @Override
      public void onCancel() {

      }
    });
    dialog.show();
  }
}
