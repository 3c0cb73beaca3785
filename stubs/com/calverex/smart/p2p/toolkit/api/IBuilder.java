// Stand-in for the P2P SDK's set-up (its log, library loader, threads and statistics); see ThingP2PSdk.
package com.calverex.smart.p2p.toolkit.api;

import java.util.concurrent.ExecutorService;

public interface IBuilder {
    IBuilder setILog(ILog log);

    IBuilder setILibLoader(ILibLoader loader);

    IBuilder setThreadPool(ExecutorService threadPool);

    IBuilder setIStatEvent(IStatEvent statEvent);

    /** Keeps the set-up; the transport starts on its first use. */
    void buildWithoutInit();
}
