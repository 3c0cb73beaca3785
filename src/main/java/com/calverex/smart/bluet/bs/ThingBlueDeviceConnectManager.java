/*
 * Lazily created singleton that forwards combine-device and lifecycle events to the BLE connect
 * service of the Bluetooth plugin. startDeviceBusiness registers this one instance for both kinds
 * of events, and stopDeviceBusiness removes it again. Family device list updates and panel
 * enter/exit are passed on. Every other callback is ignored. When no plugin was found, every
 * forwarding call does nothing.
 */
package com.calverex.smart.bluet.bs;

import com.calverex.sdk.core.PluginManager;
import com.calverex.smart.bluet.api.IThingBlueServicePlugin;
import com.calverex.smart.bluet.api.ThingCombineDeviceUpdateListener;
import com.calverex.smart.bluet.api.ThingCombineLifeCycleListener;
import com.calverex.smart.bluet.service.ThingBlueBsInit;
import com.calverex.smart.sdk.bean.DeviceBean;

import java.util.List;

/**
 * device connect
 */
public class ThingBlueDeviceConnectManager implements ThingCombineDeviceUpdateListener, ThingCombineLifeCycleListener {


    private final static String TAG = "blue_BlueConnectManager";
    private IThingBlueServicePlugin mBluePlug;
    private ThingBlueDeviceConnectManager(){
        // Looked up once, when the singleton is built; a null result is kept and checked in every
        // forwarding method.
        mBluePlug = PluginManager.service(IThingBlueServicePlugin.class);
    }

    /**
     * Holder class: the instance is built on the first getInstance call and shared by all callers.
     */
    private final static class Inner{
        private final static ThingBlueDeviceConnectManager instance= new ThingBlueDeviceConnectManager();
    }
    public static ThingBlueDeviceConnectManager getInstance(){
        return Inner.instance;
    }

    public void startDeviceBusiness(){
        // Same instance for both registrations, so stopDeviceBusiness can remove exactly what was
        // added here.
        ThingBlueBsInit.getInstance().getThingCombineDeviceService().registerCombineDeviceListener(this);
        ThingBlueBsInit.getInstance().getThingCombineDeviceService().registerLifeCycleListener(this);
    }

    public void stopDeviceBusiness(){
        ThingBlueBsInit.getInstance().getThingCombineDeviceService().unregisterCombineDeviceListener(this);
        ThingBlueBsInit.getInstance().getThingCombineDeviceService().unregisterLifeCycleListener(this);
    }

    @Override
    public void onDeviceAdd(DeviceBean deviceBean) {

    }

    @Override
    public void onDeviceDelete(String devId) {

    }

    @Override
    public void onFamilyDeviceListUpdate(long gId, List<DeviceBean> deviceBeanList) {
        if(mBluePlug != null){
            // Hands over the whole updated list; the group id is not forwarded.
            mBluePlug.getBleConnectService().displayDeviceList(deviceBeanList);
        }
    }

    @Override
    public void onAppVisibilityChanged(boolean isForeground) {

    }

    @Override
    public void onPanelIn(String devId) {
        if(mBluePlug != null){
            // Pairs with onPanelOut, which signals exit for the same device id.
            mBluePlug.getBleConnectService().enterDeviceConsole(devId);
        }

    }

    @Override
    public void onPanelOut(String devId) {
        if(mBluePlug != null){
            mBluePlug.getBleConnectService().exitDeviceConsole(devId);
        }
    }

    @Override
    public void onPanelPause(String devId) {

    }

    @Override
    public void onPanelResume(String devId) {

    }

    @Override
    public void onHomeRefresh() {

    }

    @Override
    public void onBluetoothChanged(boolean isBluetoothOpen) {

    }
}
