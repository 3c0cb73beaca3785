@file:JvmName("ThingIconfontTextViewUtils")

package com.calverex.smart.uibizcomponents.iconfonts

import android.widget.TextView

fun TextView.setIconfont(iconfontStyle:String? = null, name: String) {
    // A null or empty style falls back to the THING_ICONFONT_STYLE manifest meta-data. Without
    // that, the default style is used.
    val style = if(iconfontStyle.isNullOrEmpty()){
        context.applicationInfo.metaData?.getString("THING_ICONFONT_STYLE")
    }else iconfontStyle
    TypefaceManager.instance(context).getTypeface(style)?.let {
        typeface = it
    }
    text = TypefaceManager.instance(context).getIconfontValue(style, name)
}

/**
 * name:需要使用的 icon 名称
 * - 如果已经配置了常量THING_ICONFONT_STYLE，则从该配置中去取
 */
fun TextView.setIconfont( name: String) {
    setIconfont(null, name)
}

/**
 * The form the components call (the text view first); a null name leaves the view as it is.
 */
@JvmName("setIconfontTo")
fun setIconfont(view: TextView, iconfontStyle: String?, name: String?) {
    name?.let { view.setIconfont(iconfontStyle, it) }
}
