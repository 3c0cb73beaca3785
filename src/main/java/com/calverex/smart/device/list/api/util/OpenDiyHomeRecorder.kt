package com.calverex.smart.device.list.api.util

/** Times opening a DIY home until its device list is drawn. */
class OpenDiyHomeRecorder : Recorder("DIYHome_open")
