/*
 * Adds a name, icon URL, service list and ThirdType to a TextBean and compares instances by just
 * those four fields.
 */
package com.calverex.smart.personal.center.plug.plug

import com.calverex.smart.personal.core.bean.SingleServiceBean
import com.calverex.smart.uispec.list.plug.text.TextBean

class ThirdVoiceServiceBean : TextBean() {
    //services
    var itemName: String? = null
    var iconUrl: String? = null
    var list: List<SingleServiceBean>? = null
    var type : ThirdType = ThirdType.NONE

    /**
     * Equality requires the exact same runtime class, so a subclass instance never equals this
     * one, and fields inherited from TextBean are not compared.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as ThirdVoiceServiceBean

        if (itemName != other.itemName) return false
        if (iconUrl != other.iconUrl) return false
        if (list != other.list) return false
        return type == other.type
    }

    /**
     * Hashes the same four fields as equals with the 31-multiplier scheme, each null field
     * counting as 0, so equal beans hash alike.
     */
    override fun hashCode(): Int {
        var result = itemName?.hashCode() ?: 0
        result = 31 * result + (iconUrl?.hashCode() ?: 0)
        result = 31 * result + (list?.hashCode() ?: 0)
        result = 31 * result + type.hashCode()
        return result
    }


}
