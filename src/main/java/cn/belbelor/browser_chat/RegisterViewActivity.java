/*
 * Registers a phone number in two steps: one tap asks the server to text a code and starts a
 * 60-second countdown, and the other checks the typed code. A passed check opens
 * PhoneRegistActivity with the number. When that screen ends with RESULT_OK, this one passes the
 * result on and closes.
 */
package cn.belbelor.browser_chat;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import cn.belbelor.browser_chat.util.LoginManager;

import com.google.gson.JsonObject;

import rx.functions.Action1;

/**
 * 旧版手机注册第一步：短信验证码（Userrelated/syn_phone_verifycode，60 秒内由 CaptchaCountdownTask 每秒倒数），
 * 校验通过（syn_verify_verifycode）后进入 PhoneRegistActivity 设用户名和密码。
 */
public class RegisterViewActivity extends BaseActivity {

    /**
     * Seconds left in the current countdown; set to 60 each time a code is sent.
     */
    int mTimes;
    /**
     * Runs the countdown ticks; the same handler and runnable are used to cancel them.
     */
    final Handler stepTimeHandler = new Handler();
    final Runnable mTicker = new CaptchaCountdownTask(this);
    TextView getCaptchaTextView;
    private EditText inputPhoneNumber;
    private EditText captchacode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register_view);
        inputPhoneNumber = (EditText) findViewById(R.id.inputPhoneNumber);
        captchacode = (EditText) findViewById(R.id.captchacode);
        getCaptchaTextView = (TextView) findViewById(R.id.getcaptcha);
        getCaptchaTextView.setOnClickListener(v -> getCaptcha());
        findViewById(R.id.btntoolbar).setOnClickListener(v -> checkCaptcha());
    }

    /**
     * Spaces are stripped everywhere, not just at the ends: " 138 1234 5678 " becomes
     * "13812345678".
     */
    private String phone() {
        return inputPhoneNumber.getText().toString().trim().replaceAll(" ", "");
    }

    private void getCaptcha() {
        // Disabled before the request so repeated taps cannot send several codes; it stays
        // disabled through the countdown, and resetCaptcha enables it again.
        getCaptchaTextView.setClickable(false);
        LoginManager.getInstance().getCaptchaPhoneNum(phone()).subscribe(new Action1<JsonObject>() {
            @Override
            public void call(JsonObject object) {
                if (object.get("status").getAsInt() == 1) {
                    mTimes = 60;
                    getCaptchaTextView.setText("重新获取(" + mTimes + ")");
                    // The first tick runs one second after the label reads 60.
                    stepTimeHandler.postDelayed(mTicker, 1000);
                } else {
                    Toast.makeText(RegisterViewActivity.this, object.get("result").getAsString(), Toast.LENGTH_SHORT).show();
                    // On refusal the server's message is shown and the button works again at once.
                    resetCaptcha();
                }
            }
        });
    }

    private void checkCaptcha() {
        // Read once so the number that was checked is the one handed to the next screen, even if
        // the field changes meanwhile.
        final String phone = phone();
        LoginManager.getInstance().checkCaptcha(phone, captchacode.getText().toString().trim()).subscribe(new Action1<JsonObject>() {
            @Override
            public void call(JsonObject object) {
                if (object.get("status").getAsInt() == 1) {
                    Intent intent = new Intent(RegisterViewActivity.this, PhoneRegistActivity.class);
                    intent.putExtra("phoneNum", phone);
                    // Waits for a result so a finished registration can close this screen too.
                    startActivityForResult(intent, 1);
                } else {
                    Toast.makeText(RegisterViewActivity.this, object.get("result").getAsString(), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    void resetCaptcha() {
        stepTimeHandler.removeCallbacks(mTicker);
        getCaptchaTextView.setText("获取验证码");
        getCaptchaTextView.setClickable(true);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other result, such as a back press, leaves this screen open for another try.
        if (resultCode == RESULT_OK) {
            setResult(RESULT_OK);
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A tick still queued would otherwise run after the activity is gone.
        stepTimeHandler.removeCallbacks(mTicker);
    }
}
