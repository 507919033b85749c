/*
 * Builds lists of YearMonthWeekModel time ranges, each with a type of MONTH, YEAR or WEEK, start
 * and end millis and a display label. A month list covers one year. Year and week lists are split
 * into pages, and page 0 holds the oldest ranges. getYearModels computes its own page count with
 * getYearGroupCount, while getWeekModels takes the page count as an argument, which
 * getWeekPageCount can supply. Week ranges run from Sunday to Saturday and come from shifting a
 * Calendar relative to an anchor time; ranges before a start time are trimmed or dropped.
 */
package com.selravo.wjz.utils;

import com.selravo.wjz.R;
import com.selravo.wjz.activity.MyApplication;
import com.selravo.wjz.common.AppLog;
import com.selravo.wjz.model.api.YearMonthWeekModel;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;

public class YearMonthWeekHelper {
    /**
     * The year is i + 1 years after the year of j, so i = -1 gives j's own year and i = 0 the next
     * one.
     */
    public static final List<YearMonthWeekModel> getMonthModels(int i, long j) {
        Calendar instance = Calendar.getInstance();
        instance.setTimeInMillis(j);
        int year = (i + 1) + instance.get(Calendar.YEAR);
        String[] stringArray = MyApplication.getAppContext().getResources().getStringArray(R.array.month_item);
        Date lastDayOfMonth;
        Calendar monthStart = Calendar.getInstance();
        List<YearMonthWeekModel> arrayList = new ArrayList();
        // The loop reuses i as the month index: 0-based for Calendar.set and passed as i + 1 to
        // getLastDayOfMonth. The number of models follows the length of month_item, not a fixed
        // 12.
        for (i = 0; i < stringArray.length; i++) {
            monthStart.set(year, i, 1, 0, 0, 0);
            // set(year, month, date, hour, minute, second) does not clear the millisecond left
            // from getInstance(), so it is zeroed here to make the start exact.
            monthStart.set(Calendar.MILLISECOND, monthStart.getMinimum(Calendar.MILLISECOND));
            lastDayOfMonth = DateHelper.getLastDayOfMonth(year, i + 1, true);
            YearMonthWeekModel yearMonthWeekModel = new YearMonthWeekModel();
            yearMonthWeekModel.setStartTime(monthStart.getTimeInMillis());
            yearMonthWeekModel.setEndTime(lastDayOfMonth.getTime());
            AppLog.log("DateModelHelper", "start: " + DateHelper.formatTime(monthStart.getTimeInMillis(), "yyyy-MM-dd HH:mm:ss") + " end: " + DateHelper.formatTime(lastDayOfMonth.getTime(), "yyyy-MM-dd HH:mm:ss"));
            yearMonthWeekModel.setType("MONTH");
            yearMonthWeekModel.setContent(stringArray[i]);
            arrayList.add(yearMonthWeekModel);
        }
        return arrayList;
    }

    /**
     * Returns page i of the years from startTime's year to j's year, split into pages of pageSize
     * with the newest page ending at j's year, so only the oldest page can be short. Example:
     * years Y-4 to Y with pageSize 3 give 2 pages; page 1 holds Y-2 to Y, and page 0 is clamped to
     * Y-4 and Y-3.
     */
    public static final List<YearMonthWeekModel> getYearModels(int i, int pageSize, long j, long startTime) {
        Calendar instance;
        Calendar endInstance;
        int yearGroupCount = getYearGroupCount(startTime, j, pageSize);
        List<YearMonthWeekModel> arrayList = new ArrayList();
        Calendar yearCalendar = Calendar.getInstance();
        yearCalendar.setTimeInMillis(startTime);
        int startYear = yearCalendar.get(Calendar.YEAR);
        yearCalendar = Calendar.getInstance();
        yearCalendar.setTimeInMillis(j);
        // offset is the number of pages after page i; with 2 pages, page 0 gets 1 and page 1 gets
        // 0. The next line reuses i for j's year.
        int offset = (yearGroupCount - i) - 1;
        i = yearCalendar.get(Calendar.YEAR);
        // last year shown on this page
        yearGroupCount = i - offset * pageSize;
        // offset now holds the year just before the page's first year, and the clamp keeps the
        // page from starting before startYear.
        offset = yearGroupCount - pageSize;
        if (offset < startYear) {
            offset = startYear - 1;
        }
        AppLog.log("position2ListYear", "todayYear:" + yearGroupCount + " endYear:" + yearGroupCount);
        int year = offset;
        // Each pass builds year + 1, so the page covers offset + 1 through yearGroupCount, each
        // year from Jan 1 00:00:00.000 to Dec 31 23:59:59.999.
        while (year < yearGroupCount) {
            instance = Calendar.getInstance();
            instance.set(year + 1, 0, 1, 0, 0, 0);
            instance.set(Calendar.MILLISECOND, instance.getMinimum(Calendar.MILLISECOND));
            endInstance = Calendar.getInstance();
            endInstance.set(year + 1, 11, 31);
            endInstance.set(Calendar.HOUR_OF_DAY, endInstance.getMaximum(Calendar.HOUR_OF_DAY));
            endInstance.set(Calendar.MINUTE, endInstance.getMaximum(Calendar.MINUTE));
            endInstance.set(Calendar.SECOND, endInstance.getMaximum(Calendar.SECOND));
            endInstance.set(Calendar.MILLISECOND, endInstance.getMaximum(Calendar.MILLISECOND));
            YearMonthWeekModel yearMonthWeekModel = new YearMonthWeekModel();
            yearMonthWeekModel.setType("YEAR");
            yearMonthWeekModel.setContent("" + (year + 1));
            yearMonthWeekModel.setStartTime(instance.getTimeInMillis());
            yearMonthWeekModel.setEndTime(endInstance.getTimeInMillis());
            AppLog.log("position2ListYear", yearMonthWeekModel.getContent());
            arrayList.add(yearMonthWeekModel);
            year++;
        }
        return arrayList;
    }

    /**
     * Page number position of pageCount holds up to pageSize weeks, oldest first. Week k is the
     * Sunday-to-Saturday week k weeks before anchorTime. Weeks wholly before startTime are dropped, so a
     * page can be short.
     */
    public static List<YearMonthWeekModel> getWeekModels(int position, int pageSize, long anchorTime, long startTime, int pageCount) {
        int week;
        List<YearMonthWeekModel> arrayList = new ArrayList();
        try {
            YearMonthWeekModel currentWeekModel = createCurrentWeekModel(anchorTime);
            // With pageCount 3 and pageSize 4, position 1 gives week 8 and lastWeek 4, so the else
            // branch builds the weeks 7, 6, 5 and 4 back (offsets -49 to -28), oldest first.
            week = (pageCount - position) * pageSize;
            int lastWeek = week - pageSize;
            // On the last page the anchor's own week takes the final slot, so only pageSize - 1
            // past weeks come before it; that current week is never checked against startTime.
            if (position == pageCount - 1) {
                // the last page ends with the current week
                week--;
                while (week > lastWeek) {
                    YearMonthWeekModel weekModel = createWeekModel(week * -7, anchorTime, startTime);
                    if (weekModel != null) {
                        arrayList.add(weekModel);
                    }
                    week--;
                }
                arrayList.add(currentWeekModel);
            } else {
                while (week > lastWeek) {
                    // Shifting by week - 1 makes pages meet: in the example above, position 1 ends
                    // 4 weeks back and the last page starts 3 weeks back.
                    YearMonthWeekModel weekModel = createWeekModel((week - 1) * -7, anchorTime, startTime);
                    if (weekModel != null) {
                        arrayList.add(weekModel);
                    }
                    week--;
                }
            }
        } catch (Exception e) {
            // Any exception is printed, and the models gathered so far are returned.
            e.printStackTrace();
        }
        return arrayList;
    }

    /**
     * dayOffset is a day offset from anchorTime, a negative multiple of 7 here. The model covers the
     * Sunday-to-Saturday week containing the day anchorTime + dayOffset.
     */
    private static final YearMonthWeekModel createWeekModel(int dayOffset, long anchorTime, long startTime) {
        YearMonthWeekModel yearMonthWeekModel = new YearMonthWeekModel();
        yearMonthWeekModel.setType("WEEK");
        Calendar weekStartCalendar = getWeekStartCalendar(dayOffset, anchorTime);
        yearMonthWeekModel.setStartTime(weekStartCalendar.getTime().getTime());
        // dayOffset + 6 lands on the Saturday of the same week. For example, with anchorTime on a Wednesday and dayOffset =
        // -7, the start moves back 10 days and the end back 4.
        Date date = getWeekEndCalendar(dayOffset + 6, anchorTime).getTime();
        yearMonthWeekModel.setEndTime(date.getTime());
        // weeks before the start time are skipped, a partial week starts at the start time
        if (weekStartCalendar.getTime().getTime() < startTime) {
            if (date.getTime() < startTime) {
                return null;
            }
            yearMonthWeekModel.setStartTime(startTime);
        }
        // The label joins the start, clamped to startTime when needed, and the Saturday end as
        // "M.d-M.d".
        yearMonthWeekModel.setContent(DateHelper.formatTime(yearMonthWeekModel.getStartTime(), "M.d") + "-" + DateHelper.formatTime(date.getTime(), "M.d"));
        return yearMonthWeekModel;
    }

    /**
     * Moves to the Sunday (DAY_OF_WEEK 1) of the week dayOffset days from time, at 00:00:00.000. With dayOffset == 0
     * the date stays that of time.
     */
    private static final Calendar getWeekStartCalendar(int dayOffset, long time) {
        Calendar instance = Calendar.getInstance();
        instance.setTimeInMillis(time);
        if (dayOffset != 0) {
            // DAY_OF_WEEK runs from 1 (Sunday) to 7 (Saturday). For a Saturday time and dayOffset
            // -14, the shift is -14 - 6 = -20 days, which lands on the Sunday two weeks back.
            instance.add(Calendar.DAY_OF_MONTH, dayOffset - (instance.get(Calendar.DAY_OF_WEEK) - 1));
        }
        instance.set(Calendar.HOUR_OF_DAY, instance.getMinimum(Calendar.HOUR_OF_DAY));
        instance.set(Calendar.MINUTE, instance.getMinimum(Calendar.MINUTE));
        instance.set(Calendar.SECOND, instance.getMinimum(Calendar.SECOND));
        instance.set(Calendar.MILLISECOND, instance.getMinimum(Calendar.MILLISECOND));
        return instance;
    }

    /**
     * Moves by dayOffset days minus the days since Sunday, then sets 23:59:59.999. With dayOffset == 0 the date
     * stays that of time.
     */
    private static final Calendar getWeekEndCalendar(int dayOffset, long time) {
        Calendar instance = Calendar.getInstance();
        instance.setTimeInMillis(time);
        if (dayOffset != 0) {
            instance.add(Calendar.DAY_OF_MONTH, dayOffset - (instance.get(Calendar.DAY_OF_WEEK) - 1));
        }
        // The maximums are 23, 59, 59 and 999, so the end is the last millisecond of that day.
        instance.set(Calendar.HOUR_OF_DAY, instance.getMaximum(Calendar.HOUR_OF_DAY));
        instance.set(Calendar.MINUTE, instance.getMaximum(Calendar.MINUTE));
        instance.set(Calendar.SECOND, instance.getMaximum(Calendar.SECOND));
        instance.set(Calendar.MILLISECOND, instance.getMaximum(Calendar.MILLISECOND));
        return instance;
    }

    /**
     * The range comes from the device clock and not from j: it starts at 00:00 on this week's
     * Sunday and ends at 23:59:59.999 today. j only supplies the date printed at the end of the
     * label.
     */
    private static final YearMonthWeekModel createCurrentWeekModel(long j) {
        YearMonthWeekModel yearMonthWeekModel = new YearMonthWeekModel();
        yearMonthWeekModel.setType("WEEK");
        String formatTime = DateHelper.formatTime(j, "M.d");
        Calendar instance = Calendar.getInstance();
        instance.set(Calendar.HOUR_OF_DAY, instance.getMaximum(Calendar.HOUR_OF_DAY));
        instance.set(Calendar.MINUTE, instance.getMaximum(Calendar.MINUTE));
        instance.set(Calendar.SECOND, instance.getMaximum(Calendar.SECOND));
        instance.set(Calendar.MILLISECOND, instance.getMaximum(Calendar.MILLISECOND));
        yearMonthWeekModel.setEndTime(instance.getTimeInMillis());
        int dayOfWeek = instance.get(Calendar.DAY_OF_WEEK);
        Calendar gregorianCalendar = new GregorianCalendar();
        // 1 - dayOfWeek moves back to Sunday: a Thursday (5) moves back 4 days, and a Sunday (1)
        // stays put.
        gregorianCalendar.add(Calendar.DAY_OF_MONTH, 1 - dayOfWeek);
        gregorianCalendar.set(Calendar.HOUR_OF_DAY, gregorianCalendar.getMinimum(Calendar.HOUR_OF_DAY));
        gregorianCalendar.set(Calendar.MINUTE, gregorianCalendar.getMinimum(Calendar.MINUTE));
        gregorianCalendar.set(Calendar.SECOND, gregorianCalendar.getMinimum(Calendar.SECOND));
        gregorianCalendar.set(Calendar.MILLISECOND, gregorianCalendar.getMinimum(Calendar.MILLISECOND));
        j = gregorianCalendar.getTime().getTime();
        yearMonthWeekModel.setStartTime(j);
        // On a Sunday the range is a single day, so the label holds one date.
        if (dayOfWeek == 1) {
            yearMonthWeekModel.setContent(formatTime);
        } else {
            yearMonthWeekModel.setContent(DateHelper.formatDate(new Date(j), "M.d") + "-" + formatTime);
        }
        return yearMonthWeekModel;
    }

    /**
     * Returns the number of calendar years from j's year to now's year inclusive, divided by i and
     * rounded up; for example, a span of 5 years with i = 3 gives 2 pages. i must be nonzero, or %
     * throws ArithmeticException.
     */
    public static final int getYearGroupCount(long j, long now, int i) {
        int count = 1;
        Calendar instance = Calendar.getInstance();
        instance.setTimeInMillis(j);
        Calendar nowCalendar = Calendar.getInstance();
        nowCalendar.setTimeInMillis(now);
        int remainder = ((nowCalendar.get(Calendar.YEAR) - instance.get(Calendar.YEAR)) + 1) % i;
        j = (long) ((nowCalendar.get(Calendar.YEAR) - instance.get(Calendar.YEAR)) + 1);
        int quotient = (int) (j / ((long) i));
        if (remainder != 0) {
            return quotient + 1;
        }
        // A span of 0 years, when now's year is the one before j's year, still counts as 1 page.
        if (j != 0) {
            count = quotient;
        }
        return count;
    }

    /**
     * Counts elapsed 7-day spans of 604800000 ms plus one, rounded up to whole pages of pageSize weeks.
     * For example, 20 days apart gives 3 weeks, and with pageSize = 2 that is 2 pages. The spans are not
     * aligned to Sundays.
     */
    public static final int getWeekPageCount(long startTime, long now, int pageSize) {
        // Integer division truncates, so 6 days apart counts as 1 week and 7 days as 2.
        int weeks = (int) (((now - startTime) / 604800000) + 1);
        return weeks % pageSize == 0 ? weeks / pageSize : (weeks / pageSize) + 1;
    }

    /**
     * Compares calendar years only, so a start late in one year and an end early in the next give
     * 1.
     */
    public static final int getYearDiff(long start, long end) {
        Calendar instance = Calendar.getInstance();
        instance.setTimeInMillis(start);
        Calendar endInstance = Calendar.getInstance();
        endInstance.setTimeInMillis(end);
        return endInstance.get(Calendar.YEAR) - instance.get(Calendar.YEAR);
    }
}
