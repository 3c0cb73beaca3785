/*
 * Declares the cloud requests for the signed-in account's settings: avatar choices, time zone,
 * two-step sign-in, third-party and Home Assistant bindings, and cloud projects. Each request
 * answers through a Business.ResultListener, whose parameter here is nullable.
 */
package com.calverex.smart.personal.core.api

import com.calverex.smart.android.network.Business
import com.calverex.smart.personal.core.bean.AvaterBeanResult
import com.calverex.smart.personal.core.bean.CloudProjectBean
import com.calverex.smart.personal.core.bean.HomeAssistantBean
import com.calverex.smart.personal.core.bean.ThirdBindInfo
import com.calverex.smart.personal.core.bean.TimezoneBean

/**
 * The signed-in account's settings kept by the cloud: avatar choices, time zone, two-step sign-in, third-party bindings and cloud projects.
 */
interface IPersonalAccountCore {

    fun onDestroy()

    fun requestAvatarIconList(listener: Business.ResultListener<AvaterBeanResult>?)

    fun requestTimeZone(listener: Business.ResultListener<List<TimezoneBean>>?)

    /**
     * Answers with a Boolean through the listener rather than a return value, like the other
     * updates here.
     */
    fun updateTimeZone(timezoneId: String, listener: Business.ResultListener<Boolean>?)

    /**
     * mfaOn is the wanted state of two-step sign-in: true to turn it on, false to turn it off.
     */
    fun mfaUserSetting(mfaOn: Boolean, listener: Business.ResultListener<Boolean>?)

    /**
     * types is passed as one string, not a list.
     */
    fun getThirdBindInfo(types: String, listener: Business.ResultListener<List<ThirdBindInfo>>?)

    fun getHomeAssistantInfo(listener: Business.ResultListener<HomeAssistantBean>?)

    fun cancelHomeAssistantInfo(listener: Business.ResultListener<Int>?)

    fun unbindThirdPartyPlatform(type: String, listener: Business.ResultListener<Boolean>?)

    fun requestCloudProjectList(listener: Business.ResultListener<List<CloudProjectBean>>?)

    fun unbindCloudProject(cloudProjectId: String, listener: Business.ResultListener<Boolean>?)
}
