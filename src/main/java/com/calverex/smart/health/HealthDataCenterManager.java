/*
 * Routes the data of health devices that are parsed on the phone. startService stores the data
 * source type, fetches the category list for the cloud type, registers a BLE local-processing
 * listener and clears visitor data. setBlueServiceListener then registers a DP listener for each
 * device that Utils.isLocalDataDevice accepts, and fetches that product's parse config and
 * validation value. DP updates go to HealthDataManager with the cached config, and stopService
 * unregisters the DP listeners and empties all three caches. The type must be set by startService
 * before devices are registered, because it decides both registration and BLE filtering.
 */
package com.calverex.smart.health;

import com.alibaba.fastjson.JSONObject;
import com.calverex.sdk.os.ThingOSDevice;
import com.calverex.smart.android.ble.api.OnDataLocalProcessingListener;
import com.calverex.smart.android.common.utils.L;
import com.calverex.smart.health.atop.bean.LocalCategoryBean;
import com.calverex.smart.health.atop.bean.LocalConfigBean;
import com.calverex.smart.health.bean.HealthDataCenterTypeEnum;
import com.calverex.smart.health.utils.LocalCategoryUtils;
import com.calverex.smart.health.utils.Utils;
import com.calverex.smart.home.sdk.callback.IThingResultCallback;
import com.calverex.smart.sdk.api.IExtDevListener;
import com.calverex.smart.sdk.api.IThingDevice;
import com.calverex.smart.sdk.bean.DeviceBean;
import com.calverex.smart.sdk.bean.DpsInfoBean;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HealthDataCenterManager {

    /**
     * One device instance per devId; an entry here blocks a second registration, and onRemoved or
     * stopService clears it.
     */
    private final HashMap<String, IThingDevice> listenerMap = new HashMap<>();
    /**
     * Parse config per productId, filled asynchronously; a missing entry means it has not been
     * fetched yet or the fetch failed.
     */
    private final HashMap<String, LocalConfigBean> localConfigList = new HashMap<>();
    /**
     * Validation value per productId, filled asynchronously in the same way.
     */
    private final HashMap<String, String> localValidateList = new HashMap<>();
    /**
     * Stays the cloud type until startService replaces it.
     */
    private HealthDataCenterTypeEnum healthDataCenterTypeEnum = HealthDataCenterTypeEnum.HEALTH_DATA_CENTER_TYPE_FROM_CLOUD;

    private static HealthDataCenterManager instance;

    private HealthDataCenterManager() {
        L.i("health_data_center","HealthDataCenterManager");

    }

    /**
     * Created lazily under the class lock, so concurrent first calls share one manager.
     */
    public static synchronized HealthDataCenterManager getInstance() {
        if (instance == null) {
            instance = new HealthDataCenterManager();
        }
        return instance;
    }

    /**
     * 启动服务
     */
    public void startService(HealthDataCenterTypeEnum healthDataCenterTypeEnum) {
        L.i("health_data_center","startService");
        this.healthDataCenterTypeEnum = healthDataCenterTypeEnum;
        // The category list is requested only for the cloud type; its callbacks store nothing in
        // this class.
        if (healthDataCenterTypeEnum == HealthDataCenterTypeEnum.HEALTH_DATA_CENTER_TYPE_FROM_CLOUD) {
            getLocalCategoryList();
        }
        // init runs for every type and only after the type field is set, because the BLE filter
        // reads that field.
        init();
    }

    private void getLocalCategoryList() {
        LocalCategoryUtils.getLocalCategoryList(new LocalCategoryUtils.LocalCategoryCallback() {
            @Override
            public void onSuccess(LocalCategoryBean bizResult) {
            }

            @Override
            public void onFailure(String msg) {
            }
        });
    }

    private void init() {
        setDataLocalProcessing();

        // 清理访客模式的缓存
        HealthDataManager.deleteVisitor();
    }

    /**
     * Devices already registered or not parsed locally are skipped, so calling this again with an
     * updated list only adds the new devices.
     */
    public void setBlueServiceListener(List<DeviceBean> beanList) {
        L.i("health_data_center","onFamilyDeviceListUpdate size: " + beanList.size());
        for (DeviceBean it : beanList) {
            registerTransferListener(it);
        }
    }

    /**
     * 停止服务
     */
    public void stopService() {
        L.i("health_data_center","stopService");
        // Only DP listeners are removed here; the maps are cleared afterwards so a later
        // setBlueServiceListener can register the same devices again.
        for (Map.Entry<String, IThingDevice> item : listenerMap.entrySet()) {
            if (item != null && item.getValue() != null) {
                item.getValue().unRegisterDevListener();
            }
        }
        listenerMap.clear();
        localConfigList.clear();
        localValidateList.clear();
    }

    /**
     * 注册设备状态监听
     */
    private void registerTransferListener(DeviceBean deviceBean) {
        if (deviceBean == null) {
            return;
        }
        String devId = deviceBean.devId;
        // Checked before the local-parsing test, so repeated device list updates do not create a
        // second device instance.
        if (listenerMap.get(devId) != null) {
            L.w("health_data_center","listenerMap devId already exists");
            return;
        }
        // 判断是否是本地解析设备
        if (!Utils.isLocalDataDevice(devId, healthDataCenterTypeEnum)) {
            return;
        }
        // 注册监听
        L.i("health_data_center","registerTransferListener: " + devId + ", category:" + deviceBean.getProductBean().getCategory() + ", name:" + deviceBean.getName());
        // The instance is stored before its listener is registered. The config and validation
        // fetches below are skipped when the product is already cached, so all devices of one
        // product share one entry.
        IThingDevice iThingDevice = ThingOSDevice.newDeviceInstance(devId);
        listenerMap.put(devId, iThingDevice);
        iThingDevice.registerDevListener(iDevListener);

        // 获取品类配置
        getCategoryConfig(deviceBean.productId);
        // 获取校验值
        getLocalValidate(deviceBean.productId);
    }

    /**
     * 获取品类对应的业务解析配置
     */
    private void getCategoryConfig(final String productId) {
        // The cache fills only when the reply arrives, so another device of the same product
        // registered in the meantime sends another request, and the later reply overwrites the
        // entry. A failure leaves the entry empty, so the next registration of that product
        // retries.
        if (localConfigList.get(productId) != null) {
            return;
        }
        LocalCategoryUtils.getCategoryConfig(productId, new LocalCategoryUtils.LocalCategoryConfigCallback() {
            @Override
            public void onSuccess(LocalConfigBean bizResult) {
                localConfigList.put(productId, bizResult);
                L.w("health_data_center","localConfigList size:" + localConfigList.size());
            }

            @Override
            public void onFailure(String msg) {
            }
        });
    }

    /**
     * 获取校验值
     */
    private void getLocalValidate(final String productId) {
        if (localValidateList.get(productId) != null) {
            return;
        }
        LocalCategoryUtils.getLocalValidate(productId, new IThingResultCallback<String>() {
            @Override
            public void onSuccess(String result) {
                localValidateList.put(productId, result);
                L.w("health_data_center","getLocalValidate size:" + localConfigList.size());
            }

            @Override
            public void onError(String errorCode, String errorMessage) {

            }
        });
    }

    /**
     * 设置数据本地解析
     */
    private void setDataLocalProcessing() {
        L.i("health_data_center","setDataLocalProcessing");
        // Without a BLE manager the filter is not installed, and no later attempt is made.
        if (Utils.getBleManager() == null) {
            return;
        }
        Utils.getBleManager().registerDataLocalProcessingListener(localProcessingListener);
    }

    /**
     * 设置本地数据本地解析监听
     */
    private final OnDataLocalProcessingListener localProcessingListener = new OnDataLocalProcessingListener() {

        @Override
        public String filterLocalProcessingData(String devId, String hexStr) {
            // 本地解析的设备返回null
            if (Utils.isLocalDataDevice(devId, healthDataCenterTypeEnum)) {
                return null;
            }
            // 其他场景
            return hexStr;
        }

        /**
         * false-可以上报到APP
         * true-仅需本地解析，不需要上报到APP
         */
        @Override
        public boolean isBigDataLocalProcess(String devId) {
            return Utils.isLocalDataDevice(devId, healthDataCenterTypeEnum);
        }
    };

    /**
     * 设置设备dp监听
     */
    private final IExtDevListener iDevListener = new IExtDevListener() {
        @Override
        public void onDpUpdate(String devId, DpsInfoBean dpsInfoBean) {
            if (dpsInfoBean == null) {
                return;
            }
            L.i("health_data_center","onDpUpdate=" + JSONObject.toJSONString(dpsInfoBean));
            // The config may still be null when a DP arrives before getCategoryConfig's reply; it
            // is then passed on as null.
            if (Utils.getDataInstance() != null) {
                DeviceBean deviceBean = Utils.getDataInstance().getDeviceBean(devId);
                if (deviceBean != null) {
                    String category = deviceBean.getProductBean().getCategory();
                    HealthDataManager.onDpUpdate(devId, category, dpsInfoBean, localConfigList.get(deviceBean.productId));
                }
            }
        }

        @Override
        public void onRemoved(String devId) {
            // Unregisters and forgets the device so a later device list containing it registers it
            // afresh; the product caches are kept.
            if (listenerMap.get(devId) != null) {
                IThingDevice iThingDevice = listenerMap.get(devId);
                if (iThingDevice != null) {
                    iThingDevice.unRegisterDevListener();
                }
                listenerMap.remove(devId);
            }
        }

        @Override
        public void onStatusChanged(String devId, boolean online) {
            L.i("health_data_center","online: " + online);
        }

        @Override
        public void onNetworkStatusChanged(String devId, boolean status) {
            L.i("health_data_center","onNetworkStatusChanged status: " + status);
        }

        @Override
        public void onDevInfoUpdate(String devId) {
            L.i("health_data_center","onDevInfoUpdate: " + devId);
        }
    };
}
