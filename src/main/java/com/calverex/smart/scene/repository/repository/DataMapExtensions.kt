/*
 * Converts scene domain models into database entities and back, with one function pair each for
 * conditions, actions and preconditions, plus mappers for scenes, cities and execution logs.
 * NormalScene.mapToEntity composes the per-item mappers to flatten a whole scene together with its
 * list position. Reverse mappers build a fresh model and copy stored fields into it one by one.
 * Map-typed extras and expressions are parsed into typed objects on the way in and copied back as
 * those objects.
 */
package com.calverex.smart.scene.repository.repository

import com.calverex.smart.scene.model.NormalScene
import com.calverex.smart.scene.model.action.SceneAction
import com.calverex.smart.scene.model.condition.ConditionExtraInfo
import com.calverex.smart.scene.model.condition.LocationCity
import com.calverex.smart.scene.model.condition.SceneCondition
import com.calverex.smart.scene.model.edit.PreCondition
import com.calverex.smart.scene.model.edit.PreConditionExpr
import com.calverex.smart.scene.model.log.ExecuteLogDetail
import com.calverex.smart.scene.repository.db.ActionEntity
import com.calverex.smart.scene.repository.db.ConditionEntity
import com.calverex.smart.scene.repository.db.LocationEntity
import com.calverex.smart.scene.repository.db.LogEntity
import com.calverex.smart.scene.repository.db.PreConditionEntity
import com.calverex.smart.scene.repository.db.SceneEntity

/**
 * Reads the condition through its accessor methods and parses the raw extraInfo map into a
 * ConditionExtraInfo. The arguments are positional, so their order must match the ConditionEntity
 * constructor; a swap between same-typed neighbours would still compile.
 */
fun sceneCondition2ConditionEntity(sceneCondition: SceneCondition): ConditionEntity {
    return ConditionEntity(sceneCondition.id(), sceneCondition.condType(), sceneCondition.entityType(), sceneCondition.entityId(),
            sceneCondition.entitySubIds(), sceneCondition.expr(),
            ConditionExtraInfo.createFromMap(sceneCondition.extraInfo()),
            sceneCondition.defaultIconUrl, sceneCondition.iconUrl, sceneCondition.entityName, sceneCondition.exprDisplay, sceneCondition.productId,
            sceneCondition.productPic, sceneCondition.isDevDelMark, sceneCondition.deleteDevIcon)
}

/**
 * Builds a new SceneCondition and assigns each stored field back; extraInfo is already the typed
 * object here, so no parsing is needed.
 */
fun conditionEntity2SceneCondition(conditionEntity: ConditionEntity): SceneCondition = SceneCondition().also {
    it.id = conditionEntity.id
    it.condType = conditionEntity.condType
    // A stored null entity type is read back as 0.
    it.entityType = conditionEntity.entityType ?: 0
    it.entityId = conditionEntity.entityId
    it.entitySubIds = conditionEntity.entitySubIds
    it.expr = conditionEntity.expr
    it.extraInfo = conditionEntity.extraInfo
    it.defaultIconUrl = conditionEntity.defaultIconUrl
    it.iconUrl = conditionEntity.iconUrl
    it.entityName = conditionEntity.entityName
    it.exprDisplay = conditionEntity.exprDisplay
    it.productId = conditionEntity.productId
    it.productPic = conditionEntity.productPic
    it.isDevDelMark = conditionEntity.devDelMark
    it.deleteDevIcon = conditionEntity.deleteDevIcon
}

/**
 * Positional mapping of twenty-one fields into ActionEntity, whose order must follow the
 * constructor; actionEntity2SceneAction below reads the same fields back by name.
 */
fun sceneAction2ActionEntity(sceneAction: SceneAction): ActionEntity = ActionEntity(sceneAction.id(), sceneAction.actionExecutor(), sceneAction.executorProperty(),
        sceneAction.extraProperty(), sceneAction.entityId(), sceneAction.actionDisplay,
        sceneAction.actionDisplayNew, sceneAction.isDevDelMark, sceneAction.entityName, sceneAction.devIcon,
        sceneAction.isDevOnline, sceneAction.uiid, sceneAction.productId, sceneAction.productPic, sceneAction.deleteDevIcon,
        sceneAction.defaultIconUrl, sceneAction.uiInfo, sceneAction.i18nTime, sceneAction.pid, sceneAction.androidUiInfo, sceneAction.relationGroup)

fun actionEntity2SceneAction(actionEntity: ActionEntity): SceneAction = SceneAction().also {
    it.id = actionEntity.id
    it.actionExecutor = actionEntity.actionExecutor
    it.executorProperty = actionEntity.executorProperty
    it.extraProperty = actionEntity.extraProperty
    it.entityId = actionEntity.entityId
    it.actionDisplay = actionEntity.actionDisplay
    it.actionDisplayNew = actionEntity.actionDisplayNew
    it.isDevDelMark = actionEntity.devDelMark
    it.entityName = actionEntity.entityName
    it.devIcon = actionEntity.devIcon
    it.isDevOnline = actionEntity.isDevOnline
    it.uiid = actionEntity.uiid
    it.productId = actionEntity.productId
    it.productPic = actionEntity.productPic
    it.deleteDevIcon = actionEntity.deleteDevIcon
    it.defaultIconUrl = actionEntity.defaultIconUrl
    it.uiInfo = actionEntity.uiInfo
    it.i18nTime = actionEntity.i18nTime
    it.pid = actionEntity.pid
    it.androidUiInfo = actionEntity.androidUiInfo
    it.relationGroup = actionEntity.relationGroup
}

/**
 * The raw expression map is parsed into a PreConditionExpr here, and
 * preConditionEntity2PreCondition assigns that object back unchanged.
 */
fun preCondition2PreConditionEntity(preCondition: PreCondition): PreConditionEntity = PreConditionEntity(
        preCondition.id(),
        preCondition.condType(),
        PreConditionExpr.createFromMap(preCondition.expr())
)

fun preConditionEntity2PreCondition(preConditionEntity: PreConditionEntity): PreCondition = PreCondition().also {
    it.id = preConditionEntity.id
    it.condType = preConditionEntity.condType
    it.expr = preConditionEntity.expr
}

/**
 * The caller supplies the position, which is stored with the scene next to its other fields.
 */
fun NormalScene.mapToEntity(position: Int): SceneEntity {
    // Null elements are dropped from every list. Status conditions, actions and preconditions stay
    // null when absent, but conditions never do: for example [c1, null] yields one entity, while
    // an empty or null list yields the single placeholder.
    return SceneEntity(
            0, matchType, subMatchType, ownerId, id, coverIcon, name,
            if (conditions.isNullOrEmpty()) {
                // placeholder condition marking a scene without conditions
                listOf(ConditionEntity().apply { entityType = 99 })
            } else conditions!!.filterNotNull().map { sceneCondition2ConditionEntity(it) },
            statusConditions?.filterNotNull()?.map { sceneCondition2ConditionEntity(it) },
            displayColor,
            actions?.filterNotNull()?.map { sceneAction2ActionEntity(it) },
            isEnabled, isBoundForPanel, isStickyOnTop, isBoundForWiFiPanel, isNewLocalScene,
            isLocalLinkage, linkageType, arrowIconUrl,
            preConditions?.filterNotNull()?.map { preCondition2PreConditionEntity(it) },
            panelType,
            disableTime, isFullData, roomIds, position, outOfWork, ruleGenre, categorys, gwId
    )
}

/**
 * countryCode is not a field of LocationCity, so the caller supplies it and it is stored as an
 * extra column.
 */
fun LocationCity.mapToEntity(countryCode: String): LocationEntity {
    return LocationEntity(area, province, city, cityId, pinyin, countryCode)
}

/** The stored city row back as the city the condition pages show. */
fun LocationEntity.mapToLocation(): LocationCity {
    // Captured because inside apply, this refers to the new LocationCity rather than the entity;
    // countryCode is not copied back.
    val entity = this
    return LocationCity().apply {
        area = entity.area
        province = entity.province
        city = entity.city
        cityId = entity.cityId
        pinyin = entity.pinyin
    }
}

/**
 * The execution status is stored as its value rather than the enum, and relationId and eventId are
 * added by the caller, since the detail itself does not carry them.
 */
fun ExecuteLogDetail.mapToEntity(relationId: Long, eventId: String): LogEntity {
    return LogEntity(actionId, actionEntityId, actionEntityName, executeTime, errorCode,
            execStatus.value, errorMsg, actionEntityUrl, actionExecutor, detail, relationId, eventId)
}
