/*
 * Shows a list of options in a RecyclerView inside a RelativeLayout, with an arrow image above or
 * below the list and a drop shadow behind it. The constructor reads styled attributes for the
 * icon, its tint, icon visibility, arrow direction, arrow orientation and arrow margins, and
 * builds the tinted icon. initUI then installs a ThingCommonPopoverAdapter and applies orientation
 * and then direction. Options, the click listener and icon visibility are stored here and passed
 * on to the adapter, which draws the rows. setArrowOrientation chooses which of the two arrow
 * images is active (mArrow), and setArrowDirection and the margin setters act only on that arrow.
 */
package com.calverex.smart.widget.common.popover

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout

import androidx.annotation.ColorInt
import androidx.annotation.IntDef
import androidx.core.content.ContextCompat
import androidx.core.view.updateLayoutParams
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.calverex.smart.theme.dynamic.resource.ThingThemeViewHelper
import com.calverex.smart.uicommoncomponents.R
import com.calverex.smart.message.weiget.drawable.ShadowDrawable
import com.calverex.smart.widget.ThingImageView
import com.calverex.smart.widget.common.popover.option.ThingCommonPopoverOption
import com.calverex.smart.widget.common.popover.option.icon.IThingCommonPopoverOptionIcon
import com.calverex.smart.widget.common.popover.option.icon.ThingCommonPopoverSimpleOptionIcon
import com.calverex.smart.widget.util.TintDrawableUtil

import kotlin.annotation.AnnotationRetention

class ThingCommonListPopover @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : RelativeLayout(context, attrs, defStyleAttr), IThingCommonListPopover {

    /**
     * Source-only IntDef that limits direction arguments to the three ARROW_DIRECTION constants at
     * lint time; it has no effect at runtime.
     */
    @Retention(AnnotationRetention.SOURCE)
    @IntDef(ARROW_DIRECTION_LEFT, ARROW_DIRECTION_CENTER, ARROW_DIRECTION_RIGHT)
    annotation class ArrowDirection

    @Retention(AnnotationRetention.SOURCE)
    @IntDef(ARROW_ORIENTATION_UP, ARROW_ORIENTATION_DOWN)
    annotation class ArrowOrientation

    companion object {

        const val ARROW_DIRECTION_LEFT = 0
        const val ARROW_DIRECTION_CENTER = 1
        const val ARROW_DIRECTION_RIGHT = 2

        const val ARROW_ORIENTATION_UP = 0
        const val ARROW_ORIENTATION_DOWN = 1
    }

    /**
     * The adapter is handed this same list instance, not a copy, so changing option icons in place
     * changes the rows it draws after the next notify.
     */
    private val optionList: MutableList<ThingCommonPopoverOption> = ArrayList()

    private var rootLayout: View? = null
    private var mIvArrowUp: ThingImageView? = null
    private var mIvArrowDown: ThingImageView? = null
    private var mRcv: RecyclerView? = null

    /**
     * Either mIvArrowUp or mIvArrowDown. It stays null until setArrowOrientation runs inside
     * initUI.
     */
    private var mArrow: ThingImageView? = null

    /**
     * The setter also attaches the adapter to the RecyclerView, so the single assignment in initUI
     * is all that is needed to show it.
     */
    private var adapter: ThingCommonPopoverAdapter? = null
        set(value) {
            field = value
            mRcv?.adapter = value
        }

    /**
     * iconDrawable is the untinted source and iconTintDrawable is the tinted copy given to
     * options. Any change to the source or to iconTintColor must be followed by
     * updateIconTintDrawable.
     */
    private var iconDrawable: Drawable? = null
    private var iconTintDrawable: Drawable? = null
    private var iconTintColor: Int = 0

    private var isShowCpIcon = true
    private var mCommonPopoverListener: IThingCommonPopoverItemListener? = null

    /**
     * A raw attribute value that defaults to 0, which is ARROW_DIRECTION_LEFT. The orientation
     * below also defaults to 0, which is ARROW_ORIENTATION_UP.
     */
    private var mCpArrowDirection: Int = 0

    private var mCpArrowOrientation: Int = 0

    private var arrowLeftMargin: Int = 0
    private var arrowRightMargin: Int = 0

    init {
        val inflater = LayoutInflater.from(context)
        inflater.inflate(R.layout.thing_common_list_popover_layout, this)
        rootLayout = findViewById(R.id.rootLayout)
        mIvArrowUp = findViewById<ThingImageView>(R.id.iv_arrow)
        mIvArrowDown = this.findViewById(R.id.iv_arrow_down)
        mRcv = findViewById<RecyclerView>(R.id.rcv)
        context?.let {
            val typedArray = it.obtainStyledAttributes(
                attrs,
                R.styleable.ThingCommonListPopover,
                defStyleAttr, 0
            )
            // May return null when the attribute is missing. The default drawable is filled in
            // after recycle.
            iconDrawable = ThingThemeViewHelper.getDrawable(
                typedArray,
                R.styleable.ThingCommonListPopover_thing_common_clp_icon
            )
            iconTintColor =
                typedArray.getColor(
                    R.styleable.ThingCommonListPopover_thing_common_clp_icon_tint,
                    ContextCompat.getColor(context, R.color.thing_theme_color_b4_n1)
                )

            isShowCpIcon =
                typedArray.getBoolean(
                    R.styleable.ThingCommonListPopover_thing_common_clp_showIcon,
                    true
                )

            mCpArrowDirection =
                typedArray.getInt(
                    R.styleable.ThingCommonListPopover_thing_common_clp_arrowDirection,
                    0
                )

            mCpArrowOrientation =
                typedArray.getInt(
                    R.styleable.ThingCommonListPopover_thing_common_clp_arrowOrientation,
                    0
                )
            // When the margin attributes are missing, both arrow margins fall back to this one
            // theme dimension.
            val defaultArrowMargin = it.resources.getDimensionPixelSize(R.dimen.thing_theme_dimen_p3)
            arrowLeftMargin = typedArray.getDimensionPixelSize(R.styleable.ThingCommonListPopover_thing_common_clp_arrowLeftMargin,
                defaultArrowMargin)
            arrowRightMargin = typedArray.getDimensionPixelSize(R.styleable.ThingCommonListPopover_thing_common_clp_arrowRightMargin,
                defaultArrowMargin)
            // Every typed value is read before this call, because the array must not be used after
            // it is recycled.
            typedArray.recycle()
            if (iconDrawable == null) {
                iconDrawable = ContextCompat.getDrawable(context, R.drawable.thing_common_ic_popover_room_ic3_n1)
            }
            // Runs only after both the icon and the tint are final, so that string options get the
            // themed, tinted drawable.
            updateIconTintDrawable()
        }
        initUI()
    }

    private fun updateIconTintDrawable() {
        iconTintDrawable =
            iconDrawable?.let {
                TintDrawableUtil.tintDrawable(it, iconTintColor)
            }
    }

    private fun initUI() {
        mRcv?.layoutManager = LinearLayoutManager(context)
        mRcv?.addItemDecoration(OptionDivider(context))
        // The listener field is still null during construction. Later calls to
        // setItemClickListener reach this adapter directly.
        adapter = ThingCommonPopoverAdapter()
        setIconVisible(isShowCpIcon)
        adapter?.apply {
            setItemClickListener(mCommonPopoverListener)
        }
        // Orientation must come first, because setArrowDirection reads mArrow and
        // mCpArrowOrientation, and only setArrowOrientation sets them.
        setArrowOrientation(mCpArrowOrientation)
        setArrowDirection(mCpArrowDirection)
    }

    private fun setShadow() {
        // The last shadow argument grows from thing_dp_6 to thing_dp_12 when the arrow points
        // down, so the shadow is redrawn whenever the orientation changes.
        val y = if (mCpArrowOrientation == ARROW_ORIENTATION_UP) {
            context!!.resources.getDimensionPixelSize(R.dimen.thing_dp_6)
        } else {
            context!!.resources.getDimensionPixelSize(R.dimen.thing_dp_12)
        }
        ShadowDrawable.setShadowDrawable(
            this,
            ContextCompat.getColor(context, R.color.thing_theme_color_b4),
            context!!.resources.getDimensionPixelSize(R.dimen.thing_theme_dimen_c3_2),
            ContextCompat.getColor(context, R.color.thing_theme_color_b4_n7),
            context!!.resources.getDimensionPixelSize(R.dimen.thing_dp_12),
            0,
            y
        )
    }

    /**
     * Converts the array to a list and goes through the List overload, which does the real
     * replacement.
     */
    override fun setOptions(options: Array<out ThingCommonPopoverOption>) {
        setOptions(options.toList())
    }

    override fun setOptions(options: Array<out String>) {
        // Each string gets a new option and a new icon wrapper, all built from the current
        // iconTintDrawable. An empty array clears the list.
        val list = options.mapTo(ArrayList(options.size)) {
            val icon: IThingCommonPopoverOptionIcon = ThingCommonPopoverSimpleOptionIcon(
                iconTintDrawable
            )
            ThingCommonPopoverOption(icon, it)
        }
        setOptions(list)
    }

    override fun setOptions(options: List<ThingCommonPopoverOption>) {
        // Clearing and refilling in place keeps the list reference the adapter already holds. The
        // adapter then calls notifyDataSetChanged.
        optionList.clear()
        optionList.addAll(options)
        adapter?.apply { setOptions(optionList) }
    }

    override fun setItemClickListener(listener: IThingCommonPopoverItemListener?) {
        this.mCommonPopoverListener = listener
        // Stored as well as forwarded. The adapter exists from construction onward, so a listener
        // set at any time reaches it at once.
        adapter?.setItemClickListener(this.mCommonPopoverListener)
    }

    override fun setIcon(icon: Drawable?) {
        iconDrawable = icon
        updateIconTintDrawableAndNotifyOptionsChange()
    }

    /**
     * Unlike the one-argument overload, which keeps the previous tint color, this one replaces
     * both the drawable and the tint.
     */
    override fun setIcon(icon: Drawable?, @ColorInt tint: Int) {
        iconDrawable = icon
        iconTintColor = tint
        updateIconTintDrawableAndNotifyOptionsChange()
    }

    private fun updateIconTintDrawableAndNotifyOptionsChange() {
        updateIconTintDrawable()
        // With no options, only the tinted drawable is rebuilt, and string options set later will
        // pick it up.
        if (optionList.isEmpty()) {
            return
        }
        // Every option gets a new simple icon, so any icon a caller supplied is replaced,
        // including a label icon with text styling. A null icon leaves wrappers with no drawable,
        // and the adapter then hides the icon.
        optionList.forEach {
            val icon: IThingCommonPopoverOptionIcon = ThingCommonPopoverSimpleOptionIcon(
                iconTintDrawable
            )
            it.icon = icon
        }
        adapter?.setOptions(optionList)
    }

    override fun setIconVisible(isShow: Boolean) {
        // Stored so that the value survives until the adapter applies it on the next bind.
        isShowCpIcon = isShow
        adapter?.apply {
            setIconVisible(isShowCpIcon)
        }
    }

    override fun setArrowDirection(@ArrowDirection direction: Int) {
        mCpArrowDirection = direction

        // A new LayoutParams is built from the arrow's current params. ALIGN_START and ALIGN_END
        // are cleared so that a previous direction does not linger.
        val arrowLP = LayoutParams(mArrow?.layoutParams)
        arrowLP.apply {
            removeRule(ALIGN_START)
            removeRule(ALIGN_END)
            // CENTER aligns both edges to the list, so RelativeLayout stretches the arrow view
            // across the list's width. A value that matches no constant adds no alignment rule.
            when (direction) {
                ARROW_DIRECTION_LEFT -> addRule(ALIGN_START, R.id.rcv)
                ARROW_DIRECTION_CENTER -> {
                    addRule(ALIGN_START, R.id.rcv)
                    addRule(ALIGN_END, R.id.rcv)
                }
                ARROW_DIRECTION_RIGHT -> addRule(ALIGN_END, R.id.rcv)
            }
            // Only the downward arrow gets a vertical rule here, which places it under the list.
            // An upward arrow gets none.
            if (mCpArrowOrientation == ARROW_ORIENTATION_DOWN) {
                addRule(BELOW, R.id.rcv)
            }

            // The params are rebuilt on each call, so the stored margins are applied again every
            // time.
            leftMargin = arrowLeftMargin
            rightMargin = arrowRightMargin
        }
        mArrow?.layoutParams = arrowLP
    }

    override fun setArrowOrientation(towards: Int) {
        mCpArrowOrientation = towards
        // Any value other than 0 selects the downward arrow, not only ARROW_ORIENTATION_DOWN.
        if (0 == towards) {
            mIvArrowUp?.visibility = VISIBLE
            mIvArrowDown?.visibility = GONE
            // The newly chosen arrow keeps whatever params it had. Only setArrowDirection gives it
            // alignment and BELOW rules.
            mArrow = mIvArrowUp
        } else {
            mIvArrowUp?.visibility = GONE
            mIvArrowDown?.visibility = VISIBLE
            mArrow = mIvArrowDown
        }
        setShadow()
    }

    /**
     * Only the active arrow is updated now. The stored value lets setArrowDirection apply it to
     * the other arrow later.
     */
    override fun setArrowLeftMargin(margin: Int) {
        this.arrowLeftMargin = margin
        mArrow?.updateLayoutParams<LayoutParams> { leftMargin = margin }
    }

    override fun setArrowRightMargin(margin: Int) {
        this.arrowRightMargin = margin
        mArrow?.updateLayoutParams<LayoutParams> { rightMargin = margin }
    }

    override fun setLayoutParams(params: ViewGroup.LayoutParams?) {
        super.setLayoutParams(params)
        // A wrap_content popover also wraps its inner layout and list, keeping the minimum width on the list
        if (params != null && params.width == ViewGroup.LayoutParams.WRAP_CONTENT) {
            // Inner widths are changed only for WRAP_CONTENT. With any other width, the root
            // layout and list keep their current widths.
            rootLayout?.updateLayoutParams<ViewGroup.LayoutParams> {
                width = ViewGroup.LayoutParams.WRAP_CONTENT
            }
            mRcv?.updateLayoutParams<ViewGroup.LayoutParams> {
                width = ViewGroup.LayoutParams.WRAP_CONTENT
            }
            // Inside apply, `this` is the Int minimum width, and the padding values belong to the
            // popover and rootLayout. For example, a width of 200px with 10px padding on each side
            // and 8px root padding on each side gives the list 200 - 20 - 16 = 164px.
            minimumWidth.takeIf { it > 0 }?.apply {
                mRcv?.minimumWidth = this - paddingLeft - paddingRight -
                        (rootLayout?.paddingLeft ?: 0) - (rootLayout?.paddingRight ?: 0)
            }
        }
    }

}
