package com.calverex.group_usecase_api.core.result

/** A Zigbee group saved through its gateway: the device ids that failed to join or leave, with their error codes. */
class ZigbeeGroupResult(
    val addFailList: List<String>?,
    val delFailList: List<String>?,
    val errorCodes: Map<String, Int>?,
    val groupId: Long,
) : IGroupResult
