/*
 * Wraps a platform DatePicker in an AlertDialog hosted by a DialogFragment. newInstance stores the
 * preset date and the listener, and setMinCalenday and setMaxCalenday store their bounds as
 * midnight millis. onCreateDialog then applies the bounds, pulls the preset inside them and builds
 * the dialog, so the bounds take effect only if they are set before the dialog is created. The
 * date is read from the picker only when 确定 is pressed.
 */
package com.obdaren.app.datetimepickers;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;
import android.widget.DatePicker;

import java.util.Calendar;

/**
 * 日期选择对话框: a calendar preset to the date given (month zero-based, as in Calendar); 确定 hands
 * the date shown to the listener. setMinCalenday / setMaxCalenday bound the dates that can be
 * picked; a day past the end of its month rolls over into the next month.
 */
public class DatePickerDialog extends DialogFragment {

    private OnDateSetListener mCallBack;
    private int mYear;
    private int mMonth;
    private int mDay;
    /**
     * Long.MIN_VALUE and Long.MAX_VALUE mean that no bound is set; the picker receives a bound
     * only after it has been changed from these values.
     */
    private long mMinDate = Long.MIN_VALUE;
    private long mMaxDate = Long.MAX_VALUE;
    private DatePicker mDatePicker;

    public static DatePickerDialog newInstance(OnDateSetListener onDateSetListener, int year, int month, int day) {
        DatePickerDialog dialog = new DatePickerDialog();
        dialog.mCallBack = onDateSetListener;
        dialog.mYear = year;
        dialog.mMonth = month;
        dialog.mDay = day;
        return dialog;
    }

    public void setMinCalenday(int year, int month, int day) {
        mMinDate = millis(year, month, day);
    }

    public void setMaxCalenday(int year, int month, int day) {
        mMaxDate = millis(year, month, day);
    }

    private static long millis(int year, int month, int day) {
        Calendar calendar = Calendar.getInstance();
        // clear() drops the current time of day, so the result is midnight of the date in the
        // default time zone; lenient Calendar handling turns month 1, day 30 of 2024 into 1 March
        // 2024.
        calendar.clear();
        calendar.set(year, month, day);
        return calendar.getTimeInMillis();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        mDatePicker = new DatePicker(getActivity());
        if (mMinDate != Long.MIN_VALUE) {
            mDatePicker.setMinDate(mMinDate);
        }
        if (mMaxDate != Long.MAX_VALUE) {
            mDatePicker.setMaxDate(mMaxDate);
        }
        // A preset date outside the bounds is brought inside them.
        long preset = Math.max(mMinDate, Math.min(mMaxDate, millis(mYear, mMonth, mDay)));
        // When no bounds are set, the Long extremes let the preset pass through unchanged; the
        // Calendar then splits the clamped millis back into year, zero-based month and day for
        // init.
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(preset);
        // Passing a null listener means changes are not reported as the wheels move; only
        // onDateChosen reads the picker.
        mDatePicker.init(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
                calendar.get(Calendar.DAY_OF_MONTH), null);
        return new AlertDialog.Builder(getActivity())
                .setView(mDatePicker)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        onDateChosen();
                    }
                })
                .setNegativeButton("取消", null)
                .create();
    }

    private void onDateChosen() {
        // Clearing focus first lets the picker take in a value still being edited in one of its
        // fields before getYear, getMonth and getDayOfMonth are read.
        mDatePicker.clearFocus();
        // Without a listener, 确定 only closes the dialog.
        if (mCallBack != null) {
            mCallBack.onDateSet(this, mDatePicker.getYear(), mDatePicker.getMonth(), mDatePicker.getDayOfMonth());
        }
    }

    public interface OnDateSetListener {
        /**
         * @param month zero-based
         */
        void onDateSet(DatePickerDialog datePickerDialog, int year, int month, int day);
    }
}
