/*
 * Robolectric tests that drive the scene tab, and the pages it opens, against the local cloud.
 * Each test starts from a home with a lamp made by homeWithLamp, saves scenes through the shared
 * helpers, opens the tab fragment or a page, and clicks real views. It then polls with await until
 * both the cloud's scene list and the text on screen match. Views are found by walking the view
 * tree for the tab bar or for an automation card whose shown text holds a scene name. Time is
 * advanced by hand with ShadowLooper, sometimes inside the await lambda, so that delayed or
 * debounced work gets to run.
 */
package com.calverex.smart.scene.home

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.calverex.scene.core.protocol.b.usualimpl.TimingConditionBuilder
import androidx.viewpager.widget.ViewPager
import com.alibaba.fastjson.JSON
import com.calverex.smart.android.mqtt.MqttMessageBean
import com.calverex.smart.home.sdk.ThingHomeSdk
import com.calverex.smart.home.sdk.cloud.CloudScene
import com.calverex.smart.scene.business.NewSceneTabGetter
import com.calverex.smart.scene.home.widget.guidewindow.GuideLayerDialog
import com.calverex.smart.home.sdk.cloud.LocalCloud
import com.calverex.smart.sdk.api.IResultCallback
import com.calverex.smart.scene.home.invalid.SceneInvalidFragment
import com.calverex.smart.scene.model.constant.SceneStatusType
import com.calverex.smart.scene.SceneScreens.await
import com.calverex.smart.scene.SceneScreens.homeWithLamp
import com.calverex.smart.scene.SceneScreens.listed
import com.calverex.smart.scene.SceneScreens.loadedAsTheTabDoes
import com.calverex.smart.scene.SceneScreens.opened
import com.calverex.smart.scene.SceneScreens.save
import com.calverex.smart.scene.SceneScreens.sceneTab
import com.calverex.smart.scene.SceneScreens.shown
import com.calverex.smart.scene.SceneScreens.shownIn
import com.calverex.smart.scene.SceneScreens.switchOn
import com.calverex.smart.scene.SceneScreens.tap
import com.calverex.smart.scene.home.sort.SceneSortActivity
import com.calverex.smart.scene.lib.service.SceneService
import com.calverex.smart.scene.model.NormalScene
import com.calverex.smart.scene.model.constant.SceneType
import com.calverex.smart.uispecs.component.recyclerView.swipe.touch.DefaultItemTouchHelper
import com.calverex.smart.uispecs.component.recyclerView.swipe.touch.OnItemMoveExtListener
import org.robolectric.Robolectric
import com.calverex.smart.scene.model.condition.SceneCondition
import com.calverex.smart.scene.pedestal.utils.SceneBuildUtil
import com.calverex.smart.uibizcomponents.sceneAutoCard.api.ISceneAutoCardView
import com.calverex.smart.uibizcomponents.sceneAutoCard.api.ISceneAutoCardViewV6
import com.calverex.smart.uibizcomponents.scenesTab.IThingSceneScenesTab
import com.ty.treeow.AppTestSupport
import com.ty.treeow.SLApplication
import java.util.concurrent.TimeUnit
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import com.calverex.smart.home.adv.api.bean.DeviceSearchConditionsBean
import com.calverex.smart.scene.home.automation.AutomationListViewModel
import com.calverex.smart.scene.home.manual.ManualListViewModel
import kotlinx.coroutines.launch
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.experimental.LazyApplication
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper

/** The scene tab's automation page (an automation switched on), the manage page its manage button opens (one deleted), its invalid scenes sheet, its guide. */
@RunWith(RobolectricTestRunner::class)
@Config(application = SLApplication::class)
@LazyApplication(LazyApplication.LazyLoad.ON)
class SceneTabScreensTest {

    /**
     * Ends the cloud session after each test, so no signed-in state carries over into the next
     * test.
     */
    @After
    fun tearDown() = LocalCloud.get(AppTestSupport.app()).endSession()

    /**
     * Depth-first search in child order: it returns the view itself if it is the tab bar,
     * otherwise the first match among its descendants, or null if there is none.
     */
    private fun tabBar(v: View): IThingSceneScenesTab? = v as? IThingSceneScenesTab
        ?: (v as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { tabBar(g.getChildAt(it)) } }

    /**
     * Like tabBar, but only a card whose own shown text contains the name counts. An outer card
     * without the name does not stop the search into its children.
     */
    private fun autoCard(v: View, name: String): ISceneAutoCardView? =
        (v as? ISceneAutoCardView)?.takeIf { name in shownIn(v) }
            ?: (v as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { autoCard(g.getChildAt(it), name) } }

    /** One session of the tab. */
    @Test
    fun theTabSwitchesAnAutomationOnAndItsManagePageDeletesOne() {
        // A different account per test keeps each test's cloud data apart.
        val (home, lamp) = homeWithLamp("scenetabpages@example.com")
        automation(home.homeId, lamp.devId, "Morning", "07:00")
        val night = automation(home.homeId, lamp.devId, "Night", "22:00")
        // An automation saved by the automation helper starts switched off. That is what lets the
        // switch click below show a change.
        assertFalse(listed(home.homeId).single { it.id == night.id }.isEnabled) // saved switched off
        val tab = sceneTab()
        // The fragment's view is created asynchronously, so await checks for it before reading its
        // text.
        assertTrue(await { tab.view != null && "Night" in shownIn(tab.requireView()) })

        // the automation page: the card's switch turns the automation on in the cloud and on the card
        val card = autoCard(tab.requireView(), "Night")!!
        // Checked before the click, so the later true state can only come from the click.
        assertFalse(card.getSwitchState())
        ((card as? ISceneAutoCardViewV6)?.obtainIvSwitchIcon() ?: card.obtainTvSwitchIcon()!!).performClick()
        // The cloud is checked first. The card is then looked up again, because the list may
        // rebind or replace the card view after the refresh.
        assertTrue(await { listed(home.homeId).single { it.id == night.id }.isEnabled })
        assertTrue(await { autoCard(tab.requireView(), "Night")!!.getSwitchState() })

        // the manage button opens the manage page; a row's delete button, then the confirm: gone from the cloud and the page
        val more = tabBar(tab.requireView())!!.obtainMoreIcon()
        // The manage button can be laid out hidden at first. Clicking it before it is shown would
        // prove nothing.
        assertTrue(await { more.isShown })
        more.performClick()
        val page = opened(tab.requireActivity(), SceneSortActivity::class.java)
        assertTrue(shown(page).toString(), await { shown(page).containsAll(listOf("Morning", "Night")) })
        // Rows are read from the page's sort list. The single call fails if no row, or more than
        // one row, shows Night.
        val rows = page.findViewById<RecyclerView>(R.id.rv_sort_list)!!
        val row = (0 until rows.childCount).map { rows.getChildAt(it) }.single { "Night" in shownIn(it) }
        row.findViewById<View>(com.calverex.smart.uicommoncomponents.R.id.mainFunctionButton)!!.performClick()
        // Lets the delete click's confirm dialog be posted and shown before getLatestDialog reads
        // it.
        ShadowLooper.idleMainLooper()
        tap(ShadowDialog.getLatestDialog().window!!.decorView, page.getString(com.calverex.smart.scene.business.R.string.thing_confirm))
        // Deleting Night must leave exactly Morning in the cloud, in that order.
        assertTrue(await { listed(home.homeId).map { it.name } == listOf("Morning") })
        assertTrue(shown(page).toString(), await { "Night" !in shown(page) && "Morning" in shown(page) })
    }

    /** Another phone switches two automations on together: the cloud's two messages switch both cards on the tab. */
    @Test
    fun automationsSwitchedOnTogetherElsewhereAreBothShownOn() {
        val (home, lamp) = homeWithLamp("scenechanges@example.com")
        val switched = listOf(automation(home.homeId, lamp.devId, "Morning", "07:00"), automation(home.homeId, lamp.devId, "Night", "22:00"))
        val tab = sceneTab()
        assertTrue(await { tab.view != null && shownIn(tab.requireView()).containsAll(listOf("Morning", "Night")) })
        // Starting from off is what makes the pushed enable messages visible as a change.
        assertFalse(autoCard(tab.requireView(), "Morning")!!.getSwitchState())
        // the tab's own refreshes from the cloud have ended before the other phone's change: what
        // the main thread has put off runs first, then each refresh's steps on both threads
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS)
        // 40 rounds of 100 ms of main-looper time plus 50 ms of real sleep, about 4 s and 2 s in
        // total. This lets work on background threads hand its results back to the main thread.
        repeat(40) { ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS); Thread.sleep(50) }
        for (scene in switched) {
            // The cloud side of the change. The callback only fails the test on error.
            SceneService.instance().baseService().enableAutomation(scene.id, object : com.calverex.smart.scene.api.IResultCallback<Boolean> {
                override fun onSuccess(result: Boolean?) {}
                override fun onError(errorCode: String?, errorMessage: String?) = throw AssertionError(errorMessage)
            })
            // The push that another phone's change would produce, naming the rule by id, so that
            // the tab learns of the change through the message channel.
            ThingHomeSdk.getMqttChannelInstance().pushRetained(MqttMessageBean(400,
                JSON.parseObject("""{"data":{"messageType":"rule_enable","data":{"ruleId":"${scene.id}"}}}""")))
        }
        assertTrue(await {
            // Each poll advances the main looper so that the messages' handling can run between
            // checks.
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS)
            listOf("Morning", "Night").all { autoCard(tab.requireView(), it)!!.getSwitchState() }
        })
    }

    /** A switched-off automation's card on the tab is dimmed. */
    @Test
    fun aSwitchedOffAutomationsCardIsDimmed() {
        val (home, lamp) = homeWithLamp("scenetabdimmed@example.com")
        automation(home.homeId, lamp.devId, "Night", "22:00")
        val tab = sceneTab()
        assertTrue(await { tab.view != null && "Night" in shownIn(tab.requireView()) })
        // A card saved switched off is drawn with alpha below 1. A switched-on card would be at
        // full opacity.
        assertTrue((autoCard(tab.requireView(), "Night") as View).alpha < 1f)
    }

    /** A room filter set on the automation and tap-to-run lists is still set when the list is left and looked at again. */
    @Test
    fun aListsFilterOutlivesLeavingTheList() {
        homeWithLamp("scenefilter@example.com")
        // SceneSortActivity serves only as a lifecycle owner for the view models and their
        // coroutine scope.
        val host = Robolectric.buildActivity(SceneSortActivity::class.java).setup().get()
        // A filter on one room id, with the other condition parts empty.
        val filter = DeviceSearchConditionsBean(false, listOf("room-1"), emptyMap(), emptyList())
        val automations = ViewModelProvider(host).get(AutomationListViewModel::class.java)
        val manuals = ViewModelProvider(host).get(ManualListViewModel::class.java)
        // Stands in for the lists being looked at: one coroutine collects both combined lists
        // until it is cancelled.
        fun look() = host.lifecycleScope.launch {
            launch { automations.combineSelectionNormalAutomationList.collect {} }
            launch { manuals.combineSelectionNormalManualList.collect {} }
        }
        val looking = look()
        ShadowLooper.idleMainLooper()
        automations.updateSelectionArgs(filter)
        manuals.updateSelectionArgs(filter)
        ShadowLooper.idleMainLooper()
        // Cancelling stops all collection, as leaving the list would.
        looking.cancel()
        // Lets more than ten seconds of main-looper time pass with no collector, so that anything
        // the view models delay after losing their collectors has run before the lists are looked
        // at again.
        ShadowLooper.idleMainLooper(11, TimeUnit.SECONDS)
        look()
        ShadowLooper.idleMainLooper()
        // The filter is read back from the view models after a new collection has started.
        // Equality shows it was neither reset nor replaced.
        assertEquals(filter, automations.selectedConditionsBean.value)
        assertEquals(filter, manuals.selectedConditionsBean.value)
    }

    /** The manage page as the tab's manage button opens it: the automations dragged into a new order are saved in it. */
    @Test
    fun theManagePageSavesTheOrderTheAutomationsAreDraggedInto() {
        val (home, lamp) = homeWithLamp("scenesort@example.com")
        automation(home.homeId, lamp.devId, "Morning", "07:00")
        automation(home.homeId, lamp.devId, "Night", "22:00")
        // Loads the scenes into the tab's cache the way the tab does, so the sort page opened
        // directly finds them.
        loadedAsTheTabDoes(home.homeId)
        // A plain activity is enough to launch the page from.
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        SceneSortActivity.launchSceneSort(host, SceneType.SCENE_TYPE_AUTOMATION)
        val page = opened(host, SceneSortActivity::class.java)
        val rows = page.findViewById<RecyclerView>(R.id.rv_sort_list)!!
        assertTrue(shown(page).toString(), await { shownIn(rows).containsAll(listOf("Morning", "Night")) })

        // the second row dragged onto the first, as the page's touch helper reports a drag
        val drag = (0 until rows.itemDecorationCount).map { rows.getItemDecorationAt(it) }
            .filterIsInstance<DefaultItemTouchHelper>().single().onItemMoveListener as OnItemMoveExtListener
        val (first, second) = rows.findViewHolderForAdapterPosition(0)!! to rows.findViewHolderForAdapterPosition(1)!!
        // Reports the move first, then its completion from position 1 to position 0, in the order
        // the touch helper reports a drag.
        drag.onItemMove(second, first)
        drag.onItemMoved(rows, second, 1, first, 0, 0, 0)
        // The order is saved only when finish is tapped.
        tap(page.window.decorView, page.getString(com.calverex.smart.base.R.string.finish))
        // The cloud order now has Night before Morning, the reverse of the save order.
        assertTrue(await { listed(home.homeId).map { it.name } == listOf("Night", "Morning") })
    }

    /** A tap-to-run scene whose only device left the home: the tab's invalid tip opens the invalid scenes sheet, whose delete all removes it. */
    @Test
    fun aSceneWhoseDeviceLeftTheHomeIsInvalidAndTheInvalidSheetDeletesIt() {
        val (home, lamp) = homeWithLamp("sceneinvalid@example.com")
        save(home.homeId, NormalScene().apply {
            name = "Lights on"
            actions = listOf(switchOn(lamp.devId, "Lamp"))
        })
        var removed = false
        // Removing the lamp leaves the tap-to-run scene with no device to act on.
        ThingHomeSdk.newDeviceInstance(lamp.devId).removeDevice(object : IResultCallback {
            override fun onSuccess() { removed = true }
            override fun onError(code: String?, error: String?) = throw AssertionError(error)
        })
        assertTrue(await { removed })
        // The cloud itself marks the scene invalid once its only device is gone.
        assertEquals(SceneStatusType.SCENE_STATE_INVALID.type, listed(home.homeId).single().outOfWork)

        val tab = sceneTab()
        // The tip text is the manual tip, filled with a count of 1, followed by the title tip.
        val tip = tab.getString(com.calverex.smart.scene.business.R.string.thing_scene_invalid_manual_tip, 1) +
            tab.getString(com.calverex.smart.scene.business.R.string.thing_scene_invalid_title_tip)
        assertTrue(await { tab.view != null && "Tap-to-Run" in shownIn(tab.requireView()) })
        // Switches to the tap-to-run list, where the invalid tip for manual scenes is shown.
        tap(tab.requireView(), "Tap-to-Run")
        // the invalid count comes through a 500 ms debounce: time passes while the page is looked at (the cache's
        // answer, from another thread, may come after the tap)
        assertTrue(shownIn(tab.requireView()).toString(), await {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS)
            tip in shownIn(tab.requireView())
        })
        tap(tab.requireView(), tip)
        // The sheet is added under its class name as tag.
        val sheet = tab.requireActivity().supportFragmentManager
            .findFragmentByTag(SceneInvalidFragment::class.java.name) as SceneInvalidFragment
        assertTrue(await { sheet.dialog?.window?.decorView?.let { "Lights on" in shownIn(it) } == true })

        // Delete all asks for confirmation in a second dialog, so the confirm tap goes to the
        // latest dialog.
        tap(sheet.dialog!!.window!!.decorView, tab.getString(R.string.scene_invalid_delete_all))
        tap(ShadowDialog.getLatestDialog().window!!.decorView, tab.getString(com.calverex.smart.scene.business.R.string.thing_confirm))
        assertTrue(await { listed(home.homeId).isEmpty() })
        // Once the deletion is done the sheet is dismissed and removed from its fragment manager.
        assertTrue(await { !sheet.isAdded })
    }

    /** The tab entered (as the app shell enters it) before its guide was seen: the cloud's guide steps, paged by the layer's button, then closed. */
    @Test
    fun enteringTheTabShowsTheCloudsGuide() {
        homeWithLamp("sceneguide@example.com")
        // Two guide steps are set up in the cloud before the tab is entered. Their order is the
        // order the pager shows.
        CloudScene.guide("Make a scene", null)
        CloudScene.guide("Run it with a tap", null)
        sceneTab()
        // Entering the tab is what triggers the guide. Creating the tab alone is not enough.
        NewSceneTabGetter().onEnter()
        assertTrue(await { (ShadowDialog.getLatestDialog() as? GuideLayerDialog)?.isShowing == true })
        val guide = ShadowDialog.getLatestDialog() as GuideLayerDialog
        val steps = guide.findViewById<ViewPager>(R.id.svp_content)
        assertEquals(listOf("Make a scene", "Run it with a tap"),
            (0 until steps.childCount).map { shownIn(steps.getChildAt(it)).single() })
        guide.findViewById<View>(R.id.iv_action_button).performClick()
        // The first click pages to the second step, index 1. On the last step the same button
        // closes the layer.
        assertEquals(1, steps.currentItem)
        guide.findViewById<View>(R.id.iv_action_button).performClick()
        assertFalse(guide.isShowing)
    }

    /**
     * Saves an automation with a single timer condition at the given time and one action that
     * switches the lamp on.
     */
    private fun automation(homeId: Long, devId: String, name: String, time: String) = save(homeId, NormalScene().apply {
        this.name = name
        conditions = listOf(SceneCondition(SceneBuildUtil.buildCondition("timer", TimingConditionBuilder(null, "1111111", time, null))))
        actions = listOf(switchOn(devId, "Lamp"))
    })
}
