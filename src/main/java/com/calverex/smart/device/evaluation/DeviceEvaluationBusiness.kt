/*
 * Sends three session-bound device evaluation requests through the Business base class: the labels
 * available for a rating, submitting a rating, and the last rating for a device. Each method
 * builds ApiParams from a private API name and the shared version, fills in the post data, and
 * passes a result class and the caller's listener to the base class's async helpers.
 */
package com.calverex.smart.device.evaluation

import com.alibaba.fastjson.JSON
import com.calverex.smart.android.base.ApiParams
import com.calverex.smart.android.network.Business
import com.calverex.smart.device.evaluation.bean.EvaluationLabelBean
import com.calverex.smart.device.evaluation.bean.UserEvaluationBean

/**
 * DeviceEvaluationBusiness
 */
class DeviceEvaluationBusiness : Business() {

    private val evaluationLabelsApi = "thing.app.bach.evaluation.labels.query"

    private val updateEvaluationApi = "thing.m.app.dev.evaluate.update"

    private val lastEvaluationApi = "thing.app.bach.evaluation.query"

    companion object {
        private const val API_VERSION = "1.0"
    }

    /**
     * 获取设备评价时可用的标签的api
     * @param listener
     */
    fun getEvaluationLabels(listener : ResultListener<ArrayList<EvaluationLabelBean>>) {
        val api = ApiParams(evaluationLabelsApi, API_VERSION)
        api.sessionRequire = true
        // The bizSpace value is derived at runtime by a replace on the literal, so the string sent
        // differs from the one written; getLastEvaluation builds it the same way.
        api.putPostData("bizSpace","thing_app".replace("hing", "uya"))
        asyncArrayList(api, EvaluationLabelBean::class.java,listener)
    }

    /**
     * 评价设备的api
     *
     * @param productId         产品id
     * @param devId          设备id
     * @param score             分数
     * @param labels            标签列表
     * @param recommend         是否推荐购买
     * @param listener
     */
    fun updateEvaluation(productId : String,devId : String, score : Int,
                         labels : List<String>,recommend : Int,listener : ResultListener<Any>) {
        val api = ApiParams(updateEvaluationApi, API_VERSION)
        api.sessionRequire = true
        api.putPostData("productId",productId)
        api.putPostData("devId",devId)
        api.putPostData("score",score)
        api.putPostData("labels",labels)
        api.putPostData("recommend",recommend)
        // Any::class.java leaves the reply untyped, so callers can rely only on success or
        // failure.
        asyncRequest(api, Any::class.java,listener)
    }

    /**
     * 获取对应设备的最后一次评价
     *
     * @param uid         用户id
     * @param devId          设备id
     * @param listener
     */
    fun getLastEvaluation(uid: String, devId: String, listener : ResultListener<UserEvaluationBean>) {
        val api = ApiParams(lastEvaluationApi, API_VERSION)
        // These fields are serialized by fastjson into one JSON string sent under inputJson, not
        // as separate post fields; targetType is always "device".
        val map : HashMap<String,String> = HashMap()
        map["bizSpace"] = "thing_app".replace("hing","uya");
        map["uid"] = uid
        map["targetId"] = devId
        map["targetType"] = "device"
        val inputJson = JSON.toJSONString(map)
        api.sessionRequire = true
        api.putPostData("inputJson",inputJson)
        asyncRequest(api, UserEvaluationBean::class.java,listener)
    }

}
