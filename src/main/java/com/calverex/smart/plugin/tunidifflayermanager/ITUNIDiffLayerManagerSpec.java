/*
 * Declares the calls between a page and its native views: turning touch passing on or off per
 * page, invoking a native view, and sending a native view's event to the page. The first two
 * report through success and error callbacks; onNativeEvent has none.
 */
package com.calverex.smart.plugin.tunidifflayermanager;

import com.calverex.android.universal.base.ITUNIChannelCallback;
import com.calverex.android.universal.base.ThingPluginResult;
import com.calverex.smart.plugin.tunidifflayermanager.bean.NativeDisabledParam;
import com.calverex.smart.plugin.tunidifflayermanager.bean.NativeParams;
import com.calverex.smart.plugin.tunidifflayermanager.bean.NativeUploadData;

/**
 * The calls the TUNIDiffLayerManager plugin answers (module methods of the universal plugin API).
 */
public interface ITUNIDiffLayerManagerSpec {
    /**
     * Success carries a String result for the page named by pageId.
     */
    void nativeDisabled(NativeDisabledParam nativeDisabled, ITUNIChannelCallback<ThingPluginResult<String>> onSuccess, ITUNIChannelCallback<ThingPluginResult> onError);

    /**
     * Success carries an untyped Object, so its shape depends on the native view that was invoked.
     */
    void nativeInovke(NativeParams params, ITUNIChannelCallback<ThingPluginResult<Object>> onSuccess, ITUNIChannelCallback<ThingPluginResult> onError);

    /**
     * Takes a native view's event name, ids and data; it has no callbacks and gives nothing back.
     */
    void onNativeEvent(NativeUploadData nativeUploadData);
}
