/*
 * Bottom sheet that lets the user choose between the EZ and AP configuration modes, each shown
 * with a title and an animated icon. Callers set optional titles, icon URLs and a listener on
 * Builder, and createDialog then inflates the layout, copies the views into the dialog's private
 * fields and applies the stored values. Tapping either mode's area passes the dialog and the
 * matching ConfigModeEnum to the listener. That tap does not dismiss the dialog, so closing it is
 * left to the listener. The close icon only dismisses.
 */
package com.calverex.smart.activator.device.guide.ui.dialog

import android.app.Activity
import android.app.Dialog
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.bumptech.glide.Glide
import com.calverex.smart.activator.core.kit.constant.ConfigModeEnum
import com.calverex.smart.activator.core.kit.utils.logi
import com.calverex.smart.activator.device.guide.R
import com.calverex.smart.activator.ui.kit.dialog.BaseBottomDialog

class SwitchActivatorWayDialog(context: Activity) : BaseBottomDialog(context) {
    /**
     * Builder only stores values; none of them reaches a dialog until createDialog runs.
     */
    class Builder(val context: Activity) {
        private var switchClickListener: SelectClickListener? = null
        private var ezStatusTitle: String? = null
        private var ezStatusIconUrl: String? = null
        private var apStatusTitle: String? = null
        private var apStatusIconUrl: String? = null


        fun setApTitle(apTitle: String?): Builder {
            this.apStatusTitle = apTitle
            return this
        }

        fun setApIcon(apIcon: String?): Builder {
            this.apStatusIconUrl = apIcon
            return this
        }


        fun setEzTitle(ezTitle: String?): Builder {
            this.ezStatusTitle = ezTitle
            return this
        }

        fun setEzIcon(ezIcon: String?): Builder {
            this.ezStatusIconUrl = ezIcon
            return this
        }

        fun setSelectClickListener(listener: SelectClickListener?): Builder {
            this.switchClickListener = listener
            return this
        }


        /**
         * The order is required: the views are assigned to the dialog's fields before the setters
         * run, because every setter reads those fields. setImgURI cannot work with a null image
         * view.
         */
        fun createDialog(): SwitchActivatorWayDialog {
            val inflate = LayoutInflater.from(context)
                .inflate(R.layout.activator_dialog_switch_way, null, false)
            val dialog = SwitchActivatorWayDialog(context)
            dialog.setContentView(inflate)
            dialog.tvEzTitle = inflate.findViewById(R.id.tv_ez_title)
            dialog.imgEzIcon = inflate.findViewById(R.id.img_ez_icon)
            dialog.tvApTitle = inflate.findViewById(R.id.tv_ap_title)
            dialog.imgApIcon = inflate.findViewById(R.id.img_ap_icon)
            dialog.ezContentView = inflate.findViewById(R.id.view_ez_content)
            dialog.apContentView = inflate.findViewById(R.id.view_ap_content)
            // Dialog.findViewById finds cl_root here only because setContentView has already
            // attached the layout.
            val clRoot = dialog.findViewById<ConstraintLayout>(R.id.cl_root)
            inflate.findViewById<View>(R.id.img_close).setOnClickListener { dialog.dismiss() }

            // The root layout and the window go to BaseBottomDialog's setWindowParams.
            dialog.setWindowParams(clRoot, dialog.window)
            dialog.setApTitle(this.apStatusTitle)
            dialog.setApIcon(this.apStatusIconUrl)
            dialog.setExTitle(this.ezStatusTitle)
            dialog.setEzIcon(this.ezStatusIconUrl)
            // The dialog itself is passed along so that the listener receives it with each
            // selection.
            dialog.setSelectClickListener(dialog, this.switchClickListener)
            return dialog
        }
    }

    /**
     * These fields start as null and are filled only by Builder.createDialog. The title and click
     * setters use safe calls, so they skip any field that is still null.
     */
    private var tvEzTitle: TextView? = null
    private var imgEzIcon: ImageView? = null
    private var tvApTitle: TextView? = null
    private var imgApIcon: ImageView? = null
    private var ezContentView: View? = null
    private var apContentView: View? = null

    /**
     * A null or blank title keeps the layout's own text; for example, "  " leaves the default in
     * place.
     */
    private fun setApTitle(apTitle: String?) {
        if (apTitle.isNullOrBlank()) return
        tvApTitle?.text = apTitle
    }

    /**
     * Falls back to the bundled AP image, as described in setImgURI.
     */
    private fun setApIcon(apIcon: String?) {
        setImgURI(imgApIcon, apIcon, R.drawable.thing_activator_select_ap_mode)
    }


    private fun setExTitle(ezTitle: String?) {
        if (ezTitle.isNullOrBlank()) return
        tvEzTitle?.text = ezTitle
    }

    /**
     * Falls back to the bundled EZ image, as described in setImgURI.
     */
    private fun setEzIcon(ezIcon: String?) {
        setImgURI(imgEzIcon, ezIcon, R.drawable.thing_activator_select_ez_mode)
    }

    /**
     * Loads the URL as a GIF. The same defaultResId is shown while loading and again if the load
     * fails, so the bundled icon stays visible unless the GIF loads.
     */
    private fun setImgURI(img: ImageView?, url: String?, defaultResId: Int) {
        logi("url = $url")
        Glide.with(context).asGif().load(url).error(defaultResId).placeholder(defaultResId)
            .into(img!!)
    }

    /**
     * Calling this again replaces both click handlers. A null listener still installs handlers,
     * but they do nothing.
     */
    fun setSelectClickListener(dialog: Dialog, l: SelectClickListener?) {
        ezContentView?.setOnClickListener {
            l?.onSelectClickListener(
                dialog,
                ConfigModeEnum.EZ
            )
        }
        apContentView?.setOnClickListener {
            l?.onSelectClickListener(
                dialog,
                ConfigModeEnum.AP
            )
        }
    }

    /**
     * A fun interface, so callers can pass a Kotlin lambda.
     */
    fun interface SelectClickListener {
        /**
         * Change Way Select Click
         *
         * @param dialog switch dialog
         * @param mode  select activator way
         */
        fun onSelectClickListener(dialog: Dialog, mode: ConfigModeEnum)
    }
}
