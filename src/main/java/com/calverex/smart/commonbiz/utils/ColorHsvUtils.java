/*
 * Converts between Android HSV float arrays and hex strings. One format is 6 RGB hex digits
 * followed by a 4-digit hue and 2-digit saturation and value (14 digits). The other is three
 * 4-digit fields (12 digits). The parsers return a zero array for short or non-hex input and null
 * if parsing throws. The formatters return an empty string when an array has fewer than three
 * entries.
 */
package com.calverex.smart.commonbiz.utils;

import android.graphics.Color;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ColorHsvUtils {
    /**
     * RGB模式下获取HSV点数据
     *
     * @param rgbhsv 待转换的rgbhsv字符串
     * @return HSV点
     */
    public static float[] rgbHSVToHSV(String rgbhsv) {
        // Example: "ff000000b46464" gives h=0x00b4=180, s=0x64=100, v=0x64=100; the leading six
        // RGB digits are skipped, as is anything past the 14th.
        int hsvLen = 14;
        if (rgbhsv.length() >= hsvLen && isHexNumberRex(rgbhsv)) {
            try {
                //十六进制转HSV
                float h = (float) Integer.parseInt(rgbhsv.substring(6, 10), 16);
                float s = (float) Integer.parseInt(rgbhsv.substring(10, 12), 16);
                float v = (float) Integer.parseInt(rgbhsv.substring(12, 14), 16);
                float[] floats = new float[3];
                floats[0] = h;
                floats[1] = s;
                floats[2] = v;
                return floats;
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        } else {
            // Short or non-hex input gives {0,0,0}, not null.
            return new float[3];
        }
    }

    /**
     * 将HSV点转成rgb+hsv字符串
     *
     * @param hsvPoint 需要转换的HSV点
     * @param hsvValue 需要转换的HSV值
     * @return rgb+hsv字符串
     */
    public static String hsvToRGBHSV(float[] hsvPoint, int[] hsvValue) {
        if (hsvPoint.length < 3 || hsvValue.length < 3) {
            return "";
        }
        // This writes into the caller's array. The RGB part uses a raised brightness, e.g. v=0.5
        // becomes 0.5*0.9+10=10.45.
        hsvPoint[2] = hsvPoint[2] * 0.9f + 10;
        // hsv颜色值转化成hex值
        int color = Color.HSVToColor(hsvPoint);
        String rgb = colorToHexRGB(color);

        // The HSV part comes from hsvValue, not hsvPoint. Example: {360,100,100} gives
        // "0168"+"64"+"64".
        String hValue = numToHex4(hsvValue[0]);
        String sValue = numToHex2(hsvValue[1]);
        String vValue = numToHex2(hsvValue[2]);

        String hsv = hValue + sValue + vValue;
        return rgb + hsv;
    }

    /**
     * 获得16进制数据
     *
     * @param color 颜色值
     * @return 返回16进制rgb
     */
    public static String hsvToHexArgb(float[] color) {
        // The alpha channel from HSVToColor is dropped, leaving six RGB digits.
        return colorToHexRGB(Color.HSVToColor(color));
    }

    /**
     * 将Int 类型的十进制数据转换成16进制
     *
     * @param color Int 类型的颜色值
     * @return 16进制rgb
     */
    public static String colorToHexRGB(int color) {
        String red = numToHex2(Color.red(color));
        String green = numToHex2(Color.green(color));
        String blue = numToHex2(Color.blue(color));
        return red + green + blue;
    }

    public static String numToHex2(int b) {
        // Lowercase and zero-padded to two digits. Values above 255 give more digits, and negative
        // values give eight two's-complement digits.
        return String.format("%02x", b);
    }

    /**
     * 将字符串转成HSV点
     *
     * @param hsv 需要转换的hsv字符串
     * @return HSV点
     */
    public static float[] stringToHSV(String hsv) {
        // Example: "00b403e803e8" gives {180,1000,1000}; characters past the 12th are unread.
        int hsvLen = 12;

        if (hsv.length() >= hsvLen && isHexNumberRex(hsv)) {
            try {
                //十六进制转HSV
                int h = Integer.parseInt(hsv.substring(0, 4), 16);
                int s = Integer.parseInt(hsv.substring(4, 8), 16);
                int v = Integer.parseInt(hsv.substring(8, 12), 16);
                float[] floats = new float[3];
                floats[0] = h;
                floats[1] = s;
                floats[2] = v;
                return floats;
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        } else {
            return new float[3];
        }
    }

    /**
     * 将HSV值转换成String
     *
     * @param hsv hsv值
     * @return 字符串
     */
    public static String hsvToString(int[] hsv) {
        if (hsv.length < 3) {
            return "";
        }

        // Each value gets four digits, matching the fields stringToHSV reads back.
        String hString = numToHex4(hsv[0]);
        String sString = numToHex4(hsv[1]);
        String vString = numToHex4(hsv[2]);

        return hString + sString + vString;
    }

    public static String numToHex4(int b) {
        return String.format("%04x", b);
    }

    /**
     * 字符是否为16进制
     */
    public static boolean isHexNumberRex(String str) {
        // Needs at least one hex digit and nothing else, so an empty string fails. The pattern is
        // compiled on every call.
        String regex = "[0-9a-fA-F]+";
        Pattern pattern = Pattern.compile(regex);
        Matcher match = pattern.matcher(str);
        return match.matches();
    }
}
