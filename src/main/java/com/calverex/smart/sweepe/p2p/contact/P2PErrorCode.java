package com.calverex.smart.sweepe.p2p.contact;

/**
 * The sweeper P2P manager's own error codes. ErrorSessionStatus (-9006), a P2P session that
 * failed, is the one the panel is also told of as the "onP2PError" event.
 */
public enum P2PErrorCode {
    ErrorIsNoIPC(-9001),
    ErrorIsNoDevice(-9002),
    ErrorIsOffline(-9003),
    ErrorIsNoFile(-9004),
    ErrorSessionStatus(-9006);

    private final int code;

    P2PErrorCode(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
