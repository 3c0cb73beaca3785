package com.calverex.smart.health.bean.scale;

import java.util.List;

/**
 * The weighing of each user's day. Room DAO of table ScaleDayData; Room implements it as ScaleDayDao_Impl.
 */
public interface ScaleDayDao {
    void insert(ScaleDayData... data);

    void update(ScaleDayData... data);

    ScaleDayData loadDayData(String userId, String devId, String day);

    List<ScaleDayData> loadData(String userId, String devId, long startTime, long endTime);

    void deleteDay(String userId, String day);

    void deleteUser(String userId);
}
