package com.calverex.smart.uibizcomponents.personalinfocard.api

/**
 * A row card of the personal centre: its left icon (resource, address or icon-font key), the
 * content text and a red badge.
 */
interface IThingPersonalInfoCardConfigEx : IThingPersonalInfoCardConfig {
    fun setIcon(res: Int)

    fun setIconUrl(url: String)

    fun setLeftIconFont(iconFontKey: String)

    fun setContent(value: String?)

    fun shouldShowRedBadge(show: Boolean)
}
