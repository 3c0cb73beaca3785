/*
 * Pipeline task that adapts listed activities to edge-to-edge layout, but only when
 * Api35E2EUtil.forceEdge2Edge returns true. In that case it registers an application-wide
 * lifecycle callback. On each resume the callback checks the activity class name against a list
 * read from the Tangram config at ADAPTER_15_CONFIG_PATH. For a matching activity, the first child
 * of the content view gets a window-insets listener. That listener sets the bottom padding to the
 * system-bar inset, then moves content below the status bar by one of three strategies, and
 * consumes the insets.
 */
package com.calverex.smart.device_detail.pipeline

import android.app.Activity
import android.app.Application
import android.os.Bundle
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import com.calverex.smart.android.common.utils.L
import com.calverex.smart.android.tangram.api.TypeWrapper
import com.calverex.smart.api.MicroContext
import com.calverex.smart.api.service.MicroServiceManager
import com.calverex.smart.device_detail.R
import com.calverex.smart.pipelinemanager.core.task.AbsPipelineTask
import com.calverex.smart.thingtangramapi.TangramApiService
import com.calverex.stencil.utils.Api35E2EUtil

class DeviceDetailAdapter15Pipeline : AbsPipelineTask() {

    companion object {
        //需要适配的列表名单,定义成常量
        const val ADAPTER_15_CONFIG_PATH = "deviceDetailConfig:adapter15"
        private const val TAG = "DeviceDetailAdapter15Pipeline"
    }

    override fun run() {
        // When this is false the task returns without registering anything, so no activity is ever
        // adapted.
        val isAdapter15 = Api35E2EUtil.forceEdge2Edge(MicroContext.getApplication())
        if (!isAdapter15) {
            return
        }
        MicroContext.getApplication().registerActivityLifecycleCallbacks(object :
            Application.ActivityLifecycleCallbacks {
            override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) = Unit

            override fun onActivityStarted(activity: Activity) = Unit

            // Runs on every resume, so the listener is installed again each time;
            // setOnApplyWindowInsetsListener replaces the view's previous listener rather than
            // adding another.
            override fun onActivityResumed(act: Activity) {
                L.i(TAG, act.componentName.className)
                // The config list is read again on each resume, through isNeedAdapterUI.
                if (!isNeedAdapterUI(act.componentName.className)) {
                    return
                }
                L.i(TAG, " fetch need adapter android15 ${act.componentName.className}")
                val content = act.findViewById<ViewGroup>(android.R.id.content)
                // Only the first child of android.R.id.content, the activity's root layout,
                // receives the listener.
                if (content != null && content.childCount > 0) {
                    val child = content.getChildAt(0)
                    ViewCompat.setOnApplyWindowInsetsListener(child) { v, windowInsets ->
                        windowInsets?.let { windowInsets ->
                            val insets = windowInsets.getInsets(WindowInsetsCompat.Type.systemBars())
                            v?.let {
                                // The bottom padding is replaced, not added to: a view with bottom
                                // padding 8 and a bottom inset of 48 ends with padding 48.
                                it.setPadding(it.paddingLeft, it.paddingTop, it.paddingRight, insets.bottom)
                            }
                            if (isNetCheck(act.componentName.className)){
                                v?.let { view ->
                                    val params = view.layoutParams as ViewGroup.MarginLayoutParams
                                    params.topMargin = insets.top
                                    view.layoutParams = params
                                }
                                return@setOnApplyWindowInsetsListener WindowInsetsCompat.CONSUMED
                            }else{
                                // A root that contains R.id.main_content gets its top padding set
                                // on that view only, and returns early without the child scan
                                // below.
                                v?.findViewById<ViewGroup>(R.id.main_content)?.let {
                                    it.setPadding(it.paddingLeft, insets.top, it.paddingRight, it.paddingBottom)
                                    return@setOnApplyWindowInsetsListener WindowInsetsCompat.CONSUMED
                                }
                            }
                            // Reached only when the activity is not the network check page and the
                            // root has no main_content view.
                            when(v){
                                is LinearLayout ->{
                                    val firstChild = (v as? ViewGroup)?.getChildAt(0)
                                    // Only the first child is checked here, and nothing is padded
                                    // if the LinearLayout has no children.
                                    if (firstChild != null && firstChild.y == (v as ViewGroup).y){
                                        firstChild.setPadding(firstChild.paddingLeft, insets.top, firstChild.paddingRight, firstChild.paddingBottom)
                                    }
                                }
                                else ->{
                                    // A v that is not a ViewGroup gives 0, so the loop does not
                                    // run.
                                    val children = (v as? ViewGroup)?.childCount ?: 0
                                    for (i in 0 until children) {
                                        val childView = (v as ViewGroup).getChildAt(i)
                                        // Compares the child's y inside v with v's own y inside
                                        // its parent: when v sits at y 0, every child at y 0 gets
                                        // the status-bar height as top padding.
                                        if (childView!!.y == (v as ViewGroup).y) {
                                            childView.setPadding(
                                                childView.paddingLeft,
                                                insets.top,
                                                childView.paddingRight,
                                                childView.paddingBottom
                                            )
                                        }
                                    }
                                }
                            }
                        }

                        // Returned after any of the non-early strategies, so views below this root
                        // never receive the system-bar insets.
                        WindowInsetsCompat.CONSUMED
                    }
                } else {
                    L.i(TAG, "can not find content parent")
                }
            }

            override fun onActivityPaused(activity: Activity) = Unit

            override fun onActivityStopped(activity: Activity) = Unit

            override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) = Unit

            override fun onActivityDestroyed(activity: Activity) = Unit
        })

    }

    private fun isNeedAdapterUI(actName: String): Boolean {
        // If the TangramApiService or the config path is missing, the result falls back to an
        // empty list, and then no activity matches.
        val configPages =
            (MicroServiceManager.getInstance()
                .findServiceByInterface(TangramApiService::class.java.name) as TangramApiService?)
                ?.path(ADAPTER_15_CONFIG_PATH)
                ?.value(emptyList(), object : TypeWrapper<List<String>>() {}) ?: emptyList()
        L.i(TAG, "configPages: ${configPages.joinToString()}")
        // Exact, case-sensitive match against the fully qualified activity class name.
        return configPages.contains(actName)
    }

    //网络诊断页面,顶部用外边距代替内边距
    private fun isNetCheck(actName:String):Boolean{
       return actName == "com.calverex.netdiagnosis.panel.activity.NetworkCheckActivity"
    }
}
