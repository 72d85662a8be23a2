/*
 * Holds two endpoint URLs, each read once from a system property at class load, with a built-in
 * default when unset.
 */
package com.calvitro.flqkl.utils;

public class ConstantUtils {

    public static final String NEWS = System.getProperty("qkl.news", "https://api03.6bqb.com/toutiao/search");//新闻资讯

    public static final String RILI = System.getProperty("qkl.rili", "http://api.calendar.example/admin/getFinanceCalender");//财经日历

}
