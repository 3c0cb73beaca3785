// Stand-in for the home SDK's handle of a home's device business properties.
package com.calverex.smart.home.sdk.api;

import com.calverex.smart.home.sdk.bean.DeviceBizPropBean;
import com.calverex.smart.home.sdk.callback.IThingResultCallback;

import java.util.List;

public interface IThingHomePatch {
    void getDeviceBizPropList(IThingResultCallback<List<DeviceBizPropBean>> callback);

    /** The business properties of the home's devices as cached. */
    List<DeviceBizPropBean> getDeviceBizPropList();

    void clear();

    void onDestroy();
}
