/*
 * Short and long toasts built on the application instance, so code that holds no activity can show
 * them.
 */
package cn.belbelor.browser_chat.util;

import android.view.Gravity;
import android.widget.Toast;

import cn.belbelor.browser_chat.MyApplication;

public class ToastUtil {

    public static void showShort(String message) {
        Toast.makeText(MyApplication.getInstance(), message, Toast.LENGTH_SHORT).show();
    }

    public static void showShort(int resId) {
        Toast.makeText(MyApplication.getInstance(), resId, Toast.LENGTH_SHORT).show();
    }

    public static void showLong(String message) {
        Toast.makeText(MyApplication.getInstance(), message, Toast.LENGTH_LONG).show();
    }

    /**
     * 列表刷新结果的提示，显示在顶部，由调用方 show()
     */
    public static Toast getCustomToast(String message) {
        Toast toast = Toast.makeText(MyApplication.getInstance(), message, Toast.LENGTH_SHORT);
        // The toast sits at the top center, 100 dp down, with the offset converted to pixels for
        // the screen's density.
        toast.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, UIUtils.dp2px(100));
        return toast;
    }
}
