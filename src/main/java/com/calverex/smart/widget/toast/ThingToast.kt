/*
 * Builds and shows one custom centered toast from a ThingToastBuildConfig. show picks one of three
 * layouts: text only when no icon is set, a drawable icon layout when iconDraw is set (it wins
 * over iconUri), or a Fresco-loaded image when only iconUri is set. Each path fills its views and
 * applies the default theme, then any themeId through themeConfig. It then hands the root view to
 * showToast, which keeps the toast so cancel can dismiss it.
 */
package com.calverex.smart.widget.toast

import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.Toast
import com.facebook.drawee.backends.pipeline.Fresco
import com.calverex.smart.baseuicomponents.R
import com.calverex.smart.widget.ThingSimpleDraweeView
import com.calverex.smart.widget.ThingTextView
import com.calverex.smart.widget.toast.api.IThingToast
import com.calverex.utilscore.ui.ToastNougat
import com.calverex.smart.widget.utils.ToastUtils

internal class ThingToast(val context: Context, val builderConfig: ThingToastBuildConfig) :
    IThingToast {
    private var mToast: Toast? = null

    override fun show() {
        // A toast with no icon and no text is dropped here and never shown.
        if (null == builderConfig.iconDraw && null == builderConfig.iconUri && builderConfig.content.isNullOrEmpty()) {
            return
        }

        // Reached only with non-empty content, so showText never displays an empty tip.
        if (null == builderConfig.iconDraw && null == builderConfig.iconUri) {
            showText()
            return
        }

        if (builderConfig.iconDraw != null) {
            showIconText()
        } else {
            showImageText()
        }

    }

    override fun cancel() {
        mToast?.cancel()
    }

    private fun showText() {
        val toastRoot = LayoutInflater.from(context)
            .inflate(R.layout.widget_thing_simple_toast, null)
        val tvTip = toastRoot.findViewById<ThingTextView>(R.id.tv_widget_thing_simple_toast_tip)
        tvTip.text = builderConfig.content
        ToastUtils.defaultTheme(toastRoot)
        themeConfig(toastRoot, tvTip)
        showToast(toastRoot)
    }

    /**
     * Only called when iconDraw is non-null, so the icon is shown. The text row is hidden when
     * content is null or empty, giving an icon-only toast.
     */
    private fun showIconText() {
        val toastRoot = LayoutInflater.from(context)
            .inflate(R.layout.widget_thing_icon_toast, null)
        val tvTip = toastRoot.findViewById<ThingTextView>(R.id.tv_widget_thing_icon_toast_tip)
        val ivIcon = toastRoot.findViewById<ImageView>(R.id.iv_widget_thing_icon_toast_icon)
        tvTip.visibility =
            if (builderConfig.content.isNullOrEmpty()) View.GONE else View.VISIBLE
        ivIcon.visibility =
            if (builderConfig.iconDraw == null) View.GONE else View.VISIBLE
        ivIcon.setImageDrawable(builderConfig.iconDraw)
        ivIcon.setAnimation(builderConfig.iconAnimation)
        tvTip.text = builderConfig.content
        ToastUtils.defaultTheme(toastRoot)
        themeConfig(toastRoot, tvTip)
        showToast(toastRoot)

    }

    /**
     * Fresco loads iconUri into the drawee and auto-plays animated images. The text is hidden for
     * null or empty content.
     */
    private fun showImageText() {
        val toastRoot = LayoutInflater.from(context.applicationContext)
            .inflate(R.layout.widget_thing_image_toast, null)
        val ivIcon = toastRoot.findViewById<ThingSimpleDraweeView>(R.id.iv_widet_image_toast_icon)
        val tvTip = toastRoot.findViewById<ThingTextView>(R.id.tv_widet_image_toast_tip)
        tvTip.visibility =
            if (builderConfig.content.isNullOrEmpty()) View.GONE else View.VISIBLE
        val config = Fresco.newDraweeControllerBuilder()
            .setUri(builderConfig.iconUri)
            .setAutoPlayAnimations(true)
            .build()
        ivIcon.setController(config)
        tvTip.text = builderConfig.content
        ToastUtils.defaultTheme(toastRoot)
        ToastUtils.defaultTheme(toastRoot)
        themeConfig(toastRoot, tvTip)
        showToast(toastRoot)
    }

    /**
     * Each call builds a new Toast, and mToast keeps only the latest one. So cancel before any
     * show does nothing, and cancel after two shows from this object dismisses only the second.
     */
    private fun showToast(view: View) {
        val toast = Toast(context)
        ToastNougat.hook(toast)
        toast.view = view
        toast.duration = builderConfig.duration
        toast.setGravity(Gravity.CENTER, 0, 0)
        toast.show()
        mToast = toast
    }

    /**
     * With no themeId, the default theme already set by the caller stays. Otherwise the root view
     * and title are themed, and if the title callback reports false the root falls back to the
     * default theme.
     */
    private fun themeConfig(rootV: View, tvTip: ThingTextView) {
        val themeId = builderConfig.themeId
        if (null != themeId) {
            ToastUtils.setViewTheme(context, themeId, rootV)
            ToastUtils.setTitleTheme(themeId, tvTip, null) {
                if (!it) {
                    ToastUtils.defaultTheme(rootV)
                }
            }
        }
    }
}
