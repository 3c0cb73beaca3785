/*
 * Singleton that picks which health devices have their data handled on the phone instead of being
 * uploaded, and routes their data points to HealthDataManager. startService registers a combined
 * device listener with the Bluetooth service and then fetches the local category list; success or
 * failure both end in init, which installs the local-processing listener and deletes visitor data.
 * Family list updates and device additions keep only local-category devices, fetch a pid
 * whitelist, and register a per-device listener for each product not on it, which adds the device
 * to listenerMap. Membership in listenerMap is the shared state that decides both local processing
 * and cloud filtering. stopService unregisters and clears the device listeners.
 */
package com.calverex.smart.health;

import com.alibaba.fastjson.JSONObject;
import com.calverex.sdk.os.ThingOSDevice;
import com.calverex.smart.android.ble.api.OnDataLocalProcessingListener;
import com.calverex.smart.android.common.utils.L;
import com.calverex.smart.api.MicroContext;
import com.calverex.smart.asynclib.schedulers.ThreadEnv;
import com.calverex.smart.bluet.api.BlueCommonService;
import com.calverex.smart.bluet.api.ThingCombineDeviceUpdateListener;
import com.calverex.smart.health.atop.bean.LocalCategoryBean;
import com.calverex.smart.health.atop.bean.LocalConfigBean;
import com.calverex.smart.health.utils.LocalCategoryUtils;
import com.calverex.smart.health.utils.LocalPidManager;
import com.calverex.smart.health.utils.RopeDpManager;
import com.calverex.smart.health.utils.Utils;
import com.calverex.smart.health.utils.WatchDpManager;
import com.calverex.smart.home.sdk.callback.IThingResultCallback;
import com.calverex.smart.sdk.api.IExtDevListener;
import com.calverex.smart.sdk.api.IThingDevice;
import com.calverex.smart.sdk.bean.DeviceBean;
import com.calverex.smart.sdk.bean.DpsInfoBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 健康设备管理类
 */
public class HealthDeviceManager {
    /**
     * Created lazily by the synchronized getInstance, so concurrent first calls still build a
     * single instance.
     */
    private static HealthDeviceManager instance;
    // iThingDevice 注册监听池
    private final HashMap<String, IThingDevice> listenerMap = new HashMap<>();
    // Category Config
    private final HashMap<String, LocalConfigBean> localConfigList = new HashMap<>();
    // 本地处理地址版本校验
    private final HashMap<String, String> localValidateList = new HashMap<>();

    // 本地处理设备池
    private final HashMap<String, DeviceBean> bleList = new HashMap<>();

    private HealthDeviceManager() {
        L.i("health_data_center", "HealthDeviceManager");
    }

    /**
     * Synchronized so two threads calling this first cannot each construct an instance.
     */
    public static synchronized HealthDeviceManager getInstance() {
        if (instance == null) {
            instance = new HealthDeviceManager();
        }
        return instance;
    }

    /**
     * 启动本地处理扫描
     */
    public void startService() {
        L.i("health_data_center", "startService");
        // 注册设备监听
        BlueCommonService mBlueServiceImpl = (BlueCommonService) MicroContext.getServiceManager().findServiceByInterface(
                BlueCommonService.class.getName());
        // Device updates arriving after this point do not wait for init; they check
        // Utils.isLocalCountry on their own.
        mBlueServiceImpl.registerCombineDeviceListener(blueServiceListener);

        getLocalCategoryList();
    }

    /**
     * 停止本地处理扫描
     */
    public void stopService() {
        L.i("health_data_center", "stopService");
        // Each registered device listener is unregistered before the map is cleared, so once
        // cleared these devices no longer count as locally processed; localConfigList and
        // localValidateList are kept, so cached product data survives a stop and restart.
        for (Map.Entry<String, IThingDevice> item : listenerMap.entrySet()) {
            if (item != null && item.getValue() != null) {
                item.getValue().unRegisterDevListener();
            }
        }
        listenerMap.clear();
        bleList.clear();

        LocalPidManager.getInstance().clear();
    }

    // 获取本地处理的Categorys
    private void getLocalCategoryList() {
        // The fetched category bean is not read here; both outcomes call init, so local mode setup
        // does not depend on this request succeeding.
        LocalCategoryUtils.getLocalCategoryList(new LocalCategoryUtils.LocalCategoryCallback() {
            @Override
            public void onSuccess(LocalCategoryBean bizResult) {
                init();
            }

            @Override
            public void onFailure(String msg) {
                // 失败时同样初始化
                init();
            }
        });
    }

    /**
     * 初始化本地处理模式
     */
    private void init() {
        // Outside a local country nothing is installed, so the filter below never intercepts any
        // device's data.
        if (Utils.isLocalCountry()) {
            // 设置业务层判断本地处理
            setDataLocalProcessing();

            // 删除匿名数据
            HealthDataManager.deleteVisitor();
        }
    }

    /**
     * 本地设备注册监听
     */
    private void registerTransferListener(DeviceBean deviceBean) {
        // A null bean is ignored.
        if (null == deviceBean) {
            return;
        }

        String devId = deviceBean.devId;

        // A device already in listenerMap is skipped, so repeated list updates neither register it
        // twice nor refetch its product data.
        if (null != listenerMap.get(devId)) {
            L.w("health_data_center", "listenerMap devId already exists");
            return;
        }
        L.i("health_data_center",
                "registerTransferListener name:" + deviceBean.getName() + ", devId: " + devId + ", pid:" + deviceBean.productId);

        // The device goes into listenerMap before its listener is registered; from here on the
        // local-processing listener treats it as local and stops its upload.
        IThingDevice iThingDevice = ThingOSDevice.newDeviceInstance(devId);
        listenerMap.put(devId, iThingDevice);
        iThingDevice.registerDevListener(iDevListener);

        // Category配置处理
        getCategoryConfig(deviceBean.productId);
        getLocalValidate(deviceBean.productId);
    }

    /**
     * 获取Category Config联动配置
     *
     * @param productId pid
     */
    private void getCategoryConfig(String productId) {
        // Fetched once per product; a failed request stores nothing, so the next registration of
        // that product retries, and until then onDpUpdate passes a null config.
        if (null == localConfigList.get(productId)) {
            LocalCategoryUtils.getCategoryConfig(productId, new LocalCategoryUtils.LocalCategoryConfigCallback() {
                @Override
                public void onSuccess(LocalConfigBean bizResult) {
                    localConfigList.put(productId, bizResult);

                    L.w("health_data_center", "localConfigList size:" + localConfigList.size());
                }

                @Override
                public void onFailure(String msg) {
                }
            });
        }
    }

    /**
     * 获取本地处理版本校验
     *
     * @param productId pid
     */
    private void getLocalValidate(String productId) {
        // Same once-per-product caching as the category config: a success is stored by productId
        // and a failure is retried on the next registration.
        if (null == localValidateList.get(productId)) {
            LocalCategoryUtils.getLocalValidate(productId, new IThingResultCallback<String>() {
                @Override
                public void onSuccess(String result) {
                    localValidateList.put(productId, result);

                    L.w("health_data_center", "getLocalValidate size:" + localValidateList.size());
                }

                @Override
                public void onError(String errorCode, String errorMessage) {
                }
            });
        }
    }

    /**
     * 设备监听（包括设备的绑定及解绑）
     */
    private final ThingCombineDeviceUpdateListener blueServiceListener = new ThingCombineDeviceUpdateListener() {
        @Override
        public void onFamilyDeviceListUpdate(long homeId, List<DeviceBean> beanList) {
            L.i("health_data_center", "onFamilyDeviceListUpdate size: " + beanList.size());

            // Outside a local country the update is ignored and bleList keeps its previous
            // content.
            if (!Utils.isLocalCountry()) {
                L.w("health_data_center", "===>>>> no LocalCountry");
                return;
            }

            // 清空原来的设备列表
            bleList.clear();

            // 取获取到的设备列表进行刷新
            List<String> pidList = new ArrayList<>();
            // Example: three devices where two share one productId and the third is not a local
            // data category give bleList two entries and pidList one pid.
            for (DeviceBean it : beanList) {
                if (Utils.isLocalDataCategory(it)) {
                    if (!bleList.containsKey(it.devId)) {
                        bleList.put(it.devId, it);
                    }

                    if (!pidList.contains(it.productId)) {
                        pidList.add(it.productId);
                    }
                }
            }

            // With no local-category devices the whitelist is not requested at all.
            if (bleList.size() == 0) {
                L.w("health_data_center", "bleList is 0");
                return;
            }

            // 批量拉取白名单, 不在白名单中的设备注册本地监听
            LocalPidManager.getInstance().getWhiteList(pidList, list -> {
                // The callback reads bleList as it is when the callback runs, not a copy taken at
                // request time.
                for (Map.Entry<String, DeviceBean> item : bleList.entrySet()) {
                    DeviceBean itemMode = item.getValue();
                    if (!list.contains(itemMode.productId)) {
                        // For an already registered device this returns early, but the delayed
                        // data point request below still runs on every list update.
                        registerTransferListener(itemMode);

                        // 手表/手环特殊处理
                        if (itemMode.getProductBean().getCategory().equals("sb")) {
                            // The data point request for category codes "sb" and "ts" is run on
                            // the io scheduler 300 ms after registration.
                            ThreadEnv.io().executeDelay(() -> {
                                WatchDpManager.getDp(itemMode.devId);
                            }, 300);
                        } else if (itemMode.getProductBean().getCategory().equals("ts")) { // 跳绳特殊处理
                            ThreadEnv.io().executeDelay(() -> {
                                RopeDpManager.getDp(itemMode.devId);
                            }, 300);
                        }
                    }
                }
            });


        }

        @Override
        public void onDeviceAdd(DeviceBean deviceBean) {
            L.d("health_data_center", "onDeviceAdd:" + deviceBean.getName() + ", devID:" + deviceBean.devId + ", pid:" + deviceBean.productId);

            // Same whitelist check as the list update but for one pid; no delayed data point
            // request is made for added devices.
            if (Utils.isLocalDataCategory(deviceBean)) {

                List<String> onPid = new ArrayList<>();
                onPid.add(deviceBean.productId);

                // 拉取白名单, 不在白名单中的设备注册本地监听
                LocalPidManager.getInstance().getWhiteList(onPid, list -> {
                    if (!list.contains(deviceBean.productId)) {
                        registerTransferListener(deviceBean);
                    }
                });

            }
        }

        @Override
        public void onDeviceDelete(String devId) {

        }
    };

    /**
     * 设置平台为本地处理模式
     */
    private void setDataLocalProcessing() {
        L.i("health_data_center", "setDataLocalProcessing");
        // Without a BLE manager no local-processing listener is installed.
        if (null == Utils.getBleManager()) {
            return;
        }

        Utils.getBleManager().registerDataLocalProcessingListener(localProcessingListener);
    }

    /**
     * Platform hook that answers per device whether its big data is processed locally and whether
     * reported dps go to the cloud.
     */
    private final OnDataLocalProcessingListener localProcessingListener = new OnDataLocalProcessingListener() {
        /**
         * 是否为本地处理模式
         * @param devId id
         * @return true or false
         */
        @Override
        public boolean isBigDataLocalProcess(String devId) {
            // 已注册监听的设备走本地处理
            return listenerMap.containsKey(devId);
        }

        /**
         * 在这里可以过滤需要不需要上报给云端
         * 如果 return null 表示不上报给云端
         * 如果 return dps 表示上报给云端
         */
        @Override
        public String filterLocalProcessingData(String devId, String dps) {
            // A registered device returns null, so its dps are not reported to the cloud; any
            // other device's dps pass through unchanged.
            return listenerMap.containsKey(devId) ? null : dps;
        }
    };

    /**
     * 统一监听
     */
    private final IExtDevListener iDevListener = new IExtDevListener() {
        @Override
        public void onDpUpdate(String devId, DpsInfoBean dpsInfoBean) {
            // A null payload is ignored.
            if (dpsInfoBean == null) {
                return;
            }

            L.d("health_data_center", "onDpUpdate" + JSONObject.toJSONString(dpsInfoBean));

            // Category comes from the cached device bean; the product config passed along may be
            // null if its fetch failed or is still pending.
            if (null != Utils.getDataInstance()) {
                DeviceBean deviceBean = Utils.getDataInstance().getDeviceBean(devId);

                if (null != deviceBean) {
                    String category = deviceBean.getProductBean().getCategory();
                    HealthDataManager.onDpUpdate(devId, category, dpsInfoBean, localConfigList.get(deviceBean.productId));
                }
            }
        }

        @Override
        public void onRemoved(String devId) {
            // Unregisters and drops the device, so it stops being processed locally and its dps
            // reach the cloud again.
            if (null != listenerMap.get(devId)) {
                IThingDevice iThingDevice = listenerMap.get(devId);
                if (null != iThingDevice) {
                    iThingDevice.unRegisterDevListener();
                }
                listenerMap.remove(devId);
            }
        }

        @Override
        public void onStatusChanged(String devId, boolean online) {
            // Status, network and info changes are only logged.
            L.i("health_data_center", "online: " + online);
        }

        @Override
        public void onNetworkStatusChanged(String devId, boolean status) {
            L.i("health_data_center", "onNetworkStatusChanged status: " + status);
        }

        @Override
        public void onDevInfoUpdate(String devId) {
            L.i("health_data_center", "onDevInfoUpdate: " + devId);
        }
    };
}
