/*
 * Opens the app's private SQLite database, creating the user table if needed, and makes and checks
 * the salted password hashes stored there as Base64 salt and Base64 hash joined by a colon.
 */
package com.calvitro.flqkl.utils;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Base64;

import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.SecureRandom;

import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;

public class SQLdm {

    /**
     * 打开应用的数据库，没有用户表时先建表
     */
    public SQLiteDatabase openDatabase(Context context) {
        SQLiteDatabase database = context.openOrCreateDatabase("qkl.db", Context.MODE_PRIVATE, null);
        database.execSQL("CREATE TABLE IF NOT EXISTS user(phone TEXT, password TEXT, name TEXT, sex TEXT, content TEXT, icon TEXT)");
        return database;
    }

    /**
     * 用户表里存的密码："随机盐:PBKDF2 哈希"，不存明文
     */
    public static String hashPassword(String password) {
        byte[] salt = new byte[16];
        new SecureRandom().nextBytes(salt);
        return hashPassword(password, Base64.encodeToString(salt, Base64.NO_WRAP));
    }

    /**
     * 输入的密码是否与用户表里存的一致
     */
    public static boolean checkPassword(String password, String stored) {
        int i = stored.indexOf(':');
        // The salt is the text before the first colon, so a value with no colon, or one starting
        // with a colon, fails. The input is rehashed with that salt and the whole string is
        // compared with MessageDigest.isEqual.
        return i > 0 && MessageDigest.isEqual(hashPassword(password, stored.substring(0, i)).getBytes(), stored.getBytes());
    }

    private static String hashPassword(String password, String salt) {
        try {
            // 10000 PBKDF2 rounds and a 256-bit key: 16 salt bytes and 32 hash bytes give 24 + 1 +
            // 44 = 69 stored characters.
            PBEKeySpec spec = new PBEKeySpec(password.toCharArray(), Base64.decode(salt, Base64.NO_WRAP), 10000, 256);
            byte[] hash = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA1").generateSecret(spec).getEncoded();
            return salt + ":" + Base64.encodeToString(hash, Base64.NO_WRAP);
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }
}
