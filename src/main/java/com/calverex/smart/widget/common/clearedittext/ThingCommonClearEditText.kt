/*
 * Combines an edit text and a clear icon, which sit inside an inner content layout, into one input
 * widget that reads its colors, icon, hint, padding, text size and input limits from styled
 * attributes and applies them through its own setters. A single internal TextWatcher and focus
 * listener control the clear icon and pass each event on to at most one watcher, one focus
 * listener and one click listener supplied by the caller. The icon is shown only while the text is
 * non-empty and focused, the clear button is allowed and the view is enabled, and every visibility
 * change also scrolls the edit text back to its origin. The rounded-corner background is handled
 * by ThingCommonRoundCornerDelegate, which gets the same background color as the edit text.
 */
package com.calverex.smart.widget.common.clearedittext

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
import android.widget.TextView
import com.calverex.smart.theme.core.color.ColorTextBlender
import com.calverex.smart.theme.dynamic.resource.ThingThemeViewHelper
import com.calverex.smart.uicommoncomponents.R
import com.calverex.smart.uicommoncomponents.ThingCommonRoundCornerDelegate
import com.calverex.smart.widget.ThingEditText
import com.calverex.smart.widget.ThingImageView

class ThingCommonClearEditText : RelativeLayout, IClearEditText {

    /**
     * The delegate is created on first use, which is parseAttrs or the first background color set
     * during construction.
     */
    private val roundCornerDelegate by lazy { ThingCommonRoundCornerDelegate(this) }

    private var mContentView: RelativeLayout? = null
    private var mTextClearImg: ThingImageView? = null
    private var mEtText: ThingEditText? = null

    private var mClearClickListener: View.OnClickListener? = null
    private var mEditTextWatcher:TextWatcher? = null
    private var mEditTextFocusChangeListener:View.OnFocusChangeListener? = null

    /**
     * Attribute values such as this one are only held until initUI pushes them into the child
     * views; later setter calls do not update them.
     */
    private var mEtBgColor = 0

    private var mEtClearImgTintColor = 0

    private var mView: View? = null
    private var mEtClearDrawable: Drawable? = null
    private var mEtHint: String? = null
    /**
     * Defaults to true, so the clear icon can appear unless the attribute or setShowClearButton
     * turns it off.
     */
    private var isShowClearButton: Boolean = true
    private var viewPaddingTop = 0
    private var viewPaddingBottom = 0
    private var viewPaddingLeft = 0
    private var viewPaddingRight = 0
    private var mEtPaddingLeft = 0
    private var mEtPaddingRight = 0
    private var mEtTextSize: Float = 0.0f
    private var isSingleOmit =false
    constructor(context: Context?) : this(context, null)
    constructor(context: Context?, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        init(context, attrs, defStyleAttr)
    }

    private fun init(context: Context?, attrs: AttributeSet? = null, defStyleAttr: Int) {
        mView = LayoutInflater.from(context)
            .inflate(R.layout.thing_common_clearedittext_view, this)
        mContentView = mView?.findViewById(R.id.rl_content)
        mTextClearImg = mView?.findViewById(R.id.img_text_clear)
        mEtText = mView?.findViewById(R.id.et_text)
        // Derive the inner edit text's id from this view's id so several instances don't clash
        mEtText?.id = if (id == View.NO_ID) View.generateViewId() else id.xor(mEtText!!.id)
        // With a null context no attributes are read and initUI never runs, so no listeners are
        // attached and the clear icon never reacts.
        if (context != null) {
            val typedArray = context.obtainStyledAttributes(
                attrs, R.styleable.ThingCommonClearEditText, defStyleAttr, 0
            )
            mEtBgColor = ThingThemeViewHelper.getColor(
                typedArray,
                R.styleable.ThingCommonClearEditText_thing_common_cet_backgroundColor, context.resources.getColor(
                    R.color.thing_theme_color_b3
                )
            )
            mEtClearImgTintColor = ThingThemeViewHelper.getColor(
                typedArray,
                R.styleable.ThingCommonClearEditText_thing_common_cet_deleteIconTintColor,
                context.resources.getColor(
                    R.color.thing_theme_color_b3_n4
                )
            )
            mEtClearDrawable = ThingThemeViewHelper.getDrawable(typedArray, R.styleable.ThingCommonClearEditText_thing_common_cet_deleteIcon)

            mEtHint = typedArray.getString(R.styleable.ThingCommonClearEditText_thing_common_cet_hint)
            isShowClearButton =
                typedArray.getBoolean(R.styleable.ThingCommonClearEditText_thing_common_cet_showClearButton, true)

            viewPaddingTop = ThingThemeViewHelper.getDimensionPixelSize(
                typedArray,
                R.styleable.ThingCommonClearEditText_thing_common_cet_paddingTop,
                context.resources.getDimensionPixelSize(R.dimen.thing_theme_dimen_p4)
            )
            viewPaddingBottom = ThingThemeViewHelper.getDimensionPixelSize(
                typedArray,
                R.styleable.ThingCommonClearEditText_thing_common_cet_paddingBottom,
                context.resources.getDimensionPixelSize(R.dimen.thing_theme_dimen_p4)
            )
            viewPaddingLeft = ThingThemeViewHelper.getDimensionPixelSize(
                typedArray,
                R.styleable.ThingCommonClearEditText_thing_common_cet_paddingLeft,
                context.resources.getDimensionPixelSize(R.dimen.thing_theme_dimen_p4)
            )
            viewPaddingRight = ThingThemeViewHelper.getDimensionPixelSize(
                typedArray,
                R.styleable.ThingCommonClearEditText_thing_common_cet_paddingRight,
                context.resources.getDimensionPixelSize(R.dimen.thing_theme_dimen_p4)
            )

            mEtTextSize = ThingThemeViewHelper.getDimension(typedArray, R.styleable.ThingCommonClearEditText_thing_common_cet_textSize, context.resources.getDimension(R.dimen.thing_theme_dimen_t6))
            isSingleOmit = typedArray.getBoolean(R.styleable.ThingCommonClearEditText_thing_common_cet_isSingleOmit,false)
            // The count defaults to 0 when the attribute is absent and is handed unchanged to the
            // edit text's own limit.
            val maxInputCount = typedArray.getInt(R.styleable.ThingCommonClearEditText_thing_common_cet_maxInputCount, 0)
            setMaxInputCount(maxInputCount)
            // The typed array is recycled before the corner delegate parses attributes, which is
            // safe because parseAttrs gets the raw AttributeSet.
            typedArray.recycle()
            attrs?.let {roundCornerDelegate.parseAttrs(it)  }
            // Without a deleteIcon attribute, the bundled delete icon is used so the tint step in
            // initUI always has a drawable.
            if (mEtClearDrawable == null) {
                mEtClearDrawable = context.resources.getDrawable(R.drawable.thing_common_input_delete_ic3_n4)
            }
            initUI()
        }
    }

    private fun initUI() {
        mEtText?.setSingleOmit(isSingleOmit)
        setContentViewPadding(viewPaddingLeft, viewPaddingTop, viewPaddingRight, viewPaddingBottom)
        // The icon must be set before tinting, because the tint is applied to whatever drawable
        // the image view holds at that moment.
        setClearIcon(mEtClearDrawable)
        setEditTextBackgroundColor(mEtBgColor)
        // The background setter above already tints the icon with a color blended from the
        // background, so this later call lets an explicit deleteIconTintColor attribute take
        // priority.
        setEditClearImgTintColor(mEtClearImgTintColor)
        setEditHint(mEtHint)
        setEditTextSize(mEtTextSize)
        // The icon starts hidden, and setListener runs last so that these setup calls do not go
        // through the forwarding listeners.
        setTextClearButtonVisibility(View.GONE)
        setListener()
    }

    private fun setListener() {

        // The caller's listener runs first and still sees the old text, then clearing the text
        // fires the watcher chain below, which hides the icon.
        mTextClearImg?.setOnClickListener {
            mClearClickListener?.onClick(it)
            setEditTextStr("")
            etTextScroll()
            setTextClearButtonVisibility(View.GONE)
        }

        mEtText?.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
                mEditTextWatcher?.beforeTextChanged(s,start,count,after)
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                // This shows the icon early; afterTextChanged below then sets the final state,
                // showing or hiding it.
                if (!TextUtils.isEmpty(s) && mEtText?.hasFocus()==true) {
                    setTextClearButtonVisibility(View.VISIBLE)
                }
                mEditTextWatcher?.onTextChanged(s,start,before,count)
            }

            override fun afterTextChanged(s: Editable) {
                // The caller's afterTextChanged runs before the visibility update, so it sees the
                // icon in its previous state.
                mEditTextWatcher?.afterTextChanged(s)
                setTextClearButtonVisibility(
                    if (s.isNotEmpty() && mEtText?.hasFocus() == true)
                        View.VISIBLE
                    else View.GONE
                )
            }
        })

        mEtText?.setOnFocusChangeListener { view, hasFocus ->
            mEditTextFocusChangeListener?.onFocusChange(view, hasFocus)
            if (hasFocus) {
                // Focus uses the trimmed content, so text of only spaces does not show the icon
                // here, while afterTextChanged checks the untrimmed text and does show it when
                // spaces are typed.
                if (!TextUtils.isEmpty(getEditTextContent())) {
                    setTextClearButtonVisibility(View.VISIBLE)
                }
            } else {
                setTextClearButtonVisibility(View.GONE)
            }
            // The omission update is posted so it runs after the current focus change has finished
            // dispatching.
            post {
                mEtText?.setSingleOmitText(hasFocus)
            }
        }

    }

    /**
     * When the clear button is turned off or the view is disabled, the current visibility is left
     * as it is and the scroll is not reset.
     */
    private fun setTextClearButtonVisibility(visibility: Int) {
        // isEnabled is this layout's own flag, which setEnable keeps in step with the edit text.
        if (isShowClearButton && isEnabled) {
            mTextClearImg?.visibility = visibility
            etTextScroll()
        }
    }

    /**
     * Example: text "  ab \n" returns "ab", and text made only of spaces returns an empty string.
     */
    override fun getEditTextContent() : String {
        // Strips leading and trailing control characters and spaces
        return mEtText?.text.toString().trim { it <= ' ' }
    }

    /**
     * Each setter like this keeps a single listener, so a second call replaces the first instead
     * of adding to it.
     */
    override fun setClearClickListener(listener: View.OnClickListener) {
        mClearClickListener = listener
    }

    override fun addEditTextChangedListener(textWatcher: TextWatcher) {
        mEditTextWatcher = textWatcher
    }

    override fun setEditTextFocusChangeListener(listener: View.OnFocusChangeListener) {
        mEditTextFocusChangeListener = listener
    }

    /**
     * Hint text and the clear icon get the blender's n4 shade and typed text gets n1, all derived
     * from the new background. This overrides any earlier custom icon tint, so call
     * setEditClearImgTintColor afterwards to keep one.
     */
    override fun setEditTextBackgroundColor(etBgColor : Int) {
        roundCornerDelegate.setBackgroundColor(etBgColor)
        mEtText?.setBackgroundColor(etBgColor)
        mEtText?.setHintTextColor(ColorTextBlender(etBgColor).n4)
        mEtText?.setTextColor(ColorTextBlender(etBgColor).n1)
        setEditClearImgTintColor(ColorTextBlender(etBgColor).n4)
    }

    override fun setEditClearImgTintColor(imgTintColor : Int) {
        // The current drawable is passed back with the tint, so changing the icon later needs this
        // call again.
        mTextClearImg?.setImageDrawable(mTextClearImg?.drawable, imgTintColor)
    }

    override fun setClearIcon(etDeleteIcon: Drawable?) {
        // A null icon is ignored and the current icon stays.
        if (etDeleteIcon != null) {
            mTextClearImg?.setImageDrawable(etDeleteIcon)
        }
    }

    override fun setEditHint(etHint : String?) {
        // A null hint keeps the existing one; pass an empty string to remove it.
        if (etHint != null) {
            mEtText?.hint = etHint
        }
    }

    override fun setShowClearButton(show: Boolean) {
        // Only the flag changes: an icon that is already showing stays visible until the next
        // visibility update, which the flag then blocks.
        isShowClearButton = show
    }

    override fun setEditTextSize(textSize: Float) {
        // The size is in raw pixels, so 42f means 42 px whatever the user's font scale.
        mEtText?.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize)
    }

    override fun setContentViewPadding(left: Int, top: Int, right: Int, bottom: Int) {
        viewPaddingLeft = left
        viewPaddingTop = top
        viewPaddingRight =right
        viewPaddingBottom = bottom
        // Padding goes on the inner content layout, not on this view, so the rounded background
        // still fills the whole widget.
        mContentView?.setPadding(left, top, right, bottom)
    }

    override fun setEditTextStr(str: String) {
        // setText fires the internal watcher, which updates the clear icon and calls the caller's
        // watcher.
        mEtText?.setText(str)
        // The omission state is refreshed right away from the current focus, because a
        // programmatic set does not change focus.
        mEtText?.setSingleOmitText(mEtText?.isFocused ?: false)
    }


    override fun clearEditTextFocus() {
        mEtText?.clearFocus()
    }

    override fun setSigleOmit(isSingleOmit: Boolean) {
        this.isSingleOmit = isSingleOmit
        mEtText?.setSingleOmit(isSingleOmit)
    }

    override fun getEditText(): ThingEditText? {
        return mEtText
    }

    override fun setEnable(enable: Boolean) {
        // Disabling this view also freezes the clear icon in its current state, because
        // setTextClearButtonVisibility checks this flag.
        isEnabled = enable
        mEtText?.isEnabled = enable
    }

    override fun setImeOptions(imeOptions: Int) {
        mEtText?.setImeOptions(imeOptions)
    }

    /**
     * This is also called during construction with the attribute value, which is 0 when the
     * attribute is absent.
     */
    override fun setMaxInputCount(maxCount:Int){
        mEtText?.setMaxInputCount(maxCount)
    }

    override fun setOnEditorActionListener(listener: TextView.OnEditorActionListener?) {
        mEtText?.setOnEditorActionListener(listener)
    }

    /*round corner*/

    override fun setCornerRadius(radius: Float) {
        roundCornerDelegate.setCornerRadius(radius)
    }

    override fun setCornerRadius(radius: Float, unit: Int) {
        roundCornerDelegate.setCornerRadius(radius, unit)
    }

    /**
     * The radii array is passed unchanged to the delegate, which decides how it is read.
     */
    override fun setCornerRadii(radii: FloatArray) {
        roundCornerDelegate.setCornerRadii(radii)
    }

    override fun setCornerRadii(radii: FloatArray, unit: Int) {
        roundCornerDelegate.setCornerRadii(radii, unit)
    }

    /**
     * The edit text scrolls back to the origin on both axes so the start of the text is in view
     * after the icon appears, disappears or the text is cleared.
     */
    private fun etTextScroll() {
        mEtText?.let {
            it.scrollTo(0, 0)
        }
    }

}
