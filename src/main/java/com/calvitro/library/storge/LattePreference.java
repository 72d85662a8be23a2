/*
 * Static wrapper over one private SharedPreferences file for string settings. init must run first,
 * as MyApplication does, because the getter and setter use the stored instance.
 */
package com.calvitro.library.storge;

import android.content.Context;
import android.content.SharedPreferences;

public final class LattePreference {

    private static final String APP_PREFERENCES_NAME = "latte_app_profile";
    private static SharedPreferences mPreferences;

    /**
     * 在Application中初始化
     */
    public static void init(Context context) {
        mPreferences = context.getSharedPreferences(APP_PREFERENCES_NAME, Context.MODE_PRIVATE);
    }

    public static void addCustomAppProfile(String key, String val) {
        // apply updates memory at once and writes to disk in the background.
        mPreferences.edit().putString(key, val).apply();
    }

    public static String getCustomAppProfile(String key) {
        // A key that was never set reads as an empty string.
        return mPreferences.getString(key, "");
    }
}
