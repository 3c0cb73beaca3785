/*
 * Sends gateway transfer requests to the backend and relays pushed transfer-status messages to
 * registered listeners. init registers a retained-channel MQTT listener with the device plugin
 * service, and onDestroy removes it again. Between those two calls, a message with protocol 68 and
 * a nested "data" object holding "transferStatus" becomes a MigrationInfo. That object goes to
 * every listener in a snapshot of a static set, which all instances share. Each request method
 * builds session-bound ApiParams at version "1.0" and passes them to an inherited async helper,
 * which reports through the given ResultListener.
 */
package com.calverex.smart.device.migration;

import com.alibaba.fastjson.JSONObject;
import com.calverex.sdk.core.PluginManager;
import com.calverex.smart.android.base.ApiParams;
import com.calverex.smart.android.mqtt.IThingMqttRetainChannelListener;
import com.calverex.smart.android.network.Business;
import com.calverex.smart.device.migration.bean.MigrationInfo;
import com.calverex.smart.interior.api.IThingDevicePlugin;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Map;

public class DeviceMigrationBusiness extends Business {

    private static final String migrationApi = "thing.m.transfer.gw";
    private static final String enableListApi = "thing.m.transfer.gw.enable.list";
    private static final String enableApi = "thing.m.transfer.gw.enable";
    private static final String statusApi = "thing.m.transfer.gw.status";

    /**
     * Static, so it is shared by every instance and outlives any one of them. Access is guarded by
     * locking on the set itself, and adding the same listener twice keeps one entry.
     */
    private static final HashSet<IMigratedStateListener> listeners = new HashSet<>();

    /**
     * Looked up once per instance. When it is null, init and onDestroy do nothing and no status
     * pushes are ever delivered.
     */
    IThingDevicePlugin mDeviceService = PluginManager.service(IThingDevicePlugin.class);

    /**
     * Must run before status pushes can reach listeners, and must be paired with onDestroy so that
     * the same lambda gets unregistered.
     */
    public void init() {
        if (null != mDeviceService) {
            mDeviceService.getMqttChannelInstance().registerMqttRetainChannelListener(mqttListener);
        }
    }

    /**
     * Held in a field so that register and unregister receive the same object reference.
     */
    private final IThingMqttRetainChannelListener mqttListener = messageBean -> {

        JSONObject allData = messageBean.getData();
        // Messages with any other protocol value, or with no payload, are ignored.
        if (messageBean.getProtocol() != 68 || allData == null) {
            return;
        }

        if (allData.get("data") == null) {
            return;
        }
        // The value under "data" must be a JSONObject for this cast to succeed.
        JSONObject data = (JSONObject) allData.get("data");
        if (data == null) {
            return;
        }

        if (data.get("transferStatus") == null) {
            return;
        }

        // Non-null here because of the check above, so all six fields are copied from the payload.
        String status = (String) data.get("transferStatus");
        MigrationInfo migrationInfo = new MigrationInfo();
        if (status != null) {
            migrationInfo.setStatus(status);
            migrationInfo.setSourceGwId((String) data.get("sourceGwId"));
            migrationInfo.setTargetGwId((String) data.get("targetGwId"));
            migrationInfo.setTargetGwName((String) data.get("targetGwName"));
            migrationInfo.setCurrentTimeMillis((Long) data.get("currentTimeMillis"));
            migrationInfo.setFailedCode((String) data.get("failedCode"));
        }

        // The copy is taken under the lock and iterated outside it. Listeners therefore run
        // without the lock held, and a callback may add or remove listeners without disturbing the
        // loop.
        ArrayList<IMigratedStateListener> snapshot;
        synchronized (listeners) {
            snapshot = new ArrayList<>(listeners);
        }
        for (IMigratedStateListener l : snapshot) l.onMigratedStateChange(migrationInfo);
    };

    /**
     * 开始迁移网关
     *
     * @param sourcesGwId 源网关ID
     * @param targetGwId  target网关ID
     */
    public void startMigrateGateway(String sourcesGwId, String targetGwId, long gid, ResultListener<Map<String, Object>> resultListener) {

        // The source id is posted under "sourcesGwId" and the target id under "snOrGwId". The
        // result map arrives with Object values.
        ApiParams apiParams = new ApiParams(migrationApi, "1.0");
        apiParams.setSessionRequire(true);
        apiParams.putPostData("sourcesGwId", sourcesGwId);
        apiParams.putPostData("snOrGwId", targetGwId);
        apiParams.setGid(gid);
        asyncHashMap(apiParams, Object.class, resultListener);
    }

    /**
     * 获取可以迁移的网关列表
     */
    public void getEnableMigratedGatewayList(String gwId, long gid, ResultListener<ArrayList<String>> resultListener) {

        // Unlike isSupportedMigrationWithGwId and getMigratedGwState, this call and
        // startMigrateGateway also set a gid on the request.
        ApiParams apiParams = new ApiParams(enableListApi, "1.0");
        apiParams.setSessionRequire(true);
        apiParams.putPostData("gwId", gwId);
        apiParams.setGid(gid);
        asyncArrayList(apiParams, String.class, resultListener);
    }

    /**
     * 判断网关是否支持迁移
     */
    public void isSupportedMigrationWithGwId(String gwId, ResultListener<Boolean> resultListener) {

        // The server reply is delivered to the listener as a Boolean.
        ApiParams apiParams = new ApiParams(enableApi, "1.0");
        apiParams.setSessionRequire(true);
        apiParams.putPostData("gwId", gwId);
        asyncRequestBoolean(apiParams, resultListener);
    }

    /**
     * 获取网关迁移状态
     */
    public void getMigratedGwState(String gwId, ResultListener<Map<String, Object>> resultListener) {

        ApiParams apiParams = new ApiParams(statusApi, "1.0");
        apiParams.setSessionRequire(true);
        apiParams.putPostData("gwId", gwId);
        asyncHashMap(apiParams, Object.class, resultListener);
    }

    public void addMigratedStateListener(IMigratedStateListener listener) {
        synchronized (listeners) {
            listeners.add(listener);
        }
    }

    public void removeMigratedStateListener(IMigratedStateListener listener) {
        synchronized (listeners) {
            listeners.remove(listener);
        }
    }

    /**
     * Only the MQTT listener is unregistered here. Entries in the static listener set stay until
     * each caller removes its own.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();

        if (null != mDeviceService) {
            mDeviceService.getMqttChannelInstance().unRegisterMqttRetainChannelListener(mqttListener);
        }
    }
}
