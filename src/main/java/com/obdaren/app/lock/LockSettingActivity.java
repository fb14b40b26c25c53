/*
 * Settings screen that turns the gesture lock on or off and lets the user replace the stored
 * pattern. It reads its state from SPUtil in onResume and writes it back when the lock is
 * disabled. ThouchLockActivity checks the current pattern and SetLockKeyWordActivity draws a new
 * one; each result comes back to onActivityResult under its request code. A check is skipped if
 * the timestamp under API.LASTLOCKTIME is less than TIME_LENGTH old. Passing a check or setting a
 * pattern refreshes that timestamp, and onPause writes 0 to it, which ends the window.
 */
package com.obdaren.app.lock;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.RelativeLayout;

import cn.belbelor.browser_chat.BaseActivity;
import cn.belbelor.browser_chat.R;
import cn.belbelor.browser_chat.util.API;
import cn.belbelor.browser_chat.util.SPUtil;

import com.obdaren.app.dialog.CommonDialog;
import com.obdaren.app.view.UITitleBarView;

//手势密码界面
public class LockSettingActivity extends BaseActivity {

    private CheckBox enableCheckBox;
    private RelativeLayout changeKeyWord;// 更换密码
    /**
     * Mirrors the stored API.OPENLOCK flag and is reloaded on every onResume.
     */
    private boolean isEnable;
    private String keyWord = "";
    /**
     * True when a non-empty pattern keyword is stored; it decides whether the change-pattern row
     * is shown.
     */
    private boolean allReadyHasKeyWord;

    /**
     * Grace window of 60,000 ms after a passed check or a new pattern, during which a further
     * check is skipped.
     */
    public static final int TIME_LENGTH = 1000 * 60;// 常量表示过期时间

    /**
     * Result of drawing a new pattern; on RESULT_OK it only refreshes the grace timestamp.
     */
    public static final int REQUEST_SET_TOUCH_KEYWORD = 32;

    /**
     * Check the current pattern, then open the screen for drawing a new one.
     */
    public static final int REQUEST_TEST_SET_TOUCH_KEYWORD = 17;

    /**
     * Check the current pattern, then disable the lock.
     */
    public static final int REQUEST_TEST_TOUCH_KEYWORD = 16;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_localseting);
        setStatusBarColor(Color.parseColor("#51BFCE"));
        initView();
        initData();

    }

    // 返回键监听
    private void initView() {
        UITitleBarView toolbar = (UITitleBarView) findViewById(R.id.toolbar);
        toolbar.setOnToolBarClickListener(new UITitleBarView.ToolBarOnClickListener() {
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

        enableCheckBox = (CheckBox) findViewById(R.id.id_checkBox);
        enableCheckBox.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The checkbox has already toggled when the click arrives, so an unchecked box
                // means the user is asking to disable the lock.
                if (!enableCheckBox.isChecked()) {// 禁用手势密码
                    long time = SPUtil.getLong(API.LASTLOCKTIME, 0);
                    // Example: a timestamp saved 30,000 ms ago gives 30,000 ≤ 60,000, so the lock
                    // is disabled at once. A stored 0 gives a huge gap and forces a check.
                    if ((System.currentTimeMillis() - time) <= LockSettingActivity.TIME_LENGTH) {
                        unEnableTouchLock();
                        // Re-reads preferences so the checkbox and the change row match the
                        // cleared state.
                        onResume();
                    } else {
                        Intent i = new Intent(LockSettingActivity.this, ThouchLockActivity.class);
                        i.putExtra("data", true);
                        // If the check is cancelled, onResume on return restores the checkbox from
                        // the stored flag.
                        startActivityForResult(i, REQUEST_TEST_TOUCH_KEYWORD);
                    }
                } else {
                    final CommonDialog commonDialog = new CommonDialog(LockSettingActivity.this);
                    commonDialog.setTitle("手势密码只在进入账本页的时候启用");
                    commonDialog.setListener(new CommonDialog.CommonDialogInterface() {

                        @Override
                        public void onOK() {
                            Intent i = new Intent(LockSettingActivity.this, SetLockKeyWordActivity.class);
                            commonDialog.dismiss();
                            // OPENLOCK becomes true only when the new screen saves a confirmed
                            // pattern; the box then reflects it on resume.
                            startActivityForResult(i, REQUEST_SET_TOUCH_KEYWORD);
                        }

                        @Override
                        public void onCancel() {
                            // Undo the visual toggle so the checkbox matches the stored state
                            // again.
                            enableCheckBox.setChecked(isEnable);
                            commonDialog.dismiss();
                        }
                    });
                    commonDialog.show();
                }
            }
        });

        changeKeyWord = (RelativeLayout) findViewById(R.id.changeKeyWord);

    }

    // 重新设置密码
    private void initData() {
        changeKeyWord.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With the lock off, the check is always required, whatever the timestamp says.
                if (isEnable) {
                    long time = SPUtil.getLong(API.LASTLOCKTIME, 0);
                    if ((System.currentTimeMillis() - time) <= LockSettingActivity.TIME_LENGTH) {
                        Intent i = new Intent(LockSettingActivity.this, SetLockKeyWordActivity.class);
                        startActivityForResult(i, REQUEST_SET_TOUCH_KEYWORD);
                    } else {
                        Intent i = new Intent(LockSettingActivity.this, ThouchLockActivity.class);
                        i.putExtra("data", true);
                        startActivityForResult(i, REQUEST_TEST_SET_TOUCH_KEYWORD);
                    }
                } else {
                    Intent i = new Intent(LockSettingActivity.this, ThouchLockActivity.class);
                    i.putExtra("data", true);
                    startActivityForResult(i, REQUEST_TEST_SET_TOUCH_KEYWORD);
                }
            }
        });
    }

    @Override
    protected void onResume() {
        // Runs on every return from a child screen as well, so values those screens write show up
        // here.
        isEnable = SPUtil.getBoolean(API.OPENLOCK, false);
        keyWord = SPUtil.getString(API.KEYWORD, "");
        allReadyHasKeyWord = !keyWord.equals("");
        enableCheckBox.setChecked(isEnable);
        if (allReadyHasKeyWord)
            changeKeyWord.setVisibility(View.VISIBLE);
        else
            changeKeyWord.setVisibility(View.GONE);
        super.onResume();
    }

    private void unEnableTouchLock() {
        // The keyword is cleared along with the flag, so the change row disappears on the next
        // onResume.
        SPUtil.SaveOrUpdate(API.OPENLOCK, false);
        SPUtil.SaveOrUpdate(API.KEYWORD, "");
        isEnable = false;
        allReadyHasKeyWord = false;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Each request code matches only one of these independent branches.
        if (requestCode == REQUEST_TEST_TOUCH_KEYWORD && resultCode == RESULT_OK) {
            unEnableTouchLock();
            onResume();
        }

        if (requestCode == REQUEST_TEST_SET_TOUCH_KEYWORD && resultCode == RESULT_OK) {
            // 密码验证通过

            Intent i = new Intent(LockSettingActivity.this, SetLockKeyWordActivity.class);
            startActivityForResult(i, REQUEST_SET_TOUCH_KEYWORD);
            // A passed check opens the grace window, so the new-pattern step is not followed by
            // another check.
            saveTime();
        }

        if (requestCode == REQUEST_SET_TOUCH_KEYWORD && resultCode == RESULT_OK) {
            // A freshly confirmed pattern also counts as proof and restarts the 60 s window.
            saveTime();
        }

    }

    // 保存时间
    private void saveTime(long time) {
        SPUtil.SaveOrUpdate(API.LASTLOCKTIME, time);
    }

    // 保存时间
    private void saveTime() {
        saveTime(System.currentTimeMillis());
    }

    @Override
    protected void onPause() {
        // This also runs when a child screen opens. The window therefore survives only through the
        // saveTime calls in onActivityResult or in the checking screen.
        if (isEnable)
            saveTime(0);
        super.onPause();
    }
}
