/*
 * Declares the clipboard calls a page can make: one writes text and the other reads it back. Both
 * report through a success callback and a failure callback, and each callback wraps a
 * ThingPluginResult.
 */
package com.calverex.smart.plugin.tuniphoneclipboardmanager;

import com.calverex.android.universal.base.ITUNIChannelCallback;
import com.calverex.android.universal.base.ThingPluginResult;
import com.calverex.smart.plugin.tuniphoneclipboardmanager.bean.ClipboradDataBean;
import com.calverex.smart.plugin.tuniphoneclipboardmanager.bean.ClipboradSetReqBean;

/**
 * The calls the TUNIPhoneClipboardManager plugin answers (module methods of the universal plugin API).
 */
public interface ITUNIPhoneClipboardManagerSpec {
    /**
     * The request carries the text and a sensitivity flag, and the success result has no typed
     * payload.
     */
    void setClipboardData(ClipboradSetReqBean params, ITUNIChannelCallback<ThingPluginResult> successCallback, ITUNIChannelCallback<ThingPluginResult> failureCallback);

    /**
     * Takes no input, and its success result wraps a ClipboradDataBean that holds the text.
     */
    void getClipboardData(ITUNIChannelCallback<ThingPluginResult<ClipboradDataBean>> successCallback, ITUNIChannelCallback<ThingPluginResult> failureCallback);
}
