package com.calverex.smart.audioengine;

import com.calverex.smart.audioengine.toolkit.api.ILibLoader;

/**
 * The loader used when the host sets none: System.loadLibrary, a missing library reported as an
 * exception (the manager catches and logs it).
 */
public class DefaultLibLoader implements ILibLoader {
    @Override
    public void loadLibrary(String libName) {
        try {
            System.loadLibrary(libName);
        } catch (UnsatisfiedLinkError e) {
            throw new IllegalStateException(e.getMessage(), e);
        }
    }
}
