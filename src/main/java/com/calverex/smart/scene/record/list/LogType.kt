package com.calverex.smart.scene.record.list

/** The rows of the log list (also the adapter's view types): a day header, a run, the load-more footer. */
enum class LogType(val value: Int) {
    TYPE_DAY(0),
    TYPE_MESSAGE(1),
    TYPE_LOAD_MORE(2),
}
