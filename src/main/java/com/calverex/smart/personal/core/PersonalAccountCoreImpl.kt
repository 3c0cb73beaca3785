/*
 * Handles personal account requests by handing each one to one of two business objects that are
 * created on first use: one for time zones and one for the other personal settings.
 * requestTimeZone, getThirdBindInfo and requestCloudProjectList wrap the caller's listener in an
 * adapter. The adapter takes the ArrayList result from the business layer and passes it unchanged
 * to a listener typed for List. mfaUserSetting does more than forward: on success it rewrites the
 * MFA flag inside the cached user's extras and saves the user, and only then reports success.
 * onDestroy releases both business objects.
 */
package com.calverex.smart.personal.core

import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONException
import com.calverex.sdk.core.PluginManager
import com.calverex.sdk.user.api.IThingUserAggregationPlugin
import com.calverex.smart.android.common.utils.L
import com.calverex.smart.android.network.Business
import com.calverex.smart.android.network.http.BusinessResponse
import com.calverex.smart.personal.core.api.IPersonalAccountCore
import com.calverex.smart.personal.core.bean.AvaterBeanResult
import com.calverex.smart.personal.core.bean.CloudProjectBean
import com.calverex.smart.personal.core.bean.HomeAssistantBean
import com.calverex.smart.personal.core.bean.ThirdBindInfo
import com.calverex.smart.personal.core.bean.TimezoneBean

class PersonalAccountCoreImpl : IPersonalAccountCore {

    /**
     * Created lazily, but onDestroy reads this property too, so destroying before any time-zone
     * call still builds an instance just to release it.
     */
    private val timezoneBusiness by lazy { TimezoneBusiness() }

    /**
     * Serves every request here except the time-zone ones; it is created lazily like the time-zone
     * object.
     */
    private val personalBusiness by lazy { PersonalBusiness() }

    override fun onDestroy() {
        timezoneBusiness.onDestroy()
        personalBusiness.onDestroy()
    }

    override fun requestAvatarIconList(listener: Business.ResultListener<AvaterBeanResult>?){
        personalBusiness.requestAvatarIconList(listener)
    }

    override fun requestTimeZone(listener: Business.ResultListener<List<TimezoneBean>>?) {
        // Both callbacks forward bizResponse, bizResult and apiName untouched; when the caller
        // passed a null listener, the result is dropped.
        timezoneBusiness.requestTimeZone(object :Business.ResultListener<java.util.ArrayList<TimezoneBean>>{
            override fun onFailure(
                bizResponse: BusinessResponse?,
                bizResult: java.util.ArrayList<TimezoneBean>?,
                apiName: String?
            ) {
                listener?.onFailure(bizResponse, bizResult, apiName)
            }

            override fun onSuccess(
                bizResponse: BusinessResponse?,
                bizResult: java.util.ArrayList<TimezoneBean>?,
                apiName: String?
            ) {
                listener?.onSuccess(bizResponse, bizResult, apiName)
            }
        })
    }

    override fun updateTimeZone(
        timezoneId: String,
        listener: Business.ResultListener<Boolean>?
    ) {
        timezoneBusiness.updateTimeZone(timezoneId, listener)
    }

    /**
     *  update user's mfa setting
     */
    override fun mfaUserSetting(mfaOn: Boolean, listener: Business.ResultListener<Boolean>?) {
        // The business call takes an integer flag, so true becomes 1 and false becomes 0; the same
        // integer is later written into the cached settings.
        val openMfa = if (mfaOn) 1 else 0
        personalBusiness.mfaUserSetting(openMfa, object : Business.ResultListener<Boolean> {
            override fun onFailure(
                bizResponse: BusinessResponse?,
                bizResult: Boolean?,
                apiName: String?
            ) {
                listener?.onFailure(bizResponse, bizResult, apiName)
            }

            override fun onSuccess(
                bizResponse: BusinessResponse?,
                bizResult: Boolean?,
                apiName: String?
            ) {

                // 更新账号缓存key
                val userService = PluginManager.service(IThingUserAggregationPlugin::class.java)?.userCoreManager
                // Every lookup is null-safe. If the plugin service, the user or the extras are
                // missing, the cache update is skipped and success is still reported.
                val user = userService?.user
                val extras = user?.extras
                if (extras != null) {
                    // The cache changes only when every level already exists: a "setting" entry,
                    // an "mfa" object inside it and a "personOpen" key inside that. A level that
                    // is absent is not created.
                    if (extras.containsKey(SETTING)) {
                        try {
                            // The stored value is turned into text with toString and parsed again
                            // by fastjson. This lets it read the entry whether it was saved as a
                            // JSON string or as an object.
                            val settingJobj = JSON.parseObject(extras[SETTING].toString())
                            val mfaJobj = settingJobj.getJSONObject(MFA)
                            if (mfaJobj != null) {
                                if (mfaJobj.get(PERSON_ON) != null) {
                                    // Only personOpen is replaced, and the other keys in mfa and
                                    // setting stay as they were; for example, turning MFA on turns
                                    // {"mfa":{"personOpen":0}} into {"mfa":{"personOpen":1}}.
                                    mfaJobj.put(PERSON_ON, openMfa)
                                    settingJobj.put(MFA, mfaJobj)
                                    // From here on the entry holds the parsed JSON object, not its
                                    // earlier text form, so later readers must accept either form.
                                    extras[SETTING] = settingJobj
                                    user?.extras = extras
                                    // Saving the user persists the changed extras, so later reads
                                    // of the user see the new flag.
                                    userService?.saveUser(user)
                                }
                            }
                        } catch (e: JSONException) {
                            // A parse failure is only logged. The server call has already
                            // succeeded, so the caller still gets onSuccess.
                            L.e(TAG,e.message)
                        }
                    }
                }
                // Success is reported after the cache update has been tried, so a listener that
                // reads the cached user sees the new value.
                listener?.onSuccess(bizResponse, bizResult, apiName)
            }

        })
    }

    /**
     *  get user third party bind info
     */
    override fun getThirdBindInfo(types: String, listener: Business.ResultListener<List<ThirdBindInfo>>?) {
        // The same pass-through adapter as in requestTimeZone, needed here because of the
        // ArrayList/List mismatch.
        personalBusiness.getUserBindInfo(types, object :
            Business.ResultListener<ArrayList<ThirdBindInfo>> {
            override fun onFailure(
                bizResponse: BusinessResponse?,
                bizResult: ArrayList<ThirdBindInfo>?,
                apiName: String?
            ) {
                listener?.onFailure(bizResponse, bizResult, apiName)
            }

            override fun onSuccess(
                bizResponse: BusinessResponse?,
                bizResult: ArrayList<ThirdBindInfo>?,
                apiName: String?
            ) {
                listener?.onSuccess(bizResponse, bizResult, apiName)
            }
        })

    }

    /**
     * get hass bind info
     */
    override fun getHomeAssistantInfo(listener: Business.ResultListener<HomeAssistantBean>?) {
        personalBusiness.getHomeAssistantInfo(listener)
    }

    /**
     * cancel hass bind info
     */
    override fun cancelHomeAssistantInfo(listener: Business.ResultListener<Int>?) {
        personalBusiness.cancelHomeAssistantInfo(listener)
    }

    /**
     * unbind third party platform
     */
    override fun unbindThirdPartyPlatform(type: String, listener: Business.ResultListener<Boolean>?) {
        personalBusiness.unbindThirdPartyPlatform(type, listener)
    }

    override fun requestCloudProjectList(listener: Business.ResultListener<List<CloudProjectBean>>?) {
        personalBusiness.requestCloudProjectList(object :
            Business.ResultListener<java.util.ArrayList<CloudProjectBean>> {
            override fun onFailure(
                bizResponse: BusinessResponse?,
                bizResult: java.util.ArrayList<CloudProjectBean>?,
                apiName: String?
            ) {
                listener?.onFailure(bizResponse, bizResult, apiName)
            }

            override fun onSuccess(
                bizResponse: BusinessResponse?,
                bizResult: java.util.ArrayList<CloudProjectBean>?,
                apiName: String?
            ) {
                listener?.onSuccess(bizResponse, bizResult, apiName)
            }
        })
    }

    override fun unbindCloudProject(cloudProjectId: String, listener: Business.ResultListener<Boolean>?) {
        // Results come back unchanged from the business layer, with no cache update here.
        personalBusiness.unbindCloudProject(cloudProjectId, listener)
    }

    companion object {

        const val TAG = "PersonalAccountCoreImpl"

        /**
         * These keys form the path setting → mfa → personOpen inside the user extras, which
         * mfaUserSetting follows.
         */
        const val SETTING = "setting"
        const val MFA = "mfa"
        const val APP_ON = "appOpen"
        const val PERSON_ON = "personOpen"
    }


}
