package com.calverex.smart.scene

import android.app.Activity
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.CompoundButton
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.calverex.scene.core.protocol.b.usualimpl.DelayActionBuilder
import com.calverex.scene.core.protocol.b.usualimpl.DeviceActionBuilder
import com.calverex.smart.home.sdk.cloud.CloudScene
import com.calverex.smart.api.MicroContext
import com.calverex.smart.api.router.UrlRouter
import com.calverex.smart.commonbiz.api.family.AbsFamilyService
import com.calverex.smart.commonbiz.relation.api.AbsRelationService
import com.calverex.smart.home.sdk.bean.HomeBean
import com.calverex.smart.home.sdk.cloud.LocalCloud
import com.calverex.smart.scene.api.IResultCallback
import com.calverex.smart.scene.business.NewSceneTabGetter
import com.calverex.smart.scene.construct.aircaft.DefaultPlugSceneConstructRouterServiceImpl.RouterEntryPoint
import com.calverex.smart.scene.construct.detail.ActionDialogFragment
import com.calverex.smart.scene.construct.detail.ConditionDialogFragment
import com.calverex.smart.scene.construct.detail.SceneDetailActivity
import com.calverex.smart.scene.device.choose.DeviceChooseActivity
import com.calverex.smart.scene.device.datapoint.ConditionDatapointListActivity
import com.calverex.smart.scene.device.datapoint.detail.DeviceConditionDetailActivity
import com.calverex.smart.scene.home.sort.SceneSortActivity
import com.calverex.smart.scene.lib.service.SceneService
import com.calverex.smart.scene.model.NormalScene
import com.calverex.smart.scene.model.action.SceneAction
import com.calverex.smart.scene.pedestal.utils.SceneBuildUtil
import com.calverex.smart.sdk.bean.DeviceBean
import com.ty.treeow.AppTestSupport
import com.ty.treeow.ui.activity.MainActivity
import com.ty.treeow.utlis.HomeHelper
import dagger.hilt.android.EntryPointAccessors
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.launch
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast

/** What the scene pages' tests under the app share: a signed-in home with a lamp, its scenes, the texts a page shows. */
object SceneScreens {

    fun await(cond: () -> Boolean) = AppTestSupport.await { cond() }

    /** A user signed up with this e-mail whose current home "Flat" has a lamp; the home and the lamp. */
    fun homeWithLamp(email: String): Pair<HomeBean, DeviceBean> {
        val cloud = LocalCloud.get(AppTestSupport.app())
        AppTestSupport.register(email, "pw-scene-1")
        HomeHelper.createHome("Flat")
        assertTrue(await { cloud.session().homes.size == 1 })
        val home = cloud.session().homes[0]
        MicroContext.findServiceByInterface<AbsRelationService>(AbsRelationService::class.java.name)
            .shiftCurrentRelation(home.homeId, "Flat")
        MicroContext.findServiceByInterface<AbsFamilyService>(AbsFamilyService::class.java.name)
            .shiftCurrentFamily(home.homeId, "Flat")
        return home to cloud.bindDevice(home.homeId, 0, "Lamp", "lamp1", 1)!!
    }

    /** An action switching the device on, shown under the name. */
    fun switchOn(devId: String, name: String) = SceneAction(SceneBuildUtil.buildAction("device",
        DeviceActionBuilder().setDevId(devId).setExecutorProperty(mapOf<String, Any>("1" to true)))).apply { entityName = name }

    /** The scene saved to the home through the scene service. */
    fun save(homeId: Long, scene: NormalScene): NormalScene {
        var saved: NormalScene? = null
        SceneService.instance().baseService().saveScene(homeId, scene, object : IResultCallback<NormalScene> {
            override fun onSuccess(result: NormalScene) {
                saved = result
            }

            override fun onError(errorCode: String?, errorMessage: String?) = throw AssertionError(errorMessage)
        })
        assertTrue(await { saved != null })
        return saved!!
    }

    /** A scene (a 3 s delay) that the cloud recommends to the home under the name; its recommendation id. */
    fun recommended(homeId: Long, name: String): String {
        val proposal = JSON.toJSON(NormalScene().apply {
            this.name = name
            actions = listOf(SceneAction(SceneBuildUtil.buildAction("delay", DelayActionBuilder(0, 3))))
        }) as JSONObject
        proposal["showTitle"] = name // the page's head, as the cloud words it
        proposal["isNewRecommendation"] = true
        return CloudScene.recommend(homeId, proposal).getString("recommendId")
    }

    /** The home's scenes as the cloud lists them. */
    fun listed(homeId: Long): List<NormalScene> {
        var listed: List<NormalScene>? = null
        SceneService.instance().baseService().getSimpleSceneAll(homeId, object : IResultCallback<List<NormalScene>> {
            override fun onSuccess(result: List<NormalScene>) {
                listed = result
            }

            override fun onError(errorCode: String?, errorMessage: String?) = throw AssertionError(errorMessage)
        })
        assertTrue(await { listed != null })
        return listed!!
    }

    /** The home's scenes loaded into the app's scene table, as the scene tab loads them. */
    fun loadedAsTheTabDoes(homeId: Long) {
        val app = EntryPointAccessors.fromApplication(AppTestSupport.app(), RouterEntryPoint::class.java)
        val refresh = app.getApplicationScope().launch { app.getSceneRepository().refreshSimpleSceneAll(homeId) }
        assertTrue(await { refresh.isCompleted })
    }

    /** The page the route opens from a plain screen of the app. */
    fun <T : Activity> routed(route: String, page: Class<T>, extras: Bundle? = null): T {
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        UrlRouter.execute(UrlRouter.makeBuilder(host, route, extras))
        return opened(host, page)
    }

    /** The page that the screen starts next, opened. */
    fun <T : Activity> opened(from: Activity, page: Class<T>): T {
        val intent = AppTestSupport.nextScreen(from)
        assertEquals(page.name, intent?.component?.className)
        return AppTestSupport.open(page, intent)
    }

    /** The entry that shows text on a sheet (once shown) tapped. */
    fun tapEntry(sheet: View, text: String) {
        assertTrue(shownIn(sheet).toString(), await { text in shownIn(sheet) })
        tap(sheet, text)
    }

    /** From the device chooser that [from] opened: [device], then its data point [point]; the condition page it opens. */
    fun devicePointPage(from: Activity, device: String, point: String): DeviceConditionDetailActivity {
        val chooser = opened(from, DeviceChooseActivity::class.java)
        tapEntry(chooser.window.decorView, device)
        val points = opened(chooser, ConditionDatapointListActivity::class.java)
        tapEntry(points.window.decorView, point)
        return opened(points, DeviceConditionDetailActivity::class.java)
    }

    /** The result the finished page set, handed to the page that started it for a result. */
    fun returned(page: Activity, to: Activity) {
        val from = shadowOf(page)
        shadowOf(to).receiveResult(page.intent, from.resultCode, from.resultIntent)
        ShadowLooper.idleMainLooper()
    }

    /** The scene tab as the app shell's tab getter gives it, after the main screen, in a screen of the app's component. */
    fun sceneTab(): Fragment {
        Robolectric.buildActivity(MainActivity::class.java).setup()
        val host = Robolectric.buildActivity(SceneSortActivity::class.java).setup().get()
        val tab = NewSceneTabGetter().getFragment()!!
        host.supportFragmentManager.beginTransaction().add(android.R.id.content, tab).commitNow()
        return tab
    }

    /** The edit page's sheet of condition kinds, opened by its add button; the sheet's root view. */
    fun conditionSheet(page: SceneDetailActivity): View =
        sheet(page, com.calverex.smart.scene.construct.R.id.fcv_detail_condition,
            com.calverex.smart.scene.construct.R.id.iv_condition_add, ConditionDialogFragment::class.java.name)

    /** The edit page's sheet of action kinds, opened by its add button; the sheet's root view. */
    fun actionSheet(page: SceneDetailActivity): View =
        sheet(page, com.calverex.smart.scene.construct.R.id.fcv_detail_action,
            com.calverex.smart.scene.construct.R.id.iv_action_add, ActionDialogFragment::class.java.name)

    private fun sheet(page: SceneDetailActivity, list: Int, add: Int, tag: String): View {
        val fragment = page.supportFragmentManager.findFragmentById(list)!!
        fragment.requireView().findViewById<View>(add)!!.performClick()
        ShadowLooper.idleMainLooper()
        return (fragment.childFragmentManager.findFragmentByTag(tag) as DialogFragment).dialog!!.window!!.decorView
    }

    /** The texts the page shows, laid out on a phone's screen. */
    fun shown(page: Activity): List<String> = shownIn(page.window.decorView)

    fun shownIn(root: View): List<String> {
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        root.layout(0, 0, 1080, 1920)
        return texts(root)
    }

    private fun texts(view: View): List<String> = when {
        !view.isShown -> emptyList()
        view is TextView -> listOf(view.text.toString())
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    /** The texts of the latest toast (the app's toasts show their own view). */
    fun toast(): List<String> {
        fun all(v: View): List<String> = when (v) {
            is TextView -> listOf(v.text.toString())
            is ViewGroup -> (0 until v.childCount).flatMap { all(v.getChildAt(it)) }
            else -> emptyList()
        }
        return ShadowToast.getLatestToast()?.view?.let { all(it) } ?: emptyList()
    }

    /** Taps the view (or its nearest listening parent) that shows the text. */
    fun tap(root: View, text: String) {
        shownIn(root)
        fun find(v: View): View? = when {
            !v.isShown -> null
            v is TextView && v.text.toString() == text -> v
            v is ViewGroup -> (0 until v.childCount).firstNotNullOfOrNull { find(v.getChildAt(it)) }
            else -> null
        }
        var view: View? = find(root) ?: throw AssertionError("no \"$text\" in ${texts(root)}")
        ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS) // a person's tap: not within 500 ms of the last
        while (view != null && !view.hasOnClickListeners() && view !is CompoundButton) {
            val parent = view.parent as? View
            if (parent is AdapterView<*>) { // a list's row
                parent.performItemClick(view, parent.getPositionForView(view), 0)
                ShadowLooper.idleMainLooper()
                return
            }
            view = parent
        }
        view!!.performClick()
        ShadowLooper.idleMainLooper()
    }
}
