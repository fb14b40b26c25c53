/*
 * Click handler that opens the version screen by calling openVersion() on the static
 * SettingActivity instance.
 */
package cn.belbelor.browser_chat;

import android.view.View;

class SettingFragmentVersionListener implements View.OnClickListener {
	final SettingFragment fragment;

	SettingFragmentVersionListener(final SettingFragment f) {
		fragment = f;
	}

	@Override
	public void onClick(View v) {
		SettingActivity.instance.openVersion();
	}
}
