/*
 * Adds nothing to DotImageView except the two-argument constructor that XML layout inflation
 * calls.
 */
package com.calvitro.library.bottombar;

import android.content.Context;
import android.util.AttributeSet;

import com.calvitro.library.bottombar.dotview.DotImageView;

/**
 * 底部导航的角标
 */
public class BadgeButton extends DotImageView {

    public BadgeButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
