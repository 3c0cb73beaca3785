package com.tencent.ai.tvs.web.dmsdk;

/**
 * Where the web module finds the account module (ICore) and the skill module (ITskm) that the
 * host registered; null until registered.
 */
public final class DmSdkProvider {
    private static ICore core;
    private static ITskm tskm;

    private DmSdkProvider() {
    }

    public static ICore getCore() {
        return core;
    }

    public static void setCore(ICore core) {
        DmSdkProvider.core = core;
    }

    public static ITskm getTskm() {
        return tskm;
    }

    public static void setTskm(ITskm tskm) {
        DmSdkProvider.tskm = tskm;
    }
}
