/*
 * Builds analytics payloads for recommended scenes and hands each one to AnalysisUtil.eventMap
 * under a fixed private event key. Most public methods pair an event key with a source constant or
 * a caller-given source. They start from a shared parameter map made by getRecommendParams or
 * getRecommendParamsSince550, then add a list position or a service status. The 5X0 methods
 * instead build a small map from an optional rtId and a mapped source code. The object keeps no
 * mutable state and each call builds a fresh map, so calls can come in any order.
 */
package com.calverex.smart.scene.recommend.service

import com.calverex.smart.scene.business.util.AnalysisUtil
import com.calverex.smart.scene.model.RecommendScene
import com.calverex.smart.scene.model.constant.PushType
import com.calverex.smart.scene.model.constant.SceneType
import com.calverex.smart.scene.recommend.extensions.isClassic
import com.calverex.smart.scene.recommend.extensions.isEnergy
import java.util.Locale

object RecommendAnalysisUtil {

    // 在线推荐场景首页展示
    private const val TEMPLATE_RECOMMEND_EXPOSURE = "thing_U5U1YkbqxAznAzEStOsi2bVQ3rXS8e37"
    // 在线推荐场景首页展示
    private const val INTELLIGENT_RECOMMEND_EXPOSURE = "thing_4uwJR4BCDofrJ2L0LsvYnIAzsVUFm9j0"
    // 在线推荐场景首页展示（5.5.0）
    private const val INTELLIGENT_RECOMMEND_EXPOSURE_SINCE_550 = "thing_289qhuijq3aow7gacczc18yqnh55akoe"
    // 在线推荐场景被点击
    private const val TEMPLATE_SCENE_RECOMMEND_CLICK = "thing_DGAMBUjLcsbTE5Z2SotRO0co5LUVv46D"
    // 在线推荐场景被点击
    private const val INTELLIGENT_RECOMMEND_CLICK = "thing_SewasaPhgc9ycGD9nMkwaSuf1x68Z02S"
    // 在线推荐场景被点击（5.5.0）
    private const val INTELLIGENT_RECOMMEND_CLICK_SINCE_550 = "thing_tze1np3otfmvglgekm6ez9c4o7wnwg7p"
    // 在线推荐场景被点击
    private const val INTELLIGENT_HOME_RECOMMEND_CLICK = "thing_GZQvmAlmoh3CM9eb2nvvrXOmaCnD7IOD"

    // 首页弹窗推荐场景弹框页被点击
    private const val HOME_RECOMMEND_DIALOG_CLICK = "thing_eRxYWxFR6ZlmNgH8SluiyZdUYZYHADCU"

    // 在线推荐场景详情页展示
    private const val SCENE_RECOMMEND_DETAIL_EXPOSE = "thing_DhnqmMk809gragBl9YfoSvu0xiU9THkE"

    // 在线推荐场景详情页展示
    private const val SCENE_RECOMMEND_DETAIL_BROWSE_SINCE_5X0 = "thing_4znjxjdbhcg3sup2opey59liq612t0iy"

    // 将场景加入自动化点击
    private const val SCENE_RECOMMEND_DETAIL_ADD_CLICK_SINCE_5X0 = "thing_9r03mpo59o8xiiq33kwb8yevqjl4y8m0"

    // 点击前往添加
    private const val SCENE_RECOMMEND_DETAIL_SHOPPING_CLICK_SINCE_5X0 = "thing_71iafk5yhyn5ihbk36erlp86oxarbory"

    // 在线推荐场景详情页加入按钮点击
    private const val INTELLIGENT_RECOMMEND_DETAIL_ADD_BUTTON = "thing_z1uM06lRHmxHVNLrkD1lcVc2I7WQbyp4"

    // 在线推荐场景详情页不感兴趣按钮点击
    private const val INTELLIGENT_SCENE_RECOMMEND_UNLIKE = "thing_b5FoDteFm2gaNBwsep5IcvJzcyonGTl8"

    // 在线推荐场景商品被点击
    private const val SCENE_RECOMMEND_DETAIL_SHOPPING = "thing_b6brgkwk99vbyidy7obvhofrdqbvq4v9"

    // 通知提示展示
    private const val SCENE_RECOMMEND_DETAIL_NOTIFY_EXPOSE = "thing_5jq0gxh6b1wimevu3wvfvh89mcoo8v0s"

    // 通知提示点击
    private const val SCENE_RECOMMEND_DETAIL_NOTIFY_CLICK = "thing_t1518bq2dgsfrgh7qgnocm1snggmgcus"

    /**
     * These source values go into the "source" entry of the shared parameter maps; public methods
     * use them as fixed sources or as the fallback for a null source.
     */
    const val SOURCE_TEMPLATE = "template"
    const val SOURCE_SMART = "smart"
    const val SOURCE_HOME_DEVICE = "home_device"
    const val SOURCE_HOME = "home"
    const val SOURCE_HOME_DIALOG = "home_dialog"
    const val SOURCE_OPERATIONS_PLATFORM = "operations_platform" // 运营平台

    /**
     * 在线推荐场景列表展示
     */
    fun exposeTemplateRecommendList(recommendScene: RecommendScene, sort: Int = 1) {
        // The shared map is mutable, so apply adds the list position before the whole map is sent
        // in one eventMap call.
        AnalysisUtil.eventMap(
            TEMPLATE_RECOMMEND_EXPOSURE,
            getRecommendParams(recommendScene, SOURCE_TEMPLATE).apply {
                put("sort", sort.toString())
            }
        )
    }

    /**
     * 在线推荐场景列表展示
     */
    fun exposeRecommendList(recommendScene: RecommendScene, sort: Int = 1) {
        // Same payload shape as the template exposure, but tagged with SOURCE_SMART and sent under
        // a different event key.
        AnalysisUtil.eventMap(
            INTELLIGENT_RECOMMEND_EXPOSURE,
            getRecommendParams(recommendScene, SOURCE_SMART).apply { put("sort", "$sort") })
    }

    /**
     * 在线推荐场景列表展示(5.5.0)
     */
    fun exposeRecommendListSince550(recommendScene: RecommendScene, sort: Int = 1, source: String?) {
        // A null source falls back to SOURCE_SMART, so the "source" entry is never null here.
        AnalysisUtil.eventMap(
            INTELLIGENT_RECOMMEND_EXPOSURE_SINCE_550,
            getRecommendParamsSince550(recommendScene, source ?: SOURCE_SMART).apply {
                // In the 5.5.0 payload the list index goes under "position"; the older payloads
                // put it under "sort".
                put("position", "$sort")
            }
        )
    }

    /**
     * 在线推荐场景详情页展示加入按钮
     * @param serviceStatus -- 服务状态
     */
    fun recommendAdd(
        recommendScene: RecommendScene,
        source: String,
        serviceStatus: String
    ) {
        // The service status is added on top of the shared map, so it can be filtered next to
        // scene id, type and source.
        AnalysisUtil.eventMap(
            INTELLIGENT_RECOMMEND_DETAIL_ADD_BUTTON,
            getRecommendParams(recommendScene, source).apply {
                put("service_status", serviceStatus)
            }
        )
    }

    /**
     * 在线推荐场景详情页不感兴趣按钮点击
     * @param serviceStatus -- 服务状态
     */
    fun recommendDetailUnlike(
        recommendScene: RecommendScene,
        source: String,
        serviceStatus: String
    ) {
        AnalysisUtil.eventMap(
            INTELLIGENT_SCENE_RECOMMEND_UNLIKE,
            getRecommendParams(recommendScene, source).apply {
                put("service_status", serviceStatus)
            }
        )
    }

    /**
     *在线推荐场景自动化列表被点击
     * @param sort -- 所在列表的位置
     */
    fun sceneRecommendClick(recommendScene: RecommendScene, sort: Int) {
        // Older click payload: "sort" carries the list index and "position" is always sent as an
        // empty string.
        AnalysisUtil.eventMap(
            INTELLIGENT_RECOMMEND_CLICK,
            getRecommendParams(recommendScene, SOURCE_SMART).apply {
                put("sort", "$sort")
                put("position", "")
            }
        )
    }


    /**
     *在线推荐场景自动化列表被点击(5.5.0)
     * @param sort -- 所在列表的位置
     */
    fun sceneRecommendClickSince550(recommendScene: RecommendScene, sort: Int, rtId: String? = null) {
        // The source is fixed to SOURCE_SMART; with the default null rtId,
        // getRecommendParamsSince550 adds no utm_rtid entry.
        AnalysisUtil.eventMap(
            INTELLIGENT_RECOMMEND_CLICK_SINCE_550,
            getRecommendParamsSince550(recommendScene, SOURCE_SMART, rtId).apply {
                put("position", "$sort")
            }
        )
    }

    /**
     *在线推荐场景自动化列表被点击
     * @param sort -- 所在列表的位置
     */
    fun homeRecommendClick(recommendScene: RecommendScene, sort: Int = 1) {
        // Same payload as sceneRecommendClick, but tagged SOURCE_HOME_DIALOG and sent under the
        // home click key.
        AnalysisUtil.eventMap(
            INTELLIGENT_HOME_RECOMMEND_CLICK,
            getRecommendParams(recommendScene, SOURCE_HOME_DIALOG).apply {
                put("sort", "$sort")
                put("position", "")
            }
        )
    }

    /**
     *在线推荐场景自动化列表被点击
     * @param sort -- 所在列表的位置
     */
    fun templateRecommendClick(recommendScene: RecommendScene, sort: Int = 1) {
        // Template-list click: the source is SOURCE_TEMPLATE and the same sort and empty position
        // entries are added.
        AnalysisUtil.eventMap(
            TEMPLATE_SCENE_RECOMMEND_CLICK,
            getRecommendParams(recommendScene, SOURCE_TEMPLATE).apply {
                put("sort", "$sort")
                put("position", "")
            }
        )
    }

    /**
     * 在线推荐场景详情页展示
     */
    fun exposeRecommendDetail(recommendScene: RecommendScene, source: String, serviceStatus: String) {
        AnalysisUtil.eventMap(
            SCENE_RECOMMEND_DETAIL_EXPOSE,
            getRecommendParams(recommendScene, source).apply {
                put("service_status", serviceStatus)
            }
        )
    }

    /**
     * 在线推荐场景商品被点击
     * @param serviceStatus -- 服务状态
     */
    fun shoppingRecommendDevice(
        recommendScene: RecommendScene,
        source: String,
        serviceStatus: String
    ) {
        AnalysisUtil.eventMap(
            SCENE_RECOMMEND_DETAIL_SHOPPING,
            getRecommendParams(recommendScene, source).apply {
                put("service_status", serviceStatus)
            }
        )
    }

    /**
     *首页弹窗推荐场景被点击
     * @param sort -- 所在列表的位置
     */
    fun recommendDialogClick(recommendScene: RecommendScene, sort: String = "1") {
        // Here sort is already a String and is passed through as given, with the default "1" when
        // omitted.
        AnalysisUtil.eventMap(
            HOME_RECOMMEND_DIALOG_CLICK,
            getRecommendParams(recommendScene, SOURCE_HOME_DIALOG).apply {
                put("sort", sort)
                put("position", "")
            }
        )
    }

    /**
     * 通知提示时机
     *
     * @param pushType
     */
    fun exposeRecommendNotifyExpose(pushType: PushType) {
        // Only PUSH_TYPE_MOBILE maps to "phone_notify_serve"; every other PushType is reported as
        // "sms_notification".
        AnalysisUtil.eventMap(
            SCENE_RECOMMEND_DETAIL_NOTIFY_EXPOSE,
            mapOf(
                "valueAddedService"
                        to if (pushType == PushType.PUSH_TYPE_MOBILE) "phone_notify_serve" else "sms_notification"
            )
        )
    }

    /**
     * 点击通知提示时机
     *
     * @param pushType
     */
    fun exposeRecommendNotifyClick(pushType: PushType) {
        // Uses the same PushType mapping as the exposure event, so exposure and click records line
        // up.
        AnalysisUtil.eventMap(
            SCENE_RECOMMEND_DETAIL_NOTIFY_CLICK,
            mapOf(
                "valueAddedService"
                        to if (pushType == PushType.PUSH_TYPE_MOBILE) "phone_notify_serve" else "sms_notification"
            )
        )
    }

    /**
     * 5X0之后在线推荐场景详情页展示
     * @param umtRtId -- id，用以区分每次进入流程
     * @param recommendSource -- 链接的来源，为warning/linkage/其他
     */
    fun recommendOnBrowseSince5X0(umtRtId: String?, recommendSource: String) {
        AnalysisUtil.eventMap(
            SCENE_RECOMMEND_DETAIL_BROWSE_SINCE_5X0,
            mutableMapOf<String, String>().apply {
                // The link source is translated: "linkage" becomes "normal", "warning" becomes
                // "alarm", and any other value, e.g. "other", becomes an empty string.
                put(
                    "recommend_source", when (recommendSource) {
                        "linkage" -> "normal"
                        "warning" -> "alarm"
                        else -> ""
                    }
                )
                // is_direct_add is always "1" for all three 5X0 events.
                put("is_direct_add", "1")
                // utm_rtid is left out of the map entirely when no id is given, rather than sent
                // as null or empty.
                if (umtRtId != null) {
                    put("utm_rtid", umtRtId)
                }
            }
        )
    }

    /**
     * 5X0之后在线推荐场景详情页点击前往添加，注意是点击前往添加
     * @param umtRtId -- id，用以区分每次进入流程
     */
    fun recommendOnShoppingClickSince5X0(umtRtId: String?) {
        // Unlike the browse and add events, this one takes no source argument and always reports
        // "alarm".
        AnalysisUtil.eventMap(
            SCENE_RECOMMEND_DETAIL_SHOPPING_CLICK_SINCE_5X0,
            mutableMapOf<String, String>().apply {
                put(
                    "recommend_source", "alarm"
                )
                put("is_direct_add", "1")
                if (umtRtId != null) {
                    put("utm_rtid", umtRtId)
                }
            }
        )
    }


    /**
     * 5X0之后在线推荐场景详情页点击加入场景按钮
     * @param umtRtId -- id，用以区分每次进入流程
     * @param recommendSource -- 链接的来源，为warning/linkage/其他
     */
    fun recommendAddClickSince5X0(umtRtId: String?, recommendSource: String) {
        AnalysisUtil.eventMap(
            SCENE_RECOMMEND_DETAIL_ADD_CLICK_SINCE_5X0,
            mutableMapOf<String, String>().apply {
                // Same source mapping as recommendOnBrowseSince5X0, so browse and add records use
                // matching codes.
                put(
                    "recommend_source" , when (recommendSource) {
                        "linkage" -> "normal"
                        "warning" -> "alarm"
                        else -> ""
                    }
                )
                put("is_direct_add", "1")
                if (umtRtId != null) {
                    put("utm_rtid", umtRtId)
                }
            }
        )
    }


    /**
     * 5X0在线推荐场景详情保存成功
     */
    fun recommendSaveSucSince5X0(
        valueMap: Map<String, String>
    ) {
        // The caller's map is sent unchanged; this method adds no scene or source fields.
        AnalysisUtil.eventMap(
            "thing_s5vo8xpnsysuepuedhsqhxa0mojlee5y",
            valueMap
        )
    }


    /**
     * Common base payload for the older events; it returns a new mutable map so each caller can
     * add its own entries.
     */
    private fun getRecommendParams(
        recommendScene: RecommendScene,
        source: String
    ): MutableMap<String, String> {
        // scene_id prefers recommendId and falls back to the numeric id as text, e.g. a null
        // recommendId with id 42 gives "42". Manual scenes get scene_type "1" and every other type
        // gets "2". The language comes from the JVM default locale at call time.
        return mutableMapOf(
            "scene_id" to (recommendScene.recommendId ?: "${recommendScene.id}"),
            "scene_type" to if (recommendScene.sceneType() == SceneType.SCENE_TYPE_MANUAL) "1" else "2",
            "recommend_index" to "${recommendScene.recomCoefficient}",
            "lang" to Locale.getDefault().language,
            "owner_id" to recommendScene.ownerId,
            "source" to source,
            "hot_count" to recommendScene.hotCount
        )
    }

    /**
     * Builds fresh utm_source and utm_medium entries as a new mutable map.
     */
    private fun getUtmMap(): MutableMap<String, String> {
        return mutableMapOf(
            "utm_source" to "app",
            "utm_medium" to "direct"
        )
    }

    /**
     * Base payload for the 5.5.0 events; the map allows null values because the policy and source
     * fields depend on the scene kind.
     */
    private fun getRecommendParamsSince550(
        recommendScene: RecommendScene,
        source: String,
        rtId: String? = null
    ): MutableMap<String, String?> {
        // Policy id and name are filled only for energy scenes; for others both entries stay in
        // the map with null values.
        val policyId = if (recommendScene.isEnergy) recommendScene.recommendId else null
        val policyName = if (recommendScene.isEnergy) recommendScene.name else null
        // isClassic is checked first, so a scene that is both classic and energy reports "ai"
        // while still getting the energy policy fields; a scene that is neither gets null.
        val recommendSource = when {
            recommendScene.isClassic -> "ai"
            recommendScene.isEnergy -> "energy_save"
            else -> null
        }
        // template_id is taken straight from recommendId with no id fallback, unlike scene_id in
        // getRecommendParams.
        return mutableMapOf(
            "utm_source" to "app",
            "utm_medium" to "scenes",
            "template_id" to recommendScene.recommendId,
            "policy_id" to policyId,
            "policy_name" to policyName,
            "scene_hot" to recommendScene.hotCount,
            "recommend_source" to recommendSource,
            "source" to source
        ).apply {
            // The rtId is added only when given, so callers that omit it send no utm_rtid key.
            if (rtId != null) {
                put("utm_rtid", rtId)
            }
        }
    }
}
