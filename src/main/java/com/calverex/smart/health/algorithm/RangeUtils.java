/*
 * Maps a BMI and fat percentage pair to a body type index from 0 to 8 using per-sex tables of
 * ranges. Each row is a JSON string that is parsed on every lookup, and rows are scanned in order
 * until both values fall inside a row's ranges. Several rows can share an index, so one type can
 * cover an uneven region.
 */
package com.calverex.smart.health.algorithm;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

/**
 * 匹配身体类型。
 */
public class RangeUtils {

    /**
     * Fat bounds are read with getIntValue, so they must be whole numbers, while BMI bounds are
     * read as doubles and may hold values like 18.5. The 999 and 100 uppers stand for an open top.
     */
    public static final String[] bodyTypeManRanges = new String[]{
            "{ fat: [0, 10], bmi: [0, 18.5], index: 0 }",
            "{ fat: [10, 21], bmi: [0, 18.5], index: 1 }",
            "{ fat: [0, 15], bmi: [18.5, 21], index: 2 }",
            "{ fat: [0, 15], bmi: [21, 24], index: 3 }",
            "{ fat: [15, 21], bmi: [18.5, 24], index: 4 }",
            "{ fat: [0, 15], bmi: [24, 28], index: 5 }",
            "{ fat: [21, 100], bmi: [0, 21], index: 6 }",
            "{ fat: [15, 21], bmi: [24, 28], index: 7 }",
            "{ fat: [21, 26], bmi: [21, 28], index: 7 }",
            "{ fat: [15, 26], bmi: [28, 999], index: 8 }",
            "{ fat: [26, 100], bmi: [21, 999], index: 8 }"
    };

    /**
     * Female rows use higher fat cut-offs than the male table, but they follow the same row format
     * and match rules.
     */
    public static final String[] bodyTypeWomanRanges = new String[]{
            "{ fat: [0, 20], bmi: [0, 18.5], index: 0 }",
            "{ fat: [20, 34], bmi: [0, 18.5], index: 1 }",
            "{ fat: [0, 23], bmi: [18.5, 21], index: 2 }",
            "{ fat: [0, 23], bmi: [21, 24], index: 3 }",
            "{ fat: [23, 34], bmi: [18.5, 24], index: 4 }",
            "{ fat: [0, 23], bmi: [24, 999], index: 5 }",
            "{ fat: [34, 100], bmi: [0, 21], index: 6 }",
            "{ fat: [34, 39], bmi: [21, 28], index: 7 }",
            "{ fat: [23, 34], bmi: [24, 28], index: 7 }",
            "{ fat: [39, 100], bmi: [21, 999], index: 8 }",
            "{ fat: [23, 39], bmi: [28, 999], index: 8 }"
    };


    /**
     * Any sex other than 1 goes to the female table. A null or non-numeric BMI or fat throws while
     * parsing.
     */
    public static int getBodyType(int sex, String bmi, String fat) {
        // 男
        if (sex == 1) {
            return bodyTypeManRanges(Double.parseDouble(bmi), Double.parseDouble(fat));
        } else {
            return bodyTypeWomanRanges(Double.parseDouble(bmi), Double.parseDouble(fat));
        }
    }

    /**
     * For example, BMI 22 with fat 18 misses the first four rows and matches row four (fat 15 to
     * 21, BMI 18.5 to 24), returning 4.
     */
    public static int bodyTypeManRanges(double bmi, double fat) {
        for (String temp : bodyTypeManRanges) {
            JSONObject jsonObject = JSONObject.parseObject(temp);
            JSONArray fatArray = jsonObject.getJSONArray("fat");
            JSONArray bmiArray = jsonObject.getJSONArray("bmi");

            // Lower edges are inclusive and upper edges exclusive, so a value exactly on a bound
            // (BMI 18.5, fat 15) matches the row starting there. The first matching row wins, so row order matters.
            if (fatArray.getIntValue(0) <= fat && fatArray.getIntValue(1) > fat
                    && bmiArray.getDoubleValue(0) <= bmi && bmiArray.getDoubleValue(1) > bmi) {
                return jsonObject.getInteger("index");
            }
        }
        // A pair outside every row returns 0, the same index as the first row.
        return 0;
    }


    /**
     * For example, BMI 26 with fat 30 first matches the row with fat 23 to 34 and BMI 24 to 28,
     * returning 7.
     */
    public static int bodyTypeWomanRanges(double bmi, double fat) {
        for (String temp : bodyTypeWomanRanges) {
            JSONObject jsonObject = JSONObject.parseObject(temp);
            JSONArray fatArray = jsonObject.getJSONArray("fat");
            JSONArray bmiArray = jsonObject.getJSONArray("bmi");

            if (fatArray.getIntValue(0) <= fat && fatArray.getIntValue(1) > fat
                    && bmiArray.getDoubleValue(0) <= bmi && bmiArray.getDoubleValue(1) > bmi) {
                return jsonObject.getInteger("index");
            }
        }
        return 0;
    }
}
