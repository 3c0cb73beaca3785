/*
 * Builds the Wi-Fi input guide text with a tappable router help link. It also forwards
 * common-service and domain queries to the user aggregation plugin, which is looked up lazily
 * once.
 */
package com.calverex.smart.activator.ui.kit.utils

import android.text.Spannable
import android.text.SpannableString
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View

import com.calverex.sdk.core.PluginManager
import com.calverex.sdk.user.api.IThingUserAggregationPlugin
import com.calverex.smart.activator.ui.kit.R
import com.calverex.smart.android.user.api.ICommonConfigCallback
import com.calverex.smart.android.user.api.IQurryDomainCallback
import com.calverex.smart.sdk.ThingSdk
import com.calverex.smart.theme.ThingTheme

/**
 * The clickable span begins at the space right after the description and ends one character before
 * the appended trailing space. For example, with a 10-character description and a 4-character help
 * text, the string has 16 characters and the span covers 10 to 15, as long as trim removes
 * nothing. A tap fetches the help URLs and opens router_help.
 */
fun getWifiGuideContent(): SpannableString {
    val wifiContent = getString(R.string.activator_wifi_input_des)
    val helpText = "$wifiContent ${getString(R.string.config_wifi_set_router_help)}"
    val index = wifiContent.length
    val spanStr = SpannableString("${(helpText.trim())} ")
    spanStr.setSpan(object : ClickableSpan() {
        override fun onClick(widget: View) {
            CommonServiceManager.getHelpUrl {
                CommonServiceManager.jumpHelp(ThingSdk.getApplication(), it.router_help)
            }
        }

        override fun updateDrawState(ds: TextPaint) {
            super.updateDrawState(ds)
            ds.color = ThingTheme.m4
            ds.isUnderlineText = false
        }
    }, index, spanStr.length - 1, Spannable.SPAN_EXCLUSIVE_INCLUSIVE)
    return spanStr
}

/**
 * Kotlin's default lazy is synchronized, so concurrent first calls share a single service lookup.
 */
private val mUserAggregationPlugin: IThingUserAggregationPlugin by lazy {
    PluginManager.service(IThingUserAggregationPlugin::class.java)
}

fun getCommonServices(callback: ICommonConfigCallback) {
    mUserAggregationPlugin.userCommonManager.getCommonServices(callback)
}

fun queryDomainByBizCodeAndKey(bizCode: String, bizKey: String, callback: IQurryDomainCallback) {
    mUserAggregationPlugin.userDomainManager.queryDomainByBizCodeAndKey(bizCode, bizKey, callback)
}
