/*
 * Declares the measurement queries that BpgDao_Impl runs: batch writes, lookups by device and time
 * or by uuid, counts, paged, ranged and day lists, and deletes.
 */
package com.calverex.smart.health.bean.bpg;

import java.util.List;

/**
 * Blood-pressure measurements. Room DAO of table BpgData; Room implements it as BpgDao_Impl.
 */
public interface BpgDao {
    void insert(BpgData... data);

    void update(BpgData... data);

    BpgData loadData(String devId, long gmt_create);

    BpgData loadUUidData(String uuid);

    int count(String userId, String devId);

    /**
     * Counts only the rows created within the inclusive range.
     */
    int count(String userId, String devId, long startTime, long endTime);

    List<BpgData> loadData(String userId, String devId, int offset, int limit);

    /**
     * Pages within the same inclusive range, newest first.
     */
    List<BpgData> loadData(String userId, String devId, long startTime, long endTime, int offset, int limit);

    List<BpgData> loadTimeData(String userId, String devId, long startTime, long endTime);

    List<BpgData> loadDayData(String userId, String devId, String day);

    void deleteUUid(String[] uuids);

    void deleteUser(String userId);
}
