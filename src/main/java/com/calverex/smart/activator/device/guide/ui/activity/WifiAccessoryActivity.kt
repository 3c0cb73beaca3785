/*
 * Shows the guidance screen for a Wi-Fi accessory. A description and icon for the link mode come
 * from the shared NetworkResetDataProvider, and a help line below them opens the failure page when
 * its trailing part is tapped. WifiAccessoryPresenter does the configuration work: the activity
 * starts it in onResume and stops it in onPause, so it runs only while the screen is in the
 * foreground. The presenter can hide or show the help line through showHelpVisibility.
 */
package com.calverex.smart.activator.device.guide.ui.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import com.calverex.smart.activator.device.guide.base.HBaseActivity
import com.calverex.smart.activator.device.guide.ui.contract.WifiAccessoryContract
import com.calverex.smart.activator.device.guide.ui.presenter.WifiAccessoryPresenter
import com.calverex.smart.activator.ui.kit.route.RouterOperator
import com.calverex.smart.activator.ui.kit.theme.getActivatorColor
import com.calverex.smart.activator.ui.kit.theme.isDarkActivatorColor
import com.calverex.smart.activator.ui.kit.utils.ActivatorLargeScreenWrapper
import com.calverex.smart.activator.ui.kit.utils.fileprovider.NetworkResetDataProvider
import com.calverex.smart.activator.ui.kit.utils.fileprovider.ResetDataRepo
import com.calverex.smart.theme.ThingTheme
import com.calverex.smart.utils.CommonUtil
import com.calverex.stencil.utils.BaseActivityUtils
import com.calverex.smart.activator.device.guide.R

class WifiAccessoryActivity : HBaseActivity<WifiAccessoryPresenter>(), WifiAccessoryContract.View {


    private var img_icon: ImageView? = null
    private var tv_content: TextView? = null
    private var tv_help: TextView? = null
    private var view_pad: View? = null
    private var view_phone: View? = null
    private val mDataProvider: NetworkResetDataProvider = ResetDataRepo.dataProvider()
    /**
     * The value stays -1 only when initBundle gets a null bundle, because a bundle without the key
     * yields 0 from getInt.
     */
    private var linkMode: Int = -1

    companion object {
        private const val LINK_MODE = "config_mode"
        fun actionStart(activity: Context, mode: Int) {
            val intent = Intent(activity, WifiAccessoryActivity::class.java).apply {
                putExtra(LINK_MODE, mode)
            }
            // This always starts with direction 0 and without finishing the caller.
            BaseActivityUtils.startActivity(activity as? Activity, intent, 0, false)
        }
    }

    override fun getLayoutResId(): Int {
        return R.layout.activator_activity_wifi_accessory
    }

    override fun initToolbar() {
        super.initToolbar()
        // On a normal pad layout the pad container replaces the phone one; while initWidget has
        // not yet filled these fields, the ?. calls change nothing.
        if (ActivatorLargeScreenWrapper.showAsNormalPad(this)) {
            view_phone?.visibility = View.GONE
            view_pad?.visibility = View.VISIBLE
        }
        hideTitleBarLine()
        CommonUtil.initSystemBarColor(
            this,
            getActivatorColor(this),
            true,
            !isDarkActivatorColor(this)
        )
        // The cancel action only finishes the screen, and onPause still stops the presenter.
        setDisplayHomeAsCancel {
            finish()
        }
    }

    override fun initBundle(bundle: Bundle?) {
        linkMode = bundle?.getInt(LINK_MODE) ?: -1
    }

    override fun providePresenter(): WifiAccessoryPresenter {
        return WifiAccessoryPresenter(this, this)
    }

    override fun initWidget() {
        super.initWidget()
        view_phone = findViewById(R.id.view_phone)
        view_pad = findViewById(R.id.view_pad)
        img_icon = findViewById(R.id.img_icon)
        tv_content = findViewById(R.id.tv_content)
        tv_help = findViewById(R.id.tv_help)

        // The description and icon both depend on linkMode, so initBundle must already have run;
        // img_icon!! throws if the layout has no img_icon view.
        tv_content?.text = mDataProvider.getFullDesc(linkMode)
        val iconUrl = mDataProvider.getFullIconUrl(linkMode)
        Glide.with(this).load(iconUrl).centerCrop()
            .placeholder(R.drawable.config_device_all_placeholder)
            .error(R.drawable.config_device_all_placeholder).into(img_icon!!)
        setHelpText()
    }

    private fun setHelpText() {
        val deviceStr = getString(R.string.thing_activator_accessory_not_connect)
        val helpText = deviceStr + getString(R.string.thing_activator_accessory_help)

        // Only the appended help part is clickable
        val spanStr = SpannableString(helpText)
        // The span starts where deviceStr ends: with a 10-character deviceStr and a 5-character
        // help string it covers indices 10 to 15, and EXCLUSIVE_INCLUSIVE lets text added at the
        // end join the span.
        spanStr.setSpan(
            helpClickableSpan,
            deviceStr.length,
            helpText.length,
            Spanned.SPAN_EXCLUSIVE_INCLUSIVE
        )

        // Without LinkMovementMethod the ClickableSpan gets no taps, and the transparent highlight
        // hides the press color.
        tv_help?.movementMethod = LinkMovementMethod.getInstance()
        tv_help?.highlightColor = Color.TRANSPARENT
        tv_help?.text = spanStr
    }

    private fun dealFailureLogic() {
        RouterOperator.goToFailurePage(this, linkMode, null)
    }

    /**
     * The presenter calls this through the contract, and the value goes straight to the help view.
     */
    override fun showHelpVisibility(visibility: Int) {
        tv_help?.visibility = visibility
    }

    override fun onResume() {
        super.onResume()
        mPresenter?.startConfig()
    }

    override fun onPause() {
        super.onPause()
        mPresenter?.stopConfig()
    }

    /**
     * The span is built on first use in setHelpText. It draws the help part in ThingTheme.m4
     * without underline and routes taps to the failure page for the current linkMode.
     */
    private val helpClickableSpan by lazy {
        object : ClickableSpan() {
            override fun onClick(widget: View) {
                dealFailureLogic()
            }

            override fun updateDrawState(ds: TextPaint) {
                super.updateDrawState(ds)
                ds.color = ThingTheme.m4
                ds.isUnderlineText = false
            }
        }
    }


}
