package com.calverex.smart.uibizcomponents.utils;

import android.content.res.Resources;
import android.util.TypedValue;

import com.calverex.smart.theme.ThingTheme;

/**
 * Size expressions of the style configs: a sum of size names of the theme's size config, each with
 * an optional factor, and plain dp numbers, e.g. "P3+IC4+T6.h+0.5P1" or "-P4-IC3".
 */
public class UIBizComponentUtils {

    /**
     * The expression in dp (each term as the theme gives it, summed and rounded).
     */
    public static int calculateDimenExpressionDp(String expression) {
        return Math.round(sumDp(expression));
    }

    /**
     * The expression in pixels of this screen.
     */
    public static float calculateDimenExpressionPixel(String expression) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, sumDp(expression),
                Resources.getSystem().getDisplayMetrics());
    }

    private static float sumDp(String expression) {
        if (expression == null) {
            return 0f;
        }
        String text = expression.replace(" ", "");
        float sum = 0f;
        int start = 0;
        for (int i = 1; i <= text.length(); i++) {
            if (i == text.length() || text.charAt(i) == '+' || text.charAt(i) == '-') {
                sum += termDp(text.substring(start, i));
                start = i;
            }
        }
        return sum;
    }

    private static float termDp(String term) {
        float sign = 1f;
        if (term.startsWith("+")) {
            term = term.substring(1);
        } else if (term.startsWith("-")) {
            sign = -1f;
            term = term.substring(1);
        }
        if (term.isEmpty()) {
            return 0f;
        }
        try {
            return sign * Float.parseFloat(term);
        } catch (NumberFormatException e) {
            return sign * ThingTheme.INSTANCE.getDimen(term);
        }
    }
}
