package com.tencent.ai.tvs.tskm.thirdpartyauth;

/**
 * Content providers whose accounts can be bound to a device.
 */
public enum ThirdPartyCp {
    QQ_MUSIC
}
