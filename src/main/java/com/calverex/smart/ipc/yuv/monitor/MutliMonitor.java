package com.calverex.smart.ipc.yuv.monitor;

import android.content.Context;
import android.util.AttributeSet;

import com.calverex.smart.ipc.yuv.monitor.texture.GLESTextureView;

/**
 * The video surface of one tile of the multi-view panel.
 */
public class MutliMonitor extends GLESTextureView {
    public MutliMonitor(Context context) {
        super(context);
    }

    public MutliMonitor(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
