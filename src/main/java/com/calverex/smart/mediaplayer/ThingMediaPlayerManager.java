/*
 * Installs the media toolkit configuration and loads the native libraries the player needs.
 * Callers fill a Builder with a log and a library loader. build() installs it in ToolKit and loads
 * the libraries, while buildWithoutInit() only installs it and leaves loading to a later init(). A
 * flag keeps a successful load from repeating, and a failure leaves it false so a later init()
 * tries again.
 */
package com.calverex.smart.mediaplayer;

import com.calverex.smart.mediaplayer.toolkit.ToolKit;
import com.calverex.smart.mediaplayer.toolkit.api.ILibLoader;
import com.calverex.smart.mediaplayer.toolkit.api.ILog;

public class ThingMediaPlayerManager {
    private static final String TAG = "ThingMediaPlayerManager";
    /**
     * Independent of ThingMediaPlayerSDK's own flag of the same name; the two classes track
     * loading separately.
     */
    private static volatile boolean mIsLibLoaded = false;

    public static Builder Builder() {
        return new Builder();
    }

    /**
     * synchronized keeps two threads from both seeing the flag false and loading at the same time.
     */
    public static synchronized void init() {
        loadLibraries();
    }

    private static void loadLibraries() {
        ToolKit.L().i(TAG, "loadLibrary ThingMediaPlayerManager libs");
        if (!mIsLibLoaded) {
            try {
                // Libraries load in a fixed order with the player library last; if any load
                // throws, the flag stays false.
                ToolKit.ILibLoader().loadLibrary("openh264");
                ToolKit.ILibLoader().loadLibrary("yuv");
                ToolKit.ILibLoader().loadLibrary("ThingMediaPlayerSDK");
                mIsLibLoaded = true;
            } catch (Exception | UnsatisfiedLinkError e) {
                ToolKit.L().e(TAG, "loadLibrary failed :" + e.getMessage());
                mIsLibLoaded = false;
            }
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
            // The builder must be installed first, because loadLibraries logs and loads through
            // ToolKit.
            ToolKit.setToolKitBuilder(this);
            ThingMediaPlayerManager.init();
        }

        public void buildWithoutInit() {
            ToolKit.setToolKitBuilder(this);
        }
    }
}
