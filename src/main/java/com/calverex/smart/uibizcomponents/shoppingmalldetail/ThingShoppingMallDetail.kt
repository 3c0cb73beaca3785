/*
 * Container form of the mall detail card. Five subviews (image, stock label, title, price, old
 * price) are bound to keys A to E by @SubComponent, and the base container reports each addition
 * through afterSubcomponentAdd. That hook puts a strike-through on the old price and, for key E,
 * lets its width follow its constraints. The describer gets this component, and getComponentName
 * gives the same name as the native variant.
 */
package com.calverex.smart.uibizcomponents.shoppingmalldetail

import android.content.Context
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View

import androidx.constraintlayout.widget.ConstraintLayout

import com.calverex.smart.uibizcomponents.ThingUiBizThemeConfig
import com.calverex.smart.uibizcomponents.api.IUiBizBase
import com.calverex.smart.uibizcomponents.basecontainer.UIBizCmpBaseContainer
import com.calverex.smart.uibizcomponents.basecontainer.annotation.SubComponent
import com.calverex.smart.uibizcomponents.shoppingmalldetail.api.IThingMallDetailDescriber
import com.calverex.smart.uibizcomponents.shoppingmalldetail.api.IThingMallDetailView
import com.calverex.smart.uibizcomponents.shoppingmalldetail.bean.ThingMallDetailViewDescriber
import com.calverex.smart.widget.ThingSimpleDraweeView
import com.calverex.smart.widget.ThingTextView

class ThingShoppingMallDetail @JvmOverloads constructor (context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
    : UIBizCmpBaseContainer(context, attrs, defStyleAttr), IThingMallDetailView {
    @SubComponent(key = "A")
    internal var imageView: ThingSimpleDraweeView? = null
    @SubComponent(key = "B")
    internal var stockLabelView: ThingTextView? = null
    @SubComponent(key = "C")
    internal var titleView: ThingTextView? = null
    @SubComponent(key = "D")
    internal var priceView: ThingTextView? = null
    @SubComponent(key = "E")
    internal var oldPriceView: ThingTextView? = null

    /**
     * Property initializers run in declaration order before the init block, so the describer
     * exists before theme binding runs.
     */
    override var describer: IThingMallDetailDescriber? = ThingMallDetailViewDescriber(this)
    override fun getComponentName(): String = COMPONENT_NAME
    override var view: View = this

    init {
        // Registers with the theme config through the IUiBizBase view of this component.
        ThingUiBizThemeConfig.themeBind(this as IUiBizBase)
    }

    override fun afterSubcomponentAdd(name: String, view: View) {
        // This runs on every subcomponent add, so once "E" is bound the flag is reapplied.
        // The strike-through flag is added to the existing paint flags.
        oldPriceView?.paint?.let { it.flags = it.flags or Paint.STRIKE_THRU_TEXT_FLAG }
        // Width 0 on ConstraintLayout params means match constraints, so E's width comes from its
        // constraints, with a floor of 1 px. The cast throws if E's parent supplies a different
        // params type.
        if ("E" == name) {
            (view.layoutParams as ConstraintLayout.LayoutParams?)?.width = 0
            (view.layoutParams as ConstraintLayout.LayoutParams?)?.matchConstraintMinWidth = 1
            // Reassigning the same params object goes through setLayoutParams, which requests a
            // new layout so the edited fields take effect.
            view.layoutParams = view.layoutParams
        }
    }

    companion object {
        const val COMPONENT_NAME = "shoppingMallDetail"
    }
}
