/*
 * Holds a scene in its stored form and converts it to and from NormalScene. mapToNormalScene
 * builds a NormalScene, passing the nested condition, action and precondition lists through the
 * repository converter functions. updateFields copies a NormalScene back into this entity,
 * converting each list the other way. sceneType works out the scene kind, preferring ruleGenre and
 * otherwise looking at the conditions. Neither conversion touches rowid or index, so they keep
 * whatever the entity already holds.
 */
package com.calverex.smart.scene.repository.db

import com.calverex.smart.scene.model.NormalScene
import com.calverex.smart.scene.model.constant.ConditionMatch
import com.calverex.smart.scene.model.constant.LinkageType
import com.calverex.smart.scene.model.constant.PanelType
import com.calverex.smart.scene.model.constant.SceneType
import com.calverex.smart.scene.repository.repository.actionEntity2SceneAction
import com.calverex.smart.scene.repository.repository.conditionEntity2SceneCondition
import com.calverex.smart.scene.repository.repository.preCondition2PreConditionEntity
import com.calverex.smart.scene.repository.repository.preConditionEntity2PreCondition
import com.calverex.smart.scene.repository.repository.sceneAction2ActionEntity
import com.calverex.smart.scene.repository.repository.sceneCondition2ConditionEntity

/**
 * Every field is mutable and defaulted, so an entity can be created empty and then filled by
 * updateFields; matchType and subMatchType default to the OR match, and panelType defaults to the
 * ordinal of NOT_ALL_DEVICES.
 */
data class SceneEntity(
    var rowid: Int=0,
    var matchType: Int = ConditionMatch.MATCH_TYPE_OR.type,
    var subMatchType: Int = ConditionMatch.MATCH_TYPE_OR.type,
    var ownerId: String? = null,
    var sceneId: String? = null,
    var coverIcon: String? = null,
    var name: String? = null,
    var conditions: List<ConditionEntity>? = null,
    var statusConditions: List<ConditionEntity>? = null,
    var displayColor: String? = null,
    var actions: List<ActionEntity>? = null,
    var enabled: Boolean = false,
    var boundForPanel: Boolean = false,
    var stickyOnTop: Boolean = false,
    var boundForWiFiPanel: Boolean = false,
    var newLocalScene: Boolean = false,
    var localLinkage: Boolean = false,
    var linkageType: Int? = null,
    var arrowIconUrl: String? = null,
    var preConditions: List<PreConditionEntity>? = null,
    var panelType: Int = PanelType.NOT_ALL_DEVICES.ordinal,
    var disableTime: Long = 0L,
    var fullData: Boolean = false,
    var roomIds: List<String>? = null,
    var index: Int = 0,
    var outOfWork: Int = 0,
    var ruleGenre: Int = 0,
    var categorys: List<String>? = null,
    var gwId : String? = null,
) {

    /**
     * Only some fields fit the NormalScene constructor, so the rest are set in the apply block. A
     * null list stays null rather than becoming empty. rowid and index are not passed on.
     */
    fun mapToNormalScene(): NormalScene {
        return NormalScene(
            matchType = matchType,
            ownerId = ownerId,
            id = sceneId,
            coverIcon = coverIcon,
            name = name,
            conditions = conditions?.map { conditionEntity2SceneCondition(it) },
            displayColor = displayColor,
            actions = actions?.map { actionEntity2SceneAction(it) },
            enabled = enabled,
            boundForPanel = boundForPanel,
            stickyOnTop = stickyOnTop,
            boundForWiFiPanel = boundForWiFiPanel,
            newLocalScene = newLocalScene,
            localLinkage = localLinkage,
            arrowIconUrl = arrowIconUrl,
            preConditions = preConditions?.map { preConditionEntity2PreCondition(it) },
            panelType = panelType,
            disableTime = disableTime,
            fullData = fullData,
            outOfWorkDay = outOfWork
        ).apply {
            // A null linkageType is reported as the CLOUD value. After a round trip through
            // updateFields, the entity will therefore hold CLOUD instead of null.
            this.linkageType = this@SceneEntity.linkageType ?: LinkageType.CLOUD.value
            this.roomIds = this@SceneEntity.roomIds
            this.ruleGenre = this@SceneEntity.ruleGenre
            this.subMatchType = this@SceneEntity.subMatchType
            // Inside let, the safe call keeps a null statusConditions list null and maps each
            // element otherwise.
            this.statusConditions =
                this@SceneEntity.statusConditions.let { list -> list?.map { entity -> conditionEntity2SceneCondition(entity) } }
            this.categorys = this@SceneEntity.categorys
            this.gwId = this@SceneEntity.gwId
        }
    }

    /**
     * A ruleGenre that getByValue recognises always wins. The condition checks run only when it
     * returns null. For example, if ruleGenre is unrecognised and conditions holds two entries,
     * the result is SCENE_TYPE_AUTOMATION.
     */
    fun sceneType(): SceneType {
        return SceneType.getByValue(ruleGenre) ?: when {
            conditions.isNullOrEmpty() -> {
                //没有条件
                SceneType.SCENE_TYPE_MANUAL
            }

            // A single condition with any other entityType falls through to the automation branch.
            conditions?.size == 1 && conditions?.first()?.entityType == 99 -> {
                //只有一个条件，并且是手动
                SceneType.SCENE_TYPE_MANUAL
            }

            else -> {
                //其他情况
                SceneType.SCENE_TYPE_AUTOMATION
            }
        }
    }

    /**
     * Overwrites every field except rowid and index with the values from normalScene, so the
     * existing row identity and ordering position are kept.
     */
    fun updateFields(normalScene: NormalScene) {
        this.matchType = normalScene.matchType
        this.ownerId = normalScene.ownerId
        this.sceneId = normalScene.id
        this.coverIcon = normalScene.coverIcon
        this.name = normalScene.name
        // Null elements are dropped and the remaining ones are converted into a new mutable list.
        // A null source list sets the field to null.
        this.conditions =
            normalScene.conditions?.mapNotNull {
                if (it == null) return@mapNotNull null
                sceneCondition2ConditionEntity(it)
            }?.toMutableList()
        this.displayColor = normalScene.displayColor
        // Uses the same null handling as conditions: null elements are dropped, and a null list
        // stays null.
        this.actions = normalScene.actions?.mapNotNull {
            if (it == null) return@mapNotNull null
            sceneAction2ActionEntity(it)
        }?.toMutableList()
        this.enabled = normalScene.isEnabled
        this.boundForPanel = normalScene.isBoundForPanel
        this.stickyOnTop = normalScene.isStickyOnTop
        this.boundForWiFiPanel = normalScene.isBoundForWiFiPanel
        this.newLocalScene = normalScene.isNewLocalScene
        this.localLinkage = normalScene.isLocalLinkage
        this.arrowIconUrl = normalScene.arrowIconUrl
        // Uses the same null handling for preconditions.
        this.preConditions =
            normalScene.preConditions?.mapNotNull {
                if (it == null) return@mapNotNull null
                preCondition2PreConditionEntity(it)
            }?.toMutableList()
        this.panelType = normalScene.panelType
        this.disableTime = normalScene.disableTime
        this.outOfWork = normalScene.outOfWork
        // The flag is set to true regardless of normalScene.fullData, marking that this entity was
        // filled from a complete scene.
        this.fullData = true
        this.linkageType = normalScene.linkageType
        this.ruleGenre = normalScene.ruleGenre
        this.roomIds = normalScene.roomIds
        this.subMatchType = normalScene.subMatchType
        // Uses the same null-dropping conversion as conditions, with the same converter.
        this.statusConditions = normalScene.statusConditions?.mapNotNull { conditionBean ->
            if (conditionBean == null) return@mapNotNull null
            return@mapNotNull sceneCondition2ConditionEntity(conditionBean)
        }?.toMutableList()
        this.categorys = normalScene.categorys
        this.gwId = normalScene.gwId
    }

}
