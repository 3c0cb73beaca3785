/*
 * An activity that lists a device's datapoints for a scene action and lets the user pick a
 * function, either through a bottom tab dialog or, for datapoints with step values, through a step
 * up/down action sheet followed by a percentage list. onCreate reads the intent extras, asks the
 * view model to load the list, and then collects two view model flows. showStepDialog routes to
 * the step sheet or to the view model's detail display, and dpDialogBean opens the choice dialog.
 * In edit mode every confirmation ends in onNextClick and every cancel or dismiss finishes the
 * activity. onNextClick turns the view model's sceneActionMap into the saved and returned action
 * list.
 */
package com.calverex.smart.scene.device.datapoint

import android.content.Intent
import android.content.pm.ActivityInfo
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import androidx.activity.viewModels
import androidx.lifecycle.lifecycleScope
import com.alibaba.fastjson.JSON
import com.calverex.smart.android.base.ThingSmartSdk
import com.calverex.smart.android.common.utils.L
import com.calverex.smart.scene.business.R
import com.calverex.smart.scene.business.SceneBaseActivity
import com.calverex.smart.scene.business.eventbus.ILightScenarioLibEvent
import com.calverex.smart.scene.business.eventbus.LightScenarioLibModel
import com.calverex.smart.scene.business.util.UIUtil
import com.calverex.smart.scene.model.action.SceneAction
import com.calverex.smart.scene.model.constant.DeviceStepType
import com.calverex.smart.scene.model.constant.DeviceType
import com.calverex.smart.scene.model.device.DeviceActionDetailBean
import com.calverex.smart.uispecs.component.shortcutview.api.ShortcutDialogUtil
import com.calverex.smart.uispecs.component.util.FamilyDialogUtils
import com.calverex.smart.widget.common.action_sheet.ThingCommonActionSheet
import com.calverex.smart.widget.common.action_sheet.api.IThingCommonActionSheet

/**
 * Base class for device datapoint list.
 *
 * @property viewModel [ActionDatapointListViewModel]
 * @property sceneAction [SceneAction] The action being edited, if any
 * @property deviceType [DeviceType] Device type, common device or group device.
 * @property isInEditMode Whether an existing action is being edited
 * @property isPublicBizType Whether the entry business type is the public one (128).
 */
open class BaseActionDatapointListActivity : SceneBaseActivity(), ILightScenarioLibEvent {
    /**
     * Device whose datapoints are listed; when the extra is missing, onCreate loads no list.
     */
    protected var deviceId: String? = null

    /**
     * Read from the intent and only forwarded to loadDatapointList.
     */
    private var zigbeeDevId: String? = null

    /**
     * Only forwarded to saveActions in onNextClick.
     */
    private var isFromRn = false
    protected var sceneAction: SceneAction? = null
    /**
     * Set in onCreate, with -1 when the extra is missing, so the non-null assertions in the dialog
     * callbacks hold once onCreate has run; it is also returned in the result intent.
     */
    var actionIndex: Int? = null

    /**
     * Shared by all dialogs below; its sceneActionMap collects the chosen actions that onNextClick
     * reads.
     */
    protected val viewModel: ActionDatapointListViewModel by viewModels()

    /**
     * Starts from the intent extra, but an incoming SceneAction overrides it in onCreate.
     */
    protected var deviceType = DeviceType.COMMON_DEVICE
    /**
     * True only when a SceneAction extra was passed; it makes confirmations save and close at
     * once, and makes cancels and dismissals finish the activity.
     */
    protected var isInEditMode = false
    protected var isPublicBizType = true

    companion object {
        /**
         * Intent extra keys read in onCreate; the result keys used in onNextClick are separate
         * literal strings.
         */
        const val TAG = "EditScene_BaseActionDatapointListActivity"
        const val EXTRA_DEVICE_ID = "extra_device_id"
        const val EXTRA_DEVICE_TYPE = "extra_device_type"
        const val EXTRA_SCENE_ACTION = "extra_scene_action"

        /**
         * New device type entry type
         */
        const val EXTRA_BIZ_TYPE = "extra_biz_type"
        const val EXTRA_ZIGBEE_DEV_ID = "extra_zigbee_dev_id"
        const val EXTRA_IS_FROM_RN = "extra_is_from_rn"
        const val EXTRA_ACTION_INDEX = "extra_action_index"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Paired with the unregister in onDestroy; while registered, onEvent receives
        // LightScenarioLibModel events.
        ThingSmartSdk.getEventBus().register(this)
        zigbeeDevId = intent.getStringExtra(EXTRA_ZIGBEE_DEV_ID)
        // A missing extra defaults to 128, so an absent biz type counts as public.
        isPublicBizType = intent.getIntExtra(EXTRA_BIZ_TYPE, 128) == 128

        isFromRn = intent.getBooleanExtra(EXTRA_IS_FROM_RN, false)
        actionIndex = intent.getIntExtra(EXTRA_ACTION_INDEX, -1)
        deviceId = intent.getStringExtra(EXTRA_DEVICE_ID)
        // A null extra falls back to COMMON_DEVICE; a string that names no DeviceType constant
        // makes valueOf throw IllegalArgumentException.
        deviceType =
            intent.getStringExtra(EXTRA_DEVICE_TYPE)?.let {
                DeviceType.valueOf(it)
            } ?: DeviceType.COMMON_DEVICE

        // Null when no action is passed, which leaves the activity in add mode.
        sceneAction = intent.getSerializableExtra(EXTRA_SCENE_ACTION) as SceneAction?
        sceneAction?.let {
            // An existing action decides the type by its executor: "deviceGroupDpIssue" gives
            // GROUP_DEVICE and any other value gives COMMON_DEVICE, whatever the device type extra
            // said.
            deviceType =
                if (it.actionExecutor == "deviceGroupDpIssue") {
                    DeviceType.GROUP_DEVICE
                } else {
                    DeviceType.COMMON_DEVICE
                }
            isInEditMode = true
        }
        // The existing action, if any, is passed along with the id; the load starts before the
        // collectors below begin observing.
        deviceId?.let { viewModel.loadDatapointList(sceneAction, it, deviceType, zigbeeDevId) }
        // Collection runs only while the activity is at least started. Each non-null pair chooses
        // the path by its flag: true opens the step up/down sheet and false goes straight to the
        // detail display.
        lifecycleScope.launchWhenStarted {
            viewModel.showStepDialog.collect { pair ->
                pair?.let {
                    if (pair.first) {
                        showStepCapacityDialog(pair.second)
                    } else {
                        viewModel.showDpDetail(
                            this@BaseActionDatapointListActivity,
                            deviceType,
                            deviceId,
                            sceneAction,
                            actionIndex!!,
                            pair.second,
                        )
                    }
                }
            }
        }
        // Each non-null bean either shows an unsupported notice or opens a single-choice bottom
        // dialog for that datapoint.
        lifecycleScope.launchWhenStarted {
            viewModel.dpDialogBean.collect { dpDialogBean ->
                dpDialogBean?.apply {
                    // When the bean is not backward compatible, only a notice is shown; in edit
                    // mode closing it finishes the activity. return@collect ends the handling of
                    // this emission only, and collection goes on.
                    if (!dpDialogBean.compatibilityBackward) {
                        UIUtil.showTintDialog(
                            this@BaseActionDatapointListActivity,
                            getString(R.string.scene_device_function_not_support),
                        ) { if (isInEditMode) finish() }
                        return@collect
                    }
                    // The dialog may be null, hence the safe call when attaching the dismiss
                    // listener below.
                    val dialog =
                        ShortcutDialogUtil.showBottomTabDialog(
                            this@BaseActionDatapointListActivity,
                            listOf(dpDialogBean.contentViewPagerBean),
                            object :
                                FamilyDialogUtils.SingleChooseConfirmAndCancelListener {
                                // A null obj or a value of -1 means nothing was chosen, and the
                                // dialog closes without a choice. Otherwise the choice goes to the
                                // view model, and in edit mode onNextClick saves and finishes
                                // straight away.
                                override fun onConfirm(obj: Any?): Boolean {
                                    L.i(TAG, "dialog onConfirm, sel obj = $obj")
                                    obj?.apply {
                                        if (this != -1) {
                                            viewModel.chooseDp(
                                                obj,
                                                dpDialogBean,
                                                deviceType,
                                                isInEditMode,
                                            )
                                        } else {
                                            return true
                                        }
                                        if (isInEditMode) {
                                            onNextClick()
                                        }
                                    }
                                    return true
                                }

                                // In edit mode, backing out of the only dialog closes the activity
                                // rather than leaving an empty list on screen.
                                override fun onCancel(o: Any?): Boolean {
                                    if (isInEditMode) finish()
                                    return true
                                }

                                override fun onChoose(o: Any?) {
                                }
                            },
                        )
                    // In edit mode any dismissal finishes the activity, including one that follows
                    // a confirm.
                    dialog?.setOnDismissListener { if (isInEditMode) finish() }
                }
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Stops event delivery to onEvent once the activity is destroyed.
        ThingSmartSdk.getEventBus().unregister(this)
    }

    /**
     * Shows the step capacity dialog for the given device action detail.
     * Step up and step down options are offered when the device action has step values.
     *
     * @param deviceActionDetailBean The detailed information about the device action.
     */
    fun showStepCapacityDialog(deviceActionDetailBean: DeviceActionDetailBean) {
        // Options are appended as regular, then step up, then step down, and onSelect maps
        // positions 0, 1 and 2 to these in that order; without step up, step down sits at 1 and
        // is mapped to 2. Each label is the prefix string plus the function name.
        val chooseList = ArrayList<String>()
        // Only the first entry of deviceActionDataList is read here and in onSelect, so an empty
        // list would throw IndexOutOfBoundsException.
        chooseList.add(
            resources.getString(R.string.thing_scene_regular) + deviceActionDetailBean.functionName,
        )
        // The step up option is added only when its value list is non-empty; a null property or
        // null value list also skips it.
        deviceActionDetailBean.deviceActionDataList[0].stepHighDpProperty?.value?.let {
            if (it.isNotEmpty()) {
                chooseList.add(
                    resources.getString(R.string.thing_scene_turn_up) + deviceActionDetailBean.functionName,
                )
            }
        }
        deviceActionDetailBean.deviceActionDataList[0].stepLowDpProperty?.value?.let {
            if (it.isNotEmpty()) {
                chooseList.add(
                    resources.getString(R.string.thing_scene_turn_down) + deviceActionDetailBean.functionName,
                )
            }
        }
        ThingCommonActionSheet.Builder(this)
            .setOptionsAllCaps(false)
            .setOptions(
                chooseList,
                object : IThingCommonActionSheet.OnSelectListener {
                    override fun onSelect(
                        actionSheet: IThingCommonActionSheet,
                        index: Int,
                        option: CharSequence,
                    ) {
                        // Recomputed with the same test used when building the list, so the index
                        // shift matches the options shown.
                        val hasStepUp =
                            deviceActionDetailBean.deviceActionDataList[0].stepHighDpProperty?.value?.isNotEmpty() == true
                        // Example with only step down available: the list is [regular, down],
                        // tapping index 1 becomes 2 and opens the LOW dialog. chooseList[index]
                        // still uses the raw index, so the title is the tapped label.
                        when (if (index > 0 && !hasStepUp) index + 1 else index) {
                            0 -> {
                                // Regular selection
                                viewModel.showDpDetail(
                                    this@BaseActionDatapointListActivity,
                                    deviceType,
                                    deviceId,
                                    sceneAction,
                                    actionIndex!!,
                                    deviceActionDetailBean,
                                )
                            }
                            // Reached only when the step up option was added, so its value list is
                            // non-empty.
                            1 -> {
                                // Step up
                                val stepValue =
                                    deviceActionDetailBean.deviceActionDataList[0].stepHighDpProperty.value
                                showStepValueListDialog(
                                    chooseList[index],
                                    stepValue,
                                    constructChecked(deviceActionDetailBean, DeviceStepType.HIGH),
                                    DeviceStepType.HIGH,
                                    deviceActionDetailBean,
                                )
                            }
                            // Reached only when step down was added, because without step down the
                            // list holds at most two options.
                            2 -> {
                                // Step down
                                val stepValue =
                                    deviceActionDetailBean.deviceActionDataList[0].stepLowDpProperty.value
                                showStepValueListDialog(
                                    chooseList[index],
                                    stepValue,
                                    constructChecked(deviceActionDetailBean, DeviceStepType.LOW),
                                    DeviceStepType.LOW,
                                    deviceActionDetailBean,
                                )
                            }
                            else -> {}
                        }
                    }
                },
            )
            .setCancelButton(
                getString(com.calverex.smart.uispecs.R.string.thing_cancel),
                object : IThingCommonActionSheet.OnCancelListener {
                    // Cancelling the sheet in edit mode finishes the activity; in add mode the
                    // list stays open.
                    override fun onCancel(actionSheet: IThingCommonActionSheet) {
                        if (isInEditMode) finish()
                    }
                },
            )
            .show()
    }

    /**
     * Constructs the checked index for the step properties based on the device action type.
     *
     * @param deviceActionDetailBean The detailed information about the device action.
     * @param deviceStepType The type of device step (high or low).
     * @return The index of the checked item or -1 if not found.
     */
    protected fun constructChecked(
        deviceActionDetailBean: DeviceActionDetailBean,
        deviceStepType: DeviceStepType,
    ): Int {
        // A preselection is found only when the stored data's type matches the requested step
        // type. Example: HIGH values [10, 20, 50] with step 20 return 1. A type mismatch, or no
        // equal value, falls through to -1.
        when (deviceStepType) {
            DeviceStepType.HIGH -> {
                if (TextUtils.equals(
                        deviceActionDetailBean.deviceActionDataList[0].type,
                        DeviceStepType.HIGH.type,
                    )
                ) {
                    // forEachIndexed is inline, so this return exits constructChecked with the
                    // first matching index.
                    deviceActionDetailBean.deviceActionDataList[0].stepHighDpProperty.value.forEachIndexed { index, value ->
                        if (value == deviceActionDetailBean.deviceActionDataList[0].step) {
                            return index
                        }
                    }
                }
            }
            DeviceStepType.LOW -> {
                if (TextUtils.equals(
                        deviceActionDetailBean.deviceActionDataList[0].type,
                        DeviceStepType.LOW.type,
                    )
                ) {
                    deviceActionDetailBean.deviceActionDataList[0].stepLowDpProperty.value.forEachIndexed { index, value ->
                        if (value == deviceActionDetailBean.deviceActionDataList[0].step) {
                            return index
                        }
                    }
                }
            }
            else -> {}
        }
        return -1
    }

    /**
     * Shows a dialog for selecting a step value.
     * Displays a list of possible step values and allows the user to select one.
     *
     * @param title The title of the dialog.
     * @param chooseList The list of possible step values.
     * @param checked The index of the currently selected step value.
     * @param type The type of device step (high or low).
     * @param deviceActionDetailBean The detailed information about the device action.
     */
    protected fun showStepValueListDialog(
        title: String,
        chooseList: List<Int>,
        checked: Int,
        type: DeviceStepType,
        deviceActionDetailBean: DeviceActionDetailBean,
    ) {
        val chooseStringList = ArrayList<String>()
        // Each value becomes a percent label, for example 25 becomes "25%", keeping the same
        // position so a chosen index maps back to chooseList.
        chooseList.forEach { value -> chooseStringList.add("$value%") }
        // Nothing is preselected when constructChecked returned -1, or the existing value if it
        // matched one.
        val addDpFromScheme =
            FamilyDialogUtils.showSingleChooseDialog(this,
                "",
                title,
                chooseStringList.toTypedArray(),
                checked,
                resources.getString(R.string.save),
                resources.getString(
                    com.calverex.smart.base.R.string.thing_cancel,
                ),
                true,
                true,
                object : FamilyDialogUtils.SingleChooseConfirmAndCancelListener {
                    override fun onConfirm(o: Any?): Boolean {
                        // o is the chosen position; null or -1 means nothing was picked, and the
                        // dialog closes without saving.
                        o?.takeIf { it != -1 }?.let {
                            // Convert to the value and display value of a single option
                            val selDpValue = chooseList[Integer.parseInt(o.toString())]
                            val selDpDisplayValue =
                                when (type) {
                                    DeviceStepType.LOW -> {
                                        resources.getString(R.string.thing_scene_turn_down)+chooseStringList[Integer.parseInt(o.toString())]
                                    }
                                    DeviceStepType.HIGH -> {
                                        resources.getString(R.string.thing_scene_turn_up) + chooseStringList[Integer.parseInt(o.toString())]
                                    }
                                }
                            // The step value and its label are stored in the view model, and
                            // refreshList then updates the shown list for this datapoint.
                            viewModel.putStepExecutorProperty(
                                deviceActionDetailBean,
                                type,
                                selDpValue,
                                selDpDisplayValue,
                            )
                            viewModel.refreshList(deviceActionDetailBean)
                            // In edit mode the choice is saved and the activity closes straight
                            // away.
                            if (isInEditMode) {
                                onNextClick()
                            }
                        }
                        return true
                    }

                    override fun onCancel(o: Any?): Boolean {
                        if (isInEditMode) finish()
                        return true
                    }

                    override fun onChoose(o: Any?) {
                    }
                },
            )
        // In edit mode any dismissal of the value list finishes the activity.
        addDpFromScheme?.setOnDismissListener {
            if (isInEditMode) finish()
        }
    }

    /**
     * Builds the action list from the view model's sceneActionMap, saves it, returns it to the
     * caller as a result and finishes; it stays open with a toast when no action was chosen.
     */
    protected fun onNextClick() {
        val sceneTaskList = ArrayList<SceneAction>()
        // In edit mode each entry is copied into the one edited sceneAction in place. In add mode
        // sceneAction is replaced by each entry, so after the loop it refers to the last one.
        viewModel.sceneActionMap.entries.forEach { entity ->
            if (isInEditMode) {
                sceneAction!!.apply {
                    actionExecutor = entity.value.actionExecutor
                    executorProperty = entity.value.executorProperty
                    // Merges extras in order: non-null existing entries first, then the entry's
                    // own extras overwrite equal keys. Example: existing {a:1, b:null} with new
                    // {b:2, c:3} gives {a:1, b:2, c:3}.
                    val extraPropertyMap = LinkedHashMap<String, Any>()
                    if (extraProperty != null) {
                        extraProperty!!.forEach { (key, value) ->
                            if (value != null) {
                                extraPropertyMap[key!!] = value
                            }
                        }
                    }
                    if (entity.value.extraProperty != null) {
                        entity.value.extraProperty!!.forEach {
                            extraPropertyMap[it.key] = it.value
                        }
                    }
                    extraProperty = extraPropertyMap
                    actionDisplayNew = entity.value.actionDisplayNew
                }
            } else {
                sceneAction = entity.value
            }
            sceneAction?.let { sceneTaskList.add(it) }
        }
        // An empty sceneActionMap leaves the list empty, so the user is asked to pick a function
        // and nothing is saved.
        if (sceneTaskList.isEmpty()) {
            UIUtil.showToast(
                this,
                getString(R.string.thing_scene_please_select_function),
            )
            return
        }
        // The same list is both saved through the view model and sent back to the caller below.
        viewModel.saveActions(sceneTaskList, actionIndex, isFromRn, isPublicBizType)
        // The caller receives the actions as a JSON string together with the action index they
        // belong to.
        val intent =
            Intent().apply {
                putExtra(
                    "extra_device_actions_data_result",
                    JSON.toJSONString(sceneTaskList),
                )
                putExtra("extra_action_index_result", actionIndex)
            }
        // -1 is the value of Activity.RESULT_OK.
        this.setResult(-1, intent)
        finish()
    }

    /**
     * On API level 26 only, the requested orientation is cleared to unspecified and false is
     * returned; every other level reports the default orientation.
     */
    override fun isDefaultScreenOrientation(): Boolean =
        if (Build.VERSION.SDK_INT == 26) {
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED
            false
        } else {
            true
        }

    /**
     * Delivered through the event bus registration made in onCreate; the model is passed straight
     * to the view model.
     */
    override fun onEvent(model: LightScenarioLibModel) {
        viewModel.chooseLightAdvancedAbilityDp(model)
    }
}
