package com.calverex.smart.ipc.panel.api.recognition;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;

/**
 * The page that shows a bird recognition: its start, its end (status 2 done, negative failed)
 * and the expired-service prompt.
 */
public interface IRecognitionView {
    Context getRecognitionContext();

    void onServiceExpire();

    void onRecognitionStart();

    void onRecognitionEnd(int status, JSONObject result);

    void showToast(String content);

    void showToast(int resId);

    void showLoading();

    void showLoading(int resId);

    void hideLoading();

    void finishActivity();
}
