/*
 * Tests the home page's scene card, taken from SceneHomeService through MicroContext and hosted in
 * a plain SceneSortActivity. Card tests save or recommend scenes, load them as the tab does, add
 * the card with commitNow, then wait for its text and tap it. The last test reads the home page
 * trigger service's private tabListeners list by reflection. It checks that a dashboard's
 * lifecycle observer adds one listener and that destroying its page removes it.
 */
package com.calverex.smart.scene.home

import android.view.LayoutInflater
import android.widget.FrameLayout
import androidx.fragment.app.DialogFragment
import com.calverex.smart.api.MicroContext
import com.calverex.smart.home.sdk.cloud.LocalCloud
import com.calverex.smart.homepage.trigger.api.AbsHomepageTriggerService
import com.calverex.smart.scene.SceneScreens.await
import com.calverex.smart.scene.SceneScreens.homeWithLamp
import com.calverex.smart.scene.SceneScreens.loadedAsTheTabDoes
import com.calverex.smart.scene.SceneScreens.save
import com.calverex.smart.scene.SceneScreens.shownIn
import com.calverex.smart.scene.SceneScreens.switchOn
import com.calverex.smart.scene.SceneScreens.tap
import com.calverex.smart.scene.business.service.SceneHomeService
import com.calverex.smart.scene.home.execute.ExecuteResultFragment
import com.calverex.smart.scene.home.exposure.SceneDashboardLifecycleObserver
import com.calverex.smart.scene.home.sort.SceneSortActivity
import com.calverex.smart.scene.model.NormalScene
import com.ty.treeow.AppTestSupport
import com.ty.treeow.HomepageTriggerServiceImpl
import com.ty.treeow.SLApplication
import androidx.fragment.app.Fragment
import com.calverex.smart.scene.SceneScreens.opened
import com.calverex.smart.scene.SceneScreens.recommended
import com.calverex.smart.scene.recommend.detail.RecommendDetailActivity
import org.junit.Assert.assertEquals
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.experimental.LazyApplication

/** The home page's scene card, as a home page gets it from the scene home service the framework finds. */
@RunWith(RobolectricTestRunner::class)
@Config(application = SLApplication::class)
@LazyApplication(LazyApplication.LazyLoad.ON)
class SceneDashboardScreenTest {

    /**
     * Ends the local cloud session after each test.
     */
    @After
    fun tearDown() = LocalCloud.get(AppTestSupport.app()).endSession()

    @Test
    fun theCardListsTheHomesTapToRunScenesAndATapRunsOne() {
        val (home, lamp) = homeWithLamp("scenedashboard@example.com")
        save(home.homeId, NormalScene().apply { name = "Lights on"; actions = listOf(switchOn(lamp.devId, "Lamp")) })
        loadedAsTheTabDoes(home.homeId)
        val (_, card) = card()
        // The card's view exists only after the fragment is created, so the wait checks view
        // before reading its text.
        assertTrue(await { card.view != null && "Lights on" in shownIn(card.requireView()) })

        tap(card.requireView(), "Lights on")
        assertTrue(await { LocalCloud.get(AppTestSupport.app()).device(lamp.devId).dps["1"] == true })
        // The result dialog sits in the card's child fragment manager, not the host's.
        assertTrue(await { card.childFragmentManager.findFragmentByTag(ExecuteResultFragment::class.java.name) is DialogFragment })
    }

    /** A scene the cloud recommends to the home shows on the card; a tap opens its detail page. */
    @Test
    fun theCardOffersTheCloudsRecommendationAndATapOpensIt() {
        val (home, _) = homeWithLamp("dashboardrecommend@example.com")
        // Registers a recommendation for the home in the local cloud and returns its id.
        val recommendId = recommended(home.homeId, "Night light")
        loadedAsTheTabDoes(home.homeId)
        val (host, card) = card()
        assertTrue(await { card.view != null && "Night light" in shownIn(card.requireView()) })

        tap(card.requireView(), "Night light")
        // The detail page's recommend-id extra must match the id the cloud gave the
        // recommendation.
        assertEquals(recommendId, opened(host, RecommendDetailActivity::class.java).intent.getStringExtra("extra_recommend_string_id"))
    }

    /** A dashboard whose page ends stops following the home page's tab. */
    @Test
    fun aDashboardStopsFollowingTheHomeTabWhenItsPageEnds() {
        // The call's result is ignored; it only makes sure the application is up before the
        // service lookup.
        AppTestSupport.app()
        val trigger = MicroContext.findServiceByInterface<AbsHomepageTriggerService>(AbsHomepageTriggerService::class.java.name)
        // Reads the private tabListeners field of the implementing class. The cast list reflects
        // later changes only while the service keeps this same list object.
        val tabListeners = HomepageTriggerServiceImpl::class.java.getDeclaredField("tabListeners")
            .apply { isAccessible = true }.get(trigger) as List<*>
        // The baseline count, so listeners added by the application itself do not affect the
        // result.
        val before = tabListeners.size
        val page = Robolectric.buildActivity(SceneSortActivity::class.java).setup()
        val dashboard = LayoutInflater.from(page.get()).inflate(R.layout.scene_dashboard_fragment, FrameLayout(page.get()), false)
        page.get().lifecycle.addObserver(SceneDashboardLifecycleObserver(dashboard))
        // Adding the observer to an already resumed page registers exactly one more tab listener.
        assertEquals(before + 1, tabListeners.size)

        page.pause().stop().destroy()

        // After destroy the count is back to the baseline, so the dashboard's listener was
        // removed.
        assertEquals(before, tabListeners.size)
    }

    /** The card as a home page gets it from the scene home service, in a screen of the app's component. */
    private fun card(): Pair<SceneSortActivity, Fragment> {
        // SceneSortActivity is only a host screen for the card.
        val host = Robolectric.buildActivity(SceneSortActivity::class.java).setup().get()
        // The non-null assertion fails the test if the service returns no card.
        val card = MicroContext.findServiceByInterface<SceneHomeService>(SceneHomeService::class.java.name)
            .providerSceneDashboardFragment()!!
        // commitNow attaches the card at once, so callers can wait on its view right away.
        host.supportFragmentManager.beginTransaction().add(android.R.id.content, card).commitNow()
        return host to card
    }
}
