/*
 * Bridges mesh panel requests to the home SDK. Each method first picks a mesh flavour for the
 * target: SIG mesh or the older blue mesh. Group dismissal checks whether a SIG mesh bean exists
 * for the group's mesh id. Device query and unbind check flags on the cached DeviceBean. Results
 * and failures reach the caller only through the passed IResultCallback. Unbind also tells the
 * device micro-service, when one is registered, that the device is gone.
 */
package com.calverex.smart.bluemesh.widget;

import android.content.Context;
import android.content.Intent;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.facebook.react.bridge.ReactApplicationContext;
import com.calverex.smart.android.blemesh.api.IThingBlueMeshDevice;
import com.calverex.smart.android.blemesh.api.IThingBlueMeshGroup;
import com.calverex.smart.android.blemesh.bean.DpsParseBean;
import com.calverex.smart.android.common.utils.SafeHandler;
import com.calverex.smart.api.service.MicroServiceManager;
import com.calverex.smart.bluemesh.manager.ThingRCTMeshPanelManager;
import com.calverex.smart.bluemesh.model.MeshDevInfoModel;
import com.calverex.smart.bluemesh.presenter.MeshDevPanelMorePresenter;
import com.calverex.smart.bluemesh.presenter.MeshGroupPanelMorePresenter;
import com.calverex.smart.plugin.tunimeshmanager.ParseMeshUtils;
import com.calverex.smart.commonbiz.api.AbsDeviceService;
import com.calverex.smart.home.sdk.ThingHomeSdk;
import com.calverex.smart.mesh.IBlueMeshMoreManager;
import com.calverex.smart.sdk.api.IResultCallback;
import com.calverex.smart.sdk.bean.DeviceBean;
import com.calverex.smart.sdk.bean.GroupBean;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Set;
import java.util.TreeSet;

public class MeshMoreManager implements IBlueMeshMoreManager {
    @Override
    public void dismissMeshGroup(GroupBean groupBean, IResultCallback callback) {
        // Stays null when groupBean is null, so nothing is sent and the callback is never invoked
        // in that case.
        IThingBlueMeshGroup mGroup =null;

        if(groupBean!=null){
            // A SIG mesh bean registered under the group's mesh id marks a SIG mesh group; every
            // other group goes through the blue mesh API.
            if(ThingHomeSdk.getSigMeshInstance().getSigMeshBean(groupBean.getMeshId())!=null){
                mGroup = ThingHomeSdk.newSigMeshGroupInstance(groupBean.getId());
            }else {
                mGroup = ThingHomeSdk.newBlueMeshGroupInstance(groupBean.getId());
            }
        }
        if(mGroup!=null){
            mGroup.dismissGroup(callback);
        }

    }

    @Override
    public void queryMeshDeviceInfo(String meshId, String devId, ArrayList<Object> dpIdArray, IResultCallback callback) {
        // Callback must be non-null, since both early exits call it.
        if(dpIdArray==null||dpIdArray.isEmpty()){
            callback.onError("11002","dpId is empty");
            return;
        }
        // The blue mesh path queries only the first id, so [1, 2] asks for dp "1" alone; the SIG
        // path below uses every id.
        String dpId = String.valueOf(dpIdArray.get(0));
        Set<String> dpSet = new TreeSet<>();
        dpSet.add(dpId);
        DeviceBean devBean = ThingHomeSdk.getDataInstance().getDeviceBean(devId);
        if(devBean==null){
            callback.onError("11002","device is not found");
            return;
        }
        if (devBean.isBlueMesh()){
            // The vendor id is derived from this single-element set plus the device category. It
            // then selects the parse rules for the dp; with no rules for the dp, the query fails
            // with 11004.
            String vendorId = ParseMeshUtils.getVenderIdFromDp(dpSet, devBean.getCategory());
            DpsParseBean dpsParseBean = ParseMeshUtils.getThingMeshParse(vendorId, dpId);
            if(dpsParseBean!=null){
                IThingBlueMeshDevice meshDevice = ThingHomeSdk.newBlueMeshDeviceInstance(meshId);
                meshDevice.publishDps(vendorId,devBean.getNodeId(),dpsParseBean, callback);
            }else {
                callback.onError("11004","this dpId not support query");
            }
        }else {
            // String.valueOf accepts numeric ids here too. LinkedHashMap keeps list order, and
            // WriteMapNullValue keeps the null values, so ids "1","2" become {"1":null,"2":null}
            // instead of {}.
            LinkedHashMap<String, Object> dpMap = new LinkedHashMap<>();
            for (Object queryId : dpIdArray) {
                dpMap.put(String.valueOf(queryId), null);
            }
            ThingHomeSdk.newSigMeshDeviceInstance(meshId).publishDps(devBean.getNodeId(), devBean.getCategory(),
                    JSONObject.toJSONString(dpMap, SerializerFeature.WriteMapNullValue),
                    callback);
        }
    }

    @Override
    public MeshDevPanelMorePresenter getMeshMorePresenter(Context context, Intent activityData, Object view) {
        return null;
    }


    @Override
    public MeshGroupPanelMorePresenter getMeshGroupPanelPresenter(Context context, Intent activityData, Object view) {
        return null;
    }



    @Override
    public MeshDevInfoModel getMeshDevInfoModel(Context context, SafeHandler handler, String mMeshId, String devId) {
        return new MeshDevInfoModel(context, handler, mMeshId,devId);
    }

    @Override
    public Object getMeshPanelManager(Context context) {
        // Context must really be a ReactApplicationContext; any other Context makes this cast
        // throw ClassCastException.
        return new ThingRCTMeshPanelManager((ReactApplicationContext) context);
    }

    @Override
    public void unBindMeshSubDevice(String meshId, String devId, IResultCallback callback) {
        DeviceBean devBean = ThingHomeSdk.getDataInstance().getDeviceBean(devId);
        if (devBean==null){
            callback.onError("13003","device_not_exist");
            return;
        }
        IThingBlueMeshDevice mThingBlueMesh;
        // Mesh flavour comes from the cached device record, not from meshId.
        if (devBean.isSigMesh()){
            mThingBlueMesh = ThingHomeSdk.newSigMeshDeviceInstance(meshId);
        }else {
            mThingBlueMesh = ThingHomeSdk.newBlueMeshDeviceInstance(meshId);
        }
        // Errors pass straight through to the caller. The device service is notified only after
        // success.
        mThingBlueMesh.removeMeshSubDev(devId, new IResultCallback() {
            @Override
            public void onError(String code, String error) {
                callback.onError(code,error);
            }

            @Override
            public void onSuccess() {
                // The caller hears of success before the device service is told of the removal.
                callback.onSuccess();
                AbsDeviceService service = MicroServiceManager.getInstance().findServiceByInterface(AbsDeviceService.class.getName());
                // Without a registered AbsDeviceService, removal still succeeds and only the
                // notification is skipped.
                if (service != null){
                    service.onDeviceRemoved(devId);
                }
            }
        });
    }
}
