package com.calverex.smart.scene.model

import com.calverex.smart.scene.model.action.SceneAction
import com.calverex.smart.scene.model.condition.SceneCondition
import com.calverex.smart.scene.model.constant.ConditionMatch
import com.calverex.smart.scene.model.constant.SceneType

/**
 * A recommended scene the cloud proposes for the home: a scene's rule (genre, conditions,
 * actions, match type, look) under the recommendation's id.
 */
class RecommendScene {
    var id: Long = 0
    var name: String? = null
    var coverIcon: String? = null
    var displayColor: String? = null
    var ruleGenre: Int = 0
    var conditions: List<SceneCondition>? = null
    var actions: List<SceneAction>? = null
    var matchType: Int = ConditionMatch.MATCH_TYPE_OR.type
    var ownerId: String? = null
    /** The recommendation's id in the unified recommendation list, and where it came from. */
    var recommendId: String? = null
    var recommendSource: String? = null

    /** The genre the cloud gave, else a manual scene when it has no conditions. */
    fun sceneType(): SceneType = SceneType.getByValue(ruleGenre)
        ?: if (conditions.isNullOrEmpty()) SceneType.SCENE_TYPE_MANUAL else SceneType.SCENE_TYPE_AUTOMATION
}
