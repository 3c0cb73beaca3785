/*
 * Row model of a struct data point's properties, and the DiffUtil callbacks that match old and new
 * rows of properties, options and value comparisons when a list is diffed.
 */
package com.calverex.smart.scene.device.datapoint.detail

import androidx.recyclerview.widget.DiffUtil

/** A struct data point's property row: its key and name, and the chosen value with its text. */
data class PropertyUIData(
    val propertyKey: String,
    val propertyOption: String,
    val value: String,
    val valueDisplay: String,
)

object StructPropertyDiff : DiffUtil.ItemCallback<PropertyUIData>() {
    /**
     * Rows are matched by key alone, and data-class equality then compares all four fields, so a
     * new value under the same key is a content change to the same row.
     */
    override fun areItemsTheSame(oldItem: PropertyUIData, newItem: PropertyUIData): Boolean =
        oldItem.propertyKey == newItem.propertyKey

    override fun areContentsTheSame(oldItem: PropertyUIData, newItem: PropertyUIData): Boolean = oldItem == newItem
}

object OptionsUIDataDiff : DiffUtil.ItemCallback<OptionsUIData>() {
    /**
     * Both optionKey and virtualItem must match, so two rows that share a key but differ in
     * virtualItem count as different items.
     */
    override fun areItemsTheSame(oldItem: OptionsUIData, newItem: OptionsUIData): Boolean =
        oldItem.optionKey == newItem.optionKey && oldItem.virtualItem == newItem.virtualItem

    override fun areContentsTheSame(oldItem: OptionsUIData, newItem: OptionsUIData): Boolean = oldItem == newItem
}

/** The comparisons of a value condition: (operator, chosen). */
object DeviceValueDataDiff : DiffUtil.ItemCallback<Pair<String, Boolean>>() {
    /**
     * Matched by operator only: the same operator with chosen false, then true, is one row whose
     * content changed, since pair equality checks both parts.
     */
    override fun areItemsTheSame(oldItem: Pair<String, Boolean>, newItem: Pair<String, Boolean>): Boolean =
        oldItem.first == newItem.first

    override fun areContentsTheSame(oldItem: Pair<String, Boolean>, newItem: Pair<String, Boolean>): Boolean =
        oldItem == newItem
}
