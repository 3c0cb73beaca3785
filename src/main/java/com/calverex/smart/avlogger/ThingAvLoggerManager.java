/*
 * Sets up the audio/video logger module. Builder collects a host logger and library loader.
 * build() hands the builder to ToolKit, then runs init, which loads the ThingAvLogSDK native
 * library and creates the single instance. getInstance returns null until build has run.
 */
package com.calverex.smart.avlogger;

import com.calverex.smart.avlogger.toolkit.ToolKit;
import com.calverex.smart.avlogger.toolkit.api.ILibLoader;
import com.calverex.smart.avlogger.toolkit.api.ILog;

/**
 * The audio/video logger module: its builder hands the logger and library loader to ToolKit,
 * build() loads the logger library and makes the instance.
 */
public class ThingAvLoggerManager {
    private static final String TAG = "ThingAvLoggerManager";
    private static volatile ThingAvLoggerManager instance;
    private static volatile boolean mIsLibLoaded = false;
    private volatile boolean debug;

    public static Builder Builder() {
        return new Builder();
    }

    public static ThingAvLoggerManager getInstance() {
        return instance;
    }

    public void enableDebug(boolean enable) {
        debug = enable;
        ToolKit.L().i(TAG, "enableDebug " + enable);
    }

    /**
     * Synchronized so that concurrent builds load the library once. A failed load is logged and
     * tried again on the next build, but the instance is created either way.
     */
    private static synchronized void init() {
        if (!mIsLibLoaded) {
            try {
                ToolKit.ILibLoader().loadLibrary("ThingAvLogSDK");
                mIsLibLoaded = true;
            } catch (Exception e) {
                ToolKit.L().e(TAG, "loadLibrary failed :" + e.getMessage());
            }
        }
        if (instance == null) {
            instance = new ThingAvLoggerManager();
        }
    }

    public static class Builder {
        private ILog mILog;
        private ILibLoader mILibLoader;

        public Builder setILog(ILog log) {
            mILog = log;
            return this;
        }

        public Builder setILibLoader(ILibLoader loader) {
            mILibLoader = loader;
            return this;
        }

        public ILog getILog() {
            return mILog;
        }

        public ILibLoader getILibLoader() {
            return mILibLoader;
        }

        public void build() {
            // ToolKit must hold this builder before init, so that the load uses the host's loader
            // and logger.
            ToolKit.setToolKitBuilder(this);
            init();
        }
    }
}
