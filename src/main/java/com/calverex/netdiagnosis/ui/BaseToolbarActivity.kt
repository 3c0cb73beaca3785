/*
 * Base activity that builds its view tree in code rather than from a layout file: a vertical
 * LinearLayout holding a themed Toolbar, and subclasses add their own views to container after
 * super.onCreate. onCreate installs the toolbar as the support action bar, sets container as the
 * content view, then colours the status bar with the theme's b2 colour and asks for dark icons
 * when that colour is light. The toolbar's background, navigation icon, title placement and height
 * come from NetDiagnosisConfig, with theme colours and bundled resources as fallbacks.
 */
package com.calverex.netdiagnosis.ui

import android.app.Activity
import android.graphics.Color
import android.graphics.Typeface
import android.os.Bundle
import android.util.TypedValue
import android.view.ContextThemeWrapper
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat

import com.calverex.netdiagnosis.NetDiagnosisConfig
import com.calverex.netdiagnosis.R
import com.calverex.netdiagnosis.util.OSUtils
import com.calverex.netdiagnosis.util.tint
import com.calverex.smart.theme.ThingTheme
import com.calverex.smart.utils.CommonUtil

open class BaseToolbarActivity : AppCompatActivity() {

    /**
     * Root content view, created on first access; installToolbar sets its layout and puts the
     * toolbar first, so views added later by subclasses sit below the toolbar.
     */
    protected val container by lazy {
        LinearLayout(this)
    }

    /**
     * The ContextThemeWrapper makes the Toolbar read its styled attributes from NetDiagnosisTheme
     * instead of the activity's theme.
     */
    protected val toolbar by lazy {
        Toolbar(ContextThemeWrapper(this, R.style.NetDiagnosisTheme))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The toolbar has to be in container before setContentView so that it is the first child,
        // above anything a subclass appends.
        installToolbar()
        setContentView(container)
        // 设置状态栏颜色
        CommonUtil.initSystemBarColor(
            this,
            ThingTheme.getColor(this, R.color.thing_theme_color_b2),
            true,
            ThingTheme.isLightColor(ThingTheme.getColor(this, R.color.thing_theme_color_b2))
        )
    }

    private fun installToolbar() {
        setSupportActionBar(toolbar)
        toolbar.id = R.id.net_diagnosis_toolbar_id
        // A configured Drawable takes precedence over the theme colour; the getter is called
        // twice, once to test it and once to apply it.
        if (NetDiagnosisConfig.getToolbarThemeBackground() != null) {
            toolbar.background = NetDiagnosisConfig.getToolbarThemeBackground()
        } else {
            toolbar.setBackgroundColor(ThingTheme.getColor(this, R.color.thing_theme_color_b2))
        }
        toolbar.popupTheme = R.style.NetDiagnosisTheme_Popup
        toolbar.setTitleTextAppearance(this, R.style.NetDiagnosisTheme_Title)
        toolbar.elevation = resources.getDimensionPixelSize(R.dimen.thing_dp_1).toFloat()

        // A negative resource id means no custom icon was configured, so the bundled back arrow is
        // used, tinted with the theme's b2_n5 colour.
        if (NetDiagnosisConfig.getNavigationIconRes() < 0) {
            val navigationIcon = ContextCompat.getDrawable(this, R.drawable.net_diagnosis_ic_back)
            toolbar.navigationIcon = navigationIcon?.let {
                it.tint(ThingTheme.getColor(this, R.color.thing_theme_color_b2_n5))
            }
        } else {
            toolbar.setNavigationIcon(ContextCompat.getDrawable(this, NetDiagnosisConfig.getNavigationIconRes()))
        }
        toolbar.setNavigationOnClickListener { onBackPressed() }

        // The title is a separate TextView child of the toolbar, styled in code with the theme's
        // b2_n1 colour and bold 18dp text.
        val title = TextView(this)
        title.setBackgroundColor(ThingTheme.getColor(this, android.R.color.transparent))
        title.setTextColor(ThingTheme.getColor(this, R.color.thing_theme_color_b2_n1))
        // getDimensionPixelSize has already converted dp to pixels, so COMPLEX_UNIT_PX keeps the
        // size from being scaled a second time.
        title.setTextSize(TypedValue.COMPLEX_UNIT_PX, resources.getDimensionPixelSize(R.dimen.thing_dp_18).toFloat())
        title.typeface = Typeface.DEFAULT_BOLD
        title.gravity = Gravity.CENTER
        title.setText(R.string.network_diagnosis)

        val titleParams = Toolbar.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        // When getTitleCenter is false the title is centred only vertically and stays at the
        // toolbar's start; when it is true the title is centred both ways.
        titleParams.gravity = if (!NetDiagnosisConfig.getTitleCenter()) Gravity.CENTER_VERTICAL else Gravity.CENTER
        toolbar.addView(title, titleParams)

        // A non-negative value is treated as a dimen resource id and resolved to pixels; a
        // negative value lets the toolbar wrap its content.
        val toolbarHeight = if (NetDiagnosisConfig.getToolbarHeight() >= 0) resources.getDimensionPixelSize(NetDiagnosisConfig.getToolbarHeight()) else ViewGroup.LayoutParams.WRAP_CONTENT
        val toolbarParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, toolbarHeight)
        val params = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        container.layoutParams = params
        container.orientation = LinearLayout.VERTICAL
        container.addView(toolbar, toolbarParams)

    }

    private fun initSystemBarColor() {
        setSystemBarColorAboveL(this, Color.WHITE, true)
        OSUtils.setCustomStatusbar(window, true)
    }

    private fun setSystemBarColorAboveL(activity: Activity, color: Int, fitWindow: Boolean) {
        val window = activity.window
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        window.statusBarColor = color
        val mContentView = activity.findViewById<ViewGroup>(android.R.id.content)
        val mChildView = mContentView.getChildAt(0)
        if (mChildView != null) {
            mChildView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
            mChildView.fitsSystemWindows = fitWindow
        }
    }

    private fun setTranslucentStatus(activity: Activity, on: Boolean) {
        val win = activity.window
        val winParams = win.attributes
        val bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS
        if (on) {
            winParams.flags = winParams.flags or bits
        } else {
            winParams.flags = winParams.flags and bits.inv()
        }
        win.attributes = winParams
    }

}
