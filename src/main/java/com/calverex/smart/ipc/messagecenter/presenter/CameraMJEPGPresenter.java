/*
 * Passes the MJPEG message page's requests to a CameraMJEPGModel: load the clip's frames, share or
 * download a frame, and delete the message. The model posts its answers to the base class's
 * handler, and handleMessage turns them into view updates; the page's life cycle calls are passed
 * on to the model.
 */
package com.calverex.smart.ipc.messagecenter.presenter;

import android.content.Context;
import android.os.Message;

import com.calverex.smart.android.mvp.presenter.BasePresenter;
import com.calverex.smart.camera.utils.L;
import com.calverex.smart.ipc.camera.ui.R;
import com.calverex.smart.ipc.messagecenter.bean.MJPEGInfoItemBean;
import com.calverex.smart.ipc.messagecenter.contract.CameraMJEPGContract;
import com.calverex.smart.ipc.messagecenter.model.CameraMJEPGModel;

import java.util.ArrayList;
import java.util.List;

/**
 * Presenter of the MJPEG message page (CameraMJEPGModel answers 11006 with the clip's frames,
 * 11005 the delete, 10106/10108 the download's start and end).
 */
public class CameraMJEPGPresenter extends BasePresenter implements CameraMJEPGContract.Presenter {
    private static final String TAG = "CameraMJEPGPresenter";
    private final CameraMJEPGContract.View mView;
    private final CameraMJEPGContract.Model mModel;

    public CameraMJEPGPresenter(Context context, String devId, CameraMJEPGContract.View view) {
        super(context);
        mView = view;
        mModel = new CameraMJEPGModel(context, devId, mHandler);
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 11006:
                // A null list counts as a failure even when arg1 is 0. The view then gets an empty
                // list and a fail toast, which clears any frames it was showing.
                if (msg.arg1 == 0 && msg.obj != null) {
                    mView.updateImages((List<MJPEGInfoItemBean>) msg.obj);
                } else {
                    L.e(TAG, "no frames of the clip");
                    mView.updateImages(new ArrayList<>());
                    mView.showToast(R.string.fail);
                }
                break;
            case 11005:
                if (msg.arg1 == 0) {
                    mView.finishActivity();
                    mView.deleteMessageSuccess((String) msg.obj);
                } else {
                    mView.deleteMessageFail();
                }
                break;
            case 10106:
            case 10108:
                // For the download's start and end, arg1 1 means failure; success shows nothing
                // here.
                if (msg.arg1 == 1) {
                    mView.showToast(R.string.fail);
                }
                break;
            default:
                break;
        }
        return super.handleMessage(msg);
    }

    @Override
    public void loadImages(String videoUrl, String encrypt) {
        mModel.startConvertIFrameToImageForVideoMessage(videoUrl, encrypt);
    }

    @Override
    public void shareImage(MJPEGInfoItemBean bean) {
        mModel.shareImage(bean);
    }

    @Override
    public void downloadImage(MJPEGInfoItemBean bean) {
        mModel.downloadImageItem(bean);
    }

    @Override
    public void deleteMessage(String id) {
        // The model deletes by list, so the single id is wrapped in a one-item list.
        List<String> ids = new ArrayList<>();
        ids.add(id);
        mModel.deleteMsg(ids);
    }

    @Override
    public void onResume() {
        mModel.onResume();
    }

    @Override
    public void onPause() {
        mModel.onPause();
    }

    @Override
    public void onDestroy() {
        // The base class is torn down before the model is released.
        super.onDestroy();
        mModel.onDestroy();
    }
}
