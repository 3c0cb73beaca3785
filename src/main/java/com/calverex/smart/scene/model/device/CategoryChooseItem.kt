package com.calverex.smart.scene.model.device

/** A device category filter of the device choose page; [choose] marks the chosen one. */
data class CategoryChooseItem(
    val categoryName: String,
    val categoryId: String,
    val choose: Boolean,
)
