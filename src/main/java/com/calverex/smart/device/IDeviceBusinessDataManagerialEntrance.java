/*
 * Declares one getter for each device-business manager, so a caller reaches all of them through
 * one object: accessories, common config, info, evaluation, edit, group, detail, double and multi
 * control, share, OTA, timer, IoT card, interceptor, offline reminder, net setting and migration.
 * The interface says nothing about lifetime, so whether a getter returns a shared instance or a
 * new one is up to the implementation. The shown managers each declare onDestroy for ending their
 * use.
 */
package com.calverex.smart.device;

import com.calverex.smart.device.accessories.IDeviceAccessoriesManager;
import com.calverex.smart.device.common.IDeviceCommonManager;
import com.calverex.smart.device.edit.IDeviceEditManager;
import com.calverex.smart.device.evaluation.IDeviceEvaluationManager;
import com.calverex.smart.device.group.IDeviceDetailManager;
import com.calverex.smart.device.group.IDeviceGroupManager;
import com.calverex.smart.device.info.IDeviceInfoManager;
import com.calverex.smart.device.interceptor.IDeviceInterceptorManager;
import com.calverex.smart.device.iotcard.IDeviceIotCardManager;
import com.calverex.smart.device.migration.IDeviceMigrationManager;
import com.calverex.smart.device.multicontrol.IDeviceDoubleControlManager;
import com.calverex.smart.device.multicontrol.IDeviceMultiControlManager;
import com.calverex.smart.device.net.IDeviceNetSetManager;
import com.calverex.smart.device.offline.IDeviceOfflineReminderManager;
import com.calverex.smart.device.ota.IDeviceOTAManager;
import com.calverex.smart.device.share.IDeviceShareManager;
import com.calverex.smart.device.timer.IDeviceTimerManager;

/** The managers of the device business: one for each kind of device data. */
public interface IDeviceBusinessDataManagerialEntrance {

    /**
     * This and getDeviceMigrationManager both return IDeviceMigrationManager. The interface does
     * not say whether they give the same object.
     */
    IDeviceMigrationManager getMigrationManager();

    IDeviceCommonManager getCommonManager();

    IDeviceInfoManager getDeviceInfoManager();

    IDeviceEvaluationManager getDeviceEvaluationManager();

    IDeviceEditManager getDeviceEditManager();

    IDeviceGroupManager getDeviceGroupManager();

    IDeviceDetailManager getDeviceDetailManager();

    IDeviceDoubleControlManager getDeviceDoubleControlManager();

    IDeviceMultiControlManager getDeviceMultiControlManager();

    IDeviceShareManager getDeviceShareManager();

    IDeviceOTAManager getDeviceOTAManager();

    IDeviceTimerManager getDeviceTimerManager();

    IDeviceAccessoriesManager getDeviceAccessoriesManager();

    IDeviceIotCardManager getDeviceIotCardManager();

    IDeviceInterceptorManager getDeviceInterceptorManager();

    IDeviceOfflineReminderManager getDeviceOfflineReminderManager();

    /**
     * This is the only getter with an argument, so the device id is fixed when the manager is
     * obtained rather than passed on each call.
     */
    IDeviceNetSetManager getDeviceNetSetManager(String deviceId);

    IDeviceMigrationManager getDeviceMigrationManager();
}
