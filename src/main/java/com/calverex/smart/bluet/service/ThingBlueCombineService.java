/*
 * Relays device-list, panel, Bluetooth and app-visibility events to two sets of registered
 * listeners. Device-list events arrive through this object's IDeviceListChangeCallback methods
 * from an injected IDeviceListManager. Panel lifecycle events come from the panel lifecycle
 * service, Bluetooth on/off from the BLE operator, and foreground changes from the SDK event bus.
 * initListener hooks up all these sources and destroyListener removes them, so they are meant to
 * be called as a pair. Device listeners get list, add and remove updates, while lifecycle
 * listeners get panel, Bluetooth, visibility and home-refresh signals.
 */
package com.calverex.smart.bluet.service;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.calverex.smart.android.ble.api.BluetoothStateChangedListener;
import com.calverex.smart.android.common.utils.L;
import com.calverex.smart.android.device.event.ForeGroundStatusModel;
import com.calverex.smart.api.MicroContext;
import com.calverex.smart.bluet.api.IDeviceDataSource;
import com.calverex.smart.bluet.api.IDeviceListChangeCallback;
import com.calverex.smart.bluet.api.IDeviceListManager;
import com.calverex.smart.bluet.api.IThingBlueCombineService;
import com.calverex.smart.bluet.api.ThingCombineDeviceUpdateListener;
import com.calverex.smart.bluet.api.ThingCombineLifeCycleListener;
import com.calverex.smart.home.sdk.ThingHomeSdk;
import com.calverex.smart.panelapi.AbsPanelLifecycleService;
import com.calverex.smart.panelapi.PanelLifecycleListener;
import com.calverex.smart.sdk.ThingSdk;
import com.calverex.smart.sdk.bean.DeviceBean;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class ThingBlueCombineService implements IThingBlueCombineService, IDeviceListChangeCallback {
    private static final String TAG = "blue_BlueCombineService";

    /**
     * Set only by injectDeviceListManager, so it can still be null when initListener or
     * destroyListener runs; both check for that.
     */
    private IDeviceListManager mDeviceListManager;

    /**
     * Passes the Bluetooth on/off flag unchanged to every lifecycle listener; registered and
     * unregistered on the main looper by the detail-observer methods.
     */
    private final BluetoothStateChangedListener stateChangedListener = new BluetoothStateChangedListener() {
        @Override
        public void onBluetoothStateChanged(boolean openOrClosed) {
            for (ThingCombineLifeCycleListener listener : cycleListenerList) {
                listener.onBluetoothChanged(openOrClosed);
            }
        }
    };
    /**
     * Maps panel onCreate, onResume, onPause and onDestroy to onPanelIn, onPanelResume,
     * onPanelPause and onPanelOut; groupId is ignored in each case.
     */
    private final PanelLifecycleListener  panelLifecycleListener= new PanelLifecycleListener() {
        @Override
        public void onCreate(String devId, long groupId) {
            // TextUtils.isEmpty is true for both null and "", so such events reach no listener;
            // the same guard repeats in the other three callbacks.
            if (!TextUtils.isEmpty(devId)){
                for (ThingCombineLifeCycleListener listener : cycleListenerList) {
                    listener.onPanelIn(devId);
                }
            }

        }

        @Override
        public void onResume(String devId, long groupId) {
            if (!TextUtils.isEmpty(devId)){
                for (ThingCombineLifeCycleListener listener : cycleListenerList) {
                    listener.onPanelResume(devId);
                }
            }
        }

        @Override
        public void onPause(String devId, long groupId) {
            if (!TextUtils.isEmpty(devId)){
                for (ThingCombineLifeCycleListener listener : cycleListenerList) {
                    listener.onPanelPause(devId);
                }
            }
        }

        @Override
        public void onDestroy(String devId, long groupId) {
            if (!TextUtils.isEmpty(devId)){
                for (ThingCombineLifeCycleListener listener : cycleListenerList) {
                    listener.onPanelOut(devId);
                }
            }
        }
    };

    /**
     * Copy-on-write lists iterate over a snapshot, so a listener that registers or unregisters
     * during a broadcast causes no ConcurrentModificationException and is not seen until the next
     * broadcast.
     */
    private final CopyOnWriteArrayList<ThingCombineDeviceUpdateListener> listenerList = new CopyOnWriteArrayList<>();

    private final CopyOnWriteArrayList<ThingCombineLifeCycleListener> cycleListenerList = new CopyOnWriteArrayList<>();


    /**
     * Starts the injected manager, if any, with this object as its callback, then adds panel and
     * Bluetooth observers and subscribes to the event bus.
     */
    @Override
    public void initListener() {
        if (mDeviceListManager != null) {
            mDeviceListManager.start(this);
        }
        registerDetailObserver();
        // This registration is what routes ForeGroundStatusModel events to onEvent.
        ThingSdk.getEventBus().register(this);
    }

    @Override
    public void destroyListener() {
        if (mDeviceListManager != null) {
            mDeviceListManager.stop();
        }
        unregisterDetailObserver();
        ThingSdk.getEventBus().unregister(this);
    }

    /**
     * Receives foreground changes from the event bus after initListener; true means the app came
     * to the foreground.
     */
    public void onEvent(ForeGroundStatusModel foreGroundStatusModel) {
        boolean foreground = foreGroundStatusModel.isForeground();
        for (ThingCombineLifeCycleListener listener : cycleListenerList) {
            listener.onAppVisibilityChanged(foreground);
        }
    }

    @Override
    public void registerCombineDeviceListener(ThingCombineDeviceUpdateListener listener) {
        // Checking contains first keeps each listener, compared by equals, in the list at most
        // once, so it is not notified twice.
        if (!listenerList.contains(listener)) {
            listenerList.add(listener);
        }
    }

    @Override
    public void unregisterCombineDeviceListener(ThingCombineDeviceUpdateListener listener) {
        listenerList.remove(listener);
    }

    @Override
    public void registerLifeCycleListener(ThingCombineLifeCycleListener cycleListener) {
        if (!cycleListenerList.contains(cycleListener)) {
            cycleListenerList.add(cycleListener);
        }
    }

    @Override
    public void unregisterLifeCycleListener(ThingCombineLifeCycleListener cycleListener) {
        cycleListenerList.remove(cycleListener);
    }

    @Override
    public void injectDeviceListManager(IDeviceListManager deviceListManager) {
        // Stopping the previous manager first leaves only the new one reporting to this callback.
        if (this.mDeviceListManager != null) {
            this.mDeviceListManager.stop();
        }
        this.mDeviceListManager = deviceListManager;
        // The new manager starts at once, without waiting for initListener.
        deviceListManager.start(this);
    }

    /**
     * 注册观察者方法
     */
    private void registerDetailObserver() {
        // When no panel lifecycle service is found, panel events are simply never delivered.
        AbsPanelLifecycleService panelLifecycleService = MicroContext.findServiceByInterface(AbsPanelLifecycleService.class.getName());
        if (panelLifecycleService != null) {
            panelLifecycleService.addPanelLifecycleListener(panelLifecycleListener);
        }
        // The BLE listener is registered on the main thread; from any other thread the call is
        // posted and runs after this method returns.
        if (Looper.getMainLooper() == Looper.myLooper()) {
            ThingHomeSdk.getBleOperator().registerBluetoothStateListener(stateChangedListener);
        } else {
            new Handler(Looper.getMainLooper())
                    .post(new Runnable() {
                        @Override
                        public void run() {
                            ThingHomeSdk.getBleOperator().registerBluetoothStateListener(stateChangedListener);
                        }
                    });
        }
    }

    /**
     * 解注册方法
     */
    private void unregisterDetailObserver() {
        L.d(TAG, "unRegisterFamilyDetailObserver() called");
        AbsPanelLifecycleService panelLifecycleService = MicroContext.findServiceByInterface(AbsPanelLifecycleService.class.getName());
        if (panelLifecycleService != null) {
            panelLifecycleService.removePanelLifecycleListener(panelLifecycleListener);
        }
        // Off the main thread the unregister is also posted, so a Bluetooth event may still arrive
        // briefly after destroyListener returns.
        if (Looper.getMainLooper() == Looper.myLooper()) {
            ThingHomeSdk.getBleOperator().unregisterBluetoothStateListener(stateChangedListener);
        } else {
            new Handler(Looper.getMainLooper())
                    .post(new Runnable() {
                        @Override
                        public void run() {
                            ThingHomeSdk.getBleOperator().unregisterBluetoothStateListener(stateChangedListener);
                        }
                    });
        }
    }


    @Override
    public void onDeviceListChanged(IDeviceDataSource dataSource) {
        List<DeviceBean> list = dataSource.getDeviceList();
        long relationId = dataSource.getRelationId();
        // Device listeners get the relation id and full list first, and only then are lifecycle
        // listeners told to refresh, so a refresh handler can rely on that update having been
        // sent.
        for (ThingCombineDeviceUpdateListener listener : listenerList) {
            listener.onFamilyDeviceListUpdate(relationId, list);
        }
        for (ThingCombineLifeCycleListener listener : cycleListenerList) {
            listener.onHomeRefresh();
        }
    }

    @Override
    public void onDeviceAdd(String virtualId) {
        // The bean is looked up by id in the home data cache and passed to every listener without
        // any check on the result.
        DeviceBean deviceBean = ThingHomeSdk.getDataInstance().getDeviceBean(virtualId);
        for (ThingCombineDeviceUpdateListener listener : listenerList) {
            listener.onDeviceAdd(deviceBean);
        }

    }

    @Override
    public void onDeviceRemove(String devId) {
        // Only device listeners hear about removals; lifecycle listeners get no signal here.
        for (ThingCombineDeviceUpdateListener listener : listenerList) {
            listener.onDeviceDelete(devId);
        }
    }
}
