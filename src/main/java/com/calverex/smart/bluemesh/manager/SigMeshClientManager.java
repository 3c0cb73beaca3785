/*
 * Keeps one SIG mesh connection for the app and routes its device events to per-device listeners.
 * `startClient` checks the feature flag and BLE permission. If no mesh is current, it picks the
 * first mesh of the current home and calls `initMesh`, then starts the client only when that mesh
 * has devices. `initMesh` binds a device instance to the mesh id and attaches `iMeshDevListener`,
 * which maps node ids to device beans and forwards events through `mListenerMap`. `onDestroy`
 * tears the mesh down and clears `mSigMeshBean`, so the next `startClient` resolves a mesh again.
 */
package com.calverex.smart.bluemesh.manager;

import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;

import com.calverex.sdk.core.PluginManager;
import com.calverex.smart.android.blemesh.api.IThingBlueMeshDevice;
import com.calverex.smart.android.blemesh.bean.MeshClientStatusEnum;
import com.calverex.smart.android.common.utils.L;
import com.calverex.smart.bluemesh.R;
import com.calverex.smart.bluemesh.util.PermissionUtil;
import com.calverex.smart.home.sdk.ThingHomeSdk;
import com.calverex.smart.interior.api.IThingBlueMeshPlugin;
import com.calverex.smart.sdk.ThingSdk;
import com.calverex.smart.sdk.api.IDevListener;
import com.calverex.smart.sdk.api.bluemesh.IMeshDevListener;
import com.calverex.smart.sdk.api.cache.ISmartCacheManager;
import com.calverex.smart.sdk.api.cache.IThingCachePlugin;
import com.calverex.smart.sdk.bean.DeviceBean;
import com.calverex.smart.sdk.bean.SigMeshBean;
import com.calverex.stencil.app.GlobalConfig;
import com.calverex.stencil.manager.FamilyManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class SigMeshClientManager {
    public final static String TAG = "SigMeshClientManager";
    private static final long HANDLER_DELAY_MILLIS = 200;
    /**
     * Scan duration handed to the client: 2 * 60 * 1000 = 120000 ms, two minutes.
     */
    private static final long BLE_SEARCH_TIME = 2 * 60 * 1000;
    private SigMeshBean mSigMeshBean;
    private IThingBlueMeshDevice mThingSigMesh;
    /**
     * Holds one listener per key, usually a device id; `onRemoved` looks it up by mesh id instead.
     */
    private Map<String, IDevListener> mListenerMap = new HashMap<>();
    private Handler mHandler = new Handler();

    /**
     * Receives events from `mThingSigMesh` once `initMesh` has registered it. Events whose device
     * has no entry in `mListenerMap` are dropped silently.
     */
    private IMeshDevListener iMeshDevListener = new IMeshDevListener() {
        @Override
        public void onDevInfoUpdate(String devId) {
            L.d(TAG, "onDevInfoUpdate:" + devId);
            IDevListener listener = mListenerMap.get(devId);
            if (listener != null) {
                listener.onDevInfoUpdate(devId);
            }

        }

        @Override
        public void onDpUpdate(String nodeId, String dpStr, boolean isLocalData) {
            // After `onDestroy` clears the bean, dp updates are ignored until `initMesh` runs
            // again.
            if (mSigMeshBean != null) {
                DeviceBean deviceBean = mThingSigMesh.getMeshSubDevBeanByNodeId(nodeId);
                if (deviceBean != null) {
                    IDevListener listener = mListenerMap.get(deviceBean.getDevId());
                    if (listener != null) {
                        listener.onDpUpdate(deviceBean.getDevId(), dpStr);
                    }
                }
            }
        }

        @Override
        public void onRemoved(String meshId) {
            L.d(TAG, "onRemoved:" + meshId);
            IDevListener listener = mListenerMap.get(meshId);
            if (listener != null) {
                listener.onRemoved(meshId);
            }
        }

        @Override
        public void onStatusChanged(List<String> online, List<String> offline, String meshId) {
            if (online != null) {
                L.d(TAG, "onStatusChanged  onLine:" + online.toString());
            }
            if (offline != null) {
                L.d(TAG, "onStatusChanged  offline:" + offline.toString());
            }
            // Online and offline nodes are handled the same way; the status sent is the bean's own
            // online flag, not which list the node came from.
            if (online != null) {
                for (String nodeId : online) {
                    DeviceBean deviceBean = mThingSigMesh.getMeshSubDevBeanByNodeId(nodeId);
                    if (deviceBean != null) {
                        notifyDeviceStatusChange(deviceBean, deviceBean.getIsOnline());
                    }
                }
            }
            if (offline != null) {
                for (String nodeId : offline) {
                    DeviceBean deviceBean = mThingSigMesh.getMeshSubDevBeanByNodeId(nodeId);
                    if (deviceBean != null) {
                        notifyDeviceStatusChange(deviceBean, deviceBean.getIsOnline());
                    }
                }
            }
        }

        @Override
        public void onNetworkStatusChanged(String devId, boolean status) {

        }

        @Override
        public void onRawDataUpdate(byte[] data) {

        }
    };

    /**
     * Holder idiom: the JVM creates the instance on the first `getInstance` call, and class
     * initialization makes that creation happen once.
     */
    private static class ViewHolder {
        private static SigMeshClientManager instance = new SigMeshClientManager();
    }

    public static SigMeshClientManager getInstance() {
        return ViewHolder.instance;
    }

    /**
     * For a mesh Wi-Fi gateway, the gateway and every sub-device with a listener get the same
     * status. For example, a gateway with two registered sub-devices yields three
     * `onStatusChanged` calls.
     */
    private void notifyDeviceStatusChange(DeviceBean deviceBean, boolean status) {
        if (deviceBean.isBleMeshWifi()) {
            IDevListener listener = mListenerMap.get(deviceBean.getDevId());
            if (listener != null) {
                listener.onStatusChanged(deviceBean.getDevId(), status);
            }
            List<DeviceBean> deviceBeanList = ThingHomeSdk.getDataInstance().getSubDeviceBean(deviceBean.getDevId());
            for (DeviceBean bean : deviceBeanList) {
                listener = mListenerMap.get(bean.getDevId());
                if (listener != null) {
                    listener.onStatusChanged(bean.getDevId(), status);
                }
            }
        } else {
            IDevListener listener = mListenerMap.get(deviceBean.getDevId());
            if (listener != null) {
                listener.onStatusChanged(deviceBean.getDevId(), status);
            }
        }
    }

    /**
     * Returns quietly when the resource flag is false, the BLE permission check fails, the current
     * home id is 0, or the home has no mesh.
     */
    public void startClient() {
        L.e(TAG, "startClient mSigMeshBean = " + mSigMeshBean);
        boolean is_need_blemesh_support = ThingSdk.getApplication().getResources().getBoolean(R.bool.is_need_blemesh_support);
       if (!is_need_blemesh_support) {
            L.e(TAG, "mesh not support");
            return;
        }
        if (!PermissionUtil.checkBlePermission()) {
            L.e(TAG, "bluetooth permission not define in SDK " + Build.VERSION.SDK_INT);
            return;
        }

        if (mSigMeshBean == null) {
            List<SigMeshBean> list = null;
            SigMeshBean bean = null;
            L.d(TAG, "FamilyManager.getInstance().getCurrentHomeId() = "+FamilyManager.getInstance().getCurrentHomeId());
            if (FamilyManager.getInstance().getCurrentHomeId() != 0) {
                List<SigMeshBean> sigMeshList = getSigMeshList(FamilyManager.getInstance().getCurrentHomeId());
                if (sigMeshList.size() == 0) {
                    L.e(TAG, "sigMeshList is empty");
                    return;
                }

                // Which mesh is used depends on the order of the id set the cache returns.
                bean = sigMeshList.get(0);
            }

            if (bean == null) {
                L.e(TAG, "SigMeshBean is null");
                return;
            }

            initMesh(bean, list);
        }
        // With an empty device list, the mesh stays initialized but the client is not started.
        List<DeviceBean> deviceBeans = ThingHomeSdk.getDataInstance().getMeshDeviceList(mSigMeshBean.getMeshId());
        if (deviceBeans == null || deviceBeans.isEmpty()) {
            return;
        }

        ThingHomeSdk.getThingSigMeshClient().startClient(mSigMeshBean, BLE_SEARCH_TIME);
    }

    public void stopClient() {
        ThingHomeSdk.getThingSigMeshClient().stopClient();
    }

    public void startSearch() {
        ThingHomeSdk.getThingSigMeshClient().startSearch();
    }

    public void stopSearch() {
        ThingHomeSdk.getThingSigMeshClient().stopSearch();
    }

    public void tryRestartSigMeshClient() {
        ThingHomeSdk.getThingSigMeshClient().tryRestartSigMeshClient();
    }

    /**
     * Replacing an existing mesh first runs `onDestroy`. If the new bean has an empty mesh id, the
     * old mesh is torn down and nothing replaces it. `sigMeshList` only refreshes the SDK's mesh
     * list when non-null; `startClient` always passes null.
     */
    public void initMesh(SigMeshBean bean, List<SigMeshBean> sigMeshList) {
        L.d(TAG, "initMesh mSigMeshBean = " + mSigMeshBean);
        if (mSigMeshBean != null && bean != null) {
            onDestroy();
        }

        if (bean == null || TextUtils.isEmpty(bean.getMeshId())) {
            return;
        }

        if (sigMeshList != null) {
            ThingHomeSdk.getSigMeshInstance().updateSigMesh(sigMeshList);
        }
        mSigMeshBean = bean;
        // The device instance must exist and carry the listener before the client is told to init
        // this mesh id.
        mThingSigMesh = ThingHomeSdk.newSigMeshDeviceInstance(bean.getMeshId());
        mThingSigMesh.registerMeshDevListener(iMeshDevListener);
        ThingHomeSdk.getThingSigMeshClient().initMesh(mSigMeshBean.getMeshId(), GlobalConfig.DEBUG);
    }

    /**
     * `mThingSigMesh` keeps its reference after being unregistered and destroyed; only
     * `mSigMeshBean` is cleared. Clearing it is what makes `startClient` pick a mesh again.
     */
    public void onDestroy() {
        if (mSigMeshBean != null) {
            ThingHomeSdk.getThingSigMeshClient().destroyMesh(mSigMeshBean.getMeshId());
        }

        if (mThingSigMesh != null) {
            mThingSigMesh.unRegisterMeshDevListener();
            mThingSigMesh.onDestroy();
        }
        mSigMeshBean = null;
        stopClient();
    }

    /**
     * A second registration for the same id replaces the first.
     */
    public void registerMeshDevListener(String devId, IDevListener listener) {
        mListenerMap.put(devId, listener);
    }

    /**
     * Removes only when the stored listener equals the given one, so an old owner cannot
     * unregister a listener that replaced it.
     */
    public void unregisterMeshDevListener(String devId, IDevListener listener) {
        IDevListener l = mListenerMap.get(devId);
        if (l != null && listener.equals(l)) {
            mListenerMap.remove(devId);
        }
    }

    /**
     * When connected, asks the device instance for online status by local query. Otherwise it runs
     * the full `startClient` path, with all its early returns.
     */
    public void requestMeshStatus() {
        if (ThingHomeSdk.getThingSigMeshClient().getStatus() == MeshClientStatusEnum.CONNECTED) {
            if (mThingSigMesh != null) {
                mThingSigMesh.queryAllOnLineStatusByLocal(null);
            }
        } else {
            startClient();
        }
    }

    /**
     * Reads the mesh ids related to the home from the cache plugin and loads a bean for each. Ids
     * without a bean are skipped. The result is an empty list, never null, when either plugin or
     * the id set is missing.
     */
    private List<SigMeshBean> getSigMeshList(long homeId) {
        List<SigMeshBean> list = new ArrayList<>();
        IThingCachePlugin cachePlugin = PluginManager.service(IThingCachePlugin.class);
        if (null != cachePlugin) {
            ISmartCacheManager cacheManager = cachePlugin.getCacheManager();
            Set<String> ids = cacheManager.relation().get(22, String.valueOf(homeId), 6);
            IThingBlueMeshPlugin blueMeshPlugin = PluginManager.service(IThingBlueMeshPlugin.class);
            if (null != blueMeshPlugin && null != ids) {
                for (String meshId : ids) {
                    SigMeshBean bean = blueMeshPlugin.getSigMeshInstance().getSigMeshBean(meshId);
                    if (null != bean) {
                        list.add(bean);
                    }
                }
            }
        }

        return list;
    }

}
