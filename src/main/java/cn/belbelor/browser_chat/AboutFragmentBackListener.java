/*
 * Click handler that navigates back by calling back() on the static SettingActivity instance.
 */
package cn.belbelor.browser_chat;

import android.view.View;

class AboutFragmentBackListener implements View.OnClickListener {	
	final AboutFragment fragment;

	AboutFragmentBackListener(final AboutFragment f) {
		fragment = f;
	}

	@Override
	public void onClick(View v) {
		SettingActivity.instance.back();
	}

}
