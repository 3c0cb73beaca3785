package com.calverex.smart.dynamic.string.api;

/**
 * Told whether a language package was downloaded and loaded.
 */
public interface LanguageDownloadCallback {
    void onLoadResult(boolean result);
}
