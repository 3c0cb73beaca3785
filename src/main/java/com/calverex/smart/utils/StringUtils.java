/*
 * Static string helpers in three groups: formatting that falls back to the unformatted text on a
 * bad format string or argument, whitespace tests, and masking of email addresses, phone numbers
 * and IP addresses for display. Case conversion defaults to SIMPLIFIED_CHINESE when no locale is
 * given, so results do not depend on the device locale. None of the helpers keep state.
 */
package com.calverex.smart.utils;

import android.content.Context;

import java.util.IllegalFormatException;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StringUtils {

    public static final String format(Context context, int resId, Object... arg) {
        String result = null;
        try {
            result = String.format(context.getString(resId), arg);
        } catch (Exception e) {
            result = context.getString(resId);
        }
        return result;
    }

    public static boolean isBlank(final CharSequence cs) {
        // isBlank and isSpace give the same answers: true for null, for empty input, or for input
        // made only of whitespace as Character.isWhitespace defines it.
        if (cs == null || cs.length() == 0) {
            return true;
        }
        for (int index = 0; index != cs.length(); ++index) {
            if (!Character.isWhitespace(cs.charAt(index))) {
                return false;
            }
        }
        return true;
    }

    public static boolean isSpace(final String s) {
        if (s == null) {
            return true;
        }
        for (int i = 0, len = s.length(); i < len; ++i) {
            if (!Character.isWhitespace(s.charAt(i))) {
                return false;
            }
        }
        return true;
    }

    public static boolean isStringAllSpace(String res) {
        // \s already matches \r, so the pattern accepts any all-whitespace string, including the
        // empty string.
        Pattern pattern = Pattern.compile("\\s*\\r*");
        Matcher matcher = pattern.matcher(res);
        return matcher.matches();
    }

    public static String format(String target, Object... args) {
        String result = target;
        // Only IllegalFormatException is caught. A null target, null or empty args, or a bad
        // pattern all return target unchanged.
        if (target != null && args != null && args.length > 0) {
            try {
                result = String.format(target, args);
            } catch (IllegalFormatException e) {
                e.printStackTrace();
            }
        }
        return result;
    }


    public static String toUpperCase(String str, Locale locale) {
        if (null == str) {
            return str;
        }
        return str.toUpperCase(locale == null ? Locale.SIMPLIFIED_CHINESE : locale);
    }

    public static String toLowerCase(String str, Locale locale) {
        if (null == str) {
            return str;
        }
        return str.toLowerCase(locale == null ? Locale.SIMPLIFIED_CHINESE : locale);
    }

    /**
     * email脱敏
     */
    public static String emailDesensitization(String email) {
        try {
            if (null != email && !email.isEmpty()) {
                int index = email.indexOf("@");
                String end = email.substring(index);
                StringBuilder builder = new StringBuilder();
                if (index <= 4) {
                    for (int i = 0; i < index; i++) {
                        builder.append("*");
                    }
                    builder.append(end);
                    return builder.toString();

                } else if (index <= 7) {
                    builder.append(email.subSequence(0, index - 4));
                    builder.append("****");
                    builder.append(end);
                    return builder.toString();
                }
                builder.append(email.subSequence(0, 3));
                builder.append("****");
                builder.append(email.subSequence(7, email.length()));
                return builder.toString();
            } else {
                return "";
            }
        } catch (Exception e) {
            return email;
        }
    }

    /**
     * phone脱敏
     */
    public static String phoneDesensitization(String phone) {
        try {
            if (null != phone && !phone.isEmpty()) {
                // A dash at index 0 is not treated as a prefix separator, so the whole string,
                // dash included, counts as the number.
                int index = phone.indexOf("-");
                int real_number_len = 0;
                if (index > 0) {
                    real_number_len = phone.length() - index - 1;
                } else {
                    real_number_len = phone.length();
                }
                StringBuilder builder = new StringBuilder();
                if (index > 0) {
                    builder.append(phone.subSequence(0, index + 1));
                }
                // Examples without a prefix: 1234 gives ****, 12345 gives 1****, 123456 gives
                // 12****, and 13812345678 gives 138****5678. With a prefix, 86-13812345678 keeps
                // 86- and gives 86-138****5678.
                if (real_number_len <= 4) {
                    for (int i = 0; i < real_number_len; i++) {
                        builder.append("*");
                    }
                    return builder.toString();
                } else if (real_number_len <= 6) {
                    if (index > 0) {
                        builder.append(real_number_len == 5 ? phone.subSequence(index + 1, index + 2) : phone.subSequence(index + 1, index + 3));
                    } else {
                        builder.append(real_number_len == 5 ? phone.subSequence(0, 1) : phone.subSequence(0, 2));
                    }
                    builder.append("****");
                    return builder.toString();
                }
                if (index > 0) {
                    builder.append(phone.subSequence(index + 1, index + 4));
                    builder.append("****");
                    builder.append(phone.subSequence(index + 8, phone.length()));
                } else {
                    builder.append(phone.subSequence(0, 3));
                    builder.append("****");
                    builder.append(phone.subSequence(7, phone.length()));
                }
                return builder.toString();
            } else {
                return "";
            }
        } catch (Exception e) {
            return phone;
        }
    }


    public static String ipDesensitization(String ip) {
        if (null != ip && !ip.isEmpty()) {
            int index = ip.lastIndexOf(".");
            return ip.subSequence(0, index + 1) + "*";
        } else {
            return "";
        }
    }
}
