/*
 * Date helpers: the length of a month, and dates one week, half a month, one month or six months
 * ahead as year-month-day strings without zero padding. A further helper gives a relative label
 * for a past timestamp. The four date methods read today's date in GMT+8 and build the result in
 * the shared static fields mYear, mMonth and mDay, which each call overwrites first. They call
 * MaxDayFromDay_OF_MONTH to handle month ends, and the year rollover is done last, after the month
 * has been advanced.
 */
package cn.belbelor.browser_chat.util;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

/**
 * 时间工具类
 */

public class TimeUtils {

    /**
     * Shared formatters for convertTime: the full date for earlier years, and month, day and time
     * for the current year.
     */
    private static SimpleDateFormat mDateFormat = new SimpleDateFormat("yyyy-MM-dd");
    private static SimpleDateFormat mDateFormat2 = new SimpleDateFormat("MM-dd HH:mm");
    private static String mYear, mMonth, mDay;

    /**
     * 计算每个月的多少天
     *
     * @param year  年.
     * @param month 月.
     */
    public static int MaxDayFromDay_OF_MONTH(int year, int month) {
        // The month is 1-based here and is shifted to Calendar's 0-based MONTH. clear() resets the
        // other fields, so the day is 1 and the maximum is that of the requested month: (2024, 2)
        // gives 29 and (2023, 2) gives 28.
        Calendar time = Calendar.getInstance();
        time.clear();
        time.set(Calendar.YEAR, year);
        time.set(Calendar.MONTH, month - 1);

        return time.getActualMaximum(Calendar.DAY_OF_MONTH);
    }


    /**
     * 求一周后的日期..
     */
    public static String getWeekDataString() {
        Calendar c = Calendar.getInstance();
        // Fields read after setting the zone give the date in GMT+8, not in the device zone.
        c.setTimeZone(TimeZone.getTimeZone("GMT+8:00"));
        mYear = String.valueOf(c.get(Calendar.YEAR));
        mMonth = String.valueOf(c.get(Calendar.MONTH) + 1);//获取当前月份
        mDay = String.valueOf(c.get(Calendar.DAY_OF_MONTH));

        // Rollover subtracts the month length. In a 31-day month, day 28 + 7 = 35 becomes day 4 of
        // the next month. Months shorter than 30 days use their actual length.
        if (TimeUtils.MaxDayFromDay_OF_MONTH(Integer.parseInt(mYear), Integer.parseInt(mMonth)) > 30) {
            if (Integer.parseInt(mDay) + 7 > 31) {
                mMonth = String.valueOf(Integer.parseInt(mMonth) + 1);
                mDay = String.valueOf(Integer.parseInt(mDay) + 7 - 31);
            } else {
                mDay = String.valueOf(Integer.parseInt(mDay) + 7);
            }
        } else if (TimeUtils.MaxDayFromDay_OF_MONTH(Integer.parseInt(mYear), Integer.parseInt(mMonth)) == 30) {
            if (Integer.parseInt(mDay) + 7 > 30) {
                mMonth = String.valueOf(Integer.parseInt(mMonth) + 1);
                mDay = String.valueOf(Integer.parseInt(mDay) + 7 - 30);
            } else {
                mDay = String.valueOf(Integer.parseInt(mDay) + 7);
            }
        } else {
            // This branch is reached only for February, whose length comes from c; in a 28-day
            // February, 25 + 7 = 32 becomes day 4 of March.
            if (Integer.parseInt(mDay) + 7 > c.getActualMaximum(Calendar.DAY_OF_MONTH)) {
                mMonth = String.valueOf(Integer.parseInt(mMonth) + 1);
                mDay = String.valueOf(Integer.parseInt(mDay) + 7 - c.getActualMaximum(Calendar.DAY_OF_MONTH));
            } else {
                mDay = String.valueOf(Integer.parseInt(mDay) + 7);
            }
        }
        // 跨年时月份回到1月
        if (Integer.parseInt(mMonth) > 12) {
            // Example: 30 December + 7 = 37 gives day 6 of month 13, which is turned here into 6
            // January of the next year.
            mYear = String.valueOf(Integer.parseInt(mYear) + 1);
            mMonth = String.valueOf(Integer.parseInt(mMonth) - 12);
        }
        String weekDateStr = mYear + "年" + mMonth + "月" + mDay + "日";
        // The returned text is not zero-padded: 5 March 2024 gives 2024-3-5.
        return mYear + "-" + mMonth + "-" + mDay;
    }

    /**
     * 求半月后的日期..
     */
    public static String getHalfMonthDataString() {
        Calendar c = Calendar.getInstance();
        c.setTimeZone(TimeZone.getTimeZone("GMT+8:00"));
        mYear = String.valueOf(c.get(Calendar.YEAR));
        mMonth = String.valueOf(c.get(Calendar.MONTH) + 1);//获取当前月份
        mDay = String.valueOf(c.get(Calendar.DAY_OF_MONTH));

        // Same rollover as getWeekDataString but with 15 days: on 20 January, 20 + 15 = 35 becomes
        // 4 February.
        if (TimeUtils.MaxDayFromDay_OF_MONTH(Integer.parseInt(mYear), Integer.parseInt(mMonth)) > 30) {
            if (Integer.parseInt(mDay) + 15 > 31) {
                mMonth = String.valueOf(Integer.parseInt(mMonth) + 1);
                mDay = String.valueOf(Integer.parseInt(mDay) + 15 - 31);
            } else {
                mDay = String.valueOf(Integer.parseInt(mDay) + 15);
            }
        } else if (TimeUtils.MaxDayFromDay_OF_MONTH(Integer.parseInt(mYear), Integer.parseInt(mMonth)) == 30) {
            if (Integer.parseInt(mDay) + 15 > 30) {
                mMonth = String.valueOf(Integer.parseInt(mMonth) + 1);
                mDay = String.valueOf(Integer.parseInt(mDay) + 15 - 30);
            } else {
                mDay = String.valueOf(Integer.parseInt(mDay) + 15);
            }
        } else {
            if (Integer.parseInt(mDay) + 15 > c.getActualMaximum(Calendar.DAY_OF_MONTH)) {
                mMonth = String.valueOf(Integer.parseInt(mMonth) + 1);
                mDay = String.valueOf(Integer.parseInt(mDay) + 15 - c.getActualMaximum(Calendar.DAY_OF_MONTH));
            } else {
                mDay = String.valueOf(Integer.parseInt(mDay) + 15);
            }
        }
        // 跨年时月份回到1月
        if (Integer.parseInt(mMonth) > 12) {
            mYear = String.valueOf(Integer.parseInt(mYear) + 1);
            mMonth = String.valueOf(Integer.parseInt(mMonth) - 12);
        }
        String weekDateStr = mYear + "年" + mMonth + "月" + mDay + "日";
        return mYear + "-" + mMonth + "-" + mDay;
    }

    /**
     * 求一月后的日期..
     */
    public static String getMonthDataString() {
        Calendar c = Calendar.getInstance();
        c.setTimeZone(TimeZone.getTimeZone("GMT+8:00"));
        mYear = String.valueOf(c.get(Calendar.YEAR));
        // Only the month is advanced and the day is kept (limited to the new month's length), so
        // the 15th of December becomes the 15th of month 13 before the year rollover below.
        mMonth = String.valueOf(c.get(Calendar.MONTH) + 2);//获取下个月份
        mDay = String.valueOf(c.get(Calendar.DAY_OF_MONTH));

        // 跨年时月份回到1月
        if (Integer.parseInt(mMonth) > 12) {
            mYear = String.valueOf(Integer.parseInt(mYear) + 1);
            mMonth = String.valueOf(Integer.parseInt(mMonth) - 12);
        }
        // Example: 31 January becomes 28 February in 2023 and 29 February in 2024.
        mDay = String.valueOf(Math.min(Integer.parseInt(mDay), MaxDayFromDay_OF_MONTH(Integer.parseInt(mYear), Integer.parseInt(mMonth))));
        String weekDateStr = mYear + "年" + mMonth + "月" + mDay + "日";
        return mYear + "-" + mMonth + "-" + mDay;
    }


    /**
     * 求半年后的日期..
     */
    public static String gethalfYearDataString() {
        Calendar c = Calendar.getInstance();
        c.setTimeZone(TimeZone.getTimeZone("GMT+8:00"));
        mYear = String.valueOf(c.get(Calendar.YEAR));
        mMonth = String.valueOf(c.get(Calendar.MONTH) + 1);//获取当前月份
        mDay = String.valueOf(c.get(Calendar.DAY_OF_MONTH));

        // Calendar.MONTH is 0-based, so +7 adds six months. September (8) gives 8 + 7 - 12 = 3,
        // March of the next year; June (5) gives 12. The day is kept unless the target month is shorter.
        if (Integer.parseInt(mMonth) + 6 > 12) {
            mYear = String.valueOf(c.get(Calendar.YEAR) + 1);
            mMonth = String.valueOf(c.get(Calendar.MONTH) + 7 - 12);
        } else {
            mMonth = String.valueOf(c.get(Calendar.MONTH) + 7);
        }
        // Example: 31 August gives 28 or 29 February of the next year.
        mDay = String.valueOf(Math.min(Integer.parseInt(mDay), MaxDayFromDay_OF_MONTH(Integer.parseInt(mYear), Integer.parseInt(mMonth))));

        String weekDateStr = mYear + "年" + mMonth + "月" + mDay + "日";
        return mYear + "-" + mMonth + "-" + mDay;
    }

    /**
     * 时间判断.
     * @param time 时间戳.
     * @param isForum 论坛和卖点的时间格式不同.
     */
    public static String convertTime(long time, boolean isForum) {
        // 获取当前时间
        long nowTime = System.currentTimeMillis() / 1000;

        // time is in seconds since the epoch, matching nowTime; a negative difference (a future
        // time) skips the relative labels and goes to the date branch.
        long delTime = nowTime - time;
        String string;
        // Examples: 10 minutes ago gives 刚刚, 45 minutes gives 45分钟前, 7200 seconds gives 2小时前, and
        // a day or more falls through to a date.
        if (delTime < 30 * 60 && delTime >= 0) {// 如果小于30分钟
            string = "刚刚";
        } else if (delTime >= 30 * 60 && delTime < 60 * 60) {// 大于30分钟但小于1小时
            long minute2 = delTime / 60;
            string = minute2 + "分钟前";
        } else if (delTime >= 60 * 60 && delTime < 24 * 60 * 60) {// 大于1小时小于1天
            long hour2 = delTime / 3600;
            string = hour2 + "小时前";
        } else {
            Calendar calendarMoment = Calendar.getInstance();
            calendarMoment.setTime(new Date(time * 1000));
            int yearMoment = calendarMoment.get(Calendar.YEAR);

            Calendar calendarNow = Calendar.getInstance();
            calendarNow.setTime(new Date());
            int yearNow = calendarNow.get(Calendar.YEAR);

            Date date = new Date(time * 1000);// 转换时间需要一个时间戳
            // Years are compared in the device zone. An earlier-year time gives yyyy-MM-dd for
            // forum posts and an empty string otherwise, and a same-year time gives MM-dd HH:mm.
            if (yearMoment < yearNow) {
                string = isForum ? mDateFormat.format(date) : "";
            } else {
                string = mDateFormat2.format(date);
            }
        }

        return string;
    }
}
