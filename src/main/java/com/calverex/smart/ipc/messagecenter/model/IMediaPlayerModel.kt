package com.calverex.smart.ipc.messagecenter.model

/**
 * A message media player's life cycle: listen for the player's progress while the page is shown.
 */
interface IMediaPlayerModel {
    fun onResume()

    fun onPause()

    fun onDestroy()
}
