package com.calverex.smart.android.network.audit.api;

import com.calverex.smart.api.service.MicroService;

import java.util.Map;

/**
 * Reports a load from a domain that the domain check flagged (type > 0) with where it came from.
 */
public abstract class AbsDomainReportEventService extends MicroService {
    public abstract void report(String domain, Map<String, Object> data, int type, int source);
}
