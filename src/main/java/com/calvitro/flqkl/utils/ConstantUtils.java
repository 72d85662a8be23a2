package com.calvitro.flqkl.utils;

public class ConstantUtils {

    public static final String NEWS = "https://api03.6bqb.com/toutiao/search";//新闻资讯

}
