/*
 * Drives an alarm-reminder screen for phone and SMS notification services, turning results from
 * the two use cases into LiveData the UI observes. Both use cases share one repository created by
 * the companion factory. Device lists are paged through a shared pageNo counter that
 * requestDeviceList resets and loadMoreDeviceList advances. Actions that need a bound phone check
 * isNeedBindPhone first and post to bindMobile instead of calling the server. Errors from most
 * requests go to errorTipLiveData as a code and message pair.
 */
package com.calverex.smart.message.base.activity.remind.viewmodel

import android.net.Uri
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import com.calverex.sdk.core.PluginManager
import com.calverex.sdk.user.api.IThingUserAggregationPlugin
import com.calverex.smart.api.MicroContext
import com.calverex.smart.basic.wrapper.utils.RandomStringGenerator
import com.calverex.smart.commonbiz.api.family.AbsFamilyService
import com.calverex.smart.login.plug.api.AbsLoginPlugService
import com.calverex.smart.message.base.activity.remind.repository.AlarmRemindRepository
import com.calverex.smart.message.base.activity.remind.usecase.AlarmTimesUsecase
import com.calverex.smart.message.base.activity.remind.usecase.ServerStatus
import com.calverex.smart.message.base.activity.remind.usecase.ServerType
import com.calverex.smart.message.base.activity.remind.usecase.WarnDeviceUsecase
import com.calverex.smart.message.base.activity.remind.usecase.base.Result
import com.calverex.smart.message.base.activity.remind.usecase.base.getData
import com.calverex.smart.message.utils.StatUtils
import com.calverex.smart.personal.message.core.bean.UpdateDeviceConfig
import com.calverex.smart.personal.message.core.bean.WarnDeviceBean
import com.calverex.smart.personal.message.core.bean.WarnDeviceConfig
import com.calverex.smart.personal.message.core.bean.WarnNoticeExpr
import com.calverex.stencil.app.Wgine
import java.util.Locale
import kotlinx.coroutines.launch

class AlarmRemindViewModel(
    private val warnDeviceUsecase: WarnDeviceUsecase,
    private val alarmTimesUsecase: AlarmTimesUsecase,
) : ViewModel() {

    companion object {
        /**
         * Whatever class is requested, this factory builds an AlarmRemindViewModel and casts it,
         * giving both use cases one shared AlarmRemindRepository.
         */
        val factory: ViewModelProvider.Factory = object : ViewModelProvider.Factory {
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel> create(modelClass: Class<T>): T {
                val repository = AlarmRemindRepository()
                return AlarmRemindViewModel(
                    WarnDeviceUsecase(repository),
                    AlarmTimesUsecase(repository)
                ) as T
            }
        }
    }

    /**
     * Zero-based index of the last device-list page requested; every getDeviceList call reads it.
     */
    private var pageNo = 0

    private val userAggregationPlugin by lazy {
        PluginManager.service(IThingUserAggregationPlugin::class.java)
    }

    private val loginPlugService by lazy {
        MicroContext.findServiceByInterface<AbsLoginPlugService>(
            AbsLoginPlugService::class.java.name
        )
    }

    /**
     * Resolved on first read and then fixed for this ViewModel's life; it becomes "0" when the
     * family service or its current home id is missing.
     */
    private val familyId: String by lazy {
        MicroContext.findServiceByInterface<AbsFamilyService>(AbsFamilyService::class.java.name)
            ?.currentHomeId
            ?.toString() ?: "0"
    }

    /**
     * First holds the error code and second the optional error message.
     */
    private val _errorTipLiveData = MutableLiveData<Pair<String, String?>>()
    val errorTipLiveData: LiveData<Pair<String, String?>> = _errorTipLiveData

    private val _serverStatus = MutableLiveData<ServerStatus>()
    val serverStatus: LiveData<ServerStatus> = _serverStatus

    private val _deviceList = MutableLiveData<List<WarnDeviceBean.WarnDevice>>()
    val deviceList: LiveData<List<WarnDeviceBean.WarnDevice>> = _deviceList

    private val _hasMore = MutableLiveData<Boolean>()
    val hasMore: LiveData<Boolean> = _hasMore

    private val _phoneAuditionSuccess = MutableLiveData<Boolean>()
    val phoneAuditionSuccess: LiveData<Boolean> = _phoneAuditionSuccess

    private val _deviceConfigList = MutableLiveData<ArrayList<WarnDeviceConfig>>()
    val deviceConfigList: LiveData<ArrayList<WarnDeviceConfig>> = _deviceConfigList

    private val _saveDeviceConfigError = MutableLiveData<String>()
    val saveDeviceConfigError: LiveData<String> = _saveDeviceConfigError

    /**
     * Carries how many configs were selected in the save that succeeded.
     */
    private val _saveDeviceConfigSuccess = MutableLiveData<Int>()
    val saveDeviceConfigSuccess: LiveData<Int> = _saveDeviceConfigSuccess

    private val _miniAppCategoryCode = MutableLiveData<String>()
    val miniAppCategoryCode = _miniAppCategoryCode

    /**
     * Receives 0 whenever an action is refused because the phone must be bound first.
     */
    private val _bindMobile = MutableLiveData<Int>()
    val bindMobile = _bindMobile

    private val _chargeUrl = MutableLiveData<String>()
    val chargeUrl = _chargeUrl

    /**
     * Blocks a second save while one is in flight; updateDeviceConfigList clears it and its
     * finally block sets it back.
     */
    private var isButtonEnabled = true

    /**
     * getDeviceList suspends, so the alarm-times request starts only after the first page has
     * loaded or failed.
     */
    fun requestDeviceList(serverType: ServerType) {
        viewModelScope.launch {
            pageNo = 0

            getDeviceList(serverType)

            getAlarmTimesCount(serverType)
        }
    }

    fun getAlarmTimesCount(serverType: ServerType) {
        viewModelScope.launch {
            when (val alarmTime = alarmTimesUsecase.getAlarmTimesCount(serverType)) {
                is Result.Success -> {
                    // A result with no data passes null to ServerStatus.getValue.
                    val status = ServerStatus.getValue(alarmTime.data?.packageStatus)

                    _serverStatus.postValue(status)
                }

                else -> {
                    // Any result that is not a success, including an error, shows the NONE status.
                    _serverStatus.postValue(ServerStatus.NONE)
                }
            }
        }
    }

    fun loadMoreDeviceList(serverType: ServerType) {
        // Incremented before the coroutine starts, so two quick calls ask for two different pages.
        pageNo++
        viewModelScope.launch {
            getDeviceList(serverType)
        }
    }

    /**
     * Loads the page named by pageNo and posts hasMore before the list itself; a null body gives
     * an empty list and hasMore false.
     */
    private suspend fun getDeviceList(serverType: ServerType) {
        when (val data: Result<WarnDeviceBean?> =
            warnDeviceUsecase.getWarnDeviceList(familyId, serverType, pageNo)) {
            is Result.Success -> {
                val list = data.data?.noticeSelect ?: arrayListOf()
                val hasMore = data.data?.isHasMore ?: false
                _hasMore.postValue(hasMore);
                _deviceList.postValue(list);
            }

            is Result.Error -> {
                _errorTipLiveData.postValue(data.exception.errorCode to data.exception.errorMsg)
                // Rolls back the page that failed, so the next load-more asks for it again: a
                // failure at page 2 leaves pageNo at 1, and the next call requests 2. Page 0 is
                // never decremented.
                if (pageNo > 0) {
                    pageNo--
                }
            }
        }
    }

    /**
     * @return true 需要弹出绑定手机号界面
     */
    fun isNeedBindPhone(): Boolean {
        // A missing plugin, user or mobile number all end up null here.
        val mobile = userAggregationPlugin?.userCoreManager?.user?.mobile
        if (mobile.isNullOrBlank()) return true
        // When a mobile number exists, binding is still needed for temporary users; a missing
        // login service counts as not temporary.
        return loginPlugService?.isTemporaryUser ?: false
    }

    fun sendAlarmPhoneAudition(serverType: ServerType) {
        // Phone audition applies only to the PHONE service, so every other type returns without
        // doing anything.
        if(serverType != ServerType.PHONE){
            return
        }
        if (isNeedBindPhone()) {
            _bindMobile.postValue(0)
            return
        }
        viewModelScope.launch {
             when (val data = alarmTimesUsecase.sendAlarmPhoneAudition(familyId)) {
                is Result.Error -> {
                    _errorTipLiveData.postValue(data.exception.errorCode to data.exception.errorMsg)
                }

                else -> {
                    // Every result that is not an Error counts as a successful audition.
                    _phoneAuditionSuccess.postValue(true)
                }
            }
        }
    }

    fun getDeviceConfigList(deviceId: String, serverType: ServerType) {
        viewModelScope.launch {
            when (val data: Result<ArrayList<WarnDeviceConfig>?> =
                warnDeviceUsecase.getWarnDeviceConfig(familyId, serverType, deviceId)) {
                is Result.Error -> {
                    _errorTipLiveData.postValue(data.exception.errorCode to data.exception.errorMsg)
                }

                else -> {
                    // A null config list is posted as an empty list, so observers never receive
                    // null from this path.
                    _deviceConfigList.postValue(data.getData() ?: arrayListOf())
                }
            }
        }
    }

    fun updateDeviceConfigList(
        deviceId: String,
        serverType: ServerType,
        list: ArrayList<WarnDeviceConfig>
    ) {
        if (!isButtonEnabled) {
            return
        }
        isButtonEnabled = false
        // Only selected configs are sent; a null ruleId or templateId becomes an empty string in
        // the request.
        val ruleList = list.filter { it.selected }.map {
            UpdateDeviceConfig(
                it.ruleId ?: "",
                it.templateId ?: "",
                it.bizType
            )
        }
        val warnNoticeExpr = WarnNoticeExpr(familyId, serverType.value, deviceId, ruleList)
        viewModelScope.launch {
            try {
                when (val result = warnDeviceUsecase.updateWarnDeviceConfig(warnNoticeExpr)) {
                    is Result.Error -> {
                        _saveDeviceConfigError.postValue(result.exception.errorMsg ?: "save fail")
                    }

                    else -> {
                        // Posts the number of selected items, for example 2 when two of three
                        // configs are checked.
                        _saveDeviceConfigSuccess.postValue(list.count { it.selected })
                    }
                }
            } finally {
                // Runs on success, error, exception or cancellation, so the save button is always
                // unlocked again.
                isButtonEnabled = true
            }
        }
    }

    fun getAlarmMiniAppCode(serverType: ServerType) {
        // This check does not look at serverType, so the SMS service must also have a bound phone.
        if (isNeedBindPhone()) {
            _bindMobile.postValue(0)
            return
        }
        viewModelScope.launch {
            when (val data = alarmTimesUsecase.getAlarmMiniAppCode(familyId, serverType)) {
                is Result.Error -> {
                    _errorTipLiveData.postValue(data.exception.errorCode to data.exception.errorMsg)
                }

                else -> {
                    _miniAppCategoryCode.postValue(data.getData())
                }
            }
        }
    }

    fun getChargeURL(serverType: ServerType, duration: Long) {
        viewModelScope.launch {
            // Asks for the third-party integration list and picks the entry for this service to
            // build a purchase URL.
            when (val list = alarmTimesUsecase.getThirdIntegration()) {
                is Result.Error -> {
                    _errorTipLiveData.postValue(list.exception.errorCode to list.exception.errorMsg)
                }

                is Result.Success -> {
                    val data = list.data ?: arrayListOf()
                    var path = ""
                    var categoryCode = ""
                    // Only PHONE and SMS set a path and a category code.
                    when (serverType) {
                        ServerType.PHONE -> {
                            path = "personal_push_call_service"
                            categoryCode = "phone_notify_serve"
                        }

                        ServerType.SMS -> {
                            path = "personal_push_sms_service"
                            categoryCode = "sms_notification"
                        }

                        else -> {}
                    }

                    // If no integration's nameKey matches the path, the coroutine ends and no URL
                    // is posted.
                    val integration = data.firstOrNull { it.nameKey == path } ?: return@launch
                    // The same rtId goes into the stat event and into the URL's utm_rtid, which
                    // links the two.
                    val rtId = RandomStringGenerator.generateRandomRtId()
                    // 上报打点事件
                    StatUtils.event("thing_d8vo1rfhuvmwfvudaacxwi1y04svg80n", hashMapOf<String, String>().also {
                        it["container_type"] = "native"
                        it["utm_source"] = "app"
                        it["utm_medium"] = "message_organic"
                        it["utm_rtid"] = rtId
                        // Duration is passed through as it was received.
                        it["duration"] = duration.toString()
                        it["category_code"] = categoryCode
                        // Set to "0" when binding is needed and "1" when the phone is already
                        // bound.
                        it["binding_status"] = if(isNeedBindPhone()) "0" else "1"
                    })

                    val builder = Uri.parse(integration.url).buildUpon()
                    // Integrations flagged for it also get the app id, the home id and the default
                    // locale's language code, such as "en".
                    if(integration.isIsNeedDeal){
                        builder.appendQueryParameter("clientId", Wgine.appId)
                               .appendQueryParameter("homeId", familyId)
                               .appendQueryParameter("lang", Locale.getDefault().language)
                    }
                    // Appended in every case, whether or not the extra parameters were added.
                    builder.appendQueryParameter("utm_rtid", rtId)
                    val url = builder.build().toString()
                    _chargeUrl.postValue(url)
                }
            }
        }
    }

    override fun onCleared() {
        super.onCleared()
        // Both use cases are released when the ViewModel is cleared; they share the repository
        // from the factory.
        warnDeviceUsecase.onDestroy()
        alarmTimesUsecase.onDestroy()
    }
}
