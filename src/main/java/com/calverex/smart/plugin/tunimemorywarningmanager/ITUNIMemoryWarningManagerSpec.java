/*
 * Handles memory warnings for pages. onMemoryWarning and offMemoryWarning turn a page's listening
 * on and off, and memoryWarning carries the level.
 */
package com.calverex.smart.plugin.tunimemorywarningmanager;

import com.calverex.android.universal.base.ITUNIChannelCallback;
import com.calverex.android.universal.base.ThingPluginResult;
import com.calverex.smart.plugin.tunimemorywarningmanager.bean.MemoryWarningLevel;

/**
 * The calls the TUNIMemoryWarningManager plugin answers (module methods of the universal plugin API).
 */
public interface ITUNIMemoryWarningManagerSpec {
    void onMemoryWarning(ITUNIChannelCallback<ThingPluginResult> success, ITUNIChannelCallback<ThingPluginResult> fail);

    /**
     * Unlike the other two calls it takes no callbacks; the level bean is its only input.
     */
    void memoryWarning(MemoryWarningLevel data);

    void offMemoryWarning(ITUNIChannelCallback<ThingPluginResult> success, ITUNIChannelCallback<ThingPluginResult> fail);
}
