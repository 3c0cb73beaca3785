package com.calverex.smart.uibizcomponents.iconfonts

import android.graphics.Typeface
import com.alibaba.fastjson.JSON
import com.calverex.smart.commonbiz.api.iconfont.AbsIconFontService

/**
 * The app's icon font for other bundles (universal font plugin, RN panels, shortcut dialog): the
 * default style's typeface and glyph table, which [TypefaceManager] loads from the assets.
 */
class IconFontService : AbsIconFontService() {

    /** Each glyph's name to its code point in hex, as a JSON object, e.g. {"home_btn_delete_IC2_N6":"2715"}. */
    override fun getIconFontMap(): String {
        val nameMap = LinkedHashMap<String, String?>()
        TypefaceManager.instance(context).getIconfontTable()?.glyphs?.forEach {
            nameMap[it.name] = it.unicode
        }
        return JSON.toJSONString(nameMap)
    }

    override fun loadIconFont(): Typeface? = TypefaceManager.instance(context).getTypeface()
}
