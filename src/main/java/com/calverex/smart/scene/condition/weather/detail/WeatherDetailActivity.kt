/*
 * Shows the detail screen for one weather condition of a scene. It reads the weather type,
 * condition index and genre from the launching intent, adds a matching fragment and asks the view
 * model to load the data. The view model holds the location city and the weather data as flows.
 * The activity collects them to fill the city cell and the toolbar title. Every way of choosing a
 * city (map provider, city chooser, home coordinates, device location) ends in locateCity. Tapping
 * Next checks the selection, saves it through the view model and finishes with RESULT_OK.
 */
package com.calverex.smart.scene.condition.weather.detail

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.MotionEvent
import androidx.activity.viewModels
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import com.calverex.smart.commonbiz.api.family.FamilyConfigUtil
import com.calverex.smart.permission.ui.ThingPermissionUI
import com.calverex.smart.permission.ui.callback.PermissionUIListener
import com.calverex.smart.scene.business.R
import com.calverex.smart.scene.business.util.ConfigUtil
import com.calverex.smart.scene.business.util.MapUtil
import com.calverex.smart.scene.business.util.MicroServiceUtil
import com.calverex.smart.scene.business.util.RelationUtil
import com.calverex.smart.scene.business.util.RouterManager
import com.calverex.smart.scene.business.util.TimeUtil
import com.calverex.smart.scene.business.util.UIUtil
import com.calverex.smart.scene.condition.databinding.WeatherDetailActivityBinding
import com.calverex.smart.scene.ext.api.SceneExtProviderManager
import com.calverex.smart.scene.model.condition.LocationCity
import com.calverex.smart.scene.model.constant.CONDITION_STYLE_TRIGGER
import com.calverex.smart.scene.model.constant.WeatherType
import com.calverex.smart.widget.common.toolbar.bean.TextType
import com.calverex.smart.widget.common.toolbar.bean.ToolbarActionType
import com.calverex.smart.widget.common.toolbar.bean.ToolbarBean
import com.calverex.stencil.base.activity.BaseActivity
import com.calverex.utilscore.thingpermission.ThingPermission
import dagger.hilt.android.AndroidEntryPoint

/**
 * Hilt entry point, so the view model can be injected and obtained with viewModels().
 */
@AndroidEntryPoint
class WeatherDetailActivity : Hilt_WeatherDetailActivity() {

    lateinit var binding: WeatherDetailActivityBinding

    private val viewModel: WeatherDetailViewModel by viewModels()

    /**
     * Position of the condition being edited. -1 means a new condition, which is the only case
     * where the screen locates a city by itself.
     */
    private var index: Int = -1

    private var conditionGenre: Int = CONDITION_STYLE_TRIGGER


    /**
     * Set only when the value-type fragment is shown. dispatchTouchEvent uses it to let that
     * fragment react to touches first.
     */
    private var valueFragmentBridge: WeatherValueTypeFragmentBridge? = null

    /**
     * Initialised in onCreate after the click listener is set. This is safe because a click cannot
     * happen before onCreate returns, and the launcher must be registered before the activity
     * reaches STARTED.
     */
    private lateinit var locateForResult: ActivityResultLauncher<Intent>

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = WeatherDetailActivityBinding.inflate(layoutInflater)
        setContentView(binding.root)

        index = intent.getIntExtra(EXTRA_WEATHER_INDEX, -1)
        conditionGenre = intent.getIntExtra(EXTRA_CONDITION_GENRE, CONDITION_STYLE_TRIGGER)
        // A missing or unknown type string falls back to temperature.
        val weatherType =
            WeatherType.getByType(intent.getStringExtra(EXTRA_WEATHER_TYPE))
                ?: WeatherType.WEATHER_TYPE_TEMP
        binding.toolbar.setToolbarBackgroundColor(Color.TRANSPARENT).hideTitleBarLine()
            .addBackAction {
                finish()
            }
            .addRightAction(
                ToolbarBean(ToolbarActionType.Text,
                    R.string.next,
                    TextType.Bold,
                    action = {
                        if (viewModel.locationCity.value == null) {
                            UIUtil.showToast(this, getString(R.string.thing_smart_scene_nocity))
                        } else {
                            // A save needs a chosen city, loaded weather data, and, for types
                            // outside valueTypeArray, at least one checked enum item.
                            val weatherData = viewModel.weatherData.value
                            // 枚举类型至少要选中一项
                            val hadSelected =
                                weatherData?.enumData?.all { !it.checked } == false

                            if (weatherData == null ||
                                (weatherType !in WeatherType.valueTypeArray &&
                                        !hadSelected)
                            ) {
                                UIUtil.showToast(
                                    this,
                                    getString(R.string.scene_please_choose_condition)
                                )
                            } else {
                                // The index and genre passed on here are the values read from the
                                // intent, so the view model can replace an existing condition or
                                // add a new one.
                                viewModel.saveWeatherCondition(index, weatherType, conditionGenre)
                                setResult(Activity.RESULT_OK)
                                finish()
                            }
                        }
                    }))

        // Order of city pickers: an injected map provider first; otherwise the city chooser for
        // non-foreign accounts; otherwise a foreign account gets the location map if a map is
        // available, and the city chooser if not.
        binding.cellLocateCity.setOnClickListener {
            val mapProvider = SceneExtProviderManager.instance.sceneMapProvider
            if (mapProvider != null) {
                mapProvider.openMapActivity(this) { lng, lat, city, _ ->
                    locateCity(lng.toString(), lat.toString(), if (city.isNullOrEmpty()) "" else city)
                }
            } else if (!ConfigUtil.isForeignAccount) {
                MicroServiceUtil.conditionService?.launchChooseCity(
                    this,
                    locateForResult
                )
            } else if (MapUtil.checkIfHasMap()) {
                // Its result comes back through onActivityResult, not through locateForResult.
                RouterManager.launchLocationMap(this, requestCode = EXTERNAL_LOCATION_MAP_REQ_CODE)
            } else {
                MicroServiceUtil.conditionService?.launchChooseCity(
                    this,
                    locateForResult
                )
            }
        }

        // Temperature gets its own fragment. Value types get WeatherValueFragment, which also
        // becomes the touch bridge. Every other type gets an enum fragment built for that type.
        supportFragmentManager.beginTransaction()
            .setReorderingAllowed(true)
            .add(
                com.calverex.smart.scene.condition.R.id.fcv_weather_detail,
                when (weatherType) {
                    WeatherType.WEATHER_TYPE_TEMP -> {
                        valueFragmentBridge = null
                        WeatherTempFragment.newInstance()
                    }

                    in WeatherType.valueTypeArray -> {
                        WeatherValueFragment().also { valueFragmentBridge = it }
                    }

                    else -> {
                        valueFragmentBridge = null
                        WeatherEnumFragment.newInstance(weatherType)
                    }
                }
            ).commit()

        // Auto-location runs before loading, but it only does anything for a new condition (index
        // -1).
        showFamilyLocationSetting()
        if (weatherType == WeatherType.WEATHER_TYPE_TEMP) {
            viewModel.loadTempData(index, conditionGenre)
        } else {
            viewModel.loadWeatherData(weatherType, index, conditionGenre)
        }

        // The city chooser returns a LocationCity under this extra. Canceled results leave the
        // current city unchanged.
        locateForResult =
            registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
                if (it.resultCode == Activity.RESULT_OK) {
                    val city =
                        it.data?.getSerializableExtra("extra_location_result") as LocationCity?
                    viewModel.updateLocationCity(city)
                }
            }
        lifecycleScope.launchWhenCreated {
            // A null city, or a city without a name, leaves the cell text unchanged.
            viewModel.locationCity.collect {
                it?.city?.let { city ->
                    binding.cellLocateCity.infoText = city
                }
            }
        }

        lifecycleScope.launchWhenStarted {
            viewModel.weatherData.collect {
                it?.let {
                    // The title follows the entity name of the loaded data, or is blank when that
                    // name is null.
                    binding.toolbar.setTitle(it.entityName ?: "")
                }
            }
        }
    }

    /**
     * 新建条件时定位城市：优先使用家庭坐标，否则获取当前位置并提示设置家庭位置
     */
    private fun showFamilyLocationSetting() {
        // An existing condition already has a city, so nothing is located automatically.
        if (index > -1) return
        // Either coordinate being non-zero counts as a home location. (0.0, 0.0) is treated as
        // unset.
        if (RelationUtil.getHomeLat() != 0.0 || RelationUtil.getHomeLon() != 0.0) {
            locateCity(
                RelationUtil.getHomeLon().toString(),
                RelationUtil.getHomeLat().toString()
            )
        } else {
            if (RelationUtil.getHomeLat() != 0.0 || RelationUtil.getHomeLon() != 0.0) return
            val loc = SceneExtProviderManager.instance.sceneLocationProvider
            if (loc != null) {
                loc.getLocation().let {
                    if (it.latitude != 0.0 || it.longitude != 0.0) {
                        locateCity(it.longitude.toString(), it.latitude.toString())
                    }
                }
            } else if (MapUtil.hasAMap || (MapUtil.checkIfHasMap() && ConfigUtil.isForeignAccount)) {
                // Location is fetched here only if the permission is already held. No permission
                // prompt is shown on this path.
                if (ThingPermission.hasPermissions(
                        this,
                        Manifest.permission.ACCESS_COARSE_LOCATION
                    )
                ) {
                    MapUtil.getLocation { lng, lat ->
                        locateCity(lng, lat)
                    }
                }
                if (FamilyConfigUtil.isSupportHomeManager()) {
                    lifecycleScope.launchWhenStarted {
                        // record.first is the stored reject time (0 or less means never rejected).
                        // record.second is the stored boolean flag that decides whether the tip
                        // dialog is shown.
                        val record = viewModel.queryLastRejectTime(RelationUtil.getRelationId_2())
                        if (record.first <= 0) {
                            // 未拒绝过
                            showSelectCityDialog(true)
                        } else if (TimeUtil.getSpanDayByNow(record.first) < 0
                            || TimeUtil.getSpanDayByNow(record.first) > TWO_DAY
                        ) {
                            // 已拒绝且超过一定时间再次询问
                            viewModel.saveCycle(true)
                            showSelectCityDialog(true)
                        } else if (TimeUtil.getSpanDayByNow(record.first) < TWO_DAY && record.second) {
                            // 前一个拒绝周期内，最后一次选择的是继续拒绝
                            viewModel.saveCycle(false)
                            showSelectCityDialog(false)
                        }
                    }
                }
            } else {
                locatePosition()
            }
        }
    }

    private fun showSelectCityDialog(isSetting: Boolean) {
        // The coroutine runs once STARTED but the dialog needs RESUMED. If the screen is not yet
        // resumed, or is finishing or destroyed, the dialog is skipped.
        if (!isFinishing && !isDestroyed && lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED)) {
            if (isSetting) {
                UIUtil.showConfirmDialog(
                    this,
                    getString(R.string.thing_scene_goto_set_home_location_2),
                    getString(R.string.thing_scene_no_home_location),
                    R.string.thing_scene_home_location_set,
                    confirmCallback = {
                        RouterManager.launchFamilyUpdateMap(
                            this,
                            requestCode = EXTERNAL_LOCATION_MAP_REQ_CODE
                        )
                    },
                    cancelCallback = {
                        viewModel.saveRejectTime()
                        locatePosition()
                    })
            } else {
                UIUtil.showTintDialog(
                    this,
                    getString(R.string.thing_scene_goto_set_home_location_tips),
                    getString(R.string.thing_scene_no_home_location),
                    R.string.thing_scene_goto_set_home_location_know
                )
            }
        }
    }


    /**
     * Uses the injected location provider when it exists, and ignores a (0, 0) result. Otherwise
     * it shows the permission flow and reads the location once access is available.
     */
    private fun locatePosition() {
        val loc = SceneExtProviderManager.instance.sceneLocationProvider
        if (loc != null) {
            loc.getLocation().let {
                if (it.latitude != 0.0 || it.longitude != 0.0) {
                    locateCity(it.longitude.toString(), it.latitude.toString())
                }
            }
        } else {
            ThingPermissionUI.Builder(this)
                .addPermissions(Manifest.permission.ACCESS_COARSE_LOCATION)
                .addLimitForScene(this::class.simpleName, true)
                .setLimitTimeCallBack { isHit ->
                    if (isHit && ThingPermission.hasPermissions(
                            this,
                            Manifest.permission.ACCESS_COARSE_LOCATION
                        )
                    ) {
                        MapUtil.getLocation { lng, lat ->
                            locateCity(lng, lat)
                        }
                    }
                }
                .setListener(object : PermissionUIListener {
                    // Every grant path reads the location through MapUtil. A denial leaves the
                    // city unset.
                    override fun onGranted(permissions: MutableList<String>, isAllGranted: Boolean) {
                        MapUtil.getLocation { lng, lat ->
                            locateCity(lng, lat)
                        }
                    }

                    override fun onDenied(permissions: MutableList<String>) {
                    }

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
     * Single funnel into the view model. cityName stays null except on the map-provider path.
     */
    private fun locateCity(lng: String, lat: String, cityName: String ?= null) {
        viewModel.locateCity(lng, lat, cityName)
    }

    /**
     * The same request code serves both the location map and the family location map, so results
     * from either are handled here. Any result other than canceled is read, with missing
     * coordinates defaulting to 0.0.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == EXTERNAL_LOCATION_MAP_REQ_CODE &&
            resultCode != Activity.RESULT_CANCELED
        ) {
            locateCity(
                data?.getDoubleExtra("lng", 0.0).toString(),
                data?.getDoubleExtra("lat", 0.0).toString()
            )
        }

    }

    /**
     * Only ACTION_DOWN is offered to the value fragment. When the fragment claims it, the method
     * returns false without calling super, so child views never see that press.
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

    companion object {

        /**
         * Number of days, counted from the last rejection, that decides when the home-location
         * dialog is asked again.
         */
        private const val TWO_DAY = 2

        private const val EXTERNAL_LOCATION_MAP_REQ_CODE = 0
        private const val EXTRA_WEATHER_TYPE = "extra_weather_type"
        private const val EXTRA_WEATHER_INDEX = "extra_weather_index"
        private const val EXTRA_CONDITION_GENRE = "extra_condition_genre"
        /**
         * When a launcher is given, the caller receives the RESULT_OK set after a save. A null
         * index is read back as -1 in onCreate, which marks a new condition.
         */
        fun launchWeatherDetail(
            context: Context,
            weatherType: String,
            index: Int? = null,
            resultLauncher: ActivityResultLauncher<Intent>? = null,
            conditionGenre: Int = CONDITION_STYLE_TRIGGER
        ) {
            val intent = Intent(context, WeatherDetailActivity::class.java).apply {
                putExtra(EXTRA_WEATHER_INDEX, index)
                putExtra(EXTRA_WEATHER_TYPE, weatherType)
                putExtra(EXTRA_CONDITION_GENRE, conditionGenre)
            }
            if (resultLauncher != null) {
                resultLauncher.launch(intent)
            } else {
                context.startActivity(intent)
            }
        }
    }

    /**
     * Colours the system bars with the theme colour b1.
     */
    override fun initSystemBarColor() {
        val color = ContextCompat.getColor(this, com.calverex.smart.theme.R.color.thing_theme_color_b1)
        UIUtil.initSystemBarColor(this,color)
    }
}
