// Stand-in for Login with Amazon (a sign-in service not served by Maven Central).
// Holds the listener an authorize request reports to; onResume hands over a pending answer.
package com.amazon.identity.auth.device.api.workflow;

import android.content.Context;

import com.amazon.identity.auth.device.AuthError;
import com.amazon.identity.auth.device.api.authorization.AuthorizeListener;
import com.amazon.identity.auth.device.api.authorization.AuthorizeResult;

public final class RequestContext {
    private final Context context;
    private AuthorizeListener listener;
    private AuthError pending;
    private AuthorizeResult granted;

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

    /** Called by the authorize request: the grant waits for onResume, as after a login page. */
    public void grant(AuthorizeResult result) {
        granted = result;
    }

    public void onResume() {
        AuthError error = pending;
        AuthorizeResult result = granted;
        pending = null;
        granted = null;
        if (listener == null) {
            return;
        }
        if (error != null) {
            listener.onError(error);
        } else if (result != null) {
            listener.onSuccess(result);
        }
    }
}
