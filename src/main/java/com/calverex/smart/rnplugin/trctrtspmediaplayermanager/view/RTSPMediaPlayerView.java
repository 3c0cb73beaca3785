/*
 * Hosts a single YUVMonitorTextureView that fills this LinearLayout and is set up to be scalable
 * with double-click support off. Every constructor runs the same setup. Window visibility changes
 * are passed on to at most one registered callback, and callers reach the inner view through its
 * getter.
 */
package com.calverex.smart.rnplugin.trctrtspmediaplayermanager.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.calverex.smart.ipc.yuv.monitor.YUVMonitorTextureView;
import com.calverex.smart.ipc.yuv.monitor.api.MonitorConfig;

public class RTSPMediaPlayerView extends LinearLayout{
    /**
     * Created once in init, so it is non-null after any constructor returns.
     */
    private YUVMonitorTextureView mMonitor;
    public interface VisibilityCallback {
        void run(int visibility);
    }

    /**
     * Holds a single callback and stays null until addVisibilityCallback is called.
     */
    private VisibilityCallback visibilityCallback;

    public RTSPMediaPlayerView(Context context) {
        super(context);
        init(context);
    }

    public RTSPMediaPlayerView(Context context, AttributeSet attr) {
        super(context, attr);
        init(context);
    }

    public RTSPMediaPlayerView(Context context, AttributeSet attr, int defStyle) {
        super(context, attr, defStyle);
        init(context);
    }

    private void init(Context context) {
        mMonitor = new YUVMonitorTextureView(context);
        MonitorConfig config = new MonitorConfig();
        config.setScalable(true);
        config.setSupportDoubleClick(false);
        mMonitor.setConfig(config);
        LinearLayout.LayoutParams layoutParams = new LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        mMonitor.setLayoutParams(layoutParams);
        // MATCH_PARENT in both directions makes the monitor take the full area of this layout.
        addView(mMonitor);
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);

        // Without a registered callback, the change is only handled by the superclass.
        if(visibilityCallback != null) {
            visibilityCallback.run(visibility);
        }
    }

    /**
     * Replaces any previously set callback instead of adding to a list; passing null stops the
     * forwarding.
     */
    public void addVisibilityCallback(VisibilityCallback _callback) {
        visibilityCallback = _callback;
    }

    public YUVMonitorTextureView getmMonitor(){
        return mMonitor;
    }

}
