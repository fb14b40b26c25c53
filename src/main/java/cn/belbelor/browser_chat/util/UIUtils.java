/*
 * Small view helpers that all use the application instance as their context: dp conversion,
 * colors, screen width, status bar height and inflation.
 */
package cn.belbelor.browser_chat.util;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;

import cn.belbelor.browser_chat.MyApplication;

public class UIUtils {

    private static Context getContext() {
        return MyApplication.getInstance();
    }

    public static int dp2px(int dp) {
        // Adding 0.5 rounds to the nearest pixel: 5 dp at density 1.5 is 7.5, plus 0.5 gives 8.
        return (int) (dp * getContext().getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int getColor(int colorId) {
        return ContextCompat.getColor(getContext(), colorId);
    }

    public static int getScreenWidth() {
        return getContext().getResources().getDisplayMetrics().widthPixels;
    }

    public static int getStatusBarHeight() {
        return CommonUtil.getStatusBarHeight(getContext());
    }

    public static View inflate(int layoutId) {
        // With no parent given, the layout_ attributes on the layout's root are not applied.
        return LayoutInflater.from(getContext()).inflate(layoutId, null);
    }
}
