/*
 * Helpers shared by the device cards: finding a sub-view by its SubComponent key through
 * reflection, widening a view to a configured minimum, and enlarging a view's touch area. Each
 * pair of forms runs the same code, and JvmName keeps the extension form and the plain form from
 * compiling to the same JVM signature.
 */
package com.calverex.smart.uibizcomponents.home.devicecard

import android.graphics.Rect
import android.view.TouchDelegate
import android.view.View
import com.calverex.smart.ThingThemeUtil
import com.calverex.smart.theme.util.AppUtil
import com.calverex.smart.uibizcomponents.basecontainer.annotation.SubComponent
import com.calverex.smart.uibizcomponents.home.devicecard.feature.HomeDeviceGridCardFeatureBean
import kotlin.TypeCastException

// get view by annotation SubComponent
fun getViewByCode(any: View, name: String): View? {
    // declaredFields covers only fields declared by the runtime class itself, not inherited ones,
    // and the first field whose key matches wins.
    for (f in any.javaClass.declaredFields) {
        if (View::class.java.isAssignableFrom(f.type)
            && f.isAnnotationPresent(SubComponent::class.java)
        ) {
            val subComponent = f.getAnnotation(SubComponent::class.java)
            if (subComponent?.key == name) {
                f.isAccessible = true
                return f.get(any) as View
            }
        }
    }
    return null
}

// 适配宽度调整，兼容PAD
fun adjustMinWidth(view: View, uiBean: HomeDeviceGridCardFeatureBean) {
    val minWidthDp = if (AppUtil.isPad()) {
        uiBean.padMinWidth ?: uiBean.minWidth
    } else {
        uiBean.minWidth
    } ?: 0

    val minWidthPx = ThingThemeUtil.dp2px(view.context, minWidthDp)
    // 当实际宽度大于 minWidthPx 的时候，不需要
    if (minWidthPx > view.measuredWidth) {
        val lp = view.layoutParams
            ?: throw TypeCastException("null cannot be cast to non-null type android.view.ViewGroup.LayoutParams")
        lp.width = minWidthPx
        view.layoutParams = lp
    }
}

/** The form the native cards call on themselves. */
@JvmName("adjustOwnMinWidth")
fun View.adjustMinWidth(uiBean: HomeDeviceGridCardFeatureBean) = adjustMinWidth(this, uiBean)

/** The form the template card calls with the view. */
@JvmName("expandClickAreaOf")
fun expandViewClickArea(view: View?) = view.expandViewClickArea()

// 扩大view的点击范围
fun View?.expandViewClickArea(){
    this ?: return
    val halfPx= ThingThemeUtil.dp2px(context,11f)
    val viewParent = parent
    viewParent ?: return
    //扩大点击区域（怕点不到）
    (viewParent as View).post{
        val rect: Rect = Rect()
        this.getHitRect(rect)
        rect.left -= halfPx
        rect.top -= halfPx
        rect.right += halfPx
        rect.bottom += halfPx
        viewParent.touchDelegate= TouchDelegate(rect,this)
    }
}
