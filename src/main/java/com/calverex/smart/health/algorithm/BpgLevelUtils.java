/*
 * Grades a blood pressure reading by giving systolic and diastolic their own WhoLevelEnum level,
 * then reporting the code of whichever level value is larger. Each band's upper edge is exclusive,
 * so a systolic of 120 is already LV1.
 */
package com.calverex.smart.health.algorithm;

import com.calverex.smart.health.parse.bpg.WhoLevelEnum;

public class BpgLevelUtils {

    private static final int SYS_LV0_MAX = 120;

    private static final int SYS_LV1_MAX = 130;

    private static final int SYS_LV2_MAX = 140;

    private static final int SYS_LV3_MAX = 160;

    private static final int SYS_LV4_MAX = 180;

    private static final int DIA_LV0_MAX = 80;

    private static final int DIA_LV1_MAX = 85;

    private static final int DIA_LV2_MAX = 90;

    private static final int DIA_LV3_MAX = 100;

    private static final int DIA_LV4_MAX = 110;


    /**
     * A zero in either reading returns null. Otherwise the worse side decides; for example, 135/95
     * puts systolic in LV2 and diastolic in LV3, and the code is taken for the larger getLevel
     * value.
     */
    public static String calc(int sys, int dia) {
        if(sys == 0 || dia ==0){
            return null;
        }
        int sysLevel = getSysLevel(sys);
        int diaLevel = getDiaLevel(dia);
        int level = Math.max(sysLevel, diaLevel);
        return WhoLevelEnum.getCode(level);
    }

    /**
     * Checks thresholds in ascending order, so the first bound the value is under picks the level,
     * and anything from 180 up is LV5.
     */
    private static int getSysLevel(int value) {
        if (value < SYS_LV0_MAX) {
            return WhoLevelEnum.LV0.getLevel();
        } else if (value < SYS_LV1_MAX) {
            return WhoLevelEnum.LV1.getLevel();
        } else if (value < SYS_LV2_MAX) {
            return WhoLevelEnum.LV2.getLevel();
        } else if (value < SYS_LV3_MAX) {
            return WhoLevelEnum.LV3.getLevel();
        } else if (value < SYS_LV4_MAX) {
            return WhoLevelEnum.LV4.getLevel();
        } else {
            return WhoLevelEnum.LV5.getLevel();
        }
    }

    /**
     * Uses the same ladder as the systolic check, but with diastolic bounds from 80 to 110; 110
     * and above is LV5.
     */
    private static int getDiaLevel(int value) {
        if (value < DIA_LV0_MAX) {
            return WhoLevelEnum.LV0.getLevel();
        } else if (value < DIA_LV1_MAX) {
            return WhoLevelEnum.LV1.getLevel();
        } else if (value < DIA_LV2_MAX) {
            return WhoLevelEnum.LV2.getLevel();
        } else if (value < DIA_LV3_MAX) {
            return WhoLevelEnum.LV3.getLevel();
        } else if (value < DIA_LV4_MAX) {
            return WhoLevelEnum.LV4.getLevel();
        } else {
            return WhoLevelEnum.LV5.getLevel();
        }
    }
}
