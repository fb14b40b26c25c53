/*
 * Binds five WheelViews found in the passed layout to year, month, day, hour and minute, and turns
 * their positions into a date string. initDateTimePicker must run before getTime, because it finds
 * the wheels and gives them adapters; screenheight, if set before it, sizes the text of every
 * WheelView through the shared static TEXT_SIZE. Wheel indexes map to values by offset: year is
 * START_YEAR plus the index, month is the index (zero-based, as Calendar), and day is the index
 * plus one. A listener on the year and month wheels rebuilds the day wheel's range whenever either
 * of them changes.
 */
package com.obdaren.app.time;

import android.view.View;

import cn.belbelor.browser_chat.R;

import java.util.Calendar;
import java.util.Locale;

/**
 * 日期时间选择: drives the wheels of the timepicker layout (year, month, day, hour, minute). The
 * years run from START_YEAR to END_YEAR, and the days follow the month and year chosen. Type 0
 * picks a date and a time; any other type only a date. getTime gives "yyyy-MM-dd HH:mm:ss", or
 * "error" for a moment that is not in the future.
 */
public class WheelMain {

    /**
     * Static, so setSTART_YEAR and setEND_YEAR affect every WheelMain; set them before
     * initDateTimePicker, since getTime also reads START_YEAR to turn the year wheel's index back
     * into a year.
     */
    private static int START_YEAR = 1990;
    private static int END_YEAR = 2100;

    /**
     * Read only in initDateTimePicker; left at 0, it keeps WheelView's default text size.
     */
    public int screenheight;

    private final View view;
    private final boolean hasSelectTime;
    private WheelView wv_year;
    private WheelView wv_month;
    private WheelView wv_day;
    private WheelView wv_hours;
    private WheelView wv_mins;

    public WheelMain(View view, int type) {
        this.view = view;
        this.hasSelectTime = type == 0;
    }

    public static void setSTART_YEAR(int startYear) {
        START_YEAR = startYear;
    }

    public static void setEND_YEAR(int endYear) {
        END_YEAR = endYear;
    }

    /**
     * @param month zero-based, as Calendar.MONTH
     */
    public void initDateTimePicker(int year, int month, int day, int h, int m) {
        if (screenheight > 0) {
            // The integer division comes first: a height of 1920 gives 1920 / 100 = 19, then 19 *
            // 3 = 57 pixels.
            WheelView.TEXT_SIZE = screenheight / 100 * 3;
        }
        wv_year = (WheelView) view.findViewById(R.id.year);
        wv_year.setAdapter(new NumericAdapter(START_YEAR, END_YEAR));
        wv_year.setLabel("年");
        // A year outside START_YEAR..END_YEAR gives an index out of range, which the non-cyclic
        // year wheel ignores, so it stays on its current index.
        wv_year.setCurrentItem(year - START_YEAR);

        wv_month = (WheelView) view.findViewById(R.id.month);
        wv_month.setAdapter(new NumericAdapter(1, 12));
        wv_month.setCyclic(true);
        wv_month.setLabel("月");
        wv_month.setCurrentItem(month);

        wv_day = (WheelView) view.findViewById(R.id.day);
        wv_day.setCyclic(true);
        wv_day.setLabel("日");
        // The day wheel is cyclic, so an index past the month's end wraps: day 31 (index 30) in a
        // 30-day month becomes index 0, day 1.
        wv_day.setAdapter(new NumericAdapter(1, daysIn(year, month)));
        wv_day.setCurrentItem(day - 1);

        wv_hours = (WheelView) view.findViewById(R.id.hour);
        wv_hours.setAdapter(new NumericAdapter(0, 23));
        wv_hours.setCyclic(true);
        wv_hours.setLabel("时");
        wv_hours.setCurrentItem(h);

        wv_mins = (WheelView) view.findViewById(R.id.mins);
        wv_mins.setAdapter(new NumericAdapter(0, 59));
        wv_mins.setCyclic(true);
        wv_mins.setLabel("分");
        wv_mins.setCurrentItem(m);

        // Any type other than 0 hides the hour and minute wheels, and getTime then uses 00:00.
        int timeVisibility = hasSelectTime ? View.VISIBLE : View.GONE;
        wv_hours.setVisibility(timeVisibility);
        wv_mins.setVisibility(timeVisibility);

        // The day wheel follows the number of days of the month shown.
        OnWheelChangedListener dateListener = new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                // Both wheels are read back by index; the month index is already zero-based, as
                // daysIn expects.
                int days = daysIn(START_YEAR + wv_year.getCurrentItem(), wv_month.getCurrentItem());
                int current = wv_day.getCurrentItem();
                wv_day.setAdapter(new NumericAdapter(1, days));
                // Keeps the day inside the new month: day 31 (index 30) with the month turned to a
                // 30-day month ends on index 29, day 30.
                if (current > days - 1) {
                    wv_day.setCurrentItem(days - 1);
                }
            }
        };
        wv_year.addChangingListener(dateListener);
        wv_month.addChangingListener(dateListener);
    }

    /**
     * clear() removes the current time's fields before set(year, month, 1), and getActualMaximum
     * then gives the month's real length, for example 29 for month 1 of a leap year and 28
     * otherwise.
     */
    private static int daysIn(int year, int month) {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(year, month, 1);
        return calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
    }

    /**
     * Builds a Calendar from the wheel positions. Only when the time wheels are shown is a moment
     * at or before now answered with "error"; in date-only mode no such check is made.
     */
    public String getTime() {
        int year = START_YEAR + wv_year.getCurrentItem();
        int month = wv_month.getCurrentItem();
        int day = wv_day.getCurrentItem() + 1;
        int hour = hasSelectTime ? wv_hours.getCurrentItem() : 0;
        int min = hasSelectTime ? wv_mins.getCurrentItem() : 0;
        Calendar chosen = Calendar.getInstance();
        chosen.clear();
        chosen.set(year, month, day, hour, min, 0);
        if (hasSelectTime && chosen.getTimeInMillis() <= System.currentTimeMillis()) {
            return "error";
        }
        // The month is held zero-based and printed plus one, and the seconds are always "00":
        // month index 2 prints as "03", and hour 9 as "09".
        return String.format(Locale.CHINA, "%04d-%02d-%02d %02d:%02d:00", year, month + 1, day, hour, min);
    }

    /**
     * The whole numbers from min to max.
     */
    private static class NumericAdapter implements WheelAdapter {
        /**
         * Inclusive bounds: the count is max - min + 1, so 1..12 gives 12 entries and index 0
         * reads "1".
         */
        private final int min;
        private final int max;

        NumericAdapter(int min, int max) {
            this.min = min;
            this.max = max;
        }

        @Override
        public int getItemsCount() {
            return max - min + 1;
        }

        @Override
        public String getItem(int index) {
            // An index out of range gives null, which WheelView treats as an empty row and skips
            // when drawing.
            return index >= 0 && index < getItemsCount() ? String.valueOf(min + index) : null;
        }

        @Override
        public int getMaximumLength() {
            // Length in characters of the longer bound, for example 4 for 1990..2100.
            return Math.max(String.valueOf(min).length(), String.valueOf(max).length());
        }
    }
}
