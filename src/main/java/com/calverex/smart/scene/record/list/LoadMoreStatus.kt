package com.calverex.smart.scene.record.list

/** The load-more footer of the log list: more can be loaded, loading, or nothing left. */
enum class LoadMoreStatus {
    IDLE,
    REFRESHING,
    NO_MORE,
}
