package com.calverex.smart.health.bean.bpg;

import java.util.List;

/**
 * Day averages of blood pressure. Room DAO of table BpgAvgData; Room implements it as BpgAvgDao_Impl.
 */
public interface BpgAvgDao {
    void insert(BpgAvgData... data);

    void update(BpgAvgData... data);

    BpgAvgData loadDayData(String userId, String devId, String day);

    List<BpgAvgData> loadData(String userId, String devId, long startTime, long endTime);

    List<BpgAvgData> loadMoonData(String userId, String devId, String month);

    void deleteDay(String userId, String day);

    void deleteUser(String userId);
}
