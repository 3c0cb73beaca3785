package com.calverex.smart.scene.model.home

/** What happened to a scene, as the scene change messages tell it. */
enum class SceneChangeTypeV1 {
    SCENE_ADD,
    SCENE_UPDATE,
    SCENE_DELETE,
    SCENE_ENABLE,
    SCENE_DISABLE
}

/** One scene change message: the scene and what happened to it. */
data class SceneChangeV1(val sceneId: String, val sceneChangeType: SceneChangeTypeV1)

/** A gateway took over (or gave back) a home's local rule: the home, the gateway, the rule. */
data class SceneUpdateModel(
    val relationId: String,
    val gwId: String,
    val linkageType: Int,
    val ruleId: String,
    val messageType: String
)

/** The cloud changed a home's recommendations (operateType >= 0) for one recommendation id. */
data class RecommendSceneUpdateModel(
    val ownerId: String,
    val operateType: Int,
    val recommendId: String,
    val messageType: String
)
