/*
 * Drives the face recognition page through two models that share mHandler: the detect model for
 * the switch, the people list, the waiting-face count, merges and deletions, and the service model
 * for the purchase address. Every answer returns through handleMessage, which routes it to one
 * view method. mRefresh records why a people list was requested, so the same list message ends in
 * updateFaceList, finishMerge or deleteFace.
 */
package com.calverex.smart.ipc.recognition.presenter;

import android.app.Activity;
import android.content.Context;
import android.os.Message;

import com.calverex.smart.android.mvp.presenter.BasePresenter;
import com.calverex.smart.api.router.UrlRouter;
import com.calverex.smart.camera.panelimpl.dialog.utils.CameraToastUtil;
import com.calverex.smart.ipc.recognition.adapter.item.FaceDetectItem;
import com.calverex.smart.ipc.recognition.bean.FaceServiceStatueBean;
import com.calverex.smart.ipc.recognition.model.CameraFaceDetectModel;
import com.calverex.smart.ipc.recognition.model.FaceServiceStatueModel;
import com.calverex.smart.ipc.recognition.view.IFaceDetectView;

import java.util.ArrayList;
import java.util.List;

/**
 * The face recognition page's presenter: the recognition switch, the home's people, the faces waiting
 * to be confirmed, merging and deleting selected people, the paid service's state and purchase page.
 */
public class FaceDetectPresenter extends BasePresenter {

    private final Context mContext;
    private final Activity mActivity;
    private final IFaceDetectView mView;
    private final String mDevId;
    private final CameraFaceDetectModel mModel;
    private final FaceServiceStatueModel mServiceModel;
    /** What the next list is for: the first list (0), after a merge (1) or a deletion (2). */
    private int mRefresh;

    public FaceDetectPresenter(Context context, Activity activity, IFaceDetectView view, String devId) {
        super(context);
        mContext = context;
        mActivity = activity;
        mView = view;
        mDevId = devId;
        mModel = new CameraFaceDetectModel(context, devId, mHandler);
        mServiceModel = new FaceServiceStatueModel(context, devId, mHandler);
    }

    public CameraFaceDetectModel.AIRecognitionState getRecognitionState() {
        return mModel.getRecognitionState();
    }

    public boolean getIsOpen() {
        return mModel.isOpen();
    }

    public void setOpen(boolean open) {
        mModel.setOpen(open);
    }

    public void getServiceState() {
        // The service state is requested from the detect model and reaches updateServiceState.
        // Only the purchase address goes through mServiceModel.
        mModel.getServiceState();
    }

    public void gotoBuyAIService() {
        // Nothing opens here: the address comes back as message 3102, and handleMessage opens it
        // through the thingweb route.
        mServiceModel.getAiAddedServiceUrl();
    }

    public void checkHaveFace() {
        mModel.getUnConfirmFaceCount();
    }

    public void getFaceList() {
        // Set before the request so the answer finds 0 and goes to updateFaceList; updateFaceList
        // sets 1 in the same way.
        mRefresh = 0;
        mModel.getFaceList();
    }

    public void updateFaceList() {
        mRefresh = 1;
        mModel.getFaceList();
    }

    /** The page that confirms the waiting faces (route camera_face_add). */
    public void addFace(Activity activity) {
        UrlRouter.execute(UrlRouter.makeBuilder(activity, "camera_face_add").putString("extra_camera_uuid", mDevId));
    }

    private static List<String> selected(List<FaceDetectItem> items) {
        List<String> ids = new ArrayList<>();
        // A null list gives no ids. The ids keep the list's order, so the first selected item is
        // the one the others merge into.
        if (items != null) {
            for (FaceDetectItem item : items) {
                if (item.isSelect()) ids.add(item.getId());
            }
        }
        return ids;
    }

    /** Merges the selected people (two at least) into the first of them. */
    public void mergeFace(List<FaceDetectItem> items) {
        List<String> ids = selected(items);
        // With fewer than two selected, nothing is sent and the view hears nothing.
        if (ids.size() >= 2) {
            mModel.mergeFace(ids);
        }
    }

    public void deleteFace(List<FaceDetectItem> items) {
        List<String> ids = selected(items);
        if (!ids.isEmpty()) {
            mModel.deleteFace(ids);
        }
    }

    @Override
    @SuppressWarnings("unchecked")
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case CameraFaceDetectModel.MSG_FACE_LIST:
                if (mRefresh == 1) {
                    mView.finishMerge((List<FaceDetectItem>) msg.obj);
                } else if (mRefresh == 2) {
                    mView.deleteFace((List<FaceDetectItem>) msg.obj);
                } else {
                    mView.updateFaceList((List<FaceDetectItem>) msg.obj);
                }
                break;
            case CameraFaceDetectModel.MSG_UNCONFIRMED_COUNT:
                mView.showAddFaceListDialog(msg.arg1);
                break;
            case CameraFaceDetectModel.MSG_MERGED:
                mView.finishTransform();
                break;
            case CameraFaceDetectModel.MSG_DELETED:
                // A deletion shows only through a fresh list: mRefresh 2 sends that list to the
                // view's deleteFace.
                mRefresh = 2;
                mModel.getFaceList();
                break;
            case CameraFaceDetectModel.MSG_SERVICE_STATE:
                mView.updateServiceState((FaceServiceStatueBean) msg.obj);
                break;
            // The object of 3102 from mServiceModel is the purchase address, handed to the
            // thingweb route as url.
            case 3102:
                UrlRouter.execute(UrlRouter.makeBuilder(mActivity, "thingweb").putString("url", String.valueOf(msg.obj)));
                break;
            case CameraFaceDetectModel.MSG_FAIL:
                // A failure of any request is only a toast of the message's object. mRefresh keeps
                // its value, so the next list still goes where the last request chose.
                CameraToastUtil.shortToast(mContext, String.valueOf(msg.obj));
                break;
            default:
                break;
        }
        return super.handleMessage(msg);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mModel.onDestroy();
        mServiceModel.onDestroy();
    }
}
