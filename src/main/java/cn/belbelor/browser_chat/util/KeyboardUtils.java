/*
 * Shows, hides and toggles the soft keyboard through the input method service taken from the
 * application instance, so no activity context is needed to reach the service.
 */
package cn.belbelor.browser_chat.util;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import cn.belbelor.browser_chat.MyApplication;

public class KeyboardUtils {

    private static InputMethodManager getManager() {
        return (InputMethodManager) MyApplication.getInstance().getSystemService(Context.INPUT_METHOD_SERVICE);
    }

    public static void hideSoftInput(Activity activity) {
        View view = activity.getCurrentFocus();
        // With nothing focused, the decor view's window token still names the activity's window to
        // hide the keyboard from.
        if (view == null) {
            view = activity.getWindow().getDecorView();
        }
        hideSoftInput(view);
    }

    public static void hideSoftInput(View view) {
        getManager().hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    public static void showSoftInput(View view) {
        // The view is made focusable and given focus first, since the input method is asked to
        // show for this very view.
        view.setFocusable(true);
        view.setFocusableInTouchMode(true);
        view.requestFocus();
        getManager().showSoftInput(view, InputMethodManager.SHOW_FORCED);
    }

    public static void toggleSoftInput() {
        getManager().toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
    }
}
