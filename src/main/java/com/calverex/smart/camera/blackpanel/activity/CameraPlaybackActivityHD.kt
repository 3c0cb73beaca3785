/*
 * Large-screen variant of the playback page that sends the same orientation, layout and sizing
 * hooks through a CameraPanelStyleDelegator built on first use. Unlike the panel activity, the
 * FakeConfigurator it returns is its presenter, cast when requested. onCreate prepares the
 * delegator before the parent's onCreate, and each orientation switch updates the delegator, then
 * resizes the window, then shows or hides the status bar.
 */
package com.calverex.smart.camera.blackpanel.activity

import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.RelativeLayout
import com.calverex.smart.camera.base.pad.CameraPanelStyleDelegator
import com.calverex.smart.camera.base.pad.FakeConfigurator
import com.calverex.smart.camera.base.pad.FakeConfiguratorGetter
import com.calverex.smart.camera.uiview.utils.DensityUtil
import com.calverex.smart.ipc.panel.api.base.utils.LargeScreenUtil
import com.calverex.stencil.base.activity.PadStyleAdapter

/**
 * Camera playback page
 */
@Deprecated("")
open class CameraPlaybackActivityHD : CameraPlaybackActivity(), FakeConfiguratorGetter {

    private val delegator: CameraPanelStyleDelegator by lazy {
        CameraPanelStyleDelegator(this, this)
    }

    override fun getCustomPadStyleAdapter(): PadStyleAdapter {
        return delegator.getCustomPadStyleAdapter()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Runs before super.onCreate, so the delegator is prepared before any parent setup code
        // executes.
        delegator.onCreate(savedInstanceState)
        super.onCreate(savedInstanceState)
    }

    override fun isDefaultScreenOrientation(): Boolean {
        return delegator.isDefaultScreenOrientation()
    }

    override fun getLayoutParamsForVideoView(portrait: Boolean): RelativeLayout.LayoutParams {
        delegator.getLayoutParamsForVideoViewNew(this, portrait)
        return super.getLayoutParamsForVideoView(portrait)
    }

    override fun operateWindowFullScreenFlag(): Boolean {
        return delegator.operateWindowFullScreenFlag()
    }

    override fun switchToLandscape() {
        delegator.switchToLandscape()
        resetWindowSize()
        showStatusBar(false)
    }

    override fun switchToPortrait() {
        delegator.switchToPortrait()
        resetWindowSize()
        showStatusBar(true)
    }

    /**
     * Copies the current screen size into the window attributes; screenWidth resolves to
     * getScreenWidth below, which picks its source by isPadLandscape.
     */
    private fun resetWindowSize(){
        if (null == window){
            return
        }
        val lp = window.attributes
        lp.width = screenWidth
        lp.height = screenHeight
        window.attributes = lp
    }

    /**
     * True clears all system UI flags, which shows the status bar; false sets only
     * SYSTEM_UI_FLAG_FULLSCREEN. Any exception is printed and ignored.
     */
    private fun showStatusBar(b: Boolean) {
        try {
            if (b) {
                window?.decorView?.systemUiVisibility = 0
            } else {
                window?.decorView?.systemUiVisibility = View.SYSTEM_UI_FLAG_FULLSCREEN
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun getScreenWidth(): Int {
        return if (isPadLandscape()) {
            super.getScreenWidth()
        } else {
            delegator.getScreenWidth()
        }
    }

    override fun getScreenHeight(): Int {
        return if (isPadLandscape()) {
            super.getScreenHeight()
        } else {
            delegator.getScreenHeight()
        }
    }

    override fun getFakeConfigurator(): FakeConfigurator {
        // mPresenter must implement FakeConfigurator, or this cast throws ClassCastException.
        return mPresenter as FakeConfigurator
    }

    /**
     * Pad-landscape uses the full area, or 0x0 if DensityUtil returns null; other modes use the
     * pad safe area.
     */
    override fun getSafeAreaSize(context: Context): IntArray {
        return if (delegator.isPadLandscape()) {
            DensityUtil.getAreaSize(context) ?: intArrayOf(0, 0)
        } else {
            LargeScreenUtil.getPadSafeArea(context)
        }
    }

    override fun isPadLandscape(): Boolean {
        return delegator.isPadLandscape()
    }
}
