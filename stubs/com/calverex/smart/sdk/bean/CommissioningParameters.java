// Stand-in for the Matter SDK's commissioning request: the connected device, its setup code, the
// home (space) and gateway it joins, and the time allowed.
package com.calverex.smart.sdk.bean;

import com.calverex.sdk.matter.activator.SetupPayload;

public class CommissioningParameters {
    public final ConnectResult connectResult;
    public final SetupPayload setupPayload;
    public final long spaceId;
    public final boolean atm;
    public final String gwId;
    public final long timeOut;

    private CommissioningParameters(Builder b) {
        connectResult = b.connectResult;
        setupPayload = b.setupPayload;
        spaceId = b.spaceId;
        atm = b.atm;
        gwId = b.gwId;
        timeOut = b.timeOut;
    }

    public static class Builder {
        private ConnectResult connectResult;
        private SetupPayload setupPayload;
        private long spaceId;
        private boolean atm;
        private String gwId;
        private long timeOut;

        public Builder connectDeviceResult(ConnectResult r) { connectResult = r; return this; }
        public Builder setupPayload(SetupPayload p) { setupPayload = p; return this; }
        public Builder spaceId(long id) { spaceId = id; return this; }
        /** whether the device is commissioned through the gateway (automatic thread mode) */
        public Builder atm(boolean atm) { this.atm = atm; return this; }
        public Builder gwId(String gwId) { this.gwId = gwId; return this; }
        public Builder timeOut(long ms) { timeOut = ms; return this; }

        public CommissioningParameters build() { return new CommissioningParameters(this); }
    }
}
