package com.calverex.smart.scene.recommend.detail

/**
 * The recommendation detail rows' clicks: buy a missing device or a notification service, open a condition or action
 * (by its row index).
 */
interface OnRecommendClickListener {
    fun onShoppingDevice(productId: String)

    fun onShoppingService(serviceType: String)

    fun onActionClick(index: Int)

    fun onConditionClick(index: Int)
}
