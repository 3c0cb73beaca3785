/*
 * Holds the current NetRequestState in LiveData that BaseStateActivity observes, and exposes it
 * read-only. updateEndState hides the progress view opened by the current loading state before it
 * posts the new state.
 */
package com.calverex.smart.family.base

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.calverex.smart.family.base.bean.NetRequestState
import com.calverex.smart.uispecs.component.ProgressUtils

open class BaseViewModel(currApplication: Application) : AndroidViewModel(currApplication) {
    private val _progressLiveData = MutableLiveData<NetRequestState>()
    val progressLiveData: LiveData<NetRequestState> = _progressLiveData

    fun updateProgressState(state: NetRequestState) {
        // Assigning value must happen on the main thread, and observers receive only the latest
        // state.
        _progressLiveData.value = state
    }

    fun updateEndState(state: NetRequestState) {
        //先关闭弹窗
        when (progressLiveData.value) {
            is NetRequestState.LoadingFullPage -> ProgressUtils.hideLoadingViewFullPage()
            is NetRequestState.LoadingInPage -> ProgressUtils.hideLoadingViewInPage()
            else -> {}
        }
        updateProgressState(state)
    }
}
