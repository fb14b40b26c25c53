/*
 * Click handler that triggers exit() on the static SettingActivity instance when tapped.
 */
package cn.belbelor.browser_chat;

import android.view.View;

class SettingFragmentExitListener implements View.OnClickListener {
	final SettingFragment fragment;

	SettingFragmentExitListener(final SettingFragment f) {
		fragment = f;
	}

	@Override
	public void onClick(View v) {
        SettingActivity.instance.exit();
	}
}
