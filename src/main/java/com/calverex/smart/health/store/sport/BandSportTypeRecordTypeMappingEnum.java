/*
 * Translates a band sport type into the record type used for sport records. Each constant pairs
 * one record type with the band types that map to it. getHealthSportRecordType walks the constants
 * in declaration order and returns the record type of the first one whose list contains the input.
 * When nothing matches, it falls back to HealthSportRecordTypeEnum.OTHERS.
 */
package com.calverex.smart.health.store.sport;

import java.util.Arrays;

/** 手环运动类型与运动记录类型映射表 */
public enum BandSportTypeRecordTypeMappingEnum {
    /**
     * Band types that are in no list here, such as BASKETBALL or TENNIS, resolve to OTHERS. The
     * two enums' constant names do not always match: band YOGA maps to YOGA_RECORD and RIDING maps
     * to CYCLING_RECORD.
     */
    RUNNING_OUTDOORS(HealthSportRecordTypeEnum.RUNNING_OUTDOORS, BandSportTypeEnum.RUNNING_OUTDOORS),
    WALK_RECORD(HealthSportRecordTypeEnum.WALK_RECORD, BandSportTypeEnum.WALKING),
    CYCLING_RECORD(HealthSportRecordTypeEnum.CYCLING_RECORD, BandSportTypeEnum.RIDING),
    ON_FOOT_RECORD(HealthSportRecordTypeEnum.ON_FOOT_RECORD, BandSportTypeEnum.ON_FOOT_RECORD),
    INDOOR_RUNNING_RECORD(HealthSportRecordTypeEnum.INDOOR_RUNNING_RECORD, BandSportTypeEnum.RUNNING_INDOOR),
    INDOOR_WALK_RECORD(HealthSportRecordTypeEnum.INDOOR_WALK_RECORD, BandSportTypeEnum.WALKING_INDOOR),
    INDOOR_SWIM_RECORD(HealthSportRecordTypeEnum.INDOOR_SWIM_RECORD, BandSportTypeEnum.INDOOR_SWIM_RECORD),
    INDOOR_CYCLE_RECORD(HealthSportRecordTypeEnum.INDOOR_CYCLE_RECORD, BandSportTypeEnum.RIDING_INDOOR),
    ELLIPTICAL_MACHINE_RECORD(HealthSportRecordTypeEnum.ELLIPTICAL_MACHINE_RECORD, BandSportTypeEnum.ELLIPTICAL_MACHINE_RECORD),
    ROWING_MACHINE_RECORD(HealthSportRecordTypeEnum.ROWING_MACHINE_RECORD, BandSportTypeEnum.ROWING_MACHINE_RECORD),
    CIRCKET_RECORD(HealthSportRecordTypeEnum.CIRCKET_RECORD, BandSportTypeEnum.CIRCKET_RECORD),
    YOGA_RECORD(HealthSportRecordTypeEnum.YOGA_RECORD, BandSportTypeEnum.YOGA),
    OUTDOOR_SWIMMING_RECORD(HealthSportRecordTypeEnum.OUTDOOR_SWIMMING_RECORD, BandSportTypeEnum.OUTDOOR_SWIMMING_RECORD),
    FREE_FITNESS_RECORD(HealthSportRecordTypeEnum.FREE_FITNESS_RECORD, BandSportTypeEnum.FREE_FITNESS_RECORD),
    ;

    private final HealthSportRecordTypeEnum recordType;
    private final BandSportTypeEnum[] bandSportTypes;

    /**
     * Takes varargs, so one record type can gather several band types, but every constant here
     * passes exactly one.
     */
    BandSportTypeRecordTypeMappingEnum(HealthSportRecordTypeEnum recordType, BandSportTypeEnum... bandSportTypes) {
        this.recordType = recordType;
        this.bandSportTypes = bandSportTypes;
    }

    /**
     * Never returns null, because a null input and an unmatched input both give OTHERS. For
     * example, RIDING_INDOOR is found in INDOOR_CYCLE_RECORD's list and returns that record type.
     */
    public static HealthSportRecordTypeEnum getHealthSportRecordType(BandSportTypeEnum bandSportType) {
        if (bandSportType == null) {
            return HealthSportRecordTypeEnum.OTHERS;
        }
        for (BandSportTypeRecordTypeMappingEnum mappingEnum : values()) {
            BandSportTypeEnum[] bandSportTypes = mappingEnum.getBandSportTypes();
            if (bandSportTypes == null) {
                continue;
            }
            // If a band type were listed under two constants, the one declared first would win.
            if (Arrays.asList(bandSportTypes).contains(bandSportType)) {
                return mappingEnum.getRecordType();
            }
        }
        // 一个都没匹配上
        return HealthSportRecordTypeEnum.OTHERS;
    }

    public BandSportTypeEnum[] getBandSportTypes() {
        return bandSportTypes;
    }

    public HealthSportRecordTypeEnum getRecordType() {
        return recordType;
    }
}
