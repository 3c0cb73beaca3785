// Stand-in for the Bluetooth service's connect request: the device, who asks, the time-out (ms) and the
// kind of connection.
package com.calverex.smart.android.ble.builder;

public class BlueConnectParam {
    private final String devId;
    private final int sourceType;
    private final long timeoutMillis;
    private final int connectType;

    private BlueConnectParam(Builder b) {
        devId = b.devId;
        sourceType = b.sourceType;
        timeoutMillis = b.timeoutMillis;
        connectType = b.connectType;
    }

    public String getDevId() { return devId; }
    public int getSourceType() { return sourceType; }
    public long getTimeoutMillis() { return timeoutMillis; }
    public int getConnectType() { return connectType; }

    public static class Builder {
        private String devId;
        private int sourceType;
        private long timeoutMillis = 15000;
        private int connectType;

        public Builder setDevId(String devId) { this.devId = devId; return this; }
        public Builder setSourceType(int sourceType) { this.sourceType = sourceType; return this; }
        public Builder setTimeoutMillis(long timeoutMillis) { this.timeoutMillis = timeoutMillis; return this; }
        public Builder setConnectType(int connectType) { this.connectType = connectType; return this; }

        public BlueConnectParam build() {
            return new BlueConnectParam(this);
        }
    }
}
