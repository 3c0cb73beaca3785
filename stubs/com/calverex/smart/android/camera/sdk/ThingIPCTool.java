// Stand-in for the camera SDK's tool handle (no device uploads logs here): a camera of the device
// store that is online takes the log upload command and reports it done; an offline or unknown one
// can't be told (the command fails).
package com.calverex.smart.android.camera.sdk;

import android.os.Handler;
import android.os.Looper;

import com.calverex.smart.android.camera.sdk.api.IThingIPCTool;
import com.calverex.smart.android.camera.sdk.callback.CameraUploadLogListener;
import com.calverex.smart.camera.camerasdk.thingplayer.callback.OperationDelegateCallBack;
import com.calverex.smart.home.sdk.ThingHomeSdk;
import com.calverex.smart.sdk.bean.DeviceBean;

import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

final class ThingIPCTool implements IThingIPCTool {
    static final ThingIPCTool INSTANCE = new ThingIPCTool();
    private final List<CameraUploadLogListener> listeners = new CopyOnWriteArrayList<>();
    private final Handler main = new Handler(Looper.getMainLooper());

    @Override
    public boolean hasRespondToUploadLogCmdAbility(String devId) {
        DeviceBean bean = devId == null ? null : ThingHomeSdk.getStore().getDeviceBean(devId);
        return bean != null && Boolean.TRUE.equals(bean.getIsOnline());
    }

    @Override
    public void deliverUploadLogCmd(String devId, long timeout, OperationDelegateCallBack callBack) {
        boolean online = hasRespondToUploadLogCmdAbility(devId);
        main.post(() -> {
            if (!online) {
                if (callBack != null) {
                    callBack.onFailure(0, 0, -1);
                }
                return;
            }
            if (callBack != null) {
                callBack.onSuccess(0, 0, devId);
            }
            for (CameraUploadLogListener listener : listeners) {
                listener.onCameraUploadLogResult(devId, true, new HashMap<>());
            }
        });
    }

    @Override
    public void registerUploadLogListener(CameraUploadLogListener listener) {
        if (listener != null) {
            listeners.add(listener);
        }
    }
}
