package com.calverex.share.api;

/** The answer of an international platform to a share. */
public interface ShareInternationalCallback {
    void callback(String code, String msg);
}
