// Stand-in for the SDK network layer's HTTP event listener (its request statistics): the factory
// hands OkHttp a listener per call that only logs the call's end or failure.
package com.calverex.smart.android.network.http;

import android.util.Log;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.EventListener;

public class HttpEventListener extends EventListener {
    public static final EventListener.Factory FACTORY = call -> new HttpEventListener();

    @Override
    public void callEnd(Call call) {
        Log.d("HttpEventListener", "end " + call.request().url());
    }

    @Override
    public void callFailed(Call call, IOException ioe) {
        Log.d("HttpEventListener", "failed " + call.request().url() + ": " + ioe);
    }
}
