package com.calverex.smart.avlogger.toolkit;

import com.calverex.smart.avlogger.ThingAvLoggerManager;
import com.calverex.smart.avlogger.toolkit.api.ILibLoader;
import com.calverex.smart.avlogger.toolkit.api.ILog;
import com.calverex.smart.avlogger.toolkit.impl.LibLoaderImpl;
import com.calverex.smart.avlogger.toolkit.impl.LogImpl;

/**
 * Static access point for the logger and library loader that ThingAvLoggerManager's builder
 * holds; the defaults stand in while none is set.
 */
public final class ToolKit {
    private static ThingAvLoggerManager.Builder builder;

    private ToolKit() {
    }

    public static void setToolKitBuilder(ThingAvLoggerManager.Builder mBuilder) {
        builder = mBuilder;
    }

    public static ILog L() {
        ILog log = builder == null ? null : builder.getILog();
        return log == null ? new LogImpl() : log;
    }

    public static ILibLoader ILibLoader() {
        ILibLoader loader = builder == null ? null : builder.getILibLoader();
        return loader == null ? new LibLoaderImpl() : loader;
    }
}
