/*
 * Carries one locally defined personal-center item and converts it into a SuperCellBean for
 * display.
 */
package com.calverex.smart.personal

import com.calverex.smart.archer.api.bean.ArcherConfigGroupData

class SuperItem(
    private val type: String,
    val local: Boolean,
    private val title: String,
    private val icon: String?,
    private val iconRes: Int,
    private val link: String? = null,
) : ArcherConfigGroupData.Items() {

    fun toTabBean(): SuperCellBean {
        val bean = SuperCellBean(type, link)
        // iconRes is copied only when the bean's iconResId is not -1 after construction.
        if (bean.iconResId != -1) {
            bean.iconResId = iconRes
        }
        bean.iconUrl = icon
        bean.text = title
        return bean
    }
}
