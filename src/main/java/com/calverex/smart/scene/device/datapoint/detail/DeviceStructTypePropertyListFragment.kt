/*
 * Shows the struct-type properties of a device condition as a list and forwards a tapped row's key
 * and option to the shared view model to open that property's detail. The list comes from the view
 * model's condition bean, which is collected while the view is started and mapped into rows.
 * onCreateView must run first, because onViewCreated uses the binding it sets.
 */
package com.calverex.smart.scene.device.datapoint.detail

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import com.calverex.smart.scene.device.databinding.DeviceStructTypeFragmentBinding
import com.calverex.smart.scene.device.datapoint.ConditionDatapointListViewModel
import com.calverex.smart.scene.device.datapoint.detail.struct.mapToPropertyUIDataList
import com.calverex.smart.scene.model.constant.CONDITION_STYLE_TRIGGER
import dagger.hilt.android.AndroidEntryPoint

/**
 * 设备Struct属性条件选择列表
 */
@AndroidEntryPoint
class DeviceStructTypePropertyListFragment : Hilt_DeviceStructTypePropertyListFragment() {

    companion object {

        /**
         * newInstance stores the condition genre under this key, and CONDITION_STYLE_TRIGGER is
         * the default.
         */
        const val EXTRA_CONDITION_GENRE = "extra_condition_genre"

        fun newInstance(
            conditionGenre: Int = CONDITION_STYLE_TRIGGER,
        ): DeviceStructTypePropertyListFragment {
            return DeviceStructTypePropertyListFragment().apply {
                arguments = Bundle().apply {
                    putInt(EXTRA_CONDITION_GENRE, conditionGenre)
                }
            }
        }

        const val TAG = "DeviceStructTypePropertyListFragment"
    }

    private lateinit var binding: DeviceStructTypeFragmentBinding

    /**
     * Scoped to the hosting activity, so this fragment works on the same condition bean and
     * navigation calls as the activity's other fragments.
     */
    private val viewModel: ConditionDatapointListViewModel by activityViewModels()

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = DeviceStructTypeFragmentBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val adapter = StructDatapointPropertyListAdapter { _, data ->
            viewModel.gotoStructPropertyDetail(data.propertyKey, data.propertyOption)
        }
        binding.rvStructProperty.adapter = adapter

        // The collection suspends while the view is below STARTED and ends when the view lifecycle
        // is destroyed.
        viewLifecycleOwner.lifecycleScope.launchWhenStarted {
            viewModel.conditionDpBean.collect {
                val conditionStructData = it?.deviceConditionData?.structTypeData
                // A null bean, or one without struct data, leaves the list as it was rather than
                // clearing it.
                if (conditionStructData != null) {
                    adapter.submitList(conditionStructData.mapToPropertyUIDataList())
                }
            }
        }
    }

}
