/*
 * Cancels every queued or running call of an OkHttp client whose request tag equals a given tag.
 */
package com.calverex.smart.plugin.tuniuploadfilemanager.client;

import okhttp3.Call;
import okhttp3.OkHttpClient;

/**
 * Cancels a client's queued and running calls whose request carries the given tag.
 */
public class OkHttpCallUtil {

    public static void cancelTag(OkHttpClient client, Object tag) {
        // A null client or tag returns at once without cancelling anything, so callers need not
        // check either one.
        if (client == null || tag == null) {
            return;
        }
        // Queued calls are searched before running ones. A call matches when tag.equals its
        // request's tag, so a request with no tag never matches.
        for (Call call : client.dispatcher().queuedCalls()) {
            if (tag.equals(call.request().tag())) {
                call.cancel();
            }
        }
        for (Call call : client.dispatcher().runningCalls()) {
            if (tag.equals(call.request().tag())) {
                call.cancel();
            }
        }
    }
}
