/*
 * Counts down 60 seconds on a TextView in one-second ticks, keeping the view disabled and showing
 * the remaining seconds through a format string. When time runs out it enables the view again with
 * a resend label. Callers use onStart rather than start so the label and enabled state are set
 * first, and onRelease cancels early and restores the initial label. isFinished infers the state
 * from the current label text.
 */
package cn.belbelor.browser_chat.customview;

import android.os.CountDownTimer;
import android.widget.TextView;

import java.util.Locale;

public class VerifyCodeTimer extends CountDownTimer {


    private TextView textView;
    private String mShowContent = "%ds";

    public VerifyCodeTimer(TextView textView) {
        super(60000, 1000);
        this.textView = textView;
    }

    @Override
    public void onFinish() {
        textView.setEnabled(true);
        textView.setText("重新发送");
    }

    @Override
    public void onTick(long millisUntilFinished) {
        // Integer division drops the fraction, so 59,800 ms left shows as 59 and "%ds" renders
        // "59s".
        int second = (int) (millisUntilFinished / 1000);
        textView.setText(String.format(Locale.CHINA,mShowContent,second));
    }


    public void onStart(){
        textView.setEnabled(false);
        textView.setText(String.format(Locale.CHINA,mShowContent,60));
        start();
    }

    public void onRelease(){
        cancel();
        textView.setEnabled(true);
        textView.setText("获取验证码");
    }

    public boolean isFinished(){
        return "重新发送".equals(textView.getText()) || "获取验证码".equals(textView.getText());
    }

    /**
     * The format must take exactly one integer argument; set it before onStart so the first label
     * uses it.
     */
    public void setTextFormat(String format){
        mShowContent = format;
    }
}
