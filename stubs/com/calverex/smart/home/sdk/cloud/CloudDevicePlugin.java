// Stand-in for the SDK's device, group and mesh plugins over the home SDK stand-in's device store and
// its MQTT channel; gateways and mesh networks are not reachable here and answer errors.
package com.calverex.smart.home.sdk.cloud;

import android.content.Context;

import com.calverex.smart.android.blemesh.api.IMeshDevListener;
import com.calverex.smart.android.blemesh.api.IThingBlueMeshDevice;
import com.calverex.smart.android.blemesh.api.IThingBlueMeshGroup;
import com.calverex.smart.android.mqtt.IThingMqttChannel;
import com.calverex.smart.home.sdk.ThingHomeSdk;
import com.calverex.smart.home.sdk.bean.HomeBean;
import com.calverex.smart.home.sdk.bean.ProductRefBean;
import com.calverex.smart.interior.api.IThingBlueMeshPlugin;
import com.calverex.smart.interior.api.IThingDevicePlugin;
import com.calverex.smart.interior.api.IThingGroupPlugin;
import com.calverex.smart.interior.device.IDeviceMqttProtocolListener;
import com.calverex.smart.sdk.api.IGroupListener;
import com.calverex.smart.sdk.api.IResultCallback;
import com.calverex.smart.sdk.api.IThingBatchExecutionManager;
import com.calverex.smart.sdk.api.IThingDevice;
import com.calverex.smart.sdk.api.IThingDeviceListManager;
import com.calverex.smart.sdk.api.IThingGatewayModel;
import com.calverex.smart.sdk.api.IThingGroup;
import com.calverex.smart.interior.api.IDeviceEventCenter;
import com.calverex.smart.sdk.api.IDevListener;
import com.calverex.smart.sdk.bean.BatchExecutionDps;
import com.calverex.smart.sdk.bean.DeviceBean;
import com.calverex.smart.sdk.api.bluemesh.ISigMeshManager;
import com.calverex.smart.sdk.bean.GroupBean;
import com.calverex.smart.sdk.bean.ProductBean;
import com.calverex.smart.sdk.bean.ProductStandardConfig;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.calverex.smart.android.base.ApiParams;
import com.calverex.smart.android.network.Business;
import com.calverex.smart.android.network.http.BusinessResponse;
import com.calverex.smart.sdk.api.IThingDataCallback;
import com.calverex.smart.sdk.bean.ProductPanelInfoBean;
import com.calverex.smart.sdk.bean.ThingSmartThingModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Serves the device, group and mesh plugin interfaces from the home SDK's local device store and
 * the LocalCloud session, with no network transport of its own. Device and product lookups read
 * the store's cached homes, merged with the product refs, standard configs and panel infos that
 * callers put into this object's maps. Group commands fan out to each member's publishDps, and
 * membership changes, renaming and dismissal go through the CloudHome of the group's home, where a
 * home id of 0 from the store means the group is unknown. Each gateway scene call and each Zigbee
 * group call answers an error without sending anything, as do the mesh sends and the mesh
 * sub-device rename. Registering a global listener that is an IDevActiveAddListener with a numeric
 * space id also hooks a home status listener, so that devices added to that home reach its
 * onAdded; unregistering removes that hook.
 */
public class CloudDevicePlugin implements IThingDevicePlugin, IThingGroupPlugin, IThingBlueMeshPlugin {

    private static final String UNREACHABLE = "DEVICE_UNREACHABLE";

    /** For sends whose answer nobody waits for. */
    static final IResultCallback IGNORE = new IResultCallback() {
        @Override
        public void onError(String code, String error) {
        }

        @Override
        public void onSuccess() {
        }
    };

    private final Map<String, ProductRefBean> productRefs = new ConcurrentHashMap<>();
    private final Map<String, ProductStandardConfig> standardConfigs = new ConcurrentHashMap<>();
    private final Map<String, ProductPanelInfoBean> panelInfos = new ConcurrentHashMap<>();

    private final List<Object[]> mqttListeners = new CopyOnWriteArrayList<>();

    private final IThingDeviceListManager devices = new IThingDeviceListManager() {
        @Override
        public DeviceBean getDev(String devId) {
            return devId == null ? null : ThingHomeSdk.getStore().getDeviceBean(devId);
        }

        @Override
        public DeviceBean getDeviceBean(String devId) {
            return getDev(devId);
        }

        @Override
        public void lanControl(String devId, JSONObject data, int frameType, IResultCallback callback) {
            DeviceBean d = getDev(devId);
            if (d == null || !d.getIsLocalOnline()) {
                if (callback != null) callback.onError("DEVICE_NOT_LOCAL", "The device is not on the LAN");
                return;
            }
            if (callback != null) callback.onSuccess();
            if (frameType == 0x40 && DeviceReboot.isRebootRequest(data)) DeviceReboot.onLan(devId, data);
        }

        /** A product of the store's devices, with the configuration the cloud gave it. */
        @Override
        public ProductRefBean getProductRefBean(String productId) {
            return getProductRefList().get(productId);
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

        /** The standard configuration the cloud gave for the product; null when it gave none. */
        @Override
        public ProductStandardConfig getStandardProductConfig(String productId) {
            return productId == null ? null : standardConfigs.get(productId);
        }

        /** The products of the store's devices with each one's cloud configuration. */
        @Override
        public HashMap<String, ProductRefBean> getProductRefList() {
            HashMap<String, ProductRefBean> refs = new HashMap<>();
            for (HomeBean h : ThingHomeSdk.getStore().getHomeListLocalCache()) {
                for (DeviceBean d : h.getDeviceList()) {
                    if (d.getProductId() == null || refs.containsKey(d.getProductId())) continue;
                    ProductRefBean ref = new ProductRefBean();
                    ref.setProductId(d.getProductId());
                    ref.setConfigMetas(d.configMetas);
                    refs.put(d.getProductId(), ref);
                }
            }
            refs.putAll(productRefs);
            return refs;
        }

        @Override
        public ProductBean getProductBeanByVer(String productId, String productVer) {
            return getProductBean(productId);
        }

        @Override
        public void putProductRefList(ArrayList<ProductRefBean> list) {
            for (ProductRefBean bean : list) productRefs.put(bean.getProductId(), bean);
        }

        @Override
        public void putStandardProductConfig(ArrayList<ProductStandardConfig> list) {
            for (ProductStandardConfig config : list) standardConfigs.put(config.productId, config);
        }

        @Override
        public ProductPanelInfoBean getDeviceProductPanelInfoBeanByVer(String productId, String productVer) {
            return productId == null ? null : panelInfos.get(productId);
        }

        @Override
        public ProductPanelInfoBean getDeviceProductPanelInfoBean(String productId) {
            return getDeviceProductPanelInfoBeanByVer(productId, null);
        }

        /** The SDK's disk cache is this process's memory here. */
        @Override
        public ProductPanelInfoBean getDeviceProductPanelInfoBeanLocalByVer(String productId, String productVer) {
            return getDeviceProductPanelInfoBeanByVer(productId, productVer);
        }

        @Override
        public void putDeviceProductPanelInfoBean(String productId, ProductPanelInfoBean bean) {
            panelInfos.put(productId, bean);
        }

        @Override
        public void getProductPanelInfoBean(String productId, String productVer, IThingDataCallback<ProductPanelInfoBean> callback) {
            ApiParams params = new ApiParams("thing.m.product.ui.info.batch.get", "1.0");
            params.putPostData("pids", JSON.toJSONString(java.util.Collections.singletonList(productId)));
            new Business().asyncArrayList(params, ProductPanelInfoBean.class, new Business.ResultListener<ArrayList<ProductPanelInfoBean>>() {
                @Override
                public void onFailure(BusinessResponse response, ArrayList<ProductPanelInfoBean> result, String apiName) {
                    if (callback != null) callback.onError(response.getErrorCode(), response.getErrorMsg());
                }

                @Override
                public void onSuccess(BusinessResponse response, ArrayList<ProductPanelInfoBean> result, String apiName) {
                    ProductPanelInfoBean bean = result.isEmpty() ? null : result.get(0);
                    if (bean != null) panelInfos.put(productId, bean);
                    if (callback != null) callback.onSuccess(bean);
                }
            });
        }

        @Override
        public void queryDev(String devId, IThingDataCallback<DeviceBean> callback) {
            HomeBean home = cloud().homeOf(devId);
            if (home == null) {
                cloud().reply(() -> callback.onError("DEVICE_NOT_EXIST", "The device does not exist"));
                return;
            }
            ThingHomeSdk.newHomeInstance(home.getHomeId()).getHomeDetail(new com.calverex.smart.home.sdk.callback.IThingHomeResultCallback() {
                @Override
                public void onSuccess(HomeBean bean) {
                    callback.onSuccess(getDev(devId));
                }

                @Override
                public void onError(String errorCode, String errorMsg) {
                    callback.onError(errorCode, errorMsg);
                }
            });
        }

        /** The stand-in cloud describes products by dp schema only and has no thing models. */
        @Override
        public void getThingModelWithProductId(String productId, String productVer, IThingDataCallback<ThingSmartThingModel> callback) {
            if (callback != null) callback.onError("THING_MODEL_NOT_FOUND", "the product has no thing model");
        }

        @Override
        public <T> void registerDeviceMqttListener(Class<T> clazz, IDeviceMqttProtocolListener<T> listener) {
            mqttListeners.add(new Object[]{clazz, listener});
        }

        @Override
        public <T> void unRegisterDeviceMqttListener(Class<T> clazz, IDeviceMqttProtocolListener<T> listener) {
            mqttListeners.removeIf(e -> e[0] == clazz && e[1] == listener);
        }
    };

    private final IThingGatewayModel gateway = new IThingGatewayModel() {
        @Override
        public void addZigBeeScene(List<String> cids, String gid, String sid, IResultCallback callback) {
            fail(callback);
        }

        @Override
        public void removeZigBeeScene(List<String> cids, String gid, String sid, IResultCallback callback) {
            fail(callback);
        }

        @Override
        public void localSceneExecuteNew(String sceneId, IResultCallback callback) {
            fail(callback);
        }

        @Override
        public void sceneExecuteMqtt(String sceneId, IResultCallback callback) {
            fail(callback);
        }

        @Override
        public void localSceneExecute(String gid, String sid, IResultCallback callback) {
            fail(callback);
        }
    };

    private final IThingBatchExecutionManager batch = (list, retryCount) -> {
        for (BatchExecutionDps item : list) {
            publishBatchItem(item, retryCount);
        }
    };

    /** Sends one item's dps, again up to retries more times on failure, then tells its callback. */
    private static void publishBatchItem(BatchExecutionDps item, int retries) {
        ThingHomeSdk.newDeviceInstance(item.getDevId()).publishDps(item.getDps(), new IResultCallback() {
            @Override
            public void onError(String code, String error) {
                if (retries > 0) {
                    publishBatchItem(item, retries - 1);
                } else if (item.getCallback() != null) {
                    item.getCallback().onError(code, error);
                }
            }

            @Override
            public void onSuccess() {
                if (item.getCallback() != null) item.getCallback().onSuccess();
            }
        });
    }

    private static void fail(IResultCallback callback) {
        if (callback != null) callback.onError(UNREACHABLE, "gateway not reachable");
    }

    @Override
    public IThingDeviceListManager getThingSmartDeviceInstance() {
        return devices;
    }

    @Override
    public IThingDeviceListManager getThingDeviceDataInstance() {
        return devices;
    }

    @Override
    public IThingMqttChannel getMqttChannelInstance() {
        return ThingHomeSdk.getMqttChannelInstance();
    }

    @Override
    public IThingGatewayModel getDevModel(Context context, String devId) {
        return gateway;
    }

    @Override
    public IThingDevice newDeviceInstance(String devId) {
        return ThingHomeSdk.newDeviceInstance(devId);
    }

    @Override
    public IThingBatchExecutionManager getBatchExecutionManager() {
        return batch;
    }

    private final IDeviceEventCenter eventCenter = new IDeviceEventCenter() {
        @Override
        public void registerGlobalDevListener(IDevListener listener) {
            ThingHomeSdk.getStore().globalListeners.add(listener);
        }

        @Override
        public void unRegisterGlobalDevListener(IDevListener listener) {
            ThingHomeSdk.getStore().globalListeners.remove(listener);
            com.calverex.smart.home.sdk.api.IThingHomeStatusListener added = addListeners.remove(listener);
            Long homeId = addHomes.remove(listener);
            if (added != null && homeId != null) CloudHome.listenersOf(homeId).remove(added);
        }

        @Override
        public void registerGlobalDevListener(String spaceId, IDevListener listener) {
            registerGlobalDevListener(listener);
            if (!(listener instanceof com.calverex.smart.sdk.api.IDevActiveAddListener)) return;
            long homeId;
            try {
                homeId = Long.parseLong(spaceId);
            } catch (NumberFormatException e) {
                return;
            }
            com.calverex.smart.sdk.api.IDevActiveAddListener l = (com.calverex.smart.sdk.api.IDevActiveAddListener) listener;
            com.calverex.smart.home.sdk.api.IThingHomeStatusListener added = new com.calverex.smart.home.sdk.api.IThingHomeStatusListener() {
                @Override public void onDeviceAdded(String devId) { l.onAdded(devId); }
                @Override public void onDeviceRemoved(String devId) { }
                @Override public void onGroupAdded(long groupId) { }
                @Override public void onGroupRemoved(long groupId) { }
                @Override public void onMeshAdded(String meshId) { }
            };
            addListeners.put(listener, added);
            addHomes.put(listener, homeId);
            CloudHome.listenersOf(homeId).add(added);
        }
    };
    /** the home listeners that tell an {@code IDevActiveAddListener} of the devices added to its home */
    private final java.util.Map<IDevListener, com.calverex.smart.home.sdk.api.IThingHomeStatusListener> addListeners = new java.util.concurrent.ConcurrentHashMap<>();
    private final java.util.Map<IDevListener, Long> addHomes = new java.util.concurrent.ConcurrentHashMap<>();

    @Override
    public IDeviceEventCenter getEventCenter() {
        return eventCenter;
    }

    @Override
    public GroupCache getGroupCacheInstance() {
        return new GroupCache() {
            @Override
            public GroupBean getGroupBean(long groupId) {
                return ThingHomeSdk.getStore().getGroupBean(groupId);
            }

            @Override
            public List<DeviceBean> getDeviceBeanList(long groupId) {
                return ThingHomeSdk.getStore().getGroupDeviceList(groupId);
            }

            /** The cache reads the groups of the homes the cloud's replies carry: a group the cloud made is there. */
            @Override
            public void addGroup(com.calverex.smart.interior.device.bean.GroupRespBean group) {
            }
        };
    }

    @Override
    public IThingGroup newGroupInstance(long groupId) {
        return new IThingGroup() {
            private final List<IGroupListener> listeners = new CopyOnWriteArrayList<>();

            @Override
            public void publishDps(String dps, IResultCallback callback) {
                List<DeviceBean> list = ThingHomeSdk.getStore().getGroupDeviceList(groupId);
                if (list == null || list.isEmpty()) {
                    if (callback != null) callback.onError(UNREACHABLE, "group " + groupId + " has no device");
                    return;
                }
                for (DeviceBean d : list) {
                    ThingHomeSdk.newDeviceInstance(d.devId).publishDps(dps, IGNORE);
                }
                for (IGroupListener l : listeners) l.onDpUpdate(groupId, dps);
                if (callback != null) callback.onSuccess();
            }

            @Override
            public void updateDeviceList(List<String> devIds, IResultCallback callback) {
                long homeId = ThingHomeSdk.getStore().getGroupHomeId(groupId);
                if (homeId == 0) {
                    if (callback != null) callback.onError("GROUP_NOT_EXIST", "The group does not exist");
                    return;
                }
                ((CloudHome) ThingHomeSdk.newHomeInstance(homeId)).saveGroupDevices(devIds, groupId,
                        new com.calverex.smart.home.sdk.callback.IThingResultCallback<Boolean>() {
                            @Override
                            public void onSuccess(Boolean result) {
                                if (callback != null) callback.onSuccess();
                            }

                            @Override
                            public void onError(String code, String error) {
                                if (callback != null) callback.onError(code, error);
                            }
                        });
            }

            /** Each member gets the codes its product knows, as dp ids; the group's listeners hear the codes. */
            @Override
            public void publishDpCodes(java.util.Map<String, Object> dpCodes, IResultCallback callback) {
                List<DeviceBean> list = ThingHomeSdk.getStore().getGroupDeviceList(groupId);
                if (list == null || list.isEmpty()) {
                    if (callback != null) callback.onError(UNREACHABLE, "group " + groupId + " has no device");
                    return;
                }
                for (DeviceBean d : list) {
                    com.calverex.smart.sdk.bean.ProductBean product = d.getProductBean();
                    if (product == null) continue;
                    java.util.Map<String, Object> dps = new java.util.HashMap<>();
                    for (java.util.Map.Entry<String, Object> e : dpCodes.entrySet()) {
                        com.calverex.smart.android.device.bean.SchemaBean schema = product.getSchemaInfo().getDpCodeSchemaMap().get(e.getKey());
                        if (schema != null) dps.put(schema.id, e.getValue());
                    }
                    if (!dps.isEmpty()) ThingHomeSdk.newDeviceInstance(d.devId).publishDps(com.alibaba.fastjson.JSON.toJSONString(dps), IGNORE);
                }
                for (IGroupListener l : listeners) l.onDpCodeUpdate(groupId, dpCodes);
                if (callback != null) callback.onSuccess();
            }

            @Override
            public void onDestroy() {
                listeners.clear();
            }

            @Override
            public void registerGroupListener(IGroupListener listener) {
                listeners.add(listener);
            }

            @Override
            public void unRegisterGroupListener() {
                listeners.clear();
            }

            /** The home the group is kept in dismisses it. */
            @Override
            public void dismissGroup(IResultCallback callback) {
                long homeId = ThingHomeSdk.getStore().getGroupHomeId(groupId);
                if (homeId == 0) {
                    if (callback != null) callback.onError("GROUP_NOT_EXIST", "The group does not exist");
                    return;
                }
                ((CloudHome) ThingHomeSdk.newHomeInstance(homeId)).dismissGroup(groupId, callback != null ? callback : IGNORE);
            }

            @Override
            public void renameGroup(String name, IResultCallback callback) {
                long homeId = ThingHomeSdk.getStore().getGroupHomeId(groupId);
                if (homeId == 0) {
                    if (callback != null) callback.onError("GROUP_NOT_EXIST", "The group does not exist");
                    return;
                }
                ((CloudHome) ThingHomeSdk.newHomeInstance(homeId)).renameGroup(groupId, name, new IResultCallback() {
                    @Override
                    public void onError(String code, String error) {
                        if (callback != null) callback.onError(code, error);
                    }

                    @Override
                    public void onSuccess() {
                        if (callback != null) callback.onSuccess();
                        for (IGroupListener l : listeners) l.onGroupInfoUpdate(groupId);
                    }
                });
            }

            @Override
            public void addDevice(String devId, IResultCallback callback) {
                List<String> ids = memberIds();
                if (!ids.contains(devId)) ids.add(devId);
                updateDeviceList(ids, callback);
            }

            @Override
            public void removeDevice(String devId, IResultCallback callback) {
                List<String> ids = memberIds();
                ids.remove(devId);
                updateDeviceList(ids, callback);
            }

            private List<String> memberIds() {
                List<String> ids = new java.util.ArrayList<>();
                List<DeviceBean> list = ThingHomeSdk.getStore().getGroupDeviceList(groupId);
                if (list != null) {
                    for (DeviceBean d : list) ids.add(d.getDevId());
                }
                return ids;
            }
        };
    }

    private IThingBlueMeshDevice mesh(String meshId) {
        return new IThingBlueMeshDevice() {
            @Override
            public void publishDps(String nodeId, String pcc, String dps, IResultCallback callback) {
                if (callback != null) callback.onError("MESH_UNAVAILABLE", "no mesh network " + meshId);
            }

            @Override
            public void multicastDps(String localId, String category, String dps, IResultCallback callback) {
                if (callback != null) callback.onError("MESH_UNAVAILABLE", "no mesh network " + meshId);
            }

            @Override
            public void publishDps(String vendorId, String nodeId, com.calverex.smart.android.blemesh.bean.DpsParseBean bean, IResultCallback callback) {
                if (callback != null) callback.onError("MESH_UNAVAILABLE", "no mesh network " + meshId);
            }

            @Override
            public void renameMeshSubDev(String devId, String name, IResultCallback callback) {
                if (callback != null) callback.onError("MESH_UNAVAILABLE", "no mesh network " + meshId);
            }

            /** The cached device of this network with the node id. */
            @Override
            public DeviceBean getMeshSubDevBeanByNodeId(String nodeId) {
                for (DeviceBean d : ThingHomeSdk.getStore().getMeshDeviceList(meshId)) {
                    if (nodeId != null && nodeId.equalsIgnoreCase(d.getNodeId())) return d;
                }
                return null;
            }

            @Override
            public void addGroup(String name, String category, String localId, com.calverex.smart.sdk.api.bluemesh.IAddGroupCallback callback) {
                MeshGroups.addGroup(meshId, name, category, localId, callback);
            }

            // The listener is dropped and never called, unlike the SDK, where a registered mesh
            // listener hears the network's device updates.
            @Override
            public void registerMeshDevListener(IMeshDevListener listener) {
            }

            @Override
            public void unRegisterMeshDevListener() {
            }
        };
    }

    @Override
    public IThingBlueMeshDevice newBlueMeshDeviceInstance(String meshId) {
        return mesh(meshId);
    }

    @Override
    public IThingBlueMeshDevice newSigMeshDeviceInstance(String meshId) {
        return mesh(meshId);
    }

    @Override
    public IThingBlueMeshGroup newSigMeshGroupInstance(long meshId) {
        return MeshGroups.group(newGroupInstance(meshId));
    }

    @Override
    public IThingBlueMeshGroup newBlueMeshGroupInstance(long meshId) {
        return MeshGroups.group(newGroupInstance(meshId));
    }

    /** The home's SIG mesh networks, as the cloud keeps them. */
    @Override
    public ISigMeshManager getSigMeshInstance() {
        return new ISigMeshManager() {
            @Override
            public void requestSigMeshList(long homeId, com.calverex.smart.sdk.api.bluemesh.IRequestSigMeshListCallback callback) {
                HomeBean h = cloud().home(homeId);
                cloud().reply(() -> {
                    if (h == null) callback.onError("HOME_NOT_EXIST", "The home does not exist");
                    else callback.onSuccess(new java.util.ArrayList<>(h.getSigMeshList()));
                });
            }

            @Override
            public com.calverex.smart.sdk.bean.SigMeshBean getSigMeshBean(String meshId) {
                LocalCloud.Account a = cloud().session();
                if (a == null) return null;
                for (HomeBean h : a.homes) {
                    for (com.calverex.smart.sdk.bean.SigMeshBean m : h.getSigMeshList()) {
                        if (m.getMeshId().equals(meshId)) return m;
                    }
                }
                return null;
            }

            @Override
            public void updateSigMesh(List<com.calverex.smart.sdk.bean.SigMeshBean> list) {
                LocalCloud.Account a = cloud().session();
                if (a == null || list == null) return;
                for (HomeBean h : a.homes) {
                    List<com.calverex.smart.sdk.bean.SigMeshBean> kept = h.getSigMeshList();
                    for (com.calverex.smart.sdk.bean.SigMeshBean m : list) {
                        for (int i = 0; i < kept.size(); i++) {
                            if (kept.get(i).getMeshId().equals(m.getMeshId())) kept.set(i, m);
                        }
                    }
                }
                cloud().save();
            }
        };
    }

    private static LocalCloud cloud() {
        return LocalCloud.get(com.calverex.smart.home.sdk.ThingHomeSdk.getApplication());
    }

    /** The home's BLE mesh networks, as the cloud keeps them; no mesh network is reachable here, so
     * no vendor id comes of any dps. */
    @Override
    public com.calverex.smart.sdk.api.bluemesh.IBlueMeshManager getMeshInstance() {
        return new com.calverex.smart.sdk.api.bluemesh.IBlueMeshManager() {
            @Override
            public String parseVenderIdFromDp(java.util.Set<?> dps, String pcc) {
                return null;
            }

            /** No vendor's mesh products are known here, so no dp can be queried. */
            @Override
            public com.calverex.smart.android.blemesh.bean.DpsParseBean getThingMeshParseBean(String vendorId, String dpId) {
                return null;
            }

            @Override
            public void requestMeshList(long homeId, com.calverex.smart.sdk.api.bluemesh.IRequestMeshListCallback callback) {
                HomeBean h = cloud().home(homeId);
                cloud().reply(() -> {
                    if (h == null) callback.onError("HOME_NOT_EXIST", "The home does not exist");
                    else callback.onSuccess(new java.util.ArrayList<>(h.getMeshList()));
                });
            }
        };
    }

    @Override
    public com.calverex.smart.android.blemesh.IMeshCommonControl getMeshControl(String devId) {
        return new com.calverex.smart.android.blemesh.IMeshCommonControl() {
            @Override
            public void multicastDps(String localId, String category, String dps, IResultCallback callback) {
                if (callback != null) callback.onError("MESH_UNAVAILABLE", "no mesh network for " + devId);
            }
        };
    }

    @Override
    public IThingBlueMeshGroup newBlueMeshLocalGroupInstance(com.calverex.smart.android.blemesh.builder.MeshLocalGroupBuilder builder) {
        return MeshGroups.group(newGroupInstance(-1));
    }

    /** A standard Wi-Fi group handle over the home's groups that the cloud stand-in keeps. */
    private com.calverex.smart.sdk.api.IThingWifiGroup wifiGroup() {
        return new com.calverex.smart.sdk.api.IThingWifiGroup() {
            @Override
            public void createWifiGroup(long homeId, String name, String productId, List<String> devIds,
                                        com.calverex.smart.home.sdk.callback.IThingResultCallback<Long> callback) {
                ThingHomeSdk.newHomeInstance(homeId).createGroup(productId, name, devIds, callback);
            }

            @Override
            public void queryWifiGroupDeviceList(long homeId, String productId, long groupId,
                                                 com.calverex.smart.home.sdk.callback.IThingResultCallback<List<com.calverex.smart.sdk.bean.GroupDeviceBean>> callback) {
                ThingHomeSdk.newHomeInstance(homeId).queryDeviceListToAddGroup(groupId, productId, callback);
            }

            @Override
            public void saveDevicesToWifiGroup(long homeId, List<String> devIds, long groupId,
                                               com.calverex.smart.home.sdk.callback.IThingResultCallback<Boolean> callback) {
                ((CloudHome) ThingHomeSdk.newHomeInstance(homeId)).saveGroupDevices(devIds, groupId, callback);
            }
        };
    }

    @Override
    public com.calverex.smart.sdk.api.IThingWifiGroup newWifiGroupInstance() {
        return wifiGroup();
    }

    @Override
    public com.calverex.smart.sdk.api.IThingWifiGroup newWifiGroupInstance(long groupId) {
        return wifiGroup();
    }

    /** Zigbee groups are kept by a gateway; none is reachable here. */
    @Override
    public com.calverex.smart.sdk.api.IThingZigbeeGroup newZigbeeGroupInstance() {
        return new com.calverex.smart.sdk.api.IThingZigbeeGroup() {
            @Override
            public void addDeviceToGroup(String gwId, List<String> devIds, String localId,
                                         com.calverex.smart.home.sdk.callback.IThingResultCallback<com.calverex.smart.sdk.bean.ZigbeeGroupCreateResultBean> callback) {
                if (callback != null) callback.onError("GATEWAY_NOT_EXIST", "No Zigbee gateway " + gwId);
            }

            @Override
            public void delDeviceToGroup(String gwId, List<String> devIds, String localId,
                                         com.calverex.smart.home.sdk.callback.IThingResultCallback<com.calverex.smart.sdk.bean.ZigbeeGroupCreateResultBean> callback) {
                if (callback != null) callback.onError("GATEWAY_NOT_EXIST", "No Zigbee gateway " + gwId);
            }

            @Override
            public void updateGroupDeviceList(long homeId, List<String> devIds, IResultCallback callback) {
                if (callback != null) callback.onError("GATEWAY_NOT_EXIST", "No Zigbee gateway");
            }
        };
    }

    @Override
    public com.calverex.smart.sdk.api.IThingZigbeeGroup newZigbeeGroupInstance(long groupId) {
        return newZigbeeGroupInstance();
    }
}
