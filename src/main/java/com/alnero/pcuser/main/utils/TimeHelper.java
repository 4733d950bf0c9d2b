/*
 * Converts between epoch milliseconds, formatted date strings and durations, creating a new
 * SimpleDateFormat in the default locale and time zone on every call. Calendar-based getters
 * report today's date, and isOutOfDate compares the current second against a start string and an
 * end string. The two static fields are written only by isOutOfDate and hold its latest reading of
 * the clock. Parse failures in getLongTime and getLongDate yield 0, while isOutOfDate lets
 * ParseException escape.
 */
package com.alnero.pcuser.main.utils;

import android.os.SystemClock;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 时间助手,根据需要对长整型毫秒和格式化的时间字符串进行转换
 * 
 */
public class TimeHelper {
    /**
     * Overwritten on each isOutOfDate call; no other method in this class reads them.
     */
    private static long nowTimeLong;
    private static String nowTime;

    /**
     * 得到当前时间
     * 
     * @param form 时间格式
     * @return String 按form格式化后的当前时间
     */
    public static String getCurTime(String form) {
        SimpleDateFormat formatter = new SimpleDateFormat(form);
        Date curDate = new Date(System.currentTimeMillis());
        return formatter.format(curDate);
    }

    /**
     * 传入类似于00:12 或者00:00:12这样的时间字符串，返回当前开机时长减去该时长后的值
     * 
     * @param strTime
     * @return
     */
    public static long convertStrTimeToLong(String strTime) {
        String[] timeArry = strTime.split(":");
        // 传入类似于00:12 或者00:00:12这样的时间字符串
        long longTime = 0;
        // Two parts are minutes and seconds; three are hours, minutes and seconds. For example,
        // "01:30" is 90000 ms and "01:00:05" is 3605000 ms; any other part count leaves 0.
        if (timeArry.length == 2) {

            longTime = Integer.parseInt(timeArry[0]) * 1000 * 60
                    + Integer.parseInt(timeArry[1]) * 1000;

        } else if (timeArry.length == 3) {
            // The sum is computed in int arithmetic, so the hour part must stay below 596 to avoid
            // overflow before the result is widened to long.
            longTime = Integer.parseInt(timeArry[0]) * 1000 * 60 * 60
                    + Integer.parseInt(timeArry[1]) * 1000 * 60
                    + Integer.parseInt(timeArry[2]) * 1000;
        }

        // Subtracts from SystemClock.elapsedRealtime(), giving the uptime instant that lies the
        // parsed duration in the past rather than a duration.
        return SystemClock.elapsedRealtime() - longTime;

    }

    /**
     * 获取当前年份
     * 
     * @return
     */
    public static int getCurrentYear() {
        int year = Calendar.getInstance().get(Calendar.YEAR);
        return year;
    }

    /**
     * 获取当前月份
     * 
     * @return
     */
    public static int getCurrentMonth() {
        // Calendar.MONTH counts from 0, so March reads as 2 and is returned as 3.
        int month = Calendar.getInstance().get(Calendar.MONTH);
        return month + 1;
    }

    /**
     * 获取当前第几日
     * 
     * @return
     */
    public static int getCurrentDay() {
        int day = Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
        return day;
    }

    /**
     * 将yyyy-MM-dd HH:mm:ss字符串的时间转成长整型
     * 
     * @param strTime
     * @return
     */
    public static long getLongTime(String strTime) {
        // strTime- yyyy-MM-dd HH:mm:ss字符串
        long res = 0;
        // An unparsable string is logged and 0 is returned, so callers cannot tell a failure apart
        // from the epoch instant itself.
        try {
            SimpleDateFormat format = new SimpleDateFormat(
                    "yyyy-MM-dd HH:mm:ss");
            Date date = format.parse(strTime);
            res = date.getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return res;
    }

    /**
     * 传入yyyy-MM-dd格式字符串，返回时间长度
     *
     * @param strTime
     * @return
     */
    public static long getLongDate(String strTime) {
        // strTime- yyyy-MM-dd字符串
        long res = 0;
        try {
            SimpleDateFormat format = new SimpleDateFormat(
                    "yyyy-MM-dd");
            Date date = format.parse(strTime);
            res = date.getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return res;
    }

    /**
     * 毫秒转yyyy-MM-dd HH:mm:ss
     * 
     * @param milliSecond
     * @return
     */
    public static String getStrTime(long milliSecond) {
        // yyyy-MM-dd HH:mm:ss字符串
        String res = "";
        try {
            SimpleDateFormat format = new SimpleDateFormat(
                    "yyyy-MM-dd HH:mm:ss");
            res = format.format(new Date(milliSecond));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return res;
    }

    /**
     * 从毫秒中获取int的时时分秒
     * 
     * @param milliSecond
     * @return 0：小时，1：分钟，2：秒
     */
    public static int[] getHHmmss(long milliSecond) {
        // Works in whole seconds, and hours are not wrapped at 24: 3725000 ms gives second 3725,
        // hour 1, min (3725 - 3600) / 60 = 2, s 5.
        long second = milliSecond / 1000;
        int hour = (int) (second / 60 / 60);
        int min = (int) ((second - hour * 60 * 60) / 60);
        int s = (int) (second - hour * 60 * 60 - min * 60);
        int[] res = {hour,min,s};
        return res;
    }


    /**
     * 从毫秒中获取int的分钟单位
     *
     * @param milliSecond
     * @return
     */
    public static int getMinute(long milliSecond) {
        // Truncates, so 90500 ms gives 1 minute.
        int min = (int) (milliSecond / 1000 / 60);
        return min;
    }

    /**
     * 两个时间段对比
     *
     * @return 1尚未开始 2已经结束 0在规定的时间之内 -1恰好在起止时间点上
     * @throws ParseException
     */
    public static int isOutOfDate(String start_time, String over_time)
            throws ParseException {
        nowTime = getTime(); // 获取当前系统时间
        // Formatting the clock to a string and parsing it back drops the milliseconds, so all
        // three comparisons run at whole-second resolution.
        nowTimeLong = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(nowTime).getTime();
        long ckStartTimeLong = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(start_time).getTime();
        long ckOverTimeLong = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(over_time).getTime();
        // The checks run in this order: strictly inside gives 0, before start gives 1, after end
        // gives 2. If now equals start or end to the second, none of these hold and -1 is
        // returned.
        return nowTimeLong > ckStartTimeLong && nowTimeLong < ckOverTimeLong ? 0
                : nowTimeLong < ckStartTimeLong ? 1
                : nowTimeLong > ckOverTimeLong ? 2 : -1;
    }

    /**
     * 取到现在时间，用以比较
     *
     * @return
     */
    public static String getTime() {
        Calendar now = Calendar.getInstance();
        SimpleDateFormat fmt = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return fmt.format(now.getTime());
    }


}
