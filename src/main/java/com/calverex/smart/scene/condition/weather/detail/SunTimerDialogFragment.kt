/*
 * Full-screen dialog for picking an offset from sunrise or sunset, with the chosen sun type passed
 * in through the fragment arguments. timerFormat renders the picker's integer positions as text.
 * The position is preloaded from and saved back to the activity-scoped WeatherDetailViewModel, and
 * saving also forwards the type and position to updateEnumWeatherData. Cancel or a tap on the
 * background closes the dialog without saving.
 */
package com.calverex.smart.scene.condition.weather.detail

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import com.calverex.smart.scene.business.R
import com.calverex.smart.scene.condition.databinding.SunTimerDialogFragmentBinding
import dagger.hilt.android.AndroidEntryPoint
import kotlin.jvm.JvmStatic
import kotlin.math.abs

@AndroidEntryPoint
class SunTimerDialogFragment : Hilt_SunTimerDialogFragment() {

    companion object {
        private const val EXTRA_SUN_TIMER_TYPE = "extra_sun_timer_type"
        /**
         * Storing the type in the arguments lets the fragment read it back after the system
         * recreates it.
         */
        @JvmStatic
        fun newInstance(sunType: String): SunTimerDialogFragment {
            val args = Bundle()
            args.putString(EXTRA_SUN_TIMER_TYPE, sunType)
            val fragment = SunTimerDialogFragment()
            fragment.arguments = args
            return fragment
        }
    }

    private lateinit var binding: SunTimerDialogFragmentBinding
    /**
     * Scoped to the hosting activity, so the selected sunTimer is shared with the screen that
     * opened this dialog.
     */
    private val viewModel: WeatherDetailViewModel by activityViewModels()

    override fun getTheme() = R.style.FullDialog

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = SunTimerDialogFragmentBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Without an argument the dialog behaves as sunrise; timerFormat formats any value other
        // than "sunrise" as sunset.
        val sunType = arguments?.getString(EXTRA_SUN_TIMER_TYPE) ?: "sunrise"

        binding.pickerSunTimer.apply {
            setFormatter {
                timerFormat(requireContext(), it, sunType)
            }
            // Positions 0..32 give 33 steps centred on 16, which timerFormat shows as the sun time
            // itself.
            setMaxValue(32)
            value = viewModel.sunTimer
            minValue = 0
            setShowItemCount(5)
            wrapSelectorWheel = false
        }

        binding.tvCancel.setOnClickListener {
            dismiss()
        }

        binding.root.setOnClickListener {
            dismiss()
        }

        binding.tvSave.setOnClickListener {
            viewModel.sunTimer = binding.pickerSunTimer.value
            viewModel.updateEnumWeatherData(sunType, binding.pickerSunTimer.value)
            dismiss()
        }
    }

    private fun timerFormat(context: Context, value: Int, type: String): String {
        // Position 16 is the zero point. Offsets of 1..11 steps from it are 5-minute steps, and
        // larger offsets are whole hours: for example, 20 gives 20 minutes after, 30 gives 3 hours
        // after and 0 gives 5 hours before.
        val _value = value - 16
        return if (_value == 0) {
            if (type == "sunrise")
                context.getString(R.string.scene_sunrise_time)
            else
                context.getString(R.string.scene_sunset_time)
        } else if (_value in 1..11) {
            if (type == "sunrise")
                String.format(
                    context.getString(R.string.scene_sunrise_after_minutes),
                    _value * 5,
                )
            else
                String.format(
                    context.getString(R.string.scene_sunset_after_minutes),
                    _value * 5,
                )
        } else if (_value > 11) {
            // Offsets 12..16 map to 1..5 hours, so the hours continue right after 55 minutes.
            if (type == "sunrise")
                String.format(
                    context.getString(R.string.scene_sunrise_after_hours),
                    _value - 11,
                )
            else
                String.format(
                    context.getString(R.string.scene_sunset_after_hours),
                    _value - 11,
                )
        } else if (_value in -11..-1) {
            if (type == "sunrise")
                String.format(
                    context.getString(R.string.scene_sunrise_before_minutes),
                    abs(_value) * 5,
                )
            else
                String.format(
                    context.getString(R.string.scene_sunset_before_minutes),
                    abs(_value) * 5,
                )
        } else {
            // Within the picker range only offsets -16..-12 reach this branch, giving 1..5 hours
            // before.
            if (type == "sunrise")
                String.format(
                    context.getString(R.string.scene_sunrise_before_hours),
                    abs(_value) - 11,
                )
            else
                String.format(
                    context.getString(R.string.scene_sunset_before_hours),
                    abs(_value) - 11,
                )
        }
    }
}
