// Stand-in for the native camera SDK manager's library loader hook.
package com.calverex.smart.camera.toolkit.api;

public interface ILibLoader {
    void loadLibrary(String libName);
}
