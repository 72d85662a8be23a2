package com.calvitro.flqkl.utils;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

public class SQLdm {

    /**
     * 打开应用的数据库，没有用户表时先建表
     */
    public SQLiteDatabase openDatabase(Context context) {
        SQLiteDatabase database = context.openOrCreateDatabase("qkl.db", Context.MODE_PRIVATE, null);
        database.execSQL("CREATE TABLE IF NOT EXISTS user(phone TEXT, password TEXT, name TEXT, sex TEXT, content TEXT, icon TEXT)");
        return database;
    }
}
