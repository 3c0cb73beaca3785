package com.calverex.smart.ipc.messagecenter.model

interface ICameraAudioModel {

    companion object{
        /**
         * start audio success
         */
        const val MSG_START_SUCCESS = 101
        const val MSG_START_FAIL = 102
        /**
         * play audio finish
         */
        const val MSG_AUDIO_FINISH = 103
    }

    /**
     * The audio implementation ignores an empty list and sends no reply.
     */
    fun deleteMessage(ids: List<String>)

    fun getCloudBannerInfo(deviceId: String?)

    fun onDestroy()

    /**
     * Pairs with onResume: onPause detaches the progress listener, and onResume attaches it again.
     */
    fun onPause()

    fun onResume()

    /**
     * Resets the stored progress so the two-argument playAudio starts from the beginning.
     */
    fun onStopAudio()

    /**
     * start play audio
     *
     * @param audioUrl audioUrl
     * @param encryptKey encryptKey
     * @param progress progress
     */
    fun playAudio(audioUrl: String, encryptKey: String, progress: Int)

    /**
     * start play audio
     *
     * @param audioUrl audioUrl
     * @param encryptKey encryptKey
     */
    fun playAudio(audioUrl: String, encryptKey: String)

    fun queryCloudServiceStatus(deviceId: String?)

    /**
     * pause audio
     */
    fun pauseAudio()
    /**
     * resume audio
     */
    fun resumeAudio()
    /**
     * stop audio
     */
    fun stopAudio()
}
