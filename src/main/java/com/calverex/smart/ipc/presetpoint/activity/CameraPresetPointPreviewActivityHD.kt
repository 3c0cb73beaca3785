/*
 * Tablet version of the preset point preview activity. It sends panel styling, orientation
 * handling and screen metrics to a CameraPanelStyleDelegator, which gets this activity both as the
 * Activity and as the FakeConfiguratorGetter. On an orientation switch the delegator runs first,
 * then the window is resized to getScreenWidth/getScreenHeight and the status bar is shown or
 * hidden. Screen size comes from the superclass when isPadLandscape is true and from the delegator
 * otherwise.
 */
package com.calverex.smart.ipc.presetpoint.activity

import android.app.Activity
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

class CameraPresetPointPreviewActivityHD : CameraPresetPointPreviewActivity(), FakeConfiguratorGetter,
    FakeConfigurator {
    /**
     * The delegator is built on first access, using this activity as both its host and its
     * configurator source.
     */
    private val delegator: CameraPanelStyleDelegator by lazy {
        CameraPanelStyleDelegator(
            this as Activity,
            this as FakeConfiguratorGetter
        )
    }

    override fun getCustomPadStyleAdapter(): PadStyleAdapter {
        return delegator.getCustomPadStyleAdapter()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // The delegator's onCreate runs before the base class's own onCreate.
        delegator.onCreate(savedInstanceState)
        super.onCreate(savedInstanceState)
    }

    override fun isDefaultScreenOrientation(): Boolean = delegator.isDefaultScreenOrientation()

    override fun getLayoutParamsForVideoView(isPortrait: Boolean): RelativeLayout.LayoutParams {
        // The delegator is called only for its side effects; the returned layout params are the
        // superclass's.
        delegator.getLayoutParamsForVideoViewNew(this as Activity, isPortrait)
        return super.getLayoutParamsForVideoView(isPortrait)
    }

    override fun operateWindowFullScreenFlag() =
        delegator.operateWindowFullScreenFlag()

    override fun switchToLandscape() {
        delegator.switchToLandscape()

        // The window is resized after the delegator switches, so the sizes reflect the new
        // orientation.
        this.resetWindowSize()
        this.showStatusBar(false)
    }

    override fun switchToPortrait() {
        delegator.switchToPortrait()

        this.resetWindowSize()
        this.showStatusBar(true)
    }

    private fun resetWindowSize() {
        // Returns early when there is no window.
        val attrs = window?.attributes ?:return
        attrs.width = this.getScreenWidth()
        attrs.height = this.getScreenHeight()
        window.attributes = attrs
    }

    private fun showStatusBar(show: Boolean) {
        try {
            if (show) {
                // A value of 0 clears every system UI flag and shows the status bar again;
                // FULLSCREEN hides it. Exceptions are printed and swallowed.
                window?.decorView?.systemUiVisibility = 0
            } else {
                window?.decorView?.systemUiVisibility = View.SYSTEM_UI_FLAG_FULLSCREEN
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    override fun getScreenWidth(): Int {
        return if (this.isPadLandscape()) {
            super.getScreenWidth()
        } else {
            delegator.getScreenWidth()
        }
    }

    override fun getScreenHeight(): Int {
        return if (this.isPadLandscape()) {
            super.getScreenHeight()
        } else {
            delegator.getScreenHeight()
        }
    }

    override fun getFakeConfigurator(): FakeConfigurator {
        // Returns this activity, so the delegator's FakeConfigurator calls land here.
        return this
    }

    override fun getSafeAreaSize(context: Context): IntArray {
        return if (delegator.isPadLandscape()) {
            // Falls back to zero width and height when getAreaSize returns null.
            DensityUtil.getAreaSize(context) ?: intArrayOf(0, 0)
        } else{
            LargeScreenUtil.getPadSafeArea(context)
        }
    }

    override fun isPadLandscape(): Boolean = delegator.isPadLandscape()

    /**
     * Intentionally empty; configuration changes need no extra handling here.
     */
    override fun fakeConfigurationChanged(landscape: Boolean)  {

    }
}
