package com.calverex.smart.scene.model

import com.calverex.scene.core.model.ILinkageRule
import com.calverex.smart.scene.model.action.SceneAction
import com.calverex.smart.scene.model.condition.SceneCondition
import com.calverex.smart.scene.model.constant.ConditionMatch
import com.calverex.smart.scene.model.constant.LinkageType
import com.calverex.smart.scene.model.constant.PanelType
import com.calverex.smart.scene.model.constant.SceneType
import com.calverex.smart.scene.model.edit.PreCondition
import java.io.Serializable

/**
 * A scene of a home as the cloud keeps it: a manual scene (actions only) or an automation
 * (conditions, status conditions, effective period and actions), with its look and flags.
 */
class NormalScene(
    matchType: Int = ConditionMatch.MATCH_TYPE_OR.type,
    ownerId: String? = null,
    id: String? = null,
    coverIcon: String? = null,
    name: String? = null,
    conditions: List<SceneCondition?>? = null,
    displayColor: String? = null,
    actions: List<SceneAction?>? = null,
    enabled: Boolean = false,
    boundForPanel: Boolean = false,
    stickyOnTop: Boolean = false,
    boundForWiFiPanel: Boolean = false,
    newLocalScene: Boolean = false,
    localLinkage: Boolean = false,
    arrowIconUrl: String? = null,
    preConditions: List<PreCondition?>? = null,
    panelType: Int = PanelType.NOT_ALL_DEVICES.ordinal,
    disableTime: Long = 0L,
    fullData: Boolean = false,
    outOfWorkDay: Int = 0,
) : ILinkageRule, Serializable {
    var matchType: Int = matchType
    var subMatchType: Int = ConditionMatch.MATCH_TYPE_OR.type
    var ownerId: String? = ownerId
    var id: String? = id
    var coverIcon: String? = coverIcon
    var name: String? = name
    var conditions: List<SceneCondition?>? = conditions
    var statusConditions: List<SceneCondition?>? = null
    var displayColor: String? = displayColor
    var actions: List<SceneAction?>? = actions
    var isEnabled: Boolean = enabled
    var isBoundForPanel: Boolean = boundForPanel
    var isStickyOnTop: Boolean = stickyOnTop
    var isBoundForWiFiPanel: Boolean = boundForWiFiPanel
    var isNewLocalScene: Boolean = newLocalScene
    var isLocalLinkage: Boolean = localLinkage
    var linkageType: Int = LinkageType.CLOUD.value
    var arrowIconUrl: String? = arrowIconUrl
    var preConditions: List<PreCondition?>? = preConditions
    var panelType: Int = panelType
    var disableTime: Long = disableTime
    var isFullData: Boolean = fullData
    var outOfWork: Int = outOfWorkDay
    var roomIds: List<String>? = null
    var ruleGenre: Int = 0
    var categorys: List<String>? = null
    var gwId: String? = null
    var sceneStatusType: String? = null
    var needCleanGidSid: Boolean = false

    /**
     * The genre the cloud gave, else a manual scene when it has no conditions.
     */
    fun sceneType(): SceneType = SceneType.getByValue(ruleGenre) ?: if (conditions.isNullOrEmpty()) {
        SceneType.SCENE_TYPE_MANUAL
    } else {
        SceneType.SCENE_TYPE_AUTOMATION
    }
}
