/*
 * Manages a device's cloud list of custom voice messages: it loads the list, deletes, uploads and
 * renames entries, and reads the selected entry id from a device DP. refreshData first resolves
 * the business code from the device's product id, caches it, then fetches the playlist with it.
 * Every other network call reuses that cached code. Each result is reported by posting one of the
 * MSG_ constants to the shared handler, and the screen then reads getAudioBeanList or getCheckId.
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
import com.calverex.smart.camera.audiomanager.network.UploadHelper;
import com.calverex.smart.camera.audiomanager.show.PlayListBusiness;
import com.calverex.smart.camera.audiomanager.show.bean.AudioBean;
import com.calverex.smart.camera.audiomanager.show.bean.AudioBizCodeBean;
import com.calverex.smart.camera.audiomanager.show.bean.AudioListBean;
import com.calverex.smart.camera.base.model.BaseMqttModel;
import com.calverex.smart.sdk.bean.DeviceBean;

import java.io.File;
import java.util.List;

public class DoorbellVoiceManagerModel extends BaseMqttModel {
    private static final String TAG = DoorbellVoiceManagerModel.class.getSimpleName();

    public static final int MSG_UPDATE = 101;
    public static final int MSG_DELETE_SUCCESS = 102;
    public static final int MSG_DELETE_FAIL = 103;
    public static final int MSG_ADD_SUCCESS = 104;
    public static final int MSG_ADD_FAIL = 105;

    /**
     * Created on the first addAudioBean call and kept for later uploads.
     */
    private UploadHelper mUploadHelper;
    private PlayListBusiness mPlayListBusiness;
    private DeviceBean mDeviceBean;
    private List<AudioBean> mAudioBeanList;
    /**
     * Empty until the first successful biz-code lookup; delete, upload and rename pass whatever
     * value it holds at the time.
     */
    private String bizCode;
    /**
     * Zero means the DP has not been read yet, so getCheckId queries again on every call while it
     * stays zero.
     */
    private long checkId;
    /**
     * Set only once, to the first entry of the first non-empty playlist, and never replaced by
     * later refreshes.
     */
    private AudioBean curAudioBean;

    public DoorbellVoiceManagerModel(Context context, String devId, SafeHandler handler) {
        super(context, devId, handler);
        mDeviceBean = ThingIPCSdk.getHomeProxy().getDataInstance().getDeviceBean(devId);
        refreshData();
    }

    public void refreshData() {
        // Without a device bean no request is made and no message is posted, which also leaves
        // mPlayListBusiness null for delete, rename and onDestroy.
        if (null == mDeviceBean) return;
        if (null == mPlayListBusiness) {
            mPlayListBusiness = new PlayListBusiness();
        }
        // The first call takes two round trips (code, then playlist); later calls go straight to
        // getPlaylist with the cached code.
        if(TextUtils.isEmpty(bizCode)){
            mPlayListBusiness.getBizCodeByPid(mDeviceBean.getDevId(), mDeviceBean.getProductId(), new Business.ResultListener<AudioBizCodeBean>() {
                @Override
                public void onFailure(BusinessResponse bizResponse, AudioBizCodeBean bizResult, String apiName) {
                    // Failure still posts MSG_UPDATE so the screen can stop waiting and redraw
                    // with the current list.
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

    /**
     * Replaces mAudioBeanList with the server's list and posts MSG_UPDATE on both outcomes.
     */
    private void getPlaylist(String bizCode) {
        mPlayListBusiness.getPlayList(mDeviceBean.getDevId(), bizCode, new Business.ResultListener<AudioListBean>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, AudioListBean bizResult, String apiName) {
                L.d(TAG, "refreshData onFailure: bizResponse: " + bizResponse + " bizResult: " + bizResult + " apiName: " + apiName);
                mHandler.sendEmptyMessage(MSG_UPDATE);
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, AudioListBean bizResult, String apiName) {
                L.d(TAG, "refreshData onSuccess: bizResponse: " + bizResponse + " bizResult: " + bizResult + " apiName: " + apiName);
                // A null result leaves the list unchanged.
                if(null != bizResult){
                    List<AudioBean> audioInfoVOList = bizResult.getAudioInfoVOList();
                    if(null == curAudioBean && null != audioInfoVOList && audioInfoVOList.size() > 0){
                        curAudioBean = audioInfoVOList.get(0);
                    }
                    // The server list itself is stored, so it may become null or empty; callers of
                    // getAudioBeanList must handle both.
                    mAudioBeanList = audioInfoVOList;
                }
                mHandler.sendEmptyMessage(MSG_UPDATE);
            }
        });
    }

    /**
     * Deletes by the bean's id; on a successful response the same bean object is also removed from
     * the local list, which relies on the bean being an element of mAudioBeanList.
     */
    public void deleteAudio(AudioBean audioBean){
        if(null == mDeviceBean || null == mPlayListBusiness) return;
        mPlayListBusiness.deleteAudio(audioBean.getId(), mDeviceBean.getDevId(), bizCode, new Business.ResultListener<Boolean>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, Boolean bizResult, String apiName) {
                L.d(TAG, "deleteAudio onFailure: bizResponse: " + bizResponse + " bizResult: " + bizResult + " apiName: " + apiName);
                mHandler.sendEmptyMessage(MSG_DELETE_FAIL);
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, Boolean bizResult, String apiName) {
                L.d(TAG, "deleteAudio onSuccess: bizResponse: " + bizResponse + " bizResult: " + bizResult + " apiName: " + apiName);
                // The local removal depends on the response's own success flag; the handler
                // receives MSG_DELETE_SUCCESS after either branch.
                if(bizResponse.isSuccess()){
                    if(null != mAudioBeanList){
                        mAudioBeanList.remove(audioBean);
                    }
                }
                mHandler.sendEmptyMessage(MSG_DELETE_SUCCESS);
            }
        });
    }

    /**
     * Uploads a local audio file under the given display name for this device and biz code,
     * reporting MSG_ADD_SUCCESS or MSG_ADD_FAIL; the local list is not changed here.
     */
    public void addAudioBean(String localPath, String name){
        if(null == mDeviceBean) return;

        if(null == mUploadHelper){
            mUploadHelper = new UploadHelper(mContext);
        }
        File file = new File(localPath);
        UploadHelper.AudioUploadParams params = new UploadHelper.AudioUploadParams(file, mDeviceBean.getDevId(), bizCode, name);
        // The progress callback ignores its value; only the final upload result is acted on.
        mUploadHelper.upload(params,  aFloat -> null, audioUploadData -> {
            boolean success = audioUploadData.isSuccess();
            L.d(TAG, "addAudioBean: success: " + success);
            if(success){
                mHandler.sendEmptyMessage(MSG_ADD_SUCCESS);
            }else{
                mHandler.sendEmptyMessage(MSG_ADD_FAIL);
            }
            return null;
        });
    }

    /**
     * Renames a clip on the server; on success the passed bean is renamed in place, so the entry
     * already in the list shows the new name. Both outcomes post MSG_UPDATE.
     */
    public void updateAudioBean(AudioBean audiobean, String newName){

        if(null == mDeviceBean || null == mPlayListBusiness) return;
        mPlayListBusiness.updateAudio(audiobean.getId(), mDeviceBean.getDevId(), bizCode, newName, new Business.ResultListener<String>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, String bizResult, String apiName) {
                L.d(TAG, "updateAudioBean onFailure: bizResponse: " + bizResponse + " bizResult: " + bizResult + " apiName: " + apiName);
                mHandler.sendEmptyMessage(MSG_UPDATE);
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, String bizResult, String apiName) {
                L.d(TAG, "updateAudioBean onSuccess: bizResponse: " + bizResponse + " bizResult: " + bizResult + " apiName: " + apiName);
                audiobean.setName(newName);
                mHandler.sendEmptyMessage(MSG_UPDATE);
            }
        });
    }

    /**
     * Reads the id field of the voice_message_set DP JSON once and caches it. Example: a DP value
     * of {"id":12} makes this return 12; an empty value or JSON without id returns 0.
     */
    public long getCheckId(){
        if(checkId == 0){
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

    /**
     * Returns the stored list itself, null until a playlist has loaded.
     */
    public List<AudioBean> getAudioBeanList(){
        return mAudioBeanList;
    }

    @Override
    public void onDestroy() {
        // never created when the device bean was missing
        if (null != mPlayListBusiness) {
            mPlayListBusiness.onDestroy();
        }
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
