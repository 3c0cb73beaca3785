/*
 * Holds the list of third-party services and keeps it in step between a preferences cache and a
 * network request. onCreate first restores the cached JSON list and notifies the owner. It then
 * asks SpeechSkillAuthManager for services. A successful result is filtered, converted and cached,
 * and it is announced through the callback only when the list has changed. show and
 * initThirdServiceBean both read this list, so they report nothing until onCreate has filled it;
 * onDestroy releases the manager.
 */
package com.calverex.smart.personal.center.plug.cell

import android.content.Context
import android.net.Uri
import android.text.TextUtils
import com.alibaba.fastjson.JSON
import com.calverex.basic.pad.ThingPadUtil
import com.calverex.smart.android.network.Business
import com.calverex.smart.android.network.http.BusinessResponse
import com.calverex.smart.api.service.MicroServiceManager
import com.calverex.smart.commonbiz.api.family.AbsFamilyService
import com.calverex.smart.personal.center.plug.plug.ThirdServiceViewHolder
import com.calverex.smart.personal.center.plug.plug.ThirdType
import com.calverex.smart.personal.center.plug.plug.ThirdVoiceServiceBean
import com.calverex.smart.personal.core.bean.SingleServiceBean
import com.calverex.smart.speech.skill.auth.manager.SpeechSkillAuthManager
import com.calverex.smart.speech.skill.auth.manager.bean.ThirdPartyInfoBean
import com.calverex.stencil.app.Wgine
import com.calverex.stencil.utils.PreferencesUtil
import java.util.ArrayList
import java.util.Locale

/**
 * @description ThirdServiceConfig
 */
class ThirdServiceConfig(private val callback:() -> Unit) {
    /**
     * Null until the cache or the network fills it; show treats null and empty the same way.
     */
    private var thirdBeans: List<SingleServiceBean>? = null

    private val speechSkillAuthManager: SpeechSkillAuthManager = SpeechSkillAuthManager()

    fun show() : Boolean {
        // Hidden in pad landscape mode, whatever services are loaded.
        return !ThingPadUtil.isPadLandScapeMode() && !thirdBeans.isNullOrEmpty()
    }

    fun onDestroy() {
        speechSkillAuthManager.onDestroy()
    }

    fun onCreate() {
        // This is the same key that onSuccess writes, so a later onCreate starts from the last
        // successful result.
        val cacheList = PreferencesUtil.getString("personal_center_third_service_list")
        if (!cacheList.isNullOrEmpty()) {
            thirdBeans = JSON.parseArray(cacheList, SingleServiceBean::class.java)
            // The callback fires before the request, so cached services appear at once.
            callback()
        }
        requestThirdIntegration()
    }

    fun initThirdServiceBean(context: Context) : ThirdVoiceServiceBean {
        val list = thirdBeans ?: arrayListOf()
        val bean = ThirdVoiceServiceBean()
        bean.list = list
        val size = list.size
        val column = ThirdServiceViewHolder.getColumn(context)
        // With a column count of 4: 0 services gives NONE, 1 gives SINGLE, 2 to 4 give MULTIPLY
        // and 5 or more give MORE. If the column count is 1, two services already give MORE.
        if (size < 1) {
            bean.type = ThirdType.NONE
        } else if (size == 1) {
            bean.type = ThirdType.SINGLE
        } else if (2 <= size && size <= column) {
            bean.type = ThirdType.MULTIPLY
        } else if (size > column) {
            bean.type = ThirdType.MORE
        }
        return bean
    }

    private fun requestThirdIntegration() {
        speechSkillAuthManager.getThirdPartyInfoBean(0,
            object : Business.ResultListener<ArrayList<ThirdPartyInfoBean>> {
                override fun onFailure(bizResponse: BusinessResponse?, um: ArrayList<ThirdPartyInfoBean>?, api: String?) {
                    // A failure keeps the current list and only triggers a redraw.
                    callback()
                }

                override fun onSuccess(bizResponse: BusinessResponse?, um: ArrayList<ThirdPartyInfoBean>?, api: String?) {
                    val list = ArrayList<SingleServiceBean>()
                    if (!um.isNullOrEmpty()) {
                        val iterator = um.iterator()
                        while (iterator.hasNext()) {
                            val bean = iterator.next()
                            val group = (bean.group).toInt()
                            // Only entries in group 1 are kept; other groups are dropped.
                            if (1 == group) {
                                val changeBean = changeThirdIntegrationBean(bean)
                                if (changeBean != null) {
                                    list.add(changeBean)
                                }
                            }
                        }
                    }
                    // List equality compares the elements, so an unchanged result skips caching
                    // and redraw. An empty result still replaces the list, which hides the cell.
                    if (list == thirdBeans) return
                    thirdBeans = list
                    PreferencesUtil.set("personal_center_third_service_list", JSON.toJSONString(list))
                    callback()
                }
            })
    }

    private fun changeThirdIntegrationBean(bean: ThirdPartyInfoBean?): SingleServiceBean? {
        bean ?: return null
        val familyService : AbsFamilyService? = MicroServiceManager.getInstance().findServiceByInterface(
            AbsFamilyService::class.java.name)
        val item = SingleServiceBean()
        item.tag = bean.nameKey
        item.title = bean.remark
        item.icon = bean.iconV2
        item.attributeKey = bean.attributeKey
        item.widgetUrl = bean.widgetUrl
        // Entries with an empty url keep item.url unset.
        if (!TextUtils.isEmpty(bean.url)) {
            val url = bean.url
            val uri = Uri.parse(url)
            val builder = uri.buildUpon()
            // When dealing is needed, three parameters are appended to the url: clientId, the
            // current homeId (0 when there is no family service or home) and the device language.
            // Any existing query is kept.
            if (bean.isIsNeedDeal) {
                builder.appendQueryParameter("clientId", Wgine.appId)
                    .appendQueryParameter("homeId", (familyService?.getCurrentHomeId()?: 0L).toString())
                    .appendQueryParameter("lang", Locale.getDefault().language)
            }
            val newUrl = builder.build().toString()
            item.url = newUrl
        }
        // The discount flag is on for any iconShow other than "0", including null.
        item.isDiscounts = !TextUtils.equals(bean.iconShow, "0")
        return item
    }

}
