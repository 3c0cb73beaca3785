package com.calverex.smart.sweepe.p2p.callback;

/** The outcome of a sweeper P2P step (connect, start or stop observing); errCode is negative. */
public interface SweeperP2PCallback {
    void onSuccess();

    void onFailure(int errCode);
}
