package com.calverex.smart.android.tangram.inner;

/**
 * Caches what a config reader last loaded for its path.
 */
public abstract class ConfigToken {

    private volatile Object token;

    public Object getToken() {
        return token;
    }

    public void setToken(Object token) {
        this.token = token;
    }
}
