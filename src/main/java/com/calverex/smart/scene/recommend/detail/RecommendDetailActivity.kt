/*
 * Shows the detail page of one recommended scene and lets the user add it, dismiss it or buy
 * related devices and services. The scene arrives either as a serialized RecommendScene extra or
 * as a string id that RecommendDetailViewModel loads. The activity never changes the UI directly
 * after a request: it starts the request on the view model and reacts in coroutines that collect
 * the view model's flows while the activity is at least started. Every way of leaving reports to
 * both RN router services under RECOMMEND_CALLBACK. Type 0 is sent on back, close or nothing to
 * load, type 1 after a successful save and type 2 after a successful dislike.
 */
package com.calverex.smart.scene.recommend.detail

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.Toast
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.viewModels
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.DrawableCompat
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.updatePadding
import androidx.lifecycle.lifecycleScope
import com.alibaba.fastjson.JSON
import com.calverex.sdk.core.PluginManager
import com.calverex.smart.android.common.utils.L
import com.calverex.smart.android.user.api.IQurryDomainCallback
import com.calverex.smart.interior.api.IThingUserPlugin
import com.calverex.smart.scene.business.extensions.getPushMap
import com.calverex.smart.scene.business.util.AnalysisUtil
import com.calverex.smart.scene.business.util.ConfigUtil
import com.calverex.smart.scene.business.util.MicroServiceUtil
import com.calverex.smart.scene.business.util.RelationUtil
import com.calverex.smart.scene.business.util.RouterManager
import com.calverex.smart.scene.business.util.SceneUtil
import com.calverex.smart.scene.business.util.UIUtil
import com.calverex.smart.scene.model.NormalScene
import com.calverex.smart.scene.model.RecommendScene
import com.calverex.smart.scene.model.action.SceneAction
import com.calverex.smart.scene.model.result.Result
import com.calverex.smart.scene.model.result.getData
import com.calverex.smart.scene.model.result.succeeded
import com.calverex.smart.scene.model.rn.RecommendCallbackBean
import com.calverex.smart.scene.recommend.R
import com.calverex.smart.scene.recommend.databinding.RecommendDetailActivityBinding
import com.calverex.smart.scene.recommend.service.RecommendAnalysisUtil
import com.calverex.smart.uispecs.component.ProgressUtils
import com.calverex.smart.widget.common.action_sheet.ThingCommonActionSheet
import com.calverex.smart.widget.common.action_sheet.api.IThingCommonActionSheet
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint
class RecommendDetailActivity : Hilt_RecommendDetailActivity() {

    /**
     * Shared with the adapters and click handlers below; all requests go through it and all
     * results come back through its flows.
     */
    internal val viewModel: RecommendDetailViewModel by viewModels()

    internal lateinit var binding: RecommendDetailActivityBinding
    /**
     * Created in initContentViews before initActionRv binds it to the list, so initActionRv must
     * not run earlier.
     */
    internal lateinit var actionAdapter: RecommendActionAdapter

    /**
     * Optional tracking id from the intent. When it is null, shop URLs are opened unchanged
     * instead of being wrapped by AnalysisUtil.generatorTrackURL.
     */
    internal var utmRtId: String? = null
    /**
     * Analytics and save/unlike source taken from the intent, or an empty string when the extra is
     * absent; set in onCreate before any click handler can read it.
     */
    internal lateinit var source: String

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = RecommendDetailActivityBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // A serialized scene takes priority. The string id is only used when no scene was passed
        // in. With neither, the page finishes at once and reports a type 0 callback.
        val recommendScene =
            intent.getSerializableExtra(EXTRA_RECOMMEND_DATA)
        utmRtId = intent.getStringExtra(EXTRA_RECOMMEND_UTM_RTID)
        source = intent.getStringExtra(EXTRA_RECOMMEND_SOURCE) ?: ""

        var stringId = intent.getStringExtra(EXTRA_RECOMMEND_STRING_ID)
        if (recommendScene == null) {
            if (!stringId.isNullOrEmpty())
                viewModel.loadRecommendDetail(stringId!!)
            else {
                finish()
                MicroServiceUtil.getRnRouterService()?.callbackSuccess(RECOMMEND_CALLBACK, JSON.toJSONString(RecommendCallbackBean<Any>().apply {
                    status = true
                    type = 0
                    data = null
                }))

                MicroServiceUtil.getSceneRnRouterService()?.callbackSuccess(RECOMMEND_CALLBACK, JSON.toJSONString(RecommendCallbackBean<Any>().apply {
                    status = true
                    type = 0
                    data = null
                }))
            }
        } else {
            viewModel.loadRecommendDetail(recommendScene as RecommendScene)
        }
        // The views are wired after the load has started; the collectors still see the loaded
        // result because they start collecting only once the activity is started.
        initFailView()
        setToolbar()
        initHeaderViews()
        initContentViews()

        // Save result: the loading overlay opened by the add button is closed and the page
        // finishes whatever the outcome. Success reports type 1, and failure reports the exception
        // message of a Result.Error, or null for any other failing result.
        lifecycleScope.launchWhenStarted {
            viewModel.saveRecommendResult.collect {
                ProgressUtils.hideLoadingViewFullPage()
                finish()
                if (it.succeeded) {
                    MicroServiceUtil.getRnRouterService()?.callbackSuccess(RECOMMEND_CALLBACK, JSON.toJSONString(RecommendCallbackBean<Any>().apply {
                        status = true
                        type = 1
                        data = null
                    }))

                    MicroServiceUtil.getSceneRnRouterService()?.callbackSuccess(RECOMMEND_CALLBACK, JSON.toJSONString(RecommendCallbackBean<Any>().apply {
                        status = true
                        type = 1
                        data = null
                    }))
                }
                else {
                    MicroServiceUtil.getRnRouterService()?.callbackFailure(RECOMMEND_CALLBACK, JSON.toJSONString((it as? Result.Error)?.exception?.message))

                    MicroServiceUtil.getSceneRnRouterService()?.callbackFailure(RECOMMEND_CALLBACK, JSON.toJSONString((it as? Result.Error)?.exception?.message))
                }
            }
        }
    }

    /**
     * Pads the given view's bottom by the system-bar inset and consumes the insets, so child views
     * receive no further inset handling. The view must be non-null.
     */
    override fun setSystemBarsPadding(view: View?) {
        ViewCompat.setOnApplyWindowInsetsListener(view!!) { v, insets ->
            val navInsets = insets.getInsets(WindowInsetsCompat.Type.systemBars())
            v.updatePadding(bottom = navInsets.bottom)
            L.d(TAG, "setSystemBarsPadding, bottom: ${navInsets.bottom}")
            WindowInsetsCompat.CONSUMED
        }
    }

    /**
     * The failure layer's back button sits under the transparent status bar, so its height and top
     * padding both grow by the status bar height. For example, a 56 px button with 0 top padding
     * and a 24 px status bar becomes 80 px tall with 24 px padding, which keeps the icon area the
     * same size.
     */
    private fun initFailView(){
        var params = binding.ivFailBack.layoutParams
        var statusBarHeight = UIUtil.getStatusBarHeight()
        params.height += statusBarHeight
        binding.ivFailBack.updatePadding(
            binding.ivFailBack.paddingLeft,
            binding.ivFailBack.paddingTop + statusBarHeight,
            binding.ivFailBack.paddingRight,
            binding.ivFailBack.paddingBottom
        )
        binding.ivFailBack.layoutParams = params

        // Reload only works for pages opened by string id, which is read again from the intent; a
        // page opened with a serialized scene has no id, and the button does nothing.
        binding.tvReloadBtn.setOnClickListener{
            if(!intent.getStringExtra(EXTRA_RECOMMEND_STRING_ID).isNullOrEmpty()){
                var recommendId = intent.getStringExtra(EXTRA_RECOMMEND_STRING_ID)
                viewModel.loadRecommendDetail(recommendId!!)
            }
        }
        // Leaving from the failure layer counts as a plain exit and reports type 0.
        binding.ivFailBack.setOnClickListener{
            finish()
            MicroServiceUtil.getRnRouterService()?.callbackSuccess(RECOMMEND_CALLBACK, JSON.toJSONString(RecommendCallbackBean<Any>().apply {
                status = true
                type = 0
                data = null
            }))

            MicroServiceUtil.getSceneRnRouterService()?.callbackSuccess(RECOMMEND_CALLBACK, JSON.toJSONString(RecommendCallbackBean<Any>().apply {
                status = true
                type = 0
                data = null
            }))
        }
    }

    /**
     * Only the more button opens the action sheet; every item still falls through to the default
     * handling.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == R.id.action_menu_more) {
            showBottomDialog()
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.scene_toolbar_recommend, menu)
        // The more menu, and with it the dislike option, is shown only when RelationUtil.isAdmin()
        // returns true at menu creation.
        menu.findItem(R.id.action_menu_more).isVisible = RelationUtil.isAdmin()
        return super.onCreateOptionsMenu(menu)
    }

    private fun setToolbar() {

        transparentStatusBar()

        // The toolbar becomes the action bar with its title hidden, so only the header views show
        // the scene name.
        setSupportActionBar(binding.actionBarLayout)
        supportActionBar?.setDisplayShowTitleEnabled(false)

        val upArrow = ContextCompat.getDrawable(this, R.drawable.scene_white_back)
        // The back arrow is tinted white to stand out on the header image behind the transparent
        // status bar.
        upArrow?.let { DrawableCompat.setTint(it, Color.WHITE) }
        binding.actionBarLayout.navigationIcon = upArrow
        // Toolbar back is treated like the failure layer's back button: finish and report type 0
        // to both routers.
        binding.actionBarLayout.setNavigationOnClickListener {
            finish()
            MicroServiceUtil.getRnRouterService()?.callbackSuccess(RECOMMEND_CALLBACK, JSON.toJSONString(RecommendCallbackBean<Any>().apply {
                status = true
                type = 0
                data = null
            }))

            MicroServiceUtil.getSceneRnRouterService()?.callbackSuccess(RECOMMEND_CALLBACK, JSON.toJSONString(RecommendCallbackBean<Any>().apply {
                status = true
                type = 0
                data = null
            }))
        }
    }

    /**
     * Same status-bar offset as initFailView, applied to the toolbar so its content starts below
     * the status bar while its background extends under it.
     */
    private fun transparentStatusBar() {
        var params = binding.actionBarLayout.layoutParams
        var statusBarHeight = UIUtil.getStatusBarHeight()
        params.height += statusBarHeight
        binding.actionBarLayout.updatePadding(
            binding.actionBarLayout.paddingLeft,
            binding.actionBarLayout.paddingTop + statusBarHeight,
            binding.actionBarLayout.paddingRight,
            binding.actionBarLayout.paddingBottom
        )
        binding.actionBarLayout.layoutParams = params
    }

    private fun initHeaderViews() {

        // A null scene shows the failure layer. A loaded scene shows the content, fills the title,
        // description and header image, and shows the content root only for new-style
        // recommendations. Each emission also binds the add button again to that scene.
        lifecycleScope.launchWhenStarted {
            viewModel.recommendScene.collect {
                if (it == null) {
                    hideContentLoading(false)
                    return@collect
                }
                val recommendScene = it
                hideContentLoading(true)
                binding.tvName.text = recommendScene.showTitle ?: ""
                binding.tvDesc.text = recommendScene.recommendDesc ?: ""

                binding.ivHeader.loadUrl(recommendScene.newBackgroundPic)
                binding.clContentRoot.showIf(recommendScene.isNewRecommendation)
                setBtnAddBackgroundColor(recommendScene.newButtonColor, recommendScene)
            }
        }

        lifecycleScope.launchWhenStarted {
            // Dislike result from the action sheet. Success shows a toast, reports type 2 and
            // finishes; failure shows an error toast and keeps the page open.
            viewModel.dislikeRecommendResult.collect {
                ProgressUtils.hideLoadingViewFullPage()
                L.i(TAG, "unlike success? ${it.succeeded}")
                if (it.succeeded) {
                    Toast.makeText(
                        this@RecommendDetailActivity,
                        R.string.already_ignore,
                        Toast.LENGTH_SHORT
                    ).show()
                    MicroServiceUtil.getRnRouterService()?.callbackSuccess(RECOMMEND_CALLBACK, JSON.toJSONString(RecommendCallbackBean<Any>().apply {
                        status = true
                        type = 2
                        data = null
                    }))

                    MicroServiceUtil.getSceneRnRouterService()?.callbackSuccess(RECOMMEND_CALLBACK, JSON.toJSONString(RecommendCallbackBean<Any>().apply {
                        status = true
                        type = 2
                        data = null
                    }))
                    this@RecommendDetailActivity.finish()
                } else {
                    Toast.makeText(
                        this@RecommendDetailActivity,
                        R.string.action_fail,
                        Toast.LENGTH_SHORT
                    ).show()
                }
            }
        }

        lifecycleScope.launchWhenStarted {
            // Device shop link requested by onShoppingDevice; only a result that carries data with
            // a non-null url opens the shop, otherwise the overlay is simply closed.
            viewModel.productUrl.collect {
                L.i(TAG, "update productUrl to $it}")
                ProgressUtils.hideLoadingViewFullPage()
                getData(it)?.url?.let { url -> launchShopping(url) }
            }
        }

        lifecycleScope.launchWhenStarted {
            // Same handling as productUrl for the view model's public product URL flow.
            viewModel.publicProductUrl.collect {
                L.i(TAG, "update publicProductUrl to $it}")
                ProgressUtils.hideLoadingViewFullPage()
                getData(it)?.url?.let { url -> launchShopping(url) }
            }
        }

        lifecycleScope.launchWhenStarted {
            // Outcome of the detail request drives the same switch between content and failure
            // layer as the scene flow.
            viewModel.requestDetailResult.collect {
                if (it.succeeded) {
                    hideContentLoading(true)
                } else {
                    hideContentLoading(false)
                }
            }
        }
    }

    /**
     * The button background must be a GradientDrawable, and displayColor is a hex value without
     * the hash, so "FF6A00" is parsed as "#FF6A00". Color.parseColor throws
     * IllegalArgumentException on any other format. A null color keeps the drawable's own color.
     */
    internal fun setBtnAddBackgroundColor(displayColor: String?, recommendScene: RecommendScene) {
        binding.btnAddRecommend.apply {
           displayColor?.let { (background as GradientDrawable).setColor(Color.parseColor("#$it")) }
            // Click logs the add event, then hands the save to the admin restriction check. Inside
            // it the content is hidden behind the loading overlay, and saveRecommendResult later
            // closes the overlay and finishes.
            setOnClickListener {
                RecommendAnalysisUtil.recommendAddClickSince5X0(utmRtId, recommendScene.recommendSource ?: "")
                RelationUtil.adminWithRestrictionCheck(this@RecommendDetailActivity) {
                    showContentLoading()
                    viewModel.saveRecommend(source)
                }
            }
        }
    }

    internal fun launchShopping(url: String) {
        var shopUrl = ""
        if (ConfigUtil.isOem()) {
            val userPlugin = PluginManager.service(
                IThingUserPlugin::class.java
            )
            // Without a user plugin or a logged-in user instance there is no domain to query, so
            // nothing opens.
            if (userPlugin == null || userPlugin.userInstance == null) return
            userPlugin.userInstance.queryDomainByBizCodeAndKey(
                "smart_mall",
                "personalCenter",
                object : IQurryDomainCallback {
                    // Runs asynchronously, so shopUrl is only filled here and the outer function
                    // has already returned by then.
                    override fun onSuccess(domain: String?) {
                        var mapUrl = url.replace("#/", "")
                        shopUrl = AnalysisUtil.getShopUrl("${domain}/${mapUrl}")
                        L.i(TAG, "launchShopping, domainHost: $domain, return from server: $url, shopUrl: $shopUrl")
                        RouterManager.launchShoppingOem(
                            this@RecommendDetailActivity,
                            url,
                            shopUrl
                        )
                    }

                    override fun onError(errorCode: String?, error: String?) {
                        L.i(TAG, "launchShopping, query domain failed: $errorCode, $error")
                    }
                })
        } else {
            // An empty link is ignored; no page opens and no analytics event is logged.
            if (url.isNullOrEmpty())
                return;
            // utm
            shopUrl = utmRtId?.let { AnalysisUtil.generatorTrackURL(url, it) } ?: url

            L.i(TAG, "launchShoppingDevice, final shopUrl: $shopUrl")
            RouterManager.launchShoppingDevice(
                this@RecommendDetailActivity,
                shopUrl
            )

            // The shopping event is logged only when a scene is loaded, because the event needs
            // the scene's data.
            viewModel.recommendScene.value?.let {
                RecommendAnalysisUtil.shoppingRecommendDevice(
                    it,
                    source,
                    viewModel.serviceStatus
                )
            }
        }
    }

    private fun initContentViews() {

        // One listener serves both adapters, so condition and action rows and their shop buttons
        // all go back to this activity.
        val recommendClickListener = object :
            OnRecommendClickListener {
            override fun onShoppingDevice(productId: String) {
                viewModel.getProductUrl(productId)
            }

            // For a service recommendation, the page opens the shop URL of the first push entry
            // whose pushType matches getPushMap()[serviceType], or an empty URL if none matches.
            // It stops early when ConfigUtil.isNeedToBindMobile returns true. The request code
            // sent with the launch is what onActivityResult later uses to reload that service's
            // status.
            override fun onShoppingService(serviceType: String) {
                RecommendAnalysisUtil.recommendOnShoppingClickSince5X0(utmRtId)
                if (ConfigUtil.isNeedToBindMobile(this@RecommendDetailActivity, serviceType)) {
                    return
                }

                val shopUrl = viewModel.pushList.firstOrNull {
                    it.pushType == getPushMap()[serviceType]
                }?.shopUrl ?: ""

                val url = utmRtId?.let { AnalysisUtil.generatorTrackURL(shopUrl, it) } ?: shopUrl

                // "mobileVoiceSend" maps to request code 1 and any other service type to 2. For
                // example, "smsSend" gets 2 and later refreshes "smsSend".
                RouterManager.launchServiceShopping(
                    this@RecommendDetailActivity,
                    url, if (serviceType == "mobileVoiceSend") EXTERNAL_MOBILE_SERVICE_REQ_CODE else EXTERNAL_SMS_SERVICE_REQ_CODE
                )
            }

            override fun onActionClick(index: Int) {
                // An index of -1 carries no row position, so no edit screen opens.
                if (index == -1) return
                viewModel.editScene.value.run {
                    (getData(this) as? NormalScene)?.actions?.get(index)?.let { action ->
                        val type = action.actionExecutor
                        // Opening a voice or SMS notification action also logs an exposure event
                        // using its push type; getPushMap must hold both keys.
                        if (type == "smsSend" || type == "mobileVoiceSend") {
                            RecommendAnalysisUtil.exposeRecommendNotifyClick(getPushMap()[type]!!)
                        }
                        SceneUtil.launchEditAction(action, this@RecommendDetailActivity, index)
                    }
                }
            }

            // Opens the condition editor for the tapped row of the scene being edited. Nothing
            // happens if that scene is not a NormalScene.
            override fun onConditionClick(index: Int) {
                if (index == -1) return
                viewModel.editScene.value.run {
                    (getData(this) as? NormalScene)?.conditions?.get(index)?.let { condition ->
                        SceneUtil.launchEditCondition(condition, this@RecommendDetailActivity, index)
                    }
                }
            }
        }

        val conditionAdapter =
            RecommendConditionAdapter(
                recommendClickListener
            )
        binding.rvCondition.run {
            // Item animations are off for both lists, so rows are redrawn in place when a new
            // scene is submitted.
            itemAnimator = null
            adapter = conditionAdapter
        }

        actionAdapter = RecommendActionAdapter(recommendClickListener)
        initActionRv()

        lifecycleScope.launchWhenStarted {
            // Actions are copied into a new list with null entries removed before submission. For
            // example, three actions give a fresh three-item list. A scene that is not a
            // NormalScene gives null conditions and an empty action list.
            viewModel.editScene.collect {
                if (it == null)
                    return@collect
                conditionAdapter.submitList((getData(it) as? NormalScene)?.conditions)
                var actions = (getData(it) as? NormalScene)?.actions
                val sceneActions = MutableList<SceneAction?>(actions?.size ?: 0){ null }
                actions?.forEachIndexed { i, sceneAction ->
                    sceneActions[i] = sceneAction
                }
                actionAdapter.submitList(sceneActions.filterNotNull())
            }
        }
        // When the view model's one-time flag arrives true, the voice and SMS service statuses are
        // loaded together. This collector only runs while the activity is resumed.
        lifecycleScope.launchWhenResumed {
            viewModel.loadServiceStatusOnce.collect {
                if (it) {
                    viewModel.loadServiceStatus("mobileVoiceSend")
                    viewModel.loadServiceStatus("smsSend")
                }
            }
        }
    }

    /**
     * Hides the scene content, toolbar area and add button while a full-page request runs;
     * hideContentLoading or the result collectors remove the overlay again.
     */
    internal fun showContentLoading() {
        binding.nslRecommendContent.visibility = View.GONE
        binding.appbar.visibility = View.GONE
        binding.btnAddRecommend.visibility = View.GONE
        ProgressUtils.showLoadingViewFullPage(this)
    }

    /**
     * Shared by every load outcome: true shows content, app bar and add button and hides the
     * failure layer; false does the reverse. Both paths first remove any full-page loading
     * overlay.
     */
    internal fun hideContentLoading(resultSuccess: Boolean) {
        ProgressUtils.hideLoadingViewFullPage()

        if (resultSuccess) {
            binding.nslRecommendContent.visibility = View.VISIBLE
            binding.appbar.visibility = View.VISIBLE
            binding.btnAddRecommend.visibility = View.VISIBLE
            binding.llLoadFailedLayer.visibility = View.GONE
        } else {
            binding.appbar.visibility = View.GONE
            binding.nslRecommendContent.visibility = View.GONE
            binding.btnAddRecommend.visibility = View.GONE
            binding.llLoadFailedLayer.visibility = View.VISIBLE
        }
    }

    private fun initActionRv() {
        binding.rvAction.run {
            itemAnimator = null
            adapter = actionAdapter
        }
    }

    /**
     * The sheet has one option, so any selection starts the unlike request; its result arrives
     * through dislikeRecommendResult, and the analytics event is logged only if a scene is loaded.
     */
    private fun showBottomDialog() {
        ThingCommonActionSheet.Builder(this@RecommendDetailActivity)
            .setOptionsAllCaps(false)
            .setOptions(
                listOf(getString(com.calverex.smart.scene.business.R.string.scene_un_interest)),
                object : IThingCommonActionSheet.OnSelectListener {
                    override fun onSelect(actionSheet: IThingCommonActionSheet, index: Int, option: CharSequence) {
                        viewModel.unlikeRecommendScene(source)
                        viewModel.recommendScene.value?.let {
                            RecommendAnalysisUtil.recommendDetailUnlike(it, source, viewModel.serviceStatus)
                        }
                    }
                }
            ).show()
    }

    /**
     * Returning from a service shop page reloads that one service's status, using the request
     * codes chosen in onShoppingService.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when (requestCode) {
            EXTERNAL_MOBILE_SERVICE_REQ_CODE -> viewModel.loadServiceStatus("mobileVoiceSend")

            EXTERNAL_SMS_SERVICE_REQ_CODE -> viewModel.loadServiceStatus("smsSend")
        }
    }

    /**
     * Every exit path, including the early exit in onCreate, clears the view model's edit state
     * before the activity closes.
     */
    override fun finish() {
        viewModel.clearEdit()
        super.finish()
    }

    override fun initSystemBarColor() {
        UIUtil.transparentSystemBar(this)
    }

    companion object {

        /**
         * Key under which both RN router services receive every result of this page.
         */
        private const val RECOMMEND_CALLBACK = "key_recommend_detail_router"

        private const val TAG = "RecommendSceneDetail"

        /**
         * Request codes for the service shop pages; they must stay distinct for onActivityResult
         * to tell them apart.
         */
        private const val EXTERNAL_MOBILE_SERVICE_REQ_CODE = 0x01
        private const val EXTERNAL_SMS_SERVICE_REQ_CODE = 0x02
        @Deprecated("unused, Non-app native jump recommendation scene details. " +
            "Recommendation scene details data are obtained by the specific business party and passed in. " +
            "recommendationId is useless.")
        private const val EXTRA_RECOMMEND_ID = "extra_recommend_id"
        /**
         * Intent keys written by the launch helpers below. onCreate reads the scene, source,
         * tracking id and string id.
         */
        private const val EXTRA_RECOMMEND_DATA = "extra_recommend_data"
        private const val EXTRA_RECOMMEND_SOURCE = "extra_recommend_source"
        private const val EXTRA_RECOMMEND_UTM_RTID = "extra_recommend_utm_rtid"
        private const val EXTRA_RECOMMEND_STRING_ID = "extra_recommend_string_id"

        @Deprecated(
            "Not recommend to use",
            ReplaceWith("launchRecommendDetail(context, recommendStringId, utmRtId, source)")
        )
        /**
         * Opens the page with a numeric id and an optional serialized scene; the source extra is
         * always set.
         */
        fun launchRecommendDetail(
            context: Context,
            recommendId: Long,
            source: String = "template",
            recommendScene: RecommendScene? = null
        ) {

            context.startActivity(
                Intent(context, RecommendDetailActivity::class.java).apply {
                    putExtra(EXTRA_RECOMMEND_ID, recommendId)
                    putExtra(EXTRA_RECOMMEND_SOURCE, source)
                    recommendScene?.run {
                        putExtra(EXTRA_RECOMMEND_DATA, this)
                    }
                }
            )
        }

        /**
         * Opens the page by string id. Without a tracking id the extra is left out, and onCreate
         * then reads null for it.
         */
        fun launchRecommendDetail(
            context: Context,
            recommendId: String,
            utmRtId: String? = null,
            source: String = "template",
        ) {

            context.startActivity(
                Intent(context, RecommendDetailActivity::class.java).apply {
                    putExtra(EXTRA_RECOMMEND_STRING_ID, recommendId)
                    putExtra(EXTRA_RECOMMEND_SOURCE, source)
                    utmRtId?.let { putExtra(EXTRA_RECOMMEND_UTM_RTID, it) }
                }
            )
        }

        @Deprecated(
            "Not recommend to use",
            ReplaceWith("launchRecommendDetailForResult(context, resultLauncher, recommendId, source)")
        )
        /**
         * Starts through resultLauncher when given, otherwise with a plain startActivity that
         * returns no result. The source extra is added only together with a scene, so without one
         * onCreate falls back to an empty source.
         */
        fun launchRecommendDetailForResult(
            resultLauncher: ActivityResultLauncher<Intent>? = null,
            context: Context,
            recommendId: Long,
            source: String = "home",
            recommendScene: RecommendScene? = null
        ) {

            Intent(context, RecommendDetailActivity::class.java).apply {
                putExtra(EXTRA_RECOMMEND_ID, recommendId)
                recommendScene?.run {
                    putExtra(EXTRA_RECOMMEND_DATA, this)
                    putExtra(EXTRA_RECOMMEND_SOURCE, source)
                }
            }.apply {
                resultLauncher?.run {
                    launch(this@apply)
                } ?: run {
                    context.startActivity(this)
                }
            }
        }

        /**
         * String id variant for launching for a result. A null recommendId is stored as is;
         * onCreate then finds neither scene nor id and finishes with type 0. The launcher is used
         * the same way as in the numeric variant.
         */
        fun launchRecommendDetailForResult(
            context: Context,
            resultLauncher: ActivityResultLauncher<Intent>? = null,
            recommendId: String?,
            utmRtId: String? = null,
            source: String = "home_device"
        ) {

            Intent(context, RecommendDetailActivity::class.java).apply {
                putExtra(EXTRA_RECOMMEND_STRING_ID, recommendId)
                putExtra(EXTRA_RECOMMEND_SOURCE, source)
                utmRtId?.let { putExtra(EXTRA_RECOMMEND_UTM_RTID, it) }
            }.apply {
                resultLauncher?.run {
                    launch(this@apply)
                } ?: run {
                    context.startActivity(this)
                }
            }
        }
    }
}
