/*
 * Starts and finishes scene dashboard exposure on the RecyclerView R.id.Rv inside contentView,
 * driving the shared SceneDashboardExposureManager singleton. Lifecycle onStart and onStop,
 * homepage tab enter and leave, and each positive relationId value all call start or finish on the
 * manager. onCreate sets the manager's homeId from the family service and launches one collector.
 * onDestroy cancels that collector and unregisters the tab listener that was added at
 * construction.
 */
package com.calverex.smart.scene.home.exposure

import android.app.Activity
import android.view.View

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.RecyclerView

import com.calverex.smart.android.common.utils.L
import com.calverex.smart.common.ktx.serviceOf
import com.calverex.smart.commonbiz.api.family.AbsFamilyService
import com.calverex.smart.homepage.trigger.api.AbsHomepageTriggerService
import com.calverex.smart.homepage.trigger.api.listener.ITabChangedListener
import com.calverex.smart.scene.business.util.RelationUtil
import com.calverex.smart.scene.core.whileViewSubscribed
import com.calverex.smart.scene.home.R

import kotlinx.coroutines.Job
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.stateIn

class SceneDashboardLifecycleObserver(private val contentView : View) : DefaultLifecycleObserver {

    /**
     * MainScope dispatches on the main thread, so the collector's findViewById and manager calls
     * run there.
     */
    private val mCoroutineScope by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        MainScope()
    }

    /**
     * Shares RelationUtil.relationId as a StateFlow in mCoroutineScope, using the
     * whileViewSubscribed start policy and RelationUtil.relationId_2 as the value before the first
     * emission.
     */
    private val relationId = RelationUtil.relationId.stateIn(mCoroutineScope, whileViewSubscribed, RelationUtil.relationId_2)

    private var job : Job? = null

    private val tabChangedListener : ITabChangedListener

    init {
        // Tab enter and leave mirror onStart and onStop, so exposure follows homepage tab switches
        // as well as the page lifecycle, until onDestroy.
        tabChangedListener = object : ITabChangedListener{
            override fun onTabEnter(activity: Activity?) {
                L.d("SceneDashboardExposure", "  expose  onTabEnter: ")
                exposureTaskOnStart()
            }

            override fun onTabLeave(activity: Activity?) {
                L.d("SceneDashboardExposure", "  expose onTabLeave: ")
                exposureTaskOnStop()
            }

        }
        serviceOf<AbsHomepageTriggerService>()?.registerTabChangedListener(tabChangedListener)
    }

    override fun onCreate(owner: LifecycleOwner) {
        super.onCreate(owner)
        // Falls back to 0L when the service lookup or its current home id yields null, so homeId
        // is set before any exposure starts.
        SceneDashboardExposureManager.instance.homeId = serviceOf<AbsFamilyService>()?.currentHomeId ?: 0L

        // The null guard stops a repeated onCreate from launching a second collector; onDestroy
        // resets job to null so a later onCreate can collect again.
        if (job == null){
            job = mCoroutineScope.launch {
                relationId.collectLatest {
                    // Only positive ids switch the home and restart exposure; a value of 0 is
                    // ignored and leaves homeId as set above.
                    if (it > 0){
                        L.d("SceneDashboardExposure", "expose when shift home $it")
                        SceneDashboardExposureManager.instance.homeId = it
                        exposureTaskOnStart()
                    }
                }
            }
        }

    }

    override fun onStart(owner: LifecycleOwner) {
        L.d("SceneDashboardExposure", "expose on page start")
        exposureTaskOnStart()
    }

    override fun onStop(owner: LifecycleOwner) {
        L.d("SceneDashboardExposure", "expose on page stop")
        exposureTaskOnStop()
    }

    override fun onDestroy(owner: LifecycleOwner) {
        super.onDestroy(owner)
        job?.cancel()
        job = null
        serviceOf<AbsHomepageTriggerService>()?.unregisterTabChangedListener(tabChangedListener)
    }

    fun exposureTaskOnStart() {
        SceneDashboardExposureManager.instance.start(contentView.findViewById<RecyclerView>(R.id.Rv),)
    }

    private fun exposureTaskOnStop() {
        SceneDashboardExposureManager.instance.finish()
    }

}
