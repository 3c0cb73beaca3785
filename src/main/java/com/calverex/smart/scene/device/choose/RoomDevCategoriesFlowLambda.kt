/*
 * A function object from an Int to a category-list state flow that ignores its argument and
 * returns null.
 */
package com.calverex.smart.scene.device.choose

import com.calverex.smart.scene.model.device.CategoryChooseItem
import kotlinx.coroutines.flow.MutableStateFlow

internal object RoomDevCategoriesFlowLambda :
    (Int) -> MutableStateFlow<List<CategoryChooseItem>>? {
    override fun invoke(p1: Int): MutableStateFlow<List<CategoryChooseItem>>? {
        return null
    }
}
