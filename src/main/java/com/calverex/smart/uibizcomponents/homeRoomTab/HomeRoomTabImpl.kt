package com.calverex.smart.uibizcomponents.homeRoomTab

import android.view.View
import androidx.viewpager.widget.ViewPager
import com.calverex.smart.uibizcomponents.R
import com.calverex.smart.uibizcomponents.homeRoomTab.api.IHomeRoomTabDescriber
import com.calverex.smart.uibizcomponents.homeRoomTab.api.IThingHomeRoomTab
import com.calverex.smart.uibizcomponents.iconfonts.setIconfont
import com.calverex.smart.widget.ThingTabs

/**
 * The room tab row's behaviour over its describer's views, shared by the native and template
 * forms: the "more" glyph, the fading mask before it, tabs without dots following the pager.
 */
class HomeRoomTabImpl(val describer: IHomeRoomTabDescriber) : IThingHomeRoomTab {

    override val tabView: ThingTabs?
        get() = describer.tabView

    fun setup() {
        setIconfont(
            view = describer.actionView, describer.featureBean.iconfontStyle,
            describer.actionView.context.getString(R.string.tyuibiz_segement_more_IC3_N3)
        )
        describer.tabView?.disableTabDot()
        describer.maskView?.setBackgroundResource(R.drawable.ui_biz_scenescenestab_mask)
    }

    override fun setViewPager(viewPager: ViewPager) {
        describer.tabView?.setViewPager(viewPager)
    }

    override fun setOnMoreClickListener(listener: View.OnClickListener?) {
        describer.actionView.setOnClickListener(listener)
    }
}
