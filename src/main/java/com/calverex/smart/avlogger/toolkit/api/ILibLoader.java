package com.calverex.smart.avlogger.toolkit.api;

/**
 * Loads the module's native libraries by name; the host app may hand in its own loader.
 */
public interface ILibLoader {
    void loadLibrary(String libName);
}
