package com.calverex.smart.ipc.localphotovideo.bean

/** Where an album entry's thumbnail stands: fetched, being fetched from the camera, or failed. */
enum class ThumbnailStatus {
    SUCCESS, LOADING, FAILED
}
