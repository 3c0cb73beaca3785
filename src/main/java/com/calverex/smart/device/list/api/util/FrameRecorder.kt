/*
 * Holds at most one recorder each for the device list, family switch and DIY home flows, each
 * created by its startRecord call. Request and UI events go to the first recorder, checked in that
 * order, whose process has not ended. A UI event ends that recorder's process and clears its slot.
 * Events that arrive when no recorder is running are dropped.
 */
package com.calverex.smart.device.list.api.util

import android.view.View
import com.calverex.smart.api.MicroContext
import com.calverex.smart.device.list.api.R

object FrameRecorder {

    private var deviceListRecorder: DeviceListRecorder? = null
    private var familySwitchRecorder: FamilySwitchRecorder? = null
    private var diyHomeRecorder : OpenDiyHomeRecorder? = null

    fun startRecordDiyHome(){
        diyHomeRecorder = OpenDiyHomeRecorder()
    }

    fun startRecordDeviceList() {
        deviceListRecorder = DeviceListRecorder()
    }

    fun startRecordFamilySwitch() {
        // The resource flag decides whether the family switch recorder is built with an explicit
        // key or with its default constructor.
        val open_diyHome = MicroContext.getApplication().resources.getBoolean(R.bool.open_diyHome)
        if (open_diyHome){
            familySwitchRecorder = FamilySwitchRecorder("DIYHome_changeSpace")
        }else{
            familySwitchRecorder = FamilySwitchRecorder()
        }
    }

    fun recordRequest(start: Boolean, name: String, cache: Boolean) {
        getWorkingRecorder()?.let { recorder ->
            recorder.recordRequest(start, name, cache)
        }
    }

    fun recordUi(view: View) {
        getWorkingRecorder()?.let { recorder ->
            recorder.endProcess()
            recordeEnded(recorder)
        }
    }

    /**
     * Compares each slot by equality, so only the slot that holds this recorder is cleared.
     */
    internal fun recordeEnded(recorder: Recorder) {
        if (deviceListRecorder == recorder) {
            deviceListRecorder = null
        }
        if (familySwitchRecorder == recorder) {
            familySwitchRecorder = null
        }
        if (diyHomeRecorder == recorder) {
            diyHomeRecorder = null
        }
    }

    /**
     * Device list wins over family switch, which wins over DIY home, when more than one is still
     * running; ended recorders are skipped but stay in their slots.
     */
    private fun getWorkingRecorder(): Recorder? {
        deviceListRecorder?.let {
            if (!it.processEnded()) {
                return it
            }
        }
        familySwitchRecorder?.let {
            if (!it.processEnded()) {
                return it
            }
        }
        diyHomeRecorder?.let {
            if (!it.processEnded()) {
                return it
            }
        }
        return null
    }
}
