package com.calverex.smart.scene.recommend.aigc

/**
 * A device recommendation list's clicks: a row's add button and the row itself, and the list's filter, "next batch"
 * and "add a device" entries.
 */
interface OnAIGCClickListener {
    fun onFilter()

    fun onChangeNext()

    fun onClick(index: Int, data: AIGCComprehensiveUIItemData)

    fun onAdd(index: Int, data: AIGCComprehensiveUIItemData)

    fun onAddDevice()
}
