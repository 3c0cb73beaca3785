/*
 * Lays out one native view in a vertical stack that matches its place in a web page. A header
 * Space pushes it down by the scaled top offset, a background frame holds it at scaled size, and a
 * footer Space takes the rest of the web content height. injectWithProps and changeWithProps both
 * go through changeCommonProps, which sizes the spacers and reapplies colors, corners and border
 * through setBorder only when the style hash changes. The border width stored there also sets the
 * margins around an injected view, so the style must be applied before the view is added.
 */
package com.zenlanex.smart.gzlminiapp.core.difflayer.widget

import android.content.Context
import android.graphics.Color
import android.text.TextUtils
import android.util.Size
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.Space
import com.google.android.material.shape.CornerFamily
import com.zenlanex.smart.gzlminiapp.R
import com.zenlanex.smart.gzlminiapp.core.difflayer.bean.HitAreaParams
import com.zenlanex.smart.gzlminiapp.core.thread.ThreadPoolManager
import com.zenlanex.smart.gzlminiapp.core.view.navigatorbar.ColorUtil

class DiffLayerScrollableViewGroup(
    val viewId: String,
    private val defaultBg: String,
    context: Context
) : LinearLayout(context) {

    private val TAG = "DiffLayerScrollableView"
    /**
     * Key built from the style and position hashes; changeWithProps returns early when the new key
     * equals it.
     */
    private var keyDataHash: String? = null

    private lateinit var containerBg: FrameLayout
    private lateinit var containerDiffView: MaskedCardView
    private lateinit var bordersView: MaskedCardView
    private lateinit var header: Space
    private lateinit var footer: Space
    /**
     * Total web content height in pixels; the footer gets what is left below the header and the
     * background frame.
     */
    private var mWebContentHeight: Int = 0
    /**
     * Null until changeCommonProps first runs, so the first call always applies colors, corners
     * and border.
     */
    private var mLastStyleHash: Int? = null
    /**
     * Scaled stroke width in pixels, written by setBorder and used as the margin on every side of
     * an injected view.
     */
    private var borderWidth: Int = 0

    /**
     *  组件尺寸的缩放比例
     */
    var sizeRatio: Float = 3.5f
        /**
         * The explicit JVM name keeps this setter from clashing with setSizeRatio. A new ratio
         * takes effect only at the next changeCommonProps call, because nothing is laid out again
         * here.
         */
        @JvmName("assignSizeRatio") set(value) {
            if (value == field) return
            field = value
        }

    fun setSizeRatio(ratio: Float) {
        sizeRatio = ratio
    }


    init {
        val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        val container = inflater.inflate(R.layout.gzl_difflayer_view_container, this, true)
        if (container is ViewGroup) {
            container.clipChildren = true
        }
        orientation = VERTICAL
        header = findViewById<Space>(R.id.header).also { it.isClickable = false }
        footer = findViewById<Space>(R.id.footer).also { it.isClickable = false }
        containerBg = findViewById<FrameLayout>(R.id.container_background)
        // Falls back to white when the given default color can't be parsed; a style background
        // applied later replaces it.
        var defaultBg = Color.WHITE
        try {
            defaultBg = ColorUtil.parseColor(this.defaultBg)
        } catch (_: Throwable) {

        }
        // The border card stays transparent and draws only the stroke that setBorder sets.
        bordersView = findViewById<MaskedCardView>(R.id.diffview_border).also {
            it.setCardBackgroundColor(Color.TRANSPARENT)
            it.setRadius(0f)
        }
        containerDiffView = findViewById<MaskedCardView>(R.id.container_diffview).also {
            it.setCardBackgroundColor(defaultBg)
            it.setRadius(0f)
        }
        isClickable = false
    }

    /**
     * Only stores the height; the footer picks it up at the next props change.
     */
    fun updateWebContentHeight(height: Int) {
        if (mWebContentHeight != height) {
            mWebContentHeight = height
        }
    }

    fun injectWithProps(diffView: View, props: HitAreaParams) {
        // Sizing and adding run together on the main thread, so changeCommonProps sets borderWidth
        // before the margins below read it.
        ThreadPoolManager.runOnMainThread {
            val diffViewSize = changeCommonProps(props)

            try {
                val params = MarginLayoutParams(diffViewSize.width, diffViewSize.height).also {
                    it.leftMargin = borderWidth
                    it.topMargin = borderWidth
                    it.bottomMargin = borderWidth
                    it.rightMargin = borderWidth
                }

                containerDiffView.addView(diffView, params)
            } catch (t: Throwable) {
                t.printStackTrace()
            }
        }
    }

    fun changeWithProps(props: HitAreaParams) {
        // The key joins the two hash codes, for example "123=456", so it is never empty.
        val newKeyDataHash = "${props.style.hashCode()}=${props.viewPos.hashCode()}"
        if (!TextUtils.isEmpty(newKeyDataHash) && keyDataHash?.equals(newKeyDataHash) == true) {
            return
        }

        val style = props.style
        val diffViewSize =
            calcDiffViewSize(props.viewPos.width.toDouble(), props.viewPos.height.toDouble(), style)
        // Only the first child of the card is resized, and only if one exists. The resize is
        // posted to the main thread, while changeCommonProps below runs on the calling thread.
        if (containerDiffView.childCount > 0) {
            ThreadPoolManager.runOnMainThread {
                val child = containerDiffView.getChildAt(0)
                child?.layoutParams?.apply {
                    width = diffViewSize.width
                    height = diffViewSize.height
                }.also {
                    child?.layoutParams = it
                }
            }
        }

        changeCommonProps(props)
    }

    private fun changeCommonProps(props: HitAreaParams): Size {
        val style = props.style
        // 容器大小
        val holderWidth = props.viewPos.width * sizeRatio
        // With viewPos 100 x 50 and ratio 3.5 the background frame is 350 x 175 pixels; toInt
        // drops any fraction.
        val holderHeight = props.viewPos.height * sizeRatio
        val diffViewSize =
            calcDiffViewSize(props.viewPos.width.toDouble(), props.viewPos.height.toDouble(), style)

        // 容器大小
        containerBg.layoutParams.apply {
            width = holderWidth.toInt()
            height = holderHeight.toInt()
        }
        // 是否更新了圆角及描边
        val currentStyleHash = style.hashCode()
        // Colors and border are reapplied on the first call or when the style hash differs from
        // the last one applied.
        if (mLastStyleHash == null || mLastStyleHash == null || currentStyleHash != mLastStyleHash) {
            var bgColor = Color.TRANSPARENT
            try {
                // If the background color can't be parsed, both the frame and the card become
                // transparent.
                style.backgroundColor.let {
                    bgColor = ColorUtil.parseColor(it)
                }
            } catch (_: Exception) {
            }
            containerBg.setBackgroundColor(bgColor)
            containerDiffView.setCardBackgroundColor(bgColor)
            setBorder(style)
            mLastStyleHash = currentStyleHash
        }

        // view的位置
        var topHeight = (props.viewPos.top * sizeRatio).toInt()
        // With top 20 and ratio 3.5 the header is 70 pixels tall.
        header.layoutParams.apply {
            height = topHeight
        }

        //剩余空间放到footer
        var bottomHolderHeight = mWebContentHeight - topHeight - containerBg.layoutParams.height
        footer.layoutParams.apply {
            height = bottomHolderHeight
        }

        return diffViewSize
    }

    private fun calcDiffViewSize(
        holderWidth: Double,
        holderHeight: Double,
        style: HitAreaParams.StyleDTO?
    ): Size {
        // Insets and two border widths come off each side before scaling. For example, width 100
        // with left 5, right 5 and border 2 gives 86 * 3.5 = 301, and height 50 with top 5, bottom
        // 5 and border 2 gives 36 * 3.5 = 126. A null style means no insets.
        return Size(
            (holderWidth - (style?.left ?: 0) - (style?.right
                ?: 0) - (style?.borderWidth ?: 0) * 2).times(
                sizeRatio
            ).toInt(),
            (holderHeight - (style?.top ?: 0) - (style?.bottom
                ?: 0) - (style?.borderWidth ?: 0) * 2).times(sizeRatio).toInt()
        )
    }

    /**
     * 设置圆角与边框
     */
    private fun setBorder(style: HitAreaParams.StyleDTO) {
        // Each corner resolves its own radius, falling back to borderRadius when the per-corner
        // value is negative.
        val defaultRadius = style.borderRadius
        // 左上角圆角
        val borderRadiusTopLeft =
            getTargetRadius(defaultRadius, style.borderRadiusTopLeft)
        // 右上角圆角
        val borderRadiusTopRight =
            getTargetRadius(defaultRadius, style.borderRadiusTopRight)
        // 左下角圆角
        val borderRadiusBottomLeft =
            getTargetRadius(defaultRadius, style.borderRadiusBottomLeft)
        // 右下角圆角
        val borderRadiusBottomRight =
            getTargetRadius(defaultRadius, style.borderRadiusBottomRight)

        val radiusLabel =
            !(borderRadiusTopLeft.second <= 0 && borderRadiusTopRight.second <= 0 && borderRadiusBottomLeft.second <= 0 && borderRadiusBottomRight.second <= 0)

        // A border counts only with a width of zero or more and a non-empty color string; its
        // width is then scaled by sizeRatio.
        val borderLabel =
            (style.borderWidth >= 0 && !TextUtils.isEmpty(style.borderColor))
        borderWidth =
            if (!borderLabel) 0 else style.borderWidth.times(sizeRatio).toInt()
        var borderColor = Color.TRANSPARENT
        try {
            // A border color that can't be parsed stays transparent, so the stroke is then cleared
            // below.
            style.borderColor?.let {
                borderColor = ColorUtil.parseColor(it)
            }
        } catch (_: Exception) {
        }

        // The style's left and top insets, scaled, become the border card's margins at the end of
        // this method.
        val left = style.left.times(sizeRatio).toInt()
        val top = style.top.times(sizeRatio).toInt()

        // Starts from the card's current shape appearance and replaces only the four corners, then
        // applies the result to the content card.
        var sAppearance = containerDiffView.getSAppearance()
            .toBuilder()
            .setTopLeftCorner(
                borderRadiusTopLeft.first,
                borderRadiusTopLeft.second
            )
            .setTopRightCorner(
                borderRadiusTopRight.first,
                borderRadiusTopRight.second
            )
            .setBottomLeftCorner(
                borderRadiusBottomLeft.first,
                borderRadiusBottomLeft.second
            )
            .setBottomRightCorner(
                borderRadiusBottomRight.first,
                borderRadiusBottomRight.second
            )
            .build().also {
                containerDiffView.setSAppearance(it)
            }

        containerDiffView.setPreventCornerOverlap(false)
        // A stroke is set only when it would be visible; otherwise bordersView's stroke width is
        // cleared.
        var containerLabel = borderWidth > 0 && borderColor != Color.TRANSPARENT

        // The border card gets the same corner shapes, so its stroke follows the content card's
        // outline.
        bordersView.shapeAppearanceModel = sAppearance
        if (containerLabel) {
            bordersView.strokeWidth = borderWidth
            bordersView.strokeColor = borderColor
        } else {
            bordersView.strokeWidth = 0
        }

        val params = bordersView.layoutParams as MarginLayoutParams
        params.leftMargin = left
        params.topMargin = top
        bordersView.layoutParams = params
    }

    /**
     * Scales the per-corner radius, or the default radius when the per-corner value is negative.
     * For example, a default of 4 and a corner value of -1 at ratio 3.5 give 14f with ROUNDED,
     * while a corner value of 0 gives 0f with CUT, which draws a square corner.
     */
    private fun getTargetRadius(defaultRadius: Int, currentRadius: Int): Pair<Int, Float> {
        val radius = if (currentRadius < 0) defaultRadius * sizeRatio else currentRadius * sizeRatio
        // 无圆角时使用切角
        return (if (radius <= 0) CornerFamily.CUT else CornerFamily.ROUNDED) to radius
    }
}
