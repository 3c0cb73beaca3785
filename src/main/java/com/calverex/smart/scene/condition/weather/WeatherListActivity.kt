/*
 * Shows the weather conditions a scene can use and passes a chosen one on to a detail screen. The
 * condition genre is read from the launch intent, used to load the list through the view model,
 * and forwarded to the detail screen. Rows reach WeatherListAdapter by collecting weatherList, and
 * clicks return through the adapter callback. A RESULT_OK from the detail screen closes this
 * screen too.
 */
package com.calverex.smart.scene.condition.weather

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import com.calverex.smart.scene.business.R
import com.calverex.smart.scene.business.util.AnalysisUtil
import com.calverex.smart.scene.business.util.MicroServiceUtil
import com.calverex.smart.scene.business.util.UIUtil
import com.calverex.smart.scene.condition.databinding.WeatherListActivityBinding
import com.calverex.smart.scene.core.getWeatherType
import com.calverex.smart.scene.model.constant.CONDITION_STYLE_TRIGGER
import com.calverex.smart.uispecs.component.ProgressUtils
import dagger.hilt.android.AndroidEntryPoint

/**
 *  天气条件选择页面
 *
 * @constructor 创建 [WeatherListActivity].
 */
@AndroidEntryPoint
class WeatherListActivity : Hilt_WeatherListActivity() {

    private val viewModel: WeatherListViewModel by viewModels()

    private lateinit var binding: WeatherListActivityBinding

    companion object {
        /**
         * Intent key shared by launchWeatherList and onCreate; if the extra is absent, onCreate
         * falls back to CONDITION_STYLE_TRIGGER.
         */
        private const val EXTRA_CONDITION_GENRE = "extra_condition_genre"

        /**
         * 启动天气列表界面。
         *
         * @param context The context.
         * @param conditionGenre 条件类别.
         */
        fun launchWeatherList(
            context: Context,
            conditionGenre: Int = CONDITION_STYLE_TRIGGER,
        ) {
            context.startActivity(
                Intent(context, WeatherListActivity::class.java).apply {
                    putExtra(EXTRA_CONDITION_GENRE, conditionGenre)
                }
            )
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = WeatherListActivityBinding.inflate(layoutInflater)
        setContentView(binding.root)
        val conditionGenre =
            intent.getIntExtra(EXTRA_CONDITION_GENRE, CONDITION_STYLE_TRIGGER)
        // The load starts only once the lifecycle reaches STARTED; its results arrive through
        // weatherList, which is collected further down.
        lifecycleScope.launchWhenStarted {
            viewModel.loadWeatherListData(conditionGenre)
        }
        // Registered in onCreate because the Activity Result API requires registration before the
        // activity is started; when the detail screen returns RESULT_OK, this list finishes as
        // well.
        val detailForResult = registerForActivityResult(
            ActivityResultContracts.StartActivityForResult()
        ) { result ->
            if (result.resultCode == RESULT_OK) {
                finish()
            }
        }
        with(binding) {
            toolbar.setTitle(R.string.scene_weather_change)
                .setToolbarBackgroundColor(Color.TRANSPARENT)
                .hideTitleBarLine()
                .addBackAction {
                    finish()
                }
            // The first argument is the row's entitySubId, passed by WeatherListViewHolder. A
            // non-conflicting row logs an analytics event and opens the detail screen; if
            // getConditionService returns null, the ?. call skips the launch. A conflicting row
            // only shows a toast.
            val weatherListAdapter: WeatherListAdapter = WeatherListAdapter { weather, isConflict ->
                if (!isConflict) {
                    AnalysisUtil.eventMap(
                        "thing_rj6nv24u0nz0nmgxcsd5uoo97t44y2cu",
                        "position",
                        weather.getWeatherType()
                    )
                    MicroServiceUtil.getConditionService()
                        ?.launchWeatherDetailActivity(
                            this@WeatherListActivity,
                            weather,
                            launcher = detailForResult,
                            conditionGenre = conditionGenre
                        )
                } else {
                    UIUtil.showToast(
                        this@WeatherListActivity,
                        getString(R.string.thing_scene_not_support_and_multi_condition)
                    )
                }
            }
            rvWeatherList.adapter = weatherListAdapter
            // The full-page loader is shown before collection begins and hidden on every emission,
            // so it stays up until the first list arrives, even if that list is empty.
            ProgressUtils.showLoadingViewFullPage(this@WeatherListActivity)
            lifecycleScope.launchWhenCreated {
                viewModel.weatherList.collect { value ->
                    weatherListAdapter.submitList(value)
                    ProgressUtils.hideLoadingViewFullPage()
                }
            }
        }
    }

    override fun initSystemBarColor() = UIUtil.initSystemBarColor(
        this,
        ContextCompat.getColor(
            this,
            com.calverex.smart.theme.R.color.thing_theme_color_b1
        )
    )
}
