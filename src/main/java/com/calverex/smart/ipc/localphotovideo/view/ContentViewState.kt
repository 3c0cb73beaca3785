package com.calverex.smart.ipc.localphotovideo.view

/** What a camera album content page shows: the file, or the error tip when it can't be loaded. */
enum class ContentViewState {
    NORMAL, ERROR
}
