package cn.belbelor.browser_chat;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;

import cn.belbelor.browser_chat.util.SPUtil;

import cn.jpush.android.api.JPushInterface;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.obdaren.app.database.DBManager;
import com.obdaren.app.planner.plugin.AccountPlugin;
import com.obdaren.app.planner.plugin.QuestionPlatePlugin;
import com.obdaren.app.planner.plugin.QuickPlugin;
import com.obdaren.app.planner.plugin.SelfSelectPlugin;
import com.orhanobut.logger.AndroidLogAdapter;
import com.orhanobut.logger.Logger;
import com.umeng.analytics.MobclickAgent;

import io.rong.imkit.RongIM;

import java.util.List;

/**
 * The application: sets up, before the first screen, the preferences behind SPUtil, the local
 * database, logging, the image loader, UMeng statistics, JPush, and RongCloud with the planner's
 * four chat plugins.
 */
public class MyApplication extends Application {

    private static MyApplication instance;

    public static MyApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        SPUtil.init(getSharedPreferences("obdaren", Context.MODE_PRIVATE));
        Logger.addLogAdapter(new AndroidLogAdapter());
        DBManager.initializeInstance(this);
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
        MobclickAgent.startWithConfigure(new MobclickAgent.UMAnalyticsConfig(this, "YOUR_UMENG_APPKEY", "official"));
        JPushInterface.init(this);
        // the planner chat's input bar: quick questions, my account book, problem platforms, my
        // followed items
        RongIM.getInstance().registerPluginModule(new QuickPlugin());
        RongIM.getInstance().registerPluginModule(new AccountPlugin());
        RongIM.getInstance().registerPluginModule(new QuestionPlatePlugin());
        RongIM.getInstance().registerPluginModule(new SelfSelectPlugin());
    }

    /**
     * The JPush registration id; RetrofitHelper and ImageUtils send it as the device number.
     */
    public String getRegistrationID() {
        return JPushInterface.getRegistrationID(this);
    }

    public static String getCurProcessName(Context context) {
        int pid = android.os.Process.myPid();
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = manager.getRunningAppProcesses();
        if (processes != null) {
            for (ActivityManager.RunningAppProcessInfo process : processes) {
                if (process.pid == pid) {
                    return process.processName;
                }
            }
        }
        return null;
    }
}
