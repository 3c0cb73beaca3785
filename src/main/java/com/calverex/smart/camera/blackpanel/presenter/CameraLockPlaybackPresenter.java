package com.calverex.smart.camera.blackpanel.presenter;

import android.content.Context;

import com.calverex.smart.camera.blackpanel.model.LockNewUICameraPlaybackModel;
import com.calverex.smart.camera.blackpanel.view.ICameraPlaybackView;

/**
 * The lock's SD card playback (CameraLockPlaybackActivity): the playback presenter over the lock's
 * camera model, whose snapshots and recordings are turned by the lock camera's angle.
 */
public class CameraLockPlaybackPresenter extends CameraPlaybackPanelPresenter {

    public CameraLockPlaybackPresenter(Context context, String devId, ICameraPlaybackView view, int standardScreenWidth, int rotateZ) {
        super(context, devId, view, standardScreenWidth);
        // The page's camera model gives way to the lock's, which keeps its reconnect listener.
        LockNewUICameraPlaybackModel model = new LockNewUICameraPlaybackModel(context, mHandler, devId, rotateZ);
        model.setReConnectOnListener(mModel.getReConnectOnListener());
        mModel.onDestroy();
        mModel = model;
    }
}
