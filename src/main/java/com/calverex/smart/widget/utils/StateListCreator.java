/*
 * Builds a ColorStateList from a default color and a disabled color, where 0 in either one means
 * that color is not given.
 */
package com.calverex.smart.widget.utils;

import android.content.res.ColorStateList;

/**
 * @description: 创建ColorStateList, 工具类
 */
public class StateListCreator {

    public static ColorStateList createColorState(int defaultColor, int disableColor) {

        // With neither color given there is no list, and callers get null.
        if (defaultColor == 0 && disableColor == 0) {

            return null;
        }

        // Without a disabled color the default color is used for every state.
        if (disableColor == 0) {

            return ColorStateList.valueOf(defaultColor);
        }

        int[][] states;
        int[] colors;

        if (defaultColor == 0) {

            // Only a disabled color: the one entry matches views that are not enabled.
            states = new int[][]
                    {

                            new int[]{-android.R.attr.state_enabled}
                    };

            colors = new int[]
                    {
                            disableColor
                    };
        } else {
            // Entries are matched in order and the empty state set matches every state, so the
            // disabled entry must come first or it would never be reached.
            states = new int[][]
                    {

                            new int[]{-android.R.attr.state_enabled},
                            new int[]{},
                    };

            colors = new int[]
                    {
                            disableColor,
                            defaultColor,
                    };
        }

        return new ColorStateList(states, colors);
    }
}
