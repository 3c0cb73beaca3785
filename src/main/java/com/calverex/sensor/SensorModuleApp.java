/*
 * Ties the sensor module to user sessions and home events. A "global_user_event" with login true
 * registers this object as a family-shift observer and as a status listener on the current home;
 * login false removes both. When a home reports a device removed, that device's locally stored
 * sensor data is deleted on an IO thread. mRunningDevId is shared between the callback and that
 * worker and marks which devices have a deletion under way. The other home callbacks and routing
 * do nothing.
 */
package com.calverex.sensor;

import android.content.Context;
import android.os.Bundle;

import com.calverex.sensor.dataCenter.db.ThingSensorDataCenterDbManager;
import com.calverex.sensor.dataCenter.util.LogUtil;
import com.calverex.smart.api.MicroContext;
import com.calverex.smart.api.module.ModuleApp;
import com.calverex.smart.asynclib.schedulers.ThreadEnv;
import com.calverex.smart.commonbiz.api.family.AbsFamilyService;
import com.calverex.smart.commonbiz.api.family.OnFamilyChangeObserver;
import com.calverex.smart.home.sdk.api.IThingHome;
import com.calverex.smart.home.sdk.api.IThingHomeStatusListener;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class SensorModuleApp extends ModuleApp implements IThingHomeStatusListener, OnFamilyChangeObserver {
    private static final String TAG = "SensorModuleApp";
    /**
     * Ids of devices whose data deletion is in progress; a copy-on-write list because the IO
     * worker removes entries while callbacks read and add them.
     */
    private final List<String> mRunningDevId = new CopyOnWriteArrayList<>();


    @Override
    public void route(Context context, String url, Bundle extras, int requestCode) {

    }

    @Override
    public void invokeEvent(String method, Bundle params) {
        super.invokeEvent(method, params);
        // Only this event changes listener state; the boolean under "login" picks registration or
        // removal, and a missing key reads as false, so it unregisters.
        if ("global_user_event".equals(method)) {
            boolean isLogin = params.getBoolean("login");
            if (isLogin) {
                registerFamilyShiftListener();
            } else {
                unregisterFamilyShiftListener();
            }
        }
    }

    private void registerFamilyShiftListener() {
        LogUtil.d("SensorModuleApp--registerFamilyShiftListener");
        AbsFamilyService familyService = (AbsFamilyService) MicroContext.findServiceByInterface(AbsFamilyService.class.getName());
        if (familyService != null) {
            familyService.registerFamilyShiftObserver(this);
        }
        // The home status listener is attached along with the family observer so device-removal
        // callbacks start as soon as the user logs in.
        registerDevListener();
    }

    private void unregisterFamilyShiftListener() {
        LogUtil.d("SensorModuleApp--unregisterFamilyShiftListener");

        AbsFamilyService familyService = (AbsFamilyService) MicroContext.findServiceByInterface(AbsFamilyService.class.getName());
        if (familyService != null) {
            familyService.unRegisterFamilyShiftObserver(this);
        }
        unRegisterDeviceListener();
    }


    @Override
    public void onFamilyShift(long homeId, String name) {
        LogUtil.d("SensorModuleApp--onFamilyShift " + homeId + " " + name);
        // The current home may have changed, so the status listener is attached to whatever home
        // the family service now returns.
        registerDevListener();
    }

    private void registerDevListener() {
        LogUtil.d("SensorModuleApp--registerDevListener");
        AbsFamilyService familyService = (AbsFamilyService) MicroContext.findServiceByInterface(AbsFamilyService.class.getName());
        IThingHome mThingHome = null;
        if (familyService != null) {
            mThingHome = familyService.getThingHome();
        }
        if (mThingHome != null) {
            // Dropping any earlier registration before adding keeps repeated calls, such as a
            // login followed by several family shifts, from stacking duplicate listeners on the
            // same home.
            mThingHome.unRegisterHomeStatusListener(this);
            mThingHome.registerHomeStatusListener(this);
        }
    }

    private void unRegisterDeviceListener() {
        LogUtil.d("SensorModuleApp--unRegisterDeviceListener");
        IThingHome mThingHome = null;
        AbsFamilyService familyService = (AbsFamilyService) MicroContext.findServiceByInterface(AbsFamilyService.class.getName());
        if (familyService != null) {
            // Removes the family-shift observer here as well as the home status listener below.
            familyService.unRegisterFamilyShiftObserver(this);
            mThingHome = familyService.getThingHome();
        }
        if (mThingHome != null) {
            mThingHome.unRegisterHomeStatusListener(this);
        }
    }

    @Override
    public void onDeviceAdded(String s) {

    }

    @Override
    public void onDeviceRemoved(String devId) {
        LogUtil.d("SensorModuleApp--onDeviceRemoved devId=" + devId);
        // A second removal for the same id while its deletion is still running is ignored; once
        // the worker drops the id, a later removal triggers deletion again.
        if (mRunningDevId.contains(devId)) {
            LogUtil.d("SensorModuleApp--onDeviceRemoved twice devId=" + devId);
            return;
        }
        mRunningDevId.add(devId);
        // Database work runs off the callback thread: the manager is opened for this device, all
        // its tables are cleared, and it is closed before the id is released from mRunningDevId.
        ThreadEnv.io().execute(new Runnable() {
            @Override
            public void run() {
                ThingSensorDataCenterDbManager mThingSensorDataCenterDbManager = new ThingSensorDataCenterDbManager(MicroContext.getApplication(), devId, true);
                mThingSensorDataCenterDbManager.syncDeleteAllTableData();
                mThingSensorDataCenterDbManager.closeDb();
                mRunningDevId.remove(devId);
            }
        });
    }

    @Override
    public void onGroupAdded(long l) {

    }

    @Override
    public void onGroupRemoved(long l) {

    }

    @Override
    public void onMeshAdded(String s) {

    }


}
