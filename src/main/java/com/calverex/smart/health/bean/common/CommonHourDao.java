/*
 * Declares the reads, writes and deletions for CommonHourData hourly aggregates, in the same shape
 * as the daily DAO. Reads select by device, type and code over a time window with optional paging,
 * or by an exact hour string. Insert and update are separate calls.
 */
package com.calverex.smart.health.bean.common;

import java.util.List;

/**
 * Room DAO; Room implements it as CommonHourDao_Impl.
 */
public interface CommonHourDao {
    void insert(CommonHourData... hourData);

    void update(CommonHourData... hourData);

    void deleteDevice(String devId);

    void deleteUser(String userId);

    /**
     * Despite the method name, the last argument is an hour string, matching the hour field of
     * CommonHourData.
     */
    void deleteDay(String devId, String healthType, String healthCode,
                          String hour);

    List<CommonHourData> loadData(String devId, String healthType,
                                         String healthCode, long startTime,
                                         long endTime, int offset, int limit);

    List<CommonHourData> loadData(String devId, String healthType,
                                         String healthCode, long startTime,
                                         long endTime);

    CommonHourData loadData(String devId, String healthType,
                                   String healthCode, String hour);

    List<CommonHourData> loadStampData(String devId, String healthType,
                                              String healthCode, long startTime,
                                              long endTime);
}
