/*
 * Hosts the settings fragments in fl_container and reports logout to whichever screen started it
 * through the activity result.
 */
package cn.belbelor.browser_chat.setting;

import android.os.Bundle;

import cn.belbelor.browser_chat.BaseActivity;
import cn.belbelor.browser_chat.R;

/**
 * 设置：承载 NewSettingFragment 及其打开的手机、密码、地址、版本、关于各页。
 * logout() 以 RESULT_OK 结束本页，打开它的 MainActivity / SelfMoreActivity 据此退出登录。
 */
public class SettingActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        // Add only on a fresh start: after recreation the fragment manager restores the existing
        // fragment, and adding again would stack a second copy.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.fl_container, NewSettingFragment.newInstance()).commit();
        }
    }

    /**
     * 退出登录
     */
    public void logout() {
        // The result must be set before finish() so the caller receives RESULT_OK.
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void onBackPressed() {
        // backToFragment gets the back press first; the activity closes only when it reports
        // nothing handled.
        if (!backToFragment(R.id.fl_container)) {
            super.onBackPressed();
        }
    }
}
