// Stand-in for the device SDK's dp report: the dps (JSON by dp id) and when each was reported (ms).
package com.calverex.smart.sdk.bean;

import java.util.Map;

public class DpsInfoBean {
    private String dps;
    private Map<String, Long> dpsTime;

    public String getDps() {
        return dps;
    }

    public void setDps(String dps) {
        this.dps = dps;
    }

    public Map<String, Long> getDpsTime() {
        return dpsTime;
    }

    public void setDpsTime(Map<String, Long> dpsTime) {
        this.dpsTime = dpsTime;
    }
}
