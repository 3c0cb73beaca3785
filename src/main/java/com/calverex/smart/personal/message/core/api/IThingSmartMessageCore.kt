/*
 * Declares the message center contract: paging message lists by type or by source id, marking and
 * deleting messages, choosing which devices push, per-type push switches and encrypted image keys.
 * Results come back asynchronously through Business.ResultListener, IThingDataCallback or
 * IBooleanCallback, each of them nullable except the image key callback. Only
 * getMessageEncryptImageKeyList has a body. That default forwards straight to ThingHomeSdk's
 * message instance, so implementers may leave it out.
 */
package com.calverex.smart.personal.message.core.api

import com.calverex.smart.android.network.Business.ResultListener
import com.calverex.smart.android.user.api.IBooleanCallback
import com.calverex.smart.home.sdk.ThingHomeSdk
import com.calverex.smart.home.sdk.bean.MessageHasNew
import com.calverex.smart.personal.message.core.bean.FamilyGroupBean
import com.calverex.smart.personal.message.core.bean.LinePushDeviceBean
import com.calverex.smart.sdk.api.IThingDataCallback
import com.calverex.smart.sdk.bean.message.MessageEncryptImageKeyBean
import com.calverex.smart.sdk.bean.message.MessageEncryptImageKeyRequest
import com.calverex.smart.sdk.bean.message.MessageListBean
import com.calverex.smart.sdk.bean.message.MessageType

interface IThingSmartMessageCore {
    /**
     *  根据类型获取消息列表数据
     */
    fun requestMessageListByType(
        offset: Int,
        limit: Int,
        msgType: MessageType,
        callback: IThingDataCallback<MessageListBean>?
    )

    /**
     * 设置各种消息的“已读”状态
     */
    fun readAllMessage(msgType: Int, listener: ResultListener<Boolean>?)

    /**
     * 设置各种消息的“已读”状态
     */
    fun readMessageList(msgType: Int, msgSrcIds: String?, listener: ResultListener<Boolean>?)

    /**
     * The supported device list is scoped to one home, while the checked list below takes no home
     * id.
     */
    fun getSupportPushDeviceList(
        homeId: Long,
        listener: ResultListener<List<LinePushDeviceBean>>?
    )

    fun getCheckedPushDeviceList(listener: ResultListener<List<LinePushDeviceBean>>?)

    fun savePushDeviceList(devIds: List<String>, listener: ResultListener<Boolean>?)

    fun saveFinalPushDeviceList(
        devIds: List<String>,
        listener: ResultListener<Boolean>?
    )

    fun getFamilyByDevice(devId: String?, listener: ResultListener<FamilyGroupBean>?)

    fun getFamilyByScene(sceneId: String?, listener: ResultListener<FamilyGroupBean>?)

    fun setPushSwitchStatusByType(type: Int, isClose: Boolean, listener: ResultListener<Boolean>?)

    fun getPushSwitchStatusByType(type: Int, listener: ResultListener<Boolean>?)

    fun getMessageEncryptImageKeyList(
        requestList: List<MessageEncryptImageKeyRequest?>,
        callback: IThingDataCallback<MutableList<MessageEncryptImageKeyBean?>?>
    ) {
        // The request list and callback are passed through unchanged, and an implementing class
        // can override this to route the call elsewhere.
        ThingHomeSdk.getMessageInstance()
            .getMessageEncryptImageKeyList(requestList, callback)
    }

    fun getMessageListByMsgSrcId(
        offset: Int,
        limit: Int,
        msgType: Int,
        msgSrcId: String?,
        encryptImage: Boolean,
        callback: IThingDataCallback<MessageListBean>?
    )

    /**
     * Takes the same parameters as getMessageListByMsgSrcId, plus splitImageKey.
     */
    fun getMsgListBySrcIdSplitEncryptImageKey(
        offset: Int,
        limit: Int,
        msgType: Int,
        msgSrcId: String?,
        encryptImage: Boolean,
        splitImageKey: Boolean,
        callback: IThingDataCallback<MessageListBean>?
    )

    fun getLineUUid(uid: String?, nativeUrl: String?, appId: Int, listener: ResultListener<String>?)

    /**
     * Both id lists are nullable, and the outcome arrives as a plain boolean callback rather than
     * a typed result.
     */
    fun deleteMessageByIds(
        msgType: Int,
        idList: MutableList<String>?,
        msgSrcIdList: MutableList<String>?,
        callback: IBooleanCallback?
    )

    fun readMessageByIds(msgType: Int, msgSrcId: String?, callback: IThingDataCallback<Boolean>?)

    fun requestMessageNew(callback: IThingDataCallback<MessageHasNew>?)

    /**
     * PersonalMessageCore forwards this teardown to its single shared delegate.
     */
    fun onDestroy()
}
