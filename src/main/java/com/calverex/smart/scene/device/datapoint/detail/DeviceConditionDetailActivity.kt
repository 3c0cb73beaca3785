/*
 * Shows the detail page for one device datapoint while a device condition is being added or
 * edited. The view model loads the datapoint, and the Activity reacts by choosing a detail
 * fragment by datapoint type and setting the toolbar title and a "next" action that calls
 * saveDeviceCondition. Three coroutines collect view model flows. navigationCal opens
 * DeviceCalTypeActivity, and its result is stored and saved. structPropertyNavigation pushes and
 * pops per-property detail fragments for struct datapoints. conditionDpBean builds the first
 * fragment and the toolbar. A snapshot taken before editing a struct property lets the back press
 * restore that property.
 */
package com.calverex.smart.scene.device.datapoint.detail

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.MotionEvent
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import com.calverex.smart.android.common.utils.L
import com.calverex.smart.scene.business.R
import com.calverex.smart.scene.business.util.MicroServiceUtil
import com.calverex.smart.scene.business.util.TempUtil
import com.calverex.smart.scene.device.databinding.DeviceConditionDetailActivityBinding
import com.calverex.smart.scene.device.datapoint.CalTypeNav
import com.calverex.smart.scene.device.datapoint.ConditionDatapointListViewModel
import com.calverex.smart.scene.device.datapoint.Navigation
import com.calverex.smart.scene.device.datapoint.detail.struct.hasPropertyConfigured
import com.calverex.smart.scene.device.datapointdetail.ConditionDpBean
import com.calverex.smart.scene.model.condition.SceneCondition
import com.calverex.smart.scene.model.constant.CONDITION_STYLE_TRIGGER
import com.calverex.smart.scene.model.constant.DatapointType
import com.calverex.smart.scene.model.device.DeviceConditionData
import com.calverex.smart.scene.model.device.StructTypeData
import com.calverex.smart.uispecs.component.ProgressUtils
import com.calverex.smart.widget.common.toolbar.bean.TextType
import com.calverex.smart.widget.common.toolbar.bean.ToolbarActionType
import com.calverex.smart.widget.common.toolbar.bean.ToolbarBean
import dagger.hilt.android.AndroidEntryPoint

/**
 * 添加设备条件时，设备数据点详情页面
 */
@AndroidEntryPoint
class DeviceConditionDetailActivity : Hilt_DeviceConditionDetailActivity() {
    /**
     * Set in onCreate before any collector starts, so every collector and toolbar callback can use
     * it.
     */
    internal lateinit var binding: DeviceConditionDetailActivityBinding

    /**
     * The existing condition from the intent, handed to getDatapointDetail; it stays null when the
     * extra is missing or is not a SceneCondition.
     */
    private var deviceCondition: SceneCondition? = null
    internal val viewModel: ConditionDatapointListViewModel by viewModels()
    /**
     * Defaults to the trigger style when the intent has no genre. Besides being forwarded to the
     * view model and fragments, it decides in onBackPressed whether router failure callbacks are
     * sent.
     */
    internal var conditionGenre = CONDITION_STYLE_TRIGGER
    /**
     * Falls back to 128 when the caller passed no bizType, because the launcher only writes this
     * extra when it is non-null. The value is forwarded unchanged.
     */
    internal var bizType: Int = 128

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DeviceConditionDetailActivityBinding.inflate(layoutInflater).apply {
            setContentView(root)
        }
        // These values are read once here. The device index becomes -1 when the extra is absent,
        // and it is passed with the device id to getDatapointDetail.
        conditionGenre = intent.getIntExtra(EXTRA_CONDITION_GENRE, CONDITION_STYLE_TRIGGER)
        bizType = intent.getIntExtra(EXTRA_BIZ_TYPE, 128)
        val deviceId = intent.getStringExtra(EXTRA_DEVICE_ID)
        val deviceIndex = intent.getIntExtra(EXTRA_DEVICE_INDEX, -1)
        deviceCondition = intent.getSerializableExtra(EXTRA_DEVICE_CONDITION) as? SceneCondition
        // Must be registered in onCreate, before the Activity is started. The launcher is kept in
        // calTypeForResult and used later by the CalTypePir branch.
        calTypeForResult = registerForActivityResult(
            ActivityResultContracts.StartActivityForResult()
        ) { result ->
            if (result.resultCode == RESULT_OK) {
                // A RESULT_OK result with no data is ignored. A missing key becomes an empty
                // string and a missing time window becomes 0.
                result.data?.let {
                    viewModel.updateCalTypeDatapoint(
                        it.getStringExtra("result_data_point_key").orEmpty(),
                        it.getLongExtra("result_time_window", 0L)
                    )
                    // Saving right after the update means that confirming on the cal type page
                    // finishes the condition with no further tap here.
                    viewModel.saveDeviceCondition(
                        this,
                        conditionGenre = conditionGenre,
                        bizType = bizType
                    )
                }
            }
        }
        // Routed through onBackPressed rather than finish() so the struct property restore and the
        // router failure callbacks also run for the toolbar back button.
        binding.toolbar.addBackAction {
            onBackPressed()
        }

        // The loading view stays until the conditionDpBean collector receives non-null
        // deviceConditionData.
        ProgressUtils.showLoadViewInPage(this)
        viewModel.getDatapointDetail(deviceId, deviceIndex, conditionGenre, bizType, deviceCondition)

        // launchWhenStarted suspends collection while the Activity is stopped, so navigation does
        // not start a page in the background.
        lifecycleScope.launchWhenStarted {
            viewModel.navigationCal.collect {
                when (it) {
                    is CalTypeNav.CalTypePir -> {
                        // The time window is passed only when a virtual item with the same
                        // datapointKey exists and is checked. For example, if the item is checked
                        // and timeWindow is 30, then 30 is passed. If it is unchecked, 0 is passed
                        // whatever timeWindow holds. A missing maxSeconds also becomes 0.
                        viewModel.conditionDpBean.value?.deviceConditionData?.let { deviceCondition ->
                            val virtualData =
                                deviceCondition.otherTypeData?.firstOrNull { item ->
                                    item.datapointKey == it.datapointKey && item.virtualItem == true
                                }
                            val isChecked = virtualData?.checked == true
                            DeviceCalTypeActivity.launchDeviceCalTypeActivity(
                                this@DeviceConditionDetailActivity,
                                it.datapointKey,
                                deviceCondition.extraInfo?.maxSeconds ?: 0,
                                if (isChecked) deviceCondition.extraInfo?.timeWindow
                                    ?: 0 else 0,
                                calTypeForResult
                            )
                        }
                    }
                }
            }
        }

        lifecycleScope.launchWhenStarted {
            // The snapshot is taken before the property fragment is shown, so that onBackPressed
            // can hand it to resetStructPropertyData and discard the edits made on the detail
            // page.
            viewModel.structPropertyNavigation.collect {
                // launch struct property detail setting
                when (it) {
                    is Navigation.NavigateToStructPropertyDetail -> {
                        // 1. save snapshot
                        mStructTypeDataDeepSnapshot =
                            viewModel.backupStructPropertyValueData(it.propertyKey)
                        L.d(TAG, "StructTypeData snapshot: $mStructTypeDataDeepSnapshot")
                        // 2. set toolbar title
                        viewModel.conditionDpBean.value?.deviceConditionData?.structTypeData?.properties?.firstOrNull { property ->
                            property.basicData.propertyKey == it.propertyKey
                        }?.let { property ->
                            L.d(TAG, "Configuring detail property: ${property.basicData.propertyKey}")
                            // The title becomes the property's option text. Only value-type
                            // properties get a "next" action, which navigates back with
                            // needPopBack true. Other types are left with no right action.
                            binding.toolbar.apply {
                                setTitle(property.basicData.propertyOption)
                                removeAllRightActions()
                                if (property.basicData.type == DatapointType.DATAPOINT_TYPE_VALUE) {
                                    addRightAction(
                                        ToolbarBean(
                                            ToolbarActionType.Text,
                                            R.string.next,
                                            textType = TextType.Bold
                                        ) {
                                            // Passing true makes the
                                            // NavigateBackToStructPropertyList branch pop the back
                                            // stack and call stopStructPropertyConfig, which keeps
                                            // the edited values.
                                            viewModel.backToStructPropertyList(property.basicData.propertyKey, true)
                                        }
                                    )
                                }
                            }
                            // 3. navigate to targeted detail fragment of struct property
                            detailFragment =
                                when (property.basicData.type) {
                                    // The fragment is also stored as valueFragmentBridge, so that
                                    // dispatchTouchEvent forwards touch-down events to it while it
                                    // is shown.
                                    DatapointType.DATAPOINT_TYPE_VALUE -> {
                                        // A struct property with a temperature unit gets the value
                                        // detail fragment too: only it edits a struct property's
                                        // own value data.
                                        DeviceValueTypeFragment().also {
                                            valueFragmentBridge = it
                                        }
                                    }

                                    else -> {
                                        // Clearing the bridge stops touches from being forwarded
                                        // to a value fragment that is no longer in the container.
                                        valueFragmentBridge = null
                                        DeviceOtherTypeFragment.newInstance(conditionGenre, bizType)
                                    }
                                }

                            // The transaction goes on a named back stack entry, so one pop, from
                            // the "next" path or from the system back press, returns the container
                            // to the property list fragment that replace removed.
                            detailFragment?.let { fragment ->
                                supportFragmentManager.beginTransaction()
                                    .addToBackStack(STRUCT_DP_CONFIG_BACK_STACK_NAME)
                                    .replace(com.calverex.smart.scene.device.R.id.fcv_datapoint_detail, fragment)
                                    .commit()
                            }
                        }
                    }

                    is Navigation.NavigateBackToStructPropertyList -> {
                        // back to struct property list fragment
                        if (it.needPopBack) {
                            // needPopBack is false when this comes from onBackPressed, because
                            // super.onBackPressed pops the fragment back stack itself there;
                            // popping here as well would remove a second entry.
                            L.i(TAG, "popBackStack, need reset configuring = false.")
                            // The pop happens only when an entry exists. With an empty stack there
                            // is no property fragment to leave.
                            if (supportFragmentManager.backStackEntryCount > 0) {
                                supportFragmentManager.popBackStack()
                            }
                            // Only the "next" path ends the configuration this way. The back path
                            // instead restores the snapshot through resetStructPropertyData.
                            viewModel.stopStructPropertyConfig(it.propertyKey)
                        }
                        // reset toolbar title
                        binding.toolbar.apply {
                            // The toolbar goes back to the datapoint name. "next", which saves the
                            // whole condition, appears only once at least one struct property is
                            // configured.
                            viewModel.conditionDpBean.value?.deviceConditionData?.let { deviceCondition ->
                                setTitle(deviceCondition.datapointName)
                                removeAllRightActions()
                                deviceCondition.structTypeData?.let { structTypeData ->
                                    if (structTypeData.hasPropertyConfigured()) {
                                        addRightAction(
                                            ToolbarBean(
                                                type = ToolbarActionType.Text,
                                                iconRes = R.string.next,
                                                textType = TextType.Bold
                                            ) {
                                                viewModel.saveDeviceCondition(
                                                    this@DeviceConditionDetailActivity,
                                                    conditionGenre = conditionGenre,
                                                    bizType = bizType,
                                                )
                                            }
                                        )
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }

        // Runs on every emission of conditionDpBean, including later updates, so the toolbar is
        // refreshed each time while the fragment is created only once.
        lifecycleScope.launchWhenStarted {
            viewModel.conditionDpBean.collect { conditionDpBean: ConditionDpBean? ->
                // get data point's detailed data
                val deviceCondition: DeviceConditionData? = conditionDpBean?.deviceConditionData
                // A null bean, or a bean without deviceConditionData, leaves the loading view
                // showing and changes nothing.
                deviceCondition?.let { condition ->
                    ProgressUtils.hideLoadingViewInPage()
                    L.i(TAG, "datapoint detail on collect: $condition")

                    // show next button on toolbar
                    with(binding.toolbar) {
                        when (condition.datapointType) {
                            DatapointType.DATAPOINT_TYPE_STRUCT -> {
                                // For struct datapoints the toolbar is rebuilt only before any
                                // fragment exists or while the property list fragment is held.
                                // Once a property detail fragment is held,
                                // structPropertyNavigation owns the toolbar.
                                if (detailFragment == null || detailFragment is DeviceStructTypePropertyListFragment) {
                                    setTitle(condition.datapointName)
                                    removeAllRightActions()
                                    condition.structTypeData?.let { structTypeData ->
                                        // struct type detail fragment
                                        if (structTypeData.hasPropertyConfigured()) {
                                            addRightAction(
                                                ToolbarBean(
                                                    type = ToolbarActionType.Text,
                                                    iconRes = R.string.next,
                                                    textType = TextType.Bold
                                                ) {
                                                    viewModel.saveDeviceCondition(
                                                        this@DeviceConditionDetailActivity,
                                                        conditionGenre = conditionGenre,
                                                        bizType = bizType,
                                                    )
                                                }
                                            )
                                        }
                                    }
                                } else {
                                    // struct type detail setting
                                }
                            }

                            // Value datapoints always get a "next" action that saves the
                            // condition, whatever value is entered.
                            DatapointType.DATAPOINT_TYPE_VALUE -> {
                                setTitle(condition.datapointName)
                                removeAllRightActions()
                                addRightAction(
                                    ToolbarBean(
                                        type = ToolbarActionType.Text,
                                        iconRes = R.string.next,
                                        textType = TextType.Bold
                                    ) {
                                        viewModel.saveDeviceCondition(
                                            this@DeviceConditionDetailActivity,
                                            conditionGenre = conditionGenre,
                                            bizType = bizType,
                                        )
                                    }
                                )
                            }

                            else -> {
                                // Other datapoint types only get their title here. Right actions
                                // already on the toolbar are not removed.
                                setTitle(condition.datapointName)
                            }
                        }
                    }

                    // 进入对应的页面
                    detailFragment?.apply {
                        // struct type property setting totally will handle by back pressed
                    } ?: run {
                        // detailFragment is null only until the first usable emission, so the
                        // fragment is chosen once. Later emissions skip this block.
                        detailFragment = when (condition.datapointType) {
                            DatapointType.DATAPOINT_TYPE_STRUCT -> {
                                valueFragmentBridge = null
                                // fragment for struct type data point to select property
                                DeviceStructTypePropertyListFragment.newInstance(conditionGenre)
                            }

                            DatapointType.DATAPOINT_TYPE_VALUE -> {
                                // fragment for value type data point
                                val unit = condition.valueTypeData?.unit.orEmpty()
                                // A temperature unit selects DeviceTempTypeFragment, which gets no
                                // bridge. Any other unit, including an empty one, selects
                                // DeviceValueTypeFragment.
                                if (TempUtil.isTempUnit(unit)) {
                                    valueFragmentBridge = null
                                    DeviceTempTypeFragment()
                                } else {
                                    DeviceValueTypeFragment().also {
                                        valueFragmentBridge = it
                                    }
                                }
                            }

                            else -> {
                                // fragment for other data point types
                                valueFragmentBridge = null
                                DeviceOtherTypeFragment.newInstance(conditionGenre, bizType)
                            }
                        }
                        (detailFragment ?: return@collect).let {
                            // 进入结构体类型二级数据点列表的时候，下面已经添加fragment的时候，replace
                            if (it is DeviceStructTypePropertyListFragment) {
                                // The list fragment replaces whatever the container holds, and
                                // other fragments are added. Neither is put on the back stack, so
                                // a back press at this level finishes the Activity.
                                supportFragmentManager.beginTransaction()
                                    .replace(com.calverex.smart.scene.device.R.id.fcv_datapoint_detail, it).commit()
                            } else {
                                supportFragmentManager.beginTransaction()
                                    .setReorderingAllowed(true)
                                    .add(com.calverex.smart.scene.device.R.id.fcv_datapoint_detail, it).commit()
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Only ACTION_DOWN is offered to the value fragment bridge, together with the focused view. If
     * the bridge reports it handled the event, the method returns false and the event is not
     * dispatched to the views. All other events pass through unchanged.
     */
    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        if (ev.action == MotionEvent.ACTION_DOWN) {
            valueFragmentBridge?.let {
                if (it.dispatchTouchFromActivity(ev, currentFocus)) {
                    return false
                }
            }
        }
        return super.dispatchTouchEvent(ev)
    }

    /**
     * The fragment chosen for the container. It is null until data arrives, and it is reassigned
     * when a struct property detail fragment is pushed.
     */
    internal var detailFragment: Fragment? = null
    private lateinit var calTypeForResult: ActivityResultLauncher<Intent>
    /**
     * A copy of the struct property data taken when a property detail page opens, and restored if
     * the user backs out.
     */
    internal var mStructTypeDataDeepSnapshot: StructTypeData? = null
    /**
     * Non-null only while a DeviceValueTypeFragment is the chosen fragment.
     */
    internal var valueFragmentBridge: DeviceValueTypeFragmentBridge? = null

    /**
     * Returns true when the datapoint is a struct and the container does not currently hold the
     * property list fragment, which means a property detail page is open. It returns false before
     * data has loaded, because the datapoint type is null then.
     */
    private fun isStructTypePropertyDetailSetting(): Boolean {
        val curFrag: Fragment? =
            supportFragmentManager.findFragmentById(com.calverex.smart.scene.device.R.id.fcv_datapoint_detail)
        L.d(TAG, "isStructTypePropertyDetailSetting current fragment: $curFrag")
        return viewModel.conditionDpBean.value?.deviceConditionData?.datapointType ==
                DatapointType.DATAPOINT_TYPE_STRUCT &&
                curFrag !is DeviceStructTypePropertyListFragment
    }

    @Suppress("DEPRECATION")
    override fun onBackPressed() {
        L.i(TAG, "onBackPressed.")
        // On a property detail page, the property marked as configuring is restored from the
        // snapshot, and the back navigation is sent without a pop. If no property is configuring,
        // only the default back handling runs.
        if (isStructTypePropertyDetailSetting()) {
            L.d(TAG, "back pressed when struct property detail is setting, now back to struct property list.")
            val configuringProperty =
                viewModel.conditionDpBean.value
                    ?.deviceConditionData
                    ?.structTypeData
                    ?.properties?.find { it.configuring == true }
            if (configuringProperty != null) {
                L.i(
                    TAG,
                    "struct dp property: ${configuringProperty.basicData.propertyOption} changed, need reset."
                )
                viewModel.resetStructPropertyData(
                    configuringProperty.basicData.propertyKey,
                    mStructTypeDataDeepSnapshot
                )
                viewModel.backToStructPropertyList(configuringProperty.basicData.propertyKey, false)
            }
        } else if (conditionGenre == CONDITION_STYLE_TRIGGER) {
            MicroServiceUtil.rnRouterService?.callbackFailure("key_create_condition_router")
            MicroServiceUtil.sceneRnRouterService?.callbackFailure("key_create_condition_router")
            MicroServiceUtil.rnRouterService?.callbackFailure("key_edit_condition_router")
            MicroServiceUtil.sceneRnRouterService?.callbackFailure("key_edit_condition_router")
        }
        // Always called. On a property detail page it pops the named back stack entry; at the top
        // level it finishes the Activity.
        super.onBackPressed()
    }

    companion object {
        private const val TAG: String = "DeviceConditionDetailActivityPage"
        private const val EXTRA_DEVICE_ID = "extra_device_id"
        private const val EXTRA_DEVICE_INDEX = "extra_device_index"
        private const val EXTRA_IS_FROM_RN = "extra_is_from_rn"
        private const val EXTRA_CONDITION_GENRE = "extra_condition_genre"
        private const val EXTRA_DEVICE_CONDITION = "extra_device_condition"
        private const val EXTRA_BIZ_TYPE = "extra_biz_type"

        /**
         * The name given to each struct property detail transaction on the back stack.
         */
        private const val STRUCT_DP_CONFIG_BACK_STACK_NAME = "structPropertySetting"

        /**
         * not recommend to use
         */
        @Deprecated(
            message = "not recommend to use",
            replaceWith = ReplaceWith(
                expression = "launchDeviceConditionDetail(context, deviceId, index, resultLauncher, " +
                        "isFromRn, conditionGenre, bizType, deviceCondition)"
            )
        )
        /**
         * Forwards with a null bizType and a null deviceCondition, so the opened Activity falls
         * back to bizType 128 and starts with no existing condition.
         */
        fun launchDeviceConditionDetail(
            context: Context,
            deviceId: String? = null,
            index: Int? = null,
            resultLauncher: ActivityResultLauncher<Intent>? = null,
            isFromRn: Boolean = false,
            conditionGenre: Int = CONDITION_STYLE_TRIGGER
        ) {
            launchDeviceConditionDetail(
                context,
                deviceId,
                index,
                resultLauncher,
                isFromRn,
                conditionGenre,
                null,
                null
            )
        }

        fun launchDeviceConditionDetail(
            context: Context,
            deviceId: String? = null,
            index: Int? = null,
            resultLauncher: ActivityResultLauncher<Intent>? = null,
            isFromRn: Boolean = false,
            conditionGenre: Int = CONDITION_STYLE_TRIGGER,
            bizType: Int? = null,
            deviceCondition: SceneCondition? = null
        ) {
            // Each call builds a new Intent carrying the extras that onCreate reads back.
            val intent = Intent(context, DeviceConditionDetailActivity::class.java).apply {
                putExtra(EXTRA_DEVICE_ID, deviceId)
                putExtra(EXTRA_DEVICE_INDEX, index)
                putExtra(EXTRA_IS_FROM_RN, isFromRn)
                putExtra(EXTRA_CONDITION_GENRE, conditionGenre)
                // The extra is written only for a non-null bizType, so that getIntExtra's default
                // of 128 applies otherwise.
                bizType?.let { putExtra(EXTRA_BIZ_TYPE, it as Int) }
                deviceCondition?.let {
                    putExtra(EXTRA_DEVICE_CONDITION, it)
                }
            }
            // With a launcher, the page's result goes back to the caller. Without one, the page is
            // started plainly and no result is delivered.
            resultLauncher?.launch(intent) ?: run {
                context.startActivity(intent)
            }
        }
    }
}
