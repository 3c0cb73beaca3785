package com.calverex.smart.scene.core.domain.recommend

import com.calverex.smart.scene.model.NormalScene

/** A device recommendation (template) to add as a scene of the home. */
data class AddRecommendParams(val relationId: Long, val devId: String?, val templateId: String?)

/** Several device recommendations (template ids, comma separated) to add at once. */
data class BatchAddRecommendParams(val relationId: Long, val devId: String?, val templateIds: String?)

/**
 * Which recommendations to list: the home, where they are shown (source: "TAB", ...), how many,
 * whether ones already added are included, and for which device.
 */
data class RefreshRecommendListParams(
    val gid: Long,
    val ownerId: String?,
    val recommendScope: Int = 20,
    val withAdded: Boolean = false,
    val devId: String? = null,
)

/** A recommendation, as the user edited it, to save as a scene of the home. */
data class SaveRecommendParams(val relationId: Long, val recommendId: String, val editScene: NormalScene)

/** A recommendation of the home to turn down, and where it came from. */
data class DislikeRecommendParams(val relationId: Long, val recommendId: String?, val recommendSource: String?)

/** Whether turning down the recommendation worked. */
data class DislikeRecommendResult(val recommendId: String?, val success: Boolean)

/** A recommendation (by number) of the home to turn down. */
data class UnlikeRecommendParams(val relationId: Long, val recommendId: Long)

/** Whether turning down the recommendation worked. */
data class UnlikeRecommendResult(val recommendId: Long, val success: Boolean)

/** A recommendation seen in its detail page to turn down. */
data class UnlikeDetailRecommendParams(val relationId: Long, val recommendId: String)

/** Whether turning down the recommendation worked. */
data class UnlikeDetailRecommendResult(val recommendId: String, val success: Boolean)
