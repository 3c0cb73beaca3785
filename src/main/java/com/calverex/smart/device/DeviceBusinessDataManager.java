/*
 * Gives callers one place to obtain each kind of device manager, through a lazily created,
 * thread-safe singleton. Most getters construct a new manager on every call, so any state a
 * manager holds is not shared between two calls. The interceptor getter is the exception: it
 * returns DeviceInterceptorManager's own shared instance. The net-set getter builds a manager
 * bound to the device id it is given. The facade itself holds no state beyond the singleton
 * reference.
 */
package com.calverex.smart.device;

import com.calverex.smart.device.accessories.DeviceAccessoriesManager;
import com.calverex.smart.device.accessories.IDeviceAccessoriesManager;
import com.calverex.smart.device.common.DeviceCommonManager;
import com.calverex.smart.device.common.IDeviceCommonManager;
import com.calverex.smart.device.detail.DeviceDetailManager;
import com.calverex.smart.device.edit.DeviceEditManager;
import com.calverex.smart.device.edit.IDeviceEditManager;
import com.calverex.smart.device.evaluation.DeviceEvaluationManager;
import com.calverex.smart.device.evaluation.IDeviceEvaluationManager;
import com.calverex.smart.device.group.DeviceGroupManager;
import com.calverex.smart.device.group.IDeviceDetailManager;
import com.calverex.smart.device.group.IDeviceGroupManager;
import com.calverex.smart.device.info.DeviceInfoManager;
import com.calverex.smart.device.info.IDeviceInfoManager;
import com.calverex.smart.device.interceptor.DeviceInterceptorManager;
import com.calverex.smart.device.interceptor.IDeviceInterceptorManager;
import com.calverex.smart.device.iotcard.DeviceIotCardManager;
import com.calverex.smart.device.iotcard.IDeviceIotCardManager;
import com.calverex.smart.device.migration.DeviceMigrationManager;
import com.calverex.smart.device.migration.IDeviceMigrationManager;
import com.calverex.smart.device.multicontrol.DeviceDoubleControlManager;
import com.calverex.smart.device.multicontrol.DeviceMultiControlManager;
import com.calverex.smart.device.multicontrol.IDeviceDoubleControlManager;
import com.calverex.smart.device.multicontrol.IDeviceMultiControlManager;
import com.calverex.smart.device.net.DeviceNetSetManager;
import com.calverex.smart.device.net.IDeviceNetSetManager;
import com.calverex.smart.device.offline.DeviceOfflineReminderManager;
import com.calverex.smart.device.offline.IDeviceOfflineReminderManager;
import com.calverex.smart.device.ota.DeviceOTAManager;
import com.calverex.smart.device.ota.IDeviceOTAManager;
import com.calverex.smart.device.share.DeviceShareManager;
import com.calverex.smart.device.share.IDeviceShareManager;
import com.calverex.smart.device.timer.DeviceTimerManager;
import com.calverex.smart.device.timer.IDeviceTimerManager;

/**
 * @外部设备管理总入口
 */
public class DeviceBusinessDataManager implements IDeviceBusinessDataManagerialEntrance {

    /**
     * Volatile is required by the double-checked locking in getInstance; it ensures another thread
     * never sees a reference to a half-constructed object.
     */
    private volatile static DeviceBusinessDataManager  sInstance = null;

    private DeviceBusinessDataManager() {
    }

    /**
     * The first null check skips locking once the instance exists. The second check, inside the
     * lock, stops two threads that both saw null from each creating an object.
     */
    public static DeviceBusinessDataManager getInstance() {
        if(null == sInstance) {
            synchronized (DeviceBusinessDataManager.class) {
                if (null == sInstance) {
                    sInstance = new DeviceBusinessDataManager();
                }
            }
        }
        return sInstance;
    }

    @Override
    public IDeviceMigrationManager getMigrationManager() {
        // Returns a fresh DeviceMigrationManager; getDeviceMigrationManager below returns the same
        // type the same way.
        return new DeviceMigrationManager();
    }

    @Override
    public IDeviceCommonManager getCommonManager() {
        return new DeviceCommonManager();
    }

    @Override
    public IDeviceInfoManager getDeviceInfoManager() {
        return new DeviceInfoManager();
    }

    @Override
    public IDeviceEvaluationManager getDeviceEvaluationManager() {
        return new DeviceEvaluationManager();
    }

    @Override
    public IDeviceEditManager getDeviceEditManager() {
        return new DeviceEditManager();
    }

    @Override
    public IDeviceGroupManager getDeviceGroupManager() {
        return new DeviceGroupManager();
    }

    @Override
    public IDeviceDetailManager getDeviceDetailManager() {
        // The declared type comes from the group package, while the object built is
        // DeviceDetailManager from the detail package.
        return new DeviceDetailManager();
    }

    @Override
    public IDeviceDoubleControlManager getDeviceDoubleControlManager() {
        return new DeviceDoubleControlManager();
    }

    @Override
    public IDeviceMultiControlManager getDeviceMultiControlManager() {
        return new DeviceMultiControlManager();
    }

    @Override
    public IDeviceShareManager getDeviceShareManager() {
        return new DeviceShareManager();
    }


    @Override
    public IDeviceOTAManager getDeviceOTAManager() {
        return new DeviceOTAManager();
    }

    @Override
    public IDeviceTimerManager getDeviceTimerManager() {
        return new DeviceTimerManager();
    }

    @Override
    public IDeviceAccessoriesManager getDeviceAccessoriesManager() {
        return new DeviceAccessoriesManager();
    }

    @Override
    public IDeviceIotCardManager getDeviceIotCardManager() {
        return new DeviceIotCardManager();
    }

    @Override
    public IDeviceInterceptorManager getDeviceInterceptorManager() {
        // Unlike the other getters, this returns a shared instance, so state set through it is
        // seen by every caller.
        return DeviceInterceptorManager.getInstance();
    }

    @Override
    public IDeviceOfflineReminderManager getDeviceOfflineReminderManager() {
        return new DeviceOfflineReminderManager();
    }

    @Override
    public IDeviceNetSetManager getDeviceNetSetManager(String deviceId) {
        // The manager is built for the given deviceId, and each call makes a new one even when the
        // id is the same.
        return new DeviceNetSetManager(deviceId);
    }

    @Override
    public IDeviceMigrationManager getDeviceMigrationManager() {
        return new DeviceMigrationManager();
    }

}
