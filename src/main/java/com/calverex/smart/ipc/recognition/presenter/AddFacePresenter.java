/*
 * Fetches the current home's faces that wait to be confirmed and shows them in a pager. Confirming
 * the face at the current index sends the decision to the cloud and then fetches the list again.
 * Both network callbacks only post messages to mHandler, and model and view are updated in
 * handleMessage. The model keeps the face list and the current index that setCurIndex,
 * handleMessage and confirm share.
 */
package com.calverex.smart.ipc.recognition.presenter;

import android.content.Context;
import android.os.Message;

import com.calverex.smart.android.mvp.presenter.BasePresenter;
import com.calverex.smart.android.network.Business;
import com.calverex.smart.android.network.http.BusinessResponse;
import com.calverex.smart.camera.base.utils.FamilyManagerUtils;
import com.calverex.smart.camera.base.utils.MessageUtil;
import com.calverex.smart.ipc.recognition.bean.FacePhoto;
import com.calverex.smart.ipc.recognition.business.AIBusiness;
import com.calverex.smart.ipc.recognition.model.AddFaceModel;
import com.calverex.smart.ipc.recognition.view.IAddFaceView;

import java.util.ArrayList;

/**
 * The faces that the home's cameras saw and that wait to be confirmed (route camera_face_add): each
 * one is added as a person of the home (confirm type 1) or refused (confirm type 0) in the cloud,
 * then the faces still waiting are shown.
 */
public class AddFacePresenter extends BasePresenter {

    /**
     * Message codes used only between this presenter's callbacks and handleMessage: a fetched
     * list, a successful confirmation, and a failure of either request.
     */
    private static final int MSG_FACES = 3301;
    private static final int MSG_CONFIRMED = 3302;
    private static final int MSG_FAIL = 3303;

    private final IAddFaceView mView;
    private final AddFaceModel mModel;
    private final AIBusiness mAIBusiness = new AIBusiness();

    public AddFacePresenter(Context context, IAddFaceView view) {
        super(context);
        mView = view;
        mModel = new AddFaceModel(context, mHandler);
    }

    public void getFaces() {
        mAIBusiness.getUnConfirmFace(FamilyManagerUtils.getCurrentHomeId(), new Business.ResultListener<ArrayList<FacePhoto>>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, ArrayList<FacePhoto> result, String apiName) {
                mHandler.sendEmptyMessage(MSG_FAIL);
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, ArrayList<FacePhoto> result, String apiName) {
                // A null list from the cloud becomes an empty one, so handleMessage always has a
                // list to load.
                mHandler.sendMessage(MessageUtil.getMessage(MSG_FACES, result == null ? new ArrayList<FacePhoto>() : result));
            }
        });
    }

    public void setCurIndex(int index) {
        mModel.setCurIndex(index);
    }

    /** The face shown is added as a person (true) or refused (false). */
    public void confirm(boolean add) {
        String fid = mModel.getCurFaceItemId();
        // An empty id sends no request, so neither MSG_CONFIRMED nor MSG_FAIL follows and the view
        // gets no answer.
        if (fid.isEmpty()) {
            return;
        }
        mAIBusiness.confirmFace(FamilyManagerUtils.getCurrentHomeId(), fid, add ? 1 : 0, "", "", new Business.ResultListener<Boolean>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, Boolean result, String apiName) {
                mHandler.sendEmptyMessage(MSG_FAIL);
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, Boolean result, String apiName) {
                mHandler.sendEmptyMessage(MSG_CONFIRMED);
            }
        });
    }

    @Override
    @SuppressWarnings("unchecked")
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case MSG_FACES:
                mModel.initFaceList((ArrayList<FacePhoto>) msg.obj);
                // The list can shrink after a confirmation. With index 2 and two faces left, 2 >=
                // 2, so the index goes back to 0 rather than pointing past the last page.
                if (mModel.getCurIndex() >= mModel.viewPagerSize()) {
                    mModel.setCurIndex(0);
                }
                mView.showFaces(mModel.getFaceViewPageItems());
                break;
            case MSG_CONFIRMED:
                // A confirmation is followed by a fresh fetch, not a local removal, so the list
                // shown is the cloud's and the index check above then runs again.
                getFaces();
                break;
            case MSG_FAIL:
                mView.showFail();
                break;
            default:
                break;
        }
        // Every message, including unknown ones, also goes to the base class, and its result is
        // returned.
        return super.handleMessage(msg);
    }

    public int getCurIndex() {
        return mModel.getCurIndex();
    }

    @Override
    public void onDestroy() {
        mModel.onDestroy();
        super.onDestroy();
    }
}
