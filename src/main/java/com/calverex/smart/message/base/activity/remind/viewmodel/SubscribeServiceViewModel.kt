package com.calverex.smart.message.base.activity.remind.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

/**
 * The subscribe dialog's choice, handed to the alarm screen that opened it: open the service, or
 * leave the screen.
 */
class SubscribeServiceViewModel : ViewModel() {

    private val _openServer = MutableLiveData<Unit>()
    val openServer: LiveData<Unit> = _openServer

    private val _finishLiveData = MutableLiveData<Unit>()
    val finishLiveData: LiveData<Unit> = _finishLiveData

    fun openServer() {
        _openServer.value = Unit
    }

    fun finish() {
        _finishLiveData.value = Unit
    }
}
