/*
 * Lists the record types a sport record can be stored as. Each has a numeric value, a text code
 * and a Chinese description. BandSportTypeRecordTypeMappingEnum produces these from band sport
 * types, and getByCode resolves one back from its code.
 */
package com.calverex.smart.health.store.sport;

import android.text.TextUtils;

/** 运动记录类型 */
public enum HealthSportRecordTypeEnum {
    RUNNING_OUTDOORS(1, "running_outdoors", "户外跑"),
    WALK_RECORD(2, "walk_record", "健走（户外）"),
    CYCLING_RECORD(3, "cycling_record", "骑行（户外）"),
    ON_FOOT_RECORD(4, "on_foot_record", "徒步"),
    INDOOR_RUNNING_RECORD(5, "indoor_running_record", "室内跑"),
    INDOOR_WALK_RECORD(6, "indoor_walk_record", "室内健走"),
    INDOOR_SWIM_RECORD(7, "indoor_swim_record", "游泳（室内）"),
    INDOOR_CYCLE_RECORD(8, "indoor_cycle_record", "室内骑行"),
    ELLIPTICAL_MACHINE_RECORD(9, "elliptical_machine_record", "椭圆机"),
    ROWING_MACHINE_RECORD(10, "rowing_machine_record", "划船机"),
    CIRCKET_RECORD(11, "circket_record", "板球"),
    YOGA_RECORD(12, "yoga_record", "瑜伽"),
    OUTDOOR_SWIMMING_RECORD(13, "outdoor_swimming_record", "开放式游泳"),
    FREE_FITNESS_RECORD(14, "free_fitness_record", "其他健身记录"),
    /**
     * Its code, "other_training_record", does not follow its constant name, so getByCode("others")
     * returns null.
     */
    OTHERS(15, "other_training_record", "其他训练"),// 没有对应值的时候，上报其他训练
    ;

    // 运动类型确定，不会变化
    private final int value;
    // 固定编码，表示运动类型
    private final String code;
    // 运动类型描述
    private final String desc;

    HealthSportRecordTypeEnum(int value, String code, String desc) {
        this.value = value;
        this.code = code;
        this.desc = desc;
    }

    /**
     * Scans in declaration order and is case-sensitive. Null, empty or unknown codes return null
     * rather than OTHERS.
     */
    public static HealthSportRecordTypeEnum getByCode(String code) {
        if (TextUtils.isEmpty(code)) {
            return null;
        }
        for (HealthSportRecordTypeEnum each :values()) {
            if (each.code.equals(code)) {
                return each;
            }
        }
        return null;
    }

    public String getCode() {
        return code;
    }

    public int getValue() {
        return value;
    }

    public String getDesc() {
        return desc;
    }
}
