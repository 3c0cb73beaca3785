/*
 * Lists the devices and groups of one room, picked by its position, so the user can choose one for
 * a scene action, a trigger condition or a lock-member step. Arguments stored by newInstance are
 * read in onCreateView into fields that the click handler uses later. onViewCreated wires a device
 * list and, only when the whole-house service reports support, a category strip, both fed by flows
 * from a view model shared with the host activity. An OK result from any screen opened here is
 * handed to the activity, which then finishes.
 */
package com.calverex.smart.scene.device.choose

import android.app.Activity
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.DefaultItemAnimator
import com.calverex.smart.android.common.utils.L
import com.calverex.smart.api.MicroContext
import com.calverex.smart.home.adv.api.service.AbsWholeHouseService
import com.calverex.smart.scene.business.util.AnalysisUtil
import com.calverex.smart.scene.business.util.DeviceUtil
import com.calverex.smart.scene.business.util.MicroServiceUtil
import com.calverex.smart.scene.business.util.UIUtil
import com.calverex.smart.scene.device.databinding.DeviceChooseFragmentBinding
import com.calverex.smart.scene.recommend.widget.HorizontalItemDecoration
import com.calverex.smart.scene.device.datapoint.ConditionDatapointListActivity
import com.calverex.smart.scene.model.constant.CONDITION_STYLE_TRIGGER
import com.calverex.smart.scene.model.constant.DeviceChooseType
import com.calverex.smart.scene.model.constant.DeviceType
import com.calverex.smart.scene.model.constant.createSceneType.OperateSceneSchemeEnum
import com.calverex.smart.scene.model.result.Result
import com.calverex.smart.scene.model.result.succeeded
import dagger.hilt.android.AndroidEntryPoint
import java.util.LinkedHashMap

@AndroidEntryPoint
class DeviceChooseFragment : Hilt_DeviceChooseFragment() {

    /**
     * Assigned in onCreateView, so any use before that throws
     * UninitializedPropertyAccessException.
     */
    internal lateinit var binding: DeviceChooseFragmentBinding

    /**
     * Scoped to the host activity, so every fragment of that activity shares this instance and its
     * loaded data.
     */
    private val viewModel: DeviceChooseViewModel by activityViewModels()

    private var isFromRn: Boolean = false

    private var conditionGenre = CONDITION_STYLE_TRIGGER

    /**
     * Not interpreted here; it is only passed on to the panel, action and condition screens. It
     * defaults to 128 when absent.
     */
    private var bizType = 128

    /**
     * Used both as the key for the view model's room lookups and as the "position" value in
     * analytics maps.
     */
    internal var roomPosition: Int = 0

    internal var operateSchema: OperateSceneSchemeEnum = OperateSceneSchemeEnum.SCHEMA_NORMAL

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        // Each fallback matches the newInstance default, so a fragment created without arguments
        // behaves like newInstance(0).
        roomPosition = arguments?.getInt(EXTRA_ROOM_POSITION, 0) ?: 0
        isFromRn = arguments?.getBoolean(EXTRA_IS_FROM_RN, false) ?: false
        conditionGenre = arguments?.getInt(EXTRA_CONDITION_GENRE, CONDITION_STYLE_TRIGGER)
            ?: CONDITION_STYLE_TRIGGER
        bizType = arguments?.getInt(EXTRA_BIZ_TYPE, 128) ?: 128
        // A missing key yields null and falls back to SCHEMA_NORMAL. Any other non-enum value
        // under the key makes the cast throw ClassCastException.
        operateSchema =
            (arguments?.getSerializable(EXTRA_OPERATE_SCHEMA)
                ?: OperateSceneSchemeEnum.SCHEMA_NORMAL) as OperateSceneSchemeEnum
        // attachToParent is false because the fragment manager attaches the root view itself.
        binding = DeviceChooseFragmentBinding.inflate(layoutInflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Results other than RESULT_OK, such as a cancel, are ignored, so the user stays on this
        // list. An OK result's data intent is forwarded unchanged to the activity's caller.
        val chooseForResult = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
            if (it.resultCode == Activity.RESULT_OK) {
                requireActivity().setResult(Activity.RESULT_OK, it.data)
                requireActivity().finish()
            }
        }

        // 设备分类列表
        val wholeHouseService =
            MicroContext.findServiceByInterface<AbsWholeHouseService>(AbsWholeHouseService::class.java.name)
        // A null service counts as unsupported, and then the category view is not set up at all.
        if (wholeHouseService?.isSupportWholeHouse() == true) {
            // Selecting a category reports it to the view model together with this room's
            // position.
            val categoryChooseAdapter = CategoryChooseAdapter { category ->
                viewModel.updateRoomDeviceCategoryChoose(roomPosition, category)
            }
            binding.rvDeviceCategories.isVisible = true
            binding.rvDeviceCategories.adapter = categoryChooseAdapter
            binding.rvDeviceCategories.addItemDecoration(HorizontalItemDecoration(binding.root.context))

            // Runs while the fragment is at least STARTED, paused below that and cancelled when
            // its view is destroyed.
            viewLifecycleOwner.lifecycleScope.launchWhenStarted {
                // The inner collect suspends this outer one while the inner flow is still running.
                // Later map emissions are handled only after it completes or the scope is
                // cancelled.
                viewModel.roomDeviceCategoryListMap.collect {
                    // Only a successful map result loads categories; every other state leaves the
                    // adapter as it was.
                    if (it.succeeded) {
                        val flow = viewModel.loadRoomDeviceCategoriesStateFlow(roomPosition, operateSchema)
                        if (flow != null) {
                            flow.collect { categories ->
                                L.d(TAG, "RoomDeviceCategories on collect, size: ${categories.size}")
                                categoryChooseAdapter.submitList(categories)
                            }
                        } else {
                            L.e(TAG, "loadRoomDeviceCategoriesStateFlow($roomPosition, ${operateSchema.name}) return null.")
                            // Submitting null clears any categories shown before.
                            categoryChooseAdapter.submitList(null)
                        }
                    } else {
                        val isLoading = it is Result.Loading
                    }
                }
            }

        }

        // 设备列表
        val adapter = DeviceChooseAdapter { deviceId, deviceType, deviceChooseType ->
            val map: MutableMap<String, String> = LinkedHashMap<String, String>()
            // The LinkedHashMap keeps insertion order, so "position" always comes before the id
            // entry.
            map["position"] = roomPosition.toString()

            // Common devices are logged under "thingId"; every other device type is logged under
            // "groupId".
            if (deviceType == DeviceType.COMMON_DEVICE) {
                map["thingId"] = deviceId
            } else {
                map["groupId"] = deviceId
            }

            // Choose types not listed below fall to the else branch and do nothing.
            when(deviceChooseType) {
                DeviceChooseType.DEVICE_CHOOSE_ACTION -> {
                    AnalysisUtil.eventMap("thing_jhf601ypsa2uyzmwhvbzk7s30tkbq0yk", map)

                    // A device with an infrared UI opens its panel directly. It skips the group
                    // and ZigBee checks, and its result does not pass through chooseForResult.
                    val infraredUi = viewModel.getInfraredUi(deviceId)
                    if (infraredUi != null) {
                        DeviceUtil.launchPanel(requireActivity(), deviceId, infraredUi, bizType = bizType)
                    } else {
                        // Group ids are parsed as Long here, so a non-numeric id throws
                        // NumberFormatException.
                        if (deviceType == DeviceType.GROUP_DEVICE && viewModel.isGroupEmpty(deviceId.toLong())) {
                            UIUtil.showTintDialog(
                                requireContext(),
                                getString(com.calverex.smart.scene.business.R.string.scene_group_none)
                            )
                            // Returns only from the click lambda; the list stays open.
                            return@DeviceChooseAdapter
                        }
                        val device = DeviceUtil.getDevice(deviceId)
                        // Only ZigBee sub-devices reporting offline are blocked. Unknown devices
                        // and other offline devices go on to the detail screen.
                        if (device != null && device.isZigBeeSubDev && DeviceUtil.getDevice(deviceId)?.isOnline == false) {
                            UIUtil.showTintDialog(
                                requireContext(),
                                getString(com.calverex.smart.scene.business.R.string.scene_zigbee_offline)
                            )
                            return@DeviceChooseAdapter
                        }
                        // With no device service, the safe call does nothing. The ZigBee id comes
                        // from the host activity's intent and is null when that extra is absent.
                        MicroServiceUtil.deviceService?.launchDeviceActionDetailActivity(
                            requireContext(),
                            deviceId,
                            deviceType,
                            launcher = chooseForResult,
                            isFromRn = isFromRn,
                            bizType = bizType,
                            zigbeeDevId = requireActivity().intent.extras?.getString("extra_zigbee_dev_id"),
                        )
                    }
                }
                DeviceChooseType.DEVICE_CHOOSE_CONDITION -> {
                    // Records the analytics event with the same map, then opens the datapoint
                    // list, passing conditionGenre so the next screen knows the condition style.
                    AnalysisUtil.eventMap("thing_nzf1tpnqj95owkvdjhm1a4ejis09zf9a", map)
                    ConditionDatapointListActivity.launchConditionDatapointList(
                        requireContext(),
                        deviceId,
                        chooseForResult,
                        isFromRn,
                        conditionGenre,
                        bizType
                    )
                }
                DeviceChooseType.DEVICE_CHOOSE_LOCK -> {
                    // Unlike the other branches, this one logs no analytics event, and a null
                    // condition service makes the tap a no-op.
                    MicroServiceUtil.conditionService?.launchLockMemberActivity(
                        requireContext(),
                        deviceId, resultLauncher = chooseForResult
                    )
                }
                else -> {}
            }
        }
        binding.rvDeviceChoose.adapter = adapter
        binding.rvDeviceChoose.itemAnimator = DefaultItemAnimator()
        viewLifecycleOwner.lifecycleScope.launchWhenStarted {
            // A null flow means the view model has nothing for this room position. In that case
            // the empty label shows and the list is cleared.
            val flow = viewModel.loadRoomDeviceListStateFlow(roomPosition)
            if (flow != null) {
                flow.collect {
                    L.d(TAG, "RoomDeviceList on collect, size: ${it.size}")
                    // The empty label is recomputed on each emission, so it hides again once
                    // devices arrive.
                    binding.tvDeviceEmpty.isVisible = it.isEmpty()
                    adapter.submitList(it)
                }
            } else {
                L.e(TAG, "loadRoomDeviceListStateFlow($roomPosition) return null.")
                binding.tvDeviceEmpty.visibility = View.VISIBLE
                adapter.submitList(null)
            }
        }
    }

    companion object {
        /**
         * These keys are shared by newInstance, which writes them, and onCreateView, which reads
         * them back.
         */
        private const val EXTRA_ROOM_POSITION = "extra_room_position" // Int
        private const val EXTRA_IS_FROM_RN = "extra_is_from_rn" // Boolean
        private const val EXTRA_CONDITION_GENRE = "extra_condition_genre" // Int
        private const val EXTRA_OPERATE_SCHEMA = "extra_operate_schema"
        private const val EXTRA_BIZ_TYPE = "extra_biz_type" // Int
        private const val TAG = "EditScene"

        @JvmStatic
        fun newInstance(
            roomPosition: Int,
            isFromRN: Boolean = false,
            conditionGenre: Int = CONDITION_STYLE_TRIGGER,
            operateSchema: OperateSceneSchemeEnum = OperateSceneSchemeEnum.SCHEMA_NORMAL,
            bizType: Int = 128
        ): DeviceChooseFragment {
            // Values travel in the arguments Bundle because the framework restores fragment
            // arguments when it recreates the fragment.
            return DeviceChooseFragment().apply {
                arguments = Bundle().apply {
                    putInt(EXTRA_ROOM_POSITION, roomPosition)
                    putBoolean(EXTRA_IS_FROM_RN, isFromRN)
                    putInt(EXTRA_CONDITION_GENRE, conditionGenre)
                    putInt(EXTRA_BIZ_TYPE, bizType)
                    // The enum is stored as a Serializable and cast back to OperateSceneSchemeEnum
                    // in onCreateView.
                    putSerializable(EXTRA_OPERATE_SCHEMA, operateSchema)
                }
            }
        }
    }
}
