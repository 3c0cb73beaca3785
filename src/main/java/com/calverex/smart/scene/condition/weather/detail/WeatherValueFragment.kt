/*
 * Shows the value editor of the weather detail page and shares WeatherDetailViewModel with the
 * hosting activity. weatherData sets the slider's step, range and position, the operator list and
 * the labels. User drags go back through updateValueWeatherData, and operator taps through
 * changeValueOperator. The page passes touches in through dispatchTouchFromActivity.
 */
package com.calverex.smart.scene.condition.weather.detail

import android.content.Context
import android.graphics.Rect
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import com.calverex.smart.scene.condition.databinding.WeatherValueTempFragmentBinding
import com.calverex.smart.uispecs.component.SeekBar

/**
 * The value weather kinds (wind speed and the like, [com.calverex.smart.scene.model.constant.WeatherType.valueTypeArray]):
 * a comparison and a value on a slider, in the kind's own unit. A touch outside the focused text
 * field closes the keyboard.
 */
class WeatherValueFragment : Fragment(), WeatherValueTypeFragmentBridge {

    /**
     * Set in onCreateView; reading it before then throws.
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
        val adapter = WeatherValueAdapter { operator ->
            viewModel.changeValueOperator(operator)
        }
        binding.rvWeatherOperator.adapter = adapter
        binding.sbWeatherValue.setIndicatorPopupEnabled(false)
        binding.sbWeatherValue.setOnProgressChangeListener(object : SeekBar.OnProgressChangeListener {
            override fun onProgressChanged(seekBar: SeekBar?, value: Int, fromUser: Boolean) {
                // Ignores changes not made by the user, so only drags update the label and the
                // view model.
                if (!fromUser) return
                binding.tvValue.text = value.toString()
                viewModel.updateValueWeatherData(value)
            }

            override fun onStartTrackingTouch(seekBar: SeekBar?) {
            }

            override fun onStopTrackingTouch(seekBar: SeekBar?) {
            }
        })
        // Collects only while the view is at least started, and stops when the view's lifecycle
        // ends, so the binding is not touched once its views are gone.
        viewLifecycleOwner.lifecycleScope.launchWhenStarted {
            viewModel.weatherData.collect {
                // A null state, or one without valueData, leaves the views as they are until a
                // later emission fills them.
                val valueData = it?.valueData ?: return@collect
                binding.sbWeatherValue.setProgressType(0)
                binding.sbWeatherValue.setStep(valueData.step)
                binding.sbWeatherValue.setMin(valueData.min)
                binding.sbWeatherValue.setMax(valueData.max)
                binding.sbWeatherValue.setProgress(valueData.value, false)
                adapter.submitList(valueData.operators)
                binding.tvValue.text = valueData.value.toString()
                binding.tvValueUnit.text = valueData.unit
                // The number and unit are joined with no space: min 0 and unit % give the label
                // 0%.
                binding.tvRangeStart.text = "${valueData.min}${valueData.unit}"
                binding.tvRangeEnd.text = "${valueData.max}${valueData.unit}"
            }
        }
    }

    override fun dispatchTouchFromActivity(ev: MotionEvent, currentFocus: View?): Boolean {
        // Only a focused EditText is handled. The touch's raw screen point is tested against the
        // field's visible rectangle on screen, and a touch outside it clears focus and hides the
        // keyboard for that field's window.
        if (currentFocus is EditText) {
            val bounds = Rect()
            currentFocus.getGlobalVisibleRect(bounds)
            if (!bounds.contains(ev.rawX.toInt(), ev.rawY.toInt())) {
                currentFocus.clearFocus()
                (requireContext().getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager)
                    .hideSoftInputFromWindow(currentFocus.windowToken, 0)
            }
        }
        // Returns false in every case, so the page goes on handling the touch itself.
        return false
    }
}
