/*
 * Decides when camera connections are opened early and when they are closed. It reacts to panel
 * open and close, app foreground and background, home readiness, logout and device removal, and
 * hands the actual connect and close work to an OptimizeAction built from the configuration and
 * camera manager. Home-wide pre-connection runs on the io thread through the synchronized
 * connectAll and closeAll. Those two share the current home id and the set of device ids connected
 * so far. A device is eligible only if the filter keeps it as an online, non-virtual,
 * non-low-power "sp" device that the configuration supports. The switch is read from local storage
 * at construction, then replaced by the remote value, which is also saved.
 */
package com.calverex.smart.camera.optimize;

import android.text.TextUtils;

import com.calverex.sdk.core.PluginManager;
import com.calverex.smart.android.camera.sdk.ThingIPCSdk;
import com.calverex.smart.android.camera.sdk.api.ICameraSp;
import com.calverex.smart.android.network.Business;
import com.calverex.smart.android.network.http.BusinessResponse;
import com.calverex.smart.asynclib.schedulers.ThreadEnv;
import com.calverex.smart.camera.base.HomeDataManagerUtil;
import com.calverex.smart.camera.base.utils.FamilyManagerUtils;
import com.calverex.smart.camera.ipccamerasdk.dp.DpStaticHelper;
import com.calverex.smart.camera.ipccamerasdk.utils.CameraConstant;
import com.calverex.smart.camera.optimize.api.IOptimizeAction;
import com.calverex.smart.camera.optimize.api.IOptimizeConfiguration;
import com.calverex.smart.camera.optimize.api.IOptimizeTimeCallback;
import com.calverex.smart.camera.optimize.api.ISktCameraManager;
import com.calverex.smart.camera.utils.L;
import com.calverex.smart.camera.utils.SharedPreferencesUtil;
import com.calverex.smart.home.sdk.api.IThingHomeDataManager;
import com.calverex.smart.home.sdk.bean.HomeBean;
import com.calverex.smart.interior.api.IThingDevicePlugin;
import com.calverex.smart.sdk.bean.DeviceBean;
import com.calverex.smart.sdk.bean.ProductBean;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * IPC连接策略代理类
 */
public class OptimizeTime implements IOptimizeTimeCallback {
    private static final String TAG = "CameraConnectOptimizer";

    /**
     * 开关key
     */
    private static final String LOGIC_SWITCH = "LogicSwitch";

    /**
     * 逻辑：家庭添加的ipc设备数量
     */
    private int deviceNumOfHome;
    /**
     * 逻辑：家庭添加的ipc设备数量上限，不高于该值，启动预连接，高于该值，关闭该能力
     */
    private static int MAX_DEVICE_NUM = 5;
    /**
     * 开关：用于判断总控制开关状态("LogicSwitch"), 0表示默认状态，1表示开，2表示关
     */
    private int isTurnOnOptimize;

    /**
     * Home whose devices are pre-connected. It starts at 0 and changes only in onHomeDevicesReady,
     * so until that callback runs, connectAll and closeAll act on the old value.
     */
    private long currentHomeId;

    /**
     * Ids that connectAll passed to optimizeConnectByCapacity. closeAll uses this set to reach
     * devices that have since dropped out of the filter, then empties it.
     */
    private final Set<String> connectedDevIds = new HashSet<>();

    private IOptimizeConfiguration configuration;
    private IOptimizeAction action;

    /**
     * The switch read starts here; until the remote answer arrives, the cached value (0 when
     * nothing is stored) decides whether connectAll does anything.
     */
    public OptimizeTime(IOptimizeConfiguration configuration, ISktCameraManager sktCameraManager) {
        this.configuration = configuration;
        action = new OptimizeAction(configuration, sktCameraManager);
        initOptimizerSwitch();
    }

    /**
     * 打开面板
     *
     * @param devId
     */
    @Override
    public void onOpenPanel(String devId) {
        // Boolean.TRUE.equals treats a missing value as false, so only an explicit true for
        // "basic_private" skips the early connect.
        boolean isSleep = Boolean.TRUE.equals(DpStaticHelper.getCurrentValue(devId, "basic_private", Boolean.class));
        if (isSleep) {
            L.i(TAG, "onOpenPanel " + devId + " isSleep true");
            return;
        }

        action.connectInAdvance(devId);
    }

    /**
     * 关闭面板
     *
     * @param devId
     * @param ignoreDisconnect
     */
    @Override
    public void onClosePanel(String devId, boolean ignoreDisconnect) {
        action.closeCurrentRealConnect(devId, ignoreDisconnect);
    }

    /**
     * 切换到后台
     */
    @Override
    public void onBackground() {
        // Runs on the io thread; closeAll is synchronized, so it cannot interleave with connectAll
        // or the home-change block.
        ThreadEnv.io().execute(() -> {
            closeAll();
        });
    }

    /**
     * 切换到前台
     */
    @Override
    public void onForeground() {
        ThreadEnv.io().execute(() -> {
            connectAll();
        });
    }

    @Override
    public void onHomeDevicesReady() {
        ThreadEnv.io().execute(() -> {
            // Locks the same monitor as connectAll and closeAll, so the home check, the close and
            // the reconnect happen as one step.
            synchronized (OptimizeTime.this) {
                long homeId = FamilyManagerUtils.getCurrentHomeId();
                if (currentHomeId != homeId) {
                    // closeAll runs before currentHomeId is updated, so it closes the previous
                    // home's devices; the new home's devices are connected right after.
                    closeAll();
                    currentHomeId = homeId;
                }
                connectAll();
            }
        });
    }

    /**
     * 首页拉所有连接
     */
    private synchronized void connectAll() {
        // 逻辑1：是否可连接
        List<DeviceBean> connectList = filterIPCDeviceBeanListOfHome(currentHomeId);
        // Stored before the switch check because isOptimizerEffect reads this count.
        deviceNumOfHome = connectList.size();
        L.i(TAG, "getDeviceNumOfHome, size=" + deviceNumOfHome + ", isTurnOnOptimize=" + isTurnOnOptimize);
        // 开关优先
        if (!isOptimizerEffect()) {
            // With the switch on, five eligible devices stay within MAX_DEVICE_NUM. Six make
            // isOptimizerEffect false and return here, so none are connected, not even the first
            // five.
            return;
        }

        if (connectList.isEmpty()) {
            return;
        }

        for (DeviceBean bean : connectList) {
            action.optimizeConnectByCapacity(bean.getDevId());
            // Recorded so closeAll can still close this device after it leaves the filtered list.
            connectedDevIds.add(bean.getDevId());
        }
    }

    /**
     * 切换首页关闭所有连接
     */
    private synchronized void closeAll() {
        // This ignores the switch and closes every device that passes the filter now. Devices
        // connected earlier that no longer pass the filter are closed as well.
        List<DeviceBean> ipcDeviceBeanListOfHome = filterIPCDeviceBeanListOfHome(currentHomeId);
        for (DeviceBean bean : ipcDeviceBeanListOfHome) {
            connectedDevIds.remove(bean.getDevId());
        }
        for (String devId : connectedDevIds) {
            action.closeConnect(devId);
        }
        connectedDevIds.clear();
        if (ipcDeviceBeanListOfHome.isEmpty()) {
            return;
        }
        for (DeviceBean bean : ipcDeviceBeanListOfHome) {
            action.closeConnect(bean.getDevId());
        }
    }

    /**
     * 登出
     */
    @Override
    public void onLogout() {
        // Home connections are closed on logout only while the switch is 1; at 0 or 2 nothing is
        // closed here.
        if (isTurnOnOptimize == 1) {
            closeAll();
        }
    }

    @Override
    public void onDeviceRemoved(String devId) {
        // Closes this one device regardless of the switch and without touching connectedDevIds.
        action.closeConnect(devId);
    }

    // 开关优先
    private boolean isOptimizerEffect() {
        // Only 1 (remote said on) enables pre-connection; the default 0 and the remote-off value 2
        // both disable it.
        if (isTurnOnOptimize != 1) {
            return false;
        }
        // 逻辑1：HOME下需处理的设备不大于上限
        return deviceNumOfHome <= MAX_DEVICE_NUM;
    }

    /**
     * 先读本地缓存的开关，再从远端取开关
     */
    private void initOptimizerSwitch() {
        if (isTurnOnOptimize == 0) {
            new SharedPreferencesUtil(null, TAG);
            ICameraSp sp = SharedPreferencesUtil.getSp();
            // 默认关闭
            isTurnOnOptimize = sp.getInt(LOGIC_SWITCH, 0);
            ConnectOptimizeBusiness business = new ConnectOptimizeBusiness();
            // On failure the cached value stays in force; on success the answer becomes 1 or 2 and
            // is written back so the next start reads it from storage.
            business.getP2pPreConnectStatus(new Business.ResultListener<Boolean>() {
                @Override
                public void onFailure(BusinessResponse bizResponse, Boolean bizResult, String apiName) {
                    L.e(TAG, "getP2pPreConnectStatus onFailure");
                }

                @Override
                public void onSuccess(BusinessResponse bizResponse, Boolean bizResult, String apiName) {
                    L.i(TAG, "getP2pPreConnectStatus onSuccess result=" + bizResult);
                    isTurnOnOptimize = bizResult ? 1 : 2;
                    sp.putInt(LOGIC_SWITCH, isTurnOnOptimize);
                }
            });
        }
    }

    /**
     * Always returns a new list, empty when the data manager, the home or its device list is
     * missing, so callers can iterate without null checks.
     */
    private List<DeviceBean> filterIPCDeviceBeanListOfHome(long homeId) {
        List<DeviceBean> spList = new ArrayList<>();

        IThingHomeDataManager dataInstance = HomeDataManagerUtil.getDataInstance();
        if (null == dataInstance) {
            return spList;
        }
        HomeBean homeBean = dataInstance.getHomeBean(homeId);
        if (null == homeBean) {
            return spList;
        }
        List<DeviceBean> deviceBeanList = homeBean.getDeviceList();
        if (null == deviceBeanList) {
            return spList;
        }
        for (DeviceBean dev : deviceBeanList) {
            // Kept only if deviceFilter does not exclude it, it is online, its category is "sp",
            // it is not virtual, the camera SDK does not report it as low power, and the
            // configuration supports optimization for its id.
            if (!deviceFilter(dev) && dev.getIsOnline()
                    && TextUtils.equals(dev.getProductBean().getCategory(), "sp")
                    && !dev.isVirtual()
                    && !ThingIPCSdk.getCameraInstance().isLowPowerDevice(dev.getDevId())
                    && configuration.isSupportOptimize(dev.getDevId())) {
                spList.add(dev);
            } else {
                // Logs only online "sp" devices that deviceFilter kept, so the log shows devices
                // lost to the virtual, low-power or configuration checks.
                if (!deviceFilter(dev) && TextUtils.equals(dev.getProductBean().getCategory(), "sp") && dev.getIsOnline()) {
                    L.d(TAG, "filter device:" + dev.getName() + ", dev.isVirtual()=" + dev.isVirtual() + ", isSubDev=" + !dev.getDevId().equals(dev.getCommunicationId()) + ", isLowPowerDevice=" + ThingIPCSdk.getCameraInstance().isLowPowerDevice(dev.getDevId()));
                }
            }
        }

        return spList;
    }

    /**
     * Returns true to exclude a device: an infrared sub-device whose parent does not allow listing
     * it, or any device whose id differs from its communication id.
     */
    private static boolean deviceFilter(DeviceBean dev) {
        // 父设备不支持在列表展示的红外子设备需要过滤掉
        if (dev.isInfraredSubDev() && !isSubDevAttrSupportShow(dev)) return true;
        return !dev.getDevId().equals(dev.getCommunicationId());
    }

    private static boolean isIPCSubDevice(DeviceBean dev) {
        return TextUtils.equals(dev.getProductBean().getCategory(), "sp") && !TextUtils.isEmpty(dev.getParentId());
    }

    /**
     * Returns true only when the item is a sub-device and both its parent bean and parent product
     * bean are found; the parent product's list-display flag then decides.
     */
    private static boolean isSubDevAttrSupportShow(DeviceBean item) {
        if (CameraConstant.isSubDevice(item)) {
            IThingDevicePlugin devicePlugin = PluginManager.service(IThingDevicePlugin.class);
            DeviceBean deviceBean = devicePlugin.getDataInstance().getDeviceBean(item.getParentDevId());
            if (deviceBean != null) {
                ProductBean parentProductBean = deviceBean.getProductBean();
                if (parentProductBean != null) {
                    return parentProductBean.isInfraredSubDevDisplayInList();
                }
            }
        }
        return false;
    }
}
