// Stand-in for the YUV renderer view's settings (the renderer is not rebuilt): whether the picture
// may be pinch-scaled and whether a double tap zooms it.
package com.calverex.smart.ipc.yuv.monitor.api;

public class MonitorConfig {
    private boolean scalable;
    private boolean supportDoubleClick = true;

    public boolean isScalable() {
        return scalable;
    }

    public void setScalable(boolean scalable) {
        this.scalable = scalable;
    }

    public boolean isSupportDoubleClick() {
        return supportDoubleClick;
    }

    public void setSupportDoubleClick(boolean supportDoubleClick) {
        this.supportDoubleClick = supportDoubleClick;
    }
}
