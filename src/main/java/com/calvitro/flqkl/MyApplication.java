/*
 * Sets up both key-value stores when the process starts, so later reads and writes through Hawk or
 * LattePreference find them ready.
 */
package com.calvitro.flqkl;

import android.app.Application;

import com.calvitro.library.storge.LattePreference;
import com.orhanobut.hawk.Hawk;

public class MyApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        Hawk.init(this).build();
        LattePreference.init(this);
    }
}
