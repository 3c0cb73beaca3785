package com.calverex.smart.avlogger.toolkit.impl;

import com.calverex.smart.avlogger.toolkit.api.ILibLoader;

/**
 * Default loader: System.loadLibrary. A library that is not there is reported as an exception,
 * which the module's callers catch and log.
 */
public class LibLoaderImpl implements ILibLoader {
    @Override
    public void loadLibrary(String libName) {
        try {
            System.loadLibrary(libName);
        } catch (UnsatisfiedLinkError e) {
            throw new IllegalStateException(e.getMessage(), e);
        }
    }
}
