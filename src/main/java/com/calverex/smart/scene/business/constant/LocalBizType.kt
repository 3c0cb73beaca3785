/*
 * Local business type codes for scene linkage and light groups, plus bit checks that classify a
 * type code. The two checks test a single bit each. For example, 130 (0b10000010) passes the mesh
 * check and 132 (0b10000100) passes the zigbee check. Neither 128 nor 129 passes either check.
 */
package com.calverex.smart.scene.business.constant

/**
 * 通用的场景联动类型
 */
const val LOCAL_BIZ_TYPE_PUBLIC = 128

/**
 * 灯光分组
 */
const val LOCAL_BIZ_TYPE_LIGHT = 129

/**
 * 灯光 Mesh 分组
 */
const val LOCAL_BIZ_TYPE_LIGHT_MESH_DISTRIBUTED = 130

/**
 * Only this bit is compared, so any code with it set counts as mesh distributed.
 */
private const val LOCAL_BIZ_TYPE_LIGHT_MESH_DISTRIBUTED_MASK = 0b10

/**
 * 灯光 zigbee 分组
 */
const val LOCAL_BIZ_TYPE_LIGHT_ZIGBEE_DISTRIBUTED = 132

private const val LOCAL_BIZ_TYPE_LIGHT_ZIGBEE_DISTRIBUTED_MASK = 0b100

/**
 * 灯光 Mesh 分组
 */
fun isLightMeshDistributed(
    localBizType: Int,
) = (localBizType and LOCAL_BIZ_TYPE_LIGHT_MESH_DISTRIBUTED_MASK) == LOCAL_BIZ_TYPE_LIGHT_MESH_DISTRIBUTED_MASK

/**
 * 灯光 zigbee 分组
 */
fun isLightZigbeeDistributed(
    localBizType: Int,
) = (localBizType and LOCAL_BIZ_TYPE_LIGHT_ZIGBEE_DISTRIBUTED_MASK) == LOCAL_BIZ_TYPE_LIGHT_ZIGBEE_DISTRIBUTED_MASK

/**
 * 灯光单房间设备列表
 */
fun isSingleRoomDevList(localBizType: Int? = null, isSingleRoom: Boolean = false) =
        if (isSingleRoom) {
            true
        } else if (localBizType != null) {
            // For example, 129 gives false and 132 gives true.
            isLightMeshDistributed(localBizType) || isLightZigbeeDistributed(localBizType)
        } else {
            false
        }
