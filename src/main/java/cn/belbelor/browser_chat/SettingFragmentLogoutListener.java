/*
 * Click handler that logs the user out by calling logout() on the static SettingActivity instance.
 */
package cn.belbelor.browser_chat;

import android.view.View;

class SettingFragmentLogoutListener implements View.OnClickListener {
    final SettingFragment fragment;

    SettingFragmentLogoutListener(final SettingFragment f) {
        fragment = f;
    }

    @Override
    public void onClick(View v) {
        SettingActivity.instance.logout();
    }
}
