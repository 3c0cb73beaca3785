// Stand-in for Login with Amazon (a sign-in service not served by Maven Central): no Amazon sign-in in this build.
// Holds the listener an authorize request reports to; onResume hands over a pending result.
package com.amazon.identity.auth.device.api.workflow;

import android.content.Context;

import com.amazon.identity.auth.device.AuthError;
import com.amazon.identity.auth.device.api.authorization.AuthorizeListener;

public final class RequestContext {
    private final Context context;
    private AuthorizeListener listener;
    private AuthError pending;

    private RequestContext(Context context) {
        this.context = context;
    }

    public static RequestContext create(Context context) {
        return new RequestContext(context);
    }

    public Context getContext() {
        return context;
    }

    public void registerListener(AuthorizeListener listener) {
        this.listener = listener;
    }

    /** Called by the authorize request: the result waits for onResume, as after a login page. */
    public void fail(AuthError error) {
        pending = error;
    }

    public void onResume() {
        AuthError error = pending;
        pending = null;
        if (error != null && listener != null) {
            listener.onError(error);
        }
    }
}
