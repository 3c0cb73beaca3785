/*
 * Builds a NormalScene from named, defaulted arguments by creating an empty instance with the
 * no-argument constructor and then assigning each argument to its matching property. Every
 * property listed is assigned, so one that a caller leaves out takes this function's default
 * rather than whatever the class itself starts with.
 */
package com.calverex.smart.scene.model

import com.calverex.smart.scene.model.action.SceneAction
import com.calverex.smart.scene.model.condition.SceneCondition
import com.calverex.smart.scene.model.constant.ConditionMatch
import com.calverex.smart.scene.model.constant.PanelType
import com.calverex.smart.scene.model.edit.PreCondition

/**
 * A scene with the given fields; the others keep their defaults.
 */
fun NormalScene(
    matchType: Int = ConditionMatch.MATCH_TYPE_OR.type,
    ownerId: String? = null,
    id: String? = null,
    coverIcon: String? = null,
    name: String? = null,
    conditions: List<SceneCondition>? = null,
    displayColor: String? = null,
    actions: List<SceneAction>? = null,
    enabled: Boolean = false,
    boundForPanel: Boolean = false,
    stickyOnTop: Boolean = false,
    boundForWiFiPanel: Boolean = false,
    newLocalScene: Boolean = false,
    localLinkage: Boolean = false,
    arrowIconUrl: String? = null,
    preConditions: List<PreCondition>? = null,
    panelType: Int = PanelType.NOT_ALL_DEVICES.ordinal,
    disableTime: Long = 0L,
    fullData: Boolean = false,
    outOfWorkDay: Int = 0,
): NormalScene = NormalScene().also {
    // The default is MATCH_TYPE_OR's type value, 1, so any single condition triggers the scene
    // unless the caller asks for AND (2).
    it.matchType = matchType
    it.ownerId = ownerId
    it.id = id
    it.coverIcon = coverIcon
    it.name = name
    it.conditions = conditions
    it.displayColor = displayColor
    it.actions = actions
    // The Boolean arguments drop the "is" prefix that the matching properties carry.
    it.isEnabled = enabled
    it.isBoundForPanel = boundForPanel
    it.isStickyOnTop = stickyOnTop
    it.isBoundForWiFiPanel = boundForWiFiPanel
    it.isNewLocalScene = newLocalScene
    it.isLocalLinkage = localLinkage
    it.arrowIconUrl = arrowIconUrl
    it.preConditions = preConditions
    // panelType holds a PanelType ordinal, so the NOT_ALL_DEVICES default stores 0 and ALL_DEVICES
    // would store 1.
    it.panelType = panelType
    it.disableTime = disableTime
    it.isFullData = fullData
    // The outOfWorkDay argument is stored in the property named outOfWork.
    it.outOfWork = outOfWorkDay
}
