package com.zenlanex.smart.gzlminiapp.open.api;

import com.calverex.smart.api.service.MicroService;

/**
 * Downloads a mini app's package (and its i18n) ahead of its first opening.
 */
public abstract class AbsMiniAppPreService extends MicroService {

    /**
     * @param mappId  the mini app's id
     * @param version a given version, or null for the latest
     * @param extraId a panel's id for panel mini apps, or null
     */
    public abstract void preDownloadMiniApp(String mappId, String version, String extraId);
}
