/*
 * Implements IThingSmartMessageCore by routing each call either to ThingHomeSdk's message instance
 * or to one of three Business objects held for the life of this object. Calls that take an
 * IThingDataCallback are adapted from ResultListener: on success the parsed result is forwarded,
 * and on failure the response's errorCode and errorMsg are forwarded. Calls that take a
 * ResultListener are passed straight through, except the two device list calls, which wrap the
 * listener to change the list type. onDestroy is the one place that tears down all three Business
 * objects.
 */
package com.calverex.smart.personal.message.core.config

import com.calverex.smart.android.network.Business.ResultListener
import com.calverex.smart.android.network.http.BusinessResponse
import com.calverex.smart.android.user.api.IBooleanCallback
import com.calverex.smart.home.sdk.ThingHomeSdk
import com.calverex.smart.home.sdk.bean.MessageHasNew
import com.calverex.smart.personal.message.core.api.IThingSmartMessageCore
import com.calverex.smart.personal.message.core.bean.FamilyGroupBean
import com.calverex.smart.personal.message.core.bean.LinePushDeviceBean
import com.calverex.smart.personal.message.core.business.LinePushDeviceManagerBusiness
import com.calverex.smart.personal.message.core.business.MessageBusiness
import com.calverex.smart.personal.message.core.business.ThingSmartMessageBusiness
import com.calverex.smart.sdk.api.IThingDataCallback
import com.calverex.smart.sdk.bean.message.MessageListBean
import com.calverex.smart.sdk.bean.message.MessageType

class ThingSmartMessageImpl : IThingSmartMessageCore {
    /**
     * There is one instance of each, shared by every call on this object, and onDestroy is called
     * on all three together.
     */
    private val thingSmartMessageBusiness: ThingSmartMessageBusiness = ThingSmartMessageBusiness()
    private val messageBusiness: MessageBusiness = MessageBusiness()
    private val linePushBusiness: LinePushDeviceManagerBusiness = LinePushDeviceManagerBusiness()

    override fun requestMessageListByType(
        offset: Int,
        limit: Int,
        msgType: MessageType,
        callback: IThingDataCallback<MessageListBean>?
    ) {
        // This call goes straight to the SDK message instance; no Business object is involved.
        ThingHomeSdk.getMessageInstance().getMessageListByMsgType(offset, limit, msgType, callback)
    }

    override fun getMessageListByMsgSrcId(
        offset: Int,
        limit: Int,
        msgType: Int,
        msgSrcId: String?,
        encryptImage: Boolean,
        callback: IThingDataCallback<MessageListBean>?
    ) {
        // encryptImage true selects the version 5.1 request; false asks ThingHomeSdk's message
        // instance for the plain list.
        if (encryptImage) {
            thingSmartMessageBusiness.getMsgListBySrcIdByEncrypt(offset, limit, msgType, msgSrcId,
                object : ResultListener<MessageListBean> {
                    override fun onSuccess(
                        bizResponse: BusinessResponse?,
                        bizResult: MessageListBean?,
                        apiName: String?
                    ) {
                        // bizResult may be null and is forwarded as it is.
                        callback?.onSuccess(bizResult)
                    }

                    override fun onFailure(
                        bizResponse: BusinessResponse,
                        bizResult: MessageListBean?,
                        apiName: String?
                    ) {
                        // Only errorCode and errorMsg reach the caller; bizResult and apiName are
                        // dropped.
                        callback?.onError(bizResponse.errorCode, bizResponse.errorMsg)
                    }
                })
        } else {
            ThingHomeSdk.getMessageInstance().getMessageListByMsgSrcId(offset, limit,
                MessageType.values().first { it.type == msgType }, msgSrcId, encryptImage, false, callback)
        }

    }

    override fun getMsgListBySrcIdSplitEncryptImageKey(
        offset: Int,
        limit: Int,
        msgType: Int,
        msgSrcId: String?,
        encryptImage: Boolean,
        splitImageKey: Boolean,
        callback: IThingDataCallback<MessageListBean>?
    ) {
        // When splitImageKey is true, the 5.2 request is sent and encryptImage is ignored. For
        // example, splitImageKey false with encryptImage true falls through to
        // getMessageListByMsgSrcId and uses 5.1, while both false end in the SDK call.
        if (splitImageKey) {
            thingSmartMessageBusiness.getMsgListBySrcIdSplitEncryptImageKey(offset, limit, msgType, msgSrcId,
                object : ResultListener<MessageListBean> {
                    override fun onSuccess(
                        bizResponse: BusinessResponse?,
                        bizResult: MessageListBean?,
                        apiName: String?
                    ) {
                        callback?.onSuccess(bizResult)
                    }

                    override fun onFailure(
                        bizResponse: BusinessResponse,
                        bizResult: MessageListBean?,
                        apiName: String?
                    ) {
                        callback?.onError(bizResponse.errorCode, bizResponse.errorMsg)
                    }
                })
        } else {
            // This reuses the encryptImage branching above instead of repeating it.
            getMessageListByMsgSrcId(offset, limit, msgType, msgSrcId, encryptImage, callback)
        }
    }

    override fun requestMessageNew(callback: IThingDataCallback<MessageHasNew>?) {
        ThingHomeSdk.getMessageInstance().requestMessageNew(callback)
    }

    override fun readMessageByIds(msgType: Int, msgSrcId: String?, callback: IThingDataCallback<Boolean>?) {
        // This follows the same adapter pattern as the list calls: the Boolean result is forwarded
        // on success, and the error code and message are forwarded on failure.
        messageBusiness.readMessageList(msgType, msgSrcId, object : ResultListener<Boolean> {
            override fun onSuccess(
                bizResponse: BusinessResponse?,
                bizResult: Boolean?,
                apiName: String?
            ) {
                callback?.onSuccess(bizResult)
            }

            override fun onFailure(
                bizResponse: BusinessResponse,
                bizResult: Boolean?,
                apiName: String?
            ) {
                callback?.onError(bizResponse.errorCode, bizResponse.errorMsg)
            }
        })
    }

    override fun deleteMessageByIds(
        msgType: Int,
        idList: MutableList<String>?,
        msgSrcIdList: MutableList<String>?,
        callback: IBooleanCallback?
    ) {
        // Deletion goes to the SDK; idList and msgSrcIdList are passed through unchanged, nulls
        // included.
        ThingHomeSdk.getMessageInstance().deleteMessageWithType(msgType, idList, msgSrcIdList, callback)
    }

    override fun getLineUUid(
        uid: String?,
        nativeUrl: String?,
        appId: Int,
        listener: ResultListener<String>?
    ) {
        // This is passed straight to the push Business object, which posts uid, nativeUrl and
        // appId as one JSON value.
        linePushBusiness.getLineUUid(uid, nativeUrl, appId, listener)
    }

    /**
     * Ends all three Business objects; the ThingHomeSdk message instance is not touched here.
     */
    override fun onDestroy() {
        thingSmartMessageBusiness.onDestroy()
        messageBusiness.onDestroy()
        linePushBusiness.onDestroy()
    }

    override fun getFamilyByDevice(
        devId: String?,
        listener: ResultListener<FamilyGroupBean>?
    ) {
        messageBusiness.getFamilyByDevice(devId, listener)
    }

    override fun getFamilyByScene(
        sceneId: String?,
        listener: ResultListener<FamilyGroupBean>?
    ) {
        // The scene id is sent as the ruleId field.
        messageBusiness.getFamilyByScene(sceneId, listener)
    }

    override fun readMessageList(
        msgType: Int,
        msgSrcIds: String?,
        listener: ResultListener<Boolean>?
    ) {
        // Unlike readMessageByIds, this hands the caller's ResultListener over directly, so it
        // also receives bizResponse and apiName.
        messageBusiness.readMessageList(msgType, msgSrcIds, listener)
    }

    override fun readAllMessage(msgType: Int, listener: ResultListener<Boolean>?) {
        messageBusiness.readAllMessage(msgType, listener)
    }

    override fun getSupportPushDeviceList(
        homeId: Long,
        listener: ResultListener<List<LinePushDeviceBean>>?
    ) {
        // The Business call takes a listener typed on ArrayList, while this method receives one
        // typed on List, so this wrapper forwards each callback unchanged between the two.
        linePushBusiness.getPushDeviceList(homeId, object : ResultListener<ArrayList<LinePushDeviceBean>> {
            override fun onSuccess(
                bizResponse: BusinessResponse?,
                bizResult: ArrayList<LinePushDeviceBean>?,
                apiName: String?
            ) {
                listener?.onSuccess(bizResponse, bizResult, apiName)
            }

            override fun onFailure(
                bizResponse: BusinessResponse?,
                bizResult: ArrayList<LinePushDeviceBean>?,
                apiName: String?
            ) {
                listener?.onFailure(bizResponse, bizResult, apiName)
            }
        })
    }

    override fun savePushDeviceList(devIds: List<String>, listener: ResultListener<Boolean>?) {
        linePushBusiness.savePushDeviceList(devIds, listener)
    }

    override fun getCheckedPushDeviceList(listener: ResultListener<List<LinePushDeviceBean>>?) {
        // This uses the same wrapping as getSupportPushDeviceList, for the checked list.
        linePushBusiness.getCheckedPushDeviceList(object : ResultListener<ArrayList<LinePushDeviceBean>> {
            override fun onSuccess(
                bizResponse: BusinessResponse?,
                bizResult: ArrayList<LinePushDeviceBean>?,
                apiName: String?
            ) {
                listener?.onSuccess(bizResponse, bizResult, apiName)
            }

            override fun onFailure(
                bizResponse: BusinessResponse?,
                bizResult: ArrayList<LinePushDeviceBean>?,
                apiName: String?
            ) {
                listener?.onFailure(bizResponse, bizResult, apiName)
            }
        })
    }

    override fun saveFinalPushDeviceList(devIds: List<String>, listener: ResultListener<Boolean>?) {
        // This is the final save, which goes to a different API name than savePushDeviceList's
        // batch save.
        linePushBusiness.saveFinalPushDeviceList(devIds, listener)
    }

    override fun getPushSwitchStatusByType(type: Int, listener: ResultListener<Boolean>?) {
        // Reads the switch state for one type, and the listener gets it as a Boolean.
        linePushBusiness.getPushSwitchStatusByType(type, listener)
    }

    override fun setPushSwitchStatusByType(type: Int, isClose: Boolean, listener: ResultListener<Boolean>?) {
        // Forwards to setPushSwitchByType, where isClose is posted as close.
        linePushBusiness.setPushSwitchByType(type, isClose, listener)
    }
}
