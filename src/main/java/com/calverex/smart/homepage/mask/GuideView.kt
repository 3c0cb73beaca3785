package com.calverex.smart.homepage.mask

import android.app.Activity
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.RectF
import android.view.Gravity
import android.view.View
import android.view.ViewTreeObserver
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.lifecycle.MutableLiveData
import com.calverex.smart.android.common.utils.L
import com.calverex.smart.home.api.R
import com.calverex.smart.homepage.mask.GuideView.Builder.DefaultConfig
import kotlin.math.min
import kotlin.math.sqrt

/**
 * Used to display personalized guide layer, highlight an area on the screen.
 * Use the [Builder] to customize and build a GuideView instance.
 */
class GuideView(private val ctx: Context, val targetView: View) : RelativeLayout(ctx),
    ViewTreeObserver.OnGlobalLayoutListener {

    enum class AnchorShape {
        /**
         * Circular anchor.
         */
        CIRCULAR,

        /**
         * Rectangular anchor.
         */
        RECTANGULAR
    }

    enum class Direction {
        /**
         * Only TOP and BOTTOM are positioned. Any other direction leaves the arrow at the top-left
         * with no margins.
         */
        LEFT, TOP, RIGHT, BOTTOM, LEFT_TOP, LEFT_BOTTOM, RIGHT_TOP, RIGHT_BOTTOM
    }

    /**
     * Audit the state that whether the guide view has been drawn.
     */
    private val hasShown = MutableLiveData<Boolean>()

    /**
     * Horizontal offset of the arrow icon from the left edge of the target view. It can be negative.
     */
    private var offsetX = 0

    /**
     * The Y coordinate of the arrow icon will be calculated internally using [highlightRadius]
     * value, which can be adjusted using [offsetY]. It can be negative.
     */
    private var offsetY = 0

    /**
     * Showing in pixel, radius of the highlighted area, centered at the center of the target view.
     */
    private var highlightRadius = 0

    /**
     * Expand and shrink the size of [highlightRadius].
     */
    private var radiusScaled = 0

    /**
     * The radius as configured before any scaling, captured on the first radius calculation.
     */
    private var configuredRadius: Int? = null

    /**
     * The status of whether the anchor view is measured.
     */
    private var isTargetMeasured = false

    /**
     * Coordinates of the anchor view's center in window coordinates, in the format of [int x, int y]
     */
    private var targetViewCenter: IntArray? = null

    /**
     * The shape of the anchor for drawing. Supporting rectangular and circular shape.
     */
    private var drawShape: AnchorShape? = null

    /**
     * A arrow icon resource.
     */
    private var arrowSrc: Int? = null

    private var direction: Direction? = null

    private var customView: View? = null

    private val mCirclePaint: Paint by lazy {
        Paint().apply {
            // CLEAR replaces the covered pixels with full transparency, which turns the highlight
            // into a see-through hole in the shadow.
            xfermode = PorterDuffXfermode(PorterDuff.Mode.CLEAR)
            isAntiAlias = true
        }
    }

    /**
     * [Value: false] sets whether the Guide View should highlight circular area that outside the circle with [highlightRadius] as the radius.
     * [Value: true] sets whether the Guide view should highlight circular area that inside the outer rectangle of the target view with [highlightRadius] as the radius.
     */
    private var inscribedCircleHighlight = false
    /**
     * Shift of the target since the last global layout. It stays zero unless
     * TargetViewLayoutChangeListener saw a move.
     */
    private var mTargetViewOffsetInX = 0
    private var mTargetViewOffsetInY = 0
    private var mTargetLayoutChangeListener: TargetViewLayoutChangeListener? = null
    companion object {
        private val TAG = GuideView::class.java.simpleName

    }

    private fun onPositiveClicked(clicked: View) {
        onPositiveClickListeners?.forEach {
            // Each listener is called in its own try block, so one failing listener does not stop
            // the rest.
            try {
                it.onGuideViewClicked(clicked)
            } catch (e: Exception) {
                L.e(TAG, e.message)
            }
        }
    }

    /**
     * Background color of the mask; [DefaultConfig.DEFAULT_BG_COLOR] means the default shadow color.
     */
    private var bgColor = 0

    private var positiveView: View? = null

    private var onPositiveClickListeners: MutableList<OnPositiveClickCallback>? = null

    private var onClickExit = false

    private var isContain = false

    init {
        if (ctx is AppCompatActivity) {
            // Only an AppCompatActivity can act as the lifecycle owner. With any other context the
            // shown state is never recorded. LiveData removes this observer when the activity is
            // destroyed.
            hasShown.observe(ctx) {
                L.d(TAG, String.format("hasShown onChanged: %b", it))
                if (it) {
                    Helper.showOnce(ctx, targetView)
                } else {
                    L.w(
                        TAG,
                        "what? it can be false to post? pls check everywhere hasShown.postValue(false)!"
                    )
                }
            }
        }

        // A clickable view consumes touches, so views under the mask do not receive them while it
        // is shown.
        isClickable = true

        offsetX = DefaultConfig.DEFAULT_OFFSET_X
        offsetY = DefaultConfig.DEFAULT_OFFSET_X

        highlightRadius = DefaultConfig.DEFAULT_RADIUS
        radiusScaled = DefaultConfig.DEFAULT_RADIUS_SCALED
        // The highlight is not inscribed by default, so the radius is derived from the diagonal
        // instead.
        inscribedCircleHighlight = !DefaultConfig.DEFAULT_OUTSIDE_CIRCLE_HIGHLIGHT
        bgColor = DefaultConfig.DEFAULT_BG_COLOR

        onClickExit = DefaultConfig.DEFAULT_CLICK_EXIT
        isContain = DefaultConfig.DEFAULT_CONTAIN
    }

    private val hasTargetMeasured: Boolean
        get() = targetView.height > 0 && targetView.width > 0

    private val anchorLocation: IntArray
        get() {
            val location = intArrayOf(0, 0)

            if (hasTargetMeasured)
                targetView.getLocationInWindow(location)

            return location
        }

    private val targetViewSize: IntArray
        get() {
            // -1 marks an unmeasured target, and anchorLocation likewise returns (0, 0) in that
            // state.
            val size = intArrayOf(-1, -1)
            if (hasTargetMeasured) {
                size[0] = targetView.width
                size[1] = targetView.height
            }
            return size
        }

    /**
     * @return targetView's radius if it is measured otherwise return -1.
     */
    @Suppress("SameParameterValue")
    private val targetViewRadius: Int
        get() = if (hasTargetMeasured) {
            val widthHeight = targetViewSize
            val width = widthHeight[0]
            val height = widthHeight[1]
            (0.5 * sqrt(width * width + height * height.toDouble())).toInt()
        } else -1

    fun addOnPositiveClickCallback(listener: OnPositiveClickCallback) {
        if (onPositiveClickListeners == null) {
            onPositiveClickListeners = mutableListOf()
        }
        onPositiveClickListeners?.add(listener)
    }

    fun setOnDismissListener() {
        // onClickExit is read once here. Changing it after this call has no effect on the
        // installed listener.
        val _onExit = onClickExit
        // When a positive view is set, only that view dismisses the mask or notifies listeners.
        // Other taps on the mask are still consumed.
        if (positiveView == null) {
            setOnClickListener {
                if (_onExit) {
                    hide()
                }
                onPositiveClicked(it)
            }
        } else {
            positiveView?.setOnClickListener {
                if (_onExit) {
                    hide()
                }
                onPositiveClicked(it)
            }
        }
    }

    fun show(maskLayer: GuideMaskLayer) {
        L.v(TAG, "show")

        // Each target is shown at most once. The record is written through Helper.showOnce when
        // hasShown becomes true.
        if (Helper.hasShown(ctx, targetView)) {
            return
        }

        targetView.viewTreeObserver?.run {
            addOnGlobalLayoutListener(this@GuideView)
        }

        mTargetLayoutChangeListener = TargetViewLayoutChangeListener()
        targetView.addOnLayoutChangeListener(mTargetLayoutChangeListener)

        setBackgroundResource(android.R.color.transparent)

        bringToFront()
        tag = maskLayer

        ((ctx as Activity).window.decorView as? FrameLayout)?.run {
            addView(this@GuideView)
        }
        // postValue delivers on the main thread later, and only while the activity is active.
        hasShown.postValue(true)
    }

    fun hide() {
        L.v(TAG, "hide")

        targetView.viewTreeObserver?.run {
            removeOnGlobalLayoutListener(this@GuideView)
        }
        mTargetLayoutChangeListener?.run {
            targetView.removeOnLayoutChangeListener(this)
        }
        removeAllViews()
        ((ctx as Activity).window.decorView as? FrameLayout)?.run {
            removeView(this@GuideView)
        }
        // After hide, offsets, radius, center and the arrow image are reset. Showing the same
        // instance again derives the radius anew and shows no arrow image.
        restoreState()
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()

        L.v(TAG, "onAttachedToWindow, guide shown.")
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()

        L.v(TAG, "onDetachedFromWindow, guide hided.")
    }

    override fun onViewAdded(child: View?) {
        super.onViewAdded(child)

        L.v(TAG, "onViewAdded")

        child?.let {
            if (it.id == R.id.guide_view_arrow_id) {
                L.d(TAG, "Arrow image added.")
            } else {
                L.d(TAG, "Custom view added.")
            }
        }
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        L.v(TAG, "onDraw")

        // Until the target has a non-zero size there is no center or radius, so only the children
        // are drawn and no mask appears.
        if (!isTargetMeasured) {
            return
        }

        drawBackground(canvas)
    }

    private fun drawBackground(canvas: Canvas) {
        L.v(TAG, "drawBackground")

        // The shadow is painted into a separate bitmap so that the CLEAR paint cuts a transparent
        // hole in that bitmap only. Clearing directly on the view's canvas would not leave the
        // shadow around the hole intact. A new bitmap is allocated on every draw.
        val bitmap = Bitmap.createBitmap(canvas.width, canvas.height, Bitmap.Config.ARGB_8888)
        val bitmapCanvas = Canvas(bitmap)

        val bgPaint = Paint()
        // A bgColor of 0 selects the shadow color resource, so a fully transparent color cannot be
        // chosen through setBgColor.
        bgPaint.color = if (bgColor == DefaultConfig.DEFAULT_BG_COLOR)
            ContextCompat.getColor(ctx, R.color.homepage_mask_bg_shadow)
        else bgColor

        bitmapCanvas.drawRect(
            0f,
            0f,
            bitmapCanvas.width.toFloat(),
            bitmapCanvas.height.toFloat(),
            bgPaint
        )
        targetViewCenter?.run {
            drawShape?.run {
                val rectF = RectF()
                val widthHeight = targetViewSize
                val targetViewHeight = widthHeight[1]
                val targetViewWidth = widthHeight[0]
                when (this) {
                    AnchorShape.CIRCULAR -> {
                        bitmapCanvas.drawCircle(
                            get(0).toFloat(),
                            get(1).toFloat(),
                            highlightRadius.toFloat(),
                            mCirclePaint
                        )
                    }
                    AnchorShape.RECTANGULAR -> {
                        // Contain mode grows the target bounds by DEFAULT_CONTAIN_SPACE, which is
                        // 0, so the hole matches the target exactly.
                        if (isContain) {
                            rectF.left =
                                anchorLocation[0].toFloat() - DefaultConfig.DEFAULT_CONTAIN_SPACE
                            rectF.top =
                                (get(1) - targetViewHeight / 2).toFloat() - DefaultConfig.DEFAULT_CONTAIN_SPACE
                            rectF.right =
                                (anchorLocation[0] + targetViewWidth).toFloat() + DefaultConfig.DEFAULT_CONTAIN_SPACE
                            rectF.bottom =
                                (get(1) + targetViewHeight / 2).toFloat() + DefaultConfig.DEFAULT_CONTAIN_SPACE
                        } else {
                            // Otherwise the hole is shrunk inside the target by 5 px on each side
                            // horizontally and 1 px vertically.
                            rectF.left =
                                anchorLocation[0].toFloat() + DefaultConfig.DEFAULT_UN_CONTAIN_SPACE_HORIZONTAL
                            rectF.top =
                                (get(1) - targetViewHeight / 2).toFloat() + DefaultConfig.DEFAULT_UN_CONTAIN_SPACE_VERTICAL
                            rectF.right =
                                (anchorLocation[0] + targetViewWidth).toFloat() - DefaultConfig.DEFAULT_UN_CONTAIN_SPACE_HORIZONTAL
                            rectF.bottom =
                                (get(1) + targetViewHeight / 2).toFloat() - DefaultConfig.DEFAULT_UN_CONTAIN_SPACE_VERTICAL
                        }
                        // highlightRadius is also used as the corner radius, so a radius of at
                        // least half the height gives pill-shaped ends.
                        bitmapCanvas.drawRoundRect(
                            rectF,
                            highlightRadius.toFloat(),
                            highlightRadius.toFloat(),
                            mCirclePaint
                        )
                    }
                    else -> {

                    }
                }
            } ?: run {
                // Only reached when drawShape is null. build always sets a shape, so this branch
                // runs only for instances created without the Builder.
                bitmapCanvas.drawCircle(
                    get(0).toFloat(),
                    get(1).toFloat(),
                    highlightRadius.toFloat(),
                    mCirclePaint
                )
            }
        }

        canvas.drawBitmap(bitmap, 0f, 0f, null)

        bitmap.recycle()
    }

    /**
     * If the current layout has a change, the layout of each component is also changed so that it can be reset according to the original deal.
     */
    override fun onGlobalLayout() {
        L.v(TAG, "onGlobalLayout")

        L.d(TAG, "isTargetMeasured: ${isTargetMeasured}")
        if (isTargetMeasured) {
            // remeasure & relayout arrow icon or custom view if needed.
            if (mTargetViewOffsetInX != 0 || mTargetViewOffsetInY != 0) {
                val arrowIv = findViewById<ImageView>(R.id.guide_view_arrow_id)

                if (arrowIv?.visibility == VISIBLE) {
                    L.d(TAG, "adjust location with arrowIv.")
                    val layoutParams = arrowIv.layoutParams

                    if (layoutParams is RelativeLayout.LayoutParams) {
                        layoutParams.setMargins(
                            layoutParams.leftMargin + mTargetViewOffsetInX,
                            layoutParams.topMargin + mTargetViewOffsetInY,
                            layoutParams.rightMargin - mTargetViewOffsetInX,
                            layoutParams.bottomMargin - mTargetViewOffsetInY
                        )
                        arrowIv.setLayoutParams(layoutParams)
                        L.d(TAG, "arrowIv margin updated.")
                    }
                } else {
                    L.w(TAG, "can't update arrowIv.")
                }
                // The shifts are cleared after use, so the next global layout does not move the
                // arrow a second time.
                mTargetViewOffsetInX = 0
                mTargetViewOffsetInY = 0
            }
            return
        }

        L.d(TAG, "hasTargetMeasured: ${hasTargetMeasured}")
        // The first pass that sees a width and height above zero computes the center and radius
        // and creates the children. Later passes only apply the pending shifts.
        isTargetMeasured = hasTargetMeasured
        if (isTargetMeasured) {
            // After the first layout, the center is kept up to date by the layout change listener
            // rather than by this method.
            if (targetViewCenter == null) {
                calculateTargetViewCenter()
            }
            calculateHighlightRadius()
            createArrowAndCustomView()
        }
    }

    private fun calculateTargetViewCenter() {
        targetViewCenter = intArrayOf(
            anchorLocation[0] + (targetViewSize[0] / 2),
            anchorLocation[1] + (targetViewSize[1] / 2)
        )
    }

    /**
     * Called inside the [onGlobalLayout] method.
     */
    private fun calculateHighlightRadius() {
        val baseRadius = configuredRadius ?: highlightRadius.also { configuredRadius = it }
        if (inscribedCircleHighlight) {
            // Inscribed mode ignores both radius and radiusScaled. A 100 x 60 target gives 30.
            highlightRadius = (min(targetViewSize[0], targetViewSize[1]) / 2)
        } else {
            if (baseRadius == DefaultConfig.DEFAULT_RADIUS) {
                // A radius of DEFAULT_RADIUS (0) means it is derived as half the target's diagonal
                // plus radiusScaled. For example, a 100 x 60 target gives sqrt(13600) / 2 ≈ 58;
                // with radiusScaled 10 the result is 68.
                var radiusCopy = targetViewRadius + radiusScaled
                L.d(TAG, "Computed radius: $radiusCopy")
                // A non-positive result, such as 58 + (-70), falls back to the unscaled half
                // diagonal, so the highlight never collapses to zero or a negative radius.
                if (radiusCopy <= 0) {
                    L.w(
                        TAG,
                        "Computed radius cannot be less than zero，replace it with targetViewRadius：$targetViewRadius"
                    )
                    radiusCopy = targetViewRadius
                }
                highlightRadius = radiusCopy
            } else {
                var radiusCoty = baseRadius + radiusScaled
                L.d(TAG, "Computed radius: ${radiusCoty}")
                if (radiusCoty <= 0) {
                    L.w(
                        TAG,
                        "Computed radius cannot be less than zero，replace it with original radius：$baseRadius"
                    )
                    radiusCoty = baseRadius
                }
                highlightRadius = radiusCoty
            }
        }
    }

    /**
     * Create the Arrow ImageView and CustomView and position them relative to the target view
     * according to [direction]; without a direction the content is centered horizontally.
     */
    private fun createArrowAndCustomView() {
        L.v(TAG, "createArrowAndCustomView")

        if (targetViewCenter == null) return

        // Clearing first keeps repeated calls from stacking duplicate arrows and custom views.
        removeAllViews()

        val arrowIv = ImageView(ctx).apply {
            arrowSrc?.let {
                setImageDrawable(ContextCompat.getDrawable(ctx, it))
            }
            L.d(TAG, "arrowIv id is ${R.id.guide_view_arrow_id}")
            // This fixed id is what the BELOW rule and the lookup in onGlobalLayout depend on.
            id = R.id.guide_view_arrow_id
        }

        val arrowIvParams = RelativeLayout.LayoutParams(
            RelativeLayout.LayoutParams.WRAP_CONTENT,
            RelativeLayout.LayoutParams.WRAP_CONTENT
        )
        val customViewParams = RelativeLayout.LayoutParams(
            RelativeLayout.LayoutParams.MATCH_PARENT,
            RelativeLayout.LayoutParams.WRAP_CONTENT
        )
        val width = targetViewSize[0]
        val height = targetViewSize[1]

        direction?.run {
            val left = targetViewCenter!![0] - width / 2
            val top = targetViewCenter!![1] - height / 2
            val right = targetViewCenter!![0] + width / 2
            val bottom = targetViewCenter!![1] + height / 2

            // How far the highlight reaches past the target's top and bottom edges. For example, a
            // highlightRadius of 58 on a target 60 px high gives (116 - 60) / 2 = 28, so the arrow
            // starts 28 px below the bottom edge.
            var radiusTemp = (highlightRadius * 2 - height) / 2

            when (this) {
                Direction.BOTTOM -> {
                    run {
                        // Right and bottom margins are the negatives of left and top. This keeps
                        // the space RelativeLayout offers the arrow for measuring equal to the
                        // full parent size, so a large shift does not shrink the wrap-content
                        // image.
                        arrowIvParams.setMargins(
                            left + offsetX,
                            bottom + offsetY + radiusTemp,
                            -(left + offsetX),
                            -(bottom + offsetY + radiusTemp)
                        )
                    }

                }
                Direction.TOP -> {
                    run {
                        arrowIvParams.setMargins(
                            left + offsetX,
                            top + offsetY - radiusTemp,
                            -(left + offsetX),
                            -(top + offsetY - radiusTemp)
                        )
                    }
                }
                else -> {
                    run {
                        L.w(TAG, "no implement yet!")
                    }
                }
            }
            addView(arrowIv, arrowIvParams)

            when (this) {
                Direction.BOTTOM -> {
                    run {
                        customViewParams.addRule(BELOW, arrowIv.id)
                        customViewParams.setMargins(
                            0,
                            bottom + offsetY + radiusTemp,
                            0,
                            -(bottom + offsetY + radiusTemp)
                        )
                    }
                }
                Direction.TOP -> {
                    run {
                        customViewParams.addRule(CENTER_IN_PARENT)
                    }
                }
                else -> {
                    run {
                        L.w(TAG, "no implement yet!")
                    }
                }
            }
        } ?: run {
            // Without a direction no margins are set. build always supplies BOTTOM, so this
            // applies only outside the Builder.
            gravity = Gravity.CENTER_HORIZONTAL
        }
        customView?.run {
            addView(this, customViewParams)
        }
    }

    private fun restoreState() {
        L.v(TAG, "restoreState")

        offsetX = 0
        offsetY = 0
        highlightRadius = 0
        configuredRadius = null
        isTargetMeasured = false
        targetViewCenter = null
        arrowSrc = null
    }

    interface OnPositiveClickCallback {
        /**
         * Called back when the Guide View is clicked.
         *
         * @param clickedView The clicked view.
         */
        fun onGuideViewClicked(clickedView: View)
    }

    class Builder(private val ctx: Context, val anchorView: View) {

        companion object DefaultConfig {

            val DEFAULT_CLICK_EXIT = true
            val DEFAULT_OUTSIDE_CIRCLE_HIGHLIGHT = true
            val DEFAULT_BG_COLOR = 0
            val DEFAULT_RADIUS = 0
            val DEFAULT_RADIUS_SCALED = 0
            val DEFAULT_OFFSET_X = 0
            val DEFAULT_OFFSET_Y = 0
            val DEFAULT_CONTAIN = true
            val DEFAULT_UN_CONTAIN_SPACE_HORIZONTAL = 5
            val DEFAULT_UN_CONTAIN_SPACE_VERTICAL = 1
            val DEFAULT_CONTAIN_SPACE = 0
            val DEFAULT_ARROW = R.drawable.homepage_classic_guide_line

            fun with(ctx: Context, anchorView: View): Builder {
                return Builder(ctx, anchorView)
            }

        }

        private var positiveView: View? = null
        private var bgColor: Int? = null
        private var direct: Direction? = null
        private var shape: AnchorShape? = null
        private var radius: Int? = null
        private var radiusScaled: Int? = null
        private var customView: View? = null
        private var callback: OnPositiveClickCallback? = null
        private var arrowSrc: Int? = null
        private var offsetX: Int? = null
        private var offsetY: Int? = null
        private var contain: Boolean? = null

        private var clickExit: Boolean? = null
        private var inscribedCircleHighlight: Boolean? = null

        fun setPositiveView(positive: View): Builder {
            this.positiveView = positive
            return this
        }

        /**
         * The background color used by the Guide View. Default [DefaultConfig.DEFAULT_BG_COLOR].
         */
        fun setBgColor(color: Int): Builder {
            this.bgColor = color
            return this
        }

        /**
         * The direction of the arrow icon pointing to the anchor. Default [Direction.BOTTOM].
         */
        fun setDirection(direct: Direction): Builder {
            this.direct = direct
            return this
        }

        /**
         * The shape of the anchor for drawing. Supporting rectangular and circular shape, default circular shape.
         */
        fun setShape(shape: AnchorShape): Builder {
            this.shape = shape
            return this
        }

        /**
         * Showing in pixel, radius of the highlighted area,
         * centered at the center of the target view.
         */
        fun setRadius(radius: Int): Builder {
            this.radius = radius
            return this
        }

        /**
         * A custom interaction view at the center of the shadow circle.
         */
        fun setCustomInteractionView(view: View?): Builder {
            this.customView = view
            return this
        }

        fun setContain(isContain: Boolean): Builder {
            this.contain = isContain
            return this
        }

        /**
         * Adjust the offset between the pointing arrow and the anchor.
         *
         * @param offsetX Adjust the horizontal offset between the arrow pointing icon and  the anchor.
         * @param offsetY Adjust the vertical offset between the arrow pointing icon and the anchor.
         * @return Builder for Guide View
         */
        fun setOffset(offsetX: Int, offsetY: Int): Builder {
            this.offsetX = offsetX
            this.offsetY = offsetY
            return this
        }

        /**
         * The radius of shadow circle will be derived from the target view's size and add it with
         * the [scaled].
         * A variable passed to adjust the value of the shadow circle after the width and height size
         * comes out.
         */
        fun setRadiusScaled(
            scaled: Int
        ): Builder {
            this.radiusScaled = scaled
            return this
        }

        /**
         * The arrow icon to point to the anchor which is a resource id.
         */
        fun setArrowSrc(src: Int): Builder {
            this.arrowSrc = src
            return this
        }

        /**
         * To set the callback when user clicked the [GuideView].
         */
        fun setOnPositiveClickListener(callback: OnPositiveClickCallback): Builder {
            this.callback = callback
            return this
        }

        /**
         * Set whether the Guide Layer disappears when user clicked the [GuideView].
         */
        fun setClickExit(clickExit: Boolean): Builder {
            this.clickExit = clickExit
            return this
        }

        /**
         * Set whether the Guide view should highlight circular area that inside
         * the outer rectangle of the target view with half of its shorter side as the radius.
         * Default false.
         */
        fun setInsideCircleHighlight(insideCircle: Boolean): Builder {
            this.inscribedCircleHighlight = insideCircle
            return this
        }

        fun build(): GuideView {
            return GuideView(ctx, anchorView).apply {
                bgColor = this@Builder.bgColor ?: DefaultConfig.DEFAULT_BG_COLOR
                direction = direct ?: Direction.BOTTOM
                drawShape = shape ?: AnchorShape.CIRCULAR
                inscribedCircleHighlight =
                    this@Builder.inscribedCircleHighlight ?: !DefaultConfig.DEFAULT_OUTSIDE_CIRCLE_HIGHLIGHT
                val radius = this@Builder.radius
                // A negative or missing radius becomes DEFAULT_RADIUS, which means the radius is
                // derived from the target size.
                highlightRadius = if (radius != null && radius >= 0) radius else DefaultConfig.DEFAULT_RADIUS
                radiusScaled = this@Builder.radiusScaled ?: DefaultConfig.DEFAULT_RADIUS_SCALED
                customView = this@Builder.customView
                isContain = contain ?: DefaultConfig.DEFAULT_CONTAIN
                offsetX = this@Builder.offsetX ?: DefaultConfig.DEFAULT_OFFSET_X
                offsetY = this@Builder.offsetY ?: DefaultConfig.DEFAULT_OFFSET_Y
                // Without an explicit source the default guide line drawable is used, so a
                // Builder-made view always has an arrow image.
                arrowSrc = this@Builder.arrowSrc ?: DefaultConfig.DEFAULT_ARROW
                onClickExit = clickExit ?: DefaultConfig.DEFAULT_CLICK_EXIT

                onPositiveClickListener?.run {
                    addOnPositiveClickCallback(this)
                }

                positiveView = this@Builder.positiveView
                setOnDismissListener()
            }
        }

        override fun equals(other: Any?): Boolean {
            L.v(TAG, "GuideView.Builder equals invoke.")

            // Two Builders are equal when their anchor views have the same hash code, regardless
            // of any other settings.
            if (other != null && hashCode() == other.hashCode()) {
                return true
            }

            return false
        }

        override fun hashCode(): Int {
            L.v(TAG, "GuideView.Builder hashCode invoke.")
            return anchorView.hashCode()
        }

        val onPositiveClickListener: OnPositiveClickCallback?
            get() = callback

    }

    // Tracks moves of the target view to shift the arrow and recompute the highlight area.
    internal inner class TargetViewLayoutChangeListener : View.OnLayoutChangeListener {
        override fun onLayoutChange(
            v: View?, left: Int, top: Int, right: Int, bottom: Int,
            oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int
        ) {
            L.v(
                TAG,
                String.format("onLayoutChange, left: from %d to %d, top from %d to %d", oldLeft, left, oldTop, top)
            )

            // Layout changes before the first measured global layout are ignored, because no
            // center or arrow exists yet to adjust.
            if (isTargetMeasured) {
                // move left or right.
                val diffX = left - oldLeft
                // A leftward move is measured at the left edge and a rightward move at the right
                // edge. The two differ only when the width changes at the same time.
                offsetX += if (diffX < 0) {
                    L.d(TAG, "Move to left.")
                    mTargetViewOffsetInX = diffX
                    mTargetViewOffsetInX
                } else if (diffX > 0) {
                    L.d(TAG, "Move to right.")
                    mTargetViewOffsetInX = right - oldRight
                    mTargetViewOffsetInX
                } else {
                    L.d(TAG, "Not moved.")
                    0
                }

                // move top or bottom.
                val diffY = top - oldTop
                offsetY += if (diffY < 0) {
                    L.d(TAG, "Move to top.")
                    mTargetViewOffsetInY = diffY
                    mTargetViewOffsetInY
                } else if (diffY > 0) {
                    L.d(TAG, "Move to bottom.")
                    mTargetViewOffsetInY = bottom - oldBottom
                    mTargetViewOffsetInY
                } else {
                    L.d(TAG, "Not moved.")
                    0
                }

                L.d(TAG, "targetView new width: ${targetViewSize[0]}, new height: ${targetViewSize[1]}")

                // tweak targetView center.
                calculateTargetViewCenter()

                // tweak highlight radius.
                calculateHighlightRadius()


            } else {
                L.w(TAG, "TargetView is first layout.")
            }
        }
    }
}
