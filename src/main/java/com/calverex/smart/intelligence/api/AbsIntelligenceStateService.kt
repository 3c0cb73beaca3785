/*
 * Declares the abstract contract, as a MicroService subclass, for a service that manages
 * intelligence card state: cached IntelligenceBean data, entry visibility and new-tag flags,
 * feature switches, routing and click or expose statistics. Callers register observers per key,
 * tied to a LifecycleOwner, and detach them with remove. The fragment create and destroy hooks
 * bracket the page lifecycle. Several methods take a SourceFrom so home-page calls can be told
 * apart from intelligence-page calls. The class holds no state of its own.
 */
package com.calverex.smart.intelligence.api

import android.content.Context
import androidx.fragment.app.Fragment
import androidx.lifecycle.LifecycleOwner
import com.calverex.smart.api.service.MicroService
import com.calverex.smart.intelligence.api.bean.CardType
import com.calverex.smart.intelligence.api.bean.IntelligenceBean
import com.calverex.smart.intelligence.api.bean.IntelligenceStatEventInfo
import com.calverex.smart.intelligence.api.bean.MiniProgramWidgetBean
import com.calverex.smart.intelligence.api.bean.RecentlyMiniWidgetBean
import com.calverex.smart.intelligence.api.bean.RouteInfo
import org.json.JSONObject

abstract class AbsIntelligenceStateService : MicroService() {
    /**
     * Shared string constants that callers can reference through the class name; nothing in this
     * class reads them.
     */
    companion object {
        const val IPC = "ipc"

        const val GATEWAY = "gateway"

        const val SECURITY = "security"
    }

    /**
     * Every parameter is nullable, so an implementation has to accept a null owner, key or
     * observer.
     */
    abstract fun observer(
        lifecycleOwner: LifecycleOwner?,
        key: String?,
        observer: androidx.lifecycle.Observer<Any>?
    )

    /**
     * Removal takes only the observer instance, with no key or owner, so the instance that was
     * passed to observer is what identifies the registration.
     */
    abstract fun remove(observer: androidx.lifecycle.Observer<Any>?)

    /**
     * Returns Unit, unlike getCacheSync, so callers get no data back from this call itself.
     */
    abstract fun getCache()

    /**
     * 根据cardId获取缓存
     */
    abstract fun getCache(cardId: String?)

    /**
     * The default on an abstract function applies to every override, so a call that omits fromHome
     * passes false; an explicit null is still allowed.
     */
    abstract fun getCacheById(id: String?, fromHome: Boolean? = false): IntelligenceBean?

    abstract fun getCacheSync(): MutableList<IntelligenceBean>?

    abstract fun getMiniProgramWidgetCache(miniProgramId: String?): MiniProgramWidgetBean?

    abstract fun route(context: Context?, id: String?, routeInfo: RouteInfo?)

    /**
     * Same as the three-argument overload, plus the caller's SourceFrom.
     */
    abstract fun route(
        context: Context?,
        id: String?,
        routeInfo: RouteInfo?,
        sourceFrom: SourceFrom?
    )

    /**
     * 获取IPC 入口开关
     */
    abstract fun isIpcEnabled(): Boolean

    /**
     * 获取是否开启位置置信度入口
     */
    abstract fun isLocationEnabled(): Boolean

    /**
     * 根据cardId获取对应入口的状态  return true ；已展示，  false；没展示
     */
    abstract fun getEntryVisibility(entry: CardType?): Boolean

    /**
     * 根据入口名称获取对应入口的状态
     */
    abstract fun getEntryVisibility(name: String?): Boolean

    /**
     * 根据path改变对应入口是否显示
     */
    abstract fun changeEntryVisibility(cardId: String?, showOrHidden: Boolean)


    /**
     * 智能页的fragment
     */
    abstract fun onFragmentCreate(fragment: Fragment?)

    /**
     * 智能页的fragment
     */
    abstract fun onFragmentDestroy(fragment: Fragment?)

    /**
     * 重置卡片曝光状态
     */
    abstract fun resetExposed()

    /**
     * 手动触发上报展示接口
     */
    abstract fun refresh(pageStateInfo: JSONObject?)

    /**
     * 根据模块状态cardId,修改对应状态模块new标示状态
     */
    abstract fun setNewTagStatus(cardId: String?, isOpen: Boolean)

    /**
     * 获取对应模块new标示状态
     */
    abstract fun getNewTagStatus(cardId: String?): Boolean

    /**
     * 获取健康中心入口开关状态
     */
    abstract fun isHealthCenterEnabled(): Boolean

    /**
     * 获取运动健康入口开关状态
     */
    abstract fun isSportHealthEnabled(): Boolean

    /**
     * 获取和保存最近使用小程序数据
     */
    abstract fun refreshRecentlyMiniWidget()

    /**
     * 跳转最近使用小程序
     */
    abstract fun routeRecentlyMini(context: Context?, miniProgramId: String?, extraData: String?)

    /**
     * 获取最近使用小程序缓存数据
     */
    abstract fun getRecentlyMiniCache(): MutableList<RecentlyMiniWidgetBean>?

    /**
     * 打开用电健康
     */
    abstract fun startEnergyMiniProgram(context: Context?)

    /**
     * 进入健康中心
     */
    abstract fun startHealthCenterMiniProgram(context: Context?)

    /**
     * 获取智能页场景安防入口开关
     */
    abstract fun isSecurityEnabled(): Boolean

    /**
     * 获取网关入口开关
     */
    abstract fun isGatewayEntranceEnabled(): Boolean

    /**
     * Shares its signature with cardExposeEventStat; the event info describes the card and
     * SourceFrom records which page the click came from.
     */
    abstract fun cardClickEventStat(
        eventInfo: IntelligenceStatEventInfo?,
        sourceFrom: SourceFrom?
    )

    abstract fun cardExposeEventStat(
        eventInfo: IntelligenceStatEventInfo?,
        sourceFrom: SourceFrom?
    )

    /**
     * Two call origins, referenced from outside as AbsIntelligenceStateService.SourceFrom.
     */
    enum class SourceFrom {
        HOME,
        INTELLIGENCE
    }


    /**
     * 获取小程序目录功能是否处于开关开启状态
     */
    abstract fun isFeatureEnabled(): Boolean
}
