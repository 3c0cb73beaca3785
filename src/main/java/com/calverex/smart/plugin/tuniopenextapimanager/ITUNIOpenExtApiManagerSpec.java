/*
 * Declares how a mini app checks for extension APIs and calls them. Both actions come in an
 * asynchronous form with success and failure callbacks and in a synchronous form that returns a
 * ThingPluginResult directly. The check answers with a boolean, the call with arbitrary data.
 */
package com.calverex.smart.plugin.tuniopenextapimanager;

import com.calverex.android.universal.base.ITUNIChannelCallback;
import com.calverex.android.universal.base.ThingPluginResult;
import com.calverex.smart.plugin.tuniopenextapimanager.bean.CanIUseBean;
import com.calverex.smart.plugin.tuniopenextapimanager.bean.ExtApiBean;
import com.calverex.smart.plugin.tuniopenextapimanager.bean.InvokeResult;
import com.calverex.smart.plugin.tuniopenextapimanager.bean.SuccessResult;

/**
 * The calls the TUNIOpenExtApiManager plugin answers (module methods of the universal plugin API).
 */
public interface ITUNIOpenExtApiManagerSpec {
    /**
     * SuccessResult here is the extension API bean with a boolean result, not the network bean of
     * the same name.
     */
    void extApiCanIUse(CanIUseBean extApiBean, ITUNIChannelCallback<ThingPluginResult<SuccessResult>> success, ITUNIChannelCallback<ThingPluginResult> failure);

    /**
     * The raw ThingPluginResult return type leaves the payload unchecked for the caller.
     */
    ThingPluginResult extApiCanIUseSync(CanIUseBean extApiBean);

    /**
     * ExtApiBean carries the API name and its parameters as a map of name to object.
     */
    void extApiInvoke(ExtApiBean extApiBean, ITUNIChannelCallback<ThingPluginResult<InvokeResult>> success, ITUNIChannelCallback<ThingPluginResult> fail);

    ThingPluginResult extApiInvokeSync(ExtApiBean extApiBean);
}
