/*
 * Keeps one floating debug view and moves it into each resumed activity that passes the IDE-debug
 * check. start registers lifecycle callbacks, and onActivityResumed reparents the single lazily
 * created popView into that activity's content frame. The view is placed from its saved position
 * when restorePosition succeeds, otherwise at the right edge. A global-layout listener reapplies
 * the saved position after each layout. destroy unregisters the callbacks and drops the view, so
 * start must run again before the view is shown anywhere.
 */
package com.zenlanex.smart.gzlminiapp.ide.view

import android.app.Activity
import android.app.Application
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.FrameLayout
import com.zenlanex.smart.gzlminiapp.core.api.utils.GZLLog
import com.zenlanex.smart.gzlminiapp.core.debug.GZLDebugUtil
import com.zenlanex.smart.gzlminiapp.core.utils.GZLMiniAppUtil
import com.zenlanex.smart.gzlminiapp.core.view.GZLBaseActivityZero
import com.zenlanex.smart.gzlminiapp.ide.utils.DragViewUtil

class IDEDtoolsPopView : IDtoolsPopView {

    var ideLifecycle: Application.ActivityLifecycleCallbacks?=null;
    private var popView: IDEPopView? = null
    private var layoutListener: ViewTreeObserver.OnGlobalLayoutListener? = null

    companion object {
        @get:JvmName("instanceValue")
        val instance: IDEDtoolsPopView by lazy {
            IDEDtoolsPopView()
        }

        @JvmStatic
        fun getInstance(): IDEDtoolsPopView = instance
    }

    fun start() {

        ideLifecycle= object : Application.ActivityLifecycleCallbacks {
            override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
            }

            override fun onActivityStarted(activity: Activity) {
            }

            override fun onActivityResumed(activity: Activity) {
                addIDEPopView(activity)
            }

            override fun onActivityPaused(activity: Activity) {
            }

            override fun onActivityStopped(activity: Activity) {
            }

            override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
            }

            override fun onActivityDestroyed(activity: Activity) {
            }
        }
        GZLMiniAppUtil.getApplication().registerActivityLifecycleCallbacks(ideLifecycle)
    }

    override fun getView(): View {
        // Locking stops two threads from each creating a view; the view is built on the
        // application context so it can be moved between activities.
        synchronized(this) {
            if (popView == null) {
                popView = IDEPopView(GZLMiniAppUtil.getAppContext())
            }
            return popView!!
        }
    }

    override fun restorePosition(): Boolean {
        // Returns false while no view has been created yet.
        return popView?.restorePosition() ?: false
    }

    override fun setLayout(l: Int, t: Int, r: Int, b: Int) {
        popView?.setLayout(l, t, r, b)
    }

    override fun updateStatus(status: MQTTConnectStatus) {
        popView?.updateStatus(status)
    }

    override fun destroy() {
        GZLMiniAppUtil.getApplication().unregisterActivityLifecycleCallbacks(ideLifecycle)
        // The next getView call builds a new view.
        popView = null
    }

    private fun addIDEPopView(activity: Activity) {
        // A missing extra becomes "", which is then passed to the debug check.
        val miniAppId = activity.intent?.getStringExtra("miniAppId") ?: ""
        if (activity is GZLBaseActivityZero && GZLDebugUtil.isIDEDebug(miniAppId)) {
            val view = getView()
            // Removes the listener from the previous attach so the view never keeps more than one.
            layoutListener?.let { view.viewTreeObserver.removeOnGlobalLayoutListener(it) }
            (view.parent as ViewGroup?)?.removeView(view)
            // -2 is WRAP_CONTENT for both width and height.
            view.layoutParams = FrameLayout.LayoutParams(-2, -2)
            view.isClickable = true
            val rootView = ((activity.window.decorView as ViewGroup).findViewById(android.R.id.content) as FrameLayout)
            rootView!!.addView(view)
            DragViewUtil.registerDragAction(this)
            view.bringToFront()
            // Hidden for 500 ms so the view can be measured and positioned before it appears.
            view.visibility = View.INVISIBLE
            view.postDelayed({
                if(!restorePosition()){
                    initPosition()
                }
                view.visibility = View.VISIBLE
            },500)
            val listener = ViewTreeObserver.OnGlobalLayoutListener {
                GZLLog.w("IDEPopView", "addOnGlobalLayoutListener")
                restorePosition()
            }
            layoutListener = listener
            // Reapplies the saved position after every layout pass, so a relayout does not move
            // the view back.
            popView?.viewTreeObserver?.addOnGlobalLayoutListener(listener)
        }
    }

    private fun initPosition() {
        popView?.let { view ->
            val right = (view.parent as View).width
            // Pins the view to the parent's right edge, e.g. a parent width of 1080 and a view
            // width of 120 give left 960 and right 1080; top is fixed at 200.
            val left = right - view.width
            val top = 200
            val bottom = top + view.height
            setLayout(left, top, right, bottom)
        }
    }
}
