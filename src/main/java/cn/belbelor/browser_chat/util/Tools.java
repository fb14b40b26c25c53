/*
 * Tells whether two fixed apps are installed by asking the package manager for their package info.
 */
package cn.belbelor.browser_chat.util;

import android.content.Context;
import android.content.pm.PackageManager;

public class Tools {

    public static boolean isQQClientAvailable(Context context) {
        return isInstalled(context, "com.tencent.mobileqq");
    }

    public static boolean isWeiBoClientAvailable(Context context) {
        return isInstalled(context, "com.sina.weibo");
    }

    private static boolean isInstalled(Context context, String packageName) {
        try {
            // Throws NameNotFoundException for a package that is not installed, and that is turned
            // into false.
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
