/*
 * Formats a seconds timestamp string as date, hour and minute in the device's time zone; "60"
 * gives 1970-01-01 00:01 in UTC, and non-numeric text throws NumberFormatException.
 */
package com.calvitro.library.utils;

import java.text.SimpleDateFormat;
import java.util.Date;

public class DateUtils {

    /**
     * 秒级时间戳转 yyyy-MM-dd HH:mm
     */
    public static String timedate(String time) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        return sdf.format(new Date(Long.parseLong(time) * 1000L));
    }
}
