package com.calverex.smart.scene.construct.extension

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.view.LayoutInflater
import android.view.View
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.core.content.ContextCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewModelScope
import com.alibaba.fastjson.JSON
import com.calverex.smart.commonbiz.api.family.FamilyConfigUtil
import com.calverex.smart.permission.ui.ThingPermissionUI
import com.calverex.smart.permission.ui.callback.PermissionUIListener
import com.calverex.smart.scene.business.extensions.getSceneEffectiveTime
import com.calverex.smart.scene.business.util.ConfigUtil
import com.calverex.smart.scene.business.util.MapUtil
import com.calverex.smart.scene.business.util.MicroServiceUtil
import com.calverex.smart.scene.business.util.RelationUtil
import com.calverex.smart.scene.business.util.RouterManager
import com.calverex.smart.scene.business.util.SceneActivityUtil
import com.calverex.smart.scene.business.util.TimeUtil
import com.calverex.smart.scene.business.util.UIUtil
import com.calverex.smart.scene.construct.R
import com.calverex.smart.scene.construct.databinding.SceneActivityEffectivePeriodBinding
import com.calverex.smart.scene.ext.api.SceneExtProviderManager
import com.calverex.smart.scene.model.condition.LocationCity
import com.calverex.smart.scene.model.constant.EffectiveType
import com.calverex.smart.scene.model.constant.TimeInterval
import com.calverex.smart.scene.model.constant.TimerType
import com.calverex.smart.scene.model.edit.PreCondition
import com.calverex.smart.scene.model.result.data
import com.calverex.smart.scene.model.result.succeeded
import com.calverex.smart.uispecs.component.timepicker.SETimerPicker
import com.calverex.smart.uispecs.component.util.FamilyDialogUtils
import com.calverex.smart.uispecs.component.util.TimeTransferUtils
import com.calverex.smart.widget.common.cell.ThingCommonCell
import com.calverex.smart.widget.common.toolbar.bean.TextType
import com.calverex.smart.widget.common.toolbar.bean.ToolbarActionType
import com.calverex.smart.widget.common.toolbar.bean.ToolbarBean
import com.calverex.utilscore.thingpermission.ThingPermission
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.launch

@AndroidEntryPoint
class EffectivePeriodActivity : Hilt_EffectivePeriodActivity(), View.OnClickListener {

    private val viewModel by viewModels<EffectivePeriodViewModel>()
    private lateinit var binding: SceneActivityEffectivePeriodBinding
    private lateinit var cellArrays: List<ThingCommonCell>

    private lateinit var timeOptionResult: ActivityResultLauncher<Intent>
    private lateinit var locationResult: ActivityResultLauncher<Intent>

    companion object {
        private const val EXTRA_PRECONDITION = "extra_precondition"
        // Callers read the edited precondition JSON under this key from the OK result.
        const val RESULT_PRECONDITION = "result_precondition"
        private const val EXTRA_IS_FROM_RN = "extra_is_from_rn"
        // This is a span in days, compared with TimeUtil.getSpanDayByNow.
        private const val TWO_DAY = 2
        // This request code links launchLocationMap to the check in onActivityResult.
        private const val EXTERNAL_LOCATION_MAP_REQ_CODE = 0

        /**
         * Launch EffectivePeriodActivity
         *
         * @param context Context
         * @param preConditionString precondition json string
         * @param isFromRn if is rn page
         * @param resultLauncher activity result launcher [ActivityResultLauncher]
         */
        fun launchEffectivePeriodActivity(
            context: Context,
            preConditionString: String?,
            isFromRn: Boolean,
            resultLauncher: ActivityResultLauncher<Intent>? = null
        ) {
            val intent = Intent().apply {
                putExtra(EXTRA_PRECONDITION, preConditionString)
                putExtra(EXTRA_IS_FROM_RN, isFromRn)
                setClass(context, EffectivePeriodActivity::class.java)
            }
            // The RN path and the no-launcher path both start the page plainly, so a result comes
            // back only through a given launcher. context must be an Activity, or the cast throws.
            if (isFromRn) {
                SceneActivityUtil.startActivity(context as Activity, intent, 3, false)
            } else if (resultLauncher != null) {
                SceneActivityUtil.startActivityForResult(
                    context as Activity,
                    intent,
                    resultLauncher,
                    3,
                    false
                )
            } else {
                SceneActivityUtil.startActivity(context as Activity, intent, 3, false)
            }
        }

    }


    /**
     * initView must run before setContentView because it creates binding. The result launchers are
     * registered inside onCreate, because registerForActivityResult has to be called before the
     * activity reaches STARTED.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initView()
        setContentView(binding.root)
        intFeedResult()
        initListener()
        initData()
        initFlowScope()
    }

    private fun initView() {
        binding = SceneActivityEffectivePeriodBinding.inflate(layoutInflater)
        binding.toolbar
            .setTitle(resources.getString(com.calverex.smart.scene.business.R.string.scene_valid_time))
            .addRightAction(
                ToolbarBean(
                    ToolbarActionType.Text,
                    com.calverex.smart.base.R.string.action_done,
                    TextType.Bold
                ) {
                    // feed back
                    feedBackSuccess()
                }
            )
            .addLeftAction(
                ToolbarBean(
                    ToolbarActionType.Text,
                    com.calverex.smart.scene.business.R.string.cancel,
                    TextType.Normal
                ) {
                    // Cancel goes through onBackPressed, so it reports the same way as the system
                    // back button.
                    onBackPressed()
                }
            )
            .setToolbarBackgroundColor(Color.TRANSPARENT)
            .hideTitleBarLine()

        cellArrays = mutableListOf(
            binding.thingCellAllDay,
            binding.thingCellDay,
            binding.thingCellNight,
            binding.thingCellCustom,
        )
    }

    private fun intFeedResult() {
        timeOptionResult = setTimeOptionResult()
        locationResult = setLocationResult()
    }

    private fun initData() {
        val it = intent.getStringExtra(EXTRA_PRECONDITION)
        if (!it.isNullOrEmpty()) {
            JSON.parseObject(it, PreCondition::class.java)?.let { condition ->
                condition.expr!!.apply {
                    if (cityName.isNullOrEmpty()) {
                        if (cityId.isNullOrEmpty()) {
                            showFamilyLocationSetting()
                        } else {
                            // cityName is null get by cityId
                            viewModel.viewModelScope.launch {
                                val result = viewModel.locateCityByCityId(cityId.toLong())
                                if (result.succeeded) {
                                    // The city name may be null when the result carries no data.
                                    // The id is stored either way.
                                    val city = (result.data as LocationCity?)?.city
                                    viewModel.updateEffectiveTime(cityName = city, cityId = cityId)
                                } else {
                                    showFamilyLocationSetting()
                                }
                            }
                        }
                    } else {
                        viewModel.loadEffectiveTime(condition)
                    }
                }
            }
        } else {
            showFamilyLocationSetting()
        }
    }

    private fun initFlowScope() {
        // State is collected only while started. Each emission redraws the repeat text, the
        // selected interval cell and the city.
        lifecycleScope.launchWhenStarted {
            viewModel.preCondition
                .collect { preCondition ->
                    preCondition.expr?.apply {
                        setRepeatTime(loops)
                        initChooseState(timeInterval, start, end, timeZoneId)
                        binding.thingCellLocation.setInfoText(cityName)
                    }
                }
        }
    }

    private fun initListener() {
        binding.thingCellPeriodRepeat.setOnClickListener(this)
        binding.thingCellLocation.setOnClickListener(this)
        binding.thingCellAllDay.setOnClickListener(this)
        binding.thingCellDay.setOnClickListener(this)
        binding.thingCellNight.setOnClickListener(this)
        binding.thingCellCustom.setOnClickListener(this)
    }

    private fun initDialog() {
        viewModel.preCondition.value.expr?.apply {
            val view =
                LayoutInflater.from(this@EffectivePeriodActivity)
                    .inflate(R.layout.scene_dialog_effective_period, null)
            val picker = view.findViewById<View>(R.id.timePicker) as SETimerPicker
            picker.setStartEndTime(
                !ConfigUtil.isTime24Mode(this@EffectivePeriodActivity),
                start,
                end
            )
            // Every picker change is written to the ViewModel straight away, not only on confirm.
            picker.setOnTimePickerChangeListener { start, end ->
                viewModel.updateEffectiveTime(start = start, end = end)
            }
            val dialog: Dialog? = FamilyDialogUtils.showBottomCustomDialog(
                this@EffectivePeriodActivity, "", "", view
            ) { chooseTime() }
            dialog?.setOnDismissListener {}
        }
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.thing_cell_period_repeat -> {
                // When no loops value is stored, the option page opens on every day.
                MicroServiceUtil.getConditionService()?.let {
                    it.launchTimerOptionActivity(
                        this,
                        viewModel.preCondition.value.expr?.loops
                            ?: TimerType.MODE_REPEAT_EVERYDAY.type,
                        EffectiveType.NoTip.ordinal,
                        timeOptionResult
                    )
                }
            }
            R.id.thing_cell_location -> {
                // The order is the map provider first, then the external map for foreign accounts
                // (result handled in onActivityResult), and otherwise the city chooser through
                // locationResult.
                SceneExtProviderManager.getInstance().sceneMapProvider?.let {
                    it.openMapActivity(this) { longitude, latitude, city, _ ->
                        locateCity(longitude.toString(), latitude.toString(), city ?: "")
                    }
                } ?: run {
                    if (ConfigUtil.isForeignAccount() && MapUtil.checkIfHasMap()) {
                        RouterManager.launchLocationMap(this, EXTERNAL_LOCATION_MAP_REQ_CODE)
                    } else {
                        MicroServiceUtil.getConditionService()?.let {
                            it.launchChooseCity(this, locationResult)
                        }
                    }
                }

            }
            // All-day, day and night all reset start and end to the full 00:00–23:59 range. Only
            // the interval value tells them apart.
            R.id.thing_cell_all_day -> {
                viewModel.updateEffectiveTime(
                    TimeInterval.TIME_INTERVAL_ALL_DAY.value,
                    start = "00:00", end = "23:59"
                )
            }
            R.id.thing_cell_day -> {
                viewModel.updateEffectiveTime(
                    TimeInterval.TIME_INTERVAL_DAY.value,
                    start = "00:00", end = "23:59"
                )
            }
            R.id.thing_cell_night -> {
                viewModel.updateEffectiveTime(
                    TimeInterval.TIME_INTERVAL_NIGHT.value,
                    start = "00:00", end = "23:59"
                )
            }
            // Custom keeps the current start and end and opens the picker to edit them.
            R.id.thing_cell_custom -> {
                // custom
                viewModel.updateEffectiveTime(
                    TimeInterval.TIME_INTERVAL_CUSTOM.value
                )
                initDialog()
            }
        }
    }

    /**
     * Indices 0–3 must follow the order of cellArrays: all day, day, night, custom. An unknown
     * interval leaves every cell as it was.
     */
    fun initChooseState(timeInterval: String, start: String, end: String, timeZoneId: String) {
        when (timeInterval) {
            TimeInterval.TIME_INTERVAL_ALL_DAY.value -> {
                setChoose(0)
            }
            TimeInterval.TIME_INTERVAL_DAY.value -> {
                setChoose(1)
            }
            TimeInterval.TIME_INTERVAL_NIGHT.value -> {
                setChoose(2)
            }
            TimeInterval.TIME_INTERVAL_CUSTOM.value -> {
                setChoose(3)
                // In 24-hour mode, start "08:00" and end "18:00" give "08:00-" followed by the
                // judgeDay text, then " 18:00 ", then the zone text. In 12-hour mode, both times
                // go through twentyfourTo12 first.
                binding.thingCellCustom.setCaption(
                    SpannableStringBuilder().apply {
                        if (!ConfigUtil.isTime24Mode(applicationContext)) {
                            // 12 time
                            append(TimeTransferUtils.twentyfourTo12(start))
                            append("-")
                            append(TimeTransferUtils.judgeDay(this@EffectivePeriodActivity, start, end))
                            append(" ")
                            append(TimeTransferUtils.twentyfourTo12(end))
                            append(" ")
                            append(TimeTransferUtils.displayTimeZone(timeZoneId))
                        } else {
                            // 24 time
                            append(start)
                            append("-")
                            append(TimeTransferUtils.judgeDay(this@EffectivePeriodActivity, start, end))
                            append(" ")
                            append(end)
                            append(" ")
                            append(TimeTransferUtils.displayTimeZone(timeZoneId))
                        }
                    }
                )
            }
        }
    }

    private fun chooseTime() {
        viewModel.preCondition.value.expr?.let {
            binding.thingCellCustom.setCaption(
                it.getSceneEffectiveTime(this).append(" ")
                    .append(TimeTransferUtils.displayTimeZone(it.timeZoneId))
            )
        }
    }

    private fun setChoose(pos: Int) {
        for (i in cellArrays.indices) {
            if (i == pos) {
                cellArrays[i].setInfoFunctionButtonImage(
                    ContextCompat.getDrawable(
                        this,
                        com.calverex.smart.scene.business.R.drawable.scene_ic_checkbox_checked
                    )
                )
            } else {
                cellArrays[i].setInfoFunctionButtonImage(
                    ContextCompat.getDrawable(
                        this,
                        com.calverex.smart.scene.business.R.drawable.scene_ic_checkbox_uncheck
                    )
                )
            }
        }
        // Any non-custom selection restores the custom cell's default subtitle, clearing a stale
        // time range.
        if (pos != 3) {
            binding.thingCellCustom.setCaption(
                resources.getString(com.calverex.smart.scene.business.R.string.scene_custom_sub)
            )
        }
    }

    fun setRepeatTime(mOption: String) {
        binding.thingCellPeriodRepeat.apply {
            setInfoText(
                when (mOption) {
                    // Fixed presets map to strings. Any other loops value is treated as a custom
                    // repeat pattern.
                    TimerType.MODE_REPEAT_EVERYDAY.type -> {
                        resources.getString(com.calverex.smart.scene.business.R.string.everyday)
                    }

                    TimerType.MODE_REPEAT_WEEKDAY.type -> {
                        resources.getString(com.calverex.smart.scene.business.R.string.weekday)
                    }

                    TimerType.MODE_REPEAT_WEEKEND.type -> {
                        resources.getString(com.calverex.smart.scene.business.R.string.weekend)
                    }

                    TimerType.MODE_REPEAT_ONCE.type -> {
                        resources.getString(com.calverex.smart.scene.business.R.string.clock_timer_once)
                    }

                    else -> {
                        TimeUtil.getRepeatString(
                            this@EffectivePeriodActivity,
                            mOption
                        )
                    }
                }
            )

        }
    }

    /**
     * Get the result of repeat option
     */
    private fun setTimeOptionResult() =
        registerForActivityResult(
            ActivityResultContracts.StartActivityForResult()
        ) {
            if (Activity.RESULT_OK == it.resultCode) {
                // A missing extra gives a null loops value, which is passed on as is.
                val result: String? = it.data?.getStringExtra("extra_loops_result")
                viewModel.updateEffectiveTime(loops = result)
            }
        }

    /**
     * Get the result of location chosen
     */
    private fun setLocationResult() =
        registerForActivityResult(
            ActivityResultContracts.StartActivityForResult()
        ) { result ->
            if (Activity.RESULT_OK == result.resultCode) {
                // The chosen city arrives as a Serializable LocationCity. A missing extra sends
                // null name and id.
                val locationResult: LocationCity? =
                    result.data?.getSerializableExtra("extra_location_result") as LocationCity?
                viewModel.updateEffectiveTime(
                    cityName = locationResult?.city,
                    cityId = locationResult?.cityId
                )
            }
        }

    private fun showFamilyLocationSetting() {
        // Home coordinates of exactly 0.0 and 0.0 count as "no home location". Any other pair,
        // even one with a zero axis, is sent straight to locateCity.
        if (RelationUtil.getHomeLat() == 0.0 && RelationUtil.getHomeLon() == 0.0) {
            SceneExtProviderManager.getInstance().sceneLocationProvider?.let { provider ->
                val location = provider.getLocation()
                // A provider fix counts only when at least one axis is non-zero. When both are
                // zero, nothing is located.
                if (location.latitude != 0.0 || location.longitude != 0.0) {
                    locateCity(location.longitude.toString(), location.latitude.toString())
                }
            } ?: run {
                if (MapUtil.hasAMap || (MapUtil.checkIfHasMap() && ConfigUtil.isForeignAccount())) {
                    // The location is read here only when coarse location is already granted. No
                    // permission prompt is raised on this path.
                    if (ThingPermission.hasPermissions(this, "android.permission.ACCESS_COARSE_LOCATION")) {
                        MapUtil.getLocation { lon, lat -> locateCity(lon, lat) }
                    }
                    // Without home manager support, the lookup above still runs but no dialog is
                    // shown.
                    if (!FamilyConfigUtil.isSupportHomeManager()) {
                        return
                    }
                    // The query runs only once the activity is started. showSelectCityDialog also
                    // drops the dialog instead of deferring it if the activity is not yet resumed.
                    lifecycleScope.launchWhenStarted {
                        val data = viewModel.queryLastRejectTime(RelationUtil.getRelationId_2())
                        val lastShowTime = data.first
                        val interval: Double = TimeUtil.getSpanDayByNow(lastShowTime)
                        val hasShown = data.second
                        // A non-positive last time means no reject was recorded, so the setting
                        // dialog is shown. A negative span or one over TWO_DAY days restarts the
                        // cycle. A span under two days shows only the tip, and only when hasShown
                        // is true. A span of exactly 2, or under two days with hasShown false,
                        // shows nothing.
                        if (lastShowTime <= 0) {
                            showSelectCityDialog(true)
                        } else if (interval < 0 || interval > TWO_DAY) {
                            viewModel.saveCycle(true)
                            showSelectCityDialog(true)
                        } else if ((interval < TWO_DAY) && hasShown) {
                            viewModel.saveCycle(false)
                            showSelectCityDialog(false)
                        }
                    }
                } else {
                    locatePosition()
                }
            }
        } else {
            locateCity(RelationUtil.getHomeLon().toString(), RelationUtil.getHomeLat().toString())
        }
    }

    private fun showSelectCityDialog(isShowSetting: Boolean) {
        if (isFinishing || isDestroyed ||
            !lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED)
        ) {
            return
        }
        if (isShowSetting) {
            UIUtil.showConfirmDialog(
                this,
                getString(com.calverex.smart.scene.business.R.string.thing_scene_goto_set_home_location),
                getString(com.calverex.smart.scene.business.R.string.thing_scene_no_home_location),
                com.calverex.smart.scene.business.R.string.thing_scene_home_location_set,
                confirmCallback = {
                    RouterManager.launchFamilyUpdateMap(this, 0)
                }) {
                // Rejecting the dialog records the reject time, which feeds the two-day throttle
                // above, and then falls back to the device's own location.
                viewModel.saveRejectTime()
                locatePosition()
            }
        } else {
            UIUtil.showTintDialog(
                this,
                getString(com.calverex.smart.scene.business.R.string.thing_scene_goto_set_home_location_tips),
                getString(com.calverex.smart.scene.business.R.string.thing_scene_no_home_location),
                com.calverex.smart.scene.business.R.string.thing_scene_goto_set_home_location_know
            )
        }
    }

    private fun locatePosition() {
        SceneExtProviderManager.getInstance().sceneLocationProvider?.let { provider ->
            val location = provider.getLocation()
            if (location.latitude != 0.0 || location.longitude != 0.0) {
                locateCity(location.longitude.toString(), location.latitude.toString())
            }
        } ?: run {
            // The limit check is keyed by this class's simple name. Its callback locates only when
            // the limit passed and the permission is actually held. A denial leaves the location
            // unchanged.
            ThingPermissionUI.Builder(this)
                .addPermissions("android.permission.ACCESS_COARSE_LOCATION")
                .addLimitForScene(this::class.simpleName, true)
                .setLimitTimeCallBack {
                    if (it && ThingPermission.hasPermissions(
                            this,
                            "android.permission.ACCESS_COARSE_LOCATION"
                        )
                    ) {
                        MapUtil.getLocation { lon, lat -> locateCity(lon, lat) }
                    }
                }
                .setListener(object : PermissionUIListener {
                    override fun onGranted(list: MutableList<String>, allGranted: Boolean) {
                        MapUtil.getLocation { lon, lat -> locateCity(lon, lat) }
                    }

                    override fun onDenied(list: MutableList<String>) {}
                    override fun onPermissionOriginResult(
                        permissions: Array<out String>,
                        grantResults: IntArray
                    ) {
                    }
                })
                .create()
                .showPermissionUI()
        }

    }

    /**
     * Arguments go in lon, lat order, which matches every caller.
     */
    private fun locateCity(lon: String, lat: String, forceName: String? = null) {
        viewModel.locateCity(lon, lat, forceName)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == EXTERNAL_LOCATION_MAP_REQ_CODE) {
            // Cancelling the external map falls back to the device location. Any other result uses
            // the returned lng and lat, which default to 0.0 when missing.
            if (resultCode == Activity.RESULT_CANCELED) {
                locatePosition()
            } else {
                locateCity(
                    data?.getDoubleExtra("lng", 0.0).toString(),
                    data?.getDoubleExtra("lat", 0.0).toString()
                )
            }
        }
    }

    override fun onBackPressed() {
        super.onBackPressed()
        // The key here is the literal value of EXTRA_IS_FROM_RN, so renaming the constant alone
        // would leave this check always false. An RN caller is told of the cancel through both
        // router services under the same key. Any other caller gets RESULT_CANCELED.
        if (intent.getBooleanExtra("extra_is_from_rn", false)) {
            MicroServiceUtil.getRnRouterService()
                ?.callbackFailure("key_precondition_router")
            MicroServiceUtil.getSceneRnRouterService()
                ?.callbackFailure("key_precondition_router")
        } else {
            setResult(Activity.RESULT_CANCELED)
        }
        SceneActivityUtil.back(this, 4)
    }

    private fun feedBackSuccess() {
        // This must match EXTRA_IS_FROM_RN by value. The RN path finishes first and then hands the
        // precondition JSON to both router services, and it never calls setResult.
        if (intent.getBooleanExtra("extra_is_from_rn", false)) {
            finish()
            MicroServiceUtil.getRnRouterService()
                ?.callbackSuccess(
                    "key_precondition_router",
                    JSON.toJSONString(viewModel.preCondition.value)
                )
            MicroServiceUtil.getSceneRnRouterService()
                ?.callbackSuccess(
                    "key_precondition_router",
                    JSON.toJSONString(viewModel.preCondition.value)
                )
        } else {
            val precondition = viewModel.preCondition.value
            // Only the day and night intervals depend on a location. For them, a blank city name
            // together with a blank city id shows a toast and keeps the page open. All-day and
            // custom intervals skip this check.
            if (precondition.expr!!.timeInterval == TimeInterval.TIME_INTERVAL_NIGHT.value
                || precondition.expr!!.timeInterval == TimeInterval.TIME_INTERVAL_DAY.value) {
                if (precondition.expr!!.cityName.isBlank() && precondition.expr!!.cityId.isBlank()) {
                    UIUtil.showToast(
                        this,
                        getString(com.calverex.smart.scene.business.R.string.scene_effective_period_err)
                    )
                    return
                }
            }
            // The full precondition is returned as JSON, with the expr included.
            val intent = Intent()
            intent.putExtra(
                RESULT_PRECONDITION,
                JSON.toJSONString(precondition)
            )
            setResult(Activity.RESULT_OK, intent)
            SceneActivityUtil.back(this, 4)
        }
    }

    override fun initSystemBarColor() {
        UIUtil.initSystemBarColor(
            this,
            ContextCompat.getColor(this, com.calverex.smart.theme.R.color.thing_theme_color_b1)
        )
    }

}
