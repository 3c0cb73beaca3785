package com.calverex.group_usecase_api.core.result

import com.calverex.group_usecase_api.bean.MeshGroupFailBean

/**
 * The end of a device-by-device group save: the devices that failed (empty or null: none); a remote
 * control's mesh group also gives its local id.
 */
class MeshGroupResult(val meshGroupFailList: List<MeshGroupFailBean>?, val groupId: Long) : IGroupResult {
    var localId: String? = null
}
