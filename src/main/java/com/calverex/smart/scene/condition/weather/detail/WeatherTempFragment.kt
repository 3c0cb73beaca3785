/*
 * Shows a seek bar and a list of operators for setting a weather temperature value. The fragment
 * shares state through the activity-scoped WeatherDetailViewModel. User changes to the seek bar or
 * the operator list go to the view model. A collector tied to the view lifecycle redraws the
 * range, step, value, labels and operator list each time weatherData emits an item with non-null
 * valueData.
 */
package com.calverex.smart.scene.condition.weather.detail

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import com.calverex.smart.scene.business.util.ConfigUtil
import com.calverex.smart.scene.condition.databinding.WeatherValueTempFragmentBinding
import com.calverex.smart.uispecs.component.SeekBar
import kotlin.jvm.JvmStatic

class WeatherTempFragment : Fragment() {

    companion object {
        @JvmStatic
        fun newInstance() = WeatherTempFragment()
    }

    /**
     * Assigned in onCreateView and never cleared, so it refers to the most recently inflated view.
     */
    lateinit var binding: WeatherValueTempFragmentBinding

    private val viewModel: WeatherDetailViewModel by activityViewModels()

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = WeatherValueTempFragmentBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A tap only tells the view model which operator was chosen; the highlight changes only
        // when weatherData emits a new operator list through submitList below.
        val adapter = WeatherValueAdapter { operator ->
            viewModel.changeValueOperator(operator)
        }
        binding.rvWeatherOperator.adapter = adapter
        binding.tvValueUnit.text = ConfigUtil.getTempUnitSign()
        binding.sbWeatherValue.setIndicatorPopupEnabled(false)
        binding.sbWeatherValue.setOnProgressChangeListener(object : SeekBar.OnProgressChangeListener {
            override fun onProgressChanged(seekBar: SeekBar?, value: Int, fromUser: Boolean) {
                // Progress that the user did not set, such as the value restored from weatherData,
                // is skipped so it is not sent back to the view model.
                if (!fromUser) return
                binding.tvValue.text = value.toString()
                viewModel.updateTempValue(value)
            }

            override fun onStartTrackingTouch(seekBar: SeekBar?) {

            }

            override fun onStopTrackingTouch(seekBar: SeekBar?) {

            }
        })
        // Collection pauses while the view is below STARTED and is cancelled with the view
        // lifecycle, so binding is only touched while the view exists.
        viewLifecycleOwner.lifecycleScope.launchWhenStarted {
            viewModel.weatherData.collect {
                if (it == null) return@collect
                val valueData = it.valueData ?: return@collect
                // Step, min and max are set before setProgress so the value falls within the new
                // range. For example, min -10 and max 40 give the range labels "-10" and "40",
                // each followed by the unit sign.
                binding.sbWeatherValue.setProgressType(0)
                binding.sbWeatherValue.setStep(valueData.step)
                binding.sbWeatherValue.setMin(valueData.min)
                binding.sbWeatherValue.setMax(valueData.max)
                binding.sbWeatherValue.setProgress(valueData.value, false)
                adapter.submitList(valueData.operators)
                binding.tvValue.text = valueData.value.toString()
                binding.tvRangeStart.text = "${valueData.min}${ConfigUtil.getTempUnitSign()}"
                binding.tvRangeEnd.text = "${valueData.max}${ConfigUtil.getTempUnitSign()}"
            }
        }
    }

}
