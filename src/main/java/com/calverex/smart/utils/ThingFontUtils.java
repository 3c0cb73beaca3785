package com.calverex.smart.utils;

import android.graphics.Typeface;
import android.text.TextUtils;

import com.calverex.smart.theme.ThingTheme;

/**
 * Theme font utility class
 */
public class ThingFontUtils {
    /**
     * Font format split symbol
     */
    private static final String FORMAT_SYMBOL = "-";

    /**
     * Analyze the obtained font through the input font style
     *
     * Acceptable string rules are as follows:
     * 10     Font size 10, normal weight
     * 10-m   Font size 10, bold weight
     * 10-s   Font size 10, bold weight
     *
     * Other weight suffixes give normal weight, such as:
     * 10-ab
     * 10-ttf
     *
     * @param textStyle font configuration
     * @return  size/style
     */
    public static int[] getFont(String textStyle) {
        // Index 0 holds the rounded size and index 1 a Typeface style. Empty input gives {0, 0},
        // and 0 equals Typeface.NORMAL.
        int[] styleArray = new int[2];
        if (TextUtils.isEmpty(textStyle)) {
            return styleArray;
        }
        if (textStyle.contains(FORMAT_SYMBOL)) {
            String[] styles = textStyle.split(FORMAT_SYMBOL);
            // Only a single "-" is handled. "10-m-x" or "10-" leaves both values at 0.
            if (styles.length == 2) {
                styleArray[0] = parseFontSize(styles[0]);
                String str = styles[1];
                if ("S".equalsIgnoreCase(str) || "M".equalsIgnoreCase(str)) {
                    styleArray[1] = Typeface.BOLD;
                } else {
                    styleArray[1] = Typeface.NORMAL;
                }
            }
        } else {
            styleArray[0] = parseFontSize(textStyle);
        }
        return styleArray;
    }

    private static int parseFontSize(String sizeText) {
        if (sizeText == null || sizeText.isEmpty())
            return 0;

        float fontSize;
        // Numbers with up to three decimals are used directly, so "12.5" rounds to 13. Anything
        // else, e.g. "10.1234", is looked up as a theme dimen name.
        if (ThingDimenUtils.isFloat(sizeText)) {
            fontSize = Float.parseFloat(sizeText);
        } else {
            fontSize = ThingTheme.INSTANCE.getDimen(sizeText);
        }

        return Math.round(fontSize);
    }
}
