package com.calverex.smart.scene.repository.db;

import java.util.List;

/**
 * The execution details of a home's events, kept so a log opens without the cloud.
 */
public interface LogFstDao {
    long insert(LogEntity log);

    int deleteById(long relationId, String eventId);

    List<LogEntity> searchAllById(long relationId, String eventId);

    LogEntity searchLogById(String actionId);

    LogEntity searchLogByIdAndEventId(String actionId, String eventId);
}
