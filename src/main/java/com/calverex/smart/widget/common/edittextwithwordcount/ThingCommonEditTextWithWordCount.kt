/*
 * A LinearLayout that inflates an edit field and two text views, and shows a live character count
 * next to a configured limit. Construction reads the limit, hint and background color from XML
 * attributes and applies them through the same setters that callers use later. The view registers
 * itself as the edit field's TextWatcher and focus listener and passes each event on to at most
 * one outside listener, updating the count and its color after every edit. The stored background
 * color drives the round-corner background and the text, hint and count colors through
 * ColorTextBlender.
 */
package com.calverex.smart.widget.common.edittextwithwordcount

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import androidx.annotation.ColorInt
import com.calverex.smart.theme.core.color.ColorTextBlender
import com.calverex.smart.theme.dynamic.resource.ThingThemeViewHelper
import com.calverex.smart.uicommoncomponents.AbsThingCommonRoundCorner
import com.calverex.smart.uicommoncomponents.R
import com.calverex.smart.uicommoncomponents.ThingCommonRoundCornerDelegate
import com.calverex.smart.widget.ThingEditText
import com.calverex.smart.widget.ThingTextView

class ThingCommonEditTextWithWordCount @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : LinearLayout(context, attrs, defStyleAttr),
    TextWatcher, IThingCommonEditTextWithWordCount, View.OnFocusChangeListener {

    private var tvNum: ThingTextView? = null

    private var wordCountNum = 0
    private var etHint: String? = null

    @ColorInt
    private var mEtBgColor = 0

    private var tvCountNum: ThingTextView? = null
    private var et: ThingEditText? = null

    /**
     * Created on first use, which is parseAttrs during init when attrs are present, otherwise the
     * background color call in initUI.
     */
    private val roundCornerDelegate: ThingCommonRoundCornerDelegate by lazy { ThingCommonRoundCornerDelegate(this) }

    /**
     * Holds a single watcher, so each addEditTextChangedListener call replaces the one set before
     * it.
     */
    private var mEditTextWatcher: TextWatcher? = null

    private var mEditTextFocusChangeListener: OnFocusChangeListener? = null

    init {
        initView(context, attrs, defStyleAttr)
    }


    private fun initView(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) {
        LayoutInflater.from(context).inflate(R.layout.thing_common_edittext_with_wordcount, this)

        et = findViewById<ThingEditText>(R.id.et)
        tvNum = findViewById<ThingTextView>(R.id.tv_num)
        tvCountNum = findViewById<ThingTextView>(R.id.tv_countnum)

        // All attribute parsing and initUI run only inside this branch.
        if (context != null) {
            val typedArray = context.obtainStyledAttributes(
                attrs,
                R.styleable.ThingCommonEditTextWithWordCount, defStyleAttr, 0
            )

            //字数统计数字
            wordCountNum = typedArray.getInt(
                R.styleable.ThingCommonEditTextWithWordCount_thing_common_etwwc_wordCount,
                0
            )

            // editText 的默认内容
            etHint = typedArray.getString(R.styleable.ThingCommonEditTextWithWordCount_thing_common_etwwc_hint)

            // 背景色
            mEtBgColor = ThingThemeViewHelper.getColor(
                typedArray,
                R.styleable.ThingCommonEditTextWithWordCount_thing_common_etwwc_backgroundColor,
                context.resources.getColor(R.color.thing_theme_color_b3)
            )

            //圆角设置
            attrs?.let {
                (roundCornerDelegate as AbsThingCommonRoundCorner).parseAttrs(it)
            }


            // The typed array is recycled after the last read, and initUI then applies the parsed
            // values.
            typedArray.recycle()
            initUI()
        }
    }

    private fun initUI() {
        // The count starts at zero and is changed only by afterTextChanged, once this view has
        // been added as a watcher below.
        tvNum?.text = "0"
        setEditTextCountNum(wordCountNum)
        setEditTextHint(etHint)
        et?.addTextChangedListener(this)
        et?.onFocusChangeListener = this
        // While the focused field can still scroll either way, the parent is told not to take over
        // the touch, so a drag scrolls the text instead of an outer container; returning false
        // leaves the touch to the edit field's own handling.
        et?.setOnTouchListener { v, _ ->
            if (v.hasFocus() && (v.canScrollVertically(-1) || v.canScrollVertically(1))) {
                v.parent.requestDisallowInterceptTouchEvent(true)
            } else {
                v.parent.requestDisallowInterceptTouchEvent(false)
            }
            false
        }
        // Runs last so that updateNumColor sees the field's current text and the new color.
        setEditTextBgColor(mEtBgColor)

    }

    override fun onFocusChange(v: View?, hasFocus: Boolean) {
        mEditTextFocusChangeListener?.onFocusChange(v, hasFocus)
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
        mEditTextWatcher?.beforeTextChanged(s, start, count, after)
    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        mEditTextWatcher?.onTextChanged(s, start, before, count)
    }

    override fun afterTextChanged(s: Editable?) {
        // The count is the string length in UTF-16 chars, so five typed letters show 5; the
        // outside watcher is called only after the count and color are updated.
        val str = s?.toString() ?: ""
        tvNum?.text = str.length.toString()
        updateNumColor(str)
        mEditTextWatcher?.afterTextChanged(s)
    }

    private fun updateNumColor(text: CharSequence?) {
        // Empty text gets the n4 tone and any other text gets n1, both taken from the current
        // background color.
        if (text.isNullOrEmpty()) {
            tvNum?.setTextColor(ColorTextBlender(mEtBgColor).n4)
        } else {
            tvNum?.setTextColor(ColorTextBlender(mEtBgColor).n1)
        }
    }

    override fun setEditTextCountNum(countNum: Int) {
        wordCountNum = countNum
        tvCountNum?.text = countNum.toString()
        // The same value is shown in tvCountNum and passed to the field as its input limit; a
        // missing attribute gives 0, which is passed on unchanged.
        et?.setMaxInputCount(wordCountNum)
    }

    override fun setEditTextHint(hint: String?) {
        etHint = hint
        et?.hint = etHint
    }

    override fun setEditTextBgColor(@ColorInt bgColor: Int) {
        mEtBgColor = bgColor
        roundCornerDelegate.setBackgroundColor(mEtBgColor)
        et?.setHintTextColor(ColorTextBlender(mEtBgColor).n4)
        et?.setTextColor(ColorTextBlender(mEtBgColor).n1)
        // Recolors the count for the text already in the field so that it matches the new
        // background.
        updateNumColor(et?.text)

    }

    override fun addEditTextChangedListener(textWatcher: TextWatcher) {
        this.mEditTextWatcher = textWatcher
    }

    override fun setEditTextFocusChangeListener(listener: OnFocusChangeListener) {
        mEditTextFocusChangeListener = listener
    }

    override fun getText(): String {
        return (et?.text).toString()
    }

    override fun setText(text: String) {
        // Replacing the text calls this view's TextWatcher methods, so the count and any outside
        // watcher are updated as well.
        et?.setText(text)
    }

    //圆角设置
    override fun setCornerRadius(radius: Float) {
        // Corner radius and radii calls are passed to the delegate as given, with any unit
        // argument unchanged.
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


}
