package com.calverex.smart.scene.core.domain.log

/**
 * A page of a home's scene runs: whether it continues the last page, the home (sceneId carries
 * the relation id), and the last run shown (event id and time) to continue after.
 */
data class SceneLogsParam(
    val loadMore: Boolean?,
    val sceneId: Long,
    val eventId: String?,
    val execTime: Long?,
) {
    val homeId: Long get() = sceneId
    val lastId: String? get() = eventId
    val lastRecordTime: Long? get() = execTime
}

/** The action results of one run (event) of a home; execTime carries the detail's return type. */
data class SceneLogDetailListParam(
    val sceneId: Long,
    val eventId: String,
    val execTime: Long,
) {
    val homeId: Long get() = sceneId
    val type: Long get() = execTime
}
