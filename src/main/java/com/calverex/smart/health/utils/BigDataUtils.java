package com.calverex.smart.health.utils;

import android.util.Base64;

import java.util.ArrayList;

public class BigDataUtils {

    /**
     * 获取大数据的dp点
     * @return DP点列表
     */
    public static ArrayList<String> getDpList() {
        ArrayList<String> list = new ArrayList<>();
        list.add("sleep_report");
        list.add("exercise_record_raw");
        return list;
    }

    /**
     * 将 Base64 编码的 raw 数据转换为十六进制字符串
     * @param arg raw数据
     * @return 十六进制字符串
     */
    public static String dpRawToString(String arg) {
        // arg must be non-null. For example, "AQI=" decodes to the two bytes 0x01 and 0x02 before
        // the hex conversion.
        byte[] raw = Base64.decode(arg.getBytes(), Base64.DEFAULT);
        return HexUtils.toHex(raw);
    }
}
