// Stand-in for the device SDK's gateway handle (see home/sdk/cloud/CloudGateway).
package com.calverex.smart.sdk.api;

import com.calverex.smart.sdk.bean.DeviceBean;

import java.util.List;

public interface IThingGateway {
    void getSubDevList(IThingDataCallback<List<DeviceBean>> callback);

    void registerSubDevListener(ISubDevListener listener);

    void unRegisterSubDevListener();

    void onDestroy();
}
