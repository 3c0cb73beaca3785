/*
 * Declares what the binocular playback page asks of its view model: loading, the month calendar,
 * starting, seeking, pausing and stopping playback, mute, snapshot and recording, download, and
 * formatting and deleting the SD card's data. Every call but getQuickPlayConfig returns Unit.
 */
package com.calverex.smart.ipc.panel.api.playback.contract

import android.content.Context
import com.calverex.smart.camera.middleware.cloud.bean.TimePieceBean
import com.calverex.smart.ipc.panel.api.playback.bean.QuickPlayBackConfigBean

/** The binocular camera's playback page's view model: both cameras' recordings played side by side. */
interface IBinocularPlayBackVM {
    fun onLoadData()

    fun deleteCurrentDayData()

    fun startDownload(startTime: Long, stopTime: Long)

    fun stopDownLoad()

    fun requestSDFormatPercent()

    fun playBackPauseOrResume(isPause: Boolean)

    /**
     * Nullable, so callers must handle the case with no quick playback config.
     */
    fun getQuickPlayConfig(): QuickPlayBackConfigBean?

    fun getPlayBackCalendarDataFromMonth(showCalendar: Boolean, curYear: Int, curMonth: Int)

    fun retryPlay()

    fun formatSdCard()

    fun switchMute()

    fun stopPlayBack()

    fun startPlayBack(currentStartPlayDay: String, byChoose: Boolean)

    fun seekPlayVideo(timePieceBean: TimePieceBean)

    /**
     * rotateInt goes to both snapshot and startVideoRecord.
     */
    fun snapshot(context: Context, rotateInt: Int)

    fun startVideoRecord(context: Context, rotateInt: Int, path: String, fileName: String)

    fun stopRecordVideo()
}
