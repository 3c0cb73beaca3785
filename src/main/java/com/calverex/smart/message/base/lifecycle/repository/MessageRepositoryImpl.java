/*
 * Runs message-center requests against the message core and SDK and reports them through Result
 * objects, each holding a networkState LiveData and a data LiveData t. Each request method posts
 * LOADING first, then either SUCCESS with data or a failed state built from the error code and
 * message. Fetched lists pass through change, which turns each MessageBean into a
 * MessageStatusBean with a display type and day and month strings. change also appends per-message
 * image keys to attachments. requestMessageBySrcId chains two calls, the list and then the keys
 * for flagged messages. One message core instance serves every call and is released in onDestroy.
 */
package com.calverex.smart.message.base.lifecycle.repository;

import android.text.TextUtils;
import android.util.ArrayMap;

import com.alibaba.fastjson.JSON;
import com.calverex.smart.android.network.Business;
import com.calverex.smart.android.network.http.BusinessResponse;
import com.calverex.smart.android.user.api.IBooleanCallback;
import com.calverex.smart.home.sdk.ThingHomeSdk;
import com.calverex.smart.message.base.bean.MessageStatusBean;
import com.calverex.smart.message.base.bean.result.NetworkState;
import com.calverex.smart.message.base.bean.result.Result;
import com.calverex.smart.message.base.utils.TimeUtils;
import com.calverex.smart.personal.message.core.api.IThingSmartMessageCore;
import com.calverex.smart.personal.message.core.api.PersonalMessageCore;
import com.calverex.smart.personal.message.core.bean.FamilyGroupBean;
import com.calverex.smart.sdk.api.IThingDataCallback;
import com.calverex.smart.sdk.bean.message.MessageBean;
import com.calverex.smart.sdk.bean.message.MessageEncryptImageKeyBean;
import com.calverex.smart.sdk.bean.message.MessageEncryptImageKeyRequest;
import com.calverex.smart.sdk.bean.message.MessageListBean;
import com.calverex.smart.sdk.bean.message.MessageType;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

public class MessageRepositoryImpl implements MessageRepository {

    private final static String TAG = "MessageRepositoryImpl";

    /**
     * Shared by all request methods and the lookups; onDestroy tears it down, so the repository
     * should not be used afterwards.
     */
    private final IThingSmartMessageCore mMessageCore = PersonalMessageCore.newThingSmartMessageCore();

    @Override
    public void requestMessageListByType(int msgType, int offset, int limit, Result<List<MessageStatusBean>> mBeanResult) {
        mBeanResult.networkState.postValue(NetworkState.LOADING);
        MessageType type;
        // Caller type 1 maps to report messages, 2 to family, and any other value (3, 0, -1...) to
        // notify. The raw msgType is also passed to change, so, for example, msgType 5 queries
        // notify messages but change gives them the default display type 4.
        if (msgType == 1) {
            type = MessageType.MSG_REPORT;
        } else if (msgType == 2) {
            type = MessageType.MSG_FAMILY;
        } else {
            type = MessageType.MSG_NOTIFY;
        }

        mMessageCore.requestMessageListByType(offset, limit, type, new IThingDataCallback<MessageListBean>() {
            @Override
            public void onSuccess(MessageListBean result) {
                // The converted list is posted before SUCCESS, so an observer reacting to SUCCESS
                // can find the data already queued.
                mBeanResult.t.postValue(change(msgType, result, null));
                mBeanResult.networkState.postValue(NetworkState.SUCCESS);
            }

            @Override
            public void onError(String errorCode, String errorMessage) {
                mBeanResult.networkState.postValue(NetworkState.falied(errorCode, errorMessage));
            }
        });
    }

    @Override
    public void requestMessageBySrcId(int msgType, String msgSrcId, int offset, int limit, Result<List<MessageStatusBean>> mBeanResult) {
        mBeanResult.networkState.postValue(NetworkState.LOADING);
        // The query always uses MSG_REPORT and the result goes to change with type 0, so every
        // item here gets the default display type 4 whatever msgType was passed.
        ThingHomeSdk.getMessageInstance().
                getMessageListByMsgSrcId(offset, limit, MessageType.MSG_REPORT, msgSrcId, true, true, new IThingDataCallback<MessageListBean>() {
                    @Override
                    public void onSuccess(MessageListBean result) {
                        List<MessageEncryptImageKeyRequest> requestList = new ArrayList<>();
                        if ((null != result) && (null != result.getDatas())) {
                            for (MessageBean item : result.getDatas()) {
                                // Only flagged messages get a key request. The message id is sent
                                // as the business number so that change can match returned keys
                                // back to messages by id.
                                if (item.isNeedPullEncKey()) {
                                    MessageEncryptImageKeyRequest request = new MessageEncryptImageKeyRequest();
                                    request.setBusinessNo(item.getId());
                                    request.setHomeId(item.getHomeId());
                                    request.setDeviceId(item.getMsgSrcId());
                                    request.setTime(item.getTime());
                                    requestList.add(request);
                                }
                            }
                        }

                        if (!requestList.isEmpty()) {
                            // A failed key fetch still posts the list and SUCCESS, just without
                            // keys, so the screen shows messages even when key retrieval fails.
                            mMessageCore.getMessageEncryptImageKeyList(requestList, new IThingDataCallback<List<MessageEncryptImageKeyBean>>() {
                                @Override
                                public void onSuccess(List<MessageEncryptImageKeyBean> keyBeans) {
                                    mBeanResult.t.postValue(change(0, result, keyBeans));
                                    mBeanResult.networkState.postValue(NetworkState.SUCCESS);
                                }

                                @Override
                                public void onError(String errorCode, String errorMessage) {
                                    mBeanResult.t.postValue(change(0, result, null));
                                    mBeanResult.networkState.postValue(NetworkState.SUCCESS);
                                }
                            });
                        } else {
                            mBeanResult.t.postValue(change(0, result, null));
                            mBeanResult.networkState.postValue(NetworkState.SUCCESS);
                        }
                    }

                    @Override
                    public void onError(String errorCode, String errorMessage) {
                        mBeanResult.networkState.postValue(NetworkState.falied(errorCode, errorMessage));
                    }
                });
    }

    @Override
    public void deleteMessageByIds(int msgType, String ids, String msgSrcId, Result<Boolean> mDeleteBeanLiveData) {
        // Both arguments are comma-separated; null or empty gives an empty list, and "a,b" gives
        // [a, b]. Arrays.asList returns a fixed-size list backed by the split array.
        List<String> idList = new ArrayList<>();
        if (!TextUtils.isEmpty(ids)) {
            idList = Arrays.asList(ids.split(","));
        }
        List<String> msgSrcIdList = new ArrayList<>();
        if (!TextUtils.isEmpty(msgSrcId)) {
            msgSrcIdList = Arrays.asList(msgSrcId.split(","));
        }
        mDeleteBeanLiveData.networkState.postValue(NetworkState.LOADING);
        mMessageCore.deleteMessageByIds(msgType, idList, msgSrcIdList, new IBooleanCallback() {

            @Override
            public void onSuccess() {
                // Here SUCCESS is posted before the true value, the reverse of the list requests.
                mDeleteBeanLiveData.networkState.postValue(NetworkState.SUCCESS);
                mDeleteBeanLiveData.t.postValue(true);
            }

            @Override
            public void onError(String code, String error) {
                mDeleteBeanLiveData.networkState.postValue(NetworkState.falied(code, error));
            }
        });
    }

    @Override
    public void getFamilyByScene(String sceneId, Business.ResultListener<FamilyGroupBean> beanResultListener) {
        mMessageCore.getFamilyByScene(sceneId, beanResultListener);
    }

    @Override
    public void getFamilyByDevice(String devId, Business.ResultListener<FamilyGroupBean> beanResultListener) {
        mMessageCore.getFamilyByDevice(devId, beanResultListener);
    }

    /**
     * Builds a map from business number to key. A null list bean or null data gives an empty
     * result. The MessageBean objects are modified in place and then stored in the returned beans.
     */
    public List<MessageStatusBean> change(int type, MessageListBean messageListBean, List<MessageEncryptImageKeyBean> keyBeans) {
        Map<String, String> keyMap = new ArrayMap<>();
        if (null != keyBeans) {
            for (MessageEncryptImageKeyBean item : keyBeans) {
                keyMap.put(item.getBusinessNo(), item.getBusinessKey());
            }
        }
        List<MessageStatusBean> beans = new ArrayList<>();
        if ((null == messageListBean) || (null == messageListBean.getDatas())) {
            return beans;
        }
        for (MessageBean msg : messageListBean.getDatas()) {
            MessageStatusBean bean = new MessageStatusBean();
            // Keys were requested with the message id as business number, so the id is the lookup
            // key here.
            String imageKey = keyMap.get(msg.getId());
            // Append the decryption key to attachments that don't carry one yet
            if ((msg.isNeedPullEncKey()) && (!TextUtils.isEmpty(imageKey))) {
                String attachPics = msg.getAttachPics();
                if (!TextUtils.isEmpty(attachPics)) {
                    // An attachment already containing '@' is treated as already carrying a key
                    // and left alone. For example, "pic.jpg" with key "k" becomes "pic.jpg@k",
                    // while "pic.jpg@x" stays unchanged.
                    String[] splits = attachPics.split("@");
                    if (splits.length <= 1) {
                        msg.setAttachPics(attachPics + "@" + imageKey);
                    }
                }

                List<String> newAttachVideos = new ArrayList<>();
                List<String> attachVideos = msg.getAttachVideos();
                // Videos are rebuilt in their original order. Empty entries are copied unchanged,
                // and the list is replaced only when it had at least one entry.
                if ((null != attachVideos) && (attachVideos.size() > 0)) {
                    for (String attachVideo : attachVideos) {
                        if (!TextUtils.isEmpty(attachVideo)) {
                            String[] splits = attachVideo.split("@");
                            if (splits.length <= 1) {
                                newAttachVideos.add(attachVideo + "@" + imageKey);
                            } else {
                                newAttachVideos.add(attachVideo);
                            }
                        } else {
                            newAttachVideos.add(attachVideo);
                        }
                    }
                    msg.setAttachVideos(newAttachVideos);
                }
            }
            bean.setChecked(false);
            bean.setEdit(false);
            // 4 is the default and the switch overrides it. Type 1 gives 5, 2 gives 2, 3 gives 3
            // (or 7 when extendParams is a JSON object with a "marketing" key), and any other type
            // gives 4.
            bean.setType(4);
            switch (type) {
                case 1:
                    bean.setType(5);
                    break;
                case 2:
                    bean.setType(2);
                    break;
                case 3:
                    bean.setType(3);
                    String extendParams = msg.getExtendParams();
                    if (!TextUtils.isEmpty(extendParams)) {
                        if (JSON.parseObject(extendParams).containsKey("marketing")) {
                            bean.setType(7);
                        }
                    }
                    break;
                default:
                    bean.setType(4);
                    break;
            }

            bean.setData(msg);
            // Day and month are formatted from the message time with the "dd" and "MM" patterns,
            // for example for grouping or labelling items by date.
            bean.setDay(TimeUtils.format(bean.getData().getTime(), "dd"));
            bean.setMonth(TimeUtils.format(bean.getData().getTime(), "MM"));
            beans.add(bean);
        }

        return beans;
    }

    @Override
    public void readMessageByIds(int msgType, String msgSrcId, Result<Boolean> result) {
        result.networkState.postValue(NetworkState.LOADING);
        mMessageCore.readMessageList(msgType, msgSrcId, new Business.ResultListener<Boolean>() {
            @Override
            public void onFailure(BusinessResponse businessResponse, Boolean aBoolean, String s) {
                // The error code and message are taken from the BusinessResponse, not from the
                // string argument.
                result.networkState.postValue(NetworkState.falied(businessResponse.getErrorCode(), businessResponse.getErrorMsg()));
            }

            @Override
            public void onSuccess(BusinessResponse businessResponse, Boolean aBoolean, String s) {
                result.networkState.postValue(NetworkState.SUCCESS);
                // The server's boolean is forwarded as-is, so t can receive false even though
                // networkState is SUCCESS.
                result.t.postValue(aBoolean);
            }
        });
    }

    @Override
    public void readAllMessages(int msgType, Result<Boolean> result) {
        result.networkState.postValue(NetworkState.LOADING);
        // Same LOADING, SUCCESS and failure sequence as readMessageByIds, but it covers every
        // message of the given type instead of one source.
        mMessageCore.readAllMessage(msgType, new Business.ResultListener<Boolean>() {
            @Override
            public void onFailure(BusinessResponse businessResponse, Boolean aBoolean, String s) {
                result.networkState.postValue(NetworkState.falied(businessResponse.getErrorCode(), businessResponse.getErrorMsg()));
            }

            @Override
            public void onSuccess(BusinessResponse businessResponse, Boolean aBoolean, String s) {
                result.networkState.postValue(NetworkState.SUCCESS);
                result.t.postValue(aBoolean);
            }
        });
    }

    @Override
    public void onDestroy() {
        // Releases the shared core; pending callbacks may still post to Result objects the caller
        // holds.
        mMessageCore.onDestroy();
    }

}
