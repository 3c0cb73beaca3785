/*
 * Gives an activity its pad layout behaviour. It computes the safe-area size once, lazily, and
 * shares that one size with a single lazily built CameraPanelStyleAdapter. The host gets the
 * adapter from getCustomPadStyleAdapter and must run its modify before the video-layout calls can
 * resize anything. The switch methods record padLandscape and then notify the configurator
 * returned by the getter. isDefaultScreenOrientation can also change the activity's requested
 * orientation.
 */
package com.calverex.smart.camera.base.pad

import android.app.Activity
import android.content.pm.ActivityInfo
import android.os.Build
import android.os.Bundle
import com.calverex.smart.camera.base.utils.ActivityHDUtil
import com.calverex.stencil.base.activity.PadStyleAdapter

class CameraPanelStyleDelegator(private val activity: Activity,private val getter: FakeConfiguratorGetter) {

    /**
     * This is computed on first access and cached for the delegator's lifetime. Later changes to
     * the safe area are not picked up.
     */
    private val specs by lazy { ActivityHDUtil.getSafeAreaSize(activity) }

    /**
     * Every call to getCustomPadStyleAdapter returns this same instance. The rotate calls below
     * act on it, so they only resize content that this instance has wrapped.
     */
    private val cameraPadStyleAdapter by lazy { CameraPanelStyleAdapter(specs) }

    private var padLandscape: Boolean = false

    fun isPadLandscape(): Boolean = padLandscape

    fun onCreate(savedInstanceState: Bundle?) {
        ActivityHDUtil.makeTransparentStatus(activity)
    }

    fun getCustomPadStyleAdapter(): PadStyleAdapter {

        return cameraPadStyleAdapter

    }

    fun getScreenWidth(): Int{

        return specs[0]

    }

    fun getScreenHeight(): Int{

        return specs[1]

    }

    /**
     * This returns nothing. It resizes the wrapped content through the adapter using the swapped
     * safe-area size.
     */
    fun getLayoutParamsForVideoView(portrait: Boolean) {

        cameraPadStyleAdapter.rotate(portrait)

    }

    /**
     * 新横竖屏切换
     */
    fun getLayoutParamsForVideoViewNew(activity: Activity,portrait: Boolean) {
        cameraPadStyleAdapter.rotateNew(activity,portrait)
    }

    fun operateWindowFullScreenFlag(): Boolean {
        return false
    }

    fun switchToLandscape() {

        padLandscape = true

        // padLandscape already holds the new value when the configurator is notified.
        getter.getFakeConfigurator().fakeConfigurationChanged(true)

    }

    fun switchToPortrait() {

        padLandscape = false

        getter.getFakeConfigurator().fakeConfigurationChanged(false)

    }

    /**
     * This returns false only on API 26 (Android 8.0), and there it also sets the requested
     * orientation as a side effect. On every other version it returns true and changes nothing.
     */
    fun isDefaultScreenOrientation(): Boolean {
        var isPadDefaultOrientation = true
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O) {
            //在安卓8.0的Pad设备上，展示Dialog(弹框、ActionSheet)时，会出现系统NavigationBar自动隐藏的现象(问题少发)
            //此时需要通过如下代码设置Activity的Orientation为UNSPECIFIED，解决这个问题
            activity.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED
            isPadDefaultOrientation = false
        }
        return isPadDefaultOrientation
    }

}
