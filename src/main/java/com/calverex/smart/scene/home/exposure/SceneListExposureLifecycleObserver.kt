/*
 * Wires scene-list exposure to the ViewPager: for the current page it finds the page's fragment
 * and attaches a LinkageFragmentLifecycleObserver built with an exposure API from
 * SceneRecommendExposureService. Observers are kept weakly per pager position. Exposure runs once
 * after onCreate through a posted call and again on each page selection. A selection only attaches
 * missing observers, while the posted call also restarts an existing observer on its RecyclerView.
 * On onDestroy the observer removes itself from the owner's lifecycle.
 */
package com.calverex.smart.scene.home.exposure

import androidx.fragment.app.FragmentManager
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.viewpager.widget.ViewPager

import com.calverex.smart.android.common.utils.L
import com.calverex.smart.api.MicroContext
import com.calverex.smart.scene.business.service.SceneRecommendExposureService
import com.calverex.smart.scene.home.tab.ScenePagerAdapter

import java.lang.ref.WeakReference

/**
 * The Lifecycle Observer for Scene List Fragment.
 */
class SceneListExposureLifecycleObserver(private val fm: FragmentManager, private val viewpager: ViewPager) : DefaultLifecycleObserver {
    companion object {
        const val SCENE_EXPOSURE_TAG = "SceneListExposure"
    }

    /** Each tab(whether existence) has an observer. key~tab, val~observer */
    private val tabFragmentObserverMap = mutableMapOf<Int, WeakReference<LinkageFragmentLifecycleObserver>>()

    init {
        viewpager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            }

            // User select a tab.
            override fun onPageSelected(pos: Int) {
                L.i(SCENE_EXPOSURE_TAG, "expose on page selected: $pos")
                exposureTaskOnStart(true)
            }

            override fun onPageScrollStateChanged(state: Int) {
            }
        })
    }

    /**
     * Builds the tag format that androidx FragmentPagerAdapter gives the fragments it adds, from
     * the pager's view id and the adapter's item id, so a page fragment that is already added can
     * be looked up.
     */
    private fun makeFragmentName(viewId: Int, id: Long): String {
        return "android:switcher:$viewId:$id"
    }

    override fun onCreate(owner: LifecycleOwner) {
        super.onCreate(owner)
        L.i(SCENE_EXPOSURE_TAG, "expose on page create")
        // Exposure is scheduled at onCreate, to run once the pager has attached its pages. The other lifecycle callbacks only log.
        viewpager.post { exposureTaskOnStart() }
    }

    override fun onStart(owner: LifecycleOwner) {
        super.onStart(owner)
        L.d(SCENE_EXPOSURE_TAG, "SceneViewPagerFragment onStart")
    }

    override fun onResume(owner: LifecycleOwner) {
        super.onResume(owner)
        L.d(SCENE_EXPOSURE_TAG, "SceneViewPagerFragment onResume")
    }

    override fun onPause(owner: LifecycleOwner) {
        super.onPause(owner)
        L.d(SCENE_EXPOSURE_TAG, "SceneViewPagerFragment onPause")
    }

    override fun onStop(owner: LifecycleOwner) {
        super.onStop(owner)
        L.d(SCENE_EXPOSURE_TAG, "SceneViewPagerFragment onStop")
    }

    override fun onDestroy(owner: LifecycleOwner) {
        super.onDestroy(owner)
        L.i(SCENE_EXPOSURE_TAG, "stop expose on page destroy")
        exposureTaskOnStop()
        // Removes this observer so the owner's lifecycle no longer holds it once destroyed.
        owner.lifecycle.removeObserver(this)
    }

    fun exposureTaskOnStart(isPageSelect : Boolean = false) {
        val tabAdapter = viewpager.adapter
        val pagePos = viewpager.currentItem
        // Does nothing unless the adapter is a ScenePagerAdapter with at least one page; with a
        // count of 0, no fragment or observer is touched.
        if (tabAdapter is ScenePagerAdapter && tabAdapter.count > 0) {
            val id = tabAdapter.getItemId(pagePos)
            val name = makeFragmentName(viewpager.id, id)
            var fr = fm.findFragmentByTag(name)
            // If no fragment was added under that tag, the adapter's getItem result for the
            // current position is used instead.
            if (null == fr) fr = tabAdapter.getItem(pagePos)

            val tabFragmentObserverWR = tabFragmentObserverMap[pagePos]
            val tabFragmentObserver = tabFragmentObserverWR?.get()

            // A missing map entry and a weak reference whose observer was collected both lead
            // here, so a new observer is created and stored under pagePos.
            if (null == tabFragmentObserver) {
                /** None yet, add one. */
                val exposureServiceObj =
                    MicroContext.findServiceByInterface<SceneRecommendExposureService?>(SceneRecommendExposureService::class.java.name)
                // If the service is not found, exposureApi is null and the observer is built
                // without one.
                val sceneRecommendExposureService = exposureServiceObj as SceneRecommendExposureService?
                val exposureApi = sceneRecommendExposureService?.obtainSceneRecommendExposureApi(fr)
                val observer =
                    LinkageFragmentLifecycleObserver(viewpager, pagePos, exposureApi)
                fr.lifecycle.addObserver(observer)
                L.d(SCENE_EXPOSURE_TAG, "LinkageFragment: ${fr.javaClass.name} add observer.")

                tabFragmentObserverMap[pagePos] = WeakReference(observer)

            } else {
                /** The observer is already added and this is not a page selection,
                 * so start it manually. */
                if (!isPageSelect) {
                    // 如果存在，则手动开启一次
                    val rv = tabFragmentObserver.rv
                    val bRvFound = rv != null
                    L.d(SCENE_EXPOSURE_TAG,
                        "LinkageFragment observer already added, rv found? $bRvFound. ${if (bRvFound) "start now." else ""}")
                    // Starts exposure on the observer's RecyclerView for the current position. For
                    // example, a posted call for position 2 with an attached observer restarts
                    // exposure on its rv, while a null rv only logs.
                    rv?.let {
                        tabFragmentObserver.sceneListViewExposureApi?.start(pagePos, it, "smart")
                    }
                }
            }
        }
    }

    fun exposureTaskOnStop() {

    }
}
