/*
 * Fills a SlideListView with a three-row adapter whose rows slide only to the right-back view. It
 * swipes the middle row left and checks that the delete button in the back view is shown, with the
 * row's second child moved left by exactly its width. It then checks that clicking the button
 * removes that item from the adapter's data. swipeLeft is public and static, so other tests can
 * replay the same gesture.
 */
package com.obdaren.app.view.slideListview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.belbelor.browser_chat.R;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SlideListViewTest {

    @Test
    public void swipedRowOpensAndItsDeleteButtonReachesTheAdapter() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final List<String> data = new ArrayList<>(Arrays.asList("a", "b", "c"));
        SlideListView list = new SlideListView(activity);
        list.setAdapter(new SlideBaseAdapter(activity) {
            @Override
            public int getCount() {
                return data.size();
            }

            @Override
            public Object getItem(int position) {
                return data.get(position);
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(final int position, View convertView, ViewGroup parent) {
                // item_delete is not in simple_list_item_1, so the lookup below relies on the row
                // built by createConvertViewByViewId also holding the row_right_back_view layout.
                View row = convertView != null ? convertView
                        : createConvertViewByViewId(android.R.layout.simple_list_item_1);
                ((TextView) row.findViewById(android.R.id.text1)).setText(data.get(position));
                // The listener is set again on each getView call, so a reused row removes the
                // position it is bound to now, not the one from its first binding.
                row.findViewById(R.id.item_delete).setOnClickListener(v -> {
                    data.remove(position);
                    notifyDataSetChanged();
                });
                return row;
            }

            @Override
            public int getFrontViewId(int position) {
                // Front and left-back ids are 0, and every position slides RIGHT, so only the
                // right-back layout takes part.
                return 0;
            }

            @Override
            public int getLeftBackViewId(int position) {
                return 0;
            }

            @Override
            public int getRightBackViewId(int position) {
                return R.layout.row_right_back_view;
            }

            @Override
            public SlideListView.SlideMode getSlideModeInPosition(int position) {
                return SlideListView.SlideMode.RIGHT;
            }
        });
        activity.setContentView(list);
        shadowOf(Looper.getMainLooper()).idle();

        // Child 1 is adapter position 1, "b", because the list has just been laid out from its
        // top, so removing it must leave a and c.
        View row = list.getChildAt(1);
        swipeLeft(list, row);

        View delete = row.findViewById(R.id.item_delete);
        assertTrue(delete.isShown());
        assertEquals(-delete.getWidth(), (int) ((ViewGroup) row).getChildAt(1).getTranslationX());
        delete.performClick();
        assertEquals(Arrays.asList("a", "c"), data);
    }

    /** swipes the list's row from the right towards the left with one finger, and lets its slide finish */
    public static void swipeLeft(ViewGroup list, View row) {
        // The finger starts at 90% of the list's width in the middle of the row. It moves 6% of
        // the width left on each of 10 steps, ending at 30%, a 60% swipe over 120 ms. The 500 ms
        // idle lets the slide animation settle before anything is measured.
        float y = row.getTop() + row.getHeight() / 2f;
        long down = SystemClock.uptimeMillis();
        float width = list.getWidth();
        list.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, width * 0.9f, y, 0));
        for (int i = 1; i <= 10; i++) {
            list.dispatchTouchEvent(MotionEvent.obtain(down, down + i * 10, MotionEvent.ACTION_MOVE,
                    width * (0.9f - i * 0.06f), y, 0));
        }
        list.dispatchTouchEvent(MotionEvent.obtain(down, down + 120, MotionEvent.ACTION_UP, width * 0.3f, y, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }
}
