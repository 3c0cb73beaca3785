/*
 * Fetches the extra post-activation guide data for a device's product and opens the guide screens
 * that data describes. The suspend getProductMoreInfo wraps a callback request. It picks the
 * request flag from the link mode or isNeedMoreProductInfo, and returns null without a request
 * when productId is empty. showAssistInfo and showProductInfo take a bean from the caller and
 * route on its guideType to a native guide page, a web page or a router path.
 * closeProductUseMoreLogic works only from the bean and device stored by an earlier successful
 * fetch.
 */
package com.calverex.smart.activator.search.result.ui.control

import android.content.Context
import com.calverex.smart.activator.core.kit.ThingActivatorCoreKit
import com.calverex.smart.activator.core.kit.bean.SuccessDeviceMoreInfoBean
import com.calverex.smart.activator.core.kit.constant.ConfigModeEnum
import com.calverex.smart.activator.core.kit.utils.loge
import com.calverex.smart.activator.core.kit.utils.logi
import com.calverex.smart.activator.ui.kit.route.RouterOperator
import com.calverex.smart.activator.ui.kit.utils.openWebPage
import com.calverex.smart.android.network.Business
import com.calverex.smart.android.network.http.BusinessResponse
import com.calverex.smart.api.router.UrlRouter
import com.calverex.smart.sdk.bean.DeviceBean
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.coroutines.resume

class ProductMoreInfoGetter {

    private val TAG = "ProductMoreInfoGetter"
    /**
     * Set only in onSuccess, and only when the response has a moreConfigGuide.
     * closeProductUseMoreLogic reads it.
     */
    private var successDeviceMoreInfoBean: SuccessDeviceMoreInfoBean? = null
    /**
     * Stored together with the bean on success; its devId and uuid fill the placeholders in the
     * close links.
     */
    var mDeviceBean: DeviceBean? = null
    /**
     * When true, the request asks for more info whatever the link mode.
     */
    var isNeedMoreProductInfo = false

    /**
     * Link mode types whose request always asks for more info.
     */
    private val needProductMoreLinkModeList = listOf(
        ConfigModeEnum.AP.type, ConfigModeEnum.QC.type, ConfigModeEnum.QC_NO_WIFI.type,
        ConfigModeEnum.MATTER.type, ConfigModeEnum.NB.type, ConfigModeEnum.BT_QRCODE.type,
        ConfigModeEnum.QRCODE.type, ConfigModeEnum.ROUTER_BOARDBAND.type,
        ConfigModeEnum.THING_4G_GW.type
    )

    /**
     * Resumes with the bean, or with null when productId is empty or the request fails.
     */
    suspend fun getProductMoreInfo(deviceBean: DeviceBean, linkMode: Int = -1): SuccessDeviceMoreInfoBean? =
        suspendCancellableCoroutine { continuation ->
            getProductMoreInfo(deviceBean,needMoreProductInfo(linkMode)){
                continuation.resume(it)
            }
        }

    private fun needMoreProductInfo(linkMode: Int): Boolean {
        // A link mode in the list gives true. Any other mode gives true only if
        // isNeedMoreProductInfo is set.
        return (needProductMoreLinkModeList.contains(linkMode) || isNeedMoreProductInfo).also {
            logi("isNeedMoreProductInfo = $it")
        }
    }

    /**
     * The request code defaults to -1 and goes unchanged to the native guide page.
     */
    fun showAssistInfo(context: Context, successDeviceMoreInfoBean: SuccessDeviceMoreInfoBean, requestCode:Int = -1) {
        // Type 1 opens the native step guide and type 2 opens guideH5Url. Any other value is only
        // logged.
        when (successDeviceMoreInfoBean.assistGuide.guideType) {
            1 -> {
                RouterOperator.openAssistGuidePage(
                    context,
                    successDeviceMoreInfoBean.assistGuide.guideTitle,
                    successDeviceMoreInfoBean.guidePreStep,
                    successDeviceMoreInfoBean.guideNextStep,
                    successDeviceMoreInfoBean.guideConfirm,
                    successDeviceMoreInfoBean.assistGuide.guideList,
                    requestCode = requestCode,
                )
            }

            2 -> {
                openWebPage(context, successDeviceMoreInfoBean.assistGuide.guideH5Url)
            }

            else -> {
                loge("showAssistInfo guideType = ${successDeviceMoreInfoBean.assistGuide.guideType} is error !!")
            }
        }
    }

    fun showProductInfo(
        context: Context,
        successDeviceMoreInfoBean: SuccessDeviceMoreInfoBean,
    ) {
        // Same routing as showAssistInfo, except the native page uses the fixed request code 604,
        // and type 3 runs appletsPath through the router.
        when (successDeviceMoreInfoBean.moreConfigGuide.guideType) {
            1 -> {
                RouterOperator.openAssistGuidePage(
                    context,
                    successDeviceMoreInfoBean.moreConfigGuide.guideTitle,
                    successDeviceMoreInfoBean.guidePreStep,
                    successDeviceMoreInfoBean.guideNextStep,
                    successDeviceMoreInfoBean.guideConfirm,
                    successDeviceMoreInfoBean.moreConfigGuide.guideList,
                    requestCode = 604,
                )
            }

            2 -> {
                openWebPage(context, successDeviceMoreInfoBean.moreConfigGuide.guideH5Url)
            }

            3 -> {
                UrlRouter.execute(context, successDeviceMoreInfoBean.moreConfigGuide.appletsPath)
            }
            else -> {
                loge("showProductInfo guideType = ${successDeviceMoreInfoBean.moreConfigGuide.guideType} !!",TAG)
            }
        }
    }

    fun closeProductUseMoreLogic(context: Context) {
        // Needs both a stored bean and a stored device with a non-empty devId.
        if (successDeviceMoreInfoBean == null || mDeviceBean?.devId.isNullOrEmpty()) {
            loge("successDeviceMoreInfoBean is null or devId is null !!")
            return
        }
        successDeviceMoreInfoBean?.moreConfigGuide?.let {
            logi("current guideClose Type = ${it.guideCloseType}")
            // Type 2 opens a web page, and types 3 and 5 go through the router. Any other type
            // does nothing.
            when (it.guideCloseType) {
                2 -> {
                    openWebPage(context, replaceLinkInfoKey2Value(it.closeGuideH5Url))
                }

                3 -> {
                    UrlRouter.execute(context, replaceLinkInfoKey2Value(it.closeAppletsPath))
                }

                5 -> {
                    UrlRouter.execute(context, replaceLinkInfoKey2Value(it.closePanelPath))
                }

                else -> {}
            }
        }
    }

    // Fills the ${deviceId} and ${deviceUUID} placeholders with the current device's values
    private fun replaceLinkInfoKey2Value(linkInfo: String): String {
        // The local copy keeps the device non-null for both replacements. Without a device, the
        // link is returned unchanged.
        val mDeviceBean = mDeviceBean ?: return linkInfo
        // The escaped dollar gives a literal placeholder. For example, "p?id=${deviceId}" with
        // devId "abc" becomes "p?id=abc".
        val tempLinkInfo = linkInfo
            .replace("\${deviceId}", mDeviceBean.devId)
            .replace("\${deviceUUID}", mDeviceBean.uuid)
        logi("replaceLinkInfoKey2Value url = $tempLinkInfo",TAG)
        return tempLinkInfo
    }


    private fun getProductMoreInfo(
        deviceBean: DeviceBean,
        moreFlag: Boolean = false,
        callback: (SuccessDeviceMoreInfoBean?) -> Unit
    ) {
        // An empty or null productId skips the network call and reports null at once.
        if (deviceBean.productId.isNullOrEmpty()) {
            loge("getProductMoreInfo productId is null !!",TAG)
            callback.invoke(null)
            return
        }
        ThingActivatorCoreKit.getCommonBizOpt()
            .getDeviceSuccessMoreInfo(deviceBean.productId, moreFlag,
                object : Business.ResultListener<SuccessDeviceMoreInfoBean> {
                    override fun onFailure(
                        bizResponse: BusinessResponse?,
                        bizResult: SuccessDeviceMoreInfoBean?,
                        apiName: String?
                    ) {
                        // On failure the caller gets null and the stored bean is left as it was.
                        loge("getProductMoreInfo failure ,bizResponse = ${bizResponse?.errorCode} , ${bizResponse?.errorMsg}",TAG)
                        callback.invoke(null)
                    }

                    override fun onSuccess(
                        bizResponse: BusinessResponse?,
                        bean: SuccessDeviceMoreInfoBean?,
                        apiName: String?
                    ) {
                        // A bean without moreConfigGuide is still handed to the caller but not
                        // stored, so any values stored earlier remain.
                        if (bean != null && bean.moreConfigGuide != null) {
                            this@ProductMoreInfoGetter.successDeviceMoreInfoBean = bean
                            this@ProductMoreInfoGetter.mDeviceBean = deviceBean
                        }
                        logi("getProductMoreInfo success , bean = $bean", TAG)
                        // The callback runs exactly once per request, even when the bean is null.
                        callback.invoke(bean)
                    }

                })
    }


}
