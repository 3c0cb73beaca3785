package com.calverex.smart.utils;

import android.content.Context;

import com.calverex.imagepipeline.okhttp3.DecryptOkHttpNetworkFetcher;
import com.calverex.smart.android.network.ThingSmartNetWork;
import com.calverex.smart.api.logger.LogUtil;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.backends.okhttp3.OkHttpImagePipelineConfigFactory;
import com.facebook.imagepipeline.core.MemoryChunkType;

/**
 * Starts the image library once per process, fetching over the network layer's OkHttp client with
 * the fetcher that decrypts encrypted pictures. Fetched bytes are held in Java buffers: the build
 * packs no native libraries, so Fresco's native memory chunks can't load.
 */
public class FrescoManager {

    private static volatile boolean initialized;

    public static synchronized void initFresco(Context context) {
        if (initialized || Fresco.hasBeenInitialized()) {
            initialized = true;
            return;
        }
        try {
            okhttp3.OkHttpClient client = ThingSmartNetWork.getOkHttpClient();
            Fresco.initialize(context.getApplicationContext(), OkHttpImagePipelineConfigFactory
                    .newBuilder(context.getApplicationContext(), client)
                    .setNetworkFetcher(new DecryptOkHttpNetworkFetcher(client))
                    .setMemoryChunkType(MemoryChunkType.BUFFER_MEMORY)
                    .build());
            initialized = true;
        } catch (Throwable e) {
            LogUtil.e("FrescoManager", "init fresco failed", e);
        }
    }

    public static boolean hasInitialized() {
        return initialized;
    }
}
