package com.calverex.smart.scene.api.service;

import com.calverex.smart.scene.api.IResultCallback;
import com.calverex.smart.scene.model.log.ExecuteLogDetail;
import com.calverex.smart.scene.model.log.ExecuteLogList;

import java.util.List;

/**
 * A home's scene execution logs in the cloud: the runs in a time range (all, or of one device) and
 * how each action of a run went.
 */
public interface ILogService {
    void getExecuteLogAll(long relationId, long startTime, long endTime, int size, String lastId, Long lastRecordTime,
                          IResultCallback<ExecuteLogList> callback);

    void getSceneLogInfoAll(long relationId, long startTime, long endTime, int size, String lastId, Long lastRecordTime,
                            IResultCallback<ExecuteLogList> callback);

    void getDeviceLogAll(long relationId, String deviceId, long startTime, long endTime, int size, String lastId,
                         Long lastRecordTime, IResultCallback<ExecuteLogList> callback);

    void getExecuteLogDetail(long relationId, String eventId, long startTime, long endTime, long returnType,
                             IResultCallback<List<ExecuteLogDetail>> callback);

    void hasNewlyGeneratedSceneLog(long relationId, IResultCallback<Boolean> callback);
}
