package com.calverex.smart.message.base.activity.remind.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

/**
 * The minutes picked in the remind time dialog, handed to the alarm screen that opened it.
 */
class RemindTimeViewModel : ViewModel() {

    private val _timeLiveData = MutableLiveData<Int>()
    val timeLiveData: LiveData<Int> = _timeLiveData

    fun setMinute(minute: Int) {
        _timeLiveData.value = minute
    }
}
