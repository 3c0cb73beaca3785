/*
 * Handles privacy requests by passing them to one PrivacyBusiness instance, and only the
 * export-email code request does more: it first asks CaptchaServiceManager whether captcha is
 * supported, then either runs verification on the foreground activity and sends the resulting map
 * as a ticket, or requests the code directly. Captcha errors are turned into a BusinessResponse
 * for the listener, and onDestroy releases both the business object and the captcha manager.
 */
package com.calverex.smart.personal.core

import com.calverex.smart.android.network.Business
import com.calverex.smart.android.network.http.BusinessResponse
import com.calverex.smart.login.captcha.api.CaptchaServiceManager
import com.calverex.smart.login.captcha.api.CaptchaSupportCallback
import com.calverex.smart.login.captcha.api.VerifyCaptchaCallback
import com.calverex.smart.personal.core.api.IPersonalPrivacyCore
import com.calverex.smart.personal.core.bean.PrivacyBean
import com.calverex.smart.utils.ActivityStackUtil

/**
 * @description : Privacy core impl
 **/
class PersonalPrivacyCoreImpl : IPersonalPrivacyCore {

    private val business = PrivacyBusiness()

    override fun onDestroy() {
        business.onDestroy()
        CaptchaServiceManager.onDestroy()
    }

    override fun getInformationExportEmailCode(email: String?, listener: Business.ResultListener<Boolean>?, dismiss: () -> Unit) {
        CaptchaServiceManager.isSupportCaptcha(object :CaptchaSupportCallback {
            override fun onResult(isSupport: Boolean) {
                if (isSupport){
                    CaptchaServiceManager.verifyCaptcha(ActivityStackUtil.getForeActivity(), object : VerifyCaptchaCallback {
                        override fun onResult(map: MutableMap<String, String>) {
                            // The verification result map is passed through unchanged to the
                            // ticket-based request.
                            business.getEmailCodeByTicket(email, map, listener)
                        }

                        override fun onError(errorCode: String, errorMsg: String) {
                            // Copies the captcha error code and message into a new
                            // BusinessResponse so the listener gets them through its normal
                            // failure callback; no request is sent.
                            listener?.onFailure(
                                BusinessResponse().apply {
                                    this.errorCode = errorCode
                                    this.errorMsg = errorMsg
                                }, false, ""
                            )
                        }

                        override fun dismiss() {
                            // Forwards the captcha dialog's dismissal to the caller's callback.
                            dismiss.invoke()
                        }
                    })
                }else{
                    // Without captcha support the code is requested with the email alone.
                    business.getEmailCode(email, listener)
                }
            }

            override fun onError(errorCode: String, errorMsg: String) {
                // A failed support check is reported the same way, and no request is made.
                listener?.onFailure(
                    BusinessResponse().apply {
                        this.errorCode = errorCode
                        this.errorMsg = errorMsg
                    }, false, ""
                )
            }
        })
    }

    override fun isExportInfo(listener: Business.ResultListener<Boolean>?) {
        business.isExportInfo(listener)
    }

    override fun exportInformation(email: String?, listener: Business.ResultListener<Boolean>?) {
        business.exportInformation(email, listener)
    }

    override fun getPrivacyData(listener: Business.ResultListener<PrivacyBean>?) {
        business.getPrivacyData(listener)
    }
}
