/*
 * Shows a one-time guide overlay anchored to `param.target`, but only when the whole-house service
 * does not report support. `showView` requires `param.canshow` to be true and the boolean stored
 * under `uniqueId` to be false. If the target has no size yet, it registers a layout listener and
 * returns. The listener calls `showView` again once the target has positive width and height. Then
 * the flag is stored and a `GuideContainerLayout` is built, whose dismiss callback removes the
 * listener and hides this pop.
 */
package com.calverex.smart.home

import android.app.Activity
import android.view.View
import com.calverex.smart.android.common.utils.L
import com.calverex.smart.common.ktx.getBoolKv
import com.calverex.smart.common.ktx.resolveActivity
import com.calverex.smart.common.ktx.serviceOf
import com.calverex.smart.common.ktx.setKv
import com.calverex.smart.home.adv.api.service.AbsWholeHouseService

class GuidePopView(private val param: GuideParam) :
    BasePopView(category = IPopView.POP_C_GUIDE, priority = param.priority) {

    private val activity: Activity by lazy {
        param.target.context.resolveActivity()!!
    }

    private val layoutChangeListener by lazy {
        View.OnLayoutChangeListener { _, l, t, r, b, oL, oT, oR, oB ->
            if (r - l > 0 && b - t > 0) {
                showView()
            }
            // Runs on every layout change, whether or not the size is positive, for whatever
            // layout is kept in the target's tag.
            val layout = param.target.tag as GuideContainerLayout?
            layout?.checkLocation()
        }
    }

    override fun tag(): String {
        return param.uniqueId
    }

    override fun isCanShow(): Boolean {
        val diyhome = serviceOf(AbsWholeHouseService::class)?.isSupportWholeHouse() ?: false
        return !diyhome
    }

    override fun isCanMuliShow(): Boolean = false

    override fun showView() {
        val canshow = param.canshow.invoke()
        val isShowed = param.uniqueId.getBoolKv()
        L.i("GuidePopView","---> isShowed  :${isShowed},canshow:${canshow}")
        if (!isShowed && canshow) {
            // Removing before adding keeps repeated `showView` calls from registering the listener
            // twice.
            param.target.removeOnLayoutChangeListener(layoutChangeListener)
            param.target.addOnLayoutChangeListener(layoutChangeListener)
            if(param.target.width <= 0 || param.target.height <= 0)
                return
            // The flag is stored before the layout is built, so every later call takes the
            // `hideView` branch.
            param.uniqueId.setKv(true)
            //已获取宽高可打开
            GuideContainerLayout(activity).apply {
                setLayout(param, activity) {
                    param.target.removeOnLayoutChangeListener(layoutChangeListener)
                    hideView()
                }
            }
        } else {
            hideView()
        }
    }
}
