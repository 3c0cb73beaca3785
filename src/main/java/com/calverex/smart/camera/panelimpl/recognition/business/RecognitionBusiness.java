/*
 * Sends the two session-bound server requests that bird recognition uses. The first asks for the
 * state of a value-added service for an instance. The second asks the server to identify a bird in
 * an image that has already been uploaded to storage. Both post their fields under API version 1.0
 * and reply asynchronously through the listener, parsed as a String or a RecognitionResult.
 */
package com.calverex.smart.camera.panelimpl.recognition.business;

import com.calverex.smart.android.base.ApiParams;
import com.calverex.smart.android.network.Business;
import com.calverex.smart.camera.base.business.IPCBaseBusiness;
import com.calverex.smart.ipc.panel.api.bean.ImageUrlGetBean;
import com.calverex.smart.ipc.panel.api.recognition.bean.RecognitionResult;

public class RecognitionBusiness extends IPCBaseBusiness {
    //查询增值服务状态
    private static final String API_GET_VAS_SERVICE_CHECK = "m.ecm.cvas.instance.service.check";
    //触发鸟类识别请求
    private static final String API_SERVICE_BIRD_UNDERSTAND = "m.ipc.service.bird.understand";

    public void getVasServiceCheck(String uuid, String serviceCode, Business.ResultListener<String> listener) {
        ApiParams apiParams = new ApiParams(API_GET_VAS_SERVICE_CHECK, "1.0");
        apiParams.putPostData("instanceId", uuid);
        apiParams.putPostData("serviceCode", serviceCode);
        apiParams.setSessionRequire(true);
        asyncRequest(apiParams, String.class, listener);
    }

    /**
     * The bean is the upload config returned by the upload-sign step. Its file path, bucket and
     * request number tell the server which stored image to analyse. A null bean throws before any
     * request is sent.
     */
    public void identityBird(String devId,
                             ImageUrlGetBean imageUrlGetBean,
                             Business.ResultListener<RecognitionResult> listener) {
        ApiParams apiParams = new ApiParams(API_SERVICE_BIRD_UNDERSTAND, "1.0");
        apiParams.putPostData("deviceId", devId);
        apiParams.putPostData("filePath", imageUrlGetBean.getFilePath());
        apiParams.putPostData("bucketName", imageUrlGetBean.getBucket());
        apiParams.putPostData("requestNo", imageUrlGetBean.getRequestNo());
        apiParams.setSessionRequire(true);
        asyncRequest(apiParams, RecognitionResult.class, listener);
    }
}
