package com.calverex.smart.ipc.recognition.model;

/** The face recognition service's state (message 3101) and its purchase page's address (3102). */
public interface IFaceServiceStatueModel {
    String getUUID();

    void getServiceState();

    void getAiAddedServiceUrl();

    void onDestroy();
}
