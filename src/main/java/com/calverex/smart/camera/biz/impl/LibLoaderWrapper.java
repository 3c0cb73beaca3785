package com.calverex.smart.camera.biz.impl;

import com.calverex.smart.camera.utils.L;

/**
 * One native library loader for every media module: loads the library by name from the app's own
 * libraries and logs a library that can't be had instead of failing the module's set-up.
 */
public class LibLoaderWrapper implements com.calverex.smart.audioengine.toolkit.api.ILibLoader,
        com.calverex.smart.avlogger.toolkit.api.ILibLoader, com.calverex.smart.p2p.toolkit.api.ILibLoader,
        com.calverex.smart.camera.ffmpeg.toolkit.api.ILibLoader, com.calverex.smart.camera.toolkit.api.ILibLoader {

    private static final String TAG = "LibLoaderWrapper";

    @Override
    public void loadLibrary(String libName) {
        try {
            System.loadLibrary(libName);
        } catch (Throwable e) {
            L.e(TAG, "loadLibrary " + libName + " failed: " + e);
        }
    }
}
