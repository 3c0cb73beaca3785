/*
 * Static entry point for SDK start-up. It stores the config and marks app start for memory
 * tracking. It then queues GZLMiniAppInitial.init on an IO thread and initialises Fresco with the
 * application unless that was already done.
 */
package com.zenlanex.smart.gzlminiapp.miniapp;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.zenlanex.smart.gzlminiapp.core.thread.ThreadPoolManager;
import com.zenlanex.smart.gzlminiapp.core.track.MemoryUtil;
import com.zenlanex.smart.gzlminiapp.core.utils.GZLMiniAppUtil;
import com.zenlanex.smart.gzlminiapp.smart_api.MiniAppConfig;

public final class GZLMiniAppSDK {
    private GZLMiniAppSDK() {
    }

    public static void init(MiniAppConfig miniAppConfig) {
        MiniAppConfig.Companion.init(miniAppConfig);
        MemoryUtil.pointAppStart();
        // Runs asynchronously, so initialisation may still be in progress when this method
        // returns.
        ThreadPoolManager.executeIOByThing(() -> {
            GZLMiniAppInitial.init();
        });
        if (!Fresco.hasBeenInitialized()) {
            Fresco.initialize(GZLMiniAppUtil.getApplication());
        }
    }
}
