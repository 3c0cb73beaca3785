package com.tencent.ai.tvs.base.report;

import android.content.Context;

import com.tencent.ai.tvs.base.log.DMLog;

import java.util.ArrayList;
import java.util.List;

/**
 * Collects exception reports. They are logged and kept (the last 100) for whoever reads them;
 * nothing leaves the app.
 */
public final class NewReportManager {
    private static final NewReportManager INSTANCE = new NewReportManager();
    private static final int MAX_KEPT = 100;

    private final List<ExceptionReport> reports = new ArrayList<>();

    private NewReportManager() {
    }

    public static NewReportManager getInstance() {
        return INSTANCE;
    }

    /** Kept for the SDK's start-up call; reports stay in memory. */
    public void init(Context context) {
    }

    public synchronized void send(ExceptionReport report) {
        DMLog.w("NewReportManager", "send: " + report);
        reports.add(report);
        if (reports.size() > MAX_KEPT) {
            reports.remove(0);
        }
    }

    public synchronized List<ExceptionReport> getReports() {
        return new ArrayList<>(reports);
    }
}
