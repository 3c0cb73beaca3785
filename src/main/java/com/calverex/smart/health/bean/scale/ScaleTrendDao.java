/*
 * Declares the weighing queries: insert and update, single-row lookups by position in the user's
 * history, by device and time, or by uuid, paged and per-day lists, a count, and deletes by uuid
 * set or by user.
 */
package com.calverex.smart.health.bean.scale;

import java.util.List;

/**
 * Weighings. Room DAO of table ScaleTrendData; Room implements it as ScaleTrendDao_Impl.
 */
public interface ScaleTrendDao {
    void insert(ScaleTrendData... data);

    void update(ScaleTrendData... data);

    ScaleTrendData loadData(String userId, int offset);

    ScaleTrendData loadTimeData(String devId, long gmt_create);

    ScaleTrendData loadUUidData(String uuid);

    List<ScaleTrendData> loadData(String userId, String devId, int offset, int limit);

    List<ScaleTrendData> loadDayData(String userId, String devId, String day);

    int count(String userId, String devId);

    void deleteUUid(String[] uuids);

    void deleteUser(String userId);
}
