package com.calverex.group_usecase_api.core.result

import com.calverex.group_usecase_api.bean.MeshGroupFailBean

/** The end of a device-by-device group save: the devices that failed (empty or null: none). */
class MeshGroupResult(val meshGroupFailList: List<MeshGroupFailBean>?, val groupId: Long) : IGroupResult
