/*
 * Formats timestamps and dates as strings and numbers with two decimals, and gives the current
 * time in seconds.
 */
package com.evrilin.student.utils;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class StringUtils {

    /**
     * 时间戳- 字符串型日期
     * @param timeStamp  此处支持秒级和毫秒级
     */
    public static String timeFormat(long timeStamp){
        // Fewer than 13 digits is read as seconds and scaled to milliseconds, e.g. the 10-digit
        // 1500000000 becomes 1500000000000, while a 13-digit value is used as it is.
        long numLen = (""+timeStamp).length();
        if(numLen<13){
            timeStamp *= 1000;
        }
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(timeStamp));
    }

    /**
     * 时间戳-自定义格式
     * @param timeStamp  此处支持秒级和毫秒级
     */
    public static String timeFormat(long timeStamp,String format){
        long numLen = (""+timeStamp).length();
        if(numLen<13){
            timeStamp *= 1000;
        }
        // A null or empty pattern falls back to the full date-time pattern.
        if(format ==null || format.isEmpty()){
            format = "yyyy-MM-dd HH:mm:ss";
        }
        return new SimpleDateFormat(format).format(new Date(timeStamp));
    }

    /**
     * 时间-自定义格式
     */
    public static String getTimeByDate(Date date, String format){
        SimpleDateFormat sdf = new SimpleDateFormat(format);
        return sdf.format(date);
    }

    /**
     * 格式化数字，保留两位小数
     */
    public static String formatTwoDecimals(float number){
        // Always two decimals, e.g. 3.14159 gives "3.14" and 2 gives "2.00".
        DecimalFormat decimalFormat = new DecimalFormat("0.00");
        return decimalFormat.format(number);
    }

    /**
     * 获取当前的时间戳 秒级
     */
    public static long getTimeStampNow(){
        // Integer division drops the leftover milliseconds.
        return Calendar.getInstance().getTimeInMillis()/1000;
    }
}
