package com.calverex.smart.ipc.yuv.monitor.texture;

/**
 * What a monitor's GL thread calls on the renderer that draws its frames: the surface's life
 * (created, resized, paused, resumed, destroyed) and one call a frame.
 */
public interface IGLESRenderer {
    void onSurfaceCreated();

    void onSurfaceChanged(int width, int height);

    void onDrawFrame();

    void onResume();

    void onPause();

    void onDestroy();
}
