package com.calverex.smart.health.bean.oxi;

import java.util.List;

/**
 * Day averages of oximeter measurements. Room DAO of table OxiAvgData; Room implements it as OxiAvgDao_Impl.
 */
public interface OxiAvgDao {
    void insert(OxiAvgData... data);

    void update(OxiAvgData... data);

    OxiAvgData loadDayData(String userId, String devId, String day);

    List<OxiAvgData> loadData(String userId, String devId, long startTime, long endTime);

    void deleteDay(String userId, String day);

    void deleteUser(String userId);
}
