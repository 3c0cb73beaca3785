/*
 * Declares the reads, writes and deletions for CommonData rows. Rows are inserted in batches and
 * deleted by device, by user or by a uuid array. Reads filter by device and, depending on the
 * overload, by health type and code, a time window, paging offset and limit, a type array, a code
 * array, a day string or an hour string.
 */
package com.calverex.smart.health.bean.common;

import java.util.List;

/**
 * Room DAO; Room implements it as CommonDao_Impl.
 */
public interface CommonDao {
    void insert(CommonData... hourData);

    void deleteDevice(String devId);

    void deleteUser(String userId);

    CommonData loadUUidData(String uuid);

    List<CommonData> loadData(String devId, String healthType,
      String healthCode, int offset, int limit);

    List<CommonData> loadData(String devId, String healthType,
      String healthCode, long startTime, long endTime, int offset,
      int limit);

    List<CommonData> loadData(String devId, String healthType,
      String healthCode, long startTime, long endTime);

    List<CommonData> loadData(String devId, long startTime, long endTime);

    List<CommonData> loadData(String devId, String[] healthTypeList,
      long startTime, long endTime);

    /**
     * Unlike the other loadData overloads, this one returns a single object; with Room, no
     * matching row yields null.
     */
    CommonData loadData(String devId, String healthType, String healthCode,
      long gmt_create);

    List<CommonData> loadListData(String devId, String healthType,
      String[] healthCodeList, int offset, int limit);

    List<CommonData> loadDayData(String devId, String healthType,
      String healthCode, String day);

    List<CommonData> loadHourData(String devId, String healthType,
      String healthCode, String hour);

    void deleteUUid(String[] uuid);
}
