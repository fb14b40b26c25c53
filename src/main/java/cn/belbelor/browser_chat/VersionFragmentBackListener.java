/*
 * Click handler that returns from the version screen by calling back() on the static
 * SettingActivity instance.
 */
package cn.belbelor.browser_chat;

import android.view.View;

class VersionFragmentBackListener implements View.OnClickListener {

	final VersionFragment fragment;

	VersionFragmentBackListener(final VersionFragment f) {
		fragment = f;
	}

	@Override
	public void onClick(View v) {
		SettingActivity.instance.back();
	}
}
