package me.yokeyword.fragmentation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SupportFragmentTest {

    public static class Caller extends SupportFragment {
        int requestCode, resultCode;
        Bundle data;

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            return new View(inflater.getContext());
        }

        @Override
        protected void onFragmentResult(int requestCode, int resultCode, Bundle data) {
            this.requestCode = requestCode;
            this.resultCode = resultCode;
            this.data = data;
        }
    }

    @Test
    public void startedFragmentShowsAndPopReturnsWithItsResult() {
        // A plain FragmentActivity hosts the fragments here, which this stub allows; the
        // Fragmentation library's SupportFragment throws when it is attached to an activity that
        // is not its SupportActivity (or, in later releases, an ISupportActivity).
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        FrameLayout container = new FrameLayout(activity);
        container.setId(1234);
        activity.setContentView(container);
        Caller caller = new Caller();
        activity.getSupportFragmentManager().beginTransaction().add(1234, caller).commitNow();

        Caller started = new Caller();
        caller.startForResult(started, 7);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(started.isVisible());
        assertTrue(caller.isHidden());

        Bundle bundle = new Bundle();
        bundle.putString("phone", "13800000000");
        started.setFragmentResult(SupportFragment.RESULT_OK, bundle);
        started.pop();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(started.isAdded());
        assertTrue(caller.isVisible());
        assertEquals(7, caller.requestCode);
        assertEquals(SupportFragment.RESULT_OK, caller.resultCode);
        assertEquals("13800000000", caller.data.getString("phone"));
    }
}
