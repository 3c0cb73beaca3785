// Stand-in for the SDK network layer's shared request executor: one cached thread pool.
package com.calverex.smart.android.network.request;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ThingSmartNetWorkExecutorManager {
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();

    public static ExecutorService getNetWorkExcuter() {
        return EXECUTOR;
    }
}
