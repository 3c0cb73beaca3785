package com.calverex.smart.iap.google.api;

import com.calverex.smart.api.service.MicroService;

/**
 * The Google Play billing bundle's service: hands out its billing plugin.
 */
public abstract class AbsGoogleIapService extends MicroService {
    public abstract GoogleBillingPlugin obtainBillingPlugin();
}
