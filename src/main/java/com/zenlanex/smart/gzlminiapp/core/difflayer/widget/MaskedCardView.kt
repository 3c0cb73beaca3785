package com.zenlanex.smart.gzlminiapp.core.difflayer.widget

import android.content.Context
import android.util.AttributeSet
import com.google.android.material.card.MaterialCardView
import com.google.android.material.shape.ShapeAppearanceModel

/**
 * A card that clips a native view to the corners (rounded or cut) and border the page's css gives
 * it.
 */
class MaskedCardView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = com.google.android.material.R.attr.materialCardViewStyle
) : MaterialCardView(context, attrs, defStyleAttr) {

    fun getSAppearance(): ShapeAppearanceModel = shapeAppearanceModel

    fun setSAppearance(model: ShapeAppearanceModel) {
        shapeAppearanceModel = model
    }
}
