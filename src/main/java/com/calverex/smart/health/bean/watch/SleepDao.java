package com.calverex.smart.health.bean.watch;

import java.util.List;

/**
 * Nights of sleep. Room DAO of table SleepData; Room implements it as SleepDao_Impl.
 */
public interface SleepDao {
    void insert(SleepData... data);

    SleepData loadData(String devId, long gmt_create);

    List<SleepData> loadData(String devId, long startTime, long endTime);

    List<SleepData> loadData(String devId, int offset, int limit);

    List<Long> loadTimeList(String devId, long startTime, long endTime);
}
