// Stand-in for the voice vendor's WUP transport library (not served by Maven Central): options of one call.
package qrom.component.wup.apiv2;

public class WupOption {
    public enum WupType {
        WUP_NORMAL_REQUEST
    }

    /** Packet settings; V3 packets decode values by a sample of their type. */
    public static class WupOptionConfig {
        private boolean useUniPacketV3 = true;

        public boolean isUseUniPacketV3() {
            return useUniPacketV3;
        }

        public void setUseUniPacketV3(boolean useUniPacketV3) {
            this.useUniPacketV3 = useUniPacketV3;
        }
    }

    private final WupType wupType;
    private final WupOptionConfig config;
    private long timeoutMs = 10000;

    public WupOption(WupType wupType, WupOptionConfig config) {
        this.wupType = wupType;
        this.config = config == null ? new WupOptionConfig() : config;
    }

    public WupType getWupType() {
        return wupType;
    }

    public boolean isUseUniPacketV3() {
        return config.isUseUniPacketV3();
    }

    public long getTimeoutMs() {
        return timeoutMs;
    }

    public void setTimeoutMs(long timeoutMs) {
        this.timeoutMs = timeoutMs;
    }
}
