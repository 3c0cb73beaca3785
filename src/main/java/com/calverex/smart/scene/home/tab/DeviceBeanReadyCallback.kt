/*
 * Device-data-ready listener that feeds a flow. The first time data is ready for the current
 * relation id, it records that id in the view model's deviceBeanReadyMap as false and offers
 * Result.Success(true) to the producer channel. RegisterDeviceBeanReadyListenerCollector later
 * reads that false flag.
 */
package com.calverex.smart.scene.home.tab

import com.calverex.smart.android.common.utils.L
import com.calverex.smart.device.list.api.data.OnDeviceDataReadyCallback
import com.calverex.smart.scene.business.util.RelationUtil
import com.calverex.smart.scene.model.result.Result
import com.calverex.smart.sdk.bean.DeviceBean
import com.calverex.smart.sdk.bean.GroupBean

import kotlinx.coroutines.channels.ProducerScope

/**
 * 设备数据就绪回调，首次就绪时向流发送结果
 */
class DeviceBeanReadyCallback(
    private val viewModel: SceneHomeViewModel,
    private val producerScope: ProducerScope<Result.Success<Boolean>> // 这里注入的是 ProducerScope
) : OnDeviceDataReadyCallback {

    override fun onDeviceReady(devices: List<DeviceBean>, groups: List<GroupBean>) {
        // Only the first callback for each relation id sends. Later callbacks for an id already in
        // the map do nothing, whatever value it holds.
        if (!viewModel.deviceBeanReadyMap.containsKey(RelationUtil.getRelationId())) {
            viewModel.deviceBeanReadyMap[RelationUtil.getRelationId()] = false
            // 使用 trySend，非挂起发送
            val tRes = producerScope.trySend(Result.Success(true))

            // The failure is only logged, so the SDK callback does not throw.
            if (tRes.isFailure) {
                val thrown = tRes.exceptionOrNull()
                L.e("SceneHomeViewModel", "onDeviceReady{rId: ${RelationUtil.getRelationId()}} Downstream has been cancelled or failed, t: ${thrown?.message}", thrown)
            }
        }
    }
}
