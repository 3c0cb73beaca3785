/*
 * Builds a text log on a worker thread and reports it through a main-thread Handler. execute
 * starts a new worker and records it in worker. Every write to log and progress happens under the
 * log lock, and only while the writer is still the recorded worker, so a run overtaken by a later
 * execute stops writing and reporting. stopNetDiagnosis only sets a flag that is checked between
 * checks and again before each main-thread callback, so a check already running still completes.
 */
package com.calverex.netdiagnosis.LDNetDiagnoService;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import com.calverex.netdiagnosis.DomainHelper;
import com.calverex.netdiagnosis.LDNetDiagnoUtils.LDNetUtil;
import com.calverex.netdiagnosis.R;
import com.calverex.netdiagnosis.model.DomainPort;

import java.net.InetAddress;

/**
 * Runs the network diagnosis on a thread of its own: for each host its addresses, then the checks
 * it enables (ping, socket connect, trace route). The listener hears each step's log with the
 * number of steps done (from 2: the page's bar starts at 1) on the main thread, then the whole log.
 */
public class LDNetDiagnosisService {

    private final Context context;
    private final String appCode;
    private final String appName;
    private final String appVersion;
    private final DomainPort[] urls;
    private final String uid;
    private final String deviceId;
    private final String carrierName;
    private final String countryCode;
    private final LDNetDiagnosisListener listener;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final StringBuilder log = new StringBuilder();
    private boolean useJNICTrace;
    private volatile boolean stopped;
    private volatile Thread worker;
    private int progress = 1;

    public LDNetDiagnosisService(Context context, String appCode, String appName, String appVersion,
                                 DomainPort[] urls, String uid, String deviceId, String carrierName,
                                 String countryCode, LDNetDiagnosisListener listener) {
        this.context = context;
        this.appCode = appCode;
        this.appName = appName;
        this.appVersion = appVersion;
        // A null array becomes empty, so run then logs only the header and reports it as the
        // finish.
        this.urls = urls == null ? new DomainPort[0] : urls;
        this.uid = uid;
        this.deviceId = deviceId;
        this.carrierName = carrierName;
        this.countryCode = countryCode;
        this.listener = listener;
    }

    public void setIfUseJNICTrace(boolean useJNICTrace) {
        this.useJNICTrace = useJNICTrace;
    }

    public void execute() {
        stopped = false;
        Thread thread = new Thread(this::run, "net-diagnosis");
        // worker, the log reset and progress are set together under the lock, so a step from the
        // old worker cannot land in the new log or counter.
        synchronized (log) {
            worker = thread;
            log.setLength(0);
            progress = 1;
        }
        thread.start();
    }

    public void stopNetDiagnosis() {
        stopped = true;
    }

    private void run() {
        synchronized (log) {
            // A thread started by an earlier execute, but overtaken before it gets here, exits
            // without writing.
            if (worker != Thread.currentThread()) {
                return;
            }
            log.append("App: ").append(appName).append(" (").append(appCode).append(") ").append(appVersion).append('\n')
                    .append("Device: ").append(Build.MANUFACTURER).append(' ').append(Build.MODEL)
                    .append(", Android ").append(Build.VERSION.RELEASE).append('\n')
                    .append("Network connected: ").append(LDNetUtil.isNetworkConnected(context)).append("\n\n");
        }
        for (DomainPort url : urls) {
            if (stopped || worker != Thread.currentThread()) {
                return;
            }
            InetAddress[] addresses = new DomainHelper().parse(url.getDomain());
            StringBuilder step = new StringBuilder(context.getString(R.string.network_diagnosis_log_domain))
                    .append(url.getAlias()).append(" (").append(url.getDomain()).append(")\n");
            // An unresolved host still gets a step reading "no address", and its enabled checks
            // still run.
            if (addresses.length == 0) {
                step.append("DNS: no address\n");
            }
            for (InetAddress address : addresses) {
                step.append("DNS: ").append(address.getHostAddress()).append('\n');
            }
            step(step.toString());
            if (url.getEnablePing() && !stopped) {
                step(new LDNetPing(4, null).exec(url.getDomain(), url.getAlias(), false));
            }
            if (url.getEnableSocket() && !stopped) {
                LDNetSocket socket = LDNetSocket.getInstance();
                // The shared socket instance is given this host's addresses before exec,
                // overwriting those of the previous host.
                socket.remoteInet = addresses;
                boolean connected = socket.exec(url.getDomain(), url.getPort());
                step("Socket " + url.getDomain() + ":" + url.getPort() + (connected ? " connected\n" : " not connected\n"));
            }
            if (url.getEnableTraceRoute() && !stopped) {
                // The listener collects trace lines in a local buffer, and the buffer is logged as
                // a single step once startTraceRoute returns.
                final StringBuilder trace = new StringBuilder("Traceroute " + url.getDomain() + "\n");
                LDNetTraceRoute traceRoute = LDNetTraceRoute.getInstance();
                traceRoute.isCTrace = useJNICTrace;
                traceRoute.initListener(new LDNetTraceRoute.LDNetTraceRouteListener() {
                    @Override
                    public void onNetTraceUpdate(String line) {
                        trace.append(line);
                    }

                    @Override
                    public void onNetTraceFinish() {
                    }
                });
                traceRoute.startTraceRoute(url.getDomain());
                step(trace.toString());
            }
            // The blank line after each host is written only by the current worker and does not
            // count as a step.
            synchronized (log) {
                if (worker == Thread.currentThread()) {
                    log.append('\n');
                }
            }
        }
        final Thread owner = Thread.currentThread();
        final String result;
        synchronized (log) {
            if (worker != owner) {
                return;
            }
            // The log is copied under the lock, so the posted callback gets this run's text even
            // if a new execute clears log meanwhile.
            result = log.toString();
        }
        mainHandler.post(() -> {
            // Checked again on the main thread, so a stop or a new execute between post and
            // delivery drops the finish report.
            if (!stopped && worker == owner && listener != null) {
                listener.onNetDiagnosisFinish(result);
            }
        });
    }

    private void step(String stepLog) {
        final Thread owner = Thread.currentThread();
        final String progressText;
        synchronized (log) {
            if (worker != owner) {
                return;
            }
            log.append(stepLog);
            // progress starts at 1 and is raised before each report, so the first step reports 2;
            // for example, one host with ping and socket reports 2, 3, 4.
            progressText = String.valueOf(++progress);
        }
        mainHandler.post(() -> {
            if (!stopped && worker == owner && listener != null) {
                listener.onNetDiagnosisUpdate(stepLog, progressText);
            }
        });
    }
}
