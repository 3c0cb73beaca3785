/*
 * Converts dimension strings to floats. A corner spec written as @Corner(name) resolves the name
 * through a settable global proxy or, without one, the theme singleton; any other text is parsed
 * as a number. A separate regex check tells whether a string is a decimal with at most three
 * fraction digits.
 */
package com.calverex.smart.utils;

import android.text.TextUtils;

import com.calverex.smart.android.common.utils.L;
import com.calverex.smart.theme.ThingTheme;

import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

public class ThingDimenUtils {

    private static final String TAG = "ThingDimenUtils";

    /**
     * Shared by all callers; when set, it replaces the theme lookup in getNormalDimen. Passing
     * null to either setter restores the theme lookup.
     */
    private static IThingDimenCalculationProxy globalProxy;

    private final static Pattern sCornerRe = Pattern.compile("^@Corner\\((.+)\\)$");

    //Match float regular expression to three decimal places
    private final static Pattern sFloatRe = Pattern.compile("^-?(([0-9]*(\\.[0-9]{1,3})$)|([0-9]+$))");

    public static void setGlobalDimenCalculationProxy(IThingDimenCalculationProxy callback) {
        globalProxy = callback;
    }

    /** A proxy that gives a size expression in whole dp. */
    public interface ICalculationProxy {
        int calculationDp(String value);
    }

    public static void setGlobalDimenCalculationProxy(ICalculationProxy callback) {
        // Wraps calculationDp as the global proxy by method reference.
        globalProxy = callback == null ? null : callback::calculationDp;
    }

    public static float getCorner(String text) {

        if (text == null || text.isEmpty()) {
            return 0.0f;
        }

        try {
            Matcher matcher = sCornerRe.matcher(text);
            if (matcher.find()) {
                String name = matcher.group(1);
                if (name != null && name.length() > 0) {
                    return getNormalDimen(name);
                }
                return 0.0f;
            }
        } catch (PatternSyntaxException | IllegalStateException | IndexOutOfBoundsException e) {
            if (e.getLocalizedMessage() != null) {
                L.d(TAG, e.getLocalizedMessage());
            }
        }

        // Reached when the text is not in @Corner(...) form: "8.5" returns 8.5f, and unparsable
        // text falls through to 0.
        try {
            return Float.parseFloat(text);
        } catch (NumberFormatException e) {
            if (e.getLocalizedMessage() != null) {
                L.d(TAG, e.getLocalizedMessage());
            }
        }

        return 0.0f;
    }

    public static float getNormalDimen(String name) {
        if (TextUtils.isEmpty(name)) {
            return 0.0f;
        }
        if (globalProxy != null) {
            return globalProxy.getDimen(name);
        }
        return ThingTheme.INSTANCE.getDimen(name);
    }

    /**
     * Determine if the input string is a floating-point string
     * If it is in floating-point format, return to true
     * else false
     * @param input string
     * @return boolean  true/false
     */
    public static boolean isFloat(String input) {
        if (TextUtils.isEmpty(input)) {
            return false;
        }
        Matcher matcher = sFloatRe.matcher(input);
        // The pattern is anchored at both ends, so only whole strings match: "12", "-0.5" and
        // ".125" pass, while "1.2345" and "1e3" fail.
        return matcher.find();
    }
}
