package com.calverex.smart.ipc.yuv.monitor.opengl;

import com.calverex.smart.ipc.yuv.monitor.renderer.IRenderer;
import com.calverex.smart.ipc.yuv.monitor.renderer.YUVRender;

import java.nio.ByteBuffer;

/**
 * The monitor's renderer: draws each I420 frame handed to it, whatever its size.
 */
public class ThingMonitorRenderer extends YUVRender {

    public ThingMonitorRenderer(IRenderer surface) {
        super(surface);
    }

    /** Takes one frame: its three planes (from position 0) and its size. */
    public void updateFrameYUVData(ByteBuffer y, ByteBuffer u, ByteBuffer v, int width, int height) {
        updateVideoSize(width, height);
        updateYUV(y, u, v);
    }
}
