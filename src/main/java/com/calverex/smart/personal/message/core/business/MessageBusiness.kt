/*
 * Builds session-bound version 1.0 requests and passes each to a Business async helper with the
 * caller's listener. Two requests look up the family group for a device or a scene rule, and two
 * mark messages as read. The family lookups parse a FamilyGroupBean, while the read calls report a
 * Boolean.
 */
package com.calverex.smart.personal.message.core.business

import com.calverex.smart.android.base.ApiParams
import com.calverex.smart.android.network.Business
import com.calverex.smart.personal.message.core.bean.FamilyGroupBean

class MessageBusiness : Business() {
    companion object {
        /**
         * These are private, so the two read APIs are reached only through readMessageList and
         * readAllMessage.
         */
        private const val API_MESSAGE_HAS_READ = "thing.m.msg.read.batch"
        private const val API_MESSAGE_HAS_READ_ALL = "thing.m.msg.read.all"

        const val GET_FAMILY_BY_DEVICE = "thing.m.device.family.get"
        const val GET_FAMILY_BY_SCENE = "thing.m.linkage.rule.queryFamilyName"
    }

    fun getFamilyByDevice(devId: String?, listener: ResultListener<FamilyGroupBean>?) {
        val apiParams = ApiParams(
            GET_FAMILY_BY_DEVICE,
            "1.0"
        ).apply {
            setSessionRequire(true)
            putPostData("devId", devId)
        }
        asyncRequest(apiParams, FamilyGroupBean::class.java, listener)
    }

    fun getFamilyByScene(ruleId: String?, listener: ResultListener<FamilyGroupBean>?) {
        val apiParams = ApiParams(
            GET_FAMILY_BY_SCENE,
            "1.0"
        ).apply {
            setSessionRequire(true)
            putPostData("ruleId", ruleId)
        }
        asyncRequest(apiParams, FamilyGroupBean::class.java, listener)
    }

    fun readMessageList(msgType: Int, msgSrcIds: String?, listener: ResultListener<Boolean>?) {
        val apiParams = ApiParams(
            API_MESSAGE_HAS_READ,
            "1.0"
        ).apply {
            setSessionRequire(true)
            putPostData("msgType", msgType)
            // ids is left out when msgSrcIds is null or empty; for example, readMessageList(1, "",
            // l) posts only msgType.
            if (!msgSrcIds.isNullOrEmpty()) {
                putPostData("ids", msgSrcIds)
            }
        }
        asyncRequestBoolean(apiParams, listener)
    }

    fun readAllMessage(msgType: Int, listener: ResultListener<Boolean>?) {
        val apiParams = ApiParams(
            API_MESSAGE_HAS_READ_ALL,
            "1.0"
        ).apply {
            setSessionRequire(true)
            // Only msgType is posted here, unlike readMessageList, which can narrow the request by
            // ids.
            putPostData("msgType", msgType)
        }
        asyncRequestBoolean(apiParams, listener)
    }
}
