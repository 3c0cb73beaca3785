/*
 * Sends sleep, SD-format and format-status commands to the device through mMQTTCamera, and turns
 * incoming camera notifications and datapoint changes into calls on two caller-set listeners. Each
 * command is skipped silently when mMQTTCamera is null. SD-card notifications and the "sd_status"
 * datapoint reach onSdcardListener only while isFront() is true. Sleep notifications reach
 * onDevSleepListener only when the event's hashCode matches this instance's identity hash. A
 * listener left null simply drops its callbacks.
 */
package com.calverex.smart.camera.panelimpl.binocular.data.repos

import com.calverex.smart.camera.base.utils.sdCardState
import com.calverex.smart.camera.utils.event.model.CameraNotifyModel

class CamPlaybackMQTTRepository(
    devId: String
): CamBaseMQTTRepository(devId) {

    var onSdcardListener: OnSDCardListener? = null

    var onDevSleepListener: OnDevSleepListener? = null

    /**
     * 唤醒设备
     */
    fun wakeUpDevice(enableSleep: Boolean){
        mMQTTCamera?.enableSleep(enableSleep)
    }

    fun requestSDFormatPercent(){
        mMQTTCamera?.requestFormatStatus()
    }

    fun formatSDCard(){
        mMQTTCamera?.formatSdcard()
    }

    /**
     * The base handling runs first, then the action is dispatched; a null event falls into the
     * empty else branch and does nothing.
     */
    override fun onEventMainThread(event: CameraNotifyModel?) {
        super.onEventMainThread(event)
        when(event?.action){
            CameraNotifyModel.ACTION.SDCARD->{
                // sd card
                if (this.isFront()) {
                    sdcardEventDeal(event)
                }
            }
            CameraNotifyModel.ACTION.SLEEP->{
                // sleep
                sleepEventDeal(event)
            }else->{

        }
        }
    }

    override fun onDeviceDpUpdate(dpCode: String) {
        super.onDeviceDpUpdate(dpCode)
        // Only the "sd_status" datapoint is forwarded, carrying the state read from mDeviceBean at
        // that moment.
        if (dpCode == "sd_status" && this.isFront()) {
            onSdcardListener?.onSDCardStateChanged(mDeviceBean.sdCardState())
        }
    }

    private fun sleepEventDeal(event: CameraNotifyModel){
        // Sleep notifications whose hashCode differs from this object's identity hash are ignored,
        // so one instance does not react to another's results.
        if(event.hashCode != System.identityHashCode(this))
            return
        // Status 1 reports sleep success with empty error strings, status 2 reports failure with
        // the event's code and message, and any other status is ignored.
        when(event.status){
            1 -> {
                onDevSleepListener?.onDevSleep(true,"","")
            }
            2 -> {
                onDevSleepListener?.onDevSleep(false,event.errorCode,event.errorMsg)
            }
        }
    }

    private fun sdcardEventDeal(cameraNotifyEvent: CameraNotifyModel) {
        // sd card event
        val subAction = cameraNotifyEvent.subAction
        when (subAction) {
            // The format result is successful only when status is 1; errorMsg is passed in either
            // case.
            CameraNotifyModel.SUB_ACTION.FORMAT -> {
                // format
                onSdcardListener?.onSDCardFormat( cameraNotifyEvent.status == 1, cameraNotifyEvent.errorMsg )
            }
            // Progress status 1 passes getObj() as the payload, status 2 passes errorMsg instead,
            // and other statuses are dropped.
            CameraNotifyModel.SUB_ACTION.PROGRESS -> when (cameraNotifyEvent.status) {
                1 -> {
                    // format progress
                    onSdcardListener?.onSDCardFormatPercent( true, cameraNotifyEvent.getObj() )
                }
                2 -> {
                    // format progress
                    onSdcardListener?.onSDCardFormatPercent(false, cameraNotifyEvent.errorMsg)
                }

            }
            else -> {
            }
        }

    }
}
