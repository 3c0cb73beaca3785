package com.calverex.smart.framework.pipeline;

import com.calverex.smart.api.logger.LogUtil;
import com.calverex.smart.asynclib.schedulers.ThreadEnv;

import java.util.concurrent.Executor;

/**
 * Runs framework work off the main thread: on the executor given by the host
 * ({@link com.calverex.smart.api.SmartInitializer#init}), else on the computation scheduler.
 */
public class SmartExecutor {

    private static final String TAG = "SmartExecutor";
    private static final SmartExecutor INSTANCE = new SmartExecutor();

    private volatile Executor executor;

    public static SmartExecutor getInstance() {
        return INSTANCE;
    }

    public void setExecutor(Executor executor) {
        this.executor = executor;
    }

    public void postTask(TaggedRunnable runnable) {
        Executor current = executor;
        if (current == null) {
            current = ThreadEnv.computationExecutor();
        }
        current.execute(runnable);
    }

    /**
     * A task named for the log, so a failing task is told apart.
     */
    public abstract static class TaggedRunnable implements Runnable {
        public final String tag;

        public TaggedRunnable(String tag) {
            this.tag = tag;
        }

        @Override
        public String toString() {
            return TAG + ":" + tag;
        }
    }
}
