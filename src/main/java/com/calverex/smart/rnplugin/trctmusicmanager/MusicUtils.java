/*
 * Converts audio levels into brightness steps and selects five-element colour rows from a ten-row
 * table. The three parseMusicData overloads total their input differently: unsigned bytes, raw
 * ints, and absolute shorts. Each returns -1 when the total is zero. getColor picks a row by the
 * tens digit of the brightness. getColorRandom keeps the previous row unless brightness jumps by
 * 50 or more, and it uses static state shared by all callers.
 */
package com.calverex.smart.rnplugin.trctmusicmanager;

import com.calverex.smart.android.common.utils.L;

import java.security.SecureRandom;

public class MusicUtils {

    private static int mBrightness = 0;
    private static int mPerPosition = 0;


    /**
     * Each row holds three colour components followed by two values equal to ten times the row
     * number.
     */
    private static int[] color_1 = new int[]{26, 0, 0, 10,10};
    private static int[] color_2 = new int[]{51, 31, 0,20,20};
    private static int[] color_3 = new int[]{61, 77, 0,30,30};
    private static int[] color_4 = new int[]{20, 102, 0,40,40};
    private static int[] color_5 = new int[]{0, 128, 51,50,50};
    private static int[] color_6 = new int[]{0, 153, 153,60,60};
    private static int[] color_7 = new int[]{0, 71, 179,70,70};
    private static int[] color_8 = new int[]{41, 0, 204,80,80};
    private static int[] color_9 = new int[]{184, 0, 230,90,90};
    private static int[] color_10 = new int[]{255, 0, 153,100,100};

    private static int[][] colorParams = new int[][]{color_1, color_2, color_3, color_4, color_5, color_6, color_7, color_8, color_9, color_10};

    /**
     * Piecewise linear bands with integer division. For example, 25000 falls in the 20000..30000
     * band and gives 5000/400 + 40 = 52. Negative input returns 0.
     */
    private static int getBrightness(int val) {

        if (val < 0) {
            return 0;
        } else if (val <= 7000) {
            return  (val - 5000) / 1000 + 1;
        } else if (val <= 10000) {
            return (val - 7000) / 700 + 3;
        } else if (val <= 20000) {
            return (val - 10000) / 1000 + 1;
        } else if (val <= 30000) {
            return (val - 20000) / 400 + 40;
        } else if (val <= 40000) {
            return (val - 30000) / 400 + 70;
        } else if (val <= 48000) {
            return (val - 40000) / 800 + 79;
        } else {
            return (val - 48000) / 1000 + 90;
        }
    }

    /**
     * Step thresholds over the summed FFT values. For example, 150000 lies between 140000 and
     * 200000 and gives 40. Anything from 1200000 up gives 99.
     */
    private static int getBrightnessFromAudio(int val) {
        L.e("zsg", "getBrightness：" + val);
        if (val < 20000) {
            return 0;
        } else if (val < 50000) {
            return 0;
        } else if (val < 80000) {
            return 10;
        } else if (val < 100000) {
            return 20;
        } else if (val < 140000) {
            return 30;
        } else if (val < 200000) {
            return 40;
        } else if (val < 300000) {
            return 50;
        }else if (val < 500000) {
            return 60;
        }else if (val < 700000) {
            return 70;
        }else if (val < 900000) {
            return 80;
        }else if (val < 1200000) {
            return 90;
        } else {
            return 99;
        }
    }

    public static int[] getColorRandom(int bright) {
        // mBrightness is updated only when the change is under 50. For example, with a previous
        // value of 20, a new 80 differs by 60: that call picks a random row and mBrightness stays
        // 20.
        if (Math.abs(bright - mBrightness) < 50) {
            mBrightness = bright;
            return colorParams[mPerPosition];
        } else {
            mPerPosition = new SecureRandom().nextInt(10);
            return colorParams[mPerPosition];
        }
    }

    /**
     * Picks the row by tens, e.g. 57 gives row 5 (color_6). Inputs 0..99 map to rows 0..9.
     */
    public static int[] getColor(int bright) {
        int position = bright / 10;
        return colorParams[position];
    }

    public static int parseMusicData(byte[] data) {
        int mTemp = 0;
        for (int i = 0; i < data.length; i++) {
            // Masking treats each byte as unsigned, 0..255.
            mTemp += data[i] & 0xFF;
        }
        if (mTemp == 0) {
            return -1;
        } else {
            // Shifts the total down by 100000 before banding. For example, 125000 becomes
            // getBrightness(25000) = 52, and a total below 100000 returns 0.
            return getBrightness(mTemp - 100000);
        }
    }

    public static int parseMusicData(int[] buffer) {
        int mTemp = 0;
        for (int i = 0; i < buffer.length; i++) {
            mTemp += buffer[i];
        }
        if (mTemp == 0) {
            return -1;
        } else {
            return getBrightnessFromAudio(mTemp);
        }
    }
    public static int parseMusicData(short[] buffer) {
        int mTemp = 0;

        for (int i = 0; i < buffer.length; i++) {
            mTemp += Math.abs(buffer[i]);
        }
        if (mTemp == 0) {
            return -1;
        } else {
            // Not clamped. For example, an absolute-sample total of 12000 gives (12000 −
            // 5000)/1000 = 7.
            int brightness=(mTemp - 5000)/1000;
            L.i("ws", "E=" + mTemp);
            return brightness;
        }
    }

}
