/*
 * Builds the rows for the AOV recording preference and turns row taps into device data-point
 * writes. getDisplayableItemClassType reads the switch, mode and custom-frame data points. It
 * emits a switch row, then one check row per supported mode, then a frame row when the custom mode
 * "3" is active. While building the frame row it caches the custom frame range and current frame
 * value, which a later CLICK in onOperate forwards to the handler. Every write, and every
 * setCloudStatus call, ends by sending message 1203 to the caller's handler, on failure as well as
 * success.
 */
package com.calverex.smart.ipc.panelmore.func

import android.content.Context
import android.os.Handler
import android.os.Message
import com.calverex.smart.camera.base.func.ICameraFunc
import com.calverex.smart.camera.base.utils.DelegateUtil
import com.calverex.smart.camera.devicecontrol.IThingMqttCameraDeviceManager
import com.calverex.smart.camera.devicecontrol.operate.IPublishDpsCallback
import com.calverex.smart.camera.devicecontrol.operate.dp.bean.EnumSchemaExBean
import com.calverex.smart.camera.uiview.adapter.item.CheckClickItem
import com.calverex.smart.camera.uiview.adapter.item.CheckItem
import com.calverex.smart.camera.uiview.adapter.item.IDisplayableItem
import com.calverex.smart.camera.uiview.adapter.item.NormaItem
import com.calverex.smart.camera.uiview.adapter.item.SpaceItem
import com.calverex.smart.camera.uiview.adapter.item.SwitchWithSubItem
import com.calverex.smart.ipc.camera.ui.R

class FuncAOVRecordModel(
    val context: Context,
    iThingSmartCamera: IThingMqttCameraDeviceManager?
) : DpFunc(iThingSmartCamera) {

    companion object {
        const val RECORD_MODE_AOV_SWITCH_CODE = "record_mode_aov_switch"
        const val TAG_RECORD_MODE_AOV_SETTING: String = "record_mode_aov_setting"
        const val TAG_RECORD_MODE_AOV_SETTING_FRAME: String = "record_mode_aov_setting_frame"
    }

    /**
     * Maps each record_aov_mode enum value to its title and subtitle strings; range values missing
     * from this map get no row, and the custom mode "3" has an empty subtitle.
     */
    private val modeMap :Map <String, Array<String>> = mapOf(
        "1" to arrayOf(context.getString(R.string.ipc_sdcard_record_mode_aov_mode_power_saving), context.getString(
            R.string.ipc_sdcard_record_mode_aov_mode_power_saving_tips)),
        "2" to arrayOf(context.getString(R.string.ipc_sdcard_record_mode_aov_mode_all_time),
            context.getString(R.string.ipc_sdcard_record_mode_aov_mode_all_time_tips)),
        "3" to arrayOf(context.getString(R.string.ipc_sdcard_record_mode_aov_customize), "")
    )

    /**
     * Stays 0 until setCloudStatus is called, so until then isSupport can only pass through the SD
     * card check.
     */
    private var mCloudServiceStatus: Int = 0
    /**
     * Both fields are only written while the custom section is built, so a CLICK sends whatever
     * the last build saw, or null and 5 if it never ran.
     */
    private var customizeFrameData: List<String>? = null // 自定义帧数数据
    private var mCurrentFps :String? = null // 自定义帧数当前档位

    override fun getId(): String = "FuncAOVRecordModel"

    override fun getNameResId(): Int = 0

    /**
     * Returns the card status only when the device reports SD status support and the value is an
     * Int; any other case falls back to 5.
     */
    private fun getSdcardStatus(): Int {
        if (mIThingSmartCamera.isSupportSDcardStatus) {
            val value = mIThingSmartCamera.getSDCardStatusValue()
            if (value is Int) {
                return value
            }
        }
        return 5  // 默认值无卡
    }

    /**
     * The data point check runs first, so the SD card status is only read when the switch data
     * point is supported; with status 5 the result still becomes true once the cloud status is
     * 10010.
     */
    override fun isSupport(): Boolean {
        // 录制模式开关 && SD或者云存储
        return mIThingSmartCamera?.querySupportByDPCode(RECORD_MODE_AOV_SWITCH_CODE) == true && (getSdcardStatus() != 5 || mCloudServiceStatus == 10010)// 10010：云盘已订阅
    }

    override fun getDisplayableItemClassType(context: Context): List<IDisplayableItem<*>> {
        val dataList = mutableListOf<IDisplayableItem<*>>()
        // Only a value equal to true counts as on; a null camera or a missing value leaves the
        // switch off and hides the mode and frame sections.
        val recordAovSwith = mIThingSmartCamera?.queryValueByDPCode(RECORD_MODE_AOV_SWITCH_CODE, Boolean::class.java) == true

        // Section1：录制模式偏好-开关
        // 添加间距条目
        dataList.add(SpaceItem())
        // The switch row id is the func id plus TAG_RECORD_MODE_AOV_SETTING, which onOperate
        // matches by suffix.
        dataList.add(
            DelegateUtil.generateSwitchSubItem(
                id + TAG_RECORD_MODE_AOV_SETTING,
                context.getString(R.string.record_mode_aov_switch),
                context.getString(R.string.ipc_sdcard_record_mode_aov_subtitle),
                NormaItem.LOCATE.START, recordAovSwith
            )
        )

        // The != false test lets a null camera result through, so only an explicit lack of support
        // for record_aov_mode hides the mode rows.
        if (recordAovSwith && mIThingSmartCamera?.querySupportByDPCode("record_aov_mode") != false) {
            // Section2：录制模式偏好-多选
            val currentAovMode =
            mIThingSmartCamera?.queryValueByDPCode("record_aov_mode", String::class.java)
            val range = mIThingSmartCamera?.querySchemaPropertyByDPCode(
                "record_aov_mode", EnumSchemaExBean::class.java
            )?.range
            // Each mode row id is the func id plus the enum value, e.g. FuncAOVRecordModel2, and
            // the row is checked when that value equals the current mode.
            range?.forEach { value ->
                modeMap[value]?.let { stringArr ->
                    dataList.add(
                        DelegateUtil.generateCheckItem(
                        id + value, stringArr[0], stringArr[1], NormaItem.LOCATE.START, value == currentAovMode
                    )
                    )
                }
            }

            if ("3" == currentAovMode && mIThingSmartCamera?.querySupportByDPCode("record_aov_mode_customize") != false) {
                // Section3：录制模式偏好-自定义帧数
                customizeFrameData = mIThingSmartCamera?.querySchemaPropertyByDPCode("record_aov_mode_customize", EnumSchemaExBean::class.java)?.range
                mCurrentFps = mIThingSmartCamera?.queryValueByDPCode("record_aov_mode_customize", String::class.java)
                if (mCurrentFps.isNullOrEmpty()) {
                    // Falls back to 5 when the device has no value, the same default the CLICK
                    // branch uses.
                    mCurrentFps = "5"
                }
                // The subtitle joins the current frame value and the unit string, e.g. 5 followed
                // by a space and the unit.
                dataList.add(DelegateUtil.generateCheckClickItem(
                    id + TAG_RECORD_MODE_AOV_SETTING_FRAME,
                    context.getString(R.string.ipc_sdcard_record_mode_aov_frame),
                    mCurrentFps + " " + context.getString(R.string.ipc_sdcard_record_mode_aov_mode_frame),
                    NormaItem.LOCATE.START,
                    CheckClickItem.CHECK_STATUS.NONE,
                    true
                ))
            }
        }

        return dataList
    }

    override fun onOperate(id: String, type: ICameraFunc.OPERATE_TYPE, status: Boolean, handler: Handler) {
        if (type == ICameraFunc.OPERATE_TYPE.SWITCH) {
            // The status flag from the switch row is published as the new switch value.
            if (id.endsWith(TAG_RECORD_MODE_AOV_SETTING)) {
                mIThingSmartCamera?.publishDP(RECORD_MODE_AOV_SWITCH_CODE, status, object : IPublishDpsCallback {
                    override fun onPublishDpsSuccess() {
                        handler.sendEmptyMessage(1203)
                    }

                    override fun onPublishDpsFail(errorCode: String, errorMsg: String) {
                        handler.sendEmptyMessage(1203)
                    }
                })
            }
        } else if (type == ICameraFunc.OPERATE_TYPE.CHECK) {
            // Strips the func id prefix so only the mode value remains, e.g. FuncAOVRecordModel3
            // becomes 3; any CHECK id is treated as a mode row.
            val currentIdType = id.substring(this.id.length, id.length)
            mIThingSmartCamera?.publishDP("record_aov_mode", currentIdType, object : IPublishDpsCallback {
                override fun onPublishDpsSuccess() {
                    handler.sendEmptyMessage(1203)
                }

                override fun onPublishDpsFail(errorCode: String, errorMsg: String) {
                    handler.sendEmptyMessage(1203)
                }
            })
        } else if (type == ICameraFunc.OPERATE_TYPE.CLICK) {
            if (id.endsWith(TAG_RECORD_MODE_AOV_SETTING_FRAME)) {
                // 自定义帧数：携带可选档位与当前档位
                // obj carries the selectable frame values (null if the custom section was never
                // built) and arg1 the current one.
                val msg = Message.obtain()
                msg.what = 1340
                msg.obj = customizeFrameData
                // A missing or non-numeric current value sends 5.
                msg.arg1 = mCurrentFps?.toIntOrNull() ?: 5
                handler.sendMessage(msg)
            }
        }
    }

    /**
     * Publishes the chosen custom frame value as given, with no check against customizeFrameData.
     */
    fun setCustomizeFps(value :String, handler: Handler) {
        mIThingSmartCamera?.publishDP("record_aov_mode_customize", value, object : IPublishDpsCallback {
            override fun onPublishDpsSuccess() {
                handler.sendEmptyMessage(1203)
            }

            override fun onPublishDpsFail(errorCode: String, errorMsg: String) {
                handler.sendEmptyMessage(1203)
            }
        })
    }

    /**
     * Updates the value isSupport reads and sends 1203 without contacting the device.
     */
    fun setCloudStatus(cloudServiceStatus :Int, handler: Handler) {
        mCloudServiceStatus = cloudServiceStatus
        handler.sendEmptyMessage(1203)
    }

    override fun getDescribe(context: Context): String = ""

    override fun getCurrentValue(): Any? = mIThingSmartCamera?.queryValueByDPCode(RECORD_MODE_AOV_SWITCH_CODE, String::class.java)
}
