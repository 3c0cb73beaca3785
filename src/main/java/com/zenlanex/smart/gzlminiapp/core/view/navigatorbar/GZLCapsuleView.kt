/*
 * A capsule with "more" and "close" buttons. It inflates view_gzl_capsule into itself, and on
 * non-pad devices it sizes a top spacer to the status bar height. It picks light or dark icons
 * from the front color. Of the NavigationBarProtocol calls, only setNavigationBarColor has an
 * effect; the others ignore their arguments and never invoke callbacks. The hideCapsule setting is
 * read once at construction to set visibility.
 */
package com.zenlanex.smart.gzlminiapp.core.view.navigatorbar

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.LinearLayout
import com.zenlanex.smart.gzlminiapp.R
import com.zenlanex.smart.gzlminiapp.core.api.navigationbar.AnimPropObject
import com.zenlanex.smart.gzlminiapp.core.api.navigationbar.NavigationBarProtocol
import com.zenlanex.smart.gzlminiapp.core.api.navigationbar.VoidCallBack
import com.zenlanex.smart.gzlminiapp.core.uiconfig.GZLUIConfigManager
import com.zenlanex.smart.gzlminiapp.core.utils.StatusBarUtil
import com.zenlanex.smart.gzlminiapp.smart_api.GZLWrapper

class GZLCapsuleView : FrameLayout, NavigationBarProtocol {

    /**
     * Lazy, so the lookup runs on first use, which must come after the layout has been inflated in
     * init.
     */
    private val icon_redBot: View by lazy { findViewById(R.id.gzl_capsule_red_bot) }

    private var layout_action: LinearLayout? = null
    private var gzl_capsule_top: View? = null
    private var btnMore: ImageButton? = null
    private var btn_exit: ImageButton? = null
    /**
     * The default front color has a zero brightness, so it yields the light icon set.
     */
    private var frontColor: String? = "#E6000000"
    private var backgroundColor: String? = "#ffffff"

    constructor(context: Context) : super(context) {
        init(context, null, 0)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        init(context, attrs, 0)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(
        context,
        attrs,
        defStyle
    ) {
        init(context, attrs, defStyle)
    }

    private fun init(context: Context, attrs: AttributeSet?, defStyle: Int) {
        val view = inflate(context, R.layout.view_gzl_capsule,this)
        initView(view)
    }

    private fun initView(view: View) {
        layout_action = view.findViewById(R.id.gzl_capsule_layout_action)
        gzl_capsule_top = view.findViewById(R.id.gzl_capsule_top)
        btnMore = view.findViewById(R.id.gzl_capsule_btn_more)
        btn_exit = view.findViewById(R.id.gzl_capsule_btn_exit)

        // The spacer pushes the buttons below the status bar. changeTopMargin can collapse it
        // later.
        if (!GZLWrapper.isPad()) {
            gzl_capsule_top?.let { top ->
                val params = top.layoutParams
                params.height = StatusBarUtil.getStatusBarHeight(context)
                top.layoutParams = params
            }
        }
        setFrontColor()
        this.visibility = GONE.takeIf { GZLUIConfigManager.instance().hideCapsule } ?: VISIBLE
    }

    /**
     * A light front color picks the dark icons. For example, "#ffffff" (s=0, b=1) gives the dark
     * icons. A null color leaves the icons as they are, and a parse error is printed with the
     * icons unchanged.
     */
    private fun setFrontColor() {
        this.frontColor?.let {
            try {
                setCapsuleStyle(
                    ColorUtil.isLightColor(
                        ColorUtil.parseColor(
                            this.frontColor!!
                        )
                    )
                ) //胶囊前景配色
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Sets the spacer height to 0, which removes the status-bar offset applied in initView.
     */
    fun changeTopMargin() {
        gzl_capsule_top?.let { top ->
            val params = top.layoutParams
            params.height = 0
            top.layoutParams = params
        }
    }

    fun setOnMoreClickListener(l: OnClickListener?) {
        btnMore?.setOnClickListener(l)
    }

    fun setOnCloseClickListener(l: OnClickListener?) {
        btn_exit?.setOnClickListener(l)
    }

    fun setOnCloseLongClickListener(l: OnLongClickListener?) {
        btn_exit?.setOnLongClickListener(l)
    }

    /**
     * True selects the _dark drawables for both buttons. False restores the default pair.
     */
    fun setCapsuleStyle(isDark: Boolean) {
        if (isDark) {
            btnMore?.setImageResource(R.drawable.ic_gzl_more_dark)
            btn_exit?.setImageResource(R.drawable.ic_gzl_close_dark)
            return
        }
        btnMore?.setImageResource(R.drawable.ic_gzl_more)
        btn_exit?.setImageResource(R.drawable.ic_gzl_close)
    }

    override fun showNavigationBarLoading(callback: VoidCallBack?) {

    }

    override fun setNavigationBarTitle(title: String?, callBack: VoidCallBack?) {

    }

    /**
     * The new colors are stored and the icons are recomputed. A null frontColor keeps the previous
     * icons, and callBack is not invoked.
     */
    override fun setNavigationBarColor(
        frontColor: String?,
        backgroundColor: String?,
        animation: AnimPropObject?,
        callBack: VoidCallBack?
    ) {
        this.frontColor = frontColor
        this.backgroundColor = backgroundColor
        setFrontColor()
    }

    override fun setNavigationBarColorAnim(
        frontColor: String?,
        backgroundColor: String?,
        animation: AnimPropObject?,
        resultCallback: VoidCallBack?,
        callBack: ((Int) -> Unit)?
    ) {

    }

    override fun hideNavigationBarLoading(callBack: VoidCallBack?) {

    }

    override fun hideHomeButton(callBack: VoidCallBack?) {

    }

    /**
     * The first call here triggers the lazy lookup of the red-dot view.
     */
    fun changeRedBotVisibility(visible: Boolean) {
        icon_redBot.visibility = visible.let {
            if (it) {
                VISIBLE
            } else {
                GONE
            }
        }
    }

}
