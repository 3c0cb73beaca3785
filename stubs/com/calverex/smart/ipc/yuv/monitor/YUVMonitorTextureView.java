// Stand-in for the GL YUV renderer view (a renderer: not rebuilt); keeps the last frame's size, draws nothing.
package com.calverex.smart.ipc.yuv.monitor;

import android.content.Context;
import android.util.AttributeSet;
import android.view.TextureView;

import com.calverex.smart.ipc.yuv.monitor.api.MonitorConfig;

import java.nio.ByteBuffer;

public class YUVMonitorTextureView extends TextureView {
    private int frameWidth;
    private int frameHeight;
    private MonitorConfig config = new MonitorConfig();

    public YUVMonitorTextureView(Context context) {
        super(context);
    }

    public YUVMonitorTextureView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void updateFrameYUVData(ByteBuffer y, ByteBuffer u, ByteBuffer v, int width, int height) {
        frameWidth = width;
        frameHeight = height;
    }

    public int getFrameWidth() {
        return frameWidth;
    }

    public int getFrameHeight() {
        return frameHeight;
    }

    public void setConfig(MonitorConfig config) {
        this.config = config;
    }

    /** Shows the picture at this scale when the settings let it be scaled (at least 1). */
    public void setMScale(float scale) {
        if (config.isScalable()) {
            setScaleX(Math.max(1f, scale));
            setScaleY(Math.max(1f, scale));
        }
    }
}
