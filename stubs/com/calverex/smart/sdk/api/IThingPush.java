// Stand-in for the push SDK's interface (the cloud SDK layer is not part of this app).
package com.calverex.smart.sdk.api;

import com.calverex.smart.home.sdk.callback.IThingResultCallback;
import com.calverex.smart.sdk.bean.push.AlarmRemindBean;
import com.calverex.smart.sdk.bean.push.PushStatusBean;
import com.calverex.smart.sdk.bean.push.PushType;

public interface IThingPush {
    void getPushStatus(IThingResultCallback<PushStatusBean> callback);

    void setPushStatus(boolean open, IThingDataCallback<Boolean> callback);

    void getPushStatusByType(PushType type, IThingDataCallback<Boolean> callback);

    void setPushStatusByType(PushType type, boolean open, IThingDataCallback<Boolean> callback);

    void getNonRepeatRemindMinute(PushType type, IThingDataCallback<AlarmRemindBean> callback);

    void setNonRepeatRemindByType(PushType type, int minutes, IThingDataCallback<Boolean> callback);

    void onDestroy();
}
