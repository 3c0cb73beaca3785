/*
 * Hosts the scene home tab: a toolbar that shows either the user avatar or the family name, with
 * add and log buttons, above a ViewPager of scene lists keyed by SceneType and a tab strip bound
 * to that pager. onCreateView inflates the binding, maps each selected page to a SceneType through
 * tabContainer.homeTabs(homeTabConfig) and stores it in the view model. onViewCreated registers
 * the event bus and the family toolbar observer, starts view-model loading, and collects its flows
 * through collector objects that receive this fragment. The host calls onTabEnter and onTabLeave,
 * which set mTabSelected; that flag, together with isCheckedShowSceneGuide and guideLayerDialog,
 * decides whether the guide mask and the advertisement may appear. onDestroyView undoes the
 * event-bus, observer and exposure registrations made in onViewCreated.
 */
package com.calverex.smart.scene.home.tab

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.content.res.Configuration
import android.graphics.PorterDuff
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.viewpager.widget.ViewPager
import com.facebook.common.util.UriUtil
import com.facebook.drawee.generic.RoundingParams
import com.calverex.smart.activitypush.api.AbsActivityAdPushService
import com.calverex.smart.activitypush.api.AdTabEnum
import com.calverex.smart.advertisement.api.AbsAdvertisementService
import com.calverex.smart.advertisement.api.view.IADDialog
import com.calverex.smart.android.common.utils.L
import com.calverex.smart.api.MicroContext
import com.calverex.smart.commonbiz.api.family.FamilyConfigUtil
import com.calverex.smart.commonbiz.api.family.OnFamilyUpdateToolBarObserver
import com.calverex.smart.homepage.mask.GuideMaskLayer
import com.calverex.smart.homepage.mask.GuideView
import com.calverex.smart.homepage.mask.Priority
import com.calverex.smart.homepage.mask.api.MaskContract
import com.calverex.smart.scene.business.eventbus.FilterCompleteModel
import com.calverex.smart.scene.business.eventbus.IFilterCompleteEvent
import com.calverex.smart.scene.business.eventbus.ToolBarHeadEvent
import com.calverex.smart.scene.business.eventbus.ToolBarHeadModel
import com.calverex.smart.scene.business.util.AnalysisUtil
import com.calverex.smart.scene.business.util.ConfigUtil
import com.calverex.smart.scene.business.util.HomeThemeUtil
import com.calverex.smart.scene.business.util.MicroServiceUtil
import com.calverex.smart.scene.business.util.PadWrapperUtil
import com.calverex.smart.scene.business.util.RelationUtil
import com.calverex.smart.scene.business.util.RouterManager
import com.calverex.smart.scene.business.util.UIUtil
import com.calverex.smart.scene.home.R
import com.calverex.smart.scene.home.aircraft.SceneHomePlugUtil
import com.calverex.smart.scene.home.databinding.SceneViewPagerFragmentBinding
import com.calverex.smart.scene.home.exposure.SceneListExposureLifecycleObserver
import com.calverex.smart.scene.home.sort.SceneSortActivity
import com.calverex.smart.scene.home.widget.SceneFamilyNameAdjustor
import com.calverex.smart.scene.home.widget.guidewindow.GuideLayerDialog
import com.calverex.smart.scene.home.widget.theme.SceneStatusBarTransformer
import com.calverex.smart.scene.home.widget.theme.SceneTransparentTransformer
import com.calverex.smart.scene.list.plug.api.home.bean.DropdownMenuData
import com.calverex.smart.scene.list.plug.api.home.protocol.ISceneTabContainer
import com.calverex.smart.scene.list.plug.api.home.protocol.ISceneToolBarContainer
import com.calverex.smart.scene.model.constant.SceneType
import com.calverex.smart.scene.model.ext.GuideBanner
import com.calverex.smart.scene.model.home.DropdownMenuType
import com.calverex.smart.sdk.ThingSdk
import com.calverex.smart.theme.ThingTheme
import com.calverex.smart.uibizcomponents.UiBizComponentsStyle
import com.calverex.smart.uibizcomponents.home.nav.api.IThingSceneNav
import com.calverex.smart.uibizcomponents.home.nav.feature.SceneNavFeatureBean
import com.calverex.smart.uibizcomponents.iconfonts.setIconfont
import com.calverex.smart.uibizcomponents.scenesTab.IThingSceneScenesTab
import com.calverex.smart.uibizcomponents.scenesTab.bean.ThingSceneScenesTabFeatureBean
import com.calverex.smart.uibizcomponents.utils.TemplateUtils
import com.calverex.stencil.event.PersonalInfoEvent
import com.calverex.stencil.event.type.PersonalInfoEventModel
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.launch

/**
 * Besides being the scene tab, this fragment is the view side of the guide mask contract (it
 * supplies anchor views) and a subscriber to personal-info, toolbar-head and filter-complete
 * events. Hilt provides its injected dependencies.
 */
@AndroidEntryPoint
class SceneViewPagerFragment : Hilt_SceneViewPagerFragment(),
    MaskContract.View<MaskContract.Presenter>, PersonalInfoEvent, ToolBarHeadEvent,
    IFilterCompleteEvent {

    /**
     * Scoped to this fragment, so it outlives view recreation; holds the tab index, the scene
     * lists and the flows collected in onViewCreated.
     */
    internal val viewModel by viewModels<SceneHomeViewModel>()
    private val TAG = "SceneViewPagerFragment"
    /**
     * Assigned in onCreateView; because it is lateinit, any read before that throws.
     */
    internal lateinit var binding: SceneViewPagerFragmentBinding
    /**
     * Assigned in onCreateView only when the nav delegate is non-null; setHomeThemeStyle,
     * setHomeStyleStatusColor and showFamilyTitle read it without a check.
     */
    private lateinit var delegateSceneNavI: IThingSceneNav
    /**
     * Assigned only when the nav delegate is a View; showFamilyTitle puts the family-list click
     * listener on it.
     */
    private lateinit var delegateSceneNavV: View
    /**
     * Assigned only when the tab delegate is a View; setHomeThemeStyle applies the tab theme to
     * it.
     */
    private lateinit var delegateSceneTabV: View
    private var mAbsAdvertisementService: AbsAdvertisementService? = null
    private var guideLayerDialog: GuideLayerDialog? = null
    private var iadDialog: IADDialog? = null
    /**
     * True between onTabEnter and onTabLeave; both the mask and the advertisement require it.
     */
    private var mTabSelected = false
    /**
     * Becomes true once the guide banner dialog has been shown or the new-scene mask requested;
     * the advertisement waits for it so they do not stack.
     */
    private var isCheckedShowSceneGuide = false
    /**
     * Created per view in onViewCreated and cleared in onDestroyView; onTabEnter and onTabLeave
     * start and stop its exposure tracking.
     */
    private var exposureObserver: SceneListExposureLifecycleObserver? = null
    /**
     * Nullable, unlike the nav delegates, so every tab-strip call uses a safe call and quietly
     * does nothing when no delegate exists.
     */
    private var delegateSceneTabI: IThingSceneScenesTab? = null
    /**
     * Resolved once on first use and may be null; the avatar fallback then uses a plain resource
     * URI.
     */
    private val dynamicDrawableS by lazy {
        MicroServiceUtil.dynamicDrawableService
    }

    /**
     * Resolved when the fragment is constructed. The key order of the map returned by
     * homeTabs(homeTabConfig) is the only mapping from pager position to SceneType.
     */
    internal val tabContainer: ISceneTabContainer =
        SceneHomePlugUtil.mPlugSceneHomeApi.sceneTabContainer.result

    /**
     * 显示分类标题栏回调
     */
    private val updateToolBarObserver =
        OnFamilyUpdateToolBarObserver { isShowFamilyToolbar ->
            with(binding.toolbar) {
                // Showing the family name hides the avatar, and the reverse; only one of the two
                // is visible at a time.
                if (isShowFamilyToolbar) {
                    draweeViewHead.visibility = View.GONE
                    navHomeName.visibility = View.VISIBLE
                } else {
                    draweeViewHead.visibility = View.VISIBLE
                    navHomeName.visibility = View.GONE

                    // Avatar source: the user's picture URL when it is non-empty; otherwise the
                    // default drawable, as a URI from the dynamic drawable service if present,
                    // else a plain resource URI.
                    val userHeadPic = RelationUtil.getUserHeadPic()
                    if (!userHeadPic.isNullOrEmpty()) {
                        draweeViewHead.setImageURI(userHeadPic)
                    } else {
                        val defaultResId =
                            com.calverex.smart.scene.business.R.drawable.personal_user_icon_default
                        val defaultImageUri =
                            dynamicDrawableS?.swapRes2Uri(defaultResId)
                                ?: UriUtil.getUriForResourceId(defaultResId)
                        draweeViewHead.setImageURI(defaultImageUri)
                    }
                }
            }
        }

    /**
     * Logs identity hashes of the fragment and of the Activity found by unwrapping the context, so
     * attach and detach lines can be matched across instances.
     */
    override fun onAttach(context: Context) {
        L.i(TAG, "onAttach, hash: ${Integer.toHexString(System.identityHashCode(this))}, context(activity): ${
            Integer.toHexString(System.identityHashCode(findActivity(context)))
        }")
        // The exception is only logged and then rethrown, so attach failures still reach the
        // caller.
        try {
            super.onAttach(context)
        } catch (e: Exception) {
            L.e(TAG, "onAttach failed: ${e.message}")
            throw e
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Keeps the fragment from being retained across configuration changes; it is recreated
        // with its activity.
        retainInstance = false

        L.i(TAG, "onCreate, hash: ${Integer.toHexString(System.identityHashCode(this))}, saveInstanceState is null: ${savedInstanceState == null}")
    }

    /**
     * Only logs; configuration changes do not rebuild or restyle anything here.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        L.e(TAG, "onConfigurationChanged, newConfig: $newConfig")
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        L.i(TAG, "onCreateView, hash: ${Integer.toHexString(System.identityHashCode(this))}")
        // attachToParent is false because the fragment manager adds the returned root itself.
        binding = SceneViewPagerFragmentBinding.inflate(inflater, container, false)

        // The adapter receives this fragment to create the per-SceneType list pages.
        binding.vpSceneList.adapter = ScenePagerAdapter(this)
        binding.vpSceneList.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {

            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {
            }

            override fun onPageSelected(position: Int) {
                // Maps the position to its SceneType through the key order of homeTabs. If the map
                // keeps homeTabConfig's order, position 0 is AUTOMATION and position 1 is MANUAL.
                val sceneType = tabContainer.homeTabs(homeTabConfig)!!.keys.toList()[position]
                // Stores the selected type in the view model so the selection survives view
                // recreation.
                viewModel.setTabIndex(sceneType)
                // One analytics event for each of the two known types; any other type logs
                // nothing.
                if (sceneType == SceneType.SCENE_TYPE_AUTOMATION) {
                    AnalysisUtil.eventMap("thing_fi0c6570euysr1ffzl9o0s1mz2pswy3m")
                } else if (sceneType == SceneType.SCENE_TYPE_MANUAL){
                    AnalysisUtil.eventMap("thing_b8btizvlkpgrgnp9fi57q9rmittwpp9x")
                }
                // The more icon depends on the current page's type and whether its list is empty,
                // so it is recomputed on every page change.
                setSceneTabsMoreIcon()
            }

            override fun onPageScrollStateChanged(state: Int) {

            }
        })

        // The tab delegate view is registered with its wrapper and cached so setHomeThemeStyle can
        // theme it later.
        if (binding.tabScene.delegate is View) {
            binding.tabScene.setDelegateView(binding.tabScene.delegate as View)
            delegateSceneTabV = binding.tabScene.delegate as View
        }

        if (binding.tabScene.delegate != null) {
            // Any non-null delegate is cast to the tab interface; binding the pager lets the tab
            // strip follow swipes and drive page changes.
            delegateSceneTabI = binding.tabScene.delegate as IThingSceneScenesTab
        }

        delegateSceneTabI?.setViewPager(binding.vpSceneList)
        if (binding.toolbar.navHomeName.delegate is View) {
            delegateSceneNavV = binding.toolbar.navHomeName.delegate as View
            binding.toolbar.navHomeName.setDelegateView(delegateSceneNavV)
            // For template STYLE_6, both menu icons are tinted with the theme's n1 color; SRC_IN
            // keeps each icon's shape and replaces its color.
            val templateNo = TemplateUtils.getTemplateNo(requireContext(), "sceneNav")
            if (templateNo == UiBizComponentsStyle.STYLE_6.no) {
                binding.toolbar.ivMenuSceneLog.setColorFilter(
                    ThingTheme.B1().n1,
                    PorterDuff.Mode.SRC_IN
                )
                binding.toolbar.ivMenuAddSmart.setColorFilter(
                    ThingTheme.B1().n1,
                    PorterDuff.Mode.SRC_IN
                )
            }
        }

        // Cached so the family name, the click target and the theme feature bean can be read
        // later.
        if (binding.toolbar.navHomeName.delegate != null) {
            delegateSceneNavI = binding.toolbar.navHomeName.delegate as IThingSceneNav
        }

        // Collects from CREATED on the view's lifecycle rather than the fragment's.
        viewLifecycleOwner.lifecycleScope.launchWhenCreated {
            viewModel.refreshTabMoreIcon.collect(SceneTabsMoreIconCollector(this@SceneViewPagerFragment))
        }

        // Must run after both delegates are assigned above, because it reads delegateSceneNavI and
        // delegateSceneTabV.
        setHomeThemeStyle()
        // Runs before every frame, with the family-name view and the menu container as inputs.
        binding.root.viewTreeObserver.addOnPreDrawListener(
            SceneFamilyNameAdjustor(
                binding.toolbar.navHomeName,
                listOf(binding.toolbar.menuContainer)
            )
        )
        // 设置头像为圆形
        binding.toolbar.draweeViewHead.hierarchy.roundingParams = RoundingParams.asCircle()

        // Sets the initial toolbar mode by the same rule as updateToolBarObserver. Only this path
        // also makes the avatar open the personal info screen.
        val familyService = RelationUtil.getToolBarFamilyService()
        if (familyService?.isToolbarShowFamilyName() == true) {
            binding.toolbar.draweeViewHead.visibility = View.GONE
            binding.toolbar.navHomeName.visibility = View.VISIBLE
        } else {
            binding.toolbar.draweeViewHead.visibility = View.VISIBLE
            binding.toolbar.navHomeName.visibility = View.GONE
            val userHeadPic = RelationUtil.getUserHeadPic()
            if (!userHeadPic.isNullOrEmpty()) {
                binding.toolbar.draweeViewHead.setImageURI(userHeadPic)
            } else {
                val defaultResId =
                    com.calverex.smart.scene.business.R.drawable.personal_user_icon_default
                val defaultImageUri =
                    dynamicDrawableS?.swapRes2Uri(defaultResId)
                        ?: UriUtil.getUriForResourceId(defaultResId)
                binding.toolbar.draweeViewHead.setImageURI(defaultImageUri)
            }
            binding.toolbar.draweeViewHead.setOnClickListener {
                RouterManager.launchPersonInfo(requireContext())
            }
        }
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Lets the three onEvent overloads receive events; unregistered in onDestroyView so a
        // destroyed view is never touched.
        ThingSdk.getEventBus().register(this)
        // Registered here and removed in onDestroyView, so the family observer only fires while
        // binding exists.
        registerHeadTitleBar()
        // Starts scene sync, waits for device data and restores the stored tab, which the tabIndex
        // collector below applies.
        viewModel.syncSceneData()
        viewModel.registerDeviceBeanReadyListener()
        viewModel.loadTabIndex()
        // Attached to the fragment's own lifecycle, not the view's, so it is removed explicitly in
        // onDestroyView to avoid stacking one observer per recreated view.
        val observer =
            SceneListExposureLifecycleObserver(childFragmentManager, binding.vpSceneList)
        exposureObserver = observer
        lifecycle.addObserver(observer)

        // Click handling is debounced by preventRepeatedClick. An analytics event with the home id
        // is sent, then the construct guide opens; if that service is absent, nothing opens.
        UIUtil.preventRepeatedClick(binding.toolbar.ivMenuAddSmart) {
            val eventMap = mapOf(
                "tab_from" to "4",
                "homeId" to RelationUtil.relationId.toString(),
                "position" to "topButton"
            )
            //新增（+）
            AnalysisUtil.eventMap("thing_hkb0hxyofprzt0a3kuvh0iiok78r6sre", eventMap)
            MicroServiceUtil.constructService?.launchConstructGuideActivity(requireContext())
        }

        // Same log action as the tab strip's more icon when it is set to the log.
        UIUtil.preventRepeatedClick(binding.toolbar.ivMenuSceneLog) {
            // 智能日志
            AnalysisUtil.eventMap("thing_wqp0kytssrrhfwem5t8110fn19aghkrb")
            MicroServiceUtil.logService?.goSceneLogActivity(requireActivity())
        }
        // Collection pauses below STARTED and ends when the view lifecycle is destroyed, so
        // family, review-prompt and banner updates only reach a visible view.
        viewLifecycleOwner.lifecycleScope.launchWhenStarted {
            viewModel.relationPair.collect(FamilyInfoCollector(this@SceneViewPagerFragment))
        }
        viewLifecycleOwner.lifecycleScope.launchWhenStarted {
            viewModel.showGoogleComment.collect(GoogleCommentCollector(this@SceneViewPagerFragment))
        }
        viewLifecycleOwner.lifecycleScope.launchWhenStarted {
            viewModel.guideBannerList.collect(GuideBannerCollector(this@SceneViewPagerFragment))
        }
        // Collected from CREATED so the restored tab is applied before the view starts.
        viewLifecycleOwner.lifecycleScope.launchWhenCreated {
            viewModel.tabIndex.collect(SceneTypeCollector(this@SceneViewPagerFragment))
        }
        // The outer coroutine lives in the fragment scope; repeatOnLifecycle restarts the red-dot
        // collection each time the view reaches CREATED and cancels it when the view is destroyed.
        lifecycleScope.launch {
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.CREATED,
                { NewSceneLogCollector(this@SceneViewPagerFragment).collectSceneLogRedDot() })
        }

        // Refreshes the log red dot each time the view resumes; the block is cancelled when the
        // view pauses.
        lifecycleScope.launch {
            viewLifecycleOwner.repeatOnLifecycle(
                Lifecycle.State.RESUMED,
                { SceneLogRedDotRefresher(this@SceneViewPagerFragment).refresh() }
            )
        }

    }

    /**
     * 向分类管理注册 "toolBar分类标题栏显示/隐藏" 状态更新的回调
     */
    private fun registerHeadTitleBar() {
        // If the family service is absent, no observer is registered and the toolbar keeps the
        // mode chosen in onCreateView.
        RelationUtil.getToolBarFamilyService()?.registerFamilyUpdateToolBarObserver(
            updateToolBarObserver
        )
    }

    /**
     * 移除观察者
     */
    private fun unregisterHeadTitleBar() {
        RelationUtil.getToolBarFamilyService()?.unRegisterFamilyUpdateToolBarObserver(
            updateToolBarObserver
        )

    }

    /**
     * Re-reads the avatar after a profile change, with the same fallback; visibility and click
     * handling stay as they were.
     */
    override fun onEvent(event: PersonalInfoEventModel?) {
        with(binding.toolbar) {
            val userHeadPic = RelationUtil.getUserHeadPic()
            if (!userHeadPic.isNullOrEmpty()) {
                draweeViewHead.setImageURI(userHeadPic)
            } else {
                val defaultResId =
                    com.calverex.smart.scene.business.R.drawable.personal_user_icon_default
                val defaultImageUri =
                    dynamicDrawableS?.swapRes2Uri(defaultResId)
                        ?: UriUtil.getUriForResourceId(defaultResId)
                draweeViewHead.setImageURI(defaultImageUri)
            }
        }
    }

    override fun onEvent(event: ToolBarHeadModel) {
        // The event carries a (relation id, name) pair and is handled the same way as the view
        // model's relationPair.
        updateFamilyInfo(event.relationPair)
    }


    /**
     * 更改 toolBar 家庭信息
     */
    internal fun updateFamilyInfo(pair: Pair<Long, String>) {
        // Decision order: without home-manager support, show the icon; with manage-only config,
        // always show the title; otherwise a non-zero id shows the title and id 0 shows the icon.
        // For example, (0, "Home") with manage-only off shows the icon.
        if (FamilyConfigUtil.isSupportHomeManager()) {
            if (ConfigUtil.showFamilyManageOnly()) {
                showFamilyTitle(pair.second ?: "")
                return
            }

            if (pair.first != 0L) {
                showFamilyTitle(pair.second ?: "")
            } else {
                showFamilyIcon()
            }
        } else {
            showFamilyIcon()
        }
    }


    /**
     * 展示 icon
     */
    private fun showFamilyIcon() {
        // Sets the avatar image and its personal-info click listener; visibility is not changed
        // here.
        with(binding.toolbar) {
            val userHeadPic = RelationUtil.getUserHeadPic()
            if (!userHeadPic.isNullOrEmpty()) {
                draweeViewHead.setImageURI(userHeadPic)
            } else {
                val defaultResId =
                    com.calverex.smart.scene.business.R.drawable.personal_user_icon_default
                val defaultImageUri =
                    dynamicDrawableS?.swapRes2Uri(defaultResId)
                        ?: UriUtil.getUriForResourceId(defaultResId)
                draweeViewHead.setImageURI(defaultImageUri)
            }
            draweeViewHead.setOnClickListener {
                RouterManager.launchPersonInfo(requireContext())
            }
        }
    }

    /**
     * 展示家庭名称
     */
    private fun showFamilyTitle(familyName: String) {
        with(binding.toolbar) {
            // Writes the name into the nav delegate; a click opens the family list anchored to the
            // delegate's home-name view.
            delegateSceneNavI.setHomeName(familyName)
            delegateSceneNavV.setOnClickListener {
                RelationUtil.showFamilyList(requireActivity(),
                    delegateSceneNavI.obtainHomeNameView()!!
                )
            }
        }

    }

    internal fun showGuideBannerLayer(guideBannerList: List<GuideBanner>) {
        // Never shown in pad mode. Also skipped when the list is empty or the fragment is not
        // resumed, so isCheckedShowSceneGuide stays false.
        if (PadWrapperUtil.isPadMode()) return
        if (guideBannerList.isNotEmpty() && isResumed) {
            val guideList = guideBannerList.map {
                GuideLayerDialog.GuideItem(it.context, it.iconUrl)
            }.toTypedArray()
            // The dialog is built once, from the first list that passes the checks, and reused;
            // later calls only show it again if it is hidden.
            if (guideLayerDialog == null) {
                guideLayerDialog =
                    GuideLayerDialog.Builder(requireActivity()).setGuideList(guideList)
                        .setOnDismissListener {
                            // Closing the banner dialog leads straight into the new-scene mask, so
                            // the two never show at once.
                            showNewSceneMask()
                        }
                        .build()
            }
            if (guideLayerDialog?.isShowing == false) {
                guideLayerDialog?.show()
            }
            // Set even when the dialog was already showing, which lets shouldShowAdvertisement
            // proceed once the dialog is dismissed.
            isCheckedShowSceneGuide = true
        }
    }

    private fun showNewSceneMask() {
        // Hands this fragment to the mask request; anchorViewMap then decides whether any anchor
        // is offered. The shown flag is then saved by the view model.
        ConfigUtil.requestGuideMask(this)
        viewModel.writeGuideShownConfig()
        isCheckedShowSceneGuide = true
    }


    private fun isFinished(): Boolean {
        // Checks activity for null first so requireActivity cannot throw.
        return activity == null || requireActivity().isFinishing || requireActivity().isDestroyed
    }

    private fun shouldShowNewScenePreviewMask(): Boolean {
        return mTabSelected && isResumed && !isFinished()
    }

    private fun shouldShowAdvertisement(): Boolean {
        // The advertisement needs everything the mask needs, plus a finished guide check and no
        // guide dialog on screen.
        return mTabSelected && isResumed && !isFinished() && isCheckedShowSceneGuide && guideLayerDialog?.isShowing != true
    }

    private fun showAdvertisement() {
        if (PadWrapperUtil.isPadMode()) return
        if (!shouldShowAdvertisement()) return
        // The service is looked up once and cached; if none is found, no dialog is created.
        if (mAbsAdvertisementService == null) {
            mAbsAdvertisementService =
                MicroContext.findServiceByInterface<AbsAdvertisementService>(
                    AbsAdvertisementService::class.java.name
                )
        }
        // A new dialog is requested for the "smartScene" placement on every eligible call,
        // replacing the previous reference.
        iadDialog = mAbsAdvertisementService?.getADDialogView(requireContext(), "smartScene")
        iadDialog?.showDialog()
    }

    private fun hideAdvertisement() {
        // Only the most recently created dialog is hidden.
        iadDialog?.hideDialog()
    }


    /**
     * Chooses the more icon for the current page. When the menu has two options, the manage icon
     * shows if the list is non-empty. With one option, the log icon always shows and the manage
     * icon only for a non-empty list. Every other case hides it.
     */
    internal fun setSceneTabsMoreIcon() {
        var sceneType: SceneType = SceneType.SCENE_TYPE_AUTOMATION
        // Overwrites the default with the type at the pager's current position, using the same
        // key-order mapping as onPageSelected.
        sceneType = tabContainer.homeTabs(homeTabConfig)!!.keys.toList()[binding.vpSceneList.currentItem]

        // The default menu offers every DropdownMenuType in declaration order, with iconfont names
        // and drawables for the log and manager entries.
        val keyDropdowns = DropdownMenuType.values().toList()
        val logIcons = mutableMapOf<DropdownMenuType, MutableMap<String, Any>>(
            DropdownMenuType.SCENE_LOG to mutableMapOf<String, Any>(
                "keyDropdownsIconfront" to "popover_log_IC3_N1",
                "keyDropdownsBgId" to R.drawable.ic_smart_topbar_scene_log
            ),
            DropdownMenuType.SCENE_MANAGER to mutableMapOf<String, Any>(
                "keyDropdownsIconfront" to "popover_device_IC3_N1",
                "keyDropdownsBgId" to R.drawable.scene_ic_manager
            )
        )
        var dropdownsExtra: DropdownMenuData? = DropdownMenuData(keyDropdowns, logIcons)
        // 若有扩展模块则重新处理
        if (SceneHomePlugUtil.mPlugSceneHomeApi.sceneDropDownContainer.isConsume) {
            dropdownsExtra =
                SceneHomePlugUtil.mPlugSceneHomeApi.sceneDropDownContainer.result.dropDownOptions(dropdownsExtra!!)
        }

        val mFeature = delegateSceneTabI?.feature
        val menuList = dropdownsExtra?.options
        // Example: options [SCENE_LOG, SCENE_MANAGER] on an empty MANUAL list hides the icon, even
        // though a log entry is present.
        if (menuList != null && menuList.size == 2) {
            if (!viewModel.isSceneListEmpty(sceneType)) setSceneManageIcon(
                mFeature,
                dropdownsExtra,
                sceneType
            )
            else delegateSceneTabI?.obtainMoreIcon()?.visibility = View.GONE
        } else if (menuList != null && menuList.size == 1) {
            // With a single option the log icon does not depend on the list's content, but the
            // manager icon still requires a non-empty list.
            if (menuList[0] == DropdownMenuType.SCENE_LOG) setSceneLogIcon(
                mFeature,
                dropdownsExtra,
                sceneType
            ) else if (menuList[0] == DropdownMenuType.SCENE_MANAGER) {
                if (!viewModel.isSceneListEmpty(sceneType)) setSceneManageIcon(
                    mFeature,
                    dropdownsExtra,
                    sceneType
                )
                else delegateSceneTabI?.obtainMoreIcon()?.visibility = View.GONE
            } else delegateSceneTabI?.obtainMoreIcon()?.visibility = View.GONE
        } else {
            delegateSceneTabI?.obtainMoreIcon()?.visibility = View.GONE
        }

    }

    /**
     * Shows the icon and opens the scene log on click. The iconfont comes from the extras, falling
     * back to the default log glyph.
     */
    private fun setSceneLogIcon(
        mFeature: ThingSceneScenesTabFeatureBean?,
        dropdownsExtra: DropdownMenuData?,
        sceneType: SceneType
    ) {
        delegateSceneTabI?.obtainMoreIcon()?.visibility = View.VISIBLE
        delegateSceneTabI?.setMoreOnClickListener {
            // 智能日志
            AnalysisUtil.eventMap("thing_wqp0kytssrrhfwem5t8110fn19aghkrb")
            MicroServiceUtil.logService?.goSceneLogActivity(requireActivity())
        }
        // The extras hold Any values, so the entry is cast to String when applied.
        val icon: Any? =
            dropdownsExtra?.extra?.get(DropdownMenuType.SCENE_LOG)?.get("keyDropdownsIconfront")
        if (icon != null) {
            delegateSceneTabI?.obtainMoreIcon()?.let {
                setIconfont(
                    it,
                    mFeature?.iconfontStyle, icon as String?
                )
            }
        } else
            delegateSceneTabI?.obtainMoreIcon()
                ?.let {
                    setIconfont(
                        it,
                        mFeature?.iconfontStyle, "popover_log_IC3_N1"
                    )
                }
    }

    /**
     * Shows the icon; a click opens sorting for the type captured now, so this must be re-run
     * after a page change, as onPageSelected does.
     */
    private fun setSceneManageIcon(
        mFeature: ThingSceneScenesTabFeatureBean?,
        dropdownsExtra: DropdownMenuData?,
        sceneType: SceneType
    ) {
        delegateSceneTabI?.obtainMoreIcon()?.visibility = View.VISIBLE
        delegateSceneTabI?.setMoreOnClickListener {
            SceneSortActivity.launchSceneSort(requireActivity(), sceneType)
        }
        // Falls back to the default manager glyph when the extras lack an iconfont entry.
        val icon: Any? =
            dropdownsExtra?.extra?.get(DropdownMenuType.SCENE_MANAGER)?.get("keyDropdownsIconfront")
        if (icon != null) {
            delegateSceneTabI?.obtainMoreIcon()?.let { setIconfont(it, mFeature?.iconfontStyle, icon as String?) }
        } else
            delegateSceneTabI?.obtainMoreIcon()
                ?.let { setIconfont(it, mFeature?.iconfontStyle, "popover_device_IC3_N1") }
    }

    /**
     * Undoes everything onViewCreated registered before super runs, while binding is still valid.
     */
    override fun onDestroyView() {
        L.i(TAG, "onDestroyView, hash: ${Integer.toHexString(System.identityHashCode(this))}")
        ThingSdk.getEventBus().unregister(this)
        unregisterHeadTitleBar()
        // Cleared so onTabEnter and onTabLeave on the next view do nothing until a new observer
        // exists.
        exposureObserver?.let { lifecycle.removeObserver(it) }
        exposureObserver = null
        super.onDestroyView()
    }

    override fun onDestroy() {
        L.i(TAG, "onDestroy, hash: ${Integer.toHexString(System.identityHashCode(this))}")
        super.onDestroy()
    }

    override fun onDetach() {
        L.i(TAG, "onDetach, hash: ${Integer.toHexString(System.identityHashCode(this))}")
        super.onDetach()
    }

    /**
     * Called by the host when the tab loses focus. It closes the guide and stops exposure
     * tracking; any advertisement is left for onPause to hide.
     */
    fun onTabLeave() {
        mTabSelected = false
        guideLayerDialog?.dismiss()
        L.i("SceneListExposure", "stop expose on tab leave")
        exposureObserver?.exposureTaskOnStop()
    }

    fun onTabEnter() {
        // The host may call this before the fragment is added; in that case nothing is loaded or
        // shown.
        if (!isAdded) return
        // Set before showAdvertisement, whose gate reads it.
        mTabSelected = true
        L.i("SceneListExposure", "expose on tab enter")
        exposureObserver?.exposureTaskOnStart()
        // Loading the banner leads back to showGuideBannerLayer through the guideBannerList
        // collector.
        viewModel.loadGuideBanner()
        viewModel.checkHasNewSceneLogRedDot()
        L.d(TAG, "loadNewSceneLogRedDot when tabEnter")
        showAdvertisement()
        // Tells the activity push service which tab is now shown; if the service is absent, the
        // call is skipped.
        MicroContext.findServiceByInterface<AbsActivityAdPushService>(
            AbsActivityAdPushService::class.java.name
        )?.changeTab(
            AdTabEnum.SMART_SCENE,
            activity
        )
        // Re-applies the status bar color because another tab may have changed it.
        setHomeStyleStatusColor()

        AnalysisUtil.eventMap("thing_1dj9m7601po4cj529lea1iwj17kk6iz3")
        AnalysisUtil.eventMap("thing_osa9pau0cu3e5j79cevw7ldi41a5hosn")
    }


    /**
     * A non-zero feature background color is painted on the toolbar. skinSwitch 1 applies themes
     * as they are; any other value applies them through the transparent transformer.
     */
    private fun setHomeThemeStyle() {

        val styleBean = delegateSceneNavI.obtainFeatureBean()
        if (styleBean?.backgroundColor != null && styleBean.backgroundColor != 0) {
            binding.toolbar.root.setBackgroundColor(styleBean.backgroundColor)
        }
        if (styleBean?.skinSwitch == 1) {
            HomeThemeUtil.getStyleService()
                ?.applyTheme(binding.toolbar.root, "scene_toolbar")
            HomeThemeUtil.getStyleService()
                ?.applyTheme(delegateSceneTabV, "tabScene")
        } else {
            HomeThemeUtil.getStyleService()?.applyTheme(
                binding.toolbar.root, "scene_toolbar",
                SceneTransparentTransformer()
            )
            HomeThemeUtil.getStyleService()?.applyTheme(
                delegateSceneTabV, "tabScene",
                SceneTransparentTransformer()
            )
        }

        // The log badge visibility is changed only when an extension container is present;
        // otherwise the layout default stays.
        if (SceneHomePlugUtil.mPlugSceneHomeApi.sceneToolBarContainer.isConsume) {
            val container: ISceneToolBarContainer =
                SceneHomePlugUtil.mPlugSceneHomeApi.sceneToolBarContainer.result
            binding.toolbar.badgeContainerSceneLog.isVisible = container.showSceneLog()
        }
    }

    /**
     * Only acts with a non-zero background color and an attached activity. skinSwitch 1 uses the
     * transformer; otherwise the raw background color is used.
     */
    fun setHomeStyleStatusColor() {
        val styleBean: SceneNavFeatureBean? = delegateSceneNavI.obtainFeatureBean()
        if (styleBean?.backgroundColor != null && styleBean.backgroundColor != 0 && activity != null) {
            if (styleBean.skinSwitch != null && styleBean.skinSwitch == 1) {
                HomeThemeUtil.getStyleService()
                    ?.initSystemBarColor("thing_scene", SceneStatusBarTransformer())
            } else {
                HomeThemeUtil.getStyleService()
                    ?.initSystemBarColor("thing_scene", styleBean.backgroundColor)
            }
        }
    }

    override fun onResume() {
        // Calling showAdvertisement on resume lets it appear after returning to the screen,
        // subject to the same gates.
        super.onResume()
        showAdvertisement()
    }

    override fun onPause() {
        super.onPause()
        // The advertisement is hidden on pause; onResume re-evaluates it.
        hideAdvertisement()
    }

    /**
     * The presenter is ignored; the mask is driven through ConfigUtil.requestGuideMask.
     */
    override fun setPresenter(presenter: MaskContract.Presenter?) {
    }

    override fun activity(): Activity? {
        return activity
    }

    override fun context(): Context {
        // Throws when the fragment is not attached, because it uses requireActivity.
        return requireActivity()
    }

    override fun fragment(): Fragment {
        return this
    }

    /**
     * Returns no anchors unless the tab is selected, resumed and its activity alive. Otherwise it
     * returns a single ordered entry: the add button with a custom mask layout whose tv_button
     * acts as the positive action.
     */
    override fun anchorViewMap(): MutableMap<GuideView.Builder, Priority> {
        val map = LinkedHashMap<GuideView.Builder, Priority>()
        if (!shouldShowNewScenePreviewMask()) return map
        val primaryBtn = binding.toolbar.ivMenuAddSmart
        primaryBtn.tag = "add_scene_preview_anchor"
        // Inflated without a parent, so the guide layer decides where the mask view is placed.
        val maskView = LayoutInflater.from(context).inflate(R.layout.scene_guide_mask, null)
        map[GuideView.Builder.DefaultConfig.with(requireActivity(), primaryBtn)
            .setCustomInteractionView(maskView)
            .setPositiveView(maskView.findViewById<View>(R.id.tv_button))
            .setInsideCircleHighlight(true)
        ] = Priority.ADD_DEVICE_OR_SCENE

        return map
    }

    override fun onGuideClicked(clickedView: View) {

    }

    override fun onShowGuideMaskLayer(guideMaskLayer: GuideMaskLayer) {

    }

    override fun onEvent(completeModel: FilterCompleteModel) {
        // A finished filter may change the styling, so the status bar color is applied again.
        setHomeStyleStatusColor()
    }

    companion object {
        fun newInstance() = SceneViewPagerFragment()

        /**
         * Unwraps ContextWrapper layers until an Activity appears; if the chain ends first, the
         * innermost non-wrapper context is returned, which may not be an Activity.
         */
        fun findActivity(context: Context): Context {
            var ctx = context
            while (ctx is ContextWrapper && ctx !is Activity) {
                ctx = ctx.baseContext
            }
            return ctx
        }

        // empty 页面资源适配
        val homeEmptyResConfig: Map<SceneType, Map<String, Int>> =
            mapOf<SceneType, Map<String, Int>>(
                SceneType.SCENE_TYPE_AUTOMATION to mapOf(
                    "resEmptyBgId" to R.drawable.scene_smart_empty,
                ),
                SceneType.SCENE_TYPE_MANUAL to mapOf(
                    "resEmptyBgId" to R.drawable.scene_manual_empty,
                ),
            )
        /**
         * Built once when the companion is initialized, from application strings. Its key order,
         * AUTOMATION then MANUAL, is what homeTabs receives.
         */
        val homeTabConfig: Map<SceneType, Map<String, String>> = mapOf(
            SceneType.SCENE_TYPE_AUTOMATION to mapOf(
                "tabTitle" to MicroContext.getApplication()
                    .getString(com.calverex.smart.scene.business.R.string.thing_automatic)),
            SceneType.SCENE_TYPE_MANUAL to mapOf(
                "tabTitle" to MicroContext.getApplication()
                    .getString(com.calverex.smart.scene.business.R.string.scene_ui_one_click_excute))
        )
    }

}
