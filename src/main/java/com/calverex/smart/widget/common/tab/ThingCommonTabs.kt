/*
 * Builds a tab strip by inflating a layout that holds a ThingTabs view, then configures that view
 * from two integer attributes. The constructor chain runs init once. init reads the indicator mode
 * and the line scroll type, recycles the attributes, and applies both through initUI. The
 * remaining methods forward ViewPager binding and tab click listening to the inner view, or expose
 * that view directly.
 */
package com.calverex.smart.widget.common.tab

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.RelativeLayout
import androidx.viewpager.widget.ViewPager
import com.calverex.smart.uicommoncomponents.R
import com.calverex.smart.widget.ThingTabs
import com.calverex.smart.widget.ThingTabsConfig

class ThingCommonTabs : RelativeLayout, IThingCommonTabs {

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    /**
     * Both shorter constructors delegate here, so inflation and attribute reading happen once per
     * instance.
     */
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        init(context, attrs)
    }

    private var tabsView: ThingTabs? = null
    /**
     * These hold raw attribute values, and both default to 0 when the attribute is unset.
     */
    private var tabIndicatorLineScrollMode = 0
    private var tabIndicatorMode = 0

    private fun init(context: Context, attrs: AttributeSet?) {
        LayoutInflater.from(context).inflate(R.layout.thing_common_tabs, this)
        tabsView = findViewById(R.id.thing_tabs)

        // Both values must be read here, before initUI, because initUI depends on them.
        context?.obtainStyledAttributes(attrs, R.styleable.ThingCommonTabs)?.run {
            tabIndicatorLineScrollMode = this.getInt(
                R.styleable.ThingCommonTabs_thing_common_tabs_lineScrollType,
                0
            )
            tabIndicatorMode = this.getInt(
                R.styleable.ThingCommonTabs_thing_common_tabs_indicatorMode,
                0
            )
            recycle()
        }

        initUI()
    }

    private fun initUI() {
        // The indicator mode is passed through exactly as read, with no mapping.
        tabsView?.setIndicatorMode(tabIndicatorMode)
        // 0 keeps the indicator line fixed, any other value lets it scroll automatically
        val indicatorLineScrollMode =
            if (tabIndicatorLineScrollMode == 0)
                ThingTabsConfig.LineScrollType.fixed
            else
                ThingTabsConfig.LineScrollType.auto
        tabsView?.setIndicatorLineScrollMode(indicatorLineScrollMode)
    }

    /**
     * Does nothing if the layout lacked the tabs view.
     */
    fun setViewPager(viewPager: ViewPager) {
        tabsView?.setViewPager(viewPager)
    }

    fun setOnItemTabClickListener(onItemTabClickListener: ThingTabs.OnItemTabClickListener) {
        tabsView?.setOnItemTabClickListener(onItemTabClickListener)
    }

    override fun getTabs(): ThingTabs? {
        return tabsView
    }
}
