/*
 * Tablet variant of the multi-camera activity. It sends its layout, orientation and safe-area
 * decisions to a lazily created panel style delegator. The window size is recomputed on create and
 * after each orientation switch, by setting window attributes to the full display size on a
 * landscape pad and to this class's screen size otherwise. Switching orientation also toggles the
 * status bar: hidden in landscape, visible in portrait.
 */
package com.calverex.smart.ipc.camera.multi.activity

import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.RelativeLayout
import com.calverex.smart.camera.base.pad.CameraPanelStyleDelegator
import com.calverex.smart.camera.base.pad.FakeConfigurator
import com.calverex.smart.camera.base.pad.FakeConfiguratorGetter
import com.calverex.smart.camera.uiview.utils.DensityUtil
import com.calverex.smart.camera.utils.L
import com.calverex.smart.ipc.panel.api.base.utils.LargeScreenUtil
import com.calverex.stencil.base.activity.PadStyleAdapter

class CameraMultiActivityHD : CameraMultiActivity(), FakeConfiguratorGetter {
    /**
     * Created on first access with this activity in both roles, since the activity is also its own
     * FakeConfigurator.
     */
    private val delegator by lazy { CameraPanelStyleDelegator(this, this) }

    override fun getFakeConfigurator(): FakeConfigurator {
        return this
    }

    override fun getSafeAreaSize(context: Context): IntArray {
        // On a landscape pad the full area size is used, falling back to {0, 0} if none is
        // available; otherwise the pad safe area applies.
        return if (delegator.isPadLandscape()) {
            DensityUtil.getAreaSize(context) ?: intArrayOf(0, 0)
        } else {
            LargeScreenUtil.getPadSafeArea(context)
        }
    }

    override fun isPadLandscape(): Boolean {
        return delegator.isPadLandscape()
    }

    override fun getCustomPadStyleAdapter(): PadStyleAdapter? {
        return delegator.getCustomPadStyleAdapter()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // The delegator sees onCreate before the base class, so its state is in place when the
        // base setup and the size overrides below run.
        delegator.onCreate(savedInstanceState)
        super.onCreate(savedInstanceState)
        mRoutesAssist?.multiTabSelectLayout?.let {
            it.setViewWidthHeight(delegator.getScreenWidth(), delegator.getScreenHeight())
        }
        mRoutesAssist?.initSelectChannel()
        // The window is sized after base creation, once the route views exist.
        resetWindowSize()
    }

    override fun initData() {
        super.initData()
        // Device orientation sensing is turned off after the base data setup.
        mMultiSensorAssist?.setOrientationEnable(false)
    }

    override fun isDefaultScreenOrientation(): Boolean {
        return delegator.isDefaultScreenOrientation()
    }

    override fun getLayoutParamsForVideoView(isPortrait: Boolean): RelativeLayout.LayoutParams {
        L.i("MultiCamera", "getLayoutParamsForVideoView")
        // The delegator call is made for its effect; the base class's params are what get
        // returned.
        delegator.getLayoutParamsForVideoViewNew(this, isPortrait)
        return super.getLayoutParamsForVideoView(isPortrait)
    }

    override fun operateWindowFullScreenFlag(): Boolean {
        return delegator.operateWindowFullScreenFlag()
    }

    override fun switchToLandscape() {
        L.i("MultiCamera", "switchToLandscape")
        // The order is delegator switch, then window resize, then status bar, so the resize reads
        // the new orientation state.
        delegator.switchToLandscape()
        resetWindowSize()
        showStatusBar(false)
    }

    private fun resetWindowSize() {
        // Does nothing when there is no window.
        window ?: return
        L.i("MultiCamera", "resetWindowSize")
        val layoutParams = window.attributes
        if (delegator.isPadLandscape()) {
            L.i("MultiCamera", "resetWindowSize----isPadLandscape")
            layoutParams.width = DensityUtil.getWidthInPx(this).toInt()
            layoutParams.height = DensityUtil.getHeightInPx(this).toInt()
            delegator.getLayoutParamsForVideoViewNew(this, false)
        } else {
            // These resolve through the overrides below, which use the delegator's size when not
            // in pad landscape.
            layoutParams.width = getScreenWidth()
            layoutParams.height = getScreenHeight()
            delegator.getLayoutParamsForVideoViewNew(this, true)
        }
        window.attributes = layoutParams
    }

    override fun switchToPortrait() {
        L.i("MultiCamera", "switchToPortrait")
        delegator.switchToPortrait()
        resetWindowSize()
        showStatusBar(true)
    }

    private fun showStatusBar(show: Boolean) {
        try {
            if (show) {
                val decorView = window?.decorView
                decorView?.systemUiVisibility = View.SYSTEM_UI_FLAG_VISIBLE
            } else {
                val decorView = window?.decorView
                decorView?.systemUiVisibility = View.SYSTEM_UI_FLAG_FULLSCREEN
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun getScreenWidth(): Int {
        L.i("MultiCamera", "getScreenWidth")
        // In pad landscape the base activity's width is used; otherwise the delegator's.
        return if (isPadLandscape()) super.getScreenWidth() else delegator.getScreenWidth()
    }

    override fun getScreenHeight(): Int {
        L.i("MultiCamera", "getScreenHeight")
        return if (isPadLandscape()) super.getScreenHeight() else delegator.getScreenHeight()
    }
}
