/*
 * Holds the state for repeat reminders. It reads the remind list from local data, and runs server
 * reads and writes for a push type's switch and its no-repeat duration in viewModelScope
 * coroutines. Each server result becomes a LiveData post: switch outcomes go to
 * remindUpdateLiveData, durations go to noRepeatRemindLiveData, and error codes and messages go to
 * errorTipLiveData. Local remind state is written through the usecase only after a server call
 * succeeds.
 */
package com.calverex.smart.message.base.activity.remind.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import com.calverex.smart.message.base.activity.remind.repository.RepeatRemindRepository
import com.calverex.smart.message.base.activity.remind.usecase.RepeatRemindUsecase
import com.calverex.smart.message.base.activity.remind.usecase.base.Result
import com.calverex.smart.sdk.bean.push.PushType
import com.calverex.stencil.bean.MenuBean
import kotlinx.coroutines.launch

class RepeatRemindViewModel(private val repeatRemindUsecase: RepeatRemindUsecase) : ViewModel() {

    /**
     * The pair holds the error code first and the message second, both taken from the Result.Error
     * exception.
     */
    private val _errorTipLiveData = MutableLiveData<Pair<String?, String?>>()
    val errorTipLiveData: LiveData<Pair<String?, String?>> = _errorTipLiveData

    /**
     * After an update attempt this carries the switch state; after a server fetch it carries true
     * as a refresh signal, not the fetched value.
     */
    private val _remindUpdateLiveData = MutableLiveData<Boolean>()
    val remindUpdateLiveData: LiveData<Boolean> = _remindUpdateLiveData

    private val _noRepeatRemindLiveData = MutableLiveData<Int>()
    val noRepeatRemindLiveData: LiveData<Int> = _noRepeatRemindLiveData

    companion object {
        /**
         * Each create call builds a new usecase and repository, and the cast does not check
         * modelClass.
         */
        val factory: ViewModelProvider.Factory = object : ViewModelProvider.Factory {

            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel> create(modelClass: Class<T>): T {
                return RepeatRemindViewModel(
                    RepeatRemindUsecase(
                        RepeatRemindRepository()
                    )
                ) as T
            }

        }
    }

    /**
     * Runs synchronously on the caller's thread, with no server call.
     */
    fun getRemindListByLocal(minute: Int, pushType: PushType): List<MenuBean?> {
        return repeatRemindUsecase.getRemindList(minute, pushType)
    }

    fun updateRemindSwitch(pushType: PushType, check: Boolean) {
        // When isChange reports no change, no server call is made and nothing is posted.
        if (!repeatRemindUsecase.isChange(pushType, check)) {
            return
        }
        viewModelScope.launch {
            val data = repeatRemindUsecase.setSwitchStateByServer(pushType, check)
            when (data) {
                is Result.Success -> {
                    repeatRemindUsecase.updateLocalRemind(pushType, check)
                    _remindUpdateLiveData.postValue(check)
                }

                is Result.Error -> {
                    _errorTipLiveData.postValue(
                        Pair(
                            data.exception.errorCode,
                            data.exception.errorMsg
                        )
                    )
                    // Posting the opposite of check lets an observer put the switch back to its
                    // previous position.
                    _remindUpdateLiveData.postValue(!check)
                }

                else -> {}

            }
        }
    }

    fun getRemindSwitchByServer(pushType: PushType) {
        viewModelScope.launch {
            val data = repeatRemindUsecase.getSwitchStateByServer(pushType)
            when (data) {
                is Result.Success -> {
                    // A null server value is stored locally as false.
                    repeatRemindUsecase.updateLocalRemind(pushType, data.data ?: false)
                    _remindUpdateLiveData.postValue(true)
                }

                else -> {}
            }
        }
    }

    fun getNonRepeatRemindMinute(pushType: PushType) {
        viewModelScope.launch {
            val data = repeatRemindUsecase.getNonRepeatRemindMinute(pushType)
            when (data) {
                is Result.Success -> {
                    // A null payload posts nothing, so observers keep the last duration.
                    data.data?.let {
                        _noRepeatRemindLiveData.postValue(it.noRepeatRemindDuration)
                    }
                }

                else -> {}

            }
        }
    }

    fun setNonRepeatRemindMinute(pushType: PushType,noRepeatRemindDuration: Int) {
        viewModelScope.launch {
            val data = repeatRemindUsecase.setNonRepeatRemindMinute(pushType, noRepeatRemindDuration)
            when (data) {
                is Result.Success -> {
                    // Posts the requested duration, not a value read back from the server.
                    _noRepeatRemindLiveData.postValue(noRepeatRemindDuration)
                }

                is Result.Error -> {
                    _errorTipLiveData.postValue(
                        Pair(
                            data.exception.errorCode,
                            data.exception.errorMsg
                        )
                    )
                }

            }
        }
    }

    override fun onCleared() {
        super.onCleared()
        // Ties the usecase's onDestroy to the end of this view model's lifecycle.
        repeatRemindUsecase.onDestroy()
    }
}
