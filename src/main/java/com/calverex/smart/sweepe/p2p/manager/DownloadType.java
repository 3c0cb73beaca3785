package com.calverex.smart.sweepe.p2p.manager;

/**
 * What a sweeper P2P download takes from the album: once, the map files (type 0); still, the
 * ".stream" files that the sweeper keeps writing (type 1).
 */
public enum DownloadType {
    P2PDownloadTypeOnce(0),
    P2PDownloadTypeStill(1);

    private final int type;

    DownloadType(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
