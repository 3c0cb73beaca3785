/*
 * Shows the selectable options of a condition datapoint and turns a tap on one of them into an
 * action on the activity-scoped ConditionDatapointListViewModel. While the view is started, each
 * conditionDpBean emission decides whether this is struct-property configuration or a plain option
 * datapoint, and then fills the list. For a struct, the list holds the options of the property
 * marked as configuring; otherwise it holds otherTypeData. A tap either stores a struct property
 * option, opens the calculation-type page for a virtual option, or updates the datapoint and saves
 * the condition. Saving uses the genre and bizType that newInstance put in the arguments.
 */
package com.calverex.smart.scene.device.datapoint.detail

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import com.calverex.smart.scene.device.databinding.DeviceOtherTypeFragmentBinding
import com.calverex.smart.scene.device.datapoint.ConditionDatapointListViewModel
import com.calverex.smart.scene.device.datapoint.detail.struct.mapToOptionsUIData
import com.calverex.smart.scene.model.constant.CONDITION_STYLE_TRIGGER
import com.calverex.smart.scene.model.constant.DatapointType
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint
class DeviceOtherTypeFragment : Hilt_DeviceOtherTypeFragment() {

    companion object {
        /**
         * The defaults here equal the fallbacks read when saving, so a fragment created without
         * arguments saves the same way as one built with the defaults.
         */
        fun newInstance(
            conditionGenre: Int = CONDITION_STYLE_TRIGGER,
            bizType: Int = 128
        ): DeviceOtherTypeFragment {
            return DeviceOtherTypeFragment().apply {
                arguments = Bundle().apply {
                    putInt(EXTRA_CONDITION_GENRE, conditionGenre)
                    putInt(EXTRA_BIZ_TYPE, bizType)
                }
            }
        }

        const val TAG = "DeviceOtherTypeFragment"

        const val EXTRA_CONDITION_GENRE = "extra_condition_genre"

        const val EXTRA_BIZ_TYPE = "extra_biz_type"
    }

    /**
     * Scoped to the activity, so option updates and navigation requests reach state shared with
     * the other condition pages.
     */
    private val viewModel: ConditionDatapointListViewModel by activityViewModels()

    private lateinit var binding: DeviceOtherTypeFragmentBinding

    /**
     * Null means no emission has set it yet, which lets the setter keep the first non-null value.
     */
    private var isStructDpPropertyConfig: Boolean? = null

    private var structDpConfigPropertyKey: String? = null

    /**
     * Takes effect only while the field is null, so later emissions cannot switch the fragment
     * between struct and plain mode.
     */
    internal fun setStructDpPropertyConfig(configStructDp: Boolean?) {
        if (isStructDpPropertyConfig == null) {
            isStructDpPropertyConfig = configStructDp
        }
    }

    /**
     * An unset flag counts as false, so a tap before any emission takes the plain path.
     */
    private fun isStructDpPropertyConfig(): Boolean {
        return isStructDpPropertyConfig ?: false
    }

    /**
     * The same first-value rule applies here; the tap handler uses this key with !!, so it must be
     * set whenever the struct flag is true.
     */
    internal fun setStructDpConfigPropertyKey(propertyKey: String?) {
        if (structDpConfigPropertyKey == null) {
            structDpConfigPropertyKey = propertyKey
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = DeviceOtherTypeFragmentBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The branches are checked in order, so struct configuration wins over a virtual option.
        val otherDatapointAdapter = OtherDatapointAdapter { optionKey, isVirtualOption ->
            if (isStructDpPropertyConfig() == true) {
                // 结构体类型属性配置
                viewModel.updateStructPropertyOptionsData(
                    structDpConfigPropertyKey!!,
                    optionKey
                )
                // The option is stored first so the property list it returns to already shows the
                // choice.
                viewModel.backToStructPropertyList(structDpConfigPropertyKey!!, true)
                return@OtherDatapointAdapter
            } else if (isVirtualOption) {
                // 跳转到计算类型页面
                viewModel.gotoCalTypeFragment(optionKey)
                return@OtherDatapointAdapter
            } else {
                viewModel.updateOtherDatapoint(optionKey)
                // getInt falls back to CONDITION_STYLE_TRIGGER and 128 when a key is missing from
                // the arguments.
                viewModel.saveDeviceCondition(
                    requireActivity(),
                    conditionGenre = arguments?.getInt(
                        EXTRA_CONDITION_GENRE,
                        CONDITION_STYLE_TRIGGER
                    ) ?: CONDITION_STYLE_TRIGGER,
                    bizType = arguments?.getInt(EXTRA_BIZ_TYPE, 128) ?: 128
                )
            }
        }
        binding.rvOtherDatapoint.adapter = otherDatapointAdapter

        // Collection pauses while the view is stopped and ends with the view's lifecycle, so the
        // adapter is never fed after the view is gone.
        viewLifecycleOwner.lifecycleScope.launchWhenStarted {
            viewModel.conditionDpBean.collect { dpBean ->
                dpBean?.deviceConditionData?.let { deviceConditionData ->
                    val isStructDp =
                        deviceConditionData.datapointType == DatapointType.DATAPOINT_TYPE_STRUCT
                    // Only the first non-null type sticks.
                    setStructDpPropertyConfig(isStructDp)
                    if (isStructDp) {
                        // 结构体类型属性配置
                        deviceConditionData.structTypeData?.properties?.let { properties ->
                            properties.firstOrNull { propertyData ->
                                propertyData.configuring == true
                            }?.let { property ->
                                setStructDpConfigPropertyKey(property.basicData.propertyKey)
                                otherDatapointAdapter.submitList(
                                    property.optionsData?.propertyValues?.map { it.mapToOptionsUIData() }
                                )
                            }
                        }
                        // Struct datapoints skip otherTypeData even when no property is
                        // configuring, which leaves the list unchanged.
                        return@let
                    }
                    deviceConditionData.otherTypeData?.let { otherTypeData ->
                        otherDatapointAdapter.submitList(otherTypeData.map { it.mapToOptionsUIData() })
                    }
                }
            }
        }
    }

    /**
     * The page name is the fragment's tag constant.
     */
    override fun getPageName(): String {
        return TAG
    }
}
