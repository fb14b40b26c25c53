/*
 * Runs one tick of the captcha resend countdown. It decrements the activity's mTimes counter and,
 * while time remains, reschedules the activity's mTicker on its handler and shows the seconds left
 * on the captcha button. At zero it hands control to resetCaptcha().
 */
package cn.belbelor.browser_chat;

import android.os.SystemClock;

class CaptchaCountdownTask implements Runnable {
    final RegisterViewActivity activity;

    CaptchaCountdownTask(RegisterViewActivity a) {
        activity = a;
    }

    @Override
    public void run() {
        // Tick again at the start of the next full second
        long now = SystemClock.uptimeMillis();
        // Example: now=12345 gives 12345+655=13000. An exact second, such as 13000, schedules
        // 14000, so the gap is never zero.
        long next = now + (1000 - now % 1000);
        activity.mTimes--;
        if (activity.mTimes > 0) {
            activity.stepTimeHandler.postAtTime(activity.mTicker, next);
            String showTimeString = "重新获取(" + activity.mTimes + ")";
            activity.getCaptchaTextView.setText(showTimeString);

        }
        else {
            activity.resetCaptcha();
        }
    }
}
