/*
 * Click handler that opens the about screen through the static SettingActivity instance.
 */
package cn.belbelor.browser_chat;

import android.view.View;

class SettingFragmentAboutListener implements View.OnClickListener {
	final SettingFragment fragment;
	
	SettingFragmentAboutListener(final SettingFragment f) {
		fragment = f;
	}

	@Override
	public void onClick(View v) {
		SettingActivity.instance.openAbout();
	}
}
