/*
 * Builds a PullToRefreshListView over a three-item ArrayAdapter and feeds it one downward drag
 * made of synthetic MotionEvents. It checks that only the pull-down callback fires and that the
 * view stays scrolled up by the header's content size while refreshing. It then checks that
 * onPullDownRefreshComplete scrolls the view back to 0. The main looper is idled after layout and
 * after each step, so scroll animations have finished before scrollY is read.
 */
package com.obdaren.app.pullrefresh;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PullToRefreshListViewTest {

    @Test
    public void pullingDownPastTheHeaderCallsTheListenerUntilComplete() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        PullToRefreshListView pull = new PullToRefreshListView(activity);
        pull.getRefreshableView().setAdapter(new ArrayAdapter<>(activity,
                android.R.layout.simple_list_item_1, new String[]{"a", "b", "c"}));
        // calls[0] counts pull-down callbacks and calls[1] counts pull-up ones. An array is used
        // because the anonymous listener cannot assign to a local.
        final int[] calls = new int[2];
        pull.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                calls[0]++;
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                calls[1]++;
            }
        });
        activity.setContentView(pull);
        // Idling runs layout, so getWidth is non-zero when x is computed.
        shadowOf(Looper.getMainLooper()).idle();

        long t = SystemClock.uptimeMillis();
        float x = pull.getWidth() / 2f;
        pull.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, 20, 0));
        // The finger goes down at y=20 and then makes 20 moves of 30 px, 10 ms apart, down to
        // y=620: 600 px in total, far past the header.
        for (int i = 1; i <= 20; i++) {
            pull.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x, 20 + i * 30, 0));
        }
        pull.dispatchTouchEvent(MotionEvent.obtain(t, t + 220, MotionEvent.ACTION_UP, x, 620, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));

        assertEquals(1, calls[0]);
        assertEquals(0, calls[1]);
        // A negative scrollY means the header shows above the list; minus the content size means
        // it is held open at exactly the header's height.
        assertEquals(-pull.getHeaderLoadingLayout().getContentSize(), pull.getScrollY());

        pull.onPullDownRefreshComplete();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals(0, pull.getScrollY());
    }
}
