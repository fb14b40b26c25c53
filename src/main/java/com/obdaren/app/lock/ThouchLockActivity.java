/*
 * Checks a drawn gesture against the keyword stored under API.KEYWORD. Failed tries are counted
 * down from three, and at zero a 60-second lockout starts. The count and the time of the last
 * failure are persisted as "errorCount" and "errorTime" and kept in static fields, so a reopened
 * screen continues an active lockout. The countdown runs as Handler messages sent one second
 * apart. A match saves the current time under API.LASTLOCKTIME and returns RESULT_OK. The "data"
 * extra picks between a check started from settings and the full lock screen, which has user info,
 * a manage button and a switch-user button.
 */
package com.obdaren.app.lock;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.belbelor.browser_chat.BaseActivity;
import cn.belbelor.browser_chat.R;
import cn.belbelor.browser_chat.util.API;
import cn.belbelor.browser_chat.util.LoginManager;
import cn.belbelor.browser_chat.util.SPUtil;

import com.obdaren.app.view.LockPatternView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.List;

//验证手势密码界面
public class ThouchLockActivity extends BaseActivity implements LockPatternView.OnPatternListener, View.OnClickListener {

    /**
     * Handler message codes; CUT_WAITETIME is one second of the lockout countdown.
     */
    public static final int MSG_WHAT_CUT_WAITETIME = 1;
    public static final int MSG_WHAT_FINISH = 2;
    public static final int MSG_WHAT_ERROR = 3;

    private LockPatternView lockPatternView;
    private TextView lable;
    private boolean startForTest = false;
    /**
     * Tries left, shared by every instance because it is static; it is reloaded from preferences
     * in startTask.
     */
    public static int count = 3;
    /**
     * Seconds left in the current lockout.
     */
    public static int WAITE_TIME_LEAVE = 60;

    private String keyword;
    // 保存错误的图形
    public static List<LockPatternView.Cell> errorPattern;

    @Override
    protected void onCreate( Bundle savedInstanceState ) {
        super.onCreate( savedInstanceState );
        // Read before setTheme and setContentView, because the theme must be applied before the
        // layout is inflated.
        startForTest = getIntent().getBooleanExtra( "data", false );
        if (startForTest)
            setTheme( android.R.style.Theme_Black_NoTitleBar );
        else
            setTheme( android.R.style.Theme_Black_NoTitleBar_Fullscreen );
        setContentView( R.layout.activity_thouchkeyword );
        setStatusBarColor( Color.parseColor( "#51BFCE" ) );
        initView();
        initData();
        // Runs after initView and initData, because it uses lockPatternView and lable.
        startTask();
    }

    private void startTask() {

        long time = SPUtil.getLong( "errorTime", 0 );
        // 距上次输错超过60s则重置
        if ((System.currentTimeMillis() - time) > 1000 * 60) {
            count = 3;
            WAITE_TIME_LEAVE = 60;
            errorPattern = null;
        } else {
            // The failure streak is still recent, so restore how many tries remain.
            count = (int) SPUtil.getLong( "errorCount", 3 );
            if (count == 0) {
                lockPatternView.disableInput();
                lockPatternView.setPattern( LockPatternView.DisplayMode.Wrong, errorPattern );
            } else if (count != 3) {
                lockPatternView.setPattern( LockPatternView.DisplayMode.Wrong, errorPattern );
                lable.setText( "密码错误,还可以输入" + count + "次" );
            }
            // Whole seconds since the last failure.
            int x = (int) ((System.currentTimeMillis() - time) / 1000);

            // Example: a failure 20 s ago gives x = 20 and 40 seconds left. The clamp keeps the
            // result from going below 0.
            WAITE_TIME_LEAVE = (60 - x) <= 0 ? 0 : 60 - x;
            // The countdown resumes only for a lockout; a full 60 means no time has passed yet.
            if (WAITE_TIME_LEAVE != 60 && count == 0) {
                mHandler.sendEmptyMessage( MSG_WHAT_CUT_WAITETIME );
                // start delay task
            }
        }
    }

    /**
     * Set in onDestroy so a pending tick does not schedule the next one.
     */
    private boolean stop = false;

    private Handler mHandler = new Handler() {
        public void handleMessage( android.os.Message msg ) {

            if (msg.what == MSG_WHAT_CUT_WAITETIME) {
                Message m = mHandler.obtainMessage( MSG_WHAT_CUT_WAITETIME );

                Log.i( "mhandler", "" + WAITE_TIME_LEAVE );
                // Starting from 60, the ticks show 60 down to 0. The next tick sees -1 and ends
                // the lockout, so it lasts about 61 seconds.
                if (WAITE_TIME_LEAVE < 0) {
                    lable.setText( "请重试" );
                    lockPatternView.enableInput();
                    lockPatternView.clearPattern();
                    count = 3;
                    WAITE_TIME_LEAVE = 60;
                    // Writing 0 makes the next startTask take its reset branch.
                    SPUtil.SaveOrUpdate( "errorTime", 0L );
                } else if (!stop) {
                    // The next tick is queued before the remaining time is shown and decremented.
                    mHandler.sendMessageDelayed( m, 1000 );
                    lable.setText( "请等待" + WAITE_TIME_LEAVE + "s后再试" );
                    lockPatternView.clearPattern();
                    WAITE_TIME_LEAVE--;
                }
            } else if (msg.what == MSG_WHAT_FINISH) {
                setResult( RESULT_OK );
                // Saving the current time opens the grace window that LockSettingActivity checks.
                saveTime();
                finish();
            }
        }
    };

    private void initData() {
        getKeyWord();
        // The avatar is loaded only on the full lock screen; in settings mode the user info area
        // is hidden.
        if (!startForTest) {
            getHeadImage();
        }
    }

    private void initView() {

        // Settings mode shows the top bar only; the full lock screen shows the user's name and the
        // two action buttons.
        if (startForTest) {
            findViewById( R.id.toply ).setVisibility( View.VISIBLE );
            findViewById( R.id.userInfoly ).setVisibility( View.GONE );
            findViewById( R.id.buttomly ).setVisibility( View.GONE );
        } else {
            TextView userName = (TextView) findViewById( R.id.userName );
            findViewById( R.id.managerlock ).setOnClickListener( this );
            findViewById( R.id.otheruser ).setOnClickListener( this );
            userName.setText( LoginManager.getInstance().getUserName() );
        }

        lable = (TextView) findViewById( R.id.lable );
        lable.setText( "" );
        lockPatternView = (LockPatternView) findViewById( R.id.id_lockPatternView );
        lockPatternView.setOnPatternListener( this );
    }

    private void getHeadImage() {
        ImageView pic = (ImageView) findViewById( R.id.pic );
        ImageLoader imageLoader = ImageLoader.getInstance();
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .showImageForEmptyUri( R.drawable.pic1 )
                .showImageOnFail( R.drawable.pic1 ).cacheInMemory( true )
                .cacheOnDisk( true ).displayer( new RoundedBitmapDisplayer( 15 ) )
                .build();
        imageLoader.displayImage( LoginManager.getInstance().getHeadImage(), pic, options );
    }

    /**
     * Writes 0 before closing, so leaving this way never opens the grace window.
     */
    public void onBtnBack( View v ) {
        saveTime( 0 );
        finish();
    }

    @Override
    public void onPatternStart() {
        lable.setText( "" );
    }

    @Override
    public void onPatternCleared() {

    }

    @Override
    public void onPatternCellAdded( List<LockPatternView.Cell> pattern, String keyword ) {
    }

    @Override
    public void onPatternDetected( List<LockPatternView.Cell> pattern, String keyword ) {
        // A too-short drawing is rejected without using up a try.
        if (keyword.length() < 4) {
            lockPatternView.setDisplayMode( LockPatternView.DisplayMode.Wrong );
            lable.setText( "至少连接四个点" );
            lockPatternView.clearPattern();
        } else {
            // Kept before the comparison so startTask can redraw the most recent attempt in Wrong
            // mode.
            errorPattern = pattern;
            if (keyword == null || keyword.equals( this.keyword ) == false) {
                lockPatternView.setDisplayMode( LockPatternView.DisplayMode.Wrong );
                --count;
                // The time and the remaining count are stored on each failure, so a reopened
                // screen can continue the streak.
                SPUtil.SaveOrUpdate( "errorTime", System.currentTimeMillis() );
                SPUtil.SaveOrUpdate( "errorCount", (long) count );
                // After the third wrong drawing, input is disabled and the first countdown tick is
                // sent at once.
                if (count == 0) {
                    lockPatternView.disableInput();
                    mHandler.sendEmptyMessage( MSG_WHAT_CUT_WAITETIME );
                } else {
                    lable.setText( "密码错误,还可以输入" + count + "次" );
                    mHandler.sendMessageDelayed( mHandler.obtainMessage( MSG_WHAT_ERROR ), 600 );
                    lockPatternView.clearPattern();
                }
            } else {// 匹配成功

                lockPatternView.setDisplayMode( LockPatternView.DisplayMode.Correct );
                // A match resets the count. errorTime is left as is, but a full count skips the
                // redraw in startTask.
                count = 3;
                SPUtil.SaveOrUpdate( "errorCount", 3L );
                // The 500 ms delay lets the Correct state stay visible before the screen closes.
                mHandler.sendEmptyMessageDelayed( MSG_WHAT_FINISH, 500 );
            }
        }

    }

    public void getKeyWord() {
        // The stored keyword is read once, during onCreate.
        keyword = SPUtil.getString( API.KEYWORD, "" );
    }

    @Override
    public void onClick( View v ) {
        switch (v.getId()) {
            case R.id.managerlock:
                // Opens the settings screen and closes this lock screen.
                startActivity( new Intent( this, LockSettingActivity.class ) );
                finish();
                break;
            case R.id.otheruser:
                LoginManager.getInstance().doLogout();
                // -2 differs from RESULT_OK (-1) and RESULT_CANCELED (0), so the caller can tell
                // that the user logged out.
                setResult( -2 );
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public boolean onKeyDown( int keyCode, KeyEvent event ) {

        return super.onKeyDown( keyCode, event );
    }

    @Override
    protected void onDestroy() {
        Log.i( "mhandler", "onDestroy" );
        // Stops the countdown chain; the static count and the lockout state stay for the next
        // instance.
        stop = true;
        super.onDestroy();

    }

    // 保存时间
    private void saveTime( long time ) {
        // Same preference key that LockSettingActivity compares against TIME_LENGTH.
        SPUtil.SaveOrUpdate( API.LASTLOCKTIME, time );
    }

    // 保存时间
    private void saveTime() {
        saveTime( System.currentTimeMillis() );
    }

}
