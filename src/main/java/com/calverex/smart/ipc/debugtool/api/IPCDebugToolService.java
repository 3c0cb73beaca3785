package com.calverex.smart.ipc.debugtool.api;

import com.calverex.smart.api.service.MicroService;

/**
 * The camera debug tool's switches. A debug bundle serves it; without one the panels keep their
 * normal behaviour.
 */
public abstract class IPCDebugToolService extends MicroService {

    public abstract boolean isDebug();

    /** The theme the debug tool forces on the camera panels. */
    public abstract int getCurrentThemeId();

    /** Sends the React Native camera panel route to the native black panel instead. */
    public abstract boolean isRnPanel2BlackPanel();

    public abstract boolean isSupportNvrConnect();
}
