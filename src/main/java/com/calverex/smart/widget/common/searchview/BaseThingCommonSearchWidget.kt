/*
 * Base search input row that inflates a subclass-supplied layout into itself, applies hint and
 * max-count styled attributes, and passes the typed text to a listener when the keyboard's search
 * action fires. Setup runs once during construction in a fixed order: inflate the layout, let the
 * subclass bind its views, run the subclass init, then read attributes and wire the editor. Every
 * setter goes through getSearchEditText, so when that returns null the setters do nothing.
 */
package com.calverex.smart.widget.common.searchview

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.inputmethod.EditorInfo
import android.widget.LinearLayout
import androidx.annotation.LayoutRes
import androidx.core.content.res.getStringOrThrow
import com.calverex.smart.uicommoncomponents.R
import com.calverex.smart.widget.common.clearedittext.ThingCommonClearEditText
import com.calverex.smart.widget.common.searchview.api.IThingCommonSearchWidget
import com.calverex.smart.widget.common.searchview.api.OnSearchListener

abstract class BaseThingCommonSearchWidget @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr), IThingCommonSearchWidget {

    private var searchListener: OnSearchListener? = null

    init {
        init(attrs)
    }

    private fun init(attrs: AttributeSet?) {
        // Inflating with this as the root attaches the layout's views as children of this
        // LinearLayout.
        LayoutInflater.from(context).inflate(getCustomLayoutId(), this)
        onCustomLayoutInflated()
        onInit(attrs)
        attrs?.apply {
            val typedArray = context.obtainStyledAttributes(this, R.styleable.ThingCommonSearchView)
            // A missing hint attribute falls back to an empty hint
            setSearchInputHint(
                runCatching {
                    typedArray.getStringOrThrow(R.styleable.ThingCommonSearchView_thing_common_sv_inputHint)
                }.getOrElse {
                    ""
                }
            )

            // A missing max-count attribute passes 0 through to setMaxInputCount.
            setSearchInputMaxCount(
                typedArray.getInt(R.styleable.ThingCommonSearchView_thing_common_sv_inputMaxCount, 0)
            )

            typedArray.recycle()
        }
        getSearchEditText()?.imeOptions = EditorInfo.IME_ACTION_SEARCH
        // Returning true consumes only the search action; any other action returns false so its
        // default handling still runs.
        getSearchEditText()?.setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                searchListener?.onSearch(getInputText())
                true
            } else {
                false
            }
        }
    }

    /**
     * Called during the base constructor, before subclass property initializers run, so
     * implementations cannot rely on subclass fields set by those initializers.
     */
    protected abstract fun getSearchEditText(): ThingCommonClearEditText?

    protected abstract fun onCustomLayoutInflated()
    @LayoutRes
    protected abstract fun getCustomLayoutId(): Int
    protected abstract fun onInit(attrs: AttributeSet?)

    override fun setSearchInputHint(hint: String?) {
        getSearchEditText()?.setEditHint(hint)
    }

    override fun setSearchInputMaxCount(count: Int) {
        getSearchEditText()?.setMaxInputCount(count)
    }

    override fun setOnSearchListener(listener: OnSearchListener?) {
        this.searchListener = listener
    }


}
