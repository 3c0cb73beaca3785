/*
 * Fetches execution logs through this object's SceneBusiness: three paged list queries, the detail
 * of one event, and whether new logs exist. The list queries take a time window, a page size, and
 * the last id and record time, all forwarded unchanged.
 */
package com.calverex.smart.scene.lib.service

import com.calverex.smart.android.network.Business
import com.calverex.smart.android.network.http.BusinessResponse
import com.calverex.smart.scene.api.IResultCallback
import com.calverex.smart.scene.api.service.ILogService
import com.calverex.smart.scene.model.log.ExecuteLogDetail
import com.calverex.smart.scene.model.log.ExecuteLogList

/**
 * The scene service's execution logs, from the cloud through the scene business.
 */
object LogService : ILogService {

    private val business: SceneBusiness = SceneBusiness()

    override fun getExecuteLogAll(
        relationId: Long, startTime: Long, endTime: Long, size: Int, lastId: String?, lastRecordTime: Long?,
        callback: IResultCallback<ExecuteLogList>?
    ) = business.getExecuteLogAll(relationId, startTime, endTime, size, lastId, lastRecordTime, listener(callback))

    override fun getSceneLogInfoAll(
        relationId: Long, startTime: Long, endTime: Long, size: Int, lastId: String?, lastRecordTime: Long?,
        callback: IResultCallback<ExecuteLogList>?
    ) = business.getSceneLogInfoAll(relationId, startTime, endTime, size, lastId, lastRecordTime, listener(callback))

    override fun getDeviceLogAll(
        relationId: Long, deviceId: String, startTime: Long, endTime: Long, size: Int, lastId: String?,
        lastRecordTime: Long?, callback: IResultCallback<ExecuteLogList>?
    ) = business.getDeviceLogAll(relationId, deviceId, startTime, endTime, size, lastId, lastRecordTime, listener(callback))

    /**
     * Null entries in the returned list are dropped, so [a, null, b] arrives as [a, b], while a
     * null list stays null rather than becoming empty. Failure forwards the response's code and
     * message, both null without a response.
     */
    override fun getExecuteLogDetail(
        relationId: Long, eventId: String, startTime: Long, endTime: Long, returnType: Long,
        callback: IResultCallback<List<ExecuteLogDetail>>?
    ) = business.getExecuteLogDetail(relationId, eventId, startTime, endTime, returnType,
        object : Business.ResultListener<ArrayList<ExecuteLogDetail?>?> {
            override fun onFailure(bizResponse: BusinessResponse?, bizResult: ArrayList<ExecuteLogDetail?>?, apiName: String?) {
                callback?.onError(bizResponse?.errorCode, bizResponse?.errorMsg)
            }

            override fun onSuccess(bizResponse: BusinessResponse?, bizResult: ArrayList<ExecuteLogDetail?>?, apiName: String?) {
                callback?.onSuccess(bizResult?.filterNotNull())
            }
        })

    /**
     * Exposed as hasNewlyGeneratedSceneLog but sent as the business's queryNewlyGeneratedSceneLog
     * request, with the Boolean going through listener.
     */
    override fun hasNewlyGeneratedSceneLog(relationId: Long, callback: IResultCallback<Boolean>?) =
        business.queryNewlyGeneratedSceneLog(relationId, listener(callback))
}
