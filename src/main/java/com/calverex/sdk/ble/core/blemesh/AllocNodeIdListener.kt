/*
 * Handles the server reply to a mesh node id allocation during proxy setup. On failure it passes
 * the response's error code and message to the optional callback and logs them. On success with a
 * non-null id it records the id against the bean's mesh id and writes it into the shared IntRef so
 * the caller can read it. It then hands the id and the callback to the controller's realProxy.
 */
package com.calverex.sdk.ble.core.blemesh

import com.calverex.sdk.bluetooth.MeshNodeIdRecorder
import com.calverex.smart.android.common.utils.L
import com.calverex.smart.android.network.Business
import com.calverex.smart.android.network.http.BusinessResponse
import com.calverex.smart.home.sdk.callback.IThingResultCallback
import com.calverex.smart.sdk.bean.BleMeshBean
import kotlin.jvm.internal.Ref

class AllocNodeIdListener(
    private val callback: IThingResultCallback<Int>?,
    private val controller: BleMeshController,
    private val bean: BleMeshBean,
    private val resultRef: Ref.IntRef
) : Business.ResultListener<Int> {

        override fun onFailure(
            bizResponse: BusinessResponse?,
            bizResult: Int?,
            apiName: String?
        ) {
            callback?.onError(
                bizResponse?.errorCode,
                bizResponse?.errorMsg
            )
            L.e(
                controller.TAG,
                "[setProxy] allocBleMeshNodeId failed, error:${bizResponse?.errorCode}, errorMsg:${bizResponse?.errorMsg}"
            )
        }

        override fun onSuccess(
            bizResponse: BusinessResponse?,
            bizResult: Int?,
            apiName: String?
        ) {
            L.i(controller.TAG, "[setProxy] allocBleMeshNodeId onSuccess, bizResult:$bizResult")
            // A null bizResult stops here, so the callback is not invoked and resultRef keeps its
            // prior value.
            bizResult?.let {
                MeshNodeIdRecorder.getInstance().recordNodeId(
                    it,
                    bean.meshId
                )
                resultRef.element = it
                controller.realProxy(it, callback)
            }
        }

    }
