package com.calverex.smart.scene.model

import com.calverex.smart.scene.model.action.SceneAction
import com.calverex.smart.scene.model.condition.SceneCondition
import com.calverex.smart.scene.model.constant.ConditionMatch
import com.calverex.smart.scene.model.constant.SceneType
import java.io.Serializable

/**
 * A recommended scene the cloud proposes for the home: a scene's rule (genre, conditions,
 * actions, match type, look) under the recommendation's id.
 */
class RecommendScene : Serializable {
    var id: Long = 0
    var name: String? = null
    var coverIcon: String? = null
    var displayColor: String? = null
    var ruleGenre: Int = 0
    var conditions: List<SceneCondition>? = null
    var actions: List<SceneAction>? = null
    var matchType: Int = ConditionMatch.MATCH_TYPE_OR.type
    var ownerId: String = ""
    /** The recommendation's id in the unified recommendation list, and where it came from. */
    var recommendId: String? = null
    var recommendSource: String? = null
    /** What the detail page shows: its title and description, header picture, add button colour (hex without '#'), and whether it is of the new layout. */
    var showTitle: String? = null
    var recommendDesc: String? = null
    var newBackgroundPic: String? = null
    var newButtonColor: String? = null
    var isNewRecommendation: Boolean = false
    /** The older detail head: background picture, description and popularity text. */
    var background: String? = null
    var recomDescription: String? = null
    var hotCount: String = ""
    /** The card's colour, and where the list opens it (jump type "H5", "RN", "mini"; none: the detail page). */
    var color: String? = null
    var jumpType: String? = null
    var jumpUrl: String? = null
    /** How strongly the cloud recommends it. */
    var recomCoefficient: Double = 0.0

    /** The genre the cloud gave, else a manual scene when it has no conditions. */
    fun sceneType(): SceneType = SceneType.getByValue(ruleGenre)
        ?: if (conditions.isNullOrEmpty()) SceneType.SCENE_TYPE_MANUAL else SceneType.SCENE_TYPE_AUTOMATION
}
