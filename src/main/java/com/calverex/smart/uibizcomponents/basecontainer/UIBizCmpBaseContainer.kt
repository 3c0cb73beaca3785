/*
 * A CardView that builds its content from a per-component layout config. In its constructor it
 * creates every View field marked with SubComponent by reflection, adds those views to an inner
 * ConstraintLayout in level order, and turns each entry's left, right, top, bottom, centerX and
 * centerY attributes into ConstraintLayout constraints. getSize parses size and offset strings
 * into exact, minimum, maximum or range modes, and those modes decide wrap behaviour, min/max
 * limits and biases. Views that point at each other become packed chains anchored by small helper
 * views. A GradientDrawable background is rebuilt from the stored color, radius, radii and border
 * whenever one of them changes.
 */
package com.calverex.smart.uibizcomponents.basecontainer

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintLayout.LayoutParams.MATCH_CONSTRAINT_WRAP
import androidx.core.view.ViewCompat
import com.alibaba.fastjson.JSON
import com.calverex.smart.ThingThemeUtil
import com.calverex.smart.theme.config.type.DimenType
import com.calverex.smart.theme.util.AppUtil
import com.calverex.smart.uibizcomponents.ThingUiBizThemeConfig
import com.calverex.smart.uibizcomponents.api.IUiBizBase
import com.calverex.smart.uibizcomponents.basecontainer.annotation.SubComponent
import com.calverex.smart.uibizcomponents.basecontainer.bean.ContainerConfigBean
import com.calverex.smart.uibizcomponents.basecontainer.bean.LayoutBean
import com.calverex.smart.uibizcomponents.bean.AttributesBean
import com.calverex.smart.uibizcomponents.external.ViewBaseApi
import com.calverex.smart.uibizcomponents.utils.TemplateUtils
import com.calverex.smart.uibizcomponents.utils.UIBizComponentUtils
import com.calverex.smart.uibizcomponents.utils.UIConfigUtil
import com.calverex.smart.utils.ThingColorUtils
import com.calverex.smart.utils.ThingDimenUtils
import java.lang.reflect.Constructor
import java.util.Locale
import java.util.regex.Pattern
import kotlin.math.roundToInt

/**
 * UI biz components base container
 *
 */
abstract class UIBizCmpBaseContainer @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : CardView(context, attrs, defStyleAttr), IUiBizBase, ViewBaseApi, ViewTreeObserver.OnPreDrawListener {
    companion object {
        private const val SIZE_MIN_REGEX = "^@Min\\((.+)\\)$"
        private const val SIZE_MAX_REGEX = "^@Max\\((.+)\\)$"
        private const val SIZE_RANGE_REGEX = "^@Range\\((.*),(.*)\\)$"
    }

    /**
     * Sub-component views keyed by their SubComponent key, filled only after the views are
     * attached. It also holds a "super" entry whose id is the ConstraintLayout parent id, so
     * layout attributes can target the container by that name. Constraint resolution looks every
     * target up here.
     */
    private val viewMap: MutableMap<String/*key*/, View> = mutableMapOf()

    /**
     * Height written into this view's own layout params on attach. It stays WRAP_CONTENT unless
     * the layout config gives a height.
     */
    private var componentHeight = ViewGroup.LayoutParams.WRAP_CONTENT

    /**
     * Background fill color. 0 counts as unset in updateBackground, which then adopts the color of
     * an existing ColorDrawable background; a fully transparent color therefore cannot be told
     * apart from no color.
     */
    private var backgroundColor = 0

    /**
     * Single corner radius in pixels, used only while cornerRadii is null.
     */
    private var cornerRadius = 0f

    /**
     * Per-corner radii in pixels, ordered top-left, top-right, bottom-right, bottom-left. When
     * non-null they take precedence over cornerRadius.
     */
    private var cornerRadii: FloatArray? = null

    /**
     * Border stroke width in whole pixels, drawn with borderColor by updateBackground.
     */
    private var borderWidth: Int = 0

    private var borderColor = 0

    /**
     * Get component layout bean
     */
    @delegate:SuppressLint("NullableDangerousCast")
    private val layoutBean: LayoutBean? by lazy {
        // Evaluated once, on first use during construction. It is null when no component config
        // exists for componentName, in which case addSubComponents attaches nothing and
        // resolveConstraints returns at once. The layout field is cast to JSON before conversion.
        val componentConfigBean =
            UIConfigUtil.getComponentConfigBean(componentName)
        componentConfigBean?.let {
            JSON.toJavaObject(
                componentConfigBean.layout as JSON,
                LayoutBean::class.java
            )
        }
    }

    /**
     * Main container: consisting of [CardView] and [ConstraintLayout]
     */
    private val constraintLayout: ConstraintLayout by lazy {
        // Created on first access, which is the addView call in init; every later child is routed
        // into it by the addView overrides.
        ConstraintLayout(context)
    }

    /**
     * Ordered groups of views forming horizontal (start to end) and vertical (top to bottom)
     * chains. addConstraint builds them from mutual constraints and makeChainsFromCenterXBindList
     * adds bind groups. resolveChains then turns each group of two or more views into a packed
     * chain.
     */
    private val horizontalChains = mutableListOf<ArrayList<View>>()
    private val verticalChains = mutableListOf<ArrayList<View>>()

    /**
     * Views that got a center constraint applied
     */
    private val hasCenterXViews = mutableSetOf<View>()
    private val hasCenterYViews = mutableSetOf<View>()
    /**
     * Views whose horizontal or vertical bias was chosen from Min/Max offsets. The final pass in
     * resolveConstraints leaves their bias alone instead of forcing it to 0.
     */
    private val hBiasSetViews = mutableSetOf<View>()
    private val vBiasSetViews = mutableSetOf<View>()

    private val weightHMap = mutableMapOf<View, Int>()
    private val weightVMap = mutableMapOf<View, Int>()

    /**
     * Deferred centerX bind groups, each starting with the declaring view's name followed by its
     * bind names. addConstraint fills it, and it is turned into chains after all entries are
     * processed.
     */
    private val centerXBindList = mutableListOf<List<String>>()

    /**
     * Runs after the CardView constructor but before any subclass property initializer or
     * constructor body. componentName and the two sub-component hooks are therefore used on a
     * subclass that is not fully built yet.
     */
    init {
        init()
    }

    /**
     * Order matters here. The inner layout must be attached first, since the addView overrides
     * send every other child into it. The container properties must be read before
     * updateBackground builds the drawable from them.
     */
    private fun init() {
        // Elevation is zeroed both through ViewCompat and through CardView's own cardElevation, so
        // the card casts no shadow.
        ViewCompat.setElevation(this, 0f)
        cardElevation = 0f
        // -1 is MATCH_PARENT for both dimensions. Because the child is constraintLayout itself,
        // the override passes it straight to CardView.
        addView(constraintLayout, -1, -1)
        bindSubComponents()
        resolveContainerProperties()
        updateBackground()
        // register theme dynamic
        ThingUiBizThemeConfig.themeBind(this)
    }

    /**
     * Template number for componentName, looked up by TemplateUtils with this view's context.
     */
    override fun getTemplateNo(): Int? {
        return TemplateUtils.getTemplateNo(
            context,
            componentName
        )
    }

    /**
     * Always false for views built on this container.
     */
    override fun isNativeImpl(): Boolean {
        return false
    }

    private fun resolveContainerProperties() {
        val containerBean = UIConfigUtil.getContainerBean(
            componentName,
            ContainerConfigBean::class.java
        ) ?: return
        containerBean.backgroundColor?.let {
            backgroundColor = ThingColorUtils.getColor(it)
        }
        containerBean.cornerRadius?.let {
            cornerRadius = ThingThemeUtil.dp2px(context, ThingDimenUtils.getCorner(it)).toFloat()
        }
        containerBean.borderWidth?.let {
            borderWidth = getSize(it).value.roundToInt()
        }
        containerBean.borderColor?.let {
            borderColor = ThingColorUtils.getColor(it)
        }
    }

    /**
     * Every child except the inner ConstraintLayout is redirected into it, so subclass and
     * inflated XML children take part in the constraint layout. The four overloads below follow
     * the same rule.
     */
    override fun addView(child: View?) {
        if (child === constraintLayout) {
            super.addView(child)
        } else {
            constraintLayout.addView(child)
        }
    }

    override fun addView(child: View?, index: Int) {
        if (child === constraintLayout) {
            super.addView(child, index)
        } else {
            constraintLayout.addView(child, index)
        }
    }

    override fun addView(child: View?, params: ViewGroup.LayoutParams?) {
        if (child === constraintLayout) {
            super.addView(child, params)
        } else {
            constraintLayout.addView(child, params)
        }
    }

    override fun addView(child: View?, width: Int, height: Int) {
        if (child === constraintLayout) {
            super.addView(child, width, height)
        } else {
            constraintLayout.addView(child, width, height)
        }
    }

    override fun addView(child: View?, index: Int, params: ViewGroup.LayoutParams?) {
        if (child === constraintLayout) {
            super.addView(child, index, params)
        } else {
            constraintLayout.addView(child, index, params)
        }
    }

    /**
     * Reflects over the runtime class's own declared fields, so only fields declared directly in
     * the concrete subclass are seen, not those of intermediate superclasses. Each View-typed
     * field marked with SubComponent gets a new instance from its single-Context constructor, is
     * written into the field even when private, and is keyed by the annotation's key. A type
     * lacking that constructor, or failing to build, is logged and skipped. When two fields share
     * a key, only one of them stays in the map.
     */
    private fun bindSubComponents() {
        val map: MutableMap<String, View> = mutableMapOf()
        javaClass.declaredFields.forEach {
            if (View::class.java.isAssignableFrom(it.type) && it.isAnnotationPresent(
                    SubComponent::class.java
                )
            ) {
                val subComponentAnnotation =
                    it.getAnnotation(SubComponent::class.java) ?: return@forEach
                val subComponentName = subComponentAnnotation.key
                try {
                    // create view instance
                    val fieldValue =
                        (it.type.getConstructor(Context::class.java) as Constructor<View>).newInstance(
                            context
                        )
                    if (!it.isAccessible) {
                        it.isAccessible = true
                    }
                    it.set(
                        this, fieldValue
                    )
                    map[subComponentName] = fieldValue
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }

        // With no sub-components nothing is attached, viewMap stays empty and no constraints are
        // resolved.
        if (map.isEmpty()) return
        addSubComponents(map)
    }

    /**
     * Attaches only views whose key also appears in the layout content, in ascending level order.
     * sortedBy is stable, so equal levels keep the config order, and views attached later draw
     * above earlier ones. Views with no layout entry still go into viewMap but are never attached.
     */
    private fun addSubComponents(viewMap: Map<String, View>) {
        layoutBean?.content
            ?.map { it.key to it.value.level }
            ?.sortedBy { it.second }
            ?.forEach {
                val name = it.first
                val view = viewMap[name] ?: return@forEach
                // generate view id if not set
                if (view.id < 0) {
                    view.id = CardView.generateViewId()
                }
                beforeSubcomponentAdd(name, view)
                addView(view)
                afterSubcomponentAdd(name, view)
            }
        this.viewMap.putAll(viewMap)
        // The pseudo view is never attached. It only carries PARENT_ID, which is 0, so that a
        // target named "super" resolves to the ConstraintLayout itself.
        val superView = View(context)
        // stands for the parent container
        superView.id = ConstraintLayout.LayoutParams.PARENT_ID
        this.viewMap["super"] = superView
        resolveConstraints()
    }

    /**
     * Hook called for each sub-component right before it is attached to the inner layout, with its
     * id already set; empty by default. It runs during construction.
     */
    open fun beforeSubcomponentAdd(name: String, view: View) {

    }

    /**
     * Hook called right after each sub-component is attached, before any constraint is resolved;
     * empty by default.
     */
    open fun afterSubcomponentAdd(name: String, view: View) {

    }

    /**
     * Turns the layout config into constraints in three stages. First come per-entry sizes, edges,
     * biases and centers; next, chains from bind groups and mutual links are resolved; last, a
     * pass converts wrap-sized views held on both sides into match-constraint sizes. On pads, a
     * non-empty pad width or height replaces the normal one. All shared chain, center and bias
     * state is cleared first, so each run starts from scratch.
     */
    private fun resolveConstraints() {
        val layoutBean = this.layoutBean ?: return
        val isPad = AppUtil.isPad()
        val heightAttr = if (isPad) (layoutBean.padHeight?.ifEmpty { null } ?: layoutBean.height)
        else layoutBean.height
        if (heightAttr != null) {
            // Only the parsed value is kept, and it is truncated rather than rounded. For a Range
            // form the value is 0, so "@Range(40,80)" gives a component height of 0; a Min or Max
            // form sets its inner value as a fixed height.
            componentHeight = getSize(heightAttr).value.toInt()
        }

        val content = layoutBean.content ?: return
        horizontalChains.clear()
        verticalChains.clear()

        hasCenterXViews.clear()
        hasCenterYViews.clear()

        hBiasSetViews.clear()
        vBiasSetViews.clear()

        weightHMap.clear()
        weightVMap.clear()

        centerXBindList.clear()

        content.forEach startForLoop@{ (currentName, subLayoutBean) ->
            val currentView = viewMap[currentName] ?: return@startForLoop
            subLayoutBean ?: return@startForLoop

            weightHMap[currentView] = subLayoutBean.weightH
            weightVMap[currentView] = subLayoutBean.weightV

            val widthAttr = if (isPad) (subLayoutBean.padWidth?.ifEmpty { null } ?: subLayoutBean.width)
            else subLayoutBean.width
            val viewHeightAttr = if (isPad) (subLayoutBean.padHeight?.ifEmpty { null } ?: subLayoutBean.height)
            else subLayoutBean.height

            // Reuses the params the view received when it was attached and mutates them in place.
            // A later entry that reads this view's params therefore already sees the constraints
            // set here. A fresh wrap-content pair is used only when the view has no params.
            val currentViewLP = currentView.layoutParams as ConstraintLayout.LayoutParams?
                ?: ConstraintLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
                )

            // Sizes are set before edges so that the final pass can tell fixed sizes (zero or
            // positive) from wrap ones (negative).
            if (!widthAttr.isNullOrEmpty()) {
                applySubcomponentSize(
                    getSize(widthAttr),
                    currentViewLP,
                    true
                )
            }

            if (!viewHeightAttr.isNullOrEmpty()) {
                applySubcomponentSize(
                    getSize(viewHeightAttr),
                    currentViewLP,
                    false
                )
            }

            // The offset's mode only steers the bias. Its value, even inside Min or Max, is used
            // as a plain margin by addConstraint.
            var startOffsetSizeMode = SizeMode.EXACTLY
            subLayoutBean.left?.let { attr ->
                getSize(attr.offset)
                    .apply {
                        startOffsetSizeMode = mode
                        addConstraint(
                            attr,
                            viewMap,
                            currentName,
                            currentViewLP,
                            ConstraintSide.LEFT,
                            value.roundToInt()
                        )
                    }
            }

            var endOffsetSizeMode = SizeMode.EXACTLY
            subLayoutBean.right?.let { attr ->
                getSize(attr.offset)
                    .apply {
                        endOffsetSizeMode = mode
                        addConstraint(
                            attr,
                            viewMap,
                            currentName,
                            currentViewLP,
                            ConstraintSide.RIGHT,
                            value.roundToInt()
                        )
                    }
            }

            // A Min start offset alone gives bias 1, so the view hugs its end constraint, with the
            // start margin as the least gap. A Max end offset alone gives bias 0, and both
            // together centre the view at 0.5. The bias is recorded even when the edge constraint
            // itself was rejected. Example: left "@Min(x)" with a plain right offset gives bias 1.
            if (startOffsetSizeMode == SizeMode.MIN && endOffsetSizeMode == SizeMode.MAX) {
                currentViewLP.horizontalBias = .5f
                hBiasSetViews.add(currentView)
            } else if (startOffsetSizeMode == SizeMode.MIN) {
                currentViewLP.horizontalBias = 1f
                hBiasSetViews.add(currentView)
            } else if (endOffsetSizeMode == SizeMode.MAX) {
                currentViewLP.horizontalBias = 0f
                hBiasSetViews.add(currentView)
            }

            var topOffsetSizeMode = SizeMode.EXACTLY
            subLayoutBean.top?.let { attr ->
                getSize(attr.offset)
                    .apply {
                        topOffsetSizeMode = mode
                        addConstraint(
                            attr,
                            viewMap,
                            currentName,
                            currentViewLP,
                            ConstraintSide.TOP,
                            value.roundToInt()
                        )
                    }
            }

            var bottomOffsetSizeMode = SizeMode.EXACTLY
            subLayoutBean.bottom?.let { attr ->
                getSize(attr.offset)
                    .apply {
                        bottomOffsetSizeMode = mode
                        addConstraint(
                            attr,
                            viewMap,
                            currentName,
                            currentViewLP,
                            ConstraintSide.BOTTOM,
                            value.roundToInt()
                        )
                    }
            }

            // Same rule vertically. A Min top offset alone pushes the view to the bottom (bias 1),
            // a Max bottom offset alone pushes it to the top (bias 0), and both centre it.
            if (topOffsetSizeMode == SizeMode.MIN && bottomOffsetSizeMode == SizeMode.MAX) {
                currentViewLP.verticalBias = .5f
                vBiasSetViews.add(currentView)
            } else if (topOffsetSizeMode == SizeMode.MIN) {
                currentViewLP.verticalBias = 1f
                vBiasSetViews.add(currentView)
            } else if (bottomOffsetSizeMode == SizeMode.MAX) {
                currentViewLP.verticalBias = 0f
                vBiasSetViews.add(currentView)
            }

            // Only a center constraint that was actually applied marks the view. Marked views stay
            // wrap-sized in the final pass, since both of their edges point at the same target
            // line.
            subLayoutBean.centerX?.let { attr ->
                val isCenterXSet =
                    addConstraint(
                        attr,
                        viewMap,
                        currentName,
                        currentViewLP,
                        ConstraintSide.CENTERX,
                        getSize(attr.offset).value.roundToInt()
                    )
                if (isCenterXSet) {
                    hasCenterXViews.add(currentView)
                }
            }

            subLayoutBean.centerY?.let { attr ->
                val isCenterYSet =
                    addConstraint(
                        attr,
                        viewMap,
                        currentName,
                        currentViewLP,
                        ConstraintSide.CENTERY,
                        getSize(attr.offset).value.roundToInt()
                    )

                if (isCenterYSet) {
                    hasCenterYViews.add(currentView)
                }
            }

            // Reassigning the params makes the view request a new layout with them.
            currentView.layoutParams = currentViewLP
        }

        // Runs after every entry so that its neighbour links overwrite the members' own edge
        // constraints from the loop. It must run before resolveChains, which gives those groups
        // their packed style and helper anchors.
        makeChainsFromCenterXBindList()

        resolveChains()

        // let wrap-sized views constrained on both sides adapt to their constraints
        viewMap.values.forEach iteration@{ view ->
            val lp = view.layoutParams as ConstraintLayout.LayoutParams? ?: return@iteration

            if (lp.width < 0 && !hasCenterXViews.contains(view)) {
                // Chain members are sized by resolveChains instead, so they are left alone here.
                val chain = horizontalChains.firstOrNull { it.contains(view) }
                // A view tied start-to-start and end-to-end fills the span (SPREAD). One tied to a
                // neighbour on either side wraps its content without exceeding the span and is
                // pushed to the start (bias 0), unless a Min/Max offset chose a bias. Example: a
                // title with left to "super" left and right to an icon's left becomes width 0,
                // WRAP, bias 0, so it stays left and stops at the icon.
                if (chain == null && (lp.startToStart >= 0 || lp.startToEnd >= 0) && (lp.endToEnd >= 0 || lp.endToStart >= 0)) {
                    lp.width = 0
                    if (lp.startToStart >= 0 && lp.endToEnd >= 0) {
                        lp.matchConstraintDefaultWidth =
                            ConstraintLayout.LayoutParams.MATCH_CONSTRAINT_SPREAD
                    } else {
                        lp.matchConstraintDefaultWidth =
                            ConstraintLayout.LayoutParams.MATCH_CONSTRAINT_WRAP
                        if (!hBiasSetViews.contains(view)) {
                            lp.horizontalBias = 0f
                        }
                    }
                }
            }

            if (lp.height < 0 && !hasCenterYViews.contains(view)) {
                val chain = verticalChains.firstOrNull { it.contains(view) }
                // Same rule vertically, with the default pushing the view to the top.
                if (chain == null && (lp.topToTop >= 0 || lp.topToBottom >= 0) && (lp.bottomToBottom >= 0 || lp.bottomToTop >= 0)) {
                    lp.height = 0
                    if (lp.topToTop >= 0 && lp.bottomToBottom >= 0) {
                        lp.matchConstraintDefaultHeight =
                            ConstraintLayout.LayoutParams.MATCH_CONSTRAINT_SPREAD
                    } else {
                        lp.matchConstraintDefaultHeight =
                            ConstraintLayout.LayoutParams.MATCH_CONSTRAINT_WRAP
                        if (!vBiasSetViews.contains(view)) {
                            lp.verticalBias = 0f
                        }
                    }
                }
            }
            view.layoutParams = lp
        }
    }

    private fun applySubcomponentSize(
        size: Size,
        lp: ConstraintLayout.LayoutParams,
        isWidth: Boolean,
    ) {
        val sieMode = size.mode
        val sizeValue = size.value.roundToInt()
        if (sieMode == SizeMode.EXACTLY) {
            if (isWidth) {
                lp.width = sizeValue
            } else
                lp.height = sizeValue
        } else {
            if (isWidth) {
                lp.width = 0
                lp.matchConstraintDefaultWidth = MATCH_CONSTRAINT_WRAP
            } else {
                lp.height = 0
                lp.matchConstraintDefaultHeight = MATCH_CONSTRAINT_WRAP
            }

            when (sieMode) {
                SizeMode.MIN -> {
                    if (isWidth) {
                        lp.matchConstraintMinWidth = sizeValue
                    } else {
                        lp.matchConstraintMinHeight = sizeValue
                    }
                }
                SizeMode.MAX -> {
                    if (isWidth) {
                        lp.matchConstraintMaxWidth = sizeValue
                    } else {
                        lp.matchConstraintMaxHeight = sizeValue
                    }
                }
                else -> {
                    // Range mode keeps its bounds in size.range; its value field is 0.
                    val range = size.range
                    val minValue = range.first.roundToInt()
                    val maxValue = range.second.roundToInt()
                    if (isWidth) {
                        lp.matchConstraintMinWidth = minValue
                        lp.matchConstraintMaxWidth = maxValue
                    } else {
                        lp.matchConstraintMinHeight = minValue
                        lp.matchConstraintMaxHeight = maxValue
                    }
                }
            }
        }
    }

    /**
     * A group is skipped whole unless every name resolves to a view. Neighbours are linked
     * end-to-start and start-to-end, replacing any edge constraint the loop set on those sides.
     * The head gets bias 0.5 so the packed chain is centred between its outer anchors, which are
     * whatever start constraint the head and end constraint the tail already had. Example: group
     * [a, b, c] links a to b and b to c in both directions.
     */
    private fun makeChainsFromCenterXBindList() {
        if (centerXBindList.isEmpty()) return
        centerXBindList.forEach iteration@{ bind ->
            val bindViews = arrayListOf<View>(
            ).apply {
                addAll(bind.mapNotNull { viewMap[it] })
            }
            val viewSize = bindViews.size
            if (viewSize != bind.size) return@iteration

            bindViews.forEachIndexed { i, view ->
                val lp =
                    view.layoutParams as ConstraintLayout.LayoutParams?
                        ?: ConstraintLayout.LayoutParams(
                            ViewGroup.LayoutParams.WRAP_CONTENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT
                        )
                val nextView = bindViews.getOrNull(i + 1)
                if (i + 1 < viewSize && nextView != null && lp.endToStart != nextView.id) {
                    lp.endToStart = nextView.id
                }

                val lastView = bindViews.getOrNull(i - 1)
                if (i - 1 >= 0 && lastView != null && lp.startToEnd != lastView.id) {
                    lp.startToEnd = lastView.id
                }

                if (i == 0) {
                    lp.horizontalBias = .5f
                }
                view.layoutParams = lp
            }

            // insert into horizontal chain
            horizontalChains.add(bindViews)
        }
    }

    /**
     * Chains of fewer than two views are ignored. The head's CHAIN_PACKED style governs the whole
     * chain. Head and tail each get a helper anchor, and wrap-sized members become
     * match-constraint WRAP so they can shrink to fit. Helpers are attached as they are created,
     * in chain order.
     */
    private fun resolveChains() {
        horizontalChains.forEach iteration@{ chain ->
            if (chain.size < 2) return@iteration

            chain.forEachIndexed { i, view ->
                val lp = view.layoutParams as ConstraintLayout.LayoutParams

                if (i == 0) {
                    lp.horizontalChainStyle = ConstraintLayout.LayoutParams.CHAIN_PACKED
                    addHelperViewForHChainHead(lp)
                }

                if (i == chain.size - 1) {
                    addHelperViewForHChainTail(lp)
                }

                // set to adjustable size
                if (lp.width < 0) {
                    lp.width = 0
                    lp.matchConstraintDefaultWidth = MATCH_CONSTRAINT_WRAP
                }
                view.layoutParams = lp
            }
        }

        verticalChains.forEach iteration@{ chain ->
            if (chain.size < 2) return@iteration

            chain.forEachIndexed { i, view ->
                val lp = view.layoutParams as ConstraintLayout.LayoutParams

                if (i == 0) {
                    lp.verticalChainStyle = ConstraintLayout.LayoutParams.CHAIN_PACKED
                    addHelperViewForVChainHead(lp)
                }

                if (i == chain.size - 1) {
                    addHelperViewForVChainTail(lp)
                }

                if (lp.height < 0) {
                    lp.height = 0
                    lp.matchConstraintDefaultHeight = MATCH_CONSTRAINT_WRAP
                }
                view.layoutParams = lp
            }
        }
    }

    /**
     * Moves the tail's bottom anchor onto a new 1×1 helper, preferring bottomToTop over
     * bottomToBottom. The helper takes over the tail's bottom margin, and the tail is then tied to
     * the helper's top with zero margin. When the anchor is another view (id above 0, so not the
     * parent), that view's own bottom margin becomes the helper's gone margin, used while the view
     * is GONE. With no bottom anchor the helper is never attached and the params stay untouched.
     */
    private fun addHelperViewForVChainTail(lp: ConstraintLayout.LayoutParams) {
        val helperView = createHelperView()
        val helperViewLP = ConstraintLayout.LayoutParams(1, 1)

        // -1 equals UNSET, so the early return below fires when neither side was set.
        var constraintTargetViewId = -1
        if (lp.bottomToTop != ConstraintLayout.LayoutParams.UNSET) {
            helperViewLP.bottomToTop = lp.bottomToTop
            constraintTargetViewId = lp.bottomToTop
        } else if (lp.bottomToBottom != ConstraintLayout.LayoutParams.UNSET) {
            helperViewLP.bottomToBottom = lp.bottomToBottom
            constraintTargetViewId = lp.bottomToBottom
        }

        if (constraintTargetViewId == ConstraintLayout.LayoutParams.UNSET) return

        if (constraintTargetViewId > 0) {
            helperViewLP.goneBottomMargin =
                (viewMap.values.firstOrNull { it.id == constraintTargetViewId }?.layoutParams as ConstraintLayout.LayoutParams?)?.bottomMargin
                    ?: 0
        }

        helperViewLP.bottomMargin = lp.bottomMargin

        addView(helperView, helperViewLP)
        lp.bottomToTop = helperView.id
        lp.bottomToBottom = ConstraintLayout.LayoutParams.UNSET
        lp.bottomMargin = 0
    }

    /**
     * Head of a vertical chain: topToTop is preferred over topToBottom. The helper takes the top
     * margin, the head is tied to the helper's bottom with zero margin, and a view anchor's top
     * margin becomes the helper's gone top margin.
     */
    private fun addHelperViewForVChainHead(lp: ConstraintLayout.LayoutParams) {
        val helperView = createHelperView()
        val helperViewLP = ConstraintLayout.LayoutParams(1, 1)

        var constraintTargetViewId = -1
        if (lp.topToTop != ConstraintLayout.LayoutParams.UNSET) {
            helperViewLP.topToTop = lp.topToTop
            constraintTargetViewId = lp.topToTop
        } else if (lp.topToBottom != ConstraintLayout.LayoutParams.UNSET) {
            helperViewLP.topToBottom = lp.topToBottom
            constraintTargetViewId = lp.topToBottom
        }

        if (constraintTargetViewId == ConstraintLayout.LayoutParams.UNSET) return

        if (constraintTargetViewId > 0) {
            helperViewLP.goneTopMargin =
                (viewMap.values.firstOrNull { it.id == constraintTargetViewId }?.layoutParams as ConstraintLayout.LayoutParams?)?.topMargin
                    ?: 0
        }

        helperViewLP.topMargin = lp.topMargin

        addView(helperView, helperViewLP)
        lp.topToBottom = helperView.id
        lp.topToTop = ConstraintLayout.LayoutParams.UNSET
        lp.topMargin = 0
    }

    /**
     * Head of a horizontal chain: startToStart is preferred over startToEnd. The helper takes the
     * head's start margin, and the head's start is then attached to the helper's end with margin
     * 0. For a view anchor (id above 0), that view's start margin becomes the helper's gone start
     * margin.
     */
    private fun addHelperViewForHChainHead(lp: ConstraintLayout.LayoutParams) {
        val helperView = createHelperView()
        val helperViewLP = ConstraintLayout.LayoutParams(1, 1)

        var constraintTargetViewId = -1
        if (lp.startToStart != ConstraintLayout.LayoutParams.UNSET) {
            helperViewLP.startToStart = lp.startToStart
            constraintTargetViewId = lp.startToStart
        } else if (lp.startToEnd != ConstraintLayout.LayoutParams.UNSET) {
            helperViewLP.startToEnd = lp.startToEnd
            constraintTargetViewId = lp.startToEnd
        }

        if (constraintTargetViewId == ConstraintLayout.LayoutParams.UNSET) return
        if (constraintTargetViewId > 0) {
            helperViewLP.goneStartMargin =
                (viewMap.values.firstOrNull { it.id == constraintTargetViewId }?.layoutParams as ConstraintLayout.LayoutParams?)?.marginStart
                    ?: 0
        }

        helperViewLP.marginStart = lp.marginStart

        addView(helperView, helperViewLP)
        lp.startToEnd = helperView.id
        lp.startToStart = ConstraintLayout.LayoutParams.UNSET
        lp.marginStart = 0
    }

    /**
     * Tail of a horizontal chain: endToStart is preferred over endToEnd, the opposite order from
     * the head. The helper takes the end margin, and the tail's end is tied to the helper's start
     * with margin 0.
     */
    private fun addHelperViewForHChainTail(lp: ConstraintLayout.LayoutParams) {
        val helperView = createHelperView()
        val helperViewLP = ConstraintLayout.LayoutParams(1, 1)

        var constraintTargetViewId = -1
        if (lp.endToStart != ConstraintLayout.LayoutParams.UNSET) {
            helperViewLP.endToStart = lp.endToStart
            constraintTargetViewId = lp.endToStart
        } else if (lp.endToEnd != ConstraintLayout.LayoutParams.UNSET) {
            helperViewLP.endToEnd = lp.endToEnd
            constraintTargetViewId = lp.endToEnd
        }

        if (constraintTargetViewId == ConstraintLayout.LayoutParams.UNSET) return
        if (constraintTargetViewId > 0) {
            helperViewLP.goneEndMargin =
                (viewMap.values.firstOrNull { it.id == constraintTargetViewId }?.layoutParams as ConstraintLayout.LayoutParams?)?.marginEnd
                    ?: 0
        }

        helperViewLP.marginEnd = lp.marginEnd

        addView(helperView, helperViewLP)
        lp.endToStart = helperView.id
        lp.endToEnd = ConstraintLayout.LayoutParams.UNSET
        lp.marginEnd = 0
    }

    /**
     * Applies one edge attribute of the current view and returns false without changing anything
     * in several cases: the target name is empty or unknown, the side is empty or not a
     * ConstraintSide name (matched through uppercase in Locale.US), or the current view is
     * missing. A deferred centerX bind group also returns false. Otherwise it returns true, even
     * when the side pair matches no branch. LEFT and RIGHT map to start and end constraints, so
     * layouts mirror in right-to-left locales.
     */
    private fun addConstraint(
        attributesBean: AttributesBean,
        viewMap: Map<String, View>,
        currentName: String,
        layoutParams: ConstraintLayout.LayoutParams,
        startSide: ConstraintSide,
        margin: Int
    ): Boolean {
        val targetName: String? = attributesBean.to
        if (targetName.isNullOrEmpty()) return false
        val targetView = viewMap[targetName] ?: return false
        val targetViewId = targetView.id
        // The target's params are null for the "super" pseudo view, so no chain is ever detected
        // against the parent.
        val targetViewLP = targetView.layoutParams as ConstraintLayout.LayoutParams?

        val side: String? = attributesBean.side
        if (side.isNullOrEmpty()) return false
        val endSide = kotlin
            .runCatching { ConstraintSide.valueOf(side.uppercase(Locale.US)) }
            .getOrNull() ?: return false
        val bind = attributesBean.bind ?: emptyList()
        // centerX bound to a group of views: deferred, the group becomes a chain later
        if (startSide == ConstraintSide.CENTERX && endSide == ConstraintSide.CENTERX && bind.isNotEmpty()) {
            val chain = bind.toMutableList()
            chain.add(0, currentName)
            centerXBindList.add(chain)
            return false
        } else {
            val currentView = viewMap[currentName] ?: return false
            val currentViewId = currentView.id
            when (startSide) {
                ConstraintSide.LEFT -> {
                    when (endSide) {
                        ConstraintSide.LEFT -> {
                            layoutParams.startToStart = targetViewId
                        }
                        ConstraintSide.RIGHT -> {
                            layoutParams.startToEnd = targetViewId
                            // make up a chain, if it does not exist
                            if (targetViewLP?.endToStart == currentViewId) {
                                // The target already ends at this view's start, so the pair links
                                // both ways. Only the second of the pair to be processed sees this
                                // back-reference. Example: A {right to B, side left} then B {left
                                // to A, side right}: at B, A's endToStart is B's id, so [A, B] is
                                // added. A later C linked the same way to B is inserted right
                                // after B.
                                var chain = horizontalChains.firstOrNull {
                                    it.contains(targetView) || it.contains(currentView)
                                }
                                if (chain == null) {
                                    chain = arrayListOf()
                                    chain.add(targetView)
                                    chain.add(currentView)
                                    horizontalChains.add(chain)
                                } else {
                                    // An existing chain is extended in start-to-end order: this
                                    // view goes right after the target, or the target goes right
                                    // before this view.
                                    if (chain.contains(targetView)) {
                                        val targetViewIndexInChain = chain.indexOf(targetView)
                                        chain.add(targetViewIndexInChain + 1, currentView)
                                    } else if (chain.contains(currentView)) {
                                        val currentViewIndexInChain = chain.indexOf(currentView)
                                        chain.add(currentViewIndexInChain, targetView)
                                    }
                                }
                            }
                        }
                        ConstraintSide.CENTERX -> {
                            // create a VGuideline points center
                            val centerViewId = createCenterHelperView(targetViewId)
                            // The start is attached to the end of a new 1×1 view centred on the
                            // target, so the left edge sits at the target's centre. Each such edge
                            // attaches one more helper.
                            layoutParams.startToEnd = centerViewId
                        }
                        else -> {
                        }
                    }
                    // Applied whatever the end side was, even one that set no constraint.
                    layoutParams.marginStart = margin
                }
                ConstraintSide.RIGHT -> {
                    when (endSide) {
                        ConstraintSide.LEFT -> {
                            layoutParams.endToStart = targetViewId
                            // make up a chain, if it does not exist
                            if (targetViewLP?.startToEnd == currentViewId) {
                                // Mirrored case: this view's end meets the target's start, so the
                                // chain reads [current, target].
                                var chain = horizontalChains.firstOrNull {
                                    it.contains(targetView) || it.contains(currentView)
                                }
                                if (chain == null) {
                                    chain = arrayListOf()
                                    chain.add(currentView)
                                    chain.add(targetView)
                                    horizontalChains.add(chain)
                                } else {
                                    if (chain.contains(targetView)) {
                                        val targetViewIndexInChain = chain.indexOf(targetView)
                                        chain.add(targetViewIndexInChain, currentView)
                                    } else if (chain.contains(currentView)) {
                                        val currentViewIndexInChain = chain.indexOf(currentView)
                                        chain.add(currentViewIndexInChain + 1, targetView)
                                    }
                                }
                            }
                        }
                        ConstraintSide.RIGHT -> {
                            layoutParams.endToEnd = targetViewId
                        }
                        ConstraintSide.CENTERX -> {
                            // create a Vguideline points center
                            val centerViewId = createCenterHelperView(targetViewId)
                            layoutParams.endToStart = centerViewId
                        }
                        else -> {
                        }
                    }
                    // Right offsets are negated because offsets grow toward the right: an offset
                    // of -12 becomes marginEnd 12, pulling the end in from its anchor. The same
                    // holds for bottom offsets below.
                    layoutParams.marginEnd = -margin
                }
                ConstraintSide.TOP -> {
                    when (endSide) {
                        ConstraintSide.TOP -> {
                            layoutParams.topToTop = targetViewId
                        }
                        ConstraintSide.BOTTOM -> {
                            layoutParams.topToBottom = targetViewId
                            // Same mutual-link detection vertically; a top-to-bottom pair is
                            // stored as [target, current] in top-to-bottom order.
                            if (targetViewLP?.bottomToTop == currentViewId) {
                                var chain = verticalChains.firstOrNull {
                                    it.contains(targetView) || it.contains(currentView)
                                }
                                if (chain == null) {
                                    chain = arrayListOf()
                                    chain.add(targetView)
                                    chain.add(currentView)
                                    verticalChains.add(chain)
                                } else {
                                    if (chain.contains(targetView)) {
                                        val targetViewIndexInChain = chain.indexOf(targetView)
                                        chain.add(targetViewIndexInChain + 1, currentView)
                                    } else if (chain.contains(currentView)) {
                                        val currentViewIndexInChain = chain.indexOf(currentView)
                                        chain.add(currentViewIndexInChain, targetView)
                                    }
                                }
                            }
                        }
                        ConstraintSide.CENTERY -> {
                            // create a Hguideline points center
                            val centerViewId = createCenterHelperView(targetViewId)
                            // The top is tied below the centre helper, so the top edge sits at the
                            // target's vertical centre.
                            layoutParams.topToBottom = centerViewId
                        }
                        else -> {
                        }
                    }
                    layoutParams.topMargin = margin
                }
                ConstraintSide.BOTTOM -> {
                    when (endSide) {
                        ConstraintSide.TOP -> {
                            layoutParams.bottomToTop = targetViewId
                            // Mirrored vertical case, stored as [current, target].
                            if (targetViewLP?.topToBottom == currentViewId) {
                                var chain = verticalChains.firstOrNull {
                                    it.contains(targetView) || it.contains(currentView)
                                }
                                if (chain == null) {
                                    chain = arrayListOf()
                                    chain.add(currentView)
                                    chain.add(targetView)
                                    verticalChains.add(chain)
                                } else {
                                    if (chain.contains(targetView)) {
                                        val targetViewIndexInChain = chain.indexOf(targetView)
                                        chain.add(targetViewIndexInChain, currentView)
                                    } else if (chain.contains(currentView)) {
                                        val currentViewIndexInChain = chain.indexOf(currentView)
                                        chain.add(currentViewIndexInChain + 1, targetView)
                                    }
                                }
                            }
                        }
                        ConstraintSide.BOTTOM -> {
                            layoutParams.bottomToBottom = targetViewId
                        }
                        ConstraintSide.CENTERY -> {
                            // create a Hguideline points center
                            val centerViewId = createCenterHelperView(targetViewId)
                            layoutParams.bottomToTop = centerViewId
                        }
                        else -> {
                        }
                    }
                    layoutParams.bottomMargin = -margin
                }
                // Both horizontal edges go to the same target line, which centres the view on the
                // target's left edge, its right edge or its whole span.
                ConstraintSide.CENTERX -> {
                    when (endSide) {
                        ConstraintSide.LEFT -> {
                            layoutParams.startToStart = targetViewId
                            layoutParams.endToStart = targetViewId
                        }
                        ConstraintSide.RIGHT -> {
                            layoutParams.startToEnd = targetViewId
                            layoutParams.endToEnd = targetViewId
                        }
                        ConstraintSide.CENTERX -> {
                            layoutParams.startToStart = targetViewId
                            layoutParams.endToEnd = targetViewId
                        }
                        else -> {
                        }
                    }
                    // Centring splits any margin in half, so the offset is doubled and put on one
                    // side only. Offset 8 gives marginStart 16 and marginEnd 0, moving the centre
                    // 8 right; offset -8 gives marginEnd 16, moving it 8 left; 0 clears both.
                    if (margin > 0) {
                        layoutParams.marginStart = margin * 2
                        layoutParams.marginEnd = 0
                    } else {
                        layoutParams.marginStart = 0
                        layoutParams.marginEnd = -margin * 2
                    }
                }
                ConstraintSide.CENTERY -> {
                    when (endSide) {
                        ConstraintSide.TOP -> {
                            layoutParams.topToTop = targetViewId
                            layoutParams.bottomToTop = targetViewId
                        }
                        ConstraintSide.BOTTOM -> {
                            layoutParams.topToBottom = targetViewId
                            layoutParams.bottomToBottom = targetViewId
                        }
                        ConstraintSide.CENTERY -> {
                            layoutParams.topToTop = targetViewId
                            layoutParams.bottomToBottom = targetViewId
                        }
                        else -> {
                        }
                    }
                    // Same doubling vertically, with positive offsets moving the view down.
                    if (margin > 0) {
                        layoutParams.topMargin = margin * 2
                        layoutParams.bottomMargin = 0
                    } else {
                        layoutParams.topMargin = 0
                        layoutParams.bottomMargin = -margin * 2
                    }
                }
                else -> {
                }
            }
        }
        return true
    }

    /**
     * Only creates the view with a fresh id; the caller attaches it with its own params.
     */
    private fun createHelperView(): View {
        val view = View(context)
        view.id = CardView.generateViewId()
        return view
    }

    /**
     * Create a helper view that always points to the center of the target view
     */
    private fun createCenterHelperView(targetViewId: Int): Int {
        val view = View(context)
        view.id = CardView.generateViewId()
        val lp = ConstraintLayout.LayoutParams(1, 1)
        lp.startToStart = targetViewId
        lp.endToEnd = targetViewId
        lp.topToTop = targetViewId
        lp.bottomToBottom = targetViewId
        addView(view, lp)
        return view.id
    }

    private fun getSize(name: String?): Size {
        var mode: SizeMode = SizeMode.EXACTLY
        var value = 0f
        var minValue = 0f
        var maxValue = 0f
        if (name != null) {
            try {
                val matcher = Pattern.compile(SIZE_MIN_REGEX).matcher(name)
                if (matcher.find()) {
                    val valueGroup = matcher.group(1)
                    if (!valueGroup.isNullOrEmpty()) {
                        // The mode is set before the value is computed, so an expression that
                        // throws inside Min leaves MIN with value 0 instead of falling through to
                        // the next pattern. Max behaves the same.
                        mode = SizeMode.MIN
                        value = UIBizComponentUtils.calculateDimenExpressionPixel(valueGroup)
                    }
                }
            } catch (e: Exception) {
            }

            if (mode == SizeMode.EXACTLY) {
                try {
                    val matcher = Pattern.compile(SIZE_MAX_REGEX).matcher(name)
                    if (matcher.find()) {
                        val valueGroup = matcher.group(1)
                        if (!valueGroup.isNullOrEmpty()) {
                            mode = SizeMode.MAX
                            value = UIBizComponentUtils.calculateDimenExpressionPixel(valueGroup)
                        }
                    }
                } catch (e: Exception) {
                }
            }

            if (mode == SizeMode.EXACTLY) {
                try {
                    val matcher = Pattern.compile(SIZE_RANGE_REGEX).matcher(name)
                    if (matcher.find()) {
                        val minGroup = matcher.group(1)
                        var hasMin = false
                        if (!minGroup.isNullOrEmpty()) {
                            hasMin = true
                            minValue = UIBizComponentUtils.calculateDimenExpressionPixel(minGroup)
                        }
                        val maxGroup = matcher.group(2)
                        var hasMax = false
                        if (!maxGroup.isNullOrEmpty()) {
                            hasMax = true
                            maxValue = UIBizComponentUtils.calculateDimenExpressionPixel(maxGroup)
                        }
                        // The mode is only chosen after both parts are evaluated, so a range part
                        // that throws leaves EXACTLY, and the whole string then goes to the plain
                        // evaluation below.
                        if (hasMin && hasMax) {
                            mode = SizeMode.RANGE
                        } else if (hasMin) {
                            mode = SizeMode.MIN
                            value = minValue
                        } else if (hasMax) {
                            mode = SizeMode.MAX
                            value = maxValue
                        }
                    }
                } catch (e: Exception) {
                }

            }

            // This evaluation is outside any try, so an exception from it reaches the caller.
            if (mode == SizeMode.EXACTLY) {
                value = UIBizComponentUtils.calculateDimenExpressionPixel(name)
            }

        }
        return Size(mode, value, minValue to maxValue)
    }

    /**
     * Runs on every attach and throws when no layout params are set. For components that
     * UIConfigUtil.isUnSpecifiedStyleComp reports, the view is hidden and its margins and height
     * are zeroed. Otherwise the height is replaced by componentHeight, whatever the parent set.
     * Reassigning the params requests a new layout.
     */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        val params = layoutParams ?: throw NullPointerException("null cannot be cast to non-null type android.view.ViewGroup.LayoutParams")
        if (UIConfigUtil.isUnSpecifiedStyleComp(componentName)) {
            visibility = GONE
            if (params is ViewGroup.MarginLayoutParams) {
                params.setMargins(0, 0, 0, 0)
            }
            params.height = 0
        } else {
            params.height = componentHeight
        }

        layoutParams = params

    }

    /**
     * Overrides View's version so the color goes into the GradientDrawable together with the
     * corners and border, rather than replacing the background.
     */
    override fun setBackgroundColor(color: Int) {
        backgroundColor = color
        updateBackground()
    }

    /**
     * Converts the value to pixels with the display metrics and drops any per-corner radii so the
     * single radius takes effect. Example: 8 dp on a density-2 screen gives 16 px.
     */
    @JvmOverloads
    fun setCornerRadius(value: Float, unit: Int = TypedValue.COMPLEX_UNIT_DIP) {
        cornerRadius = TypedValue.applyDimension(unit, value, resources.displayMetrics)
        cornerRadii = null
        updateBackground()
    }

    /**
     * getSize already yields pixels, so the unit is PX and no second conversion happens; a Min or
     * Max form gives its inner value.
     */
    fun setCornerRadius(name: String) {
        setCornerRadius(getSize(name).value, TypedValue.COMPLEX_UNIT_PX)
    }

    /**
     * The enum constant's name is passed on as the size string.
     */
    fun setCornerRadius(dimenType: DimenType) {
        setCornerRadius(dimenType.name)
    }

    /**
     * A null array clears the per-corner radii; otherwise each string is parsed by getSize into
     * pixels.
     */
    fun setCornerRadii(names: Array<String>?) {
        val radii =
            names?.map { getSize(it).value }
                ?.toFloatArray()
        setCornerRadii(radii, TypedValue.COMPLEX_UNIT_PX)
    }

    fun setCornerRadii(dimenTypes: Array<DimenType>?) {
        setCornerRadii(dimenTypes?.map { it.name }?.toTypedArray())
    }

    /**
     * The given array is converted in place and kept, so the caller's array is changed, and later
     * edits to it appear on the next updateBackground. Null clears both the radii and the single
     * radius.
     */
    @JvmOverloads
    fun setCornerRadii(radii: FloatArray?, unit: Int = TypedValue.COMPLEX_UNIT_DIP) {
        this.cornerRadii = radii
        if (radii == null) {
            cornerRadius = 0f
        } else {
            for (i in radii.indices) {
                radii[i] = TypedValue.applyDimension(unit, radii[i], resources.displayMetrics)
            }
        }
        updateBackground()
    }

    /**
     * Rounds the converted width to whole pixels; 1.5 dp at density 2 gives 3.
     */
    fun setBorderWidth(value: Float, unit: Int = TypedValue.COMPLEX_UNIT_DIP) {
        borderWidth = TypedValue.applyDimension(unit, value, resources.displayMetrics).roundToInt()
        updateBackground()
    }

    /**
     * getSize yields pixels, so PX avoids a second conversion.
     */
    fun setBorderWidth(name: String) {
        setBorderWidth(getSize(name).value, TypedValue.COMPLEX_UNIT_PX)
    }

    fun setBorderWidth(dimenType: DimenType) {
        setBorderWidth(dimenType.name)
    }

    fun setBorderColor(color: Int) {
        borderColor = color
        updateBackground()
    }

    /**
     * Reuses the current background when it is already a GradientDrawable, so repeated calls
     * mutate one drawable. Otherwise it makes a new one, first taking over a ColorDrawable's color
     * when no color was set.
     */
    private fun updateBackground() {
        val drawable: GradientDrawable = when (val currentBackground = background) {
            is GradientDrawable -> currentBackground
            else -> {
                if (currentBackground is ColorDrawable && backgroundColor == 0) {
                    backgroundColor = currentBackground.color
                }
                GradientDrawable()
            }
        }

        cornerRadii?.let {
            // Expands up to four radii into GradientDrawable's eight values, one x/y pair per
            // corner in top-left, top-right, bottom-right, bottom-left order. Missing corners stay
            // 0, and extra entries are ignored. Example: [4, 8] rounds the top corners by 4 and 8
            // and leaves the bottom corners square.
            val fa = FloatArray(8)
            if (it.isNotEmpty()) {
                fa[0] = it[0]
                fa[1] = it[0]
            }
            if (it.size > 1) {
                fa[2] = it[1]
                fa[3] = it[1]
            }
            if (it.size > 2) {
                fa[4] = it[2]
                fa[5] = it[2]
            }
            if (it.size > 3) {
                fa[6] = it[3]
                fa[7] = it[3]
            }
            drawable.setCornerRadii(fa)
        } ?: run {
            drawable.cornerRadius = cornerRadius
        }

        drawable.setColor(backgroundColor)
        drawable.setStroke(borderWidth, borderColor)
        super.setBackground(drawable)
    }

    /**
     * Unregisters itself the first time it runs, so it acts once per registration, and returns
     * true so the frame is still drawn.
     */
    override fun onPreDraw(): Boolean {
        viewTreeObserver.removeOnPreDrawListener(this)
        return true
    }

    /**
     * These are the limits of the inner ConstraintLayout, not of the card itself.
     */
    fun getMaxWidth(): Int = constraintLayout.maxWidth

    fun getMaxHeight(): Int = constraintLayout.maxHeight
}
