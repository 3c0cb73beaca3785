/*
 * Serves a home's face recognition through AIBusiness cloud calls and the camera's
 * face_recognition dp. Every result is posted to the SafeHandler inherited from BaseFaceModel. The
 * home id is read fresh for each request. Most calls go through answer(what), which posts (what,
 * result) on success and MSG_FAIL with text on failure. getFaceList chains two requests, and the
 * service-state and count calls handle their own failures. After onDestroy the business object is
 * null, so no further requests may be made.
 */
package com.calverex.smart.ipc.recognition.model;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.calverex.smart.android.common.utils.SafeHandler;
import com.calverex.smart.android.network.Business;
import com.calverex.smart.android.network.http.BusinessResponse;
import com.calverex.smart.camera.base.utils.FamilyManagerUtils;
import com.calverex.smart.camera.base.utils.MessageUtil;
import com.calverex.smart.camera.devicecontrol.operate.IPublishDpsCallback;
import com.calverex.smart.ipc.recognition.adapter.item.FaceDetectItem;
import com.calverex.smart.ipc.recognition.bean.AquaintanceFaceBean;
import com.calverex.smart.ipc.recognition.bean.FaceServiceStatueBean;
import com.calverex.smart.ipc.recognition.business.AIBusiness;

import java.util.ArrayList;
import java.util.List;

/**
 * The face recognition of a camera's home: the camera's recognition switch (dp face_recognition), the
 * home's people (named ones first, then unnamed ones), the faces waiting to be confirmed, merging and
 * deleting people, a person's sightings, renaming and deleting them. Results reach the handler as
 * messages (MSG_*); a failed cloud call as MSG_FAIL with its error text.
 */
public class CameraFaceDetectModel extends BaseFaceModel {

    /** Where the camera's faces are recognised: on the device, by the cloud's paid service, both, none. */
    public enum AIRecognitionState {
        ALL, SERVICE, FACE, NONE
    }

    public static final String DP_FACE_RECOGNITION = "face_recognition";

    /**
     * 3101 is the value the service-state activity checks for.
     */
    public static final int MSG_SERVICE_STATE = 3101;
    public static final int MSG_FACE_LIST = 3201;
    public static final int MSG_UNCONFIRMED_COUNT = 3202;
    public static final int MSG_MERGED = 3203;
    public static final int MSG_DELETED = 3204;
    public static final int MSG_FAIL = 3205;
    public static final int MSG_RECORDS = 3206;
    public static final int MSG_RENAMED = 3207;
    public static final int MSG_RECORDS_DELETED = 3208;
    public static final int MSG_SWITCHED = 3209;

    private AIBusiness mAIBusiness = new AIBusiness();

    public CameraFaceDetectModel(Context context, String devId, SafeHandler handler) {
        super(context, devId, handler);
    }

    /**
     * Read on every call, so a change of home applies to the next request.
     */
    private long gid() {
        return FamilyManagerUtils.getCurrentHomeId();
    }

    /**
     * The failure text is the cloud's error message or, when there is no response, the API name.
     */
    private <T> Business.ResultListener<T> answer(final int what) {
        return new Business.ResultListener<T>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, T result, String apiName) {
                mHandler.sendMessage(MessageUtil.getMessage(MSG_FAIL, bizResponse == null ? apiName : bizResponse.getErrorMsg()));
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, T result, String apiName) {
                mHandler.sendMessage(MessageUtil.getMessage(what, result));
            }
        };
    }

    /**
     * The camera recognises faces itself when it has the face recognition dp; no camera of the tree
     * reports the cloud service's kind, so the paid service alone is not offered.
     */
    public AIRecognitionState getRecognitionState() {
        // Only FACE or NONE is ever returned here.
        if (mMQTTCamera != null && mMQTTCamera.isSupportFaceRecognition()) {
            return AIRecognitionState.FACE;
        }
        return AIRecognitionState.NONE;
    }

    public boolean isOpen() {
        // Boolean.TRUE.equals treats a missing or null dp as off.
        return mMQTTCamera != null && Boolean.TRUE.equals(mMQTTCamera.queryValueByDPCode(DP_FACE_RECOGNITION, Boolean.class));
    }

    public void setOpen(boolean open) {
        // Without a camera nothing is published and no message is sent.
        if (mMQTTCamera == null) {
            return;
        }
        mMQTTCamera.publishDP(DP_FACE_RECOGNITION, open, new IPublishDpsCallback() {
            @Override
            public void onPublishDpsSuccess() {
                // Success carries no value; the caller reads isOpen again to learn the new state.
                mHandler.sendEmptyMessage(MSG_SWITCHED);
            }

            @Override
            public void onPublishDpsFail(String errorCode, String errorMsg) {
                mHandler.sendMessage(MessageUtil.getMessage(MSG_FAIL, errorMsg));
            }
        });
    }

    public void getServiceState() {
        mAIBusiness.getOldAIServiceStatue(getProductId(), getUUID(), new Business.ResultListener<FaceServiceStatueBean>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, FaceServiceStatueBean bean, String apiName) {
                // A failure still posts MSG_SERVICE_STATE, marked 1 instead of the 0 sent on
                // success, with whatever bean came back.
                mHandler.sendMessage(MessageUtil.getMessage(MSG_SERVICE_STATE, 1, bean));
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, FaceServiceStatueBean bean, String apiName) {
                mHandler.sendMessage(MessageUtil.getMessage(MSG_SERVICE_STATE, 0, bean));
            }
        });
    }

    /** The home's people: the named ones, then the unnamed ones (MSG_FACE_LIST with the items). */
    public void getFaceList() {
        // The home id is taken once, so both requests ask about the same home.
        final long gid = gid();
        // Kind 0 is fetched first, and kind 1 is fetched only after it succeeds.
        mAIBusiness.getAquaintanceFace(0, gid, new Business.ResultListener<ArrayList<AquaintanceFaceBean>>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, ArrayList<AquaintanceFaceBean> named, String apiName) {
                mHandler.sendMessage(MessageUtil.getMessage(MSG_FAIL, bizResponse == null ? apiName : bizResponse.getErrorMsg()));
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, final ArrayList<AquaintanceFaceBean> named, String apiName) {
                mAIBusiness.getAquaintanceFace(1, gid, new Business.ResultListener<ArrayList<AquaintanceFaceBean>>() {
                    @Override
                    public void onFailure(BusinessResponse bizResponse, ArrayList<AquaintanceFaceBean> unnamed, String apiName) {
                        // If the second request fails, the first list is still delivered alone and
                        // no MSG_FAIL is sent.
                        mHandler.sendMessage(MessageUtil.getMessage(MSG_FACE_LIST, items(named, null)));
                    }

                    @Override
                    public void onSuccess(BusinessResponse bizResponse, ArrayList<AquaintanceFaceBean> unnamed, String apiName) {
                        mHandler.sendMessage(MessageUtil.getMessage(MSG_FACE_LIST, items(named, unnamed)));
                    }
                });
            }
        });
    }

    private static List<FaceDetectItem> items(List<AquaintanceFaceBean> named, List<AquaintanceFaceBean> unnamed) {
        List<FaceDetectItem> items = new ArrayList<>();
        // A null list is skipped, so named [A, B] with unnamed null gives [A, B].
        for (List<AquaintanceFaceBean> beans : new List[]{named, unnamed}) {
            if (beans != null) {
                for (AquaintanceFaceBean bean : beans) {
                    items.add(new FaceDetectItem(bean));
                }
            }
        }
        return items;
    }

    /** How many faces wait to be confirmed (MSG_UNCONFIRMED_COUNT with the number). */
    public void getUnConfirmFaceCount() {
        mAIBusiness.getUnConfirmFaceCount(gid(), new Business.ResultListener<JSONObject>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, JSONObject result, String apiName) {
                // A failure reports 0, the same as having no faces waiting.
                mHandler.sendMessage(MessageUtil.getMessage(MSG_UNCONFIRMED_COUNT, 0));
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, JSONObject result, String apiName) {
                // A null result or a missing count also gives 0.
                int count = result == null || result.getInteger("count") == null ? 0 : result.getInteger("count");
                mHandler.sendMessage(MessageUtil.getMessage(MSG_UNCONFIRMED_COUNT, count));
            }
        });
    }

    /**
     * For example, ["a", "b", "c"] becomes "a,b,c", and an empty list becomes "".
     */
    private static String join(List<String> fids) {
        StringBuilder joined = new StringBuilder();
        for (String fid : fids) {
            if (joined.length() > 0) joined.append(',');
            joined.append(fid);
        }
        return joined.toString();
    }

    /** Merges the people into the first of them. */
    public void mergeFace(List<String> fids) {
        mAIBusiness.megreAquaintanceFace(gid(), join(fids), answer(MSG_MERGED));
    }

    public void deleteFace(List<String> fids) {
        mAIBusiness.deleteAquaintanceFace(gid(), join(fids), answer(MSG_DELETED));
    }

    public void renameFace(String fid, final String name) {
        mAIBusiness.renameAquaintanceFace(gid(), name, fid, new Business.ResultListener<Boolean>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, Boolean result, String apiName) {
                mHandler.sendMessage(MessageUtil.getMessage(MSG_FAIL, bizResponse == null ? apiName : bizResponse.getErrorMsg()));
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, Boolean result, String apiName) {
                // The message carries the new name, not the cloud's result.
                mHandler.sendMessage(MessageUtil.getMessage(MSG_RENAMED, name));
            }
        });
    }

    /** A page of a person's sightings (MSG_RECORDS with the cloud's {totalCount, datas}). */
    public void getRecords(String fid, int offset, int limit) {
        mAIBusiness.getRecordByFID(gid(), fid, offset, limit, answer(MSG_RECORDS));
    }

    public void deleteRecords(List<String> recordIds) {
        mAIBusiness.deleteRecordByFID(gid(), join(recordIds), answer(MSG_RECORDS_DELETED));
    }

    @Override
    public void onDestroy() {
        // The base model is released first, then the business object, which is nulled so later
        // calls fail at once.
        super.onDestroy();
        if (mAIBusiness != null) {
            mAIBusiness.onDestroy();
        }
        mAIBusiness = null;
    }
}
