/*
 * Hands out the shared logger and library loader for the media player toolkit, taken from a
 * builder that callers may set through setToolKitBuilder. If no builder is set, one is created
 * lazily on first use. If the builder returns no logger or loader, a default implementation is
 * returned instead.
 */
package com.calverex.smart.mediaplayer.toolkit;

import com.calverex.smart.mediaplayer.ThingMediaPlayerManager;
import com.calverex.smart.mediaplayer.toolkit.api.ILibLoader;
import com.calverex.smart.mediaplayer.toolkit.api.ILog;
import com.calverex.smart.mediaplayer.toolkit.impl.LibLoaderImpl;
import com.calverex.smart.mediaplayer.toolkit.impl.LogImpl;

public final class ToolKit {
    private ToolKit() {

    }

    /**
     * Shared by every accessor below; replacing it changes what later calls return.
     */
    private static ThingMediaPlayerManager.Builder builder;

    public static void setToolKitBuilder(ThingMediaPlayerManager.Builder mBuilder) {
        builder = mBuilder;
    }

    private static ThingMediaPlayerManager.Builder getBuilder() {
        if (builder == null) {
            // Lazy creation, so L() and ILibLoader() work even if setToolKitBuilder was never
            // called.
            builder = ThingMediaPlayerManager.Builder();
        }
        return builder;
    }

    public static ILog L() {
        ILog ilog = getBuilder().getILog();
        if(ilog == null) {
            // The fallback is not stored, so each call made while the builder has no logger gets a
            // fresh LogImpl.
            ilog = new LogImpl();
        }
        return ilog;
    }

    public static ILibLoader ILibLoader() {
        ILibLoader ILibLoader = getBuilder().getILibLoader();
        if(ILibLoader == null) {
            ILibLoader = new LibLoaderImpl();
        }
        return ILibLoader;
    }
}
