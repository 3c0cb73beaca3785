/*
 * Builds version 1.0 requests for push device lists and saves, per-type notice switches and an
 * identity state value, and hands each to a Business async helper together with the caller's
 * listener. Each method fills an ApiParams with a companion constant as its API name plus its post
 * data, then returns. The result arrives only through the listener. No state is kept between
 * calls, so the methods may be called in any order.
 */
package com.calverex.smart.personal.message.core.business

import com.alibaba.fastjson.JSONObject
import com.calverex.smart.android.base.ApiParams
import com.calverex.smart.android.network.Business
import com.calverex.smart.personal.message.core.bean.LinePushDeviceBean

class LinePushDeviceManagerBusiness : Business() {
    companion object {
        const val GET_LINE_OAUTH2_STATE = "thing.p.messier.state.identity.store"
        const val PUSH_DEVICE_LIST = "thing.m.group.support.push.device.list"
        const val PUSH_DEVICE_BATCH_SAVE = "thing.m.my.checked.push.device.batch.save"
        const val CHECKED_PUSH_DEVICE_LIST = "thing.m.my.checked.push.device.list"
        const val PUSH_DEVICE_FINAL_SAVE = "thing.m.my.checked.push.device.final.save"
        const val GET_MSG_NOTICE_SWITCH_STATUS = "thing.m.msg.notice.switch.status"
        const val LINE_MSG_NOTICE_SET = "thing.m.msg.notice.switch.setting"
    }

    //Get Support Push Device List
    fun getPushDeviceList(homeId: Long, listener: ResultListener<ArrayList<LinePushDeviceBean>>) {
        val apiParams = ApiParams(
            PUSH_DEVICE_LIST,
            "1.0"
        ).apply {
            setSessionRequire(true)
            setGid(homeId)
        }
        // The home id travels as the gid, and asyncArrayList parses the reply into
        // LinePushDeviceBean items.
        asyncArrayList(apiParams, LinePushDeviceBean::class.java, listener)
    }

    //Save Push Device List
    fun savePushDeviceList(devIds: List<String>, listener: ResultListener<Boolean>?) {
        val apiParams = ApiParams(
            PUSH_DEVICE_BATCH_SAVE,
            "1.0"
        ).apply {
            // The whole id list is one post value under devIds; an empty list is still sent.
            putPostData("devIds", devIds)
        }
        asyncRequestBoolean(apiParams, listener)
    }

    //Get Checked PushDevice List
    fun getCheckedPushDeviceList(listener: ResultListener<ArrayList<LinePushDeviceBean>>?) {
        val apiParams = ApiParams(
            CHECKED_PUSH_DEVICE_LIST,
            "1.0"
        )
        asyncArrayList(apiParams, LinePushDeviceBean::class.java, listener)
    }

    //save push device list
    fun saveFinalPushDeviceList(devIds: List<String>, listener: ResultListener<Boolean>?) {
        // The payload is the same as in savePushDeviceList; only the API name differs, so the two
        // saves reach different endpoints with identical data.
        val apiParams = ApiParams(
            PUSH_DEVICE_FINAL_SAVE,
            "1.0"
        ).apply {
            putPostData("devIds", devIds)
        }
        asyncRequestBoolean(apiParams, listener)
    }

    //get push switch state
    fun getPushSwitchStatusByType(type: Int, listener: ResultListener<Boolean>?) {
        val apiParams = ApiParams(
            GET_MSG_NOTICE_SWITCH_STATUS,
            "1.0"
        ).apply {
            setSessionRequire(true)
            putPostData("type", type)
        }
        // The state is read with asyncRequest typed to Boolean, not with the asyncRequestBoolean
        // helper the saves use.
        asyncRequest(apiParams, Boolean::class.java, listener)
    }

    //set push switch state
    fun setPushSwitchByType(type: Int, isClose: Boolean, listener: ResultListener<Boolean>?) {
        val apiParams = ApiParams(
            LINE_MSG_NOTICE_SET,
            "1.0"
        ).apply {
            setSessionRequire(true)
            putPostData("type", type)
            // The flag is posted under close, so true means closed rather than enabled.
            putPostData("close", isClose)
        }
        asyncRequest(apiParams, Boolean::class.java, listener)
    }

    fun getLineUUid(uid: String?, nativeUrl: String?, appId: Int, listener: ResultListener<String>?) {
        val apiParams = ApiParams(GET_LINE_OAUTH2_STATE, "1.0")
        // uid, nativeUrl and appId go into one JSONObject that is posted as the single value
        // field; the reply is parsed as a String.
        val json = JSONObject()
        json["uid"] = uid
        json["nativeUrl"] = nativeUrl
        json["appId"] = appId
        json.toJSONString()
        apiParams.putPostData("value", json)
        asyncRequest(apiParams, String::class.java, listener)
    }
}
