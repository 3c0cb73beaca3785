/*
 * Serves two roles. Its @JvmStatic factory functions return a new implementation of one of the
 * three message contracts on every call. The object itself implements IThingSmartMessageCore by
 * forwarding each call, with the same arguments in the same order, to one private
 * ThingSmartMessageImpl. Every caller of the singleton therefore shares that one delegate, whereas
 * each factory caller gets its own instance and its own onDestroy.
 */
package com.calverex.smart.personal.message.core.api

import com.calverex.smart.android.network.Business.ResultListener
import com.calverex.smart.android.user.api.IBooleanCallback
import com.calverex.smart.home.sdk.bean.MessageHasNew
import com.calverex.smart.personal.message.core.bean.FamilyGroupBean
import com.calverex.smart.personal.message.core.bean.LinePushDeviceBean
import com.calverex.smart.personal.message.core.config.ThingSmartMessageImpl
import com.calverex.smart.personal.message.core.config.ThingSmartMessagePushImpl
import com.calverex.smart.personal.message.core.config.ThingSmartMessageSettingImpl
import com.calverex.smart.sdk.api.IThingDataCallback
import com.calverex.smart.sdk.bean.message.MessageEncryptImageKeyBean
import com.calverex.smart.sdk.bean.message.MessageEncryptImageKeyRequest
import com.calverex.smart.sdk.bean.message.MessageListBean
import com.calverex.smart.sdk.bean.message.MessageType
import kotlin.jvm.JvmStatic

object PersonalMessageCore: IThingSmartMessageCore {

    /**
     * 返回消息核心能力类
     */
    @JvmStatic
    fun newThingSmartMessageCore(): IThingSmartMessageCore {
        // Returns a fresh instance on each call, a separate object from the delegate the singleton
        // uses.
        return ThingSmartMessageImpl()
    }

    /**
     * 返回PUSH核心能力类
     */
    @JvmStatic
    fun newThingSmartMessagePushCore(): IThingSmartMessagePushCore {
        // @JvmStatic lets Java code call these as static methods on PersonalMessageCore rather
        // than through INSTANCE.
        return ThingSmartMessagePushImpl()
    }

    /**
     * 返回消息设置相关能力类
     */
    @JvmStatic
    fun newThingSmartMessageSettingCore(): IThingSmartMessageSettingCore {
        return ThingSmartMessageSettingImpl()
    }

    /* 接口实现全部委托给ThingSmartMessageImpl */
    private val delegate = ThingSmartMessageImpl()

    override fun requestMessageListByType(
        offset: Int,
        limit: Int,
        msgType: MessageType,
        callback: IThingDataCallback<MessageListBean>?
    ) {
        // Each override below is a pure pass-through that adds no checks, threading or caching, so
        // nullable listeners and callbacks reach the delegate as they are.
        delegate.requestMessageListByType(offset, limit, msgType, callback)
    }

    override fun readAllMessage(msgType: Int, listener: ResultListener<Boolean>?) {
        delegate.readAllMessage(msgType, listener)
    }

    override fun readMessageList(msgType: Int, msgSrcIds: String?, listener: ResultListener<Boolean>?) {
        delegate.readMessageList(msgType, msgSrcIds, listener)
    }

    override fun getSupportPushDeviceList(
        homeId: Long,
        listener: ResultListener<List<LinePushDeviceBean>>?
    ) {
        // No home id is substituted or checked here; the delegate receives the caller's value as
        // given.
        delegate.getSupportPushDeviceList(homeId, listener)
    }

    override fun getCheckedPushDeviceList(listener: ResultListener<List<LinePushDeviceBean>>?) {
        delegate.getCheckedPushDeviceList(listener)
    }

    override fun savePushDeviceList(devIds: List<String>, listener: ResultListener<Boolean>?) {
        delegate.savePushDeviceList(devIds, listener)
    }

    override fun saveFinalPushDeviceList(
        devIds: List<String>,
        listener: ResultListener<Boolean>?
    ) {
        delegate.saveFinalPushDeviceList(devIds, listener)
    }

    override fun getFamilyByDevice(devId: String?, listener: ResultListener<FamilyGroupBean>?) {
        delegate.getFamilyByDevice(devId, listener)
    }

    override fun getFamilyByScene(sceneId: String?, listener: ResultListener<FamilyGroupBean>?) {
        delegate.getFamilyByScene(sceneId, listener)
    }

    override fun setPushSwitchStatusByType(
        type: Int,
        isClose: Boolean,
        listener: ResultListener<Boolean>?
    ) {
        delegate.setPushSwitchStatusByType(type, isClose, listener)
    }

    override fun getPushSwitchStatusByType(type: Int, listener: ResultListener<Boolean>?) {
        delegate.getPushSwitchStatusByType(type, listener)
    }

    override fun getMessageEncryptImageKeyList(
        requestList: List<MessageEncryptImageKeyRequest?>,
        callback: IThingDataCallback<MutableList<MessageEncryptImageKeyBean?>?>
    ) {
        // Overriding here sends the call through the delegate. The delegate runs the interface
        // default that forwards to ThingHomeSdk unless ThingSmartMessageImpl overrides it.
        delegate.getMessageEncryptImageKeyList(requestList, callback)
    }

    override fun getMessageListByMsgSrcId(
        offset: Int,
        limit: Int,
        msgType: Int,
        msgSrcId: String?,
        encryptImage: Boolean,
        callback: IThingDataCallback<MessageListBean>?
    ) {
        delegate.getMessageListByMsgSrcId(offset, limit, msgType, msgSrcId, encryptImage, callback)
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
        // splitImageKey is the only argument that differs from getMessageListByMsgSrcId above.
        delegate.getMsgListBySrcIdSplitEncryptImageKey(
            offset,
            limit,
            msgType,
            msgSrcId,
            encryptImage,
            splitImageKey,
            callback
        )
    }

    override fun getLineUUid(
        uid: String?,
        nativeUrl: String?,
        appId: Int,
        listener: ResultListener<String>?
    ) {
        delegate.getLineUUid(uid, nativeUrl, appId, listener)
    }

    override fun deleteMessageByIds(
        msgType: Int,
        idList: MutableList<String>?,
        msgSrcIdList: MutableList<String>?,
        callback: IBooleanCallback?
    ) {
        // The result comes back through IBooleanCallback here, rather than the ResultListener or
        // IThingDataCallback used elsewhere.
        delegate.deleteMessageByIds(msgType, idList, msgSrcIdList, callback)
    }

    override fun readMessageByIds(
        msgType: Int,
        msgSrcId: String?,
        callback: IThingDataCallback<Boolean>?
    ) {
        delegate.readMessageByIds(msgType, msgSrcId, callback)
    }

    override fun requestMessageNew(callback: IThingDataCallback<MessageHasNew>?) {
        delegate.requestMessageNew(callback)
    }

    override fun onDestroy() {
        // Destroys the one delegate shared by every user of the singleton. Because the val is not
        // replaced, later calls still reach this same instance.
        delegate.onDestroy()
    }


}
