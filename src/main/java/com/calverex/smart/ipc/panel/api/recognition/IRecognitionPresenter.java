package com.calverex.smart.ipc.panel.api.recognition;

import com.calverex.smart.android.network.Business;
import com.calverex.smart.camera.camerasdk.thingplayer.callback.OperationDelegateCallBack;
import com.calverex.smart.ipc.panel.api.recognition.bean.RecognitionServiceEnum;

import java.io.File;

public interface IRecognitionPresenter {
    /** A new model of the presenter's device (to attach). */
    IRecognitionModel getModel();

    void attachMV(IRecognitionModel model, IRecognitionView view);

    void onCreate();

    void onDestroy();

    void getBirdIdentityCapacity(String devId, Business.ResultListener<Boolean> listener);

    void getBirdIdentityService(String serviceCode, Business.ResultListener<RecognitionServiceEnum> listener);

    void startBirdIdentity(String id, File file);

    /** Recognizes a snapshot the camera takes now. */
    void startBirdIdentity(String id);

    /** Takes the camera's snapshot to recognize; the callback gets its path. */
    void getBirdIdentitySource(String id, OperationDelegateCallBack callBack);

    void cancelIdentityTimer();

    void cancelBirdIdentity();

    void buyCloudStorage(String devId);
}
