/*
 * Builds one TextView tag per item in a list, arranges the tags left to right with row wrapping,
 * and lets the user select tags in single- or multi-select mode. Selection state lives in two maps
 * keyed by the position each tag was created with: one holds the selected item and the other holds
 * the selected view. A BindProperty callback styles each tag through onUpdateBindProperty whenever
 * its state changes, and OnTagItemChecked receives every click. When the laid-out content is
 * taller than the view, vertical drags and flings scroll it through overScrollBy, Scroller and
 * computeScroll. Set the selection mode, checkability and padding before setTags, because getTag
 * reads them when it creates each tag.
 */
package com.calverex.smart.uispecs.component

import android.content.Context
import android.os.Looper
import android.text.TextUtils
import android.util.AttributeSet
import android.view.Gravity
import android.view.MotionEvent
import android.view.VelocityTracker
import android.view.View
import android.view.ViewConfiguration
import android.view.ViewGroup
import android.widget.Scroller
import android.widget.TextView
import com.calverex.smart.android.common.utils.L
import com.calverex.smart.uispecs.R
import kotlin.math.abs

/**
 * Tag layout
 *
 */
class CheckedTextTagLayout : ViewGroup {

    /**
     * Measured height of this view, stored by both onMeasure and onLayout; getRangY subtracts it
     * from viewContentHeight.
     */
    private var viewHeight = 0
    /**
     * Bottom edge of the last child placed by onLayout, in content coordinates that include the
     * top padding. It keeps its old value when there are no children.
     */
    private var viewContentHeight = 0
    /**
     * A new tracker is obtained on every ACTION_DOWN in onInterceptTouchEvent; onTouchEvent adds
     * MOVE events to it and reads the velocity on UP.
     */
    private lateinit var mVelocityTracker: VelocityTracker
    private lateinit var mScroller: Scroller
    /**
     * Y of the previous touch event. It is set on DOWN and after each MOVE handled in
     * onTouchEvent, so every drag step is the difference from the last event.
     */
    private var lastY = 0F
    private var mTouchSlop = 0F
    private var mMaximumVelocity = 0
    private var mMinimumVelocity = 0
    /**
     * The single click listener, replaced by setOnItemChecked and called from each tag's click
     * handler.
     */
    private var mOnItemChecked: OnTagItemChecked? = null
    private var mOverscrollDistance = 0
    /**
     * items per row
     */
    private var mHorizontalSize = -1

    /**
     * vertical space
     */
    private var mVerticalSpace = 20

    /**
     * horizontal space
     */
    private var mHorizontalSpace = 20

    /**
     * padding lr
     */
    private var mDefPaddingLeftRight = 10f

    /**
     * padding tb
     */
    private var mDefPaddingTopBottom = 10f

    /**
     * list items
     */
    private val mList: MutableList<Any> = ArrayList()

    /**
     * whether tags can be checked
     */
    private var mCheckable = true

    /**
     *  isSingle Select
     */
    private var isSingleSelect = false

    /**
     * select position
     */
    private var singleSelectPosition = -1

    /**
     * select item view
     */
    private var mCheckedViewList = mutableMapOf<Int, View>()

    /**
     * select item object
     */
    private var selectedIndexList = mutableMapOf<Int, Any>()

    /**
     * Only the flow branch of onMeasure applies this cap. Grid height is never capped, and
     * Int.MAX_VALUE means no cap unless the attribute is set.
     */
    private var maxHeight = Int.MAX_VALUE

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(
        context: Context,
        attrs: AttributeSet?,
        defStyleAttr: Int
    ) : super(context, attrs, defStyleAttr) {
        // Runs in the constructor so that spacing, column count and the scroll helpers exist
        // before the first measure or touch event.
        init(context, attrs, defStyleAttr)
    }

    /**
     * initialize
     * @param context context
     * @param attrs attrs
     * @param defStyleAttr defStyle
     */
    private fun init(context: Context, attrs: AttributeSet?, defStyleAttr: Int) {
        // Dimensions are read in pixels. The fallbacks are 20px spacing, -1 columns (flow mode)
        // and an unlimited height.
        val a = context.obtainStyledAttributes(
            attrs,
            R.styleable.CheckedTextTagLayout
        )
        mHorizontalSpace =
            a.getDimensionPixelSize(R.styleable.CheckedTextTagLayout_horizontal_space, 20)
        mVerticalSpace =
            a.getDimensionPixelSize(R.styleable.CheckedTextTagLayout_vertical_space, 20)
        mHorizontalSize = a.getInteger(R.styleable.CheckedTextTagLayout_horizontal_size, -1)
        maxHeight =
            a.getDimensionPixelSize(R.styleable.CheckedTextTagLayout_maxheight, Int.MAX_VALUE)
        // Recycling must come after the last read from the typed array.
        a.recycle()
        mVelocityTracker = VelocityTracker.obtain()
        mScroller = Scroller(context)
        val configuration = ViewConfiguration.get(context)
        mTouchSlop = configuration.scaledTouchSlop.toFloat()
        mOverscrollDistance = configuration.scaledOverscrollDistance
        mMaximumVelocity = configuration.scaledMaximumFlingVelocity
        mMinimumVelocity = configuration.scaledMinimumFlingVelocity
    }

    /**
     * Places children in child order at a running x. When a child would pass measuredWidth, it
     * moves to a new row at the left padding. For example, with width 300, zero padding, spacing
     * 20 and three children 120 wide, the first spans 0..120, the second 140..260, and the third
     * wraps to 0..120 on row two. This method always uses flow placement, including when a column
     * count is set.
     */
    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {

        viewHeight = measuredHeight
        var paddingTop = paddingTop
        var paddingLeft = paddingLeft
        val count = childCount
        var left: Int
        var top: Int
        var right: Int
        var bottom = 0
        for (i in 0 until count) {

            // 获取测量的子布局
            val child = getChildAt(i)

            // 获取子布局的测量宽度
            val measuredWidth = child.measuredWidth
            // On a wrap, the new row top is the previous row top plus the vertical space plus this
            // child's height. With 60px children and 20px spacing, row two starts 80px below row
            // one.
            if (paddingLeft + measuredWidth > this.measuredWidth) {
                paddingLeft = getPaddingLeft()
                top = paddingTop + mVerticalSpace + child.measuredHeight
                right = paddingLeft + measuredWidth
                bottom = top + child
                    .measuredHeight

                // 布局：左、上、右、下
                child.layout(paddingLeft, top, right, bottom)
                paddingLeft += mHorizontalSpace + measuredWidth // 下一个的左边间隔
                // Local paddingTop now tracks the top of the current row, and the next
                // non-wrapping child uses it.
                paddingTop = top // 更新高
            } else {
                left = paddingLeft
                top = paddingTop
                right = left + measuredWidth
                bottom = top + child
                    .measuredHeight

                // 布局
                child.layout(left, top, right, bottom)
                paddingLeft += mHorizontalSpace + measuredWidth // 下一个的左边间隔
            }
            // When the loop ends, this holds the bottom of the last child, which sets the scroll
            // range.
            viewContentHeight = bottom
        }
        L.d(
            "TextTagLayout",
            "onLayout $changed,${t - b}，$viewContentHeight $bottom , $paddingTop ${measuredHeight}"
        )
    }

    /**
     * 测量子布局：设置了每行个数时按网格计算高度，否则按流式换行计算高度（不超过 maxHeight）。
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // The super call fills in default dimensions. setMeasuredDimension below replaces them.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        val widthSieze = MeasureSpec.getSize(widthMeasureSpec) // 宽
        val widthMode = MeasureSpec.getMode(widthMeasureSpec)
        val heightSpeckSize = MeasureSpec.getSize(heightMeasureSpec) // 高
        val heightSpeckMode = MeasureSpec.getMode(heightMeasureSpec)


        // 子布局数量
        val childCount = this.childCount
        var childTop = 0
        var height: Int

        // 判断网格布局
        if (mHorizontalSize > 0) {

            // Width of one column after padding and gaps. For example, width 340, padding 10+10, 3
            // columns and spacing 20 give (340 - 60) / 3 = 93 by integer division.
            val childWidth =
                (widthSieze - (paddingLeft + paddingRight + (mHorizontalSize - 1) * mHorizontalSpace)) / mHorizontalSize
            var childHeight = 0
            for (i in 0 until childCount) {
                val child = getChildAt(i)
                val childWidthMeasureSpec = MeasureSpec.makeMeasureSpec(childWidth, MeasureSpec.EXACTLY)
                // Children get an exact column width and the parent's height spec. The tallest
                // child sets the height used for every row.
                child.measure(childWidthMeasureSpec, heightMeasureSpec)
                if (child.measuredHeight > childHeight) {
                    childHeight = child.measuredHeight
                }
            }

            val line: Int
            // Rounds the row count up, so 7 children in 3 columns give 3 rows.
            if (childCount % mHorizontalSize > 0) { // 得到多少行
                line = childCount / mHorizontalSize + 1
            } else {
                line = childCount / mHorizontalSize
            }
            // Each row adds one vertical space, the last row included. For example, padding 20,
            // child height 60, spacing 20 and 3 rows give 20 + 80 * 3 = 260.
            height = paddingTop + paddingBottom + (childHeight + mVerticalSpace) * line
        } else {

            // Running width of the current row, starting at the horizontal padding.
            var fatherWidth = paddingLeft + paddingRight // 宽
            for (i in 0 until childCount) {
                // 子布局
                val child = getChildAt(i)
                // measureChild subtracts this view's padding from the specs but does not read
                // child margins.
                measureChild(child, widthMeasureSpec, heightMeasureSpec)
                val childWidth = child.measuredWidth
                // The test uses the full spec width. After a wrap, the row width restarts at this
                // child's width alone.
                if (fatherWidth + childWidth > widthSieze) {
                    // 当子布局的宽度加上当前占用的宽度，大于父布局的最大宽度，那么换行
                    fatherWidth = childWidth // 将当前子布局宽度作为下一行的宽度
                    // Each wrap adds one row pitch based on the height of the child that wrapped.
                    childTop += mVerticalSpace + child.measuredHeight
                } else { // 宽度够用
                    fatherWidth += mHorizontalSpace + childWidth
                }
                // The last child adds the final row, so the row count is the number of wraps plus
                // one. With no children, the height is just the padding.
                if (i == childCount - 1) { // 当最后一个布局时，
                    childTop += mVerticalSpace + child
                        .measuredHeight
                }
            }
            height = childTop + (paddingTop + paddingBottom)
            // 限制最大高度
            if (height > maxHeight) {
                height = maxHeight
            }
        }
        // 记录值
        setMeasuredDimension(widthSieze, if (heightSpeckMode == MeasureSpec.EXACTLY) heightSpeckSize else height)
        L.d("TextTagLayout", "onMeasure ${measuredHeight},$maxHeight,$height")
        // 记录值
        viewHeight = measuredHeight
    }

    /**
     * XML children receive MarginLayoutParams, but measure and layout here never read the margins.
     */
    override fun generateLayoutParams(attrs: AttributeSet): LayoutParams {
        return MarginLayoutParams(context, attrs)
    }

    /**
     * The added 0.5 makes the later toInt round to nearest: 10dp at density 2.75 gives 27.5 + 0.5
     * = 28.
     */
    fun dp2px(context: Context, dp: Float): Float {
        val scale = context.resources.displayMetrics.density
        return (dp * scale + 0.5f)
    }

    /**
     * No rounding term is added, so callers that truncate get the floor.
     */
    fun sp2px(context: Context, sp: Float): Float {
        val fontScale = context.resources.displayMetrics.scaledDensity
        return (sp * fontScale)
    }


    /**
     * get select index
     * */
    fun getSingleSelectedPostion(): Int {
        // Only the single-select code paths set this value. It is -1 after clearData or
        // clearSelectTags.
        return singleSelectPosition;
    }

    /**
     * get select index
     * */
    fun getSelectedPostion(): List<Int> {
        // The map keeps insertion order, so keys come back in selection order, not index order.
        return selectedIndexList.keys.toList()
    }

    /**
     * get select item
     * */
    fun getSingleSelectedItem(): Any? {
        // Looks up singleSelectPosition in the selected map and returns null when that key is
        // absent, for example when it is -1.
        return if (selectedIndexList.isNullOrEmpty() || mList.size < 1) {
            null
        } else {
            selectedIndexList[singleSelectPosition]
        }
    }

    /**
     * get select item
     * */
    fun getSelectedItem(): List<Any> {
        val dataList = ArrayList<Any>()
        // Values are copied into a new list in the map's insertion order.
        if (!selectedIndexList.isNullOrEmpty() && mList.size >= 1) {
            val keyIterator = selectedIndexList.entries.iterator();
            while (keyIterator.hasNext()) {
                val keyProperty = keyIterator.next()
                val property = keyProperty.value
                dataList.add(property)
            }
        }
        return dataList
    }

    /**
     * set data
     * */
    fun setTags(list: List<Any>?, onBindProperty: BindProperty?) {
        // Does nothing once tags exist; call clearData first to replace them.
        if (mList.isNotEmpty()) {
            return
        }
        if (!list.isNullOrEmpty()) {
            for (i in list.indices) {
                if (list[i] != null) {
                    mList.add(list[i])
                    val tag: TextView = getTag(list[i], i, onBindProperty)
                    // getTag has already called onUpdateBindProperty, so each tag gets its update
                    // before onCreateBindProperty.
                    onBindProperty?.onCreateBindProperty(tag, list[i])
                    addView(tag)
                }
            }
        }
        // invalidate is allowed only on the main thread, so other threads use postInvalidate.
        // addView itself requests a new layout.
        if (Looper.myLooper() == Looper.getMainLooper())
            invalidate()
        else
            postInvalidate()
    }

    /**
     * clear data
     * */
    fun clearData() {
        // Also resets the selection state, so a later setTags starts with no stale positions.
        mList.clear()
        selectedIndexList.clear()
        mCheckedViewList.clear()
        singleSelectPosition = -1
        removeAllViews()
    }

    /**
     * set default selected data
     * */
    fun setDefaultSelectTags(listSelect: List<Any>) {

        // An empty list returns without touching the current selection.
        if (listSelect.isEmpty()) {
            return
        }
        var defaultSelect = ArrayList<Any>()

        if (isSingleSelect) {
            // In single-select mode only the first requested item is considered.
            defaultSelect = arrayListOf(listSelect[0])
        } else {
            defaultSelect = ArrayList(listSelect)
        }

        // Fresh maps replace the old ones, so any earlier selection is dropped before matching.
        this.selectedIndexList = mutableMapOf<Int, Any>()
        this.mCheckedViewList = mutableMapOf<Int, View>()
        if (mList.isNotEmpty()) {
            for (i in mList.indices) {
                if (mList[i] != null) {
                    // Matching uses equals, so every equal item is selected. With items [a, b, a]
                    // and selection [a], positions 0 and 2 are stored, and in single mode
                    // singleSelectPosition ends at 2. This method never calls setSelected on the
                    // views.
                    val isSelect = defaultSelect.contains(mList[i])
                    if (isSelect) {
                        selectedIndexList.put(i, mList[i])
                        if (isSingleSelect) singleSelectPosition = i
                    }
                    // Assumes child i is the tag built for mList[i]; only the selected views are
                    // recorded in mCheckedViewList.
                    var tv = getChildAt(i) as TextView
                    if (isSelect) mCheckedViewList.put(i, tv)
                    // The view tag holds the BindProperty that getTag stored, or null when none
                    // was passed.
                    tv.getTag()?.let {
                        (it as BindProperty).onUpdateBindProperty(tv, mList[i], isSelect);
                    }
                }
            }
        }
    }

    /**
     * clear selected  data
     * */
    fun clearSelectTags() {
        // Each selected key is expected to have a view in mCheckedViewList, because that view is
        // fetched and cast directly.
        if (mList.isNotEmpty()) {
            for (key in selectedIndexList.keys) {
                var tv = mCheckedViewList[key] as TextView
                tv.getTag()?.let {
                    (it as BindProperty).onUpdateBindProperty(tv, selectedIndexList[key], false);
                }
            }
        }

        selectedIndexList.clear()
        mCheckedViewList.clear()
        singleSelectPosition = -1
        // postInvalidate works from any thread. requestLayout then remeasures the tags.
        postInvalidate()
        requestLayout()
    }

    /**
     * fresh data
     **/
    fun setTags(list: List<Any>?, listSelect: List<Any>?, onBindProperty: BindProperty?) {
        // Same guard as the other setTags: tags are built only when none exist yet.
        if (mList.isNotEmpty()) {
            return
        }
        if (!list.isNullOrEmpty()) {
            for (i in list.indices) {
                if (list[i] != null) {
                    mList.add(list[i])
                    // A null selection list counts as selecting nothing.
                    var isSelect = (listSelect?.contains(list[i])) ?: false
                    if (isSelect) {
                        // Every match is recorded in the selected map. In single mode, the
                        // position is marked only when exactly one item was requested. For
                        // example, single mode with selection [b, c] stores both items but leaves
                        // singleSelectPosition at -1, so neither view starts selected.
                        selectedIndexList.put(i, list[i])
                        isSelect = if (isSingleSelect) ((listSelect?.size ?: 0) == 1) else false
                        if (isSelect) {
                            singleSelectPosition = i
                        }
                    }


                    // Must follow the map updates for index i, because getTag reads them to set
                    // the initial selected state.
                    val tag: TextView = getTag(list[i], i, onBindProperty)
                    onBindProperty?.onCreateBindProperty(tag, list[i])
                    addView(tag)
                }
            }
        }
        if (Looper.myLooper() == Looper.getMainLooper())
            invalidate()
        else
            postInvalidate()
        requestLayout()
    }

    /**
     * init padding
     */
    fun setPadding(lr: Int, tp: Int) {
        // Stores dp values that getTag converts for tags created later. This view's own padding is
        // not changed.
        mDefPaddingLeftRight = lr.toFloat()
        mDefPaddingTopBottom = tp.toFloat()
    }

    /**
     * is single selected
     */
    fun setSingleSelect(isSingle: Boolean) {
        // Read by getTag and by the click handlers. Changing it after tags exist leaves the
        // current maps as they are.
        isSingleSelect = isSingle
    }

    /**
     * is check able
     */
    fun setCheckable(checkable: Boolean) {
        // When false, clicks only report unchecked, and multi-select tags are not pre-selected.
        mCheckable = checkable
    }

    /**
     * init Text
     * @param obj object
     */
    private fun getTag(obj: Any, position: Int, onBindProperty: BindProperty?): TextView {
        val tag = TextView(context)
        tag.setPadding(
            dp2px(context, mDefPaddingLeftRight).toInt(),
            dp2px(context, mDefPaddingTopBottom).toInt(),
            dp2px(context, mDefPaddingLeftRight).toInt(),
            dp2px(context, mDefPaddingTopBottom).toInt()
        )

        tag.setSingleLine(true)
        tag.setEllipsize(TextUtils.TruncateAt.END)
        tag.setSelected(false)

        // Single mode pre-selects only singleSelectPosition and ignores mCheckable. Multi mode
        // uses the selected map and requires mCheckable.
        if (isSingleSelect) {
            if (singleSelectPosition >= 0 && position == singleSelectPosition) {
                tag.setSelected(true)
                mCheckedViewList.put(position, tag);
            }
        } else {
            val temp = selectedIndexList[position]
            if (temp != null && mCheckable) {
                tag.setSelected(true)
                mCheckedViewList.put(position, tag);
            }
        }

        // Stores the binder on the view so that setDefaultSelectTags, clearSelectTags and the
        // click handler can restyle it later.
        tag.setTag(onBindProperty)

        L.d("TextTagLayout", "onUpdateBindProperty:${tag.isSelected()}")
        onBindProperty?.onUpdateBindProperty(tag, obj, tag.isSelected())
        tag.setClickable(true)
        tag.setGravity(Gravity.CENTER)
        // The handler captures the position and item from creation time, and every map key and
        // callback uses them.
        tag.setOnClickListener { v ->
            if (mCheckable) {
                if (isSingleSelect) {

                    //single select
                    if (singleSelectPosition != -1) {
                        mCheckedViewList[singleSelectPosition]?.let {
                            it.setSelected(false)
                        }

                        (mCheckedViewList[singleSelectPosition])?.getTag()?.let {
                            (it as BindProperty).onUpdateBindProperty(
                                mCheckedViewList[singleSelectPosition] as TextView,
                                mList[singleSelectPosition],
                                false
                            );
                        }

                        mCheckedViewList.clear()
                        selectedIndexList.clear()
                    }

                    // Tapping the selected tag again clears the selection, and the listener gets
                    // false.
                    if (singleSelectPosition == position) {
                        singleSelectPosition = -1
                        mCheckedViewList.remove(position)
                        v?.setSelected(false)
                        //callback
                        mOnItemChecked?.onItemClick(v as TextView, position, mList[position], false)
                    } else {
                        // For example, with tag 2 selected, tapping tag 5 leaves both maps holding
                        // only position 5.
                        singleSelectPosition = position
                        mCheckedViewList[position] = v
                        v.setSelected(true)
                        selectedIndexList.put(position, mList[position])
                        //callback
                        mOnItemChecked?.onItemClick(v as TextView, position, mList[position], true)
                    }

                } else {
                    // Whether a tag counts as selected is decided by view identity in
                    // mCheckedViewList, not by isSelected.
                    if (mCheckedViewList.values.contains(v)) {
                        selectedIndexList.remove(position)
                        mCheckedViewList.remove(position)
                        //callback
                        mOnItemChecked?.onItemClick(v as TextView, position, mList[position], false)
                        v.setSelected(false)
                    } else {
                        selectedIndexList[position] = obj
                        mCheckedViewList[position] = v
                        //callback
                        mOnItemChecked?.onItemClick(v as TextView, position, mList[position], true)
                        v.setSelected(true)
                    }
                }

            } else {
                // Without checkability the state stays as it is, and the listener always receives
                // false.
                mOnItemChecked?.onItemClick(v as TextView, position, mList[position], false)
            }
            // Restyles the clicked tag with the binder captured at creation, using its new
            // selected flag.
            onBindProperty?.onUpdateBindProperty(tag, obj, tag.isSelected())
        }
        return tag
    }

    /**
     * set item click listener
     * @param itemChecked item click listener
     */
    fun setOnItemChecked(itemChecked: OnTagItemChecked) {
        mOnItemChecked = itemChecked
    }

    /**
     * DOWN stops any running fling and records y. A MOVE farther than the touch slop from the down
     * point returns true, which takes the gesture away from the tags so that onTouchEvent scrolls.
     * For example, with a 24px slop, a 30px move is intercepted.
     */
    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        when (ev.action) {
            MotionEvent.ACTION_DOWN -> {
                mVelocityTracker = VelocityTracker.obtain()
                if (!mScroller.isFinished) { // 滑动未结束则停止
                    mScroller.abortAnimation()
                }
                //记录位置
                lastY = ev.y
            }
            MotionEvent.ACTION_MOVE -> {

                val moveY = ev.y // getY显示的坐标是相对坐标
                var moveSlop = abs(moveY - lastY)
                L.d("TextTagLayout", "moveSlop $moveSlop" + "mTouchSlop$mTouchSlop")
                var flag = false
                // 超出滑动阈值就自己处理滑动
                if (moveSlop > mTouchSlop) {
                    flag = true
                }
                if (flag) {
                    return true
                }
            }
            MotionEvent.ACTION_UP -> {
            }
            else -> return super.onInterceptTouchEvent(ev)
        }
        return super.onInterceptTouchEvent(ev)
    }

    /**
     * 处理touch事件
     * params event
     */
    override fun onTouchEvent(event: MotionEvent): Boolean {
        // Returning true on DOWN keeps the following events coming here when no tag consumes the
        // touch.
        val action = event.action
        when (action) {
            MotionEvent.ACTION_DOWN -> {
                // 还是自己处理吧
                super.onTouchEvent(event)
                return true // 自已处理
            }
            MotionEvent.ACTION_MOVE -> {
                // 还是自己处理吧
                mVelocityTracker.addMovement(event)
                val moveY = event.y
                // A positive value means the finger moved up: with lastY 500 and y 470 the
                // distance is 30, which increases scrollY.
                var moveDis = (lastY - moveY).toInt() // 移动距离
                L.e("TextTagLayout", "moveDis $moveDis" + "scrollY " + scrollY + "getRangY:" + getRangY())
                if (moveDis != 0) {
                    getRangY()
                    // overScrollBy clamps scrollY + moveDis to the range -10 to getRangY() + 10
                    // and passes the result to onOverScrolled.
                    overScrollBy(
                        0,
                        moveDis,
                        0,
                        scrollY,
                        0,
                        getRangY(),
                        0,
                        10,
                        true
                    )
                }
                lastY = event.y
                return true // 自已处理
            }
            MotionEvent.ACTION_UP -> {
                // 当手指放开的时候，看它要还不要滑动
                mVelocityTracker.computeCurrentVelocity(1000, mMaximumVelocity.toFloat())
                val velocityY = mVelocityTracker.yVelocity // 滑动的速度
                L.e(
                    "TextTagLayout",
                    "速度" + velocityY + "默认速度" + mMinimumVelocity
                )
                // 在默认的速度之上才触发惯性滑动
                if (abs(velocityY) > mMinimumVelocity.toFloat()) {
                    // The velocity is negated because an upward swipe has negative velocity but
                    // must increase scrollY. The fling is bounded to 0 to getRangY, and
                    // computeScroll drives it.
                    mScroller.fling(
                        0,
                        scrollY,
                        0,
                        -velocityY.toInt(),
                        0,
                        0,
                        0,
                        getRangY()
                    )
                }

                // 清除速度追踪
                mVelocityTracker.clear()
            }
        }
        return super.onTouchEvent(event)
    }

    //计算的内容的总高度的差值
    private fun getRangY(): Int {
        // Scrollable distance. For example, content bottom 900 in a 400px view allows 500; content
        // that fits gives 0.
        val y = viewContentHeight - viewHeight
        if (y > 0) {
            return y
        }
        return 0
    }

    override fun onOverScrolled(scrollX: Int, scrollY: Int, clampedX: Boolean, clampedY: Boolean) {
        // Drag scrolling is applied only while no fling is running, so the two never move the view
        // at the same time.
        if (mScroller.isFinished) { // 如果动画结束
            super.scrollTo(scrollX, scrollY)
        }
    }


    /**
     * Called while drawing. Each fling step moves the view and posts another redraw until the
     * scroller finishes.
     */
    override fun computeScroll() {
        if (mScroller.computeScrollOffset()) { // 动画没结束
            val x = mScroller.currX // 拿到滑动的位置X
            val y = mScroller.currY // 拿到滑动的位置Y
            scrollTo(x, y)
            //重绘
            postInvalidate();
        }
    }

}
