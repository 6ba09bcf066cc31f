/*
 * Formats the current system time in several fixed patterns, pads or strips a leading zero on
 * short strings, turns a millisecond count wrapped in parentheses into a date string, and renders
 * the gap between two timestamps as days, hours and minutes. Every pattern uses Locale.CHINA
 * except the one in timsDiff, which uses the default locale. The calendar and simpleDateFormat
 * fields are shared, but every method that reads one assigns it first, so no call depends on an
 * earlier one.
 */
package com.dalranor.utils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class UtilCalendar {
    private Calendar calendar;
    private SimpleDateFormat simpleDateFormat;
    public UtilCalendar() {

    }

    /**
     * 获取时间
     * @return 格式：yyyy-MM-dd HH:mm
     */
    public String getNowFormatNormal_() {
        // A new formatter is built on each call; the output has minute precision on a 24-hour
        // clock, with every field zero-padded.
        simpleDateFormat=new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);
        return UtilString.isEmpty(simpleDateFormat.format(System.currentTimeMillis()))?"":simpleDateFormat.format(System.currentTimeMillis());
    }

    /**
     * 获取时间
     * @return 格式：yyyy-MM-dd HH:mm:ss
     */
    public String getNowFormatFull_() {
        simpleDateFormat=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
        return UtilString.isEmpty(simpleDateFormat.format(System.currentTimeMillis()))?"":simpleDateFormat.format(System.currentTimeMillis());
    }

    /**
     * 获取时间
     * @return 格式：yyyy年MM月dd日 HH:mm
     */
    public String getNowFormatChinese() {
        simpleDateFormat=new SimpleDateFormat("yyyy年MM月dd日 HH:mm", Locale.CHINA);
        return UtilString.isEmpty(simpleDateFormat.format(System.currentTimeMillis()))?"":simpleDateFormat.format(System.currentTimeMillis());
    }

    /**
     * 获取时间
     * @return 格式：yyyyMMddHHmmss
     */
    public String getNowFormatNull() {
        simpleDateFormat=new SimpleDateFormat("yyyyMMddHHmmss", Locale.CHINA);
        return UtilString.isEmpty(simpleDateFormat.format(System.currentTimeMillis()))?"":simpleDateFormat.format(System.currentTimeMillis());
    }

    /**
     * 获取今天时间
     * @return 格式：yyyy年M月d日
     */
    public String getTodayFormatChinese() {
        // Single M and d drop the leading zero of month and day, unlike the other patterns here.
        simpleDateFormat=new SimpleDateFormat("yyyy年M月d日", Locale.CHINA);
        return UtilString.isEmpty(simpleDateFormat.format(System.currentTimeMillis()))?"":simpleDateFormat.format(System.currentTimeMillis());
    }

    /**
     * 除0
     * @param time
     * @return
     */
    public String removeZero(String time) {
        // Only two-character input loses a leading zero: "05" gives "5", while "5", "10" and "005"
        // come back unchanged.
        return time.length()==2&&String.valueOf(time.charAt(0)).equals("0")?
                String.valueOf(time.charAt(1)):time;
    }

    /**
     * One-character input gains a leading zero, so "5" becomes "05"; empty and longer strings pass
     * through unchanged.
     */
    public String addZero(String time) {
        return time.length()==1?"0".concat(time):time;
    }

    /**
     * 获取当前时间
     * @return
     */
    public String getTodayContact() {
        String today="";
        // Parts are joined with commas and not padded; Calendar.MONTH counts from 0, hence the +1.
        calendar= Calendar.getInstance();
        today+=calendar.get(Calendar.YEAR)+",";
        today+=(calendar.get(Calendar.MONTH)+1)+",";
        today+=calendar.get(Calendar.DAY_OF_MONTH)+",";
        today+=calendar.get(Calendar.HOUR_OF_DAY)+",";
        today+=calendar.get(Calendar.MINUTE);
        return today;
    }

    /**
     * 获取当前时间
     * @return
     */
    public String getTodayTime() {
        return System.currentTimeMillis()+"";
    }

    /**
     * 格式化系统时间
     * @param mills
     * @return
     */
    public String formatSysMills(String mills) {
        String date="";
        try {
            // Only the text between the first "(" and the first ")" is parsed, e.g. "x(1000)y"
            // gives 1000 ms; a missing bracket or non-numeric content throws, and the catch leaves
            // the result "".
            if (!UtilString.isEmpty(mills)) {
                calendar=Calendar.getInstance();
                simpleDateFormat=new SimpleDateFormat("yyyy/MM/dd HH:mm", Locale.CHINA);
                date=simpleDateFormat.format(Long.parseLong(
                        mills.substring(
                                mills.indexOf("(") + 1,
                                mills.indexOf(")"))));
            }
        } catch (Exception e) {

        }
        return date;
    }

    /**
     * 计算date1 - date2时间差
     * @param date1 yyyy-MM-dd HH:mm:ss
     * @param date2 yyyy-MM-dd HH:mm:ss
     * @return
     */
    public String timsDiff(String date1,String date2) {
        String timsDiff="";
        // Input that does not match this pattern makes parse throw, and the catch then returns "".
        simpleDateFormat=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        try {
            Date d1=simpleDateFormat.parse(date1);
            Date d2=simpleDateFormat.parse(date2);
            long diff=d1.getTime()-d2.getTime();//这样得到的差值是毫秒级别
            // Integer division splits the gap: 90061000 ms gives 1 day, 1 hour and 1 minute, and
            // the leftover second is dropped.
            long days=diff/(1000*60*60*24);
            long hours=(diff-(1000*60*60*24*days))/(1000*60*60);
            long minutes=(diff-(1000*60*60*24*days)-(1000*60*60*hours))/(1000*60);
            // Zero parts are skipped, so equal times give ""; if date1 is earlier, every nonzero
            // part is negative, e.g. "-1天-1小时-1分钟".
            if (days!=0) {timsDiff+=days+"天";}
            if (hours!=0) {timsDiff+=hours+"小时";}
            if (minutes!=0) {timsDiff+=minutes+"分钟";}
            return timsDiff;
        } catch (Exception e) {
            return "";
        }
    }
}
