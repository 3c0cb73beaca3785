package com.calverex.smart.scene.model

/** A page of a home's scenes of one type (manual or automation); no page means all. */
data class PageNormalSceneReqParams(
    val relationId: Long,
    val sceneType: Int,
    val page: Int? = null,
    val pageSize: Int? = null,
)
