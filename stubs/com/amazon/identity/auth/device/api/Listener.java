// Stand-in for Login with Amazon (a sign-in service not served by Maven Central).
package com.amazon.identity.auth.device.api;

public interface Listener<T, U> {
    void onSuccess(T result);

    void onError(U error);
}
