package com.calverex.smart.camera.chaos.middleware;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Shared values of the camera middleware.
 */
public final class Constants {
    private Constants() {
    }

    /** The threads the camera's network work (the P2P transport's) runs on. */
    public static final ExecutorService sNetExecutors = Executors.newCachedThreadPool(r -> new Thread(r, "ipc-net"));
}
