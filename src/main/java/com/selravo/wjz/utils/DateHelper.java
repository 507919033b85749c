/*
 * Static date and time helpers for a bookkeeping app. They format and parse text with
 * SimpleDateFormat, build "bill month" ranges, build Sunday-based week ranges, and produce Chinese
 * display labels. A bill month starts on the begin_of_month day of the sheet that
 * PresenterController currently holds. Because each range method reads that sheet on every call,
 * switching sheets changes later results. "Now" comes from getNowMillis(true), which adds the
 * offset stored by setCurrentTime, from getCurrentTimeMillis, or straight from the device clock,
 * depending on the method. Parse and format failures are mostly caught and turned into 0, "" or
 * null.
 */
package com.selravo.wjz.utils;

import android.annotation.SuppressLint;
import android.text.TextUtils;

import com.selravo.wjz.R;
import com.selravo.wjz.activity.MyApplication;
import com.selravo.wjz.common.AppLog;
import com.selravo.wjz.bill.query.BillDao;
import com.selravo.wjz.greendao.UserBillDb;
import com.selravo.wjz.greendao.UserSheetDb;
import com.selravo.wjz.model.api.YearMonthWeekModel;
import com.selravo.wjz.model.database.UserSheetInfoClass;
import com.selravo.wjz.mvp.PresenterController;
import com.lanrovan.wjz.common.logging.LogManager;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.TimeZone;
import java.util.regex.Pattern;

/**
 * 日期时间工具类
 */
@SuppressLint("SimpleDateFormat")
public class DateHelper {
    /**
     * Milliseconds added to the device clock by getNowMillis(true). It stays 0 until
     * setCurrentTime is called with a positive value, and until then adjusted and raw time are
     * equal.
     */
    private static long timeOffset;
    /**
     * When non-null, getCurrentTimeMillis returns this provider's value instead of the device
     * clock. It is independent of timeOffset, so the two notions of "now" can differ.
     */
    private static TimeProvider timeSource;

    /**
     * The year argument is an epoch millisecond instant, and only its difference from the device
     * clock is kept. For example, passing 1,000,000 while the clock reads 999,000 stores an offset
     * of 1,000, so getNowMillis(true) then runs 1,000 ms ahead. Zero or negative values are
     * ignored and keep the previous offset.
     */
    public static void setCurrentTime(long year) {
        if (year > 0) {
            // Measured against the raw clock (false) so that a new call replaces the old offset
            // instead of adding to it.
            timeOffset = year - getNowMillis(false);
        }

    }


    /**
     * The pattern must produce digits only, such as "yyyyMM" giving a six-digit number. An empty
     * pattern makes formatTime return "", and parseInt then throws NumberFormatException to the
     * caller.
     */
    public static int formatTimeAsInt(long year, String dateFormat) {
        return Integer.parseInt(formatTime(year, dateFormat));
    }

    /**
     * 时间格式化
     *
     * @param year       时间毫秒
     * @param dateFormat 时间格式
     * @return 格式化完的时间
     */
    public static String formatTime(long year, String dateFormat) {
        // Stays "" when the pattern is empty or formatting fails, so callers get an empty label
        // rather than an exception.
        String newTime = "";
        if (StringUtil.isNotEmpty(dateFormat)) {

            try {
                Date currentDate = new Date(year);
                // A fresh SimpleDateFormat per call avoids sharing that non-thread-safe class
                // between callers.
                SimpleDateFormat sdf = new SimpleDateFormat(dateFormat);
                newTime = sdf.format(currentDate);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return newTime;
    }

    /**
     * Builds a calendar-month title and, unless the given day is the 1st, appends a range from
     * that day to the day before the same day of the next month. For example, day 15 of month 3
     * gives the title plus "(3.15-4.14)". The range ignores the sheet's begin_of_month and depends
     * only on the given instant.
     */
    public static String formatMonthTitle(long year) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(year);
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DATE);
        String monthTitle = DateHelper.formatTime(year, "yyyy年M月");
        String rangeBeginStr =DateHelper.formatTime(year, "M.d");

        // Month 12 plus one rolls into January of the next year through the lenient Calendar. Day
        // 0 (from day 1) would fall back to the last day of the previous month, but that case is
        // never appended.
        calendar.set(Calendar.MONTH, month + 1);
        calendar.set(Calendar.DAY_OF_MONTH, day - 1);
        String rangeEndStr =DateHelper.formatTime(calendar.getTimeInMillis(), "M.d");
        if (day != 1) {
            monthTitle += "(" + rangeBeginStr + "-" + rangeEndStr + ")";
        }
        return monthTitle;
    }

    /**
     * month is 1-based and is converted to Calendar's 0-based field. The result is local midnight
     * on the 1st of that month; each remaining field is set to its minimum so nothing from the
     * current time leaks through.
     */
    public static Date getMonthStartDate(int year, int month) {
        Calendar calStart = Calendar.getInstance();
        calStart.set(Calendar.YEAR, year);
        calStart.set(Calendar.MONTH, month - 1);
        calStart.set(Calendar.DAY_OF_MONTH, calStart.getActualMinimum(Calendar.DAY_OF_MONTH));
        calStart.set(Calendar.HOUR_OF_DAY, calStart.getActualMinimum(Calendar.HOUR_OF_DAY));
        calStart.set(Calendar.MINUTE, calStart.getActualMinimum(Calendar.MINUTE));
        calStart.set(Calendar.SECOND, calStart.getActualMinimum(Calendar.SECOND));
        calStart.set(Calendar.MILLISECOND, calStart.getActualMinimum(Calendar.MILLISECOND));
        return calStart.getTime();

    }

    /**
     * Returns the last millisecond (23:59:59.999) of the calendar month containing start.
     * Re-setting MONTH from the deprecated 0-based Date.getMonth keeps the same month, and
     * getActualMaximum then picks 28 to 31 days for it.
     */
    public static Date getMonthEnd(Date start) {
        Calendar calEnd = Calendar.getInstance();
        calEnd.setTime(start);
        calEnd.set(Calendar.MONTH, start.getMonth());
        calEnd.set(Calendar.DAY_OF_MONTH, calEnd.getActualMaximum(Calendar.DAY_OF_MONTH));
        calEnd.set(Calendar.HOUR_OF_DAY, calEnd.getMaximum(Calendar.HOUR_OF_DAY));
        calEnd.set(Calendar.MINUTE, calEnd.getMaximum(Calendar.MINUTE));
        calEnd.set(Calendar.SECOND, calEnd.getMaximum(Calendar.SECOND));
        calEnd.set(Calendar.MILLISECOND, calEnd.getMaximum(Calendar.MILLISECOND));
        return calEnd.getTime();
    }

    /**
     * Steps the offset-adjusted now back one month, keeping day of month and time of day. Month
     * index 0 becomes -1, which the lenient Calendar normalizes to December of the previous year.
     * A day past the end of the earlier month, such as 31 into a 30-day month, rolls forward into
     * the following month.
     */
    public static long getLastMonthTime() {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(getNowMillis(true));
        calendar.set(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) - 1, calendar.get(Calendar.DAY_OF_MONTH));
        return calendar.getTimeInMillis();
    }


    /**
     * Returns local midnight on the 1st of the calendar month containing start; the sheet's
     * begin_of_month is not consulted here.
     */
    public static Date getMonthStart(Date start) {
        Calendar calStart = Calendar.getInstance();
        calStart.setTime(start);
        calStart.set(Calendar.MONTH, start.getMonth());
        calStart.set(Calendar.DAY_OF_MONTH, calStart.getActualMinimum(Calendar.DAY_OF_MONTH));
        calStart.set(Calendar.HOUR_OF_DAY, calStart.getActualMinimum(Calendar.HOUR_OF_DAY));
        calStart.set(Calendar.MINUTE, calStart.getActualMinimum(Calendar.MINUTE));
        calStart.set(Calendar.SECOND, calStart.getActualMinimum(Calendar.SECOND));
        calStart.set(Calendar.MILLISECOND, calStart.getActualMinimum(Calendar.MILLISECOND));
        return calStart.getTime();
    }


    /**
     * 获取月份时间标识
     */

    public static String getBillMonthKey(long year) {
        // Days before the sheet's start day belong to the previous bill month. With start day 10,
        // day 5 of month 4 gives the key for month 3, while day 10 gives month 4. With no current
        // sheet the start day is 1, and no day is ever earlier, so the key is the calendar month.
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(year);
        int startDate = 1;

        if (PresenterController.getInstance().getCurrentSheet() != null) {
            startDate = PresenterController.getInstance().getCurrentSheet().getBegin_of_month();
        }

        if (calendar.get(Calendar.DAY_OF_MONTH) < startDate) {
            int month = calendar.get(Calendar.MONTH);
            // Month index -1 (from January) is normalized by the lenient Calendar to December of
            // the previous year, so the key's year also drops.
            calendar.set(calendar.get(Calendar.YEAR), month - 1, calendar.get(Calendar.DAY_OF_MONTH));
            year = calendar.getTimeInMillis();
        }

        return formatTime(year, "yyyyMM");
    }


    /**
     * 根据天获取月份时间标识
     *
     * @param year
     * @return
     */

    public static String getBillMonthKeyByDay(long year, int startDate) {
        // An explicit non-zero startDate is used as given. Zero means "take the sheet's
        // begin_of_month", and zero again falls back to 1. The shift rule is then the same as in
        // getBillMonthKey.
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(year);
        if (startDate == 0) {
            if (PresenterController.getInstance().getCurrentSheet() != null) {
                startDate = PresenterController.getInstance().getCurrentSheet().getBegin_of_month();
            }
            if (startDate == 0) {
                startDate = 1;
            }
        }
        int count = startDate;
        if (calendar.get(Calendar.DAY_OF_MONTH) < count) {
            int month = calendar.get(Calendar.MONTH);
            calendar.set(calendar.get(Calendar.YEAR), month - 1, calendar.get(Calendar.DAY_OF_MONTH));
            year = calendar.getTimeInMillis();
        }

        return formatTime(year, "yyyyMM");
    }

    /**
     * 获取月份时间范围的开始时间
     *
     * @return 月份开始时间
     */

    public static long getBillMonthStart(long year) {

        // The argument is an epoch millisecond instant; zero or negative means the offset-adjusted
        // now.
        year = year > 0 ? year : getNowMillis(true);

        int month_start_date = 1;

        if (PresenterController.getInstance().getCurrentSheet() != null) {
            month_start_date = PresenterController.getInstance().getCurrentSheet().getBegin_of_month();
        }

        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(year);

        int day_of_month = calendar.get(Calendar.DAY_OF_MONTH);

        int monthOfYear = calendar.get(Calendar.MONTH);

        int curYear = calendar.get(Calendar.YEAR);

        // The decrement runs only when the day is before the start day, thanks to short-circuit
        // evaluation. If it drops below January, the year goes back and the month becomes
        // December. Example: with start day 10, day 5 of January gives December 10 of the previous
        // year at 00:00:00.000.
        if (day_of_month < month_start_date && --monthOfYear < 0) {
            --curYear;
            monthOfYear = Calendar.DECEMBER;
        }

        // set(year, month, day) leaves hour, minute, second and millisecond from the input, so the
        // following lines zero them to reach midnight.
        calendar.set(curYear, monthOfYear, month_start_date);

        calendar.set(Calendar.HOUR_OF_DAY, calendar.getActualMinimum(Calendar.HOUR_OF_DAY));
        calendar.set(Calendar.MINUTE, calendar.getActualMinimum(Calendar.MINUTE));
        calendar.set(Calendar.SECOND, calendar.getActualMinimum(Calendar.SECOND));
        calendar.set(Calendar.MILLISECOND, calendar.getActualMinimum(Calendar.MILLISECOND));

        long billMonthStartTimeLong = calendar.getTimeInMillis();
        LogManager.getLogger("DateHelper").debug("==> get month start timestrap:" + formatTime(billMonthStartTimeLong, month_start_date == 1 ? formatTime(billMonthStartTimeLong, "yyyy年M月") : formatTime(billMonthStartTimeLong, "M月d日")), new Object[0]);
        return billMonthStartTimeLong;
    }

    /**
     * -1 triggers the "now" branch of getBillMonthStart, so the result uses the offset-adjusted
     * clock and the current sheet.
     */
    public static long getCurrentMonthStart() {
        return getBillMonthStart(-1);
    }


    public static String getCurrentMonthTitle() {
        // The title's month comes from the raw device clock, while the range in brackets comes
        // from the offset-adjusted bill month. With start day 10, the result has the form
        // "yyyy年MM月(M.10-M.9)". On days before the 10th, the title's month is the calendar month
        // while the range covers the bill month that began the month before.
        long current = System.currentTimeMillis();

        String content = formatTime(current, "yyyy年MM月");

        StringBuilder timeContent = new StringBuilder();

        int monthStartDate = 1;

        if (PresenterController.getInstance().getCurrentSheet() != null) {
            monthStartDate = PresenterController.getInstance().getCurrentSheet().getBegin_of_month();
        }

        if (monthStartDate == 1) {
            timeContent.append(content);
        } else {
            long currentMonthStartTime = getCurrentMonthStart();
            long currentMonthEndTime = getCurrentMonthEnd();
            timeContent.append(String.format("%1$s(%2$s-%3$s)", content, formatTime(currentMonthStartTime, "M.d"), formatTime(currentMonthEndTime, "M.d")));
        }

        return timeContent.toString();
    }


    /**
     * -1 makes getBillMonthEnd use the offset-adjusted now.
     */
    public static long getCurrentMonthEnd() {
        return getBillMonthEnd(-1);
    }

    /**
     * 获取指定时间月份的起始时间
     *
     * @param timeInMillis
     * @return
     */
    public static long getBeginOfMonthTime(long timeInMillis) {
        // Puts the sheet's start day into the calendar month of the given time at 00:00:00.000.
        // Unlike getBillMonthStart it never steps back a month: with start day 10, day 5 gives day
        // 10 of the same month, which is after the input. Zero or negative input means the
        // offset-adjusted now.
        Calendar calendar = Calendar.getInstance();
        if (timeInMillis <= 0) {
            timeInMillis = getNowMillis(true);
        }
        calendar.setTimeInMillis(timeInMillis);

        int day = 1;
        if (PresenterController.getInstance().getCurrentSheet() != null) {
            day = PresenterController.getInstance().getCurrentSheet().getBegin_of_month();
        }

        int curMonth = calendar.get(Calendar.MONTH);
        calendar.set(calendar.get(Calendar.YEAR), curMonth, calendar.get(Calendar.DAY_OF_MONTH));

        // A start day of 0 would be normalized by the lenient Calendar to the last day of the
        // previous month.
        calendar.set(Calendar.DAY_OF_MONTH, day);
        calendar.set(Calendar.HOUR_OF_DAY, calendar.getActualMinimum(Calendar.HOUR_OF_DAY));
        calendar.set(Calendar.MINUTE, calendar.getActualMinimum(Calendar.MINUTE));
        calendar.set(Calendar.SECOND, calendar.getActualMinimum(Calendar.SECOND));
        calendar.set(Calendar.MILLISECOND, calendar.getActualMinimum(Calendar.MILLISECOND));
        long monthstart = calendar.getTimeInMillis();
        AppLog.d("getMonthStartTimeInMillis", "start " + monthstart);

        return monthstart;
    }

    /**
     * 根据月份切换日期获取月份起始时间戳
     *
     * @param millis     当前选中时间戳
     * @param monthStart 月份起始日
     */
    public static long getMonthStartTime(long millis, int monthStart) {
        // Same computation as getBeginOfMonthTime, but the start day comes from the monthStart
        // argument; zero or negative uses 1. A non-positive millis means the offset-adjusted now.
        millis = millis > 0 ? millis : getNowMillis(true);
        int day = 1;
        if (monthStart > 0) {
            day = monthStart;
        }

        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(millis);
        int curMonth = calendar.get(Calendar.MONTH);
        calendar.set(calendar.get(Calendar.YEAR), curMonth, calendar.get(Calendar.DAY_OF_MONTH));

        calendar.set(Calendar.DAY_OF_MONTH, day);
        calendar.set(Calendar.HOUR_OF_DAY, calendar.getActualMinimum(Calendar.HOUR_OF_DAY));
        calendar.set(Calendar.MINUTE, calendar.getActualMinimum(Calendar.MINUTE));
        calendar.set(Calendar.SECOND, calendar.getActualMinimum(Calendar.SECOND));
        calendar.set(Calendar.MILLISECOND, calendar.getActualMinimum(Calendar.MILLISECOND));
        long monthstart = calendar.getTimeInMillis();
        AppLog.d("getMonthStartTimeInMillis", "start " + monthstart);
        return monthstart;
    }

    public static long getBillMonthEnd(long year) {
        // Returns one millisecond before the next bill-month start, which is the last millisecond
        // of the bill month that contains the input. Zero or negative input means the
        // offset-adjusted now.
        year = year > 0 ? year : getNowMillis(true);

        int month_start_date = 1;

        if (PresenterController.getInstance().getCurrentSheet() != null) {
            month_start_date = PresenterController.getInstance().getCurrentSheet().getBegin_of_month();
        }

        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(year);

        int current_day = calendar.get(Calendar.DAY_OF_MONTH);
        int current_month = calendar.get(Calendar.MONTH);
        int current_year = calendar.get(Calendar.YEAR);
        // On or after the start day, the next start lies in the following month; before it, the
        // next start lies in this month. With start day 10, day 15 gives day 9 of the next month
        // at 23:59:59.999, and day 5 gives day 9 of the same month. December rolls into January of
        // the next year.
        if (current_day >= month_start_date) {
            // 当前天已经超过每月开始时间
            if (current_month >= Calendar.DECEMBER) {
                ++current_year;
                current_month = Calendar.JANUARY;
            } else {
                ++current_month;
            }
        }

        calendar.set(current_year, current_month, month_start_date);
        calendar.set(Calendar.HOUR_OF_DAY, calendar.getActualMinimum(Calendar.HOUR_OF_DAY));
        calendar.set(Calendar.MINUTE, calendar.getActualMinimum(Calendar.MINUTE));
        calendar.set(Calendar.SECOND, calendar.getActualMinimum(Calendar.SECOND));
        calendar.set(Calendar.MILLISECOND, calendar.getActualMinimum(Calendar.MILLISECOND));
        // Subtracting 1 ms from the next midnight start makes the end inclusive, so a range check
        // can use <= without touching the next bill month.
        long billCurrentMonthEndTimeLong = calendar.getTimeInMillis() - 1;
        LogManager.getLogger("DateHelper").debug("==> get month end timestrap:" + formatTime(billCurrentMonthEndTimeLong, month_start_date == 1 ? formatTime(billCurrentMonthEndTimeLong, "yyyy年M月") : formatTime(billCurrentMonthEndTimeLong, "M月d日")), new Object[0]);

        return billCurrentMonthEndTimeLong;
    }

    /**
     * 获取下一个月的结束时间
     *
     * @param year
     * @return
     */
    public static long getNextMonthEnd(long year) {
        // Exactly 0 returns 0; other values, negatives included, are processed. The method moves
        // to the calendar month after the input, puts the sheet's start day there, and returns one
        // millisecond before that day's local midnight. With start day 1, any time in month 3
        // gives the last millisecond of month 3; with start day 10, it gives day 9 of month 4 at
        // 23:59:59.999.
        if (year == 0) {
            return 0;
        }
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(year);

        int current_month = calendar.get(Calendar.MONTH);
        int current_year = calendar.get(Calendar.YEAR);
        if (current_month >= Calendar.DECEMBER) {
            ++current_year;
            current_month = Calendar.JANUARY;
        } else {
            ++current_month;
        }
        int month_start_date = 1;
        if (PresenterController.getInstance().getCurrentSheet() != null) {
            month_start_date = PresenterController.getInstance().getCurrentSheet().getBegin_of_month();
        }
        calendar.set(Calendar.YEAR, current_year);
        calendar.set(Calendar.MONTH, current_month);
        // Calendar applies YEAR, MONTH and DAY_OF_MONTH together on the next read, so the input's
        // day, such as 31, never overflows the shorter target month.
        calendar.set(Calendar.DAY_OF_MONTH, month_start_date);
        long time = calendar.getTimeInMillis();

        // getDayStartMillis drops the time of day kept from the input by formatting and reparsing
        // it as yyyyMMdd.
        return getDayStartMillis(time) - 1;
    }

    /**
     * 获取月份时间范围的结束时间
     *
     * @return 月份结束时间
     */
    public static long getMonthEndTime(long timeInMillis) {
        // Takes the next calendar month and sets its day to the start day minus one, at
        // 23:59:59.999. A start day of 1 gives day 0, which the lenient Calendar turns into the
        // last day of the input's month. It does not check whether the input is before the start
        // day. Zero or negative input means the offset-adjusted now.
        Calendar calendar = Calendar.getInstance();
        if (timeInMillis <= 0) {
            timeInMillis = getNowMillis(true);
        }
        calendar.setTimeInMillis(timeInMillis);

        int day = 1;
        if (PresenterController.getInstance().getCurrentSheet() != null) {
            day = PresenterController.getInstance().getCurrentSheet().getBegin_of_month();
        }

        int curMonth = calendar.get(Calendar.MONTH) + 1;
        // Month 12 from December rolls into January of the next year. The day given here is
        // replaced by the next set before any recomputation, so it cannot overflow on its own.
        calendar.set(calendar.get(Calendar.YEAR), curMonth, calendar.get(Calendar.DAY_OF_MONTH));
        //设置日期为下个月起始日的前一天
        calendar.set(Calendar.DAY_OF_MONTH, day - 1);
        // getMaximum gives 23, 59, 59 and 999, so the end is the last millisecond of that day.
        calendar.set(Calendar.HOUR_OF_DAY, calendar.getMaximum(Calendar.HOUR_OF_DAY));
        calendar.set(Calendar.MINUTE, calendar.getMaximum(Calendar.MINUTE));
        calendar.set(Calendar.SECOND, calendar.getMaximum(Calendar.SECOND));
        calendar.set(Calendar.MILLISECOND, calendar.getMaximum(Calendar.MILLISECOND));
        return calendar.getTimeInMillis();
    }

    /**
     * 根据月份切换日期获取月份结束时间戳
     *
     * @param millis     当前选中时间戳
     * @param monthStart 月份起始日
     */
    public static long getMonthEndTimeByDay(long millis, int monthStart) {
        // Same as getMonthEndTime, except the start day is the monthStart argument; zero or
        // negative uses 1. For example, start day 10 gives day 9 of the next month at
        // 23:59:59.999.
        millis = millis > 0 ? millis : getNowMillis(true);
        int day = 1;
        if (monthStart > 0) {
            day = monthStart;
        }

        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(millis);

        int curMonth = calendar.get(Calendar.MONTH) + 1;
        calendar.set(calendar.get(Calendar.YEAR), curMonth, calendar.get(Calendar.DAY_OF_MONTH));

        calendar.set(Calendar.DAY_OF_MONTH, day - 1);
        calendar.set(Calendar.HOUR_OF_DAY, calendar.getMaximum(Calendar.HOUR_OF_DAY));
        calendar.set(Calendar.MINUTE, calendar.getMaximum(Calendar.MINUTE));
        calendar.set(Calendar.SECOND, calendar.getMaximum(Calendar.SECOND));
        calendar.set(Calendar.MILLISECOND, calendar.getMaximum(Calendar.MILLISECOND));
        return calendar.getTimeInMillis();
    }

    /**
     * 取得指定时间段内的日期列表
     *
     * @param d1 开始时间
     * @param d2 结束时间
     * @return 日期列表
     */
    public static List<UserSheetInfoClass> getDaysInRange(Date d1, Date d2) {
        // d1 is always included. Each following day, at d1's time of day, is added while it is
        // strictly before d2. With d1 and d2 at midnight of days 1 and 4, the list holds days 1, 2
        // and 3. If d2 is not after d1 + 1 day, only d1 is returned.
        List<Date> list = new ArrayList<Date>();
        list.add(d1);

        Calendar c = Calendar.getInstance();
        c.setTime(d1);

        while (true) {
            c.add(Calendar.DAY_OF_MONTH, 1);
            if (d2.after(c.getTime())) {
                list.add(c.getTime());
            } else {
                break;
            }
        }

        List<UserSheetInfoClass> listDays = new ArrayList<UserSheetInfoClass>();

        for (int i = 0; i < list.size(); i++) {
            UserSheetInfoClass itcDay = new UserSheetInfoClass();
            // Each entry carries only the "yyyy年MM月dd日" label; no other field of the entry is
            // filled here.
            itcDay.setTimeString(formatDate(list.get(i), "yyyy年MM月dd日"));
            listDays.add(itcDay);
        }

        return listDays;
    }

    /**
     * 取得某年某月的最后一天
     *
     * @param year        年份
     * @param month       月份（1 到 12）
     * @param allDayFrame 是否将时间设为当天的最后一刻
     * @return 日期
     */
    public static Date getLastDayOfMonth(int year, int month, boolean allDayFrame) {

        // The time of day is the current one unless allDayFrame is true, in which case it becomes
        // 23:59:59.999.
        Calendar c = Calendar.getInstance();
        c.set(Calendar.YEAR, year);

        c.set(Calendar.MONTH, month - 1);

        // The day is forced to 1 before adding a month, so a current day such as 31 cannot
        // overflow into the month after. Subtracting one day then lands on the target month's last
        // day.
        c.set(Calendar.DAY_OF_MONTH, 1);

        c.add(Calendar.MONTH, 1);

        // 下个月的第一天减去一天

        c.add(Calendar.DAY_OF_MONTH, -1);

        if (allDayFrame) {
            c.set(Calendar.HOUR_OF_DAY, c.getMaximum(Calendar.HOUR_OF_DAY));
            c.set(Calendar.MINUTE, c.getMaximum(Calendar.MINUTE));
            c.set(Calendar.SECOND, c.getMaximum(Calendar.SECOND));
            c.set(Calendar.MILLISECOND, c.getMaximum(Calendar.MILLISECOND));
        }

        return c.getTime();

    }

    /**
     * 获取某年某季度的所在月的第一天 第1季度是1月、2月、3月;第2季度是4月、5月、6月;依此类推
     *
     * @param year    年份
     * @param quarter 季度
     * @return 该季度的所在月份的第一天
     */
    public static Date getQuarterStart(int year, int quarter) {
        // Quarters 1 to 4 map to first months 1, 4, 7 and 10 through (quarter - 1) * 3 + 1. Values
        // above 4 return null.
        if (quarter > 4) {
            return null;
        } else {
            return getMonthStartDate(year, (quarter - 1) * 3 + 1);
        }
    }

    /**
     * 获取某年某季度末的最后一天 第1季度是1月、2月、3月的最后一天;第2季度是4月、5月、6月的最后一天;依此类推
     *
     * @param year    年份
     * @param quarter 季度
     * @return 该季度的最后一天
     */
    public static Date getQuarterEnd(int year, int quarter) {
        // Quarters 1 to 4 map to end months 3, 6, 9 and 12, returned as the last day at
        // 23:59:59.999. Values above 4 return null.
        if (quarter > 4) {
            return null;
        } else {
            return getLastDayOfMonth(year, quarter * 3, true);
        }
    }

    /**
     * 获取某年的最开始的时间
     *
     * @param year
     * @return
     */
    public static Date getYearStart(int year) {
        // Local midnight on the first day of month 1 of that year.
        return getQuarterStart(year, 1);
    }

    /**
     * 获取某年最后一天
     *
     * @param year
     * @return
     */
    public static Date getYearEnd(int year) {
        // The last millisecond of month 12 of that year.
        return getQuarterEnd(year, 4);
    }


    /**
     * 获取当前时间的毫秒数
     *
     * @param realLocalTime 是否加上时间差
     * @return
     */
    public static long getNowMillis(boolean realLocalTime) {
        // With false the raw device clock is returned; with true timeOffset is added.
        long currentTime = System.currentTimeMillis();
        //如果是本地时间，则返回本地时间加时间差
        if (realLocalTime) {
            currentTime = currentTime + timeOffset;
        }
        return currentTime;
    }

    /**
     * 获取今天的起始时间(精度毫秒)
     *
     * @return
     */
    public static long getTodayStart() {
        // Local midnight of the offset-adjusted current day.
        return getDayStartMillis(getNowMillis(true));
    }

    /**
     * 获取某天的起始时间(精度毫秒)
     *
     * @param millis
     * @return
     */
    public static long getDayStartMillis(long millis) {
        // Formatting to yyyyMMdd discards the time, and parsing it back gives local midnight of
        // that day. If parsing failed, parseDateToMillis would return 0.
        String today = DateHelper.formatTime(millis, "yyyyMMdd");
        return parseDateToMillis(today, "yyyyMMdd");
    }

    /**
     * The year argument is the text to parse with dateFormat. Any exception, including a bad
     * pattern, returns 0, which callers cannot tell apart from the epoch instant 0.
     */
    public static long parseDateToMillis(String year, String dateFormat) {
        long timeStamp = 0;

        try {
            SimpleDateFormat sdf = new SimpleDateFormat(dateFormat);
            Date d = sdf.parse(year);
            AppLog.d("DateHelper", "formatStrToTimeStamp -- > " + d.getTime());
            timeStamp = d.getTime();
        } catch (Exception e) {
            AppLog.d("DateHelper", "formatStrToTimeStamp -- > 时间转换出现异常");
            e.printStackTrace();
        }

        return timeStamp;
    }


    /**
     * Adds 86,399,999 ms to the parsed instant. For yyyyMMdd input on a 24-hour day, this gives
     * 23:59:59.999 of that day. Failure returns 0.
     */
    public static long parseDateEndMillis(String year, String dateFormat) {
        long timeStamp = 0;

        try {
            SimpleDateFormat sdf = new SimpleDateFormat(dateFormat);
            Date d = sdf.parse(year);
            AppLog.d("DateHelper", "formatStrToTimeStamp -- > " + d.getTime());
            timeStamp = d.getTime() + 24 * 60 * 60 * 1000 - 1;
        } catch (Exception e) {
            AppLog.d("DateHelper", "formatStrToTimeStamp -- > 时间转换出现异常");
            e.printStackTrace();
        }

        return timeStamp;
    }

    /**
     * Returns null when parsing fails. A null or invalid pattern throws from the constructor,
     * which sits outside the try.
     */
    public static Date parseDate(String year, String dateFormat) {
        SimpleDateFormat df = new SimpleDateFormat(dateFormat);
        Date d = null;
        try {
            d = df.parse(year);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return d;
    }

    /***
     * 将指定的时间转换为指定格式的时间
     *
     * @param year            指定时间
     * @param formatFrome     指定时间的格式
     * @param formatTranslate 转换到的指定的时间格式
     * @return
     */
    public static String reformatDate(String year, String formatFrome, String formatTranslate) {
        // If parsing fails, parseDate returns null and formatDate turns that into "", so the
        // method returns "" rather than throwing.
        String time = "";
        try {
            Date date = parseDate(year, formatFrome);
            time = formatDate(date, formatTranslate);
            AppLog.d("DateHelper", "formatTime ----- > " + time);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return time;
    }

    public static String formatDate(Date date, String dateFormat) {
        String newTime = "";
        // A null date or an empty pattern yields "", and so does a formatting exception.
        if (StringUtil.isNotEmpty(dateFormat) && date != null) {
            try {
                SimpleDateFormat sdf = new SimpleDateFormat(dateFormat);
                newTime = sdf.format(date);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        AppLog.d("DateHelper", "formatDate -- > 格式化后的时间： " + newTime);
        return newTime;
    }

    /**
     * Only ParseException is caught and gives 0; a null input or pattern throws to the caller.
     */
    public static long parseMillisStrict(String inputTime, String inputFormat) {
        long time = 0;
        SimpleDateFormat sdf = new SimpleDateFormat(inputFormat);
        try {
            Date date = sdf.parse(inputTime);
            time = date.getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return time;
    }

    /**
     * 返回当前年份
     */
    public static String getCurrentYear() {
        // Read from the raw device clock; timeOffset is not applied.
        Calendar calendar = Calendar.getInstance();
        return calendar.get(Calendar.YEAR) + "";
    }


    /**
     * Calendar months are 0-based. When AppUtils.isCurrentMonth() is true, the 1-based month is
     * returned. Otherwise the raw 0-based index is returned, which is the previous month's 1-based
     * number. For month index 4, the result is "5" or "4"; in January the false case gives "0".
     */
    public static String getCurrentMonthNumber() {

        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(getNowMillis(true));

        return AppUtils.isCurrentMonth() ? calendar.get(Calendar.MONTH) + 1 + "" : (calendar.get(Calendar.MONTH) + "");
    }

    /**
     * 获取上一个月标识
     * 比如当前月份是：12，则返回的月份是 11
     * 当前月份是：1，则返回的月份是：12
     *
     * @return
     */
    public static String getPreviousMonthNumber() {
        // When isCurrentMonth is true, the 0-based index already equals the previous month's
        // number, and only January (0) needs mapping to 12. When false, it goes back one more
        // month: index 4 gives "3", and index 0 gives "11".
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(getNowMillis(true));

        int month = calendar.get(Calendar.MONTH);
        if (AppUtils.isCurrentMonth()) {
            if (month == 0) {
                month = 12;
            }
        } else {
            if (month == 0) {
                month = 11;
            } else {
                --month;
            }
        }

        return month + "";

    }

    /**
     * 获取当前星期信息
     *
     * @return
     */
    public static YearMonthWeekModel getCurrentWeek() {
        // Weeks start on Sunday, where DAY_OF_WEEK is 1. The label's end day and the start use the
        // offset-adjusted clock and the device clock respectively, and endTime is the raw device
        // now. On a Wednesday (4) the start moves back 3 days to Sunday at 00:00:00.000. On a
        // Sunday the content is only today's "M.d".
        YearMonthWeekModel week = new YearMonthWeekModel();
        week.setType("WEEK");

        String end = DateHelper.formatTime(getNowMillis(true), "M.d");

        Calendar calendar = Calendar.getInstance();
        week.setEndTime(calendar.getTimeInMillis());

        int start_date = calendar.get(Calendar.DAY_OF_WEEK);

        GregorianCalendar gc = new GregorianCalendar();
        // Adding 1 - DAY_OF_WEEK days lands on this week's Sunday, crossing a month boundary if
        // needed.
        gc.add(GregorianCalendar.DAY_OF_MONTH, 1 - start_date);

        gc.set(Calendar.HOUR_OF_DAY, gc.getMinimum(Calendar.HOUR_OF_DAY));
        gc.set(Calendar.MINUTE, gc.getMinimum(Calendar.MINUTE));
        gc.set(Calendar.SECOND, gc.getMinimum(Calendar.SECOND));
        gc.set(Calendar.MILLISECOND, gc.getMinimum(Calendar.MILLISECOND));

        Date start = gc.getTime();

        week.setStartTime(start.getTime());

        if (start_date == 1) {
            week.setContent(end);
        } else {
            week.setContent(DateHelper.formatDate(start, "M.d") + "-" + end);
        }
        return week;
    }

    /***
     * 获取上周历史时间
     * @return
     */
    public static YearMonthWeekModel getLastWeek() {
        // Finds this week's Sunday at midnight from the device clock, then asks getWeekByOffset
        // for the 7 days starting one week earlier. The result spans the previous Sunday through
        // Saturday at 23:59:59.999.
        YearMonthWeekModel model;
        Calendar calendar = Calendar.getInstance();
        int start_date = calendar.get(Calendar.DAY_OF_WEEK);

        GregorianCalendar gc = new GregorianCalendar();
        gc.add(GregorianCalendar.DAY_OF_MONTH, 1 - start_date);

        gc.set(Calendar.HOUR_OF_DAY, gc.getMinimum(Calendar.HOUR_OF_DAY));
        gc.set(Calendar.MINUTE, gc.getMinimum(Calendar.MINUTE));
        gc.set(Calendar.SECOND, gc.getMinimum(Calendar.SECOND));
        gc.set(Calendar.MILLISECOND, gc.getMinimum(Calendar.MILLISECOND));


        model = getWeekByOffset(-7, gc.getTime());


        return model;
    }

    /**
     * 根据周偏移量获取周时间
     *
     * @param offsetDays 偏移量
     * @return
     */
    public static YearMonthWeekModel getWeekByOffset(int offsetDays, Date date) {
        // The start is date + offsetDays at 00:00:00.000, and the end is date + offsetDays + 6 at
        // 23:59:59.999; content reads "M.d-M.d". With offset 0 neither add runs, so start and end
        // fall on date itself. A null date returns a model with only its type set.
        YearMonthWeekModel week = new YearMonthWeekModel();
        week.setType("WEEK");

        if (date != null) {
            Calendar c = Calendar.getInstance();
            c.setTime(date);
            if (offsetDays != 0) {
                c.add(Calendar.DAY_OF_MONTH, offsetDays);
            }

            c.set(Calendar.HOUR_OF_DAY, c.getMinimum(Calendar.HOUR_OF_DAY));
            c.set(Calendar.MINUTE, c.getMinimum(Calendar.MINUTE));
            c.set(Calendar.SECOND, c.getMinimum(Calendar.SECOND));
            c.set(Calendar.MILLISECOND, c.getMinimum(Calendar.MILLISECOND));

            Date start = c.getTime();

            String startStr = formatDate(start, "M.d");
            week.setStartTime(start.getTime());
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(date);
            if (offsetDays != 0) {
                calendar.add(Calendar.DAY_OF_MONTH, offsetDays + 6);
            }

            // c and calendar share the same field limits, so taking the maxima from c still gives
            // 23:59:59.999.
            calendar.set(Calendar.HOUR_OF_DAY, c.getMaximum(Calendar.HOUR_OF_DAY));
            calendar.set(Calendar.MINUTE, c.getMaximum(Calendar.MINUTE));
            calendar.set(Calendar.SECOND, c.getMaximum(Calendar.SECOND));
            calendar.set(Calendar.MILLISECOND, c.getMaximum(Calendar.MILLISECOND));

            Date end = calendar.getTime();
            week.setEndTime(end.getTime());
            String endStr = formatDate(end, "M.d");

            week.setContent(startStr + "-" + endStr);
        }
        return week;
    }

    /**
     * 根据自定义的日期格式，将Date类型的日期进行格式化
     */
    public static String formatDateByPattern(Date date, String datePattern) {
        // Unlike formatDate, there is no guard here: a null date or pattern throws to the caller.
        SimpleDateFormat sdf = new SimpleDateFormat(datePattern);
        return sdf.format(date);
    }


    /**
     * 后两个字符
     */
    public static String getLastTwoChars(String str2) {
        // A string shorter than two characters makes substring throw, and null throws too; both
        // are caught and return "".
        String msg = "";
        try {
            msg = str2.substring(str2.length() - 2);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return msg;
    }

    /**
     * 判断是否是今天或昨天，如果不是则返回周几
     *
     * @param time yyyyMMdd形式的时间
     */
    public static String getRelativeDayLabel(String time) {
        // time must be yyyyMMdd. It is compared with today and with exactly 24 hours before now on
        // the offset-adjusted clock, giving "今日" or "昨日"; otherwise the weekday name is returned.
        // A null time throws inside the try and returns "".
        String date = "";
        try {
            if (time.equalsIgnoreCase(DateHelper.formatTime(getNowMillis(true), "yyyyMMdd"))) {
                date = "今日";
            } else if (time
                    .equalsIgnoreCase(formatTime(getNowMillis(true) - (3600 * 24 * 1000), "yyyyMMdd"))) {
                date = "昨日";
            } else {
                date = getWeekdayName(time);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return date;
    }

    /**
     * 获取某天是星期几
     */
    public static String getWeekdayName(String time) {
        // If parsing fails, cal keeps the current instant, so the weekday of today is returned
        // instead of "".
        String result = "";

        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMdd");
        Calendar cal = Calendar.getInstance();
        try {
            cal.setTime(simpleDateFormat.parse(time));
        } catch (ParseException e) {
            e.printStackTrace();
        }

        switch (cal.get(Calendar.DAY_OF_WEEK)) {
            case Calendar.SUNDAY:
                result += "周日";
                break;
            case Calendar.MONDAY:
                result += "周一";
                break;
            case Calendar.TUESDAY:
                result += "周二";
                break;
            case Calendar.WEDNESDAY:
                result += "周三";
                break;
            case Calendar.THURSDAY:
                result += "周四";
                break;
            case Calendar.FRIDAY:
                result += "周五";
                break;
            case Calendar.SATURDAY:
                result += "周六";
                break;
        }
        return result;

    }

    /**
     * 格式化日期为M月yyyy年
     *
     * @param time 日期字符串，格式为yyyyMMdd
     */
    public static String formatYearMonthChinese(String time) {

        // Expects at least six characters, with the year at positions 0 to 3 and the month at 4 to
        // 5. Parsing the month as an int drops a leading zero, so "03" becomes "3月". Shorter or
        // non-numeric input returns "".
        String result = "";
        try {
            String year = time.substring(0, 4);
            String s = time.substring(4, 6);
            int month = Integer.parseInt(s);

            result = month + "月" + year + "年";

        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 获取某个时间点距离1970年1月1日第几天
     *
     * @param timeMs
     * @return
     */
    public static int getDayNumber(long timeMs) {
        // Counts whole UTC days since the epoch and starts at 1. 0 and 86,399,999 both give 1, and
        // 86,400,000 gives 2. Local time zone is not applied, and the cast truncates toward zero
        // for negative values.
        return (int) (timeMs / 1000 / 24 / 3600) + 1;
    }

    /**
     * yyyyMMdd形式的日期，今年的返回月日，其他年份返回年月日
     */
    public static String formatYyyyMMddAsSmartDate(String date) {
        // If the text does not parse, c keeps the current instant, so the result is today's label.
        Calendar c = Calendar.getInstance();
        try {
            c.setTime(new SimpleDateFormat("yyyyMMdd").parse(date));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return formatSmartDate(c.getTimeInMillis());
    }

    /**
     * 今年的返回月日，其他年份返回年月日
     */
    public static String formatSmartDate(long millis) {
        // Years are compared with the deprecated local Date.getYear against the offset-adjusted
        // now. A same-year instant drops the year, for example "3月5日".
        Date date = new Date(millis);
        Date now = new Date(getNowMillis(true));

        if (now.getYear() == date.getYear()) {
            return formatDateByPattern(date, "M月d日");
        } else {
            return formatDateByPattern(date, "yyyy年M月d日");
        }
    }


    /**
     * 获取时区
     */
    public static String getTimeZoneString() {
        // Uses the raw offset, which leaves daylight saving out. A raw offset of 28,800,000 ms
        // gives "GMT+08:00".
        TimeZone tz = TimeZone.getDefault();
        boolean includeGmt = true;
        boolean includeMinuteSeparator = true;
        int offsetMillis = tz.getRawOffset();
        String timezone = formatTimezoneOffset(tz.useDaylightTime(), includeGmt,
                includeMinuteSeparator, offsetMillis);
        return timezone;
    }

    /**
     * The offset is converted to whole minutes, and its sign is handled separately so division
     * works on a positive value. For example, -12,600,000 ms is -210 minutes, written as '-', then
     * 03 hours, then 30 minutes, giving "GMT-03:30".
     */
    public static String formatTimezoneOffset(boolean isDst, boolean includeGmt, boolean includeMinuteSeparator, int offsetMillis) {
        char sign = '+';
        int offset = offsetMillis / 60000;
        if (offset < 0) {
            sign = '-';
            offset = -offset;
        }
        StringBuilder sb = new StringBuilder(9);
        if (includeGmt) {
            sb.append("GMT");
        }
        sb.append(sign);
        appendPadded(sb, 2, offset / 60);
        if (includeMinuteSeparator) {
            sb.append(':');
        }
        appendPadded(sb, 2, offset % 60);
        return sb.toString();
    }

    /**
     * Left-pads with '0' up to width i. A value already wider than i is appended unchanged, not
     * truncated.
     */
    private static void appendPadded(StringBuilder sb, int i, int offset) {
        String str = Integer.toString(offset);
        for (int c = i - str.length(); c > 0; c--) {
            sb.append('0');
        }
        sb.append(str);
    }

    /**
     * 相对时间格式
     */
    public static String formatRelativeTime(long millis) {
        // Compares with the offset-adjusted now. In the same year and month, a day difference of 0
        // shows "HH:mm" and 1 shows the yesterday string plus the time. Any other difference,
        // future days included, shows "M月d日 HH:mm". The 1st versus the last day of the previous
        // month is a different month, so it never shows as yesterday. Other years get the full
        // date.
        Calendar target = Calendar.getInstance();
        target.setTimeInMillis(millis);
        Calendar now = Calendar.getInstance();
        now.setTimeInMillis(getNowMillis(true));

        if (now.get(Calendar.YEAR) == target.get(Calendar.YEAR)) {
            //今年
            int todary = now.get(Calendar.DAY_OF_MONTH);
            int today_month = now.get(Calendar.MONTH);

            int day = target.get(Calendar.DAY_OF_MONTH);
            int month = target.get(Calendar.MONTH);

            if (today_month - month == 0) {
                switch (todary - day) {
                    case 0:
                        return formatTime(millis, "HH:mm");
                    case 1:
                        return MyApplication.getAppContext().getString(R.string.yesterday) + formatTime(millis, "HH:mm");
                    default:
                        return formatTime(millis, "M月d日 HH:mm");
                }

            } else {
                return formatTime(millis, "M月d日 HH:mm");
            }
        } else {
            return formatTime(millis, "yyyy年M月d日 HH:mm");
        }

    }

    /**
     * 格式化日期范围内的显示日期
     */
    public static String formatDateRange(long date1, long date2) {
        // "Current year" is the device clock's year. When date2 is in it and date1 is too, both
        // ends use "M月d日", collapsed to one label if they match. If only date2 is in it, both ends
        // get full dates. Otherwise both ends are full, again collapsed when equal.
        String result = "";
        Calendar c = Calendar.getInstance();
        String currentYear = c.get(Calendar.YEAR) + "";
        String year1 = DateHelper.formatTime(date1, "yyyy");
        String year2 = DateHelper.formatTime(date2, "yyyy");
        if (currentYear.equalsIgnoreCase(year2)) {
            //当前年
            if (currentYear.equalsIgnoreCase(year1) && currentYear.equalsIgnoreCase(year2)) {
                result = DateHelper.formatTime(date1, "M月d日");
                String to = DateHelper.formatTime(date2, "M月d日");
                if (!result.equalsIgnoreCase(to)) {
                    result += "-" + to;
                }
            } else {
                result = DateHelper.formatTime(date1, "yyyy年M月d日") + "-" + DateHelper.formatTime(date2, "yyyy年M月d日");
            }
        } else {
            //其他年
            result = DateHelper.formatTime(date1, "yyyy年M月d日");
            String to = DateHelper.formatTime(date2, "yyyy年M月d日");
            if (!result.equalsIgnoreCase(to)) {
                result += "-" + to;
            }
        }

        return result;
    }

    /**
     * 格式化日期，如果起始结束日期都为空，那么返回今天日期
     *
     * @param date1
     * @param date2
     * @return
     */
    public static String formatDateRangeOrNow(long date1, long date2) {
        // If either value is zero or negative, today's date on the raw device clock is returned.
        // Equality is on exact milliseconds, so two different instants on the same day still
        // produce "X-X".
        String result;

        if (date1 <= 0 || date2 <= 0) {
            //日期无效
            result = DateHelper.formatTime(System.currentTimeMillis(), "yyyy年M月d日");
        } else {
            if (date1 == date2) {
                //同一天
                result = DateHelper.formatTime(date1, "yyyy年M月d日");
            } else {
                result = DateHelper.formatTime(date1, "yyyy年M月d日") + "-" + DateHelper.formatTime(date2, "yyyy年M月d日");
            }

        }

        return result;
    }

    /**
     * 返回今天指定小时的毫秒值
     *
     * @return
     */
    public static long getMillisAtHour(int hour) {
        // Sets the hour on today's device-clock date, with minutes to milliseconds at zero. The
        // lenient Calendar turns hour 24 into the next day's midnight.
        Calendar todayCalendar = Calendar.getInstance();
        todayCalendar.set(Calendar.HOUR_OF_DAY, hour);
        todayCalendar.set(Calendar.MINUTE, 0);
        todayCalendar.set(Calendar.SECOND, 0);
        todayCalendar.set(Calendar.MILLISECOND, 0);

        return todayCalendar.getTimeInMillis();
    }


    /**
     * Parses the month text, steps back one calendar month (January becomes December of the
     * previous year), and puts the sheet's start day there at midnight. For month 3 with start day
     * 10, the result is day 10 of month 2. Any failure returns 0.
     */
    public static long getLastMonthStartMillis(String currentMonth, String format) {
        SimpleDateFormat sdf = new SimpleDateFormat(format);
        long lastMonthStartTime = 0;
        try {
            Date date = sdf.parse(currentMonth);
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(date);

            int start_date = 1;

            if (PresenterController.getInstance().getCurrentSheet() != null) {
                start_date = PresenterController.getInstance().getCurrentSheet().getBegin_of_month();
            }

            int monthOfYear = calendar.get(Calendar.MONTH);
            int year = calendar.get(Calendar.YEAR);
            if (monthOfYear <= Calendar.JANUARY) {
                monthOfYear = Calendar.DECEMBER;
                --year;
            } else {
                --monthOfYear;
            }

            calendar.set(year, monthOfYear, start_date);
            calendar.set(Calendar.HOUR_OF_DAY, calendar.getActualMinimum(Calendar.HOUR_OF_DAY));
            calendar.set(Calendar.MINUTE, calendar.getActualMinimum(Calendar.MINUTE));
            calendar.set(Calendar.SECOND, calendar.getActualMinimum(Calendar.SECOND));
            calendar.set(Calendar.MILLISECOND, calendar.getActualMinimum(Calendar.MILLISECOND));

            lastMonthStartTime = calendar.getTimeInMillis();
            LogManager.getLogger("DateHelper").debug("==> last_month_start_time:" + formatTime(lastMonthStartTime, "yyyy-MM-dd HH:mm:ss"), new Object[0]);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return lastMonthStartTime;
    }

    /**
     * Puts the sheet's start day in the parsed month at midnight and subtracts 1 ms, which ends
     * the previous bill month. Start day 10 in month 3 gives day 9 at 23:59:59.999. Start day 1
     * gives the last millisecond of month 2. Failure returns 0.
     */
    public static long getLastMonthEndMillis(String currentMonth, String format) {
        SimpleDateFormat sdf = new SimpleDateFormat(format);
        long lastMonthEndTime = 0;
        try {
            Date date = sdf.parse(currentMonth);
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(date);

            int start_date = 1;

            if (PresenterController.getInstance().getCurrentSheet() != null) {
                start_date = PresenterController.getInstance().getCurrentSheet().getBegin_of_month();
            }

            calendar.set(Calendar.DAY_OF_MONTH, start_date);
            calendar.set(Calendar.HOUR_OF_DAY, calendar.getActualMinimum(Calendar.HOUR_OF_DAY));
            calendar.set(Calendar.MINUTE, calendar.getActualMinimum(Calendar.MINUTE));
            calendar.set(Calendar.SECOND, calendar.getActualMinimum(Calendar.SECOND));
            calendar.set(Calendar.MILLISECOND, calendar.getActualMinimum(Calendar.MILLISECOND));

            lastMonthEndTime = calendar.getTimeInMillis() - 1;
            LogManager.getLogger("DateHelper").debug("==> last_month_end_time:" + formatTime(lastMonthEndTime, "yyyy-MM-dd HH:mm:ss"), new Object[0]);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return lastMonthEndTime;
    }

    /**
     * Together with getCurrentMonthEndMillis, this defines the bill month named by the text as
     * running from its start day at midnight up to just before the same day of the next month.
     * Failure returns 0.
     */
    public static long getCurrentMonthStartMillis(String currentMonth, String format) {
        SimpleDateFormat sdf = new SimpleDateFormat(format);
        long currentMonthStartTime = 0;
        try {
            Date date = sdf.parse(currentMonth);
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(date);
            int start_date = 1;

            if (PresenterController.getInstance().getCurrentSheet() != null) {
                start_date = PresenterController.getInstance().getCurrentSheet().getBegin_of_month();
            }

            calendar.set(Calendar.DAY_OF_MONTH, start_date);
            calendar.set(Calendar.HOUR_OF_DAY, calendar.getActualMinimum(Calendar.HOUR_OF_DAY));
            calendar.set(Calendar.MINUTE, calendar.getActualMinimum(Calendar.MINUTE));
            calendar.set(Calendar.SECOND, calendar.getActualMinimum(Calendar.SECOND));
            calendar.set(Calendar.MILLISECOND, calendar.getActualMinimum(Calendar.MILLISECOND));

            currentMonthStartTime = calendar.getTimeInMillis();
            LogManager.getLogger("DateHelper").debug("==> current_month_start_time:" + formatTime(currentMonthStartTime, "yyyy-MM-dd HH:mm:ss"), new Object[0]);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return currentMonthStartTime;
    }

    /**
     * Moves to the next calendar month (December becomes January of the next year), puts the start
     * day there, and subtracts 1 ms. For month 3 with start day 10, the end is day 9 of month 4 at
     * 23:59:59.999. Failure returns 0.
     */
    public static long getCurrentMonthEndMillis(String currentMonth, String format) {
        SimpleDateFormat sdf = new SimpleDateFormat(format);
        long currentMonthEndTime = 0;
        try {
            Date date = sdf.parse(currentMonth);
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(date);

            int start_date = 1;

            if (PresenterController.getInstance().getCurrentSheet() != null) {
                start_date = PresenterController.getInstance().getCurrentSheet().getBegin_of_month();
            }

            int curMonth = calendar.get(Calendar.MONTH);
            int curYear = calendar.get(Calendar.YEAR);
            if (curMonth >= Calendar.DECEMBER) {
                ++curYear;
                curMonth = Calendar.JANUARY;
            } else {
                ++curMonth;
            }
            calendar.set(curYear, curMonth, start_date);
            calendar.set(Calendar.HOUR_OF_DAY, calendar.getActualMinimum(Calendar.HOUR_OF_DAY));
            calendar.set(Calendar.MINUTE, calendar.getActualMinimum(Calendar.MINUTE));
            calendar.set(Calendar.SECOND, calendar.getActualMinimum(Calendar.SECOND));
            calendar.set(Calendar.MILLISECOND, calendar.getActualMinimum(Calendar.MILLISECOND));

            currentMonthEndTime = calendar.getTimeInMillis() - 1;
            LogManager.getLogger("DateHelper").debug("==> current_month_end_time:" + formatTime(currentMonthEndTime, "yyyy-MM-dd HH:mm:ss"), new Object[0]);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return currentMonthEndTime;
    }

    /**
     * 获取月份标签（02月格式）
     *
     * @param millis 当前选中月份的时间字符串
     * @param format 时间格式
     * @return 月份标签（01月）
     */
    public static String getMonthLabel(String millis, String format) {
        // millis is text in the given format. The label always has two digits, for example "03月".
        // Failure returns null, not "".
        SimpleDateFormat sdf = new SimpleDateFormat(format);
        String month = null;
        try {
            Date date = sdf.parse(millis);
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(date);
            month = formatDate(date, "MM月");
        } catch (Exception e) {
            e.printStackTrace();
        }

        return month;
    }

    /**
     * 获取文件夹页月份或者年份格式
     *
     * @param date
     * @return
     */
    public static int getDateFormatType(String date) {
        // Classifies by digit shape only: null gives 1, six digits 2, "six-six" 3, four digits 4,
        // "eight-eight" 5, and anything else, "" included, -1. Values are not checked, so "999999"
        // still gives 2. The patterns must match the whole text and never overlap, so the order of
        // the checks does not change the result.
        if (date == null) {
            return 1;
        } else if (matchesPattern("\\d{6}", date)) {
            return 2;
        } else if (matchesPattern("\\d{6}-\\d{6}", date)) {
            return 3;
        } else if (matchesPattern("\\d{4}", date)) {
            return 4;
        } else if (matchesPattern("\\d{8}-\\d{8}", date)) {
            return 5;
        } else {
            return -1;
        }
    }

    /**
     * Compiles the pattern on each call, and matches() requires the whole string to fit.
     */
    private static boolean matchesPattern(String pattern, String date) {
        Pattern monthPattern = Pattern.compile(pattern);
        return monthPattern.matcher(date).matches();
    }

    /**
     * Parses yyyyMMdd to local midnight of that day; only ParseException is caught, giving 0.
     */
    public static long getDayStartMillisOf(String currentMonth) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
        long currentMonthStartTime = 0;
        try {
            Date date = sdf.parse(currentMonth);
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(date);

            calendar.set(Calendar.HOUR_OF_DAY, calendar.getActualMinimum(Calendar.HOUR_OF_DAY));
            calendar.set(Calendar.MINUTE, calendar.getActualMinimum(Calendar.MINUTE));
            calendar.set(Calendar.SECOND, calendar.getActualMinimum(Calendar.SECOND));
            calendar.set(Calendar.MILLISECOND, calendar.getActualMinimum(Calendar.MILLISECOND));

            currentMonthStartTime = calendar.getTimeInMillis();
            LogManager.getLogger("DateHelper").debug("==> current_day_start_time_in_millis:" + formatTime(currentMonthStartTime, "yyyy-MM-dd HH:mm:ss"), new Object[0]);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return currentMonthStartTime;
    }

    /**
     * Parses yyyyMMdd and sets 23:59:59.999 of that day. Only ParseException is caught, giving 0,
     * and a null input throws to the caller.
     */
    public static long getDayEndMillis(String currentMonth) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
        long currentMonthEndTime = 0;
        try {
            Date date = sdf.parse(currentMonth);
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(date);

            calendar.set(Calendar.HOUR_OF_DAY, calendar.getActualMaximum(Calendar.HOUR_OF_DAY));
            calendar.set(Calendar.MINUTE, calendar.getActualMaximum(Calendar.MINUTE));
            calendar.set(Calendar.SECOND, calendar.getActualMaximum(Calendar.SECOND));
            calendar.set(Calendar.MILLISECOND, calendar.getActualMaximum(Calendar.MILLISECOND));

            currentMonthEndTime = calendar.getTimeInMillis();
            LogManager.getLogger("DateHelper").debug("==> current_day_end_time_in_millis:" + formatTime(currentMonthEndTime, "yyyy-MM-dd HH:mm:ss"), new Object[0]);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return currentMonthEndTime;
    }

    /**
     * A ParseException gives 0; other exceptions, such as a null input, reach the caller.
     */
    public static long parseMillisOrZero(String inputTime, String inputFormat) {
        long time;
        SimpleDateFormat sdf = new SimpleDateFormat(inputFormat);
        try {
            Date date = sdf.parse(inputTime);
            time = date.getTime();
        } catch (ParseException e) {
            e.printStackTrace();
            time = 0;
        }
        return time;
    }

    /**
     * The end is made exclusive by adding 1 ms, and the span is divided by 86,400,000 and
     * rounded, so a daylight-saving hour neither adds nor drops a day. A start day of 1 in a
     * 31-day month gives 31. If the input cannot be parsed, start is 0 and end is 1, so the
     * result is 0.
     */
    public static int getDaysInMonth(String inputTime, String formatString) {
        int days = 0;
        try {
            long start = getCurrentMonthStartMillis(inputTime, formatString);
            long end = getCurrentMonthEndMillis(inputTime, formatString) + 1;
            days = (int) Math.round((end - start) / 86400000d);
        } catch (Exception e) {
            e.printStackTrace();
        }

        LogManager.getLogger("DateHelper").debug("==> current month " + inputTime + " has " + days + " days in total", new Object[0]);

        return days;
    }

    /**
     * 转换时间格式
     *
     * @param changeFormat 被转换时间的格式
     * @param currentMonth 被转换的时间
     * @param needFormat   转换到的目标时间形式
     * @return
     */

    public static String convertDatePattern(String currentMonth, String changeFormat, String needFormat) {
        // One formatter is reused: it parses with changeFormat, then applyPattern switches it to
        // needFormat for output. Any failure returns null.
        String newDateStr = null;
        SimpleDateFormat sdf = new SimpleDateFormat(changeFormat);
        try {
            Date date = sdf.parse(currentMonth);
            sdf.applyPattern(needFormat);
            newDateStr = sdf.format(date);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return newDateStr;
    }

    /**
     * Splits on "-" and strips leading zeros from each part. Parts that end up empty, such as "00"
     * or an empty piece, are dropped before rejoining with "-". "03-05" becomes "3-5", and "0-7"
     * becomes "7". A null argument throws.
     */
    public static String removeLeadingZeros(String date) {
        String[] strings = date.split("-");

        StringBuilder stringBuilder = new StringBuilder();
        List<String> buildList = new ArrayList<>();

        for (String string : strings) {
            if (!TextUtils.isEmpty(string)) {
                while (string.startsWith("0")) {
                    string = string.substring(1);
                }

                if (!TextUtils.isEmpty(string)) {
                    buildList.add(string);
                }
            }
        }


        for (int i = 0; i < buildList.size(); ++i) {
            stringBuilder.append(buildList.get(i));

            if (i != (buildList.size() - 1)) {
                stringBuilder.append("-");
            }
        }

        return stringBuilder.toString();

    }

    /**
     * 判断当前时间是否已超过指定月份的结束时间
     *
     * @param currentMonth 指定月份（yyyyMM）
     * @return 是否已超过
     */
    public static boolean isAfterMonth(String currentMonth) {
        // currentMonth is parsed as yyyyMM, and its bill-month end is compared with
        // getCurrentTimeMillis, which uses timeSource or the device clock but never timeOffset.
        // Unparseable text gives an end of 0, so any current time counts as after it.
        boolean after = false;
        long currentMonthEndTimeInMillis = DateHelper.getCurrentMonthEndMillis(currentMonth, "yyyyMM");
        if (DateHelper.getCurrentTimeMillis() > currentMonthEndTimeInMillis) {
            after = true;
        }
        return after;
    }

    /**
     * 获取当前时间
     *
     * @return
     */
    public static long getCurrentTimeMillis() {
        // Prefers the installed provider; otherwise the raw device clock is returned.
        if (timeSource != null) {
            return timeSource.currentTime();
        } else {
            return System.currentTimeMillis();
        }
    }


    /**
     * With a sheet, BillDao is asked for the latest bill between 0 and the end of the current bill
     * month, and that bill's cash time decides the key. With no such bill, or no sheet, the key
     * comes from the current time. The bill-month boundaries come from PresenterController's
     * current sheet, not from sheetDb.
     */
    public static String getLatestBillMonthKey(UserSheetDb sheetDb) {
        String date;
        if (sheetDb != null) {
            long currentMonthEndTimeInMillis = getCurrentMonthEnd();
            UserBillDb dataOfMaxBillTime = BillDao.getInstance().getLatestBillInRange(sheetDb.getId(), 0L, currentMonthEndTimeInMillis);
            if (dataOfMaxBillTime == null) {
                date = getBillMonthKey(getCurrentTimeMillis());
            } else {
                date = getBillMonthKey(dataOfMaxBillTime.getCash_time());
            }
        } else {
            date = getBillMonthKey(getCurrentTimeMillis());
        }
        return date;
    }

    /**
     * Source of the current time in milliseconds that getCurrentTimeMillis reads through
     * timeSource.
     */
    public interface TimeProvider {
        long currentTime();
    }

}
