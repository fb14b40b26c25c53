/*
 * Switch listener that forwards every on or off change of the slip button to SettingActivity's
 * setNotify().
 */
package cn.belbelor.browser_chat;

class SettingFragmentNotifyListener implements SlipButton.OnSwitchListener {

    final SettingFragment fragment;

    SettingFragmentNotifyListener(final SettingFragment f) {
        fragment = f;
    }

    @Override
    public void onSwitched(boolean isSwitchOn) {
        SettingActivity.instance.setNotify(isSwitchOn);
    }
}
