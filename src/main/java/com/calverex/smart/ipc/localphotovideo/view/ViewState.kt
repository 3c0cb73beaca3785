package com.calverex.smart.ipc.localphotovideo.view

/** What the camera album's list page shows: the files, or why there are none. */
enum class ViewState {
    NORMAL, EMPTY, NO_SD_CARD, DEVICE_OFFLINE, SD_CARD_ERROR, ERROR, CONNECT_ERROR
}
