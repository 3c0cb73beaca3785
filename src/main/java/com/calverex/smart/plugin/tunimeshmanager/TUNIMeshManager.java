/*
 * Plugin calls that resolve mesh sub-device ids from node ids and ask mesh devices to publish data
 * points. The two lookups share one path: the parent device comes from the device cache, its mesh
 * id must not be empty, a mesh device instance is created, and the sub-device is found by node id.
 * getMeshDeviceId first turns a decimal node id into hex, while getMeshDeviceIdHex uses the id
 * exactly as given. getDpDataByMesh checks its inputs, then takes one of two branches: blue-mesh
 * devices go through ParseMeshUtils for the first dp, and other devices get a JSON map of all dp
 * ids. Every outcome is reported through the success or fail callback.
 */
package com.calverex.smart.plugin.tunimeshmanager;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.calverex.android.universal.base.ITUNIChannelCallback;
import com.calverex.android.universal.base.TUNIContext;
import com.calverex.android.universal.base.TUNIResultUtil;
import com.calverex.android.universal.base.ThingBaseUniPlugin;
import com.calverex.android.universal.base.ThingPluginResult;
import com.calverex.sdk.core.PluginManager;
import com.calverex.smart.android.blemesh.api.IThingBlueMeshDevice;
import com.calverex.smart.android.blemesh.bean.DpsParseBean;
import com.calverex.smart.businessinject.BusinessInjectManager;
import com.calverex.smart.interior.api.IThingBlueMeshPlugin;
import com.calverex.smart.plugin.tunicode.bean.TUNIPluginError;
import com.calverex.smart.plugin.tunimeshmanager.bean.DeviceResult;
import com.calverex.smart.plugin.tunimeshmanager.bean.DpDataParams;
import com.calverex.smart.plugin.tunimeshmanager.bean.NodeParams;
import com.calverex.smart.sdk.api.IResultCallback;
import com.calverex.smart.sdk.bean.DeviceBean;

import java.util.LinkedHashMap;
import java.util.Set;
import java.util.TreeSet;

public class TUNIMeshManager extends ThingBaseUniPlugin implements ITUNIMeshManagerSpec{

    private static final String TAG = "TUNIMeshManager";

    public TUNIMeshManager(TUNIContext context){
        super(context);
    }

    @Override
    public void getMeshDeviceId(NodeParams params, ITUNIChannelCallback<ThingPluginResult<DeviceResult>> success, ITUNIChannelCallback<ThingPluginResult> fail) {

        String nodeId = params.nodeId;
        try {
            // The id is parsed as a double and truncated, then written as at least two lowercase
            // hex digits. For example, "10.0" becomes 10 and then "0a", and "256" becomes "100".
            int tagId = (int) Double.parseDouble(nodeId);
            String convertNodeId = String.format("%02x", tagId);
            DeviceBean deviceBean = BusinessInjectManager.getInstance().getDeviceCoreCache().getDeviceBean(params.deviceId);
            // A device missing from the cache is handled the same way as an empty mesh id, and
            // both are reported as an invalid device id.
            String meshId = deviceBean != null ? deviceBean.getMeshId() : "";
            if (meshId.equals("")) {
                TUNIResultUtil.error(fail,TUNIPluginError.DEVICEKIT_DEVICE_ID_INVALID, "this deviceId has empty meshId");
                return;
            }

            IThingBlueMeshDevice thingBlueMeshDevice =
                    BusinessInjectManager.getInstance().getDeviceCoreCache().newBlueMeshDeviceInstance(deviceBean.getMeshId());
            DeviceBean subDevice = thingBlueMeshDevice.getMeshSubDevBeanByNodeId(convertNodeId);
            if (subDevice != null) {
                DeviceResult deviceResult = new DeviceResult();
                deviceResult.deviceId = subDevice.devId;
                TUNIResultUtil.success(success,deviceResult);
            } else {
                // A mesh id that resolves but has no sub-device at this node is reported as a null
                // model.
                TUNIResultUtil.error(fail,TUNIPluginError.DEVICEKIT_DEVICE_MODEL_NULL, nodeId + " device not exist");
            }
        } catch (NumberFormatException e) {
            // Reached when nodeId is not a number, for example "abc".
            TUNIResultUtil.error(fail,TUNIPluginError.DEVICEKIT_MESH_NUMBER_FORMAT_ERROR, nodeId +
                    "can not parse to double");
        }
    }

    @Override
    public void getMeshDeviceIdHex(NodeParams params, ITUNIChannelCallback<ThingPluginResult<DeviceResult>> success, ITUNIChannelCallback<ThingPluginResult> fail) {

        String nodeId = params.nodeId;
        try {
            DeviceBean deviceBean = BusinessInjectManager.getInstance().getDeviceCoreCache().getDeviceBean(params.deviceId);
            String meshId = deviceBean != null ? deviceBean.getMeshId() : "";
            if (meshId.equals("")) {
                TUNIResultUtil.error(fail,TUNIPluginError.DEVICEKIT_DEVICE_ID_INVALID, "this deviceId has empty meshId");
                return;
            }

            IThingBlueMeshDevice thingBlueMeshDevice =
                    BusinessInjectManager.getInstance().getDeviceCoreCache().newBlueMeshDeviceInstance(deviceBean.getMeshId());
            // The node id is used verbatim, so the caller must already pass the hex form, for
            // example "0a".
            DeviceBean subDevice = thingBlueMeshDevice.getMeshSubDevBeanByNodeId(nodeId);
            if (subDevice != null) {
                DeviceResult deviceResult = new DeviceResult();
                deviceResult.deviceId = subDevice.devId;
                TUNIResultUtil.success(success,deviceResult);
            } else {
                TUNIResultUtil.error(fail,TUNIPluginError.DEVICEKIT_DEVICE_MODEL_NULL,nodeId + " device not exist");
            }
        } catch (NumberFormatException e) {
            TUNIResultUtil.error(fail,TUNIPluginError.DEVICEKIT_MESH_NUMBER_FORMAT_ERROR, nodeId +
                    "can not parse to double");

        }
    }

    @Override
    public void getDpDataByMesh(DpDataParams request, ITUNIChannelCallback<ThingPluginResult> success, ITUNIChannelCallback<ThingPluginResult> fail) {
        DeviceBean deviceBean =
                BusinessInjectManager.getInstance().getDeviceCoreCache().getDeviceBean(request.deviceId);
        // The device is looked up first, but errors are reported in a fixed order: missing plugin,
        // then empty dpIds, then unknown device.
        IThingBlueMeshPlugin mBlueMeshPlugin = PluginManager.service(IThingBlueMeshPlugin.class);

        if (mBlueMeshPlugin == null) {
            TUNIResultUtil.error(fail,TUNIPluginError.DEVICEKIT_SERVICE_NULL, "blueMeshPlugin is null");
            return;
        }

        if(request.dpIds == null || request.dpIds.size() <= 0) {
            TUNIResultUtil.error(fail,TUNIPluginError.INCORRECT_PARAM, "dpId is empty");
            return;
        }

        if (deviceBean == null) {
            TUNIResultUtil.error(fail,TUNIPluginError.DEVICEKIT_DEVICE_ID_INVALID, "device not found");
            return;
        }

        // Both branches share this callback, and SDK errors are passed on with their own code and
        // message under INTERNAL_ERROR.
        IResultCallback resultCallback = new IResultCallback() {
            @Override
            public void onError(String code, String error) {
                TUNIResultUtil.error(fail,TUNIPluginError.INTERNAL_ERROR, code, error);
            }

            @Override
            public void onSuccess() {
                TUNIResultUtil.success(success);
            }
        };

        if (deviceBean.isBlueMesh()) {
            // Only the first dp id is queried on this branch. For example, dpIds [1, 2] gives
            // queryId "1" and dp 2 is never sent.
            String queryId = String.valueOf(request.dpIds.get(0));
            Set<String> dps = new TreeSet<>();
            dps.add(queryId);

            // The category is passed as the pcc. If the mesh service is missing, the vendor id
            // comes back empty and the parse bean is null, which ends in the error below.
            String vendorId = ParseMeshUtils.getVenderIdFromDp(dps, deviceBean.getCategory());
            DpsParseBean dpsParseBean = ParseMeshUtils.getThingMeshParse(vendorId, queryId);

            if (dpsParseBean != null) {
                IThingBlueMeshDevice meshDevice =
                        mBlueMeshPlugin.newBlueMeshDeviceInstance(deviceBean.getMeshId());
                // Publishes to the device's own node id, using the parse bean found for that
                // single dp.
                meshDevice.publishDps(vendorId, deviceBean.getNodeId(), dpsParseBean, resultCallback);
            } else {
                TUNIResultUtil.error(fail,TUNIPluginError.DEVICEKIT_MESH_OPCODE_PARAMS_NULL, "dpsParseBean is null," +
                        "this dpIds is not support query" );
            }

        } else {
            // Any device not flagged as blue mesh goes down the sig-mesh path.
            IThingBlueMeshDevice thingBlueMeshDevice =
                    BusinessInjectManager.getInstance().getDeviceCoreCache().newSigMeshDeviceInstance(deviceBean.getMeshId());
            LinkedHashMap<String, Object> dpMap = new LinkedHashMap<>();
            for(Object queryId : request.dpIds) {
                // Each element must already be a String, because the cast fails otherwise, whereas
                // the blue-mesh branch accepts any type through String.valueOf.
                dpMap.put((String) queryId, null);
            }
            // WriteMapNullValue keeps keys whose value is null, so dpIds ["1","2"] are sent as
            // {"1":null,"2":null} rather than an empty object.
            thingBlueMeshDevice.publishDps(deviceBean.getNodeId(), deviceBean.getCategory(),
                    JSONObject.toJSONString(dpMap, SerializerFeature.WriteMapNullValue), resultCallback);
        }
    }
}
