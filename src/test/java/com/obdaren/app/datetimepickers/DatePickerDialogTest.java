/*
 * Robolectric tests that show a DatePickerDialog fragment in a bare activity, optionally move its
 * date, press the positive button and check the year, month and day its listener hands back. The
 * listener built by newPicker writes into the shared chosen array, and each test compares that
 * array with the expected date. Months are zero-based, as in android.widget.DatePicker.
 */
package com.obdaren.app.datetimepickers;

import static org.junit.Assert.assertArrayEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DatePickerDialogTest {

    /**
     * Holds year, month and day as the listener last wrote them. It stays all zeros until the
     * listener fires, and JUnit builds a new test instance for each test, so no date leaks between
     * tests.
     */
    private final int[] chosen = new int[3];

    private AlertDialog show(DatePickerDialog picker) {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        picker.show(activity.getFragmentManager(), "");
        // Showing a dialog fragment commits a fragment transaction, so the looper is idled first
        // so that the dialog exists before getDialog reads it.
        shadowOf(Looper.getMainLooper()).idle();
        return (AlertDialog) picker.getDialog();
    }

    private DatePickerDialog newPicker(int year, int month, int day) {
        return DatePickerDialog.newInstance((dialog, y, m, d) -> {
            chosen[0] = y;
            chosen[1] = m;
            chosen[2] = d;
        }, year, month, day);
    }

    /**
     * Depth-first search of the view tree that returns the first DatePicker met, or null when the
     * tree holds none.
     */
    private static DatePicker findPicker(View view) {
        if (view instanceof DatePicker) {
            return (DatePicker) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                DatePicker found = findPicker(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void confirmHandsOnTheDateChosen() {
        AlertDialog dialog = show(newPicker(2018, 4, 20));
        // Month 0 is January, so the picker now reads 2019-01-31 instead of the preset 2018-05-20.
        findPicker(dialog.getWindow().getDecorView()).updateDate(2019, 0, 31);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Lets the callbacks posted by the click run before chosen is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertArrayEquals(new int[]{2019, 0, 31}, chosen);
    }

    @Test
    public void presetBeforeTheMinimumStartsAtTheMinimum() {
        DatePickerDialog picker = newPicker(2018, 4, 5);
        // The day after 2018-05-31 rolls over into June.
        picker.setMinCalenday(2018, 4, 32);
        // The preset 2018-05-05 lies before that minimum, so the dialog opens on the minimum and
        // not on the preset.
        AlertDialog dialog = show(picker);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Month 5 is June, so the confirmed date is 2018-06-01, the rolled-over minimum.
        assertArrayEquals(new int[]{2018, 5, 1}, chosen);
    }
}
