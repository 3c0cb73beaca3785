package com.calverex.smart.encrypteddb.executor;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The one background thread on which the asynchronous sets run their database work, in order.
 */
public final class DBExecutor {

    private DBExecutor() {
    }

    public static ExecutorService singleThread() {
        return Holder.SINGLE;
    }

    private static final class Holder {
        private static final ExecutorService SINGLE = Executors.newSingleThreadExecutor(r -> {
            Thread thread = new Thread(r, "thing-encrypted-db");
            thread.setDaemon(true);
            return thread;
        });
    }
}
