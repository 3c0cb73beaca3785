package com.zenlanex.smart.gzlminiapp.widget.util;

import android.view.Gravity;

/**
 * A pop-up mini widget's "miniPosition" (top, center, bottom) as a dialog gravity; bottom when
 * none or another is given.
 */
public final class GZLWidgetConvertUtils {

    private GZLWidgetConvertUtils() {
    }

    public static int convertWidgetPosition(String miniPosition) {
        if ("top".equalsIgnoreCase(miniPosition)) {
            return Gravity.TOP;
        }
        if ("center".equalsIgnoreCase(miniPosition)) {
            return Gravity.CENTER;
        }
        return Gravity.BOTTOM;
    }
}
