/*
 * Lets the user pick a city and returns it to the caller as the activity result. onCreate asks the
 * view model for the city list and collects two flows. The city list fills and shows a searchable
 * picker dialog, and the located city is passed back into that picker as its located entry. The
 * picker's locate callback gets coordinates from the scene location provider, or else from MapUtil
 * once coarse location permission is held, and hands them to the view model. A pick ends the
 * activity with the chosen city; cancel or back ends it without one.
 */
package com.calverex.smart.scene.condition.position

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.view.KeyEvent
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.viewModels
import androidx.lifecycle.lifecycleScope
import com.calverex.smart.api.MicroContext
import com.calverex.smart.index.select.CommonPicker
import com.calverex.smart.index.select.IndexSelectDialogFragment
import com.calverex.smart.index.select.api.IThingOptionCallback
import com.calverex.smart.index.select.api.IThingOptionEntity
import com.calverex.smart.index.select.model.LocatedAreaOptionEntity
import com.calverex.smart.permission.ui.ThingPermissionUI
import com.calverex.smart.permission.ui.callback.PermissionUIListener
import com.calverex.smart.scene.business.R
import com.calverex.smart.scene.business.util.MapUtil
import com.calverex.smart.scene.business.util.NetWorkUtil
import com.calverex.smart.scene.condition.databinding.ChooseCityActivityBinding
import com.calverex.smart.scene.ext.api.SceneExtProviderManager
import com.calverex.utilscore.thingpermission.ThingPermission
import dagger.hilt.android.AndroidEntryPoint
import java.io.Serializable

@AndroidEntryPoint
class ChooseCityActivity : Hilt_ChooseCityActivity() {

    private lateinit var binding: ChooseCityActivityBinding

    private val viewModel: ChooseCityViewModel by viewModels()

    /**
     * Cleared by the first locate tap, so only that tap passes a scene name and limit flag to the
     * permission UI.
     */
    private var isFistLoaded = true

    companion object {
        private const val TWO_DAY = 2

        /**
         * The picked city comes back in the caller's launcher result under extra_location_result.
         */
        fun launchChooseCity(resultLauncher: ActivityResultLauncher<Intent>, context: Context) {
            val intent = Intent(context, ChooseCityActivity::class.java)
            resultLauncher.launch(intent)
        }
    }
    

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setTheme(com.calverex.smart.index.select.R.style.DefaultAreaPickerTheme)
        binding = ChooseCityActivityBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // Loading starts here; the cityList collector below shows the picker once a list arrives.
        viewModel.getCityList()

        // A null city, or one arriving while the activity is finishing, is ignored; otherwise it
        // fills the picker's located entry, with the positioning label after a dash.
        lifecycleScope.launchWhenCreated {
            viewModel.locationCity.collect { city ->
                if (!isFinishing && city != null) {
                    CommonPicker.from(this@ChooseCityActivity)
                        .locateComplete(
                            LocatedAreaOptionEntity(
                                city.city,
                                city.province,
                                "-${
                                    MicroContext.getApplication()
                                        .getString(R.string.thing_smart_positioning_address)
                                }",
                                city.cityId
                            ), 132
                        )
                }
            }
        }
        lifecycleScope.launchWhenStarted {
            // Each emitted list rebuilds and shows the picker, then adjusts the dialog once it is
            // attached.
            viewModel.cityList.collect {
                CommonPicker.from(this@ChooseCityActivity).apply {
                    if (it.isEmpty()) {
                        // An empty list with network available is not shown yet
                        if (NetWorkUtil.isNetWorkAvailable()) {
                            return@collect
                        }
                        // With no network the empty list is still shown, so the user still gets a
                        // dialog to cancel.
                        addAllOption(it)
                    } else {
                        addAllOption(it)
                    }

                    setLocatedCity(null)
                    setEnableSearch(true)
                    setOpenLocation(true)
                    setTitle(getString(R.string.thing_smart_positioning_selectcity))
                    setOnPickListener(object : IThingOptionCallback {
                        override fun onPickCallback(position: Int, data: IThingOptionEntity?) {
                            if (data is LocatedAreaOptionEntity) {
                                // A located entry has no id here, so an empty id is sent and the
                                // view model works out the result.
                                finishResult()
                            } else if (data is CustomCityEntity) {
                                // A custom city with a null cityId also sends an empty id, the
                                // same as picking the located entry.
                                finishResult(data.cityId ?: "")
                            }
                        }

                        override fun onLocateCallback() {
                            if (isFistLoaded) {
                                isFistLoaded = false
                                locatePosition(ChooseCityActivity::class.java.simpleName, true)
                            } else {
                                locatePosition()
                            }
                        }

                        override fun onCancel() {
                            finish()
                        }

                    })
                    show()
                }
                setFragmentInfo()
            }
        }
    }

    private fun setFragmentInfo() {
        // Inside the listener object below, this refers to the listener, so the activity is kept
        // in that.
        val that = this
        // Posting defers the lookup until after show() has had a chance to add the dialog fragment
        // found by tag.
        window.decorView.post {
            val fragment = supportFragmentManager.findFragmentByTag("CityPicker")
            if (fragment is IndexSelectDialogFragment) {
                // 监听Dialog的返回事件
                fragment.dialog?.setOnKeyListener(object : DialogInterface.OnKeyListener {
                    override fun onKey(dialogInterface: DialogInterface?, keyCode: Int, event: KeyEvent?): Boolean {
                        if (keyCode == KeyEvent.KEYCODE_BACK) {
                            that.finish()
                            // Consuming back here finishes the activity without setResult, so the
                            // caller gets RESULT_CANCELED.
                            return true
                        }
                        return false
                    }
                })
                fragment.searchView.getCommonClearEditText()?.apply {
                    this.setEditHint(
                    MicroContext.getApplication().getString(R.string.thing_smart_city_search))
                }

            }
        }
    }

    private fun locateCity(lon: String, lat: String) {
        viewModel.locateCity(lon, lat)
    }


    /**
     * Example: a custom city with id "x" calls getLocateCity("x"); the located entry calls
     * getLocateCity("").
     */
    private fun finishResult(id: String = "") {
        val result = viewModel.getLocateCity(id)
        val intent = Intent()
        // The view model's result is stored as a Serializable extra, so it must be Serializable or
        // null.
        intent.putExtra("extra_location_result", result as Serializable?)
        setResult(Activity.RESULT_OK, intent)
        finish()
    }

    // 查找
    private fun locatePosition(scene: String = "", isLimit: Boolean = false) {
        SceneExtProviderManager.getInstance().getSceneLocationProvider()?.getLocation()?.let {
            // Both coordinates at zero count as no fix; latitude 0.0 with longitude 12.5 still
            // goes through. Note the longitude-first order of locateCity.
            if (it.latitude != 0.0 || it.longitude != 0.0) {
                locateCity(it.longitude.toString(), it.latitude.toString())
            }
        } ?: apply {
            if (ThingPermission.hasPermissions(
                    this,
                    Manifest.permission.ACCESS_COARSE_LOCATION
                )
            ) {
                // With permission already held, the location is fetched at once, before the
                // permission UI below.
                MapUtil.getLocation { lon, lat ->
                    locateCity(lon, lat)
                }
            }
            // The permission UI is built on every fallback, using the scene and limit flag passed
            // in.
            ThingPermissionUI.Builder(this)
                .addPermissions(Manifest.permission.ACCESS_COARSE_LOCATION)
                .addLimitForScene(scene, isLimit)
                .setLimitTimeCallBack {
                    // The limit-time callback fetches only when its flag is true and coarse
                    // permission is actually held.
                    if (it && ThingPermission.hasPermissions(
                            this,
                            Manifest.permission.ACCESS_COARSE_LOCATION
                        )
                    ) {
                        MapUtil.getLocation { lon, lat ->
                            locateCity(lon, lat)
                        }
                    }
                }
                .setListener(object : PermissionUIListener {
                    // Fetches on any grant, even when isAllGranted is false.
                    override fun onGranted(permissions: List<String>, isAllGranted: Boolean) {
                        MapUtil.getLocation { lon, lat ->
                            locateCity(lon, lat)
                        }
                    }

                    // On denial nothing is fetched, so the picker keeps no located entry.
                    override fun onDenied(permissions: List<String>) {}

                    override fun onPermissionOriginResult(
                        permissions: Array<out String>,
                        grantResults: IntArray
                    ) {

                    }
                }).create().showPermissionUI()
        }
    }
}
