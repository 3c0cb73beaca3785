/*
 * Wraps the face-recognition cloud API calls used by this module. Each method logs the group id
 * where it has one, builds an ApiParams with a fixed API name and version, puts its arguments as
 * post data, and hands it to an inherited async helper. The helper chosen sets what the listener
 * receives: asyncRequest gives a raw JSONObject or a bean class, asyncArrayList gives a typed
 * list, and asyncRequestBoolean gives a success flag. No state is kept between calls, and results
 * arrive only through the listener.
 */
package com.calverex.smart.ipc.recognition.business;

import com.alibaba.fastjson.JSONObject;
import com.calverex.smart.android.base.ApiParams;
import com.calverex.smart.android.network.Business;
import com.calverex.smart.camera.base.business.IPCBaseBusiness;
import com.calverex.smart.camera.utils.L;
import com.calverex.smart.ipc.recognition.bean.AquaintanceFaceBean;
import com.calverex.smart.ipc.recognition.bean.FacePhoto;
import com.calverex.smart.ipc.recognition.bean.FaceServiceStatueBean;

import java.util.ArrayList;

/**
 * aI business
 *
 */
public class AIBusiness extends IPCBaseBusiness {

    public static final String TAG = "AIBusiness";
    /**
     * Each API name is paired with its version string inside the method that uses it, not here.
     * Changing a version therefore means editing that method.
     */
    private static final String AI_CONFIRM_API ="thing.m.ai.face.confirm";
    private static final String AI_VALUE_ADDED_SERVICE_STATE="thing.m.ipc.serve.status.get";
    private static final String AI_VALUE_OLD_ADDED_SERVICE_STATE="thing.customer.serve.type.instance.served.get";
    private static final String AI_UNCONFIRM_COUNT_API = "thing.m.ai.face.unconfirm.count";
    private static final String AI_UNCONFIRM_GET_API = "thing.m.ai.face.unconfirm.get";
    private static final String AI_AQUAINTANCE_GET_API = "thing.m.ai.face.aquaintance.get";
    private static final String AI_UNAQUAINTANCE_GET_API ="thing.m.ai.face.unaquaintance.get";
    private static final String AI_AQUAINTANCE_RENAME_API = "thing.m.ai.face.aquaintance.rename";
    private static final String AI_AQUAINTANCE_MERGE_API =  "thing.m.ai.face.aquaintance.merge";
    private static final String AI_AQUAINTANCE_DELETE_API = "thing.m.ai.face.aquaintance.delete";
    private static final String AI_QUERY_RECORD_BY_ID = "thing.m.ai.face.record.by.id.query";
    private static final String AI_DELETE_RECORD_BY_ID = "thing.m.ai.face.record.by.id.delete";
    private static final String AI_QUERY_RECORD_BY_TIME = "thing.m.ai.face.record.by.timerange.query";




    /**
     * Returns the server's raw JSONObject, leaving the caller to read the count field from it.
     */
    public void getUnConfirmFaceCount(long gid, Business.ResultListener<JSONObject> listener) {
        L.d(TAG,"--gid--"+gid);

        ApiParams apiParams = new ApiParams(AI_UNCONFIRM_COUNT_API,"1.0");
        apiParams.putPostData("gid",gid);
        asyncRequest(apiParams,listener);
    }


    /**
     * Version "2.0" of the unconfirmed-face query. The response is parsed into a list of
     * FacePhoto, which AddFaceModel.initFaceList turns into pager items.
     */
    public void getUnConfirmFace(long gid, Business.ResultListener<ArrayList<FacePhoto>> listener) {
        L.d(TAG,"--devId--" +gid);

        ApiParams apiParams = new ApiParams(AI_UNCONFIRM_GET_API,"2.0");
        apiParams.putPostData("gid",gid);
        asyncArrayList(apiParams,FacePhoto.class,listener);
    }

    /**
     * All five fields are put whatever the confirmType, so name and acquaintanceId are sent even
     * when that type does not use them.
     */
    public void confirmFace(long gid, String fid, int confirmType, String name, String acquaintanceId, Business.ResultListener<Boolean> listener) {
        L.d(TAG,"--devId--" +gid);

        ApiParams apiParams = new ApiParams(AI_CONFIRM_API,"3.0");
        apiParams.putPostData("gid",gid);
        apiParams.putPostData("fid",fid);
        apiParams.putPostData("confirmType",confirmType);
        apiParams.putPostData("name", name);
        apiParams.putPostData("acquaintanceId",acquaintanceId);
        asyncRequestBoolean(apiParams,listener);
    }

    /**
     * A type of 0 picks the acquaintance list at version "2.0". Any other value, not just 1, picks
     * the unacquainted list at version "1.0". Both responses decode into AquaintanceFaceBean.
     */
    public void getAquaintanceFace(int type, long gid, Business.ResultListener<ArrayList<AquaintanceFaceBean>> listener) {
        L.d(TAG,"--gid--"+gid);
        ApiParams apiParams = null;
        if (type == 0) {
            apiParams = new ApiParams(AI_AQUAINTANCE_GET_API,"2.0");
        } else {
            apiParams = new ApiParams(AI_UNAQUAINTANCE_GET_API, "1.0");
        }
        apiParams.putPostData("gid",gid);
        asyncArrayList(apiParams,AquaintanceFaceBean.class,listener);
    }

    public void renameAquaintanceFace(long gid, String name, String fid, Business.ResultListener<Boolean> listener) {
        L.d(TAG,"--gid--"+gid);
        ApiParams apiParams = new ApiParams(AI_AQUAINTANCE_RENAME_API,"2.0");
        apiParams.putPostData("gid",gid);
        apiParams.putPostData("name", name);
        apiParams.putPostData("fid", fid);
        asyncRequestBoolean(apiParams,listener);
    }

    /**
     * fidSet is sent unchanged under "fids", so the caller must already have joined the ids into
     * the form the server reads.
     */
    public void megreAquaintanceFace(long gid, String fidSet, Business.ResultListener<Boolean> listener) {
        L.d(TAG,"--gid--"+gid);
        ApiParams apiParams = new ApiParams(AI_AQUAINTANCE_MERGE_API,"2.0");
        apiParams.putPostData("gid",gid);
        apiParams.putPostData("fids",fidSet);
        asyncRequestBoolean(apiParams,listener);
    }

    /**
     * Uses the same "fids" key as the merge call, so a single id or a joined set goes through the
     * same field.
     */
    public void deleteAquaintanceFace(long gid, String fid, Business.ResultListener<Boolean> listener) {
        L.d(TAG,"--gid--"+gid);
        ApiParams apiParams = new ApiParams(AI_AQUAINTANCE_DELETE_API,"2.0");
        apiParams.putPostData("gid",gid);
        apiParams.putPostData("fids",fid);
        asyncRequestBoolean(apiParams,listener);
    }
    /**
     * Paged query of records for one face id. Paging is left to the caller, which passes offset
     * and limit straight through.
     */
    public void getRecordByFID(long gid, String fid, int offset, int limit, Business.ResultListener<JSONObject> listener) {
        L.d(TAG,"--gid--"+gid);
        ApiParams apiParams = new ApiParams(AI_QUERY_RECORD_BY_ID,"3.0");
        apiParams.putPostData("gid",gid);
        apiParams.putPostData("fid",fid);
        apiParams.putPostData("offset",offset);
        apiParams.putPostData("limit",limit);
        asyncRequest(apiParams,listener);
    }

    /**
     * The fid argument is sent under "recordIds", so what the caller passes here is sent as record
     * ids.
     */
    public void deleteRecordByFID(long gid, String fid, Business.ResultListener<Boolean> listener) {
        L.d(TAG,"--gid--"+gid);
        ApiParams apiParams = new ApiParams(AI_DELETE_RECORD_BY_ID,"1.0");
        apiParams.putPostData("gid",gid);
        apiParams.putPostData("recordIds",fid);
        asyncRequestBoolean(apiParams,listener);
    }

    /**
     * timeGT and timeLT are the lower and upper bounds of the range. They are sent in whatever
     * unit the caller uses, since no conversion happens here.
     */
    public void getRecordByTimeRange(long gid, long timeGT, long timeLT, int offset, int limit, Business.ResultListener<JSONObject> listener) {
        L.d(TAG,"--gid--"+gid);
        ApiParams apiParams = new ApiParams(AI_QUERY_RECORD_BY_TIME,"2.0");
        apiParams.putPostData("gid",gid);
        apiParams.putPostData("timeGT",timeGT);
        apiParams.putPostData("timeLT",timeLT);
        apiParams.putPostData("offset",offset);
        apiParams.putPostData("limit",limit);
        asyncRequest(apiParams,listener);
    }

    /**
     * Status query keyed by device id, with type fixed to "face", decoded into
     * FaceServiceStatueBean.
     */
    public void getAIServiceStatue(String devId, Business.ResultListener<FaceServiceStatueBean> listener) {
        ApiParams apiParams=new ApiParams(AI_VALUE_ADDED_SERVICE_STATE,"1.0");
        apiParams.putPostData("devId",devId);
        apiParams.putPostData("type","face");
        asyncRequest(apiParams,FaceServiceStatueBean.class,listener);

    }

    /**
     * Status query keyed by product id (sent as clientId) and device uuid (sent as instanceId),
     * with serveType "ai_vision". FaceServiceStatueModel.getServiceState uses this one, and it
     * decodes into the same bean as getAIServiceStatue.
     */
    public void getOldAIServiceStatue(String productId, String uuid, Business.ResultListener<FaceServiceStatueBean> listener) {
        ApiParams apiParams=new ApiParams(AI_VALUE_OLD_ADDED_SERVICE_STATE,"1.0");
        apiParams.putPostData("clientId",productId);
        apiParams.putPostData("instanceId",uuid);
        apiParams.putPostData("serveType","ai_vision");
        asyncRequest(apiParams,FaceServiceStatueBean.class,listener);

    }

}
