/*
 * Builds a parameter name by putting two fixed fragments, in order, in front of the given string.
 */
package com.calverex.smart.jsbridge.utils;

public class AnonymousUtil {

    public static String getParamName(String str) {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.setLength(0);
        stringBuilder.append("_t").append("y_").append(str);
        return stringBuilder.toString();
    }
}
