package com.calverex.device.tiny.business.plug.api;

import android.content.Context;

import com.calverex.device.tiny.business.plug.api.bean.ThirdControlBean;
import com.calverex.device.tiny.business.plug.api.callback.ITinyBusinessResultCallback;
import com.calverex.device.tiny.business.plug.api.callback.UpdateViewCallback;
import com.calverex.smart.api.service.MicroService;

import java.util.List;

/**
 * The device detail's small businesses: a device's shortcut on the home screen, the cloud
 * activation of a device paired offline, and the third-party controls it supports.
 */
public abstract class AbsDevTinyBusinessService extends MicroService {

    public abstract boolean isSupportAddToDesk(Context applicationContext, String devId);

    public abstract void addToDesk(Context applicationContext, String devId);

    public abstract boolean isSupportConnectCloudActivation(Context applicationContext, String devId);

    public abstract void connectCloudActivation(Context applicationContext, String devId, UpdateViewCallback updateViewCallback);

    public abstract void connectCloudActivation(Context applicationContext, String devId, UpdateViewCallback updateViewCallback, ITinyBusinessResultCallback<Boolean> callback);

    public abstract void getThirdControlList(String id, ITinyBusinessResultCallback<List<ThirdControlBean>> callback);
}
