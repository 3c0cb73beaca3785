/*
 * Maps each row kind to the integer view type that the adapter reads.
 */
package com.calverex.smart.scene.recommend.aigc

enum class AIGCComprehensiveViewType(val type: Int) {
    AIGC_ITEM(0),
    CATEGORY_DEV(1),
    CATEGORY_MORE(2),
}
