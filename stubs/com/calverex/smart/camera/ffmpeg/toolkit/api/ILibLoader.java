// Stand-in for the FFmpeg module's native library loader hook.
package com.calverex.smart.camera.ffmpeg.toolkit.api;

public interface ILibLoader {
    void loadLibrary(String libName);
}
