/*
 * Connects one device's React Native panel to the device SDK. A device listener, skipped for taste
 * devices, relays dp reports, online and network changes, info updates and removal to mManager,
 * while commands from the panel are published through mDevice. Alarm pages are opened by route
 * with the device id as both gateway and device id, and an OTA upgrade check starts once a
 * panel-load event names this device. The mShare flag, read in initDevice, feeds that check, and
 * isSelfRemove, set by a SelfRemove event, suppresses the removal dialog.
 */
package com.calverex.smart.panel.base.presenter;

import android.app.Activity;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;

import com.facebook.react.bridge.WritableMap;
import com.calverex.smart.android.common.utils.L;
import com.calverex.smart.api.router.UrlBuilder;
import com.calverex.smart.api.router.UrlRouter;
import com.calverex.smart.panel.base.event.RNPanelLoadSuccessEvent;
import com.calverex.smart.panel.base.event.SelfRemove;
import com.calverex.smart.panel.base.presenter.v2.BaseDeviceRNPanelPresenter;
import com.calverex.smart.panel.base.utils.InnerDeviceCoreProxy;
import com.calverex.smart.rnplugin.trctpanelmanager.IGotoAlarm;
import com.calverex.smart.rnplugin.trctpanelmanager.R;
import com.calverex.smart.rnplugin.trctpanelmanager.action.OTAUpgradeManager;
import com.calverex.smart.sdk.api.IExtDevListener;
import com.calverex.smart.sdk.api.IResultCallback;
import com.calverex.smart.sdk.bean.DeviceBean;
import com.calverex.smart.sdk.bean.DpsInfoBean;
import com.calverex.smart.sdk.enums.DPEventSrcEnum;
import com.calverex.smart.sdk.enums.ThingDevicePublishModeEnum;
import com.calverex.smart.utils.ToastUtil;
import com.calverex.stencil.event.DeviceRelinkEvent;
import com.calverex.stencil.event.ScanEvent;
import com.calverex.stencil.event.type.DevRelinkEventModel;
import com.calverex.stencil.event.type.ScanEventModel;
import com.calverex.stencil.global.model.ThingSmartTasteDevice;

import java.util.Map;

public class RNDevicePanelPresenter extends BaseDeviceRNPanelPresenter implements
        ScanEvent, DeviceRelinkEvent, IGotoAlarm {

    private static final String TAG = "RNDevicePanelPresenterV2";

    /**
     * Message codes for handleMessage: MSG_TASTE_MENU_CLICK is sent by isTasteDeviceMoreClick, and
     * MSG_TASTE shows a short toast built from the message's arg1.
     */
    private static final int MSG_TASTE_MENU_CLICK = 1010;

    private static final int MSG_TASTE = 1011;

    /**
     * Copied from deviceBean in initDevice; stays false when the bean was null then.
     */
    private boolean mShare;

    private OTAUpgradeManager mUpgradeManager;

    /**
     * Set by a SelfRemove event and never cleared; while true, onRemoved raises no dialog.
     */
    private boolean isSelfRemove;

    private RNDevicePanelPresenter(Activity activity, String devId) {
        super(activity, devId);
    }

    public RNDevicePanelPresenter(Activity activity, String devId, boolean isTasteDevice) {
        this(activity, devId);
        mIsTasteDevice = isTasteDevice;
    }

    @Override
    protected boolean needInitGateWay() {
        return true;
    }

    @Override
    public void initDevice() {
        if (deviceBean != null) {
            mShare = deviceBean.getIsShare();
        }
        // Taste devices get no device listener, so they receive no dp, status, info or removal
        // callbacks.
        if (!mIsTasteDevice) {
            initDeviceListener();
        }
        L.i("Panel-no-callback", "RNDevicePanelPresenterV2 initDevice => {mDevId:" +
                mDevId + ",mIsTasteDevice:" + mIsTasteDevice + ",mShare:" + mShare + "}");
    }

    public void onEvent(RNPanelLoadSuccessEvent event) {
        String devId = event.getDevId();
        // Only the panel-load event for this presenter's own device starts the OTA check; a null
        // id or another device is ignored. A repeated event reuses the existing upgrade manager
        // and calls upgrade again.
        if (devId == null || !devId.equals(mDevId)) {
            return;
        }
        initUpgrade();
    }

    private void initUpgrade() {
        if (isOTACheckDisabled()) {
            return;
        }

        if (mUpgradeManager == null) {
            mUpgradeManager = new OTAUpgradeManager();
        }

        // The upgrade call is posted to the activity's UI thread, and isBLEDevice and mShare are
        // read when the runnable runs, not when it is posted.
        mContext.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mUpgradeManager.upgrade(mContext, mDevId, isBLEDevice(), mShare);
            }
        });
    }

    private boolean isZigbeeSub() {
        DeviceBean deviceBean = InnerDeviceCoreProxy.getDeviceBean(mDevId);
        return deviceBean != null && deviceBean.isZigBeeSubDev();
    }

    private boolean isBLEDevice() {
        DeviceBean deviceBean = InnerDeviceCoreProxy.getDeviceBean(mDevId);
        // Counts as BLE only when the ability value equals 0b101 (5) exactly; a missing bean reads
        // as false.
        return deviceBean != null && deviceBean.getAbility() == 0b101;
    }

    private void initDeviceListener() {
        L.i("DeviceListener", TAG + " start registerDevListener => mDevId:" + mDevId);

        mDevice.registerDevListener(new IExtDevListener() {
            @Override
            public void onDpUpdate(String devId, DpsInfoBean dpStr) {
                // Reports without a payload are dropped.
                if (dpStr == null) {
                    return;
                }

                String dps = dpStr.getDps();
                // Reports for this device are published twice, once with their timestamps and
                // source and once as plain dps; a report for any other device id is treated as a
                // sub-device report and goes only to publishSubDevDps.
                if(TextUtils.equals(devId, mDevId)) {
                    Map<String, Long> dpsTime = dpStr.getDpsTime();
                    int dpsSource = dpStr.getDpsSource();
                    L.i("<==>", "Report dps = " + dps + ", dpsTime = " + dpsTime + ", dpsSource = " + dpsSource);
                    mManager.publishDpsWithTime(dps, dpsTime, dpsSource);
                    mManager.publishDps(dps);
                } else {
                    L.i("<==>","Report sub dev dps：" + dps);
                    mManager.publishSubDevDps(devId, dps);
                }
            }

            @Override
            public void onRemoved(String devId) {
                L.d(TAG, "onRemoved" + devId);
                // The removal dialog is raised through the home route only when no SelfRemove
                // event came first and the activity is not finishing.
                if (!isSelfRemove && !mContext.isFinishing()) {
                    UrlBuilder urlBuilder = new UrlBuilder(mContext, "home");
                    urlBuilder.putString("event_type", "show_dialog");
                    urlBuilder.putString("dialog_id", "devRemove");
                    DeviceBean bean = InnerDeviceCoreProxy.getDeviceBean(devId);
                    //add dialog
                    urlBuilder.putString("dialog_txt", mContext.getString(R.string.device_has_unbinded));
                    UrlRouter.execute(urlBuilder);
                }
            }

            @Override
            public void onStatusChanged(String devId, boolean online) {
                // Both status callbacks also refresh local online state from the bean of the
                // reporting device id; nothing more is sent when that bean is missing.
                mManager.notifyDevOnline(online);
                checkLocalOnline(devId);
            }

            @Override
            public void onNetworkStatusChanged(String devId, boolean status) {
                mManager.networkChanged(status);
                checkLocalOnline(devId);
            }

            @Override
            public void onDevInfoUpdate(String devId) {
                mManager.deviceChanged();
            }
        });
    }

    @Override
    public void send(String command, IResultCallback callback) {
        L.i("Panel-no-callback", TAG + " send => {mDevId:" + mDevId +
                ",command:" + command + "}");

        // Panel commands are recorded as RN-sourced dp events before publishing; the custom-order
        // variant does the same, while the intranet and internet variants skip the record and
        // force the publish mode.
        mDevice.recordPublishDpEvent(DPEventSrcEnum.DP_EVENT_SRC_RN, command);
        mDevice.publishDps(command, callback);
    }

    @Override
    public void sendCustomOrderDpData(String command, String orders, IResultCallback callback) {
        mDevice.recordPublishDpEvent(DPEventSrcEnum.DP_EVENT_SRC_RN, command);
        mDevice.publishDps(command, orders, callback);
    }

    @Override
    public void sendByIntranet(String command, IResultCallback callback) {
        mDevice.publishDps(command, ThingDevicePublishModeEnum.ThingDevicePublishModeLocal, callback);
    }

    @Override
    public void sendByInternet(String command, IResultCallback callback) {
        mDevice.publishDps(command, ThingDevicePublishModeEnum.ThingDevicePublishModeInternet, callback);
    }

    @Override
    public void gotoDpAlarmActivity(String dpId, String dpName, int repeat, int bgColor) {
        Bundle extras = new Bundle();
        // The device id fills both the gateway and the device id extras; the alarm routes below
        // differ only in route name and in which of enableFilter, task name, repeat mode and title
        // color they add.
        extras.putString("extra_gwid", mDevId);
        extras.putString("extra_devid", mDevId);
        extras.putString("extra_dp", dpId);
        extras.putString("extra_task_name", dpName);
        extras.putInt("extra_repeat_mode", repeat);
        extras.putInt("extra_title_background_color", bgColor);
        UrlRouter.execute(UrlRouter.makeBuilder(mContext, "newAlarm", extras));
    }

    @Override
    public void gotoBleAlarmActivity(String dpId, String dpName, int repeat, int bgColor) {
        Bundle extras = new Bundle();
        extras.putString("extra_gwid", mDevId);
        extras.putString("extra_devid", mDevId);
        extras.putString("extra_dp", dpId);
        extras.putString("extra_task_name", dpName);
        extras.putInt("extra_repeat_mode", repeat);
        extras.putInt("extra_title_background_color", bgColor);
        // Same extras as gotoDpAlarmActivity, but opens the bleAlarm route.
        UrlRouter.execute(UrlRouter.makeBuilder(mContext, "bleAlarm", extras));
    }

    @Override
    public void gotoDpAlarmActivityWithFilter(String dpId, String dpName, int repeat, boolean filter, int bgColor) {
        Bundle extras = new Bundle();
        extras.putString("extra_gwid", mDevId);
        extras.putString("extra_devid", mDevId);
        // enableFilter is the only extra that separates this from gotoDpAlarmActivity.
        extras.putBoolean("enableFilter", filter);
        extras.putString("extra_dp", dpId);
        extras.putString("extra_task_name", dpName);
        extras.putInt("extra_repeat_mode", repeat);
        extras.putInt("extra_title_background_color", bgColor);
        UrlRouter.execute(UrlRouter.makeBuilder(mContext, "newAlarm", extras));
    }

    @Override
    public void gotoBleAlarmActivityWithFilter(String dpId, String dpName, int repeat, boolean filter, int bgColor) {
        Bundle extras = new Bundle();
        extras.putString("extra_gwid", mDevId);
        extras.putString("extra_devid", mDevId);
        extras.putBoolean("enableFilter", filter);
        extras.putString("extra_dp", dpId);
        extras.putString("extra_task_name", dpName);
        extras.putInt("extra_repeat_mode", repeat);
        extras.putInt("extra_title_background_color", bgColor);
        UrlRouter.execute(UrlRouter.makeBuilder(mContext, "bleAlarm", extras));
    }

    @Override
    public void gotoAlarmActivity(String dpId) {
        Bundle extras = new Bundle();
        extras.putString("extra_gwid", mDevId);
        extras.putString("extra_devid", mDevId);
        extras.putString("extra_dp", dpId);
        // The plain alarm route gets only the ids and the dp, with no task name, repeat mode or
        // color.
        UrlRouter.execute(UrlRouter.makeBuilder(mContext, "alarm", extras));
    }

    @Override
    public int getMenuType() {
        // A shared device always gets menu type 4; otherwise 2 when the device bean supports
        // groups and 1 when it does not, a missing bean counting as no group support.
        if (isShare()) {
            return 4;
        }
        return isSupportGroup() ? 2 : 1;
    }

    private boolean isSupportGroup() {
        DeviceBean dev = InnerDeviceCoreProxy.getDeviceBean(mDevId);
        return dev != null && dev.isSupportGroup();
    }

    @Override
    public boolean isTasteDeviceMoreClick() {
        // For taste devices a message is posted so handleMessage shows the taste_device_support
        // toast; the return value is simply whether this is a taste device.
        if (mIsTasteDevice) {
            mHandler.sendEmptyMessage(MSG_TASTE_MENU_CLICK);
        }
        return mIsTasteDevice;
    }


    @Override
    public void onEvent(SelfRemove model) {
        this.isSelfRemove = true;
    }

    @Override
    public void onPause() {
        super.onPause();
        // The upgrade manager exists only after a panel-load event for this device, so before that
        // pause and destroy skip it.
        if (mUpgradeManager != null) {
            mUpgradeManager.onPause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case MSG_TASTE_MENU_CLICK:
                ToastUtil.showToast(mContext, R.string.taste_device_support);
                break;

            case MSG_TASTE:
                ToastUtil.shortToast(mContext, msg.arg1);
                break;
        }
        // After the local toast the message still goes to the base handler, whose result is
        // returned.
        return super.handleMessage(msg);
    }

    //for device scan
    @Override
    public void onEvent(ScanEventModel event) {
        // Scan results are forwarded to mManager whatever device they concern.
        mManager.scanResult(event);
    }

    //for device relink
    @Override
    public void onEvent(DevRelinkEventModel event) {
        // Only relinks of this device count: it is marked online and, unless it is BLE, reloaded
        // through updateDevice.
        if (event.getId().equals(mDevId)) {
            mManager.notifyDevOnline(true);
            if (!isBLEDevice()) {
                updateDevice();
            }
        }
    }

    private void checkLocalOnline(String s) {
        // Reads local-online state from the bean of the given id; a missing bean sends nothing.
        DeviceBean deviceBean = InnerDeviceCoreProxy.getDeviceBean(s);
        if (deviceBean != null) {
            mManager.notifyDevLocalOnline(deviceBean.getIsLocalOnline());
        }
    }

    @Override
    public void onDestroy(){
        super.onDestroy();
        if(mUpgradeManager!= null){
            mUpgradeManager.onDestroy();
        }
    }

    @Override
    public WritableMap getDevInfo() {
        DeviceBean deviceBean;
        // Taste devices are looked up in the taste-device registry instead of
        // InnerDeviceCoreProxy; the bean may be null either way and is passed as is to the base
        // getDevInfo.
        if (mIsTasteDevice) {
            deviceBean = ThingSmartTasteDevice.getInstance().getDev(mDevId);
        } else {
            deviceBean = InnerDeviceCoreProxy.getDeviceBean(mDevId);
        }
        return getDevInfo(deviceBean);
    }
}
