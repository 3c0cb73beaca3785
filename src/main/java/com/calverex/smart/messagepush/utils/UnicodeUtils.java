package com.calverex.smart.messagepush.utils;

/**
 * 用于处理字符串与unicode互转的工具类
 */

public class UnicodeUtils {
    /**
     * 获取字符串byte[]
     *
     * @param value 字符串
     * @return
     */
    public static byte[] getBytes(String value) {
        // Each char takes two bytes, low byte first: "A" (0x0041) gives 0x41, 0x00. A surrogate
        // pair is written as two separate chars.
        byte[] valueBytes = new byte[value.length() * 2];
        int i = 0;
        for (int j = 0; j < value.length(); j++) {
            Character elm = value.charAt(j);
            int tmpNum = elm;
            tmpNum = tmpNum & 0xffff;
            byte d1 = (byte) ((tmpNum) & 0xff);
            byte d2 = (byte) (((tmpNum) >> 8) & 0xff);
            valueBytes[i++] = d1;
            valueBytes[i++] = d2;
        }
        return valueBytes;
    }

    /**
     * 中文转unicode
     *
     * @param value
     * @return
     */
    public static String toUnicode(String value) {
        String[] as = new String[value.length()];
        StringBuffer sb = new StringBuffer();

        for (int i = 0; i < value.length(); i++) {
            as[i] = Integer.toHexString(value.charAt(i) & 0xffff);
            sb.append("\\u").append(as[i]);
        }
        return sb.toString();
    }

    /**
     * unicode转字符串
     *
     * @param unicode
     * @return
     */
    public static String unicodeToString(String unicode) {

        StringBuilder sb = new StringBuilder();
        // Element 0 holds any text before the first marker and is skipped. A remainder that is not
        // pure hex throws NumberFormatException.
        String[] hex = unicode.split("\\\\u");

        for (int i = 1; i < hex.length; i++) {
            int index = Integer.parseInt(hex[i], 16);
            sb.append((char) index);
        }

        return sb.toString();

    }

}
