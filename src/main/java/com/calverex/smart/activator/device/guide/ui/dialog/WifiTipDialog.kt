/*
 * Bottom sheet that asks the user to join a Wi-Fi network by hand, with text that depends on
 * whether the device supports 5 GHz. The init block inflates the layout, caches four views and
 * wires up the clicks. It then calls checkWifiState, which first sets general text and then
 * overrides it for devices limited to 2.4 GHz. The close icon dismisses and logs an analytics
 * event tagged with linkMode. The settings button opens Wi-Fi settings and logs another. The tip
 * text opens the help page, and the ignore link only dismisses.
 */
package com.calverex.smart.activator.device.guide.ui.dialog

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.bumptech.glide.Glide
import com.calverex.smart.activator.device.guide.R
import com.calverex.smart.activator.ui.kit.analysis.ThingActivatorEventPointsUploadKit
import com.calverex.smart.activator.ui.kit.dialog.BaseBottomDialog
import com.calverex.smart.activator.ui.kit.utils.CommonServiceManager
import com.calverex.smart.activator.ui.kit.utils.getString
import com.calverex.smart.activator.ui.kit.utils.wifiutil.Wifi
import com.calverex.smart.theme.ThingTheme

class WifiTipDialog(
    context: Activity,
    private val isSupport5G: Boolean,
    private val iconUrl: String?,
    private val linkMode: Int
) : BaseBottomDialog(context) {
    /**
     * Exposes the constructor's Activity with its Activity type, because Dialog's own context is a
     * plain Context. The help jump uses it.
     */
    val context_2: Activity
        get() = activity
    private var title: TextView? = null

    private var tvTip: TextView? = null

    private var imgTip: ImageView? = null

    private var tvIgnore: TextView? = null

    /**
     * This initializer runs before the init block below because of declaration order. So activity
     * is already set when the help lambda and Glide use it.
     */
    private val activity = context

    init {
        val inflate =
            LayoutInflater.from(context).inflate(R.layout.activator_dialog_wifi_tip, null, false)
        setContentView(inflate)

        val clRoot = inflate.findViewById<ConstraintLayout>(R.id.cl_root)
        title = inflate.findViewById(R.id.tv_title)
        tvTip = inflate.findViewById(R.id.tv_wifi_tip)
        imgTip = inflate.findViewById(R.id.img_wifi_tip)
        tvIgnore = inflate.findViewById(R.id.tv_ignore)
        setWindowParams(clRoot, window)
        // Closing dismisses and logs the ignore event with linkMode. The separate ignore link
        // dismisses without logging.
        inflate.findViewById<ImageView>(R.id.img_close).setOnClickListener {
            dismiss()
            ThingActivatorEventPointsUploadKit.getInstance().clickWifiConnectDialogIgnore(linkMode)

        }

        // This button does not dismiss, so the sheet is still showing when the user comes back
        // from settings.
        inflate.findViewById<Button>(R.id.btn_setting).setOnClickListener {
            Wifi.openWifiSetting()
            ThingActivatorEventPointsUploadKit.getInstance()
                .clickWifiConnectDialogGoSetting(linkMode)
        }

        // A disabled view does not fire its click listener. checkWifiState enables the tip only
        // when isSupport5G is false, so only then does the help link work.
        tvTip?.setOnClickListener {
            CommonServiceManager.getHelpUrl {
                CommonServiceManager.jumpHelp(
                    this.context_2, it.router_help
                )
            }
        }
        tvIgnore?.setOnClickListener {
            dismiss()
        }
        checkWifiState()
    }

    /**
     * Defaults first, then overrides. With isSupport5G true, the general text shows, the tip stays
     * disabled in the n1 color and the ignore link stays hidden. With false, the 2.4 GHz text
     * shows, the tip is enabled in m4, the ignore link appears and the image may come from
     * iconUrl.
     */
    private fun checkWifiState() {
        title?.text = getString(R.string.thing_activator_manual_connect_wifi_title)
        tvTip?.text = getString(R.string.thing_activator_manual_connect_wifi_message)
        imgTip?.setImageResource(R.drawable.activator_connect_wifi_tip)
        tvTip?.isEnabled = false
        tvTip?.setTextColor(ThingTheme.B4().n1)
        tvIgnore?.visibility = View.GONE
        if (!isSupport5G) {
            title?.text = getString(R.string.thing_activator_manual_connect_wifi_2_4G_title)
            tvTip?.text = getString(R.string.thing_activator_manual_connect_wifi_2_4G_message)
            tvTip?.isEnabled = true
            tvTip?.setTextColor(ThingTheme.m4)

            // A null or blank URL uses the bundled 2.4 GHz image. Otherwise Glide loads the remote
            // icon with centerInside scaling.
            if (iconUrl.isNullOrBlank()) {
                imgTip?.setImageResource(R.drawable.activator_connect_two_four_wifi_tip)
            } else {
                Glide.with(activity).load(iconUrl).centerInside().into(imgTip!!)
            }
            tvIgnore?.visibility = View.VISIBLE

        }
    }


}
