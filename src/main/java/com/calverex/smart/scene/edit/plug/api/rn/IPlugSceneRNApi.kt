/*
 * Two shapes of call are declared here. Those that take an IResultCallback hand their data (the
 * enabled state, scene lists, execution logs) to the callback and return only whether the call was
 * taken. saveSceneAction takes a Bundle and answers through the response alone. Every method
 * defaults to UNPROCESSED, so an AbsPlugSceneRNService subclass overrides only what it serves.
 */
package com.calverex.smart.scene.edit.plug.api.rn

import android.os.Bundle
import com.calverex.smart.scene.edit.plug.api.servicehook.PlugSceneResponse
import com.calverex.smart.scene.model.NormalScene
import com.calverex.smart.scene.model.log.ExecuteLogDetail
import com.calverex.smart.scene.model.log.ExecuteLogList

/**
 * The scene calls of the React Native scene panel. Each answers UNPROCESSED unless an
 * implementation handles it; the panel then falls back to the scene service itself.
 */
interface IPlugSceneRNApi {

    /**
     * The returned response carries no result of its own; the outcome goes to callback, which may
     * be null.
     */
    fun enableScene(sceneId: String, enable: Boolean, callback: IResultCallback<Boolean?>?): PlugSceneResponse<Boolean?> = PlugSceneResponse.UNPROCESSED

    fun getAutoStatus(relationId: Long, sceneId: String, callback: IResultCallback<NormalScene?>?): PlugSceneResponse<Boolean?> = PlugSceneResponse.UNPROCESSED

    /**
     * Unlike getAllSceneAndAuto, this call also takes a devId.
     */
    fun getSceneAndAuto(devId: String, relationId: Long, callback: IResultCallback<List<NormalScene>>?): PlugSceneResponse<Boolean?> = PlugSceneResponse.UNPROCESSED

    fun getAllSceneAndAuto(relationId: Long, callback: IResultCallback<List<NormalScene>>?): PlugSceneResponse<Boolean?> = PlugSceneResponse.UNPROCESSED

    /**
     * This call has no callback, so the returned response is its only answer.
     */
    fun saveSceneAction(bundle: Bundle): PlugSceneResponse<Boolean?> = PlugSceneResponse.UNPROCESSED

    /**
     * The two log-list calls share relationId, startTime, endTime, size, lastId and
     * lastRecordTime, and deliver an ExecuteLogList; lastId and lastRecordTime may be null.
     */
    fun getSceneLog(
        relationId: Long, startTime: Long, endTime: Long, size: Int, lastId: String?, lastRecordTime: Long?,
        callback: IResultCallback<ExecuteLogList>?
    ): PlugSceneResponse<Boolean?> = PlugSceneResponse.UNPROCESSED

    /**
     * This call takes getSceneLog's parameters, with a non-null deviceId after relationId.
     */
    fun getDeviceLog(
        relationId: Long, deviceId: String, startTime: Long, endTime: Long, size: Int, lastId: String?, lastRecordTime: Long?,
        callback: IResultCallback<ExecuteLogList>?
    ): PlugSceneResponse<Boolean?> = PlugSceneResponse.UNPROCESSED

    /**
     * Unlike the list calls, eventId may be null, there is no size or paging pair, and the result
     * is a List of ExecuteLogDetail.
     */
    fun getLogDetail(
        relationId: Long, eventId: String?, startTime: Long, endTime: Long, returnType: Long,
        callback: IResultCallback<List<ExecuteLogDetail>>?
    ): PlugSceneResponse<Boolean?> = PlugSceneResponse.UNPROCESSED
}
