/*
 * Asynchronous data access behind the card flow. It syncs a real-name result and fetches card info
 * by iccid and device id. It also fetches real-name data by device id and the value-added page's
 * Uri by uuid and home id, and offers a teardown call.
 */
package com.calverex.smart.sim.model;

import android.net.Uri;

import com.calverex.smart.device.iotcard.bean.IotCardInfoBean;
import com.calverex.smart.device.iotcard.bean.RealNameAuthBean;
import com.calverex.smart.sdk.api.IThingDataCallback;

public interface IIotCardModel {
    void syncRealNameResult(String iccid, String devId, IThingDataCallback<Boolean> callback);

    void fetchIotCardInfo(String iccid, String devId, IThingDataCallback<IotCardInfoBean> callback);

    void getRealNameAuthData(String devId, IThingDataCallback<RealNameAuthBean> callback);

    void getValueAddedUrl(String uuid, long homeId, IThingDataCallback<Uri> callback);

    void onDestroy();
}
