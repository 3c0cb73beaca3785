/*
 * Lets the user choose how a geofence condition triggers, then pick a place on a map, and turns
 * the result into a scene condition. onCreate reads the index and source extras, asks the view
 * model to load any existing condition, sends the user to a permission page when location access
 * is missing, and fills the list from the view model's geofencingModes flow. Tapping a mode logs
 * an event and opens the map picker. The picked place is built into a geofence SceneCondition,
 * saved through the view model at the same index, and the page closes. The companion's
 * launchGeofencingMode decides whether an explanation dialog comes before the page opens.
 */
package com.calverex.smart.scene.condition.geofencing

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.view.View
import android.widget.TextView
import androidx.activity.viewModels
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import com.calverex.scene.core.protocol.b.usualimpl.GeofenceConditionBuilder
import com.calverex.smart.ThingThemeUtil
import com.calverex.smart.api.MicroContext
import com.calverex.smart.scene.business.R
import com.calverex.smart.scene.business.util.AnalysisUtil
import com.calverex.smart.scene.business.util.MapUtil
import com.calverex.smart.scene.business.util.MicroServiceUtil
import com.calverex.smart.scene.business.util.RouterManager
import com.calverex.smart.scene.business.util.UIUtil
import com.calverex.smart.scene.condition.databinding.GeofencingModeActivityBinding
import com.calverex.smart.scene.model.condition.SceneCondition
import com.calverex.smart.scene.model.constant.GeofencingType
import com.calverex.smart.scene.model.result.getData
import com.calverex.smart.scene.pedestal.utils.SceneBuildUtil
import com.calverex.smart.theme.ThingTheme
import dagger.hilt.android.AndroidEntryPoint

/**
 * @description 地理围栏模式选择页面
 *
 */
@AndroidEntryPoint
class GeofencingModeActivity : Hilt_GeofencingModeActivity() {

    private val viewModel by viewModels<GeofencingModeViewModel>()
    private lateinit var binding: GeofencingModeActivityBinding
    /**
     * Stays -1 when the caller sent no index extra; the value is passed unchanged to both
     * loadGeofenceCondition and saveGeoCondition.
     */
    private var index = -1
    /**
     * Empty string when the extra is absent; lateinit, so it is only safe to read after onCreate
     * has assigned it.
     */
    private lateinit var source: String

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = GeofencingModeActivityBinding.inflate(layoutInflater)
        setContentView(binding.root)
        AnalysisUtil.eventMap("thing_c5n8tkudv7zhm65zv53xwh1d2lgd5qwq")
        index = intent.getIntExtra(EXTRA_GEO_INDEX, -1)
        source = intent.extras?.getString(EXTRA_SOURCE) ?: ""
        // Loading starts before the permission check, so it runs whether or not the permission
        // page is opened next.
        viewModel.loadGeofenceCondition(index, source)
        //缺少定位权限时，先跳转申请定位权限
        if (!MapUtil.checkGeofencingPermission(this)) {
            // The permission page answers in onActivityResult under this request code, and the
            // activity finishes unless access was granted.
            RouterManager.launchGeoPermission(this, EXTERNAL_PERMISSION_REQ_CODE)
        }
        // The adapter hands back the tapped mode's type; any type other than the four listed only
        // skips the event log and still opens the map.
        val adapter = GeofencingModeAdapter { type ->
            when (type) {
                GeofencingType.GEOFENCING_TYPE_EXIT -> AnalysisUtil.eventMap(
                    "thing_rvmjvpttnwfqvvdbbp36w5d58tnslryt",
                    "position",
                    "leave"
                )

                GeofencingType.GEOFENCING_TYPE_ENTER -> AnalysisUtil.eventMap(
                    "thing_rvmjvpttnwfqvvdbbp36w5d58tnslryt",
                    "position",
                    "arrive"
                )

                GeofencingType.GEOFENCING_TYPE_INSIDE -> AnalysisUtil.eventMap(
                    "thing_rvmjvpttnwfqvvdbbp36w5d58tnslryt",
                    "position",
                    "inside"
                )

                GeofencingType.GEOFENCING_TYPE_OUTSIDE -> AnalysisUtil.eventMap(
                    "thing_rvmjvpttnwfqvvdbbp36w5d58tnslryt",
                    "position",
                    "outside"
                )

                else -> {}
            }

            // When geofencing is not supported, the tap only logs the event and no map opens.
            if (MapUtil.isSupportGeofence(this)) {
                RouterManager.launchGeofencingMap(
                    this,
                    {
                            // Map picker result; every argument may be null.
                            address: String?, latitude: Double?, longitude: Double?, geofenceRadiusMeters: Int? ->
                        viewModel.updateGeofencingModes(type)
                        // Missing coordinates become 0.0 and a missing radius becomes 0, so the
                        // builder always receives non-null numbers.
                        val latitude = latitude ?: 0.0
                        val longitude = longitude ?: 0.0
                        val geofenceRadiusMeters = geofenceRadiusMeters ?: 0
                        val address = address ?: ""
                        // A null or blank address saves nothing and leaves this page open, so the
                        // user can pick a mode again.
                        if (address.isNotBlank()) {
                            saveGeofencingCondition(
                                geofenceRadiusMeters,
                                latitude,
                                longitude,
                                address
                            )
                        }
                    },
                    viewModel.extraInfo
                )
            }
        }

        binding.toolbar.setTitle(R.string.thing_scene_geofence_title)
            .addBackAction { finish() }
            .setToolbarBackgroundColor(Color.TRANSPARENT)
            .hideTitleBarLine()
        binding.rvGeofencingMode.adapter = adapter

        val geoTip =
            SpannableString(MicroContext.getApplication().getString(R.string.thing_scene_geofence_explain))
        val highLightText =
            MicroContext.getApplication().getString(R.string.thing_scene_geofence_explain_highlight)
        val begeinIndex = geoTip.indexOf(highLightText)
        val endIndex = begeinIndex + highLightText.length
        // indexOf returns -1 when the highlight text is absent, so the span is set only when the
        // text is found after the first character; otherwise the tip stays plain.
        if (begeinIndex > 0 && endIndex > 0) {
            geoTip.setSpan(
                MClickableSpan(this),
                begeinIndex,
                endIndex,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }
        // Without LinkMovementMethod, taps on the clickable span would not reach MClickableSpan.
        binding.tvGeofenceExplain.movementMethod = LinkMovementMethod.getInstance()
        binding.tvGeofenceExplain.text = geoTip

        // Collects only while the activity is at least started, so every emitted list replaces the
        // adapter's content through submitList.
        lifecycleScope.launchWhenStarted {
            viewModel.geofencingModes.collect {
                adapter.submitList(it)
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent?) {
        super.onActivityResult(requestCode, resultCode, intent)
        if (requestCode == EXTERNAL_PERMISSION_REQ_CODE) {
            // A null result intent counts as not granted, so the page closes in that case too.
            val result =
                intent?.getBooleanExtra(RESULT_GET_PERMISSION, false) ?: false
            if (!result) finish()
        }
    }

    private fun saveGeofencingCondition(
        radius: Int,
        lat: Double,
        lot: Double,
        address: String
    ) {
        // Uses the first checked mode's type; if nothing is checked, it falls back to the enter
        // type.
        val type = viewModel.geofencingModes.value.find { it.checked }?.type?.type
            ?: GeofencingType.GEOFENCING_TYPE_ENTER.type
        val builder = GeofenceConditionBuilder(
            radius, lat,
            lot, address,
            type
        )
        // "geofence" is the condition kind handed to SceneBuildUtil alongside the builder.
        val condition = SceneCondition(SceneBuildUtil.buildCondition("geofence", builder))
        // The address doubles as the condition's display name.
        condition.entityName = address
        viewModel.saveGeoCondition(condition, index)
        // Closes right after the save call, so the result goes back through the view model rather
        // than through setResult.
        finish()
    }

    override fun initSystemBarColor() {
        UIUtil.initSystemBarColor(
            this,
            ContextCompat.getColor(this, com.calverex.smart.theme.R.color.thing_theme_color_b1)
        )
    }

    companion object {

        private const val EXTRA_GEO_INDEX = "extra_geo_index"
        private const val EXTRA_SOURCE = "extra_source"

        /**
         * Request code shared by launchGeoPermission and the check in onActivityResult.
         */
        private const val EXTERNAL_PERMISSION_REQ_CODE = 0x01

        fun launchGeofencingMode(context: Context, index: Int? = null, source: String? = null) {
            val intent = Intent(context, GeofencingModeActivity::class.java)
            intent.putExtra(EXTRA_GEO_INDEX, index)
            intent.putExtra(EXTRA_SOURCE, source)
            // Without location permission, the explanation dialog is always shown first; the page
            // opens only from the dialog's callback.
            if (!MapUtil.checkGeofencingPermission(context)) {
                UIUtil.showCustomViewTintDialog(context, getGeoExplainView(context)) {
                    context.startActivity(intent)
                }
            } else {
                val deferred =
                    MicroServiceUtil.getConditionService()?.readGeofenceExplainConfig(context)
                // Only a true value counts as done. A null service, null deferred, null value or
                // false data all lead to the dialog below.
                val isDone = deferred?.value?.getData() == true
                if (isDone) context.startActivity(intent)
                else {
                    UIUtil.showCustomViewTintDialog(context, getGeoExplainView(context)) {
                        context.startActivity(intent)
                    }
                }
            }
        }

        /**
         * Boolean extra the permission page is expected to set; it is read with a default of
         * false.
         */
        private const val RESULT_GET_PERMISSION = "location_permission_granted"

        /**
         * Builds the dialog body: the explanation text with its highlighted part made clickable,
         * using the same rule as onCreate.
         */
        private fun getGeoExplainView(context: Context): View {
            val geoTip = SpannableString(
                MicroContext.getApplication().getString(R.string.thing_scene_geofence_dialog_explain)
            )
            val highLightText =
                MicroContext.getApplication().getString(R.string.thing_scene_geofence_dialog_explain_highlight)
            val begeinIndex = geoTip.indexOf(highLightText)
            val endIndex = begeinIndex + highLightText.length
            if (begeinIndex > 0 && endIndex > 0) {
                geoTip.setSpan(
                    MClickableSpan(context),
                    begeinIndex,
                    endIndex,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                )
            }
            return TextView(context).apply {
                movementMethod = LinkMovementMethod.getInstance()
                // Theme dimensions P4 and P6 are converted to pixels and used as horizontal and
                // vertical padding.
                val p4dp = ThingThemeUtil.dp2px(context, ThingTheme.getDimen("P4"))
                val p6dp = ThingThemeUtil.dp2px(context, ThingTheme.getDimen("P6"))
                setPadding(p4dp, p6dp, p4dp, p6dp)
                text = geoTip
                setTextColor(
                    ContextCompat.getColor(context, com.calverex.smart.theme.R.color.thing_theme_color_b4_n2)
                )
            }
        }
    }
}
