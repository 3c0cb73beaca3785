// Stand-in for the device SDK's plugin (the SDK layer is not part of this app): devices come from the
// in-process device store (ThingHomeSdk.DeviceStore, backed by LocalCloud); the MQTT channel hands the
// cloud stand-ins' pushes to the listeners.
package com.calverex.smart.home.sdk.cloud;

import com.calverex.smart.android.mqtt.IThingMqttChannel;
import com.calverex.smart.android.mqtt.IThingMqttRetainChannelListener;
import com.calverex.smart.android.mqtt.MqttMessageBean;
import com.calverex.smart.home.sdk.ThingHomeSdk;
import com.calverex.smart.home.sdk.bean.HomeBean;
import com.calverex.smart.home.sdk.bean.ProductRefBean;
import com.calverex.smart.interior.api.IThingDevicePlugin;
import com.calverex.smart.interior.api.IThingGroupPlugin;
import com.calverex.smart.sdk.api.IThingDevice;
import com.calverex.smart.sdk.api.IThingDeviceListManager;
import com.calverex.smart.sdk.api.IThingGroup;
import com.calverex.smart.sdk.api.IThingGroupCache;
import com.calverex.smart.sdk.bean.DeviceBean;
import com.calverex.smart.sdk.bean.GroupBean;
import com.calverex.smart.sdk.bean.ProductBean;
import com.calverex.smart.sdk.bean.ProductStandardConfig;

import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class CloudDevicePlugin implements IThingDevicePlugin {
    private static final List<IThingMqttRetainChannelListener> RETAIN = new CopyOnWriteArrayList<>();

    private static final IThingMqttChannel CHANNEL = new IThingMqttChannel() {
        @Override
        public void registerMqttRetainChannelListener(IThingMqttRetainChannelListener listener) {
            if (!RETAIN.contains(listener)) RETAIN.add(listener);
        }

        @Override
        public void unRegisterMqttRetainChannelListener(IThingMqttRetainChannelListener listener) {
            RETAIN.remove(listener);
        }
    };

    /** The cloud pushes a message to the app (on the main thread, as the SDK answers). */
    public static void push(MqttMessageBean message) {
        for (IThingMqttRetainChannelListener l : RETAIN) l.onMessageReceived(message);
    }

    private static final IThingDeviceListManager DEVICES = new IThingDeviceListManager() {
        @Override
        public DeviceBean getDev(String devId) {
            return ThingHomeSdk.getDataInstance().getDeviceBean(devId);
        }

        /** The product of a device the store knows that has this product. */
        @Override
        public ProductBean getProductBean(String productId) {
            for (HomeBean h : ThingHomeSdk.getStore().getHomeListLocalCache()) {
                for (DeviceBean d : h.getDeviceList()) {
                    if (productId != null && productId.equals(d.getProductId())) return d.getProductBean();
                }
            }
            return null;
        }

        /** No product of the stand-in cloud has a standard configuration. */
        @Override
        public ProductStandardConfig getStandardProductConfig(String productId) {
            return null;
        }

        @Override
        public HashMap<String, ProductRefBean> getProductRefList() {
            return new HashMap<>();
        }
    };

    /** Groups: the store keeps none, so the cache has no group and a dismiss finds none. */
    public static final IThingGroupPlugin GROUPS = new IThingGroupPlugin() {
        @Override
        public IThingGroupCache getGroupCacheInstance() {
            return new IThingGroupCache() {
                @Override
                public GroupBean getGroupBean(long groupId) {
                    return ThingHomeSdk.getStore().getGroupBean(groupId);
                }

                @Override
                public List<DeviceBean> getDeviceBeanList(long groupId) {
                    return ThingHomeSdk.getStore().getGroupDeviceList(groupId);
                }
            };
        }

        @Override
        public IThingGroup newGroupInstance(long groupId) {
            return callback -> callback.onError("GROUP_NOT_EXIST", "The group does not exist");
        }
    };

    @Override
    public IThingDeviceListManager getThingSmartDeviceInstance() {
        return DEVICES;
    }

    @Override
    public IThingDevice newDeviceInstance(String devId) {
        return ThingHomeSdk.newDeviceInstance(devId);
    }

    @Override
    public IThingMqttChannel getMqttChannelInstance() {
        return CHANNEL;
    }
}
