/*
 * Edits a temperature condition through an operator list and a seek bar whose progress is an index
 * into the shared view model's temperature lists. An operator tap or a drag of the bar sets a
 * local flag and then pushes the change to the view model, which emits conditionDpBean again. The
 * collector always refreshes the operators. It resets the bar and the labels only when neither
 * flag is set, so the emission caused by the user's own edit does not snap the controls back. Both
 * flags are cleared after every emission.
 */
package com.calverex.smart.scene.device.datapoint.detail

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import com.calverex.smart.android.common.utils.L
import com.calverex.smart.scene.device.databinding.DeviceTempTypeFragmentBinding
import com.calverex.smart.scene.device.datapoint.ConditionDatapointListViewModel
import com.calverex.smart.uispecs.component.SeekBar
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint
class DeviceTempTypeFragment : Hilt_DeviceTempTypeFragment() {
    private lateinit var binding: DeviceTempTypeFragmentBinding
    /**
     * Scoped to the activity, so the state edited here is shared with other fragments of that
     * activity.
     */
    private val viewModel: ConditionDatapointListViewModel by activityViewModels()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = DeviceTempTypeFragmentBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // These flags are set by user actions and read, then cleared, by the collector below.
        var changeOperator = false
        var changeValue = false
        val tempValueDataAdapter = DeviceValueAdapter { operator ->
            changeOperator = true
            L.d(
                "DeviceTempTypeFragment",
                "onOperatorClick, changeOperator: $changeOperator, now: $operator"
            )
            viewModel.changeValueOperator(operator)
        }
        binding.rvDeviceOperator.adapter = tempValueDataAdapter

        binding.sbDeviceValue.setIndicatorPopupEnabled(false)
        binding.sbDeviceValue.setOnProgressChangeListener(object : SeekBar.OnProgressChangeListener {
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                // Calls that set progress from code, such as the collector's setProgress(...,
                // false), are ignored here, so only drags update the view model.
                if (!fromUser) return
                // Progress is used directly as a list index: with MIN_VALUE 0 and STEP 1, progress
                // 3 shows the fourth label.
                binding.tvDeviceValue.text = viewModel.tempConvertWithScaleRangeList?.get(progress)
                changeValue = true
                L.d(
                    "DeviceTempTypeFragment",
                    "onProgressChanged, changeValue: $changeValue, now: $progress"
                )
                viewModel.updateValueData(progress)
            }

            override fun onStartTrackingTouch(seekBar: SeekBar) {}

            override fun onStopTrackingTouch(seekBar: SeekBar) {}
        })

        // Collection pauses while the view is below STARTED and resumes afterwards.
        viewLifecycleOwner.lifecycleScope.launchWhenStarted {
            viewModel.conditionDpBean.collect { state ->
                val valueTypeData = state?.deviceConditionData?.valueTypeData
                L.d("DeviceTempTypeFragment", "datapointDetail on collect, changeValue: $changeValue, changeOperator: $changeOperator")
                valueTypeData?.let { data ->
                    tempValueDataAdapter.submitList(data.operators)
                    // Only reset the controls when the update didn't come from the user
                    if (!changeValue && !changeOperator) {
                        binding.sbDeviceValue.progressType = 0
                        binding.sbDeviceValue.step = STEP
                        binding.sbDeviceValue.min = MIN_VALUE

                        // The max is the last index of the list, so 61 entries give 0..60, and a
                        // null list gives max 0.
                        binding.sbDeviceValue.max = (viewModel.tempConvertRangeList?.size ?: 1) - 1
                        binding.sbDeviceValue.setProgress(
                            data.value,
                            false
                        )
                        // A stored value outside the list's range falls back to the first label;
                        // for example, value 99 with 61 entries shows entry 0.
                        binding.tvDeviceValue.text = viewModel.tempConvertWithScaleRangeList?.let {
                            when (data.value) {
                                in 0 until it.size -> it[data.value]
                                else -> it[0]
                            }
                        }

                        binding.tvValueUnit.text = viewModel.showTempUnit
                        // The range labels show the first and last converted values, each followed
                        // by the unit.
                        binding.tvRangeStart.text =
                            viewModel.tempConvertWithScaleRangeList?.first()
                                .toString() + viewModel.showTempUnit

                        binding.tvRangeEnd.text =
                            viewModel.tempConvertWithScaleRangeList?.last()
                                .toString() + viewModel.showTempUnit
                    }
                }
                // The flags are reset even when the state has no valueTypeData, so the next update
                // that does not come from the user resets the controls again.
                changeOperator = false
                changeValue = false
                L.d(
                    "DeviceTempTypeFragment",
                    "reset to false"
                )
            }
        }

    }

    companion object {
        private const val MIN_VALUE = 0

        private const val STEP = 1
    }
}
