/*
 * Wraps four cloud requests, each an ApiParams with an API name and version 1.0 plus posted
 * fields, sent by asyncRequest, which hands the answer, parsed as the given class, to the
 * listener. The business code from getBizCodeByPid (an AudioBizCodeBean) is the bizCode that the
 * list, delete and update calls post along with the device id.
 */
package com.calverex.smart.camera.audiomanager.show;

import com.calverex.smart.android.base.ApiParams;
import com.calverex.smart.android.network.Business;
import com.calverex.smart.camera.audiomanager.show.bean.AudioBizCodeBean;
import com.calverex.smart.camera.audiomanager.show.bean.AudioListBean;
import com.calverex.smart.camera.base.business.IPCBaseBusiness;

/**
 * Cloud calls of a door bell's voice play list: the product's business code, then the list under
 * it, a voice deleted or renamed by id. The API names are this app's own (the first commit names none).
 */
public class PlayListBusiness extends IPCBaseBusiness {
    /**
     * These four names, each paired with version 1.0 below, choose the endpoint a request goes to.
     */
    private static final String API_BIZ_CODE = "thing.m.ipc.audio.bizcode.get";
    private static final String API_PLAY_LIST = "thing.m.ipc.audio.list";
    private static final String API_DELETE = "thing.m.ipc.audio.delete";
    private static final String API_UPDATE = "thing.m.ipc.audio.update";

    public void getBizCodeByPid(String devId, String productId, Business.ResultListener<AudioBizCodeBean> listener) {
        ApiParams apiParams = new ApiParams(API_BIZ_CODE, "1.0");
        apiParams.putPostData("devId", devId);
        apiParams.putPostData("productId", productId);
        asyncRequest(apiParams, AudioBizCodeBean.class, listener);
    }

    public void getPlayList(String devId, String bizCode, Business.ResultListener<AudioListBean> listener) {
        ApiParams apiParams = new ApiParams(API_PLAY_LIST, "1.0");
        apiParams.putPostData("devId", devId);
        apiParams.putPostData("bizCode", bizCode);
        asyncRequest(apiParams, AudioListBean.class, listener);
    }

    public void deleteAudio(long id, String devId, String bizCode, Business.ResultListener<Boolean> listener) {
        ApiParams apiParams = new ApiParams(API_DELETE, "1.0");
        // The id is that of an AudioBean from the play list; delete and update both post it
        // together with devId and bizCode.
        apiParams.putPostData("id", id);
        apiParams.putPostData("devId", devId);
        apiParams.putPostData("bizCode", bizCode);
        asyncRequest(apiParams, Boolean.class, listener);
    }

    public void updateAudio(long id, String devId, String bizCode, String name, Business.ResultListener<String> listener) {
        ApiParams apiParams = new ApiParams(API_UPDATE, "1.0");
        apiParams.putPostData("id", id);
        apiParams.putPostData("devId", devId);
        apiParams.putPostData("bizCode", bizCode);
        // Only the new name is posted; the voice's file and its other fields are not sent.
        apiParams.putPostData("name", name);
        asyncRequest(apiParams, String.class, listener);
    }
}
