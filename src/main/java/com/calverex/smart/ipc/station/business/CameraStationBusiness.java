/*
 * Fetches cover pictures for a gateway's sub-devices and, for covers whose decode type is 1,
 * fetches their secret keys in a second request and attaches each key to the matching cover before
 * answering. requestCameraGatewayCover runs the cover request. Its success callback picks the ids
 * that need keys and hands them to requestCameraGatewayCoverSecret, which posts them as a JSON
 * array. The caller's listener gets one callback per call: a failure only when the cover request
 * fails, otherwise a success with the cover list, keyed or not.
 */
package com.calverex.smart.ipc.station.business;

import com.alibaba.fastjson.JSONArray;
import com.calverex.smart.android.base.ApiParams;
import com.calverex.smart.android.network.Business;
import com.calverex.smart.android.network.http.BusinessResponse;
import com.calverex.smart.camera.base.business.IPCBaseBusiness;
import com.calverex.smart.ipc.station.bean.SubDeviceCoverBean;
import com.calverex.smart.ipc.station.bean.SubDeviceSecretBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CameraStationBusiness extends IPCBaseBusiness {

    private static final String API_REQUEST_CAMERA_GATEWAY_COVER = "thing.m.cover.get";
    private static final String API_REQUEST_SECRET_GET_LIST = "thing.m.ipc.storage.secret.get.list";


    /**
     * subDeviceIds is posted as-is under devIds, so the caller must pass it already serialized;
     * CameraStationModel passes a JSON array string.
     */
    public void requestCameraGatewayCover(String subDeviceIds, Business.ResultListener<ArrayList<SubDeviceCoverBean>> listener) {
        ApiParams apiParams = new ApiParams(API_REQUEST_CAMERA_GATEWAY_COVER, "3.0");

        apiParams.putPostData("devIds", subDeviceIds);
        asyncArrayList(apiParams, SubDeviceCoverBean.class, new Business.ResultListener<ArrayList<SubDeviceCoverBean>>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, ArrayList<SubDeviceCoverBean> bizResult, String apiName) {
                listener.onFailure(bizResponse, bizResult, apiName);
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, ArrayList<SubDeviceCoverBean> originCoverBeanResult, String apiName) {
                // Collects the ids of covers with decode type 1. If there are none, the list goes
                // back untouched and no second request is made.
                List<String> requestSecretDevIds = new ArrayList<>();

                for (SubDeviceCoverBean bean : originCoverBeanResult) {
                    if (bean.getDecodeType() == 1) {
                        requestSecretDevIds.add(bean.getDevId());
                    }
                }

                if (requestSecretDevIds.isEmpty()) {
                    listener.onSuccess(bizResponse, originCoverBeanResult, apiName);
                } else {
                    // The inner callbacks' parameters shadow the outer bizResponse and apiName, so
                    // on this path the caller receives the secret request's response and api name
                    // together with the cover list.
                    requestCameraGatewayCoverSecret(requestSecretDevIds, new Business.ResultListener<ArrayList<SubDeviceSecretBean>>() {
                        @Override
                        public void onFailure(BusinessResponse bizResponse, ArrayList<SubDeviceSecretBean> bizResult, String apiName) {
                            // A failed key lookup still reports success, with the covers as
                            // fetched and no encryption set.
                            listener.onSuccess(bizResponse, originCoverBeanResult, apiName);
                        }

                        @Override
                        public void onSuccess(BusinessResponse bizResponse, ArrayList<SubDeviceSecretBean> bizResult, String apiName) {
                            // Keyed by device id; if the response repeats an id, the last key
                            // wins.
                            Map<String, String> devId2Secret = new HashMap<>();
                            for (SubDeviceSecretBean bean : bizResult) {
                                devId2Secret.put(bean.getDeviceId(), bean.getSecretKey());
                            }

                            for (SubDeviceCoverBean bean : originCoverBeanResult) {
                                // Covers with decode type 1 but no returned key are left without
                                // encryption. For example, if ids A and B are requested and only A
                                // comes back, only A's cover gets a key. The beans are changed in
                                // place, so the caller receives the original list.
                                if (bean.getDecodeType() == 1 && devId2Secret.containsKey(bean.getDevId())) {
                                    SubDeviceCoverBean.EncryptionBean encryptionBean = new SubDeviceCoverBean.EncryptionBean();
                                    encryptionBean.setKey(devId2Secret.get(bean.getDevId()));
                                    bean.setEncryption(encryptionBean);
                                }
                            }
                            listener.onSuccess(bizResponse, originCoverBeanResult, apiName);
                        }
                    });
                }
            }
        });
    }


    private void requestCameraGatewayCoverSecret(List<String> subDeviceIds, Business.ResultListener<ArrayList<SubDeviceSecretBean>> listener) {
        // The id list is serialized to a JSON array string such as ["a","b"] before posting.
        String subIds = JSONArray.toJSONString(subDeviceIds);
        ApiParams apiParams = new ApiParams(API_REQUEST_SECRET_GET_LIST, "1.0");
        apiParams.putPostData("devIds", subIds);

        asyncArrayList(apiParams, SubDeviceSecretBean.class, listener);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
