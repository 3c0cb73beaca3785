/*
 * Defines the sport types a band reports. Each has a numeric value, a lowercase text code and a
 * Chinese description. A constant is found from either the value or the code by scanning values()
 * in declaration order. Lookups return null rather than throwing when nothing matches, so callers
 * must check the result before using it.
 */
package com.calverex.smart.health.store.sport;

import android.text.TextUtils;

/** 手环运动类型表 */
public enum BandSportTypeEnum {
    WALKING(1, "walking", "健走"),
    RUNNING_OUTDOORS(2, "running_outdoors", "户外跑"),
    RUNNING_INDOOR(3, "running_indoor", "室内跑"),
    CLIMBING(4, "climbing", "登山"),
    CROSS_COUNTRY_RACE(5, "cross_country_race", "越野跑"),
    HALF_MARATHON(6, "half_marathon", "半马"),
    FULL_MARATHON(7, "full_marathon", "全马"),
    ROPE_SKIPPING(8, "rope_skipping", "跳绳"),
    BADMINTON(9, "badminton", "羽毛球"),
    BASKETBALL(10, "basketball", "篮球"),
    RIDING(11, "riding", "骑行"),
    SKATING(12, "skating", "滑冰"),
    GYM(13, "gym", "健身房"),
    YOGA(14, "yoga", "瑜伽"),
    TENNIS(15, "tennis", "网球"),
    PING_PANG(16, "ping_pang", "兵乓球"),
    FOOTBALL(17, "football", "足球"),
    INDOOR_SWIM_RECORD(18, "indoor_swim_record", "游泳"),
    SEX(19, "sex", "性爱"),
    RIDING_INDOOR(20, "riding_indoor", "室内骑行"),
    WALKING_INDOOR(21, "walking_indoor", "室内健走"),
    FREE_TRAINING(22, "free_training", "自由训练"),
    ON_FOOT_RECORD(23, "on_foot_record", "徒步"),
    PLANK_RECORD(24, "plank_record", "平板支撑"),
    RESPIRATORY_TRAINING_RECORD(25, "respiratory_training_record", "呼吸训练"),
    ROWING_MACHINE_RECORD(26, "rowing_machine_record", "划船机"),
    STEP_RECORD(27, "step_record", "踏步机"),
    ELLIPTICAL_MACHINE_RECORD(28, "elliptical_machine_record", "椭圆机"),
    RUGBY_RECORD(29, "rugby_record", "橄榄球"),
    OUTDOOR_SWIMMING_RECORD(30, "outdoor_swimming_record", "开放式游泳"),
    FREE_FITNESS_RECORD(31, "free_fitness_record", "其他健身记录"),
    CIRCKET_RECORD(32, "circket_record", "板球"),
    /**
     * Values jump from 32 to 50 here, so a value from 33 to 49 has no constant and getByValue
     * returns null for it.
     */
    VOLLEYBALL(50, "volleyball", "排球"),
    BASEBALL(51, "baseball", "棒球"),
    ;

    // 运动类型确定，不会变化
    private final int value;
    // 固定编码，表示运动类型
    private final String code;
    // 运动类型描述
    private final String desc;

    BandSportTypeEnum(int value, String code, String desc) {
        this.value = value;
        this.code = code;
        this.desc = desc;
    }

    /**
     * The Integer argument is unboxed for the int comparison, so null is screened out first. For
     * example, getByValue(50) gives VOLLEYBALL and getByValue(0) gives null.
     */
    public static BandSportTypeEnum getByValue(Integer value) {
        if (value == null) {
            return null;
        }
        for (BandSportTypeEnum eachEnum : values()) {
            if (eachEnum.value == value) {
                return eachEnum;
            }
        }
        return null;
    }

    /**
     * Matching uses String.equals, so it is case-sensitive: "walking" yields WALKING, but
     * "Walking" yields null, as do null and "".
     */
    public static BandSportTypeEnum getByCode(String code) {
        if (TextUtils.isEmpty(code)) {
            return null;
        }
        for (BandSportTypeEnum eachEnum : values()) {
            if (eachEnum.code.equals(code)) {
                return eachEnum;
            }
        }
        return null;
    }

    public String getDesc() {
        return desc;
    }

    public int getValue() {
        return value;
    }

    public String getCode() {
        return code;
    }
}
