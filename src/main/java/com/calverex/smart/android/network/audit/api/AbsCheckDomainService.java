package com.calverex.smart.android.network.audit.api;

import com.calverex.smart.api.service.MicroService;

/**
 * Classifies a domain before a page or resource loads from it: 0 safe, 1 blocked, 2 to be
 * confirmed by the user (grey).
 */
public abstract class AbsCheckDomainService extends MicroService {
    public abstract int checkDomain(String domain);
}
