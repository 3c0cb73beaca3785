/*
 * Lets the user pick which cloud voice clip the device uses and shows the current choice. Like the
 * voice manager, refreshData resolves and caches a business code from the product id, then loads
 * the playlist into mAudioBeanList and posts MSG_UPDATE. chooseAudioId writes the selection to the
 * voice_message_set DP as JSON of code and id, and getCheckId reads the same DP back when no
 * choice is held yet.
 */
package com.calverex.smart.ipc.panelmore.model;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.calverex.smart.android.camera.sdk.ThingIPCSdk;
import com.calverex.smart.android.common.utils.L;
import com.calverex.smart.android.common.utils.SafeHandler;
import com.calverex.smart.android.network.Business;
import com.calverex.smart.android.network.http.BusinessResponse;
import com.calverex.smart.camera.audiomanager.show.PlayListBusiness;
import com.calverex.smart.camera.audiomanager.show.bean.AudioBean;
import com.calverex.smart.camera.audiomanager.show.bean.AudioBizCodeBean;
import com.calverex.smart.camera.audiomanager.show.bean.AudioListBean;
import com.calverex.smart.camera.base.model.BaseMqttModel;
import com.calverex.smart.camera.devicecontrol.operate.IPublishDpsCallback;
import com.calverex.smart.sdk.bean.DeviceBean;

import java.util.List;

public class DoorbellVoiceSetModel extends BaseMqttModel {
    private static final String TAG = DoorbellVoiceSetModel.class.getSimpleName();
    public static final String PACKAGE_NAME = "DoorbellVoice";

    public static final int MSG_UPDATE = 101;
    public static final int MSG_UPDATE_SUCCESS = 102;
    public static final int MSG_UPDATE_FAIL = 103;

    private PlayListBusiness mPlayListBusiness;
    private DeviceBean mDeviceBean;
    private List<AudioBean> mAudioBeanList;
    private String bizCode;
    /**
     * -1 marks "not yet known", so an id of 0 from the DP or from chooseAudioId is kept as a real
     * choice.
     */
    private long checkId = -1;
    private AudioBean curAudioBean;

    public DoorbellVoiceSetModel(Context context, String devId, SafeHandler handler) {
        super(context, devId, handler);
        mDeviceBean = ThingIPCSdk.getHomeProxy().getDataInstance().getDeviceBean(devId);
        refreshData();
    }

    /**
     * Creates the playlist service on first use. The bizCode lookup happens only while the cached
     * code is empty; after that, each refresh fetches only the playlist.
     */
    public void refreshData() {
        if (null == mPlayListBusiness) {
            mPlayListBusiness = new PlayListBusiness();
        }
        if(TextUtils.isEmpty(bizCode)){
            mPlayListBusiness.getBizCodeByPid(mDeviceBean.getDevId(), mDeviceBean.getProductId(), new Business.ResultListener<AudioBizCodeBean>() {
                @Override
                public void onFailure(BusinessResponse bizResponse, AudioBizCodeBean bizResult, String apiName) {
                    mHandler.sendEmptyMessage(MSG_UPDATE);
                }

                @Override
                public void onSuccess(BusinessResponse bizResponse, AudioBizCodeBean bizResult, String apiName) {
                    if(null != bizResult){
                        bizCode = bizResult.getCode();
                        getPlaylist(bizCode);
                    }else {
                        mHandler.sendEmptyMessage(MSG_UPDATE);
                    }
                }
            });
        }else {
            getPlaylist(bizCode);
        }
    }

    private void getPlaylist(String bizCode) {
        mPlayListBusiness.getPlayList(mDeviceBean.getDevId(), bizCode, new Business.ResultListener<AudioListBean>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, AudioListBean bizResult, String apiName) {
                mHandler.sendEmptyMessage(MSG_UPDATE);
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, AudioListBean bizResult, String apiName) {
                if(null != bizResult){
                    List<AudioBean> audioInfoVOList = bizResult.getAudioInfoVOList();
                    if(null == curAudioBean && null != audioInfoVOList && audioInfoVOList.size() > 0){
                        curAudioBean = audioInfoVOList.get(0);
                    }
                    // The server list replaces the stored one, so a refresh can leave it null.
                    mAudioBeanList = audioInfoVOList;
                }
                mHandler.sendEmptyMessage(MSG_UPDATE);
            }
        });
    }

    /**
     * Publishes the selection as JSON. Example: choosing id 7 sends {"code":<cached
     * bizCode>,"id":7}, so the playlist lookup should have set bizCode first.
     */
    public void chooseAudioId(long id){
        // Stored before the publish result arrives, so getCheckId returns the new id even after
        // MSG_UPDATE_FAIL.
        checkId = id;
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("code", bizCode);
        jsonObject.put("id", id);
        L.d(TAG, "chooseAudioId: data: " + jsonObject.toJSONString());
        mMQTTCamera.publishDP("voice_message_set", jsonObject.toJSONString(), new IPublishDpsCallback() {
            @Override
            public void onPublishDpsSuccess() {
                mHandler.sendEmptyMessage(MSG_UPDATE_SUCCESS);
            }

            @Override
            public void onPublishDpsFail(String errorCode, String errorMsg) {
                mHandler.sendEmptyMessage(MSG_UPDATE_FAIL);
            }
        });
    }

    /**
     * While checkId is -1, parses the DP's JSON for an id. Example: {"id":12} yields 12; empty or
     * id-less JSON leaves -1, and the next call queries again.
     */
    public long getCheckId(){
        if(checkId == -1){
            String value = mMQTTCamera.queryValueByDPCode("voice_message_set", String.class);
            L.d(TAG, "getCheckId: value: " + value);
            if(!TextUtils.isEmpty(value)){
                JSONObject jsonObject = JSONObject.parseObject(value);
                if(null != jsonObject && null != jsonObject.getLong("id")){
                    checkId = jsonObject.getLong("id");
                }
            }
        }
        return checkId;
    }

    public List<AudioBean> getAudioBeanList(){
        return mAudioBeanList;
    }

    @Override
    public void onDestroy() {
        mPlayListBusiness.onDestroy();
    }

    @Override
    public boolean isInitCamera() {
        return false;
    }

    @Override
    public boolean isConnect() {
        return false;
    }
}
