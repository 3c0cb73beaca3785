package com.calverex.group_usecase_api.core.result

/**
 * A Zigbee group saved through its gateway: the device ids that failed to join or leave, with their
 * error codes; a remote control's group is named by its local id instead of a group id.
 */
class ZigbeeGroupResult(
    val addFailList: List<String>?,
    val delFailList: List<String>?,
    val errorCodes: Map<String, Int>?,
    val groupId: Long,
) : IGroupResult {
    var localId: String? = null
        private set

    constructor(
        addFailList: List<String>?,
        delFailList: List<String>?,
        errorCodes: Map<String, Int>?,
        localId: String?,
    ) : this(addFailList, delFailList, errorCodes, -1L) {
        this.localId = localId
    }
}
