/*
 * Base activity for mini-app pages. Every content view goes through wrapPanelView, which applies
 * the pad panel style in pad mode and records the outermost view in mPanelTopView.
 * setPadAttributes and finish share the process-wide listWindows list to tell the first pad window
 * from later ones. Permission requests from React Native are forwarded to registered
 * PermissionListeners. Activity starts without a "pageAnim" extra get the navigatorTo transition.
 */
package com.zenlanex.smart.gzlminiapp.core.view

import android.content.Intent
import android.content.res.Configuration
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import androidx.appcompat.app.AppCompatActivity
import androidx.cardview.widget.CardView
import androidx.core.app.ActivityCompat
import com.facebook.react.modules.core.PermissionAwareActivity
import com.facebook.react.modules.core.PermissionListener
import com.zenlanex.smart.gzlminiapp.R
import com.zenlanex.smart.gzlminiapp.core.app.MiniApp
import com.zenlanex.smart.gzlminiapp.core.pad.GZLPadUtil
import com.zenlanex.smart.gzlminiapp.core.pad.MiniAppPadStyleAdapter
import com.zenlanex.smart.gzlminiapp.core.utils.PageAnimUtil
import com.zenlanex.smart.gzlminiapp.core.utils.StatusBarUtil
import com.zenlanex.smart.gzlminiapp.smart_api.GZLWrapper

abstract class GZLBaseActivityZero : AppCompatActivity(), PermissionAwareActivity {
    /**
     * wrapPanelView passes whatever value this holds at setContentView time to the pad style
     * adapter.
     */
    var miniApp: MiniApp? = null
        protected set
    /**
     * Passed to MiniAppPadStyleAdapter when wrapping. It is "full" unless changed; GZLActivity
     * sets it from the "pageType" extra before calling setContentView.
     */
    open var pageType: String? = "full"
    protected var layoutContainer: CardView? = null
    /**
     * This is the outermost view given to super.setContentView, which GZLActivity passes to
     * StatusBarUtil for nav bar padding.
     */
    protected var mPanelTopView: View? = null
    /**
     * True only while this activity has an entry in listWindows.
     */
    private var padWindowPushed = false

    protected open fun getPageName(): String = localClassName


    /**
     * Does nothing unless GZLPadUtil.showAsNormalPad() is true. Subclasses call it after
     * super.onCreate, so layoutContainer has already been found.
     */
    fun setPadAttributes() {
        if (!GZLPadUtil.showAsNormalPad()) {
            return
        }
        layoutContainer?.run {
            radius = resources.getDimension(R.dimen.miniapp_pad_corner_radius)
        }

        val window = window ?: return
        val windowAttr = window.attributes ?: WindowManager.LayoutParams()
        windowAttr.width = WindowManager.LayoutParams.MATCH_PARENT
        windowAttr.height = WindowManager.LayoutParams.MATCH_PARENT
        windowAttr.gravity = Gravity.CENTER_HORIZONTAL or Gravity.TOP
        window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
        window.attributes = windowAttr
        val bgId = R.color.mini_app_pad_bg
        // Example: the first pad activity sees size 0, gets the pad background colour, and the
        // list becomes [1]. A second sees size 1, gets a transparent background so the window
        // below shows through, and the list becomes [1, 2].
        val windows = listWindows
        val size = windows.size
        if (size > 0) {
            window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        } else {
            window.setBackgroundDrawableResource(bgId)
        }
        // Only the list size matters. finish() removes one entry again, only for an activity
        // that pushed one here.
        windows.add(size + 1)
        padWindowPushed = true

        StatusBarUtil.setPadColor(this, resources.getColor(bgId))
        StatusBarUtil.setFitsSystemWindows(this)
    }


    companion object {
        /**
         * Shared by every activity in the process; its size counts the pad windows currently
         * pushed.
         */
        val listWindows = ArrayList<Int>()

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    /**
     * Both overloads route through wrapPanelView, so mPanelTopView is always the view actually
     * installed. The layout here is inflated without a parent.
     */
    override fun setContentView(layoutResID: Int) {
        val view = LayoutInflater.from(this).inflate(layoutResID, null)
        val v = wrapPanelView(view)
        mPanelTopView = v
        super.setContentView(v)
    }

    override fun setContentView(view: View?) {
        val v = wrapPanelView(view)
        mPanelTopView = v
        super.setContentView(v)
    }

    /**
     * 包裹 panel
     */
    private fun wrapPanelView(view: View?) : View?{
        // A null view, or non-pad mode, passes through unchanged.
        return if(view != null &&  GZLWrapper.showAsNormalPad(this)){
            val adapter = MiniAppPadStyleAdapter(miniApp, pageType)
            adapter.modify(this, view)
        }else{
            view
        }
    }


    override fun finish() {
        super.finish()
        // Runs after super.finish. The flag stops a second finish call, or an activity that never
        // pushed, from removing another activity's entry.
        if (GZLPadUtil.showAsNormalPad() && padWindowPushed) {
            padWindowPushed = false
            val listWindows = listWindows
            if (listWindows.isNotEmpty()) {
                listWindows.removeAt(listWindows.size - 1)
            }
        }
    }

    /**
     * A HashSet, so a listener registered twice gets each result once. Listeners stay until
     * they return true from a result or onDestroy clears them.
     */
    private val permissionListeners = HashSet<PermissionListener>()
    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // An explicit iterator lets listeners be removed during the loop without a
        // ConcurrentModificationException.
        val iterator = permissionListeners.iterator()
        while (iterator.hasNext()) {
            if (iterator.next().onRequestPermissionsResult(requestCode, permissions, grantResults)) {
                iterator.remove()
            }
        }
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
    }

    override fun checkPermission(permission: String, pid: Int, uid: Int): Int {

        return super.checkPermission(permission, pid, uid)
    }



    /**
     * A null listener still triggers the request, but no listener here receives its result.
     */
    override fun requestPermissions(
        permissions: Array<String>,
        requestCode: Int,
        listener: PermissionListener?
    ) {
        if (listener != null) {
            permissionListeners.add(listener)
        }
        ActivityCompat.requestPermissions(this, permissions, requestCode)
    }

    override fun checkSelfPermission(permission: String): Int {

        return super.checkSelfPermission(permission)
    }

    override fun shouldShowRequestPermissionRationale(permission: String): Boolean {

       return super.shouldShowRequestPermissionRationale(permission)
    }

    override fun onDestroy() {
        // Cleared before super so no listener outlives the activity.
        permissionListeners.clear()
        super.onDestroy()
    }

    override fun startActivity(intent: Intent?) {
        super.startActivity(intent)
        // The default transition is applied after the launch, and only when the caller did not
        // supply "pageAnim".
        val hasPageAnim = intent != null && intent.hasExtra("pageAnim")
        if (!hasPageAnim) PageAnimUtil.navigatorTo(this)
    }

    override fun startActivities(intents: Array<out Intent>?) {
        super.startActivities(intents)
        // One intent carrying "pageAnim" is enough to skip the default; a null array counts as
        // none.
        val hasPageAnim = intents?.any { it.hasExtra("pageAnim") } == true
        if (!hasPageAnim) PageAnimUtil.navigatorTo(this)
    }

    override fun startActivityForResult(intent: Intent?, requestCode: Int, options: Bundle?) {
        super.startActivityForResult(intent, requestCode, options)
        val hasPageAnim = intent != null && intent.hasExtra("pageAnim")
        if (!hasPageAnim) PageAnimUtil.navigatorTo(this)
    }
}
