/*
 * Tells RecyclerView's DiffUtil how to compare rows of the device chooser. Each row's identity
 * comes from an id, and a change in its content is detected by whole-item equality.
 */
package com.calverex.smart.scene.device.choose

import android.annotation.SuppressLint
import androidx.recyclerview.widget.DiffUtil
import com.calverex.smart.scene.model.device.CategoryChooseItem
import com.calverex.smart.scene.model.device.DeviceChooseItem

/** Device rows are the same device by id. */
object DeviceChooseDiff : DiffUtil.ItemCallback<DeviceChooseItem>() {
    /**
     * Rows with the same deviceId are treated as one item, so DiffUtil reports a change instead of
     * a removal plus an insertion.
     */
    override fun areItemsTheSame(oldItem: DeviceChooseItem, newItem: DeviceChooseItem): Boolean =
        oldItem.deviceId == newItem.deviceId

    /**
     * Contents are compared with equals, and the suppression silences lint's check on that
     * equality.
     */
    @SuppressLint("DiffUtilEquals")
    override fun areContentsTheSame(oldItem: DeviceChooseItem, newItem: DeviceChooseItem): Boolean = oldItem == newItem
}

/** Category filters are the same category by id. */
object CategoryChooseDiff : DiffUtil.ItemCallback<CategoryChooseItem>() {
    override fun areItemsTheSame(oldItem: CategoryChooseItem, newItem: CategoryChooseItem): Boolean =
        oldItem.categoryId == newItem.categoryId

    override fun areContentsTheSame(oldItem: CategoryChooseItem, newItem: CategoryChooseItem): Boolean = oldItem == newItem
}
