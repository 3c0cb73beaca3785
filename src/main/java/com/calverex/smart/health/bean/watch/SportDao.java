package com.calverex.smart.health.bean.watch;

import java.util.List;

/**
 * Workouts. Room DAO of table SportData; Room implements it as SportDao_Impl.
 */
public interface SportDao {
    void insert(SportData... data);

    SportData loadData(String devId, long startTime);

    List<SportData> loadAllData(String devId, int offset, int limit);

    List<SportData> loadData(String devId, String[] sportType, int offset, int limit);

    int count(String devId);

    int count(String devId, String[] sportType);
}
