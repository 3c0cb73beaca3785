// Stand-in for the home SDK's transfer channel (large device data such as a sweeper's map, over the
// MQTT broker): connection, per-device subscriptions and the data listeners (see cloud/MapTransfer).
package com.calverex.smart.home.sdk.api;

import com.calverex.smart.home.sdk.bean.TransferDataBean;
import com.calverex.smart.home.sdk.callback.IThingTransferCallback;
import com.calverex.smart.sdk.api.IResultCallback;
import com.calverex.smart.sdk.api.IThingDataCallback;

public interface IThingTransfer {
    void startConnect();

    void stopConnect();

    void registerTransferCallback(IThingTransferCallback callback);

    void unRegisterTransferCallback(IThingTransferCallback callback);

    void registerTransferDataListener(IThingDataCallback<TransferDataBean> listener);

    void unRegisterTransferDataListener(IThingDataCallback<TransferDataBean> listener);

    void subscribeDevice(String devId, IResultCallback callback);

    void unSubscribeDevice(String devId, IResultCallback callback);
}
