/*
 * Shows an exit-experience button only for temporary users, as reported by the login plug service
 * found through the service manager. onCreateView applies the profile theme once. Each bind then
 * restyles the row as a rounded card, using feature values from TabCellViewHolder, gives it a
 * fixed height and margins, and sets its text. A click records a position event and asks the same
 * login service to log the temporary user out.
 */
package com.calverex.smart.personal.center.plug.cell

import android.graphics.Typeface
import android.graphics.drawable.GradientDrawable
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.calverex.smart.api.MicroContext
import com.calverex.smart.archer.anno.ArcherCell
import com.calverex.smart.archer.anno.CellType
import com.calverex.smart.login.plug.api.AbsLoginPlugService
import com.calverex.smart.personal.center.plug.PersonalThemeInjector
import com.calverex.smart.personal.center.plug.R
import com.calverex.smart.personal.center.plug.cell.base.ButtonTextCell
import com.calverex.smart.personal.center.plug.plug.TabCellViewHolder
import com.calverex.smart.personal.center.plug.util.StatUtils
import com.calverex.smart.theme.ThingTheme
import com.calverex.smart.uibizcomponents.personalinfocard.bean.ThingPersonalCardFeatureBean
import com.calverex.smart.uispec.list.plug.text.button.ButtonTextBean
import com.calverex.smart.uispec.list.plug.text.button.ButtonTextViewHolder
import com.calverex.smart.uispecs.component.util.DisplayUtil
import com.calverex.smart.utils.DensityUtil
import com.calverex.smart.utils.ThingColorUtils
import com.calverex.stencil.utils.UmengHelper
import java.util.HashMap

/**
 * @description 临时用户退出
 */

@ArcherCell(name = "personal_center_temporary_exit", type = CellType.DEFAULT)
class TemporaryExitCell : ButtonTextCell(), View.OnClickListener {

    override fun getJustUpdateCellOnCreate(): Boolean {
        return false
    }

    override suspend fun show(): Boolean {
        // If the login service is missing, or its result is null, the cell is hidden.
        return (MicroContext.getServiceManager().findServiceByInterface<AbsLoginPlugService>(AbsLoginPlugService::class.java.name) as AbsLoginPlugService?)?.isTemporaryUser()?: false
    }

    public override fun onCreateView(parent: ViewGroup): View? {
        // The theme is applied only at creation; bind later replaces the background, the layout
        // params and the text style.
        val itemView = super.onCreateView(parent)
        itemView?.let {
            PersonalThemeInjector.applyProfileItem(it)
        }
        return itemView
    }

    public override fun onBindViewHolder(viewHolder: ButtonTextViewHolder) {
        val itemView = viewHolder.itemView
        itemView.setOnClickListener(this)

        val feature = tabCellFeature

        val marginLR = feature.getPadding(itemView.context).toInt()
        val marginTB = feature.getSectionSpace(itemView.context).toInt()
        // Both gradient stops use the same color, so the drawable is a solid fill whose only
        // purpose is to carry the corner radius.
        val drawable =
            GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, intArrayOf(ThingColorUtils.getColor(feature.backgroundColor), ThingColorUtils.getColor(feature.backgroundColor)))
        // The theme dimension is treated as dp and converted to pixels.
        drawable.cornerRadius =
            DisplayUtil.dp2px(itemView.context, ThingTheme.getDimen(feature.cornerRadius)).toFloat()
        itemView.background = drawable

        // Width fills the parent and height is fixed at 56dp, converted through the application
        // context.
        val layoutParams = RecyclerView.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            DensityUtil.dip2px(MicroContext.getApplication(), 56f)
        )
        // The side margins come from the feature padding and the bottom margin from the section
        // space; the top margin is zero. For example, a padding of 16px and a section space of
        // 12px give margins of 16, 0, 16 and 12.
        layoutParams.setMargins(marginLR,0,marginLR,marginTB)
        itemView.layoutParams = layoutParams

        // The text color and the plain typeface are applied only when the item view itself is a
        // TextView.
        if (itemView is TextView) {
            itemView.setTextColor(ThingTheme.getColor(itemView.context, R.color.thing_theme_color_b6_n3))
            itemView.typeface = Typeface.DEFAULT
        }

        val bean = ButtonTextBean()
        bean.text = itemView.context.getString(R.string.user_exit_experience)
        viewHolder.update(bean)
    }

    override fun onClick(v: View) {
        // Only a position tag is passed, so only the first branch of trackMenuEvent runs.
        trackMenuEvent("exit", null)
        (MicroContext.getServiceManager().findServiceByInterface<AbsLoginPlugService>(AbsLoginPlugService::class.java.name) as AbsLoginPlugService?)?.gotoLogoutTemporaryUser(v.context)
    }

    /**
     * Read again on every access, so each bind uses the current value from TabCellViewHolder.
     */
    private val tabCellFeature: ThingPersonalCardFeatureBean
        get() = TabCellViewHolder.getFeature()

    /**
     * Sends up to two events: a position event when tag is non-empty, and a named event when
     * eventName is non-empty. Names that start with "event_" go to UmengHelper; all other names go
     * to StatUtils.
     */
    private fun trackMenuEvent(tag: String?, eventName: String?) {
        if (!tag.isNullOrEmpty()) {
            val extraParams = HashMap<String, String>()
            extraParams["position"] = tag
            StatUtils.event("thing_x78rcce69gfr3j6m0lk6ha2wns8e3lzy", extraParams)
        }
        if (!eventName.isNullOrEmpty()) {
            if (eventName.startsWith("event_")) {
                val application = MicroContext.getApplication()
                // Without an application, the event is dropped.
                if (null != application) {
                    UmengHelper.event(application, eventName)
                }
            } else {
                StatUtils.event(eventName)
            }
        }
    }
}
