/*
 * Abstract micro service through which other bundles reach container utilities: control switches,
 * event tracking, per-mini-app domain and API white lists, and theme colour strings.
 */
package com.zenlanex.smart.gzlminiapp.core.api.utils;

import java.util.List;
import java.util.Map;
import com.calverex.smart.api.service.MicroService;

/**
 * Utilities of the mini-app container for other bundles.
 */
public abstract class AbsMiniAppUtilService extends MicroService {

    public abstract boolean getMiniAppControlStatus(int ctrlType);

    public abstract void trackMiniAppEventByType(String mappId, String extraId, int trackType, Map<String, Object> extraInfo);

    public abstract List<String> getMiniAppDomainOrApiWhiteList(String mappId, String extraId, int type);

    public abstract String getGZLColorHexString(String gzlColor);

    /**
     * Overload that also takes the mini program's id along with the colour.
     */
    public abstract String getGZLColorHexString(String mappid, String gzlColor);
}

