package com.calvitro.flqkl.utils;

import java.text.SimpleDateFormat;
import java.util.Date;

public class DateUtil {

    /**
     * 在两个 yyyy-MM-dd 格式的日期之间随机生成一个时间，参数无效时返回 null
     */
    public static Date randomDate(String beginDate, String endDate) {
        try {
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
            Date start = format.parse(beginDate);// 构造开始日期
            Date end = format.parse(endDate);// 构造结束日期
            // getTime()表示返回自 1970 年 1 月 1 日 00:00:00 GMT 以来此 Date
            // 对象表示的毫秒数。
            if (start.getTime() >= end.getTime()) {
                return null;
            }
            return new Date(random(start.getTime(), end.getTime()));

        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public static long random(long begin, long end) {
        // Math.random() 返回大于等于 0.0 且小于 1.0 的均匀分布的 double 值。
        long rtn = begin + (long) (Math.random() * (end - begin));
        // 如果返回的是开始时间和结束时间，则递归调用本函数查找随机值
        if (rtn == begin || rtn == end) {
            return random(begin, end);
        }
        return rtn;
    }
}
