/*
 * Shows a list of selectable options for one weather condition type and routes each tap by that
 * type. Sun and sun timer options open a timer dialog, and every other option updates the view
 * model shared with the activity. The list is filled from that view model's weather data flow.
 */
package com.calverex.smart.scene.condition.weather.detail

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.View.GONE
import android.view.View.VISIBLE
import android.view.ViewGroup

import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope

import com.calverex.smart.scene.condition.databinding.WeatherEnumFragmentBinding
import com.calverex.smart.scene.model.constant.WeatherType

import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint
class WeatherEnumFragment : Hilt_WeatherEnumFragment() {
    /**
     * Scoped to the host activity, so this instance is shared with the activity's other fragments
     * and outlives this fragment.
     */
    private val viewModel: WeatherDetailViewModel by activityViewModels()

    private lateinit var binding: WeatherEnumFragmentBinding

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = WeatherEnumFragmentBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Whenever the lookup yields null, the screen falls back to humidity, so there is always a
        // type to branch on below.
        val weatherType = WeatherType.getByType(arguments?.getString(EXTRA_WEATHER_TYPE))
            ?: WeatherType.WEATHER_TYPE_HUMIDITY
        // The lambda receives the tapped item's sub type string. For the sun types the choice goes
        // through a dialog instead of straight into the view model.
        val adapter = WeatherEnumAdapter { type ->
            if (weatherType == WeatherType.WEATHER_TYPE_SUN
                || weatherType == WeatherType.WEATHER_TYPE_SUN_TIMER
            ) {
                val sunTimeDialog = SunTimerDialogFragment.newInstance(type)
                sunTimeDialog.show(childFragmentManager, SunTimerDialogFragment::class.java.name)
            } else {
                viewModel.updateEnumWeatherData(type)
            }
        }

        binding.tvHumidityTip.visibility = if (weatherType == WeatherType.WEATHER_TYPE_HUMIDITY) {
            VISIBLE
        } else {
            GONE
        }
        binding.rvWeatherEnum.adapter = adapter
        // With no item animator, change animations do not play when a new list is submitted.
        binding.rvWeatherEnum.itemAnimator = null

        // Collection runs only while the view is started and is tied to the view lifecycle. Null
        // emissions are skipped, so the last submitted list stays on screen.
        viewLifecycleOwner.lifecycleScope.launchWhenStarted {
            viewModel.weatherData.collect {
                if (it != null) {
                    adapter.submitList(it.enumData)
                }
            }
        }
    }

    companion object {

        private const val EXTRA_WEATHER_TYPE = "extra_weather_type"

        @JvmStatic
        fun newInstance(weatherType: WeatherType) =
            WeatherEnumFragment().apply {
                arguments = Bundle().apply {
                    // The enum is stored as its type string, and onViewCreated turns it back with
                    // getByType.
                    putString(EXTRA_WEATHER_TYPE, weatherType.type)
                }
            }
    }
}
