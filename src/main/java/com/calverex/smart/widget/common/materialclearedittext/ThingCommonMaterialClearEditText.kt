/*
 * A RelativeLayout composite that inflates a text field and a clear icon, styles them from XML
 * attributes, and shows the icon only while the field is focused and holds text. The caller's text
 * watcher, focus listener and clear-click listener are stored in fields and called from internal
 * listeners registered once in setListener, so they can be set at any time after construction. A
 * background colour drives the hint, text, floating-label and icon tint colours through
 * ColorTextBlender. The isShowClearButton flag gates every visibility change, and each change also
 * resets the field's scroll.
 */
package com.calverex.smart.widget.common.materialclearedittext

import android.content.Context
import android.graphics.drawable.Drawable
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.widget.RelativeLayout
import com.calverex.smart.theme.core.color.ColorTextBlender
import com.calverex.smart.theme.dynamic.resource.ThingThemeViewHelper
import com.calverex.smart.uicommoncomponents.R
import com.calverex.smart.uicommoncomponents.ThingCommonRoundCornerDelegate
import com.calverex.smart.widget.ThingEditText
import com.calverex.smart.widget.ThingImageView

/**
 * 输入框+清空组合框
 */
class ThingCommonMaterialClearEditText : RelativeLayout, IMaterialClearEditText {
    
    private var mContentView: View? = null
    private var mEtText: ThingCommonMaterialEditText? = null
    private var mTextClearImg: ThingImageView? = null
    /**
     * Only one external watcher is kept; addEditTextChangedListener replaces any earlier one
     * rather than adding to a list.
     */
    private var mEditTextWatcher: TextWatcher? = null
    private var mEtBgColor: Int = 0
    private var mEditTextFocusChangeListener: OnFocusChangeListener? = null
    private var mClearClickListener: OnClickListener? = null
    private var mEtClearDrawable: Drawable? = null
    private var mEtHint: String? = null
    private var mEtClearImgTintColor = 0
    /**
     * Read at each visibility change, so setting it to false later freezes the icon at whatever
     * visibility it had then.
     */
    private var isShowClearButton = true
    private var isSingleOmit = false
    /**
     * Created on first use, which is either parseAttrs in init (when attrs is non-null) or
     * setEditTextBackgroundColor during initUI.
     */
    private val roundCornerDelegate: ThingCommonRoundCornerDelegate by lazy {
        ThingCommonRoundCornerDelegate(this)
    }

    @JvmOverloads
    constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        init(context, attrs, defStyleAttr)
    }

    private fun init(context: Context, attrs: AttributeSet?, defStyleAttr: Int) {
        // Inflating with this as root attaches the children to this layout, which the findViewById
        // calls just below need.
        mContentView = LayoutInflater.from(context)
            .inflate(R.layout.thing_common_clearedittext_material_view, this)
        mTextClearImg = findViewById(R.id.img_text_clear)
        mEtText = findViewById(R.id.met_text)

        val typedArray = context.obtainStyledAttributes(
            attrs,
            R.styleable.ThingCommonMaterialClearEditText,
            defStyleAttr,
            0
        )
        mEtBgColor = ThingThemeViewHelper.getColor(
            typedArray,
            R.styleable.ThingCommonMaterialClearEditText_thing_common_mcet_background,
            context.resources.getColor(R.color.thing_theme_color_b1)
        )
        mEtClearImgTintColor = ThingThemeViewHelper.getColor(
            typedArray,
            R.styleable.ThingCommonMaterialClearEditText_thing_common_mcet_deleteIconTintColor,
            context.resources.getColor(R.color.thing_theme_color_b3_n4)
        )
        mEtClearDrawable = ThingThemeViewHelper.getDrawable(
            typedArray,
            R.styleable.ThingCommonMaterialClearEditText_thing_common_mcet_deleteIcon
        )

        mEtHint = typedArray.getString(R.styleable.ThingCommonMaterialClearEditText_thing_common_mcet_hint)
        isShowClearButton = typedArray.getBoolean(
            R.styleable.ThingCommonMaterialClearEditText_thing_common_mcet_showClearButton,
            true
        )
        isSingleOmit = typedArray.getBoolean(
            R.styleable.ThingCommonMaterialClearEditText_thing_common_mcet_isSingleOmit,
            false
        )
        // The typed array must be recycled once read; the corner delegate then reads attrs on its
        // own, using the c3_2 dimension as its default radius.
        typedArray.recycle()
        attrs?.let { roundCornerDelegate.parseAttrs(it, context.resources.getDimension(R.dimen.thing_theme_dimen_c3_2)) }
        // Falls back to the stock delete icon when the attribute is absent.
        if (mEtClearDrawable == null) {
            mEtClearDrawable = context.resources.getDrawable(R.drawable.thing_common_input_delete_ic3_n4)
        }
        initUI()
    }

    /**
     * Order matters: setEditTextBackgroundColor also tints the icon with the blended n4 colour,
     * and the next call then reapplies the styled tint so the attribute value wins.
     */
    private fun initUI() {
        mEtText?.singleOmit = isSingleOmit
        setClearIcon(mEtClearDrawable)
        setEditTextBackgroundColor(mEtBgColor)
        setEditClearImgTintColor(mEtClearImgTintColor)
        setEditHint(mEtHint)
        // The icon starts hidden until focus and text make it visible.
        setTextClearButtonVisibility(GONE)
        setListener()
    }

    private fun setListener() {
        mTextClearImg?.apply {
            // The caller's listener runs before the text is cleared, so it still sees the old
            // content; setText("") then fires the watchers, and the icon is hidden explicitly
            // afterwards.
            setOnClickListener {
                mClearClickListener?.onClick(it)
                mEtText?.setText("")
                etTextScroll()
                setTextClearButtonVisibility(GONE)
            }
        }
        mEtText?.apply {
            addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(
                    s: CharSequence, start: Int, count: Int,
                    after: Int
                ) {
                    mEditTextWatcher?.beforeTextChanged(s, start, count, after)
                }

                override fun onTextChanged(
                    s: CharSequence, start: Int,
                    before: Int, count: Int
                ) {
                    // This only shows the icon; hiding is left to afterTextChanged, which sets the
                    // final state.
                    if (!TextUtils.isEmpty(s) && mEtText?.hasFocus() == true) {
                        setTextClearButtonVisibility(VISIBLE)
                    }
                    mEditTextWatcher?.onTextChanged(s, start, before, count)
                }

                override fun afterTextChanged(s: Editable) {
                    mEditTextWatcher?.afterTextChanged(s)
                    // Runs after the caller's afterTextChanged, e.g. deleting the last character
                    // leaves length 0 and hides the icon.
                    setTextClearButtonVisibility(if (s.length > 0 && mEtText?.hasFocus() == true) VISIBLE else GONE)
                }
            })
        }

        mEtText?.setOnFocusChangeListener { v, hasFocus ->
            mEditTextFocusChangeListener?.onFocusChange(v, hasFocus)
            if (hasFocus) {
                if (!TextUtils.isEmpty(getEditTextContent())) {
                    setTextClearButtonVisibility(VISIBLE)
                }
            } else {
                setTextClearButtonVisibility(GONE)
            }
            // Deferred with post so the single-omit display updates after the current focus change
            // has been dispatched.
            post {
                mEtText?.setSingleOmitText(hasFocus)
            }
        }
    }

    /**
     * The scroll is reset even when hiding, but only if the clear button is enabled.
     */
    private fun setTextClearButtonVisibility(visibility: Int) {
        if (isShowClearButton) {
            mTextClearImg?.visibility = visibility
            etTextScroll()
        }
    }

    /**
     * Trims every character at or below ' ' (spaces and control characters) from both ends.
     * Example "  ab \n": startIndex moves to 2 at 'a', then endIndex drops from 5 past '\n' and '
     * ' to 3 at 'b', giving subSequence(2, 4) = "ab". Empty or all-blank text yields "".
     */
    override fun getEditTextContent(): String {
        return mEtText?.text.toString().let {
            var startIndex = 0
            var endIndex = it.length - 1
            var isStart = false
            while (startIndex <= endIndex) {
                val c = if (!isStart) it[startIndex] else it[endIndex]
                if (!isStart) {
                    if (c > ' ') {
                        isStart = true
                    } else {
                        startIndex++
                    }
                } else {
                    if (c <= ' ') {
                        endIndex--
                    } else {
                        break
                    }
                }
            }
            it.subSequence(startIndex, endIndex + 1).toString()
        }
    }

    override fun setClearClickListener(listener: OnClickListener) {
        mClearClickListener = listener
    }

    override fun addEditTextChangedListener(textWatcher: TextWatcher) {
        mEditTextWatcher = textWatcher
    }

    override fun setEditTextFocusChangeListener(listener: OnFocusChangeListener) {
        mEditTextFocusChangeListener = listener
    }

    /**
     * All derived colours come from the one background value, and the icon tint set here overrides
     * any earlier tint.
     */
    override fun setEditTextBackgroundColor(etBgColor: Int) {
        roundCornerDelegate.setBackgroundColor(etBgColor)
        mEtText?.setHintTextColor(ColorTextBlender(etBgColor).n4)
        mEtText?.setTextColor(ColorTextBlender(etBgColor).n1)
        mEtText?.setFloatingLabelTextColor(ColorTextBlender(etBgColor).n3)
        setEditClearImgTintColor(ColorTextBlender(etBgColor).n4)
    }

    override fun setEditClearImgTintColor(imgTintColor: Int) {
        // Re-tints whatever drawable the icon currently holds, so call it after setClearIcon if
        // both change.
        mTextClearImg?.setImageDrawable(mTextClearImg?.drawable, imgTintColor)
    }

    override fun setClearIcon(etDeleteIcon: Drawable?) {
        // A null icon is ignored and the current one is kept.
        etDeleteIcon?.let { mTextClearImg?.setImageDrawable(it) }
    }

    override fun setEditHint(etHint: String?) {
        // A null hint leaves the existing hint untouched.
        etHint?.let { mEtText?.hint = it }
    }

    override fun setShowClearButton(show: Boolean) {
        isShowClearButton = show
    }

    override fun setEditTextSize(textSize: Float) {
        // The size is taken as raw pixels, not sp.
        mEtText?.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize)
    }

    override fun setContentViewPadding(left: Int, top: Int, right: Int, bottom: Int) {
        mContentView?.setPadding(left, top, right, bottom)
    }

    override fun setEditTextStr(str: String) {
        // setText fires the text watchers; the single-omit display is then refreshed to match the
        // current focus.
        mEtText?.setText(str)
        mEtText?.setSingleOmitText(mEtText?.isFocused == true)
    }

    override fun clearEditTextFocus() {
        mEtText?.clearFocus()
    }

    override fun setSigleOmit(isSingleOmit: Boolean) {
        this.isSingleOmit = isSingleOmit
        mEtText?.singleOmit = isSingleOmit
    }

    override fun getEditText(): ThingEditText? {
        return mEtText
    }

    override fun setCornerRadius(radius: Float) {
        roundCornerDelegate.setCornerRadius(radius)
    }

    override fun setCornerRadius(radius: Float, unit: Int) {
        roundCornerDelegate.setCornerRadius(radius, unit)
    }

    override fun setCornerRadii(radii: FloatArray) {
        roundCornerDelegate.setCornerRadii(radii)
    }

    override fun setCornerRadii(radii: FloatArray, unit: Int) {
        roundCornerDelegate.setCornerRadii(radii, unit)
    }

    /**
     * 单行输入框，左右滑动后，点击X键，输入框内容虽然清空，但是还是会处于滑动状态
     */
    private fun etTextScroll() {
        // Scrolls back to the start so a cleared single-line field does not stay horizontally
        // offset.
        mEtText?.scrollTo(0, 0)
    }
}
