/*
 * Implements a search bar with a search icon, a clearable edit text and a cancel button that
 * slides in. onInit reads styled attributes into fields, then initUI applies them to the child
 * views found in onCustomLayoutInflated, and initListener wires their events. Each event first
 * goes to the callback the caller registered, then updates the view itself. Focus and text changes
 * decide whether the cancel button shows, and animateWidth animates that change. It relies on the
 * container and cancel-button widths cached after the first layout.
 */
package com.calverex.smart.widget.common.searchview

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.drawable.Drawable
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.widget.LinearLayout
import android.widget.RelativeLayout

import com.calverex.smart.theme.dynamic.resource.ThingThemeViewHelper
import com.calverex.smart.uicommoncomponents.R
import com.calverex.smart.widget.ThingImageView
import com.calverex.smart.widget.ThingTextView
import com.calverex.smart.widget.common.clearedittext.ThingCommonClearEditText

class ThingCommonSearchView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : BaseThingCommonSearchWidget(context, attrs, defStyleAttr), IThingCommonSearchView {
    /**
     * 展示输入框和取消按钮父布局
     */
    private var rlContent: RelativeLayout? = null

    /**
     * 背景
     */
    private var svBg: Drawable? = null

    /**
     * 控件包裹区域容器
     */
    private var llSearch: LinearLayout? = null
    /**
     * Search icon; a click hands the current input text to mSearchListener.
     */
    private var imgSearch: ThingImageView? = null

    /**
     * 自带清除按钮的EditText
     */
    private var cet: ThingCommonClearEditText? = null

    /**
     * 取消按钮
     */
    private var tvCancel: ThingTextView? = null

    /**
     * 底色
     */
    private var mEtBgColor = 0

    /**
     * 控件高度
     */
    private var svHeight = 0

    /**
     * 搜索图标
     */
    private var mSearchDrawable: Drawable? = null

    /**
     * 顶部边距
     */
    private var svPaddingTop = 0

    /**
     * 底部边距
     */
    private var svPaddingBottom = 0

    /**
     * 回调对象
     */
    private var mSearchListener: SearchClickCallBack? = null

    /**
     * 键盘输入回调
     */
    private var mEditTextWatcher: TextWatcher? = null

    /**
     * 监听EditText焦点变化
     */
    private var mEditTextFocusChangeListener: OnFocusChangeListener? = null

    /**
     * 取消按钮点击回调
     */
    private var mCancelClickListener: OnClickListener? = null

    /**
     * 加载布局
     */
    override fun getCustomLayoutId(): Int {
        return R.layout.thing_common_searchview;
    }

    /**
     * 初始化控件
     */
    override fun onCustomLayoutInflated() {
        // Every later use of these views goes through ?., so an id missing from the layout turns
        // the matching setters into no-ops instead of throwing.
        rlContent = findViewById(R.id.rl_content)
        llSearch = findViewById(R.id.ll_search)
        imgSearch = findViewById(R.id.thing_img_search)
        cet = findViewById(R.id.thing_common_cet)
        tvCancel = findViewById(R.id.thing_tv_cancel)
    }

    /**
     * 初始化布局
     *
     * @param attrs
     */
    override fun onInit(attrs: AttributeSet?) {
        // Inside run, this is the Context, so obtainStyledAttributes and resources both come from
        // it.
        context?.run {
            val array = obtainStyledAttributes(
                attrs, R.styleable.ThingCommonSearchView
            )
            svBg = ThingThemeViewHelper.getDrawable(
                array,
                R.styleable.ThingCommonSearchView_thing_common_sv_background
            )
            mEtBgColor = ThingThemeViewHelper.getColor(
                array,
                R.styleable.ThingCommonSearchView_thing_common_sv_editBackgroundColor,
                this.resources.getColor(R.color.thing_theme_color_b1)
            )
            svHeight = ThingThemeViewHelper.getDimensionPixelSize(
                array,
                R.styleable.ThingCommonSearchView_thing_common_sv_height,
                this.resources.getDimensionPixelSize(R.dimen.thing_dp_36)
            )
            svPaddingTop = ThingThemeViewHelper.getDimensionPixelSize(
                array,
                R.styleable.ThingCommonSearchView_thing_common_sv_paddingTop,
                this.resources.getDimensionPixelSize(R.dimen.thing_theme_dimen_p1)
            )
            svPaddingBottom = ThingThemeViewHelper.getDimensionPixelSize(
                array,
                R.styleable.ThingCommonSearchView_thing_common_sv_paddingBottom,
                this.resources.getDimensionPixelSize(R.dimen.thing_theme_dimen_p1)
            )
            mSearchDrawable = ThingThemeViewHelper.getDrawable(
                array,
                R.styleable.ThingCommonSearchView_thing_common_sv_searchIcon
            )
            // The array is recycled once all attributes are read. The two fallbacks below read
            // resources directly, so they never touch the recycled array.
            array.recycle()
            // Background and icon have no default in the attribute read, so a missing attribute is
            // filled here. Colour, height and paddings get their defaults through the third
            // argument instead.
            if (svBg == null) {
                svBg = this.resources.getDrawable(R.drawable.thing_common_searchview_bg_gray)
            }
            if (mSearchDrawable == null) {
                mSearchDrawable = this.resources.getDrawable(R.drawable.thing_common_ic_search)
            }
        }
        // The fields must be filled before initUI pushes them into the views; listeners are
        // attached last.
        initUI()
        initListener()
    }

    private fun initUI() {
        setSearchViewBackground(svBg)
        setSearchEditBackgroud(mEtBgColor)
        setSearchHeight(svHeight)
        setSearchIcon(mSearchDrawable)
        setSearchPaddingTop(svPaddingTop)
        setSearchPaddingBottom(svPaddingBottom)

        // llSearchWidth is taken with the cancel button hidden, so it is the full width that
        // animateWidth shrinks from when the button appears.
        llSearch?.post {
            // 初始化时，只有在被 post 后才能获取到宽度
            llSearchWidth = llSearch?.width ?: 0
        }
        tvCancel?.post {
            // 初始化时，只有在被 post 后才能获取到宽度
            tvCancelWidth = tvCancel?.width ?: 0
        }
    }

    /**
     * 添加事件
     */
    private fun initListener() {
        imgSearch?.setOnClickListener {
            mSearchListener?.onClickCallBack(getInputText())
        }
        // Gaining focus always shows the cancel button. Losing it keeps the button only while text
        // remains, so an unfocused bar holding a query still offers cancel.
        cet?.setEditTextFocusChangeListener { v, hasFocus ->
            mEditTextFocusChangeListener?.onFocusChange(v, hasFocus)
            // Cached so afterTextChanged can combine focus and text without querying the edit
            // text.
            cetHasFocus = hasFocus
            if (hasFocus) {
                setShowCancel(true)
            } else {
                val content = cet?.getEditTextContent()
                setShowCancel(content != null && content.isNotEmpty())
            }
        }

        cet?.addEditTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                mEditTextWatcher?.beforeTextChanged(s, start, count, after)
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                mEditTextWatcher?.onTextChanged(s, start, before, count)
            }

            override fun afterTextChanged(s: Editable?) {
                mEditTextWatcher?.afterTextChanged(s)
                // The button shows if either condition holds. Clearing the text while unfocused
                // hides it; typing while focused keeps it.
                setShowCancel(cetHasFocus || cet?.getEditTextContent()?.isNotEmpty() == true)
            }
        })

        // The external listener runs before the text is cleared, so it can still read the query
        // through getInputText. If clearing focus reaches the focus handler above, the now-empty
        // text makes that handler hide the button.
        tvCancel?.setOnClickListener {
            mCancelClickListener?.onClick(it)
            cet?.setEditTextStr("")
            cet?.clearEditTextFocus()
        }
    }

    /**
     * 获取输入框的内容
     */
    override fun getInputText(): String {
        // Falls back to an empty string when the edit text was not found or returns null.
        return cet?.getEditTextContent() ?: ""
    }

    /**
     * 设置搜索框背景
     *
     * @param bg 背景drawable
     */
    override fun setSearchViewBackground(bg: Drawable?) {
        // A null drawable is ignored, and the previous background stays.
        if (bg != null) {
            svBg = bg
            llSearch?.background = bg
        }
    }


    private var isShowCancel = false

    /**
     * The flag is stored, but animateWidth decides from the argument and may skip the animation;
     * see its guard.
     */
    fun setShowCancel(isShowCancel: Boolean) {
        this.isShowCancel = isShowCancel
        animateWidth(isShowCancel)
    }

    /**
     * 设置输入框颜色
     *
     * @param bgColor 颜色
     */
    override fun setSearchEditBackgroud(bgColor: Int) {
        cet?.setEditTextBackgroundColor(bgColor)
    }

    /**
     * 设置搜索框高度
     *
     * @param svHeight 高度
     */
    override fun setSearchHeight(svHeight: Int) {
        // Changes the existing layout params only; nothing happens if llSearch has none yet.
        llSearch?.layoutParams?.height = svHeight
    }

    /**
     * 更换搜索图标
     *
     * @param searchIcon 搜索图标
     */
    override fun setSearchIcon(searchIcon: Drawable?) {
        if (searchIcon != null) {
            imgSearch?.setImageDrawable(searchIcon)
        }
    }

    /**
     * 设置搜索框顶部的距离
     *
     * @param paddingTop 搜索框顶部的距离
     */
    override fun setSearchPaddingTop(paddingTop: Int) {
        // Keeps the current left, right and bottom padding and replaces only the top.
        rlContent?.setPadding(
            rlContent?.paddingLeft ?: 0,
            paddingTop,
            rlContent?.paddingRight ?: 0,
            rlContent?.paddingBottom ?: 0
        )
    }

    /**
     * 设置搜索框底部的距离
     *
     * @param paddingBottom 搜索框底部的距离
     */
    override fun setSearchPaddingBottom(paddingBottom: Int) {
        // Keeps the current left, top and right padding and replaces only the bottom.
        rlContent?.setPadding(
            rlContent?.paddingLeft ?: 0,
            rlContent?.paddingTop ?: 0,
            rlContent?.paddingRight ?: 0,
            paddingBottom
        )
    }

    /**
     * 回调监听
     *
     * @param searchListener 搜索监听
     */
    override fun setSearchClickListener(searchListener: SearchClickCallBack) {
        mSearchListener = searchListener
    }

    /**
     * 监听键盘输入值
     *
     * @param textWatcher TextWatcher
     */
    override fun addEditTextChangedListener(textWatcher: TextWatcher) {
        // A single slot: a second call replaces the earlier watcher rather than adding another
        // one.
        mEditTextWatcher = textWatcher
    }

    /**
     * 监听EditText焦点变化
     */
    override fun setEditTextFocusChangeListener(listener: OnFocusChangeListener) {
        mEditTextFocusChangeListener = listener
    }

    /**
     * 监听取消按钮
     */
    override fun setCancelClickListener(listener: OnClickListener) {
        mCancelClickListener = listener
    }

    /**
     * 获取带清除按钮的EditText
     */
    override fun getCommonClearEditText(): ThingCommonClearEditText? {
        // Returns the same instance as getSearchEditText.
        return cet
    }

    /**
     * 获取输入框
     */
    override fun getSearchEditText(): ThingCommonClearEditText? {
        return cet
    }


    private var cetHasFocus = false
    /**
     * Full container width and cancel-button width; both stay 0 until measured, and animateWidth
     * refuses to run while either is 0.
     */
    private var llSearchWidth = 0
    private var tvCancelWidth = 0

    /**
     * Animates two things over the same span: the container's width and the cancel button's right
     * margin. Example with llSearchWidth 300 and tvCancelWidth 60: showing requires the current
     * width to be 300, then shrinks it to 240 while the margin goes from -60 to 0. Hiding requires
     * 240 and reverses both.
     */
    private fun animateWidth(isShowCancel: Boolean) {
        // Measures lazily if the posted width reads ran before layout or returned 0.
        if (llSearchWidth == 0 || tvCancelWidth == 0) {
            llSearchWidth = llSearch?.width ?: 0
            tvCancelWidth = tvCancel?.width ?: 0
        }
        // && binds tighter than ||, so the check reads (show and width is not full) or (hide and
        // width is not full minus cancel). A repeated request for the current state therefore
        // returns at once. So does a request during a running animation, because the width is then
        // in between.
        if (llSearchWidth == 0 || tvCancelWidth == 0 ||
            (isShowCancel && llSearch?.width != llSearchWidth ||
                    !isShowCancel && llSearch?.width != llSearchWidth - tvCancelWidth)
        ) return

        val llStartWidth = if (isShowCancel) llSearchWidth else llSearchWidth - tvCancelWidth
        val llEndWidth = if (isShowCancel) llSearchWidth - tvCancelWidth else llSearchWidth
        val llValueAnimator = ValueAnimator.ofInt(llStartWidth, llEndWidth).apply {
            addUpdateListener { animation ->
                val value = animation.animatedValue as Int
                llSearch?.let {
                    val layoutParams = it.layoutParams
                    layoutParams.width = value
                    it.requestLayout()
                }
            }
        }

        // A negative right margin of the button's own width pushes it past the parent's right
        // edge, which hides it.
        val rlStartX = if (isShowCancel) -tvCancelWidth else 0
        val rlEndX = if (isShowCancel) 0 else -tvCancelWidth
        val rlValueAnimator = ValueAnimator.ofInt(rlStartX, rlEndX).apply {
            addUpdateListener { animation ->
                val value = animation.animatedValue as Int
                tvCancel?.let {
                    // The cast requires the cancel button to sit directly in a RelativeLayout;
                    // other layout params throw ClassCastException.
                    val layoutParams = it.layoutParams as RelativeLayout.LayoutParams
                    layoutParams.rightMargin = value
                    it.requestLayout()
                }
            }
        }

        // Both animators get the same duration and start together, so the container shrinks at the
        // same pace as the button slides in.
        llValueAnimator.duration = 200
        rlValueAnimator.duration = 200
        llValueAnimator.start()
        rlValueAnimator.start()
    }
}
