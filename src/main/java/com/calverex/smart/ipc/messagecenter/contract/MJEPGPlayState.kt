package com.calverex.smart.ipc.messagecenter.contract

/** Where the MJPEG message's video player is. */
enum class MJEPGPlayState {
    STATE_IDLE,
    STATE_PLAYING,
    STATE_PAUSED,
    STATE_STOP,
    STATE_ERROR,
    STATE_COMPLETED,
}
