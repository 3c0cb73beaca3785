/*
 * Runs nearby-device scans through the activator core kit as a single shared instance and keeps a
 * per-scan list of found devices, deduplicated by unique id. One observer is told when that list
 * changes, or separately when a third-party Matter device turns up. startScan stops the previous
 * scan and clears the cache before starting a new one, and that clearing also drops the observer,
 * so an observer must register after startScan. popResponseView opens the discover screen when
 * something is still unshown. operateNotAdd records what was shown, stops those parts of the
 * running scan and clears the cache. The hasPop flags and the third-party id list live as long as
 * the instance and steer every later scan.
 */
package com.calverex.smart.activator.device.discover.presenter;

import android.Manifest;
import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.calverex.smart.activator.core.kit.ThingActivatorCoreKit;
import com.calverex.smart.activator.core.kit.bean.ThingActivatorScanDeviceBean;
import com.calverex.smart.activator.core.kit.bean.ThingActivatorScanFailureBean;
import com.calverex.smart.activator.core.kit.bean.ThingActivatorScanKey;
import com.calverex.smart.activator.core.kit.builder.ThingActivatorScanBuilder;
import com.calverex.smart.activator.core.kit.callback.ThingActivatorScanCallback;
import com.calverex.smart.activator.core.kit.constant.ThingActivatorScanType;
import com.calverex.smart.activator.core.kit.constant.ThingDeviceActiveModeEnum;
import com.calverex.smart.activator.core.kit.utils.ThingActivatorLogKt;
import com.calverex.smart.activator.device.discover.activity.ThingDeviceDiscoverActivity;
import com.calverex.smart.activator.device.discover.inter.IResponse;
import com.calverex.smart.activator.ui.kit.analysis.ThingActivatorEventPointsUploadKit;
import com.calverex.smart.activator.ui.kit.constant.ConstKt;
import com.calverex.smart.activator.ui.kit.enums.HardwareModuleState;
import com.calverex.smart.activator.ui.kit.utils.ActivatorStateFromConstant;
import com.calverex.smart.activator.ui.kit.utils.AutoScanActivatorHelper;
import com.calverex.smart.activator.ui.kit.utils.BluetoothUtils;
import com.calverex.smart.activator.ui.kit.utils.PermissionUtil;
import com.calverex.smart.android.ble.api.ScanType;
import com.calverex.smart.android.common.utils.L;
import com.calverex.smart.sdk.ThingSdk;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 设备停留列表的单例
 */
public class ThingDeviceDiscoverManager {

    private static final String TAG = "ThingDeviceDiscoverManager";

    /**
     * 120 seconds, used as the timeout for both startScan and startFilterQRTypeScan.
     */
    private static final long SCAN_TIMEOUT = 120 * 1000L;

    /**
     * Volatile so the double-checked locking in getInstance never hands out a half-built instance.
     */
    private static volatile ThingDeviceDiscoverManager mInstance;

    /**
     * Key of the running scan; null means no scan, and deviceFound then drops results.
     * operateNotAdd passes it to stopPartScan.
     */
    private ThingActivatorScanKey mScanKey;

    private ThingActivatorScanKey mLightningScanKey;

    /**
     * Only one observer is held; registering replaces it, and clearCache sets it to null.
     */
    private ScanDeviceObserver mChangedListener;

    /**
     * Notified after each accepted result; scanFinish sets it to null.
     */
    private IResponse response;

    /**
     * Once true, startScan leaves BLUETOOTH out of the scan types for the life of the instance.
     */
    private boolean hasPopBle = false;

    /**
     * Once true, deviceFound ignores devices whose isThingMatter is true.
     */
    private boolean hasPopThingMatter = false;

    /**
     * Unique ids of third-party Matter devices already offered; clearCache keeps them.
     */
    private final List<String> hasPopThirdMatterList = new ArrayList<>();

    /**
     * Bound to the main looper so listUpdate runs on the UI thread; stopHandler cancels everything
     * posted here.
     */
    private Handler mMainHandler = new Handler(Looper.getMainLooper());

    /**
     * Third-party device waiting for its dialog; kept so a later observer can have it replayed on
     * registration.
     */
    private ThingActivatorScanDeviceBean currentThirdMatterDevice;

    private final ThingActivatorScanCallback thingActivatorScanCallback = new ThingActivatorScanCallback() {

        @Override
        public void deviceFound(ThingActivatorScanDeviceBean thingActivatorScanDeviceBean) {
            ThingActivatorLogKt.logi("deviceFound --- device = " + thingActivatorScanDeviceBean
                    + " --- ,mChangedListener = " + mChangedListener, TAG);

            // Boolean.TRUE.equals treats a null isThingMatter as false, so such devices pass this
            // check.
            if (Boolean.TRUE.equals(thingActivatorScanDeviceBean.isThingMatter())
                    && hasPopThingMatter) {
                ThingActivatorLogKt.logi("isThingMatter !!! && hasPopThingMatter, device = "
                        + thingActivatorScanDeviceBean.getName(), TAG);
                return;
            }

            // Results that arrive after stopScan has cleared the key are dropped.
            if (mScanKey == null) {
                ThingActivatorLogKt.logi("is already stop scan !!", TAG);
                return;
            }

            if (thingActivatorScanDeviceBean.getMatterInfoExtra() != null && !thingActivatorScanDeviceBean.getMatterInfoExtra().isThingMatter()) {
                // Has Matter info but is not a Thing device. It is offered only if its id is not
                // in hasPopThirdMatterList and the nearby list is still empty, so listed devices
                // are shown before this dialog.
                ThingActivatorLogKt.logi("is third matter device ", TAG);
                //1,验证 是否展示过
                //增加1个蓝牙弹窗 的  判断, 先弹蓝牙,在弹3线
                if (hasPopThirdMatterList.contains(thingActivatorScanDeviceBean.getUniqueId())
                        || !(discoverDeviceList.isEmpty())) {
                    ThingActivatorLogKt.logi("is already show ,device name = " + thingActivatorScanDeviceBean.getName(), TAG);
                    return;
                }

                currentThirdMatterDevice = thingActivatorScanDeviceBean;
                //2,先暂停扫描
                stopScan();

                //3,返回给 pop 处,显示对话框
                if (mChangedListener != null) {
                    mChangedListener.foundThirdMatter(currentThirdMatterDevice);
                }
            } else {
                ThingActivatorLogKt.logi("discoverDeviceIdList =  " + discoverDeviceIdList, TAG);
                // A repeated id adds nothing but still schedules a listUpdate below.
                if (!discoverDeviceIdList.contains(thingActivatorScanDeviceBean.getUniqueId())) {
                    ThingActivatorLogKt.logi("add new device list =  " + discoverDeviceIdList, TAG);
                    discoverDeviceList.add(thingActivatorScanDeviceBean);
                    discoverDeviceIdList.add(thingActivatorScanDeviceBean.getUniqueId());

                }
                // Each result posts its own listUpdate 300 ms later. The observer is read when the
                // post runs, so one cleared in the meantime gets nothing.
                mMainHandler.postDelayed(() -> {
                    if (mChangedListener != null) {
                        mChangedListener.listUpdate();
                    }
                }, 300);
            }

            // Runs for both branches, but not after the early returns above.
            if (response != null) {
                response.onResponse();
            }
        }

        @Override
        public void deviceRepeat(ThingActivatorScanDeviceBean thingActivatorScanDeviceBean) {

        }

        @Override
        public void deviceUpdate(ThingActivatorScanDeviceBean thingActivatorScanDeviceBean) {

            ThingActivatorLogKt.logi("deviceUpdate --- device = " + thingActivatorScanDeviceBean, TAG);
            // Replaces the stored bean in place; updates for ids not in the list are ignored.
            updateDeviceInfo(thingActivatorScanDeviceBean);

        }

        @Override
        public void scanFinish() {
            ThingActivatorLogKt.logi(" ---- scanFinsh ----", TAG);
            // Later results no longer reach the response.
            response = null;

        }

        @Override
        public void scanFailure(ThingActivatorScanFailureBean thingActivatorScanFailureBean) {

        }
    };

    private Set<String> discoverDeviceIdList = new HashSet<>();

    private List<ThingActivatorScanDeviceBean> discoverDeviceList = new ArrayList<>();

    private ThingDeviceDiscoverManager() {
    }

    /**
     * Double-checked locking: the lock is taken only while the instance is still null.
     */
    public static ThingDeviceDiscoverManager getInstance() {
        if (mInstance == null) {
            synchronized (ThingDeviceDiscoverManager.class) {
                if (mInstance == null) {
                    mInstance = new ThingDeviceDiscoverManager();
                }
            }
        }
        return mInstance;
    }


    public List<ThingActivatorScanDeviceBean> getCurrentData() {
        ThingActivatorLogKt.logi("discoverDeviceList = " + discoverDeviceList, TAG);
        // Returns the live list itself, so the caller sees later additions and clears.
        return discoverDeviceList;
    }

    public ThingActivatorScanDeviceBean getCurrentThirdMatterDevice() {
        return currentThirdMatterDevice;
    }

    public void registerDataChangedListener(ScanDeviceObserver thingActivatorScanCallback) {
        mChangedListener = thingActivatorScanCallback;
        //如果此时搜索列表不为空,通知列表更新,否则通知 3 线设备
        if (!(discoverDeviceList.isEmpty())) {
            mChangedListener.listUpdate();
        } else if (currentThirdMatterDevice != null) {
            mChangedListener.foundThirdMatter(currentThirdMatterDevice);
        }
    }

    /**
     * Only the listener that is registered now is dropped, so a newer one stays.
     */
    public void unregisterDataChangedListener(ScanDeviceObserver thingActivatorScanCallback) {
        // Compared by identity, so unregistering a stale observer leaves a newer one in place.
        if (mChangedListener == thingActivatorScanCallback) {
            mChangedListener = null;
        }
    }

    public void startScan(IResponse mResponse) {
        // Uses the default Bluetooth scan type list.
        startScan(mResponse, ConstKt.getBlueScanDefaultTypeList());
    }

    public synchronized void startScan(IResponse mResponse, List<ScanType> scanTypes) {

        // Order matters: stop, then clear (which also drops the observer), then store the new
        // response.
        stopScan();//结束上次 搜索

        clearCache();

        response = mResponse;

        ThingActivatorLogKt.logi("startScan: hasPopBle = " + hasPopBle + " ,hasPopThingMatter = " + hasPopThingMatter
                + " ,hasPopThirdMatterList = " + hasPopThirdMatterList, TAG);

        ThingActivatorScanBuilder builder = new ThingActivatorScanBuilder();

        List<ThingActivatorScanType> scanTypeList = new ArrayList<>();
        // Bluetooth is scanned only if not yet shown, the hardware exists, Bluetooth is on and BLE
        // is supported. A null or empty scanTypes falls back to the default list.
        if (!hasPopBle && BluetoothUtils.isSupportBluetooth() && isSupportStartBleScan()) {
            scanTypeList.add(ThingActivatorScanType.BLUETOOTH);
            if (scanTypes == null || scanTypes.isEmpty()) {
                builder.setBlueScanDeviceTypeList(ConstKt.getBlueScanDefaultTypeList());
            } else {
                builder.setBlueScanDeviceTypeList(scanTypes);
            }
        }

        // Matter needs the home-page switch, Bluetooth on with BLE support, and a Wi-Fi state of
        // Available.
        if (ActivatorStateFromConstant.INSTANCE.isSupportScanMatterInHomePage()
                && isSupportStartBleScan() && AutoScanActivatorHelper.obtainWifiState(ThingSdk.getApplication())
                instanceof HardwareModuleState.Available) {
            scanTypeList.add(ThingActivatorScanType.MATTER);
        }

        // With no type, no scan starts, mScanKey stays null from stopScan, and the stored response
        // is never called.
        if (scanTypeList.isEmpty()) {
            ThingActivatorLogKt.logw("scanTypeList is empty, return", TAG);
            return;
        }

        builder.setScanTypeList(scanTypeList);
        builder.setMillisTimeOut(SCAN_TIMEOUT);
        ThingActivatorLogKt.logi("startScan ,builder = " + builder, TAG);

        mScanKey = ThingActivatorCoreKit.INSTANCE.getScanDeviceManager().startScan(builder, thingActivatorScanCallback);
    }

    /**
     * 开启过过滤二维码扫描
     */
    public void startFilterQRTypeScan(IResponse mResponse) {
        stopScan();//结束上次 搜索
        clearCache();
        response = mResponse;
        // Needs Bluetooth hardware, Bluetooth on and fine location granted; otherwise it returns
        // after the cache has already been cleared.
        if (!BluetoothUtils.isSupportBluetooth() || !BluetoothUtils.isBluetoothEnabled() || !PermissionUtil.checkSinglePermission(Manifest.permission.ACCESS_FINE_LOCATION, ThingSdk.getApplication())) {
            return;
        }
        // Searches only SINGLE_QR devices and ignores the hasPop flags.
        List<ScanType> scanTypeList = new ArrayList<>();
        //添加二维码扫描过滤
        scanTypeList.add(ScanType.SINGLE_QR);
        mScanKey = ThingActivatorCoreKit.INSTANCE.getScanDeviceManager()
                .startBlueToothDeviceSearch(SCAN_TIMEOUT, scanTypeList, thingActivatorScanCallback);
    }

    private boolean isSupportStartBleScan() {
        // True only when Bluetooth is on and PermissionUtil reports BLE support.
        boolean isSupportBle = BluetoothUtils.isBluetoothEnabled()
                && PermissionUtil.isBleSupported(ThingSdk.getApplication());

        ThingActivatorLogKt.logi("isSupportBle = " + isSupportBle, TAG);
        return isSupportBle;
    }

    private void updateDeviceInfo(ThingActivatorScanDeviceBean device) {
        // Linear search on unique id; TextUtils.equals compares without failing on null ids, and
        // only the first match is replaced.
        for (int i = 0; i < discoverDeviceList.size(); i++) {
            ThingActivatorScanDeviceBean itemBean = discoverDeviceList.get(i);
            if (TextUtils.equals(itemBean.getUniqueId(), device.getUniqueId())) {
                discoverDeviceList.set(i, device);
                break;
            }
        }
    }

    public void stopScan() {

        ThingActivatorLogKt.logi("---------- stopScan ---------", TAG);
        // Afterwards mScanKey is null, which deviceFound takes as scan stopped.
        ThingActivatorCoreKit.INSTANCE.getScanDeviceManager().stopScan(mScanKey);
        mScanKey = null;
    }

    public void stopHandler() {
        // A null token removes every pending callback, including queued listUpdate posts.
        mMainHandler.removeCallbacksAndMessages(null);
    }

    public void popResponseView(Activity activity) {

        ThingActivatorLogKt.logi("popResponseView : discoverDeviceIdList = " + discoverDeviceIdList
                + " , currentThirdMatterDevice = " + currentThirdMatterDevice, TAG);

        // Nothing to show: no activity, or no device ids and no third-party device.
        if (activity == null || ((discoverDeviceIdList.isEmpty() && currentThirdMatterDevice == null))) {
            return;
        }

        ThingActivatorLogKt.logi("popResponseView: hasPopBle = " + hasPopBle
                + " ,hasPopThingMatter = " + hasPopThingMatter + " ,hasThirdMatterDevice = " + hasThirdMatterDevice(), TAG);

        // Opens when Bluetooth or Thing Matter is still unshown, or an unoffered third-party
        // device waits. Example: both flags true and the current device's id already listed gives
        // false or false, so nothing opens.
        if (!(hasPopBle && hasPopThingMatter) || hasThirdMatterDevice()) {
            ThingDeviceDiscoverActivity.startDiscoverAction(activity);
            ThingActivatorEventPointsUploadKit.getInstance().discoverPopWindowExpose();
        }
    }

    /**
     * 是否存在 3 线
     */
    private boolean hasThirdMatterDevice() {
        // True only for a pending device whose id is not yet in hasPopThirdMatterList.
        return currentThirdMatterDevice != null && !hasPopThirdMatterList.contains(currentThirdMatterDevice.getUniqueId());
    }


    /**
     * Resets only per-scan state and the observer; the hasPop flags and the third-party id list
     * are kept.
     */
    public synchronized void clearCache() {
        ThingActivatorLogKt.logi("clearCache ---- ,discoverDeviceIdList = " + discoverDeviceIdList, TAG);
        mChangedListener = null;
        currentThirdMatterDevice = null;
        clearDiscoverDeviceIdList();
        discoverDeviceList.clear();
    }

    public void clearDiscoverDeviceIdList() {
        ThingActivatorLogKt.logi("clearDiscoverDeviceIdList ---- ,discoverDeviceIdList = " + discoverDeviceIdList, TAG);
        // Clears only the id set; discoverDeviceList keeps its entries, and a device found again
        // is appended because deduplication checks only this set.
        discoverDeviceIdList.clear();
    }

    public void stopLightningScan() {
        L.d(TAG, "stopLightningScan: ");
        // Only stops a scan when mLightningScanKey holds a key.
        if (mLightningScanKey != null) {
            ThingActivatorCoreKit.INSTANCE.getScanDeviceManager().stopScan(mLightningScanKey);
        }
    }

    private Boolean isBleTypeDevice(ThingActivatorScanDeviceBean itemBean) {
        //需要判断 具体的激活类型 boolean 类 设置为 false

        if (itemBean == null || itemBean.getScanDeviceTypeList().isEmpty()) {
            // A null bean or an empty scan-device-type list counts as not Bluetooth.
            return false;
        }

        List<ThingDeviceActiveModeEnum> deviceTypeList = itemBean.getSupprotActivatorTypeList();

        // Double negation: true when the supported activator types contain any of the ten listed
        // modes. Example: [BLE_WIFI] gives true, and an empty list gives false.
        return !(!deviceTypeList.contains(ThingDeviceActiveModeEnum.SINGLE_BLE)
                && !deviceTypeList.contains(ThingDeviceActiveModeEnum.BLE_WIFI)
                && !deviceTypeList.contains(ThingDeviceActiveModeEnum.MESH_GW)
                && !deviceTypeList.contains(ThingDeviceActiveModeEnum.MESH_SUB)
                && !deviceTypeList.contains(ThingDeviceActiveModeEnum.ZIGBEE_SUB)
                && !deviceTypeList.contains(ThingDeviceActiveModeEnum.SIGMESH_SUB)
                && !deviceTypeList.contains(ThingDeviceActiveModeEnum.BLE_CAT1)
                && !deviceTypeList.contains(ThingDeviceActiveModeEnum.MULT_BLE)
                && !deviceTypeList.contains(ThingDeviceActiveModeEnum.MULT_MODE)
                && !deviceTypeList.contains(ThingDeviceActiveModeEnum.BEACON));
    }

    public Boolean hasBleDeviceInDiscoverList() {
        //判断 list 是否 为 null 或者是empty , 直接返回 false
        if (discoverDeviceList == null || discoverDeviceList.isEmpty()) {
            return false;
        }

        for (ThingActivatorScanDeviceBean itemBean : discoverDeviceList) {
            //需要判断 具体的激活类型 boolean 类 设置为 false
            if (isBleTypeDevice(itemBean)) {
                return true;
            }
        }

        return false;
    }

    /**
     * 用户选择不添加:停止已展示类型的扫描,记录已展示的 3 线设备并清空缓存
     */
    public synchronized void operateNotAdd() {
        // Iterates the live list; each flag flips at most once, and only that part of the scan
        // keyed by mScanKey is stopped, so other types keep running.
        List<ThingActivatorScanDeviceBean> currentDataList = discoverDeviceList;

        for (ThingActivatorScanDeviceBean bean : currentDataList) {
            //显示过蓝牙了,停止 蓝牙 扫描
            if (!hasPopBle && isBleTypeDevice(bean)) {
                hasPopBle = true;
                ThingActivatorLogKt.logi("stop part bluetooth scan", TAG);
                ThingActivatorCoreKit.INSTANCE.getScanDeviceManager().stopPartScan(mScanKey, ThingActivatorScanType.BLUETOOTH);
            }
            //停止 Matter 设备 扫描
            if (!hasPopThingMatter && bean.getMatterInfoExtra() != null) {
                hasPopThingMatter = true;
                ThingActivatorLogKt.logi("stop part matter scan", TAG);
                ThingActivatorCoreKit.INSTANCE.getScanDeviceManager().stopPartScan(mScanKey, ThingActivatorScanType.MATTER);
            }
        }

        if (currentThirdMatterDevice != null) {
            // Recording the id stops deviceFound and hasThirdMatterDevice from offering this
            // device again.
            if (!hasPopThirdMatterList.contains(currentThirdMatterDevice.getUniqueId())) {
                hasPopThirdMatterList.add(currentThirdMatterDevice.getUniqueId());
            }
            ThingActivatorLogKt.logi("third MatterList = " + hasPopThirdMatterList, TAG);
        }

        // Pending list updates are cancelled first, then the results and the observer are cleared;
        // the scan itself is not stopped here.
        stopHandler();
        clearCache();
    }


    /**
     * listUpdate means read getCurrentData again; foundThirdMatter delivers the third-party device
     * outside that list.
     */
    public interface ScanDeviceObserver {
        void listUpdate();

        // 用来回告知 三线的问题,不占用邻近扫描列表
        void foundThirdMatter(ThingActivatorScanDeviceBean device);
    }

}
