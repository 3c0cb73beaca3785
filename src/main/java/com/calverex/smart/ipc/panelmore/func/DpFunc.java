/*
 * Base for settings rows backed by device data points. It holds the device manager that subclasses
 * read from and publish through, and it requires each subclass to supply a current value and a
 * description. It can also build a publish callback that forwards success or failure to a handler
 * as configured message codes.
 */
package com.calverex.smart.ipc.panelmore.func;

import android.content.Context;
import android.os.Handler;

import com.calverex.smart.camera.base.func.ICameraFunc;
import com.calverex.smart.camera.devicecontrol.IThingMqttCameraDeviceManager;
import com.calverex.smart.camera.devicecontrol.operate.IPublishDpsCallback;

public abstract class DpFunc implements ICameraFunc {

    /**
     * The value -1 means no message is sent. The single-argument constructor leaves both codes at
     * -1.
     */
    protected int pushSuccessAction = -1;

    protected int pushFailAction = -1;

    protected IThingMqttCameraDeviceManager mIThingSmartCamera;

    public DpFunc(int pushSuccessAction, int pushFailAction, IThingMqttCameraDeviceManager iThingSmartCamera) {
        this.pushSuccessAction = pushSuccessAction;
        this.pushFailAction = pushFailAction;
        this.mIThingSmartCamera = iThingSmartCamera;
    }

    public DpFunc(IThingMqttCameraDeviceManager iThingSmartCamera) {
        this.mIThingSmartCamera = iThingSmartCamera;
    }

    @Override
    public String dynamicTypeName() {
        // Null by default; subclasses override this to give their row a dynamic setting name.
        return null;
    }

    /**
     * Progress operations are ignored unless a subclass overrides this method.
     */
    @Override
    public void onOperate(String id, ICameraFunc.OPERATE_TYPE type, int progress, final Handler handler) {

    }

    /**
     * With codes 5 and 6, a success sends 5 and a failure sends 6. With the default -1, the
     * callback sends nothing.
     */
    protected IPublishDpsCallback genCommonCallBack(final Handler handler) {
        return new IPublishDpsCallback() {
            @Override
            public void onPublishDpsSuccess() {
                if (pushSuccessAction != -1)
                    handler.sendEmptyMessage(pushSuccessAction);
            }

            @Override
            public void onPublishDpsFail(String errorCode, String errorMsg) {
                if (pushFailAction != -1)
                    handler.sendEmptyMessage(pushFailAction);
            }
        };
    }

    abstract Object getCurrentValue();

    abstract String getDescribe(Context context);
}
