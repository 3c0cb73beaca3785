/*
 * Maps each jump-rope honor level to the jump count it needs, and checks whether a count reaches a
 * level.
 */
package com.calverex.smart.health.model;

public enum  JumpRopeHonorLevEnum {
    LV1(1, 50),
    LV2(2, 150),
    LV3(3, 300),
    LV4(4, 750),
    LV5(5, 1200),
    LV6(6, 1500),
    LV7(7, 2250),
    LV8(8, 3000),
    LV9(9, 3750),
    LV10(10, 4500),
    ;
    private final Integer level;
    private final Integer jumpSize;

    JumpRopeHonorLevEnum(int level, int jumpSize) {
        this.level = level;
        this.jumpSize = jumpSize;
    }


    /**
     * For example, check(4, 800) finds LV4 at 750 and returns true. An unknown level, such as 0 or
     * 11, returns false.
     */
    public static Boolean check(int level, int jumpSize){
        for (JumpRopeHonorLevEnum enums : JumpRopeHonorLevEnum.values()){
            if (enums.level.equals(level))
                return jumpSize >= enums.jumpSize;
        }
        return false;
    }
}
