/*
 * Gives a mini app its language in two ways. getConstants hands back the key and the strings
 * together in one LocalConstants. getLangKey and getLangContent deliver them separately through
 * success or failure callbacks.
 */
package com.calverex.smart.plugin.tunilocalizationmanager;

import com.calverex.android.universal.base.ITUNIChannelCallback;
import com.calverex.android.universal.base.ThingPluginResult;
import com.calverex.smart.plugin.tunilocalizationmanager.bean.LangContentResult;
import com.calverex.smart.plugin.tunilocalizationmanager.bean.LangKeyResult;
import com.calverex.smart.plugin.tunilocalizationmanager.bean.LocalConstants;

/**
 * The calls the TUNILocalizationManager plugin answers (module methods of the universal plugin API).
 */
public interface ITUNILocalizationManagerSpec {
    /**
     * Returns its result directly rather than through callbacks.
     */
    LocalConstants getConstants();

    void getLangKey(ITUNIChannelCallback<ThingPluginResult<LangKeyResult>> success, ITUNIChannelCallback<ThingPluginResult> failure);

    void getLangContent(ITUNIChannelCallback<ThingPluginResult<LangContentResult>> success, ITUNIChannelCallback<ThingPluginResult> failure);
}
