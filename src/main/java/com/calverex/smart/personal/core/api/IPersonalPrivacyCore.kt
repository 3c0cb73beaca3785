/*
 * Declares the requests for the account's privacy data and for exporting it to an e-mail address,
 * each answering through a nullable listener.
 */
package com.calverex.smart.personal.core.api

import com.calverex.smart.android.network.Business
import com.calverex.smart.personal.core.bean.PrivacyBean

/**
 * The account's privacy data and its export by e-mail.
 */
interface IPersonalPrivacyCore {

    fun onDestroy()

    /**
     * Besides the listener, takes a dismiss callback as a separate argument.
     */
    fun getInformationExportEmailCode(email: String?, listener: Business.ResultListener<Boolean>?, dismiss: () -> Unit)

    fun isExportInfo(listener: Business.ResultListener<Boolean>?)

    fun exportInformation(email: String?, listener: Business.ResultListener<Boolean>?)

    fun getPrivacyData(listener: Business.ResultListener<PrivacyBean>?)
}
