/*
 * Looks up one scene by both parts of the pair and resolves every condition and action entity id
 * to a device through ExtRepository. It keeps the devices reported not online and returns them
 * without duplicates, and a missing scene yields an empty list.
 */
package com.calverex.smart.scene.core.domain.home

import com.calverex.smart.scene.core.domain.UseCase
import com.calverex.smart.scene.repository.api.ExtRepository
import com.calverex.smart.scene.repository.api.SceneRepository
import com.calverex.smart.sdk.bean.DeviceBean
import javax.inject.Inject
import kotlinx.coroutines.CoroutineDispatcher

/**
 * Collects the offline devices used by a scene's conditions and actions.
 */
class LoadOfflineDeviceUserCase @Inject constructor(
    private val sceneRepository: SceneRepository,
    private val extRepository: ExtRepository,
    dispatcher: CoroutineDispatcher,
) : UseCase<Pair<Long, String>, List<DeviceBean>>(dispatcher = dispatcher) {
    override suspend fun execute(parameters: Pair<Long, String>): List<DeviceBean> {
        val scene = sceneRepository.getSimpleScene(parameters.first, parameters.second)
        val set = mutableSetOf<DeviceBean>()
        if (scene != null) {
            // A null entity id is looked up as an empty string, and ids that resolve to no device
            // are dropped by mapNotNull.
            scene.conditions?.mapNotNull { c ->
                extRepository.getDevice(c.entityId ?: "")
            }?.filter { !it.isOnline }?.let { d ->
                set.addAll(d)
            }
            scene.actions?.mapNotNull { a ->
                extRepository.getDevice(a.entityId ?: "")
            }?.filter { !it.isOnline }?.let { d ->
                set.addAll(d)
            }
        }
        // Collapses devices that share a devId and keeps the first one; all null ids count as the
        // same key.
        val l = set.toList().distinctBy { d ->
            d.devId ?: ""
        }
        return l
    }

}
