package com.zenlanex.smart.gzlminiapp.open.api.platformconfig;

/**
 * The end of fetching a mini app's platform config; hasCache tells whether a cached one was used.
 */
public interface OnPlatformConfigGetListener {

    void onSuccess(boolean hasCache);

    void onError(boolean hasCache);
}
