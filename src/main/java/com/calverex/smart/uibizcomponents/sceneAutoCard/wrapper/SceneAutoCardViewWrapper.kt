/*
 * Puts a scene auto card into layouts and forwards ISceneAutoCardView calls to a delegate that
 * ApiFacade supplies. The init block first reads the item type from XML attributes, then builds
 * the delegate with both creator functions. Last, it copies the type into the delegate when that
 * delegate is a V6 view. makeNativeImplCreatorV1 picks the V6 native view for style 6 and leaves
 * any other style number to the base class.
 */
package com.calverex.smart.uibizcomponents.sceneAutoCard.wrapper

import android.content.Context
import android.util.AttributeSet

import com.calverex.smart.native_uibizcomponents.R
import com.calverex.smart.uibizcomponents.UiBizComponentsStyle
import com.calverex.smart.uibizcomponents.external.ApiFacade
import com.calverex.smart.uibizcomponents.external.ComponentBaseRoot
import com.calverex.smart.uibizcomponents.sceneAutoCard.ThingNativeSceneAutoCardView
import com.calverex.smart.uibizcomponents.sceneAutoCard.ThingNativeSceneAutoCardViewV6
import com.calverex.smart.uibizcomponents.sceneAutoCard.api.ISceneAutoCardView
import com.calverex.smart.uibizcomponents.sceneAutoCard.api.ISceneAutoCardViewV6

class SceneAutoCardViewWrapper @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    componentName: String = "sceneAuto",
) : ComponentBaseRoot<ISceneAutoCardView>(context, attrs, defStyleAttr, componentName) {

    val type: Int

    init {
        val a = context.obtainStyledAttributes(
            attrs, R.styleable.SceneAutoCardViewWrapper
        )
        // Falls back to the ui_biz_auto_list integer resource when auto_item_type is not set.
        type = a.getInteger(
            R.styleable.SceneAutoCardViewWrapper_auto_item_type,
            context.resources.getInteger(R.integer.ui_biz_auto_list)
        )
        a.recycle()
        delegate = ApiFacade(
            context, attrComponentN, ISceneAutoCardView::class, ::makeNativeImplCreator,::makeNativeImplCreatorV1
        ).value
        // Only V6 delegates receive the type; other implementations never see it.
        if(delegate is ISceneAutoCardViewV6){
            (delegate as ISceneAutoCardViewV6).itemType = type
        }
    }

    override fun makeNativeImplCreator(
        context: Context,
        attrs: AttributeSet?,
        defStyleAttr: Int,
    ): ISceneAutoCardView {
        return ThingNativeSceneAutoCardView(context)
    }

    override fun makeNativeImplCreatorV1(
        context: Context,
        attrs: AttributeSet?,
        defStyleAttr: Int,
        cmpSpecificNo: Int?
    ): ISceneAutoCardView {
        return when (cmpSpecificNo) {
            // E.g. cmpSpecificNo equal to STYLE_6.no yields ThingNativeSceneAutoCardViewV6, while
            // null or any other number goes to super.
            UiBizComponentsStyle.STYLE_6.no -> {
                ThingNativeSceneAutoCardViewV6(context)
            }
            else -> {
                super.makeNativeImplCreatorV1(context, attrs, defStyleAttr,cmpSpecificNo)
            }
        }
    }

}
