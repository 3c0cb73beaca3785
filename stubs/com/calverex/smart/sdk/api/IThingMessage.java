// Stand-in for the message SDK's interface (the cloud SDK layer is not part of this app).
package com.calverex.smart.sdk.api;

import com.calverex.smart.home.sdk.bean.MessageHasNew;
import com.calverex.smart.sdk.bean.message.DeviceAlarmNotDisturbVO;
import com.calverex.smart.sdk.bean.message.NodisturbDevicesBean;
import java.util.ArrayList;

public interface IThingMessage {
    void requestMessageNew(IThingDataCallback<MessageHasNew> callback);

    void getDNDList(IThingDataCallback<ArrayList<DeviceAlarmNotDisturbVO>> callback);

    void getDNDDeviceList(IThingDataCallback<ArrayList<NodisturbDevicesBean>> callback);

    void addDNDWithStartTime(String startTime, String endTime, String devIds, String loops, IThingDataCallback<Long> callback);

    void modifyDNDWithTimerId(long id, String startTime, String endTime, String devIds, String loops, IThingDataCallback<Boolean> callback);

    void removeDNDWithTimerId(long id, IThingDataCallback<Boolean> callback);

    void getDeviceDNDSetting(IThingDataCallback<Boolean> callback);

    void setDeviceDNDSetting(boolean open, IThingDataCallback<Boolean> callback);
}
