package com.calverex.smart.sweepe.p2p.bean;

/**
 * One map file received from the sweeper over P2P: its type (0 map, 1 clean path, 3 navigation
 * path) and its bytes as hex text.
 */
public class SweeperP2PBean {
    private int type;
    private String data;

    public SweeperP2PBean(int type, String data) {
        this.type = type;
        this.data = data;
    }

    public int getType() {
        return type;
    }

    public String getData() {
        return data;
    }
}
