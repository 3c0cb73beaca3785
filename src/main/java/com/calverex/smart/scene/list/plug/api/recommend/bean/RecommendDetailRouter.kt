/*
 * Holds the ids, source and optional scene used to open a recommended scene's detail.
 */
package com.calverex.smart.scene.list.plug.api.recommend.bean

import com.calverex.smart.scene.model.RecommendScene

data class RecommendDetailRouter(
    val recommendId: Long? = null,
    val recommendStringId: String? = null,
    val source: String,
    val recommendScene: RecommendScene? = null,
) {
    /**
     * Declared in the body, so equals, hashCode, toString and copy ignore it, and a copy has it
     * null.
     */
    var utmRtId: String? = null

    constructor(
        recommendId: Long? = null,
        recommendStringId: String? = null,
        source: String,
        recommendScene: RecommendScene? = null,
        utmRtId: String? = null,
    ) : this(recommendId, recommendStringId, source, recommendScene) {
        this.utmRtId = utmRtId
    }
}
