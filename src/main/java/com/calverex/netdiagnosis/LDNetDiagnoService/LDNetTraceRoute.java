package com.calverex.netdiagnosis.LDNetDiagnoService;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Traces the route to a host with the system's ping, one hop at a time (time-to-live 1, 2, ...),
 * logging the router that answers each hop, until the host itself answers.
 */
public class LDNetTraceRoute {

    private static final int MAX_HOPS = 30;
    private static final Pattern FROM = Pattern.compile("[Ff]rom ([^ :]+)");

    public interface LDNetTraceRouteListener {
        void onNetTraceUpdate(String log);

        void onNetTraceFinish();
    }

    private static LDNetTraceRoute instance;

    /** Whether the native trace would be used; this one always runs the system's ping. */
    public boolean isCTrace;
    private LDNetTraceRouteListener listener;
    private volatile boolean stopped;

    public static synchronized LDNetTraceRoute getInstance() {
        if (instance == null) {
            instance = new LDNetTraceRoute();
        }
        return instance;
    }

    public void initListener(LDNetTraceRouteListener listener) {
        this.listener = listener;
    }

    /** True when the host answered within the hop limit. */
    public boolean startTraceRoute(String host) {
        stopped = false;
        boolean reached = false;
        try {
            for (int ttl = 1; ttl <= MAX_HOPS && !stopped && !reached; ttl++) {
                Process process = Runtime.getRuntime().exec(new String[]{"ping", "-c", "1", "-W", "1", "-t", String.valueOf(ttl), host});
                String hop = null;
                try (BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()))) {
                    String line;
                    while ((line = reader.readLine()) != null) {
                        Matcher m = FROM.matcher(line);
                        if (hop == null && m.find()) {
                            hop = m.group(1);
                            reached = line.contains("ttl=") || line.contains("bytes from");
                        }
                    }
                }
                process.waitFor();
                update(ttl + "\t" + (hop == null ? "*" : hop) + "\n");
            }
        } catch (Exception e) {
            update("traceroute " + host + " failed: " + e.getMessage() + "\n");
        }
        if (listener != null) {
            listener.onNetTraceFinish();
        }
        return reached;
    }

    private void update(String log) {
        if (listener != null) {
            listener.onNetTraceUpdate(log);
        }
    }

    public void resetInstance() {
        stopped = true;
        synchronized (LDNetTraceRoute.class) {
            instance = null;
        }
    }
}
