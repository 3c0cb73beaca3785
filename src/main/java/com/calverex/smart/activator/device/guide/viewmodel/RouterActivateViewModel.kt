/*
 * Runs broadband router activation for a guide screen. It finds a router, asks it which broadband
 * connection types it supports, then sends a configuration and opens the next page when that
 * succeeds. getConnectTypeList should run first: it keeps the first router found and sets
 * currentActivateType to the first supported type. checkConnectInfoAvailable then puts that type
 * in the config builder, and nextStep passes the router on with the token. Discovery and lookup
 * failures go out through errorInfoFlow, while config failures show a toast. All three SDK tasks
 * share one lazily created activator, and cancelActivate stops all of them.
 */
package com.calverex.smart.activator.device.guide.viewmodel

import android.app.Application
import android.content.Context
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.calverex.smart.activator.core.kit.constant.ConfigModeEnum
import com.calverex.smart.activator.core.kit.utils.logd
import com.calverex.smart.activator.core.kit.utils.loge
import com.calverex.smart.activator.core.kit.utils.logi
import com.calverex.smart.activator.device.guide.R
import com.calverex.smart.activator.ui.kit.route.RouterOperator
import com.calverex.smart.activator.ui.kit.utils.getString
import com.calverex.smart.android.hardware.bean.HgwBean
import com.calverex.smart.home.sdk.builder.ThingBroadbandConfigBuilder
import com.calverex.smart.sdk.api.IThingBroadbandConfigListener
import com.calverex.smart.sdk.api.IThingBroadbandConnectTypeListener
import com.calverex.smart.sdk.api.IThingRouterDiscoverListener
import com.calverex.smart.sdk.api.IThingSmartBroadbandActivator
import com.calverex.smart.sdk.bean.ConnectTypeBean
import com.calverex.smart.sdk.bean.RouterConfigData
import com.calverex.smart.uispecs.component.ProgressUtils
import com.calverex.smart.widget.toast.ThingToastManager
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.launch

class RouterActivateViewModel(application: Application) : AndroidViewModel(application) {

    val TAG = this.javaClass.simpleName
    /**
     * Held only for nextStep, which hands it to the loading page; callers set it through setToken.
     */
    private var token: String? = null
    /**
     * A successful connect type lookup overwrites this with the first supported type, and
     * checkConnectInfoAvailable sends it to the router.
     */
    private var currentActivateType: String? = null
    /**
     * Used for both discovery and the connect type lookup; the config step uses its own value of
     * 60.
     */
    private val TIME_OUT = 30L
    /**
     * Holds the first router found and also acts as a guard, so each discovery starts at most one
     * connect type lookup. It stays null unless a router was found.
     */
    private var curHgwBean: HgwBean? = null

    /**
     * Has no replay, so a message emitted while nothing collects is lost. It carries a null
     * message if the SDK gives none.
     */
    private val _errorInfoFlow = MutableSharedFlow<String?>()
    val errorInfoFlow: SharedFlow<String?> = _errorInfoFlow

    fun getToken(): String? {
        return token
    }

    fun setToken(token: String?) {
        this.token = token
    }

    fun setCurrentActivateType(type: String?) {
        this.currentActivateType = type
    }

    fun getCurrentActivateType(): String? {
        return currentActivateType
    }


    /**
     * Set only when a lookup reports success with at least one connect type.
     */
    private val _connectType = MutableLiveData<ConnectTypeBean>()
    val connectType: MutableLiveData<ConnectTypeBean> = _connectType


    private val mRouterActivator: IThingSmartBroadbandActivator by lazy {
        createRouterActivator()
    }

    fun getConnectTypeList(context: Context) {

        logd("getConnectTypeList --- ", TAG)
        // A router kept from an earlier lookup that brought no connect type is dropped, so this
        // call looks one up again. After a successful lookup the router stays.
        if (_connectType.value == null) curHgwBean = null

        mRouterActivator.startDiscoverRouterWithTimeout(object : IThingRouterDiscoverListener {
            override fun onDevFind(hgwBean: HgwBean?) {
                // onDevFind may fire for several routers. Only the first non-null one is kept and
                // queried.
                if (hgwBean != null && curHgwBean == null) {
                    curHgwBean = hgwBean

                    mRouterActivator.startGetSupportConnectTypeWithTimeout(
                        context,
                        hgwBean,
                        TIME_OUT,
                        object : IThingBroadbandConnectTypeListener {
                            override fun onError(errorCode: String?, errorMsg: String?) {
                                loge("getConnectTypeList --- onError = $errorCode, $errorMsg", TAG)
                                // emit suspends, so the plain SDK callback launches it in
                                // viewModelScope, which ends with the ViewModel.
                                viewModelScope.launch {
                                    _errorInfoFlow.emit(errorMsg)
                                }
                            }

                            override fun onSuccess(data: ConnectTypeBean?) {
                                logi(
                                    "getConnectTypeList --- onSuccess = ${data?.isSuccess()},${data?.broadConnType}",
                                    TAG
                                )
                                // For example, a result with isSuccess() 1 and broadConnType
                                // ["A","B"] sets the type to "A". Success with an empty list goes
                                // to the error branch.
                                if (data != null && data.isSuccess() == 1 && data.broadConnType.size > 0) {
                                    currentActivateType = data.broadConnType[0]
                                    // postValue lets this callback run off the main thread.
                                    _connectType.postValue(data!!)
                                } else {
                                    loge(
                                        "getConnectTypeList --- onSuccess ,error logic: ${data?.isSuccess()},${data?.errCode}",
                                        TAG
                                    )
                                    viewModelScope.launch {
                                        _errorInfoFlow.emit("")
                                    }
                                }
                            }
                        })
                }
            }

            override fun onError(errorCode: String?, errorMessage: String?) {
                // curHgwBean stays null here, so a later getConnectTypeList call can take a new
                // router.
                viewModelScope.launch { _errorInfoFlow.emit(errorMessage) }
            }
        }, TIME_OUT)
    }


    /**
     * Stops every SDK task whatever is running. It is also wired to dismissal of the full-page
     * loading view.
     */
    fun cancelActivate() {
        mRouterActivator.stopDiscoverRouter()
        mRouterActivator.stopGetSupportConnectType()
        mRouterActivator.stopConfigRouter()
    }


    fun checkConnectInfoAvailable(context: Context,thingRouterConfigBuilder: ThingBroadbandConfigBuilder?=null) {
        ProgressUtils.showLoadingViewFullPage(context)
        // Closing the loading view before a result arrives cancels the router config.
        ProgressUtils.setFullLoadingViewDismissListener {
            logd("fullloading dismiss")
            cancelActivate()
        }
        logd("checkConnectInfoAvailable --- ", TAG)
        // A caller's builder keeps its other settings, but the connect type, timeout and listener
        // set below replace its own.
        val itemBuilder = thingRouterConfigBuilder?:ThingBroadbandConfigBuilder()
        val mRouterActivator = mRouterActivator
        itemBuilder.setBroadConnType(currentActivateType)
        itemBuilder.setTimeOut(60)
        itemBuilder.setListener(object : IThingBroadbandConfigListener {
            override fun onError(errorCode: String?, errorMsg: String?) {
                loge("checkConnectInfoAvailable --- onError : $errorCode,$errorMsg", TAG)

                // The loading view is hidden on the error path and on both success branches, so it
                // never stays up after a result.
                ProgressUtils.hideLoadingViewFullPage()
                ThingToastManager.newBuilder(context).content(getErrorMsg(errorCode)).show()
            }

            override fun onSuccess(data: RouterConfigData?) {
                logi(
                    "checkConnectInfoAvailable --- onSuccess : ${data?.isSuccess()},${data?.broadConnType}",
                    TAG
                )
                ProgressUtils.hideLoadingViewFullPage()
                if (data != null && data.isSuccess() == 1) {
                    nextStep(context)
                } else {
                    ThingToastManager.newBuilder(context)
                        .content(getString(R.string.fail))
                        .show()
                }
            }

        })
        mRouterActivator.startConfigRouter(itemBuilder)
    }

    /**
     * Turns router error codes into messages. For example, "1" gives the WAN error. "3" and any
     * unknown or null code give the same network error.
     */
    private fun getErrorMsg(errorCode: String?) = when (errorCode) {
        "1" -> {
            getString(R.string.thing_activator_router_wan_error)
        }

        "2" -> {
            getString(R.string.thing_activator_router_account_error)
        }

        "3" -> {
            getString(R.string.thing_activator_router_network_error)
        }

        else -> {
            getString(R.string.thing_activator_router_network_error)
        }
    }

    fun nextStep(context: Context) {
        // curHgwBean is the router kept by getConnectTypeList, or null if none was found.
        RouterOperator.gotoLoadingPage(context, ConfigModeEnum.ROUTER_BOARDBAND.type, token,curHgwBean)
    }

    fun failureStep(context: Context) {
        // Unlike nextStep, this passes no token and no router.
        RouterOperator.goToFailurePage(context, ConfigModeEnum.ROUTER_BOARDBAND.type,null,false)
    }
}
