package com.calverex.smart.audioengine;

import android.content.Context;

import com.calverex.smart.audioengine.api.ThingAudioEngineInterface;
import com.calverex.smart.audioengine.toolkit.api.ILibLoader;
import com.calverex.smart.audioengine.toolkit.api.ILog;

/**
 * Manager for initializing and accessing the Thing Audio Engine SDK.
 *
 * <p>Use {@link Builder} to configure optional parameters (e.g. audio source,
 * custom log, custom library loader) and {@link #init()} or {@link #init(Context)}
 * to load native libraries. Afterwards, obtain an engine instance via
 * {@link #getInstance()}.</p>
 *
 */
public class ThingAudioEngineManager {

    private static final String TAG = "AudioEngineManager";
    /**
     * Volatile is needed for the double-checked creation in Builder().
     */
    private static volatile Builder builder = null;
    private static volatile boolean mIsLibLoaded = false;
    /**
     * Set only by init(Context). VoiceDetectorImpl copies it when it is constructed, so it must be
     * set before the first getVoiceDetector() call.
     */
    public static Context context;

    /**
     * Returns the singleton {@link ThingAudioEngineInterface} instance.
     *
     * @return SDK interface instance
     */
    public static ThingAudioEngineInterface getInstance() {
        if (AudioEngineImpl.instance == null) {
            AudioEngineImpl.instance = new AudioEngineImpl();
        }
        return AudioEngineImpl.instance;
    }

    private static void loadLibraries() {
        AudioLogger.getInstance().i(TAG, "loadLibrary ThingAudioEngineSDK libs");
        // A successful load is never repeated. After a failure the flag stays false, so a later
        // init retries.
        if (!mIsLibLoaded) {
            try {
                // A custom lib loader registered through the Builder takes precedence over the default one
                ILibLoader loader = Builder().getILibLoader();
                if (loader == null) {
                    loader = new DefaultLibLoader();
                }

                // An exception while loading the first library skips the second one.
                loader.loadLibrary("ThingAvLogSDK");
                loader.loadLibrary("ThingAudioEngineSDK");
                mIsLibLoaded = true;
            } catch (Exception e) {
                AudioLogger.getInstance().e(TAG, "loadLibrary failed :" + e.getMessage());
                mIsLibLoaded = false;
            }
        }
    }

    /**
     * Returns the singleton {@link Builder} to configure SDK options.
     *
     * @return builder instance
     */
    public static Builder Builder() {
        // Created lazily. All callers share one Builder, so settings must be made before init()
        // reads the lib loader.
        if (builder == null) {
            synchronized (ThingAudioEngineManager.class) {
                if (builder == null) {
                    builder = new Builder();
                }
            }
        }
        return builder;
    }

    /**
     * Initialize AudioEngineManager to load libs
     * If you want to set params, you should use Builder before this
     */
    public static void init() {
        loadLibraries();
    }

    /**
     * Initialize AudioEngineManager to load libs
     * If you want to set params, you should use Builder before this
     *
     * @param context sdk context
     */
    public static void init(Context context) {
        ThingAudioEngineManager.context = context;
        loadLibraries();
    }

    public static class Builder {
        /**
         * -1 until setAudioSource is called.
         */
        private int mAudioSource = -1;
        private ILibLoader mILibLoader;
        private ILog mILog;

        /**
         * Leaves library loading to a later init() call.
         */
        public void buildWithoutInit() {
            // Do nothing
        }

        /**
         * Loads the libraries with the options set so far. The context is not set here.
         */
        public void build() {
            init();
        }

        public int getAudioSource() {
            return mAudioSource;
        }

        public ILibLoader getILibLoader() {
            return mILibLoader;
        }

        public ILog getILog() {
            return mILog;
        }

        public Builder setAudioSource(int audioSource) {
            this.mAudioSource = audioSource;
            return this;
        }

        /**
         * Registers a custom lib loader used instead of the default one.
         */
        public Builder setILibLoader(ILibLoader ILibLoader) {
            this.mILibLoader = ILibLoader;
            return this;
        }

        /**
         * Registers a custom {@link ILog} implementation.
         */
        public Builder setILog(ILog iLog) {
            this.mILog = iLog;
            return this;
        }
    }

}
