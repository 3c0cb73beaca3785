/*
 * Base class for presenters of a single device's panel. The constructor reads the device bean and
 * creates the SDK device handle through InnerDeviceCoreProxy. It then calls initDevice so the
 * subclass can register its device listener, and registers a sub-device listener on a gateway
 * handle when needInitGateWay allows it. Dp reads and device properties go to the device handle.
 * updateDevice refreshes the cached bean from the cloud, and every sub-device change is forwarded
 * to JS through the shared event manager. onDestroy releases the listeners and then both handles.
 */
package com.calverex.smart.panel.base.presenter.v2;

import android.app.Activity;
import android.os.Bundle;

import com.calverex.sdk.core.PluginManager;
import com.calverex.smart.android.device.api.IPropertyCallback;
import com.calverex.smart.api.router.UrlRouter;
import com.calverex.smart.interior.api.IThingDevicePlugin;
import com.calverex.smart.panel.base.presenter.RNPanelPresenter;
import com.calverex.smart.panel.base.utils.InnerDeviceCoreProxy;
import com.calverex.smart.panelcaller.utils.RNLog;
import com.calverex.smart.sdk.api.IResultCallback;
import com.calverex.smart.sdk.api.ISubDevListener;
import com.calverex.smart.sdk.api.IThingDataCallback;
import com.calverex.smart.sdk.api.IThingDevice;
import com.calverex.smart.sdk.api.IThingGateway;
import com.calverex.smart.sdk.bean.DeviceBean;
import com.calverex.stencil.utils.PreferencesUtil;

import java.util.List;
import java.util.Map;

/**
 * The presenter of one device's panel: its SDK handle, its cached bean, and the gateway listener
 * that tells the panel about its sub-devices.
 */
public abstract class BaseDeviceRNPanelPresenter extends RNPanelPresenter {
    private static final String TAG = "BaseDeviceRNPanelPresenter";

    /**
     * Set at construction and replaced only by updateDevice. It may be null, which isShare and
     * gotoMoreActivity both allow for.
     */
    protected DeviceBean deviceBean;
    protected IThingDevice mDevice;
    protected boolean mIsTasteDevice;
    /**
     * Null until registerGateWay succeeds; at most one gateway is created per presenter.
     */
    private IThingGateway mGateway;

    public BaseDeviceRNPanelPresenter(Activity activity, String devId) {
        super(activity, devId);
        deviceBean = InnerDeviceCoreProxy.getDeviceBean(devId);
        mDevice = InnerDeviceCoreProxy.newDeviceInstance(devId);
        // initDevice and needInitGateWay run inside this constructor, before any subclass field
        // initializers. Overrides therefore must not rely on their own class's fields.
        initDevice();
        if (needInitGateWay()) {
            registerGateWay(devId);
        }
    }

    /** Whether the panel hears its device as a gateway of sub-devices. */
    protected abstract boolean needInitGateWay();

    public abstract void initDevice();

    /** OTA checks on panel load are off when the app's preference "panel_ota_check_disabled" says so. */
    protected boolean isOTACheckDisabled() {
        // A missing preference reads as false, so OTA checks stay on by default.
        return PreferencesUtil.getBoolean("panel_ota_check_disabled", Boolean.FALSE);
    }

    protected boolean isShare() {
        return deviceBean != null && deviceBean.getIsShare();
    }

    /** Asks the cloud for the device again and tells the panel it changed. */
    protected void updateDevice() {
        IThingDevicePlugin plugin = PluginManager.service(IThingDevicePlugin.class);
        // queryDev answers asynchronously. Only on success is the bean swapped and JS told; an
        // error is logged and the old bean is kept.
        plugin.getThingSmartDeviceInstance().queryDev(mDevId, new IThingDataCallback<DeviceBean>() {
            @Override
            public void onSuccess(DeviceBean result) {
                deviceBean = result;
                mManager.deviceChanged();
            }

            @Override
            public void onError(String errorCode, String errorMessage) {
                RNLog.e(TAG, "updateDevice " + errorCode + " " + errorMessage);
            }
        });
    }

    @Override
    public void registerGateWay(String devId) {
        DeviceBean bean = InnerDeviceCoreProxy.getDeviceBean(devId);
        // Returns without a gateway when the device is unknown or a gateway already exists, so
        // repeated calls never register a second listener.
        if (bean == null || mGateway != null) {
            return;
        }
        mGateway = InnerDeviceCoreProxy.newGatewayInstance(devId);
        mGateway.registerSubDevListener(new ISubDevListener() {
            @Override
            public void onSubDevDpUpdate(String nodeId, String dpStr) {
                // The nodeId is sent to JS as the devId of the sub-device event.
                mManager.publishSubDevDps(nodeId, dpStr);
            }

            @Override
            public void onSubDevRemoved(String subDevId) {
                mManager.subDevAddOrRemove(subDevId, false);
            }

            @Override
            public void onSubDevAdded(String subDevId) {
                mManager.subDevAddOrRemove(subDevId, true);
            }

            @Override
            public void onSubDevInfoUpdate(String subDevId) {
                // Info updates and online/offline changes reach JS only as a bare deviceChanged
                // event. The lists of online and offline ids are not passed on.
                mManager.deviceChanged();
            }

            @Override
            public void onSubDevStatusChanged(List<String> onlineIds, List<String> offlineIds) {
                mManager.deviceChanged();
            }
        });
    }

    @Override
    public void getDp(String dpId, IResultCallback callback) {
        mDevice.getDp(dpId, callback);
    }

    @Override
    public void getDpsInfo(List<Integer> dpIds, IResultCallback callback) {
        // Calls getDp once per id with the same callback, so the callback fires once per dp. An
        // empty list makes no call at all, and the callback never hears back.
        for (Integer dpId : dpIds) {
            mDevice.getDp(String.valueOf(dpId), callback);
        }
    }

    @Override
    public void getDeviceProperty(IPropertyCallback<Map> callback) {
        mDevice.getDeviceProperty(callback);
    }

    @Override
    public void saveDeviceProperty(String key, String value, IResultCallback callback) {
        mDevice.saveDeviceProperty(key, value, callback);
    }

    @Override
    public void gotoMoreActivity() {
        Bundle bundle = new Bundle();
        bundle.putString("extra_panel_dev_id", mDevId);
        // An unknown device opens the page with an empty name.
        bundle.putString("extra_panel_name", deviceBean == null ? "" : deviceBean.getName());
        UrlRouter.execute(UrlRouter.makeBuilder(mContext, "panelMore", bundle));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The gateway exists only if registerGateWay got past its checks. mDevice is checked
        // because the constructor does not check what newDeviceInstance returned.
        if (mGateway != null) {
            mGateway.unRegisterSubDevListener();
            mGateway.onDestroy();
        }
        if (mDevice != null) {
            mDevice.unRegisterDevListener();
            mDevice.onDestroy();
        }
    }

}
