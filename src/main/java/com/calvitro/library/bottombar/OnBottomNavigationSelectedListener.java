/*
 * Callback contract reporting either a selected BadgeButton or a DotRadioButton size update, each
 * passed along with an integer id.
 */
package com.calvitro.library.bottombar;

import com.calvitro.library.bottombar.dotview.DotRadioButton;

public interface OnBottomNavigationSelectedListener {
    void onValueSelected(int id, BadgeButton button);

    void onUpdatesize(int id, DotRadioButton button);
}
