/*
 * One list row: a view type, which defaults to AIGC_ITEM, plus optional data.
 */
package com.calverex.smart.scene.recommend.aigc

data class AIGCComprehensiveUIItemData(
    val viewType: Int = AIGCComprehensiveViewType.AIGC_ITEM.type,
    val aigcNormalData: AIGCNormalData? = null,
    val filterData: FilterData? = null
)
