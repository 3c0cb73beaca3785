/*
 * Decides what to do about pending firmware upgrades for one device when its panel opens.
 * autoCheck stores the device id, theme and context in fields, then checks at once if the device
 * is cloud or locally online, or else waits for it through DeviceOnlineCheck. checkAutomatically
 * fetches the firmware list from the OTA logic plugin, registers for event-bus and retained MQTT
 * messages, and passes the derived status to the caller's callback or to its own handlers. Those
 * handlers open the OTA details page, show a hard-upgrade dialog, or finish the Activity on forced
 * upgrades. Protocol 113 MQTT messages show an upgrading dialog, OTAResultEvent dismisses it, and
 * onDestroy removes both listeners and drops the context.
 */
package com.calverex.smart.panel.newota.check;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.KeyEvent;

import com.alibaba.fastjson.JSONObject;
import com.calverex.ota.R;
import com.calverex.sdk.core.PluginManager;
import com.calverex.smart.android.common.utils.L;
import com.calverex.smart.android.device.bean.UpgradeInfoBean;
import com.calverex.smart.android.mqtt.IThingMqttInterceptListener;
import com.calverex.smart.android.mqtt.MqttMessageBean;
import com.calverex.smart.interior.api.IThingDevicePlugin;
import com.calverex.smart.ota.ui.kit.util.DeviceUtils;
import com.calverex.smart.ota.ui.kit.util.FirmwareUtils;
import com.calverex.smart.panel.newota.utils.OTACheckUtils;
import com.calverex.smart.panel.ota.DeviceOnlineCheck;
import com.calverex.smart.panel.ota.OTAResultEvent;
import com.calverex.smart.panel.ota.OtaUseCaseManager;
import com.calverex.smart.panel.ota.api.IOTACheckResult;
import com.calverex.smart.panel.ota.api.IOtaLogicPlugin;
import com.calverex.smart.panel.ota.api.IOtaUseCase;
import com.calverex.smart.panel.ota.enums.OTACheckStatusEnum;
import com.calverex.smart.panel.ota.listener.IOtaStatusListener;
import com.calverex.smart.panel.ota.listener.OnlineCheckCallback;
import com.calverex.smart.panel.ota.utils.OtaEntranceUtils;
import com.calverex.smart.sdk.ThingBaseSdk;
import com.calverex.smart.sdk.api.IThingDataCallback;
import com.calverex.smart.sdk.bean.DeviceBean;
import com.calverex.smart.uispecs.component.dialog.BooleanConfirmAndCancelListener;
import com.calverex.smart.uispecs.component.util.FamilyDialogUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 设备自动升级检测，提供通用接口功能。
 */
public class DevUpgradeAutoChecker implements IOtaChecker {
    private static final String TAG = "DevUpgradeChecker";
    /**
     * Only MQTT messages with this protocol number are parsed by the retained-channel listener.
     */
    private static final int OTA_STATUS_CHANGE_PROTOCOL = 113;
    /**
     * 30 * 1000, passed to DeviceOnlineCheck as the wait for the device to come online locally.
     */
    private static final int DEFAULT_ONLINE_CHECK_TIMEOUT = 30 * 1000;
    /**
     * devId, isNightTheme and context are set by autoCheck and read later by the MQTT listener and
     * onEvent, so they hold the values of the latest autoCheck call.
     */
    private String devId;
    private boolean isNightTheme;
    private Context context;
    private DeviceOnlineCheck deviceOnlineCheck;

    /**
     * The event-bus registration lets onEvent take OTAResultEvent. It happens even when the device
     * plugin is absent, in which case only the MQTT listener is skipped.
     */
    private void registerMQTTMessageListener() {
        ThingBaseSdk.getEventBus().register(this);
        IThingDevicePlugin iThingDevicePlugin = PluginManager.service(IThingDevicePlugin.class);
        if (iThingDevicePlugin == null) return;
        iThingDevicePlugin.getMqttChannelInstance().registerMqttRetainChannelListener(mMQTTInterceptListener);
    }

    /**
     * Undoes both registrations. It is called before each path that opens the details page or
     * finishes the Activity, and from onDestroy.
     */
    private void unregisterMQTTMessageListener() {
        ThingBaseSdk.getEventBus().unregister(this);
        IThingDevicePlugin iThingDevicePlugin = PluginManager.service(IThingDevicePlugin.class);
        if (iThingDevicePlugin == null) return;
        iThingDevicePlugin.getMqttChannelInstance().unRegisterMqttRetainChannelListener(mMQTTInterceptListener);
    }

    private final IThingMqttInterceptListener mMQTTInterceptListener = new IThingMqttInterceptListener() {

        @Override
        public boolean onMessageIntercept(MqttMessageBean bean) {
            // Always returns false; all handling happens in onMessageReceived.
            return false;
        }

        /**
         * 处理MQTT通道消息
         * @param bean MQTT上报数据包
         */
        @Override
        public void onMessageReceived(MqttMessageBean bean) {
            try {
                if ((bean != null) && (bean.getProtocol() == OTA_STATUS_CHANGE_PROTOCOL)) {
                    JSONObject jsonObject = bean.getData();
                    if (jsonObject != null) {
                        // The nested "data" object must hold upgradeType, controlType and devId.
                        // Unboxing an absent field to int throws, and any exception is logged
                        // and the message is dropped.
                        JSONObject data = JSONObject.parseObject(jsonObject.getJSONObject("data").toJSONString());
                        int upgradeType = (Integer) data.get("upgradeType");
                        int controlType = (Integer) data.get("controlType");
                        String deviceId = (String) data.get("devId");
                        // Reacts only to messages for the device tracked in devId, and only when
                        // upgradeType is 2 or controlType is 0. For example, upgradeType 1 with
                        // controlType 0 still shows the dialog, while upgradeType 1 with
                        // controlType 1 does not.
                        if (TextUtils.equals(devId, deviceId) && (upgradeType == 2 || controlType == 0)) {
                            DevUpgradeAutoChecker checker = DevUpgradeAutoChecker.this;
                            // After onDestroy the context field is null, so the instanceof test
                            // fails and nothing is shown.
                            if (checker.isActivityActive(checker.context)) {
                                showUpgradingDialog(context, devId, isNightTheme);
                            }
                        }
                        // Logged for every protocol 113 message that parsed, whether or not it
                        // matched the device.
                        L.i(TAG, "upgradeType:" + upgradeType + ",controlType:" + controlType + ",context:" + context);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * The fields are filled before the online test so that a deferred check and the MQTT listener
     * see the same values. A device missing from the cache ends the call with no callback.
     */
    @Override
    public void autoCheck(Context context, String devId, IOTACheckResult iResultCallback, boolean isNightTheme) {
        this.devId = devId;
        this.isNightTheme = isNightTheme;
        this.context = context;
        // 检查设备是否在线
        DeviceBean devBean = DeviceUtils.getDeviceBean(devId);
        if (devBean == null) return;
        if (devBean.isCloudOnline() || devBean.getIsLocalOnline()) {
            // 设备在线，进行OTA检测
            checkAutomatically(context, devId, iResultCallback, isNightTheme);
        } else {
            // A previous pending wait is destroyed first, so repeated autoCheck calls leave one
            // wait in the field.
            if (deviceOnlineCheck != null) {
                deviceOnlineCheck.destroy();
                deviceOnlineCheck = null;
            }
            deviceOnlineCheck = new DeviceOnlineCheck();
            deviceOnlineCheck.checkoutLocalOnline(DEFAULT_ONLINE_CHECK_TIMEOUT, devId, new OnlineCheckCallback() {
                @Override
                public void onResult(boolean isSuccess) {
                    L.i(TAG, "Device online status changed: " + isSuccess);
                    // A false result is only logged, so a device that never comes online gets no
                    // check and no callback.
                    if (isSuccess) {
                        // 设备上线，进行OTA检测
                        checkAutomatically(context, devId, iResultCallback, isNightTheme);
                        deviceOnlineCheck.destroy();
                    }
                }
            });
        }
    }

    /**
     * 获取升级信息，根据当前升级状态进行处理
     */
    private void checkAutomatically(Context context, String devId, IOTACheckResult iResultCallback, boolean isNightTheme) {
        // Both the cached device and an OTA use case are needed; if either is missing, nothing
        // happens and no callback runs.
        DeviceBean deviceBean = DeviceUtils.getDeviceBean(devId);
        IOtaUseCase otaUseCase = OtaUseCaseManager.getInstance().getOtaUseCase();
        if (deviceBean == null || otaUseCase == null) return;
        IOtaLogicPlugin otaLogicPlugin = otaUseCase.obtainOtaLogicPlugin(devId);
        otaLogicPlugin.getFirmwareList(new IThingDataCallback<List<UpgradeInfoBean>>() {
            @Override
            public void onSuccess(List<UpgradeInfoBean> upgradeInfoBeans) {
                // 按升级类型对 upgradeInfoBeans 进行排序
                List<UpgradeInfoBean> sortedUpgradeInfoBeans = new ArrayList<>(upgradeInfoBeans);
                Collections.sort(sortedUpgradeInfoBeans, new Comparator<UpgradeInfoBean>() {
                    @Override
                    public int compare(UpgradeInfoBean o1, UpgradeInfoBean o2) {
                        // Sorts ascending by upgrade type, e.g. types 2, 0, 1 become 0, 1, 2. Only
                        // getOTACheck sees this sorted copy; the callback and the handlers get the
                        // original list order.
                        return o1.getUpgradeType() - o2.getUpgradeType();
                    }
                });
                // Registered on every successful fetch, before any handler below can unregister.
                registerMQTTMessageListener();
                // 获取状态并进行相应提示
                OTACheckStatusEnum checkStatusEnum = OTACheckUtils.getOTACheck(sortedUpgradeInfoBeans);
                // When a callback is given, the caller handles the status; the built-in handlers
                // run only when no callback was passed.
                if (iResultCallback != null) {
                    iResultCallback.onSuccess(upgradeInfoBeans, checkStatusEnum);
                } else {
                    if (checkStatusEnum == null) return;
                    switch (checkStatusEnum) {
                        // UPDATING and WAIT_FOR_WAKING share the upgrading path. A null status, or
                        // any status not listed here, does nothing.
                        case UPDATING:
                        case WAIT_FOR_WAKING:
                            onUpgrading(context, devId, upgradeInfoBeans, isNightTheme);
                            break;
                        case PENDING:
                            onPending(context, devId, upgradeInfoBeans, isNightTheme);
                            break;
                        case READY:
                            onNewVersion(context, devId, upgradeInfoBeans, isNightTheme);
                            break;
                        default:
                            break;
                    }
                }
            }

            @Override
            public void onError(String errorCode, String errorMessage) {
                // Errors reach only a supplied callback; without one, a failed fetch is silent.
                if (iResultCallback != null) {
                    iResultCallback.onError(errorCode, errorMessage);
                }
            }
        });
    }

    /**
     * 正在升级
     */
    private void onUpgrading(Context context, String devId, List<UpgradeInfoBean> upgradeInfoBeans, boolean isNightTheme) {
        DeviceBean deviceBean = DeviceUtils.getDeviceBean(devId);
        if (deviceBean == null) return;
        // For example, one bean with controlType 0 makes isControl false, so the details page
        // opens even when nothing is forced.
        if (!isControl(upgradeInfoBeans) || isForceUpdate(upgradeInfoBeans)) {
            // 非App控制的升级或强制升级时，跳转到升级详情
            unregisterMQTTMessageListener();
            OtaEntranceUtils.navigateToOtaDetails(context, devId, isNightTheme);
        }

        // A forced upgrade also closes the current screen after the details page is opened.
        if (isForceUpdate(upgradeInfoBeans)) {
            ((Activity)context).finish();
        }
    }

    private void onPending(Context context, String devId, List<UpgradeInfoBean> upgradeInfoBeans, boolean isNightTheme) {
        DeviceBean deviceBean = DeviceUtils.getDeviceBean(devId);
        if (deviceBean == null) return;
        // A pending upgrade that is not forced leaves the user on the current screen with no
        // prompt.
        if (isForceUpdate(upgradeInfoBeans)) {
            //强制升级自动跳转
            unregisterMQTTMessageListener();
            OtaEntranceUtils.navigateToOtaDetails(context, devId, isNightTheme);
        }
    }

    private void onNewVersion(Context context, String devId, List<UpgradeInfoBean> upgradeInfoBeans, boolean isNight) {
        if (!FirmwareUtils.isHardwareRemindByList(upgradeInfoBeans) && !FirmwareUtils.isHardwareForceByList(upgradeInfoBeans)) {
            // 不是硬升级类型，不处理
            return;
        }
        // 1. 检测设备是否在线
        DeviceBean deviceBean = DeviceUtils.getDeviceBean(devId);
        if (deviceBean == null) return;
        // Uses getIsOnline here, not the cloud and local flags tested in autoCheck.
        if (!deviceBean.getIsOnline()) return;
        // Any exception while showing the dialog or attaching the status listener is printed and
        // swallowed.
        try {
            // 2. 检测Activity是否存活
            if (!isActivityActive(context)) return;
            // 3. 显示硬更提示
            Dialog dialog = showNewVersionInfoDialog(context, devId, getUpgradeTips(upgradeInfoBeans), isForceUpdate(upgradeInfoBeans), isControl(upgradeInfoBeans), isNight);
            // 4. 检测使用插件,进行升级相关业务
            IOtaUseCase mOtaUseCase = OtaUseCaseManager.getInstance().getOtaUseCase();
            // Without a use case the dialog stays up, but no listener will dismiss it on success.
            if (mOtaUseCase == null) return;
            IOtaLogicPlugin otaLogicPlugin = mOtaUseCase.obtainOtaLogicPlugin(devId);
            otaLogicPlugin.setOtaStatusListener(new IOtaStatusListener() {
                @Override
                public void onStatusChanged(int status, int upgradeType, String mDeviceId, Object progress) {
                    // Only status 3 for this same device dismisses the dialog; other statuses and
                    // other devices leave it open.
                    if (status == 3 && TextUtils.equals(devId, mDeviceId)) {
                        // 升级成功，处理 成功情况的
                        L.w(TAG, "handleUpdating, onStatusChanged: success.");
                        if (dialog != null && dialog.isShowing()) {
                            if (isActivityActive(context)) {
                                dialog.dismiss();
                            }
                        }
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 显示新版本信息对话框
     *
     * @return 返回对话框实例，可用于后续关闭
     */
    private Dialog showNewVersionInfoDialog(Context context, String devId, String upgradeTips, boolean isForceUpdate, boolean isControl, boolean isNight) {
        // Title and button texts come from resources, and the body is the text built by
        // getUpgradeTips.
        Dialog newVersionDialog = FamilyDialogUtils.showConfirmAndCancelDialog(context,
                context.getString(R.string.pid_has_upgrade_title),
                upgradeTips,
                context.getString(com.calverex.stencil.R.string.firmware_upgrade_now),
                context.getString(com.calverex.stencil.R.string.cancel),
                false,
                true,
                new BooleanConfirmAndCancelListener() {
                    @Override
                    public boolean onConfirm(Object arg) {
                        OtaEntranceUtils.navigateToOtaDetails(context, devId, isNight);
                        // Confirm always opens the details page; only a forced upgrade also
                        // unregisters and finishes the Activity.
                        if (isForceUpdate) {
                            unregisterMQTTMessageListener();
                            ((Activity) context).finish();
                        }
                        return true;
                    }

                    @Override
                    public boolean onCancel(Object arg) {
                        // Cancelling a forced upgrade finishes the Activity without opening the
                        // details page. A non-forced cancel does nothing more here.
                        if (isForceUpdate) {
                            if (context instanceof Activity) {
                                unregisterMQTTMessageListener();
                                ((Activity) context).finish();
                            }
                        }
                        return true;
                    }
                });

        if (newVersionDialog != null) {
            newVersionDialog.setOnKeyListener((dialog, keyCode, event) -> {
                // Only the first back-key event counts, so a held key does not repeat the close.
                // Returning false leaves the key unconsumed for the dialog's normal handling.
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
                    if (isForceUpdate) {
                        if (context instanceof Activity) {
                            unregisterMQTTMessageListener();
                            ((Activity) context).finish();
                        }
                    }
                }
                return false;
            });
        }
        // May be null if FamilyDialogUtils returned no dialog; the caller's success listener
        // checks for that.
        return newVersionDialog;
    }

    /**
     * Set only by showUpgradingDialog and never reset to null, so each checker creates at most one
     * upgrading dialog.
     */
    Dialog upgradingDialog;

    private void showUpgradingDialog(Context context, String devId, boolean isNight) {
        // Later matching MQTT messages find the field set and show nothing new.
        if (upgradingDialog == null) {
            upgradingDialog = FamilyDialogUtils.showConfirmAndCancelDialog(context,
                    "",
                    context.getString(R.string.current_device_upgrading_alert_content),
                    context.getString(R.string.ota_go_to_upgrade_detail),
                    context.getString(R.string.ota_back_to_home),
                    false, true,
                    new BooleanConfirmAndCancelListener() {
                        @Override
                        public boolean onConfirm(Object o) {
                            // Both buttons and the back key end by unregistering and finishing the
                            // Activity; only confirm opens the details page first.
                            OtaEntranceUtils.navigateToOtaDetails(context, devId, isNight);
                            unregisterMQTTMessageListener();
                            ((Activity) context).finish();
                            return true;
                        }

                        @Override
                        public boolean onCancel(Object o) {
                            unregisterMQTTMessageListener();
                            ((Activity) context).finish();
                            return true;
                        }
                    });

            if (upgradingDialog != null) {
                upgradingDialog.setOnKeyListener((dialog, keyCode, event) -> {
                    // Same first-event rule as the new-version dialog, but here back finishes the
                    // Activity whether or not the upgrade is forced.
                    if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
                        unregisterMQTTMessageListener();
                        ((Activity) context).finish();
                    }
                    return false;
                });
            }
        }
    }

    /**
     * 检测升级策略是否是强制升级
     */
    private boolean isForceUpdate(List<UpgradeInfoBean> upgradeInfoBeans) {
        // True as soon as any bean is hardware-forced; an empty list gives false.
        for (UpgradeInfoBean upgradeInfoBean : upgradeInfoBeans) {
            if (FirmwareUtils.isHardwareForced(upgradeInfoBean)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 检测升级策略是否是由App发起的升级
     */
    private boolean isControl(List<UpgradeInfoBean> upgradeInfoBeans) {
        // For example, control types [1, 0] return false at the second bean, and an empty list
        // returns true.
        for (UpgradeInfoBean upgradeInfoBean : upgradeInfoBeans) {
            if (upgradeInfoBean.getControlType() == 0) {
                return false;
            }
        }
        return true;
    }

    /**
     * 获取升级提示信息
     *
     * @param upgradeInfoBeans 升级信息
     * @return 升级提示信息
     */
    private String getUpgradeTips(List<UpgradeInfoBean> upgradeInfoBeans) {
        // Only beans with upgrade status 1 contribute, each as its type description, a colon, a
        // line break, its description and another line break. With no such bean the dialog body is
        // empty.
        StringBuilder hardwareUpgradeMessage = new StringBuilder();
        for (UpgradeInfoBean upgradeInfoBean : upgradeInfoBeans) {
            if (upgradeInfoBean.getUpgradeStatus() == 1) {
                hardwareUpgradeMessage.append(upgradeInfoBean.getTypeDesc()).append(":").append("\n").append(upgradeInfoBean.getDesc()).append("\n");
            }
        }
        return hardwareUpgradeMessage.toString();
    }

    /**
     * 检测Activity是否存活
     */
    private boolean isActivityActive(Context context) {
        // Any context that is not an Activity, including the null left by onDestroy, counts as
        // inactive.
        if (context instanceof Activity) {
            return !((Activity) context).isFinishing() && !((Activity) context).isDestroyed();
        }
        return false;
    }

    public void onEvent(OTAResultEvent model) {
        // Acts only on events for the tracked device. The dismissed dialog stays in the field, and
        // showUpgradingDialog builds one only while the field is null.
        if (TextUtils.equals(model.getDeviceId(), devId)) {
            if (upgradingDialog != null && upgradingDialog.isShowing()) {
                upgradingDialog.dismiss();
            }
        }
    }

    @Override
    public void onDestroy() {
        // Clearing context afterwards makes any later MQTT message fail the Activity check and
        // show nothing.
        unregisterMQTTMessageListener();
        if (deviceOnlineCheck != null) {
            deviceOnlineCheck.destroy();
            deviceOnlineCheck = null;
        }
        context = null;
    }
}
