// Stand-in for the BLE SDK's scan settings: which device kinds to look for and for how long (ms).
package com.calverex.smart.android.ble.api;

import java.util.ArrayList;
import java.util.List;

/**
 * A built setting shares its builder's scan-type list, so later addScanType calls change it; an
 * unset timeout stays 0.
 */
public class LeScanSetting {
    private final List<ScanType> scanTypes;
    private final long timeout;

    private LeScanSetting(Builder builder) {
        this.scanTypes = builder.scanTypes;
        this.timeout = builder.timeout;
    }

    public List<ScanType> getScanTypes() {
        return scanTypes;
    }

    public long getTimeout() {
        return timeout;
    }

    public static class Builder {
        private final List<ScanType> scanTypes = new ArrayList<>();
        private long timeout;

        public Builder addScanType(ScanType type) {
            scanTypes.add(type);
            return this;
        }

        public Builder setTimeout(long timeout) {
            this.timeout = timeout;
            return this;
        }

        public LeScanSetting build() {
            return new LeScanSetting(this);
        }
    }
}
