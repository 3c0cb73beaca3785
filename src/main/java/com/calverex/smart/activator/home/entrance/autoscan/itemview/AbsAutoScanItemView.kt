package com.calverex.smart.activator.home.entrance.autoscan.itemview

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout

/**
 * A block of the auto scan page declared in its layout: inflates [getLayout] into itself once the
 * layout has made it (all of the subclass's fields are set by then) and lets the subclass bind its
 * views in [initView].
 */
abstract class AbsAutoScanItemView @JvmOverloads constructor(
    context: Context,
    attr: AttributeSet? = null,
    defAttr: Int = 0
) : FrameLayout(context, attr, defAttr) {

    protected lateinit var mRootView: View

    abstract fun getLayout(): Int

    abstract fun initView()

    abstract fun getType(): AutoScanScanItemType

    override fun onFinishInflate() {
        super.onFinishInflate()
        mRootView = View.inflate(context, getLayout(), this)
        initView()
    }
}
