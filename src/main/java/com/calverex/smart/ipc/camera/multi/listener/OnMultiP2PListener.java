package com.calverex.smart.ipc.camera.multi.listener;

import com.calverex.smart.ipc.camera.multi.camera.CounterP2p;

/**
 * What a tile's P2P session reports: the connect and preview results, a change of the frames'
 * size or codec, and a lost session.
 */
public interface OnMultiP2PListener {
    void onConnect(CounterP2p counterP2p, boolean isConnect);

    void onPreview(boolean result);

    void onFrameChanged();

    void onSessionStatusChanged();
}
