/*
 * Presenter behind the collection point editor that lists, deletes and renames a camera's saved
 * points through a CloudPlatformModel and pushes the results to the view. Each request goes
 * straight to the model, and the model answers on this presenter's handler, so every result
 * arrives later in handleMessage rather than as a return value. In each answer, arg1 of 0 marks
 * success. A failure, or any answer to message 7003, ends in showResultToast. Resume, pause and
 * destroy are forwarded so the model follows the screen's lifecycle.
 */
package com.calverex.smart.camera.blackpanel.presenter;

import android.content.Context;
import android.os.Message;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.calverex.smart.android.camera.sdk.bean.CollectionPointBean;
import com.calverex.smart.android.mvp.presenter.BasePresenter;
import com.calverex.smart.camera.blackpanel.bean.CameraCloudPlatformError;
import com.calverex.smart.camera.blackpanel.model.CloudPlatformModel;
import com.calverex.smart.camera.blackpanel.model.ICloudPlatformModel;
import com.calverex.smart.camera.blackpanel.view.ICameraCloudPlatformCollectionEditView;

import java.util.List;

/**
 * The collection point editor over a PTZ camera: lists its points, renames and deletes them.
 */
public class CameraCloudPlatformCollectionEditPresenter extends BasePresenter {
    private final String mDevId;
    private final ICameraCloudPlatformCollectionEditView mView;
    private final ICloudPlatformModel mModel;

    public CameraCloudPlatformCollectionEditPresenter(Context context, String devId, ICameraCloudPlatformCollectionEditView view) {
        super(context);
        this.mDevId = devId;
        this.mView = view;
        // The model gets the handler that BasePresenter set up in super(context), so its answers
        // come back through handleMessage below.
        this.mModel = new CloudPlatformModel(context, devId, mHandler);
    }

    public void getPoints() {
        mModel.requestMemoryPointList(mDevId);
    }

    public void deletePoints(List<CollectionPointBean> points) {
        mModel.deleteCollectionPoints(points);
    }

    /** Renames the point at its position in the list last shown. */
    public void modifyPoint(String name, String pointId, int position) {
        // The position travels with the request, and the view is told of the rename only when
        // message 7002 comes back.
        mModel.requestModifyPointName(name, pointId, position);
    }

    /** Answers are toasted only while the editor is in front. */
    public boolean isShowToast() {
        return mModel.isFont();
    }

    public void onResume() {
        mModel.onResume();
    }

    public void onPause() {
        mModel.onPause();
    }

    @Override
    public void onDestroy() {
        // Both model teardown steps run before the base presenter's own teardown.
        mModel.onDestroyBusiness();
        mModel.onDestroy();
        super.onDestroy();
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Messages 7001 and 7002 share one rule: arg1 of 0 refreshes the view, and any other value
        // shows a toast with a null error.
        switch (msg.what) {
            case 7001:
                if (msg.arg1 == 0) {
                    // The list is read from the model's state, not from the message, so the model
                    // must have stored it before sending 7001.
                    mView.notifyPointList(mModel.getMemoryPointList());
                } else {
                    mView.showResultToast(null);
                }
                break;
            case 7002:
                if (msg.arg1 == 0) {
                    mView.notifyModify();
                } else {
                    mView.showResultToast(null);
                }
                break;
            case 7003:
                CameraCloudPlatformError answer = null;
                // Only a successful answer whose obj is a non-empty String is parsed. A failed
                // answer, a non-String obj, an empty string or a parse error all leave answer
                // null. The toast is shown in every case, so showResultToast must accept null.
                if (msg.arg1 == 0 && msg.obj instanceof String && !TextUtils.isEmpty((String) msg.obj)) {
                    try {
                        answer = JSON.parseObject((String) msg.obj, CameraCloudPlatformError.class);
                    } catch (RuntimeException e) {
                        answer = null;
                    }
                }
                mView.showResultToast(answer);
                break;
            default:
                break;
        }
        // Every message, whether handled above or not, is also passed to the base presenter.
        return super.handleMessage(msg);
    }
}
