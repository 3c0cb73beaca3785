package com.calverex.smart.android.common.utils.callback;

import android.net.Network;

/**
 * Told whether the phone joined the Wi-Fi it was asked to connect to.
 */
public interface INetWorkCallback {
    void onAvailable(Network network);

    void onUnavailable();
}
