/*
 * Base class for the panel presenters. Each presenter registers itself on the SDK event bus when
 * it is built and unregisters in onDestroy. It owns one RNPanelEventManager, which subclasses feed
 * with device reports once setReactContext has passed the React context on. Subclasses must supply
 * send and getDevInfo, and the custom-order, intranet and internet variants all fall back to send
 * here. Dp reads and device properties answer NOT_SUPPORTED through the callback unless a subclass
 * overrides them, and the navigation and lifecycle hooks do nothing by default.
 */
package com.calverex.smart.panel.base.presenter;

import android.app.Activity;

import com.calverex.smart.android.device.api.IPropertyCallback;
import com.calverex.smart.android.mvp.presenter.BasePresenter;
import com.calverex.smart.panel.base.event.SelfRemove;
import com.calverex.smart.panel.base.utils.DeviceRNWrapUtils;
import com.calverex.smart.sdk.ThingSdk;
import com.calverex.smart.sdk.api.IResultCallback;
import com.calverex.smart.sdk.bean.DeviceBean;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.WritableMap;

import java.util.List;
import java.util.Map;

/**
 * The panel module's presenter of one panel (a device or a group): sends its dp commands, tells
 * the panel's JS what the device reports through {@link RNPanelEventManager}, and opens the
 * device's pages. It hears the event bus while it lives.
 */
public abstract class RNPanelPresenter extends BasePresenter {
    protected final Activity mContext;
    protected final String mDevId;
    /**
     * Built with the presenter and never replaced, so the manager returned by
     * getRNPanelEventManager keeps the context and callback given to it.
     */
    protected final RNPanelEventManager mManager = new RNPanelEventManager();

    public RNPanelPresenter(Activity activity, String devId) {
        super(activity);
        mContext = activity;
        mDevId = devId;
        // Registered in the constructor, so every presenter must reach onDestroy, the only place
        // where it is unregistered.
        ThingSdk.getEventBus().register(this);
    }

    public void setReactContext(ReactContext reactContext) {
        mManager.setReactContext(reactContext);
    }

    public RNPanelEventManager getRNPanelEventManager() {
        return mManager;
    }

    public void onResume() {
    }

    public void onPause() {
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        ThingSdk.getEventBus().unregister(this);
    }

    /**
     * Empty here. SelfRemove events arrive through the bus registration, and subclasses may
     * override this method to react to them.
     */
    public void onEvent(SelfRemove model) {
    }

    public abstract void send(String command, IResultCallback callback);

    public void sendCustomOrderDpData(String command, String orders, IResultCallback callback) {
        // orders is ignored here; the command goes out as a plain send unless a subclass overrides
        // this method.
        send(command, callback);
    }

    public void sendByIntranet(String command, IResultCallback callback) {
        send(command, callback);
    }

    public void sendByInternet(String command, IResultCallback callback) {
        send(command, callback);
    }

    public abstract WritableMap getDevInfo();

    public WritableMap getDevInfo(DeviceBean deviceBean) {
        // A null bean is passed on as it is. The SIG mesh flag can be true only for a non-null
        // bean.
        return DeviceRNWrapUtils.wrapRNDeviceBean(deviceBean, false, deviceBean != null && deviceBean.isSigMesh());
    }

    public void getDp(String dpId, IResultCallback callback) {
        // Reports through the callback instead of throwing, so JS gets an error result. Device
        // presenters override this method.
        callback.onError("NOT_SUPPORTED", "the panel has no device to ask");
    }

    public void getDpsInfo(List<Integer> dpIds, IResultCallback callback) {
        callback.onError("NOT_SUPPORTED", "the panel has no device to ask");
    }

    public void getDeviceProperty(IPropertyCallback<Map> callback) {
        callback.onError("NOT_SUPPORTED", "the panel has no device properties");
    }

    public void saveDeviceProperty(String key, String value, IResultCallback callback) {
        callback.onError("NOT_SUPPORTED", "the panel has no device properties");
    }

    public void registerGateWay(String devId) {
    }

    public void gotoMoreActivity() {
    }

    public void gotoDpAlarmActivity(String dpId, String dpName, int repeat, int bgColor) {
    }

    public void gotoBleAlarmActivity(String dpId, String dpName, int repeat, int bgColor) {
    }

    public void gotoAlarmActivity(String dpId) {
    }

    public int getMenuType() {
        // 1 is the default menu type; subclasses may return another.
        return 1;
    }

    public boolean isTasteDeviceMoreClick() {
        return false;
    }
}
