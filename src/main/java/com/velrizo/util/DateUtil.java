/*
 * Converts between Date values and strings in a few fixed patterns, builds time strings wrapped in
 * fixed leading and trailing markers, and answers questions about the current clock: weekday name,
 * season code and how close a time is to now. Each method creates its own SimpleDateFormat or
 * Calendar per call, so no formatter is shared between calls. Parse failures are handled
 * differently by method: getDate returns null, the checks return false, compare_date returns 0,
 * and toDate throws ParseException.
 */
package com.velrizo.util;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import com.velrizo.smart.util.StringUtil;

public abstract class DateUtil {

    /**
     * Fallback pattern holds the date only, so formatting drops the time of day and parsing yields
     * midnight in the default time zone.
     */
    private static final String DATE_FORMAT = "yyyy/MM/dd";

    private DateUtil() {
    }

    /**
     * The output uses slashes while toDate parses dashes, so the two methods are not inverses of
     * each other.
     */
    public static String toString(Date d) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
        return sdf.format(d);
    }

    public static Date toDate(String str) throws ParseException {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return sdf.parse(str);
    }

    /**
     * 根据传入的日期参数装载成Date型
     */
    public static Date getDate(String dateString) {

        SimpleDateFormat sdf = new SimpleDateFormat(DATE_FORMAT);
        // When StringUtil.isNull reports the input as missing, null is returned without parsing.
        if (StringUtil.isNull(dateString)) {
            return null;
        }
        Date date = null;

        // A ParseException leaves date null, so callers cannot tell bad text from missing text.
        // The default lenient parsing rolls over out-of-range fields, so a month of 13 moves into
        // the next year.
        try {
            date = sdf.parse(dateString);
        } catch (ParseException e) {
            // 解析失败时返回null
        }

        return date;
    }

    public static String getDateForft() {
        return getStringDate("yyyy-MM-dd HH:mm:ss");
    }

    /**
     * 根据Date型生成时间字符串
     */
    public static String getStringDate(Date date) {

        SimpleDateFormat sdf = new SimpleDateFormat(DATE_FORMAT);
        if (date != null) {
            return sdf.format(date);
        } else {
            return "";
        }
    }

    /**
     * 根据Date型与model格式生成时间字符串
     */
    public static String getStringDate(Date date, String model) {

        SimpleDateFormat sdf = null;

        // An empty pattern falls back to DATE_FORMAT. Any other pattern goes straight to
        // SimpleDateFormat, which throws IllegalArgumentException if the pattern is invalid.
        if (StringUtil.isEmpty(model)) {
            sdf = new SimpleDateFormat(DATE_FORMAT);
        } else {
            sdf = new SimpleDateFormat(model);
        }

        if (date != null) {
            return sdf.format(date);
        } else {
            return "";
        }
    }

    /**
     * 根据model格式生成当前时间字符串
     */
    public static String getStringDate(String model) {
        SimpleDateFormat sdf = null;

        if (StringUtil.isEmpty(model)) {
            sdf = new SimpleDateFormat(DATE_FORMAT);
        } else {
            sdf = new SimpleDateFormat(model);
        }
        Date date = new Date();
        return sdf.format(date);

    }

    /**
     * 将日期和时间合并
     */
    public static Date dateAddTime(Date time) {

        // Keeps the current time of day and takes only the year and day-of-year from the argument.
        // DAY_OF_YEAR is set last, so Calendar resolves the date from year plus day-of-year rather
        // than from today's month and day.
        Calendar realTime = Calendar.getInstance();
        Calendar tempTime = Calendar.getInstance();

        tempTime.setTime(time);
        realTime.set(Calendar.YEAR, tempTime.get(Calendar.YEAR));
        realTime.set(Calendar.DAY_OF_YEAR, tempTime.get(Calendar.DAY_OF_YEAR));

        return realTime.getTime();
    }

    public static String getDateCmd() {
        String dateStr = "";

        Date date = new Date();
        // Each field is prefixed with "0" and then cut to its last two characters, so 7 becomes
        // "07" and 23 stays "23". The string order is seconds, minutes, hours, day of month, month
        // 1-12, weekday 0-6 with Sunday as 0, then a two-digit year.
        String sStr = "0" + date.getSeconds();
        String mStr = "0" + date.getMinutes();
        String hStr = "0" + date.getHours();

        String dayStr = "0" + date.getDate();
        String yueStr = "0" + (date.getMonth() + 1);
        String zhouStr = "0" + date.getDay();

        sStr = sStr.substring(sStr.length() - 2);
        mStr = mStr.substring(mStr.length() - 2);
        hStr = hStr.substring(hStr.length() - 2);

        dayStr = dayStr.substring(dayStr.length() - 2);
        yueStr = yueStr.substring(yueStr.length() - 2);
        zhouStr = zhouStr.substring(zhouStr.length() - 2);

        // getYear counts years since 1900, so a value of 100+n becomes 2000+n, and only its last
        // two digits are kept.
        int year = date.getYear();
        if (year < 1900) {
            year = year + 1900;
        } else {
            year = year + 0;
        }
        String yearStr = Integer.toString(year);
        yearStr = yearStr.substring(yearStr.length() - 2);

        // 帧起始标识
        dateStr = "FA0802000F" + sStr + mStr + hStr + dayStr + yueStr + zhouStr
                + yearStr;

        // 帧结束标识
        dateStr = dateStr + "0000AF";
        return dateStr;
    }

    public static String getHostDateCmd() {
        String dateStr = "";

        Date date = new Date();
        SimpleDateFormat format = new SimpleDateFormat("ssmmHHddMM");
        SimpleDateFormat format2 = new SimpleDateFormat("yyy");
        String HDate = format.format(date);
        String zhouStr = "0" + date.getDay();
        zhouStr = zhouStr.substring(zhouStr.length() - 2);
        String YDate = format2.format(date);
        YDate = YDate.substring(YDate.length() - 2);

        // 帧起始标识
        dateStr = "FA0802000F" + HDate + zhouStr + YDate;

        // 帧结束标识
        dateStr = dateStr + "0000AF";
        return dateStr;
    }

    /**
     * 比较时间大小。
     *
     * @param date1 待比较日期,标准格式为“yyyy-MM-dd HH:mm:ss”
     * @param date2 待比较日期,标准格式为“yyyy-MM-dd HH:mm:ss”
     * @return -1 前者小于后者，1 后者小于前者，0 两者相等
     */
    public static int compare_date(String date1, String date2) {

        // Both strings must match the dash pattern, and the result is the sign of dt1 minus dt2. A
        // parse failure or null input prints a stack trace and returns 0, the same value as for
        // equal times.
        DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        try {
            Date dt1 = df.parse(date1);
            Date dt2 = df.parse(date2);
            if (dt1.getTime() > dt2.getTime()) {
                return 1;
            } else if (dt1.getTime() < dt2.getTime()) {
                return -1;
            } else {
                return 0;
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        return 0;
    }

    // 时间不能小于24小时
    public static boolean isNotINUsable(String time) {
        try {
            DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            Date dt1 = df.parse(time);
            Date dt2 = new Date();
            // Elapsed milliseconds from the parsed time to now, divided by 3600000, give hours. A
            // time 30 hours ago returns false, while 2 hours ago or any future time returns true.
            double hours = dt2.getTime() - dt1.getTime();
            hours = hours * 1.0 / 3600000;
            if (hours > 24) {
                return false;
            } else {
                return true;
            }
        } catch (Exception exception) {
            exception.printStackTrace();
            return false;
        }
    }

    /**
     * 时间是否在当前时间前后time毫秒以内。
     *
     * @param time 标准格式为“yyyy-MM-dd HH:mm:ss”
     * @param millis 毫秒数
     * @return true 在范围内；解析失败返回false
     */
    public static boolean checkInTime(String time, int millis) {
        try {
            DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            Date dt1 = df.parse(time);
            // The absolute difference accepts times on either side of now, and the boundary is
            // included. With millis 60000, a time exactly one minute away passes. Because millis
            // is an int, the window is limited to about 24.8 days.
            return Math.abs(System.currentTimeMillis() - dt1.getTime()) <= millis;
        } catch (Exception exception) {
            exception.printStackTrace();
            return false;
        }
    }

    public static String getWeekOfDate(){
        String[] weekDaysName = { "星期日", "星期一", "星期二", "星期三", "星期四",
                "星期五", "星期六" };
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(new Date());
        // DAY_OF_WEEK runs from 1 for Sunday to 7, so subtracting 1 indexes the names array 0 to
        // 6.
        int intWeek = calendar.get(Calendar.DAY_OF_WEEK) - 1;
        if(intWeek<0){
            intWeek=0;
        }
        return weekDaysName[intWeek];
    }


    public static int getSeasonOfDate(){
        int[] winter = { 10, 11, 12, 1, 2, 3 };
        int[] summer = { 4, 5, 6, 7, 8, 9 };

        Calendar calendar = Calendar.getInstance();
        calendar.setTime(new Date());
        int intMonth = calendar.get(Calendar.MONTH) + 1;
        // Months 10 to 3 give 2 and months 4 to 9 give 1. Between them the two arrays cover all
        // twelve months, so 0 is never returned for a valid month.
        int season = 0;
        for (int i = 0; i < winter.length; i++) {
            if (intMonth == winter[i]) {
                season = 2;
                break;
            }
        }
        if(season==0) {
            for (int i = 0; i < winter.length; i++) {
                if (intMonth == summer[i]) {
                    season = 1;
                    break;
                }
            }
        }
        return season;
    }

}
