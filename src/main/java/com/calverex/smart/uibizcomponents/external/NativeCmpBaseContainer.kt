/*
 * A CardView base that paints its own background as a GradientDrawable built from a fill color,
 * one corner radius or per-corner radii, and a stroke border. Each setter converts its input to
 * pixels, stores it in a private field and calls updateBackground. updateBackground then rebuilds
 * the drawable from all of those fields together, so the fields are the single state the
 * background is drawn from. Radii and border width can be given as numbers with a TypedValue unit,
 * as dimension expression names, or as DimenType values. Setting isEmptyView makes the view
 * measure to zero and forces it to GONE.
 */
package com.calverex.smart.uibizcomponents.external

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View
import android.view.ViewTreeObserver
import androidx.cardview.widget.CardView
import androidx.core.view.ViewCompat
import com.calverex.smart.theme.config.type.DimenType
import com.calverex.smart.uibizcomponents.api.IUiBizBase
import com.calverex.smart.uibizcomponents.utils.TemplateUtils
import com.calverex.smart.uibizcomponents.utils.UIBizComponentUtils

/**
 * Support the corner radius and border decoration
 */

abstract class NativeCmpBaseContainer @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0,
) : CardView(context, attrs, defStyleAttr), IUiBizBase, ViewBaseApi, ViewTreeObserver.OnPreDrawListener {

    init {
        init()
    }

    var isEmptyView = false

    private fun init() {
        // Remove card elevation shadow
        ViewCompat.setElevation(this, 0f)
        // Both the view elevation and CardView's own elevation are zeroed, so no shadow is drawn
        // around the rounded background.
        cardElevation = 0f

        // Swaps the card's default background for a GradientDrawable, so later setters can update
        // that drawable.
        updateBackground()

    }

    /**
     * Unregisters itself on its first pre-draw callback and returns true so that frame is still
     * drawn.
     */
    override fun onPreDraw(): Boolean {
        viewTreeObserver.removeOnPreDrawListener(this)
        return true
    }

    override fun getTemplateNo(): Int? {
        return TemplateUtils.getTemplateNo(context, componentName)
    }

    override fun isNativeImpl(): Boolean {
        return true
    }

    /**
     * The fill color that updateBackground applies. Its default of 0 equals Color.TRANSPARENT,
     * which lets updateBackground take over the color of an existing ColorDrawable background.
     */
    private var _backgroundColor: Int = 0

    /**
     * Stores the color and redraws the gradient, instead of letting View replace the background
     * with a plain ColorDrawable that would lose the corners and border.
     */
    override fun setBackgroundColor(color: Int) {
        _backgroundColor = color
        updateBackground()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        var wms = widthMeasureSpec
        var hms = heightMeasureSpec
        // An exact size of zero in both dimensions makes the view take no space, whatever its
        // parent offers.
        if (isEmptyView) {
            wms = MeasureSpec.makeMeasureSpec(0, MeasureSpec.EXACTLY)
            hms = MeasureSpec.makeMeasureSpec(0, MeasureSpec.EXACTLY)
        }
        super.onMeasure(wms, hms)
    }

    override fun setVisibility(visibility: Int) {
        var v = visibility
        // While isEmptyView is set, any visibility request, including VISIBLE, becomes GONE.
        if (isEmptyView) {
            v = View.GONE
        }
        super.setVisibility(v)
    }

    private var cornerRadius = 0f
    private var borderWidth = 0
    private var borderColor = 0
    private var cornerRadii: FloatArray? = null

    @JvmOverloads
    fun setCornerRadius(value: Float, unit: Int = TypedValue.COMPLEX_UNIT_DIP) {
        // Converts the value to pixels; for example, 8 dip on a screen with density 2.0 gives 16
        // px.
        cornerRadius = TypedValue.applyDimension(unit, value, resources.displayMetrics)
        // Clearing the per-corner radii lets updateBackground fall back to this single radius.
        cornerRadii = null
        updateBackground()
        // Passes the same pixel radius to CardView so its own corner handling matches the drawn
        // background.
        super.setRadius(cornerRadius)
    }

    fun setCornerRadius(name: String) {
        // The name is resolved straight to pixels, so it is forwarded with COMPLEX_UNIT_PX to
        // avoid a second conversion.
        val px: Float = UIBizComponentUtils.calculateDimenExpressionPixel(name)
        setCornerRadius(px, TypedValue.COMPLEX_UNIT_PX)
    }

    fun setCornerRadius(dimenType: DimenType) {
        setCornerRadius(dimenType.name)
    }

    fun setCornerRadii(names: Array<String>?) {
        // A null array passes through as null, which clears the per-corner radii.
        var fs: FloatArray? = null
        names?.let {
            fs = it.map { name ->
                UIBizComponentUtils.calculateDimenExpressionPixel(name)
            }.toFloatArray()
        }
        setCornerRadii(fs, TypedValue.COMPLEX_UNIT_PX)
    }

    fun setCornerRadii(dimenTypes: Array<DimenType>?) {
        var names: Array<String>? = null
        dimenTypes?.let {
            names = it.map { dimenType ->
                dimenType.name
            }.toTypedArray()
        }
        setCornerRadii(names)
    }

    @JvmOverloads
    fun setCornerRadii(
        value: FloatArray?,
        unit: Int = TypedValue.COMPLEX_UNIT_DIP,
    ) {
        // The caller's array is stored and then converted in place, so that array ends up holding
        // pixel values. A null array also resets cornerRadius to 0, so the corners are drawn
        // square.
        cornerRadii = value
        if (cornerRadii == null) {
            cornerRadius = 0f
        } else {
            value?.let { fs: FloatArray ->
                fs.forEachIndexed { index, f ->
                    fs[index] = TypedValue.applyDimension(unit, f, resources.displayMetrics)
                }
            }
        }
        updateBackground()
    }

    fun setBorderWidth(value: Float, unit: Int = TypedValue.COMPLEX_UNIT_DIP) {
        // The pixel width is truncated to an int: 1.5 dip at density 2.0 gives 3 px, and anything
        // under 1 px gives 0, which draws no border.
        borderWidth = TypedValue.applyDimension(unit, value, resources.displayMetrics).toInt()
        updateBackground()
    }

    fun setBorderWidth(name: String) {
        val px: Float = UIBizComponentUtils.calculateDimenExpressionPixel(name)
        setBorderWidth(px, TypedValue.COMPLEX_UNIT_PX)
    }

    fun setBorderWidth(dimenType: DimenType) {
        setBorderWidth(dimenType.name)
    }

    fun setBorderColor(color: Int) {
        borderColor = color
        updateBackground()
    }

    protected fun updateBackground() {
        val gradient: GradientDrawable
        // An existing GradientDrawable is reused, so repeated setter calls change the same
        // drawable instead of stacking new ones.
        gradient = if (background is GradientDrawable) {
            background as GradientDrawable
        } else {
            // If the view still has a plain ColorDrawable and no fill color has been set, its
            // color is kept so the fill survives the swap to a gradient.
            if (background is ColorDrawable && _backgroundColor == Color.TRANSPARENT) {
                _backgroundColor = (background as ColorDrawable).color
            }
            GradientDrawable()
        }
        cornerRadii?.let {
            // GradientDrawable takes eight values, an x and y radius for each corner in the order
            // top-left, top-right, bottom-right, bottom-left. Each given radius fills both values
            // of its corner. Missing corners stay 0, so [8, 8] rounds only the top corners, and
            // entries past the fourth are ignored.
            val corners = floatArrayOf(0f, 0f, 0f, 0f, 0f, 0f, 0f, 0f)
            if (it.isNotEmpty()) {
                corners[0] = it[0]
                corners[1] = it[0]
            }
            if (it.size > 1) {
                corners[2] = it[1]
                corners[3] = it[1]
            }
            if (it.size > 2) {
                corners[4] = it[2]
                corners[5] = it[2]
            }
            if (it.size > 3) {
                corners[6] = it[3]
                corners[7] = it[3]
            }
            gradient.cornerRadii = corners
        } ?: gradient.setCornerRadius(cornerRadius)
        gradient.setColor(_backgroundColor)
        gradient.setStroke(borderWidth, borderColor)
        super.setBackground(gradient)
    }
}
