/*
 * Checks whether QQ or WeChat is installed by asking the package manager for their package info
 * and treating a not-found error as absent.
 */
package cn.belbelor.browser_chat.util;

import android.content.pm.PackageManager;

import cn.belbelor.browser_chat.MyApplication;

public class DeviceUtils {

    public static boolean isQQAvailable() {
        return isInstalled("com.tencent.mobileqq");
    }

    public static boolean isWechatAvailable() {
        return isInstalled("com.tencent.mm");
    }

    /**
     * Flag 0 asks only for basic package info, which is enough to prove the package exists.
     */
    private static boolean isInstalled(String packageName) {
        try {
            MyApplication.getInstance().getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
