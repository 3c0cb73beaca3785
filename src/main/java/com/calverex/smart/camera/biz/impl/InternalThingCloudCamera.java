/*
 * Cloud camera that wraps the local MP4 stop-recording call. On success the recorded file is
 * registered with the media album, and the path returned by that registration is passed to the
 * caller instead of the raw one. Failures are passed through unchanged.
 */
package com.calverex.smart.camera.biz.impl;

import com.calverex.smart.camera.camerasdk.thingplayer.callback.OperationDelegateCallBack;
import com.calverex.smart.camera.ipccamerasdk.cloud.ThingCloudCamera;
import com.calverex.smart.camera.utils.AppUtils;
import com.calverex.smart.camera.utils.MediaScannerUtils;

public class InternalThingCloudCamera extends ThingCloudCamera {

    private static final String TAG = "InternalThingCloudCamera";

    @Override
    public int stopRecordLocalMp4(final OperationDelegateCallBack callBack) {

        // The base class's return code is returned as-is, and the caller's callback may be null.
        return super.stopRecordLocalMp4(new OperationDelegateCallBack() {
            @Override
            public void onSuccess(int sessionId, int requestId, String data) {
                // The path from the recorder is replaced by whatever path notifyAlbum returns for
                // the "video/mp4" file.
                String resultPath = new MediaScannerUtils(AppUtils.getContext()).notifyAlbum(data, "video/mp4");
                if (callBack != null) {
                    callBack.onSuccess(sessionId, requestId, resultPath);
                }
            }

            @Override
            public void onFailure(int sessionId, int requestId, int errCode) {
                if (callBack != null) {
                    callBack.onFailure(sessionId, requestId, errCode);
                }
            }
        });
    }

}
