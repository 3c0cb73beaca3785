package com.calverex.netdiagnosis.LDNetDiagnoService;

import java.net.InetAddress;

/**
 * Pings a host a number of times (reachability checks of one second each) and reports the log of
 * the replies and their times.
 */
public class LDNetPing {

    private static final int TIMEOUT_MS = 1000;

    public interface LDNetPingListener {
        void OnNetPingFinished(String log);
    }

    private final int sendCount;
    private final LDNetPingListener listener;

    public LDNetPing(int sendCount, LDNetPingListener listener) {
        this.sendCount = sendCount;
        this.listener = listener;
    }

    /** Returns the ping log; a host that does not resolve is logged as unknown. */
    public String exec(String host, String alias, boolean isNeedL) {
        StringBuilder log = new StringBuilder();
        try {
            InetAddress address = InetAddress.getByName(host);
            int received = 0;
            for (int i = 0; i < sendCount; i++) {
                long start = System.currentTimeMillis();
                boolean reached = address.isReachable(TIMEOUT_MS);
                long time = System.currentTimeMillis() - start;
                if (reached) {
                    received++;
                    log.append("reply from ").append(address.getHostAddress()).append(": time=").append(time).append("ms\n");
                } else {
                    log.append("request timed out\n");
                }
            }
            log.append(alias).append(": ").append(sendCount).append(" sent, ").append(received).append(" received\n");
        } catch (Exception e) {
            log.append(alias).append(": unknown host ").append(host).append("\n");
        }
        if (listener != null) {
            listener.OnNetPingFinished(log.toString());
        }
        return log.toString();
    }
}
