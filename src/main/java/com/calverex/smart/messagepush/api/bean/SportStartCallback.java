package com.calverex.smart.messagepush.api.bean;

/** Whether a workout started; the failure is the reason's name (e.g. NOT_LOCATION). */
public interface SportStartCallback {
    void onSuccess();

    void onFailure(String error);
}
