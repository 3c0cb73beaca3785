/*
 * Checks and extracts invitation codes that may be wrapped in '#' marks, as in text like 'join
 * #AB12cd# now'. formatCorrect and getInvitationCode both end in the same letters-and-digits
 * check. getFormattedInvitationCode only strips the marks from a code that starts with one and
 * does not check what lies between them.
 */
package com.calverex.smart.family.share;

import android.text.TextUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class InviteCodeFormatHelper {
    private static final String CODE_PREFIX_SUFFIX = "#";

    public static boolean formatCorrect(String code) {
        if (TextUtils.isEmpty(code)) {
            return false;
        }
        if (code.contains(CODE_PREFIX_SUFFIX)) {
            // Marks become spaces and trim removes the outer ones, but an inner mark leaves a
            // space that fails the check: '#AB12#' passes as 'AB12', while 'AB#12' fails.
            code = code.replaceAll(CODE_PREFIX_SUFFIX, " ").trim();
        }
        return InviteCodeContentFormatCorrect(code);
    }

    private static boolean InviteCodeContentFormatCorrect(String code) {
        // Only ASCII letters and digits, at least one, with nothing else before or after.
        String regex = "^[0-9A-Za-z]+$";
        Pattern pattern = Pattern.compile(regex);
        Matcher matcher = pattern.matcher(code);
        return matcher.matches();
    }

    public static String getInvitationCode(String source) {
        if (TextUtils.isEmpty(source)) {
            return null;
        }
        String ret = null;
        // Text with no mark, or with only one, yields null.
        if (source.contains(CODE_PREFIX_SUFFIX)) {
            int start = source.indexOf(CODE_PREFIX_SUFFIX);
            String remainCode = source.substring(start + 1);
            if (remainCode.contains(CODE_PREFIX_SUFFIX)) {
                int end = remainCode.indexOf(CODE_PREFIX_SUFFIX);
                // end > 0 rejects an empty code between adjacent marks. For 'hi #AB12# bye', start
                // is 3, remainCode is 'AB12# bye', end is 4 and the result is 'AB12'.
                if (end > 0) {
                    ret = remainCode.substring(0, end);
                    if (InviteCodeContentFormatCorrect(ret)) {
                        return ret;
                    }
                }
            }
        }
        return null;
    }

    public static String getFormattedInvitationCode(String invitationCode){
        if (TextUtils.isEmpty(invitationCode)) {
            return null;
        }
        String result = invitationCode;
        if (invitationCode.startsWith(CODE_PREFIX_SUFFIX)) {
            String remainCode = invitationCode.substring(1);
            int end = remainCode.indexOf(CODE_PREFIX_SUFFIX);
            // Without a closing mark, or when it directly follows the opening one, the input is
            // returned unchanged, leading mark included.
            if(end>0){
                result = remainCode.substring(0, end);
            }
        }
        return result;
    }
}
