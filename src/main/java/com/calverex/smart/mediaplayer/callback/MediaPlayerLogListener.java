/*
 * Declares where a native player sends its three kinds of log.
 */
package com.calverex.smart.mediaplayer.callback;

/**
 * Receives the native player's logs.
 */
public interface MediaPlayerLogListener {
    void onReceiveApLog(String eventTrace, String values);

    void onReceiveNativeLog(String nativeLog);

    /**
     * A full-link event carries a trace id and its public and private data as JSON strings, plus a
     * timeout.
     */
    void onReceiveFullLinkLog(String eventName, String trackType, String traceId, String jsonPublic, String jsonPrivate, long timeout);
}
