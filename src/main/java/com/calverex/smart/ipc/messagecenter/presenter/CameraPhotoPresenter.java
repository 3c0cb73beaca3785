/*
 * Forwards the picture message page's delete and cloud storage requests to a CameraPhotoModel
 * built on this presenter's handler, and turns the model's answers into view calls.
 */
package com.calverex.smart.ipc.messagecenter.presenter;

import android.content.Context;
import android.os.Message;

import com.calverex.smart.android.camera.sdk.bean.CloudStatusBean;
import com.calverex.smart.android.mvp.presenter.BasePresenter;
import com.calverex.smart.ipc.messagecenter.model.CameraPhotoModel;
import com.calverex.smart.ipc.messagecenter.view.ICameraPhotoView;
import com.calverex.smart.ipc.panel.api.playback.banner.CameraCloudBannerBean;

/**
 * Presenter of the picture message page: deletes the message, asks for the cloud storage banner
 * and state (CameraPhotoModel answers 11005, 11006, 11007).
 */
public class CameraPhotoPresenter extends BasePresenter {
    private final ICameraPhotoView mView;
    private final CameraPhotoModel mModel;

    public CameraPhotoPresenter(Context context, ICameraPhotoView view) {
        super(context);
        mView = view;
        // Unlike the audio and MJPEG presenters, this model gets no device id; the banner and
        // cloud state queries take one on each call.
        mModel = new CameraPhotoModel(context, mHandler);
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 11005:
                // arg1 0 means success; the page is finished first, then the view is told the
                // deleted id.
                if (msg.arg1 == 0) {
                    mView.finishActivity();
                    mView.deleteMessageSuccess((String) msg.obj);
                } else {
                    mView.deleteMessageFail();
                }
                break;
            case 11006:
                // A failed banner or cloud state answer is dropped without telling the view.
                if (msg.arg1 == 0) {
                    mView.cloudBanner((CameraCloudBannerBean) msg.obj);
                }
                break;
            case 11007:
                if (msg.arg1 == 0) {
                    mView.cloudServiceStatus((CloudStatusBean) msg.obj);
                }
                break;
            default:
                break;
        }
        return super.handleMessage(msg);
    }

    public void deleteMessage(String id) {
        mModel.deleteMessage(id);
    }

    public void getCloudBannerInfo(String devId) {
        mModel.getCloudBannerInfo(devId);
    }

    public void queryCloudServiceStatus(String devId) {
        mModel.queryCloudServiceStatus(devId);
    }

    @Override
    public void onDestroy() {
        // This page has no resume or pause hooks, so only destroy reaches the model.
        super.onDestroy();
        mModel.onDestroy();
    }
}
