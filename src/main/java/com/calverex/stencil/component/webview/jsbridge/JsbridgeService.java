/*
 * Keeps two process-wide lists of auth checks, synchronous and asynchronous; registration appends
 * to the matching list and the getters expose it.
 */
package com.calverex.stencil.component.webview.jsbridge;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The checks every bridge call passes before it runs.
 */
public class JsbridgeService {
    /**
     * CopyOnWriteArrayList lets a check be registered on one thread while another iterates,
     * without ConcurrentModificationException; registering the same check twice lists it twice.
     */
    private static final List<JSAPIAuthCheck> PREPROCESSORS = new CopyOnWriteArrayList<>();
    private static final List<AsyncAuthCheck> ASYNC_PREPROCESSORS = new CopyOnWriteArrayList<>();

    public static void registerJsBridgePreProcessor(JSAPIAuthCheck check) {
        PREPROCESSORS.add(check);
    }

    public static void registerJsBridgePreProcessor(AsyncAuthCheck check) {
        ASYNC_PREPROCESSORS.add(check);
    }

    public static List<JSAPIAuthCheck> getJSBridgePreprocessors() {
        // The live list is returned, so a change made by one caller is seen by every caller.
        return PREPROCESSORS;
    }

    public static List<AsyncAuthCheck> getJSBridgeayncPreprocessors() {
        return ASYNC_PREPROCESSORS;
    }
}
