/*
 * Removes every fragment a FragmentManager currently holds, in one transaction.
 */
package com.calvitro.library.utils;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import java.util.List;

public class FragmentUtils {

    /**
     * 移除所有fragment
     */
    public static void removeAll(FragmentManager fm) {
        List<Fragment> fragments = fm.getFragments();
        // A null list means there is nothing to remove.
        if (fragments == null) {
            return;
        }
        FragmentTransaction ft = fm.beginTransaction();
        for (Fragment fragment : fragments) {
            // The list can contain null entries, and these are skipped.
            if (fragment != null) {
                ft.remove(fragment);
            }
        }
        // commit only schedules the transaction, so the fragments are still present until it runs.
        ft.commit();
    }
}
