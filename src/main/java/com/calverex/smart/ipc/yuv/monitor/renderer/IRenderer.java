package com.calverex.smart.ipc.yuv.monitor.renderer;

/**
 * The surface a renderer draws on: asked to draw again once a new frame is in.
 */
public interface IRenderer {
    void requestRender();
}
