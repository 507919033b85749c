/*
 * Formats epoch milliseconds with a caller-supplied SimpleDateFormat pattern in the default time
 * zone and locale. Also formats a start/end pair as a duration with Chinese unit labels, leaving
 * out leading zero units.
 */
package com.lanrovan.wjz.util;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 时间相关的工具类
 */
public class TimeUtils {

    /**
     * 根据毫秒数返回特定格式的时间字符串
     * @param milliseconds 时间毫秒数
     * @param format 格式，如yyyy-MM-dd HH:mm:ss.SSS
     * @return 返回字符串
     */
    public static String formatDate(long milliseconds, String format){
        // A new formatter per call, so no formatter instance is shared between threads.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(format);
        Date date = new Date();
        date.setTime(milliseconds);
        return simpleDateFormat.format(date);
    }

    /**
     * 时间段格式化
     * @param startTime 起始时间
     * @param endTime 结束时间
     * @return 返回时间段字符串，如1时2分3秒.4毫秒；结束时间早于起始时间时返回null
     */
    public static String formatDuration(long startTime, long endTime){
        String timeStr = null;
        if (endTime >= startTime){
            long duringTime = endTime - startTime;
            // Units are taken off largest first. For example, 3723004 ms gives 1 hour, 2 minutes,
            // 3 seconds and 4 ms, printed as 1时2分3秒.4毫秒.
            int hours = (int)(duringTime / (1000L * 60 * 60));
            int minutes = (int)((duringTime - hours * (1000L * 60 * 60)) / (1000L * 60));
            int seconds = (int)((duringTime - hours * (1000L * 60 * 60) - minutes * (1000L * 60)) /1000L);
            int milliSeconds = (int)((duringTime - hours * (1000L * 60 * 60) - minutes * (1000L * 60) - seconds * (1000L)) / 1L);
            // Only leading zero units are dropped and inner ones are kept, so 3600000 ms prints
            // 1时0分0秒.0毫秒. Milliseconds are not zero-padded, so 4 ms reads as .4 after the seconds.
            if (hours == 0 && minutes == 0 && seconds == 0){
                timeStr = String.format("%1$d毫秒", milliSeconds);
            } else if (hours == 0 && minutes == 0){
                timeStr = String.format("%1$d秒.%2$d毫秒", seconds, milliSeconds);
            } else if (hours == 0) {
                timeStr = String.format("%1$d分%2$d秒.%3$d毫秒", minutes, seconds, milliSeconds);
            } else {
                timeStr = String.format("%1$d时%2$d分%3$d秒.%4$d毫秒", hours, minutes, seconds, milliSeconds);
            }
        }
        return timeStr;
    }
}
