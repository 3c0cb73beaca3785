package com.calverex.smart.scene.model.device

/**
 * One option of an enum, boolean or raw dp condition: the dp value (key), its name, whether it is
 * chosen, and whether it is the "lasts for" (duration) variant of the option.
 */
data class OtherTypeData(
    val datapointKey: String,
    val datapointOption: String,
    val checked: Boolean,
    val virtualItem: Boolean = false,
) {
    /** The "lasts for" time shown beside a duration option, once picked. */
    var durationTime: String? = null

    constructor(datapointKey: String, datapointOption: String, checked: Boolean, virtualItem: Boolean, durationTime: String?) :
        this(datapointKey, datapointOption, checked, virtualItem) {
        this.durationTime = durationTime
    }
}
