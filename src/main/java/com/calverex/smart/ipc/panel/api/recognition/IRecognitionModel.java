/*
 * Provides the steps of a bird recognition: the device's ability and service state, an upload
 * config from getUploadSign, the upload itself, and the request. identityBird takes an
 * ImageUrlGetBean, the type getUploadSign yields and uploadFile takes as its config. Every step
 * answers through a callback and none returns a value.
 */
package com.calverex.smart.ipc.panel.api.recognition;

import com.calverex.smart.android.network.Business;
import com.calverex.smart.camera.camerasdk.thingplayer.callback.OperationDelegateCallBack;
import com.calverex.smart.ipc.panel.api.base.basemvp.IBaseModel;
import com.calverex.smart.ipc.panel.api.base.utils.UploadFileHelper;
import com.calverex.smart.ipc.panel.api.bean.ImageUrlGetBean;
import com.calverex.smart.ipc.panel.api.recognition.bean.RecognitionResult;
import com.calverex.smart.ipc.panel.api.recognition.bean.RecognitionServiceEnum;

import java.io.File;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * The cloud and camera side of a bird recognition: the device's ability and service, the
 * picture's upload, the recognition request.
 */
public interface IRecognitionModel extends IBaseModel {
    void getBirdIdentityCapacity(String devId, Business.ResultListener<Boolean> listener);

    void getBirdIdentityService(String serviceCode, Business.ResultListener<RecognitionServiceEnum> listener);

    void getUploadSign(String identificateId, File file, String contentType, String uploadCategary, Business.ResultListener<ImageUrlGetBean> listener);

    /**
     * Progress and the result come through Kotlin function types, so a Java caller's lambdas must
     * return Unit.INSTANCE.
     */
    void uploadFile(ImageUrlGetBean uploadConfig, File file, Function1<Float, Unit> progress, Function1<UploadFileHelper.FileUploadData, Unit> callback);

    void snapshotSilence(OperationDelegateCallBack callBack);

    void identityBird(ImageUrlGetBean imageUrlGetBean, Business.ResultListener<RecognitionResult> listener);

    void cancelBirdIdentity();
}
