/*
 * Loads security messages from a server using one JSON filter that setFilterParams builds and the
 * other setters then change. refresh and loadMore send that filter and post the mapped list items
 * to result holders inherited from MessageModel. When returned messages are flagged as needing an
 * image key, a second SDK call fetches the keys, and each key is appended after '@' to that
 * message's attachment strings. setFilterParams must run before setFilterDate, setMsgCodes,
 * setMsgSrcIds or loadMore, because those use filterParams without a null check. getFamilyList,
 * getDeviceListByHomeId and getMessageTypeList each fetch filter options and post them to
 * filterData.
 */
package com.calverex.smart.message.base.model;

import android.content.Context;
import android.text.TextUtils;
import android.util.ArrayMap;

import androidx.lifecycle.MutableLiveData;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.calverex.smart.android.common.utils.L;
import com.calverex.smart.android.network.Business;
import com.calverex.smart.android.network.http.BusinessResponse;
import com.calverex.smart.home.sdk.ThingHomeSdk;
import com.calverex.smart.home.sdk.bean.HomeBean;
import com.calverex.smart.home.sdk.callback.IThingGetHomeListCallback;
import com.calverex.smart.interior.device.bean.DeviceRespBean;
import com.calverex.smart.message.base.bean.MessageStatusBean;
import com.calverex.smart.message.base.bean.SecurityFilterItemBean;
import com.calverex.smart.message.base.bean.result.NetworkState;
import com.calverex.smart.message.base.bean.result.Result;
import com.calverex.smart.message.base.business.SecurityMessageBusiness;
import com.calverex.smart.message.base.lifecycle.model.MessageModel;
import com.calverex.smart.message.base.utils.TimeUtils;
import com.calverex.smart.sdk.api.IThingDataCallback;
import com.calverex.smart.sdk.bean.message.MessageBean;
import com.calverex.smart.sdk.bean.message.MessageEncryptImageKeyBean;
import com.calverex.smart.sdk.bean.message.MessageEncryptImageKeyRequest;
import com.calverex.smart.sdk.bean.message.MessageListBean;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class SecurityMessageModel extends MessageModel {

    static final String TAG = "SecurityMessageModel";

    /**
     * This is the request body that refresh and loadMore share. It stays null until
     * setFilterParams runs, and the setters change it in place, so each later request carries the
     * latest values, including the last offset.
     */
    JSONObject filterParams;
    /**
     * Each fetch method posts a whole new list here, replacing the previous one. An item's type
     * shows where it came from: 1 for homes, 2 for devices and 0 for message types.
     */
    public MutableLiveData<List<SecurityFilterItemBean>> filterData = new MutableLiveData<>();

    SecurityMessageBusiness securityMessageBusiness = new SecurityMessageBusiness();

    @Override
    public void delete(Context context, List<MessageStatusBean> datas, int type, String msgSrcId) {
        // A null or empty list returns before any request is made.
        if (datas == null || datas.size() == 0) {
            return;
        }
        String ids = getIds(datas);
        // The message type is read from the first item rather than from the type argument, so
        // every id in the list is deleted under that one type.
        mRepository.deleteMessageByIds(datas.get(0).getType(), ids, null, mIsDeleteMutableResult);
    }

    /**
     * Builds a new filter, which discards any earlier offset, date or code values. Times of zero
     * or less are left out rather than sent. Each page asks for 15 messages, and the other fixed
     * keys go with every request.
     */
    public void setFilterParams(String[] msgSrcIds, long startTime, long endTime, String[] msgCodes) {
        filterParams = new JSONObject();
        filterParams.put("isSupportUserDefinedActionUrl", true);
        if (msgSrcIds != null) {
            filterParams.put("msgSrcIds", msgSrcIds);
        }
        if (startTime > 0) {
            filterParams.put("startTime", startTime);
        }
        if (endTime > 0) {
            filterParams.put("endTime", endTime);
        }
        filterParams.put("limit", 15);
        filterParams.put("keepOrig", true);
        filterParams.put("bigMsgType", 1);
        if (msgCodes != null) {
            filterParams.put("msgCodes", msgCodes);
        }
    }

    /**
     * A bound of zero or less removes its key. For example, startTime 0 with endTime 500 leaves
     * only endTime in the filter.
     */
    public void setFilterDate(long startTime, long endTime) {
        if (startTime <= 0) {
            filterParams.remove("startTime");
        } else {
            filterParams.put("startTime", startTime);
        }
        if (endTime <= 0) {
            filterParams.remove("endTime");
        } else {
            filterParams.put("endTime", endTime);
        }
    }

    public void setMsgCodes(List<String> msgCodes) {
        // A null or empty list removes the key, so the request has no code filter. A non-empty
        // list replaces any codes set earlier, including an array from setFilterParams.
        if (msgCodes != null && msgCodes.size() > 0) {
            filterParams.put("msgCodes", msgCodes);
        } else {
            filterParams.remove("msgCodes");
        }
    }

    public void setMsgSrcIds(List<String> msgSrcIds) {
        if (msgSrcIds != null && msgSrcIds.size() > 0) {
            filterParams.put("msgSrcIds", msgSrcIds);
        } else {
            filterParams.remove("msgSrcIds");
        }
    }

    /**
     * Both arguments are ignored by the override, so this is the same as any other refresh call.
     */
    public void refresh() {
        refresh(0, null);
    }

    @Override
    public void refresh(int type, String msgSrcId) {
        if (securityMessageBusiness == null) {
            return;
        }
        // If setFilterParams has not run yet, nothing is sent and mBeanResult gets no update.
        if (filterParams == null) {
            return;
        }
        // Resetting the offset to 0 makes a refresh after loadMore start again from the first
        // page.
        filterParams.put("offset", 0);
        requestByJson(filterParams.toJSONString(), mBeanResult);
    }

    /**
     * The parameter shadows the field of the same name, so results go to whichever holder is
     * passed in: mBeanResult for refresh, mLoadMoreResult for loadMore. Values are set with
     * postValue, so the callbacks do not need to run on the main thread.
     */
    private void requestByJson(String jsonString, Result<List<MessageStatusBean>> mBeanResult) {
        securityMessageBusiness.requestMessageByJson(jsonString, new Business.ResultListener<MessageListBean>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, MessageListBean bizResult, String apiName) {
                // A failure updates only the network state, so the list already held in t is left
                // as it was.
                mBeanResult.networkState.postValue(NetworkState.falied(bizResponse.errorCode, bizResponse.errorMsg));
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, MessageListBean result, String apiName) {
                // One key request is built for each flagged message. The message id serves as the
                // business number, the message source id as the device, and the home and time are
                // copied from the message.
                List<MessageEncryptImageKeyRequest> needPullEncKeyRequests = new ArrayList<>();
                if (result != null && result.getDatas() != null) {
                    for (MessageBean messageBean : result.getDatas()) {
                        if (messageBean.isNeedPullEncKey()) {
                            MessageEncryptImageKeyRequest request = new MessageEncryptImageKeyRequest();
                            request.setBusinessNo(messageBean.getId());
                            request.setHomeId(messageBean.getHomeId());
                            request.setDeviceId(messageBean.getMsgSrcId());
                            request.setTime(messageBean.getTime());
                            needPullEncKeyRequests.add(request);
                        }
                    }
                }

                // When no message needs a key, the list is posted at once. Otherwise posting waits
                // for the key call to finish.
                if (!needPullEncKeyRequests.isEmpty()) {
                    ThingHomeSdk.getMessageInstance().getMessageEncryptImageKeyList(needPullEncKeyRequests, new IThingDataCallback<List<MessageEncryptImageKeyBean>>() {
                        @Override
                        public void onSuccess(List<MessageEncryptImageKeyBean> keyBeans) {
                            // change is always called here with type 0, so every item from this
                            // path gets item type 4.
                            mBeanResult.t.postValue(change(0, result, keyBeans));
                            mBeanResult.networkState.postValue(NetworkState.SUCCESS);
                        }

                        @Override
                        public void onError(String errorCode, String errorMessage) {
                            // If fetching keys fails, the messages are still posted without keys
                            // and the state is SUCCESS, so a key error never shows up as a failed
                            // load.
                            mBeanResult.t.postValue(change(0, result, null));
                            mBeanResult.networkState.postValue(NetworkState.SUCCESS);
                        }
                    });
                } else {
                    mBeanResult.t.postValue(change(0, result, null));
                    mBeanResult.networkState.postValue(NetworkState.SUCCESS);
                }
            }
        });
    }

    @Override
    public void loadMore(int type, String msgSrcId, int offset) {
        // The caller supplies the offset. It stays stored in the filter until the next refresh
        // resets it to 0.
        filterParams.put("offset", offset);
        requestByJson(filterParams.toJSONString(), mLoadMoreResult);
    }

    /**
     * Keys are matched to messages by business number, which equals the message id. The type
     * argument is mapped to an item type: 1 gives 5, 2 gives 2, 3 gives 3, and any other value
     * gives 4.
     */
    public List<MessageStatusBean> change(int type, MessageListBean bean, List<MessageEncryptImageKeyBean> messageEncryptImageKeyBeans) {
        Map<String, String> encryptImageKeyMap = new ArrayMap<>();
        if (messageEncryptImageKeyBeans != null) {
            for (MessageEncryptImageKeyBean encryptImageKeyBean : messageEncryptImageKeyBeans) {
                encryptImageKeyMap.put(encryptImageKeyBean.getBusinessNo(), encryptImageKeyBean.getBusinessKey());
            }
        }

        List<MessageStatusBean> datas = new ArrayList<>();
        if (bean == null || bean.getDatas() == null) {
            return datas;
        }
        for (MessageBean messageBean : bean.getDatas()) {
            MessageStatusBean item = new MessageStatusBean();
            String imageKey = encryptImageKeyMap.get(messageBean.getId());
            // Attachments change only when the message is flagged and a non-empty key was found
            // for it. For example, "a.jpg" with key k becomes "a.jpg@k", while "a.jpg@x" already
            // splits into two parts and is kept as it is. The MessageBean is modified in place.
            if (messageBean.isNeedPullEncKey() && !TextUtils.isEmpty(imageKey)) {
                String attachPics = messageBean.getAttachPics();
                if (!TextUtils.isEmpty(attachPics)) {
                    String[] split = attachPics.split("@");
                    if (split.length <= 1) {
                        messageBean.setAttachPics(attachPics + "@" + imageKey);
                    }
                }
                // Videos are rebuilt in their original order, with empty entries kept unchanged.
                // The list is replaced only when the original had at least one entry.
                List<String> newAttachVideos = new ArrayList<>();
                List<String> attachVideos = messageBean.getAttachVideos();
                if (attachVideos != null && attachVideos.size() > 0) {
                    for (String attachVideo : attachVideos) {
                        if (!TextUtils.isEmpty(attachVideo)) {
                            String[] split = attachVideo.split("@");
                            if (split.length <= 1) {
                                newAttachVideos.add(attachVideo + "@" + imageKey);
                            } else {
                                newAttachVideos.add(attachVideo);
                            }
                        } else {
                            newAttachVideos.add(attachVideo);
                        }
                    }
                    messageBean.setAttachVideos(newAttachVideos);
                }
            }
            // New items start unchecked and outside edit mode.
            item.setChecked(false);
            item.setEdit(false);

            if (type == 1) {
                item.setType(5);
            } else if (type == 2) {
                item.setType(2);
            } else if (type == 3) {
                item.setType(3);
            } else {
                item.setType(4);
            }
            item.setData(messageBean);
            // The day and month strings are formatted from the message time with the patterns "dd"
            // and "MM".
            item.setDay(TimeUtils.format(item.getData().getTime(), "dd"));
            item.setMonth(TimeUtils.format(item.getData().getTime(), "MM"));
            datas.add(item);
        }
        return datas;
    }

    public void getFamilyList() {
        ThingHomeSdk.getHomeManagerInstance().queryHomeList(new IThingGetHomeListCallback() {
            @Override
            public void onSuccess(List<HomeBean> homeBeans) {
                // A null or empty home list posts nothing, so filterData keeps its earlier
                // options. The numeric home id is turned into a string by concatenation.
                if (homeBeans != null && homeBeans.size() > 0) {
                    List<SecurityFilterItemBean> filterItemBeans = new ArrayList<>();
                    for (HomeBean homeBean : homeBeans) {
                        SecurityFilterItemBean filterItemBean = new SecurityFilterItemBean();
                        filterItemBean.setType(1);
                        filterItemBean.setId(homeBean.getHomeId() + "");
                        filterItemBean.setName(homeBean.getName());
                        filterItemBeans.add(filterItemBean);
                    }
                    filterData.postValue(filterItemBeans);
                }
            }

            @Override
            public void onError(String errorCode, String error) {
                // An error is only logged, and filterData is not changed.
                L.e(TAG, "getFamilyList fail " + error);
            }
        });
    }

    public void getDeviceListByHomeId(String homeId) {
        // An empty id returns without making a request.
        if (TextUtils.isEmpty(homeId)) {
            return;
        }
        try {
            // A non-numeric id throws NumberFormatException, which is caught below, so no request
            // is sent.
            long id = Long.parseLong(homeId);
            securityMessageBusiness.getDeviceList(id, new Business.ResultListener<ArrayList<DeviceRespBean>>() {
                @Override
                public void onFailure(BusinessResponse bizResponse, ArrayList<DeviceRespBean> bizResult, String apiName) {
                    // A failure is only logged, and the options already in filterData stay.
                    L.e(TAG, "getDeviceListByHomeId fail " + bizResponse.errorMsg);
                }

                @Override
                public void onSuccess(BusinessResponse bizResponse, ArrayList<DeviceRespBean> bizResult, String apiName) {
                    if (bizResult != null && bizResult.size() > 0) {
                        List<SecurityFilterItemBean> filterItemBeans = new ArrayList<>();
                        for (DeviceRespBean deviceRespBean : bizResult) {
                            SecurityFilterItemBean filterItemBean = new SecurityFilterItemBean();
                            filterItemBean.setType(2);
                            // Device options use the device id, unlike home options, which use the
                            // home id.
                            filterItemBean.setId(deviceRespBean.getDevId());
                            filterItemBean.setName(deviceRespBean.getName());
                            filterItemBeans.add(filterItemBean);
                        }
                        filterData.postValue(filterItemBeans);
                    }
                }
            });
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }


    }

    public void getMessageTypeList() {
        securityMessageBusiness.getMessageTypeList(new Business.ResultListener<ArrayList<JSONObject>>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, ArrayList<JSONObject> bizResult, String apiName) {
                L.e(TAG, "getMessageTypeList fail " + bizResponse.errorMsg);
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, ArrayList<JSONObject> bizResult, String apiName) {
                if (bizResult != null && bizResult.size() > 0) {
                    List<SecurityFilterItemBean> filterItemBeans = new ArrayList<>();
                    // Each entry is read for a "msgCode" array and a "describe" name. The codes
                    // are copied into the option so they can later be passed to setMsgCodes.
                    for (JSONObject jsonObject : bizResult) {
                        SecurityFilterItemBean filterItemBean = new SecurityFilterItemBean();
                        filterItemBean.setType(0);
                        JSONArray msgCodeArr = jsonObject.getJSONArray("msgCode");
                        ArrayList<String> msgCode = new ArrayList<>();
                        for (int i = 0; i < msgCodeArr.size(); i++) {
                            msgCode.add(msgCodeArr.getString(i));
                        }
                        filterItemBean.setMsgCode(msgCode);
                        filterItemBean.setName(jsonObject.getString("describe"));
                        filterItemBeans.add(filterItemBean);
                    }
                    // This replaces any home or device options posted earlier, because all three
                    // fetches share filterData.
                    filterData.postValue(filterItemBeans);
                }
            }
        });
    }


}
