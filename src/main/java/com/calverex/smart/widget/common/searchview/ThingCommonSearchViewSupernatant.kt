/*
 * Builds a search bar from a custom layout: a container holding a search icon and a clearable text
 * field. Styled attributes supply the container background, its height and the icon, and default
 * drawables fill in when the background or icon attribute is missing. Clicking the icon passes the
 * current text to the registered SearchClickCallBack. Text changes from the field are relayed to
 * one externally set TextWatcher. Both listeners are held in fields and read when an event fires,
 * so they can be set before or after initialization.
 */
package com.calverex.smart.widget.common.searchview

import android.content.Context
import android.content.res.TypedArray
import android.graphics.drawable.Drawable
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.widget.LinearLayout
import com.calverex.smart.theme.dynamic.resource.ThingThemeViewHelper
import com.calverex.smart.uicommoncomponents.R
import com.calverex.smart.widget.ThingImageView
import com.calverex.smart.widget.common.clearedittext.ThingCommonClearEditText

class ThingCommonSearchViewSupernatant @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : BaseThingCommonSearchWidget(context, attrs, defStyleAttr), IThingCommonSearchViewSupernatant {

    /**
     * These views are found in onCustomLayoutInflated, and every setter reaches them through safe
     * calls, so calls made while they are still null do nothing.
     */
    private var llSearch: LinearLayout? = null
    private var imgSearch: ThingImageView? = null
    private var cet: ThingCommonClearEditText? = null

    private var mSearchListener: SearchClickCallBack? = null
    private var mEditTextWatcher: TextWatcher? = null

    /**
     * These values are read in onInit and applied by initUI; svBg also tracks the last non-null
     * background set afterwards.
     */
    private var svBg: Drawable? = null
    private var svHeight: Int = 0
    private var mSearchDrawable: Drawable? = null

    override fun getCustomLayoutId() = R.layout.thing_common_searchview_supernatant

    override fun onCustomLayoutInflated() {
        llSearch = findViewById(R.id.ll_search)
        imgSearch = findViewById(R.id.thing_img_search)
        cet = findViewById(R.id.thing_common_cet_supernatant)
    }

    override fun onInit(attrs: AttributeSet?) {
        context?.run {
            val typedArray: TypedArray = obtainStyledAttributes(attrs, R.styleable.ThingCommonSearchView)
            svBg = ThingThemeViewHelper.getDrawable(
                typedArray,
                R.styleable.ThingCommonSearchView_thing_common_sv_background
            )
            // Falls back to the 48dp dimension resource when the height attribute is absent.
            svHeight = ThingThemeViewHelper.getDimensionPixelSize(
                typedArray,
                R.styleable.ThingCommonSearchView_thing_common_sv_height,
                resources.getDimensionPixelSize(R.dimen.thing_dp_48)
            )
            mSearchDrawable = ThingThemeViewHelper.getDrawable(
                typedArray,
                R.styleable.ThingCommonSearchView_thing_common_sv_searchIcon
            )
            // The array is recycled only after all three values are read; the fallbacks below use
            // plain resources, not the array.
            typedArray.recycle()
            // Fall back to the default background and icon when none are styled
            if (null == svBg) {
                svBg = resources.getDrawable(R.drawable.thing_common_searchview_bg_b2)
            }
            if (null == mSearchDrawable) {
                mSearchDrawable = resources.getDrawable(R.drawable.thing_common_ic_search)
            }
        }
        // initUI pushes the values read above onto the views, then initListener wires the click
        // and text events.
        initUI()
        initListener()
    }

    private fun initUI() {
        setSearchViewBackground(svBg)
        setSearchHeight(svHeight)
        setSearchIcon(mSearchDrawable)
    }


    private fun initListener() {
        imgSearch?.setOnClickListener { mSearchListener?.onClickCallBack(inputText) }

        // Forwards every text change to the externally registered watcher
        cet?.addEditTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                mEditTextWatcher?.beforeTextChanged(s, start, count, after)
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                mEditTextWatcher?.onTextChanged(s, start, before, count)
            }

            override fun afterTextChanged(s: Editable?) {
                mEditTextWatcher?.afterTextChanged(s)
            }
        })
    }

    /**
     * Returns an empty string when the field or its content is null, so the search callback never
     * receives null.
     */
    override fun getInputText(): String {
        return cet?.editTextContent ?: ""
    }

    /**
     * A null background is ignored, and the previous one stays.
     */
    override fun setSearchViewBackground(bg: Drawable?) {
        bg?.let {
            svBg = it
            llSearch?.background = bg
        }
    }

    /**
     * Writes into the container's existing layout params; if it has none, nothing changes.
     */
    override fun setSearchHeight(svHeight: Int) {
        llSearch?.layoutParams?.height = svHeight
    }

    override fun setSearchClickListener(searchListener: SearchClickCallBack) {
        mSearchListener = searchListener
    }

    /**
     * Holds a single watcher, so a second call replaces the first instead of adding to it.
     */
    override fun addEditTextChangedListener(textWatcher: TextWatcher) {
        mEditTextWatcher = textWatcher
    }

    override fun getSearchEditText(): ThingCommonClearEditText? = cet

    /**
     * Returns the same field as getSearchEditText.
     */
    override fun getCommonClearEditText(): ThingCommonClearEditText? = cet

    /**
     * A null icon leaves the current image unchanged.
     */
    override fun setSearchIcon(searchIcon: Drawable?) {
        searchIcon?.let {
            imgSearch?.setImageDrawable(it)
        }
    }
}
