/*
 * Holds the chosen year, month and day in mYear, mMonth and mDay and rebuilds the wheels from
 * them. A year change refills months and then days, a month change refills days, and a day change
 * only updates mDay. firstMonth, lastMonth, firstDay and lastDay give each wheel's range from the
 * current year, the current month and the Builder's bounds. showMonths and showDays pull the
 * stored value into that range before listing it, and the Builder stays referenced for the bounds
 * and the listener.
 */
package com.obdaren.app.datetimepickersbottom;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import cn.belbelor.browser_chat.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 底部日期选择: a dialog at the bottom of the screen with year, month and day wheels, limited to
 * the dates from the minimum to the maximum date. 确定 hands the date to the listener as {year,
 * month, day} with month and day counted from 1; 取消 tells onCancel. Built by Builder, whose
 * setSelectYear / setSelectMonth / setSelectDay take each part one lower than the date to show
 * (2024-05-09 is preset with 2023, 4 and 8).
 */
public class DatePickerDialog extends Dialog {

    private final Builder mBuilder;
    private LoopView mYearView;
    private LoopView mMonthView;
    private LoopView mDayView;
    private int mYear;
    private int mMonth;
    private int mDay;

    private DatePickerDialog(Builder builder) {
        super(builder.context, R.style.floag_dialog);
        mBuilder = builder;
        setContentView(R.layout.dialog_date_picker_bottom);
        Window window = getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        mYearView = (LoopView) findViewById(R.id.loop_year);
        mMonthView = (LoopView) findViewById(R.id.loop_month);
        mDayView = (LoopView) findViewById(R.id.loop_day);
        mYearView.setNotLoop();

        // The +1 undoes the Builder's one-lower convention: for 31 December the defaults are the
        // previous year, 11 and 30, which become this year, 12 and 31 before clamping.
        int[] preset = clampDate(builder.selectYear + 1, builder.selectMonth + 1, builder.selectDay + 1);
        mYear = preset[0];
        mMonth = preset[1];
        mDay = preset[2];
        // The year list runs from minYear to maxYear inclusive, so list position p stands for year
        // minYear + p, and the year listener relies on that same mapping.
        mYearView.setArrayList(range(builder.minYear, builder.maxYear, "年"));
        mYearView.setInitPosition(mYear - builder.minYear);
        // Months must be refreshed before days, because firstDay and lastDay read mMonth after
        // showMonths has clamped it.
        showMonths();
        showDays();

        mYearView.setListener(new LoopListener() {
            @Override
            public void onItemSelect(int item) {
                // A new year can move the month and day ranges, so both wheels are rebuilt and the
                // stored values are clamped to fit.
                mYear = mBuilder.minYear + item;
                showMonths();
                showDays();
            }
        });
        mMonthView.setListener(new LoopListener() {
            @Override
            public void onItemSelect(int item) {
                // Item indexes count from the first listed month, so in the minimum year item 0 is
                // minMonth, not January.
                mMonth = firstMonth() + item;
                showDays();
            }
        });
        mDayView.setListener(new LoopListener() {
            @Override
            public void onItemSelect(int item) {
                // Likewise, in the minimum year and month, item 0 is minDay.
                mDay = firstDay() + item;
            }
        });
        findViewById(R.id.btn_date_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (mBuilder.listener != null) {
                    mBuilder.listener.onCancel();
                }
            }
        });
        findViewById(R.id.btn_date_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The values sent are the fields last set by the listeners and clamps; they are
                // not read back from the wheels.
                dismiss();
                if (mBuilder.listener != null) {
                    mBuilder.listener.onDateSelected(new int[]{mYear, mMonth, mDay});
                }
            }
        });
    }

    private int[] clampDate(int year, int month, int day) {
        // Encodes each date as yyyymmdd so that a single comparison orders dates; for example,
        // 2024-05-09 becomes 20240509. The day is not checked against the month's length here, so
        // a preset such as 2023-02-31 passes and is cut to 28 later by showDays.
        long value = year * 10000L + month * 100L + day;
        long min = mBuilder.minYear * 10000L + mBuilder.minMonth * 100L + mBuilder.minDay;
        long max = mBuilder.maxYear * 10000L + mBuilder.maxMonth * 100L + mBuilder.maxDay;
        // A preset before the minimum snaps to the minimum date itself; for example, 20200228
        // against a minimum of 20200315 gives 2020-03-15.
        if (value < min) {
            return new int[]{mBuilder.minYear, mBuilder.minMonth, mBuilder.minDay};
        }
        if (value > max) {
            return new int[]{mBuilder.maxYear, mBuilder.maxMonth, mBuilder.maxDay};
        }
        return new int[]{year, month, day};
    }

    private int firstMonth() {
        return mYear == mBuilder.minYear ? mBuilder.minMonth : 1;
    }

    private int lastMonth() {
        return mYear == mBuilder.maxYear ? mBuilder.maxMonth : 12;
    }

    private int firstDay() {
        return mYear == mBuilder.minYear && mMonth == mBuilder.minMonth ? mBuilder.minDay : 1;
    }

    private int lastDay() {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        // Calendar months count from 0, hence mMonth - 1; day 1 keeps set() from rolling into the
        // next month, and for 2024 with month 2 getActualMaximum gives 29.
        calendar.set(mYear, mMonth - 1, 1);
        int days = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
        // In the maximum year and month the list stops at maxDay but never past the real month
        // end, so the default maxDay of 31 still yields 30 for a 30-day month.
        return mYear == mBuilder.maxYear && mMonth == mBuilder.maxMonth ? Math.min(days, mBuilder.maxDay) : days;
    }

    private void showMonths() {
        // Clamping before the list is built keeps the init position inside it; with a minimum of
        // 2020-03-15, moving from January 2021 back to 2020 sets mMonth to 3 and position 0.
        mMonth = Math.max(firstMonth(), Math.min(mMonth, lastMonth()));
        mMonthView.setArrayList(range(firstMonth(), lastMonth(), "月"));
        mMonthView.setInitPosition(mMonth - firstMonth());
    }

    private void showDays() {
        // The same clamping applies to days, so a day of 31 becomes 30 after switching to a 30-day
        // month.
        mDay = Math.max(firstDay(), Math.min(mDay, lastDay()));
        mDayView.setArrayList(range(firstDay(), lastDay(), "日"));
        mDayView.setInitPosition(mDay - firstDay());
    }

    private static List<String> range(int from, int to, String unit) {
        List<String> list = new ArrayList<>();
        // Both ends are included, and the list is empty when from exceeds to.
        for (int i = from; i <= to; i++) {
            list.add(i + unit);
        }
        return list;
    }

    public interface OnDateSelectedListener {
        /**
         * @param dates year, month and day, month and day counted from 1
         */
        void onDateSelected(int[] dates);

        void onCancel();
    }

    public static class Builder {
        private final Context context;
        private OnDateSelectedListener listener;
        private int selectYear;
        private int selectMonth;
        private int selectDay;
        /**
         * The default bounds run from 1900-01-01 to 2100-12-31, with month and day counted from 1,
         * unlike the select fields.
         */
        private int minYear = 1900;
        private int minMonth = 1;
        private int minDay = 1;
        private int maxYear = 2100;
        private int maxMonth = 12;
        private int maxDay = 31;

        public Builder(Context context) {
            this.context = context;
            Calendar today = Calendar.getInstance();
            // Expresses today in the one-lower convention; Calendar.MONTH is already zero-based,
            // so only the year and the day get - 1.
            selectYear = today.get(Calendar.YEAR) - 1;
            selectMonth = today.get(Calendar.MONTH);
            selectDay = today.get(Calendar.DAY_OF_MONTH) - 1;
        }

        public Builder setOnDateSelectedListener(OnDateSelectedListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder setSelectYear(int selectYear) {
            this.selectYear = selectYear;
            return this;
        }

        public Builder setSelectMonth(int selectMonth) {
            this.selectMonth = selectMonth;
            return this;
        }

        public Builder setSelectDay(int selectDay) {
            this.selectDay = selectDay;
            return this;
        }

        /**
         * These Integer parameters are unboxed on assignment, so passing null throws
         * NullPointerException.
         */
        public Builder setMinYear(Integer minYear) {
            this.minYear = minYear;
            return this;
        }

        public Builder setMinMonth(Integer minMonth) {
            this.minMonth = minMonth;
            return this;
        }

        public Builder setMinDay(Integer minDay) {
            this.minDay = minDay;
            return this;
        }

        public Builder setMaxYear(Integer maxYear) {
            this.maxYear = maxYear;
            return this;
        }

        public Builder setMaxMonth(Integer maxMonth) {
            this.maxMonth = maxMonth;
            return this;
        }

        public Builder setMaxDay(Integer maxDay) {
            this.maxDay = maxDay;
            return this;
        }

        public DatePickerDialog create() {
            return new DatePickerDialog(this);
        }
    }
}
