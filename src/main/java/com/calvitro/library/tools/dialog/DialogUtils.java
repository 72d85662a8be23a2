/*
 * Returns the DialogStyle style id from the app's resources.
 */
package com.calvitro.library.tools.dialog;

import com.qklrb.qq.R;

public class DialogUtils {

    /**
     * 弹窗样式
     */
    public static int getStyle() {
        return R.style.DialogStyle;
    }
}
