/*
 * Builds a toolbar view from an inflated layout, with a centered title and two rows of clickable
 * actions, one on the left and one on the right. Every constructor ends in init, which reads the
 * title, background and action-tint attributes before any action exists. Each add call records a
 * ToolbarBean in that side's list and creates its view through addActionView. addBackAction
 * rebuilds the left row from its list, and the removeAll methods clear a list and its row
 * together. The tint in mToolbarActionColor is applied to each new icon, and setActionColor
 * reapplies it to the icons already shown.
 */
package com.calverex.smart.widget.common.toolbar

import android.content.Context
import android.graphics.Typeface
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import com.calverex.smart.theme.dynamic.resource.ThingThemeViewHelper
import com.calverex.smart.uicommoncomponents.R
import com.calverex.smart.widget.ThingImageView
import com.calverex.smart.widget.ThingTextView
import com.calverex.smart.widget.common.toolbar.bean.TextType
import com.calverex.smart.widget.common.toolbar.bean.ToolbarActionType
import com.calverex.smart.widget.common.toolbar.bean.ToolbarBean

class ThingCommonToolbar : FrameLayout, IThingCommonToolbar {
    /**
     * These views stay null until init finds them, and every use goes through a safe call, so a
     * view the layout lacks is skipped rather than crashing.
     */
    private var mToolbar: Toolbar? = null
    private var mLlLeft: LinearLayout? = null
    private var mLlRight: LinearLayout? = null
    private var mTvToolbarTitle: TextView? = null
    private var mCenterTitle: String? = null
    /**
     * init sets both colors from attributes with theme defaults; an action color of 0 turns
     * tinting off in applyActionColor.
     */
    private var mToolbarBgColor: Int = 0
    private var mToolbarActionColor: Int = 0
    private var mView: FrameLayout? = null
    private var mVTitleDownLine: View? = null

    /**
     * Row selectors for addActionView; any other value adds no view.
     */
    private val DIRECTION_LEFT = 0
    private val DIRECTION_RIGHT = 1

    /**
     * Actions kept in the order they were added; addBackAction rebuilds the left row from this
     * list, so it has to match the row's children.
     */
    private val leftToolbarBeans = arrayListOf<ToolbarBean>()
    private val rightToolbarBeans = arrayListOf<ToolbarBean>()

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle) {
        init(context, attrs, defStyle)
    }

    /**
     * Storing the color first means actions added later get it too; the loops then tint the icons
     * already in both rows, and text views are left alone because applyActionColor only changes
     * ImageViews.
     */
    fun setActionColor(color: Int) {
        mToolbarActionColor = color
        mLlLeft?.let { left ->
            for (i in 0 until left.childCount) {
                val child = left.getChildAt(i)
                applyActionColor(child)
            }
        }
        mLlRight?.let { right ->
            for (i in 0 until right.childCount) {
                val child = right.getChildAt(i)
                applyActionColor(child)
            }
        }
    }

    private fun init(context: Context, attrs: AttributeSet?, defStyleAttr: Int) {
        // Passing this as the root attaches the layout's views to the toolbar, which lets the
        // findViewById calls below find them.
        LayoutInflater.from(context).inflate(R.layout.thing_common_toolbar_view, this)
        mView = findViewById(R.id.main_content)
        mToolbar = findViewById(R.id.toolbar_top_view)
        mLlLeft = findViewById(R.id.ll_left)
        mLlRight = findViewById(R.id.ll_right)
        mTvToolbarTitle = findViewById(R.id.toolbar_title)
        mVTitleDownLine = findViewById(R.id.v_title_down_line)

        // The attributes are read before any action is added, so the first icons already get the
        // configured tint.
        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.ThingCommonToolbar, defStyleAttr, 0)
        mCenterTitle = typedArray.getString(R.styleable.ThingCommonToolbar_thing_common_toolbar_centerTitle)
        mToolbarBgColor = ThingThemeViewHelper.getColor(
            typedArray,
            R.styleable.ThingCommonToolbar_thing_common_toolbar_background,
            context.resources.getColor(R.color.thing_theme_color_b2)
        )
        mToolbarActionColor = ThingThemeViewHelper.getColor(
            typedArray,
            R.styleable.ThingCommonToolbar_thing_common_toolbar_action_color,
            context.resources.getColor(R.color.thing_theme_color_b2_n2)
        )
        // recycle has to come after the last read, because the typed array cannot be used once it
        // is recycled.
        typedArray.recycle()

        // A null or empty title attribute keeps whatever text the layout gives the title view.
        mCenterTitle?.let { title ->
            if (title.isNotEmpty()) {
                mTvToolbarTitle?.text = title
            }
        }
        setToolbarBackgroundColor(mToolbarBgColor)
    }

    override fun setToolbarBackgroundColor(color: Int): ThingCommonToolbar {
        mView?.setBackgroundColor(color)
        return this
    }

    override fun getToolbar(): Toolbar? {
        return mToolbar
    }

    override fun hideTitleBarLine(): ThingCommonToolbar {
        mVTitleDownLine?.visibility = View.GONE
        return this
    }

    override fun setTitle(title: String): ThingCommonToolbar {
        mTvToolbarTitle?.text = title
        return this
    }

    override fun setTitle(title: Int): ThingCommonToolbar {
        mTvToolbarTitle?.setText(title)
        return this
    }

    /**
     * The arrow goes to the front of the list and the whole left row is rebuilt from that list, so
     * the arrow ends up leftmost: with [A, B] already shown, the row becomes [back, A, B] and
     * getLeftAction(0) returns the arrow.
     */
    override fun addBackAction(listener: View.OnClickListener): ThingCommonToolbar {
        val backAction = ToolbarBean(
            ToolbarActionType.Icon,
            R.drawable.thing_common_ic_navbar_arrow_left_ic3_n1,
            listener
        )
        leftToolbarBeans.add(0, backAction)
        mLlLeft?.removeAllViews()
        for (action in leftToolbarBeans) {
            addActionView(DIRECTION_LEFT, action)
        }
        return this
    }

    override fun removeAllLeftActions(): ThingCommonToolbar {
        leftToolbarBeans.clear()
        mLlLeft?.removeAllViews()
        return this
    }

    /**
     * Appends to the end of the row, after any back arrow that is already there.
     */
    override fun addLeftAction(action: ToolbarBean): ThingCommonToolbar {
        leftToolbarBeans.add(action)
        addActionView(DIRECTION_LEFT, action)
        return this
    }

    override fun removeAllRightActions(): ThingCommonToolbar {
        rightToolbarBeans.clear()
        mLlRight?.removeAllViews()
        return this
    }

    override fun addRightAction(action: ToolbarBean): ThingCommonToolbar {
        rightToolbarBeans.add(action)
        addActionView(DIRECTION_RIGHT, action)
        return this
    }

    /**
     * index counts views in the row, and their order follows the bean order; an index at or past
     * childCount returns null, so with childCount 2, index 2 gives null.
     */
    override fun getLeftAction(index: Int): View? {
        val left = mLlLeft
        if (left != null && left.childCount > index) {
            return left.getChildAt(index)
        }
        return null
    }

    override fun getRightAction(index: Int): View? {
        val right = mLlRight
        if (right != null && right.childCount > index) {
            return right.getChildAt(index)
        }
        return null
    }

    /**
     * A color of 0 means no tint, and only ImageViews are tinted, so text actions keep the colors
     * chosen for their TextType.
     */
    private fun applyActionColor(view: View) {
        val color = mToolbarActionColor
        if (color == 0) return
        if (view is ImageView) {
            view.setColorFilter(color)
        }
    }

    fun addActionView(direction: Int, action: ToolbarBean) {
        // A left icon is inflated against mLlLeft with attachToRoot false, so it gets layout
        // params built for that row before it is added.
        if (action.actionType == ToolbarActionType.Icon) {
            if (direction == DIRECTION_LEFT) {
                val view = LayoutInflater.from(context).inflate(
                    R.layout.thing_common_toolbar_icon,
                    this@ThingCommonToolbar.mLlLeft,
                    false
                )
                val toolbarIcon = view as ThingImageView
                // Tinting before the image is set still works, because the view keeps its color
                // filter when the drawable changes.
                applyActionColor(toolbarIcon)
                // A null resId leaves whatever image the layout defines.
                action.resId?.let { id ->
                    toolbarIcon.setImageResource(id)
                }
                toolbarIcon.setOnClickListener(action.clickListener)
                mLlLeft?.addView(toolbarIcon)
            } else if (direction == DIRECTION_RIGHT) {
                val view = LayoutInflater.from(context).inflate(
                    R.layout.thing_common_toolbar_icon,
                    this@ThingCommonToolbar.mLlRight,
                    false
                )
                val toolbarIcon = view as ThingImageView
                applyActionColor(toolbarIcon)
                action.resId?.let { id ->
                    toolbarIcon.setImageResource(id)
                }
                toolbarIcon.setOnClickListener(action.clickListener)
                // Right icons replace the inflated params with wrap-content size and a p3 left
                // margin, which spaces each icon from the one before it.
                val lp = FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT
                )
                lp.leftMargin = context.resources.getDimensionPixelSize(R.dimen.thing_theme_dimen_p3)
                toolbarIcon.layoutParams = lp
                mLlRight?.addView(toolbarIcon)
            }
        } else if (action.actionType == ToolbarActionType.Text) {
            // Text actions are inflated with no parent, so the layout root's layout attributes are
            // dropped and the row's addView supplies default params.
            val view = LayoutInflater.from(context).inflate(
                R.layout.thing_common_toolbar_text,
                null
            )
            val toolbarText = view as ThingTextView
            // Normal and Bold each set a theme color and a typeface; any other text type keeps the
            // layout's styling.
            if (action.textType == TextType.Normal) {
                toolbarText.setTextColor(context.resources.getColor(R.color.thing_theme_color_b2_n5))
                toolbarText.typeface = Typeface.DEFAULT
            } else if (action.textType == TextType.Bold) {
                toolbarText.setTextColor(context.resources.getColor(R.color.thing_theme_color_m1))
                toolbarText.typeface = Typeface.DEFAULT_BOLD
            }
            // Literal text is used when it is not empty; otherwise resId is used, and if neither
            // is set the layout's text stays.
            if (action.text != null && action.text!!.isNotEmpty()) {
                toolbarText.text = action.text
            } else {
                action.resId?.let { id ->
                    toolbarText.setText(id)
                }
            }
            toolbarText.setOnClickListener(action.clickListener)
            // Padding goes on the side that faces the title: p1 after left text and p3 before
            // right text.
            if (direction == DIRECTION_LEFT) {
                toolbarText.setPadding(
                    0,
                    0,
                    context.resources.getDimensionPixelSize(R.dimen.thing_theme_dimen_p1),
                    0
                )
                mLlLeft?.addView(toolbarText)
            } else if (direction == DIRECTION_RIGHT) {
                toolbarText.setPadding(
                    context.resources.getDimensionPixelSize(R.dimen.thing_theme_dimen_p3),
                    0,
                    0,
                    0
                )
                mLlRight?.addView(toolbarText)
            }
        }
    }
}
