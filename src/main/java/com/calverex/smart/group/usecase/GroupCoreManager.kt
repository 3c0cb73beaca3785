/*
 * A when over GroupType chooses the model class for a group kind, builds it from the caller's
 * builder, and wraps it in GroupModelProxy together with the same type and builder. Callers then
 * work through the proxy rather than the model. A kind that the when does not list returns null
 * before any model or proxy is built.
 */
package com.calverex.smart.group.usecase

import com.calverex.group_usecase_api.builder.GroupBuilder
import com.calverex.group_usecase_api.core.GroupType
import com.calverex.group_usecase_api.core.model.IGroupModel
import com.calverex.smart.group.usecase.groupmodel.model.BeaconModel
import com.calverex.smart.group.usecase.groupmodel.model.BleModel
import com.calverex.smart.group.usecase.groupmodel.model.CommonModel
import com.calverex.smart.group.usecase.groupmodel.model.MeshModel
import com.calverex.smart.group.usecase.groupmodel.model.RemoteControlMeshModel
import com.calverex.smart.group.usecase.groupmodel.model.RemoteControlMeshWireModel
import com.calverex.smart.group.usecase.groupmodel.model.RemoteControlZigBeeModel
import com.calverex.smart.group.usecase.groupmodel.model.SigMeshModel
import com.calverex.smart.group.usecase.groupmodel.model.StandardSigMeshModel
import com.calverex.smart.group.usecase.groupmodel.model.StandardWifiModel
import com.calverex.smart.group.usecase.groupmodel.model.ThreadModel
import com.calverex.smart.group.usecase.groupmodel.model.proxy.GroupModelProxy

/**
 * The group core: the model of a group kind, wrapped in the proxy that saves only what changed.
 * Kinds whose model is not built answer null.
 */
object GroupCoreManager {
    /**
     * Every call builds a new model and a new proxy, and nothing is cached. Two calls with the
     * same type therefore give two separate instances that share only the builder.
     */
    fun newGroupInstance(type: GroupType, builder: GroupBuilder): IGroupModel? {
        val model: IGroupModel = when (type) {
            GroupType.COMMON -> CommonModel(builder)
            GroupType.STANDARD_WIFI -> StandardWifiModel(builder)
            GroupType.THREAD -> ThreadModel(builder)
            GroupType.MESH -> MeshModel(builder)
            GroupType.SIG_MESH -> SigMeshModel(builder)
            GroupType.STANDARD_SIG_MESH -> StandardSigMeshModel(builder)
            GroupType.REMOTE_CONTROL_ZIGBEE -> RemoteControlZigBeeModel(builder)
            GroupType.REMOTE_CONTROL_MESH -> RemoteControlMeshModel(builder)
            GroupType.BLE -> BleModel(builder)
            GroupType.BEACON -> BeaconModel(builder)
            GroupType.REMOTE_CONTROL_MESH_WIRE -> RemoteControlMeshWireModel(builder)
            else -> return null
        }
        // The proxy receives the type and builder along with the model, so it does not have to ask
        // the model for them.
        return GroupModelProxy(model, type, builder)
    }
}
