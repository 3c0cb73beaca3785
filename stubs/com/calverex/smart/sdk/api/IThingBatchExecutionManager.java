// Stand-in for the device SDK's batch dp sender (several devices, with retries).
package com.calverex.smart.sdk.api;

import com.calverex.smart.sdk.bean.BatchExecutionDps;

import java.util.List;

public interface IThingBatchExecutionManager {
    void startBatchExecution(List<BatchExecutionDps> list, int retryCount);
}
