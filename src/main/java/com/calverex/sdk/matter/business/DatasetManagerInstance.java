/*
 * Keeps two in-memory concurrent maps for Thread gateways: gateway ids grouped under fabric id,
 * and one JSON record per extended PAN ID holding the gateway's devId and fabricId, mirrored on
 * disk through qpbdppq. saveDataset adds a gateway under the current fabric and, when no in-memory
 * record names it yet, sends a thread_dataset command over LAN and MQTT through queryDataset; the
 * reply is parsed in dealResponse and stored under its extended PAN ID. Lookups by gateway or
 * extended PAN ID check memory first and then the disk store, and removeDatasetInfo deletes a
 * gateway's record from both.
 */
package com.calverex.sdk.matter.business;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.calverex.sdk.matter.presenter.ThingMatterMultipleFabricDevice;
import com.calverex.sdk.matterlib.dbbpbbb;
import com.calverex.sdk.matterlib.qpbdppq;
import com.calverex.smart.android.common.utils.L;
import com.calverex.smart.android.hardware.bean.HgwBean;
import com.calverex.smart.interior.device.bean.CommunicationEnum;
import com.calverex.smart.interior.device.bean.DeviceRespBean;
import com.calverex.smart.sdk.api.IThingDataCallback;
import com.calverex.smart.sdk.bean.ThreadNetworkInfoBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * Manages the Thread network dataset information of gateway devices
 */
public enum DatasetManagerInstance {
    INSTANCE;

    private static final String TAG = "thing_matter DatasetManagerInstance";

    //Set of Dataset information on gateway devices

    /**
     * extended PANid is the unique key
     */
    private final Map<String, String> mDatasetMap = new ConcurrentHashMap<>();

    /**
     * Matter GatewayId list on the current network
     */
    private final Map<String, Set<String>> mMatterGwIdMap = new ConcurrentHashMap<>();


    /**
     * Processing dataset information
     */
    private void dealResponse(String gwId, String response) {
        // The reply must wrap the network details in a data object; a missing data field ends
        // processing silently.
        JSONObject jsonObject = JSONObject.parseObject(response);
        JSONObject dateObject = jsonObject.getJSONObject("data");
        if (dateObject == null) {
            return;
        }

        ThreadNetworkInfoBean threadNetworkInfoBean = JSONObject.parseObject(dateObject.toJSONString(),
                ThreadNetworkInfoBean.class);
        if (threadNetworkInfoBean == null) {
            return;
        }

        L.d(TAG, "[getThreadDataByLan ] threadNetworkInfo: " + dateObject.toJSONString()
                + "devId is： " + gwId);

        // The dataset text is only checked for presence here; what gets stored is the gateway and
        // fabric record, not the dataset itself.
        String dataSet = threadNetworkInfoBean.getDataSet();
        if (TextUtils.isEmpty(dataSet)) {
            L.w(TAG, "[getThreadDataByLan ] dataSet is empty");
            return;
        }

        //Skip if the device is unknown
        DeviceRespBean device = ModuleBusiness.INSTANCE.getDeviceRespBean(gwId);
        if (device == null) {
            L.i(TAG, " device not exit ");
            return;
        }

        //Store the gateway and fabric under the extended PAN ID, on disk and in memory
        final long fabricId = dbbpbbb.pppbppp().qpppdqb();
        // The fabric id comes from the same dbbpbbb source that saveGatewayId(String) keys
        // gateways by. The PAN ID is used as the key exactly as received, so its case is kept.
        String extendedPanId = threadNetworkInfoBean.getExtendedPanId();

        // For gateway gw1 on fabric 42 the record is {"devId":"gw1","fabricId":"42"}, written to
        // disk first and then to memory, replacing any earlier record for that extended PAN ID.
        Map<String, String> fabricDevice = new HashMap<>();
        fabricDevice.put("devId", gwId);
        fabricDevice.put("fabricId", Long.toString(fabricId));
        String jsonStr = JSONObject.toJSONString(fabricDevice);

        qpbdppq.pdqppqb(extendedPanId, jsonStr);
        mDatasetMap.put(extendedPanId, jsonStr);
    }

    /**
     * Get the information in the set based on the extended PANId
     */
    private String getExtendedInfo(String extendedPanId) {
        // Tries the key as given, then all lowercase, then all uppercase: a record stored under
        // ABCDEF queried as abcdef misses twice and hits on the uppercase try. Mixed-case stored
        // keys only match exactly.
        String result = mDatasetMap.get(extendedPanId);
        if (TextUtils.isEmpty(result)) {
            result = mDatasetMap.get(extendedPanId.toLowerCase());
        }

        if (TextUtils.isEmpty(result)) {
            result = mDatasetMap.get(extendedPanId.toUpperCase());
        }

        return result;
    }

    /**
     * Request dataset
     */
    private void sendRequest(final String gwId) {

        // Only the in-memory records are checked; a gateway whose record exists only on disk is
        // queried again.
        if (!mDatasetMap.isEmpty()) {
            Set<Map.Entry<String, String>> entries = mDatasetMap.entrySet();
            for (Map.Entry<String, String> entry : entries) {
                JSONObject jsonObject = JSONObject.parseObject(entry.getValue());
                String devId = jsonObject.getString("devId");
                if (TextUtils.equals(devId, gwId)) {
                    L.d(TAG, "The current gateway already contains");
                    return;
                }
            }
        }

        // A successful reply is parsed and stored; errors are only logged, so nothing is retried
        // here.
        queryDataset(gwId, new IThingDataCallback<String>() {
            @Override
            public void onSuccess(String response) {
                L.i(TAG, "sendBindNotification onSuccess: " + response);
                dealResponse(gwId, response);
            }

            @Override
            public void onError(String errorCode, String errorMessage) {
                L.w(TAG, "sendDataset request onError code: " + errorCode + " error: " + errorMessage);
            }
        });
    }

    /**
     * Get the current Thread device gateway dataset information
     *
     * @param gwId gateway id
     */
    public String getDatasetInfo(String gwId) {
        // Returns null for an empty id, and also when neither memory nor disk holds a record for
        // the gateway.
        if (TextUtils.isEmpty(gwId)) {
            L.w(TAG, "The gwId is empty.");
            return null;
        }

        L.i(TAG, "getDatasetInfo DatasetMap cache: " + mDatasetMap);
        String jsonObject = null;

        // Linear scan of the in-memory records for the first whose devId equals gwId; the map's
        // iteration order decides which one if several match.
        if (!mDatasetMap.isEmpty()) {
            Set<Map.Entry<String, String>> entries = mDatasetMap.entrySet();
            for (Map.Entry<String, String> entry : entries) {
                JSONObject object = JSONObject.parseObject(entry.getValue());
                String devId = object.getString("devId");
                if (TextUtils.equals(devId, gwId)) {
                    L.d(TAG, "Thread network found in cache");
                    jsonObject = entry.getValue();
                    break;
                }
            }
        }

        if (TextUtils.isEmpty(jsonObject)) {
            L.w(TAG, "There is no Thread network in the cache " + gwId);
            // The disk fallback scans every stored key; values that are missing or fail to parse
            // are skipped by the catch. A disk hit is returned without being copied into memory,
            // so the next call scans the disk again.
            String[] keys = qpbdppq.pdqppqb().mMMKV.allKeys();
            if (keys != null) {
                for (String key : keys) {
                    try {
                        String dataset = qpbdppq.bdpdqbp(key, null);
                        JSONObject object = JSONObject.parseObject(dataset);
                        String devId = object.getString("devId");
                        if (TextUtils.equals(devId, gwId)) {
                            L.i(TAG, "Thread network found in disk cache");
                            return dataset;
                        }
                    } catch (Exception e) {
                        //neglect
                    }

                }
            }
        }
        return jsonObject;
    }

    public Set<String> getGatewayDeviceIds(long fabricId) {
        L.i(TAG, "getGatewayDeviceIds() called with: fabricId = [" + fabricId + "]");
        // For an unknown fabric a fresh empty HashSet is returned that is not stored in the map;
        // for a known fabric the live stored set is returned, so changes to it change the
        // registry.
        Set<String> devIds = mMatterGwIdMap.get(Long.toString(fabricId));
        if (devIds == null) {
            return new HashSet<>();
        }

        return devIds;
    }

    public String getThreadDatasetInfo(String extendedPanId) {

        if (TextUtils.isEmpty(extendedPanId)) {
            L.w(TAG, "extendedPanId is empty.");
            return null;
        }

        L.i(TAG, "getThreadDatasetInfo DatasetMap cache: " + mDatasetMap);
        String dataSet = getExtendedInfo(extendedPanId);
        if (TextUtils.isEmpty(dataSet)) {
            // Unlike getExtendedInfo, the disk lookup uses the key exactly as given; a hit is
            // cached in memory under that key.
            dataSet = qpbdppq.bdpdqbp(extendedPanId, null);
            if (TextUtils.isEmpty(dataSet)) {
                L.w(TAG, "does not exist in the cache " + extendedPanId);
                return null;
            }

            mDatasetMap.put(extendedPanId, dataSet);
        }

        return dataSet;
    }

    public void queryDataset(String gwId, IThingDataCallback<String> callback) {
        // Both LAN and MQTT are listed as channels for the command.
        ArrayList<DeviceRespBean.CommunicationModuleT> communicationModuleTList = new ArrayList<>();
        DeviceRespBean.CommunicationModuleT wifi = new DeviceRespBean.CommunicationModuleT();
        wifi.setType(CommunicationEnum.LAN.getType());
        communicationModuleTList.add(wifi);

        DeviceRespBean.CommunicationModuleT cloud = new DeviceRespBean.CommunicationModuleT();
        cloud.setType(CommunicationEnum.MQTT.getType());
        communicationModuleTList.add(cloud);

        JSONObject data = new JSONObject();
        data.put("command", "thread_dataset");
        data.put("gwId", gwId);
        // The gateway id doubles as the sequence value.
        data.put("seq", gwId);

        ThingMatterMultipleFabricDevice multipleDevice = new ThingMatterMultipleFabricDevice(gwId);
        // The reply text or error is delivered to the given callback.
        multipleDevice.publishCommand("thread_network_params_req", data, communicationModuleTList, callback);
    }

    /**
     * Remove the dataset information right of the current gateway
     */
    public void removeDatasetInfo(final String gwId) {
        if (TextUtils.isEmpty(gwId)) {
            return;
        }

        HgwBean hgwBean = ModuleBusiness.INSTANCE.getCacheHgwBeanByDevId(gwId);
        if (hgwBean == null) {
            return;
        }

        // Bit 0 of proAbility must be set; for example proAbility 6 gives 6 & 1 = 0, so nothing is
        // removed.
        boolean supportDebugInfo = (hgwBean.proAbility & 1) != 0;
        if (!supportDebugInfo) {
            return;
        }

        // Matching runs on the disk store, not on memory.
        String[] keys = qpbdppq.pdqppqb().mMMKV.allKeys();
        if (keys == null) {
            return;
        }

        String key = null;

        for (String keyIt : keys) {
            String dataSet = qpbdppq.bdpdqbp(keyIt, null);
            // The substring check skips parsing values that cannot hold a devId field; the first
            // matching key wins.
            if (!TextUtils.isEmpty(dataSet) && dataSet.contains("devId")) {
                JSONObject jsonObject = JSONObject.parseObject(dataSet);
                String devId = jsonObject.getString("devId");
                if (TextUtils.equals(devId, gwId)) {
                    key = keyIt;
                    break;
                }
            }
        }

        if (TextUtils.isEmpty(key)) {
            return;
        }

        // The same key is removed from memory and from disk.
        mDatasetMap.remove(key);
        qpbdppq.pdqppqb(key);
    }


    public void removeGatewayId(long fabricId, String gatewayId) {
        L.i(TAG, "removeGatewayId() called with: fabricId = [" + fabricId + "], gwId = [" + gatewayId + "]");

        // Removing from an unknown fabric still registers an empty set for it; a null or empty
        // gatewayId changes nothing else.
        Set<String> devIds = mMatterGwIdMap.get(Long.toString(fabricId));
        if (devIds == null) {
            devIds = new CopyOnWriteArraySet<>();
            mMatterGwIdMap.put(Long.toString(fabricId), devIds);
        }

        if (!TextUtils.isEmpty(gatewayId)) {
            devIds.remove(gatewayId);
        }
    }

    /**
     * Synchronized with saveDataset(): registers the gateway under the current fabric, then
     * requests its dataset unless memory already holds a record for it.
     */
    public synchronized void saveDataset(String gwId) {
        L.w(TAG, String.format("save dataset by gwId: %s", gwId));
        saveGatewayId(gwId);
        sendRequest(gwId);
    }

    public void saveGatewayId(String gwId) {
        saveGatewayId(dbbpbbb.pppbppp().qpppdqb(), gwId);
    }

    public synchronized void saveDataset() {
        L.w(TAG, "save dataset");

        // Reads the gateways of the current fabric; with none registered nothing is requested.
        long fabricId = dbbpbbb.pppbppp().qpppdqb();
        Set<String> devIds = mMatterGwIdMap.get(Long.toString(fabricId));

        if (devIds == null || devIds.isEmpty()) {
            return;
        }

        // Only the first gateway is requested
        Iterator<String> iterator = devIds.iterator();
        // The sets stored here are CopyOnWriteArraySets, which iterate in insertion order, so this
        // is the first gateway saved for the fabric.
        if (iterator.hasNext()) {
            String devId = iterator.next();
            if (!TextUtils.isEmpty(devId)) {
                sendRequest(devId);
            }
        }
    }

    public void saveGatewayId(long fabricId, String gwId) {
        L.i(TAG, "saveGatewayId() called with: fabricId = [" + fabricId + "], gwId = [" + gwId + "]");

        Set<String> devIds = mMatterGwIdMap.get(Long.toString(fabricId));
        if (devIds == null) {
            devIds = new CopyOnWriteArraySet<>();
            // putIfAbsent makes concurrent first saves for one fabric share a single set, so no
            // gateway id is lost to a replaced set.
            Set<String> existing = mMatterGwIdMap.putIfAbsent(Long.toString(fabricId), devIds);
            if (existing != null) {
                devIds = existing;
            }
        }

        // Adding an id already present has no effect.
        devIds.add(gwId);
    }
}
