/*
 * Playback model that hands a fixed rotation index to snapshot and local MP4 recording, converting
 * the constructor's angle in degrees once. Snapshot results go out as 2017 (0 with the returned
 * data, or 1); recording start sends 2019 or 2018 after updating isRecording.
 */
package com.calverex.smart.camera.blackpanel.model;

import android.content.Context;

import com.calverex.smart.android.common.utils.SafeHandler;
import com.calverex.smart.camera.base.utils.MessageUtil;
import com.calverex.smart.camera.camerasdk.thingplayer.callback.OperationDelegateCallBack;

public class LockNewUICameraPlaybackModel extends NewUICameraPlaybackPanelModel {

    /**
     * Rotation index from 0 to 3, computed once in the constructor and used by both capture calls.
     */
    private int rotateInt;

    public LockNewUICameraPlaybackModel(Context context,SafeHandler handler, String devId,int rotate) {
        super(context,handler,devId);
        rotateInt = getRotateValue(rotate);
    }

    /**
     * Maps 0, 90, 180 and 270 to 0, 1, 2 and 3; any other angle, such as 45 or -90, falls back to
     * 0.
     */
    protected int getRotateValue(int rotate) {
        int rotateValue = 0;
        switch (rotate) {
            case 0:
                rotateValue = 0;
                break;
            case 90:
                rotateValue = 1;
                break;
            case 180:
                rotateValue = 2;
                break;
            case 270:
                rotateValue = 3;
                break;
        }
        return rotateValue;
    }

    @Override
    public void snapShoot(String path) {
        mThingSmartCamera.snapshot(path, mContext, mode(),rotateInt, new OperationDelegateCallBack() {
            @Override
            public void onSuccess(int sessionId, int requestId, String data) {
                mHandler.sendMessage(MessageUtil.getMessage(2017, 0, data));
            }

            @Override
            public void onFailure(int sessionId, int requestId, int errCode) {
                mHandler.sendMessage(MessageUtil.getMessage(2017, 1));
            }
        });
    }

    @Override
    public void startVideoRecord(String filePath, String fileName) {
        // isRecording is set before the message is sent, so the handler already sees the new
        // state.
        mThingSmartCamera.startRecordLocalMp4(filePath, mContext, rotateInt, new OperationDelegateCallBack() {
            @Override
            public void onSuccess(int sessionId, int requestId, String data) {
                isRecording = true;
                mHandler.sendEmptyMessage(2019);
            }

            @Override
            public void onFailure(int sessionId, int requestId, int errCode) {
                isRecording = false;
                mHandler.sendEmptyMessage(2018);
            }
        });
    }
}
