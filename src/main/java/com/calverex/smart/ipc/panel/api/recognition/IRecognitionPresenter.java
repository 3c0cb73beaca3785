package com.calverex.smart.ipc.panel.api.recognition;

import com.calverex.smart.android.network.Business;
import com.calverex.smart.ipc.panel.api.recognition.bean.RecognitionServiceEnum;

import java.io.File;

public interface IRecognitionPresenter {
    void onCreate();

    void onDestroy();

    void getBirdIdentityCapacity(String devId, Business.ResultListener<Boolean> listener);

    void getBirdIdentityService(String serviceCode, Business.ResultListener<RecognitionServiceEnum> listener);

    void startBirdIdentity(String id, File file);

    void cancelBirdIdentity();

    void buyCloudStorage(String devId);
}
