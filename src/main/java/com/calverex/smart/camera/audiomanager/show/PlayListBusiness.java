package com.calverex.smart.camera.audiomanager.show;

import com.calverex.smart.android.base.ApiParams;
import com.calverex.smart.android.network.Business;
import com.calverex.smart.camera.audiomanager.show.bean.AudioBizCodeBean;
import com.calverex.smart.camera.audiomanager.show.bean.AudioListBean;
import com.calverex.smart.camera.base.business.IPCBaseBusiness;

/**
 * Cloud calls of a door bell's voice play list: the product's business code, then the list under
 * it. The API names are this app's own (the first commit names none).
 */
public class PlayListBusiness extends IPCBaseBusiness {
    private static final String API_BIZ_CODE = "thing.m.ipc.audio.bizcode.get";
    private static final String API_PLAY_LIST = "thing.m.ipc.audio.list";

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
}
