/*
 * Drives a hands-free door unlock for one lock at a time per device id, as a single enum instance
 * that listens to device events. findDevice or connectDevice look the lock up, then either start
 * polling Bluetooth signal strength right away or first keep reconnecting until the lock reports
 * Bluetooth online through onStatusChanged. Once the signal is strong enough, an unlock key is
 * fetched, decoded and published as a data point. Success is seen in onDpUpdate, or assumed when a
 * short wait ends. At most one timer per device lives in mCountDownTimerMap, and a per-device
 * "door allowed open" flag in SettingValues gates each stage; terminateNearUnlock clears both.
 */
package com.calverex.smart.nearunlock.manager;

import android.os.CountDownTimer;
import android.os.Looper;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.calverex.smart.android.ble.api.BleRssiListener;
import com.calverex.smart.android.ble.api.BluetoothStateChangedListener;
import com.calverex.smart.android.ble.builder.BleConnectBuilder;
import com.calverex.smart.android.common.utils.Base64;
import com.calverex.smart.android.common.utils.HexUtil;
import com.calverex.smart.android.common.utils.L;
import com.calverex.smart.android.network.Business;
import com.calverex.smart.android.network.http.BusinessResponse;
import com.calverex.smart.api.MicroContext;
import com.calverex.smart.commonbiz.api.family.AbsFamilyService;
import com.calverex.smart.home.sdk.ThingHomeSdk;
import com.calverex.smart.home.sdk.api.IThingHome;
import com.calverex.smart.home.sdk.bean.HomeBean;
import com.calverex.smart.home.sdk.callback.IThingHomeResultCallback;
import com.calverex.smart.interior.device.bean.CommunicationEnum;
import com.calverex.smart.nearunlock.business.NearUnlockBusiness;
import com.calverex.smart.nearunlock.util.BLEUtil;
import com.calverex.smart.nearunlock.util.SettingValues;
import com.calverex.smart.nearunlockapi.NearUnlockExecutorService;
import com.calverex.smart.nearunlockapi.bean.DpValueBean;
import com.calverex.smart.sdk.api.IDevListener;
import com.calverex.smart.sdk.api.IResultCallback;
import com.calverex.smart.sdk.api.IThingDevice;
import com.calverex.smart.sdk.bean.DeviceBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 近距离开门
 */
public enum NearUnlockBusinessLogic implements IDevListener {

    //单例
    INSTANCE;

    private static final String TAG = "NearUnlockBusinessLogic";

    /**
     * Base unit in milliseconds: CONNECT_TIMEOUT and QUERY_RSSI_TIMEOUT work out to 10 * 60 * 1000
     * = 600,000 ms, or ten minutes.
     */
    private static final long SECOND = 1000L;

    /**
     * 连接门锁设备的超时时间
     */
    private static final long CONNECT_TIMEOUT = 10 * 60 * SECOND;

    /**
     * 查询RSSI间隔时间
     */
    private static final long QUERY_RSSI_INTERVAL = 500L;

    /**
     * 查询RSSI超时时间
     */
    private static final long QUERY_RSSI_TIMEOUT = 10 * 60 * SECOND;

    /**
     * 重试获取开门动态码次数
     */
    private static final int GET_UNLOCK_KEY_RETRY_TIMES = 3;

    /**
     * 重试下发开门dp点次数
     */
    private static final int PUBLISH_COMMAND_RETRY_TIMES = 3;

    /**
     * 门锁开门等待时间
     */
    private static final long WAIT_UNLOCK_COMMAND_TIMEOUT = 5 * SECOND;

    /**
     * Fetches the unlock key from the server side; the enum owns it, and onDestroy forwards to it.
     */
    private final NearUnlockBusiness mNearUnlockBusiness;
    /**
     * Looked up once when the enum is first used and may be null, so terminateNearUnlock checks it
     * before stopping the iBeacon scan.
     */
    private NearUnlockExecutorService mNearUnlockExecutorService;

    /**
     * The single active stage timer per device id: a connect timer, or an RSSI polling timer. Its
     * type is how other callbacks tell which stage a device is in. DoorOpenStatusCountdownTimer is
     * never stored here, so cancelTimer cannot stop it.
     */
    private final Map<String, CountDownTimer> mCountDownTimerMap;

    /**
     * Failure counts for key fetches per device. The entry is absent before the first failure and
     * removed on success or when giving up.
     */
    private final Map<String, Integer> mLockGetUnlockKeyCountMap;

    /**
     * Failure counts for publishing the unlock data point. It is kept apart from the key counter,
     * so each publish retry starts key-fetch attempts from scratch.
     */
    private final Map<String, Integer> mLockPublishCountMap;

    private NearUnlockBusinessLogic() {
        mNearUnlockBusiness = new NearUnlockBusiness();
        mNearUnlockExecutorService = MicroContext.findServiceByInterface(NearUnlockExecutorService.class.getName());
        mCountDownTimerMap = new ConcurrentHashMap<>();
        mLockGetUnlockKeyCountMap = new ConcurrentHashMap<>();
        mLockPublishCountMap = new ConcurrentHashMap<>();
        // The Bluetooth state listener is registered only when the thread that first touches
        // INSTANCE has a Looper. Without one, switching Bluetooth off will not end running
        // sessions.
        if (Looper.myLooper() != null) {
            registerBluetoothStateChangedListener();
        }
    }

    public void onDestroy() {
        mNearUnlockBusiness.onDestroy();
    }

    /**
     * 取消计时器
     */
    public void cancelTimer(String devId){
        // Removing before cancelling means a second call, or a timer callback that checks the map
        // afterwards, finds nothing for this device.
        if (devId != null) {
            CountDownTimer countDownTimer = mCountDownTimerMap.remove(devId);
            if (countDownTimer != null) {
                L.e(TAG, "cancelTimer: ");
                countDownTimer.cancel();
            }
        }
    }

    /**
     * 终止开门操作动作
     */
    public void terminateNearUnlock(String devId) {
        L.e(TAG, "terminateNearUnlock, devId:" + devId);
        // Clearing the flag first stops later stages from acting: getPassKeyToUnlock and
        // onDpUpdate check it, and DoorOpenStatusCountdownTimer cancels itself once it turns
        // false.
        SettingValues.newInstance(devId).setAllowDoorOpenFlag(false);
        cancelNearUnlock(devId);

        L.e(TAG, "cancelBeaconScanFilter: 2, devId: " + devId);
        if (mNearUnlockExecutorService != null) {
            mNearUnlockExecutorService.stopScanIBeaconScan(devId);
        } else L.e(TAG, "mNearUnlockExecutorService = null");

    }

    /**
     * 取消近距离开门
     *
     * @param devId 设备id
     */
    public void cancelNearUnlock(String devId) {
        L.e(TAG, "cancelNearUnlock, devId:" + devId);
        // The same removal as cancelTimer. In addition, the device listener is dropped even when
        // no timer existed.
        if (devId != null && mCountDownTimerMap.containsKey(devId)) {
            CountDownTimer countDownTimer = mCountDownTimerMap.remove(devId);
            if (countDownTimer != null) {
                countDownTimer.cancel();
            }
        }
        DeviceManager.INSTANCE.unregisterDevListener(devId);
    }

    /**
     * 找到设备了, 尝试连接设备
     *
     * @param devId
     */
    public void connectDevice(final String devId) {
        // With Bluetooth off, no stage can run, so the session ends at once and the user is told.
        if (!BLEUtil.checkBLEEnabled()) {
            terminateNearUnlock(devId);
            FindNotifyInstance.getInstance().showNotify(FindNotifyInstance.NotifyType.BLUETOOTH_CLOSE);
            return;
        }

        final DeviceBean deviceBean = ThingHomeSdk.getDataInstance().getDeviceBean(devId);
        // The SDK cache may hold no bean, or a bean whose id differs from the one asked for. Both
        // count as not found.
        if (deviceBean == null || !TextUtils.equals(deviceBean.getDevId(), devId)) {
            L.e(TAG, "findDevice-- not found device3: " + devId);
            terminateNearUnlock(devId);
            return;
        }

        connectDevice(devId, deviceBean);
    }

    /**
     * 直接开门
     *
     * @param devId
     */
    public void openDoorDirectly(final String devId) {
        if (!BLEUtil.checkBLEEnabled()) {
            terminateNearUnlock(devId);
            FindNotifyInstance.getInstance().showNotify(FindNotifyInstance.NotifyType.BLUETOOTH_CLOSE);
            return;
        }

        // Registers for status and data point events as connectDevice does, but skips its online
        // check and goes straight to RSSI polling.
        IThingDevice device = DeviceManager.INSTANCE.getDevice(devId);
        if (device != null) {
            device.registerDevListener(this);
        }

        // 取消掉其它任务
        cancelTimer(devId);

        // Polls RSSI every 500 ms for up to ten minutes, about 1,200 reads. The timer replaces any
        // earlier one because cancelTimer ran just before.
        CountDownTimer countDownTimer = new QueryRSSILevelCountdownTimer(QUERY_RSSI_TIMEOUT, QUERY_RSSI_INTERVAL, devId);
        mCountDownTimerMap.put(devId, countDownTimer.start());
        FindNotifyInstance.getInstance().showNotify(FindNotifyInstance.NotifyType.CONNECT_SUCCESS);
    }

    /**
     * 找到设备
     *
     * @param devId
     */
    public void findDevice(final String devId) {
        getLocalHomeDetail(new IThingHomeResultCallback() {
            @Override
            public void onSuccess(HomeBean bean) {
                // Only the current home's locally cached device list is searched, with no network
                // request. A device missing from it ends the session.
                List<DeviceBean> deviceBeanList = bean.getDeviceList();
                boolean found = false;
                for (DeviceBean deviceBean : deviceBeanList) {
                    if (!TextUtils.equals(deviceBean.getDevId(), devId)) {
                        continue;
                    }
                    found = true;
                    connectDevice(devId, deviceBean);
                    break;
                }

                if (!found) {
                    L.e(TAG, "findDevice-- not found device2: " + devId + ", because dev is not in local cache.");
                    terminateNearUnlock(devId);
                }
            }

            @Override
            public void onError(String errorCode, String errorMsg) {
                L.e(TAG, "findDevice-- not found device3: " + devId + ", errCode: " + errorCode + ", errMsg: " + errorMsg);
                terminateNearUnlock(devId);
            }
        });
    }

    /**
     * 获取家庭数据
     *
     * @param iThingHomeResultCallback
     */
    private void getLocalHomeDetail(final IThingHomeResultCallback iThingHomeResultCallback) {
        // Each early failure calls onError with empty code and message, which findDevice logs and
        // treats as not found.
        AbsFamilyService absFamilyService = MicroContext.findServiceByInterface(AbsFamilyService.class.getName());
        if (absFamilyService == null) {
            iThingHomeResultCallback.onError("", "");
            return;
        }

        long homeId = absFamilyService.getCurrentHomeId();
        if (homeId == 0) {
            L.e(TAG, "current homeId is not ready.");
            iThingHomeResultCallback.onError("", "");
            return;
        }

        IThingHome iThingHome = ThingHomeSdk.newHomeInstance(homeId);
        iThingHome.getHomeLocalCache(new IThingHomeResultCallback() {
            @Override
            public void onSuccess(HomeBean bean) {
                // A cached bean with home id 0 is treated like a missing cache. This matches the
                // homeId == 0 check above.
                if (bean == null || bean.getHomeId() == 0) {
                    iThingHomeResultCallback.onError("", "");
                } else {
                    iThingHomeResultCallback.onSuccess(bean);
                }
            }

            @Override
            public void onError(String errorCode, String errorMsg) {
                iThingHomeResultCallback.onError(errorCode, errorMsg);
            }
        });
    }

    /**
     * 建立蓝牙连接
     *
     * @param devId     设备id
     * @param deviceBean 设备信息
     */
    private void connectDevice(final String devId, final DeviceBean deviceBean) {
        // Registering this enum as listener is what routes onStatusChanged and onDpUpdate for this
        // device to the code below.
        IThingDevice device = DeviceManager.INSTANCE.getDevice(devId);
        if (device != null) {
            device.registerDevListener(this);
        }
        final SettingValues devSettings = SettingValues.newInstance(devId);
        final int activeTime = devSettings.getActiveTime();
        //先判断本地是否都在线，这里判断直一次
        boolean isOnline = deviceBean.getIsOnline() && deviceBean.getCommunicationOnline(CommunicationEnum.BLE);
        L.e(TAG, "connectDevice: isOnline: " + isOnline + ", disconnectGateway: " + devSettings.isDisconnectGateway() + ", activeTime: " + activeTime);

        final CountDownTimer countDownTimer;
        if (isOnline) {
            //直接开门
            countDownTimer = new QueryRSSILevelCountdownTimer(QUERY_RSSI_TIMEOUT, QUERY_RSSI_INTERVAL, devId);
            FindNotifyInstance.getInstance().showNotify(FindNotifyInstance.NotifyType.CONNECT_SUCCESS);
        } else {
            // Offline path: retries the Bluetooth connection every 30 s for ten minutes, about 20
            // attempts. onStatusChanged swaps in the RSSI timer once the lock reports Bluetooth
            // online.
            countDownTimer = new ConnectDeviceCountdownTimer(CONNECT_TIMEOUT, 30 * SECOND, devId);
        }
        // 取消掉其它任务
        cancelTimer(devId);
        // start() returns the timer itself, so the map holds the running instance.
        mCountDownTimerMap.put(devId, countDownTimer.start());
    }


    /**
     * 获取开门信息
     * @param devId 设备id
     */
    private void getPassKeyToUnlock(final String devId) {
        //取消连接超时的计时器
        cancelTimer(devId);
        // Removing the RSSI timer first (cancelTimer above) matters. RSSI replies still in flight
        // then fail the instanceof check in queryRSSILevel and cannot start a second unlock.
        final SettingValues devSettings = SettingValues.newInstance(devId);
        if (!devSettings.isDoorAllowedOpen()) {
            terminateNearUnlock(devId);
            return;
        }
        // Retries call this method again, so each retry re-checks the allowed flag and fetches a
        // fresh key.
        mNearUnlockBusiness.getUnlockPassKey(devId, new Business.ResultListener<DpValueBean>() {
            @Override
            public void onFailure(BusinessResponse businessResponse, DpValueBean dpValueBean, String s) {
                Integer count = mLockGetUnlockKeyCountMap.get(devId);
                L.e(TAG, "getUnlockPassKey-- error：" + businessResponse.getErrorMsg() + "devId: " + devId + " count: " + count);

                // Three attempts in total. The first failure stores 1 and retries, the second
                // stores 2 and retries, and the third finds 2, which is not below 3 - 1, so it
                // gives up. The entry is removed on success or when giving up.
                if (count == null) {
                    mLockGetUnlockKeyCountMap.put(devId, 1);
                    getPassKeyToUnlock(devId);
                } else {
                    if (count < GET_UNLOCK_KEY_RETRY_TIMES - 1) {
                        mLockGetUnlockKeyCountMap.put(devId, ++count);
                        getPassKeyToUnlock(devId);
                    } else {
                        L.e(TAG, "getUnlockPassKeyError");
                        mLockGetUnlockKeyCountMap.remove(devId);
                        disconnectDevice(devId);
                        terminateNearUnlock(devId);
                        FindNotifyInstance.getInstance().showNotify(FindNotifyInstance.NotifyType.PUBLISH_UNLOCK_DP_FAIL);
                    }
                }
            }

            @Override
            public void onSuccess(BusinessResponse businessResponse, DpValueBean dpValueBean, String s) {
                mLockGetUnlockKeyCountMap.remove(devId);
                String dpId = dpValueBean.getDpId();
                String dpValue = dpValueBean.getDpValue();

                final Map<String, String> result = new HashMap<>();
                // The server value is Base64 text. It is decoded to bytes and sent as a hex string
                // under its data point id. For example, "AQI=" decodes to bytes 01 02 and becomes
                // {"dpId":"0102"}.
                result.put(dpId, HexUtil.bytesToHexString(Base64.decodeBase64(dpValue.getBytes())));

                L.e(TAG, "getUnlockPassKey-- result" + JSONObject.toJSONString(result));

                // With no device handle, nothing is published and no timer is left running. The
                // session then stays open until something else ends it.
                IThingDevice device = DeviceManager.INSTANCE.getDevice(devId);
                if (device != null) {
                    device.registerDevListener(NearUnlockBusinessLogic.this);
                    device.publishDps(JSONObject.toJSONString(result), new IResultCallback() {
                        @Override
                        public void onError(String code, String error) {
                            Integer count = mLockPublishCountMap.get(devId);
                            L.e(TAG, "publishDps-- error：" + error + "devId: " + devId + " count: " + count);
                            // 重试下发
                            if (count == null) {
                                mLockPublishCountMap.put(devId, 1);
                                getPassKeyToUnlock(devId);
                            } else {
                                if (count < PUBLISH_COMMAND_RETRY_TIMES - 1) {
                                    mLockPublishCountMap.put(devId, ++count);
                                    getPassKeyToUnlock(devId);
                                } else {
                                    L.e(TAG, "publishDpsError");
                                    mLockPublishCountMap.remove(devId);
                                    disconnectDevice(devId);
                                    terminateNearUnlock(devId);
                                    FindNotifyInstance.getInstance().showNotify(FindNotifyInstance.NotifyType.PUBLISH_UNLOCK_DP_FAIL);
                                }
                            }
                        }

                        @Override
                        public void onSuccess() {
                            L.e(TAG, "publishDps-- success");
                            mLockPublishCountMap.remove(devId);
                            // Waits 5 s, ticking each second, for onDpUpdate to confirm the
                            // unlock. The timer is not put in mCountDownTimerMap.
                            DoorOpenStatusCountdownTimer doorOpenStatusCountdownTimer =
                                    new DoorOpenStatusCountdownTimer(WAIT_UNLOCK_COMMAND_TIMEOUT,
                                            SECOND, devId);
                            doorOpenStatusCountdownTimer.start();
                        }
                    });
                }
            }
        });
    }

    /**
     * 读取BLE蓝牙的rssi并判断是否可以开门
     */
    private void queryRSSILevel(final String devId) {
        final DeviceBean deviceBeanBuffer = ThingHomeSdk.getDataInstance().getDeviceBean(devId);
        if (deviceBeanBuffer != null) {
            // A lock that dropped Bluetooth gets a reconnect request, but the RSSI read below
            // still runs in the same tick.
            boolean reCheckIsBleOnline = deviceBeanBuffer.getCommunicationOnline(CommunicationEnum.BLE);
            if(!reCheckIsBleOnline){
                L.e(TAG, "readBleRssi: reConnectDevice");
                reConnectDevice(devId);
            }
        }
        ThingHomeSdk.getBleManager().readBleRssi(devId, new BleRssiListener() {
            @Override
            public void onResult(boolean isSuccess, int curRSSI) {
                // A failed read is skipped silently, and the next tick 500 ms later tries again.
                if (!isSuccess) {
                    L.e(TAG, "readBleRssi: error");
                    return;
                }
                // The setting is compared as a magnitude: any minus sign is stripped, so "-70" and
                // "70" both give 70.
                String goalRSSIStr = SettingValues.newInstance(devId).getRssi();
                if (goalRSSIStr.contains("-")) {
                    goalRSSIStr = goalRSSIStr.replace("-", "");
                }
                // A value that cannot be parsed leaves 0, and 0 disables the distance check below,
                // so any successful read passes.
                int goalRSSI = 0;
                try {
                    goalRSSI = Integer.parseInt(goalRSSIStr);
                } catch (NumberFormatException e) {
                    L.e(TAG, e.getMessage(), e);
                }

                L.e(TAG, "queryRSSILevel: curRSSI is: " + curRSSI + ", goal: " + goalRSSI);
                // Larger magnitude means weaker signal. With goal 70, a reading of -80 gives 80 >
                // 70 and waits for the next tick; -60 gives 60 and proceeds to unlock.
                if (goalRSSI != 0 && Math.abs(curRSSI) > goalRSSI) {
                    L.e(TAG, "queryRSSILevel-- RSSI unFit");
                    return;
                }

                // Only a live RSSI timer lets the unlock start. Once it has been cancelled, by
                // timeout, an earlier unlock or termination, late replies are dropped.
                if (mCountDownTimerMap.get(devId) instanceof QueryRSSILevelCountdownTimer) {
                    L.e(TAG, "openDoor");
                    getPassKeyToUnlock(devId);
                    FindNotifyInstance.getInstance().showNotify(FindNotifyInstance.NotifyType.QUERY_RSSI_SUCCESS);
                } else {
                    L.e(TAG, "queryRSSILevel-- ignore because of time finish");
                }
            }
        });
    }

    private void reConnectDevice(String devId) {
        L.e(TAG, "reConnectDevice-- devId: " + devId);

        // A single direct connection request, with its scan timeout set to the 600,000 ms connect
        // timeout. The value fits in an int after the cast.
        final List<BleConnectBuilder> builders = new ArrayList<>();
        final BleConnectBuilder builder = new BleConnectBuilder()
                .setDevId(devId)
                .setDirectConnect(true)
                .setScanTimeout((int) CONNECT_TIMEOUT);
        builders.add(builder);
        ThingHomeSdk.getBleManager().connectBleDevice(builders);
    }

    private void disconnectDevice(String devId) {
        // Only the device id is set; this asks the Bluetooth manager to drop the link to that
        // lock.
        List<BleConnectBuilder> connectBuilders = new ArrayList<>();
        BleConnectBuilder bleConnectBuilder = new BleConnectBuilder();
        bleConnectBuilder.setDevId(devId);
        connectBuilders.add(bleConnectBuilder);
        ThingHomeSdk.getBleManager().disconnectBleDevice(connectBuilders);
    }

    private void registerBluetoothStateChangedListener() {
        ThingHomeSdk.getBleOperator().registerBluetoothStateListener(new BluetoothStateChangedListener() {
            @Override
            public void onBluetoothStateChanged(boolean openOrClosed) {
                // Only a switch to off matters. Every device with a running stage timer is
                // terminated, and one notice is shown if any existed.
                if (!openOrClosed) {
                    if (mCountDownTimerMap.size() <= 0) {
                        return;
                    }

                    // terminateNearUnlock removes entries while this loop runs. The weakly
                    // consistent iterator of ConcurrentHashMap allows that without a
                    // ConcurrentModificationException.
                    for (String itDevId : mCountDownTimerMap.keySet()) {
                        terminateNearUnlock(itDevId);
                    }
                    FindNotifyInstance.getInstance().showNotify(FindNotifyInstance.NotifyType.BLUETOOTH_CLOSE);
                }
            }
        });
    }

    @Override
    public void onDpUpdate(final String devId, String dpStr) {
        L.e(TAG, "onDpUpdate-- devId: " + devId + ", dpStr: " + dpStr);

        // Data point ids are turned into code names, so the checks below work on names such as
        // "record" rather than numeric ids.
        Map<String, Object> map = ThingHomeSdk.getDataInstance()
                .getStandardConverter().convertIdToCodeMap(dpStr, devId);

        if (map == null || map.isEmpty()) {
            return;
        }

        // Reports carrying "record" or "password_offline_time" return before the allowed-flag
        // check, so they never end a session.
        if (map.containsKey("record")) {
            return;
        }

        if (map.containsKey("password_offline_time")) {
            return;
        }

        SettingValues devSettings = SettingValues.newInstance(devId);
        if (!devSettings.isDoorAllowedOpen()) {
            terminateNearUnlock(devId);
            return;
        }

        // Confirmation of the published unlock. The flag is cleared here, so a pending
        // DoorOpenStatusCountdownTimer cancels on its next tick instead of reporting.
        if (map.containsKey("unlock_ble_ibeacon")) {
            L.e(TAG, "open response ok");

            devSettings.setAllowDoorOpenFlag(false);

            disconnectDevice(devId);

            terminateNearUnlock(devId);
            FindNotifyInstance.getInstance().showNotify(FindNotifyInstance.NotifyType.UNLOCK_SUCCESS);
        }
    }

    @Override
    public void onRemoved(String devId) {

    }

    @Override
    public void onStatusChanged(final String devId, boolean online) {
        L.e(TAG, "onStatusChanged, devId: " + devId + ", online: " + online);

        DeviceBean deviceBeanBuffer = ThingHomeSdk.getDataInstance().getDeviceBean(devId);
        if (deviceBeanBuffer != null) {

            boolean reCheckIsBleOnline = deviceBeanBuffer.getCommunicationOnline(CommunicationEnum.BLE);
            L.e(TAG, "onStatusChanged ble online: " + reCheckIsBleOnline);
            // Bluetooth is online: start RSSI polling unless it is already running. This also
            // replaces a running ConnectDeviceCountdownTimer.
            if (online && reCheckIsBleOnline) {
                SettingValues devSetting = SettingValues.newInstance(devId);
                //如果系统判断成功开门一次，则不再开门
                if (!devSetting.isDoorAllowedOpen()) {
                    L.e(TAG, "door has open once.");
                    terminateNearUnlock(devId);
                    return;
                }

                // The instanceof test is false for a null entry, so a device with no timer also
                // starts polling here.
                boolean isQueryRSSIIng = devId != null && mCountDownTimerMap.get(devId) instanceof QueryRSSILevelCountdownTimer;
                //定时读RSSI的动作是否正在进行中
                if (!isQueryRSSIIng) {
                    L.e(TAG, "onStatusChanged-- queryRSSI");
                    cancelTimer(devId);
                    CountDownTimer countDownTimer = new QueryRSSILevelCountdownTimer(QUERY_RSSI_TIMEOUT, QUERY_RSSI_INTERVAL, devId);
                    mCountDownTimerMap.put(devId, countDownTimer.start());

                    FindNotifyInstance.getInstance().showNotify(FindNotifyInstance.NotifyType.CONNECT_SUCCESS);
                }
            } else if (online && deviceBeanBuffer.isCloudOnline()) {
                L.e(TAG, "onStatusChanged gateway online, disConnectGateway");
                GatewayManager.INSTANCE.disConnectGateway(deviceBeanBuffer);
            } else {
                // Offline while polling: ask for a reconnect but keep the RSSI timer running, so
                // its ten-minute limit still applies.
                boolean isQueryRSSIIng = devId != null && mCountDownTimerMap.get(devId) instanceof QueryRSSILevelCountdownTimer;
                //断开了本地连接，可以主动发起连接
                if (isQueryRSSIIng) {
                    L.e(TAG, "onStatusChanged: reConnectDevice");
                    reConnectDevice(devId);
                }
            }
        }
    }

    @Override
    public void onNetworkStatusChanged(String devId, boolean status) {

    }

    @Override
    public void onDevInfoUpdate(String devId) {

    }

    /**
     * 连接设备的倒计时
     */
    private class ConnectDeviceCountdownTimer extends CountDownTimer {

        private final String devId;

        /**
         * Gateway disconnect is skipped on the first tick, so the first reconnect attempt runs
         * without it. Later ticks drop a gateway link if one is found.
         */
        private boolean isFirstTick = true;

        ConnectDeviceCountdownTimer(long millisInFuture, long countDownInterval, String devId) {
            super(millisInFuture, countDownInterval);
            this.devId = devId;
            L.e(TAG, "connectDevice devId: " + devId);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            L.d(TAG, "onTick, reConnectDevice");
            reConnectDevice(devId);

            if (!isFirstTick && GatewayManager.INSTANCE.checkIsConnectedGateWay(devId)) {
                GatewayManager.INSTANCE.disConnectGateway(ThingHomeSdk.getDataInstance().getDeviceBean(devId));
            }
            isFirstTick = false;
        }

        /**
         * Reached only if no Bluetooth-online status arrived in ten minutes. Otherwise
         * onStatusChanged would have cancelled this timer through cancelTimer.
         */
        @Override
        public void onFinish() {
            L.e(TAG, "reConnectDevice onFinish");
            disconnectDevice(devId);
            terminateNearUnlock(devId);
            FindNotifyInstance.getInstance().showNotify(FindNotifyInstance.NotifyType.CONNECT_TIMEOUT);
        }
    }

    private class QueryRSSILevelCountdownTimer extends CountDownTimer {

        private final String devId;

        QueryRSSILevelCountdownTimer(long millisInFuture, long countDownInterval, String devId) {
            super(millisInFuture, countDownInterval);
            this.devId = devId;
            L.e(TAG, "queryRSSILevel devId: " + devId);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            L.d(TAG, "onTick, queryRSSILevel");
            queryRSSILevel(devId);
        }

        /**
         * Reached when no read within ten minutes was both successful and close enough, because
         * getPassKeyToUnlock cancels this timer as soon as it starts.
         */
        @Override
        public void onFinish() {
            L.e(TAG, "queryRSSILevel onFinish");
            disconnectDevice(devId);
            terminateNearUnlock(devId);
            FindNotifyInstance.getInstance().showNotify(FindNotifyInstance.NotifyType.QUERY_RSSI_TIMEOUT);
        }
    }

    private class DoorOpenStatusCountdownTimer extends CountDownTimer {

        private static final String TAG = "DoorOpenStatusListener";

        private final String devId;

        private final SettingValues devSettings;

        public DoorOpenStatusCountdownTimer(long millisInFuture, long countDownInterval, String devId) {
            super(millisInFuture, countDownInterval);
            this.devId = devId;
            devSettings = SettingValues.newInstance(devId);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            L.d(TAG, "onTick, doorOpenStatusListener");
            // A cleared flag means the unlock was confirmed, or the session ended elsewhere.
            // Cancelling here keeps onFinish from reporting again.
            if (!devSettings.isDoorAllowedOpen()) {
                cancel();
            }
        }

        @Override
        public void onFinish() {
            L.d(TAG, "onFinish, doorOpenStatusListener");
            // Still allowed after 5 s means no confirmation came. The command is reported as only
            // published, and the session is closed.
            if (devSettings.isDoorAllowedOpen()) {
                disconnectDevice(devId);
                terminateNearUnlock(devId);
                FindNotifyInstance.getInstance().showNotify(FindNotifyInstance.NotifyType.UNLOCK_JUST_PUBLISH_SUCCESS);
            }
        }
    }
}
