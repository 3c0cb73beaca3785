/*
 * Implements the scene home service. It hands out one cached scene view-pager fragment and drops
 * that reference when the fragment is destroyed. It follows the current relation id so that a
 * single home at a time carries a status listener, and that listener refreshes the normal scene
 * list when a device or group is removed. Scene clicks and detail launches go through an
 * activity-scoped view model. Its navigation actions are collected by one job per service, created
 * on first use and cancelled on activity destroy or in onDestroy.
 */
package com.calverex.smart.scene.home.service

import android.content.Context
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModelLazy
import androidx.lifecycle.lifecycleScope
import com.calverex.smart.android.common.utils.L
import com.calverex.smart.api.MicroContext
import com.calverex.smart.commonbiz.api.family.AbsFamilyService
import com.calverex.smart.home.sdk.api.IThingHome
import com.calverex.smart.home.sdk.api.IThingHomeStatusListener
import com.calverex.smart.scene.business.dpc.ISceneDashboadViewModel
import com.calverex.smart.scene.business.dpc.ISceneDashboardViewManager
import com.calverex.smart.scene.business.service.SceneHomeService
import com.calverex.smart.scene.business.util.AnalysisUtil
import com.calverex.smart.scene.business.util.RelationUtil
import com.calverex.smart.scene.core.domain.edit.ClearEditSceneUseCase
import com.calverex.smart.scene.core.domain.home.RefreshNormalListUseCase
import com.calverex.smart.scene.home.SceneOperateViewModelDelegate
import com.calverex.smart.scene.home.dashboard.SceneDashboardDPCViewModel
import com.calverex.smart.scene.home.dashboard.SceneDashboardFragment
import com.calverex.smart.scene.home.dashboard.SceneDashboardManager
import com.calverex.smart.scene.home.dashboard.createViewModel
import com.calverex.smart.scene.home.tab.SceneViewPagerFragment
import com.calverex.smart.scene.list.plug.api.home.IPlugSceneHomeRouter
import com.calverex.smart.scene.list.plug.api.home.bean.DeviceScenesRouter
import dagger.hilt.EntryPoint
import dagger.hilt.InstallIn
import dagger.hilt.android.EntryPointAccessors
import dagger.hilt.components.SingletonComponent
import kotlinx.coroutines.CoroutineName
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.plus
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.stateIn

class HomeServiceImpl : SceneHomeService() {

    companion object {
        private const val TAG = "SceneHomeServiceImpl"
    }

    /**
     * Gives this non-injected class access to singleton-component bindings: the application
     * coroutine scope and two scene use cases.
     */
    @EntryPoint
    @InstallIn(SingletonComponent::class)
    interface RouterEntryPoint {
        val applicationScope: @JvmSuppressWildcards CoroutineScope

        val clearEditSceneUseCase: ClearEditSceneUseCase
        val refreshNormalSceneUsecase: RefreshNormalListUseCase
    }

    /**
     * The home currently holding homeStatusListener; it is swapped on every relation id change so
     * that only one home delivers callbacks.
     */
    internal var thingHome: IThingHome? = null

    /**
     * Resolved while the object is being constructed, so MicroContext.getApplication() must
     * already return the application when this service is created.
     */
    private val hiltEntryPoint = EntryPointAccessors.fromApplication(
        MicroContext.getApplication(),
        RouterEntryPoint::class.java,
    )

    /**
     * Work launched here is not tied to mainScope, so a refresh started by the listener keeps
     * running after onDestroy cancels mainScope.
     */
    private val globalCoroutineScope = hiltEntryPoint.applicationScope

    /**
     * Looked up on first access and may be null; then thingHome also becomes null and no listener
     * is registered.
     */
    internal val familyService: AbsFamilyService? by lazy {
        MicroContext.findServiceByInterface<AbsFamilyService>(AbsFamilyService::class.java.name)
    }

    /**
     * Only removals do work: each removed device or group starts a refresh of the normal scene
     * list for the relation id read at that moment, while additions are ignored.
     */
    internal val homeStatusListener: IThingHomeStatusListener by lazy {
        object : IThingHomeStatusListener {
            override fun onDeviceAdded(devId: String?) {}

            override fun onDeviceRemoved(devId: String?) {
                L.i(TAG, "homeStatusListener onDeviceRemoved: $devId")
                globalCoroutineScope.launch {
                    hiltEntryPoint.refreshNormalSceneUsecase.invoke(RelationUtil.getRelationId())
                }
            }

            override fun onGroupAdded(groupId: Long) {}

            override fun onGroupRemoved(groupId: Long) {
                L.i(TAG, "homeStatusListener onGroupRemoved: $groupId")
                globalCoroutineScope.launch {
                    hiltEntryPoint.refreshNormalSceneUsecase.invoke(RelationUtil.getRelationId())
                }
            }

            override fun onMeshAdded(meshId: String?) {}
        }
    }

    /**
     * MainScope runs on the main dispatcher with a supervisor job, so the relation id collector
     * runs on the main thread until onDestroy cancels it.
     */
    private val mainScope = MainScope() + CoroutineName("SceneHomeServiceImpl")

    /**
     * Starts from the current relation id, so the collector in init registers a listener at once.
     * Because it is a StateFlow, an equal id emitted again is dropped, and WhileSubscribed(5000)
     * keeps the upstream alive for 5 seconds after the last collector stops.
     */
    private val relationId: SharedFlow<Long> = RelationUtil.relationIdFlow
        .stateIn(
            mainScope, SharingStarted.WhileSubscribed(5000), RelationUtil.getRelationId()
        )

    init {
        mainScope.launch {
            relationId
                .collectLatest { relationId ->
                    L.i(TAG, "relationId changed, $relationId")
                    // Unregistering first stops the previous home's callbacks. For example,
                    // switching from relation 1 to 2 unregisters the home found for 1, then
                    // registers the one for 2.
                    thingHome?.unRegisterHomeStatusListener(homeStatusListener)
                    thingHome = familyService?.getThingHome()
                    thingHome?.registerHomeStatusListener(homeStatusListener)
                    L.i(
                        TAG,
                        "already registerHomeStatusListener for homeId: ${thingHome?.homeBean?.homeId}"
                    )
                }
        }
    }

    /**
     * Reused across providerSceneHomeFragment calls until its ON_DESTROY clears it or
     * updateFragment replaces it.
     */
    private var sceneViewPagerFragment: SceneViewPagerFragment? = null

    /**
     * At most one observer is kept, and it is removed before a new one is attached.
     */
    private var sceneViewpagerFLifecycleObserver: LifecycleEventObserver? = null

    override fun providerSceneHomeFragment(): Fragment? {
        L.i(
            TAG,
            "providerSceneHomeFragment, sceneViewPagerFragment hash: ${sceneViewPagerFragment?.let { Integer.toHexString(System.identityHashCode(it)) }}"
        )
        // Logs an analytics event only when an already cached fragment is handed out again.
        sceneViewPagerFragment?.let { curFrag ->
            AnalysisUtil.eventMap(
                "thing_uc4sdz0rlzt8lwg0qiign0ue9fy6zsj1",
                "providerSceneHomeFragmentHash_570",
                Integer.toHexString(System.identityHashCode(curFrag)),
            )
        }
        if (sceneViewPagerFragment == null) {
            sceneViewPagerFragment = SceneViewPagerFragment.newInstance()
        }
        L.i(
            TAG,
            "sceneViewPagerFragment hash: ${Integer.toHexString(System.identityHashCode(sceneViewPagerFragment))}"
        )
        // Cleaning before adding keeps repeated calls from stacking observers on the cached
        // fragment.
        ensureLifecycleObserverClean()
        autoReleaseFragWhenDestroy()
        return sceneViewPagerFragment
    }

    override fun providerSceneDashboardManager(): ISceneDashboardViewManager {
        return SceneDashboardManager()
    }

    /**
     * Scoped to the fragment's ViewModelStore, so repeated calls with the same fragment return the
     * same view model instance.
     */
    override fun providerSceneDashboardViewModel(
        mFragment: Fragment, mContext: Context,
    ): ISceneDashboadViewModel {
        return ViewModelLazy(
            SceneDashboardDPCViewModel::class,
            { mFragment.viewModelStore },
            { mFragment.defaultViewModelProviderFactory },
            { mFragment.defaultViewModelCreationExtras },
        ).value
    }

    private fun ensureLifecycleObserverClean() {
        sceneViewpagerFLifecycleObserver?.let { observer ->
            sceneViewPagerFragment?.lifecycle?.removeObserver(observer)
        }
        sceneViewpagerFLifecycleObserver = null
    }

    /**
     * Attaches an observer to the cached fragment that clears the reference on ON_DESTROY, so the
     * next providerSceneHomeFragment call builds a fresh fragment.
     */
    private fun autoReleaseFragWhenDestroy() {
        sceneViewpagerFLifecycleObserver = object : LifecycleEventObserver {
            override fun onStateChanged(
                source: LifecycleOwner,
                event: Lifecycle.Event,
            ) {
                L.i(
                    TAG,
                    "event: ${event.name}",
                )
                when (event) {
                    Lifecycle.Event.ON_DESTROY -> {
                        // Removing itself avoids a second callback and keeps the destroyed
                        // lifecycle from holding this observer.
                        source.lifecycle.removeObserver(this)
                        sceneViewPagerFragment = null
                        L.i(
                            TAG,
                            "sceneViewPagerFragment reset to null.",
                        )
                    }

                    else -> {

                    }
                }
            }
        }
        // Assigned just above, so it is non-null; with no cached fragment nothing is attached.
        sceneViewPagerFragment?.lifecycle?.addObserver(sceneViewpagerFLifecycleObserver!!)
    }

    @Deprecated("unused, replace by dpc")
    private var sceneDashboardFragment: SceneDashboardFragment? = null

    @Deprecated("unused", replaceWith = ReplaceWith("replace by dpc"))
    override fun providerSceneDashboardFragment(): Fragment? {
        if (sceneDashboardFragment == null) {
            sceneDashboardFragment = SceneDashboardFragment.newInstance()
        }
        return sceneDashboardFragment
    }

    @Deprecated("unused", replaceWith = ReplaceWith("replace by dpc"))
    override fun refreshDashboardRecommend() {
        sceneDashboardFragment?.refreshRecommendData()
    }

    /**
     * Forwarded to the cached fragment; it does nothing when none is cached.
     */
    override fun onTabEnter() {
        sceneViewPagerFragment?.onTabEnter()
    }

    override fun onTabLeave() {
        sceneViewPagerFragment?.onTabLeave()
    }

    /**
     * Adopts a different SceneViewPagerFragment instance, such as one the system recreated, and
     * moves the destroy observer onto it. A null argument, another fragment type or the same
     * instance is ignored.
     */
    override fun updateFragment(fragment: Fragment?) {
        val isEqualsCurFrag = (fragment == sceneViewPagerFragment)
        L.i(
            TAG,
            "updateFragment, fragment: ${fragment?.toString()}, isEqualsCurFrag: ${isEqualsCurFrag}"
        )
        if (fragment is SceneViewPagerFragment && !isEqualsCurFrag) {
            ensureLifecycleObserverClean()
            sceneViewPagerFragment = fragment
            L.i(TAG, "updateFragment: updated.")
            AnalysisUtil.eventMap(
                "thing_uc4sdz0rlzt8lwg0qiign0ue9fy6zsj1",
                "updateFragment_570, isEqualsCurFrag",
                "false"
            )
            autoReleaseFragWhenDestroy()
        }
    }

    /**
     * Non-null type, so this lookup is expected to find a router when first used.
     */
    private val mPlugSceneHomeRouter: IPlugSceneHomeRouter by lazy {
        MicroContext.findServiceByInterface<IPlugSceneHomeRouter>(IPlugSceneHomeRouter::class.java.name)
    }

    override fun launchDeviceScenesActivity(context: Context, deviceId: String?, groupId: String?) {
        mPlugSceneHomeRouter.launchDeviceScenesActivity(context, DeviceScenesRouter(deviceId, groupId))
    }

    /**
     * Builds its entry point from the given context, and launches on the application scope so
     * clearing continues after the caller goes away.
     */
    override fun clearCurEditScene(context: Context) {
        EntryPointAccessors.fromApplication(
            context, RouterEntryPoint::class.java
        ).apply {
            applicationScope.launch {
                clearEditSceneUseCase.invoke(Unit)
            }
        }
    }

    /**
     * Creates the activity-scoped view model early, so later clicks from the same activity reuse
     * it.
     */
    override fun initSceneBusiness(activity: FragmentActivity) {
        activity.ensureSceneBizVM()
    }

    /**
     * Cancels the navigation job and mainScope, then unregisters the home listener, so no
     * collector or callback refers to this service afterwards.
     */
    override fun onDestroy() {
        super.onDestroy()
        L.e(TAG, "onDestroy")
        sceneDashboardFragment?.onDestroy()
        sceneDashboardFragment = null
        navigationJob?.takeIf { it.isActive }?.cancel(null)
        navigationJob = null
        mainScope.cancel()
        thingHome?.unRegisterHomeStatusListener(homeStatusListener)
        thingHome = null
    }

    // region replace VMFactory
    private fun FragmentActivity.ensureSceneBizVM(): SceneOperateViewModelDelegate =
        createViewModel(viewModelStore, defaultViewModelProviderFactory, defaultViewModelCreationExtras)

    // endregion

    // region business flow dealer
    private var navigationJob: Job? = null

    /**
     * Starts at most one navigation collector, and only while navigationJob is null.
     */
    private fun FragmentActivity.ensureNavigationDealer() {
        if (navigationJob == null) {
            // launchWhenStarted suspends collection while the activity is below STARTED, so
            // navigation actions run only while it is at least started.
            navigationJob = lifecycleScope.launchWhenStarted {
                ensureSceneBizVM().apply {
                    navigationActions.collect {
                        it.navigation(
                            this@ensureNavigationDealer,
                            this@ensureNavigationDealer.supportFragmentManager,
                        )
                    }
                }
            }
            // Cancels and clears the job on ON_DESTROY, so a later activity can start its own
            // collector.
            lifecycle.addObserver(object : LifecycleEventObserver {
                override fun onStateChanged(
                    source: LifecycleOwner,
                    event: Lifecycle.Event,
                ) {
                    L.i(
                        "SceneHomeServiceImpl",
                        "event: ${event.name}",
                    )
                    when (event) {
                        Lifecycle.Event.ON_DESTROY -> {
                            source.lifecycle.removeObserver(this)
                            navigationJob?.takeIf { it.isActive }?.cancel(null)
                            navigationJob = null
                        }

                        else -> {

                        }
                    }
                }
            })
        }
    }

    /**
     * The dealer is ensured first, so navigation actions the view model emits for this click are
     * collected.
     */
    override fun clickScene(
        activity: FragmentActivity,
        sceneId: String,
        source: String,
    ) {
        activity.ensureNavigationDealer()
        with(activity.ensureSceneBizVM()) {
            clickScene(activity, sceneId, source)
        }
    }

    /**
     * Shares the navigation dealer and the activity view model with clickScene.
     */
    override fun launchSceneDetail(
        activity: FragmentActivity,
        sceneId: String,
    ) {
        activity.ensureNavigationDealer()
        with(activity.ensureSceneBizVM()) {
            launchSceneDetail(sceneId)
        }
    }
    // endregion
}
