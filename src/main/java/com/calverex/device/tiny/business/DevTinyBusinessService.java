/*
 * Implements the tiny-business service by handing each call to a manager: desk shortcuts go to
 * AddToDeskManager, cloud activation to ConnectCloudActivationManager and third-party control
 * lists to ThirdControlManager. No state is held. Every method builds a fresh manager and passes
 * the given application context where the manager takes one, so calls are independent and can come
 * in any order.
 */
package com.calverex.device.tiny.business;

import android.content.Context;

import com.calverex.device.tiny.business.manager.AddToDeskManager;
import com.calverex.device.tiny.business.manager.ConnectCloudActivationManager;
import com.calverex.device.tiny.business.manager.ThirdControlManager;
import com.calverex.device.tiny.business.plug.api.AbsDevTinyBusinessService;
import com.calverex.device.tiny.business.plug.api.bean.ThirdControlBean;
import com.calverex.device.tiny.business.plug.api.callback.ITinyBusinessResultCallback;
import com.calverex.device.tiny.business.plug.api.callback.UpdateViewCallback;

import java.util.List;

public class DevTinyBusinessService extends AbsDevTinyBusinessService {

    public DevTinyBusinessService() {
    }

    @Override
    public boolean isSupportAddToDesk(Context applicationContext, String devId) {
        // The support check and addToDesk use separate manager instances, so nothing decided here
        // carries over to a later addToDesk call.
        AddToDeskManager addToDeskManager = new AddToDeskManager(applicationContext);
        return addToDeskManager.isSupportAddToDesk(devId);
    }

    @Override
    public void addToDesk(Context applicationContext, String devId) {
        AddToDeskManager addToDeskManager = new AddToDeskManager(applicationContext);
        addToDeskManager.addToDesk(devId);
    }

    @Override
    public boolean isSupportConnectCloudActivation(Context applicationContext, String devId) {
        ConnectCloudActivationManager connectCloudActivationManager = new ConnectCloudActivationManager(applicationContext);
        return connectCloudActivationManager.isSupportConnectCloudActivation(devId);
    }

    @Override
    public void connectCloudActivation(Context applicationContext, String devId, UpdateViewCallback updateViewCallback) {
        // Same as the four-argument overload without the result callback; both forward their
        // arguments unchanged.
        ConnectCloudActivationManager connectCloudActivationManager = new ConnectCloudActivationManager(applicationContext);
        connectCloudActivationManager.connectCloudActivation(devId, updateViewCallback);
    }

    @Override
    public void connectCloudActivation(Context applicationContext, String devId, UpdateViewCallback updateViewCallback, ITinyBusinessResultCallback<Boolean> callback) {
        ConnectCloudActivationManager connectCloudActivationManager = new ConnectCloudActivationManager(applicationContext);
        connectCloudActivationManager.connectCloudActivation(devId, updateViewCallback, callback);
    }

    @Override
    public void getThirdControlList(String id, ITinyBusinessResultCallback<List<ThirdControlBean>> callback) {
        // Takes no context, and the id and callback are passed straight through. The method
        // returns nothing, so any result reaches the caller only through the callback.
        ThirdControlManager thirdControlManager = new ThirdControlManager();
        thirdControlManager.getThirdControlList(id, callback);
    }
}
