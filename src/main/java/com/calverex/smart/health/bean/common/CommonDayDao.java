/*
 * Declares the reads, writes and deletions for CommonDayData daily aggregates. Separate insert and
 * update entry points let a caller create a day row once and then rewrite it. Reads select by
 * device, type and code over a time window with optional paging, by an exact day string, or across
 * a month.
 */
package com.calverex.smart.health.bean.common;

import java.util.List;

/**
 * Room DAO; Room implements it as CommonDayDao_Impl.
 */
public interface CommonDayDao {
    void insert(CommonDayData... hourData);

    void update(CommonDayData... hourData);

    void deleteDevice(String devId);

    void deleteUser(String userId);

    void deleteDay(String devId, String healthType, String healthCode,
      String day);

    List<CommonDayData> loadData(String devId, String healthType,
      String healthCode, long startTime, long endTime, int offset,
      int limit);

    List<CommonDayData> loadData(String devId, String healthType,
      String healthCode, long startTime, long endTime);

    List<CommonDayData> loadData(String devId, String healthType,
      long startTime, long endTime);

    CommonDayData loadData(String devId, String healthType,
      String healthCode, String day);

    List<CommonDayData> loadStampData(String devId, String healthType,
      String healthCode, long startTime, long endTime);

    List<CommonDayData> loadMonthData(String devId, String healthType,
      String healthCode, long startTime, long endTime);

    /**
     * These two overloads return plain strings rather than entities, and they take no health code.
     */
    List<String> loadDayData(String devId, String healthType, long startTime,
      long endTime);

    List<String> loadDayData(String devId, long startTime, long endTime);
}
