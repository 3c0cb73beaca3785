/*
 * Shows the devices a scene can use, grouped by room, with one pager page per room. onCreate reads
 * the launch extras and asks DeviceChooseViewModel for one of three device lists (group, condition
 * or action devices) and for device categories. It then collects roomDeviceListMap while started
 * and builds the room tabs and one DeviceChooseFragment per room. When a room id is given and the
 * biz type is a single-room list, only that room is shown, under a plain toolbar instead of the
 * tabs. The companion's launchDeviceChoose overloads build the Intent that onCreate reads, and
 * finishForResult closes the latest created screen through the static activity reference.
 */
package com.calverex.smart.scene.device.choose

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.viewModels
import androidx.lifecycle.lifecycleScope
import com.calverex.smart.android.common.utils.L
import com.calverex.smart.api.MicroContext
import com.calverex.smart.home.adv.api.service.AbsWholeHouseService
import com.calverex.smart.scene.business.constant.isSingleRoomDevList
import com.calverex.smart.scene.device.databinding.DeviceChooseActivityBinding
import com.calverex.smart.scene.model.constant.CONDITION_STYLE_TRIGGER
import com.calverex.smart.scene.model.constant.createSceneType.OperateSceneSchemeEnum
import com.calverex.smart.scene.model.result.Result
import com.calverex.smart.scene.model.result.data
import com.calverex.smart.scene.model.result.succeeded
import com.calverex.smart.uispecs.component.ProgressUtils
import com.calverex.smart.widget.adapter.SectionPagerAdapter
import com.calverex.smart.widget.common.toolbar.ThingCommonToolbar
import dagger.hilt.android.AndroidEntryPoint

/**
 * 设备选择界面。
 *
 * 设备数据来源于DeviceChooseViewModel
 * */
@AndroidEntryPoint
class DeviceChooseActivity : Hilt_DeviceChooseActivity() {
    /**
     * Scoped to this activity by viewModels(); it runs the loads started in onCreate and exposes
     * the roomDeviceListMap flow collected there.
     */
    private val viewModel: DeviceChooseViewModel by viewModels()

    private var isFromRn = false
    private var conditionGenre:Int = CONDITION_STYLE_TRIGGER
    /**
     * Defaults to 128, the same default the launchers use; overwritten from EXTRA_BIZ_TYPE in
     * onCreate and passed to the loads, the single-room check and every fragment.
     */
    private var bizType:Int = 128
    private val TAG = "DeviceChooseActivity"

    /**
     * Set in onCreate before any view is touched.
     */
    lateinit var binding:DeviceChooseActivityBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DeviceChooseActivityBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // Published so finishForResult can reach this instance; cleared again in onDestroy.
        activity = this

        bizType = intent.getIntExtra(EXTRA_BIZ_TYPE, 128)
        isFromRn = intent.getBooleanExtra(EXTRA_IS_FROM_RN, false)
        conditionGenre = intent.getIntExtra(EXTRA_CONDITION_GENRE, CONDITION_STYLE_TRIGGER)
        // -1 when the launcher put no room id. Every later room check needs a non-negative id, so
        // -1 turns off both room selection and single-room display.
        val selectRoomId = intent.getLongExtra(EXTRA_ROOM_ID, -1L)

        binding.ivBackArrow.setOnClickListener {
            finish()
        }

        val conditionType = intent.getIntExtra(EXTRA_CONDITION_TYPE, 0)
        // Every launcher overload puts this extra, with SCHEMA_NORMAL by default.
        val operateSchema = intent?.extras?.getSerializable(EXTRA_OPERATE_SCHEMA) as OperateSceneSchemeEnum

        // SCHEME_WITHOUT_GATEWAY ignores conditionType and the zigbee id and loads group devices.
        // Otherwise a non-zero conditionType loads condition devices, and 0 loads action devices
        // for the given zigbee id, which may be null.
        if (operateSchema == OperateSceneSchemeEnum.SCHEME_WITHOUT_GATEWAY) {
            viewModel.loadGroupDeviceList()
        } else {
            if (conditionType != 0) {
                viewModel.loadConditionDeviceList(conditionType, conditionGenre, bizType)
            } else {
                viewModel.loadActionDeviceList(intent?.extras?.getString(EXTRA_ZIGBEE_DEV_ID), bizType)
            }
        }

        // The loading view stays until a successful result hides it.
        ProgressUtils.showLoadViewInPage(this)
        viewModel.loadDeviceCategories()

         lifecycleScope.launchWhenStarted {
             // 已在UI线程处理
             viewModel.roomDeviceListMap.collect {
                 // Only success and Result.Error change the screen; any other result leaves the
                 // loading view as it is.
                 if (it.succeeded) {
                     // load success, so hide the progress page
                     ProgressUtils.hideLoadingViewInPage()
                     var isSingleRoomDisplay = false
                     var selectRoomPosIfSingleRoom = 0
                     val datResult = it.data!!
                     var finalDatResult = datResult

                     // check if single room display
                     if (isSingleRoomDevList(bizType) && selectRoomId >= 0) {
                         finalDatResult = datResult.filterKeys {
                             it.roomId == selectRoomId
                         }
                         datResult.keys.forEachIndexed { index, room ->
                             if (room.roomId == selectRoomId) {
                                 selectRoomPosIfSingleRoom = index
                                 isSingleRoomDisplay = true
                             }
                         }
                     }

                     // check empty
                     if (finalDatResult.isNotEmpty()) {
                         binding.tvDeviceEmpty.visibility = View.GONE

                         // Index of the given room within finalDatResult. In the example above it
                         // is 0, because only one room is left; without filtering it would be 1.
                         var vpSelectIndex = -1
                         var finalRoomNameIfSingleRoom: String? = null
                         val roomTitles = finalDatResult.keys.mapIndexed { index, room ->
                             if (selectRoomId >= 0 && room.roomId == selectRoomId) {
                                 vpSelectIndex = index
                                 finalRoomNameIfSingleRoom = room.roomName
                                 L.i(TAG, "roomId: $selectRoomId found, to select pos: $vpSelectIndex, roomName: $finalRoomNameIfSingleRoom")
                             }
                             room.roomName
                         }.toTypedArray()

                         // In single-room display the one fragment gets the room's position in the
                         // full map (1 in the example), not its page index 0, so the position
                         // matches the unfiltered room order. Otherwise the page index and the map
                         // index are the same.
                         val fragments = Array(finalDatResult.values.size) { index ->
                             DeviceChooseFragment.newInstance(if(isSingleRoomDisplay){ selectRoomPosIfSingleRoom }else{index}, isFromRn, conditionGenre, operateSchema, bizType)
                         }

                         // Titles and fragments both come from finalDatResult, so they have the
                         // same length and order.
                         val viewpagerAdapter = SectionPagerAdapter(supportFragmentManager,
                             roomTitles, fragments, null, null)
                         binding.vpChooseDevice.setAdapter(viewpagerAdapter)

                         // The tab bar is replaced by a toolbar titled with the room name, whose
                         // back action goes through onBackPressed. Index 0 puts the toolbar at the
                         // top of realContent.
                         if (isSingleRoomDisplay) {
                             binding.realContent.let { v->
                                 v.removeView(binding.tabsTitleBar)
                                 ThingCommonToolbar(v.context).let { commonToolbar ->
                                     commonToolbar.addBackAction { onBackPressed() }
                                     commonToolbar.setTitle(finalRoomNameIfSingleRoom?:"")
                                     commonToolbar.hideTitleBarLine()
                                     commonToolbar.removeAllRightActions()

                                     binding.realContent.addView(commonToolbar, 0, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
                                 }
                             }
                         }else {
                             (MicroContext.findServiceByInterface<AbsWholeHouseService>(AbsWholeHouseService::class.java.name)).let {
                                 binding.vpChooseDevice.setLocked(it?.isSupportWholeHouse() ?: false)
                             }

                             // Bound after the adapter is set, so the tabs can take their titles
                             // from it.
                             binding.tabChooseDevice.setViewPager(binding.vpChooseDevice)

                             // 选中传入roomId所对应的room
                             if (selectRoomId >= 0 && vpSelectIndex >= 0) {
                                 binding.vpChooseDevice.setCurrentItem(vpSelectIndex, true)
                                 L.i(TAG, "pos: $vpSelectIndex, selected.")
                             }
                         }
                     }else {
                         // Shown for an empty result, including a room id that matched nothing in
                         // single-room mode.
                         binding.tvDeviceEmpty.visibility = View.VISIBLE
                     }
                 } else if (it is Result.Error) {
                     binding.tvDeviceEmpty.visibility = View.VISIBLE
                 }
             }
        }
    }

    /**
     * Cleared before super, so finishForResult no longer reaches this instance.
     */
    override fun onDestroy() {
        activity = null
        super.onDestroy()
    }

    companion object {

        /**
         * Holds the most recently created instance; set in onCreate and set to null in onDestroy.
         */
        var activity: DeviceChooseActivity? = null

        /**
         * Extra keys shared by launchDeviceChoose, which writes them, and onCreate, which reads
         * them.
         */
        private const val EXTRA_CONDITION_TYPE = "extra_condition_type"

        const val EXTRA_ZIGBEE_DEV_ID = "extra_zigbee_dev_id"

        private const val EXTRA_OPERATE_SCHEMA = "extra_operate_schema"

        private const val EXTRA_IS_FROM_RN = "extra_is_from_rn"

        private const val EXTRA_CONDITION_GENRE = "extra_condition_genre"

        private const val EXTRA_BIZ_TYPE = "extra_biz_type"

        private const val EXTRA_ROOM_ID = "extra_room_id"


        @Deprecated(message = "not recommend to use",
            replaceWith = ReplaceWith("launchDeviceChoose(context, conditionType, resultLauncher, zigbeeDevId, operateSchema, isFromRN, conditionGenre, bizType, roomId)"))
        /**
         * Forwards with bizType 128 and no room id.
         */
        fun launchDeviceChoose(
            context: Context,
            conditionType:Int,
            resultLauncher: ActivityResultLauncher<Intent>? = null,
            zigbeeDevId:String? = null,
            operateSchema: OperateSceneSchemeEnum = OperateSceneSchemeEnum.SCHEMA_NORMAL,
            isFromRN: Boolean = false,
            conditionGenre:Int = CONDITION_STYLE_TRIGGER) {
            launchDeviceChoose(context, conditionType, resultLauncher, zigbeeDevId, operateSchema, isFromRN, conditionGenre, 128)
        }

        @Deprecated(message = "not recommend to use",
            replaceWith = ReplaceWith("launchDeviceChoose(context, conditionType, resultLauncher, zigbeeDevId, operateSchema, isFromRN, conditionGenre, bizType, roomId)"))
        /**
         * Forwards with no room id, so the screen opens without a selected room.
         */
        fun launchDeviceChoose(
            context: Context,
            conditionType:Int,
            resultLauncher: ActivityResultLauncher<Intent>? = null,
            zigbeeDevId:String? = null,
            operateSchema: OperateSceneSchemeEnum = OperateSceneSchemeEnum.SCHEMA_NORMAL,
            isFromRN: Boolean = false,
            conditionGenre:Int = CONDITION_STYLE_TRIGGER,
            bizType:Int? = 128) {
            launchDeviceChoose(context, conditionType, resultLauncher, zigbeeDevId, operateSchema, isFromRN, conditionGenre, bizType, null)
        }

        /**
         * roomId is only put when it is non-null, so without it onCreate reads the -1 default.
         * With a resultLauncher, the caller receives the result that finishForResult sets.
         * Otherwise the activity is started with startActivity, and no result is delivered.
         */
        fun launchDeviceChoose(context: Context,
                               conditionType:Int,
                               resultLauncher: ActivityResultLauncher<Intent>? = null,
                               zigbeeDevId:String? = null,
                               operateSchema: OperateSceneSchemeEnum = OperateSceneSchemeEnum.SCHEMA_NORMAL,
                               isFromRN: Boolean = false,
                               conditionGenre:Int = CONDITION_STYLE_TRIGGER,
                               bizType:Int? = 128,
                               roomId: Long? = null) {
            val intent = Intent(context, DeviceChooseActivity::class.java)
            intent.putExtra(EXTRA_CONDITION_TYPE, conditionType)
            intent.putExtra(EXTRA_OPERATE_SCHEMA, operateSchema)
            intent.putExtra(EXTRA_ZIGBEE_DEV_ID, zigbeeDevId)
            intent.putExtra(EXTRA_IS_FROM_RN, isFromRN)
            intent.putExtra(EXTRA_CONDITION_GENRE, conditionGenre)
            intent.putExtra(EXTRA_BIZ_TYPE, bizType)
            roomId?.let {
                intent.putExtra(EXTRA_ROOM_ID, it)
            }
            if (resultLauncher != null) {
                resultLauncher.launch(intent)
            }else {
                context.startActivity(intent)
            }
        }

        /**
         * Does nothing when no instance exists or it is already finishing or destroyed; otherwise
         * sets RESULT_OK with no data and finishes it.
         */
        fun finishForResult() {
            activity?.takeIf { !it.isFinishing && !it.isDestroyed }?.apply {
                setResult(Activity.RESULT_OK)
                finish()
            }
        }
    }
}
