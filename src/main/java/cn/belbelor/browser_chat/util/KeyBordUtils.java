/*
 * A global layout listener on the first child of the activity's content frame compares the visible
 * frame's bottom with the root view's height. When the gap is large it sets the child's layout
 * height to the visible part, and otherwise back to MATCH_PARENT.
 */
package cn.belbelor.browser_chat.util;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

/**
 * 全屏（透明状态栏）页面里 adjustResize 不起作用：软键盘弹出时把内容高度缩到可见区域。
 */
public class KeyBordUtils {

    public static void assistActivity(Activity activity) {
        FrameLayout content = (FrameLayout) activity.findViewById(android.R.id.content);
        final View child = content.getChildAt(0);
        final ViewGroup.LayoutParams params = child.getLayoutParams();
        child.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            // Bottom of the visible frame at the last change; it starts at 0, so the first pass
            // with a nonzero bottom sets a height.
            private int usableHeightPrevious;

            @Override
            public void onGlobalLayout() {
                Rect visible = new Rect();
                child.getWindowVisibleDisplayFrame(visible);
                int usableHeight = visible.bottom;
                if (usableHeight != usableHeightPrevious) {
                    // Example: a root of 1920 px with a visible bottom of 1100 leaves a gap of
                    // 820, which is above 480, so the child gets 1100; with the keyboard gone the
                    // gap is 0 and the child goes back to MATCH_PARENT.
                    int fullHeight = child.getRootView().getHeight();
                    // 键盘占去四分之一以上的高度时才认为它弹出
                    params.height = fullHeight - usableHeight > fullHeight / 4 ? usableHeight : ViewGroup.LayoutParams.MATCH_PARENT;
                    child.requestLayout();
                    usableHeightPrevious = usableHeight;
                }
            }
        });
    }
}
