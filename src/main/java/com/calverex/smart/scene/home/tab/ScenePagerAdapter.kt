/*
 * Tabs are fixed once in init from a single homeTabs result, while titles re-read homeTabs on
 * every call; the ViewPager's position is turned into a SceneType through indexList before either
 * lookup.
 */
package com.calverex.smart.scene.home.tab

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentPagerAdapter
import com.calverex.smart.scene.home.aircraft.SceneHomePlugUtil
import com.calverex.smart.scene.home.optimize.OptimizeHomeAutomationListFragment
import com.calverex.smart.scene.home.optimize.OptimizeHomeManualListFragment
import com.calverex.smart.scene.list.plug.api.home.protocol.ISceneTabContainer
import com.calverex.smart.scene.model.constant.SceneType

/**
 * 场景首页 ViewPager 的 Adapter，可用的 Tab 有 [OptimizeHomeAutomationListFragment] 和 [OptimizeHomeManualListFragment]，
 * 详见 [ScenePagerAdapter.fragmentMap]；Tab 的顺序与标题取自 homeTabs 配置，详见 [ScenePagerAdapter.indexList]、[ScenePagerAdapter.tabFragmentsCreators]
 */
class ScenePagerAdapter(private val fragment: Fragment) : FragmentPagerAdapter(fragment.childFragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

    private val sceneTabContainer: ISceneTabContainer = SceneHomePlugUtil.mPlugSceneHomeApi.sceneTabContainer.result as ISceneTabContainer

    /**
     * Created once per adapter; the fragmentMap lambdas return these same instances, so getItem
     * never builds a new fragment.
     */
    private val automationListFragment = OptimizeHomeAutomationListFragment.newInstance()

    private val manualListFragment = OptimizeHomeManualListFragment.newInstance()

    // Map Fragment to a type
    private val fragmentMap: Map<SceneType, () -> Fragment> = mapOf(
        SceneType.SCENE_TYPE_AUTOMATION to { automationListFragment },
        SceneType.SCENE_TYPE_MANUAL to { manualListFragment }
    )

    private var indexList: List<SceneType> = listOf(SceneType.SCENE_TYPE_AUTOMATION, SceneType.SCENE_TYPE_MANUAL)

    // Map Tab type to Fragment creator
    private val tabFragmentsCreators: Map<SceneType, (() -> Fragment)?>

    init {
        val backTabData = sceneTabContainer.homeTabs(SceneViewPagerFragment.homeTabConfig)
        // The key iteration order of the returned map becomes the tab order; a null result throws
        // NullPointerException here.
        indexList = backTabData?.map { it.key }!!
        // A tab type absent from fragmentMap keeps an entry with a null creator, so it still
        // counts toward getCount.
        tabFragmentsCreators = backTabData!!.mapValues { fragmentMap[it.key] }
    }

    override fun getCount(): Int = tabFragmentsCreators.size

    /**
     * E.g. with indexList [AUTOMATION, MANUAL], position 1 yields manualListFragment; a null
     * creator throws IndexOutOfBoundsException.
     */
    override fun getItem(position: Int) = tabFragmentsCreators[indexList[position]]?.invoke() ?: throw IndexOutOfBoundsException()

    override fun getPageTitle(position: Int): CharSequence? {
        return getTabTitle(position)
    }

    private fun getTabTitle(position: Int): String? {
        val backTabData = sceneTabContainer.homeTabs(SceneViewPagerFragment.homeTabConfig)
        val sceneType = indexList[position]
        // Reads the tab's "tabTitle" entry; the result is null when the config, the tab or that
        // key is missing.
        return backTabData?.get(sceneType)?.get("tabTitle") as String?
    }
}
