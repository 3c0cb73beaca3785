/*
 * Declares the batch insert and the reads, count and deletes over stored oximeter measurement
 * rows, selected by uuid, or by user, device, inclusive measurement time range or day string; the
 * list reads sort by measureTime and some take an offset and limit for paging.
 */
package com.calverex.smart.health.bean.oxi;

import java.util.List;

/**
 * Oximeter measurements. Room DAO of table OxiData; Room implements it as OxiDao_Impl.
 */
public interface OxiDao {
    void insert(OxiData... data);

    OxiData loadUUidData(String uuid);

    OxiData loadTimeData(String userId, String devId, long measureTime);

    List<OxiData> loadData(String userId, int offset, int limit);

    List<OxiData> loadData(String userId, String devId, long startTime, long endTime);

    List<OxiData> loadData(String userId, String devId, long startTime, long endTime, int offset, int limit);

    int count(String userId, String devId, long startTime, long endTime);

    List<OxiData> loadDayData(String userId, String devId, String day);

    void deleteUUid(String uuid);

    void deleteUser(String userId);
}
