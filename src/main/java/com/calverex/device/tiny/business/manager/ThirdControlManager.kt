/*
 * Fetches third-party control entries, converts them to ThirdControlBean and keeps only those the
 * given device supports. getThirdControlList sends a successful result through
 * transferThirdControlBean and then getSupportList before callback.onSuccess. A failure instead
 * passes the response's error code and message to callback.onError. The conversion can add query
 * parameters to an entry's url, and the filter checks each entry's attributeSign bit against the
 * device's attribute bitmask.
 */
package com.calverex.device.tiny.business.manager

import android.net.Uri
import com.calverex.device.tiny.business.R
import com.calverex.device.tiny.business.plug.api.bean.ThirdControlBean
import com.calverex.device.tiny.business.plug.api.callback.ITinyBusinessResultCallback
import com.calverex.sdk.core.PluginManager
import com.calverex.smart.android.network.Business
import com.calverex.smart.android.network.http.BusinessResponse
import com.calverex.smart.api.MicroContext
import com.calverex.smart.api.service.MicroServiceManager
import com.calverex.smart.commonbiz.relation.api.AbsRelationService
import com.calverex.smart.interior.api.IThingDevicePlugin
import com.calverex.smart.speech.skill.auth.manager.SpeechSkillAuthManager
import com.calverex.smart.speech.skill.auth.manager.bean.ThirdPartyInfoBean
import com.calverex.stencil.app.Wgine
import java.util.Locale

class ThirdControlManager {

    fun getThirdControlList(devId: String, callback: ITinyBusinessResultCallback<List<ThirdControlBean>>) {
        SpeechSkillAuthManager().getThirdPartyInfoBean(
            1,
            object : Business.ResultListener<ArrayList<ThirdPartyInfoBean?>?> {
                override fun onFailure(
                    bizResponse: BusinessResponse?,
                    bizResult: ArrayList<ThirdPartyInfoBean?>?,
                    apiName: String?
                ) {
                    // Both values are null when no response object is given.
                    callback.onError(bizResponse?.errorCode, bizResponse?.errorMsg)
                }

                override fun onSuccess(
                    bizResponse: BusinessResponse?,
                    bizResult: ArrayList<ThirdPartyInfoBean?>?,
                    apiName: String?
                ) {
                    val thirdControlBeans = transferThirdControlBean(bizResult)
                    callback.onSuccess(getSupportList(devId, thirdControlBeans))
                }
            })
    }

    /**
     * An empty list comes back when the device plugin is missing or getDev finds no device for
     * devId. Example: attributeSign 3 gives mask 8; device attribute 10 (binary 1010) and 8 equals
     * 8, so the entry is kept, while attribute 4 gives 0 and drops it.
     */
    internal fun getSupportList(devId: String, thirdControlBeans: ArrayList<ThirdControlBean>): List<ThirdControlBean> {
        val supportList: MutableList<ThirdControlBean> = ArrayList()
        val iThingDevicePlugin = PluginManager.service(IThingDevicePlugin::class.java)
        val device = (iThingDevicePlugin?.thingSmartDeviceInstance?.getDev(devId))
        if (null != device) {
            for (bean in thirdControlBeans) {
                // keep entries other than id 13 whose attribute bit is set on the device
                if (
                    bean.id != 13
                    && 0L != (device.attribute and (1L shl bean.attributeSign))
                ) {
                    supportList.add(bean)
                }
            }
        }
        return supportList
    }


    /**
     * A null input gives an empty list. Any exception inside the loop, including a null element
     * hitting !!, throws away every bean converted so far and returns an empty list.
     */
    internal fun transferThirdControlBean(thirdControlInnerBeans: ArrayList<ThirdPartyInfoBean?>?): ArrayList<ThirdControlBean> {
        val thirdControlBeans = ArrayList<ThirdControlBean>()
        if (null == thirdControlInnerBeans) {
            return thirdControlBeans
        }

        try {
            for (thirdControlInnerBean in thirdControlInnerBeans) {

                val thirdControlBean = ThirdControlBean()
                thirdControlBean.attributeKey = thirdControlInnerBean!!.attributeKey
                thirdControlBean.attributeSign = thirdControlInnerBean!!.attributeSign
                thirdControlBean.icon = thirdControlInnerBean!!.iconV2
                thirdControlBean.widgetUrl = thirdControlInnerBean!!.widgetUrl
                thirdControlBean.id = thirdControlInnerBean!!.id
                thirdControlBean.remark = thirdControlInnerBean!!.remark
                // When set, the entry's url keeps its existing query and gains clientId, appId
                // from resources, homeId and the default locale's language code, in that order.
                if (thirdControlInnerBean!!.isIsNeedDeal) {
                    val uriBuilder = Uri.parse(thirdControlInnerBean!!.url)
                        .buildUpon()

                    val relationService = MicroServiceManager
                        .getInstance().findServiceByInterface<AbsRelationService>(
                            AbsRelationService::class.java.name)
                    // homeId falls back to 0 when no relation service is registered or currentGid
                    // is null.
                    val gid = relationService?.currentGid?:0L
                    uriBuilder
                        .appendQueryParameter("clientId", Wgine.appId)
                        .appendQueryParameter(
                            "appId",
                            MicroContext.getApplication().resources.getInteger(R.integer.appId)
                                .toString()
                        )
                        .appendQueryParameter("homeId", gid.toString())
                        .appendQueryParameter("lang", Locale.getDefault().language)
                    thirdControlBean.url = uriBuilder.build()
                        .toString()
                } else {
                    // Otherwise the url is copied unchanged.
                    thirdControlBean.url = thirdControlInnerBean!!.url
                }

                thirdControlBean.group = thirdControlInnerBean!!.group
                thirdControlBeans.add(thirdControlBean)
            }
            return thirdControlBeans
        } catch (ex: Exception) {
            return ArrayList<ThirdControlBean>()
        }
    }
}
