package com.zenlanex.smart.gzlminiapp.core.api.difflayer;

import android.content.Context;
import android.view.View;

import com.zenlanex.smart.gzlminiapp.core.api.difflayer.bean.InvokeParams;
import com.zenlanex.smart.gzlminiapp.core.api.difflayer.bean.NativeViewConfig;
import com.calverex.android.universal.base.ITUNIChannelCallback;
import com.calverex.android.universal.base.ThingPluginResult;

import java.util.Map;

/**
 * A native view that a mini program places over its page: created from the render layer's data,
 * changed with new props, and called by api name.
 */
public interface IDiffLayerView {

    void updateContext(Context context);

    View createView(Map<String, Object> nativeApiData);

    View createView(Map<String, Object> nativeApiData, IDiffLayerViewCreateCallback createCallback);

    View getView();

    NativeViewConfig getConfig();

    void change(Map<String, Object> nativeApiData);

    void invoke(InvokeParams invokeParams,
                ITUNIChannelCallback<ThingPluginResult<Object>> success,
                ITUNIChannelCallback<ThingPluginResult<Object>> fail);
}
