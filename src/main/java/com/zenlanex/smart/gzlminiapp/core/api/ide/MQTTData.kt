package com.zenlanex.smart.gzlminiapp.core.api.ide

/**
 * One chunk of a message to or from the IDE: messages longer than a chunk are split into parts
 * that share an id, numbered idx 1..total.
 */
class MQTTData(
    var id: String = "",
    var data: String = "",
    var idx: Int = 1,
    var total: Int = 1
)
