package com.calverex.smart.rnplugin.trctimageencryptuploadmanager.p2p;

/** What a P2P upload task carries: a panel's images or one video. */
public interface P2PChannelConst {
    int IMAGE_CHANNEL = 0;
    int VIDEO_CHANNEL = 1;
}
