/*
 * Puts a recommend-card item view into layouts and forwards its IRecommendCardItemView calls to a
 * delegate. The init block gets that delegate from ApiFacade, handing it this component's name and
 * makeNativeImplCreator as the builder of the native view.
 */
package com.calverex.smart.uibizcomponents.recommendCard.wrapper

import android.content.Context
import android.util.AttributeSet

import com.calverex.smart.uibizcomponents.external.ApiFacade
import com.calverex.smart.uibizcomponents.external.ComponentBaseRoot
import com.calverex.smart.uibizcomponents.recommendCard.ThingNativeRecommendCardItemView
import com.calverex.smart.uibizcomponents.recommendCard.api.IRecommendCardItemView

class RecommendCardItemWrapper @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    componentName: String = "sceneRecommend",
) : ComponentBaseRoot<IRecommendCardItemView>(context, attrs, defStyleAttr, componentName) {
    init {
        delegate = ApiFacade(
            context, attrComponentN, IRecommendCardItemView::class,::makeNativeImplCreator
        ).value
    }

    /**
     * Ignores attrs and defStyleAttr; the native view is built from the context alone.
     */
    override fun makeNativeImplCreator(
        context: Context,
        attrs: AttributeSet?,
        defStyleAttr: Int
    ): IRecommendCardItemView {
        return ThingNativeRecommendCardItemView(context)
    }
}
