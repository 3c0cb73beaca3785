/*
 * Maps the numeric indexes 0 to 5 to WHO_LV codes, with UNKNOWN at -1 carrying no code. getCode
 * scans values() for a matching index and returns its code, or null when none matches.
 */
package com.calverex.smart.health.parse.bpg;

public enum WhoLevelEnum {
    LV0(0, "WHO_LV0"),
    LV1(1, "WHO_LV1"),
    LV2(2, "WHO_LV2"),
    LV3(3, "WHO_LV3"),
    LV4(4, "WHO_LV4"),
    LV5(5, "WHO_LV5"),
    UNKNOWN(-1, null);

    public int index;
    public String level;

    private WhoLevelEnum(int index, String level) {
        this.index = index;
        this.level = level;
    }

    public int getLevel() {
        return index;
    }

    public static String getCode(int index) {
        for (WhoLevelEnum level : WhoLevelEnum.values()) {
            if (index == level.index) {
                return level.level;
            }
        }
        return null;
    }

}
