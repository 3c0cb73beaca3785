package com.calverex.smart.sweepe.p2p.callback;

import com.calverex.smart.sweepe.p2p.bean.SweeperP2PBean;

/** Receives the sweeper's map files as they are downloaded over P2P, or a download's error code. */
public interface SweeperP2PDataCallback {
    void receiveData(int type, SweeperP2PBean sweeperP2PBean);

    void onFailure(int errCode);
}
